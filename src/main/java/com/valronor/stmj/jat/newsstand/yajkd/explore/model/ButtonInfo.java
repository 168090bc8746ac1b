package com.valronor.stmj.jat.newsstand.yajkd.explore.model;

/**
 * Equality and hashCode use buttonId alone; title, icon and badge count are ignored. Two buttons
 * with the same id are therefore the same element in sets and equal in lists.
 */
public class ButtonInfo {

    private int badgeNotificationCount;
    private int buttonId;
    private String title;
    private int iconResId;

    public ButtonInfo(int buttonId) {
        this.buttonId = buttonId;
    }

    public ButtonInfo(int buttonId, String title, int iconResId, int badgeNotificationCount) {
        this.buttonId = buttonId;
        this.title = title;
        this.iconResId = iconResId;
        this.badgeNotificationCount = badgeNotificationCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ButtonInfo)) {
            return false;
        }

        ButtonInfo buttonInfo = (ButtonInfo) obj;
        return getButtonId() == buttonInfo.getButtonId();
    }

    public int getBadgeNotificationCount() {
        return badgeNotificationCount;
    }

    public int getButtonId() {
        return buttonId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return getButtonId();
    }

    public void setBadgeNotificationCount(int badgeNotificationCount) {
        this.badgeNotificationCount = badgeNotificationCount;
    }

    /**
     * If a button is already in a hash-based collection, changing its id leaves it filed under the
     * old hash, and lookups no longer find it.
     */
    public void setButtonId(int buttonId) {
        this.buttonId = buttonId;
    }

}
