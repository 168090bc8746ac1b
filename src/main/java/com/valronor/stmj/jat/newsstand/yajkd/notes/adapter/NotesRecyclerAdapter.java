/*
 * Shows saved notes as cards in a RecyclerView. onCreateViewHolder inflates the card layout, and
 * the holder binds its widgets through ButterKnife. onBindViewHolder then fills every widget from
 * the NotesBean at that position: theme colors, issue line, online date, title, expandable
 * authors, note and highlighted text, pages, saved date and access label. The single-journal flag
 * set at construction decides whether the journal name is hidden and which theme colors apply. The
 * note list is held by reference: getNotesModelList exposes it, and swapAdapter replaces it and
 * redraws all rows. Row taps go to the listener.
 */
package com.valronor.stmj.jat.newsstand.yajkd.notes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DateUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.ExpandableTextView;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class NotesRecyclerAdapter extends RecyclerView.Adapter<NotesRecyclerAdapter.NotesViewHolder> {

    /**
     * Receives every row tap together with that row's note.
     */
    private INotesItemListener mListener;
    /**
     * Held by reference, not copied; it may be null, which getItemCount treats as zero rows.
     */
    private List<NotesBean> mNoteModelList;
    private Context mContext;
    /**
     * Fixed for the adapter's life, so every row takes the same branch in onBindViewHolder.
     */
    private boolean isSingleJournal;

    public NotesRecyclerAdapter(Context context, List<NotesBean> noteModelList, INotesItemListener listener, boolean isSingleJournal) {
        this.mContext = context;
        this.mNoteModelList = noteModelList;
        this.mListener = listener;
        this.isSingleJournal = isSingleJournal;
    }

    /**
     * Raised on expand collapse listener
     */
    private void sendAnalyticsForAuthorExpandCollapse(Context context, ArticleInfo articleInfo) {
        // Called only from the author expand callback when the list opens; collapsing sends
        // nothing.
        AnalyticsManager
                .getInstance()
                .tagArticleAuthorExpandCollapse(context, articleInfo);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter draws nothing instead of failing.
        return mNoteModelList == null ? 0 : mNoteModelList.size();
    }

    public List<NotesBean> getNotesModelList() {
        // Returns the live list; edits made through it show only after the adapter is notified.
        return mNoteModelList;
    }

    @Override
    public void onBindViewHolder(@NonNull final NotesViewHolder notesViewHolder, int position) {
        // The position must be within the current list, which holds as long as the list changes
        // only through swapAdapter.
        NotesBean model = mNoteModelList.get(position);

        Context context = notesViewHolder.itemView.getContext();

        // Rebinding replaces the listener, so a recycled row reports its current note, not the one
        // it showed before.
        notesViewHolder.mView.setOnClickListener(view -> mListener.onNoteSelected(view, model));

        ThemeModel themeModel;

        // Single journal hides the journal name and colors the row with that journal's theme,
        // looked up by ISSN; otherwise the name is shown and the app theme is used.
        if (isSingleJournal) {
            notesViewHolder.tvNoteJournalName.setVisibility(View.GONE);
            themeModel = ThemeHelper.getInstance().getThemeModel(model.getJournalIssn());
        } else {
            notesViewHolder.tvNoteJournalName.setText(model.getJournalName());
            themeModel = ThemeHelper.getInstance().getAppThemeModel();
        }
        // Color.parseColor throws IllegalArgumentException if the theme's color string cannot be
        // parsed.
        notesViewHolder.tvNoteArticleTitle.setTextColor(Color.parseColor(themeModel.getColorPrimary()));
        notesViewHolder.tvNoteSavedOn.setTextColor(Color.parseColor(themeModel.getColorPrimary()));

        if (model.isAip()) {
            // An AIP note has no issue line: GONE in single-journal mode frees its space, while
            // INVISIBLE in multi-journal mode keeps its space.
            notesViewHolder.tvNoteIssueNameWithVolDetail.setVisibility(isSingleJournal ? View.GONE : View.INVISIBLE);
        } else {
            notesViewHolder.tvNoteIssueNameWithVolDetail.setVisibility(View.VISIBLE);
            // The format joins the issue date and the volume text with one space, e.g. "Jan 2020"
            // and the formatted volume give "Jan 2020 <volume text>".
            notesViewHolder.tvNoteIssueNameWithVolDetail.setText(String.format("%s%s", model.getIssueDate(), " " + context.getString(R.string.text_volume_display, model.getIssueVolume())));
        }

        // Only an AIP note with a non-blank release date shows this line; every other note sets it
        // GONE, so a recycled row never keeps an old date.
        if (model.isAip() && (StringUtils.isNotBlank(model.getReleaseDate()))) {
            notesViewHolder.tvAipOnlineDate.setText(context.getResources().getString(R.string.aip_accepted_manuscript)
                    + " " + DateUtils.INSTANCE.getArticleReleaseDate(model.getReleaseDate()));
            notesViewHolder.tvAipOnlineDate.setVisibility(View.VISIBLE);
        } else {
            notesViewHolder.tvAipOnlineDate.setVisibility(View.GONE);
        }

        notesViewHolder.tvNoteArticleTitle.setText(AppUtils.fromHtml(model.getArticleTitle()));

        // Authors are set with the theme's accent color; the second argument is passed as false.
        notesViewHolder.tvNoteArticleAuthor.setText(model.getArtcileAuthor(), false, Color.parseColor(themeModel.getColorAccent()));
        // The callback runs on both expand and collapse; only expand builds an ArticleInfo from
        // the article PII, ISSN and issue PII for analytics.
        notesViewHolder.tvNoteArticleAuthor.setExpandCollapseListener((view, isExpanded, isFromUserAction) -> {
            if (isExpanded) {
                ArticleInfo articleInfo = new ArticleInfo(model.getArticlePii());
                articleInfo.setJournalISSN(model.getJournalIssn());
                articleInfo.setIssuePII(model.getIssuePii());
                sendAnalyticsForAuthorExpandCollapse(context, articleInfo);
            }
        });

        notesViewHolder.tvNoteTitle.setText(model.getNoteText());
        // Screen readers get the note text inside a localized template instead of the bare text.
        notesViewHolder.tvNoteTitle.setContentDescription(context.getString(R.string.accessibility_note_title, model.getNoteText()));

        notesViewHolder.tvNoteDetails.setText(model.getSelectedText());
        notesViewHolder.tvNoteDetails.setContentDescription(context.getString(R.string.accessibility_note_highlighted_text, model.getSelectedText()));

        if (StringUtils.isBlank(model.getArticlePageRange())) {
            notesViewHolder.tvNoteArticlePageNos.setVisibility(View.GONE);
        } else {

            // The trimmed length picks the prefix, but the untrimmed value is shown: "5" gives
            // "Pg. 5", while "5-9" and also "12" give "Pgs. ...".
            String pageRange = (model.getArticlePageRange().trim().length() > 1 ? "Pgs. " : "Pg. ") + model.getArticlePageRange();
            notesViewHolder.tvNoteArticlePageNos.setText(pageRange);
            notesViewHolder.tvNoteArticlePageNos.setVisibility(View.VISIBLE);
        }

        // The stored timestamp becomes millis, and a default-timezone Calendar gives the day, e.g.
        // the 7th shows "7"; month and year come from the same millis.
        long dateMillis = DateUtils.INSTANCE.getDateFromNotesTimeStamp(model.getSavedDate());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMillis);
        String dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH) + "";
        notesViewHolder.tvNoteDayOfMonth.setText(dayOfMonth);
        notesViewHolder.tvNoteMonthYear.setText(DateUtils.INSTANCE.getNotesMonthAndYear(calendar.getTimeInMillis()));

        // mutate gives this row's icon its own drawable state, so the tint does not spread to
        // other users of the same drawable.
        DrawableCompat.setTint(notesViewHolder.ivNoteIcon.getDrawable().mutate(), ContextCompat.getColor(context, R.color.colorGenericText));

        OAInfo oaInfo = model.getOaInfo();
        // Visibility follows isOaVisible alone; a blank status shows as empty text.
        notesViewHolder.tvAccessType.setVisibility(model.isOaVisible() ? View.VISIBLE : View.GONE);
        notesViewHolder.tvAccessType.setText(StringUtils
                .isNotBlank(oaInfo.getOaStatusDisplay())
                ? oaInfo.getOaStatusDisplay()
                : "");
    }

    @NonNull
    @Override
    public NotesViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_card_notes, viewGroup, false);

        return new NotesViewHolder(view);
    }

    public void swapAdapter(List<NotesBean> notesModels) {
        // The new list replaces the old one wholesale and every row is rebound; no diff is
        // computed.
        this.mNoteModelList = notesModels;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the screen that owns the adapter to react to a tapped note.
     */
    public interface INotesItemListener {
        void onNoteSelected(View view, NotesBean notesModel);
    }

    /**
     * Fields are package-private so the generated binding class can assign and clear them.
     */
    static class NotesViewHolder extends RecyclerView.ViewHolder {
        TextView tvNoteJournalName;
        TextView tvNoteIssueNameWithVolDetail;
        TextView tvNoteArticlePageNos;
        TextView tvNoteArticleTitle;
        ExpandableTextView tvNoteArticleAuthor;
        TextView tvNoteTitle;
        TextView tvNoteDetails;
        TextView tvNoteMonthYear;
        TextView tvNoteDayOfMonth;
        TextView tvNoteSavedOn;
        ImageView ivNoteIcon;
        TextView tvAccessType;
        TextView tvAipOnlineDate;

        private View mView;

        NotesViewHolder(View itemView) {
            super(itemView);
            // Runs the generated binding, which fills every widget field or throws if one is
            // missing.
            ButterKnife.bind(this, itemView);
            // The row root is kept so onBindViewHolder can attach the tap listener to the whole
            // card.
            this.mView = itemView;
        }
    }
}
