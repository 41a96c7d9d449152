/*
 * Holds tracks in list order and keeps a separate play order of indexes. That order is 0..n-1 in
 * SEQUENTIAL mode, or a stored shuffled list in SHUFFLE mode. next and previous walk the order and
 * set currentIndex. PlaylistExpander builds a Playlist from resource arrays and fetches the m3u
 * lists of PLAYLIST tracks over HTTP. PlaylistStore writes a playlist and its save time to a
 * private app file as JSON and reads it back. Both nested classes fill the private items, order
 * and currentIndex directly.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Context;
import android.content.res.Resources;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tracks of an audio screen, the current one, and the order they play in. Track indexes are
 * the list's own; the play order is the list's order, or a shuffled one in SHUFFLE mode.
 */
public class Playlist {
    public enum ShuffleMode { SEQUENTIAL, SHUFFLE }

    public enum RepeatMode { OFF, ONE_TRACK, ALL_TRACKS }

    /** MANUAL: the user asked for another track. AUTOMATIC: the last one ended. */
    public enum AdvanceMode { MANUAL, AUTOMATIC }

    public enum ExpandMode { AUTOMATIC }

    /** The playlist's path, "<folder>/<name>": the same for every copy of one playlist. */
    public String id;
    public String name;
    public String description;
    public String author;
    public String category;
    public String version;
    /**
     * location, image and the three time fields are not part of the saved JSON, so they come back
     * null after a load.
     */
    public String location;
    public String image;
    public String createdAt;
    public String modifiedAt;
    public String updatedAt;
    /** The asset folder that the asset tracks' names are relative to. */
    public String folder;
    /** The screen that shows the playlist. */
    public String activityClassName;
    public ShuffleMode shuffleMode = ShuffleMode.SEQUENTIAL;
    public RepeatMode repeatMode = RepeatMode.OFF;
    /**
     * Not written by toJson, so a loaded playlist always starts Stopped.
     */
    public AudioService.PlaybackState playerState = AudioService.PlaybackState.Stopped;
    /**
     * Filled only by PlaylistExpander.build and fromJson; nothing in this class adds or removes
     * tracks afterwards.
     */
    private final List<AudioItem> items = new ArrayList<>();
    /**
     * Shuffled indexes, used only in SHUFFLE mode and rebuilt whenever their count differs from
     * the track count. The list is kept when the mode switches to SEQUENTIAL, and it is saved and
     * loaded with the playlist.
     */
    private List<Integer> order = new ArrayList<>();
    /**
     * -1 means no current track. setCurrentIndex does not check the range, so any int can be
     * stored here; readers go through isValidIndex.
     */
    private int currentIndex = -1;

    /** Playlists are handed between the screens and the service on the main thread only. */
    public static boolean checkState() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True when a track of the arrays is a playlist file to expand. */
    public static boolean isExpandable(Context context, int trackTypesArrayId, int trackFilesArrayId) {
        String[] types = context.getResources().getStringArray(trackTypesArrayId);
        String[] files = context.getResources().getStringArray(trackFilesArrayId);
        // Stops at the shorter array, so a type without a file is ignored, and a PLAYLIST type
        // with an empty file name does not count.
        for (int i = 0; i < types.length && i < files.length; i++) {
            if (AudioItem.SourceType.fromName(types[i]) == AudioItem.SourceType.PLAYLIST && files[i].length() > 0) {
                return true;
            }
        }
        return false;
    }

    public int size() {
        return items.size();
    }

    public boolean isSamePlaylist(Playlist other) {
        // Two playlists without an id never count as the same, not even one object compared with
        // itself.
        return other != null && id != null && id.equals(other.id);
    }

    /** The very same instance. */
    public boolean matches(Object other) {
        return other == this;
    }

    /** A new random play order; the current track plays first. */
    public void shuffle() {
        // Builds 0..n-1, shuffles it, then moves the current index to the front. With 4 tracks,
        // current 2 and a shuffle of [3,2,0,1], the order becomes [2,3,0,1].
        order = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            order.add(i);
        }
        Collections.shuffle(order);
        if (isValidIndex(currentIndex)) {
            // Integer.valueOf makes this remove the element holding that value, not the element at
            // that position.
            order.remove(Integer.valueOf(currentIndex));
            order.add(0, currentIndex);
        }
    }

    public boolean hasSameOrder(Playlist other) {
        // Compares play orders. In SHUFFLE mode this reshuffles either playlist whose stored order
        // has the wrong size before comparing.
        return other != null && playOrder().equals(other.playOrder());
    }

    private List<Integer> playOrder() {
        if (shuffleMode == ShuffleMode.SHUFFLE) {
            // An order of the wrong size, for example empty after construction or left from
            // another track count, is replaced on first use.
            if (order.size() != items.size()) {
                shuffle();
            }
            return order;
        }
        // SEQUENTIAL builds a new list on every call, so the stored order is left untouched.
        List<Integer> sequential = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            sequential.add(i);
        }
        return sequential;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    public boolean isCurrentIndex(int index) {
        return index == currentIndex;
    }

    public boolean isValidIndex(int index) {
        return index >= 0 && index < items.size();
    }

    /** The track at the index, or null where there is none. */
    public AudioItem getItem(int index) {
        return isValidIndex(index) ? items.get(index) : null;
    }

    public AudioItem getCurrentItem() {
        return getItem(currentIndex);
    }

    public String getUri(int index) {
        return isValidIndex(index) ? items.get(index).uri : null;
    }

    /** The index of this very item, or -1. */
    public int indexOf(AudioItem item) {
        return items.indexOf(item);
    }

    public int indexOfUri(String uri) {
        for (int i = 0; i < items.size(); i++) {
            // The first track with that uri wins, and a null uri never matches.
            if (items.get(i).uri != null && items.get(i).uri.equals(uri)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves to the next track in play order. When a track ends by itself, ONE_TRACK repeats it,
     * and the end of the list stops unless ALL_TRACKS starts it again; the user's next always goes
     * on, from the last track to the first. False when there is no next track.
     */
    public boolean next(AdvanceMode mode) {
        if (items.isEmpty()) {
            return false;
        }
        // An automatic advance in ONE_TRACK mode keeps currentIndex and returns true, so the same
        // track comes up again.
        if (mode == AdvanceMode.AUTOMATIC && repeatMode == RepeatMode.ONE_TRACK && isValidIndex(currentIndex)) {
            return true;
        }
        List<Integer> playOrder = playOrder();
        // indexOf gives -1 when currentIndex is not in the order, for example -1 before any track,
        // so position 0 starts at the head of the play order.
        int position = playOrder.indexOf(currentIndex) + 1;
        // Past the end: with 3 tracks and the last one current, position is 3. An AUTOMATIC
        // advance without ALL_TRACKS stops there with currentIndex unchanged; every other case
        // wraps to 0.
        if (position >= playOrder.size()) {
            if (mode == AdvanceMode.AUTOMATIC && repeatMode != RepeatMode.ALL_TRACKS) {
                return false;
            }
            position = 0;
        }
        currentIndex = playOrder.get(position);
        return true;
    }

    /** Moves to the track before in play order, from the first to the last. */
    public boolean previous() {
        if (items.isEmpty()) {
            return false;
        }
        List<Integer> playOrder = playOrder();
        // From the first track, position -1 wraps to the last. With no current track, indexOf
        // gives -1, position becomes -2, and that also wraps to the last track.
        int position = playOrder.indexOf(currentIndex) - 1;
        currentIndex = playOrder.get(position < 0 ? playOrder.size() - 1 : position);
        return true;
    }

    private JSONObject toJson() throws JSONException {
        JSONArray tracks = new JSONArray();
        for (AudioItem item : items) {
            // Only these track fields are saved; any other AudioItem state is lost on the round
            // trip.
            tracks.put(new JSONObject().put("title", item.title).put("author", item.author).put("artist", item.artist)
                    .put("album", item.album).put("description", item.description).put("uri", item.uri)
                    .put("type", item.sourceType.name()));
        }
        // JSONObject.put with a null value removes the key, so null fields are just absent, and
        // fromJson's optString(..., null) reads them back as null.
        return new JSONObject().put("id", id).put("name", name).put("description", description).put("author", author)
                .put("category", category).put("version", version).put("folder", folder)
                .put("activityClassName", activityClassName).put("shuffleMode", shuffleMode.name())
                .put("repeatMode", repeatMode.name()).put("currentIndex", currentIndex)
                .put("order", new JSONArray(order)).put("tracks", tracks);
    }

    private static Playlist fromJson(JSONObject json) throws JSONException {
        Playlist playlist = new Playlist();
        playlist.id = json.optString("id", null);
        playlist.name = json.optString("name", null);
        playlist.description = json.optString("description", null);
        playlist.author = json.optString("author", null);
        playlist.category = json.optString("category", null);
        playlist.version = json.optString("version", null);
        playlist.folder = json.optString("folder", null);
        playlist.activityClassName = json.optString("activityClassName", null);
        // valueOf throws IllegalArgumentException on an unknown name, and PlaylistStore.load
        // catches it and marks the load FAILED.
        playlist.shuffleMode = ShuffleMode.valueOf(json.getString("shuffleMode"));
        playlist.repeatMode = RepeatMode.valueOf(json.getString("repeatMode"));
        // Taken as saved, without a range check. The saved order is reused only while its size
        // matches the track count.
        playlist.currentIndex = json.getInt("currentIndex");
        JSONArray order = json.getJSONArray("order");
        for (int i = 0; i < order.length(); i++) {
            playlist.order.add(order.getInt(i));
        }
        JSONArray tracks = json.getJSONArray("tracks");
        for (int i = 0; i < tracks.length(); i++) {
            JSONObject track = tracks.getJSONObject(i);
            // A track without "type" throws JSONException, which fails the whole load.
            AudioItem item = new AudioItem(track.optString("uri", null), track.optString("title", null),
                    track.optString("description", null), AudioItem.SourceType.valueOf(track.getString("type")));
            item.author = track.optString("author", null);
            item.artist = track.optString("artist", null);
            item.album = track.optString("album", null);
            playlist.items.add(item);
        }
        return playlist;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
            out.write(buffer, 0, read);
        }
        // The whole stream is buffered before decoding, so a multi-byte UTF-8 character split
        // across two reads stays whole.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Saves a playlist to an app file as JSON, with the time it was saved, and loads it back. */
    public static class PlaylistStore {
        public enum StoreState { PENDING, RUNNING, DONE, FAILED, CANCELLED }

        /**
         * Public and volatile. load only moves RUNNING to DONE, so a state written from another
         * thread while it runs, such as CANCELLED, is kept.
         */
        public volatile StoreState state = StoreState.PENDING;
        /** When the loaded playlist was saved, in epoch milliseconds. */
        public long savedTime;
        private Playlist playlist;

        public PlaylistStore() {
        }

        public PlaylistStore(Playlist playlist) {
            this.playlist = playlist;
        }

        /** Throws FileNotFoundException when there is no such file. */
        public void load(Context context, String filename) throws IOException {
            state = StoreState.RUNNING;
            // A missing file throws FileNotFoundException, an IOException that passes to the
            // caller with the state left RUNNING.
            try (InputStream in = context.openFileInput(filename)) {
                JSONObject json = new JSONObject(read(in));
                savedTime = json.getLong("savedTime");
                playlist = fromJson(json.getJSONObject("playlist"));
                if (state == StoreState.RUNNING) {
                    state = StoreState.DONE;
                }
            } catch (JSONException | IllegalArgumentException e) {
                // Bad JSON or an unknown enum name gives FAILED without throwing. savedTime may
                // already hold the file's value while playlist keeps its earlier one.
                state = StoreState.FAILED;
            }
        }

        public void save(Context context, String filename) throws IOException {
            state = StoreState.RUNNING;
            try (OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
                // The stamp is taken once the file is open and is written inside the JSON, so load
                // gives back this same value.
                savedTime = System.currentTimeMillis();
                out.write(new JSONObject().put("savedTime", savedTime).put("playlist", playlist.toJson())
                        .toString().getBytes(StandardCharsets.UTF_8));
                state = StoreState.DONE;
            } catch (JSONException e) {
                state = StoreState.FAILED;
                // JSON errors reach callers as IOException, the same type as file errors. A file
                // error itself leaves the state RUNNING.
                throw new IOException(e);
            }
        }

        public Playlist getPlaylist(Context context) {
            // The context is not used. The result is null on a store made without a playlist until
            // a load succeeds.
            return playlist;
        }

        public boolean isCancelled() {
            return state == StoreState.CANCELLED;
        }

        public boolean isFailed() {
            return state == StoreState.FAILED;
        }

        public boolean isPending() {
            return state == StoreState.PENDING;
        }

        public boolean isRunning() {
            return state == StoreState.RUNNING;
        }
    }

    /**
     * Builds a playlist from a screen's four track arrays (files, titles, descriptions, types). It
     * expands each PLAYLIST track, an m3u file on a web server, into the tracks it lists:
     * live streams where the list gives no length (-1), remote files otherwise.
     */
    public static class PlaylistExpander {
        private enum State { PENDING, RUNNING, DONE, FAILED, CANCELLED }

        /**
         * Becomes the playlist's id when the constructor gave none.
         */
        public String path;
        public ExpandMode expandMode;
        public ShuffleMode shuffleMode;
        public RepeatMode repeatMode;
        public String activityClassName;
        public String description;
        public String author;
        public String category;
        public String version;
        public String location;
        public String image;
        public String createdAt;
        public String modifiedAt;
        public String updatedAt;
        private String id;
        private String name;
        private final List<AudioItem> items = new ArrayList<>();
        /**
         * volatile so a cancel() from another thread stops expand's loop before its next track.
         */
        private volatile State state = State.PENDING;

        /**
         * The context is not used. id and name stay null, so build gives a playlist without an id
         * unless path is set.
         */
        public PlaylistExpander(Context context) {
        }

        public PlaylistExpander(String id, String name) {
            this.id = id;
            this.name = name;
        }

        /** Takes the arrays' tracks as they are, without expanding. */
        public PlaylistExpander fromResources(Context context, int filesArrayId, int titlesArrayId, int descriptionsArrayId, int typesArrayId) {
            Resources resources = context.getResources();
            String[] files = resources.getStringArray(filesArrayId);
            String[] titles = resources.getStringArray(titlesArrayId);
            String[] descriptions = resources.getStringArray(descriptionsArrayId);
            String[] types = resources.getStringArray(typesArrayId);
            // Loops over the files array, so any shorter array throws
            // ArrayIndexOutOfBoundsException. The state stays PENDING, which build accepts.
            for (int i = 0; i < files.length; i++) {
                items.add(new AudioItem(files[i], titles[i], descriptions[i], AudioItem.SourceType.fromName(types[i])));
            }
            return this;
        }

        /** Takes the arrays' tracks, each PLAYLIST track replaced by those its file lists. */
        public PlaylistExpander expand(String[] files, String[] titles, String[] descriptions, String[] trackTypes) {
            state = State.RUNNING;
            // The state is checked on every pass, so a cancel() or a failed list ends the loop;
            // tracks already added stay in items.
            for (int i = 0; i < files.length && state == State.RUNNING; i++) {
                AudioItem.SourceType type = AudioItem.SourceType.fromName(trackTypes[i]);
                if (type != AudioItem.SourceType.PLAYLIST) {
                    items.add(new AudioItem(files[i], titles[i], descriptions[i], type));
                } else {
                    try {
                        // Every listed track takes the PLAYLIST entry's description, while its
                        // title comes from the list.
                        items.addAll(readList(files[i], descriptions[i]));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // One failed list fails the whole expansion, and build() then returns
                        // null.
                        state = State.FAILED;
                    }
                }
            }
            // Only RUNNING becomes DONE, so a cancel made during the loop is kept.
            if (state == State.RUNNING) {
                state = State.DONE;
            }
            return this;
        }

        private static List<AudioItem> readList(String url, String description) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Only 2xx answers are read; for example 404 / 100 = 4 throws.
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException(url + ": " + connection.getResponseCode());
                }
                List<AudioItem> tracks = new ArrayList<>();
                String title = null;
                AudioItem.SourceType type = AudioItem.SourceType.REMOTE;
                // Splits on both LF and CRLF line ends.
                for (String line : read(connection.getInputStream()).split("\\r?\\n")) {
                    line = line.trim();
                    if (line.startsWith("#EXTINF:")) {
                        // m3u: "#EXTINF:<seconds>,<title>" before the track's address.
                        type = line.startsWith("#EXTINF:-1") ? AudioItem.SourceType.LIVE : AudioItem.SourceType.REMOTE;
                        // Takes everything after the first comma. With no comma, indexOf gives -1
                        // and the title is the whole line, prefix included.
                        title = line.substring(line.indexOf(',') + 1);
                    } else if (line.contains("://") && !line.startsWith("#")) {
                        tracks.add(new AudioItem(line, title, description, type));
                        title = null;
                        type = AudioItem.SourceType.REMOTE;
                    }
                }
                return tracks;
            } finally {
                connection.disconnect();
            }
        }

        /** The playlist built, or null when an expansion failed or was cancelled. */
        public Playlist build() {
            // PENDING, from fromResources alone, and DONE both build.
            if (state == State.FAILED || state == State.CANCELLED) {
                return null;
            }
            Playlist playlist = new Playlist();
            // The constructor's id wins over path. Path "music/rock/list" with no id or name gives
            // id "music/rock/list", name "list" and folder "music/rock". An id without a slash
            // gives folder "", and a null id gives a null name unless one was set.
            playlist.id = id != null ? id : path;
            int slash = playlist.id == null ? -1 : playlist.id.lastIndexOf('/');
            playlist.name = name != null ? name : playlist.id == null ? null : playlist.id.substring(slash + 1);
            playlist.folder = slash < 0 ? "" : playlist.id.substring(0, slash);
            playlist.description = description;
            playlist.author = author;
            playlist.category = category;
            playlist.version = version;
            playlist.location = location;
            playlist.image = image;
            playlist.createdAt = createdAt;
            playlist.modifiedAt = modifiedAt;
            playlist.updatedAt = updatedAt;
            playlist.activityClassName = activityClassName;
            // Null modes keep Playlist's defaults, SEQUENTIAL and OFF.
            if (shuffleMode != null) {
                playlist.shuffleMode = shuffleMode;
            }
            if (repeatMode != null) {
                playlist.repeatMode = repeatMode;
            }
            // The list is new, but the AudioItem objects are the expander's own, shared with the
            // playlist.
            playlist.items.addAll(items);
            return playlist;
        }

        public boolean isPending() {
            return state == State.PENDING;
        }

        public boolean isRunning() {
            return state == State.RUNNING;
        }

        public void cancel() {
            // Takes effect at expand's next loop check. A readList call already running finishes,
            // and its tracks are still added.
            state = State.CANCELLED;
        }

        public boolean isCancelled() {
            return state == State.CANCELLED;
        }
    }
}
