/*
 * Mutable holder for three content size figures of a journal, all kept as Strings. The presenter's
 * AIP, issues and overall size fetches deliver this type to their observers on the main thread.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.model;

public class JournalContentSizeBean {

    private String articlesAndMultimediaSize;
    private String multimediaSize;
    private String bookmarksAndNotesSize;

    /**
     * Leaves all three sizes null until the setters are called.
     */
    public JournalContentSizeBean(){
    }

    /**
     * Arguments are stored in the order articles-and-multimedia, multimedia, then
     * bookmarks-and-notes. All three are Strings, so swapping the first two would still compile
     * and go unnoticed.
     */
    public JournalContentSizeBean(String articlesAndMultimediaSize, String multimediaSize,
            String bookmarkAndNotesSize) {

        this.articlesAndMultimediaSize = articlesAndMultimediaSize;
        this.multimediaSize = multimediaSize;
        this.bookmarksAndNotesSize = bookmarkAndNotesSize;
    }

    public String getArticlesAndMultimediaSize() {
        return articlesAndMultimediaSize;
    }

    public String getBookmarksAndNotesSize() {
        return bookmarksAndNotesSize;
    }

    public String getMultimediaSize() {
        return multimediaSize;
    }

    public void setArticlesAndMultimediaSize(String articlesAndMultimediaSize) {
        this.articlesAndMultimediaSize = articlesAndMultimediaSize;
    }

    public void setBookmarksAndNotesSize(String bookmarksAndNotesSize) {
        this.bookmarksAndNotesSize = bookmarksAndNotesSize;
    }

    public void setMultimediaSize(String multimediaSize) {
        this.multimediaSize = multimediaSize;
    }
}
