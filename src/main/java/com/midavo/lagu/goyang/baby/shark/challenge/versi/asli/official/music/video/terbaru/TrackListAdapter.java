/*
 * Backs a RecyclerView with a Playlist that can be swapped or null. Counts and items come straight
 * from the playlist, so a null playlist shows no rows. Binding fills the holder's two text views
 * and wires click and context-menu listeners that hand the bound position to the two listener
 * interfaces, leaving playback and menu contents to the caller.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows a playlist's tracks, one row each with its title and description, the current track
 * marked. A tap plays the track; a long press opens its context menu.
 */
public class TrackListAdapter extends RecyclerView.Adapter<TrackListAdapter.TrackHolder> {

    public interface PlaylistItemListener {
        void onTrackClick(int position);
    }

    public interface PlaylistContextListener {
        void onCreateTrackContextMenu(ContextMenu menu, int trackIndex);
    }

    private final Context context;
    private final PlaylistItemListener itemListener;
    private final PlaylistContextListener contextListener;
    private final int rowLayoutResId;
    /**
     * Mutable and nullable; replaced only through setPlaylist.
     */
    private Playlist playlist;

    public TrackListAdapter(Context context, PlaylistItemListener itemListener, PlaylistContextListener contextListener,
                            Playlist playlist, int rowLayoutResId) {
        this.context = context;
        this.itemListener = itemListener;
        this.contextListener = contextListener;
        this.playlist = playlist;
        this.rowLayoutResId = rowLayoutResId;
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
        // Every row is redrawn, since the old and new playlists are not compared.
        notifyDataSetChanged();
    }

    /** The track at the position, or null where there is none. */
    @Override
    public AudioItem getItem(int position) {
        return playlist == null ? null : playlist.getItem(position);
    }

    @Override
    public int getItemCount() {
        return playlist == null ? 0 : playlist.size();
    }

    @Override
    public TrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TrackHolder(LayoutInflater.from(context).inflate(rowLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(TrackHolder holder, final int position) {
        // Binding happens only for positions under getItemCount, which is 0 without a playlist, so
        // playlist is set here.
        AudioItem item = getItem(position);
        holder.title.setText(item.title);
        holder.description.setText(item.description);
        // The selected state marks the current track, so the mark moves only when rows are rebound
        // after the current index changes.
        holder.itemView.setSelected(playlist.isCurrentIndex(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The position is captured at bind time; if rows move without a rebind, the
                // listener reports the old index.
                itemListener.onTrackClick(position);
            }
        });
        holder.itemView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                contextListener.onCreateTrackContextMenu(menu, position);
            }
        });
    }

    /**
     * Finds the two text views once per row view, so binding does no view searches.
     */
    static final class TrackHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView description;

        TrackHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.row_title);
            description = (TextView) itemView.findViewById(R.id.row_description);
        }
    }
}
