/*
 * A service that flattens the AudioCacheMap it receives into Parcel bytes and writes them to a
 * private app file. It then broadcasts SAVED or ERROR within the package, together with the file
 * name. AudioCacheLoader reads the same file back using the same Parcel layout.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import java.io.FileOutputStream;
import java.io.IOException;

/** Writes the audio cache map it is handed to the app's file FILENAME, then says SAVED or ERROR. */
public class AudioCacheSaver extends Service {
    private static final String PREFIX = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String name = intent.getStringExtra(PREFIX + "extra.FILENAME");
        AudioCacheMap map = intent.getParcelableExtra(PREFIX + "extra.AUDIO_CACHE");
        // The result stays ERROR unless the whole write finishes; an IOException from opening or
        // writing leaves it as ERROR.
        String result = "ERROR";
        Parcel parcel = Parcel.obtain();
        // MODE_PRIVATE replaces any earlier content of the file rather than appending to it.
        try (FileOutputStream out = openFileOutput(name, MODE_PRIVATE)) {
            map.writeToParcel(parcel, 0);
            out.write(parcel.marshall());
            result = "SAVED";
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
        // The result word completes the action name after the prefix, giving
        // AudioCacheSaver.broadcast.SAVED or AudioCacheSaver.broadcast.ERROR.
        sendBroadcast(new Intent(PREFIX + "AudioCacheSaver.broadcast." + result).addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(getPackageName()).putExtra(PREFIX + "extra.FILENAME", name));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
