/*
 * Pairs a tab label and a section id with the fragment shown for that tab; JournalPresenter builds
 * these in tab order and later finds a tab by its section id.
 */
package com.valronor.stmj.jat.newsstand.yajkd.journal.model;

import androidx.fragment.app.Fragment;

public class TabFragmentsModel {
    private String tabName;
    private int sectionId;
    private Fragment tabFragment;

    public TabFragmentsModel(String tabName, int sectionId, Fragment tabFragment) {
        this.tabName = tabName;
        this.sectionId = sectionId;
        this.tabFragment = tabFragment;
    }

    public String getTabName() {
        return tabName;
    }

    public int getSectionId() {
        return sectionId;
    }

    public Fragment getTabFragment() {
        return tabFragment;
    }
}
