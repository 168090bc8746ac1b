/*
 * Declares two asynchronous downloads, a general file and a JS/CSS file, each taking an encoded
 * URL and emitting the ContentDownloadProcessModel it was given once filled in.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.download.content;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.download.model.ContentDownloadProcessModel;

import io.reactivex.Single;

public interface ContentDownloadService {

    Single<ContentDownloadProcessModel> processDownloadFile(Context context, ContentDownloadProcessModel model, String encodedUrl);

    Single<ContentDownloadProcessModel> processDownloadJsCssFile(Context context, ContentDownloadProcessModel model, String encodedUrl);

}
