/*
 * Builds a dialog with no title that cannot be cancelled and that lists the article viewer's
 * actions as text items for accessibility users. It runs in one of two modes chosen by the factory
 * methods: full-page ad mode or article mode. In article mode onCreate builds three label lists
 * from the ArticleInfo (main menu, supplements, other options), each paired with a map from label
 * to a position constant. In ad mode a fourth list is built once the views exist. initViews
 * installs one RecyclerView adapter, and the show methods swap its content, set the title and
 * action label, and record which list is on screen. A tapped item is resolved by its label text
 * through the maps and forwarded to the host activity's IArticleAccessibilityCallback, while the
 * action button either closes the viewer or returns to the main list.
 */
package com.valronor.stmj.jat.newsstand.yajkd.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.adapter.ArticleAccessibilityViewAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ArticleInfo;
import com.valronor.stmj.jat.newsstand.yajkd.callback.IAccessibilityItemClickListener;
import com.valronor.stmj.jat.newsstand.yajkd.callback.IArticleAccessibilityCallback;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArticleAccessibilityFragment extends AppCompatDialogFragment {


    /**
     * Argument keys written by the newInstance factories and read back in onCreate.
     */
    private static final String ARG_PARAM_IS_FULL_PAGE_AD = "param_is_full_page_ad";
    private static final String ARG_PARAM_ARTICLE_INFO = "param_article_info";
    private static final String ARG_PARAM_IS_CONTENT_INNOVATION = "param_is_content_innovation";

    /**
     * Position values are switch keys, not adapter indexes, and mean something only within their
     * own group: 0 is read article, bookmark, view figures or view ad depending on which map
     * stored it and which perform method receives it. The one exception is
     * POSITION_DOWNLOAD_ARTICLE, which prepareArticleOptionList also uses as an insert index.
     */
    private static final int POSITION_READ_ARTICLE = 0;
    private static final int POSITION_DOWNLOAD_ARTICLE = 1;
    private static final int POSITION_NEXT_ARTICLE = 2;
    private static final int POSITION_PREV_ARTICLE = 3;
    private static final int POSITION_VIEW_SUPPLEMENT_ARTICLE = 4;
    private static final int POSITION_OTHER_OPTION_BOOKMARK = 0;
    private static final int POSITION_OTHER_OPTION_SHARE = 1;
    private static final int POSITION_OTHER_OPTION_OUTLINE = 2;
    private static final int POSITION_OTHER_OPTION_PDF = 3;
    private static final int POSITION_VIEW_FIGURES = 0;
    private static final int POSITION_VIEW_TABLES = 1;
    private static final int POSITION_VIEW_VIDEOS = 2;
    private static final int POSITION_VIEW_AUDIOS = 3;
    private static final int POSITION_VIEW_OTHERS = 4;
    /**
     * These three continue the article-menu group after 4 and are handled by
     * performArticleOptionNavigation, even though citation carries an OTHER_OPTION name.
     */
    private static final int POSITION_VIEW_OTHER_OPTIONS = 5;
    private static final int POSITION_OTHER_OPTION_CITATION = 6;
    private static final int POSITION_CONTENT_INNOVATION = 7;
    private static final int POSITION_AD_VIEW = 0;
    private static final int POSITION_AD_NEXT_ARTICLE = 1;
    private static final int POSITION_AD_PREV_ARTICLE = 2;


    /**
     * Records which list is on screen, so performAction knows whether the action button closes the
     * viewer or goes back to the main list.
     */
    private enum ArticleAccessibilityListType {
        ARTICLE_ACCESSIBILITY_LIST_TYPE_ARTICLE,
        ARTICLE_ACCESSIBILITY_LIST_TYPE_SUPPLEMENT,
        ARTICLE_ACCESSIBILITY_LIST_TYPE_OTHER_OPTIONS,
        ARTICLE_ACCESSIBILITY_LIST_TYPE_AD
    }

    /**
     * True only when the no-argument factory created the fragment; it then selects the ad list in
     * initViews.
     */
    private boolean isFullPageAd;
    private ArticleInfo mArticleInfo;
    private boolean isContentInnovation;

    private IArticleAccessibilityCallback mListener;
    private ArticleAccessibilityViewAdapter mOptionAdapter;
    /**
     * Each list stays null until its prepare method runs, and the click listener null-checks each
     * one before looking up a label.
     */
    private List<String> mArticleAppOptions;
    private List<String> mSupplementOptions;
    private List<String> mArticleOtherOptions;
    private List<String> mAdOptions;
    /**
     * Each map is keyed by the displayed label text, because clicks are resolved by text rather
     * than by adapter position. None is ever cleared, so after a bookmark toggle both bookmark
     * labels remain as keys, and both map to POSITION_OTHER_OPTION_BOOKMARK.
     */
    private HashMap<String, Integer> mArticleOptionListMap = new HashMap<>();
    private HashMap<String, Integer> mArticleSupplementOptionListMap = new HashMap<>();
    private HashMap<String, Integer> mArticleOtherOptionListMap = new HashMap<>();
    private HashMap<String, Integer> mAdListMap = new HashMap<>();

    // Views declarations
    private TextView tvTitle;
    private TextView tvAction;

    /**
     * Set by every show method; initViews always calls one, so it is non-null before the action
     * button can be tapped.
     */
    private ArticleAccessibilityListType mArticleAccessibilityListType;

    public ArticleAccessibilityFragment() {
        // Required empty public constructor
    }

    /**
     * Ad mode: no ArticleInfo is stored, so none of the article lists are built in onCreate.
     */
    public static ArticleAccessibilityFragment newInstance() {
        ArticleAccessibilityFragment fragment = new ArticleAccessibilityFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PARAM_IS_FULL_PAGE_AD, true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Article mode: the ArticleInfo travels in the arguments as a Serializable, and the ad flag is
     * written as false explicitly.
     */
    public static ArticleAccessibilityFragment newInstance(ArticleInfo articleInfo, boolean isContentInnovation) {
        ArticleAccessibilityFragment fragment = new ArticleAccessibilityFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_ARTICLE_INFO, articleInfo);
        args.putBoolean(ARG_PARAM_IS_CONTENT_INNOVATION, isContentInnovation);
        args.putBoolean(ARG_PARAM_IS_FULL_PAGE_AD, false);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host Activity must implement the callback. Otherwise attaching throws a
        // RuntimeException, so the fragment cannot run without a listener at first.
        if (context instanceof IArticleAccessibilityCallback) {
            mListener = (IArticleAccessibilityCallback) context;
        } else {
            throw new RuntimeException("Activity must implement IArticleAccessibilityCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.custom_dialog);
        if (getArguments() != null) {
            // The flag is read twice; the second read always yields true, because this branch runs
            // only when the first read was true.
            if (getArguments().getBoolean(ARG_PARAM_IS_FULL_PAGE_AD)) {
                this.isFullPageAd = getArguments().getBoolean(ARG_PARAM_IS_FULL_PAGE_AD);

            } else {
                // The prepare calls below dereference mArticleInfo, so article mode requires a
                // non-null ArticleInfo argument. They run here, after onAttach, because getString
                // needs an attached context, and before onCreateView, which hands
                // mArticleAppOptions to the adapter.
                mArticleInfo = (ArticleInfo) getArguments().getSerializable(ARG_PARAM_ARTICLE_INFO);
                this.isContentInnovation = getArguments().getBoolean(ARG_PARAM_IS_CONTENT_INNOVATION);

                prepareArticleOptionList();
                prepareSupplementOptionList();
                prepareOtherOptionList();
            }
        }
        // Back presses and outside touches do not dismiss the dialog; the action button is the way
        // out.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_accessibility, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Every callback invocation is guarded by a null check, so a click arriving after detach
        // does nothing.
        mListener = null;
    }

    private void initViews(View view) {

        // recycler view
        LinearLayoutManager llmManager = new LinearLayoutManager(getContext());
        RecyclerView rvOptions = view.findViewById(R.id.recyclerViewAccessibilityList);
        rvOptions.setLayoutManager(llmManager);
        rvOptions.setHasFixedSize(true);

        // The adapter starts with the main article list. In ad mode that list is null, and
        // showAdList swaps in the ad list straight after this.
        mOptionAdapter = new ArticleAccessibilityViewAdapter(mArticleAppOptions, accessibilityItemClickListener);
        rvOptions.setAdapter(mOptionAdapter);

        //titles
         tvTitle = view.findViewById(R.id.tvTitle);
         tvAction = view.findViewById(R.id.tvAction);

        //  Accessibility
        tvAction.setOnClickListener(view1 -> {
            performAction();
        });

        if (isFullPageAd) {
            showAdList();
        } else {
            showArticleList();
        }
        // Moves focus to the title, so it is the first element an accessibility service reaches
        // once the list is shown.
        tvTitle.requestFocus();

    }

    /**
     * On the top-level lists (article or ad) the button asks the host to close the viewer. On a
     * sub-list (supplements or other options) it only swaps the main article list back in, without
     * calling the host.
     */
    private void performAction() {
        switch (mArticleAccessibilityListType) {
            case ARTICLE_ACCESSIBILITY_LIST_TYPE_ARTICLE:
            case ARTICLE_ACCESSIBILITY_LIST_TYPE_AD:
                // close article viewer
                if (mListener != null) {
                    mListener.onClose();
                }
                break;
            case ARTICLE_ACCESSIBILITY_LIST_TYPE_OTHER_OPTIONS:
            case ARTICLE_ACCESSIBILITY_LIST_TYPE_SUPPLEMENT:
                // show main menu list
                showArticleList();
                break;
        }
    }

    /**
     * The position argument is ignored, and the label text picks both the list and the handler.
     * Lists are checked in a fixed order: article, supplement, other, ad.
     */
    private IAccessibilityItemClickListener accessibilityItemClickListener = new IAccessibilityItemClickListener() {
        @Override
        public void onItemClicked(int position, String buttonText) {
            // The next and previous labels occur in both the article list and the ad list. Only
            // one of those two lists is ever non-null in a given mode, so a shared label cannot be
            // routed to the wrong handler.
            if (mArticleAppOptions != null && mArticleAppOptions.contains(buttonText)) {
                // article option navigation
                if (mArticleOptionListMap.containsKey(buttonText)) {
                    int pos = mArticleOptionListMap.get(buttonText);
                    performArticleOptionNavigation(pos);
                }
            } else if (mSupplementOptions != null && mSupplementOptions.contains(buttonText)) {
                // supplementary option navigation
                if (mArticleSupplementOptionListMap.containsKey(buttonText)) {
                    int pos = mArticleSupplementOptionListMap.get(buttonText);
                    performSupplementaryOptionNavigation(pos);
                }

            } else if (mArticleOtherOptions != null && mArticleOtherOptions.contains(buttonText)) {
                // other options navigation
                if (mArticleOtherOptionListMap.containsKey(buttonText)) {
                    int pos = mArticleOtherOptionListMap.get(buttonText);
                    performOtherOptionNavigation(pos);
                }
            } else if (mAdOptions != null && mAdOptions.contains(buttonText)) {
                // advertisment option navigation
                if (mAdListMap.containsKey(buttonText)) {
                    int pos = mAdListMap.get(buttonText);
                    performAdOption(pos);
                }
            }

        }
    };


    /**
     * Used both for the first display in article mode and for returning from a sub-list. It
     * rebinds the title, the close label and the main list.
     */
    private void showArticleList() {
        setArticleTitle();

        tvAction.setText(R.string.accessibility_frag_close_article_viewer);
        mOptionAdapter.swapAdapterContent(mArticleAppOptions);

        mArticleAccessibilityListType = ArticleAccessibilityListType.ARTICLE_ACCESSIBILITY_LIST_TYPE_ARTICLE;
    }

    /**
     * Unlike the article lists, this one uses a fixed title instead of the article title.
     */
    private void showSupplementList() {
        tvTitle.setText(getString(R.string.accessibility_frag_show_supplements));
        tvAction.setText(R.string.accessibility_frag_go_back_to_article);
        mOptionAdapter.swapAdapterContent(mSupplementOptions);

        mArticleAccessibilityListType = ArticleAccessibilityListType.ARTICLE_ACCESSIBILITY_LIST_TYPE_SUPPLEMENT;
    }

    /**
     * Keeps the article title and switches the action button to "go back", so performAction
     * returns to the main list.
     */
    private void showOtherOptionList() {
        setArticleTitle();

        mOptionAdapter.swapAdapterContent(mArticleOtherOptions);
        tvAction.setText(R.string.accessibility_frag_go_back_to_article);

        mArticleAccessibilityListType = ArticleAccessibilityListType.ARTICLE_ACCESSIBILITY_LIST_TYPE_OTHER_OPTIONS;
    }

    /**
     * The list type is set before the list is built, and prepareAdOptionList performs the adapter
     * swap itself, so this must run after initViews has created mOptionAdapter.
     */
    private void showAdList() {

        tvTitle.setText(R.string.accessibility_frag_title_advertisement);

        mArticleAccessibilityListType = ArticleAccessibilityListType.ARTICLE_ACCESSIBILITY_LIST_TYPE_AD;
        prepareAdOptionList();
    }

    /**
     * Html.fromHtml turns the HTML title into styled text without tags. The two-argument form with
     * FROM_HTML_MODE_COMPACT is available from API 24 (N); older devices use the single-argument
     * form.
     */
    private void setArticleTitle() {

        // content description removes html tags from html and thus gives us only text to read out
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvTitle.setText(Html.fromHtml(mArticleInfo.getTitle(), Html.FROM_HTML_MODE_COMPACT));
            tvTitle.setContentDescription(Html.fromHtml(mArticleInfo.getTitle(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            tvTitle.setText(Html.fromHtml(mArticleInfo.getTitle()));
            tvTitle.setContentDescription(Html.fromHtml(mArticleInfo.getTitle()));
        }
    }

    /**
     * Two entries, supplements and other options, are handled inside the dialog by swapping lists
     * and need no listener. The remaining entries only forward to the host and are skipped while
     * mListener is null.
     */
    private void performArticleOptionNavigation(int pos) {
        switch (pos) {
            case POSITION_READ_ARTICLE:
                if (mListener != null)
                    mListener.onReadArticle();
                break;
            case POSITION_DOWNLOAD_ARTICLE:
                if (mListener != null)
                    mListener.onDownload(mArticleInfo.getArticleInfoId());
                break;
            case POSITION_NEXT_ARTICLE:
                if (mListener != null)
                    mListener.onNextArticle();
                break;
            case POSITION_PREV_ARTICLE:
                if (mListener != null)
                    mListener.onPrevArticle();
                break;
            case POSITION_VIEW_SUPPLEMENT_ARTICLE:
                showSupplementList();
                break;

            case POSITION_CONTENT_INNOVATION:
                if (mListener != null) {
                    mListener.onShowContentInnovation();
                }
                break;
            case POSITION_VIEW_OTHER_OPTIONS:
                showOtherOptionList();
                break;
            case POSITION_OTHER_OPTION_CITATION:
                if (mListener != null)
                    mListener.onCitation();
                break;
        }
    }

    private void performSupplementaryOptionNavigation(int pos) {
        switch (pos) {
            case POSITION_VIEW_FIGURES:
                if (mListener != null)
                    mListener.onViewFigures();
                break;
            case POSITION_VIEW_TABLES:
                if (mListener != null)
                    mListener.onViewTable();
                break;
            case POSITION_VIEW_VIDEOS:
                if (mListener != null)
                    mListener.onViewVideos();
                break;

            case POSITION_VIEW_AUDIOS:
                if (mListener != null)
                    mListener.onViewAudios();
                break;

            case POSITION_VIEW_OTHERS:
                if (mListener != null)
                    mListener.onViewOthers();
                break;
        }
    }

    private void performOtherOptionNavigation(int pos) {
        switch (pos) {
            case POSITION_OTHER_OPTION_BOOKMARK:
                if (mListener != null) {
                    // The flag on the shared ArticleInfo is flipped first, so the rebuilt list
                    // shows the opposite label. For example, bookmarked becomes not bookmarked,
                    // and "remove bookmark" is replaced by "bookmark". The host is notified last,
                    // after the list on screen is already updated.
                    boolean isArticleBookmarked = mArticleInfo.isArticleBookmarked();
                    mArticleInfo.setArticleBookmarked(!isArticleBookmarked);

                    prepareOtherOptionList();
                    mOptionAdapter.swapAdapterContent(mArticleOtherOptions);
                    mListener.onBookmark();
                }
                break;
            case POSITION_OTHER_OPTION_SHARE:
                if (mListener != null)
                    mListener.onShare();
                break;
            case POSITION_OTHER_OPTION_OUTLINE:
                if (mListener != null)
                    mListener.onArticleOutline();
                break;
            case POSITION_OTHER_OPTION_PDF:
                if (mListener != null)
                    mListener.onPdfView();
                break;
        }
    }

    private void performAdOption(int pos) {
        switch (pos) {
            // Viewing the ad reuses the host's read-article callback, as there is no separate ad
            // callback.
            case POSITION_AD_VIEW:
                if (mListener != null)
                    mListener.onReadArticle();
                break;
            case POSITION_AD_NEXT_ARTICLE:
                if (mListener != null)
                    mListener.onNextArticle();
                break;
            case POSITION_AD_PREV_ARTICLE:
                if (mListener != null)
                    mListener.onPrevArticle();
                break;

        }
    }

    /**
     * The base order is read, next, previous, then the conditional entries, then other options and
     * citation. For example, an article that is neither downloaded nor downloading gets read,
     * download, next, previous, other options, citation. A downloaded article with figures and
     * content innovation on gets read, next, previous, supplements, content innovation, other
     * options, citation. A downloaded article with no supplement flags matches neither branch and
     * gets neither supplements nor download.
     */
    private void prepareArticleOptionList() {
        mArticleAppOptions = new ArrayList<>();

        mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_read_article));
        mArticleOptionListMap.put(getString(R.string.accessibility_frag_article_nav_option_read_article), POSITION_READ_ARTICLE);

        mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_next_article));
        mArticleOptionListMap.put(getString(R.string.accessibility_frag_article_nav_option_next_article), POSITION_NEXT_ARTICLE);

        mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_prev_article));
        mArticleOptionListMap.put(getString(R.string.accessibility_frag_article_nav_option_prev_article), POSITION_PREV_ARTICLE);

        // download status 44 or 42: the article content is already downloaded
        if ((mArticleInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED || mArticleInfo.getDownloadStatus() == DownloadConstants.DOWNLOADING) &&
                (mArticleInfo.isHasSuppliments() || mArticleInfo.getHasFigure() == 1 || mArticleInfo.getHasAudio() == 1 ||
                        mArticleInfo.getHasOtherFiles() == 1 || mArticleInfo.getHasVideo() == 1 || mArticleInfo.getHasTable() == 1)) {
            mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_view_supplement));
            mArticleOptionListMap.put(getString(R.string.accessibility_frag_article_nav_option_view_supplement), POSITION_VIEW_SUPPLEMENT_ARTICLE);

            // The content innovation entry is only offered alongside the supplements entry; it
            // never appears otherwise.
            if (isContentInnovation) {
                mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_content_innovation));
                mArticleOptionListMap.put(getString(R.string.accessibility_frag_article_nav_option_content_innovation), POSITION_CONTENT_INNOVATION);
            }
        } else if(mArticleInfo.getDownloadStatus() != DownloadConstants.DOWNLOADED && mArticleInfo.getDownloadStatus() != DownloadConstants.DOWNLOADING) {
            // Inserting at index 1 places download right after read, ahead of next and previous;
            // here the constant is used as a list index as well as a map value.
            mArticleAppOptions.add(POSITION_DOWNLOAD_ARTICLE, getString(R.string.accessibility_frag_article_nav_option_download_article));
            mArticleOptionListMap.put(getString(R.string.accessibility_frag_article_nav_option_download_article), POSITION_DOWNLOAD_ARTICLE);
        }

        mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_other_option));
        mArticleOptionListMap.put(getString(R.string.accessibility_frag_article_nav_option_other_option), POSITION_VIEW_OTHER_OPTIONS);

        mArticleAppOptions.add(getString(R.string.accessibility_frag_article_nav_option_citation));
        mArticleOptionListMap.put(getString(R.string.accessibility_frag_article_nav_option_citation), POSITION_OTHER_OPTION_CITATION);
    }

    /**
     * Entries appear in a fixed order: figures, tables, videos, audios, others, each only when its
     * flag equals 1. If isHasSuppliments is true but no getHas value is 1, the outer test passes
     * but nothing is added, and the list stays empty.
     */
    private void prepareSupplementOptionList() {
        mSupplementOptions = new ArrayList<>();

        if (mArticleInfo.isHasSuppliments() || mArticleInfo.getHasFigure() == 1 || mArticleInfo.getHasAudio() == 1 || mArticleInfo.getHasOtherFiles() == 1 || mArticleInfo.getHasVideo() == 1 || mArticleInfo.getHasTable() == 1) {

            if (mArticleInfo.getHasFigure() == 1) {
                mSupplementOptions.add(getString(R.string.accessibility_frag_supplement_nav_option_view_figures));
                mArticleSupplementOptionListMap.put(getString(R.string.accessibility_frag_supplement_nav_option_view_figures), POSITION_VIEW_FIGURES);
            }

            if (mArticleInfo.getHasTable() == 1) {
                mSupplementOptions.add(getString(R.string.accessibility_frag_supplement_nav_option_view_tables));
                mArticleSupplementOptionListMap.put(getString(R.string.accessibility_frag_supplement_nav_option_view_tables), POSITION_VIEW_TABLES);
            }

            if (mArticleInfo.getHasVideo() == 1) {
                mSupplementOptions.add(getString(R.string.accessibility_frag_supplement_nav_option_view_videos));
                mArticleSupplementOptionListMap.put(getString(R.string.accessibility_frag_supplement_nav_option_view_videos), POSITION_VIEW_VIDEOS);
            }
            if (mArticleInfo.getHasAudio() == 1) {
                mSupplementOptions.add(getString(R.string.accessibility_frag_supplement_nav_option_view_audios));
                mArticleSupplementOptionListMap.put(getString(R.string.accessibility_frag_supplement_nav_option_view_audios), POSITION_VIEW_AUDIOS);
            }
            if (mArticleInfo.getHasOtherFiles() == 1) {
                mSupplementOptions.add(getString(R.string.accessibility_frag_supplement_nav_option_view_others));
                mArticleSupplementOptionListMap.put(getString(R.string.accessibility_frag_supplement_nav_option_view_others), POSITION_VIEW_OTHERS);
            }
        }
    }

    /**
     * Rebuilt on every bookmark toggle, so it always makes a new list instead of clearing the old
     * one; the adapter must be given the new list through swapAdapterContent.
     */
    private void prepareOtherOptionList() {

        mArticleOtherOptions = new ArrayList<>();

        mArticleOtherOptions.add(getString(R.string.accessibility_frag_other_option_nav_pdf));
        mArticleOtherOptionListMap.put(getString(R.string.accessibility_frag_other_option_nav_pdf), POSITION_OTHER_OPTION_PDF);

        mArticleOtherOptions.add(getString(R.string.accessibility_frag_other_option_nav_share));
        mArticleOtherOptionListMap.put(getString(R.string.accessibility_frag_other_option_nav_share), POSITION_OTHER_OPTION_SHARE);

        // Only one bookmark entry is shown, labelled by the current state, and both labels map to
        // the same toggle position.
        if (mArticleInfo.isArticleBookmarked()) {
            mArticleOtherOptions.add(getString(R.string.accessibility_frag_other_option_nav_remove_bookmark));
            mArticleOtherOptionListMap.put(getString(R.string.accessibility_frag_other_option_nav_remove_bookmark), POSITION_OTHER_OPTION_BOOKMARK);

        } else {
            mArticleOtherOptions.add(getString(R.string.accessibility_frag_other_option_nav_bookmark));
            mArticleOtherOptionListMap.put(getString(R.string.accessibility_frag_other_option_nav_bookmark), POSITION_OTHER_OPTION_BOOKMARK);
        }

        // The outline entry uses the same downloaded-or-downloading test that
        // prepareArticleOptionList uses to hide the download entry.
        if (mArticleInfo.getDownloadStatus() == DownloadConstants.DOWNLOADED || mArticleInfo.getDownloadStatus() == DownloadConstants.DOWNLOADING) {
            mArticleOtherOptions.add(getString(R.string.accessibility_frag_other_option_nav_outline));
            mArticleOtherOptionListMap.put(getString(R.string.accessibility_frag_other_option_nav_outline), POSITION_OTHER_OPTION_OUTLINE);
        }
    }

    /**
     * Built only from showAdList in ad mode, never in onCreate, and it pushes the list into the
     * adapter itself.
     */
    private void prepareAdOptionList() {

        mAdOptions = new ArrayList<>();

        mAdOptions.add(getString(R.string.accessibility_frag_ad_view_ad));
        mAdListMap.put(getString(R.string.accessibility_frag_ad_view_ad), POSITION_AD_VIEW);

        // This reuses the article menu's next and previous strings, but maps them to the ad
        // positions 1 and 2, which performAdOption interprets.
        mAdOptions.add(getString(R.string.accessibility_frag_article_nav_option_next_article));
        mAdListMap.put(getString(R.string.accessibility_frag_article_nav_option_next_article), POSITION_AD_NEXT_ARTICLE);

        mAdOptions.add(getString(R.string.accessibility_frag_article_nav_option_prev_article));
        mAdListMap.put(getString(R.string.accessibility_frag_article_nav_option_prev_article), POSITION_AD_PREV_ARTICLE);

        mOptionAdapter.swapAdapterContent(mAdOptions);
    }

}
