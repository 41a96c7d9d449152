/*
 * Launches Dashboard under Robolectric and prints its title and each grid entry's title to
 * standard output; it asserts nothing.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of a start: Robolectric launches the app's launcher, and this prints what it
 * shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        System.out.println("== " + dashboard.getTitle());
        RecyclerView grid = (RecyclerView) dashboard.findViewById(R.id.dashboard_grid);
        // The adapter is read as a BaseAdapter: getCount gives the number of entries, and getView
        // with no view to reuse creates and binds a fresh one for each.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("* " + ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.entry_title)).getText());
        }
    }
}
