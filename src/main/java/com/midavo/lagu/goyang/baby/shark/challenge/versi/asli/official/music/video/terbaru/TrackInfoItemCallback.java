package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/**
 * This ItemCallback class is instantiated to retrieve track info
 * for a particular AudioItem.
 * <ol>
 * <li>{@link #onLoadItemComplete} is called after the track-info task retrieves the data.</li>
 * </ol>
 */
final class TrackInfoItemCallback implements AsyncLoadTask.Callback {
    final Audio191927 activity;
    final AudioItem item;

    TrackInfoItemCallback(Audio191927 activity,
                          AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onLoadItemComplete(AsyncLoadTask task, AudioResult result) {
        // Hands the loaded result for this item to the activity.
        activity.showTrackInfo(item, result);
    }

    public final void onStatus(String html, int status) {

        // Only statuses -3 and -1 keep the html in activity.lastHtml. All other statuses ignore
        // it.
        switch (status) {
            case -3: // intentional fall-through
            case -1:
                activity.lastHtml = html;
                break;

            default:
                break;
        }
    }
}
