package com.ixlerel.dev908763.app1261837;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** What the platform offers for setting a wallpaper beside the "set as" chooser. */
final class WallpaperSupport {
    private static Context context;

    private WallpaperSupport() {
    }

    static void init(Context c) {
        // Kept as the application context, so no activity is held; until init runs, hasHandler
        // reports false.
        context = c.getApplicationContext();
    }

    /** The "set as" chooser exists from API level 9 on. */
    static boolean isChooserSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** Whether the platform has its own wallpaper picker. */
    static boolean hasHandler() {
        // resolveActivity gives null when no installed activity takes the intent.
        return context != null && new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(context.getPackageManager()) != null;
    }

    static void openHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
