/*
 * Backs an explore screen by holding a navigation model, a theme model and a few screen flags, and
 * by turning that state into view settings, ads, dialogs and analytics tags. Each data loader
 * wraps one helper call in an RxJava Single or Completable, runs it on a new thread and delivers
 * the result to the caller's observer on the Android main thread. setExploreNavigationModel is the
 * main entry point for state: it replaces the model and derives the RSS badge flag and the theme
 * from the model's journal ISSN. Several methods read the current navigation model when they run,
 * so they reflect whatever model was set last.
 */
package com.valronor.stmj.jat.newsstand.yajkd.explore.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valronor.stmj.jat.newsstand.yajkd.ConfigHelper;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.yajkd.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.explore.helper.ExploreHelper;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.AboutInfo;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.ExploreNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.LoginInfo;
import com.valronor.stmj.jat.newsstand.yajkd.explore.model.RelatedLinksInfo;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.CompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ExplorePresenter {

    /**
     * Starts as an empty instance and is replaced by setExploreNavigationModel; journal-level
     * loaders and analytics read the ISSN and journal bean from it.
     */
    private ExploreNavigationModel mExploreNavigationModel;
    private ThemeModel mThemeModel;
    /**
     * Only the constructor and its setter write this flag; the presenter stores it for the caller
     * and never reads it itself.
     */
    private boolean isCallbackFromLoginScreen;
    /**
     * Copied from the navigation model when a model is set, then overwritten whenever either RSS
     * update method runs.
     */
    private boolean isDisplayRssBadge;
    /**
     * getUnreadAnnouncementCount hands its count to the observer without writing this field, so
     * the caller must store it through the setter.
     */
    private int mUnreadAnnouncementCounts;

    /**
     * Default models keep the getters non-null before any model is set; this theme is a plain new
     * ThemeModel, not one looked up by ISSN.
     */
    public ExplorePresenter() {
        mExploreNavigationModel = new ExploreNavigationModel();
        mThemeModel = new ThemeModel();
        isCallbackFromLoginScreen = false;
    }

    /**
     * The delete runs on a new thread with the application context; the observer's completion or
     * error callback arrives on the main thread.
     */
    public void deleteLoginInfo(final Context context, CompletableObserver observer) {
        io.reactivex.Completable.fromAction(() -> {
            LoginHelper loginHelper = new LoginHelper();
            loginHelper.deleteUsersAndJournalUserTableEntries(context.getApplicationContext());
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The ISSN is read inside the callable, so the value comes from the model current at
     * subscription time; unlike the other loaders, this passes the given context rather than its
     * application context.
     */
    public void getLoginInfo(final Context context, SingleObserver<LoginInfo> observer) {
        Single.fromCallable(() -> {
            ExploreHelper exploreHelper = new ExploreHelper();
            return exploreHelper.getLoginInfoObject(context, getExploreNavigationModel().getJournalIssn());
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Returns true if the status, archive text or sponsor name is shown. The since date can become
     * visible without changing the result. A null journal returns false and leaves all four views
     * untouched. The literal text "null" is treated like a blank value.
     */
    public boolean shouldDisplayOaLayoutWithOaData(final Context context, final TextView oaSinceDate,
            final TextView oaStatus, final TextView oaStatusArchive, final TextView oaDisplaySponsorName) {
        JournalBean journal = getExploreNavigationModel().getJournalBean();
        boolean oaLayoutDisplayedStatus = false;
        if (null == journal) {
            return false;
        }
        if (StringUtils.isBlank(journal.getOaStatusDisplay()) || journal.getOaStatusDisplay().equals("null")) {
            oaStatus.setVisibility(View.GONE);
            oaStatus.setText("");
        } else {
            oaLayoutDisplayedStatus = true;
            oaStatus.setVisibility(View.VISIBLE);
            // For identifiers 4 and 5, the first 8 characters are tinted with the generic text
            // colour. The span end is fixed at 8, so the display text must be at least 8
            // characters long, or setSpan throws.
            if (journal.getOaIdentifier() == 4 || journal.getOaIdentifier() == 5) {
                SpannableString spannableString = new SpannableString(journal.getOaStatusDisplay());
                spannableString.setSpan(
                        new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(context, R.color.colorGenericText)), 0,
                        8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                oaStatus.setText(spannableString);
            } else {
                oaStatus.setText(journal.getOaStatusDisplay());
            }
        }

        // Hiding the since date clears its text, but showing it does not set the returned flag.
        if (StringUtils.isBlank(journal.getOaSinceDate()) || journal.getOaSinceDate().equals("null")) {
            oaSinceDate.setVisibility(View.GONE);
            oaSinceDate.setText("");
        } else {
            oaSinceDate.setVisibility(View.VISIBLE);
            oaSinceDate.setText(journal.getOaSinceDate());
        }

        if (StringUtils.isBlank(journal.getOaStatusArchive()) || journal.getOaStatusArchive().equals("null")) {
            oaStatusArchive.setVisibility(View.GONE);
            oaStatusArchive.setText("");
        } else {
            oaLayoutDisplayedStatus = true;
            oaStatusArchive.setVisibility(View.VISIBLE);
            oaStatusArchive.setText(journal.getOaStatusArchive());
        }

        // Only a blank check applies here, so a literal "null" sponsor name is shown as text, and
        // hiding the view leaves its old text in place.
        if (StringUtils.isBlank(journal.getOaDisplaySponsorName())) {
            oaDisplaySponsorName.setVisibility(View.GONE);
        } else {
            oaLayoutDisplayedStatus = true;
            oaDisplaySponsorName.setVisibility(View.VISIBLE);
            oaDisplaySponsorName.setText(journal.getOaDisplaySponsorName());
        }
        return oaLayoutDisplayedStatus;
    }

    /**
     * Phones and seven-inch tablets get a 4-column vertical grid. Every other tablet gets a single
     * horizontal row, because span count 1 with HORIZONTAL orientation lays items side by side.
     */
    public GridLayoutManager getGridLayoutManager(final Context context) {
        if (AppUtils.isTablet(context)) {
            return (AppUtils.isSevenInchTablet(context)) ? new GridLayoutManager(context, 4)
                    : new GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false);
        }
        return new GridLayoutManager(context, 4);
    }

    /**
     * Counts announcements from a cursor on a background thread and delivers the integer on the
     * main thread.
     */
    public void getUnreadAnnouncementCount(final Context context, SingleObserver<Integer> observer) {
        Single.fromCallable(() -> {
            ExploreHelper exploreHelper = new ExploreHelper();
            return exploreHelper.getAnnouncementCountFromCursor(context.getApplicationContext());
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Loads app-wide about data through the helper with the application context, delivered on the
     * main thread.
     */
    public void getAppLevelAboutInfo(final Context context, final SingleObserver<AboutInfo> observer) {
        Single.fromCallable(() -> {
            ExploreHelper exploreHelper = new ExploreHelper();
            return exploreHelper.getAboutInfoObject(context.getApplicationContext());
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same threading as the other loaders; the list comes straight from the helper, with nothing
     * filtered here.
     */
    public void getAppLevelRelatedLinks(final Context context, SingleObserver<List<RelatedLinksInfo>> observer) {
        Single.fromCallable(() -> {
            ExploreHelper exploreHelper = new ExploreHelper();
            return exploreHelper.getRelatedLinksInfo(context.getApplicationContext());
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * When the model already holds a journal bean, the about info is built from its description
     * and social URLs, and the journalIssn argument is ignored. Only without a bean does the
     * helper look up the info by journalIssn.
     */
    public void getJournalLevelAboutInfo(final Context context, final String journalIssn,
            final SingleObserver<AboutInfo> observer) {
        Single.fromCallable(() -> {
            if (getExploreNavigationModel().getJournalBean() != null) {
                JournalBean journalBean = getExploreNavigationModel().getJournalBean();
                return new AboutInfo(journalBean.getJournalDescription(), journalBean.getJournalFacebookUrl(),
                        journalBean.getJournalTwitterUrl());
            }
            ExploreHelper exploreHelper = new ExploreHelper();
            return exploreHelper.getJournalLevelAboutInfoObject(context.getApplicationContext(), journalIssn);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Always goes through the helper for the given journalIssn; unlike the about-info loader,
     * there is no shortcut through the cached journal bean.
     */
    public void getJournalLevelRelatedLinks(final Context context, final String journalIssn,
            final SingleObserver<List<RelatedLinksInfo>> observer) {
        Single.fromCallable(() -> {
            ExploreHelper exploreHelper = new ExploreHelper();
            return exploreHelper.getJournalLevelRelatedLinksInfo(context.getApplicationContext(), journalIssn);
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Returns early when the ad ID for the current device class is blank, e.g. a tablet with an
     * empty tablet ID shows nothing even if a phone ID exists. Both IDs are passed on, and the ad
     * level follows isAppLevel.
     */
    public void setupBannerAdView(final Context context, final boolean isAppLevel,
            final LinearLayout linearLayout) {
        if (getExploreNavigationModel() == null) {
            return;
        }
        if (AppUtils.isTablet(context) && StringUtils
                .isBlank(getExploreNavigationModel().getBannerAdIdTablet())) {
            return;
        }
        if (!AppUtils.isTablet(context) && StringUtils
                .isBlank(getExploreNavigationModel().getBannerAdIdPhone())) {
            return;
        }
        AppUtils.displayBannerAdView(context, linearLayout, AppUtils.getPublisherAdview(context),
                isAppLevel ? AdDetail.AdLevel.AD_LEVEL_APP : AdDetail.AdLevel.AD_LEVEL_JOURNAL,
                getExploreNavigationModel().getBannerAdIdPhone(), getExploreNavigationModel().getBannerAdIdTablet());
    }

    /**
     * Reads the ISSN through the field directly rather than the getter, at subscription time, and
     * delivers the boolean on the main thread.
     */
    public void shouldDisplayPushNotificationsButton(final Context context, final SingleObserver<Boolean> observer) {
        Single.fromCallable(() -> {
            ExploreHelper exploreHelper = new ExploreHelper();
            return exploreHelper
                    .shouldDisplayPushNotificationsButton(context, mExploreNavigationModel.getJournalIssn());
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The badge flag is updated before the write, and the database update runs synchronously on
     * the calling thread.
     */
    public void updateAppRssEntriesInDb(final Context context, final boolean isRssNotificationEnabled) {
        setDisplayRssBadge(isRssNotificationEnabled);
        ConfigHelper configHelper = new ConfigHelper();
        configHelper.updateRssEntriesInDb(context.getApplicationContext(), isRssNotificationEnabled);
    }

    /**
     * Scoped to the ISSN of the current navigation model; like the app-level variant, it runs on
     * the calling thread.
     */
    public void updateJournalRssEntriesInDb(final Context context, final boolean isRssNotificationEnabled) {
        setDisplayRssBadge(isRssNotificationEnabled);
        JournalHelper journalHelper = new JournalHelper();
        journalHelper.updateRssEntriesInDb(context.getApplicationContext(), isRssNotificationEnabled,
                getExploreNavigationModel().getJournalIssn());
    }

    public boolean isCallbackFromLoginScreen() {
        return isCallbackFromLoginScreen;
    }

    public void setCallbackFromLoginScreen(boolean callbackFromLoginScreen) {
        isCallbackFromLoginScreen = callbackFromLoginScreen;
    }

    public boolean isDisplayRssBadge() {
        return isDisplayRssBadge;
    }

    public void setDisplayRssBadge(boolean displayRssBadge) {
        isDisplayRssBadge = displayRssBadge;
    }

    public int getUnreadAnnouncementCounts() {
        return mUnreadAnnouncementCounts;
    }

    public void setUnreadAnnouncementCounts(int mUnreadAnnouncementCounts) {
        this.mUnreadAnnouncementCounts = mUnreadAnnouncementCounts;
    }

    public ExploreNavigationModel getExploreNavigationModel() {
        return mExploreNavigationModel;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public void setThemeModel(ThemeModel themeModel) {
        mThemeModel = themeModel;
    }

    /**
     * The argument must be non-null because it is dereferenced at once. A blank ISSN selects the
     * app theme and any other ISSN selects that journal's theme, e.g. an empty string yields
     * getAppThemeModel().
     */
    public void setExploreNavigationModel(ExploreNavigationModel exploreNavigationModel) {
        mExploreNavigationModel = exploreNavigationModel;
        setDisplayRssBadge(mExploreNavigationModel.isDisplayRssBadge());
        setThemeModel(StringUtils.isBlank(exploreNavigationModel.getJournalIssn())
                ? ThemeHelper.getInstance().getAppThemeModel()
                : ThemeHelper.getInstance().getThemeModel(exploreNavigationModel.getJournalIssn()));
    }

    /**
     * The OK button is tinted with the current theme's primary colour; Color.parseColor throws
     * IllegalArgumentException if that string cannot be parsed.
     */
    public void displayNotEntitledCredentialDialog(Context context) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppThemeAlertDialog);
        builder.setTitle(R.string.text_title_info);
        builder.setMessage(R.string.text_message_not_entitled_journal_with_credential);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(getThemeModel().getColorPrimary()));
    }

    /**
     * A null model is skipped; otherwise only the deep-link info is dropped and the rest of the
     * model is kept.
     */
    public void clearDeepLinkData() {
        if (getExploreNavigationModel() == null) {
            return;
        }
        mExploreNavigationModel.setDeepLinkInfoModel(null);
    }

    /**
     * App-level screens are tagged without journal data. Journal-level tagging is skipped when no
     * journal bean is loaded, and this path assumes the navigation model itself is non-null.
     */
    public void sendAnalyticsForExploreSection(final Context context,
            final boolean isAppLevel) {
        if (isAppLevel) {
            AnalyticsManager.getInstance().tagMultiJournalExploreScreen(context);
        } else {
            if (mExploreNavigationModel.getJournalBean() != null) {
                AnalyticsManager.getInstance().tagSingleJournalExploreScreen(context,
                        mExploreNavigationModel.getJournalBean().getJournalIssn(),
                        mExploreNavigationModel.getJournalBean().getJournalTitle());
            }
        }
    }

    /**
     * true maps to the analytics onResume hook and false to onPause.
     */
    public void sendAnalytics(boolean isResuming) {
        if (isResuming) {
            AnalyticsManager.getInstance().onResume();
        } else {
            AnalyticsManager.getInstance().onPause();
        }
    }

    /**
     * Falls back to an empty ISSN when no navigation model is set; otherwise it passes the model's
     * ISSN, which may itself be blank.
     */
    public void sendAnalyticsForLinkClicked(Context context, String label, String value) {
        AnalyticsManager.getInstance().tagExternalLink(context,
                mExploreNavigationModel == null ? "" : mExploreNavigationModel.getJournalIssn(),
                label, value);
    }

    /**
     * Built the same way as the not-entitled dialog, differing only in its message string.
     */
    public void displayLoggedOutDialog(Context context) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context, R.style.AppThemeAlertDialog);
        builder.setTitle(R.string.text_title_info);
        builder.setMessage(R.string.text_message_logged_out);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss());
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(getThemeModel().getColorPrimary()));
    }

    /**
     * Always returns the app-wide theme from ThemeHelper, regardless of which journal's theme
     * getThemeModel currently holds.
     */
    public ThemeModel getAppThemeModel() {
        return ThemeHelper.getInstance().getAppThemeModel();
    }
}
