/*
 * Opens the launcher grid and checks its column layout, the video entries and the store entry
 * under each store setting; its openEntry helper is shared with the other screen tests, which
 * reach their screens only through the grid. The store choice lives in the static
 * BrowserUtils.store, which a test sets before opening the entry and resetStore puts back
 * afterwards. withString lets a single entry's runIntent be tried with another string value
 * without touching the app's resources.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    /**
     * No trailing dot here; callers add it themselves, unlike Host.PKG.
     */
    static final String PKG = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetStore() {
        // The field is static and survives between tests, so without this reset a test that
        // switched stores would change the links every later test expects.
        BrowserUtils.store = BrowserUtils.Store.GOOGLE_PLAY;
    }

    /** Launches the app's launcher and clicks the entry with the given title, as the grid shows it. */
    static void openEntry(int title) {
        // A fresh launcher is built on every call, so each click comes from a newly bound grid.
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        RecyclerView grid = (RecyclerView) dashboard.findViewById(R.id.dashboard_grid);
        // Rows are built straight from the adapter rather than from laid-out children, so entries
        // off screen match too; the match is on the displayed title text.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View entry = grid.getAdapter().getView(i, null, grid);
            if (dashboard.getString(title).equals(((TextView) entry.findViewById(R.id.entry_title)).getText().toString())) {
                entry.performClick();
                return;
            }
        }
        fail("no launcher entry " + dashboard.getString(title));
    }

    private Uri nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Every launcher link here opens as a view intent; only its data is returned for
        // comparison.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    /** A context whose app resources give the value for the string id. */
    private Context withString(int id, String value) {
        Resources res = app.getResources();
        // Only getString for the one id changes; every other id and every other lookup method
        // still reaches the app's real resources.
        Resources changed = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public String getString(int resId) {
                return resId == id ? value : super.getString(resId);
            }
        };
        Context appContext = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return changed;
            }
        };
        // The change is seen only through getApplicationContext().getResources(); the returned
        // context's own getResources still gives the app's values.
        return new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return appContext;
            }
        };
    }

    /** A grid twice the screen's width takes four columns, and keeps them when attached again. */
    @Test
    public void aWideGridKeepsItsColumnsWhenAttachedAgain() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        RecyclerView grid = (RecyclerView) dashboard.findViewById(R.id.dashboard_grid);
        // Example: on a screen 480 pixels wide the grid is measured at exactly 960 pixels, keeping
        // its current height.
        int wide = View.MeasureSpec.makeMeasureSpec(2 * ThemeUtils.getScreenWidth(dashboard), View.MeasureSpec.EXACTLY);
        int high = View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY);
        ViewGroup parent = (ViewGroup) grid.getParent();
        for (int i = 0; i < 3; i++) {
            grid.measure(wide, high);
            grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
            // The first pass still shows two columns; after that first layout the grid holds four,
            // and removing and re-adding it to its parent must not drop back to two.
            assertEquals(i == 0 ? 2 : 4, grid.getNumColumns());
            parent.removeView(grid);
            parent.addView(grid);
        }
    }

    @Test
    public void videoEntriesOpenTheirAddresses() {
        int[][] videos = {
                {R.string.Youtube155757_title, R.string.Youtube155757_url},
                {R.string.Youtube155758_title, R.string.Youtube155758_url},
                {R.string.Youtube155759_title, R.string.Youtube155759_url},
                {R.string.Youtube155760_title, R.string.Youtube155760_url},
        };
        for (int[] video : videos) {
            openEntry(video[0]);
            assertEquals(app.getString(video[1]), nextStarted().toString());
        }
        // With the address string overridden, runIntent called directly on a new entry must start
        // no activity.
        new Youtube155757().runIntent(withString(R.string.Youtube155757_url, ""));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void storeEntryOpensTheMarketLinkOrTheWebLink() {
        openEntry(R.string.Market132111_title);
        // Under the default GOOGLE_PLAY setting the entry opens a market: link with the app's
        // package as id.
        assertEquals("market://details?id=" + PKG, nextStarted().toString());

        // Nothing takes market:// links; a browser takes the web links.
        shadowOf(app).checkActivities(true);
        // The resolve info is registered under each exact web view intent, so only those web links
        // resolve and the market link still fails.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        String[] web = {"http://play.google.com/store/apps/details?id=" + PKG,
                "http://play.google.com/store/apps/developer?id=Someone",
                "http://play.google.com/store/search?q=shark"};
        for (String link : web) {
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), browser);
        }
        openEntry(R.string.Market132111_title);
        // When the market link finds no app, the same entry falls back to the web store page for
        // the package.
        assertEquals(web[0], nextStarted().toString());
        // The sublink string picks the web page: a developer sublink lands under the apps path,
        // while a search sublink lands on the store's search path, as web[1] and web[2] show.
        new Market132111().runIntent(withString(R.string.Market132111_sublink, "developer?id=Someone"));
        assertEquals(web[1], nextStarted().toString());
        new Market132111().runIntent(withString(R.string.Market132111_sublink, "search?q=shark"));
        assertEquals(web[2], nextStarted().toString());
    }

    @Test
    public void amazonStoreOpensThePackageOrShowsTheToast() {
        BrowserUtils.store = BrowserUtils.Store.AMAZON;
        openEntry(R.string.Market132111_title);
        // Under the AMAZON setting the entry opens an amzn: apps link for the package instead.
        assertEquals("amzn://apps/" + PKG, nextStarted().toString());

        // A developer sublink starts nothing under AMAZON; the unable_to_open_market_link toast is
        // shown instead.
        new Market132111().runIntent(withString(R.string.Market132111_sublink, "developer?id=Someone"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alternateStoreOpensItsAddress() {
        BrowserUtils.store = BrowserUtils.Store.ALTERNATE;
        openEntry(R.string.Market132111_title);
        // The ALTERNATE setting formats alternate_store_url with the package name as its argument.
        assertEquals(app.getString(R.string.alternate_store_url, PKG), nextStarted().toString());
    }
}
