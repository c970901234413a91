/*
 * Starts the app in Robolectric through the package's launcher intent, prints the screen title and
 * the first photo's title, then draws the window's decor view into a bitmap and saves it as a PNG.
 * NATIVE graphics mode is what lets the draw produce real pixels.
 */
package com.ixlerel.dev908763.app1261837;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as a device's launcher does, prints what it shows and writes
 * target/screen.png. Run by the README's start command; the plain test run skips it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryLauncher {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launcher entry, so the test follows whatever activity the
        // manifest names.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, resume and makes the activity visible, so the decor view has
        // its size.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("Screen: " + activity.getTitle());
        System.out.println("Photo: " + ((TextView) activity.findViewById(R.id.title)).getText());
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
