/*
 * Binds a latest-issue preview into a RecyclerView as an issue header at position 0, one card per
 * article at positions 1..n, and a "view all" footer after the last article. Adapter position p
 * maps to article index p - 1, which every bind and click handler follows. Header content comes
 * from the IssueInfo set by setIssueInfo or updateIssueInfo. Article rows draw the download,
 * bookmark and notes state held on the ArticleInfo objects in the list. The public update methods
 * change those objects and then call notify methods so onBindViewHolder redraws them. Clicks are
 * forwarded to the ILatestIssueItemInteractionListener, except article bookmark toggles, which the
 * adapter persists and displays itself.
 */
package com.valronor.stmj.jat.newsstand.yajkd.latestissue.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.latestissue.callback.ILatestIssueItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.CircleProgressBar;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Row layout depends on whether issue info is set: with it, the rows are header, articles, then
 * footer; without it, the header row binds no data and no footer row is counted.
 */
public class LatestIssuePreviewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder to choose the
     * layout and holder class.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Kept by reference, so changes the adapter makes to the ArticleInfo objects (download status,
     * bookmark flag, notes count) are also visible to whoever supplied the list, and changes the
     * caller makes show after the next notify.
     */
    private List<ArticleInfo> mArticlesList = new ArrayList<>();
    /**
     * Stays null until setIssueInfo or updateIssueInfo is called; while null, header binding
     * returns early and getItemCount leaves out the footer row.
     */
    private IssueInfo mIssueInfo = null;
    /**
     * Set from outside and shown in the footer and header texts; it is not derived from the list
     * size, so it can exceed the number of preview articles.
     */
    private int totalIssueArticles = 0;

    /**
     * May be null; every forwarding click handler checks it before calling.
     */
    private ILatestIssueItemInteractionListener mILatestIssueItemInteractionListener;
    /**
     * Its accent colour string is parsed with Color.parseColor on each bind; a string that
     * Color.parseColor cannot parse throws IllegalArgumentException.
     */
    private ThemeModel mThemeModel;

    /**
     * Constructor for creating instance of recycler view adapter for recent
     * issues preview
     */
    public LatestIssuePreviewRecyclerAdapter(List<ArticleInfo> articlesList,
                                             ILatestIssueItemInteractionListener listener, ThemeModel themeModel) {
        // No notify is issued here; the first layout pass reads the list directly.
        mArticlesList = articlesList;
        this.mILatestIssueItemInteractionListener = listener;
        this.mThemeModel = themeModel;
    }

    /**
     * Display view designs based on issue download states
     */
    private void displayIssueViewOnDownloadStatus(HeaderViewHolder headerViewHolder) {
        // Without issue info there is no status to show, so the download section keeps whatever a
        // recycled header last displayed.
        if (getIssueInfo() == null) {
            return;
        }
        IssueInfo issueInfo = getIssueInfo();
        Context context = headerViewHolder.issueHeaderView.getContext();
        // Queued and downloading issues share one layout: the circular progress and cancel icon
        // are shown, and the download and delete icons are hidden.
        switch (issueInfo.getDownloadStatus()) {
            case DownloadConstants.DOWNLOADING:
            case DownloadConstants.DOWNLOAD_QUEUE:

                // With nothing downloaded yet, progress is set directly to 0 with no animation.
                if (issueInfo.getTotalDownloadArticle() == 0) {
                    headerViewHolder.pbIssueDownloading.setProgress(0);
                } else {
                    // The percentage uses the issue's own article count, and Math.max keeps a zero
                    // count from dividing by zero; e.g. 15 downloaded of 60 gives 1500 / 60 = 25.
                    int progress = (issueInfo.getTotalDownloadArticle() * 100) / Math.max(1, issueInfo.getTotalArticleCount());
                    headerViewHolder.pbIssueDownloading.setProgressWithAnimation(progress);
                }
                // The text shows the downloaded count against the adapter's totalIssueArticles,
                // not the count used for the percentage.
                headerViewHolder.tvArticlesDownloadDetails
                        .setText(context.getString(R.string.text_articles_downloading_state,
                                issueInfo.getTotalDownloadArticle(), getTotalIssueArticles()));
                headerViewHolder.tvArticlesDownloadedFileSize
                        .setText(context.getString(R.string.text_articles_downloaded_file_size,
                                issueInfo.getTotalSize()));
                headerViewHolder.tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                //set icons visibility
                headerViewHolder.ivDownloadIssue.setVisibility(View.GONE);
                headerViewHolder.cvDeleteIssue.setVisibility(View.GONE);
                headerViewHolder.ivDeleteIssue.setVisibility(View.GONE);
                headerViewHolder.pbIssueDownloading.setVisibility(View.VISIBLE);
                headerViewHolder.ivCancelIssueDownload.setVisibility(View.VISIBLE);

                break;

            // A finished issue resets the progress ring and offers delete instead of download or
            // cancel.
            case DownloadConstants.DOWNLOADED:
                headerViewHolder.pbIssueDownloading.setProgress(0);
                headerViewHolder.tvArticlesDownloadDetails
                        .setText(context.getString(R.string.text_articles_downloaded_state,
                                getTotalIssueArticles()));
                headerViewHolder.tvArticlesDownloadedFileSize.setText(
                        context.getString(R.string.text_articles_downloaded_file_size,
                                issueInfo.getTotalSize()));
                headerViewHolder.tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                //set icons visibility
                headerViewHolder.ivDownloadIssue.setVisibility(View.GONE);
                headerViewHolder.cvDeleteIssue.setVisibility(View.VISIBLE);
                headerViewHolder.ivDeleteIssue.setVisibility(View.VISIBLE);
                headerViewHolder.pbIssueDownloading.setVisibility(View.GONE);
                headerViewHolder.ivCancelIssueDownload.setVisibility(View.GONE);

                break;

            // Reached by any status other than queued, downloading or downloaded.
            default:
                headerViewHolder.tvArticlesDownloadDetails
                        .setText(context.getString(R.string.text_articles_download_state,
                                issueInfo.getTotalDownloadArticle(), Math.max(1, getTotalIssueArticles())));
                headerViewHolder.tvArticlesDownloadedFileSize
                        .setText(context.getString(R.string.text_articles_downloaded_file_size,
                                issueInfo.getTotalSize()));
                // Download icon,Clear icon
                headerViewHolder.ivDownloadIssue.setVisibility(View.VISIBLE);
                headerViewHolder.ivCancelIssueDownload.setVisibility(View.GONE);
                headerViewHolder.pbIssueDownloading.setVisibility(View.GONE);
                headerViewHolder.tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                // Delete appears only after a partial download, e.g. 3 of 20 articles already
                // saved, and is hidden when none are.
                headerViewHolder.ivDeleteIssue
                        .setVisibility(issueInfo.getTotalDownloadArticle() > 0 ? View.VISIBLE : View.GONE);
                headerViewHolder.cvDeleteIssue
                        .setVisibility(issueInfo.getTotalDownloadArticle() > 0 ? View.VISIBLE : View.GONE);
                break;
        }
    }

    /**
     * Return position of the issue article
     *
     * @param articleInfoId Article id
     */
    private int getArticlePosition(String articleInfoId) {
        // A probe ArticleInfo built from the id is located with indexOf, which relies on
        // ArticleInfo.equals; the result is a list index (adapter position minus one), or -1 when
        // the list is empty or nothing matches.
        ArticleInfo info = new ArticleInfo(articleInfoId);
        return getArticlesList().isEmpty() ? -1 : getArticlesList().indexOf(info);
    }

    /**
     * Returns article info used in the adapter. Used to get article at specific
     * position
     *
     * @param position : position of the article in the adapter
     * @return {@link ArticleInfo}
     */
    private ArticleInfo getItem(int position) {
        // Callers pass adapter position minus one to skip the header; a holder no longer in the
        // adapter reports position -1, which becomes -2 here and yields null.
        if (position >= 0 && position <= mArticlesList.size()) {
            return mArticlesList.get(position);
        }
        return null;
    }

    /**
     * Flips the article's bookmark: persists the new state through ArticleHelper, updates the
     * in-memory article, sends analytics, shows a confirmation dialog, adjusts the issue's
     * bookmark count and rebinds everything.
     */
    private void handleArticleBookmark(Context context, ImageButton ibBookmark, ArticleInfo articleInfo, View view, int position) {
        // Holds the state from before the click; the new state is its negation throughout the
        // method.
        final boolean isBookMarked = articleInfo.isArticleBookmarked();

        // Update bookmark status
        new ArticleHelper().updateArticleBookmarkStatus(context, !isBookMarked, articleInfo.getArticleInfoId());

        // Update in list
        articleInfo.setArticleBookmarked(!isBookMarked);
        // Requires issue info to be set, otherwise these calls throw NullPointerException; volume
        // and issue number are copied onto the article before it is passed to analytics.
        articleInfo.setIssueVol(getIssueInfo().getVol());
        articleInfo.setIssueNo(getIssueInfo().getIssueNo());
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        CustomDialog customDialog;
        // Adding and removing differ only in the analytics event and in the integer resource that
        // selects the dialog variant.
        if (!isBookMarked) {
            analyticsManager.tagAddToReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_ADD), false, view, mThemeModel);
        } else {
            analyticsManager.tagRemoveFromReadingList(context, articleInfo);
            customDialog = new CustomDialog(context, context.getResources().getInteger(R.integer.READING_LIST_REMOVE), false, view, mThemeModel);
        }
        customDialog.showDialog(5, null, null);

        ibBookmark.setImageResource(isBookMarked ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
        DrawableCompat.setTint(ibBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));

        ibBookmark.setContentDescription(context.getString(isBookMarked ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));

        // update Bookmark count of single Issue
        int bookmarkCount = updateBookmarkCount(!isBookMarked);
        getIssueInfo().setBookmarkCount(bookmarkCount);

        // A full rebind redraws both the header count and the article row.
        notifyDataSetChanged();
    }

    /**
     * Returns if the FREE labels displayed or not.
     *
     * @return true if the issue is free and not open access
     */
    private boolean isDisplayFreeLabel() {
        // Free applies only to issues that are not open access; a missing journal or issue OA
        // record is passed to OaUtils as identifier 0.
        return ((getIssueInfo() != null)
                && getIssueInfo().isFree() && (!OaUtils.isOpenAccessIssue(getIssueInfo().getJournalOaInfo() == null ? 0 : getIssueInfo().getJournalOaInfo().getOaIdentifier(), getIssueInfo().getIssueOaInfo() == null ? 0 : getIssueInfo().getIssueOaInfo().getOaIdentifier())));
    }

    /**
     * Return true if position is footer position
     *
     * @param position : position to check
     * @return true if it is footer position
     */
    private boolean isPositionFooter(int position) {
        // With 10 articles the header is 0, articles are 1 to 10 and the footer is 11; this
        // position is only reached when getItemCount counts a footer, that is, when issue info is
        // set.
        return position == (getArticlesList().size() + 1);
    }

    /**
     * Return true if position is header position
     *
     * @param position : position to check
     * @return true if it is header position
     */
    private boolean isPositionHeader(int position) {
        // The header always takes position 0, whether or not issue info is set.
        return position == 0;
    }

    /**
     * Called from the author ExpandableTextView listener only when the list expands, so collapsing
     * sends no event.
     */
    private void sendAnalyticsForAuthorExpandCollapse(Context context, ArticleInfo articleInfo) {
        AnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        analyticsManager.tagArticleAuthorExpandCollapse(context, articleInfo);
    }

    /**
     * Sets the open-access label and the per-article download controls. The article's OAInfo must
     * be non-null because its identifier is read directly.
     */
    private void setArticleOaDetailsAndDownloadStatus(LatestIssuePreviewViewItemHolder holder, ArticleInfo articleInfo) {

        OAInfo oaInfo = articleInfo.getOaInfo();
        boolean isDisplayOA = articleInfo.isOAVisible();

        // A missing issue or journal OA record is treated as identifier 0 when passed to OaUtils.
        int issueOAIdentifier = 0;
        if (getIssueInfo() != null && getIssueInfo().getIssueOaInfo() != null) {
            issueOAIdentifier = getIssueInfo().getIssueOaInfo().getOaIdentifier();
        }

        int journalOAIdentifier = 0;
        if (getIssueInfo() != null && getIssueInfo().getJournalOaInfo() != null) {
            journalOAIdentifier = getIssueInfo().getJournalOaInfo().getOaIdentifier();
        }
        if (!OaUtils.isIssueOpenAccessOrOpenArchiveOrOpenAccessFundedBy(issueOAIdentifier)
                && OaUtils.isOpenAccessIndividualArticle(journalOAIdentifier, issueOAIdentifier, oaInfo.getOaIdentifier())) {
            holder.tvAccessType.setVisibility(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? View.VISIBLE : View.GONE);
            holder.tvAccessType.setText(!StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? "" : oaInfo.getOaStatusDisplay());
        } else if (OaUtils.isIssueOpenArchive(issueOAIdentifier) && OaUtils.isArticleOaIdentifierOpenAccess(oaInfo.getOaIdentifier())) {
            holder.tvAccessType.setVisibility(View.VISIBLE);
            holder.tvAccessType.setText(!StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? "" : oaInfo.getOaStatusDisplay());
        } else {
            holder.tvAccessType.setVisibility(View.GONE);
        }

        // The visibility left here is what onBindViewHolder checks later to decide whether the OA
        // text joins the row's content description.
        holder.tvAccessType.setVisibility(isDisplayOA ? View.VISIBLE : View.GONE);
        holder.tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay()) ? oaInfo.getOaStatusDisplay() : "");

        // Queued and downloading share the spinner; downloaded shows delete; any other status
        // shows the download button.
        switch (articleInfo.getDownloadStatus()) {
            case DownloadConstants.DOWNLOADING:
            case DownloadConstants.DOWNLOAD_QUEUE:
                holder.ibArticleDelete.setVisibility(View.GONE);
                holder.ibArticleDownload.setVisibility(View.GONE);
                holder.pbArticleDownload.setVisibility(View.VISIBLE);
                break;

            case DownloadConstants.DOWNLOADED:
                holder.ibArticleDelete.setVisibility(View.VISIBLE);
                holder.ibArticleDownload.setVisibility(View.GONE);
                holder.pbArticleDownload.setVisibility(View.GONE);
                break;

            default:
                holder.ibArticleDownload.setVisibility(View.VISIBLE);
                holder.ibArticleDelete.setVisibility(View.GONE);
                holder.pbArticleDownload.setVisibility(View.GONE);
                // The drawable is mutated before tinting so that the tint does not change the
                // drawable shared with other rows.
                Drawable drawable = holder.ibArticleDownload.getDrawable().mutate();
                DrawableCompat.setTint(drawable, Color.parseColor(mThemeModel.getColorAccent()));
        }
    }

    /**
     * Set up data for header view
     */
    private void setUpIssueHeaderData(HeaderViewHolder headerView) {

        // Header binding needs issue info; without it the header views keep their previous
        // content.
        if (getIssueInfo() == null) {
            return;
        }
        Context context = headerView.issueHeaderView.getContext();
        // Set issue cover image
        if (headerView.ivIssueCover.getDrawable() == null) {
            UIUtils.setIssueCoverImage(context.getApplicationContext(),
                    headerView.ivIssueCover, getIssueInfo().getJournalIssn(), getIssueInfo().getCoverImage());
        }
        headerView.tvIssueDate.setText(getIssueInfo().getDisplayDate());
        headerView.tvIssueDetail.setText(getIssueInfo().getIssueLabelDisplay());

        headerView.tvIssueType.setText(context.getString(R.string.text_tab_latest_issue));

        // A blank title hides the description line instead of showing empty space.
        if (StringUtils.isBlank(getIssueInfo().getTitle())) {
            headerView.tvIssueDesc.setVisibility(View.GONE);
        } else {
            headerView.tvIssueDesc.setVisibility(View.VISIBLE);
            headerView.tvIssueDesc.setText(getIssueInfo().getTitle());
        }
        // The OA status label and the sponsor line each depend on their own text being present in
        // the issue OA record.
        if (getIssueInfo().getIssueOaInfo() != null && !StringUtils.isBlank(getIssueInfo().getIssueOaInfo().getOaStatusDisplay())) {
            headerView.tvIssueOaLabel.setVisibility(View.VISIBLE);
            headerView.tvIssueOaLabel.setText(getIssueInfo().getIssueOaInfo().getOaStatusDisplay());
        } else {
            headerView.tvIssueOaLabel.setVisibility(View.GONE);
        }

        if (getIssueInfo().getIssueOaInfo() != null && !StringUtils.isBlank(getIssueInfo().getIssueOaInfo().getOaDisplaySponsorName())) {
            headerView.tvIssueFundedBy.setVisibility(View.VISIBLE);
            headerView.tvIssueFundedBy.setText(getIssueInfo().getIssueOaInfo().getOaDisplaySponsorName());
        } else {
            headerView.tvIssueFundedBy.setVisibility(View.GONE);
        }

        // The "OA since" date needs both the issue and the journal OA records, and OaUtils decides
        // from both identifiers.
        if ((getIssueInfo().getIssueOaInfo() != null) && (getIssueInfo().getJournalOaInfo() != null) && OaUtils.isDisplayOaSinceDate(getIssueInfo().getJournalOaInfo().getOaIdentifier(), getIssueInfo().getIssueOaInfo().getOaIdentifier())) {
            headerView.tvIssueOaSince.setVisibility(View.VISIBLE);
            headerView.tvIssueOaSince.setText(getIssueInfo().getIssueOaInfo().getOaSinceDate());
        } else {
            headerView.tvIssueOaSince.setVisibility(View.GONE);
        }

        //update free badge status
        headerView.ivFreeBadge.setVisibility(isDisplayFreeLabel() ? View.VISIBLE : View.GONE);
        // Bookmark count
        headerView.tvBookmark.setText(String.valueOf(getIssueInfo().getBookmarkCount()));
        // A count below 1 shows grey text and a grey icon; this overrides the accent tint applied
        // just before by setupIssueViewsBasedOnJournalTheme.
        if (getIssueInfo().getBookmarkCount() < 1) {
            headerView.tvBookmark.setTextColor(Color.LTGRAY); //To change color of text
            DrawableCompat.setTint(headerView.ivBookmark.getDrawable().mutate(), Color.LTGRAY); //To change color of icon
        } else {
            headerView.tvBookmark.setTextColor(Color.parseColor(mThemeModel.getColorAccent())); //To change color of text
            DrawableCompat.setTint(headerView.ivBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent())); //To change color of icon
        }
        // Notes count
        headerView.tvNotes.setText(String.valueOf(getIssueInfo().getTotalNotes()));
        if (getIssueInfo().getTotalNotes() < 1) {
            headerView.tvNotes.setTextColor(Color.LTGRAY);
            DrawableCompat.setTint(headerView.ivNotes.getDrawable().mutate(), Color.LTGRAY);
        } else {
            headerView.tvNotes.setTextColor(Color.parseColor(mThemeModel.getColorAccent())); //To change color of text
            DrawableCompat.setTint(headerView.ivNotes.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        }

        // set issue new badge status
        headerView.ivNewIssueBadge.setVisibility(getIssueInfo().isNewIssue() && !getIssueInfo().isIssueRead() ? View.VISIBLE : View.GONE);

        // Runs last, so the download section reflects the issue status as of this bind.
        displayIssueViewOnDownloadStatus(headerView);
    }

    /**
     * Setup views based on journal theme
     */
    private void setupIssueViewsBasedOnJournalTheme(HeaderViewHolder headerViewHolder) {
        headerViewHolder.pbIssueDownloading.setColor(Color.parseColor(mThemeModel.getColorAccent()));
        headerViewHolder.tvArticlesDownloadDetails.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        headerViewHolder.tvIssueType.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTintList(headerViewHolder.ivBookmark.getDrawable().mutate(), ColorStateList.valueOf(Color.parseColor(mThemeModel.getColorAccent())));
        DrawableCompat.setTintList(headerViewHolder.ivNotes.getDrawable().mutate(), ColorStateList.valueOf(Color.parseColor(mThemeModel.getColorAccent())));
        DrawableCompat.setTint(headerViewHolder.ivDownloadIssue.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(headerViewHolder.ivDeleteIssue.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(headerViewHolder.ivCancelIssueDownload.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * setup views based on journal theme
     */
    private void setupViewsBasedOnJournalTheme(LatestIssuePreviewViewItemHolder viewItemHolder) {

        viewItemHolder.tvArticleTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        // The indeterminate spinner has no tint call here, so a MULTIPLY colour filter recolours
        // its drawable instead.
        viewItemHolder.pbArticleDownload.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        DrawableCompat.setTint(viewItemHolder.ibArticleDownload.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(viewItemHolder.ibArticleDelete.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(viewItemHolder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        DrawableCompat.setTint(viewItemHolder.ivAuthorsExpandCollapse.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
    }

    /**
     * Update relevant views and articles for issue download CANCEL Or DEFAULT.
     */
    private void updateIssueArticlesOnIssueCancelOrForDefault() {
        if (getArticlesList().isEmpty()) {
            return;
        }
        int articlePosition;
        // Reset download status of articles not yet downloaded
        for (ArticleInfo currentArticle : getArticlesList()) {
            if (currentArticle.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                continue;
            }

            currentArticle.setDownloadStatus(0);
            // Each article that is reset and found in the list triggers a full
            // notifyDataSetChanged.
            articlePosition = getArticlePosition(currentArticle.getArticleInfoId());
            // Notify to change their status
            if (!getArticlesList().isEmpty() && articlePosition != -1) {
                notifyDataSetChanged();
            }
        }
    }

    public List<ArticleInfo> getArticlesList() {
        return this.mArticlesList;
    }

    public IssueInfo getIssueInfo() {
        return mIssueInfo;
    }

    /**
     * Total number of recyclerview
     *
     * @return 0 if there are no articles, otherwise number of articles plus
     * one row without issue info or two rows with issue info
     */
    @Override
    public int getItemCount() {
        // E.g. 5 articles with issue info give 7 rows (header, 5 articles, footer), 5 without it
        // give 6 (header and 5 articles), and an empty or null list gives 0 rows, so the header is
        // not shown either.
        return (mArticlesList != null) && !mArticlesList.isEmpty() ?
                ((getIssueInfo() == null) ?
                        mArticlesList.size() + 1 : mArticlesList.size() + 2) : 0;
    }

    /**
     * View type for recycler view position
     *
     * @param position : current entry position
     * @return view type [Header/Item/Footer]
     */
    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so position 0 is a header even when the list is short.
        if (isPositionHeader(position)) {
            return TYPE_HEADER;
        }

        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public int getTotalIssueArticles() {
        return totalIssueArticles;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class created for the view type at this position.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer text combines the "view all" label with totalIssueArticles through one
            // format resource.
            footerViewHolder.tvViewAllFooterView
                    .setText(footerViewHolder.itemView
                            .getResources().getString(R.string.text_header_total_article_count_with_section_name, footerViewHolder.itemView
                                    .getResources().getString(R.string.text_view_all), getTotalIssueArticles()));
            footerViewHolder.tvViewAllFooterView.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

            // Set click listener for view all footer view
            footerViewHolder.footerView.setOnClickListener(footerView -> {
                if (mILatestIssueItemInteractionListener != null) {
                    this.mILatestIssueItemInteractionListener.onViewAllFooterItemClick(footerView);
                }
            });

        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Theme tint runs before the data bind so that the data's count-based colours win.
            setupIssueViewsBasedOnJournalTheme(headerViewHolder);
            setUpIssueHeaderData(headerViewHolder);
        } else if (holder instanceof LatestIssuePreviewViewItemHolder) {
            LatestIssuePreviewViewItemHolder sectionArticlesViewHolder =
                    (LatestIssuePreviewViewItemHolder) holder;
            setupViewsBasedOnJournalTheme(sectionArticlesViewHolder);
            int videoCount = 0, audioCount = 0, notesCount;
            final Context context = sectionArticlesViewHolder.itemView.getContext();

            // The header takes position 0, so article index is position minus one.
            final ArticleInfo articleInfo = getItem(position - 1);
            if (articleInfo == null) {
                return;
            }

            sectionArticlesViewHolder.tvArticleTitle.setText(AppUtils.fromHtml(articleInfo.getTitle()));
            // The expanded state is read from the article, so a recycled row reopens in that
            // article's own state.
            sectionArticlesViewHolder.eTvAuthors.setText(articleInfo.getAuthors(), articleInfo.isAuthorExpanded(), Color.parseColor(mThemeModel.getColorAccent()));
            // A new listener replaces the old one on each bind, capturing this row's article for
            // the analytics call.
            sectionArticlesViewHolder.eTvAuthors.setExpandCollapseListener(new ExpandableTextView.ExpandCollapseListener() {
                @Override
                public void onStatusChanged(View v, boolean isExpanded, boolean animated) {
                    if (isExpanded) {
                        sendAnalyticsForAuthorExpandCollapse(context, articleInfo);
                    }
                }
            });
            // Runs before the content description is built below, which reads the access label's
            // visibility set here.
            setArticleOaDetailsAndDownloadStatus(sectionArticlesViewHolder, articleInfo);

            // Blank counts become "0"; a non-numeric count makes Integer.parseInt throw
            // NumberFormatException.
            videoCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getVideoCount()) ?
                    "0" : articleInfo.getVideoCount());
            sectionArticlesViewHolder.llArticlesVideo.setVisibility(View.VISIBLE);
            sectionArticlesViewHolder.tvArticleVideoCount.setText(String.valueOf(videoCount));
            // Exactly 1 picks the singular accessibility string; 0 and more than 1 pick the plural
            // one.
            sectionArticlesViewHolder.llArticlesVideo.setContentDescription(videoCount == 1 ? context.getString(R.string.accessibility_article_cell_video, videoCount) :
                    context.getString(R.string.accessibility_article_cell_videos, videoCount));

            audioCount = Integer.parseInt(StringUtils.isBlank(articleInfo.getAudioCount()) ?
                    "0" : articleInfo.getAudioCount());
            sectionArticlesViewHolder.llArticlesAudio.setVisibility(View.VISIBLE);
            sectionArticlesViewHolder.tvArticleAudioCount.setText(String.valueOf(audioCount));

            sectionArticlesViewHolder.llArticlesAudio.setContentDescription(audioCount == 1 ? context.getString(R.string.accessibility_article_cell_audio, audioCount) :
                    context.getString(R.string.accessibility_article_cell_audios, audioCount));

            notesCount = articleInfo.getNotesCount() == 0 ? 0 : articleInfo.getNotesCount();
            sectionArticlesViewHolder.llArticlesNotes.setVisibility(View.VISIBLE);
            sectionArticlesViewHolder.tvArticleNotesCount.setText(String.valueOf(notesCount));


            sectionArticlesViewHolder.llArticlesNotes.setContentDescription(notesCount == 1 ? context.getString(R.string.accessibility_article_cell_note, notesCount) :
                    context.getString(R.string.accessibility_article_cell_notes, notesCount));

            // The final visibility is decided here: a zero count hides its icon group, e.g.
            // videoCount 0 hides the video group while audioCount 2 keeps audio visible.
            sectionArticlesViewHolder.llArticlesVideo.setVisibility((videoCount == 0) ? View.GONE : View.VISIBLE);
            sectionArticlesViewHolder.llArticlesAudio.setVisibility((audioCount == 0) ? View.GONE : View.VISIBLE);
            sectionArticlesViewHolder.llArticlesNotes.setVisibility((notesCount == 0) ? View.GONE : View.VISIBLE);

            sectionArticlesViewHolder.ibArticleBookmark.setImageResource(articleInfo.isArticleBookmarked() ? R.drawable.ic_action_bookmarked_24dp : R.drawable.ic_action_bookmarks_24dp);
            sectionArticlesViewHolder.ibArticleBookmark.setContentDescription(context.getString(articleInfo.isArticleBookmarked() ? R.string.text_remove_from_reading_list : R.string.text_add_to_reading_list));
            DrawableCompat.setTint(sectionArticlesViewHolder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
            DrawableCompat.setTint(sectionArticlesViewHolder.ibArticleBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
            sectionArticlesViewHolder.ibArticleDelete.setContentDescription(holder.itemView.getContext().getString(R.string.accessibility_delete_article));
            String PagePrefix = "Pg. ";
            String AuthorPrefix = ", Authors ";
            String pageLabel = "";
            String authorTxt = "";
            String OALabel = "";
            // Cleared first because holders are recycled and may still carry the previous
            // article's description.
            sectionArticlesViewHolder.mView.setContentDescription(null);

            // A spoken row description is built only when both page range and authors are present;
            // otherwise it stays null.
            if (StringUtils.isNotBlank(articleInfo.getPageRange()) && StringUtils.isNotBlank(articleInfo.getAuthors())) {
                String pageRange = articleInfo.getPageRange().toLowerCase(Locale.ENGLISH);
                // Page ranges containing "e" after lowercasing get no "Pages" prefix, e.g. "e123"
                // gives ", " plus the AppUtils form, while "45-52" gives ", Pages " plus it.
                if (pageRange.contains("e")) {
                    pageLabel = ", " + AppUtils.getFineIssueDetail(pageRange);
                } else {
                    pageLabel = ", Pages " + AppUtils.getFineIssueDetail(articleInfo.getPageRange());
                }
                if (StringUtils.isNotBlank(articleInfo.getAuthors())) {
                    authorTxt = AuthorPrefix + articleInfo.getAuthors();
                }

                if (sectionArticlesViewHolder.tvAccessType.getVisibility() == View.VISIBLE) {
                    OALabel = ", " + articleInfo.getOaInfo().getOaStatusDisplay();
                }
                // Assembled as OA label, " Article, ", title, author text, then page label; the OA
                // label is empty when the access label is hidden.
                sectionArticlesViewHolder.mView.setContentDescription(OALabel + " Article, " + articleInfo.getTitle() + (authorTxt + pageLabel));
            }
            sectionArticlesViewHolder.tvArticlePageNo.setVisibility(StringUtils.isNotBlank(articleInfo.getPageRange()) ? View.VISIBLE : View.GONE);
            if (StringUtils.isNotBlank(articleInfo.getPageRange())) {
                // The prefix is chosen only by trimmed length: "7" shows "Pg. 7" and "12-19" shows
                // "Pgs. 12-19".
                PagePrefix = articleInfo.getPageRange().trim().length() > 1 ? "Pgs. " : "Pg. ";
                sectionArticlesViewHolder.tvArticlePageNo.setText(String.format("%s%s", PagePrefix, articleInfo.getPageRange()));
                if (StringUtils.isBlank(sectionArticlesViewHolder.mView.getContentDescription())) {
                    sectionArticlesViewHolder.tvArticlePageNo.setContentDescription(pageLabel);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_issue_detail_view, parent, false);
                viewHolder = new HeaderViewHolder(headerView);
                break;
            case TYPE_ITEM:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_article_card, parent, false);
                viewHolder = new LatestIssuePreviewViewItemHolder(view);
                break;
            case TYPE_FOOTER:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_footer_articles_list, parent, false);
                viewHolder = new FooterViewHolder(footerView);
                break;
        }
        return viewHolder;
    }

    /**
     * Set the latest issue info
     *
     * @param issueInfo : latest issue info
     */
    public void setIssueInfo(IssueInfo issueInfo) {
        // Issues no notify although the row count and header depend on this value; updateIssueInfo
        // is the variant that notifies.
        this.mIssueInfo = issueInfo;
    }

    /**
     * Issues no notify; the new total shows on the next bind of the footer or header.
     */
    public void setTotalIssueArticles(int totalIssueArticles) {
        this.totalIssueArticles = totalIssueArticles;
    }

    /**
     * Replaces the list reference and rebinds every row, including header and footer.
     */
    public void swapAdapter(List<ArticleInfo> articlesList) {
        mArticlesList = articlesList;
        notifyDataSetChanged();
    }

    /**
     * Update download state of all articles that are neither bookmarked nor
     * have notes.
     */
    public void updateAllArticleDownloadStatus(int downloadStatus) {
        if (getArticlesList().isEmpty()) {
            return;
        }
        for (ArticleInfo currentItem : getArticlesList()) {
            if (currentItem.isArticleBookmarked() || currentItem.isNoteAdded()) {
                continue;
            }
            currentItem.setDownloadStatus(downloadStatus);
            currentItem.setArticleDownloaded(downloadStatus == DownloadConstants.DOWNLOADED);
        }
        notifyDataSetChanged();
    }

    /**
     * Update single article download state
     *
     * @param currentArticle : article to update
     * @param downloadStatus : article download state [Int]
     * @param position       : position of the article (not used)
     */
    public void updateArticleDownloadStatus(ArticleInfo currentArticle,
                                            int downloadStatus,
                                            int position) {
        currentArticle.setDownloadStatus(downloadStatus);
        notifyDataSetChanged();
    }

    /**
     * Update single article download state
     *
     * @param articleInfoId  : id of the article
     * @param downloadStatus : article download state [Int]
     */
    public void updateArticleDownloadStatus(String articleInfoId, int downloadStatus) {
        // Looks up the article by id; nothing happens when it is absent, and no notify is issued
        // when the status is unchanged, which avoids repeated rebinds for repeated progress
        // events.
        int position = getArticlePosition(articleInfoId);
        // If found, update download status of article
        if (!getArticlesList().isEmpty() && position != -1) {
            ArticleInfo currentArticle = getItem(position);
            if (currentArticle == null) {
                return;
            }
            if (currentArticle.getDownloadStatus() == downloadStatus) {
                return;
            }
            currentArticle.setDownloadStatus(downloadStatus);
            notifyDataSetChanged();
        }
    }

    /**
     * Update download state of each article in the given list
     *
     * @param articleInfoIds  : ids of the articles
     * @param downloadStatus : article download state [Int]
     */
    public void updateArticleDownloadStatusBasedOnList(List<String> articleInfoIds, int downloadStatus) {
        if (getArticlesList().isEmpty()) {
            return;
        }
        for (String articleInfoId : articleInfoIds) {
            updateArticleDownloadStatus(articleInfoId, downloadStatus);
        }
    }

    /**
     * Update download status, notes count and bookmark status of articles
     * found in the given map
     *
     * @param databaseArticles : Articles info keyed by article id
     */
    public void updateArticleInfo(Map<String, ArticleInfo> databaseArticles) {
        for (ArticleInfo currentArticle : getArticlesList()) {
            if (!databaseArticles.containsKey(currentArticle.getArticleInfoId())) {
                continue;
            }
            ArticleInfo dbArticleInfo = databaseArticles.get(currentArticle.getArticleInfoId());
            if (dbArticleInfo == null) {
                continue;
            }
            currentArticle.setDownloadStatus(dbArticleInfo.getDownloadStatus());
            currentArticle.setNotesCount(dbArticleInfo.getNotesCount());
            currentArticle.setArticleBookmarked(dbArticleInfo.isArticleBookmarked());
        }
        notifyDataSetChanged();
    }

    /**
     * Adjusts and stores the issue's bookmark count and never goes below zero, e.g. removing at 0
     * stays 0; requires issue info to be set.
     */
    public int updateBookmarkCount(boolean isAdd) {
        int bookmarkCount = getIssueInfo().getBookmarkCount();
        if (isAdd) {
            bookmarkCount++;
        } else if (bookmarkCount != 0) {
            bookmarkCount--;
        }
        getIssueInfo().setBookmarkCount(bookmarkCount);
        return bookmarkCount;
    }

    /**
     * Notify for updated issue info
     */
    public void updateIssueInfo(IssueInfo issueInfo) {
        this.mIssueInfo = issueInfo;
        notifyItemChanged(0);
    }

    /**
     * Update local issue info reference with the given download status
     *
     * @param downloadStatus : issue download state
     */
    public void updateIssueInfoWithDownloadDetails(int downloadStatus) {
        if (getIssueInfo() != null) {
            getIssueInfo().setDownloadStatus(downloadStatus);
        }
    }

    /**
     * Update adapter with given issue info and, if requested, reset the
     * download state of articles not yet downloaded for download states
     * 0, 45 and 41
     */
    public void updateIssueInfoWithDownloadDetails(IssueInfo issueInfo,
                                                   boolean updateArticles) {
        // The issue is stored and all rows are rebound before any article reset.
        setIssueInfo(issueInfo);
        notifyDataSetChanged();
        // Articles are reset only when the caller asks and the issue status is 0, cancelled or
        // failed; the reset may notify again per article.
        if ((issueInfo.getDownloadStatus() == 0
                || issueInfo.getDownloadStatus() == DownloadConstants.DOWNLOAD_CANCEL
                || issueInfo.getDownloadStatus() == DownloadConstants.DOWNLOAD_FAILED) && updateArticles) {
            updateIssueArticlesOnIssueCancelOrForDefault();
        }
    }

    /**
     * Holds the footer; the root view kept in footerView receives the "view all" click listener
     * set in onBindViewHolder.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tvViewAllFooterView;
        private View footerView;

        FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.footerView = itemView;
        }
    }

    /**
     * Holds the header views; its click handlers forward to the listener, reading the adapter's
     * current issue info at click time.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlIssueMainView;
        ImageView ivIssueCover;
        TextView tvIssueDate;
        TextView tvIssueDetail;
        TextView tvIssueType;
        TextView tvIssueDesc;
        TextView tvIssueOaLabel;
        TextView tvIssueFundedBy;
        TextView tvIssueOaSince;
        ImageView ivFreeBadge;
        TextView tvBookmark;
        TextView tvNotes;
        ImageView ivNewIssueBadge;
        LinearLayout llBookmark;
        LinearLayout llNotes;
        ImageView ivBookmark;
        ImageView ivNotes;
        CardView cvBookmark;
        CardView cvNotes;
        CircleProgressBar pbIssueDownloading;
        TextView tvArticlesDownloadDetails;
        ImageView ivDownloadIssue;
        ImageView ivDeleteIssue;
        View cvDeleteIssue;
        ImageView ivCancelIssueDownload;
        RelativeLayout rlIssueImageContainer;
        TextView tvArticlesDownloadedFileSize;
        private View issueHeaderView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.issueHeaderView = itemView;
        }

        /**
         * On issue cancelled click
         *
         * @param view : view on which action performed
         */
        void onCancelIssueClick(View view) {
            if (mILatestIssueItemInteractionListener != null) {
                mILatestIssueItemInteractionListener.onIssueCancelButtonClick(view);
            }
        }

        /**
         * With no issue info or no notes, the click opens the full article list instead of the
         * notes view.
         */
        void onIssueNotesClick(View view) {
            if (mILatestIssueItemInteractionListener != null) {
                if (getIssueInfo() == null || getIssueInfo().getTotalNotes() < 1) {
                    mILatestIssueItemInteractionListener.onViewAllFooterItemClick(view);
                } else {
                    mILatestIssueItemInteractionListener.onIssueNotesButtonClick(view, getIssueInfo());
                }
            }
        }

        /**
         * On issue deleted click
         *
         * @param view : view on which action performed
         */
        void onDeleteIssueClick(View view) {
            if (mILatestIssueItemInteractionListener != null) {
                mILatestIssueItemInteractionListener.onIssueDeleteButtonClick(view);
            }
        }

        /**
         * On issue download click
         *
         * @param view : view on which action performed
         */
        void onDownloadIssueClick(View view) {
            if (mILatestIssueItemInteractionListener != null) {
                mILatestIssueItemInteractionListener.onIssueDownloadButtonClick(view);
            }
        }

        /**
         * With no issue info or a zero bookmark count, the click opens the full article list
         * instead of the bookmarks view.
         */
        void onIssueBookmarkClick(View view) {
            if (mILatestIssueItemInteractionListener != null) {
                if (getIssueInfo() == null || getIssueInfo().getBookmarkCount() < 1) {
                    mILatestIssueItemInteractionListener.onViewAllFooterItemClick(view);
                } else {
                    mILatestIssueItemInteractionListener.onIssueBookmarkButtonClick(view, getIssueInfo());
                }
            }
        }

        void onIssueImageClick(View view) {
            // The cover click is ignored until issue info is set, so the listener always receives
            // a non-null issue.
            if (mILatestIssueItemInteractionListener != null && getIssueInfo() != null) {
                mILatestIssueItemInteractionListener.onIssueCoverImageClick(view, getIssueInfo());
            }
        }
    }

    /**
     * Holds one article card; its click handlers turn the adapter position into an article index
     * by subtracting one for the header.
     */
    class LatestIssuePreviewViewItemHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlArticleMainView;

        ExpandableTextView eTvAuthors;

        TextView tvArticleTitle;
        TextView tvAuthors;

        TextView tvArticleJournalName;
        TextView tvArticlePageNo;
        LinearLayout llArticlesVideo;
        TextView tvArticleVideoCount;
        LinearLayout llArticlesAudio;
        TextView tvArticleAudioCount;
        LinearLayout llArticlesNotes;
        TextView tvArticleNotesCount;
        ImageButton ibArticleBookmark;
        ImageButton ibArticleDownload;
        ImageButton ibArticleDelete;
        ProgressBar pbArticleDownload;
        ImageButton ivAuthorsExpandCollapse;
        TextView tvAccessType;

        private View mView;

        LatestIssuePreviewViewItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mView = itemView;
        }

        /**
         * Bookmarking is handled inside the adapter, so it works even when no listener is set.
         */
        void onArticleBookmarkClick(View view) {
            ArticleInfo articleInfo = getItem(getAdapterPosition() - 1);
            if (articleInfo == null) {
                return;
            }
            handleArticleBookmark(view.getContext(), this.ibArticleBookmark, articleInfo, view, getAdapterPosition() - 1);
        }

        void onArticleDeleteClick(View view) {
            if (mILatestIssueItemInteractionListener != null) {
                ArticleInfo articleInfo = getItem(getAdapterPosition() - 1);
                if (articleInfo == null) {
                    return;
                }
                // The listener receives the list index (adapter position minus one), not the
                // adapter position.
                mILatestIssueItemInteractionListener.onArticleDeleteRequested(articleInfo, getAdapterPosition() - 1);
            }
        }

        void onArticleDownloadClick(View view) {
            if (mILatestIssueItemInteractionListener != null) {
                ArticleInfo articleInfo = getItem(getAdapterPosition() - 1);
                if (articleInfo == null) {
                    return;
                }
                mILatestIssueItemInteractionListener.onArticleDownloadRequested(articleInfo);
            }
        }

        void onArticleSelect(View view) {
            if (mILatestIssueItemInteractionListener != null) {
                ArticleInfo articleInfo = getItem(getAdapterPosition() - 1);
                if (articleInfo == null) {
                    return;
                }
                // The index passed is the article's list index, matching the one used for deletion
                // above.
                mILatestIssueItemInteractionListener.onArticleSelected(getAdapterPosition() - 1, view, articleInfo);
            }
        }
    }
}
