/*
 * An intent service that prepares content for a deep link on a worker thread. The link's model
 * lists screen ids, and each one is sent in list order to its own handler method. A handler asks a
 * content service to fetch that screen's data, may start theme, branding and abstract downloads,
 * and may start a full-text download chain. That chain runs IP auth, then background login, then
 * an access check, then a download observer. After the last screen's handler finishes, the model
 * is posted to a static handler, which passes it to the notification callback carried in the
 * intent.
 */
package com.valronor.stmj.jat.newsstand.yajkd.deeplink.api;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.services.BaseIntentService;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IpUtils;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.LoginUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.MaybeObserver;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DeepLinkContentService extends BaseIntentService {
    /**
     * Intent extra keys and the action string shared by startDeepLinkContentService, which writes
     * them, and onHandleIntent, which reads them back.
     */
    public static final String EXTRA_DEEP_LINK_INFO_MODEL = "DeepLinkInfoModel";
    public static final String ACTION_DEEPLINK_CONTENT = "ActionDeepLinkContent";

    public static final String EXTRA_DEEP_LINK_NOTIFICATION_INTERFACE = "DeepLinkNotificationInterface";

    /**
     * Value of Message.what for the one message this service posts, which hands the finished model
     * to the notification callback.
     */
    private static final int HANDLE_MESSAGE_CALLBACK = 1;

    /**
     * Static, so it is reachable from the handler posting path. Each constructed service instance
     * replaces it with a handler tied to that instance.
     */
    private static ServiceHandler mServiceHandler;

    /**
     * Replaced on every handled intent with the callback from that intent, then read later by
     * ServiceHandler when the completion message arrives.
     */
    private IDeepLinkNotificationCallBack mIDeepLinkNotificationCallBack;

    /**
     * A static nested class holding only a weak reference, so a queued message does not keep the
     * service object reachable. Its no-argument Handler constructor binds it to the looper of the
     * thread that constructs the service, which Android does on the main thread.
     */
    private static class ServiceHandler extends Handler {
        private final WeakReference<DeepLinkContentService>
                deepLinkContentServiceWeakReference;

        ServiceHandler(DeepLinkContentService serviceInstance) {
            deepLinkContentServiceWeakReference = new WeakReference<>(serviceInstance);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the service has been collected, or no callback was supplied, the resulting null
            // dereference lands in this catch and is only printed, so no callback runs.
            try {
                DeepLinkContentService deepLinkContentService = deepLinkContentServiceWeakReference.get();

                switch (msg.what) {
                    case HANDLE_MESSAGE_CALLBACK:
                        // msg.obj is the same model instance that
                        // sendMessageToDisplayNotifications passed to obtainMessage, including any
                        // journal id filled in along the way.
                        DeepLinkInfoModel
                                deepLinkInfoModel = (DeepLinkInfoModel) msg.obj;
                        deepLinkContentService.mIDeepLinkNotificationCallBack.onComplete(deepLinkContentService.getApplicationContext(), deepLinkInfoModel);
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public DeepLinkContentService() {
        // The string is the name given to the base class; the constructor also re-points the
        // shared static handler at this instance.
        super("DeepLinkContentService");
        mServiceHandler = new ServiceHandler(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Paired with the ContextCompat.startForegroundService launch below, which on newer
        // Android requires a started service to enter the foreground promptly after creation.
        startForegroundService(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored without any callback.
        if (intent != null) {
            // The callback is taken before the action check, so an intent with another action
            // still replaces the stored callback.
            mIDeepLinkNotificationCallBack = (IDeepLinkNotificationCallBack) intent.getSerializableExtra(EXTRA_DEEP_LINK_NOTIFICATION_INTERFACE);
            final String action = intent.getAction();

            if (ACTION_DEEPLINK_CONTENT.equals(action)) {
                final DeepLinkInfoModel deepLinkInfoModel = intent.getParcelableExtra(EXTRA_DEEP_LINK_INFO_MODEL);
                handleActionDeepLinkContent(deepLinkInfoModel);
            }
        }
    }

    /**
     * The entry point for callers: it packs the model as a Parcelable and the callback as a
     * Serializable, so the callback implementation must be serializable.
     */
    public static void startDeepLinkContentService(Context context, DeepLinkInfoModel deepLinkInfoModel, IDeepLinkNotificationCallBack iDeepLinkNotificationCallBack) {
        Intent intent = new Intent(context, DeepLinkContentService.class);
        intent.setAction(ACTION_DEEPLINK_CONTENT);
        intent.putExtra(EXTRA_DEEP_LINK_INFO_MODEL, deepLinkInfoModel);
        intent.putExtra(EXTRA_DEEP_LINK_NOTIFICATION_INTERFACE, iDeepLinkNotificationCallBack);
        // ContextCompat uses startForegroundService on API 26 and above and plain startService
        // below.
        androidx.core.content.ContextCompat.startForegroundService(context, intent);
    }

    private void handleActionDeepLinkContent(DeepLinkInfoModel deepLinkInfoModel) {
        // A null model, or a null or empty screen list, does nothing and never reaches the
        // callback.
        if (deepLinkInfoModel != null && deepLinkInfoModel.getScreenIdList() != null && deepLinkInfoModel.getScreenIdList().size() >= 1) {
            try {
                // The index is passed along so that each handler can tell whether it is processing
                // the last screen, which is the only one allowed to post the completion message.
                for (int i = 0; i < deepLinkInfoModel.getScreenIdList().size(); i++) {
                    DeepLinkScreenId screenId = deepLinkInfoModel.getScreenIdList().get(i);
                    switch (screenId) {
                        case JOURNAL:
                            deepLinkToJournal(deepLinkInfoModel, i);
                            break;
                        case AIP:
                            deepLinkToAIP(deepLinkInfoModel, i);
                            break;
                        case ISSUE_TOC:
                            deepLinkToIssueToc(deepLinkInfoModel, i);
                            break;
                        case TOP_ARTICLES:
                            deepLinkToTopArticles(deepLinkInfoModel, i);
                            break;
                        case AIP_ARTICLE:
                            deepLinkToAIPArticle(deepLinkInfoModel, i);
                            break;
                        case ISSUE_ARTICLE:
                            deepLinkToIssueArticle(deepLinkInfoModel, i);
                            break;
                        case MEDICAL_ALERT_FEED_CENTRAL_JOURNAL:
                        case MEDICAL_ALERT_FEED_CENTRAL_APP:
                            deepLinkToMedicalAlert(deepLinkInfoModel, i);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * With a blank ISSN this reads the app-wide feed, keyed by the society name resource;
     * otherwise it reads the journal's feed. Unlike the other handlers it has no early return, so
     * it always reaches the completion step.
     */
    private void deepLinkToMedicalAlert(DeepLinkInfoModel deepLinkInfoModel, int screenPositionIndex) {
        if (StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())) {
            ContentServiceFactory.getFeedAppService().processForDeepLink(getApplicationContext(), getString(R.string.society_name), mMaybeObserver);
        } else {
            ContentServiceFactory.getFeedJournalService().processForDeepLink(getApplicationContext(), deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn(), mMaybeObserver);
        }
        sendMessageToDisplayNotifications(deepLinkInfoModel, screenPositionIndex);
    }

    /**
     * A blank ISSN returns before any work. If this was the last screen, the notification callback
     * is then never invoked.
     */
    private void deepLinkToJournal(DeepLinkInfoModel deepLinkInfoModel, int screenPositionIndex) {
        if (StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())) {
            return;
        }
        ContentServiceFactory.getJournalService().processForDeepLink(getApplicationContext(), deepLinkInfoModel.getJournalIssn());
        // A journal id of 0 is treated as unknown and resolved from the ISSN after processing, so
        // the callback receives a usable id. For example, an ISSN-only link with id 0 leaves here
        // carrying the id that JournalHelper looks up.
        if (deepLinkInfoModel.getJournalId() == 0) {
            deepLinkInfoModel.setJournalId(new JournalHelper().getJournalId(getApplicationContext(), deepLinkInfoModel.getJournalIssn()));
        }
        //Notify the callback so notifications can be displayed
        sendMessageToDisplayNotifications(deepLinkInfoModel, screenPositionIndex);
    }

    /**
     * The journal id is passed unchecked here, so a 0 from the link reaches the AIP article list
     * service as is.
     */
    private void deepLinkToAIP(DeepLinkInfoModel deepLinkInfoModel, int screenPositionIndex) {
        if (StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())) {
            return;
        }
        ContentServiceFactory.getAIPArticleListService().processForDeepLink(getApplicationContext(), deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn());
        sendMessageToDisplayNotifications(deepLinkInfoModel, screenPositionIndex);
    }

    /**
     * Needs both an ISSN and an issue PII. It fetches the issue's article list, starts theme and
     * branding downloads, and starts abstract downloads for the issue's articles.
     */
    private void deepLinkToIssueToc(DeepLinkInfoModel deepLinkInfoModel, int screenPositionIndex) {
        if (StringUtils.isBlank(deepLinkInfoModel.getJournalIssn()) || StringUtils.isBlank(deepLinkInfoModel.getIssuePii())) {
            return;
        }
        ContentServiceFactory.getIssueArticleListService().processForDeepLink(getApplicationContext(), deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn(), deepLinkInfoModel.getIssuePii());
        DownloadUtils.startDownloadThemesAndBrandingImages(getApplicationContext(), deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn());
        ContentDownloadHelper.getInstance().downloadIssueArticlesAbstract(getApplicationContext(), deepLinkInfoModel.getIssuePii(), deepLinkInfoModel.getJournalIssn());
        // The full-text download chain starts only when the link asks for a download and the
        // network meets the user's setting. It runs asynchronously, so the completion message
        // below can be sent before it finishes.
        if (shouldDownloadOccur(deepLinkInfoModel)) {
            verifyAccessToDownloadContent(deepLinkInfoModel);
        }
        sendMessageToDisplayNotifications(deepLinkInfoModel, screenPositionIndex);
    }

    private void deepLinkToTopArticles(DeepLinkInfoModel deepLinkInfoModel, int screenPositionIndex) {
        if (StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())) {
            return;
        }
        ContentServiceFactory.getTopArticlesService().processForDeepLink(getApplicationContext(), deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn(), deepLinkInfoModel.getIssuePii());
        sendMessageToDisplayNotifications(deepLinkInfoModel, screenPositionIndex);
    }

    /**
     * Needs an ISSN and an article id. An issue PII is not required, so a blank one may be passed
     * on to the abstract download.
     */
    private void deepLinkToAIPArticle(DeepLinkInfoModel deepLinkInfoModel, int screenPositionIndex) {
        if (StringUtils.isBlank(deepLinkInfoModel.getJournalIssn()) || StringUtils.isBlank(deepLinkInfoModel.getArticleInfoId())) {
            return;
        }
        ContentServiceFactory.getAIPArticleService().processForDeepLink(getApplicationContext(), deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn(), deepLinkInfoModel.getArticleInfoId());
        DownloadUtils.startDownloadThemesAndBrandingImages(getApplicationContext(), deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn());
        // This differs from the issue-article path's call only in the boolean argument, which is
        // false here and true there.
        DownloadUtils.startDownloadSelectedArticleAbstract(getApplicationContext(), false, deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn(), deepLinkInfoModel.getIssuePii(), deepLinkInfoModel.getArticleInfoId());
        if (shouldDownloadOccur(deepLinkInfoModel)) {
            verifyAccessToDownloadContent(deepLinkInfoModel);
        }
        sendMessageToDisplayNotifications(deepLinkInfoModel, screenPositionIndex);
    }

    /**
     * Needs an ISSN, an issue PII and an article id. Any blank value skips the whole screen,
     * including the completion step.
     */
    private void deepLinkToIssueArticle(DeepLinkInfoModel deepLinkInfoModel, int screenPositionIndex) {
        if (StringUtils.isBlank(deepLinkInfoModel.getJournalIssn()) || StringUtils.isBlank(deepLinkInfoModel.getIssuePii()) || StringUtils.isBlank(deepLinkInfoModel.getArticleInfoId())) {
            return;
        }
        ContentServiceFactory.getIssueArticleService().processForDeepLink(getApplicationContext(), deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn(), deepLinkInfoModel.getIssuePii(), deepLinkInfoModel.getArticleInfoId());
        DownloadUtils.startDownloadThemesAndBrandingImages(getApplicationContext(), deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn());
        DownloadUtils.startDownloadSelectedArticleAbstract(getApplicationContext(), true, deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn(), deepLinkInfoModel.getIssuePii(), deepLinkInfoModel.getArticleInfoId());
        if (shouldDownloadOccur(deepLinkInfoModel)) {
            verifyAccessToDownloadContent(deepLinkInfoModel);
        }
        sendMessageToDisplayNotifications(deepLinkInfoModel, screenPositionIndex);
    }

    /**
     * Posts the message only for the last position. For a list of three screens, indexes 0 and 1
     * fail the check (3 != 1, 3 != 2) and index 2 passes (3 == 3). Exactly one message is posted
     * per intent, and only if the last screen gets this far.
     */
    private void sendMessageToDisplayNotifications(DeepLinkInfoModel deepLinkInfoModel, int screenPositionIndex) {
        if (deepLinkInfoModel.getScreenIdList().size() == screenPositionIndex + 1) {
            mServiceHandler.obtainMessage(HANDLE_MESSAGE_CALLBACK, deepLinkInfoModel)
                    .sendToTarget();
        }
    }

    /**
     * Check if the download needs to happen automatically or not
     * as per user settings
     */
    private boolean shouldDownloadOccur(DeepLinkInfoModel deepLinkInfoModel) {
        // Starts false so that a link without the download flag, or with no active network,
        // returns false.
        boolean canStartDownload = false;
        if (deepLinkInfoModel.isDownload()) {
            ConnectivityManager connManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connManager != null) {
                networkInfo = connManager.getActiveNetworkInfo();
            }
            if (networkInfo != null) {
                // With the wifi-only preference on, a mobile connection gives false. With the
                // preference off, any active network type gives true.
                if (JBSMSharedPreference.INSTANCE.getAutoDownloadWifiOnly(getApplicationContext()) && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    canStartDownload = false;
                } else {
                    canStartDownload = true;
                }
            } else {
                canStartDownload = false;
            }
        }
        return canStartDownload;
    }

    private void verifyAccessToDownloadContent(DeepLinkInfoModel deepLinkInfoModel) {
        doIpAuthCall(deepLinkInfoModel);
    }

    /**
     * The boolean result of IP auth is ignored, and both success and error go on to login, so the
     * access check runs whatever IP auth returned.
     */
    private void doIpAuthCall(DeepLinkInfoModel deepLinkInfoModel) {
        new IpUtils().performIpAuthInBackground(getApplicationContext(), new DisposableSingleObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                try {
                    // The finally block disposes the observer even if the login step throws.
                    doLoginCall(deepLinkInfoModel);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), "RxError on doIpAuthCallForIssueToc Call: " + e.getMessage(), e);
                doLoginCall(deepLinkInfoModel);
                dispose();
            }
        });
    }

    private void doLoginCall(DeepLinkInfoModel deepLinkInfoModel) {
        // As with IP auth, both outcomes go on to the access check. Access is then judged by
        // AccessController from whatever session state the login left.
        new LoginUtils().performBackgroundLoginForDeepLink(getApplicationContext(), deepLinkInfoModel.getJournalIssn(), new DisposableSingleObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                try {
                    callAccessControllerAfterIPLoginValidationForContentDownload(deepLinkInfoModel);
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), "RxError on doLoginCallForIssueToc Call: " + e.getMessage(), e);
                callAccessControllerAfterIPLoginValidationForContentDownload(deepLinkInfoModel);
                dispose();
            }
        });
    }

    /**
     * Branches on the model's single deep-link screen id, not on the list entry being processed.
     * Ids other than these three start no full-text download. The blocking check runs on a new
     * thread and its result is delivered on the computation scheduler.
     */
    private void callAccessControllerAfterIPLoginValidationForContentDownload(DeepLinkInfoModel deepLinkInfoModel) {
        if (deepLinkInfoModel.getDeepLinkScreenId() == DeepLinkScreenId.ISSUE_TOC) {
            getIssueAccessController(getApplicationContext(), deepLinkInfoModel)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.computation())
                    .subscribe(getIssueAccessControllerObserver(getApplicationContext()));
        } else if (deepLinkInfoModel.getDeepLinkScreenId() == DeepLinkScreenId.AIP_ARTICLE) {
            getAipArticleAccessController(getApplicationContext(), deepLinkInfoModel)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.computation())
                    .subscribe(getArticleAccessControllerObserver(getApplicationContext()));
        } else if (deepLinkInfoModel.getDeepLinkScreenId() == DeepLinkScreenId.ISSUE_ARTICLE) {
            getIssueArticleAccessController(getApplicationContext(), deepLinkInfoModel)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(Schedulers.computation())
                    .subscribe(getArticleAccessControllerObserver(getApplicationContext()));
        }
    }

    private Single<AccessParameters> getIssueArticleAccessController(final Context context, final DeepLinkInfoModel deepLinkInfoModel) {
        // The numeric journal id is turned into a string for AccessController, for example 123
        // becomes "123"; the observer later parses it back with Integer.parseInt.
        return Single.fromCallable(() -> AccessController.checkAccessForIssueArticle(context, String.valueOf(deepLinkInfoModel.getJournalId()),
                deepLinkInfoModel.getIssuePii(), deepLinkInfoModel.getArticleInfoId()));
    }

    private Single<AccessParameters> getAipArticleAccessController(final Context context, final DeepLinkInfoModel deepLinkInfoModel) {
        return Single.fromCallable(() -> AccessController.checkAccessForAipArticle(context, String.valueOf(deepLinkInfoModel.getJournalId()),
                deepLinkInfoModel.getArticleInfoId()));
    }

    private Single<AccessParameters> getIssueAccessController(final Context context, final DeepLinkInfoModel deepLinkInfoModel) {
        return Single.fromCallable(() -> AccessController.checkAccessForIssue(context, String.valueOf(deepLinkInfoModel.getJournalId()), deepLinkInfoModel.getIssuePii()));
    }

    private SingleObserver<AccessParameters> getArticleAccessControllerObserver(final Context context) {
        return new DisposableSingleObserver<AccessParameters>() {
            @Override
            public void onSuccess(AccessParameters accessParameters) {
                try {
                    // An article that is already downloading, queued or downloaded is left alone.
                    // Any other status moves on to the network and login checks before the
                    // full-text download starts.
                    switch (accessParameters.articleDownloadStatus) {
                        case DownloadConstants.DOWNLOADING:
                        case DownloadConstants.DOWNLOAD_QUEUE:
                            return;

                        case DownloadConstants.DOWNLOADED:
                            return;

                        default:
                            break;
                    }
                    // No connection, or an access result that needs a login, ends the path
                    // silently, with nothing reported to the user or the callback.
                    if (!AppUtils.checkNetwork(context)) {
                        return;
                    }
                    if (accessParameters.isLoginNeeded) {
                        return;
                    }
                    //Start download of article full text
                    ContentDownloadHelper.getInstance().startDownloadSelectedArticleFullText(getApplicationContext(), Integer.parseInt(accessParameters.journalId), accessParameters.journalISSN,
                            accessParameters.issuePii, accessParameters.articleInfoId
                    );
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), "RxError on AccessObserver Call: " + e.getMessage(), e);
                dispose();
            }
        };
    }

    private SingleObserver<AccessParameters> getIssueAccessControllerObserver(final Context context) {
        return new DisposableSingleObserver<AccessParameters>() {

            @Override
            public void onSuccess(AccessParameters accessParameters) {
                try {
                    // Mirrors the article observer, but switches on the issue's status and
                    // downloads the full text of every article in the issue instead of a single
                    // article.
                    switch (accessParameters.issueDownloadStatus) {
                        case DownloadConstants.DOWNLOADING:
                        case DownloadConstants.DOWNLOAD_QUEUE:
                            return;
                        case DownloadConstants.DOWNLOADED:
                            return;
                        default:
                            if (!AppUtils.checkNetwork(context)) {
                                return;
                            }
                            if (accessParameters.isLoginNeeded) {
                                return;
                            }
                            //Start download of Issue article full text
                            ContentDownloadHelper.getInstance().downloadAllArticlesFullTextForIssue(context, accessParameters.issuePii, accessParameters.journalISSN
                            );
                            break;
                    }
                } finally {
                    dispose();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors from the access check are only logged; no download starts and the
                // deep-link callback is unaffected.
                Log.e(getClass().getName(), "RxError on AccessObserver Call: " + e.getMessage(), e);
                dispose();
            }
        };
    }

    /**
     * The one observer shared by both medical-alert feed calls. The fetched list is not used here,
     * and every terminal event only disposes the observer.
     */
    private MaybeObserver<List<MedicalAlertCentralModel>> mMaybeObserver = new DisposableMaybeObserver<List<MedicalAlertCentralModel>>() {
        @Override
        public void onSuccess(List<MedicalAlertCentralModel> medicalAlertCentralModelList) {
            dispose();
        }

        @Override
        public void onError(Throwable e) {
            dispose();
        }

        @Override
        public void onComplete() {
            dispose();
        }
    };
}
