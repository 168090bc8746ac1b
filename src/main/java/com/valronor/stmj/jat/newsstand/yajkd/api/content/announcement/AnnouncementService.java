/*
 * Declares one entry point that runs announcement processing with an Android Context.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.announcement;

import android.content.Context;

public interface AnnouncementService {

    void process(Context context);

}
