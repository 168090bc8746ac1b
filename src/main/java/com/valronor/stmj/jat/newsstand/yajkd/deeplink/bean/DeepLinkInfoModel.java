/*
 * Holds the parameters of one deep link or push message, and carries them between Android
 * components as a Parcelable. Callers fill it through setters. setContentType and
 * setDeepLinkScreenId turn raw codes into enum constants and ignore codes they don't recognise.
 * writeToParcel and the Parcel constructor use one fixed field order, so the two must always
 * change together. The five nested navigation and transfer models start out as empty instances, so
 * a freshly built object never returns null for them.
 */
package com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.ContentType;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model.TocTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.model.MostReadNavigationModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DeepLinkInfoModel implements Parcelable {
    /**
     * Android uses this creator to rebuild instances from a Parcel, and to allocate typed arrays
     * when a list of these models is unparcelled.
     */
    public static final Creator<DeepLinkInfoModel> CREATOR = new Creator<DeepLinkInfoModel>() {
        @Override
        public DeepLinkInfoModel createFromParcel(Parcel in) {
            return new DeepLinkInfoModel(in);
        }

        @Override
        public DeepLinkInfoModel[] newArray(int size) {
            return new DeepLinkInfoModel[size];
        }
    };
    private AipNavigationModel aipNavigationModel;
    private ArticleDetailTransferModel articleDetailTransferModel;
    private String articleInfoId;
    private ContentType contentType;
    /**
     * Starts as JOURNAL and stays JOURNAL until setDeepLinkScreenId sees a code it recognises. The
     * Parcel constructor replaces it with whatever was written, which may be null.
     */
    private DeepLinkScreenId deepLinkScreenId = DeepLinkScreenId.JOURNAL;
    private boolean download;
    private String issuePii;
    /**
     * Defaults to 0 in both constructors until a setter or the parcel sets it.
     */
    private int journalId;
    private String journalIssn;
    private JournalNavigationModel journalNavigationModel;
    private MostReadNavigationModel mostReadNavigationModel;
    private String pushMessage;
    /**
     * The public constructor does not initialise this list, so it is null until setScreenIdList is
     * called. The Parcel constructor always assigns a new list.
     */
    private List<DeepLinkScreenId> screenIdList;
    private TocTransferModel tocTransferModel;
    private boolean viewInApp;

    /**
     * Creates empty nested models up front so that screens reading them right after construction
     * get objects rather than null.
     */
    public DeepLinkInfoModel() {
        this.journalId = 0;
        this.download = false;
        this.viewInApp = false;
        this.journalNavigationModel = new JournalNavigationModel();
        this.aipNavigationModel = new AipNavigationModel();
        this.mostReadNavigationModel = new MostReadNavigationModel();
        this.tocTransferModel = new TocTransferModel();
        this.articleDetailTransferModel = new ArticleDetailTransferModel();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because Parcel has no field
     * names. Reordering either side shifts every later value. The nested defaults created first
     * are kept only if a later read throws.
     */
    protected DeepLinkInfoModel(Parcel in) {
        this.journalId = 0;
        this.download = false;
        this.viewInApp = false;
        this.journalNavigationModel = new JournalNavigationModel();
        this.aipNavigationModel = new AipNavigationModel();
        this.mostReadNavigationModel = new MostReadNavigationModel();
        this.tocTransferModel = new TocTransferModel();
        this.articleDetailTransferModel = new ArticleDetailTransferModel();
        int tmpDeepLinkScreenId = in.readInt();
        // -1 is the null marker written by writeToParcel. Any other value is an ordinal, so a
        // writer and reader with different enum constant orders would map to the wrong screen or
        // run past the end of values().
        this.deepLinkScreenId = tmpDeepLinkScreenId == -1 ? null : DeepLinkScreenId.values()[tmpDeepLinkScreenId];
        int tmpContentType = in.readInt();
        this.contentType = tmpContentType != -1 ? ContentType.values()[tmpContentType] : null;
        this.journalIssn = in.readString();
        this.issuePii = in.readString();
        this.articleInfoId = in.readString();
        this.pushMessage = in.readString();
        this.journalId = in.readInt();
        this.download = in.readByte() != 0;
        this.viewInApp = in.readByte() != 0;
        // A fresh ArrayList is filled in place by readList, so after unparcelling screenIdList is
        // not null even when the original was.
        this.screenIdList = new ArrayList();
        in.readList(this.screenIdList, DeepLinkScreenId.class.getClassLoader());
        // These reads replace the empty models created above with the parcelled ones, and they
        // yield null wherever a null model was written.
        this.journalNavigationModel = in.readParcelable(JournalNavigationModel.class.getClassLoader());
        this.aipNavigationModel = in.readParcelable(AipNavigationModel.class.getClassLoader());
        this.mostReadNavigationModel = in.readParcelable(MostReadNavigationModel.class.getClassLoader());
        this.tocTransferModel = in.readParcelable(TocTransferModel.class.getClassLoader());
        this.articleDetailTransferModel = in.readParcelable(ArticleDetailTransferModel.class.getClassLoader());
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Encodes the two enums by ordinal, with -1 for null, and the booleans as one byte each (1 or
     * 0). The order here is the contract the Parcel constructor depends on.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal is used here, not the getValue code that setDeepLinkScreenId accepts, so the
        // two numbering schemes must not be mixed.
        dest.writeInt(this.deepLinkScreenId == null ? -1 : this.deepLinkScreenId.ordinal());
        dest.writeInt(this.contentType == null ? -1 : this.contentType.ordinal());
        dest.writeString(this.journalIssn);
        dest.writeString(this.issuePii);
        dest.writeString(this.articleInfoId);
        dest.writeString(this.pushMessage);
        dest.writeInt(this.journalId);
        dest.writeByte(this.download ? (byte) 1 : (byte) 0);
        dest.writeByte(this.viewInApp ? (byte) 1 : (byte) 0);
        dest.writeList(this.screenIdList);
        dest.writeParcelable(this.journalNavigationModel, flags);
        dest.writeParcelable(this.aipNavigationModel, flags);
        dest.writeParcelable(this.mostReadNavigationModel, flags);
        dest.writeParcelable(this.tocTransferModel, flags);
        dest.writeParcelable(this.articleDetailTransferModel, flags);
    }

    public AipNavigationModel getAipNavigationModel() {
        return this.aipNavigationModel;
    }

    public void setAipNavigationModel(AipNavigationModel aipNavigationModel) {
        this.aipNavigationModel = aipNavigationModel;
    }

    public ArticleDetailTransferModel getArticleDetailTransferModel() {
        return this.articleDetailTransferModel;
    }

    public void setArticleDetailTransferModel(ArticleDetailTransferModel articleDetailTransferModel) {
        this.articleDetailTransferModel = articleDetailTransferModel;
    }

    public String getArticleInfoId() {
        return this.articleInfoId;
    }

    public void setArticleInfoId(String articleInfoId) {
        this.articleInfoId = articleInfoId;
    }

    public ContentType getContentType() {
        return this.contentType;
    }

    /**
     * Accepts a null, a number-like value or a String. Null forces ALERT. A value whose toString
     * is all digits is matched against each constant's getValue. Anything else is cast to String
     * and matched case-insensitively against the constants' toString. Input that matches neither
     * ALERT nor DEEPLINK returns early and leaves the current content type unchanged.
     */
    public void setContentType(Object contentType) {
        ContentType tempContentType;
        if (contentType == null) {
            this.contentType = ContentType.ALERT;
        } else if (StringUtils.isNumeric(contentType.toString())) {
            // For example, input 5 becomes "5" and then 5. It becomes ALERT or DEEPLINK only if
            // one of them has getValue 5; otherwise the method returns without change.
            int modelContentType = Integer.parseInt(contentType.toString());
            if (modelContentType == ContentType.ALERT.getValue()) {
                tempContentType = ContentType.ALERT;
            } else if (modelContentType != ContentType.DEEPLINK.getValue()) {
                return;
            } else {
                tempContentType = ContentType.DEEPLINK;
            }
            this.contentType = tempContentType;
        } else {
            // Reached for non-numeric input, which must be a String here, since any other type
            // that is not all digits makes this cast throw ClassCastException.
            String modelContentType2 = (String) contentType;
            if (modelContentType2.equalsIgnoreCase(ContentType.ALERT.toString())) {
                tempContentType = ContentType.ALERT;
            } else if (!modelContentType2.equalsIgnoreCase(ContentType.DEEPLINK.toString())) {
                return;
            } else {
                tempContentType = ContentType.DEEPLINK;
            }
            this.contentType = tempContentType;
        }
    }

    public DeepLinkScreenId getDeepLinkScreenId() {
        return this.deepLinkScreenId;
    }

    /**
     * Translates an external integer code into a screen by comparing it with each constant's
     * getValue, in a fixed order. If two constants shared a code, the first match in this chain
     * would win.
     */
    public void setDeepLinkScreenId(int deepLinkScreenId) {
        DeepLinkScreenId tempDeepLinkScreen;
        if (deepLinkScreenId == DeepLinkScreenId.AIP.getValue()) {
            tempDeepLinkScreen = DeepLinkScreenId.AIP;
        } else if (deepLinkScreenId == DeepLinkScreenId.AIP_ARTICLE.getValue()) {
            tempDeepLinkScreen = DeepLinkScreenId.AIP_ARTICLE;
        } else if (deepLinkScreenId == DeepLinkScreenId.JOURNAL.getValue()) {
            tempDeepLinkScreen = DeepLinkScreenId.JOURNAL;
        } else if (deepLinkScreenId == DeepLinkScreenId.ISSUE_ARTICLE.getValue()) {
            tempDeepLinkScreen = DeepLinkScreenId.ISSUE_ARTICLE;
        } else if (deepLinkScreenId == DeepLinkScreenId.TOP_ARTICLES.getValue()) {
            tempDeepLinkScreen = DeepLinkScreenId.TOP_ARTICLES;
        } else if (deepLinkScreenId == DeepLinkScreenId.ISSUE_TOC.getValue()) {
            tempDeepLinkScreen = DeepLinkScreenId.ISSUE_TOC;
        } else if (deepLinkScreenId == DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP.getValue()) {
            tempDeepLinkScreen = DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP;
        } else if (deepLinkScreenId == DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_JOURNAL.getValue()) {
            tempDeepLinkScreen = DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_JOURNAL;
        } else if (deepLinkScreenId != DeepLinkScreenId.USAGE.getValue()) {
            return;
        } else {
            tempDeepLinkScreen = DeepLinkScreenId.USAGE;
        }
        this.deepLinkScreenId = tempDeepLinkScreen;
    }

    public boolean isDownload() {
        return this.download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    public String getIssuePii() {
        return this.issuePii;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public int getJournalId() {
        return this.journalId;
    }

    public void setJournalId(int journalId) {
        this.journalId = journalId;
    }

    public String getJournalIssn() {
        return this.journalIssn;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public JournalNavigationModel getJournalNavigationModel() {
        return this.journalNavigationModel;
    }

    public void setJournalNavigationModel(JournalNavigationModel journalNavigationModel) {
        this.journalNavigationModel = journalNavigationModel;
    }

    public MostReadNavigationModel getMostReadNavigationModel() {
        return this.mostReadNavigationModel;
    }

    public void setMostReadNavigationModel(MostReadNavigationModel mostReadNavigationModel) {
        this.mostReadNavigationModel = mostReadNavigationModel;
    }

    public String getPushMessage() {
        return this.pushMessage;
    }

    public void setPushMessage(String pushMessage) {
        this.pushMessage = pushMessage;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this model and in
     * anything parcelled afterwards.
     */
    public List<DeepLinkScreenId> getScreenIdList() {
        return this.screenIdList;
    }

    public void setScreenIdList(List<DeepLinkScreenId> screenIdList) {
        this.screenIdList = screenIdList;
    }

    public TocTransferModel getTocTransferModel() {
        return this.tocTransferModel;
    }

    public void setTocTransferModel(TocTransferModel tocTransferModel) {
        this.tocTransferModel = tocTransferModel;
    }

    public boolean isViewInApp() {
        return this.viewInApp;
    }

    public void setViewInApp(boolean viewInApp) {
        this.viewInApp = viewInApp;
    }
}
