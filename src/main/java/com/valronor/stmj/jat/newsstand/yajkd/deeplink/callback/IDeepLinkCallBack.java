/*
 * Declares the deep-link operations an implementation supplies: turning a Uri or Bundle into a
 * DeepLinkInfoModel, turning a reference Uri of a given type into a ReferenceLink, fetching a
 * model for a reference link and screen, deciding whether a model is a deep link, and then
 * navigating to it or running a section web-service call that reports back through a notification
 * callback.
 */
package com.valronor.stmj.jat.newsstand.yajkd.deeplink.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.yajkd.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.utils.ReferenceLinkFactory;

public interface IDeepLinkCallBack {
    boolean isDeepLink(DeepLinkInfoModel deepLinkInfoModel);

    void handleDeepLinkSectionWsCall(Context context, DeepLinkInfoModel mDeepLinkModel, IDeepLinkNotificationCallBack mIDeepLinkNotificationCallBack);

    void navigateToDestination(Context context, DeepLinkInfoModel deepLinkInfoModel);

    DeepLinkInfoModel fetchInfo(ReferenceLink referenceLink, DeepLinkScreenId deepLinkScreenId);

    void initialize(Context context);


    DeepLinkInfoModel parseDeepLink(Context context, Uri uri);

    DeepLinkInfoModel parseDeepLink(Bundle bundleData);

    ReferenceLink parseReferenceLink(Context context, Uri referenceUri, ReferenceLinkFactory.ReferenceLinkType referenceLinkType);
}
