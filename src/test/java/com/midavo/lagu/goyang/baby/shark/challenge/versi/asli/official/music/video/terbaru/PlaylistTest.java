/*
 * Checks Playlist's stepping rules on the three-track playlist built from the Audio191926 resource
 * arrays under Robolectric. Each test sets the index and modes directly, steps with next or
 * previous, and reads getCurrentIndex back.
 */
package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The play order rules that the player and the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a freshly built playlist and its
     * mode changes don't leak into the next.
     */
    private final Playlist playlist = build();

    /** The playlist as Audio191926 builds it. */
    private static Playlist build() {
        Playlist.PlaylistExpander expander = new Playlist.PlaylistExpander(RuntimeEnvironment.getApplication());
        expander.path = "Audio191926/playlist_665659_417767_191926";
        return expander.fromResources(RuntimeEnvironment.getApplication(), R.array.Audio191926_track_files, R.array.Audio191926_track_titles,
                R.array.Audio191926_track_descriptions, R.array.Audio191926_track_types).build();
    }

    @Test
    public void theEndOfTheListStopsRepeatsOrWrapsAsTheModeSays() {
        // Index 2 is the last track. With the default repeat mode an automatic step there returns
        // false, a manual one wraps to 0, and previous wraps back to 2.
        playlist.setCurrentIndex(2);
        assertFalse(playlist.next(Playlist.AdvanceMode.AUTOMATIC));
        assertTrue(playlist.next(Playlist.AdvanceMode.MANUAL));
        assertEquals(0, playlist.getCurrentIndex());
        assertTrue(playlist.previous());
        assertEquals(2, playlist.getCurrentIndex());

        // ONE_TRACK keeps index 2 and ALL_TRACKS wraps to 0; both report true.
        playlist.repeatMode = Playlist.RepeatMode.ONE_TRACK;
        assertTrue(playlist.next(Playlist.AdvanceMode.AUTOMATIC));
        assertEquals(2, playlist.getCurrentIndex());
        playlist.repeatMode = Playlist.RepeatMode.ALL_TRACKS;
        assertTrue(playlist.next(Playlist.AdvanceMode.AUTOMATIC));
        assertEquals(0, playlist.getCurrentIndex());
    }

    @Test
    public void shufflePlaysEveryTrackOnceFromTheCurrentOne() {
        playlist.setCurrentIndex(1);
        playlist.shuffleMode = Playlist.ShuffleMode.SHUFFLE;
        playlist.shuffle();
        Set<Integer> played = new HashSet<>();
        played.add(playlist.getCurrentIndex());
        while (playlist.next(Playlist.AdvanceMode.AUTOMATIC)) {
            // Set.add returns false on a repeat, so any index played twice fails here.
            assertTrue(played.add(playlist.getCurrentIndex()));
        }
        assertEquals(3, played.size());
        // This is the first segment of the path set in build().
        assertEquals("Audio191926", playlist.folder);
    }
}
