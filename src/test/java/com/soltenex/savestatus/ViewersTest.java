package com.soltenex.savestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.soltenex.savestatus.activities.ImageViewerActivity;
import com.soltenex.savestatus.activities.MainActivity;
import com.soltenex.savestatus.activities.VideoViewerActivity;
import com.soltenex.savestatus.customviews.ViewPagerFixed;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

public class ViewersTest extends AppTestBase {

    @Test
    public void tappedImageOpensWithTheTabsImagesAsPages() throws Exception {
        file(STATUSES, "first.jpg", 300);
        file(STATUSES, "second.jpg", 200);
        file(STATUSES, "third.jpg", 100);
        MainActivity main = startMain(new Intent());

        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, tapRow(main, 0, 1)).setup().get();

        ViewPagerFixed pager = viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertNull(offeredDelete(viewer));
    }

    @Test
    public void tappedVideoPlays() throws Exception {
        file(STATUSES, "clip.mp4", 100);
        MainActivity main = startMain(new Intent());

        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, tapRow(main, 1, 0)).setup().get();

        ShadowVideoView video = shadowOf((VideoView) viewer.findViewById(R.id.video_view));
        assertEquals(path(STATUSES, "clip.mp4"), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void deletingASavedImageReloadsOnlyTheImagesTab() throws Exception {
        File first = file(SAVED, "first.jpg", 200);
        file(SAVED, "second.jpg", 100);
        File clip = file(SAVED, "clip.mp4", 100);
        MainActivity main = startMain(new Intent().putExtra("which_status", "saved_status"));
        Intent opened = tapRow(main, 0, 0);
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, opened).setup().get();

        shadowOf(viewer).clickMenuItem(R.id.delete);

        assertFalse(first.exists());
        assertEquals(1, ((ViewPagerFixed) viewer.findViewById(R.id.pager)).getAdapter().getCount());
        assertFalse(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals("image", shadowOf(viewer).getResultIntent().getStringExtra("delete"));
        clip.delete();
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertEquals(1, grid(main, 0).getAdapter().getItemCount());
        assertEquals(1, grid(main, 1).getAdapter().getItemCount());

        shadowOf(viewer).clickMenuItem(R.id.delete);
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deletingASavedVideoAnswersAndFinishes() throws Exception {
        File clip = file(SAVED, "clip.mp4", 100);
        MainActivity main = startMain(new Intent().putExtra("which_status", "saved_status"));
        VideoViewerActivity viewer = Robolectric.buildActivity(VideoViewerActivity.class, tapRow(main, 1, 0)).setup().get();
        assertNotNull(offeredDelete(viewer));

        shadowOf(viewer).clickMenuItem(R.id.delete);

        assertFalse(clip.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals("video", shadowOf(viewer).getResultIntent().getStringExtra("delete"));
        assertTrue(viewer.isFinishing());
    }

    private static Object offeredDelete(Activity viewer) {
        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        return menu.findItem(R.id.delete);
    }
}
