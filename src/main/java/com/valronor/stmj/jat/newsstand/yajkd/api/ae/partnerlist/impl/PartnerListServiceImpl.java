/*
 * Fetches the partner list from the remote service and flattens it into one PartnerModel per
 * journal and partner pair. processPartnerList builds the request body, issues the call and maps
 * the response through transformNetworkModelToPartnerBeanList. That method loads the user's access
 * type per ISSN once and passes it to createPartnerBeanListWithRequiredInfo for each journal.
 * Journals without partners add nothing, and a blank body or an empty response gives an empty
 * list.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.ae.partnerlist.impl;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.PartnerListHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.AEServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.ae.partnerlist.PartnerListService;
import com.valronor.stmj.jat.newsstand.yajkd.partnerlist.model.PartnerModel;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class PartnerListServiceImpl implements PartnerListService {
    private final PartnerListHelper mPartnerListHelper = new PartnerListHelper();

    /**
     * Builds one PartnerModel per partner of a single journal and copies the journal fields into
     * each. Returns null rather than an empty list when the journal has no partners.
     */
    private List<PartnerModel> createPartnerBeanListWithRequiredInfo(final PartnerListResponseBean pBean,
                                                                     final Map<String, String> pUserJournalRelationMap) {
        final List<PartnerModel> partnerBeanList;
        final List<PartnerResponseBean> partnerBeanListFromJson = pBean.getPartnerList();

        if (partnerBeanListFromJson != null && !partnerBeanListFromJson.isEmpty()) {
            partnerBeanList = new ArrayList<>();
            for (final PartnerResponseBean trialPartnerBean : partnerBeanListFromJson) {
                // Strips hyphens from the ISSN, so 1234-5678 becomes 12345678. The stripped form
                // is used both in the model and as the lookup key into the access-type map.
                final String issn = pBean.getJournalIssn().replaceAll("-", "");

                // The last argument is the access type for this ISSN, or null when the map has no
                // entry for it.
                final PartnerModel partner = new PartnerModel(issn, pBean.getJournalName(),
                        pBean.getJournalAcronym(), trialPartnerBean.getPartnerId(),
                        trialPartnerBean.getPartnerName(), trialPartnerBean.isForgotPasswordServiceAvailable(),
                        trialPartnerBean.getForgotPasswordUrl(), trialPartnerBean.getHelpText(),
                        pUserJournalRelationMap.get(issn));

                partnerBeanList.add(partner);
            }
        } else {
            partnerBeanList = null;
        }

        return partnerBeanList;
    }

    private List<PartnerModel> transformNetworkModelToPartnerBeanList(final Context pContext,
                                                                      final PartnerListObjectResponseBean pNetworkModelList) {
        final List<PartnerListResponseBean> networkModelList = pNetworkModelList.getPartnerListResponseBeanList();

        if (networkModelList == null || networkModelList.isEmpty()) {
            return Collections.emptyList();
        }

        // The access-type map is built once per response and shared by every journal, rather than
        // rebuilt for each journal.
        final JournalHelper journalHelper = new JournalHelper();
        final Map<String, String> userJournalRelationMap = journalHelper
                .getJournalsAccessTypeWithIssnMap(pContext);

        final List<PartnerModel> partnerBeanList = new ArrayList<>();

        for (final PartnerListResponseBean partnerModelInJsonList : networkModelList) {
            final List<PartnerModel> journalListWithPartnerInfo = createPartnerBeanListWithRequiredInfo
                    (partnerModelInJsonList, userJournalRelationMap);
            // Null means the journal had no partners, so nothing is added for it.
            if (journalListWithPartnerInfo != null) {
                partnerBeanList.addAll(journalListWithPartnerInfo);
            }
        }

        return partnerBeanList;
    }

    @Override
    public Single<List<PartnerModel>> processPartnerList(final Context context) {

        final String partnerListBody = mPartnerListHelper.getBodyForPartnerListCall(context);

        // A blank body returns an empty list at once, without any network call.
        if (StringUtils.isBlank(partnerListBody)) {
            return Single.just(Collections.emptyList());
        }

        // Nothing is sent until the returned Single is subscribed. The request runs on the io
        // scheduler, and the mapping, including the access-type lookup, runs on the computation
        // scheduler. Errors from the call reach the subscriber unchanged.
        final Single<List<PartnerModel>> serviceRx = AEServiceUtils.getClient(context)
                .getPartnerList(partnerListBody, AEServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation()).flatMap(partnerListObjectResponseBean ->
                        Single.just(transformNetworkModelToPartnerBeanList(context, partnerListObjectResponseBean)));

        return serviceRx;
    }

}
