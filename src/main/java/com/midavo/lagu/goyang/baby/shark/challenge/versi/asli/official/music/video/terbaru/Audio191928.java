/*
 * Shows a fixed audio playlist in a RecyclerView and controls a bound AudioService by starting it
 * with play, pause, stop, skip and rewind intents. Expandable playlists are loaded, expanded and
 * saved by a separate playlist-manager service. Requests go to it as intents, the playlist object
 * travels through that manager's static setPlaylist and getPlaylist, and results come back as
 * broadcasts to PlaylistManagerReceiver. Playback changes reach the screen through
 * AudioServiceReceiver and the service connection, which update the seek bar, time labels, title
 * and play/pause buttons. The activity's playlist and the service's may be one object or two equal
 * lists, so most playback actions first check isPlaylistActive. Shuffle and repeat modes are
 * stored in shared preferences and reapplied to each new playlist, and setting a ringtone runs
 * through a chain of permission steps that keeps its pending action in pendingType and
 * pendingIndex.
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
import android.content.res.AssetFileDescriptor;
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

public class Audio191928 extends AndromoActivity implements View.OnClickListener, TrackListAdapter.PlaylistItemListener, TrackListAdapter.PlaylistContextListener {
   /**
    * True when the track resources say the playlist must be expanded by the playlist manager
    * instead of being built directly. It decides whether onStop saves the list and whether
    * onRestart reloads it, and it is carried across recreation in the saved state.
    */
   private boolean playlistExpandable;
   /**
    * Set when showProgress runs before the options menu has supplied refreshItem;
    * onCreateOptionsMenu then calls showProgress again. The flag is also saved across recreation
    * under StartProgressWhenActionReady.
    */
   private boolean progressPending;
   /**
    * Refresh menu entry whose action view is swapped for an indeterminate progress layout; null
    * until the menu is built, and null again when the refresh entry is removed because no refresh
    * is needed.
    */
   private MenuItem refreshItem;
   /**
    * Keeps the refresh entry in the options menu; only expandable playlists set it, in onCreate or
    * from the saved state.
    */
   private boolean needRefreshAction;
   private boolean retainingInstance;
   /**
    * True while the track-info dialog (id 2) is on screen; its OK button and cancel clear it. It
    * is restored after recreation and gates both the scroll capture in onSaveInstanceState and the
    * layout in onPrepareDialog.
    */
   boolean showingTrackInfo;
   /**
    * Item whose info is being fetched behind progress dialog 3. It is stored in the saved state so
    * a restored screen knows a fetch was under way, and it is nulled when a result arrives or the
    * fetch is cancelled.
    */
   AudioItem trackInfoItem;
   /**
    * Running metadata fetch; cancelling the progress dialog and onDestroy both cancel it and clear
    * this field.
    */
   AsyncLoadTask loadTask;
   private View trackInfoView;
   /**
    * Texts shown by the track-info dialog. showTrackInfo fills them, onSaveInstanceState stores
    * them and onCreate reads them back, so the dialog can be laid out again with the same content
    * after recreation.
    */
   String trackInfoTitle;
   String trackInfoAlbum;
   String trackInfoArtist;
   String trackInfoYear;
   String trackInfoShoutcast;
   String trackInfoDescription;
   /**
    * Vertical scroll offset of the dialog's ScrollView; captured when state is saved and reapplied
    * after the description is set, otherwise 0.
    */
   int trackInfoScrollY;
   /**
    * Uri of the last live stream whose info fetch reported an error; an item with this uri gets an
    * empty result instead of a new fetch. volatile makes a write from one thread visible to reads
    * on another.
    */
   volatile String lastBadHtml;
   /**
    * Last text passed to setTrackTitle, kept even when the label view is not found, so it survives
    * recreation. The Stopped and now-playing handlers compare it with the no_track string.
    */
   private String statusText;
   /**
    * The activity's playlist. A loaded or expanded list replaces it, and the service connection
    * swaps in the service's own object when both describe the same list.
    */
   private Playlist playlist;
   private AudioService audioService;
   private AudioCacheService cacheService;
   private boolean cacheBound;
   private CacheLoadTask cacheLoader;
   /**
    * Cache reconciliation task; onStop cancels it and clears the field.
    */
   private CacheSyncTask syncTask;
   private AudioServiceReceiver audioReceiver;
   private SetRingtoneReceiver ringtoneReceiver;
   private PlaylistManagerReceiver playlistReceiver;
   /**
    * Shared by all instances; asked whether the material feature is on to decide if the parent
    * screen is reachable.
    */
   private static AndromoActivity.FeatureChecker featureChecker = new AndromoActivity.FeatureChecker();
   private static boolean sEnabled = true;
   /**
    * Ringtone action waiting for a permission: 1 ringtone, 2 notification sound, 3 alarm, -1 none.
    * It doubles as the request code of the storage permission request, while pendingIndex holds
    * the track. Both return to -1 once the action runs, is declined or its result arrives.
    */
   private int pendingType = -1;
   private int pendingIndex = -1;
   /**
    * Chosen once in onCreate from DefaultTitles.getDefaultType; the share actions build a fallback
    * text from it when no track text is available.
    */
   int defaultTitleIndex = -1;
   private int toolbarColor;
   private ImageButton playButton;
   private ImageButton pauseButton;
   private Toast toast = null;
   /**
    * Tint for the play, pause, prev and next buttons, the title and both time labels.
    * applyThemeColors replaces it with the toolbar contrast color or the theme's text color.
    */
   private int highlightColor = -536870913;
   /**
    * Tint for the shuffle and repeat icons while they are off; applyThemeColors sets it to
    * highlightColor, or to the theme's secondary text color when the toolbar theme resolves.
    */
   private int iconColor = -536870913;
   private SeekBar seekBar;
   private TextView timeTotalView;
   private TextView timeCurrentView;
   private TextView trackTitleView;
   /**
    * serviceBound turns true when the connection reports the service, bindRequested as soon as
    * bindService is called. onStart binds only when both are false, and onStop unbinds when either
    * is true, then clears both, so one bind is matched by one unbind.
    */
   private boolean serviceBound = false;
   private boolean bindRequested = false;
   /**
    * When true and a service is connected, refreshList or the service connection plays track 0 and
    * clears the flag; onCreate resets it to false.
    */
   private boolean pendingRefresh;
   /**
    * Switches for the track context menu. onCreateTrackContextMenu adds an entry only when its
    * switch is on, and onContextItemSelected checks the switch again before acting.
    */
   private boolean ringtoneMenuEnabled = true;
   private boolean notificationMenuEnabled = true;
   private boolean alarmMenuEnabled = true;
   private boolean shareMenuEnabled = true;
   /**
    * When true the share entry is forced into the toolbar with its icon; when false it is removed
    * from the menu.
    */
   private boolean showShareAction = true;
   // Toggles the current-time label to make it blink.
   private Blinker blinker = new Blinker(new Runnable() {
      // Switches between VISIBLE and INVISIBLE. INVISIBLE keeps the label's space, so the
      // row does not shift.
      public final void run() {
         if (Audio191928.this.timeCurrentView != null) {
            if (Audio191928.this.blinkVisible) {
               Audio191928.this.timeCurrentView.setVisibility(View.VISIBLE);
            } else {
               Audio191928.this.timeCurrentView.setVisibility(View.INVISIBLE);
            }

            // blinkVisible starts false, so the first tick hides the label and sets the flag, and
            // the second tick shows it again.
            Audio191928.this.blinkVisible = !Audio191928.this.blinkVisible;
         }

      }
   });
   private boolean blinkVisible = false;
   /**
    * Created while the activity is constructed on the main thread, so runnables posted to it run
    * on the main looper and may touch dialogs and views.
    */
   private final Handler handler = new Handler();
   protected RecyclerView recyclerView;
   protected LinearLayoutManager layoutManager;
   /**
    * Display rotation recorded in onCreate; -1 until then.
    */
   private int lastRotation = -1;

   /**
    * Builds the share text for one item and wraps it in the listening_to string. A titled item
    * gives its title followed by the non-empty ones of artist, album and year in parentheses,
    * joined by commas. For example title "Song", artist "A", no album and year "2001" give "Song
    * (A, 2001)". An untitled item gives its uri alone, and a null item gives listening_to over an
    * empty string.
    */
   private String getListeningText(AudioItem item) {
      String listeningText = "";
      if (item != null) {
         listeningText = item.title;
         if (listeningText == null || listeningText.length() <= 0) {
            String uri = item.uri;
            if (uri != null && uri.length() > 0) {
               listeningText = item.uri;
            } else {
               listeningText = "";
            }
         } else {
            String artist = item.artist;
            String album = item.album;
            String year = item.year;
            boolean hasArtist = artist != null && artist.length() > 0;
            boolean hasAlbum = album != null && album.length() > 0;
            boolean hasYear = year != null && year.length() > 0;
            // Parentheses are added only when at least one of the three values is present, so a
            // bare title stays bare.
            if (hasArtist || hasAlbum || hasYear) {
               listeningText = listeningText + " (";
               if (hasArtist) {
                  listeningText = listeningText + artist;
                  if (hasAlbum) {
                     listeningText = listeningText + ", " + album;
                  }

                  if (hasYear) {
                     listeningText = listeningText + ", " + year;
                  }
               } else if (hasAlbum) {
                  listeningText = listeningText + album;
                  if (hasYear) {
                     listeningText = listeningText + ", " + year;
                  }
               } else if (hasYear) {
                  listeningText = listeningText + year;
               }

               listeningText = listeningText + ")";
            }

            // A remote item's uri is added after a single space.
            if (item.isRemote()) {
               if (listeningText.length() > 0) {
                  listeningText = listeningText + " ";
               }

               listeningText = listeningText + item.uri;
            }
         }
      }

      return this.getString(R.string.listening_to, listeningText);
   }

   /**
    * Runs a ringtone action once storage write permission is held. With the permission already
    * granted, the action for accessType 1, 2 or 3 runs at once. Otherwise a runtime request is
    * sent with accessType as its request code, and onRequestPermissionsResult finishes the action
    * with pendingIndex. When the platform asks for a rationale, an explanation dialog comes first,
    * and only its OK button sends the request.
    */
   private void requestWritePermission(int accessType, int trackIndex) {
      this.pendingType = accessType;
      this.pendingIndex = trackIndex;
      // Without the grant, storage access still has to be asked for.
      if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
         if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            this.showPermissionDialog(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
               public final void onClick(DialogInterface dialog, int which) {
                  // Declining, any other button and cancelling all clear the pending pair.
                  switch(which) {
                  case DialogInterface.BUTTON_NEGATIVE:
                     Audio191928.this.pendingType = -1;
                     Audio191928.this.pendingIndex = -1;
                     return;
                  case DialogInterface.BUTTON_POSITIVE:
                     // pendingType is the request code, so the answer arrives in case 1, 2 or 3 of
                     // onRequestPermissionsResult, which reads pendingIndex for the track.
                     ActivityCompat.requestPermissions(Audio191928.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Audio191928.this.pendingType);
                     return;
                  default:
                     Audio191928.this.pendingType = -1;
                     Audio191928.this.pendingIndex = -1;
                  }
               }
            }, new DialogInterface.OnCancelListener() {
               public final void onCancel(DialogInterface dialog) {
                  Audio191928.this.pendingType = -1;
                  Audio191928.this.pendingIndex = -1;
               }
            });
         } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, accessType);
         }
      } else {
         // accessType maps to RingtoneManager types: 1 ringtone, 2 notification, 3 alarm. Any
         // other value runs nothing but still clears the pending pair.
         switch(accessType) {
         case 1:
            this.startSetRingtone(trackIndex, RingtoneManager.TYPE_RINGTONE);
            break;
         case 2:
            this.startSetRingtone(trackIndex, RingtoneManager.TYPE_NOTIFICATION);
            break;
         case 3:
            this.startSetRingtone(trackIndex, RingtoneManager.TYPE_ALARM);
         }

         this.pendingType = -1;
         this.pendingIndex = -1;
      }

   }

   /**
    * Asks the playlist manager to load the stored playlist from Audio191928_playlist.json, passing
    * expiredAgeMillis as the max-age extra. The outcome arrives as a PLAYLIST_LOADED or
    * PLAYLIST_NOT_LOADED broadcast, and PlaylistManagerReceiver handles the second by expanding
    * the playlist from resources.
    */
   private void loadPlaylist(long expiredAgeMillis) {
      Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.action.LOAD", null, this, Audio191928_PlaylistManager.class);
      intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME", "Audio191928_playlist.json");
      intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.MAX_AGE_MILLISECS", expiredAgeMillis);
      this.startService(intent);
   }

   /**
    * Receives a finished metadata fetch and moves from progress dialog 3 to track-info dialog 2.
    * The dialog work is posted to the handler, so it runs on the main looper whatever thread
    * delivers the result. It fills the track-info fields from the item and result, and
    * onPrepareDialog then lays them out.
    */
   void showTrackInfo(final AudioItem item, final AudioResult result) {
      // Clearing these marks the fetch as finished: onSaveInstanceState then stores no pending
      // item, and cancelling the progress dialog no longer cancels a task.
      this.loadTask = null;
      this.trackInfoItem = null;
      if (this.handler != null) {
         this.handler.post(new Runnable() {
            public final void run() {
               // removeDialog drops the managed progress dialog, so the next showDialog(3) creates
               // a new one through onCreateDialog.
               Audio191928.this.removeDialog(3);
               // The result is compared by reference against AudioResult.empty(). A null or empty
               // result, or a file's, gives the plain title and no stream-status section.
               if (result != null && result != AudioResult.empty() && item.sourceType.isLive()) {
                  // For a live item titled "Radio" whose result has song title "X", trackInfoTitle
                  // becomes "Radio", an empty line, then "X". An empty song title leaves the item
                  // title alone.
                  String lineSeparator = System.getProperty("line.separator");
                  if (result.getSongTitle().length() > 0) {
                     Audio191928.this.trackInfoTitle = item.title + lineSeparator + lineSeparator + result.getSongTitle();
                  } else {
                     Audio191928.this.trackInfoTitle = item.title;
                  }

                  String status;
                  // serverStatus is read as a flag: any non-zero value shows the online text, zero
                  // the offline text.
                  if (result.serverStatus != 0) {
                     status = Audio191928.this.getString(R.string.metadata_status_online);
                  } else {
                     status = Audio191928.this.getString(R.string.metadata_status_offline);
                  }

                  // The stream-status text has five lines: status, current and unique listeners,
                  // peak listeners, maximum listeners and bitrate, each from its own string
                  // resource.
                  StringBuilder sb = (new StringBuilder()).append(status).append(lineSeparator).append(Audio191928.this.getString(R.string.metadata_current_listeners, result.currentListeners, result.uniqueListeners));
                  Audio191928.this.trackInfoShoutcast = sb.append(lineSeparator).append(Audio191928.this.getString(R.string.metadata_peak_listeners, result.peakListeners)).append(lineSeparator).append(Audio191928.this.getString(R.string.metadata_max_listeners, result.maxListeners)).append(lineSeparator).append(Audio191928.this.getString(R.string.metadata_bitrate, result.bitrate)).toString();
               } else {
                  Audio191928.this.trackInfoTitle = item.title;
                  Audio191928.this.trackInfoShoutcast = "";
               }

               // Artist, album and year come from a file's tags; the prepared dialog hides those
               // left empty. The description comes from the item.
               Audio191928.this.trackInfoArtist = result == null ? "" : result.artist;
               Audio191928.this.trackInfoAlbum = result == null ? "" : result.album;
               Audio191928.this.trackInfoYear = result == null ? "" : result.year;
               Audio191928.this.trackInfoDescription = item.description;
               // Resetting the scroll makes a newly fetched dialog open at the top; only a dialog
               // rebuilt from saved state reuses a stored offset.
               Audio191928.this.trackInfoScrollY = 0;
               Audio191928.this.showingTrackInfo = true;
               Audio191928.this.showDialog(2);
               Audio191928.this.isNewHtml(item.uri);
            }
         });
      }

   }

   /**
    * Applies a shuffle mode to the activity's playlist and to the service's playlist, stores it
    * under PLAYLIST_MODE, updates the shuffle icon and shows showToastMessage when it is
    * non-empty. Choosing SHUFFLE reorders the local list at once. The options menu passes null, so
    * its changes show no toast, while the shuffle button passes a message.
    */
   private void setShuffleMode(final Playlist.ShuffleMode mode, String showToastMessage) {
      if (this.playlist != null) {
         this.playlist.shuffleMode = mode;
         if (mode == Playlist.ShuffleMode.SHUFFLE) {
            this.playlist.shuffle();
         }
      }

      Playlist serviceList = null;
      if (this.audioService != null) {
         serviceList = this.audioService.getPlaylist();
      }

      if (serviceList != null) {
         serviceList.shuffleMode = mode;
         if (mode == Playlist.ShuffleMode.SHUFFLE) {
            boolean sameList = false;
            if (this.playlist != null) {
               sameList = serviceList.hasSameOrder(this.playlist);
            }

            // When hasSameOrder reports the service list plays in this order, it was already shuffled
            // above and is not shuffled again.
            if (!sameList) {
               serviceList.shuffle();
            }
         }
      }

      this.updateShuffleIcon(mode);
      // Mode 0 is Context.MODE_PRIVATE. The same preferences name is read by getShuffleMode and
      // getRepeatMode and written by setRepeatMode, and commit writes it synchronously before
      // returning.
      SharedPreferences prefs = this.getSharedPreferences("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioActivity", 0);
      if (prefs != null) {
         SharedPreferences.Editor edit = prefs.edit();
         if (edit != null) {
            edit.putString("PLAYLIST_MODE", mode.name());
            edit.commit();
         }
      }

      if (showToastMessage != null && showToastMessage.length() > 0) {
         this.showToast(showToastMessage);
      }

   }

   /**
    * SHUFFLE tints the button with highlightColor. Any other mode restores the shuffle drawable
    * and tints it with iconColor.
    */
   private void updateShuffleIcon(Playlist.ShuffleMode shuffleMode) {
      ImageButton shuffleButton = (ImageButton)this.findViewById(R.id.indicator_shuffle);
      if (shuffleButton != null) {
         switch(shuffleMode) {
         case SHUFFLE:
            shuffleButton.setColorFilter(this.highlightColor, PorterDuff.Mode.SRC_IN);
            break;
         case SEQUENTIAL:
         default:
            shuffleButton.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_shuffle_black_24dp));
            shuffleButton.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_IN);
         }

      }
   }

   /**
    * Sets the repeat mode on the service and on the local playlist, stores it under REPEAT_MODE,
    * updates the indicator and shows the toast text when it is non-empty. The service receives the
    * mode even while it plays another list.
    */
   private void setRepeatMode(Playlist.RepeatMode repeatMode, String showToastMessage) {
      if (this.audioService != null) {
         this.audioService.setRepeatMode(repeatMode);
      }

      if (this.playlist != null) {
         this.playlist.repeatMode = repeatMode;
      }

      this.updateRepeatIcon(repeatMode);
      SharedPreferences prefs = this.getSharedPreferences("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioActivity", 0);
      if (prefs != null) {
         SharedPreferences.Editor edit = prefs.edit();
         if (edit != null) {
            edit.putString("REPEAT_MODE", repeatMode.name());
            edit.commit();
         }
      }

      if (showToastMessage != null && showToastMessage.length() > 0) {
         this.showToast(showToastMessage);
      }

   }

   /**
    * ONE_TRACK swaps in the repeat-one drawable. ALL_TRACKS and OFF use the plain repeat drawable,
    * tinted with highlightColor for ALL_TRACKS and with iconColor for OFF, so the on and off
    * states differ by color.
    */
   private void updateRepeatIcon(Playlist.RepeatMode repeatMode) {
      ImageView repeatIndicator = (ImageView)this.findViewById(R.id.indicator_repeat);
      if (repeatIndicator != null) {
         switch(repeatMode) {
         case ONE_TRACK:
            repeatIndicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_repeat_one_black_24dp));
            repeatIndicator.setColorFilter(this.highlightColor, PorterDuff.Mode.SRC_IN);
            break;
         case ALL_TRACKS:
            repeatIndicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
            repeatIndicator.setColorFilter(ThemeUtils.resolveColor(this, R.attr.colorPrimary));
            repeatIndicator.setColorFilter(this.highlightColor, PorterDuff.Mode.SRC_IN);
            break;
         case OFF:
         default:
            repeatIndicator.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_repeat_black_24dp));
            repeatIndicator.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_IN);
         }

      }
   }

   /**
    * okListener is attached to both buttons and tells them apart through its which argument,
    * BUTTON_POSITIVE or BUTTON_NEGATIVE. cancelListener covers the back key and taps outside the
    * dialog.
    */
   private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnCancelListener cancelListener) {
      new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener).setOnCancelListener(cancelListener).create().show();
   }

   /**
    * Pause is shown only while playing this list; otherwise play is shown. GONE keeps just one
    * of the two in the layout.
    */
   private void updatePlayControls(boolean isPlaying) {
      // isPlaying alone does not decide it: while the service plays another list, this screen
      // keeps showing play.
      boolean showPause = isPlaying && this.isPlaylistActive();
      // Both buttons are looked up on first use and kept in fields for later calls.
      if (this.playButton == null) {
         this.playButton = (ImageButton)this.findViewById(R.id.play);
      }

      if (this.playButton != null) {
         if (showPause) {
            this.playButton.setVisibility(View.GONE);
         } else {
            this.playButton.setVisibility(View.VISIBLE);
         }
      }

      if (this.pauseButton == null) {
         this.pauseButton = (ImageButton)this.findViewById(R.id.pause);
      }

      if (this.pauseButton != null) {
         if (showPause) {
            this.pauseButton.setVisibility(View.VISIBLE);
         } else {
            this.pauseButton.setVisibility(View.GONE);
         }
      }

   }

   /**
    * True for a non-null uri other than the last one whose fetch failed; onPrepareDialog uses it
    * to decide whether a live stream is queried again.
    */
   private boolean isNewHtml(String html) {
      return html != null && !html.equals(this.lastBadHtml);
   }

   /**
    * Asks for write-settings access before a ringtone action; it is called only when
    * canWriteSettings is false, which can happen only on API 23 or later. OK opens the system
    * write-settings screen for this package with request code 50. onActivityResult then checks
    * canWriteSettings again and, when access was granted, continues to requestWritePermission with
    * the stored pending pair.
    */
   private void requestWriteSettingsPermission(final int accessType, final int trackIndex) {
      this.pendingType = accessType;
      this.pendingIndex = trackIndex;
      this.showPermissionDialog(this.getString(R.string.write_settings_permission_request), new DialogInterface.OnClickListener() {
         public final void onClick(DialogInterface dialog, int which) {
            switch(which) {
            case DialogInterface.BUTTON_NEGATIVE:
               Audio191928.this.pendingType = -1;
               Audio191928.this.pendingIndex = -1;
               return;
            case DialogInterface.BUTTON_POSITIVE:
               Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
               intent.setData(Uri.parse("package:com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru"));
               Audio191928.this.startActivityForResult(intent, 50);
               return;
            default:
               Audio191928.this.pendingType = -1;
               Audio191928.this.pendingIndex = -1;
            }
         }
      }, new DialogInterface.OnCancelListener() {
         public final void onCancel(DialogInterface dialog) {
            Audio191928.this.pendingType = -1;
            Audio191928.this.pendingIndex = -1;
         }
      });
   }

   /**
    * One Toast is reused, so repeated calls replace its text.
    */
   private void showToast(String text) {
      if (text != null && text.length() > 0) {
         if (this.toast == null) {
            this.toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
         }

         if (this.toast != null) {
            this.toast.setText(text);
            this.toast.show();
         }
      }

   }

   /**
    * Sets highlightColor and iconColor and tints the controls. playerColor -1 means no color was
    * supplied: highlightColor then takes the toolbar theme's text color, or keeps its current
    * value when the theme attribute does not resolve. iconColor becomes the theme's secondary text
    * color derived from highlightColor when the theme resolves, otherwise it equals
    * highlightColor. Views that are missing from the layout are skipped.
    */
   private void applyThemeColors(int playerColor) {
      if (playerColor == -1) {
         int theme = ThemeUtils.resolveResourceId(this, R.attr.toolbar_theme);
         if (theme != 0) {
            this.highlightColor = ThemeUtils.getTextColor(ThemeUtils.themedContext(this, theme));
         }
      } else {
         this.highlightColor = playerColor;
      }

      this.iconColor = this.highlightColor;
      int theme = ThemeUtils.resolveResourceId(this, R.attr.toolbar_theme);
      if (theme != 0) {
         this.iconColor = ThemeUtils.getSecondaryTextColor(ThemeUtils.themedContext(this, theme), this.highlightColor);
      }

      ImageView playButton = (ImageView)this.findViewById(R.id.play);
      if (playButton != null) {
         playButton.setColorFilter(this.highlightColor, PorterDuff.Mode.SRC_IN);
      }

      ImageView pauseButton = (ImageView)this.findViewById(R.id.pause);
      if (pauseButton != null) {
         pauseButton.setColorFilter(this.highlightColor, PorterDuff.Mode.SRC_IN);
      }

      TextView titleView = (TextView)this.findViewById(R.id.track_title);
      if (titleView != null) {
         titleView.setTextColor(this.highlightColor);
      }

      TextView currentTime = (TextView)this.findViewById(R.id.time_current);
      if (currentTime != null) {
         currentTime.setTextColor(this.highlightColor);
      }

      ImageView prevButton = (ImageView)this.findViewById(R.id.prev);
      if (prevButton != null) {
         prevButton.setColorFilter(this.highlightColor, PorterDuff.Mode.SRC_IN);
      }

      ImageView nextButton = (ImageView)this.findViewById(R.id.next);
      if (nextButton != null) {
         nextButton.setColorFilter(this.highlightColor, PorterDuff.Mode.SRC_IN);
      }

      ImageView shuffleIndicator = (ImageView)this.findViewById(R.id.indicator_shuffle);
      if (shuffleIndicator != null) {
         shuffleIndicator.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_IN);
      }

      ImageView repeatIndicator = (ImageView)this.findViewById(R.id.indicator_repeat);
      if (repeatIndicator != null) {
         repeatIndicator.setColorFilter(this.iconColor, PorterDuff.Mode.SRC_IN);
      }

      TextView totalTime = (TextView)this.findViewById(R.id.time_total);
      if (totalTime != null) {
         totalTime.setTextColor(this.highlightColor);
      }

   }

   /**
    * Checks, in order, that external storage is mounted, a playlist exists, the index selects an
    * item, the item is not a live stream and, for the ringtone type only, that the device has a
    * phone. Each failed check shows a long toast and stops. When all pass, SetRingtoneService is
    * started with the item, the playlist folder and the type, and its outcome comes back as a
    * broadcast to SetRingtoneReceiver.
    */
   private void startSetRingtone(int index, int ringtoneType) {
      // "mounted" is the value of Environment.MEDIA_MOUNTED.
      if ("mounted".equals(Environment.getExternalStorageState())) {
         if (this.playlist != null) {
            AudioItem item = null;
            if (this.playlist.isValidIndex(index)) {
               item = this.playlist.getItem(index);
            }

            if (item != null) {
               if (item.sourceType.isLive()) {
                  Toast.makeText(this, this.getString(R.string.unable_to_set_live_stream, this.getTypeName(ringtoneType)), Toast.LENGTH_LONG).show();
               } else if (!this.hasPhoneService() && ringtoneType == RingtoneManager.TYPE_RINGTONE) {
                  Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, Toast.LENGTH_LONG).show();
               } else {
                  Intent intent = new Intent(this, SetRingtoneService.class);
                  intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.AUDIO_ITEM", item);
                  intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.AUDIO_FOLDER", this.playlist.folder);
                  intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_TYPE", ringtoneType);
                  this.startService(intent);
               }
            } else {
               Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
            }
         } else {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
         }
      } else {
         Toast.makeText(this, this.getString(R.string.unable_to_set_no_external_storage, this.getTypeName(ringtoneType)), Toast.LENGTH_LONG).show();
      }

   }

   /**
    * The label is looked up on first use and cached; setText is skipped while the layout lacks it.
    */
   private void setTimeTotal(String time) {
      if (this.timeTotalView == null) {
         this.timeTotalView = (TextView)this.findViewById(R.id.time_total);
      }

      if (this.timeTotalView != null) {
         this.timeTotalView.setText(time);
      }

   }

   /**
    * Makes index current in the local playlist, hands the playlist to the service and starts the
    * service with a play intent carrying TRACK_INDEX. No intent is sent when the adapter has no
    * item at index or no service reference exists yet, but the local current index has already
    * moved by then.
    */
   private void playTrack(int index) {
      if (this.playlist != null) {
         this.playlist.setCurrentIndex(index);
      }

      RecyclerView.Adapter recyclerAdapter = this.recyclerView.getAdapter();
      AudioItem item = null;
      if (recyclerAdapter != null) {
         TrackListAdapter adapter = (TrackListAdapter)recyclerAdapter;
         item = (AudioItem)adapter.getItem(index);
      }

      if (item != null && this.audioService != null) {
         this.audioService.setPlaylist(this.playlist);
         // startPosition is reset to 0 and auto-resume turned off, as at the other hand-overs in
         // this class.
         this.audioService.startPosition = 0;
         this.audioService.setAutoResume(false);
         Intent intent = new Intent(this.audioService.getActionPlay(), null, this, this.audioService.getClass());
         intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TRACK_INDEX", index);
         this.startService(intent);
         // Nulling the cached title view makes the next updateSeekBar call setTrackTitle with the
         // new track's title.
         this.trackTitleView = null;
         // When not yet bound, the same intent is used to bind, and onServiceConnected then syncs
         // the seek bar. Flag 1 is Context.BIND_AUTO_CREATE.
         if (!this.serviceBound) {
            this.bindRequested = true;
            this.bindService(intent, this.playerConnection, 1);
         } else {
            this.updateSeekBar();
         }
      }

   }

   private void setTimeCurrent(String time) {
      if (this.timeCurrentView == null) {
         this.timeCurrentView = (TextView)this.findViewById(R.id.time_current);
      }

      if (this.timeCurrentView != null) {
         this.timeCurrentView.setText(time);
      }

   }

   /**
    * Gives the display name of a RingtoneManager type for toast messages. Any other value throws
    * IllegalArgumentException; startSetRingtone, the only caller, passes only the three ringtone
    * types.
    */
   private String getTypeName(int type) {
      String typeName;
      switch(type) {
      case RingtoneManager.TYPE_RINGTONE:
         typeName = this.getString(R.string.ringtone);
         break;
      case RingtoneManager.TYPE_NOTIFICATION:
         typeName = this.getString(R.string.notification_sound);
         break;
      case RingtoneManager.TYPE_ALARM:
         typeName = this.getString(R.string.alarm_sound);
         break;
      default:
         throw new IllegalArgumentException("Invalid type: " + type);
      }

      return typeName;
   }

   /**
    * Asks the playlist manager to build the full playlist from the four track resource arrays. A
    * seed playlist with the stored shuffle and repeat modes goes through the manager's static
    * setPlaylist before the intent is started. The manager is also told to save after expanding.
    * The result arrives as PLAYLIST_EXPANDED, or as ERROR with status ERROR_EXPANDING, and both
    * hide the spinner started here.
    */
   private void expandPlaylist() {
      Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.action.EXPAND", null, this.getApplicationContext(), Audio191928_PlaylistManager.class);
      Playlist.PlaylistExpander expander = new Playlist.PlaylistExpander(this);
      expander.path = "Audio191928/playlist_665659_417767_191928";
      expander.expandMode = Playlist.ExpandMode.AUTOMATIC;
      expander.shuffleMode = this.getShuffleMode();
      expander.repeatMode = this.getRepeatMode();
      expander.activityClassName = this.getClass().getName();
      Audio191928_PlaylistManager.setPlaylist(expander.build());
      intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILES_RES_ID", R.array.Audio191928_track_files);
      intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio191928_track_titles);
      intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio191928_track_descriptions);
      intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio191928_track_types);
      intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME", "Audio191928_playlist.json");
      intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);
      this.startService(intent);
      this.showProgress();
   }

   /**
    * statusText is updated even when the label is not found, so the text still reaches the saved
    * state and the Stopped checks.
    */
   private void setTrackTitle(String title) {
      this.statusText = title;
      if (this.trackTitleView == null) {
         this.trackTitleView = (TextView)this.findViewById(R.id.track_title);
      }

      if (this.trackTitleView != null) {
         this.trackTitleView.setText(title);
      }

   }

   /**
    * Binds the current playlist to the list: the first call creates the TrackListAdapter, and
    * later calls give the existing adapter the new playlist. The scroll position saved by
    * saveListState under listIndex is restored. With pendingRefresh set and a service connected,
    * track 0 starts when the service is stopped, or when it is paused on a different list; a
    * service paused on this same list is left alone.
    */
   private void refreshList() {
      if (this.recyclerView != null) {
         if (this.recyclerView.getAdapter() == null) {
            TrackListAdapter adapter = new TrackListAdapter(this, this, this, this.playlist, R.layout.audio_list_row_audio191928);
            this.recyclerView.setAdapter(adapter);
         } else {
            TrackListAdapter adapter = (TrackListAdapter)this.recyclerView.getAdapter();
            if (adapter != null) {
               adapter.setPlaylist(this.playlist);
            }
         }

         SharedPreferences prefs = this.getPreferences(0);
         if (prefs != null) {
            int lastIndex = prefs.getInt("listIndex", 0);
            if (this.layoutManager != null) {
               this.layoutManager.scrollToPosition(lastIndex);
            }
         }

         if (this.pendingRefresh && this.playlist != null && this.audioService != null) {
            boolean samePlaylist = this.playlist.isSamePlaylist(this.audioService.getPlaylist());
            // && binds tighter than ||, so this reads: stopped, or paused on a different list.
            if (this.audioService.isStopped() || this.audioService.isPaused() && !samePlaylist) {
               this.playTrack(0);
            }

            this.pendingRefresh = false;
         }
      }

   }

   /**
    * Reads REPEAT_MODE from the shared preferences and uses OFF when no value is stored. Only a
    * null preferences object leads to the fallback chain of local playlist, then service, then
    * OFF. valueOf throws IllegalArgumentException for a stored name that is not a RepeatMode
    * constant.
    */
   private Playlist.RepeatMode getRepeatMode() {
      Playlist.RepeatMode repeatMode = null;
      SharedPreferences prefs = this.getSharedPreferences("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioActivity", 0);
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
    * Reads PLAYLIST_MODE from the shared preferences and uses SEQUENTIAL when no value is stored.
    * Only a null preferences object leads to the fallback chain of local playlist, then service,
    * then SEQUENTIAL. valueOf throws IllegalArgumentException for a stored name that is not a
    * ShuffleMode constant.
    */
   private Playlist.ShuffleMode getShuffleMode() {
      Playlist.ShuffleMode shuffleMode = null;
      SharedPreferences prefs = this.getSharedPreferences("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioActivity", 0);
      if (prefs != null) {
         shuffleMode = Playlist.ShuffleMode.valueOf(prefs.getString("PLAYLIST_MODE", Playlist.ShuffleMode.SEQUENTIAL.name()));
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
    * Stores the first fully visible row in this activity's own preferences, plus the player state
    * and current track when a playlist exists. refreshList reads listIndex back to restore the
    * scroll.
    */
   private void saveListState() {
      if (this.layoutManager != null) {
         int firstVisibleIndex = this.layoutManager.findFirstCompletelyVisibleItemPosition();
         // findFirstCompletelyVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when no
         // row is fully visible; 0 is stored instead.
         if (firstVisibleIndex == -1) {
            firstVisibleIndex = 0;
         }

         SharedPreferences prefs = this.getPreferences(0);
         if (prefs != null) {
            SharedPreferences.Editor edit = prefs.edit();
            if (edit != null) {
               edit.putInt("listIndex", firstVisibleIndex);
               if (this.playlist != null) {
                  edit.putString("playerState", this.playlist.playerState.name());
                  edit.putInt("currentTrack", this.playlist.getCurrentIndex());
               }

               edit.commit();
            }
         }
      }

   }

   /**
    * True only when a service reference exists and its playlist is the same list as this
    * activity's, per isSamePlaylist; false before binding or with no local playlist. The seek bar,
    * prev, next and the playback broadcast handler depend on it.
    */
   private boolean isPlaylistActive() {
      boolean active = false;
      if (this.audioService != null && this.playlist != null) {
         Playlist servicePlaylist = this.audioService.getPlaylist();
         active = this.playlist.isSamePlaylist(servicePlaylist);
      }

      return active;
   }

   /**
    * Settings.System.canWrite exists from API 23; earlier versions report true here.
    */
   private boolean canWriteSettings() {
      boolean canWrite = true;
      if (Build.VERSION.SDK_INT >= 23) {
         canWrite = Settings.System.canWrite(this);
      }

      return canWrite;
   }

   /**
    * Phone type 0 is TelephonyManager.PHONE_TYPE_NONE, which gives false. A missing
    * TelephonyManager counts as having a phone.
    */
   private boolean hasPhoneService() {
      boolean hasPhoneService = true;
      TelephonyManager phoneService = (TelephonyManager)this.getSystemService("phone");
      if (phoneService != null && phoneService.getPhoneType() == 0) {
         hasPhoneService = false;
      }

      return hasPhoneService;
   }

   /**
    * Puts the indeterminate spinner in place of the refresh icon. Before the menu exists there is
    * no refreshItem, so progressPending is set instead and onCreateOptionsMenu calls this again.
    */
   private void showProgress() {
      if (this.refreshItem != null) {
         MenuItemCompat.setActionView(this.refreshItem, R.layout.actionbar_indeterminate_progress);
         this.progressPending = false;
      } else {
         this.progressPending = true;
      }

   }

   /**
    * Restores the refresh icon by removing the action view, and clears a spinner that was still
    * waiting for the menu.
    */
   private void hideProgress() {
      if (this.refreshItem != null) {
         MenuItemCompat.setActionView(this.refreshItem, (View)null);
      }

      this.progressPending = false;
   }

   /**
    * Syncs the seek bar, time labels, title and play/pause buttons with the service. The bar is
    * enabled only while this list is the service's; before the track is prepared it is just reset
    * to 0. While playing, progressUpdater is posted to run after one second and then reposts
    * itself. A new change listener is attached on each call and replaces the previous one.
    */
   private void updateSeekBar() {
      this.seekBar = (SeekBar)this.findViewById(R.id.seekbar);
      if (this.seekBar != null) {
         if (this.audioService != null && this.isPlaylistActive()) {
            this.seekBar.setEnabled(true);
            if (this.audioService.isPrepared()) {
               this.seekBar.setMax(this.audioService.getDuration());
               // The title is set only when the label has not been looked up yet, which playTrack
               // and onStop force by nulling trackTitleView.
               if (this.trackTitleView == null) {
                  this.setTrackTitle(this.audioService.getTrackTitle());
               }

               int currentPosition = this.audioService.getPosition();
               if (currentPosition != -1) {
                  this.seekBar.setProgress(currentPosition);
                  this.setTimeCurrent(TimeFormat.format(currentPosition));
               } else {
                  this.seekBar.setProgress(0);
                  this.setTimeCurrent("0:00");
               }

               int duration = this.audioService.getDuration();
               if (duration != -1) {
                  this.setTimeTotal(TimeFormat.format(duration));
               } else {
                  this.setTimeTotal("0:00");
               }

               if (this.audioService.isPlaying()) {
                  this.seekBar.postDelayed(this.progressUpdater, 1000L);
               }
            } else {
               this.seekBar.setProgress(0);
            }

            this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
               public final void onStartTrackingTouch(SeekBar seekBar) {
               }

               public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                  // Only changes made by the user seek, so setProgress calls from this class do
                  // not feed back into seekTo. While another list plays, dragging only moves the
                  // time label.
                  if (fromUser && Audio191928.this.audioService != null) {
                     if (Audio191928.this.isPlaylistActive()) {
                        Audio191928.this.audioService.seekTo(progress);
                     }

                     Audio191928.this.setTimeCurrent(TimeFormat.format(progress));
                  }

               }

               public final void onStopTrackingTouch(SeekBar seekBar) {
               }
            });
            this.updatePlayControls(this.audioService.isPlaying());
         } else {
            this.seekBar.setEnabled(false);
         }
      }

   }

   /**
    * Writes the current playlist to Audio191928_playlist.json through the playlist manager. The
    * list goes over through the static setPlaylist, set before the SAVE intent is started, and the
    * PLAYLIST_SAVED broadcast is ignored by PlaylistManagerReceiver.
    */
   private void savePlaylist() {
      Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.action.SAVE", null, this, Audio191928_PlaylistManager.class);
      intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME", "Audio191928_playlist.json");
      Audio191928_PlaylistManager.setPlaylist(this.playlist);
      this.startService(intent);
   }

   // Hands a freshly loaded playlist to the service, carrying over the current track and state.
   private void syncServicePlaylist(Playlist newPlaylist) {
      // Nothing happens without a service reference or a new list; when the service has no list
      // yet, the new list is handed over directly.
      if (this.audioService != null && newPlaylist != null) {
         Playlist servicePlaylist = this.audioService.getPlaylist();
         if (servicePlaylist != null) {
            Playlist.checkState();
            // A service list that is a different object needs its current track carried over to
            // the new list. When matches reports it is this.playlist, only the playback
            // state is copied.
            if (!servicePlaylist.matches(this.playlist)) {
               // A service playing an unrelated list keeps it: the method returns before
               // setPlaylist.
               if (!servicePlaylist.isSamePlaylist(newPlaylist)) {
                  return;
               }

               // The service's own index is kept only when it still points at the item the service
               // is playing. Otherwise that item is looked up in the new list, first as an item,
               // then by uri. For example, service index 4 whose row no longer matches, with the
               // playing item's uri at index 2 of the new list, gives 2. An index the new list
               // rejects leaves its current index as it was.
               int newIndex = servicePlaylist.getCurrentIndex();
               if (newIndex == -1 || !AudioItem.same(servicePlaylist.getItem(newIndex), this.audioService.getCurrentItem())) {
                  AudioItem currentItem = this.audioService.getCurrentItem();
                  if (currentItem != null) {
                     newIndex = newPlaylist.indexOf(currentItem);
                     if (newIndex == -1) {
                        newIndex = newPlaylist.indexOfUri(currentItem.uri);
                     }
                  } else {
                     newIndex = -1;
                  }
               }

               if (newPlaylist.isValidIndex(newIndex)) {
                  newPlaylist.setCurrentIndex(newIndex);
               }
            }

            // The player state is copied whenever the service already had a list, including when
            // that list was this.playlist.
            newPlaylist.playerState = this.audioService.getState();
         }

         this.audioService.setPlaylist(newPlaylist);
         this.audioService.startPosition = 0;
      }

   }

   /**
    * Row tap from TrackListAdapter; a negative index, such as RecyclerView.NO_POSITION (-1), is
    * ignored.
    */
   @Override
   public final void onTrackClick(int index) {
      if (index >= 0) {
         this.playTrack(index);
      }

   }

   @Override
   public final void onCreateTrackContextMenu(ContextMenu menu, int index) {
      if (this.playlist != null && this.playlist.isValidIndex(index)) {
         AudioItem item = this.playlist.getItem(index);
         if (item != null) {
            menu.setHeaderTitle(item.title);
            menu.add(6, index, 0, R.string.audio_context_menu_track_info);
         } else {
            menu.setHeaderTitle(R.string.audio_context_menu_title);
         }

         if (this.ringtoneMenuEnabled && this.hasPhoneService()) {
            menu.add(1, index, 0, R.string.audio_context_menu_ringtone);
         }

         if (this.notificationMenuEnabled) {
            menu.add(2, index, 0, R.string.audio_context_menu_notification_sound);
         }

         if (this.alarmMenuEnabled) {
            menu.add(3, index, 0, R.string.audio_context_menu_alarm_sound);
         }

         if (this.shareMenuEnabled) {
            menu.add(4, index, 0, R.string.audio_context_menu_share);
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

   @Override
   public String[] getParentClassNamesArray() {
      return this.getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   protected boolean isDetailActivity() {
      return false;
   }

   @Override
   protected boolean isParentReachable() {
      return featureChecker.isEnabled(this, "material");
   }

   @Override
   protected boolean isToolbarEnabled() {
      return true;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      if (requestCode == 50) {
         if (this.canWriteSettings()) {
            if (this.pendingType != -1 && this.pendingIndex != -1) {
               this.requestWritePermission(this.pendingType, this.pendingIndex);
            }
         } else {
            this.pendingType = -1;
            this.pendingIndex = -1;
         }
      }

      super.onActivityResult(requestCode, resultCode, data);
   }

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   /**
    * Handles the player controls. Play hands this playlist to the service and starts its current
    * index, or 0 without a playlist; pause and stop go straight to the service. Prev and next
    * drive the service only while it plays this list. Shuffle toggles between SEQUENTIAL and
    * SHUFFLE, and repeat cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF. Each of these needs a
    * service reference, except the local prev and next and the two modes.
    */
   @Override
   public void onClick(View v) {
      if (v != null) {
         int id = v.getId();
         if (id == R.id.play) {
            if (this.audioService != null) {
               // The play button always hands this playlist to the service, so it also takes over
               // from another list that was playing.
               this.audioService.setPlaylist(this.playlist);
               this.audioService.startPosition = 0;
               Intent intent = new Intent(this.audioService.getActionPlay(), null, this, this.audioService.getClass());
               intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TRACK_INDEX", this.playlist != null ? this.playlist.getCurrentIndex() : 0);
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
            if (this.isPlaylistActive()) {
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
            if (this.isPlaylistActive()) {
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
            if (this.getShuffleMode() == Playlist.ShuffleMode.SEQUENTIAL) {
               this.setShuffleMode(Playlist.ShuffleMode.SHUFFLE, this.getString(R.string.audio_shuffle_is_on));
            } else {
               this.setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, this.getString(R.string.audio_shuffle_is_off));
            }
         } else if (id == R.id.indicator_repeat) {
            Playlist.RepeatMode repeatMode = this.getRepeatMode();
            switch(repeatMode) {
            case OFF:
               this.setRepeatMode(Playlist.RepeatMode.ONE_TRACK, this.getString(R.string.repeating_current_song));
               break;
            case ONE_TRACK:
               this.setRepeatMode(Playlist.RepeatMode.ALL_TRACKS, this.getString(R.string.repeating_all_songs));
               break;
            case ALL_TRACKS:
               this.setRepeatMode(Playlist.RepeatMode.OFF, this.getString(R.string.repeat_is_off));
               break;
            default:
               break;
            }
         }
      }

   }

   /**
    * Dispatches on group id. Groups 1 to 3 start a ringtone action, 4 shares, 6 shows track info,
    * and 11 to 19 handle caching and per-track playback. The item id is the track index; an id of
    * -1 or an unlisted group goes to super. Every listed group reports the event as handled, even
    * when a check stops it.
    */
   @Override
   public boolean onContextItemSelected(MenuItem item) {
      boolean processed = false;
      int index = item.getItemId();
      if (index != -1) {
         processed = true;
         switch(item.getGroupId()) {
         case 1:
            if (this.ringtoneMenuEnabled) {
               // With write-settings access already granted, the flow goes straight to the storage
               // step. Otherwise that access is requested first, and the storage step follows from
               // onActivityResult.
               if (this.canWriteSettings()) {
                  this.requestWritePermission(1, index);
               } else {
                  this.requestWriteSettingsPermission(1, index);
               }
            }
            break;
         case 2:
            if (this.notificationMenuEnabled) {
               if (this.canWriteSettings()) {
                  this.requestWritePermission(2, index);
               } else {
                  this.requestWriteSettingsPermission(2, index);
               }
            }
            break;
         case 3:
            if (this.alarmMenuEnabled) {
               if (this.canWriteSettings()) {
                  this.requestWritePermission(3, index);
               } else {
                  this.requestWriteSettingsPermission(3, index);
               }
            }
            break;
         case 4:
            Intent intent = null;
            if (this.shareMenuEnabled) {
               if (this.playlist != null) {
                  AudioItem track = this.playlist.getItem(index);
                  if (track != null) {
                     String messageText = this.getListeningText(track);
                     if (messageText.length() == 0) {
                        messageText = this.getString(R.string.listening_to, DefaultTitles.getTitle(this, this.defaultTitleIndex));
                     }

                     intent = new Intent("android.intent.action.SEND");
                     intent.setType("text/plain");
                     intent.putExtra("android.intent.extra.TEXT", messageText);
                  } else {
                     Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                  }
               } else {
                  Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
               }

               if (intent != null) {
                  this.startActivity(intent);
               }
            }
            break;
         // The default label sits among the cases, but Java runs it only for group ids no case
         // names, so case 6 and the later cases are reached as usual.
         default:
            processed = super.onContextItemSelected(item);
            break;
         case 6:
            if (this.playlist != null) {
               AudioItem audioItem = this.playlist.getItem(index);
               if (audioItem != null) {
                  audioItem.sourceType.isLive();
                  // The item is stored before showDialog(3) because onPrepareDialog reads it to
                  // start the fetch.
                  this.trackInfoItem = audioItem;
                  this.showDialog(3);
               }
            }
            break;
         // Groups 11 and 12 download a cacheable, non-live item and differ only in autoplay: true
         // for 11, false for 12, both in the last download argument and in the AUTOPLAY extra.
         // With the cache service connected the call is direct; otherwise a DOWNLOAD intent is
         // started.
         case 11:
            if (this.playlist != null) {
               AudioItem downloadItem = this.playlist.getItem(index);
               if (downloadItem != null && downloadItem.isCacheable() && !downloadItem.sourceType.isLive()) {
                  if (this.cacheService != null) {
                     this.cacheService.download(downloadItem.uri, false, true);
                  } else {
                     Intent cacheIntent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
                     cacheIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", downloadItem.uri);
                     cacheIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUTOPLAY", true);
                     this.startService(cacheIntent);
                  }
               }
            }
            break;
         case 12:
            if (this.playlist != null) {
               AudioItem downloadItem = this.playlist.getItem(index);
               if (downloadItem != null && downloadItem.isCacheable() && !downloadItem.sourceType.isLive()) {
                  if (this.cacheService != null) {
                     this.cacheService.download(downloadItem.uri, false, false);
                  } else {
                     Intent cacheIntent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DOWNLOAD", null, this.getApplicationContext(), AudioCacheService.class);
                     cacheIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", downloadItem.uri);
                     cacheIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUTOPLAY", false);
                     this.startService(cacheIntent);
                  }
               }
            }
            break;
         case 13:
            // Cancelling needs a connected cache service; without one the selection does nothing.
            if (this.playlist != null && this.cacheService != null) {
               AudioItem cancelItem = this.playlist.getItem(index);
               if (cancelItem != null) {
                  this.cacheService.cancelDownload(cancelItem.uri);
               }
            }
            break;
         // Groups 14 and 15 both play the chosen track through playTrack.
         case 14:
            this.playTrack(index);
            break;
         case 15:
            this.playTrack(index);
            break;
         case 16:
            // Pause and stop (groups 16 and 17) act only when the row is the current track of the
            // list the service plays; other rows are ignored.
            boolean paused = false;
            if (this.audioService != null && this.playlist != null) {
               paused = this.playlist.isSamePlaylist(this.audioService.getPlaylist()) && this.playlist.isCurrentIndex(index);
            }

            if (paused) {
               this.audioService.startPosition = 0;
               this.audioService.setAutoResume(false);
               this.startService(new Intent(this.audioService.getActionPause(), null, this, this.audioService.getClass()));
            }
            break;
         case 17:
            boolean stopped = false;
            if (this.audioService != null && this.playlist != null) {
               stopped = this.playlist.isSamePlaylist(this.audioService.getPlaylist()) && this.playlist.isCurrentIndex(index);
            }

            if (stopped) {
               this.audioService.startPosition = 0;
               this.audioService.setAutoResume(false);
               this.startService(new Intent(this.audioService.getActionStop(), null, this, this.audioService.getClass()));
            }
            break;
         case 18:
            // Resets stored progress. For the playing row the player also seeks to 0, and the
            // cache record is reset when the cache service is connected. For any other row only
            // the cache's progress record is set to 0, which needs the cache service. The rows are
            // redrawn when anything was reset.
            boolean reset = false;
            if (this.audioService != null && this.playlist != null) {
               if (this.playlist.isSamePlaylist(this.audioService.getPlaylist()) && this.playlist.isCurrentIndex(index)) {
                  reset = true;
                  this.audioService.startPosition = 0;
                  this.audioService.setAutoResume(false);
                  this.audioService.seekTo(0);
                  if (this.cacheService != null) {
                     this.cacheService.setProgress(this.playlist.getUri(index), 0);
                  }
               } else if (this.cacheService != null) {
                  this.cacheService.setProgress(this.playlist.getUri(index), 0);
                  reset = true;
               }
            }

            if (reset) {
               RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
               if (adapter != null) {
                  adapter.notifyDataSetChanged();
               }
            }
            break;
         case 19:
            // Deletes the cached copy, either directly or through a DELETE intent when the cache
            // service is not connected.
            if (this.playlist != null) {
               AudioItem deleteItem = this.playlist.getItem(index);
               if (deleteItem != null) {
                  if (this.cacheService != null) {
                     this.cacheService.deleteCache(deleteItem.uri);
                  } else {
                     Intent cacheIntent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DELETE", null, this.getApplicationContext(), AudioCacheService.class);
                     cacheIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", deleteItem.uri);
                     this.startService(cacheIntent);
                  }
               }
            }
         }
      } else {
         processed = super.onContextItemSelected(item);
      }

      return processed;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setToolbarTitle(R.string.Audio191928_activity_title);
      ViewStub musicControls = (ViewStub)this.findViewById(R.id.music_controls);
      if (musicControls != null) {
         musicControls.setLayoutResource(R.layout.music_controls);
         // -1 is View.NO_ID, so the inflated layout keeps the id of its own root view.
         musicControls.setInflatedId(-1);
         View control = musicControls.inflate();
         if (control == null) {
            musicControls.setVisibility(View.GONE);
         }
      }

      if (this.playButton == null) {
         this.playButton = (ImageButton)this.findViewById(R.id.play);
      }

      if (this.playButton != null) {
         this.playButton.setOnClickListener(this);
      }

      if (this.pauseButton == null) {
         this.pauseButton = (ImageButton)this.findViewById(R.id.pause);
      }

      if (this.pauseButton != null) {
         this.pauseButton.setOnClickListener(this);
      }

      ImageButton stopButton = (ImageButton)this.findViewById(R.id.stop);
      if (stopButton != null) {
         stopButton.setOnClickListener(this);
      }

      ImageButton button = (ImageButton)this.findViewById(R.id.prev);
      if (button != null) {
         button.setOnClickListener(this);
      }

      ImageButton nextButton = (ImageButton)this.findViewById(R.id.next);
      if (nextButton != null) {
         nextButton.setOnClickListener(this);
      }

      ImageButton shuffleButton = (ImageButton)this.findViewById(R.id.indicator_shuffle);
      if (shuffleButton != null) {
         shuffleButton.setOnClickListener(this);
      }

      ImageButton repeatButton = (ImageButton)this.findViewById(R.id.indicator_repeat);
      if (repeatButton != null) {
         repeatButton.setOnClickListener(this);
      }

      this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
      this.recyclerView.setHasFixedSize(true);
      this.layoutManager = new LinearLayoutManager(this);
      this.recyclerView.setLayoutManager(this.layoutManager);
      if (this.defaultTitleIndex == -1) {
         this.defaultTitleIndex = DefaultTitles.getDefaultType(this);
      }

      boolean wasGettingTrackInfo = false;
      if (savedInstanceState != null) {
         // These keys mirror onSaveInstanceState one for one; renaming a key on only one side
         // loses that value on recreation.
         this.showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
         this.lastBadHtml = savedInstanceState.getString("LastBad7Html");
         this.trackInfoItem = (AudioItem)savedInstanceState.getParcelable("GettingTrackInfo");
         // A non-null item means a metadata fetch was still running when the state was saved.
         wasGettingTrackInfo = this.trackInfoItem != null;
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

         this.progressPending = savedInstanceState.getBoolean("StartProgressWhenActionReady");
         this.needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
         this.playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
      }

      this.pendingRefresh = false;
      if (!Audio191928_PlaylistManager.isLoading(this)) {
         this.playlistExpandable = Playlist.isExpandable(this, R.array.Audio191928_track_types, R.array.Audio191928_track_files);
         if (this.playlistExpandable) {
            this.needRefreshAction = true;
            // 86400000 ms is one day. While the track-info dialog is showing or its fetch was
            // interrupted, 0 is passed as the max age instead.
            long maxAgeMillis = !this.showingTrackInfo && !wasGettingTrackInfo ? 86400000L : 0L;
            this.loadPlaylist(maxAgeMillis);
         } else {
            // A playlist that needs no expanding is built from the four resource arrays with the
            // stored modes and bound to the list straight away.
            Playlist.PlaylistExpander expander = new Playlist.PlaylistExpander(this);
            expander.path = "Audio191928/playlist_665659_417767_191928";
            Playlist.PlaylistExpander tracks = expander.fromResources(this, R.array.Audio191928_track_files, R.array.Audio191928_track_titles, R.array.Audio191928_track_descriptions, R.array.Audio191928_track_types);
            tracks.expandMode = Playlist.ExpandMode.AUTOMATIC;
            tracks.shuffleMode = this.getShuffleMode();
            tracks.repeatMode = this.getRepeatMode();
            tracks.activityClassName = this.getClass().getName();
            this.playlist = tracks.build();
            this.refreshList();
         }
      } else {
         // Only a fresh start recomputes these; after recreation the restored values are kept.
         if (savedInstanceState == null) {
            this.playlistExpandable = Playlist.isExpandable(this, R.array.Audio191928_track_types, R.array.Audio191928_track_files);
            this.needRefreshAction = this.playlistExpandable;
         }

         if (Audio191928_PlaylistManager.isExpanding(this)) {
            this.showProgress();
         }
      }

      // 3 is AudioManager.STREAM_MUSIC, so the volume keys adjust media volume on this screen.
      this.setVolumeControlStream(3);
      LinearLayout contentAdLayout = (LinearLayout)this.findViewById(R.id.contentAdLayout);
      AdManager.loadAd(this, contentAdLayout, AdSettings.AdUnitIds.CONTENT);
      WindowManager windowManager = (WindowManager)this.getSystemService("window");
      Display display = windowManager.getDefaultDisplay();
      if (display != null) {
         this.lastRotation = display.getRotation();
      }

      // -1 asks for theme colors; onToolbarSwatchReady may apply swatch colors later.
      this.applyThemeColors(-1);
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dlg;
      switch(id) {
      case 2:
         this.trackInfoView = LayoutInflater.from(this).inflate(R.layout.audio_track_info, null);
         dlg = new AlertDialog.Builder(this).setCancelable(true).setView(this.trackInfoView).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
               Audio191928.this.showingTrackInfo = false;
            }
         }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialog) {
               Audio191928.this.showingTrackInfo = false;
            }
         }).create();
         break;
      case 3:
         ProgressDialog pdlg = new ProgressDialog(this);
         dlg = pdlg;
         pdlg.setMessage(this.getString(R.string.getting_track_info));
         pdlg.setIndeterminate(true);
         // Cancelling stops the fetch, drops the pending item so it is not restored, and removes
         // the dialog so a later fetch gets a new one.
         pdlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public final void onCancel(DialogInterface dialog) {
               if (Audio191928.this.loadTask != null) {
                  Audio191928.this.loadTask.cancel(true);
                  Audio191928.this.loadTask = null;
                  Audio191928.this.trackInfoItem = null;
                  Audio191928.this.removeDialog(3);
               }

            }
         });
         break;
      default:
         dlg = super.onCreateDialog(id);
      }

      return dlg;
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = this.getMenuInflater();
      inflater.inflate(R.menu.audio_list_options_menu, menu);
      if (this.showShareAction) {
         MenuItem shareItem = menu.findItem(R.id.share);
         if (shareItem != null) {
            shareItem.setShowAsAction(2);
            if (shareItem != null) {
               shareItem.setShowAsAction(2);
               shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
         }
      } else {
         menu.removeItem(R.id.share);
      }

      if (this.needRefreshAction) {
         this.refreshItem = menu.findItem(R.id.refresh);
         if (this.progressPending) {
            this.showProgress();
         }
      } else {
         this.refreshItem = null;
         menu.removeItem(R.id.refresh);
      }

      return super.onCreateOptionsMenu(inflater, menu, false);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      if (this.loadTask != null) {
         this.loadTask.cancel(true);
         this.loadTask = null;
      }

      this.trackInfoItem = null;
      this.audioService = null;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean processed = false;
      int id = item.getItemId();
      if (id == R.id.share) {
         String messageText = "";
         String title;
         if (this.audioService != null && this.audioService.isPrepared()) {
            title = this.audioService.getTrackTitle();
            if (title != null && title.length() > 0 && !title.equals(this.getString(R.string.no_track))) {
               messageText = this.getString(R.string.listening_to, title);
            }

            AudioItem currentItem = this.audioService.getCurrentItem();
            if (currentItem != null && currentItem.isRemote()) {
               if (messageText.length() > 0) {
                  messageText = messageText + " ";
               }

               messageText = messageText + currentItem.uri;
            }
         } else if (this.playlist != null && this.playlist.getCurrentIndex() != -1) {
            messageText = this.getListeningText(this.playlist.getCurrentItem());
         }

         if (messageText.length() == 0) {
            messageText = this.getString(R.string.listening_to, DefaultTitles.getTitle(this, this.defaultTitleIndex));
         }

         Intent intent = new Intent("android.intent.action.SEND");
         intent.setType("text/plain");
         intent.putExtra("android.intent.extra.TEXT", messageText);
         this.startActivity(intent);
         processed = true;
      } else if (id == R.id.stop) {
         if (this.audioService != null) {
            this.startService(new Intent(this.audioService.getActionStop(), null, this, this.audioService.getClass()));
         }

         processed = true;
      } else if (id == R.id.refresh) {
         this.saveListState();
         this.expandPlaylist();
         processed = true;
      } else if (id == R.id.shuffle_mode_on) {
         this.setShuffleMode(Playlist.ShuffleMode.SHUFFLE, null);
      } else if (id == R.id.shuffle_mode_off) {
         this.setShuffleMode(Playlist.ShuffleMode.SEQUENTIAL, null);
      } else if (id == R.id.repeat_mode_off) {
         if (this.playlist != null) {
            this.setRepeatMode(Playlist.RepeatMode.OFF, null);
            processed = true;
         }
      } else if (id == R.id.repeat_mode_single) {
         if (this.playlist != null) {
            this.setRepeatMode(Playlist.RepeatMode.ONE_TRACK, null);
            processed = true;
         }
      } else if (id == R.id.repeat_mode_all) {
         if (this.playlist != null) {
            this.setRepeatMode(Playlist.RepeatMode.ALL_TRACKS, null);
            processed = true;
         }
      } else if (id == R.id.goto_current_track) {
         if (this.playlist != null && this.playlist.isValidIndex(this.playlist.getCurrentIndex())) {
            this.layoutManager.scrollToPosition(this.playlist.getCurrentIndex());
         } else {
            Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
         }
         processed = true;
      }

      return processed || super.onOptionsItemSelected(item);
   }

   @Override
   protected void onPause() {
      super.onPause();
      this.saveListState();
      this.retainingInstance = false;
   }

   @Override
   protected void onPrepareDialog(int id, Dialog dialog) {
      super.onPrepareDialog(id, dialog);
      // Dialog 2 shows the stored track-info fields. Each section whose text is null or empty is
      // hidden with GONE, and non-empty ones are shown with VISIBLE.
      if (id == 2) {
         if (this.showingTrackInfo && this.trackInfoView != null) {
            TextView titleText = (TextView)this.trackInfoView.findViewById(R.id.title_text);
            if (titleText != null) {
               // An empty title shows the track_has_no_title text instead of hiding the row.
               if (this.trackInfoTitle != null && this.trackInfoTitle.length() > 0) {
                  titleText.setText(this.trackInfoTitle);
               } else {
                  titleText.setText(this.getString(R.string.track_has_no_title));
               }
            }

            View artistHeading = this.trackInfoView.findViewById(R.id.artist_heading);
            View artistLine = this.trackInfoView.findViewById(R.id.artist_line);
            TextView artistText = (TextView)this.trackInfoView.findViewById(R.id.artist_text);
            if (this.trackInfoArtist != null && this.trackInfoArtist.length() > 0) {
               if (artistHeading != null) {
                  artistHeading.setVisibility(View.VISIBLE);
               }

               if (artistLine != null) {
                  artistLine.setVisibility(View.VISIBLE);
               }

               if (artistText != null) {
                  artistText.setText(this.trackInfoArtist);
                  artistText.setVisibility(View.VISIBLE);
               }
            } else {
               if (artistHeading != null) {
                  artistHeading.setVisibility(View.GONE);
               }

               if (artistLine != null) {
                  artistLine.setVisibility(View.GONE);
               }

               if (artistText != null) {
                  artistText.setVisibility(View.GONE);
               }
            }

            View albumHeading = this.trackInfoView.findViewById(R.id.album_heading);
            View albumLine = this.trackInfoView.findViewById(R.id.album_line);
            TextView albumText = (TextView)this.trackInfoView.findViewById(R.id.album_text);
            if (this.trackInfoAlbum != null && this.trackInfoAlbum.length() > 0) {
               if (albumHeading != null) {
                  albumHeading.setVisibility(View.VISIBLE);
               }

               if (albumLine != null) {
                  albumLine.setVisibility(View.VISIBLE);
               }

               if (albumText != null) {
                  albumText.setText(this.trackInfoAlbum);
                  albumText.setVisibility(View.VISIBLE);
               }
            } else {
               if (albumHeading != null) {
                  albumHeading.setVisibility(View.GONE);
               }

               if (albumLine != null) {
                  albumLine.setVisibility(View.GONE);
               }

               if (albumText != null) {
                  albumText.setVisibility(View.GONE);
               }
            }

            View yearHeading = this.trackInfoView.findViewById(R.id.year_heading);
            View yearLine = this.trackInfoView.findViewById(R.id.year_line);
            TextView yearText = (TextView)this.trackInfoView.findViewById(R.id.year_text);
            if (this.trackInfoYear != null && this.trackInfoYear.length() > 0) {
               if (yearHeading != null) {
                  yearHeading.setVisibility(View.VISIBLE);
               }

               if (yearLine != null) {
                  yearLine.setVisibility(View.VISIBLE);
               }

               if (yearText != null) {
                  yearText.setText(this.trackInfoYear);
                  yearText.setVisibility(View.VISIBLE);
               }
            } else {
               if (yearHeading != null) {
                  yearHeading.setVisibility(View.GONE);
               }

               if (yearLine != null) {
                  yearLine.setVisibility(View.GONE);
               }

               if (yearText != null) {
                  yearText.setVisibility(View.GONE);
               }
            }

            View shoutcastHeading = this.trackInfoView.findViewById(R.id.shoutcast_heading);
            View shoutcastLine = this.trackInfoView.findViewById(R.id.shoutcast_line);
            TextView shoutcastText = (TextView)this.trackInfoView.findViewById(R.id.shoutcast_text);
            if (this.trackInfoShoutcast != null && this.trackInfoShoutcast.length() > 0) {
               if (shoutcastHeading != null) {
                  shoutcastHeading.setVisibility(View.VISIBLE);
               }

               if (shoutcastLine != null) {
                  shoutcastLine.setVisibility(View.VISIBLE);
               }

               if (shoutcastText != null) {
                  shoutcastText.setText(this.trackInfoShoutcast);
                  shoutcastText.setVisibility(View.VISIBLE);
               }
            } else {
               if (shoutcastHeading != null) {
                  shoutcastHeading.setVisibility(View.GONE);
               }

               if (shoutcastLine != null) {
                  shoutcastLine.setVisibility(View.GONE);
               }

               if (shoutcastText != null) {
                  shoutcastText.setVisibility(View.GONE);
               }
            }

            View descriptionHeading = this.trackInfoView.findViewById(R.id.description_heading);
            View descriptionLine = this.trackInfoView.findViewById(R.id.description_line);
            TextView descriptionText = (TextView)this.trackInfoView.findViewById(R.id.description_text);
            if (this.trackInfoDescription != null && this.trackInfoDescription.length() > 0) {
               if (descriptionHeading != null) {
                  descriptionHeading.setVisibility(View.VISIBLE);
               }

               if (descriptionLine != null) {
                  descriptionLine.setVisibility(View.VISIBLE);
               }

               if (descriptionText != null) {
                  descriptionText.setText(this.trackInfoDescription);
                  descriptionText.setVisibility(View.VISIBLE);
                  final ScrollView scrollView = (ScrollView)this.trackInfoView.findViewById(R.id.scrollview);
                  if (scrollView != null) {
                     // The scroll is posted so it runs after the pending layout of the new
                     // description text.
                     scrollView.post(new Runnable() {
                        public final void run() {
                           scrollView.scrollTo(0, Audio191928.this.trackInfoScrollY);
                        }
                     });
                  }
               }
            } else {
               if (descriptionHeading != null) {
                  descriptionHeading.setVisibility(View.GONE);
               }

               if (descriptionLine != null) {
                  descriptionLine.setVisibility(View.GONE);
               }

               if (descriptionText != null) {
                  descriptionText.setVisibility(View.GONE);
               }
            }
         }
      } else if (id == 3) {
         // Showing dialog 3 is what starts the fetch, so trackInfoItem must be set before
         // showDialog(3); with no item the dialog is removed again.
         final AudioItem item = this.trackInfoItem;
         if (item != null) {
            if (item.sourceType.isLive()) {
               // A stream whose fetch failed before is not queried again; an empty result is shown
               // at once, which gives the plain title.
               if (this.isNewHtml(item.uri)) {
                  this.trackInfoItem = item;
                  AsyncLoadTask.Callback callback = new AsyncLoadTask.Callback() {
                     public final void onLoadItemComplete(AsyncLoadTask task, AudioResult result) {
                        Audio191928.this.showTrackInfo(item, result);
                     }

                     // A failed stream is remembered, so it is not fetched again.
                     public final void onLoadItemError(AsyncLoadTask task, AudioResult result) {
                        Audio191928.this.lastBadHtml = item.uri;
                        Audio191928.this.showTrackInfo(item, result);
                     }
                  };
                  HttpTrackInfoTask infoTask = new HttpTrackInfoTask(callback);
                  this.loadTask = infoTask;
                  infoTask.execute(item.uri);
               } else {
                  this.showTrackInfo(item, AudioResult.empty());
               }
            } else {
               this.trackInfoItem = item;
               AsyncLoadTask.Callback callback = new AsyncLoadTask.Callback() {
                  public final void onLoadItemComplete(AsyncLoadTask task, AudioResult result) {
                     Audio191928.this.showTrackInfo(item, result);
                  }
               };
               // Bundled assets are read through an AssetFileDescriptor opened under the playlist
               // folder.
               if (item.isAsset()) {
                  AssetTrackInfoTask infoTask = new AssetTrackInfoTask(callback);
                  this.loadTask = infoTask;

                  try {
                     String filename = item.uri;
                     String folder = this.playlist != null ? this.playlist.folder : null;
                     // Asset path example: folder "audio" and uri "t1.mp3" give "audio/t1.mp3". A
                     // null or empty folder, or no playlist yet, leaves the uri unchanged.
                     if (folder != null && !"".equals(folder)) {
                        filename = folder + "/" + filename;
                     }

                     AssetFileDescriptor assetFd = this.getAssets().openFd(filename);
                     infoTask.execute(assetFd);
                  } catch (IOException e) {
                     // A missing asset ends the fetch: the state is cleared and the progress
                     // dialog removed, posted so it runs after this prepare call returns.
                     e.printStackTrace();
                     this.loadTask = null;
                     this.trackInfoItem = null;
                     if (this.handler != null) {
                        this.handler.post(new Runnable() {
                           public final void run() {
                              Audio191928.this.removeDialog(3);
                           }
                        });
                     }
                  }
               } else {
                  FileMetadataTask metadataTask = new FileMetadataTask(callback);
                  this.loadTask = metadataTask;
                  metadataTask.execute(item.uri);
               }
            }
         } else if (this.handler != null) {
            // With no item there is nothing to fetch, so the progress dialog is removed right
            // after it appears.
            this.handler.post(new Runnable() {
               public final void run() {
                  Audio191928.this.removeDialog(3);
               }
            });
         }
      }

   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      MenuItem shuffleModeMenuItem = menu.findItem(R.id.shuffle_mode);
      if (shuffleModeMenuItem != null) {
         SubMenu shuffleModeMenu = shuffleModeMenuItem.getSubMenu();
         if (shuffleModeMenu != null) {
            MenuItem shuffleModeItem = null;
            Playlist.ShuffleMode shuffleMode = this.getShuffleMode();
            if (shuffleMode == Playlist.ShuffleMode.SEQUENTIAL) {
               shuffleModeItem = shuffleModeMenu.findItem(R.id.shuffle_mode_off);
            } else {
               shuffleModeItem = shuffleModeMenu.findItem(R.id.shuffle_mode_on);
            }

            if (shuffleModeItem != null) {
               shuffleModeItem.setChecked(true);
            }
         }
      }

      MenuItem repeatModeMenuItem = menu.findItem(R.id.repeat_mode);
      if (repeatModeMenuItem != null) {
         SubMenu repeatModeMenu = repeatModeMenuItem.getSubMenu();
         if (repeatModeMenu != null) {
            MenuItem repeatModeItem = null;
            Playlist.RepeatMode repeatMode = this.getRepeatMode();
            switch(repeatMode) {
            case ONE_TRACK:
               repeatModeItem = repeatModeMenu.findItem(R.id.repeat_mode_single);
               break;
            case ALL_TRACKS:
               repeatModeItem = repeatModeMenu.findItem(R.id.repeat_mode_all);
               break;
            case OFF:
            default:
               repeatModeItem = repeatModeMenu.findItem(R.id.repeat_mode_off);
            }

            if (repeatModeItem != null) {
               repeatModeItem.setChecked(true);
            }
         }
      }

      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      switch(requestCode) {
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

   @Override
   protected void onRestart() {
      super.onRestart();
      if (this.playlistExpandable) {
         AdManager.reset();
         PlaylistStatus status = Audio191928_PlaylistManager.getStatus(this);
         if (status == PlaylistStatus.EXPANDED) {
            this.expandPlaylist();
         } else if (status == PlaylistStatus.SAVED) {
            this.loadPlaylist(86400000L);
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
      this.retainingInstance = true;
      return super.onRetainCustomNonConfigurationInstance();
   }

   @Override
   public void onSaveInstanceState(Bundle saveState) {
      super.onSaveInstanceState(saveState);
      if (this.trackInfoItem != null) {
         saveState.putParcelable("GettingTrackInfo", this.trackInfoItem);
      }

      saveState.putString("LastBad7Html", this.lastBadHtml);
      saveState.putBoolean("ShowingTrackInfo", this.showingTrackInfo);
      if (this.showingTrackInfo && this.trackInfoView != null) {
         View scrollView = this.trackInfoView.findViewById(R.id.scrollview);
         if (scrollView != null) {
            this.trackInfoScrollY = scrollView.getScrollY();
            saveState.putInt("TrackInfoScrollY", this.trackInfoScrollY);
         }
      }

      saveState.putString("TrackInfoTitle", this.trackInfoTitle);
      saveState.putString("TrackInfoAlbum", this.trackInfoAlbum);
      saveState.putString("TrackInfoArtist", this.trackInfoArtist);
      saveState.putString("TrackInfoYear", this.trackInfoYear);
      saveState.putString("TrackInfoShoutcast", this.trackInfoShoutcast);
      saveState.putString("TrackInfoDescription", this.trackInfoDescription);
      saveState.putBoolean("StartProgressWhenActionReady", this.progressPending);
      saveState.putBoolean("NeedRefreshAction", this.needRefreshAction);
      saveState.putBoolean("PlaylistIsExpandable", this.playlistExpandable);
      saveState.putString("StatusText", this.statusText);
   }

   @Override
   protected void onStart() {
      super.onStart();
      this.playerType = PodcastPreferences.getPlayerType(this);
      if (!this.serviceBound && !this.bindRequested) {
         this.bindRequested = true;
         // The START action with PLAYER_TYPE 0 goes to bindService, not startService; flag 1 is
         // Context.BIND_AUTO_CREATE, which creates the service when needed.
         Intent intent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.audio.action.START", null, this, AudioService.class);
         intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.PLAYER_TYPE", 0);
         this.bindService(intent, this.playerConnection, 1);
      }

      IntentFilter filter;
      if (this.audioReceiver == null) {
         filter = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.STATE_CHANGED");
         filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.NOW_PLAYING_TEXT_CHANGED");
         filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.POSITION_CHANGED");
         filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.TRACK_CHANGED");
         filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.ERROR");
         filter.addCategory("android.intent.category.DEFAULT");
         this.audioReceiver = new AudioServiceReceiver();
         if (this.audioReceiver != null) {
            this.registerReceiver(this.audioReceiver, filter);
         }
      }

      if (this.ringtoneReceiver == null) {
         filter = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_SET");
         filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.ERROR");
         filter.addCategory("android.intent.category.DEFAULT");
         this.ringtoneReceiver = new SetRingtoneReceiver();
         if (this.ringtoneReceiver != null) {
            this.registerReceiver(this.ringtoneReceiver, filter);
         }
      }

      if (this.playlistReceiver == null) {
         filter = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.PLAYLIST_LOADED");
         filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
         filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.PLAYLIST_SAVED");
         filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
         filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.ERROR");
         filter.addCategory("android.intent.category.DEFAULT");
         this.playlistReceiver = new PlaylistManagerReceiver();
         if (this.playlistReceiver != null) {
            this.registerReceiver(this.playlistReceiver, filter);
         }
      }

      // With no service reference the bar is disabled; onServiceConnected calls this again once
      // bound.
      this.updateSeekBar();
   }

   @Override
   protected void onStop() {
      super.onStop();
      if (this.playlistExpandable && !Audio191928_PlaylistManager.isSaving(this)) {
         this.savePlaylist();
      }

      if (this.syncTask != null) {
         this.syncTask.cancel(true);
         this.syncTask = null;
      }

      if (this.serviceBound || this.bindRequested) {
         this.unbindService(this.playerConnection);
         this.serviceBound = false;
         this.bindRequested = false;
      }

      if (this.audioReceiver != null) {
         this.unregisterReceiver(this.audioReceiver);
         this.audioReceiver = null;
      }

      if (this.ringtoneReceiver != null) {
         this.unregisterReceiver(this.ringtoneReceiver);
         this.ringtoneReceiver = null;
      }

      if (this.playlistReceiver != null) {
         this.unregisterReceiver(this.playlistReceiver);
         this.playlistReceiver = null;
      }

      this.trackTitleView = null;
      this.seekBar = null;
      this.hideProgress();
   }

   @Override
   protected void onToolbarSwatchReady(int toolbarColor, int contrastColor) {
      if (toolbarColor != -1) {
         this.toolbarColor = toolbarColor;
         LinearLayout controlsView = (LinearLayout)this.findViewById(R.id.music_controls);
         if (controlsView != null) {
            controlsView.setBackgroundColor(this.toolbarColor);
         }
      }

      this.applyThemeColors(contrastColor);
   }

   @Override
   protected void onUserLeaveHint() {
   }

   @Override
   protected void setContentView() {
      this.setContentView(R.layout.audio_main);
   }

   /**
    * Player type read from PodcastPreferences in each onStart.
    */
   private PlayerType playerType = PlayerType.STREAM;

   /**
    * On connect it keeps the service reference, syncs the seek bar and reconciles playlists. When
    * the service plays the same list, the activity adopts the service's object and gives it to the
    * adapter. When the service has no list or an empty one, it gets this activity's list. The
    * shuffle and repeat icons are then updated from the stored modes.
    */
   private ServiceConnection playerConnection = new ServiceConnection() {
      public final void onServiceConnected(ComponentName name, IBinder service) {
         ServiceBinder binder = (ServiceBinder)service;
         Audio191928.this.audioService = (AudioService)binder.reference.get();
         Audio191928.this.serviceBound = true;
         Audio191928.this.updateSeekBar();
         if (Audio191928.this.audioService.getState() == AudioService.PlaybackState.Paused) {
            if (Audio191928.this.blinker != null) {
               Audio191928.this.blinker.stop();
            }
         }

         if (Audio191928.this.playlist != null && Audio191928.this.audioService != null) {
            Playlist servicePlaylist = Audio191928.this.audioService.getPlaylist();
            if (servicePlaylist != null && servicePlaylist.size() != 0) {
               boolean isPlaying = Audio191928.this.playlist.isSamePlaylist(servicePlaylist);
               if (isPlaying) {
                  // Sharing the service's object means changes to it, such as the current index,
                  // are seen by both the service and this screen.
                  Audio191928.this.playlist = servicePlaylist;
                  Audio191928.this.audioService.startPosition = 0;
                  Audio191928.this.audioService.setAutoResume(false);
                  TrackListAdapter adapter = (TrackListAdapter)Audio191928.this.recyclerView.getAdapter();
                  if (adapter != null) {
                     adapter.setPlaylist(servicePlaylist);
                  }
               }
            } else {
               // An empty or absent service list is replaced with this activity's playlist, with
               // startPosition 0 and autoplay off, as at every other hand-over in this class.
               Audio191928.this.audioService.setPlaylist(Audio191928.this.playlist);
               Audio191928.this.audioService.startPosition = 0;
               Audio191928.this.audioService.setAutoResume(false);
            }

            if (Audio191928.this.pendingRefresh) {
               Audio191928.this.playTrack(0);
               Audio191928.this.pendingRefresh = false;
            }
         }

         Audio191928.this.updateShuffleIcon(Audio191928.this.getShuffleMode());
         Audio191928.this.updateRepeatIcon(Audio191928.this.getRepeatMode());
      }

      public final void onServiceDisconnected(ComponentName name) {
         // Only the flag is cleared; audioService keeps its last reference until onDestroy.
         Audio191928.this.serviceBound = false;
      }
   };
   /**
    * Once the cache service connects, it loads its records from Audio191928_cache.dat. A
    * disconnect also drops cacheLoader.
    */
   private ServiceConnection cacheConnection = new ServiceConnection() {
      public final void onServiceConnected(ComponentName name, IBinder service) {
         ServiceBinder binder = (ServiceBinder)service;
         Audio191928.this.cacheService = (AudioCacheService)binder.reference.get();
         Audio191928.this.cacheBound = true;
         Audio191928.this.cacheService.loadCache("Audio191928_cache.dat");
      }

      public final void onServiceDisconnected(ComponentName name) {
         Audio191928.this.cacheBound = false;
         Audio191928.this.cacheLoader = null;
      }
   };

   /**
    * Runs on the seek bar's message queue one second after each post while the service plays,
    * copying the position into the bar and the time label. It stops reposting as soon as isPlaying
    * is false; a later Playing broadcast restarts it through updateSeekBar.
    */
   private Runnable progressUpdater = new Runnable() {
      public final void run() {
         if (Audio191928.this.audioService != null) {
            if (Audio191928.this.seekBar != null) {
               int currentPosition = Audio191928.this.audioService.getPosition();
               if (currentPosition != -1) {
                  Audio191928.this.seekBar.setProgress(currentPosition);
                  Audio191928.this.setTimeCurrent(TimeFormat.format(currentPosition));
               } else {
                  Audio191928.this.seekBar.setProgress(currentPosition);
                  Audio191928.this.setTimeCurrent("0:00");
               }

               if (Audio191928.this.audioService.isPlaying()) {
                  Audio191928.this.seekBar.postDelayed(Audio191928.this.progressUpdater, 1000L);
               }

            }
         }
      }
   };

   /**
    * Handles playback broadcasts only while the service plays this activity's list; otherwise it
    * does nothing. State changes drive the buttons, the blinking time label and the title, then
    * redraw the rows. Position and now-playing broadcasts update the bar and the title, and an
    * error broadcast replaces the title with its message.
    */
   public class AudioServiceReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if (Audio191928.this.isPlaylistActive()) {
            if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.STATE_CHANGED".equals(action)) {
               String state = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.STATE");
               intent.getIntExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.PLAYER_TYPE", 0);
               // A null STATE extra makes valueOf throw NullPointerException, and an unknown name
               // throws IllegalArgumentException.
               switch(AudioService.PlaybackState.valueOf(state)) {
               // Preparing already shows pause and starts the blink, with the bar and label reset
               // to 0:00 until playback begins.
               case Preparing:
                  if (Audio191928.this.audioService != null) {
                     Audio191928.this.setTrackTitle(Audio191928.this.audioService.getTrackTitle());
                  }

                  Audio191928.this.updatePlayControls(true);
                  if (Audio191928.this.blinker != null && Audio191928.this.timeCurrentView != null) {
                     Audio191928.this.blinker.start();
                     Audio191928.this.timeCurrentView.setVisibility(View.VISIBLE);
                  }

                  if (Audio191928.this.seekBar != null) {
                     Audio191928.this.seekBar.setProgress(0);
                  }

                  Audio191928.this.setTimeCurrent("0:00");
                  break;
               case Playing:
                  Audio191928.this.updateSeekBar();
                  Audio191928.this.updatePlayControls(true);
                  if (Audio191928.this.blinker != null && Audio191928.this.timeCurrentView != null) {
                     Audio191928.this.blinker.start();
                     Audio191928.this.timeCurrentView.setVisibility(View.VISIBLE);
                  }
                  break;
               case Paused:
                  Audio191928.this.updatePlayControls(false);
                  if (Audio191928.this.blinker != null) {
                     Audio191928.this.blinker.stop();
                  }
                  break;
               case Stopped:
                  // Stopped resets the bar and label, shows play and clears the title, unless the
                  // title already shows the no_track text.
                  if (Audio191928.this.seekBar == null) {
                     Audio191928.this.seekBar = (SeekBar)Audio191928.this.findViewById(R.id.seekbar);
                  }

                  if (Audio191928.this.seekBar != null) {
                     Audio191928.this.seekBar.setProgress(0);
                  }

                  Audio191928.this.setTimeCurrent("0:00");
                  Audio191928.this.updatePlayControls(false);
                  if (Audio191928.this.blinker != null && Audio191928.this.timeCurrentView != null) {
                     Audio191928.this.blinker.start();
                     Audio191928.this.timeCurrentView.setVisibility(View.VISIBLE);
                  }

                  if (Audio191928.this.statusText != null && !Audio191928.this.statusText.equals(Audio191928.this.getString(R.string.no_track))) {
                     Audio191928.this.setTrackTitle("");
                  }
                  break;
               default:
                  break;
               }

               RecyclerView.Adapter adapter = Audio191928.this.recyclerView.getAdapter();
               if (adapter != null) {
                  adapter.notifyDataSetChanged();
               }
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.POSITION_CHANGED".equals(action)) {
               if (Audio191928.this.seekBar != null) {
                  int position = intent.getIntExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.SEEK_POSITION", 0);
                  Audio191928.this.seekBar.setProgress(position);
                  Audio191928.this.setTimeCurrent(TimeFormat.format(position));
               }
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
               String text = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.NOW_PLAYING_TEXT");
               if (text != null && text.length() != 0) {
                  // While stopped, an incoming text is blanked unless the title already shows
                  // no_track. A null or empty text always becomes no_track.
                  if (Audio191928.this.audioService != null && Audio191928.this.audioService.getState() == AudioService.PlaybackState.Stopped && Audio191928.this.statusText != null && !Audio191928.this.statusText.equals(Audio191928.this.getString(R.string.no_track))) {
                     text = "";
                  }
               } else {
                  text = Audio191928.this.getString(R.string.no_track);
               }

               Audio191928.this.setTrackTitle(text);
            } else if (!"com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.TRACK_CHANGED".equals(action)
                  && "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.broadcast.ERROR".equals(action)) {
               // Only the ERROR action reaches this branch; TRACK_CHANGED gets no handling here.
               String errorText = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.ERROR_MESSAGE");
               if (errorText != null) {
                  Audio191928.this.setTrackTitle(errorText);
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

   public class PlaylistManagerReceiver extends BroadcastReceiver {
      /**
       * Applies the playlist manager's results. LOADED and EXPANDED both adopt the manager's
       * playlist with the stored modes, sync it to the service and refresh the list and icons.
       * LOADED also saves the list again and re-syncs the seek bar, while EXPANDED hides the
       * spinner even when no playlist came back. NOT_LOADED falls back to expanding, SAVED is
       * ignored, and ERROR hides the spinner only for ERROR_EXPANDING.
       */
      @Override
      public void onReceive(Context context, Intent intent) {
         boolean isPlaying = false;
         String action = intent.getAction();
         if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.PLAYLIST_LOADED".equals(action)) {
            // isPlaying is decided before this.playlist is replaced, so it compares the service's
            // list with the old playlist: true when the service has none or plays the old one.
            isPlaying = Audio191928.this.audioService != null && (Audio191928.this.audioService.getPlaylist() == null || Audio191928.this.audioService.getPlaylist().isSamePlaylist(Audio191928.this.playlist));
            Playlist.RepeatMode repeatMode = Audio191928.this.getRepeatMode();
            Playlist.ShuffleMode shuffleMode = Audio191928.this.getShuffleMode();
            Playlist newPlaylist = Audio191928_PlaylistManager.getPlaylist();
            if (newPlaylist != null) {
               Audio191928.this.playlist = newPlaylist;
               Audio191928.this.playlist.repeatMode = repeatMode;
               Audio191928.this.playlist.shuffleMode = shuffleMode;
               Audio191928.this.syncServicePlaylist(Audio191928.this.playlist);
               Audio191928.this.refreshList();
               Audio191928.this.updateShuffleIcon(Audio191928.this.getShuffleMode());
               Audio191928.this.updateRepeatIcon(Audio191928.this.getRepeatMode());
               Audio191928.this.savePlaylist();
               // When the service was playing the old list or had none, it is handed the new list
               // with startPosition reset to 0.
               if (isPlaying) {
                  Audio191928.this.audioService.setPlaylist(Audio191928.this.playlist);
                  Audio191928.this.audioService.startPosition = 0;
               }

               Audio191928.this.updateSeekBar();
               if (Audio191928.this.audioService != null && Audio191928.this.isPlaylistActive() && Audio191928.this.audioService.getState() == AudioService.PlaybackState.Paused && Audio191928.this.blinker != null) {
                  Audio191928.this.blinker.stop();
               }
            }
         } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED".equals(action)) {
            Audio191928.this.expandPlaylist();
         } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.PLAYLIST_EXPANDED".equals(action)) {
            isPlaying = Audio191928.this.audioService != null && (Audio191928.this.audioService.getPlaylist() == null || Audio191928.this.audioService.getPlaylist().isSamePlaylist(Audio191928.this.playlist));
            Playlist.RepeatMode repeatMode = Audio191928.this.getRepeatMode();
            Playlist.ShuffleMode shuffleMode = Audio191928.this.getShuffleMode();
            Playlist newPlaylist = Audio191928_PlaylistManager.getPlaylist();
            if (newPlaylist != null) {
               Audio191928.this.playlist = newPlaylist;
               Audio191928.this.playlist.repeatMode = repeatMode;
               Audio191928.this.playlist.shuffleMode = shuffleMode;
               Audio191928.this.syncServicePlaylist(Audio191928.this.playlist);
               Audio191928.this.refreshList();
               Audio191928.this.updateShuffleIcon(Audio191928.this.getShuffleMode());
               Audio191928.this.updateRepeatIcon(Audio191928.this.getRepeatMode());
               if (isPlaying) {
                  Audio191928.this.audioService.setPlaylist(Audio191928.this.playlist);
                  Audio191928.this.audioService.startPosition = 0;
               }
            }

            // Hidden even when the manager returned no playlist, so the spinner does not remain
            // after EXPANDED.
            Audio191928.this.hideProgress();
         } else if (!"com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.PLAYLIST_SAVED".equals(action)) {
            if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.ERROR".equals(action)) {
               String statusName = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.STATUS");
               if (statusName != null) {
                  // valueOf throws IllegalArgumentException for a status name that is not a
                  // PlaylistStatus constant.
                  PlaylistStatus status = PlaylistStatus.valueOf(statusName);
                  switch(status) {
                  case ERROR_EXPANDING:
                     Audio191928.this.hideProgress();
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
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.RINGTONE_SET".equals(action)) {
            ;
         } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.ERROR".equals(action)) {
            ;
         }

      }
   }

   /**
    * Reconciles the cache service's records with the playlist on a background thread and redraws
    * the rows when any record changed. Cancelling it, as onStop does, ends the loop before the
    * next item and suppresses the redraw.
    */
   final class CacheSyncTask extends AsyncTask {
      Audio191928 activity;

      @Override
      protected final void onCancelled() {
      }

      @Override
      protected final Object doInBackground(Object[] params) {
         boolean cacheChanged = false;
         // Without a playlist or a connected cache service nothing is checked and false is
         // returned.
         if (this.activity.playlist != null && this.activity.cacheService != null) {
            // keepCached takes CachePrefs.isCacheCleaningEnabled and autoDownload takes
            // isContinueDownloadsEnabled.
            boolean keepCached = CachePrefs.isCacheCleaningEnabled();
            boolean autoDownload = CachePrefs.isContinueDownloadsEnabled();
            if (this.activity.audioService != null) {
               boolean isPlayingPlaylist = this.activity.playlist.isSamePlaylist(this.activity.audioService.getPlaylist());
               AudioItem currentItem;
               if (isPlayingPlaylist) {
                  currentItem = this.activity.audioService.getCurrentItem();
               } else {
                  // When the service plays another list, AudioItem.none() stands in as the current
                  // item, and isPlayingPlaylist being false already keeps every row from being
                  // treated as current below.
                  currentItem = AudioItem.none();
               }

               int count = this.activity.playlist.size();
               for(int i = 0; i < count && !this.isCancelled(); ++i) {
                  AudioItem item = this.activity.playlist.getItem(i);
                  if (item != null) {
                     String uri = item.uri;
                     boolean isCurrentItem = item.isSameAs(currentItem);
                     if (this.activity.cacheService.contains(uri)) {
                        CacheItem ci = this.activity.cacheService.getItem(uri);
                        // A completed entry is kept only when keepCached is on and its file still
                        // exists. Otherwise it is marked as not cached.
                        if (ci.cached) {
                           boolean isFileGood = false;
                           if (keepCached && this.activity.cacheService != null && uri != null && uri.length() > 0) {
                              File file = new File(this.activity.cacheService.getPath(uri));
                              if (file.exists()) {
                                 isFileGood = true;
                              }
                           }

                           if (!isFileGood) {
                              this.activity.cacheService.setFlag(uri, false);
                              cacheChanged = true;
                           }
                        }

                        CacheItem.CacheState cs = ci.state;
                        // With autoDownload on, an entry still QUEUED is downloaded again when it
                        // is cacheable and not live.
                        if (autoDownload && cs == CacheItem.CacheState.QUEUED) {
                           if (item.isCacheable() && !item.sourceType.isLive()) {
                              this.activity.cacheService.download(item.uri, false, false);
                           }
                        } else if (cs == CacheItem.CacheState.PLAYING || cs == CacheItem.CacheState.STREAMING) {
                           // Only the current row of the list being played may keep a PLAYING or
                           // STREAMING mark; any other row is set to STOPPED.
                           if (!isPlayingPlaylist || !isCurrentItem) {
                              this.activity.cacheService.setState(uri, CacheItem.CacheState.STOPPED);
                              cacheChanged = true;
                           }
                        }
                     }

                     // The current row then gets STREAMING or PLAYING while playing, chosen by
                     // isStreaming, or PAUSED while paused; a stopped player leaves it as set
                     // above. These writes count as changes even when the state was already the
                     // same, so a playing current row triggers a redraw on every run.
                     if (isPlayingPlaylist && isCurrentItem) {
                        if (this.activity.audioService.isPlaying()) {
                           if (this.activity.audioService.isStreaming()) {
                              this.activity.cacheService.setState(uri, CacheItem.CacheState.STREAMING);
                              cacheChanged = true;
                           } else {
                              this.activity.cacheService.setState(uri, CacheItem.CacheState.PLAYING);
                              cacheChanged = true;
                           }
                        } else if (this.activity.audioService.isPaused()) {
                           this.activity.cacheService.setState(uri, CacheItem.CacheState.PAUSED);
                           cacheChanged = true;
                        }
                     }
                  }
               }
            } else {
               // Without the audio service only the cached-file check runs.
               int count = this.activity.playlist.size();

               for(int i = 0; i < count && !this.isCancelled(); ++i) {
                  AudioItem item = this.activity.playlist.getItem(i);
                  if (item != null) {
                     String uri = item.uri;
                     if (this.activity.cacheService.contains(uri) && this.activity.cacheService.getItem(uri).cached) {
                        boolean isGood = false;
                        if (keepCached && this.activity.cacheService != null && uri != null && uri.length() > 0) {
                           File file = new File(this.activity.cacheService.getPath(uri));
                           if (file.exists()) {
                              isGood = true;
                           }
                        }

                        if (!isGood) {
                           this.activity.cacheService.setFlag(uri, false);
                           cacheChanged = true;
                        }
                     }
                  }
               }
            }
         } else if (this.activity.playlist != null) {
            AudioCacheService service = this.activity.cacheService;
         }

         return cacheChanged;
      }

      @Override
      protected final void onPostExecute(Object cacheChanged) {
         Boolean changed = (Boolean)cacheChanged;
         if (!this.isCancelled() && changed && this.activity.recyclerView != null) {
            RecyclerView.Adapter adapter = this.activity.recyclerView.getAdapter();
            if (adapter != null) {
               adapter.notifyDataSetChanged();
            }
         }

      }
   }
}
