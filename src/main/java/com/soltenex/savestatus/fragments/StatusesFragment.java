/*
 * Shows one tab of status media as a two-column grid. The folder comes from the "which_status"
 * argument and the kind (image or video) from the page number. onCreate reads both arguments
 * before onCreateView sets the folder, builds an empty adapter, logs an analytics event and starts
 * LoadFilesTask, whose background scan fills the adapter on the UI thread. loadFiles does each
 * scan: it lists the folder, or three media folders, sorts newest first, keeps known image and
 * video extensions and returns one kind's paths. Pull-to-refresh and a result carrying a "delete"
 * extra rerun loadFiles on the main thread and switch between the grid and the empty screen.
 */
package com.soltenex.savestatus.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltenex.savestatus.R;
import com.soltenex.savestatus.adapters.StatusAdapter;
import com.soltenex.savestatus.models.StatusFile;
import com.soltenex.savestatus.utils.GridSpacingDecoration;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the image or the video files of one status source in a grid.
 */
public class StatusesFragment extends Fragment {

    /**
     * Orders files by last-modified time, descending: for times 200 and 100 the file at 200
     * compares as -1 and sorts first, and equal times compare as 0.
     */
    private static final Comparator NEWEST_FIRST = new Comparator() {
        @Override
        public int compare(Object object1, Object object2) {
            File file1 = (File) object1;
            File file2 = (File) object2;

            if (file1.lastModified() > file2.lastModified()) {
                return -1;
            } else if (file1.lastModified() < file2.lastModified()) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    public SwipeRefreshLayout swipeRefresh;
    /**
     * Each call to newInstance overwrites this with the newest fragment.
     */
    private static StatusesFragment instance;
    private int page;
    /**
     * Default source, the statuses folder on external storage; onCreateView replaces it for the
     * other sources, and loadFiles reads whatever value it then holds.
     */
    private File directory = new File(Environment.getExternalStorageDirectory()
            + File.separator + "WhatsApp/Media/.Statuses");
    private FirebaseAnalytics analytics;
    private static final String SAVED_DIR = Environment.getExternalStorageDirectory() + File.separator + "WhatsAppStatuses";
    private View statusRowView;
    private RecyclerView recyclerView;

    private StatusAdapter adapter;
    /**
     * These four lists are rebuilt from scratch by every loadFiles call.
     */
    private ArrayList<Object> imageItems;
    private ArrayList<Object> videoItems;
    private TextView emptyText;
    private ImageView emptyImage;

    private ArrayList imagePaths;
    private ArrayList videoPaths;

    private Snackbar snackbar;
    /**
     * Source of the files shown, read from the "which_status" argument:
     * "saved_status", "wa_media" or else the WhatsApp statuses folder.
     */
    private String statusType;
    private static final String TAG = StatusesFragment.class.getSimpleName();

    /**
     * Only "which_status" is copied from the given bundle, so that bundle must not be null. A page
     * of 0 means the image tab and any other value means the video tab.
     */
    public static StatusesFragment newInstance(int page, Bundle bundle) {
        Bundle args = new Bundle();
        args.putInt("ARG_PAGE", page);
        args.putString("which_status", bundle.getString("which_status"));
        instance = new StatusesFragment();
        instance.setArguments(args);
        return instance;
    }

    // Builds the grid of status files with pull-to-refresh
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_statuses, container, false);
        recyclerView = view.findViewById(R.id.rvStatuses);
        emptyText = view.findViewById(R.id.emptyText);
        emptyImage = view.findViewById(R.id.emptyScreen);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        swipeRefresh = view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(new RefreshListener());
        swipeRefresh.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // The refresh spinner is drawn at offset 350 at both start and end, so it shows at a fixed
        // height.
        swipeRefresh.setProgressViewOffset(false, 350, 350);
        // Two columns, matching the span count of 2 passed to GridSpacingDecoration below, with 15
        // of spacing between cells.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 15, false));


        statusRowView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.status_row, container, false);

        // Numeric id sent with the analytics event: 1 for saved statuses, 2 for media, 0 for the
        // default statuses folder.
        Integer id;

        // statusType is already set here because onCreate runs before onCreateView.
        if ("saved_status".equals(statusType)) {
            // if user selected SavedStatus when creating StatusesFragment
            directory = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "WhatsAppStatuses");
            id = 1;
        } else if ("wa_media".equals(statusType)) {
            // if user selected WhatsApp Image when creating StatusesFragment
            directory = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "WhatsApp" + File.separator + "Media"
                    + File.separator + "WhatsApp Images");
            id = 2;

        } else {
            id = 0;
            emptyText.setText("There is no Files Here! \n First Open WhatsApp and Check the Statuses:)");
        }

        // The adapter starts with an empty list; LoadFilesTask fills it later through
        // updateAdapters.
        ArrayList<String> paths = new ArrayList<>();
        adapter = new StatusAdapter(getContext(), paths, statusType, adapter);
        recyclerView.setAdapter(adapter);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setAnalyticsCollectionEnabled(true);

        // The item name joins the source and the tab, for example "saved_status Images" on page 0.
        if (page == 0) {
            // Log received media(image/video)
            logSelection(id, statusType + " Images");

        } else {
            logSelection(id, statusType + " Videos");

        }

        // Start AsyncTask to load images and videos in background
        new LoadFilesTask().execute();

        return view;
    }

    /**
     * Sends a "select_content" event whose "item_id" and "item_name" come from the arguments.
     */
    private void logSelection(Integer id, String itemName) {
        Bundle selectContentBundle = new Bundle();
        selectContentBundle.putInt("item_id", id);
        selectContentBundle.putString("item_name", itemName);
        analytics.logEvent("select_content", selectContentBundle);
    }

    // Reloads the list after an item was deleted
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The list reloads only when the deleted
        // kind matches this tab, so an image deletion leaves the video tab as it is.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                String type = data.getExtras().getString("delete");
                if (page == 0 && type.equals("image")) {
                    // Load all files From Directory
                    adapter.updateItems(loadFiles("image"));
                    refreshEmptyState();
                } else if (page == 1 && type.equals("video")) {
                    // Load all files From Directory
                    adapter.updateItems(loadFiles("video"));
                    refreshEmptyState();
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    // Reads the page and the status source from the arguments
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null when the fragment comes from newInstance, which always sets
        // them.
        page = getArguments().getInt("ARG_PAGE");
        statusType = getArguments().getString("which_status");

    }

    private void showEmptyState() {
        recyclerView.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.VISIBLE);
    }

    private void showList() {
        emptyImage.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The snackbar is only dismissed when one was set.
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    /**
     * Returns the image paths when type is "image" and the video paths for any other value. A
     * missing folder or an empty listing gives an empty list. It runs synchronously and is called
     * from the background task as well as on the main thread.
     */
    private ArrayList<String> loadFiles(String type) {

        File[] allFiles;
        ArrayList<String> paths;
        // In "wa_media" mode the folder is the images folder, so when it is missing the video and
        // gif folders are not scanned either.
        if (!directory.exists()) {
            paths = new ArrayList<>();
        } else {
            allFiles = directory.listFiles();
            // Replaces the single listing with the combined contents of the images, video and
            // animated gifs folders.
            if ("wa_media".equals(statusType)) {
                // If user selected WhatsApp media, collect the images, videos and gifs of WhatsApp
                List<File> fileItems = new ArrayList<>();
                File waImageList = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + "WhatsApp Images");
                if (waImageList.exists()) {
                    File waImageFiles[] = waImageList.listFiles();
                    // listFiles returns null when a folder cannot be read, hence the null check
                    // inside the loop condition.
                    for (int i = 0; waImageFiles != null && i < waImageFiles.length; i++) {
                        fileItems.add(waImageFiles[i]);
                    }
                }

                File waVideoList = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + "WhatsApp Video");
                if (waVideoList.exists()) {
                    File videoFiles[] = waVideoList.listFiles();
                    for (int i = 0; videoFiles != null && i < videoFiles.length; i++) {
                        fileItems.add(videoFiles[i]);
                    }
                }

                File waGifList = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + "WhatsApp Animated Gifs");
                if (waGifList.exists()) {
                    File gifFiles[] = waGifList.listFiles();
                    for (int i = 0; gifFiles != null && i < gifFiles.length; i++) {
                        fileItems.add(gifFiles[i]);
                    }
                }

                // Convert List File Object To Array File Object
                allFiles = fileItems.toArray(new File[0]);

            }

            imageItems = new ArrayList<>();
            videoItems = new ArrayList<>();
            imagePaths = new ArrayList<>();
            videoPaths = new ArrayList<>();
            // A null or empty listing returns the fresh, empty image list.
            if (allFiles != null && allFiles.length > 0) {

                // Sort The Files By Latest Modified
                Arrays.sort(allFiles, NEWEST_FIRST);
                try {
                    for (File file : allFiles) {
                        // Only add image and video files to the lists
                        if (file.getName().toLowerCase().endsWith(".jpeg") ||
                                file.getName().toLowerCase().endsWith(".png") ||
                                file.getName().toLowerCase().endsWith(".gif") ||
                                file.getName().toLowerCase().endsWith(".jpg") ||
                                file.getName().toLowerCase().endsWith(".mp4") ||
                                file.getName().toLowerCase().endsWith(".avi")) {

                            StatusFile statusFile = new StatusFile(file, file.getName(), file.getAbsolutePath(), file.getPath());
                            // The split follows StatusFile.isVideo, so any file it does not flag
                            // as video goes into the image lists.
                            if (statusFile.isVideo()) {
                                videoItems.add(statusFile);
                                videoPaths.add(statusFile.getPath());
                            } else {
                                imageItems.add(statusFile);
                                imagePaths.add(statusFile.getPath());

                            }
                        }

                    }
                    // Both lists are filled on every call, and only the requested kind is
                    // returned.
                    if (type.equals("image")) {
                        paths = imagePaths;
                    } else {
                        paths = videoPaths;
                    }
                } catch (NullPointerException e) {
                    // If a null is hit mid-loop, the images collected up to that point are
                    // returned.
                    paths = imagePaths;

                }
            } else {
                paths = imagePaths;
            }
        }
        return paths;
    }

    private void refreshEmptyState() {
        // A count of zero or less shows the empty screen; otherwise it shows the grid and clears
        // any snackbar.
        if (adapter.getItemCount() <= 0) {
            showEmptyState();

        } else {
            showList();
        }
    }


    /**
     * This AsyncTask loads all images and videos in background
     * for the preparation of showing on their respective tabs.
     */
    public class LoadFilesTask extends AsyncTask<Void, Void, Void> {

        /**
         * Runs on the UI thread, so the spinner shows before the scan starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeRefresh.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Initialize paths
            imagePaths = new ArrayList<>();
            // Each loadFiles call rebuilds both path fields, so the second call also replaces the
            // image list left by the first. Both lists therefore come from the second scan.
            videoPaths = new ArrayList<>();

            // Load images and videos and store paths into their respective Lists
            imagePaths = loadFiles("image");
            videoPaths = loadFiles("video");
            return null;
        }

        @Override
        protected void onPostExecute(Void results) {
            adapter.notifyDataSetChanged();

            // Runs on the UI thread, handing this page's kind to the adapter and then updating the
            // empty state.
            updateAdapters(imagePaths, videoPaths);
            swipeRefresh.setRefreshing(false);
        }

    }


    /**
     * Page 0 takes the images; every other page takes the videos.
     */
    public void updateAdapters(ArrayList images, ArrayList videos) {
        if (page == 0) {
            adapter.updateItems(images);
            refreshEmptyState();
        } else {
            adapter.updateItems(videos);
            refreshEmptyState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads synchronously on the main thread instead of through LoadFilesTask, then stops the
     * spinner that the swipe started.
     */
    public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {

            if (page == 0) {
                // If image tab
                adapter.updateItems(loadFiles("image"));
                refreshEmptyState();

            } else {
                // If video tab
                adapter.updateItems(loadFiles("video"));
                refreshEmptyState();
            }
            swipeRefresh.setRefreshing(false);
        }
    }


}
