package android.support.v4.view;

import android.view.MenuItem;
import android.view.View;

/** Stand-in for the support library's MenuItemCompat: hands on to the framework's MenuItem. */
public class MenuItemCompat {
    public static MenuItem setActionView(MenuItem item, int layoutResId) {
        return item.setActionView(layoutResId);
    }

    public static MenuItem setActionView(MenuItem item, View view) {
        return item.setActionView(view);
    }
}
