/*
 * Holds the values of a login authorization for one journal and partner, including session,
 * identity provider, credentials and analytics strings. Equality and hashing use only journalIssn,
 * partnerId and loginUserId, compared without regard to case. Two models that differ only in
 * session or password therefore count as the same entry in sets and maps.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean;

public class LoginAutzModel {

    private String journalIssn;
    private String partnerId;
    private String session;
    private String idp;
    private String userName;
    private String password;
    private String journalType;
    private String loginUserId;
    private String partnerName;
    private String analytics;

    /**
     * Sets only the three key fields and leaves the rest null; that is all equals and hashCode
     * read.
     */
    public LoginAutzModel(final String journalIssn, final String partnerId, final String loginUserId) {
        this.journalIssn = journalIssn;
        this.partnerId = partnerId;
        this.loginUserId = loginUserId;
    }

    public LoginAutzModel(final String journalIssn, final String partnerId, final String session, final String idp, final String userName, final String password,
            final String journalType, final String loginUserId, final String partnerName, final String analytics) {
        setJournalIssn(journalIssn);
        setPartnerId(partnerId);
        setSession(session);
        setIdp(idp);
        setUserName(userName);
        setPassword(password);
        setJournalType(journalType);
        setLoginUserId(loginUserId);
        setPartnerName(partnerName);
        setAnalytics(analytics);
    }

    /**
     * Calls equalsIgnoreCase on the other model's key values, so those must be non-null or a
     * NullPointerException is thrown. A null key on this side only makes the match false. Any
     * object that is not a LoginAutzModel, including null, gives false.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result = false;
        if (obj instanceof LoginAutzModel) {
            final LoginAutzModel model = (LoginAutzModel) obj;
            if (model.getJournalIssn().equalsIgnoreCase(getJournalIssn()) && model.getPartnerId().equalsIgnoreCase(getPartnerId())
                    && model.getLoginUserId().equalsIgnoreCase(getLoginUserId())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Combines the three key hashes as (h1 * 31 + h2) * 31 + h3, with int overflow wrapping, over
     * the same fields equals compares.
     */
    @Override
    public int hashCode() {
        int result = hashIgnoreCase(getJournalIssn());
        result = 31 * result + hashIgnoreCase(getPartnerId());
        result = 31 * result + hashIgnoreCase(getLoginUserId());
        return result;
    }

    /**
     * Each character is upper-cased and then lower-cased before it is folded in, the same
     * per-character rule equalsIgnoreCase applies, so strings equal ignoring case hash equally.
     * For example, "Ab", "AB" and "ab" all give 31 * 97 + 98 = 3105. A null string hashes to 0.
     */
    private static int hashIgnoreCase(final String value) {
        int hash = 0;
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(value.charAt(i)));
            }
        }
        return hash;
    }

    public String getAnalytics() {
        return analytics;
    }

    public String getIdp() {
        return idp;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalType() {
        return journalType;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public String getPassword() {
        return password;
    }

    public String getSession() {
        return session;
    }

    public String getUserName() {
        return userName;
    }

    public void setAnalytics(final String analytics) {
        this.analytics = analytics;
    }

    public void setIdp(final String idp) {
        this.idp = idp;
    }

    public void setJournalIssn(final String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalType(final String journalType) {
        this.journalType = journalType;
    }

    public void setLoginUserId(final String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setPartnerId(final String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPartnerName(final String partnerName) {
        this.partnerName = partnerName;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setSession(final String session) {
        this.session = session;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

}
