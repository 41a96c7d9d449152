package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.os.Parcel;
import android.os.Parcelable;

/** One track of a playlist. */
public class AudioItem implements Parcelable {
    public String title;
    public String author;
    public String artist;
    public String album;
    public String description;
    public String uri;

    public AudioItem() {
    }

    protected AudioItem(Parcel in) {
        title = in.readString();
        author = in.readString();
        artist = in.readString();
        album = in.readString();
        description = in.readString();
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(author);
        out.writeString(artist);
        out.writeString(album);
        out.writeString(description);
        out.writeString(uri);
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
