/*
 * Single-method callback, made Serializable, that receives a context and the deep-link model when
 * a deep-link operation completes.
 */
package com.valronor.stmj.jat.newsstand.yajkd.deeplink.callback;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;

import java.io.Serializable;

public interface IDeepLinkNotificationCallBack extends Serializable {
    void onComplete(Context context, DeepLinkInfoModel mDeepLinkInfoModel);
}
