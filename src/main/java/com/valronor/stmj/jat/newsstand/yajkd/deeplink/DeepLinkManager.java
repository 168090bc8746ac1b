/*
 * Turns push bundles, URIs and reference links into DeepLinkInfoModel objects, asks
 * DeepLinkContentService to fetch their content, and builds the activity back stack that opens
 * that content. The parse methods, fetchInfo and getDeepLinkInfoForUsage fill the model, and
 * handleDeepLinkWsCall picks a screen-id list for each target. It then passes the model and a
 * stored callback to the service. getNavigationStackForDeepLink and navigateToDestination both
 * call getDeepLinkStackIntent, which first enriches the model from the database. It then stacks
 * multi-journal home, journal home and article detail intents, collapsing to a lone splash intent
 * when local content is missing. One shared instance from getInstance holds the callback between
 * calls.
 */
package com.valronor.stmj.jat.newsstand.yajkd.deeplink;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.model.AipNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.api.DeepLinkContentService;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkIntentModel;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.utils.ReferenceLinkFactory;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.model.TocTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.model.MostReadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.splash.view.SplashActivity;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DeepLinkManager {

    /**
     * Created lazily by getInstance and held in a static field, so the callback field below is
     * shared by every caller that uses getInstance.
     */
    private static DeepLinkManager mDeepLinkManager;
    /**
     * Set by handleDeepLinkWsCall just before dispatch and read by startDeepLinkContentService; a
     * later handleDeepLinkWsCall replaces it for every later service start.
     */
    private IDeepLinkNotificationCallBack mIDeepLinkNotificationCallBack;

    /**
     * Replaces whatever the stack holds with one splash intent, so a partly built stack (for
     * example multi-journal home plus journal home) is discarded rather than opened without its
     * content. The list must be non-null because add runs regardless of the check.
     */
    private void clearStackIntentsAndCreateSplashIntent(Context context, ArrayList<Intent> intentStack) {
        if (intentStack != null && !intentStack.isEmpty()) {
            intentStack.clear();
        }
        Intent intent = new Intent(context, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Marks the launch with a true boolean under the key_is_splash_launch_from_push string
        // resource key.
        intent.putExtra(context.getString(R.string.key_is_splash_launch_from_push), true);
        intentStack.add(intent);
    }

    /**
     * Adds the article detail intent on top of the stack with the info model as extra; that model
     * must already hold the ArticleDetailTransferModel set by
     * getIntentWithDataForPushDeepLinkSection.
     */
    private void createArticleDetailActivityIntent(Context context, DeepLinkInfoModel infoModel, ArrayList<Intent> intentStack, Intent intent) {
        // Every stack entry starts from the same base Intent, so cloning keeps setClass from
        // changing intents already added to the stack.
        Intent articleDetailIntent = (Intent) intent.clone();
        articleDetailIntent.setClass(context, ArticleDetailActivity.class);
        articleDetailIntent.putExtra(context.getString(R.string.EXTRA_DEEP_LINK_INFO), infoModel);
        intentStack.add(articleDetailIntent);
    }

    /**
     * Adds the journal home intent; the info model extra carries whichever navigation or transfer
     * model getIntentWithDataForPushDeepLinkSection set for the screen id.
     */
    private void createJournalIntent(Context context, DeepLinkInfoModel infoModel, ArrayList<Intent> intentStack, Intent intent) {
        Intent journalIntent = (Intent) intent.clone();
        journalIntent.setClass(context, JournalHomeScreenActivity.class);
        journalIntent.putExtra(context.getString(R.string.EXTRA_DEEP_LINK_INFO), infoModel);
        intentStack.add(journalIntent);
    }

    /**
     * Builds the bottom entry for multi-journal apps; its only call happens while the stack is
     * still empty.
     */
    private void createMultiJournalIntent(Context context, ArrayList<Intent> intentStack, DeepLinkInfoModel infoModel, Intent intent) {
        Intent multiJournalIntent = (Intent) intent.clone();
        multiJournalIntent.setClass(context, MultiJournalHomeScreenActivity.class);
        multiJournalIntent.putExtra(context.getString(R.string.EXTRA_DEEP_LINK_INFO), infoModel);
        // CLEAR_TASK asks Android to drop the task's existing activities so this home screen
        // becomes the root of the new stack.
        multiJournalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentStack.add(multiJournalIntent);
    }

    /**
     * Journal id and ISSN come from the parsed link, while journal name and AIP title come from
     * the database row.
     */
    private AipNavigationModel getAipNavigationModel(DeepLinkInfoModel infoModel, DeepLinkIntentModel deepLinkIntentModel) {
        return new AipNavigationModel(infoModel.getJournalId(), infoModel.getJournalIssn(), deepLinkIntentModel.getJournalName(), deepLinkIntentModel.getAipTitle());
    }

    /**
     * The returned array runs bottom to top: multi-journal home (multi-journal apps only), journal
     * home, then article detail when the article can be opened. Example: in a multi-journal app an
     * ISSUE_ARTICLE link whose issue is stored gives three intents; the same link in a
     * single-journal app gives journal home and article detail.
     */
    private Intent[] getDeepLinkStackIntent(Context context, boolean isMultiJournal, DeepLinkInfoModel deepLinkInfoModel) {

        Intent intentWithUrl;
        boolean isClearTaskSplashLaunch = false;
        ArrayList<Intent> intentStack = new ArrayList<>();
        // Must run before any create*Intent call, because it fills the models on deepLinkInfoModel
        // that those intents carry as an extra; it returns null when the lookup finds nothing or
        // throws.
        intentWithUrl = getIntentWithDataForPushDeepLinkSection(context, deepLinkInfoModel);
        if (isMultiJournal && intentWithUrl != null) {
            createMultiJournalIntent(context, intentStack, deepLinkInfoModel, intentWithUrl);
        }
        if (intentWithUrl != null) {
            // Screen ids with no case here, such as MEDICAL_ALERT_FEED_CENTRAL_APP, add no intent
            // of their own and do not set the splash fallback.
            switch (deepLinkInfoModel.getDeepLinkScreenId()) {
                case JOURNAL:
                case AIP:
                case USAGE:
                case TOP_ARTICLES:
                case MEDICAL_ALERT_FEED_CENTRAL_JOURNAL:
                    createJournalIntent(context, deepLinkInfoModel, intentStack, intentWithUrl);
                    break;
                case AIP_ARTICLE:
                    createJournalIntent(context, deepLinkInfoModel, intentStack, intentWithUrl);
                    ArticleHelper articleHelper = new ArticleHelper();
                    // AIP articles open only when the article is stored locally; otherwise the
                    // journal intent just added is discarded by the splash fallback.
                    if (articleHelper.isArticleExist(context, deepLinkInfoModel.getArticleInfoId())) {
                        createArticleDetailActivityIntent(context, deepLinkInfoModel, intentStack, intentWithUrl);
                    } else {
                        isClearTaskSplashLaunch = true;
                    }
                    break;
                case ISSUE_TOC:
                    createJournalIntent(context, deepLinkInfoModel, intentStack, intentWithUrl);
                    IssueHelper issueHelper = new IssueHelper();
                    // No separate activity is added for a TOC; the journal intent carries the
                    // TocTransferModel, and a missing local issue switches to the splash fallback.
                    if (!issueHelper.isIssueExist(context, deepLinkInfoModel.getIssuePii())) {
                        isClearTaskSplashLaunch = true;
                    }
                    break;
                case ISSUE_ARTICLE:
                    createJournalIntent(context, deepLinkInfoModel, intentStack, intentWithUrl);
                    IssueHelper issueHelper1 = new IssueHelper();
                    ArticleHelper articleHelper1 = new ArticleHelper();
                    // Either a stored issue or a stored article is enough to open article detail;
                    // the splash fallback applies only when both are missing.
                    if (issueHelper1.isIssueExist(context, deepLinkInfoModel.getIssuePii()) || articleHelper1.isArticleExist(context, deepLinkInfoModel.getArticleInfoId())) {
                        createArticleDetailActivityIntent(context, deepLinkInfoModel, intentStack, intentWithUrl);
                    } else {
                        isClearTaskSplashLaunch = true;
                    }
                    break;
            }
        } else {
            // A null base intent means the database lookup found nothing or threw, so no screen
            // can be built.
            isClearTaskSplashLaunch = true;
        }

        // Content is not available locally: fall back to launching the splash screen only
        if (intentWithUrl == null || isClearTaskSplashLaunch) {
            clearStackIntentsAndCreateSplashIntent(context, intentStack);
        }
        // The array keeps insertion order, which activity launching treats as back-stack order
        // with the last entry on top.
        return intentStack.toArray(new Intent[intentStack.size()]);
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static DeepLinkManager getInstance() {
        if (mDeepLinkManager == null) {
            mDeepLinkManager = new DeepLinkManager();
        }
        return mDeepLinkManager;
    }

    /**
     * Looks up journal and issue data for the link and stores screen-specific navigation models on
     * deepLinkInfoModel as a side effect. The returned Intent holds no data; it only serves as the
     * base that the create*Intent methods clone.
     */
    private Intent getIntentWithDataForPushDeepLinkSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        try {
            Intent newInternalIntent = new Intent();
            DeepLinkIntentModel deepLinkIntentModel = DatabaseQueries.getDeepLinkIntentModelWithJournalAndIssueData(context, deepLinkInfoModel);
            if (deepLinkIntentModel == null) {
                return null;
            }
            // Every successful lookup gets a JournalNavigationModel, which is all that JOURNAL,
            // USAGE and medical alert links receive, since nothing else is set for them below.
            deepLinkInfoModel.setJournalNavigationModel(new JournalNavigationModel(deepLinkInfoModel.getJournalIssn()));
            switch (deepLinkInfoModel.getDeepLinkScreenId()) {
                case AIP:
                    deepLinkInfoModel.setAipNavigationModel(getAipNavigationModel(deepLinkInfoModel, deepLinkIntentModel));
                    break;
                case AIP_ARTICLE:
                    deepLinkInfoModel.setAipNavigationModel(getAipNavigationModel(deepLinkInfoModel, deepLinkIntentModel));
                    List<String> articleNumberList = new ArrayList<>();
                    articleNumberList.add(deepLinkInfoModel.getArticleInfoId());
                    // AIP articles have no issue, so the issue PII argument is null; the article
                    // list holds just the one linked article id.
                    ArticleDetailTransferModel detailTransferModel = new ArticleDetailTransferModel(
                            2, 6,
                            deepLinkIntentModel.getIssueDisplayDate(),
                            deepLinkIntentModel.getJournalIssn(), null,
                            deepLinkInfoModel.getArticleInfoId(), articleNumberList);
                    deepLinkInfoModel.setArticleDetailTransferModel(detailTransferModel);
                    break;
                case TOP_ARTICLES:
                    MostReadNavigationModel mostReadNavigationModel = new MostReadNavigationModel(deepLinkInfoModel.getJournalId(), deepLinkInfoModel.getJournalIssn(), deepLinkIntentModel.getJournalName());
                    deepLinkInfoModel.setMostReadNavigationModel(mostReadNavigationModel);
                    break;
                case ISSUE_TOC:
                    deepLinkInfoModel.setTocTransferModel(getTocTransferModel(deepLinkInfoModel, deepLinkIntentModel));
                    break;
                case ISSUE_ARTICLE:
                    deepLinkInfoModel.setTocTransferModel(getTocTransferModel(deepLinkInfoModel, deepLinkIntentModel));
                    List<String> articleNoList = new ArrayList<>();
                    articleNoList.add(deepLinkInfoModel.getArticleInfoId());

                    // Unlike the AIP case, this passes the issue PII from the database row, and
                    // again wraps the single article id in a one-element list.
                    ArticleDetailTransferModel model = new ArticleDetailTransferModel(
                            2, 1,
                            deepLinkIntentModel.getIssueDisplayDate(),
                            deepLinkIntentModel.getJournalIssn(), deepLinkIntentModel.getIssuePii(),
                            deepLinkInfoModel.getArticleInfoId(), articleNoList);
                    deepLinkInfoModel.setArticleDetailTransferModel(model);
                    break;
                case JOURNAL:
                    break;
            }
            return newInternalIntent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Merges journal id and ISSN from the link with access type, colour code, journal type, issue
     * PII, display date, volume and issue number from the database row.
     */
    private TocTransferModel getTocTransferModel(DeepLinkInfoModel infoModel, DeepLinkIntentModel deepLinkIntentModel) {
        return new TocTransferModel(infoModel.getJournalId(), infoModel.getJournalIssn(), deepLinkIntentModel.getJournalAccessType(), deepLinkIntentModel.getJournalColorCode()
                , deepLinkIntentModel.getJournalType(), deepLinkIntentModel.getIssuePii(), deepLinkIntentModel.getIssueDisplayDate()
                , deepLinkIntentModel.getIssueVolNo(), deepLinkIntentModel.getIssueNo());
    }

    /**
     * Requests JOURNAL then AIP_ARTICLE content; with a blank ISSN nothing is started and the
     * screen-id list is left unset.
     */
    private void handleAipArticleSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        List<DeepLinkScreenId> screenIdList = new ArrayList<>();
        if (StringUtils.isNotBlank(deepLinkInfoModel.getJournalIssn())) {
            screenIdList.add(DeepLinkScreenId.JOURNAL);
            screenIdList.add(DeepLinkScreenId.AIP_ARTICLE);
            deepLinkInfoModel.setScreenIdList(screenIdList);
            startDeepLinkContentService(context, deepLinkInfoModel);
        }
    }

    /**
     * Same shape as the AIP article handler but requests the AIP listing; a blank ISSN means no
     * service start.
     */
    private void handleAipSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        List<DeepLinkScreenId> screenIdList = new ArrayList<>();
        if (StringUtils.isNotBlank(deepLinkInfoModel.getJournalIssn())) {
            screenIdList.add(DeepLinkScreenId.JOURNAL);
            screenIdList.add(DeepLinkScreenId.AIP);
            deepLinkInfoModel.setScreenIdList(screenIdList);
            startDeepLinkContentService(context, deepLinkInfoModel);
        }
    }

    /**
     * Dispatch for DEEPLINK content. Unlike handleReferenceLinkCall it also routes both medical
     * alert feed ids, while ids without a case, such as USAGE, start nothing.
     */
    private void handleDeepLinkCall(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        switch (deepLinkInfoModel.getDeepLinkScreenId()) {
            case AIP:
                handleAipSection(context, deepLinkInfoModel);
                break;
            case JOURNAL:
                handleJournalSection(context, deepLinkInfoModel);
                break;
            case MEDICAL_ALERT_FEED_CENTRAL_APP:
            case MEDICAL_ALERT_FEED_CENTRAL_JOURNAL:
                handleMedicalAlertSection(context, deepLinkInfoModel);
                break;
            case TOP_ARTICLES:
                handleTopArticleSection(context, deepLinkInfoModel);
                break;
            case AIP_ARTICLE:
                handleAipArticleSection(context, deepLinkInfoModel);
                break;
            case ISSUE_ARTICLE:
                handleIssueArticleSection(context, deepLinkInfoModel);
                break;
            case ISSUE_TOC:
                handleIssueTocSection(context, deepLinkInfoModel);
                break;
        }
    }

    /**
     * The only handler without an ISSN check: it always sets [JOURNAL, ISSUE_ARTICLE] and starts
     * the service, even when ISSN or issue PII is blank.
     */
    private void handleIssueArticleSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        List<DeepLinkScreenId> screenIdList = new ArrayList<>();
        screenIdList.add(DeepLinkScreenId.JOURNAL);
        screenIdList.add(DeepLinkScreenId.ISSUE_ARTICLE);
        deepLinkInfoModel.setScreenIdList(screenIdList);
        startDeepLinkContentService(context, deepLinkInfoModel);
    }

    private void handleIssueTocSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        List<DeepLinkScreenId> screenIdList = new ArrayList<>();
        // Both ISSN and issue PII must be non-blank; if either is missing, the request is skipped.
        if (StringUtils.isNotBlank(deepLinkInfoModel.getJournalIssn()) && StringUtils.isNotBlank(deepLinkInfoModel.getIssuePii())) {
            screenIdList.add(DeepLinkScreenId.JOURNAL);
            screenIdList.add(DeepLinkScreenId.ISSUE_TOC);
            deepLinkInfoModel.setScreenIdList(screenIdList);
            startDeepLinkContentService(context, deepLinkInfoModel);
        }
    }

    /**
     * Requests only the journal screen; a blank ISSN means no request.
     */
    private void handleJournalSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        if (StringUtils.isNotBlank(deepLinkInfoModel.getJournalIssn())) {
            List<DeepLinkScreenId> screenIdList = new ArrayList<>();
            screenIdList.add(DeepLinkScreenId.JOURNAL);
            deepLinkInfoModel.setScreenIdList(screenIdList);
            startDeepLinkContentService(context, deepLinkInfoModel);
        }
    }

    /**
     * Always starts the service. Example: a present ISSN gives [JOURNAL,
     * MEDICAL_ALERT_FEED_CENTRAL_JOURNAL], while a blank ISSN gives just
     * [MEDICAL_ALERT_FEED_CENTRAL_APP].
     */
    private void handleMedicalAlertSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        List<DeepLinkScreenId> deepLinkScreenIds = new ArrayList<>();
        if (StringUtils.isNotBlank(deepLinkInfoModel.getJournalIssn())) {
            deepLinkScreenIds.add(DeepLinkScreenId.JOURNAL);
            deepLinkScreenIds.add(DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_JOURNAL);
        } else {
            deepLinkScreenIds.add(DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP);
        }
        deepLinkInfoModel.setScreenIdList(deepLinkScreenIds);
        startDeepLinkContentService(context, deepLinkInfoModel);
    }

    /**
     * Dispatch for content that is not DEEPLINK; it has no medical alert or USAGE case, so those
     * ids start nothing on this path.
     */
    private void handleReferenceLinkCall(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        switch (deepLinkInfoModel.getDeepLinkScreenId()) {
            case JOURNAL:
                handleJournalSection(context, deepLinkInfoModel);
                break;
            case TOP_ARTICLES:
                handleTopArticleSection(context, deepLinkInfoModel);
                break;
            case AIP_ARTICLE:
                handleAipArticleSection(context, deepLinkInfoModel);
                break;
            case ISSUE_ARTICLE:
                handleIssueArticleSection(context, deepLinkInfoModel);
                break;
            case AIP:
                handleAipSection(context, deepLinkInfoModel);
                break;
            case ISSUE_TOC:
                handleIssueTocSection(context, deepLinkInfoModel);
                break;
        }
    }

    /**
     * Requests JOURNAL then TOP_ARTICLES content, but only when an ISSN is present.
     */
    private void handleTopArticleSection(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        List<DeepLinkScreenId> screenIdList = new ArrayList<>();
        if (StringUtils.isNotBlank(deepLinkInfoModel.getJournalIssn())) {
            screenIdList.add(DeepLinkScreenId.JOURNAL);
            screenIdList.add(DeepLinkScreenId.TOP_ARTICLES);
            deepLinkInfoModel.setScreenIdList(screenIdList);
            startDeepLinkContentService(context, deepLinkInfoModel);
        }
    }

    /**
     * Passes the stored callback, so handleDeepLinkWsCall must have set it first; every section
     * handler starts the service through here.
     */
    private void startDeepLinkContentService(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        DeepLinkContentService.startDeepLinkContentService(context, deepLinkInfoModel, mIDeepLinkNotificationCallBack);
    }

    /**
     * Builds a model from a parsed reference link, normalising each identifier with the same
     * formatter the parse methods use. A null link yields a model with no fields set; a non-null
     * link with a null screenId throws on getValue.
     */
    public DeepLinkInfoModel fetchInfo(ReferenceLink referenceLink, DeepLinkScreenId screenId) {
        DeepLinkInfoModel deepLinkInfoModel = new DeepLinkInfoModel();
        if (referenceLink != null) {
            deepLinkInfoModel.setIssuePii(AppUtils.getFormattedIssnIssueAndArticlePii(referenceLink.getIssuePii()));
            deepLinkInfoModel.setJournalIssn(AppUtils.getFormattedIssnIssueAndArticlePii(referenceLink.getJournalIssn()));
            deepLinkInfoModel.setArticleInfoId(AppUtils.getFormattedIssnIssueAndArticlePii(referenceLink.getArticlePii()));
            deepLinkInfoModel.setDeepLinkScreenId(screenId.getValue());
            deepLinkInfoModel.setDownload(false);
        }
        return deepLinkInfoModel;
    }

    /**
     * Builds a DEEPLINK model for the USAGE screen with only the ISSN set; the stack builder opens
     * it on the journal home screen, while handleDeepLinkWsCall has no USAGE case.
     */
    public DeepLinkInfoModel getDeepLinkInfoForUsage(String journalIssn) {
        DeepLinkInfoModel deepLinkInfoModel = new DeepLinkInfoModel();
        deepLinkInfoModel.setJournalIssn(journalIssn);
        deepLinkInfoModel.setContentType(ContentType.DEEPLINK.getValue());
        deepLinkInfoModel.setDeepLinkScreenId(DeepLinkScreenId.USAGE.getValue());
        return deepLinkInfoModel;
    }

    /**
     * Builds the same stack as navigateToDestination but wraps it for a later launch.
     * FLAG_UPDATE_CURRENT makes an existing pending intent with the same request code take the new
     * extras, so distinct request codes keep stacks apart.
     */
    public PendingIntent getNavigationStackForDeepLink(Context context, DeepLinkInfoModel deepLinkInfoModel, int requestCode) {
        boolean isMultiJournalApp = new JournalHelper().isMultiJournalApp(context);
        Intent[] intents = getDeepLinkStackIntent(context, isMultiJournalApp, deepLinkInfoModel);
        return PendingIntent.getActivities(context, requestCode, intents, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * A null model is ignored and leaves the previous callback in place. The callback is stored
     * before dispatch because every handler ends in startDeepLinkContentService, which reads it.
     */
    public void handleDeepLinkWsCall(Context context, DeepLinkInfoModel deepLinkInfoModel, IDeepLinkNotificationCallBack notificationCallBack) {
        if (deepLinkInfoModel != null) {
            this.mIDeepLinkNotificationCallBack = notificationCallBack;
            if (isDeepLink(deepLinkInfoModel)) {
                handleDeepLinkCall(context, deepLinkInfoModel);
            } else {
                handleReferenceLinkCall(context, deepLinkInfoModel);
            }
        }
    }

    /**
     * A null model counts as not a deep link.
     */
    public boolean isDeepLink(DeepLinkInfoModel deepLinkInfoModel) {
        return deepLinkInfoModel != null && deepLinkInfoModel.getContentType() == ContentType.DEEPLINK;
    }

    /**
     * Launches the stack right away, first intent at the bottom and last on top.
     */
    public void navigateToDestination(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        boolean isMultiJournalApp = new JournalHelper().isMultiJournalApp(context);
        Intent[] intents = getDeepLinkStackIntent(context, isMultiJournalApp, deepLinkInfoModel);
        context.startActivities(intents);
    }

    /**
     * Query keys are lower-cased before lookup, so the URI must use articlepii, issuepii and issn.
     * Example: ?articlepii=A&issn=B with no issuepii becomes an AIP_ARTICLE link; adding
     * issuepii=C makes it ISSUE_ARTICLE with issue PII C.
     */
    public DeepLinkInfoModel parseDeepLink(Uri intentData) {
        String issuePii = null;
        DeepLinkInfoModel deepLinkInfoModel = new DeepLinkInfoModel();
        deepLinkInfoModel.setArticleInfoId(AppUtils.getFormattedIssnIssueAndArticlePii(intentData.getQueryParameter("articlePii".toLowerCase())));
        issuePii = AppUtils.getFormattedIssnIssueAndArticlePii(intentData.getQueryParameter("issuePii".toLowerCase()));
        deepLinkInfoModel.setJournalIssn(AppUtils.getFormattedIssnIssueAndArticlePii(intentData.getQueryParameter("issn".toLowerCase())));
        deepLinkInfoModel.setContentType(ContentType.DEEPLINK.getValue());
        // A literal string null is treated like a missing issue PII, so such links also open as
        // AIP articles.
        if (StringUtils.isBlank(issuePii) || issuePii.equalsIgnoreCase("null")) {
            deepLinkInfoModel.setDeepLinkScreenId(DeepLinkScreenId.AIP_ARTICLE.getValue());
        } else {
            deepLinkInfoModel.setDeepLinkScreenId(DeepLinkScreenId.ISSUE_ARTICLE.getValue());
            deepLinkInfoModel.setIssuePii(issuePii);
        }
        deepLinkInfoModel.setViewInApp(true);
        return deepLinkInfoModel;
    }

    /**
     * A null bundle returns null rather than an empty model. Values are read with getString, so
     * numeric fields must arrive as strings, and Integer.parseInt throws NumberFormatException on
     * missing or non-numeric text.
     */
    public DeepLinkInfoModel parseDeepLink(Bundle bundle) {
        DeepLinkInfoModel deepLinkInfoModel = null;
        if (bundle != null) {
            deepLinkInfoModel = new DeepLinkInfoModel();
            deepLinkInfoModel.setArticleInfoId(AppUtils.getFormattedIssnIssueAndArticlePii(bundle.getString("articlePii")));
            deepLinkInfoModel.setIssuePii(AppUtils.getFormattedIssnIssueAndArticlePii(bundle.getString("issuePii")));
            deepLinkInfoModel.setJournalIssn(AppUtils.getFormattedIssnIssueAndArticlePii(bundle.getString("issn")));
            // Without a contentType key the type falls back to ContentType.ALERT.toString(), which
            // is the constant name ALERT, not its code 1.
            deepLinkInfoModel.setContentType(bundle.containsKey("contentType") ? bundle.getString("contentType") : ContentType.ALERT.toString());
            // The screen id stays unset unless screenId is present, even when screenIdOverride is.
            if (bundle.containsKey("screenId")) {
                // An override collapses to one of two medical alert ids: 7 stays
                // MEDICAL_ALERT_FEED_CENTRAL_APP, and any other number, for example 3, becomes
                // MEDICAL_ALERT_FEED_CENTRAL_JOURNAL (8); without an override the screenId text is
                // parsed as is.
                deepLinkInfoModel.setDeepLinkScreenId(bundle.containsKey("screenIdOverride")
                        ? Integer.parseInt(bundle.getString("screenIdOverride")) == DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP.getValue()
                        ? DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_APP.getValue() : DeepLinkScreenId.MEDICAL_ALERT_FEED_CENTRAL_JOURNAL.getValue()
                        : Integer.parseInt(bundle.getString("screenId")));
            }
            if (bundle.containsKey("download")) {
                // Boolean.parseBoolean yields true only for true in any letter case; any other
                // text, including null, yields false.
                deepLinkInfoModel.setDownload(Boolean.parseBoolean(bundle.getString("download")));
            }
        }
        return deepLinkInfoModel;
    }

    /**
     * Delegates entirely to ReferenceLinkFactory.createReferenceLink with the same arguments.
     */
    public ReferenceLink parseReferenceLink(Context mContext, Uri intentData, ReferenceLinkFactory.ReferenceLinkType linkType) {
        return ReferenceLinkFactory.createReferenceLink(mContext, intentData, linkType);
    }
}
