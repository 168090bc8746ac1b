package com.valronor.stmj.jat.newsstand.yajkd.search;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.app.ApplicationLifecycleHandler;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.search.adapter.SearchFragmentViewPagerAdapter;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.List;

import stubs.host.Host;

/** A user's steps in the homes for the search, notes and reading-list tests. */
public final class SearchSteps {

    private SearchSteps() {
    }

    /** Opens a journal from the multi-journal home; its Journal tab syncs the latest issue and articles in press. */
    public static Activity openJournal(Activity home, int position) throws Exception {
        // The item at position is clicked before the next activity is taken, so the activity
        // returned is the journal that item opened.
        Host.clickItem(home.findViewById(R.id.rvMultiJournal), position);
        Activity journal = Host.startNext(home);
        // Waits for the sync described above before returning, so the caller's views show the
        // synced issue and articles in press.
        Host.run(4000);
        return journal;
    }

    /**
     * The tests pass position 1 to reach the Search tab of the bottom navigation.
     */
    public static void tapBottomNav(Activity home, int position) throws Exception {
        Host.clickItem(home.findViewById(R.id.layout_bottom_nav_holder_rv_options), position);
        Host.run(1000);
    }

    /** Types the query into the Search tab's box and presses the keyboard's search key. */
    public static void search(Activity home, String query) throws Exception {
        EditText searchBox = home.findViewById(R.id.fragment_search_et_search);
        searchBox.setText(query);
        // setText only fills the box; the editor action with IME_ACTION_SEARCH is what reaches the
        // box's editor-action listener, as the keyboard's search key would.
        searchBox.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.run(1500);
    }

    /**
     * tab is the pager page: 0 issue, 1 journal, 2 all journals in a journal's home; the
     * multi-journal home has only page 0. If the fragment getItem gives has no view yet, getView()
     * is null and this throws NullPointerException.
     */
    public static RecyclerView results(Activity home, int tab) {
        ViewPager pager = home.findViewById(R.id.fragment_search_view_pager);
        return ((SearchFragmentViewPagerAdapter) pager.getAdapter()).getItem(tab).getView()
                .findViewById(R.id.fragment_search_child_recycler_view);
    }

    /**
     * Under Robolectric the app's singletons outlive a test's app. Before a test, the app gets an empty database as
     * on a fresh install. After it (once the app's work on its threads, which would open the database again, is
     * done), the next test's app is left a fresh install: no database, and the lifecycle handler back in the
     * background with no listeners, so that the next app's coming to the foreground runs its foreground calls
     * (open-access list...).
     */
    public static final class FreshInstall extends ExternalResource {
        @Override
        protected void before() throws Exception {
            // A database left by an earlier test's app is closed and dropped, so this test's app
            // creates its own.
            forgetTheDatabase();
        }

        @Override
        protected void after() {
            try {
                // The wait must come before forgetTheDatabase; in the other order, that late work
                // could reopen the database for the next test.
                Host.run(2000);
                forgetTheDatabase();
                // These are the handler's private field names; a rename there makes
                // getDeclaredField throw, which surfaces as the IllegalStateException below.
                Field inBackground = ApplicationLifecycleHandler.class.getDeclaredField("mInBackground");
                inBackground.setAccessible(true);
                // true puts the shared instance back in the background, so the next app's first
                // activity counts as coming to the foreground.
                inBackground.set(ApplicationLifecycleHandler.INSTANCE, true);
                Field listeners = ApplicationLifecycleHandler.class.getDeclaredField("mListeners");
                listeners.setAccessible(true);
                ((List<?>) listeners.get(ApplicationLifecycleHandler.INSTANCE)).clear();
            } catch (Exception e) {
                // after() cannot throw a checked exception, so reflection failures are wrapped.
                throw new IllegalStateException(e);
            }
        }

        private static void forgetTheDatabase() throws Exception {
            Field database = DBHelper.class.getDeclaredField("instance");
            database.setAccessible(true);
            // A static field, hence get(null); it is null when no app has opened the database yet,
            // and then there is nothing to close.
            DBHelper helper = (DBHelper) database.get(null);
            if (helper != null) {
                helper.close();
                database.set(null, null);
            }
        }
    }

    /** Taps a view of a list item. */
    public static void tap(RecyclerView list, int position, int viewId) throws Exception {
        Host.clickItem(list, position);
        // findViewHolderForAdapterPosition is null for an item that is not laid out, and then this
        // throws NullPointerException.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
        Host.run(500);
    }
}
