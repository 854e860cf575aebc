/* Part of the OneSignal stand-in: an opened notification and the action that opened it. */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification = new OSNotification();
    public OSNotificationAction action = new OSNotificationAction();
}
