package com.valronor.stmj.jat.newsstand.yajkd.explore.model;

/**
 * Plain holder for a user name, partner name and login creation time.
 */
public class LoginInfo {
    private String username;
    private String partnerName;
    private long loginCreatedTimeStamp;

    /**
     * Leaves loginCreatedTimeStamp at 0 until setLoginCreatedTimeStamp is called.
     */
    public LoginInfo(String username, String partnerName) {
        this.username = username;
        this.partnerName = partnerName;
    }

    public LoginInfo(String username, String partnerName, long loginCreatedTimeStamp) {
        this(username, partnerName);
        this.loginCreatedTimeStamp = loginCreatedTimeStamp;
    }

    public long getLoginCreatedTimeStamp() {
        return loginCreatedTimeStamp;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getUsername() {
        return username;
    }

    public void setLoginCreatedTimeStamp(long loginCreatedTimeStamp) {
        this.loginCreatedTimeStamp = loginCreatedTimeStamp;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
