package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.media.MediaMetadataRetriever;

/** Reads the title tag, with the artist's, of an audio file on the device. */
public class FileMetadataTask extends AsyncLoadTask<String> {

    public FileMetadataTask(Callback callback) {
        super(callback);
    }

    @Override
    protected AudioResult load(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return songTitle(retriever);
        } finally {
            retriever.release();
        }
    }

    /** "artist - title", or what the file has of the two. */
    static AudioResult songTitle(MediaMetadataRetriever retriever) {
        String title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
        String artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        if (artist == null || artist.isEmpty()) {
            return new AudioResult(title);
        }
        return new AudioResult(title == null || title.isEmpty() ? artist : artist + " - " + title);
    }
}
