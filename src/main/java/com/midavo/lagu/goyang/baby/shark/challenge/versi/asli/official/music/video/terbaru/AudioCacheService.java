/*
 * Runs as an Android service that owns an in-memory audio cache, answers item queries and updates
 * by forwarding them to that cache, and drives three helper services: a file downloader, a cache
 * saver and a cache loader. Requests arrive as start intents or as direct calls from bound
 * clients. Each operation is handed to a helper through startService, and the helper's reply
 * broadcast comes back to one of three inner receivers. Those receivers update the cache and
 * announce the outcome again as AudioCache broadcasts. Save and load replies are matched against
 * pendingSaveName and pendingLoadName, and requestCache saves the current cache file before
 * loading another one through pendingName. onDestroy unregisters the receivers before it saves and
 * drops the cache; after that, the getters return empty defaults and the setters do nothing.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.CacheItem.CacheState;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements CacheLoadTask by forwarding each call to the cache field, so a bound client can use
 * the service as the cache. The object behind that field changes whenever a different cache file
 * is loaded.
 */
public class AudioCacheService extends Service implements CacheLoadTask {
    private final Handler handler = new Handler();
    /**
     * External observer stored by setListener. State changes from whichever cache is current reach
     * it after the STATUS_CHANGE broadcast has been sent.
     */
    private CacheLoadTask.Listener listener;
    /**
     * Current cache. It is replaced outright when the loader delivers a file and set to null in
     * onDestroy. saveCache casts it to AudioCacheMap; every assignment in this class stores either
     * an AudioCacheMap or null.
     */
    private CacheLoadTask cache = new AudioCacheMap();
    /**
     * Set to true when a save is started, and back to false when the saver replies SAVED,
     * CANCELLED or ERROR for that name, or in onDestroy.
     */
    private boolean saving;
    /**
     * Set to true when a load is started, and back to false when the loader replies LOADED,
     * CANCELLED or ERROR for that name, or in onDestroy.
     */
    private boolean loading;
    /**
     * Name of the save in flight, or empty when there is none. saveCache refuses a second save of
     * the same name, and the saver receiver ignores replies that carry any other name.
     */
    private String pendingSaveName;
    /**
     * Name of the load in flight, or empty when there is none. loadCache refuses a repeat of the
     * same name, and the loader receiver only accepts replies that carry this name.
     */
    private String pendingLoadName;
    /**
     * Cache file to load once the running save ends. requestCache sets it, the saver receiver
     * consumes it, and it is cleared whenever that name gets loaded.
     */
    private String pendingName = "";
    /**
     * Name of the cache file currently loaded. It stays empty until the first LOADED reply, and
     * requestCache reads that emptiness as a signal to load directly without saving first.
     */
    private String cacheName = "";
    private FileDownloaderReceiver downloaderReceiver;
    private AudioCacheSaverReceiver saverReceiver;
    private AudioCacheLoaderReceiver loaderReceiver;

    /**
     * Installs the forwarding listener and registers the three reply receivers. Each receiver
     * block is guarded by a null check, so a receiver is registered at most once per service
     * instance.
     */
    @Override
    public void onCreate() {
        // A missing cache, or the shared AudioCacheMap.EMPTY instance, is swapped for a fresh map
        // so the listener and later updates do not act on EMPTY.
        if (this.cache == null || this.cache == AudioCacheMap.EMPTY) {
            this.cache = new AudioCacheMap();
        }

        // Each state change goes out as a STATUS_CHANGE broadcast first, and only then to the
        // external listener if one is set. The loader receiver installs the same forwarding on
        // every cache it loads.
        this.cache.setListener(new CacheLoadTask.Listener() {
            @Override
            public final void onStateChanged(String url, CacheState state) {
                AudioCacheService.this.broadcastStatus(url, state);
                if (AudioCacheService.this.listener != null) {
                    AudioCacheService.this.listener.onStateChanged(url, state);
                }

            }
        });
        IntentFilter filter;
        if (this.downloaderReceiver == null) {
            // Downloader replies for download start, completion, cancellation and failure all go
            // to FileDownloaderReceiver.
            filter = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.FileDownloader.broadcast.DOWNLOADED");
            filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.FileDownloader.broadcast.DOWNLOADING");
            filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.FileDownloader.broadcast.CANCELLED");
            filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.FileDownloader.broadcast.ERROR");
            filter.addCategory("android.intent.category.DEFAULT");
            this.downloaderReceiver = new FileDownloaderReceiver();
            if (this.downloaderReceiver != null) {
                this.registerInternalReceiver(this.downloaderReceiver, filter);
            }
        }

        if (this.saverReceiver == null) {
            // Saver replies go to AudioCacheSaverReceiver. pendingSaveName starts out null, and it
            // is set to empty here so that "no save in flight" has the same value as after a
            // reply.
            filter = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCacheSaver.broadcast.SAVED");
            filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCacheSaver.broadcast.CANCELLED");
            filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCacheSaver.broadcast.ERROR");
            filter.addCategory("android.intent.category.DEFAULT");
            this.saverReceiver = new AudioCacheSaverReceiver();
            if (this.saverReceiver != null) {
                this.registerInternalReceiver(this.saverReceiver, filter);
                this.saving = false;
                this.pendingSaveName = "";
            }
        }

        if (this.loaderReceiver == null) {
            // Loader replies go to AudioCacheLoaderReceiver. pendingLoadName is given the empty
            // "no load in flight" value in the same way.
            filter = new IntentFilter("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCacheLoader.broadcast.LOADED");
            filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCacheLoader.broadcast.CANCELLED");
            filter.addAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCacheLoader.broadcast.ERROR");
            filter.addCategory("android.intent.category.DEFAULT");
            this.loaderReceiver = new AudioCacheLoaderReceiver();
            if (this.loaderReceiver != null) {
                this.registerInternalReceiver(this.loaderReceiver, filter);
                this.loading = false;
                this.pendingLoadName = "";
            }

        }
    }

    /**
     * From API level 33 on, the receiver is registered with RECEIVER_NOT_EXPORTED, so only
     * broadcasts from this app reach it. Lower levels use the overload without flags.
     */
    private void registerInternalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(receiver, filter);
        }
    }

    /**
     * Dispatches on the intent action. START and SET_ITEM fall through without doing any work.
     * SAVE_CACHE and LOAD_CACHE take the FILENAME extra. DOWNLOAD and DELETE take the url from
     * FROM_URI.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if (!action.equals("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.START")) {
            if (action.equals("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.SAVE_CACHE")) {
                String name = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILENAME");
                // A missing or empty FILENAME falls back to the default cache file name. For
                // example, SAVE_CACHE with FILENAME "" saves to that default file.
                this.saveCache(name != null && name.length() != 0 ? name : "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru_cache.dat");
            } else if (action.equals("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.LOAD_CACHE")) {
                String name = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILENAME");
                this.loadCache(name != null && name.length() != 0 ? name : "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru_cache.dat");
            } else if (!action.equals("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.SET_ITEM")) {
                if (action.equals("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DOWNLOAD")) {
                    // OVERWRITE and AUTOPLAY default to false, so a DOWNLOAD intent without extras
                    // reuses an existing cached file when one is on disk.
                    this.download(intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI"), intent.getBooleanExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.OVERWRITE", false), intent.getBooleanExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUTOPLAY", false));
                } else if (action.equals("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.action.DELETE")) {
                    this.deleteCache(intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI"));
                }
            }
        }

        // The same start mode is returned for every action, including actions that are not
        // recognised.
        return 2;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind hands out a new ServiceBinder built around this service instance.
        return new ServiceBinder<>(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning true makes the platform call onRebind, rather than onBind, when clients bind
        // again after all of them have unbound.
        return true;
    }

    @Override
    public void onDestroy() {
        // The receivers are unregistered before cache is set to null, because their handlers use
        // cache without a null check.
        if (this.downloaderReceiver != null) {
            this.unregisterReceiver(this.downloaderReceiver);
            this.downloaderReceiver = null;
        }

        if (this.saverReceiver != null) {
            this.unregisterReceiver(this.saverReceiver);
            this.saverReceiver = null;
            this.saving = false;
            this.pendingSaveName = "";
        }

        if (this.loaderReceiver != null) {
            this.unregisterReceiver(this.loaderReceiver);
            this.loaderReceiver = null;
            this.loading = false;
            this.pendingLoadName = "";
        }

        // Saves the current cache under its own name. If cacheName is still empty because nothing
        // was ever loaded, saveCache returns without starting the saver.
        this.saveCache(this.cacheName);
        if (this.cache != null) {
            // The forwarding listener refers to this service, so it is removed before the map is
            // dropped.
            this.cache.setListener((CacheLoadTask.Listener)null);
        }

        this.cache = null;
    }

    /**
     * Hands the whole cache to AudioCacheSaver as a parcelable extra, together with the target
     * file name; the result arrives later at AudioCacheSaverReceiver. An empty name, a null cache
     * or a name already being saved is ignored. For example, two calls with a.dat before the first
     * reply start only one save.
     */
    private void saveCache(String name) {
        if (name != null && name.length() > 0 && this.cache != null && !name.equals(this.pendingSaveName)) {
            Intent intent = new Intent(this, AudioCacheSaver.class);
            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUDIO_CACHE", (AudioCacheMap)this.cache);
            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILENAME", name);
            this.saving = true;
            this.pendingSaveName = name;
            this.startService(intent);
        }

    }

    /**
     * Starts AudioCacheLoader for the named file; the loaded map replaces cache only when a LOADED
     * reply carries the same name. Clearing pendingName here stops a deferred request for this
     * name from starting a second load once a save ends.
     */
    final void loadCache(String name) {
        if (name != null && name.length() > 0 && this.cache != null && !name.equals(this.pendingLoadName)) {
            Intent intent = new Intent(this, AudioCacheLoader.class);
            intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILENAME", name);
            this.loading = true;
            this.pendingLoadName = name;
            this.startService(intent);
            if (name.equals(this.pendingName)) {
                this.pendingName = "";
            }
        }

    }

    // When another cache file is requested, the current one is saved first and the new one is loaded after saving ends.
    public final void requestCache(String name) {
        // An empty name does nothing.
        if (name.length() > 0) {
            if (this.cacheName != null && this.cacheName.length() != 0) {
                // Example: with a.dat loaded, requesting b.dat stores b.dat in pendingName and
                // saves a.dat, and the saver's reply for a.dat then calls loadCache for b.dat. If
                // a save of a.dat is already in flight, saveCache does nothing, but the queued
                // load still runs when that save replies.
                if (!name.equals(this.cacheName)) {
                    this.pendingName = name;
                    this.saveCache(this.cacheName);
                } else {
                    // Requesting the file that is already loaded drops any load queued by an
                    // earlier request.
                    this.pendingName = "";
                }
            } else {
                // Nothing is loaded yet, so there is nothing to save before loading.
                this.loadCache(name);
            }

        }
    }

    /**
     * This method and the other CacheLoadTask methods below forward to the current cache. Once
     * onDestroy has set it to null, the getters return CacheItem.empty(), "", false or
     * CacheState.NONE, and the setters do nothing.
     */
    @Override
    public final CacheItem getItem(String url) {
        return this.cache != null ? this.cache.getItem(url) : CacheItem.empty();
    }

    @Override
    public final String getCacheDirPath() {
        return this.cache != null ? this.cache.getCacheDirPath() : "";
    }

    @Override
    public final void setListener(CacheLoadTask.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final boolean contains(String url) {
        return this.cache != null ? this.cache.contains(url) : false;
    }

    @Override
    public final void setProgress(String url, int progress) {
        if (this.cache != null) {
            this.cache.setProgress(url, progress);
        }

    }

    @Override
    public final boolean isCached(String url) {
        return this.cache != null ? this.cache.isCached(url) : false;
    }

    @Override
    public final void setItemState(String url, int progress, CacheState state) {
        if (this.cache != null) {
            this.cache.setItemState(url, progress, state);
        }

    }

    @Override
    public final void setState(String url, CacheState state) {
        if (this.cache != null) {
            this.cache.setState(url, state);
        }

    }

    @Override
    public final CacheState getState(String url) {
        return this.cache != null ? this.cache.getState(url) : CacheState.NONE;
    }

    @Override
    public final void setPath(String url, String path) {
        if (this.cache != null) {
            this.cache.setPath(url, path);
        }

    }

    @Override
    public final void setFlag(String url, boolean flag) {
        if (this.cache != null) {
            this.cache.setFlag(url, flag);
        }

    }

    @Override
    public final String getPath(String url) {
        return this.cache != null ? this.cache.getPath(url) : "";
    }

    @Override
    public final String getFileName(String url) {
        return this.cache != null ? this.cache.getFileName(url) : "";
    }

    @Override
    public final String makePath(String fileUrl) {
        return this.cache != null ? this.cache.makePath(fileUrl) : "";
    }

    /**
     * Returns true when it reuses an existing cached file or starts the downloader. It returns
     * false when the cache is gone, the url is null or empty, or there is no reusable file and
     * CachePrefs.canUseStorage() is false.
     */
    public final boolean download(final String url, boolean overwrite, boolean autoStart) {
        if (this.cache != null && url != null && url.length() > 0) {
            // Reuse needs both a cached entry and its file on disk; an entry whose file has
            // disappeared falls through to a fresh download. With overwrite set to true, reuse is
            // skipped altogether.
            if (!overwrite && this.cache.isCached(url)) {
                String path = this.cache.getPath(url);
                if ((new File(path)).exists()) {
                    // The item is marked READY, and ALREADY_IN_CACHE reports the existing path and
                    // the autoplay wish instead of downloading again.
                    this.cache.setState(url, CacheState.READY);
                    Intent cachedIntent = new Intent();
                    cachedIntent.setAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.broadcast.ALREADY_IN_CACHE");
                    cachedIntent.addCategory("android.intent.category.DEFAULT");
                    cachedIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", url);
                    cachedIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TO_PATH", path);
                    cachedIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUTOPLAY", autoStart);
                    this.sendBroadcast(cachedIntent);
                    return true;
                }
            }

            if (com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.CachePrefs.canUseStorage()) {
                // QUEUED is set before the downloader starts. Later states come from
                // FileDownloaderReceiver: DOWNLOADING, DOWNLOADED, CANCELLED or ERROR.
                this.cache.setState(url, CacheState.QUEUED);
                (new File(this.cache.getCacheDirPath())).mkdirs();
                // The path is stored in the entry first and then read back for TO_PATH, so the
                // entry and the downloader name the same file. The cache directory is created just
                // before.
                this.cache.setPath(url, this.cache.makePath(url));
                Intent downloadIntent = new Intent(this, FileDownloader.class);
                downloadIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", url);
                downloadIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TO_PATH", this.cache.getPath(url));
                // Asks for audio content and lists text/html as an unacceptable response type. The
                // downloader is always told OVERWRITE false, whatever value was passed as
                // overwrite.
                downloadIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.ACCEPT_HEADER", "audio/*");
                downloadIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUTOPLAY", autoStart);
                downloadIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.OVERWRITE", false);
                ArrayList<String> mimeTypes = new ArrayList<>();
                mimeTypes.add("text/html");
                downloadIntent.putStringArrayListExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.UNACCEPTABLE_MIME_TYPES", mimeTypes);
                this.startService(downloadIntent);
                return true;
            }
        }

        return false;
    }

    /**
     * Does not change the item state itself; CANCELLED is set only when the downloader's CANCELLED
     * broadcast reaches FileDownloaderReceiver. Items in any other state, null urls and empty urls
     * are ignored.
     */
    public final void cancelDownload(String url) {
        if (this.cache != null && url != null && url.length() > 0) {
            CacheState state = this.cache.getState(url);
            // A QUEUED or DOWNLOADING item gets a cancel request; the downloader stops it once it
            // runs.
            if (state == CacheState.QUEUED || state == CacheState.DOWNLOADING) {
                // The cancel intent targets FileDownloader explicitly through the application
                // context and names the download by its url alone.
                Intent downloadIntent = new Intent("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.FileDownloader.action.CANCEL", null, this.getApplicationContext(), FileDownloader.class);
                downloadIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", url);
                this.startService(downloadIntent);
            }

        }
    }

    /**
     * Returns true whenever the url is cached and storage is usable, even when its path is empty
     * and nothing is done. The result of an actual deletion arrives later as a DELETED or ERROR
     * broadcast.
     */
    public final boolean deleteCache(final String url) {
        if (this.cache != null && url != null && url.length() > 0 && com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.CachePrefs.canUseStorage()) {
            if (this.cache.isCached(url)) {
                final String path = this.cache.getPath(url);
                if (path != null && path.length() > 0) {
                    // A file that exists is removed on a FileDeleteTask. Its callback goes through
                    // this service's null-guarded setFlag and setState, which do nothing if
                    // onDestroy cleared cache before the task finished.
                    if ((new File(path)).exists()) {
                        (new FileDeleteTask(new FileDeleteTask.Callback() {
                            @Override
                            public final void onComplete(boolean status) {
                                if (status) {
                                    AudioCacheService.this.setFlag(url, false);
                                    AudioCacheService.this.setState(url, CacheState.READY);
                                    Intent deletedIntent = new Intent();
                                    deletedIntent.setAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.broadcast.DELETED");
                                    deletedIntent.addCategory("android.intent.category.DEFAULT");
                                    deletedIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", url);
                                    deletedIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TO_PATH", path);
                                    AudioCacheService.this.sendBroadcast(deletedIntent);
                                } else {
                                    // The error message names the file path, while the FILE extra
                                    // carries the url.
                                    String errorMessage = AudioCacheService.this.getString(R.string.unable_to_delete_file, path);
                                    Intent errorIntent = new Intent();
                                    errorIntent.setAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.broadcast.ERROR");
                                    errorIntent.addCategory("android.intent.category.DEFAULT");
                                    errorIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.ERROR_MESSAGE", errorMessage);
                                    errorIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILE", url);
                                    AudioCacheService.this.sendBroadcast(errorIntent);
                                }

                            }
                        })).execute(path);
                    } else {
                        // With no file on disk, the entry is reset at once in the same way as
                        // after a successful delete, but no DELETED broadcast is sent.
                        this.cache.setFlag(url, false);
                        this.cache.setState(url, CacheState.READY);
                    }
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Generic failure signal with an empty FILE extra. It is used when a save or load fails, and
     * when a download error arrives without a message.
     */
    final void broadcastError() {
        Intent intent = new Intent();
        intent.setAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.broadcast.ERROR");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILE", "");
        this.sendBroadcast(intent);
    }

    /**
     * Reports a cancelled save or load by its cache file name.
     */
    final void broadcastCancelled(String name) {
        Intent intent = new Intent();
        intent.setAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.broadcast.CANCELLED");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILENAME", name);
        this.sendBroadcast(intent);
    }

    /**
     * The state travels as its enum name, so a receiver can rebuild it with CacheState.valueOf.
     * The forwarding listener calls this for state changes of the current cache.
     */
    final void broadcastStatus(String url, CacheState status) {
        Intent intent = new Intent();
        intent.setAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.broadcast.STATUS_CHANGE");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.STATUS", status.name());
        intent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILE", url);
        this.sendBroadcast(intent);
    }

    /**
     * Handles AudioCacheLoader replies. A reply is acted on only when its FILENAME equals
     * pendingLoadName, so replies for a superseded or unknown load are dropped.
     */
    public class AudioCacheLoaderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCacheLoader.broadcast.LOADED".equals(action)) {
                String name = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILENAME");
                if (name != null && name.equals(AudioCacheService.this.pendingLoadName)) {
                    // On success, the loaded map replaces cache outright and its name becomes
                    // cacheName; entries from the previous map are not carried over.
                    AudioCacheService.this.cacheName = name;
                    AudioCacheService.this.cache = (AudioCacheMap)intent.getParcelableExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUDIO_CACHE");
                    if (name.equals(AudioCacheService.this.pendingName)) {
                        AudioCacheService.this.pendingName = "";
                    }

                    // The forwarding listener was set on the previous map, so the same forwarding
                    // is installed on the new one before LOADED is announced.
                    AudioCacheService.this.cache.setListener(new CacheLoadTask.Listener() {
                        @Override
                        public final void onStateChanged(String url, CacheState state) {
                            AudioCacheService.this.broadcastStatus(url, state);
                            if (AudioCacheService.this.listener != null) {
                                AudioCacheService.this.listener.onStateChanged(url, state);
                            }

                        }
                    });
                    Intent loadedIntent = new Intent();
                    loadedIntent.setAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.broadcast.LOADED");
                    loadedIntent.addCategory("android.intent.category.DEFAULT");
                    loadedIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILENAME", name);
                    AudioCacheService.this.sendBroadcast(loadedIntent);
                    // The load bookkeeping is cleared only after the LOADED broadcast has been
                    // sent.
                    AudioCacheService.this.loading = false;
                    AudioCacheService.this.pendingLoadName = "";
                }
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCacheLoader.broadcast.CANCELLED".equals(action)) {
                String name = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILENAME");
                // A cancelled or failed load leaves both cache and cacheName as they were.
                if (name != null && name.equals(AudioCacheService.this.pendingLoadName)) {
                    AudioCacheService.this.broadcastCancelled(name);
                    AudioCacheService.this.loading = false;
                    AudioCacheService.this.pendingLoadName = "";
                }
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCacheLoader.broadcast.ERROR".equals(action)) {
                String name = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILENAME");
                if (name != null && name.equals(AudioCacheService.this.pendingLoadName)) {
                    AudioCacheService.this.broadcastError();
                    AudioCacheService.this.loading = false;
                    AudioCacheService.this.pendingLoadName = "";
                }
            }

        }
    }

    /**
     * Handles AudioCacheSaver replies for the save in flight. All three outcomes end the save and
     * then start any load that requestCache queued, so a failed or cancelled save still lets the
     * switch to another file go ahead.
     */
    public class AudioCacheSaverReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCacheSaver.broadcast.SAVED".equals(action)) {
                String name = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILENAME");
                if (name != null && name.equals(AudioCacheService.this.pendingSaveName)) {
                    Intent savedIntent = new Intent();
                    savedIntent.setAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.broadcast.SAVED");
                    savedIntent.addCategory("android.intent.category.DEFAULT");
                    savedIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILENAME", name);
                    AudioCacheService.this.sendBroadcast(savedIntent);
                    AudioCacheService.this.saving = false;
                    // Clearing pendingSaveName lets a later saveCache with the same name get past
                    // its duplicate check.
                    AudioCacheService.this.pendingSaveName = "";
                    if (AudioCacheService.this.pendingName != null && AudioCacheService.this.pendingName.length() > 0) {
                        AudioCacheService.this.loadCache(AudioCacheService.this.pendingName);
                        // loadCache has usually cleared pendingName already. This assignment also
                        // covers the case where loadCache ignored the call, for example when a
                        // load of that name was already in flight.
                        AudioCacheService.this.pendingName = "";
                    }
                }
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCacheSaver.broadcast.CANCELLED".equals(action)) {
                String name = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILENAME");
                if (name != null && name.equals(AudioCacheService.this.pendingSaveName)) {
                    AudioCacheService.this.broadcastCancelled(name);
                    AudioCacheService.this.saving = false;
                    AudioCacheService.this.pendingSaveName = "";
                    if (AudioCacheService.this.pendingName != null && AudioCacheService.this.pendingName.length() > 0) {
                        AudioCacheService.this.loadCache(AudioCacheService.this.pendingName);
                        AudioCacheService.this.pendingName = "";
                    }
                }
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCacheSaver.broadcast.ERROR".equals(action)) {
                String name = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILENAME");
                if (name != null && name.equals(AudioCacheService.this.pendingSaveName)) {
                    AudioCacheService.this.broadcastError();
                    AudioCacheService.this.saving = false;
                    AudioCacheService.this.pendingSaveName = "";
                    if (AudioCacheService.this.pendingName != null && AudioCacheService.this.pendingName.length() > 0) {
                        AudioCacheService.this.loadCache(AudioCacheService.this.pendingName);
                        AudioCacheService.this.pendingName = "";
                    }
                }
            }

        }
    }

    /**
     * Turns FileDownloader broadcasts into item states and announces downloads again as AudioCache
     * broadcasts. Only urls that the current cache contains are acted on; replies for any other
     * url are dropped.
     */
    public class FileDownloaderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String url;
            String path;
            // DOWNLOADING is checked in its own if, outside the chain below. The actions are
            // distinct, so at most one branch runs for each broadcast.
            if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.FileDownloader.broadcast.DOWNLOADING".equals(action)) {
                url = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI");
                if (url != null && url.length() > 0 && AudioCacheService.this.cache.contains(url)) {
                    path = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TO_PATH");
                    AudioCacheService.this.cache.setState(url, CacheState.DOWNLOADING);
                    Intent downloadingIntent = new Intent();
                    downloadingIntent.setAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.broadcast.DOWNLOADING");
                    downloadingIntent.addCategory("android.intent.category.DEFAULT");
                    downloadingIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", url);
                    downloadingIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TO_PATH", path);
                    AudioCacheService.this.sendBroadcast(downloadingIntent);
                }
            }

            if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.FileDownloader.broadcast.DOWNLOADED".equals(action)) {
                url = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI");
                if (url != null && url.length() > 0 && AudioCacheService.this.cache.contains(url)) {
                    path = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TO_PATH");
                    // The flag is set before the state becomes DOWNLOADED; deleteCache clears the
                    // same flag again.
                    AudioCacheService.this.cache.setFlag(url, true);
                    AudioCacheService.this.cache.setState(url, CacheState.DOWNLOADED);
                    // AUTOPLAY is read from the downloader's reply, defaulting to false, and
                    // passed on in DOWNLOADED.
                    boolean autoplay = intent.getBooleanExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUTOPLAY", false);
                    Intent downloadedIntent = new Intent();
                    downloadedIntent.setAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.broadcast.DOWNLOADED");
                    downloadedIntent.addCategory("android.intent.category.DEFAULT");
                    downloadedIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI", url);
                    downloadedIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.TO_PATH", path);
                    downloadedIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.AUTOPLAY", autoplay);
                    AudioCacheService.this.sendBroadcast(downloadedIntent);
                }
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.FileDownloader.broadcast.CANCELLED".equals(action)) {
                url = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI");
                if (url != null && url.length() > 0 && AudioCacheService.this.cache.contains(url)) {
                    // A cancelled download only changes the item state; no separate AudioCache
                    // broadcast is sent from this branch.
                    AudioCacheService.this.cache.setState(url, CacheState.CANCELLED);
                }
            } else if ("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.FileDownloader.broadcast.ERROR".equals(action)) {
                url = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FROM_URI");
                if (url != null && url.length() > 0 && AudioCacheService.this.cache.contains(url)) {
                    AudioCacheService.this.cache.setState(url, CacheState.ERROR);
                    // A message, when present, is sent in the FILE extra of the ERROR broadcast.
                    // Without one, broadcastError sends an empty FILE instead.
                    String errorMessage = intent.getStringExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.ERROR_MESSAGE");
                    if (errorMessage != null && errorMessage.length() > 0) {
                        Intent errorIntent = new Intent();
                        errorIntent.setAction("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.AudioCache.broadcast.ERROR");
                        errorIntent.addCategory("android.intent.category.DEFAULT");
                        errorIntent.putExtra("com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.extra.FILE", errorMessage);
                        AudioCacheService.this.sendBroadcast(errorIntent);
                    } else {
                        AudioCacheService.this.broadcastError();
                    }
                }
            }

        }
    }
}
