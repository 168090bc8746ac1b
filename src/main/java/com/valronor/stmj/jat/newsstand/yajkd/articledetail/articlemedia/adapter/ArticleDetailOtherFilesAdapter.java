/*
 * Lists an article's non-image attachments. Each row shows an icon picked from the file name's
 * extension, the title or a fallback, the article's author line in an expandable text view, and
 * the size of the file on disk. Expand/collapse state is kept in mHashMap under each media title
 * so it survives row recycling. The listener set during binding records each change, and the next
 * bind of that title restores it. A row click passes the tapped title and the article path to the
 * fragment's listener.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view.ArticleDetailsOtherFilesFragment;
import com.valronor.stmj.jat.newsstand.yajkd.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ArticleDetailOtherFilesAdapter extends RecyclerView.Adapter<ArticleDetailOtherFilesAdapter.ViewHolder> {

    private static final String NO_TITLE = "No Title";
    private String mArticlePath = "";
    private String mAuthorName = "";
    /**
     * Filled only by the expand/collapse callback. A title that was never toggled has no entry and
     * shows collapsed. Rows with equal titles share one entry.
     */
    private HashMap<String, Boolean> mHashMap;    //media title -> expand/collapse state
    private List<MediaDetailsBean> mItems;
    private ArticleDetailsOtherFilesFragment.OnOtherFileClickedListener mListener;

    public ArticleDetailOtherFilesAdapter(List<MediaDetailsBean> mItems, String mArticlePath, String mAuthorName,
                                          ArticleDetailsOtherFilesFragment.OnOtherFileClickedListener mListener) {
        this.mItems = mItems;
        this.mArticlePath = mArticlePath;
        this.mAuthorName = mAuthorName;
        this.mHashMap = new HashMap<>();
        this.mListener = mListener;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_files_item, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(final ViewHolder holder, int position) {
        MediaDetailsBean bean = mItems.get(position);
        // defaultString turns a null title into an empty string, which matches no extension and
        // gets the generic icon. The match is case-sensitive, so "Report.PDF" also gets the
        // generic icon.
        String extension = StringUtils.defaultString(bean.getMediaTitle());
        if (extension.endsWith(".pptx") || extension.endsWith(".ppt")) {
            holder.ivFileIcon.setImageResource(R.drawable.other_ppt);
        } else if (extension.endsWith(".xlsx") || extension.endsWith(".xls")) {
            holder.ivFileIcon.setImageResource(R.drawable.other_xls);
        } else if (extension.endsWith(".docx") || extension.endsWith(".doc")) {
            holder.ivFileIcon.setImageResource(R.drawable.other_word);
        } else if (extension.endsWith(".pdf")) {
            holder.ivFileIcon.setImageResource(R.drawable.other_pdf);
        } else {
            holder.ivFileIcon.setImageResource(R.drawable.other_other);
        }

        if (StringUtils.isNotBlank(bean.getMediaTitle())){
            holder.tvFileTitle.setText(bean.getMediaTitle());
        } else {
            holder.tvFileTitle.setText(NO_TITLE);
        }

        // A null, empty or whitespace-only author name hides the author view, and no expand state
        // is read or written for the row.
        if (mAuthorName != null && mAuthorName.trim().length() > 0) {
            // The tag carries the title into the callback, which receives only the view. Setting
            // it again on every bind keeps a recycled holder tied to its current item.
            holder.tvFileAuthors.setTag(bean.getMediaTitle());
            holder.tvFileAuthors.setExpandCollapseListener((view, wasExpanded, isExpanded) -> {
                String viewTag = (String) view.getTag();
                mHashMap.put(viewTag, Boolean.valueOf(isExpanded));
                // The button icon follows the new state: expanding shows ic_toc_collapsed_24dp,
                // collapsing shows ic_toc_expanded_24dp.
                holder.ibExpandCollapse.setImageDrawable(ContextCompat.getDrawable(view.getContext(),
                                                                       isExpanded
                                                                       ? R.drawable.ic_toc_collapsed_24dp
                                                                       : R.drawable.ic_toc_expanded_24dp));
            });
            holder.tvFileAuthors.setVisibility(View.VISIBLE);
            String definitionsViewTag = (String) holder.tvFileAuthors.getTag();
            // When there is no entry, false is passed. Otherwise the stored Boolean brings back
            // the last state chosen for this title.
            if (mHashMap.get(definitionsViewTag) == null) {
                holder.tvFileAuthors.setText(mAuthorName, false);
            } else {
                holder.tvFileAuthors.setText(mAuthorName, mHashMap.get(definitionsViewTag));
            }

        } else {
            holder.tvFileAuthors.setVisibility(View.GONE);
        }

        // The path is built by plain concatenation: /x/art and a.pdf give /x/art/a.pdf, and a null
        // title gives /x/art/null. File.length returns 0 for a missing file, so such a row shows
        // the size formatted from 0 bytes.
        File file = new File(mArticlePath + File.separator + bean.getMediaTitle());
        long length = file.length();
        holder.tvFileSize.setText("File size: " + AppUtils.convertBytesToString(length));
    }

    @Override public int getItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivFileIcon;

        TextView tvFileTitle;

        ExpandableTextView tvFileAuthors;

        ImageButton ibExpandCollapse;

        TextView tvFileSize;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onClick() {
            // The title is read from the current list when the click happens, so the click
            // reflects the latest swapAdapter list.
            mListener.onOtherFileClicked(mItems.get(getAdapterPosition()).getMediaTitle(), mArticlePath);
        }
    }

    /**
     * mHashMap is kept, so a title that appears in the new list reopens in its stored state.
     */
    public void swapAdapter(List<MediaDetailsBean> presentationArrayList) {
        this.mItems = presentationArrayList;
        notifyDataSetChanged();
    }
}
