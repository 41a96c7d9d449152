/*
 * Runs playlist jobs one at a time on a background worker thread: loading a saved playlist with an
 * age check, saving the current playlist to a file, and expanding the current playlist with tracks
 * read from string-array resources. Callers start it with an intent whose action picks the job,
 * and results come back as broadcasts in the default category. Each step also writes a status to
 * private shared preferences, so any component can query progress through the static read helpers.
 * The loaded or expanded playlist is kept in a static field that other code reads and replaces. A
 * cancel intent is caught in onStartCommand on the main thread, which flags the service and stops
 * any active store or expander.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.IntentService;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * IntentService queues start intents and hands them one by one to onHandleIntent on its worker
 * thread, while onStartCommand and onDestroy run on the main thread.
 */
public class Audio191959_PlaylistManager extends IntentService {
    /**
     * LOAD reads EXTRA_FILENAME and optionally EXTRA_MAX_AGE_MILLISECS, and answers with
     * PLAYLIST_LOADED, PLAYLIST_NOT_LOADED or ERROR.
     */
    public final static String ACTION_LOAD = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.action.LOAD";
    public static final String EXTRA_FILENAME = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME";
    /**
     * Absent this extra the limit is 24 * 60 * 60 * 1000 = 86,400,000 ms; a value of zero or less
     * accepts a file of any age.
     */
    public static final String EXTRA_MAX_AGE_MILLISECS = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.MAX_AGE_MILLISECS";
    public static final String BROADCAST_PLAYLIST_LOADED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.PLAYLIST_LOADED";
    public static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    public static final String BROADCAST_ERROR = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.ERROR";

    /**
     * SAVE writes the static current playlist to the file named by EXTRA_FILENAME and answers with
     * PLAYLIST_SAVED or ERROR.
     */
    public final static String ACTION_SAVE = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.action.SAVE";
    public static final String BROADCAST_PLAYLIST_SAVED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.PLAYLIST_SAVED";

    /**
     * EXPAND takes four string-array resource ids, each defaulting to 0 when absent, plus an
     * optional filename and save flag.
     */
    public static final String ACTION_EXPAND = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.action.EXPAND";
    public static final String EXTRA_FILES_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILES_RES_ID";
    public static final String EXTRA_TITLES_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TITLES_RES_ID";
    public static final String EXTRA_DESCRIPTIONS_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    public static final String EXTRA_TRACK_TYPES_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    public static final String EXTRA_SAVE_AFTER_EXPANDING = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
    public static final String BROADCAST_PLAYLIST_EXPANDED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.broadcast.PLAYLIST_EXPANDED";

    public static final String ACTION_CANCEL = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager.action.CANCEL";
    /**
     * Status lives in this preferences file rather than only in a field, so readStatus gives the
     * same answer from any context.
     */
    public static final String SHARED_PREF_NAME = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191959.PlaylistManager";
    public static final String SHARED_PREF_KEY_STATUS = "STATUS";
    /**
     * Carries status.name() in NOT_LOADED and ERROR broadcasts, so receivers can tell why the job
     * ended.
     */
    public static final String EXTRA_STATUS = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.STATUS";
    public static final String EXTRA_PLAYLIST_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.PLAYLIST_ID";

    public Audio191959_PlaylistManager(){
        // This name is handed to IntentService, which uses it for its worker thread.
        super("Audio191959_PlaylistManager");
    }

    /**
     * Returns null until a load or an expansion has succeeded in this process.
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    /**
     * These checks read the persisted status, not the instance field, so they work with no
     * reference to the running service.
     */
    static boolean isExpanding(ContextWrapper context) {
        return readStatus(context) == PlaylistStatus.EXPANDING;
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        PlaylistStatus status = readStatus(context);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

    static void setCurrentPlaylist(Playlist newPlaylist) {
        currentPlaylist = newPlaylist;
    }

    /**
     * Gives UNKNOWN when no status was ever stored; a stored string that is not a PlaylistStatus
     * constant makes valueOf throw IllegalArgumentException.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        SharedPreferences preferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        if (preferences != null && preferences.contains(SHARED_PREF_KEY_STATUS)) {
            String resultString = preferences.getString(SHARED_PREF_KEY_STATUS, PlaylistStatus.UNKNOWN.name());
            result = PlaylistStatus.valueOf(resultString);
        }
        return result;
    }

    // ========
    // Android
    // ========

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the worker thread, so a long load or expansion delays every queued intent behind
        // it.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);

                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                final long maxAgeMilliseconds = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 24 * 60 * 60 * 1000);
                // A null or empty name skips loading and ends in ERROR_LOADING.
                if (filename != null && ! "".equals(filename)) {
                    // Load the saved playlist.
                    final Playlist updatedPlaylist = loadPlaylist(filename, maxAgeMilliseconds);

                    // Cancellation can come from three places: the flag set in onStartCommand, or
                    // a cancel state on the store or expander that onStartCommand or onDestroy
                    // set; any one of them routes to the cancelled branch.
                    if (! cancelled &&
                            (storage == null || !storage.isCancelled()) &&
                            (expander == null || !expander.isCancelled())) { // Broadcast results
                        if (updatedPlaylist != null) {
                            if (updatedPlaylist != null) {
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                // The static playlist is replaced before the broadcast goes out,
                                // so a receiver that calls getCurrentPlaylist sees the new one.
                                currentPlaylist = updatedPlaylist;
                                broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                                sendBroadcast(broadcastIntent);
                            }
                        } else {
                            // A null result with no cancellation carries the status loadPlaylist
                            // left, such as STALE or NOT_FOUND.
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcastIntent);
                        }
                    } else { // Broadcast cancelled
                        // A cancelled load is reported as an ERROR broadcast whose status is
                        // CANCELLED_LOADING.
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                } else { // Broadcast missing file name
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                // Saves the static playlist; savePlaylist sets SAVING again and sends its own
                // success or error broadcast.
                savePlaylist(currentPlaylist, intent.getStringExtra(EXTRA_FILENAME)); // Broadcasts
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                Playlist updatedPlaylist = null;

                // This local shadows the static field for the rest of the expand branch.
                Playlist currentPlaylist = Audio191959_PlaylistManager.getCurrentPlaylist();
                if (currentPlaylist != null) {
                    final String updatedPlaylistId = currentPlaylist.id;
                    // Expand all raw tracks as indicated by the parameter
                    // {Files, Titles, Descriptions, and Track Types}_R_id
                    // resources.
                    final int filesResId;
                    final int titlesResId;
                    final int descriptionsResId;
                    final int trackTypesResId;
                    final String filename;
                    final boolean saveAfterExpanding;
                    filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    filename = intent.getStringExtra(EXTRA_FILENAME);
                    // The save flag counts only when the filename is not empty.
                    saveAfterExpanding = (! "".equals(filename) &&
                            intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false));

                    // Cancellation is checked before any resource is read, and the return skips
                    // the result broadcasts below.
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, currentPlaylist.id);
                        updatedPlaylist = null;
                        return;
                    } else if (currentPlaylist != null) {
                        final Resources resources = getResources();

                        if (resources != null) {
                            // Create (expand) the new playlist.
                            expander = new Playlist.PlaylistExpander(currentPlaylist
                                    .id, currentPlaylist.name);
                            if (expander != null) {
                                final String[] files = resources
                                        .getStringArray(filesResId);
                                final String[] titles = resources
                                        .getStringArray(titlesResId);
                                final String[] descriptions = resources
                                        .getStringArray(descriptionsResId);
                                final String[] trackTypes = resources
                                        .getStringArray(trackTypesResId);

                                // Only the tracks come from resources; description, author,
                                // category and image are carried over from the current playlist.
                                expander.description = currentPlaylist
                                        .description;
                                expander.author = currentPlaylist
                                        .author;
                                expander.category = currentPlaylist
                                        .category;
                                expander.image = currentPlaylist
                                        .image;

                                // The four arrays are passed in the order files, titles,
                                // descriptions, track types.
                                updatedPlaylist = expander.expand(files,
                                        titles, descriptions, trackTypes).build();
                            } else {
                                updatedPlaylist = null;
                            }
                        } else {
                            updatedPlaylist = null;
                        }
                    }

                    // Broadcast results
                    if (expander != null && expander.isCancelled()) { // Cancelled
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, updatedPlaylistId);
                    } else if (updatedPlaylist != null) { // Successfully
                        // expanded
                        setStatus(PlaylistStatus.EXPANDED);
                        if (updatedPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Replaced before broadcasting, as in the load branch, so receivers
                            // read the expanded playlist.
                            Audio191959_PlaylistManager.setCurrentPlaylist(updatedPlaylist);
                            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, updatedPlaylist.id);
                            sendBroadcast(broadcastIntent);
                        }

                        // Save if indicated
                        if (saveAfterExpanding) {
                            savePlaylist(updatedPlaylist, filename); // Broadcasts
                        }
                    } else {
                        // Broadcast error
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, updatedPlaylistId);
                    }
                } else { // Broadcast error
                    // With no current playlist there is nothing to expand, so the error carries
                    // neither filename nor id.
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is handled in onStartCommand.
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the main thread as soon as the intent arrives, so cancel reaches a job already
        // running on the worker thread. The flag is never cleared within this instance, and super
        // still queues the CANCEL intent, which onHandleIntent ignores.
        if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
            cancelled = true;

            if (storage != null) {
                storage.state = Playlist.PlaylistStore.StoreState.CANCELLED;
            }

            if (expander != null) {
                expander.cancel();
            }

            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // A store in use while the status is SAVING is not cancelled on teardown; the expander is
        // cancelled whenever it is pending or running.
        if (status != PlaylistStatus.SAVING && storage != null &&
                (storage.isPending() || storage.isRunning())) {
            storage.state = Playlist.PlaylistStore.StoreState.CANCELLED;
        }

        if (expander != null && (expander.isPending() || expander.isRunning())) {
            expander.cancel();
        }

        super.onDestroy();
    }

    // ================
    // Private helpers
    // ================

    // Loads a playlist from a file. The result is null unless the file was
    // read and its age is within maxAgeMilliseconds; a non-positive limit
    // accepts any age.
    private Playlist loadPlaylist(String filename, long maxAgeMilliseconds) {
        Playlist result = null;
        // Kept in the field so a cancel from the main thread can reach this store during load.
        storage = new Playlist.PlaylistStore();

        if (storage != null) {
            try {
                // The time is taken before loading, so the time spent reading the file does not
                // count toward its age.
                final long now = System.currentTimeMillis();
                storage.load(this, filename);
                if (! storage.isCancelled() && ! storage.isFailed()) {
                    // For example, savedTime 1,000 ms before now gives an age of 1,000, accepted
                    // under the 86,400,000 default; savedTime 500 ms after now gives -500,
                    // rejected as STALE.
                    final long fileAgeMilliseconds = now - storage.savedTime;
                    // A negative age, meaning savedTime lies after now, is rejected unless the limit
                    // is non-positive.
                    if (maxAgeMilliseconds <= 0 ||
                            (fileAgeMilliseconds >= 0 && fileAgeMilliseconds <= maxAgeMilliseconds)) {
                        result = storage.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (storage.isFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return result;
    }

    private void savePlaylist(Playlist playlist, String filename) {
        // A null playlist or a null or empty filename skips the save and falls through to the
        // error broadcast.
        if (playlist != null && filename != null && ! "".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            // The new store replaces the field, and the SAVING status keeps onDestroy from
            // cancelling it.
            storage = new Playlist.PlaylistStore(playlist);

            if (storage == null) {
                return;
            }
            try {
                storage.save(this, filename);
                setStatus(PlaylistStatus.SAVED);

                // Broadcast success
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                sendBroadcast(broadcastIntent);

                // Returning here skips the error path below, which is reached only by a skipped or
                // failed save.
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // If we got here, we didn't broadcast success; broadcast error
        // instead.
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * The status sent is the field's value at call time, so callers set the failure status first;
     * filename and id are added only when non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(BROADCAST_ERROR);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(broadcastIntent);
    }

    private void setStatus(PlaylistStatus newStatus) {
        status = newStatus;

        SharedPreferences preferences = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor preferenceEditor = preferences.edit();
            if (preferenceEditor != null) {
                preferenceEditor.putString(SHARED_PREF_KEY_STATUS, newStatus.name());
                // commit writes synchronously, so the status is on disk before the broadcast that
                // usually follows is sent.
                preferenceEditor.commit();
            }
        }
    }

    /**
     * Static, so the playlist is shared by all instances and outlives a destroyed service for as
     * long as the process runs.
     */
    private static Playlist currentPlaylist = null;
    /**
     * Volatile because it is written on the main thread in onStartCommand and read on the worker
     * thread.
     */
    private volatile boolean cancelled;
    private volatile Playlist.PlaylistStore storage;
    private volatile Playlist.PlaylistExpander expander;
    /**
     * Mirrors the last setStatus call and feeds the broadcast status extra and the onDestroy
     * check.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
}
