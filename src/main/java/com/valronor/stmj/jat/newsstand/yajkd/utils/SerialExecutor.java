package com.valronor.stmj.jat.newsstand.yajkd.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the article database writes one after the other.
 */
public final class SerialExecutor {

    private static final ExecutorService ARTICLE_EXECUTOR = Executors.newSingleThreadExecutor();

    private SerialExecutor() {
    }

    public static ExecutorService getSingleExecutorServiceForArticle() {
        return ARTICLE_EXECUTOR;
    }
}
