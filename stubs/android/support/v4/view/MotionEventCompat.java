package android.support.v4.view;

import android.view.MotionEvent;

/** Stand-in for the support library's MotionEventCompat, in shrunk form: a() is getActionMasked. */
public class MotionEventCompat {
    public static int a(MotionEvent event) {
        return event.getActionMasked();
    }
}
