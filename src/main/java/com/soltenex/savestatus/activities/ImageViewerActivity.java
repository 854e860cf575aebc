package com.soltenex.savestatus.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.soltenex.savestatus.R;
import com.soltenex.savestatus.activities.base.BaseAppCompatActivity;
import com.soltenex.savestatus.adapters.ImagePagerAdapter;
import com.soltenex.savestatus.customviews.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;

/**
 * Swipes through the "images" paths, starting at "position". Saved files can be deleted.
 */
public class ImageViewerActivity extends BaseAppCompatActivity {

    private ArrayList<String> images;
    private ImagePagerAdapter adapter;
    private ViewPagerFixed viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        images = getIntent().getStringArrayListExtra("images");
        adapter = new ImagePagerAdapter(this, images);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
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
        int position = viewPager.getCurrentItem();
        new File(images.get(position)).delete();
        // removeItem shrinks images too
        adapter.removeItem(position);
        setResult(RESULT_OK, new Intent().putExtra("delete", "image"));
        if (images.isEmpty()) {
            finish();
        }
        return true;
    }
}
