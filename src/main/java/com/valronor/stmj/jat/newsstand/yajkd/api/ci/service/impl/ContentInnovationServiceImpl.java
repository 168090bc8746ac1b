/*
 * Fetches the content-innovation widget list for one article, adding an encrypted article-type
 * header when the article is featured text. process builds the headers first, then issues the
 * request through the client from ContentInnovationServiceUtils. It returns a Single that runs the
 * network call on the I/O scheduler and delivers the result on the computation scheduler.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ci.service.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.ServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.ci.ContentInnovationServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.ci.service.ContentInnovationService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.ContentInnovationResponseBean;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ContentInnovationServiceImpl implements ContentInnovationService {

    private static final String FEATURED_ARTICLE = "ftext";

    private static final String KEY = "ENCRYPTION_KEY_PLACEHOLDER";

    /**
     * Starts from the shared headers and adds arttype only when the flag is set; otherwise the map
     * is returned exactly as ContentInnovationServiceUtils built it.
     */
    private Map<String, String> getWidgetListClientHeaders(Context context,
            boolean featuredTextArticleFlag) {
        Map<String, String> headers = ContentInnovationServiceUtils.getHeaders(context);
        if (featuredTextArticleFlag) {
            // The encrypted FEATURED_ARTICLE value is trimmed so that whitespace around the
            // encrypted output does not end up in the header value.
            headers.put("arttype", StringUtils.trim(ServiceUtils.encryptString(FEATURED_ARTICLE, KEY)));
        }
        return headers;
    }

    @Override
    public Single<ContentInnovationResponseBean> process(Context context,
            String articlePii,
            String clientId,
            boolean featuredTextArticleFlag) {
        return ContentInnovationServiceUtils.getContentInnovationClient(context)
                .getCiWidgetList(articlePii, clientId,
                        getWidgetListClientHeaders(context, featuredTextArticleFlag))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(new Function<ContentInnovationResponseBean, SingleSource<ContentInnovationResponseBean>>() {
                    @Override
                    public SingleSource<ContentInnovationResponseBean> apply(ContentInnovationResponseBean contentInnovationResponseBean)
                            throws Exception {
                        return Single.just(contentInnovationResponseBean);
                    }
                });
    }

}
