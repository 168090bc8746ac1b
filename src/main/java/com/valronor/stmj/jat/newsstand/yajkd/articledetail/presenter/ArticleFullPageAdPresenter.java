/*
 * Chooses, sizes and loads one full-page publisher ad into a holder layout, switching that holder
 * between progress, ad and error states. The caller sets the ad level, journal ISSN and theme,
 * then calls setupViews to store the holder views and show progress. It calls setup to read the
 * matching ad config from the database off the main thread, handing the result to its own
 * observers. Once the config model for the current ad level is set, loadFullPageAd asks
 * getAdDetail for an ad unit id and size and requests the ad. setThemeModel must come before
 * setupViews, and setupViews before loadFullPageAd, because each reads what the earlier one
 * stored.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.presenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.yajkd.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleFullPageAdFragment;
import com.valronor.stmj.jat.newsstand.yajkd.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import org.apache.commons.lang3.StringUtils;

public class ArticleFullPageAdPresenter {

    private AppAdsConfigModel mAppAdsConfigModel;
    private JournalAdsConfigModel mJournalAdsConfigModel;
    private LinearLayout mAdViewHolder;
    private View mProgressViewHolder, mEmptyViewHolder;
    /**
     * A value of 1 selects the app-wide multi-journal config; any other value selects the
     * per-journal config, in getAdDetail and in setup alike.
     */
    private int mAdLevel;
    private ArticleFullPageAdFragment.OnArticleAdFragmentInteractionListener mListener;
    private ThemeModel mThemeModel;
    /**
     * Read only by setup, as the key for the per-journal config query.
     */
    private String mJournalIssn;

    private ThemeModel getThemeModel() {
        return mThemeModel;
    }

    private JournalAdsConfigModel getJournalAdsConfigModel() {
        return mJournalAdsConfigModel;
    }

    private AppAdsConfigModel getAppAdsConfigModel() {
        return mAppAdsConfigModel;
    }

    private int getAdLevel() {
        return mAdLevel;
    }

    private ArticleFullPageAdFragment.OnArticleAdFragmentInteractionListener getListener() {
        return mListener;
    }

    /**
     * Besides building the AdDetail, this resizes mAdViewHolder to the full display, so setupViews
     * must already have run. It reads only the config model for the current ad level, so the other
     * model may be null.
     */
    private AdDetail getAdDetail(Context activityContext) {
        String phonePortrait, phoneLandscape, tabPortrait, tabLandscape;

        // The app model's phone units are named Iphone4 and Iphone5; the journal model's are named
        // small and large. The larger one goes into phoneLandscape and is chosen by screen height,
        // not orientation.
        if (getAdLevel() == 1) {
            phonePortrait = getAppAdsConfigModel().getMultiJournalFullPagePortraitAdIphone4();
            phoneLandscape = getAppAdsConfigModel().getMultiJournalFullPagePortraitAdIphone5();
            tabLandscape = getAppAdsConfigModel().getMultiJournalFullPageLandscapeAdIpad();
            tabPortrait = getAppAdsConfigModel().getMultiJournalFullPagePortraitAdIpad();
        } else {
            phonePortrait = getJournalAdsConfigModel().getFullPagePortraitSmall();
            phoneLandscape = getJournalAdsConfigModel().getFullPagePortraitLarge();
            tabLandscape = getJournalAdsConfigModel().getFullPageLandscapeTablet();
            tabPortrait = getJournalAdsConfigModel().getFullPagePortraitTablet();
        }

        AdDetail adDetail = new AdDetail();
        boolean isTablet = AppUtils.isTablet(activityContext), isTab7 = AppUtils.isSevenInchTablet(activityContext), isPortraitOrientation = AppUtils.isPortrait(activityContext);

        // size the ad holder to the full screen
        DisplayMetrics display = activityContext.getResources().getDisplayMetrics();
        // These are the display's current pixel dimensions, so they swap when the device rotates.
        // That is why the tablet portrait and landscape branches test height and width against
        // swapped thresholds.
        int width = display.widthPixels, height = display.heightPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        mAdViewHolder.setLayoutParams(params);

        Log.v("Ads:", "Ad width:" + width + " height :" + height);

        if (isTablet || isTab7) {

            if (isPortraitOrientation) {

                int ht = AppUtils.convertDpToPx(activityContext, 1024);
                int wt = AppUtils.convertDpToPx(activityContext, 768);

                adDetail.setAdId(tabPortrait);
                // The availability flag is false when the id is null, empty or whitespace only,
                // such as "  ". The id is still stored as is.
                adDetail.setAvailable(StringUtils.isNotBlank(tabPortrait));
                Log.v("Ads:", " tablet portrait mode : height boolean : " + (height >= ht) + " width boolean : " + (width >= wt));
                // The full-screen tablet size is used only when both dimensions meet the converted
                // thresholds. Otherwise the ad falls back to the same 320x568 size that large
                // phones get.
                adDetail.setAdSizes((height >= ht && width >= wt) ? new AdSize(768, 1024) : new AdSize(320, 568));// default size is 320x568

            } else { // is TABLET landscape layout

                int ht = AppUtils.convertDpToPx(activityContext, 768);
                int wt = AppUtils.convertDpToPx(activityContext, 1024);

                Log.v("Ads:", " tablet landscape mode : Ad width:1024 height :768");

                adDetail.setAdId(tabLandscape);
                adDetail.setAvailable(StringUtils.isNotBlank(tabLandscape));
                // The landscape version of the same rule: the screen must be at least 1024 wide by
                // 768 high after conversion, or the 320x568 fallback is used.
                adDetail.setAdSizes((height >= ht && width >= wt) ? new AdSize(1024, 768) : new AdSize(320, 568));// default size is 320x568
            }

        } else { // for phone

            // On phones only screen height decides, against the converted 568 threshold; width and
            // orientation are ignored. Shorter screens get the 320x480 unit and size.
            if (height >= AppUtils.convertDpToPx(activityContext, 568)) {

                Log.v("Ads:", " phone : Ad width:320 height :568");
                adDetail.setAvailable(StringUtils.isNotBlank(phoneLandscape));
                adDetail.setAdId(phoneLandscape);
                adDetail.setAdSizes(new AdSize(320, 568));
            } else {
                Log.v("Ads:", " phone : Ad width:320 height :480");
                adDetail.setAvailable(StringUtils.isNotBlank(phonePortrait));
                adDetail.setAdId(phonePortrait);
                adDetail.setAdSizes(new AdSize(320, 480));
            }
        }
        return adDetail;
    }


    public void loadFullPageAd(Context activityContext) {

        try {
            // Everything here runs on the caller's thread and touches views, so it is expected to
            // be called from the main thread.
            AdDetail adDetail = getAdDetail(activityContext);
            PublisherAdView adView = AppUtils.getPublisherAdview(activityContext);
            adView.setAdUnitId(adDetail.getAdId());
            adView.setAdSizes(adDetail.getAdSizes());

            // Clearing first means a repeated call replaces the earlier ad view instead of
            // stacking a second one in the holder.
            mAdViewHolder.removeAllViews();
            mAdViewHolder.addView(adView);
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            // Both a successful load and a close hide the progress view and show the ad holder. A
            // failed load switches to the error view instead.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    UIUtils.showProgress(false, activityContext, mAdViewHolder, mEmptyViewHolder, mProgressViewHolder);
                }

                @Override
                public void onAdLoaded() {
                    UIUtils.showProgress(false, activityContext, mAdViewHolder, mEmptyViewHolder, mProgressViewHolder);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    UIUtils.showError(true, activityContext, mAdViewHolder, mEmptyViewHolder, mProgressViewHolder);
                }
            });
            adView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
            UIUtils.showError(true, activityContext, mAdViewHolder, mEmptyViewHolder, mProgressViewHolder);
        }
    }

    public void setAdLevel(int adLevel) {
        mAdLevel = adLevel;
    }

    public void setAppAdsConfigModel(AppAdsConfigModel appAdsConfigModel) {
        mAppAdsConfigModel = appAdsConfigModel;
    }

    public void setJournalAdsConfigModel(JournalAdsConfigModel journalAdsConfigModel) {
        mJournalAdsConfigModel = journalAdsConfigModel;
    }

    public void setListener(ArticleFullPageAdFragment.OnArticleAdFragmentInteractionListener listener) {
        mListener = listener;
    }

    public void setThemeModel(ThemeModel themeModel) {
        mThemeModel = themeModel;
    }

    public void setJournalIssn(String journalIssn) {
        mJournalIssn = journalIssn;
    }


    /**
     * Only one of the two observers is subscribed, chosen by the ad level, so the level must be
     * set before this call. The query runs on a new thread and the result reaches the observer on
     * the main thread. In RxJava 2, a null return from the callable arrives as onError rather than
     * onSuccess.
     */
    public void setup(Context context, SingleObserver<AppAdsConfigModel> mAppAdsConfigObserver, SingleObserver<JournalAdsConfigModel> mJournalAdsConfigObserver) {
        if (getAdLevel() == 1) {
            Single.fromCallable(() -> DatabaseQueries.getAppAdsConfigModelList(context))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mAppAdsConfigObserver);
        } else {
            Single.fromCallable(() -> DatabaseQueries.getJournalAdsConfigModel(context, mJournalIssn))
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(mJournalAdsConfigObserver);
        }
    }

    /**
     * The error text and error icon are both tinted with the theme's secondary color.
     * Color.parseColor throws if that string is not a valid color, and a missing theme model fails
     * here too.
     */
    public void setupViews(Context context, LinearLayout adViewHolder, View progressViewHolder, View errorViewHolder, TextView errorTextView, ImageView errorImageView) {
        mAdViewHolder = adViewHolder;
        mProgressViewHolder = progressViewHolder;
        mEmptyViewHolder = errorViewHolder;

        UIUtils.showProgress(true, context, mAdViewHolder, mEmptyViewHolder, mProgressViewHolder);

        errorTextView.setTextColor(Color.parseColor(getThemeModel().getColorSecondary()));
        Drawable errorImageDrawable = errorImageView.getDrawable();
        // mutate() gives this ImageView its own drawable state, so the tint does not carry over to
        // other views that share the same drawable resource.
        androidx.core.graphics.drawable.DrawableCompat.setTint(errorImageDrawable.mutate(), Color.parseColor(getThemeModel().getColorSecondary()));

    }
}
