/*
 * Adapts a list of ArticleInfo search results to RecyclerView rows, with an optional trailing
 * footer row that shows a view-all label. Article rows are bound from the ArticleInfo at the same
 * list index and themed with the ThemeModel accent colour. Their click handlers go either to the
 * interaction listener or to the bookmark toggle in this adapter. Public update methods change the
 * shared list or its elements in place, then call notifyItemChanged or notifyDataSetChanged so
 * rows rebind from the updated model. Article rows use list indices as positions, so the footer,
 * when present, is always the index one past the last article.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.search.callback.ISearchChildItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DateUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SearchChildRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; the
     * footer type is chosen purely by position.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;


    /**
     * Backing list shared with the caller: the constructor and swapAdapter store the given
     * reference, so this empty ArrayList is replaced at construction.
     */
    private List<ArticleInfo> mArticlesList = new ArrayList<>();
    private ISearchChildItemInteractionListener mISearchChildItemInteractionListener;
    private ThemeModel mThemeModel;
    /**
     * When true, getItemCount reports one extra row, which isPositionFooter maps to the footer.
     */
    private boolean mIsFooterRequired;
    /**
     * Compared with 3 in onBindViewHolder to decide whether the journal name line may show.
     */
    private int tabId;

    public SearchChildRecyclerAdapter(List<ArticleInfo> mArticlesList, ISearchChildItemInteractionListener mISearchChildItemInteractionListener, ThemeModel mThemeModel, int tabId, boolean mIsFooterRequired) {
        this.mArticlesList = mArticlesList;
        this.mISearchChildItemInteractionListener = mISearchChildItemInteractionListener;
        this.mThemeModel = mThemeModel;
        this.tabId = tabId;
        this.mIsFooterRequired = mIsFooterRequired;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * True only for the index equal to the article count. With 10 articles and a footer, position
     * 10 is the footer and 0 to 9 are articles.
     */
    private boolean isPositionFooter(int position) {
        return position == getArticlesList().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                View searchItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_article_card, parent, false);
                return new SearchChildViewHolder(searchItemView);
            case TYPE_FOOTER:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_articles_list, parent, false);
                return new FooterViewHolder(footerView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Footer rows only get the accent colour; all other footer content comes from its layout.
        if (viewHolder instanceof FooterViewHolder) {
            ((FooterViewHolder) viewHolder).tvViewAllFooterView.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        } else if (viewHolder instanceof SearchChildViewHolder) {
            SearchChildViewHolder holder = (SearchChildViewHolder) viewHolder;
            // Theme tints are reapplied on every bind because holders are recycled across rows.
            setupViewsBasedOnJournalTheme(holder);
            final ArticleInfo articleInfo;
            final Context context = holder.itemView.getContext();
            articleInfo = mArticlesList.get(position);
            holder.tvArticleTitle.setText(AppUtils.fromHtml(articleInfo.getTitle()));
            // The journal name shows only for tab 3 and only when non-blank. Other tabs always
            // hide it, which also clears visibility left over from a recycled row.
            if (tabId == 3) {
                if (StringUtils.isNotBlank(articleInfo.getJournalName())) {
                    holder.tvArticleJournalName.setText(articleInfo.getJournalName());
                }
                holder.tvArticleJournalName.setVisibility(StringUtils.isNotBlank(articleInfo.getJournalName()) ? View.VISIBLE : View.GONE);
            } else {
                holder.tvArticleJournalName.setVisibility(View.GONE);
            }
            holder.tvIssueDisplayDateWithVolDetail.setText(String.format("%s %s", articleInfo.getReleaseDateDisplay(), context.getString(R.string.text_volume_display, articleInfo.getIssueVol())));
            // AIP articles hide the release-date and volume line and instead show the
            // accepted-manuscript line below, but only when they have a release date.
            if (articleInfo.isAip()) {
                holder.tvIssueDisplayDateWithVolDetail.setVisibility(View.GONE);
            } else {
                holder.tvIssueDisplayDateWithVolDetail.setVisibility(View.VISIBLE);
            }
            if (articleInfo.isAip() && StringUtils.isNotBlank(articleInfo.getReleaseDate())) {
                holder.tvAipOnlineDate.setText(context.getResources().getString(R.string.aip_accepted_manuscript) + " "
                        + DateUtils.INSTANCE.getArticleReleaseDate(articleInfo.getReleaseDate()));
                holder.tvAipOnlineDate.setVisibility(View.VISIBLE);
            } else {
                holder.tvAipOnlineDate.setVisibility(View.GONE);
            }

            // The expanded state is read from the model, so a recycled view restores each
            // article's own authors state. Only expanding is reported to analytics, not
            // collapsing.
            holder.eTvAuthors.setText(articleInfo.getAuthors(), articleInfo.isAuthorExpanded(), Color.parseColor(mThemeModel.getColorAccent()));
            holder.eTvAuthors.setExpandCollapseListener(new ExpandableTextView.ExpandCollapseListener() {
                @Override
                public void onStatusChanged(View view, boolean isExpanded, boolean isAnimated) {
                    if (isExpanded) {
                        sendAnalyticsForAuthorExpandCollapse(context, articleInfo);
                    }
                }
            });
            // Must run before the content description block below, which reads the access-type
            // visibility this call sets.
            setArticleOaDetailsAndDownloadStatus(holder, articleInfo);
            //Show Videos Count
            int videoCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getVideoCount()) ? "0" : articleInfo.getVideoCount());
            // A blank count is read as 0; a non-numeric string would make Integer.parseInt throw
            // NumberFormatException. The singular description is used only for exactly one video.
            holder.llArticlesVideo.setVisibility(View.VISIBLE);
            holder.tvArticleVideoCount.setText(String.valueOf(videoCount));
            holder.llArticlesVideo.setContentDescription(videoCount == 1
                    ? context.getString(R.string.accessibility_article_cell_video, videoCount)
                    : context.getString(R.string.accessibility_article_cell_videos, videoCount));
            // Show Audios Count
            int audioCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getAudioCount()) ? "0" : articleInfo.getAudioCount());
            // Same parsing and singular or plural choice as for videos, here for audio.
            holder.llArticlesAudio.setVisibility(View.VISIBLE);
            holder.tvArticleAudioCount.setText(String.valueOf(audioCount));
            holder.llArticlesAudio.setContentDescription(audioCount == 1
                    ? context.getString(R.string.accessibility_article_cell_audio, audioCount)
                    : context.getString(R.string.accessibility_article_cell_audios, audioCount));
            //show Notes Count
            int noteCount = articleInfo.getNotesCount() == 0 ? 0 : articleInfo.getNotesCount();
            // As with videos and audio, this VISIBLE is provisional: the count checks after it
            // hide any group whose count is 0.
            holder.llArticlesNotes.setVisibility(View.VISIBLE);
            holder.tvArticleNotesCount.setText(String.valueOf(noteCount));
            holder.llArticlesNotes.setContentDescription(noteCount == 1
                    ? context.getString(R.string.accessibility_article_cell_note, noteCount)
                    : context.getString(R.string.accessibility_article_cell_notes, noteCount));
            //Visibility of Media and Notes images
            holder.llArticlesVideo.setVisibility(videoCount == 0 ? View.GONE : View.VISIBLE);
            holder.llArticlesAudio.setVisibility(audioCount == 0 ? View.GONE : View.VISIBLE);
            holder.llArticlesNotes.setVisibility(noteCount == 0 ? View.GONE : View.VISIBLE);

            // Icon and description follow the model's bookmark flag, so a rebind after
            // handleArticleBookmark shows the new state.
            holder.ibArticleBookmark.setImageResource(articleInfo.isArticleBookmarked() ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
            holder.ibArticleBookmark.setContentDescription(context.getString(articleInfo.isArticleBookmarked() ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));
            // mutate keeps this tint from spreading to other users of the same drawable resource.
            DrawableCompat.setTint(holder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
            holder.ibArticleDelete.setContentDescription(context.getString(R.string.accessibility_delete_article));
            String authors = "";
            String articleDetails = "";
            // Cleared first because a recycled view may carry the previous article's description.
            // It is set again only when both page range and authors are non-blank.
            holder.mView.setContentDescription(null);
            if (StringUtils.isNotBlank(articleInfo.getPageRange()) && StringUtils.isNotBlank(articleInfo.getAuthors())) {
                String pageRange = articleInfo.getPageRange().toLowerCase(Locale.ENGLISH);
                // The lowercased range decides the wording. A range containing e, such as E1234,
                // gets no Pages label, while 12-19 gets Pages followed by the
                // AppUtils.getFineIssueDetail result.
                if (pageRange.contains("e"))
                    articleDetails = ", " + AppUtils.getFineIssueDetail(pageRange);
                else
                    articleDetails = ", Pages " + AppUtils.getFineIssueDetail(articleInfo.getPageRange());
                if (StringUtils.isNotBlank(articleInfo.getAuthors())) {
                    authors = ", Authors " + articleInfo.getAuthors();
                }
                String articleType = "";
                // Access type is read from the view's visibility, which
                // setArticleOaDetailsAndDownloadStatus set earlier from the open access check.
                if (holder.tvAccessType.getVisibility() == View.VISIBLE) {
                    articleType = ", " + articleInfo.getOaInfo().getOaStatusDisplay();
                }

                // Example: visible access type X, title T, authors A and range 12-19 give ", X
                // Article, T, Authors A" followed by the page details.
                holder.mView.setContentDescription(articleType + " Article, " + articleInfo.getTitle() + authors + articleDetails);
            }
            if (StringUtils.isNotBlank(articleInfo.getPageRange())) {
                // The prefix depends on trimmed length: 12-19 gets Pgs., a single character such
                // as 7 gets Pg., and 12 also counts as longer than 1.
                holder.tvArticlePageNo.setText(String.format("%s%s", (articleInfo.getPageRange().trim().length() > 1 ? "Pgs. " : "Pg. "), articleInfo.getPageRange()));
                // The page text gets its own description only when the row as a whole has none.
                if (StringUtils.isBlank(holder.mView.getContentDescription()))
                    holder.tvArticlePageNo.setContentDescription(articleDetails);
                holder.tvArticlePageNo.setVisibility(View.VISIBLE);
            } else {
                holder.tvArticlePageNo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Decides the access-type label and which one of the download button, delete button or
     * progress bar is shown for the article's download status.
     */
    private void setArticleOaDetailsAndDownloadStatus(SearchChildViewHolder holder, ArticleInfo articleInfo) {
        OAInfo oaInfo = articleInfo.getOaInfo();
        // Without an issue PII, the article is judged as AIP from the journal and article OA
        // identifiers. Otherwise it is open access if the issue qualifies or the article qualifies
        // individually.
        boolean isOpenAccessArticle = StringUtils.isBlank(articleInfo.getIssuePII()) ? OaUtils.isOpenAccessAip(articleInfo.getJournalOaIdentifier(), oaInfo.getOaIdentifier()) : (OaUtils.isIssueOpenAccessOrOpenArchiveOrOpenAccessFundedBy(articleInfo.getIssueOaIdentifier()) || OaUtils.isOpenAccessIndividualArticle(articleInfo.getJournalOaIdentifier(), articleInfo.getIssueOaIdentifier(), oaInfo.getOaIdentifier()));
        if (isOpenAccessArticle) {
            // Open access articles still hide the label when its display text is blank.
            holder.tvAccessType.setVisibility(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? View.VISIBLE : View.GONE);
            holder.tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay() : "");
        } else {
            holder.tvAccessType.setVisibility(View.GONE);
        }
        //ARTICLE DOWNLOAD
        switch (articleInfo.getDownloadStatus()) {

            // download pending or running: show progress
            case DownloadConstants.DOWNLOADING:
            case DownloadConstants.DOWNLOAD_QUEUE:
                holder.ibArticleDelete.setVisibility(View.GONE);
                holder.ibArticleDownload.setVisibility(View.GONE);
                holder.pbArticleDownload.setVisibility(View.VISIBLE);
                break;
            // downloaded
            case DownloadConstants.DOWNLOADED:
                holder.ibArticleDelete.setVisibility(View.VISIBLE);
                holder.ibArticleDownload.setVisibility(View.GONE);
                holder.pbArticleDownload.setVisibility(View.GONE);
                break;
            // Any other status, including not downloaded, shows the download button and re-tints
            // its drawable.
            default:
                holder.ibArticleDownload.setVisibility(View.VISIBLE);
                holder.ibArticleDelete.setVisibility(View.GONE);
                holder.pbArticleDownload.setVisibility(View.GONE);
                Drawable downloadDrawable = holder.ibArticleDownload.getDrawable().mutate();
                DrawableCompat.setTint(downloadDrawable, Color.parseColor(mThemeModel.getColorAccent()));
                break;

        }
    }

    /**
     * Colours the title, progress spinner and four icons with the theme's accent colour;
     * Color.parseColor throws IllegalArgumentException for an unparsable string. Each drawable is
     * mutated first, so a tint stays with this view rather than spreading to other users of the
     * same resource.
     */
    private void setupViewsBasedOnJournalTheme(SearchChildViewHolder holder) {
        holder.tvArticleTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        holder.pbArticleDownload.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        DrawableCompat.setTint(holder.ibArticleDownload.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(holder.ibArticleDelete.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(holder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(holder.ivAuthorsExpandCollapse.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows. Otherwise the footer adds exactly one row, so 10 articles
        // give 11.
        return mArticlesList == null ? 0 : mIsFooterRequired ? mArticlesList.size() + 1 : mArticlesList.size();
    }


    private void sendAnalyticsForAuthorExpandCollapse(Context context, ArticleInfo articleInfo) {
        AnalyticsManager.getInstance().tagArticleAuthorExpandCollapse(context, articleInfo);
    }

    /**
     * Binds the article card views with ButterKnife and forwards clicks, reading the outer
     * adapter's list and listener.
     */
    class SearchChildViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_card_article_cell_tv_article_name)
        TextView tvArticleTitle;

        @BindView(R.id.item_card_article_cell_eller_tv_authors)
        ExpandableTextView eTvAuthors;

        @BindView(R.id.item_card_article_cell_tv_journal_name)
        TextView tvArticleJournalName;

        @BindView(R.id.item_card_article_cell_tv_page_no)
        TextView tvArticlePageNo;

        @BindView(R.id.item_card_article_cell_ib_download)
        ImageButton ibArticleDownload;

        @BindView(R.id.item_card_article_cell_tv_authors)
        TextView tvAuthors;

        @BindView(R.id.item_card_article_cell_pb_download)
        ProgressBar pbArticleDownload;

        @BindView(R.id.item_card_article_cell_ib_bookmark)
        ImageButton ibArticleBookmark;

        @BindView(R.id.item_card_article_cell_ib_delete)
        ImageButton ibArticleDelete;

        @BindView(R.id.item_card_article_cell_ll_video)
        LinearLayout llArticlesVideo;

        @BindView(R.id.item_card_article_cell_tv_count_video)
        TextView tvArticleVideoCount;

        @BindView(R.id.item_card_article_cell_iv_acess_type)
        TextView tvAccessType;

        @BindView(R.id.item_card_article_cell_iv_authors_expand_collapse)
        ImageButton ivAuthorsExpandCollapse;

        @BindView(R.id.item_card_article_cell_ll_audio)
        LinearLayout llArticlesAudio;

        @BindView(R.id.item_card_article_cell_tv_count_audio)
        TextView tvArticleAudioCount;

        @BindView(R.id.item_card_article_cell_ll_notes)
        LinearLayout llArticlesNotes;

        @BindView(R.id.item_card_article_cell_tv_count_notes)
        TextView tvArticleNotesCount;

        @BindView(R.id.item_card_article_cell_rl_article_main_view)
        RelativeLayout rlArticleMainView;

        @BindView(R.id.item_card_article_cell_tv_journal_date_vol_detail)
        TextView tvIssueDisplayDateWithVolDetail;

        @BindView(R.id.item_card_article_cell_tv_aip_online_date)
        TextView tvAipOnlineDate;

        /**
         * The card root view, used for the row-level content description.
         */
        private View mView;


        SearchChildViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mView = view;
        }

        @OnClick(R.id.item_card_article_cell_rl_article_main_view)
        void onArticleClick(View view) {
            // Position is looked up at click time. NO_POSITION, seen while the row is being
            // removed or not yet laid out, ends the handler.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (mISearchChildItemInteractionListener != null) {
                mISearchChildItemInteractionListener.onArticleSelected(position, view, mArticlesList.get(position));
            }
        }

        @OnClick(R.id.item_card_article_cell_ib_download)
        void onArticleDownloadClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (mISearchChildItemInteractionListener != null) {
                mISearchChildItemInteractionListener.onArticleDownloadRequested(mArticlesList.get(position));
            }
        }

        @OnClick(R.id.item_card_article_cell_ib_bookmark)
        void onArticleBookmarkClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Bookmarking is handled in the adapter rather than only forwarded, because it also
            // persists the change and refreshes the row.
            handleArticleBookmark(view.getContext(), ibArticleBookmark, mArticlesList.get(position), view, position);
        }

        @OnClick(R.id.item_card_article_cell_ib_delete)
        void onArticleDeleteClick(View view) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (mISearchChildItemInteractionListener != null) {
                mISearchChildItemInteractionListener.onArticleDeleteRequested(mArticlesList.get(position), position);
            }
        }

    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.layout_footer_articles_list_tv_footer)
        TextView tvViewAllFooterView;

        FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Flips the bookmark flag and persists the new state through ArticleHelper, then updates the
     * model. It tags analytics and shows the add or remove dialog for that direction, informs the
     * listener and rebinds the row.
     */
    private void handleArticleBookmark(Context context, ImageButton ibArticleBookmark, ArticleInfo articleInfo, View view, int adapterPosition) {
        boolean isArticleBookmarked = articleInfo.isArticleBookmarked();
        new ArticleHelper().updateArticleBookmarkStatus(context, !isArticleBookmarked, articleInfo.getArticleInfoId());
        articleInfo.setArticleBookmarked(!isArticleBookmarked);
        CustomDialog customDialog;
        if (!isArticleBookmarked) {
            AnalyticsManager.getInstance().tagAddToReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_ADD), false, view, mThemeModel);
        } else {
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_REMOVE), false, view, mThemeModel);
            AnalyticsManager.getInstance().tagRemoveFromReadingList(context, articleInfo);
        }
        customDialog.showDialog(5, null, null);
        ibArticleBookmark.setImageResource(isArticleBookmarked ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
        ibArticleBookmark.setContentDescription(context.getString(isArticleBookmarked ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));

        if (mISearchChildItemInteractionListener != null) {
            mISearchChildItemInteractionListener.onArticleBookmarked(articleInfo);
        }
        // Rebinding makes onBindViewHolder redraw the icon and description from the flag set
        // above.
        notifyItemChanged(adapterPosition);
    }

    /**
     * Returns the live list, not a copy; callers that change it must notify the adapter.
     */
    public List<ArticleInfo> getArticlesList() {
        return mArticlesList;
    }

    /**
     * The caller supplies the position, which must match the article's row for the right view to
     * refresh. The downloaded flag is true only for DOWNLOADED.
     */
    public void updateArticleDownloadStatus(ArticleInfo articleInfo, int downloadStatus, int adapterPosition) {
        articleInfo.setDownloadStatus(downloadStatus);
        articleInfo.setArticleDownloaded(downloadStatus == DownloadConstants.DOWNLOADED);
        notifyItemChanged(adapterPosition);
    }


    /**
     * Finds the row by id. Nothing changes when the list is empty, the id is absent or the element
     * is null.
     */
    public void updateArticleDownloadStatus(String articleInfoId, int downloadStatus) {
        int adapterPosition = getArticlePosition(articleInfoId);
        if (getArticlesList().isEmpty() || adapterPosition == -1)
            return;
        ArticleInfo articleInfo = getArticlesList().get(adapterPosition);
        if (articleInfo == null)
            return;
        articleInfo.setDownloadStatus(downloadStatus);
        articleInfo.setArticleDownloaded(downloadStatus == DownloadConstants.DOWNLOADED);
        notifyItemChanged(adapterPosition);
    }


    /**
     * Replaces the element whose id matches with the given object; blank ids and unknown articles
     * are ignored.
     */
    public void updateArticleInfo(ArticleInfo articleInfo) {
        if (getArticlesList().isEmpty() || StringUtils.isBlank(articleInfo.getArticleInfoId()))
            return;
        int adapterPosition = getArticlePosition(articleInfo.getArticleInfoId());
        if (getArticlesList().isEmpty() || adapterPosition == -1)
            return;
        getArticlesList().set(adapterPosition, articleInfo);
        notifyItemChanged(adapterPosition);
    }

    /**
     * Builds a probe ArticleInfo from the id and uses List.indexOf, so the match rests on
     * ArticleInfo.equals; -1 means not found.
     */
    private int getArticlePosition(String articleInfoId) {
        ArticleInfo articleInfo = new ArticleInfo(articleInfoId);
        return getArticlesList().isEmpty() ? -1 : getArticlesList().indexOf(articleInfo);
    }

    /**
     * Stores the given list itself and redraws all rows, so later edits to that list are seen by
     * the adapter.
     */
    public void swapAdapter(List<ArticleInfo> allArticleList) {
        this.mArticlesList = allArticleList;
        notifyDataSetChanged();
    }

    /**
     * Merges only download status, notes count and bookmark flag into existing items, matching by
     * id. Ids absent from the map, or mapped to null, leave the item as it is. One full refresh
     * follows however many items changed.
     */
    public void updateArticleInfo(Map<String, ArticleInfo> articleInfoMap) {
        for (ArticleInfo articleInfo : getArticlesList()) {
            if (articleInfoMap.containsKey(articleInfo.getArticleInfoId())) {
                ArticleInfo updatedInfo = articleInfoMap.get(articleInfo.getArticleInfoId());
                if (updatedInfo == null)
                    continue;
                articleInfo.setDownloadStatus(updatedInfo.getDownloadStatus());
                articleInfo.setNotesCount(updatedInfo.getNotesCount());
                articleInfo.setArticleBookmarked(updatedInfo.isArticleBookmarked());
            }
        }
        notifyDataSetChanged();
    }
}
