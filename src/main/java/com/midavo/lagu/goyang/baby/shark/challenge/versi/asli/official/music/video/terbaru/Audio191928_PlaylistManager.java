/*
 * Runs playlist load, expand and save jobs as IntentService requests, one at a time on a worker
 * thread, and reports each outcome by broadcast intents. onHandleIntent dispatches on the intent
 * action: loading reads a stored playlist and checks its age, expanding rebuilds the current
 * playlist from four string-array resources and may then save it, and saving writes the current
 * playlist to a file. The current playlist lives in a static field, and every status change is
 * mirrored to private SharedPreferences so the static helpers can report progress from any
 * ContextWrapper. Cancel requests are handled on the calling thread in onStartCommand, which flags
 * the running store or expander.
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

public class Audio191928_PlaylistManager extends IntentService {

    /**
     * Set by a cancel request in onStartCommand, which runs on the main thread, and read by
     * onHandleIntent on the worker thread, hence volatile. Nothing here sets it back to false.
     */
    private volatile boolean cancelled;
    /**
     * Created fresh for each expand request; kept in a field so onStartCommand and onDestroy can
     * cancel it while expand() runs on the worker thread.
     */
    private volatile Playlist.PlaylistExpander playlistExpander;

    private volatile Playlist.PlaylistStore playlistStore; // volatile because this instance can be accessed from another thread

    /**
     * Read and written through the static getPlaylist and setPlaylist, so any code in the package
     * can reach the same instance without a service reference.
     */
    private static Playlist loadedPlaylist;  // used to keep the current playlist around even when no activity is running

    /**
     * In-memory copy of the last status; broadcastError and the not-loaded broadcast read it, so
     * it must be set before those broadcasts are built.
     */
    private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;

    public Audio191928_PlaylistManager() {
        super("Audio191928_PlaylistManager");
    }

    static Playlist getPlaylist() {
        return loadedPlaylist;
    }

    /**
     * Reads the status last stored by setStatus, returning UNKNOWN when the preference file has no
     * STATUS entry. The stored string must match an enum constant name for valueOf to succeed;
     * setStatus only ever writes status.name(), so values it writes always parse.
     */
    static PlaylistStatus getStatus(ContextWrapper context) {

        PlaylistStatus status = PlaylistStatus.UNKNOWN;

        SharedPreferences pref = context.getSharedPreferences("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager", Context.MODE_PRIVATE);

        if (pref != null && pref.contains("STATUS")) {
            status = PlaylistStatus.valueOf(pref.getString("STATUS", PlaylistStatus.UNKNOWN.name()));
        }

        return status;
    }

    /**
     * EXPANDING counts as loading here, so callers see the service as busy while a playlist is
     * being rebuilt from resources.
     */
    static boolean isLoading(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING);
    }

    static boolean isExpanding(ContextWrapper context) {
        return (getStatus(context) == PlaylistStatus.EXPANDING);
    }

    /**
     * EXPANDING also counts as saving, since an expand request may end by saving the expanded
     * playlist.
     */
    static boolean isSaving(ContextWrapper context) {
        PlaylistStatus status = getStatus(context);
        return (status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING);
    }

    static void setPlaylist(Playlist playlist) {
        // simply associate this information statically, no other manipulation or copies are needed
        loadedPlaylist = playlist;
    }

    /**
     * Returns the stored playlist only when it loaded without failure or cancellation and is young
     * enough; every other outcome returns null, and the status it leaves behind (STALE, NOT_FOUND,
     * ERROR_LOADING) tells why. On cancellation no status is set here, so onHandleIntent reports
     * it.
     */
    private Playlist loadPlaylist(String path, long maxAgeMillisecs) {
        Playlist playlist = null;

        // Kept in the field rather than a local so a cancel request arriving on the main thread
        // can mark this store as cancelled while load() is running.
        playlistStore = new Playlist.PlaylistStore();

        if (playlistStore != null) {

            try {
                // The time is taken before load(), so the time spent reading the file does not
                // count toward the playlist's age.
                long now = System.currentTimeMillis();
                playlistStore.load(this, path);
                if (!playlistStore.isCancelled() && !playlistStore.isFailed()) {

                    // Example: savedTime 10,000 ms before now with maxAgeMillisecs 5,000 gives age
                    // 10,000, which fails the check and marks the playlist STALE; with
                    // maxAgeMillisecs 0 or less any age is accepted. A negative age, from a
                    // savedTime later than now, is treated as stale.
                    long age = now - playlistStore.savedTime;

                    // This only checks for age if the maxAgeMillisecs > 0
                    if (maxAgeMillisecs <= 0 || (age >= 0 && age <= maxAgeMillisecs)) {
                        playlist = playlistStore.getPlaylist(this);
                        setStatus(PlaylistStatus.FRESH);
                    } else {
                        setStatus(PlaylistStatus.STALE);
                    }
                } else if (playlistStore.isFailed()) {
                    setStatus(PlaylistStatus.ERROR_LOADING);
                }
            } catch(FileNotFoundException e) {
                setStatus(PlaylistStatus.NOT_FOUND);
            } catch (IOException e) {
                e.printStackTrace();
                setStatus(PlaylistStatus.ERROR_LOADING);
            }
        }

        return playlist;
    }

    /**
     * Requires a non-null playlist and a non-empty filename; otherwise, or when save() throws an
     * IOException, the code falls through to ERROR_SAVING and an error broadcast carrying the
     * filename. Success returns early so that error path is skipped.
     */
    private void savePlaylist(Playlist playlist, String filename) {

        if (playlist != null && filename != null && !"".equals(filename)) {

            setStatus(PlaylistStatus.SAVING);

            playlistStore = new Playlist.PlaylistStore(playlist);

            if (playlistStore == null) {
                return;
            }

            try {
                playlistStore.save(this, filename);
                setStatus(PlaylistStatus.SAVED);

                // tell everyone that the playlist is saved
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction(BROADCAST_PLAYLIST_SAVED);
                broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                broadcastIntent.putExtra(PlaylistManager_EXTRA_FILENAME, filename);
                sendBroadcast(broadcastIntent);
                return;
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        setStatus(PlaylistStatus.ERROR_SAVING);

        // This just sends an error broadcast
        broadcastError(filename, null);
    }

    /**
     * commit() writes synchronously, so a getStatus call made right after this returns already
     * sees the new value from another component.
     */
    private void setStatus(PlaylistStatus status) {

        this.status = status;

        SharedPreferences pref = getSharedPreferences("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager", Context.MODE_PRIVATE);

        if (pref != null) {

            SharedPreferences.Editor edit = pref.edit();

            if (edit != null) {
                edit.putString("STATUS", status.name());
                edit.commit();
            }
        }
    }

    /**
     * Always carries the current status name so receivers can tell which step failed; the filename
     * and playlist id extras are added only when not null.
     */
    private void broadcastError(String filename, String playlistId) {

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction(BROADCAST_ERROR);
        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
        broadcastIntent.putExtra(PlaylistManager_EXTRA_STATUS, status.name());

        if (filename != null) {
            broadcastIntent.putExtra(PlaylistManager_EXTRA_FILENAME, filename);
        }

        if (playlistId != null) {
            broadcastIntent.putExtra(PlaylistManager_EXTRA_PLAYLIST_ID, playlistId);
        }

        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        // A store that is saving is left alone, so destroying the service does not flag a save in
        // progress as cancelled; a pending or running load is marked CANCELLED.
        if (status != PlaylistStatus.SAVING && playlistStore != null && (playlistStore.isPending() || playlistStore.isRunning())) {
            // Signal the PlaylistFile that it has been cancelled
            playlistStore.state = Playlist.PlaylistStore.StoreState.CANCELLED;
        }

        if (playlistExpander != null && (playlistExpander.isRunning() || playlistExpander.isPending())) {
            playlistExpander.cancel();
        }

        super.onDestroy();
    }

    /**
     * Runs on the main thread before the intent is queued for onHandleIntent, so a cancel takes
     * effect at once instead of waiting behind the job it is meant to stop. The cancel intent is
     * still passed to the superclass and reaches onHandleIntent, where it does nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {

            String action = intent.getAction();

            if (ACTION_CANCEL.equals(action)) {

                cancelled = true;

                if (playlistStore != null) {
                    playlistStore.state = Playlist.PlaylistStore.StoreState.CANCELLED;
                }

                if (playlistExpander != null) {
                    playlistExpander.cancel();
                }

                stopSelf();
            }

            return super.onStartCommand(intent, flags, startId);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the worker thread, one intent at a time. Each branch sets a status first, then
     * finishes with exactly one outcome broadcast, or for a successful expand with a save
     * requested, an expanded broadcast followed by the save's own broadcast.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        if (intent != null) {
            final String action = intent.getAction();

            if (ACTION_LOAD.equals(action)) {

                setStatus(PlaylistStatus.LOADING);

                String path = intent.getStringExtra(PlaylistManager_EXTRA_FILENAME);

                // The default applies only when the extra is absent; passing 0 or a negative value
                // turns the age check off in loadPlaylist.
                long maxAgeMillisecs = intent.getLongExtra(PlaylistManager_EXTRA_MAX_AGE_MILLISECS, 0x5265C00);

                // If no file exists yet or it is stale this returns a NULL playlist
                Playlist playlist = null;

                if ((path != null && !"".equals(path))) {
                    playlist = loadPlaylist(path, maxAgeMillisecs);
                }

                // Checks run in order: a missing path wins over cancellation, and cancellation
                // wins over a null result, so a cancelled load is never reported as not loaded.
                if (path == null || "".equals(path)) {

                    setStatus(PlaylistStatus.ERROR_LOADING);

                    broadcastError(path, null);

                } else if (cancelled || (playlistStore != null && playlistStore.isCancelled()) || (playlistExpander != null && playlistExpander.isCancelled())) {

                    setStatus(PlaylistStatus.CANCELLED_LOADING);

                    // Note: do not presume that getStatus will always return CANCELLED since
                    // another intent could have been sent!
                    broadcastError(path, null);

                } else if (playlist == null) {

                    // The playlist failed to load, so report it as not loaded
                    Intent broadcastIntent = new Intent();
                    // The status extra lets receivers tell a missing file (NOT_FOUND) from an old
                    // one (STALE) or a read failure (ERROR_LOADING).
                    broadcastIntent.setAction(BROADCAST_PLAYLIST_NOT_LOADED);
                    broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    broadcastIntent.putExtra(PlaylistManager_EXTRA_STATUS, status.name());
                    broadcastIntent.putExtra(PlaylistManager_EXTRA_FILENAME, path);
                    sendBroadcast(broadcastIntent);

                } else {

                    if (playlist != null) {
                        // Tell everyone that the playlist has been loaded
                        Intent broadcastIntent = new Intent();
                        broadcastIntent.setAction(BROADCAST_PLAYLIST_LOADED);
                        broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                        // Set the static container
                        setPlaylist(playlist);
                        broadcastIntent.putExtra(PlaylistManager_EXTRA_FILENAME, path);
                        sendBroadcast(broadcastIntent);
                    }
                }
            } else if (ACTION_EXPAND.equals(action)) {

                setStatus(PlaylistStatus.EXPANDING);

                // Works on a local copy of the static reference, so a setPlaylist from elsewhere
                // during expansion does not change which playlist is expanded.
                Playlist playlist = loadedPlaylist;

                if (playlist != null) {

                    final String playlistId = playlist.id;

                    // Each resource id defaults to 0 when the extra is missing; the ids are passed
                    // unchecked to getStringArray below.
                    int filesResId = intent.getIntExtra(PlaylistManager_EXTRA_FILES_RES_ID, 0);
                    int titlesResId = intent.getIntExtra(PlaylistManager_EXTRA_TITLES_RES_ID, 0);
                    int descriptionsResId = intent.getIntExtra(PlaylistManager_EXTRA_DESCRIPTIONS_RES_ID, 0);
                    int trackTypesResId = intent.getIntExtra(PlaylistManager_EXTRA_TRACK_TYPES_RES_ID, 0);

                    // if a filename is given, the playlist may be saved after it is expanded
                    String path = intent.getStringExtra(PlaylistManager_EXTRA_FILENAME);

                    // A null path still passes the empty-string test, so doSave can be true
                    // without a filename; savePlaylist then rejects it and reports ERROR_SAVING.
                    boolean doSave = (!"".equals(path) && intent.getBooleanExtra(PlaylistManager_EXTRA_SAVE_AFTER_EXPANDING, false));

                    Playlist expandedPlaylist = null;

                    if (cancelled) {

                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);

                        // Note: do not presume that getStatus will always return CANCELLED_EXPANDING since another intent could have been sent!
                        broadcastError(null, playlistId);
                        return;

                    } else if (playlist != null) {

                        Resources r = getResources();

                        if (r != null) {

                            playlistExpander =
                                    new Playlist.PlaylistExpander(playlist.id, playlist.name);

                            if (playlistExpander != null) {

                                final String[] files = r.getStringArray(filesResId);
                                final String[] titles = r.getStringArray(titlesResId);
                                final String[] descriptions = r.getStringArray(descriptionsResId);
                                final String[] trackTypes = r.getStringArray(trackTypesResId);

                                // The expander starts from only the id and name, so the timestamps
                                // and author are copied over to carry them into the expanded
                                // playlist.
                                playlistExpander.createdAt = playlist.createdAt;
                                playlistExpander.modifiedAt = playlist.modifiedAt;
                                playlistExpander.updatedAt = playlist.updatedAt;
                                playlistExpander.author = playlist.author;

                                // Expand the playlist from the resource arrays
                                expandedPlaylist = playlistExpander.expand(files, titles, descriptions, trackTypes).build();
                            }
                        }
                    }

                    // Cancellation is checked before the result, so a cancelled expansion is
                    // reported as CANCELLED_EXPANDING even if build() produced a playlist.
                    if (playlistExpander != null && playlistExpander.isCancelled()) {

                        setStatus(PlaylistStatus.CANCELLED_EXPANDING);

                        broadcastError(null, playlistId);

                    } else if (expandedPlaylist != null) {

                        setStatus(PlaylistStatus.EXPANDED);

                        if (expandedPlaylist != null) {
                            // Tell everyone that the playlist has been expanded
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction(BROADCAST_PLAYLIST_EXPANDED);
                            broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);

                            // The expanded playlist replaces the static one before the broadcast,
                            // and the save below writes this expanded instance, not the original.
                            setPlaylist(expandedPlaylist);
                            broadcastIntent.putExtra(PlaylistManager_EXTRA_PLAYLIST_ID, expandedPlaylist.id);
                            sendBroadcast(broadcastIntent);
                        }

                        if (doSave) {
                            savePlaylist(expandedPlaylist, path);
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

                // savePlaylist sets SAVING again itself; this earlier call makes the status
                // visible even when the path or playlist turns out to be invalid.
                setStatus(PlaylistStatus.SAVING);

                String path = intent.getStringExtra(PlaylistManager_EXTRA_FILENAME);

                // if the playlist is null here only an error is broadcast.
                savePlaylist(loadedPlaylist, path);

            } else if (ACTION_CANCEL.equals(action)) {

                // Cancelling is handled in onStartCommand

            }
        }
    }

    /**
     * Action strings that onHandleIntent and onStartCommand compare against; callers set one as
     * the intent action when starting this service.
     */
    final static String ACTION_LOAD =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.action.LOAD";

    /**
     * Broadcast actions are all sent with CATEGORY_DEFAULT, so receivers must register for these
     * exact action strings.
     */
    final static String BROADCAST_PLAYLIST_LOADED =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.PLAYLIST_LOADED";

    final static String BROADCAST_PLAYLIST_NOT_LOADED =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";

    final static String BROADCAST_PLAYLIST_SAVED =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.PLAYLIST_SAVED";

    final static String BROADCAST_ERROR =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.ERROR";

    final static String ACTION_EXPAND =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.action.EXPAND";

    final static String BROADCAST_PLAYLIST_EXPANDED =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.broadcast.PLAYLIST_EXPANDED";

    final static String ACTION_SAVE =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.action.SAVE";

    final static String ACTION_CANCEL =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191928.PlaylistManager.action.CANCEL";

    // Extra keys...

    public final static String PlaylistManager_EXTRA_STATUS =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.STATUS";

    /**
     * Used in both directions: callers pass the file path in load, expand and save requests, and
     * the service echoes it back in loaded, not-loaded, saved and error broadcasts.
     */
    public final static String PlaylistManager_EXTRA_FILENAME =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME";

    public final static String PlaylistManager_EXTRA_PLAYLIST_ID =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.PLAYLIST_ID";

    /**
     * Read with getLongExtra, so the value must be put as a long; an int extra under this key is
     * not read and the default applies.
     */
    public final static String PlaylistManager_EXTRA_MAX_AGE_MILLISECS =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.MAX_AGE_MILLISECS";

    public final static String PlaylistManager_EXTRA_SAVE_AFTER_EXPANDING =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING";

    /**
     * These four resource ids name parallel string arrays of files, titles, descriptions and track
     * types that the expand branch reads and passes to the expander in that order.
     */
    public final static String PlaylistManager_EXTRA_FILES_RES_ID =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILES_RES_ID";

    public final static String PlaylistManager_EXTRA_TITLES_RES_ID =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TITLES_RES_ID";

    public final static String PlaylistManager_EXTRA_DESCRIPTIONS_RES_ID =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID";

    public final static String PlaylistManager_EXTRA_TRACK_TYPES_RES_ID =
            "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID";
}
