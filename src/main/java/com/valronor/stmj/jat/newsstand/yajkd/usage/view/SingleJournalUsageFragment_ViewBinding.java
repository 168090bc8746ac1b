/*
 * Connects SingleJournalUsageFragment's view fields to its inflated layout and disconnects them
 * again. The views form a title plus three groups, overall, issues and aip, each with label and
 * size texts for articles with multimedia, multimedia alone and bookmarks with notes, and delete
 * icons for the first two. The issues group adds an individual-issues row and label, and the aip
 * group adds a header. The constructor fills all 28 fields, and unbind sets the same 28 back to
 * null.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronor.stmj.jat.newsstand.yajkd.R;

public class SingleJournalUsageFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as already released.
   */
  private SingleJournalUsageFragment target;

  /**
   * Must run on the main thread because it reads the view hierarchy.
   */
  @UiThread
  public SingleJournalUsageFragment_ViewBinding(SingleJournalUsageFragment target, View source) {
    this.target = target;

    // Every lookup throws when its id is absent from source or the view found has another class,
    // so a layout change that drops or retypes one of these ids fails here, when the fragment
    // binds, rather than later on use.
    target.tvJournalTitle = Utils.findRequiredViewAsType(source, R.id.usage_single_journal_title, "field 'tvJournalTitle'", TextView.class);
    target.tvOverallArticlesMultimedia = Utils.findRequiredViewAsType(source, R.id.label_overall_articles_and_multimedia, "field 'tvOverallArticlesMultimedia'", TextView.class);
    target.tvOverallArticlesMultimediaSize = Utils.findRequiredViewAsType(source, R.id.label_overall_article_and_multimedia_data_size, "field 'tvOverallArticlesMultimediaSize'", TextView.class);
    // The three delete icons of each group are ImageViews, while labels and sizes are TextViews;
    // changing a widget's type in the layout must be matched here.
    target.ivDeleteOverallArticlesMultimedia = Utils.findRequiredViewAsType(source, R.id.close_button_overall_articles_and_multimedia, "field 'ivDeleteOverallArticlesMultimedia'", ImageView.class);
    target.tvOverallMultimedia = Utils.findRequiredViewAsType(source, R.id.label_overall_multimedia, "field 'tvOverallMultimedia'", TextView.class);
    target.tvOverallMultimediaSize = Utils.findRequiredViewAsType(source, R.id.label_overall_multimedia_data_size, "field 'tvOverallMultimediaSize'", TextView.class);
    target.ivDeleteOverallMultimedia = Utils.findRequiredViewAsType(source, R.id.close_button_overall_multimedia, "field 'ivDeleteOverallMultimedia'", ImageView.class);
    target.tvOverallBookmarksNotes = Utils.findRequiredViewAsType(source, R.id.label_overall_bookmarks_notes, "field 'tvOverallBookmarksNotes'", TextView.class);
    target.tvOverallBookmarksNotesSize = Utils.findRequiredViewAsType(source, R.id.label_overall_bookmarks_notes_size, "field 'tvOverallBookmarksNotesSize'", TextView.class);
    target.tvIssuesArticlesMultimedia = Utils.findRequiredViewAsType(source, R.id.label_issues_articles_and_multimedia, "field 'tvIssuesArticlesMultimedia'", TextView.class);
    target.tvIssuesArticlesMultimediaSize = Utils.findRequiredViewAsType(source, R.id.label_issues_article_and_multimedia_data_size, "field 'tvIssuesArticlesMultimediaSize'", TextView.class);
    target.ivDeleteIssuesArticlesMultimedia = Utils.findRequiredViewAsType(source, R.id.close_button_issues_articles_and_multimedia, "field 'ivDeleteIssuesArticlesMultimedia'", ImageView.class);
    target.tvIssuesMultimedia = Utils.findRequiredViewAsType(source, R.id.label_issues_multimedia, "field 'tvIssuesMultimedia'", TextView.class);
    target.tvIssuesMultimediaSize = Utils.findRequiredViewAsType(source, R.id.label_issues_multimedia_data_size, "field 'tvIssuesMultimediaSize'", TextView.class);
    target.ivDeleteIssuesMultimedia = Utils.findRequiredViewAsType(source, R.id.close_button_issues_multimedia, "field 'ivDeleteIssuesMultimedia'", ImageView.class);
    target.tvIssuesBookmarksNotes = Utils.findRequiredViewAsType(source, R.id.label_issues_bookmarks_notes, "field 'tvIssuesBookmarksNotes'", TextView.class);
    target.tvIssuesBookmarksNotesSize = Utils.findRequiredViewAsType(source, R.id.label_issues_bookmarks_notes_size, "field 'tvIssuesBookmarksNotesSize'", TextView.class);
    // Looked up as a plain View, so any widget type is accepted for this id, unlike every other
    // lookup here.
    target.mIndividualIssues = Utils.findRequiredView(source, R.id.individual_issues, "field 'mIndividualIssues'");
    target.tvIndividualIssues = Utils.findRequiredViewAsType(source, R.id.label_issues_individual_issues, "field 'tvIndividualIssues'", TextView.class);
    target.tvAipHeader = Utils.findRequiredViewAsType(source, R.id.aip_header, "field 'tvAipHeader'", TextView.class);
    target.tvAipArticlesMultimedia = Utils.findRequiredViewAsType(source, R.id.label_aip_articles_and_multimedia, "field 'tvAipArticlesMultimedia'", TextView.class);
    target.tvAipArticlesMultimediaSize = Utils.findRequiredViewAsType(source, R.id.label_aip_article_and_multimedia_data_size, "field 'tvAipArticlesMultimediaSize'", TextView.class);
    target.ivDeleteAipArticlesMultimedia = Utils.findRequiredViewAsType(source, R.id.close_button_aip_articles_and_multimedia, "field 'ivDeleteAipArticlesMultimedia'", ImageView.class);
    target.tvAipMultimedia = Utils.findRequiredViewAsType(source, R.id.label_aip_multimedia, "field 'tvAipMultimedia'", TextView.class);
    target.tvAipMultimediaSize = Utils.findRequiredViewAsType(source, R.id.label_aip_multimedia_data_size, "field 'tvAipMultimediaSize'", TextView.class);
    target.ivDeleteAipMultimedia = Utils.findRequiredViewAsType(source, R.id.close_button_aip_multimedia, "field 'ivDeleteAipMultimedia'", ImageView.class);
    target.tvAipBookmarksNotes = Utils.findRequiredViewAsType(source, R.id.label_aip_bookmarks_notes, "field 'tvAipBookmarksNotes'", TextView.class);
    target.tvAipBookmarksNotesSize = Utils.findRequiredViewAsType(source, R.id.label_aip_bookmarks_notes_size, "field 'tvAipBookmarksNotesSize'", TextView.class);
  }

  /**
   * A subclass overriding unbind must call this version so that these fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    SingleJournalUsageFragment target = this.target;
    // Prevents a double unbind; target is nulled before the fields, so every second call reaches
    // this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment no longer holds references to the old views; using any of these
    // fields before the next bind yields a NullPointerException.
    target.tvJournalTitle = null;
    target.tvOverallArticlesMultimedia = null;
    target.tvOverallArticlesMultimediaSize = null;
    target.ivDeleteOverallArticlesMultimedia = null;
    target.tvOverallMultimedia = null;
    target.tvOverallMultimediaSize = null;
    target.ivDeleteOverallMultimedia = null;
    target.tvOverallBookmarksNotes = null;
    target.tvOverallBookmarksNotesSize = null;
    target.tvIssuesArticlesMultimedia = null;
    target.tvIssuesArticlesMultimediaSize = null;
    target.ivDeleteIssuesArticlesMultimedia = null;
    target.tvIssuesMultimedia = null;
    target.tvIssuesMultimediaSize = null;
    target.ivDeleteIssuesMultimedia = null;
    target.tvIssuesBookmarksNotes = null;
    target.tvIssuesBookmarksNotesSize = null;
    target.mIndividualIssues = null;
    target.tvIndividualIssues = null;
    target.tvAipHeader = null;
    target.tvAipArticlesMultimedia = null;
    target.tvAipArticlesMultimediaSize = null;
    target.ivDeleteAipArticlesMultimedia = null;
    target.tvAipMultimedia = null;
    target.tvAipMultimediaSize = null;
    target.ivDeleteAipMultimedia = null;
    target.tvAipBookmarksNotes = null;
    target.tvAipBookmarksNotesSize = null;
  }
}
