/*
 * A service that reads a cache file holding raw Parcel bytes, rebuilds an AudioCacheMap from them,
 * and reports the outcome as a package-local broadcast that carries the file name back. The reply
 * starts as ERROR and is replaced by LOADED only after the map has been rebuilt, so any
 * IOException leaves the error reply in place. The byte layout is the one AudioCacheSaver writes
 * to the same private file.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Reads the audio cache map back from the app's file FILENAME, and sends it as LOADED, or ERROR. */
public class AudioCacheLoader extends Service {
    private static final String PREFIX = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String name = intent.getStringExtra(PREFIX + "extra.FILENAME");
        Intent reply = new Intent(PREFIX + "AudioCacheLoader.broadcast.ERROR");
        File file = getFileStreamPath(name);
        // The buffer is sized from the file's length, and readFully fills exactly that many bytes.
        // A missing file makes the FileInputStream throw, which ends in the ERROR reply.
        byte[] data = new byte[(int) file.length()];
        Parcel parcel = Parcel.obtain();
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
            parcel.unmarshall(data, 0, data.length);
            // The position goes back to the start so createFromParcel reads the fields from the
            // first one, in the order writeToParcel wrote them.
            parcel.setDataPosition(0);
            reply = new Intent(PREFIX + "AudioCacheLoader.broadcast.LOADED")
                    .putExtra(PREFIX + "extra.AUDIO_CACHE", AudioCacheMap.CREATOR.createFromParcel(parcel));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The Parcel is recycled on every path, after the map has been read out of it.
            parcel.recycle();
        }
        // The file name goes back with both outcomes, so a receiver can tell which request the
        // reply answers.
        sendBroadcast(reply.addCategory(Intent.CATEGORY_DEFAULT).setPackage(getPackageName())
                .putExtra(PREFIX + "extra.FILENAME", name));
        // Each request stops the service with its own startId. With START_NOT_STICKY, the service
        // is not restarted for a request lost when the process dies.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
