package com.valronor.stmj.jat.newsstand.yajkd.search;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.search.adapter.SearchFragmentViewPagerAdapter;

import stubs.host.Host;

/** A user's steps in the homes for the search, notes and reading-list tests. */
public final class SearchSteps {

    private SearchSteps() {
    }

    /** Opens a journal from the multi-journal home; its Journal tab syncs the latest issue and articles in press. */
    public static Activity openJournal(Activity home, int position) throws Exception {
        Host.clickItem(home.findViewById(R.id.rvMultiJournal), position);
        Activity journal = Host.startNext(home);
        Host.run(4000);
        return journal;
    }

    public static void tapBottomNav(Activity home, int position) throws Exception {
        Host.clickItem(home.findViewById(R.id.layout_bottom_nav_holder_rv_options), position);
        Host.run(1000);
    }

    /** Types the query into the Search tab's box and presses the keyboard's search key. */
    public static void search(Activity home, String query) throws Exception {
        EditText searchBox = home.findViewById(R.id.fragment_search_et_search);
        searchBox.setText(query);
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.run(1500);
    }

    public static RecyclerView results(Activity home, int tab) {
        ViewPager pager = home.findViewById(R.id.fragment_search_view_pager);
        return ((SearchFragmentViewPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.fragment_search_child_recycler_view);
    }

    /** Taps a view of a list item. */
    public static void tap(RecyclerView list, int position, int viewId) throws Exception {
        Host.clickItem(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        Host.run(500);
    }
}
