/*
 * Robolectric tests drive AudioCacheService through its intents and its bound instance, against a
 * local StreamServer shared by the class. send() starts the service with one action and one extra,
 * both prefixed with Host.PKG, then runs pending work. cache() reaches the live service through
 * its binder's reference. The Host records the cache's status and result broadcasts, and states()
 * extracts the STATUS_CHANGE sequence from them. download() sends a DOWNLOAD and waits until the
 * item leaves QUEUED and DOWNLOADING, so callers can assert on the final state at once.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import streamserver.StreamServer;

@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest {
    static final String SERVER = "http://127.0.0.1:" + StreamServer.PORT + "/";
    /**
     * A served copy of an asset; the download test compares its bytes with the file under
     * src/main/assets.
     */
    static final String TRACK = SERVER + "Audio191926/track1.wav";
    private static StreamServer server;

    /**
     * Every result action the tests assert on is listened for here, so host.last() can find it.
     */
    private final Host host = new Host().listen("AudioCache.broadcast.STATUS_CHANGE", "AudioCache.broadcast.DOWNLOADED",
            "AudioCache.broadcast.ALREADY_IN_CACHE", "AudioCache.broadcast.DELETED", "AudioCache.broadcast.ERROR",
            "AudioCache.broadcast.SAVED", "AudioCache.broadcast.LOADED");

    @BeforeClass
    public static void startServer() throws Exception {
        server = Host.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Sends the cache service one of its own intents. */
    private void send(String action, String extra, String value) {
        host.app.startService(new Intent(Host.PKG + "AudioCache.action." + action).setClass(host.app, AudioCacheService.class)
                .putExtra(Host.PKG + "extra." + extra, value));
        // run() lets the service handle the intent before the caller asserts.
        host.run();
    }

    private AudioCacheService cache() {
        // The binder returned by onBind holds the service in its reference, and reading it gives
        // direct access to the cache's methods.
        ServiceBinder<?> binder = (ServiceBinder<?>) host.service(AudioCacheService.class).onBind(new Intent());
        return (AudioCacheService) binder.reference.get();
    }

    private List<String> states() {
        List<String> states = new ArrayList<>();
        for (Intent intent : host.broadcasts) {
            // Only STATUS_CHANGE broadcasts count, and their STATUS extras give the state names in
            // the order they were sent.
            if (intent.getAction().endsWith("STATUS_CHANGE")) {
                states.add(intent.getStringExtra(Host.PKG + "extra.STATUS"));
            }
        }
        return states;
    }

    private void download(String url) {
        send("DOWNLOAD", "FROM_URI", url);
        // The wait ends on any state other than QUEUED and DOWNLOADING, including ERROR, so
        // failing downloads return too.
        host.runUntil("the download of " + url, () -> cache().getState(url) != CacheItem.CacheState.QUEUED
                && cache().getState(url) != CacheItem.CacheState.DOWNLOADING);
    }

    @Test
    public void downloadLeavesTheServedFileInTheCacheOnce() throws Exception {
        download(TRACK);
        // A first download goes through exactly QUEUED, DOWNLOADING and DOWNLOADED.
        assertEquals(List.of("QUEUED", "DOWNLOADING", "DOWNLOADED"), states());
        String path = host.last("AudioCache.broadcast.DOWNLOADED").getStringExtra(Host.PKG + "extra.TO_PATH");
        assertTrue(path.startsWith(cache().getCacheDirPath()));
        assertArrayEquals(Files.readAllBytes(new File("src/main/assets/Audio191926/track1.wav").toPath()), Files.readAllBytes(new File(path).toPath()));
        assertTrue(cache().isCached(TRACK));

        // A second request for a cached URL answers with ALREADY_IN_CACHE and the same path, and
        // no further service start is left queued.
        send("DOWNLOAD", "FROM_URI", TRACK);
        assertEquals(path, host.last("AudioCache.broadcast.ALREADY_IN_CACHE").getStringExtra(Host.PKG + "extra.TO_PATH"));
        assertNull(shadowOf(host.app).getNextStartedService());
    }

    @Test
    public void serverErrorsAndRefusedTypesEndInError() {
        // A 404 ends in ERROR, and the FILE extra begins with the status code.
        download(SERVER + "missing.wav");
        assertEquals(CacheItem.CacheState.ERROR, cache().getState(SERVER + "missing.wav"));
        assertTrue(host.last("AudioCache.broadcast.ERROR").getStringExtra(Host.PKG + "extra.FILE").startsWith("404"));

        // An HTML page is refused by its content type and leaves no file at its cache path.
        download(SERVER + "Custompage475143/index.html");
        assertEquals(CacheItem.CacheState.ERROR, cache().getState(SERVER + "Custompage475143/index.html"));
        assertEquals("Unacceptable type text/html", host.last("AudioCache.broadcast.ERROR").getStringExtra(Host.PKG + "extra.FILE"));
        assertFalse(new File(cache().getPath(SERVER + "Custompage475143/index.html")).exists());
    }

    @Test
    public void cancelStopsAQueuedOrRunningDownload() {
        String stream = SERVER + "stream";
        // The first cancel comes before anything runs, so it hits a download that is still queued.
        cache().download(stream, false, false);
        cache().cancelDownload(stream);
        host.runUntil("the queued cancel", () -> cache().getState(stream) == CacheItem.CacheState.CANCELLED);

        send("DOWNLOAD", "FROM_URI", stream);
        // The stream keeps sending, so the second cancel lands mid-transfer. Afterwards the URL is
        // not cached and no .part file remains.
        host.runUntil("the stream to download", () -> cache().getState(stream) == CacheItem.CacheState.DOWNLOADING);
        cache().cancelDownload(stream);
        host.runUntil("the cancel", () -> cache().getState(stream) == CacheItem.CacheState.CANCELLED);
        assertFalse(cache().isCached(stream));
        assertFalse(new File(cache().getPath(stream) + ".part").exists());
    }

    @Test
    public void deleteRemovesTheFileOrSaysWhyNot() {
        download(TRACK);
        String path = cache().getPath(TRACK);
        send("DELETE", "FROM_URI", TRACK);
        host.runUntil("DELETED", () -> host.last("AudioCache.broadcast.DELETED") != null);
        assertFalse(new File(path).exists());
        assertFalse(cache().isCached(TRACK));
        // After a delete the item returns to READY, not DOWNLOADED.
        assertEquals(CacheItem.CacheState.READY, cache().getState(TRACK));

        // A folder that still holds a file cannot be deleted.
        File folder = new File(cache().getCacheDirPath(), "folder");
        assertTrue(new File(folder, "inside").mkdirs());
        // The entry is pointed at a non-empty folder and flagged by hand, so the delete fails and
        // the error message names the folder path.
        cache().setPath("http://example.com/a", folder.getPath());
        cache().setFlag("http://example.com/a", true);
        send("DELETE", "FROM_URI", "http://example.com/a");
        host.runUntil("ERROR", () -> host.last("AudioCache.broadcast.ERROR") != null);
        assertEquals(host.app.getString(R.string.unable_to_delete_file, folder.getPath()),
                host.last("AudioCache.broadcast.ERROR").getStringExtra(Host.PKG + "extra.ERROR_MESSAGE"));
    }

    @Test
    public void savedCacheLoadsIntoANewService() {
        download(TRACK);
        String path = cache().getPath(TRACK);
        send("SAVE_CACHE", "FILENAME", "test_cache.dat");
        assertNotNull(host.last("AudioCache.broadcast.SAVED"));

        // Destroying the service drops its in-memory entries, which is why contains is false
        // before the load restores path, cached flag and DOWNLOADED state.
        host.destroy(AudioCacheService.class);
        assertFalse(cache().contains(TRACK));
        send("LOAD_CACHE", "FILENAME", "test_cache.dat");
        assertEquals("test_cache.dat", host.last("AudioCache.broadcast.LOADED").getStringExtra(Host.PKG + "extra.FILENAME"));
        assertEquals(path, cache().getPath(TRACK));
        assertTrue(cache().isCached(TRACK));
        assertEquals(CacheItem.CacheState.DOWNLOADED, cache().getState(TRACK));

        // Loading a file that does not exist broadcasts ERROR rather than LOADED.
        send("LOAD_CACHE", "FILENAME", "missing_cache.dat");
        assertEquals("", host.last("AudioCache.broadcast.ERROR").getStringExtra(Host.PKG + "extra.FILE"));
    }
}
