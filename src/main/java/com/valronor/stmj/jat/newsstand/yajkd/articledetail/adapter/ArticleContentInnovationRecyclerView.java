/*
 * Lists content-innovation widgets, each as a title and an icon taken from its model. The icon is
 * set by a shared helper from the widget's icon name. A row tap reports the view, the current
 * position and the model to an optional listener. The list can be replaced wholesale with
 * swapAdapter, and single items are read back with getItem.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleContentInnovationModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import java.util.List;

public class ArticleContentInnovationRecyclerView extends RecyclerView.Adapter<ArticleContentInnovationRecyclerView.ArticleContentInnovationViewHolder> {
    private List<ArticleContentInnovationModel> mArticleContentInnovationModelList;
    /**
     * May be null; row taps are then ignored.
     */
    private OnContentInnovationItemClickListener mListener;

    public ArticleContentInnovationRecyclerView(List<ArticleContentInnovationModel> apiResponseItems,
                                                OnContentInnovationItemClickListener clickListener){
        mArticleContentInnovationModelList=apiResponseItems;
        mListener=clickListener;
    }

    @NonNull
    @Override
    public ArticleContentInnovationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_article_detail_ci, parent, false);
        return new ArticleContentInnovationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleContentInnovationViewHolder holder, int position) {
        final ArticleContentInnovationModel model=mArticleContentInnovationModelList.get(position);
        holder.tvArticleCiTitle.setText(model.getWidgetName());
        // Uses the application context and passes the value 1 along with the icon name to the
        // shared icon helper.
        UIUtils.setContentInnovationIcon(holder.itemView.getContext().getApplicationContext(),
                1, model.getWidgetIconName(), holder.ivArticleCiImage);
        holder.mView.setOnClickListener(v -> {
            if(mListener==null)
                return;
            // The model is the one captured at bind time, while the position is read at the moment
            // of the click.
            mListener.onCiItemClick(v,holder.getAdapterPosition(),model);
        });
    }

    @Override
    public int getItemCount() {
        return mArticleContentInnovationModelList ==null?0: mArticleContentInnovationModelList.size();
    }

    public ArticleContentInnovationModel getItem(int adapterPosition) {
        // A negative position, such as -1 for a row that has no position, or an empty list gives
        // null instead of an exception.
        if(adapterPosition<0 || mArticleContentInnovationModelList.isEmpty())
            return null;
        return mArticleContentInnovationModelList.get(adapterPosition);
    }

    /**
     * Holds the caller's list and rebinds every row; a null list shows zero rows.
     */
    public void swapAdapter(List<ArticleContentInnovationModel> apiResponseItems) {
        mArticleContentInnovationModelList = apiResponseItems;
        notifyDataSetChanged();
    }

    public interface OnContentInnovationItemClickListener{
        void onCiItemClick(View v, int adapterPosition, ArticleContentInnovationModel model);
    }

    static class ArticleContentInnovationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivArticleCiImage)
        ImageView ivArticleCiImage;

        @BindView(R.id.tvArticleCiTitle)
        TextView tvArticleCiTitle;

        private View mView;
        ArticleContentInnovationViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
            mView=itemView;
        }
    }
}
