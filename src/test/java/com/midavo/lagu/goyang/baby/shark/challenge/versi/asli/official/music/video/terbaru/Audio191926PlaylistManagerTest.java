package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import streamserver.StreamServer;

@RunWith(RobolectricTestRunner.class)
public class Audio191926PlaylistManagerTest {
    private static final String MANAGER = "Audio191926.PlaylistManager.";
    private static final String EXTRA = Host.PKG + "PlaylistManager.extra.";
    private final Host host = new Host().listen(MANAGER + "broadcast.PLAYLIST_LOADED", MANAGER + "broadcast.PLAYLIST_NOT_LOADED",
            MANAGER + "broadcast.PLAYLIST_SAVED", MANAGER + "broadcast.PLAYLIST_EXPANDED", MANAGER + "broadcast.ERROR");

    /** Sends the manager one of its intents and runs it until it answers. */
    private Intent send(String action, Intent extras) {
        int before = host.broadcasts.size();
        host.app.startService(extras.setAction(Host.PKG + MANAGER + "action." + action).setClass(host.app, Audio191926_PlaylistManager.class));
        host.runUntil(action, () -> host.broadcasts.size() > before);
        return host.broadcasts.get(before);
    }

    private static Playlist base() {
        Playlist.PlaylistExpander expander = new Playlist.PlaylistExpander(null);
        expander.path = "Audio191927/playlist";
        return expander.build();
    }

    private static Intent expand() {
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
        StreamServer server = Host.startServer();
        try {
            Audio191926_PlaylistManager.setCurrentPlaylist(base());
            assertEquals(Host.PKG + MANAGER + "broadcast.PLAYLIST_EXPANDED", send("EXPAND", expand()).getAction());
            host.runUntil("the save", () -> host.last(MANAGER + "broadcast.PLAYLIST_SAVED") != null);
        } finally {
            server.stop();
        }
        Playlist expanded = Audio191926_PlaylistManager.getCurrentPlaylist();
        assertEquals(3, expanded.size());
        assertEquals(AudioItem.SourceType.LIVE, expanded.getItem(0).sourceType);
        assertEquals(AudioItem.SourceType.REMOTE, expanded.getItem(1).sourceType);
        assertEquals("track1.wav", expanded.getItem(1).title);

        Audio191926_PlaylistManager.setCurrentPlaylist(null);
        assertEquals(Host.PKG + MANAGER + "broadcast.PLAYLIST_LOADED", send("LOAD", new Intent().putExtra(EXTRA + "FILENAME", "list.json")).getAction());
        assertEquals(expanded.getUri(2), Audio191926_PlaylistManager.getCurrentPlaylist().getUri(2));
        assertEquals("Audio191927", Audio191926_PlaylistManager.getCurrentPlaylist().folder);
    }

    @Test
    public void aMissingOrStaleFileIsNotLoaded() throws Exception {
        assertEquals("NOT_FOUND", status(send("LOAD", new Intent().putExtra(EXTRA + "FILENAME", "missing.json"))));

        Audio191926_PlaylistManager.setCurrentPlaylist(base());
        send("SAVE", new Intent().putExtra(EXTRA + "FILENAME", "old.json"));
        Thread.sleep(20);
        Intent stale = send("LOAD", new Intent().putExtra(EXTRA + "FILENAME", "old.json").putExtra(EXTRA + "MAX_AGE_MILLISECS", 10L));
        assertEquals(Host.PKG + MANAGER + "broadcast.PLAYLIST_NOT_LOADED", stale.getAction());
        assertEquals("STALE", status(stale));
    }

    @Test
    public void aListTheServerDoesNotGiveFailsTheExpand() {
        Audio191926_PlaylistManager.setCurrentPlaylist(base());
        assertEquals("ERROR_EXPANDING", status(send("EXPAND", expand())));
    }

    @Test
    public void cancelStopsTheManagersWork() {
        host.app.startService(new Intent(Host.PKG + MANAGER + "action.CANCEL").setClass(host.app, Audio191926_PlaylistManager.class));
        host.run();
        Intent cancelled = send("LOAD", new Intent().putExtra(EXTRA + "FILENAME", "list.json"));
        assertEquals("CANCELLED_LOADING", status(cancelled));
        assertNotNull(cancelled.getStringExtra(EXTRA + "FILENAME"));
    }
}
