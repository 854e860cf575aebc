/* Part of the OneSignal stand-in: the sender's additional data of a notification. */
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;
}
