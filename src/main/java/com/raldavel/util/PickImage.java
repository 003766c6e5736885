/*
 * Runs as a short-lived activity that hands its result back through static fields rather than an
 * activity result. onCreate opens a chooser, onActivityResult decodes the returned image into a
 * Bitmap, bitMapToString shrinks and encodes it into imgString, and the activity then finishes.
 * The data map is only stored and returned for callers to share; the picking flow never reads it.
 */
package com.raldavel.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Lets the user pick an image from the gallery or take a photo, leaves it Base64-encoded in
 * imgString (Utils.stringToBitMap decodes it) and finishes. Cancelling leaves imgString as it was.
 */
public class PickImage extends Activity {

    private static final int PICK_REQUEST = 1;
    private static final int MAX_SIDE = 1024;

    /**
     * Static and shared, so each successful pick overwrites the last one, and a failed decode
     * leaves it unchanged.
     */
    public static String imgString = null;
    private static HashMap<Object, Object> data = null;

    public static String getImageString() {
        return imgString;
    }

    public static void setData(HashMap<Object, Object> map) {
        data = map;
    }

    public static Object getData() {
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the earlier chooser request is still pending, and its result arrives in
        // onActivityResult, so launching it again would open a second chooser.
        if (savedInstanceState != null)
            return;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        Intent chooser = Intent.createChooser(pick, "Select Picture");
        // Offers camera capture next to the gallery apps in the chooser.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { new Intent(MediaStore.ACTION_IMAGE_CAPTURE) });
        try {
            startActivityForResult(chooser, PICK_REQUEST);
        } catch (Exception e) {
            // If no app can handle the chooser, the activity closes at once and imgString stays as
            // it was.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == PICK_REQUEST && resultCode == RESULT_OK && result != null) {
            Bitmap bitmap = null;
            try {
                if (result.getData() != null) {
                    InputStream in = getContentResolver().openInputStream(result.getData());
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } else if (result.getExtras() != null) {
                    // the camera returns a thumbnail under "data" when no output uri is given
                    bitmap = (Bitmap) result.getExtras().get("data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null)
                imgString = bitMapToString(bitmap);
        }
        finish();
    }

    /**
     * JPEG, at most MAX_SIDE pixels on the longer side, Base64.DEFAULT as Utils.stringToBitMap expects.
     */
    static String bitMapToString(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            // Example: for 4000x3000, side is 4000 and the result is 1024x768 (3000*1024/4000),
            // with integer division rounding down.
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side,
                    bitmap.getHeight() * MAX_SIDE / side, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
