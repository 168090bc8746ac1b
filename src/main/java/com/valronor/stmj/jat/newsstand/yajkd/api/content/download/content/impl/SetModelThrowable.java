/*
 * Error fallback for onErrorReturn: stores the thrown error on the captured download model and
 * returns that same model, so the Single emits it instead of failing.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.download.content.impl;

import com.valronor.stmj.jat.newsstand.yajkd.download.model.ContentDownloadProcessModel;

import io.reactivex.functions.Function;

public final class SetModelThrowable implements Function {
    private final ContentDownloadProcessModel model;

    public SetModelThrowable(final ContentDownloadProcessModel model) {
        this.model = model;
    }

    @Override
    public final Object apply(final Object t) throws Exception {
        final ContentDownloadProcessModel m = model;
        m.setThrowable((Throwable) t);
        return m;
    }
}
