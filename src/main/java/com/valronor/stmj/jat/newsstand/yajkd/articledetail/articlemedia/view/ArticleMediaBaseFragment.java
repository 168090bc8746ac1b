/*
 * Base for media fragments that ask their host activity to open the figure pager or a zoomable
 * image. The host is picked up when the fragment is attached and dropped when it is detached.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ZoomableImageNavigationModel;

import java.util.ArrayList;

/**
 * Base of the article media fragments which open other media screens through their host activity.
 */
public abstract class ArticleMediaBaseFragment extends Fragment {

    protected OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only if the host implements the interface; otherwise it stays null,
        // so subclasses must check it before use.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to a host it has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onOpenFigurePagerFragment(ArrayList<ImageBean> imageBeanList, int position);

        void onOpenZoomableImageFragment(ZoomableImageNavigationModel zoomableImageNavigationModel);
    }
}
