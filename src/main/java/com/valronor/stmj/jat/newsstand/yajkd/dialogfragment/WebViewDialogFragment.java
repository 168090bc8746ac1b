/*
 * Shows a web page inside a fixed-size, themed dialog with a header title, a close icon, a
 * progress bar and a WebView. newInstance packs the URL, title and ThemeModel into the fragment
 * arguments, and onCreate reads them back. onCreateView binds the views, applies the theme colours
 * and starts the load, and onStart sizes the dialog window and installs the back-key listener.
 * WebViewReferenceClient keeps followed links inside the same WebView and shows the progress bar
 * while a page loads. The back key steps through the WebView history before the dialog handles it.
 */
package com.valronor.stmj.jat.newsstand.yajkd.dialogfragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class WebViewDialogFragment extends AppCompatDialogFragment {

    /**
     * Argument bundle keys: newInstance writes them and onCreate reads them, so both sides must
     * use these same constants.
     */
    private static final String ARG_PARAM_URL = "arg_param_url";
    private static final String ARG_PARAM_THEME_MODEL = "arg_param_theme_model";
    private static final String ARG_PARAM_TITLE = "arg_param_title";

    /**
     * Filled by ButterKnife.bind in onCreateView through the binding class; these view fields are
     * null before that call and after unbind.
     */
    ProgressBar mProgressBarWebViewLoader;

    WebView mWvReferenceLink;

    View mHeaderView;

    ImageView mIvClose;

    TextView mTvDialogTitle;

    private String url;
    private String mTitle;

    /**
     * Replaced in onCreate by the serialized theme from the arguments whenever arguments exist.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    /**
     * One client instance is reused for every page this dialog loads.
     */
    private WebViewReferenceClient mWebViewReferenceClient = new WebViewReferenceClient();
    //following onKeyListener handles the back key of the dialog and navigates back in the web view history
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the key release is acted on: with history, the WebView goes back one page and
            // true stops the dialog from seeing the key; with no history, false leaves the
            // dialog's normal back handling in place.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                if (mWvReferenceLink.canGoBack()) {
                    mWvReferenceLink.goBack();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * The initial load sends a "consumerid" request header taken from a string resource; links
     * followed later through WebViewReferenceClient call loadUrl without extra headers.
     * getContext() must be non-null here, so this runs only while the fragment is attached.
     */
    private void loadUrlInView(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("consumerid", getContext().getString(R.string.content_consumer_id));
        mWvReferenceLink.loadUrl(url, headers);
    }

    /**
     * setRetainInstance(true) keeps this fragment object across configuration changes, which is
     * why onDestroyView clears the dialog's dismiss message.
     */
    public static WebViewDialogFragment newInstance(String url, String title, ThemeModel themeModel) {
        WebViewDialogFragment webViewDialogFragment = new WebViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_PARAM_URL, url);
        bundle.putString(ARG_PARAM_TITLE, title);
        bundle.putSerializable(ARG_PARAM_THEME_MODEL, themeModel);
        webViewDialogFragment.setArguments(bundle);
        webViewDialogFragment.setRetainInstance(true);
        return webViewDialogFragment;
    }

    /**
     * Runs from onStart, when the dialog and its window exist; the size comes from two dimension
     * resources, and touches outside the window do not close it.
     */
    private void setDialogFragmentProperties() {
        Window window = getDialog().getWindow();

        if (window != null) {
            int width = getResources().getDimensionPixelSize(R.dimen.getting_started_dialog_width);
            int height = getResources().getDimensionPixelSize(R.dimen.getting_started_dialog_height);

            window.setLayout(width, height);
            window.setWindowAnimations(R.style.dialog_slide_animation);
        }

        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(onKeyListener);
    }

    /**
     * With a null or blank url nothing is configured or loaded and the WebView stays empty.
     * JavaScript is enabled and caching is off, so every open fetches the page again. The chrome
     * client passes progress values from 0 to 100 straight into the progress bar.
     */
    private void setWebViewData() {
        if (StringUtils.isNotBlank(url)) {
            mWvReferenceLink.getSettings().setJavaScriptEnabled(true);
            mWvReferenceLink.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWvReferenceLink.setWebViewClient(mWebViewReferenceClient);
            mWvReferenceLink.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    mProgressBarWebViewLoader.setProgress(progress);
                }
            });

            loadUrlInView(url);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so the
     * theme values must be valid colour strings. mutate() lets the close icon be tinted white
     * without changing the state it may share with other uses of the same drawable.
     */
    private void setupThemeBasedOnJournal() {
        mHeaderView.setBackgroundColor(Color.parseColor(mThemeModel.getColorPrimary()));
        mTvDialogTitle.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        DrawableCompat.setTintList(mIvClose.getDrawable().mutate(), ColorStateList.valueOf(ContextCompat.getColor(getActivity(), android.R.color.white)));

        // MULTIPLY blends the theme colour with the bar's own drawables: accent for the
        // indeterminate state, secondary for the progress state.
        mProgressBarWebViewLoader.getIndeterminateDrawable().setColorFilter
                (Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        mProgressBarWebViewLoader.getProgressDrawable().setColorFilter
                (Color.parseColor(mThemeModel.getColorSecondary()), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Needs the views to be bound already; the title is set only when non-blank, so a blank title
     * leaves whatever the layout shows.
     */
    public void loadData() {
        if (StringUtils.isNotBlank(mTitle)) {
            mTvDialogTitle.setText(mTitle);
            mTvDialogTitle.setContentDescription(mTitle);
        }
        setWebViewData();
    }

    public void onCloseButtonClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // style 1: no title
        setStyle(1, R.style.custom_dialog);

        // Without arguments, url and mTitle stay null and nothing is loaded later.
        if (getArguments() != null) {
            url = getArguments().getString(ARG_PARAM_URL);
            mTitle = getArguments().getString(ARG_PARAM_TITLE);
            mThemeModel = (ThemeModel) getArguments().getSerializable(ARG_PARAM_THEME_MODEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before the theme and data calls below, because both use the bound
        // view fields.
        View view = inflater.inflate(R.layout.fragment_dialog_webview, container, false);
        ButterKnife.bind(this, view);

        setupThemeBasedOnJournal();
        loadData();

        return view;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // For a retained instance the dismiss message is cleared before super tears the view down,
        // so the dialog's destruction is not reported as a dismissal and the fragment is not
        // removed.
        if ((dialog != null) && getRetainInstance())
            dialog.setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window properties are applied on every start, after super has shown the dialog.
        setDialogFragmentProperties();
    }

    /**
     * Tracks page loads to show and hide the progress bar, and keeps link navigation inside this
     * WebView.
     */
    private class WebViewReferenceClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBarWebViewLoader.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBarWebViewLoader.setVisibility(View.VISIBLE);
        }

        /**
         * Returning true after loading the URL here keeps navigation in this WebView instead of
         * handing it to another app; a blank URL is ignored, but true still cancels the
         * navigation. This overload serves platform versions before the request-based one below.
         */
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (StringUtils.isNotBlank(url)) {
                view.loadUrl(url);
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request's Uri is checked for null before it is turned into a string.
            if (request.getUrl() != null) {
                String url = request.getUrl().toString();
                if (StringUtils.isNotBlank(url)) {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            // false lets the WebView handle every key event itself.
            return false;
        }
    }
}
