/*
 * Sets up process-wide services once at startup: multidex in attachBaseContext, then crash
 * reporting, OneSignal push handling and the Calligraphy default font in onCreate. Its inner
 * handler turns an opened notification into a launch of MainActivity that carries optional URL
 * extras.
 */
package com.soltenex.savestatus.utils;

import android.content.Context;
import android.content.Intent;

import com.soltenex.savestatus.R;
import com.soltenex.savestatus.activities.MainActivity;
import com.crashlytics.android.Crashlytics;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends android.support.multidex.MultiDexApplication  {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installing multidex right after the base context is attached lets classes from secondary
        // dex files load before onCreate runs.
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this,new Crashlytics());

        //OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .setNotificationOpenedHandler(new NotificationHandler())
                .init();

        // The default font path and attribute set here take effect through the context wrapper in
        // BaseAppCompatActivity.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto_Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

    }

    // Opens MainActivity with the notification's URL data when a notification is opened
    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            JSONObject data;

            OSNotificationAction.ActionType actionType = result.action.type;
            // additionalData is null when the notification carried no custom payload, so the URL
            // extras are only added when it exists.
            data = result.notification.payload.additionalData;

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);

            if (data != null) {

                // optString with a null fallback leaves a missing key as null, so an absent key
                // adds no extra.
                String customUrl = data.optString("customkey_url", null);
                String customUrlTitle = data.optString("customkey_url_title", null);

                if (customUrl != null) {
                    intent.putExtra("url", customUrl);
                }
                if (customUrlTitle != null) {
                    intent.putExtra("url_title", customUrlTitle);
                }

            }


            // determine if the notification was handled by the action buttons or by tapping the notification itself
            if (actionType == OSNotificationAction.ActionType.ActionTaken) {
                intent.putExtra("notifyLaunch", true);
            }

            // NEW_TASK is needed because the launch comes from the application context rather than
            // an activity. REORDER_TO_FRONT brings an existing MainActivity forward instead of
            // stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            startActivity(intent);

        }

    }
}
