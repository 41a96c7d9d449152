package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NestedScrollWebView extends WebView implements NestedScrollingChild
{
    public static final String TAG = NestedScrollWebView.class
            .getSimpleName();

    /**
     * These output arrays are reused on every dispatch. Index 1 holds the vertical value.
     */
    private final int[] scrollOffset = new int[2];
    private final int[] scrollConsumed = new int[2];
    private NestedScrollingChildHelper nestedHelper;
    /**
     * Sum of window shifts caused by parent scrolling during the current gesture. It is added to
     * every event, so the WebView sees coordinates relative to where the gesture started.
     */
    private int totalScrollOffset;
    private int lastTouchY;

    public NestedScrollWebView(Context context)
    {
        super(context);
        initNestedHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initNestedHelper();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initNestedHelper();
    }

    private void initNestedHelper()
    {
        nestedHelper = new NestedScrollingChildHelper(this);
        // Enabled at construction so the first gesture can already dispatch to a nested-scrolling
        // parent.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed)
    {
        return nestedHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY)
    {
        return nestedHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow)
    {
        return nestedHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
    {
        return nestedHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent()
    {
        return nestedHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled()
    {
        return nestedHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean result = false;
        // Make a copy of the MotionEvent.
        MotionEvent event = MotionEvent.obtain(ev);
        // Masked action, without the pointer index.
        final int action = MotionEventCompat.getActionMasked(ev);
        // The offset is reset before it is applied, so a new gesture starts without any shift.
        if (action == MotionEvent.ACTION_DOWN)
        {
            totalScrollOffset = 0;
        }

        // Add the current scroll offset to the location of the touch event.
        // This makes the coordinates returned relative to the original position
        // of the WebView.
        final int y = (int) ev.getY();
        // y is read before this shift, so touch deltas use the raw finger position. Both ev and
        // the copy, which is the event sent on ACTION_MOVE, are shifted here.
        ev.offsetLocation(0, totalScrollOffset);
        event.offsetLocation(0, totalScrollOffset);
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Record values from the event.
                lastTouchY = y;
                // Start a nested scroll, with SCROLL_AXIS_VERTICAL from API21.
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                // Let the superclass handle it natively.
                result = super.onTouchEvent(ev);
                break;
            }

            case MotionEvent.ACTION_MOVE:
            {
                // Record values from the event.
                int deltaY = lastTouchY - y;

                // Dispatch scroll events to parents.
                // Give parent elements a chance to deal with the events first.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset))
                {
                    // Parent elements want a chance to scroll before we get these
                    // events.
                    deltaY -= scrollConsumed[1];
                    // Save the distance we just scrolled to later correct the
                    // scroll position.  We have no way to tell if the page
                    // actually scrolled.
                    event.offsetLocation(0, scrollOffset[1]);
                    totalScrollOffset += scrollOffset[1];
                }

                // Save the current scroll position.
                final int scrollY = getScrollY();

                // Save the last touch position after adjusting for what the
                // parents scroll.
                lastTouchY = y - scrollOffset[1];

                // The new scroll position cannot go above the top.
                final int newScrollY = Math.max(0, (scrollY + deltaY));
                // deltaY keeps only the part that would scroll above the top, which is then
                // offered to parents. Example: scrollY 10 and deltaY -30 give newScrollY 0, and
                // deltaY becomes -30 - (0 - 10) = -20.
                deltaY -= newScrollY - scrollY;

                // Let the parents consume the remaining scroll.
                if (dispatchNestedScroll(0, newScrollY - scrollY,
                        0, deltaY, scrollOffset))
                {
                    // Remember the movement that parents performed, they may have
                    // performed more or less than we originally allowed.  Save
                    // adjustments for later accounting of the correction of
                    // offset of the return event back to the WebView.
                    lastTouchY -= scrollOffset[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    totalScrollOffset += scrollOffset[1];
                }

                // Send the modified event to the WebView.
                result = super.onTouchEvent(event);
                break;
            }

            // A second pointer or the end of the gesture stops the nested scroll. These actions
            // pass the shifted ev, not the copy.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                stopNestedScroll();
                result = super.onTouchEvent(ev);
                break;
            }
        }
        // Recycle the locally-made event.
        event.recycle();
        return result;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled)
    {
        nestedHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes)
    {
        return nestedHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll()
    {
        nestedHelper.stopNestedScroll();
    }
}
