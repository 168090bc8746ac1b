/*
 * Binds the announcement row's title and date text views into an AnnouncementViewHolder and
 * releases them again; unbind may be called only once per binding.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class AnnouncementsRecyclerAdapter$AnnouncementViewHolder_ViewBinding implements Unbinder {

    private AnnouncementsRecyclerAdapter.AnnouncementViewHolder target;

    /**
     * Looks up both views in source by id and casts them to TextView; each lookup is required, so
     * a layout lacking either id fails here rather than later.
     */
    public AnnouncementsRecyclerAdapter$AnnouncementViewHolder_ViewBinding(AnnouncementsRecyclerAdapter.AnnouncementViewHolder target,
                                                                           View source) {
        this.target = target;

        target.tvAnnouncementTitle = Utils.findRequiredViewAsType(source, R.id.announcement_title,
                "field 'tvAnnouncementTitle'", TextView.class);
        target.tvAnnouncementDate = Utils.findRequiredViewAsType(source, R.id.announcement_date,
                "field 'tvAnnouncementDate'", TextView.class);
    }

    @Override
    public void unbind() {
        AnnouncementsRecyclerAdapter.AnnouncementViewHolder target = this.target;
        // A second unbind call lands here because the first one cleared target, so repeated
        // unbinding is rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAnnouncementTitle = null;
        target.tvAnnouncementDate = null;
    }
}
