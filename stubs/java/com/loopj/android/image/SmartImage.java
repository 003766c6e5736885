// Stands in for the SmartImage of the loopj smart-image-view library: something that makes a bitmap.
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
    Bitmap getBitmap(Context context);
}
