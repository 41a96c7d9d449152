/*
 * Keeps per-url cache entries (path, progress, state and cached flag) in a HashMap and serves them
 * through the CacheLoadTask interface. Writers go through entry(), which creates an entry on first
 * use. Readers go through getItem(), which returns CacheItem.empty() for an unknown url instead of
 * adding an entry. The Parcel form is the cache dir, then a count, then five fields per entry,
 * read back in the same order by the protected constructor. AudioCacheSaver and AudioCacheLoader
 * use that form to move the map through a file.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The audio cache's entries by url. Setting a value of an unknown url adds its entry, and each
 * state change reaches the listener. It travels between the cache services as a Parcelable.
 */
public class AudioCacheMap implements CacheLoadTask, Parcelable {
    /**
     * One shared instance, so its entries and listener are the same for every caller that uses
     * EMPTY.
     */
    public static final AudioCacheMap EMPTY = new AudioCacheMap();

    private final Map<String, CacheItem> items = new HashMap<>();
    /**
     * The default directory lies under external storage. A map read from a Parcel replaces it with
     * the directory it was saved with.
     */
    private String cacheDir = new File(Environment.getExternalStorageDirectory(),
            "Android/data/" + AudioCacheMap.class.getPackage().getName() + "/files/audio").getPath();
    /**
     * May be null; setState then changes the state without telling anyone.
     */
    private Listener listener;

    public AudioCacheMap() {
    }

    private CacheItem entry(String url) {
        CacheItem item = items.get(url);
        if (item == null) {
            item = new CacheItem();
            items.put(url, item);
        }
        return item;
    }

    @Override
    public CacheItem getItem(String url) {
        // contains is checked first so that a plain read never creates an entry.
        return contains(url) ? items.get(url) : CacheItem.empty();
    }

    @Override
    public String getCacheDirPath() {
        return cacheDir;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public boolean contains(String url) {
        return items.containsKey(url);
    }

    @Override
    public void setProgress(String url, int progress) {
        entry(url).progress = progress;
    }

    @Override
    public boolean isCached(String url) {
        return getItem(url).cached;
    }

    @Override
    public void setItemState(String url, int progress, CacheItem.CacheState state) {
        // Progress is stored before the state, so a listener that looks up the entry on the state
        // change already sees the new progress.
        setProgress(url, progress);
        setState(url, state);
    }

    @Override
    public void setState(String url, CacheItem.CacheState state) {
        CacheItem item = entry(url);
        // An equal state is skipped, so repeating setState with the same value fires no event.
        if (item.state != state) {
            item.state = state;
            if (listener != null) {
                listener.onStateChanged(url, state);
            }
        }
    }

    @Override
    public CacheItem.CacheState getState(String url) {
        return getItem(url).state;
    }

    @Override
    public void setPath(String url, String path) {
        entry(url).path = path;
    }

    @Override
    public void setFlag(String url, boolean cached) {
        entry(url).cached = cached;
    }

    @Override
    public String getPath(String url) {
        return getItem(url).path;
    }

    @Override
    public String getFileName(String url) {
        // Only the last name of the stored path is returned, for example
        // ".../files/audio/x_song.mp3" gives "x_song.mp3".
        return new File(getPath(url)).getName();
    }

    /** The url's last path segment, after the url's hash so that names from two sites differ. */
    @Override
    public String makePath(String fileUrl) {
        String name = Uri.parse(fileUrl).getLastPathSegment();
        return new File(cacheDir, Integer.toHexString(fileUrl.hashCode()) + (name == null ? "" : "_" + name)).getPath();
    }

    protected AudioCacheMap(Parcel in) {
        cacheDir = in.readString();
        // Exactly count entries are read, and entry() puts each one into the map as it is read. A
        // state name that CacheState lacks makes valueOf throw.
        for (int count = in.readInt(); count > 0; count--) {
            CacheItem item = entry(in.readString());
            item.path = in.readString();
            item.progress = in.readInt();
            item.state = CacheItem.CacheState.valueOf(in.readString());
            item.cached = in.readInt() != 0;
        }
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(cacheDir);
        // The count goes first so the reader knows how many five-field records follow. The field
        // order must match the Parcel constructor exactly.
        out.writeInt(items.size());
        for (Map.Entry<String, CacheItem> entry : items.entrySet()) {
            CacheItem item = entry.getValue();
            out.writeString(entry.getKey());
            out.writeString(item.path);
            out.writeInt(item.progress);
            // The state is stored by name, so reordering CacheState keeps saved files readable,
            // but renaming a constant does not.
            out.writeString(item.state.name());
            out.writeInt(item.cached ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AudioCacheMap> CREATOR = new Parcelable.Creator<AudioCacheMap>() {
        @Override
        public AudioCacheMap createFromParcel(Parcel in) {
            return new AudioCacheMap(in);
        }

        @Override
        public AudioCacheMap[] newArray(int size) {
            return new AudioCacheMap[size];
        }
    };
}
