package scratch;

import android.app.Activity;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.ByteBuffer;

import stubs.host.ContentServer;
import stubs.host.Host;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreFlow {
    static void dump(String tag, Activity a) throws Exception {
        Host.idle();
        System.out.println("=== " + tag + ": " + a.getClass().getSimpleName());
        for (String t : Host.visibleTexts(a)) System.out.println("  " + t);
        Host.screenshot(a, new File("target/" + tag + ".png").getAbsoluteFile());
    }

    static void tree(android.view.View v, String ind) {
        if (v.getVisibility() == android.view.View.GONE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String extra = v instanceof RecyclerView ? " items=" + (((RecyclerView) v).getAdapter() == null ? -1 : ((RecyclerView) v).getAdapter().getItemCount()) : v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println("T" + ind + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight() + (v.getVisibility() == 4 ? " INVIS" : "") + extra);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) tree(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
    static void rvs(android.view.View v, String ind) {
        if (v instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) v;
            System.out.println("RV " + v.getResources().getResourceEntryName(v.getId()) + " items=" + (r.getAdapter() == null ? -1 : r.getAdapter().getItemCount()) + " children=" + r.getChildCount() + " h=" + v.getHeight() + " vis=" + v.isShown());
        }
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) rvs(((android.view.ViewGroup) v).getChildAt(i), ind);
    }

    @Test
    public void walk() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsToBuffer(ByteBuffer.allocate(4));
        ShadowLog.stream = System.out;
        ContentServer server = ContentServer.start(Host.serverPort());
        try {
            Activity home = Host.launchToHome();
            Host.run(2000);
            dump("multi", home);
            Host.clickItem(home.findViewById(R.id.rvMultiJournal), 0);
            Activity journal = Host.startNext(home);
            Host.run(4000);
            dump("journal", journal);
            String[] views = {};
            for (String v : views) {
                journal.findViewById(journal.getResources().getIdentifier(v, "id", journal.getPackageName())).performClick();
                Host.run(2500);
                androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) journal).getSupportFragmentManager();
                System.out.println("AFTER " + v + " -> " + fm.getFragments());
                dump(v, journal);
                journal.onBackPressed();
                Host.run(500);
            }
            journal.findViewById(R.id.fragment_latest_issue_preview_tv_view_all).performClick();
            Host.run(2500);
            dump("toc", journal);
            tree(journal.getWindow().getDecorView(), "");
        } finally {
            server.stop();
        }
    }
}
