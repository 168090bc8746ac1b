// Stand-in for the Urban Airship SDK (urbanairship-core, not served by any registry): takes the settings;
// a channel id is made when the app takes off (the push-tag code needs one), but no push is ever delivered.
package com.urbanairship.push;

import com.urbanairship.push.notifications.NotificationFactory;

public class PushManager {

    private String channelId;

    public void setChannelTagRegistrationEnabled(boolean enabled) {
    }

    public void setUserNotificationsEnabled(boolean enabled) {
    }

    public void setNotificationFactory(NotificationFactory factory) {
    }

    /** Called by UAirship.takeOff: this device's channel, as the real SDK registers it. */
    public void createChannel() {
        if (channelId == null) {
            channelId = java.util.UUID.randomUUID().toString();
        }
    }

    /**
     * @return the channel id, null before take-off
     */
    public String getChannelId() {
        return channelId;
    }
}
