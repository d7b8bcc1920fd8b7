/*
 * Tests ScreenFamilySong, a list of 15 songs stored as raw resources. Tapping a row plays it
 * through the adapter's MediaPlayer and fills the player bar with the song's title and length. A
 * row's share button copies the raw file to external storage and sends it as a content Uri through
 * a chooser. Back must release the player and open VideoFirst. The lifecycle ending must also
 * release a paused player and leave no progress callback on the screen's handler.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.VideoFirst;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScreenFamilySongTest {

    @Test
    public void listsPlaysSharesAndReleasesTheSongs() throws Exception {
        ScreenFamilySong screen = Robolectric.buildActivity(ScreenFamilySong.class).setup().get();
        ListView list = screen.findViewById(R.id.allSong3);
        assertEquals(15, list.getAdapter().getCount());

        // Raw resources are addressed by android.resource URIs. The shadow player needs media info
        // for this exact URI; the 3000 ms given here becomes the seek bar maximum.
        Uri brother = Uri.parse("android.resource://com.renvomex.birthdayvideo.slideshow/raw/brother_song");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, brother), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Row 3 is the brother song. Its click starts playback, shows the player layout and sets
        // the title.
        list.getAdapter().getView(3, null, list).performClick();
        assertTrue(screen.songAdapter.player.isPlaying());
        assertEquals(DataSource.toDataSource(screen, brother), shadowOf(screen.songAdapter.player).getDataSource());
        assertEquals(View.VISIBLE, screen.playerLayout.getVisibility());
        assertEquals("Brother Bday Song", screen.songTitleView.getText().toString());
        assertEquals(3000, screen.seekBar.getMax());

        View row = list.getAdapter().getView(3, null, list);
        row.findViewById(R.id.voiceItem2).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // Sharing copies the raw resource into raw_song_birth under external files, and the byte
        // comparison proves the copy is complete.
        File copy = new File(screen.getExternalFilesDir(""), "raw_song_birth/brother_song.mp3");
        try (InputStream raw = screen.getResources().openRawResource(R.raw.brother_song)) {
            assertArrayEquals(raw.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }

        // Back sets the adapter's player to null and starts VideoFirst.
        screen.onBackPressed();
        assertNull(screen.songAdapter.player);
        assertEquals(VideoFirst.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void aPausedSongIsReleasedWhenTheScreenGoes() throws Exception {
        org.robolectric.android.controller.ActivityController<ScreenFamilySong> controller = Robolectric.buildActivity(ScreenFamilySong.class).setup();
        ScreenFamilySong screen = controller.get();
        ListView list = screen.findViewById(R.id.allSong3);
        Uri mother = Uri.parse("android.resource://com.renvomex.birthdayvideo.slideshow/raw/mother_song");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, mother), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Row 1 is the mother song. playButton then pauses it, so the release on destroy is tested
        // from the paused state.
        list.getAdapter().getView(1, null, list).performClick();
        android.media.MediaPlayer player = screen.songAdapter.player;
        screen.playButton.performClick();
        assertTrue(!player.isPlaying());

        // The lifecycle is run through pause, stop and destroy in order. The paused player must
        // reach END and the screen's progress runnable must no longer be queued.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(!screen.handler.hasCallbacks(screen.progressRunnable));
    }
}
