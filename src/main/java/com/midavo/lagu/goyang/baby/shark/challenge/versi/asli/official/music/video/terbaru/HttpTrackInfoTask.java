/*
 * AsyncLoadTask that turns a stream url into its server's /7.html url and fetches that page. It
 * strips the markup and splits the comma list into an AudioResult whose title is the song and
 * whose counters hold the listener numbers and bitrate.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads a live stream's status from its server's page /7.html, whose body holds: current
 * listeners, server status, peak listeners, max listeners, unique listeners, bitrate, song title.
 */
public class HttpTrackInfoTask extends AsyncLoadTask<String> {

    public HttpTrackInfoTask(Callback callback) {
        super(callback);
    }

    @Override
    protected AudioResult load(String streamUri) throws IOException {
        URL status = new URL(Uri.parse(streamUri).buildUpon().encodedPath("/7.html").clearQuery().build().toString());
        HttpURLConnection connection = (HttpURLConnection) status.openConnection();
        // The status page answers browsers only.
        connection.setRequestProperty("User-Agent", "Mozilla/5.0");
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                page.write(buffer, 0, read);
            }
            // Tags such as <html><body> are removed first. The limit of 7 keeps any commas in the
            // song title inside the last field: "5,1,9,100,4,128,A, B" gives the title "A, B".
            String[] fields = new String(page.toByteArray(), StandardCharsets.UTF_8).replaceAll("<[^>]*>", "").trim().split(",", 7);
            // Fewer than seven fields means the body is not a status line. A non-number in the
            // first six fields throws NumberFormatException instead.
            if (fields.length < 7) {
                throw new IOException("Not a status page: " + status);
            }
            // fields[6] is not trimmed, so spaces after the sixth comma stay in the title.
            AudioResult result = new AudioResult(fields[6]);
            result.currentListeners = Integer.parseInt(fields[0].trim());
            result.serverStatus = Integer.parseInt(fields[1].trim());
            result.peakListeners = Integer.parseInt(fields[2].trim());
            result.maxListeners = Integer.parseInt(fields[3].trim());
            result.uniqueListeners = Integer.parseInt(fields[4].trim());
            result.bitrate = Integer.parseInt(fields[5].trim());
            return result;
        } finally {
            connection.disconnect();
        }
    }
}
