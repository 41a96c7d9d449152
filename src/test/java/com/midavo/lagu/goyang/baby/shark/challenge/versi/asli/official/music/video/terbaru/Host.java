/*
 * Stands in for the device around the app's screens and services in the audio tests. Services the
 * app starts are queued by Robolectric; run() drains that queue into one cached instance per
 * service class, then idles the main looper so posted messages and broadcasts arrive. runUntil
 * repeats run() against the real clock, because some work finishes on other threads and only shows
 * later as broadcasts or view changes. Broadcasts matching listen's actions pile up in broadcasts,
 * oldest first, where last and the tests look them up; the static helpers reach into a screen's
 * track list, context menu and info dialog.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import streamserver.StreamServer;

/**
 * The host's part for the tests: runs the services that the app starts (one instance of each, as
 * Android keeps), delivers the main thread's messages, and records the app's broadcasts.
 */
class Host {
    /**
     * Ends with a dot, so action names are given as the part after it.
     */
    static final String PKG = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every matching broadcast is appended in arrival order and never removed, so the list's size
     * marks where the next answer will land.
     */
    final List<Intent> broadcasts = new ArrayList<>();
    private final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Shared by all services, so each start gets a higher id than every earlier one, beginning at
     * 1.
     */
    private int startId;

    Host() {
        // The device's external storage is mounted, and its media player plays any source: three
        // seconds, ready at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every source reports a 3000 ms duration, whatever it names.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Starts the stand-in server that the sample data names, serving the app's assets. */
    static StreamServer startServer() throws IOException {
        // The asset path is relative, so the tests must run with the module folder as the working
        // directory.
        return new StreamServer(StreamServer.PORT, new File("src/main/assets"));
    }

    /** Binds every bindService call to the running instance of the service. */
    Host bindTo(Class<? extends Service> type) {
        // The binder comes from the same cached instance that run() starts, so bound and started
        // use of a service reach one object.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service(type).onBind(new Intent()));
        return this;
    }

    /** Records the broadcasts with these actions, each given after the package prefix. */
    Host listen(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(PKG + action);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Registered not exported, so only the app's own broadcasts reach this receiver.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
        return this;
    }

    /** The running instance of the service, created when it is first needed. */
    @SuppressWarnings("unchecked")
    <T extends Service> T service(Class<T> type) {
        ServiceController<? extends Service> controller = services.get(type);
        // The first request creates the service and runs its onCreate; later requests return that
        // instance until destroy removes it.
        if (controller == null) {
            controller = Robolectric.buildService(type).create();
            services.put(type, controller);
        }
        return (T) controller.get();
    }

    /** Destroys the service, as Android does when it stops; the next start creates a new one. */
    void destroy(Class<? extends Service> type) {
        // Removing it first means the next service() or run() builds and creates a fresh instance.
        services.remove(type).destroy();
    }

    /** Starts the services that the app asked for, and delivers what the main thread has. */
    void run() {
        // Each popped intent names its service class, loaded by name; services started while the
        // looper idles below are picked up by the next call.
        for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app).getNextStartedService()) {
            try {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                service(type);
                // The start goes to the cached controller with its own intent, flags 0 and the
                // next start id.
                services.get(type).withIntent(intent).startCommand(0, ++startId);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        // Idling delivers everything queued on the main thread, including the app's broadcasts to
        // the receiver from listen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app until the condition holds; fails after ten seconds. */
    void runUntil(String what, BooleanSupplier condition) {
        // The limit is wall-clock time, since the awaited work may run on other threads.
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before each round, so one already true returns without running
        // anything.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // The message lists every broadcast seen, showing how far the app got.
                fail("timed out waiting for " + what + "; broadcasts: " + broadcasts);
            }
            run();
            try {
                // The short sleep gives background threads time to post their results before the
                // next round.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The last recorded broadcast with the action (given after the package prefix), or null. */
    Intent last(String action) {
        // Scans from the newest entry, so the latest of repeated broadcasts wins.
        for (int i = broadcasts.size() - 1; i >= 0; i--) {
            if ((PKG + action).equals(broadcasts.get(i).getAction())) {
                return broadcasts.get(i);
            }
        }
        return null;
    }

    /** Opens the screen through its launcher entry and runs it until its list has the tracks. */
    <T extends Activity> T open(Class<T> type, int title, int tracks) {
        DashboardTest.openEntry(title);
        // The screen is built from the intent the launcher click queued, so it gets the launcher's
        // extras.
        T screen = Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
        run();
        // Waiting on the list's count covers playlists that load in the background after the first
        // run.
        runUntil("the playlist", () -> ((RecyclerView) screen.findViewById(R.id.recycler)).getCount() == tracks);
        return screen;
    }

    /** The row of the screen's track list at the position. */
    static View row(Activity screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
        // Only rows between the first and last visible positions have views.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            // Scrolls the row into view, as a user would.
            list.setSelection(position);
            // Measured and laid out again at its current size so the rows for the new selection
            // are created.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
        // Child index is position minus the first visible position; with row 3 first on screen,
        // position 5 is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        run();
    }

    /** Opens the row's context menu and picks the item with the title. */
    static void pick(Activity screen, int position, int title) {
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        // The row fills a fresh menu as a long press would; the item is then chosen by its
        // displayed title and handed straight to the screen.
        row(screen, position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(screen.getString(title))) {
                screen.onContextItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + screen.getString(title));
    }

    /** The text of the track-info dialog's view, once the dialog shows. */
    String infoText(int id) {
        // All three checks are needed: the dialog may exist before its view is inflated or before
        // it shows.
        runUntil("the track info", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(id) != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(id)).getText().toString();
    }

    /** Whether the app may change system settings. */
    void writeSettings(int mode) {
        // The mode is set for this process's uid and the app's package, the pair the op is looked
        // up by.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), mode);
    }
}
