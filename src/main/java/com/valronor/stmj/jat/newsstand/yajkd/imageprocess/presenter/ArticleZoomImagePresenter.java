/*
 * Holds the figure model and theme for the zoomed article image screen, looks up the journal name
 * off the main thread, and builds the share intent. The model must be set through
 * setArticleZoomImageModel before any other method, because fetchJournalName, setThemeModel and
 * getEmailIntent all read it. The journal name comes back through the caller's observer, which in
 * the activity passes it to setJournalName so that the share subject can use it.
 */
package com.valronor.stmj.jat.newsstand.yajkd.imageprocess.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.imageprocess.Model.ArticleZoomImageModel;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.File;
import java.util.ArrayList;

public class ArticleZoomImagePresenter {

    private ArticleZoomImageModel mArticleZoomImageModel;
    private ThemeModel mThemeModel;

    public void fetchJournalName(final Context context, SingleObserver<String> journalNameSingleObserver){
        // Each call runs the lookup on a new thread and delivers the result on the main thread, so
        // the observer runs on the UI thread.
        Single.fromCallable(() ->
                new JournalHelper().
                        getJournalNameFromIssn(context, mArticleZoomImageModel.getJournalIssn()))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(journalNameSingleObserver);
    }

    public ArticleZoomImageModel getArticleZoomImageModel() {
        return mArticleZoomImageModel;
    }

    public Intent getEmailIntent(Context context) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        try {
            emailIntent.setType("text/html");
            // The subject uses whatever journal name the model holds when sharing starts. If the
            // lookup has not finished by then, that is the name the model arrived with.
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Recommended figure from " +
                    mArticleZoomImageModel.getJournalName());
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    AppUtils.fromHtml(mArticleZoomImageModel.getEmailBody()));
            /* Image */
            ArrayList<Uri> uris = new ArrayList<>();
            // Strip the "file://" scheme prefix from the stored path
            String imageFilePath = mArticleZoomImageModel.getImageFilePath().
                    substring(7, mArticleZoomImageModel.getImageFilePath().length());
            File imageFile = new File(imageFilePath);
            // The URI comes from the app's FileProvider authority, so the file must lie under a
            // directory that provider exposes. Otherwise getUriForFile throws
            // IllegalArgumentException, and the catch below returns the intent without an
            // attachment.
            Uri imageUri = FileProvider.getUriForFile(context,
                    "com.valronor.stmj.jat.newsstand.yajkd.provider", imageFile);
            uris.add(imageUri);
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } catch (Exception e) {
            // Any failure, including a path shorter than seven characters, still returns the
            // intent with the extras that were set before the failure.
            e.printStackTrace();
        }

        return emailIntent;
    }

    public ThemeModel getThemeModel() {
        return mThemeModel;
    }

    public void setArticleZoomImageModel(ArticleZoomImageModel articleZoomImageModel) {
        mArticleZoomImageModel = articleZoomImageModel;
    }

    public void setJournalName(String journalName){
        mArticleZoomImageModel.setJournalName(journalName);
    }

    public void setThemeModel() {
        mThemeModel = ThemeHelper.getInstance().getThemeModel(getArticleZoomImageModel().getJournalIssn());
    }
}
