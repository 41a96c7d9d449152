/*
 * Robolectric tests drive the Audio191928 screen through a Host that binds AudioService and
 * records the SetRingtoneService.RINGTONE_SET broadcast. Each test opens the screen with open(),
 * acts on rows, buttons, the seek bar or a menu, and then checks the service state, toasts, dialog
 * text or started intents. Where the screen hands work to the service, host.run() or
 * host.runUntil() comes before the assertion so that it sees the settled result. Track-info
 * metadata is registered with the shadow MediaMetadataRetriever, keyed by data source, before the
 * screen is opened.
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
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The third audio screen: asset tracks and a remote file. */
@RunWith(RobolectricTestRunner.class)
public class Audio191928Test {
    /**
     * URL of the file behind row 2, "Shark Lullaby". The track-info test keys album metadata on
     * it, and sharing that row must append it to the text.
     */
    private static final String REMOTE = "http://127.0.0.1:8765/Audio191928/track3.wav";
    /**
     * JUnit builds a new instance for every test, so each test gets its own Host. The listened
     * action is the one the set-as-sound test waits for.
     */
    private final Host host = new Host().bindTo(AudioService.class).listen("SetRingtoneService.RINGTONE_SET");

    private Audio191928 open() {
        return host.open(Audio191928.class, R.string.Audio191928_activity_title, 3);
    }

    @Test
    public void screenListsItsTracksAndTheControlsActOnTheService() {
        Audio191928 screen = open();
        assertEquals("Shark Sing-along", screen.getTitle().toString());
        assertEquals("Shark Lullaby", ((TextView) Host.row(screen, 2).findViewById(R.id.row_title)).getText().toString());
        AudioService service = host.service(AudioService.class);
        // A row click starts playback in the service, and run() lets that settle before the state
        // and the now-playing title are read.
        Host.row(screen, 0).performClick();
        host.run();
        assertEquals(AudioService.PlaybackState.Playing, service.getState());
        assertEquals("Baby Shark", Host.text(screen, R.id.track_title));
        host.click(screen, R.id.pause);
        assertEquals(AudioService.PlaybackState.Paused, service.getState());
        host.click(screen, R.id.play);
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        // The seek bar listener is called directly with fromUser true, as a drag would call it,
        // and the 1000 must reach the service as its position.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1000, true);
        host.run();
        assertEquals(1000, service.getPosition());
        // Next from row 0 gives row 1 and prev comes back, which fixes the order Baby Shark, Shark
        // Family.
        host.click(screen, R.id.next);
        assertEquals("Shark Family", service.getCurrentItem().title);
        host.click(screen, R.id.prev);
        assertEquals("Baby Shark", service.getCurrentItem().title);
        host.click(screen, R.id.stop);
        assertEquals(AudioService.PlaybackState.Stopped, service.getState());
    }

    @Test
    public void shuffleAndRepeatAreKept() {
        Audio191928 screen = open();
        host.click(screen, R.id.indicator_shuffle);
        assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
        // The second repeat click is the one that lands on repeat-all.
        host.click(screen, R.id.indicator_repeat);
        host.click(screen, R.id.indicator_repeat);
        assertEquals("Repeating all songs", ShadowToast.getTextOfLatestToast());

        // A second screen is opened to check that the chosen modes outlive the first one. Its menu
        // shows both modes checked, and this screen has no refresh item.
        screen = open();
        Menu menu = shadowOf(screen).getOptionsMenu();
        screen.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.shuffle_mode_on).isChecked());
        assertTrue(menu.findItem(R.id.repeat_mode_all).isChecked());
        assertNull(menu.findItem(R.id.refresh));
    }

    @Test
    public void trackInfoShowsTheTagsOfAnAssetOrOfTheRemoteFile() {
        // Every asset file descriptor maps to the one data source "asset", so metadata added for
        // "asset" applies to whichever asset track is probed.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset"), MediaMetadataRetriever.METADATA_KEY_ARTIST, "Pinkfong");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(REMOTE), MediaMetadataRetriever.METADATA_KEY_ALBUM, "Lullabies");
        Audio191928 screen = open();
        // Only the artist comes from a tag here. The title and description shown are not tags that
        // this test added.
        Host.pick(screen, 0, R.string.audio_context_menu_track_info);
        assertEquals("Baby Shark", host.infoText(R.id.title_text));
        assertEquals("Pinkfong", host.infoText(R.id.artist_text));
        assertEquals("Sing along with baby shark", host.infoText(R.id.description_text));

        // The recorded dialogs are reset before the second screen opens, so the next info check
        // does not start from the first dialog.
        ShadowAlertDialog.reset();
        screen = open();
        Host.pick(screen, 2, R.string.audio_context_menu_track_info);
        assertEquals("Lullabies", host.infoText(R.id.album_text));
    }

    @Test
    public void setAsSoundShareAndTheOptionsMenu() {
        Audio191928 screen = open();
        // The storage permission is granted first. The test then waits for the RINGTONE_SET
        // broadcast before it reads the default alarm URI.
        shadowOf(host.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.pick(screen, 0, R.string.audio_context_menu_alarm_sound);
        host.runUntil("the alarm sound", () -> host.last("SetRingtoneService.RINGTONE_SET") != null);
        assertNotNull(RingtoneManager.getActualDefaultRingtoneUri(host.app, RingtoneManager.TYPE_ALARM));

        // Sharing a row from its context menu appends the row's URL to the title. Sharing the
        // playing track from the options menu gives the title alone.
        Host.pick(screen, 2, R.string.audio_context_menu_share);
        assertEquals("I'm listening to Shark Lullaby " + REMOTE, shadowOf(host.app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        Host.row(screen, 1).performClick();
        host.run();
        shadowOf(screen).clickMenuItem(R.id.share);
        assertEquals("I'm listening to Shark Family", shadowOf(host.app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        // With a track playing, going to the current track must show no toast, so the toast count
        // is compared before and after.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(screen).clickMenuItem(R.id.goto_current_track);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Stopping from the options menu brings the play button back into view.
        shadowOf(screen).clickMenuItem(R.id.stop);
        host.run();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
    }
}
