package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout manager that, once attached, may raise the span count so each column's width comes
 * near the screen width divided by the requested count.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
  protected int spanCount;
  protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

  public ColumnGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
  }

  /**
   * Returns spanCount unchanged when detached, not yet measured, or when ThemeUtils says not to
   * adjust. spanCount must be positive because it is a divisor.
   */
  protected final int calculateSpanCount(int spanCount) {
    RecyclerView recyclerView = this.recyclerViewRef.get();
    int numSpans = spanCount;
    if (recyclerView != null)
    {
      if (recyclerView.getWidth() == 0)
      {
        // Not measured yet; recalculate once layout has happened
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
      } else {
        Context context = recyclerView.getContext();
        if (ThemeUtils.shouldAdjustColumns(context))
        {
          int width = recyclerView.getWidth();
          // Example: screen 1080, spanCount 2, target 540. For width 2000: 3 spans give 666 (diff
          // 126), 4 give 500 (diff 40), 5 give 400 (diff 140, which is worse than the last), so
          // the loop stops and returns 4.
          int targetColumnWidth = ThemeUtils.getScreenWidth(context) / spanCount;
          int lastDiff = Integer.MAX_VALUE;
          int lastBestDiff = Integer.MAX_VALUE;
          // Try up to 9 extra columns, picking the count whose column width is closest to the target
          for (int offset = 0; offset < 9; offset++)
          {
            // The result stays between spanCount and spanCount + 8. The loop exits as soon as the
            // diff grows again.
            int diff = Math.abs(width / (spanCount + offset) - targetColumnWidth);
            if (diff < lastBestDiff) {
              numSpans = spanCount + offset;
              lastBestDiff = diff;
            } else if (diff > lastDiff) {
              break;
            }
            lastDiff = diff;
          }
        }
        else
          recyclerView.getWidth();
      }
    }
    return numSpans;
  }

  @Override
  public void onAttachedToWindow(RecyclerView view)
  {
    super.onAttachedToWindow(view);
    // A weak reference keeps the manager from holding the view alive.
    this.recyclerViewRef = new WeakReference<>(view);
    // Starts from the requested span count; super keeps the adjusted one from replacing it, so a
    // re-attach gives the same count.
    super.setSpanCount(calculateSpanCount(this.spanCount));
  }

  @Override
  public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
  {
    super.onDetachedFromWindow(view, recycler);
    // After detach, calculateSpanCount returns its input untouched.
    this.recyclerViewRef = new WeakReference<>(null);
  }

  @Override
  public void setSpanCount(int spanCount)
  {
    super.setSpanCount(spanCount);
    // Keeps the requested count that calculateSpanCount starts from.
    this.spanCount = spanCount;
  }

  protected final class SpanCountLayoutListener
          implements ViewTreeObserver.OnGlobalLayoutListener
  {
    private RecyclerView recyclerView;

    public SpanCountLayoutListener(RecyclerView recyclerView)
    {
      this.recyclerView = recyclerView;
    }

    @Override
    public final void onGlobalLayout()
    {
      RecyclerView view = this.recyclerView;
     // Remove the listener first so it runs once per registration. API levels below 16 only have
     // the older method name.
     if (Build.VERSION.SDK_INT < 16)
       view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
     else
       view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
     ColumnGridLayoutManager.super.setSpanCount(ColumnGridLayoutManager.this.calculateSpanCount(ColumnGridLayoutManager.this.spanCount));
    }
  }
}
