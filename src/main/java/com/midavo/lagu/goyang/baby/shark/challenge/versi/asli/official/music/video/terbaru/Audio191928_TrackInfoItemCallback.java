/*
 * Hands a track's fetch result, together with the item it was made for, to the screen's
 * showTrackInfo. A failed fetch lands there too, as the empty result, through the interface's
 * default onLoadItemError.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

/**
 * onLoadItemComplete forwards to the activity. onError keeps the message only for codes -1 and -3 and
 * ignores all other codes.
 */
final class Audio191928_TrackInfoItemCallback implements AsyncLoadTask.Callback {
    final Audio191928 activity;

    private final AudioItem item;

    Audio191928_TrackInfoItemCallback(Audio191928 audio191928, AudioItem item) {
        this.activity = audio191928;
        this.item = item;
    }

    @Override
    public final void onLoadItemComplete(AsyncLoadTask task, AudioResult itemResult) {
        activity.showTrackInfo(this.item, itemResult);
    }

    public final void onError(String errorMessage, int resultCode) {
        switch (resultCode) {
            default: return;
            // Switch order does not matter in Java: -1 and -3 reach here although they follow
            // default.
            case -1:
            case -3:
                activity.lastBadHtml = errorMessage;
                return;
        }
    }
}
