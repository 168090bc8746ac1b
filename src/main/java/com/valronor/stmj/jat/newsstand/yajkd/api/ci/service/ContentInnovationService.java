/*
 * Declares the content-innovation call: from a context, articlePii, clientId and featured-text
 * flag, it asynchronously yields one ContentInnovationResponseBean.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ci.service;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.ContentInnovationResponseBean;

import io.reactivex.Single;

public interface ContentInnovationService {

    Single<ContentInnovationResponseBean> process(Context context,
            String articlePii,
            String clientId,
            boolean featuredTextArticleFlag);
}
