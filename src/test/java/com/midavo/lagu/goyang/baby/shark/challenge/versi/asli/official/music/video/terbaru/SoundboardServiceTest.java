/*
 * Drives SoundboardService through the intents it handles, each named by an action appended to
 * Host.PKG + "soundboard.action.". After the host runs the pending work, it checks the playback
 * state, position and foreground notification; most tests first start SOUND at a known position
 * and then send one action.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoundboardServiceTest {
    /**
     * Port 8765 is StreamServer.PORT, the local server's default.
     */
    private static final String SOUND = "http://127.0.0.1:8765/Audio191926/track1.wav";
    private final Host host = new Host();
    private final SoundboardService service = host.service(SoundboardService.class);

    /** Sends the service one of its actions and runs it. */
    private void send(String action, String address) {
        // The explicit class routes the intent to the service, and a null address leaves the
        // intent with no data.
        host.app.startService(new Intent(Host.PKG + "soundboard.action." + action, address == null ? null : Uri.parse(address))
                .setClass(host.app, SoundboardService.class));
        host.run();
    }

    /**
     * Starts SOUND, seeks to millis and runs again, so the next action meets a playing sound at a
     * known position.
     */
    private void playing(int millis) {
        send("URL", SOUND);
        service.seekTo(millis);
        host.run();
    }

    @Test
    public void urlPlaysTheAddressWithItsNotification() {
        send("URL", SOUND);
        assertEquals(AudioService.PlaybackState.Playing, service.getState());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The notification text is the address followed by the state in parentheses.
        assertEquals(SOUND + " (Playing)", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void playWhilePlayingStartsTheSoundAgain() {
        playing(1500);
        // PLAY while playing restarts from 0 rather than being ignored.
        send("PLAY", null);
        host.run();
        assertEquals(0, service.getPosition());
        assertEquals(AudioService.PlaybackState.Playing, service.getState());
    }

    @Test
    public void pauseAndPlayIfPausedAndPauseIfPlaying() {
        playing(0);
        send("PAUSE", null);
        assertEquals(AudioService.PlaybackState.Paused, service.getState());
        // Each conditional action changes the state only from the state it names, so repeating it
        // does nothing.
        send("PAUSE_IF_PLAYING", null);
        assertEquals(AudioService.PlaybackState.Paused, service.getState());
        send("PLAY_IF_PAUSED", null);
        assertEquals(AudioService.PlaybackState.Playing, service.getState());
        send("PLAY_IF_PAUSED", null);
        assertEquals(AudioService.PlaybackState.Playing, service.getState());
        send("PAUSE_IF_PLAYING", null);
        assertEquals(AudioService.PlaybackState.Paused, service.getState());
    }

    @Test
    public void rewindStartsTheSoundAgain() {
        playing(1500);
        send("REWIND", null);
        assertEquals(0, service.getPosition());
        assertEquals(AudioService.PlaybackState.Playing, service.getState());
    }

    @Test
    public void stopAndSkipEndTheSound() {
        playing(0);
        send("STOP", null);
        assertEquals(AudioService.PlaybackState.Stopped, service.getState());
        // After STOP, a new URL must start the sound again before SKIP is tried.
        playing(0);
        send("SKIP", null);
        assertEquals(AudioService.PlaybackState.Stopped, service.getState());
    }

    @Test
    public void aNullIntentOrAnUnknownActionChangesNothing() {
        playing(0);
        // Called directly so that a null intent can be passed. START_NOT_STICKY tells Android not
        // to recreate the service with a null intent after killing it.
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 2));
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(new Intent(Host.PKG + "soundboard.action.UNKNOWN"), 0, 3));
        assertEquals(AudioService.PlaybackState.Playing, service.getState());
        assertEquals(SOUND, service.getCurrentItem().uri);
    }
}
