/*
 * Loads bookmarked articles from the local SQLite database off the main thread, clears a bookmark
 * through the content resolver, and forwards reading-list analytics events. The fetch methods
 * subscribe the caller's observer themselves: the query runs on a new thread and the result is
 * delivered on the Android main thread. The update methods instead return an unsubscribed Single,
 * so the caller picks threads and keeps the disposable. Every load builds its query with
 * ReadingListHelper and turns the cursor into BookmarkBean lists with the same helper, passing a
 * tablet flag read from the Context beforehand.
 */
package com.valronor.stmj.jat.newsstand.yajkd.readinglist.presenter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.BookmarkBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.database.ReadingListHelper;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class ReadingListPresenter {

  public void fetchReadingListForSingleJournal(final Context context,
      final SingleObserver<List<BookmarkBean>> bookmarkListener, final String journalISSN) {

    // The tablet check runs on the calling thread before subscribing, so the background callable
    // only captures a boolean and never calls AppUtils itself.
    final boolean isTablet = AppUtils.isTablet(context);

    // fromCallable defers the query until subscription, and any exception thrown by the query or
    // the cursor conversion reaches the observer's onError rather than the caller.
    Single.fromCallable(new Callable<List<BookmarkBean>>() {
      @Override
      public List<BookmarkBean> call() {

        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Fetch Bookmarked Articles for a single journal
        Cursor cursor = db
            .rawQuery(ReadingListHelper.getQueryForSingleJournalReadingList(journalISSN), null);

        // The helper reads the cursor rows into the bean list; the tablet flag is the only extra
        // input it gets.
        return ReadingListHelper.getReadingListBeanFromCursor(cursor, isTablet);
      }
    })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(bookmarkListener);

  }

  public void fetchReadingListForMultiJournal(final Context context,
      final SingleObserver<List<BookmarkBean>> bookmarkListener) {

    final boolean isTablet = AppUtils.isTablet(context);

    Single.fromCallable(new Callable<List<BookmarkBean>>() {

      @Override
      public List<BookmarkBean> call() {
        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Fetch Bookmarked Articles for multiple journals
        Cursor cursor = db
            .rawQuery(ReadingListHelper.getQueryForMultiJournalReadingList(), null);
        return ReadingListHelper.getReadingListBeanFromCursor(cursor, isTablet);
      }
    })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(bookmarkListener);
  }

  /**
   * Maps each bookmark to its article Pii, keeping list order and duplicates, so three bookmarks
   * give three strings. An empty input returns the shared immutable empty list, so callers must
   * not add to the result.
   */
  public List<String> getArticlesPiiList(List<BookmarkBean> articlesList) {

    if (articlesList.isEmpty()) {
      return Collections.emptyList();
    }

    List<String> articlesPiiList = new ArrayList<>();
    for (BookmarkBean bookmark : articlesList) {
      articlesPiiList.add(bookmark.getArticlePii());
    }

    return articlesPiiList;
  }

  /**
   * Writes bookmarkValues to the article rows whose article_info_id equals articlePii, on a new
   * thread. It reports on the main thread: onBookmarkDeleted(position) when at least one row
   * changed, and onBookmarkDeletionFailed when no row matched or the update threw. position is
   * passed through untouched so the caller can drop the matching adapter row.
   */
  public void deleteBookmark(final Context context,
      final int position, final ContentValues bookmarkValues, final String articlePii,
      final IReadingListInteractionListener iReadingListInteractionListener) {

    Single.fromCallable(new Callable<Integer>() {
      @Override
      public Integer call() {
        // The selection binds articlePii through the ? placeholder instead of building it into the
        // clause text.
        return context.getContentResolver()
            .update(JBSMContract.ArticleTable.CONTENT_URI, bookmarkValues,
                "article_info_id = ?", new String[]{articlePii});
      }
    }).subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new DisposableSingleObserver<Integer>() {
          @Override
          public void onSuccess(Integer updateStatus) {

            // Disposing in finally releases the subscription even if the listener callback throws.
            try {
              if (updateStatus > 0) {
                iReadingListInteractionListener.onBookmarkDeleted(position);
              } else {
                iReadingListInteractionListener.onBookmarkDeletionFailed();
              }
            } finally {
              dispose();
            }
          }

          // A thrown update is logged and then handled like a zero-row result.
          @Override
          public void onError(Throwable error) {
            Log.e(ReadingListPresenter.class.getName(), "Rx Error on deleteBookmark ", error);
            iReadingListInteractionListener.onBookmarkDeletionFailed();
          }
        });
  }

  /**
   * true maps to the manager's onResume and false to onPause; the fragment calls these in onCreate
   * and onDestroy as a pair.
   */
  public void sendAnalyticsForReadingList(boolean tagState) {
    if (tagState) {
      AnalyticsManager.getInstance().onResume();
    } else {
      AnalyticsManager.getInstance().onPause();
    }
  }

  /**
   * Each analytics sender returns early on a null Context, so a call made outside the fragment's
   * attached window does nothing.
   */
  public void sendAnalyticsForSingleJournalReadingList(Context context, String journalName,
      String journalISSN) {
    if (context == null) {
      return;
    }

    AnalyticsManager.getInstance().tagSingleJournalReadingList(context, journalName, journalISSN);
  }

  public void sendAnalyticsForMultiJournalReadingList(Context context) {
    if (context == null) {
      return;
    }

    AnalyticsManager.getInstance().tagMultiJournalReadingList(context);
  }

  public void sendAnalyticsForRemoveArticleBookmark(Context context, ArticleInfo articleInfo) {
    if (context == null) {
      return;
    }

    AnalyticsManager.getInstance().tagRemoveFromReadingList(context, articleInfo);
  }

  /**
   * Runs the same query as fetchReadingListForSingleJournal, but with no schedulers attached;
   * nothing runs until subscription, and the work happens on the subscribing thread.
   */
  public Single<List<BookmarkBean>> updateSingleJournalReadingListScreen(final Context context,
      final String journalIssn) {
    final boolean isTablet = AppUtils.isTablet(context);

    return Single.fromCallable(new Callable<List<BookmarkBean>>() {
      @Override
      public List<BookmarkBean> call() {

        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Fetch Bookmarked Articles for a single journal
        Cursor cursor = db
            .rawQuery(ReadingListHelper.getQueryForSingleJournalReadingList(journalIssn), null);

        return ReadingListHelper.getReadingListBeanFromCursor(cursor, isTablet);
      }
    });
  }

  /**
   * Multi-journal counterpart of updateSingleJournalReadingListScreen, also returned without
   * schedulers.
   */
  public Single<List<BookmarkBean>> updateMultiJournalReadingListScreen(final Context context) {

    final boolean isTablet = AppUtils.isTablet(context);

    return Single.fromCallable(new Callable<List<BookmarkBean>>() {

      @Override
      public List<BookmarkBean> call() {
        DBHelper dbHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Fetch Bookmarked Articles for multiple journals
        Cursor cursor = db
            .rawQuery(ReadingListHelper.getQueryForMultiJournalReadingList(), null);

        return ReadingListHelper.getReadingListBeanFromCursor(cursor, isTablet);
      }
    });

  }

  /**
   * Result callbacks for deleteBookmark, both invoked on the main thread.
   */
  public interface IReadingListInteractionListener {

    void onBookmarkDeleted(int position);

    void onBookmarkDeletionFailed();
  }
}
