package com.valronor.stmj.jat.newsstand.yajkd.api.content.support.impl;

import android.content.Context;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.support.SupportService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.SupportInfoBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.SupportInfoResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Service that calls the supportInfo API and processes the response.
 * Provides helper methods to persist the supportInfo information in the
 * app internal storage space.
 *
 */
public class SupportServiceImpl implements SupportService {

    /**
     * This is sent when no date has been stored yet, so the first request uses the Unix epoch.
     */
    private static final String DEFAULT_LAST_RUN_DATE = "1970-01-01T00:00:00Z";

    /**
     * Copy the HTML page assets to files stored in the app's internal storage.
     *
     * @param context context of the calling activity
     * @param fileName the name of the file inside the asset folder
     * @param file the filename and path to the file on the internal storage of the app
     */
    private void copyFileFromAsset(Context context, String fileName, File file) {
        // Try-with-resources closes the asset stream even when the copy fails. Failures are only
        // logged, so a missing asset leaves no logo file and the caller gets no error.
        try (BufferedInputStream input = new BufferedInputStream(context.getAssets().open(fileName))) {
            FileUtils.copyInputStreamToFile(input, file);
        } catch (IOException iox) {
            Log.e("copyFileFromAsset", Log.getStackTraceString(iox));
        }
    }

    /**
     * Returns a RxJava2 compatible observer that processes the API response,
     * saves the response to files on the device and stores the last run date
     * of the response in the SharedPreferences.
     *
     * @param context context of the calling activity
     * @return a RxJava2 compatible observer
     */
    private DisposableSingleObserver<SupportInfoResponseBean> observer(final Context context) {
        return new DisposableSingleObserver<SupportInfoResponseBean>() {
            @Override
            public void onError(Throwable e) {
                Log.e(getClass().getName(), "RxError on Support service Call: " + e.getMessage(), e);
                // Disposing releases the subscription after a failure. The stored date is left
                // unchanged, so the next call resends it.
                dispose();
            }

            @Override
            public void onSuccess(SupportInfoResponseBean supportInfoResponseBean) {
                try {
                    Log.d("SKS", "SupportInfoResponseBean:" + supportInfoResponseBean);
                    // A non-success status stops here, before the date is saved, so the next
                    // request repeats the old date.
                    if (!ErrorHelper.isSuccess(supportInfoResponseBean.getStatusCode())) return;
                    String lastRunDate = supportInfoResponseBean.getLastRunDate();
                    // The date is saved before the null check below. A successful response without
                    // supportInfo therefore still advances the date, and the content it lacked is
                    // not requested again with the older date.
                    if (StringUtils.isNotBlank(lastRunDate)) {
                        JBSMSharedPreference.INSTANCE.saveFaqApiDate(context, lastRunDate);
                    }
                    if (supportInfoResponseBean.getSupportInfo() == null)
                        return;
                    persistSupportInfoToDisk(context, supportInfoResponseBean.getSupportInfo());
                } finally {
                    // This runs even if persisting throws an unchecked exception, so the observer
                    // is always disposed after a success.
                    dispose();
                }
            }
        };
    }

    /**
     * Persists the faq into a file.
     *
     * @param context context of the calling activity
     * @param supportInfoBean the supportInfoBean object which holds the supportInfo
     * @param supportInfoDirectory directory where the file has to be stored
     */
    private void persistFaq(Context context, SupportInfoBean supportInfoBean, File supportInfoDirectory) {
        // A blank FAQ writes nothing and leaves any earlier file in place.
        if (StringUtils.isNotBlank(supportInfoBean.getfaq())) {
            String fileName = context.getString(R.string.file_name_faq);
            File fileWithPath = new File(supportInfoDirectory, fileName);
            writeToFile(supportInfoBean.getfaq(), fileWithPath);
        }
    }

    /**
     * Persists the support into a file.
     *
     * @param context context of the calling activity
     * @param supportInfoBean supportInfoBean object which holds the supportInfo
     * @param supportInfoDirectory directory where the file has to be stored
     */
    private void persistSupport(Context context, SupportInfoBean supportInfoBean, File supportInfoDirectory) {
        // This is read before the blank check, but it is only used when support text is present.
        String buildTimestamp = context.getString(R.string.build_timestamp);
        if (StringUtils.isNotBlank(supportInfoBean.getSupport())) {
            // The argument order is fixed: the support text first, then the build timestamp. The
            // template's placeholders must match that order.
            String support = String.format(context.getString(R.string.support_html_content), supportInfoBean.getSupport(), buildTimestamp);
            String fileName = context.getString(R.string.file_name_support);
            File fileWithPath = new File(supportInfoDirectory, fileName);
            writeToFile(new StringBuilder(support).toString(), fileWithPath);
        }
    }

    /**
     * Persists the supportInfo entries to the app's internal storage and copies
     * the logo asset next to them.
     *
     * @param context context of the calling activity
     * @param supportInfoBean supportInfoBean object which holds the supportInfo
     */
    private void persistSupportInfoToDisk(Context context, SupportInfoBean supportInfoBean) {
        File supportInfoDirectory = AppUtils.getSupTncFaqHtmlDirectory(context);
        if (!supportInfoDirectory.exists()) {
            // The result of mkdirs is not checked. A failure shows up only as the write errors
            // that get logged.
            supportInfoDirectory.mkdirs();
        }
        persistSupport(context, supportInfoBean, supportInfoDirectory);
        persistFaq(context, supportInfoBean, supportInfoDirectory);
        persistTerms(context, supportInfoBean, supportInfoDirectory);

        // The asset path and the target file name come from separate resources. The logo is copied
        // on every successful response, even when no HTML file was written.
        String fileNameHtml = context.getString(R.string.file_name_html_els_logo_jpg);
        String fileName = context.getString(R.string.file_name_els_logo_jpg);
        File fileWithPath = new File(supportInfoDirectory, fileName);
        copyFileFromAsset(context, fileNameHtml, fileWithPath);
    }

    /**
     * Persists the terms into a file.
     *
     * @param context context of the calling activity
     * @param supportInfoBean supportInfoBean object which holds the supportInfo
     * @param supportInfoDirectory directory where the file has to be stored
     */
    private void persistTerms(Context context, SupportInfoBean supportInfoBean, File supportInfoDirectory) {
        // Blank terms write nothing and leave any earlier file in place.
        if (StringUtils.isNotBlank(supportInfoBean.getTerms())) {
            String fileName = context.getString(R.string.file_name_term);
            File fileWithPath = new File(supportInfoDirectory, fileName);
            writeToFile(supportInfoBean.getTerms(), fileWithPath);
        }
    }

    /**
     * Writes the string entry to the file specified.
     *
     * @param content content to be saved
     * @param file the filename and path to the file where the content needs to be saved
     */
    private void writeToFile(String content, File file) {
        try {
            // UTF-8 is named explicitly so the files do not depend on the platform default
            // charset.
            Charset utf8 = Charset.forName("UTF-8");
            FileUtils.writeStringToFile(file, content, utf8);
        } catch (IOException iox) {
            Log.e("writeToFile", Log.getStackTraceString(iox));
        }
    }

    @Override
    public void process(Context context) {
        String societyName = AppUtils.getSocietyName(context);
        String faqApiDate = JBSMSharedPreference.INSTANCE.getFaqApiDate(context);
        // A stored date that is blank or absent falls back to the epoch default.
        faqApiDate = StringUtils.isBlank(faqApiDate) ? DEFAULT_LAST_RUN_DATE : faqApiDate;

        // The request runs on IO threads and onSuccess runs on a computation thread, so file
        // writes happen off the caller's thread. This method returns before any of that completes.
        ContentServiceUtils.getClient(context).getSupportInfo(societyName, faqApiDate, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe(observer(context));
    }

}
