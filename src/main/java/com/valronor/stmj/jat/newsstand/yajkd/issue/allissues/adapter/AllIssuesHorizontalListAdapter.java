/*
 * Binds a list of IssueInfo records to issue cards in a RecyclerView and passes taps on each card
 * to an OnIssueItemInteractionListener, together with the row index, the adapter position and the
 * tapped item. Data arrives either as a whole list through setData or one item at a time through
 * updateItemAtPosition. Each bind first tints the card with the ThemeModel accent color, then sets
 * text, colors and visibility from the item, and last lays out the download controls for the
 * item's download status. The listener may be null, and in that case every tap handler does
 * nothing.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.callback.OnIssueItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.OaUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Uses a single view type, so every position gets an ItemViewHolder inflated from the issue card
 * layout, and onBindViewHolder can cast the holder without checking.
 */
public class AllIssuesHorizontalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnIssueItemInteractionListener mOnIssueItemInteractionListener;
    private List<IssueInfo> mIssueInfoList = new ArrayList<>();
    /**
     * Passed unchanged as the first argument of every listener callback, so the listener can tell
     * which row this adapter serves; it stays -1 until setRowIndex is called.
     */
    private int rowIndex = -1;
    /**
     * Its accent color string is parsed on every bind, so replacing it through setThemeModel takes
     * effect only when rows are bound again.
     */
    private ThemeModel mThemeModel = new ThemeModel();
    private boolean isForPreview = false;

    /**
     * Leaves the listener null and the list empty, so the adapter shows nothing and ignores taps
     * until the setters and setData are called.
     */
    public AllIssuesHorizontalListAdapter() {}

    public AllIssuesHorizontalListAdapter(ThemeModel themeModel, OnIssueItemInteractionListener onIssueItemInteractionListener, boolean isForPreview) {
        setThemeModel(themeModel);
        setForPreview(isForPreview);
        setOnIssueItemInteractionListener(onIssueItemInteractionListener);
    }

    /**
     * Every branch sets the visibility of the progress ring, the cancel, download and delete
     * icons, and the details text, because recycled holders still carry the previous item's state.
     */
    private void displayIssueViewOnDownloadStatus(ItemViewHolder holder, IssueInfo info) {
        Context context = holder.itemView.getContext();
        // 42/43: download in progress, 44: download completed
        switch (info.getDownloadStatus()) {
            case DownloadConstants.DOWNLOADING:
            case DownloadConstants.DOWNLOAD_QUEUE:
                // With no articles downloaded yet the ring is reset without animation. Otherwise
                // progress is a whole-number percentage: 7 of 20 articles gives 7*100/20 = 35, and
                // 1 of 3 truncates to 33. The divisor is clamped to at least 1, so a total of zero
                // cannot divide by zero.
                if (info.getTotalDownloadArticle() == 0) {
                    holder.pbIssueDownloading.setProgress(0);
                } else {
                    holder.pbIssueDownloading.setProgressWithAnimation(
                            (info.getTotalDownloadArticle() * 100) / Math.max(1, info.getTotalArticleCount()));
                }

                holder.tvArticlesDownloadDetails.setText(context.getString(
                        R.string.text_articles_downloading_state,
                        Integer.valueOf(info.getTotalDownloadArticle()),
                        Integer.valueOf(info.getTotalArticleCount())));

                holder.tvArticlesDownloadedFileSize.setText(context.getString(
                        R.string.text_articles_downloaded_file_size,
                        info.getTotalSize()));

                holder.tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                holder.ivDownloadIssue.setVisibility(View.GONE);
                holder.ivDeleteIssue.setVisibility(View.GONE);
                holder.pbIssueDownloading.setVisibility(View.VISIBLE);
                holder.ivCancelIssueDownload.setVisibility(View.VISIBLE);
                // Returns here so the downloaded and default layouts are never applied on top of
                // the in-progress layout.
                return;

            // In the downloaded state only the delete action is offered, and the details text
            // shows the full article count, not a downloaded-so-far count.
            case DownloadConstants.DOWNLOADED:
                // Set zero progress for non-visible case
                holder.pbIssueDownloading.setProgress(0);

                holder.tvArticlesDownloadDetails.setText(context.getString(
                        R.string.text_articles_downloaded_state,
                        Integer.valueOf(info.getTotalArticleCount())));

                holder.tvArticlesDownloadedFileSize.setText(context.getString(
                        R.string.text_articles_downloaded_file_size,
                        info.getTotalSize()));

                holder.tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                holder.ivDownloadIssue.setVisibility(View.GONE);
                holder.ivDeleteIssue.setVisibility(View.VISIBLE);
                holder.pbIssueDownloading.setVisibility(View.GONE);
                holder.ivCancelIssueDownload.setVisibility(View.GONE);
                return;

            // Any other status is treated as not downloaded. The download icon is shown, and the
            // delete icon is shown only when some articles are already on the device, so a partly
            // downloaded issue can still be cleared. The article total passed to the string is at
            // least 1.
            default:
                holder.tvArticlesDownloadDetails.setText(context.getString(
                        R.string.text_articles_download_state,
                        Integer.valueOf(info.getTotalDownloadArticle()),
                        Integer.valueOf(Math.max(1, info.getTotalArticleCount()))));

                holder.tvArticlesDownloadedFileSize.setText(context.getString(
                        R.string.text_articles_downloaded_file_size,
                        info.getTotalSize()));

                holder.ivDownloadIssue.setVisibility(View.VISIBLE);
                holder.ivCancelIssueDownload.setVisibility(View.GONE);
                holder.pbIssueDownloading.setVisibility(View.GONE);
                holder.tvArticlesDownloadDetails.setVisibility(View.VISIBLE);
                holder.ivDeleteIssue.setVisibility(info.getTotalDownloadArticle() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Matching uses List.indexOf, so it follows IssueInfo's equals rather than object identity,
     * and it returns -1 when nothing matches.
     */
    private int getIndexOfItem(IssueInfo issueInfo) {
        if (mIssueInfoList.isEmpty()) {
            return -1;
        }
        return mIssueInfoList.indexOf(issueInfo);
    }

    /**
     * Shows the free badge only for free issues that OaUtils does not treat as open access. A
     * missing journal or issue OA record is passed as identifier 0, so a null never reaches
     * OaUtils.
     */
    private boolean isDisplayFreeLabel(IssueInfo info) {
        return info.isFree()
                && !OaUtils.isOpenAccessIssue(info.getJournalOaInfo() == null ? 0 : info.getJournalOaInfo().getOaIdentifier(),
                info.getIssueOaInfo() == null ? 0 : info.getIssueOaInfo().getOaIdentifier());
    }

    private void loadIssueCoverImage(Context context, String imageUrl, String journalIssn, ImageView target) {
        UIUtils.setIssueCoverImage(context, target, journalIssn, imageUrl);
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the accent string cannot be parsed. Each
     * drawable is mutated before tinting so that other views sharing the same drawable resource
     * keep their own tint.
     */
    private void setupTheme(ItemViewHolder holder) {
        holder.tvIssueType.setTextColor(Color.parseColor(getThemeModel().getColorAccent()));
        DrawableCompat.setTint(holder.ivIssueBookmark.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));
        DrawableCompat.setTint(holder.ivIssueNotes.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));

        holder.pbIssueDownloading.setColor(Color.parseColor(getThemeModel().getColorAccent()));
        holder.tvArticlesDownloadDetails.setTextColor(Color.parseColor(getThemeModel().getColorAccent()));
        DrawableCompat.setTint(holder.ivDownloadIssue.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));
        DrawableCompat.setTint(holder.ivDeleteIssue.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));
        DrawableCompat.setTint(holder.ivCancelIssueDownload.getDrawable().mutate(), Color.parseColor(getThemeModel().getColorAccent()));
    }

    @Override
    public int getItemCount() {
        return mIssueInfoList.size();
    }

    public OnIssueItemInteractionListener getOnIssueItemInteractionListener() {
        return mOnIssueItemInteractionListener;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public boolean isForPreview() {
        return isForPreview;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        ItemViewHolder issueViewHolder = (ItemViewHolder) holder;

        // The item is looked up by the holder's current adapter position in the list last given to
        // setData or updated in place.
        IssueInfo issueInfo = mIssueInfoList.get(holder.getAdapterPosition());
        // The theme tint must run before the bookmark and notes tints below, because those
        // overwrite it with light gray when the count is below 1.
        setupTheme(issueViewHolder);
        issueViewHolder.tvIssueBookmark.setText(String.format("%s", String.valueOf(issueInfo.getBookmarkCount())));
        // A zero count is shown in light gray. Tapping that area then opens the issue itself (see
        // onBookmarkItemClick).
        if (issueInfo.getBookmarkCount() < 1) {
            issueViewHolder.tvIssueBookmark.setTextColor(Color.LTGRAY);
            DrawableCompat.setTint(issueViewHolder.ivIssueBookmark.getDrawable().mutate(), Color.LTGRAY);
        } else {
            issueViewHolder.tvIssueBookmark.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
            DrawableCompat.setTint(issueViewHolder.ivIssueBookmark.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        }
        issueViewHolder.tvIssueNotes.setText(String.format("%s", String.valueOf(issueInfo.getTotalNotes())));
        if (issueInfo.getTotalNotes() < 1) {
            issueViewHolder.tvIssueNotes.setTextColor(Color.LTGRAY);
            DrawableCompat.setTint(issueViewHolder.ivIssueNotes.getDrawable().mutate(), Color.LTGRAY);
        } else {
            issueViewHolder.tvIssueNotes.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
            DrawableCompat.setTint(issueViewHolder.ivIssueNotes.getDrawable().mutate(), Color.parseColor(mThemeModel.getColorAccent()));
        }
        // The new badge needs both conditions: the issue is flagged new and has not been read.
        issueViewHolder.ivIssueNew.setVisibility(issueInfo.isNewIssue() && !issueInfo.isIssueRead() ? View.VISIBLE : View.GONE);

        // The description text and the scroll view that wraps it are hidden and shown together, so
        // a blank or whitespace-only title leaves no empty scroll area behind.
        if (StringUtils.isBlank(issueInfo.getTitle())) {
            issueViewHolder.tvIssueDesc.setVisibility(View.GONE);
            issueViewHolder.svIssueDesc.setVisibility(View.GONE);
        } else {
            issueViewHolder.svIssueDesc.setVisibility(View.VISIBLE);
            issueViewHolder.tvIssueDesc.setVisibility(View.VISIBLE);
            issueViewHolder.tvIssueDesc.setText(issueInfo.getTitle());
        }
        // Both OA text views are hidden unless the issue has an OA record with a non-blank value
        // for that field. Hiding them explicitly clears text left over from a recycled card.
        if (issueInfo.getIssueOaInfo() != null && !StringUtils.isBlank(issueInfo.getIssueOaInfo().getOaStatusDisplay())) {
            issueViewHolder.tvIssueOaLabel.setVisibility(View.VISIBLE);
            issueViewHolder.tvIssueOaLabel.setText(issueInfo.getIssueOaInfo().getOaStatusDisplay());
        } else {
            issueViewHolder.tvIssueOaLabel.setVisibility(View.GONE);
        }
        issueViewHolder.tvIssueDate.setText(issueInfo.getDisplayDate());
        issueViewHolder.tvIssueDetail.setText(issueInfo.getIssueLabelDisplay());
        issueViewHolder.tvIssueType.setText(issueInfo.getType());

        if (issueInfo.getIssueOaInfo() != null && !StringUtils.isBlank(issueInfo.getIssueOaInfo().getOaDisplaySponsorName())) {
            issueViewHolder.tvIssueFundedBy.setVisibility(View.VISIBLE);
            issueViewHolder.tvIssueFundedBy.setText(issueInfo.getIssueOaInfo().getOaDisplaySponsorName());
        } else {
            issueViewHolder.tvIssueFundedBy.setVisibility(View.GONE);
        }

        // The OA-since date needs both OA records, a non-blank date, and OaUtils agreeing for the
        // pair of identifiers. If any check fails the view is hidden.
        if (issueInfo.getIssueOaInfo() != null
                && issueInfo.getJournalOaInfo() != null
                && !StringUtils.isBlank(issueInfo.getIssueOaInfo().getOaSinceDate())
                && OaUtils.isDisplayOaSinceDate(issueInfo.getJournalOaInfo().getOaIdentifier(),
                                                issueInfo.getIssueOaInfo().getOaIdentifier())) {
            issueViewHolder.tvIssueOaSince.setVisibility(View.VISIBLE);
            issueViewHolder.tvIssueOaSince.setText(issueInfo.getIssueOaInfo().getOaSinceDate());
        } else {
            issueViewHolder.tvIssueOaSince.setVisibility(View.GONE);
        }

        issueViewHolder.ivIssueFree.setVisibility(isDisplayFreeLabel(issueInfo) ? View.VISIBLE : View.GONE);

        // Runs after the theme tint so that the tint of the download, delete and cancel icons is
        // already set when their visibility is chosen.
        displayIssueViewOnDownloadStatus(issueViewHolder, issueInfo);

        // The application context is passed instead of the view's context, so the image load does
        // not hold a reference to the hosting screen.
        loadIssueCoverImage(
                context.getApplicationContext(),
                issueInfo.getCoverImage(),
                issueInfo.getJournalIssn(),
                issueViewHolder.ivIssueImage);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout parameters are resolved.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_issue_card, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Keeps the caller's list object without copying it, so later calls to updateItemAtPosition
     * write into that same list. It redraws all rows.
     */
    public void setData(List<IssueInfo> issueInfoList) {
        mIssueInfoList = issueInfoList;
        notifyDataSetChanged();
    }

    public void setForPreview(boolean forPreview) {
        isForPreview = forPreview;
    }

    public void setOnIssueItemInteractionListener(OnIssueItemInteractionListener onIssueItemInteractionListener) {
        mOnIssueItemInteractionListener = onIssueItemInteractionListener;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setThemeModel(ThemeModel themeModel) {
        mThemeModel = themeModel;
    }

    /**
     * The incoming item replaces whichever element equals it, and only that row is redrawn. If no
     * element equals it, nothing changes and nothing is notified. The bounds check also rejects
     * the -1 result from getIndexOfItem.
     */
    public void updateItemAtPosition(IssueInfo issueInfo) {
        int position = getIndexOfItem(issueInfo);
        if (position >= 0 && position < mIssueInfoList.size()) {
            mIssueInfoList.set(position, issueInfo);
            notifyItemChanged(position);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cv_item_issue_card) CardView cvItemIssueCard;
        @BindView(R.id.iv_issue_image) ImageView ivIssueImage;
        @BindView(R.id.cv_bookmark_wrapper) View cvBookmarkWrapper;
        @BindView(R.id.tv_issue_bookmark) TextView tvIssueBookmark;
        @BindView(R.id.iv_issue_bookmark) ImageView ivIssueBookmark;
        @BindView(R.id.cv_notes_wrapper) View cvNotesWrapper;
        @BindView(R.id.tv_issue_notes) TextView tvIssueNotes;
        @BindView(R.id.iv_issue_notes) ImageView ivIssueNotes;
        @BindView(R.id.iv_issue_new) ImageView ivIssueNew;
        @BindView(R.id.tv_issue_oa_label) TextView tvIssueOaLabel;
        @BindView(R.id.tv_issue_desc) TextView tvIssueDesc;
        @BindView(R.id.sv_issue_desc) ScrollView svIssueDesc;
        @BindView(R.id.tv_issue_fund_by) TextView tvIssueFundedBy;
        @BindView(R.id.tv_issue_date) TextView tvIssueDate;
        @BindView(R.id.tv_issue_detail) TextView tvIssueDetail;
        @BindView(R.id.tv_issue_type) TextView tvIssueType;
        @BindView(R.id.tv_issue_oa_since) TextView tvIssueOaSince;
        @BindView(R.id.iv_issue_free) ImageView ivIssueFree;
        @BindView(R.id.pb_issue_downloading_view) CircleProgressBar pbIssueDownloading;
        @BindView(R.id.tv_articles_download_details) TextView tvArticlesDownloadDetails;
        @BindView(R.id.tv_articles_downloaded_file_size) TextView tvArticlesDownloadedFileSize;
        @BindView(R.id.iv_download_issue) ImageView ivDownloadIssue;
        @BindView(R.id.iv_cancel_issue_download) ImageView ivCancelIssueDownload;
        @BindView(R.id.iv_delete_issue) ImageView ivDeleteIssue;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @SuppressLint("NonConstantResourceId")
        @OnClick(R.id.cv_bookmark_wrapper)
        public void onBookmarkItemClick(View view) {
            // With no bookmarks the tap is sent as a plain issue tap. Only a positive count
            // reaches onBookmarkClicked.
            if (getOnIssueItemInteractionListener() != null) {
                if (mIssueInfoList.get(getAdapterPosition()).getBookmarkCount() < 1) {
                    getOnIssueItemInteractionListener().onIssueClicked(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
                } else {
                    getOnIssueItemInteractionListener().onBookmarkClicked(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
                }
            }
        }

        @SuppressLint("NonConstantResourceId")
        @OnClick(R.id.iv_cancel_issue_download)
        public void onCancelIssueItemClick(View view) {
            if (getOnIssueItemInteractionListener() != null)
                getOnIssueItemInteractionListener().onCancelIssueDownload(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
        }

        @SuppressLint("NonConstantResourceId")
        @OnClick(R.id.iv_delete_issue)
        public void onDeleteIssueItemClick(View view) {
            // Unlike the other callbacks, the delete callback does not receive the tapped view.
            if (getOnIssueItemInteractionListener() != null)
                getOnIssueItemInteractionListener().onDeleteArticlesInIssue(getRowIndex(), getAdapterPosition(), mIssueInfoList.get(getAdapterPosition()));
        }

        @SuppressLint("NonConstantResourceId")
        @OnClick(R.id.iv_download_issue)
        public void onDownloadIssueItemClick(View view) {
            if (getOnIssueItemInteractionListener() != null)
                getOnIssueItemInteractionListener().onDownloadIssueClicked(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
        }

        @SuppressLint("NonConstantResourceId")
        @OnClick(R.id.view_issue_item_row)
        public void onIssueItemClick(View view) {
            if (getOnIssueItemInteractionListener() != null)
                getOnIssueItemInteractionListener().onIssueClicked(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
        }

        @SuppressLint("NonConstantResourceId")
        @OnClick(R.id.cv_notes_wrapper)
        public void onNotesItemClick(View view) {
            // Follows the same rule as bookmarks: with a note count below 1 the tap opens the
            // issue, otherwise onNotesClicked is called.
            if (getOnIssueItemInteractionListener() != null) {
                if (mIssueInfoList.get(getAdapterPosition()).getTotalNotes() < 1) {
                    getOnIssueItemInteractionListener().onIssueClicked(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
                } else {
                    getOnIssueItemInteractionListener().onNotesClicked(getRowIndex(), getAdapterPosition(), view, mIssueInfoList.get(getAdapterPosition()));
                }
            }
        }
    }
}
