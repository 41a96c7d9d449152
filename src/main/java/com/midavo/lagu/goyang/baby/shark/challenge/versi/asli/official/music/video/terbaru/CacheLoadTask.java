/*
 * Contract of the audio cache, keyed by url: callers read and set each url's state, progress, path
 * and cached flag, and a listener hears state changes. makePath gives a url's file inside
 * getCacheDirPath().
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/** The audio cache: for each url, the downloaded file, its state and progress. */
public interface CacheLoadTask {

    interface Listener {
        void onStateChanged(String url, CacheItem.CacheState state);
    }

    CacheItem getItem(String url);

    /** The folder that downloads go to. */
    String getCacheDirPath();

    void setListener(Listener listener);

    boolean contains(String url);

    void setProgress(String url, int progress);

    /** True once the url's download has finished, until its file is deleted. */
    boolean isCached(String url);

    /**
     * Sets progress and state in one call, for events that carry both, such as a download's
     * progress reports.
     */
    void setItemState(String url, int progress, CacheItem.CacheState state);

    void setState(String url, CacheItem.CacheState state);

    CacheItem.CacheState getState(String url);

    void setPath(String url, String path);

    void setFlag(String url, boolean cached);

    String getPath(String url);

    String getFileName(String url);

    /** The path in the cache folder that the url downloads to. */
    String makePath(String fileUrl);
}
