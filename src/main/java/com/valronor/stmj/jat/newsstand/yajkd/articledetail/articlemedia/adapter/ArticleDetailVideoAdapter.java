/*
 * Fills a RecyclerView with the video entries of an article. Each row shows a title, a plain-text
 * caption, a duration, a thumbnail read from a local image file, a play overlay, and a download
 * control that reflects the item's download state. The adapter holds the item list, the article id
 * and mJournalIssn for building file paths, and a listener. Taps reach the ViewHolder through its
 * generated binding and are forwarded to that listener. The update methods change download state
 * on the shared MediaDetailsBean objects and then redraw, so the next bind shows the new state.
 */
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

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.annimon.stream.Stream;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view.ArticleDetailMediaActivity;
import com.valronor.stmj.jat.newsstand.yajkd.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ArticleDetailVideoAdapter extends RecyclerView.Adapter<ArticleDetailVideoAdapter.ViewHolder> {

    /**
     * Shared by reference with the caller. The update methods change these beans in place, and
     * swapAdapter replaces the reference.
     */
    private List<MediaDetailsBean> mItems;
    private ArticleDetailMediaActivity.OnMediaOptionClickListener mListener;
    /**
     * Together with mJournalIssn, this locates the article's local folders for thumbnails and
     * downloaded files.
     */
    private String mArticleInfoId;
    private String mJournalIssn;

    public ArticleDetailVideoAdapter(List<MediaDetailsBean> items, String articleInfoId, String journalIssn, ArticleDetailMediaActivity.OnMediaOptionClickListener listener) {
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
     * Returns each item's media text in list order, and this may include null or empty entries; a
     * null or empty list yields a new empty list.
     */
    public List<String> getMediaTitleList() {
        if (mItems == null || mItems.isEmpty()) {
            return new ArrayList<>(1);
        }
        return Stream.of(mItems).map(MediaDetailsBean::getMediaText).toList();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final MediaDetailsBean itemData = mItems.get(position);
        final Context viewContext = holder.itemView.getContext();

        String description;

        int color = Color.WHITE;
        // The spinner and the download icon are tinted white on every bind. mutate() gives this
        // button its own drawable state, so the tint does not spread to other views that share the
        // same drawable.
        holder.progressBarDownload.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        Drawable drawableCorrectIcon = holder.btnDownload.getDrawable().mutate();
        DrawableCompat.setTint(drawableCorrectIcon, color);

        // The cast requires the application object to be a JBSMApplication; here it is used only
        // to read string resources.
        JBSMApplication context = (JBSMApplication) viewContext.getApplicationContext();

        if (TextUtils.isEmpty(itemData.getMediaText())) {
            holder.tvVideoTitle.setVisibility(View.GONE);
        } else {
            holder.tvVideoTitle.setVisibility(View.VISIBLE);
            holder.tvVideoTitle.setText(itemData.getMediaText());
            holder.tvVideoTitle.setContentDescription(itemData.getMediaText());
        }

        // The caption is HTML, so it is converted to plain text and trimmed; a caption made only
        // of markup or whitespace then counts as empty and hides the view. The description local
        // is reused below for the duration and for file paths, so its earlier value does not carry
        // over.
        description = AppUtils.fromHtml(itemData.getMediaCaption()).toString().trim();
        if (TextUtils.isEmpty(description)) {
            holder.tvVideoDescription.setVisibility(View.GONE);
        } else {
            holder.tvVideoDescription.setVisibility(View.VISIBLE);
            holder.tvVideoDescription.setText(description);
            holder.tvVideoDescription.setContentDescription(description);
        }

        if (TextUtils.isEmpty(itemData.getMediaFileDuration())) {
            holder.tvVideoDuration.setVisibility(View.GONE);
        } else {
            description = itemData.getMediaFileDuration();
            holder.tvVideoDuration.setText(description);
            holder.tvVideoDuration.setContentDescription(description);
            holder.tvVideoDuration.setVisibility(View.VISIBLE);
        }

        // For the thumbnail, the video extension string in the media file name is replaced with
        // the image extension string, and AppUtils then resolves the name to a local path.
        if (!TextUtils.isEmpty(itemData.getMediaTitle())) {
            description = itemData.getMediaTitle()
                    .replace(viewContext.getString(R.string.media_extension_mp4), context.getApplicationContext().getString(R.string.media_extension_png));

            // An item whose isFullTextAsset is 1 uses the bare article id and the text folder. Any
            // other value appends the abstract suffix to the id and uses the abstract folder.
            description = AppUtils.getSelectedImagePathBasedOnArticleType(viewContext, description, mJournalIssn, ((itemData.getIsFullTextAsset() == 1) ? mArticleInfoId : mArticleInfoId + context.getString(R.string.ext_abstract)),
                    ((itemData.getIsFullTextAsset() == 1) ? context.getApplicationContext().getString(R.string.folder_text) : (context.getApplicationContext().getString(R.string.folder_abstract))));

            File existingImage = new File(description);
            // Only an existing file is loaded, as a file-prefixed path. Memory and disk caching
            // are off, so the file on disk is read on every bind. RGB_565 uses two bytes per pixel
            // instead of four.
            if (existingImage.exists()) {
                description = context.getApplicationContext().getString(R.string.path_prefix_file) + existingImage.getPath();
                description = description.trim();


                String consId = viewContext.getString(R.string.content_consumer_id);

                LazyHeaders.Builder headersBuilder = new LazyHeaders.Builder();
                headersBuilder.addHeader("consumerid", consId);
                LazyHeaders headers = headersBuilder.build();

                GlideUrl urlWithHeaders = new GlideUrl(description, headers);


                Glide.with(viewContext)
                        .load(description)
                        .error(R.color.bg_media_grey)
                        .placeholder(R.color.bg_media_grey)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .into(holder.ivThumbView);
            } else {
                // Clearing is needed because holders are recycled; without it, a row with no
                // thumbnail could keep the previous item's image.
                Glide.with(viewContext).clear(holder.ivThumbView);
                holder.ivThumbView.setBackgroundColor(ContextCompat.getColor(viewContext, R.color.bg_media_grey));
            }
        } else {
            Glide.with(viewContext).clear(holder.ivThumbView);
            holder.ivThumbView.setBackgroundColor(ContextCompat.getColor(viewContext, R.color.bg_media_grey));
        }

        // The play overlay prefers an icon image stored in the app images folder. If that file is
        // absent, a null path and the bundled ic_video_overlay drawable are passed; otherwise the
        // file path is passed with resource 0.
        String fileOverLay = DownloadUtils.getAppImagesIconPath(context.getApplicationContext().getString(R.string.app_images_file_name_video_overlay), viewContext);

        File existingImage = new File(fileOverLay);
        if (!existingImage.exists()) {
            description = null;
            AppUtils.displayMediaOverlayIcon(viewContext, description, R.drawable.ic_video_overlay, holder.ivVideoPlay);
        } else {
            description = context.getApplicationContext().getString(R.string.path_prefix_file) + existingImage.getPath();
            description = description.trim();
            AppUtils.displayMediaOverlayIcon(viewContext, description, 0, holder.ivVideoPlay);
        }

        // The download state picks the control: DOWNLOADED hides both, DOWNLOADING shows only the
        // spinner, and any other value shows only the download button.
        if (itemData.getIsMediaDownloaded() == DownloadConstants.DOWNLOADED) {
            holder.progressBarDownload.setVisibility(View.GONE);
            holder.btnDownload.setVisibility(View.GONE);
        } else if (itemData.getIsMediaDownloaded() == DownloadConstants.DOWNLOADING) {
            holder.progressBarDownload.setVisibility(View.VISIBLE);
            holder.btnDownload.setVisibility(View.GONE);
        } else {
            holder.progressBarDownload.setVisibility(View.GONE);
            holder.btnDownload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_article_detail_video_audio, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the whole list and redraws every row; the new list is stored as given.
     */
    public void swapAdapter(List<MediaDetailsBean> mediaDetailsData) {
        mItems = mediaDetailsData;
        notifyDataSetChanged();
    }

    /**
     * Applies one status to every item and redraws all rows; a null or empty list is left
     * untouched.
     */
    public void updateDownloadStatus(int file_status) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }

        for (MediaDetailsBean itemData : mItems) {

            itemData.setIsMediaDownloaded(file_status);
        }
        notifyDataSetChanged();
    }

    /**
     * The position is used as given, and notifyItemChanged rebinds only that row.
     */
    public void updateDownloadStatusAtPosition(int position, int file_status) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }

        mItems.get(position).setIsMediaDownloaded(file_status);

        notifyItemChanged(position);
    }


    /**
     * Titles match ignoring case, so "Clip.MP4" and "clip.mp4" both match. Every match is updated,
     * and the whole list is redrawn even when nothing matched.
     */
    public void updateDownloadStatusBasedOnMediaTitle(String mediaTitle, int file_status) {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }

        Stream.of(mItems)
                .filter((com.annimon.stream.function.Predicate<MediaDetailsBean>) item -> item.getMediaTitle().equalsIgnoreCase(mediaTitle))
                .forEach(item -> {
                    item.setIsMediaDownloaded(file_status);
                });

        notifyDataSetChanged();
    }


    /**
     * Non-static, so the click handlers read the adapter's current list, ids and listener. Its
     * widget fields are filled by the generated binding during ButterKnife.bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvVideoDuration;
        TextView tvVideoTitle;
        TextView tvVideoDescription;
        ImageButton btnDownload;
        ImageView ivVideoPlay;
        ImageView ivThumbView;
        ProgressBar progressBarDownload;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Refreshes the control from the item's current state, then passes the position and the
         * bean to the listener.
         */
        public void onDownloadClicked() {
            MediaDetailsBean mediaDetailsBean = mItems.get(getAdapterPosition());
            if (mediaDetailsBean.getIsMediaDownloaded() == DownloadConstants.DOWNLOADED) {
                progressBarDownload.setVisibility(View.GONE);
                btnDownload.setVisibility(View.GONE);
            } else if (mediaDetailsBean.getIsMediaDownloaded() == DownloadConstants.DOWNLOADING) {
                progressBarDownload.setVisibility(View.VISIBLE);
                btnDownload.setVisibility(View.GONE);
            } else {
                progressBarDownload.setVisibility(View.GONE);
                btnDownload.setVisibility(View.VISIBLE);
            }
            mListener.onDownloadClicked(getAdapterPosition(), mediaDetailsBean);
        }

        public void onPlayClicked() {
            MediaDetailsBean mediaDetailsBean = mItems.get(getAdapterPosition());
            int audiovideoStatus;
            String mediaFullUrl;

            // The supplement folder is checked along with the flag, so an item marked downloaded
            // whose folder no longer exists falls back to the remote URL.
            File file = DownloadUtils.getPathFolderSingleSupplement(itemView.getContext(), mJournalIssn, mArticleInfoId);
            // Play the local copy when it has been downloaded, otherwise stream from the remote URL
            if (mediaDetailsBean.getIsMediaDownloaded() == DownloadConstants.DOWNLOADED && file.exists()) {
                mediaFullUrl = new File(file, mediaDetailsBean.getMediaTitle()).getPath();
                // 2 is sent with a local file path and 1 with the remote URL; in both cases the
                // media title is passed as well.
                audiovideoStatus = 2;
            } else {
                mediaFullUrl = mediaDetailsBean.getMediaUrl();
                audiovideoStatus = 1;
            }
            mListener.onPlayClicked(audiovideoStatus, mArticleInfoId, mediaFullUrl, mediaDetailsBean.getMediaTitle());
        }
    }


}
