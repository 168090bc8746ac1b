/*
 * Reads the journal ISSN, article info id and table file name from the launching intent, colours
 * the toolbar from that journal's ThemeModel and loads the named file from the article's full-text
 * folder into a WebView. If the name is missing or the file is not on the device, a short message
 * is shown in the WebView instead.
 */
package com.valronor.stmj.jat.newsstand.yajkd.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import java.io.File;

/**
 * Shows one table of a downloaded article (its HTML file in the article's full-text folder), with zoom.
 */
public class ArticleDetailsTable extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details_table);

        // Falls back to an empty Bundle so the getString calls below return null instead of
        // failing when the activity is started without extras.
        final Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        final String journalIssn = extras.getString(getString(R.string.EXTRA_JOURNAL_ISSN));
        final String articleInfoId = extras.getString(getString(R.string.EXTRA_ARTICLE_INFO_ID));
        final String tableName = extras.getString(getString(R.string.EXTRA_TABLE_NAME));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // theme colours must be in a form it accepts, such as "#1A2B3C".
        final ThemeModel themeModel = ThemeHelper.getInstance().getThemeModel(journalIssn);

        final Toolbar toolbar = findViewById(R.id.activity_article_details_table_toolbar);
        toolbar.setBackgroundColor(Color.parseColor(themeModel.getColorToolBar()));
        toolbar.setTitleTextColor(Color.parseColor(themeModel.getColorToolBarMenuItem()));
        toolbar.setSubtitleTextColor(Color.parseColor(themeModel.getColorToolBarMenuItem()));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(extras.getString(getString(R.string.EXTRA_JOURNAL_NAME)));
            final String articleTitle = extras.getString(getString(R.string.EXTRA_ARTICLE_TITLE));
            // The title may hold HTML markup, which AppUtils.fromHtml turns into styled text; a
            // missing title leaves the subtitle empty rather than passing null to fromHtml.
            getSupportActionBar().setSubtitle(articleTitle == null ? null : AppUtils.fromHtml(articleTitle));
        }

        final WebView webView = findViewById(R.id.activity_article_details_table_webview);
        // Pinch zoom is on while the on-screen zoom buttons are hidden.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // The page is laid out at its own declared width and then zoomed out to fit the screen, so
        // a wide table first appears whole.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // With a WebViewClient set, links in the table load inside this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());

        // A null name becomes "", which points at the folder itself; the null check on the next
        // line still sends that case to the message. For example, name "t1.html" gives the file
        // "t1.html" inside the folder.
        final File tableFile = new File(DownloadUtils.getPathFolderArticleFullText(this, journalIssn, articleInfoId),
                tableName == null ? "" : tableName);
        if (tableName != null && tableFile.exists()) {
            webView.loadUrl(AppUtils.getUrlForView(tableFile));
        } else {
            webView.loadData("Table does not exist on device", "text/html", "UTF-8");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow just finishes this activity instead of navigating to a declared parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
