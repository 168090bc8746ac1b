/*
 * Pairs a search tab's title and integer tag with the Fragment shown for it. All three are fixed
 * at construction because the setters are private.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.model;

import androidx.fragment.app.Fragment;

public class SearchTabFragmentsModel {
    private String tabName;
    private int tabFragmentTag;
    private Fragment tabFragment;

    public SearchTabFragmentsModel(String tabName, int tabFragmentTag, Fragment tabFragment) {
        setTabName(tabName);
        setTabFragmentTag(tabFragmentTag);
        setTabFragment(tabFragment);
    }

    private void setTabFragment(Fragment tabFragment) {
        this.tabFragment = tabFragment;
    }

    private void setTabFragmentTag(int tabFragmentTag) {
        this.tabFragmentTag = tabFragmentTag;
    }

    private void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public Fragment getTabFragment() {
        return tabFragment;
    }

    public int getTabFragmentTag() {
        return tabFragmentTag;
    }

    public String getTabName() {
        return tabName;
    }

    /**
     * Equality and hash use only the tab name, so two entries with the same name but different
     * tags or fragments count as equal, for example in List.contains or as HashSet keys.
     */
    @Override
    public boolean equals(Object obj) {

        if (this == obj)
            return true;
        if (!(obj instanceof SearchTabFragmentsModel))
            return false;
        SearchTabFragmentsModel searchTabFragmentsModelNested = (SearchTabFragmentsModel) obj;
        // A null name on this instance throws NullPointerException here and in hashCode.
        return this.getTabName().equals(searchTabFragmentsModelNested.getTabName());
    }

    @Override
    public int hashCode() {

        return getTabName().hashCode();
    }
}
