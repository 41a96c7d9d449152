/*
 * Runs playlist load, expand and save requests one at a time on a background worker, and reports
 * each outcome to the rest of the app as a broadcast. Each step records its progress as a status,
 * kept both in a field and in shared preferences, so other components can ask about it through the
 * static helpers without binding to the service. The playlist itself passes between requests
 * through a static cache: a load or expand fills it, and an expand or save reads it. A cancel
 * request arrives through onStartCommand on the main thread and flags the running store or
 * expander while the worker is busy.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.IntentService;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Audio191931_PlaylistManager extends IntentService {
	
	/**
	 * Volatile because onStartCommand and onDestroy run on the main thread while onHandleIntent
	 * runs on the worker, and both sides read these fields.
	 */
	private volatile PlaylistStatus status = PlaylistStatus.UNKNOWN;
	private volatile Playlist.PlaylistStore store;
	private volatile Playlist.PlaylistExpander expander;
	private volatile boolean cancelled;
	
	/**
	 * Reads the status last written by setStatus from the same preferences file, falling back to
	 * UNKNOWN when nothing was stored yet; a stored name that matches no constant makes valueOf
	 * throw IllegalArgumentException.
	 */
	static PlaylistStatus readStatus(ContextWrapper context) {
		PlaylistStatus status = PlaylistStatus.UNKNOWN;
		
		SharedPreferences prefs = context.getSharedPreferences("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager", 0);
		if (prefs != null && prefs.contains("STATUS")) {
			String statusName = prefs.getString("STATUS", PlaylistStatus.UNKNOWN.name());
			status = PlaylistStatus.valueOf(statusName);
		}
		
		return status;
	}
	
	static boolean isExpanding(ContextWrapper context) {
		return readStatus(context) == PlaylistStatus.EXPANDING;
	}
	
	static boolean isLoadingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.LOADING || status == PlaylistStatus.EXPANDING;
	}
	
	static boolean isSavingOrExpanding(ContextWrapper context) {
		PlaylistStatus status = readStatus(context);
		return status == PlaylistStatus.SAVING || status == PlaylistStatus.EXPANDING;
	}
	
	public Audio191931_PlaylistManager() {
		super("Audio191931_PlaylistManager");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		// A store that is saving is left alone so that tearing down the service does not cut short
		// a write; a pending or running load is marked cancelled.
		if (status != PlaylistStatus.SAVING
				&& store != null && (store.isPending() || store.isRunning())) {
			store.state = Playlist.PlaylistStore.StoreState.CANCELLED;
		}
		if (expander != null && (expander.isPending() || expander.isRunning())) {
			expander.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			final String action = intent.getAction();
			// The load path ends in one of three broadcasts: LOADED when a fresh playlist came
			// back, ERROR when the name is missing or the work was cancelled, and NOT_LOADED
			// otherwise, carrying the status that loadFromStore left behind (NOT_FOUND, STALE or
			// ERROR_LOADING).
			if (ACTION_LOAD.equals(action)) {
				setStatus(PlaylistStatus.LOADING);
				
				final String filename = intent.getStringExtra(EXTRA_FILENAME);
				long expiryMsec = intent.getLongExtra(EXTRA_MAX_AGE_MILLISECS, DEFAULT_MAX_AGE_MILLISECS);
				
				if (filename == null || "".equals(filename)) {
					setStatus(PlaylistStatus.ERROR_LOADING);
					broadcastError(filename, null);
				} else {
					Playlist playlist = this.loadFromStore(filename, expiryMsec);
					
					// Checked before the null test on the playlist because a cancel can land after
					// the store finished reading, in which case the result is dropped.
					if (cancelled
							|| (store != null && store.isCancelled())
							|| (expander != null && expander.isCancelled())) {
						setStatus(PlaylistStatus.CANCELLED_LOADING);
						broadcastError(filename, null);
					} else if (playlist != null) {
						if (playlist != null) {
							Intent newIntent = new Intent();
							newIntent.setAction(ACTION_PLAYLIST_LOADED);
							newIntent.addCategory(Intent.CATEGORY_DEFAULT);
							// The cache is filled before the broadcast goes out, so a receiver
							// that calls getCachedPlaylist sees the new playlist.
							setCachedPlaylist(playlist);
							newIntent.putExtra(EXTRA_FILENAME, filename);
							sendBroadcast(newIntent);
						}
					} else {
						Intent newIntent = new Intent();
						newIntent.setAction(ACTION_PLAYLIST_NOT_LOADED);
						newIntent.addCategory(Intent.CATEGORY_DEFAULT);
						newIntent.putExtra(EXTRA_STATUS, status.name());
						newIntent.putExtra(EXTRA_FILENAME, filename);
						sendBroadcast(newIntent);
					}
				}
			} else if (ACTION_EXPAND.equals(action)) {
				setStatus(PlaylistStatus.EXPANDING);
				
				final Playlist srcPlaylist = Audio191931_PlaylistManager.getCachedPlaylist();
				if (srcPlaylist != null) {
					final String srcPlaylistId = srcPlaylist.id;
					// A missing id extra comes back as 0, and getStringArray throws
					// Resources.NotFoundException for an id that does not exist, so callers must
					// supply all four arrays.
					final int playlistFilesResId = intent.getIntExtra(EXTRA_FILES_RES_ID, 0);
					final int playlistTitlesResId = intent.getIntExtra(EXTRA_TITLES_RES_ID, 0);
					final int playlistDescriptionsResId = intent.getIntExtra(EXTRA_DESCRIPTIONS_RES_ID, 0);
					final int playlistTrackTypesResId = intent.getIntExtra(EXTRA_TRACK_TYPES_RES_ID, 0);
					String filename = intent.getStringExtra(EXTRA_FILENAME);
					// An empty name turns saving off, but a null name still lets it through;
					// savePlaylist then reports ERROR_SAVING after the EXPANDED broadcast has
					// already been sent.
					boolean saveAfterExpanding = "".equals(filename) ? false :
							intent.getBooleanExtra(EXTRA_SAVE_AFTER_EXPANDING, false);
					
					Playlist expandedPlaylist = null;
					if (cancelled) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, srcPlaylistId);
						return;
					} else if (srcPlaylist != null) {
						final Resources resources = getResources();
						if (resources != null) {
							expander = new Playlist.PlaylistExpander(srcPlaylist.id, srcPlaylist.name);
							if (expander != null) {
								String[] fileNames = resources.getStringArray(playlistFilesResId);
								String[] titles = resources.getStringArray(playlistTitlesResId);
								String[] descriptions = resources.getStringArray(playlistDescriptionsResId);
								String[] trackTypes = resources.getStringArray(playlistTrackTypesResId);
								
								// The expander constructor takes only id and name, so the other
								// metadata is copied over from the source playlist before the
								// arrays are expanded.
								Playlist.PlaylistExpander currentExpander = expander;
								currentExpander.category = srcPlaylist.category;
								currentExpander.description = srcPlaylist.description;
								currentExpander.author = srcPlaylist.author;
								currentExpander.updatedAt = srcPlaylist.updatedAt;
								expandedPlaylist = currentExpander.expand(fileNames, titles, descriptions, trackTypes)
										.build();
							}
						}
					}
					
					// A cancel that reaches the expander from the main thread during expand wins
					// over any result it built.
					if (expander != null && expander.isCancelled()) {
						setStatus(PlaylistStatus.CANCELLED_EXPANDING);
						broadcastError(null, srcPlaylistId);
					} else if (expandedPlaylist != null) {
						setStatus(PlaylistStatus.EXPANDED);
						
						if (expandedPlaylist != null) {
							Intent newIntent = new Intent();
							newIntent.setAction(ACTION_PLAYLIST_EXPANDED);
							newIntent.addCategory(Intent.CATEGORY_DEFAULT);
							setCachedPlaylist(expandedPlaylist);
							newIntent.putExtra(EXTRA_PLAYLIST_ID, expandedPlaylist.id);
							sendBroadcast(newIntent);
						}
						
						// Saving moves the status on from EXPANDED to SAVING and then SAVED or
						// ERROR_SAVING, each with its own broadcast.
						if (saveAfterExpanding) {
							savePlaylist(expandedPlaylist, filename);
						}
					} else {
						setStatus(PlaylistStatus.ERROR_EXPANDING);
						broadcastError(null, srcPlaylistId);
					}
				} else {
					setStatus(PlaylistStatus.ERROR_EXPANDING);
					broadcastError(null, null);
				}
			} else if (ACTION_SAVE.equals(action)) {
				setStatus(PlaylistStatus.SAVING);
				
				String filename = intent.getStringExtra(EXTRA_FILENAME);
				// Saves whatever the last load or expand left in the shared cache; when nothing is
				// cached, savePlaylist reports ERROR_SAVING.
				Playlist playlist = Audio191931_PlaylistManager.getCachedPlaylist();
				
				savePlaylist(playlist, filename);
			} else if (ACTION_CANCEL.equals(action)) {
			}
		}
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			final String action = intent.getAction();
			// A cancel is handled here rather than in onHandleIntent because the worker handles
			// intents one by one, so a queued cancel would only run after the work it is meant to
			// stop.
			if (ACTION_CANCEL.equals(action)) {
				cancelled = true;
				if (store != null) store.state = Playlist.PlaylistStore.StoreState.CANCELLED;
				if (expander != null) expander.cancel();
				stopSelf();
			}
		}
        return super.onStartCommand(intent, flags, startId);
    }
	
	/**
	 * Builds a fresh store around the playlist and assigns it to the shared field, so a cancel or
	 * onDestroy acts on the store that is writing right now.
	 */
	private void savePlaylist(Playlist playlist, String filename) {
		if (playlist == null || filename == null || "".equals(filename)) {
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
			return;
		}
		
		setStatus(PlaylistStatus.SAVING);
		
		store = playlist != null ? new Playlist.PlaylistStore(playlist) : null;
		if (store == null) return;
		try {
			store.save(this, filename);
			setStatus(PlaylistStatus.SAVED);
			
			Intent newIntent = new Intent();
			newIntent.setAction(ACTION_PLAYLIST_SAVED);
			newIntent.addCategory(Intent.CATEGORY_DEFAULT);
			newIntent.putExtra(EXTRA_FILENAME, filename);
			sendBroadcast(newIntent);
		} catch (IOException e) {
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_SAVING);
			broadcastError(filename, null);
		}
	}
	
	/**
	 * commit writes synchronously on the calling thread, so the stored status is up to date before
	 * the broadcast that follows it is sent.
	 */
	private void setStatus(PlaylistStatus status) {
		this.status = status;
		
		SharedPreferences prefs = this.getSharedPreferences("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager", 0);
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			if (editor != null) {
				editor.putString("STATUS", status.name());
				editor.commit(); 
			}
		}
	}
	
	/**
	 * The broadcast carries the status field as it stands, so every caller sets the failure status
	 * first; filename and playlist id are added only when known.
	 */
	private void broadcastError(String filename, String playlistId) {
		Intent newIntent = new Intent();
		newIntent.setAction(ACTION_BROADCAST_ERROR);
		newIntent.addCategory(Intent.CATEGORY_DEFAULT);
		newIntent.putExtra(EXTRA_STATUS, status.name());
		if (filename != null) {
			newIntent.putExtra(EXTRA_FILENAME, filename);
		}
		if (playlistId != null) {
			newIntent.putExtra(EXTRA_PLAYLIST_ID, playlistId);
		}
		sendBroadcast(newIntent);		
	}

	/**
	 * Returns a playlist only when the stored copy is fresh; every other outcome returns null and
	 * leaves the reason in the status.
	 */
	private Playlist loadFromStore(String filename, long expiryMsec) {
		Playlist playlist = null;
		store = new Playlist.PlaylistStore();
		if (store == null) return playlist;
		try {
			long now = System.currentTimeMillis();
			store.load(this, filename);
			// A store that is cancelled without an exception leaves the status at LOADING; one
			// that failed is a read error.
			if (!(store.isCancelled() || store.isFailed())) {
				long age = now - store.savedTime;
				// A limit of zero or less means no expiry, and a negative age (saved time later
				// than now) counts as stale. Example with the default limit of 86,400,000: a copy
				// saved 90,000,000 ms ago has an age above the limit and becomes STALE, while one
				// saved 3,600,000 ms ago is FRESH.
				if (expiryMsec <= 0 || (age >= 0 && age <= expiryMsec)) {
					playlist = store.getPlaylist(this);
					setStatus(PlaylistStatus.FRESH);
				} else {
					setStatus(PlaylistStatus.STALE);
				}
			} else if (store.isFailed()) {
				setStatus(PlaylistStatus.ERROR_LOADING);
			}
		} catch (FileNotFoundException e) {
			setStatus(PlaylistStatus.NOT_FOUND);
		} catch (IOException e) {
			e.printStackTrace();
			setStatus(PlaylistStatus.ERROR_LOADING);
		}
		return playlist;
	}
	
	final static String ACTION_LOAD = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.action.LOAD";
	final static String ACTION_EXPAND = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.action.EXPAND";
	final static String ACTION_SAVE = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.action.SAVE";
	final static String ACTION_CANCEL = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.action.CANCEL";
	
	final static String ACTION_PLAYLIST_LOADED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.PLAYLIST_LOADED";
	final static String ACTION_PLAYLIST_NOT_LOADED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED";
	final static String ACTION_PLAYLIST_EXPANDED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.PLAYLIST_EXPANDED";
	final static String ACTION_PLAYLIST_SAVED = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.PLAYLIST_SAVED";
	final static String ACTION_BROADCAST_ERROR = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191931.PlaylistManager.broadcast.ERROR";
	
	final static String EXTRA_FILENAME = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILENAME";
	final static String EXTRA_PLAYLIST_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.PLAYLIST_ID";
	final static String EXTRA_MAX_AGE_MILLISECS = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.MAX_AGE_MILLISECS";
	final static String EXTRA_FILES_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.FILES_RES_ID";
	final static String EXTRA_TITLES_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TITLES_RES_ID";
	final static String EXTRA_DESCRIPTIONS_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.DESCRIPTIONS_RES_ID";
	final static String EXTRA_TRACK_TYPES_RES_ID = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.TRACK_TYPES_RES_ID";
	final static String EXTRA_SAVE_AFTER_EXPANDING = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.SAVE_AFTER_EXPANDING";
	final static String EXTRA_STATUS = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.STATUS";
	
	/**
	 * 24 × 60 × 60 × 1000, one day, used when a load request gives no maximum age.
	 */
	final static long DEFAULT_MAX_AGE_MILLISECS = 86400000L;
	
	/**
	 * Shared by every instance and every request of this service; it is not guarded by any lock,
	 * and it is written only from the worker thread through setCachedPlaylist.
	 */
	private static Playlist cachedPlaylist;

	static Playlist getCachedPlaylist() {
		return cachedPlaylist;
	}

	static void setCachedPlaylist(Playlist cachedPlaylist) {
		Audio191931_PlaylistManager.cachedPlaylist = cachedPlaylist;
	}
}
