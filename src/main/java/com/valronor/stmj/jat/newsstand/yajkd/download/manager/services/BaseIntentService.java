/*
 * Promotes an IntentService subclass to a foreground service with a download notification. On
 * Android O and later it registers a notification channel whose id and name come from the package
 * name. It colours the notification with the theme accent, falling back to the colorAccent
 * resource. On older releases it posts a bare notification built with an empty channel id. Both
 * branches call startForeground with the same id, 101, so a subclass's later notifications can
 * reuse that slot.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.manager.services;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.theme.ThemeHelper;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseIntentService extends IntentService {

    public BaseIntentService(String name) {
        super(name);
    }

     /*-------------------------Foreground service codes -----------------------*/



    /**
     * starts the service with notification msg
     *
     * @param context requires context.
     */
    public void startForegroundService(Context context) {

        // Stays empty below Android O, where channels do not exist and the builder ignores the id.
        String channelId = "";

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            channelId = createNotificationChannelId(context);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                channelId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int color;

            // The theme's accent string is used only when it is non-empty, and it is parsed by
            // Color.parseColor, which throws IllegalArgumentException for a string it cannot
            // parse; otherwise the colorAccent resource is used.
            if (StringUtils.isEmpty(ThemeHelper.getInstance().getAppThemeModel().getColorAccent
                    ())) {
                color = ContextCompat.getColor(context, R.color
                        .colorAccent);
            } else {
                color = Color.parseColor(ThemeHelper.getInstance().getAppThemeModel().getColorAccent
                        ());
            }

            builder.setOngoing(true);
            builder.setCategory("service");
            builder.setSmallIcon(R.drawable.notification_icon);
            builder.setContentTitle((CharSequence) getString(R.string.title_background_content_download_push));
            builder.setColor(color);
            builder.setOnlyAlertOnce(true);
            builder.setPriority(1);

            Notification notification = builder.build();

            // The channel must be registered before startForeground so the notification has a
            // channel to post to; if the manager is null, registration is skipped but
            // startForeground still runs.
            if (notificationManager != null)
                notificationManager.createNotificationChannel(createNotificationChannel(context,
                        channelId));

            startForeground(101, notification);

        }
        else {
            startForeground(101,builder.build());
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createNotificationChannel(Context context,
                                                                 String channelId) {

        // The channel name is the package name plus "_background_service", while the id passed in
        // is the package name plus "_service", so two different strings are shown and stored.
        CharSequence name = context.getPackageName() + "_background_service";

        NotificationChannel mChannel = new NotificationChannel(channelId, name,
                NotificationManager.IMPORTANCE_LOW);

        // The channel is constructed with IMPORTANCE_LOW and then lowered to IMPORTANCE_NONE
        // before registration, so NONE is the importance the channel is created with.
        mChannel.setImportance(NotificationManager.IMPORTANCE_NONE);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        mChannel.setShowBadge(false);

        return mChannel;
    }

    private static String createNotificationChannelId(Context context) {
        return context.getPackageName() + "_service";
    }

}
