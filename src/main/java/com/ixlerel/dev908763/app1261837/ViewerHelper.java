/*
 * Decodes gallery photos from the app's assets, scaled down by a power of two to about the screen
 * size. A single instance is shared through getInstance and holds only the application context.
 */
package com.ixlerel.dev908763.app1261837;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/** Decodes photo assets for the viewer, one instance per process. */
final class ViewerHelper {
    private static ViewerHelper instance;
    private final Context context;

    private ViewerHelper(Context context) {
        // The instance sits in a static field for the life of the process, so it keeps the
        // application context rather than the activity passed in.
        this.context = context.getApplicationContext();
    }

    static synchronized ViewerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ViewerHelper(context);
        }
        return instance;
    }

    /** Decodes the asset, sampled down so that it is no larger than the screen needs. */
    Bitmap loadBitmap(String asset) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getAssets().open(asset)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        options.inSampleSize = 1;
        // Doubles the sample size while both halved sides still reach the screen. For a 4000x4000
        // photo on a 1000x1000 screen: 2000 and 2000 pass, giving 2; 1000 and 1000 pass, giving 4;
        // 500 fails, so the decode is 1000x1000.
        while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
                && options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // The first stream was consumed by the bounds pass, so the asset is opened again.
        try (InputStream in = context.getAssets().open(asset)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
