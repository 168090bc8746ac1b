/*
 * Drives a sign-in screen. It loads a list of partner accounts, lets the user pick one from a
 * spinner, and sends the typed credentials through a LoginPresenter. Each network step is a Single
 * watched by one of three observer fields, and each of them adds its subscription to a shared
 * CompositeDisposable; onCreate creates that container before loadData runs and onDestroy disposes
 * it. Results follow a fixed order: the partner list fills the spinner, a login result starts a
 * user authorization request, and a non-empty authorization list closes the screen with the
 * LOGIN_SUCCESSFUL result code. Failures from the three observers go to onDataError, and a WebView
 * shows the selected partner's HTML help text, themed after each page loads.
 */
package com.valronor.stmj.jat.newsstand.yajkd.login.view;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.AnalyticsHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.yajkd.app.view.AppBaseActivity;
import com.valronor.stmj.jat.newsstand.yajkd.authorization.model.UserAutzModel;
import com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.model.ForgotPasswordNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.model.SocietyForgotPasswordNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.view.ForgotPasswordActivity;
import com.valronor.stmj.jat.newsstand.yajkd.forgotpassword.view.SocietyForgotPasswordActivity;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.model.LoginNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.login.presenter.LoginPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.partnerlist.adapter.PartnerListAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.partnerlist.model.PartnerModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.button.LoadingButton;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Extends AppBaseActivity and hands it the journal ISSN and toolbar menu colour at the end of
 * onCreate.
 */
public class LoginActivity extends AppBaseActivity {

    LinearLayout mLlContentView;
    LinearLayout mLlErrorView;
    Toolbar mToolbar;
    WebView mWebView;
    TextView mTvError;
    /**
     * Created in onCreate and set to null in onDestroy after the subscriptions are disposed, so
     * its lifetime matches the activity's.
     */
    private LoginPresenter mPresenter;
    /**
     * Overlay that the circular reveal makes visible on successful sign-in; its background is the
     * theme's secondary colour.
     */
    View mAnimateView;
    Spinner mPartnerNameSpinner;
    EditText mEtUserName;
    EditText mEtPassword;
    Button mBtnForgotPassword;
    ImageView ivBrandingImage;
    LoadingButton mBtnSignIn;
    ProgressBar mPbContent;
    Button mBtnTryAgain;
    TextView mTvLoginTitle;
    TextView mTvLoginDescription;
    LinearLayout mLlChooseAccountView;
    /**
     * Holds the subscriptions from the three observers and from the filtered partner list, so
     * onDestroy can cancel them all at once; it must exist before loadData subscribes.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Backs the partner spinner and keeps the selected position, which login, authorization,
     * forgot password and the help text all read.
     */
    private PartnerListAdapter mPartnerListAdapter;

    /**
     * Hides the soft keyboard when either text field loses focus; it is attached to both fields in
     * setupViewsBasedOnJournalTheme.
     */
    private View.OnFocusChangeListener mFocusChangeListener = (view, hasFocus) -> {
        if (!view.hasFocus()) AppUtils.hideKeyboard(view, LoginActivity.this);
    };

    /**
     * Receives the partner list requested by loadData. A null or empty list closes the screen
     * without setting a result here; any other list goes on to filtering.
     */
    private SingleObserver<List<PartnerModel>> mPartnerListObserver = new SingleObserver<List<PartnerModel>>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mPartnerListObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            // Logs the throwable, then turns it into a user-facing message; the other two
            // observers do the same.
            onDataError(ErrorHelper.getApiErrorMessage(LoginActivity.this, e));
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Registering the disposable here lets onDestroy cancel a request that is still
            // running.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<PartnerModel> partnerModelList) {
            if (partnerModelList == null || partnerModelList.isEmpty()) {
                finish();
            } else {
                onPartnerListDataAvailable(partnerModelList);
            }
        }
    };

    /**
     * Second step of sign-in: receives the authorization list requested from onLoginDataAvailable.
     */
    private SingleObserver<List<UserAutzModel>> mUserAutzObserver = new SingleObserver<List<UserAutzModel>>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mUserAutzObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            onDataError(ErrorHelper.getApiErrorMessage(LoginActivity.this, e));
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<UserAutzModel> userAutzModelList) {
            onUserAutzDataAvailable(userAutzModelList);
        }
    };

    /**
     * First step of sign-in, subscribed by performLogin; a successful LoginModel is passed
     * straight on to the authorization request.
     */
    private SingleObserver<LoginModel> mLoginObserver = new SingleObserver<LoginModel>() {
        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mLoginObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
            onDataError(ErrorHelper.getApiErrorMessage(LoginActivity.this, e));
        }

        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(LoginModel loginModel) {
            onLoginDataAvailable(loginModel);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Instruct the app compat to use vector drawables
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        AppUtils.setPortraitMode(this);

        // The toolbar becomes the action bar with an empty title; setupViewsBasedOnJournalTheme
        // returns early when no action bar exists.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }

        // Must be created before loadData and the presenter calls subscribe the observers, because
        // each onSubscribe adds to it.
        mCompositeDisposable = new CompositeDisposable();
        mPresenter = new LoginPresenter(this);

        // The navigation model and branding image are set only when the extra is present;
        // setAppBaseActivityData later reads the model back from the presenter either way.
        if (getIntent() != null && getIntent().getExtras() != null) {
            LoginNavigationModel loginNavigationModel = getIntent().getExtras().getParcelable(getString(R.string.EXTRA_LOGIN_NAVIGATION_MODEL));

            if (loginNavigationModel != null) {
                mPresenter.setLoginNavigationModel(loginNavigationModel);
                mPresenter.setBrandingImageDescription(getApplicationContext(), loginNavigationModel.getJournalIssn(), ivBrandingImage);
                configureBrandingLogoInToolBar(ivBrandingImage);
            }
        }

        // Order matters here: initAdapter needs the presenter's theme colour, and loadData starts
        // the partner request that fills the adapter built just before it.
        setupViewsBasedOnJournalTheme();

        setWebView();

        initAdapter();

        loadData();

        setAppBaseActivityData();

        // sendAnalytics(true) here pairs with sendAnalytics(false) in onDestroy.
        mPresenter.sendAnalytics(true);

        mPresenter.sendAnalyticsForScreen(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels every pending request, so no observer callback runs against this
        // activity's views after it is destroyed.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mPresenter.sendAnalytics(false);
        mPresenter = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tracking is switched off here and back on in onResume, so it only runs while the screen
        // is in the foreground.
        AnalyticsHelper.getInstance().tracking(this, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().tracking(this, true);

    }

    /**
     * Asks the presenter to filter the partner list and applies the result on the main thread. An
     * empty result leaves the spinner untouched. The choose-account row is shown only when more
     * than one partner remains. With exactly one, position 0 is selected directly because no
     * choice is offered. The labels and help text then show partner 0. Example: filtering 3
     * partners down to 1 hides the row and selects it; filtering down to 2 shows the row.
     */
    private void getFilteredPartnerList(List<PartnerModel> partnerModelList) {
        mCompositeDisposable.add(
                mPresenter.getFilteredPartnerList(partnerModelList)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe((Consumer<List<PartnerModel>>) partnerModels -> {

                            if (partnerModels.isEmpty()) {
                                return;
                            }

                            mPartnerListAdapter.swapAdapter(partnerModels);
                            mLlChooseAccountView.setVisibility(mPartnerListAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);

                            if (partnerModels.size() <= 1) {
                                mPartnerListAdapter.setSelectedPosition(0);
                            }

                            setLoginTextBasedOnPartnerSelected(0);
                        }));

    }

    /**
     * Last step on success: tags the analytics event, returns LOGIN_SUCCESSFUL to the caller as
     * the result code, and closes the screen.
     */
    private void handleLoginIntent() {
        AnalyticsManager.getInstance().tagLoginActionSuccess(getApplicationContext());
        setResult(getResources().getInteger(R.integer.LOGIN_SUCCESSFUL));
        finish();
    }

    /**
     * Reveals mAnimateView in a circle growing from the sign-in button's centre, then finishes
     * through handleLoginIntent. The final radius is 1.2 times the screen height; on a screen 2000
     * pixels high it ends at 2400. It is only called on Lollipop and above.
     */
    private void handleLoginIntentWithAnimation() {
        // get the center for the clipping circle
        int cx = (mBtnSignIn.getLeft() + mBtnSignIn.getRight()) / 2;
        int cy = (mBtnSignIn.getTop() + mBtnSignIn.getBottom()) / 2;

        // get the final radius for the clipping circle
        float finalRadius = getResources().getDisplayMetrics().heightPixels * 1.2f;

        Animator anim = ViewAnimationUtils.createCircularReveal(mAnimateView, cx, cy, 0, finalRadius);
        // The reveal lasts 500 ms and speeds up toward its end.
        anim.setDuration(500);
        anim.setInterpolator(new AccelerateInterpolator());

        // make the view visible and start the animation
        mAnimateView.setVisibility(View.VISIBLE);
        anim.start();

        // finish with the login result after the animation
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The screen closes only after the reveal has played, so the user sees it before
                // leaving.
                handleLoginIntent();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Wires the password field's IME action and builds an empty partner adapter tinted with the
     * theme's secondary colour; loadData fills it later. Color.parseColor throws on a malformed
     * colour string, so the theme must supply a valid value.
     */
    private void initAdapter() {
        mEtPassword.setOnEditorActionListener(onEditorActionListener);
        mPartnerListAdapter = new PartnerListAdapter(new ArrayList<>(), Color.parseColor(mPresenter.getThemeModel().getColorSecondary()));
        mPartnerNameSpinner.setAdapter(mPartnerListAdapter);
        mPartnerNameSpinner.setOnItemSelectedListener(onPartnerItemSelectedListener);
        mPartnerNameSpinner.setContentDescription(getString(R.string.accessibility_choose_your_login_option));
    }

    /**
     * Shows the progress state and requests partners; the result arrives in mPartnerListObserver.
     */
    private void loadData() {
        UIUtils.showProgress(true, this, mLlContentView, mLlErrorView, mPbContent);
        mPresenter.getPartnerList(mPartnerListObserver);
    }

    /**
     * Shared failure path for all three requests. It puts the sign-in button into its failed
     * state, swaps the content for the error view, and shows the message in a snackbar, through
     * speech and in the error text.
     */
    private void onDataError(String errorMessage) {
        handleLoginViews(false);
        UIUtils.showError(true, this, mLlContentView, mLlErrorView, mPbContent);
        UIUtils.showSnackBar(getApplicationContext(), mLlContentView, errorMessage, -1, mPresenter.getThemeModel().getColorPrimary());
        AppUtils.textToSpeech(this, errorMessage);
        mTvError.setText(errorMessage);
    }

    /**
     * Passes the typed credentials, the login result and the selected partner on to authorization.
     * handleLoginViews(true) disabled the fields, so they still hold what was submitted.
     */
    private void onLoginDataAvailable(LoginModel loginModel) {
        mPresenter.handleUserAuthorization(mEtUserName.getText().toString(), mEtPassword.getText().toString(), loginModel, mPartnerListAdapter.getItem(mPartnerListAdapter.getSelectedPosition()), mUserAutzObserver);
    }

    /**
     * Hides the progress once filtering has started; the spinner fills later, when the filtered
     * list arrives.
     */
    private void onPartnerListDataAvailable(List<PartnerModel> partnerModelList) {
        if (partnerModelList.isEmpty()) {
            onDataError(getString(R.string.error_went_wrong));
            return;
        }

        getFilteredPartnerList(partnerModelList);
        UIUtils.showProgress(false, this, mLlContentView, mLlErrorView, mPbContent);
    }

    /**
     * An empty authorization list counts as a failure. Otherwise the presenter stores the result,
     * the button shows success and speech confirms it. On Lollipop and above the screen waits for
     * the button's animation to end and then runs the circular reveal; older versions finish at
     * once, since the reveal call is not available there.
     */
    private void onUserAutzDataAvailable(List<UserAutzModel> userAutzModelList) {

        if (userAutzModelList.isEmpty()) {
            onDataError(getString(R.string.error_went_wrong));
            return;
        }

        mPresenter.handleOnSuccessLoginAndUserAuthorization(userAutzModelList);
        mBtnSignIn.loadingSuccessful();

        AppUtils.textToSpeech(this, getString(R.string.accessibility_sign_in_successful));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBtnSignIn.setAnimationEndListener(type -> handleLoginIntentWithAnimation());
        } else {
            handleLoginIntent();
        }
    }

    /**
     * Reads the journal ISSN from the presenter's navigation model, along with the toolbar menu
     * colour.
     */
    private void setAppBaseActivityData() {
        setAppBaseActivityDataToDisplayDownloadBadge(mPresenter.getLoginNavigationModel().getJournalIssn(), mPresenter.getThemeModel().getColorToolBarMenuItem());
    }

    /**
     * Puts the partner's name into the title and description and shows its help HTML in the
     * WebView. A blank help text hides the WebView, and a null item for the position leaves all
     * the views unchanged.
     */
    private void setLoginTextBasedOnPartnerSelected(int position) {

        PartnerModel partnerModel = mPartnerListAdapter.getItem(position);

        if (partnerModel == null) {
            return;
        }

        mTvLoginTitle.setText(getResources().getString(R.string.login_personal_subscriber_credentials, partnerModel.getPartnerName()));
        mTvLoginDescription.setText(getResources().getString(R.string.login_enter_credentials_message, partnerModel.getPartnerName()));

        if (StringUtils.isNotBlank(partnerModel.getHelpText())) {
            mWebView.setVisibility(View.VISIBLE);
            // With a null base URL the HTML is loaded as data; the finished load then triggers
            // CustomWebViewClient.onPageFinished for theming.
            mWebView.loadDataWithBaseURL(null, partnerModel.getHelpText(), "text/html", "UTF-8", null);
        } else {
            mWebView.setVisibility(View.GONE);
        }
    }

    /**
     * JavaScript must stay enabled because CustomWebViewClient injects scripts into every finished
     * page.
     */
    private void setWebView() {

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadsImagesAutomatically(true);

        mWebView.setWebViewClient(new CustomWebViewClient());
    }

    /**
     * Tints the status bar with the theme colours, and does the rest only when an action bar
     * exists: the toolbar, progress spinner, buttons, overlay and text cursors. Every colour goes
     * through Color.parseColor, so each theme value must be a colour string it can parse. The
     * focus listeners are attached at the end, so they too depend on the action bar being present.
     */
    private void setupViewsBasedOnJournalTheme() {
        ThemeModel themeModel = mPresenter.getThemeModel();
        UIUtils.setStatusBarColor(this, Color.parseColor(themeModel.getColorPrimaryDark()));

        if (getSupportActionBar() == null) {
            return;
        }

        UIUtils.setToolBarBackground(getSupportActionBar(), this, Color.parseColor(themeModel.getColorToolBar()));

        // MULTIPLY tints the indeterminate progress drawable with the accent colour.
        mPbContent.getIndeterminateDrawable().setColorFilter(Color.parseColor(themeModel.getColorAccent()),
                PorterDuff.Mode.MULTIPLY);

        mBtnSignIn.setButtonTheme(Color.parseColor(themeModel.getColorAccent()));

        mBtnTryAgain.setTextColor(Color.parseColor(themeModel.getColorAccent()));

        mAnimateView.setBackgroundColor(Color.parseColor(themeModel.getColorSecondary()));

        mBtnForgotPassword.setTextColor(Color.parseColor(themeModel.getColorAccent()));

        UIUtils.setCursorDrawableColor(mEtUserName, Color.parseColor(themeModel.getColorAccent()), getTheme());

        UIUtils.setCursorDrawableColor(mEtPassword, Color.parseColor(themeModel.getColorAccent()), getTheme());

        // A transparent background lets the help HTML show over the layout's own background.
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        mEtUserName.setOnFocusChangeListener(mFocusChangeListener);
        mEtPassword.setOnFocusChangeListener(mFocusChangeListener);
    }

    /**
     * Places the branding logo for the journal ISSN held by the presenter; onCreate calls it only
     * after setting the navigation model.
     */
    public void configureBrandingLogoInToolBar(ImageView logoImageView) {
        UIUtils.setBrandingImageInToolBar(getApplicationContext(), logoImageView, mPresenter.getLoginNavigationModel().getJournalIssn());
    }

    /**
     * true means a request is in progress: the button shows its loading state and all inputs are
     * disabled, which stops edits and repeat submissions. false marks the button as failed, resets
     * it once its failure animation ends, and enables every input again.
     */
    public void handleLoginViews(boolean isEnable) {
        if (isEnable) {
            mBtnSignIn.setBackgroundColor(Color.TRANSPARENT);
            mBtnSignIn.startLoading();
        } else {
            mBtnSignIn.loadingFailed();
            mBtnSignIn.setAnimationEndListener(buttonAnimationEndListener -> {
                mBtnSignIn.reset();
            });
        }

        mWebView.setEnabled(!isEnable);
        mBtnForgotPassword.setEnabled(!isEnable);
        mBtnSignIn.setEnabled(!isEnable);
        mEtPassword.setEnabled(!isEnable);
        mEtUserName.setEnabled(!isEnable);
    }

    /**
     * Checks the network, then opens a forgot-password screen for the selected partner, with a
     * shared-element transition from the forgot-password button. A partner with a non-blank
     * forgot-password URL gets the society screen, which is given that URL. Any other partner gets
     * the standard screen with its ISSN, partner id and journal name. Nothing happens when there
     * is no partner item at the selected position.
     */
    void performForgotPassword() {

        if (!AppUtils.checkNetwork(getApplicationContext())) {
            UIUtils.showSnackBar(this, mLlContentView, getString(R.string.error_check_your_connection), -1, mPresenter.getThemeModel().getColorPrimary());
            return;
        }

        PartnerModel partnerModel = mPartnerListAdapter.getItem(mPartnerListAdapter.getSelectedPosition());

        if (partnerModel == null) {
            return;
        }

        Intent intent;
        if (StringUtils.isNotBlank(partnerModel.getForgotPasswordUrl())) {

            intent = new Intent(this, SocietyForgotPasswordActivity.class);
            intent.putExtra(getString(R.string.EXTRA_SOCIETY_FORGOT_PASSWORD_NAVIGATION_MODEL),
                    new SocietyForgotPasswordNavigationModel(partnerModel.getJournalIssn(), partnerModel.getForgotPasswordUrl()));

            String transitionName = getString(R.string.transition_string_forgot_password);

            androidx.core.content.ContextCompat.startActivity(this, intent, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this, mBtnForgotPassword, transitionName).toBundle());

        } else {

            intent = new Intent(this, ForgotPasswordActivity.class);
            intent.putExtra(getString(R.string.EXTRA_FORGOT_PASSWORD_NAVIGATION_MODEL), new ForgotPasswordNavigationModel(partnerModel.getJournalIssn(), partnerModel.getPartnerId(), partnerModel.getJournalName()));

            String transitionName = getString(R.string.transition_string_forgot_password);

            androidx.core.content.ContextCompat.startActivity(this, intent, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(this, mBtnForgotPassword, transitionName).toBundle());
        }

    }

    /**
     * Hides the keyboard, then checks the network, the user name and the password in turn, showing
     * a snackbar for the first one that fails. It returns without a message when the selected
     * position is -1. Only after these checks does it lock the form and start the login request,
     * whose result goes through mLoginObserver on to authorization.
     */
    void performLogin() {
        mPresenter.hideKeyboard(mEtPassword);

        final String username = mEtUserName.getText().toString();
        final String password = mEtPassword.getText().toString();

        if (!AppUtils.checkNetwork(getApplicationContext())) {
            UIUtils.showSnackBar(this, mLlContentView, getString(R.string.error_check_your_connection), -1, mPresenter.getThemeModel().getColorPrimary());
            return;
        }

        if (StringUtils.isBlank(username)) {
            UIUtils.showSnackBar(this, mLlContentView, getString(R.string.text_message_enter_user_name), -1, mPresenter.getThemeModel().getColorPrimary());
            return;
        }

        if (StringUtils.isBlank(password)) {
            UIUtils.showSnackBar(this, mLlContentView, getString(R.string.text_message_enter_password), -1, mPresenter.getThemeModel().getColorPrimary());
            return;
        }

        if (mPartnerListAdapter.getSelectedPosition() == -1) {
            return;
        }

        handleLoginViews(true);

        mPresenter.handleLogin(mEtUserName.getText().toString(), mEtPassword.getText().toString(), mPartnerListAdapter.getItem(mPartnerListAdapter.getSelectedPosition()), mLoginObserver);
    }

    /**
     * Calls UIUtils.showProgress(false, ...), the same call that brings back the form after
     * partners load; no request is sent again.
     */
    void tryLoginAgain() {
        UIUtils.showProgress(false, this, mLlContentView, mLlErrorView, mPbContent);
    }

    /**
     * Stores the spinner choice in the adapter, where login and forgot password read it, then
     * updates the labels and help text and logs the choice.
     */
    private AdapterView.OnItemSelectedListener onPartnerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            mPartnerListAdapter.setSelectedPosition(position);
            setLoginTextBasedOnPartnerSelected(position);
            mPresenter.sendAnalyticsForAccountSelected(getApplicationContext());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Treats the keyboard's Go action on the password field as a click on the sign-in button, so
     * the same click handling runs; other actions return false and are left to the system.
     */
    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId != -1 && actionId == EditorInfo.IME_ACTION_GO) {
                mPresenter.hideKeyboard(mEtPassword);
                mBtnSignIn.performClick();
                return true;
            }
            return false;
        }
    };

    /**
     * Themes the help HTML after it loads and sends link and key handling through the presenter.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            webView.loadUrl("javascript:" +
                    "function () { $('body').html( $('body').html().replace(/(\\d\\d\\d-\\d\\d\\d-\\d\\d\\d\\d)/g,'<a href=\"#\">$1</a>') ); }");
            // Applies the theme's primary and secondary colours to the page through an injected
            // script; this runs on every finished page, including each new help text.
            AppUtils.handleInlineScript(AppUtils.scriptToApplyNewJsChanges(mPresenter.getThemeModel().getColorPrimary(), mPresenter.getThemeModel().getColorSecondary()), mWebView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // Passes the page's current URL to the presenter's URL check when a key event arrives;
            // with a blank URL the WebView handles the key itself.
            return StringUtils.isNotBlank(view.getUrl()) && mPresenter.handleUrl(view.getUrl());
        }

        // Called on newer API levels instead of the String variant
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Newer API levels: a request without a URL is consumed and not loaded. Otherwise the
            // presenter decides, and when it returns true the WebView does not load the URL.
            if (request.getUrl() == null) {
                return true;
            }

            String url = request.getUrl().toString();

            if (StringUtils.isNotBlank(url)) {
                return mPresenter.handleUrl(url);
            }

            return true;
        }

        /**
         * Older API levels: loads any non-blank URL in this same WebView and always returns true,
         * so the WebView never does its own default load.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (StringUtils.isNotBlank(url)) {
                view.loadUrl(url);
            }
            return true;
        }

    }
}
