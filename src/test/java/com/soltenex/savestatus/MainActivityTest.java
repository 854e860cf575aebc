package com.soltenex.savestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.onesignal.OSNotificationAction;
import com.onesignal.OneSignal;
import com.soltenex.savestatus.activities.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class MainActivityTest extends AppTestBase {

    @Test
    public void eachSourceStartsMainActivityWithItsStatus() {
        int[] items = {R.id.whatsapp_statuses, R.id.saved_status, R.id.wa_media};
        String[] statuses = {null, "saved_status", "wa_media"};
        for (int i = 0; i < items.length; i++) {
            MainActivity activity = startMain(new Intent());
            shadowOf(activity).clickMenuItem(items[i]);

            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(statuses[i], next.getStringExtra("which_status"));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void savedStatusesAreListedWithoutSaveButton() throws Exception {
        file(SAVED, "kept.jpg", 100);
        file(STATUSES, "status.jpg", 200);
        MainActivity activity = startMain(new Intent());
        shadowOf(activity).clickMenuItem(R.id.saved_status);

        MainActivity saved = startMain(shadowOf(activity).getNextStartedActivity());

        Intent viewer = tapRow(saved, 0, 0);
        assertEquals(Arrays.asList(path(SAVED, "kept.jpg")), viewer.getStringArrayListExtra("images"));
        assertTrue(viewer.getBooleanExtra("saved", false));
        assertEquals(View.GONE, grid(saved, 0).getChildAt(0).findViewById(R.id.ibSaveToGallery).getVisibility());
    }

    @Test
    public void notificationUrlOpensThroughAChooser() throws Exception {
        OneSignal.openNotification(new JSONObject().put("customkey_url", "https://example.org/news")
                .put("customkey_url_title", "Open with"), OSNotificationAction.ActionType.Opened);
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertFalse(launch.hasExtra("notifyLaunch"));

        MainActivity activity = startMain(launch);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Open with", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/news"), view.getData());
    }

    @Test
    public void notificationWithoutDataStartsMainActivityWithoutUrl() {
        OneSignal.openNotification(null, OSNotificationAction.ActionType.ActionTaken);
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertNull(launch.getStringExtra("url"));
        assertTrue(launch.getBooleanExtra("notifyLaunch", false));

        MainActivity activity = startMain(launch);

        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
