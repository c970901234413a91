package com.ixlerel.dev908763.app1261837;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the theme, content and title that a screen declares, and
 * finishes a locked screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /** A flag that is worked out once and then kept. */
    static class CachedFlag {
        boolean computed;
        boolean value;
    }

    protected abstract void setContentLayout();

    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    protected abstract String getActivityType();

    protected abstract String getActivityTitle();

    protected abstract boolean isLocked();

    public abstract String[] getActivityClasses();

    public void reloadAds() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate, which builds the window from it.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        WallpaperSupport.init(this);
        setContentLayout();
        setTitle(getActivityTitle());
        // A locked screen still builds its content and title; finish only ends it afterwards.
        if (isLocked()) {
            finish();
        }
    }
}
