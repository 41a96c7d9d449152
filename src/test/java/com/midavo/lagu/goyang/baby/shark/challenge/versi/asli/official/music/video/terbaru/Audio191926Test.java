/*
 * Robolectric tests that drive the Audio191926 screen against a bound AudioService through Host.
 * Each test opens the screen, acts on its rows, buttons and menus, then lets pending work run
 * before checking the service's state, on-screen text, toasts, dialogs or broadcasts. Track info
 * is checked both from stubbed file metadata and from a local stream server. The set-as-sound test
 * walks the write-settings and storage prompts, then compares the stored sound's bytes with the
 * bundled asset.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import streamserver.StreamServer;

@RunWith(RobolectricTestRunner.class)
public class Audio191926Test {
    /**
     * Built fresh for each test, since JUnit creates a new instance per test method.
     */
    private final Host host = new Host().bindTo(AudioService.class);

    private Audio191926 open() {
        return host.open(Audio191926.class, R.string.Audio191926_activity_title, 3);
    }



    @Test
    public void screenShowsItsTracksAndControls() {
        Audio191926 screen = open();
        assertEquals("Baby Shark Songs", screen.getTitle().toString());
        String[] titles = host.app.getResources().getStringArray(R.array.Audio191926_track_titles);
        // Rows are checked in order against the title array, so a reordered array or adapter shows
        // up here.
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) Host.row(screen, i).findViewById(R.id.row_title)).getText().toString());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
    }


    @Test
    public void tappingATrackPlaysItAndTheControlsActOnTheService() {
        Audio191926 screen = open();
        AudioService service = host.service(AudioService.class);
        Host.row(screen, 0).performClick();
        // The click's effects are checked only after host.run, which lets pending work run.
        host.run();
        assertEquals(AudioService.PlaybackState.Playing, service.getState());
        assertEquals("Baby Shark", Host.text(screen, R.id.track_title));
        // 0:03 in m:ss form with truncated seconds means a duration from 3000 to 3999 ms.
        assertEquals("0:03", Host.text(screen, R.id.time_total));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());

        host.click(screen, R.id.pause);
        assertEquals(AudioService.PlaybackState.Paused, service.getState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        host.click(screen, R.id.play);
        assertEquals(AudioService.PlaybackState.Playing, service.getState());

        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        // Calls the listener directly with fromUser true, as a drag would; 1500 ms then reads as
        // 0:01.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1500, true);
        host.run();
        assertEquals(1500, service.getPosition());
        assertEquals("0:01", Host.text(screen, R.id.time_current));

        host.click(screen, R.id.next);
        assertEquals("Shark Family", service.getCurrentItem().title);
        assertEquals("Shark Family", Host.text(screen, R.id.track_title));
        host.click(screen, R.id.prev);
        assertEquals("Baby Shark", service.getCurrentItem().title);
        host.click(screen, R.id.stop);
        assertEquals(AudioService.PlaybackState.Stopped, service.getState());
    }

    @Test
    public void shuffleAndRepeatToggleCycleAndAreKept() {
        Audio191926 screen = open();
        host.click(screen, R.id.indicator_shuffle);
        assertEquals("Shuffle is on", ShadowToast.getTextOfLatestToast());
        host.click(screen, R.id.indicator_shuffle);
        assertEquals("Shuffle is off", ShadowToast.getTextOfLatestToast());
        // The third click leaves shuffle on, which the menu later confirms.
        host.click(screen, R.id.indicator_shuffle);

        // Repeat cycles one, all, off and back to one, so four clicks end on repeating the current
        // song.
        String[] cycle = {"Repeating the current song", "Repeating all songs", "Repeat is off", "Repeating the current song"};
        for (String toast : cycle) {
            host.click(screen, R.id.indicator_repeat);
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
        }

        // Opening the screen again shows whether the modes were kept; the menu's checked items
        // reflect them.
        screen = open();
        Menu menu = shadowOf(screen).getOptionsMenu();
        screen.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.shuffle_mode_on).isChecked());
        assertTrue(menu.findItem(R.id.repeat_mode_single).isChecked());
        // This screen's menu has no refresh item, unlike Audio191927's.
        assertNull(menu.findItem(R.id.refresh));
    }


    @Test
    public void trackInfoShowsTheTagsOrTheStreamStatusAndSurvivesRotation() throws Exception {
        // Every file descriptor maps to the data source "asset", so the stubbed artist applies to
        // any bundled track.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset"), MediaMetadataRetriever.METADATA_KEY_ARTIST, "Pinkfong");
        // Built with a controller rather than open, so the activity can be recreated later.
        ActivityController<Audio191926> controller = Robolectric.buildActivity(Audio191926.class).setup();
        Host.pick(controller.get(), 0, R.string.audio_context_menu_track_info);
        assertEquals("Baby Shark", host.infoText(R.id.title_text));
        assertEquals("Pinkfong", host.infoText(R.id.artist_text));
        assertEquals("The baby shark song", host.infoText(R.id.description_text));

        // Recreating stands for a rotation; the info dialog must come back with the same artist.
        controller.recreate();
        host.run();
        assertEquals("Pinkfong", host.infoText(R.id.artist_text));

        // Row 2 is a stream, so its info needs the local server; finally stops it even if an
        // assertion fails.
        StreamServer server = Host.startServer();
        try {
            // Clears the earlier dialog so the next lookups can only find the new one.
            ShadowAlertDialog.reset();
            Host.pick(controller.get(), 2, R.string.audio_context_menu_track_info);
            // The title joins the stream's name and its current song with a blank line between.
            assertEquals("Shark Radio\n\nSilence", host.infoText(R.id.title_text));
            assertEquals("Server online\nListeners: 0 (0 unique)\nPeak listeners: 0\nMax listeners: 32\nBitrate: 64 kbps",
                    host.infoText(R.id.shoutcast_text));
        } finally {
            server.stop();
        }
    }

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;


    @Test
    public void setAsSoundRunsThePermissionStepsThenSetsTheSound() throws Exception {
        Audio191926 screen = open();
        // Both outcomes are collected, so an ERROR broadcast would be visible too.
        host.listen("SetRingtoneService.RINGTONE_SET", "SetRingtoneService.ERROR");
        // Write settings starts out not allowed, so the first step is the prompt.
        host.writeSettings(AppOpsManager.MODE_ERRORED);
        Host.pick(screen, 0, R.string.audio_context_menu_ringtone);
        // The write-settings permission is asked for on Android's own screen.
        {
            // Accepting the dialog must open the system write-settings screen, checked by its
            // action.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.run();
            Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
            // Allowed is set before the result comes back, as if granted on that screen; the
            // screen then asks for storage.
            host.writeSettings(AppOpsManager.MODE_ALLOWED);
            shadowOf(screen).receiveResult(settings, Activity.RESULT_OK, null);
        }
        assertEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(host.app).grantPermissions(STORAGE);
        // The grant is delivered by calling the callback directly, since granting alone does not
        // call it.
        screen.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The copy runs on the service's worker thread, so the test waits for the RINGTONE_SET
        // broadcast.
        host.runUntil("the ringtone", () -> host.last("SetRingtoneService.RINGTONE_SET") != null);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(host.app, RingtoneManager.TYPE_RINGTONE);
        assertEquals(host.last("SetRingtoneService.RINGTONE_SET").getParcelableExtra(Host.PKG + "SetRingtoneService.RINGTONE_URI"), ringtone);
        try (InputStream sound = host.app.getContentResolver().openInputStream(ringtone)) {
            // Row 0 plays the bundled track1.wav, and the stored sound must match it byte for
            // byte.
            assertArrayEquals(Files.readAllBytes(new File("src/main/assets/Audio191926/track1.wav").toPath()), sound.readAllBytes());
        }

        // With the permissions given, notification and alarm sounds are set at once.
        int[][] sounds = {{R.string.audio_context_menu_notification_sound, RingtoneManager.TYPE_NOTIFICATION},
                {R.string.audio_context_menu_alarm_sound, RingtoneManager.TYPE_ALARM}};
        for (int[] sound : sounds) {
            // Cleared each round so host.last finds this round's broadcast, not the previous one.
            host.broadcasts.clear();
            Host.pick(screen, 1, sound[0]);
            host.runUntil("the sound", () -> host.last("SetRingtoneService.RINGTONE_SET") != null);
            // Each type's default must be the URI that its own broadcast reported.
            assertEquals(host.last("SetRingtoneService.RINGTONE_SET").getParcelableExtra(Host.PKG + "SetRingtoneService.RINGTONE_URI"), RingtoneManager.getActualDefaultRingtoneUri(host.app, sound[1]));
        }
    }

    @Test
    public void ringtoneIsOfferedOnlyWithAPhoneAndShareSendsTheListeningText() {
        // A device with no phone radio must not get the ringtone item.
        shadowOf(host.app.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        Audio191926 screen = open();
        ContextMenuBuilder menu = new ContextMenuBuilder(screen);
        Host.row(screen, 0).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            assertNotEquals(screen.getString(R.string.audio_context_menu_ringtone), menu.getItem(i).getTitle().toString());
        }

        Host.pick(screen, 0, R.string.audio_context_menu_share);
        Intent share = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // A bundled track's share text is the title alone; Audio191927's remote tracks add their
        // URL.
        assertEquals("I'm listening to Baby Shark", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void optionsMenuSharesStopsSetsModesAndGoesToTheCurrentTrack() {
        Audio191926 screen = open();
        AudioService service = host.service(AudioService.class);
        shadowOf(screen).clickMenuItem(R.id.goto_current_track);
        // Before anything plays there is no current track, so the command only shows a toast.
        assertEquals("No current track", ShadowToast.getTextOfLatestToast());

        Host.row(screen, 1).performClick();
        host.run();
        shadowOf(screen).clickMenuItem(R.id.share);
        assertEquals("I'm listening to Shark Family", shadowOf(host.app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        int toasts = ShadowToast.shownToastCount();
        shadowOf(screen).clickMenuItem(R.id.goto_current_track);
        // With a track playing the command shows no toast, so the count is unchanged.
        assertEquals(toasts, ShadowToast.shownToastCount());

        shadowOf(screen).clickMenuItem(R.id.shuffle_mode_on);
        shadowOf(screen).clickMenuItem(R.id.repeat_mode_all);
        // The menu items set the modes on the service itself, not only on the screen.
        assertEquals(Playlist.ShuffleMode.SHUFFLE, service.getShuffleMode());
        assertEquals(Playlist.RepeatMode.ALL_TRACKS, service.getRepeatMode());
        shadowOf(screen).clickMenuItem(R.id.stop);
        host.run();
        assertEquals(AudioService.PlaybackState.Stopped, service.getState());
    }

    @Test
    public void aStreamWithoutStatusShowsItsTitleAndIsNotAskedAgain() {
        Audio191926 screen = open();
        Host.pick(screen, 2, R.string.audio_context_menu_track_info);
        // No server runs in this test, so the stream's status can't be fetched and only its name
        // shows.
        assertEquals("Shark Radio", host.infoText(R.id.title_text));
        // With no status to show, the status section is hidden rather than left empty.
        assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.shoutcast_text).getVisibility());
        // The screen records the stream's URL in lastBadHtml; the assertion pins that value.
        assertEquals("http://127.0.0.1:8765/stream", screen.lastBadHtml);
    }
}
