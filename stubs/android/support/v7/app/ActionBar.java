/* Stand-in for the support library's ActionBar; the calls leave the bar as the theme sets it. */
package android.support.v7.app;

public class ActionBar {
    public void c() {
    }

    public void a() {
    }
}
