/*
 * When the network check passes, triggers the open-access list and announcement services, starts
 * IP authentication, then runs background login with the timestamp check on, so only users whose
 * login timeout has elapsed log in again.
 */
package com.valronor.stmj.jat.newsstand.yajkd.utils;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IpUtils;

public class ApiUtils {

    public static void callAppForegroundApis(Context context) {
        // With no network, none of the four calls is made and the method returns silently.
        if (!AppUtils.checkNetwork(context)) {
            return;
        }
        //OA list subscription changes
        ContentServiceFactory.getOAListService().process(context);
        // foreground Announcement API call
        ContentServiceFactory.getAnnouncementService().process(context);
        //IP-Auth Service call
        new IpUtils().performIpAuthInBackground(context, null);
        // background login
        new LoginUtils().performBackgroundLogin(context, true);
    }
}
