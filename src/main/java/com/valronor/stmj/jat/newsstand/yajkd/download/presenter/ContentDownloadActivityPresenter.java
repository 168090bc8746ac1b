/*
 * Serves the content download screen: it holds the screen's context, theme and navigation model,
 * and swaps fragments inside a single container. Setting the navigation model also sets the theme.
 * A blank journal ISSN selects the app-wide theme, and a non-blank one selects that journal's
 * theme; the toolbar logo is chosen by the same rule. Fragments are switched in one of two ways: a
 * plain replace with no back stack entry, or a hide-and-add onto the back stack with a
 * shared-element transition. Analytics calls are forwarded to the AnalyticsManager singleton.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ContentDownloadNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import org.apache.commons.lang3.StringUtils;

public class ContentDownloadActivityPresenter {
    private Context mContext;
    private ThemeModel mThemeModel;
    private ContentDownloadNavigationModel contentDownloadNavigationModel;

    /**
     * Starts with an empty theme and navigation model, so the getters return objects rather than
     * null until setContentDownloadNavigationModel supplies real ones.
     */
    public ContentDownloadActivityPresenter(Context context) {

        mThemeModel = new ThemeModel();
        contentDownloadNavigationModel = new ContentDownloadNavigationModel();

        setContext(context);
    }

    public void configureBrandingLogoInToolBar(ImageView imageView) {
        // A null, empty or whitespace-only ISSN shows the app's own branding. Any other value
        // loads the journal logo keyed by that ISSN, using the application context.
        if (StringUtils.isBlank(getContentDownloadNavigationModel().getJournalIssn()))
            UIUtils.setAppBrandingImageInToolBar(mContext.getApplicationContext(), imageView);
        else
            UIUtils.setBrandingImageInToolBar(mContext.getApplicationContext(), imageView, getContentDownloadNavigationModel().getJournalIssn());
    }

    public ContentDownloadNavigationModel getContentDownloadNavigationModel() {
        return contentDownloadNavigationModel;
    }

    public Context getContext() {
        return mContext;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public void sendAnalytics(boolean onResume) {
        // The caller passes its lifecycle state: true forwards a resume event and false forwards a
        // pause event.
        if (onResume)
            AnalyticsManager.getInstance().onResume();
        else
            AnalyticsManager.getInstance().onPause();
    }

    public void sendAnalyticsForScreen(Context context) {
        AnalyticsManager.getInstance().tagDownloadScreen(context);
    }

    public void setContentDownloadNavigationModel(ContentDownloadNavigationModel contentDownloadNavigationModel) {
        this.contentDownloadNavigationModel = contentDownloadNavigationModel;
        // The theme is replaced each time the model is set, so a later setThemeModel call
        // overrides this choice. The model must be non-null, because getJournalIssn is called on
        // it.
        setThemeModel(StringUtils.isBlank(contentDownloadNavigationModel.getJournalIssn()) ?
                ThemeHelper.getInstance().getAppThemeModel() : ThemeHelper.getInstance().getThemeModel(contentDownloadNavigationModel.getJournalIssn()));
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setThemeModel(ThemeModel themeModel) {
        this.mThemeModel = themeModel;
    }

    public void switchFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment's tag is its class simple name. Because replace clears the container and no
        // back stack entry is added, getLastStackedFragment will later find this fragment by
        // container id.
        transaction.replace(R.id.activity_content_download_fl_container, fragment, fragment.getClass().getSimpleName());
        transaction.commit();
    }

    public void switchFragment(FragmentManager fragmentManager, Fragment fragment, String fragmentTag, View transitionView, String transitionName) {
        FragmentTransaction fr = fragmentManager.beginTransaction();
        fr.setAllowOptimization(true);

        // If the container holds nothing, the method returns before commit, so the new fragment is
        // never added.
        if (getLastStackedFragment(fragmentManager) == null)
            return;

        // The current top fragment is hidden rather than replaced, so its view survives; popping
        // this back stack entry shows it again and removes the added fragment.
        fr.hide(getLastStackedFragment(fragmentManager));

        fr.addSharedElement(transitionView, transitionName);

        fr.add(R.id.activity_content_download_fl_container, fragment, fragmentTag);
        // The back stack entry is named after the fragment tag, so getLastStackedFragment can map
        // the newest entry back to its fragment with findFragmentByTag.
        fr.addToBackStack(fragmentTag);

        fr.commit();
    }

    // top of the back stack, or the fragment in the container when the stack is empty
    private Fragment getLastStackedFragment(FragmentManager fragmentManager) {
        // This lookup only works for entries named like those in the five-argument switchFragment;
        // an unnamed entry would give a null tag.
        if (fragmentManager.getBackStackEntryCount() > 0)
            return fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());

        return fragmentManager.findFragmentById(R.id.activity_content_download_fl_container);
    }
}
