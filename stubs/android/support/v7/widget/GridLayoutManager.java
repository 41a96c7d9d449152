package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's GridLayoutManager: its spans are the GridView's columns. */
public class GridLayoutManager extends RecyclerView.LayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        setSpanCount(spanCount);
    }

    /**
     * No check here; the support library throws for a count below 1.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        if (recyclerView != null) {
            recyclerView.setNumColumns(spanCount);
        }
    }
}
