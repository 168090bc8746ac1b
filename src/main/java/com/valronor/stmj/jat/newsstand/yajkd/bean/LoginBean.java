/*
 * Plain holder for the values of a logged-in user: user and login IDs, session, identity provider,
 * email, first and last name, and an analytics string. It has no logic; each getter returns what
 * its setter last stored, and every field is null until set.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean;

public class LoginBean {
    private String userId;
    private String loginId;
    private String session;
    private String idp;
    private String email;
    private String firstname;
    private String lastname;
    private String analytics;

    public String getAnalytics() {
        return analytics;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getIdp() {
        return idp;
    }

    public String getLastname() {
        return lastname;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getSession() {
        return session;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The setter parameters carry an m prefix while the fields do not; each setter still writes
     * its matching field.
     */
    public void setAnalytics(final String mAnalytics) {
        this.analytics = mAnalytics;
    }

    public void setEmail(final String mEmail) {
        this.email = mEmail;
    }

    public void setFirstname(final String mFirstName) {
        this.firstname = mFirstName;
    }

    public void setIdp(final String mIdp) {
        this.idp = mIdp;
    }

    public void setLastname(final String mLastName) {
        this.lastname = mLastName;
    }

    public void setLoginId(final String mLoginId) {
        this.loginId = mLoginId;
    }

    public void setSession(final String mSession) {
        this.session = mSession;
    }

    public void setUserId(final String mUserId) {
        this.userId = mUserId;
    }
}
