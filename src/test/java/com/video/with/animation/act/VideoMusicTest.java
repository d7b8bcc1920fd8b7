/*
 * Checks that dragging the start marker trims the picked song and hands the trimmed file back to
 * the app. A generated MP3 is registered both as a fake media-store row and as Robolectric player
 * media, so the screen can load its waveform and prepare its player. The test then drags the
 * marker, presses Done and reads the saved track path from the shared application object. Last, it
 * takes the activity through to destroy and checks that the player and the playback ticker are
 * released.
 */
package com.video.with.animation.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import java.io.File;
import org.junit.Rule;
import com.renvomex.birthdayvideo.slideshow.Wait;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoMusicTest {
    /**
     * Holds the generated MP3 and is removed after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();


    @Test
    public void aMarkedSpanBecomesTheVideosMusic() throws Exception {
        File mp3 = audio.SoundFileTest.makeMp3(folder.getRoot());
        FakeMediaStore.register(java.util.Map.of("_id", 1, "artist", "Band", "title", "Tone",
                "_display_name", "tone.mp3", "_data", mp3.getAbsolutePath(), "duration", 3000));
        // Robolectric's media player needs info registered for a data source before it can prepare
        // it; 3000 ms of length with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        org.robolectric.android.controller.ActivityController<VideoMusic> controller = Robolectric.buildActivity(VideoMusic.class).setup();
        VideoMusic music = controller.get();
        // Both the waveform and the player are set up asynchronously, so the test polls rather
        // than reading them at once.
        Wait.until(() -> music.waveformView.initialized && music.mediaPlayer != null);
        assertEquals("Tone - Band", music.getTitle().toString());
        // The whole track is selected at first: the end sits on the last frame.
        assertEquals(music.soundFile.getNumFrames(), music.maxPosition);
        assertEquals(music.maxPosition, music.endPosition);

        // A touch from x=100 to x=143 drags the marker 43 pixels, which the next assertion shows
        // lands it on frame 43.
        music.markerTouchStart(music.startMarker, 100f);
        music.markerTouchMove(music.startMarker, 143f);
        music.markerTouchEnd(music.startMarker);
        assertEquals(43, music.startPosition);
        // The time label is refreshed after the drag, so it is polled.
        Wait.until(() -> "1.12".equals(music.startTimeText.getText().toString()));

        // Done trims the span and finishes with RESULT_OK.
        music.onOptionsItemSelected(new RoboMenuItem(R.id.menDone));
        Wait.until(music::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        File trimmed = new File(MyApp1.instance.musicTrack.path);
        assertTrue(trimmed.getName().equals("temp.mp3") && trimmed.exists());
        // The trimmed file should last as long as the frames from 43 to the end, scaled to
        // seconds, within 0.05 s.
        assertEquals((music.maxPosition - 43) * 1152 / 44100.0, audio.SoundFileTest.duration(trimmed), 0.05);

        // The player and the ticker end with the screen.
        android.media.MediaPlayer player = music.mediaPlayer;
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(!music.uiHandler.hasCallbacks(music.playbackTicker));
    }
}
