package com.soltenex.savestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltenex.savestatus.activities.ImageViewerActivity;
import com.soltenex.savestatus.activities.MainActivity;
import com.soltenex.savestatus.utils.App;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class StatusesTest extends AppTestBase {

    @Test
    public void startsWithImagesAndVideosTabs() {
        MainActivity activity = startMain(new Intent());

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        TextView text = tab(activity, 0).getView().findViewById(R.id.emptyText);
        assertSame(TypefaceUtils.load(activity.getAssets(), "fonts/Roboto_Regular.ttf"), text.getTypeface());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Images", tabs.getTabAt(0).getText());
        assertEquals("Videos", tabs.getTabAt(1).getText());
    }

    @Test
    public void listsStatusesNewestFirst() throws Exception {
        file(STATUSES, "old.jpg", 100);
        file(STATUSES, "new.PNG", 300);
        file(STATUSES, "mid.gif", 200);
        file(STATUSES, "clip.mp4", 150);
        file(STATUSES, "notes.txt", 400);
        MainActivity activity = startMain(new Intent());

        Intent viewer = tapRow(activity, 0, 0);
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Arrays.asList(path(STATUSES, "new.PNG"), path(STATUSES, "mid.gif"), path(STATUSES, "old.jpg")),
                viewer.getStringArrayListExtra("images"));
        RecyclerView images = grid(activity, 0);
        RecyclerView.ViewHolder gifRow = images.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, gifRow.itemView.findViewById(R.id.playbutton).getVisibility());
        images.getAdapter().onBindViewHolder(gifRow, 2);
        assertEquals(View.GONE, gifRow.itemView.findViewById(R.id.playbutton).getVisibility());
        RecyclerView videos = grid(activity, 1);
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, videos.getChildAt(0).findViewById(R.id.playbutton).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.startsWith("select_content"));
    }

    @Test
    public void showsTheEmptyStateWithoutFiles() {
        MainActivity activity = startMain(new Intent());

        View page = tab(activity, 0).getView();
        assertEquals(View.GONE, page.findViewById(R.id.rvStatuses).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.emptyScreen).getVisibility());
        TextView emptyText = page.findViewById(R.id.emptyText);
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        assertTrue(emptyText.getText().toString().startsWith("There is no Files Here!"));
    }

    @Test
    public void listsWhatsAppMediaFromItsThreeFolders() throws Exception {
        file("WhatsApp/Media/WhatsApp Images", "photo.jpg", 100);
        file("WhatsApp/Media/WhatsApp Video", "film.mp4", 200);
        file("WhatsApp/Media/WhatsApp Animated Gifs", "loop.gif", 300);
        file(STATUSES, "status.jpg", 400);
        MainActivity activity = startMain(new Intent().putExtra("which_status", "wa_media"));

        assertEquals(Arrays.asList(path("WhatsApp/Media/WhatsApp Animated Gifs", "loop.gif"),
                path("WhatsApp/Media/WhatsApp Images", "photo.jpg")),
                tapRow(activity, 0, 0).getStringArrayListExtra("images"));
        assertEquals(Arrays.asList(path("WhatsApp/Media/WhatsApp Video", "film.mp4")),
                tapRow(activity, 1, 0).getStringArrayListExtra("videos"));
    }

    @Test
    public void whatsAppMediaSkipsAFolderThatCannotBeListed() throws Exception {
        file("WhatsApp/Media/WhatsApp Images", "photo.jpg", 100);
        file("WhatsApp/Media", "WhatsApp Video", 200);
        MainActivity activity = startMain(new Intent().putExtra("which_status", "wa_media"));

        assertEquals(Arrays.asList(path("WhatsApp/Media/WhatsApp Images", "photo.jpg")),
                tapRow(activity, 0, 0).getStringArrayListExtra("images"));
        assertEquals(0, grid(activity, 1).getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshShowsNewFiles() throws Exception {
        MainActivity activity = startMain(new Intent());
        file(STATUSES, "late.jpg", 100);

        SwipeRefreshLayout swipeRefresh = tab(activity, 0).swipeRefresh;
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipeRefresh)).onRefresh();

        assertEquals(1, grid(activity, 0).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid(activity, 0).getVisibility());
        assertFalse(swipeRefresh.isRefreshing());
    }

    @Test
    public void saveCopiesTheStatusOverAnOlderCopy() throws Exception {
        file(STATUSES, "keep.jpg", 100);
        File older = file(SAVED, "keep.jpg", 50);
        Files.write(older.toPath(), "older copy".getBytes());
        MainActivity activity = startMain(new Intent());

        grid(activity, 0).getChildAt(0).findViewById(R.id.ibSaveToGallery).performClick();

        assertEquals("keep.jpg", new String(Files.readAllBytes(older.toPath())));
        assertEquals(activity.getString(R.string.Saved_to_gallery), ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("content://com.soltenex.savestatus.provider/external/" + SAVED + "/keep.jpg"), scan.getData());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("ibSaveToGallery Button Click"));
    }

    @Test
    public void saveOfAVanishedStatusToastsTheFailure() throws Exception {
        File status = file(STATUSES, "gone.jpg", 100);
        MainActivity activity = startMain(new Intent());
        status.delete();

        grid(activity, 0).getChildAt(0).findViewById(R.id.ibSaveToGallery).performClick();

        assertEquals(activity.getString(R.string.Failed_to_save_to_gallery), ShadowToast.getTextOfLatestToast());
    }
}
