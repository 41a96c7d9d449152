/*
 * Picks and looks up names in the default_titles string array. The random index from
 * getDefaultType is meant to be passed back to getTitle.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Context;

import java.util.Random;

/** The names that a screen's share text calls the app by (R.array.default_titles). */
public class DefaultTitles {

    /** Picks one of the names; a screen keeps its pick across rotations. */
    public static int getDefaultType(Context context) {
        // Gives an index in 0..length-1; nextInt throws when the array is empty.
        return new Random().nextInt(context.getResources().getStringArray(R.array.default_titles).length);
    }

    public static String getTitle(Context context, int type) {
        // An index from getDefaultType stays in range as long as the array is unchanged; any other
        // int can throw ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.default_titles)[type];
    }
}
