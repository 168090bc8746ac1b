package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata;

import android.content.Context;

/**
 * Service class responsible for fetching the journal information
 */
public interface JournalService {

    /**
     * Deep link lookup keyed by journal name instead of journal id or ISSN.
     */
    void processForDeepLink(Context context,
                            String journalName);
}
