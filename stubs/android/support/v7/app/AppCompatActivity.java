/* Stand-in for the support library's AppCompatActivity, over the framework Activity. */
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

/**
 * The library's class extends FragmentActivity instead.
 */
public class AppCompatActivity extends Activity {
    /** Null when the window has no action bar. */
    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar();
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
