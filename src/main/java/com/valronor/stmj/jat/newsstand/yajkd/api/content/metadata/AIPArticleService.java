package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata;

import android.content.Context;

/**
 * Service class responsible for fetching new articles of journal
 */
public interface AIPArticleService {

    /**
     * Fetches one ahead of print article, identified by articlePii, for a deep link.
     */
    void processForDeepLink(Context context,
                            int journalId,
                            String issn,
                            String articlePii);


}
