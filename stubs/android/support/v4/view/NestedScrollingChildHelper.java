package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

/**
 * Stand-in for the support library's NestedScrollingChildHelper: it dispatches to the nearest
 * nested-scrolling parent through the framework's ViewParent calls.
 */
public class NestedScrollingChildHelper {
    private final View view;
    private ViewParent scrollingParent;
    private boolean enabled;

    public NestedScrollingChildHelper(View view) {
        this.view = view;
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        if (this.enabled) {
            stopNestedScroll();
        }
        this.enabled = enabled;
    }

    public boolean isNestedScrollingEnabled() {
        return enabled;
    }

    public boolean hasNestedScrollingParent() {
        return scrollingParent != null;
    }

    public boolean startNestedScroll(int axes) {
        if (hasNestedScrollingParent()) {
            return true;
        }
        View child = view;
        for (ViewParent parent = view.getParent(); enabled && parent != null; parent = parent.getParent()) {
            if (parent.onStartNestedScroll(child, view, axes)) {
                parent.onNestedScrollAccepted(child, view, axes);
                scrollingParent = parent;
                return true;
            }
            if (parent instanceof View) {
                child = (View) parent;
            }
        }
        return false;
    }

    public void stopNestedScroll() {
        if (scrollingParent != null) {
            scrollingParent.onStopNestedScroll(view);
            scrollingParent = null;
        }
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        // When all four deltas are 0, this leaves offsetInWindow as it was; the support library
        // sets it to 0, 0.
        if (!enabled || scrollingParent == null || (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0)) {
            return false;
        }
        int[] start = windowLocation();
        scrollingParent.onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        moved(start, offsetInWindow);
        return true;
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        if (!enabled || scrollingParent == null || (dx == 0 && dy == 0)) {
            return false;
        }
        int[] start = windowLocation();
        // A null consumed array throws here, where the support library uses a scratch array; the
        // support library also zeroes offsetInWindow when dx and dy are 0.
        consumed[0] = 0;
        consumed[1] = 0;
        scrollingParent.onNestedPreScroll(view, dx, dy, consumed);
        moved(start, offsetInWindow);
        return consumed[0] != 0 || consumed[1] != 0;
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return enabled && scrollingParent != null && scrollingParent.onNestedFling(view, velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return enabled && scrollingParent != null && scrollingParent.onNestedPreFling(view, velocityX, velocityY);
    }

    private int[] windowLocation() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    /** How far the parent's scroll moved the view in its window. */
    private void moved(int[] start, int[] offsetInWindow) {
        if (offsetInWindow != null) {
            int[] end = windowLocation();
            offsetInWindow[0] = end[0] - start[0];
            offsetInWindow[1] = end[1] - start[1];
        }
    }
}
