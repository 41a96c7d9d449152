/*
 * An IntentService that loads, expands and saves a single shared playlist on its worker thread,
 * one queued intent at a time, and reports each outcome with a broadcast. Load reads a stored
 * playlist and rejects it when it is too old; expand builds a fuller playlist from the current one
 * plus four string-array resources; save writes the current playlist to a file. The result is kept
 * in a static field that other code reads through getPlaylist. Every status change is also written
 * to private SharedPreferences so that callers can poll progress through readStatus without
 * binding to the service.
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

public class Audio191927_PlaylistManager extends IntentService {

    /**
     * Name of the private SharedPreferences file holding the persisted status, read by readStatus
     * and written by setStatus.
     */
    private static final String PREFERENCES = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager";
    private static final String STATUS_KEY = "STATUS";

    private static final String ACTION_LOAD = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.action.LOAD";
    private static final String ACTION_EXPAND = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.action.EXPAND";
    private static final String ACTION_SAVE = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.action.SAVE";
    private static final String ACTION_CANCEL = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.action.CANCEL";

    private static final String ACTION_PLAYLIST_LOADED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.PLAYLIST_LOADED";
    private static final String ACTION_PLAYLIST_NOT_LOADED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
    private static final String ACTION_PLAYLIST_EXPANDED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
    private static final String ACTION_PLAYLIST_SAVED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.PLAYLIST_SAVED";
    private static final String ACTION_ERROR = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191927.PlaylistManager.broadcast.ERROR";

    private static final String EXTRA_FILENAME = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME";
    private static final String EXTRA_MAX_AGE_MILLISECS = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.MAX_AGE_MILLISECS";
    private static final String EXTRA_STATUS = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.STATUS";
    private static final String EXTRA_PLAYLIST_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.PLAYLIST_ID";
    private static final String EXTRA_FILES_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILES_RES_ID";
    private static final String EXTRA_TITLES_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TITLES_RES_ID";
    private static final String EXTRA_DESCRIPTIONS_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
    private static final String EXTRA_TRACK_TYPES_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID";
    private static final String EXTRA_SAVE_AFTER_EXPANDING = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * 24 * 60 * 60 * 1000, the default maximum age for a stored playlist when the load intent
     * gives none.
     */
    private static final long DAY_MILLISECS = 86400000L;
    private static final int DEFAULT_VALUE = 0;

    /**
     * Static, so it outlives each service instance within the process; it is set by
     * broadcastLoaded, broadcastExpanded and setPlaylist, and it is the input to expand and save.
     */
    private static Playlist currentPlaylist;

    /**
     * Mirrors the persisted status, so broadcasts and onDestroy can read it without going back to
     * preferences.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
    /**
     * These fields are volatile because the worker thread writes them while onStartCommand and
     * onDestroy read them on the main thread.
     */
    private volatile boolean cancelled;
    private volatile Playlist.PlaylistExpander expander;
    private volatile Playlist.PlaylistStore store;

    public Audio191927_PlaylistManager() {
        super("Audio191927_PlaylistManager");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cancellation has to happen here: onHandleIntent runs intents one after another, so a
        // cancel intent queued there would only run after the job it is meant to stop. The running
        // store and expander are flagged directly, and the intent is still passed to super, where
        // onHandleIntent ignores it.
        if (null != intent && ACTION_CANCEL.equals(intent.getAction())) {
            cancelled = true;
            if (null != store) {
                store.state = Playlist.PlaylistStore.StoreState.CANCELLED;
            }
            if (null != expander) {
                expander.cancel();
            }
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // A store is left alone while the status is SAVING; otherwise a pending or running store
        // is marked cancelled, as is a running or pending expander.
        if (status != PlaylistStatus.SAVING && (null != store) && (store.isPending() || store.isRunning())) {
            store.state = Playlist.PlaylistStore.StoreState.CANCELLED;
        }
        if ((null != expander) && (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (null != intent) {
            final String action = intent.getAction();

            if (ACTION_LOAD.equals(action)) {
                setStatus(PlaylistStatus.LOADING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // A missing extra falls back to one day; zero or a negative value turns off the
                // age check in loadPlaylist.
                final long maxAgeMillisecs = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DAY_MILLISECS);
                Playlist p = null;
                if (null == filename || "".equals(filename)) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                    broadcastError(filename, null);
                }
                else {
                    p = loadPlaylist(filename, maxAgeMillisecs);
                    // The cancel flags are checked after loading, so a load that finishes after a
                    // cancel still reports CANCELLED_LOADING, and its playlist is dropped instead
                    // of being published.
                    if (cancelled || (null != store && store.isCancelled()) || (null != expander && expander.isCancelled())) {
                        setStatus(PlaylistStatus.CANCELLED_LOADING);
                        broadcastError(filename, null);
                    }
                    else if (null != p) {
                        broadcastLoaded(filename, p);
                    }
                    else {
                        // Reached when loadPlaylist returned null; the status it set (STALE,
                        // NOT_FOUND or ERROR_LOADING) travels in the broadcast.
                        broadcastNotLoaded(filename);
                    }
                }
            }

            else if (ACTION_EXPAND.equals(action)) {
                setStatus(PlaylistStatus.EXPANDING);
                Playlist p = null;
                // Works on the shared playlist as it was when the job started, so a later
                // setPlaylist does not change this expansion.
                Playlist interm = currentPlaylist;
                String id = null;
                if (null == interm) {
                    setStatus(PlaylistStatus.ERROR_EXPANDING);
                    broadcastError(null, null);
                }
                else {
                    // The id is kept so that error broadcasts after this point can name the
                    // playlist.
                    id = interm.id;
                    // A missing resource id extra yields 0, which getStringArray rejects with
                    // Resources.NotFoundException, and that exception leaves onHandleIntent.
                    int filesId = intent.getIntExtra(EXTRA_FILES_RES_ID, DEFAULT_VALUE);
                    int titlesId = intent.getIntExtra(EXTRA_TITLES_RES_ID, DEFAULT_VALUE);
                    int descriptionsId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, DEFAULT_VALUE);
                    int trackTypesId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, DEFAULT_VALUE);
                    String filename = intent.getStringExtra(EXTRA_FILENAME);
                    // The empty-string test does not cover an absent extra: a null filename still
                    // lets saveFile be true, and savePlaylist then reports ERROR_SAVING.
                    boolean saveFile = (!"".equals(filename)) && intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
                    if (cancelled) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, interm.id);
                        return;
                    }
                    else {
                        if (null != interm) {
                            Resources res = getResources();
                            if (null != res) {
                                // Stored in the field before expanding so that onStartCommand and
                                // onDestroy can cancel it while expand runs.
                                expander = new Playlist.PlaylistExpander(interm.id, interm.name);
                                if (null != expander) {
                                    String[] files = res.getStringArray(filesId);
                                    String[] titles = res.getStringArray(titlesId);
                                    String[] descriptions = res.getStringArray(descriptionsId);
                                    String[] trackTypes = res.getStringArray(trackTypesId);
                                    // Copies the descriptive fields across from the source
                                    // playlist, so the expanded playlist keeps them alongside the
                                    // new track arrays.
                                    expander.description = interm.description;
                                    expander.location = interm.location;
                                    expander.author = interm.author;
                                    expander.image = interm.image;
                                    p = expander.expand(files, titles, descriptions, trackTypes).build();
                                }
                            }
                        }
                    }
                    // Cancellation takes priority over a built result, so a playlist that was
                    // cancelled partway through is neither published nor saved.
                    if (null != expander && expander.isCancelled()) {
                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                        broadcastError(null, id);
                    }
                    else if (null != p) {
                        setStatus(PlaylistStatus.EXPANDED);
                        broadcastExpanded(p);
                        // The save runs only after the expanded broadcast, so a failed save sends
                        // a separate error and does not undo the EXPANDED report.
                        if (saveFile) {
                            savePlaylist(p, filename);
                        }
                    }
                    else {
                        setStatus(PlaylistStatus.ERROR_EXPANDING);
                        broadcastError(null, id);
                    }
                }
            }

            else if (ACTION_SAVE.equals(action)) {
                setStatus(PlaylistStatus.SAVING);
                final String filename = intent.getStringExtra(EXTRA_FILENAME);
                // Saves whatever the shared playlist holds at this point; if it is null,
                // savePlaylist reports ERROR_SAVING.
                savePlaylist(currentPlaylist, filename);
            }

            else if (ACTION_CANCEL.equals(action)) {
                // Cancellation is handled in onStartCommand.
            }
        }
    }

    static Playlist getPlaylist() {
        return currentPlaylist;
    }

    static boolean isExpanding(ContextWrapper context) {
        return PlaylistStatus.EXPANDING == readStatus(context);
    }

    static boolean isLoadingOrExpanding(ContextWrapper context) {
        final PlaylistStatus interm = readStatus(context);
        return PlaylistStatus.LOADING == interm || PlaylistStatus.EXPANDING == interm;
    }

    static boolean isSavingOrExpanding(ContextWrapper context) {
        final PlaylistStatus interm = readStatus(context);
        return PlaylistStatus.SAVING == interm || PlaylistStatus.EXPANDING == interm;
    }

    /**
     * Returns UNKNOWN when no status has been written. Stored values come only from setStatus
     * through name(), which is what lets valueOf parse them back.
     */
    static PlaylistStatus readStatus(ContextWrapper context) {
        PlaylistStatus result = PlaylistStatus.UNKNOWN;
        final SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (null != prefs && prefs.contains(STATUS_KEY)) {
            final String interm = prefs.getString(STATUS_KEY, PlaylistStatus.UNKNOWN.name());
            result = PlaylistStatus.valueOf(interm);
        }
        return result;
    }

    static void setPlaylist(Playlist p) {
        currentPlaylist = p;
    }

    /**
     * Returns the playlist only when the store loaded without cancel or failure and the data is
     * within the age limit; every other path returns null after setting a status that explains
     * why.
     */
    private Playlist loadPlaylist(String filename, long maxAgeMillisecs) {
        Playlist result = null;
        // Stored in the field so that a concurrent cancel can mark it.
        store = new Playlist.PlaylistStore();
        if (null != store) {
            try {
                // The clock is read before loading, so the time spent reading the file is not
                // counted toward the age.
                long now = System.currentTimeMillis();
                store.load(this, filename);
                if (!store.isCancelled() && !store.isFailed()) {
                    // A non-positive max age accepts a stored playlist of any age.
                    final long age = now - store.savedTime;
                    // Example: with a limit of 86400000 and a saved time 90000000 ms ago, the age
                    // is greater than the limit, so the result is STALE. A negative age, meaning a
                    // saved time in the future, is treated as stale as well.
                    if (maxAgeMillisecs > 0 && (age < 0 || age > maxAgeMillisecs)) {
                        setStatus(PlaylistStatus.STALE);
                    }
                    else {
                        result = store.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    }
                }
                else if (store.isFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            }
            catch (FileNotFoundException e) {
                setStatus(PlaylistStatus.NOT_FOUND);
            }
            catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }
        return result;
    }

    private void savePlaylist(Playlist p, String filename) {
        // If any of these checks fails, the code falls through to the ERROR_SAVING broadcast at
        // the end.
        if (null != p && null != filename && !"".equals(filename)) {
            setStatus(PlaylistStatus.SAVING);
            store = new Playlist.PlaylistStore(p);
            if (null == store) {
                return;
            }
            try {
                store.save(this, filename);
                setStatus(PlaylistStatus.SAVED);
                broadcastSaved(filename);
                // The return skips the error tail below, which runs only when the checks failed or
                // save threw.
                return;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        setStatus(PlaylistStatus.ERROR_SAVING);
        broadcastError(filename, null);
    }

    /**
     * commit writes synchronously, so the new status is already readable through readStatus before
     * any broadcast that follows is sent.
     */
    private void setStatus(PlaylistStatus s) {
        status = s;
        SharedPreferences prefs = getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (null != prefs) {
            SharedPreferences.Editor editor = prefs.edit();
            if (null != editor) {
                editor.putString(STATUS_KEY, s.name());
                editor.commit();
            }
        }
    }

    private void broadcastLoaded(String filename, Playlist p) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PLAYLIST_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The shared field is set before sending, so a receiver calling getPlaylist sees the
        // playlist it is being told about.
        currentPlaylist = p;
        intent.putExtra(EXTRA_FILENAME, filename);
        sendBroadcast(intent);
    }

    private void broadcastNotLoaded(String filename) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PLAYLIST_NOT_LOADED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_STATUS, status.name());
        intent.putExtra(EXTRA_FILENAME, filename);
        sendBroadcast(intent);
    }

    private void broadcastExpanded(Playlist p) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PLAYLIST_EXPANDED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Same ordering as broadcastLoaded: publish first, then announce, and only the id travels
        // in the intent.
        currentPlaylist = p;
        intent.putExtra(EXTRA_PLAYLIST_ID, p.id);
        sendBroadcast(intent);
    }

    private void broadcastSaved(String filename) {
        Intent intent = new Intent();
        intent.setAction(ACTION_PLAYLIST_SAVED);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(EXTRA_FILENAME, filename);
        sendBroadcast(intent);
    }

    private void broadcastError(String filename, String playlistId) {
        Intent intent = new Intent();
        intent.setAction(ACTION_ERROR);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Receivers tell error kinds apart by this status name, for example CANCELLED_LOADING
        // versus ERROR_LOADING. The filename and id extras are added only when they are known.
        intent.putExtra(EXTRA_STATUS, status.name());
        if (null != filename) {
            intent.putExtra(EXTRA_FILENAME, filename);
        }
        if (null != playlistId) {
            intent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(intent);
    }

}
