package com.valronor.stmj.jat.newsstand.yajkd.constants;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public final class Constants {

    private Constants() {
    }

    /**
     * Crash reports are sent from production builds only.
     */
    public static boolean isCrashlyticsEnabled(Context context) {
        return "PROD".equalsIgnoreCase(context.getString(R.string.app_mode));
    }
}
