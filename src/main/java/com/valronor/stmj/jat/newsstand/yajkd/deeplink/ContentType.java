/*
 * Labels a deep-link payload as an alert (code 1) or a deep link (code 2).
 */
package com.valronor.stmj.jat.newsstand.yajkd.deeplink;

public enum ContentType {

    ALERT(1),
    DEEPLINK(2);

    private int value;

    ContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
