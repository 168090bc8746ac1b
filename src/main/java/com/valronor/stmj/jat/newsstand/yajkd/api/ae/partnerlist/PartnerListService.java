/*
 * Contract for loading the partner entries for a given context as one asynchronous list of
 * PartnerModel items.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.partnerlist;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.partnerlist.model.PartnerModel;

import io.reactivex.Single;

import java.util.List;

public interface PartnerListService {
    Single<List<PartnerModel>> processPartnerList(final Context context);
}
