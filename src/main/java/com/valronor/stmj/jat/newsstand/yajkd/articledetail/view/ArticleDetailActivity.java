/*
 * Shows a swipeable pager of article pages mixed with full-page ad pages, framed by a toolbar, a
 * bottom option bar and several bottom sheets for PDF, font size, citation, outline, notes,
 * supplements and content widgets. onCreate builds the presenter, whose setup starts asynchronous
 * loads; mArticleAndAdsListObserver receives the mixed list and setupViewPager installs an
 * adapter. That adapter's list and its map of fragments by id are the shared state that almost
 * every helper reads, together with the presenter's selected position.
 * ArticlePageSwipeListener.onPageSelected refreshes the chrome for each new page, and
 * mArticleDownloadObserver writes download progress back into the cached article objects. Rx
 * subscriptions gather in one composite disposed in onDestroy, and download and network listeners
 * follow onResume and onPause.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.activities.ArticleDetailsTable;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.app.AppAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter.ArticleBottomNavRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter.ArticleSupplementOptionRecyclerAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.callback.ArticleNotesItemClickListener;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.callback.ArticleOutlineReferenceCallback;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.callback.OnArticleDetailFragmentInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailBottomNavOptionModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDetailMediaModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleDownloadInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleOutlineModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticlePageNameAndType;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.presenter.ArticleDetailActivityPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.bean.AdDetail;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.ContentInnovationResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.callback.IArticleAccessibilityCallback;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.fragment.ArticleAccessibilityFragment;
import com.valronor.stmj.jat.newsstand.yajkd.journal.model.JournalAdsConfigModel;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.ArticleWebView;
import com.valronor.stmj.jat.newsstand.yajkd.view.CustomViewPager;
import com.valronor.stmj.jat.newsstand.yajkd.view.button.LoadingButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/**
 * Activity for viewing articles.
 * <p>This activity is responsible for :
 * <ul>
 * <li>Setting up the Article View Pager</li>
 * <li>Adding Article Detail Fragment and Article Full Page Ad Fragment to the View Pager</li>
 * <li>Showing IP information</li>
 * <li>Showing Content Innovation Widgets</li>
 * <li>Displaying interstitial ads when swiped in a article series</li>
 * </ul>
 *
 * @see ArticleFullPageAdFragment
 * @see ArticleDetailFragment
 */
public class ArticleDetailActivity extends ArticleDetailBaseActivity implements OnArticleDetailFragmentInteractionListener, ArticleFullPageAdFragment.OnArticleAdFragmentInteractionListener, IArticleAccessibilityCallback {

    /**
     * Request code used when audio or video supplements are opened; on return, onActivityResult
     * calls prepareArticleMediaInScript so the article page reflects media that finished
     * downloading while the other screen was open.
     */
    private static final int REQUEST_CODE_AUDIO_VIDEO_ACTIVITY = 1;
    /**
     * Request code for the other-files supplement screen; on return, onActivityResult reloads the
     * current article page instead of refreshing media scripts.
     */
    private static final int REQUEST_CODE_SUPPLEMENT_ACTIVITY = 2;

    /**
     * None of these view fields is assigned in this class; they are read only after onCreate has
     * set the content view and called ButterKnife.bind, so any callback arriving before that would
     * see null views.
     */
    View mAppBarLayout;
    View mBottomNavBarArticleOption;
    RecyclerView rvBottomNavArticleOptions;
    View rlArticleOptionsContainer;
    CustomViewPager viewPagerArticleDetail;
    View rlProgressArticleDetail;
    View rlEmptyArticleDetail;
    TextView tvArticleDetailTitle;
    TextView tvArticleCountInfo;
    Toolbar mToolbar;
    FloatingActionButton fabArticleSupplement;
    ViewGroup llArticleContentInnovationContainer;
    RecyclerView rvArticleContentInnovation;
    View bottomSheetArticleContentInnovation;
    TextView tvArticleCiHeading;
    ImageView ivJournalBranding;
    View viewCiBackground;
    ImageButton ibArticleCiButtonImage;
    LinearLayout mArticleDetailBannerAdView;
    ImageView ivArticleSwipeLeft;
    ImageView ivArticleSwipeRight;
    View mArticleDownloadContentContainer;
    ImageButton ibArticleDetailArticleDownload;
    ProgressBar mProgressArticleDownload;
    TextView tvArticleDetailCiButtonTitle;
    View bottomSheetArticleSupplements;
    LinearLayout llArticleSupplementAdView;
    RecyclerView rvArticleSupplementOptions;
    View bottomSheetArticleFonts;
    LinearLayout llArticleFontAdContainer;
    SeekBar seekBarArticleFontSize;
    View bottomSheetArticleCitation;
    LinearLayout llArticleCitationAdView;
    TextView tvArticleCitationContent;
    ImageView ivArticleShareCitation;
    TextView tvArticleShareCitation;
    View bottomSheetArticlePdf;
    LinearLayout llArticlePdfAdView;
    TextView tvArticlePdfSubHeading;
    ImageView ivArticleSharePdf;
    TextView tvArticleSharePdf;
    LoadingButton btnArticleViewPdf;
    View bottomSheetArticleOutline;
    LinearLayout llArticleOutlineAdView;
    RecyclerView rvArticleOutline;
    TextView tvArticleOutlineNotAvailable;
    View bottomSheetArticleNote;
    View rlArticleNoteProgressContainer;
    ProgressBar progressBarArticleNotes;
    LinearLayout llArticleNoteAdContainer;
    RecyclerView rvArticleNotes;
    View rlArticleNotesEmptyContainer;
    ImageView ivArticleEmptyNote;
    TextView tvArticleNoteNotAvailable;
    /**
     * The IP banner views are shown only by the delayed task in showIpBanner, and are hidden again
     * on every page change and in the interstitial layout.
     */
    View cvArticleIpBannerHolder;
    View rlArticleIpBannerContainer;
    TextView tvArticleIpBannerText;
    View cvArticleAuthAndPages;

    /**
     * A single listener instance is kept so setupViewPager can remove it and add it again each
     * time the pager is rebuilt, without ever registering it twice.
     */
    private ArticlePageSwipeListener mArticlePageSwipeListener = new ArticlePageSwipeListener();
    /**
     * Created in onCreate and kept for the activity's lifetime; it holds the selected position,
     * theme, journal data, supplement count and bottom-sheet state that the methods below query
     * rather than storing their own copies.
     */
    private ArticleDetailActivityPresenter mPresenter;
    /**
     * Every observer's onSubscribe and both delayed timers add their Disposable here, so a single
     * dispose in onDestroy cancels all pending callbacks that would otherwise touch views after
     * the activity is gone.
     */
    private io.reactivex.disposables.CompositeDisposable mCompositeDisposable;

    /**
     * Handle to the latest content-widget request. onPageSelected removes it from the composite
     * when an ad page is selected, and RxJava's remove also disposes it, so a late widget response
     * cannot show the widget bar over an ad.
     */
    private io.reactivex.disposables.Disposable mContentInnovationDisposable;
    /**
     * Set true by the network callbacks before they request a rebuilt list, and cleared in
     * mArticleAndAdsListObserver.onSuccess, so further network changes while a rebuild is pending
     * do not start a second rebuild.
     */
    private boolean lockFragmentList;
    /**
     * Replaced with a new instance on every setupViewPager call, so its fragment map starts empty
     * each time and fragments are created again lazily by getItem.
     */
    private ArticleViewPagerAdapter mArticleViewPagerAdapter;

    /**
     * The dialog is created in showAccessibilityDialog; whether it is showing is tracked by the
     * presenter's flag, not by this field, so the field may still reference a dismissed dialog.
     */
    private ArticleAccessibilityFragment mArticleAccessibilityFragment;
    private ArticleBottomNavRecyclerAdapter mArticleBottomNavAdapter;
    /**
     * Supplied by the article web view through setArticleNoteEventListener; the action-mode
     * callbacks ask it which article the current text selection belongs to, and they do nothing
     * when it is null.
     */
    private ArticleWebView.NoteEventListener mNoteEventListener;
    /**
     * The bottom bar reports taps by item index; the indexes line up with the order in which
     * setupNavBarArticleOption adds the seven items.
     */
    private ArticleBottomNavRecyclerAdapter.OnArticleBottomNavItemSelectedListener mOnArticleBottomNavItemSelectedListener = tabIndex -> {
        handleBottomTabSelection(tabIndex);
    };

    /**
     * Tapping an outline entry scrolls the current article's web view to that entry's reference id
     * and then closes the outline sheet; when the selected page is an ad there is no fragment and
     * the tap is ignored.
     */
    private ArticleOutlineReferenceCallback mArticleOutlineReferenceCallback = (position, model) -> {

        ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
        if (fragment != null) {
            fragment.goToOutlineItem(model.getReferenceId());
            mPresenter.closeArticleOutline();
        }
    };

    private ArticleNotesItemClickListener mArticleNotesItemClickListener = new ArticleNotesItemClickListener() {
        @Override
        public void onNoteDeleted(int position, View view, NotesBean notesBean) {
            // Order matters: the note is deleted in the web view, its row is removed from the
            // sheet's list at the tapped position, the sheet is closed, and the notes are
            // requested again so the list and the bottom-bar note state match what is now stored.
            ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
            if (fragment != null) {
                AnalyticsManager.getInstance().tagDeleteNote(getApplicationContext(), getCurrentArticleDetailFragment().getCurrentArticleInfo());
                getCurrentArticleDetailFragment().deleteNote(notesBean.getNotesId());
                mPresenter.updateArticleNoteDeleted(position);
                mPresenter.closeArticleNoteOptions();
                mPresenter.requestNotesRefresh(ArticleDetailActivity.this, mPresenter.getJournalBean().getJournalIssn(), mPresenter.getCurrentArticleInfoId(), bottomSheetArticleNote, false);
            }
        }

        @Override
        public void onNoteSelected(View view, NotesBean notesBean) {
            // Notes are located through the same goToOutlineItem anchor jump as outline sections,
            // using the note id as the target.
            ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
            if (fragment != null) {
                fragment.goToOutlineItem(notesBean.getNotesId());
            }
        }
    };

    private ArticleDetailActivityPresenter.OnContentInnovationItemSelected mOnContentInnovationItemClickListener = (widgetContentModel, imageView, imagePosition, mediaLength) -> {
        // The imagePosition argument is not used; the widget is opened for the article at the
        // selected position with the tapped image view and media length, and nothing happens on an
        // ad page.
        ArticleInfo articleInfo = getArticleInfoAtSelectedPosition();
        if (articleInfo != null) {
            mPresenter.openContentInnovationWidget(ArticleDetailActivity.this, getArticleInfoAtSelectedPosition(), mediaLength, imageView);
        }
    };

    private final ArticleSupplementOptionRecyclerAdapter.OnItemClickListener mArticleSupplementOptionItemClickListener = (position, option) -> {

        // Figure and table supplements start their screens with startActivity and return at once;
        // audio and video leave the switch and fall through to startActivityForResult below; other
        // files go to processSupplementaryDialog; unknown types are ignored.
        Intent intent;
        ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
        if (fragment == null) {
            UIUtils.showSnackBar(getApplicationContext(), mBottomNavBarArticleOption, getString(R.string.error_went_wrong), -1, mPresenter.getThemeModel().getColorPrimary());
            return;
        }
        switch (option.getSupplementType()) {
            case SUPPLEMENT_TYPE_AUDIO:
                mPresenter.sendAnalytics(getApplicationContext(), new ArticlePageNameAndType(5), fragment.getCurrentArticleInfo());
                intent = mPresenter.createIntentForAudioSupplement(ArticleDetailActivity.this, fragment.getCurrentArticleInfo());

                break;
            case SUPPLEMENT_TYPE_FIGURE:
                mPresenter.sendAnalytics(getApplicationContext(), new ArticlePageNameAndType(8), fragment.getCurrentArticleInfo());
                intent = mPresenter.createIntentForFigureSupplement(ArticleDetailActivity.this, fragment.getCurrentArticleInfo());
                startActivity(intent);
                return;
            case SUPPLEMENT_TYPE_OTHER_FILES:
                processSupplementaryDialog(fragment);
                return;
            case SUPPLEMENT_TYPE_TABLE:
                mPresenter.sendAnalytics(getApplicationContext(), new ArticlePageNameAndType(7), fragment.getCurrentArticleInfo());
                intent = mPresenter.createIntentForTableSupplement(ArticleDetailActivity.this, fragment.getCurrentArticleInfo());
                startActivity(intent);
                return;
            case SUPPLEMENT_TYPE_VIDEO:
                mPresenter.sendAnalytics(getApplicationContext(), new ArticlePageNameAndType(6), fragment.getCurrentArticleInfo());
                intent = mPresenter.createIntentForVideoSupplement(ArticleDetailActivity.this, fragment.getCurrentArticleInfo());
                break;
            default:
                return;
        }

        // Reached only from the audio and video cases, so returning from those screens triggers
        // the media-script refresh in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_AUDIO_VIDEO_ACTIVITY);

    };

    /**
     * Every progress change, including ones caused by setProgress in the setArticleFontSizeTo
     * methods (fromUser is not checked), tags analytics, resizes the current article and saves the
     * value as the zoom level, which setupViewPager and refreshFontSize read back later.
     */
    private SeekBar.OnSeekBarChangeListener mArticleFontSizeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (getArticleInfoAtSelectedPosition() != null) {
                AnalyticsManager.getInstance().tagChangeFont(getApplicationContext(), getArticleInfoAtSelectedPosition());
            }
            updateArticleFontSize(progress);
            JBSMSharedPreference.INSTANCE.saveZoomLevel(getApplicationContext(), progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Leaves the full screen mode and shows the toolbar and the bottom navigation again.
     */
    private void disableFullScreenMode() {
        // While the selected article is downloading, both full-screen toggles return early, so the
        // bars keep whatever state they already had until the download finishes.
        if (getArticleInfoAtSelectedPosition() != null && getArticleInfoAtSelectedPosition().getDownloadStatus() == DownloadConstants.DOWNLOADING) {
            return;
        }
        // Resets both bars to their rest position over 500 ms; visibility is set back to VISIBLE
        // at the end because enableFullScreenMode leaves them GONE.
        mAppBarLayout.animate().translationY(0f).setDuration(500);
        mBottomNavBarArticleOption.animate().translationY(0f).setDuration(500);
        // A not-yet-downloaded article gets its download prompt and banner ad back; otherwise
        // (downloaded, or no article selected) only the supplement button returns, and only when
        // the presenter counted at least one supplement type.
        if (getArticleInfoAtSelectedPosition() != null && !getArticleInfoAtSelectedPosition().isArticleDownloaded()) {
            mArticleDownloadContentContainer.setVisibility(View.VISIBLE);
            mArticleDetailBannerAdView.setVisibility(View.VISIBLE);

        } else {
            if (mPresenter != null && mPresenter.getNoOfSupplementsTypeAvailableInArticle() > 0) {
                fabArticleSupplement.show();
            }
        }
        // The content-widget bar returns only when widgets were loaded for this article and the
        // device is online at this moment.
        if (mPresenter != null && mPresenter.isContentInnovationAvailable()) {
            if (AppUtils.checkNetwork(this)) {
                llArticleContentInnovationContainer.setVisibility(View.VISIBLE);
            }
        }
        mBottomNavBarArticleOption.setVisibility(View.VISIBLE);
        mAppBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the toolbar and the bottom navigation to show the article in full screen.
     */
    private void enableFullScreenMode() {
        // Mirrors disableFullScreenMode branch for branch, so the same elements that one restores
        // are the ones hidden here.
        if (getArticleInfoAtSelectedPosition() != null && getArticleInfoAtSelectedPosition().getDownloadStatus() == DownloadConstants.DOWNLOADING) {
            return;
        }
        if (getArticleInfoAtSelectedPosition() != null && !getArticleInfoAtSelectedPosition().isArticleDownloaded()) {
            mArticleDownloadContentContainer.setVisibility(View.GONE);
            mArticleDetailBannerAdView.setVisibility(View.GONE);

        } else {
            if (mPresenter != null && mPresenter.getNoOfSupplementsTypeAvailableInArticle() > 0) {
                fabArticleSupplement.hide();
            }
        }
        if (mPresenter != null && mPresenter.isContentInnovationAvailable()) {
            llArticleContentInnovationContainer.setVisibility(View.GONE);
        }
        // Each bar is moved by its own height, so the toolbar moves up and the bottom bar moves
        // down by exactly their size; disableFullScreenMode moves both back to zero.
        mAppBarLayout.animate().translationY(-mAppBarLayout.getHeight()).setDuration(500);
        mBottomNavBarArticleOption.animate().translationY(mBottomNavBarArticleOption.getHeight()).setDuration(500);
        mBottomNavBarArticleOption.setVisibility(View.GONE);
        mAppBarLayout.setVisibility(View.GONE);
    }

    private ArticleInfo getArticleInfoAtSelectedPosition() {
        // Yields null when there is no adapter, the list is empty, the selected position is -1 or
        // out of range, or the item there is an ad. Example: for the list [A, ad, B], position 1
        // gives null and position 2 gives B.
        ArticleInfo articleInfo = null;
        if (mArticleViewPagerAdapter != null && mArticleViewPagerAdapter.mArticleAndAdObjectList != null && !mArticleViewPagerAdapter.mArticleAndAdObjectList.isEmpty() && mPresenter.getSelectedArticlePosition() != -1 && mPresenter.getSelectedArticlePosition() < mArticleViewPagerAdapter.mArticleAndAdObjectList.size()) {
            Object object = mArticleViewPagerAdapter.mArticleAndAdObjectList.get(mPresenter.getSelectedArticlePosition());
            if (object instanceof ArticleInfo) {
                articleInfo = (ArticleInfo) object;
            }
        }
        return articleInfo;
    }

    /**
     * Return position of a particular article object in the <code>mArticleAndAdObjectList</code>
     *
     * @param info Article Info of the article whose position has to be derived
     * @return Position of the article in the <code>mArticleAndAdObjectList</code>
     */
    private int getArticlePosition(ArticleInfo info) {
        // Depends on ArticleInfo equality as used by List.indexOf and yields -1 when the object is
        // not in the list.
        return mArticleViewPagerAdapter.mArticleAndAdObjectList.indexOf(info);
    }

    private ArticleDetailFragment getCurrentArticleDetailFragment() {
        // Fragments are looked up by article id in the adapter's map, so this is null on ad pages
        // and for articles whose fragment getItem has not created yet.
        ArticleInfo info = getArticleInfoAtSelectedPosition();
        ArticleDetailFragment fragment = null;
        if (info != null) {
            fragment = (ArticleDetailFragment) mArticleViewPagerAdapter.mArticleDetailFragmentSet.get(info.getArticleInfoId());
        }
        return fragment;
    }

    private void handleBottomTabSelection(int tabIndex) {

        // Any focus held by the article web view is cleared before a sheet opens, so the web view
        // does not keep focus behind the sheet.
        ArticleDetailFragment fragment = getCurrentArticleDetailFragment();

        if (fragment != null && mArticleViewPagerAdapter.mArticleDetailFragmentSet.containsKey(fragment.getCurrentArticleInfoId())) {
            ((ArticleDetailFragment) mArticleViewPagerAdapter.mArticleDetailFragmentSet.get(fragment.getCurrentArticleInfoId())).webViewArticleDetail.clearFocus();
        }
        switch (tabIndex) {
            case 0: // pdf
                // The PDF sheet opens only when the fragment reports a PDF for the article; on an
                // ad page the not-available message is shown as well.
                if (fragment == null || !fragment.isPdfAvailableForArticle()) {
                    UIUtils.showSnackBar(getApplicationContext(), mBottomNavBarArticleOption, getString(R.string.text_article_pdf_not_available), -1, mPresenter.getThemeModel().getColorPrimary());
                } else {
                    mPresenter.openArticlePdfOptions(ArticleDetailActivity.this, fragment.getPdfSize(), fragment.getCurrentArticleInfoId(), fragment.getCurrentArticleInfo().isCmeArticle(), bottomSheetArticlePdf);
                }
                break;
            case 1: // font size
                if (fragment != null) {
                    mPresenter.openArticleFonts(ArticleDetailActivity.this, fragment.getCurrentArticleInfo().isCmeArticle(), seekBarArticleFontSize, bottomSheetArticleFonts);
                }
                break;
            case 2: // share
                ArticleInfo articleInfo = getArticleInfoAtSelectedPosition();
                if (fragment != null && articleInfo != null) {
                    fragment.shareArticle(articleInfo);
                }
                break;
            case 3: // citation
                if (fragment != null) {
                    mPresenter.sendAnalytics(getApplicationContext(), new ArticlePageNameAndType(3), fragment.getCurrentArticleInfo());
                    mPresenter.openArticleCitationOptions(ArticleDetailActivity.this, fragment.getArticleCitation(), fragment.getCurrentArticleInfo().isCmeArticle(), bottomSheetArticleCitation);
                }
                break;
            case 4: // outline
                // Outline and notes open only for an article whose status is DOWNLOADED; otherwise
                // both show the same outline-disabled message.
                if (getArticleInfoAtSelectedPosition() != null && getCurrentArticleDetailFragment() != null) {
                    if (getArticleInfoAtSelectedPosition().getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                        mPresenter.sendAnalytics(getApplicationContext(), new ArticlePageNameAndType(4), getArticleInfoAtSelectedPosition());
                        ArticleInfo info = getCurrentArticleDetailFragment().getCurrentArticleInfo();
                        mPresenter.openArticleOutline(ArticleDetailActivity.this, info.isCmeArticle(), info.getArticleInfoId(), bottomSheetArticleOutline);
                    } else {
                        UIUtils.showSnackBar(getApplicationContext(), mBottomNavBarArticleOption, getString(R.string.text_article_detail_option_outline_disabled), 0, mPresenter.getThemeModel().getColorPrimary());
                    }
                }
                break;
            case 5: // notes
                if (getArticleInfoAtSelectedPosition() != null && getCurrentArticleDetailFragment() != null) {
                    if (getArticleInfoAtSelectedPosition().getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                        mPresenter.sendAnalytics(getApplicationContext(), new ArticlePageNameAndType(10), getArticleInfoAtSelectedPosition());
                        mPresenter.openArticleNoteOptions(ArticleDetailActivity.this, getArticleInfoAtSelectedPosition().getJournalISSN(), getArticleInfoAtSelectedPosition().getArticleInfoId(), getCurrentArticleDetailFragment().getCurrentArticleInfo().isCmeArticle(), bottomSheetArticleNote);
                    } else {
                        UIUtils.showSnackBar(getApplicationContext(), mBottomNavBarArticleOption, getString(R.string.text_article_detail_option_outline_disabled), 0, mPresenter.getThemeModel().getColorPrimary());
                    }
                }
                break;
            case 6: // bookmark
                if (fragment != null) {
                    // handleBookmark returns the bookmark state after toggling, and the bottom-bar
                    // item is updated from that value.
                    boolean bookmarkStatus = fragment.handleBookmark(rvBottomNavArticleOptions);
                    updateBookmarkItem(bookmarkStatus);
                }
                break;
        }


    }

    private boolean isArticleAtPosition(int position) {
        // No bounds check is done; callers pass the pager's current item, which stays within the
        // list while the adapter and the list agree.
        return mArticleViewPagerAdapter.mArticleAndAdObjectList.get(position) instanceof ArticleInfo;
    }

    private void processSupplementaryDialog(ArticleDetailFragment fragment) {
        // When the presenter gives no intent, the fragment's own supplementary dialog is shown;
        // otherwise the supplement screen is opened for a result and the supplement sheet is
        // closed.
        Intent intent = mPresenter.createIntentForOtherSupplement(ArticleDetailActivity.this, fragment.getCurrentArticleInfo(), fragment.isFullTextSupplementDownload());
        if (intent == null) {
            fragment.showSupplementaryDialog();
        } else {
            startActivityForResult(intent, REQUEST_CODE_SUPPLEMENT_ACTIVITY);
            mPresenter.closeArticleSupplements();
        }
    }

    private void setAppBaseActivityData() {
        // The null ISSN variant is used from onCreate, before any article is selected; the
        // overload below passes the selected article's journal.
        super.setAppBaseActivityDataToDisplayDownloadBadge(null, mPresenter.getThemeModel().getColorToolBarMenuItem());
    }

    private void setAppBaseActivityData(String journalIssn) {
        super.setAppBaseActivityDataToDisplayDownloadBadge(journalIssn, mPresenter.getThemeModel().getColorToolBarMenuItem());
    }

    private void setupBottomSheets() {

        // Each sheet view, its list and its ad container go to the presenter with the listeners
        // defined above. This runs after setupNavBarArticleOption because the note sheet receives
        // mArticleBottomNavAdapter, which is created there.
        mPresenter.setupArticleSupplementBottomSheet(ArticleDetailActivity.this, bottomSheetArticleSupplements, rvArticleSupplementOptions, llArticleSupplementAdView, mArticleSupplementOptionItemClickListener);

        mPresenter.setupFontBottomSheet(bottomSheetArticleFonts, seekBarArticleFontSize, mArticleFontSizeChangeListener, llArticleFontAdContainer);

        mPresenter.setupArticleOutline(ArticleDetailActivity.this, bottomSheetArticleOutline, rvArticleOutline, tvArticleOutlineNotAvailable, llArticleOutlineAdView, mArticleOutlineReferenceCallback);

        mPresenter.setupArticlePdfBottomSheet(bottomSheetArticlePdf, tvArticlePdfSubHeading, llArticlePdfAdView);

        mPresenter.setupArticleCitationBottomSheet(bottomSheetArticleCitation, tvArticleCitationContent, llArticleCitationAdView);

        mPresenter.setupArticleNoteBottomSheet(getApplicationContext(), bottomSheetArticleNote, rvArticleNotes, rlArticleNoteProgressContainer, rlArticleNotesEmptyContainer, mArticleNotesItemClickListener, llArticleNoteAdContainer, mArticleBottomNavAdapter);

        mPresenter.setupContentInnovationBottomSheet(getApplicationContext(), bottomSheetArticleContentInnovation, rvArticleContentInnovation, llArticleContentInnovationContainer, ibArticleCiButtonImage, mOnContentInnovationItemClickListener);
    }

    private void setupNavBarArticleOption() {
        // The seven items are added in a fixed order, and their list index is the tab index used
        // by handleBottomTabSelection, updateBookmarkItem (6) and showArticleDownloadOption (0 and
        // 4); changing the order means changing those indexes too.
        List<ArticleDetailBottomNavOptionModel> articleDetailBottomNavOptionModelList = new ArrayList<>();
        // orientation 0 is horizontal
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvBottomNavArticleOptions.setLayoutManager(layoutManager);
        rvBottomNavArticleOptions.setHasFixedSize(true);

        articleDetailBottomNavOptionModelList.add(new ArticleDetailBottomNavOptionModel(R.drawable.ic_nav_article_icon_pdf, R.drawable.ic_nav_article_icon_pdf, getString(R.string.text_article_detail_option_pdf), androidx.core.content.ContextCompat.getColor(getApplicationContext(), android.R.color.black), androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.colorGenericText), false, false, false));
        articleDetailBottomNavOptionModelList.add(new ArticleDetailBottomNavOptionModel(R.drawable.ic_nav_article_icon_font, R.drawable.ic_nav_article_icon_font, getString(R.string.text_article_detail_option_font_size), androidx.core.content.ContextCompat.getColor(getApplicationContext(), android.R.color.black), androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.colorGenericText), false, true, false));
        articleDetailBottomNavOptionModelList.add(new ArticleDetailBottomNavOptionModel(R.drawable.ic_nav_article_icon_share, R.drawable.ic_nav_article_icon_share, getString(R.string.text_article_detail_option_share), androidx.core.content.ContextCompat.getColor(getApplicationContext(), android.R.color.black), androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.colorGenericText), false, true, false));
        articleDetailBottomNavOptionModelList.add(new ArticleDetailBottomNavOptionModel(R.drawable.ic_nav_article_icon_citation, R.drawable.ic_nav_article_icon_citation, getString(R.string.text_article_detail_option_citation), androidx.core.content.ContextCompat.getColor(getApplicationContext(), android.R.color.black), androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.colorGenericText), false, true, false));
        articleDetailBottomNavOptionModelList.add(new ArticleDetailBottomNavOptionModel(R.drawable.ic_nav_article_icon_article_outline, R.drawable.ic_nav_article_icon_article_outline, getString(R.string.text_article_detail_option_outline), androidx.core.content.ContextCompat.getColor(getApplicationContext(), android.R.color.black), androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.colorGenericText), false, false, false));
        articleDetailBottomNavOptionModelList.add(new ArticleDetailBottomNavOptionModel(R.drawable.ic_nav_article_icon_notes, R.drawable.ic_nav_article_icon_notes, getString(R.string.text_article_detail_option_notes), androidx.core.content.ContextCompat.getColor(getApplicationContext(), android.R.color.black), androidx.core.content.ContextCompat.getColor(getApplicationContext(), R.color.colorGenericText), false, false, false));
        // The bookmark item is tinted with the theme's accent colour; Color.parseColor throws
        // IllegalArgumentException if the theme supplies a string it cannot parse.
        articleDetailBottomNavOptionModelList.add(new ArticleDetailBottomNavOptionModel(R.drawable.ic_action_bookmarked_24dp, R.drawable.ic_action_bookmarks_24dp, getString(R.string.text_article_detail_option_bookmark), Color.parseColor(mPresenter.getThemeModel().getColorAccent()), androidx.core.content.ContextCompat.getColor(getApplicationContext(), android.R.color.black), false, true, true));

        mArticleBottomNavAdapter = new ArticleBottomNavRecyclerAdapter(articleDetailBottomNavOptionModelList, mOnArticleBottomNavItemSelectedListener);
        rvBottomNavArticleOptions.setAdapter(mArticleBottomNavAdapter);
    }

    /**
     * Setup ViewPager with {@link ArticleViewPagerAdapter}.
     * <p>
     * ViewPager displays {@link ArticleDetailFragment} and {@link ArticleFullPageAdFragment}
     *
     * @param articleAndAdsList ArticleAndAd list being displayed in the ViewPager. {@link ArticleViewPagerAdapter}
     * @see ArticleDetailFragment
     * @see ArticleFullPageAdFragment
     * @see ArticleViewPagerAdapter
     */
    private void setupViewPager(List<Object> articleAndAdsList) {

        if (mArticleViewPagerAdapter != null) {
            mArticleViewPagerAdapter.notifyDataSetChanged();
        }
        // The list is kept by reference, so later writes such as the download observer's set call
        // change the pager's data directly.
        mArticleViewPagerAdapter = new ArticleViewPagerAdapter(getSupportFragmentManager(), articleAndAdsList);
        viewPagerArticleDetail.setOffscreenPageLimit(0);
        viewPagerArticleDetail.setAdapter(mArticleViewPagerAdapter);
        // Removing before adding keeps exactly one registration across repeated rebuilds.
        viewPagerArticleDetail.removeOnPageChangeListener(mArticlePageSwipeListener);
        viewPagerArticleDetail.addOnPageChangeListener(mArticlePageSwipeListener);

        // The first-launch flag tells onPageSelected not to tag the selection that setCurrentItem
        // below causes as a user swipe; onPageSelected clears the flag afterwards.
        mPresenter.setFirstTimeLaunch(true);

        // Jumps to the position the presenter already holds, such as the article the screen was
        // opened for.
        viewPagerArticleDetail.setCurrentItem(mPresenter.getSelectedArticlePosition(), true);
        if (getArticleInfoAtSelectedPosition() != null) {
            // Not forced, so the theme is repainted only when this journal differs from the
            // presenter's previous ISSN; otherwise only the swipe arrows are refreshed.
            updateThemeOnArticleSwitch(getArticleInfoAtSelectedPosition().getJournalISSN(), false);
            setAppBaseActivityData(getArticleInfoAtSelectedPosition().getJournalISSN());
        }
        // Hides the progress view shown by onCreate and reveals the pager.
        UIUtils.showProgress(false, getApplicationContext(), viewPagerArticleDetail, rlEmptyArticleDetail, rlProgressArticleDetail);
        // Only the presenter's value is set here; it is applied to the page when onPageSelected
        // calls updateArticleFontSize.
        mPresenter.setCurrentArticleFontSize(JBSMSharedPreference.INSTANCE.getZoomLevel(this));
    }

    private void updateArticleCount() {

        // The displayed index comes from the presenter, computed from the current list; with no
        // list the text falls back to 1 of the total count.
        if (mArticleViewPagerAdapter != null && mArticleViewPagerAdapter.mArticleAndAdObjectList != null && !mArticleViewPagerAdapter.mArticleAndAdObjectList.isEmpty()) {
            tvArticleCountInfo.setText(getString(R.string.text_article_detail_no_of_total_article_value, mPresenter.getDisplayArticlePosition(mArticleViewPagerAdapter.mArticleAndAdObjectList), mPresenter.getTotalArticleCount()));
        } else {
            tvArticleCountInfo.setText(getString(R.string.text_article_detail_no_of_total_article_value, 1, mPresenter.getTotalArticleCount()));
        }

    }

    private void updateArticleFontSize(int progress) {
        // The size is recorded in the presenter only when an article fragment exists, so on an ad
        // page the previous size is kept for the next article.
        ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
        if (fragment != null) {
            fragment.updateArticleFontSize(progress);
            mPresenter.setCurrentArticleFontSize(progress);
        }
    }

    private void updateBookmarkItem(boolean bookmarkStatus) {
        // Index 6 is the bookmark item; its label switches between the remove and add reading-list
        // texts to match the new state.
        mArticleBottomNavAdapter.updateBookmark(6, bookmarkStatus, getString(bookmarkStatus ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));
    }

    private void updateThemeOnArticleSwitch(String journalIssn, boolean forceUpdate) {

        // Repaints when an action bar exists and the ISSN differs from the previous one, ignoring
        // case, or when forced; otherwise only the swipe arrows are updated. The new ISSN is
        // stored before updateTheme runs, so a false result still counts as seen.
        if ((getSupportActionBar() != null && !StringUtils.equalsIgnoreCase(mPresenter.getPreviousIssn(), journalIssn)) || forceUpdate) {
            mPresenter.setPreviousIssn(journalIssn);
            if (mPresenter.updateTheme(journalIssn)) {

                mPresenter.setupTheme(getApplicationContext(), getSupportActionBar(), fabArticleSupplement);

                configureBrandingLogoInToolBar(ivJournalBranding, journalIssn);
                UIUtils.setStatusBarColor(this, Color.parseColor(mPresenter.getThemeModel().getColorPrimaryDark()));
                UIUtils.setToolBarBackground(getSupportActionBar(), this, Color.parseColor(mPresenter.getThemeModel().getColorToolBar()));

                // mutate() lets each tint apply only to this view's drawable instead of to the
                // state shared by every drawable loaded from the same resource.
                androidx.core.graphics.drawable.DrawableCompat.setTint(progressBarArticleNotes.getIndeterminateDrawable().mutate(), Color.parseColor(mPresenter.getThemeModel().getColorAccent()));
                androidx.core.graphics.drawable.DrawableCompat.setTint(ivArticleEmptyNote.getDrawable().mutate(), Color.parseColor(mPresenter.getThemeModel().getColorAccent()));
                tvArticleNoteNotAvailable.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorAccent()));

                btnArticleViewPdf.setButtonTheme(Color.parseColor(mPresenter.getThemeModel().getColorAccent()));
                tvArticleSharePdf.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorAccent()));

                androidx.core.graphics.drawable.DrawableCompat.setTint(ivArticleSharePdf.getDrawable().mutate(), Color.parseColor(mPresenter.getThemeModel().getColorAccent()));

                tvArticleShareCitation.setTextColor(Color.parseColor(mPresenter.getThemeModel().getColorAccent()));

                androidx.core.graphics.drawable.DrawableCompat.setTint(ivArticleSwipeLeft.getDrawable().mutate(), Color.parseColor(mPresenter.getThemeModel().getColorAccent()));
                androidx.core.graphics.drawable.DrawableCompat.setTint(ivArticleSwipeRight.getDrawable().mutate(), Color.parseColor(mPresenter.getThemeModel().getColorAccent()));
                androidx.core.graphics.drawable.DrawableCompat.setTint(ivArticleShareCitation.getDrawable().mutate(), Color.parseColor(mPresenter.getThemeModel().getColorAccent()));

                androidx.core.graphics.drawable.DrawableCompat.setTint(ibArticleDetailArticleDownload.getDrawable().mutate(), Color.parseColor(mPresenter.getThemeModel().getColorAccent()));
                // The download container's background is always tinted white, whatever the journal
                // theme.
                androidx.core.graphics.drawable.DrawableCompat.setTint(mArticleDownloadContentContainer.getBackground().mutate(), Color.WHITE);
                androidx.core.graphics.drawable.DrawableCompat.setTint(mProgressArticleDownload.getIndeterminateDrawable().mutate(), Color.parseColor(mPresenter.getThemeModel().getColorAccent()));

                mPresenter.updateThemeForArticleOutline();
                if (getArticleInfoAtSelectedPosition() != null) {
                    setupArticleTitle(getArticleInfoAtSelectedPosition());
                }
            }
        } else {
            // Arrows are greyed out and disabled at the ends of the list. Example: with three
            // pages, position 0 disables left and enables right, and position 2 enables left and
            // disables right.
            int currentPos = mPresenter.getSelectedArticlePosition();
            Drawable swipeRightDrawable;
            if (currentPos + 1 >= mArticleViewPagerAdapter.mArticleAndAdObjectList.size()) {
                ivArticleSwipeRight.setEnabled(false);
                swipeRightDrawable = ivArticleSwipeRight.getDrawable().mutate();
                androidx.core.graphics.drawable.DrawableCompat.setTint(swipeRightDrawable, androidx.core.content.ContextCompat.getColor(this, R.color.colorGenericIcon));
            } else {
                ivArticleSwipeRight.setEnabled(true);
                swipeRightDrawable = ivArticleSwipeRight.getDrawable().mutate();
                androidx.core.graphics.drawable.DrawableCompat.setTint(swipeRightDrawable, Color.parseColor(mPresenter.getThemeModel().getColorAccent()));
            }


            Drawable swipeLeftDrawable;
            if (currentPos <= 0) {
                ivArticleSwipeLeft.setEnabled(false);
                swipeLeftDrawable = ivArticleSwipeLeft.getDrawable().mutate();
                androidx.core.graphics.drawable.DrawableCompat.setTint(swipeLeftDrawable, androidx.core.content.ContextCompat.getColor(this, R.color.colorGenericIcon));
            } else {
                ivArticleSwipeLeft.setEnabled(true);
                swipeLeftDrawable = ivArticleSwipeLeft.getDrawable().mutate();
                androidx.core.graphics.drawable.DrawableCompat.setTint(swipeLeftDrawable, Color.parseColor(mPresenter.getThemeModel().getColorAccent()));
            }
        }
    }

    public void moveArticleToLeft(View view) {
        // The view argument only anchors the snackbar; this is also called from onAdFailedToLoad
        // and onPrevArticle with the pager itself as the anchor.
        int currentArticlePosition = mPresenter.getSelectedArticlePosition();
        if (currentArticlePosition <= 0) {
            UIUtils.showSnackBar(getApplicationContext(), view, getString(R.string.msg_article_detail_swipe_first), -1, mPresenter.getThemeModel().getColorPrimary());
            return;
        }
        // Open widgets and sheets are closed before the page changes, so none of them stays
        // attached to the page being left.
        mPresenter.closeArticleContentInnovation();
        mPresenter.resetBottomSheets();
        viewPagerArticleDetail.setCurrentItem(currentArticlePosition - 1, true);
    }

    public void moveArticleToRight(View view) {
        int currentArticlePosition = mPresenter.getSelectedArticlePosition();
        // Example: with five pages at position 4, the next position 5 is not less than 5, so the
        // last-article message is shown and no move happens.
        int nextArticlePosition = currentArticlePosition + 1;
        if (nextArticlePosition >= mArticleViewPagerAdapter.mArticleAndAdObjectList.size()) {
            UIUtils.showSnackBar(getApplicationContext(), view, getString(R.string.msg_article_detail_swipe_last), -1, mPresenter.getThemeModel().getColorPrimary());
            return;
        }
        mPresenter.closeArticleContentInnovation();
        mPresenter.resetBottomSheets();
        viewPagerArticleDetail.setCurrentItem(nextArticlePosition, true);
    }

    public void shareArticleCitation(View view) {
        // Shares the whole article through the same fragment method as the bottom-bar share tab.
        if (getCurrentArticleDetailFragment() != null && getArticleInfoAtSelectedPosition() != null) {
            getCurrentArticleDetailFragment().shareArticle(getArticleInfoAtSelectedPosition());
        }
    }

    public void viewPdf(View view) {
        ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
        if (fragment != null) {
            // The PDF file comes from the presenter; when it is missing or not yet on disk, the
            // user is asked whether to download it instead of it being opened.
            if (mPresenter.getArticlePdfFile() != null && mPresenter.getArticlePdfFile().exists()) {
                fragment.openPdf(mPresenter.getArticlePdfFile());
                mPresenter.closeArticlePdfOptions();
                showAccessibilityDialog();
            } else {
                showPdfDownloadDialog();
            }
        } else {
            UIUtils.showSnackBar(ArticleDetailActivity.this, mBottomNavBarArticleOption, getString(R.string.error_went_wrong), -1, mPresenter.getThemeModel().getColorPrimary());
        }
    }

    public void sharePdf(View view) {

        if (getArticleInfoAtSelectedPosition() != null && getCurrentArticleDetailFragment() != null) {
            // When the file is missing, tapping share starts the download and puts the view button
            // into its loading state; pdfDownloaded later ends that state but does not share
            // automatically.
            if (mPresenter.getArticlePdfFile() != null && mPresenter.getArticlePdfFile().exists()) {
                shareArticlePdf();
                mPresenter.closeArticlePdfOptions();
                showAccessibilityDialog();
            } else {
                getCurrentArticleDetailFragment().downloadPdf();
                btnArticleViewPdf.startLoading();
            }
        }
    }

    public void onArticleSupplementFabClickListener(View fab) {
        ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();
        // The supplement sheet opens only on an article page, after the web view's focus has been
        // cleared.
        if (articleDetailFragment != null) {
            if (mArticleViewPagerAdapter.mArticleDetailFragmentSet.containsKey(articleDetailFragment.getCurrentArticleInfoId())) {
                ((ArticleDetailFragment) mArticleViewPagerAdapter.mArticleDetailFragmentSet.get(articleDetailFragment.getCurrentArticleInfoId())).webViewArticleDetail.clearFocus();
            }
            mPresenter.openArticleSupplements(ArticleDetailActivity.this, articleDetailFragment.getCurrentArticleInfo().isCmeArticle(), bottomSheetArticleSupplements);
        }

    }

    public void openArticleContentInnovationSection(View v) {

        ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();
        if (articleDetailFragment != null && mArticleViewPagerAdapter.mArticleDetailFragmentSet.containsKey(articleDetailFragment.getCurrentArticleInfoId())) {

            ((ArticleDetailFragment) mArticleViewPagerAdapter.mArticleDetailFragmentSet.get(articleDetailFragment.getCurrentArticleInfoId())).webViewArticleDetail.clearFocus();
        }
        ArticleInfo articleInfo = getArticleInfoAtSelectedPosition();
        if (articleInfo != null) {
            // An empty title is passed; showContentInnovation is the path that supplies a real
            // one.
            mPresenter.openArticleContentInnovation(ArticleDetailActivity.this, articleInfo, "",
                    bottomSheetArticleContentInnovation);
        }

    }

    public void startArticleDownload(View view) {
        // Download requests always go through the fragment, which owns the article being shown.
        if (getCurrentArticleDetailFragment() != null) {
            getCurrentArticleDetailFragment().requestArticleDownload();
        }
    }

    public void closeArticleOutlineSection(View view) {
        ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();
        // The accessibility handlers hide the web view's subtree while a sheet is open; each close
        // handler makes it important for accessibility again and then reopens the accessibility
        // dialog, which only happens in accessibility mode.
        if (articleDetailFragment != null) {
            articleDetailFragment.webViewArticleDetail.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        mPresenter.closeArticleOutline();
        showAccessibilityDialog();
    }

    public void closeArticleNoteSection(View view) {
        // The note options popup is destroyed before the sheet closes, so it cannot stay above the
        // closed sheet.
        mPresenter.destroyArticleNoteOptionsPopup();
        mPresenter.closeArticleNoteOptions();
        showAccessibilityDialog();
    }

    public void closeArticleCitationSection() {
        ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();
        if (articleDetailFragment != null) {
            articleDetailFragment.webViewArticleDetail.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        mPresenter.closeArticleCitationOptions();
        showAccessibilityDialog();
    }

    public void closeArticleSupplementSection(View view) {
        ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();
        if (articleDetailFragment != null) {
            articleDetailFragment.webViewArticleDetail.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        mPresenter.closeArticleSupplements();
        showAccessibilityDialog();
    }

    public void closeArticleFontSection(View view) {
        ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();
        if (articleDetailFragment != null) {
            articleDetailFragment.webViewArticleDetail.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }

        mPresenter.closeArticleFonts();
        showAccessibilityDialog();
    }

    public void closeArticleContentInnovationSection(View view) {
        mPresenter.closeArticleContentInnovation();
        showAccessibilityDialog();
    }


    public void closeArticlePdfSection(View view) {

        ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();
        if (articleDetailFragment != null) {
            articleDetailFragment.webViewArticleDetail.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
        // Calling pdfDownloaded(false) puts the view button into its failed state, which resets it
        // when its animation ends, so a pending loading state is cleared when the sheet is
        // dismissed.
        mPresenter.destroyPdfOptionsPopup();
        pdfDownloaded(false);
        mPresenter.closeArticlePdfOptions();
        showAccessibilityDialog();
    }

    /**
     * Only acts when the presenter records the dialog as visible; it also re-enables the web view
     * that accessibility mode relies on.
     */
    @Override
    public void dismissAccessibilityDialog() {
        if (mPresenter != null && mPresenter.isAccessibilityDialogVisible()) {
            mArticleAccessibilityFragment.dismiss();
            mPresenter.setAccessibilityDialogVisible(false);
            ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
            if (fragment != null) {
                fragment.webViewArticleDetail.setEnabled(true);
            }
        }
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getArticlePdfCompositeDisposable() {
        // The fragments obtain the PDF subscription container from the presenter through this
        // method.
        return mPresenter.getArticlePdfCompositeDisposable();
    }

    public String getJournalName() {
        return mPresenter.getJournalBean().getJournalTitle();
    }

    public String getJournalType() {
        return mPresenter.getJournalBean().getJournalType();
    }

    /**
     * Shows the supplement fab when the given article is the one being viewed, is downloaded
     * and has supplements; hides it otherwise.
     */
    @Override
    public void handleSupplementFab(ArticleInfo info) {
        // Only the article that is both at the selected position and on the pager's current page
        // drives the button; any other call hides it and resets the supplement count to zero.
        if (getArticleInfoAtSelectedPosition() != null && getArticlePosition(info) == mPresenter.getSelectedArticlePosition() && isArticleAtPosition(viewPagerArticleDetail.getCurrentItem())) {

            // Example: an article whose figure, table, other-files, video and audio flags are all
            // 0 has no supplements, so the count becomes 0 and the button hides.
            if (info.getHasFigure() == 0 && info.getHasTable() == 0 && info.getHasOtherFiles() == 0 && info.getHasVideo() == 0 && info.getHasAudio() == 0) {

                mPresenter.setmNoOfSupplementsTypeAvailableInArticle(0);
                fabArticleSupplement.hide();

            } else {
                // Supplements are offered only once the article itself is downloaded.
                if (info.getDownloadStatus() != DownloadConstants.DOWNLOADED) {
                    mPresenter.setmNoOfSupplementsTypeAvailableInArticle(0);
                    fabArticleSupplement.hide();
                    return;
                }

                int noOfSupplementsTypeAvailable = mPresenter.populateNoOfSupplementsTypeAvailableInArticle(ArticleDetailActivity.this, info);
                mPresenter.setmNoOfSupplementsTypeAvailableInArticle(noOfSupplementsTypeAvailable);

                // In accessibility mode the button stays hidden and the presenter prepares the
                // supplement data directly into the list instead.
                if (noOfSupplementsTypeAvailable > 0 && !isInAccessibilityMode()) {
                    fabArticleSupplement.show();
                    mPresenter.setArticleSupplementOptionAdapter(rvArticleSupplementOptions);// initiate supplement adapter
                } else {
                    mPresenter.processArticleSupplementData(this, rvArticleSupplementOptions, info);
                }

            }
        } else {
            mPresenter.setmNoOfSupplementsTypeAvailableInArticle(0);
            fabArticleSupplement.hide();
        }

    }

    @Override
    public void hideIpBanner() {
        cvArticleIpBannerHolder.setVisibility(View.GONE);
        rlArticleIpBannerContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean isInAccessibilityMode() {
        return isAccessibilityEnabled();
    }

    @Override
    public boolean isSameArticle(String articleInfoId) {
        // Compares ids ignoring case, and yields false when nothing is selected, the list is
        // empty, the position is out of range or the selected item is an ad.
        int selectedPosition = mPresenter.getSelectedArticlePosition();
        if (selectedPosition != -1 && mArticleViewPagerAdapter != null && mArticleViewPagerAdapter.mArticleAndAdObjectList != null && !mArticleViewPagerAdapter.mArticleAndAdObjectList.isEmpty() && selectedPosition < mArticleViewPagerAdapter.mArticleAndAdObjectList.size() && mArticleViewPagerAdapter.mArticleAndAdObjectList.get(selectedPosition) instanceof ArticleInfo) {
            String articleId = ((ArticleInfo) mArticleViewPagerAdapter.mArticleAndAdObjectList.get(selectedPosition)).getArticleInfoId();
            return articleInfoId.equalsIgnoreCase(articleId);
        }
        return false;
    }

    /**
     * Requests the Content Innovation widgets for an article.
     *
     * @param issn      journal issn
     * @param articleId article id
     */
    @Override
    public void makeCiWidgetCall(String issn, String articleId, boolean isCmeArticle) {

        // The request runs on a new thread and the result is delivered on the main thread, where
        // mContentInnovationWidgetListSingleObserver keeps the Disposable so onPageSelected can
        // cancel it.
        mPresenter.processContentInnovationCall(getApplicationContext(), issn, articleId, isCmeArticle)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(mContentInnovationWidgetListSingleObserver);

    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
        // Without a listener the id is an empty string, and then no fragment is found and nothing
        // ends.
        final String articleInfoId = mNoteEventListener != null ? mNoteEventListener.endSelection() : "";
        if (mArticleViewPagerAdapter.mArticleDetailFragmentSet.containsKey(articleInfoId)) {
            ((ArticleDetailFragment) mArticleViewPagerAdapter.mArticleDetailFragmentSet.get(articleInfoId)).endSelection();
        }
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {

        super.onActionModeStarted(mode);
        if (mNoteEventListener != null) {

            // Note creation from a text selection is only set up on API 23 and later; on older
            // versions the default action mode is left unchanged.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                final String articleInfoId = mNoteEventListener.startSelection();
                if (mArticleViewPagerAdapter.mArticleDetailFragmentSet.containsKey(articleInfoId)) {
                    ((ArticleDetailFragment) mArticleViewPagerAdapter.mArticleDetailFragmentSet.get(articleInfoId)).startSelection();
                }


                final Menu menu = mode.getMenu();
                // The system menu is replaced by the create-note menu, and only its first item
                // gets a click handler.
                menu.clear();
                mode.getMenuInflater().inflate(R.menu.menu_create_note, menu);
                final MenuItem item = menu.getItem(0);
                if (item != null) {
                    // The lambda keeps the article id captured when the selection started, so the
                    // save dialog opens in that article's fragment; returning true marks the click
                    // as handled.
                    item.setOnMenuItemClickListener(clickedItem -> {

                        switch (clickedItem.getItemId()) {
                            case R.id.action_add_notes:
                                if (mNoteEventListener != null) {
                                    ((ArticleDetailFragment) mArticleViewPagerAdapter.mArticleDetailFragmentSet.get(articleInfoId)).showSaveNoteDialog(mode);
                                }
                                return true;
                        }
                        return false;
                    });
                }
                super.onActionModeStarted(mode);

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing is done when the page behind the returning screen is no longer an article.
        ArticleInfo info = getArticleInfoAtSelectedPosition();

        if (info == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_AUDIO_VIDEO_ACTIVITY) {
            prepareArticleMediaInScript(info);
        } else if (requestCode == REQUEST_CODE_SUPPLEMENT_ACTIVITY && getArticleInfoAtSelectedPosition() != null && getCurrentArticleDetailFragment() != null) {
            // in case of attachment is supplement
            getCurrentArticleDetailFragment().reloadArticlePage(info);
        }

        // The download badge and the accessibility dialog are refreshed only when the article has
        // a journal ISSN.
        if (StringUtils.isBlank(info.getJournalISSN())) {
            return;
        }
        setAppBaseActivityData(info.getJournalISSN());
        showAccessibilityDialog();

    }

    @Override
    public void onAdFailedToLoad() {
        // Moves off the ad page that failed to load: left when the presenter's last-swipe value is
        // 1, right for any other value.
        if (mPresenter.getLastSwipe() == 1) {
            moveArticleToLeft(viewPagerArticleDetail);
        } else {
            moveArticleToRight(viewPagerArticleDetail);
        }
    }

    @Override
    public void onArticleOutline() {

        ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();
        ArticleInfo articleInfo = getArticleInfoAtSelectedPosition();
        if (articleInfo != null && articleDetailFragment != null) {

            // In accessibility mode the outline opens only for downloaded articles, and the web
            // view's subtree is hidden from accessibility while the sheet is open; the dialog is
            // dismissed in both cases.
            if (articleInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                articleInfo = articleDetailFragment.getCurrentArticleInfo();
                articleDetailFragment.webViewArticleDetail.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                mPresenter.openArticleOutline(ArticleDetailActivity.this, articleInfo.isCmeArticle(), articleInfo.getArticleInfoId(), bottomSheetArticleOutline);
            } else {
                UIUtils.showSnackBar(getApplicationContext(), mBottomNavBarArticleOption, getString(R.string.text_article_detail_option_outline_disabled), 0, mPresenter.getThemeModel().getColorPrimary());
            }
            dismissAccessibilityDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes expanded bottom sheets first, and leaves the screen only when none is
        // expanded.
        if (mPresenter.isBottomSheetExpanded()) {
            mPresenter.resetBottomSheets();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBookmark() {
        ArticleInfo articleInfo = getArticleInfoAtSelectedPosition();

        ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
        if (articleInfo != null && fragment != null) {
            // The bottom-bar item is set to the opposite of the current bookmark state before the
            // fragment toggles it; handleBookmark's return value is not used here.
            refreshBookmarkStatus(!articleInfo.isArticleBookmarked());
            fragment.handleBookmark(rvBottomNavArticleOptions);
        }
    }

    @Override
    public void onCitation() {
        ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();
        if (articleDetailFragment != null) {
            articleDetailFragment.webViewArticleDetail.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            // The citation text comes from the fragment; the web view is hidden from accessibility
            // while the sheet is open, and closeArticleCitationSection restores it.
            mPresenter.openArticleCitationOptions(ArticleDetailActivity.this, articleDetailFragment.getArticleCitation(), articleDetailFragment.getCurrentArticleInfo().isCmeArticle(), bottomSheetArticleCitation);
            dismissAccessibilityDialog();
        }
    }

    @Override
    public void onClose() {
        finish();
    }

    public void onCloseBanner(View view) {
        if (getCurrentArticleDetailFragment() != null) {
            // The banner is first closed inside the page through a JavaScript function call, and
            // then the presenter hides the native banner container.
            getCurrentArticleDetailFragment().webViewArticleDetail.loadUrl("javascript:closeIPInfoWithoutTitleAndroid();");
            mPresenter.closeIpBanner(getApplicationContext(), rlArticleIpBannerContainer, getCurrentArticleDetailFragment());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mArticleViewPagerAdapter == null) {
            return;
        }
        // The current list is copied before rebuilding, so the pager's list is not changed while
        // the presenter works on it.
        ArrayList<Object> articleAndAdObjectList = new ArrayList<>(mArticleViewPagerAdapter.mArticleAndAdObjectList);
        // The variant that includes full-page ads is used only when the device is online and a
        // full-page ad is available; the result goes to the same observer, which rebuilds the
        // pager.
        if (AppUtils.checkNetwork(getApplicationContext()) && mPresenter.isFullPageAdAvailable(getApplicationContext())) {
            mPresenter.prepareArticleAdListBasedOnNetworkAvailable(ArticleDetailActivity.this, articleAndAdObjectList)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(mArticleAndAdsListObserver);
        } else {
            mPresenter.prepareArticleAdListBasedOnNetworkNotAvailable(ArticleDetailActivity.this, articleAndAdObjectList)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(mArticleAndAdsListObserver);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The content view must be set before binding, since binding looks the views up in the
        // inflated layout.
        setContentView(R.layout.activity_article_detail);
        ButterKnife.bind(this);
        mPresenter = new ArticleDetailActivityPresenter();
        mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();

        setSupportActionBar(mToolbar);
        // setup receives the list and ad-config observers and starts the asynchronous loads; a
        // false result means the screen cannot be built and the activity finishes right away.
        boolean initializationDone = mPresenter.setup(ArticleDetailActivity.this, mArticleDetailBannerAdView, getIntent(), mArticleAndAdsListObserver, mAppAdsConfigModelSingleObserver, mJournalAdsConfigModelSingleObserver);

        if (!initializationDone) {

            finish();
            return;
        }
        // Forced, so the toolbar, status bar and sheet colours are painted from the journal the
        // screen was opened with, even before any article is selected.
        updateThemeOnArticleSwitch(mPresenter.getTransferModel().getJournalIssn(), true);


        // The progress view stays until the list observer either builds the pager or shows the
        // error view.
        UIUtils.showProgress(true, getApplicationContext(), viewPagerArticleDetail, rlEmptyArticleDetail, rlProgressArticleDetail);
        mPresenter.setupDownloadContainerViews(mArticleDownloadContentContainer, ibArticleDetailArticleDownload, mProgressArticleDownload);
        // The bottom bar must exist before setupBottomSheets, which passes its adapter to the note
        // sheet.
        setupNavBarArticleOption();

        setupBottomSheets();

        setAppBaseActivityData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            if (getApplicationContext() != null) {
                // Unregisters the download listener; while the screen is active, onResume and
                // onPause also pair the listener and the network receiver.
                mPresenter.unregisterArticleDownloadListener(getApplicationContext());
            }
            mPresenter.destroyArticleNoteOptionsPopup();
        }
        // Disposing the composite cancels every subscription and timer added by the observers and
        // delayed tasks.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onDownload(String fileName) {
        // The file name is not used; the fragment requests the download of the whole article.
        if (getCurrentArticleDetailFragment() != null) {
            getCurrentArticleDetailFragment().requestArticleDownload();
        }
    }

    @Override
    public void onNetworkAvailable() {
        // Nothing is done before the pager has items, so network events that arrive during the
        // first load are ignored.
        if (mArticleViewPagerAdapter == null || mArticleViewPagerAdapter.mArticleAndAdObjectList == null || mArticleViewPagerAdapter.mArticleAndAdObjectList.isEmpty()) {
            return;
        }
        // The widget bar change is posted to the main looper, so the view is changed on the UI
        // thread whichever thread delivers the network event.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mPresenter.isContentInnovationAvailable() && !isInAccessibilityMode()) {
                llArticleContentInnovationContainer.setVisibility(View.VISIBLE);
            }
        });

        ArrayList<Object> articleAndAdObjectList = new ArrayList<>(mArticleViewPagerAdapter.mArticleAndAdObjectList);
        // Only one rebuild is requested while lockFragmentList is set; the list observer clears it
        // on success.
        if (!lockFragmentList) {
            lockFragmentList = true;
            mPresenter.prepareArticleAdListBasedOnNetworkAvailable(ArticleDetailActivity.this, articleAndAdObjectList)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(mArticleAndAdsListObserver);
        }
    }

    @Override
    public void onNetworkNotAvailable() {
        if (mArticleViewPagerAdapter == null || mArticleViewPagerAdapter.mArticleAndAdObjectList == null || mArticleViewPagerAdapter.mArticleAndAdObjectList.isEmpty()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            // Going offline hides the widget bar, since the widgets depend on the network.
            if (mPresenter.isContentInnovationAvailable()) {
                llArticleContentInnovationContainer.setVisibility(View.GONE);
            }
        });

        ArrayList<Object> articleAndAdObjectList = new ArrayList<>(mArticleViewPagerAdapter.mArticleAndAdObjectList);
        if (!lockFragmentList) {
            lockFragmentList = true;
            mPresenter.prepareArticleAdListBasedOnNetworkNotAvailable(ArticleDetailActivity.this, articleAndAdObjectList)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(mArticleAndAdsListObserver);
        }
    }

    @Override
    public void onNextArticle() {
        // Same move as tapping the right arrow, after closing the accessibility dialog, sheets and
        // widget bar.
        dismissAccessibilityDialog();
        mPresenter.resetBottomSheets();
        llArticleContentInnovationContainer.setVisibility(View.GONE);
        moveArticleToRight(viewPagerArticleDetail);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with registerNetworkReceiver in onResume, so network callbacks arrive only while
        // the screen is in the foreground.
        unregisterNetworkReceiver();
    }

    @Override
    public void onPdfView() {
        ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();

        // Only offered when the article has a PDF; like the other accessibility handlers, it hides
        // the web view subtree while the sheet is open.
        if (articleDetailFragment != null && articleDetailFragment.isPdfAvailableForArticle()) {
            articleDetailFragment.webViewArticleDetail.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            mPresenter.openArticlePdfOptions(ArticleDetailActivity.this, articleDetailFragment.getPdfSize(), articleDetailFragment.getCurrentArticleInfoId(), articleDetailFragment.getCurrentArticleInfo().isCmeArticle(), bottomSheetArticlePdf);
            dismissAccessibilityDialog();
        }
    }

    @Override
    public void onPrevArticle() {
        dismissAccessibilityDialog();
        mPresenter.resetBottomSheets();
        llArticleContentInnovationContainer.setVisibility(View.GONE);
        moveArticleToLeft(viewPagerArticleDetail);
    }

    @Override
    public void onReadArticle() {
        dismissAccessibilityDialog();

        ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();
        if (articleDetailFragment != null) {
            // A TYPE_VIEW_SELECTED event is sent on the web view so that accessibility services
            // move their attention to the article text.
            articleDetailFragment.webViewArticleDetail.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Download events reach mArticleDownloadObserver only between resume and pause.
        mPresenter.registerArticleDownloadListener(this, mArticleDownloadObserver);
        registerNetworkReceiver();
    }

    @Override
    public void onShare() {
        ArticleInfo info = getArticleInfoAtSelectedPosition();
        ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();
        // Shares the same way as the bottom-bar share tab.
        if (info != null && articleDetailFragment != null) {
            articleDetailFragment.shareArticle(info);
        }
    }

    @Override
    public void onShowContentInnovation() {
        if (getArticleInfoAtSelectedPosition() != null) {
            mPresenter.openArticleContentInnovation(ArticleDetailActivity.this, getArticleInfoAtSelectedPosition(), "",
                    bottomSheetArticleContentInnovation);
        }
        dismissAccessibilityDialog();
    }

    /**
     * The accessibility supplement handlers open the same screens as the supplement sheet but send
     * no analytics; audio and video are still opened for a result, so media scripts refresh on
     * return.
     */
    @Override
    public void onViewAudios() {
        ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
        if (fragment != null) {
            Intent intent = mPresenter.createIntentForAudioSupplement(ArticleDetailActivity.this, fragment.getCurrentArticleInfo());
            startActivityForResult(intent, REQUEST_CODE_AUDIO_VIDEO_ACTIVITY);
        }
    }

    @Override
    public void onViewFigures() {
        ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
        if (fragment != null) {
            Intent intent = mPresenter.createIntentForFigureSupplement(ArticleDetailActivity.this, fragment.getCurrentArticleInfo());
            startActivity(intent);
        }
    }

    @Override
    public void onViewOthers() {
        // Uses the same null-intent fallback as processSupplementaryDialog.
        ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
        if (fragment != null) {
            Intent intent = mPresenter.createIntentForOtherSupplement(ArticleDetailActivity.this, fragment.getCurrentArticleInfo(), fragment.isFullTextSupplementDownload());
            if (intent == null) {
                fragment.showSupplementaryDialog();
            } else {
                startActivityForResult(intent, REQUEST_CODE_SUPPLEMENT_ACTIVITY);

                mPresenter.closeArticleSupplements();
            }
        }

    }

    @Override
    public void onViewTable() {
        ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
        if (fragment != null) {
            Intent intent = mPresenter.createIntentForTableSupplement(ArticleDetailActivity.this, fragment.getCurrentArticleInfo());
            startActivity(intent);
        }
    }

    @Override
    public void onViewVideos() {
        ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
        if (fragment != null) {
            Intent intent = mPresenter.createIntentForVideoSupplement(ArticleDetailActivity.this, fragment.getCurrentArticleInfo());
            startActivityForResult(intent, REQUEST_CODE_AUDIO_VIDEO_ACTIVITY);
        }
    }

    @Override
    public void openSingleTableActivity(String tableName, ArticleInfo info) {

        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing table screen in the task and removes the
        // screens above it instead of stacking another copy.
        Intent intent = new Intent(ArticleDetailActivity.this, ArticleDetailsTable.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(getResources().getString(R.string.EXTRA_TABLE_NAME), tableName);
        // The table name goes into the extra keyed by a string resource; the presenter adds the
        // article-specific extras.
        mPresenter.prepareSingleTableIntent(getApplicationContext(), intent, info);
        startActivity(intent);

    }

    @Override
    public void pdfDownloaded(boolean result) {
        // The button plays its success or failure animation and resets when the animation ends;
        // the PDF sheet closes in both cases.
        if (result) {
            btnArticleViewPdf.loadingSuccessful();
        } else {
            btnArticleViewPdf.loadingFailed();
        }
        btnArticleViewPdf.setAnimationEndListener((type) -> {
            btnArticleViewPdf.reset();
        });
        mPresenter.closeArticlePdfOptions();
    }

    @Override
    public void prepareArticleMediaInScript(ArticleInfo info) {
        // The article is wrapped in a download-info model so the same presenter check serves both
        // this call and download events.
        ArticleDownloadInfoModel model = new ArticleDownloadInfoModel();
        model.setArticleInfo(info);
        mPresenter.checkMediaDownloadedForArticle(getApplicationContext(), model, mArticleDetailMediaModelListObserver, getCurrentArticleDetailFragment());
    }

    @Override
    public void prepareUiForReadingArticle(boolean status) {
        // false means the reader wants the page alone, so the bars are hidden; true brings them
        // back.
        if (!status) {
            enableFullScreenMode();
        } else {
            disableFullScreenMode();
        }
    }

    @Override
    public void refreshBookmarkStatus(boolean status) {
        updateBookmarkItem(status);
    }

    @Override
    public void refreshFontSize() {
        // Reapplies the saved zoom level, for example after the fragment has reloaded its page.
        updateArticleFontSize(JBSMSharedPreference.INSTANCE.getZoomLevel(getApplicationContext()));
    }

    @Override
    public void refreshNotes() {
        // origin screen 3 is the notes tab
        if (mPresenter.getTransferModel().getArticleOriginScreen() == 3 && getCurrentArticleDetailFragment() != null && StringUtils.isNotBlank(mPresenter.getTransferModel().getNoteSectionId())) {

            // After a 500 ms delay the page jumps to the note section the screen was opened for,
            // and the section id is then cleared so later refreshes do not jump again.
            mCompositeDisposable.add(io.reactivex.Completable.timer(500L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(() -> {
                getCurrentArticleDetailFragment().goToOutlineItem(mPresenter.getTransferModel().getNoteSectionId());
                mPresenter.getTransferModel().setNoteSectionId("");
            }));
        }
    }

    @Override
    public void reportUsageAnalytics(String event, ArticleInfo info, AccessParameters accessParameters) {
        // Calls that arrive before onCreate has created the presenter are dropped.
        if (mPresenter == null) {
            return;
        }
        mPresenter.sendUsageTrackingInfo(getApplicationContext(), event, info, accessParameters);
    }

    /**
     * The five size buttons set seek bar steps 0 to 4 (animated on API 24 and later); each
     * setProgress triggers the seek bar listener, which resizes the page and saves the level.
     */
    public void setArticleFontSizeToTiny(View v) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            seekBarArticleFontSize.setProgress(0, true);
        } else {
            seekBarArticleFontSize.setProgress(0);

        }
    }

    public void setArticleFontSizeToSmall(View v) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            seekBarArticleFontSize.setProgress(1, true);
        } else {
            seekBarArticleFontSize.setProgress(1);
        }
    }

    public void setArticleFontSizeToMedium(View v) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            seekBarArticleFontSize.setProgress(2, true);
        } else {
            seekBarArticleFontSize.setProgress(2);
        }
    }

    public void setArticleFontSizeToLarge(View v) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            seekBarArticleFontSize.setProgress(3, true);
        } else {
            seekBarArticleFontSize.setProgress(3);
        }
    }

    public void setArticleFontSizeToHuge(View v) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            seekBarArticleFontSize.setProgress(4, true);
        } else {
            seekBarArticleFontSize.setProgress(4);
        }
    }

    public void setAppBarLayoutHeight() {
        // getHeight is 0 until the app bar has been laid out, so the presenter gets a real value
        // only after the first layout pass.
        mPresenter.setAppBarLayoutHeight(mAppBarLayout.getHeight());
    }

    @Override
    public void setArticleNoteEventListener(ArticleWebView.NoteEventListener noteEventListener) {
        mNoteEventListener = noteEventListener;
    }

    @Override
    public void setPagingEnabled(boolean enable) {
        // The custom pager can lock swiping, for example while a fragment handles its own
        // horizontal gestures.
        viewPagerArticleDetail.setPagingEnabled(enable);
    }

    @Override
    public void setupArticleTitle(ArticleInfo info) {
        // The title comes from the current fragment's article, not from the argument, so it always
        // matches the page on screen.
        if (getCurrentArticleDetailFragment() != null && getCurrentArticleDetailFragment().getCurrentArticleInfo() != null) {
            tvArticleDetailTitle.setText(mPresenter.getTitleFromArticleInfo(getApplicationContext(), getCurrentArticleDetailFragment().getCurrentArticleInfo()));
        }
    }

    @Override
    public void shareArticlePdf() {

        ArticleInfo info = getArticleInfoAtSelectedPosition();
        ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();
        if (info != null && articleDetailFragment != null) {
            // A null intent means no app can handle the share, and the user is told so instead.
            Intent intent = mPresenter.createIntentForArticlePdfSharing(getApplicationContext(), info, articleDetailFragment.getEmailBodyContentForPdfShare());
            if (intent == null) {
                UIUtils.showSnackBar(getApplicationContext(), mBottomNavBarArticleOption, getString(R.string.intent_handler_not_available), -1, mPresenter.getThemeModel().getColorPrimary());
            } else {
                startActivity(intent);
            }
        }
    }

    @Override
    public void showAccessibilityDialog() {

        // In accessibility mode the bottom bar is collapsed to zero height on every article page,
        // and the dialog then replaces its actions.
        if (isInAccessibilityMode() && isArticleAtPosition(viewPagerArticleDetail.getCurrentItem())) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomNavBarArticleOption.getLayoutParams();
            params.height = 0;
            mBottomNavBarArticleOption.setLayoutParams(params);

            // Only one dialog is shown at a time; the presenter's flag is cleared by
            // dismissAccessibilityDialog.
            if (mPresenter.isAccessibilityDialogVisible()) {
                return;
            }
            if (getCurrentArticleDetailFragment() == null) {
                return;
            }
            mArticleAccessibilityFragment = ArticleAccessibilityFragment.newInstance(getCurrentArticleDetailFragment().getCurrentArticleInfo(), mPresenter.isContentInnovationAvailable());
            mArticleAccessibilityFragment.show(getSupportFragmentManager(), ArticleAccessibilityFragment.class.getName());
            mPresenter.setAccessibilityDialogVisible(true);
            // The supplement button is hidden and tapping outside cannot cancel the dialog, but
            // only when the dialog object already exists.
            if (mArticleAccessibilityFragment.getDialog() != null) {
                fabArticleSupplement.setVisibility(View.GONE);
                mArticleAccessibilityFragment.getDialog().setCanceledOnTouchOutside(false);
            }
        }
    }

    @Override
    public void showArticleDownloadOption(int downloadStatus) {
        // Events for articles other than the selected one are ignored.
        if (getArticleInfoAtSelectedPosition() != null && isSameArticle(getArticleInfoAtSelectedPosition().getArticleInfoId())) {
            mPresenter.showArticleDownloadOptions(downloadStatus);
            // Once downloaded, the notes are requested again and the outline is checked;
            // mArticleOutlineObserver then sets the outline item by whether the outline has
            // entries.
            if (downloadStatus == DownloadConstants.DOWNLOADED && getArticleInfoAtSelectedPosition() != null) {
                mPresenter.requestNotesRefresh(ArticleDetailActivity.this, getArticleInfoAtSelectedPosition().getJournalISSN(), getArticleInfoAtSelectedPosition().getArticleInfoId(), bottomSheetArticleNote, false);
                mPresenter.doesArticleOutlineExist(getApplicationContext(), getArticleInfoAtSelectedPosition().getArticleInfoId(), mArticleOutlineObserver);
            }
            // Outline (4) and PDF (0) items are available only for downloaded articles.
            mArticleBottomNavAdapter.toggleItemAvailableState(4, downloadStatus == DownloadConstants.DOWNLOADED);
            mArticleBottomNavAdapter.toggleItemAvailableState(0, downloadStatus == DownloadConstants.DOWNLOADED);
        }

    }

    @Override
    public void updateNoteBottomNavSection(String journalIssn, String articleInfoId) {
        // Asks the presenter to reload the notes sheet for the given article.
        mPresenter.requestNotesRefresh(ArticleDetailActivity.this, journalIssn, articleInfoId, bottomSheetArticleNote, false);
    }

    @Override
    public void showBannerAd(boolean status, ArticleInfo info) {
        // CME articles never show the banner, whatever status is passed.
        if (info.isCmeArticle()) {
            mPresenter.showBannerAd(ArticleDetailActivity.this, false);
        } else
            mPresenter.showBannerAd(ArticleDetailActivity.this, status);
    }

    @Override
    public void showContentInnovation(String ciTitle, String jsonResponse) {
        // Both the sheet heading and the sheet use the given title.
        tvArticleCiHeading.setText(ciTitle);
        ArticleInfo articleInfo = getArticleInfoAtSelectedPosition();

        if (articleInfo != null) {
            mPresenter.openArticleContentInnovation(ArticleDetailActivity.this, articleInfo, ciTitle,
                    bottomSheetArticleContentInnovation);
        }
    }

    @Override
    public void showIpBanner(String ipInfoTitle) {

        // The banner appears after 1500 ms, and only if the selected page is still an article;
        // otherwise its holder is hidden.
        mCompositeDisposable.add(io.reactivex.Completable.timer(1500L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (getArticleInfoAtSelectedPosition() != null && getCurrentArticleDetailFragment() != null) {
                        cvArticleIpBannerHolder.setVisibility(View.VISIBLE);
                        rlArticleIpBannerContainer.setVisibility(View.VISIBLE);
                        tvArticleIpBannerText.setText(ipInfoTitle);
                    } else {
                        cvArticleIpBannerHolder.setVisibility(View.GONE);
                    }
                }));

    }

    public void showPdfDownloadDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ArticleDetailActivity.this, R.style.AppThemeAlertDialog);
        builder.setTitle(getString(R.string.dialog_download_pdf));

        // Cancel only closes the dialog; nothing else changes.
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
        });

        builder.setPositiveButton(R.string.download_pdf, (dialog, which) -> {

            // The download goes through the fragment, and pdfDownloaded later ends the loading
            // state started here.
            ArticleDetailFragment articleDetailFragment = getCurrentArticleDetailFragment();
            if (articleDetailFragment != null) {
                articleDetailFragment.downloadPdf();
                btnArticleViewPdf.startLoading();
            }
        });
        UIUtils.displayAlertDialogWithThemeButtonTextColor(builder, Color.parseColor(mPresenter.getThemeModel().getColorAccent()));
    }

    /**
     * <p>Shows/Hide the screen when a interstitial Ad is loaded.</p>
     *
     * @param enableArticleMode When true the interstitial ad is shown. Else the interstitial is hidden.
     */
    public void showScreenForInterstitialAd(boolean enableArticleMode) {
        // true means an ad page is shown: the app bar, action bar, author-and-pages card and
        // bottom bar are hidden, and the presenter is told that no article is being viewed.
        mPresenter.setViewingArticle(!enableArticleMode);
        mAppBarLayout.animate().translationY(0f).setDuration(500);
        mBottomNavBarArticleOption.animate().translationY(0f).setDuration(500);
        mAppBarLayout.setVisibility(enableArticleMode ? View.GONE : View.VISIBLE);
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            if (enableArticleMode) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }
        cvArticleAuthAndPages.setVisibility(enableArticleMode ? View.GONE : View.VISIBLE);

        // On a not-downloaded article, the download prompt and banner ad follow the mode, while
        // the supplement button and widget bar stay hidden.
        if (getArticleInfoAtSelectedPosition() != null && !getArticleInfoAtSelectedPosition().isArticleDownloaded()) {
            fabArticleSupplement.setVisibility(View.GONE);

            mArticleDownloadContentContainer.setVisibility(enableArticleMode ? View.GONE : View.VISIBLE);
            mArticleDetailBannerAdView.setVisibility(enableArticleMode ? View.GONE : View.VISIBLE);
            llArticleContentInnovationContainer.setVisibility(View.GONE);

        } else {

            // On a downloaded article or an ad page, the supplement button returns only outside ad
            // mode and when supplements were counted; the IP banner, download prompt and banner ad
            // are always hidden.
            if (enableArticleMode) {
                fabArticleSupplement.setVisibility(View.GONE);
            } else {
                if (mPresenter.getNoOfSupplementsTypeAvailableInArticle() > 0) {
                    fabArticleSupplement.setVisibility(View.VISIBLE);
                }
            }
            cvArticleIpBannerHolder.setVisibility(View.GONE);

            mArticleDownloadContentContainer.setVisibility(View.GONE);
            mArticleDetailBannerAdView.setVisibility(View.GONE);

            if (mPresenter.isContentInnovationAvailable()) {
                if (AppUtils.checkNetwork(this)) {
                    llArticleContentInnovationContainer.setVisibility(enableArticleMode ? View.GONE : View.VISIBLE);
                }
            }

        }
        mBottomNavBarArticleOption.setVisibility(enableArticleMode ? View.GONE : View.VISIBLE);
    }

    private class ArticlePageSwipeListener implements ViewPager.OnPageChangeListener {

        /**
         * Holds the last non-idle scroll state, or -1 when none is pending.
         */
        private int mTempState = -1;

        @Override
        public void onPageScrollStateChanged(int state) {

            switch (state) {

                case 1: // dragging
                case 2: // settling
                    mTempState = state;
                    break;
                case 0: // idle
                    // A drag followed by a settle changes mTempState to 2, so the message shows
                    // only when a drag returns to idle with no settle in between, as happens when
                    // dragging past the first or last page.
                    if (mTempState == 1) {
                        mTempState = -1;
                        // With no articles to count, no edge message is shown.
                        if (mPresenter.getTotalArticleCount() < 1) {
                            return;
                        }
                        if (mPresenter.getSelectedArticlePosition() == 0) {
                            UIUtils.showSnackBar(getApplicationContext(), viewPagerArticleDetail, getString(R.string.msg_article_detail_swipe_first), -1, mPresenter.getThemeModel().getColorPrimary());
                        } else if (mPresenter.getSelectedArticlePosition() + 1 >= mArticleViewPagerAdapter.mArticleAndAdObjectList.size()) {
                            UIUtils.showSnackBar(getApplicationContext(), viewPagerArticleDetail, getString(R.string.msg_article_detail_swipe_last), -1, mPresenter.getThemeModel().getColorPrimary());
                        }
                    }
                    break;
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // The new position is stored first, so every getArticleInfoAtSelectedPosition call
            // below refers to the newly selected page.
            mPresenter.setCurrentSelectedArticlePos(position);
            mPresenter.closeArticleContentInnovation();
            mPresenter.resetBottomSheets();
            cvArticleIpBannerHolder.setVisibility(View.GONE);

            // Any running widget-title animation is cancelled so it cannot finish over the new
            // page.
            viewCiBackground.clearAnimation();
            viewCiBackground.animate().cancel();
            tvArticleDetailCiButtonTitle.animate().cancel();

            llArticleContentInnovationContainer.setVisibility(View.GONE);

            // The selection caused by setupViewPager's own setCurrentItem is not tagged in
            // analytics or recorded as a swipe.
            if (!mPresenter.isFirstTimeLaunch()) {
                if (mPresenter.getSelectedArticlePosition() > position) {
                    mPresenter.setLastSwipeLeft();
                    if (getArticleInfoAtSelectedPosition() != null) {
                        AnalyticsManager.getInstance().tagNavigateToPrevArticle(getApplicationContext(), getArticleInfoAtSelectedPosition());
                    }
                } else {
                    mPresenter.setLastSwipeRight();
                    if (getArticleInfoAtSelectedPosition() != null) {
                        AnalyticsManager.getInstance().tagNavigateToNextArticle(getApplicationContext(), getArticleInfoAtSelectedPosition());
                    }
                }


            }

            mPresenter.setFirstTimeLaunch(false);

            // For an ad page, the interstitial layout is shown and the pending widget request is
            // disposed; none of the article refresh below runs.
            if (!isArticleAtPosition(position)) {
                showScreenForInterstitialAd(true);
                if (mContentInnovationDisposable != null) {
                    mCompositeDisposable.remove(mContentInnovationDisposable);
                }
                return;
            }

            hideIpBanner();

            // The supplement button is shown only for a downloaded article with at least one
            // counted supplement type.
            if (mPresenter != null && getArticleInfoAtSelectedPosition() != null && getArticleInfoAtSelectedPosition().getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                if (mPresenter.getNoOfSupplementsTypeAvailableInArticle() > 0) {
                    fabArticleSupplement.show();
                } else {
                    fabArticleSupplement.hide();
                }
            } else {
                fabArticleSupplement.hide();
            }
            showScreenForInterstitialAd(false);
            updateArticleCount();
            viewPagerArticleDetail.setCurrentItem(position, true);
            // Applies the font size kept in the presenter, so a size chosen on one article carries
            // over to the next.
            updateArticleFontSize(mPresenter.getCurrentArticleFontSize());

            // Bookmark item, theme or swipe arrows, and download options are refreshed from the
            // new article's cached info.
            if (getArticleInfoAtSelectedPosition() != null) {
                refreshBookmarkStatus(getArticleInfoAtSelectedPosition().isArticleBookmarked());
                updateThemeOnArticleSwitch(getArticleInfoAtSelectedPosition().getJournalISSN(), false);
                showArticleDownloadOption(getArticleInfoAtSelectedPosition().getDownloadStatus());
            }
            if (getCurrentArticleDetailFragment() != null) {
                // The fragment loads its data on selection, and the presenter records the article
                // id used elsewhere, such as by the note refresh.
                getCurrentArticleDetailFragment().prepareAndLoadData();
                mPresenter.setCurrentArticleInfoId(getCurrentArticleDetailFragment().getCurrentArticleInfoId());
                setupArticleTitle(getCurrentArticleDetailFragment().getCurrentArticleInfo());
            }
            // In accessibility mode the dialog reopens for the new article.
            showAccessibilityDialog();
        }
    }

    private class ArticleViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Fragments are kept by article id, or by a presenter-made key for ads, for the adapter's
         * lifetime, so lookups still work for pages the state adapter has already destroyed;
         * duplicate article ids share one fragment.
         */
        private Map<String, Fragment> mArticleDetailFragmentSet = new LinkedHashMap<>();
        private List<Object> mArticleAndAdObjectList = new ArrayList<>();

        ArticleViewPagerAdapter(FragmentManager fragmentManager, List<Object> articleAndAdObjectList) {
            super(fragmentManager);
            this.mArticleAndAdObjectList = articleAndAdObjectList;
        }

        @Override
        public int getCount() {
            return mArticleAndAdObjectList.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Fragments are created lazily on first request and reused on later calls for the same
            // key.
            Object object = mArticleAndAdObjectList.get(position);
            if (object instanceof ArticleInfo) {

                ArticleInfo articleInfo = (ArticleInfo) object;
                if (!mArticleDetailFragmentSet.containsKey(articleInfo.getArticleInfoId())) {
                    mArticleDetailFragmentSet.put(articleInfo.getArticleInfoId(), ArticleDetailFragment.newInstance(articleInfo));
                }
                return (Fragment) mArticleDetailFragmentSet.get(articleInfo.getArticleInfoId());
            } else if (object instanceof AdDetail) {

                AdDetail adDetail = (AdDetail) object;
                // The key is built from the position and the ad id, so the same ad at two
                // positions gets two separate fragments.
                String key = mPresenter.getAdFragmentUniqueIdentifier(position, adDetail.getAdId());

                if (!mArticleDetailFragmentSet.containsKey(key)) {

                    // mode 2 is a journal level ad, 1 an app level ad
                    ArticleFullPageAdFragment articleFullPageAdFragment = ArticleFullPageAdFragment.newInstance(adDetail.getAdLevel() == AdDetail.AdLevel.AD_LEVEL_JOURNAL ? 2 : 1, mPresenter.getThemeModel(), mPresenter.getJournalBean().getJournalIssn());
                    mArticleDetailFragmentSet.put(key, articleFullPageAdFragment);

                }
                return (Fragment) mArticleDetailFragmentSet.get(key);

            }

            // Items that are neither articles nor ads produce no fragment.
            return null;
        }
    }

    //region RxObservable
    private SingleObserver<List<ArticleOutlineModel>> mArticleOutlineObserver = new SingleObserver<List<ArticleOutlineModel>>() {

        @Override
        public void onError(Throwable e) {
            Log.e(getClass().getName(), "RxError on mArticleOutlineObserver in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<ArticleOutlineModel> articleOutlineList) {
            // The outline item is available only when the downloaded article has at least one
            // outline entry.
            mArticleBottomNavAdapter.toggleItemAvailableState(4, !articleOutlineList.isEmpty());
        }
    };

    private SingleObserver<ArticleDownloadInfoModel> mArticleDownloadObserver = new SingleObserver<ArticleDownloadInfoModel>() {


        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailActivity.class.getSimpleName(), "Rx error on ArticleDownloadObserver.", e);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(ArticleDownloadInfoModel articleDownloadModel) {
            // Events with a blank article id, or for articles whose fragment has not been created,
            // are ignored.
            if (StringUtils.isBlank(articleDownloadModel.getArticleInfo().getArticleInfoId()) || mArticleViewPagerAdapter == null || !mArticleViewPagerAdapter.mArticleDetailFragmentSet.containsKey(articleDownloadModel.getArticleInfo().getArticleInfoId())) {
                return;
            }
            ArticleDetailFragment currentFragment = (ArticleDetailFragment) mArticleViewPagerAdapter.mArticleDetailFragmentSet.get(articleDownloadModel.getArticleInfo().getArticleInfoId());
            // A fragment that is no longer attached is skipped so its views are not touched.
            if (!currentFragment.isAdded()) {
                return;
            }

            // The event's article is replaced by the fragment's own object, so the updates below
            // change the same instance that the fragment displays.
            articleDownloadModel.setArticleInfo(currentFragment.getCurrentArticleInfo());

            // Multimedia download events refresh the page's media scripts.
            if (articleDownloadModel.getDownloadInfo().getEntrySubType() == DownloadConstants.DOWNLOAD_ES_MULTIMEDIA || articleDownloadModel.getDownloadInfo().getEntrySubType() == DownloadConstants.DOWNLOAD_ES_MULTIMEDIA || articleDownloadModel.getDownloadInfo().getEntrySubType() == DownloadConstants.DOWNLOAD_ES_SINGLE_MULTIMEDIA) {

                mPresenter.checkMediaDownloadedForArticle(getApplicationContext(), articleDownloadModel, mArticleDetailMediaModelListObserver, getCurrentArticleDetailFragment());
            }

            // Compared before the status is overwritten below, so a change can still be detected
            // afterwards.
            boolean isStatusSame = articleDownloadModel.getArticleDownloadStatus() == currentFragment.getCurrentArticleInfo().getDownloadStatus();
            if (articleDownloadModel.isArticleDownloadRequested()) {
                currentFragment.getCurrentArticleInfo().setDownloadStatus(articleDownloadModel.getArticleDownloadStatus());
                currentFragment.getCurrentArticleInfo().setArticleDownloaded(articleDownloadModel.getArticleDownloadStatus() == DownloadConstants.DOWNLOADED);
            } else if (articleDownloadModel.isSupplementDownloadRequested()) {
                DownloadInfo downloadInfo = articleDownloadModel.getDownloadInfo();
                // Abstract media stores the raw status, full-text media stores a downloaded flag
                // plus the supplement status, and any other subtype changes nothing here.
                if (downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_ABS_MULTIMEDIA) {
                    currentFragment.getCurrentArticleInfo().setAbsSupplDownloaded(downloadInfo.getDownloadStatus());
                } else if (downloadInfo.getEntrySubType() == DownloadConstants.DOWNLOAD_ES_MULTIMEDIA) {
                    currentFragment.getCurrentArticleInfo().setSupplementDownloaded(downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED);
                    currentFragment.getCurrentArticleInfo().setSupplementStatus(articleDownloadModel.getSupplementDownloadStatus());
                }

                if (currentFragment.isFullTextSupplementDownload() && currentFragment.getCurrentArticleInfo().isSupplementDownloaded()) {
                    UIUtils.showSnackBar(getApplicationContext(), rvBottomNavArticleOptions, getString(R.string.supplement_downloaded), -1, mPresenter.getThemeModel().getColorPrimary());
                }

            }

            // The updated object is written back at the index found by indexOf, so the list and
            // the fragment hold the same article state.
            mArticleViewPagerAdapter.mArticleAndAdObjectList.set(getArticlePosition(articleDownloadModel.getArticleInfo()), currentFragment.getCurrentArticleInfo());

            boolean isCurrentArticle = isSameArticle(articleDownloadModel.getArticleInfo().getArticleInfoId());

            if (articleDownloadModel.isArticleDownloadRequested() && isCurrentArticle) {
                // The page reloads on any status change, or when the new status is not
                // DOWNLOADING. Example: repeated DOWNLOADING events with an unchanged status do
                // not reload, while the move to DOWNLOADED does.
                if (!isStatusSame || articleDownloadModel.getArticleDownloadStatus() != DownloadConstants.DOWNLOADING) {
                    currentFragment.reloadArticlePage(currentFragment.getCurrentArticleInfo());
                }
            }
            mArticleViewPagerAdapter.mArticleDetailFragmentSet.put(articleDownloadModel.getArticleInfo().getArticleInfoId(), currentFragment);
            // The fragment is stored again under its id, and the adapter is told its data changed.
            mArticleViewPagerAdapter.notifyDataSetChanged();

            // Only non-multimedia events for the selected article update the download option UI.
            if (isCurrentArticle && (articleDownloadModel.getDownloadInfo().getEntrySubType() != DownloadConstants.DOWNLOAD_ES_MULTIMEDIA && articleDownloadModel.getDownloadInfo().getEntrySubType() != DownloadConstants.DOWNLOAD_ES_MULTIMEDIA && articleDownloadModel.getDownloadInfo().getEntrySubType() != DownloadConstants.DOWNLOAD_ES_SINGLE_MULTIMEDIA)) {
                showArticleDownloadOption(articleDownloadModel.getDownloadInfo().getDownloadStatus());
            }

        }
    };

    private SingleObserver<List<ArticleDetailMediaModel>> mArticleDetailMediaModelListObserver = new SingleObserver<List<ArticleDetailMediaModel>>() {

        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailActivity.class.getSimpleName(), "Rx error on ArticleDetailMediaModelListObserver, " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<ArticleDetailMediaModel> mediaModelList) {

            // An empty list or an ad page leaves the web view untouched.
            if (mediaModelList.isEmpty()) {
                return;
            }

            if (getCurrentArticleDetailFragment() == null) {
                return;
            }

            for (ArticleDetailMediaModel model : mediaModelList) {
                // For each media file, a script chosen by its download status runs in the current
                // article's web view.
                AppUtils.runScriptBasedOnDownloadStatus(model.getDownloadStatus(), model.getMediaFileName(), getCurrentArticleDetailFragment().webViewArticleDetail);
            }
        }
    };

    private SingleObserver<List<Object>> mArticleAndAdsListObserver = new SingleObserver<List<Object>>() {

        @Override
        public void onError(Throwable e) {

            // The error view is changed on the UI thread even if the error arrives on another
            // thread.
            runOnUiThread(() -> {
                UIUtils.showError(true, getApplicationContext(), viewPagerArticleDetail, rlEmptyArticleDetail, rlProgressArticleDetail);
            });
            Log.e(ArticleDetailActivity.class.getSimpleName(), "Rx error on mArticleAndAdsListObserver. " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(List<Object> articleAndAdsList) {
            // A result ends the rebuild lock, so network callbacks may request a new list again.
            lockFragmentList = false;
            // The count is updated before setupViewPager, so it still reflects the previous
            // adapter's list; onPageSelected updates it again for the new pager.
            updateArticleCount();
            if (articleAndAdsList.isEmpty()) {
                UIUtils.showError(true, getApplicationContext(), viewPagerArticleDetail, rlEmptyArticleDetail, rlProgressArticleDetail);
                return;
            }

            setupViewPager(articleAndAdsList);
        }
    };

    private SingleObserver<ContentInnovationResponseBean> mContentInnovationWidgetListSingleObserver = new SingleObserver<ContentInnovationResponseBean>() {

        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailActivity.class.getSimpleName(), "Rx Error on CI Widget List Single Observer", e);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            // The Disposable is kept separately so onPageSelected can cancel only this request
            // when an ad page is selected.
            mContentInnovationDisposable = d;
            mCompositeDisposable.add(mContentInnovationDisposable);
        }

        @Override
        public void onSuccess(ContentInnovationResponseBean contentResponse) {

            // No widgets, or no network at the time of delivery, hides the bar and marks widgets
            // as unavailable, which the full-screen and network handlers check.
            if (contentResponse.getWidgetModel().isEmpty() || !AppUtils.checkNetwork(getApplicationContext())) {
                llArticleContentInnovationContainer.setVisibility(View.GONE);
                mPresenter.setContentInnovationAvailable(false);
                return;
            }

            ArticleInfo articleInfo = getArticleInfoAtSelectedPosition();
            ArticleDetailFragment fragment = getCurrentArticleDetailFragment();
            // The response is used only if the selected page is still an article with a fragment;
            // otherwise widgets are marked unavailable.
            if (articleInfo != null && fragment != null) {
                mPresenter.setContentInnovationAvailable(true);
                mPresenter.loadContentInnovationContent(getApplicationContext(), contentResponse);
                if (StringUtils.isNotBlank(contentResponse.getContentInnovationTitle())) {

                    tvArticleCiHeading.setText(contentResponse.getContentInnovationTitle());
                    tvArticleDetailCiButtonTitle.setText(contentResponse.getContentInnovationTitle());

                }
                if (!isInAccessibilityMode()) {

                    if (AppUtils.checkNetwork(getApplicationContext())) {

                        viewCiBackground.setVisibility(View.VISIBLE);
                        llArticleContentInnovationContainer.setVisibility(View.VISIBLE);
                        tvArticleDetailCiButtonTitle.setVisibility(View.VISIBLE);
                        // The title label shows for 2500 ms of start delay plus 400 ms of
                        // movement, about 2.9 s in all; then the title and background hide and the
                        // image button is brought to the front.
                        viewCiBackground.animate().translationX(0).setStartDelay(2500).setDuration(400).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {

                                tvArticleDetailCiButtonTitle.setVisibility(View.GONE);
                                viewCiBackground.setVisibility(View.GONE);
                                ibArticleCiButtonImage.bringToFront();
                            }
                        });

                    }

                }
            } else {
                llArticleContentInnovationContainer.setVisibility(View.GONE);
                mPresenter.setContentInnovationAvailable(false);
            }
        }
    };

    private SingleObserver<AppAdsConfigModel> mAppAdsConfigModelSingleObserver = new SingleObserver<AppAdsConfigModel>() {

        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailActivity.class.getSimpleName(), "Rx error in AppAdsConfigModelSingleObserver, " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(AppAdsConfigModel appAdsConfigModel) {
            // App-level ad keys go to the presenter with an empty string as the third key, and
            // then the banner view is built from them.
            mPresenter.setupAdKeys(appAdsConfigModel.getMultiJournalBannerPortraitAdIphone(), appAdsConfigModel.getMultiJournalBannerPortraitAdIpad(), "", appAdsConfigModel.getMultiJournalFullPageLandscapeAdIpad(), appAdsConfigModel.getMultiJournalFullPagePortraitAdIpad(), appAdsConfigModel.getMultiJournalFullPagePortraitAdIphone4(), appAdsConfigModel.getMultiJournalFullPagePortraitAdIphone5());
            mPresenter.setupBannerAdView(ArticleDetailActivity.this, mArticleDetailBannerAdView);
        }
    };

    private SingleObserver<JournalAdsConfigModel> mJournalAdsConfigModelSingleObserver = new SingleObserver<JournalAdsConfigModel>() {

        @Override
        public void onError(Throwable e) {
            Log.e(ArticleDetailActivity.class.getSimpleName(), "Rx error in mJournalAdsConfigModelSingleObserver, " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(JournalAdsConfigModel journalAdsConfigModel) {
            // Journal-level ad keys go through the same two presenter calls as the app-level
            // observer, so the banner is built again whenever either config arrives.
            mPresenter.setupAdKeys(journalAdsConfigModel.getBannerPhone(), journalAdsConfigModel.getBannerTablet(),
                    journalAdsConfigModel.getSkyScrapperTablet(), journalAdsConfigModel.getFullPageLandscapeTablet(),
                    journalAdsConfigModel.getFullPagePortraitTablet(), journalAdsConfigModel.getFullPagePortraitSmall(),
                    journalAdsConfigModel.getFullPagePortraitLarge());

            mPresenter.setupBannerAdView(ArticleDetailActivity.this, mArticleDetailBannerAdView);
        }
    };

    //endregion
}
