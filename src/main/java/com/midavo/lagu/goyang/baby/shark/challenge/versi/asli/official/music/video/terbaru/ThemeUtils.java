/*
 * Static helpers that read screen facts and theme attributes from a Context. Colour lookups
 * resolve the attribute with references followed, then use the referenced colour resource when
 * there is one, or the attribute's inline value otherwise.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

public class ThemeUtils {

    /** Grids add columns on wide screens when the adjust_grid_columns setting says so. */
    public static boolean shouldAdjustColumns(Context context) {
        return context.getResources().getBoolean(R.bool.adjust_grid_columns);
    }

    /** The screen's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The colour that the theme's attribute names. */
    public static int resolveColor(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        return color(context, value);
    }

    /**
     * A resourceId of 0 means the value was inline, such as a literal colour in the theme, so data
     * holds the colour itself.
     */
    private static int color(Context context, TypedValue value) {
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }

    /** The resource that the theme's attribute names, 0 when it names none. */
    public static int resolveResourceId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        // References are not followed here, so data is the id the attribute points to rather than
        // its final value.
        return context.getTheme().resolveAttribute(attrId, value, false) ? value.data : 0;
    }

    /**
     * Lookups on the returned context use the given theme on top of the wrapped one.
     */
    public static Context themedContext(Context context, int themeResId) {
        return new ContextThemeWrapper(context, themeResId);
    }

    public static int getTextColor(Context context) {
        return resolveColor(context, android.R.attr.textColorPrimary);
    }

    public static int getSecondaryTextColor(Context context, int fallbackColor) {
        TypedValue value = new TypedValue();
        // Unlike resolveColor, an unresolved attribute returns fallbackColor instead of reading an
        // empty TypedValue.
        if (!context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, value, true)) {
            return fallbackColor;
        }
        return color(context, value);
    }
}
