/* Stand-in for the support library's FragmentStatePagerAdapter: one fragment a page, added to the pager. */
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter {
    private final android.app.FragmentManager manager;

    public FragmentStatePagerAdapter(FragmentManager fm) {
        manager = fm.manager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /** The fragment already added for the position, a restored one included, or getItem's added now. */
    public Object instantiateItem(ViewGroup container, int position) {
        String tag = "page:" + position;
        android.app.Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            manager.beginTransaction().add(container.getId(), fragment, tag).commit();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Saves no fragment state, unlike the library's adapter, which restores it.
        manager.beginTransaction().remove((android.app.Fragment) object).commit();
        manager.executePendingTransactions();
    }
}
