/* Part of the OneSignal stand-in: how a notification was opened. */
package com.onesignal;

public class OSNotificationAction {

    public enum ActionType { Opened, ActionTaken }

    public ActionType type;
}
