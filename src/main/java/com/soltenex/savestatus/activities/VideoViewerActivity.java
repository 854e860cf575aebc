package com.soltenex.savestatus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

import com.soltenex.savestatus.R;
import com.soltenex.savestatus.activities.base.BaseAppCompatActivity;

import java.io.File;

/**
 * Plays the "videos" path at "position". A saved file can be deleted.
 */
public class VideoViewerActivity extends BaseAppCompatActivity {

    private String video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_viewer);

        video = getIntent().getStringArrayListExtra("videos").get(getIntent().getIntExtra("position", 0));
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(video);
        videoView.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getIntent().getBooleanExtra("saved", false)) {
            getMenuInflater().inflate(R.menu.viewer, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.delete) {
            return super.onOptionsItemSelected(item);
        }
        new File(video).delete();
        setResult(RESULT_OK, new Intent().putExtra("delete", "video"));
        finish();
        return true;
    }
}
