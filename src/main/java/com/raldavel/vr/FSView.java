/*
 * Builds a ViewPager in code whose adapter creates one SmartImageView per url when a page is
 * needed and removes it when the pager drops that page. The url list is built once in onCreate and
 * read by the adapter through a captured final reference.
 */
package com.raldavel.vr;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;

/**
 * Full-screen image viewer. Shows the "imageUrl" extra; with an "imageList" extra the user can
 * swipe through that list, starting at imageUrl. A null or empty url shows a black screen.
 */
public class FSView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String imageUrl = getIntent().getStringExtra("imageUrl");
        ArrayList<String> list = getIntent().getStringArrayListExtra("imageList");
        final ArrayList<String> images = new ArrayList<String>();
        if (list != null)
            images.addAll(list);
        // Example: list [a,b] with imageUrl c gives [c,a,b]; imageUrl b keeps [a,b] and opens at
        // index 1. A null imageUrl is inserted too, giving a blank first page.
        if (!images.contains(imageUrl))
            images.add(0, imageUrl);

        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so identity comparison
                // matches them.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SmartImageView image = new SmartImageView(FSView.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String url = images.get(position);
                if (url != null && url.length() > 0)
                    image.setImageUrl(url);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The lines above guarantee imageUrl is in the list, so indexOf never returns -1 here.
        pager.setCurrentItem(images.indexOf(imageUrl));
        setContentView(pager);
    }
}
