package com.valronor.stmj.jat.newsstand.yajkd.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.valronor.stmj.jat.newsstand.yajkd.api.PushNotificationHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.pushnotification.PushNotificationServiceFactory;
import com.valronor.stmj.jat.newsstand.yajkd.app.ApplicationLifecycleHandler;
import com.valronor.stmj.jat.newsstand.yajkd.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.PushSegmentBean;
import com.valronor.stmj.jat.newsstand.yajkd.journal.view.JournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.multijournal.view.MultiJournalHomeScreenActivity;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.view.MultiJournalPushNotificationsFragment;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.view.SingleJournalPushNotificationsFragment;
import com.urbanairship.UAirship;

import io.reactivex.a0.b.a_2;
import io.reactivex.g0.b_2;
import io.reactivex.observers.e;
import io.reactivex.w;
import io.reactivex.y;

import java.util.List;

import okhttp3.b0;

import retrofit2.Response;

public class PushNotificationUtils {

    private PushNotificationUtils()
    {
        // Prevent from the reflection api.
        if (ourInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /* The 'volatile' modifier guarantees that any thread that reads a field
     * will see the most recently written value*/
    private static volatile PushNotificationUtils ourInstance;

    public static PushNotificationUtils getInstance() {
        if(ourInstance == null)
            synchronized (PushNotificationUtils.class) {
                if (ourInstance == null) {
                    ourInstance = new PushNotificationUtils();
                }
            }
        return ourInstance;
    }

    public void callApiFromAppMetadataService(final Context context, final List<JournalBean> journalBeans) {
        if (UAirship.shared().getPushManager().getChannelId() == null) {
            ((JBSMApplication) context.getApplicationContext()).setJournalBeans(journalBeans);
            return;
        }
        //listOfEnabledJnlTagsFromServer is the list of enabled journal tags from metadata and database.
        final List<String> listOfEnabledJnlTagsFromServer =
                PushNotificationHelper.retrieveEnabledTagsFromMetadataAndDb(context, journalBeans);
        if (listOfEnabledJnlTagsFromServer == null) {
            return;
        }

        callApiToPushTagsOnUAServer(context, listOfEnabledJnlTagsFromServer, new e<Response<b0>>() {
            @Override
            public void onError(final Throwable e) {
                Log.e(getClass().getName(), "RxError on callApiFromAppMetadataService in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
                dispose();
            }
            @Override
            public void onSuccess(final Response<b0> response) {
                try {
                    if (response.isSuccessful()) {
                        PushNotificationHelper.insertOrUpdatePushSegmantationInfo(context, journalBeans);
                        io.reactivex.a_2.c(PushNotificationUtils.this::updatePushNotificationScreen).b(a_2.a()).a(AppUtils.getEmptyObserver());
                    }
                } finally {
                    dispose();
                }
            }
        },false);
    }

    /**
     * Update push notification screen on Multi or Single Journal.
     * */
    private void updatePushNotificationScreen() {
        final Activity activity = ApplicationLifecycleHandler.INSTANCE.getCurrentActivity();
        if (activity instanceof MultiJournalHomeScreenActivity) {
            Fragment stackFragment = ((MultiJournalHomeScreenActivity) activity).getLastStackedFragment();
            if (stackFragment instanceof MultiJournalPushNotificationsFragment) {
                ((MultiJournalPushNotificationsFragment) stackFragment).reloadPushNotificationScreen();
            }
        }else if(activity instanceof JournalHomeScreenActivity){
            Fragment stackFragment = ((JournalHomeScreenActivity) activity).getLastStackedFragment();
            if (stackFragment instanceof SingleJournalPushNotificationsFragment) {
                ((SingleJournalPushNotificationsFragment) stackFragment).reloadPushNotificationScreen();
            }
        }
    }

    public void callApiToPushTagsOnUAServer(final Context context, final List<String> listOfEnabledJnlTagsFromServer,
                                             final e<Response<b0>> observer,
                                             final boolean offMainThread) {

        PushNotificationServiceFactory.getTagsService().setTags(context, listOfEnabledJnlTagsFromServer)
                .a(offMainThread ? a_2.a() : b_2.c()).a(observer);
    }
    public void callApiToPushTagsOnUAServer(final Context context, final List<String> listOfEnabledJnlTagsFromServer,
                                             final y<Response<b0>> observer,
                                             final boolean offMainThread) {

        PushNotificationServiceFactory.getTagsService().setTags(context, listOfEnabledJnlTagsFromServer)
                .a(offMainThread ? a_2.a() : b_2.c()).a(observer);
    }

    public w<List<PushSegmentBean>> fetchEnabledSectionData(final Context appContext, final List<String> listOfEnabledJnlTagsFromServer) {

        return w.a(() -> PushNotificationHelper.getEnabledJournalsSegmentAndSectionData(appContext, listOfEnabledJnlTagsFromServer))
                .b(b_2.c())
                .a(a_2.a());
    }

    public void storeUpdatedTagsInDatabase(final Context appContext, final List<PushSegmentBean> pushSegmentBeanList) {
        PushNotificationHelper.insertOrUpdatePushSegments(appContext, PushNotificationHelper.generateContentProviderOperationsForSections(pushSegmentBeanList));
    }

}
