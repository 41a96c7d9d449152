package com.midavo.lagu.goyang.baby.shark.challenge.versi.asli.official.music.video.terbaru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Audio191926Test {
    private final Host host = new Host().bindTo(AudioService.class);

    private Audio191926 open() {
        DashboardTest.openEntry(R.string.Audio191926_activity_title);
        Audio191926 screen = Robolectric.buildActivity(Audio191926.class, shadowOf(host.app).getNextStartedActivity()).setup().get();
        host.run();
        return screen;
    }

    private static View row(Audio191926 screen, int position) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String text(Audio191926 screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void screenShowsItsTracksAndControls() {
        Audio191926 screen = open();
        assertEquals("Baby Shark Songs", screen.getTitle().toString());
        String[] titles = host.app.getResources().getStringArray(R.array.Audio191926_track_titles);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(screen, i).findViewById(R.id.row_title)).getText().toString());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
    }

    private void click(Audio191926 screen, int id) {
        screen.findViewById(id).performClick();
        host.run();
    }

    @Test
    public void tappingATrackPlaysItAndTheControlsActOnTheService() {
        Audio191926 screen = open();
        AudioService service = host.service(AudioService.class);
        row(screen, 0).performClick();
        host.run();
        assertEquals(AudioService.PlaybackState.Playing, service.getState());
        assertEquals("Baby Shark", text(screen, R.id.track_title));
        assertEquals("0:03", text(screen, R.id.time_total));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());

        click(screen, R.id.pause);
        assertEquals(AudioService.PlaybackState.Paused, service.getState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        click(screen, R.id.play);
        assertEquals(AudioService.PlaybackState.Playing, service.getState());

        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 1500, true);
        host.run();
        assertEquals(1500, service.getPosition());
        assertEquals("0:01", text(screen, R.id.time_current));

        click(screen, R.id.next);
        assertEquals("Shark Family", service.getCurrentItem().title);
        assertEquals("Shark Family", text(screen, R.id.track_title));
        click(screen, R.id.prev);
        assertEquals("Baby Shark", service.getCurrentItem().title);
        click(screen, R.id.stop);
        assertEquals(AudioService.PlaybackState.Stopped, service.getState());
    }
}
