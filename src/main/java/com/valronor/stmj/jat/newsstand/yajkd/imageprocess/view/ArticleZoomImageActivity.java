/*
 * Shows one article figure full screen in a zoomable view, with a branded toolbar and a share
 * action. The figure model arrives as a parcelable extra built by createArticleZoomImageIntent.
 * onCreate hands it to the presenter, then derives the theme and starts the journal-name lookup,
 * whose result flows back into the presenter through mJournalNameSingleObserver. The share action
 * builds its email intent from that same presenter state, and the lookup's disposable is released
 * in onDestroy.
 */
package com.valronor.stmj.jat.newsstand.yajkd.imageprocess.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.AnalyticsHelper;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ArticleZoomImageModel;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.presenter.ArticleZoomImagePresenter;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;
import com.valronor.stmj.jat.newsstand.yajkd.view.image.photoview.PhotoView;

import io.reactivex.SingleObserver;

import org.apache.commons.lang3.StringUtils;

public class ArticleZoomImageActivity extends AppCompatActivity {

    /**
     * Extra key used by both createArticleZoomImageIntent and onCreate; the two must match for the
     * model to arrive.
     */
    private static final String ARG_PARAM_INTERCEPT_IMAGE_VIEW_MODEL = "arg_param_intercept_image_view_model";

    // Bound by ArticleZoomImageActivity_ViewBinding
    Toolbar mToolbar;

    ImageView ivBrandingImage;

    PhotoView mPhotoView;

    private ArticleZoomImagePresenter mPresenter = new ArticleZoomImagePresenter();
    /**
     * Holds the journal-name subscription. It is created in onCreate before the lookup starts,
     * because onSubscribe adds to it.
     */
    private io.reactivex.disposables.CompositeDisposable mCompositeDisposable;

    private void configureBrandingLogoInToolBar(ImageView toolBarBrandingImageView, String
            journalIssn) {
        UIUtils.setBrandingImageInToolBar(getApplicationContext(), toolBarBrandingImageView,
                journalIssn);
    }

    /**
     * Receives the journal name on the main thread and stores it in the model, so later shares use
     * it in the email subject. Errors are only logged, which leaves the earlier name in place.
     */
    private SingleObserver<String> mJournalNameSingleObserver = new SingleObserver<String>() {
        @Override
        public void onError(Throwable e) {
            final String TAG = ArticleZoomImageActivity.class.getSimpleName();
            Log.e(TAG, "Rx error on mJournalNameSingleObserver, " + e.getMessage(), e);
        }

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
            // RxJava calls onSubscribe during subscribe, synchronously inside fetchJournalName, so
            // mCompositeDisposable must already exist at that point.
            mCompositeDisposable.add(d);
        }

        @Override
        public void onSuccess(String journalName) {
            mPresenter.setJournalName(journalName);
        }
    };

    public static Intent createArticleZoomImageIntent(Context context, ArticleZoomImageModel articleZoomImageModel) {
        Intent intent = new Intent(context, ArticleZoomImageActivity.class);
        intent.putExtra(ARG_PARAM_INTERCEPT_IMAGE_VIEW_MODEL, articleZoomImageModel);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zoomable_image);
        // Binding must follow setContentView so that the views exist. It fills mToolbar,
        // ivBrandingImage and mPhotoView through ArticleZoomImageActivity_ViewBinding.
        ButterKnife.bind(this);

        mCompositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // The title is blanked, so the toolbar shows no text beside the branding image.
            getSupportActionBar().setTitle("");
        }

        // The model must be set before setThemeModel, fetchJournalName and the calls below, since
        // all of them read it. A missing extra gives null here.
        mPresenter.setArticleZoomImageModel((ArticleZoomImageModel) getIntent
                ().getParcelableExtra(ARG_PARAM_INTERCEPT_IMAGE_VIEW_MODEL));
        mPresenter.setThemeModel();
        mPresenter.fetchJournalName(getApplicationContext(), mJournalNameSingleObserver);

        mPhotoView.setClickable(false);
        mPhotoView.setFocusable(true);

        /* Configure the branding logo */
        configureBrandingLogoInToolBar(ivBrandingImage, mPresenter.getArticleZoomImageModel().getJournalIssn());

        // A blank announcement (null, empty or whitespace only) falls back to the word Figure.
        // Otherwise the HTML text is rendered and used as the description for accessibility
        // services.
        mPhotoView.setContentDescription(StringUtils.isBlank(mPresenter.getArticleZoomImageModel().getAnnouncementText()) ? "Figure" : AppUtils.fromHtml(mPresenter.getArticleZoomImageModel().getAnnouncementText()));

        // The figure loads straight from the model's stored path, the same path the share intent
        // strips down to a file.
        com.bumptech.glide.Glide.with(this).load(mPresenter.getArticleZoomImageModel().getImageFilePath()).into(mPhotoView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_only, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        // Disposing cancels a pending journal-name lookup, so its result does not reach a
        // destroyed activity.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                supportFinishAfterTransition();
                return true;
            case R.id.action_share:
                // The chooser title is Email, and the intent carries whatever the presenter
                // managed to attach.
                startActivity(Intent.createChooser(mPresenter.getEmailIntent(this), "Email"));
                return true;
        }

        // Returns false for any other item, leaving it unhandled here.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume: false here and true there, once for each time the
        // screen is left and each time it is returned to.
        AnalyticsHelper.getInstance().tracking(this, false);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        final MenuItem menuItem = menu.findItem(R.id.action_share);
        if (menuItem != null){
            // mutate gives this icon its own drawable state, so the tint does not spread to other
            // uses of the same resource. parseColor throws IllegalArgumentException if the theme's
            // colour string is not a valid colour.
            Drawable shareDrawable = menuItem.getIcon().mutate();

            androidx.core.graphics.drawable.DrawableCompat.setTint(shareDrawable,
                    Color.parseColor(mPresenter.getThemeModel().getColorToolBarMenuItem()));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().tracking(this, true);
    }
}
