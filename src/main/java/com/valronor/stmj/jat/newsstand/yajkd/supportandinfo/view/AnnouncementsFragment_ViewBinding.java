/*
 * Binds the announcements list, the empty-state container and its image from the inflated layout
 * when ButterKnife.bind runs, and nulls all three on unbind.
 */
package com.valronor.stmj.jat.newsstand.yajkd.supportandinfo.view;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class AnnouncementsFragment_ViewBinding implements Unbinder {
    private AnnouncementsFragment target;

    public AnnouncementsFragment_ViewBinding(AnnouncementsFragment target, View source) {
        this.target = target;

        target.rvAnnouncementsList = Utils.findRequiredViewAsType(source, R.id.announcements_list, "field 'rvAnnouncementsList'", RecyclerView.class);
        // Looked up without a type cast because the field is declared as a plain View.
        target.emptyAnnouncements = Utils.findRequiredView(source, R.id.rlEmptyAnnouncementsContainer, "field 'emptyAnnouncements'");
        target.ivEmptyAnnouncement = Utils.findRequiredViewAsType(source, R.id.ivEmptyAnnouncement, "field 'ivEmptyAnnouncement'", ImageView.class);
    }

    @Override
    public void unbind() {
        AnnouncementsFragment target = this.target;
        // Unbinding works only once: the first call clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAnnouncementsList = null;
        target.emptyAnnouncements = null;
        target.ivEmptyAnnouncement = null;
    }
}
