/*
 * Supplies a spinner with one text row per filter string, inflating a shared row layout for both
 * the closed spinner and its drop-down list.
 */
package com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.yajkd.R;

import java.util.List;

/**
 * Spinner adapter of the all-issues filters (all, open archive, downloaded).
 */
public class AllIssuesFilterAdapter extends BaseAdapter {
    private List<String> mFilters;
    private int mTextColor;

    public AllIssuesFilterAdapter(List<String> filters, int textColor) {
        mFilters = filters;
        mTextColor = textColor;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mFilters == null ? 0 : mFilters.size();
    }

    @Override
    public String getItem(int position) {
        return mFilters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, true);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, false);
    }

    private View getCustomView(int position, View convertView, ViewGroup parent, boolean showIcon) {
        // A recycled row is reused, and a new one is inflated only when none is offered; every
        // field is reset below, so a reused row keeps nothing from its last item.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_textview, parent, false);
        }
        TextView title = convertView.findViewById(R.id.spinnerDropDownTitle);
        ImageView icon = convertView.findViewById(R.id.spinnerDropdownIcon);
        title.setText(getItem(position));
        title.setTextColor(mTextColor);
        // The icon shows only in the closed spinner, where getView passes true, and is hidden in
        // every drop-down row; the text color is the same in both.
        icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
