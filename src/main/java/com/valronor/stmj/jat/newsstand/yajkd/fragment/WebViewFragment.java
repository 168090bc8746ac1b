/*
 * Shows an HTML page in a WebView, taking the HTML from a content provider through a cursor loader
 * that is chosen by an integer type passed in the fragment arguments. onActivityCreated reads the
 * type, binds the views and, for type 13, the license name. onResume then maps type 11 to loader
 * 112 (editors), type 12 to loader 111 (aim and scope) and type 13 to loader 149 (license).
 * onLoadFinished loads the first row's HTML into the WebView. The inner WebViewClient hides the
 * progress bar when a page finishes and sends tapped links to outside apps instead of loading them
 * in place.
 */
package com.valronor.stmj.jat.newsstand.yajkd.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.loader.JBSMLoaderCallback;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

public class WebViewFragment extends Fragment implements JBSMLoaderCallback {
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Holds the fragment type: 11, 12 or 13. Type 13 is license mode and changes how empty results
     * and links are handled.
     */
    private int mType;
    /**
     * Set only when the type is 13. It is then bound as the selection argument of loader 149.
     */
    private String licenseName;

    /**
     * Loader 149 asks for only the html_content column and binds the license name as a parameter.
     * Loaders 111 and 112 return every column and build the selection by joining the journal id
     * into the string. Any other id returns null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        switch (id) {
            case 149:
                return new CursorLoader(getActivity(), JBSMContract.LicenseTable.CONTENT_URI, new String[]{"html_content"}, "license_name=?", new String[]{licenseName}, null);
            case 111:
                // The id is read from the arguments under a key held as a string resource. If it
                // is missing, the selection becomes the text "journal_id = null".
                String journalId = getArguments().getString(getResources().getString(R.string.EXTRA_JOURNAL_ID));
                return new CursorLoader(getActivity(), JBSMContract.AimAndScopeTable.CONTENT_URI, null, "journal_id = "+journalId, null, null);
            case 112:
                journalId = getArguments().getString(getResources().getString(R.string.EXTRA_JOURNAL_ID));
                return new CursorLoader(getActivity(), JBSMContract.EditorsTable.CONTENT_URI, null, "journal_id = "+journalId, null, null);
            default:
                return null;
        }
    }

    /**
     * Runs after onCreateView, so getView() already returns the inflated layout here. It also runs
     * before onResume, so mType and licenseName are set before any loader starts.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle args = getArguments();
        mType = args.getInt(getResources().getString(R.string.EXTRA_WEB_FRAGMENT_TYPE));

        mWebView = (WebView) getView().findViewById(R.id.f_webview);
        // The client is installed before any content loads, so its onPageFinished is in place to
        // hide the progress bar.
        mWebView.setWebViewClient(new MyWebViewClient());
        mProgressBar = (ProgressBar) getView().findViewById(R.id.f_web_view_progressBar);

        // Type 13 shows a license page, the other types show journal content with an options menu
        if (mType == 13) {
            licenseName = args.getString(getResources().getString(R.string.EXTRA_LICENSE_POPUP_NAME));
        } else {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with a null parent, so the root view's layout attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.f_webview, null);
    }

    /**
     * For types other than 13, a null or empty cursor only hides the progress bar and leaves the
     * page blank. For type 13 such a cursor falls through to case 149, which shows a toast and
     * finishes the host activity.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (mType != 13) {
            if (data == null || data.getCount() == 0) {
                mProgressBar.setVisibility(View.GONE);
                return;
            }
        }

        switch (loader.getId()) {
            case 149:
                try {
                    if (data == null || data.getCount() < 1) {
                        Toast.makeText(getActivity(), "Something went wrong.", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                        return;
                    } else {
                        // Only the first row is used. The base URL is null.
                        data.moveToFirst();
                        String content = data.getString(data.getColumnIndex("html_content"));
                        mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    }
                } catch (Exception e) {
                    // Any failure while reading or loading is only logged.
                    Log.e("jbsmlog", Log.getStackTraceString(e));
                }
                break;
            case 111:
            case 112:
                // The non-empty check above guards these cases, because loaders 111 and 112 are
                // started only for types 12 and 11. The HTML is read from the html_txt column.
                data.moveToFirst();
                String content = data.getString(data.getColumnIndex("html_txt"));
                mWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
                break;
        }
    }

    /**
     * Nothing is released, so the WebView keeps the last page it loaded.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * initLoader reuses a loader that already exists with the same id, so coming back to the
     * fragment delivers the cached cursor rather than running a new query. Types other than 11, 12
     * and 13 start no loader, and the progress bar then stays visible.
     */
    @Override
    public void onResume() {
        super.onResume();

        switch (mType) {
            case 11:
                getLoaderManager().initLoader(112, null, this);
                break;
            case 12:
                getLoaderManager().initLoader(111, null, this);
                break;
            case 13:
                getLoaderManager().initLoader(149, null, this);
                break;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // isShown is true only when the bar and all its ancestors are visible.
            if (mProgressBar != null && mProgressBar.isShown())
                mProgressBar.setVisibility(View.GONE);
        }

        /**
         * Returning true stops the WebView from loading the URL itself. In license mode every
         * navigation is stopped, and any URL that contains "http" anywhere opens in the browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (mType == 13) {
                if (url != null && url.contains("http")) {
                    AppUtils.openBrowser(getActivity(), url);
                }
                return true;
            } else {
                if (url != null && url.contains("http")) {
                    AppUtils.openBrowser(getActivity(), url);
                    return true;
                } else if (url != null && url.contains("@") && url.startsWith("mailto:")) {
                    url = url.replace("mailto:", "").trim();

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{url});
                    // The MIME type for email messages is set, so the chooser offers apps that
                    // handle mail.
                    intent.setType("message/rfc822");
                    startActivity(intent);
                    return true;
                } else if (url != null && url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in. It does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;

                }
                // Other URLs, for example relative links, are left to the WebView to load.
                return false;
            }
        }
    }

}
