/*
 * Shows one playlist in a RecyclerView and a details dialog for a tapped track. onCreate asks the
 * Audio191929_PlaylistManager service to load the saved file. Its broadcasts, heard only between
 * onStart and onStop, either show the playlist or, on PLAYLIST_NOT_LOADED, start an
 * expand-and-save from the string arrays. A tap opens progress dialog 3 and starts one of three
 * AsyncLoadTask loaders. Their callbacks and the runnables posted through the handler fill the
 * shared detail fields, write them into detailsView and open dialog 2.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.Toast;
import java.io.IOException;

/**
 * An audio screen whose playlist comes from Audio191929_PlaylistManager: the saved playlist, or
 * the arrays' list expanded and then saved. Tapping a track shows its info: a live stream's
 * status, or a file's tags.
 */
public class Audio191929 extends AndromoActivity implements TrackListAdapter.PlaylistItemListener, TrackListAdapter.PlaylistContextListener {
    /**
     * Every action and broadcast name is this prefix plus a suffix, such as MANAGER +
     * "action.LOAD"; the filter in onStart builds its names the same way.
     */
    private static final String MANAGER = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.Audio191929.PlaylistManager.";
    /**
     * Prefix for the extra keys, as in EXTRA + "FILENAME"; it differs from MANAGER, so one cannot
     * be derived from the other.
     */
    private static final String EXTRA = "com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru.PlaylistManager.extra.";
    /**
     * LOAD and EXPAND both pass this name, EXPAND with SAVE_AFTER_EXPANDING set.
     */
    private static final String PLAYLIST_FILE = "Audio191929_playlist.json";
    /**
     * Shared by all instances; isParentReachable asks it about "material", so Up is offered only
     * on API 21 and later.
     */
    private static AndromoActivity.FeatureChecker featureChecker = new AndromoActivity.FeatureChecker();

    /**
     * The details that dialog 2 shows, filled by the track-info callbacks.
     */
    String errorMessage;
    String trackName;
    String album;
    String artist;
    String genre;
    String lyrics;
    String imageUrl;
    /**
     * True from when a result is written until OK is pressed on dialog 2.
     */
    boolean infoLoaded;
    /**
     * Created while the activity is built on the main thread, so posted runnables run there.
     */
    private final Handler handler = new Handler();
    /**
     * Null until the first playlist broadcast; onTrackClick ignores taps while it is null.
     */
    private Playlist playlist;
    private RecyclerView recyclerView;
    /**
     * The loader started by the latest tap, or null once hideProgress has run.
     */
    private AsyncLoadTask infoTask;
    /**
     * Inflated once with no parent and given to dialog 2, which keeps it; refreshInfo edits this
     * same view, so the reused dialog shows the newest track.
     */
    private View detailsView;
    /**
     * Non-null exactly while registered, which keeps onStart from registering twice and onStop
     * from unregistering twice.
     */
    private PlaylistManagerReceiver playlistManagerReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Audio191929_activity_title);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.detailsView = LayoutInflater.from(this).inflate(R.layout.audio_track_details, null);
        AdManager.loadAd(this, (LinearLayout) this.findViewById(R.id.contentAdLayout), AdSettings.AdUnitIds.CONTENT);
        // The saved playlist is asked for once a day at most; without one the manager says
        // PLAYLIST_NOT_LOADED and the list is expanded.
        if (!Audio191929_PlaylistManager.isLoading(this)) {
            // Sent only when isLoading reports false; MAX_AGE_MILLISECS below is 86400000 ms, that
            // is 24 × 60 × 60 × 1000.
            Intent intent = new Intent(MANAGER + "action.LOAD", null, this, Audio191929_PlaylistManager.class);
            intent.putExtra(EXTRA + "FILENAME", PLAYLIST_FILE);
            intent.putExtra(EXTRA + "MAX_AGE_MILLISECS", 86400000L);
            this.startService(intent);
        }
    }

    private void expandPlaylist() {
        // The expander's playlist, with this folder path and screen class, becomes the current one
        // before the service is asked to expand.
        Playlist.PlaylistExpander expander = new Playlist.PlaylistExpander(this);
        expander.path = "Audio191929/playlist_665659_417767_191929";
        expander.activityClassName = this.getClass().getName();
        Audio191929_PlaylistManager.setCurrentPlaylist(expander.build());
        Intent intent = new Intent(MANAGER + "action.EXPAND", null, this, Audio191929_PlaylistManager.class);
        // Only resource ids travel in the intent, one for each array of files, titles,
        // descriptions and track types.
        intent.putExtra(EXTRA + "FILES_RES_ID", R.array.Audio191929_track_files);
        intent.putExtra(EXTRA + "TITLES_RES_ID", R.array.Audio191929_track_titles);
        intent.putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.Audio191929_track_descriptions);
        intent.putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.Audio191929_track_types);
        intent.putExtra(EXTRA + "FILENAME", PLAYLIST_FILE);
        intent.putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true);
        this.startService(intent);
    }

    private void showPlaylist(Playlist playlist) {
        this.playlist = playlist;
        // The first playlist creates the adapter, with this screen as both the item and the
        // context-menu listener; later ones swap the list inside the existing adapter.
        if (this.recyclerView.getAdapter() == null) {
            this.recyclerView.setAdapter(new TrackListAdapter(this, this, this, playlist, R.layout.audio_list_row_audio191929));
        } else {
            ((TrackListAdapter) this.recyclerView.getAdapter()).setPlaylist(playlist);
        }
    }

    /**
     * A live stream's status is fetched with TrackInfoItemCallback as the callback; a file's tags
     * are read with TrackInfoLoadedCallback, or TrackInfoFallbackTask shows the title alone when
     * the file cannot be opened.
     */
    @Override
    public void onTrackClick(int position) {
        // A tap before any playlist arrives, or one for which getItem gives null, does nothing and
        // opens no dialog.
        AudioItem item = this.playlist == null ? null : this.playlist.getItem(position);
        if (item == null) {
            return;
        }
        // The progress dialog opens before the loader starts; every callback and posted runnable
        // below removes it.
        this.showDialog(3);
        // Live items go to HttpTrackInfoTask with item.uri, and its result reaches onItemResult
        // through TrackInfoItemCallback.
        if (item.sourceType.isLive()) {
            HttpTrackInfoTask task = new HttpTrackInfoTask(new TrackInfoItemCallback(this, item));
            this.infoTask = task;
            task.execute(item.uri);
        } else if (item.isAsset()) {
            try {
                // The descriptor opened here is closed by AssetTrackInfoTask.load in its finally
                // block.
                AssetFileDescriptor file = this.getAssets().openFd(item.assetPath(this.playlist.folder));
                AssetTrackInfoTask task = new AssetTrackInfoTask(new TrackInfoLoadedCallback(this, item));
                this.infoTask = task;
                task.execute(file);
            } catch (IOException e) {
                // Posted rather than run inline, so it runs after onTrackClick returns, with
                // dialog 3 already shown.
                this.handler.post(new TrackInfoFallbackTask(this, item));
            }
        } else {
            // Any other item is read from its uri by FileMetadataTask, with the same callback as
            // assets.
            FileMetadataTask task = new FileMetadataTask(new TrackInfoLoadedCallback(this, item));
            this.infoTask = task;
            task.execute(item.uri);
        }
    }

    /**
     * This screen's tracks have no menu.
     */
    @Override
    public void onCreateTrackContextMenu(ContextMenu menu, int trackIndex) {
    }

    /**
     * A stream's status: the song it plays goes after the track's title. A failed fetch tells the
     * user so.
     */
    void onItemResult(final AudioItem item, final AudioResult result) {
        // A failed fetch arrives as AudioResult.empty() through the callback's default
        // onLoadItemError; the test compares references, not contents.
        if (result == AudioResult.empty()) {
            this.handler.post(new TrackInfoErrorTask(this));
            return;
        }
        // Posted, so the fields and dialogs change in a later main-thread turn, after the loader's
        // onPostRun.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Audio191929.this.removeDialog(3);
                Audio191929.this.hideProgress();
                // For the title "Radio" and the song "Song A", the name reads "Radio - Song A";
                // the tag fields are then blanked.
                Audio191929.this.trackName = item.title + " - " + result.getSongTitle();
                Audio191929.this.album = "";
                Audio191929.this.artist = "";
                Audio191929.this.genre = "";
                Audio191929.this.lyrics = "";
                Audio191929.this.imageUrl = item.imageUrl;
                Audio191929.this.refreshInfo();
                Audio191929.this.infoLoaded = true;
                Audio191929.this.showDetails();
                Audio191929.this.showDialog(2);
            }
        });
    }

    /**
     * The track-info request is over.
     */
    void hideProgress() {
        // Does nothing when no loader is pending; cancel(false) does not interrupt a load already
        // running, it only marks the task cancelled.
        if (this.infoTask != null) {
            this.infoTask.cancel(false);
            this.infoTask = null;
        }
    }

    /**
     * Writes the details into dialog 2's view; empty ones are hidden.
     */
    void refreshInfo() {
        ((TextView) this.detailsView.findViewById(R.id.title_text)).setText(this.trackName);
        // Each row is hidden when its value is empty, so a stream shows only its title line.
        this.showDetail(R.id.artist_text, R.string.artist, this.artist);
        this.showDetail(R.id.album_text, R.string.album, this.album);
        this.showDetail(R.id.genre_text, R.string.genre, this.genre);
    }

    private void showDetail(int viewId, int labelId, String value) {
        TextView view = (TextView) this.detailsView.findViewById(viewId);
        // For the label "Artist" and the value "X", the text is "Artist: X"; a null or empty value
        // still sets the text but hides the row.
        view.setText(this.getString(labelId) + ": " + value);
        view.setVisibility(value == null || value.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The details open at the top.
     */
    void showDetails() {
        // Resets the details view's scroll position to the top left for the next track.
        this.detailsView.scrollTo(0, 0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Built by the first showDialog(2) and kept; later calls reuse it with the view that
            // refreshInfo has updated.
            case 2:
                return new AlertDialog.Builder(this).setCancelable(true).setView(this.detailsView).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only OK clears infoLoaded; cancelling with back leaves it true.
                        Audio191929.this.infoLoaded = false;
                    }
                }).create();
            case 3:
                // Every result path calls removeDialog(3), so each tap builds a fresh spinner.
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(this.getString(R.string.getting_track_info));
                dialog.setIndeterminate(true);
                return dialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on every start and dropped on every stop, so broadcasts sent while the screen
        // is stopped are missed.
        if (this.playlistManagerReceiver == null) {
            IntentFilter filter = new IntentFilter(MANAGER + "broadcast.PLAYLIST_LOADED");
            filter.addAction(MANAGER + "broadcast.PLAYLIST_NOT_LOADED");
            filter.addAction(MANAGER + "broadcast.PLAYLIST_EXPANDED");
            // CATEGORY_DEFAULT is listed so broadcasts carrying that category still match the
            // filter.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            this.playlistManagerReceiver = new PlaylistManagerReceiver();
            this.registerReceiver(this.playlistManagerReceiver, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.playlistManagerReceiver != null) {
            this.unregisterReceiver(this.playlistManagerReceiver);
            this.playlistManagerReceiver = null;
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Audio";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return featureChecker.isEnabled(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.audio_main);
    }

    /**
     * A loaded or expanded playlist is shown; without a saved one the list is expanded.
     */
    public class PlaylistManagerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LOADED and EXPANDED both show the manager's current playlist, and nothing happens
            // while it is still null.
            if ((MANAGER + "broadcast.PLAYLIST_NOT_LOADED").equals(intent.getAction())) {
                Audio191929.this.expandPlaylist();
            } else if (Audio191929_PlaylistManager.getCurrentPlaylist() != null) {
                Audio191929.this.showPlaylist(Audio191929_PlaylistManager.getCurrentPlaylist());
            }
        }
    }

    /**
     * Download callback tied to one item, so results go back to the parent with that item.
     */
    static final class TrackInfoItemCallback implements AsyncLoadTask.Callback {
        TrackInfoItemCallback(Audio191929 audio, AudioItem item)
        {
         this.audio=audio;
         this.item=item;
        }
        final Audio191929 audio;
        final AudioItem item;

        @Override
        public  void onLoadItemComplete(AsyncLoadTask task, AudioResult result)
        {
            // Failures come here too, through the default onLoadItemError, carrying
            // AudioResult.empty().
            audio.onItemResult(item, result);
        }

        public  void onStatus(String message, int code)
        {
            // Only codes -3 and -1 store the message in errorMessage; all other codes are ignored.
            switch(code)
            {
            default:
                return;

            case -3:
            case -1:
                audio.errorMessage = message;
                break;
            }
        }
    }

    /**
     * Used for asset and file loads; a failed read also arrives here with AudioResult.empty(),
     * because onLoadItemError is not overridden.
     */
    static final class TrackInfoLoadedCallback implements AsyncLoadTask.Callback {
        TrackInfoLoadedCallback(Audio191929 audio, AudioItem item)
        {
         this.audio=audio;
         this.item=item;
        }
        final Audio191929 audio;
        final AudioItem item;

        @Override
        public final void onLoadItemComplete(AsyncLoadTask task, AudioResult trackinfo)
        {
            audio.removeDialog(3);
            // Clears infoTask, so the finished loader is no longer held.
            audio.hideProgress();
            audio.trackName = item.title;
            // A null result gives blank artist, album and genre rather than nulls.
            if(trackinfo != null)
            {
                audio.album = trackinfo.album;
                audio.artist = trackinfo.artist;
                audio.genre = trackinfo.genre;
            } else
            {
                audio.album = "";
                audio.artist = "";
                audio.genre = "";
            }
            audio.lyrics = "";
            audio.imageUrl = item.imageUrl;
            // The view is written before infoLoaded is set and dialog 2 opens.
            audio.refreshInfo();
            audio.infoLoaded = true;
            audio.showDetails();
            audio.showDialog(2);
        }
    }

    /**
     * Posted when an asset cannot be opened: it shows the item's title with every tag blank.
     */
    static final class TrackInfoFallbackTask implements Runnable {
        TrackInfoFallbackTask(Audio191929 audio, AudioItem item)
        {
         this.audio=audio;
         this.item=item;
        }
        final Audio191929 audio;
        final AudioItem item;

        @Override
        public void run () {
             audio.removeDialog(3);
              audio.hideProgress();
              audio.showDetails();
              audio.trackName = item.title;
              audio.album = "";
              audio.artist = "";
              audio.genre = "";
              audio.lyrics = "";
              audio.imageUrl = item.imageUrl;
              audio.refreshInfo();
              audio.infoLoaded = true;
              audio.showDialog(2);
        }
    }

    /**
     * Removes the progress dialog and shows the failure toast, leaving the detail fields and
     * infoTask as they were.
     */
    static final class TrackInfoErrorTask implements Runnable {
        TrackInfoErrorTask(Audio191929 audio)
        {
         this.audio=audio;
        }
        final Audio191929 audio;

        @Override
        public final void run()
        {
            audio.removeDialog(3);
            Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
        }
    }
}
