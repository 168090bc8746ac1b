/*
 * Holds journal context for a media list screen and routes its analytics and read-state updates.
 * The setters for ISSN, name and alert type must run before the analytics calls, which read those
 * fields. A blank ISSN means the app-level, multi-journal context.
 */
package com.valronor.stmj.jat.newsstand.yajkd.rss.presenter;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.database.FeedServiceHelper;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;

import org.apache.commons.lang3.StringUtils;

public class MedicalAlertMediaPresenter {

    private String mJournalIssn, mJournalName;
    private MedicalAlertType mMedicalAlertType;

    public String getJournalIssn() {
        return mJournalIssn;
    }

    /**
     * Reports the media item as an external link, using its title and video URL tagged with the
     * current ISSN.
     */
    public void sendMediaAnalytics(Context context, MedicalAlertMediaModel mediaModel){
        AnalyticsManager.getInstance().tagExternalLink(context, mJournalIssn, mediaModel.getTitle(), mediaModel.getVideoUrl());
    }

    public void sendMedicalAlertAnalytics(boolean isOnResume){
        if (isOnResume) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    public void sendMedicalAlertMediaAnalytics(Context context){
        // StringUtils.isBlank treats null, empty and whitespace-only ISSNs alike, and all three
        // lead to multi-journal tagging.
        if (StringUtils.isBlank(mJournalIssn)) {
            AnalyticsManager.getInstance().tagMultiJournalFeedItems(context, mMedicalAlertType);
        } else {
            AnalyticsManager.getInstance().tagSingleJournalFeedItems(context, mMedicalAlertType, mJournalName, mJournalIssn);
        }
    }

    public void setJournalIssn(String journalIssn) {
        mJournalIssn = journalIssn;
    }

    public void setJournalName(String journalName) {
        mJournalName = journalName;
    }

    public void setMedicalAlertType(MedicalAlertType medicalAlertType) {
        mMedicalAlertType = medicalAlertType;
    }

    /**
     * Marks the feed as read through the database helper on the caller's thread, because no
     * scheduler is applied here.
     */
    public void updateFeedRead(Context context, long feedId){
        FeedServiceHelper.setFeedRead(context, feedId);
    }

}
