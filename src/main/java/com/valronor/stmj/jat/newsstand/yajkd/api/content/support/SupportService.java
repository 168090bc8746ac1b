package com.valronor.stmj.jat.newsstand.yajkd.api.content.support;

import android.content.Context;

/**
 * REST API specification to get the supportInfo details
 *
 */
public interface SupportService {

    /**
     * This starts a supportInfo fetch. With a void return, callers cannot wait for it or learn its
     * outcome.
     */
    void process(Context context);

}
