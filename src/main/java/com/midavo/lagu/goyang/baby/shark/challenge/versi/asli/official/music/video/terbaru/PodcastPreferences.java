/*
 * Settings screen that hosts PodcastPreferencesFragment under an action bar, plus a static reader
 * for the stored default play mode. onCreate sets the layout, places the fragment in
 * podcast_pref_content, then installs the toolbar if the layout has one and configures the bar. Up
 * closes the activity, and onStop reports to AdManager.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class PodcastPreferences extends AppCompatActivity {
    protected Toolbar toolbar;

    /**
     * Falls back to STREAM when nothing is stored under DEFAULT_PLAY_MODE.
     */
    public static PlayerType getPlayerType(Context context) {
        PlayerType playerType = PlayerType.STREAM;
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPref != null) {
            // The stored string must match a PlayerType constant name exactly, since valueOf
            // throws IllegalArgumentException otherwise.
            playerType = PlayerType.valueOf(sharedPref.getString(
                    "DEFAULT_PLAY_MODE", PlayerType.STREAM.name()));
        }
        return playerType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.podcast_preferences_layout);

        // Display the fragment as the main content.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.podcast_pref_content, new PodcastPreferencesFragment())
                .commit();

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar is optional; without it getSupportActionBar returns the theme's bar or null,
        // which the next check handles.
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
        }

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.show();
            ab.setDisplayUseLogoEnabled(false);
            ab.setDisplayShowTitleEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle(R.string.options_menu_preferences);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // No break, so after finish() control still reaches super.onOptionsItemSelected, whose
            // result is returned.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Called on every stop, including after Up has finished the activity.
        AdManager.onActivityStopped(this);
    }

}
