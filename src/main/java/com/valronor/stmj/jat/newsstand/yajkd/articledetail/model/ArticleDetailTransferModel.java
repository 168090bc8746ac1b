package com.valronor.stmj.jat.newsstand.yajkd.articledetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Arguments for opening the article detail screen: journal and issue, the article to open first,
 * and the list of article ids to navigate.
 */
public class ArticleDetailTransferModel implements Parcelable {

    private String journalIssn;

    private String issuePii;

    private String selectedArticleInfoId;

    private int level;

    private int articleOriginScreen;

    private List<String> articleInfoIdList;

    private String screenTitle;

    private String noteSectionId;

    /**
     * Every field stays null or 0 until set.
     */
    public ArticleDetailTransferModel(){}

    /**
     * noteSectionId is not taken here; callers who need it must call setNoteSectionId afterwards,
     * otherwise it stays null.
     */
    public ArticleDetailTransferModel(int level, int articleOriginScreen, String screenTitle, String journalIssn, String issuePii, String selectedArticleInfoId, List<String> articleInfoIdList) {
        setLevel(level);
        setArticleOriginScreen(articleOriginScreen);
        setScreenTitle(screenTitle);
        setJournalIssn(journalIssn);
        setIssuePii(issuePii);
        setSelectedArticleInfoId(selectedArticleInfoId);
        setArticleInfoIdList(articleInfoIdList);
    }

    /**
     * Read order must mirror writeToParcel field for field: three strings, the id list, two ints,
     * then two strings. Changing one side alone shifts every later value.
     */
    protected ArticleDetailTransferModel(Parcel in) {
        journalIssn = in.readString();
        issuePii = in.readString();
        selectedArticleInfoId = in.readString();
        // A list written as null comes back as null, not empty, so readers of getArticleInfoIdList
        // must allow for null.
        articleInfoIdList = in.createStringArrayList();
        level = in.readInt();
        articleOriginScreen = in.readInt();
        screenTitle = in.readString();
        noteSectionId = in.readString();
    }

    /**
     * List of article ids to navigate in the article detail screen
     * @param articleInfoIdList
     */
    private void setArticleInfoIdList(List<String> articleInfoIdList) {
        this.articleInfoIdList = articleInfoIdList;
    }

    /**
     * The screen which is requesting to open the article detail screen
     * @param articleOriginScreen
     */
    private void setArticleOriginScreen(int articleOriginScreen) {
        this.articleOriginScreen = articleOriginScreen;
    }

    /**
     * ISSUE PII of article
     * @param issuePii
     */
    private void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    /**
     * ISSN for the Article
     * @param journalIssn
     */
    private void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    /**
     * Current level of screen
     * @param level
     */
    private void setLevel(int level) {
        this.level = level;
    }

    /**
     * PII of a current article which need to load
     * @param selectedArticleInfoId
     */
    private void setSelectedArticleInfoId(String selectedArticleInfoId) {
        this.selectedArticleInfoId = selectedArticleInfoId;
    }

    public static final Creator<ArticleDetailTransferModel> CREATOR = new Creator<ArticleDetailTransferModel>() {
        @Override
        public ArticleDetailTransferModel createFromParcel(Parcel in) {
            return new ArticleDetailTransferModel(in);
        }

        @Override
        public ArticleDetailTransferModel[] newArray(int size) {
            return new ArticleDetailTransferModel[size];
        }
    };

    /**
     * Get the list of pii's to navigate in Article detail screen
     * @return
     */
    public List<String> getArticleInfoIdList() {
        // The list is stored and returned as passed in, without a copy, so changes made to it by
        // any holder show here too.
        return articleInfoIdList;
    }

    /**
     * The screen which is requesting to open the article detail screen
     * @return
     */
    public int getArticleOriginScreen() {
        return articleOriginScreen;
    }

    /**
     * ISSUE PII of article
     * @return
     */
    public String getIssuePii() {
        return issuePii;
    }

    /**
     * ISSN for the Article
     * @return
     */
    public String getJournalIssn() {
        return journalIssn;
    }

    /**
     * Current level of screen
     * @return
     */
    public int getLevel() {
        return level;
    }

    /**
     * Get the Notes section to open
     * @return
     */
    public String getNoteSectionId() {
        return noteSectionId;
    }

    /**
     * Screen title
     * @return
     */
    public String getScreenTitle() {
        return screenTitle;
    }

    /**
     * PII of a current article which need to load
     * @return
     */
    public String getSelectedArticleInfoId() {
        return selectedArticleInfoId;
    }

    /**
     * Set the Notes section to open
     * @param noteSectionId
     */
    public void setNoteSectionId(String noteSectionId) {
        this.noteSectionId = noteSectionId;
    }

    /**
     * Set the Screen title
     * @param screenTitle
     */
    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(journalIssn);
        dest.writeString(issuePii);
        dest.writeString(selectedArticleInfoId);
        dest.writeStringList(articleInfoIdList);
        dest.writeInt(level);
        dest.writeInt(articleOriginScreen);
        dest.writeString(screenTitle);
        dest.writeString(noteSectionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
