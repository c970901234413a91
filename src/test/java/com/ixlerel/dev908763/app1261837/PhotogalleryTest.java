/*
 * Robolectric tests that drive the gallery activity as a user would: they launch it, reach pages
 * through the pager adapter, click menu and context items, and inspect the intents, dialogs,
 * toasts, files and permission requests that follow. The page helpers go through the adapter,
 * which returns the fragment already added for an index or builds and adds it, so a test can read
 * a page that is off screen. The lock test changes a static cache and resets it afterwards so
 * other tests launch normally.
 */
package com.ixlerel.dev908763.app1261837;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PhotogalleryTest {
    /**
     * The Robolectric application, used for assets, the content resolver, permission grants and
     * the package manager shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static Photogallery_1616950711_a22c57f57d launch() {
        return Robolectric.buildActivity(Photogallery_1616950711_a22c57f57d.class).setup().get();
    }

    /**
     * Uses instantiateItem rather than the pager's children, so the page is returned if already
     * added under its "page:" tag, or created and added first.
     */
    private static View page(Photogallery_1616950711_a22c57f57d activity, int index) {
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, index)).getView();
    }

    private static int panel(Photogallery_1616950711_a22c57f57d activity, int index) {
        return page(activity, index).findViewById(R.id.caption_panel).getVisibility();
    }

    /**
     * The raw bytes of a gallery photo, to compare with what the app shares or saves.
     */
    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open("Photogallery_1616950711_a22c57f57d/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Dispatched to the pager itself so its onInterceptTouchEvent sees every event; the pager
     * reads only the action and x, so y is fixed at 100.
     */
    private static void touch(View view, int action, float x) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void opensOnFirstPhotoWithTitleAndMenu() {
        Photogallery_1616950711_a22c57f57d activity = launch();
        assertEquals("Photo Gallery", activity.getTitle().toString());
        assertEquals(0, activity.pager.getCurrentItem());
        View first = page(activity, 0);
        assertEquals("Red Square", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) first.findViewById(R.id.photo)).getDrawable()).getBitmap());
        assertEquals(View.GONE, panel(activity, 0));
        // The captions item is not in the options menu, so other tests select it with a
        // RoboMenuItem passed to onOptionsItemSelected.
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.share).getIcon());
    }

    @Test
    public void dragToTheLeftSettlesOnTheNextPage() {
        Photogallery_1616950711_a22c57f57d activity = launch();
        ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, 1)).setCaptionVisible(true, false);
        // Down at 280 records the start; the moves take the scroll to 0 + (280 - 60) = 220. On
        // release the pager rounds 220 / (width + 16): for a 320-pixel pager that is 220 / 336,
        // about 0.65, so page 1.
        touch(activity.pager, MotionEvent.ACTION_DOWN, 280);
        touch(activity.pager, MotionEvent.ACTION_MOVE, 240);
        touch(activity.pager, MotionEvent.ACTION_MOVE, 60);
        touch(activity.pager, MotionEvent.ACTION_UP, 60);
        assertEquals(1, activity.pager.getCurrentItem());
        // A settled page sits at one page width: the pager's width plus the 16-pixel page margin.
        assertEquals(activity.pager.getWidth() + 16, activity.pager.getScrollX());
        assertEquals("Green Circle", ((TextView) page(activity, 1).findViewById(R.id.title)).getText().toString());
        // The caption shown on page 1 before the drag is expected to be hidden again once the
        // pager settles there.
        assertEquals(View.GONE, panel(activity, 1));
    }

    @Test
    public void sharesTheCurrentPhotoThroughTheFileProvider() throws Exception {
        Photogallery_1616950711_a22c57f57d activity = launch();
        // Share acts on the current page, here the second photo.
        activity.pager.setCurrentItem(1, false);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.ixlerel.dev908763.app1261837.provider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            // The URI serves the same bytes as the asset, so sharing copies the photo into the
            // files dir that the provider serves.
            assertArrayEquals(asset("photo2.jpg"), in.readAllBytes());
        }
        // The provider answers a query with the display name and the size in bytes, in that order.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertTrue(cursor.getString(0).endsWith(".jpg"));
            assertEquals(asset("photo2.jpg").length, cursor.getLong(1));
        }
        File files = activity.getFilesDir();
        for (File copy : files.listFiles()) copy.delete();
        // Replacing the files dir with a plain file makes the copy fail; the click must still be
        // handled but start nothing.
        assertTrue(files.delete() && files.createNewFile());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setsTheCurrentPhotoAsWallpaperThroughTheSetAsChooser() throws Exception {
        // With the permission already granted, the save goes ahead without a request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photogallery_1616950711_a22c57f57d activity = launch();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        // Saved under a folder in the public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Crazy Car Design");
        assertArrayEquals(asset("photo1.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.ATTACH_DATA", attach.getAction());
        assertEquals("image/*", attach.getType());
        // The saved file is also inserted into MediaStore with its path, and the chooser's data is
        // that new MediaStore URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        assertEquals(new File(folder, "wallpaper.jpg").getAbsolutePath(),
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // A second save finds wallpaper.jpg taken and writes a numbered name instead of
        // overwriting it.
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
    }

    @Test
    public void asksForStoragePermissionBeforeSettingTheWallpaper() {
        // With a rationale due, the click shows an explanation dialog before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Photogallery_1616950711_a22c57f57d activity = launch();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // The negative button dismisses the dialog without requesting the permission.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // The positive button requests the storage permission with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity).clearNextStartedActivities();
        // -1 is PackageManager.PERMISSION_DENIED; neither a denial nor empty result arrays may
        // start anything.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // 0 is PERMISSION_GRANTED, which goes on to the set-as chooser.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void requestsStoragePermissionAtOnceWhenNoRationaleIsDue() {
        Photogallery_1616950711_a22c57f57d activity = launch();
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // No rationale is due, so the request is made at once and no dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withoutAChooserSetsTheWallpaperDirectlyAndToastsAfterTheBroadcast() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, Robolectric refuses intents that no registered activity
        // resolves, so the test runs with neither the set-as chooser nor a platform picker
        // available.
        shadowOf(app).checkActivities(true);
        Photogallery_1616950711_a22c57f57d activity = launch();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(activity.getMainLooper()).idle();
        // A wallpaper change that the app did not start shows no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        // The photo is given to WallpaperManager directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(0, ShadowToast.shownToastCount());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(activity.getMainLooper()).idle();
        // Two change broadcasts after one set give a single success toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        // Registering a platform picker makes the same menu item open it instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndLaterPages() {
        Photogallery_1616950711_a22c57f57d activity = launch();
        // The captions item is handled and turns captions on for every page built so far.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertEquals(View.VISIBLE, panel(activity, 0));
        assertNotNull(page(activity, 0).findViewById(R.id.caption_panel).getAnimation());
        assertEquals(View.VISIBLE, panel(activity, 1));
        // The current page fades its panel in; the neighbour page is switched without an
        // animation.
        assertNull(page(activity, 1).findViewById(R.id.caption_panel).getAnimation());
        activity.pager.setCurrentItem(2, false);
        // Page 2 is built only now, and starts with captions shown.
        assertEquals(View.VISIBLE, panel(activity, 2));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // Turning captions off again reaches the pages still built.
        assertEquals(View.GONE, panel(activity, 1));
    }

    @Test
    public void longPressOnThePhotoOpensTheContextMenu() {
        Photogallery_1616950711_a22c57f57d activity = launch();
        View photo = page(activity, 0).findViewById(R.id.photo);
        // The photo was registered for a context menu, so a long press opens it as a dialog.
        assertTrue(photo.performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
        assertEquals(2, menu.getListView().getAdapter().getCount());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menu.getListView().getAdapter().getItem(0).toString());
        // The second item starts a chooser.
        shadowOf(menu).clickOnItem(1);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        photo.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The first item goes to setting the wallpaper, which requests the storage permission
        // since none is granted here.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Photogallery_1616950711_a22c57f57d> controller =
                Robolectric.buildActivity(Photogallery_1616950711_a22c57f57d.class).setup();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        // Recreation rebuilds the fragments from their arguments, so the caption flag carries
        // over.
        Photogallery_1616950711_a22c57f57d activity = controller.recreate().get();
        assertEquals(View.VISIBLE, panel(activity, 0));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        activity = controller.recreate().get();
        // The pager holds the current page and one neighbour each side. With three photos, after
        // moving to page 2 page 0 is destroyed and page 2 added, leaving pages 1 and 2: still two
        // children.
        assertEquals(2, activity.pager.getChildCount());
        activity.pager.setCurrentItem(2, false);
        assertEquals(View.GONE, panel(activity, 2));
        assertEquals(2, activity.pager.getChildCount());
    }

    @Test
    public void publicCallsListClassesAndReloadAds() throws Exception {
        Photogallery_1616950711_a22c57f57d activity = launch();
        assertEquals(Photogallery_1616950711_a22c57f57d.class, Class.forName(activity.getActivityClasses()[0]));
        View ads = activity.findViewById(R.id.contentAdLayout);
        assertEquals(View.GONE, ads.getVisibility());
        ads.setVisibility(View.VISIBLE);
        activity.reloadAds();
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void aScreenWhoseEntryRequiresAPermissionIsLocked() throws Exception {
        Photogallery_1616950711_a22c57f57d open = launch();
        assertNull(ActivityPermissions.getRequirement(open));
        assertFalse(open.isFinishing());

        ActivityInfo info = new ActivityInfo();
        info.packageName = app.getPackageName();
        info.name = Photogallery_1616950711_a22c57f57d.class.getName();
        info.permission = "com.ixlerel.dev908763.app1261837.permission.UNLOCK";
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
        // The activity caches its lock decision in a static CachedFlag, which must be marked not
        // computed so the next launch reads the new manifest entry.
        java.lang.reflect.Field cache = Photogallery_1616950711_a22c57f57d.class.getDeclaredField("sharedFlags");
        cache.setAccessible(true);
        AndromoActivity.CachedFlag flag = (AndromoActivity.CachedFlag) cache.get(null);
        flag.computed = false;
        try {
            Photogallery_1616950711_a22c57f57d locked = launch();
            assertEquals(info.permission, ActivityPermissions.getRequirement(locked));
            assertTrue(locked.isFinishing());
        } finally {
            // Reset again so later tests recompute the flag rather than inherit the locked result.
            flag.computed = false;
        }
    }
}
