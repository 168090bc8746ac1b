package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata;

import android.content.Context;

/**
 * Service class responsible for fetching the articles of specific journal, volume and issue
 */
public interface IssueArticleService {

    /**
     * Deep link variant that names the issue directly by volume and issue.
     */
    void processForDeepLink(Context context,
                            int journalId,
                            String issn,
                            String volume,
                            String issue);

}
