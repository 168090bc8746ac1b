/*
 * Holds the state and logic behind an article-detail screen. It loads the article list for the
 * screen the user came from on a background thread and, when full-page ads apply, inserts ad
 * entries every mAdInterval articles. It keeps the selected position and total count in step as
 * ads are added or removed. It also wires seven bottom sheets (supplements, notes, citation,
 * content innovation, font, outline, PDF), builds intents for media, supplement and PDF sharing,
 * and turns download broadcasts into models for the caller's observer. The entry point is setup(),
 * which reads the transfer model and prepares ad data, then looks up the journal, and only after
 * that builds the list and delivers it on the main thread. Most methods read the shared
 * mTransferModel, mJournalBean and mThemeModel, so setup and the relevant setup* method must run
 * before the open, close and reset calls.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.api.ci.ContentInnovationServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter.ArticleBottomNavRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter.ArticleContentInnovationRecyclerView;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter.ArticleDetailNoteRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter.ArticleOutlineRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter.ArticleSupplementOptionRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view.ArticleDetailMediaActivity;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.callback.ArticleNotesItemClickListener;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.callback.ArticleOutlineReferenceCallback;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleContentInnovationModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailMediaModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDownloadInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleOutlineModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticlePageNameAndType;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleSupplementOption;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailActivity;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailContentInnovationActivity;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.view.ArticleDetailFragment;
import com.valronor.stmj.jat.newsstand.yajkd.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.UsageTrackingBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.ContentInnovationResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.database.NotesHelper;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.ipauth.IPAuthManager;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

public class ArticleDetailActivityPresenter {

    /**
     * Values stored in mLastSwipe. It starts at LAST_SWIPE_NONE and only the two setLastSwipe
     * methods change it, so once a swipe is recorded it never returns to NONE in this class.
     */
    public static final int LAST_SWIPE_NONE = 0;
    public static final int LAST_SWIPE_LEFT = 1;
    public static final int LAST_SWIPE_RIGHT = 2;

    // *
    // ARTICLE DETAIL ACTIVITY VARIABLES
    // */

    private int mJournalId = -1;
    /**
     * Id of the selected article. setCurrentArticlePositionFromArticlePii records it so the
     * position can be found again after ads shift the list, and the download listener compares
     * incoming broadcast ids against it.
     */
    private String mCurrentArticleInfoId;
    /**
     * Read from the launch intent (or deep-link extra) in setup. Nearly every method dereferences
     * it, so nothing else works until setup has returned true.
     */
    private ArticleDetailTransferModel mTransferModel;
    /**
     * Starts as a default ThemeModel. setupTheme swaps in the app theme at level 1, and
     * updateTheme swaps in a journal theme otherwise; sheet setup methods read colours from
     * whatever is current at call time.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    /**
     * Index into the displayed list, counting ad entries. It becomes -1 when indexOf cannot match
     * the selected id, and removeFullPageAdInArticleList reads it as a list index.
     */
    private int mCurrentSelectedArticlePos;
    /**
     * Set from the number of requested article ids, or from the list size including ads once ads
     * are present; see setTotalArticleCount callers.
     */
    private int mTotalArticleCount;
    private JournalBean mJournalBean;
    private int mCurrentFontSize = 0;
    private int mAppBarLayoutHeight;
    private String mPreviousIssn;
    /**
     * Filled by processArticleSupplementData with the number of supplement types the current
     * article has (0 to 5).
     */
    private int mNoOfSupplementsTypeAvailableInArticle = 0;
    /**
     * Records the direction of the most recent swipe for callers; it is not read by any logic
     * here.
     */
    private int mLastSwipe = LAST_SWIPE_NONE;
    /**
     * Created in registerArticleDownloadListener and required by
     * unregisterArticleDownloadListener.
     */
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver;
    /**
     * Skyscraper ad unit passed to every tablet bottom-sheet ad.
     */
    private String mSkyScraperAdId;

    // Ad keys
    private String mAdIdPhone;
    private String mAdIdTablet;
    private String mFullPageAdLandscapeTablet;
    private String mFullPageAdPotraitTablet;
    private String mFullPageAdSmallPhone;
    private String mFullPageAdLargePhone;
    /**
     * Read from shared preferences in setupAdsData. A value below 1 disables ad insertion, and any
     * value of 0 or less also disables the ad-aware position maths.
     */
    private int mAdInterval;

    // Observers
    private SingleObserver<ArticleDownloadInfoModel> mArticleDownloadObserver;

    /**
     * Flag to check whether to load data in {@link ArticleDetailActivityPresenter#loadData(Context, SingleObserver)} First time
     * launch or not
     */
    private boolean firstTimeLaunch;

    /**
     * Flag to check whether the user is currently viewing an article or not
     */
    private boolean viewingArticle;
    /**
     * Only stored and returned here.
     */
    private boolean accessibilityDialogVisible;

    // Content Innovation
    private boolean contentInnovationAvailable;
    /**
     * Last content innovation response. The click lambda below hands it to the listener, so it
     * must be loaded before an item is tapped.
     */
    private ContentInnovationResponseBean mContentInnovationResponseBean;
    /**
     * Button that opens content innovation. It is also the shared-element view when a single
     * widget launches directly.
     */
    private ImageButton ibArticleCiButtonImage;

    /**
     * Set in setupAdsData to app or journal level by origin screen; passed to the banner ad and
     * full-page ad builders.
     */
    private AdDetail.AdLevel mAdLevel;

    // *
    // ARTICLE SUPPLEMENT BOTTOM SHEET VARIABLES
    // */

    private View mArticleDownloadContainer;
    private ImageButton mArticleDetailArticleDownload;
    private ProgressBar mProgressArticleDownload;
    private BottomSheetBehavior mBottomSheetBehaviorArticleSupplement;
    private ArticleSupplementOptionRecyclerAdapter mArticleSupplementOptionRecyclerAdapter;
    private LinearLayout llArticleSupplementAdLayout;
    private LinearLayout llArticleBannerAdView;

    // *
    // ARTICLE BOTTOM NAV VARIABLES
    // */

    private ArticleBottomNavRecyclerAdapter mArticleBottomNavRecyclerAdapter;

    // *
    // ARTICLE FONT CUSTOMIZATION BOTTOM SHEET
    // */

    private BottomSheetBehavior mBottomSheetBehaviorArticleFont;
    private LinearLayout llArticleFontAdContainer;

    // *
    // ARTICLE OUTLINE BOTTOM SHEET VARIABLES
    // */

    private BottomSheetBehavior mBottomSheetBehaviorArticleOutline;
    private ArticleOutlineRecyclerAdapter mArticleOutlineAdapter;
    private View tvArticleOutlineEmpty;
    private LinearLayout llArticleOutlineAdView;
    private RecyclerView rvArticleOutline;

    // *
    // ARTICLE NOTES OPTIONS VARIABLES
    // */

    private BottomSheetBehavior mBottomSheetBehaviorArticleNotes;
    private RecyclerView rvArticleNotes;
    private ArticleDetailNoteRecyclerAdapter mArticleDetailNoteRecyclerAdapter;
    private View rlArticleNotesEmptyContainer;
    private View rlArticleNoteProgressContainer;
    private CompositeDisposable mArticleNoteCompositeDisposable;
    private LinearLayout llArticleNoteAdContainer;

    private CompositeDisposable mArticlePdfCompositeDisposable;
    private BottomSheetBehavior mBottomSheetBehaviorArticlePdf;
    private TextView tvArticlePdfSubHeading;
    private LinearLayout llArticlePdfAdView;
    private File mArticlePdfFile;

    // *
    // ARTICLE CITATION OPTIONS VARIABLES
    // */
    private TextView mArticleCitationTextView;
    private BottomSheetBehavior mBottomSheetBehaviorArticleCitation;
    private LinearLayout llArticleCitationAdView;

    // *
    // ARTICLE CONTENT INNOVATION OPTIONS VARIABLES
    // */
    private BottomSheetBehavior mBottomSheetBehaviorArticleContentInnovation;
    private ArticleContentInnovationRecyclerView mArticleContentInnovationAdapter;
    private OnContentInnovationItemSelected mOnContentInnovationItemSelected;

    /**
     * The same list instance is given to the supplement adapter and later passed to
     * swapAdapterContent, so clearing and refilling it changes what the adapter shows.
     */
    private List<ArticleSupplementOption> mArticleSupplementOptionList = new ArrayList<>();
    private ArticleSupplementOptionRecyclerAdapter.OnItemClickListener mArticleSupplementOptionItemClickListener;
    /**
     * Reads mOnContentInnovationItemSelected at click time, not at construction, so a click before
     * setupContentInnovationBottomSheet would dereference null.
     */
    private ArticleContentInnovationRecyclerView.OnContentInnovationItemClickListener mOnContentInnovationItemClickListener = (view, position, model) -> mOnContentInnovationItemSelected.onContentInnovationItemSelected(mContentInnovationResponseBean, view, position, model);

    /**
     * Perform a chain of callbacks
     * <br> 1. Set Journal name from db - {@link ArticleDetailActivityPresenter#setJournalNameFromDb(Context, SingleObserver)} ->
     * <br> 2. Load data - {@link ArticleDetailActivityPresenter#loadData(Context, SingleObserver)} ->
     * <br> 3. Add full page ad - {@link ArticleDetailActivityPresenter#addFullPageAdInArticlesList(Context, List, boolean)} ({@link ArticleDetailActivityPresenter#getArticleListBasedOnScreenOrigin(android.content.Context)})
     *
     * @param context
     * @param observer
     */

    private void setJournalNameFromDb(final Context context, final SingleObserver<List<Object>> observer) {
        // Without a transfer model nothing loads and the observer gets no callback, neither
        // success nor error.
        if (mTransferModel == null) {
            return;
        }

        // Recorded before the async lookup, so getPreviousIssn reflects the launching journal even
        // while the list is still loading.
        setPreviousIssn(mTransferModel.getJournalIssn());

        // The database read runs on a new thread and the result is delivered on the main thread.
        Single.fromCallable(() -> new JournalHelper().getJournalDataFromDb(context.getApplicationContext(), mTransferModel.getJournalIssn())).
                subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new DisposableSingleObserver<JournalBean>() {

                    @Override
                    public void onError(Throwable e) {
                        // On a failed lookup the subscription is released and the list is not
                        // built; the caller's observer is not notified.
                        dispose();
                    }

                    @Override
                    public void onSuccess(JournalBean journalBean) {
                        try {
                            // Stored before loadData because the most-read query reads mJournalId
                            // on the loading thread.
                            mJournalId = journalBean.getJournalId();
                            mJournalBean = journalBean;
                            loadData(context, observer);
                        } finally {
                            // Disposing in finally releases this one-shot subscriber even if
                            // loadData throws while subscribing.
                            dispose();
                        }
                    }
                });
    }

    /**
     * Can be called again to rebuild the list. It needs mTransferModel and, for origin 5,
     * mJournalId already set, and it delivers to the observer on the main thread.
     */
    public void loadData(final Context context, final SingleObserver<List<Object>> observer) {
        Single.fromCallable(() -> getArticleListBasedOnScreenOrigin(context)).
                subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(observer);
    }

    private List<Object> getArticleListBasedOnScreenOrigin(Context context) {
        List<Object> articleList;

        // Each origin code picks a different ArticleHelper query: 6 the AIP tables, 5 the
        // most-read table with the journal id, 3 the notes query, and any other code the general
        // query, which is given the origin itself.
        if (mTransferModel.getArticleOriginScreen() == 6) {
            // Fetch from AIP tables
            articleList = new ArticleHelper().getAipArticlesDataForArticleDetailScreenFromDb(context.getApplicationContext(), mTransferModel.getArticleInfoIdList());
        } else if (mTransferModel.getArticleOriginScreen() == 5) {
            // Fetch from MostReadArticles table
            articleList = new ArticleHelper().getMostReadArticlesDataForArticleDetailScreenFromDb(context.getApplicationContext(), mJournalId, mTransferModel.getArticleInfoIdList());
        } else if (mTransferModel.getArticleOriginScreen() == 3) {
            articleList = new ArticleHelper().getNotesArticlesDataForArticleDetailScreen(context.getApplicationContext(), mTransferModel.getArticleInfoIdList());
        } else {
            // Fetch from Articles table
            articleList = new ArticleHelper().getArticleListForArticleDetailFromSelectedArticleInfoIds(context.getApplicationContext(), mTransferModel.getArticleOriginScreen(), mTransferModel.getArticleInfoIdList());
        }

        // Set current selected + total count
        setTotalArticleCount(mTransferModel.getArticleInfoIdList().size(), articleList);
        // Besides finding the index, this records mCurrentArticleInfoId, which
        // addFullPageAdInArticlesList reads back to find the article again after inserting ads.
        setCurrentArticlePositionFromArticlePii(mTransferModel.getSelectedArticleInfoId(), articleList);

        // When full-page ads are configured, the list returned already has ads inserted and the
        // position and total recomputed inside addFullPageAdInArticlesList.
        if (AppUtils.isFullPageAdAvailable(context, mFullPageAdLandscapeTablet, mFullPageAdPotraitTablet, mFullPageAdSmallPhone, mFullPageAdLargePhone)) {
            return addFullPageAdInArticlesList(context, articleList, true);
        }

        setCurrentArticlePositionFromArticlePii(mTransferModel.getSelectedArticleInfoId(), articleList);

        return articleList;
    }

    /**
     * Leaves the position and id untouched when the list is null or empty or the id is blank, so
     * an earlier selection survives a failed load.
     */
    private void setCurrentArticlePositionFromArticlePii(String selectedArticleInfoId, List<Object> articleDetailListItems) {
        if (articleDetailListItems == null || articleDetailListItems.isEmpty() || StringUtils.isBlank(selectedArticleInfoId)) {
            return;
        }

        // Find the position of the article with the given ID
        ArticleInfo articleInfo = new ArticleInfo();
        articleInfo.setArticleInfoId(selectedArticleInfoId);

        // indexOf calls the probe's equals on each element in turn and returns the first match. It
        // yields -1 when none matches, and that -1 is stored as the position.
        int selectedArticlePosition = articleDetailListItems.indexOf(articleInfo);
        setCurrentSelectedArticlePos(selectedArticlePosition);
        mCurrentArticleInfoId = selectedArticleInfoId;
    }

    /**
     * Only the first argument is stored; the list parameter is not read.
     */
    private void setTotalArticleCount(int articleListSizePreviousInArticleList, List<Object> articleListCurrentList) {
        mTotalArticleCount = articleListSizePreviousInArticleList;
    }

    /**
     * Converts the list index into a 1-based article number that skips ad slots, for display to
     * the user.
     */
    public int getDisplayArticlePosition(List<Object> articleDetailListItems) {
        return checkNoOfAdsPreviouslyDisplay(getSelectedArticlePosition(), articleDetailListItems);
    }

    /**
     * With interval 2, list [A,B,Ad,C,D,Ad,E] and E selected at index 6: 6 > 2, and two ads sit
     * before index 6, so the result is 6 - 2 + 1 = 5.
     */
    private int checkNoOfAdsPreviouslyDisplay(int articlePosition, List<Object> articleDetailListItems) {
        // At or below the interval no ad can precede the position, because the first ad goes right
        // after the interval-th article. With an interval of 0 or less there are no ads at all.
        if (articlePosition > mAdInterval && mAdInterval > 0) {
            if (!articleDetailListItems.isEmpty()) {
                // An index past the end falls through to the plain index + 1 result.
                if (articlePosition < articleDetailListItems.size()) {
                    int noOfAdsInList = 0;
                    for (int i = 0; i < articlePosition; i++) {
                        if (articleDetailListItems.get(i) instanceof AdDetail) {
                            noOfAdsInList++;
                        }
                    }
                    return articlePosition - noOfAdsInList + 1;
                }
            }
        }
        // Plain 1-based conversion: index 0 becomes 1.
        return articlePosition + 1;
    }

    /**
     * Adds a full page Ad in the articles list after every mAdInterval-th article. No ad is added after a Cme article
     * or right before one.
     *
     * @param context
     * @param articleDetailListItems
     * @param isFullPageAdToBeAdded
     * @return
     */

    private List<Object> addFullPageAdInArticlesList(Context context, List<Object> articleDetailListItems, boolean isFullPageAdToBeAdded) {
        // Returns a new empty list, not the argument, so callers must use the returned reference.
        if (articleDetailListItems == null || articleDetailListItems.isEmpty()) {
            return new ArrayList<>(1);
        }

        // One AdDetail instance is built here and the same object is inserted at every ad slot.
        AdDetail fullPageAdDetail = AppUtils.getFullPageAdDetail(context, mAdLevel, mFullPageAdLandscapeTablet, mFullPageAdPotraitTablet, mFullPageAdSmallPhone, mFullPageAdLargePhone);
        // Ads are inserted only with an interval of at least 1, a network connection, and the
        // caller's request; otherwise the list is returned with position and total recomputed.
        if (mAdInterval >= 1 && AppUtils.checkNetwork(context.getApplicationContext()) && isFullPageAdToBeAdded) {
            ArticleInfo articleInfo;
            // Guards against inserting a second round of ads into a list that already has them.
            if (!isAdObjectAvailableInList(articleDetailListItems)) {
                // count starts at 1 so the first ad follows the interval-th article. After each
                // insertion it resets to 0, and the next pass lands on the new ad entry and raises
                // it back to 1, giving the same spacing again.
                int count = 1;
                for (int i = 0; i < articleDetailListItems.size(); i++) {
                    articleInfo = null;
                    if (articleDetailListItems.get(i) instanceof ArticleInfo) {
                        articleInfo = (ArticleInfo) articleDetailListItems.get(i);
                    }
                    // Trace with interval 2 and [A,B,C,D,E]: A makes count 2, B inserts an ad at
                    // index 2, the ad makes count 1, C makes 2, D inserts after itself. The result
                    // is [A,B,Ad,C,D,Ad,E].
                    if (count == mAdInterval) {
                        // A CME article never gets an ad directly after it, nor does an article
                        // whose next entry is CME. When blocked, count stays at the interval, so
                        // an ad is tried again after the following item.
                        if ((articleInfo != null && !articleInfo.isCmeArticle()) && !isNextArticleCme(i + 1, articleDetailListItems)) {
                            // Inserting shifts the rest of the list right. The loop re-reads
                            // size() on each pass, so it walks over the new entry, and an ad can
                            // also be appended after the last article.
                            articleDetailListItems.add(i + 1, fullPageAdDetail);
                            count = 0;
                        }
                    } else {
                        count++;
                    }
                }

                // Re-finds the selected article by id because insertion moved it. For example, an
                // article at index 4 with one ad inserted before it moves to index 5.
                setCurrentArticlePositionFromArticlePii(getCurrentSelectedArticleInfoId(), articleDetailListItems);
                // Even with ads added, the total here remains the count of requested ids.
                setTotalArticleCount(mTransferModel.getArticleInfoIdList().size(), articleDetailListItems);
                return articleDetailListItems;
            } else {
                // Ads are already in the list
                setCurrentArticlePositionFromArticlePii(getCurrentSelectedArticleInfoId(), articleDetailListItems);
                // When ads are already in the list, the total becomes the list size, ads included.
                // For example, 5 articles with 2 ads gives 7.
                setTotalArticleCount(articleDetailListItems.isEmpty() ? mTransferModel.getArticleInfoIdList().size() : articleDetailListItems.size(), articleDetailListItems);
                return articleDetailListItems;
            }
        }

        // Fallback when ads are not added: the position is re-found and the total is the list
        // size, which is non-empty here because of the early return above.
        setCurrentArticlePositionFromArticlePii(getCurrentSelectedArticleInfoId(), articleDetailListItems);
        setTotalArticleCount(articleDetailListItems.isEmpty() ? mTransferModel.getArticleInfoIdList().size() : articleDetailListItems.size(), articleDetailListItems);

        return articleDetailListItems;
    }

    private boolean isNextArticleCme(int nextPosition, List<Object> articleDetailListItems) {
        // Short-circuits: an index past the end or a non-article entry (such as an ad) counts as
        // not CME.
        return nextPosition < articleDetailListItems.size() && articleDetailListItems.get(nextPosition) instanceof ArticleInfo && ((ArticleInfo) articleDetailListItems.get(nextPosition)).isCmeArticle();
    }

    /**
     * Linear scan that stops at the first AdDetail; an empty list has none.
     */
    private boolean isAdObjectAvailableInList(List<Object> articleDetailListItems) {
        if (articleDetailListItems.isEmpty()) {
            return false;
        }

        for (int i = 0; i < articleDetailListItems.size(); i++) {
            if (articleDetailListItems.get(i) instanceof AdDetail) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method is to add/remove Full Page Ad depending on the network availability. If the network is not available
     * then the Ad fragment should not be shown.
     *
     * @param context
     * @param articleDetailListItems
     */

    public Single<List<Object>> prepareArticleAdListBasedOnNetworkAvailable(Context context, List<Object> articleDetailListItems) {
        // Runs on a new thread with no main-thread hop, so the caller must choose where to
        // observe. The passed list is modified in place and returned.
        return Single.fromCallable(() -> {
            // Ads go in only when both a network connection and full-page ad keys are present, and
            // only if no ads are already in the list.
            if (AppUtils.checkNetwork(context.getApplicationContext()) && AppUtils.isFullPageAdAvailable(context, mFullPageAdLandscapeTablet, mFullPageAdPotraitTablet, mFullPageAdSmallPhone, mFullPageAdLargePhone)) {
                if (!isAdObjectAvailableInList(articleDetailListItems)) {
                    return addFullPageAdInArticlesList(context, articleDetailListItems, true);
                }
            }
            return articleDetailListItems;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
    }

    /**
     * Also mutates the given list in place on a new thread; a list without ads comes back
     * untouched.
     */
    public Single<List<Object>> prepareArticleAdListBasedOnNetworkNotAvailable(Context context, List<Object> articleDetailListItems) {
        // Remove ads added to the list
        return Single.fromCallable(() -> {
            if (isAdObjectAvailableInList(articleDetailListItems)) {
                return removeFullPageAdInArticleList(articleDetailListItems);
            } else {
                return articleDetailListItems;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread());
    }

    private List<Object> removeFullPageAdInArticleList(List<Object> articleDetailListItems) {
        // getSelectedArticlePosition must be a valid index here; a stored -1 makes List.get throw
        // IndexOutOfBoundsException.
        Object objectInCurrentSelectedPosition = articleDetailListItems.get(getSelectedArticlePosition());
        int selectedArticlePosition = getSelectedArticlePosition();

        // If an ad is selected, the article after it is kept as the anchor, unless the ad is the
        // last entry; in that case the ad itself stays the anchor.
        if (objectInCurrentSelectedPosition instanceof AdDetail && getSelectedArticlePosition() + 1 != articleDetailListItems.size()) {
            selectedArticlePosition++;
        }

        // Re-read after the possible step so the anchor is the object at the adjusted index.
        objectInCurrentSelectedPosition = articleDetailListItems.get(selectedArticlePosition);

        // Removing through the iterator avoids the ConcurrentModificationException that
        // List.remove would cause inside a for-each.
        for (ListIterator<Object> iter = articleDetailListItems.listIterator(); iter.hasNext(); ) {
            Object item = iter.next();
            if (item != null) {
                if (item instanceof AdDetail) {
                    iter.remove();
                }
            }
        }

        // The anchor's index in the ad-free list. For example, [A,B,Ad,C] with the ad selected
        // steps to C and ends at index 2. If the anchor was a trailing ad it has been removed, so
        // the position becomes -1.
        setCurrentSelectedArticlePos(articleDetailListItems.indexOf(objectInCurrentSelectedPosition));
        // After removal the total is the article count left in the list, or the id count if the
        // list emptied.
        setTotalArticleCount(articleDetailListItems.isEmpty() ? mTransferModel.getArticleInfoIdList().size() : articleDetailListItems.size(), articleDetailListItems);

        return articleDetailListItems;
    }

    /**
     * Setup @{@link BottomSheetBehavior} Supplement Options
     *
     * @param view
     */

    public void setupArticleSupplementBottomSheet(Context context, View view, RecyclerView rvArticleSupplement, LinearLayout llArticleSupplementAdView, ArticleSupplementOptionRecyclerAdapter.OnItemClickListener listener) {
        // Peek height 0 with a collapsed state keeps the sheet fully off screen until
        // openArticleSupplements expands it.
        mBottomSheetBehaviorArticleSupplement = BottomSheetBehavior.from(view);
        mBottomSheetBehaviorArticleSupplement.setPeekHeight(0);
        mBottomSheetBehaviorArticleSupplement.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Set Layout manager
        rvArticleSupplement.setLayoutManager(new GridLayoutManager(context, AppUtils.isTablet(context) ? 6 : 4, GridLayoutManager.VERTICAL, false));
        rvArticleSupplement.setHasFixedSize(true);

        llArticleSupplementAdLayout = llArticleSupplementAdView;

        // Only stored here; setArticleSupplementOptionAdapter gives it to the adapter when the
        // adapter is first built, so this setup must come first.
        this.mArticleSupplementOptionItemClickListener = listener;
    }

    /**
     * Setup the Banner Ad view
     *
     * @param context
     * @param llArticleBannerAdView
     */

    public void setupBannerAdView(Context context, LinearLayout llArticleBannerAdView) {
        // Loads the banner into its container right away, then hides the container until
        // showBannerAd decides to show it.
        PublisherAdView publisherAdview = AppUtils.getPublisherAdview(context);
        this.llArticleBannerAdView = llArticleBannerAdView;

        AppUtils.displayBannerAdViewForArticleDetail(context, this.llArticleBannerAdView, publisherAdview, mAdLevel, mAdIdPhone, mAdIdTablet);

        this.llArticleBannerAdView.setVisibility(View.GONE);
    }

    public void showBannerAd(Context context, boolean isEditableBannerLayout) {
        if (llArticleBannerAdView == null) {
            return;
        }

        // Shown only with both a network connection and the caller's flag; otherwise hidden.
        // Before setupBannerAdView the method does nothing.
        llArticleBannerAdView.setVisibility(AppUtils.checkNetwork(context.getApplicationContext()) && isEditableBannerLayout ? View.VISIBLE : View.GONE);
    }

    /**
     * Setup @{@link BottomSheetBehavior} Content Innovation Options
     *
     * @param view
     * @param oaContentInnovationRecyclerView
     */

    public void setupContentInnovationBottomSheet(Context context, View view, RecyclerView oaContentInnovationRecyclerView, ViewGroup container, ImageButton ibArticleCiButtonImage, OnContentInnovationItemSelected listener) {
        // Same hidden-start pattern as the other sheets: zero peek height, collapsed.
        mBottomSheetBehaviorArticleContentInnovation = BottomSheetBehavior.from(view);
        mBottomSheetBehaviorArticleContentInnovation.setPeekHeight(0);
        mBottomSheetBehaviorArticleContentInnovation.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // Set Layout manager
        oaContentInnovationRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        oaContentInnovationRecyclerView.setHasFixedSize(true);
        // Must be set before any item click, since the click lambda reads this field when it
        // fires.
        this.mOnContentInnovationItemSelected = listener;

        // Set Adapter
        mArticleContentInnovationAdapter = new ArticleContentInnovationRecyclerView(new ArrayList<>(), mOnContentInnovationItemClickListener);
        oaContentInnovationRecyclerView.setAdapter(mArticleContentInnovationAdapter);

        // Background Layout
        Drawable drawableBackground = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.bg_left_rounded_corner);
        // mutate() gives this view its own drawable state, so tinting it does not recolour other
        // users of the same drawable resource.
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawableBackground.mutate(), Color.parseColor(getThemeModel().getColorAccent()));
        container.setBackground(drawableBackground);

        // Kept for loadContentInnovationContent and as the shared-element view when a single
        // widget launches directly.
        this.ibArticleCiButtonImage = ibArticleCiButtonImage;
    }

    /**
     * Setup @{@link BottomSheetBehavior} Article Notes Options
     *
     * @param context
     * @param view
     * @param rvArticleNotes
     */

    public void setupArticleNoteBottomSheet(Context context, View view, RecyclerView rvArticleNotes, View rlArticleNotesProgress, View rlArticleNotesEmptyContainer, ArticleNotesItemClickListener listener, LinearLayout llArticleNoteAdContainer, ArticleBottomNavRecyclerAdapter adapter) {
        // Notes sheet starts hidden; openArticleNoteOptions fills it and
        // updateHeightOfNotesBottomSheet expands it.
        mBottomSheetBehaviorArticleNotes = BottomSheetBehavior.from(view);
        mBottomSheetBehaviorArticleNotes.setPeekHeight(0);
        mBottomSheetBehaviorArticleNotes.setState(BottomSheetBehavior.STATE_COLLAPSED);

        this.rvArticleNotes = rvArticleNotes;
        // Set Layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        this.rvArticleNotes.setLayoutManager(mLayoutManager);
        this.rvArticleNotes.setHasFixedSize(true);
        UIUtils.addItemDividerDecorationToRecyclerView(this.rvArticleNotes, mLayoutManager);

        // Set Adapter
        mArticleDetailNoteRecyclerAdapter = new ArticleDetailNoteRecyclerAdapter(new ArrayList<>(), getThemeModel(), listener);

        this.rlArticleNoteProgressContainer = rlArticleNotesProgress;
        this.rlArticleNotesEmptyContainer = rlArticleNotesEmptyContainer;

        this.llArticleNoteAdContainer = llArticleNoteAdContainer;

        // Bottom-nav adapter whose item 5 is toggled on or off by whether the article has notes.
        this.mArticleBottomNavRecyclerAdapter = adapter;
    }

    /**
     * Setup @{@link BottomSheetBehavior} Article Citation Options
     *
     * @param citationView Bottom Sheet Behaviour View
     * @param tvCitation   Citation content text view
     */

    @SuppressLint("SetJavaScriptEnabled")
    public void setupArticleCitationBottomSheet(View citationView, TextView tvCitation, LinearLayout llArticleCitationAdView) {
        // Hidden at start; openArticleCitationOptions fills the text and expands it.
        mBottomSheetBehaviorArticleCitation = BottomSheetBehavior.from(citationView);
        mBottomSheetBehaviorArticleCitation.setPeekHeight(0);
        mBottomSheetBehaviorArticleCitation.setState(BottomSheetBehavior.STATE_COLLAPSED);

        mArticleCitationTextView = tvCitation;
        this.llArticleCitationAdView = llArticleCitationAdView;
    }

    /**
     * Setup @{@link BottomSheetBehavior} Article PDF Options
     *
     * @param pdfView Bottom Sheet Behaviour View
     * @param tvPdfSubHeading PDF sub heading text view
     */
    public void setupArticlePdfBottomSheet(View pdfView, TextView tvPdfSubHeading, LinearLayout llArticlePdfAdView) {
        // Hidden at start; openArticlePdfOptions fills the heading and expands it.
        mBottomSheetBehaviorArticlePdf = BottomSheetBehavior.from(pdfView);
        mBottomSheetBehaviorArticlePdf.setPeekHeight(0);
        mBottomSheetBehaviorArticlePdf.setState(BottomSheetBehavior.STATE_COLLAPSED);

        tvArticlePdfSubHeading = tvPdfSubHeading;
        this.llArticlePdfAdView = llArticlePdfAdView;
    }

    /**
     * Setup @{@link BottomSheetBehavior} Article Font Customization Options
     *
     * @param fontCustomizationView
     * @param seekBarFontChange
     * @param changeListener
     */

    public void setupFontBottomSheet(View fontCustomizationView, SeekBar seekBarFontChange, SeekBar.OnSeekBarChangeListener changeListener, LinearLayout llArticleFontAdContainer) {
        // Hidden at start; openArticleFonts loads the saved zoom level into the seek bar and
        // expands it.
        mBottomSheetBehaviorArticleFont = BottomSheetBehavior.from(fontCustomizationView);
        mBottomSheetBehaviorArticleFont.setPeekHeight(0);
        mBottomSheetBehaviorArticleFont.setState(BottomSheetBehavior.STATE_COLLAPSED);

        seekBarFontChange.setOnSeekBarChangeListener(changeListener);
        // SRC_ATOP tints only the drawn pixels of the seek bar track with the theme's primary
        // colour.
        seekBarFontChange.getProgressDrawable().setColorFilter(Color.parseColor(getThemeModel().getColorPrimary()), PorterDuff.Mode.SRC_ATOP);

        this.llArticleFontAdContainer = llArticleFontAdContainer;
    }

    /**
     * Setup @{@link BottomSheetBehavior} Article Outline Options
     *
     * @param rootView
     * @param rvArticleOutline
     * @param state
     */

    public void setupArticleOutline(final Context context, View rootView, RecyclerView rvArticleOutline, View tvArticleOutlineEmpty, LinearLayout llArticleOutlineAdView, ArticleOutlineReferenceCallback state) {
        // Hidden at start; updateArticleOutline expands it only when outline items exist.
        mBottomSheetBehaviorArticleOutline = BottomSheetBehavior.from(rootView);
        mBottomSheetBehaviorArticleOutline.setPeekHeight(0);
        mBottomSheetBehaviorArticleOutline.setState(BottomSheetBehavior.STATE_COLLAPSED);

        this.rvArticleOutline = rvArticleOutline;
        this.tvArticleOutlineEmpty = tvArticleOutlineEmpty;
        this.llArticleOutlineAdView = llArticleOutlineAdView;

        // Set Layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        this.rvArticleOutline.setLayoutManager(mLayoutManager);
        this.rvArticleOutline.setHasFixedSize(true);

        // Set Empty View
        tvArticleOutlineEmpty.setVisibility(View.VISIBLE);
        // The empty view shows and the list stays hidden until an outline is swapped in.
        this.rvArticleOutline.setVisibility(View.GONE);

        // Set Adapter
        mArticleOutlineAdapter = new ArticleOutlineRecyclerAdapter(new ArrayList<>(), state, getThemeModel().getColorAccent());
        // The outline adapter gets the accent colour now; updateThemeForArticleOutline recolours
        // its items if the theme changes.
        this.rvArticleOutline.setAdapter(mArticleOutlineAdapter);

        UIUtils.addItemDividerDecorationToRecyclerView(this.rvArticleOutline, mLayoutManager);
    }

    /**
     * Checks if Article Outline is present or not and passes the outline list to the observer
     *
     * @param context
     * @param articleInfoId
     * @param observer
     */

    public void doesArticleOutlineExist(Context context, String articleInfoId, SingleObserver<List<ArticleOutlineModel>> observer) {
        // Reads the outline off the main thread and hands the list, possibly empty, to the
        // caller's observer on the main thread; no view is touched here.
        Single.fromCallable(() -> new ArticleHelper().getArticleOutlineList(context, articleInfoId)).
                subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(observer);
    }

    private String getCurrentSelectedArticleInfoId() {
        return mCurrentArticleInfoId;
    }

    // *
    // GETTERS
    // */

    public ArticleDetailTransferModel getTransferModel() {
        return mTransferModel;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public String getCurrentArticleInfoId() {
        return mCurrentArticleInfoId;
    }

    public int getSelectedArticlePosition() {
        return mCurrentSelectedArticlePos;
    }

    public int getTotalArticleCount() {
        return mTotalArticleCount;
    }

    public int getCurrentArticleFontSize() {
        return mCurrentFontSize;
    }

    public JournalBean getJournalBean() {
        return mJournalBean;
    }

    public int getAppBarLayoutHeight() {
        return mAppBarLayoutHeight;
    }

    public int getNoOfSupplementsTypeAvailableInArticle() {
        return mNoOfSupplementsTypeAvailableInArticle;
    }

    public File getArticlePdfFile() {
        return mArticlePdfFile;
    }

    public CompositeDisposable getArticlePdfCompositeDisposable() {
        return mArticlePdfCompositeDisposable;
    }

    public int getLastSwipe() {
        return mLastSwipe;
    }

    public String getPreviousIssn() {
        return mPreviousIssn;
    }

    /**
     * The title depends on the origin screen. Origin 1 uses the release date. Origins 2, 3, 4 and
     * 8 use the AIP title for AIP articles, else the release date, else the screen title. Origin 5
     * uses the most-read tab label, origin 6 the AIP title, and any other origin an empty string.
     */
    public String getTitleFromArticleInfo(Context context, ArticleInfo articleInfo) {
        switch (getTransferModel().getArticleOriginScreen()) {
            case 1:
                return articleInfo.getReleaseDateDisplay();
            case 2:
            case 3:
            case 4:
            case 8:
                if (articleInfo.isAip()) {
                    // Needs mJournalBean, which is only set after the journal lookup in
                    // setJournalNameFromDb succeeds.
                    return getJournalBean().getAipTitle();
                }
                if (StringUtils.isNotBlank(articleInfo.getReleaseDateDisplay())) {
                    return articleInfo.getReleaseDateDisplay();
                }
                return getTransferModel().getScreenTitle();
            case 5:
                return context.getString(R.string.text_tab_most_read);
            case 6:
                return getJournalBean().getAipTitle();
            default:
                return "";
        }
    }

    /**
     * Passes the four full-page ad keys stored by setupAdKeys to AppUtils.
     */
    public boolean isFullPageAdAvailable(Context context) {
        return AppUtils.isFullPageAdAvailable(context, mFullPageAdLandscapeTablet, mFullPageAdPotraitTablet, mFullPageAdSmallPhone, mFullPageAdLargePhone);
    }

    // *
    // SETTERS
    // */

    public void setCurrentSelectedArticlePos(int currentSelectedArticlePos) {
        this.mCurrentSelectedArticlePos = currentSelectedArticlePos;
    }

    public void setCurrentArticleInfoId(String currentArticleInfoId) {
        this.mCurrentArticleInfoId = currentArticleInfoId;
    }

    public void setCurrentArticleFontSize(int currentArticleFontSize) {
        this.mCurrentFontSize = currentArticleFontSize;
    }

    public void setAppBarLayoutHeight(int mAppBarLayoutHeight) {
        this.mAppBarLayoutHeight = mAppBarLayoutHeight;
    }

    public void setmNoOfSupplementsTypeAvailableInArticle(int noOfSupplementsTypeAvailableInArticle) {
        this.mNoOfSupplementsTypeAvailableInArticle = noOfSupplementsTypeAvailableInArticle;
    }

    public void setPreviousIssn(String previousIssn) {
        this.mPreviousIssn = previousIssn;
    }

    public void setLastSwipeRight() {
        mLastSwipe = LAST_SWIPE_RIGHT;
    }

    public void setLastSwipeLeft() {
        mLastSwipe = LAST_SWIPE_LEFT;
    }

    /**
     * These keys are read on each ad check and ad build, so changes only affect lists built or
     * prepared afterwards.
     */
    public void setupAdKeys(String adIdPhone, String adIdTablet, String skyScraperAdId, String fullPageAdLandscapeTablet, String fullPageAdPotraitTablet, String fullPageAdSmallPhone, String fullPageAdLargePhone) {
        this.mAdIdPhone = adIdPhone;
        this.mAdIdTablet = adIdTablet;
        this.mSkyScraperAdId = skyScraperAdId;
        this.mFullPageAdLandscapeTablet = fullPageAdLandscapeTablet;
        this.mFullPageAdPotraitTablet = fullPageAdPotraitTablet;
        this.mFullPageAdSmallPhone = fullPageAdSmallPhone;
        this.mFullPageAdLargePhone = fullPageAdLargePhone;
    }

    public void setupTheme(Context context, ActionBar supportActionBar, FloatingActionButton mFabViewOtherSupplements) {
        // The title is cleared; the screen's title is shown elsewhere (see
        // getTitleFromArticleInfo).
        supportActionBar.setTitle("");

        // Set theme
        if (getTransferModel().getLevel() == 1) {
            // Level 1 uses the app-wide theme. Other levels keep the current model, which
            // updateTheme may have already set to a journal theme.
            mThemeModel = ThemeHelper.getInstance().getAppThemeModel();
        }

        // White FAB background, with the ripple in the secondary colour and the icon tinted in the
        // accent colour; mutate keeps the tint local to this FAB's drawable.
        mFabViewOtherSupplements.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        mFabViewOtherSupplements.setRippleColor(Color.parseColor(getThemeModel().getColorSecondary()));
        androidx.core.graphics.drawable.DrawableCompat.setTint(mFabViewOtherSupplements.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));
        UIUtils.setToolBarBackground(supportActionBar, context, Color.parseColor(getThemeModel().getColorToolBar()));
    }

    // ARTICLE SUPPLEMENT PROCESSING METHODS

    /**
     * Send adapter setup req to {@link ArticleSupplementOptionRecyclerAdapter}
     *
     * @param rvArticleSupplementOptions
     */

    public void setArticleSupplementOptionAdapter(RecyclerView rvArticleSupplementOptions) {
        // The first call builds and attaches the adapter around the shared option list. Later
        // calls only swap in that list, so the RecyclerView passed on later calls is not used.
        if (mArticleSupplementOptionRecyclerAdapter == null) {
            mArticleSupplementOptionRecyclerAdapter = new ArticleSupplementOptionRecyclerAdapter(mArticleSupplementOptionList, mArticleSupplementOptionItemClickListener);
            rvArticleSupplementOptions.setAdapter(mArticleSupplementOptionRecyclerAdapter);
        } else {
            mArticleSupplementOptionRecyclerAdapter.swapAdapterContent(mArticleSupplementOptionList);
        }
    }

    /**
     * Create Dynamic Options for Article Supplements
     *
     * @param context
     * @param supplementType
     */

    private void createDynamicOptionsForArticleSupplements(Context context, ArticleSupplementOption.SupplementType supplementType, ArticleInfo articleInfo) {
        ArticleSupplementOption tempArticleSupplementOption;
        // Types without a case here return without adding an option.
        switch (supplementType) {
            case SUPPLEMENT_TYPE_FIGURE:
                tempArticleSupplementOption = new ArticleSupplementOption(context.getString(R.string.fab_supplement_figure), R.drawable.ic_article_content_innovation_picture, supplementType, mThemeModel.getColorAccent());
                break;
            case SUPPLEMENT_TYPE_AUDIO:
                tempArticleSupplementOption = new ArticleSupplementOption(context.getString(R.string.fab_supplement_audio), R.drawable.ic_article_content_innovation_audio, supplementType, mThemeModel.getColorAccent());
                break;
            case SUPPLEMENT_TYPE_VIDEO:
                tempArticleSupplementOption = new ArticleSupplementOption(context.getString(R.string.fab_supplement_video), R.drawable.ic_article_content_innovation_video, supplementType, mThemeModel.getColorAccent());
                break;
            case SUPPLEMENT_TYPE_TABLE:
                tempArticleSupplementOption = new ArticleSupplementOption(context.getString(R.string.fab_supplement_table), R.drawable.ic_article_content_innovation_table, supplementType, mThemeModel.getColorAccent());
                break;
            case SUPPLEMENT_TYPE_OTHER_FILES:
                tempArticleSupplementOption = new ArticleSupplementOption(context.getString(R.string.fab_supplement_other_files), R.drawable.ic_article_content_innovation_other_files, supplementType, mThemeModel.getColorAccent());
                break;
            default:
                return;
        }
        // Options are appended in call order, so the list order follows
        // populateNoOfSupplementsTypeAvailableInArticle.
        mArticleSupplementOptionList.add(tempArticleSupplementOption);
    }

    /**
     * Process article supplement related data - calculate counts and which types of supplements are available in the
     * current selected article
     *
     * @param context
     * @param rvArticleSupplementOptions
     * @param articleInfo
     */

    public void processArticleSupplementData(Context context, RecyclerView rvArticleSupplementOptions, ArticleInfo articleInfo) {
        // The option list is rebuilt first so the adapter update that follows shows the current
        // article's options.
        mNoOfSupplementsTypeAvailableInArticle = populateNoOfSupplementsTypeAvailableInArticle(context, articleInfo);
        setArticleSupplementOptionAdapter(rvArticleSupplementOptions);
    }

    /**
     * Calculate the no. of supplement types available in the current article and create an option for each.
     *
     * @param articleInfo
     * @return int - no. of supplement types
     */

    public int populateNoOfSupplementsTypeAvailableInArticle(Context context, ArticleInfo articleInfo) {
        // For each flag equal to exactly 1, one is added to the count and an option is appended,
        // in the order figure, table, audio, video, other files. For example, figure and video
        // flags give 2 and [Figure, Video].
        int noOfSupplementTypesAvailable = 0;

        // Clearing first means the list never carries options over from a previously selected
        // article.
        if (mArticleSupplementOptionList.size() > 0) {
            mArticleSupplementOptionList.clear();
        }

        if (articleInfo.getHasFigure() == 1) {
            noOfSupplementTypesAvailable += 1;
            createDynamicOptionsForArticleSupplements(context, ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_FIGURE, articleInfo);
        }
        if (articleInfo.getHasTable() == 1) {
            noOfSupplementTypesAvailable += 1;
            createDynamicOptionsForArticleSupplements(context, ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_TABLE, articleInfo);
        }
        if (articleInfo.getHasAudio() == 1) {
            noOfSupplementTypesAvailable += 1;
            createDynamicOptionsForArticleSupplements(context, ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_AUDIO, articleInfo);
        }
        if (articleInfo.getHasVideo() == 1) {
            noOfSupplementTypesAvailable += 1;
            createDynamicOptionsForArticleSupplements(context, ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_VIDEO, articleInfo);
        }
        if (articleInfo.getHasOtherFiles() == 1) {
            noOfSupplementTypesAvailable += 1;
            createDynamicOptionsForArticleSupplements(context, ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_OTHER_FILES, articleInfo);
        }
        return noOfSupplementTypesAvailable;
    }

    /**
     * @param context
     * @param articleInfoId
     * @param observer
     */

    private void getArticleMediaFilesAndRunScript(Context context, String articleInfoId, String journalIssn, boolean
            isSingleMediaRequired, SingleObserver<List<ArticleDetailMediaModel>> observer) {

        // Reads the media list off the main thread and delivers it to the observer on the main
        // thread; the observer decides what script to run.
        Single.fromCallable(() -> new ArticleHelper().getArticleMediaModelList(context, articleInfoId, journalIssn, isSingleMediaRequired)).
                subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(observer);
    }

    // ARTICLE DOWNLOAD METHODS

    /**
     * Show article download options.
     *
     * @param downloadStatus
     */

    public void showArticleDownloadOptions(int downloadStatus) {
        // DOWNLOADING shows the progress bar in place of the download button, and any status other
        // than the two named ones shows the button with the progress hidden.
        switch (downloadStatus) {
            case DownloadConstants.DOWNLOADING:
                mArticleDownloadContainer.setVisibility(View.VISIBLE);
                mProgressArticleDownload.setVisibility(View.VISIBLE);
                mArticleDetailArticleDownload.setVisibility(View.GONE);
                break;
            case DownloadConstants.DOWNLOADED:
                // DOWNLOADED fades the container out over 10 ms and hides it when the fade ends.
                mArticleDownloadContainer.animate().alpha(0.0F).setDuration(10L).setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mArticleDownloadContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }
                });
                break;
            default:
                mArticleDownloadContainer.setVisibility(View.VISIBLE);
                mProgressArticleDownload.setVisibility(View.GONE);
                mArticleDetailArticleDownload.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Must run before showArticleDownloadOptions, which dereferences all three views.
     */
    public void setupDownloadContainerViews(View llArticleDownloadContainer, ImageButton imgDetailDownload, ProgressBar progressArticleDownload) {
        mArticleDownloadContainer = llArticleDownloadContainer;
        mArticleDetailArticleDownload = imgDetailDownload;
        mProgressArticleDownload = progressArticleDownload;
    }

    /**
     * Collapse all bottom sheets
     */

    public void resetBottomSheets() {
        // Every sheet behavior must already be set up; closing notes and PDF also disposes their
        // pending subscriptions.
        closeArticleSupplements();
        closeArticleNoteOptions();
        closeArticleCitationOptions();
        closeArticleContentInnovation();
        closeArticleFonts();
        closeArticleOutline();
        closeArticlePdfOptions();
    }

    /**
     * Close {@link BottomSheetBehavior} - Article Supplements Option
     */

    public void closeArticleSupplements() {
        // Collapsed with zero peek height hides the sheet fully rather than leaving a strip
        // visible.
        mBottomSheetBehaviorArticleSupplement.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticleSupplement.setPeekHeight(0);
    }

    /**
     * Close {@link BottomSheetBehavior} - Article Notes Option
     */

    public void closeArticleNoteOptions() {
        mBottomSheetBehaviorArticleNotes.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticleNotes.setPeekHeight(0);

        // Stops any in-flight notes query so its result cannot update the closed sheet.
        destroyArticleNoteOptionsPopup();
    }

    /**
     * Destroy the rx java observable we initialized earlier
     */

    public void destroyArticleNoteOptionsPopup() {
        // A CompositeDisposable cannot be reused once disposed; anything added later is disposed
        // at once. That is why each open creates a fresh one through
        // initializeArticleNoteOptionsPopup.
        if (mArticleNoteCompositeDisposable != null) {
            if (!mArticleNoteCompositeDisposable.isDisposed()) {
                mArticleNoteCompositeDisposable.dispose();
            }
        }
    }

    /**
     * Close {@link BottomSheetBehavior} - Article Citation Option
     */

    public void closeArticleCitationOptions() {
        mBottomSheetBehaviorArticleCitation.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticleCitation.setPeekHeight(0);
    }

    /**
     * Close {@link BottomSheetBehavior} - Article Content Innovation Option
     */

    public void closeArticleContentInnovation() {
        mBottomSheetBehaviorArticleContentInnovation.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticleContentInnovation.setPeekHeight(0);
    }

    /**
     * Close {@link BottomSheetBehavior} - Article Font Customization Option
     */

    public void closeArticleFonts() {
        mBottomSheetBehaviorArticleFont.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticleFont.setPeekHeight(0);
    }

    public void closeArticleOutline() {
        mBottomSheetBehaviorArticleOutline.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticleOutline.setPeekHeight(0);
    }

    public void closeArticlePdfOptions() {
        mBottomSheetBehaviorArticlePdf.setState(BottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorArticlePdf.setPeekHeight(0);

        destroyPdfOptionsPopup();
    }

    /**
     * open {@link BottomSheetBehavior} - Article Supplements Option
     */

    public void openArticleSupplements(Context context, boolean isArticleDetailAdFragmentAttached, View mRootView) {
        // On tablets with a network connection, a skyscraper ad is shown inside the sheet;
        // otherwise the ad area is hidden.
        if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
            llArticleSupplementAdLayout.setVisibility(View.VISIBLE);
            AppUtils.displaySkyScrapperAd(llArticleSupplementAdLayout, new AdView(context), isArticleDetailAdFragmentAttached, mSkyScraperAdId);
        } else {
            llArticleSupplementAdLayout.setVisibility(View.GONE);
        }

        // Sizing and expansion run 300 ms later on the UI thread, after the ad container's
        // visibility change above. Tablets online get a fixed height, and the rest a height worked
        // out from screen size and the app bar height.
        mRootView.postDelayed(() -> {
            if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
                UIUtils.setFixHeightOfBottomSheetsForTablets(context, mRootView, mBottomSheetBehaviorArticleSupplement);
            } else {
                UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context, mRootView, getAppBarLayoutHeight(), mBottomSheetBehaviorArticleSupplement);
            }
            mBottomSheetBehaviorArticleSupplement.setState(BottomSheetBehavior.STATE_EXPANDED);
        }, 300);
    }

    /**
     * open {@link BottomSheetBehavior} - Article Notes Options
     *
     * @param noteView
     */

    public void openArticleNoteOptions(Context context, final String articleInfoId, final String journalIssn, boolean isArticleDetailAdFragmentAttached, View noteView) {
        // The fresh composite must exist before the fetch, because the fetch's onSubscribe adds
        // its disposable to it.
        initializeArticleNoteOptionsPopup();
        // The notes result is delivered on the main thread. Since this method also runs there, the
        // progress state set just below is in place before the result replaces it.
        fetchNotesForSingleArticle(context, articleInfoId, journalIssn, noteView, true);

        // Set views as loading - empty view
        UIUtils.showProgress(true, context, rvArticleNotes, rlArticleNotesEmptyContainer, rlArticleNoteProgressContainer);

        // Tablet sky-scraper ad logic as in the other sheets; unlike them, this method does not
        // expand the sheet itself, as the notes fetch does that on success.
        if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
            llArticleNoteAdContainer.setVisibility(View.VISIBLE);
            AppUtils.displaySkyScrapperAd(llArticleNoteAdContainer, new AdView(context), isArticleDetailAdFragmentAttached, mSkyScraperAdId);
        } else {
            llArticleNoteAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * open {@link BottomSheetBehavior} - Article Outline
     */

    public void openArticleOutline(Context context, boolean isArticleDetailAdFragmentAttached, String articleInfoId, View outlineView) {
        // Shows or hides the tablet ad before the outline loads; the outline query then decides
        // whether to expand or close the sheet.
        if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
            llArticleOutlineAdView.setVisibility(View.VISIBLE);
            AppUtils.displaySkyScrapperAd(llArticleOutlineAdView, new AdView(context), isArticleDetailAdFragmentAttached, mSkyScraperAdId);
        } else {
            llArticleOutlineAdView.setVisibility(View.GONE);
        }

        updateArticleOutline(context, articleInfoId, outlineView);
    }

    public void openArticlePdfOptions(Context context, int articleSize, String articleInfoId, boolean isArticleDetailAdFragmentAttached, View pdfView) {
        // Sub-heading shows the article size converted by AppUtils.convertBytesToString.
        tvArticlePdfSubHeading.setText(context.getString(R.string.text_article_detail_option_sub_heading_pdf, AppUtils.convertBytesToString(articleSize)));

        // Uses mJournalBean's ISSN, so the journal lookup must have completed.
        File file = DownloadUtils.getPathFolderArticlePdf(context, getJournalBean().getJournalIssn(), articleInfoId);
        // Stored for getArticlePdfFile; the file name comes from a string resource inside the
        // article's PDF folder.
        mArticlePdfFile = new File(file, context.getString(R.string.file_name_pdf));

        // Replaces any earlier composite, so each PDF sheet session gets its own disposables.
        initializePdfOptionsPopup();

        if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
            llArticlePdfAdView.setVisibility(View.VISIBLE);
            AppUtils.displaySkyScrapperAd(llArticlePdfAdView, new AdView(context), isArticleDetailAdFragmentAttached, mSkyScraperAdId);
        } else {
            llArticlePdfAdView.setVisibility(View.GONE);
        }

        // Same delayed sizing and expansion as the other sheets, 300 ms after the ad visibility
        // change.
        pdfView.postDelayed(() -> {
            if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
                UIUtils.setFixHeightOfBottomSheetsForTablets(context, pdfView, mBottomSheetBehaviorArticlePdf);
            } else {
                UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context, pdfView, getAppBarLayoutHeight(), mBottomSheetBehaviorArticlePdf);
            }
            mBottomSheetBehaviorArticlePdf.setState(BottomSheetBehavior.STATE_EXPANDED);
        }, 300);
    }

    /**
     * A new composite each time, because a disposed one cannot take new subscriptions.
     */
    private void initializePdfOptionsPopup() {
        // Composite disposable used for storing disposable objects
        mArticlePdfCompositeDisposable = new CompositeDisposable();
    }

    private void initializeArticleNoteOptionsPopup() {
        // Composite disposable used for storing disposable objects
        mArticleNoteCompositeDisposable = new CompositeDisposable();
    }

    /**
     * Fetch notes for single Article List and update the views
     *
     * @param context
     * @param articleInfoId
     * @param journalIssn
     */

    private void fetchNotesForSingleArticle(final Context context, final String articleInfoId, final String journalIssn, View rootView, boolean isExpanded) {
        // NotesHelper supplies a Single; it runs on a new thread and reports on the main thread.
        new NotesHelper().getNotesBeanList(context.getApplicationContext(), articleInfoId, journalIssn).
                subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new SingleObserver<List<NotesBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so closeArticleNoteOptions can cancel the query if the sheet is
                        // closed first.
                        mArticleNoteCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(List<NotesBean> notesBeanList) {
                        // With no notes, the empty view shows and the nav item is disabled. The
                        // sheet is not expanded on this path.
                        if (notesBeanList.isEmpty()) {
                            // Show error
                            UIUtils.showError(true, rvArticleNotes, rlArticleNotesEmptyContainer, rlArticleNoteProgressContainer);
                            mArticleBottomNavRecyclerAdapter.toggleItemAvailableState(5, false);
                        } else {
                            mArticleBottomNavRecyclerAdapter.toggleItemAvailableState(5, true);
                            // Swap notes in adapter
                            mArticleDetailNoteRecyclerAdapter.swapItemsInAdapter(notesBeanList);
                            // The adapter is attached here the first time notes arrive.
                            rvArticleNotes.setAdapter(mArticleDetailNoteRecyclerAdapter);
                            // Show list of notes
                            UIUtils.showProgress(false, rvArticleNotes, rlArticleNotesEmptyContainer, rlArticleNoteProgressContainer);
                            // Both device types behave the same here: isExpanded alone decides
                            // whether the sheet is resized and expanded.
                            if (AppUtils.isTablet(context.getApplicationContext()) && isExpanded) {
                                updateHeightOfNotesBottomSheet(context, rootView);
                            } else if (!isExpanded) {
                                return;
                            } else {
                                updateHeightOfNotesBottomSheet(context, rootView);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the empty view is shown; the nav item state is left as it was.
                        Log.e(ArticleDetailActivityPresenter.class.getSimpleName(), "Rx Error on Notes - " + e.getMessage(), e);
                        UIUtils.showError(true, rvArticleNotes, rlArticleNotesEmptyContainer, rlArticleNoteProgressContainer);
                    }
                });
    }

    public void updateHeightOfNotesBottomSheet(Context context, View rootView) {
        // Waits 600 ms so the freshly bound list can lay out before the sheet height is computed
        // and the sheet expanded.
        rootView.postDelayed(() -> {
            if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
                UIUtils.setFixHeightOfBottomSheetsForTablets(context, rootView, mBottomSheetBehaviorArticleNotes);
            } else {
                UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context, rootView, getAppBarLayoutHeight(), mBottomSheetBehaviorArticleNotes);
            }
            mBottomSheetBehaviorArticleNotes.setState(BottomSheetBehavior.STATE_EXPANDED);
        }, 600);
    }

    /**
     * Remove a deleted note from the list and show the empty view when no notes remain
     *
     * @param position
     */

    public void updateArticleNoteDeleted(int position) {
        // The position is an adapter position; when the last note goes, the empty view replaces
        // the list. The bottom-nav item is not toggled here.
        mArticleDetailNoteRecyclerAdapter.deleteNote(position);
        if (mArticleDetailNoteRecyclerAdapter.getItemCount() == 0) {
            // Show error
            UIUtils.showError(true, rvArticleNotes, rlArticleNotesEmptyContainer, rlArticleNoteProgressContainer);
        }
    }

    /**
     * Request to refresh the notes while in full size mode
     *
     * @param context
     * @param articleInfoId
     * @param journalIssn
     * @param rootView
     * @param isFullExpanded
     */

    public void requestNotesRefresh(Context context, String articleInfoId, String journalIssn, View rootView, boolean isFullExpanded) {
        // A new composite is needed because an earlier close may have disposed the previous one.
        initializeArticleNoteOptionsPopup();
        fetchNotesForSingleArticle(context, articleInfoId, journalIssn, rootView, isFullExpanded);
    }

    /**
     * Open {@link BottomSheetBehavior} - Article Citation Option
     */

    public void openArticleCitationOptions(Context context, String citationContent, boolean isArticleDetailAdFragmentAttached, View rootView) {
        // Citation content is treated as HTML and rendered through AppUtils.fromHtml.
        mArticleCitationTextView.setText(AppUtils.fromHtml(citationContent));

        if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
            llArticleCitationAdView.setVisibility(View.VISIBLE);
            AppUtils.displaySkyScrapperAd(llArticleCitationAdView, new AdView(context), isArticleDetailAdFragmentAttached, mSkyScraperAdId);
        } else {
            llArticleCitationAdView.setVisibility(View.GONE);
        }

        rootView.postDelayed(() -> {
            if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
                UIUtils.setFixHeightOfBottomSheetsForTablets(context, rootView, mBottomSheetBehaviorArticleCitation);
            } else {
                UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context, rootView, getAppBarLayoutHeight(), mBottomSheetBehaviorArticleCitation);
            }
            mBottomSheetBehaviorArticleCitation.setState(BottomSheetBehavior.STATE_EXPANDED);
        }, 500);
    }

    /**
     * Open {@link BottomSheetBehavior} - Article Content Innovation Option
     */

    public void openArticleContentInnovation(Context context, ArticleInfo currentArticleInfo, String journalClassification, View rootView) {
        // Tagged on every open, including when a single widget launches directly.
        AnalyticsManager.getInstance().tagContentInnovation(context.getApplicationContext(), currentArticleInfo, journalClassification);

        // With fewer than two widgets the sheet is skipped. A null first item expands the empty
        // sheet at once, without resizing, and a single widget opens directly.
        if (mArticleContentInnovationAdapter != null && mArticleContentInnovationAdapter.getItemCount() < 2) {
            ArticleContentInnovationModel model = mArticleContentInnovationAdapter.getItem(0);
            if (model == null) {
                mBottomSheetBehaviorArticleContentInnovation.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                openContentInnovationWidget(context, currentArticleInfo, model, ibArticleCiButtonImage);
            }
            return;
        }

        // With two or more widgets, or no adapter yet, the sheet is sized and expanded 300 ms
        // later.
        rootView.postDelayed(() -> {
            if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
                UIUtils.setFixHeightOfBottomSheetsForTablets(context, rootView, mBottomSheetBehaviorArticleContentInnovation);
            } else {
                UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context, rootView, getAppBarLayoutHeight(), mBottomSheetBehaviorArticleContentInnovation);
            }
            mBottomSheetBehaviorArticleContentInnovation.setState(BottomSheetBehavior.STATE_EXPANDED);
        }, 300);
    }

    /**
     * open {@link BottomSheetBehavior} - Article Font Option
     *
     * @param context
     * @param fontCustomizationView
     */

    public void openArticleFonts(Context context, boolean isAdFragmentAttached, SeekBar seekBarFontChange, View fontCustomizationView) {
        // The seek bar is set from the saved zoom level each time, so it reflects the stored value
        // rather than the last drag.
        seekBarFontChange.setProgress(JBSMSharedPreference.INSTANCE.getZoomLevel(context));

        if (AppUtils.isTablet(context.getApplicationContext()) && AppUtils.checkNetwork(context)) {
            llArticleFontAdContainer.setVisibility(View.VISIBLE);
            AppUtils.displaySkyScrapperAd(llArticleFontAdContainer, new AdView(context), isAdFragmentAttached, mSkyScraperAdId);
        } else {
            llArticleFontAdContainer.setVisibility(View.GONE);
        }

        fontCustomizationView.postDelayed(() -> {
            if (AppUtils.isTablet(context) && AppUtils.checkNetwork(context)) {
                UIUtils.setFixHeightOfBottomSheetsForTablets(context, fontCustomizationView, mBottomSheetBehaviorArticleFont);
            } else {
                UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context, fontCustomizationView, getAppBarLayoutHeight(), mBottomSheetBehaviorArticleFont);
            }
            mBottomSheetBehaviorArticleFont.setState(BottomSheetBehavior.STATE_EXPANDED);
        }, 300);
    }

    public void openContentInnovationWidget(Context context, ArticleInfo currentArticleInfo, ArticleContentInnovationModel innovationModel, View transitionView) {
        // A widget without its own ISSN takes the current article's ISSN, before analytics and the
        // intent read it.
        if (StringUtils.isBlank(innovationModel.getJournalIssn())) {
            innovationModel.setJournalIssn(currentArticleInfo.getJournalISSN());
        }

        AnalyticsManager.getInstance().tagExternalLink(context.getApplicationContext(), innovationModel.getJournalIssn(), innovationModel.getWidgetName(), innovationModel.getWidgetSrcUrl());

        Intent contentInnovationIntent = new Intent(context, ArticleDetailContentInnovationActivity.class);
        contentInnovationIntent.putExtra("arg_param_article_content_innovation_model", innovationModel);

        String transitionName = context.getString(R.string.text_article_detail_option_content_innovation);
        // The context must be an ArticleDetailActivity, or the cast throws ClassCastException.
        ArticleDetailActivity activity = (ArticleDetailActivity) context;

        // Start with a shared element transition from the given view
        androidx.core.app.ActivityCompat.startActivityForResult(activity, contentInnovationIntent, 99, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionView, transitionName).toBundle());
    }

    /**
     * Send Article Analytics. To be called when the Article starts loading.
     *
     * @param context
     * @param screenName
     * @param articleInfo
     */

    public void sendAnalytics(Context context, ArticlePageNameAndType screenName, ArticleInfo articleInfo) {
        // Marks the article as HTML content before tagging; the same ArticleInfo is later marked
        // PDF by createIntentForArticlePdfSharing.
        articleInfo.setType(context.getString(R.string.content_value_format_html));
        AnalyticsManager.getInstance().tagArticleContent(context, screenName, articleInfo);
    }

    /**
     * Send Usage Tracking
     *
     * @param context
     * @param usageSource
     * @param articleInfo
     * @param accessParameters
     */

    public void sendUsageTrackingInfo(Context context, String usageSource, ArticleInfo articleInfo, AccessParameters accessParameters) {
        // Fire-and-forget on a new thread, with an empty observer, so failures are not reported
        // back to the caller.
        io.reactivex.Completable.fromAction(() -> {
            UsageTrackingBean usageTrackingBean;
            usageTrackingBean = new UsageTrackingBean(articleInfo.getJournalISSN(),
                    articleInfo.getArticleInfoId(),
                    usageSource);

            usageTrackingBean.setArticlePublishedDate(articleInfo.getReleaseDate());
            // Without access parameters, AIP and open-access flags come from the article itself,
            // and open access means an OA identifier of exactly 1. Otherwise the access parameters
            // decide both.
            if (accessParameters == null) {
                usageTrackingBean.setAip(articleInfo.isAip());
                usageTrackingBean.setOpenAccess(articleInfo.getOaInfo() != null && articleInfo.getOaInfo().getOaIdentifier() == 1);
            } else {
                usageTrackingBean.setAip(accessParameters.isAIP);
                usageTrackingBean.setOpenAccess(accessParameters.articleOAIdentifier == 1);
            }

            AEServiceFactory.getUsageTrackingService().sendUsageTracking(context, usageTrackingBean);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());
    }

    public void updateThemeForArticleOutline() {
        // No-op until setupArticleOutline has created the adapter.
        if (mArticleOutlineAdapter != null) {
            mArticleOutlineAdapter.updateThemeForItems(getThemeModel().getColorAccent());
        }
    }

    public boolean updateTheme(String selectedJournalISSN) {
        // For origin 5, a journal other than the transfer model's is rejected and the theme is
        // left unchanged.
        if (getTransferModel().getArticleOriginScreen() == 5) {
            if (!getTransferModel().getJournalIssn().equalsIgnoreCase(selectedJournalISSN)) {
                return false;
            }
        }

        // Level 1 keeps the app theme set in setupTheme and reports success without changing it.
        if (getTransferModel().getLevel() == 1) {
            return true;
        }

        // Other levels switch to the selected journal's theme; callers re-apply colours
        // afterwards, for example via updateThemeForArticleOutline.
        mThemeModel = ThemeHelper.getInstance().getThemeModel(selectedJournalISSN);
        return true;
    }

    /**
     * Update {@link ArticleDetailActivityPresenter#rvArticleOutline} with the list of outline items.
     *
     * @param context
     * @param articleInfoId
     */

    private void updateArticleOutline(final Context context, String articleInfoId, View mRootView) {
        Single.fromCallable(() -> new ArticleHelper().getArticleOutlineList(context.getApplicationContext(), articleInfoId)).
                subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new DisposableSingleObserver<List<ArticleOutlineModel>>() {

                    @Override
                    public void onError(Throwable e) {
                        Log.e(ArticleDetailActivityPresenter.class.getSimpleName(), "Rx error on Article Outline Observer", e);
                        dispose();
                    }

                    @Override
                    public void onSuccess(List<ArticleOutlineModel> articleOutlineList) {
                        try {
                            // An empty outline shows a snackbar and collapses the sheet, so the
                            // user never sees an empty outline sheet.
                            if (articleOutlineList.isEmpty()) {
                                UIUtils.showSnackBar(context.getApplicationContext(), rvArticleOutline, context.getString(R.string.text_error_no_article_outline), Snackbar.LENGTH_SHORT, getThemeModel().getColorPrimary());
                                closeArticleOutline();
                            } else {
                                // Display the outline with items in Bottom Sheet
                                mArticleOutlineAdapter.swapAdapterItems(articleOutlineList);
                                tvArticleOutlineEmpty.setVisibility(View.GONE);
                                rvArticleOutline.setVisibility(View.VISIBLE);
                                // Waits 600 ms for the new items to lay out. Here the tablet check
                                // alone picks the fixed height; the network state is not
                                // consulted.
                                mRootView.postDelayed(() -> {
                                    if (AppUtils.isTablet(context.getApplicationContext())) {
                                        UIUtils.setFixHeightOfBottomSheetsForTablets(context, mRootView, mBottomSheetBehaviorArticleOutline);
                                    } else {
                                        UIUtils.recalculateAndSetHeightOfBottomSheetsAsPerScreenSize(context, mRootView, getAppBarLayoutHeight(), mBottomSheetBehaviorArticleOutline);
                                    }
                                    mBottomSheetBehaviorArticleOutline.setState(BottomSheetBehavior.STATE_EXPANDED);
                                }, 600);
                            }
                        } finally {
                            // Released in finally so the one-shot subscriber is disposed even if a
                            // view update throws.
                            dispose();
                        }
                    }
                });
    }

    public void setViewingArticle(boolean viewingArticle) {
        this.viewingArticle = viewingArticle;
    }

    public boolean isBottomSheetExpanded() {
        // True if any of the seven sheets is expanded; all must be set up first or this
        // dereferences null.
        return (mBottomSheetBehaviorArticleSupplement.getState() == BottomSheetBehavior.STATE_EXPANDED ||
                mBottomSheetBehaviorArticleFont.getState() == BottomSheetBehavior.STATE_EXPANDED ||
                mBottomSheetBehaviorArticleOutline.getState() == BottomSheetBehavior.STATE_EXPANDED ||
                mBottomSheetBehaviorArticlePdf.getState() == BottomSheetBehavior.STATE_EXPANDED ||
                mBottomSheetBehaviorArticleCitation.getState() == BottomSheetBehavior.STATE_EXPANDED ||
                mBottomSheetBehaviorArticleNotes.getState() == BottomSheetBehavior.STATE_EXPANDED ||
                mBottomSheetBehaviorArticleContentInnovation.getState() == BottomSheetBehavior.STATE_EXPANDED);
    }

    public boolean isContentInnovationAvailable() {
        return contentInnovationAvailable;
    }

    public void setContentInnovationAvailable(boolean contentInnovationAvailable) {
        this.contentInnovationAvailable = contentInnovationAvailable;
    }

    public void loadContentInnovationContent(Context context, ContentInnovationResponseBean contentInnovationResponseBean) {
        // The icon is chosen from the widget count and the response's icon name, then tinted with
        // the accent colour only if a drawable was set.
        UIUtils.setContentInnovationIcon(context, contentInnovationResponseBean.getWidgetModel().size(), contentInnovationResponseBean.getArticleCiIconName(), ibArticleCiButtonImage);

        if (ibArticleCiButtonImage.getDrawable() != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(ibArticleCiButtonImage.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        }

        // Stored for the item-click lambda, which passes it to the listener along with the tapped
        // item.
        this.mContentInnovationResponseBean = contentInnovationResponseBean;

        mArticleContentInnovationAdapter.swapAdapter(contentInnovationResponseBean.getWidgetModel());
        // The button is shown whenever content is loaded, even with an empty widget list.
        ibArticleCiButtonImage.setVisibility(View.VISIBLE);
    }

    public Single<ContentInnovationResponseBean> processContentInnovationCall(Context context, String articleInfoId, String journalId, boolean isFileDownloaded) {
        // Returns the service's Single unsubscribed; the caller picks the threads and subscribes.
        return ContentInnovationServiceFactory.getContentInnovationService().process(context, articleInfoId, journalId, isFileDownloaded);
    }

    public boolean isFirstTimeLaunch() {
        return firstTimeLaunch;
    }

    public void setFirstTimeLaunch(boolean firstTimeLaunch) {
        this.firstTimeLaunch = firstTimeLaunch;
    }

    public boolean isAccessibilityDialogVisible() {
        return accessibilityDialogVisible;
    }

    public void setAccessibilityDialogVisible(boolean accessibilityDialogVisible) {
        this.accessibilityDialogVisible = accessibilityDialogVisible;
    }

    /**
     * Perform actions to setup on initial load
     */

    public boolean setup(Context context, LinearLayout coordinatorLayoutArticleDetail, Intent intent, SingleObserver<List<Object>> observer, SingleObserver<AppAdsConfigModel> observerApp, SingleObserver<JournalAdsConfigModel> observerJournal) {
        // With no intent, a snackbar shows and setup fails; callers should stop on false.
        if (intent == null) {
            UIUtils.showSnackBar(context, coordinatorLayoutArticleDetail, context.getString(R.string.error_went_wrong), Snackbar.LENGTH_LONG, mThemeModel.getColorPrimary());
            return false;
        }

        // Get Article Detail Transfer Model from the bundle
        mTransferModel = intent.getParcelableExtra(context.getString(R.string.EXTRA_ARTICLE_DETAIL_TRANSFER_MODEL));

        // Falls back to the deep-link extra. The deep-link data is then cleared from the intent,
        // so a later pass over the same intent does not re-handle the link.
        if (mTransferModel == null) {
            DeepLinkInfoModel deepLinkInfoModel = intent.getParcelableExtra(context.getString(R.string.EXTRA_DEEP_LINK_INFO));
            if (deepLinkInfoModel == null) {
                return false;
            } else {
                mTransferModel = deepLinkInfoModel.getArticleDetailTransferModel();
                AppUtils.clearDeepLinkIntentData(context, intent);
            }
        }

        // Runs first so mAdInterval and mAdLevel are set before the list build they control
        // starts.
        setupAdsData(context.getApplicationContext(), observerApp, observerJournal);
        // Starts the journal lookup, then the list load. Both are async, so true only means
        // loading began.
        setJournalNameFromDb(context, observer);

        return true;
    }

    private void setupAdsData(Context context, SingleObserver<AppAdsConfigModel> observer,
                              SingleObserver<JournalAdsConfigModel> observerJournal) {
        // The interval is set synchronously, before the ad configuration query starts.
        mAdInterval = JBSMSharedPreference.INSTANCE.getAdInterval(context);

        // Origin 2 uses app-level ads and the first observer; every other origin uses
        // journal-level ads for the transfer model's ISSN and the second observer. Only one
        // observer is ever subscribed.
        if (mTransferModel.getArticleOriginScreen() == 2) {
            // App level ads
            mAdLevel = AdDetail.AdLevel.AD_LEVEL_APP;
            Single.fromCallable(() -> DatabaseQueries.getAppAdsConfigModelList(context)).
                    subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                    observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                    subscribe(observer);
        } else {
            mAdLevel = AdDetail.AdLevel.AD_LEVEL_JOURNAL;
            Single.fromCallable(() -> DatabaseQueries.getJournalAdsConfigModel(context, getTransferModel().getJournalIssn())).
                    subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                    observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                    subscribe(observerJournal);
        }
    }

    public String getAdFragmentUniqueIdentifier(int index, String uniqueIdentifier) {
        // Concatenates with no separator, so index 3 and "abc" give "3abc"; a null identifier is
        // treated as empty, giving "3".
        return StringUtils.join(index, uniqueIdentifier);
    }

    public void registerArticleDownloadListener(Context context, SingleObserver<ArticleDownloadInfoModel> observer) {
        IntentFilter intentFilter = new IntentFilter();

        // One receiver handles three local broadcast actions plus the one registered below.
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOAD_DETAILS");
        intentFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.downloadingbroadcast");

        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
        // The listener routes completed and cancelled downloads into processArticleDownload and
        // progress updates into the download views.
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(getDownloadActionListener());
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, intentFilter);

        IntentFilter intentFilterDownloadKey = new IntentFilter("com.valronor.stmj.jat.newsstand.yajkd.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO");
        intentFilterDownloadKey.addCategory(Intent.CATEGORY_DEFAULT);
        // The same receiver is registered twice with different filters.
        // LocalBroadcastManager.unregisterReceiver removes all of its filters at once.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(mDownloadActionChangeReceiver, intentFilterDownloadKey);

        // Stored for processArticleDownload, which subscribes it to each new result.
        mArticleDownloadObserver = observer;
    }

    private void processArticleDownload(DownloadInfo downloadInfo) {
        Single.fromCallable(() -> {
            ArticleDownloadInfoModel articleDownloadInfoModel = new ArticleDownloadInfoModel();
            ArticleInfo articleInfo = new ArticleInfo(downloadInfo.getArticleInfoId());

            // Only article downloads with a non-blank article id are mapped. Full-text subtype
            // sets the download status and the article-requested flag, and other subtypes set the
            // supplement flag.
            if (downloadInfo.getDownloadEntryType() == DownloadConstants.DOWNLOAD_ARTICLE &&
                    !StringUtils.isBlank(downloadInfo.getArticleInfoId())) {
                if (downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_FULL_TEXT) {
                    articleInfo.setDownloadStatus(articleInfo.getDownloadStatus());
                    articleDownloadInfoModel.setArticleDownloadStatus(downloadInfo.getDownloadStatus());
                    articleDownloadInfoModel.setArticleDownloadRequested(true);
                } else {
                    articleDownloadInfoModel.setSupplementDownloadRequested(true);
                }
                articleDownloadInfoModel.setArticleInfo(articleInfo);
                articleDownloadInfoModel.setDownloadInfo(downloadInfo);
            } else {
                // Other entries yield an empty ArticleInfo and no DownloadInfo.
                articleDownloadInfoModel.setArticleInfo(new ArticleInfo());
            }
            return articleDownloadInfoModel;
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(mArticleDownloadObserver);
    }

    public void checkMediaDownloadedForArticle(Context context, ArticleDownloadInfoModel articleDownloadInfoModel, SingleObserver<List<ArticleDetailMediaModel>> observerMedia, ArticleDetailFragment fragment) {
        // Waits one second, then decides which media to reload.
        io.reactivex.Completable.complete().
                delay(1000, TimeUnit.MILLISECONDS).
                doOnComplete(() -> {
                    String articleInfoId;
                    String journalClassification;
                    boolean isSingleMediaRequired;

                    // Without download info, only an article with audio or video goes on, and it
                    // asks for a single media item.
                    if (articleDownloadInfoModel.getDownloadInfo() == null) {
                        if (articleDownloadInfoModel.getArticleInfo() == null) {
                            return;
                        }

                        ArticleInfo articleInfo = articleDownloadInfoModel.getArticleInfo();
                        if (articleInfo.getHasAudio() == 1 || articleInfo.getHasVideo() == 1) {
                            articleInfoId = articleDownloadInfoModel.getArticleInfo().getArticleInfoId();
                            journalClassification = articleDownloadInfoModel.getArticleInfo().getJournalISSN();
                            isSingleMediaRequired = true;
                        } else return;
                    } else {
                        // A single-media download with a fragment present runs the status script
                        // straight in the fragment's web view and skips the media query.
                        if (articleDownloadInfoModel.getDownloadInfo().isSingleMediaDownload() && fragment != null) {
                            AppUtils.runScriptBasedOnDownloadStatus(articleDownloadInfoModel.getDownloadInfo().getDownloadStatus(), articleDownloadInfoModel.getDownloadInfo().getDownloadedArticleMediaFileName(), fragment.webViewArticleDetail);
                            return;
                        }
                        // Any other download reloads the full media list for the article.
                        articleInfoId = articleDownloadInfoModel.getArticleInfo().getArticleInfoId();
                        journalClassification = articleDownloadInfoModel.getArticleInfo().getJournalISSN();
                        isSingleMediaRequired = false;
                    }

                    // Get Article media files and run script
                    getArticleMediaFilesAndRunScript(context, articleInfoId, journalClassification, isSingleMediaRequired, observerMedia);

                }).subscribe();
    }

    public void unregisterArticleDownloadListener(Context context) {
        // Removes every filter registered for the receiver; it must follow
        // registerArticleDownloadListener.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }

    private DownloadActionChangeReceiver.OnDownloadActionListener getDownloadActionListener() {
        return new DownloadActionChangeReceiver.OnDownloadActionListener() {
            @Override
            public void onDownloadCompleted(DownloadInfo downloadInfo) {
                // Completion and cancellation take the same path; the result model carries the
                // status that tells them apart.
                processArticleDownload(downloadInfo);
            }

            @Override
            public void onDownloadCancel(DownloadInfo downloadInfo) {
                processArticleDownload(downloadInfo);
            }

            @Override
            public void onDownloadingUpdateBadge(int downloadCount) {

            }

            @Override
            public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
                // Download views update only while an article is being viewed, for non-multimedia
                // entries, and only when the broadcast's article id matches the current one,
                // ignoring case.
                if (isViewingArticle() &&
                        (downloadInfo.getEntrySubType() != DownloadConstants.DOWNLOAD_ES_MULTIMEDIA &&
                                downloadInfo.getEntrySubType() != DownloadConstants.DOWNLOAD_ES_MULTIMEDIA &&
                                downloadInfo.getEntrySubType() != DownloadConstants.DOWNLOAD_ES_SINGLE_MULTIMEDIA) &&
                        StringUtils.equalsIgnoreCase(downloadInfo.getArticleInfoId(), getCurrentArticleInfoId())) {
                    showArticleDownloadOptions(downloadInfo.getDownloadStatus());
                }
            }
        };
    }

    private boolean isViewingArticle() {
        return viewingArticle;
    }

    public Intent createIntentForFigureSupplement(Context context, ArticleInfo articleInfo) {
        Intent intent = new Intent(context, ArticleDetailMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ArticleMediaTransferModel articleMediaTransferModel;
        // For origins 2, 8, 3 and 4 the ISSN comes from the article; for other origins it comes
        // from mJournalBean. Integer.parseInt throws NumberFormatException on a non-numeric
        // journal id.
        if (mTransferModel.getArticleOriginScreen() == 2 ||
                mTransferModel.getArticleOriginScreen() == 8 ||
                mTransferModel.getArticleOriginScreen() == 3 ||
                mTransferModel.getArticleOriginScreen() == 4) {
            articleMediaTransferModel =
                    new ArticleMediaTransferModel(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_FIGURE,
                            context.getString(R.string.fab_supplement_figure),
                            articleInfo.getArticleInfoId(),
                            articleInfo.getTitle(),
                            articleInfo.getIssuePII(),
                            articleInfo.getJournalISSN(),
                            Integer.parseInt(articleInfo.getJournalId()),
                            null,
                            articleInfo.getAuthors(),
                            articleInfo.getJournalName(),
                            getIssueInformation(articleInfo),
                            articleInfo.getCitationText(),
                            articleInfo.getDoiLink(),
                            articleInfo.getCopyrightInformation(),
                            false);
        } else {
            articleMediaTransferModel =
                    new ArticleMediaTransferModel(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_FIGURE,
                            context.getString(R.string.fab_supplement_figure),
                            articleInfo.getArticleInfoId(),
                            articleInfo.getTitle(),
                            articleInfo.getIssuePII(),
                            mJournalBean.getJournalIssn(),
                            Integer.parseInt(articleInfo.getJournalId()),
                            null,
                            articleInfo.getAuthors(),
                            articleInfo.getJournalName(),
                            getIssueInformation(articleInfo),
                            articleInfo.getCitationText(),
                            articleInfo.getDoiLink(),
                            articleInfo.getCopyrightInformation(),
                            false);
        }

        // The figure intent also carries the current theme model.
        intent.putExtra("arg_param_article_detail_media_transfer_model", articleMediaTransferModel);
        intent.putExtra(context.getString(R.string.EXTRA_THEME_MODEL), getThemeModel());

        return intent;
    }

    /*
        Supplement Table
     */
    public Intent createIntentForTableSupplement(Context context, ArticleInfo articleInfo) {
        Intent intent = new Intent(context, ArticleDetailMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ArticleMediaTransferModel articleMediaTransferModel;
        // Same origin rule as the figure intent: the article's ISSN for origins 2, 8, 3 and 4, the
        // journal bean's otherwise.
        if (mTransferModel.getArticleOriginScreen() == 2 ||
                mTransferModel.getArticleOriginScreen() == 8 ||
                mTransferModel.getArticleOriginScreen() == 3 ||
                mTransferModel.getArticleOriginScreen() == 4) {

            articleMediaTransferModel =
                    new ArticleMediaTransferModel(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_TABLE,
                            context.getString(R.string.fab_supplement_table),
                            articleInfo.getArticleInfoId(),
                            articleInfo.getTitle(),
                            articleInfo.getIssuePII(),
                            articleInfo.getJournalISSN(),
                            Integer.parseInt(articleInfo.getJournalId()),
                            null,
                            articleInfo.getAuthors(),
                            articleInfo.getJournalName(),
                            getIssueInformation(articleInfo),
                            articleInfo.getCitationText(),
                            articleInfo.getDoiLink(),
                            articleInfo.getCopyrightInformation(),
                            false);
        } else {
            articleMediaTransferModel =
                    new ArticleMediaTransferModel(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_TABLE,
                            context.getString(R.string.fab_supplement_table),
                            articleInfo.getArticleInfoId(),
                            articleInfo.getTitle(),
                            articleInfo.getIssuePII(),
                            mJournalBean.getJournalIssn(),
                            Integer.parseInt(articleInfo.getJournalId()),
                            null,
                            articleInfo.getAuthors(),
                            articleInfo.getJournalName(),
                            getIssueInformation(articleInfo),
                            articleInfo.getCitationText(),
                            articleInfo.getDoiLink(),
                            articleInfo.getCopyrightInformation(),
                            false);
        }
        intent.putExtra("arg_param_article_detail_media_transfer_model", articleMediaTransferModel);
        return intent;
    }

    public Intent createIntentForAudioSupplement(Context context, ArticleInfo articleInfo) {
        Intent intent = new Intent(context, ArticleDetailMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The last argument is true whenever the article's download status is not DOWNLOADED.
        ArticleMediaTransferModel articleMediaTransferModel =
                new ArticleMediaTransferModel(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_AUDIO,
                        context.getString(R.string.fab_supplement_audio),
                        articleInfo.getArticleInfoId(),
                        articleInfo.getTitle(),
                        articleInfo.getIssuePII(),
                        articleInfo.getJournalISSN(),
                        Integer.parseInt(articleInfo.getJournalId()),
                        null,
                        articleInfo.getAuthors(),
                        articleInfo.getJournalName(),
                        getIssueInformation(articleInfo),
                        articleInfo.getCitationText(),
                        articleInfo.getDoiLink(),
                        articleInfo.getCopyrightInformation(),
                        articleInfo.getDownloadStatus() != DownloadConstants.DOWNLOADED);
        intent.putExtra("arg_param_article_detail_media_transfer_model", articleMediaTransferModel);
        return intent;
    }

    public Intent createIntentForVideoSupplement(Context context, ArticleInfo articleInfo) {
        Intent intent = new Intent(context, ArticleDetailMediaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Same rule as audio: the last argument is true when the article is not yet downloaded.
        ArticleMediaTransferModel articleMediaTransferModel =
                new ArticleMediaTransferModel(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_VIDEO,
                        context.getString(R.string.fab_supplement_video),
                        articleInfo.getArticleInfoId(),
                        articleInfo.getTitle(),
                        articleInfo.getIssuePII(),
                        articleInfo.getJournalISSN(),
                        Integer.parseInt(articleInfo.getJournalId()),
                        null,
                        articleInfo.getAuthors(),
                        articleInfo.getJournalName(),
                        getIssueInformation(articleInfo),
                        articleInfo.getCitationText(),
                        articleInfo.getDoiLink(),
                        articleInfo.getCopyrightInformation(),
                        articleInfo.getDownloadStatus() != DownloadConstants.DOWNLOADED);
        intent.putExtra("arg_param_article_detail_media_transfer_model", articleMediaTransferModel);
        return intent;
    }

    public Intent createIntentForOtherSupplement(Context context, ArticleInfo articleInfo, boolean downloadRequested) {
        ArticleMediaTransferModel articleMediaTransferModel;
        Intent intent;
        // A requested download always yields an intent.
        if (downloadRequested) {
            intent = new Intent(context, ArticleDetailMediaActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            articleMediaTransferModel =
                    new ArticleMediaTransferModel(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_OTHER_FILES,
                            context.getString(R.string.fab_supplement_other_files),
                            articleInfo.getArticleInfoId(),
                            articleInfo.getTitle(),
                            articleInfo.getIssuePII(),
                            articleInfo.getJournalISSN(),
                            Integer.parseInt(articleInfo.getJournalId()),
                            null,
                            articleInfo.getAuthors(),
                            articleInfo.getJournalName(),
                            getIssueInformation(articleInfo),
                            articleInfo.getCitationText(),
                            articleInfo.getDoiLink(),
                            articleInfo.getCopyrightInformation(),
                            articleInfo.getDownloadStatus() != DownloadConstants.DOWNLOADED
                    );
        } else if (articleInfo.isSupplementDownloaded() && !(articleInfo.isAbsSupplPresent() == 1 && articleInfo.isAbsSupplDownloaded() != 1)) {
            // Without a request, the supplement must be downloaded, and if an abstract supplement
            // exists it must be downloaded too. For example, present 1 and downloaded 0 gives
            // null.
            intent = new Intent(context, ArticleDetailMediaActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            articleMediaTransferModel =
                    new ArticleMediaTransferModel(ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_OTHER_FILES,
                            context.getString(R.string.fab_supplement_other_files),
                            articleInfo.getArticleInfoId(),
                            articleInfo.getTitle(),
                            articleInfo.getIssuePII(),
                            articleInfo.getJournalISSN(),
                            Integer.parseInt(articleInfo.getJournalId()),
                            null,
                            articleInfo.getAuthors(),
                            articleInfo.getJournalName(),
                            getIssueInformation(articleInfo),
                            articleInfo.getCitationText(),
                            articleInfo.getDoiLink(),
                            articleInfo.getCopyrightInformation(),
                            articleInfo.getDownloadStatus() != DownloadConstants.DOWNLOADED);
        } else {
            // Callers must handle null, which means there is nothing to open.
            return null;
        }

        intent.putExtra("arg_param_article_detail_media_transfer_model", articleMediaTransferModel);
        return intent;
    }

    private String getIssueInformation(ArticleInfo articleInfo) {
        StringBuilder sb;
        String volume = articleInfo.getIssueVol();
        String issue = articleInfo.getIssueNo();
        String pubDate = articleInfo.getReleaseDateDisplay();

        // All three parts are needed: publication date P, volume 12 and issue 3 give "P | Volume
        // 12 | Issue 3", and any null part gives null.
        if (pubDate != null && volume != null && issue != null) {
            sb = new StringBuilder();
            sb.append(pubDate);
            sb.append(" | ");
            sb.append("Volume " + volume);
            sb.append(" | ");
            sb.append("Issue " + issue);
            return sb.toString();
        } else
            return null;
    }

    public void prepareSingleTableIntent(Context context, Intent intent, ArticleInfo articleInfoCurrentlySelected) {
        // For these origins the journal details are taken from the selected article
        if (mTransferModel.getArticleOriginScreen() == 2 ||
                mTransferModel.getArticleOriginScreen() == 8 ||
                mTransferModel.getArticleOriginScreen() == 3 ||
                mTransferModel.getArticleOriginScreen() == 4) {

            // Same origin rule as the media intents: for origins 2, 8, 3 and 4 the ISSN and name
            // come from the article, otherwise from mJournalBean.
            intent.putExtra(context.getString(R.string.EXTRA_JOURNAL_ISSN), articleInfoCurrentlySelected.getJournalISSN());
            intent.putExtra(context.getString(R.string.EXTRA_JOURNAL_NAME), articleInfoCurrentlySelected.getJournalName());
        } else {
            intent.putExtra(context.getString(R.string.EXTRA_JOURNAL_ISSN), mJournalBean.getJournalIssn());
            intent.putExtra(context.getString(R.string.EXTRA_JOURNAL_NAME), mJournalBean.getJournalTitle());
        }

        intent.putExtra(context.getString(R.string.EXTRA_ARTICLE_INFO_ID), articleInfoCurrentlySelected.getArticleInfoId());
        intent.putExtra(context.getString(R.string.EXTRA_ARTICLE_TITLE), articleInfoCurrentlySelected.getTitle());
        intent.putExtra(context.getString(R.string.EXTRA_ARTICLE_DOI), articleInfoCurrentlySelected.getDoiLink());
        intent.putExtra(context.getString(R.string.EXTRA_COPYRIGHT_INFORMATION), articleInfoCurrentlySelected.getCopyrightInformation());
        intent.putExtra(context.getString(R.string.EXTRA_JOURNAL_TYPE), articleInfoCurrentlySelected.getJournalType());
        intent.putExtra(context.getString(R.string.EXTRA_CITATION), articleInfoCurrentlySelected.getCitationText());

        // The issue-details extra is added only when the issue id is not blank.
        if (StringUtils.isNotBlank(articleInfoCurrentlySelected.getIssuePII()))
            intent.putExtra(context.getString(R.string.EXTRA_ISSUE_DETAILS), articleInfoCurrentlySelected.getIssuePII());
    }

    // PDF sharing

    public Intent createIntentForArticlePdfSharing(Context context, ArticleInfo articleInfo, String pdfText) {
        // Marks the article as PDF content for the share analytics event.
        articleInfo.setType(context.getString(R.string.content_value_format_pdf));
        AnalyticsManager.getInstance().tagShareArticle(context, articleInfo);

        String volumePath = DownloadUtils.getPathFolderArticlePdf(context, articleInfo.getJournalISSN(), articleInfo.getArticleInfoId()).getPath();
        // Only the folder part of this path is used; changePDFName takes the PDF name from a
        // string resource in that folder.
        String mArticlePdf = new File(volumePath + "/main.pdf").getPath();

        // The copied, renamed file is what gets shared; if the copy fails, no intent is built and
        // null is returned.
        String finalName = changePDFName(context, mArticlePdf, articleInfo.getTitle());
        if (finalName == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("application/pdf");

        // subject
        final String subject = "Recommended article from " + articleInfo.getJournalName();
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(pdfText));
        intent.putExtra(Intent.EXTRA_HTML_TEXT, pdfText);

        ArrayList<Uri> files = new ArrayList<>();
        // The file is exposed through the app's FileProvider authority as a content URI, so it is
        // shared by URI rather than by file path.
        Uri contentUri = FileProvider.getUriForFile(context, "com.valronor.stmj.jat.newsstand.yajkd.provider", new File(finalName));
        files.add(contentUri);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        // Wrapped in a chooser so the user picks the target app.
        return Intent.createChooser(intent, "Share PDF using");
    }

    private String changePDFName(Context context, String currentPdfpath, String title) {
        try {
            // Titles longer than 128 characters are cut to 128 before the name is built.
            if (StringUtils.isNotBlank(title) && title.length() > 128) {
                title = title.substring(0, 128);
            }

            // path where pdf will be copied after renaming.
            String fileToCopy = DownloadConstants.getDefaultDownloadDirectory(context) + File.separator + "temp_pdf/";

            // Everything before the last slash is taken as the source folder.
            String oldFolderPath = currentPdfpath.substring(0, currentPdfpath.lastIndexOf("/"));
            File sourceFile = new File(oldFolderPath, context.getString(R.string.file_name_pdf));

            // The PDF is copied into a temp folder under the default download directory, so the
            // original file is left alone.
            boolean isCopied = AppUtils.copyFile(sourceFile, fileToCopy);
            if (isCopied) {
                File oldfile = new File(fileToCopy, context.getString(R.string.file_name_pdf));
                // Runs of non-letters become one underscore: "Heart &amp; Lung 2" renders as
                // "Heart & Lung 2" and becomes "Heart_Lung_.pdf".
                String pdfFile = AppUtils.fromHtml(title).toString().replaceAll("[^\\p{Alpha}]+", "_") + ".pdf";
                File newfile = new File(fileToCopy, pdfFile);
                oldfile.renameTo(newfile);
                return newfile.getAbsolutePath();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception, or a failed copy, returns null to the caller.
        return null;
    }

    public void destroyPdfOptionsPopup() {
        // Cancels pending PDF work; a later open replaces the composite through
        // initializePdfOptionsPopup.
        if (mArticlePdfCompositeDisposable != null) {
            if (!mArticlePdfCompositeDisposable.isDisposed()) {
                mArticlePdfCompositeDisposable.dispose();
            }
        }
    }

    private String getArticleIpBannerInfo(Context context, AccessParameters accessParameters) {
        String ipBannerText = "";
        // Looks up authentication rows for the fragment's article id through the content resolver.
        Cursor cursor = context.getContentResolver().query(JBSMContract.AuthenticationTable.CONTENT_URI, new String[]{"banner_text", "authenticated_ip_address"}, "article_info_id = ?", new String[]{accessParameters.articleInfoId}, null);
        try {
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                // Returns the second projected column of the first matching row; with no rows the
                // result is an empty string.
                ipBannerText = cursor.getString(1);
            }

        } finally {
            // Closed in finally so the cursor is released even if reading it throws.
            if (cursor != null)
                cursor.close();
        }

        return ipBannerText;
    }

    public void closeIpBanner(Context context, View rlArticleIpBannerContainer, ArticleDetailFragment fragment) {
        // Runs the query on a new thread and applies the result on the main thread.
        Single.fromCallable(() -> getArticleIpBannerInfo(context, fragment.getAccessParameters())).
                subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                subscribe(new DisposableSingleObserver<String>() {

                    @Override
                    public void onError(Throwable e) {
                        Log.e(ArticleDetailActivityPresenter.class.getSimpleName(), "Rx error on closeIpBanner " + e.getMessage(), e);
                        dispose();
                    }

                    @Override
                    public void onSuccess(String ipBannerText) {
                        // A blank result leaves the banner as it is.
                        if (StringUtils.isBlank(ipBannerText)) {
                            return;
                        }

                        // Marks this banner key false in the shared session map, then hides the
                        // banner container.
                        IPAuthManager.getInstance().getBannerSessionHash().put(ipBannerText, false);
                        rlArticleIpBannerContainer.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Implemented by the screen. It gets the full response, the tapped view, its position and its
     * model when a content innovation item is tapped.
     */
    public interface OnContentInnovationItemSelected {
        void onContentInnovationItemSelected(ContentInnovationResponseBean contentInnovationResponseBean, View view, int position, ArticleContentInnovationModel model);
    }
}
