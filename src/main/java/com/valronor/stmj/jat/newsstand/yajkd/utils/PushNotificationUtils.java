/*
 * Lazily created singleton that sends the enabled journal tags to the push service and keeps local
 * push segment data in step with the result. callApiFromAppMetadataService gathers the tags
 * through PushNotificationHelper and sends them through callApiToPushTagsOnUAServer. On a
 * successful response it stores the segmentation info and reloads the push notifications fragment
 * if that fragment is on top. fetchEnabledSectionData and storeUpdatedTagsInDatabase are separate
 * steps: the first loads segment data on a new thread and delivers it on the main thread, and the
 * second writes a segment list as content provider operations.
 */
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class PushNotificationUtils {

    /**
     * Throws only once getInstance has set the instance, so a later reflective construction fails.
     * A construction made before that point still passes the check.
     */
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

    /**
     * Double-checked locking: the outer check avoids taking the lock after setup, and the inner
     * check stops two threads that both saw null from each creating an instance.
     */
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
        // With no Urban Airship channel id yet, the journal list is only stored on the application
        // object and no tags are sent.
        if (UAirship.shared().getPushManager().getChannelId() == null) {
            ((JBSMApplication) context.getApplicationContext()).setJournalBeans(journalBeans);
            return;
        }
        //listOfEnabledJnlTagsFromServer is the list of enabled journal tags from metadata and database.
        final List<String> listOfEnabledJnlTagsFromServer =
                PushNotificationHelper.retrieveEnabledTagsFromMetadataAndDb(context, journalBeans);
        // A null tag list sends nothing and leaves stored segment info untouched.
        if (listOfEnabledJnlTagsFromServer == null) {
            return;
        }

        // Passing false means the observer callbacks run on a new thread, not the main thread,
        // given the scheduler choice in callApiToPushTagsOnUAServer.
        callApiToPushTagsOnUAServer(context, listOfEnabledJnlTagsFromServer, new DisposableSingleObserver<Response<ResponseBody>>() {
            @Override
            public void onError(final Throwable e) {
                Log.e(getClass().getName(), "RxError on callApiFromAppMetadataService in " + getClass().getSimpleName() + " : " + e.getMessage(), e);
                dispose();
            }
            @Override
            public void onSuccess(final Response<ResponseBody> response) {
                try {
                    // A non-successful response stores nothing and reloads no screen, but the
                    // finally block still disposes the observer.
                    if (response.isSuccessful()) {
                        PushNotificationHelper.insertOrUpdatePushSegmantationInfo(context, journalBeans);
                        // onSuccess runs off the main thread, so the fragment reload is scheduled
                        // on the main thread, with AppUtils' empty observer receiving completion.
                        io.reactivex.Completable.fromAction(PushNotificationUtils.this::updatePushNotificationScreen).subscribeOn(AndroidSchedulers.mainThread()).subscribe(AppUtils.getEmptyObserver());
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
        // A null activity fails both instanceof checks, so nothing is reloaded. A screen reloads
        // only when the last stacked fragment is the matching push notifications fragment.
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
                                             final DisposableSingleObserver<Response<ResponseBody>> observer,
                                             final boolean offMainThread) {

        // A true flag delivers results on the main thread, and false delivers them on a new
        // thread. This overload is chosen for DisposableSingleObserver arguments because it is
        // more specific than the SingleObserver one.
        PushNotificationServiceFactory.getTagsService().setTags(context, listOfEnabledJnlTagsFromServer)
                .observeOn(offMainThread ? AndroidSchedulers.mainThread() : Schedulers.newThread()).subscribe(observer);
    }
    public void callApiToPushTagsOnUAServer(final Context context, final List<String> listOfEnabledJnlTagsFromServer,
                                             final SingleObserver<Response<ResponseBody>> observer,
                                             final boolean offMainThread) {

        PushNotificationServiceFactory.getTagsService().setTags(context, listOfEnabledJnlTagsFromServer)
                .observeOn(offMainThread ? AndroidSchedulers.mainThread() : Schedulers.newThread()).subscribe(observer);
    }

    /**
     * The returned Single does no work until it is subscribed to; each subscription calls the
     * helper again.
     */
    public Single<List<PushSegmentBean>> fetchEnabledSectionData(final Context appContext, final List<String> listOfEnabledJnlTagsFromServer) {

        return Single.fromCallable(() -> PushNotificationHelper.getEnabledJournalsSegmentAndSectionData(appContext, listOfEnabledJnlTagsFromServer))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void storeUpdatedTagsInDatabase(final Context appContext, final List<PushSegmentBean> pushSegmentBeanList) {
        // Converts the segment list into content provider operations, then passes them to the
        // helper in a single call.
        PushNotificationHelper.insertOrUpdatePushSegments(appContext, PushNotificationHelper.generateContentProviderOperationsForSections(pushSegmentBeanList));
    }

}
