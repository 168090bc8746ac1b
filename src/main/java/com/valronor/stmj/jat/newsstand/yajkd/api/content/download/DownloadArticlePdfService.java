/*
 * Declares an asynchronous article PDF download, keyed by URL, journal ISSN and article name, that
 * yields a File.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.download;

import android.content.Context;

import io.reactivex.Single;

import java.io.File;

public interface DownloadArticlePdfService {

    Single<File> process(Context context, String url, String journalISSN, String articleName);

}
