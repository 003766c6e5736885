// Stands in for SuperToasts' SuperActivityToast: shown as a plain android.widget.Toast with its
// text; the button, colours, frame and animations are not drawn.
package com.github.johnpersano.supertoasts.library;

import android.content.Context;
import android.widget.Toast;

public class SuperActivityToast {
    private final Context context;
    private CharSequence text = "";
    private int duration = 2000;

    private SuperActivityToast(Context context) { this.context = context; }

    public static SuperActivityToast create(Context context, Style style, int type) {
        return new SuperActivityToast(context);
    }

    public SuperActivityToast setText(CharSequence text) { this.text = text; return this; }
    public SuperActivityToast setDuration(int duration) { this.duration = duration; return this; }
    public SuperActivityToast setButtonText(String buttonText) { return this; }
    public SuperActivityToast setButtonIconResource(int iconResource) { return this; }
    public SuperActivityToast setButtonTextColor(int color) { return this; }
    public SuperActivityToast setProgressBarColor(int color) { return this; }
    public SuperActivityToast setFrame(int frame) { return this; }
    public SuperActivityToast setColor(int color) { return this; }
    public SuperActivityToast setAnimations(int animations) { return this; }

    public void show() {
        // Unlike SuperActivityToast, which shows for the set number of milliseconds, this stub
        // rounds the duration to Android's two toast lengths: 3500 or 10000 gives LENGTH_LONG, and
        // 2000 or less gives LENGTH_SHORT.
        Toast.makeText(context, text, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
