package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Service;
import android.content.Intent;

import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import streamserver.StreamServer;

/** Each audio screen's playlist manager, sent its own intents. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlaylistManagerTest {
    /**
     * Extra keys are this prefix plus a name, the same for every manager.
     */
    private static final String EXTRA = Host.PKG + "PlaylistManager.extra.";
    private final Class<? extends Service> manager;
    private final String MANAGER;
    private final Host host = new Host();

    private final Supplier<Playlist> current;
    private final Consumer<Playlist> setCurrent;

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> managers() {
        return Arrays.asList(new Object[][]{
                {"Audio191927", Audio191927_PlaylistManager.class, (Supplier<Playlist>) Audio191927_PlaylistManager::getPlaylist,
                        (Consumer<Playlist>) Audio191927_PlaylistManager::setPlaylist},
                {"Audio191926", Audio191926_PlaylistManager.class, (Supplier<Playlist>) Audio191926_PlaylistManager::getCurrentPlaylist,
                        (Consumer<Playlist>) Audio191926_PlaylistManager::setCurrentPlaylist},
                {"Audio191928", Audio191928_PlaylistManager.class, (Supplier<Playlist>) Audio191928_PlaylistManager::getPlaylist,
                        (Consumer<Playlist>) Audio191928_PlaylistManager::setPlaylist},
                {"Audio191931", Audio191931_PlaylistManager.class, (Supplier<Playlist>) Audio191931_PlaylistManager::getCachedPlaylist,
                        (Consumer<Playlist>) Audio191931_PlaylistManager::setCachedPlaylist},
                {"Audio191959", Audio191959_PlaylistManager.class, (Supplier<Playlist>) Audio191959_PlaylistManager::getCurrentPlaylist,
                        (Consumer<Playlist>) Audio191959_PlaylistManager::setCurrentPlaylist},
                {"Audio191929", Audio191929_PlaylistManager.class, (Supplier<Playlist>) Audio191929_PlaylistManager::getCurrentPlaylist,
                        (Consumer<Playlist>) Audio191929_PlaylistManager::setCurrentPlaylist}});
    }

    public PlaylistManagerTest(String screen, Class<? extends Service> manager, Supplier<Playlist> current, Consumer<Playlist> setCurrent) {
        this.manager = manager;
        this.current = current;
        this.setCurrent = setCurrent;
        // For example "Audio191927.PlaylistManager.", placed between the package prefix and
        // "action." or "broadcast.".
        this.MANAGER = screen + ".PlaylistManager.";
        // Registered in the constructor, so each test's Host records the five answers before any
        // intent is sent.
        host.listen(MANAGER + "broadcast.PLAYLIST_LOADED", MANAGER + "broadcast.PLAYLIST_NOT_LOADED",
                MANAGER + "broadcast.PLAYLIST_SAVED", MANAGER + "broadcast.PLAYLIST_EXPANDED", MANAGER + "broadcast.ERROR");
    }

    /** Sends the manager one of its intents and runs it until it answers. */
    private Intent send(String action, Intent extras) {
        // The size before sending marks where this call's answer will land.
        int before = host.broadcasts.size();
        host.app.startService(extras.setAction(Host.PKG + MANAGER + "action." + action).setClass(host.app, manager));
        // Waits for at least one new broadcast and returns the first, so a later broadcast from
        // the same work is left for the caller.
        host.runUntil(action, () -> host.broadcasts.size() > before);
        return host.broadcasts.get(before);
    }

    private static Playlist base() {
        // Every manager gets the same base list built from the Audio191927 path, with a null
        // constructor argument.
        Playlist.PlaylistExpander expander = new Playlist.PlaylistExpander(null);
        expander.path = "Audio191927/playlist";
        return expander.build();
    }

    private static Intent expand() {
        // Names the Audio191927 track arrays by resource id and a file name, and asks for a save
        // once expanded.
        return new Intent().putExtra(EXTRA + "FILES_RES_ID", R.array.Audio191927_track_files)
                .putExtra(EXTRA + "TITLES_RES_ID", R.array.Audio191927_track_titles)
                .putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.Audio191927_track_descriptions)
                .putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.Audio191927_track_types)
                .putExtra(EXTRA + "FILENAME", "list.json").putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true);
    }

    private static String status(Intent broadcast) {
        return broadcast.getStringExtra(EXTRA + "STATUS");
    }

    @Test
    public void expandSavesAndLoadsTheServedList() throws Exception {
        // Expand needs the server to fetch its list; stopping it in finally frees the port even
        // when an assertion fails.
        StreamServer server = Host.startServer();
        try {
            setCurrent.accept(base());
            assertEquals(Host.PKG + MANAGER + "broadcast.PLAYLIST_EXPANDED", send("EXPAND", expand()).getAction());
            // The save after expanding is a separate, later broadcast, so it is waited for on its
            // own.
            host.runUntil("the save", () -> host.last(MANAGER + "broadcast.PLAYLIST_SAVED") != null);
        } finally {
            server.stop();
        }
        Playlist expanded = current.get();
        // Three items: the first live, the second remote and titled by its file name.
        assertEquals(3, expanded.size());
        assertEquals(AudioItem.SourceType.LIVE, expanded.getItem(0).sourceType);
        assertEquals(AudioItem.SourceType.REMOTE, expanded.getItem(1).sourceType);
        assertEquals("track1.wav", expanded.getItem(1).title);

        // Clearing the current list makes sure the checks below see what LOAD read from the file.
        setCurrent.accept(null);
        assertEquals(Host.PKG + MANAGER + "broadcast.PLAYLIST_LOADED", send("LOAD", new Intent().putExtra(EXTRA + "FILENAME", "list.json")).getAction());
        assertEquals(expanded.getUri(2), current.get().getUri(2));
        // The loaded list keeps the folder of the base path.
        assertEquals("Audio191927", current.get().folder);
    }

    @Test
    public void aMissingStaleOrUnreadableFileIsNotLoaded() throws Exception {
        assertEquals("NOT_FOUND", status(send("LOAD", new Intent().putExtra(EXTRA + "FILENAME", "missing.json"))));
        // A lone opening brace is not a complete JSON document, so loading it answers
        // ERROR_LOADING.
        try (OutputStream out = host.app.openFileOutput("bad.json", 0)) {
            out.write("{".getBytes());
        }
        assertEquals("ERROR_LOADING", status(send("LOAD", new Intent().putExtra(EXTRA + "FILENAME", "bad.json"))));

        setCurrent.accept(base());
        send("SAVE", new Intent().putExtra(EXTRA + "FILENAME", "old.json"));
        // Sleeping 20 ms after the save makes the file older than the 10 ms limit passed to LOAD,
        // so it is reported STALE and not loaded.
        Thread.sleep(20);
        Intent stale = send("LOAD", new Intent().putExtra(EXTRA + "FILENAME", "old.json").putExtra(EXTRA + "MAX_AGE_MILLISECS", 10L));
        assertEquals(Host.PKG + MANAGER + "broadcast.PLAYLIST_NOT_LOADED", stale.getAction());
        assertEquals("STALE", status(stale));
    }

    @Test
    public void aListTheServerDoesNotGiveFailsTheExpand() {
        setCurrent.accept(base());
        // Without the server running, the expand cannot fetch its list and answers
        // ERROR_EXPANDING.
        assertEquals("ERROR_EXPANDING", status(send("EXPAND", expand())));
    }

    @Test
    public void cancelStopsTheManagersWork() {
        // CANCEL is sent without waiting for an answer; run() just delivers it before the next
        // request.
        host.app.startService(new Intent(Host.PKG + MANAGER + "action.CANCEL").setClass(host.app, manager));
        host.run();
        Intent cancelled = send("LOAD", new Intent().putExtra(EXTRA + "FILENAME", "list.json"));
        // After the cancel, the load answers CANCELLED_LOADING and still names the file it was
        // asked for.
        assertEquals("CANCELLED_LOADING", status(cancelled));
        assertNotNull(cancelled.getStringExtra(EXTRA + "FILENAME"));

        // A cancelled expand answers once; the save after it is the next broadcast.
        setCurrent.accept(base());
        int before = host.broadcasts.size();
        // The same single cancel also stops the expand that follows.
        assertEquals("CANCELLED_EXPANDING", status(send("EXPAND", expand())));
        send("SAVE", new Intent().putExtra(EXTRA + "FILENAME", "list.json"));
        host.runUntil("the save", () -> host.last(MANAGER + "broadcast.PLAYLIST_SAVED") != null);
        // Exactly two new broadcasts, the cancelled expand and the save, show that the cancelled
        // expand neither reported an expansion nor ran its save-after-expanding.
        assertEquals(before + 2, host.broadcasts.size());
    }
}
