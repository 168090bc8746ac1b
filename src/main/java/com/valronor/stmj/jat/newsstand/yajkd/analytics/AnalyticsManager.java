package com.valronor.stmj.jat.newsstand.yajkd.analytics;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.core.NewAnalyticsHelper;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean.ArticleAnalyticsBean;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean.ExternalLinkBean;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.core.bean.JournalAnalyticsBean;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticlePageNameAndType;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Facade over AnalyticsBaseClass that the app calls to tag screens and user actions. Every public
 * tag method returns without tagging when the context is null. Many also return when a required
 * ISSN or issue PII is blank, so a call can quietly do nothing. Methods that need journal details
 * look them up through NewAnalyticsHelper on a background thread and tag from the callback. Those
 * tags go out after the method has returned, on a computation thread, and are not sent at all when
 * the lookup fails.
 */
public class AnalyticsManager
        extends AnalyticsBaseClass {

    /**
     * Holds the one shared manager. It is created on the first getInstance call and then kept for
     * the rest of the process.
     */
    private static AnalyticsManager mInstance;

    /**
     * Private so that getInstance is the only way to obtain a manager.
     */
    private AnalyticsManager() {

    }

    /**
     * Looks up journal details by database id. The callable runs on a thread of its own, a fresh
     * one per call, and the result is delivered on a computation thread, so subscribers must not
     * touch views. In RxJava the subscribeOn nearest the source decides where the callable runs,
     * so a subscribeOn added later by a caller does not move it.
     */
    private Single<JournalAnalyticsBean> fetchJournalAnalyticsBean(Context context,
                                                              int databaseId) {
        // fromCallable defers the helper call until subscription. In RxJava 2 a null return from
        // the callable reaches onError as a NullPointerException instead of reaching onSuccess.
        return Single.fromCallable(
                () -> new NewAnalyticsHelper().getJournalAnalyticsBean(context, databaseId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation());
    }

    /**
     * Same lookup keyed by journal ISSN, with the same threading: the callable runs on a new
     * thread and the result arrives on a computation thread.
     */
    private Single<JournalAnalyticsBean> fetchJournalAnalyticsBean(Context context,
                                                              String journalIssn) {
        return Single.fromCallable(
                () -> new NewAnalyticsHelper().getJournalAnalyticsBean(context, journalIssn))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation());
    }

    /**
     * Lookup keyed by journal ISSN plus issue PII. The returned bean can carry issue and volume
     * numbers, which the callers below prefer over the ones on the article when they are not
     * blank.
     */
    private Single<JournalAnalyticsBean> fetchJournalAnalyticsBean(Context context,
                                                              String journalIssn,
                                                              String issuePII) {
        return Single.fromCallable(
                () -> new NewAnalyticsHelper()
                        .getJournalAnalyticsBean(context, journalIssn, issuePII))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation());
    }

    /**
     * Creates the manager lazily on the first call and returns that same instance on every later
     * call.
     */
    public static AnalyticsManager getInstance() {
        if (mInstance == null) {
            mInstance = new AnalyticsManager();
        }
        return mInstance;
    }

    /**
     * Tags an article download with the journal name from the ISSN lookup and the issue and volume
     * numbers already on the article. Nothing is tagged if the ISSN is blank, the context is null
     * or the lookup fails.
     */
    private void tagArticleDownload(final Context context, String journalIssn,
                                    final ArticleInfo articleInfo) {
        if (StringUtils.isBlank(journalIssn) || (context == null)) {
            return;
        }

        // The tag is sent from the callback, so this method returns before anything is tracked.
        fetchJournalAnalyticsBean(context, journalIssn).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                // The finally block disposes the observer even when building or sending the tag
                // throws.
                try {
                    // The journal name is written into the caller's ArticleInfo, from a
                    // computation thread, before getArticleAnalyticsBean is called, so the bean is
                    // built from an article that already has the name.
                    articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                    ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                    // Issue and volume come from the article here, not from the lookup, because
                    // this overload has no issue PII to look them up with.
                    articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                    articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());

                    tagArticleDownload(context, articleAnalyticsBean);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                // A failed lookup is only logged. The event is not retried or queued.
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagArticleDownload, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Variant used when the issue PII is known. Issue and volume numbers come from the journal
     * lookup and fall back to the article's own values when the lookup leaves them blank.
     */
    private void tagArticleDownload(final Context context, final String journalIssn,
                                    final String issuePii, final ArticleInfo articleInfo) {
        // ISSN and issue PII must both be non-blank, because the lookup is keyed on both.
        if (StringUtils.isBlank(journalIssn) || StringUtils.isBlank(issuePii) || (context == null)) {
            return;
        }

        fetchJournalAnalyticsBean(context, journalIssn, issuePii)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
                    @Override
                    public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                        try {
                            articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                            ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                            // isBlank treats null, empty and whitespace-only values as blank. For
                            // example, a lookup issue number of "" with an article issue number of
                            // "4" gives "4", while a lookup value of "5" gives "5" whatever the
                            // article holds.
                            articleAnalyticsBean.setIssueNo(StringUtils.isBlank(journalAnalyticsBean
                                    .getIssueNo()) ? articleInfo.getIssueNo() :
                                    journalAnalyticsBean.getIssueNo());
                            // Volume follows the same rule: the lookup's volume unless it is
                            // blank, otherwise the article's volume.
                            articleAnalyticsBean.setIssueVolNo(StringUtils.
                                    isBlank(journalAnalyticsBean.getVolumeNo()) ?
                                    articleInfo.getIssueVol() : journalAnalyticsBean.getVolumeNo());

                            tagArticleDownload(context, articleAnalyticsBean);
                        } finally {
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable exception) {
                        Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                                "tagArticleDownload, " + exception.getMessage(), exception);
                        dispose();
                    }
                });
    }

    /**
     * Start and stop share tagMultimediaPlay. Here true marks a start and the Long is the tracking
     * interval.
     */
    public void startMultiMediaTracking(String linkName, Long trackingInterval) {
        tagMultimediaPlay(linkName, trackingInterval, true);
    }

    /**
     * Here false marks a stop, and the Long is the total time played, not an interval.
     */
    public void stopMultiMediaTracking(String linkName, Long totalTimePlayed) {
        tagMultimediaPlay(linkName, totalTimePlayed, false);
    }

    public void closeMultiMediaTracking(String linkName) {
        tagMultimediaClose(linkName);
    }

    @Override
    public void initialize(Context context) {
        super.initialize(context);
    }

    /**
     * Set Push Notification allowed flag
     *
     * @param context - Context
     */
    public void addPushNotification(Context context) {
        super.addPushNotificationFlag(context);
    }

    /**
     * Removes the push notification allowed flag
     */
    public void removePushNotificaiton() {
        super.removePushNotificationFlag();
    }

    /**
     * Interface for tracking Login Screen for multi journal
     *
     * @param context -- Activity context
     */
    @Override
    public void tagLoginScreen(Context context) {
        // A null context returns before the base call. The other pass-through tag methods below
        // follow the same rule.
        if (context == null) {
            return;
        }
        super.tagLoginScreen(context);
    }

    /**
     * Interface to tag when user selects LOGIN option
     *
     * @param context -- Activity context
     */
    @Override
    public void tagLoginAction(Context context) {
        if (context == null) {
            return;
        }
        super.tagLoginAction(context);
    }

    /**
     * Tags a successful login action
     *
     * @param context Context
     */
    @Override
    public void tagLoginActionSuccess(Context context) {
        if (context == null) {
            return;
        }
        super.tagLoginActionSuccess(context);
    }

    /**
     * interface for tagging Forgot Password screen (for multi journal)
     *
     * @param context -- Activity context
     */
    @Override
    public void tagForgotPasswordScreen(Context context) {
        if (context == null) {
            return;
        }
        super.tagForgotPasswordScreen(context);
    }

    /**
     * interface for tagging Forgot Password submission for a journal
     *
     * @param context     -- Activity context
     * @param journalIssn -- journal MISSN
     */
    public void tagForgotPasswordSubmit(Context context, String journalIssn) {
        // The forgot-password submit is tagged only after the ISSN lookup succeeds. A blank ISSN
        // or a failed lookup means no tag.
        if (StringUtils.isBlank(journalIssn) || (context == null)) {
            return;
        }

        fetchJournalAnalyticsBean(context, journalIssn).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    // This passes the looked-up bean to the inherited overload, not to this
                    // method, so there is no recursion.
                    tagForgotPasswordSubmit(context, journalAnalyticsBean);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagForgotPasswordSubmit, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Interface for tracking generic delete.
     *
     * @param context -- Activity context
     */
    public void tagGenericDelete(Context context) {
        if (context == null) {
            return;
        }
        HashMap<String, Object> eventMap = new HashMap<>();
        // The event name and the tracked action name use the same string resource.
        eventMap.put(context.getString(R.string.event_name), context.getString(R.string.action_content_delete));
        fireTrackAction(context, context.getString(R.string.action_content_delete), eventMap);
    }

    /**
     * Interface for Tracking Initial Page Screen Title
     *
     * @param context  -- Activity context
     */
    public void tagSplash(Context context) {
        if (context == null) {
            return;
        }
        // Splash state is reset before the page is fired, so the page is tracked with the reset
        // state in place.
        super.resetSplash(context);
        fireTrackPage(context, context.getString(R.string.page_name_splash));
    }

    /**
     * Interface to tag Getting Started screen
     *
     * @param context -- Activity context
     */
    public void tagGettingStarted(Context context) {
        if (context == null) {
            return;
        }
        // Getting-started setup runs before the page is fired, in the same order as the splash
        // tag.
        super.setupGettingStarted(context);
        fireTrackPage(context, context.getString(R.string.page_name_getting_started));
    }

    /**
     * Interface to tag when user logs out from app
     *
     * @param context -- Activity context
     */
    @Override
    public void tagLogoutAction(Context context) {
        if (context == null) {
            return;
        }
        super.tagLogoutAction(context);
    }

    /*single or multi journal based method calls*/

    /**
     * Interface to force to add/update the login information
     *
     * @param loginResponseMember
     */
    @Override
    public void addLoginAnalyticsInfo(Object loginResponseMember) {
        super.addLoginAnalyticsInfo(loginResponseMember);
    }

    @Override
    public void removeLoginAnalyticsInfo(List<String> roles) {
        super.removeLoginAnalyticsInfo(roles);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //home screen
    /**
     * Screen interface for tracking journal home screen on multi journal mode.
     *
     * @param context -- Activity context
     */
    public void tagMultiJournalScreen(Context context) {
        if (context == null) {
            return;
        }
        // Multi-journal state is reset before the home page is fired. The explore screen and the
        // multi-view history clear use the same reset.
        super.resetForMultiJournal(context);
        fireTrackPage(context, context.getString(R.string.page_name_home));
    }

    /*download journal*/
    @Override
    public void tagDownloadScreen(Context context) {
        if (context == null) {
            return;
        }
        super.tagDownloadScreen(context);
    }

    /**
     * Interface for tracking Latest Issue screen
     *
     * @param context      -- Activity context
     * @param masterIssn   -- Journal MISSN
     * @param issuePII     -- Issue PII
     * @param issueVolume  -- Journal Volume
     * @param issueNumber  -- Journal Issue
     */
    public void tagLatestIssueScreen(Context context, String masterIssn, String issuePII, String issueVolume,
                                     String issueNumber) {
        if (context == null) {
            return;
        }
        // JournalAnalyticsBean takes ISSN, issue PII, volume and issue number, in that order. Most
        // other tag methods pass empty strings for the last two.
        super.tagLatestIssueScreen(context, new JournalAnalyticsBean(masterIssn, issuePII, issueVolume, issueNumber));
    }

    /**
     * Interface for tracking Usage Screen for multi journal
     *
     * @param context -- Activity context
     */
    public void tagMultiJournalUsageScreen(Context context) {
        if (context == null) {
            return;
        }
        // Journal info is reset before the usage screen is tagged, not after, so this tag goes out
        // with the reset state.
        super.resetJournalInfo();
        super.tagUsageScreen(context);
    }

    /**
     * Interface for tracking Usage Screen for single journal
     *
     * @param context      -- Activity context
     * @param issuePII     -- Issue PII
     * @param masterIssn   -- Journal MISSN
     */
    public void tagSingleJournalUsageScreen(Context context, String issuePII, String masterIssn) {
        if (context == null) {
            return;
        }
        // This method takes issuePII before masterIssn, while the bean takes the ISSN first.
        // Volume and issue number are empty. The false flag is the only difference from
        // tagIndividualJournalUsageScreen, which passes true.
        super.tagUsageScreen(context, new JournalAnalyticsBean(masterIssn, issuePII, "", ""), false);
    }

    /**
     * Interface for tracking Individual Journal Usage Screen for multi journal
     *
     * @param context      -- Activity context
     * @param issuePII     -- Issue PII
     * @param masterIssn   -- Journal MISSN
     */
    public void tagIndividualJournalUsageScreen(Context context, String issuePII, String masterIssn) {
        if (context == null) {
            return;
        }
        // The argument order matches the single-journal variant: PII first in the method, ISSN
        // first in the bean.
        super.tagUsageScreen(context, new JournalAnalyticsBean(masterIssn, issuePII, "", ""), true);
    }

    /**
     * Interface for tracking Medical Alerts Screen for mulit journal
     *
     * @param context -- Activity context
     */
    @Override
    public void tagMultiJournalFeedCentral(Context context) {
        if (context == null) {
            return;
        }
        // Reset comes first, in the same order as the other multi-journal screen tags.
        super.resetJournalInfo();
        super.tagMultiJournalFeedCentral(context);
    }

    /**
     * Interface to tag app notification permission prompt screen
     *
     * @param context Context
     */
    public void tagMultiJournalPushNotification(Context context) {
        if (context == null) {
            return;
        }
        super.resetJournalInfo();
        super.tagPushNotificationScreen(context);
    }

    /**
     * Interface to tag app notification permission prompt screen for single journal
     *
     * @param context    -- Activity context
     * @param masterIssn -- Journal MISSN
     * @param issuePII   -- Issue PII
     */
    public void tagSingleJournalPushNotification(Context context, String masterIssn, String issuePII) {
        if (context == null) {
            return;
        }
        // Here masterIssn comes before issuePII, matching the bean's order.
        super.tagPushNotificationScreen(context, new JournalAnalyticsBean(masterIssn, issuePII, "", ""));
    }

    /**
     * Interface for tracking Feed Central Screen for single journal
     *
     * @param context    -- Activity context
     * @param masterIssn -- Journal MISSN
     */
    public void tagSingleJournalFeedCentral(Context context, String masterIssn) {
        // The single-journal feed is tagged only once the ISSN lookup succeeds. A blank ISSN
        // returns at once.
        if (StringUtils.isBlank(masterIssn) || (context == null)) {
            return;
        }

        fetchJournalAnalyticsBean(context, masterIssn).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    tagSingleJournalFeedCentral(context, journalAnalyticsBean);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagSingleJournalFeedCentral, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Interface to tag individual feed central screens
     *
     * @param context
     * @param medicalAlertType
     */
    public void tagMultiJournalFeedItems(Context context, MedicalAlertType medicalAlertType) {
        if (context == null) {
            return;
        }
        super.resetJournalInfo();
        super.tagMultiJournalFeedItem(context, medicalAlertType);
    }

    /**
     * Interface to tag individual feed central screens
     *
     * @param context
     */
    public void tagSingleJournalFeedItems(Context context, MedicalAlertType medicalAlertType, String masterIssn, String issuePii) {
        if (context == null) {
            return;
        }
        // medicalAlertType is passed through unchecked, so a null value reaches the base method.
        super.tagSingleJournalFeedItem(context, medicalAlertType, new JournalAnalyticsBean
                (masterIssn, issuePii, "", ""));
    }

    //announcement special cases
    /**
     * Interface to tag when user opens announcement screen from left nav pane in multi journal mode
     *
     * @param context -- Activity context
     */
    public void tagMultiJournalAnnouncements(Context context) {
        if (context == null) {
            return;
        }
        super.resetJournalInfo();
        // true is passed for the left-nav entry and false when the screen is opened from a
        // notification. The single-journal variants below use the same flag.
        super.tagAnnouncementScreen(context, true);
    }

    /**
     * Interface to tag when user opens announcement screen( by tapping on push notification from
     * notification bar in multi - journal mode
     *
     * @param context -- Activity context
     */
    public void tagMultiJournalAnnouncementOpened(Context context) {
        if (context == null) {
            return;
        }
        super.resetJournalInfo();
        super.tagAnnouncementScreen(context, false);
    }

    /**
     * Interface to tag when user opens announcement screen from left nav pane in single journal mode
     *
     * @param context -- Activity context
     */
    public void tagSingleJournalAnnouncements(Context context, String masterIssn, String issuePII) {
        if (context == null) {
            return;
        }
        super.tagAnnouncementScreen(context, true, new JournalAnalyticsBean(masterIssn, issuePII, "", ""));
    }

    /**
     * Interface to tag when user opens announcement screen( by tapping on push notification from
     * notification bar in single journal mode
     *
     * @param context    -- Activity context
     * @param masterIssn -- Journal MISSN
     */
    public void tagSingleJournalAnnouncementOpened(Context context, String masterIssn, String issuePII) {
        if (context == null) {
            return;
        }
        super.tagAnnouncementScreen(context, false, new JournalAnalyticsBean(masterIssn, issuePII, "", ""));
    }

    //announcements
    public void tagDeleteAnnouncement(Context context, String issuePII, String masterIssn) {
        if (context == null) {
            return;
        }
        // This overload takes issuePII before masterIssn. The no-journal overload below resets
        // journal info first.
        super.tagDeleteAnnouncement(context, new JournalAnalyticsBean(masterIssn, issuePII, "", ""));
    }

    /**
     * Interface to tag when user deletes an announcement, resetting the journal info
     *
     * @param context -- Activity context
     */
    @Override
    public void tagDeleteAnnouncement(Context context) {
        if (context == null) {
            return;
        }
        super.resetJournalInfo();
        super.tagDeleteAnnouncement(context);
    }

    /*dashboard screen*/

    public void tagTocScreen(Context context, String masterIssn, String issuePII) {
        // Both ISSN and issue PII are required, because the lookup needs both to find issue
        // details.
        if (StringUtils.isBlank(masterIssn) || StringUtils.isBlank(issuePII) || (context == null)) {
            return;
        }

        // No subscribeOn is added here. The lookup still runs on the new thread chosen inside
        // fetchJournalAnalyticsBean, and the result arrives on a computation thread.
        fetchJournalAnalyticsBean(context, masterIssn, issuePII).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    // This resolves to the JournalAnalyticsBean overload below, which repeats the
                    // null-context check before calling the base tag.
                    tagTocScreen(context, journalAnalyticsBean);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on" +
                        " tagging Toc, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Tracking interface for tracking Table of Contents screen for single and mutli-journal
     *
     * @param context- Activity context
     * @param analyticsBean- JournalAnalyticsBean
     */
    @Override
    public void tagTocScreen(Context context, JournalAnalyticsBean analyticsBean) {
        if (context == null) {
            return;
        }
        super.tagTocScreen(context, analyticsBean);
    }

    /**
     * Tracking interface for tracking Articles In Press screen
     *
     * @param context      -- Activity context
     * @param masterIssn   -- Journal MISSN
     * @param issuePII     -- Issue PII
     */
    public void tagAipScreenScreen(Context context, String masterIssn, String issuePII) {
        if (context == null) {
            return;
        }
        super.tagAipScreen(context, new JournalAnalyticsBean(masterIssn, issuePII, "", ""));
    }

    /**
     * Tracking interface for tracking All Issues screen
     *
     * @param context      -- Activity context
     * @param masterIssn   -- Journal MISSN
     * @param issuePII     -- Issue PII
     */
    public void tagAllIssueScreen(Context context, String masterIssn, String issuePII) {
        if (context == null) {
            return;
        }
        super.tagAllIssueScreen(context, new JournalAnalyticsBean(masterIssn, issuePII, "", ""));
    }

    /**
     * Tracking interface for tracking MostRead Screen
     *
     * @param context      -- Activity context
     * @param masterIssn   -- Journal MISSN
     * @param issuePII     -- Issue PII
     */
    public void tagMostReadScreen(Context context, String masterIssn, String issuePII) {
        if (context == null) {
            return;
        }
        super.tagMostReadScreen(context, new JournalAnalyticsBean(masterIssn, issuePII, "", ""));
    }

    /**
     * Filter by
     * Tracking interface for tracking multi-journal All Issues screen
     *
     * @param context     -- Activity
     * @param masterIssn  -- Journal Master Issn
     */
    public void tagAllIssuesFilter(Context context, String masterIssn) {
        if (StringUtils.isBlank(masterIssn) || (context == null)) {
            return;
        }

        // The filter is tagged with the journal found by ISSN alone. No issue PII is needed.
        fetchJournalAnalyticsBean(context, masterIssn).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    tagAllIssuesFilter(context, journalAnalyticsBean);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on" +
                        " tagAllIssuesFilter, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Tracking interface for tracking bookmarks for issue
     *
     * @param context -- Activity Context
     * @param masterIssn  -- Journal Master Issn
     * @param issuePii -- Journal Issue PII
     */
    public void tagIssueBookmarkFilter(Context context, String masterIssn, String issuePii) {
        if (StringUtils.isBlank(masterIssn) || StringUtils.isBlank(issuePii) || (context == null)) {
            return;
        }

        // This issue-level filter needs both ISSN and issue PII for the lookup.
        fetchJournalAnalyticsBean(context, masterIssn, issuePii).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                tagIssueBookmarkFilter(context, journalAnalyticsBean);
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on" +
                        " tagIssueBookmarkFilter, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Tracking Interface for Notes Filter
     * @param context -- Activity context
     * @param masterIssn -- Journal Issn
     */
    public void tagIssueNotesFilter(Context context, String masterIssn, String issuePii) {
        if (StringUtils.isBlank(masterIssn) || StringUtils.isBlank(issuePii) || (context == null)) {
            return;
        }

        fetchJournalAnalyticsBean(context, masterIssn, issuePii).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                tagIssueNotesFilter(context, journalAnalyticsBean);
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on" +
                        " tagIssueNotesFilter, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Tracking Interace to expand/collapse issues
     *
     * @param context    -- Activity Context
     * @param masterIssn -- Journal Issn
     * @param isExpand   -- to identify if issues are expanded to collapsed
     */
    public void tagIssueExpandCollapse(Context context, String masterIssn, String issuePII, boolean isExpand) {
        if (StringUtils.isBlank(masterIssn) || StringUtils.isBlank(issuePII) || context == null) {
            return;
        }

        // isExpand is captured by the callback, so the value at call time is what gets tagged,
        // even though sending happens later.
        fetchJournalAnalyticsBean(context, masterIssn, issuePII).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    tagIssueExpandCollapse(context, journalAnalyticsBean, isExpand);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on" +
                        " tagIssueExpandCollapse, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Tracking interface for journal download
     *
     * @param context    -- Activity Context
     * @param masterIssn -- Journal Issn
     */
    public void tagIssuesDownload(Context context, String masterIssn, String issuePII) {
        if (StringUtils.isBlank(masterIssn) || StringUtils.isBlank(issuePII) || (context == null)) {
            return;
        }

        // The public name is tagIssuesDownload, but it delegates to the inherited
        // tagIssueDownload.
        fetchJournalAnalyticsBean(context, masterIssn, issuePII).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                tagIssueDownload(context, journalAnalyticsBean);
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on" +
                        " tagIssueDownload, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Tracking interface for issue delete
     *
     * @param context    -- Activity Context
     * @param masterIssn -- Journal Issn
     */
    public void tagIssueDelete(Context context, String masterIssn, String issuePII) {
        if (StringUtils.isBlank(masterIssn) || StringUtils.isBlank(issuePII) || (context == null)) {
            return;
        }

        fetchJournalAnalyticsBean(context, masterIssn, issuePII).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    tagIssueDelete(context, journalAnalyticsBean);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagIssueDelete, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Interface to tagFavoriteJournal
     *
     * @param context -- Activity context
     * @param journalMissn
     * @param issuepii
     * @param volumeno
     * @param issueno
     * @param favourite -- true when added to favorites, false when removed
     */
    public void tagFavoriteJournal(Context context, String journalMissn, String issuepii, String volumeno, String issueno, boolean favourite) {
        if (context == null) {
            return;
        }
        // Journal info is updated before the action fires, so the state set here is in place when
        // the action is tracked. Volume and issue number come from the caller, not from a lookup.
        super.updateJournalInfo(context, new JournalAnalyticsBean(journalMissn, issuepii, volumeno, issueno));
        // true tracks adding to favorites and false tracks removing.
        fireTrackAction(context, context.getString(favourite ? R.string.action_add_journal_to_favorite : R.string.action_remove_journal_from_favorites));
    }

    /**
     * Interface to tag journal filter for All Journals
     *
     * @param context
     */
    public void tagFilterFavoriteJournal(Context context, boolean favourite) {
        if (context == null) {
            return;
        }
        // true tracks the favorites-only filter and false tracks the all-journals filter.
        fireTrackAction(context, context.getString(favourite ? R.string.action_filter_journals : R.string.action_filter_all_journals));
    }

    /**
     * Interface to tag multi journal search screen
     *
     * @param context               -- Activity context
     * @param isResettingJournalInfo -- used to determine if JournalInfo should be reset based on where search was initiated
     */
    public void tagSearchScreen(Context context, boolean isResettingJournalInfo) {
        if (context == null) {
            return;
        }
        // Journal info is reset only when the caller asks. A search started inside a journal keeps
        // that journal's info.
        if (isResettingJournalInfo) {
            super.resetJournalInfo();
        }
        super.tagSearchScreen(context);
    }

    /**
     * Interface to tag multi journal search results
     *
     * @param context          -- Activity context
     * @param searchCriteria   -- String query entered by user
     * @param startIndexValue  -- Search result currently being displayed
     * @param endIndexValue    -- total search results
     * @param isNewSearch      -- used to determine if search was performed by user or by scrolling down the list
     */
    public void tagSearchResults(Context context, String searchCriteria, int startIndexValue, int endIndexValue,
                                 boolean isNewSearch) {
        if (context == null) {
            return;
        }
        // All keys come from string resources except "page.type", which is a literal.
        HashMap<String, Object> eventMap = new HashMap<>();
        // The new-search key is added only for a user-started search, with the string "1". For
        // results loaded by scrolling the key is left out, not set to "0".
        if (isNewSearch) {
            eventMap.put(context.getString(R.string.search_new_search), "1");
        }
        // The counts are stored as boxed Integers. For example, 57 results with the user at result
        // 20 gives a total of 57 and a current value of 20.
        eventMap.put(context.getString(R.string.search_total_results), endIndexValue);
        eventMap.put(context.getString(R.string.search_current_results), startIndexValue);
        eventMap.put(context.getString(R.string.search_criteria), searchCriteria);
        eventMap.put(context.getString(R.string.search_type), context.getString(R.string.content_value_search_type));
        eventMap.put("page.type", context.getString(R.string.page_type_sp_st));
        fireTrackAction(context, context.getString(R.string.page_name_search_results), eventMap);
    }

    /**
     * Interface to tag when search is cleared in multi journal search screen
     *
     * @param context      -- Activity context
     * @param isMultiView  -- used to determine whether search can be filtered out by journal or not
     */
    public void tagSearchHistoryCleared(Context context, boolean isMultiView) {
        if (context == null) {
            return;
        }
        // Multi-journal state is reset only in multi view. In single view the current journal info
        // is kept for the action.
        if (isMultiView) {
            super.resetForMultiJournal(context);
        }
        fireTrackAction(context, context.getString(R.string.action_search_history_cleared));
    }

    /**
     * Interface to tag at which place user changed the filter in multi journal search mode
     *
     * @param context -- Activity context
     */
    public void tagSearchScopeChanged(Context context, boolean isMultiJournal) {
        // The reset runs before the null check, so with isMultiJournal true the journal info is
        // cleared even when the context is null and nothing is tagged.
        if (isMultiJournal) {
            super.resetJournalInfo();
        }
        if (context == null) {
            return;
        }
        fireTrackAction(context, context.getString(R.string.action_search_scope_changed));
    }

    /**
     * Interface to tag when user clicks on search result item
     *
     * @param context        -- Activity context
     * @param resetJournal   -- used to determine whether the Journal bean should be reset
     * @param indexClicked   -- position of search result item clicked
     * @param articleInfo    -- ArticleInfo for search result item tapped
     */
    public void tagSearchItemClicked(Context context, boolean resetJournal, int indexClicked, ArticleInfo articleInfo) {
        // The reset also runs before any check, so it happens even when the call then returns
        // without tagging. articleInfo must not be null, because it is read before the context is
        // checked.
        if (resetJournal) {
            super.resetJournalInfo();
        }
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || StringUtils.isBlank(articleInfo.getIssuePII()) || (context == null)) {
            return;
        }

        // The caller's ArticleInfo type is overwritten with the HTML format before the lookup
        // starts, and the change stays on the caller's object.
        articleInfo.setType(context.getString(R.string.content_value_format_html));

        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN(), articleInfo.getIssuePII())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
                    @Override
                    public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                        articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                        ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                        // indexClicked is the position of the tapped result in the list.
                        articleAnalyticsBean.setSearchItemPosition(indexClicked);
                        // The lookup's issue and volume numbers take precedence, with the
                        // article's values as fallback, as in the download overload that has an
                        // issue PII.
                        articleAnalyticsBean.setIssueNo(StringUtils.isBlank(journalAnalyticsBean.getIssueNo())
                                ? articleInfo.getIssueNo() : journalAnalyticsBean.getIssueNo());
                        articleAnalyticsBean.setIssueVolNo(StringUtils.isBlank(journalAnalyticsBean.getVolumeNo())
                                ? articleInfo.getIssueVol() : journalAnalyticsBean.getVolumeNo());

                        tagContentSearchSelected(context, articleAnalyticsBean);
                    }

                    @Override
                    public void onError(Throwable exception) {
                        Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                                "tagSearchClicked, " + exception.getMessage(), exception);
                        dispose();
                    }
                });
    }

    /**
     * Interface to tag when user changes a font
     *
     * @param context -- Activity context
     */
    public void tagChangeFont(Context context, ArticleInfo articleInfo) {
        // articleInfo must not be null. Only its ISSN is required here, and the issue PII is not
        // used.
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || (context == null)) {
            return;
        }

        // The type is forced to HTML, as in most article tags. tagShareArticle is the exception.
        articleInfo.setType(context.getString(R.string.content_value_format_html));

        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
                    @Override
                    public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                        try {
                            articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                            ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                            articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                            articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());

                            tagContentChangeFont(context, articleAnalyticsBean);
                        } finally {
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable exception) {
                        Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                                "tagDeleteNote, " + exception.getMessage(), exception);
                        dispose();
                    }
                });
    }

    /**
     * interface to tag feedback submission, resetting the journal info
     *
     * @param context -- Activity context
     */
    public void tagSubmitFeedback(Context context) {
        if (context == null) {
            return;
        }
        super.resetJournalInfo();
        // Reset comes before the feedback tag. The overload below keeps journal info and passes it
        // explicitly.
        super.tagContentSubmitFeedback(context);
    }

    /**
     * interface to tag if user sent the feedback
     *
     * @param context     -- Activity context
     * @param issuePII    -- Issue PII
     * @param masterMissn -- Journal MISSN
     */
    public void tagSubmitFeedback(Context context, String issuePII, String masterMissn) {
        if (context == null) {
            return;
        }
        // The bean is built with ISSN first, although this method takes the PII first.
        tagContentSubmitFeedback(context, new JournalAnalyticsBean(masterMissn, issuePII, "", ""));
    }

    /**
     * screen interface for tracking Feedback screen for multijournal
     *
     * @param context -- Activity context
     */
    public void tagMultiJournalFeedbackScreen(Context context) {
        if (context == null) {
            return;
        }
        super.resetJournalInfo();
        super.tagFeedbackScreen(context);
    }

    /**
     * screen interface for tracking Feedback screen for singleJournal
     *
     * @param context -- Activity context
     */
    public void tagSingleJournalFeedbackScreen(Context context, String issuePII, String masterMissn) {
        if (context == null) {
            return;
        }
        super.tagFeedbackScreen(context, new JournalAnalyticsBean(masterMissn, issuePII, "", ""));
    }

    /**
     * interface to tag screen view, when user navigates to notes screen from left nav
     *
     * @param context      -- Activity context
     * @param masterMissn  -- Journal MISSN
     * @param issuePII     -- Issue PII
     * @param issueVolume  -- Journal Volume
     * @param issueNumber  -- Journal Issue
     */
    public void tagSingleJournalNotesScreen(Context context, String masterMissn, String issuePII, String issueVolume, String issueNumber) {
        if (context == null) {
            return;
        }
        super.tagJournalNotesScreen(context, new JournalAnalyticsBean(masterMissn, issuePII, issueVolume, issueNumber));
    }

    /**
     * view interface to tag app content screen
     *
     * @param context       -- Activity context
     * @param contentType -- content type for tagging
     * @param articleInfo   -- ArticleInfo to fetch content details
     */
    public void tagArticleContent(Context context, ArticlePageNameAndType contentType, ArticleInfo articleInfo) {
        if (context == null) {
            return;
        }
        // This runs synchronously, with no lookup. The journal name is whatever the ArticleInfo
        // already holds, and the type is taken from the article instead of being forced to HTML.
        ArticleAnalyticsBean articleAnalyticsBean = super.getArticleAnalyticsBean(articleInfo);
        articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
        articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());
        articleAnalyticsBean.setArticleType(articleInfo.getType());
        super.tagArticleContentView(context, contentType, articleAnalyticsBean);
    }

    /**
     * view interface to track single journal aim and scope
     *
     * @param context - Activity context
     * @param journalDatabaseId -  journal databaseid
     */
    public void tagAimsAndScopeScreen(Context context, int journalDatabaseId) {
        // Only positive database ids are looked up. Zero and negative ids return without tagging.
        if (journalDatabaseId < 1 || context == null) {
            return;
        }

        // No subscribeOn is added here. The lookup runs on the new thread set inside
        // fetchJournalAnalyticsBean.
        fetchJournalAnalyticsBean(context, journalDatabaseId).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    // This resolves to the JournalAnalyticsBean overload, which checks the context
                    // again before the base call.
                    tagAimsAndScopeScreen(context, journalAnalyticsBean);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagAimsAndScopeScreen, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * view interface to track multi journal aim and scope
     *
     * @param context      -- Activity context
     * @param analyticsBean JournalAnalyticsBean
     */
    @Override
    public void tagAimsAndScopeScreen(Context context, JournalAnalyticsBean analyticsBean) {
        if (context == null) {
            return;
        }
        super.tagAimsAndScopeScreen(context, analyticsBean);
    }

    /**
     * view interface to track single journal editors board
     *
     * @param context - Activity context
     * @param journalDatabaseId -  journal databaseid
     */
    public void tagEditorsBoardScreen(Context context, int journalDatabaseId) {
        // Same id rule as aims and scope: ids below 1 are ignored.
        if (journalDatabaseId < 1 || context == null) {
            return;
        }

        // Same threading as aims and scope: there is no outer subscribeOn, and the callback runs
        // on a computation thread.
        fetchJournalAnalyticsBean(context, journalDatabaseId).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    tagEditorsBoardScreen(context, journalAnalyticsBean);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagAimsAndScopeScreen, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    @Override
    public void tagEditorsBoardScreen(Context context, JournalAnalyticsBean analyticsBean) {
        if (context == null) {
            return;
        }
        super.tagEditorsBoardScreen(context, analyticsBean);
    }

    /**
     * interface to tag T&C screen for multi journal.
     *
     * @param context - Activity context
     */
    public void tagMultiJournalTermsAndConditionScreen(Context context) {
        if (context == null) {
            return;
        }
        // Reset comes before the tag, as on the other multi-journal screens.
        super.resetJournalInfo();
        super.tagTermsAndConditionScreen(context);
    }

    /**
     * interface to tag T&C screen for Single journal.
     *
     * @param context     -- Activity context
     * @param issuePII    -- Issue PII
     * @param masterMissn -- Journal MISSN
     */
    public void tagSingleJournalTermsAndConditionScreen(Context context, String issuePII, String masterMissn) {
        if (context == null) {
            return;
        }
        // The method takes PII before ISSN, and the bean takes the ISSN first.
        super.tagTermsAndConditionScreen(context, new JournalAnalyticsBean(masterMissn, issuePII, "", ""));
    }

    /**
     * Interface to tag when user taps on author name expand/collapse arrow
     *
     * @param context -- Activity context
     */
    public void tagArticleAuthorExpandCollapse(Context context, ArticleInfo articleInfo) {
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || (context == null)) {
            return;
        }

        // The caller's article type is overwritten with HTML before the lookup.
        articleInfo.setType(context.getString(R.string.content_value_format_html));

        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
                    @Override
                    public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                        try {
                            articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                            ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                            articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                            articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());

                            tagContentArticleAuthorExpandCollapse(context, articleAnalyticsBean);
                        } finally {
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable exception) {
                        Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                                "tagArticleDelete, " + exception.getMessage(), exception);
                        dispose();
                    }
                });
    }

    public void tagLoginAccountSelected(Context context, String journalIssn) {
        if (StringUtils.isBlank(journalIssn) || (context == null)) {
            return;
        }

        fetchJournalAnalyticsBean(context, journalIssn).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    // The tag is sent only once the ISSN lookup succeeds, with the looked-up bean.
                    tagLoginAccountSelected(context, journalAnalyticsBean);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagLoginAccountSelected, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    public void tagArticleDelete(Context context, ArticleInfo articleInfo) {
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || (context == null)) {
            return;
        }

        // The caller's article type is set to HTML before the lookup. The issue and volume come
        // from the article.
        articleInfo.setType(context.getString(R.string.content_value_format_html));

        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
                    @Override
                    public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                        try {
                            articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                            ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                            articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                            articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());

                            tagContentDelete(context, articleAnalyticsBean);
                        } finally {
                            dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable exception) {
                        Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                                "tagArticleDelete, " + exception.getMessage(), exception);
                        dispose();
                    }
                });
    }

    /**
     * Interface for tracking article download action
     *
     * @param context     -- Activity Context
     * @param articleInfo -- ArticleInfo details
     */
    public void tagArticleDownload(Context context, ArticleInfo articleInfo) {
        if (context == null) {
            return;
        }
        // This is synchronous. No lookup runs, so the journal name is whatever the ArticleInfo
        // holds.
        super.tagArticleDownload(context, getArticleAnalyticsBean(articleInfo));
    }

    /**
     * Interface for tracking article download action
     *
     * @param context      -- Activity Context
     * @param masterIssn   -- Journal issn
     * @param issuePii   -- Issue PII
     * @param articlePii   -- Article PII
     */
    public void tagArticleDownload(Context context, String masterIssn, String issuePii, String articlePii) {
        // All three identifiers must be non-blank, because the article is loaded by PII within
        // that journal and issue.
        if (StringUtils.isBlank(masterIssn) || StringUtils.isBlank(issuePii) ||
                StringUtils.isBlank(articlePii) || (context == null)) {
            return;
        }

        // There are two asynchronous steps. The article details are loaded on a new thread, then
        // the private overload runs the journal lookup, so the tag arrives only after both
        // succeed. A null ArticleInfo from the helper ends in onError.
        Single.fromCallable(() -> new ArticleHelper().getArticleInfoDetailsForAnalytics(context, articlePii, masterIssn, issuePii))
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .subscribe(new DisposableSingleObserver<ArticleInfo>() {
                    @Override
                    public void onSuccess(ArticleInfo articleInfo) {
                        // The loaded article's type is forced to HTML before it is tagged.
                        articleInfo.setType(context.getString(R.string.content_value_format_html));
                        if (StringUtils.isBlank(issuePii)) {
                            tagArticleDownload(context, masterIssn, articleInfo);
                        } else {
                            // The issue PII from this call is written into the loaded article
                            // before the private overload builds the bean from it.
                            articleInfo.setIssuePII(issuePii);
                            tagArticleDownload(context, masterIssn, issuePii, articleInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable exception) {
                        Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on tagArticleDownload, " +
                                exception.getMessage(), exception);
                        dispose();
                    }
                });
    }

    /**
     * Interface for tracking external links
     *
     * @param context         -- Activity Context
     * @param masterIssn      -- Journal issn
     * @param destinationUrl  -- Destination url
     * @param linkName        -- Link Name
     * @param playMediaAction -- Action of the media
     */
    public void tagExternalLink(Context context, String masterIssn, String destinationUrl, String linkName, String playMediaAction) {
        if (context == null) {
            return;
        }
        // ExternalLinkBean takes the destination URL first, then the link name.
        ExternalLinkBean externalLinkBean = new ExternalLinkBean(destinationUrl, linkName);
        // Only this overload sets the media play action. The four-argument version leaves it
        // unset.
        externalLinkBean.setMediaPlayAction(playMediaAction);
        // With a blank ISSN the link is tagged at once, on the calling thread and without a
        // journal. Otherwise the ISSN is set on the bean and the tag waits for the lookup, which
        // must succeed for the tag to go out.
        if (StringUtils.isBlank(masterIssn)) {
            tagContentExternalLink(context, externalLinkBean);
        } else {
            externalLinkBean.setJournalIssn(masterIssn);
            fetchJournalAnalyticsBean(context, masterIssn).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
                @Override
                public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                    try {
                        tagContentExternalLink(context, externalLinkBean);
                    } finally {
                        dispose();
                    }
                }

                @Override
                public void onError(Throwable exception) {
                    Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                            "tagExternalLink, " + exception.getMessage(), exception);
                    dispose();
                }
            });
        }
    }

    /**
     * Interface for tracking external links
     *
     * @param context        -- Activity Context
     * @param masterIssn     -- Journal issn
     * @param destinationUrl -- Destination url
     * @param linkName       -- Link Name
     */
    public void tagExternalLink(Context context, String masterIssn, String destinationUrl, String linkName) {
        if (context == null) {
            return;
        }
        ExternalLinkBean externalLinkBean = new ExternalLinkBean(destinationUrl, linkName);
        // Same branching as the media overload: no ISSN means an immediate tag, and an ISSN means
        // the tag waits for a successful lookup.
        if (StringUtils.isBlank(masterIssn)) {
            tagContentExternalLink(context, externalLinkBean);
        } else {
            externalLinkBean.setJournalIssn(masterIssn);
            fetchJournalAnalyticsBean(context, masterIssn).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
                @Override
                public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                    try {
                        tagContentExternalLink(context, externalLinkBean);
                    } finally {
                        dispose();
                    }
                }

                @Override
                public void onError(Throwable exception) {
                    Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                            "tagExternalLink, " + exception.getMessage(), exception);
                    dispose();
                }
            });
        }
    }

    /**
     * Interface for tagging Single Journal - Reading List screen
     *
     * @param context -- Activity Context
     * @param masterIssn --journal MISSN
     * @param issuePii  -- journal issue PII
     */
    public void tagSingleJournalReadingList(Context context, String masterIssn, String issuePii) {
        if (context == null) {
            return;
        }
        // Here masterIssn comes first in both the method and the bean.
        super.tagSingleJournalBookmarkScreen(context, new JournalAnalyticsBean(masterIssn, issuePii, "", ""));
    }

    /**
     * Interface for tagging Multi Journal - Reading List screen
     *
     * @param context -- Activity Context
     */
    public void tagMultiJournalReadingList(Context context) {
        if (context == null) {
            return;
        }
        // Reset comes before the reading list tag, as on the other multi-journal screens.
        super.resetJournalInfo();
        super.tagMultiJournalBookmarkScreen(context);
    }

    /**
     * Interface to tag when user adds an article to the reading list.
     *
     * @param context -- Activity Context
     */
    public void tagAddToReadingList(Context context, ArticleInfo articleInfo) {
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || context == null) {
            return;
        }
        // articleInfo must not be null, and its ISSN must be non-blank. The type is forced to HTML
        // before the lookup.
        articleInfo.setType(context.getString(R.string.content_value_format_html));
        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN()).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                    ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                    articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                    articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());
                    // true marks an addition. tagRemoveFromReadingList passes false to the same
                    // base method.
                    tagContentAddRemoveReadingList(context, articleAnalyticsBean, true);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagAddToReadingList, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Interface to tag when user removes an article from the reading list.
     *
     * @param context -- Activity Context
     */
    public void tagRemoveFromReadingList(Context context, ArticleInfo articleInfo) {
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || context == null) {
            return;
        }
        articleInfo.setType(context.getString(R.string.content_value_format_html));
        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN()).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                    ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                    articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                    articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());
                    // false marks a removal from the reading list.
                    tagContentAddRemoveReadingList(context, articleAnalyticsBean, false);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagRemoveFromReadingList, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Interface to tag drawer Add Note icon click.
     *
     * @param context -- Activity Context
     */
    public void tagAddNote(Context context, ArticleInfo articleInfo) {
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || context == null) {
            return;
        }
        articleInfo.setType(context.getString(R.string.content_value_format_html));
        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN()).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                    ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                    articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                    articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());
                    tagContentAddNoteToArticle(context, articleAnalyticsBean);

                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagAddNote, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Interface to tag drawer Delete Note icon click.
     *
     * @param context -- Activity Context
     */
    public void tagDeleteNote(Context context, ArticleInfo articleInfo) {
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || context == null) {
            return;
        }
        articleInfo.setType(context.getString(R.string.content_value_format_html));
        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN()).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                    ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                    articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                    articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());
                    tagContentDeleteArticleNote(context, articleAnalyticsBean);

                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagDeleteNote, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Interface to tag when user e-mails a note.
     *
     * @param context -- Activity Context
     */
    public void tagEmailNote(Context context, ArticleInfo articleInfo) {
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || context == null) {
            return;
        }
        articleInfo.setType(context.getString(R.string.content_value_format_html));
        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN()).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                    ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                    articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                    articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());
                    tagContentEmailNote(context, articleAnalyticsBean);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagEmailNote, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Interface to tag when user shares an article.
     *
     * @param context -- Activity Context
     */
    public void tagShareArticle(Context context, ArticleInfo articleInfo) {
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || context == null) {
            return;
        }
        // Unlike the other article tags, this keeps a type already on the article. HTML is only
        // the default when the type is blank.
        if (StringUtils.isBlank(articleInfo.getType())) {
            articleInfo.setType(context.getString(R.string.content_value_format_html));
        }
        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN()).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                    ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                    articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                    articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());
                    tagContentShareArticle(context, articleAnalyticsBean);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagShareArticle, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Interface to tag when user opens a reference link.
     *
     * @param context -- Activity Context
     */
    public void tagReferenceLinkB(Context context, ArticleInfo articleInfo) {
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || context == null) {
            return;
        }
        // Same flow as the other article actions: force the HTML type, look up the journal name,
        // then tag with the article's issue and volume.
        articleInfo.setType(context.getString(R.string.content_value_format_html));
        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN()).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                    ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                    articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                    articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());
                    tagContentReferenceLink(context, articleAnalyticsBean);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagReferenceLinkB, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Interface to tag when user navigates to the next article.
     *
     * @param context -- Activity Context
     */
    public void tagNavigateToNextArticle(Context context, ArticleInfo articleInfo) {
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || context == null) {
            return;
        }
        articleInfo.setType(context.getString(R.string.content_value_format_html));
        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN()).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                    ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                    articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                    articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());
                    // 2 marks navigation to the next article
                    tagContentNextPrevArticle(context, articleAnalyticsBean, 2);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagNavigateToNextArticle, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Interface to tag when user navigates to the previous article.
     *
     * @param context -- Activity Context
     */
    public void tagNavigateToPrevArticle(Context context, ArticleInfo articleInfo) {
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || context == null) {
            return;
        }
        articleInfo.setType(context.getString(R.string.content_value_format_html));
        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN()).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                    ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                    articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                    articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());
                    // 1 marks navigation to the previous article
                    tagContentNextPrevArticle(context, articleAnalyticsBean, 1);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagNavigateToPrevArticle, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    /**
     * Interface to tag a content innovation used on an article.
     *
     * @param context           -- Activity Context
     * @param articleInfo       -- ArticleInfo details
     * @param contentInnovation -- content innovation name
     */
    public void tagContentInnovation(Context context, ArticleInfo articleInfo, String contentInnovation) {
        if (StringUtils.isBlank(articleInfo.getJournalISSN()) || context == null) {
            return;
        }
        articleInfo.setType(context.getString(R.string.content_value_format_html));
        fetchJournalAnalyticsBean(context, articleInfo.getJournalISSN()).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.computation()).subscribe(new DisposableSingleObserver<JournalAnalyticsBean>() {
            @Override
            public void onSuccess(JournalAnalyticsBean journalAnalyticsBean) {
                try {
                    articleInfo.setJournalName(journalAnalyticsBean.getJournalName());
                    ArticleAnalyticsBean articleAnalyticsBean = getArticleAnalyticsBean(articleInfo);
                    articleAnalyticsBean.setIssueNo(articleInfo.getIssueNo());
                    articleAnalyticsBean.setIssueVolNo(articleInfo.getIssueVol());
                    // The innovation name comes from the caller and is set on the bean after the
                    // issue fields, just before tagging.
                    articleAnalyticsBean.setContentInnovationName(contentInnovation);
                    tagContentInnovation(context, articleAnalyticsBean);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable exception) {
                Log.e(AnalyticsManager.class.getSimpleName(), "Rx error on " +
                        "tagContentInnovation, " + exception.getMessage(), exception);
                dispose();
            }
        });
    }

    public void tagSingleJournalSupportScreen(Context context, String issuePii, String masterIssn) {
        if (context == null) {
            return;
        }
        // This method takes issuePii before masterIssn, and the bean takes the ISSN first.
        super.tagSupportScreen(context, new JournalAnalyticsBean(masterIssn, issuePii, "", ""));
    }

    public void tagMultiJournalSupportScreen(Context context) {
        if (context == null) {
            return;
        }
        super.resetJournalInfo();
        super.tagSupportScreen(context);
    }

    public void tagMultiJournalFaqScreen(Context context) {
        if (context == null) {
            return;
        }
        // Reset comes before the FAQ tag. The single-journal variant below passes journal info
        // explicitly instead.
        super.resetJournalInfo();
        super.tagFaqScreen(context);
    }

    public void tagSingleJournalFaqScreen(Context context, String issuePii, String masterIssn) {
        if (context == null) {
            return;
        }
        super.tagFaqScreen(context, new JournalAnalyticsBean(masterIssn, issuePii, "", ""));
    }

    public void tagMultiJournalExploreScreen(Context context) {
        if (context == null) {
            return;
        }
        // The explore screen uses the multi-journal reset, as the home screen does, rather than
        // resetJournalInfo.
        super.resetForMultiJournal(context);
        super.tagExploreScreen(context);
    }

    public void tagSingleJournalExploreScreen(Context context, String masterIssn, String issuePii) {
        if (context == null) {
            return;
        }
        super.tagExploreScreen(context, new JournalAnalyticsBean(masterIssn, issuePii, "", ""));
    }

    @Override
    public void tagMultiJournalNotesScreen(Context context) {
        super.resetJournalInfo();
        super.tagMultiJournalNotesScreen(context);
    }

}
