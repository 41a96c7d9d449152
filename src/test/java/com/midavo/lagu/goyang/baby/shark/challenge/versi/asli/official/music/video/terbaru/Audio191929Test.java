/*
 * Robolectric tests cover the Audio191929 screen, whose rows come from a playlist manager and
 * whose row clicks open track info fetched from a local StreamServer. A fresh server is started
 * before every test and stopped after it. The Host records the manager's loaded, expanded and
 * saved broadcasts, so a test can tell whether the playlist came from storage or was built anew.
 * Metadata for a served file is registered with the shadow retriever before the screen opens.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import streamserver.StreamServer;

/** The screen that Audio191929's playlist manager and track-info pieces belong to. */
@RunWith(RobolectricTestRunner.class)
public class Audio191929Test {
    /**
     * Base URL of the local StreamServer; the metadata keys for served files are built from it.
     */
    private static final String SERVER = "http://127.0.0.1:" + StreamServer.PORT + "/";
    private static final String MANAGER = "Audio191929.PlaylistManager.broadcast.";
    private final Host host = new Host().listen(MANAGER + "PLAYLIST_LOADED", MANAGER + "PLAYLIST_EXPANDED", MANAGER + "PLAYLIST_SAVED");
    private StreamServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private Audio191929 open() {
        return host.open(Audio191929.class, R.string.Audio191929_activity_title, 3);
    }

    @Test
    public void theScreenShowsTheManagersPlaylistAndLoadsItAgain() {
        Audio191929 screen = open();
        assertEquals("Shark Songs Info", screen.getTitle().toString());
        assertEquals("track1.wav", ((TextView) Host.row(screen, 1).findViewById(R.id.row_title)).getText().toString());
        // Waiting for the save lets the second open find a stored playlist.
        host.runUntil("the save", () -> host.last(MANAGER + "PLAYLIST_SAVED") != null);

        // Broadcasts are cleared so the checks below see only the second open, which must load the
        // playlist and not expand it.
        host.broadcasts.clear();
        open();
        assertNotNull(host.last(MANAGER + "PLAYLIST_LOADED"));
        assertNull(host.last(MANAGER + "PLAYLIST_EXPANDED"));
    }

    @Test
    public void trackInfoShowsTheProgressThenTheDetailsOrTheTitleAlone() {
        // The tags are keyed on the served path under Audio191931, which is the file that row 1,
        // "track1.wav", fetches.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(SERVER + "Audio191931/track1.wav"),
                MediaMetadataRetriever.METADATA_KEY_ARTIST, "Pinkfong");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(SERVER + "Audio191931/track1.wav"),
                MediaMetadataRetriever.METADATA_KEY_GENRE, "Children's music");
        Audio191929 screen = open();
        // A row click shows a progress dialog first, and the info dialog follows with "Artist:"
        // and "Genre:" labels on the tags.
        Host.row(screen, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertEquals("track1.wav", host.infoText(R.id.title_text));
        assertEquals("Artist: Pinkfong", host.infoText(R.id.artist_text));
        assertEquals("Genre: Children's music", host.infoText(R.id.genre_text));

        ShadowAlertDialog.reset();
        screen = open();
        // Row 0 has no tags registered, so only a title is shown and the artist line is set to
        // GONE.
        Host.row(screen, 0).performClick();
        assertEquals("Silence - Silence", host.infoText(R.id.title_text));
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.artist_text).getVisibility());
    }

    @Test
    public void aFailedFetchSaysSo() throws Exception {
        Audio191929 screen = open();
        // Stopping the server before the click makes the fetch fail, and the test waits for the
        // failure toast.
        server.stop();
        Host.row(screen, 0).performClick();
        host.runUntil("the toast", () -> "Unable to get the track info".equals(ShadowToast.getTextOfLatestToast()));
        // A new server is started so that the @After method still has one to stop.
        server = Host.startServer();
    }
}
