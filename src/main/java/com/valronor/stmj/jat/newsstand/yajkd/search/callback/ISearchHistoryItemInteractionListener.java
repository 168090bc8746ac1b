/*
 * One-method callback a search history row uses to hand its position, clicked view and history
 * entry to the host.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchHistoryModel;

public interface ISearchHistoryItemInteractionListener {

    void onSearchItemClick(int position, View view, SearchHistoryModel searchHistoryModel);
}
