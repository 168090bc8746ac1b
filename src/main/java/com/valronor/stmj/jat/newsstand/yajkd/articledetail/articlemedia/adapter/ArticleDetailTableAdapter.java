/*
 * Renders each table of an article in its own web view row. The file named by the TableBean is
 * looked for in the article's full-text download folder, which is derived from the journal ISSN
 * and the article id. If the file exists it is loaded as a local URL; otherwise a short HTML
 * notice is shown. The list is held by reference, exposed through getItemList and replaced with
 * swapAdapter.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model.TableBean;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.WebViewInScroll;

import java.io.File;
import java.util.List;

public class ArticleDetailTableAdapter extends RecyclerView.Adapter<ArticleDetailTableAdapter.ViewHolder> {

    private List<TableBean> mItems;
    private String mArticleInfoId;
    private String mJournalIssn;

    public ArticleDetailTableAdapter(List<TableBean> presentationArrayList, String articleInfoId,
                                     String journalIssn) {
        this.mItems = presentationArrayList;
        this.mArticleInfoId = articleInfoId;
        this.mJournalIssn = journalIssn;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.layout_item_article_detail_table, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(final ViewHolder holder, int position) {

        TableBean tableBean = mItems.get(position);

        // These settings are applied on every bind. JavaScript, built-in zoom, a wide viewport and
        // overview mode let a wide table open fitted to the screen width and then be zoomed.
        holder.wvArticleTable.getSettings().setJavaScriptEnabled(true);
        holder.wvArticleTable.getSettings().setBuiltInZoomControls(true);
        holder.wvArticleTable.getSettings().setUseWideViewPort(true);
        holder.wvArticleTable.getSettings().setLoadWithOverviewMode(true);
        // Setting a plain WebViewClient keeps link navigation inside this web view instead of
        // handing it to another app.
        holder.wvArticleTable.setWebViewClient(new WebViewClient());

        File downloadedTableFile = new File(DownloadUtils.getPathFolderArticleFullText(holder.itemView.getContext(),
                mJournalIssn, mArticleInfoId), tableBean.getFileName());

        if (downloadedTableFile.exists()) {
            holder.wvArticleTable.loadUrl(AppUtils.getUrlForView(downloadedTableFile));
            holder.wvArticleTable.setVisibility(View.VISIBLE);
        } else {
            // This branch does not change visibility, so the row keeps whatever visibility the
            // layout or an earlier bind gave it.
            holder.wvArticleTable.loadData("Table does not exist on device", "text/html", "UTF-8");
        }
    }

    @Override public int getItemCount() {
        // A null list counts as empty, so swapAdapter(null) shows no rows.
        return mItems == null ? 0 : mItems.size();
    }

    public List<TableBean> getItemList() {
        return mItems;
    }

	/**
	 * Static because it uses no adapter state: it has no click handler and only holds the web
	 * view.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {

        WebViewInScroll wvArticleTable;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public void swapAdapter(List<TableBean> presentationArrayList) {
        this.mItems = presentationArrayList;
        notifyDataSetChanged();
    }

}
