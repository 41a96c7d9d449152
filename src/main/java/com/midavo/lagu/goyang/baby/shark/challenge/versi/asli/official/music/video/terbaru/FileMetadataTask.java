/*
 * AsyncLoadTask that opens a path with MediaMetadataRetriever and turns its title, artist, album,
 * year and genre tags into an AudioResult. The retriever is released whether or not reading
 * succeeds.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.media.MediaMetadataRetriever;

/** Reads the tags of an audio file on the device or a server. */
public class FileMetadataTask extends AsyncLoadTask<String> {

    public FileMetadataTask(Callback callback) {
        super(callback);
    }

    @Override
    protected AudioResult load(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource takes a local path or a url and throws IllegalArgumentException when
            // it cannot open the source; load passes that exception on.
            retriever.setDataSource(path);
            return tags(retriever);
        } finally {
            retriever.release();
        }
    }

    /** The file's tags; its song title is "artist - title", or what the file has of the two. */
    static AudioResult tags(MediaMetadataRetriever retriever) {
        String title = tag(retriever, MediaMetadataRetriever.METADATA_KEY_TITLE);
        String artist = tag(retriever, MediaMetadataRetriever.METADATA_KEY_ARTIST);
        // Artist "A" and title "T" give "A - T", title "T" alone gives "T", artist "A" alone gives
        // "A", and neither gives "".
        AudioResult result = new AudioResult(artist.isEmpty() ? title : title.isEmpty() ? artist : artist + " - " + title);
        result.title = title;
        result.artist = artist;
        result.album = tag(retriever, MediaMetadataRetriever.METADATA_KEY_ALBUM);
        result.year = tag(retriever, MediaMetadataRetriever.METADATA_KEY_YEAR);
        result.genre = tag(retriever, MediaMetadataRetriever.METADATA_KEY_GENRE);
        return result;
    }

    private static String tag(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        // A missing tag becomes "", so the join above never meets null.
        return value == null ? "" : value;
    }
}
