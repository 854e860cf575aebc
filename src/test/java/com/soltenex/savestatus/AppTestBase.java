package com.soltenex.savestatus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.soltenex.savestatus.activities.MainActivity;
import com.soltenex.savestatus.fragments.StatusesFragment;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Files under external storage, and MainActivity started on them with its tabs loaded. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String STATUSES = "WhatsApp/Media/.Statuses";
    static final String SAVED = "WhatsAppStatuses";

    static String path(String dir, String name) {
        return new File(Environment.getExternalStorageDirectory(), dir + "/" + name).getPath();
    }

    /** A file with its own name as content, modified at the given second. */
    static File file(String dir, String name, long second) throws IOException {
        File file = new File(path(dir, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        file.setLastModified(second * 1000);
        return file;
    }

    static MainActivity startMain(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitForTabs(activity);
        return activity;
    }

    /** Idles the main looper until both tabs' LoadFilesTask have shown their files. */
    static void waitForTabs(MainActivity activity) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean loaded = activity.getSupportFragmentManager().getFragments().size() >= 2;
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                loaded &= !(fragment instanceof StatusesFragment) || !((StatusesFragment) fragment).swipeRefresh.isRefreshing();
            }
            if (loaded) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("the tabs didn't load");
    }

    /** The fragment of tab 0 (Images) or 1 (Videos). */
    static StatusesFragment tab(MainActivity activity, int page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StatusesFragment && fragment.getArguments().getInt("ARG_PAGE") == page) {
                return (StatusesFragment) fragment;
            }
        }
        throw new AssertionError("no tab " + page);
    }

    static RecyclerView grid(MainActivity activity, int page) {
        return tab(activity, page).getView().findViewById(R.id.rvStatuses);
    }

    /** Taps a row of a tab and returns the viewer intent it started, parcelled as the system hands it on. */
    static Intent tapRow(MainActivity activity, int page, int position) {
        grid(activity, page).findViewHolderForAdapterPosition(position).itemView.performClick();
        Parcel parcel = Parcel.obtain();
        shadowOf(activity).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(parcel);
    }
}
