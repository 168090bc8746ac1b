/*
 * Shows one card for each ongoing download in a RecyclerView, using the caller's list of
 * AipIssueDownloadsModel directly. updateDownloadContent is the entry point for progress updates.
 * It either replaces a matching row so it redraws or removes the row once the download is
 * cancelled, failed or complete. Binding colours the row from the theme, sets the title and
 * progress percent, and picks one of three detail texts. Card clicks go back to the
 * IContentDownloadItemInteractionListener for cancel or selection.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.download.callback.IContentDownloadItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.AipIssueDownloadsModel;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ArticlesSupplementsDownloadModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DownloadAipIssueRecyclerAdapter extends RecyclerView.Adapter<DownloadAipIssueRecyclerAdapter.DownloadAipIssueViewHolder> {

    private List<AipIssueDownloadsModel> mAipIssueDownloadsModelList = new ArrayList<>();
    private IContentDownloadItemInteractionListener mIContentDownloadItemInteractionListener;
    private ThemeModel mThemeModel;

    /**
     * The given list is held, not copied, so the caller and the adapter share it; changes made by
     * the caller show up at the next notify.
     */
    public DownloadAipIssueRecyclerAdapter(List<AipIssueDownloadsModel> aipIssueDownloadsModelList,
                                           IContentDownloadItemInteractionListener iContentDownloadItemInteractionListener, ThemeModel mThemeModel) {
        this.mAipIssueDownloadsModelList = aipIssueDownloadsModelList;
        this.mIContentDownloadItemInteractionListener = iContentDownloadItemInteractionListener;
        this.mThemeModel = mThemeModel;
    }

    /**
     * A null, blank or "0" issue pii marks a download that belongs to no issue; those rows end on
     * DOWNLOADED status instead of on counts.
     */
    private boolean isAipDownload(String issuePii) {
        return StringUtils.isBlank(issuePii) || issuePii.equals("0");
    }

    /**
     * Finds the row by equals; a model that is absent leaves the list and views unchanged.
     */
    private void removeItem(AipIssueDownloadsModel aipIssueDownloadsModel) {
        if (!getAipIssueDownloadsList().isEmpty()) {
            int index = getAipIssueDownloadsList().indexOf(aipIssueDownloadsModel);
            if (index != -1 && index <= getAipIssueDownloadsList().size()) {
                getAipIssueDownloadsList().remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Three cases: an issue row at adapter position 0 shows downloaded/total article counts and a
     * supplement line that is hidden when there are no supplements; a DOWNLOADING row shows sizes
     * and remaining time; anything else shows the preparation text. The first visibility call is
     * overridden in each branch.
     */
    private void setDownloadDetailsInView(DownloadAipIssueViewHolder cardViewHolder, AipIssueDownloadsModel aipIssueDownloadsModel) {
        Context context = cardViewHolder.itemView.getContext();
        DownloadInfo downloadInfo = aipIssueDownloadsModel.getDownloadInfo();
        cardViewHolder.tvSupplementDetails.setVisibility(StringUtils.isBlank(downloadInfo.getIssuePii()) ? View.GONE : View.VISIBLE);
        if (StringUtils.isNotBlank(downloadInfo.getIssuePii()) && !downloadInfo.getIssuePii().equals("0") && cardViewHolder.getAdapterPosition() == 0) {
            ArticlesSupplementsDownloadModel articlesSupplementsDownloadModel = aipIssueDownloadsModel.getArticlesSupplementsDownloadModel();
            cardViewHolder.tvSupplementDetails.setText(context.getString(R.string.text_no_of_total_supplements_available, articlesSupplementsDownloadModel.getDownloadedSupplements(), articlesSupplementsDownloadModel.getTotalSupplements()));
            cardViewHolder.tvSupplementDetails.setVisibility((articlesSupplementsDownloadModel.getTotalSupplements() > 0) ? View.VISIBLE : View.GONE);
            cardViewHolder.tvArticlesDownloadDetails.setText(context.getString(R.string.text_no_of_total_articles_available, articlesSupplementsDownloadModel.getDownloadedArticles(), articlesSupplementsDownloadModel.getTotalArticles()));
        } else if (downloadInfo.getDownloadStatus() == DownloadConstants.DOWNLOADING) {
            // running download: show downloaded / total size and remaining time
            String timeConverted = DownloadUtils.convertTimeToString(context, (long) downloadInfo.getRemainingTime());
            if (StringUtils.isNotBlank(timeConverted)) {
                // Adds a separator to the time text, so "2 min" becomes ", 2 min"; an empty result
                // is left as is, so no stray comma follows the sizes.
                timeConverted = StringUtils.join(new String[]{", ", timeConverted});
            }
            cardViewHolder.tvArticlesDownloadDetails.setText(context.getResources().getString(R.string.text_download_size_display, AppUtils.convertBytesToString((long) aipIssueDownloadsModel.getDownloadedCount()), AppUtils.convertBytesToString((long) aipIssueDownloadsModel.getTotalCount()), timeConverted));
            cardViewHolder.tvSupplementDetails.setVisibility(View.GONE);
        } else {
            cardViewHolder.tvArticlesDownloadDetails.setText(context.getResources().getString(R.string.text_download_preparation));
            cardViewHolder.tvSupplementDetails.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the row in place and redraws only that position; an index of -1 (model not in the
     * list) is ignored, so no new row is added.
     */
    private void setItem(int position, AipIssueDownloadsModel aipIssueDownloadsModel) {
        if (position != -1 && position <= getAipIssueDownloadsList().size()) {
            getAipIssueDownloadsList().set(position, aipIssueDownloadsModel);
            notifyItemChanged(position);
        }
    }

    /**
     * Runs on every bind because recycled holders may come from any row; Color.parseColor throws
     * for unparseable theme colours.
     */
    private void setupViewsBasedOnJournalTheme(DownloadAipIssueViewHolder holder) {
        holder.tvArticleTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

        holder.pbDownload.getIndeterminateDrawable().setColorFilter
                (Color.parseColor(mThemeModel.getColorAccent()), PorterDuff.Mode.MULTIPLY);
        holder.pbDownload.getProgressDrawable().setColorFilter
                (Color.parseColor(mThemeModel.getColorSecondary()), PorterDuff.Mode.MULTIPLY);
    }

    public List<AipIssueDownloadsModel> getAipIssueDownloadsList() {
        return mAipIssueDownloadsModelList;
    }

    @Override
    public int getItemCount() {
        return mAipIssueDownloadsModelList.size();
    }

    @Override
    public void onBindViewHolder(DownloadAipIssueViewHolder holder, int position) {
        setupViewsBasedOnJournalTheme(holder);
        AipIssueDownloadsModel aipIssueDownloadsModel = mAipIssueDownloadsModelList.get(position);
        // Falls back to the download info's cover title when the model's title is blank.
        String title = StringUtils.isBlank(aipIssueDownloadsModel.getTitle()) ?
                aipIssueDownloadsModel.getDownloadInfo().getCoverTitle() : aipIssueDownloadsModel.getTitle();
        holder.tvArticleTitle.setText(AppUtils.fromHtml(title));
        // The cast to double avoids integer division: 30 of 120 gives 0.25 * 100 = 25 percent,
        // where int division would give 0.
        holder.pbDownload.setProgress((int) (((double) aipIssueDownloadsModel.getDownloadedCount() / aipIssueDownloadsModel.getTotalCount()) * 100));
        setDownloadDetailsInView(holder, aipIssueDownloadsModel);
    }

    @Override
    public DownloadAipIssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_download_card, parent, false);
        return new DownloadAipIssueViewHolder(view);
    }

    /**
     * Takes the new list by reference and redraws every row.
     */
    public void swapAdapter(List<AipIssueDownloadsModel> aipIssueDownloadsModelList) {
        mAipIssueDownloadsModelList = aipIssueDownloadsModelList;
        notifyDataSetChanged();
    }

    public void updateDownloadContent(AipIssueDownloadsModel aipIssueDownloadsModel) {
        // The index is looked up once, before the branch, and is -1 when no row equals the model.
        int index = getAipIssueDownloadsList().indexOf(aipIssueDownloadsModel);
        // Cancelled or failed downloads always drop their row, whatever the download type.
        if (aipIssueDownloadsModel.getDownloadInfo().getDownloadStatus() == DownloadConstants.DOWNLOAD_CANCEL ||
                aipIssueDownloadsModel.getDownloadInfo().getDownloadStatus() == DownloadConstants.DOWNLOAD_FAILED) {
            removeItem(aipIssueDownloadsModel);
        } else {
            if (!isAipDownload(aipIssueDownloadsModel.getDownloadInfo().getIssuePii())) {
                Log.v("updateDownloadContent:", "IsIssueDownload:" + aipIssueDownloadsModel.isIssueDownloading() + " -- "
                        + "Downloaded Count:" + aipIssueDownloadsModel.getDownloadedCount() + " -- TotalCount:" + aipIssueDownloadsModel.getTotalCount());
                // An issue row stays and updates only while the issue is downloading and its
                // counts differ; for example, 120 of 120, or a stopped issue, removes the row.
                if (aipIssueDownloadsModel.isIssueDownloading() && aipIssueDownloadsModel.getDownloadedCount() != aipIssueDownloadsModel.getTotalCount()) {
                    setItem(index, aipIssueDownloadsModel);
                } else {
                    removeItem(aipIssueDownloadsModel);
                }
            } else if (aipIssueDownloadsModel.getDownloadInfo().getDownloadStatus() == DownloadConstants.DOWNLOADED) {
                removeItem(aipIssueDownloadsModel);
            } else {
                setItem(index, aipIssueDownloadsModel);
            }
        }
    }

    class DownloadAipIssueViewHolder extends RecyclerView.ViewHolder {

        private View mView;

        TextView tvArticleTitle;

        TextView tvArticlesDownloadDetails;

        TextView tvSupplementDetails;

        ImageButton ibCancelDownload;

        ProgressBar pbDownload;

        RelativeLayout rlMainView;

        /**
         * Binding runs first so the view fields are set before any bind or click uses them.
         */
        DownloadAipIssueViewHolder(View mView) {
            super(mView);
            ButterKnife.bind(this, mView);
            this.mView = mView;
        }

        void onCancelDownload(View view) {
            // NO_POSITION happens when a click arrives while the row is being removed or laid out;
            // such clicks are skipped.
            if (mIContentDownloadItemInteractionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mIContentDownloadItemInteractionListener.onDownloadCancel(getAipIssueDownloadsList().get(getAdapterPosition()).getDownloadInfo(), getAdapterPosition());
            }
        }

        void onDownloadItemSelected(View view) {
            if (mIContentDownloadItemInteractionListener != null) {
                // The transition name is set on the clicked view before the callback, so the
                // listener can use it for a shared-element transition.
                view.setTransitionName(view.getContext().getString(R.string.transition_string_downloads));
                if (getAdapterPosition() != -1 && getAdapterPosition() <= getAipIssueDownloadsList().size())
                    mIContentDownloadItemInteractionListener.onDownloadItemSelected(getAdapterPosition(), view, getAipIssueDownloadsList().get(getAdapterPosition()).getTitle(), getAipIssueDownloadsList().get(getAdapterPosition()).getDownloadInfo().getIssuePii());
            }
        }
    }
}
