/*
 * Supplies rows for a spinner-style list of partners, drawing each partner's name with one shared
 * layout for both the closed view and the drop-down. getView and getDropDownView both call
 * getCustomView, and differ only in whether the row's icon is shown. An outside caller sets a
 * single selected index, which decides the row that gets the secondary-color background.
 * swapAdapter replaces the backing list and tells attached views to redraw.
 */
package com.valronor.stmj.jat.newsstand.yajkd.partnerlist.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.partnerlist.model.PartnerModel;

import java.util.ArrayList;
import java.util.List;

public class PartnerListAdapter extends BaseAdapter {

    private List<PartnerModel> mPartnerList = new ArrayList<>();

    /**
     * A value of -1 means nothing is selected, so no row is highlighted.
     */
    private int selectedPosition = -1;
    private int colorSecondary;

    /**
     * Keeps the given list by reference rather than copying it; color is an ARGB int used as the
     * selected row's background.
     */
    public PartnerListAdapter(List<PartnerModel> list, int color) {
        mPartnerList = list;
        colorSecondary = color;
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    @Override
    public int getCount() {
        return mPartnerList.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, true);
    }

    @Override
    public PartnerModel getItem(int position) {
        return mPartnerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after swapAdapter the same id can refer to a
        // different partner.
        return position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent, false);
    }

    /**
     * Recycled views keep their old background, so both branches set it on every call. With
     * showCheckbox true (drop-down rows) the icon is hidden; otherwise it is shown.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent, boolean showCheckbox) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_textview, parent, false);
        }
        PartnerModel partner = getItem(position);

        TextView pTitle = convertView.findViewById(R.id.spinnerDropDownTitle);
        ImageView pCheckBox = convertView.findViewById(R.id.spinnerDropdownIcon);

        pTitle.setText(partner.getPartnerName());
        pTitle.setTag(partner.getPartnerName());
        if (getSelectedPosition() != -1 && getSelectedPosition() == position) {
            pTitle.setBackgroundColor(colorSecondary);
        } else {
            pTitle.setBackgroundColor(Color.TRANSPARENT);
        }
        pCheckBox.setVisibility(showCheckbox ? View.GONE : View.VISIBLE);
        return convertView;
    }

    /**
     * Does not redraw by itself; the highlight moves only when rows are next bound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void swapAdapter(List<PartnerModel> list) {
        mPartnerList = list;
        notifyDataSetChanged();
    }
}
