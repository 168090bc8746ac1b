/*
 * Base fragment that takes its host activity as a navigation callback target, so a screen can ask
 * the host to open other screens without knowing which home screen it lives in. On attach, the
 * host is checked against two callback interfaces: one for the single-journal home screen and one
 * for the multi-journal home screen. Each field is set only when the host implements that
 * interface, so either field may be null, and both are cleared on detach. Subclasses must
 * null-check a field before calling through it. The multi-journal home screen in this document
 * implements the second interface and answers each call by starting an activity or stacking a
 * fragment.
 */
package com.valronor.stmj.jat.newsstand.yajkd.journal.view;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model.TocTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.model.MostReadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.RssFeedInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class JournalBaseFragment extends Fragment {

    /**
     * Set only while attached to a host that implements the single-journal callbacks; null
     * otherwise.
     */
    protected OnFragmentInteractionListener mListener;
    protected OnMultiJournalInteractionListener mMultiJournalInteractionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // These are two independent checks, not else-if, so a host implementing both interfaces
        // fills both fields.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
        if (context instanceof OnMultiJournalInteractionListener) {
            mMultiJournalInteractionListener = (OnMultiJournalInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the references after detach stops the fragment from holding a finished
        // activity, and lets later code see that no host is attached.
        mListener = null;
        mMultiJournalInteractionListener = null;
    }

    /**
     * Implemented by the single-journal home screen.
     */
    public interface OnFragmentInteractionListener {
        void onOpenArticleDetail(View view, int articleType, String articleTypeTitle, ArticleInfo articleInfo, List<String> articleDetailUrlList);

        void onOpenArticleDetail(View view, ArticleDetailTransferModel articleDetailTransferModel);

        void onOpenTocFragment(View sharedElement, IssueInfo issueInfo, boolean isBookmarkFiltered, boolean isHighlightFiltered);

        void onOpenTocFragment(View sharedElement, TocTransferModel tocTransferModel);

        void onOpenLoginScreen(View sharedElement, String openingSource);

        void onOpenSupportFragment(View sharedElement);

        void onOpenFaqFragment(View sharedElement);

        void onOpenTermsAndConditionsFragment(View sharedElement);

        void onOpenAimsAndScopeFragment(View sharedElement);

        void onOpenEditorsAndBoardsFragment(View sharedElement);

        void onOpenAipDetailFragment(View sharedElement, AipNavigationModel aipNavigationModel);

        void onOpenAnnouncementsFragment(View sharedElement);

        void onOpenGettingStartedScreen(View sharedElement, boolean isGettingStartedScreen);

        void onOpenMostReadDetailFragment(View sharedElement, MostReadNavigationModel mostReadNavigationModel);

        void onOpenUsageFragment(View sharedElement);

        void onOpenPushNotificationsFragment(View sharedElement);

        void onOpenRssFragment(View sharedElement, String rssFeedUrl);

        void onRssFeedSelected(View sharedElement, RssFeedInfo rssFeedInfo);

        void onOpenFeedbackFragment(View sharedElement);

        void onOpenAllIssuesFragment(String year, View sharedElement);

        void onMediaFeedSelected(View sharedElement, ArrayList<MedicalAlertMediaModel> medicalAlertMediaModelList, String title, MedicalAlertType medicalAlertType);

        void onOpenCmeFragment(View sharedElement);

        void onOpenZoomableImageFragment(View sharedElement, ZoomableImageNavigationModel zoomableImageNavigationModel);

        void onVideoRssFullScreen(boolean displayVideoFullScreen);

        void refreshAipList(List<String> articlesPiiList);
    }

    /**
     * Implemented by the multi-journal home screen.
     */
    public interface OnMultiJournalInteractionListener {
        /**
         * The multi-journal home screen packs these values into an ArticleDetailTransferModel and
         * forwards them to the overload below, so both routes open the same article detail
         * activity.
         */
        void onOpenArticleDetail(View view, int articleType, String articleTypeTitle, ArticleInfo articleInfo, List<String> articleDetailUrlList);

        void onOpenArticleDetail(View view, ArticleDetailTransferModel articleDetailTransferModel);

        /**
         * The multi-journal home screen answers by starting the single-journal home activity for
         * this publication name, for a result.
         */
        void onJournalSelected(View sharedElement, String publicationName);

        /**
         * Unlike the single-journal variant, no shared element is passed; the home screen stacks
         * the media list without a transition view.
         */
        void onMediaFeedSelected(ArrayList<MedicalAlertMediaModel> medicalAlertMediaModelList, String title, MedicalAlertType medicalAlertType);

        void onRssFeedSelected(View sharedElement, RssFeedInfo rssFeedInfo);

        /**
         * Unlike the single-journal variant, no feed URL is passed; the home screen opens its
         * combined RSS list.
         */
        void onOpenRssFragment(View sharedElement);

        void onOpenMultiJournalPushNotificationsFragment(View sharedElement);

        void onOpenSingleJournalPushNotificationsFragment(View sharedElement, String journalName, String journalIssn);

        void onOpenAnnouncementsFragment(View sharedElement);

        void onOpenUsageFragment(View sharedElement);

        void onOpenFaqFragment(View sharedElement);

        void onOpenFeedbackFragment(View sharedElement);

        void onOpenSupportFragment(View sharedElement);

        void onOpenTermsAndConditionsFragment(View sharedElement);
    }
}
