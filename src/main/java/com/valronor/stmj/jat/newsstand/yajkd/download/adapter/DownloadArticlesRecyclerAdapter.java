/*
 * Feeds a list of article downloads to a RecyclerView, where each row shows a title, a progress
 * bar, a details line and a cancel button, tinted with the theme colours. The adapter keeps the
 * list reference it is given. onBindViewHolder reads that list by position, updateDownloadContent
 * replaces or removes one entry as download statuses arrive, and swapAdapter replaces the whole
 * list. A cancel click travels from the generated binding to the view holder, which looks up the
 * entry by adapter position and hands it to the listener.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.download.callback.IContentDownloadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Description: <p> Recycler Adapter for the articles download queue view in downloads screen.
 * </p>
 */
public class DownloadArticlesRecyclerAdapter extends RecyclerView.Adapter<DownloadArticlesRecyclerAdapter.DownloadArticlesViewHolder> {

    /**
     * Shared with the caller: the constructor and swapAdapter store the given list itself, and
     * removeItem and setItem change it in place.
     */
    private List<DownloadInfo> mDownloadInfoList = new ArrayList<>();

    private IContentDownloadItemInteractionListener mIContentDownloadItemInteractionListener;

    private ThemeModel mThemeModel;

    public DownloadArticlesRecyclerAdapter(@NonNull final List<DownloadInfo> downloadInfoList,
                                           @NonNull final IContentDownloadItemInteractionListener iContentDownloadItemInteractionListener,
                                           @NonNull final ThemeModel mThemeModel) {
        this.mDownloadInfoList = downloadInfoList;
        this.mIContentDownloadItemInteractionListener = iContentDownloadItemInteractionListener;
        this.mThemeModel = mThemeModel;
    }

    /**
     * Remove an item from the adapter.
     *
     * @param downloadInfo item to remove
     */
    private void removeItem(final DownloadInfo downloadInfo) {
        if (getArticlesDownloadsList().isEmpty()) {
            return;
        }
        // indexOf matches through DownloadInfo.equals, so a download that is not in the list gives
        // -1 and nothing is removed.
        final int position = getArticlesDownloadsList().indexOf(downloadInfo);
        if (position != -1 && position <= getArticlesDownloadsList().size()) {
            getArticlesDownloadsList().remove(position);
            this.notifyItemRemoved(position);
        }
    }

    /**
     * Set the download file details that would be visible in the view.
     *
     * @param downloadArticlesViewHolder adapter holder.
     * @param downloadInfo               download information object.
     */
    private void setDownloadDetailsInView(@NonNull final DownloadArticlesViewHolder downloadArticlesViewHolder, @NonNull final DownloadInfo downloadInfo) {
        final Context context = downloadArticlesViewHolder.itemView.getContext();

        //supplement details are not shown for articles
        downloadArticlesViewHolder.tvSupplementDetails.setVisibility(View.GONE);

        // A finished download keeps whatever details text the view already holds.
        if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
            return;
        }

        //If download content is not ready - would show Download preparing text
        if (downloadInfo.getTotalData() <= 0.0 || downloadInfo.getDownloadStatus() != DownloadConstants.DOWNLOADING) {
            downloadArticlesViewHolder.tvArticlesDownloadDetails.setText(context.getResources().getString(R.string.text_download_preparation));
            return;
        }

        String remainingTimeString = DownloadUtils.convertTimeToString(context, (long) downloadInfo.getRemainingTime());
        // A non-blank time becomes ", " followed by the time so that it can trail the size text; a
        // blank time is passed through unchanged and adds nothing.
        remainingTimeString = StringUtils.isNotBlank(remainingTimeString) ? StringUtils.join(new String[]{", ", remainingTimeString}) : remainingTimeString;
        downloadArticlesViewHolder.tvArticlesDownloadDetails.setText(context.getResources().getString(R.string.text_download_size_display,
                AppUtils.convertBytesToString((long) downloadInfo.getDataDownloaded()),
                AppUtils.convertBytesToString((long) downloadInfo.getTotalData()), remainingTimeString));
    }

    /**
     * Replace the existing item in the Adapter list
     *
     * @param position     holds the position of the item to be replaced.
     * @param downloadInfo The new DownloadInfo object.
     */
    private void setItem(final int position, @NonNull final DownloadInfo downloadInfo) {
        // Position -1, which indexOf returns for an unknown download, leaves the list untouched.
        if (position != -1 && position <= getArticlesDownloadsList().size()) {
            getArticlesDownloadsList().set(position, downloadInfo);
            this.notifyItemChanged(position);
        }
    }

    /**
     * Set the views in each item that are based on the theme selected.
     *
     * @param downloadArticlesViewHolder ViewHolder item.
     */
    private void setupViewsBasedOnJournalTheme(@NonNull final DownloadArticlesViewHolder downloadArticlesViewHolder) {
        // Runs on every bind, and Color.parseColor throws IllegalArgumentException for a theme
        // colour string it cannot parse. MULTIPLY tints the bar's indeterminate drawable with the
        // accent colour and its progress drawable with the secondary colour.
        downloadArticlesViewHolder.tvArticleTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        downloadArticlesViewHolder.pbDownload.getIndeterminateDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        downloadArticlesViewHolder.pbDownload.getProgressDrawable().setColorFilter(Color.parseColor(mThemeModel.getColorSecondary()), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes through it bypass the adapter's
     * notifications.
     */
    public List<DownloadInfo> getArticlesDownloadsList() {
        return mDownloadInfoList;
    }

    @Override
    public int getItemCount() {
        return this.mDownloadInfoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final DownloadArticlesViewHolder downloadArticlesViewHolder, final int position) {
        setupViewsBasedOnJournalTheme(downloadArticlesViewHolder);

        final DownloadInfo downloadInfo = mDownloadInfoList.get(position);

        downloadArticlesViewHolder.tvArticleTitle.setText(AppUtils.fromHtml(downloadInfo.getCoverTitle()));
        // Progress is a whole-number percentage: 250 of 1000 bytes gives 0.25 * 100, which is cast
        // to 25.
        downloadArticlesViewHolder.pbDownload.setProgress((int) (downloadInfo.getDataDownloaded() / downloadInfo.getTotalData() * 100));

        setDownloadDetailsInView(downloadArticlesViewHolder, downloadInfo);
    }

    @NonNull
    @Override
    public DownloadArticlesViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // Inflated with attachToRoot false because the RecyclerView adds the row to itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_download_card, parent, false);
        return new DownloadArticlesViewHolder(view);
    }

    /**
     * Replace the list shown by the adapter.
     *
     * @param downloadInfoList the new list of downloads.
     */
    public void swapAdapter(@NonNull final List<DownloadInfo> downloadInfoList) {
        // Notifies a full refresh because no per-item changes are known for the new list.
        this.mDownloadInfoList = downloadInfoList;
        notifyDataSetChanged();
    }

    /**
     * Update or remove the item of the given download, depending on its status.
     */
    public void updateDownloadContent(@NonNull final DownloadInfo downloadInfo) {
        // Looked up before the status checks; the removal branches search the list again inside
        // removeItem.
        final int position = getArticlesDownloadsList().indexOf(downloadInfo);

        // Cancelled, failed and finished downloads leave the queue; any other status replaces the
        // stored entry and redraws its row.
        if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOAD_CANCEL ||
                downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOAD_FAILED) {
            this.removeItem(downloadInfo);
            return;
        }
        if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED) {
            this.removeItem(downloadInfo);
            return;
        }
        this.setItem(position, downloadInfo);
    }

    /**
     * @see {@link RecyclerView.ViewHolder}
     */
    class DownloadArticlesViewHolder extends RecyclerView.ViewHolder {
        /**
         * The fields are package-private so that the generated ViewBinding class can assign them
         * during ButterKnife.bind.
         */
        TextView tvArticleTitle;

        TextView tvArticlesDownloadDetails;

        TextView tvSupplementDetails;

        ImageButton ibCancelDownload;

        ProgressBar pbDownload;

        private View mView;

        DownloadArticlesViewHolder(@NonNull final View itemView) {
            super(itemView);
            // Fills the fields above and attaches the cancel click handler through the generated
            // binding.
            ButterKnife.bind(this, itemView);
            this.mView = itemView;
        }

        /**
         * Handles cancel click event to stop download of issue.
         *
         * @param view view associated.
         */
        void onCancelDownload(@NonNull final View view) {
            // NO_POSITION means the holder is not tied to a list entry, for example after its item
            // was removed, so the click is ignored instead of indexing the list with -1.
            if (mIContentDownloadItemInteractionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mIContentDownloadItemInteractionListener.onDownloadCancel(getArticlesDownloadsList().get(getAdapterPosition()), getAdapterPosition());
            }
        }
    }
}
