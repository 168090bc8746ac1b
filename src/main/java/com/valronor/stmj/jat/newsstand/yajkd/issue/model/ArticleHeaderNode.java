/*
 * Represents a header row in an expandable article list, with a display name, an optional section
 * colour string and the child items shown beneath it, and stores the expanded flag that the
 * ExpandableListItem contract reads and sets.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.model;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

import java.util.List;

public class ArticleHeaderNode implements ExpandableListItem {
    private String mHeaderName;

    private String sectionColor;

    private List<Object> mChildren;

    private boolean mExpanded = false;

    public ArticleHeaderNode(String headerName) {
        setHeaderName(headerName);
    }

    @Override
    public List<?> getChildItemList() {
        // Returns null until setChildren is called; the list is stored and returned by reference,
        // so later changes made by the caller show through.
        return mChildren;
    }

    public String getHeaderName() {
        return mHeaderName;
    }

    public void setHeaderName(String headerName) {
        mHeaderName = headerName;
    }

    public String getSectionColor() {
        return sectionColor;
    }

    public void setSectionColor(String pSectionColor) {
        sectionColor = pSectionColor;
    }

    public void setChildren(List<Object> children) {
        mChildren = children;
    }

    @Override
    public boolean isExpanded() {
        return mExpanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    public String toString() {
        // Returns the header name, which is null if the constructor was given null.
        return getHeaderName();
    }
}
