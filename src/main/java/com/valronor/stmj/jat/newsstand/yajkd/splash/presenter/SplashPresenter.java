/*
 * Drives the splash start-up sequence for the activity passed in as the context, mostly by handing
 * work to RxJava Singles and Completables and reporting back through observers the activity
 * supplies. initializeApp starts log saving and a background copy of the notes scripts. It then
 * either fetches app metadata when online or, when offline, loads theme data and goes straight to
 * reading journal data from the database. The activity's observers call back into
 * handleAppMetadataSuccessResponse, performBackgroundOperations and the database loaders, and the
 * journal result ends in navigateToHomeScreen. The permission methods form a separate path: a
 * custom dialog, then a system request with code 1, then isAllPermissionGranted on the result.
 */
package com.valronor.stmj.jat.newsstand.yajkd.splash.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.LoginIpAccessController;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.AppDataResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.model.JournalSplashModel;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.onboarding.model.IntroScreenNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.onboarding.view.IntroActivity;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.splash.view.SplashActivity;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.utils.ApiUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.LogUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * All the business logic handling for {@link SplashActivity}
 */
public class SplashPresenter {

    /**
     * Timeout in milliseconds for the database journal load. With 5000, a load that has not
     * finished after five seconds reaches the observer as an error instead of a result. It is
     * public because the activity passes it back in on its metadata error path.
     */
    public long SPLASH_DELAY = 5000;
    /**
     * Held as given. requestForPermission casts it to SplashActivity and the dialogs are built on
     * it, so it must be that activity, while long-lived services are given its application
     * context.
     */
    private Context mContext;

    public SplashPresenter(Context mContext) {
        this.mContext = mContext;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void copyNotesJavaScript() {
        // The folder path is resolved before the SD card check, and nothing is created or copied
        // when no card is present.
        File notes_js = DownloadUtils.getPathFolderNotes(mContext);
        if (!AppUtils.isSDCardPresent()) {
            return;
        }
        // The boolean from mkdirs is not checked, hence the suppression above; copying proceeds
        // either way.
        notes_js.mkdirs();
        AppUtils.copyFileOrDirectory(mContext, "notes_js");
    }

    private void handleNetworkOperations() {
        AppUtils.handleNetworkOperations(mContext.getApplicationContext());
        ContentDownloadHelper.getInstance().handleJournalsBrandingImagesDownload(mContext.getApplicationContext());
    }

    private void processAppMetadataCallBasedOnNetworkAvailability(View view, SingleObserver<AppDataResponseBean> mAppMetaDataObserver, SingleObserver<JournalSplashModel> mJournalIssueDataObserver) {
        // Online, the metadata result is delivered on the main thread to the activity's observer,
        // whose success and error handlers both go on to the database loads. Offline, the metadata
        // step is skipped entirely and the journal load starts right after the warning snackbar.
        if (AppUtils.checkNetwork(mContext.getApplicationContext())) {
            ContentServiceFactory.getAppMetadataService()
                    .process(mContext.getApplicationContext())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mAppMetaDataObserver);
        } else {
            // Loading theme data
            ThemeHelper.getInstance().loadThemeData(mContext);
            // If network is not available then internet connection issue is displayed
            UIUtils.showSnackBar(mContext, view, R.string.error_check_your_connection, Snackbar.LENGTH_SHORT);
            processJournalAndIssueDataFromDb(SPLASH_DELAY, TimeUnit.MILLISECONDS, mJournalIssueDataObserver);
        }
    }

    private void startSavingLogsOfApplication() {
        // A null context skips log saving instead of throwing.
        if (mContext == null)
            return;

      /*
       ** Save logs
       */
        LogUtils.getInstance().saveLogsInFile(mContext.getApplicationContext());
    }

    public void callLoginIpAccessControllerToStartTimerForAccessCheck() {
        // This method will check validity of the access periodically
        LoginIpAccessController.getInstance().checkAccessOnInterval(mContext.getApplicationContext());
    }

    public void displayCustomPermissionDialog(Context context, SingleObserver<Boolean> mPermissionObserver) {

        // The builder uses the stored context while inflation uses the argument.
        // setCancelable(false) below means only the two buttons can close the dialog.
        AlertDialog.Builder mDialog = (new AlertDialog.Builder(mContext, R.style.AppThemeAlertDialog));
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_custom_splash_permission_dialog, null);

        TextView tvContent = (TextView) layout.findViewById(R.id.tvSplashPermissionText);
        ImageView ivDialogImage = (ImageView) layout.findViewById(R.id.ivSplashPermissionDialog);
        Button btnOk = (Button) layout.findViewById(R.id.btnPermissionAllow);
        Button btnCancel = (Button) layout.findViewById(R.id.btnPermissionDeny);

        mDialog.setCancelable(false);
        mDialog.setView(layout);

        final AlertDialog dialog = mDialog.create();

        String APP_NAME = mContext.getString(R.string.app_name);
        String permission_text = mContext.getString(R.string.permission_request_message_external_storage, APP_NAME);

        // When the lower-cased app name begins with the text of permission_app_name_start_the, the
        // alternate message string is used and the name is formatted into that wording instead.
        if (APP_NAME.toLowerCase().startsWith(mContext.getString(R.string.permission_app_name_start_the))) {
            permission_text = mContext.getString(R.string.permission_request_message_external_storage_without_the, APP_NAME);
        }

        tvContent.setText(permission_text);
        ivDialogImage.setImageResource(R.drawable.brand_logo_phone);

        // Each button dismisses the dialog first, then emits a single value to the observer: true
        // to go on to the system permission request, false so the caller can decline.
        btnOk.setOnClickListener((v) -> {
            dialog.dismiss();
            Single.just(true).subscribe(mPermissionObserver);
        });
        btnCancel.setOnClickListener((v) -> {
            dialog.dismiss();
            Single.just(false).subscribe(mPermissionObserver);
        });
        dialog.show();
    }

    public void displayErrorMessage(String errorMessage, View rootView, SingleObserver<Boolean> mOnSnackBarActionClickViewObserver) {
        // The snackbar stays until acted on because of LENGTH_INDEFINITE. The OK action reports
        // through the given observer, which the activity uses to finish.
        UIUtils.showSnackBarWithAction(mContext.getApplicationContext(),
                rootView,
                errorMessage,
                Snackbar.LENGTH_INDEFINITE,
                UIUtils.getHexStringColor(mContext, android.R.color.darker_gray),
                mContext.getString(R.string.ok),
                UIUtils.getHexStringColor(mContext, R.color.colorAccent),
                mOnSnackBarActionClickViewObserver);
    }

    /**
     * All eight ad slot values are written to shared preferences for later screens, but only the
     * two splash banner values are used to show an ad here.
     */
    public void handleAdData(LinearLayout adAreaView, AppAdsConfigModel appAdsConfigModel) {
        // Store Ad configuration data in SharedPreferences for using in next time
        JBSMSharedPreference.INSTANCE.saveAppLevelAdsPreferenceData(mContext.getApplicationContext(),
                appAdsConfigModel.getMultiJournalFullPagePortraitAdIpad(),
                appAdsConfigModel.getMultiJournalFullPageLandscapeAdIpad(),
                appAdsConfigModel.getMultiJournalFullPagePortraitAdIphone5(),
                appAdsConfigModel.getMultiJournalFullPagePortraitAdIphone4(),
                appAdsConfigModel.getMultiJournalBannerPortraitAdIphone(),
                appAdsConfigModel.getMultiJournalBannerPortraitAdIpad(),
                appAdsConfigModel.getBannerPortraitSplashScreenAdIpad(),
                appAdsConfigModel.getBannerPortraitSplashScreenAdIphone());

        AppUtils.displaySplashAdView(mContext, adAreaView, AppUtils.getPublisherAdview(mContext), AdDetail.AdLevel.AD_LEVEL_APP, appAdsConfigModel.getBannerPortraitSplashScreenAdIphone(), appAdsConfigModel.getBannerPortraitSplashScreenAdIpad());
    }

    /**
     * First the ads config read starts, then the journal read under the SPLASH_DELAY timeout, then
     * the network and branding downloads and the support service. The two reads run on io threads
     * and return on the main thread independently of each other.
     */
    public void handleAppMetadataSuccessResponse(SingleObserver<JournalSplashModel> mJournalIssueDataObserver, SingleObserver<AppAdsConfigModel> mAppAdsConfigObserver) {
        processSplashConfigDataFromDb(mAppAdsConfigObserver);

        processJournalAndIssueDataFromDb(SPLASH_DELAY, TimeUnit.MILLISECONDS, mJournalIssueDataObserver);

        handleNetworkOperations();
        ContentServiceFactory.getSupportService().process(mContext.getApplicationContext());
    }

    public void initializeApp(View view, SingleObserver<AppDataResponseBean> mAppMetaDataObserver, SingleObserver<JournalSplashModel> mJournalIssueDataObserver) {
        startSavingLogsOfApplication();
        // Copying runs on an io thread, so the metadata step below starts without waiting for it.
        Completable.fromAction(() -> copyNotesJavaScript())
                .subscribeOn(Schedulers.io()).subscribe(AppUtils.getEmptyObserver());
        processAppMetadataCallBasedOnNetworkAvailability(view, mAppMetaDataObserver, mJournalIssueDataObserver);
    }

    public boolean isAllPermissionGranted(int[] grantResults) {
        // Starts true and drops to false at the first non-granted result, which stops the loop. An
        // empty array yields true, which is why the activity also checks the length. For example,
        // {GRANTED, DENIED} gives false after two checks.
        boolean isAllPermissionGranted = true;
        for (int result : grantResults) {
            // Check if all permissions are granted
            if (result == PackageManager.PERMISSION_GRANTED) {
                isAllPermissionGranted = true;
            } else {
                // if permission is not granted then check again when user gives the permission
                isAllPermissionGranted = false;
                break;
            }
        }
        return isAllPermissionGranted;
    }

    public boolean isPermissionGrantedByUser() {
        // On versions where isVersionCodeAboveLollipop is false, this returns true without
        // checking storage permission.
        return !AppUtils.isVersionCodeAboveLollipop() || (AppUtils.isPermissionGrantedForExternalStorage(mContext.getApplicationContext()));
    }

    public void navigateToHomeScreen(JournalSplashModel model) {
        //If displayIntroScreen is set in shared preferences then we are showing IntroActivity
        if (JBSMSharedPreference.INSTANCE.isDisplayIntroScreen(mContext)) {
            Intent intent = new Intent(mContext, IntroActivity.class);
            intent.putExtra(mContext.getString(R.string.EXTRA_INTRO_SCREEN_NAVIGATION_MODEL), new IntroScreenNavigationModel(false, model.getJournalCount(), new JournalNavigationModel(model.getJournalIssn())));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        } else {
            Intent intent;
            // A count above one opens the multi-journal home, and one or less, including zero,
            // opens the single-journal home with that ISSN. For example, 3 journals go to the
            // multi-journal screen and 1 goes to the single-journal screen.
            if (model.getJournalCount() > 1) {
                intent = new Intent(mContext, MultiJournalHomeScreenActivity.class);
            } else {
                intent = new Intent(mContext, JournalHomeScreenActivity.class);
                intent.putExtra(mContext.getString(R.string.EXTRA_JOURNAL_NAVIGATION_MODEL), new JournalNavigationModel(model.getJournalIssn()));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mContext.startActivity(intent);
        }
    }

    public void performBackgroundOperations() {
        // The foreground APIs run at most once per setting of the flag. The flag is cleared right
        // after the call, so later launches skip them until it is set again.
        if (JBSMSharedPreference.INSTANCE.isRequiredToDoForegroundApiCallAppLaunch(mContext.getApplicationContext())) {
            //Perform foreground api call only if JBSMSharedPreference.INSTANCE.isRequiredToDoForegroundApiCallAppLaunch is true
            ApiUtils.callAppForegroundApis(mContext.getApplicationContext());
            //Disabling the foreground api call here by updating JBSMSharedPreference.INSTANCE.isRequiredToDoForegroundApiCallAppLaunch = false
            JBSMSharedPreference.INSTANCE.setRequiredToDoForegroundApiCallAppLaunch(mContext.getApplicationContext(), false);
        }

        //Background api for the OA license data
        ContentServiceFactory.getOALicenseService().process(mContext.getApplicationContext());
        // App-level image downloads run on an io thread without being awaited, so splash
        // navigation is not held up by them.
        Completable.fromAction(() -> ContentDownloadHelper.getInstance().startDownloadAppLevelImages(mContext))
                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }

    @SuppressWarnings("unchecked")
    public void processJournalAndIssueDataFromDb(long mSplashDelay, TimeUnit mMillisConstant, SingleObserver<JournalSplashModel> mJournalIssueDataObserver) {
        // Builds the splash model on an io thread and delivers it on the main thread. A load
        // longer than mSplashDelay becomes a timeout error for the observer, and the activity
        // shows an error snackbar on any error here.
        Single.fromCallable(() -> new JournalHelper().getJournalSplashModel(mContext.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .timeout(mSplashDelay, mMillisConstant)
                .subscribe(mJournalIssueDataObserver);
    }

    public void processSplashConfigDataFromDb(SingleObserver<AppAdsConfigModel> mAppAdsConfigObserver) {
        // Unlike the journal load this read has no timeout, so a slow read only delays the ad.
        Single.fromCallable(() -> DatabaseQueries.getAppAdsConfigModelList(mContext.getApplicationContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mAppAdsConfigObserver);
    }

    public void requestForPermission() {
        // Request code 1 must match the case handled in SplashActivity.onRequestPermissionsResult.
        // The cast fails unless the presenter was created with a SplashActivity.
        ActivityCompat.requestPermissions((SplashActivity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    public void startSplashTracking(boolean isResume) {
        // Passing true on resume also tags the splash view, while false is passed from onPause.
        if (isResume) {
            AnalyticsManager.getInstance().onResume();
            // Tracking Splash Screen
            AnalyticsManager.getInstance().tagSplash(mContext);
        } else {
            AnalyticsManager.getInstance().onPause();
        }


    }

    public void updateDirectoryForPreviousVersion() {
        // Runs as fire-and-forget on an io thread, started after journal data loads and before
        // navigation.
        Completable.fromAction(() -> AppUtils.updateDirectoryForPreviousVersions(mContext))
                .subscribeOn(Schedulers.io())
                .subscribe(AppUtils.getEmptyObserver());
    }
}
