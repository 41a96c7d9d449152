package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 * <h3>Broadcast actions published by this IntentService</h3>
 * <ul>
 * <li>{@link #BROADCAST_PLAYLIST_SAVED}</li>
 * <li>{@link #BROADCAST_PLAYLIST_NOT_LOADED}</li>
 * <li>{@link #BROADCAST_PLAYLIST_LOADED}</li>
 * <li>{@link #BROADCAST_PLAYLIST_EXPANDED}</li>
 * <li>{@link #BROADCAST_PLAYLIST_ERROR}</li>
 * </ul>
 */
public class Audio191926_PlaylistManager extends IntentService {

    /**
     * Load a saved Playlist from the given {@link #EXTRA_FILENAME} as the current Playlist.
     * If the Playlist can't be loaded, broadcast a NOT_LOADED intent.
     */
    private static final String ACTION_LOAD = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.action.LOAD";
    /**
     * Expand the current playlist instance.
     * Once expanded, we optionally save the new Playlist using the given
     * {@link #EXTRA_FILENAME} (if {@link #EXTRA_SAVE_AFTER_EXPANDING} is TRUE).
     * If the Playlist can't be expanded, broadcast an ERROR intent.
     */
    private static final String ACTION_EXPAND = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.action.EXPAND";
    /**
     * Save the current playlist instance to a given {@link #EXTRA_FILENAME}.
     * If the Playlist can't be saved, broadcast an ERROR intent.
     */
    private static final String ACTION_SAVE = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.action.SAVE";
    /**
     * Cancel the current operation. It may be halted immediately or after
     * some amount of the current operation has been completed.
     */
    private static final String ACTION_CANCEL = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.action.CANCEL";
    /**
     * no-arg constructor for use during service creation.
     */
    public Audio191926_PlaylistManager() {
        // IntentService runs every queued request on one worker thread with this name, one at a
        // time and in arrival order.
        super("Audio191926_PlaylistManager");
    }

    /**
     * Used with {@link #ACTION_SAVE} to provide the filename to save to.
     * Used with {@link #ACTION_LOAD} to provide the filename to load from.
     */
    private static final String EXTRA_FILENAME = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME";
    /**
     * Used with {@link #ACTION_LOAD} to determine if loaded Playlist is too old.
     */
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.MAX_AGE_MILLISECS";
    /**
     * Used with {@link #ACTION_EXPAND} to save the expanded Playlist
     * to the given {@link #EXTRA_FILENAME}.
     */
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * Used with {@link #ACTION_EXPAND} to provide the resource id for
     * an array of resource names.
     */
    private static final String EXTRA_FILES_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILES_RES_ID";
    /**
     * Used with {@link #ACTION_EXPAND} to provide the resource id for
     * an array of resource titles.
     */
    private static final String EXTRA_TITLES_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TITLES_RES_ID";
    /**
     * Used with {@link #ACTION_EXPAND} to provide the resource id for
     * an array of resource descriptions.
     */
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    /**
     * Used with {@link #ACTION_EXPAND} to provide the resource id for an
     * array of track types.
     */
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String BROADCAST_PLAYLIST_SAVED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.broadcast.PLAYLIST_SAVED";
    private static final String BROADCAST_PLAYLIST_NOT_LOADED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String BROADCAST_PLAYLIST_LOADED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.broadcast.PLAYLIST_LOADED";
    private static final String BROADCAST_PLAYLIST_EXPANDED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String BROADCAST_PLAYLIST_ERROR = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager.broadcast.ERROR";
    /**
     * Carried by NOT_LOADED and ERROR broadcasts. It holds the name of the PlaylistStatus that was
     * current when the broadcast was sent.
     */
    private static final String EXTRA_STATUS = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.STATUS";
    private static final String EXTRA_PLAYLIST_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.PLAYLIST_ID";
    /**
     * The status is kept in SharedPreferences so the static isLoading, isSaving and isExpanding
     * checks can read it from any context without a running service instance.
     */
    private static final String SHARED_PREFS_NAME = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191926.PlaylistManager";
    private static final String SHARED_PREFS_STATUS_KEY = "STATUS";
    /**
     * This is static, so the playlist outlives the service instance that loaded or expanded it, as
     * long as the process lives.
     */
    private static Playlist currentPlaylist;
    /**
     * Set on the main thread in onStartCommand and read on the worker thread. The code here only
     * ever sets it to true, so later requests on the same instance also see it.
     */
    private volatile boolean cancelled;
    /**
     * broadcastError and the NOT_LOADED broadcast read this field. Set the status before
     * broadcasting.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    private volatile Playlist.PlaylistStore playlistStore;
    private volatile Playlist.PlaylistExpander playlistExpander;

    /**
     * Convenience method to find out if currently <em>expanding</em>
     * a playlist.
     *
     * @param context the context to use
     * @return true if currently {@link PlaylistStatus#EXPANDING}
     */
    static boolean isExpanding(ContextWrapper context) {
        return readStatus(context) == PlaylistStatus.EXPANDING;
    }

    /**
     * Convenience method to find out if currently <em>loading</em>
     * a playlist.
     *
     * @param context the context to use
     * @return true if currently {@link PlaylistStatus#LOADING} or {@link PlaylistStatus#EXPANDING}
     */
    static boolean isLoading(ContextWrapper context) {
        PlaylistStatus current = readStatus(context);
        return current == PlaylistStatus.LOADING ||
                current == PlaylistStatus.EXPANDING;
    }

    /**
     * Convenience method to find out if currently <em>saving</em>
     * a playlist.
     *
     * @param context the context to use
     * @return true if currently {@link PlaylistStatus#SAVING} or {@link PlaylistStatus#EXPANDING}
     */
    static boolean isSaving(ContextWrapper context) {
        PlaylistStatus current = readStatus(context);
        return current == PlaylistStatus.SAVING ||
                current == PlaylistStatus.EXPANDING;
    }

    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(final Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Returns UNKNOWN when there are no prefs or no stored key. valueOf throws
     * IllegalArgumentException for a string that is not an enum name. setStatus only stores
     * status.name().
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus status = PlaylistStatus.UNKNOWN;
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS_NAME, 0);
        if (prefs != null && prefs.contains(SHARED_PREFS_STATUS_KEY))
            status = PlaylistStatus.valueOf(prefs.getString(SHARED_PREFS_STATUS_KEY,
                    PlaylistStatus.UNKNOWN.name()));

        return status;
    }

    /**
     * Load a saved instance of Playlist, given a filename.
     * If maxAgeMillisecs is set &gt; 0, then the loaded
     * Playlist must not be older than that.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        // Returns null when the playlist is stale, not found, has a read error, or the store
        // reports cancelled or failed. A failed store is a read error; a cancelled one leaves the
        // status as the caller set it.
        Playlist playlist = null;
        long age;
        long now;

        playlistStore = new Playlist.PlaylistStore();
        if (playlistStore != null) {
            try {
                // Reference time for the age check of the saved Playlist.
                now = System.currentTimeMillis();
                playlistStore.load(this, filename);
                if (!playlistStore.isCancelled() && !playlistStore.isFailed()) {
                    // Example: maxAgeMillisecs = 86400000 (24 h) and the playlist was saved 25 h
                    // ago, so age = 90000000 and the status is STALE. A negative age (saved time
                    // in the future) is also STALE. Any maxAgeMillisecs <= 0 skips the check.
                    age = now - playlistStore.savedTime;
                    if (maxAgeMillisecs > 0 && (age < 0 || age > maxAgeMillisecs)) {
                        setStatus(PlaylistStatus.STALE);
                    } else {
                        playlist = playlistStore.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                } else if (playlistStore.isFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch (FileNotFoundException e) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * commit() writes synchronously on the worker thread. A readStatus from another context
     * afterwards sees the new value.
     */
    private void setStatus(PlaylistStatus status) {
        this.status = status;
        SharedPreferences prefs = getSharedPreferences(SHARED_PREFS_NAME, 0);
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null) {
                editor.putString(SHARED_PREFS_STATUS_KEY, status.name());
                editor.commit();
            }
        }
    }

    /**
     * A null playlist or a null or empty filename reports ERROR_SAVING without touching the store.
     */
    private void savePlaylist(Playlist playlist, String filename) {
        if (playlist == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }
        // SAVING is set before the store exists, so onDestroy will not cancel a write in progress.
        setStatus(PlaylistStatus.SAVING);
        playlistStore = new Playlist.PlaylistStore(playlist);
        if (playlistStore == null)
            return;

        try {
            playlistStore.save(this, filename);
            setStatus(PlaylistStatus.SAVED);
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
            sendBroadcast(broadcastIntent);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }

    /**
     * EXTRA_STATUS is the status field at call time. The filename and playlist id extras are added
     * only when non-null.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(BROADCAST_PLAYLIST_ERROR);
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

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // While SAVING, the store is left to finish its write. A pending or running expander is
        // always cancelled.
        if (status != PlaylistStatus.SAVING && playlistStore != null &&
                (playlistStore.isPending() || playlistStore.isRunning())) {
            playlistStore.state = Playlist.PlaylistStore.StoreState.CANCELLED;
        }
        if (playlistExpander != null &&
                (playlistExpander.isPending() || playlistExpander.isRunning())) {
            playlistExpander.cancel();
        }

        super.onDestroy();
    }

    /**
     * Handles the load, expand and save requests. Cancellation requests
     * are handled in {@link #onStartCommand(Intent, int, int)}.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // The default max age is 86400000 ms, which is 24 hours.
                final long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, 86400000L);
                if (filename == null || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                } else {
                    Playlist playlist = loadPlaylist(filename, maxAgeMillisecs);
                    // Cancellation is checked after load returns and wins over any result. It is
                    // reported as CANCELLED_LOADING through the ERROR broadcast, not NOT_LOADED.
                    if (cancelled || (playlistStore != null && playlistStore.isCancelled()) ||
                            (playlistExpander != null && playlistExpander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    } else if (playlist != null) {
                        if (playlist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // currentPlaylist is replaced only on a successful load. loadPlaylist
                            // has already set FRESH.
                            currentPlaylist = playlist;
                            broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                            sendBroadcast(broadcastIntent);
                        }
                    } else {
                        // Covers stale, not-found, read-error and failed loads. EXTRA_STATUS tells
                        // them apart.
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        broadcastIntent.putExtra(EXTRA_STATUS, status.name());
                        broadcastIntent.putExtra(EXTRA_FILENAME, filename);
                        sendBroadcast(broadcastIntent);
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                String playlistId = null;
                boolean saveAfterExpanding;
                String filename;
                int filesResId;
                int titlesResId;
                int descriptionsResId;
                int trackTypesResId;
                // Reads the shared playlist once. With no current playlist the result is
                // ERROR_EXPANDING with neither a filename nor an id.
                Playlist basePlaylist = currentPlaylist;
                Playlist expandedPlaylist = null;
                if (basePlaylist != null) {
                    playlistId = basePlaylist.id;
                    // All four array ids are needed. getStringArray throws
                    // Resources.NotFoundException for an id of 0 or an unknown id.
                    filesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
                    titlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
                    descriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
                    trackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
                    filename = intent.getStringExtra(EXTRA_FILENAME);
                    // A null filename passes this check. If the flag is set, savePlaylist then
                    // reports ERROR_SAVING.
                    saveAfterExpanding = (!"".equals(filename) &&
                            (intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false)));

                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, basePlaylist.id);
                        return;
                    } else if (basePlaylist != null) {
                        Resources resources = getResources();
                        if (resources != null) {
                            playlistExpander = new Playlist.PlaylistExpander(basePlaylist.id, basePlaylist.name);

                            if (playlistExpander != null) {
                                String[] filenames = resources.getStringArray(filesResId);
                                String[] titles = resources.getStringArray(titlesResId);
                                String[] descriptions = resources.getStringArray(descriptionsResId);
                                String[] trackTypes = resources.getStringArray(trackTypesResId);
                                // The non-track metadata is copied from the base playlist.
                                playlistExpander.description = basePlaylist.description;
                                playlistExpander.author = basePlaylist.author;
                                playlistExpander.category = basePlaylist.category;
                                playlistExpander.version = basePlaylist.version;
                                expandedPlaylist = playlistExpander.expand(filenames, titles, descriptions, trackTypes).build();
                            }
                        }
                    }
                    // A cancelled expander is reported as cancelled even if it produced a
                    // playlist.
                    if (playlistExpander != null && playlistExpander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, playlistId);
                    } else if (expandedPlaylist != null) {
                        // EXPANDED is broadcast before the optional save. A failed save therefore
                        // sends ERROR after EXPANDED, and the status ends as SAVED or
                        // ERROR_SAVING.
                        setStatus(PlaylistStatus.EXPANDED);
                        if (expandedPlaylist != null) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            currentPlaylist = expandedPlaylist;
                            broadcastIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
                            sendBroadcast(broadcastIntent);
                        }
                        if (saveAfterExpanding) {
                            savePlaylist(expandedPlaylist, filename);
                        }
                    } else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, playlistId);
                    }
                } else {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
            } else if (ACTION_SAVE.equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Saves whatever playlist is current when this request runs. If there is none, the
                // result is ERROR_SAVING.
                savePlaylist(getCurrentPlaylist(), filename);
            } else if (ACTION_CANCEL.equals(action)) {
                // nothing to do
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread before the intent is queued, so a cancel reaches
        // the running request instead of waiting behind it.
        if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
            cancelled = true;
            if (playlistStore != null)
                playlistStore.state = Playlist.PlaylistStore.StoreState.CANCELLED;
            if (playlistExpander != null)
                playlistExpander.cancel();
            // stopSelf() without an id stops the service even while other requests are still
            // queued.
            stopSelf();
        }

        // The cancel intent is still queued, and onHandleIntent ignores it.
        return super.onStartCommand(intent, flags, startId);
    }
}
