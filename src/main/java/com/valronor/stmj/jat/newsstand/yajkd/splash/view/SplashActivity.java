package com.valronor.stmj.jat.newsstand.yajkd.splash.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.AppDataResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.model.JournalSplashModel;
import com.valronor.stmj.jat.newsstand.yajkd.splash.presenter.SplashPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Splash screen Activity for displaying the branded image, getting all data of
 * all journal
 */
public class SplashActivity extends AppCompatActivity {


    @BindView(R.id.activity_splash_ll_loading_view)
    LinearLayout mLlLoadingView;
    @BindView(R.id.activity_splash_ll_ad_container)
    LinearLayout mLlAdContainer;
    @BindView(R.id.activity_splash_progressbar)
    ProgressBar mPbContentLoadingView;
    @BindView(R.id.activity_splash_branding_image)
    ImageView ivBrandingImage;

    /**
     * Holds every observer's subscription so onDestroy can dispose them. It must exist before
     * loadData, because onSubscribe adds to it.
     */
    private CompositeDisposable mCompositeDisposable;
    private SplashPresenter mPresenter;

    /**
     * Allow leads to the system permission request. Deny closes the splash screen with nothing
     * loaded.
     */
    private SingleObserver<Boolean> mPermissionObserver = new SingleObserver<Boolean>() {

        @Override
        public void onError(Throwable throwable) {
            Log.e(getClass().getName(), "RxError on mPermissionObserver in " + getClass().getSimpleName() + " : " + throwable.getMessage(), throwable);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(Boolean isUserProceed) {
            if (isUserProceed) {
                //Requesting permission if user proceed
                mPresenter.requestForPermission();
            } else {
                /*
                * Not proceeding further by calling finish()
                * */
                finish();
            }
        }
    };
    /**
     * This observer will help to handle response coming from AppDataMetadataService in case of
     * success or failure.
     */
    private SingleObserver<AppDataResponseBean> mAppMetaDataObserver = new SingleObserver<AppDataResponseBean>() {
        @Override
        public void onError(Throwable e) {
            // On failure the same database reads run as on success. The network downloads and the
            // support call are skipped.
            Log.e(getClass().getName(), "RxError on mAppMetaDataObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            //All data will be retrieved from local db and displayed in HomeScreen
            mPresenter.performBackgroundOperations();
            mPresenter.callLoginIpAccessControllerToStartTimerForAccessCheck();
            mPresenter.processSplashConfigDataFromDb(mAppAdsConfigObserver);
            mPresenter.processJournalAndIssueDataFromDb(mPresenter.SPLASH_DELAY, TimeUnit.MILLISECONDS, mJournalIssueDataObserver);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AppDataResponseBean appDataResponseBean) {
            // This also starts the ads config and journal database reads.
            mPresenter.handleAppMetadataSuccessResponse(mJournalIssueDataObserver, mAppAdsConfigObserver);
            //Background apis will call here and will start the download process
            mPresenter.performBackgroundOperations();
            /**
             * Will make call to the LoginIpAccessControllerClass and start timer to check the
             * subscription after specific interval.
             */
            mPresenter.callLoginIpAccessControllerToStartTimerForAccessCheck();
        }
    };

    /**
     * This observer will handle the response of Journal and Issue data coming from db in case
     * of success or failure. In case of success it will navigate to the respective activity
     * based on number of journals
     */
    private SingleObserver<JournalSplashModel> mJournalIssueDataObserver = new SingleObserver<JournalSplashModel>() {

        @Override
        public void onError(Throwable e) {
            // Also reached when the database read takes longer than SPLASH_DELAY.
            Log.e(getClass().getName(), "RxError on mJournalIssueDataObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            /*If no journal data is retrieved from DB then user should see the error with ok button and after
             * clicking the ok then app will get closed*/
            mPresenter.displayErrorMessage(getString(R.string.error_splash_something_went_wrong), mLlLoadingView, mOnSnackBarActionClickViewObserver);
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(JournalSplashModel journalSplashModel) {
            // The directory update only starts once journal data has loaded.
            mPresenter.updateDirectoryForPreviousVersion();
            //Display Intro screen or home screen based on the shared preference data
            mPresenter.navigateToHomeScreen(journalSplashModel);
            //No back navigation to the Splash Screen
            finish();
        }
    };

    /**
     * This observer will handle the data in case of success coming from Ads config and populating the ADs
     */
    private SingleObserver<AppAdsConfigModel> mAppAdsConfigObserver = new SingleObserver<AppAdsConfigModel>() {

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mAppAdsConfigObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            // No error message is displayed if loading the App Ads Config fails
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AppAdsConfigModel appAdsConfigModel) {
            // Ads are shown only if the config loads before navigation finishes this activity.
            mPresenter.handleAdData(mLlAdContainer, appAdsConfigModel);
        }
    };

    private SingleObserver<Boolean> mOnSnackBarActionClickViewObserver = new SingleObserver<Boolean>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mOnSnackBarActionClickViewObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            // A failed snackbar action also closes the screen, so the user is never left on a dead
            // splash screen.
            finish();
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Boolean isOkClicked) {
            // A false value leaves the screen open with the snackbar dismissed.
            if(isOkClicked) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        //Enables vector drawables from resources on older platforms
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Flushing banner session hash value so that we can get new banners
        IPAuthManager.getInstance().flushBannerSessionHash();

        //Removing the native title bar for this Activity
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView, because Android rejects feature
        // requests after content is added.
        setContentView(R.layout.activity_splash);

        AppUtils.setPortraitMode(SplashActivity.this);
        // Binding needs the inflated layout, and the animation and progress bar below need the
        // bound views.
        ButterKnife.bind(this);
        /**
         * Start Brand Image Animation
         */
        startBrandImageAnimation();
        // The disposable container and the presenter must be created before loadData, because the
        // observers use both.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new SplashPresenter(SplashActivity.this);

        mPbContentLoadingView.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(SplashActivity.this, R.color.colorToolBarMenuItem), PorterDuff.Mode.MULTIPLY);

        // This method has been called for initiating the operation and checking the storage permission.
        loadData();
        //Start tracking Splash View
        mPresenter.startSplashTracking(true);
    }

    private void loadData() {
        if (mPresenter.isPermissionGrantedByUser()) {
            mPresenter.initializeApp(mLlLoadingView, mAppMetaDataObserver, mJournalIssueDataObserver);
        } else {
            mPresenter.displayCustomPermissionDialog(SplashActivity.this, mPermissionObserver);
        }
    }

    private void startBrandImageAnimation() {
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        ivBrandingImage.startAnimation(myFadeInAnimation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        // Cleared after disposal so that no presenter work is started from this destroyed
        // activity.
        mPresenter = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        //Stop tracking Splash Page on Pause
        mPresenter.startSplashTracking(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Matches the request code used in SplashPresenter.requestForPermission.
            case 1:
                // An empty result array, meaning the request was interrupted, is treated as a
                // denial and closes the app.
                if (grantResults.length > 0 && mPresenter.isAllPermissionGranted(grantResults)) {
                    // Initialising the app & starting all process if user Grant the Permission after the permission dialog is shown on the screen.
                    mPresenter.initializeApp(mLlLoadingView, mAppMetaDataObserver, mJournalIssueDataObserver);
                } else {
                    // App-termination, If user will not given permission
                    finish();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        // Splash tracking is resumed only once, in onCreate, while onPause reports a pause every
        // time.
        super.onResume();
    }
}
