/*
 * A settings screen whose entries all come from the podcast_preferences XML resource.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/** The preferences that PodcastPreferences shows: the default play mode. */
public class PodcastPreferencesFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which sets up the preference manager this call needs.
        addPreferencesFromResource(R.xml.podcast_preferences);
    }
}
