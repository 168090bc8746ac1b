/*
 * Supplies a ViewPager with search tabs taken from a list of SearchTabFragmentsModel entries. The
 * page count, each page's Fragment and each page's title all come from the same list index.
 * Because it is a FragmentStatePagerAdapter, pages that scroll out of range may be destroyed and
 * their saved state kept.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valronor.stmj.jat.newsstand.yajkd.search.model.SearchTabFragmentsModel;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The empty list is replaced by the constructor argument; a null argument would make getCount
     * throw.
     */
    private List<SearchTabFragmentsModel> mTabFragmentsList = new ArrayList<>(1);

    /*
    constructor for SearchFragmentViewPagerAdapter
    * */
    public SearchFragmentViewPagerAdapter(FragmentManager fm, List<SearchTabFragmentsModel> mTabFragmentsList) {
        super(fm);
        // Keeps the caller's list itself, so later changes to that list change the pages this
        // adapter reports.
        this.mTabFragmentsList = mTabFragmentsList;
    }

    @Override
    public int getCount() {
        return mTabFragmentsList.size();
    }

    /*
    get tab fragment according to the position of swiped tab
    * */
    @Override
    public Fragment getItem(int position) {
        // Returns the fragment instance held in the model rather than creating one, so every call
        // for a position gives the same object.
        return mTabFragmentsList.get(position).getTabFragment();
    }

    /*
    get tab name according to the tab position
    * */
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabFragmentsList.get(position).getTabName();
    }

}
