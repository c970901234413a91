package com.ixlerel.dev908763.app1261837;

final class Constants {
    /**
     * Private, so the class is never instantiated.
     */
    private Constants() {
    }

    /** Where on a screen an ad is placed. */
    enum AdPlacement {
        CONTENT
    }
}
