/*
 * Binds a list of articles, optionally followed by one "view all" footer row, into a RecyclerView,
 * colouring every row with the accent colour of the supplied theme. onBindViewHolder fills each
 * article row from its ArticleInfo: title, expandable authors, access type, download state,
 * release date, media and note counts, bookmark icon and an accessibility description. The update
 * methods change fields on the ArticleInfo objects held in the shared list and then ask
 * RecyclerView to rebind, so the rows always render from that list. Clicks in a row go back to the
 * caller through IAipItemInteractionListener, except bookmarking, which the adapter handles
 * itself.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articleinpress.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.articleinpress.callback.IAipItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DateUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AipRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; any other
     * value produces a null holder.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * The constructor and swapAdapter replace this with the caller's list reference, so the caller
     * and the adapter work on the same objects.
     */
    private List<ArticleInfo> mArticlesList = new ArrayList<>();
    private ThemeModel mThemeModel;
    /**
     * When true, getItemCount adds one row after the articles for the footer.
     */
    private boolean mIsFooterRequired;
    private String mJournalName;
    private IAipItemInteractionListener mIAipItemInteractionListener;
    /**
     * Count shown in the footer text; it is only changed through setTotalArticles and is not
     * derived from the list size.
     */
    private int totalArticles = 0;

    /**
     * Constructor for AipRecyclerAdapter
     */
    public AipRecyclerAdapter(List<ArticleInfo> mArticlesList, IAipItemInteractionListener mIAipItemInteractionListener,
                              ThemeModel mThemeModel, String mJournalName, boolean mIsFooterRequired) {
        this.mArticlesList = mArticlesList;
        this.mIAipItemInteractionListener = mIAipItemInteractionListener;
        this.mThemeModel = mThemeModel;
        this.mJournalName = mJournalName;
        this.mIsFooterRequired = mIsFooterRequired;
    }

    /**
     * Returns the index of the article with this id, or -1 if there is none or the list is empty.
     * indexOf compares against a new ArticleInfo built from the id, so the match depends on
     * ArticleInfo.equals.
     */
    private int getArticlePosition(String articleId) {
        ArticleInfo articleInfo = new ArticleInfo(articleId);
        if (getArticlesList().isEmpty()) {
            return -1;
        }

        return getArticlesList().indexOf(articleInfo);
    }

    /**
     * Flips the article's bookmark flag in storage and in memory, records the matching analytics
     * event, shows the add or remove dialog, and then refreshes the row.
     */
    private void handleArticleBookmark(Context context, final ImageButton ibArticleBookmark, final ArticleInfo articleInfo, final View view, final int position) {

        ArticleHelper articleHelper = new ArticleHelper();
        // The old value is captured first because every later step depends on it: the stored
        // status, the analytics event, the dialog text and the icon all use either this value or
        // its inverse.
        boolean isBookmarked = articleInfo.isArticleBookmarked();
        articleHelper.updateArticleBookmarkStatus(context, !isBookmarked, articleInfo.getArticleInfoId());

        articleInfo.setArticleBookmarked(!isBookmarked);
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        CustomDialog customDialog;
        if (!isBookmarked) {
            // Add to reading list
            analyticsManager.tagAddToReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.
                    READING_LIST_ADD), false, view, mThemeModel);
        } else {
            // Remove from reading list
            analyticsManager.tagRemoveFromReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.
                    READING_LIST_REMOVE), false, view, mThemeModel);
        }
        // The first argument is passed through as the literal 5; the two trailing arguments are
        // null.
        customDialog.showDialog(5, null, null);

        // Update article icon on UI
        ibArticleBookmark.setImageResource(isBookmarked ? R.drawable.ic_action_bookmarked_24dp : R.drawable
                .ic_action_bookmarks_24dp);
        ibArticleBookmark.setContentDescription(context.getString(isBookmarked ? R.string.text_remove_from_reading_list : R.string
                .text_add_to_reading_list));

        // Rebinding the row makes onBindViewHolder reset the icon and its description from the
        // flag that was just flipped on articleInfo.
        AipRecyclerAdapter.this.notifyItemChanged(position);
    }

    /**
     * The footer sits one past the last article. With 5 articles, position 5 is the footer and
     * positions 0 to 4 are articles.
     */
    private boolean isPositionFooter(int position) {
        return position == getArticlesList().size();
    }

    private void sendAnalyticsForAuthorExpandCollapse(Context context, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleAuthorExpandCollapse(context, articleInfo);
    }

    /**
     * The access-type label is shown only when isOAVisible() is true. The download area then shows
     * exactly one of three states: a spinner while downloading or queued, the delete button once
     * downloaded, or the download button otherwise.
     */
    private void setArticleOaDetailsAndDownloadStatus(AipItemViewHolder aipItemViewHolder, ArticleInfo articleInfo) {
        OAInfo oaInfo = articleInfo.getOaInfo();
        // OA Access Type Status
        aipItemViewHolder.tvAccessType.setVisibility(articleInfo.isOAVisible() ? View.VISIBLE : View.GONE);
        // A blank display status becomes an empty string, so a recycled row never keeps the label
        // text from its previous article.
        aipItemViewHolder.tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay
                () : "");

        // Article Download Icon
        switch (articleInfo.getDownloadStatus()) {
            case DownloadConstants.DOWNLOADING:
            case DownloadConstants.DOWNLOAD_QUEUE:
                aipItemViewHolder.ibArticleDelete.setVisibility(View.GONE);
                aipItemViewHolder.ibArticleDownload.setVisibility(View.GONE);
                aipItemViewHolder.pbArticleDownload.setVisibility(View.VISIBLE);
                break;
            case DownloadConstants.DOWNLOADED:
                aipItemViewHolder.ibArticleDelete.setVisibility(View.VISIBLE);
                aipItemViewHolder.ibArticleDownload.setVisibility(View.GONE);
                aipItemViewHolder.pbArticleDownload.setVisibility(View.GONE);
                break;
            default:
                aipItemViewHolder.ibArticleDownload.setVisibility(View.VISIBLE);
                aipItemViewHolder.ibArticleDelete.setVisibility(View.GONE);
                aipItemViewHolder.pbArticleDownload.setVisibility(View.GONE);
                // mutate() gives this button its own drawable state, so the tint does not reach
                // other views that use the same icon resource.
                DrawableCompat.setTint(aipItemViewHolder.ibArticleDownload.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        }
    }

    /**
     * Applies the theme's accent colour to the title, the progress spinner and four icon buttons.
     * Color.parseColor throws IllegalArgumentException if getColorAccent() is not a colour string
     * it can parse.
     */
    private void setupViewsBasedOnJournalTheme(AipItemViewHolder aipItemViewHolder) {
        aipItemViewHolder.tvArticleTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        aipItemViewHolder.pbArticleDownload.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent
                ()), PorterDuff.Mode.MULTIPLY);
        DrawableCompat.setTint(aipItemViewHolder.ibArticleDownload.getDrawable().mutate(), Color.parseColor(mThemeModel
                .getColorAccent()));
        DrawableCompat.setTint(aipItemViewHolder.ibArticleDelete.getDrawable().mutate(), Color.parseColor(mThemeModel
                .getColorAccent()));
        DrawableCompat.setTint(aipItemViewHolder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel
                .getColorAccent()));
        DrawableCompat.setTint(aipItemViewHolder.ivAuthorsExpandCollapse.getDrawable().mutate(), Color.parseColor(mThemeModel
                .getColorAccent()));
    }

    public List<ArticleInfo> getArticlesList() {
        return mArticlesList;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows. Otherwise the count is the list size, plus one when a footer
        // is required; for example 5 articles with a footer gives 6.
        return mArticlesList == null ? 0 : mIsFooterRequired ? mArticlesList.size() + 1 : mArticlesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position))
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    public int getTotalArticles() {
        return totalArticles;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer text is built from a format string that takes the "view all" text and the
            // total count set through setTotalArticles.
            footerViewHolder.tvViewAllFooterView.setText(footerViewHolder.itemView.getResources().getString(R.string
                    .text_header_total_article_count_with_section_name, footerViewHolder.itemView.getResources().getString(R
                    .string.text_view_all), getTotalArticles()));
            footerViewHolder.tvViewAllFooterView.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

            // A new listener is set on each bind. Clicks are ignored when no interaction listener
            // was supplied.
            footerViewHolder.footerView.setOnClickListener(view -> {
                if (mIAipItemInteractionListener != null) {
                    mIAipItemInteractionListener.onViewAllFooterItemClick(view);
                }
            });
        } else if (holder instanceof AipItemViewHolder) {
            final AipItemViewHolder aipItemViewHolder = (AipItemViewHolder) holder;
            setupViewsBasedOnJournalTheme(aipItemViewHolder);
            final Context context = aipItemViewHolder.itemView.getContext();
            // Positions that reach this branch are always below the list size, because
            // isPositionFooter sends position == size to the footer type.
            final ArticleInfo articleInfo = mArticlesList.get(position);

            // Title
            aipItemViewHolder.tvArticleTitle.setText(AppUtils.fromHtml(articleInfo.getTitle()));

            // Authors
            aipItemViewHolder.eTvAuthors.setText(articleInfo.getAuthors(), articleInfo.isAuthorExpanded(), Color
                    .parseColor(mThemeModel.getColorAccent()));
            // Only expansion sends an analytics event; collapsing does nothing. The listener keeps
            // hold of this bind's context and articleInfo.
            aipItemViewHolder.eTvAuthors.setExpandCollapseListener(new ExpandableTextView.ExpandCollapseListener() {
                @Override
                public void onStatusChanged(View view, boolean isExpanded, boolean wasExpanded) {
                    if (isExpanded) {
                        sendAnalyticsForAuthorExpandCollapse(context, articleInfo);
                    }
                }
            });

            // OA Details
            setArticleOaDetailsAndDownloadStatus(aipItemViewHolder, articleInfo);

            // AIP Online Date
            if (StringUtils.isNotBlank(articleInfo.getReleaseDate())) {
                // The date text is set only when a release date exists, but the visibility on the
                // next line is set every time, so a recycled row hides the previous article's
                // date.
                aipItemViewHolder.tvAipOnlineDate.setText(context.getResources().getString(R.string.aip_accepted_manuscript)
                        + " " + DateUtils.INSTANCE.getArticleReleaseDate(articleInfo.getReleaseDate()));
            }
            aipItemViewHolder.tvAipOnlineDate.setVisibility(StringUtils.isNotBlank(articleInfo.getReleaseDate()) ? View.VISIBLE : View.GONE);

            // Videos
            final int videoCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getVideoCount()) ? "0" : articleInfo.getVideoCount());
            aipItemViewHolder.llArticlesVideo.setVisibility(View.VISIBLE);
            aipItemViewHolder.tvArticleVideoCount.setText(String.valueOf(videoCount));
            // A count of exactly 1 uses the singular accessibility string; every other count,
            // including 0, uses the plural.
            aipItemViewHolder.llArticlesVideo.setContentDescription(videoCount == 1 ? context.getString(R.string
                    .accessibility_article_cell_video, videoCount) : context.getString(R.string
                    .accessibility_article_cell_videos, videoCount));

            // Audios
            final int audioCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getAudioCount()) ? "0" : articleInfo
                    .getAudioCount());
            aipItemViewHolder.llArticlesAudio.setVisibility(View.VISIBLE);
            aipItemViewHolder.tvArticleAudioCount.setText(String.valueOf(audioCount));
            aipItemViewHolder.llArticlesAudio.setContentDescription(audioCount == 1 ? context.getString(R.string
                    .accessibility_article_cell_audio, audioCount) : context.getString(R.string
                    .accessibility_article_cell_audios, audioCount));

            // Notes
            final int noteCount = (articleInfo.getNotesCount() == 0) ? 0 : articleInfo.getNotesCount();
            aipItemViewHolder.llArticlesNotes.setVisibility(View.VISIBLE);
            aipItemViewHolder.tvArticleNotesCount.setText(String.valueOf(noteCount));
            aipItemViewHolder.llArticlesNotes.setContentDescription(noteCount == 1 ? context.getString(R.string
                    .accessibility_article_cell_note, noteCount) : context.getString(R.string.accessibility_article_cell_notes, noteCount));

            // These lines decide the final visibility of each counter: a count of 0 hides its
            // block and any other count shows it.
            aipItemViewHolder.llArticlesVideo.setVisibility(videoCount == 0 ? View.GONE : View.VISIBLE);
            aipItemViewHolder.llArticlesAudio.setVisibility(audioCount == 0 ? View.GONE : View.VISIBLE);
            aipItemViewHolder.llArticlesNotes.setVisibility(noteCount == 0 ? View.GONE : View.VISIBLE);

            // Bookmark feature
            aipItemViewHolder.ibArticleBookmark.setImageResource(articleInfo.isArticleBookmarked() ? R.drawable
                    .ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
            aipItemViewHolder.ibArticleBookmark.setContentDescription(context.getString(articleInfo.isArticleBookmarked()
                    ? R.string.text_remove_from_reading_list
                    : R.string.text_add_to_reading_list));

            DrawableCompat.setTint(aipItemViewHolder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor
                    (mThemeModel.getColorAccent()));

            aipItemViewHolder.ibArticleDelete.setContentDescription(holder.itemView.getContext().getString(R.string
                    .accessibility_delete_article));

            String pageRangeString = "";
            // The description is cleared on every bind because holders are reused; it is rebuilt
            // below only when both the page range and the authors are present.
            aipItemViewHolder.mView.setContentDescription(null);
            // Page Range
            if (StringUtils.isNotBlank(articleInfo.getPageRange()) && StringUtils.isNotBlank(articleInfo.getAuthors())) {
                // A range that contains "e" after lowercasing gets no "Pages" prefix. For example,
                // "E12345" is lowercased to "e12345" and becomes ", " followed by the
                // getFineIssueDetail result. Other ranges pass through unchanged with ", Pages "
                // in front.
                final String pageRange = articleInfo.getPageRange().toLowerCase(Locale.ENGLISH);
                if (pageRange.contains("e")) {
                    pageRangeString = ", " + AppUtils.getFineIssueDetail(pageRange);
                } else {
                    pageRangeString = ", Pages " + AppUtils.getFineIssueDetail(articleInfo.getPageRange());
                }

                String authorsString = "";
                if (StringUtils.isNotBlank(articleInfo.getAuthors())) {
                    authorsString = ", Authors " + articleInfo.getAuthors();

                }

                String oaInfo = "";
                // The access type is included only when the label was made visible earlier in this
                // bind by setArticleOaDetailsAndDownloadStatus, so that call must stay above this
                // line.
                if (aipItemViewHolder.tvAccessType.getVisibility() == View.VISIBLE) {
                    oaInfo = ", " + articleInfo.getOaInfo().getOaStatusDisplay();
                }
                // The result has the form "<oa>, Article, <title>, Authors <authors>, <pages>".
                // With no visible access type it starts with " Article, ".
                aipItemViewHolder.mView.setContentDescription(oaInfo + " Article, " + articleInfo.getTitle() + authorsString + pageRangeString);
            }
            aipItemViewHolder.tvArticlePageNo.setVisibility(StringUtils.isNotBlank(articleInfo.getPageRange()) ? View
                    .VISIBLE : View.GONE);
            if (StringUtils.isNotBlank(articleInfo.getPageRange())) {
                aipItemViewHolder.tvArticlePageNo.setText(String.format("p: %s", articleInfo.getPageRange()));
                // This runs only when the row was left without a description above. In that case
                // pageRangeString is still the empty string it was initialised to.
                if (StringUtils.isBlank(aipItemViewHolder.mView.getContentDescription())) {
                    aipItemViewHolder.tvArticlePageNo.setContentDescription(pageRangeString);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Both layouts are inflated with attachToRoot false, because RecyclerView attaches the
        // item views itself.
        switch (viewType) {
            case TYPE_ITEM:
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_article_card, viewGroup,
                        false);
                viewHolder = new AipItemViewHolder(view);
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_footer_articles_list, viewGroup,
                        false);
                viewHolder = new FooterViewHolder(view);
                break;
            default:
                // An unrecognised view type returns null. getItemViewType only produces the two
                // known types.
                viewHolder = null;
                break;
        }

        return viewHolder;
    }

    /**
     * Stores the number that the footer displays; it does not change the list or the row count.
     */
    public void setTotalArticles(int noOfNotes) {
        totalArticles = noOfNotes;
    }

    /**
     * Replaces the list reference and rebinds every row. Positions held from before the swap no
     * longer refer to the same articles.
     */
    public void swapAdapter(List<ArticleInfo> articleInfoList) {
        mArticlesList = articleInfoList;
        notifyDataSetChanged();
    }

    /**
     * Sets the given download status on every article that is neither bookmarked nor has a note
     * added; those articles keep their current status. An empty list returns without notifying.
     */
    public void updateAllArticleDownloadStatus(int downloadStatus) {
        if (getArticlesList().isEmpty()) {
            return;
        }
        for (ArticleInfo articleInfo : getArticlesList()) {
            if (!articleInfo.isArticleBookmarked() && !articleInfo.isNoteAdded()) {
                articleInfo.setDownloadStatus(downloadStatus);
                // The downloaded flag is kept in step with the status: it is true only when the
                // status is DOWNLOADED.
                articleInfo.setArticleDownloaded(downloadStatus == DownloadConstants.DOWNLOADED);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Trusts the caller to pass the position of articleInfo in this adapter. Only that position is
     * rebound.
     */
    public void updateArticleDownloadStatus(ArticleInfo articleInfo, int downloadStatus, int adapterPosition) {
        articleInfo.setDownloadStatus(downloadStatus);
        articleInfo.setArticleDownloaded(downloadStatus == DownloadConstants.DOWNLOADED);
        notifyItemChanged(adapterPosition);
    }

    public void updateArticleDownloadStatus(String articleId, int downloadStatus) {
        int position = getArticlePosition(articleId);
        // Returns quietly when the id is not found. A null entry in the list is skipped in the
        // same way.
        if (getArticlesList().isEmpty() || position == -1) {
            return;
        }
        ArticleInfo articleInfo = getArticlesList().get(position);
        if (articleInfo == null) {
            return;
        }
        articleInfo.setDownloadStatus(downloadStatus);
        articleInfo.setArticleDownloaded(downloadStatus == DownloadConstants.DOWNLOADED);

        notifyItemChanged(position);
    }

    /**
     * Looks up each id separately through a linear indexOf. Ids that are not found are ignored,
     * and each match sends its own notifyItemChanged.
     */
    public void updateArticleDownloadStatusBasedOnList(List<String> downloadedArticleIds, int downloadStatus) {
        if (getArticlesList().isEmpty()) {
            return;
        }

        for (String articleId : downloadedArticleIds) {
            updateArticleDownloadStatus(articleId, downloadStatus);
        }
    }

    /**
     * For each local article whose id is a key in the map with a non-null value, copies over the
     * download status, notes count and bookmark flag. Articles not in the map are left as they
     * are, and then the whole list is rebound.
     */
    public void updateArticleInfo(Map<String, ArticleInfo> refreshedArticlesInfo) {

        for (ArticleInfo localArticleInfo : getArticlesList()) {
            if (!refreshedArticlesInfo.containsKey(localArticleInfo.getArticleInfoId())) {
                continue;
            }
            ArticleInfo latestArticle = refreshedArticlesInfo.get(localArticleInfo.getArticleInfoId());
            if (latestArticle == null) {
                continue;
            }
            localArticleInfo.setDownloadStatus(latestArticle.getDownloadStatus());
            localArticleInfo.setNotesCount(latestArticle.getNotesCount());
            localArticleInfo.setArticleBookmarked(latestArticle.isArticleBookmarked());
        }

        notifyDataSetChanged();
    }

    /**
     * Holds the views of one article card. ButterKnife.bind is called in the constructor, and
     * itemView is kept in mView so the adapter can set the whole card's accessibility description.
     */
    class AipItemViewHolder extends RecyclerView.ViewHolder {

        TextView tvArticleNotesCount, tvArticleJournalName, tvArticleTitle, tvAipOnlineDate, tvArticlePageNo,
                tvArticleAudioCount, tvArticleVideoCount, tvAuthors, tvAccessType;
        RelativeLayout rlArticleMainView;
        LinearLayout llArticlesAudio, llArticlesNotes, llArticlesVideo;
        ImageButton ivAuthorsExpandCollapse, ibArticleDownload, ibArticleDelete, ibArticleBookmark;
        ProgressBar pbArticleDownload;
        ExpandableTextView eTvAuthors;
        private View mView;

        private AipItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mView = itemView;
        }

        void onArticleBookmarkClick(View view) {
            // getAdapterPosition() returns -1 (NO_POSITION) when the holder is not bound to a
            // valid row, for example while it is being removed. That case is skipped so the list
            // is never indexed with -1.
            if (getAdapterPosition() != -1) {
                handleArticleBookmark(view.getContext(), ibArticleBookmark, mArticlesList.get(getAdapterPosition()), view,
                        getAdapterPosition());
            }
        }

        /**
         * Passes the current position, the view and the row's article to onArticleSelected.
         * Nothing happens without an interaction listener or a valid position.
         */
        void onArticleClick(View view) {
            if (mIAipItemInteractionListener != null && getAdapterPosition() != -1) {
                mIAipItemInteractionListener.onArticleSelected(getAdapterPosition(), view, mArticlesList.get(getAdapterPosition()));
            }
        }

        /**
         * Hands the article and its position to the listener. The adapter changes no state itself,
         * so the caller must update the row, for example through updateArticleDownloadStatus.
         */
        void onArticleDeleteClick(View view) {
            if (mIAipItemInteractionListener != null && getAdapterPosition() != -1) {
                mIAipItemInteractionListener.onArticleDeleteRequested(mArticlesList.get(getAdapterPosition()), getAdapterPosition());
            }
        }

        /**
         * Requests a download for the row's article through the listener. The spinner appears only
         * after the caller reports a DOWNLOADING or DOWNLOAD_QUEUE status.
         */
        void onArticleDownloadClick(View view) {
            if (mIAipItemInteractionListener != null && getAdapterPosition() != -1) {
                mIAipItemInteractionListener.onArticleDownloadRequested(mArticlesList.get(getAdapterPosition()));
            }
        }
    }

    /**
     * Holds the single "view all" row. footerView is the root item view, and onBindViewHolder
     * attaches the click listener to it.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        private View footerView;

        @BindView(R.id.tvViewAllFooterView)
        TextView tvViewAllFooterView;

        FooterViewHolder(View footerView) {
            super(footerView);
            ButterKnife.bind(this, footerView);
            this.footerView = footerView;
        }
    }
}
