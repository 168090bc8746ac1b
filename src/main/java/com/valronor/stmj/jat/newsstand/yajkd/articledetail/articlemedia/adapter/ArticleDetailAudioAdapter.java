package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.annimon.stream.Stream;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view.ArticleDetailMediaActivity;
import com.valronor.stmj.jat.newsstand.yajkd.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The adapter that binds the audio {@link MediaDetailsBean} items of an article.
 */
public class ArticleDetailAudioAdapter extends RecyclerView.Adapter<ArticleDetailAudioAdapter.ViewHolder> {

    private List<MediaDetailsBean> mItems;
    private ArticleDetailMediaActivity.OnMediaOptionClickListener mListener;
    private String mArticleInfoId;
    private String mJournalIssn;

    /**
     * Items are kept by reference. The status updates below change these beans in place, so the
     * caller's list sees those changes too.
     */
    public ArticleDetailAudioAdapter(List<MediaDetailsBean> items, String articleInfoId,
                                     String journalIssn, ArticleDetailMediaActivity.OnMediaOptionClickListener listener) {
        mItems = items;
        mArticleInfoId = articleInfoId;
        mJournalIssn = journalIssn;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Gets a list of strings representing the titles of the media
     * @return list of media titles
     */
    public List<String> getMediaTitleList() {
        // The titles here come from getMediaText, the visible heading.
        // updateDownloadStatusBasedOnMediaTitle matches on getMediaTitle, so the two need not line
        // up.
        if (mItems != null && !mItems.isEmpty()) {
            return Stream.of(mItems)
                    .map(MediaDetailsBean::getMediaText)
                    .toList();
        }
        // Null or empty items give a new empty list, never null.
        return new ArrayList<>(1);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MediaDetailsBean item = mItems.get(position);
        Context context = holder.itemView.getContext();

        /* Update the color of Progress Bar and ImageButton to white in respect of dark background */
        holder.pbDownload.getIndeterminateDrawable().setColorFilter(Color.WHITE,
                android.graphics.PorterDuff.Mode.MULTIPLY);

        // mutate keeps the white tint on this button's drawable only, not on others that share the
        // resource.
        Drawable imageDrawable = holder.ibDownload.getDrawable().mutate();
        DrawableCompat.setTint(imageDrawable, Color.WHITE);

        // Each branch sets visibility both ways because holders are recycled; otherwise a heading
        // hidden for an earlier item would stay hidden.
        if (TextUtils.isEmpty(item.getMediaText())) {
            holder.tvAudioHeading.setVisibility(View.GONE);
        } else {
            holder.tvAudioHeading.setVisibility(View.VISIBLE);
            holder.tvAudioHeading.setText(item.getMediaText());
            holder.tvAudioHeading.setContentDescription(item.getMediaText());
        }

        if (TextUtils.isEmpty(item.getMediaFileDuration())) {
            holder.tvAudioDuration.setVisibility(View.GONE);
        } else {
            String audioDuration = item.getMediaFileDuration();
            holder.tvAudioDuration.setText(audioDuration);
            holder.tvAudioDuration.setContentDescription(audioDuration);
            holder.tvAudioDuration.setVisibility(View.VISIBLE);
        }

        // An overlay icon stored on disk takes precedence over the bundled ic_audio_overlay. When
        // a path is passed, the resource id is 0.
        File appIconPath = new File(DownloadUtils.getAppImagesIconPath(context.getString(R.string.
                app_images_file_name_audio_overlay), context));

        if (!appIconPath.exists()) {
            AppUtils.displayMediaOverlayIcon(context, null, R.drawable.ic_audio_overlay,
                    holder.ivPlayAudio);
        } else {
            String audioLogoPath = context.getString(R.string.path_prefix_file) + appIconPath.getPath();
            AppUtils.displayMediaOverlayIcon(context,
                    audioLogoPath.trim(), 0, holder.ivPlayAudio);
        }

        // 44: download completed, 42: download running
        if (item.getIsMediaDownloaded() == DownloadConstants.DOWNLOADED) {
            holder.pbDownload.setVisibility(View.GONE);
            holder.ibDownload.setVisibility(View.GONE);
        } else if (item.getIsMediaDownloaded() != DownloadConstants.DOWNLOADING){
            holder.pbDownload.setVisibility(View.GONE);
            holder.ibDownload.setVisibility(View.VISIBLE);
        } else {
            holder.pbDownload.setVisibility(View.VISIBLE);
            holder.ibDownload.setVisibility(View.GONE);
        }

        // The caption may hold HTML. It is converted to plain text and trimmed, and a blank result
        // hides the view.
        String audioDescriptionValue = AppUtils.fromHtml(item.getMediaCaption()).toString().trim();

        if (StringUtils.isBlank(audioDescriptionValue)) {
            holder.tvAudioDescription.setVisibility(View.GONE);
        } else {
            holder.tvAudioDescription.setVisibility(View.VISIBLE);
            holder.tvAudioDescription.setText(audioDescriptionValue);
            holder.tvAudioDescription.setContentDescription(audioDescriptionValue);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_article_detail_video_audio, parent, false);

        return new ViewHolder(itemView);
    }

    /**
     * Method helps to swap the contents of the {@link #mItems} with the given items
     *
     * @param modifiedItems contains the list of {@link MediaDetailsBean} list of items to be set to
     *                      view adapter
     */
    public void swapAdapter(List<MediaDetailsBean> modifiedItems) {
        // Keeps the new list by reference and redraws every row.
        mItems = modifiedItems;
        notifyDataSetChanged();
    }

    /**
     * Method helps to update the download status for all the items in the adapter
     *
     * @param downloadStatus Download status value to apply
     */
    public void updateDownloadStatus(int downloadStatus) {
        // Null or empty items leave the rows untouched, and no notify is sent.
        if (mItems != null && !mItems.isEmpty()) {
            for (MediaDetailsBean item : mItems) {
                item.setIsMediaDownloaded(downloadStatus);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Method helps to update the download status for any audio at the particular position
     * @param position Index of the audio for which the status has to be applied
     * @param downloadStatus Download status value to apply
     */
    public void updateDownloadStatusAtPosition(int position, int downloadStatus) {
        if (mItems != null && !mItems.isEmpty()) {
            // position must be a valid index into mItems.
            MediaDetailsBean item = mItems.get(position);
            item.setIsMediaDownloaded(downloadStatus);
            notifyItemChanged(position);
        }
    }

    /**
     * Method helps to update the download status for the audio items whose media title matches
     * the given title, ignoring case
     *
     * @param mediaTitle title of the media to update
     * @param downloadStatus Download status value to apply
     */
    public void updateDownloadStatusBasedOnMediaTitle(String mediaTitle, int downloadStatus) {
        if (mItems != null && !mItems.isEmpty()) {
            // Every item whose title matches, ignoring case, is updated, so duplicates all change.
            // A full notify follows because the matching positions are not collected.
            Stream.of(mItems)
                    .filter((com.annimon.stream.function.Predicate<MediaDetailsBean>) media -> media.getMediaTitle().equalsIgnoreCase(mediaTitle))
                    .forEach(matchedMediaItem -> matchedMediaItem.setIsMediaDownloaded(downloadStatus));

            notifyDataSetChanged();
        }
    }

    /**
     * Non-static, so click handlers read the adapter's current mItems, listener and ids, including
     * after swapAdapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvAudioDuration;
        TextView tvAudioHeading;
        ImageButton ibDownload;
        ImageView ivPlayAudio;
        ProgressBar pbDownload;
        TextView tvAudioDescription;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Updates the download indicators for the item's current download status and notifies
         * the listener of the click
         */
        public void onDownloadClicked() {

            // Mirrors the status rendering in onBindViewHolder, so the row updates before the
            // listener handles the click.
            if (mItems.get(getAdapterPosition()).getIsMediaDownloaded() == DownloadConstants.DOWNLOADED) {
                pbDownload.setVisibility(View.GONE);
                ibDownload.setVisibility(View.GONE);
            } else if (mItems.get(getAdapterPosition()).getIsMediaDownloaded()
                    != 42){
                pbDownload.setVisibility(View.GONE);
                ibDownload.setVisibility(View.VISIBLE);
            } else {
                pbDownload.setVisibility(View.VISIBLE);
                ibDownload.setVisibility(View.GONE);
            }
            MediaDetailsBean mediaDetailsBean = mItems.get(getAdapterPosition());
            // The position is read at click time, so the listener gets the holder's current index.
            mListener.onDownloadClicked(getAdapterPosition(), mediaDetailsBean);
        }

        /**
         * Requests playback of the media: the local file when it has been downloaded, otherwise
         * the media URL
         */
        public void onPlayClicked() {
            MediaDetailsBean mediaDetailsBean = mItems.get(getAdapterPosition());
            File articlePath = DownloadUtils.getPathFolderSingleSupplement(itemView.getContext(),
                    mJournalIssn, mArticleInfoId);
            String mediaPath;
            int onPlayType;
            // Plays from disk only when the item is marked DOWNLOADED and the supplement folder
            // exists. The file is then the media title inside that folder. Type 2 means a local
            // file; type 1 means the media URL.
            if (mediaDetailsBean.getIsMediaDownloaded() == DownloadConstants.DOWNLOADED
                    && articlePath.exists()) {
                onPlayType = 2;
                File localMediaFile = new File(articlePath, mediaDetailsBean.getMediaTitle());
                mediaPath = localMediaFile.getPath();
            } else {
                mediaPath = mediaDetailsBean.getMediaUrl();
                onPlayType = 1;
            }
            // mediaPath is a local file path for type 2 and the remote URL for type 1. The title
            // is passed in both cases.
            mListener.onPlayClicked(onPlayType, mArticleInfoId, mediaPath, mediaDetailsBean.getMediaTitle());
        }
    }
}
