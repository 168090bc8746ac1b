package com.valronor.stmj.jat.newsstand.yajkd.api.ci.service;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.ContentInnovationResponseBean;

import io.reactivex.w;

public interface ContentInnovationService {

    w<ContentInnovationResponseBean> process(Context context,
            String articlePii,
            String clientId,
            boolean featuredTextArticleFlag);
}
