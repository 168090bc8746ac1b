/*
 * Feeds a ViewPager the prebuilt fragments and titles of a tab list, in list order.
 */
package com.valronor.stmj.jat.newsstand.yajkd.journal.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valronor.stmj.jat.newsstand.yajkd.journal.model.TabFragmentsModel;

import java.util.List;

public class JournalFragmentViewPagerAdapter extends FragmentPagerAdapter {
    private List<TabFragmentsModel> mTabFragments;

    public JournalFragmentViewPagerAdapter(FragmentManager fragmentManager, List<TabFragmentsModel> tabFragments) {
        super(fragmentManager);
        mTabFragments = tabFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a fragment only when its FragmentManager has none for this
        // position yet; the instance already stored in the tab model is returned rather than a new
        // one.
        return mTabFragments.get(position).getTabFragment();
    }

    @Override
    public int getCount() {
        return mTabFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabFragments.get(position).getTabName();
    }
}
