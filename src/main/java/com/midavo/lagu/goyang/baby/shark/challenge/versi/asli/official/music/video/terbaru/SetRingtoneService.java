/*
 * Handles one request at a time on IntentService's worker thread. It opens the track's source,
 * which is a bundled asset, a remote URL or a local file path, and streams its bytes into a new
 * media-store audio entry. On Q and later the entry is inserted first with a relative path and
 * written through the content resolver. On earlier versions the file is written straight into the
 * public folder and the entry points at it by path. Either way the entry's content URI becomes the
 * system default for the type, and a broadcast limited to this package reports the outcome.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Copies a track into the shared folder of its RINGTONE_TYPE (1 ringtone, 2 notification, 4 alarm,
 * RingtoneManager's types) through the media store, and makes it that default sound. It answers
 * RINGTONE_SET with the sound's RINGTONE_URI, or ERROR with an ERROR_MESSAGE.
 */
public class SetRingtoneService extends IntentService {
    /**
     * Every extra and action name carries this prefix, so senders and receivers must use the same
     * full string.
     */
    private static final String PREFIX = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.SetRingtoneService.";

    public SetRingtoneService() {
        super("SetRingtoneService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AudioItem item = intent.getParcelableExtra(PREFIX + "AUDIO_ITEM");
        String folder = intent.getStringExtra(PREFIX + "AUDIO_FOLDER");
        // A missing type defaults to ringtone; any type that is neither ringtone nor notification
        // picks the alarms folder.
        int type = intent.getIntExtra(PREFIX + "RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
        String directory = type == RingtoneManager.TYPE_RINGTONE ? Environment.DIRECTORY_RINGTONES
                : type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS : Environment.DIRECTORY_ALARMS;
        // The name is the last path segment of the track's uri, so a uri ending in track1.wav
        // gives track1.wav, and its extension drives the guessed MIME type.
        String name = Uri.parse(item.uri).getLastPathSegment();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.TITLE, item.title);
        values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(name));
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
        values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
        values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
        Intent reply;
        // isAsset is checked before isRemote, and anything else is opened as a file path; the
        // stream is closed whichever way the block ends.
        try (InputStream in = item.isAsset() ? getAssets().open(item.assetPath(folder))
                : item.isRemote() ? new URL(item.uri).openStream() : new FileInputStream(item.uri)) {
            Uri sound;
            OutputStream out;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, directory);
                sound = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                out = getContentResolver().openOutputStream(sound);
            } else {
                // The public folder may not exist yet, so its directories are created before the
                // file is opened.
                File file = new File(Environment.getExternalStoragePublicDirectory(directory), name);
                file.getParentFile().mkdirs();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                out = new FileOutputStream(file);
                sound = getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath()), values);
            }
            // The output sits in its own try so it is closed, and its bytes written out, before
            // the sound is made the default.
            try (OutputStream copy = out) {
                byte[] buffer = new byte[8192];
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    copy.write(buffer, 0, read);
                }
            }
            RingtoneManager.setActualDefaultRingtoneUri(this, type, sound);
            reply = new Intent(PREFIX + "RINGTONE_SET").putExtra(PREFIX + "RINGTONE_URI", sound);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // String.valueOf turns a null message into the text "null", so the extra is never
            // null.
            reply = new Intent(PREFIX + "ERROR").putExtra(PREFIX + "ERROR_MESSAGE", String.valueOf(e.getMessage()));
        }
        // Both replies carry the type and are limited to this app's package, so only its own
        // receivers get them.
        sendBroadcast(reply.putExtra(PREFIX + "RINGTONE_TYPE", type).addCategory(Intent.CATEGORY_DEFAULT).setPackage(getPackageName()));
    }
}
