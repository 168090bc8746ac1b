package com.valronor.stmj.jat.newsstand.yajkd.articledetail.callback;

import android.view.View;

import com.valronor.stmj.jat.newsstand.yajkd.bean.NotesBean;

/**
 * Only deletion reports a list position; selection passes just the clicked view and its note.
 */
public interface ArticleNotesItemClickListener {

    /**
     * called when an item is deleted from the article notes list
     * @param position
     * @param viewClicked
     */
    void onNoteDeleted(int position, View viewClicked, NotesBean notesBean);

    /**
     * call when an item is selected from the notes list
     * @param viewClicked
     */
    void onNoteSelected(View viewClicked, NotesBean notesBean);
}
