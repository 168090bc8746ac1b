/*
 * Callback with one method per article action, such as outline, bookmark, citation, navigation,
 * sharing and media lists; only onDownload takes an argument, the article info id.
 */
package com.valronor.stmj.jat.newsstand.yajkd.callback;

public interface IArticleAccessibilityCallback {

    void onArticleOutline();

    void onBookmark();

    void onCitation();

    void onClose();

    void onDownload(String articleInfoId);

    void onNextArticle();

    void onPdfView();

    void onPrevArticle();

    void onReadArticle();

    void onShare();

    void onShowContentInnovation();

    void onViewAudios();

    void onViewFigures();

    void onViewOthers();

    void onViewTable();

    void onViewVideos();
}
