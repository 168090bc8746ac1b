/*
 * Hosts the downloads screen. onCreate reads a ContentDownloadNavigationModel from the intent
 * extras and hands it to ContentDownloadActivityPresenter, colours the status bar and toolbar from
 * the presenter's ThemeModel, and shows a DownloadAipIssueFragment built from the same model. When
 * that fragment reports a tapped item through OnFragmentInteractionListener, the activity swaps in
 * DownloadArticlesFragment with a shared-element transition. Every method goes through the
 * presenter, which is created at the start of onCreate and dropped in onDestroy after a closing
 * analytics call.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ArticlesDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ContentDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.presenter.ContentDownloadActivityPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

/**
 * This class hold responsibility of holding the downloads fragments.
 * This will load provided fragment as per the input from other activity.
 */
public class ContentDownloadActivity extends AppCompatActivity implements ContentDownloadsBaseFragment.OnFragmentInteractionListener {

    /**
     * Filled by ButterKnife.bind in onCreate through ContentDownloadActivity_ViewBinding, so it is
     * null before that call.
     */
    ImageView ivBrandingImage;

    Toolbar mToolBar;

    /**
     * Created in onCreate before anything reads the theme or the navigation model, and set to null
     * in onDestroy.
     */
    private ContentDownloadActivityPresenter mContentDownloadActivityPresenter;

    private void openDownloadAipIssueFragment() {
        // The fragment receives the presenter's current navigation model, which is the intent's
        // model when that was non-null.
        mContentDownloadActivityPresenter.switchFragment(getSupportFragmentManager(), DownloadAipIssueFragment.newInstance(mContentDownloadActivityPresenter.getContentDownloadNavigationModel()));
    }

    private void setupThemeBasedOnJournal() {
        ThemeModel themeModel = mContentDownloadActivityPresenter.getThemeModel();
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot parse, so
        // the theme's colours must be in a form it accepts.
        UIUtils.setStatusBarColor(this, Color.parseColor(themeModel.getColorPrimaryDark()));

        // The status bar is coloured even without an action bar; only the toolbar background
        // depends on one being installed.
        if (getSupportActionBar() == null) {
            return;
        }
        UIUtils.setToolBarBackground(getSupportActionBar(), this, Color.parseColor(themeModel.getColorToolBar()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_content_download);
        // Must come after setContentView, because binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        AppUtils.setPortraitMode(this);

        mContentDownloadActivityPresenter= new ContentDownloadActivityPresenter(this);

        // Installing the toolbar before setupThemeBasedOnJournal runs is what lets that method
        // find an action bar and colour it.
        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            // An empty title leaves the toolbar to the branding image configured below.
            getSupportActionBar().setTitle("");
        }
        // The key is a string resource, so the starting activity must store the model under the
        // same resource text.
        ContentDownloadNavigationModel downloadDataModel = getIntent().getExtras().getParcelable(getString(R.string.EXTRA_CONTENT_DOWNLOAD_NAVIGATION_MODEL));

        // A null model leaves the presenter's own model in place.
        if (downloadDataModel != null) {
            mContentDownloadActivityPresenter.setContentDownloadNavigationModel(downloadDataModel);
        }


        setupThemeBasedOnJournal();
        ivBrandingImage.setContentDescription(this.getString(R.string.app_name));
        mContentDownloadActivityPresenter.configureBrandingLogoInToolBar(ivBrandingImage);

        // Runs after the model is stored, because the fragment is built from the presenter's
        // model.
        openDownloadAipIssueFragment();
        // The true call here is paired with the false call in onDestroy.
        mContentDownloadActivityPresenter.sendAnalytics(true);
        mContentDownloadActivityPresenter.sendAnalyticsForScreen(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mContentDownloadActivityPresenter.sendAnalytics(false);
        // Cleared only after the closing analytics call, which still needs the presenter.
        mContentDownloadActivityPresenter = null;
    }

    @Override
    public void onOpenDownloadArticlesFragment(View view, ArticlesDownloadNavigationModel articlesDownloadNavigationModel) {
        // The new fragment's class simple name is passed as its tag, and the tapped view together
        // with the downloads transition name drives the transition.
        DownloadArticlesFragment downloadArticlesFragment= DownloadArticlesFragment.newInstance(articlesDownloadNavigationModel);

        mContentDownloadActivityPresenter.switchFragment(getSupportFragmentManager(), downloadArticlesFragment,
                downloadArticlesFragment.getClass().getSimpleName(), view, getString(R.string.transition_string_downloads));
    }
}
