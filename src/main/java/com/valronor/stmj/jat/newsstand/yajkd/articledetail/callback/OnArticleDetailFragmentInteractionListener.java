/*
 * Declares the calls an article-detail fragment makes on its host activity. They cover title,
 * notes, banners, bookmark and download state, usage analytics, table and widget screens, font
 * size, paging and accessibility dialogs. The interface holds no state and sets no call order.
 * Whatever ordering or threading these calls need is decided by the implementer.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.callback;

import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.view.ArticleWebView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * A callback interface that all activities containing this fragment must
 * implement.
 */
public interface OnArticleDetailFragmentInteractionListener {

    public void setupArticleTitle(ArticleInfo articleInfo);

    public void refreshNotes();

    public void prepareArticleMediaInScript(ArticleInfo articleInfo);

    public boolean isSameArticle(String articlePii);

    public void showIpBanner(String authIpAddress);

    public void hideIpBanner();

    public void reportUsageAnalytics(String pageType, ArticleInfo articleInfo, AccessParameters accessParams);

    public void shareArticlePdf();

    public void showArticleDownloadOption(int viewStatus);

    /**
     * The boolean lets the caller report a finished PDF download without asking for a status
     * refresh.
     */
    public void pdfDownloaded(boolean shouldUpdateStatus);

    public void refreshBookmarkStatus(boolean isVisible);

    public boolean isInAccessibilityMode();

    /**
     * Hands out a CompositeDisposable from the host, so disposables added to it can be cleared
     * along with any others the host put in the same container.
     */
    public CompositeDisposable getArticlePdfCompositeDisposable();

    public void openSingleTableActivity(String encrypId, ArticleInfo articleInfo);

    public void showContentInnovation(String contentInnovationWidgetName, String contentInnovationWidgetSrcUrl);

    /**
     * The accessibility flag is passed in here, although isInAccessibilityMode can also report it.
     */
    public void makeCiWidgetCall(String contentInnovationWidgetName, String journalIssn, boolean isInAccessibilityMode);

    public void showBannerAd(final boolean isPreviewMode, final ArticleInfo articleInfo);

    public void dismissAccessibilityDialog();

    public void showAccessibilityDialog();

    public void setArticleNoteEventListener(ArticleWebView.NoteEventListener noteEventListener);

    public void refreshFontSize();

    public void updateNoteBottomNavSection(String url, String title);

    public void setPagingEnabled(boolean enabled);

    public void prepareUiForReadingArticle(boolean showArticleScreens);

    public void handleSupplementFab(ArticleInfo articleInfo);
}
