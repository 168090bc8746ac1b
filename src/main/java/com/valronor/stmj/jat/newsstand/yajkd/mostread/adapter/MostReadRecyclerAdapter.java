/*
 * Turns a list of ArticleInfo objects into a RecyclerView of article cards, optionally followed by
 * a single "view all" footer row. getItemCount adds the footer slot when it was requested, and
 * getItemViewType marks the position equal to the list size as the footer. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills either the footer text or the card's
 * title, authors, dates, media counts, bookmark and download controls, tinted with the theme's
 * accent color. The adapter keeps the caller's list reference; the update methods change its
 * ArticleInfo elements in place and then notify the view. The holder's click methods forward to
 * the interaction listener or to the bookmark handler.
 */
package com.valronor.stmj.jat.newsstand.yajkd.mostread.adapter;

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

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.dialog.CustomDialog;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.mostread.callback.IMostReadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DateUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MostReadRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for article cards; every position below the list size gets this type.
     */
    private static final int TYPE_ITEM = 1;

    /**
     * View type for the footer, returned only for the position one past the last article.
     */
    private static final int TYPE_FOOTER = 2;

    /**
     * Optional receiver of row and footer clicks; each use checks it for null first.
     */
    private IMostReadItemInteractionListener mIMostReadItemInteractionListener;

    /**
     * Its accent color string is parsed with Color.parseColor on every bind, so it must be a color
     * string that Android accepts, or parsing throws IllegalArgumentException.
     */
    private ThemeModel mThemeModel;

    private String mJournalName;

    /**
     * Replaced by the constructor argument and by swapAdapter; the update methods modify its
     * elements rather than the list itself.
     */
    private List<ArticleInfo> mArticlesList = new ArrayList<>();

    /**
     * When true, getItemCount reports one extra row for the footer.
     */
    private boolean mIsFooterRequired;

    /**
     * Count shown in the footer text; it stays 0 until setTotalArticles is called.
     */
    private int totalArticles = 0;

    public MostReadRecyclerAdapter(List<ArticleInfo> articlesList,
                                   IMostReadItemInteractionListener iMostReadItemInteractionListener,
                                   ThemeModel themeModel,
                                   String journalName, boolean isFooterRequired) {
        this.mArticlesList = articlesList;
        this.mIMostReadItemInteractionListener = iMostReadItemInteractionListener;
        this.mThemeModel = themeModel;
        this.mJournalName = journalName;
        this.mIsFooterRequired = isFooterRequired;
    }

    /**
     * Finds an article by id. indexOf compares using ArticleInfo.equals, so a match depends on how
     * that class compares a probe built from only the id. Returns -1 for an empty list or when
     * nothing matches.
     */
    private int getArticlePosition(final String articleId) {
        final ArticleInfo articleInfo = new ArticleInfo(articleId);
        if (getArticlesList().isEmpty()) {
            return -1;
        }
        return getArticlesList().indexOf(articleInfo);
    }

    /**
     * Toggles an article's reading-list status: it saves the new status, updates the in-memory
     * article, tags analytics, shows a confirmation dialog and rebinds the row.
     */
    private void handleArticleBookmark(final Context context, final ImageButton articleBookmarkImageButton,
                                       final ArticleInfo articleInfo, View view, int position) {

        // This is the status before the toggle, and the new status is always its negation.
        // Example: an unsaved article (false) is saved as true, tagged as an addition and shown
        // the add dialog.
        final boolean bookmark = articleInfo.isArticleBookmarked();
        new ArticleHelper().updateArticleBookmarkStatus(context, !bookmark, articleInfo.getArticleInfoId());

        articleInfo.setArticleBookmarked(!bookmark);

        final AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        CustomDialog customDialog;
        if (!bookmark) {
            analyticsManager.tagAddToReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_ADD), false,
                    view, mThemeModel);
        } else {
            analyticsManager.tagRemoveFromReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_REMOVE), false,
                    view, mThemeModel);
        }
        customDialog.showDialog(5, null, null);

        articleBookmarkImageButton.setImageResource(bookmark ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
        articleBookmarkImageButton.setContentDescription(context.getString(bookmark ? R.string.text_remove_from_reading_list :
                R.string.text_add_to_reading_list));

        // Rebinding makes onBindViewHolder set the icon and description again from the article's
        // updated bookmarked flag.
        notifyItemChanged(position);
    }

    /**
     * Works because the footer sits right after the last article. With 10 articles the footer is
     * position 10, and positions 0 to 9 are cards.
     */
    private boolean isPositionFooter(int position) {
        return position == getArticlesList().size();
    }

    /**
     * Called from the authors view listener, and only when the authors text is expanded.
     */
    private void sendAnalyticsForAuthorExpandCollapse(final Context context, final ArticleInfo articleInfo) {
        final AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.tagArticleAuthorExpandCollapse(context, articleInfo);
    }

    /**
     * Shows the access-type label when the article says it is visible. It then picks download
     * controls from the status: downloading or queued shows only the progress bar, downloaded
     * shows only the delete button, and any other value shows only the tinted download button.
     * getOaInfo must not return null here.
     */
    private void setArticleOaDetailsAndDownloadStatus(final MostReadViewHolder mostReadViewHolder, final ArticleInfo articleInfo) {
        final OAInfo oaInfo = articleInfo.getOaInfo();
        mostReadViewHolder.tvAccessType.setVisibility(articleInfo.isOAVisible() ? View.VISIBLE : View.GONE);

        // access type
        mostReadViewHolder.tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ?
                oaInfo.getOaStatusDisplay() : "");

        // article download status
        switch (articleInfo.getDownloadStatus()) {
            case DownloadConstants.DOWNLOADING:
            case DownloadConstants.DOWNLOAD_QUEUE:
                mostReadViewHolder.ibArticleDelete.setVisibility(View.GONE);
                mostReadViewHolder.ibArticleDownload.setVisibility(View.GONE);
                mostReadViewHolder.pbArticleDownload.setVisibility(View.VISIBLE);

                break;
            case DownloadConstants.DOWNLOADED:
                mostReadViewHolder.ibArticleDelete.setVisibility(View.VISIBLE);
                mostReadViewHolder.ibArticleDownload.setVisibility(View.GONE);
                mostReadViewHolder.pbArticleDownload.setVisibility(View.GONE);
                break;
            default:
                mostReadViewHolder.ibArticleDownload.setVisibility(View.VISIBLE);
                mostReadViewHolder.ibArticleDelete.setVisibility(View.GONE);
                mostReadViewHolder.pbArticleDownload.setVisibility(View.GONE);
                DrawableCompat.setTint(mostReadViewHolder.ibArticleDownload.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
                break;
        }
    }

    /**
     * Applies the accent color to the title, progress bar and icons. mutate() gives each view its
     * own drawable state, so tinting one row's icon does not tint other views that share the same
     * drawable resource.
     */
    private void setupViewsBasedOnJournalTheme(final MostReadViewHolder pdfViewHolder) {
        pdfViewHolder.tvArticleTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        pdfViewHolder.pbArticleDownload.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        DrawableCompat.setTint(pdfViewHolder.ibArticleDownload.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(pdfViewHolder.ibArticleDelete.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(pdfViewHolder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(pdfViewHolder.ivAuthorsExpandCollapse.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
    }

    public List<ArticleInfo> getArticlesList() {
        return mArticlesList;
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows. Example: 5 articles with the footer enabled give 6 rows, and 5
        // without it.
        return mArticlesList == null ? 0 : mIsFooterRequired ? mArticlesList.size() + 1 : mArticlesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public int getTotalArticles() {
        return totalArticles;
    }

    /**
     * Chooses what to bind by holder class, so the footer branch never reads mArticlesList at the
     * footer position, which is past the end of the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = ((FooterViewHolder) holder);
            // Formats the footer text from the "view all" string and the current total. A later
            // setTotalArticles only shows here after this row is bound again.
            footerViewHolder.tvViewAllFooterView.setText(footerViewHolder.itemView.getResources().getString(R.string.text_header_total_article_count_with_section_name,
                    footerViewHolder.itemView.getResources().getString(R.string.text_view_all), getTotalArticles()));
            footerViewHolder.tvViewAllFooterView.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
            // The click listener is set again on each bind and sends the clicked view to the
            // listener when one is set.
            footerViewHolder.footerView.setOnClickListener(view -> {
                if (mIMostReadItemInteractionListener != null) {
                    mIMostReadItemInteractionListener.onViewAllFooterItemClick(view);
                }
            });
        } else if (holder instanceof MostReadViewHolder) {
            final MostReadViewHolder mostReadViewHolder = (MostReadViewHolder) holder;

            setupViewsBasedOnJournalTheme(mostReadViewHolder);

            final Context context = mostReadViewHolder.itemView.getContext();
            // Card positions match list indices directly, because the only extra row is the
            // footer, which comes last.
            final ArticleInfo articleInfo = mArticlesList.get(position);
            mostReadViewHolder.tvArticleTitle.setText(AppUtils.fromHtml(articleInfo.getTitle()));

            // The expanded state comes from the article, so a recycled view shows the state of the
            // article it is now bound to.
            mostReadViewHolder.eTvAuthors.setText(articleInfo.getAuthors(), articleInfo.isAuthorExpanded(),
                    Color.parseColor(mThemeModel.getColorAccent()));

            // A new listener is set on each bind, so it captures the article for this position and
            // not the one the view held before.
            mostReadViewHolder.eTvAuthors.setExpandCollapseListener(new ExpandableTextView.ExpandCollapseListener() {
                @Override
                public void onStatusChanged(View view, boolean isExpanded, boolean isAnimated) {
                    if (isExpanded) {
                        sendAnalyticsForAuthorExpandCollapse(context, articleInfo);
                    }
                }
            });

            setArticleOaDetailsAndDownloadStatus(mostReadViewHolder, articleInfo);

            // Issue date is set for every article, but the check below hides it for AIP articles.
            mostReadViewHolder.tvIssueDisplayDate.setText(articleInfo.getReleaseDateDisplay());

            //hide the issue display date for AIP articles
            if (articleInfo.isAip()) {
                mostReadViewHolder.tvIssueDisplayDate.setVisibility(View.GONE);
            } else {
                mostReadViewHolder.tvIssueDisplayDate.setVisibility(View.VISIBLE);
            }

            //show AIP online date only for AIP articles with a release date, else hide
            if (articleInfo.isAip() && StringUtils.isNotBlank(articleInfo.getReleaseDate())) {
                mostReadViewHolder.tvAipOnlineDate.setText(context.getResources().getString(R.string.aip_accepted_manuscript) +
                        " " + DateUtils.INSTANCE.getArticleReleaseDate(articleInfo.getReleaseDate()));
                mostReadViewHolder.tvAipOnlineDate.setVisibility(View.VISIBLE);
            } else {
                mostReadViewHolder.tvAipOnlineDate.setVisibility(View.GONE);
            }

            // A blank count becomes "0". Integer.parseInt throws NumberFormatException on any
            // other non-numeric text. Example: "3" gives 3 and the plural accessibility string.
            final String videoCount = StringUtils.isBlank(articleInfo.getVideoCount()) ?
                    "0" : articleInfo.getVideoCount();
            final int numberOfVideos = Integer.parseInt(videoCount);
            // This is made visible here, but the final visibility is set further down from the
            // same count.
            mostReadViewHolder.llArticlesVideo.setVisibility(View.VISIBLE);
            mostReadViewHolder.tvArticleVideoCount.setText(String.valueOf(numberOfVideos));
            // The singular string is used only when the count is exactly 1; 0 and every larger
            // count use the plural.
            mostReadViewHolder.llArticlesVideo.setContentDescription(numberOfVideos == 1 ?
                    context.getString(R.string.accessibility_article_cell_video, numberOfVideos) :
                    context.getString(R.string.accessibility_article_cell_videos, numberOfVideos));

            final String audioCount = StringUtils.isBlank(articleInfo.getAudioCount()) ?
                    "0" : articleInfo.getAudioCount();
            final int numberOfAudios = Integer.parseInt(audioCount);
            mostReadViewHolder.llArticlesAudio.setVisibility(View.VISIBLE);
            mostReadViewHolder.tvArticleAudioCount.setText(String.valueOf(numberOfAudios));
            mostReadViewHolder.llArticlesAudio.setContentDescription(numberOfAudios == 1 ?
                    context.getString(R.string.accessibility_article_cell_audio, numberOfAudios) :
                    context.getString(R.string.accessibility_article_cell_audios, numberOfAudios));

            // Copies the article's notes count; a value of 0 leaves this at 0 either way.
            int notesCount = 0;
            if (articleInfo.getNotesCount() != 0) {
                notesCount = articleInfo.getNotesCount();
            }
            mostReadViewHolder.llArticlesNotes.setVisibility(View.VISIBLE);
            mostReadViewHolder.tvArticleNotesCount.setText(String.valueOf(notesCount));
            mostReadViewHolder.llArticlesNotes.setContentDescription(notesCount == 1 ?
                    context.getString(R.string.accessibility_article_cell_note, notesCount) :
                    context.getString(R.string.accessibility_article_cell_notes, notesCount));

            // Decides the final visibility of the three count groups: each one is hidden when its
            // count is 0.
            mostReadViewHolder.llArticlesVideo.setVisibility(Integer.parseInt(videoCount) == 0 ? View.GONE : View.VISIBLE);
            mostReadViewHolder.llArticlesAudio.setVisibility(Integer.parseInt(audioCount) == 0 ? View.GONE : View.VISIBLE);
            mostReadViewHolder.llArticlesNotes.setVisibility(notesCount == 0 ? View.GONE : View.VISIBLE);

            //Set bookmark imageview to enabled or disabled based on the bookmarked status
            mostReadViewHolder.ibArticleBookmark.setImageResource(articleInfo.isArticleBookmarked() ? R.drawable.ic_action_bookmarked_24dp :
                    R.drawable.ic_action_bookmarks_24dp);
            mostReadViewHolder.ibArticleBookmark.setContentDescription(context.getString(articleInfo.isArticleBookmarked() ?
                    R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));

            // The bookmark icon was just replaced, so it is tinted again; the earlier theme tint
            // applied to the previous drawable.
            DrawableCompat.setTint(mostReadViewHolder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
            mostReadViewHolder.ibArticleDelete.setContentDescription(holder.itemView.getContext().getString(R.string.accessibility_delete_article));

            // A description for the whole card is built only when both the page range and the
            // authors are non-blank. Otherwise the card keeps the null set below.
            String contentDescription = "";
            String pagesInfo = "";
            // Clears the description a recycled view may still hold from its previous article.
            mostReadViewHolder.mView.setContentDescription(null);
            String authorsInfo;
            String accessType;
            if (StringUtils.isNotBlank(articleInfo.getPageRange()) && StringUtils.isNotBlank(articleInfo.getAuthors())) {
                // A range that contains "e" after lowercasing is added without the "Pages" word.
                // Any other range gets ", Pages " before the formatted detail.
                final String lowerCarePageNumber = articleInfo.getPageRange().toLowerCase(Locale.ENGLISH);
                if (lowerCarePageNumber.contains("e")) {
                    pagesInfo = ", " + AppUtils.getFineIssueDetail(lowerCarePageNumber);
                } else {
                    pagesInfo = ", Pages " + AppUtils.getFineIssueDetail(articleInfo.getPageRange());
                }
                authorsInfo = StringUtils.isNotBlank(articleInfo.getAuthors()) ? ", Authors " + articleInfo.getAuthors() : "";

                // Reads the visibility that setArticleOaDetailsAndDownloadStatus set earlier, so
                // that call must stay before this block.
                accessType = mostReadViewHolder.tvAccessType.getVisibility() == View.VISIBLE ?
                        (", " + articleInfo.getOaInfo().getOaStatusDisplay()) : "";

                // Example: with no access label, title "T", authors "A" and page range "1-5", this
                // gives " Article, T, Authors A, Pages " followed by the formatted range.
                contentDescription = accessType + " Article, " + articleInfo.getTitle() + authorsInfo + pagesInfo;
                mostReadViewHolder.mView.setContentDescription(contentDescription);
            }

            // The label shows only for a non-blank page range.
            mostReadViewHolder.tvArticlePageNo.setVisibility(StringUtils.isNotBlank(articleInfo.getPageRange()) ? View.VISIBLE : View.GONE);
            if (StringUtils.isNotBlank(articleInfo.getPageRange())) {
                // A trimmed range longer than one character gets the plural prefix. Example:
                // "12-15" gives "Pgs. 12-15", "7" gives "Pg. 7", and "12" also gives "Pgs. 12".
                mostReadViewHolder.tvArticlePageNo.setText(String.format("%s%s",
                        (articleInfo.getPageRange().trim().length() > 1 ? "Pgs. " :
                                "Pg. "), articleInfo.getPageRange()));
                // The card description is blank only when the block above was skipped, and in that
                // case pagesInfo is still the empty string.
                if (StringUtils.isBlank(mostReadViewHolder.mView.getContentDescription())) {
                    mostReadViewHolder.tvArticlePageNo.setContentDescription(pagesInfo);
                }
            }
        }
    }

    /**
     * Returns null for any other view type; getItemViewType produces only the two types handled
     * here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ITEM:
                final View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_item_article_card, parent, false);
                return new MostReadViewHolder(itemView);

            case TYPE_FOOTER:
                final View footerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_footer_articles_list, parent, false);
                return new FooterViewHolder(footerView);

            default:
                return null;

        }
    }

    /**
     * Does not notify the adapter; the footer shows the new value the next time it is bound.
     */
    public void setTotalArticles(int totalArticles) {
        this.totalArticles = totalArticles;
    }

    /**
     * Replaces the list reference itself, so a full refresh is needed because every position may
     * have changed.
     */
    public void swapAdapter(final List<ArticleInfo> articleInfoList) {
        mArticlesList = articleInfoList;
        notifyDataSetChanged();
    }

    /**
     * Applies one download status to every article except bookmarked ones and ones with notes. The
     * downloaded flag becomes true only when the status is DOWNLOADED.
     */
    public void updateAllArticleDownloadStatus(final int articleDownloadStatus) {
        if (getArticlesList().isEmpty()) {
            return;
        }
        for (ArticleInfo articleInfo : getArticlesList()) {
            //While updating the downloadStatus for all articles, skip the articles which are bookmarked or have annotations
            if (articleInfo.isArticleBookmarked() || articleInfo.isNoteAdded()) {
                continue;
            }
            articleInfo.setDownloadStatus(articleDownloadStatus);
            articleInfo.setArticleDownloaded(articleDownloadStatus == DownloadConstants.DOWNLOADED);
        }
        notifyDataSetChanged();
    }

    /**
     * Trusts the caller's position for the refresh; it is not checked against the article's place
     * in the list.
     */
    public void updateArticleDownloadStatus(final ArticleInfo articleInfo,
                                            final int articleDownloadStatus, final int position) {
        articleInfo.setDownloadStatus(articleDownloadStatus);
        articleInfo.setArticleDownloaded(articleDownloadStatus == DownloadConstants.DOWNLOADED);
        notifyItemChanged(position);
    }

    /**
     * Looks up the article's position by id and ignores ids that are not in the list.
     */
    public void updateArticleDownloadStatus(final String articleId, final int articleDownloadStatus) {
        final int position = getArticlePosition(articleId);
        if (getArticlesList().isEmpty() || position == -1) {
            return;
        }
        final ArticleInfo articleInfo = getArticlesList().get(position);
        if (articleInfo == null) {
            return;
        }
        articleInfo.setDownloadStatus(articleDownloadStatus);
        articleInfo.setArticleDownloaded(articleDownloadStatus == DownloadConstants.DOWNLOADED);
        notifyItemChanged(position);
    }

    /**
     * Each id runs its own linear search, so the cost grows with list size times the number of
     * ids. An empty list returns before any lookup.
     */
    public void updateArticleDownloadStatusBasedOnList(List<String> articleIds, int articleDownloadStatus) {

        if (getArticlesList().isEmpty()) {
            return;
        }
        for (String id : articleIds) {
            updateArticleDownloadStatus(id, articleDownloadStatus);
        }
    }

    /**
     * Copies only download status, notes count and bookmark status from map entries whose key is
     * the article id. Articles that are missing or map to null keep their values.
     */
    public void updateArticleInfo(final Map<String, ArticleInfo> articlesMap) {
        for (ArticleInfo oldArticleInfo : getArticlesList()) {
            if (!articlesMap.containsKey(oldArticleInfo.getArticleInfoId())) {
                continue;
            }
            final ArticleInfo articleInfo = articlesMap.get(oldArticleInfo.getArticleInfoId());
            if (articleInfo == null) {
                continue;
            }
            oldArticleInfo.setDownloadStatus(articleInfo.getDownloadStatus());
            oldArticleInfo.setNotesCount(articleInfo.getNotesCount());
            oldArticleInfo.setArticleBookmarked(articleInfo.isArticleBookmarked());
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the footer row. ButterKnife.bind fills tvViewAllFooterView through the generated
     * binding class.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        private View footerView;

        FooterViewHolder(View itemView) {
            super(itemView);
            // Binding runs before footerView is stored, and footerView is the whole row, so a tap
            // anywhere on the footer counts as a click.
            ButterKnife.bind(this, itemView);
            this.footerView = itemView;
        }

        TextView tvViewAllFooterView;
    }

    /**
     * Holds one article card. ButterKnife.bind fills its package-private view fields, and its
     * click methods map the holder's current adapter position back to an article.
     */
    class MostReadViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        RelativeLayout rlArticleMainView;
        ImageButton ibArticleDownload;
        TextView tvArticleTitle;
        TextView tvArticleJournalName;
        TextView tvAuthors;
        ProgressBar pbArticleDownload;
        TextView tvArticlePageNo;
        TextView tvIssueDisplayDate;
        TextView tvAipOnlineDate;
        TextView tvAccessType;
        ImageButton ibArticleDelete;

        ImageButton ibArticleBookmark;
        LinearLayout llArticlesVideo;
        TextView tvArticleVideoCount;
        LinearLayout llArticlesAudio;
        TextView tvArticleAudioCount;
        LinearLayout llArticlesNotes;
        TextView tvArticleNotesCount;
        ImageButton ivAuthorsExpandCollapse;
        ExpandableTextView eTvAuthors;

        MostReadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mView = itemView;
        }

        /**
         * getAdapterPosition returns -1 when the holder is not tied to a position, for example
         * during removal. The check prevents an index error on the list.
         */
        void onArticleClick(View view) {
            if (mIMostReadItemInteractionListener != null && getAdapterPosition() != -1) {
                mIMostReadItemInteractionListener.onArticleSelected(getAdapterPosition(), view, mArticlesList.get(getAdapterPosition()));
            }
        }

        void onArticleDownloadClick(View view) {
            if (mIMostReadItemInteractionListener != null && getAdapterPosition() != -1) {
                mIMostReadItemInteractionListener.onArticleDownloadRequested(mArticlesList.get(getAdapterPosition()));
            }
        }

        /**
         * Needs no listener: the bookmark toggle is handled inside the adapter.
         */
        void onArticleBookmarkClick(View view) {
            if (getAdapterPosition() != -1) {
                handleArticleBookmark(view.getContext(), ibArticleBookmark, mArticlesList.get(getAdapterPosition()), view, getAdapterPosition());
            }
        }

        /**
         * Passes the position with the article so the receiver can update that row.
         */
        void onArticleDeleteClick(View view) {
            if (mIMostReadItemInteractionListener != null && getAdapterPosition() != -1) {
                mIMostReadItemInteractionListener.onArticleDeleteRequested(mArticlesList.get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
