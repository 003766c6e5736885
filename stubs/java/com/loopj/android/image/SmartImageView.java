// Stands in for the SmartImageView of the loopj smart-image-view library: an ImageView that makes
// its picture (from a URL or a SmartImage) on a background thread and shows it on the main thread.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SmartImageView extends ImageView {
    private int request; // only the newest request may set the picture (views are recycled)

    public SmartImageView(Context context) { super(context); }
    public SmartImageView(Context context, AttributeSet attrs) { super(context, attrs); }
    public SmartImageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public void setImageUrl(final String url) {
        setImage(url == null || url.isEmpty() ? null : new SmartImage() {
            @Override
            public Bitmap getBitmap(Context context) {
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(5000);
                    c.setReadTimeout(10000);
                    InputStream in = c.getInputStream();
                    try { return BitmapFactory.decodeStream(in); } finally { in.close(); }
                } catch (Exception e) {
                    Log.w("SmartImageView", "cannot load " + url + ": " + e);
                    return null;
                } finally {
                    if (c != null) c.disconnect();
                }
            }
        });
    }

    public void setImage(final SmartImage image) {
        final int mine = ++request;
        if (image == null) {
            setImageDrawable(null);
            return;
        }
        final Context context = getContext();
        final Handler main = new Handler(Looper.getMainLooper());
        // Each request starts its own thread and nothing is cached, while the loopj library runs a
        // fixed thread pool and caches web images in memory and on disk.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = image.getBitmap(context);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mine == request && bitmap != null) setImageBitmap(bitmap);
                    }
                });
            }
        }, "SmartImageView").start();
    }
}
