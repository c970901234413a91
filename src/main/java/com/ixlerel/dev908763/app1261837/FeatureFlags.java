package com.ixlerel.dev908763.app1261837;

/** The app's feature flags. */
final class FeatureFlags {
    /** Whether the app runs with restricted features; this app does not. */
    private static final boolean RESTRICTED = false;

    private FeatureFlags() {
    }

    /**
     * Always false, since RESTRICTED is a compile-time constant.
     */
    static boolean isRestricted() {
        return RESTRICTED;
    }
}
