/*
 * An AudioService subclass that turns incoming intents into playback commands: onStartCommand
 * compares the action against eight action strings and calls the matching inherited method. A
 * sound that is already playing is rewound to zero before the base startPlayback runs. Once the
 * MediaPlayer reports it is prepared, the state becomes Playing and a notification shows the track
 * title. Several of the base class's playback hooks are overridden as no-ops.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

public class SoundboardService extends AudioService {
    @Override
    final int getPlayerId() {
        return 1;
    }

    @Override
    final void resumeIfPossible() {
        // Focus is requested only when it is not already held and a focus helper exists;
        // audioFocus becomes Focused only if the request succeeds, so a refusal leaves it
        // unchanged.
        if (audioFocus != AudioFocus.Focused
                && focusHelper != null
                && focusHelper.requestFocus(3)
                ) {
            audioFocus = AudioFocus.Focused;
        }
    }

    @Override
    final int getStreamType() {
        return 2;
    }

    @Override
    protected final void onPlaybackRewound() {
    }

    @Override
    protected final void updateProgress(String url, long position) {
    }

    @Override
    public final String getActionPlay() {
        // onStartCommand matches each action string exactly, so a sender must use the same literal
        // for the command to run.
        return "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.soundboard.action.PLAY";
    }

    @Override
    public final String getActionPause() {
        return "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.soundboard.action.PAUSE";
    }

    @Override
    public final String getActionStop() {
        return "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.soundboard.action.STOP";
    }

    @Override
    public final String getActionSkip() {
        return "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.soundboard.action.SKIP";
    }

    @Override
    public final String getActionRewind() {
        return "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.soundboard.action.REWIND";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder<SoundboardService>(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // MediaPlayer calls this once preparation completes, and the state is set before the
        // notification is shown; a title "Song" gives "Song (…)" with the playing string inside
        // the parentheses.
        setPlaybackState(PlaybackState.Playing);

        String contentText = getString(R.string.audio_notification_playing);

        setNotificationText(getTrackTitle() + " (" + contentText + ")");

        showNotification();
    }

    @Override
    protected final void onPlaybackPaused() {
    }

    @Override
    protected final void onPlaybackStopped() {
    }

    @Override
    protected final void setSource(String callerSource) {
    }

    @Override
    protected final void onPlaybackSkipped() {
    }

    @Override
    final void startPlayback(Intent intent) {
        // a sound that is already playing starts again from the beginning
        if (playbackState == PlaybackState.Playing
                && controller != null
                && controller.supports(PlaybackController.Command.SEEK_TO)
                ) {
            // The rewind happens only when all three checks pass; without a controller or SEEK_TO
            // support, the base startPlayback runs from the current position.
            controller.seekTo(0);
        }

        super.startPlayback(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent and an unknown action both do nothing here, and START_NOT_STICKY is still
        // returned, so the system does not restart the service after killing it.
        if (intent != null) {
            final String action = intent.getAction();
            if (getActionPlay().equals(action)) {
                startPlayback(intent);
            }
            else if (getActionPause().equals(action)) {
                pause(true);
            }
            else if (getActionSkip().equals(action)) {
                skip();
            }
            else if (getActionStop().equals(action)) {
                stop();
            }
            else if (getActionRewind().equals(action)) {
                rewind();
            }
            else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.soundboard.action.URL".equals(action)) {
                playUrl(intent);
            }
            else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.soundboard.action.PAUSE_IF_PLAYING".equals((action))) {
                pauseIfPlaying();
            }
            else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.soundboard.action.PLAY_IF_PAUSED".equals(action)) {
                playIfPaused(intent);
            }
        }

        return START_NOT_STICKY;
    }
}
