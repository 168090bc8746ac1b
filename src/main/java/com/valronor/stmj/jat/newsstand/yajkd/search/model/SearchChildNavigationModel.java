/*
 * Parcelable bundle of what a search results tab needs to run its query: journal ISSN, name and
 * id, an issue PII, the search text and a tab id. It is flattened to and rebuilt from a Parcel
 * field by field. SearchChildPresenter reads tabId to choose the query scope, the search text and
 * scope values as query arguments, and the ISSN to choose between the app theme and a journal
 * theme.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchChildNavigationModel implements Parcelable {

    private String journalIssn;
    private String journalName;
    private int journalId;
    private int tabId;
    private String issuePii;
    private String searchText;

    /**
     * Leaves the strings null and both ints 0; a tabId of 0 falls into the presenter's default
     * query branch.
     */
    public SearchChildNavigationModel() {

    }

    public SearchChildNavigationModel(String journalIssn, String journalName, int journalId, String issuePii, String searchText, int tabId) {
        setJournalIssn(journalIssn);
        setJournalName(journalName);
        setJournalId(journalId);
        setIssuePii(issuePii);
        setSearchText(searchText);
        setTabId(tabId);
    }

    /**
     * Reads in exactly the order writeToParcel writes (ISSN, name, journalId, tabId, issue PII,
     * search text); changing the order on one side only shifts values into the wrong fields or
     * misreads ints as strings.
     */
    private SearchChildNavigationModel(Parcel in) {
        journalIssn = in.readString();
        journalName = in.readString();
        journalId = in.readInt();
        tabId = in.readInt();
        issuePii = in.readString();
        searchText = in.readString();
    }

    /**
     * Strings may be null here, since Parcel.writeString accepts null and readString returns it
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journalIssn);
        dest.writeString(journalName);
        dest.writeInt(journalId);
        dest.writeInt(tabId);
        dest.writeString(issuePii);
        dest.writeString(searchText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract so the framework can rebuild instances, and arrays of
     * them, from a Parcel.
     */
    public static final Creator<SearchChildNavigationModel> CREATOR = new Creator<SearchChildNavigationModel>() {
        @Override
        public SearchChildNavigationModel createFromParcel(Parcel in) {
            return new SearchChildNavigationModel(in);
        }

        @Override
        public SearchChildNavigationModel[] newArray(int size) {
            return new SearchChildNavigationModel[size];
        }
    };

    public String getIssuePii() {
        return issuePii;
    }

    public int getJournalId() {
        return journalId;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public String getSearchText() {
        return searchText;
    }

    public int getTabId() {
        return tabId;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        this.journalName = journalName;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Private, so tabId can only come from the full constructor or from a Parcel; unlike the other
     * fields it cannot be changed after construction.
     */
    private void setTabId(int tabId) {
        this.tabId = tabId;
    }
}
