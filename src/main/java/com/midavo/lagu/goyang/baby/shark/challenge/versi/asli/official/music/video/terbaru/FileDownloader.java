/*
 * Started service that downloads one url per start command on a thread of its own. It reports
 * through broadcasts limited to this package, each carrying a copy of the request's extras. A
 * CANCEL command only marks its url in a shared concurrent set, and the download loop checks that
 * set between reads. Data is written to a .part file beside the target and renamed onto the target
 * only when complete, so a partial download never sits at the target path.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads FROM_URI to TO_PATH, asking for ACCEPT_HEADER and refusing UNACCEPTABLE_MIME_TYPES,
 * and reports DOWNLOADING (with its PROGRESS in percent), then DOWNLOADED, CANCELLED or ERROR, each
 * with the extras it was started with. The CANCEL action stops the download of FROM_URI.
 */
public class FileDownloader extends Service {
    /**
     * Every action, broadcast and extra name is this prefix plus a suffix, so senders and
     * receivers must build the very same strings.
     */
    private static final String PREFIX = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.";

    /**
     * Urls asked to stop. It is a concurrent set because onStartCommand adds to it on the main
     * thread while download threads remove from it.
     */
    private final Set<String> cancelled = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        String url = intent.getStringExtra(PREFIX + "extra.FROM_URI");
        if ((PREFIX + "FileDownloader.action.CANCEL").equals(intent.getAction())) {
            // If no download of this url is running, the mark stays until the url's next start
            // command clears it.
            cancelled.add(url);
        } else {
            // Clears a cancel left over from before, so an earlier CANCEL does not stop this new
            // download.
            cancelled.remove(url);
            new Thread(new Runnable() {
                public final void run() {
                    download(intent);
                    // stopSelf(startId) stops the service only when startId is the most recent
                    // start, so one finished download does not end the service while later
                    // commands are still running.
                    stopSelf(startId);
                }
            }).start();
        }
        // NOT_STICKY means the system does not restart the service to redo downloads when the
        // process is killed.
        return START_NOT_STICKY;
    }

    private void download(Intent request) {
        String url = request.getStringExtra(PREFIX + "extra.FROM_URI");
        File file = new File(request.getStringExtra(PREFIX + "extra.TO_PATH"));
        // Without OVERWRITE a file already there is kept as the download.
        if (!request.getBooleanExtra(PREFIX + "extra.OVERWRITE", false) && file.exists()) {
            // Reported at 100 so listeners treat a kept file the same as a finished download.
            report("DOWNLOADED", request, 100, null);
            return;
        }
        // All writes go to "<target>.part" first.
        File partial = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Accept", request.getStringExtra(PREFIX + "extra.ACCEPT_HEADER"));
            // Any status outside 200..299 becomes an error; for example 404 / 100 = 4.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException(connection.getResponseCode() + " " + connection.getResponseMessage());
            }
            // Keeps only the media type: "audio/mpeg; charset=x" becomes "audio/mpeg". A missing
            // Content-Type gives "", which the refused list can also hold.
            String type = connection.getContentType() == null ? "" : connection.getContentType().split(";")[0].trim();
            ArrayList<String> refused = request.getStringArrayListExtra(PREFIX + "extra.UNACCEPTABLE_MIME_TYPES");
            if (refused != null && refused.contains(type)) {
                throw new IOException("Unacceptable type " + type);
            }
            // The length is -1 when the server sends none, and progress then stays 0 until the
            // DOWNLOADED report.
            long length = connection.getContentLength();
            report("DOWNLOADING", request, 0, null);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int reported = 0;
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    // remove both tests the mark and consumes it, so one CANCEL stops one
                    // download. The mark is checked only after a read returns, so a stalled read
                    // delays the cancel.
                    if (cancelled.remove(url)) {
                        partial.delete();
                        report("CANCELLED", request, reported, null);
                        return;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // 100 * done is computed as a long, so large files do not overflow; 3,000,000
                    // of 10,000,000 bytes gives 30.
                    int percent = length > 0 ? (int) (100 * done / length) : 0;
                    // Reports in steps of at least 10 points: from 0, a percent of 9 sends
                    // nothing, 13 sends 13, and the next report comes at 23 or above.
                    if (percent >= reported + 10) {
                        reported = percent;
                        report("DOWNLOADING", request, percent, null);
                    }
                }
            }
            // If renameTo returns false the .part file is still there, and the catch below deletes
            // it.
            if (!partial.renameTo(file)) {
                throw new IOException("Unable to write " + file);
            }
            report("DOWNLOADED", request, 100, null);
        } catch (IOException e) {
            // Also reached after a read error part way through or a failed rename, so a .part file
            // is not left behind.
            partial.delete();
            // Error progress is always 0. A null exception message adds no ERROR_MESSAGE extra.
            report("ERROR", request, 0, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void report(String event, Intent request, int progress, String error) {
        // putExtras copies every request extra, so receivers get FROM_URI, TO_PATH and any extras
        // of the caller's own. setPackage limits delivery to this app.
        Intent intent = new Intent(PREFIX + "FileDownloader.broadcast." + event).putExtras(request)
                .addCategory(Intent.CATEGORY_DEFAULT).setPackage(getPackageName())
                .putExtra(PREFIX + "extra.PROGRESS", progress);
        if (error != null) {
            intent.putExtra(PREFIX + "extra.ERROR_MESSAGE", error);
        }
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so clients talk to the service only through start commands and
        // broadcasts.
        return null;
    }
}
