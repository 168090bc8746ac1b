package com.valronor.stmj.jat.newsstand.yajkd.api.content.download.content;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.download.model.ContentDownloadProcessModel;

import io.reactivex.w;

public interface ContentDownloadService {

    w<ContentDownloadProcessModel> processDownloadFile(Context context, ContentDownloadProcessModel model, String encodedUrl);

    w<ContentDownloadProcessModel> processDownloadJsCssFile(Context context, ContentDownloadProcessModel model, String encodedUrl);

}
