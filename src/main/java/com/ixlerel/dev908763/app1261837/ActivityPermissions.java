package com.ixlerel.dev908763.app1261837;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Reads the permission that a screen's manifest entry requires. */
final class ActivityPermissions {
    private ActivityPermissions() {
    }

    /** The permission the activity's manifest entry declares, or null when it declares none. */
    static String getRequirement(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).permission;
        } catch (PackageManager.NameNotFoundException e) {
            // A component the package manager cannot find is reported like one that declares no
            // permission.
            return null;
        }
    }
}
