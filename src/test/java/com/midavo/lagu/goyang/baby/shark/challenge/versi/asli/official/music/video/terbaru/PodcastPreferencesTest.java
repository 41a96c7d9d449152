/*
 * Follows the options menu from Dashboard to PodcastPreferences through the intent the click
 * actually starts. It then checks that picking a DEFAULT_PLAY_MODE entry changes what
 * getPlayerType reads, and that home finishes the screen; the second test checks the empty default
 * and the stored string.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PodcastPreferencesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void optionsItemOpensTheScreenWhereTheModeIsChosen() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertEquals(app.getString(R.string.options_menu_preferences),
                shadowOf(dashboard).getOptionsMenu().findItem(R.id.preferences).getTitle().toString());
        shadowOf(dashboard).clickMenuItem(R.id.preferences);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PodcastPreferences screen = Robolectric.buildActivity(PodcastPreferences.class, intent).setup().get();
        assertEquals(app.getString(R.string.options_menu_preferences), screen.getActionBar().getTitle().toString());

        PodcastPreferencesFragment fragment = (PodcastPreferencesFragment) screen.getFragmentManager().findFragmentById(R.id.podcast_pref_content);
        ListPreference mode = (ListPreference) fragment.findPreference("DEFAULT_PLAY_MODE");
        // Entry value 1 must map to DOWNLOAD, so reordering the list's values breaks this test.
        // setValue persists to the preferences that getPlayerType reads.
        mode.setValue(mode.getEntryValues()[1].toString());
        assertEquals(PlayerType.DOWNLOAD, PodcastPreferences.getPlayerType(app));

        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storedModeDefaultsToStream() {
        // Robolectric starts each test with empty preferences, so this is the value when nothing
        // is stored.
        assertEquals(PlayerType.STREAM, PodcastPreferences.getPlayerType(app));
        // The stored form is the enum name, and commit writes before it returns, so the next read
        // sees it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("DEFAULT_PLAY_MODE", "DOWNLOAD").commit();
        assertEquals(PlayerType.DOWNLOAD, PodcastPreferences.getPlayerType(app));
    }
}
