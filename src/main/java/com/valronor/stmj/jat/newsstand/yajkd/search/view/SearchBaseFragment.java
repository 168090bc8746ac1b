/*
 * Base class for search tab fragments, holding the listener through which a tab hands an
 * ArticleInfo back. SearchPresenter sets it on each child fragment while building the tab list.
 */
package com.valronor.stmj.jat.newsstand.yajkd.search.view;

import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalBaseFragment;

public class SearchBaseFragment extends JournalBaseFragment {

  public SearchBaseFragment.OnSearchFragmentInteractionListener
      mOnSearchFragmentInteractionListener;

  public void setupSearchFragmentInteractionListener(
      SearchBaseFragment.OnSearchFragmentInteractionListener listener) {
    mOnSearchFragmentInteractionListener = listener;
  }

  public interface OnSearchFragmentInteractionListener {

    void onUpdateArticleInfo(ArticleInfo articleInfo);
  }

}
