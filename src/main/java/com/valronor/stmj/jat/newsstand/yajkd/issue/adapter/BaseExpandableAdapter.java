/*
 * Keeps parents, and the children of expanded parents, in one flat list that a RecyclerView shows
 * position by position. Subclasses map each item to a view-type key and supply the item view for a
 * key; the adapter turns keys into integer view types in order of first use. Expanding or
 * collapsing, whether started from an item view or from the expand-all and collapse-all calls,
 * edits the list in place just after the parent, sends the matching notifications and then tells
 * an optional listener.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zaihuishou.expandablerecycleradapter.model.ExpandableListItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractAdapterItem;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a flat list in which each expanded {@link ExpandableListItem} is followed by its
 * children; expanding inserts the children after the parent, collapsing removes them.
 */
public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<BaseExpandableAdapter.ItemViewHolder> {
    /**
     * The caller's list is kept, not copied, so expand and collapse change that list directly.
     */
    private List<Object> mDataList;
    private ExpandCollapseListener mExpandCollapseListener;
    /**
     * Registry of subclass view-type keys; a key's index here is the integer view type handed to
     * RecyclerView, and entries are only added.
     */
    private final List<Object> mItemViewTypes = new ArrayList<>();

    protected BaseExpandableAdapter(List<Object> dataList) {
        setDataList(dataList);
    }

    public abstract AbstractAdapterItem<Object> getItemView(Object viewType);

    public abstract Object getItemViewType(Object item);

    /**
     * Replaces the list; the children of parents that are already expanded are shown.
     */
    protected void setDataList(List<Object> dataList) {
        // Null input becomes an empty list. The loop runs from the end so that inserting children
        // after an index leaves the positions still to visit unchanged: for [A expanded with a1,
        // a2; B], B is checked first, then a1 and a2 go in at 1, giving [A, a1, a2, B].
        mDataList = dataList == null ? new ArrayList<>() : dataList;
        for (int index = mDataList.size() - 1; index >= 0; index--) {
            Object item = mDataList.get(index);
            if (item instanceof ExpandableListItem && ((ExpandableListItem) item).isExpanded()
                    && ((ExpandableListItem) item).getChildItemList() != null) {
                mDataList.addAll(index + 1, ((ExpandableListItem) item).getChildItemList());
            }
        }
        notifyDataSetChanged();
    }

    public List<Object> getDataList() {
        return mDataList;
    }

    public Object getListItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    public void setExpandCollapseListener(ExpandCollapseListener expandCollapseListener) {
        mExpandCollapseListener = expandCollapseListener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With keys "header" then "row" first seen in that order, headers get type 0 and rows type
        // 1, and onCreateViewHolder maps the number back to the key with get.
        Object viewType = getItemViewType(mDataList.get(position));
        if (!mItemViewTypes.contains(viewType)) {
            mItemViewTypes.add(viewType);
        }
        return mItemViewTypes.indexOf(viewType);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets its own item view object from the subclass; views are looked up once
        // here, and later binds go through onUpdateViews.
        AbstractAdapterItem<Object> item = getItemView(mItemViewTypes.get(viewType));
        View itemView = LayoutInflater.from(parent.getContext()).inflate(item.getLayoutResId(), parent, false);
        final ItemViewHolder holder = new ItemViewHolder(itemView, item);
        item.onBindViews(itemView);
        item.onSetViews();
        if (item instanceof AbstractExpandableAdapterItem) {
            ((AbstractExpandableAdapterItem) item).setParentListItemExpandCollapseListener(
                    new AbstractExpandableAdapterItem.ParentListItemExpandCollapseListener() {
                        // Only expandable items get this listener. The position is read when the
                        // click happens, because earlier inserts and removals shift it; a detached
                        // holder reports -1, which getListItem turns into null, so nothing
                        // changes.
                        @Override
                        public void onParentListItemExpanded() {
                            expandParentListItem(holder.getAdapterPosition(), false);
                        }

                        @Override
                        public void onParentListItemCollapsed() {
                            collapseParentListItem(holder.getAdapterPosition(), false);
                        }
                    });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.mItem.onUpdateViews(mDataList.get(position), position);
    }

    public void expandAllParents() {
        // The size is read on every pass, so children inserted by an expansion are visited too,
        // and any collapsed expandable child among them is expanded in turn.
        for (int index = 0; index < mDataList.size(); index++) {
            expandParentListItem(index, true);
        }
    }

    public void collapseAllParents() {
        // Runs from the end so that removing a parent's children never moves the indexes still to
        // be visited.
        for (int index = mDataList.size() - 1; index >= 0; index--) {
            collapseParentListItem(index, true);
        }
    }

    private void expandParentListItem(int position, boolean fromExpandAll) {
        Object item = getListItem(position);
        // Non-parents, parents already expanded and parents with a null child list are left as
        // they are.
        if (!(item instanceof ExpandableListItem) || ((ExpandableListItem) item).isExpanded()) return;
        ExpandableListItem parent = (ExpandableListItem) item;
        List<?> children = parent.getChildItemList();
        if (children == null) return;
        parent.setExpanded(true);
        // The parent row is redrawn and its children are inserted after it: a parent at 2 with
        // three children fills positions 3 to 5.
        mDataList.addAll(position + 1, children);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, children.size());
        if (mExpandCollapseListener != null) {
            mExpandCollapseListener.onListItemExpanded(position, fromExpandAll);
        }
    }

    private void collapseParentListItem(int position, boolean fromExpandAll) {
        Object item = getListItem(position);
        if (!(item instanceof ExpandableListItem) || !((ExpandableListItem) item).isExpanded()) return;
        ExpandableListItem parent = (ExpandableListItem) item;
        List<?> children = parent.getChildItemList();
        parent.setExpanded(false);
        // The count is capped by the items left after the parent: with 5 items, a parent at 3 and
        // three children, only index 4 is removed. A null child list removes nothing and only
        // clears the flag. Removal assumes the children sit directly after the parent, where
        // expand and setDataList put them.
        int count = children == null ? 0 : Math.min(children.size(), mDataList.size() - position - 1);
        mDataList.subList(position + 1, position + 1 + count).clear();
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        if (mExpandCollapseListener != null) {
            mExpandCollapseListener.onListItemCollapsed(position, fromExpandAll);
        }
    }

    /**
     * Called after the list is changed and notifications are sent; the flag is true for an
     * expand-all or collapse-all pass and false for a click on an item view.
     */
    public interface ExpandCollapseListener {
        void onListItemExpanded(int position, boolean fromExpandAll);

        void onListItemCollapsed(int position, boolean fromExpandAll);
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private final AbstractAdapterItem<Object> mItem;

        ItemViewHolder(View itemView, AbstractAdapterItem<Object> item) {
            super(itemView);
            mItem = item;
        }
    }
}
