/* Stand-in for the ad network, which is not rebuilt: it shows no ad and hides the ad area. */
package com.ixlerel.dev908763.app1261837;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

final class AdLoader {
    private AdLoader() {
    }

    static void loadAd(Activity activity, LinearLayout layout, Constants.AdPlacement placement) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }
}
