/*
 * Downloads a file through the content client, writes it to a location derived from the model's
 * DownloadInfo, and passes the written file to zip extraction in its own folder. Both public
 * methods fetch the body, run downloadFileFromResponse inside flatMap on the io scheduler and emit
 * the same model they were given. Any error, whether from the request or thrown while writing, is
 * caught by onErrorReturn and stored on the model. Problems found while writing are reported by
 * setting DOWNLOAD_FAILED on DownloadInfo rather than by throwing. The model's markProgress flag
 * picks between a plain copy and processDownloadWithProgress, which also updates progress fields
 * and broadcasts them.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.download.content.impl;

import android.content.Context;
import android.net.Uri;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.download.content.ContentDownloadService;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadUtility;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean.DownloadInfo;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadUtils;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.ZipExtracter;
import com.valronor.stmj.jat.newsstand.yajkd.download.model.ContentDownloadProcessModel;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

public class ContentDownloadServiceImpl implements ContentDownloadService {

    /**
     * Download File from Response
     *
     * @param context           grant files.
     * @param model             download process model.
     * @param response          response.
     * @param isRequestForImage check if there is image.
     * @param markProgress      check the download progress.
     */
    private void downloadFileFromResponse(final Context context, final ContentDownloadProcessModel model, final ResponseBody response,
                                          final boolean isRequestForImage, final boolean markProgress) throws Exception {
        // download must be available
        if (!model.isDownloadAvailable()) {
            // Checked first, so an unavailable download is marked failed before any disk work or
            // reading of the body.
            model.getDownloadInfo().setDownloadStatus(DownloadConstants.DOWNLOAD_FAILED);
            return;
        }
        // journal in file system must be present.
        if (!DownloadUtils.isJournalFolderExistInFileSystem(context, model.getDownloadInfo().getJournalISSN())) {
            // Unlike the other early exits, this one returns without changing the download status.
            return;
        }
        // get final file location
        final File articlePdfLocation = DownloadUtils.getLocationFromUrl(context, model.getDownloadInfo(), isRequestForImage);
        if (articlePdfLocation == null) {
            model.getDownloadInfo().setDownloadStatus(DownloadConstants.DOWNLOAD_FAILED);
            return;
        }
        // create the parent folder if it does not exist
        File folder = articlePdfLocation.getParentFile();
        // mkdirs is tried only when the folder is missing; if the folder cannot be created, the
        // download is marked failed.
        if (!folder.exists() && !folder.mkdirs()) {
            model.getDownloadInfo().setDownloadStatus(DownloadConstants.DOWNLOAD_FAILED);
            return;
        }
        if (markProgress) {
            // The progress path reports failure only through the status, so that status is
            // mirrored here into downloadAvailable; an IOException from it propagates out to
            // onErrorReturn.
            processDownloadWithProgress(context, model.getDownloadInfo(), response, articlePdfLocation);
            if (model.getDownloadInfo().getDownloadStatus() == DownloadConstants.DOWNLOAD_FAILED) {
                model.setDownloadAvailable(false);
            }
            return;
        }
        // The try-with-resources closes the response stream even when copying fails.
        try (InputStream inputStream = response.byteStream()) {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            OutputStream outputStream = new FileOutputStream(articlePdfLocation);
            // writes the file
            byte[] buffer = new byte[1024]; // download buffer
            int bufferLength;
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            while ((bufferLength = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bufferLength);
            }
            bufferedInputStream.close();
            outputStream.close();
        } catch (Exception e) {
            // Any copy error marks the download failed and skips extraction, leaving
            // downloadAvailable as it was.
            model.getDownloadInfo().setDownloadStatus(DownloadConstants.DOWNLOAD_FAILED);
            return;
        }
        // Extraction runs only for a file that exists and holds at least one byte, using its path,
        // its file URI string and the parent folder as target.
        if (articlePdfLocation.exists() && articlePdfLocation.length() > 0) {
            ZipExtracter.handleActionZipExtraction(context,
                    articlePdfLocation.getPath(), Uri.fromFile(articlePdfLocation).toString(), folder.getPath());
        } else {
            model.getDownloadInfo().setDownloadStatus(DownloadConstants.DOWNLOAD_FAILED);
            model.setDownloadAvailable(false);
        }
    }


    /**
     * Download Content Data and write to File System.
     *
     * @param context          grant files.
     * @param downloadInfo     download information.
     * @param response         response.
     * @param articlePdfLocation target file location.
     * @throws IOException io error.
     */
    private void processDownloadWithProgress(final Context context,
                                             final DownloadInfo downloadInfo, final ResponseBody response, final File articlePdfLocation)
            throws IOException {
        byte[] data = new byte[8192]; // download buffer
        int read;
        // OkHttp returns -1 here when the length is unknown, which makes the remaining-time
        // estimate below negative.
        long totalContentLength = response.contentLength();
        InputStream input = new BufferedInputStream(response.byteStream(), 8192);
        OutputStream output = new FileOutputStream(articlePdfLocation);
        long startTime = System.currentTimeMillis();
        long currentBroadCastTime = System.currentTimeMillis();
        int sumCount = 0;
        // The start time is stored on DownloadInfo and also anchors the elapsed time used for the
        // estimate.
        downloadInfo.setDownloadStartTime(startTime);
        while ((read = input.read(data)) != -1) {
            sumCount += read;
            long time = (System.currentTimeMillis() - startTime);
            // Projects the total time from the share read so far: after 2000 ms with 250,000 of
            // 1,000,000 bytes, 2000 * 1,000,000 / 250,000 - 2000 gives 6000 ms left.
            long remaining = (time * totalContentLength / sumCount - time);
            // Progress fields are updated on every chunk, while the broadcasts below are
            // throttled.
            downloadInfo.setTotalData(totalContentLength);
            downloadInfo.setDataDownloaded(sumCount);
            downloadInfo.setRemainingTime(remaining);
            long diff = System.currentTimeMillis() - currentBroadCastTime;
            // broadcast progress at most about once per second
            if (TimeUnit.SECONDS.convert(diff, TimeUnit.MILLISECONDS) > 1) {
                // Reached only when diff is at least 2000 ms, because the seconds conversion
                // truncates (1999 ms gives 1, which is not greater than 1); the timer restarts
                // here.
                currentBroadCastTime = System.currentTimeMillis();
                final ContentDownloadUtility contentDownloadUtility = ContentDownloadUtility.getInstance();
                contentDownloadUtility.sendDownloadProgressBroadcast(context, downloadInfo);
            }
            output.write(data, 0, read);
        }
        // Streams are flushed and closed before the size check, so the length reflects every byte
        // written.
        output.flush();
        output.close();
        input.close();
        if (!articlePdfLocation.exists() || articlePdfLocation.length() <= 0) {
            downloadInfo.setDownloadStatus(DownloadConstants.DOWNLOAD_FAILED);
            return;
        }
        ZipExtracter.handleActionZipExtraction(context,
                articlePdfLocation.getPath(), Uri.fromFile(articlePdfLocation).toString(), articlePdfLocation.getParentFile().getPath());
        // Set only after extraction; the updated info is then broadcast through
        // ContentDownloadUtility.
        downloadInfo.setDownloadStatus(DownloadConstants.DOWNLOADING);
        ContentDownloadUtility.getInstance().sendAllDownloadBroadcast(context, downloadInfo);
    }

    /**
     * With subscribeOn io, both the request and the file writing in flatMap run on an io thread;
     * the emitted model is the same instance passed in, so callers read its status or throwable.
     */
    @Override
    public Single<ContentDownloadProcessModel> processDownloadFile(final Context context, final ContentDownloadProcessModel model, final String url) {
        final Map<String, String> headers = ContentServiceUtils.getHeaders(context);
        Single<ResponseBody> rxCall = ContentServiceUtils.getClient(context).downloadFile(url, headers);

        return rxCall.flatMap((ResponseBody response) -> {
            downloadFileFromResponse(context, model, response, model.isRequestForImage(), model.isMarkProgress());
            return Single.just(model);
        }).onErrorReturn(new SetModelThrowable(model)).subscribeOn(Schedulers.io());
    }

    @Override
    public Single<ContentDownloadProcessModel> processDownloadJsCssFile(final Context context, final ContentDownloadProcessModel model, final String url) {
        final Map<String, String> headers = ContentServiceUtils.getHeaders(context);
        // Differs from processDownloadFile only by this extra devicetype header from a string
        // resource and by its error fallback class.
        headers.put("devicetype", context.getString(R.string.ae_device_header));
        Single<ResponseBody> rxCall = ContentServiceUtils.getClient(context).downloadFile(url, headers);

        return rxCall.flatMap((ResponseBody response) -> {
            downloadFileFromResponse(context, model, response, model.isRequestForImage(), model.isMarkProgress());
            return Single.just(model);
        }).onErrorReturn(new SetModelThrowableJsCss(model)).subscribeOn(Schedulers.io());

    }

}
