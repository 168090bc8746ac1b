/*
 * Binds a list of ArticleInfo records to article cards in a RecyclerView, showing the title,
 * note/audio/video counts, authors, page range, open-access label, bookmark state and download
 * state. onBindViewHolder fills each card and wires its buttons. Bookmark taps are handled here:
 * the new state is saved through ArticleHelper, tagged in analytics and confirmed with a dialog.
 * Download and delete taps go to the TocArticleItemInteractionListener with the holder's position
 * at tap time. The list is held by reference and changed in place by updateArticleDownloadStatus
 * and updateArticleItem, each followed by a notify call so the affected card is rebound.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.toc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.AnalyticsHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.issue.toc.callback.TocArticleItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class ArticleRecyclerAdapter extends RecyclerView.Adapter<ArticleRecyclerAdapter.ArticleCardViewHolder> {

    /**
     * Receives download and delete taps; it is called without a null check, so it must be set
     * before any card is tapped.
     */
    private TocArticleItemInteractionListener mListener;

    /**
     * Kept by reference, not copied, so edits made here reach the caller's list; a null list
     * counts as empty in getItemCount, but binding and updateArticleItem index into it directly.
     */
    private List<ArticleInfo> mArticleInfoList;

    public ArticleRecyclerAdapter(List<ArticleInfo> pArticleInfoList, TocArticleItemInteractionListener pListener) {
        mArticleInfoList = pArticleInfoList;
        mListener = pListener;
    }

    @Override
    public ArticleCardViewHolder onCreateViewHolder(ViewGroup pViewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(pViewGroup.getContext());
        // attachToRoot is false because RecyclerView attaches the card itself.
        View issueDownloadItemView = inflater.inflate(R.layout.layout_item_article_card, pViewGroup, false);
        return new ArticleCardViewHolder(issueDownloadItemView);
    }

    @Override
    public void onBindViewHolder(ArticleCardViewHolder pHolder, int i) {
        ArticleInfo articleInfo = mArticleInfoList.get(i);
        Context context = pHolder.itemView.getContext();
        pHolder.tvArticleTitle.setText(AppUtils.fromHtml(articleInfo.getTitle()));
        // Blank audio and video counts default to "0" before parsing; any other non-numeric text
        // makes Integer.parseInt throw NumberFormatException.
        String audioCount = StringUtils.isBlank(articleInfo.getAudioCount()) ? "0" : articleInfo.getAudioCount();
        int audioCountInt = Integer.parseInt(audioCount);
        String videoCount = StringUtils.isBlank(articleInfo.getVideoCount()) ? "0" : articleInfo.getVideoCount();
        int videoCountInt = Integer.parseInt(videoCount);
        // The notes count goes to the format string as returned, without the blank-to-zero
        // handling used for audio and video.
        pHolder.tvArticleNotesCount.setText(context.getString(R.string.text_article_note_value, articleInfo.getNotesCount()));
        pHolder.tvArticleAudioCount.setText(context.getString(R.string.text_article_audio_value, audioCountInt));
        pHolder.tvArticleVideoCount.setText(context.getString(R.string.text_article_video_value, videoCountInt));
        // Icon and description are set on every bind because holders are recycled; the description
        // names the action a tap performs, so a bookmarked article reads as "remove".
        if (articleInfo.isArticleBookmarked()) {
            pHolder.ibArticleBookmark.setImageResource(R.drawable.ic_action_bookmarked_24dp);
            pHolder.ibArticleBookmark.setContentDescription(context.getString(R.string.text_remove_from_reading_list));
        } else {
            pHolder.ibArticleBookmark.setImageResource(R.drawable.ic_action_bookmarks_24dp);
            pHolder.ibArticleBookmark.setContentDescription(context.getString(R.string.text_add_to_reading_list));
        }
        pHolder.etvAuthorsExpandableTextView.setText(articleInfo.getAuthors(), articleInfo.isAuthorExpanded());
        // Must run before the content-description block below, which reads the tvAccessType
        // visibility set here.
        setArticleOaDetailsAndDownloadStatus(pHolder, articleInfo);
        // Each lambda captures this bind's articleInfo but reads the position only when tapped, so
        // it follows moves made since binding.
        pHolder.ibArticleBookmark.setOnClickListener(view -> handleArticleBookmark(context, pHolder.ibArticleBookmark, articleInfo, view, pHolder.getAdapterPosition()));
        pHolder.ibArticleDownload.setOnClickListener(view -> mListener.onDownloadArticle(pHolder.getAdapterPosition(), view, articleInfo));
        pHolder.ibArticleDelete.setOnClickListener(view -> mListener.onDeleteDownloadedArticle(pHolder.getAdapterPosition(), view, articleInfo));
        pHolder.ibArticleDelete.setContentDescription(pHolder.itemView.getContext().getString(R.string.accessibility_delete_article));
        String pageLabel = "";
        // Reset so a recycled card does not keep the previous article's description when this one
        // lacks a page range or authors.
        pHolder.mView.setContentDescription(null);
        // The full card description is built only when both page range and authors are present.
        // For title "X", authors "A, B", range "12-15" and no open-access label, it becomes "
        // Article, X, Authors A, B, Pages " followed by AppUtils.getFineIssueDetail("12-15").
        if (StringUtils.isNotBlank(articleInfo.getPageRange()) && StringUtils.isNotBlank(articleInfo.getAuthors())) {
            String pageNo = "";
            // A range containing "e" in any case is lowercased and added without the "Pages "
            // prefix; any other range keeps its case and gets the prefix.
            if (articleInfo.getPageRange().toLowerCase((Locale.ENGLISH)).contains("e")) {
                pageNo = ", " + AppUtils.getFineIssueDetail(articleInfo.getPageRange().toLowerCase((Locale.ENGLISH)));
            } else {
                pageNo = ", Pages " + AppUtils.getFineIssueDetail(articleInfo.getPageRange());
            }
            String authorLabel = "";
            if (StringUtils.isNotBlank(articleInfo.getAuthors())) {
                authorLabel = ", Authors " + articleInfo.getAuthors();
            }
            String openAccess = "";
            // The open-access label joins the description only when the label is visible, which
            // setArticleOaDetailsAndDownloadStatus decides from a non-blank status display.
            if (pHolder.tvAccessType.getVisibility() == View.VISIBLE) {
                openAccess = ", " + articleInfo.getOaInfo().getOaStatusDisplay();
            }
            String finalContentDescription = openAccess + " Article, " + articleInfo.getTitle() + authorLabel + pageNo;
            // Keeps the page part of the description for the page-number view below.
            pageLabel = pageNo;
            pHolder.mView.setContentDescription(finalContentDescription);
        }

        if (StringUtils.isNotBlank(articleInfo.getPageRange())) {
            // Shows the raw range with a "p: " prefix, e.g. "p: 12-15".
            pHolder.tvArticlePageNo.setText(String.format("p: %s", articleInfo.getPageRange()));
            if (StringUtils.isBlank(pHolder.mView.getContentDescription())) {
                pHolder.tvArticlePageNo.setContentDescription(pageLabel);
            }
        } else {
            // Cleared so a recycled card does not show the previous article's pages.
            pHolder.tvArticlePageNo.setText("");
        }
    }

    /**
     * Flips the bookmark: saves the new status by article id, updates the model flag, tags add or
     * remove in analytics and shows the matching dialog. It then redraws the button and calls
     * notifyItemChanged, so the rebind reads the already flipped flag and shows the same state.
     */
    private void handleArticleBookmark(Context context, ImageButton ibArticleBookmark, ArticleInfo articleInfo, View view, int adapterPosition) {
        boolean currentBookmarkStatus = articleInfo.isArticleBookmarked();
        ArticleHelper articleHelper = new ArticleHelper();
        articleHelper.updateArticleBookmarkStatus(context, !currentBookmarkStatus, articleInfo.getArticleInfoId());
        articleInfo.setArticleBookmarked(!currentBookmarkStatus);
        AnalyticsManager manager = AnalyticsManager.getInstance();
        CustomDialog customDialog;
        if (!currentBookmarkStatus) {
            manager.tagAddToReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_ADD), false, view);
        } else {
            manager.tagRemoveFromReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_REMOVE), false, view);
        }
        customDialog.showDialog(5, null, null);
        // Redraws the button at once, using the state from before the tap negated, so the icon
        // matches the new status before the rebind runs.
        ibArticleBookmark.setImageResource(!currentBookmarkStatus ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
        ibArticleBookmark.setContentDescription(context.getString(!currentBookmarkStatus ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));
        notifyItemChanged(adapterPosition);
    }

    /**
     * Shows the access label only for a non-blank open-access status display, and reads getOaInfo
     * without a null check. The switch makes exactly one control visible for every status: a
     * progress view while downloading or queued, the delete button once downloaded, and the
     * download button for any other value.
     */
    private void setArticleOaDetailsAndDownloadStatus(ArticleCardViewHolder pHolder, ArticleInfo articleInfo) {
        OAInfo articleOaInfo = articleInfo.getOaInfo();
        pHolder.tvAccessType.setVisibility(StringUtils.isNotBlank(articleOaInfo.getOaStatusDisplay()) ? View.VISIBLE : View.GONE);
        pHolder.tvAccessType.setText(StringUtils.isNotBlank(articleOaInfo.getOaStatusDisplay()) ? articleOaInfo.getOaStatusDisplay() : "");
        switch (articleInfo.getDownloadStatus()) {
            // download running or waiting
            case DownloadConstants.DOWNLOADING:
            case DownloadConstants.DOWNLOAD_QUEUE: {
                pHolder.ibArticleDelete.setVisibility(View.GONE);
                pHolder.ibArticleDownload.setVisibility(View.GONE);
                pHolder.progressArticleDownload.setVisibility(View.VISIBLE);
                break;
            }
            // downloaded
            case DownloadConstants.DOWNLOADED: {
                pHolder.ibArticleDelete.setVisibility(View.VISIBLE);
                pHolder.ibArticleDownload.setVisibility(View.GONE);
                pHolder.progressArticleDownload.setVisibility(View.GONE);
                break;
            }
            default: {
                pHolder.ibArticleDelete.setVisibility(View.GONE);
                pHolder.ibArticleDownload.setVisibility(View.VISIBLE);
                pHolder.progressArticleDownload.setVisibility(View.GONE);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return mArticleInfoList == null ? 0 : mArticleInfoList.size();
    }

    /**
     * Replaces the list reference and rebinds every card through notifyDataSetChanged.
     */
    public void swapArticleList(List<ArticleInfo> pArticleInfoList) {
        mArticleInfoList = pArticleInfoList;
        notifyDataSetChanged();
    }

    /**
     * Stores the status on the model and rebinds that card, so the download switch shows the
     * matching control; an unknown id or an empty list returns without any change.
     */
    public void updateArticleDownloadStatus(String articleInfoId,int status) {
        int articlePosition = getArticlePosition(articleInfoId);
        if (articlePosition == -1) return;
        ArticleInfo articleInfo = mArticleInfoList.get(articlePosition);
        if (articleInfo == null) return;
        articleInfo.setDownloadStatus(status);
        notifyItemChanged(articlePosition);
    }

    /**
     * Finds the article with indexOf against a probe ArticleInfo built from the id alone, so the
     * match goes by ArticleInfo.equals. It returns the first match, or -1 for no match or a null
     * or empty list.
     */
    private int getArticlePosition(String articleInfoId) {
        if (mArticleInfoList != null && !mArticleInfoList.isEmpty()) {
            ArticleInfo articleInfo = new ArticleInfo(articleInfoId);
            return mArticleInfoList.indexOf(articleInfo);
        }
        return -1;
    }

    /**
     * Replaces the entry in the shared list; a position outside the list makes List.set throw
     * IndexOutOfBoundsException.
     */
    public void updateArticleItem(int positionInList, ArticleInfo articleInfo) {
        mArticleInfoList.set(positionInList, articleInfo);
        notifyItemChanged(positionInList);
    }

    /**
     * Builds the content-usage analytics map from the access type, article id, a {"none", issueId}
     * pair, the HTML format string and the journal name, leaving the other fields empty.
     */
    private HashMap<String, Object> getMapForContentValuesForAnalytics(Context context, ArticleInfo article) {
        return AnalyticsHelper.getInstance().createMapForContentUsage(context, article.getAccessType(), article.getArticleInfoId(), new String[]{"none", article.getIssueId()}, context.getString(R.string.content_value_format_html), "", "", article.getJournalName(), "", "");
    }

    /**
     * Builds the product-info string for an analytics event from the article id, HTML format
     * string, {"none", issueId} pair, journal ISSN and access type.
     */
    private String getProductInfoForAnalytics(Context context, ArticleInfo article) {
        return AnalyticsHelper.getInstance().createProductInfoForEventAction(context, article.getArticleInfoId(), context.getString(R.string.content_value_format_html), "", new String[]{"none", article.getIssueId()}, "", article.getJournalISSN(), article.getAccessType());
    }

    static class ArticleCardViewHolder extends RecyclerView.ViewHolder {
        TextView tvArticleTitle;
        TextView tvArticleNotesCount;
        TextView tvArticleAudioCount;
        TextView tvArticleVideoCount;
        ImageButton ibArticleBookmark;
        ImageButton ibArticleDelete;
        ExpandableTextView etvAuthorsExpandableTextView;
        TextView tvArticlePageNo;
        ImageButton ibArticleDownload;
        TextView tvAccessType;
        View progressArticleDownload;
        View mView;

        ArticleCardViewHolder(View pItemView) {
            super(pItemView);
            ButterKnife.bind(this, pItemView);
            // The root card view, whose content description holds the spoken summary built in
            // onBindViewHolder.
            mView = pItemView;
        }
    }
}
