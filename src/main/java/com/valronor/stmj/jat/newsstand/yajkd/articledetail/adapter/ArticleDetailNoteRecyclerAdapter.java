/*
 * Lists an article's saved notes with the note text, the selected passage and the saved date,
 * split into day of month and month-year. The saved-on label and the delete icon use the theme's
 * accent color. A row tap and a delete tap go to separate listener callbacks, and both are skipped
 * when no listener was given. The list can be replaced with swapItemsInAdapter or shortened one
 * note at a time with deleteNote, and each change rebinds every row.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.callback.ArticleNotesItemClickListener;
import com.valronor.stmj.jat.newsstand.yajkd.bean.NotesBean;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

/**
 * Article detail - notes adapter.
 */

public class ArticleDetailNoteRecyclerAdapter extends RecyclerView.Adapter<ArticleDetailNoteRecyclerAdapter.ArticleDetailNoteViewHolder> {
    /**
     * May be null; taps on a row or on its delete button are then ignored.
     */
    private ArticleNotesItemClickListener mListener;
    private List<NotesBean> mArticleDetailNoteList;
    /**
     * Provides the accent color, which must be a string that Color.parseColor accepts, or binding
     * throws.
     */
    private ThemeModel mThemeModel;

    public ArticleDetailNoteRecyclerAdapter(List<NotesBean> apiResponseItems, ThemeModel themeModel, ArticleNotesItemClickListener articleNotesItemClickListener) {
        this.mArticleDetailNoteList = apiResponseItems;
        this.mThemeModel = themeModel;
        this.mListener = articleNotesItemClickListener;
    }

    @NonNull
    @Override
    public ArticleDetailNoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_article_detail_note, parent, false);
        return new ArticleDetailNoteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleDetailNoteViewHolder holder, int position) {
        final NotesBean notesBean = mArticleDetailNoteList.get(position);
        holder.tvArticleNoteTitle.setText(notesBean.getNoteText());
        holder.tvArticleNoteContent.setText(notesBean.getSelectedText());
        // The stored timestamp is turned into milliseconds, and a Calendar splits it. A note saved
        // on the 7th shows "7", without zero padding.
        long dateTimeMillis = DateUtils.INSTANCE.getDateFromNotesTimeStamp(notesBean.getSavedDate());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTimeMillis);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(calendar.get(Calendar.DAY_OF_MONTH));
        holder.tvArticleNoteDayOfMonth.setText(stringBuilder.toString());
        // Month and year come from the same instant, so they always match the day shown beside
        // them.
        holder.tvArticleNoteMonthYear.setText(DateUtils.INSTANCE.getNotesMonthAndYear(calendar.getTimeInMillis()));

        holder.tvArticleNoteSavedOn.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

        // mutate keeps the accent tint on this button's drawable only, so other users of the same
        // icon are not tinted.
        final Drawable drawable = holder.ibArticleNoteDelete.getDrawable().mutate();
        DrawableCompat.setTint(drawable, Color.parseColor(mThemeModel.getColorAccent()));
        holder.mView.setOnClickListener((v) -> {
            if(mListener ==null)
                return;
            mListener.onNoteSelected(v,notesBean);
        });
        holder.ibArticleNoteDelete.setOnClickListener((v) -> {
            if(mListener==null)
                return;
            // Passes the position at tap time, which a caller can hand to deleteNote.
            mListener.onNoteDeleted(holder.getAdapterPosition(), v,notesBean);
        });
    }

    @Override
    public int getItemCount() {
        return mArticleDetailNoteList == null ?0:mArticleDetailNoteList.size();
    }

    public void swapItemsInAdapter(List<NotesBean> data) {
        this.mArticleDetailNoteList = data;
        notifyDataSetChanged();
    }

    public void deleteNote(int position) {
        // Removes the note from the held list, which is the caller's list, then rebinds all rows.
        // The position must be in range, or List.remove throws.
        mArticleDetailNoteList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Gives the same value as getItemCount, including 0 for a null list.
     */
    public int getAdapterSize() {
        return mArticleDetailNoteList == null ?0:mArticleDetailNoteList.size();

    }

    static class ArticleDetailNoteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvArticleNoteTitle)
        TextView tvArticleNoteTitle;

        @BindView(R.id.tvArticleNoteContent)
        TextView tvArticleNoteContent;

        @BindView(R.id.tvArticleNoteSavedOn)
        TextView tvArticleNoteSavedOn;

        @BindView(R.id.tvArticleNoteDayOfMonth)
        TextView tvArticleNoteDayOfMonth;

        @BindView(R.id.tvArticleNoteMonthYear)
        TextView tvArticleNoteMonthYear;

        @BindView(R.id.ibArticleNoteDelete)
        ImageButton ibArticleNoteDelete;

        /**
         * The row's root view, which takes the note-selected click listener.
         */
        private View mView;

        ArticleDetailNoteViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mView = itemView;

        }
    }
}
