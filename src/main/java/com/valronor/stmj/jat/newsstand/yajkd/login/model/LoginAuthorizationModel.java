/*
 * Carries the data for a login request and lets it travel between Android components as a
 * Parcelable: journal ISSN, partner id, session, identity provider, user name and password, plus
 * journal type, login user id, partner name and analytics strings. Instances are built through one
 * of the constructors or filled by setters. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, or values land in the wrong fields. equals compares only the ISSN,
 * the partner id and the user name.
 */
package com.valronor.stmj.jat.newsstand.yajkd.login.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginAuthorizationModel implements Parcelable {

  private String analytics;
  private String idp;
  private String journalIssn;
  private String journalType;
  private String loginUserId;
  private String partnerName;
  private String password;
  private String session;
  private String userName;
  private int partnerId;

  public LoginAuthorizationModel() {
    super();
  }

  public LoginAuthorizationModel(int partnerId, String session, String idp, String userName, String password, String loginUserId, String partnerName, String analytics) {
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
   * Reads fields in exactly the order writeToParcel writes them. Reordering either side alone
   * shifts every later value into the wrong field.
   */
  protected LoginAuthorizationModel(Parcel in) {
    journalIssn = in.readString();
    partnerId = in.readInt();
    session = in.readString();
    idp = in.readString();
    userName = in.readString();
    password = in.readString();
    journalType = in.readString();
    loginUserId = in.readString();
    partnerName = in.readString();
    analytics = in.readString();
  }

  /**
   * Android looks up this static CREATOR field to rebuild instances from a Parcel, so it must stay
   * public, static and named CREATOR.
   */
  public static final Creator<LoginAuthorizationModel> CREATOR = new Creator<LoginAuthorizationModel>() {
    @Override
    public LoginAuthorizationModel createFromParcel(Parcel in) {
      return new LoginAuthorizationModel(in);
    }

    @Override
    public LoginAuthorizationModel[] newArray(int size) {
      return new LoginAuthorizationModel[size];
    }
  };

  /**
   * Sets only the three fields that equals compares. An instance built here therefore equals any
   * fuller instance with the same ISSN, partner id and user name; the other strings stay null.
   */
  public LoginAuthorizationModel(String journalIssn, int partnerId, String userName) {
    this.journalIssn = journalIssn;
    this.partnerId = partnerId;
    this.userName = userName;
  }

  /**
   * Assigns every field through its setter, in the same order the parcel uses.
   */
  public LoginAuthorizationModel(String journalIssn, int partnerId, String session, String idp, String userName, String password, String journalType, String loginUserId, String partnerName, String analytics) {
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

  @Override
  public int describeContents() {
    // Zero declares that the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    // ISSN and user name match ignoring case and partner id must match exactly. For example,
    // ("1234-5678", 3, "Ann") equals ("1234-5678", 3, "ANN") but not ("1234-5678", 4, "Ann"). A
    // null ISSN or user name matches only a null on the other side, because equalsIgnoreCase(null)
    // returns false.
    if (obj instanceof LoginAuthorizationModel) {
      LoginAuthorizationModel expected = (LoginAuthorizationModel) obj;
      return (expected.getJournalIssn() == null ? this.getJournalIssn() == null : expected.getJournalIssn().equalsIgnoreCase(this.getJournalIssn()))
          && expected.getPartnerId() == (this.getPartnerId())
          && (expected.getUserName() == null ? this.getUserName() == null : expected.getUserName().equalsIgnoreCase(this.getUserName()));
    }
    // Also reached for a null obj, since instanceof is false for null.
    return false;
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

  public String getUserName() {
    return userName;
  }

  public void setAnalytics(String analytics) {
    this.analytics = analytics;
  }

  public void setIdp(String idp) {
    this.idp = idp;
  }

  public void setJournalIssn(String journalIssn) {
    this.journalIssn = journalIssn;
  }

  public void setJournalType(String journalType) {
    this.journalType = journalType;
  }

  public void setLoginUserId(String loginUserId) {
    this.loginUserId = loginUserId;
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

  public void setUserName(String userName) {
    this.userName = userName;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(journalIssn);
    // The int sits between strings, so the reader must call readInt at this same position.
    dest.writeInt(partnerId);
    dest.writeString(session);
    dest.writeString(idp);
    dest.writeString(userName);
    dest.writeString(password);
    dest.writeString(journalType);
    dest.writeString(loginUserId);
    dest.writeString(partnerName);
    dest.writeString(analytics);
  }
}
