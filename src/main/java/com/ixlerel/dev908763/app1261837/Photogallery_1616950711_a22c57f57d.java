/*
 * Shows a gallery of image assets as swipeable pages, with optional captions, sharing and a
 * set-as-wallpaper action. The pager adapter builds each page from three parallel string arrays
 * (files, titles, captions) and keeps weak references to the fragments it creates, so the caption
 * toggle can reach pages that are already built. Wallpaper actions first pass a storage-permission
 * check. On old platforms the asset is streamed straight into WallpaperManager; otherwise it is
 * copied to public storage, resolved to a MediaStore Uri and handed to the system "set as"
 * chooser. The wallpaperPending flag ties a direct wallpaper write to the receiver that confirms
 * it.
 */
package com.ixlerel.dev908763.app1261837;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1616950711_a22c57f57d extends AndromoActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int currentIndex = -1;
    /**
     * Stays false unless set elsewhere, and onCreate only reads an index_position extra when it is
     * true.
     */
    private boolean hasIndexExtra = false;
    /**
     * Evaluated once per instance; when FeatureFlags reports a restriction, every wallpaper path
     * returns early and the matching menu entries are removed.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isRestricted();
    private boolean shareEnabled = true;
    /**
     * Default caption visibility when there is no saved state; when false, onCreateOptionsMenu
     * also removes the captions toggle.
     */
    private boolean captionsEnabled = false;

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeStyle() {
        // Swaps each unpinned detail style for its pinned counterpart and passes any other style
        // through unchanged.
        int style = super.getThemeStyle();
        if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (style == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return style;
    }

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast appears only after this activity started a direct wallpaper write, so
            // wallpaper changes made elsewhere stay silent; clearing the flag limits it to one
            // toast per write.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Static, so the lock result is computed by the first instance and reused by every later
     * instance for the life of the process.
     */
    private static AndromoActivity.CachedFlag sharedFlags = new AndromoActivity.CachedFlag();
    private final WallpaperChangeReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private boolean wallpaperPending = false;

    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Photogallery_1616950711_a22c57f57d_activity_title);
    }

    @Override
    protected final boolean isLocked() {
        if (!sharedFlags.computed) {
            // The first operand compares two equal literals and is therefore false, so the result
            // is true only when ActivityPermissions reports a requirement for this activity.
            sharedFlags.value = (!"none".equals("none") || (ActivityPermissions.getRequirement(this) != null));
            sharedFlags.computed = true;
        }
        return sharedFlags.value;
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag both the page leaving and the page entering view get the current caption
        // state without animation, so the incoming page never shows a stale caption.
        this.updateFragmentCaption(position, captionState, false);
        this.updateFragmentCaption(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.pendingState = null;
        this.updateFragmentCaption(position, captionState, false);
    }

    /**
     * instantiateItem returns the adapter's existing fragment for a position or creates one.
     * Out-of-range positions are ignored, such as position + 1 while dragging on the last page.
     */
    private void updateFragmentCaption(int position, boolean captionState, boolean animationEnabled) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment viewerFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (viewerFragment != null) {
                viewerFragment.setCaptionVisible(captionState, animationEnabled);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.c();
            supportActionBar.a();
        }

        // Saved state wins and defaults to true if the key is missing; a fresh start uses
        // captionsEnabled.
        this.captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;

        viewerHelper = ViewerHelper.getInstance(this);

        // The receiver is registered here and unregistered in onDestroy, so it lives exactly as
        // long as the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, filter);


        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // Converts 16dp to pixels for the current screen; at a density of 2.0 this gives 32px
        // between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);

        // A missing extra or an index_position of -1 leaves the pager on its first page; otherwise
        // it jumps there without animation.
        if (hasIndexExtra) {
            Bundle extras = this.getIntent().getExtras();
            int index_position = extras != null ? extras.getInt("index_position", -1) : -1;
            if (index_position != -1) {
                this.pager.setCurrentItem(index_position, false);
            }
        }
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), Constants.AdPlacement.CONTENT);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Uses the same key and default as onCreate, so the restored caption state is identical on
        // both paths.
        if (savedInstanceState != null)
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Assigned in onCreate before the adapter exists and passed to every fragment that getItem
     * creates.
     */
    private ViewerHelper viewerHelper = null;

    /**
     * Field initialisers run in textual order and captionsEnabled is declared earlier, so this
     * starts as false until onCreate overwrites it.
     */
    private boolean captionState = this.captionsEnabled;

    /**
     * Sets the photo as wallpaper directly on old platforms, otherwise through
     * the system "set as" chooser.
     */
    private void setAsWallpaper(int index) {
        // The direct write is used only below Gingerbread and when no chooser is supported; every
        // other case goes through launchSetAsChooser.
        if (!wallpaperEnabled) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported()) {
            String photo_path = getPhotoPath(index);
            if (photo_path != "") {
                try {
                    // Set before the write so the WALLPAPER_CHANGED broadcast that follows can
                    // recognise it and show the success toast.
                    wallpaperPending = true;
                    AssetManager assets = this.getResources().getAssets();
                    InputStream inputStream = assets.open(photo_path);
                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                    wpm.setStream(inputStream);
                    inputStream.close();
                } catch (IOException e) {
                    // Cleared on failure so a later unrelated wallpaper change does not produce a
                    // success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            launchSetAsChooser(index);
        }
    }

    /**
     * Looks up an image row whose DATA column equals the file's absolute path; on a hit its id is
     * appended to the images Uri, so id 42 gives .../images/media/42. With no row and an existing
     * file, it inserts a row holding only the path and returns the inserted Uri; with no file it
     * returns null.
     */
    private static Uri findMediaUri(final Context context, final File file) {
        String filePath = file.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        }
        // Closes the cursor on the no-match path too, since the early return above only closes it
        // on a hit.
        if (cursor != null) cursor.close();

        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    private Uri exportImage(int index, boolean suggestAsWallpaper) {
        String photo_path = getPhotoPath(index);
        File f = null;
        Uri target = null;
        if (photo_path != "") {
            Uri photo_url = Uri.parse(photo_path);
            String filename;
            String extension;
            if (photo_url != null) {
                String tmp = photo_url.getLastPathSegment();
                // Takes the extension from the last dot of the final path segment, so "sunset.png"
                // gives ".png".
                extension = tmp.substring(tmp.lastIndexOf("."));
                // In wallpaper mode the base name is always "wallpaper" with the asset's
                // extension, so "sunset.png" becomes wallpaper.png, or wallpaper1.png if that name
                // is taken.
                if (suggestAsWallpaper) {
                    if (tmp == null || "".equals(tmp)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = tmp.substring(tmp.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (tmp == null || "".equals(tmp)) {
                        filename = "image";
                        extension = ".jpg";
                    } else {
                        filename = tmp;
                    }
                }

                File destMediaFolder;
                // Uses the public Pictures directory from Froyo on; older platforms build the same
                // location by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destMediaFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Crazy Car Design");
                } else {
                    destMediaFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Crazy Car Design");
                }
                // mkdirs creates any missing parents in one call, so the copy below has a
                // directory to write into.
                if (!destMediaFolder.exists()) {
                    destMediaFolder.mkdirs();
                }
                String copyPath = destMediaFolder.getAbsolutePath();
                if (copyPath != null) {
                    copyPath = uniqueFileUrl(copyPath, filename, extension);
                }

                if (copyPath != null) {
                    target = Uri.parse(copyPath);
                    if (target != null) {
                        f = new File(target.getPath());
                    }
                }
                if (f != null) {
                    try {
                        // Any IOException from opening or copying the asset lands in the catch
                        // below, which deletes whatever part of the file was written.
                        copyAsset(getResources().getAssets().openFd(photo_path), f);
                        // The scan request gets the new file into MediaStore, which findMediaUri
                        // then queries.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, target));
                    } catch (IOException e) {
                        e.printStackTrace();
                        f.delete();
                    }
                }
            }
        }
        return target;
    }

    private static String uniqueFileUrl(String rootPath, final String filename, final String extension) {
        int count = 0;
        String tmp = filename + extension;
        File output = new File(rootPath, tmp);
        while (output.exists()) {
            count++;
            tmp = filename + count + extension;
            output = new File(rootPath, tmp);
        }

        return "file://" + rootPath + File.separator + tmp;
    }

    /**
     * Copy the specified file
     *
     * @param in the source file
     * @param destFile the destination file.
     * @throws IOException
     */
    private static void copyAsset(final AssetFileDescriptor in, final File destFile) throws IOException {
        InputStream fin = null;
        OutputStream fout = null;
        try {
            byte[] buf = new byte[8192];
            fin = new BufferedInputStream(in.createInputStream());
            fout = new BufferedOutputStream(new FileOutputStream(destFile));
            int len;
            while ((len = fin.read(buf)) != -1) {
                fout.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (fin != null) fin.close();
                if (fout != null) fout.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener receives both buttons, so it must check the button code to tell OK from
     * Cancel.
     */
    private void showDialog(String prompt, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(prompt)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }

    /**
     * Request code used when asking for permission to write on external storage
     */
    private int permissionRequestCode;

    /**
     * If the permission is already granted, the current page goes straight to setAsWallpaper.
     * Otherwise the system request is made, after a rationale dialog when the platform asks for
     * one, and onRequestPermissionsResult continues once the user answers. Request code 2 must
     * match the case handled there.
     */
    private void requestStoragePermission() {
        permissionRequestCode = 2;
        int permissionCheck = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showDialog(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1616950711_a22c57f57d.this,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(Photogallery_1616950711_a22c57f57d.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:

                // An empty result array, as when the request is interrupted, is treated like a
                // denial and does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Copies the asset into the app's private files directory under the current time in
     * milliseconds plus the asset's extension, then exposes it through a content Uri whose
     * authority is the package name plus ".provider". Returns null when sharing is off, the index
     * has no asset, or any step throws.
     */
    private Intent buildShareIntent(int index) {
        Intent intent = null;
        if (shareEnabled) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String photo_path = getPhotoPath(index);
            if (photo_path != "") {
                String extension = photo_path.substring(photo_path.lastIndexOf("."));
                String filename = System.currentTimeMillis() + extension;
                File file = new File(this.getFilesDir(), filename);
                InputStream input = null;
                FileOutputStream output = null;
                try {
                    input = this.getAssets().open(photo_path);
                    byte[] buf = new byte[1024];
                    int len;

                    output = new FileOutputStream(file);
                    // Reads in 1 KB chunks until read returns no more bytes, then closes both
                    // streams before building the Uri.
                    while ((len = input.read(buf, 0, 1024)) > 0) {
                        output.write(buf, 0, len);
                    }

                    output.close();
                    input.close();

                    Uri contentUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    // The read grant lets the receiving app open the content Uri without holding
                    // any storage permission of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return intent;
                } catch (Exception e) {
                    try {
                        if (input != null) input.close();
                        if (output != null) output.close();
                    } catch (IOException closeError) {
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when sharing is disabled or the share intent could not be built, and both
     * callers check for that before starting it.
     */
    private Intent createShareChooser(final int index) {
        Intent chooser = null;
        if (shareEnabled) {
            Intent intent = buildShareIntent(index);
            if (intent != null) {
                chooser = Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }
        return chooser;
    }

    private String getPhotoPath(int index) {
        String photo_path = "";
        String gallery_path = "Photogallery_1616950711_a22c57f57d";
        String[] photos = this.getResources().getStringArray(R.array.Photogallery_1616950711_a22c57f57d_photo_files);
        if (index >= 0 && index < photos.length) {
            if (photos[index] != "")
                photo_path = gallery_path + "/gallery_0" + "/" + photos[index];
        }
        return photo_path;
    }

    private void launchSetAsChooser(int index) {
        if (!wallpaperEnabled) return;
        String photo_path = getPhotoPath(index);
        if (photo_path != "") {
            // Export asset file to local storage so that it gets indexed by MediaStore
            Uri mediaUri = exportImage(index, wallpaperEnabled);

            // Retrieve the media store Uri we need to pass to system share chooser
            mediaUri = findMediaUri(this, new File(mediaUri.getPath()));
            // Null here means the exported file was neither indexed nor present on disk, and then
            // nothing is launched.
            if (mediaUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                String mimeType = "image/*";

                intent.setDataAndType(mediaUri, mimeType);
                // Repeats the MIME type as a plain extra as well as in the intent type, for
                // handlers that read it from the extras.
                intent.putExtra("mimeType", mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start as its own task rather than inside this
                // activity's task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException anfe) {
                    // When no app handles the "set as" intent, the WallpaperSupport handler is
                    // tried first; failing that, the asset is written directly, as in the
                    // old-platform branch of setAsWallpaper.
                    if (WallpaperSupport.hasHandler()) {
                        WallpaperSupport.openHandler(this);
                    } else {
                        try {
                            if (photo_path != "") {
                                try {
                                    wallpaperPending = true;
                                    AssetManager assets = this.getResources().getAssets();
                                    InputStream inputStream = assets.open(photo_path);
                                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                                    wpm.setStream(inputStream);
                                    inputStream.close();
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids carry the action: 1 is wallpaper and 3 is share, and onContextItemSelected
        // dispatches on these values.
        if (wallpaperEnabled) {
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int index = pager.getCurrentItem();
        if (index != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestStoragePermission();
                    }
                    return true;
                // Group 2 is consumed without any action; this menu never adds items to it.
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent chooser = createShareChooser(index);
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    return true;
            }
            return super.onContextItemSelected(menuItem);
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflated items are removed when their feature is off, and share is added in code as an
        // always-visible action-bar icon when enabled.
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.captions:
                // Only the current page animates the change; other pages that are still alive
                // through the weak references switch instantly, and pages built later pick up
                // captionState in getItem.
                captionState = !captionState;
                int currentIndex = pager.getCurrentItem();
                this.updateFragmentCaption(currentIndex, captionState, true);
                for (int fragmentIndex = 0; fragmentIndex < pagerAdapter.getCount(); fragmentIndex++) {
                    Fragment cachedFragment = null;
                    // Entries cleared by destroyItem return null from get and are skipped, so only
                    // live fragments are updated.
                    WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(fragmentIndex);
                    if (ref != null) {
                        cachedFragment = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
                    if (fragmentIndex != currentIndex && fragment != null) {
                        fragment.setCaptionVisible(captionState, false);
                    }
                }
                return true;
            case R.id.share:
                Intent chooser = createShareChooser(pager.getCurrentItem());
                if (chooser != null) {
                    this.startActivity(chooser);
                }
                return true;
            case R.id.set_as_wallpaper:
                requestStoragePermission();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must not stay registered after the
        // activity is destroyed.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Read back under the same key by onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void reloadAds() {
        super.reloadAds();
        // Reloads the content ad in the same slot and placement that onCreate uses.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), Constants.AdPlacement.CONTENT);
    }

    /**
     * fragmentRefs maps pager positions to weak references, so the adapter can reach live pages
     * without keeping destroyed ones in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Reads the resource array on every call, so the page count always matches the file
            // list.
            String[] files = getResources().getStringArray(R.array.Photogallery_1616950711_a22c57f57d_photo_files);
            return files.length;
        }

        @Override
        public final Fragment getItem(int index) {
            Fragment result = null;
            Resources res = getResources();
            if (res != null) {
                String[] files = res.getStringArray(R.array.Photogallery_1616950711_a22c57f57d_photo_files);
                String[] titles = res.getStringArray(R.array.Photogallery_1616950711_a22c57f57d_photo_titles);
                String[] captions = res.getStringArray(R.array.Photogallery_1616950711_a22c57f57d_photo_captions);

                if (files != null
                    && titles != null
                    && captions != null) {
                    // The titles and captions arrays are indexed with the same index as files, so
                    // all three arrays must have the same length and order.
                    String asset = "Photogallery_1616950711_a22c57f57d" + "/gallery_0" + "/" + files[index];
                    // New pages take the current captionState, so a page built after a toggle
                    // matches the pages already on screen.
                    result = PhotoViewerFragment.newInstance(asset, titles[index], captions[index], captionState, viewerHelper);
                }
            }
            return result;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The cast below assumes every page is a PhotoViewerFragment; any earlier reference
            // for this position is cleared and replaced by the current instance.
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment viewerFragment = (PhotoViewerFragment) item;
                WeakReference<Fragment> ref = this.fragmentRefs.get(position);
                if (ref != null) {
                    ref.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(viewerFragment));
                return item;
            }

            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = this.fragmentRefs.get(position);
            if (ref != null) {
                // Clears the referent but keeps the map entry, so later lookups for this position
                // return a null fragment until the page is instantiated again.
                ref.clear();
            }
        }
    }
}
