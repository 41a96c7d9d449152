/*
 * Runs one MediaPlayer at a time, for either a Playlist or a single item. Commands arrive as start
 * intents or as direct calls from bound screens. Every state change goes through setPlaybackState,
 * which drives the player and broadcasts STATE_CHANGED. play() builds a fresh player, sets its
 * source and prepares it asynchronously. Then onPrepared starts playback and the foreground
 * notification, onCompletion moves on as the playlist allows, and onError stops and broadcasts
 * ERROR. The positions map, together with autoResume, lets a track played again start where it was
 * left.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays a playlist, or a single address, on a MediaPlayer. The screens bind to it and start it
 * with its actions; it tells them what it does through its broadcasts, and shows a notification
 * while it plays.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Every action, broadcast and extra name here begins with this prefix, so senders and
     * receivers must use the same string.
     */
    static final String PREFIX = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.";
    private static final String CHANNEL_ID = "playback";
    /**
     * Every showNotification call uses the same id, so each call replaces the single notification.
     */
    private static final int NOTIFICATION_ID = 1;

    public enum PlaybackState { Preparing, Stopped, Playing, Paused }

    enum AudioFocus { NoFocus, Focused }

    /** Asks for and keeps the system's audio focus for the service's stream. */
    final class FocusHelper implements AudioManager.OnAudioFocusChangeListener {
        boolean requestFocus(int durationHint) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            // True only when the system grants focus at once; any other answer counts as refused.
            return audioManager.requestAudioFocus(this, getStreamType(), durationHint) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        /** A lasting loss pauses for good; a passing one pauses until the focus comes back. */
        @Override
        public void onAudioFocusChange(int focusChange) {
            // AUDIOFOCUS_GAIN is positive and every loss code is negative, so the else branch
            // covers a lasting loss, a passing loss and a passing loss that allows ducking.
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                resumeIfPossible();
            } else if (focusChange < 0) {
                audioFocus = AudioFocus.NoFocus;
                // wasPlaying must be read before pause changes the state; read afterwards, it
                // would always be false and nothing would resume.
                boolean wasPlaying = isPlaying();
                pause(focusChange == AudioManager.AUDIOFOCUS_LOSS);
                // Example: a passing loss while playing leaves autoResume true, so a later gain
                // resumes. A lasting loss, or any loss while already paused, sets it false.
                autoResume = wasPlaying && focusChange != AudioManager.AUDIOFOCUS_LOSS;
            }
        }
    }

    /** What the player can do with the track it has. */
    static final class PlaybackController {
        enum Command { SEEK_TO }

        private final MediaPlayer player;
        private final boolean live;

        PlaybackController(MediaPlayer player, boolean live) {
            this.player = player;
            this.live = live;
        }

        /** A live stream cannot seek. */
        boolean supports(Command command) {
            // The command is not examined: a live stream refuses every command, and any other
            // track allows them all.
            return !live;
        }

        void seekTo(int millis) {
            player.seekTo(millis);
        }
    }

    /** Where the next prepared track starts, in milliseconds. */
    public int startPosition;
    AudioFocus audioFocus = AudioFocus.NoFocus;
    FocusHelper focusHelper;
    PlaybackState playbackState = PlaybackState.Stopped;
    PlaybackController controller;
    private MediaPlayer player;
    private Playlist playlist;
    private AudioItem currentItem;
    /** A track played again starts where it was left, and a passing focus loss resumes. */
    private boolean autoResume;
    /**
     * The last position per uri, in milliseconds. It is written on pause and stop and removed when
     * a track completes.
     */
    private final Map<String, Long> positions = new HashMap<>();
    private String notificationText = "";
    /**
     * The class name of the activity that the notification opens; while it is null, the
     * notification opens nothing.
     */
    private String source;

    @Override
    public void onCreate() {
        super.onCreate();
        focusHelper = new FocusHelper();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder<>(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action falls through every branch and does nothing.
        String action = intent == null ? null : intent.getAction();
        if (getActionPlay().equals(action)) {
            startPlayback(intent);
        } else if (getActionPause().equals(action)) {
            pause(true);
        } else if (getActionStop().equals(action)) {
            stop();
        } else if (getActionSkip().equals(action)) {
            skip();
        } else if (getActionRewind().equals(action)) {
            rewind();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stopping saves the position and releases the player before the service goes away.
        stop();
        super.onDestroy();
    }

    //region Actions and hooks that a player service may change

    /** The PLAYER_TYPE that the broadcasts carry: 0 for the audio screens' player. */
    int getPlayerId() {
        return 0;
    }

    int getStreamType() {
        return AudioManager.STREAM_MUSIC;
    }

    public String getActionPlay() {
        return PREFIX + "audio.action.PLAY";
    }

    public String getActionPause() {
        return PREFIX + "audio.action.PAUSE";
    }

    public String getActionStop() {
        return PREFIX + "audio.action.STOP";
    }

    /** The next track. */
    public String getActionSkip() {
        return PREFIX + "audio.action.SKIP";
    }

    /** The track before. */
    public String getActionRewind() {
        return PREFIX + "audio.action.REWIND";
    }

    /** Takes the focus back, and resumes what a passing focus loss paused. */
    void resumeIfPossible() {
        // Focus is asked for only while it is not held, and never before onCreate has made
        // focusHelper.
        if (audioFocus != AudioFocus.Focused && focusHelper != null && focusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN)) {
            audioFocus = AudioFocus.Focused;
        }
        // All three must hold: focus, a paused track and autoResume. A pause the user asked for
        // has cleared autoResume, so that track stays paused.
        if (audioFocus == AudioFocus.Focused && playbackState == PlaybackState.Paused && autoResume) {
            setPlaybackState(PlaybackState.Playing);
        }
    }

    /**
     * Plays the playlist's track of the TRACK_INDEX extra, or its current one, or the single track
     * it has. A paused track resumes; a playing one goes on.
     */
    void startPlayback(Intent intent) {
        if (playlist != null && intent.hasExtra(PREFIX + "extra.TRACK_INDEX")) {
            // The index is set on the playlist before the item is read, so TRACK_INDEX chooses
            // which track plays.
            playlist.setCurrentIndex(intent.getIntExtra(PREFIX + "extra.TRACK_INDEX", 0));
        }
        AudioItem item = playlist != null ? playlist.getCurrentItem() : currentItem;
        // A playlist with no current track is moved on once, manually, to find one. If that also
        // fails, nothing plays.
        if (item == null && playlist != null && playlist.next(Playlist.AdvanceMode.MANUAL)) {
            item = playlist.getCurrentItem();
        }
        if (item == null) {
            return;
        }
        // A different track, or any track while stopped, is built anew. The same track, if paused,
        // only resumes; if it is playing or preparing, it is left as it is.
        if (!item.isSameAs(currentItem) || playbackState == PlaybackState.Stopped) {
            play(item);
        } else if (playbackState == PlaybackState.Paused) {
            setPlaybackState(PlaybackState.Playing);
        }
    }

    /** Plays the intent's address, outside any playlist. */
    void playUrl(Intent intent) {
        // With no playlist, play() uses no asset folder and skip stops instead of moving on.
        playlist = null;
        play(new AudioItem(intent.getDataString(), null, null, AudioItem.SourceType.REMOTE));
    }

    void pauseIfPlaying() {
        if (playbackState == PlaybackState.Playing) {
            pause(true);
        }
    }

    void playIfPaused(Intent intent) {
        if (playbackState == PlaybackState.Paused) {
            startPlayback(intent);
        }
    }

    /** Pauses the track; a pause that the user asked for is not resumed by itself. */
    void pause(boolean byUser) {
        // Only a playing track pauses; while preparing, paused or stopped, this does nothing.
        if (playbackState == PlaybackState.Playing) {
            if (byUser) {
                autoResume = false;
            }
            setPlaybackState(PlaybackState.Paused);
            updateProgress(currentItem.uri, player.getCurrentPosition());
            onPlaybackPaused();
        }
    }

    void stop() {
        if (player != null) {
            // Only a prepared player's position is saved; a player that is still preparing is
            // released without saving.
            if (isPrepared()) {
                updateProgress(currentItem.uri, player.getCurrentPosition());
            }
            player.release();
            player = null;
            // The controller goes along with the player, so seekTo and rewind stop seeking until
            // the next play().
            controller = null;
        }
        // onPlaybackStopped, which removes the notification, runs only on a real change, so a
        // second stop does not repeat it.
        if (playbackState != PlaybackState.Stopped) {
            setPlaybackState(PlaybackState.Stopped);
            onPlaybackStopped();
        }
    }

    /** Plays the next track in the playlist, or stops without one. */
    void skip() {
        if (playlist != null && playlist.next(Playlist.AdvanceMode.MANUAL)) {
            play(playlist.getCurrentItem());
            onPlaybackSkipped();
        } else {
            stop();
        }
    }

    /** Plays the track before in the playlist; a single track starts again. */
    void rewind() {
        if (playlist != null && playlist.previous()) {
            play(playlist.getCurrentItem());
        } else if (controller != null && controller.supports(PlaybackController.Command.SEEK_TO)) {
            seekTo(0);
        }
        onPlaybackRewound();
    }

    /** A track started anew tells the screens where it is. */
    protected void onPlaybackRewound() {
        // getPosition is -1 until a track is prepared, as with a track just begun by previous(),
        // so max sends 0 instead.
        sendBroadcast(event("POSITION_CHANGED").putExtra(PREFIX + "extra.SEEK_POSITION", Math.max(0, getPosition())));
    }

    /** Remembers where the track was left, for autoResume. */
    protected void updateProgress(String url, long position) {
        positions.put(url, position);
    }

    /** A paused track's notification may be swiped away. */
    protected void onPlaybackPaused() {
        // false keeps the notification shown while the service leaves the foreground.
        stopForeground(false);
    }

    protected void onPlaybackStopped() {
        // true also removes the notification.
        stopForeground(true);
    }

    /** The screen that the notification opens. */
    protected void setSource(String callerSource) {
        source = callerSource;
    }

    protected void onPlaybackSkipped() {
        sendBroadcast(event("TRACK_CHANGED"));
    }

    //endregion

    private void play(AudioItem item) {
        // Releasing the old player first keeps only one alive; its position is not recorded on
        // this path.
        if (player != null) {
            player.release();
        }
        currentItem = item;
        Long left = positions.get(item.uri);
        // A saved position is used only with autoResume on; otherwise startPosition keeps whatever
        // value it already had.
        if (autoResume && left != null) {
            startPosition = left.intValue();
        }
        // Playback goes ahead even if focus is refused, and audioFocus then stays NoFocus.
        if (audioFocus != AudioFocus.Focused && focusHelper.requestFocus(AudioManager.AUDIOFOCUS_GAIN)) {
            audioFocus = AudioFocus.Focused;
        }
        player = new MediaPlayer();
        player.setAudioStreamType(getStreamType());
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // live is fixed from the item's SourceType, so a LIVE item refuses seeking for this
        // player's whole life.
        controller = new PlaybackController(player, item.sourceType.isLive());
        try {
            if (item.isAsset()) {
                // Asset paths take the playlist's folder; without a playlist the uri is used as it
                // is.
                AssetFileDescriptor file = getAssets().openFd(item.assetPath(playlist == null ? null : playlist.folder));
                player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // setDataSource has already been given the descriptor's offset and length, and the
                // descriptor is closed right after.
                file.close();
            } else {
                player.setDataSource(this, Uri.parse(item.uri));
            }
            // Preparing is broadcast before prepareAsync, so the screens learn of it before
            // onPrepared can arrive.
            setPlaybackState(PlaybackState.Preparing);
            sendBroadcast(event("TRACK_CHANGED"));
            sendBroadcast(event("NOW_PLAYING_TEXT_CHANGED").putExtra(PREFIX + "extra.NOW_PLAYING_TEXT", getNowPlayingText()));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Any failure while setting the source takes the same path as a player error: a stop
            // and an ERROR broadcast.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Going to Playing is what starts the player and applies startPosition.
        setPlaybackState(PlaybackState.Playing);
        setNotificationText(getTrackTitle() + " (" + getString(R.string.audio_notification_playing) + ")");
        showNotification();
    }

    /** The next track plays when one ends, as the playlist's repeat mode says. */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // A finished track forgets its position, so playing it again starts from the beginning.
        positions.remove(currentItem.uri);
        // AUTOMATIC lets the playlist apply its repeat mode. false means the end was reached, and
        // the service stops.
        if (playlist != null && playlist.next(Playlist.AdvanceMode.AUTOMATIC)) {
            play(playlist.getCurrentItem());
        } else {
            stop();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String message = getString(R.string.audio_error, getTrackTitle());
        stop();
        sendBroadcast(event("ERROR").putExtra(PREFIX + "extra.ERROR_MESSAGE", message));
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    /**
     * The single place that changes the state: it starts, pauses or stops the player to match,
     * and tells the screens.
     */
    void setPlaybackState(PlaybackState state) {
        // The player starts only when it is not already playing, so asking for Playing twice does
        // not restart it. A pending startPosition is applied once and then cleared.
        if (state == PlaybackState.Playing && player != null && !player.isPlaying()) {
            if (startPosition > 0) {
                player.seekTo(startPosition);
                startPosition = 0;
            }
            player.start();
        } else if (state == PlaybackState.Paused && player != null && player.isPlaying()) {
            player.pause();
        }
        // The state is stored and broadcast even without a player, as after stop has released it.
        playbackState = state;
        if (playlist != null) {
            // The playlist keeps a copy of the state for those who read it from there.
            playlist.playerState = state;
        }
        sendBroadcast(event("STATE_CHANGED").putExtra(PREFIX + "extra.STATE", state.name())
                .putExtra(PREFIX + "extra.PLAYER_TYPE", getPlayerId())
                .putExtra(PREFIX + "extra.CURRENT_ITEM", currentItem));
    }

    private Intent event(String name) {
        // Every broadcast stays within the app's package and carries the default category.
        return new Intent(PREFIX + "broadcast." + name).addCategory(Intent.CATEGORY_DEFAULT).setPackage(getPackageName());
    }

    /** The track's title, or its address when it has none. */
    String getTrackTitle() {
        if (currentItem == null) {
            return "";
        }
        // Example: a null or "" title gives the uri, while a non-empty title is used as it is.
        return currentItem.title != null && currentItem.title.length() > 0 ? currentItem.title : currentItem.uri;
    }

    void setNotificationText(String text) {
        notificationText = text;
    }

    /** Shows the notification, which opens the screen that started the playback. */
    void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API level O a notification needs a channel; creating it again with the same id does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.ic_notification).setContentTitle(getString(R.string.app_name))
                .setContentText(notificationText).setOngoing(true);
        if (source != null) {
            // SINGLE_TOP brings back the screen if it is already on top instead of starting a
            // second copy of it.
            Intent open = new Intent().setClassName(this, source).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        // This shows the notification and makes the service run in the foreground.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    //region What the screens ask and set

    public PlaybackState getState() {
        return playbackState;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void setPlaylist(Playlist playlist) {
        // A playlist also sets which screen the notification opens; a null playlist leaves the
        // earlier source.
        this.playlist = playlist;
        if (playlist != null) {
            setSource(playlist.activityClassName);
        }
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isPlaying() {
        return playbackState == PlaybackState.Playing;
    }

    public boolean isPaused() {
        return playbackState == PlaybackState.Paused;
    }

    public boolean isStopped() {
        return playbackState == PlaybackState.Stopped;
    }

    /** The track is ready: playing or paused. */
    public boolean isPrepared() {
        return isPlaying() || isPaused();
    }

    /** Playing from a server rather than from the device. */
    public boolean isStreaming() {
        // A remote track counts only while it is actually playing; paused, it is not streaming.
        return isPlaying() && currentItem != null && currentItem.isRemote();
    }

    /** The position in milliseconds, -1 when unknown. */
    public int getPosition() {
        // For example, while the track is preparing this gives -1 and does not ask the player.
        return isPrepared() ? player.getCurrentPosition() : -1;
    }

    /** The length in milliseconds, -1 when unknown. */
    public int getDuration() {
        return isPrepared() ? player.getDuration() : -1;
    }

    public void seekTo(int millis) {
        // Seeking needs a controller, a prepared track and a non-live item. Otherwise nothing
        // happens and no broadcast is sent.
        if (controller != null && isPrepared() && controller.supports(PlaybackController.Command.SEEK_TO)) {
            controller.seekTo(millis);
            sendBroadcast(event("POSITION_CHANGED").putExtra(PREFIX + "extra.SEEK_POSITION", millis));
        }
    }

    public void setRepeatMode(Playlist.RepeatMode repeatMode) {
        // Without a playlist the mode is dropped, and getRepeatMode reports OFF.
        if (playlist != null) {
            playlist.repeatMode = repeatMode;
        }
    }

    public Playlist.RepeatMode getRepeatMode() {
        return playlist != null ? playlist.repeatMode : Playlist.RepeatMode.OFF;
    }

    public Playlist.ShuffleMode getShuffleMode() {
        return playlist != null ? playlist.shuffleMode : Playlist.ShuffleMode.SEQUENTIAL;
    }

    public AudioItem getCurrentItem() {
        return currentItem;
    }

    public String getNowPlayingText() {
        // no_track appears only while no track has been played; a stopped track still gives its
        // title.
        return currentItem == null ? getString(R.string.no_track) : getTrackTitle();
    }

    //endregion
}
