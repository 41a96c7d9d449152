/*
 * Shows a fixed list of audio tracks and drives playback through a bound AudioService, while the
 * playlist itself is built from resource arrays or loaded, expanded and saved by a companion
 * playlist manager service. The manager's results and the player's state changes arrive as
 * broadcasts: PlaylistManagerReceiver swaps in a new Playlist and syncs it to the service, and
 * AudioServiceReceiver updates the seek bar, play/pause buttons, title and blinking time. Shuffle
 * and repeat choices are stored in shared preferences and copied onto both the activity's playlist
 * and the service. onStart binds and registers the receivers, and onStop unbinds, unregisters and
 * saves. Per-track actions come from a context menu: set as ringtone, notification or alarm,
 * share, and a track-info lookup that shows progress dialog 3 and then info dialog 2.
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

/**
 * Acts as the click listener for every transport button and as the track adapter's click and
 * context-menu listener, so all user input ends up in onClick, onTrackClick,
 * onCreateTrackContextMenu and onContextItemSelected.
 */
public class Audio191931 extends AndromoActivity implements View.OnClickListener, TrackListAdapter.PlaylistItemListener, TrackListAdapter.PlaylistContextListener {
    private static boolean enabledByDefault = true;
    /**
     * Only isParentReachable reads this shared checker.
     */
    private static AndromoActivity.FeatureChecker navigationHelper = new AndromoActivity.FeatureChecker();
    private int toolbarColor;
    private String statusText;
    /**
     * Set from the binder in onServiceConnected and cleared in onDestroy; onServiceDisconnected
     * leaves it set and only clears audioServiceBound. Callers check it for null, either directly
     * or through isPlayingThisPlaylist.
     */
    private AudioService audioService;
    private AudioServiceReceiver audioServiceReceiver;
    private boolean cacheServiceBound;
    private AudioCacheService cacheService;
    private SetRingtoneReceiver ringtoneReceiver;
    private PlaylistManagerReceiver playlistReceiver;
    private Audio191931.CacheRefreshTask cacheTask;
    private View trackInfoView;
    int trackInfoScrollY;
    /**
     * Text shown by the track-info dialog (id 2). It is filled by fillTrackInfo for streams or by
     * the metadata callback in onPrepareDialog for files and assets, read back in onPrepareDialog,
     * and kept across recreation by onSaveInstanceState.
     */
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    /**
     * The item whose info is being fetched, and non-null while a fetch runs. It is parcelled on
     * save so that onCreate can tell a lookup was in progress.
     */
    AudioItem trackInfoItem;
    AsyncLoadTask trackInfoTask;
    /**
     * Holds the uri of the stream whose HTTP info lookup last reported an error. Only one uri is
     * kept, so a failure on a second stream makes the first one eligible for a fresh lookup again.
     */
    volatile String lastBadHtml;
    /**
     * True when the resource track list has to be expanded by the playlist manager. It decides
     * whether onCreate loads from the JSON cache, whether onRestart reloads, and whether onStop
     * saves.
     */
    private boolean playlistExpandable;
    /**
     * When set, track 0 is played once both the playlist and the service are ready. Whichever of
     * refreshList and onServiceConnected sees both first clears the flag.
     */
    private boolean pendingAutoPlay;
    private boolean retainingInstance;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    private MenuItem refreshMenuItem;
    /**
     * Remembers a request to show refresh progress that was made before the options menu existed.
     * onCreateOptionsMenu honours it, and it is saved across recreation.
     */
    private boolean showRefreshProgress;
    /**
     * Whether the options menu keeps its refresh item; only expandable playlists set it.
     */
    private boolean needRefreshAction;
    /**
     * True while info dialog 2 should be on screen. Its OK and cancel handlers clear it, and
     * onCreate uses it to shorten the cache age.
     */
    boolean showingTrackInfo;
    private Playlist playlist;
    private CacheLoadTask pendingCacheLoad;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView trackTitleText;
    private ImageButton playButton;
    private ImageButton pauseButton;
    /**
     * -1 until onCreate asks DefaultTitles for a default. It picks the fallback title used when
     * share text would otherwise be empty.
     */
    int themeColorIndex = -1;
    /**
     * Together these two hold a set-as-sound request while it waits on a dialog, the system
     * permission prompt or the write-settings screen. A value of -1 in both means nothing is
     * pending.
     */
    private int pendingPermissionType = -1;
    private int pendingTrackIndex = -1;
    private PlayerType playerType = PlayerType.STREAM;
    private Toast toast = null;
    /**
     * These initial values hold until applyThemeColors runs at the end of onCreate, and again for
     * each toolbar swatch.
     */
    private int controlColor = -536870913;
    private int indicatorColor = -536870913;
    /**
     * audioServiceBound becomes true only in onServiceConnected. bindRequested marks a bind in
     * flight so that onStart does not bind twice. onStop unbinds when either flag is set.
     */
    private boolean audioServiceBound = false;
    private boolean bindRequested = false;
    private boolean ringtoneMenuEnabled = true;
    private boolean notificationMenuEnabled = true;
    private boolean alarmMenuEnabled = true;
    private boolean shareMenuEnabled = true;
    private boolean shareActionEnabled = true;
    private boolean blinkVisible = false;
    /**
     * Created with the looper of the thread that constructs the activity. Dialog switches are
     * posted through it so they run after the current call returns.
     */
    private final Handler handler = new Handler();
    /**
     * Stays -1 until onCreate reads the display rotation.
     */
    private int lastRotation = -1;
    /**
     * Runs once the bind from onStart or playTrackAt completes. It updates the UI from the live
     * service and then reconciles the service's playlist with the activity's.
     */
    private ServiceConnection audioConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be a ServiceBinder whose reference holds the AudioService; any other
            // binder type throws ClassCastException here.
            Audio191931.this.audioService = (AudioService) ((ServiceBinder) service).reference.get();
            Audio191931.this.audioServiceBound = true;
            // The seek bar and buttons are refreshed before the reconciliation below, so they
            // compare against the service's playlist as it was when the bind completed.
            Audio191931.this.updateSeekBar();
            Audio191931.updateProgressIndicator();
            // A service that is already paused when the bind completes starts the blinking time
            // display here.
            if (Audio191931.this.audioService.getState() == AudioService.PlaybackState.Paused) {
                Audio191931.this.startBlinking();
            }
            // Reconciliation rules: a non-empty service playlist for the same track list replaces
            // the activity's own, so both share one current index and player state. A null or
            // empty service playlist gets the activity's playlist. A non-empty playlist for a
            // different list is left untouched.
            if (Audio191931.this.playlist != null && Audio191931.this.audioService != null) {
                Playlist servicePlaylist = Audio191931.this.audioService.getPlaylist();
                if (servicePlaylist != null && servicePlaylist.size() != 0) {
                    if (Audio191931.this.playlist.isSamePlaylist(servicePlaylist)) {
                        Audio191931.this.playlist = servicePlaylist;
                        Audio191931.this.audioService.startPosition = 0;
                        // refreshCacheState returns false, so auto-resume is switched off here.
                        Audio191931.this.audioService.setAutoResume(Audio191931.refreshCacheState());
                        Audio191931.refreshCacheState();
                        // The adapter gets the adopted instance so that list highlighting follows
                        // what the service is playing.
                        TrackListAdapter adapter = (TrackListAdapter) Audio191931.this.recyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.setPlaylist(servicePlaylist);
                        }
                    }
                } else {
                    Audio191931.this.audioService.setPlaylist(Audio191931.this.playlist);
                    Audio191931.this.audioService.startPosition = 0;
                    Audio191931.this.audioService.setAutoResume(Audio191931.refreshCacheState());
                }
                Audio191931.refreshCacheState();
                // Autoplay waits for the bind. The flag is cleared so that a later reconnect does
                // not restart from the first track.
                if (Audio191931.this.pendingAutoPlay) {
                    Audio191931.this.playTrackAt(0);
                    Audio191931.this.pendingAutoPlay = false;
                }
            }
            // The indicators are drawn from the stored preferences, not from the service, so they
            // match what the menu shows.
            Audio191931.this.updateModeIndicators();
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            Audio191931.this.audioServiceBound = false;
        }
    };
    private ServiceConnection cacheConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            ServiceBinder binder = (ServiceBinder) service;
            // The binder's reference is expected to hold the cache service. On connect it loads
            // the cache index file named below.
            Audio191931.this.cacheService = (AudioCacheService) binder.reference.get();
            Audio191931.this.cacheServiceBound = true;
            Audio191931.this.cacheService.loadCache("Audio191931_cache.dat");
            Audio191931.refreshCacheState();
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            Audio191931.this.cacheServiceBound = false;
            // A disconnect drops any queued cache load that was tied to the old binding.
            Audio191931.this.pendingCacheLoad = null;
            Audio191931.refreshCacheState();
        }
    };
    // Toggles the visibility of the current time while playback is paused.
    private Blinker blinker = new Blinker(new Runnable() {
        @Override
        public final void run() {
            boolean hidden = false;
            if (Audio191931.this.currentTimeText != null) {
                if (Audio191931.this.blinkVisible) {
                    Audio191931.this.currentTimeText.setVisibility(View.VISIBLE);
                } else {
                    Audio191931.this.currentTimeText.setVisibility(View.INVISIBLE);
                }
                // Flips the flag so that successive runs alternate between INVISIBLE and VISIBLE.
                // Because blinkVisible starts false, the first run hides the text.
                Audio191931.this.blinkVisible = !Audio191931.this.blinkVisible ? true : hidden;
            }
        }
    });
    /**
     * Polls the service once a second while it plays and re-posts itself. The loop ends when
     * isPlaying turns false, or when the seek bar reference is null after onStop.
     */
    private Runnable seekBarUpdater = new Runnable() {
        @Override
        public final void run() {
            if (Audio191931.this.audioService != null) {
                if (Audio191931.this.seekBar != null) {
                    int position = Audio191931.this.audioService.getPosition();
                    // A position of -1 means the service has none yet, and the label then shows
                    // 0:00.
                    if (position != -1) {
                        Audio191931.this.seekBar.setProgress(position);
                        Audio191931.this.setCurrentTimeText(TimeFormat.format(position));
                    } else {
                        Audio191931.this.seekBar.setProgress(position);
                        Audio191931.this.setCurrentTimeText("0:00");
                    }
                    if (Audio191931.this.audioService.isPlaying()) {
                        Audio191931.this.seekBar.postDelayed(Audio191931.this.seekBarUpdater, 1000L);
                    }
                } else {
                    Audio191931.updateProgressIndicator();
                }
            }
        }
    };

    // Hook without effect in this build.
    private static boolean onPlaybackStarted() {
        return true;
    }

    // Hook without effect in this build.
    private static boolean updateProgressIndicator() {
        return false;
    }

    // Hook without effect in this build.
    private static boolean onNowPlayingChanged() {
        return true;
    }

    // Hook without effect in this build.
    private static boolean refreshCacheState() {
        return false;
    }

    /**
     * Builds the share text: the title, then whichever of artist, album and year are non-empty in
     * parentheses joined by commas, then the uri for remote items. For example, title Song, artist
     * A, no album and year 1999 give "Song (A, 1999)". An empty title falls back to the uri alone,
     * and a null item to an empty string. Every result goes through the listening_to format.
     */
    private String describeTrack(AudioItem audioItem) {
        String description;
        if (audioItem != null) {
            description = audioItem.title;
            if (description != null && description.length() > 0) {
                String artistNames = audioItem.artist;
                String albumNames = audioItem.album;
                String yearNames = audioItem.year;
                int i;
                // i, j and k are 1 when artist, album and year are non-empty. The nested branches
                // below put a comma only between parts that are present.
                if (artistNames != null && artistNames.length() > 0) {
                    i = 1;
                } else {
                    i = 0;
                }
                int j;
                if (albumNames != null && albumNames.length() > 0) {
                    j = 1;
                } else {
                    j = 0;
                }
                int k;
                if (yearNames != null && yearNames.length() > 0) {
                    k = 1;
                } else {
                    k = 0;
                }
                // When none of the three fields is present, no parentheses are added and the title
                // stands alone.
                if (i != 0 || j != 0 || k != 0) {
                    String details = description + " (";
                    if (i != 0) {
                        details = details + artistNames;
                        if (j != 0) {
                            details = details + ", " + albumNames;
                        }
                        if (k != 0) {
                            details = details + ", " + yearNames;
                        }
                    } else if (j != 0) {
                        details = details + albumNames;
                        if (k != 0) {
                            details = details + ", " + yearNames;
                        }
                    } else if (k != 0) {
                        details = details + yearNames;
                    }
                    description = details + ")";
                }
                // Remote items get a space and their uri appended. This branch is reached only
                // when the title is non-empty.
                if (audioItem.isRemote()) {
                    if (description.length() > 0) {
                        description = description + " ";
                    }
                    description = description + audioItem.uri;
                }
            } else {
                String shortName = audioItem.uri;
                if (shortName != null && shortName.length() > 0) {
                    description = audioItem.uri;
                } else {
                    description = "";
                }
            }
        } else {
            description = "";
        }
        return getString(R.string.listening_to, description);
    }

    /**
     * Storage step of set-as-sound, reached after the write-settings check. When
     * WRITE_EXTERNAL_STORAGE is held it calls setAsSound at once and clears the pending request.
     * Otherwise it shows a rationale dialog whose OK asks the system, or asks directly. The
     * request code is the permission type (1 ringtone, 2 notification, 3 alarm), which
     * onRequestPermissionsResult maps back.
     */
    private void requestStorageForSound(int permissionType, int trackIndex) {
        // Stored first so that the dialog callback and onRequestPermissionsResult can still find
        // the track after this method has returned.
        this.pendingPermissionType = permissionType;
        this.pendingTrackIndex = trackIndex;
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                showPermissionDialog(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only OK moves on to the system prompt. Cancel and any other button clear
                        // the pending request, so a later prompt starts clean.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                Audio191931.this.pendingPermissionType = -1;
                                Audio191931.this.pendingTrackIndex = -1;
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                // The request code comes from the stored field rather than the
                                // parameter. Both hold the same value here because the field was
                                // set on entry.
                                ActivityCompat.requestPermissions(Audio191931.this,
                                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Audio191931.this.pendingPermissionType);
                                break;
                            default:
                                Audio191931.this.pendingPermissionType = -1;
                                Audio191931.this.pendingTrackIndex = -1;
                                break;
                        }
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialog) {
                        Audio191931.this.pendingPermissionType = -1;
                        Audio191931.this.pendingTrackIndex = -1;
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionType);
            }
        } else {
            // Maps the menu's permission type to a RingtoneManager constant. Type 3 becomes
            // TYPE_ALARM, which is 4, so setAsSound receives 1, 2 or 4.
            switch (permissionType) {
                case 1:
                    setAsSound(trackIndex, RingtoneManager.TYPE_RINGTONE);
                    break;
                case 2:
                    setAsSound(trackIndex, RingtoneManager.TYPE_NOTIFICATION);
                    break;
                case 3:
                    setAsSound(trackIndex, RingtoneManager.TYPE_ALARM);
                    break;
                default:
                    break;
            }
            this.pendingPermissionType = -1;
            this.pendingTrackIndex = -1;
        }
    }

    /**
     * Asks the playlist manager service to read the saved JSON playlist. The answer comes back as
     * a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED broadcast to PlaylistManagerReceiver, not as a
     * return value. maxAgeMillis is passed through unchanged.
     */
    private void loadPlaylistFromCache(long maxAgeMillis) {
        Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.action.LOAD",
                null, this, Audio191931_PlaylistManager.class);
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME",
                "Audio191931_playlist.json");
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.MAX_AGE_MILLISECS",
                maxAgeMillis);
        startService(intent);
    }

    /**
     * Fills the dialog fields for a live stream. The result is compared by reference with
     * AudioResult.empty(); a real result adds the song title and a block of server statistics. For
     * example, item title Radio with song title Tune gives Radio, two line breaks, then Tune.
     */
    private void fillTrackInfo(AudioItem audioItem, AudioResult result) {
        if (result != null && result != AudioResult.empty()) {
            String property = System.getProperty("line.separator");
            if (result.getSongTitle().length() > 0) {
                this.trackInfoTitle = audioItem.title + property + property + result.getSongTitle();
            } else {
                this.trackInfoTitle = audioItem.title;
            }
            // Five lines: online or offline status, then current and unique listeners, peak,
            // maximum and bitrate. A serverStatus of 0 reads offline, and any other value reads
            // online.
            this.trackInfoShoutcast = new StringBuilder()
                    .append(result.serverStatus != 0
                    ? getString(R.string.metadata_status_online)
                    : getString(R.string.metadata_status_offline))
                    .append(property)
                    .append(getString(R.string.metadata_current_listeners,
                    Integer.valueOf(result.currentListeners), Integer.valueOf(result.uniqueListeners))).append(property)
                    .append(getString(R.string.metadata_peak_listeners,
                    Integer.valueOf(result.peakListeners))).append(property)
                    .append(getString(R.string.metadata_max_listeners,
                    Integer.valueOf(result.maxListeners))).append(property)
                    .append(getString(R.string.metadata_bitrate,
                    Integer.valueOf(result.bitrate))).toString();
        } else {
            this.trackInfoTitle = audioItem.title;
            this.trackInfoShoutcast = "";
        }
        // These are blanked so that onPrepareDialog hides the artist, album and year rows, and
        // values from an earlier file track do not carry over.
        this.trackInfoArtist = "";
        this.trackInfoAlbum = "";
        this.trackInfoYear = "";
        this.trackInfoDescription = audioItem.description;
    }

    /**
     * Finishes a stream-info lookup. It clears the in-flight markers at once, then on the handler
     * replaces progress dialog 3 with info dialog 2. Posting defers the dialog switch until the
     * current call, which may be inside onPrepareDialog, has returned.
     */
    void showTrackInfo(final AudioItem audioItem, final AudioResult result) {
        this.trackInfoTask = null;
        this.trackInfoItem = null;
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    Audio191931.this.removeDialog(3);
                    Audio191931.this.fillTrackInfo(audioItem, result);
                    // The scroll offset is reset so that a newly shown dialog starts at the top.
                    // Only a recreated activity restores a saved offset.
                    Audio191931.this.trackInfoScrollY = 0;
                    Audio191931.this.showingTrackInfo = true;
                    Audio191931.this.showDialog(2);
                    Audio191931.this.isNewBadHtml(audioItem.uri);
                }
            });
        }
    }

    /**
     * SHUFFLE tints the button with the full control color and keeps its current drawable.
     * SEQUENTIAL and any other mode reset the drawable and use the secondary indicator color.
     */
    private void updateShuffleIndicator(Playlist.ShuffleMode shuffleMode) {
        ImageButton shuffleButton = (ImageButton) findViewById(R.id.indicator_shuffle);
        if (shuffleButton != null) {
            switch (shuffleMode) {
                case SEQUENTIAL:
                    shuffleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_shuffle_black_24dp));
                    shuffleButton.setColorFilter(this.indicatorColor, PorterDuff.Mode.SRC_IN);
                    break;
                case SHUFFLE:
                    shuffleButton.setColorFilter(this.controlColor, PorterDuff.Mode.SRC_IN);
                    break;
                default:
                    shuffleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_shuffle_black_24dp));
                    shuffleButton.setColorFilter(this.indicatorColor, PorterDuff.Mode.SRC_IN);
                    break;
            }
        }
    }

    /**
     * Applies a shuffle mode in four places: the activity's playlist, the service's playlist, the
     * indicator button and the stored preference. A non-empty message is also shown as a toast.
     */
    private void setShuffleMode(Playlist.ShuffleMode shuffleMode, String message) {
        if (this.playlist != null) {
            this.playlist.shuffleMode = shuffleMode;
            if (shuffleMode == Playlist.ShuffleMode.SHUFFLE) {
                this.playlist.shuffle();
            }
        }
        Playlist servicePlaylist;
        if (this.audioService != null) {
            servicePlaylist = this.audioService.getPlaylist();
        } else {
            servicePlaylist = null;
        }
        if (servicePlaylist != null) {
            servicePlaylist.shuffleMode = shuffleMode;
            // A service playlist whose order already matches the activity's is not shuffled again,
            // so a shared or identical list keeps the order just produced. With no activity
            // playlist, the service list is shuffled on its own.
            if (shuffleMode == Playlist.ShuffleMode.SHUFFLE && (this.playlist != null ? !servicePlaylist.hasSameOrder(this.playlist) : true)) {
                servicePlaylist.shuffle();
            }
        }
        updateShuffleIndicator(shuffleMode);
        // The mode name is stored under PLAYLIST_MODE in the shared AudioActivity preferences,
        // which getShuffleMode reads, so the choice outlasts this activity. commit writes
        // synchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioActivity",
                0);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString("PLAYLIST_MODE", shuffleMode.name());
                editor.commit();
            }
        }
        if (message != null && message.length() > 0) {
            showToast(message);
        }
    }

    /**
     * ONE_TRACK switches to the repeat-one drawable. OFF and unknown modes are dimmed with
     * indicatorColor. ALL_TRACKS keeps the plain drawable, and the SRC_IN filter with controlColor
     * set last is the one that applies.
     */
    private void updateRepeatIndicator(Playlist.RepeatMode repeatMode) {
        ImageView repeatView = (ImageView) findViewById(R.id.indicator_repeat);
        if (repeatView != null) {
            switch (repeatMode) {
                case OFF:
                    repeatView.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
                    repeatView.setColorFilter(this.indicatorColor, PorterDuff.Mode.SRC_IN);
                    break;
                case ONE_TRACK:
                    repeatView.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_one_black_24dp));
                    repeatView.setColorFilter(this.controlColor, PorterDuff.Mode.SRC_IN);
                    break;
                case ALL_TRACKS:
                    repeatView.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
                    repeatView.setColorFilter(ThemeUtils.resolveColor(this, R.attr.colorPrimary));
                    repeatView.setColorFilter(this.controlColor, PorterDuff.Mode.SRC_IN);
                    break;
                default:
                    repeatView.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
                    repeatView.setColorFilter(this.indicatorColor, PorterDuff.Mode.SRC_IN);
                    break;
            }
        }
    }

    /**
     * Unlike shuffle, repeat is passed to the service through its own setter instead of by editing
     * the service's playlist object. It is then stored under REPEAT_MODE.
     */
    private void setRepeatMode(Playlist.RepeatMode repeatMode, String message) {
        if (this.audioService != null) {
            this.audioService.setRepeatMode(repeatMode);
        }
        if (this.playlist != null) {
            this.playlist.repeatMode = repeatMode;
        }
        updateRepeatIndicator(repeatMode);
        SharedPreferences sharedPreferences = getSharedPreferences("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioActivity",
                0);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null) {
                editor.putString("REPEAT_MODE", repeatMode.name());
                editor.commit();
            }
        }
        if (message != null && message.length() > 0) {
            showToast(message);
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument. Back or a
     * touch outside the dialog goes to cancelListener instead.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener clickListener, DialogInterface.OnCancelListener cancelListener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).setOnCancelListener(cancelListener).create().show();
    }

    /**
     * Exactly one of play and pause is visible. Pause shows only when playing is true and the
     * service holds this activity's playlist. Both buttons are looked up lazily and cached.
     */
    private void updatePlayPauseButtons(boolean playing) {
        int i;
        if (playing && isPlayingThisPlaylist()) {
            i = 1;
        } else {
            i = 0;
        }
        if (this.playButton == null) {
            this.playButton = (ImageButton) findViewById(R.id.play);
        }
        if (this.playButton != null) {
            if (i != 0) {
                this.playButton.setVisibility(View.GONE);
            } else {
                this.playButton.setVisibility(View.VISIBLE);
            }
        }
        if (this.pauseButton == null) {
            this.pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (this.pauseButton != null) {
            if (i != 0) {
                this.pauseButton.setVisibility(View.VISIBLE);
            } else {
                this.pauseButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when a cache service is bound, the uri is non-empty, and a file exists at the path
     * the service maps the uri to.
     */
    boolean isCachedFileAvailable(String uri) {
        return this.cacheService != null && uri != null && uri.length() > 0 && new File(this.cacheService.getPath(uri)).exists();
    }

    /**
     * A null uri is never new. Any other uri is new unless it equals lastBadHtml, which includes
     * the case where lastBadHtml is null.
     */
    private boolean isNewBadHtml(String uri) {
        return uri != null && !uri.equals(this.lastBadHtml);
    }

    /**
     * Write-settings step of set-as-sound, used when canWriteSettings is false. OK opens the
     * system screen for this package with request code 50, and onActivityResult rechecks the
     * permission before resuming with requestStorageForSound. Cancel or dismissing clears the
     * pending request.
     */
    private void requestWriteSettingsForSound(int permissionType, int trackIndex) {
        this.pendingPermissionType = permissionType;
        this.pendingTrackIndex = trackIndex;
        showPermissionDialog(getString(R.string.write_settings_permission_request),
                new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        Audio191931.this.pendingPermissionType = -1;
                        Audio191931.this.pendingTrackIndex = -1;
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        {
                            Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                            intent.setData(Uri.parse("package:com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru"));
                            Audio191931.this.startActivityForResult(intent, 50);
                            break;
                        }
                    default:
                        Audio191931.this.pendingPermissionType = -1;
                        Audio191931.this.pendingTrackIndex = -1;
                        break;
                }
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialog) {
                Audio191931.this.pendingPermissionType = -1;
                Audio191931.this.pendingTrackIndex = -1;
            }
        });
    }

    /**
     * Hands nextPlaylist to the service while keeping the track the service is on. If the
     * service's playlist neither matches this.playlist nor is the same list as nextPlaylist,
     * nothing is handed over. Otherwise the current index is carried across when it can be found,
     * and the player state is copied.
     */
    private void syncServicePlaylist(Playlist nextPlaylist) {
        if (this.audioService != null && nextPlaylist != null) {
            Playlist currentPlaylist = this.audioService.getPlaylist();
            if (currentPlaylist != null) {
                Playlist.checkState();
                if (!currentPlaylist.matches((Object) this.playlist)) {
                    if (!currentPlaylist.isSamePlaylist(nextPlaylist)) {
                        return;
                    }
                    // The service playlist's own index is used when it still points at the
                    // service's current item. Otherwise the item is looked up in nextPlaylist,
                    // first by identity and then by uri. For example, if index 4 no longer holds
                    // the playing item and that item sits at 2 in nextPlaylist, 2 is used.
                    int currentTrackIndex = currentPlaylist.getCurrentIndex();
                    if (currentTrackIndex == -1 || !AudioItem.same(currentPlaylist.getItem(currentTrackIndex), this.audioService.getCurrentItem())) {
                        AudioItem currentTrack = this.audioService.getCurrentItem();
                        if (currentTrack != null) {
                            currentTrackIndex = nextPlaylist.indexOf(currentTrack);
                            if (currentTrackIndex == -1) {
                                currentTrackIndex = nextPlaylist.indexOfUri(currentTrack.uri);
                            }
                        } else {
                            currentTrackIndex = -1;
                        }
                    }
                    // An index of -1 or one outside nextPlaylist leaves its own current index
                    // unchanged.
                    if (nextPlaylist.isValidIndex(currentTrackIndex)) {
                        nextPlaylist.setCurrentIndex(currentTrackIndex);
                    }
                }
                // The player state is copied whenever the service had a playlist, so the list can
                // mark the track as playing or paused.
                nextPlaylist.playerState = this.audioService.getState();
            }
            this.audioService.setPlaylist(nextPlaylist);
            // startPosition is cleared whenever the service gets a new playlist, as every
            // setPlaylist caller in this class does.
            this.audioService.startPosition = 0;
        }
    }

    /**
     * One Toast is reused and its text replaced, so rapid taps on shuffle or repeat update the
     * message instead of queueing several toasts.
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
     * An itemColor of -1 means no explicit color. The control color then comes from the toolbar
     * theme's text color when that attribute resolves, and otherwise keeps its previous value.
     * Indicators get the theme's secondary text color, or the control color when there is no
     * toolbar theme. Every control found in the layout is then tinted.
     */
    private void applyThemeColors(int itemColor) {
        if (itemColor == -1) {
            int themeRes = ThemeUtils.resolveResourceId(this, R.attr.toolbar_theme);
            if (themeRes != 0) {
                this.controlColor = ThemeUtils.getTextColor(ThemeUtils.themedContext(this, themeRes));
            }
        } else {
            this.controlColor = itemColor;
        }
        this.indicatorColor = this.controlColor;
        int toolbarTheme = ThemeUtils.resolveResourceId(this, R.attr.toolbar_theme);
        if (toolbarTheme != 0) {
            this.indicatorColor = ThemeUtils.getSecondaryTextColor(ThemeUtils.themedContext(this, toolbarTheme), this.controlColor);
        }
        ImageView playView = (ImageView) findViewById(R.id.play);
        if (playView != null) {
            playView.setColorFilter(this.controlColor, PorterDuff.Mode.SRC_IN);
        }
        ImageView pauseView = (ImageView) findViewById(R.id.pause);
        if (pauseView != null) {
            pauseView.setColorFilter(this.controlColor, PorterDuff.Mode.SRC_IN);
        }
        TextView titleView = (TextView) findViewById(R.id.track_title);
        if (titleView != null) {
            titleView.setTextColor(this.controlColor);
        }
        TextView currentView = (TextView) findViewById(R.id.time_current);
        if (currentView != null) {
            currentView.setTextColor(this.controlColor);
        }
        ImageView prevView = (ImageView) findViewById(R.id.prev);
        if (prevView != null) {
            prevView.setColorFilter(this.controlColor, PorterDuff.Mode.SRC_IN);
        }
        ImageView nextView = (ImageView) findViewById(R.id.next);
        if (nextView != null) {
            nextView.setColorFilter(this.controlColor, PorterDuff.Mode.SRC_IN);
        }
        ImageView shuffleView = (ImageView) findViewById(R.id.indicator_shuffle);
        if (shuffleView != null) {
            shuffleView.setColorFilter(this.indicatorColor, PorterDuff.Mode.SRC_IN);
        }
        ImageView repeatView = (ImageView) findViewById(R.id.indicator_repeat);
        if (repeatView != null) {
            repeatView.setColorFilter(this.indicatorColor, PorterDuff.Mode.SRC_IN);
        }
        TextView totalView = (TextView) findViewById(R.id.time_total);
        if (totalView != null) {
            totalView.setTextColor(this.controlColor);
        }
    }

    /**
     * soundType must be 1, 2 or 4, because getSoundTypeName throws IllegalArgumentException
     * for other values. Checks run in order: external storage mounted, a playlist, a valid index,
     * not a live stream, and telephony for ringtones. Each failure shows a long toast and
     * stops.
     */
    private void setAsSound(int index, int soundType) {
        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            if (this.playlist != null) {
                AudioItem audioItem;
                if (this.playlist.isValidIndex(index))
                {
                    audioItem = this.playlist.getItem(index);
                }
                else
                {
                    audioItem = null;
                }
                if (audioItem != null) {
                    if (audioItem.sourceType.isLive()) {
                        Toast.makeText(this, getString(R.string.unable_to_set_live_stream, getSoundTypeName(soundType)), Toast.LENGTH_LONG).show();
                    } else if (!hasTelephony() && soundType == RingtoneManager.TYPE_RINGTONE) {
                        Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
                    } else {
                        // The work goes to SetRingtoneService with the item, the playlist folder
                        // and the RingtoneManager type. That service's broadcasts are registered
                        // for with SetRingtoneReceiver in onStart.
                        Intent ringtoneIntent = new Intent(this, SetRingtoneService.class);
                        ringtoneIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.AUDIO_ITEM", audioItem);
                        ringtoneIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.AUDIO_FOLDER", this.playlist.folder);
                        ringtoneIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_TYPE", soundType);
                        startService(ringtoneIntent);
                    }
                } else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.unable_to_set_no_external_storage, getSoundTypeName(soundType)), Toast.LENGTH_LONG).show();
        }
    }

    private void setTotalTimeText(String text) {
        if (this.totalTimeText == null) {
            this.totalTimeText = (TextView) findViewById(R.id.time_total);
        }
        if (this.totalTimeText != null) {
            this.totalTimeText.setText(text);
        }
    }

    /**
     * Moves the playlist cursor first, even when the adapter has no item at index; in that case
     * nothing is sent to the service. Otherwise it pushes the playlist, turns auto-resume off,
     * resets startPosition to 0 and starts play with the TRACK_INDEX extra.
     */
    private void playTrackAt(int index) {
        if (this.playlist != null) {
            this.playlist.setCurrentIndex(index);
        }
        TrackListAdapter adapter = (TrackListAdapter) this.recyclerView.getAdapter();
        if ((adapter != null ? (AudioItem) adapter.getItem(index) : null) != null && this.audioService != null) {
            this.audioService.setPlaylist(this.playlist);
            this.audioService.startPosition = 0;
            this.audioService.setAutoResume(false);
            Intent intent = new Intent(this.audioService.getActionPlay(), null, this, this.audioService.getClass());
            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TRACK_INDEX",
                    index);
            startService(intent);
            // Clearing the cached title view makes the next updateSeekBar look it up again and
            // reload the now-playing text.
            this.trackTitleText = null;
            // With no bind in place, the same play intent is used to bind, where flag 1 is
            // Context.BIND_AUTO_CREATE. updateSeekBar then runs from onServiceConnected.
            if (!this.audioServiceBound) {
                this.bindRequested = true;
                bindService(intent, this.audioConnection, 1);
            } else {
                updateSeekBar();
            }
        }
    }

    private void setCurrentTimeText(String text) {
        if (this.currentTimeText == null) {
            this.currentTimeText = (TextView) findViewById(R.id.time_current);
        }
        if (this.currentTimeText != null) {
            this.currentTimeText.setText(text);
        }
    }

    private String getSoundTypeName(int type) {
        String string;
        switch (type) {
            case RingtoneManager.TYPE_RINGTONE:
                string = getString(R.string.ringtone);
                break;
            case RingtoneManager.TYPE_NOTIFICATION:
                string = getString(R.string.notification_sound);
                break;
            case RingtoneManager.TYPE_ALARM:
                string = getString(R.string.alarm_sound);
                break;
            default:
                throw new IllegalArgumentException("Invalid type: " + type);
        }
        return string;
    }

    /**
     * Rebuilds the playlist from the track resource arrays through the playlist manager. The
     * playlist built here, carrying the path, the stored modes and this class's name, goes through
     * the manager's static cache, while the intent carries only resource ids, the file name and
     * flags. SAVE_AFTER_EXPANDING asks for the JSON to be written afterwards. The refresh spinner
     * runs until PLAYLIST_EXPANDED or an ERROR_EXPANDING broadcast hides it.
     */
    private void expandPlaylist() {
        Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.action.EXPAND",
                null, getApplicationContext(), Audio191931_PlaylistManager.class);
        Playlist.PlaylistExpander expander = new Playlist.PlaylistExpander(this);
        expander.path = "Audio191931/playlist_665659_417767_191931";
        expander.expandMode = Playlist.ExpandMode.AUTOMATIC;
        expander.shuffleMode = getShuffleMode();
        expander.repeatMode = getRepeatMode();
        expander.activityClassName = getClass().getName();
        Audio191931_PlaylistManager.setCachedPlaylist(expander.build());
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILES_RES_ID",
                R.array.Audio191931_track_files);
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TITLES_RES_ID",
                R.array.Audio191931_track_titles);
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
                R.array.Audio191931_track_descriptions);
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID",
                R.array.Audio191931_track_types);
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME",
                "Audio191931_playlist.json");
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
                true);
        startService(intent);
        showRefreshProgress();
    }

    /**
     * statusText is saved in onSaveInstanceState and compared against no_track by
     * AudioServiceReceiver, so it is set even when the view is missing.
     */
    private void setTrackTitle(String text) {
        this.statusText = text;
        if (this.trackTitleText == null) {
            this.trackTitleText = (TextView) findViewById(R.id.track_title);
        }
        if (this.trackTitleText != null) {
            this.trackTitleText.setText(text);
        }
    }

    /**
     * Creates the adapter on the first call and afterwards only swaps its playlist. It then
     * scrolls to the list position saved by savePlaylistPosition, which is 0 if none was saved.
     */
    private void refreshList() {
        if (this.recyclerView != null) {
            if (this.recyclerView.getAdapter() == null) {
                this.recyclerView.setAdapter(new TrackListAdapter(this, this, this, this.playlist,
                        R.layout.audio_list_row_audio191931));
            } else {
                TrackListAdapter adapter = (TrackListAdapter) this.recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(this.playlist);
                }
            }
            SharedPreferences preferences = getPreferences(0);
            if (preferences != null) {
                int listIndex = preferences.getInt("listIndex", 0);
                if (this.layoutManager != null) {
                    this.layoutManager.scrollToPosition(listIndex);
                }
            }
            if (this.pendingAutoPlay && this.playlist != null && this.audioService != null) {
                boolean samePlaylist = this.playlist.isSamePlaylist(this.audioService.getPlaylist());
                // Autoplay starts track 0 only when the service is stopped, or paused on a
                // different playlist. A service paused on this playlist is left as it is. The flag
                // is cleared either way.
                if (this.audioService.isStopped() || this.audioService.isPaused() && !samePlaylist) {
                    playTrackAt(0);
                }
                this.pendingAutoPlay = false;
            }
        }
    }

    /**
     * Whenever preferences are available, the stored name decides, with OFF as the default.
     * valueOf throws IllegalArgumentException for a stored name that is not a RepeatMode. The
     * playlist, service and OFF fallbacks apply only when preferences are null.
     */
    private Playlist.RepeatMode getRepeatMode() {
        Playlist.RepeatMode repeatMode = null;
        SharedPreferences sharedPreferences = getSharedPreferences("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioActivity",
                0);
        if (sharedPreferences != null) {
            repeatMode = Playlist.RepeatMode.valueOf(sharedPreferences.getString("REPEAT_MODE", Playlist.RepeatMode.OFF.name()));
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
     * Same lookup as getRepeatMode, using the PLAYLIST_MODE key with SEQUENTIAL as the default.
     */
    private Playlist.ShuffleMode getShuffleMode() {
        Playlist.ShuffleMode shuffleMode = null;
        SharedPreferences sharedPreferences = getSharedPreferences("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioActivity",
                0);
        if (sharedPreferences != null) {
            shuffleMode = Playlist.ShuffleMode.valueOf(sharedPreferences.getString("PLAYLIST_MODE", Playlist.ShuffleMode.SEQUENTIAL.name()));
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
     * Stores the first fully visible row, with -1 (no row fully visible) stored as 0, in
     * preferences private to this activity. It also stores the playlist's player state name and
     * current track. refreshList reads listIndex back.
     */
    private void savePlaylistPosition() {
        if (this.layoutManager != null) {
            int firstVisible = this.layoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstVisible == -1) {
                firstVisible = 0;
            }
            SharedPreferences preferences = getPreferences(0);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    editor.putInt("listIndex", firstVisible);
                    if (this.playlist != null) {
                        editor.putString("playerState", this.playlist.playerState.name());
                        editor.putInt("currentTrack", this.playlist.getCurrentIndex());
                    }
                    editor.commit();
                }
            }
        }
    }

    /**
     * Gates most player UI: seek bar enabling, pause visibility, prev/next routing, and every
     * AudioServiceReceiver broadcast.
     */
    private boolean isPlayingThisPlaylist() {
        return this.audioService != null && this.playlist != null && this.playlist.isSamePlaylist(this.audioService.getPlaylist());
    }

    /**
     * Settings.System.canWrite exists from API 23; earlier versions always get true.
     */
    private boolean canWriteSettings() {
        return Build.VERSION.SDK_INT >= 23 ? Settings.System.canWrite(this) : true;
    }

    /**
     * Phone type 0 is TelephonyManager.PHONE_TYPE_NONE. A missing TelephonyManager counts as
     * telephony present.
     */
    private boolean hasTelephony() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService("phone");
        return telephonyManager == null || telephonyManager.getPhoneType() != 0;
    }

    private void showRefreshProgress() {
        if (this.refreshMenuItem != null) {
            // Replaces the refresh icon with an indeterminate progress view. The pending flag is
            // cleared because the request is now shown.
            MenuItemCompat.setActionView(this.refreshMenuItem, R.layout.actionbar_indeterminate_progress);
            this.showRefreshProgress = false;
        } else {
            // The menu is not ready yet; show the progress once it is created.
            this.showRefreshProgress = true;
        }
    }

    private void stopBlinking() {
        // Acts only once the time view has been looked up. The view is forced visible so that
        // stopping never leaves it hidden.
        if (this.blinker != null && this.currentTimeText != null) {
            this.blinker.stop();
            this.currentTimeText.setVisibility(View.VISIBLE);
        }
    }

    private void hideRefreshProgress() {
        if (this.refreshMenuItem != null) {
            MenuItemCompat.setActionView(this.refreshMenuItem, (View) null);
        }
        // The flag is cleared even without a menu, so a request still waiting for
        // onCreateOptionsMenu is dropped.
        this.showRefreshProgress = false;
    }

    /**
     * Looks up the seek bar on every call because onStop clears the reference. The bar is enabled
     * only while the service holds this activity's playlist. When the service is prepared, it sets
     * max to the duration, progress to the position and both time labels, with -1 showing 0:00.
     * Before the service is prepared, only the progress is reset.
     */
    private void updateSeekBar() {
        this.seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (this.seekBar != null) {
            if (this.audioService != null && isPlayingThisPlaylist()) {
                this.seekBar.setEnabled(true);
                if (this.audioService.isPrepared()) {
                    this.seekBar.setMax(this.audioService.getDuration());
                    // The title is loaded only when no title view is cached. playTrackAt clears
                    // the cache so that a new track's text is picked up.
                    if (this.trackTitleText == null) {
                        setTrackTitle(this.audioService.getNowPlayingText());
                    }
                    int position = this.audioService.getPosition();
                    if (position != -1) {
                        this.seekBar.setProgress(position);
                        setCurrentTimeText(TimeFormat.format(position));
                    } else {
                        this.seekBar.setProgress(0);
                        setCurrentTimeText("0:00");
                    }
                    int duration = this.audioService.getDuration();
                    if (duration != -1) {
                        setTotalTimeText(TimeFormat.format(duration));
                    } else {
                        setTotalTimeText("0:00");
                    }
                    if (this.audioService.isPlaying()) {
                        // Starts the one-second poll in seekBarUpdater while the service is
                        // playing.
                        this.seekBar.postDelayed(this.seekBarUpdater, 1000L);
                    }
                } else {
                    this.seekBar.setProgress(0);
                }
                // The listener is set on each call. Only drags by the user seek, and only when the
                // service plays this playlist; the time label follows the thumb in both cases.
                this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                        if (fromUser && Audio191931.this.audioService != null) {
                            if (Audio191931.this.isPlayingThisPlaylist()) {
                                Audio191931.this.audioService.seekTo(progress);
                            }
                            Audio191931.this.setCurrentTimeText(TimeFormat.format(progress));
                        }
                    }

                    @Override
                    public final void onStartTrackingTouch(SeekBar bar) {}

                    @Override
                    public final void onStopTrackingTouch(SeekBar bar) {}
                });
                updatePlayPauseButtons(this.audioService.isPlaying());
            } else {
                this.seekBar.setEnabled(false);
            }
        }
    }

    private void resetSeekBar() {
        if (this.seekBar == null) {
            this.seekBar = (SeekBar) findViewById(R.id.seekbar);
        }
        if (this.seekBar != null) {
            this.seekBar.setProgress(0);
        }
        setCurrentTimeText("0:00");
    }

    /**
     * Writes the current playlist to the JSON file through the manager. The playlist is placed in
     * the manager's static cache before the SAVE intent is sent.
     */
    private void savePlaylist() {
        Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.action.SAVE",
                null, this, Audio191931_PlaylistManager.class);
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME",
                "Audio191931_playlist.json");
        Audio191931_PlaylistManager.setCachedPlaylist(this.playlist);
        startService(intent);
    }

    private void startBlinking() {
        if (this.blinker != null) {
            this.blinker.start();
        }
    }

    private void updateModeIndicators() {
        updateShuffleIndicator(getShuffleMode());
        updateRepeatIndicator(getRepeatMode());
    }

    @Override
    public final void onTrackClick(int index) {
        // Negative indices are ignored.
        if (index >= 0) {
            playTrackAt(index);
        }
    }

    /**
     * Each entry stores the track position as its item id and the action as its group id (6 info,
     * 1 ringtone, 2 notification, 3 alarm, 4 share), and onContextItemSelected reads both back.
     * The ringtone entry also requires telephony. An invalid position leaves the menu empty.
     */
    @Override
    public final void onCreateTrackContextMenu(ContextMenu menu, int position) {
        if ((this.playlist != null) && (this.playlist.isValidIndex(position))) {
            AudioItem audioItem = this.playlist.getItem(position);
            if (audioItem != null) {
                menu.setHeaderTitle(audioItem.title);
                menu.add(6, position, 0, R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }
            if ((this.ringtoneMenuEnabled) && (hasTelephony())) {
                menu.add(1, position, 0, R.string.audio_context_menu_ringtone);
            }
            if (this.notificationMenuEnabled) {
                menu.add(2, position, 0, R.string.audio_context_menu_notification_sound);
            }
            if (this.alarmMenuEnabled) {
                menu.add(3, position, 0, R.string.audio_context_menu_alarm_sound);
            }
            if (this.shareMenuEnabled) {
                menu.add(4, position, 0, R.string.audio_context_menu_share);
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Audio";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * The parent class names come from a string-array resource.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isEnabled(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Request 50 is the return from the write-settings screen. The result code is not consulted;
     * canWriteSettings is checked again instead. Success with a request still pending continues to
     * the storage step, and anything else clears the pending request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50) {
            if (canWriteSettings())
            {
                if ((this.pendingPermissionType != -1) && (this.pendingTrackIndex != -1))
                    requestStorageForSound(this.pendingPermissionType, this.pendingTrackIndex);
            }
            else
            {
                this.pendingPermissionType = -1;
                this.pendingTrackIndex = -1;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        if (view != null) {
            switch (view.getId()) {
                // Play pushes the activity's playlist to the service and starts it at the
                // playlist's current index, or at 0 with no playlist. PLAYER_TYPE 0 is the same
                // value that onStart binds with.
                case R.id.play:
                    if (this.audioService != null) {
                        this.audioService.setPlaylist(this.playlist);

                        this.audioService.startPosition = 0;
                        Intent playIntent = new Intent(this.audioService.getActionPlay(), null, this, this.audioService.getClass());
                        int i;
                        if (this.playlist != null )
                        {
                            i = this.playlist.getCurrentIndex();
                        }
                        else
                            i = 0;
                        playIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TRACK_INDEX", i);
                        playIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.PLAYER_TYPE", 0);
                        startService(playIntent);
                    }
                    break;
                case R.id.pause:
                    if (this.audioService != null) {

                        Intent pauseIntent = new Intent(this.audioService.getActionPause(), null, this, audioService.getClass());
                        startService(pauseIntent);
                    }
                    break;
                case R.id.stop:
                    if (this.audioService != null){
                        Intent stopIntent = new Intent(this.audioService.getActionStop(), null, this, audioService.getClass());
                        startService(stopIntent);
                    }
                    break;
                // When the service plays this playlist, prev and next go to the service as rewind
                // and skip. Otherwise only the local cursor moves and the list is redrawn to show
                // it.
                case R.id.prev:

                    if (this.isPlayingThisPlaylist())
                    {
                        Intent rewindIntent = new Intent(this.audioService.getActionRewind(), null, this, this.audioService.getClass());
                        startService(rewindIntent);
                    }
                    else if (this.playlist != null) {
                        this.playlist.previous();
                        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.next:
                    if (this.isPlayingThisPlaylist())
                    {
                        Intent skipIntent = new Intent(this.audioService.getActionSkip(), null, this, this.audioService.getClass());
                        startService(skipIntent);
                    }
                    else if (this.playlist != null) {
                        this.playlist.next(Playlist.AdvanceMode.MANUAL);
                        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }
                    break;
                // The shuffle button toggles between SEQUENTIAL and SHUFFLE, based on the stored
                // mode.
                case R.id.indicator_shuffle:

                    if (getShuffleMode() == Playlist.ShuffleMode.SEQUENTIAL) {
                        setShuffleMode(Playlist.ShuffleMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
                    } else {
                        setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
                    }
                    break;
                case R.id.indicator_repeat:

                    // Repeat cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF, with a toast at
                    // each step.
                    Playlist.RepeatMode repeatMode = getRepeatMode();
                    switch (repeatMode) {
                        case OFF:
                            setRepeatMode(Playlist.RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
                            break;
                        case ONE_TRACK:
                            setRepeatMode(Playlist.RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
                            break;
                        case ALL_TRACKS:
                            setRepeatMode(Playlist.RepeatMode.OFF, getString(R.string.repeat_is_off));
                        default:
                            break;
                    }

            }

        }
    }

    /**
     * The item id is the track position set by onCreateTrackContextMenu, and an id of -1 goes to
     * the superclass. Groups 1 to 3 pass through the write-settings and storage steps before
     * setAsSound. Other groups act on the playlist item or the cache service directly. Handled
     * groups return true, and unknown groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AudioItem audioItem;
        Intent intent;

        int index = item.getItemId();

        if (index == -1)
            return super.onContextItemSelected(item);

        switch (item.getGroupId()) {
            // canWriteSettings true skips straight to the storage step. Otherwise the
            // write-settings screen comes first, and onActivityResult resumes from there.
            case 1:
                if (this.ringtoneMenuEnabled) {
                    if (canWriteSettings())
                        requestStorageForSound(1, index);
                    else
                        requestWriteSettingsForSound(1, index);
                }
                break;
            case 2:
                if (this.notificationMenuEnabled) {
                    if (canWriteSettings())
                        requestStorageForSound(2, index);
                    else
                        requestWriteSettingsForSound(2, index);
                }
                break;
            case 3:
                if (this.alarmMenuEnabled) {
                    if (canWriteSettings())
                        requestStorageForSound(3, index);
                    else
                        requestWriteSettingsForSound(3, index);
                }
                break;
            case 4:
                if (this.shareMenuEnabled) {
                    if (this.playlist != null) {
                        audioItem = this.playlist.getItem(index);
                        if (audioItem != null) {
                            String description = describeTrack(audioItem);
                            // An empty description falls back to listening_to with the default
                            // title chosen by themeColorIndex.
                            String shareText = description.length() == 0
                                    ? getString(R.string.listening_to, DefaultTitles.getTitle(this, this.themeColorIndex))
                                    : description;

                            intent = new Intent("android.intent.action.SEND");
                            intent.setType("text/plain");
                            intent.putExtra("android.intent.extra.TEXT", shareText);
                        } else {
                            Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                            intent = null;
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                        intent = null;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            // Remembering the item and showing dialog 3 is enough here, because onPrepareDialog
            // for id 3 starts the lookup.
            case 6:
                if (this.playlist != null) {
                    audioItem = this.playlist.getItem(index);

                    if (audioItem != null) {
                        audioItem.sourceType.isLive();
                        this.trackInfoItem = audioItem;
                        showDialog(3);
                    }
                }
                break;
            // Groups 11 and 12 download a cacheable, non-live item, with and without the AUTOPLAY
            // flag. Without a bound cache service, the same request goes out as a DOWNLOAD intent
            // to AudioCacheService.
            case 11:
                if (this.playlist != null) {
                    audioItem = this.playlist.getItem(index);

                    if ((audioItem != null) && (audioItem.isCacheable()) && (!audioItem.sourceType.isLive()))
                        if (this.cacheService != null)
                        {
                            this.cacheService.download(audioItem.uri, false, true);
                        }
                        else
                        {
                            intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);

                            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", audioItem.uri);
                            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUTOPLAY", true);
                            startService(intent);
                        }
                }
                break;
            case 12:
                if (this.playlist != null) {
                    audioItem = this.playlist.getItem(index);

                    if ((audioItem != null) && (audioItem.isCacheable()) && (!audioItem.sourceType.isLive()))
                        if (this.cacheService != null)
                        {
                            this.cacheService.download(audioItem.uri, false, false);
                        }
                        else
                        {
                            intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);

                            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", audioItem.uri);
                            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUTOPLAY", false);
                            startService(intent);
                        }
                }
                break;
            // Cancelling a download needs a bound cache service; there is no intent fallback.
            case 13:
                if ((this.playlist != null) && (this.cacheService != null)) {
                    audioItem = this.playlist.getItem(index);
                    if (audioItem != null) {
                        this.cacheService.cancelDownload(audioItem.uri);
                    }

                }
                break;
            // Groups 14 and 15 both start the chosen track through playTrackAt.
            case 14:
                playTrackAt(index);
                break;
            case 15:
                playTrackAt(index);
                break;
            // Pause and stop act only when the chosen track is the current one in the playlist the
            // service holds. Auto-resume is turned off first.
            case 16:
                if ((audioService != null) && (this.playlist != null) && (this.playlist.isSamePlaylist(this.audioService.getPlaylist())) && (this.playlist.isCurrentIndex(index))) {
                    this.audioService.startPosition = 0;
                    this.audioService.setAutoResume(false);
                    Intent pauseIntent = new Intent(this.audioService.getActionPause(), null, this, this.audioService.getClass());
                    startService(pauseIntent);
                }
                break;
            case 17:
                if ((this.audioService != null) && (this.playlist != null) && (this.playlist.isSamePlaylist(this.audioService.getPlaylist())) && (this.playlist.isCurrentIndex(index))) {
                    this.audioService.startPosition = 0;
                    this.audioService.setAutoResume(false);
                    Intent stopIntent = new Intent(this.audioService.getActionStop(), null, this, this.audioService.getClass());
                    startService(stopIntent);
                }
                break;
            // Group 18 restarts a track. If it is the service's current track, the service seeks
            // to 0; in both cases its stored cache progress is reset to 0 when a cache service is
            // bound. i records whether anything changed, and the list is redrawn only then.
            case 18:
                int i;
                if ((this.audioService != null) && (this.playlist != null)) {
                    if ((this.playlist.isSamePlaylist(this.audioService.getPlaylist())) && (this.playlist.isCurrentIndex(index))) {
                        this.audioService.startPosition = 0;
                        this.audioService.setAutoResume(false);
                        this.audioService.seekTo(0);
                        if (this.cacheService != null)
                        {
                            this.cacheService.setProgress(this.playlist.getUri(index), 0);
                        }
                        i = 1;
                    } else if (this.cacheService != null) {
                        this.cacheService.setProgress(this.playlist.getUri(index), 0);
                        i = 1;
                    } else {
                        i = 0;
                    }
                    if (i != 0) {
                        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // Deletes the cached copy, through the bound service or, if none is bound, through a
            // DELETE intent.
            case 19:
                if (this.playlist != null) {
                    audioItem = this.playlist.getItem(index);
                    if (audioItem != null) {
                        if (this.cacheService != null)
                            this.cacheService.deleteCache(audioItem.uri);
                        else
                        {
                            intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
                            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", audioItem.uri);
                            startService(intent);
                        }
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Audio191931_activity_title);
        // The music controls are inflated into the stub. setInflatedId(-1) uses View.NO_ID, so the
        // inflated view keeps the id from its own layout.
        ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
        if (stub != null) {
            stub.setLayoutResource(R.layout.music_controls);
            stub.setInflatedId(-1);
            View stubView = stub.inflate();
            if (stubView == null) {
                stub.setVisibility(View.GONE);
            }
        }

        if (this.playButton == null) {
            this.playButton = ((ImageButton) findViewById(R.id.play));
        }
        if (this.playButton != null){
            this.playButton.setOnClickListener(this);
        }
        if (this.pauseButton == null) {
            this.pauseButton = ((ImageButton) findViewById(R.id.pause));
        }
        if (this.pauseButton != null){
            this.pauseButton.setOnClickListener(this);
        }

        ImageButton stopButton = (ImageButton) findViewById(R.id.stop);
        if (stopButton != null){
            stopButton.setOnClickListener(this);
        }
        ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
        if (prevButton != null){
            prevButton.setOnClickListener(this);
        }
        ImageButton nextButton = (ImageButton) findViewById(R.id.next);
        if (nextButton != null){
            nextButton.setOnClickListener(this);
        }

        ImageButton shuffleButton = (ImageButton) findViewById(R.id.indicator_shuffle);
        if (shuffleButton != null){
            shuffleButton.setOnClickListener(this);
        }
        ImageButton repeatButton = (ImageButton) findViewById(R.id.indicator_repeat);
        if (repeatButton != null) {
            repeatButton.setOnClickListener(this);
        }

        this.recyclerView = ((RecyclerView) findViewById(R.id.recycler));

        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        this.recyclerView.setHasFixedSize(true);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);

        if (this.themeColorIndex == -1) {
            this.themeColorIndex = DefaultTitles.getDefaultType(this);
        }
        boolean wasShowingTrackInfo;

        // Restores the track-info and refresh state saved by onSaveInstanceState under the same
        // keys. wasShowingTrackInfo is also true when a lookup was in progress, that is, when
        // GettingTrackInfo was saved.
        if (savedInstanceState != null) {
            boolean showing = this.showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            this.lastBadHtml = savedInstanceState.getString("LastBad7Html");
            this.trackInfoItem = ((AudioItem) savedInstanceState.getParcelable("GettingTrackInfo"));
            wasShowingTrackInfo = this.trackInfoItem != null ? true : showing;
            this.trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            this.trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            this.trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            this.trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            this.trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            this.trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            this.trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            this.statusText = savedInstanceState.getString("StatusText");
            if (this.statusText != null)
                setTrackTitle(this.statusText);

            this.showRefreshProgress = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            this.needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
            this.playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        } else {
            wasShowingTrackInfo = false;
        }

        // A new load starts only when the manager is idle. If it is already loading or expanding,
        // no request is made and only the refresh state is set up.
        this.pendingAutoPlay = false;
        if (!Audio191931_PlaylistManager.isLoadingOrExpanding(this)) {

            this.playlistExpandable = Playlist.isExpandable(this, R.array.Audio191931_track_types, R.array.Audio191931_track_files);

            if (this.playlistExpandable) {
                // Expandable lists get the refresh action. The one-day limit below is 86,400,000
                // ms, that is 24 × 60 × 60 × 1000.
                this.needRefreshAction = true;

                // Accept a cached playlist up to one day old unless track info was being shown.
                loadPlaylistFromCache(!this.showingTrackInfo && !wasShowingTrackInfo ? 86400000L : 0L);
            } else {

                // A list that needs no expanding is built here from the resource arrays, with the
                // stored modes, and shown right away.
                Playlist.PlaylistExpander expander = new Playlist.PlaylistExpander(this);

                expander.path = "Audio191931/playlist_665659_417767_191931";
                Playlist.PlaylistExpander trackExpander = expander.fromResources(this, R.array.Audio191931_track_files, R.array.Audio191931_track_titles, R.array.Audio191931_track_descriptions, R.array.Audio191931_track_types);
                trackExpander.expandMode = Playlist.ExpandMode.AUTOMATIC;
                trackExpander.shuffleMode = getShuffleMode();
                trackExpander.repeatMode = getRepeatMode();
                trackExpander.activityClassName = getClass().getName();

                this.playlist = trackExpander.build();

                refreshList();
            }
        } else {
            // A fresh start while a manager job is running still needs to know whether the list is
            // expandable; a recreated activity has already restored this.
            if (savedInstanceState == null) {
                this.needRefreshAction = this.playlistExpandable = Playlist.isExpandable(this, R.array.Audio191931_track_types, R.array.Audio191931_track_files);
            }
            if (Audio191931_PlaylistManager.isExpanding(this)) {
                showRefreshProgress();
            }
        }
        // 3 is AudioManager.STREAM_MUSIC, so the volume keys adjust media volume on this screen.
        setVolumeControlStream(3);
        AdManager.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdUnitIds.CONTENT);

        WindowManager windowManager = (WindowManager) getSystemService("window");
        Display display = windowManager.getDefaultDisplay();
        if (display != null) {
            this.lastRotation = display.getRotation();
        }
        // -1 derives the control colors from the toolbar theme until onToolbarSwatchReady supplies
        // real ones.
        applyThemeColors(-1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 2:
                // The view is kept in trackInfoView so that onPrepareDialog can fill it each time
                // the dialog is shown.
                this.trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);

                dialog = new AlertDialog.Builder(this).setCancelable(true).setView(this.trackInfoView).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clearing the flag when the dialog closes keeps a recreated activity from
                        // reopening it.
                        Audio191931.this.showingTrackInfo = false;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Audio191931.this.showingTrackInfo = false;
                    }
                }).create();
                break;
            case 3:
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                progressDialog.setMessage(getString(R.string.getting_track_info));
                progressDialog.setIndeterminate(true);
                // Cancelling abandons the running lookup and removes the dialog, so the next
                // showDialog(3) builds a fresh one and prepares it again.
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (Audio191931.this.trackInfoTask != null) {
                            Audio191931.this.trackInfoTask.cancel(true);
                            Audio191931.this.trackInfoTask = null;
                            Audio191931.this.trackInfoItem = null;
                            Audio191931.this.removeDialog(3);
                        }
                    }
                });
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);
        // When enabled, share is pinned to the action bar with its own icon; otherwise it is
        // removed.
        if(shareActionEnabled) {
            MenuItem item = menu.findItem(R.id.share);

            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        } else {
            menu.removeItem(R.id.share);
        }

        // The refresh item is kept only for expandable playlists. A progress request that arrived
        // before the menu existed is applied now.
        if (this.needRefreshAction) {
            this.refreshMenuItem = menu.findItem(R.id.refresh);
            if (this.showRefreshProgress)
                showRefreshProgress();
        }
        else {
            this.refreshMenuItem = null;
            menu.removeItem(R.id.refresh);
        }
        return super.onCreateOptionsMenu(inflater, menu, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels any running metadata task and drops the service reference when the activity is
        // destroyed.
        if (this.trackInfoTask != null) {
            this.trackInfoTask.cancel(true);
            this.trackInfoTask = null;

        }

        this.trackInfoItem = null;

        this.audioService = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        String shareLine;
        Intent intent;
        boolean result = false;

        switch (menuItem.getItemId()) {
            // Share uses the service's now-playing text when the service is prepared, skipping the
            // no_track placeholder, and appends the uri of a remote current item. This is what the
            // service plays, even when that is another playlist. Otherwise it describes this
            // playlist's current track, and an empty result falls back to the default title.
            case R.id.share:

                shareLine = "";

                if (audioService != null && audioService.isPrepared()) {
                    String nowPlaying = this.audioService.getNowPlayingText();
                    if (nowPlaying != null && nowPlaying.length() > 0 && !nowPlaying.equals(getString(R.string.no_track))) {
                        shareLine = getString(R.string.listening_to, nowPlaying);
                    }
                    AudioItem currentItem = this.audioService.getCurrentItem();
                    if (currentItem != null && currentItem.isRemote()) {
                        if (shareLine.length() > 0) {
                            shareLine = shareLine + " ";
                        }
                        shareLine = shareLine + currentItem.uri;
                    }
                } else if (this.playlist != null && this.playlist.getCurrentIndex() != -1) {
                    shareLine = describeTrack(this.playlist.getCurrentItem());
                }

                String shareText = shareLine.length() == 0
                        ? getString(R.string.listening_to, DefaultTitles.getTitle(this, this.themeColorIndex))
                        : shareLine;
                intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.TEXT", shareText);
                startActivity(intent);
                result = true;
                break;
            case R.id.stop:
                if (this.audioService != null) {

                    Intent stopIntent = new Intent(this.audioService.getActionStop(), null, this, audioService.getClass());
                    startService(stopIntent);
                }
                result = true;
                break;
            // The scroll position is saved first so that refreshList can restore it once
            // PLAYLIST_EXPANDED arrives.
            case R.id.refresh:
                savePlaylistPosition();
                expandPlaylist();
                result = true;
                break;
            // result stays false for the shuffle items, so the final line also passes them to the
            // superclass.
            case R.id.shuffle_mode_on:
                setShuffleMode(Playlist.ShuffleMode.SHUFFLE, null);
                break;
            case R.id.shuffle_mode_off:
                setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, null);
                break;
            // Repeat items act only when a playlist exists; otherwise they fall through to the
            // superclass.
            case R.id.repeat_mode_off:
                if (this.playlist != null) {
                    setRepeatMode(Playlist.RepeatMode.OFF, null);
                    result = true;
                }

                break;
            case R.id.repeat_mode_single:
                if (this.playlist != null )
                {
                    setRepeatMode(Playlist.RepeatMode.ONE_TRACK, null);
                    result = true;
                }
                break;
            case R.id.repeat_mode_all:
                if (this.playlist != null) {
                    setRepeatMode(Playlist.RepeatMode.ALL_TRACKS, null);
                    result = true;
                }
                break;
            case R.id.goto_current_track:
                // Scrolls to the current track, or shows a toast when the index is -1 or out of
                // range.
                if (this.playlist != null && this.playlist.isValidIndex(this.playlist.getCurrentIndex())) {
                    this.layoutManager.scrollToPosition(this.playlist.getCurrentIndex());
                } else {
                    Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                }
                result = true;
                break;
            default:
                break;
        }
        return result|| super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The position is saved on every pause so that refreshList can scroll back to it later.
        savePlaylistPosition();

        this.retainingInstance = false;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        // For id 2, each section (artist, album, year, stream stats, description) shows its
        // heading, divider and text only when its text is non-empty. A missing title shows
        // track_has_no_title instead.
        if (id == 2) {
            if ((this.showingTrackInfo) && (this.trackInfoView != null)) {
                TextView titleText = (TextView) this.trackInfoView.findViewById(R.id.title_text);
                if (titleText != null) {
                    if ((this.trackInfoTitle != null) && (this.trackInfoTitle.length() > 0))
                        titleText.setText(this.trackInfoTitle);
                    else {
                        titleText.setText(getString(R.string.track_has_no_title));
                    }
                }
                View artistHeading = this.trackInfoView.findViewById(R.id.artist_heading);
                View artistDivider = this.trackInfoView.findViewById(R.id.artist_line);
                TextView artistText = (TextView) this.trackInfoView.findViewById(R.id.artist_text);

                if ((this.trackInfoArtist != null) && (this.trackInfoArtist.length() > 0)) {
                    if (artistHeading != null)
                        artistHeading.setVisibility(View.VISIBLE);
                    if (artistDivider != null)

                        artistDivider.setVisibility(View.VISIBLE);

                    if (artistText != null) {
                        artistText.setText(this.trackInfoArtist);
                        artistText.setVisibility(View.VISIBLE);

                    }

                }
                else
                {
                    if (artistHeading != null)
                        artistHeading.setVisibility(View.GONE);
                    if (artistDivider != null)
                        artistDivider.setVisibility(View.GONE);
                    if (artistText != null)
                    {
                        artistText.setVisibility(View.GONE);
                    }
                }

                View albumHeading = this.trackInfoView.findViewById(R.id.album_heading);
                View albumDivider = this.trackInfoView.findViewById(R.id.album_line);
                TextView albumText = (TextView) this.trackInfoView.findViewById(R.id.album_text);

                if ((this.trackInfoAlbum != null) && (this.trackInfoAlbum.length() > 0))
                {
                    if (albumHeading != null)
                        albumHeading.setVisibility(View.VISIBLE);
                    if (albumDivider != null)
                        albumDivider.setVisibility(View.VISIBLE);
                    if (albumText != null) {
                        albumText.setText(this.trackInfoAlbum);
                        albumText.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (albumHeading != null)
                        albumHeading.setVisibility(View.GONE);
                    if (albumDivider != null)
                        albumDivider.setVisibility(View.GONE);
                    if (albumText != null)
                        albumText.setVisibility(View.GONE);
                }
                View yearHeading = this.trackInfoView.findViewById(R.id.year_heading);
                View yearDivider = this.trackInfoView.findViewById(R.id.year_line);
                TextView yearText = (TextView) this.trackInfoView.findViewById(R.id.year_text);

                if ((this.trackInfoYear != null) && (this.trackInfoYear.length() > 0)) {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.VISIBLE);
                    }
                    if (yearDivider != null) {
                        yearDivider.setVisibility(View.VISIBLE);
                    }
                    if (yearText != null) {
                        yearText.setText(this.trackInfoYear);
                        yearText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.GONE);
                    }
                    if (yearDivider != null) {
                        yearDivider.setVisibility(View.GONE);
                    }
                    if (yearText != null) {
                        yearText.setVisibility(View.GONE);
                    }
                }
                View shoutcastHeading = this.trackInfoView.findViewById(R.id.shoutcast_heading);
                View shoutcastDivider = this.trackInfoView.findViewById(R.id.shoutcast_line);
                TextView shoutcastText = (TextView) this.trackInfoView.findViewById(R.id.shoutcast_text);

                if ((this.trackInfoShoutcast != null) && (this.trackInfoShoutcast.length() > 0)) {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastDivider != null) {
                        shoutcastDivider.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setText(this.trackInfoShoutcast);
                        shoutcastText.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.GONE);
                    }
                    if (shoutcastDivider != null) {
                        shoutcastDivider.setVisibility(View.GONE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setVisibility(View.GONE);
                    }
                }
                View descriptionHeading = this.trackInfoView.findViewById(R.id.description_heading);
                View descriptionDivider = this.trackInfoView.findViewById(R.id.description_line);
                TextView descriptionText = (TextView) this.trackInfoView.findViewById(R.id.description_text);

                if ((this.trackInfoDescription != null) && (this.trackInfoDescription.length() > 0)) {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.VISIBLE);
                    }
                    if (descriptionDivider != null) {
                        descriptionDivider.setVisibility(View.VISIBLE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setText(this.trackInfoDescription);
                        descriptionText.setVisibility(View.VISIBLE);

                        // The saved scroll offset is applied in a posted runnable so that it runs
                        // after the new text has been laid out.
                        final ScrollView descriptionScrollView = (ScrollView) this.trackInfoView.findViewById(R.id.scrollview);
                        if (descriptionScrollView != null){
                            descriptionScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    descriptionScrollView.scrollTo(0, Audio191931.this.trackInfoScrollY);
                                }
                            });
                        }
                    }
                }
                else
                {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.GONE);
                    }
                    if (descriptionDivider != null) {
                        descriptionDivider.setVisibility(View.GONE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setVisibility(View.GONE);
                    }
                }
            }
        }
        else if (id == 3) {
            // For id 3, preparing the progress dialog starts the lookup. Streams go to
            // HttpTrackInfoTask unless their uri is the last one that failed. Assets and files are
            // read for tags.
            final AudioItem item = this.trackInfoItem;
            if (item != null) {
                if (item.sourceType.isLive()) {
                    if (isNewBadHtml(item.uri)) {
                        this.trackInfoItem = item;
                        HttpTrackInfoTask fetcher = new HttpTrackInfoTask(new AsyncLoadTask.Callback() {
                            @Override
                            public void onLoadItemComplete(AsyncLoadTask task, AudioResult result) {
                                Audio191931.this.showTrackInfo(item, result);
                            }

                            // A failed stream is remembered, so it is not fetched again.
                            @Override
                            public void onLoadItemError(AsyncLoadTask task, AudioResult result) {
                                Audio191931.this.lastBadHtml = item.uri;
                                Audio191931.this.showTrackInfo(item, result);
                            }
                        });
                        this.trackInfoTask = fetcher;
                        fetcher.execute(item.uri);
                    } else {
                        // A stream that failed before is shown with an empty result, so only its
                        // title and description appear.
                        showTrackInfo(item, AudioResult.empty());
                    }
                } else {
                    this.trackInfoItem = item;
                    // The tag values fill the dialog, and an empty tag title falls back to the
                    // playlist title. The stream-statistics section is blanked.
                    AsyncLoadTask.Callback trackInfoCallback = new AsyncLoadTask.Callback() {
                        @Override
                        public void onLoadItemComplete(AsyncLoadTask task, AudioResult result) {
                            String title = result.title, artist = result.artist, album = result.album, year = result.year;
                            Audio191931.this.trackInfoTask = null;
                            Audio191931.this.trackInfoItem = null;
                            Audio191931.this.trackInfoTitle = title != null && title.length() > 0 ? title : item.title;
                            Audio191931.this.trackInfoArtist = artist;
                            Audio191931.this.trackInfoAlbum = album;
                            Audio191931.this.trackInfoYear = year;
                            Audio191931.this.trackInfoShoutcast = "";
                            Audio191931.this.trackInfoDescription = item.description;
                            Audio191931.this.trackInfoScrollY = 0;
                            Audio191931.this.removeDialog(3);
                            Audio191931.this.showingTrackInfo = true;
                            Audio191931.this.showDialog(2);
                        }
                    };
                    if (item.isAsset()) {
                        AssetTrackInfoTask assetTask = new AssetTrackInfoTask(trackInfoCallback);
                        this.trackInfoTask = assetTask;
                        try {
                            String uri = item.uri;
                            String folder = this.playlist != null ? this.playlist.folder : null;
                            // Asset path: with folder songs and uri a.mp3 this gives songs/a.mp3.
                            // A null or empty folder leaves the uri as it is.
                            String assetPath = folder != null && !"".equals(folder) ? folder + "/" + uri : uri;
                            assetTask.execute(getAssets().openFd(assetPath));
                        } catch (IOException e) {
                            e.printStackTrace();
                            this.trackInfoTask = null;
                            this.trackInfoItem = null;

                            if (this.handler != null)
                                this.handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Audio191931.this.showTrackInfo(item, AudioResult.empty());
                                    }
                                });
                        }
                    } else {
                        FileMetadataTask fileTask = new FileMetadataTask(trackInfoCallback);
                        this.trackInfoTask = fileTask;
                        fileTask.execute(item.uri);
                    }
                }
            }
            else if (this.handler != null)
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Audio191931.this.removeDialog(3);
                    }
                });
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem shuffleMenuItem = menu.findItem(R.id.shuffle_mode);
        if (shuffleMenuItem != null) {
            SubMenu subMenu = shuffleMenuItem.getSubMenu();
            if (subMenu != null) {
                // Checks the radio item that matches the stored shuffle mode.
                MenuItem checkSubMenu = subMenu.findItem(getShuffleMode() == Playlist.ShuffleMode.SEQUENTIAL ? R.id.shuffle_mode_off : R.id.shuffle_mode_on);
                if (checkSubMenu != null) {
                    checkSubMenu.setChecked(true);
                }
            }
        }
        MenuItem repeatMenuItem = menu.findItem(R.id.repeat_mode);
        if (repeatMenuItem != null) {
            SubMenu repeatSubMenu = repeatMenuItem.getSubMenu();
            if (repeatSubMenu != null) {
                // Checks the repeat item that matches the stored mode, with repeat_mode_off as the
                // default.
                Playlist.RepeatMode repeatMode = getRepeatMode();
                int repeatId = R.id.repeat_mode_off;
                switch (repeatMode) {
                    case OFF:

                        repeatId = R.id.repeat_mode_off;
                        break;
                    case ONE_TRACK:

                        repeatId = R.id.repeat_mode_single;
                        break;
                    case ALL_TRACKS:
                        repeatId = R.id.repeat_mode_all;
                    default:
                        break;
                }
                MenuItem repeatItem = repeatSubMenu.findItem(repeatId);
                if (repeatItem != null) {
                    repeatItem.setChecked(true);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes 1 to 3 are the permission types from requestStorageForSound. A denied or
        // empty result does nothing. The pending request is cleared in every case, including codes
        // passed to the superclass.
        switch (requestCode) {
            case 1:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    setAsSound(this.pendingTrackIndex, RingtoneManager.TYPE_RINGTONE);
                break;
            case 2:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    setAsSound(this.pendingTrackIndex, RingtoneManager.TYPE_NOTIFICATION);
                break;
            case 3:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    setAsSound(this.pendingTrackIndex, RingtoneManager.TYPE_ALARM);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
        this.pendingPermissionType = -1;
        this.pendingTrackIndex = -1;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // For expandable lists, the manager's last recorded status decides what to do: EXPANDED
        // expands again, SAVED reloads the cache with a one-day limit, and any other status does
        // nothing.
        if (this.playlistExpandable) {
            AdManager.reset();

            PlaylistStatus status = Audio191931_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                loadPlaylistFromCache(86400000L);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // Marks that a configuration change is retaining state. onPause clears the mark again.
        this.retainingInstance = true;
        return super.onRetainCustomNonConfigurationInstance();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (trackInfoItem != null)
            outState.putParcelable("GettingTrackInfo", this.trackInfoItem);
        outState.putString("LastBad7Html", this.lastBadHtml);

        outState.putBoolean("ShowingTrackInfo", this.showingTrackInfo);
        // The scroll offset is captured only while the info dialog is up. Otherwise no offset is
        // written, and onCreate restores 0.
        if (this.showingTrackInfo && this.trackInfoView != null) {
            View trackInfoScrollViewLayout = this.trackInfoView.findViewById(R.id.scrollview);
            if (trackInfoScrollViewLayout != null) {
                this.trackInfoScrollY = trackInfoScrollViewLayout.getScrollY();
                outState.putInt("TrackInfoScrollY", this.trackInfoScrollY);
            }
        }
        outState.putString("TrackInfoTitle", this.trackInfoTitle);
        outState.putString("TrackInfoAlbum", this.trackInfoAlbum);
        outState.putString("TrackInfoArtist", this.trackInfoArtist);
        outState.putString("TrackInfoYear", this.trackInfoYear);
        outState.putString("TrackInfoShoutcast", this.trackInfoShoutcast);
        outState.putString("TrackInfoDescription", this.trackInfoDescription);
        outState.putBoolean("StartProgressWhenActionReady", this.showRefreshProgress);
        outState.putBoolean("NeedRefreshAction", this.needRefreshAction);
        outState.putBoolean("PlaylistIsExpandable", this.playlistExpandable);
        outState.putString("StatusText", this.statusText);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The player type is refreshed from preferences on each start.
        this.playerType = PodcastPreferences.getPlayerType(this);

        // Binds with BIND_AUTO_CREATE so that the service exists while this activity is started.
        // bindRequested stays set until onStop.
        if ((!this.audioServiceBound) && (!this.bindRequested)) {
            this.bindRequested = true;
            Intent serviceIntent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.audio.action.START", null, this, AudioService.class);
            serviceIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.PLAYER_TYPE", 0);
            bindService(serviceIntent, this.audioConnection, Context.BIND_AUTO_CREATE);
        }
        // The three receivers are registered only while the activity is started, and onStop
        // unregisters and nulls each one.
        if (this.audioServiceReceiver == null) {
            IntentFilter stateFilter = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.STATE_CHANGED");

            stateFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.NOW_PLAYING_TEXT_CHANGED");
            stateFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.POSITION_CHANGED");
            stateFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.TRACK_CHANGED");
            stateFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.ERROR");
            stateFilter.addCategory("android.intent.category.DEFAULT");
            this.audioServiceReceiver = new Audio191931.AudioServiceReceiver();
            if (this.audioServiceReceiver != null) {
                registerReceiver(this.audioServiceReceiver, stateFilter);
            }
        }
        if (this.ringtoneReceiver == null) {
            IntentFilter ringtoneFilter = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_SET");
            ringtoneFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.ERROR");
            ringtoneFilter.addCategory("android.intent.category.DEFAULT");
            this.ringtoneReceiver = new Audio191931.SetRingtoneReceiver();
            if (this.ringtoneReceiver != null) {
                registerReceiver(this.ringtoneReceiver, ringtoneFilter);
            }
        }
        if (this.playlistReceiver == null) {
            IntentFilter playlistFilter = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.PLAYLIST_LOADED");

            playlistFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            playlistFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.PLAYLIST_SAVED");
            playlistFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            playlistFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.ERROR");
            playlistFilter.addCategory("android.intent.category.DEFAULT");
            this.playlistReceiver = new Audio191931.PlaylistManagerReceiver();
            if (this.playlistReceiver != null) {
                registerReceiver(this.playlistReceiver, playlistFilter);
            }
        }

        // Catches up the seek bar if the service was already bound; otherwise onServiceConnected
        // does it.
        updateSeekBar();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The blinker stops with the screen; onServiceConnected starts it again for a paused service.
        this.blinker.stop();

        // Expandable playlists are saved on stop unless the manager is already saving or
        // expanding.
        if ((this.playlistExpandable) && (!Audio191931_PlaylistManager.isSavingOrExpanding(this)))
            savePlaylist();
        if (this.cacheTask != null) {
            this.cacheTask.cancel(true);
            this.cacheTask = null;
        }
        // Unbinds even when the bind has not completed yet, and resets both flags so that the next
        // onStart binds again.
        if (this.audioServiceBound || this.bindRequested) {
            unbindService(this.audioConnection);
            this.audioServiceBound = false;
            this.bindRequested = false;
        }
        if (this.audioServiceReceiver != null) {
            unregisterReceiver(this.audioServiceReceiver);
            this.audioServiceReceiver = null;
        }
        if (this.ringtoneReceiver != null) {
            unregisterReceiver(this.ringtoneReceiver);
            this.ringtoneReceiver = null;
        }
        if (this.playlistReceiver != null) {
            unregisterReceiver(this.playlistReceiver);
            this.playlistReceiver = null;
        }

        // Views are looked up again after the next start.
        this.trackTitleText = null;
        this.seekBar = null;

        hideRefreshProgress();
    }

    @Override
    protected void onToolbarSwatchReady(int toolbarColor, int toolbarItemColor) {
        int i = 0;
        // A toolbar color of -1 means none was supplied, so the controls keep their background and
        // only the item color is applied.
        if (toolbarColor != -1) {
            this.toolbarColor = toolbarColor;
            i = 1;
        }
        if (i != 0) {
            LinearLayout musicControls = (LinearLayout) findViewById(R.id.music_controls);
            if (musicControls != null)
                musicControls.setBackgroundColor(this.toolbarColor);
        }
        applyThemeColors(toolbarItemColor);
    }

    @Override
    protected void onUserLeaveHint() {
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.audio_main);
    }

    public class AudioCacheServiceReceiver extends BroadcastReceiver {
        public AudioCacheServiceReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Audio191931.refreshCacheState();
        }
    }

    public class AudioServiceReceiver extends BroadcastReceiver {
        public AudioServiceReceiver() {
        }

        /**
         * Broadcasts are ignored unless the service holds this activity's playlist, so another
         * list playing does not disturb this screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (!Audio191931.this.isPlayingThisPlaylist())
                return;

            if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.STATE_CHANGED".equals(action)) {
                String stateName = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra" + ".STATE");
                intent.getIntExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.PLAYER_TYPE", 0);

                // valueOf throws NullPointerException when the STATE extra is missing, and
                // IllegalArgumentException for an unknown name.
                switch (AudioService.PlaybackState.valueOf(stateName)) {
                    case Playing:
                        Audio191931.onPlaybackStarted();
                        Audio191931.this.updateSeekBar();
                        Audio191931.this.updatePlayPauseButtons(true);
                        if ((Audio191931.this.blinker != null) && (Audio191931.this.currentTimeText != null)) {
                            Audio191931.this.blinker.stop();
                            Audio191931.this.currentTimeText.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Preparing shows the pause button and resets the time to 0:00 before the
                    // track has a position.
                    case Preparing:
                        if (Audio191931.this.audioService != null)
                            Audio191931.this.setTrackTitle(Audio191931.this.audioService.getNowPlayingText());
                        Audio191931.this.updatePlayPauseButtons(true);
                        if ((Audio191931.this.blinker != null) && (Audio191931.this.currentTimeText != null)) {
                            Audio191931.this.blinker.stop();
                            Audio191931.this.currentTimeText.setVisibility(View.VISIBLE);
                        }
                        if (Audio191931.this.seekBar != null) {
                            Audio191931.this.seekBar.setProgress(0);
                        }
                        Audio191931.this.setCurrentTimeText("0:00");
                        break;
                    // Paused shows the play button and starts blinking the time.
                    case Paused:
                        Audio191931.this.updatePlayPauseButtons(false);
                        if (Audio191931.this.blinker != null)
                            Audio191931.this.blinker.start();
                        break;
                    case Stopped:
                        if (Audio191931.this.seekBar == null)
                            Audio191931.this.seekBar = ((SeekBar) Audio191931.this.findViewById(R.id.seekbar));
                        if (Audio191931.this.seekBar != null)
                            Audio191931.this.seekBar.setProgress(0);
                        Audio191931.this.setCurrentTimeText("0:00");
                        Audio191931.this.updatePlayPauseButtons(false);
                        if ((Audio191931.this.blinker != null) && (Audio191931.this.currentTimeText != null)) {
                            Audio191931.this.blinker.stop();
                            Audio191931.this.currentTimeText.setVisibility(View.VISIBLE);
                        }
                        // The title is blanked only when it holds something other than no_track; a
                        // null or no_track title is left as it is.
                        String statusText = Audio191931.this.getString(R.string.no_track);
                        if ((Audio191931.this.statusText == null) || (Audio191931.this.statusText.equals(statusText)))
                            break;
                        Audio191931.this.setTrackTitle("");
                        break;
                    default:
                        break;
                }

                // After every state change the list is redrawn so that the row markers follow the
                // player.
                RecyclerView.Adapter adapter = Audio191931.this.recyclerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
            else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.POSITION_CHANGED".equals(action)) {
                // SEEK_POSITION defaults to 0 when the extra is missing.
                if (Audio191931.this.seekBar != null) {
                    int intExtra = intent.getIntExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.SEEK_POSITION", 0);
                    Audio191931.this.seekBar.setProgress(intExtra);
                    Audio191931.this.setCurrentTimeText(TimeFormat.format(intExtra));
                } else {
                    Audio191931.updateProgressIndicator();
                }
            }
            else if("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
                Audio191931.onNowPlayingChanged();
                String stringExtra = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi" +
                        ".asli.official.music.video.terbaru.extra.NOW_PLAYING_TEXT");
                // An empty text becomes no_track. When the service is stopped and the current
                // title is something other than no_track, the new text is replaced by an empty
                // string.
                if ((stringExtra == null) || (stringExtra.length() == 0)) {
                    stringExtra = Audio191931.this.getString(R.string.no_track);
                }
                else if (Audio191931.this.audioService != null) {
                    if (Audio191931.this.audioService.getState() == AudioService.PlaybackState.Stopped) {
                        String statusText = Audio191931.this.getString(R.string.no_track);
                        if ((Audio191931.this.statusText != null) && (!Audio191931.this.statusText.equals(statusText))) {
                            stringExtra = "";
                        }
                    }
                }
                Audio191931.this.setTrackTitle(stringExtra);
            }
            else if (!"com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.TRACK_CHANGED".equals(action)
                    && "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.ERROR".equals(action)) {
                String stringExtra = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.ERROR_MESSAGE");
                if (stringExtra != null)
                    Audio191931.this.setTrackTitle(stringExtra);
            }

        }
    }

    /**
     * Walks the playlist off the main thread to reconcile each track's cache entry with the file
     * system and the player, and returns whether anything changed. activity must be assigned
     * before execute, because doInBackground dereferences it at once.
     */
    final class CacheRefreshTask extends AsyncTask {
        Audio191931 activity;

        CacheRefreshTask() {
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            boolean changed = false;
            if ((this.activity.playlist == null) || (this.activity.cacheService == null))
            {
                if (this.activity.playlist != null) {
                    AudioCacheService cacheService = this.activity.cacheService;
                }
            }
            else
            {
                boolean cacheEnabled = CachePrefs.isCacheCleaningEnabled();
                boolean autoCache = CachePrefs.isContinueDownloadsEnabled();
                // Without a service, only the cached flags are checked. Each loop stops early once
                // the task is cancelled.
                if (this.activity.audioService == null) {
                    int i = this.activity.playlist.size();
                    for (int k = 0; (k < i) && (!isCancelled()); k++) {
                        AudioItem audioItem = this.activity.playlist.getItem(k);
                        if ((audioItem != null) && (this.activity.cacheService.contains(audioItem.uri))) {
                            CacheItem cacheItem = this.activity.cacheService.getItem(audioItem.uri);
                            // A cached entry loses its flag when cache cleaning is disabled or its
                            // file cannot be found at the cache path.
                            if ((cacheItem.cached) && ((!cacheEnabled) || (this.activity.cacheService == null) || (audioItem.uri == null) || ((audioItem.uri.length() <= 0) || (!new File(this.activity.cacheService.getPath(audioItem.uri)).exists()))))
                            {
                                this.activity.cacheService.setFlag(audioItem.uri, false);
                                changed = true;
                            }
                        }
                    }
                }
                else {
                    boolean sameAsPlaying = this.activity.playlist.isSamePlaylist(this.activity.audioService.getPlaylist());

                    // When the service plays another playlist, AudioItem.none() is compared
                    // instead of the service's current item. The sameAsPlaying checks below still
                    // keep every track from being treated as current.
                    AudioItem currentItem = sameAsPlaying ? this.activity.audioService.getCurrentItem():AudioItem.none();

                    int j = this.activity.playlist.size();

                    for (int i = 0; (i < j) && (!isCancelled()); i++) {
                        AudioItem audioItem = this.activity.playlist.getItem(i);

                        if (audioItem != null) {
                            boolean isCurrentTrack = audioItem.isSameAs(currentItem);
                            if (this.activity.cacheService.contains(audioItem.uri)) {
                                CacheItem cacheItem = this.activity.cacheService.getItem(audioItem.uri);

                                if ((cacheItem.cached) && ((!cacheEnabled) || (this.activity.cacheService == null) || (audioItem.uri == null) || ((audioItem.uri.length() <= 0) || (!new File(this.activity.cacheService.getPath(audioItem.uri)).exists()))))
                                {
                                    this.activity.cacheService.setFlag(audioItem.uri, false);
                                    changed = true;
                                }

                                CacheItem.CacheState cacheState = cacheItem.state;

                                // With continued downloads enabled, a QUEUED, cacheable, non-live
                                // track is downloaded. Otherwise a track still marked PLAYING or
                                // STREAMING that is no longer the service's current one is set to
                                // STOPPED.
                                if ((autoCache) && (cacheState == CacheItem.CacheState.QUEUED))
                                {
                                    if ((audioItem.isCacheable()) && (!audioItem.sourceType.isLive()))
                                        this.activity.cacheService.download(audioItem.uri, false, false);
                                }
                                else if (((cacheState == CacheItem.CacheState.PLAYING) || (cacheState == CacheItem.CacheState.STREAMING)) && ((!sameAsPlaying) || (!isCurrentTrack)))
                                {
                                    this.activity.cacheService.setState(audioItem.uri, CacheItem.CacheState.STOPPED);

                                    changed = true;
                                }


                            }

                            // The service's current track is marked STREAMING or PLAYING while it
                            // plays, and PAUSED while it is paused.
                            if ((sameAsPlaying) && (isCurrentTrack)) {
                                if (this.activity.audioService.isPlaying()) {
                                    if (this.activity.audioService.isStreaming()) {
                                        this.activity.cacheService.setState(audioItem.uri, CacheItem.CacheState.STREAMING);

                                        changed = true;
                                    } else {
                                        this.activity.cacheService.setState(audioItem.uri, CacheItem.CacheState.PLAYING);

                                        changed = true;
                                    }
                                } else if (this.activity.audioService.isPaused()) {
                                    this.activity.cacheService.setState(audioItem.uri, CacheItem.CacheState.PAUSED);

                                    changed = true;
                                }
                            }
                        }
                    }
                }
            }
            return Boolean.valueOf(changed);
        }

        @Override
        protected final void onCancelled() {
        }

        @Override
        protected final void onPostExecute(Object result) {
            Boolean changedResult = (Boolean) result;
            // The list is redrawn only when the task was not cancelled and something changed.
            if ((!isCancelled()) && (changedResult) && (this.activity.recyclerView != null)) {
                RecyclerView.Adapter adapter = this.activity.recyclerView.getAdapter();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        }
    }

    public class PlaylistManagerReceiver extends BroadcastReceiver {
        public PlaylistManagerReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean updatePlayerPlaylist = false;
            String action = intent.getAction();

            if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
                // Decides, before the swap, whether the service should take the new playlist: it
                // should when the service has none or holds the same list as the activity's old
                // one.
                if ((Audio191931.this.audioService != null) && ((Audio191931.this.audioService.getPlaylist() == null) || (Audio191931.this.audioService.getPlaylist().isSamePlaylist(Audio191931.this.playlist)))) {
                    updatePlayerPlaylist = true;
                }
                Playlist.RepeatMode repeatMode = Audio191931.this.getRepeatMode();
                Playlist.ShuffleMode shuffleMode = Audio191931.this.getShuffleMode();

                Playlist nextPlaylist = Audio191931_PlaylistManager.getCachedPlaylist();
                if (nextPlaylist != null) {
                    Audio191931.this.playlist = nextPlaylist;
                    // The stored modes override whatever the loaded file carried.
                    Audio191931.this.playlist.repeatMode = repeatMode;
                    Audio191931.this.playlist.shuffleMode = shuffleMode;
                    Audio191931.this.syncServicePlaylist(Audio191931.this.playlist);
                    Audio191931.this.refreshList();

                    Audio191931.this.updateShuffleIndicator(Audio191931.this.getShuffleMode());
                    Audio191931.this.updateRepeatIndicator(Audio191931.this.getRepeatMode());

                    // The loaded playlist, with modes reapplied, is written back through the
                    // manager.
                    Audio191931.this.savePlaylist();

                    if (updatePlayerPlaylist) {
                        Audio191931.this.audioService.setPlaylist(Audio191931.this.playlist);

                        Audio191931.this.audioService.startPosition = 0;
                    }
                    Audio191931.onPlaybackStarted();
                    Audio191931.this.updateSeekBar();
                    Audio191931.updateProgressIndicator();
                    if ((Audio191931.this.audioService != null) && (Audio191931.this.isPlayingThisPlaylist())) {
                        if (Audio191931.this.audioService.getState() == AudioService.PlaybackState.Paused) {
                            if (Audio191931.this.blinker != null)
                                Audio191931.this.blinker.start();
                        }
                    }
                    Audio191931.refreshCacheState();
                }
            }
            else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
                // No usable cached playlist, so it is rebuilt from resources.
                expandPlaylist();
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
                // Same swap as PLAYLIST_LOADED but without a save, since the expand request
                // already asked for one. The spinner is hidden either way.
                if ((Audio191931.this.audioService != null) && ((Audio191931.this.audioService.getPlaylist() == null) || (Audio191931.this.audioService.getPlaylist().isSamePlaylist(Audio191931.this.playlist)))) {
                    updatePlayerPlaylist = true;
                }
                Playlist.RepeatMode repeatMode = Audio191931.this.getRepeatMode();
                Playlist.ShuffleMode shuffleMode = Audio191931.this.getShuffleMode();

                Playlist nextPlaylist = Audio191931_PlaylistManager.getCachedPlaylist();
                if (nextPlaylist != null) {
                    Audio191931.this.playlist = nextPlaylist;
                    Audio191931.this.playlist.repeatMode = repeatMode;
                    Audio191931.this.playlist.shuffleMode = shuffleMode;
                    Audio191931.this.syncServicePlaylist(Audio191931.this.playlist);

                    Audio191931.this.refreshList();

                    Audio191931.this.updateShuffleIndicator(Audio191931.this.getShuffleMode());
                    Audio191931.this.updateRepeatIndicator(Audio191931.this.getRepeatMode());

                    if (updatePlayerPlaylist) {
                        Audio191931.this.audioService.setPlaylist(Audio191931.this.playlist);

                        Audio191931.this.audioService.startPosition = 0;
                    }
                    Audio191931.refreshCacheState();
                }
                Audio191931.this.hideRefreshProgress();
            }
            else if (!"com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action))
            {
                // PLAYLIST_SAVED is ignored. For ERROR, only ERROR_EXPANDING hides the spinner,
                // and valueOf throws for an unknown status name.
                if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.ERROR".equals(action)) {
                    String statusMessage = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.STATUS");
                    if (statusMessage != null) {
                        PlaylistStatus playlistStatus = PlaylistStatus.valueOf(statusMessage);
                        switch (playlistStatus) {
                            case ERROR_EXPANDING:
                                Audio191931.this.hideRefreshProgress();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    public class SetRingtoneReceiver extends BroadcastReceiver {
        public SetRingtoneReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!"com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_SET".equals(action)) {
                "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.ERROR".equals(action);
            }
        }
    }
}
