/*
 * Drives an audio playlist screen: it builds or loads a playlist, shows it in a RecyclerView, and
 * forwards play, pause, stop, skip, shuffle and repeat actions to a bound AudioService through
 * start-service intents. Playback feedback comes back as broadcasts handled by inner receivers,
 * which update the title, seek bar, time labels and play/pause buttons. A second set of
 * broadcasts, from the playlist manager service, delivers loaded or expanded playlists, which are
 * synced into the service and the list adapter. onStart binds the service and registers three
 * receivers, and onStop saves the playlist, unbinds and unregisters them, so broadcasts only reach
 * this screen between those calls. Shuffle and repeat choices are stored in shared preferences and
 * read back on each use, so the preferences, not the playlist object, decide those modes.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class Audio191927 extends AndromoActivity implements View.OnClickListener, TrackListAdapter.PlaylistItemListener, TrackListAdapter.PlaylistContextListener {

    /**
     * Receiver for cache-service broadcasts; its handler only calls isPlayOnLoadEnabled, which
     * returns a constant false, and it touches no fields of the activity.
     */
    public class AudioCacheServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isPlayOnLoadEnabled();
        }
    }

    /**
     * Applies playback broadcasts from AudioService to the on-screen controls. It is created and
     * registered in onStart and unregistered in onStop, so it only runs while the screen is
     * started and its view fields may have been looked up again since the last broadcast.
     */
    public class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String errorMessage;

            // Broadcasts are ignored unless the service is playing this screen's playlist, as
            // isPlayingPlaylist judges it through isSamePlaylist, so playback of some other
            // playlist never moves these controls.
            if (!isPlayingPlaylist()) {
                return;
            }

            // The STATE extra carries the name of a PlaybackState constant; Enum.valueOf throws
            // when the name is missing or unknown, so the service must always send a valid
            // constant name with this action.
            if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.STATE_CHANGED".equals(action)) {
                String stateString = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.STATE");
                intent.getIntExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.PLAYER_TYPE", 0);
                AudioService.PlaybackState serviceState = AudioService.PlaybackState.valueOf(stateString);

                switch (serviceState) {
                // While the service prepares a track, the title is taken from the service, the
                // pause button is shown, the blinker is restarted and the position reads 0:00
                // until position broadcasts arrive.
                case Preparing:
                    if (audioService != null) {
                        setTrackTitle(audioService.getTrackTitle());
                    }
                    updatePlayPauseVisibility(true);
                    showCurrentTime();
                    if (seekBar != null) {
                        seekBar.setProgress(0);  // just while buffering
                    }
                    setCurrentTimeText("0:00");
                    break;
                // On stop the seek bar and time go back to zero and the play button shows. The
                // title is blanked unless it currently reads the no-track text, so that message
                // stays visible after a stop.
                case Stopped:
                    resetSeekBar();
                    updatePlayPauseVisibility(false);
                    showCurrentTime();
                    if (statusText != null &&
                        !statusText.equals(getString(R.string.no_track))) {
                        setTrackTitle("");
                    }
                    break;
                // updateSeekBar reloads the max, position and total time from the service and,
                // while it plays, schedules progressUpdater one second out; the pause button then
                // replaces the play button.
                case Playing:
                    tracePlaying();
                    updateSeekBar();
                    updatePlayPauseVisibility(true);
                    showCurrentTime();
                    break;
                // Pausing only stops the blinker that toggles the current-time label; the seek bar
                // and time text keep their last values so the user sees where playback stopped.
                case Paused:
                    updatePlayPauseVisibility(false);
                    if (blinker != null) {
                        blinker.stop();
                    }
                    break;
                default:
                    break;
                }

                // The whole list is rebound after every state change so each row can redraw from
                // the new playback state of its track.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.POSITION_CHANGED".equals(action)) {
                if (seekBar != null) {
                    int position = intent.getIntExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.SEEK_POSITION", 0);
                    seekBar.setProgress(position);
                    setCurrentTimeText(TimeFormat.format(position));
                } else {
                    traceSeekBar();
                }
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                traceNowPlaying();
                String text = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.NOW_PLAYING_TEXT");
                if (text != null && text.length() != 0) {
                    if (audioService != null &&
                        audioService.getState() == AudioService.PlaybackState.Stopped) {
                        if (statusText != null &&
                            !statusText.equals(getString(R.string.no_track))) {
                            text = "";
                        }
                    }
                } else {
                    text = getString(R.string.no_track);
                }
                setTrackTitle(text);
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.TRACK_CHANGED".equals(action)) {
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.ERROR".equals(action)) {
                // Service errors are shown in the title line; a null message leaves the title as
                // it was.
                errorMessage = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.ERROR_MESSAGE");
                if (errorMessage != null) {
                    setTrackTitle(errorMessage);
                }
            }
        }
    }

    /**
     * Receives the set-ringtone service's success and error actions; it matches both actions but
     * changes nothing on screen for either.
     */
    public class SetRingtoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_SET".equals(action)) {
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.ERROR".equals(action)) {
            }
        }
    }

    /**
     * Handles results from Audio191927_PlaylistManager. The playlist itself is not in the intent:
     * it is read through the manager's static getPlaylist, so the manager must have stored it
     * before broadcasting.
     */
    public class PlaylistManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean playIfReady = false;
            String action = intent.getAction();

            if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
                // playIfReady is decided before this.playlist is replaced: the service is given
                // the new list only if it holds no list or holds the same playlist as the one
                // shown until now, so a different list the service is playing is left alone.
                if (audioService != null &&
                        (audioService.getPlaylist() == null ||
                                audioService.getPlaylist().isSamePlaylist(playlist))) {
                    playIfReady = true;
                }

                // The modes are read from preferences before the swap so the loaded list follows
                // the user's current choices rather than whatever was serialized.
                Playlist.RepeatMode savedRepeatMode = loadRepeatMode();
                Playlist.ShuffleMode savedShuffleMode = loadShuffleMode();
                Playlist loaded = Audio191927_PlaylistManager.getPlaylist();
                // A null result leaves the current playlist, the adapter and the service
                // untouched.
                if (loaded != null) {
                    playlist = loaded;
                    // Do not use the settings saved in the JSON file, use the current preferences.
                    playlist.repeatMode = savedRepeatMode;
                    playlist.shuffleMode = savedShuffleMode;
                    // syncServicePlaylist runs before the adapter refresh so the service's current
                    // index is copied into the loaded list before rows are drawn.
                    syncServicePlaylist(playlist);
                    refreshPlaylistView();

                    updateShuffleIcon(loadShuffleMode());
                    updateRepeatIcon(loadRepeatMode());

                    // The merged list is saved straight back, now carrying the preference modes
                    // and the service's index and state.
                    savePlaylist();

                    // playIfReady can only be true when audioService was non-null at the check
                    // above, so it is safe to use here.
                    if (playIfReady) {
                        audioService.setPlaylist(playlist);
                        audioService.startPosition = 0;
                    }
                    tracePlaying();
                    updateSeekBar();
                    traceSeekBar();
                    // When the service is paused on this list, the current-time blinker is
                    // stopped, matching the Paused branch of AudioServiceReceiver.
                    if (audioService != null &&
                        isPlayingPlaylist() &&
                        audioService.getState() == AudioService.PlaybackState.Paused) {
                        if (blinker != null) {
                            blinker.stop();
                        }
                    }
                    isPlayOnLoadEnabled();
                }
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
                // When the manager could not load a saved playlist, the list is built again by
                // expansion, which also starts the refresh spinner.
                expandPlaylist();
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
                // Same steps as for PLAYLIST_LOADED, except the result is not saved here, because
                // expandPlaylist already asks the manager to save after expanding, and the refresh
                // spinner is stopped afterwards.
                if (audioService != null &&
                      (audioService.getPlaylist() == null ||
                       audioService.getPlaylist().isSamePlaylist(playlist))) {
                    playIfReady = true;
                }

                Playlist.RepeatMode savedRepeatMode = loadRepeatMode();
                Playlist.ShuffleMode savedShuffleMode = loadShuffleMode();
                Playlist loaded = Audio191927_PlaylistManager.getPlaylist();
                if (loaded != null) {
                    playlist = loaded;
                    // Do not use the settings saved in the JSON file, use the current preferences.
                    playlist.repeatMode = savedRepeatMode;
                    playlist.shuffleMode = savedShuffleMode;
                    syncServicePlaylist(playlist);
                    refreshPlaylistView();

                    updateShuffleIcon(loadShuffleMode());
                    updateRepeatIcon(loadRepeatMode());

                    if (playIfReady) {
                        audioService.setPlaylist(playlist);
                        audioService.startPosition = 0;
                    }
                    isPlayOnLoadEnabled();
                }

                // The spinner is stopped even when no playlist came back, so an empty expansion
                // does not leave it turning.
                stopRefreshIndicator();
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.ERROR".equals(action)) {
                // The STATUS extra names a PlaylistStatus constant; only an expansion error is
                // acted on, by stopping the spinner that expandPlaylist started. Other error
                // statuses leave the screen as it is.
                String statusString = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.STATUS");
                if (statusString != null) {
                    PlaylistStatus status = PlaylistStatus.valueOf(statusString);
                    switch (status) {
                    case ERROR_EXPANDING:
                        stopRefreshIndicator();
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }

    // User interface components

    private SeekBar seekBar;
    /**
     * Views below are looked up lazily with findViewById on first use and cached; code that uses
     * them checks for null because a layout may lack them.
     */
    private TextView currentTimeView;
    private TextView totalTimeView;
    /**
     * Set to null in onStop and in playTrackAt so the next setTrackTitle looks it up again;
     * updateSeekBar copies the service's title only while this is null, which is how a newly
     * started track gets its title.
     */
    private TextView trackTitleView;
    private ImageButton playButton;
    private ImageButton pauseButton;

    // Dialogs

    private static final int TRACK_INFO_DIALOG = 2;
    private static final int GETTING_TRACK_INFO = 3;

    /**
     * Content view of the track info dialog, created in onCreateDialog and read by onPrepareDialog
     * and onSaveInstanceState.
     */
    private View trackInfoView;
    /**
     * Scroll offset of the info dialog's text; saved across recreation, applied again in
     * onPrepareDialog, and reset to 0 whenever fresh info is shown.
     */
    int trackInfoScrollY;

    /**
     * Text for each section of the info dialog, filled by showTrackInfo; a null or empty value
     * hides that section, except the title, which falls back to the no-title text.
     */
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;

    /**
     * Item whose info is being fetched. Non-null means the progress dialog is showing or about to,
     * and it is saved in the bundle so the fetch can start again after recreation.
     */
    AudioItem pendingTrackInfoItem;

    /**
     * Running metadata task, kept so the progress dialog's cancel handler and onDestroy can cancel
     * it.
     */
    AsyncLoadTask trackInfoLoader;
    /**
     * Saved and restored with the instance state; hasNewHtml compares a live item's uri with it to
     * decide whether the stream page is fetched again.
     */
    volatile String lastHtml = null;

    /**
     * Bundle keys for the track info state written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String SHOWING_TRACK_INFO = "ShowingTrackInfo";
    private static final String LAST_HTML = "LastBad7Html";
    private static final String GETTING_INFO = "GettingTrackInfo";
    private static final String TRACK_INFO_TITLE = "TrackInfoTitle";
    private static final String TRACK_INFO_ALBUM = "TrackInfoAlbum";
    private static final String TRACK_INFO_ARTIST = "TrackInfoArtist";
    private static final String TRACK_INFO_YEAR = "TrackInfoYear";
    private static final String TRACK_INFO_SHOUTCAST = "TrackInfoShoutcast";
    private static final String TRACK_INFO_DESCRIPTION = "TrackInfoDescription";
    private static final String TRACK_INFO_SCROLL_Y = "TrackInfoScrollY";

    // Saved State

    private boolean playlistExpandable;
    /**
     * When set, the first track is started once both the playlist and the service are ready;
     * onCreate clears it on every creation.
     */
    private boolean playlistRefreshPending;
    /**
     * Set when the activity is retained across a configuration change and cleared in the next
     * onPause.
     */
    private boolean configChangeRetained;

    // User Interface

    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;

    /**
     * Refresh entry of the options menu, null before the menu is built or when refreshNeeded
     * removed it; the progress spinner is shown as its action view.
     */
    private MenuItem refreshMenuItem;
    /**
     * Remembers a spinner request made before the menu existed; onCreateOptionsMenu starts the
     * spinner once refreshMenuItem is set.
     */
    private boolean startProgressWhenReady;
    /**
     * Whether the options menu keeps the refresh entry; true for expandable playlists.
     */
    private boolean refreshNeeded;
    /**
     * Last text passed to setTrackTitle, saved across recreation and compared with the no-track
     * string by the stop and now-playing handlers.
     */
    private String statusText;

    // State Flags

    boolean showingTrackInfo;

    // Content

    private Playlist playlist;

    // Classes

    private CacheSyncTask cacheSyncTask;

    // Service Connections

    private AudioServiceReceiver audioServiceReceiver;
    /**
     * Each receiver field is non-null exactly while its receiver is registered: onStart creates
     * and registers it when null, onStop unregisters it and sets it back to null.
     */
    private SetRingtoneReceiver ringtoneReceiver;
    private PlaylistManagerReceiver playlistReceiver;

    /**
     * Set from the binder in onServiceConnected and cleared only in onDestroy, so it can still
     * point at the service after onStop has unbound; every use checks it for null.
     */
    private AudioService audioService;
    /**
     * Set by cacheConnection when the cache service binds; code that uses it checks for null and
     * otherwise talks to the cache service by intent.
     */
    private AudioCacheService audioCacheService;

    // Service flags

    private boolean serviceBound = false;
    private boolean cacheBound;
    /**
     * Marks a bindService call made with audioConnection. Together with serviceBound it keeps
     * onStart from binding twice and tells onStop that an unbind is due.
     */
    private boolean serviceBindRequested = false;

    // Track Caching

    private CacheLoadTask cacheHandle;

    private static boolean initialized = true;

    // Theme

    int defaultTheme = -1;

    /**
     * Background color given by onToolbarSwatchReady and applied to the music controls bar.
     */
    private int toolbarBackgroundColor;
    /**
     * Tint for enabled controls and the title and time text; applyThemeColors replaces it from the
     * toolbar theme or a special color.
     */
    private int activeColor = -536870913;
    /**
     * Tint for the shuffle and repeat icons while their mode is off; derived from the theme's
     * secondary text color.
     */
    private int inactiveColor = -536870913;

    // Audio Player Options

    private PlayerType playerType = PlayerType.STREAM;

    // Parent Activity

    private static AndromoActivity.FeatureChecker parentChecker = new AndromoActivity.FeatureChecker();

    // Restore Options

    private static final String PLAYLIST_EXPANDABLE = "PlaylistIsExpandable";
    /**
     * Bundle keys for the spinner, refresh and expandability flags and the status title restored
     * in onCreate.
     */
    private static final String START_PROGRESS_WHEN_ACTION_READY = "StartProgressWhenActionReady";
    private static final String STATUS_TEXT = "StatusText";
    private static final String NEED_REFRESH_ACTION = "NeedRefreshAction";

    // Options Menu

    private static final String PLAYLIST_MODE = "PLAYLIST_MODE";
    /**
     * Preference keys holding the ShuffleMode and RepeatMode constant names in the
     * SHARED_PREFERENCES file.
     */
    private static final String REPEAT_MODE = "REPEAT_MODE";

    // Shared Preferences

    private static final String SHARED_PREFERENCES = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioActivity";
    /**
     * Keys in the activity's own getPreferences file, not SHARED_PREFERENCES: the first fully
     * visible row, the playlist's player state name and its current index, all written by
     * savePlaybackState.
     */
    private static final String LIST_INDEX = "listIndex";
    private static final String PLAYER_STATE = "playerState";
    private static final String CURRENT_TRACK = "currentTrack";

    // Permissions

    private int pendingRequestCode = -1;
    /**
     * Request code (1 ringtone, 2 notification, 3 alarm) and track index of a sound change waiting
     * on a permission; -1 in both means nothing is pending. They carry the choice across the
     * settings screen and the permission dialogs.
     */
    private int pendingTrackIndex = -1;

    // Toast

    private Toast toast = null;

    // Context menu options

    private boolean ringtoneMenuEnabled = true;
    /**
     * Switches for the context menu's sound and share entries and for showing share as a toolbar
     * icon.
     */
    private boolean notificationMenuEnabled = true;
    private boolean alarmMenuEnabled = true;
    private boolean shareMenuEnabled = true;
    private boolean shareIconEnabled = true;

    // Blinking of the current time

    private boolean blinkVisible = false;

    /**
     * Created with the looper of the thread that constructs the activity, so runnables posted to
     * it run on the UI thread.
     */
    private final Handler handler = new Handler();

    /**
     * Display rotation recorded when the screen is created.
     */
    private int lastRotation = -1;

//******************************************************************************
// Initialization
//******************************************************************************

   @Override
   public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

       setToolbarTitle(R.string.Audio191927_activity_title);

       // The music controls are inflated from a stub. With View.NO_ID the inflated root keeps the
       // id from its own layout instead of taking one from the stub, which onToolbarSwatchReady
       // relies on when it looks up R.id.music_controls.
       ViewStub musicControls = (ViewStub)findViewById(R.id.music_controls);
       if (musicControls != null) {
           musicControls.setLayoutResource(R.layout.music_controls);
           musicControls.setInflatedId(View.NO_ID);
           View inflatedView = musicControls.inflate();
           if (inflatedView == null) {
               musicControls.setVisibility(View.GONE);
           }
       }

       // Buttons may already be cached from an earlier lookup; every transport and mode button
       // routes its clicks to onClick, and buttons missing from the layout are skipped.
       if (playButton == null) {
           playButton = (ImageButton)findViewById(R.id.play);
       }
       if (playButton != null) {
           playButton.setOnClickListener(this);
       }

       if (pauseButton == null) {
           pauseButton = (ImageButton)findViewById(R.id.pause);
       }
       if (pauseButton != null) {
           pauseButton.setOnClickListener(this);
       }

       ImageButton stopButton = (ImageButton)findViewById(R.id.stop);
       if (stopButton != null) {
           stopButton.setOnClickListener(this);
       }

       ImageButton prevButton = (ImageButton)findViewById(R.id.prev);
       if (prevButton != null) {
           prevButton.setOnClickListener(this);
       }

       ImageButton nextButton = (ImageButton)findViewById(R.id.next);
       if (nextButton != null) {
           nextButton.setOnClickListener(this);
       }

       ImageButton playlistButton = (ImageButton)findViewById(R.id.indicator_shuffle);
       if (playlistButton != null) {
           playlistButton.setOnClickListener(this);
       }

       ImageButton repeatButton = (ImageButton)findViewById(R.id.indicator_repeat);
       if (repeatButton != null) {
           repeatButton.setOnClickListener(this);
       }

       recyclerView = (RecyclerView)findViewById(R.id.recycler);
       // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size, so
       // it can skip a full layout pass on each change.
       recyclerView.setHasFixedSize(true);

       layoutManager = new LinearLayoutManager(this);
       recyclerView.setLayoutManager(layoutManager);

       if (defaultTheme == -1) {
           // Resolved once and used for the fallback text when sharing.
           defaultTheme = DefaultTitles.getDefaultType(this);
       }

       boolean restoringTrackInfo;
       // On recreation the track info fields, the status title and the menu flags come back from
       // the bundle. restoringTrackInfo is true when an info fetch was pending or the info dialog
       // was showing.
       if (savedInstanceState != null) {
           showingTrackInfo = savedInstanceState.getBoolean(SHOWING_TRACK_INFO);
           lastHtml = savedInstanceState.getString(LAST_HTML);

           pendingTrackInfoItem = (AudioItem)savedInstanceState.getParcelable(GETTING_INFO);
           restoringTrackInfo = pendingTrackInfoItem != null || showingTrackInfo;

           trackInfoTitle = savedInstanceState.getString(TRACK_INFO_TITLE);
           trackInfoAlbum = savedInstanceState.getString(TRACK_INFO_ALBUM);
           trackInfoArtist = savedInstanceState.getString(TRACK_INFO_ARTIST);
           trackInfoYear = savedInstanceState.getString(TRACK_INFO_YEAR);
           trackInfoShoutcast = savedInstanceState.getString(TRACK_INFO_SHOUTCAST);
           trackInfoDescription = savedInstanceState.getString(TRACK_INFO_DESCRIPTION);
           trackInfoScrollY = savedInstanceState.getInt(TRACK_INFO_SCROLL_Y, 0);

           statusText = savedInstanceState.getString(STATUS_TEXT);
           if (statusText != null) {
               setTrackTitle(statusText);
           }
           startProgressWhenReady = savedInstanceState.getBoolean(START_PROGRESS_WHEN_ACTION_READY);
           refreshNeeded = savedInstanceState.getBoolean(NEED_REFRESH_ACTION);
           playlistExpandable = savedInstanceState.getBoolean(PLAYLIST_EXPANDABLE);
       } else {
           restoringTrackInfo = false;
       }

       // Cleared on every creation, so no automatic start of the first track is carried over from
       // an earlier instance.
       playlistRefreshPending = false;

       // See if we have a serialized playlist or need to create one.
       if (!Audio191927_PlaylistManager.isLoadingOrExpanding(this)) {
           // When the manager is idle, an expandable list is loaded asynchronously, while a fixed
           // list is built from the resource arrays right here.
           playlistExpandable =
                   Playlist.isExpandable(this,
                           R.array.Audio191927_track_types,
                           R.array.Audio191927_track_files);
           if (playlistExpandable) {
               // Expandable lists keep the refresh menu entry so the user can rebuild them.
               refreshNeeded = true;
               // A saved playlist up to one day old is accepted, unless track info is being restored.
               loadPlaylist(!showingTrackInfo && !restoringTrackInfo ? 86400000L : 0L);
           } else {
               // A non-expandable list is built synchronously from the four resource arrays with
               // the saved modes and shown at once; it never goes through the manager's load or
               // save.
               Playlist.PlaylistExpander expander = new Playlist.PlaylistExpander(this);
               expander.path = "Audio191927/playlist_665659_417767_191927";
               expander = expander.fromResources(this,
                                              R.array.Audio191927_track_files,
                                              R.array.Audio191927_track_titles,
                                              R.array.Audio191927_track_descriptions,
                                              R.array.Audio191927_track_types);
               expander.expandMode = Playlist.ExpandMode.AUTOMATIC;
               expander.shuffleMode = loadShuffleMode();
               expander.repeatMode = loadRepeatMode();
               expander.activityClassName = getClass().getName();
               playlist = expander.build();
               refreshPlaylistView();
           }
       } else {
           // The manager is already busy, for instance after recreation, so its result will arrive
           // through PlaylistManagerReceiver. On a fresh start the flags are computed here; on
           // restore they already came from the bundle.
           if (savedInstanceState == null) {
               refreshNeeded = playlistExpandable = Playlist.isExpandable(this,
                                                          R.array.Audio191927_track_types,
                                                          R.array.Audio191927_track_files);
           }
           // An expansion in progress shows the spinner again; if the menu is not built yet,
           // startRefreshIndicator defers it.
           if (Audio191927_PlaylistManager.isExpanding(this)) {
               startRefreshIndicator();
           }
       }

       // The hardware volume keys adjust the music stream while this screen is in front.
       setVolumeControlStream(AudioManager.STREAM_MUSIC);

       LinearLayout layout = (LinearLayout)findViewById(R.id.contentAdLayout);
       AdManager.loadAd(this, layout, AdSettings.AdUnitIds.CONTENT);

       Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
       if (display != null) {
           lastRotation = display.getRotation();
       }

       // -1 means no special color, so the active color comes from the toolbar theme.
       applyThemeColors(-1);
   }

    /**
     * Sets activeColor from the toolbar theme's text color, or from specialColor when it is not
     * -1, and inactiveColor from the theme's secondary text color. If the theme attribute resolves
     * to 0, activeColor keeps its previous value and inactiveColor equals it. The transport
     * buttons, title and time labels then get the active tint.
     */
    private void applyThemeColors(int specialColor) {
        if (specialColor == -1) {
            // Set the active color from the toolbar theme.
            int themeId = ThemeUtils.resolveResourceId(this, R.attr.toolbar_theme);
            if (themeId != 0) {
                activeColor = ThemeUtils.getTextColor(ThemeUtils.themedContext(this, themeId));
            }
        } else {
            activeColor = specialColor;
        }

        // Set the inactive color to same as the active color.
        inactiveColor = activeColor;

        int textThemeId = ThemeUtils.resolveResourceId(this, R.attr.toolbar_theme);
        if (textThemeId != 0) {
            inactiveColor = ThemeUtils.getSecondaryTextColor(ThemeUtils.themedContext(this, textThemeId), activeColor);
        }

        ImageView button_v = (ImageView)findViewById(R.id.play);
        if (button_v != null) {
            button_v.setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
        }
        ImageView button_e = (ImageView)findViewById(R.id.pause);
        if (button_e != null) {
            button_e.setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
        }
        TextView trackTitle = (TextView)findViewById(R.id.track_title);
        if (trackTitle != null) {
            trackTitle.setTextColor(activeColor);
        }
        TextView currentTime = (TextView)findViewById(R.id.time_current);
        if (currentTime != null) {
            currentTime.setTextColor(activeColor);
        }

        ImageView button_previous = (ImageView)findViewById(R.id.prev);
        if (button_previous != null) {
            button_previous.setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
        }
        ImageView button_next = (ImageView)findViewById(R.id.next);
        if (button_next != null) {
            button_next.setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
        }

        // The shuffle and repeat icons get the inactive tint whatever their mode; the next
        // updateShuffleIcon or updateRepeatIcon call re-tints them by mode.
        ImageView shuffleIcon = (ImageView)findViewById(R.id.indicator_shuffle);
        if (shuffleIcon != null) {
            shuffleIcon.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN);
        }
        ImageView repeatIcon = (ImageView)findViewById(R.id.indicator_repeat);
        if (repeatIcon != null) {
            repeatIcon.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN);
        }
        TextView totalTime = (TextView)findViewById(R.id.time_total);
        if (totalTime != null) {
            totalTime.setTextColor(activeColor);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.audio_main);
    }

    /**
     * Treats the device as able to place calls unless a TelephonyManager exists and reports
     * PHONE_TYPE_NONE; a missing manager counts as capable. It gates the ringtone menu entry and
     * setting a ringtone.
     */
    private boolean hasTelephony() {
        final TelephonyManager telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        return telephonyManager == null ||
               telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    @Override
    protected void onResume() {
        super.onResume();
   }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
   }

//******************************************************************************
// Permissions
//******************************************************************************

    private boolean canWriteSettings() {
        // Before API 23 writing system settings needs only the manifest permission, so the check
        // passes; from API 23 on the user must grant it for each app in system settings.
        if (Build.VERSION.SDK_INT >= 23) {
            return Settings.System.canWrite(this);
        } else {
            return true;
        }
    }

    /**
     * Stores the pending sound request, explains it, and on OK opens the system write-settings
     * screen for this package with request code 50, which onActivityResult picks up. Cancel, back
     * or any other button clears the pending request.
     */
    private void requestWriteSettings(int requestCode, int trackIndex) {
        pendingRequestCode = requestCode;
        pendingTrackIndex = trackIndex;
        String deniedMessage = getString(R.string.write_settings_permission_request);
        showPermissionDialog(deniedMessage,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                intent.setData(Uri.parse("package:com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru"));
                                startActivityForResult(intent, 50);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                pendingRequestCode = -1;
                                pendingTrackIndex = -1;
                                break;
                            default:
                                pendingRequestCode = -1;
                                pendingTrackIndex = -1;
                                break;
                        }
                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        pendingRequestCode = -1;
                        pendingTrackIndex = -1;
                    }
                });
    }

    /**
     * The same click listener serves both buttons; it tells them apart by the which argument it
     * receives.
     */
    private void showPermissionDialog(String permissionMessage,
                                      DialogInterface.OnClickListener listener,
                                      DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(permissionMessage);
        builder.setPositiveButton(android.R.string.ok, listener);
        builder.setNegativeButton(android.R.string.cancel, listener);
        builder.setOnCancelListener(cancelListener);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Second permission step, storage write. The request is stored first so the rationale dialog
     * or onRequestPermissionsResult can finish it later; if the permission is already granted the
     * ringtone service starts at once and the pending request is cleared.
     */
    private void setSoundWithPermission(int requestCode, int trackIndex) {
        pendingRequestCode = requestCode;
        pendingTrackIndex = trackIndex;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted; show an explanation first if needed.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String deniedMessage = getString(R.string.file_save_permission_request);
                showPermissionDialog(deniedMessage,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Uses pendingRequestCode rather than requestCode because
                                        // the dialog callback runs later; when the dialog opens
                                        // the two hold the same value.
                                        ActivityCompat.requestPermissions(Audio191927.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                pendingRequestCode);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        pendingRequestCode = -1;
                                        pendingTrackIndex = -1;
                                        break;
                                    default:
                                        pendingRequestCode = -1;
                                        pendingTrackIndex = -1;
                                        break;
                                }
                            }
                        },
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                pendingRequestCode = -1;
                                pendingTrackIndex = -1;
                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
            }
       } else {
            // Permission has already been granted
            switch (requestCode) {
            case 1:
                startSetRingtoneService(trackIndex, RingtoneManager.TYPE_RINGTONE);
                break;
            case 2:
                startSetRingtoneService(trackIndex, RingtoneManager.TYPE_NOTIFICATION);
                break;
            case 3:
                startSetRingtoneService(trackIndex, RingtoneManager.TYPE_ALARM);
                break;
            default:
                break;
            }
            pendingRequestCode = -1;
            pendingTrackIndex = -1;
        }
    }

    /**
     * The result for the single requested permission is grantResults[0]; an interrupted request
     * can deliver an empty array, which leaves the sound unchanged. The pending request is cleared
     * whatever the outcome, including for codes handled by the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startSetRingtoneService(pendingTrackIndex, RingtoneManager.TYPE_RINGTONE);
                }
                break;
            }
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startSetRingtoneService(pendingTrackIndex, RingtoneManager.TYPE_NOTIFICATION);
                }
                break;
            }
            case 3: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startSetRingtoneService(pendingTrackIndex, RingtoneManager.TYPE_ALARM);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
        pendingRequestCode = -1;
        pendingTrackIndex = -1;
    }

    /**
     * Return from the write-settings screen (code 50). Only canWriteSettings decides, not
     * resultCode: if the permission is now granted and a request is pending, it moves on to the
     * storage permission step, otherwise the pending request is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        if (requestCode == 50) {
            if (canWriteSettings()) {
                if (pendingRequestCode != -1 &&
                    pendingTrackIndex != -1)
                {
                    setSoundWithPermission(pendingRequestCode, pendingTrackIndex);
                }
            } else {
                pendingRequestCode = -1;
                pendingTrackIndex = -1;
            }
        }
        super.onActivityResult(requestCode, resultCode, intentData);
    }

//******************************************************************************
// Lifecycle Methods
//******************************************************************************

   @Override
   protected void onStart() {
       super.onStart();

       // The player type is read from preferences again on every start.
       playerType = PodcastPreferences.getPlayerType(this);

       // Binds at most once per start. BIND_AUTO_CREATE creates the service if needed, and
       // audioService is only updated when onServiceConnected runs later, so for the rest of
       // onStart it may still be null or the earlier instance.
       if (!serviceBound &&
           !serviceBindRequested) {
           serviceBindRequested = true;
           Intent startIntent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.audio.action.START", null, this, AudioService.class);
           startIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.PLAYER_TYPE", 0);
           bindService(startIntent, audioConnection, Context.BIND_AUTO_CREATE);
       }

       // Each receiver is registered only when its field is null, so a repeated onStart without
       // onStop does not register twice. Adding CATEGORY_DEFAULT lets broadcasts that carry that
       // category match as well.
       if (audioServiceReceiver == null) {
           IntentFilter serviceIntent = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.STATE_CHANGED");
           serviceIntent.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.NOW_PLAYING_TEXT_CHANGED");
           serviceIntent.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.POSITION_CHANGED");
           serviceIntent.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.TRACK_CHANGED");
           serviceIntent.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.ERROR");
           serviceIntent.addCategory(Intent.CATEGORY_DEFAULT);

           audioServiceReceiver = new AudioServiceReceiver();
           if (audioServiceReceiver != null) {
               registerReceiver(audioServiceReceiver, serviceIntent);
           }
       }

       if (ringtoneReceiver == null) {
           IntentFilter serviceIntent = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_SET");
           serviceIntent.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.ERROR");
           serviceIntent.addCategory(Intent.CATEGORY_DEFAULT);

           ringtoneReceiver = new SetRingtoneReceiver();
           if (ringtoneReceiver != null) {
               registerReceiver(ringtoneReceiver, serviceIntent);
           }
       }

       if (playlistReceiver == null) {
           IntentFilter serviceIntent = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.PLAYLIST_LOADED");
           serviceIntent.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
           serviceIntent.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.PLAYLIST_SAVED");
           serviceIntent.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
           serviceIntent.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.ERROR");
           serviceIntent.addCategory(Intent.CATEGORY_DEFAULT);

           playlistReceiver = new PlaylistManagerReceiver();
           if (playlistReceiver != null) {
               registerReceiver(playlistReceiver, serviceIntent);
           }
       }

       // Brings the seek bar in line with the service as soon as the screen starts, using
       // audioService if it is still set from before.
       updateSeekBar();
   }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to a stopped screen, an expandable list is refreshed from the manager's last
        // status: EXPANDED starts a new expansion, SAVED loads the saved list if it is at most
        // 86400000 ms old, which is 24 x 60 x 60 x 1000, one day.
        if (playlistExpandable) {
            AdManager.reset();
            PlaylistStatus status = Audio191927_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                loadPlaylist(86400000L);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The list is saved only when the manager is not already saving or expanding, so a save
        // does not run alongside an expansion that will save its own result.
        if (playlistExpandable &&
            !Audio191927_PlaylistManager.isSavingOrExpanding(this)) {
            savePlaylist();
        }

        // A running cache sync is cancelled; its loop checks isCancelled between items.
        if (cacheSyncTask != null) {
            cacheSyncTask.cancel(true);
            cacheSyncTask = null;
        }

        // serviceBindRequested is cleared as well, so the next onStart binds again. A bind still
        // pending, or whose service was lost, is unbound too.
        if (serviceBound || serviceBindRequested) {
            unbindService(audioConnection);
            serviceBound = false;
            serviceBindRequested = false;
        }

        // Receivers are unregistered so no broadcasts touch the views while stopped; onStart
        // registers new instances.
        if (audioServiceReceiver != null) {
            unregisterReceiver(audioServiceReceiver);
            audioServiceReceiver = null;
        }

        if (ringtoneReceiver != null) {
            unregisterReceiver(ringtoneReceiver);
            ringtoneReceiver = null;
        }

        if (playlistReceiver != null) {
            unregisterReceiver(playlistReceiver);
            playlistReceiver = null;
        }

        // Cached views are dropped so they are looked up again after the next start; updateSeekBar
        // then copies the service's title into the fresh view.
        trackTitleView = null;
        seekBar = null;

        // The refresh spinner is removed while the screen is stopped.
        stopRefreshIndicator();
   }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the list scroll row, the player state and the current index each time the screen
        // leaves the foreground, before onStop can run.
        savePlaybackState();

        configChangeRetained = false;
    }

    @Override
    protected void onUserLeaveHint() {
    }

    @Override
   protected void onDestroy() {
       super.onDestroy();

       // A running metadata fetch is cancelled and dropped, together with the pending item.
       if (trackInfoLoader != null) {
           trackInfoLoader.cancel(true);
           trackInfoLoader = null;
       }
       pendingTrackInfoItem = null;
       // audioService is cleared only here, after onStop has already unbound.
       audioService = null;
   }

    @Override
    protected void onToolbarSwatchReady(int swatchColor, int specialColor) {
        // -1 means no swatch color, so the controls bar keeps its background; the theme colors are
        // applied again either way, using specialColor when it is not -1.
        if (swatchColor != -1) {
            toolbarBackgroundColor = swatchColor;

            LinearLayout musicControls = (LinearLayout)findViewById(R.id.music_controls);
            if (musicControls != null) {
                musicControls.setBackgroundColor(toolbarBackgroundColor);
            }
        }

        applyThemeColors(specialColor);
   }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Marks a recreation for a configuration change; the flag stays set until the next
        // onPause.
        configChangeRetained = true;
        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // The pending item is written only when set; onCreate then reads the missing key as null.
        if (pendingTrackInfoItem != null) {
            savedInstanceState.putParcelable(GETTING_INFO, pendingTrackInfoItem);
        }
        savedInstanceState.putString(LAST_HTML, lastHtml);
        savedInstanceState.putBoolean(SHOWING_TRACK_INFO, showingTrackInfo);
        // The dialog's scroll offset is captured only while it shows; otherwise the key is left
        // out and onCreate restores 0 as the default.
        if (showingTrackInfo && trackInfoView != null) {
            View scroll = trackInfoView.findViewById(R.id.scrollview);
            if (scroll != null) {
                trackInfoScrollY = scroll.getScrollY();
                savedInstanceState.putInt(TRACK_INFO_SCROLL_Y, trackInfoScrollY);
            }
        }
        savedInstanceState.putString(TRACK_INFO_TITLE, trackInfoTitle);
        savedInstanceState.putString(TRACK_INFO_ALBUM, trackInfoAlbum);
        savedInstanceState.putString(TRACK_INFO_ARTIST, trackInfoArtist);
        savedInstanceState.putString(TRACK_INFO_YEAR, trackInfoYear);
        savedInstanceState.putString(TRACK_INFO_SHOUTCAST, trackInfoShoutcast);
        savedInstanceState.putString(TRACK_INFO_DESCRIPTION, trackInfoDescription);
        savedInstanceState.putBoolean(START_PROGRESS_WHEN_ACTION_READY, startProgressWhenReady);
        savedInstanceState.putBoolean(NEED_REFRESH_ACTION, refreshNeeded);
        savedInstanceState.putBoolean(PLAYLIST_EXPANDABLE, playlistExpandable);
        savedInstanceState.putString(STATUS_TEXT, statusText);
    }

//******************************************************************************
// Options Menu
//******************************************************************************

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Checks the submenu entries that match the stored modes each time the menu is shown. Any
        // shuffle mode other than SEQUENTIAL checks the on entry.
        MenuItem shuffleModeItem = menu.findItem(R.id.shuffle_mode);
        if (shuffleModeItem != null) {
            SubMenu shuffleModeSubmenu = shuffleModeItem.getSubMenu();
            if (shuffleModeSubmenu != null) {
                MenuItem shuffleModeSelectedItem = null;
                Playlist.ShuffleMode playlistMode = loadShuffleMode();
                int id;
                switch (playlistMode) {
                case SEQUENTIAL:
                    id = R.id.shuffle_mode_off;
                    break;
                case SHUFFLE:
                default:
                    id = R.id.shuffle_mode_on;
                    break;
                }
                shuffleModeSelectedItem = shuffleModeSubmenu.findItem(id);
                if (shuffleModeSelectedItem != null) {
                    shuffleModeSelectedItem.setChecked(true);
                }
            }
        }

        // Repeat modes map one to one onto the three entries; an unknown mode checks the off
        // entry.
        MenuItem repeatModeItem = menu.findItem(R.id.repeat_mode);
        if (repeatModeItem != null) {
            SubMenu repeatModeSubmenu = repeatModeItem.getSubMenu();
            if (repeatModeSubmenu != null) {
                MenuItem repeatModeSelectedItem = null;
                Playlist.RepeatMode repeatMode = loadRepeatMode();
                int id;
                switch (repeatMode) {
                case OFF:
                    id = R.id.repeat_mode_off;
                    break;
                case ONE_TRACK:
                    id = R.id.repeat_mode_single;
                    break;
                case ALL_TRACKS:
                    id = R.id.repeat_mode_all;
                    break;
                default:
                    id = R.id.repeat_mode_off;
                    break;
                }
                repeatModeSelectedItem = repeatModeSubmenu.findItem(id);
                if (repeatModeSelectedItem != null) {
                    repeatModeSelectedItem.setChecked(true);
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isEnabled(this, "material");
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Audio";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        switch (id) {
        // Refresh saves the scroll and player state first, then starts a new expansion, which
        // shows the spinner.
        case R.id.refresh:
            savePlaybackState();
            expandPlaylist();
            result = true;
            break;

        // Stop is sent as the service's own stop action; with no known service nothing is sent,
        // but the item still counts as handled.
        case R.id.stop:
            if (audioService != null) {
                Intent stopIntentCmd = new Intent(audioService.getActionStop(), null, this, audioService.getClass());
                startService(stopIntentCmd);
            }
            result = true;
            break;

        // With a prepared service the text is listening_to with the service's title, plus the uri
        // of a remote item. Example: title Song on a remote item at uri U gives the listening_to
        // text for Song, a space, then U. Without a prepared service the playlist's current item
        // is used through buildListeningText.
        case R.id.share:
            {
                String chooserCaption = "";
                if (audioService != null &&
                    audioService.isPrepared()) {
                    String title = audioService.getTrackTitle();
                    if (title != null &&
                        title.length() > 0 &&
                        !title.equals(getString(R.string.no_track))) {
                        chooserCaption = getString(R.string.listening_to, title);
                    }
                    AudioItem currentItem = audioService.getCurrentItem();
                    if (currentItem != null &&
                        currentItem.isRemote()) {
                        if (chooserCaption.length() > 0) {
                            chooserCaption += " ";
                        }
                        chooserCaption += currentItem.uri;
                    }
                } else if (playlist != null &&
                           playlist.getCurrentIndex() != -1) {
                    AudioItem currentItem = playlist.getCurrentItem();
                    chooserCaption = buildListeningText(currentItem);
                }
                // This fallback applies when nothing above produced a caption, for example a
                // prepared service with no title and a local item.
                if (chooserCaption.length() == 0) {
                    chooserCaption = getString(R.string.listening_to, DefaultTitles.getTitle(this, defaultTheme));
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, chooserCaption);
                startActivity(intent);
                result = true;
            }
            break;

        // The shuffle entries leave result false, so onOptionsItemSelected of the base class also
        // receives them after the mode is set.
        case R.id.shuffle_mode_on:
            setShuffleMode(Playlist.ShuffleMode.SHUFFLE, null);
            break;
        case R.id.shuffle_mode_off:
            setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, null);
            break;
        case R.id.repeat_mode_off:
            // Repeat entries are applied only when a playlist exists; otherwise the base class
            // handles the item.
            if (playlist != null) {
                setRepeatMode(Playlist.RepeatMode.OFF, null);
                result = true;
            }
            break;
        case R.id.repeat_mode_single:
            if (playlist != null) {
                setRepeatMode(Playlist.RepeatMode.ONE_TRACK, null);
                result = true;
            }
            break;
        case R.id.repeat_mode_all:
            if (playlist != null) {
                setRepeatMode(Playlist.RepeatMode.ALL_TRACKS, null);
                result = true;
            }
            break;
        case R.id.goto_current_track:
            // The adapter shows this same playlist, so its current index is also the row position
            // to scroll to.
            if (playlist != null && playlist.isValidIndex(playlist.getCurrentIndex())) {
                layoutManager.scrollToPosition(playlist.getCurrentIndex());
            } else {
                Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
            }
            result = true;
            break;
        default:
            break;
        }

        if (!result) {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Builds 'title (artist, album, year)' from the non-empty parts, adds the uri for remote items
     * and wraps the result in listening_to. Example: title Song, artist A, no album, year 1999
     * gives 'Song (A, 1999)'; with only album B it gives 'Song (B)'. With no title the uri alone
     * is used; a null item formats an empty string.
     */
    private String buildListeningText(AudioItem audioItem) {
        String text = "";
        if (audioItem != null) {
            String title = audioItem.title;
            if (title != null &&
                title.length() > 0) {
                String artistName = audioItem.artist;
                String album = audioItem.album;
                String year = audioItem.year;
                boolean hasArtistName = artistName != null && artistName.length() > 0;
                boolean hasAlbum = album != null && album.length() > 0;
                boolean hasYear = year != null && year.length() > 0;
                if (hasArtistName ||
                    hasAlbum ||
                    hasYear) {
                    title += " (";
                    if (hasArtistName) {
                        title += artistName;
                        if (hasAlbum) {
                            title += ", " + album;
                        }
                        if (hasYear) {
                            title += ", " + year;
                        }
                    } else {
                        if (hasAlbum) {
                            title += album;
                            if (hasYear) {
                                title += ", " + year;
                            }
                        } else {
                            if (hasYear) {
                                title += year;
                            }
                        }
                    }
                    title += ")";
                }
                text = title;
                if (audioItem.isRemote()) {
                    if (text.length() > 0) {
                        text += " ";
                    }
                    text += audioItem.uri;
                }
            } else {
                title = audioItem.uri;
                if (title != null &&
                    title.length() > 0) {
                    text = audioItem.uri;
                }
            }
        }
        text = getString(R.string.listening_to, text);
        return text;
    }

    @Override
    protected void onPrepareDialog(int dialog, Dialog dialogInstance) {
        super.onPrepareDialog(dialog, dialogInstance);

        // Fills the info view from the trackInfo fields. Each optional section (artist, album,
        // year, stream status, description) shows its heading, rule and value only when its text
        // is non-empty, and hides all three otherwise.
        if (dialog == TRACK_INFO_DIALOG) {
            if (showingTrackInfo &&
                trackInfoView != null) {
                TextView label;
                View heading;
                View line;
                TextView value;

                label = (TextView)trackInfoView.findViewById(R.id.title_text);
                if (label != null) {
                    if (trackInfoTitle != null &&
                        trackInfoTitle.length() > 0) {
                        label.setText(trackInfoTitle);
                    } else {
                        label.setText(getString(R.string.track_has_no_title));
                    }
                }
                heading = trackInfoView.findViewById(R.id.artist_heading);
                line = trackInfoView.findViewById(R.id.artist_line);
                value = (TextView)trackInfoView.findViewById(R.id.artist_text);
                if (trackInfoArtist != null &&
                    trackInfoArtist.length() > 0)
                {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (value != null) {
                        value.setText(trackInfoArtist);
                        value.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (value != null) {
                        value.setVisibility(View.GONE);
                    }
                }
                heading = trackInfoView.findViewById(R.id.album_heading);
                line = trackInfoView.findViewById(R.id.album_line);
                value = (TextView)trackInfoView.findViewById(R.id.album_text);
                if (trackInfoAlbum != null &&
                    trackInfoAlbum.length() > 0)
                {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (value != null) {
                        value.setText(trackInfoAlbum);
                        value.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (value != null) {
                        value.setVisibility(View.GONE);
                    }
                }
                heading = trackInfoView.findViewById(R.id.year_heading);
                line = trackInfoView.findViewById(R.id.year_line);
                value = (TextView)trackInfoView.findViewById(R.id.year_text);
                if (trackInfoYear != null &&
                    trackInfoYear.length() > 0)
                {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (value != null) {
                        value.setText(trackInfoYear);
                        value.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (value != null) {
                        value.setVisibility(View.GONE);
                    }
                }

                heading = trackInfoView.findViewById(R.id.shoutcast_heading);
                line = trackInfoView.findViewById(R.id.shoutcast_line);
                value = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
                if (trackInfoShoutcast != null &&
                    trackInfoShoutcast.length() > 0)
                {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (value != null) {
                        value.setText(trackInfoShoutcast);
                        value.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (value != null) {
                        value.setVisibility(View.GONE);
                    }
                }

                heading = trackInfoView.findViewById(R.id.description_heading);
                line = trackInfoView.findViewById(R.id.description_line);
                value = (TextView)trackInfoView.findViewById(R.id.description_text);
                if (trackInfoDescription != null &&
                    trackInfoDescription.length() > 0)
                {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }
                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }
                    if (value != null) {
                        value.setText(trackInfoDescription);
                        value.setVisibility(View.VISIBLE);
                        // The saved scroll offset is posted so it runs after the new text has been
                        // laid out and the scroll view knows its content height.
                        final ScrollView scroll = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
                        if (scroll != null) {
                            scroll.post(new Runnable() {
                                @Override
                                public void run() {
                                    scroll.scrollTo(0, trackInfoScrollY);
                                }
                            });
                        }
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }
                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }
                    if (value != null) {
                        value.setVisibility(View.GONE);
                    }
                }
            }
        } else if (dialog == GETTING_TRACK_INFO) {
            final AudioItem item = pendingTrackInfoItem;

            if (item != null) {
                // For a live stream the uri is fetched over HTTP unless it equals lastHtml; in
                // that case the dialog opens at once from the item's own fields with an empty
                // result.
                if (item.sourceType.isLive()) {
                    // Only fetch the stream page again if it differs from the last one.
                    if (hasNewHtml(item.uri)) {
                        pendingTrackInfoItem = item;
                        AsyncLoadTask.Callback httpListener = new AsyncLoadTask.Callback() {
                            @Override
                            public void onLoadItemComplete(AsyncLoadTask task, AudioResult audioResult) {
                                onTrackInfoLoaded(item, audioResult);
                            }
                        };
                        HttpTrackInfoTask httpTask = new HttpTrackInfoTask(httpListener);
                        trackInfoLoader = httpTask;
                        httpTask.execute(item.uri);
                    } else {
                        onTrackInfoLoaded(item, AudioResult.empty());
                    }
                } else {
                    pendingTrackInfoItem = item;
                    AsyncLoadTask.Callback fileListener = new AsyncLoadTask.Callback() {
                        @Override
                        public void onLoadItemComplete(AsyncLoadTask task, AudioResult audioResult) {
                            onTrackInfoLoaded(item, audioResult);
                        }
                    };
                    // Asset tracks are opened from the app's assets, under the playlist folder
                    // when one is set. Example: folder music and uri a.mp3 open music/a.mp3; a
                    // null or empty folder opens a.mp3.
                    if (item.isAsset()) {
                        AssetTrackInfoTask assetTask = new AssetTrackInfoTask(fileListener);
                        trackInfoLoader = assetTask;
                        try {
                            String filename = item.uri;
                            String folder = playlist != null ? playlist.folder : null;
                            String path = folder != null && !"".equals(folder) ? folder + "/" + filename : filename;
                            assetTask.execute(getAssets().openFd(path));
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            trackInfoLoader = null;
                            pendingTrackInfoItem = null;
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onTrackInfoLoaded(item, AudioResult.empty());
                                    }
                                });
                            }
                        }
                    } else {
                        // Any other track is read from its uri by the file metadata task.
                        FileMetadataTask fileTask = new FileMetadataTask(fileListener);
                        trackInfoLoader = fileTask;
                        fileTask.execute(item.uri);
                    }
                }
            } else if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeDialog(GETTING_TRACK_INFO);
                    }
                });
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case TRACK_INFO_DIALOG:
            {
                // The view is kept in trackInfoView for onPrepareDialog; showDialog reuses the
                // created dialog until it is removed, so later showings only change its contents.
                trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setView(trackInfoView);
                // Both OK and cancel clear showingTrackInfo, so a recreation after closing does
                // not reopen the dialog.
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showingTrackInfo = false;
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showingTrackInfo = false;
                    }
                });
                return builder.create();
            }
        case GETTING_TRACK_INFO:
        {
            // Indeterminate progress while metadata loads; cancelling it cancels the loader, drops
            // the pending item and removes the dialog so the next showing is built fresh.
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.getting_track_info));
            pd.setIndeterminate(true);
            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (trackInfoLoader != null) {
                        trackInfoLoader.cancel(true);
                        trackInfoLoader = null;
                        pendingTrackInfoItem = null;
                        removeDialog(GETTING_TRACK_INFO);
                    }
                }
            });
            return pd;
        }
        default:
            return super.onCreateDialog(id);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.audio_list_options_menu, menu);
        // Share appears as an always-visible icon when shareIconEnabled, and is removed from the
        // menu otherwise.
        if (shareIconEnabled) {
            MenuItem shareMenuItem = menu.findItem(R.id.share);
            if (shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        } else {
            menu.removeItem(R.id.share);
        }
        // The refresh entry stays only when refreshNeeded; a spinner requested before the menu
        // existed is started now that refreshMenuItem is set.
        if (refreshNeeded) {
            refreshMenuItem = menu.findItem(R.id.refresh);
            if (startProgressWhenReady) {
                startRefreshIndicator();
            }
        } else {
            refreshMenuItem = null;
            menu.removeItem(R.id.refresh);
        }
        boolean defaultResult = super.onCreateOptionsMenu(menuInflater, menu, false);
        return defaultResult;
    }

//******************************************************************************
// Audio Services
//******************************************************************************

    private ServiceConnection audioConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The service instance is taken from the binder's reference field, then serviceBound
            // is set so onStop unbinds.
            ServiceBinder audioServiceBinder = (ServiceBinder)binder;
            audioService = (AudioService)audioServiceBinder.reference.get();
            serviceBound = true;

            // The controls are synced to the service first, then the playlists are matched up.
            updateSeekBar();
            traceSeekBar();
            if (audioService.getState() == AudioService.PlaybackState.Paused) {
                if (blinker != null) {
                    blinker.stop();
                }
            }

            // If the service already holds the same playlist, this screen adopts the service's
            // instance so both share one object and its current index. If the service has no list
            // or an empty one, it is given this screen's list. A different non-empty list in the
            // service is left playing.
            if (playlist != null &&
                audioService != null) {
                Playlist servicePlaylist = audioService.getPlaylist();
                if (servicePlaylist != null &&
                    servicePlaylist.size() != 0) {
                    if (playlist.isSamePlaylist(servicePlaylist)) {
                        // Use the service's instance of the same playlist.
                        playlist = servicePlaylist;
                        // setAutoResume receives isPlayOnLoadEnabled(), which always returns
                        // false.
                        audioService.startPosition = 0;
                        audioService.setAutoResume(isPlayOnLoadEnabled());
                        isPlayOnLoadEnabled();
                        TrackListAdapter adapter = (TrackListAdapter)recyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.setPlaylist(servicePlaylist);
                        }
                    }
                } else {
                    audioService.setPlaylist(playlist);
                    audioService.startPosition = 0;
                    audioService.setAutoResume(isPlayOnLoadEnabled());
                }
                isPlayOnLoadEnabled();

                // A first-track start requested earlier is carried out now that the service is
                // bound.
                if (playlistRefreshPending) {
                    playTrackAt(0);
                    playlistRefreshPending = false;
                }
            }
            // Icons are refreshed from the stored modes once the service is known.
            updateShuffleIcon(loadShuffleMode());
            updateRepeatIcon(loadRepeatMode());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the flag is cleared; audioService keeps its reference until onDestroy.
            serviceBound = false;
        }
    };

    /**
     * Tints the shuffle button by mode: SHUFFLE gets the active color and keeps its current image,
     * any other mode gets the plain shuffle image in the inactive color.
     */
    private void updateShuffleIcon(Playlist.ShuffleMode playlistMode) {
        ImageButton shuffleButton = (ImageButton)findViewById(R.id.indicator_shuffle);
        if (shuffleButton != null) {
            switch (playlistMode) {
            case SEQUENTIAL:
                shuffleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_shuffle_black_24dp));
                shuffleButton.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN);
                break;
            case SHUFFLE:
                shuffleButton.setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
                break;
            default:
                shuffleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_shuffle_black_24dp));
                shuffleButton.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN);
                break;
            }
        }
    }

    /**
     * OFF shows the repeat image in the inactive color; ONE_TRACK shows the repeat-one image and
     * ALL_TRACKS the repeat image, both in the active color; an unknown mode looks like OFF.
     */
    private void updateRepeatIcon(Playlist.RepeatMode mode) {
        ImageView imageView = (ImageView)findViewById(R.id.indicator_repeat);
        if (imageView != null) {
            switch (mode) {
            case OFF:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
                imageView.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN);
                break;
            case ONE_TRACK:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_one_black_24dp));
                imageView.setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
                break;
            case ALL_TRACKS:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
                imageView.setColorFilter(ThemeUtils.resolveColor(this, R.attr.colorPrimary));
                imageView.setColorFilter(activeColor, PorterDuff.Mode.SRC_IN);
                break;
            default:
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
                imageView.setColorFilter(inactiveColor, PorterDuff.Mode.SRC_IN);
                break;
            }
        }
    }

    /**
     * Applies a shuffle mode to the local playlist and to the service's playlist, updates the
     * icon, stores the mode name under PLAYLIST_MODE, and shows the caption if there is one. Menu
     * items pass a null caption, the shuffle button passes a message.
     */
    private void setShuffleMode(Playlist.ShuffleMode playlistMode, String caption) {
        if (playlist != null) {
            playlist.shuffleMode = playlistMode;
            // Choosing SHUFFLE reorders the local list right away; for SEQUENTIAL only the mode
            // field is set and no shuffle call is made.
            if (playlistMode == Playlist.ShuffleMode.SHUFFLE) {
                playlist.shuffle();
            }
        }
        Playlist servicePlaylist;
        if (audioService != null) {
            servicePlaylist = audioService.getPlaylist();
        } else {
            servicePlaylist = null;
        }
        if (servicePlaylist != null) {
            servicePlaylist.shuffleMode = playlistMode;
            // onServiceConnected can make this screen adopt the very instance the service holds.
            // In that case the local shuffle above has already reordered it, so hasSameOrder
            // stops it being shuffled a second time. With no local playlist the service list is
            // always reshuffled.
            if (playlistMode == Playlist.ShuffleMode.SHUFFLE &&
                (playlist != null ? !servicePlaylist.hasSameOrder(playlist) : true)) {
                servicePlaylist.shuffle();
            }
        }
        updateShuffleIcon(playlistMode);
        SharedPreferences settings = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putString(PLAYLIST_MODE, playlistMode.name());
                // commit stores the value before returning, so a loadShuffleMode call right after
                // sees the new mode.
                editor.commit();
            }
        }
        if (caption != null &&
            caption.length() > 0) {
            showToast(caption);
        }
    }

    /**
     * Sends the mode to the service, sets it on the local playlist, updates the icon and stores
     * the name under REPEAT_MODE; unlike shuffle, the service's playlist object is not touched
     * directly here.
     */
    private void setRepeatMode(Playlist.RepeatMode mode, String caption) {
        if (audioService != null) {
            audioService.setRepeatMode(mode);
        }
        if (playlist != null) {
            playlist.repeatMode = mode;
        }
        updateRepeatIcon(mode);
        SharedPreferences settings = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putString(REPEAT_MODE, mode.name());
                editor.commit();
            }
        }
        if (caption != null &&
            caption.length() > 0) {
            showToast(caption);
        }
    }

    /**
     * Reads the shuffle mode from preferences, SEQUENTIAL when unset. Enum.valueOf throws on a
     * name that is not a constant and never returns null, so the fallbacks to the playlist or
     * service only run when no preferences object is returned.
     */
    private Playlist.ShuffleMode loadShuffleMode() {
        Playlist.ShuffleMode shuffleMode = null;
        SharedPreferences settings = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        if (settings != null) {
            String shuffleMode_name = settings.getString(PLAYLIST_MODE, Playlist.ShuffleMode.SEQUENTIAL.name());
            shuffleMode = Playlist.ShuffleMode.valueOf(shuffleMode_name);
        }
        if (shuffleMode == null) {
            if (playlist != null) {
                shuffleMode = playlist.shuffleMode;
            } else if (audioService != null) {
                shuffleMode = audioService.getShuffleMode();
            } else {
                shuffleMode = Playlist.ShuffleMode.SEQUENTIAL;
            }
        }
        return shuffleMode;
    }

    /**
     * Same as loadShuffleMode for the repeat mode, defaulting to OFF when nothing is stored.
     */
    private Playlist.RepeatMode loadRepeatMode() {
        Playlist.RepeatMode mode = null;
        SharedPreferences settings = getSharedPreferences(SHARED_PREFERENCES, MODE_PRIVATE);
        if (settings != null) {
            String modeName = settings.getString(REPEAT_MODE, Playlist.RepeatMode.OFF.name());
            mode = Playlist.RepeatMode.valueOf(modeName);
        }
        if (mode == null) {
            if (playlist != null) {
                mode = playlist.repeatMode;
            } else if (audioService != null) {
                mode = audioService.getRepeatMode();
            } else {
                mode = Playlist.RepeatMode.OFF;
            }
        }
        return mode;
    }

    /**
     * Asks the manager service to rebuild the list: a template playlist with path, modes and class
     * name is handed over through the manager's static setPlaylist, and the intent carries the
     * track array resource ids, the JSON file name and a request to save afterwards. The result
     * arrives as PLAYLIST_EXPANDED, or as ERROR with status ERROR_EXPANDING; both stop the spinner
     * started here.
     */
    private void expandPlaylist() {
        Intent expandIntent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.action.EXPAND", null, getApplicationContext(), Audio191927_PlaylistManager.class);

        Playlist.PlaylistExpander configurator = new Playlist.PlaylistExpander(this);
        configurator.path = "Audio191927/playlist_665659_417767_191927";
        configurator.expandMode = Playlist.ExpandMode.AUTOMATIC;
        configurator.shuffleMode = loadShuffleMode();
        configurator.repeatMode = loadRepeatMode();
        configurator.activityClassName = getClass().getName();
        Audio191927_PlaylistManager.setPlaylist(configurator.build());

        expandIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILES_RES_ID", R.array.Audio191927_track_files);
        expandIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio191927_track_titles);
        expandIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio191927_track_descriptions);
        expandIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio191927_track_types);
        expandIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME", "Audio191927_playlist.json");
        expandIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);

        startService(expandIntent);

        startRefreshIndicator();
    }

    /**
     * The answer arrives as PLAYLIST_LOADED or PLAYLIST_NOT_LOADED; on the latter the receiver
     * falls back to expandPlaylist.
     */
    private void loadPlaylist(long maxAgeMillis) {
        // Use a saved playlist if it is not older than maxAgeMillis.
        Intent loadIntent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.action.LOAD", null, this, Audio191927_PlaylistManager.class);
        loadIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME", "Audio191927_playlist.json");
        loadIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis);
        startService(loadIntent);
    }

    /**
     * Hands the current list to the manager through its static setter and starts a SAVE to the
     * same JSON file that loadPlaylist reads.
     */
    private void savePlaylist() {
        Intent saveIntent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.action.SAVE", null, this, Audio191927_PlaylistManager.class);
        saveIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME", "Audio191927_playlist.json");
        Audio191927_PlaylistManager.setPlaylist(playlist);
        startService(saveIntent);
    }

    /**
     * Hands a freshly loaded playlist to the audio service, keeping the
     * service's current track selected when both lists are the same.
     */
    private void syncServicePlaylist(Playlist loaded) {
        if (audioService != null && loaded != null) {
            Playlist servicePlaylist = audioService.getPlaylist();
            if (servicePlaylist != null) {
                Playlist.checkState();
                // When the service's list is not this screen's current list as matches decides,
                // the loaded list must be the same playlist as the service's; otherwise the method
                // returns without touching the service, leaving another list playing.
                if (!servicePlaylist.matches((Object)playlist)) {
                    if (!servicePlaylist.isSamePlaylist(loaded)) {
                        return;
                    }
                    // The service's own index is used only when its item is the one the service
                    // reports as current; otherwise that current item is searched in the loaded
                    // list by item, then by uri. Example: service index -1 with the current item
                    // at row 5 of the loaded list gives 5, which is set because it is valid.
                    int preserved_index = servicePlaylist.getCurrentIndex();
                    if (preserved_index == -1 || !AudioItem.same(servicePlaylist.getItem(preserved_index), audioService.getCurrentItem())) {
                        AudioItem currentItem = audioService.getCurrentItem();
                        if (currentItem != null) {
                            preserved_index = loaded.indexOf(currentItem);
                            if (preserved_index == -1) {
                                preserved_index = loaded.indexOfUri(currentItem.uri);
                            }
                        } else {
                            preserved_index = -1;
                        }
                    }
                    if (loaded.isValidIndex(preserved_index)) {
                        loaded.setCurrentIndex(preserved_index);
                    }
                }
                // The loaded list also takes the service's playback state, which savePlaybackState
                // later stores.
                loaded.playerState = audioService.getState();
            }
            // Unless the early return was taken, the service receives the loaded list with start
            // position 0, whether or not an index was carried over.
            audioService.setPlaylist(loaded);
            audioService.startPosition = 0;
        }
    }

    /**
     * Creates the adapter on first use, with this activity as click and context listener, or swaps
     * the playlist into the existing one, then scrolls to the row savePlaybackState stored, 0 when
     * none was saved.
     */
    private void refreshPlaylistView() {
        if (recyclerView != null) {
            boolean isPlayingList = false;
            if (recyclerView.getAdapter() == null) {
                TrackListAdapter adapter = new TrackListAdapter(this, this, this, playlist, R.layout.audio_list_row_audio191927);
                recyclerView.setAdapter(adapter);
            } else {
                TrackListAdapter adapter = (TrackListAdapter)recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(playlist);
                }
            }
            SharedPreferences settings = getPreferences(MODE_PRIVATE);
            if (settings != null) {
                int listIndex = settings.getInt(LIST_INDEX, 0);
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(listIndex);
                }
            }
            // A pending first-track start runs only if the service is stopped, or paused on
            // another list; while it plays, or is paused on this list, nothing starts. The flag is
            // cleared either way once playlist and service are both known.
            if (playlistRefreshPending &&
                    playlist != null &&
                    audioService != null) {
                Playlist playingPlaylist = audioService.getPlaylist();
                isPlayingList = playlist.isSamePlaylist(playingPlaylist);
                if (audioService.isStopped() || (audioService.isPaused() && !isPlayingList)) {
                    playTrackAt(0);
                }
                playlistRefreshPending = false;
            }
        }
    }

    private ServiceConnection cacheConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The cache service loads its index file as soon as it is bound.
            ServiceBinder audioCacheServiceBinder = (ServiceBinder)binder;
            audioCacheService = (AudioCacheService)audioCacheServiceBinder.reference.get();
            cacheBound = true;
            audioCacheService.loadCache("Audio191927_cache.dat");
            isPlayOnLoadEnabled();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Losing the cache service also drops the cache task handle.
            cacheBound = false;
            cacheHandle = null;
            isPlayOnLoadEnabled();
        }
    };

    /**
     * Each run flips the current-time label between visible and invisible; Blinker decides when
     * and how often it runs.
     */
    private Blinker blinker = new Blinker(new Runnable() {
        @Override
        public void run() {
            if (currentTimeView != null) {
                if (blinkVisible) {
                    currentTimeView.setVisibility(View.VISIBLE);
                } else {
                    currentTimeView.setVisibility(View.INVISIBLE);
                }
                blinkVisible = !blinkVisible;
            }
        }
    });

    /**
     * Restarts the blinker and forces the label visible; blinkVisible is not reset, so the next
     * flip continues from its current value.
     */
    private void showCurrentTime() {
        if (blinker != null && currentTimeView != null) {
            blinker.start();
            currentTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks the seek bar up if onStop dropped it, then puts both bar and label back to zero.
     */
    private void resetSeekBar() {
        if (seekBar == null) {
            seekBar = (SeekBar)findViewById(R.id.seekbar);
        }
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        setCurrentTimeText("0:00");
    }

    /**
     * Pulls the full playback picture from the service, looking the seek bar up anew each time.
     * The bar is enabled only while the service plays this screen's list; max, position and total
     * time are set once the track is prepared, with -1 meaning unknown and shown as 0:00.
     */
    private void updateSeekBar() {
        seekBar = (SeekBar)findViewById(R.id.seekbar);
        if (seekBar != null) {
            if (audioService != null &&
                isPlayingPlaylist()) {
                seekBar.setEnabled(true);

                if (audioService.isPrepared()) {
                    seekBar.setMax(audioService.getDuration());

                    // The service's title is copied only when trackTitleView is null, which is the
                    // case after onStop or playTrackAt; otherwise titles from broadcasts are kept.
                    if (trackTitleView == null) {
                        setTrackTitle(audioService.getTrackTitle());
                    }

                    int position = audioService.getPosition();
                    if (position != -1) {
                        seekBar.setProgress(position);
                        setCurrentTimeText(TimeFormat.format(position));
                    } else {
                        seekBar.setProgress(0);
                        setCurrentTimeText("0:00");
                    }

                    int duration = audioService.getDuration();
                    if (duration != -1) {
                        setTotalTimeText(TimeFormat.format(duration));
                    } else {
                        setTotalTimeText("0:00");
                    }

                    if (audioService.isPlaying()) {
                        // Starts the one-second position refresh loop while the service is
                        // playing.
                        seekBar.postDelayed(progressUpdater, 1000L);
                    }
                } else {
                    seekBar.setProgress(0);
                }

                // A drag by the user seeks the service only if it still plays this list at that
                // moment; the time label follows the drag either way.
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar){
                    }
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                        if (fromUser && audioService != null) {
                            if (isPlayingPlaylist()) {
                                audioService.seekTo(progress);
                            }
                            setCurrentTimeText(TimeFormat.format(progress));
                        }
                    }
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar){
                    }
                });

                updatePlayPauseVisibility(audioService.isPlaying());
            } else {
                seekBar.setEnabled(false);
            }
        }
    }

    /**
     * Shows pause when the caller says it is playing and the service plays this list, play
     * otherwise, and hides the other button. Example: isPlaying true while the service plays
     * another list shows play.
     */
    private void updatePlayPauseVisibility(boolean isPlaying) {
        boolean isPlayingList = isPlaying && isPlayingPlaylist();

        if (playButton == null) {
            playButton = (ImageButton)findViewById(R.id.play);
        }
        if (playButton != null) {
            if (isPlayingList) {
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
            }
        }

        if (pauseButton == null) {
            pauseButton = (ImageButton)findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            if (isPlayingList) {
                pauseButton.setVisibility(View.VISIBLE);
            } else {
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Polls the service position once a second and reschedules itself only while the service is
     * playing, so a pause or stop ends the loop. A -1 position sets the bar to -1 and shows 0:00.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (audioService != null) {
                if (seekBar != null) {
                    int position = audioService.getPosition();
                    if (position != -1) {
                        seekBar.setProgress(position);
                        setCurrentTimeText(TimeFormat.format(position));
                    } else {
                        seekBar.setProgress(position);
                        setCurrentTimeText("0:00");
                    }

                    if (audioService.isPlaying()) {
                        seekBar.postDelayed(progressUpdater, 1000L);
                    }
                } else {
                    traceSeekBar();
                }
            }
        }
    };

    /**
     * Sets the local current index, hands the list to the service with auto-resume off, and sends
     * the play action with TRACK_INDEX. Nothing is sent without an adapter item at that index or a
     * known service. If not bound, it binds with the play intent so onServiceConnected follows;
     * otherwise the controls refresh at once.
     */
    private void playTrackAt(int index) {
        if (playlist != null) {
            playlist.setCurrentIndex(index);
        }
        TrackListAdapter adapter = (TrackListAdapter)recyclerView.getAdapter();
        AudioItem audioItem = adapter != null ? (AudioItem)adapter.getItem(index) : null;
        if (audioItem != null &&
            audioService != null) {
            audioService.setPlaylist(playlist);
            audioService.startPosition = 0;
            audioService.setAutoResume(false);
            Intent audioActionIntent = new Intent(audioService.getActionPlay(), null, this, audioService.getClass());
            audioActionIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TRACK_INDEX", index);
            startService(audioActionIntent);
            // Cleared so the next updateSeekBar copies the new track's title from the service.
            trackTitleView = null;
            if (!serviceBound) {
                serviceBindRequested = true;
                bindService(audioActionIntent, audioConnection, Context.BIND_AUTO_CREATE);
            } else {
                updateSeekBar();
            }
        }
    }

//******************************************************************************
// Listeners
//******************************************************************************

    @Override
    public void onClick(View view) {
        // Play, pause and stop go to the service. Prev and next go to the service only while it
        // plays this list; otherwise they just move the local current index and rebind the rows,
        // and with no playlist a toast says so.
        if (view != null) {
            int id = view.getId();
            if (id == R.id.play) {
                if (audioService != null) {
                    audioService.setPlaylist(playlist);
                    audioService.startPosition = 0;
                    Intent intent = new Intent(audioService.getActionPlay(), null, this, audioService.getClass());
                    // Play hands the list to the service and starts at its current index, or 0
                    // without a playlist.
                    intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TRACK_INDEX", playlist != null ? playlist.getCurrentIndex() : 0);
                    intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.PLAYER_TYPE", 0);
                    startService(intent);
                }
            } else if (id == R.id.pause) {
                if (audioService != null) {
                    Intent intent = new Intent(audioService.getActionPause(), null, this, audioService.getClass());
                    startService(intent);
                }
            } else if (id == R.id.stop) {
                if (audioService != null) {
                    Intent intent = new Intent(audioService.getActionStop(), null, this, audioService.getClass());
                    startService(intent);
                }
            } else if (id == R.id.prev) {
                if (isPlayingPlaylist()) {
                    // isPlayingPlaylist returned true, which requires audioService to be non-null.
                    Intent intent = new Intent(audioService.getActionRewind(), null, this, audioService.getClass());
                    startService(intent);
                } else if (playlist != null) {
                    playlist.previous();
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                }
            } else if (id == R.id.next) {
                if (isPlayingPlaylist()) {
                    Intent intent = new Intent(audioService.getActionSkip(), null, this, audioService.getClass());
                    startService(intent);
                } else if (playlist != null) {
                    playlist.next(Playlist.AdvanceMode.MANUAL);
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                }
            } else if (id == R.id.indicator_shuffle) {
                // The shuffle button toggles from the stored mode: SEQUENTIAL becomes SHUFFLE and
                // any other mode becomes SEQUENTIAL, each with a short toast.
                if (loadShuffleMode() == Playlist.ShuffleMode.SEQUENTIAL) {
                    String text = getString(R.string.audio_shuffle_is_on);
                    setShuffleMode(Playlist.ShuffleMode.SHUFFLE, text);
                } else {
                    String text = getString(R.string.audio_shuffle_is_off);
                    setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, text);
                }
           } else if (id == R.id.indicator_repeat) {
                // The repeat button cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF, with a
                // toast naming the new mode.
                Playlist.RepeatMode mode = loadRepeatMode();
                switch (mode) {
                case OFF:
                    {
                        String text = getString(R.string.repeating_current_song);
                        setRepeatMode(Playlist.RepeatMode.ONE_TRACK, text);
                    }
                    break;
                case ONE_TRACK:
                    {
                        String text = getString(R.string.repeating_all_songs);
                        setRepeatMode(Playlist.RepeatMode.ALL_TRACKS, text);
                    }
                    break;
                case ALL_TRACKS:
                    {
                        String text = getString(R.string.repeat_is_off);
                        setRepeatMode(Playlist.RepeatMode.OFF, text);
                    }
                    break;
                default:
                    break;
                }
           }
        }
    }

//******************************************************************************
// Track Position
//******************************************************************************

    private void setTotalTimeText(String formattedTime) {
        if (totalTimeView == null) {
            totalTimeView = (TextView)findViewById(R.id.time_total);
        }
        if (totalTimeView != null) {
            totalTimeView.setText(formattedTime);
        }
    }

    private void setCurrentTimeText(String formattedTime) {
        if (currentTimeView == null) {
            currentTimeView = (TextView)findViewById(R.id.time_current);
        }
        if (currentTimeView != null) {
            currentTimeView.setText(formattedTime);
        }
    }

//******************************************************************************
// Track Title
//******************************************************************************

    private void setTrackTitle(String title) {
        // statusText is set even when the view is missing, so the title survives recreation
        // through onSaveInstanceState.
        statusText = title;

        if (trackTitleView == null) {
            trackTitleView = (TextView)findViewById(R.id.track_title);
        }

        if (trackTitleView != null) {
            trackTitleView.setText(title);
        }
    }

//******************************************************************************
// Progress Indicator
//******************************************************************************

    private void startRefreshIndicator() {
        // Shows the spinner as the refresh item's action view; before the menu exists it sets
        // startProgressWhenReady so onCreateOptionsMenu shows it later.
        if (refreshMenuItem != null) {
            MenuItemCompat.setActionView(refreshMenuItem, R.layout.actionbar_indeterminate_progress);
            startProgressWhenReady = false;
        } else {
            startProgressWhenReady = true;
        }
    }

    /**
     * Also clears a deferred request, so a spinner asked for before the menu existed does not
     * appear afterwards.
     */
    private void stopRefreshIndicator() {
        if (refreshMenuItem != null) {
            MenuItemCompat.setActionView(refreshMenuItem, (View)null);
        }
        startProgressWhenReady = false;
    }

//******************************************************************************
// User Interface
//******************************************************************************

    private boolean isPlayingPlaylist() {
        // True only when the service is known, a local playlist exists and isSamePlaylist matches
        // it to the service's list; the two need not be the same object.
        boolean playingList = false;

        if (audioService != null &&
            this.playlist != null) {
            Playlist playingPlaylist = audioService.getPlaylist();
            playingList = this.playlist.isSamePlaylist(playingPlaylist);
        }

        return playingList;
    }

    /**
     * One Toast object is reused, so each new message replaces the text of the shared toast
     * instead of building another one.
     */
    private void showToast(String text) {
        if (text != null &&
            text.length() > 0) {
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setText(text);
                toast.show();
            }
        }
    }

    private static boolean traceSeekBar() {
        return false;
    }

    /**
     * Always false, so every setAutoResume(isPlayOnLoadEnabled()) call passes false.
     */
    private static boolean isPlayOnLoadEnabled() {
        return false;
    }

    private static boolean tracePlaying() {
        return true;
    }

    private static boolean traceNowPlaying() {
        return true;
    }

//******************************************************************************
// Playback State
//******************************************************************************

    private void savePlaybackState() {
        // Writes to the activity-private preferences: the first fully visible row, or 0 when none
        // is fully visible (-1), plus the player state name and current index when a playlist
        // exists. refreshPlaylistView reads the row back. Nothing is written before layoutManager
        // exists.
        if (layoutManager != null) {
            int firstCompletelyVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstCompletelyVisible == -1) {
                firstCompletelyVisible = 0;
            }
            SharedPreferences settings = getPreferences(MODE_PRIVATE);
            if (settings != null) {
                SharedPreferences.Editor editor = settings.edit();
                if (editor != null) {
                    editor.putInt(LIST_INDEX, firstCompletelyVisible);
                    if (this.playlist != null) {
                        editor.putString(PLAYER_STATE, this.playlist.playerState.name());
                        editor.putInt(CURRENT_TRACK, this.playlist.getCurrentIndex());
                    }
                    editor.commit();
                }
            }
        }
    }

//******************************************************************************
// Track Info
//******************************************************************************

    private boolean hasNewHtml(String html) {
        // Compares the given string with lastHtml; null never counts as new.
        return html != null && !html.equals(lastHtml);
    }

    /**
     * True when the cache service is bound and the file it maps this path to exists on disk; a
     * null or empty path gives false.
     */
    private boolean isCachedInStorage(String path) {
        return audioCacheService != null &&
               path != null &&
               path.length() > 0 &&
               new File(audioCacheService.getPath(path)).exists();
    }

    /**
     * Clears the pending request and shows the track info dialog on the UI thread.
     */
    private void onTrackInfoLoaded(final AudioItem audioItem, final AudioResult audioResult) {
        // The fields are cleared at once on the calling thread, so the progress dialog's cancel
        // handler finds no loader left to cancel.
        trackInfoLoader = null;
        pendingTrackInfoItem = null;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeDialog(GETTING_TRACK_INFO);
                    showTrackInfo(audioItem, audioResult);
                    // Fresh info starts scrolled to the top; the offset is set before showDialog
                    // so onPrepareDialog applies 0.
                    trackInfoScrollY = 0;
                    showingTrackInfo = true;
                    showDialog(TRACK_INFO_DIALOG);
                    hasNewHtml(audioItem.uri);
                }
            });
        }
    }

    /**
     * Fills the track info fields from the item and the metadata result.
     */
    void showTrackInfo(AudioItem audioItem, AudioResult audioResult) {
        // Stream status is built only for live items with a result other than the object
        // AudioResult.empty() returns. A non-empty current song is placed under the item title
        // after a blank line.
        if (audioResult != null && audioResult != AudioResult.empty() && audioItem.sourceType.isLive()) {
            String lineSeparator = System.getProperty("line.separator");
            if (audioResult.getSongTitle().length() > 0) {
                trackInfoTitle = audioItem.title + lineSeparator + lineSeparator + audioResult.getSongTitle();
            } else {
                trackInfoTitle = audioItem.title;
            }

            // A serverStatus of 0 shows offline and any other value online, followed by current
            // and unique listeners, peak, maximum and bitrate, one per line.
            trackInfoShoutcast =
                (audioResult.serverStatus != 0 ? getString(R.string.metadata_status_online) : getString(R.string.metadata_status_offline)) + lineSeparator +
                getString(R.string.metadata_current_listeners, audioResult.currentListeners, audioResult.uniqueListeners) + lineSeparator +
                getString(R.string.metadata_peak_listeners, audioResult.peakListeners) + lineSeparator +
                getString(R.string.metadata_max_listeners, audioResult.maxListeners) + lineSeparator +
                getString(R.string.metadata_bitrate, audioResult.bitrate);
        } else {
            trackInfoTitle = audioItem.title;
            trackInfoShoutcast = "";
        }

        // Artist, album and year come from a file's tags; onPrepareDialog hides those left empty.
        trackInfoArtist = audioResult == null ? "" : audioResult.artist;
        trackInfoAlbum = audioResult == null ? "" : audioResult.album;
        trackInfoYear = audioResult == null ? "" : audioResult.year;
        trackInfoDescription = audioItem.description;
    }

    /**
     * Background pass that reconciles the cache service's records with the playlist and with what
     * the service is playing. activity must be set before execute, and its fields are read from
     * the worker thread. It returns whether any record changed, and onPostExecute rebinds the rows
     * in that case.
     */
    final class CacheSyncTask extends AsyncTask {

        Audio191927 activity;

        @Override
        protected Object doInBackground(Object[] params) {
            boolean modified;
            if (activity.playlist != null &&
                activity.audioCacheService != null) {
                // Cache preferences: whether unused files are deleted and whether queued downloads
                // are resumed.
                boolean deleteUnused = CachePrefs.isCacheCleaningEnabled();
                boolean resumeFailed = CachePrefs.isContinueDownloadsEnabled();
                if (activity.audioService != null) {
                    boolean isPlayingList = activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());
                    // When the service plays another list, AudioItem.none() stands in for the
                    // current item, so no row is treated as playing.
                    AudioItem currentAudioItem = isPlayingList ? activity.audioService.getCurrentItem() : AudioItem.none();
                    int size = activity.playlist.size();
                    modified = false;
                    for (int i = 0; i < size && !isCancelled(); i++) {
                        AudioItem audioItem = activity.playlist.getItem(i);
                        if (audioItem != null) {
                            String path = audioItem.uri;
                            boolean isAudioItemPlaying = audioItem.isSameAs(currentAudioItem);
                            if (activity.audioCacheService.contains(path)) {
                                CacheItem cacheItem = activity.audioCacheService.getItem(path);
                                // Cached entries are marked as not cached unless unused files are
                                // deleted and the file is still stored.
                                if (cacheItem.cached && !(deleteUnused && activity.isCachedInStorage(path))) {
                                    activity.audioCacheService.setFlag(path, false);
                                    modified = true;
                                }
                                CacheItem.CacheState cacheState = cacheItem.state;
                                // A QUEUED entry is downloaded again when resuming is on and the
                                // item is cacheable and not live; a PLAYING or STREAMING mark on
                                // an item that is no longer playing is set to STOPPED.
                                if (resumeFailed && cacheState == CacheItem.CacheState.QUEUED) {
                                    if (audioItem.isCacheable() &&
                                        !audioItem.sourceType.isLive()) {
                                        activity.audioCacheService.download(audioItem.uri, false, false);
                                    }
                                } else if ((cacheState == CacheItem.CacheState.PLAYING ||
                                            cacheState == CacheItem.CacheState.STREAMING) &&
                                           (!isPlayingList || !isAudioItemPlaying)) {
                                    activity.audioCacheService.setState(path, CacheItem.CacheState.STOPPED);
                                    modified = true;
                                }
                            }
                            // The item now playing is marked STREAMING or PLAYING by how the
                            // service plays it, or PAUSED when the service is paused.
                            if (isPlayingList && isAudioItemPlaying) {
                                if (activity.audioService.isPlaying()) {
                                    if (activity.audioService.isStreaming()) {
                                        activity.audioCacheService.setState(path, CacheItem.CacheState.STREAMING);
                                        modified = true;
                                    } else {
                                        activity.audioCacheService.setState(path, CacheItem.CacheState.PLAYING);
                                        modified = true;
                                    }
                                } else if (activity.audioService.isPaused()) {
                                    activity.audioCacheService.setState(path, CacheItem.CacheState.PAUSED);
                                    modified = true;
                                }
                            }
                        }
                    }
                } else {
                    // Without a service only the cached flags are reconciled; playing states are
                    // left as they are.
                    int size = activity.playlist.size();
                    modified = false;
                    for (int i = 0; i < size && !isCancelled(); i++) {
                        AudioItem audioItem = activity.playlist.getItem(i);
                        if (audioItem != null) {
                            String uri = audioItem.uri;
                            if (activity.audioCacheService.contains(uri) &&
                                activity.audioCacheService.getItem(uri).cached &&
                                !(deleteUnused && activity.isCachedInStorage(uri))) {
                                activity.audioCacheService.setFlag(uri, false);
                                modified = true;
                            }
                        }
                    }
                }
            } else {
                if (activity.playlist != null) {
                    AudioCacheService service = activity.audioCacheService;
                }
                modified = false;
            }
            return modified;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(Object result) {
            Boolean modified = (Boolean)result;
            // Rows are rebound only when the pass finished without cancellation and changed a
            // record.
            if (!isCancelled() && modified && activity.recyclerView != null) {
                RecyclerView.Adapter adapter = activity.recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

//******************************************************************************
// Ringtone
//******************************************************************************

    /**
     * @param type RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM
     */
    private void startSetRingtoneService(int trackIndex, int type) {
        // Checks, in order and each with a long toast on failure: mounted external storage, a
        // playlist, a valid index with an item, a non-live item, and for the ringtone type a
        // device with telephony. Then SetRingtoneService receives the item, the playlist folder
        // and the type.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (this.playlist != null) {
                AudioItem item = null;
                if (this.playlist.isValidIndex(trackIndex)) {
                    item = this.playlist.getItem(trackIndex);
                }
                if (item != null) {
                    if (item.sourceType.isLive()) {
                        Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getSoundTypeName(type)), Toast.LENGTH_LONG).show();
                    } else if (!hasTelephony() && type == RingtoneManager.TYPE_RINGTONE) {
                        Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
                    } else {
                        Intent ringtoneIntent = new Intent(this, SetRingtoneService.class);
                        ringtoneIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.AUDIO_ITEM", item);
                        ringtoneIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.AUDIO_FOLDER", this.playlist.folder);
                        ringtoneIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_TYPE", type);
                        startService(ringtoneIntent);
                    }
                } else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getSoundTypeName(type)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Any type other than the three RingtoneManager constants throws IllegalArgumentException, so
     * callers must pass one of them.
     */
    private String getSoundTypeName(int type) {
        String soundTypeName;
        switch (type) {
        case RingtoneManager.TYPE_RINGTONE:
            soundTypeName = getString(R.string.ringtone);
            break;
        case RingtoneManager.TYPE_NOTIFICATION:
            soundTypeName = getString(R.string.notification_sound);
            break;
        case RingtoneManager.TYPE_ALARM:
            soundTypeName = getString(R.string.alarm_sound);
            break;
        default:
            throw new IllegalArgumentException("Invalid type: " + type);
        }
        return soundTypeName;
    }

//******************************************************************************
// Listener Methods
//******************************************************************************

    @Override
    public void onTrackClick(int position) {
        // Negative positions are ignored.
        if (position >= 0) {
            playTrackAt(position);
        }
    }

    @Override
    public void onCreateTrackContextMenu(ContextMenu menu, int position) {
        // Each entry encodes its action in the group id and the track position in the item id,
        // which onContextItemSelected decodes: 6 info, 1 ringtone, 2 notification, 3 alarm, 4
        // share. The ringtone entry also needs telephony; a null item still gets the sound and
        // share entries under a generic header.
        if (playlist != null) {
            if (playlist.isValidIndex(position)) {
                AudioItem item = playlist.getItem(position);
                if (item != null) {
                    menu.setHeaderTitle(item.title);
                    menu.add(6, position, 0, R.string.audio_context_menu_track_info);
                } else {
                    menu.setHeaderTitle(R.string.audio_context_menu_title);
                }
                if (ringtoneMenuEnabled &&
                    hasTelephony()) {
                    menu.add(1, position, 0, R.string.audio_context_menu_ringtone);
                }
                if (notificationMenuEnabled) {
                    menu.add(2, position, 0, R.string.audio_context_menu_notification_sound);
                }
                if (alarmMenuEnabled) {
                    menu.add(3, position, 0, R.string.audio_context_menu_alarm_sound);
                }
                if (shareMenuEnabled) {
                    menu.add(4, position, 0, R.string.audio_context_menu_share);
                }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Decodes the group id as the action and the item id as the track position. Each known
        // group counts as handled even when its action does nothing; an item id of -1 or an
        // unknown group goes to the base class.
        boolean isHandled = false;
        int id = item.getItemId();
        int groupId = item.getGroupId();
        if (id != -1) {
            switch (groupId) {
            case 1:
                // Sound types 1 to 3 first need the write-settings permission, then storage
                // permission, each asked for with its own prompt; the request code and position
                // follow the pending fields through both steps.
                if (ringtoneMenuEnabled) {
                    boolean canWriteSettings = canWriteSettings();
                    if (!canWriteSettings) {
                        requestWriteSettings(1, id);
                    } else {
                        setSoundWithPermission(1, id);
                    }
                }
                isHandled = true;
                break;
            case 2:
                if (notificationMenuEnabled) {
                    boolean canWriteSettings = canWriteSettings();
                    if (!canWriteSettings) {
                        requestWriteSettings(2, id);
                    } else {
                        setSoundWithPermission(2, id);
                    }
                }
                isHandled = true;
                break;
            case 3:
                if (alarmMenuEnabled) {
                    boolean canWriteSettings = canWriteSettings();
                    if (!canWriteSettings) {
                        requestWriteSettings(3, id);
                    } else {
                        setSoundWithPermission(3, id);
                    }
                }
                isHandled = true;
                break;
            case 4:
                // Shares this row's listening text as plain text; a missing playlist or item shows
                // a toast instead.
                if (shareMenuEnabled) {
                    Intent intent = null;
                    if (playlist != null) {
                        AudioItem audioItem = playlist.getItem(id);
                        if (audioItem != null) {
                            String listeningText = buildListeningText(audioItem);
                            if (listeningText.length() == 0) {
                                listeningText = getString(R.string.listening_to, DefaultTitles.getTitle(this, defaultTheme));
                            }
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, listeningText);
                        } else {
                            Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                isHandled = true;
                break;
            case 6:
                // Stores the item and opens the progress dialog, whose preparation in
                // onPrepareDialog starts the fetch.
                if (playlist != null) {
                    AudioItem audioItem = playlist.getItem(id);
                    if (audioItem != null) {
                        audioItem.sourceType.isLive();
                        pendingTrackInfoItem = audioItem;
                        showDialog(GETTING_TRACK_INFO);
                    }
                }
                isHandled = true;
                break;
            case 11:
                // Groups 11 and 12 download a cacheable, non-live item, with autoplay on for 11
                // and off for 12, through the bound cache service or else by intent to it.
                if (playlist != null) {
                    AudioItem audioItem = playlist.getItem(id);
                    if (audioItem != null &&
                        audioItem.isCacheable() &&
                        !audioItem.sourceType.isLive()) {
                        if (audioCacheService != null) {
                            audioCacheService.download(audioItem.uri, false, true);
                        } else {
                            Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", audioItem.uri);
                            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUTOPLAY", true);
                            startService(intent);
                        }
                    }
                }
                isHandled = true;
                break;
            case 12:
                if (playlist != null) {
                    AudioItem audioItem = playlist.getItem(id);
                    if (audioItem != null &&
                        audioItem.isCacheable() &&
                        !audioItem.sourceType.isLive()) {
                        if (audioCacheService != null) {
                            audioCacheService.download(audioItem.uri, false, false);
                        } else {
                            Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", audioItem.uri);
                            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUTOPLAY", false);
                            startService(intent);
                        }
                    }
                }
                isHandled = true;
                break;
            case 13:
                // Cancels a download only through a bound cache service.
                if (playlist != null && audioCacheService != null) {
                    AudioItem audioItem = playlist.getItem(id);
                    if (audioItem != null) {
                        audioCacheService.cancelDownload(audioItem.uri);
                    }
                }
                isHandled = true;
                break;
            case 14:
                // Groups 14 and 15 both start the track at this position.
                playTrackAt(id);
                isHandled = true;
                break;
            case 15:
                playTrackAt(id);
                isHandled = true;
                break;
            case 16:
                // Pause (16) and stop (17) act only when this list is the one the service plays
                // and the item is the current one. The intent carries no track index.
                if (audioService != null &&
                    playlist != null &&
                    playlist.isSamePlaylist(audioService.getPlaylist()) &&
                    playlist.isCurrentIndex(id))
                {
                    audioService.startPosition = 0;
                    audioService.setAutoResume(false);
                    Intent intent = new Intent(audioService.getActionPause(), null, this, audioService.getClass());
                    startService(intent);
                }
                isHandled = true;
                break;
            case 17:
                if (audioService != null &&
                    playlist != null &&
                    playlist.isSamePlaylist(audioService.getPlaylist()) &&
                    playlist.isCurrentIndex(id))
                {
                    audioService.startPosition = 0;
                    audioService.setAutoResume(false);
                    Intent intent = new Intent(audioService.getActionStop(), null, this, audioService.getClass());
                    startService(intent);
                }
                isHandled = true;
                break;
            case 18:
                // Rewind: for the current track of the list in play it seeks the service to 0 and
                // resets the cache progress; for other tracks only the stored cache progress is
                // reset, which needs the cache service. Rows are rebound only when something
                // changed.
                if (audioService != null &&
                    playlist != null) {
                    boolean refreshList = false;
                    if (playlist.isSamePlaylist(audioService.getPlaylist()) &&
                        playlist.isCurrentIndex(id)) {
                        audioService.startPosition = 0;
                        audioService.setAutoResume(false);
                        audioService.seekTo(0);
                        if (audioCacheService != null) {
                            audioCacheService.setProgress(playlist.getUri(id), 0);
                        }
                        refreshList = true;
                    } else {
                        if (audioCacheService != null) {
                            audioCacheService.setProgress(playlist.getUri(id), 0);
                            refreshList = true;
                        }
                    }
                    if (refreshList) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                isHandled = true;
                break;
            case 19:
                // Deletes the cached file through the bound service, or by a DELETE intent to it
                // when not bound.
                if (playlist != null) {
                    AudioItem audioItem = playlist.getItem(id);
                    if (audioItem != null) {
                        if (audioCacheService != null) {
                            audioCacheService.deleteCache(audioItem.uri);
                        } else {
                            Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
                            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", audioItem.uri);
                            startService(intent);
                        }
                    }
                }
                isHandled = true;
                break;
            default:
                break;
            }
        }

        if (!isHandled) {
            isHandled = super.onContextItemSelected(item);
        }

        return isHandled;
    }
}
