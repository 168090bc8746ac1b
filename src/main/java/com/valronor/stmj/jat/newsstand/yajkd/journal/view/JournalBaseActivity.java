/*
 * Base for single-journal activities that adds one helper, which shows a journal's branding image,
 * chosen by ISSN, in a toolbar image view.
 */
package com.valronor.stmj.jat.newsstand.yajkd.journal.view;

import android.widget.ImageView;

import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenBaseActivity;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

public abstract class JournalBaseActivity extends MultiJournalHomeScreenBaseActivity {

    public void configureBrandingLogoInToolBar(ImageView ivBrandingImage, String journalIssn) {
        UIUtils.setBrandingImageInToolBar(getApplicationContext(), ivBrandingImage, journalIssn);
    }
}
