/*
 * Shows saved search history entries as rows in a RecyclerView. Each row is inflated from a
 * layout, and its holder binds the views through ButterKnife. On each bind the row's title gets
 * the theme accent colour and the entry's title text. Taps pass from the holder to the listener
 * with the position and the entry, and swapAdapter replaces the list and redraws every row.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.search.callback.ISearchHistoryItemInteractionListener;
import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchHistoryModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryRecyclerAdapter extends RecyclerView.Adapter<SearchHistoryRecyclerAdapter.SearchHistoryViewHolder> {

    /**
     * Replaced by the constructor and by swapAdapter; getItemCount and the click handler both read
     * it.
     */
    private List<SearchHistoryModel> mSearchHistoryList = new ArrayList<>();

    private ThemeModel mThemeModel;

    /**
     * May be null, in which case row taps are ignored.
     */
    private ISearchHistoryItemInteractionListener mISearchHistoryItemInteractionListener;

    public SearchHistoryRecyclerAdapter(List<SearchHistoryModel> searchHistoryModelList,
                                        ISearchHistoryItemInteractionListener ISearchHistoryItemInteractionListener,
                                        ThemeModel themeModel) {
        this.mSearchHistoryList = searchHistoryModelList;
        this.mISearchHistoryItemInteractionListener = ISearchHistoryItemInteractionListener;
        this.mThemeModel = themeModel;
    }

    /*
    * setup layout according to the journal theme
    * @param searchHistoryViewHolder
    * */
    private void setupViewsBasedOnJournalTheme(SearchHistoryViewHolder searchHistoryViewHolder) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised string; a value
        // such as "#FF5722" becomes an opaque orange.
        searchHistoryViewHolder.tvSearchTitle.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
    }

    @Override
    public int getItemCount() {
        return mSearchHistoryList.size();
    }

    @Override
    public void onBindViewHolder(SearchHistoryViewHolder searchHistoryViewHolder, int position) {
        // The colour is applied on every bind rather than once at creation, so recycled rows
        // always follow the current theme model.
        setupViewsBasedOnJournalTheme(searchHistoryViewHolder);
        SearchHistoryModel mSearchHistoryModel = mSearchHistoryList.get(position);
        searchHistoryViewHolder.tvSearchTitle.setText(mSearchHistoryModel.getTitle());

    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_search_history, parent, false);
        return new SearchHistoryViewHolder(v);
    }

    class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView tvSearchTitle;

        SearchHistoryViewHolder(View itemView) {
            super(itemView);
            // Binding also wires the title and card taps to onSearchHistoryItemClick.
            ButterKnife.bind(this, itemView);
        }

        /*
        handle click on a search history item
        * */
        void onSearchHistoryItemClick(View view) {
            // The position is read when the tap happens, so the entry passed matches the row as
            // currently bound.
            if (mISearchHistoryItemInteractionListener != null)
                mISearchHistoryItemInteractionListener.onSearchItemClick(getAdapterPosition(), view,
                        mSearchHistoryList.get(getAdapterPosition()));
        }
    }

    /*
    replace the list with the latest values and refresh the view.
    * */
    public void swapAdapter(List<SearchHistoryModel> mSearchHistoryList) {
        // Replaces the reference to the list and redraws all rows with notifyDataSetChanged, since
        // no per-item change is computed.
        this.mSearchHistoryList = mSearchHistoryList;
        notifyDataSetChanged();
    }
}
