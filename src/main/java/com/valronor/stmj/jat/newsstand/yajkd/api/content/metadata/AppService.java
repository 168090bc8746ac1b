package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.AppDataResponseBean;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

/**
 * Service class responsible for fetching the master list information i.e. journal list
 */
public interface AppService {

    /**
     * This API returns the metadata information for app that contains the journal list and last service call date. This method
     * also takes care of saving that information to the database
     */
    Single<AppDataResponseBean> process(Context context);

    /**
     * This API returns the metadata information for journal that contains the information related to journal articles, sections,
     * media, etc. This method also takes care of saving that information to the database
     */
    @Deprecated
    void process(final SingleObserver<AppDataResponseBean> observer, final Context context);

    /**
     * The answer is delivered to the observer as a Long rather than returned, so callers must
     * subscribe to learn whether a refresh is needed.
     */
    void checkIfRefreshNeeded(final Context context, final SingleObserver<Long> observer);
}
