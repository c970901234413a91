/*
 * Stand-in for the support library's ViewPager: it keeps the current page and its neighbours, lays
 * them side by side, and moves them with a horizontal drag.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ViewPager extends ViewGroup {
    public interface OnPageChangeListener {
        /** The pages scrolled: the left page and how far the next one has come in. */
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        /** 1 dragging, 0 idle. */
        void onPageScrollStateChanged(int state);
    }

    private final Map<Integer, Object> items = new HashMap<Integer, Object>();
    private final int touchSlop;
    private FragmentStatePagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    private int pageMargin;
    private boolean dragging;
    private float downX;
    private int downScroll;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(FragmentStatePagerAdapter adapter) {
        this.adapter = adapter;
        populate();
    }

    public void setPageMargin(int margin) {
        pageMargin = margin;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    /**
     * smoothScroll is ignored and the jump is immediate, unlike the support library's ViewPager,
     * which animates to the page when it is true.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        scrollTo(item * pageWidth(), 0);
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
    }

    private int pageWidth() {
        return getWidth() + pageMargin;
    }

    /** Destroys the pages that are not the current one or its neighbours, and builds those missing. */
    private void populate() {
        for (Iterator<Map.Entry<Integer, Object>> it = items.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<Integer, Object> entry = it.next();
            if (Math.abs(entry.getKey() - current) > 1) {
                adapter.destroyItem(this, entry.getKey(), entry.getValue());
                it.remove();
            }
        }
        // The neighbour range is fixed at one page each side; the library's ViewPager lets
        // setOffscreenPageLimit widen it.
        for (int position = Math.max(0, current - 1); position <= Math.min(adapter.getCount() - 1, current + 1); position++) {
            if (!items.containsKey(position)) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (Map.Entry<Integer, Object> entry : items.entrySet()) {
            View view = ((android.app.Fragment) entry.getValue()).getView();
            if (view != null) {
                int left = entry.getKey() * pageWidth();
                view.layout(left, 0, left + getWidth(), getHeight());
            }
        }
        if (!dragging) {
            scrollTo(current * pageWidth(), 0);
        }
    }

    /** Sees every gesture's down event first, so the drag is measured from there. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downScroll = getScrollX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    dragging = true;
                    listener.onPageScrollStateChanged(1);
                }
                int x = Math.max(0, Math.min((adapter.getCount() - 1) * pageWidth(), downScroll + (int) (downX - ev.getX())));
                scrollTo(x, 0);
                int offsetPixels = x % pageWidth();
                listener.onPageScrolled(x / pageWidth(), offsetPixels / (float) pageWidth(), offsetPixels);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The release settles on the nearest page by scroll position alone and reports
                // idle at once; the library's ViewPager also weighs fling velocity and reports
                // settling (2) while it animates.
                setCurrentItem(Math.round(getScrollX() / (float) pageWidth()), true);
                listener.onPageScrollStateChanged(0);
                break;
        }
        return true;
    }
}
