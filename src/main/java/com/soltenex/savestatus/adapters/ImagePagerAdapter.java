/*
 * Shows a list of image locations as swipeable pages. Each page is inflated from item_image, added
 * to the pager container and filled by Glide. The inflated view itself is the key object that
 * isViewFromObject matches and destroyItem removes. removeItem edits the list given to the
 * constructor in place and then asks the pager to refresh.
 */
package com.soltenex.savestatus.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.soltenex.savestatus.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter{

    private ArrayList<String> images = new ArrayList<>();

    private Context context;

    private LayoutInflater inflater;

    public ImagePagerAdapter(Context context, ArrayList<String> images){
        this.context = context;
        this.images = images;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemPosition(Object object) {
        return images.contains(object) ? images.indexOf(object) : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position){

        View v = inflater.inflate(R.layout.item_image, container, false);
        ImageView imageView = v.findViewById(R.id.photo_view);

        // Glide first shows a copy at a tenth of full size, then cross-fades to the full image.
        Glide.with(context).load(images.get(position))
                .thumbnail(0.1f).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);

        container.addView(v);

        return v;
    }

    public void removeItem(int position){
        images.remove(position);
        // Removing shifts every later page down by one: removing index 1 of three images leaves
        // two, with the old third now at index 1.
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }


}
