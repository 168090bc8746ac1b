/*
 * Base for download fragments that ask their host activity to open the downloaded-articles
 * fragment. The host is held only while attached.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.view;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.valronor.stmj.jat.newsstand.yajkd.download.model.ArticlesDownloadNavigationModel;

/**
 * Base of the downloads fragments: holds the host activity as {@link OnFragmentInteractionListener}.
 */
public abstract class ContentDownloadsBaseFragment extends Fragment {

    protected OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set only if the host implements the interface; otherwise it stays null and subclasses
        // must check before calling it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so no reference to the old host remains.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onOpenDownloadArticlesFragment(View view, ArticlesDownloadNavigationModel articlesDownloadNavigationModel);
    }
}
