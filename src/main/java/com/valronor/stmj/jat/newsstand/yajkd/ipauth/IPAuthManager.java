package com.valronor.stmj.jat.newsstand.yajkd.ipauth;

import com.valronor.stmj.jat.newsstand.yajkd.bean.EntitledBean;

import java.util.HashMap;

/**
 *
 * Singleton class to hold IP information
 */
public class IPAuthManager {

    /**
     * The one process-wide instance. Every caller reads and writes these same fields, so values
     * from one authentication pass are seen everywhere until they are flushed or overwritten.
     */
    private static IPAuthManager sSingleton;

    private String login;
    private String userid;
    private String authToken;
    private String primaryUsageInfo;
    private String authenticatedIpAddress;
    private String organizationName;
    private String bannerText;
    private String ipAnalyticsInfo;
    private boolean isIPAuthenticated;
    private String firstname;
    private String lastname;
    private String session;
    private String titleId;
    private String anonymity;
    private String description;
    private String email;

    /**
     * Cleared by flushAuthenticatedData. bannerSessionHash below is left alone by that flush and
     * is emptied only by flushBannerSessionHash, so banner state outlives a flush of auth data.
     */
    private HashMap<String, EntitledBean> JournalEntitledHash;
    private HashMap<String,Boolean> bannerSessionHash;

    /**
     *   For returning a singleton instance of this class
     * @return sSingleton
     */
    public static IPAuthManager getInstance() {
        // The outer check avoids taking the lock on every call. The inner check stops two threads
        // that both saw null from each creating an instance.
        if (sSingleton == null) {
            synchronized (IPAuthManager.class) {
                if (sSingleton == null)
                    sSingleton = new IPAuthManager();
            }
        }
        return sSingleton;
    }

    /**
     * Private, so instances come only from getInstance. Both maps start empty rather than null,
     * which later clear() calls rely on.
     */
    private IPAuthManager() {
        JournalEntitledHash = new HashMap<>();
        bannerSessionHash = new HashMap<>();
    }

    /**
     * Flush authentication related data
     */
    public void flushAuthenticatedData() {
        // Resets every authentication field to null or false. bannerSessionHash is not touched.
        isIPAuthenticated = false;
        userid =null;
        login =null;
        session =null;
        email =null;
        firstname =null;
        lastname =null;
        titleId =null;
        anonymity =null;
        authToken =null;
        description =null;
        primaryUsageInfo =null;
        authenticatedIpAddress =null;
        organizationName =null;
        bannerText =null;
        ipAnalyticsInfo =null;
        // clear() empties the map in place rather than replacing it. Any reference obtained from
        // getJournalEntitledHash, or a map passed to setJournalEntitledHash, is emptied as well.
        JournalEntitledHash.clear();
    }

    /**
     * Returns the anonymity from ip authentication
     *
     * @return String
     */
    public String getAnonymity() {
        return anonymity;
    }

    /**
     * Returns the auth token from ip authentication
     *
     * @return String
     */
    public String getAuthToken() {
        return authToken;
    }

    /**
     * Returns the authenticatedIpAddress from ip authentication
     *
     * @return String
     */
    public String getAuthenticatedIpAddress() {
        return authenticatedIpAddress;
    }

    /**
     * Returns the bannerSessionHash
     *
     * @return HashMap<String, Boolean>
     */
    public HashMap<String, Boolean> getBannerSessionHash() {
        // Returns the stored map itself, not a copy, so changes made by the caller change the
        // singleton's state.
        return bannerSessionHash;
    }

    /**
     * Returns the banner text from ip authentication
     *
     * @return String
     */
    public String getBannerText() {
        return bannerText;
    }

    /**
     * Returns the description from ip authentication
     *
     * @return String
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the email from ip authentication
     *
     * @return String
     */
    public String getEmail() {
        return email;
    }

    /**
     * Returns the first name from ip authentication
     *
     * @return String
     */
    public String getFirstname() {
        return firstname;
    }

    /**
     * Returns the ip analytics info from ip authentication
     *
     * @return String
     */
    public String getIpAnalyticsInfo() {
        return ipAnalyticsInfo;
    }

    /**
     * Returns the ip request payload
     *
     * @return String
     */
    public String getIpInfoJSON() {

        // Each value goes between quotes exactly as it is. A null field becomes the text null,
        // e.g. "authToken": "null". Only these seven fields appear in the payload.
        String ipAuthToken = "\"authToken\": \"" + authToken + "\",";
        String ipPrimaryUsageInfo = "\"primaryUsageInfo\": \"" + primaryUsageInfo + "\",";
        String ipTitleId = "\"titleId\": \"" + titleId + "\",";
        String ipSession = "\"session\": \"" + session + "\",";
        String ipAuthenticatedIpAddress = "\"authenticatedIpAddress\": \"" + authenticatedIpAddress + "\",";
        String ipOrganizationName = "\"organizationName\": \"" + organizationName + "\",";
        // The last entry has no trailing comma, so it must stay last. A field added after it needs
        // a comma added here.
        String ipBannerText = "\"bannerText\": \"" + bannerText + "\"";
        // Entries are joined with no spaces, e.g. {"authToken": "a","primaryUsageInfo":
        // "b",...,"bannerText": "g"}.
        String ipJSON = "{" + ipAuthToken + ipPrimaryUsageInfo + ipTitleId + ipSession + ipAuthenticatedIpAddress + ipOrganizationName + ipBannerText + "}";

        return ipJSON;
    }

    /**
     * Returns the journal entitled hash map
     *
     * @return HashMap<String, EntitledBean>
     */
    public HashMap<String, EntitledBean> getJournalEntitledHash() {
        // Returns the live map. setHashMapForIpAnalyticsInfo in IpUtils reads it from a background
        // thread.
        return JournalEntitledHash;
    }

    /**
     * Returns the last name from ip authentication
     *
     * @return String
     */
    public String getLastname() {
        return lastname;
    }

    /**
     * Returns the login from ip authentication
     *
     * @return String
     */
    public String getLogin() {
        return login;
    }

    /**
     * Returns the oraganization name from ip authentication
     *
     * @return String
     */
    public String getOrganizationName() {
        return organizationName;
    }

    /**
     * Returns the primary usage info from ip authentication
     *
     * @return String
     */
    public String getPrimaryUsageInfo() {
        return primaryUsageInfo;
    }

    /**
     * Returns the session from ip authentication
     *
     * @return String
     */
    public String getSession() {
        return session;
    }

    /**
     * Returns the title id from ip authentication
     *
     * @return String
     */
    public String getTitleId() {
        return titleId;
    }

    /**
     * Returns the user id from ip authentication
     *
     * @return String
     */
    public String getUserid() {
        return userid;
    }

    /**
     * Returns the isIPAuthenticated
     *
     * @return boolean
     */
    public boolean isIPAuthenticated() {
        return isIPAuthenticated;
    }

    /**
     * Sets the anonymity to IP authentication
     *
     */
    public void setAnonymity(String anonymity) {
        this.anonymity = anonymity;
    }

    /**
     * Sets the auth token to ip authentication
     *
     */
    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    /**
     *
     * Sets the authenticated ip address from the ip  authentication
     *
     */
    public void setAuthenticatedIpAddress(String authenticatedIpAddress) {
        this.authenticatedIpAddress = authenticatedIpAddress;
    }

    /**
     * Sets the banner session hash map
     *
     */
    public void setBannerSessionHash(HashMap<String, Boolean> bannerSessionHash) {
        // Stores the caller's map itself. flushBannerSessionHash will clear that map, and passing
        // null makes a later flush throw NullPointerException.
        this.bannerSessionHash = bannerSessionHash;
    }

    /**
     * Sets the banner message from the ip authentication
     *
     */
    public void setBannerText(String bannerText) {
        this.bannerText = bannerText;
    }

    /**
     * Stored as is. Reset to null by flushAuthenticatedData.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the email to the ip authentication
     *
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Sets the first name to ip authentication
     *
     */
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    /**
     * Sets the boolean value for ip authentication
     *
     */
    public void setIPAuthenticated(boolean IPAuthenticated) {
        // Only this setter and flushAuthenticatedData change the flag. IpUtils uses it to decide
        // whether authorization follows authentication.
        isIPAuthenticated = IPAuthenticated;
    }

    /**
     * Sets the ip analytics info to ip authentication
     *
     */
    public void setIpAnalyticsInfo(String ipAnalyticsInfo) {
        this.ipAnalyticsInfo = ipAnalyticsInfo;
    }

    /**
     * Sets journal entitled hash map
     *
     */
    public void setJournalEntitledHash(HashMap<String, EntitledBean> journalEntitledHash) {
        // Keeps the caller's map instance. flushAuthenticatedData will clear that same map, and a
        // null here makes the flush throw NullPointerException.
        JournalEntitledHash = journalEntitledHash;
    }

    /**
     * Sets the last name to ip authentication
     *
     */
    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    /**
     * Sets the login to ip authentication
     *
     */
    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * Sets the organization name to ip authentication
     *
     */
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    /**
     * Sets the primary usage info to ip authentication
     *
     */
    public void setPrimaryUsageInfo(String primaryUsageInfo) {
        this.primaryUsageInfo = primaryUsageInfo;
    }

    /**
     * Sets IP session
     *
     */
    public void setSession(String session) {
        this.session = session;
    }

    /**
     * Sets the title id to ip authentication
     *
     */
    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    /**
     * Sets user id to ip authentication
     *
     */
    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * This method will flush all the saved hashmap
     */
    public void flushBannerSessionHash() {
        // Empties the current map in place. Holders of the reference from getBannerSessionHash see
        // it empty.
        this.bannerSessionHash.clear();
    }
}
