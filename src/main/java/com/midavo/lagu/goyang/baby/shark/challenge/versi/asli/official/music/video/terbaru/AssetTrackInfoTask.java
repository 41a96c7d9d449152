/*
 * Reads an asset's tags on the background thread: a MediaMetadataRetriever is pointed at the
 * asset's slice of its file and handed to FileMetadataTask.tags.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;

/** Reads the tags of an audio file in the app's assets. */
public class AssetTrackInfoTask extends AsyncLoadTask<AssetFileDescriptor> {

    public AssetTrackInfoTask(Callback callback) {
        super(callback);
    }

    @Override
    protected AudioResult load(AssetFileDescriptor file) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            return FileMetadataTask.tags(retriever);
        } finally {
            retriever.release();
            file.close();
        }
    }
}
