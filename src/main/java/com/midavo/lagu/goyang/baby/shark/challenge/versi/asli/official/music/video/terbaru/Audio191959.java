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

public class Audio191959 extends AndromoActivity
        implements View.OnClickListener, TrackListAdapter.PlaylistItemListener, TrackListAdapter.PlaylistContextListener {
  private static boolean autoStart = true;
  /**
   * One checker shared by every instance of this activity; isParentReachable asks it with the key
   * "material".
   */
  private static AndromoActivity.FeatureChecker parentChecker = new AndromoActivity.FeatureChecker();
  /**
   * Swatch colour from onToolbarSwatchReady; it is painted onto the music controls background.
   */
  private int toolbarColor;
  /**
   * Last text given to setTrackTitle, kept even when the title view is missing so that it survives
   * in the saved instance state and can be compared with the no_track string.
   */
  private String statusText;
  /**
   * Set when the playback service connects and cleared only in onDestroy, so it can outlive a
   * disconnect; nearly every use checks it for null first.
   */
  private AudioService audioService;
  /**
   * Non-null only between registration in onStart and unregistration in onStop, and onStart uses
   * that to avoid registering twice.
   */
  private AudioServiceReceiver audioReceiver;
  private boolean cacheBound;
  /**
   * Set when the cache service connects. Cache actions call it directly when present and otherwise
   * fall back to starting AudioCacheService with an intent.
   */
  private AudioCacheService cacheService;
  private SetRingtoneReceiver ringtoneReceiver;
  private PlaylistManagerReceiver playlistReceiver;
  /**
   * Cancelled and cleared in onStop so that no background pass outlives the visible screen.
   */
  private CacheSyncTask cacheSyncTask;
  /**
   * Content view of the track info dialog (id 2). onPrepareDialog fills it and onSaveInstanceState
   * reads its scroll offset from it.
   */
  private View trackInfoView;
  /**
   * Vertical scroll of the track info dialog; it is saved across recreation and restored by a post
   * after the description is filled in.
   */
  int trackInfoScrollY;
  /**
   * The fields from here to trackInfoDescription hold the text of each section of the info dialog;
   * a null or empty value hides that section's heading, divider line and text.
   */
  String trackInfoTitle;
  String trackInfoAlbum;
  String trackInfoArtist;
  String trackInfoYear;
  String trackInfoShoutcast;
  String trackInfoDescription;
  /**
   * Track whose info is being fetched; non-null means a fetch is running or pending, and it is
   * saved as a parcelable so that a recreated activity shows the progress dialog again.
   */
  AudioItem trackInfoItem;
  /**
   * Loader that is fetching track info; it is cancelled when the progress dialog is cancelled and
   * in onDestroy.
   */
  AsyncLoadTask trackInfoTask;
  /**
   * URI of the last live stream whose info fetch failed, written by
   * HttpTrackInfoCallback.onLoadItemError; volatile so that a write made on another thread is seen
   * by readers.
   */
  volatile String lastBad7Html;
  /**
   * True when the resource arrays describe a playlist the manager must expand. It gates loading in
   * onCreate, saving in onStop and reloading in onRestart.
   */
  private boolean playlistExpandable;
  /**
   * When true, whichever runs first of service connection or refreshPlaylistView starts track 0,
   * then clears the flag so that it happens once.
   */
  private boolean refreshOnStart;
  /**
   * True between onRetainCustomNonConfigurationInstance and the next onPause.
   */
  private boolean retainingInstance;
  protected RecyclerView recyclerView;
  protected LinearLayoutManager layoutManager;
  /**
   * Refresh action in the toolbar; it stays null before the menu is built or when the menu removed
   * the action.
   */
  private MenuItem refreshMenuItem;
  /**
   * Remembers a spinner request made before refreshMenuItem existed, so that onCreateOptionsMenu
   * can replay it; it is also saved across recreation.
   */
  private boolean progressPending;
  /**
   * Decides whether onCreateOptionsMenu keeps the refresh action; it is set for expandable
   * playlists.
   */
  private boolean needsRefresh;
  /**
   * True while the info dialog should be on screen; it is cleared by its OK button or by
   * cancelling, and saved across recreation.
   */
  boolean showingTrackInfo;
  /**
   * The activity's own playlist. It may be the same object as the service's or a separate copy, so
   * comparisons use isSamePlaylist rather than ==.
   */
  private Playlist playlist;
  private CacheLoadTask cacheLoader;
  /**
   * The seek bar, the time views and the title view are looked up lazily. onStop nulls seekBar and
   * trackTitleView so that the next use finds the views again.
   */
  private SeekBar seekBar;
  private TextView currentTimeView;
  private TextView totalTimeView;
  private TextView trackTitleView;
  private ImageButton playButton;
  private ImageButton pauseButton;
  /**
   * Value -1 means not yet chosen; onCreate fills it from DefaultTitles.getDefaultType, and it
   * selects the default title used in share text.
   */
  int themeColor = -1;
  /**
   * The value -1 in both pending fields means no request is waiting. The code is 1 for ringtone, 2
   * for notification or 3 for alarm, and pendingSubType is the track index.
   */
  private int pendingRequestCode = -1;
  private int pendingSubType = -1;
  /**
   * Read from PodcastPreferences on every onStart.
   */
  private PlayerType playerType = PlayerType.STREAM;
  /**
   * A single Toast is reused so that a quick run of messages replaces the text instead of queueing
   * several toasts.
   */
  private Toast toast = null;
  /**
   * Both tints start as a semi-transparent white until applyThemeColors runs. defaultTint paints
   * the controls and the shuffle and repeat indicators when those modes are on; activeTint paints
   * the indicators when shuffle is sequential or repeat is off.
   */
  private int defaultTint = 0xDFFFFFFF;
  private int activeTint = 0xDFFFFFFF;
  /**
   * serviceBindRequested is set before bindService returns, so onStart does not bind a second time
   * while a connection is pending; onStop clears both flags after unbinding.
   */
  private boolean serviceBound = false;
  private boolean serviceBindRequested = false;
  /**
   * These flags gate both adding the context menu entries and acting on them; shareActionEnabled
   * decides whether the toolbar keeps its share action.
   */
  private boolean ringtoneMenuEnabled = true;
  private boolean notificationMenuEnabled = true;
  private boolean alarmMenuEnabled = true;
  private boolean shareMenuEnabled = true;
  private boolean shareActionEnabled = true;
  /**
   * Flipped on each blink tick; when true, the next tick makes the current time visible.
   */
  private boolean blinkVisible = false;
  /**
   * Created with the activity on the main thread; posts to it move dialog work from loader
   * callbacks back onto that thread.
   */
  private final Handler uiHandler = new Handler();
  /**
   * Display rotation read in onCreate; it stays -1 if no display was returned.
   */
  private int lastRotationValue = -1;

  /**
   * Connection to the playback service, used by onStart's bind and by playTrackAt when it is not
   * yet bound.
   */
  private ServiceConnection serviceConnection = new ServiceConnection() {
    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
      // The binder must be a ServiceBinder; the service instance is taken from its reference
      // field.
      audioService = (AudioService) ((ServiceBinder) service).reference.get();
      serviceBound = true;
      // Shows the current position at once instead of waiting for the next broadcast.
      updateSeekBar();
      // A service that is already paused makes the current time blink again, since onStop stopped
      // the blinker.
      if (audioService.getState() == AudioService.PlaybackState.Paused) {
        startBlinking();
      }
      // Three cases follow. If the service has a non-empty playlist that is the same one, the
      // activity adopts that object so that both share index and state. If it has a different
      // non-empty playlist, the service is left alone. If it has none, or an empty one, the
      // activity's playlist is handed to it.
      if (playlist != null && audioService != null) {
        Playlist servicePlaylist = audioService.getPlaylist();
        if (servicePlaylist != null && servicePlaylist.size() != 0) {
          // Adopt the service's playlist when it is the same one
          if (playlist.isSamePlaylist(servicePlaylist)) {
            playlist = servicePlaylist;
            // The start position is reset to the beginning and auto-resume is turned off, so that
            // the next play intent does not jump into an old position.
            audioService.startPosition = 0;
            audioService.setAutoResume(false);
            TrackListAdapter adapter = (TrackListAdapter) recyclerView.getAdapter();
            if (adapter != null)
              adapter.setPlaylist(servicePlaylist);
          }
        } else {
          // With no usable playlist in the service, the activity's list becomes the one it will
          // play.
          audioService.setPlaylist(playlist);
          audioService.startPosition = 0;
          audioService.setAutoResume(false);
        }
        // Track 0 is started once for a pending start request, and the flag is cleared so that a
        // later reconnect does not start it again.
        if (refreshOnStart) {
          playTrackAt(0);
          refreshOnStart = false;
        }
      }
      // Indicator icons are read from preferences, because the playlists may have just been
      // swapped.
      updateModeIcons();
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
      // Only the flag is cleared here; audioService keeps its reference until onDestroy.
      serviceBound = false;
    }
  };

  /**
   * Connection to the cache service; on connect it loads the cache index kept in
   * "Audio191959_cache.dat".
   */
  private ServiceConnection cacheServiceConnection = new ServiceConnection() {
    @Override
    public final void onServiceConnected(ComponentName className, IBinder service) {
      cacheService = (AudioCacheService) ((ServiceBinder) service).reference.get();
      cacheBound = true;
      cacheService.loadCache("Audio191959_cache.dat");
    }

    @Override
    public final void onServiceDisconnected(ComponentName className) {
      cacheBound = false;
      // Drops the cache loader together with the service it depended on.
      cacheLoader = null;
    }
  };

  // Toggles the current time text while playback is paused
  private Blinker blinkController = new Blinker(new Runnable() {
    @Override
    public final void run() {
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
   * Polls the service once a second while it plays. Each run reschedules itself only while
   * isPlaying() is true, so the chain ends on its own when playback stops or pauses; updateSeekBar
   * starts it.
   */
  private Runnable seekBarUpdater = new Runnable() {
    @Override
    public final void run() {
      if (audioService != null) {
        if (seekBar != null) {
          int progress = audioService.getPosition();
          // The service reports -1 when it has no position, and the text then falls back to
          // "0:00".
          if (progress != -1) {
            seekBar.setProgress(progress);
            setCurrentTimeText(TimeFormat.format(progress));
          } else {
            seekBar.setProgress(progress);
            setCurrentTimeText("0:00");
          }
          if (audioService.isPlaying()) {
            seekBar.postDelayed(seekBarUpdater, 1000L);
          }
        }
      }
    }
  };

  /**
   * Builds share text as "title (artist, album, year)", keeping only the parts that are present.
   * For example, title "Song", artist "A", no album and year "2001" give "Song (A, 2001)". A
   * remote item then gets a space and its URI. An item with no title uses its URI or "", and a
   * null track gives "". The result is always wrapped in the listening_to format string.
   */
  private String buildTrackLabel(AudioItem track) {
    String title;
    if (track != null) {
      title = track.title;
      if (title != null && title.length() > 0) {
        String artist = track.artist;
        String album = track.album;
        String year = track.year;
        boolean hasArtist = artist != null && artist.length() > 0;
        boolean hasAlbum = album != null && album.length() > 0;
        boolean hasYear = year != null && year.length() > 0;
        // The bracket is added only when at least one part exists; a title alone stays bare.
        if (hasArtist || hasAlbum || hasYear) {
          String label = title + " (";
          if (hasArtist) {
            label = label + artist;
            if (hasAlbum)
              label = label + ", " + album;
            if (hasYear)
              label = label + ", " + year;
          } else if (hasAlbum) {
            label = label + album;
            if (hasYear)
              label = label + ", " + year;
          } else if (hasYear) {
            label = label + year;
          }
          title = label + ")";
        }
        // Remote tracks get their URI appended so that the shared text points at the stream.
        if (track.isRemote()) {
          if (title.length() > 0)
            title = title + " ";
          title = title + track.uri;
        }
      } else {
        String uri = track.uri;
        if (uri != null && uri.length() > 0) {
          title = track.uri;
        } else {
          title = "";
        }
      }
    } else {
      title = "";
    }
    return getString(R.string.listening_to, title);
  }

  /**
   * Second step of setting a track as a system sound, after write-settings access is confirmed: it
   * needs WRITE_EXTERNAL_STORAGE. The action and track are stored as pending first, because the
   * permission prompt answers in onRequestPermissionsResult instead of returning here.
   */
  private void setTrackTypeWithPermission(int requestCode, int trackIndex) {
    pendingRequestCode = requestCode;
    pendingSubType = trackIndex;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
      // The platform asks for a rationale after an earlier refusal; the dialog explains the
      // request before the prompt appears again.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        showPermissionDialog(getString(R.string.file_save_permission_request),
            new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
              // pendingRequestCode (1, 2 or 3) is used as the permission request code, so that the
              // result handler can map it back to the sound type.
              ActivityCompat.requestPermissions(Audio191959.this,
                  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                  pendingRequestCode);
              break;

            case DialogInterface.BUTTON_NEGATIVE:
            default:
              // Declining drops the pending action, so a later permission result cannot act on it.
              pendingRequestCode = -1;
              pendingSubType = -1;
              break;
            }
          }
        }, new DialogInterface.OnCancelListener() {
          @Override
          public final void onCancel(DialogInterface dialog) {
            pendingRequestCode = -1;
            pendingSubType = -1;
          }
        });
      } else {
        // Same trick as above: the action code doubles as the request code.
        ActivityCompat.requestPermissions(this,
            new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
      }
    } else {
      // Permission is already granted: the action code is mapped straight to a RingtoneManager
      // type, and any other code does nothing.
      switch (requestCode) {
      case 1:
        setTrackAs(trackIndex, RingtoneManager.TYPE_RINGTONE);
        break;

      case 2:
        setTrackAs(trackIndex, RingtoneManager.TYPE_NOTIFICATION);
        break;

      case 3:
        setTrackAs(trackIndex, RingtoneManager.TYPE_ALARM);
        break;

      default:
        break;
      }
      // The pending state is cleared once the request has been dispatched.
      pendingRequestCode = -1;
      pendingSubType = -1;
    }
  }

  /**
   * Asks the playlist manager service to load the saved playlist JSON, passing the maximum age it
   * should accept. The reply comes as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED broadcast, and the
   * latter leads to expandPlaylist.
   */
  private void loadPlaylist(long maxAgeMillis) {
    Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.action.LOAD",
        null, this, Audio191959_PlaylistManager.class);
    intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME",
        "Audio191959_playlist.json");
    intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.MAX_AGE_MILLISECS",
        maxAgeMillis);
    startService(intent);
  }

  /**
   * Fills the info dialog's fields. A live item with a real result (compared by reference against
   * AudioResult.empty()) gets the song title two lines below its own title, plus a server status
   * block. Every other case shows the item title alone and an empty status block, which hides that
   * section.
   */
  private void setTrackInfo(AudioItem item, AudioResult result) {
    if (result != null && result != AudioResult.empty() && item.sourceType.isLive()) {
      String newline = System.getProperty("line.separator");
      if (result.getSongTitle().length() > 0)
        trackInfoTitle = item.title + newline + newline + result.getSongTitle();
      else
        trackInfoTitle = item.title;
      // Builds five lines: online or offline (nonzero serverStatus means online), current and
      // unique listeners, peak listeners, maximum listeners and bitrate.
      trackInfoShoutcast = new StringBuilder()
          .append(result.serverStatus != 0
              ? getString(R.string.metadata_status_online)
              : getString(R.string.metadata_status_offline))
          .append(newline)
          .append(getString(R.string.metadata_current_listeners,
              Integer.valueOf(result.currentListeners), Integer.valueOf(result.uniqueListeners)))
          .append(newline)
          .append(getString(R.string.metadata_peak_listeners, Integer.valueOf(result.peakListeners)))
          .append(newline)
          .append(getString(R.string.metadata_max_listeners, Integer.valueOf(result.maxListeners)))
          .append(newline)
          .append(getString(R.string.metadata_bitrate, Integer.valueOf(result.bitrate)))
          .toString();
    } else {
      trackInfoTitle = item.title;
      trackInfoShoutcast = "";
    }
    // Artist, album and year come from a file's tags; a stream's result and the empty one have none.
    trackInfoArtist = result == null ? "" : result.artist;
    trackInfoAlbum = result == null ? "" : result.album;
    trackInfoYear = result == null ? "" : result.year;
    trackInfoDescription = item.description;
  }

  /**
   * Final step of every track info fetch, on success, error or early exit. It clears the task and
   * item first so that the state no longer records a running fetch. The dialog work is then posted
   * to uiHandler, so it runs on the main thread even if a callback is made elsewhere.
   */
  void showTrackInfo(final AudioItem item, final AudioResult result) {
    trackInfoTask = null;
    trackInfoItem = null;
    if (uiHandler != null) {
      uiHandler.post(new Runnable() {
        @Override
        public final void run() {
          // Closes the progress dialog before the info dialog opens; the scroll is reset because
          // this is new content.
          removeDialog(3);
          setTrackInfo(item, result);
          trackInfoScrollY = 0;
          showingTrackInfo = true;
          showDialog(2);
          hasNewHtml(item.uri);
        }
      });
    }
  }

  /**
   * Shows the shuffle state. Sequential and any unexpected mode use the plain icon in activeTint;
   * SHUFFLE switches the tint to defaultTint.
   */
  private void updateShuffleIcon(Playlist.ShuffleMode shuffleMode) {
    ImageButton shuffleButton = (ImageButton) findViewById(R.id.indicator_shuffle);
    if (shuffleButton != null) {
      switch (shuffleMode) {
      case SEQUENTIAL:
        shuffleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_shuffle_black_24dp));
        shuffleButton.setColorFilter(activeTint, PorterDuff.Mode.SRC_IN);
        break;

      case SHUFFLE:
        shuffleButton.setColorFilter(defaultTint, PorterDuff.Mode.SRC_IN);
        break;

      default:
        shuffleButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_shuffle_black_24dp));
        shuffleButton.setColorFilter(activeTint, PorterDuff.Mode.SRC_IN);
        break;
      }
    }
  }

  /**
   * Applies a shuffle mode to the activity's playlist and to the service's, updates the icon,
   * persists the mode and optionally shows a toast. Menu callers pass a null message, so no toast
   * is shown for them.
   */
  private void setShuffleMode(Playlist.ShuffleMode shuffleMode, String message) {
    if (playlist != null) {
      playlist.shuffleMode = shuffleMode;
      if (shuffleMode == Playlist.ShuffleMode.SHUFFLE)
        playlist.shuffle();
    }
    Playlist servicePlaylist;
    if (audioService != null) {
      servicePlaylist = audioService.getPlaylist();
    } else {
      servicePlaylist = null;
    }
    if (servicePlaylist != null) {
      servicePlaylist.shuffleMode = shuffleMode;
      // If the service plays the very same object, it was just shuffled above and hasSameOrder is
      // true, so it is not shuffled a second time. Without a local playlist the service list is
      // always shuffled.
      if (shuffleMode == Playlist.ShuffleMode.SHUFFLE
              && (playlist != null ? !servicePlaylist.hasSameOrder(playlist) : true))
        servicePlaylist.shuffle();
    }
    updateShuffleIcon(shuffleMode);
    SharedPreferences prefs = getSharedPreferences(
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioActivity",
        Context.MODE_PRIVATE);
    if (prefs != null) {
      SharedPreferences.Editor edit = prefs.edit();
      if (edit != null) {
        // The mode is stored by enum name under PLAYLIST_MODE; loadShuffleMode reads it back with
        // valueOf, and commit writes synchronously.
        edit.putString("PLAYLIST_MODE", shuffleMode.name());
        edit.commit();
      }
    }
    if (message != null && message.length() > 0)
      showToast(message);
  }

  /**
   * Shows the repeat state. OFF uses the plain repeat icon in activeTint, ONE_TRACK the repeat-one
   * icon in defaultTint, and ALL_TRACKS the plain icon in defaultTint.
   */
  private void updateRepeatIcon(Playlist.RepeatMode repeatMode) {
    ImageView imageView = (ImageView) findViewById(R.id.indicator_repeat);
    if (imageView != null) {
      switch (repeatMode) {
      case OFF:
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
        imageView.setColorFilter(activeTint, PorterDuff.Mode.SRC_IN);
        break;

      case ONE_TRACK:
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_one_black_24dp));
        imageView.setColorFilter(defaultTint, PorterDuff.Mode.SRC_IN);
        break;

      case ALL_TRACKS:
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
        imageView.setColorFilter(ThemeUtils.resolveColor(this, R.attr.colorPrimary));
        imageView.setColorFilter(defaultTint, PorterDuff.Mode.SRC_IN);
        break;

      default:
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
        imageView.setColorFilter(activeTint, PorterDuff.Mode.SRC_IN);
        break;
      }
    }
  }

  /**
   * Same pattern as setShuffleMode for the repeat mode: the service, the local playlist, the icon
   * and preferences under REPEAT_MODE, and then an optional toast.
   */
  private void setRepeatMode(Playlist.RepeatMode repeatMode, String message) {
    if (audioService != null)
      audioService.setRepeatMode(repeatMode);
    if (playlist != null)
      playlist.repeatMode = repeatMode;
    updateRepeatIcon(repeatMode);
    SharedPreferences prefs = getSharedPreferences(
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioActivity",
        Context.MODE_PRIVATE);
    if (prefs != null) {
      SharedPreferences.Editor edit = prefs.edit();
      if (edit != null) {
        edit.putString("REPEAT_MODE", repeatMode.name());
        edit.commit();
      }
    }
    if (message != null && message.length() > 0)
      showToast(message);
  }

  /**
   * Both buttons share one click listener, which tells them apart by the which argument; the
   * cancel listener covers back presses and touches outside the dialog.
   */
  private void showPermissionDialog(String message,
                                    DialogInterface.OnClickListener clickListener,
                                    DialogInterface.OnCancelListener cancelListener) {
    new AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, clickListener)
        .setNegativeButton(android.R.string.cancel, clickListener)
        .setOnCancelListener(cancelListener)
        .create()
        .show();
  }

  /**
   * Exactly one of play and pause is visible. Pause appears only when the service is playing this
   * activity's playlist; for any other list the play button stays up even while audio runs.
   */
  private void updatePlayPauseButtons(boolean isPlaying) {
    boolean showPause = isPlaying && isPlayingCurrentPlaylist();

    if (playButton == null)
      playButton = (ImageButton) findViewById(R.id.play);
    if (playButton != null) {
      if (showPause)
        playButton.setVisibility(View.GONE);
      else
        playButton.setVisibility(View.VISIBLE);
    }

    if (pauseButton == null)
      pauseButton = (ImageButton) findViewById(R.id.pause);
    if (pauseButton != null) {
      if (showPause)
        pauseButton.setVisibility(View.VISIBLE);
      else
        pauseButton.setVisibility(View.GONE);
    }
  }

  /**
   * Returns false when the cache service is unbound or the URI is null or empty; otherwise it
   * checks the file at the path the cache service assigns to that URI.
   */
  private boolean isCachedFileExists(String uri) {
    return cacheService != null && uri != null && uri.length() > 0
            && new File(cacheService.getPath(uri)).exists();
  }

  /**
   * True for a URI that is not the last one whose fetch failed. A stream whose info could not be
   * read is therefore not fetched again until a different failure replaces it.
   */
  private boolean hasNewHtml(String latestBad7Html) {
    return latestBad7Html != null && !latestBad7Html.equals(lastBad7Html);
  }

  /**
   * First step for system sounds on devices that gate them: it opens the system write-settings
   * screen for this package with request code 50. onActivityResult picks up the pending action
   * when the user returns.
   */
  private void requestWriteSettingsPermission(int requestCode, int trackIndex) {
    pendingRequestCode = requestCode;
    pendingSubType = trackIndex;
    showPermissionDialog(getString(R.string.write_settings_permission_request),
        new DialogInterface.OnClickListener() {
          @Override
          public final void onClick(DialogInterface dialog, int which) {
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
              Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
              intent.setData(Uri.parse("package:com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru"));
              // Request code 50 is the one onActivityResult checks.
              startActivityForResult(intent, 50);
              break;

            case DialogInterface.BUTTON_NEGATIVE:
            default:
              pendingRequestCode = -1;
              pendingSubType = -1;
              break;
            }
          }
        }, new DialogInterface.OnCancelListener() {
          @Override
          public final void onCancel(DialogInterface dialog) {
            pendingRequestCode = -1;
            pendingSubType = -1;
          }
        });
  }

  // Hands the loaded playlist to the service, keeping the service's current track when it is the same playlist
  private void syncServicePlaylist(Playlist newPlaylist) {
    // Without a service or a new playlist there is nothing to sync.
    if (audioService != null && newPlaylist != null) {
      Playlist servicePlaylist = audioService.getPlaylist();
      // A service with no playlist skips straight to the hand-over below.
      if (servicePlaylist != null) {
        Playlist.checkState();
        // Index resolution runs only when the service's list no longer matches the activity's
        // previous one. If it is not even the same playlist as the new one, the service is playing
        // something else and is left untouched.
        if (!servicePlaylist.matches(playlist)) {
          if (!servicePlaylist.isSamePlaylist(newPlaylist)) {
            return;
          }
          // The service's index is trusted only while the item there is still the service's
          // current item; otherwise the current item is looked up in the new list by item, then by
          // URI, and the result is -1 if it cannot be found.
          int currentTrackPosition = servicePlaylist.getCurrentIndex();
          if (currentTrackPosition == -1
                  || !AudioItem.same(servicePlaylist.getItem(currentTrackPosition), audioService.getCurrentItem())) {
            AudioItem currentItem = audioService.getCurrentItem();
            if (currentItem != null) {
              currentTrackPosition = newPlaylist.indexOf(currentItem);
              if (currentTrackPosition == -1) {
                currentTrackPosition = newPlaylist.indexOfUri(currentItem.uri);
              }
            } else {
              currentTrackPosition = -1;
            }
          }
          // An unresolved -1 leaves the new playlist's own current index in place.
          if (newPlaylist.isValidIndex(currentTrackPosition))
            newPlaylist.setCurrentIndex(currentTrackPosition);
        }
        // Copies the playback state so the rows can show the playing or paused track.
        newPlaylist.playerState = audioService.getState();
      }
      audioService.setPlaylist(newPlaylist);
      audioService.startPosition = 0;
    }
  }

  /**
   * Ignores null or empty messages; the Toast is created once with empty text and then only
   * retexted.
   */
  private void showToast(String message) {
    if (message != null && message.length() > 0) {
      if (toast == null) {
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
      }
      if (toast != null) {
        toast.setText(message);
        toast.show();
      }
    }
  }

  /**
   * Sets the control tints. With tint -1, defaultTint comes from the toolbar theme's text colour
   * when that attribute is set, and otherwise keeps its current value; any other tint is used as
   * given. activeTint is the toolbar theme's secondary text colour, falling back to defaultTint.
   * All controls are then repainted.
   */
  private void applyThemeColors(int tint) {
    if (tint == -1) {
      int toolbarTheme = ThemeUtils.resolveResourceId(this, R.attr.toolbar_theme);
      if (toolbarTheme != 0) {
        defaultTint = ThemeUtils.getTextColor(ThemeUtils.themedContext(this, toolbarTheme));
      }
    } else {
      defaultTint = tint;
    }
    activeTint = defaultTint;
    int toolbarTheme = ThemeUtils.resolveResourceId(this, R.attr.toolbar_theme);
    if (toolbarTheme != 0) {
      activeTint = ThemeUtils.getSecondaryTextColor(ThemeUtils.themedContext(this, toolbarTheme), defaultTint);
    }
    ImageView playView = (ImageView) findViewById(R.id.play);
    if (playView != null)
      playView.setColorFilter(defaultTint, PorterDuff.Mode.SRC_IN);
    ImageView pauseView = (ImageView) findViewById(R.id.pause);
    if (pauseView != null)
      pauseView.setColorFilter(defaultTint, PorterDuff.Mode.SRC_IN);
    TextView trackTitleTextView = (TextView) findViewById(R.id.track_title);
    if (trackTitleTextView != null)
      trackTitleTextView.setTextColor(defaultTint);
    TextView currentTimeTextView = (TextView) findViewById(R.id.time_current);
    if (currentTimeTextView != null)
      currentTimeTextView.setTextColor(defaultTint);
    ImageView prevView = (ImageView) findViewById(R.id.prev);
    if (prevView != null)
      prevView.setColorFilter(defaultTint, PorterDuff.Mode.SRC_IN);
    ImageView nextView = (ImageView) findViewById(R.id.next);
    if (nextView != null)
      nextView.setColorFilter(defaultTint, PorterDuff.Mode.SRC_IN);
    ImageView shuffleView = (ImageView) findViewById(R.id.indicator_shuffle);
    if (shuffleView != null)
      shuffleView.setColorFilter(activeTint, PorterDuff.Mode.SRC_IN);
    ImageView repeatView = (ImageView) findViewById(R.id.indicator_repeat);
    if (repeatView != null)
      repeatView.setColorFilter(activeTint, PorterDuff.Mode.SRC_IN);
    TextView totalTimeTextView = (TextView) findViewById(R.id.time_total);
    if (totalTimeTextView != null)
      totalTimeTextView.setTextColor(defaultTint);
  }

  /**
   * Checks that this track can become the given sound type and then starts SetRingtoneService with
   * the item, the playlist folder and the type. Each failed check shows a toast instead: storage
   * not mounted, no playlist, bad index, a live stream, or a ringtone on a device without
   * telephony.
   */
  private void setTrackAs(int trackIndex, int ringtoneType) {
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      if (playlist != null) {
        AudioItem item;
        if (playlist.isValidIndex(trackIndex)) {
          item = playlist.getItem(trackIndex);
        } else {
          item = null;
        }
        if (item != null) {
          // Live streams cannot be set; the toast names the sound type through typeLabel.
          if (item.sourceType.isLive()) {
            Toast.makeText(this,
                getString(R.string.unable_to_set_live_stream, typeLabel(ringtoneType)),
                Toast.LENGTH_LONG).show();
          } else if (!hasTelephony() && ringtoneType == RingtoneManager.TYPE_RINGTONE) {
            Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
          } else {
            Intent intent = new Intent(this, SetRingtoneService.class);
            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.AUDIO_ITEM",
                item);
            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.AUDIO_FOLDER",
                playlist.folder);
            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_TYPE",
                ringtoneType);
            startService(intent);
          }
        } else {
          Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
        }
      } else {
        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
      }
    } else {
      Toast.makeText(this,
          getString(R.string.unable_to_set_no_external_storage, typeLabel(ringtoneType)),
          Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Finds the total time view on first use and silently skips when the layout has none.
   */
  private void setTotalTimeText(String text) {
    if (totalTimeView == null)
      totalTimeView = (TextView) findViewById(R.id.time_total);
    if (totalTimeView != null)
      totalTimeView.setText(text);
  }

  /**
   * Makes trackIndex current in the local playlist, even when no service is bound, and then, if
   * the adapter has an item there and the service reference exists, hands the playlist to the
   * service and sends a play intent carrying the index.
   */
  private void playTrackAt(int trackIndex) {
    if (playlist != null) {
      playlist.setCurrentIndex(trackIndex);
    }
    TrackListAdapter adapter = (TrackListAdapter) recyclerView.getAdapter();
    if ((adapter != null ? (AudioItem) adapter.getItem(trackIndex) : null) != null && audioService != null) {
      audioService.setPlaylist(playlist);
      audioService.startPosition = 0;
      audioService.setAutoResume(false);
      Intent intent = new Intent(audioService.getActionPlay(), null, this, audioService.getClass());
      intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TRACK_INDEX",
          trackIndex);
      startService(intent);
      // Clearing the cached title view makes the next updateSeekBar write the new now-playing
      // text.
      trackTitleView = null;
      // After a disconnect the reference may still be set while unbound, so the play intent itself
      // is used to bind again; otherwise the seek bar is refreshed at once.
      if (!serviceBound) {
        serviceBindRequested = true;
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
      } else {
        updateSeekBar();
      }
    }
  }

  /**
   * Same lazy lookup as setTotalTimeText, for the current time view.
   */
  private void setCurrentTimeText(String text) {
    if (currentTimeView == null)
      currentTimeView = (TextView) findViewById(R.id.time_current);
    if (currentTimeView != null)
      currentTimeView.setText(text);
  }

  /**
   * Maps a RingtoneManager type to its display label; any value other than ringtone, notification
   * or alarm throws IllegalArgumentException.
   */
  private String typeLabel(int ringtoneType) {
    String label;
    switch (ringtoneType) {
      case RingtoneManager.TYPE_RINGTONE:
        label = getString(R.string.ringtone);
        break;

      case RingtoneManager.TYPE_NOTIFICATION:
        label = getString(R.string.notification_sound);
        break;

      case RingtoneManager.TYPE_ALARM:
        label = getString(R.string.alarm_sound);
        break;

      default:
        throw new IllegalArgumentException("Invalid type: " + ringtoneType);
    }
    return label;
  }

  /**
   * Asks the playlist manager to rebuild the playlist from the resource arrays. A blank expander
   * carrying the path, the persisted modes and this class name is registered first as the
   * manager's current playlist, then the EXPAND request goes out with the array resource ids, the
   * JSON filename and save-after-expanding set. The spinner stays up until PLAYLIST_EXPANDED or an
   * ERROR_EXPANDING status hides it.
   */
  private void expandPlaylist() {
    Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.action.EXPAND",
        null, getApplicationContext(), Audio191959_PlaylistManager.class);
    Playlist.PlaylistExpander expander = new Playlist.PlaylistExpander(this);
    expander.path = "Audio191959/playlist_665659_417767_191959";
    expander.expandMode = Playlist.ExpandMode.AUTOMATIC;
    expander.shuffleMode = loadShuffleMode();
    expander.repeatMode = loadRepeatMode();
    expander.activityClassName = getClass().getName();
    Audio191959_PlaylistManager.setCurrentPlaylist(expander.build());
    intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILES_RES_ID",
        R.array.Audio191959_track_files);
    intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TITLES_RES_ID",
        R.array.Audio191959_track_titles);
    intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID",
        R.array.Audio191959_track_descriptions);
    intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID",
        R.array.Audio191959_track_types);
    intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME",
        "Audio191959_playlist.json");
    intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING",
        true);
    startService(intent);
    showRefreshProgress();
  }

  /**
   * Stores the text in statusText before touching the view, so the value is kept even when the
   * view cannot be found.
   */
  private void setTrackTitle(String text) {
    statusText = text;
    if (trackTitleView == null)
      trackTitleView = (TextView) findViewById(R.id.track_title);
    if (trackTitleView != null)
      trackTitleView.setText(text);
  }

  /**
   * Creates the list adapter on the first call and only swaps the playlist afterwards, then
   * scrolls to the row saved by savePlaylistPosition (0 if none).
   */
  private void refreshPlaylistView() {
    if (recyclerView != null) {
      if (recyclerView.getAdapter() == null) {
        recyclerView.setAdapter(new TrackListAdapter(this, this, this, playlist,
            R.layout.audio_list_row_audio191959));
      } else {
        TrackListAdapter trackListAdapter = (TrackListAdapter) recyclerView.getAdapter();
        if (trackListAdapter != null) {
          trackListAdapter.setPlaylist(playlist);
        }
      }

      SharedPreferences recentPlaylistPrefs = getPreferences(MODE_PRIVATE);
      if (recentPlaylistPrefs != null) {
        int listIndex = recentPlaylistPrefs.getInt("listIndex", 0);
        if (layoutManager != null)
          layoutManager.scrollToPosition(listIndex);
      }

      if (refreshOnStart && playlist != null && audioService != null) {
        boolean samePlaylist = playlist.isSamePlaylist(audioService.getPlaylist());
        // Starts track 0 when the service is stopped, or when it is paused on a different
        // playlist; a paused service on this playlist is left paused.
        if (audioService.isStopped() || audioService.isPaused() && !samePlaylist) {
          playTrackAt(0);
        }
        refreshOnStart = false;
      }
    }
  }

  private Playlist.RepeatMode loadRepeatMode() {
    Playlist.RepeatMode repeatMode = null;
    SharedPreferences prefs = getSharedPreferences(
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioActivity",
        Context.MODE_PRIVATE);
    if (prefs != null) {
      // Enum.valueOf throws IllegalArgumentException for a stored name that is not a RepeatMode
      // constant; a missing key yields OFF.
      repeatMode = Playlist.RepeatMode.valueOf(prefs.getString("REPEAT_MODE", Playlist.RepeatMode.OFF.name()));
    }
    // Fall back to the playlist, then the service, then the default
    if (repeatMode == null) {
      if (playlist != null)
        repeatMode = playlist.repeatMode;
      else if (audioService != null)
        repeatMode = audioService.getRepeatMode();
      else
        repeatMode = Playlist.RepeatMode.OFF;
    }
    return repeatMode;
  }

  private Playlist.ShuffleMode loadShuffleMode() {
    Playlist.ShuffleMode shuffleMode = null;
    SharedPreferences prefs = getSharedPreferences(
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioActivity",
        Context.MODE_PRIVATE);
    if (prefs != null) {
      // The same valueOf rule applies here; a missing key yields SEQUENTIAL.
      shuffleMode = Playlist.ShuffleMode.valueOf(prefs.getString("PLAYLIST_MODE", Playlist.ShuffleMode.SEQUENTIAL.name()));
    }
    // Fall back to the playlist, then the service, then the default
    if (shuffleMode == null) {
      if (playlist != null)
        shuffleMode = playlist.shuffleMode;
      else if (audioService != null)
        shuffleMode = audioService.getShuffleMode();
      else
        shuffleMode = Playlist.ShuffleMode.SEQUENTIAL;
    }
    return shuffleMode;
  }

  /**
   * Saves the first fully visible row (NO_POSITION becomes 0), and with a playlist also its player
   * state and current index. These go to the activity's own preferences file, not to the shared
   * file that holds the modes.
   */
  private void savePlaylistPosition() {
    if (layoutManager != null) {
      int firstSongVisible = layoutManager.findFirstCompletelyVisibleItemPosition();
      if (firstSongVisible == RecyclerView.NO_POSITION)
        firstSongVisible = 0;
      SharedPreferences recentPlaylistPrefs = getPreferences(MODE_PRIVATE);
      if (recentPlaylistPrefs != null) {
        SharedPreferences.Editor recentSongsPrefsEditor = recentPlaylistPrefs.edit();
        if (recentSongsPrefsEditor != null) {
          recentSongsPrefsEditor.putInt("listIndex", firstSongVisible);
          if (playlist != null) {
            recentSongsPrefsEditor.putString("playerState", playlist.playerState.name());
            recentSongsPrefsEditor.putInt("currentTrack", playlist.getCurrentIndex());
          }
          recentSongsPrefsEditor.commit();
        }
      }
    }
  }

  /**
   * Central guard for every action that should only touch the service while it plays this
   * activity's playlist.
   */
  private boolean isPlayingCurrentPlaylist() {
    return audioService != null && playlist != null && playlist.isSamePlaylist(audioService.getPlaylist());
  }

  /**
   * Write-settings access is a runtime check only from API 23 (M); older versions always report
   * true.
   */
  private boolean canWriteSettings() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.System.canWrite(this) : true;
  }

  /**
   * A missing TelephonyManager counts as telephony present; only PHONE_TYPE_NONE reports false,
   * which hides and blocks the ringtone action.
   */
  private boolean hasTelephony() {
    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    return telephonyManager == null || telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
  }

  /**
   * Replaces the refresh icon with an indeterminate spinner; before the menu exists it only sets
   * progressPending for onCreateOptionsMenu.
   */
  private void showRefreshProgress() {
    if (refreshMenuItem != null) {
      MenuItemCompat.setActionView(refreshMenuItem, R.layout.actionbar_indeterminate_progress);
      progressPending = false;
    } else {
      progressPending = true;
    }
  }

  /**
   * Makes the time visible again after stopping, so it does not stay hidden if the blinker stopped
   * mid-cycle; nothing happens before the time view has been found.
   */
  private void stopBlinking() {
    if (blinkController != null && currentTimeView != null) {
      blinkController.stop();
      currentTimeView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A null action view restores the normal refresh icon; the pending flag is cleared even when
   * there is no menu item yet.
   */
  private void hideRefreshProgress() {
    if (refreshMenuItem != null) {
      MenuItemCompat.setActionView(refreshMenuItem, (View) null);
    }
    progressPending = false;
  }

  /**
   * Finds the seek bar again and syncs it with the service. It is enabled only while the service
   * plays this activity's playlist; otherwise it is disabled and left as is.
   */
  private void updateSeekBar() {
    seekBar = (SeekBar) findViewById(R.id.seekbar);
    if (seekBar != null) {
      if (audioService != null && isPlayingCurrentPlaylist()) {
        seekBar.setEnabled(true);
        if (audioService.isPrepared()) {
          // The maximum is set before the progress so that the position is not clamped against the
          // previous track's length.
          seekBar.setMax(audioService.getDuration());
          // The title is refreshed only when the cached view was cleared, by playTrackAt or
          // onStop, or was never found.
          if (trackTitleView == null)
            setTrackTitle(audioService.getNowPlayingText());
          int progress = audioService.getPosition();
          if (progress != -1) {
            seekBar.setProgress(progress);
            setCurrentTimeText(TimeFormat.format(progress));
          } else {
            seekBar.setProgress(0);
            setCurrentTimeText("0:00");
          }
          int duration = audioService.getDuration();
          if (duration != -1)
            setTotalTimeText(TimeFormat.format(duration));
          else
            setTotalTimeText("0:00");
          if (audioService.isPlaying()) {
            // Starts the once-a-second seekBarUpdater chain.
            seekBar.postDelayed(seekBarUpdater, 1000L);
          }
        } else {
          seekBar.setProgress(0);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          @Override
          public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only drags by the user seek, and only within this activity's playlist; the time text
            // follows the thumb in either case.
            if (fromUser && audioService != null) {
              if (isPlayingCurrentPlaylist())
                audioService.seekTo(progress);
              setCurrentTimeText(TimeFormat.format(progress));
            }
          }

          @Override
          public final void onStartTrackingTouch(SeekBar bar) {
          }

          @Override
          public final void onStopTrackingTouch(SeekBar bar) {
          }
        });
        updatePlayPauseButtons(audioService.isPlaying());
      } else {
        seekBar.setEnabled(false);
      }
    }
  }

  /**
   * Back to 0 and "0:00"; used when playback stops.
   */
  private void resetSeekBar() {
    if (seekBar == null)
      seekBar = (SeekBar) findViewById(R.id.seekbar);
    if (seekBar != null)
      seekBar.setProgress(0);
    setCurrentTimeText("0:00");
  }

  /**
   * Registers the playlist as the manager's current playlist and then asks the manager to save it
   * to the JSON file.
   */
  private void savePlaylistState() {
    Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.action.SAVE",
        null, this, Audio191959_PlaylistManager.class);
    intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME",
        "Audio191959_playlist.json");
    Audio191959_PlaylistManager.setCurrentPlaylist(playlist);
    startService(intent);
  }

  private void startBlinking() {
    if (blinkController != null)
      blinkController.start();
  }

  /**
   * Both icons follow the persisted modes, not the playlist objects.
   */
  private void updateModeIcons() {
    updateShuffleIcon(loadShuffleMode());
    updateRepeatIcon(loadRepeatMode());
  }

  @Override
  public final void onTrackClick(int trackIndex) {
    // Negative indices such as NO_POSITION are ignored.
    if (trackIndex >= 0) {
      playTrackAt(trackIndex);
    }
  }

  /**
   * Builds the long-press menu for one track. Each entry's item id is the track index and its
   * group id is the action: 6 info, 1 ringtone (only with telephony), 2 notification, 3 alarm and
   * 4 share. onContextItemSelected dispatches on that group id.
   */
  @Override
  public final void onCreateTrackContextMenu(ContextMenu contextMenu, int currentIndex) {
    if (playlist != null && playlist.isValidIndex(currentIndex)) {
      AudioItem item = playlist.getItem(currentIndex);
      if (item != null) {
        contextMenu.setHeaderTitle(item.title);
        contextMenu.add(6, currentIndex, 0, R.string.audio_context_menu_track_info);
      } else {
        contextMenu.setHeaderTitle(R.string.audio_context_menu_title);
      }
      if (ringtoneMenuEnabled && hasTelephony())
        contextMenu.add(1, currentIndex, 0, R.string.audio_context_menu_ringtone);
      if (notificationMenuEnabled)
        contextMenu.add(2, currentIndex, 0, R.string.audio_context_menu_notification_sound);
      if (alarmMenuEnabled)
        contextMenu.add(3, currentIndex, 0, R.string.audio_context_menu_alarm_sound);
      if (shareMenuEnabled)
        contextMenu.add(4, currentIndex, 0, R.string.audio_context_menu_share);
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
    // Asks the shared checker whether the "material" feature is enabled.
    return parentChecker.isEnabled(this, "material");
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Returning from the write-settings screen opened by requestWriteSettingsPermission. With
    // access granted, the pending action moves on to the storage permission step; without it, the
    // pending action is dropped.
    if (requestCode == 50) {
      if (canWriteSettings()) {
        if (pendingRequestCode != -1 && pendingSubType != -1) {
          setTrackTypeWithPermission(pendingRequestCode, pendingSubType);
        }
      } else {
        pendingRequestCode = -1;
        pendingSubType = -1;
      }
    }
    // Always passed on, so the parent class also sees results for other request codes.
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Handles the player controls and the mode indicators.
   */
  @Override
  public void onClick(View view) {
    if (view == null)
      return;

    int id = view.getId();

    if (id == R.id.play) {
      if (audioService != null) {
        // Play always hands the activity's playlist to the service and starts at its current
        // index, or 0 without a playlist, with player type 0.
        audioService.setPlaylist(playlist);
        audioService.startPosition = 0;
        Intent intent = new Intent(audioService.getActionPlay(), null, this, audioService.getClass());
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TRACK_INDEX",
            playlist != null ? playlist.getCurrentIndex() : 0);
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.PLAYER_TYPE",
            0);
        startService(intent);
      }
    } else if (id == R.id.pause) {
      if (audioService != null) {
        startService(new Intent(audioService.getActionPause(), null, this, audioService.getClass()));
      }
    } else if (id == R.id.stop) {
      if (audioService != null) {
        startService(new Intent(audioService.getActionStop(), null, this, audioService.getClass()));
      }
    } else if (id == R.id.prev) {
      // When the service plays this list, rewind goes through the service; otherwise only the
      // list's own current index moves, and the rows are redrawn to show it.
      if (isPlayingCurrentPlaylist()) {
        startService(new Intent(audioService.getActionRewind(), null, this, audioService.getClass()));
      } else if (playlist != null) {
        playlist.previous();
        RecyclerView.Adapter trackListAdapter = recyclerView.getAdapter();
        if (trackListAdapter != null)
          trackListAdapter.notifyDataSetChanged();
      } else {
        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
      }
    } else if (id == R.id.next) {
      if (isPlayingCurrentPlaylist()) {
        startService(new Intent(audioService.getActionSkip(), null, this, audioService.getClass()));
      } else if (playlist != null) {
        playlist.next(Playlist.AdvanceMode.MANUAL);
        RecyclerView.Adapter trackListAdapter = recyclerView.getAdapter();
        if (trackListAdapter != null)
          trackListAdapter.notifyDataSetChanged();
      } else {
        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
      }
    } else if (id == R.id.indicator_shuffle) {
      // Shuffle toggles against the persisted mode, not the playlist field.
      if (loadShuffleMode() == Playlist.ShuffleMode.SEQUENTIAL)
        setShuffleMode(Playlist.ShuffleMode.SHUFFLE, getString(R.string.audio_shuffle_is_on));
      else
        setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, getString(R.string.audio_shuffle_is_off));
    } else if (id == R.id.indicator_repeat) {
      Playlist.RepeatMode repeatMode = loadRepeatMode();
      // Repeat cycles OFF to ONE_TRACK to ALL_TRACKS and back to OFF, with a toast at each step.
      switch (repeatMode) {
        case OFF:
          setRepeatMode(Playlist.RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
          break;
        case ONE_TRACK:
          setRepeatMode(Playlist.RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
          break;
        case ALL_TRACKS:
          setRepeatMode(Playlist.RepeatMode.OFF, getString(R.string.repeat_is_off));
          break;
        default:
          break;
      }
    }
  }

  /**
   * Runs the long-press actions. The item id carries the track index and the group id the action.
   * Handled groups return true; any other group and id -1 go to the parent class.
   */
  @Override
  public boolean onContextItemSelected(MenuItem menuItem) {
    int type = menuItem.getItemId();

    if (type == -1)
      return super.onContextItemSelected(menuItem);

    switch (menuItem.getGroupId()) {
      case 1:
        // When the setting can be written, the request goes straight to the storage permission
        // step, and break leaves the switch; otherwise the write-settings prompt comes first.
        // Groups 2 and 3 follow the same path.
        if (ringtoneMenuEnabled) {
          if (canWriteSettings()) {
            setTrackTypeWithPermission(1, type);
            break;
          }
          requestWriteSettingsPermission(1, type);
        }
        break;

      case 2:
        if (notificationMenuEnabled) {
          if (canWriteSettings()) {
            setTrackTypeWithPermission(2, type);
            break;
          }
          requestWriteSettingsPermission(2, type);
        }
        break;

      case 3:
        if (alarmMenuEnabled) {
          if (canWriteSettings()) {
            setTrackTypeWithPermission(3, type);
            break;
          }
          requestWriteSettingsPermission(3, type);
        }
        break;

      case 4:
        if (shareMenuEnabled) {
          Intent intent;
          if (playlist != null) {
            AudioItem item = playlist.getItem(type);
            if (item != null) {
              String trackLabel = buildTrackLabel(item);
              // Falls back to the default title for this theme when the built label is empty.
              String shareText = trackLabel.length() == 0
                  ? getString(R.string.listening_to, DefaultTitles.getTitle(this, themeColor))
                  : trackLabel;
              intent = new Intent(Intent.ACTION_SEND);
              intent.setType("text/plain");
              intent.putExtra(Intent.EXTRA_TEXT, shareText);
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

      case 6:
        if (playlist != null) {
          AudioItem item = playlist.getItem(type);
          if (item != null) {
            item.sourceType.isLive();
            // Only stores the track and opens the progress dialog; onPrepareDialog for id 3 starts
            // the actual fetch.
            trackInfoItem = item;
            showDialog(3);
          }
        }
        break;

      // Groups 11 and 12 both download a cacheable, non-live track, through the bound service or
      // else through a DOWNLOAD intent; they differ in the AUTOPLAY value, true for 11 and false
      // for 12, and in the matching last argument of download.
      case 11:
        if (playlist != null) {
          AudioItem item = playlist.getItem(type);
          if (item != null && item.isCacheable() && !item.sourceType.isLive()) {
            if (cacheService != null) {
              cacheService.download(item.uri, false, true);
              break;
            }
            Intent cacheIntent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DOWNLOAD",
                null, getApplicationContext(), AudioCacheService.class);
            cacheIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI",
                item.uri);
            cacheIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUTOPLAY",
                true);
            startService(cacheIntent);
          }
        }
        break;

      case 12:
        if (playlist != null) {
          AudioItem item = playlist.getItem(type);
          if (item != null && item.isCacheable() && !item.sourceType.isLive()) {
            if (cacheService != null) {
              cacheService.download(item.uri, false, false);
              break;
            }
            Intent cacheIntent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DOWNLOAD",
                null, getApplicationContext(), AudioCacheService.class);
            cacheIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI",
                item.uri);
            cacheIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUTOPLAY",
                false);
            startService(cacheIntent);
          }
        }
        break;

      // Cancelling a download needs the bound cache service; without it the action does nothing.
      case 13:
        if (playlist != null && cacheService != null) {
          AudioItem item = playlist.getItem(type);
          if (item != null)
            cacheService.cancelDownload(item.uri);
        }
        break;

      case 14:
        playTrackAt(type);
        break;

      case 15:
        playTrackAt(type);
        break;

      // Pause (16) and stop (17) act only when the chosen row is the current track of this
      // playlist in the service.
      case 16:
        if (audioService != null && playlist != null
                && playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(type)) {
          audioService.startPosition = 0;
          audioService.setAutoResume(false);
          startService(new Intent(audioService.getActionPause(), null, this, audioService.getClass()));
        }
        break;

      case 17:
        if (audioService != null && playlist != null
                && playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(type)) {
          audioService.startPosition = 0;
          audioService.setAutoResume(false);
          startService(new Intent(audioService.getActionStop(), null, this, audioService.getClass()));
        }
        break;

      // Resets a track to its start. For the current track, the service seeks to 0 and the cached
      // progress is also reset; for another track, only the cached progress is reset, which needs
      // the cache service. The rows are redrawn only if something changed.
      case 18:
        if (audioService != null && playlist != null) {
          boolean updated;
          if (playlist.isSamePlaylist(audioService.getPlaylist()) && playlist.isCurrentIndex(type)) {
            audioService.startPosition = 0;
            audioService.setAutoResume(false);
            audioService.seekTo(0);
            if (cacheService != null)
              cacheService.setProgress(playlist.getUri(type), 0);
            updated = true;
          } else if (cacheService != null) {
            cacheService.setProgress(playlist.getUri(type), 0);
            updated = true;
          } else {
            updated = false;
          }
          if (updated) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null)
              adapter.notifyDataSetChanged();
          }
        }
        break;

      // Deletes the cached copy through the bound service, or else through a DELETE intent.
      case 19:
        if (playlist != null) {
          AudioItem item = playlist.getItem(type);
          if (item != null) {
            if (cacheService != null) {
              cacheService.deleteCache(item.uri);
              break;
            }
            Intent cacheIntent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DELETE",
                null, getApplicationContext(), AudioCacheService.class);
            cacheIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI",
                item.uri);
            startService(cacheIntent);
          }
        }
        break;

      default:
        return super.onContextItemSelected(menuItem);
    }
    return true;
  }

  /**
   * Builds the screen: music controls, click wiring and the list, then restores saved state, picks
   * how the playlist is obtained, and finishes with volume stream, ad, rotation and tints.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setToolbarTitle(R.string.Audio191959_activity_title);

    ViewStub stub = (ViewStub) findViewById(R.id.music_controls);
    if (stub != null) {
      stub.setLayoutResource(R.layout.music_controls);
      // With NO_ID the inflated root keeps the id given in its own layout.
      stub.setInflatedId(View.NO_ID);
      if (stub.inflate() == null) {
        stub.setVisibility(View.GONE);
      }
    }

    if (playButton == null)
      playButton = (ImageButton) findViewById(R.id.play);
    if (playButton != null)
      playButton.setOnClickListener(this);

    if (pauseButton == null)
      pauseButton = (ImageButton) findViewById(R.id.pause);
    if (pauseButton != null)
      pauseButton.setOnClickListener(this);

    ImageButton stopButton = (ImageButton) findViewById(R.id.stop);
    if (stopButton != null)
      stopButton.setOnClickListener(this);

    ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
    if (prevButton != null)
      prevButton.setOnClickListener(this);

    ImageButton nextButton = (ImageButton) findViewById(R.id.next);
    if (nextButton != null)
      nextButton.setOnClickListener(this);

    ImageButton shuffleButton = (ImageButton) findViewById(R.id.indicator_shuffle);
    if (shuffleButton != null)
      shuffleButton.setOnClickListener(this);

    ImageButton repeatButton = (ImageButton) findViewById(R.id.indicator_repeat);
    if (repeatButton != null)
      repeatButton.setOnClickListener(this);

    recyclerView = (RecyclerView) findViewById(R.id.recycler);
    // Row changes do not resize the RecyclerView itself, which lets it skip a layout pass.
    recyclerView.setHasFixedSize(true);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);

    if (themeColor == -1)
      themeColor = DefaultTitles.getDefaultType(this);

    boolean restoringTrackInfo;
    if (savedInstanceState != null) {
      // The chained assignment sets both the field and the local copy.
      boolean wasShowingTrackInfo = showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
      lastBad7Html = savedInstanceState.getString("LastBad7Html");
      trackInfoItem = (AudioItem) savedInstanceState.getParcelable("GettingTrackInfo");
      // Track info is being restored when a fetch was in progress or the dialog was open.
      restoringTrackInfo = trackInfoItem != null ? true : wasShowingTrackInfo;
      trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
      trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
      trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
      trackInfoYear = savedInstanceState.getString("TrackInfoYear");
      trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
      trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
      trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
      statusText = savedInstanceState.getString("StatusText");
      if (statusText != null)
        setTrackTitle(statusText);
      progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
      needsRefresh = savedInstanceState.getBoolean("NeedRefreshAction");
      playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
    } else {
      restoringTrackInfo = false;
    }

    refreshOnStart = false;

    // Starts a load only while the manager is idle; if it is already loading or expanding, its
    // broadcast will deliver the playlist once onStart registers the receiver.
    if (!Audio191959_PlaylistManager.isLoadingOrExpanding(this)) {
      playlistExpandable = Playlist.isExpandable(this, R.array.Audio191959_track_types, R.array.Audio191959_track_files);

      if (playlistExpandable) {
        needsRefresh = true;
        // A saved playlist up to 86400000 ms (24 hours) old is accepted; while track info is shown
        // or restored the limit passed is 0.
        loadPlaylist(!showingTrackInfo && !restoringTrackInfo ? 86400000L : 0L);
      } else {
        // A playlist that needs no expansion is built right away from the four resource arrays and
        // shown without the manager.
        Playlist.PlaylistExpander expander = new Playlist.PlaylistExpander(this);
        expander.path = "Audio191959/playlist_665659_417767_191959";
        Playlist.PlaylistExpander filledExpander = expander.fromResources(this,
            R.array.Audio191959_track_files,
            R.array.Audio191959_track_titles,
            R.array.Audio191959_track_descriptions,
            R.array.Audio191959_track_types);
        filledExpander.expandMode = Playlist.ExpandMode.AUTOMATIC;
        filledExpander.shuffleMode = loadShuffleMode();
        filledExpander.repeatMode = loadRepeatMode();
        filledExpander.activityClassName = getClass().getName();
        playlist = filledExpander.build();
        refreshPlaylistView();
      }
    } else {
      // Only on a fresh start; on recreation these flags came from the saved bundle.
      if (savedInstanceState == null)
        needsRefresh = playlistExpandable = Playlist.isExpandable(this, R.array.Audio191959_track_types, R.array.Audio191959_track_files);
      // Shows the spinner again for an expansion still running from before recreation.
      if (Audio191959_PlaylistManager.isExpanding(this))
        showRefreshProgress();
    }

    // Volume keys adjust the music stream while this screen is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    AdManager.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.AdUnitIds.CONTENT);

    Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
    if (display != null) {
      lastRotationValue = display.getRotation();
    }

    // -1 makes applyThemeColors derive the tint from the toolbar theme.
    applyThemeColors(-1);
  }

  /**
   * Managed dialogs: each id is built once and reused by showDialog until removeDialog discards
   * it. Id 2 is the info dialog and id 3 the indeterminate progress shown while info loads.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    Dialog dialog;
    switch (id) {
      case 2:
        trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
        dialog = new AlertDialog.Builder(this)
            .setCancelable(true)
            .setView(trackInfoView)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
              @Override
              public final void onClick(DialogInterface dialogInterface, int which) {
                // Both closing paths clear the flag, so a recreated activity does not reopen the
                // dialog.
                showingTrackInfo = false;
              }
            })
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
              @Override
              public final void onCancel(DialogInterface dialogInterface) {
                showingTrackInfo = false;
              }
            })
            .create();
        break;

      case 3:
        {
          ProgressDialog progressDialog = new ProgressDialog(this);
          dialog = progressDialog;
          progressDialog.setMessage(getString(R.string.getting_track_info));
          progressDialog.setIndeterminate(true);
          progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public final void onCancel(DialogInterface dialogInterface) {
              // Cancelling aborts the running loader and removes the dialog, so the next
              // showDialog(3) builds it fresh.
              if (trackInfoTask != null) {
                trackInfoTask.cancel(true);
                trackInfoTask = null;
                trackInfoItem = null;
                removeDialog(3);
              }
            }
          });
          break;
        }

      default:
        dialog = super.onCreateDialog(id);
        break;
    }
    return dialog;
  }

  /**
   * Inflates the options menu. Share is pinned to the toolbar with its icon, or removed. Refresh
   * is kept only when needsRefresh is set, and a spinner requested earlier is replayed now that
   * the item exists.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.audio_list_options_menu, menu);
    if (shareActionEnabled) {
      MenuItem shareItem = menu.findItem(R.id.share);
      if (shareItem != null) {
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (shareItem != null) {
          shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
          shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
      }
    } else {
      menu.removeItem(R.id.share);
    }
    if (needsRefresh) {
      refreshMenuItem = menu.findItem(R.id.refresh);
      if (progressPending)
        showRefreshProgress();
    } else {
      refreshMenuItem = null;
      menu.removeItem(R.id.refresh);
    }
    return super.onCreateOptionsMenu(inflater, menu, false);
  }

  /**
   * Cancels any info fetch and drops the service reference; unbinding was already done in onStop.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (trackInfoTask != null) {
      trackInfoTask.cancel(true);
      trackInfoTask = null;
    }
    trackInfoItem = null;
    audioService = null;
  }

  /**
   * Runs the toolbar actions. The shuffle items return false, so the parent class sees them too;
   * the repeat items claim the event only when a playlist exists.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean eatEvent;
    switch (item.getItemId()) {
      case R.id.share:
        {
          String trackLabel = "";
          // Share prefers the service's now-playing text, skipping the no_track placeholder, and
          // appends a remote track's URI. Without a prepared service it uses the playlist's
          // current track, and the default title when both are empty.
          if (audioService != null && audioService.isPrepared()) {
            String nowPlaying = audioService.getNowPlayingText();
            if (nowPlaying != null && nowPlaying.length() > 0
                    && !nowPlaying.equals(getString(R.string.no_track))) {
              trackLabel = getString(R.string.listening_to, nowPlaying);
            }
            AudioItem audioItem = audioService.getCurrentItem();
            if (audioItem != null && audioItem.isRemote()) {
              if (trackLabel.length() > 0)
                trackLabel = trackLabel + " ";
              trackLabel = trackLabel + audioItem.uri;
            }
          } else if (playlist != null && playlist.getCurrentIndex() != -1) {
            trackLabel = buildTrackLabel(playlist.getCurrentItem());
          }
          String shareText = trackLabel.length() == 0
              ? getString(R.string.listening_to, DefaultTitles.getTitle(this, themeColor))
              : trackLabel;
          Intent intent = new Intent(Intent.ACTION_SEND);
          intent.setType("text/plain");
          intent.putExtra(Intent.EXTRA_TEXT, shareText);
          startActivity(intent);
          eatEvent = true;
          break;
        }

      case R.id.stop:
        if (audioService != null) {
          startService(new Intent(audioService.getActionStop(), null, this, audioService.getClass()));
        }
        eatEvent = true;
        break;

      case R.id.refresh:
        // The list position is saved before expansion replaces the playlist, so
        // refreshPlaylistView can scroll back to it.
        savePlaylistPosition();
        expandPlaylist();
        eatEvent = true;
        break;

      case R.id.shuffle_mode_on:
        setShuffleMode(Playlist.ShuffleMode.SHUFFLE, null);
        eatEvent = false;
        break;

      case R.id.shuffle_mode_off:
        setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, null);
        eatEvent = false;
        break;

      case R.id.repeat_mode_off:
        if (playlist != null) {
          setRepeatMode(Playlist.RepeatMode.OFF, null);
          eatEvent = true;
          break;
        }
        eatEvent = false;
        break;

      case R.id.repeat_mode_single:
        if (playlist != null) {
          setRepeatMode(Playlist.RepeatMode.ONE_TRACK, null);
          eatEvent = true;
          break;
        }
        eatEvent = false;
        break;

      case R.id.repeat_mode_all:
        if (playlist != null) {
          setRepeatMode(Playlist.RepeatMode.ALL_TRACKS, null);
          eatEvent = true;
          break;
        }
        eatEvent = false;
        break;

      case R.id.goto_current_track:
        if (playlist != null && playlist.isValidIndex(playlist.getCurrentIndex()))
          layoutManager.scrollToPosition(playlist.getCurrentIndex());
        else
          Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
        eatEvent = true;
        break;

      default:
        eatEvent = false;
        break;
    }
    // The parent class is asked only when the event was not consumed here.
    return eatEvent || super.onOptionsItemSelected(item);
  }

  /**
   * The list position is saved on every pause, so it is current whenever refreshPlaylistView
   * restores it.
   */
  @Override
  protected void onPause() {
    super.onPause();
    savePlaylistPosition();
    retainingInstance = false;
  }

  /**
   * Runs before each showing of a managed dialog. For id 2 it fills the info view from the
   * trackInfo fields; for id 3 it starts the fetch that ends in showTrackInfo.
   */
  @Override
  protected void onPrepareDialog(int id, Dialog dialog) {
    super.onPrepareDialog(id, dialog);
    switch (id) {
      case 2:
        // Does nothing if the dialog is no longer wanted or its view was never inflated.
        if (!showingTrackInfo || trackInfoView == null)
          return;

        TextView titleTextView = (TextView) trackInfoView.findViewById(R.id.title_text);
        if (titleTextView != null) {
          if (trackInfoTitle == null || trackInfoTitle.length() == 0)
            titleTextView.setText(getString(R.string.track_has_no_title));
          else
            titleTextView.setText(trackInfoTitle);
        }

        View artistHeadingView = trackInfoView.findViewById(R.id.artist_heading);
        View artistLineView = trackInfoView.findViewById(R.id.artist_line);
        TextView artistTextView = (TextView) trackInfoView.findViewById(R.id.artist_text);
        // Each section (artist, album, year, status, description) has a heading, a divider line
        // and a text, all shown or all hidden together.
        if (trackInfoArtist == null || trackInfoArtist.length() == 0) {
          if (artistHeadingView != null)
            artistHeadingView.setVisibility(View.GONE);
          if (artistLineView != null)
            artistLineView.setVisibility(View.GONE);
          if (artistTextView != null)
            artistTextView.setVisibility(View.GONE);
        } else {
          if (artistHeadingView != null)
            artistHeadingView.setVisibility(View.VISIBLE);
          if (artistLineView != null)
            artistLineView.setVisibility(View.VISIBLE);
          if (artistTextView != null) {
            artistTextView.setText(trackInfoArtist);
            artistTextView.setVisibility(View.VISIBLE);
          }
        }

        View albumHeadingView = trackInfoView.findViewById(R.id.album_heading);
        View albumLineView = trackInfoView.findViewById(R.id.album_line);
        TextView albumTextView = (TextView) trackInfoView.findViewById(R.id.album_text);
        if (trackInfoAlbum == null || trackInfoAlbum.length() == 0) {
          if (albumHeadingView != null)
            albumHeadingView.setVisibility(View.GONE);
          if (albumLineView != null)
            albumLineView.setVisibility(View.GONE);
          if (albumTextView != null)
            albumTextView.setVisibility(View.GONE);
        } else {
          if (albumHeadingView != null)
            albumHeadingView.setVisibility(View.VISIBLE);
          if (albumLineView != null)
            albumLineView.setVisibility(View.VISIBLE);
          if (albumTextView != null) {
            albumTextView.setText(trackInfoAlbum);
            albumTextView.setVisibility(View.VISIBLE);
          }
        }

        View yearHeadingView = trackInfoView.findViewById(R.id.year_heading);
        View yearLineView = trackInfoView.findViewById(R.id.year_line);
        TextView yearTextView = (TextView) trackInfoView.findViewById(R.id.year_text);
        if (trackInfoYear == null || trackInfoYear.length() == 0) {
          if (yearHeadingView != null)
            yearHeadingView.setVisibility(View.GONE);
          if (yearLineView != null)
            yearLineView.setVisibility(View.GONE);
          if (yearTextView != null)
            yearTextView.setVisibility(View.GONE);
        } else {
          if (yearHeadingView != null)
            yearHeadingView.setVisibility(View.VISIBLE);
          if (yearLineView != null)
            yearLineView.setVisibility(View.VISIBLE);
          if (yearTextView != null) {
            yearTextView.setText(trackInfoYear);
            yearTextView.setVisibility(View.VISIBLE);
          }
        }

        View shoutcastHeadingView = trackInfoView.findViewById(R.id.shoutcast_heading);
        View shoutcastLineView = trackInfoView.findViewById(R.id.shoutcast_line);
        TextView shoutcastTextView = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
        if (trackInfoShoutcast == null || trackInfoShoutcast.length() == 0) {
          if (shoutcastHeadingView != null)
            shoutcastHeadingView.setVisibility(View.GONE);
          if (shoutcastLineView != null)
            shoutcastLineView.setVisibility(View.GONE);
          if (shoutcastTextView != null)
            shoutcastTextView.setVisibility(View.GONE);
        } else {
          if (shoutcastHeadingView != null)
            shoutcastHeadingView.setVisibility(View.VISIBLE);
          if (shoutcastLineView != null)
            shoutcastLineView.setVisibility(View.VISIBLE);
          if (shoutcastTextView != null) {
            shoutcastTextView.setText(trackInfoShoutcast);
            shoutcastTextView.setVisibility(View.VISIBLE);
          }
        }

        View descriptionHeadingView = trackInfoView.findViewById(R.id.description_heading);
        View descriptionLineView = trackInfoView.findViewById(R.id.description_line);
        TextView descriptionTextView = (TextView) trackInfoView.findViewById(R.id.description_text);
        if (trackInfoDescription == null || trackInfoDescription.length() == 0) {
          if (descriptionHeadingView != null)
            descriptionHeadingView.setVisibility(View.GONE);
          if (descriptionLineView != null)
            descriptionLineView.setVisibility(View.GONE);
          if (descriptionTextView != null)
            descriptionTextView.setVisibility(View.GONE);
        } else {
          if (descriptionHeadingView != null)
            descriptionHeadingView.setVisibility(View.VISIBLE);
          if (descriptionLineView != null)
            descriptionLineView.setVisibility(View.VISIBLE);
          if (descriptionTextView != null) {
            descriptionTextView.setText(trackInfoDescription);
            descriptionTextView.setVisibility(View.VISIBLE);
            final ScrollView scrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
            if (scrollView != null) {
              // The scroll is restored in a post so it runs after layout, when the content height
              // is known and scrollTo can reach the saved offset.
              scrollView.post(new Runnable() {
                @Override
                public final void run() {
                  scrollView.scrollTo(0, trackInfoScrollY);
                }
              });
            }
          }
        }
        break;

      case 3:
        AudioItem packedTrack = trackInfoItem;
        // With no track to fetch, the progress dialog is removed in a post, after the show that is
        // under way.
        if (packedTrack == null) {
          if (uiHandler != null) {
            uiHandler.post(new NoTrackRunnable(this));
          }
          break;
        }
        if (packedTrack.sourceType.isLive()) {
          // A live stream is fetched over HTTP unless it is the URI whose fetch last failed, in
          // which case the dialog opens at once with the empty result.
          if (hasNewHtml(packedTrack.uri)) {
            // Stays set while the fetch runs, so onSaveInstanceState keeps it and a recreated
            // activity repeats the fetch.
            trackInfoItem = packedTrack;
            HttpTrackInfoCallback callback = new HttpTrackInfoCallback(this, packedTrack);
            HttpTrackInfoTask fetcher = new HttpTrackInfoTask(callback);
            trackInfoTask = fetcher;
            fetcher.execute(packedTrack.uri);
          } else {
            showTrackInfo(packedTrack, AudioResult.empty());
          }
        } else {
          trackInfoItem = packedTrack;
          LocalTrackInfoCallback callback = new LocalTrackInfoCallback(this, packedTrack);
          // Bundled assets are read through a file descriptor from the asset manager; other tracks
          // are read by FileMetadataTask from their URI.
          if (packedTrack.isAsset()) {
            AssetTrackInfoTask assetTask = new AssetTrackInfoTask(callback);
            trackInfoTask = assetTask;
            try {
              String assetName = packedTrack.uri;
              String baseDir = playlist != null ? playlist.folder : null;
              // Asset paths are relative to the playlist folder when it is set; a null or empty
              // folder, or no playlist yet, uses the name alone.
              String assetFileName = baseDir != null && !"".equals(baseDir) ? baseDir + "/" + assetName : assetName;
              assetTask.execute(getAssets().openFd(assetFileName));
            } catch (IOException e) {
              e.printStackTrace();
              trackInfoTask = null;
              trackInfoItem = null;
              if (uiHandler != null)
                uiHandler.post(new TrackInfoErrorRunnable(this, packedTrack));
            }
          } else {
            FileMetadataTask fileTask = new FileMetadataTask(callback);
            trackInfoTask = fileTask;
            fileTask.execute(packedTrack.uri);
          }
        }
        break;

      default:
        break;
    }
  }

  /**
   * Checks the submenu entries that match the persisted modes each time the menu is shown; an
   * unexpected repeat mode checks OFF.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem shuffleItem = menu.findItem(R.id.shuffle_mode);
    if (shuffleItem != null) {
      SubMenu submenu = shuffleItem.getSubMenu();
      if (submenu != null) {
        MenuItem checkedItem = submenu.findItem(loadShuffleMode() == Playlist.ShuffleMode.SEQUENTIAL
            ? R.id.shuffle_mode_off
            : R.id.shuffle_mode_on);
        if (checkedItem != null)
          checkedItem.setChecked(true);
      }
    }

    MenuItem repeatItem = menu.findItem(R.id.repeat_mode);
    if (repeatItem != null) {
      SubMenu submenu = repeatItem.getSubMenu();
      if (submenu != null) {
        Playlist.RepeatMode repeatMode = loadRepeatMode();
        int repeatItemId;
        switch (repeatMode) {
          case OFF:
            repeatItemId = R.id.repeat_mode_off;
            break;
          case ONE_TRACK:
            repeatItemId = R.id.repeat_mode_single;
            break;
          case ALL_TRACKS:
            repeatItemId = R.id.repeat_mode_all;
            break;
          default:
            repeatItemId = R.id.repeat_mode_off;
            break;
        }
        MenuItem checkedItem = submenu.findItem(repeatItemId);
        if (checkedItem != null)
          checkedItem.setChecked(true);
      }
    }
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * Request codes 1 to 3 are the pending action codes set by setTrackTypeWithPermission. On a
   * grant the stored track is set as that sound type; afterwards the pending state is cleared for
   * every code, including those passed to the parent class.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
    case 1:
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        setTrackAs(pendingSubType, RingtoneManager.TYPE_RINGTONE);
      }
      break;

    case 2:
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        setTrackAs(pendingSubType, RingtoneManager.TYPE_NOTIFICATION);
      }
      break;

    case 3:
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        setTrackAs(pendingSubType, RingtoneManager.TYPE_ALARM);
      }
      break;

    default:
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      break;
    }
    pendingRequestCode = -1;
    pendingSubType = -1;
  }

  /**
   * On return to the screen, an expandable playlist is refreshed according to the manager's stored
   * status: EXPANDED expands again, and SAVED reloads with the one-day limit.
   */
  @Override
  protected void onRestart() {
    super.onRestart();
    if (playlistExpandable) {
      AdManager.reset();
      PlaylistStatus status = Audio191959_PlaylistManager.readStatus(this);
      if (status == PlaylistStatus.EXPANDED)
        expandPlaylist();
      else if (status == PlaylistStatus.SAVED)
        loadPlaylist(86400000L);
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
    // Marks that the instance is kept through a configuration change; onPause clears it again.
    retainingInstance = true;
    return super.onRetainCustomNonConfigurationInstance();
  }

  /**
   * Saves what onCreate restores under the same keys.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (trackInfoItem != null)
      outState.putParcelable("GettingTrackInfo", trackInfoItem);
    outState.putString("LastBad7Html", lastBad7Html);
    outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
    // The scroll offset is read only while the info dialog is open; otherwise the key is absent
    // and onCreate falls back to 0.
    if (showingTrackInfo && trackInfoView != null) {
      View scrollView = trackInfoView.findViewById(R.id.scrollview);
      if (scrollView != null) {
        trackInfoScrollY = scrollView.getScrollY();
        outState.putInt("TrackInfoScrollY", trackInfoScrollY);
      }
    }
    outState.putString("TrackInfoTitle", trackInfoTitle);
    outState.putString("TrackInfoAlbum", trackInfoAlbum);
    outState.putString("TrackInfoArtist", trackInfoArtist);
    outState.putString("TrackInfoYear", trackInfoYear);
    outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
    outState.putString("TrackInfoDescription", trackInfoDescription);
    outState.putBoolean("StartProgressWhenActionReady", progressPending);
    outState.putBoolean("NeedRefreshAction", needsRefresh);
    outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
    outState.putString("StatusText", statusText);
  }

  @Override
  protected void onStart() {
    super.onStart();
    playerType = PodcastPreferences.getPlayerType(this);

    // Binds once. serviceBindRequested covers the gap before onServiceConnected, and
    // BIND_AUTO_CREATE starts the service if needed.
    if (!serviceBound && !serviceBindRequested) {
      serviceBindRequested = true;
      Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.audio.action.START",
          null, this, AudioService.class);
      intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.PLAYER_TYPE",
          0);
      bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    // Each receiver is registered only if its field is null, so a second onStart does not register
    // it twice; CATEGORY_DEFAULT is added to every filter.
    if (audioReceiver == null) {
      IntentFilter intentFilter = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.STATE_CHANGED");
      intentFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.NOW_PLAYING_TEXT_CHANGED");
      intentFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.POSITION_CHANGED");
      intentFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.TRACK_CHANGED");
      intentFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.ERROR");
      intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
      audioReceiver = new AudioServiceReceiver();
      if (audioReceiver != null)
        registerReceiver(audioReceiver, intentFilter);
    }

    if (ringtoneReceiver == null) {
      IntentFilter intentFilter = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_SET");
      intentFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.ERROR");
      intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
      ringtoneReceiver = new SetRingtoneReceiver();
      if (ringtoneReceiver != null)
        registerReceiver(ringtoneReceiver, intentFilter);
    }

    if (playlistReceiver == null) {
      IntentFilter intentFilter = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.PLAYLIST_LOADED");
      intentFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
      intentFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.PLAYLIST_SAVED");
      intentFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
      intentFilter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.ERROR");
      intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
      playlistReceiver = new PlaylistManagerReceiver();
      if (playlistReceiver != null)
        registerReceiver(playlistReceiver, intentFilter);
    }

    // Syncs the seek bar with a service that is already bound, since a fresh bind only reports
    // back later.
    updateSeekBar();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The blinker stops with the screen; onServiceConnected starts it again for a paused service.
    blinkController.stop();

    // An expandable playlist is saved on stop unless the manager is already saving or expanding.
    if (playlistExpandable && !Audio191959_PlaylistManager.isSavingOrExpanding(this))
      savePlaylistState();

    if (cacheSyncTask != null) {
      cacheSyncTask.cancel(true);
      cacheSyncTask = null;
    }

    // Unbinds when connected and also when a bind is still pending, since both hold a registration
    // that must be released; this pairs with the bind in onStart.
    if (serviceBound || serviceBindRequested) {
      unbindService(serviceConnection);
      serviceBound = false;
      serviceBindRequested = false;
    }

    if (audioReceiver != null) {
      unregisterReceiver(audioReceiver);
      audioReceiver = null;
    }

    if (ringtoneReceiver != null) {
      unregisterReceiver(ringtoneReceiver);
      ringtoneReceiver = null;
    }

    if (playlistReceiver != null) {
      unregisterReceiver(playlistReceiver);
      playlistReceiver = null;
    }

    // The cached views are dropped so they are looked up again after the screen returns.
    trackTitleView = null;
    seekBar = null;
    // Removes the spinner, whose menu item may not survive until the next start.
    hideRefreshProgress();
  }

  @Override
  protected void onToolbarSwatchReady(int swatchRgb, int backgroundRgb) {
    // -1 means no swatch colour; the background colour is always passed on as the tint, and -1
    // there falls back to the theme.
    if (swatchRgb != -1) {
      toolbarColor = swatchRgb;
      LinearLayout controlsLayout = (LinearLayout) findViewById(R.id.music_controls);
      if (controlsLayout != null)
        controlsLayout.setBackgroundColor(toolbarColor);
    }
    applyThemeColors(backgroundRgb);
  }

  @Override
  protected void onUserLeaveHint() {
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.audio_main);
  }

  /**
   * Receives the result of an HTTP stream info fetch for one item and passes it to showTrackInfo.
   */
  final class HttpTrackInfoCallback implements AsyncLoadTask.Callback {
    Audio191959 activity;
    AudioItem item;

    HttpTrackInfoCallback(Audio191959 audioActivity, AudioItem audioItem) {
      this.activity = audioActivity;
      item = audioItem;
    }

    @Override
    public void onLoadItemComplete(AsyncLoadTask task, AudioResult result) {
      activity.showTrackInfo(item, result);
    }

    // A failed stream is remembered, so it is not fetched again.
    @Override
    public void onLoadItemError(AsyncLoadTask task, AudioResult result) {
      activity.lastBad7Html = item.uri;
      activity.showTrackInfo(item, result);
    }
  }

  /**
   * Receives the result of a local file or asset tag read and passes it to showTrackInfo.
   */
  final class LocalTrackInfoCallback implements AsyncLoadTask.Callback {
    Audio191959 activity;
    AudioItem item;

    LocalTrackInfoCallback(Audio191959 audioActivity, AudioItem audioItem) {
      this.activity = audioActivity;
      item = audioItem;
    }

    @Override
    public void onLoadItemComplete(AsyncLoadTask task, AudioResult result) {
      activity.showTrackInfo(item, result);
    }
  }

  /**
   * Closes the progress dialog when there is no track to fetch.
   */
  private class NoTrackRunnable implements Runnable {
    Audio191959 activity;

    NoTrackRunnable(Audio191959 audioActivity) {
      activity = audioActivity;
    }

    @Override
    public void run() {
      activity.removeDialog(3);
    }
  }

  /**
   * Opens the info dialog with the empty result after a track could not be read.
   */
  private class TrackInfoErrorRunnable implements Runnable {
    Audio191959 activity;
    AudioItem audioItem;

    TrackInfoErrorRunnable(Audio191959 audioActivity, AudioItem failedItem) {
      activity = audioActivity;
      audioItem = failedItem;
    }

    @Override
    public void run() {
      activity.showTrackInfo(audioItem, AudioResult.empty());
    }
  }

  /**
   * Registered in onStart for SetRingtoneService's RINGTONE_SET and ERROR broadcasts.
   */
  public class SetRingtoneReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (!"com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_SET"
              .equals(action)) {
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.ERROR"
            .equals(action);
      }
    }
  }

  /**
   * Handles the playlist manager's replies: loaded, not loaded, expanded, and error.
   */
  public class PlaylistManagerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      boolean wasPlayingCurrentPlaylist = true;
      String action = intent.getAction();
      if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.PLAYLIST_LOADED"
              .equals(action)) {
        // Records, before the swap, whether the service was on this activity's playlist. A service
        // with no playlist counts as on it, and a missing service does not, so the dereferences
        // guarded by the flag below only run with a service present.
        if (audioService == null
                || audioService.getPlaylist() != null && !audioService.getPlaylist().isSamePlaylist(playlist)) {
          wasPlayingCurrentPlaylist = false;
        }
        // The persisted modes are read before the swap and applied to the new playlist, so the
        // user's choice takes precedence over what the loaded playlist carries.
        Playlist.RepeatMode saveRepeatMode = loadRepeatMode();
        Playlist.ShuffleMode saveShuffleMode = loadShuffleMode();
        Playlist currentPlaylist = Audio191959_PlaylistManager.getCurrentPlaylist();
        if (currentPlaylist != null) {
          playlist = currentPlaylist;
          playlist.repeatMode = saveRepeatMode;
          playlist.shuffleMode = saveShuffleMode;
          syncServicePlaylist(playlist);
          refreshPlaylistView();
          updateModeIcons();
          // The adopted playlist is written back through the manager.
          savePlaylistState();
          if (wasPlayingCurrentPlaylist) {
            audioService.setPlaylist(playlist);
            audioService.startPosition = 0;
          }
          updateSeekBar();
          if (audioService != null && isPlayingCurrentPlaylist()
                  && audioService.getState() == AudioService.PlaybackState.Paused) {
            startBlinking();
          }
        }
      } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED"
              .equals(action)) {
        // No usable saved playlist, so it is rebuilt from the resources.
        expandPlaylist();
      } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.PLAYLIST_EXPANDED"
              .equals(action)) {
        if (audioService == null
                || audioService.getPlaylist() != null && !audioService.getPlaylist().isSamePlaylist(playlist)) {
          wasPlayingCurrentPlaylist = false;
        }
        Playlist.RepeatMode saveRepeatMode = loadRepeatMode();
        Playlist.ShuffleMode saveShuffleMode = loadShuffleMode();
        Playlist currentPlaylist = Audio191959_PlaylistManager.getCurrentPlaylist();
        if (currentPlaylist != null) {
          playlist = currentPlaylist;
          playlist.repeatMode = saveRepeatMode;
          playlist.shuffleMode = saveShuffleMode;
          syncServicePlaylist(playlist);
          refreshPlaylistView();
          updateModeIcons();
          // The expand request already asked the manager to save after expanding, so this branch
          // does not call savePlaylistState.
          if (wasPlayingCurrentPlaylist) {
            audioService.setPlaylist(playlist);
            audioService.startPosition = 0;
          }
        }
        hideRefreshProgress();
      } else if (!"com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.PLAYLIST_SAVED"
              .equals(action)
              && "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.ERROR"
              .equals(action)) {
        // Only the ERROR_EXPANDING status acts, by hiding the spinner. PlaylistStatus.valueOf
        // throws for an unknown name, and PLAYLIST_SAVED needs no action.
        String statusName = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.STATUS");
        if (statusName != null) {
          PlaylistStatus status = PlaylistStatus.valueOf(statusName);
          switch (status) {
          case ERROR_EXPANDING:
            hideRefreshProgress();
            break;
          default:
            break;
          }
        }
      }
    }
  }

  public class AudioCacheServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
  }

  /**
   * Mirrors the playback service's broadcasts onto the controls.
   */
  public class AudioServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();

      // Only react while the service plays this activity's playlist
      if (isPlayingCurrentPlaylist()) {
        if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.STATE_CHANGED"
                .equals(action)) {
          String stateName = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.STATE");
          intent.getIntExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.PLAYER_TYPE",
              0);
          switch (AudioService.PlaybackState.valueOf(stateName)) {
            // Preparing shows pause and the new title and resets the time. Stopped resets the bar
            // and blanks any real title. Playing resyncs the bar and stops blinking. Paused shows
            // play and starts blinking.
            case Preparing:
              if (audioService != null)
                setTrackTitle(audioService.getNowPlayingText());
              updatePlayPauseButtons(true);
              stopBlinking();
              if (seekBar != null)
                seekBar.setProgress(0);
              setCurrentTimeText("0:00");
              break;

            case Stopped:
              resetSeekBar();
              updatePlayPauseButtons(false);
              stopBlinking();
              if (statusText != null && !statusText.equals(getString(R.string.no_track)))
                setTrackTitle("");
              break;

            case Playing:
              updateSeekBar();
              updatePlayPauseButtons(true);
              stopBlinking();
              break;

            case Paused:
              updatePlayPauseButtons(false);
              startBlinking();
              break;

            default:
              break;
          }
          // Every state change redraws the rows so that the playing marker follows the service.
          RecyclerView.Adapter adapter = recyclerView.getAdapter();
          if (adapter != null)
            adapter.notifyDataSetChanged();
        } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.POSITION_CHANGED"
                .equals(action)) {
          if (seekBar != null) {
            // A missing position extra counts as 0.
            int pos = intent.getIntExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.SEEK_POSITION",
                0);
            seekBar.setProgress(pos);
            setCurrentTimeText(TimeFormat.format(pos));
          }
        } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.NOW_PLAYING_TEXT_CHANGED"
                .equals(action)) {
          String text = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.NOW_PLAYING_TEXT");
          // An empty text shows no_track. A text that arrives while the service is stopped is
          // blanked unless the title already shows no_track.
          if (text != null && text.length() != 0) {
            if (audioService != null && audioService.getState() == AudioService.PlaybackState.Stopped
                    && statusText != null && !statusText.equals(getString(R.string.no_track))) {
              text = "";
            }
          } else {
            text = getString(R.string.no_track);
          }
          setTrackTitle(text);
        } else if (!"com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.TRACK_CHANGED"
                .equals(action)
                && "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.ERROR"
                .equals(action)) {
          // The service's error message replaces the title when present; TRACK_CHANGED itself
          // needs no action.
          String message = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.ERROR_MESSAGE");
          if (message != null)
            setTrackTitle(message);
        }
      }
    }
  }

  // Brings the cache state of every track in line with the files on disk and the service's playback
  final class CacheSyncTask extends AsyncTask {
    /**
     * Activity whose playlist and services are read from the background thread.
     */
    Audio191959 activity;

    @Override
    protected final Object doInBackground(Object[] params) {
      boolean needsNotify;
      if (activity.playlist != null && activity.cacheService != null) {
        boolean cacheEnabled = CachePrefs.isCacheCleaningEnabled();
        boolean autoDownloadEnabled = CachePrefs.isContinueDownloadsEnabled();
        if (activity.audioService != null) {
          boolean playingCurrentPlaylist = activity.playlist.isSamePlaylist(activity.audioService.getPlaylist());
          // When the service plays another list, no track of this list counts as now playing.
          AudioItem nowPlayingTrack = playingCurrentPlaylist ? activity.audioService.getCurrentItem() : AudioItem.none();
          int count = activity.playlist.size();
          needsNotify = false;
          for (int i = 0; i < count && !isCancelled(); i++) {
            AudioItem track = activity.playlist.getItem(i);
            if (track != null) {
              String uri = track.uri;
              boolean isNowPlaying = track.isSameAs(nowPlayingTrack);
              if (activity.cacheService.contains(uri)) {
                CacheItem item = activity.cacheService.getItem(uri);
                // Reset downloads whose file is gone
                if (item.cached && !(cacheEnabled && activity.isCachedFileExists(uri))) {
                  activity.cacheService.setFlag(uri, false);
                  needsNotify = true;
                }
                CacheItem.CacheState cacheState = item.state;
                // With continue-downloads on, queued cacheable non-live tracks are downloaded
                // again. A PLAYING or STREAMING entry that is not the track now playing in this
                // list is set to STOPPED.
                if (autoDownloadEnabled && cacheState == CacheItem.CacheState.QUEUED) {
                  if (track.isCacheable() && !track.sourceType.isLive()) {
                    activity.cacheService.download(track.uri, false, false);
                  }
                } else if ((cacheState == CacheItem.CacheState.PLAYING || cacheState == CacheItem.CacheState.STREAMING)
                        && (!playingCurrentPlaylist || !isNowPlaying)) {
                  activity.cacheService.setState(uri, CacheItem.CacheState.STOPPED);
                  needsNotify = true;
                }
              }
              // The now-playing track gets STREAMING or PLAYING while the service plays, according
              // to whether it streams, or PAUSED while it is paused.
              if (playingCurrentPlaylist && isNowPlaying) {
                if (activity.audioService.isPlaying()) {
                  if (activity.audioService.isStreaming()) {
                    activity.cacheService.setState(uri, CacheItem.CacheState.STREAMING);
                    needsNotify = true;
                  } else {
                    activity.cacheService.setState(uri, CacheItem.CacheState.PLAYING);
                    needsNotify = true;
                  }
                } else if (activity.audioService.isPaused()) {
                  activity.cacheService.setState(uri, CacheItem.CacheState.PAUSED);
                  needsNotify = true;
                }
              }
            }
          }
        } else {
          // Without a service only the cached flags are reconciled, with the same file check as
          // above.
          int count = activity.playlist.size();
          needsNotify = false;
          for (int i = 0; i < count && !isCancelled(); i++) {
            AudioItem track = activity.playlist.getItem(i);
            if (track != null) {
              String uri = track.uri;
              if (activity.cacheService.contains(uri) && activity.cacheService.getItem(uri).cached
                      && !(cacheEnabled && activity.isCachedFileExists(uri))) {
                activity.cacheService.setFlag(uri, false);
                needsNotify = true;
              }
            }
          }
        }
      } else {
        if (activity.playlist != null) {
          AudioCacheService service = activity.cacheService;
        }
        needsNotify = false;
      }
      return needsNotify;
    }

    @Override
    protected final void onCancelled() {
    }

    /**
     * The rows are redrawn only when the pass changed something and was not cancelled.
     */
    @Override
    protected final void onPostExecute(Object changed) {
      Boolean result = (Boolean) changed;
      if (!isCancelled() && result && activity.recyclerView != null) {
        RecyclerView.Adapter adapter = activity.recyclerView.getAdapter();
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    }
  }
}
