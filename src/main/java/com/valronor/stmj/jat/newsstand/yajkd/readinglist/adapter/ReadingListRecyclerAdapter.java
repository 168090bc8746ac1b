/*
 * Shows a list of saved bookmarks as theme-coloured cards and reports row taps and delete taps to
 * a listener. The list passed in is used directly, not copied: removals through
 * deleteBookmarkFromList change the caller's list too. onBindViewHolder fills each card from its
 * bean, choosing the theme by mode. In single-journal mode it uses the journal's own theme looked
 * up by ISSN; otherwise it uses the app theme and shows the journal name. Each holder's view
 * fields are filled by ButterKnife.bind when the holder is built.
 */
package com.valronor.stmj.jat.newsstand.yajkd.readinglist.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.BookmarkBean;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DateUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Reading list/Bookmark Recyclerview Adapter
 */

public class ReadingListRecyclerAdapter
    extends RecyclerView.Adapter<ReadingListRecyclerAdapter.ReadingListViewHolder> {

  /**
   * May be null, in which case the adapter reports zero rows.
   */
  private List<BookmarkBean> mReadingListModelList;
  private IBookmarkItemListener mListener;
  /**
   * When true, rows hide the journal name and use the journal's theme instead of the app theme.
   */
  private boolean isSingleJournal;

  public ReadingListRecyclerAdapter(List<BookmarkBean> readingListModelList,
      IBookmarkItemListener listener, boolean isSingleJournal) {
    this.mReadingListModelList = readingListModelList;
    this.mListener = listener;
    this.isSingleJournal = isSingleJournal;
  }

  /**
   * Called only when the author text is expanded.
   */
  private void sendAnalyticsForAuthorExpandCollapse(final Context context, final ArticleInfo articleInfo) {
    AnalyticsManager.getInstance().tagArticleAuthorExpandCollapse(context, articleInfo);
  }

  /**
   * position must be a valid index, or remove throws. notifyItemRangeChanged rebinds the rows
   * after the removed one, so their delete listeners get their new positions. For example, after
   * removing row 2, the old row 3 is bound again as row 2.
   */
  public void deleteBookmarkFromList(int position) {
    mReadingListModelList.remove(position);
    notifyItemRemoved(position);
    notifyItemRangeChanged(position, mReadingListModelList.size());
  }

  @Override
  public int getItemCount() {
    return mReadingListModelList == null ? 0 : mReadingListModelList.size();
  }

  /**
   * Returns the same list object the adapter uses, so changes made through it change the rows
   * shown.
   */
  public List<BookmarkBean> getReadingListModelList() {
    return mReadingListModelList;
  }

  @Override
  public void onBindViewHolder(ReadingListViewHolder holder, int position) {
    // A fresh listener is attached on every bind and replaces the one from the holder's previous
    // row.
    final BookmarkBean data = mReadingListModelList.get(position);
    final Context context = holder.itemView.getContext();
    holder.mView.setOnClickListener(v -> mListener.onBookmarkSelected(v, data));

    ThemeModel themeModel;

    // The theme chosen here colours the title, the author, the saved-on label and the delete icon
    // further down.
    if (isSingleJournal) {
      holder.tvBookmarkJournalName.setVisibility(View.GONE);
      themeModel = ThemeHelper.getInstance().getThemeModel(data.getJournalIssn());
    } else {
      holder.tvBookmarkJournalName.setText(data.getJournalName());
      themeModel = ThemeHelper.getInstance().getAppThemeModel();
      // Color.parseColor throws IllegalArgumentException if the theme's colour string cannot be
      // parsed; the same applies to every parseColor below.
      holder.tvBookmarkJournalName.setTextColor(Color.parseColor(themeModel.getColorPrimary()));
    }

    if (data.isAip()) {
      // For an AIP item, the issue line is removed in single-journal mode but only made invisible
      // otherwise, so its space in the card stays.
      holder.tvBookmarkIssueNameWithVolDetail.setVisibility(isSingleJournal ? View.GONE : View.INVISIBLE);
    } else {
      holder.tvBookmarkIssueNameWithVolDetail.setVisibility(View.VISIBLE);
      // Produces the issue date, a space, then the formatted volume string.
      holder.tvBookmarkIssueNameWithVolDetail.setText(String.format("%s%s",
          data.getIssueDate(), " " + context.getString(R.string.text_volume_display, data.getIssueVolume())));
    }

    // The accepted-manuscript line appears only for AIP items with a non-blank release date; every
    // other row hides it, so recycled holders never show a stale date.
    if (data.isAip() && StringUtils.isNotBlank(data.getReleaseDate())) {
      holder.tvAipOnlineDate.setText(
          context.getResources().getString(R.string.aip_accepted_manuscript)
              + " " + DateUtils.INSTANCE.getArticleReleaseDate(data.getReleaseDate()));
      holder.tvAipOnlineDate.setVisibility(View.VISIBLE);
    } else {
      holder.tvAipOnlineDate.setVisibility(View.GONE);
    }

    // A blank count counts as 0; a non-numeric string makes parseInt throw NumberFormatException.
    int videoCount = Integer.parseInt(StringUtils.isBlank(data.getVideoCount()) ? "0" : data.getVideoCount());
    holder.llArticlesVideo.setVisibility(View.VISIBLE);
    holder.tvArticleVideoCount.setText(String.valueOf(videoCount));
    // Singular text is used only for exactly 1. For example, 1 video gets the single-video
    // description, while 0 or 3 get the plural one.
    holder.llArticlesVideo.setContentDescription(
        videoCount == 1 ?
            context.getString(R.string.accessibility_article_cell_video, videoCount)
            : context.getString(R.string.accessibility_article_cell_videos, videoCount));
    int audioCount = Integer.parseInt(StringUtils.isBlank(data.getAudioCount()) ? "0" : data.getAudioCount());
    holder.llArticlesAudio.setVisibility(View.VISIBLE);
    holder.tvArticleAudioCount.setText(String.valueOf(audioCount));
    holder.llArticlesAudio.setContentDescription(
        audioCount == 1 ?
            context.getString(R.string.accessibility_article_cell_audio, audioCount)
            : context.getString(R.string.accessibility_article_cell_audios, audioCount)
    );
    int noteCount = data.getNotesCount() == 0 ? 0 : data.getNotesCount();
    holder.llArticlesNotes.setVisibility(View.VISIBLE);
    holder.tvArticleNotesCount.setText(String.valueOf(noteCount));
    holder.llArticlesNotes.setContentDescription(
        noteCount == 1 ?
            context.getString(R.string.accessibility_article_cell_note, noteCount)
            : context.getString(R.string.accessibility_article_cell_notes, noteCount)
    );
    // These final settings decide visibility: a zero count hides its container, and any other
    // count shows it.
    holder.llArticlesVideo.setVisibility(videoCount == 0 ? View.GONE : View.VISIBLE);
    holder.llArticlesAudio.setVisibility(audioCount == 0 ? View.GONE : View.VISIBLE);
    holder.llArticlesNotes.setVisibility(noteCount == 0 ? View.GONE : View.VISIBLE);

    holder.tvBookmarkSavedOn.setTextColor(Color.parseColor(themeModel.getColorAccent()));
    holder.tvBookmarkArticleTitle.setText(AppUtils.fromHtml(data.getArticleTitle()));
    holder.tvBookmarkArticleTitle.setTextColor(Color.parseColor(themeModel.getColorAccent()));
    // mutate() gives this button its own drawable copy, so the tint does not spread to other views
    // that share the same drawable.
    DrawableCompat.setTint(holder.ibDeleteBookmark.getDrawable().mutate(), Color.parseColor(themeModel.getColorAccent()));
    holder.tvBookmarkArticleAuthor.setText(data.getArticleAuthor(), false, Color.parseColor(themeModel.getColorAccent()));
    // Analytics are sent only on expansion; collapsing does nothing.
    holder.tvBookmarkArticleAuthor.setExpandCollapseListener((textView, isExpanded, state) -> {
      if (isExpanded) {
        ArticleInfo articleInfo = new ArticleInfo(data.getArticlePii());
        articleInfo.setJournalISSN(data.getJournalIssn());
        articleInfo.setIssuePII(data.getIssuePii());
        sendAnalyticsForAuthorExpandCollapse(context, articleInfo);
      }
    });

    if (StringUtils.isBlank(data.getArticlePageRange())) {
      holder.tvBookmarkArticlePageNos.setVisibility(View.GONE);
    } else {
      String pageRangeString = "";
      // The prefix depends on the trimmed length: "7" gives "Pg. 7", while "7-12" gives "Pgs.
      // 7-12".
      pageRangeString += data.getArticlePageRange().trim().length() > 1 ? "Pgs. " : "Pg. ";
      pageRangeString += data.getArticlePageRange();
      holder.tvBookmarkArticlePageNos.setText(pageRangeString);
      holder.tvBookmarkArticlePageNos.setVisibility(View.VISIBLE);
    }

    // The saved date must be a decimal string of epoch milliseconds, or parseLong throws. The day
    // is read in the device's default time zone.
    final long time = Long.parseLong(data.getSavedDate());
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    String day = "" + calendar.get(Calendar.DATE);
    holder.tvBookmarkDayOfMonth.setText(day);
    holder.tvBookmarkMonthYear.setText(
        DateUtils.INSTANCE.getNotesMonthAndYear(calendar.getTimeInMillis()));

    // The position captured here is the one at bind time; deleteBookmarkFromList's range
    // notification refreshes it for the rows that shift.
    holder.ibDeleteBookmark.setOnClickListener(v -> mListener.onBookmarkDeleted(data, position));

    OAInfo oaInfo = data.getOaInfo();
    // getOaInfo must not return null, because its display text is read even when the label is
    // hidden.
    holder.tvAccessType.setVisibility(data.isOaVisible() ? View.VISIBLE : View.GONE);
    holder.tvAccessType.setText(StringUtils.isNotBlank(oaInfo.getOaStatusDisplay())
        ? oaInfo.getOaStatusDisplay() : "");
  }

  @Override
  public ReadingListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.layout_item_card_bookmark, parent, false);

    return new ReadingListViewHolder(view);
  }

  /**
   * Unlike swapAdapter, this only replaces the list and tells the RecyclerView nothing, so the
   * caller must send a notification itself.
   */
  public void setReadingListModelList(List<BookmarkBean> readingListModelList) {
    this.mReadingListModelList = readingListModelList;
  }

  /**
   * Replaces the list and redraws every row.
   */
  public void swapAdapter(List<BookmarkBean> readingList) {
    this.mReadingListModelList = readingList;
    notifyDataSetChanged();
  }

  /**
   * Receives row taps with the tapped view, and delete taps with the bean and its position at bind
   * time.
   */
  public interface IBookmarkItemListener {

    void onBookmarkSelected(View view, BookmarkBean model);

    void onBookmarkDeleted(BookmarkBean model, int position);
  }

  static class ReadingListViewHolder extends RecyclerView.ViewHolder {

    TextView tvBookmarkJournalName;

    TextView tvBookmarkIssueNameWithVolDetail;

    TextView tvBookmarkArticlePageNos;

    TextView tvBookmarkArticleTitle;

    ExpandableTextView tvBookmarkArticleAuthor;

    TextView tvBookmarkMonthYear;

    TextView tvBookmarkDayOfMonth;

    ImageButton ibDeleteBookmark;

    TextView tvBookmarkSavedOn;

    TextView tvAccessType;

    TextView tvAipOnlineDate;

    LinearLayout llArticlesAudio;

    LinearLayout llArticlesVideo;

    LinearLayout llArticlesNotes;

    TextView tvArticleNotesCount;

    TextView tvArticleAudioCount;

    TextView tvArticleVideoCount;

    /**
     * The root item view, which receives the row-selection click listener.
     */
    private View mView;

    ReadingListViewHolder(View itemView) {
      super(itemView);
      // Fills the fields above from itemView by id; this must run before any bind reads them.
      ButterKnife.bind(this, itemView);
      mView = itemView;
    }
  }
}
