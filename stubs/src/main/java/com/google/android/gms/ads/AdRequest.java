// Stand-in for Google Mobile Ads (play-services-ads, not served by any registry): an ad request.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The error code given to listeners: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
