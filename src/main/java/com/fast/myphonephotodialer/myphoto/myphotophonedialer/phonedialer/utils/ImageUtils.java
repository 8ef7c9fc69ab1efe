/*
 * Static helpers for bitmaps and permissions. Theme previews are scaled to the width of one of two
 * grid columns. Background photos are scaled down until their longer side is 1280 px. Permission
 * requests are narrowed to the permissions not yet granted, and only an Activity can send them.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class ImageUtils {
    /**
     * Columns of the theme grid.
     */
    private static final int THEME_COLUMNS = 2;
    /**
     * The longer side of a background photo is kept at or below this.
     */
    private static final int MAX_BACKGROUND_SIDE = 1280;

    /**
     * Scales a theme preview to the width of one grid cell of the activity's screen; keepAspect
     * keeps its height in proportion, else the cell is square.
     */
    public static Bitmap transformBitmap(Bitmap bitmap, Activity activity, boolean keepAspect) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For example, a 1080 px wide screen gives a 540 px cell; Math.max keeps it at least 1,
        // since createScaledBitmap rejects a size of 0.
        int width = Math.max(1, metrics.widthPixels / THEME_COLUMNS);
        // For example, a 300×600 preview at width 540 gets 540*600/300 = 1080 high; multiplying
        // before dividing keeps integer division from losing the ratio.
        int height = keepAspect ? Math.max(1, width * bitmap.getHeight() / bitmap.getWidth()) : width;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap loadBitmap(String path) {
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Scales a picked photo down so that its longer side is at most 1280 px.
     */
    public static Bitmap processBitmap(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_BACKGROUND_SIDE) {
            // The same object is returned, not a copy, when no scaling is needed.
            return bitmap;
        }
        // For example, 4000×3000 gives scale 0.32 and a result of 1280×960.
        float scale = (float) MAX_BACKGROUND_SIDE / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }

    /**
     * Asks for the permissions not granted yet, if any.
     */
    public static void askPermissions(Activity activity, String[] permissions, int requestCode) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, nothing is requested, so no permission-result
        // callback follows.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Only an activity can ask; from another context this does nothing.
     */
    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        if (context instanceof Activity) {
            askPermissions((Activity) context, permissions, requestCode);
        }
    }
}
