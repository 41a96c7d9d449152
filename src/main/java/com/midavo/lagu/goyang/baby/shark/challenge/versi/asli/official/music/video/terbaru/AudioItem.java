/*
 * A plain data holder for one track: text fields, its uri and image url, and a SourceType that
 * decides how the track is opened and whether it may be cached. Identity goes by uri alone, since
 * isSameAs and same compare uris, never titles. It is Parcelable so a track can travel in an
 * Intent extra, writing its nine fields in a fixed order that the Parcel constructor reads back.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/** One track of a playlist. */
public class AudioItem implements Parcelable {

    /**
     * Where a track comes from. A track type name of the resource arrays is one of these names in
     * lower case.
     */
    public enum SourceType {
        /** A file in the app's assets, under the playlist's folder. */
        ASSET,
        /** A file on the device. */
        FILE,
        /** A file on a web server, which may be downloaded to the cache. */
        REMOTE,
        /** A live stream on an internet radio server. */
        LIVE,
        /** A playlist file (m3u) on a web server, expanded into its tracks. */
        PLAYLIST;

        public static SourceType fromName(String name) {
            // Trims and upper-cases with Locale.US, so " remote " gives REMOTE whatever the device
            // locale. An unknown name makes valueOf throw IllegalArgumentException.
            return valueOf(name.trim().toUpperCase(Locale.US));
        }

        public boolean isLive() {
            return this == LIVE;
        }
    }

    /**
     * One shared item with a null uri. Because of that, isSameAs is false even when none() is
     * compared with itself.
     */
    private static final AudioItem NONE = new AudioItem();

    public String title;
    public String author;
    public String artist;
    public String album;
    public String year;
    public String description;
    public String uri;
    public String imageUrl;
    /**
     * ASSET is the default, so an item made with the empty constructor is opened from the assets.
     */
    public SourceType sourceType = SourceType.ASSET;

    public AudioItem() {
    }

    public AudioItem(String uri, String title, String description, SourceType sourceType) {
        this.uri = uri;
        this.title = title;
        this.description = description;
        this.sourceType = sourceType;
    }

    /** The item that stands for no track. */
    public static AudioItem none() {
        return NONE;
    }

    /** True when both are null or name the same track. */
    public static boolean same(AudioItem a, AudioItem b) {
        // With a non-null a the test is a.isSameAs(b), so a null b gives false.
        return a == null ? b == null : a.isSameAs(b);
    }

    public boolean isSameAs(AudioItem other) {
        // An item whose uri is null never counts as the same as any item, itself included.
        return other != null && uri != null && uri.equals(other.uri);
    }

    /** An asset track's path in the assets: under the playlist's folder, when it has one. */
    public String assetPath(String folder) {
        // For example, folder "songs" and uri "a.mp3" give "songs/a.mp3", while a null or empty
        // folder gives "a.mp3".
        return folder == null || folder.isEmpty() ? uri : folder + "/" + uri;
    }

    public boolean isAsset() {
        return sourceType == SourceType.ASSET;
    }

    /** Played from a server: a remote file or a live stream. */
    public boolean isRemote() {
        // LIVE counts as remote but not as cacheable, so a stream plays from its server and is
        // never downloaded.
        return sourceType == SourceType.REMOTE || sourceType == SourceType.LIVE;
    }

    /** Can be downloaded to the audio cache: a remote file. */
    public boolean isCacheable() {
        return sourceType == SourceType.REMOTE;
    }

    protected AudioItem(Parcel in) {
        title = in.readString();
        author = in.readString();
        artist = in.readString();
        album = in.readString();
        year = in.readString();
        description = in.readString();
        uri = in.readString();
        imageUrl = in.readString();
        sourceType = SourceType.valueOf(in.readString());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(author);
        out.writeString(artist);
        out.writeString(album);
        out.writeString(year);
        out.writeString(description);
        out.writeString(uri);
        out.writeString(imageUrl);
        // sourceType must not be null here, or name() throws. The Parcel constructor reads this
        // name back with valueOf.
        out.writeString(sourceType.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel in) {
            return new AudioItem(in);
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
