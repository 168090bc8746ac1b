package com.valronor.stmj.jat.newsstand.yajkd.api.download;

/**
 * Download client interface
 */
public interface ContentDownloadClient {
}
