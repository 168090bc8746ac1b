/*
 * Backs an article's media screen: it keeps the article transfer model, access result, selected
 * media item and pending download count that the view reads and writes through getters and
 * setters. Each section list (audio, video, figures, tables, other files) is loaded by an
 * ArticleHelper call on a new thread, and the result is delivered to the caller's observer on the
 * main thread. It also runs the article access check, starts supplement downloads, and registers
 * the download broadcast receivers, which must later be unregistered as a pair. Share and view
 * actions build FileProvider intents with an HTML body taken from the transfer model, so setupData
 * or setArticleMediaTransferModel must run before them.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessController;
import com.valronor.stmj.jat.newsstand.yajkd.accesscontrol.AccessParameters;
import com.valronor.stmj.jat.newsstand.yajkd.analytics.AnalyticsManager;
import com.valronor.stmj.jat.newsstand.yajkd.api.AnalyticsHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model.ArticleMediaTransferModel;
import com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model.TableBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.ImageBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.MediaDetailsBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadHelper;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.ArticleDownloadReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.receiver.DownloadActionChangeReceiver;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.UIUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ArticleDetailMediaPresenter {

    /**
     * Both receivers are created once per presenter, so the same instances passed to
     * registerReceiver can later be removed in unregisterArticleSupplementDownloadReceiver.
     */
    private ArticleDownloadReceiver mArticleDownloadReceiver = new ArticleDownloadReceiver();
    private DownloadActionChangeReceiver mDownloadActionChangeReceiver = new DownloadActionChangeReceiver();
    /**
     * Filled by setupData or setArticleMediaTransferModel; most methods here dereference it,
     * directly or through getTransferModel, and throw NullPointerException if it is still unset.
     */
    private ArticleMediaTransferModel mArticleMediaTransferModel;
    /**
     * Item chosen in the view; downloadSingleMediaSupplement starts a download only while this is
     * set and has a non-blank title.
     */
    private MediaDetailsBean mediaDetailsBean;
    private int selectedMediaDetailBeanPosition;
    /**
     * Result of an access check, stored by the caller through setAccessParameters and passed
     * unchanged to every download request.
     */
    private AccessParameters mAccessParameters;
    private int mTotalPendingDownloadCount;

    /**
     * Displays dialog whether to share/view the file
     */
    public void displayDocumentOptionsDialog(final Context context, final String fileName, final String path) {

        // Dialog with view, share and cancel buttons; getThemeModel is read for the accent colour,
        // so the transfer model must already be set or this throws before the dialog is shown.
        final Dialog dialog = new Dialog(context, R.style.AppThemeAlertDialog);
        dialog.setContentView(R.layout.d_pdf_options);

        Button btnViewPdf = dialog.findViewById(R.id.d_pdf_options_button_view_pdf);
        Button btnSharePdf = dialog.findViewById(R.id.d_pdf_options_button_share_pdf);
        Button btnCancel = dialog.findViewById(R.id.d_pdf_options_btn_cancel);
        TextView tvTitle = dialog.findViewById(R.id.d_pdf_options_tv_title);

        btnSharePdf.setText(R.string.share_file);
        btnViewPdf.setText(R.string.view_file);

        //Theme update to button
        btnSharePdf.setBackgroundColor(Color.parseColor(getThemeModel().getColorAccent()));
        btnViewPdf.setBackgroundColor(Color.parseColor(getThemeModel().getColorAccent()));
        btnCancel.setTextColor(Color.parseColor(getThemeModel().getColorAccent()));
        tvTitle.setText(R.string.title_file);

        /*
         * Set listener for cancel button
         */
        btnCancel.setOnClickListener(view -> dialog.dismiss());

        // Dismissing before starting the chooser means the dialog does not stay open behind the
        // other app; passing false selects the ACTION_VIEW branch of handleDialogClickOfFiles.
        btnViewPdf.setOnClickListener(view -> {
            dialog.dismiss();
            handleDialogClickOfFiles(context, fileName, false, path);
        });

        // Passing true selects the ACTION_SEND_MULTIPLE branch, which attaches the file as a
        // stream.
        btnSharePdf.setOnClickListener(view -> {
            dialog.dismiss();
            handleDialogClickOfFiles(context, fileName, true, path);
        });

        /*
         * Show the selection dialog.
         */
        dialog.show();
    }

    /**
     * The false flag marks these as supplements of an article that is not yet in an issue;
     * downloadIssueSupplement passes true for the issue case.
     */
    public void downloadAipSupplement(Context context, List<String> listOfMedia) {
        ContentDownloadHelper.getInstance().startDownloadAllMedia(context, false, listOfMedia, getAccessParameters());
    }

    public void downloadIssueSupplement(Context context, List<String> listOfMedia) {
        ContentDownloadHelper.getInstance().startDownloadAllMedia(context, true, listOfMedia, getAccessParameters());
    }

    /**
     * Nothing happens, and nothing is reported, when the access result or selected bean is missing
     * or the bean's title is blank.
     */
    public void downloadSingleMediaSupplement(Context context, String mediaName) {
        if (getAccessParameters() != null && getMediaDetailsBean() != null &&
                !StringUtils.isBlank(getMediaDetailsBean().getMediaTitle())) {
            ContentDownloadHelper.getInstance().startDownloadSingleMedia(context, mediaName, getAccessParameters());
        }
    }

    public void fetchAudioMediaList(Context context, SingleObserver<List<MediaDetailsBean>> observer) {

        // fromCallable defers the helper call until subscription, so the lookup runs on the new
        // thread rather than the caller's; the article id is read from the field and the ISSN
        // through the getter, both from the same transfer model.
        Single<List<MediaDetailsBean>> mediaDetailsBeanList = Single.fromCallable(() ->
                new ArticleHelper().fetchMediaForArticleDetailAudioSection(context,
                        mArticleMediaTransferModel.getArticleInfoId(), getTransferModel().getJournalIssn()));

        // Each call spawns a fresh thread, and results and errors reach the observer on the main
        // thread; disposing the subscription is left to the observer.
        mediaDetailsBeanList.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void fetchFiguresMediaList(Context context, String articleInfoId, SingleObserver<ArrayList<ImageBean>> observer) {

        // Same off-main-thread pattern as the audio list, but the article id comes from the
        // argument instead of the transfer model.
        Single<ArrayList<ImageBean>> imageBeanList = Single.fromCallable(() -> new ArticleHelper()
                .fetchMediaForArticleDetailFigureSection(context,
                        articleInfoId));

        imageBeanList.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    public void fetchOtherFilesMediaList(Context context, String articleInfoId, SingleObserver<List<MediaDetailsBean>> observer) {

        // Loads the other-files section for the given article id; nothing is cached, so each call
        // queries again.
        Single<List<MediaDetailsBean>> mediaDetailsBeanList = Single.fromCallable(() ->
                new ArticleHelper().fetchMediaForArticleDetailOtherFilesSection(context,
                        articleInfoId));

        mediaDetailsBeanList.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    public void fetchTablesMediaList(Context context, String articleInfoId, SingleObserver<List<TableBean>> observer) {

        // Table entries from this list are what showMediaShareSheet(Context, List) later resolves
        // to files in the article full-text folder.
        Single<List<TableBean>> tableBeanList = Single.fromCallable(() -> new ArticleHelper()
                .fetchMediaForArticleDetailTableSection(context, articleInfoId));

        tableBeanList.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    public void fetchVideoMediaList(Context context, String articleInfoId, String journalIssn, SingleObserver<List<MediaDetailsBean>> observer) {

        // Unlike the audio list, both the article id and ISSN are supplied by the caller.
        Single<List<MediaDetailsBean>> mediaDetailsBeanList = Single.fromCallable(() ->
                new ArticleHelper().fetchMediaForArticleDetailVideoSection(context,
                        articleInfoId, journalIssn));

        mediaDetailsBeanList.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    public AccessParameters getAccessParameters() {
        return mAccessParameters;
    }

    /**
     * Column counts match getGridLayoutManager, and the width is the RecyclerView's measured width
     * divided by that count with integer truncation; e.g. 1200 px on a large tablet in landscape
     * gives 6 columns and 200 px. Before layout the measured width is 0, so this returns 0.
     */
    public int getGridItemWidth(Context context, RecyclerView rvRecyclerView){

        final int spanCount;

        boolean isPortrait = AppUtils.isPortrait(context);

        if (AppUtils.isTablet(context)) {
            if (AppUtils.isSevenInchTablet(context)) {
                spanCount = isPortrait ? 3 : 4;
            } else {
                spanCount = isPortrait ? 5 : 6;
            }
        } else {
            spanCount = 2;
        }
        return rvRecyclerView.getMeasuredWidth() / spanCount;
    }

    /**
     * Larger tablets get more columns than 7-inch tablets, and landscape gets one more than
     * portrait; phones always use 2.
     */
    public GridLayoutManager getGridLayoutManager(Context context) {
        GridLayoutManager gridLayoutManager;
        boolean isPortrait = AppUtils.isPortrait(context);
        if (AppUtils.isTablet(context)) {
            if (AppUtils.isSevenInchTablet(context)) {
                //7 inch Tablet portrait and landscape = 3 Column & 4 column
                gridLayoutManager = new GridLayoutManager(context, isPortrait ? 3 : 4);
            } else {
                //10 inch Tablet portrait and landscape = 5 Column & 6 column
                gridLayoutManager = new GridLayoutManager(context, isPortrait ? 5 : 6);
            }
        } else {
            // Phone portrait and landscape = 2 column & 2 column
            gridLayoutManager = new GridLayoutManager(context, 2);
        }
        return gridLayoutManager;
    }

    /**
     * This method returns reference to the last stacked fragment from the fragment manager. If the back stack is empty,
     * returns the fragment in the content container.
     *
     * @param fragmentManager FragmentManager reference
     * @return last stacked fragment
     */
    public Fragment getLastStackedFragment(FragmentManager fragmentManager) {
        Fragment fragment;

        // The top of the back stack is entry count − 1; its name is then used as a fragment tag,
        // so this finds the fragment only if it was added with a tag equal to its back-stack name,
        // otherwise it returns null.
        int stackHeight = fragmentManager.getBackStackEntryCount();
        if (stackHeight > 0) {
            String lastFragTag = fragmentManager.getBackStackEntryAt(stackHeight - 1).getName();
            fragment = fragmentManager.findFragmentByTag(lastFragTag);

        } else {
            // With an empty back stack the fragment hosted in the R.id.content container is
            // returned, which may also be null.
            fragment = fragmentManager.findFragmentById(R.id.content);
        }

        return fragment;
    }

    public MediaDetailsBean getMediaDetailsBean() {
        return mediaDetailsBean;
    }

    public int getSelectedMediaDetailBeanPosition() {
        return selectedMediaDetailBeanPosition;
    }

    /**
     * Uses the journal ISSN of the current transfer model; throws if that model is unset.
     */
    public ThemeModel getThemeModel() {
        return getThemeModel(mArticleMediaTransferModel.getJournalIssn());
    }

    public ThemeModel getThemeModel( final String currentJournalIssn) {
        ThemeModel themeModel;
        // A null or blank ISSN falls back to the app-wide theme instead of a journal theme.
        if (StringUtils.isBlank(currentJournalIssn)) {
            themeModel = ThemeHelper.getInstance().getAppThemeModel();
        } else {
            themeModel = ThemeHelper.getInstance().getThemeModel(currentJournalIssn);
        }
        return themeModel;
    }

    public int getTotalPendingDownloadCount() {
        return mTotalPendingDownloadCount;
    }

    public ArticleMediaTransferModel getTransferModel() {
        return mArticleMediaTransferModel;
    }

    public void registerArticleSupplementDownloadReceiver(Context context, ArticleDownloadReceiver.OnDownloadStatusChangeListener
            downloadStatusChangeListener, DownloadActionChangeReceiver.OnDownloadActionListener onDownloadActionListener) {

        // Receivers go through LocalBroadcastManager, so only broadcasts sent inside this app's
        // process reach them; the listener is attached before registering so no delivered
        // broadcast finds it empty.
        IntentFilter intentFilter = new IntentFilter("com.valronor.stmj.jat.newsstand.yajkd.intent.action.GET_DOWNLOADED_ARTICLE_ISSUE_MEDIA_INFO");
        mArticleDownloadReceiver.setDownloadStatusChangeListener(downloadStatusChangeListener);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(mArticleDownloadReceiver, intentFilter);

        // One filter covers all three download action names, plus the default category.
        IntentFilter downloadActionFilter = new IntentFilter();
        downloadActionFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOADINGRECEIVER");
        downloadActionFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.ACTION_DOWNLOAD_DETAILS");
        downloadActionFilter.addAction("com.valronor.stmj.jat.newsstand.yajkd.downloadingbroadcast");
        downloadActionFilter.addCategory(Intent.CATEGORY_DEFAULT);
        mDownloadActionChangeReceiver.setDownloadActionChangeListener(onDownloadActionListener);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(mDownloadActionChangeReceiver, downloadActionFilter);
    }

    public void requestArticleDownloadWithAccessCheck(final Context context, View rootView, SingleObserver<AccessParameters> observer) {

        // Without network a snackbar is shown and the method returns before subscribing, so the
        // observer receives no callback at all in this case.
        if (!AppUtils.checkNetwork(context.getApplicationContext())) {
            UIUtils.showSnackBar(context, rootView, R.string.error_check_your_connection,
                    0, getThemeModel().getColorPrimary());
            return;
        }

        Single<AccessParameters> result;

        // A non-blank issue PII other than "0" means the article belongs to an issue; for example,
        // null, "" or "0" all take the AIP branch instead.
        if (!StringUtils.isBlank(getTransferModel().getIssuePii()) && !getTransferModel().getIssuePii().equals("0")) {

            // The integer journal id is turned into a string for the access check; the application
            // context is used so the background call keeps no reference to the calling screen.
            result = Single.fromCallable(() -> AccessController.checkAccessForIssueArticle(context.getApplicationContext(),
                    Integer.toString(getTransferModel().getJournalId()), getTransferModel().getIssuePii(),
                    getTransferModel().getArticleInfoId()));
        } else {

            result = Single.fromCallable(() -> AccessController.checkAccessForAipArticle(context.getApplicationContext(),
                    Integer.toString(getTransferModel().getJournalId()), getTransferModel().getArticleInfoId()));
        }

        // The check runs on a new thread and its AccessParameters reach the observer on the main
        // thread; storing them through setAccessParameters is the caller's job.
        result.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void setAccessParameters(AccessParameters accessPermissionsModel) {
        this.mAccessParameters = accessPermissionsModel;
    }
    public void setArticleMediaTransferModel(ArticleMediaTransferModel mArticleMediaTransferModel) {
        this.mArticleMediaTransferModel = mArticleMediaTransferModel;
    }
    public void setMediaDetailsBean(MediaDetailsBean mediaDetailsBean) {
        this.mediaDetailsBean = mediaDetailsBean;
    }
    public void setSelectedMediaDetailBeanPosition(int selectedMediaDetailBeanPosition) {
        this.selectedMediaDetailBeanPosition = selectedMediaDetailBeanPosition;
    }
    public void setTotalPendingDownloadCount(int totalPendingDownloadCount) {
        this.mTotalPendingDownloadCount = totalPendingDownloadCount;
    }

    /**
     * Returns true only when the extra exists and parses to a non-null model; a missing intent,
     * missing extra or null value leave the current model untouched and return false.
     */
    public boolean setupData(Intent intent) {
        if (null != intent && intent.hasExtra("arg_param_article_detail_media_transfer_model")) {

            if (intent.getParcelableExtra("arg_param_article_detail_media_transfer_model") == null) {
                return false;
            }

            mArticleMediaTransferModel =
                    intent.getParcelableExtra("arg_param_article_detail_media_transfer_model");
            return true;
        }
        return false;
    }

    public void showImageShareSheet(final Context context, final String fileName, final String path) {
        try {
            // Figures are looked for in an "image" subfolder of the given path, then
            // AppUtils.getLargeFilePath may replace the file before it is shared.
            File imageFile = new File(path, "image/" + fileName);
            imageFile = AppUtils.getLargeFilePath(imageFile);
            String url = Uri.fromFile(imageFile).toString();
            // The MIME type comes from the file name's extension, e.g. "fig1.jpg" gives "jpg" and
            // then "image/jpeg"; an unknown extension leaves the type null.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType(mimeType);
            ArrayList<Uri> uris = new ArrayList<>();
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths; that, like a missing target app, ends in the catch
            // block's alert.
            Uri uri = FileProvider.getUriForFile(context, "com.valronor.stmj.jat.newsstand.yajkd.provider", imageFile);
            uris.add(uri);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // The subject fills the share_intent_subject format with the figure type label and the
            // journal name, which updateJournalNameIfNotAvailable may supply.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(R.string.share_intent_subject), context.getString(R.string.share_intent_data_type_figure), getTransferModel().getJournalName()));
            shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(getEmailBodyText()));
            context.startActivity(Intent.createChooser(shareIntent, String.format(context.getString(R.string.share_intent__title), context.getString(R.string.share_intent_share), context.getString(R.string.share_intent_data_type_figure))));
        } catch (Exception e) {
            // Every exception in the block is treated the same way, as no app being able to handle
            // the intent.
            e.printStackTrace();
            AppUtils.showAlert(context, context.getString(R.string.alert), context.getString(R.string.intent_handler_not_available));
        }

    }

    public void showMediaShareSheet(final Context context, final String fileName, final String path) {

        try {
            String url;
            // Unlike figures, other media are taken directly from path joined with the file name,
            // with no subfolder and no large-file lookup.
            String mediaPath = path + File.separator + fileName;
            File mediaFile = new File(mediaPath);
            url = Uri.fromFile(mediaFile).toString();
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.setType(mimeType);
            ArrayList<Uri> uris = new ArrayList<>();
            Uri uri = FileProvider.getUriForFile(context, "com.valronor.stmj.jat.newsstand.yajkd.provider", mediaFile);
            uris.add(uri);
            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(R.string.share_intent_subject), context.getString(R.string.share_intent_data_type_file), getTransferModel().getJournalName()));
            shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(getEmailBodyText()));
            context.startActivity(Intent.createChooser(shareIntent, String.format(context.getString(R.string.share_intent__title), context.getString(R.string.share_intent_share), context.getString(R.string.share_intent_data_type_file))));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showAlert(context, context.getString(R.string.alert), context.getString(R.string.intent_handler_not_available));
        }
    }

    /**
     * Every table file is resolved inside the article full-text folder for the current ISSN and
     * article id; setType runs once per file, so the intent keeps the MIME type of the last table,
     * and an empty list still opens the chooser with no attachments.
     */
    public void showMediaShareSheet(final Context context, final List<TableBean> mTableBeanList) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            ArrayList<Uri> uris = new ArrayList<>();
            for (TableBean tableBean : mTableBeanList) {
                File tableFile = new File(DownloadUtils.getPathFolderArticleFullText(context, getTransferModel().getJournalIssn(), getTransferModel().getArticleInfoId()), tableBean.getFileName());
                String url = Uri.fromFile(tableFile).toString();
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                shareIntent.setType(mimeType);
                Uri uri = FileProvider.getUriForFile(context, "com.valronor.stmj.jat.newsstand.yajkd.provider", tableFile);
                uris.add(uri);
            }

            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(R.string.share_intent_subject), context.getString(R.string.share_intent_data_type_table), getTransferModel().getJournalName()));
            shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(getEmailBodyText()));
            context.startActivity(Intent.createChooser(shareIntent, String.format(context.getString(R.string.share_intent__title), context.getString(R.string.share_intent_share), context.getString(R.string.share_intent_data_type_table))));
        } catch (Exception e) {
            // Here the failure is logged with the exception instead of printing its stack trace,
            // after the alert is shown.
            AppUtils.showAlert(context, context.getString(R.string.alert), context.getString(R.string.intent_handler_not_available));
            Log.e(ArticleDetailMediaPresenter.class.getName(), e.getMessage(), e);
        }


    }

    /**
     * Undoes registerArticleSupplementDownloadReceiver; LocalBroadcastManager ignores a receiver
     * that is not registered, so calling this twice does not throw.
     */
    public void unregisterArticleSupplementDownloadReceiver(final Context context) {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(mArticleDownloadReceiver);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(mDownloadActionChangeReceiver);
    }

    public void updateJournalNameIfNotAvailable(final Context context) {

        // The database lookup runs only when the name is blank; the result is written back
        // asynchronously, so code reading the name right after this call may still see it blank.
        if (StringUtils.isBlank(getTransferModel().getJournalName())) {
            Single<JournalBean> journal = Single.fromCallable(() -> new JournalHelper().getJournalDataFromDb(context,
                    mArticleMediaTransferModel.getJournalIssn()));

            journal.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DisposableSingleObserver<JournalBean>() {
                        @Override
                        public void onError(Throwable error) {
                            Log.e(ArticleDetailMediaPresenter.class.getSimpleName(), "Rx error on updateJournalNameIfNotAvailable, " + error.getMessage(), error);
                            // Each terminal callback disposes this observer itself, since the
                            // subscription handle is not kept anywhere.
                            dispose();
                        }

                        @Override
                        public void onSuccess(final JournalBean journal) {

                            // The finally block disposes the observer even if reading the title or
                            // writing it into the transfer model throws.
                            try {
                                mArticleMediaTransferModel.setJournalName(journal.getJournalTitle());
                            } finally {
                                dispose();
                            }

                        }
                    });
        }
    }

    private String getEmailBodyText() {
        String emailBody = "";

        if (StringUtils.isNotBlank(getTransferModel().getIssueDetails())) {
            emailBody += "<br>" + getTransferModel().getIssueDetails() + "<br>";
        } else {
            /*
             * Send default text.
             * */
            emailBody += "<br>";
        }

        if (StringUtils.isNotBlank(getTransferModel().getArticleTitle()) &&
                StringUtils.isBlank(getTransferModel().getCitationInfo())) {
            emailBody += "<br><b>Article Title: </b>" + getTransferModel().getArticleTitle() + "<br><br>";
        }

        if (StringUtils.isNotBlank(getTransferModel().getCitationInfo())) {
            emailBody += "<b>Article Citation:</b><br><br>";
            emailBody += getTransferModel().getCitationInfo() + "<br>";
        }

        if (StringUtils.isNotBlank(getTransferModel().getDoiLink())) {
            emailBody += "<b>DOI: </b>";
            emailBody += getTransferModel().getDoiLink() + "<br><br>";
        }

        if (StringUtils.isNotBlank(getTransferModel().getCopyrightInfo())) {
            emailBody += getTransferModel().getCopyrightInfo();
        }

        return emailBody;
    }

    /**
     * Packs the article id, HTML format label, issue PII, title and full-content label into the
     * analytics helper's product string; the empty strings fill slots this screen does not use.
     */
    private String getProductInfoForAnalytics(Context context) {
        return AnalyticsHelper.getInstance()
                .createProductInfoForEventAction(
                        context,
                        getTransferModel().getArticleInfoId(),
                        context.getString(R.string.content_value_format_html),
                        "",
                        new String[]{"", getTransferModel().getIssuePii()},
                        "",
                        getTransferModel().getArticleTitle(),
                        context.getString(R.string.content_value_type_full)
                );
    }

    /*
     * Handle dialog click of view/share file.
     * */
    private void handleDialogClickOfFiles(Context context, String fileName, boolean isForShare, String path) {

        // One path is shared by view and share: the file, its extension-derived MIME type and its
        // FileProvider URI are built the same way, and only the intent action differs.
        try {
            String url;
            String pdfUrl = path + File.separator + fileName;
            File pdfFile = new File(pdfUrl);
            url = Uri.fromFile(pdfFile).toString();
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent shareIntent;
            if (isForShare) {
                shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType(mimeType);
                ArrayList<Uri> uris = new ArrayList<>();
                Uri uri = FileProvider.getUriForFile(context, "com.valronor.stmj.jat.newsstand.yajkd.provider", pdfFile);
                uris.add(uri);
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            } else {
                // ACTION_VIEW carries the content URI as data, with a read grant so the receiving
                // app can open a file private to this app.
                shareIntent = new Intent(Intent.ACTION_VIEW);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = FileProvider.getUriForFile(context, "com.valronor.stmj.jat.newsstand.yajkd.provider", pdfFile);
                shareIntent.setDataAndType(uri, mimeType);

                // The URI is also added as EXTRA_STREAM only when getUriForFile returned a value.
                if (uri != null) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                }

            }
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(R.string.share_intent_subject), context.getString(R.string.share_intent_data_type_file), getTransferModel().getJournalName()));
            shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.fromHtml(getEmailBodyText()));
            // The chooser title uses the "open" or "share" label depending on isForShare, while
            // the subject and body are the same in both cases.
            context.startActivity(Intent.createChooser(shareIntent, String.format(context.getString(R.string.share_intent__title), isForShare ? context.getString(R.string.share_intent_share) : context.getString(R.string.share_intent_open), context.getString(R.string.share_intent_data_type_file))));
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showAlert(context, context.getString(R.string.alert), context.getString(R.string.intent_handler_not_available));
        }
    }
    /*
     * Sends Analytics
     * */
    public void sendAnalyticsForContentPlay(Context context, boolean isVideo, String interactionUrl, String title) {
        // The event name is chosen from isVideo, and the link is tagged together with the current
        // journal ISSN, so the transfer model must be set.
        String audioContentEvent = context.getString(R.string.action_content_audio_play);
        String videoContentEvent = context.getString(R.string.action_content_video_play);
        String contentPlayEvent = isVideo ? videoContentEvent : audioContentEvent;
        AnalyticsManager.getInstance().tagExternalLink(context,
                mArticleMediaTransferModel.getJournalIssn(),
                interactionUrl,
                title,
                contentPlayEvent);
    }
}
