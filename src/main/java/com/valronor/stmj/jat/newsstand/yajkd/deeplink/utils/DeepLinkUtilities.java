package com.valronor.stmj.jat.newsstand.yajkd.deeplink.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.DeepLinkManager;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.DeepLinkScreenId;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.DeepLinkInfoModel;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean.ReferenceLink;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.callback.IDeepLinkCallBack;
import com.valronor.stmj.jat.newsstand.yajkd.deeplink.callback.IDeepLinkNotificationCallBack;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.theme.model.ThemeModel;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import org.apache.commons.lang3.StringUtils;

/**
 * Lazily created singleton facade. Most methods forward unchanged to DeepLinkManager; the last two
 * add usage lookup and a confirm dialog.
 */
public class DeepLinkUtilities implements IDeepLinkCallBack {
    /**
     * this variable holds class reference for the {@link DeepLinkUtilities}
     */
    private static DeepLinkUtilities mDeepLinkUtilities;

    /**
     * this variable holds the context for the {@link Context}
     */
    private Context mContext;

    /**
     * this constructor method prevents the instantiation of the {@link DeepLinkUtilities#DeepLinkUtilities()}
     * class from outside the class
     */
    private DeepLinkUtilities() {
    }

    /**
     * This method takes care of creating a singleton instance for the {@link DeepLinkUtilities#getInstance()}
     *
     * @return {@link DeepLinkUtilities#getInstance()}
     */
    public static DeepLinkUtilities getInstance() {
        // Created on the first call and reused afterwards, with no locking around the check.
        if (null == mDeepLinkUtilities) {
            mDeepLinkUtilities = new DeepLinkUtilities();
        }
        return mDeepLinkUtilities;
    }

    /**
     * This method stores the given context
     */
    @Override
    public void initialize(Context context) {
        mContext = context;
    }

    /**
     * This method is just the delegate method for returning if the link is a deep link or not
     */
    @Override
    public boolean isDeepLink(DeepLinkInfoModel deepLinkInfoModel) {
        return DeepLinkManager.getInstance().isDeepLink(deepLinkInfoModel);
    }

    /**
     * This method is the delegate method for method in the {@link DeepLinkManager#fetchInfo(ReferenceLink, DeepLinkScreenId)}
     */
    @Override
    public DeepLinkInfoModel fetchInfo(ReferenceLink referenceLink, DeepLinkScreenId screenId) {
        return DeepLinkManager.getInstance().fetchInfo(referenceLink, screenId);
    }

    /**
     * This method is just the delegate method for handling deep link section web service call
     */
    @Override
    public void handleDeepLinkSectionWsCall(Context context, DeepLinkInfoModel deepLinkInfoModel, IDeepLinkNotificationCallBack mIDeepLinkNotificationCallBack) {
        DeepLinkManager.getInstance().handleDeepLinkWsCall(context, deepLinkInfoModel, mIDeepLinkNotificationCallBack);
    }

    /**
     * This method is just the delegate method for navigating to destination
     */
    @Override
    public void navigateToDestination(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        DeepLinkManager.getInstance().navigateToDestination(context, deepLinkInfoModel);
    }

    /**
     * This method is just the delegate method for for deep link parsing
     */
    @Override
    public DeepLinkInfoModel parseDeepLink(Context context, Uri dataUri) {
        // The context argument is not passed on; only the Uri reaches DeepLinkManager.
        return DeepLinkManager.getInstance().parseDeepLink(dataUri);
    }

    @Override
    public DeepLinkInfoModel parseDeepLink(Bundle bundleData) {
        return DeepLinkManager.getInstance().parseDeepLink(bundleData);
    }

    @Override
    public ReferenceLink parseReferenceLink(Context context, Uri referenceUri, ReferenceLinkFactory.ReferenceLinkType referenceLinkType) {
        return DeepLinkManager.getInstance().parseReferenceLink(context, referenceUri, referenceLinkType);
    }

    /**
     * This method is just the delegate method for for deep link parsing with usage type
     */
    public void navigateToUsageSection(Context context, String usage) {
        // Resolves the usage string to a DeepLinkInfoModel through DeepLinkManager, then navigates
        // through the normal delegate path.
        DeepLinkUtilities.getInstance().navigateToDestination(context
                , DeepLinkManager.getInstance().getDeepLinkInfoForUsage(usage));
    }

    /**
     * This method is responsible for showing alert to the user before navigating away
     */
    public void showViewInAppNavigationDialog(Context context, DeepLinkInfoModel deepLinkInfoModel) {
        // deepLinkInfoModel must be non-null. A null or blank ISSN falls back to the app theme;
        // otherwise the journal's theme is used.
        ThemeModel themeModel = StringUtils.isBlank(deepLinkInfoModel.getJournalIssn())
                ? ThemeHelper.getInstance().getAppThemeModel()
                : ThemeHelper.getInstance().getThemeModel(deepLinkInfoModel.getJournalIssn());

        // Navigation happens only if the user taps continue. Cancel just dismisses the dialog, and
        // the title is left empty.
        AppUtils.showAlert(context, "", context.getString(R.string.text_deeplink_navigate_away),
                context.getString(R.string.text_deeplink_navigate_continue),
                (dialog, which) -> {
                    DeepLinkUtilities.getInstance().navigateToDestination(context, deepLinkInfoModel);
                },
                context.getString(R.string.text_deeplink_navigate_cancel),
                (dialog, which) -> dialog.dismiss(),
                themeModel
        );
    }
}
