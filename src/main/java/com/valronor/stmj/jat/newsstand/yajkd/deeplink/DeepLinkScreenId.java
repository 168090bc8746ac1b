/*
 * Lists the deep-link target screens, each with a fixed integer code that parsed bundles are
 * compared against.
 */
package com.valronor.stmj.jat.newsstand.yajkd.deeplink;

public enum DeepLinkScreenId {

    /**
     * Codes differ from declaration order, so use getValue, not ordinal, for the stored number.
     */
    AIP(5),
    AIP_ARTICLE(1),
    JOURNAL(2),
    TOP_ARTICLES(4),
    ISSUE_ARTICLE(3),
    ISSUE_TOC(6),
    MEDICAL_ALERT_FEED_CENTRAL_APP(7),
    MEDICAL_ALERT_FEED_CENTRAL_JOURNAL(8),
    USAGE(9);

    private int value;

    DeepLinkScreenId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
