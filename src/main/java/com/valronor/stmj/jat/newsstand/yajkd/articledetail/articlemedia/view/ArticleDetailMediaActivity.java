/*
 * Screen for one kind of article media, chosen by the transfer model that
 * ArticleDetailMediaPresenter reads from the intent. Tables are shown in a RecyclerView built in
 * code and filled asynchronously, with a share action in the menu. Audio, video, other files and
 * figures each get their own fragment, and figure fragments can push a pager or zoom fragment onto
 * the back stack through this activity. A download receiver registered in onCreate and
 * unregistered in onDestroy forwards download changes for this article to the audio or video
 * fragment on top. The pending download count goes to the presenter.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.view;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.adapter.ArticleDetailTableAdapter;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model.FiguresPagerTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model.TableBean;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.presenter.ArticleDetailMediaPresenter;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.model.ArticleSupplementOption;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ZoomableImageNavigationModel;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.view.ZoomableImageFragment;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.DownloadActionChangeReceiver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the figures, tables, audios, videos or other files of an article, as given by the
 * {@link com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model.ArticleMediaTransferModel}
 * it is started with.
 */
public class ArticleDetailMediaActivity extends AppCompatActivity implements ArticleMediaBaseFragment.OnFragmentInteractionListener {

    /**
     * Holds the transfer model and theme that the rest of this class reads; created fresh in every
     * onCreate.
     */
    private ArticleDetailMediaPresenter mPresenter;
    /**
     * Collects the table load observer so onDestroy can cancel a result still on its way.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Set only in table mode; its being non-null is what turns on the share menu and its handling.
     */
    private ArticleDetailTableAdapter mTableAdapter;

    public interface OnFigureClickListener {
        void onFigureClicked(ArrayList<ImageBean> imageBeanList, int position);
    }

    public interface OnMediaOptionClickListener {
        void onPlayClicked(int position, String mediaTitle, String mediaUrl, String articleInfoId);

        void onDownloadClicked(int position, MediaDetailsBean mediaDetailsBean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail_media);
        mPresenter = new ArticleDetailMediaPresenter();
        // When the intent data cannot be set up, the screen closes before any view work. onDestroy
        // still runs and skips unregistering if the presenter has no transfer model.
        if (!mPresenter.setupData(getIntent())) {
            finish();
            return;
        }
        Toolbar toolbar = findViewById(R.id.toolBar);
        toolbar.setBackgroundColor(Color.parseColor(mPresenter.getThemeModel().getColorPrimary()));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mPresenter.getTransferModel().getTitle());
        }
        mPresenter.updateJournalNameIfNotAvailable(this);
        // Must come after setupData, because both callbacks use the transfer model; the receiver
        // is unregistered in onDestroy.
        mPresenter.registerArticleSupplementDownloadReceiver(this, this::updateDownloadedItem, mDownloadActionListener);

        // The table list is rebuilt on every creation because it is not a fragment. Other media
        // use a fragment added only on first creation, since the fragment manager restores it
        // after recreation and adding again would duplicate it.
        if (mPresenter.getTransferModel().getSupplementType() == ArticleSupplementOption.SupplementType.SUPPLEMENT_TYPE_TABLE) {
            showTables();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, createMediaFragment()).commit();
        }
    }

    /**
     * Figures, and any type not listed, fall to the figure fragment.
     */
    private Fragment createMediaFragment() {
        switch (mPresenter.getTransferModel().getSupplementType()) {
            case SUPPLEMENT_TYPE_AUDIO:
                return ArticleDetailAudioFragment.newInstance(mPresenter.getTransferModel());
            case SUPPLEMENT_TYPE_VIDEO:
                return ArticleDetailVideoFragment.newInstance(mPresenter.getTransferModel());
            case SUPPLEMENT_TYPE_OTHER_FILES:
                return ArticleDetailsOtherFilesFragment.newInstance(mPresenter.getTransferModel());
            default:
                return ArticleDetailFigureFragment.newInstance(mPresenter.getTransferModel());
        }
    }

    private void showTables() {
        RecyclerView rvTables = new RecyclerView(this);
        rvTables.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list and is filled when the table query succeeds.
        mTableAdapter = new ArticleDetailTableAdapter(new ArrayList<>(), mPresenter.getTransferModel().getArticleInfoId(),
                mPresenter.getTransferModel().getJournalIssn());
        rvTables.setAdapter(mTableAdapter);
        ((ViewGroup) findViewById(R.id.content)).addView(rvTables);
        DisposableSingleObserver<List<TableBean>> tablesObserver = new DisposableSingleObserver<List<TableBean>>() {
            @Override
            public void onSuccess(List<TableBean> tableBeans) {
                mTableAdapter.swapAdapter(tableBeans);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(ArticleDetailMediaActivity.class.getSimpleName(), "Rx error on tables, " + e.getMessage(), e);
            }
        };
        // Added before the fetch starts, so disposing in onDestroy stops a late result from
        // reaching the adapter.
        mCompositeDisposable.add(tablesObserver);
        mPresenter.fetchTablesMediaList(this, mPresenter.getTransferModel().getArticleInfoId(), tablesObserver);
    }

    private void openFragment(Fragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        // Uses the fragment's class name as both tag and back-stack name, so Back pops back to the
        // previous media view.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment, tag).addToBackStack(tag).commit();
    }

    @Override
    public void onOpenFigurePagerFragment(ArrayList<ImageBean> imageBeanList, int position) {
        // The pager gets the whole image list and the index to open first.
        openFragment(FiguresPagerFragment.newInstance(
                new FiguresPagerTransferModel(mPresenter.getTransferModel(), imageBeanList, position)));
    }

    @Override
    public void onOpenZoomableImageFragment(ZoomableImageNavigationModel zoomableImageNavigationModel) {
        openFragment(ZoomableImageFragment.newInstance(zoomableImageNavigationModel));
    }

    private void updateDownloadedItem(DownloadInfo downloadInfo) {
        // Ignores null events and downloads for other articles; info ids are compared ignoring
        // case.
        if (downloadInfo == null || !mPresenter.getTransferModel().getArticleInfoId().equalsIgnoreCase(downloadInfo.getArticleInfoId())) {
            return;
        }
        // Only the fragment on top of the stack is updated, and only if it is the audio or video
        // fragment; figure, other-file and pager fragments get nothing.
        Fragment fragment = mPresenter.getLastStackedFragment(getSupportFragmentManager());
        // A name is passed only for a single media download; otherwise the fragment gets null.
        String mediaTitle = downloadInfo.isSingleMediaDownload() ? downloadInfo.getDownloadedArticleMediaFileName() : null;
        if (fragment instanceof ArticleDetailAudioFragment) {
            ((ArticleDetailAudioFragment) fragment).updateDownloadedItem(mediaTitle, downloadInfo.getDownloadStatus());
        } else if (fragment instanceof ArticleDetailVideoFragment) {
            ((ArticleDetailVideoFragment) fragment).updateDownloadedItem(mediaTitle, downloadInfo.getDownloadStatus());
        }
    }

    /**
     * Cancel, completion and info updates all take the same refresh path; only the badge count
     * goes elsewhere, into the presenter.
     */
    private DownloadActionChangeReceiver.OnDownloadActionListener mDownloadActionListener = new DownloadActionChangeReceiver.OnDownloadActionListener() {
        @Override
        public void onDownloadCancel(DownloadInfo downloadInfo) {
            updateDownloadedItem(downloadInfo);
        }

        @Override
        public void onDownloadCompleted(DownloadInfo downloadInfo) {
            updateDownloadedItem(downloadInfo);
        }

        @Override
        public void onDownloadInfoUpdated(DownloadInfo downloadInfo) {
            updateDownloadedItem(downloadInfo);
        }

        @Override
        public void onDownloadingUpdateBadge(int downloadCount) {
            mPresenter.setTotalPendingDownloadCount(downloadCount);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share menu appears only in table mode, which onCreate has already chosen before the
        // menu is built.
        if (mTableAdapter != null) {
            getMenuInflater().inflate(R.menu.menu_share_only, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up goes through the back behaviour, so it first pops a pushed pager or zoom fragment
            // before closing the screen.
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_share && mTableAdapter != null) {
            // Shares the adapter's current table list, which is empty until the load succeeds.
            mPresenter.showMediaShareSheet(this, mTableAdapter.getItemList());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when a transfer model exists, matching the early finish in onCreate.
        if (mPresenter.getTransferModel() != null) {
            mPresenter.unregisterArticleSupplementDownloadReceiver(this);
        }
        mCompositeDisposable.dispose();
        super.onDestroy();
    }
}
