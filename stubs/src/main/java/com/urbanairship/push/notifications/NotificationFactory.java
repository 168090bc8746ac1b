// Stand-in for the Urban Airship SDK (urbanairship-core, not served by any registry): the type that builds
// push notifications; the stand-in receives none.
package com.urbanairship.push.notifications;

public class NotificationFactory {
}
