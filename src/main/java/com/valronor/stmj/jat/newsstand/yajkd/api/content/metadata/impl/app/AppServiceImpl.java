/*
 * Requests the app-level metadata for this society and, when the status code is a success, spreads
 * it across the app: theme data, one config row plus preferences and static update fields, the
 * society link rows, a journal sync that removes local journals the server no longer lists, a
 * journal upsert and a push-notification call. checkIfRefreshNeeded reads the last call date on a
 * new thread so a caller can decide whether to call process. The Single-returning process records
 * the call date before requesting, while the deprecated observer variant does not and delivers its
 * result on the main thread.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl.app;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import com.valronor.stmj.jat.newsstand.yajkd.api.ErrorHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.JournalHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.ServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.AppService;
import com.valronor.stmj.jat.newsstand.yajkd.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.AppBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.SocietyLinkBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.response.AppDataResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.valronor.stmj.jat.newsstand.yajkd.utils.PushNotificationUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AppServiceImpl implements AppService {
    private JournalHelper mJournalHelper = new JournalHelper();

    private long fetchLastAppMetadataCallDate(Context context){
       return DatabaseQueries.fetchLastAppMetadataServiceCallDate(context);
    }


    /**
     * The title picked by isTablet matches the one parseAppConfigData stores, so the preference
     * and the database row agree.
     */
    private void handleAppConfigData(Context context,AppBean appBean) {
        final ContentValues values = parseAppConfigData(context,appBean);
        if(values.size()<1) return;

        ServiceUtils.saveAppTitle(context,AppUtils.isTablet(context)?appBean.getAppTitle():appBean.getAppTitleIPhone());
        JBSMSharedPreference.INSTANCE.saveAdInterval(context,appBean.getAdInterval());
        JBSMSharedPreference.INSTANCE.saveAppId(context,Integer.toString(appBean.getAppId()));
        //appDetails
        JBSMApplication.updateVersion = appBean.getUpdateVersion();
        JBSMApplication.updateDescription = appBean.getUpdateLinkDescription();
        JBSMApplication.updateTitle = appBean.getUpdateLinkTitle();

        JBSMSharedPreference.INSTANCE.setAppFeedCentralShow(context,appBean.isShowMedicalAlertsSection());
        JBSMSharedPreference.INSTANCE.setAppFeedCentralTitle(context,appBean.getMedicalAlertsSectionTitle());

        // A null or empty journal list leaves the previously saved journal count unchanged.
        if (appBean.getJournals()!=null && appBean.getJournals().size()>0){
            JBSMSharedPreference.INSTANCE.saveJournalCount(context, appBean.getJournals().size());
        }
        DatabaseQueries.insertOrUpdateAppConfigData(context,values);

    }

    /**
     * Replaces a society's links: the old rows are deleted and the new ones inserted, but a null
     * or empty list returns before the delete, so the stored links survive. The caller passes the
     * app id as societyId.
     */
    private void handleSocietyLinksData(Context context,List<SocietyLinkBean> societyLinkBeen,int societyId) {
        if (societyLinkBeen == null || societyLinkBeen.size() < 1) return;
        DatabaseQueries.deleteSocietyLinks(context,societyId);
        DatabaseQueries.insertSocietyLinks(context,parseSocietyLinks(societyLinkBeen,societyId));

    }

    /**
     * Builds one row from the bean; the app title follows the same tablet check as
     * handleAppConfigData, and the short code comes from the local society name rather than from
     * the response.
     */
    private ContentValues parseAppConfigData(Context context,AppBean appBean){
        final ContentValues values = new ContentValues();
        values.put("app_id",appBean.getAppId());
        values.put("app_short_code",AppUtils.getSocietyName(context));
        values.put("app_title",AppUtils.isTablet(context)?appBean.getAppTitle():appBean.getAppTitleIPhone());
        values.put("description",appBean.getDescription());
        values.put("facebook_url",appBean.getSoceityFacebookUrl());
        values.put("twitter_url",appBean.getSoceityTwitterUrl());
        values.put("last_modified",appBean.getLastModified());
        values.put("mj_banner_portrait_ad_ipad",appBean.getAdBannerPortraitIpad());
        values.put("mj_banner_portrait_ad_iphone",appBean.getAdBannerPortraitIphone());
        values.put("mj_full_page_portrait_ad_ipad",appBean.getAdFullpagePortraitIpad());
        values.put("mj_full_page_portrait_ad_iphone4",appBean.getAdFullpagePortraitIphone4());
        values.put("mj_full_page_portrait_ad_iphone5",appBean.getAdFullpagePortraitIphone5());
        values.put("mj_full_page_landscape_ad_ipad",appBean.getAdFullpageLandscapeIpad());
        values.put("app_banner_portrait_splash_screen_ad_ipad",appBean.getAdBannerPortraitSplashIpad());
        values.put("app_banner_portrait_splash_screen_ad_iphone",appBean.getAdBannerPortraitSplashIPhone());
        values.put("update_description",appBean.getUpdateLinkDescription());
        values.put("update_link",appBean.getUpdateLinkUrl());
        values.put("update_title",appBean.getUpdateLinkTitle());
        values.put("update_version",appBean.getUpdateVersion());
        values.put("is_society_info_available",appBean.isSocietyInfoAvailable());
        values.put("local_timer_interval",appBean.getLocalTimeInterval());
        values.put("ip_timeout_interval",appBean.getIpTimeoutInterval());
        values.put("login_timeout_interval",appBean.getLoginTimeoutInterval());
        return values;
    }

    /**
     * One insert per link in list order, each tagged with the society id; withYieldAllowed marks
     * each operation as a point where a batch apply may yield.
     */
    private ArrayList<ContentProviderOperation> parseSocietyLinks(List<SocietyLinkBean> societyLinkBeen,int societyId){
        return Stream.of(societyLinkBeen).map(societyLinkBean -> {
            final ContentProviderOperation.Builder operation =
                    ContentProviderOperation.newInsert(JBSMContract.SocietyLinkTable.CONTENT_URI);
            operation.withValue("society_id", societyId);
            operation.withValue("society_link_title", societyLinkBean.getUrlTitle());
            operation.withValue("society_link_url", societyLinkBean.getUrl()).withYieldAllowed(true);
            return operation.build();
        }).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * A non-success status returns the bean untouched with no writes. Journal sync runs before the
     * journal upsert, so it compares the server list against the rows stored by earlier calls.
     */
    private AppDataResponseBean postProcessResponse(Context context, AppDataResponseBean appDataResponseBean) {
        if (!ErrorHelper.isSuccess(appDataResponseBean.getStatusCode()))
            return appDataResponseBean;
        ThemeHelper.getInstance().insertAppThemeData(context,appDataResponseBean.getApp().getAppTheme());
        handleAppConfigData(context,appDataResponseBean.getApp());
        handleSocietyLinksData(context,appDataResponseBean.getApp().getSocietyLinks(),appDataResponseBean.getApp().getAppId());
        SyncJournalHelper.syncJournals(context, appDataResponseBean.getApp().getJournals());
        mJournalHelper.insertOrUpdateJournals(context,appDataResponseBean.getApp().getJournals());
        PushNotificationUtils.getInstance().callApiFromAppMetadataService(context,appDataResponseBean.getApp().getJournals());

        return appDataResponseBean;
    }

    @Override
    public void checkIfRefreshNeeded(Context context,SingleObserver<Long> observer) {
        // No observeOn is applied, so the observer is called on the new thread.
        Single.fromCallable(() -> fetchLastAppMetadataCallDate(context))
                .subscribeOn(Schedulers.newThread())
                .subscribe(observer);
    }

    @Override
    public Single<AppDataResponseBean> process(Context context) {
        // The call date is updated before the request is sent, so a failed request still counts as
        // a call.
        DatabaseQueries.updateLastAppMetadataServiceCallDate(context);
        final String appId = AppUtils.getSocietyName(context);
        return ContentServiceUtils.getClient(context).getAppData(appId,ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(appDataResponseBean -> Single.just(postProcessResponse(context,appDataResponseBean)));
    }

    @Override
    @Deprecated
    public void process(SingleObserver<AppDataResponseBean> observer,Context context) {
        // This variant leaves the last call date unchanged.
        final String appId = AppUtils.getSocietyName(context);
        ContentServiceUtils.getClient(context).getAppData(appId,ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap(appDataResponseBean -> Single.just(postProcessResponse(context,appDataResponseBean)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
