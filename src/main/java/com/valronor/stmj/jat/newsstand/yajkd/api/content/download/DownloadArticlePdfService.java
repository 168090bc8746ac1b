package com.valronor.stmj.jat.newsstand.yajkd.api.content.download;

import android.content.Context;

import io.reactivex.w;

import java.io.File;

public interface DownloadArticlePdfService {

    w<File> process(Context context, String url, String journalISSN, String articleName);

}
