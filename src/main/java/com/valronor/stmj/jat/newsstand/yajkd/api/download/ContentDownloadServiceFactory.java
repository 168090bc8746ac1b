package com.valronor.stmj.jat.newsstand.yajkd.api.download;

/**
 * Content download service factory
 */
public abstract class ContentDownloadServiceFactory {
}
