// Stand-in for the Urban Airship SDK (urbanairship-core, not served by any registry): keeps the settings;
// there is never a channel id.
package com.urbanairship.push;

import com.urbanairship.push.notifications.NotificationFactory;

public class PushManager {

    private boolean channelTagRegistrationEnabled;
    private boolean userNotificationsEnabled;
    private NotificationFactory notificationFactory;

    public void setChannelTagRegistrationEnabled(boolean enabled) {
        channelTagRegistrationEnabled = enabled;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setNotificationFactory(NotificationFactory factory) {
        notificationFactory = factory;
    }

    /**
     * @return null: no channel is registered
     */
    public String getChannelId() {
        return null;
    }
}
