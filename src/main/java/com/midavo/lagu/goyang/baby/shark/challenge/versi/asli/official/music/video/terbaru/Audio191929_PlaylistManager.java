/*
 * Runs playlist jobs on the IntentService worker thread: loading a playlist from a named file,
 * expanding the current playlist with entries from string-array resources, and saving a playlist
 * to a file. Each job reports its outcome as a broadcast, and records its progress in
 * SharedPreferences under "STATUS", so callers can poll it through the static getStatus and is*
 * helpers. The static currentPlaylist is filled by a successful load or expand, and later EXPAND
 * and SAVE requests read it, so one of those, or setCurrentPlaylist, must come first.
 * ACTION_CANCEL is handled on the main thread in onStartCommand, which flags the loader or
 * expander that the worker is using.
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

public class Audio191929_PlaylistManager extends IntentService {

    public Audio191929_PlaylistManager() {
        super("Audio191929_PlaylistManager");
    }


    /**
     * SharedPreferences file that holds the job status under the "STATUS" key, shared by setStatus
     * and the static readers.
     */
    static final String PREFS_NAME = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191929.PlaylistManager";

    static final String ACTION_LOAD = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191929.PlaylistManager.action.LOAD";
    static final String ACTION_SAVE = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191929.PlaylistManager.action.SAVE";
    static final String ACTION_EXPAND = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191929.PlaylistManager.action.EXPAND";
    static final String ACTION_CANCEL = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191929.PlaylistManager.action.CANCEL";

    static final String PLAYLIST_LOADED_ACTION =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191929.PlaylistManager.broadcast.PLAYLIST_LOADED";

    static final String PLAYLIST_NOT_LOADED_ACTION =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191929.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";

    static final String PLAYLIST_EXPANDED_ACTION =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191929.PlaylistManager.broadcast.PLAYLIST_EXPANDED";

    static final String PLAYLIST_SAVED_ACTION =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191929.PlaylistManager.broadcast.PLAYLIST_SAVED";

    static final String ERROR_ACTION =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191929.PlaylistManager.broadcast.ERROR";


    static final String EXTRA_FILENAME =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME";

    static final String EXTRA_SAVE_AFTER_EXPANDING =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    static final String EXTRA_FILES_RES_ID =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILES_RES_ID";

    static final String EXTRA_TITLES_RES_ID =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TITLES_RES_ID";

    static final String EXTRA_DESCRIPTIONS_RES_ID =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

    static final String EXTRA_TRACK_TYPES_RES_ID =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID";

    static final String EXTRA_STATUS =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.STATUS";

    static final String EXTRA_MAX_AGE_MILLISECS =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.MAX_AGE_MILLISECS";

    static final String EXTRA_PLAYLIST_ID =
        "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.PLAYLIST_ID";


    /**
     * The playlist is held in a static field, so it is shared by every instance of this service
     * and by any caller in the same process.
     */
    static Playlist getCurrentPlaylist() {
        return currentPlaylist;
    }

    static void setCurrentPlaylist(Playlist playlist) {
        currentPlaylist = playlist;
    }

    /**
     * Returns UNKNOWN when no status was ever stored; otherwise the stored name goes through
     * Enum.valueOf, which throws IllegalArgumentException for a name that is not a PlaylistStatus
     * constant.
     */
    static PlaylistStatus getStatus(ContextWrapper ctx) {
    	PlaylistStatus status = PlaylistStatus.UNKNOWN;
    	SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	if (prefs != null && prefs.contains("STATUS")) {
    		status = PlaylistStatus.valueOf(prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
    	}
        return status;
    }

    /**
     * EXPANDING counts as loading here and also as saving in isSaving, so both checks are true
     * during an expand.
     */
    static boolean isLoading(ContextWrapper ctx) {
    	PlaylistStatus status = getStatus(ctx);
        return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isSaving(ContextWrapper ctx) {
    	PlaylistStatus status = getStatus(ctx);
        return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
    }

    static boolean isExpanding(ContextWrapper ctx) {
    	return getStatus(ctx) == PlaylistStatus.EXPANDING;
    }

// static members variables
//===========================
    private static Playlist currentPlaylist = null;
// =====

// instance members variables
//=============================
    private volatile Playlist.PlaylistStore loader;
    /**
     * Both store and expander fields are volatile because the worker thread assigns them while
     * onStartCommand and onDestroy read them on the main thread to cancel.
     */
    private volatile Playlist.PlaylistExpander expander;
    private volatile boolean cancelled;
    /**
     * Mirrors the last value given to setStatus; the broadcasts copy it into EXTRA_STATUS and
     * onDestroy checks it.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
// =====

// Service methods override
//===========================
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;

        if (intent != null) {
            action = intent.getAction();
            // CANCEL is handled here and not queued as work; the intent is still passed to super
            // below, but onHandleIntent has no branch for it, so it does nothing there.
            if (ACTION_CANCEL.equals(action)) {
                // Set before the store state and the expander are touched, so the worker sees a
                // cancel even when it arrives before either object exists.
                cancelled = true;
                if (loader != null) {
                    loader.state = Playlist.PlaylistStore.StoreState.CANCELLED;
                }
                if (expander != null) {
                    expander.cancel();
                }
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (ACTION_LOAD.equals(action)) {
            // Load the playlist

            PlaylistStatus newStatus = PlaylistStatus.LOADING;
            setStatus(newStatus);

            final String filename = intent.getStringExtra(EXTRA_FILENAME);
            // Defaults to 86400000 ms, which is 24 hours; a value of zero or less turns the age
            // check off in loadPlaylist.
            final long maxage =
                intent.getLongExtra(
                    EXTRA_MAX_AGE_MILLISECS, 86400000L
                );

            // A missing or empty file name ends the job with ERROR_LOADING and an error broadcast
            // that carries no file name.
            if (filename == null || "".equals(filename)) {
                setStatus(PlaylistStatus.ERROR_LOADING);
                broadcastError(filename, null);
                return;
            }

            // OK, now proceed with playlist loading and get ready
            // to stop it if cancelled, of course.
            Playlist playlist = loadPlaylist(filename, maxage);
            // Checked after loading, so a cancel that lands while the file is being read still
            // discards the result.
            if (cancelled || (loader != null && loader.isCancelled())
            		      || (expander != null && expander.isCancelled())) {
                setStatus(PlaylistStatus.CANCELLED_LOADING);
                broadcastError(filename, null);
                return; // even if playlist != null, if cancelled we ignore it all
            }

            // Here we are if there had been no error neither cancellation.
            if (playlist != null) {
                // Only reached with a playlist when it was fresh; a null result means NOT_FOUND,
                // STALE or ERROR_LOADING, already stored by loadPlaylist and sent as EXTRA_STATUS.
                broadcastPlaylistLoaded(playlist, filename);
            }
            else {
                // Broadcast the not loaded result
                broadcastPlaylistNotLoaded(filename);
            }
        }

        else if (ACTION_EXPAND.equals(action)) {
            // Expand the playlist
            setStatus(PlaylistStatus.EXPANDING);
            // Snapshot of the static playlist, so a later change to currentPlaylist does not
            // affect this expand.
            final Playlist original = currentPlaylist;
            if (original == null) {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, null);
                return;
            }
            final String originalId = original.id;

            // Get expand instructions
            final int namesResId  =
                intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
            final int titlesResId =
                intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
            final int descrResId  =
                intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
            final int typesResId  =
                intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
            final String newFileName = intent.getStringExtra(EXTRA_FILENAME);
            // Only an empty name forces false. For example, with no EXTRA_FILENAME the name is
            // null, "".equals(null) is false, the flag is read, and if true savePlaylist later
            // rejects the null name with ERROR_SAVING.
            final boolean saveAfter =
                !"".equals(newFileName) ? intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false) : false;

            Playlist newer = null;

            // Catches a cancel that arrived before the expander was created; such a cancel has no
            // expander to reach.
            if (cancelled) {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, original.id);
                return;
            }
            else if (original != null) {
                Resources res = getResources();
                if (res != null) {
                    // Assigned to the field before expanding, so a CANCEL handled on the main
                    // thread can call cancel on this instance.
                    expander = new Playlist.PlaylistExpander(original.id, original.name);
                    if (expander != null) {
                        String[] names  = res.getStringArray(namesResId);
                        String[] titles = res.getStringArray(titlesResId);
                        String[] descr  = res.getStringArray(descrResId);
                        String[] types  = res.getStringArray(typesResId);
                        Playlist.PlaylistExpander current = expander;
                        // The original's details are copied before expand, so the expanded
                        // playlist keeps them.
                        current.description = original.description;
                        current.author = original.author;
                        current.category = original.category;
                        current.version = original.version;
                        newer = current.expand(names, titles, descr, types).build();
                    }
                }
            }

            // Checked after expand, so a cancel that arrives mid-expand discards its result.
            if (expander != null && expander.isCancelled()) {
                setStatus(PlaylistStatus.CANCELLED_EXPANDING);
                broadcastError(null, originalId);
                return; // even if newer != null, if cancelled we ignore it all
            }

            // The expanded playlist is broadcast, and thereby made current, before any save, so a
            // failed save still leaves it as currentPlaylist with status ERROR_SAVING.
            if (newer != null) {
                setStatus(PlaylistStatus.EXPANDED);
                broadcastPlaylistExpanded(newer);

                if (saveAfter) {
                    savePlaylist(newer, newFileName);
                }
            }
            else {
                setStatus(PlaylistStatus.ERROR_EXPANDING);
                broadcastError(null, originalId);
            }
        }

        else if (ACTION_SAVE.equals(action)) {
            // Save the current playlist to the given file
            setStatus(PlaylistStatus.SAVING);
            // If nothing has been loaded or expanded yet this is null and savePlaylist stores
            // ERROR_SAVING and broadcasts an error.
            final Playlist playlist = currentPlaylist;
            final String filename = intent.getStringExtra(EXTRA_FILENAME);
            savePlaylist(playlist, filename);
        }
    }
// =====

// Playlist loading, expanding and saving
//=========================================
    private Playlist loadPlaylist(String filename, long maxage) {
        // Returns null when the file is missing, unreadable, stale, cancelled, or has failed
        // tracks. All but a cancel store a status of their own.
        Playlist playlist = null;
        // Replaces any previous store, so a later cancel or onDestroy acts on this load's store.
        loader = new Playlist.PlaylistStore();
        if (loader != null) {
           try {
               // The time is captured before load, so the time spent loading is not counted
               // toward the file's age.
               long now = System.currentTimeMillis();
               loader.load(this, filename);
               if (!loader.isCancelled() && !loader.isFailed()) {
                   // savedTime is read from the store after load. Example: maxage 86400000 and a
                   // file saved 90000000 ms before now gives age 90000000, above maxage, so the
                   // status is STALE and null is returned.
                   long age = now - loader.savedTime;
                   // A negative age, meaning a saved time later than now, is treated like an
                   // outdated file.
                   if (maxage <= 0 || (age >= 0 && age <= maxage)) {
                       playlist = loader.getPlaylist(this);
                       setStatus(PlaylistStatus.FRESH);
                   }
                   else {
                       // The playlist seems to be outdated
                       setStatus(PlaylistStatus.STALE);
                   }
               }
               else if (loader.isFailed()) {
                   setStatus(PlaylistStatus.ERROR_LOADING);
               }
            } catch (FileNotFoundException e) {
                // The file is not present or somehow not readable
                setStatus(PlaylistStatus.NOT_FOUND);
                // The caller then broadcasts PLAYLIST_NOT_LOADED with NOT_FOUND as its status.
                return null;
           }
           catch (IOException e) {
               e.printStackTrace();
               setStatus(PlaylistStatus.ERROR_LOADING);
           }
        }
        return playlist;
    }


    private void savePlaylist(Playlist playlist, String filename) {
        // Null playlist, null name or empty name all end in ERROR_SAVING with an error broadcast
        // and no file written.
        if (playlist == null || filename == null || "".equals(filename)) {
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
            return;
        }
        setStatus(PlaylistStatus.SAVING);
        // Reuses the loader field for the save store; onDestroy leaves this store alone while the
        // status is SAVING.
        loader = new Playlist.PlaylistStore(playlist);
        if (loader == null) {
            return;
        }
        try {
            loader.save(this, filename);
            // SAVED is stored before the broadcast, so a receiver that calls getStatus sees SAVED.
            setStatus(PlaylistStatus.SAVED);
            broadcastPlaylistSaved(filename);
        } catch (IOException e) {
            e.printStackTrace();
            setStatus(PlaylistStatus.ERROR_SAVING);
            broadcastError(filename, null);
        }
    }
// =====

// Status and notifications
//===========================
    private void setStatus(PlaylistStatus status) {
    	// The field is updated first because the broadcast helpers read it; commit writes
    	// synchronously, so static getStatus callers see the new value as soon as this returns.
    	this.status = status;
    	SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("STATUS", status.name());
				editor.commit();
			}
		}
    }


    /**
     * The status extra is always present; file name and playlist id are added only when known, so
     * receivers must handle either extra being absent.
     */
    private void broadcastError(String filename, String playlistId) {
        Intent eventIntent = new Intent();
        eventIntent.setAction(ERROR_ACTION);
        eventIntent.addCategory(Intent.CATEGORY_DEFAULT);
        eventIntent.putExtra(EXTRA_STATUS, status.name());
        if (filename != null) {
            eventIntent.putExtra(EXTRA_FILENAME, filename);
        }
        if (playlistId != null) {
            eventIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
        }
        sendBroadcast(eventIntent);
    }


    private void broadcastPlaylistSaved(String filename) {

        Intent savedIntent = new Intent();
        savedIntent.setAction(PLAYLIST_SAVED_ACTION);
        savedIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Unlike the other broadcasts this one carries no status extra, only the file name.
        savedIntent.putExtra(EXTRA_FILENAME, filename);
        sendBroadcast(savedIntent);
    }


    /**
     * Carries the status stored by loadPlaylist so receivers can tell NOT_FOUND, STALE and
     * ERROR_LOADING apart.
     */
    private void broadcastPlaylistNotLoaded(String filename) {
        Intent eventIntent = new Intent();
        eventIntent.setAction(PLAYLIST_NOT_LOADED_ACTION);
        eventIntent.addCategory(Intent.CATEGORY_DEFAULT);
        eventIntent.putExtra(EXTRA_STATUS, status.name());
        eventIntent.putExtra(EXTRA_FILENAME, filename);
        sendBroadcast(eventIntent);
    }


    private void broadcastPlaylistLoaded(Playlist playlist, String fileName) {
        if (playlist != null) {

            Intent loadedIntent = new Intent();
            loadedIntent.setAction(PLAYLIST_LOADED_ACTION);
            loadedIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // The playlist itself is not put in the intent; it is published through the static
            // field before sending, so receivers fetch it with getCurrentPlaylist.
            currentPlaylist = playlist;
            loadedIntent.putExtra(EXTRA_FILENAME, fileName);

            sendBroadcast(loadedIntent);
        }
    }


    private void broadcastPlaylistExpanded(Playlist playlist) {
        if (playlist != null) {

            Intent expandedIntent = new Intent();
            expandedIntent.setAction(PLAYLIST_EXPANDED_ACTION);
            expandedIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // As with loading, receivers read the expanded playlist from currentPlaylist; the
            // intent holds only its id.
            currentPlaylist = playlist;
            expandedIntent.putExtra(EXTRA_PLAYLIST_ID, playlist.id);

            sendBroadcast(expandedIntent);
        }
    }
// =====

// Housekeeping for destroyed playlist loading services
//========================================================
    @Override
    public void onDestroy() {
        // A store used for saving is not cancelled while the status is SAVING; a pending or
        // running load store is marked CANCELLED so the worker discards its result.
        if (status != PlaylistStatus.SAVING && loader != null
                && (loader.isPending() || loader.isRunning())) {
            loader.state = Playlist.PlaylistStore.StoreState.CANCELLED;
        }
        // Cancels an expander that is still pending or running, matching what ACTION_CANCEL does.
        if (expander != null && (expander.isRunning() || expander.isPending())) {
            expander.cancel();
        }
    	super.onDestroy();
    }
// =====

}
