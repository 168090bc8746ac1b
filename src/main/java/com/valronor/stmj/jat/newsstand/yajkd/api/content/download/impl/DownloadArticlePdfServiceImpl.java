/*
 * Downloads a zipped article PDF, unpacks it, and returns the PDF file while recording its size
 * for the article. process starts the request on the io scheduler and switches to computation.
 * There, downloadFileFromResponse writes the body to disk through processNetworkResponse, checks
 * and extracts the archive, and locates the PDF. The size is stored only after that call returns.
 * Any exception thrown along the way ends the Single with an error and skips the size update.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.download.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.ArticleHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.download.DownloadArticlePdfService;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.ZipExtracter;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class DownloadArticlePdfServiceImpl implements DownloadArticlePdfService {

    @Override
    public Single<File> process(final Context activity, String route, final String articleId, String parentPath) {
        // The requested name is articleId followed by the two extension resources; if those held
        // ".pdf" and ".zip", article 42 would request "42.pdf.zip".
        final String zipfileName = articleId + activity.getString(R.string.ext_pdf)
                .concat(activity.getString(R.string.ext_zip));
        return ContentServiceUtils.getClient(activity)
                .downloadFile(route, zipfileName, ContentServiceUtils.getHeaders(activity))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(response -> {
                    File file = downloadFileFromResponse(response, activity, zipfileName, parentPath);
                    // file.length() here is the size of the extracted PDF, not of the archive.
                    new ArticleHelper().updateArticlePdfSizeInDb(activity, articleId, file.length());
                    return Single.just(file);
                });
    }

    /*
     * Downloads zip file contains pdf file,extracts data and returns the content pdf file
     * @param response
     * @param context
     * @return pdf file
     */
    private File downloadFileFromResponse(ResponseBody response, Context context, String zipfileName, String parentPath)
            throws Exception {
        File fullPath = new File(parentPath, zipfileName);
        // Removing an earlier archive first stops a stale file from passing the size check below
        // when this download writes nothing.
        if (fullPath.exists()) {
            FileUtils.forceDelete(fullPath);
        }
        processNetworkResponse(response, fullPath);
        if (fullPath.exists() && fullPath.length() > 0) {
            ZipExtracter.extract(fullPath, parentPath);
        } else {
            throw new IOException(fullPath.getName() + " File downloaded is zero size");
        }
        // getBaseName strips only the last extension, so "42.pdf.zip" gives the folder "42.pdf",
        // inside which the PDF is expected under the file_name_pdf resource name.
        String folderName = FilenameUtils.getBaseName(zipfileName);
        File file = new File(parentPath,
                folderName + "/" + context.getString(R.string.file_name_pdf));
        if (file.exists() && file.length() > 0) {
            return file;
        } else {
            throw new IOException(file.getName() + " File downloaded is zero size");
        }
    }

    /*
     * Processes the response of packet file
     * @param responseBody
     * @param path
     */
    private void processNetworkResponse(ResponseBody responseBody, File path) throws IOException {
        try (InputStream is = responseBody.byteStream()) {
            if (is != null) {
                FileUtils.copyInputStreamToFile(is, path);
            }
        } finally {
            // The body is closed even when the copy fails; a null stream writes no file, which the
            // exists check in the caller then reports as zero size.
            responseBody.close();
        }
    }
}
