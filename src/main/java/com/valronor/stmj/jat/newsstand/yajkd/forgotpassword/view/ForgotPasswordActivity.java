/*
 * Email form for requesting a password reset. onCreate binds the views, passes the navigation
 * model from the intent extras to the presenter, and themes the views from the presenter's theme.
 * A submit click, or the keyboard Done action, which clicks the button, checks connectivity and
 * the email before handing the email to the presenter. The presenter reports back through an
 * observer whose subscription is kept in a CompositeDisposable that is disposed in onDestroy.
 * Success shows the returned message and closes the screen, with a circular reveal on Lollipop and
 * later; failure shows the error and resets the button.
 */
package com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.view;

import android.animation.Animator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.yajkd.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.model.ForgotPasswordNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.presenter.ForgotPasswordPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.button.LoadingButton;

import io.reactivex.SingleObserver;

import org.apache.commons.lang3.StringUtils;

public class ForgotPasswordActivity extends AppBaseActivity {

    /**
     * Package-private so ForgotPasswordActivity_ViewBinding can assign them. They are null before
     * ButterKnife.bind and after unbind.
     */
    LinearLayout mLlContentView;
    EditText mEtEmail;
    LoadingButton mBtnSubmit;
    Toolbar mToolbar;
    ImageView ivBrandingImage;
    View mAnimateView;

    private io.reactivex.disposables.CompositeDisposable mCompositeDisposable;
    private ForgotPasswordPresenter mPresenter;

    /**
     * Each subscription is added to mCompositeDisposable, which is created in onCreate. Disposing
     * it in onDestroy stops these callbacks from reaching a destroyed screen.
     */
    private SingleObserver<String> mForgotPasswordObserver = new SingleObserver<String>() {
        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
            mCompositeDisposable.add(disposable);
        }

        @Override
        public void onSuccess(String message) {
            onSuccessForgotPasswordCall(message);
        }

        @Override
        public void onError(Throwable e) {
            // Inside this anonymous observer, getClass() names the observer class, not the
            // activity.
            Log.e(getClass().getName(), "RxError on mForgotPasswordObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            onDataError(ErrorHelper.getApiErrorMessage(ForgotPasswordActivity.this, e));
        }
    };

    private void onDataError(String message) {
        // Runs the failure animation and re-enables the input before the message is shown.
        handleForgotPasswordViews(false);
        UIUtils.showSnackBar(getApplicationContext(), mLlContentView, message, -1, mPresenter.getThemeModel().getColorPrimary());
    }

    private void onSuccessForgotPasswordCall(String message) {
        UIUtils.showSnackBar(getApplicationContext(), mLlContentView, message, -1, mPresenter.getThemeModel().getColorPrimary());
        // On Lollipop and later, closing waits until the button's success animation ends and then
        // plays the reveal; earlier versions finish at once because
        // ViewAnimationUtils.createCircularReveal requires API 21.
        mBtnSubmit.loadingSuccessful();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            mBtnSubmit.setAnimationEndListener((type)-> finishForgotPasswordWithAnimation());
        }   else {
            finish();
        }
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            // Submit when "done" is tapped on the keyboard
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                mPresenter.hideKeyboard(mEtEmail);
                handled = true;
                mBtnSubmit.performClick();
            }
            return handled;
        }
    };

    // Circular reveal from the submit button, finishing the screen when it ends.
    private void finishForgotPasswordWithAnimation() {
        // cx and cy are the button's centre in its parent's coordinates; for example, left 100 and
        // right 300 give cx 200. The end radius is 1.2 times the screen height, so on a 1920 px
        // screen the circle grows to 2304 px and covers the display within the 500 ms.
        final int cx = (mBtnSubmit.getLeft() + mBtnSubmit.getRight()) / 2;
        final int cy = (mBtnSubmit.getTop() + mBtnSubmit.getBottom()) / 2;
        final Animator circularReveal = ViewAnimationUtils.createCircularReveal(mAnimateView, cx, cy, 0, 1.2f * getResources().getDisplayMetrics().heightPixels);
        circularReveal.setDuration(500);
        circularReveal.setInterpolator(new AccelerateInterpolator());
        mAnimateView.setVisibility(View.VISIBLE);
        circularReveal.start();
        circularReveal.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            // Only the end callback acts, closing the screen once the reveal finishes; the other
            // callbacks are deliberately empty.
            @Override
            public void onAnimationEnd(Animator animation) {
                ForgotPasswordActivity.this.finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables AppCompat vector drawables loaded from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_forgot_password);
        // Must follow setContentView, because the binding looks up views inside the decor view;
        // the view fields stay null until it runs.
        ButterKnife.bind(this);
        AppUtils.setPortraitMode(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        mPresenter = new ForgotPasswordPresenter(this);

        // If the extras or the model are missing, the presenter keeps its default navigation model
        // and theme, and the code below uses those.
        if (getIntent() != null && getIntent().getExtras() != null) {
            ForgotPasswordNavigationModel forgotPasswordNavigationModel = getIntent().getExtras().getParcelable(getString(R.string.EXTRA_FORGOT_PASSWORD_NAVIGATION_MODEL));
            if (forgotPasswordNavigationModel != null) {
                mPresenter.setForgotPasswordNavigationModel(forgotPasswordNavigationModel);

                //accessibility
                ivBrandingImage.setContentDescription(mPresenter.getForgotPasswordNavigationModel().getJournalTitle());
                configureBrandingLogoInToolBar(ivBrandingImage);
            }
        }
        // Must run after setForgotPasswordNavigationModel so the colours come from the journal's
        // theme rather than the default one.
        setupViewsBasedOnJournalTheme();
        setAppBaseActivityData();
        mEtEmail.setOnEditorActionListener(onEditorActionListener);
        // true marks resume analytics and pairs with sendAnalytics(false) in onDestroy.
        mPresenter.sendAnalytics(true);
        mPresenter.sendAnalytics(getApplicationContext());
    }

    private void setAppBaseActivityData() {
        setAppBaseActivityDataToDisplayDownloadBadge(mPresenter.getForgotPasswordNavigationModel().getJournalIssn(), mPresenter.getThemeModel().getColorToolBarMenuItem());
    }

    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel = mPresenter.getThemeModel();
        UIUtils.setStatusBarColor(this, Color.parseColor(themeModel.getColorPrimaryDark()));
        mBtnSubmit.setButtonTheme(Color.parseColor(themeModel.getColorAccent()));
        mAnimateView.setBackgroundColor(Color.parseColor(themeModel.getColorSecondary()));
        UIUtils.setCursorDrawableColor(mEtEmail, Color.parseColor(themeModel.getColorAccent()), getTheme());
        if (getSupportActionBar() == null) {
            return;
        }
        UIUtils.setToolBarBackground(getSupportActionBar(), this, Color.parseColor(themeModel.getColorToolBar()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.sendAnalytics(false);
        // Disposing before clearing mPresenter matters: a late onSuccess or onError would
        // otherwise call into a null presenter and destroyed views.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mPresenter = null;
    }

    public void configureBrandingLogoInToolBar(ImageView ivBrandingImage) {
        UIUtils.setBrandingImageInToolBar(getApplicationContext(), ivBrandingImage, mPresenter.getForgotPasswordNavigationModel().getJournalIssn());
    }

    /**
     * Package-private so the generated binding can call it on click. Checks run in order: network,
     * then a blank email, then email format. Only an email that passes all three starts the
     * request, and each failure shows its own message.
     */
    void performSubmit() {
        mPresenter.hideKeyboard(mEtEmail);
        String emailText = mEtEmail.getText().toString();
        if (!AppUtils.checkNetwork(getApplicationContext())) {
            UIUtils.showSnackBar(this, mLlContentView, getString(R.string.error_check_your_connection), -1, mPresenter.getThemeModel().getColorPrimary());
        } else if (StringUtils.isBlank(emailText)) {
            UIUtils.showSnackBar(this, mLlContentView, getString(R.string.text_message_enter_email), -1, mPresenter.getThemeModel().getColorPrimary());
        } else if (AppUtils.isEmailValid(emailText)) {
            handleForgotPasswordViews(true);
            mPresenter.handleForgotPassword(mEtEmail.getText().toString(), mForgotPasswordObserver);
            mPresenter.sendAnalyticsForgotPasswordSubmit(getApplicationContext());
        } else {
            UIUtils.showSnackBar(this, mLlContentView, getString(R.string.text_message_enter_valid_email), -1, mPresenter.getThemeModel().getColorPrimary());
        }
    }

    /**
     * true shows the spinner and disables both the button and the field, so a second request
     * cannot start while one is pending. false plays the failure animation, resets the button when
     * it ends, and re-enables both controls.
     */
    public void handleForgotPasswordViews(boolean isProgressDisplay) {
        if (isProgressDisplay) {
            mBtnSubmit.setBackgroundColor(Color.TRANSPARENT);
            mBtnSubmit.startLoading();
        } else {
            mBtnSubmit.loadingFailed();
            mBtnSubmit.setAnimationEndListener((type) -> mBtnSubmit.reset());
        }
        mBtnSubmit.setEnabled(!isProgressDisplay);
        mEtEmail.setEnabled(!isProgressDisplay);
    }
}
