// Stand-in for com.zaihuishou:expandablerecycleradapter (not served by any registry): the view of a parent
// row; expandView()/collapseView() ask the adapter to show or hide the row's children.
package com.zaihuishou.expandablerecycleradapter.viewholder;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;

public abstract class AbstractExpandableAdapterItem extends AbstractAdapterItem<Object> {
    private ExpandableListItem mExpandableListItem;
    private ParentListItemExpandCollapseListener mParentListItemExpandCollapseListener;

    public abstract void onExpansionToggled(boolean expanded);

    public ExpandableListItem getExpandableListItem() {
        return mExpandableListItem;
    }

    public void setParentListItemExpandCollapseListener(ParentListItemExpandCollapseListener listener) {
        mParentListItemExpandCollapseListener = listener;
    }

    public void expandView() {
        onExpansionToggled(true);
        if (mParentListItemExpandCollapseListener != null) {
            mParentListItemExpandCollapseListener.onParentListItemExpanded();
        }
    }

    public void collapseView() {
        onExpansionToggled(false);
        if (mParentListItemExpandCollapseListener != null) {
            mParentListItemExpandCollapseListener.onParentListItemCollapsed();
        }
    }

    @Override
    public void onUpdateViews(Object model, int position) {
        mExpandableListItem = model instanceof ExpandableListItem ? (ExpandableListItem) model : null;
    }

    public interface ParentListItemExpandCollapseListener {
        void onParentListItemExpanded();

        void onParentListItemCollapsed();
    }
}
