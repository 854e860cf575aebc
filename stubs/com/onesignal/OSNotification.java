/* Part of the OneSignal stand-in: a notification and what it carries. */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
}
