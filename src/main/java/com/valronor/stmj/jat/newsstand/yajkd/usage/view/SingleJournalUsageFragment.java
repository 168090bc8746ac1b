/*
 * Shows how much storage one journal uses, split into overall, issues and AIP sections, and lets
 * the user delete stored content from each section. newInstance puts the journal id, name and ISSN
 * in the arguments; onCreate reads them and creates the presenter and a shared
 * CompositeDisposable, and onCreateView binds the views, applies the theme and click handlers,
 * then requests the journal info and the three sets of sizes. A delete tap checks the shown size
 * text, asks the presenter for a confirmation, and the matching observer zeroes that label and
 * fetches the affected sections again. All Rx subscriptions go into the one CompositeDisposable,
 * which onDestroy disposes.
 */
package com.valronor.stmj.jat.newsstand.yajkd.usage.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.usage.model.JournalContentSizeBean;
import com.valronor.stmj.jat.newsstand.yajkd.usage.model.JournalSizeBean;
import com.valronor.stmj.jat.newsstand.yajkd.usage.presenter.UsagePresenter;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Class represents a single journal specific usage section
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SingleJournalUsageFragment extends Fragment {

    /**
     * Keys used by newInstance to store the journal identity in the arguments Bundle and by
     * onCreate to read it back, so both sides must use these same constants.
     */
    private static final String JOURNAL_ID = "journalId";
    private static final String JOURNAL_NAME = "journalName";
    private static final String JOURNAL_ISSN = "journalIssn";

    /**
     * Filled from the arguments in onCreate and left null if there are none. mJournalId keys the
     * size fetches and deletions, mJournalIssn keys the theme and journal-info lookups, and
     * mJournalName is the title and is passed on when the per-issue screen opens.
     */
    private String mJournalId, mJournalName, mJournalIssn;

    /**
     * ButterKnife.bind in onCreateView injects this and the views below, so they are null before
     * it runs. Each section has a label and a size text per category, and only the two deletable
     * categories have a delete icon.
     */
    @BindView(R.id.tv_single_journal_usage_journal_name)
    TextView tvJournalTitle;

    @BindView(R.id.tv_single_journal_usage_overall_articles_multimedia)
    TextView tvOverallArticlesMultimedia;

    @BindView(R.id.tv_single_journal_usage_overall_articles_multimedia_size)
    TextView tvOverallArticlesMultimediaSize;

    @BindView(R.id.iv_single_journal_usage_overall_articles_multimedia_delete)
    ImageView ivDeleteOverallArticlesMultimedia;

    @BindView(R.id.tv_single_journal_usage_overall_multimedia)
    TextView tvOverallMultimedia;

    @BindView(R.id.tv_single_journal_usage_overall_multimedia_size)
    TextView tvOverallMultimediaSize;

    @BindView(R.id.iv_single_journal_usage_overall_multimedia_delete)
    ImageView ivDeleteOverallMultimedia;

    @BindView(R.id.tv_single_journal_usage_overall_bookmarks_notes)
    TextView tvOverallBookmarksNotes;

    @BindView(R.id.tv_single_journal_usage_overall_bookmarks_notes_size)
    TextView tvOverallBookmarksNotesSize;

    @BindView(R.id.tv_single_journal_usage_issues_articles_multimedia)
    TextView tvIssuesArticlesMultimedia;

    @BindView(R.id.tv_single_journal_usage_issues_articles_multimedia_size)
    TextView tvIssuesArticlesMultimediaSize;

    @BindView(R.id.iv_single_journal_usage_issues_articles_multimedia_delete)
    ImageView ivDeleteIssuesArticlesMultimedia;

    @BindView(R.id.tv_single_journal_usage_issues_multimedia)
    TextView tvIssuesMultimedia;

    @BindView(R.id.tv_single_journal_usage_issues_multimedia_size)
    TextView tvIssuesMultimediaSize;

    @BindView(R.id.iv_single_journal_usage_issues_multimedia_delete)
    ImageView ivDeleteIssuesMultimedia;

    @BindView(R.id.tv_single_journal_usage_issues_bookmarks_notes)
    TextView tvIssuesBookmarksNotes;

    @BindView(R.id.tv_single_journal_usage_issues_bookmarks_notes_size)
    TextView tvIssuesBookmarksNotesSize;

    @BindView(R.id.tv_single_journal_usage_individual_issues)
    TextView tvIndividualIssues;

    /**
     * Tapping this view opens the per-issue usage screen through mListener. Only its click is
     * used, so it is typed as a plain View.
     */
    @BindView(R.id.iv_single_journal_usage_individual_issues)
    View mIndividualIssues;

    @BindView(R.id.tv_single_journal_usage_aip_header)
    TextView tvAipHeader;

    @BindView(R.id.tv_single_journal_usage_aip_articles_multimedia)
    TextView tvAipArticlesMultimedia;

    @BindView(R.id.tv_single_journal_usage_aip_articles_multimedia_size)
    TextView tvAipArticlesMultimediaSize;

    @BindView(R.id.iv_single_journal_usage_aip_articles_multimedia_delete)
    ImageView ivDeleteAipArticlesMultimedia;

    @BindView(R.id.tv_single_journal_usage_aip_multimedia)
    TextView tvAipMultimedia;

    @BindView(R.id.tv_single_journal_usage_aip_multimedia_size)
    TextView tvAipMultimediaSize;

    @BindView(R.id.iv_single_journal_usage_aip_multimedia_delete)
    ImageView ivDeleteAipMultimedia;

    @BindView(R.id.tv_single_journal_usage_aip_bookmarks_notes)
    TextView tvAipBookmarksNotes;

    @BindView(R.id.tv_single_journal_usage_aip_bookmarks_notes_size)
    TextView tvAipBookmarksNotesSize;

    /**
     * Resolved from the ISSN in setUpViews. Its accent color tints the labels and the confirmation
     * dialog, and its primary color tints every snack bar, so click handlers and observers depend
     * on setUpViews having run first.
     */
    private ThemeModel mThemeModel;
    /**
     * Holds the Disposable of every subscription the observers below receive, so onDestroy can
     * cancel all pending requests with one call.
     */
    private CompositeDisposable mCompositeDisposable;
    private UsagePresenter mPresenter;
    /**
     * The host callback set in onAttach and cleared in onDetach. Only the individual-issues click
     * uses it.
     */
    private IssuesUsageFragment.OnIssueUsageScreenOpenedListener mListener;

    /**
     * Receives the journal metadata requested in onCreateView and uses its AIP title to label the
     * AIP section and its delete icons.
     */
    private SingleObserver<JournalBean> mJournalInfoListener = new SingleObserver<JournalBean>() {
        @Override
        public void onSubscribe(Disposable d) {
            // Registering the subscription lets onDestroy cancel the lookup if the fragment goes
            // away before the result arrives.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(JournalBean journalBean) {

            String aipTitle = journalBean.getAipTitle();
            // Only the visible header is upper-cased, so "Some Title" shows as "SOME TITLE", while
            // the accessibility descriptions below use the title as received.
            aipTitle = aipTitle.toUpperCase();
            tvAipHeader.setText(aipTitle);
            // The spoken descriptions of the two AIP delete icons are built from format string
            // resources that take the AIP title as an argument.
            ivDeleteAipArticlesMultimedia.setContentDescription(getString(R.string.accessibility_delete_aip_articles_and_multimedia,
                    journalBean.getAipTitle()));
            ivDeleteAipMultimedia.setContentDescription(getString(R.string.accessibility_delete_aip_multimedia,
                    journalBean.getAipTitle()));
        }

        @Override
        public void onError(Throwable e) {
            // A failed lookup is only logged. The header and icon descriptions keep whatever the
            // layout gave them.
            Log.e(SingleJournalUsageFragment.class.getSimpleName(), "Rx Error on single journal AIP info observer", e);
        }
    };

    /**
     * Handles the result of the confirmation started by the overall articles-and-multimedia icon.
     * true means content was deleted, and false means there was nothing to delete.
     */
    private SingleObserver<Boolean> mOverallArticlesAndMultimediaDeleteObserver = new SingleObserver<Boolean>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Boolean isDeleted) {

            // On false the user sees the "nothing to delete" snack bar and no label, size or
            // analytics event changes.
            if (!isDeleted) {
                UIUtils.showSnackBar(getContext(), getView(), getString(R.string.alert_nothing_to_delete), -1, mThemeModel.getColorPrimary());
                return;
            }

            AnalyticsManager.getInstance().tagGenericDelete(getActivity());

            // The label is zeroed right away, so the screen shows the deletion before the
            // refetches finish. All three sections are then fetched again, so the issues and AIP
            // figures are refreshed as well.
            tvOverallArticlesMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            mPresenter.fetchOverallFileSizeInfo(getContext(), mJournalId, mOverallFileSizeListener);
            mPresenter.fetchIssuesFileSizeInfo(getContext(), mJournalId, mIssuesFileSizeListener);
            mPresenter.fetchAipFileSizeInfo(getContext(), mJournalId, mAipFileSizeListener);
            UIUtils.showSnackBar(getContext(), getView(), R.string.issue_deleted_successfully, -1, mThemeModel.getColorPrimary());

        }

        @Override
        public void onError(Throwable e) {
            Log.e(SingleJournalUsageFragment.class.getSimpleName(), "Rx Error on single journal overall articles and multimedia observer", e);
        }
    };

    /**
     * Same flow for the overall multimedia icon: it zeroes its own size label and refreshes the
     * overall, issues and AIP sections.
     */
    private SingleObserver<Boolean> mOverallMultimediaDeleteObserver = new SingleObserver<Boolean>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Boolean isDeleted) {

            if (!isDeleted) {
                UIUtils.showSnackBar(getContext(), getView(), getString(R.string.alert_nothing_to_delete), -1, mThemeModel.getColorPrimary());
                return;
            }

            AnalyticsManager.getInstance().tagGenericDelete(getActivity());

            tvOverallMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            mPresenter.fetchOverallFileSizeInfo(getContext(), mJournalId, mOverallFileSizeListener);
            mPresenter.fetchIssuesFileSizeInfo(getContext(), mJournalId, mIssuesFileSizeListener);
            mPresenter.fetchAipFileSizeInfo(getContext(), mJournalId, mAipFileSizeListener);
            UIUtils.showSnackBar(getContext(), getView(), R.string.issue_deleted_successfully, -1, mThemeModel.getColorPrimary());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(SingleJournalUsageFragment.class.getSimpleName(), "Rx Error on single journal overall multimedia observer", e);
        }
    };

    /**
     * Deletion of issue articles and multimedia refreshes only the issues section and the overall
     * totals. The AIP section is not fetched again.
     */
    private SingleObserver<Boolean> mIssuesArticlesAndMultimediaDeleteObserver = new SingleObserver<Boolean>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Boolean isDeleted) {

            if (!isDeleted) {
                UIUtils.showSnackBar(getContext(), getView(), getString(R.string.alert_nothing_to_delete), -1, mThemeModel.getColorPrimary());
                return;
            }

            AnalyticsManager.getInstance().tagGenericDelete(getActivity());

            tvIssuesArticlesMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            mPresenter.fetchIssuesFileSizeInfo(getContext(), mJournalId, mIssuesFileSizeListener);
            mPresenter.fetchOverallFileSizeInfo(getContext(), mJournalId, mOverallFileSizeListener);
            UIUtils.showSnackBar(getContext(), getView(), R.string.issue_deleted_successfully, -1, mThemeModel.getColorPrimary());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(SingleJournalUsageFragment.class.getSimpleName(), "Rx Error on single journal issue articles and multimedia observer", e);
        }
    };

    /**
     * Deletion of issue multimedia zeroes its label and refreshes the issues and overall sections
     * only.
     */
    private SingleObserver<Boolean> mIssuesMultimediaDeleteObserver = new SingleObserver<Boolean>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Boolean isDeleted) {

            if (!isDeleted) {
                UIUtils.showSnackBar(getContext(), getView(), getString(R.string.alert_nothing_to_delete), -1, mThemeModel.getColorPrimary());
                return;
            }

            AnalyticsManager.getInstance().tagGenericDelete(getActivity());

            tvIssuesMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            mPresenter.fetchIssuesFileSizeInfo(getContext(), mJournalId, mIssuesFileSizeListener);
            mPresenter.fetchOverallFileSizeInfo(getContext(), mJournalId, mOverallFileSizeListener);
            UIUtils.showSnackBar(getContext(), getView(), R.string.issue_deleted_successfully, -1, mThemeModel.getColorPrimary());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(SingleJournalUsageFragment.class.getSimpleName(), "Rx Error on single journal issue multimedia observer", e);
        }
    };

    /**
     * Deletion of AIP articles and multimedia refreshes the AIP section and the overall totals.
     * The issues section is not fetched again.
     */
    private SingleObserver<Boolean> mAipArticlesAndMultimediaDeleteObserver = new SingleObserver<Boolean>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Boolean isDeleted) {

            if (!isDeleted) {
                UIUtils.showSnackBar(getContext(), getView(), getString(R.string.alert_nothing_to_delete), -1, mThemeModel.getColorPrimary());
                return;
            }

            AnalyticsManager.getInstance().tagGenericDelete(getActivity());

            tvAipArticlesMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            mPresenter.fetchAipFileSizeInfo(getContext(), mJournalId, mAipFileSizeListener);
            mPresenter.fetchOverallFileSizeInfo(getContext(), mJournalId, mOverallFileSizeListener);
            UIUtils.showSnackBar(getContext(), getView(), R.string.issue_deleted_successfully, -1, mThemeModel.getColorPrimary());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(SingleJournalUsageFragment.class.getSimpleName(), "Rx Error on single journal AIP articles and multimedia observer", e);
        }
    };

    /**
     * Deletion of AIP multimedia zeroes its label and refreshes the AIP and overall sections only.
     */
    private SingleObserver<Boolean> mAipMultimediaDeleteObserver = new SingleObserver<Boolean>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(Boolean isDeleted) {

            if (!isDeleted) {
                UIUtils.showSnackBar(getContext(), getView(), getString(R.string.alert_nothing_to_delete), -1, mThemeModel.getColorPrimary());
                return;
            }

            AnalyticsManager.getInstance().tagGenericDelete(getActivity());

            tvAipMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            mPresenter.fetchAipFileSizeInfo(getContext(), mJournalId, mAipFileSizeListener);
            mPresenter.fetchOverallFileSizeInfo(getContext(), mJournalId, mOverallFileSizeListener);
            UIUtils.showSnackBar(getContext(), getView(), R.string.issue_deleted_successfully, -1, mThemeModel.getColorPrimary());
        }

        @Override
        public void onError(Throwable e) {
            Log.e(SingleJournalUsageFragment.class.getSimpleName(), "Rx Error on single journal AIP multimedia observer", e);
        }
    };

    /**
     * Click handler of the overall articles-and-multimedia icon. The shown size text acts as
     * state: if it equals the zero text, no dialog opens. Otherwise the presenter shows a
     * confirmation in the accent color and reports the outcome to the matching observer. The last
     * argument is a distinct code for each icon, 111 through 116, passed through to the presenter
     * as is.
     */
    private View.OnClickListener mOverallArticlesAndMultimediaDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This test holds only if the size observers write exactly the ZERO_KB_STR resource
            // whenever a size is empty or zero, which they do for both deletable categories.
            if (tvOverallArticlesMultimediaSize.getText().equals(getString(R.string.ZERO_KB_STR))) {
                UIUtils.showSnackBar(getContext(), getView(), getString(R.string.alert_nothing_to_delete), -1, mThemeModel.getColorPrimary());
                return;
            }
            mPresenter.showDeletionConfirmation(getContext(), mJournalId, mThemeModel.getColorAccent(), mOverallArticlesAndMultimediaDeleteObserver, 111);
        }
    };

    /**
     * Same guard and confirmation for overall multimedia, which reports to
     * mOverallMultimediaDeleteObserver with code 112.
     */
    private View.OnClickListener mOverallMultimediaDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (tvOverallMultimediaSize.getText().equals(getString(R.string.ZERO_KB_STR))) {
                UIUtils.showSnackBar(getContext(), getView(), getString(R.string.alert_nothing_to_delete), -1, mThemeModel.getColorPrimary());
                return;
            }
            mPresenter.showDeletionConfirmation(getContext(), mJournalId, mThemeModel.getColorAccent(), mOverallMultimediaDeleteObserver, 112);
        }
    };

    /**
     * Same guard and confirmation for issue articles and multimedia, which reports to
     * mIssuesArticlesAndMultimediaDeleteObserver with code 113.
     */
    private View.OnClickListener mIssuesArticlesAndMultimediaDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (tvIssuesArticlesMultimediaSize.getText().equals(getString(R.string.ZERO_KB_STR))) {
                UIUtils.showSnackBar(getContext(), getView(), getString(R.string.alert_nothing_to_delete), -1, mThemeModel.getColorPrimary());
                return;
            }
            mPresenter.showDeletionConfirmation(getContext(), mJournalId, mThemeModel.getColorAccent(), mIssuesArticlesAndMultimediaDeleteObserver, 113);
        }
    };

    /**
     * Same guard and confirmation for issue multimedia, which reports to
     * mIssuesMultimediaDeleteObserver with code 114.
     */
    private View.OnClickListener mIssuesMultimediaDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (tvIssuesMultimediaSize.getText().equals(getString(R.string.ZERO_KB_STR))) {
                UIUtils.showSnackBar(getContext(), getView(), getString(R.string.alert_nothing_to_delete), -1, mThemeModel.getColorPrimary());
                return;
            }
            mPresenter.showDeletionConfirmation(getContext(), mJournalId, mThemeModel.getColorAccent(), mIssuesMultimediaDeleteObserver, 114);
        }
    };

    /**
     * Same guard and confirmation for AIP articles and multimedia, which reports to
     * mAipArticlesAndMultimediaDeleteObserver with code 115.
     */
    private View.OnClickListener mAipArticlesAndMultimediaDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (tvAipArticlesMultimediaSize.getText().equals(getString(R.string.ZERO_KB_STR))) {
                UIUtils.showSnackBar(getContext(), getView(), getString(R.string.alert_nothing_to_delete), -1, mThemeModel.getColorPrimary());
                return;
            }
            mPresenter.showDeletionConfirmation(getContext(), mJournalId, mThemeModel.getColorAccent(), mAipArticlesAndMultimediaDeleteObserver, 115);
        }
    };

    /**
     * Same guard and confirmation for AIP multimedia, which reports to
     * mAipMultimediaDeleteObserver with code 116.
     */
    private View.OnClickListener mAipMultimediaDeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (tvAipMultimediaSize.getText().equals(getString(R.string.ZERO_KB_STR))) {
                UIUtils.showSnackBar(getContext(), getView(), getString(R.string.alert_nothing_to_delete), -1, mThemeModel.getColorPrimary());
                return;
            }
            mPresenter.showDeletionConfirmation(getContext(), mJournalId, mThemeModel.getColorAccent(), mAipMultimediaDeleteObserver, 116);
        }
    };

    /**
     * Fills the overall section from the presenter's result, which carries three byte counts as
     * strings. It runs on first display, after every overall delete and whenever the fragment is
     * shown again.
     */
    private SingleObserver<JournalContentSizeBean> mOverallFileSizeListener = new SingleObserver<JournalContentSizeBean>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(JournalContentSizeBean journalContentSizeBean) {

            String articlesAndMultimediaSize = journalContentSizeBean.getArticlesAndMultimediaSize();
            String multimediaSize = journalContentSizeBean.getMultimediaSize();
            String bookmarksAndNotesSize = journalContentSizeBean.getBookmarksAndNotesSize();

            // Because of the short-circuiting ||, an empty or null string never reaches parseLong.
            // Empty or zero hides the delete icon and writes the exact zero text the click guard
            // checks for. For example, "0" hides the icon, while "2048" shows it and writes
            // AppUtils.convertBytesToString(2048).
            if (TextUtils.isEmpty(articlesAndMultimediaSize) || Long.parseLong(articlesAndMultimediaSize) == 0) {
                ivDeleteOverallArticlesMultimedia.setVisibility(View.GONE);
                tvOverallArticlesMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            } else {
                ivDeleteOverallArticlesMultimedia.setVisibility(View.VISIBLE);
                tvOverallArticlesMultimediaSize.setText(AppUtils.convertBytesToString(Long.parseLong(articlesAndMultimediaSize)));
            }

            if (TextUtils.isEmpty(multimediaSize) || Long.parseLong(multimediaSize) == 0) {
                ivDeleteOverallMultimedia.setVisibility(View.GONE);
                tvOverallMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            } else {
                ivDeleteOverallMultimedia.setVisibility(View.VISIBLE);
                tvOverallMultimediaSize.setText(AppUtils.convertBytesToString(Long.parseLong(multimediaSize)));
            }

            // Bookmarks and notes have no delete icon, so only their text changes.
            if (TextUtils.isEmpty(bookmarksAndNotesSize) || Long.parseLong(bookmarksAndNotesSize) == 0) {
                tvOverallBookmarksNotesSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            } else {
                tvOverallBookmarksNotesSize.setText(AppUtils.convertBytesToString(Long.parseLong(bookmarksAndNotesSize)));
            }

        }

        // On failure the deletable categories show zero with hidden icons, so their delete taps do
        // nothing. The bookmarks text keeps its previous value.
        @Override
        public void onError(Throwable e) {
            ivDeleteOverallArticlesMultimedia.setVisibility(View.GONE);
            ivDeleteOverallMultimedia.setVisibility(View.GONE);
            tvOverallArticlesMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            tvOverallMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
        }
    };

    /**
     * Maps the issues-section sizes with the same empty-or-zero rule. It runs on first display,
     * after issue and overall deletions and when the fragment is shown again.
     */
    private SingleObserver<JournalContentSizeBean> mIssuesFileSizeListener = new SingleObserver<JournalContentSizeBean>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(JournalContentSizeBean journalContentSizeBean) {

            String articlesAndMultimediaSize = journalContentSizeBean.getArticlesAndMultimediaSize();
            String multimediaSize = journalContentSizeBean.getMultimediaSize();
            String bookmarksAndNotesSize = journalContentSizeBean.getBookmarksAndNotesSize();

            // An empty or zero value hides the icon and writes the zero text, which is what
            // mIssuesArticlesAndMultimediaDeleteListener compares against. Any other value is
            // parsed as a long and formatted.
            if (TextUtils.isEmpty(articlesAndMultimediaSize) || Long.parseLong(articlesAndMultimediaSize) == 0) {
                ivDeleteIssuesArticlesMultimedia.setVisibility(View.GONE);
                tvIssuesArticlesMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            } else {
                ivDeleteIssuesArticlesMultimedia.setVisibility(View.VISIBLE);
                tvIssuesArticlesMultimediaSize.setText(AppUtils.convertBytesToString(Long.parseLong(articlesAndMultimediaSize)));
            }

            if (TextUtils.isEmpty(multimediaSize) || Long.parseLong(multimediaSize) == 0) {
                ivDeleteIssuesMultimedia.setVisibility(View.GONE);
                tvIssuesMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            } else {
                ivDeleteIssuesMultimedia.setVisibility(View.VISIBLE);
                tvIssuesMultimediaSize.setText(AppUtils.convertBytesToString(Long.parseLong(multimediaSize)));
            }

            if (TextUtils.isEmpty(bookmarksAndNotesSize) || Long.parseLong(bookmarksAndNotesSize) == 0) {
                tvIssuesBookmarksNotesSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            } else {
                tvIssuesBookmarksNotesSize.setText(AppUtils.convertBytesToString(Long.parseLong(bookmarksAndNotesSize)));
            }

        }

        // Failure zeroes and hides only the two deletable issue categories, so their delete taps
        // do nothing.
        @Override
        public void onError(Throwable e) {
            ivDeleteIssuesArticlesMultimedia.setVisibility(View.GONE);
            ivDeleteIssuesMultimedia.setVisibility(View.GONE);
            tvIssuesArticlesMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            tvIssuesMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
        }
    };

    /**
     * Maps the AIP-section sizes with the same empty-or-zero rule. It runs on first display, after
     * AIP and overall deletions and when the fragment is shown again.
     */
    private SingleObserver<JournalContentSizeBean> mAipFileSizeListener = new SingleObserver<JournalContentSizeBean>() {
        @Override
        public void onSubscribe(Disposable d) {
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(JournalContentSizeBean journalContentSizeBean) {

            String articlesAndMultimediaSize = journalContentSizeBean.getArticlesAndMultimediaSize();
            String multimediaSize = journalContentSizeBean.getMultimediaSize();
            String bookmarksAndNotesSize = journalContentSizeBean.getBookmarksAndNotesSize();

            // An empty or zero value hides the AIP delete icon and writes the zero text that the
            // AIP click guard checks for.
            if (TextUtils.isEmpty(articlesAndMultimediaSize) || Long.parseLong(articlesAndMultimediaSize) == 0) {
                ivDeleteAipArticlesMultimedia.setVisibility(View.GONE);
                tvAipArticlesMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            } else {
                ivDeleteAipArticlesMultimedia.setVisibility(View.VISIBLE);
                tvAipArticlesMultimediaSize.setText(AppUtils.convertBytesToString(Long.parseLong(articlesAndMultimediaSize)));
            }

            if (TextUtils.isEmpty(multimediaSize) || Long.parseLong(multimediaSize) == 0) {
                ivDeleteAipMultimedia.setVisibility(View.GONE);
                tvAipMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            } else {
                ivDeleteAipMultimedia.setVisibility(View.VISIBLE);
                tvAipMultimediaSize.setText(AppUtils.convertBytesToString(Long.parseLong(multimediaSize)));
            }

            if (TextUtils.isEmpty(bookmarksAndNotesSize) || Long.parseLong(bookmarksAndNotesSize) == 0) {
                tvAipBookmarksNotesSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            } else {
                tvAipBookmarksNotesSize.setText(AppUtils.convertBytesToString(Long.parseLong(bookmarksAndNotesSize)));
            }

        }

        // Failure zeroes and hides only the two deletable AIP categories. The AIP bookmarks text
        // keeps its previous value.
        @Override
        public void onError(Throwable e) {
            ivDeleteAipArticlesMultimedia.setVisibility(View.GONE);
            ivDeleteAipMultimedia.setVisibility(View.GONE);
            tvAipArticlesMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
            tvAipMultimediaSize.setText(getResources().getString(R.string.ZERO_KB_STR));
        }
    };


    /**
     * When the system recreates the fragment it calls this no-argument constructor, so the journal
     * identity has to travel in the arguments Bundle from newInstance rather than in constructor
     * parameters.
     */
    public SingleJournalUsageFragment() {
        // Required empty public constructor
    }


    /**
     * @param journalId - Journal ID
     * @param journalName - Journal name
     * @param journalIssn - Journal ISSN
     * @return A new instance of fragment SingleJournalUsageFragment.
     */
    public static SingleJournalUsageFragment newInstance(String journalId, String journalName, String journalIssn) {
        // The values go into the arguments Bundle so they survive recreation. A null argument is
        // stored as null, and onCreate then reads null back into the field.
        SingleJournalUsageFragment fragment = new SingleJournalUsageFragment();
        Bundle args = new Bundle();
        args.putString(JOURNAL_ID, journalId);
        args.putString(JOURNAL_NAME, journalName);
        args.putString(JOURNAL_ISSN, journalIssn);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the views bound by ButterKnife and mPresenter created in onCreate, so it must run
     * after both. It also sets mThemeModel, which every snack bar and confirmation later reads.
     */
    private void setUpViews() {

        // If the name is null or empty, the title keeps its text from the layout.
        if (!TextUtils.isEmpty(mJournalName)) {
            tvJournalTitle.setText(mJournalName);
        }

        // The theme is looked up by ISSN, so journals with different ISSNs can get different
        // colors on this screen.
        mThemeModel = mPresenter.getThemeModel(getContext(), mJournalIssn);

        // The accent is a color string that Color.parseColor turns into an ARGB int, for example
        // "#FF0000" becomes 0xFFFF0000. The same string is parsed again for each label below.
        tvOverallArticlesMultimedia.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        ivDeleteOverallArticlesMultimedia.setOnClickListener(mOverallArticlesAndMultimediaDeleteListener);

        tvOverallMultimedia.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        ivDeleteOverallMultimedia.setOnClickListener(mOverallMultimediaDeleteListener);

        tvOverallBookmarksNotes.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

        tvIssuesArticlesMultimedia.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        ivDeleteIssuesArticlesMultimedia.setOnClickListener(mIssuesArticlesAndMultimediaDeleteListener);

        tvIssuesMultimedia.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        ivDeleteIssuesMultimedia.setOnClickListener(mIssuesMultimediaDeleteListener);

        tvIssuesBookmarksNotes.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

        tvIndividualIssues.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        // Setting the transition name on the tapped view before passing it to the host lets the
        // host use it as a shared element. The bean is built from this journal's name, ISSN and
        // id, with null as its last argument.
        mIndividualIssues.setOnClickListener(view -> {
            ViewCompat.setTransitionName(view, getString(R.string.transition_string_issues_usage));
            mListener.onIssueUsageScreenOpened(view, new JournalSizeBean(mJournalName, mJournalIssn, mJournalId, null));
        });

        tvAipArticlesMultimedia.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        ivDeleteAipArticlesMultimedia.setOnClickListener(mAipArticlesAndMultimediaDeleteListener);

        tvAipMultimedia.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));
        ivDeleteAipMultimedia.setOnClickListener(mAipMultimediaDeleteListener);

        tvAipBookmarksNotes.setTextColor(Color.parseColor(mThemeModel.getColorAccent()));

    }

    /**
     * Requires the host context to implement OnIssueUsageScreenOpenedListener. Otherwise a
     * RuntimeException is thrown during attach, so the fragment cannot be used in any other host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IssuesUsageFragment.OnIssueUsageScreenOpenedListener) {
            mListener = (IssuesUsageFragment.OnIssueUsageScreenOpenedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three identity fields stay null and are passed to the presenter as
        // null.
        if (getArguments() != null) {
            mJournalId = getArguments().getString(JOURNAL_ID);
            mJournalName = getArguments().getString(JOURNAL_NAME);
            mJournalIssn = getArguments().getString(JOURNAL_ISSN);
        }
        // The presenter and disposable container are created before onCreateView, which uses both.
        // Every new instance gets fresh ones because onDestroy nulls the presenter and disposes
        // the container.
        mPresenter = new UsagePresenter();
        mCompositeDisposable = new CompositeDisposable();
        // sendAnalytics(true) here is paired with sendAnalytics(false) in onDestroy.
        mPresenter.sendAnalytics(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view itself. The
        // container only supplies layout parameters.
        View v = inflater.inflate(R.layout.fragment_single_journal_usage, container, false);
        ButterKnife.bind(this, v);

        // setUpViews runs before the fetches, so the theme and click handlers are in place before
        // any result or tap arrives.
        setUpViews();

        // Each of the four requests reports to its own observer, and each observer writes only its
        // own section, so the results may land in any order.
        mPresenter.fetchJournalInfo(getContext(), mJournalIssn, mJournalInfoListener);

        mPresenter.fetchOverallFileSizeInfo(getContext(), mJournalId, mOverallFileSizeListener);
        mPresenter.fetchIssuesFileSizeInfo(getContext(), mJournalId, mIssuesFileSizeListener);
        mPresenter.fetchAipFileSizeInfo(getContext(), mJournalId, mAipFileSizeListener);

        // This overload sends analytics with the journal's ISSN and name, unlike the single-flag
        // calls in onCreate and onDestroy.
        mPresenter.sendAnalytics(getActivity(), mJournalIssn, mJournalName, false);

        return v;
    }

    @Override
    public void onDestroy() {
        // After mPresenter is nulled, onHiddenChanged no longer fetches. Disposing the container
        // cancels outstanding subscriptions, and RxJava disposes any Disposable added to it
        // afterwards at once.
        super.onDestroy();
        mPresenter.sendAnalytics(false);
        mPresenter = null;
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener releases the host, so the fragment holds no reference to it after
        // detach.
        mListener = null;
    }

    /**
     * Called when a fragment transaction shows or hides this fragment. On becoming visible, the
     * three size sections are fetched again, so changes made while it was hidden appear. Journal
     * info is not fetched again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // isHidden() already reflects the new state, which is the same value as the hidden
        // parameter. The null check skips the refetch once onDestroy has run.
        if (!isHidden()) {
            if (mPresenter != null) {
                mPresenter.fetchOverallFileSizeInfo(getContext(), mJournalId, mOverallFileSizeListener);
                mPresenter.fetchIssuesFileSizeInfo(getContext(), mJournalId, mIssuesFileSizeListener);
                mPresenter.fetchAipFileSizeInfo(getContext(), mJournalId, mAipFileSizeListener);
            }
        }

    }
}
