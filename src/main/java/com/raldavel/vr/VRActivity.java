package com.raldavel.vr;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.loopj.android.image.SmartImageView;

/**
 * Stand-in for the 360/VR viewer, which cannot be rendered here: shows the imgUri image
 * full-screen as a plain picture.
 */
public class VRActivity extends Activity {

    /** Set by the caller before startActivity. */
    public static String imgUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SmartImageView image = new SmartImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (imgUri != null && imgUri.length() > 0)
            image.setImageUrl(imgUri);
        setContentView(image);
    }
}
