/*
 * Shows a list of audio tracks with playback controls. It keeps that screen in step with a bound
 * playback service, a cache service and a playlist-manager service, each of which replies through
 * broadcasts. The playlist is either built straight from resource arrays, or loaded, expanded and
 * saved as a JSON file by the manager; the result reaches PlaylistManagerReceiver and is handed to
 * the playback service through syncPlaylistWithService. Controls, the seek bar and the time labels
 * follow service state through AudioServiceReceiver and a once-a-second poller, and a blinker
 * flashes the time while paused. Shuffle and repeat modes live in shared preferences and are
 * pushed to both the local and the service playlist, while a per-track context menu opens a
 * metadata dialog, sets a system sound after permission steps, shares a track or drives the cache.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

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

public class Audio191926 extends AndromoActivity implements View.OnClickListener, TrackListAdapter.PlaylistItemListener, TrackListAdapter.PlaylistContextListener {
    /**
     * Vertical scroll of the track-info dialog. onSaveInstanceState reads it from the live view
     * and onCreate restores it. onPrepareDialog applies it after layout, and showTrackInfo resets
     * it to 0 whenever fresh results open.
     */
    int trackInfoScrollY;
    /**
     * These six strings hold the text of the track-info dialog (id 2). fillTrackInfo writes them,
     * and onSaveInstanceState and onCreate carry them across recreation. onPrepareDialog hides
     * every section whose string is null or empty.
     */
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    /**
     * Item whose metadata is being fetched while the progress dialog (id 3) is up. It is saved as
     * "GettingTrackInfo"; after recreation a non-null value can make onCreate load the playlist
     * with a max age of 0. showTrackInfo or a failure clears it.
     */
    AudioItem trackInfoItem;
    /**
     * Metadata task now running. It is cancelled when the progress dialog is cancelled or the
     * activity is destroyed, and the callback's onPostRun clears it.
     */
    AsyncLoadTask trackInfoTask;
    /**
     * Uri of the last live stream whose metadata fetch failed. isNewSource compares against it so
     * the same stream is not queried again. volatile makes a write from one thread visible to
     * reads on another.
     */
    volatile String lastBadHtml;
    /**
     * True when the resource arrays need expanding through the playlist manager. It picks the load
     * path in onCreate, triggers a reload in onRestart and a save in onStop, and survives
     * recreation under "PlaylistIsExpandable".
     */
    private boolean playlistExpandable;

    /**
     * Asks for track 0 to start once both the playlist and the service exist. onServiceConnected
     * and refreshList each consume it and set it back to false, and onCreate clears it on every
     * start.
     */
    private boolean pendingPlayback;

    /**
     * Set when the framework asks to retain a non-configuration instance, and cleared again in
     * onPause.
     */
    private boolean retainingInstance;

    /**
     * The track list. refreshList creates its adapter lazily, and many methods null-check the
     * adapter because it is absent until a playlist arrives.
     */
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    /**
     * Refresh action from the options menu. It is null before the menu exists or when the refresh
     * entry was removed; in that case showRefreshProgress only records startProgressWhenReady.
     */
    private MenuItem refreshItem;

    /**
     * True while the track-info dialog is open. onPrepareDialog fills the dialog only when it is
     * set, and the dialog's OK and cancel listeners clear it.
     */
    boolean showingTrackInfo;
    /**
     * -1 means not yet resolved, and onCreate fills it from DefaultTitles. Both share paths use it
     * for the fallback text when nothing is known about the track.
     */
    int defaultTitleType = -1;
    /**
     * pendingType holds the requested sound (1 ringtone, 2 notification, 3 alarm) and pendingIndex
     * the track, kept while permission prompts are open. -1 in either means nothing is pending,
     * and every exit from the permission flow resets both.
     */
    private int pendingType = -1;
    private int pendingIndex = -1;
    private static boolean initialized = true;
    /**
     * Shared across instances; isParentReachable asks it whether the "material" feature is
     * enabled.
     */
    private static AndromoActivity.FeatureChecker featureChecker = new AndromoActivity.FeatureChecker();

    /**
     * The playlist this screen shows. It may be the very object the service plays, after
     * onServiceConnected adopts the service copy, or a new object delivered by the playlist
     * manager.
     */
    private Playlist playlist;
    private CacheLoadTask cacheLoadTask;
    /**
     * Refreshed from preferences on every onStart.
     */
    private PlayerType playbackMode = PlayerType.STREAM;

    private TextView currentTimeView;
    private TextView totalTimeView;
    private TextView titleView;
    private Toast toast = null;
    private int toolbarColor;
    /**
     * Initial colours, replaced when applyColors runs at the end of onCreate and again when the
     * toolbar swatch arrives. The accent tints the main controls and time labels; the dim colour
     * tints the inactive shuffle and repeat indicators.
     */
    private int accentColor = -536870913;
    private int dimColor = -536870913;
    /**
     * serviceConnected is set by the connection callback and serviceBinding when a bind is
     * requested. Together they stop onStart and playTrack from binding twice and tell onStop
     * whether unbindService is needed.
     */
    private boolean serviceConnected = false;
    private boolean serviceBinding = false;
    /**
     * Gates for the context-menu entries and the share action; each entry is both added and acted
     * on only while its flag is set.
     */
    private boolean ringtoneMenuEnabled = true;
    private boolean notificationMenuEnabled = true;
    private boolean alarmMenuEnabled = true;
    private boolean shareMenuEnabled = true;
    private boolean showShareAction = true;
    private ImageButton playButton;
    private ImageButton pauseButton;
    private SeekBar seekBar;
    /**
     * Current phase of the paused-time blink; the blink runnable applies it and then flips it.
     */
    private boolean blinkOn = false;
    private AudioService audioService;
    private boolean cacheBound;
    /**
     * Created with the activity on the main thread. Runnables posted here therefore touch dialogs
     * on that thread, whichever thread a metadata callback arrives on.
     */
    private final Handler handler = new Handler();
    private int displayRotation = -1;

    /**
     * onStart creates and registers each receiver only while it is null, and onStop unregisters it
     * and sets it back to null, so registrations never stack.
     */
    private AudioServiceReceiver audioServiceReceiver;
    private SetRingtoneReceiver ringtoneReceiver;
    private PlaylistManagerReceiver playlistManagerReceiver;
    /**
     * Last text written to the title view. It is saved as "StatusText" and compared with the
     * no_track string to decide whether a stopped player should blank the title.
     */
    private String statusText;
    /**
     * Set when the refresh spinner is wanted before the options menu exists. onCreateOptionsMenu
     * starts the spinner at that point, and the flag survives recreation.
     */
    private boolean startProgressWhenReady;
    /**
     * Whether the refresh menu entry is kept; onCreate sets it only for expandable playlists.
     */
    private boolean needRefreshAction;
    private CacheSyncTask cacheSyncTask;
    /**
     * View inflated for dialog 2, kept so onPrepareDialog and onSaveInstanceState can reach its
     * fields and its scroll view.
     */
    private View trackInfoView;

    /**
     * Builds the share line for an item: the title, then the non-empty author, artist and album in
     * parentheses joined by ", ", then the uri for remote items; with no title, the uri alone.
     * Example: title "Song", empty author, artist "A", album "B" and remote uri "u" give "Song (A,
     * B) u" before wrapping. The result always goes through the listening_to format, even when the
     * inner text is empty.
     */
    private String nowPlayingText(AudioItem audioItem) {
        String nowPlayingText = "";
        if (audioItem != null) {
            String title = audioItem.title;
            if (title != null && title.length() > 0) {
                nowPlayingText = title;
                String author = audioItem.author;
                String artist = audioItem.artist;
                String album = audioItem.album;
                boolean hasAuthor = author != null && author.length() > 0;
                boolean hasArtist = artist != null && artist.length() > 0;
                boolean hasAlbum = album != null && album
                        .length() > 0;
                // Parentheses appear only when at least one of the three parts is present, so a
                // bare title stays unadorned.
                if (hasAuthor || hasArtist || hasAlbum) {
                    nowPlayingText += " (";
                    if (hasAuthor) {
                        nowPlayingText += author;
                        if (hasArtist) {
                            nowPlayingText += ", " + artist;
                        }

                        if (hasAlbum) {
                            nowPlayingText += ", " + album;
                        }
                    } else if (hasArtist) {
                        nowPlayingText += artist;
                        if (hasAlbum) {
                            nowPlayingText += ", " + album;
                        }
                    } else if (hasAlbum) {
                        nowPlayingText += album;
                    }

                    nowPlayingText += ")";
                }

                // Remote items carry their address so the shared text points at the source.
                if (audioItem.isRemote()) {
                    if (nowPlayingText.length() > 0) {
                        nowPlayingText += " ";
                    }

                    nowPlayingText += audioItem.uri;
                }
            } else {
                // Without a title the uri is used in its place; a null or empty uri leaves the
                // inner text empty.
                title = audioItem.uri;
                if (title != null && title.length() > 0) {
                    nowPlayingText = audioItem.uri;
                }
            }
        }

        return this.getString(R.string.listening_to, nowPlayingText);
    }

    /**
     * Remembers the request, then either runs it at once when WRITE_EXTERNAL_STORAGE is granted or
     * asks for the permission. ringtoneType doubles as the request code, so
     * onRequestPermissionsResult can tell the three sound kinds apart and read the track from
     * pendingIndex.
     */
    private void requestStorageForSet(int ringtoneType, int menuIndex) {
        this.pendingType = ringtoneType;
        this.pendingIndex = menuIndex;
        if (ContextCompat.checkSelfPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale is due, a confirm dialog explains first, and the
            // permission is requested only after OK.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.showConfirmDialog(this
                        .getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    // Anything other than the positive button drops the pending request.
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                Audio191926.this.pendingType = -1;
                                Audio191926.this.pendingIndex = -1;
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                // The request code is pendingType, 1, 2 or 3, matching the cases
                                // in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(Audio191926
                                                .this,
                                        new String[]{"android.permission" +
                                                ".WRITE_EXTERNAL_STORAGE"},
                                        Audio191926.this.pendingType);
                                break;
                            default:
                                Audio191926.this.pendingType = -1;
                                Audio191926.this.pendingIndex = -1;
                        }

                    }
                }, new DialogInterface.OnCancelListener() {
                    public final void onCancel(DialogInterface dialog) {
                        Audio191926.this.pendingType = -1;
                        Audio191926.this.pendingIndex = -1;
                    }
                });
            } else {
                // No rationale is needed, so the request goes out at once; the answer arrives in
                // onRequestPermissionsResult under the same code.
                ActivityCompat.requestPermissions(this,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                        ringtoneType);
            }
        } else {
            // Maps the menu codes to RingtoneManager types; any other code matches no case and
            // nothing is set.
            switch (ringtoneType) {
                case 1:
                    this.startSetRingtone(menuIndex, RingtoneManager.TYPE_RINGTONE);
                    break;
                case 2:
                    this.startSetRingtone(menuIndex, RingtoneManager.TYPE_NOTIFICATION);
                    break;
                case 3:
                    this.startSetRingtone(menuIndex, RingtoneManager.TYPE_ALARM);
            }

            // The request was handled here, so the pending state is cleared;
            // onRequestPermissionsResult plays no part on this path.
            this.pendingType = -1;
            this.pendingIndex = -1;
        }

    }

    /**
     * Asks the playlist manager service to load the saved JSON playlist, passing how old the file
     * may be. The outcome comes back to PlaylistManagerReceiver as PLAYLIST_LOADED or
     * PLAYLIST_NOT_LOADED. Callers pass 86400000 ms, which is 24 hours, or 0.
     */
    private void loadPlaylist(long maxAgeMilliseconds) {
        Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark" +
                ".challenge.versi.asli.official.music.video.terbaru" +
                ".Audio191926.PlaylistManager.action.LOAD",
                null, this, Audio191926_PlaylistManager.class);
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge" +
                ".versi.asli.official.music.video.terbaru" +
                ".PlaylistManager.extra.FILENAME", "Audio191926_playlist.json");
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge" +
                ".versi.asli.official.music.video.terbaru" +
                ".PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMilliseconds);
        this.startService(intent);
    }

    /**
     * On connect it keeps the service, refreshes the seek bar and blinks if the service is paused.
     * It then reconciles playlists. If the service already holds a non-empty list that
     * isSamePlaylist reports equal to ours, the screen adopts the service's object, so both share
     * the current index and state. If the service has no list or an empty one, ours is handed
     * over. A different non-empty list is left alone.
     */
    private final ServiceConnection playbackConnection = new ServiceConnection() {
        public final void onServiceConnected(ComponentName className, IBinder service) {
            // The binder carries only a reference to the service; get() yields the instance.
            Audio191926.this.audioService = (AudioService) ((ServiceBinder) service)
                    .reference.get();
            Audio191926.this.serviceConnected = true;
            Audio191926.this.updateSeekBar();
            if (Audio191926.this.audioService.getState() == AudioService.PlaybackState.Paused) {
                Audio191926.this.startBlinking();
            }

            // This null check covers a reference that yielded no service.
            if (Audio191926.this.playlist != null && Audio191926.this
                    .audioService != null) {
                Playlist servicePlaylist = Audio191926.this.audioService
                        .getPlaylist();
                if (servicePlaylist != null && servicePlaylist.size() != 0) {
                    if (Audio191926.this.playlist.isSamePlaylist(servicePlaylist)) {
                        // Adopting the service's object instead of keeping a second one makes
                        // later shuffle and index changes visible on both sides.
                        Audio191926.this.playlist = servicePlaylist;
                        // Each hand-over starts from position 0 with auto-resume off, so nothing
                        // plays just because the screen reconnected.
                        Audio191926.this.audioService.startPosition = 0;
                        Audio191926.this.audioService.setAutoResume(false);
                        TrackListAdapter adapter = (TrackListAdapter) Audio191926
                                .this.recyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.setPlaylist(servicePlaylist);
                        }
                    }
                } else {
                    Audio191926.this.audioService.setPlaylist(Audio191926.this.playlist);
                    Audio191926.this.audioService.startPosition = 0;
                    Audio191926.this.audioService.setAutoResume(false);
                }

                // A deferred start waits until here because playTrack needs both the playlist and
                // the service.
                if (Audio191926.this.pendingPlayback) {
                    Audio191926.this.playTrack(0);
                    Audio191926.this.pendingPlayback = false;
                }
            }

            // Indicators are read from preferences, so they show the stored modes rather than
            // whatever the service list carries.
            Audio191926.this.updateShuffleIndicator(Audio191926.this
                    .getShuffleMode());
            Audio191926.this.updateRepeatIndicator(Audio191926.this
                    .getRepeatMode());
        }

        // Only the flag is cleared; audioService keeps its last value until onDestroy.
        public final void onServiceDisconnected(ComponentName className) {
            Audio191926.this.serviceConnected = false;
        }
    };
    private AudioCacheService cacheService;
    /**
     * Keeps the cache service and loads the cache index file as soon as the connection is up. On
     * disconnect the bound flag and the cache load task are dropped.
     */
    private final ServiceConnection cacheConnection = new ServiceConnection() {
        public final void onServiceConnected(ComponentName className, IBinder service) {
            Audio191926.this.cacheService = (AudioCacheService) ((ServiceBinder) service)
                    .reference.get();
            Audio191926.this.cacheBound = true;
            Audio191926.this.cacheService.loadCache("Audio191926_cache.dat");
        }

        public final void onServiceDisconnected(ComponentName className) {
            Audio191926.this.cacheBound = false;
            Audio191926.this.cacheLoadTask = null;
        }
    };

    // Toggles the visibility of the current time while playback is paused.
    private Blinker blinker = new Blinker(new Runnable() {
        // Runs on each blinker tick, and does nothing until the time view has been found.
        public final void run() {
            if (Audio191926.this.currentTimeView != null) {
                if (Audio191926.this.blinkOn) {
                    Audio191926.this.currentTimeView.setVisibility(View.VISIBLE);
                } else {
                    Audio191926.this.currentTimeView.setVisibility(View.INVISIBLE);
                }

                Audio191926.this.blinkOn = !Audio191926.this.blinkOn;
            }
        }
    });

    /**
     * Polls the service once a second while it plays; position -1 means no position and is shown
     * as "0:00". It reposts itself only while isPlaying is true, so the loop ends by itself on
     * pause or stop. A Playing broadcast restarts it through updateSeekBar.
     */
    private Runnable progressUpdater = new Runnable() {
        public final void run() {
            if (Audio191926.this.audioService != null) {
                if (Audio191926.this.seekBar != null) {
                    int position = Audio191926.this.audioService.getPosition();
                    if (position != -1) {
                        Audio191926.this.seekBar.setProgress(position);
                        Audio191926.this.setCurrentTimeText(TimeFormat.format(position));
                    } else {
                        // The seek bar clamps -1 to its lowest value.
                        Audio191926.this.seekBar.setProgress(position);
                        Audio191926.this.setCurrentTimeText("0:00");
                    }

                    if (Audio191926.this.audioService.isPlaying()) {
                        Audio191926.this.seekBar.postDelayed(Audio191926.this.progressUpdater, 1000L);
                    }
                }
            }
        }
    };

    /**
     * A null result, or the very object AudioResult.empty() returns (compared by reference), means
     * there is no metadata. A stream's result has its status; a file's result has its artist, album
     * and year, and onPrepareDialog hides the sections left empty.
     */
    private void fillTrackInfo(AudioItem item, AudioResult result) {
        // Live streams with a real result get the song title and a status block. Every other case,
        // including the empty result used after a failed fetch, gets only the item title and an
        // empty status, so that section is hidden.
        if (result != null && result != AudioResult.empty() && item.sourceType.isLive()) {
            String separator = System.getProperty("line.separator");
            // The song title sits under the item title after a blank line, e.g. "Station",
            // separator, separator, "Song".
            if (result.getSongTitle().length() > 0) {
                this.trackInfoTitle = item.title + separator + separator + result.getSongTitle();
            } else {
                this.trackInfoTitle = item.title;
            }

            // One line each: online or offline (from serverStatus being non-zero), current and
            // unique listeners, peak, maximum and bitrate, joined with the platform line
            // separator.
            this.trackInfoShoutcast = new StringBuilder()
                    .append(result.serverStatus != 0
                            ? this.getString(R.string.metadata_status_online)
                            : this.getString(R.string.metadata_status_offline))
                    .append(separator)
                    .append(this.getString(R.string.metadata_current_listeners,
                            Integer.valueOf(result.currentListeners), Integer.valueOf(result.uniqueListeners)))
                    .append(separator)
                    .append(this.getString(R.string.metadata_peak_listeners,
                            Integer.valueOf(result.peakListeners)))
                    .append(separator)
                    .append(this.getString(R.string.metadata_max_listeners,
                            Integer.valueOf(result.maxListeners)))
                    .append(separator)
                    .append(this.getString(R.string.metadata_bitrate,
                            Integer.valueOf(result.bitrate)))
                    .toString();
        } else {
            this.trackInfoTitle = item.title;
            this.trackInfoShoutcast = "";
        }

        // Artist, album and year come from the result for every kind of item. A null result gives
        // empty strings, so onPrepareDialog hides those sections.
        this.trackInfoArtist = result == null ? "" : result.artist;
        this.trackInfoAlbum = result == null ? "" : result.album;
        this.trackInfoYear = result == null ? "" : result.year;
        this.trackInfoDescription = item.description;
    }

    /**
     * Called from metadata callbacks. It clears the task and item at once, so state no longer
     * shows a fetch in progress, and posts the dialog work to the handler. The runnable closes the
     * progress dialog, fills the fields, resets the scroll and sets showingTrackInfo before
     * showDialog(2), because onPrepareDialog fills the view only while that flag is set.
     */
    private void showTrackInfo(final AudioItem item, final AudioResult result) {
        this.trackInfoTask = null;
        this.trackInfoItem = null;
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    // removeDialog rather than dismiss, so dialog 3 is rebuilt from onCreateDialog
                    // the next time it is shown.
                    Audio191926.this.removeDialog(3);
                    Audio191926.this.fillTrackInfo(item, result);
                    Audio191926.this.trackInfoScrollY = 0;
                    Audio191926.this.showingTrackInfo = true;
                    Audio191926.this.showDialog(2);
                    Audio191926.this.isNewSource(item.uri);
                }
            });
        }
    }

    /**
     * Sequential gets the shuffle icon in the dim colour. Shuffle keeps the current drawable and
     * switches it to the accent colour.
     */
    private void updateShuffleIndicator
            (Playlist.ShuffleMode shuffleMode) {
        ImageButton shuffleButton = (ImageButton) this
                .findViewById(R.id.indicator_shuffle);
        if (shuffleButton != null) {
            switch (shuffleMode) {
                case SEQUENTIAL:
                    shuffleButton.setImageDrawable(this.getResources()
                            .getDrawable(com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.R.drawable.ic_shuffle_black_24dp));
                    shuffleButton.setColorFilter(this.dimColor, PorterDuff.Mode.SRC_IN);
                    break;
                case SHUFFLE:
                    shuffleButton.setColorFilter(this.accentColor, PorterDuff.Mode.SRC_IN);
                    break;
                default:
                    shuffleButton.setImageDrawable(this.getResources()
                            .getDrawable(com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.R.drawable.ic_shuffle_black_24dp));
                    shuffleButton.setColorFilter(this.dimColor, PorterDuff.Mode.SRC_IN);
            }
        }

    }

    /**
     * Applies the mode to the local playlist and to the service's playlist, persists it as
     * "PLAYLIST_MODE" and shows the optional toast. Turning shuffle on reshuffles the local list.
     * The service list is reshuffled only when hasSameOrder says its order differs from the local
     * one, so a list already reshuffled through a shared object is not shuffled twice.
     */
    private void setShuffleMode
            (Playlist.ShuffleMode shuffleMode, String toast) {
        if (this.playlist != null) {
            this.playlist.shuffleMode = shuffleMode;
            if (shuffleMode == Playlist.ShuffleMode.SHUFFLE) {
                this.playlist.shuffle();
            }
        }

        if (this.audioService != null) {
            Playlist servicePlaylist = this.audioService.getPlaylist();
            if (servicePlaylist != null) {
                servicePlaylist.shuffleMode = shuffleMode;
                if (shuffleMode == Playlist.ShuffleMode.SHUFFLE &&
                        (this.playlist == null ||
                                !servicePlaylist.hasSameOrder(this.playlist))) {
                    servicePlaylist.shuffle();
                }
            }
        }

        this.updateShuffleIndicator(shuffleMode);
        // This is the same preferences file getShuffleMode and getRepeatMode read. commit writes
        // before returning, so the next read sees the new value.
        SharedPreferences prefs = this.getSharedPreferences("com.midavo" +
                ".lagu.goyang.baby.shark.challenge.versi.asli.official" +
                ".music.video.terbaru.AudioActivity", 0);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("PLAYLIST_MODE", shuffleMode.name());
                editor.commit();
            }
        }

        // Menu paths pass null, so only the indicator buttons produce a toast.
        if (toast != null && toast.length() > 0) {
            this.showToast(toast);
        }

    }

    /**
     * Off shows the plain repeat icon in the dim colour, one-track shows the repeat-one icon in
     * the accent colour, and all-tracks shows the plain icon in the accent colour.
     */
    private void updateRepeatIndicator(Playlist.RepeatMode repeatMode) {
        ImageView repeatView = (ImageView) this.findViewById(R.id.indicator_repeat);
        if (repeatView != null) {
            switch (repeatMode) {
                case OFF:
                    repeatView.setImageDrawable(this.getResources()
                            .getDrawable(com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.R.drawable.ic_repeat_black_24dp));
                    repeatView.setColorFilter(this.dimColor, PorterDuff.Mode.SRC_IN);
                    break;
                case ONE_TRACK:
                    repeatView.setImageDrawable(this.getResources()
                            .getDrawable(com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.R.drawable.ic_repeat_one_black_24dp));
                    repeatView.setColorFilter(this.accentColor, PorterDuff.Mode.SRC_IN);
                    break;
                case ALL_TRACKS:
                    repeatView.setImageDrawable(this.getResources()
                            .getDrawable(com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.R.drawable.ic_repeat_black_24dp));
                    // The next call sets the accent filter; the later setColorFilter is the one
                    // that shows.
                    repeatView.setColorFilter
                            (ThemeUtils.resolveColor(this, com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.R.attr.colorPrimary));
                    repeatView.setColorFilter(this.accentColor, PorterDuff.Mode.SRC_IN);
                    break;
                default:
                    repeatView.setImageDrawable(this.getResources()
                            .getDrawable(com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.R.drawable.ic_repeat_black_24dp));
                    repeatView.setColorFilter(this.dimColor, PorterDuff.Mode.SRC_IN);
            }
        }

    }

    /**
     * The service gets the mode through its setter before the local playlist field is changed.
     * Both then share the value saved under "REPEAT_MODE", and the indicator follows.
     */
    private void setRepeatMode
            (Playlist.RepeatMode repeatMode, String toast) {
        if (this.audioService != null) {
            this.audioService.setRepeatMode(repeatMode);
        }

        if (this.playlist != null) {
            this.playlist.repeatMode = repeatMode;
        }

        this.updateRepeatIndicator(repeatMode);
        SharedPreferences prefs = this.getSharedPreferences("com.midavo" +
                ".lagu.goyang.baby.shark.challenge.versi.asli.official" +
                ".music.video.terbaru.AudioActivity", 0);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString("REPEAT_MODE", repeatMode.name());
                editor.commit();
            }
        }

        if (toast != null && toast.length() > 0) {
            this.showToast(toast);
        }

    }

    /**
     * The same listener serves OK and Cancel, which is why callers switch on which. Dismissing
     * with back or an outside touch calls only the cancel listener.
     */
    private void showConfirmDialog(String message, final android.content
            .DialogInterface.OnClickListener ok, DialogInterface.OnCancelListener cancel) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton
                (android.R.string.ok, ok).setNegativeButton(android.R.string.cancel, ok).setOnCancelListener(cancel).create().show();
    }

    /**
     * The pause button shows only when the flag is true and the service is playing this playlist;
     * in every other case the play button shows. Both buttons are looked up lazily and kept.
     */
    private void updatePlayPauseButtons(boolean streamOrDownload) {
        boolean stream = streamOrDownload && this.isPlayingThisPlaylist();
        if (this.playButton == null) {
            this.playButton = (ImageButton) this.findViewById(R.id.play);
        }

        if (this.playButton != null) {
            if (stream) {
                this.playButton.setVisibility(View.GONE);
            } else {
                this.playButton.setVisibility(View.VISIBLE);
            }
        }

        if (this.pauseButton == null) {
            this.pauseButton = (ImageButton) this.findViewById(R.id.pause);
        }

        if (this.pauseButton != null) {
            if (stream) {
                this.pauseButton.setVisibility(View.VISIBLE);
            } else {
                this.pauseButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * True only when the cache service is bound, the uri is non-empty and the file the service
     * maps it to exists on disk.
     */
    private boolean cacheFileExists(String uri) {
        return this.cacheService != null && uri != null && uri.length() > 0
                && new File(this.cacheService.getPath(uri)).exists();
    }

    /**
     * A uri counts as new unless it is null or equals the last stream whose fetch failed. After
     * "u" fails, opening info for "u" again shows the empty result without a request.
     */
    private boolean isNewSource(String html) {
        return html != null && !html.equals(this.lastBadHtml);
    }

    /**
     * Runs when Settings.System.canWrite is false. After OK it opens the system write-settings
     * screen for this package with request code 50, and onActivityResult continues with the
     * storage step if the grant arrived. The pending type and index stay set while the user is
     * away.
     */
    private void requestWriteSettings(final int writeType, int track) {
        this.pendingType = writeType;
        this.pendingIndex = track;
        this.showConfirmDialog(this.getString(R.string
                .write_settings_permission_request),
                new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                Audio191926.this.pendingType = -1;
                                Audio191926.this.pendingIndex = -1;
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                Intent intent = new Intent("android" +
                                        ".settings.action" +
                                        ".MANAGE_WRITE_SETTINGS");
                                intent.setData(Uri.parse("package:com" +
                                        ".midavo.lagu.goyang.baby.shark" +
                                        ".challenge.versi.asli.official" +
                                        ".music.video.terbaru"));
                                Audio191926.this.startActivityForResult
                                        (intent, 50);
                                break;
                            default:
                                Audio191926.this.pendingType = -1;
                                Audio191926.this.pendingIndex = -1;
                        }

                    }
                },
                new DialogInterface.OnCancelListener() {
                    public final void onCancel(DialogInterface dialog) {
                        Audio191926.this.pendingType = -1;
                        Audio191926.this.pendingIndex = -1;
                    }
                });
    }

    /**
     * Gives a newly loaded playlist to the service while keeping the service's current track. When
     * the service list does not match the screen's playlist but isSamePlaylist says it is the same
     * list, the current index is recovered. It is taken from the service list if it still points
     * at the service's current item; otherwise that item is looked up in the new list, first by
     * identity, then by uri. A valid index is then applied. A different list returns early and
     * leaves the service untouched.
     */
    private void syncPlaylistWithService
            (Playlist sourcePlaylist) {
        if (this.audioService != null && sourcePlaylist != null) {
            Playlist servicePlaylist = this.audioService.getPlaylist();
            if (servicePlaylist != null) {
                Playlist.checkState();
                int index;
                AudioItem track;
                if (!servicePlaylist.matches((Object) this.playlist)) {
                    if (!servicePlaylist.isSamePlaylist(sourcePlaylist)) {
                        return;
                    }

                    // Example: service index 3 whose item matches getCurrentItem keeps 3. If it no
                    // longer matches, the item is found in the new list, say at 5, and 5 becomes
                    // current.
                    index = servicePlaylist.getCurrentIndex();
                    if (index == -1 || !AudioItem.same(servicePlaylist
                            .getItem(index), this.audioService.getCurrentItem())) {
                        track = this.audioService.getCurrentItem();
                        if (track != null) {
                            index = sourcePlaylist.indexOf(track);
                            if (index == -1) {
                                index = sourcePlaylist.indexOfUri(track.uri);
                            }
                        } else {
                            index = -1;
                        }
                    }

                    if (sourcePlaylist.isValidIndex(index)) {
                        sourcePlaylist.setCurrentIndex(index);
                    }
                }

                // The new list takes the service's playback state, so savePosition stores the
                // service's state.
                sourcePlaylist.playerState = this.audioService.getState();
            }

            // Also reached when the service has no playlist, which simply hands ours over.
            this.audioService.setPlaylist(sourcePlaylist);
            this.audioService.startPosition = 0;
        }
    }

    /**
     * One Toast is reused, so a new message replaces the text of the visible one instead of
     * queueing another.
     */
    private void showToast(String message) {
        if (message != null && message.length() > 0) {
            if (this.toast == null) {
                this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }

            if (this.toast != null) {
                this.toast.setText(message);
                this.toast.show();
            }
        }

    }

    /**
     * -1 asks for the toolbar theme's text colour as the accent; any other value is used as given.
     * The dim colour is the theme's secondary text colour derived from the accent, or the accent
     * itself when no toolbar theme is set. Controls and time labels get the accent, and the
     * shuffle and repeat indicators get the dim colour until their update methods recolour them.
     */
    private void applyColors(int desiredColor) {
        if (desiredColor == -1) {
            int themeId = ThemeUtils.resolveResourceId(this, com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.R.attr.toolbar_theme);
            if (themeId != 0) {
                this.accentColor = ThemeUtils.getTextColor(ThemeUtils.themedContext(this, themeId));
            }
        } else {
            this.accentColor = desiredColor;
        }

        this.dimColor = this.accentColor;
        int themeId = ThemeUtils.resolveResourceId(this, com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.R.attr.toolbar_theme);
        if (themeId != 0) {
            this.dimColor = ThemeUtils.getSecondaryTextColor(ThemeUtils.themedContext(this, themeId), this.accentColor);
        }

        ImageView v = (ImageView) this.findViewById(R.id.play);
        if (v != null) {
            v.setColorFilter(this.accentColor, PorterDuff.Mode.SRC_IN);
        }

        v = (ImageView) this.findViewById(R.id.pause);
        if (v != null) {
            v.setColorFilter(this.accentColor, PorterDuff.Mode.SRC_IN);
        }

        TextView t = (TextView) this.findViewById(R.id.track_title);
        if (t != null) {
            t.setTextColor(this.accentColor);
        }

        t = (TextView) this.findViewById(R.id.time_current);
        if (t != null) {
            t.setTextColor(this.accentColor);
        }

        v = (ImageView) this.findViewById(R.id.prev);
        if (v != null) {
            v.setColorFilter(this.accentColor, PorterDuff.Mode.SRC_IN);
        }

        v = (ImageView) this.findViewById(R.id.next);
        if (v != null) {
            v.setColorFilter(this.accentColor, PorterDuff.Mode.SRC_IN);
        }

        v = (ImageView) this.findViewById(R.id.indicator_shuffle);
        if (v != null) {
            v.setColorFilter(this.dimColor, PorterDuff.Mode.SRC_IN);
        }

        v = (ImageView)this.findViewById(R.id.indicator_repeat);
        if (v != null)
            v.setColorFilter(this.dimColor, PorterDuff.Mode.SRC_IN);

        t = (TextView)this.findViewById(R.id.time_total);
        if (t != null) {
            t.setTextColor(this.accentColor);
        }

    }

    /**
     * Needs mounted external storage, a playlist, a valid index and an item. Live streams are
     * refused, and so is a ringtone on a device without telephony. Otherwise SetRingtoneService
     * gets the item, the playlist folder and the RingtoneManager type, and its answers come back
     * as RINGTONE_SET or ERROR broadcasts.
     */
    private void startSetRingtone(int menuIndex, int type) {
        String extState = Environment.getExternalStorageState();
        if ("mounted".equals(extState)) {
            AudioItem item = null;
            if (this.playlist != null) {
                if (this.playlist.isValidIndex(menuIndex)) {
                    item = this.playlist.getItem(menuIndex);
                }

                if (item != null) {
                    if (item.sourceType.isLive()) {
                        Toast.makeText(this, this.getString(R.string.unable_to_set_live_stream, getTypeName(type)), Toast.LENGTH_LONG).show();
                    } else if (!hasPhone() && type == RingtoneManager.TYPE_RINGTONE) {
                        Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(this, SetRingtoneService.class);
                        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.AUDIO_ITEM", item);
                        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.AUDIO_FOLDER", this.playlist.folder);
                        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_TYPE", type);
                        this.startService(intent);
                    }
                } else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, this.getString(R.string.unable_to_set_no_external_storage, getTypeName(type)), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Looks the view up once and keeps it; a missing view is ignored.
     */
    private void setTotalTimeText(String timeString) {
        if (this.totalTimeView == null) {
            this.totalTimeView = (TextView) this.findViewById(R.id.time_total);
        }

        if (this.totalTimeView != null) {
            this.totalTimeView.setText(timeString);
        }

    }

    /**
     * Moves the local cursor and takes the item from the adapter. If both item and service exist,
     * it hands the playlist to the service and sends a play intent carrying the index through
     * startService, so playback goes on after the activity unbinds. titleView is cleared so the
     * next updateSeekBar reloads the now-playing text.
     */
    private void playTrack(int trackIndex) {
        if (this.playlist != null) {
            this.playlist.setCurrentIndex(trackIndex);
        }

        TrackListAdapter adapter = (TrackListAdapter) this.recyclerView.getAdapter();
        AudioItem item = null;
        if (adapter != null) {
            item = (AudioItem) adapter.getItem(trackIndex);
        }

        if (item != null && this.audioService != null) {
            this.audioService.setPlaylist(this.playlist);
            this.audioService.startPosition = 0;
            this.audioService.setAutoResume(false);
            Intent intent = new Intent(this.audioService.getActionPlay(), null, this, this.audioService.getClass());
            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TRACK_INDEX", trackIndex);
            this.startService(intent);
            this.titleView = null;
            if (!this.serviceConnected) {
                this.serviceBinding = true;
                // Flag 1 is BIND_AUTO_CREATE. The bind supplies the service reference when the
                // screen is not yet connected.
                this.bindService(intent, this.playbackConnection, 1);
            } else {
                // Already connected, so the bar is refreshed at once instead of waiting for a
                // broadcast.
                this.updateSeekBar();
            }
        }

    }

    private void setCurrentTimeText
            (String timeString) {
        if (this.currentTimeView == null) {
            this.currentTimeView = (TextView)
                    this.findViewById(R.id.time_current);
        }

        if (this.currentTimeView != null) {
            this.currentTimeView.setText(timeString);
        }

    }

    /**
     * Only the three RingtoneManager types are accepted; any other value throws
     * IllegalArgumentException, so callers must pass one of them.
     */
    private String getTypeName(int ringtoneType) {
        String typeName;
        switch (ringtoneType) {
            case RingtoneManager.TYPE_RINGTONE:
                typeName = this.getString(R.string.ringtone);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                typeName = this.getString(R.string
                        .notification_sound);
                break;
            case RingtoneManager.TYPE_ALARM:
                typeName = this.getString(R.string.alarm_sound);
                break;
            default:
                throw new IllegalArgumentException("Invalid type: " +
                        ringtoneType);
        }

        return typeName;
    }

    /**
     * Builds a new playlist description from the stored modes and this class name, and places it
     * in the manager's static slot. It then asks the manager to expand the resource arrays into it
     * and save the result to the JSON file. The spinner runs until PLAYLIST_EXPANDED or an
     * ERROR_EXPANDING status hides it.
     */
    private void expandPlaylist
            () {
        Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark" +
                ".challenge.versi.asli.official.music.video.terbaru" +
                ".Audio191926.PlaylistManager.action.EXPAND", null, this.getApplicationContext(), Audio191926_PlaylistManager.class);
        Playlist.PlaylistExpander expander = new
                Playlist.PlaylistExpander(this);
        expander.path = "Audio191926/playlist_665659_417767_191926";
        expander.expandMode = Playlist.ExpandMode.AUTOMATIC;
        expander.shuffleMode = this.getShuffleMode();
        expander.repeatMode = this.getRepeatMode();
        expander.activityClassName = this.getClass().getName();
        com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926_PlaylistManager.setCurrentPlaylist(expander.build());
        intent.putExtra
                ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli" +
                                ".official.music.video.terbaru.PlaylistManager.extra" +
                                ".FILES_RES_ID",
                        R.array.Audio191926_track_files);
        intent.putExtra
                ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli" +
                                ".official.music.video.terbaru.PlaylistManager.extra" +
                                ".TITLES_RES_ID",
                        R.array.Audio191926_track_titles);
        intent.putExtra
                ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli" +
                                ".official.music.video.terbaru.PlaylistManager.extra" +
                                ".DESCRIPTIONS_RES_ID",
                        R.array.Audio191926_track_descriptions);
        intent.putExtra
                ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli" +
                                ".official.music.video.terbaru.PlaylistManager.extra" +
                                ".TRACK_TYPES_RES_ID",
                        R.array
                                .Audio191926_track_types);
        intent.putExtra
                ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli" +
                                ".official.music.video.terbaru.PlaylistManager.extra" +
                                ".FILENAME",
                        "Audio191926_playlist.json");
        intent.putExtra
                ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli" +
                                ".official.music.video.terbaru.PlaylistManager.extra" +
                                ".SAVE_AFTER_EXPANDING",
                        true);
        this.startService(intent);
        this.showRefreshProgress();
    }

    /**
     * statusText is recorded even when no title view is found, so the text survives recreation.
     */
    private void setTrackTitle(String titleText) {
        this.statusText = titleText;
        if (this.titleView == null) {
            this.titleView = (TextView) this
                    .findViewById(R.id.track_title);
        }

        if (this.titleView != null) {
            this.titleView.setText(titleText);
        }

    }

    /**
     * Attaches an adapter the first time and later only swaps its playlist, then scrolls to the
     * row savePosition stored under "listIndex". A pending start goes ahead only when the service
     * is stopped, or paused on a different list; in both cases track 0 plays. Paused on this list,
     * or playing anything, the service is left alone and the request is dropped.
     */
    private void refreshList() {
        if (this.recyclerView != null) {
            if (this.recyclerView.getAdapter() == null) {
                this.recyclerView.setAdapter(new TrackListAdapter(this, this,
                        this, this.playlist, R.layout.audio_list_row_audio191926));
            } else {
                TrackListAdapter adapter = (TrackListAdapter) this.recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(this.playlist);
                }
            }

            // getPreferences(0) is this activity's private file, separate from the shared mode
            // file.
            SharedPreferences prefs = this.getPreferences(0);
            if (prefs != null) {
                int top = prefs.getInt("listIndex", 0);
                if (this.layoutManager != null) {
                    this.layoutManager.scrollToPosition(top);
                }
            }

            if (this.pendingPlayback && this.playlist != null && this
                    .audioService != null) {
                boolean isSamePlaylist = this.playlist.isSamePlaylist(this
                        .audioService.getPlaylist());
                if (!this.audioService.isStopped() && (!this.audioService
                        .isPaused() || isSamePlaylist)) {
                    this.pendingPlayback = false;
                } else {
                    this.playTrack(0);
                    this.pendingPlayback = false;
                }
            }

        }
    }

    /**
     * Reads the stored mode, defaulting to OFF when nothing is stored. Enum.valueOf never returns
     * null and throws on an unknown name, so the fallback chain below runs only when prefs is
     * null.
     */
    private Playlist.RepeatMode getRepeatMode
            () {
        Playlist.RepeatMode repeatMode = null;
        SharedPreferences prefs = this.getSharedPreferences("com.midavo" +
                ".lagu.goyang.baby.shark.challenge.versi.asli.official" +
                ".music.video.terbaru.AudioActivity", 0);
        if (prefs != null) {
            repeatMode = Playlist.RepeatMode.valueOf(prefs.getString("REPEAT_MODE", Playlist.RepeatMode.OFF.name()));
        }

        if (repeatMode == null) {
            if (this.playlist != null) {
                repeatMode = this.playlist.repeatMode;
            } else if (this.audioService != null) {
                repeatMode = this.audioService.getRepeatMode();
            } else {
                repeatMode = Playlist.RepeatMode.OFF;
            }
        }

        return repeatMode;
    }

    /**
     * Follows the same pattern as getRepeatMode, with "PLAYLIST_MODE" as the key and SEQUENTIAL as
     * the default.
     */
    private Playlist.ShuffleMode getShuffleMode() {
        Playlist.ShuffleMode shuffleMode = null;
        SharedPreferences prefs = this.getSharedPreferences("com.midavo" +
                ".lagu.goyang.baby.shark.challenge.versi.asli.official" +
                ".music.video.terbaru.AudioActivity", 0);
        if (prefs != null) {
            shuffleMode = Playlist.ShuffleMode.valueOf(prefs.getString("PLAYLIST_MODE", Playlist.ShuffleMode.SEQUENTIAL
                    .name()));
        }

        if (shuffleMode == null) {
            if (this.playlist != null) {
                shuffleMode = this.playlist.shuffleMode;
            } else if (this.audioService != null) {
                shuffleMode = this.audioService.getShuffleMode();
            } else {
                shuffleMode = Playlist.ShuffleMode.SEQUENTIAL;
            }
        }

        return shuffleMode;
    }

    /**
     * Stores the first fully visible row, or 0 when none is fully visible (-1), in the activity's
     * private preferences. The playlist's player state and current index are stored with it.
     */
    private void savePosition() {
        if (this.layoutManager != null) {
            int topIndex = this.layoutManager
                    .findFirstCompletelyVisibleItemPosition();
            if (topIndex == -1) {
                topIndex = 0;
            }

            SharedPreferences prefs = this.getPreferences(0);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    editor.putInt("listIndex", topIndex);
                    if (this.playlist != null) {
                        editor.putString("playerState",
                                this.playlist.playerState.name());
                        editor.putInt("currentTrack", this.playlist.getCurrentIndex());
                    }

                    editor.commit();
                }
            }

        }
    }

    /**
     * True only when both exist and the service's playlist is the same list as ours. Every control
     * path uses this to choose between commanding the service and moving the local cursor.
     */
    private boolean isPlayingThisPlaylist
            () {
        return this.audioService != null && this.playlist != null && this
                .playlist.isSamePlaylist(this.audioService.getPlaylist());
    }

    /**
     * Below API 23 there is no runtime grant for system settings, so writing is treated as
     * allowed.
     */
    private boolean canWriteSettings() {
        boolean canWriteSettings;
        if (Build.VERSION.SDK_INT >= 23) {
            canWriteSettings = Settings.System.canWrite(this);
        } else {
            canWriteSettings = true;
        }

        return canWriteSettings;
    }

    /**
     * A missing TelephonyManager counts as a phone. Only PHONE_TYPE_NONE, a device without a phone
     * radio, is treated as phoneless.
     */
    private boolean hasPhone() {
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(TELEPHONY_SERVICE);
        return tm == null || tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    /**
     * With no menu item yet, the request is remembered and onCreateOptionsMenu starts the spinner
     * later.
     */
    private void showRefreshProgress() {
        if (this.refreshItem != null) {
            MenuItemCompat.setActionView(this.refreshItem, R.layout.actionbar_indeterminate_progress);
            this.startProgressWhenReady = false;
        } else {
            this.startProgressWhenReady = true;
        }

    }

    /**
     * Restores visibility because the blinker may have stopped on the invisible phase.
     */
    private void stopBlinking() {
        if (this.blinker != null && this.currentTimeView != null) {
            this.blinker.stop();
            this.currentTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the deferred flag as well, so a menu created later does not start a stale spinner.
     */
    private void hideRefreshProgress() {
        if (this.refreshItem != null) {
            MenuItemCompat.setActionView(this.refreshItem, (View) null);
        }

        this.startProgressWhenReady = false;
    }

    /**
     * Looks the seek bar up on every call because onStop drops it. The bar is enabled only while
     * the service plays this list. Once the player is prepared, the bar takes the duration as its
     * maximum and shows the position and both time labels, and the poller starts while playing.
     * The title loads only while titleView is null, as after playTrack or onStop. An unprepared
     * player shows progress 0.
     */
    private void updateSeekBar() {
        this.seekBar = (SeekBar) this.findViewById(R.id.seekbar);
        if (this.seekBar != null) {
            if (this.audioService != null && this.isPlayingThisPlaylist()) {
                this.seekBar.setEnabled(true);
                if (this.audioService.isPrepared()) {
                    this.seekBar.setMax(this.audioService.getDuration());
                    if (this.titleView == null) {
                        this.setTrackTitle(this.audioService.getNowPlayingText());
                    }

                    int position = this.audioService.getPosition();
                    if (position != -1) {
                        this.seekBar.setProgress(position);
                        this.setCurrentTimeText(TimeFormat.format(position));
                    } else {
                        this.seekBar.setProgress(0);
                        this.setCurrentTimeText("0:00");
                    }

                    int duration = this.audioService.getDuration();
                    if (duration != -1) {
                        this.setTotalTimeText(TimeFormat.format(duration));
                    } else {
                        this.setTotalTimeText("0:00");
                    }

                    if (this.audioService.isPlaying()) {
                        this.seekBar.postDelayed(this.progressUpdater, 1000L);
                    }
                } else {
                    this.seekBar.setProgress(0);
                }

                // Only user drags act. The position is rechecked because the listener outlives
                // this call, and the time label follows the finger either way.
                this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    public final void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    public final void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
                        if (fromTouch && Audio191926.this.audioService != null) {
                            if (Audio191926.this.isPlayingThisPlaylist()) {
                                Audio191926.this.audioService.seekTo(progress);
                            }

                            Audio191926.this.setCurrentTimeText(TimeFormat.format(progress));
                        }

                    }
                });
                // Play and pause visibility follow the service on each refresh.
                this.updatePlayPauseButtons(this.audioService.isPlaying());
            } else {
                this.seekBar.setEnabled(false);
            }

        }
    }

    /**
     * Puts the bar back at the start and the time at "0:00" when playback stops.
     */
    private void resetProgress() {
        if (this.seekBar == null) {
            this.seekBar = (SeekBar) this.findViewById(R.id.seekbar);
        }

        if (this.seekBar != null) {
            this.seekBar.setProgress(0);
        }

        this.setCurrentTimeText("0:00");
    }

    /**
     * Publishes the playlist through the manager's static slot before starting the SAVE request;
     * the manager answers with PLAYLIST_SAVED.
     */
    private void savePlaylistToDisk
            () {
        Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark" +
                ".challenge.versi.asli.official.music.video.terbaru" +
                ".Audio191926.PlaylistManager.action.SAVE", null, this, Audio191926_PlaylistManager.class);
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge" +
                ".versi.asli.official.music.video.terbaru" +
                ".PlaylistManager.extra.FILENAME", "Audio191926_playlist.json");
        Audio191926_PlaylistManager.setCurrentPlaylist(this.playlist);
        this.startService(intent);
    }

    private void startBlinking() {
        if (this.blinker != null) {
            this.blinker.start();
        }
    }

    @Override
    public void onTrackClick(int position) {
        // Negative positions, such as the adapter's no-position value, are ignored.
        if (position >= 0) {
            this.playTrack(position);
        }

    }

    @Override
    public void onCreateTrackContextMenu(ContextMenu menu, int trackIndex) {
        // Each entry's group id names the action and its item id carries the track index, which
        // onContextItemSelected decodes. The info entry is added only when the item exists and the
        // ringtone entry only on a device with telephony; the other entries follow their enable
        // flags.
        if (this.playlist != null && this.playlist.isValidIndex(trackIndex)) {
            AudioItem item = this.playlist.getItem(trackIndex);
            if (item != null) {
                menu.setHeaderTitle(item.title);
                menu.add(6, trackIndex, 0, R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }

            if (this.ringtoneMenuEnabled && this
                    .hasPhone()) {
                menu.add(1, trackIndex, 0, R.string.audio_context_menu_ringtone);
            }

            if (this.notificationMenuEnabled) {
                menu.add(2, trackIndex, 0, R.string.audio_context_menu_notification_sound);
            }

            if (this.alarmMenuEnabled) {
                menu.add(3, trackIndex, 0, R.string.audio_context_menu_alarm_sound);
            }

            if (this.shareMenuEnabled) {
                menu.add(4, trackIndex, 0, R.string.audio_context_menu_share);
            }
        }

    }

    protected String getActivityTypeForAnalytics() {
        return "Audio";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isParentReachable() {
        return featureChecker.isEnabled(this,
                "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 50 is the return from the write-settings screen. With the grant, the storage
        // step runs for the remembered type and track; without it, the pending request is dropped.
        // Every code also reaches the parent afterwards.
        switch (requestCode) {
            case 50:
                if (this.canWriteSettings()) {
                    if (this.pendingType != -1 && this.pendingIndex != -1) {
                        this.requestStorageForSet(this.pendingType,
                                this.pendingIndex);
                    }
                } else {
                    this.pendingType = -1;
                    this.pendingIndex = -1;
                }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onClick(View view) {
        // Play hands our list to the service and plays its current index; stop and pause go
        // straight to the service. Prev and next command the service only when it plays this list.
        // Otherwise they move the local cursor and redraw, so the highlighted row changes.
        if (view != null) {
            int id = view.getId();
            if (id == R.id.play) {
                if (this.audioService != null) {
                    this.audioService.setPlaylist(this.playlist);
                    this.audioService.startPosition = 0;
                    Intent intent = new Intent(this.audioService.getActionPlay(), null, this, this.audioService.getClass());
                    // With no playlist index 0 is sent; with one, its current index is used as it
                    // stands.
                    int trackIndex = 0;
                    if (this.playlist != null) {
                        trackIndex = this.playlist.getCurrentIndex();
                    }

                    intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TRACK_INDEX", trackIndex);
                    intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.PLAYER_TYPE", 0);
                    this.startService(intent);
                }
            } else if (id == R.id.pause) {
                if (this.audioService != null) {
                    this.startService(new Intent(this.audioService.getActionPause(), null, this, this.audioService.getClass()));
                }
            } else if (id == R.id.stop) {
                if (this.audioService != null) {
                    this.startService(new Intent(this.audioService.getActionStop(), null, this, this.audioService.getClass()));
                }
            } else if (id == R.id.prev) {
                if (this.isPlayingThisPlaylist()) {
                    this.startService(new Intent(this.audioService.getActionRewind(), null, this, this.audioService.getClass()));
                } else if (this.playlist != null) {
                    this.playlist.previous();
                    RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                }
            } else if (id == R.id.next) {
                if (this.isPlayingThisPlaylist()) {
                    this.startService(new Intent(this.audioService.getActionSkip(), null, this, this.audioService.getClass()));
                } else if (this.playlist != null) {
                    this.playlist.next(Playlist.AdvanceMode.MANUAL);
                    RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                }
            } else if (id == R.id.indicator_shuffle) {
                // The indicator toggles between sequential and shuffle, reading the stored mode
                // rather than the playlist's.
                Playlist.ShuffleMode shuffle = this.getShuffleMode();
                if (shuffle == Playlist.ShuffleMode.SEQUENTIAL) {
                    this.setShuffleMode(Playlist.ShuffleMode.SHUFFLE, this.getString(R.string.audio_shuffle_is_on));
                } else {
                    this.setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, this.getString(R.string.audio_shuffle_is_off));
                }
            } else if (id == R.id.indicator_repeat) {
                // Cycles OFF → ONE_TRACK → ALL_TRACKS → OFF, each with a toast naming the new
                // mode.
                Playlist.RepeatMode repeat = this.getRepeatMode();
                switch (repeat) {
                    case ALL_TRACKS:
                        this.setRepeatMode(Playlist.RepeatMode.OFF, this.getString(R.string.repeat_is_off));
                        break;
                    case OFF:
                        this.setRepeatMode(Playlist.RepeatMode.ONE_TRACK, this.getString(R.string.repeating_current_song));
                        break;
                    case ONE_TRACK:
                        this.setRepeatMode(Playlist.RepeatMode.ALL_TRACKS, this.getString(R.string.repeating_all_songs));
                }
            }
        }

    }

    public boolean onContextItemSelected(MenuItem item) {
        boolean retVal = true;
        // The item id is the track index from onCreateTrackContextMenu and the group id is the
        // action; -1 marks a non-track item, which goes to the parent. Sound entries settle
        // write-settings access first and storage second, and share builds a text intent. 6 opens
        // the progress dialog whose preparation fetches metadata, and 11 to 19 download, cancel,
        // play, pause, stop, restart or delete.
        int trackIndex = item.getItemId();
        if (trackIndex != -1) {
            Intent intent;
            switch (item.getGroupId()) {
                case 1:
                    if (this.ringtoneMenuEnabled) {
                        // Write-settings access is settled first, and the storage step follows in
                        // requestStorageForSet.
                        if (this.canWriteSettings()) {
                            this.requestStorageForSet(1, trackIndex);
                        } else {
                            this.requestWriteSettings(1, trackIndex);
                        }
                    }
                    break;
                case 2:
                    if (this.notificationMenuEnabled) {
                        if (this.canWriteSettings()) {
                            this.requestStorageForSet(2, trackIndex);
                        } else {
                            this.requestWriteSettings(2, trackIndex);
                        }
                    }
                    break;
                case 3:
                    if (this.alarmMenuEnabled) {
                        if (this.canWriteSettings()) {
                            this.requestStorageForSet(3, trackIndex);
                        } else {
                            this.requestWriteSettings(3, trackIndex);
                        }
                    }
                    break;
                case 4:
                    if (this.shareMenuEnabled) {
                        // intent stays null when the item or playlist is missing, so only the
                        // toast shows.
                        intent = null;
                        if (this.playlist != null) {
                            AudioItem sourceItem = this.playlist.getItem(trackIndex);
                            if (sourceItem != null) {
                                String content = this.nowPlayingText(sourceItem);
                                if (content.length() == 0) {
                                    content = this.getString(R.string.listening_to,
                                            DefaultTitles.getTitle(this, this.defaultTitleType));
                                }

                                intent = new Intent("android.intent.action.SEND");
                                intent.setType("text/plain");
                                intent.putExtra("android.intent.extra.TEXT", content);
                            } else {
                                Toast.makeText
                                        (this, R.string
                                                        .error_could_not_get_selected_item,
                                                Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                        }

                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                case 6:
                    if (this.playlist != null) {
                        AudioItem sourceItem = this.playlist.getItem(trackIndex);
                        if (sourceItem != null) {
                            sourceItem.sourceType.isLive();
                            // The item is stored before showDialog(3) because onPrepareDialog
                            // reads it to start the fetch.
                            this.trackInfoItem = sourceItem;
                            this.showDialog(3);
                        }
                    }
                    break;
                case 11:
                    // 11 downloads with autoplay and 12 without; live or uncacheable items are
                    // skipped. A bound cache service is called directly; otherwise an intent
                    // starts the service with the uri.
                    if (this.playlist != null) {
                        AudioItem sourceItem = this.playlist.getItem(trackIndex);
                        if (sourceItem != null && sourceItem.isCacheable() && !sourceItem
                                .sourceType.isLive()) {
                            if (this.cacheService != null) {
                                this.cacheService.download(sourceItem.uri, false, true);
                            } else {
                                intent = new Intent
                                        ("com.midavo.lagu.goyang.baby.shark" +
                                                ".challenge.versi.asli.official" +
                                                ".music.video.terbaru" +
                                                ".AudioCache.action.DOWNLOAD", null, this.getApplicationContext(),
                                                AudioCacheService.class);
                                intent.putExtra("com.midavo.lagu.goyang.baby.shark" +
                                        ".challenge.versi.asli.official" +
                                        ".music.video.terbaru" +
                                        ".extra.FROM_URI",
                                        sourceItem.uri);
                                intent.putExtra("com.midavo.lagu.goyang.baby.shark" +
                                        ".challenge.versi.asli.official" +
                                        ".music.video.terbaru" +
                                        ".extra.AUTOPLAY", true);
                                this.startService(intent);
                            }
                        }
                    }
                    break;
                case 12:
                    if (this.playlist != null) {
                        AudioItem sourceItem = this.playlist.getItem(trackIndex);
                        if (sourceItem != null && sourceItem.isCacheable() && !sourceItem
                                .sourceType.isLive()) {
                            if (this.cacheService != null) {
                                this.cacheService.download(sourceItem.uri, false, false);
                            } else {
                                intent = new Intent
                                        ("com.midavo.lagu.goyang.baby.shark" +
                                                ".challenge.versi.asli.official" +
                                                ".music.video.terbaru" +
                                                ".AudioCache.action.DOWNLOAD", null, this.getApplicationContext(),
                                                AudioCacheService.class);
                                intent.putExtra("com.midavo.lagu.goyang.baby.shark" +
                                        ".challenge.versi.asli.official" +
                                        ".music.video.terbaru" +
                                        ".extra.FROM_URI",
                                        sourceItem.uri);
                                intent.putExtra("com.midavo.lagu.goyang.baby.shark" +
                                        ".challenge.versi.asli.official" +
                                        ".music.video.terbaru" +
                                        ".extra.AUTOPLAY", false);
                                this.startService(intent);
                            }
                        }
                    }
                    break;
                case 13:
                    if (this.playlist != null && this.cacheService != null) {
                        AudioItem sourceItem = this.playlist.getItem(trackIndex);
                        if (sourceItem != null) {
                            this.cacheService.cancelDownload(sourceItem.uri);
                        }
                    }
                    break;
                case 14:
                    this.playTrack(trackIndex);
                    break;
                case 15:
                    this.playTrack(trackIndex);
                    break;
                case 16:
                    // Pause, stop and restart act only on the track the service is currently
                    // playing from this list.
                    if (this.audioService != null && this.playlist != null) {
                        boolean isActiveTrack =
                                this.playlist.isSamePlaylist(this.audioService
                                        .getPlaylist()) && this.playlist.isCurrentIndex(trackIndex);
                        if (isActiveTrack) {
                            this.audioService.startPosition = 0;
                            this.audioService.setAutoResume(false);
                            this.startService(new Intent(this
                                    .audioService.getActionPause(), null, this, this.audioService.getClass()));
                        }
                    }
                    break;
                case 17:
                    if (this.audioService != null && this.playlist != null) {
                        boolean isActiveTrackx =
                                this.playlist.isSamePlaylist(this.audioService
                                        .getPlaylist()) && this.playlist.isCurrentIndex(trackIndex);
                        if (isActiveTrackx) {
                            this.audioService.startPosition = 0;
                            this.audioService.setAutoResume(false);
                            this.startService(new Intent(this
                                    .audioService.getActionStop(), null, this, this.audioService.getClass()));
                        }
                    }
                    break;
                case 18:
                    // Restart seeks the active track to 0. For any track, the cache's saved
                    // progress is reset when the cache service is bound, and the list redraws if
                    // something changed.
                    if (this.audioService != null && this.playlist != null) {
                        boolean isActiveTrackxx =
                                this.playlist.isSamePlaylist(this.audioService
                                        .getPlaylist()) && this.playlist.isCurrentIndex(trackIndex);
                        boolean needToSort = false;
                        if (isActiveTrackxx) {
                            this.audioService.startPosition = 0;
                            this.audioService.setAutoResume(false);
                            this.audioService.seekTo(0);
                            if (this.cacheService != null) {
                                this.cacheService.setProgress(this.playlist.getUri
                                        (trackIndex), 0);
                            }

                            needToSort = true;
                        } else if (this.cacheService != null) {
                            this.cacheService.setProgress(this.playlist.getUri
                                    (trackIndex), 0);
                            needToSort = true;
                        }

                        if (needToSort) {
                            RecyclerView.Adapter adapter =
                                    this.recyclerView.getAdapter();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case 19:
                    // Deletes the cached copy directly when bound; otherwise it goes through a
                    // DELETE intent to the cache service.
                    if (this.playlist != null) {
                        AudioItem sourceItem = this.playlist.getItem(trackIndex);
                        if (sourceItem != null) {
                            if (this.cacheService != null) {
                                this.cacheService.deleteCache(sourceItem.uri);
                            } else {
                                intent = new Intent
                                        ("com.midavo.lagu.goyang.baby.shark" +
                                                ".challenge.versi.asli.official" +
                                                ".music.video.terbaru" +
                                                ".AudioCache.action.DELETE", null, this.getApplicationContext(),
                                                AudioCacheService.class);
                                intent.putExtra("com.midavo.lagu.goyang.baby.shark" +
                                        ".challenge.versi.asli.official" +
                                        ".music.video.terbaru" +
                                        ".extra.FROM_URI",
                                        sourceItem.uri);
                                this.startService(intent);
                            }
                        }
                    }
                    break;
                default:
                    // Unknown groups return the parent's answer directly.
                    return super.onContextItemSelected(item);
            }
        } else {
            retVal = super.onContextItemSelected(item);
        }

        return retVal;
    }

    public void onCreate(Bundle savedInstanceState) {
        // Inflates the controls, wires their clicks, sets up the list and restores dialog and
        // status state, then obtains the playlist. When the manager is not already loading, an
        // expandable list is loaded from the JSON file, and a fixed one is built from resource
        // arrays and shown at once. When it is loading, the pending broadcast will deliver the
        // result, and only the flags and spinner are set.
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Audio191926_activity_title);
        ViewStub stub = (ViewStub) this.findViewById(R.id.music_controls);
        if (stub != null) {
            stub.setLayoutResource(com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.R.layout.music_controls);
            // -1 is View.NO_ID, which keeps the inflated layout's own id.
            stub.setInflatedId(-1);
            View inflated = stub.inflate();
            // A stub that inflated nothing is hidden.
            if (inflated == null) {
                stub.setVisibility(View.GONE);
            }
        }

        if (this.playButton == null) {
            this.playButton = (ImageButton) this.findViewById(R.id.play);
        }

        if (this.playButton != null) {
            this.playButton.setOnClickListener(this);
        }

        if (this.pauseButton == null) {
            this.pauseButton = (ImageButton) this.findViewById(R.id.pause);
        }

        if (this.pauseButton != null) {
            this.pauseButton.setOnClickListener(this);
        }

        ImageButton btnStop = (ImageButton) this.findViewById(R.id.stop);
        if (btnStop != null) {
            btnStop.setOnClickListener(this);
        }

        ImageButton btnPrev = (ImageButton) this.findViewById(R.id.prev);
        if (btnPrev != null) {
            btnPrev.setOnClickListener(this);
        }

        ImageButton btnNext = (ImageButton) this.findViewById(R.id.next);
        if (btnNext != null) {
            btnNext.setOnClickListener(this);
        }

        ImageButton btnShuffle = (ImageButton) this.findViewById(R.id.indicator_shuffle);
        if (btnShuffle != null) {
            btnShuffle.setOnClickListener(this);
        }

        ImageButton btnRepeat = (ImageButton) this.findViewById(R.id.indicator_repeat);
        if (btnRepeat != null) {
            btnRepeat.setOnClickListener(this);
        }

        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        if (this.defaultTitleType == -1) {
            this.defaultTitleType = DefaultTitles.getDefaultType(this);
        }

        boolean isShowingTrackInfo = false;
        boolean isGettingTrackInfo = false;
        if (savedInstanceState != null) {
            this.showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            isShowingTrackInfo = this.showingTrackInfo;
            // The key must match the one onSaveInstanceState writes exactly.
            this.lastBadHtml = savedInstanceState.getString("LastBad7Html");
            this.trackInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
            isGettingTrackInfo = this.trackInfoItem != null;
            this.trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            this.trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            this.trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            this.trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            this.trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            this.trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            this.trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            this.statusText = savedInstanceState.getString("StatusText");
            if (this.statusText != null) {
                this.setTrackTitle(this.statusText);
            }

            this.startProgressWhenReady = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            this.needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
            this.playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        }

        this.pendingPlayback = false;
        if (!com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru
                .Audio191926_PlaylistManager.isLoading(this)) {
            this.playlistExpandable = Playlist.isExpandable(this, R.array
                    .Audio191926_track_types, R.array
                    .Audio191926_track_files);
            if (this.playlistExpandable) {
                this.needRefreshAction = true;
                // A fresh start accepts a file up to 24 hours old. When the track-info dialog was
                // open or a fetch was under way, 0 is passed instead.
                this.loadPlaylist(!this.showingTrackInfo && !isShowingTrackInfo && !isGettingTrackInfo ? 86400000L : 0L);
            } else {
                // Fixed lists skip the manager: the expander reads the four resource arrays and
                // the stored modes, and the result is shown straight away.
                Playlist.PlaylistExpander expander = new Playlist.PlaylistExpander(this);
                expander.path = "Audio191926/playlist_665659_417767_191926";
                expander = expander.fromResources(this, R.array
                        .Audio191926_track_files, R.array
                        .Audio191926_track_titles, R.array
                        .Audio191926_track_descriptions, R.array
                        .Audio191926_track_types);
                expander.expandMode = Playlist.ExpandMode.AUTOMATIC;
                expander.shuffleMode = this.getShuffleMode();
                expander.repeatMode = this.getRepeatMode();
                expander.activityClassName = this.getClass().getName();
                this.playlist = expander.build();
                this.refreshList();
            }
        } else {
            // After recreation these flags came from the bundle; only a fresh start recomputes
            // them.
            if (savedInstanceState == null) {
                this.playlistExpandable = Playlist.isExpandable(this, R.array
                        .Audio191926_track_types, R.array
                        .Audio191926_track_files);
                this.needRefreshAction = this.playlistExpandable;
            }

            if (com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru
                    .Audio191926_PlaylistManager.isExpanding(this)) {
                this.showRefreshProgress();
            }
        }

        // Stream 3 is AudioManager.STREAM_MUSIC, so the volume keys control media volume on this
        // screen.
        this.setVolumeControlStream(3);
        AdManager.loadAd(this,
                (LinearLayout) this.findViewById(R.id.contentAdLayout), AdSettings.AdUnitIds.CONTENT);
        Display display = ((WindowManager) this
                .getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        if (display != null) {
            this.displayRotation = display.getRotation();
        }

        // Theme colours apply until onToolbarSwatchReady supplies the toolbar's own.
        this.applyColors(-1);
    }

    protected Dialog onCreateDialog(int id) {
        // Dialog 2 is the track-info dialog, whose view is kept for onPrepareDialog. Dialog 3 is
        // an indeterminate progress dialog whose cancel stops the fetch.
        switch (id) {
            case 2:
                this.trackInfoView =
                        LayoutInflater.from(this).inflate(R.layout
                                        .audio_track_info, null);
                return new AlertDialog.Builder(this)
                        .setCancelable(true).setView(this.trackInfoView)
                        .setPositiveButton(android.R.string.ok, new DialogInterface
                                .OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Audio191926.this.showingTrackInfo = false;
                            }
                        }).setOnCancelListener
                                (new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface dialog) {
                                        Audio191926.this.showingTrackInfo = false;
                                    }
                                }).create();
            case 3:
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(this.getString(R.string.getting_track_info));
                dialog.setIndeterminate(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        if (Audio191926.this.trackInfoTask != null) {
                            Audio191926.this.trackInfoTask.cancel(true);
                            Audio191926.this.trackInfoTask = null;
                            Audio191926.this.trackInfoItem = null;
                            // Removing rather than dismissing makes the next showDialog(3) build a
                            // fresh dialog.
                            Audio191926.this.removeDialog(3);
                        }

                    }
                });
                return dialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu
                .audio_list_options_menu, menu);
        // Share is forced into the action bar (2 is SHOW_AS_ACTION_ALWAYS) or removed. Refresh is
        // kept only when needRefreshAction is set, and a deferred spinner starts here.
        if (showShareAction) {
            MenuItem shareItem = menu.findItem(R.id.share);
            if (shareItem != null) {
                shareItem.setShowAsAction(2);
                if (shareItem != null) {
                    shareItem.setShowAsAction(2);
                    shareItem.setIcon(R.drawable
                            .ic_share_black_24dp);
                }
            }
        } else {
            menu.removeItem(R.id.share);
        }

        if (this.needRefreshAction) {
            this.refreshItem = menu.findItem(R.id.refresh);
            if (this.startProgressWhenReady) {
                this.showRefreshProgress();
            }
        } else {
            this.refreshItem = null;
            menu.removeItem(R.id.refresh);
        }

        return super.onCreateOptionsMenu(inflater, menu, false);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancels any metadata fetch still running, then drops the item and the service reference.
        if (this.trackInfoTask != null) {
            this.trackInfoTask.cancel(true);
            this.trackInfoTask = null;
        }

        this.trackInfoItem = null;
        this.audioService = null;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = false;
        // Share prefers the service's now-playing text unless it is the no_track text, and adds
        // the uri of a remote current item. Otherwise it uses the local current item, and as a
        // last resort a default title. Stop, refresh and the repeat entries report handled; the
        // shuffle entries leave retValue false, so the parent also sees them.
        switch (item.getItemId()) {
            case R.id.share:
                String content = "";
                if (this.audioService != null && this.audioService.isPrepared()) {
                    String title = this.audioService.getNowPlayingText();
                    if (title != null && title.length() > 0 && !title.equals(this.getString(R.string.no_track))) {
                        content = this.getString(R.string.listening_to, title);
                    }

                    AudioItem audioItem = this.audioService.getCurrentItem();
                    if (audioItem != null && audioItem.isRemote()) {
                        if (content.length() > 0) {
                            content = content + " ";
                        }

                        content = content + audioItem.uri;
                    }
                } else if (this.playlist != null && this.playlist.getCurrentIndex() != -1) {
                    content = this.nowPlayingText(this.playlist.getCurrentItem());
                }

                if (content.length() == 0) {
                    content = this.getString(R.string.listening_to, DefaultTitles.getTitle(this, this.defaultTitleType));
                }

                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", content);
                this.startActivity(intent);
                retValue = true;
                break;
            case R.id.stop:
                if (this.audioService != null) {
                    this.startService(new Intent(this.audioService.getActionStop(), null, this, this.audioService.getClass()));
                }

                retValue = true;
                break;
            case R.id.refresh:
                // Scroll is saved first, so refreshList can return to the same row after
                // expansion.
                this.savePosition();
                this.expandPlaylist();
                retValue = true;
                break;
            case R.id.shuffle_mode_on:
                this.setShuffleMode(Playlist.ShuffleMode.SHUFFLE, null);
                break;
            case R.id.shuffle_mode_off:
                this.setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, null);
                break;
            case R.id.repeat_mode_all:
                if (this.playlist != null) {
                    this.setRepeatMode(Playlist.RepeatMode.ALL_TRACKS, null);
                    retValue = true;
                }
                break;
            case R.id.repeat_mode_single:
                if (this.playlist != null) {
                    this.setRepeatMode(Playlist.RepeatMode.ONE_TRACK, null);
                    retValue = true;
                }
                break;
            case R.id.repeat_mode_off:
                if (this.playlist != null) {
                    this.setRepeatMode(Playlist.RepeatMode.OFF, null);
                    retValue = true;
                }
                break;
            case R.id.goto_current_track:
                // The current index is checked before scrolling because it may be -1.
                if (this.playlist != null && this.playlist.isValidIndex(this.playlist.getCurrentIndex())) {
                    this.layoutManager.scrollToPosition(this.playlist.getCurrentIndex());
                } else {
                    Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                }
                retValue = true;
        }

        return retValue || super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
        // Saves scroll, state and current index every time the screen leaves the foreground.
        this.savePosition();
        this.retainingInstance = false;
    }

    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // For dialog 2 it fills the title and shows or hides the artist, album, year, status and
        // description sections, each with its heading, rule and text, depending on whether its
        // string is empty. For dialog 3 it starts the metadata fetch for trackInfoItem.
        if (id == 2) {
            if (this.showingTrackInfo && this.trackInfoView != null) {
                TextView text = (TextView)
                        this.trackInfoView.findViewById(R.id.title_text);
                if (text != null) {
                    // An empty title falls back to track_has_no_title, so the title line is never
                    // hidden.
                    if (this.trackInfoTitle != null && this.trackInfoTitle.length() > 0) {
                        text.setText(this.trackInfoTitle);
                    } else {
                        text.setText(this.getString(R.string.track_has_no_title));
                    }
                }

                View heading = this.trackInfoView.findViewById(R.id.artist_heading);
                View line = this.trackInfoView.findViewById(R.id.artist_line);
                text = (TextView) this.trackInfoView.findViewById(R.id.artist_text);
                if (this.trackInfoArtist != null && this.trackInfoArtist.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }

                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }

                    if (text != null) {
                        text.setText(this.trackInfoArtist);
                        text.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }

                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }

                    if (text != null) {
                        text.setVisibility(View.GONE);
                    }
                }

                heading = this.trackInfoView.findViewById(R.id.album_heading);
                line = this.trackInfoView.findViewById(R.id.album_line);
                text = (TextView) this.trackInfoView.findViewById(R.id.album_text);
                if (this.trackInfoAlbum != null && this.trackInfoAlbum.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }

                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }

                    if (text != null) {
                        text.setText(this.trackInfoAlbum);
                        text.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }

                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }

                    if (text != null) {
                        text.setVisibility(View.GONE);
                    }
                }

                heading = this.trackInfoView.findViewById(R.id.year_heading);
                line = this.trackInfoView.findViewById(R.id.year_line);
                text = (TextView) this.trackInfoView.findViewById(R.id.year_text);
                if (this.trackInfoYear != null && this.trackInfoYear.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }

                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }

                    if (text != null) {
                        text.setText(this.trackInfoYear);
                        text.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }

                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }

                    if (text != null) {
                        text.setVisibility(View.GONE);
                    }
                }

                heading = this.trackInfoView.findViewById(R.id.shoutcast_heading);
                line = this.trackInfoView.findViewById(R.id.shoutcast_line);
                text = (TextView) this.trackInfoView.findViewById(R.id.shoutcast_text);
                if (this.trackInfoShoutcast != null && this.trackInfoShoutcast.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }

                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }

                    if (text != null) {
                        text.setText(this.trackInfoShoutcast);
                        text.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (heading != null) {
                        heading.setVisibility(View.GONE);
                    }

                    if (line != null) {
                        line.setVisibility(View.GONE);
                    }

                    if (text != null) {
                        text.setVisibility(View.GONE);
                    }
                }

                heading = this.trackInfoView.findViewById(R.id.description_heading);
                line = this.trackInfoView.findViewById(R.id.description_line);
                text = (TextView) this.trackInfoView.findViewById(R.id.description_text);
                if (this.trackInfoDescription != null && this.trackInfoDescription.length() > 0) {
                    if (heading != null) {
                        heading.setVisibility(View.VISIBLE);
                    }

                    if (line != null) {
                        line.setVisibility(View.VISIBLE);
                    }

                    if (text != null) {
                        text.setText(this.trackInfoDescription);
                        text.setVisibility(View.VISIBLE);
                        final ScrollView scrollView = (ScrollView) this
                                .trackInfoView.findViewById(R.id.scrollview);
                        if (scrollView != null) {
                            // Posted, so the scroll happens after the view is laid out and has
                            // content height to move through.
                            scrollView.post(new Runnable() {
                                public void run() {
                                    scrollView.scrollTo(0, Audio191926.this
                                            .trackInfoScrollY);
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

                    if (text != null) {
                        text.setVisibility(View.GONE);
                    }
                }
            }
        } else if (id == 3) {
            // Runs on each showDialog(3), including when a managed dialog is restored after
            // recreation, so the item restored in onCreate restarts the fetch.
            final AudioItem item = this.trackInfoItem;
            if (item != null) {
                if (item.sourceType.isLive()) {
                    // Live streams are queried over the network unless this uri failed last time;
                    // in that case the empty result is shown straight away.
                    if (this.isNewSource(item.uri)) {
                        this.trackInfoItem = item;
                        AsyncLoadTask.Callback callback = new AsyncLoadTask
                                .Callback() {
                            public void onPreRun(AsyncLoadTask task) {
                            }

                            public void onPostRun(AsyncLoadTask task) {
                                Audio191926.this.trackInfoTask = null;
                            }

                            public void onLoadItemComplete(AsyncLoadTask task, AudioResult result) {
                                Audio191926.this.showTrackInfo(item, result);
                            }

                            public void onLoadItemError(AsyncLoadTask task, AudioResult audioResult) {
                                // A failure records the uri so the next request for it is skipped,
                                // and the dialog still opens with the empty result.
                                Audio191926.this.lastBadHtml = item.uri;
                                Audio191926.this.showTrackInfo(item, AudioResult.empty());
                            }
                        };
                        HttpTrackInfoTask httpTask = new HttpTrackInfoTask(callback);
                        this.trackInfoTask = httpTask;
                        httpTask.execute(item.uri);
                    } else {
                        this.showTrackInfo(item, AudioResult.empty());
                    }
                } else {
                    this.trackInfoItem = item;
                    AsyncLoadTask.Callback callback = new AsyncLoadTask
                            .Callback() {
                        public void onPreRun(AsyncLoadTask task) {
                        }

                        public void onPostRun(AsyncLoadTask task) {
                            Audio191926.this.trackInfoTask = null;
                        }

                        public void onLoadItemComplete(AsyncLoadTask task, AudioResult result) {
                            Audio191926.this.showTrackInfo(item, result);
                        }

                        public void onLoadItemError(AsyncLoadTask task, AudioResult audioResult) {
                            // For files a failure only closes the progress dialog; no info dialog
                            // appears.
                            Audio191926.this.trackInfoItem = null;
                            if (Audio191926.this.handler != null) {
                                Audio191926.this.handler.post(new Runnable() {
                                    public void run() {
                                        Audio191926.this.removeDialog(3);
                                    }
                                });
                            }

                        }
                    };
                    if (item.isAsset()) {
                        AssetTrackInfoTask assetTask = new AssetTrackInfoTask(callback);
                        this.trackInfoTask = assetTask;

                        try {
                            String filePath = item.uri;
                            String folder = this.playlist != null ? this.playlist.folder : null;
                            // Assets live under the playlist folder when one is set: folder "f"
                            // and file "a.mp3" open "f/a.mp3". An empty or absent folder uses the
                            // file name alone.
                            String assetPath = folder != null && !"".equals(folder) ? folder + "/" + filePath : filePath;
                            assetTask.execute(this.getAssets().openFd(assetPath));
                        } catch (IOException e) {
                            // An asset that cannot be opened clears the task and item and closes
                            // the progress dialog.
                            e.printStackTrace();
                            this.trackInfoTask = null;
                            this.trackInfoItem = null;
                            if (this.handler != null) {
                                this.handler.post(new Runnable() {
                                    public void run() {
                                        Audio191926.this.removeDialog(3);
                                    }
                                });
                            }
                        }
                    } else {
                        FileMetadataTask fileMetadataTask = new FileMetadataTask(callback);
                        this.trackInfoTask = fileMetadataTask;
                        fileMetadataTask.execute(item.uri);
                    }
                }
            } else if (this.handler != null) {
                // Nothing to fetch, so the progress dialog is closed.
                this.handler.post(new Runnable() {
                    public void run() {
                        Audio191926.this.removeDialog(3);
                    }
                });
            }
        }

    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // Ticks the radio entries that match the stored shuffle and repeat modes each time the
        // menu is shown; shuffleId is reused for the repeat entry.
        MenuItem item = menu.findItem(R.id.shuffle_mode);
        SubMenu subMenu;
        Playlist.ShuffleMode shuffleMode;
        int shuffleId;
        if (item != null) {
            subMenu = item.getSubMenu();
            if (subMenu != null) {
                shuffleMode = this.getShuffleMode();
                if (shuffleMode == Playlist.ShuffleMode.SEQUENTIAL) {
                    shuffleId = R.id.shuffle_mode_off;
                } else {
                    shuffleId = R.id.shuffle_mode_on;
                }

                MenuItem subMenuItem = subMenu.findItem(shuffleId);
                if (subMenuItem != null) {
                    subMenuItem.setChecked(true);
                }
            }
        }

        item = menu.findItem(R.id.repeat_mode);
        if (item != null) {
            subMenu = item.getSubMenu();
            if (subMenu != null) {
                Playlist.RepeatMode repeatMode = this.getRepeatMode();
                switch (repeatMode) {
                    case ALL_TRACKS:
                        shuffleId = R.id.repeat_mode_all;
                        break;
                    case OFF:
                    default:
                        shuffleId = R.id.repeat_mode_off;
                        break;
                    case ONE_TRACK:
                        shuffleId = R.id.repeat_mode_single;
                }

                MenuItem subMenuItem = subMenu.findItem(shuffleId);
                if (subMenuItem != null) {
                    subMenuItem.setChecked(true);
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes 1, 2 and 3 are the pendingType values used as request codes, and a grant runs the
        // set for pendingIndex. Whether granted or denied, the pending request is cleared
        // afterwards.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.startSetRingtone(this.pendingIndex, RingtoneManager.TYPE_RINGTONE);
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.startSetRingtone(this.pendingIndex, RingtoneManager.TYPE_NOTIFICATION);
                }
                break;
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.startSetRingtone(this.pendingIndex, RingtoneManager.TYPE_ALARM);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        this.pendingType = -1;
        this.pendingIndex = -1;
    }

    protected void onRestart() {
        super.onRestart();
        // Returning to an expandable list reloads it according to the manager's last status.
        // EXPANDED expands again, SAVED reloads the file with a 24-hour limit, and any other
        // status does nothing.
        if (this.playlistExpandable) {
            AdManager.reset();
            PlaylistStatus status = Audio191926_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                this.expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                this.loadPlaylist(86400000L);
            }
        }

    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    protected void onResume() {
        super.onResume();
    }

    public Object onRetainCustomNonConfigurationInstance() {
        this.retainingInstance = true;
        return super.onRetainCustomNonConfigurationInstance();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Keys mirror the reads in onCreate. The scroll is taken from the live view only while the
        // info dialog is showing; otherwise the stored value is kept.
        super.onSaveInstanceState(outState);
        if (this.trackInfoItem != null) {
            outState.putParcelable("GettingTrackInfo", this.trackInfoItem);
        }

        outState.putString("LastBad7Html", this.lastBadHtml);
        outState.putBoolean("ShowingTrackInfo", this.showingTrackInfo);
        if (this.showingTrackInfo && this.trackInfoView != null) {
            View scrollView = this.trackInfoView.findViewById(R.id.scrollview);
            if (scrollView != null) {
                this.trackInfoScrollY = scrollView.getScrollY();
                outState.putInt("TrackInfoScrollY", this.trackInfoScrollY);
            }
        }

        outState.putString("TrackInfoTitle", this.trackInfoTitle);
        outState.putString("TrackInfoAlbum", this.trackInfoAlbum);
        outState.putString("TrackInfoArtist", this.trackInfoArtist);
        outState.putString("TrackInfoYear", this.trackInfoYear);
        outState.putString("TrackInfoShoutcast", this.trackInfoShoutcast);
        outState.putString("TrackInfoDescription", this.trackInfoDescription);
        outState.putBoolean("StartProgressWhenActionReady", this
                .startProgressWhenReady);
        outState.putBoolean("NeedRefreshAction", this.needRefreshAction);
        outState.putBoolean("PlaylistIsExpandable", this.playlistExpandable);
        outState.putString("StatusText", this.statusText);
    }

    protected void onStart() {
        // Binds to the playback service once, only while both flags are false, with a START intent
        // and player type 0. It then registers the three receivers that are absent and refreshes
        // the seek bar with whatever service reference is held.
        super.onStart();
        this.playbackMode = PodcastPreferences.getPlayerType(this);
        if (!this.serviceConnected && !this.serviceBinding) {
            this.serviceBinding = true;
            Intent intent = new Intent
                    ("com.midavo.lagu.goyang.baby.shark.challenge.versi" +
                                    ".asli.official.music.video.terbaru" +
                                    ".audio.action.START",
                            null, this, AudioService.class);
            intent.putExtra
                    ("com.midavo.lagu.goyang.baby.shark.challenge.versi" +
                                    ".asli.official.music.video.terbaru" +
                                    ".extra.PLAYER_TYPE",
                            0);
            this.bindService(intent, this.playbackConnection, 1);
        }

        IntentFilter intentFilter;
        if (this.audioServiceReceiver == null) {
            intentFilter =
                    new IntentFilter("com.midavo.lagu.goyang.baby.shark" +
                            ".challenge.versi.asli.official.music.video" +
                            ".terbaru" +
                            ".broadcast.STATE_CHANGED");
            intentFilter.addAction("com.midavo.lagu.goyang.baby.shark" +
                    ".challenge.versi.asli.official.music.video.terbaru" +
                    ".broadcast.NOW_PLAYING_TEXT_CHANGED");
            intentFilter.addAction("com.midavo.lagu.goyang.baby.shark" +
                    ".challenge.versi.asli.official.music.video.terbaru" +
                    ".broadcast.POSITION_CHANGED");
            intentFilter.addAction("com.midavo.lagu.goyang.baby.shark" +
                    ".challenge.versi.asli.official.music.video.terbaru" +
                    ".broadcast.TRACK_CHANGED");
            intentFilter.addAction("com.midavo.lagu.goyang.baby.shark" +
                    ".challenge.versi.asli.official.music.video.terbaru" +
                    ".broadcast.ERROR");
            // Category DEFAULT is added to each filter.
            intentFilter.addCategory("android.intent.category.DEFAULT");
            this.audioServiceReceiver = new AudioServiceReceiver();
            if (this.audioServiceReceiver != null) {
                this.registerReceiver(this.audioServiceReceiver,
                        intentFilter);
            }
        }

        if (this.ringtoneReceiver == null) {
            intentFilter =
                    new IntentFilter("com.midavo.lagu.goyang.baby.shark" +
                            ".challenge.versi.asli.official.music.video" +
                            ".terbaru" +
                            ".SetRingtoneService.RINGTONE_SET");
            intentFilter.addAction("com.midavo.lagu.goyang.baby.shark" +
                    ".challenge.versi.asli.official.music.video.terbaru" +
                    ".SetRingtoneService.ERROR");
            intentFilter.addCategory("android.intent.category.DEFAULT");
            this.ringtoneReceiver = new SetRingtoneReceiver();
            if (this.ringtoneReceiver != null) {
                this.registerReceiver(this.ringtoneReceiver, intentFilter);
            }
        }

        if (this.playlistManagerReceiver == null) {
            intentFilter =
                    new IntentFilter("com.midavo.lagu.goyang.baby.shark" +
                            ".challenge.versi.asli.official.music.video" +
                            ".terbaru" +
                            ".Audio191926.PlaylistManager.broadcast" +
                            ".PLAYLIST_LOADED");
            intentFilter.addAction("com.midavo.lagu.goyang.baby.shark" +
                    ".challenge.versi.asli.official.music.video.terbaru" +
                    ".Audio191926.PlaylistManager.broadcast" +
                    ".PLAYLIST_NOT_LOADED");
            intentFilter.addAction("com.midavo.lagu.goyang.baby.shark" +
                    ".challenge.versi.asli.official.music.video.terbaru" +
                    ".Audio191926.PlaylistManager.broadcast" +
                    ".PLAYLIST_SAVED");
            intentFilter.addAction("com.midavo.lagu.goyang.baby.shark" +
                    ".challenge.versi.asli.official.music.video.terbaru" +
                    ".Audio191926.PlaylistManager.broadcast" +
                    ".PLAYLIST_EXPANDED");
            intentFilter.addAction("com.midavo.lagu.goyang.baby.shark" +
                    ".challenge.versi.asli.official.music.video.terbaru" +
                    ".Audio191926.PlaylistManager.broadcast.ERROR");
            intentFilter.addCategory("android.intent.category.DEFAULT");
            this.playlistManagerReceiver = new PlaylistManagerReceiver();
            if (this.playlistManagerReceiver != null) {
                this.registerReceiver(this.playlistManagerReceiver,
                        intentFilter);
            }
        }

        this.updateSeekBar();
    }

    protected void onStop() {
        super.onStop();
        // The blinker stops with the screen; onServiceConnected starts it again for a paused service.
        this.blinker.stop();
        // An expandable list is written to disk unless a save is already in progress.
        if (this.playlistExpandable && !Audio191926_PlaylistManager.isSaving(this)) {
            this.savePlaylistToDisk();
        }

        if (this.cacheSyncTask != null) {
            this.cacheSyncTask.cancel(true);
            this.cacheSyncTask = null;
        }

        // Unbinding while a bind is only pending withdraws that connection as well, and both flags
        // are reset for the next onStart.
        if (this.serviceConnected || this.serviceBinding) {
            this.unbindService(this.playbackConnection);
            this.serviceConnected = false;
            this.serviceBinding = false;
        }

        if (this.audioServiceReceiver != null) {
            this.unregisterReceiver(this.audioServiceReceiver);
            this.audioServiceReceiver = null;
        }

        if (this.ringtoneReceiver != null) {
            this.unregisterReceiver(this.ringtoneReceiver);
            this.ringtoneReceiver = null;
        }

        if (this.playlistManagerReceiver != null) {
            this.unregisterReceiver(this.playlistManagerReceiver);
            this.playlistManagerReceiver = null;
        }

        // Views are dropped so they are looked up again on the next start.
        this.titleView = null;
        this.seekBar = null;
        this.hideRefreshProgress();
    }

    protected void onToolbarSwatchReady(int toolbarColor, int toolbarTitleColor) {
        // -1 means no toolbar colour, and the controls keep their background. The title colour is
        // passed on even when it is -1, in which case applyColors falls back to the theme.
        if (toolbarColor != -1) {
            this.toolbarColor = toolbarColor;
            LinearLayout musicControls = (LinearLayout) this
                    .findViewById(R.id.music_controls);
            if (musicControls != null) {
                musicControls.setBackgroundColor(this.toolbarColor);
            }
        }

        this.applyColors(toolbarTitleColor);
    }

    protected void onUserLeaveHint() {
    }

    protected void setContentView() {
        this.setContentView(R.layout.audio_main);
    }

    final class CacheSyncTask extends AsyncTask {
        Audio191926 activity;

        /**
         * Reconciles each cache entry with disk and playback in the background. A cached flag is
         * cleared unless cleaning is enabled and the file exists. Queued downloads resume when
         * continuing is enabled, and playing or streaming marks on tracks other than the active
         * one become STOPPED. The active track is marked STREAMING, PLAYING or PAUSED from the
         * service. The activity field must be assigned before execute, and cancellation is checked
         * on every track.
         */
        protected final Object doInBackground(Object[] params) {
            boolean hasChanged = false;
            if (this.activity.playlist != null && this.activity.cacheService != null) {
                boolean cacheCleaningEnabled = CachePrefs.isCacheCleaningEnabled();
                boolean continueDownloadsEnabled = CachePrefs.isContinueDownloadsEnabled();
                if (this.activity.audioService != null) {
                    boolean activeList = this.activity.playlist.isSamePlaylist(this.activity.audioService.getPlaylist
                            ());
                    // When another list is playing, AudioItem.none() is compared instead of the
                    // service's item, and activeList being false keeps the active-track branch
                    // from running.
                    AudioItem currentItem = activeList ? this.activity.audioService.getCurrentItem() : AudioItem.none();
                    int trackCount = this.activity.playlist.size();

                    for (int i = 0; i < trackCount && !this.isCancelled(); ++i) {
                        AudioItem trackItem = this.activity.playlist.getItem(i);
                        if (trackItem != null) {
                            String trackUri = trackItem.uri;
                            boolean isActive = trackItem.isSameAs(currentItem);
                            if (this.activity.cacheService.contains(trackUri)) {
                                CacheItem cacheItem = this.activity.cacheService.getItem(trackUri);
                                if (cacheItem.cached && !(cacheCleaningEnabled && this.activity.cacheFileExists(trackUri))) {
                                    this.activity.cacheService.setFlag(trackUri, false);
                                    hasChanged = true;
                                }

                                CacheItem.CacheState cacheState = cacheItem.state;
                                if (continueDownloadsEnabled && cacheState == CacheItem.CacheState.QUEUED) {
                                    if (trackItem.isCacheable() && !trackItem.sourceType.isLive()) {
                                        this.activity.cacheService.download(trackItem.uri, false, false);
                                    }
                                } else if ((cacheState == CacheItem.CacheState.PLAYING || cacheState == CacheItem.CacheState.STREAMING) && (!activeList || !isActive)) {
                                    this.activity.cacheService.setState(trackUri, CacheItem.CacheState.STOPPED);
                                    hasChanged = true;
                                }
                            }

                            if (activeList && isActive) {
                                if (this.activity.audioService.isPlaying()) {
                                    if (this.activity.audioService.isStreaming()) {
                                        this.activity.cacheService.setState(trackUri, CacheItem.CacheState.STREAMING);
                                        hasChanged = true;
                                    } else {
                                        this.activity.cacheService.setState(trackUri, CacheItem.CacheState.PLAYING);
                                        hasChanged = true;
                                    }
                                } else if (this.activity.audioService.isPaused()) {
                                    this.activity.cacheService.setState(trackUri, CacheItem.CacheState.PAUSED);
                                    hasChanged = true;
                                }
                            }
                        }
                    }
                } else {
                    int trackCount = this.activity.playlist.size();

                    for (int i = 0; i < trackCount && !this.isCancelled(); ++i) {
                        AudioItem trackItem = this.activity.playlist.getItem(i);
                        if (trackItem != null) {
                            String trackUri = trackItem.uri;
                            if (this.activity.cacheService.contains(trackUri) && this.activity.cacheService.getItem(trackUri).cached
                                    && !(cacheCleaningEnabled && this.activity.cacheFileExists(trackUri))) {
                                this.activity.cacheService.setFlag(trackUri, false);
                                hasChanged = true;
                            }
                        }
                    }
                }
            } else if (this.activity.playlist != null) {
                AudioCacheService service = this.activity.cacheService;
            }

            // Autoboxed into a Boolean, which onPostExecute unboxes.
            return hasChanged;
        }

        protected final void onCancelled() {
        }

        protected final void onPostExecute(Object result) {
            Boolean hasChanged = (Boolean) result;
            // Redraws only when something changed and the task was not cancelled.
            if (!this.isCancelled()) {
                if (hasChanged && this.activity.recyclerView != null) {
                    RecyclerView.Adapter adapter = this.activity.recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        }
    }

    public class AudioCacheServiceReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
        }
    }

    public class SetRingtoneReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!"com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_SET".equals(action)) {
                "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.ERROR".equals(action);
            }

        }
    }

    public class PlaylistManagerReceiver extends BroadcastReceiver {
        /**
         * LOADED and EXPANDED both compute isPlaying before replacing the playlist, so it
         * describes the old list. It is true when the service has no playlist or plays the list
         * being replaced. The new list takes the stored modes, is synced with the service and
         * shown, and is handed over when isPlaying. LOADED also saves to disk, NOT_LOADED starts
         * an expansion, and an ERROR carrying ERROR_EXPANDING stops the spinner.
         */
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean isPlaying;
            if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
                isPlaying = Audio191926.this.audioService != null && (Audio191926.this.audioService.getPlaylist() == null || Audio191926.this.audioService.getPlaylist().isSamePlaylist(Audio191926.this.playlist));
                Playlist.RepeatMode repeatMode = Audio191926.this.getRepeatMode();
                Playlist.ShuffleMode shuffleMode = Audio191926.this.getShuffleMode();
                Playlist loaded = Audio191926_PlaylistManager.getCurrentPlaylist();
                if (loaded != null) {
                    Audio191926.this.playlist = loaded;
                    Audio191926.this.playlist.repeatMode = repeatMode;
                    Audio191926.this.playlist.shuffleMode = shuffleMode;
                    Audio191926.this.syncPlaylistWithService(Audio191926.this.playlist);
                    Audio191926.this.refreshList();
                    Audio191926.this.updateShuffleIndicator(Audio191926.this.getShuffleMode());
                    Audio191926.this.updateRepeatIndicator(Audio191926.this.getRepeatMode());
                    // The loaded list, now carrying the stored modes, is written back through the
                    // manager.
                    Audio191926.this.savePlaylistToDisk();
                    if (isPlaying) {
                        Audio191926.this.audioService.setPlaylist(Audio191926.this.playlist);
                        Audio191926.this.audioService.startPosition = 0;
                    }

                    Audio191926.this.updateSeekBar();
                    // Checked here because the service may already be paused when the list
                    // arrives.
                    if (Audio191926.this.audioService != null && Audio191926.this.isPlayingThisPlaylist()
                            && Audio191926.this.audioService.getState() == AudioService.PlaybackState.Paused) {
                        Audio191926.this.startBlinking();
                    }
                }

            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
                Audio191926.this.expandPlaylist();
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
                isPlaying = Audio191926.this.audioService != null && (Audio191926.this.audioService.getPlaylist() == null || Audio191926.this.audioService.getPlaylist().isSamePlaylist(Audio191926.this.playlist));
                Playlist.RepeatMode repeatMode = Audio191926.this.getRepeatMode();
                Playlist.ShuffleMode shuffleMode = Audio191926.this.getShuffleMode();
                Playlist expanded = Audio191926_PlaylistManager.getCurrentPlaylist();
                if (expanded != null) {
                    Audio191926.this.playlist = expanded;
                    Audio191926.this.playlist.repeatMode = repeatMode;
                    Audio191926.this.playlist.shuffleMode = shuffleMode;
                    Audio191926.this.syncPlaylistWithService(Audio191926.this.playlist);
                    Audio191926.this.refreshList();
                    Audio191926.this.updateShuffleIndicator(Audio191926.this.getShuffleMode());
                    Audio191926.this.updateRepeatIndicator(Audio191926.this.getRepeatMode());
                    if (isPlaying) {
                        Audio191926.this.audioService.setPlaylist(Audio191926.this.playlist);
                        Audio191926.this.audioService.startPosition = 0;
                    }
                }

                // The spinner stops even when no playlist came back.
                Audio191926.this.hideRefreshProgress();
            } else if (!"com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action) && "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.broadcast.ERROR".equals(action)) {
                String status = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.STATUS");
                if (status != null) {
                    // valueOf throws on an unknown name, so the extra must hold a PlaylistStatus
                    // constant name.
                    PlaylistStatus playlistStatus = PlaylistStatus.valueOf(status);
                    switch (playlistStatus) {
                        case ERROR_EXPANDING:
                            Audio191926.this.hideRefreshProgress();
                            break;
                        default:
                            break;
                    }
                }
            }

        }
    }

    public class AudioServiceReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Ignores every broadcast unless the service is playing this playlist. State changes
            // drive the title, buttons, blinking and progress, then redraw the rows.
            // POSITION_CHANGED moves the bar, NOW_PLAYING_TEXT_CHANGED sets the title, and ERROR
            // shows its message as the title.
            if (Audio191926.this.isPlayingThisPlaylist()) {
                if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.STATE_CHANGED".equals(action)) {
                    String state = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.STATE");
                    intent.getIntExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.PLAYER_TYPE", 0);
                    switch (AudioService.PlaybackState.valueOf(state)) {
                        case Preparing:
                            // Preparing shows the new title and the pause button, stops blinking
                            // and rewinds the bar.
                            if (Audio191926.this.audioService != null) {
                                Audio191926.this.setTrackTitle(Audio191926.this.audioService.getNowPlayingText());
                            }

                            Audio191926.this.updatePlayPauseButtons(true);
                            Audio191926.this.stopBlinking();
                            if (Audio191926.this.seekBar != null) {
                                Audio191926.this.seekBar.setProgress(0);
                            }

                            Audio191926.this.setCurrentTimeText("0:00");
                            break;
                        case Stopped:
                            Audio191926.this.resetProgress();
                            Audio191926.this.updatePlayPauseButtons(false);
                            Audio191926.this.stopBlinking();
                            // A stopped player blanks the title unless it already shows no_track.
                            if (Audio191926.this.statusText != null && !Audio191926.this.statusText.equals(Audio191926.this.getString(R.string.no_track))) {
                                Audio191926.this.setTrackTitle("");
                            }
                            break;
                        case Playing:
                            // updateSeekBar reloads the duration and restarts the once-a-second
                            // poller.
                            Audio191926.this.updateSeekBar();
                            Audio191926.this.updatePlayPauseButtons(true);
                            Audio191926.this.stopBlinking();
                            break;
                        case Paused:
                            Audio191926.this.updatePlayPauseButtons(false);
                            Audio191926.this.startBlinking();
                            break;
                        default:
                            break;
                    }

                    RecyclerView.Adapter adapter = Audio191926.this.recyclerView.getAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    int position;
                    if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.POSITION_CHANGED".equals(action)) {
                        if (Audio191926.this.seekBar != null) {
                            position = intent.getIntExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.SEEK_POSITION", 0);
                            Audio191926.this.seekBar.setProgress(position);
                            Audio191926.this.setCurrentTimeText(TimeFormat.format(position));
                        }
                    } else {
                        String text;
                        if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                            text = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.NOW_PLAYING_TEXT");
                            // Empty text becomes no_track. While the service is stopped and the
                            // title is not no_track, incoming text is blanked, so a stopped screen
                            // stays empty.
                            if (text == null || text.length() == 0) {
                                text = Audio191926.this.getString(R.string.no_track);
                            } else if (Audio191926.this.audioService != null
                                    && Audio191926.this.audioService.getState() == AudioService.PlaybackState.Stopped
                                    && Audio191926.this.statusText != null
                                    && !Audio191926.this.statusText.equals(Audio191926.this.getString(R.string.no_track))) {
                                text = "";
                            }

                            Audio191926.this.setTrackTitle(text);
                        } else {
                            if (!"com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.TRACK_CHANGED".equals(action)) {
                                if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.ERROR".equals(action)) {
                                    text = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.ERROR_MESSAGE");
                                    if (text != null) {
                                        Audio191926.this.setTrackTitle(text);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }
}
