package com.ixlerel.dev908763.app1261837;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The gallery's pager; the gallery clears its pending state once a page is settled. */
public class PhotoViewPager extends ViewPager {
    /**
     * Holds a saved state until the gallery settles a page and clears it.
     */
    Parcelable pendingState;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
