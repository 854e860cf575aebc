/*
 * Shows status files as rows with a thumbnail, a play badge for video-like names and a save
 * button. createRowHolder inflates a row and prepares analytics, and bindRow loads the thumbnail
 * with Glide. Tapping a row opens an image or video viewer with the whole list. The save button
 * logs an analytics event and copies the file through saveToGallery and copyFile into a
 * WhatsAppStatuses folder on external storage.
 */
package com.soltenex.savestatus.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.soltenex.savestatus.R;
import com.soltenex.savestatus.activities.ImageViewerActivity;
import com.soltenex.savestatus.activities.VideoViewerActivity;
import com.soltenex.savestatus.utils.UriUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter {

    private int position;
    private View row;
    private FirebaseAnalytics analytics;
    private ArrayList<String> items;
    private final Context context;
    private final String section;
    private final StatusAdapter owner;

    public StatusAdapter(Context context, ArrayList<String> items, String section, StatusAdapter owner) {
        this.items = items;
        this.context = context;
        this.section = section;
        this.owner = owner;
    }

    /**
     * Creates any missing parent folders and the target file, then copies source.size() bytes
     * through file channels starting at offset 0. Both channels are closed in finally even if the
     * transfer throws, and any IOException goes to the caller.
     */
    private static void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel source = null;
        if (!destFile.getParentFile().exists())
            destFile.getParentFile().mkdirs();

        if (!destFile.exists()) {
            destFile.createNewFile();
        }

        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            destination.transferFrom(source, 0, source.size());
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    /**
     * Relies on analytics having been set by createRowHolder, which runs before any holder exists
     * to deliver a click.
     */
    private void logSelectEvent(Integer item_id , String item_name) {
        // Write event to log
        Bundle bundle = new Bundle();
        bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public StatusViewHolder createRowHolder(ViewGroup parent, int viewType) {
        row = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.status_row, parent, false);
        analytics = FirebaseAnalytics.getInstance(context);
        analytics.setAnalyticsCollectionEnabled(true);
        return new StatusViewHolder(row);
    }

    public void saveToGallery(int position) {
        File outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsAppStatuses");
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        // Keeps the text after the last slash as the file name, so "/x/y/a.jpg" gives "a.jpg";
        // with no slash, lastIndexOf returns -1 and the whole path is kept.
        String filename = items.get(position).substring(items.get(position).lastIndexOf("/") + 1);
        File outputFile = new File(outputDir + File.separator + filename);
        // An earlier copy with the same name is removed, so saving twice replaces the file rather
        // than keeping both.
        if (outputFile.exists()) {
            outputFile.delete();
        }
        try {
            File inputFile = new File(items.get(position));
            copyFile(inputFile, outputFile);
            Toast.makeText(context, R.string.Saved_to_gallery, Toast.LENGTH_SHORT).show();
            // Asks the media scanner to index the new file so gallery apps can list it; this runs
            // only when the copy succeeded, since an IOException skips to the catch.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = UriUtils.getUriForFile(context,
                    outputFile);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.Failed_to_save_to_gallery, Toast.LENGTH_SHORT).show();
        }
    }

    public void bindRow(StatusViewHolder holder, int position) {

        String item = items.get(position);
        this.position = position;

        // Both listener callbacks return false, leaving Glide to update the target as usual; the
        // placeholder shows while loading, and a half-size thumbnail comes first.
        Glide.with(context).load(item)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                })
                .thumbnail(0.5f)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_image))
                .transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);

        // The play badge appears for .mp4, .avi and .gif names in any letter case, such as
        // "clip.GIF"; a .gif row still opens the image viewer, since only .mp4 and .avi go to the
        // video viewer.
        if (item.toLowerCase().endsWith(".mp4") || item.toLowerCase().endsWith(".avi") || item.toLowerCase().endsWith(".gif")) {
            holder.itemView.findViewById(R.id.playbutton).setVisibility(View.VISIBLE);
        } else {
            holder.itemView.findViewById(R.id.playbutton).setVisibility(View.GONE);
        }

    }

    public void updateItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindRow((StatusViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createRowHolder(viewGroup, i);
    }


    /**
     * Holds one row's thumbnail and wires its clicks, reading items, section and context from the
     * enclosing adapter.
     */
    class StatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView thumbnail;

        StatusViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivThumbnail);

            // The anonymous listener set below replaces this one on the row, so the holder's own
            // onClick only receives save-button clicks.
            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.ibSaveToGallery).setOnClickListener(this);
            if ("saved_status".equals(section))
                itemView.findViewById(R.id.ibSaveToGallery).setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The position is read at click time rather than captured at bind time,
                    // because the holder is reused for other rows.
                    String item = items.get(getLayoutPosition());
                    Boolean saved = false;
                    if ("saved_status".equals(section)) {
                        saved = true;
                    }
                    if (item.toLowerCase().endsWith(".mp4") || item.toLowerCase().endsWith(".avi")) {
                        // The viewer gets the full list, the tapped index and the saved flag;
                        // context must be an Activity, or the cast below throws
                        // ClassCastException.
                        Intent intent = new Intent(context, VideoViewerActivity.class);
                        intent.putExtra("videos", items);
                        intent.putExtra("position", getLayoutPosition());
                        intent.putExtra("saved", saved);
                        ((Activity) context).startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent(context, ImageViewerActivity.class);
                        intent.putExtra("images", items);
                        intent.putExtra("position", getLayoutPosition());
                        intent.putExtra("saved", saved);
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so no other handling follows.
                    return true;
                }
            });
        }
        @Override
        public void onClick(View view) {
            // The event is logged before the copy, so it is recorded even when saving fails.
            if (view.getId() == R.id.ibSaveToGallery) {
                logSelectEvent(229,"ibSaveToGallery Button Click");
                saveToGallery(getLayoutPosition());
            }
        }
    }
}
