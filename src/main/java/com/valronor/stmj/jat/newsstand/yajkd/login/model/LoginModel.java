/*
 * Holds the result of a login. It carries user identity and names, session and auth token,
 * organization and banner text, partner details, an analytics key/value map, a login timestamp
 * and, for a failed attempt, the Throwable behind it. One constructor fills the success fields,
 * another records only the user name, error and partner id, and setters fill the rest.
 * writeToParcel and the Parcel constructor share one field order, ending with the timestamp, a map
 * size and then the key/value pairs. The throwable is not written, so a copy rebuilt from a Parcel
 * has a null throwable.
 */
package com.valronor.stmj.jat.newsstand.yajkd.login.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class LoginModel implements Parcelable {

  private String anonymity;
  private String authToken;
  private String authUsageInfo;
  private String bannerText;
  private String firstName;
  private String idp;
  private String ipAddress;
  private String lastName;
  private String login;
  private String organizationName;
  private String password;
  private String session;
  private String titleId;
  private String userId;
  private String userName;
  /**
   * Set only by the error constructor or setThrowable, and left out of the parcel.
   */
  private Throwable throwable;
  private int partnerId;
  /**
   * No constructor sets this; it comes only from setLoginUpdatedTimestamp or from a Parcel, and is
   * otherwise 0.
   */
  private long loginUpdatedTimestamp;
  private String partnerName;
  /**
   * Starts empty so the no-arg and error constructors leave a usable map rather than null. The
   * full constructor and setAnalyticsMap replace it with the caller's map reference.
   */
  private Map<String, String> analyticsMap = new HashMap<>();

  public LoginModel() {
    super();
  }

  /**
   * Leaves throwable null and loginUpdatedTimestamp at 0. The map is stored as passed, so later
   * edits by the caller show through this model.
   */
  public LoginModel(String userId, String login, String session, String userName, String firstName, String lastName, String titleId, String anonymity, String authToken, String authUsageInfo, String ipAddress, String organizationName, String bannerText, String idp, Map<String, String> analyticsMap, int partnerId, String partnerName, String password) {
    this.userId = userId;
    this.login = login;
    this.session = session;
    this.userName = userName;
    this.firstName = firstName;
    this.lastName = lastName;
    this.titleId = titleId;
    this.anonymity = anonymity;
    this.authToken = authToken;
    this.authUsageInfo =  authUsageInfo;
    this.ipAddress = ipAddress;
    this.organizationName = organizationName;
    this.bannerText = bannerText;
    this.idp = idp;
    this.analyticsMap = analyticsMap;
    this.partnerId= partnerId;
    this.password = password;
    this.partnerName = partnerName;
  }

  /**
   * Used for a failed login: every other string stays null, the timestamp stays 0 and the map
   * stays empty.
   */
  public LoginModel(String userName, Throwable throwable, int partnerId) {
    this.userName = userName;
    this.throwable = throwable;
    this.partnerId= partnerId;
  }

  /**
   * The order must mirror writeToParcel. Password comes right after user name here, unlike the
   * full constructor's parameter order, so follow writeToParcel, not the constructor, when adding
   * fields.
   */
  protected LoginModel(Parcel in) {
    userId = in.readString();
    login = in.readString();
    session = in.readString();
    userName = in.readString();
    password = in.readString();
    firstName = in.readString();
    lastName = in.readString();
    titleId = in.readString();
    anonymity = in.readString();
    authToken = in.readString();
    authUsageInfo = in.readString();
    ipAddress = in.readString();
    organizationName = in.readString();
    bannerText = in.readString();
    idp = in.readString();
    partnerName = in.readString();
    partnerId = in.readInt();
    loginUpdatedTimestamp = in.readLong();
    // The map arrives as a count followed by pairs. For example, {"a":"1","b":"2"} arrives as 2,
    // "a", "1", "b", "2" and is rebuilt in two loop passes. A count of 0 gives an empty map.
    int length = in.readInt();
    this.analyticsMap = new HashMap<>(length);
    for (int i = 0; i < length; i++) {
      String key= in.readString();
      String value = in.readString();
       // If the stream repeats a key, the later value replaces the earlier one.
       analyticsMap.put(key, value);
    }
  }

  /**
   * Returns the live map, not a copy, so edits through it change this model and what gets
   * parceled.
   */
  public Map<String, String> getAnalyticsMap() {
    return analyticsMap;
  }

  public String getAnonymity() {
    return anonymity;
  }

  public String getAuthToken() {
    return authToken;
  }

  public String getAuthUsageInfo() {
    return authUsageInfo;
  }

  public String getBannerText() {
    return bannerText;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getIdp() {
    return idp;
  }

  public String getIpAddress() {
    return ipAddress;
  }

  public String getLastName() {
    return lastName;
  }

  public String getLogin() {
    return login;
  }

  public long getLoginUpdatedTimestamp() {
    return loginUpdatedTimestamp;
  }

  public String getOrganizationName() {
    return organizationName;
  }

  public int getPartnerId() {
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

  public Throwable getThrowable() {
    return throwable;
  }

  public String getTitleId() {
    return titleId;
  }

  public String getUserId() {
    return userId;
  }

  public String getUserName() {
    return userName;
  }

  public void setAnalyticsMap(Map<String, String> analyticsMap) {
    this.analyticsMap = analyticsMap;
  }

  public void setAnonymity(String anonymity) {
    this.anonymity = anonymity;
  }

  public void setAuthToken(String authToken) {
    this.authToken = authToken;
  }

  public void setAuthUsageInfo(String authUsageInfo) {
    this.authUsageInfo = authUsageInfo;
  }

  public void setBannerText(String bannerText) {
    this.bannerText = bannerText;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setIdp(String idp) {
    this.idp = idp;
  }

  public void setIpAddress(String ipAddress) {
    this.ipAddress = ipAddress;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setLogin(String login) {
    this.login = login;
  }

  public void setLoginUpdatedTimestamp(long loginUpdatedTimestamp) {
    this.loginUpdatedTimestamp = loginUpdatedTimestamp;
  }

  public void setOrganizationName(String organizationName) {
    this.organizationName = organizationName;
  }

  public void setPartnerId(int partnerId) {
    this.partnerId = partnerId;
  }

  public void setPartnerName(String partnerName) {
    this.partnerName = partnerName;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setSession(String session) {
    this.session = session;
  }

  public void setThrowable(Throwable throwable) {
    this.throwable = throwable;
  }

  public void setTitleId(String titleId) {
    this.titleId = titleId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(userId);
    dest.writeString(login);
    dest.writeString(session);
    dest.writeString(userName);
    dest.writeString(password);
    dest.writeString(firstName);
    dest.writeString(lastName);
    dest.writeString(titleId);
    dest.writeString(anonymity);
    dest.writeString(authToken);
    dest.writeString(authUsageInfo);
    dest.writeString(ipAddress);
    dest.writeString(organizationName);
    dest.writeString(bannerText);
    dest.writeString(idp);
    dest.writeString(partnerName);
    dest.writeInt(partnerId);
    dest.writeLong(loginUpdatedTimestamp);
    // analyticsMap must be non-null when writing, since its size is read here to prefix the pairs.
    dest.writeInt(analyticsMap.size());
    // HashMap iteration order is unspecified, so pair order may vary between writes; the reader
    // puts pairs back by key and does not depend on it.
    for (Map.Entry<String, String> entry : analyticsMap.entrySet()) {
      dest.writeString(entry.getKey());
      dest.writeString(entry.getValue());
    }
  }

  /**
   * Android looks up this static CREATOR field to rebuild instances from a Parcel.
   */
  public static final Creator<LoginModel> CREATOR = new Creator<LoginModel>() {
    @Override
    public LoginModel createFromParcel(Parcel in) {
      return new LoginModel(in);
    }

    @Override
    public LoginModel[] newArray(int size) {
      return new LoginModel[size];
    }
  };
}
