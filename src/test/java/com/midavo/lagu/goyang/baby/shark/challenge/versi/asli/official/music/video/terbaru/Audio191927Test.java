/*
 * Robolectric tests for Audio191927, whose playlist comes through a manager that either loads a
 * saved copy or expands one from the local stream server and then saves it. The manager's
 * broadcasts show which path ran, and tests wait on them with host.runUntil. One server runs for
 * the whole class, so a test that stops it must start it again. Playback, track info,
 * set-as-sound, sharing and the options menu are then driven as in Audio191926Test.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import streamserver.StreamServer;

/** The second audio screen, whose playlist is expanded from the list that the server gives. */
@RunWith(RobolectricTestRunner.class)
public class Audio191927Test {
    /**
     * Expanded track URIs are built on this base, for example SERVER + "Audio191926/track1.wav".
     */
    private static final String SERVER = "http://127.0.0.1:" + StreamServer.PORT + "/";
    /**
     * Prefix of the manager's broadcast actions; only names under it are listened for.
     */
    private static final String MANAGER = "Audio191927.PlaylistManager.broadcast.";
    private static StreamServer server;
    /**
     * Listening is set up before any screen opens, so no early load or save broadcast is missed.
     */
    private final Host host = new Host().bindTo(AudioService.class)
            .listen(MANAGER + "PLAYLIST_LOADED", MANAGER + "PLAYLIST_EXPANDED", MANAGER + "PLAYLIST_SAVED", "SetRingtoneService.RINGTONE_SET");

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class and shared by every test in it.
        server = Host.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens the screen from the launcher and waits for its playlist. */
    private Audio191927 open() {
        return host.open(Audio191927.class, R.string.Audio191927_activity_title, 3);
    }

    private static String rowTitle(Audio191927 screen, int position) {
        return ((TextView) Host.row(screen, position).findViewById(R.id.row_title)).getText().toString();
    }

    @Test
    public void playlistIsExpandedFromTheServerSavedAndLoadedAgain() throws Exception {
        Audio191927 screen = open();
        // Titles come from the expanded list: the stream's song title at row 0 and a bare file
        // name at row 2.
        assertEquals("Silence", rowTitle(screen, 0));
        assertEquals("track2.wav", rowTitle(screen, 2));
        // Expansion is followed by a save; the test waits for the save before stopping the server.
        host.runUntil("the save", () -> host.last(MANAGER + "PLAYLIST_SAVED") != null);
        assertNotNull(host.last(MANAGER + "PLAYLIST_EXPANDED"));

        // With the server down, reopening can only succeed from the saved copy; LOADED with no
        // EXPANDED shows that.
        server.stop();
        try {
            host.broadcasts.clear();
            screen = open();
            assertNotNull(host.last(MANAGER + "PLAYLIST_LOADED"));
            assertNull(host.last(MANAGER + "PLAYLIST_EXPANDED"));
            assertEquals("track1.wav", rowTitle(screen, 1));
        } finally {
            // Restarted in finally because later tests in the class rely on the shared server.
            server = Host.startServer();
        }
    }

    @Test
    public void refreshExpandsAgainWithTheSpinner() {
        Audio191927 screen = open();
        host.runUntil("the save", () -> host.last(MANAGER + "PLAYLIST_SAVED") != null);
        // Cleared so the wait below sees only the refresh's EXPANDED, not the one from opening.
        host.broadcasts.clear();
        Menu menu = shadowOf(screen).getOptionsMenu();
        MenuItem refresh = menu.findItem(R.id.refresh);
        shadowOf(screen).clickMenuItem(R.id.refresh);
        // While expanding, the refresh item shows an action view, which is removed once EXPANDED
        // arrives.
        assertNotNull(refresh.getActionView());
        host.runUntil("the expand", () -> host.last(MANAGER + "PLAYLIST_EXPANDED") != null);
        assertNull(refresh.getActionView());
    }

    @Test
    public void tracksPlayAndTheControlsSeekShuffleAndRepeat() {
        Audio191927 screen = open();
        AudioService service = host.service(AudioService.class);
        Host.row(screen, 1).performClick();
        host.run();
        assertEquals(AudioService.PlaybackState.Playing, service.getState());
        // Row 1 plays from the server, not from assets.
        assertEquals(SERVER + "Audio191926/track1.wav", service.getCurrentItem().uri);
        host.click(screen, R.id.pause);
        assertEquals(AudioService.PlaybackState.Paused, service.getState());
        host.click(screen, R.id.play);
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 2000, true);
        host.run();
        assertEquals(2000, service.getPosition());
        host.click(screen, R.id.next);
        assertEquals("track2.wav", service.getCurrentItem().title);
        host.click(screen, R.id.prev);
        assertEquals("track1.wav", service.getCurrentItem().title);

        host.click(screen, R.id.indicator_shuffle);
        assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
        host.click(screen, R.id.indicator_repeat);
        assertEquals("Repeating the current song", ShadowToast.getTextOfLatestToast());
        // The first repeat click goes from off to one track, as in Audio191926Test's cycle.
        assertEquals(Playlist.RepeatMode.ONE_TRACK, service.getRepeatMode());
        int toasts = ShadowToast.shownToastCount();
        shadowOf(screen).clickMenuItem(R.id.goto_current_track);
        // No toast means a current track exists.
        assertEquals(toasts, ShadowToast.shownToastCount());
        shadowOf(screen).clickMenuItem(R.id.stop);
        host.run();
        assertEquals(AudioService.PlaybackState.Stopped, service.getState());
        // Playing again after the menu's stop checks the screen's stop button as well.
        Host.row(screen, 1).performClick();
        host.run();
        host.click(screen, R.id.stop);
        assertEquals(AudioService.PlaybackState.Stopped, service.getState());
    }

    @Test
    public void trackInfoShowsTheStreamStatusOrTheFileTags() {
        // Metadata is keyed by the remote URL, so only row 2's file info gets the artist.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(SERVER + "Audio191926/track2.wav"),
                MediaMetadataRetriever.METADATA_KEY_ARTIST, "Pinkfong");
        Audio191927 screen = open();
        Host.pick(screen, 0, R.string.audio_context_menu_track_info);
        // Row 0's info comes from the live server's status, unlike row 2's file tags.
        assertEquals("Server online\nListeners: 0 (0 unique)\nPeak listeners: 0\nMax listeners: 32\nBitrate: 64 kbps",
                host.infoText(R.id.shoutcast_text));
        ShadowAlertDialog.reset();
        screen = open();
        Host.pick(screen, 2, R.string.audio_context_menu_track_info);
        assertEquals("track2.wav", host.infoText(R.id.title_text));
        assertEquals("Pinkfong", host.infoText(R.id.artist_text));
    }

    @Test
    public void setAsSoundShareAndTheOptionsMenu() {
        Audio191927 screen = open();
        // Storage is granted beforehand so no storage prompt holds up the service.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.pick(screen, 1, R.string.audio_context_menu_notification_sound);
        host.runUntil("the sound", () -> host.last("SetRingtoneService.RINGTONE_SET") != null);
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(host.app, RingtoneManager.TYPE_NOTIFICATION));

        Host.pick(screen, 1, R.string.audio_context_menu_share);
        // A remote track's share text puts its URL after the title.
        assertEquals("I'm listening to track1.wav " + SERVER + "Audio191926/track1.wav",
                shadowOf(host.app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(screen).clickMenuItem(R.id.goto_current_track);
        // Setting a sound and sharing start no playback, so there is still no current track.
        assertEquals("No current track", ShadowToast.getTextOfLatestToast());
        // Unlike Audio191926, this screen offers refresh.
        assertTrue(shadowOf(screen).getOptionsMenu().findItem(R.id.refresh).isVisible());
    }
}
