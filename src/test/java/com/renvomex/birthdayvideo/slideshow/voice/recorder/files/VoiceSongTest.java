/*
 * Drives the voice-song flow end to end under Robolectric. The test plays a base song on the
 * chooser screen and opens the recording screen from its list. It then records from a scripted
 * microphone, plays the take back and saves it, and opens the list screen that merges the voice
 * into a song. `feedMicrophone` must run before the recording screen is built, because it installs
 * the sample source that `ShadowAudioRecord` reads. `merged` waits for the list screen's
 * background merge and returns its newest output. The test also checks that a second list screen
 * reuses the merged file, and that picking another base song recreates the screen and merges
 * again.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import audio.SoundFileTest;
import com.renvomex.birthdayvideo.slideshow.R;
import java.io.File;
import com.renvomex.birthdayvideo.slideshow.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VoiceSongTest {


    /** Half a second of a 16 kHz tone, then silence from the microphone. */
    private static void feedMicrophone() {
        // A one-element array is used so the anonymous source can advance the count; a captured
        // local must stay effectively final.
        int[] given = {0};
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // This caps the total at 8000 samples. For example, a read of 3000 returns 3000,
                // then 3000, then 2000, and every later read returns 0 samples.
                int n = Math.min(size, 8000 - given[0]);
                for (int i = 0; i < n; i++) {
                    // The sample index is offset by the samples already given, so the
                    // 440-cycles-per-16000-samples sine continues across reads at amplitude 8000.
                    data[offset + i] = (short) (8000 * Math.sin((given[0] + i) * 2 * Math.PI * 440 / 16000));
                }
                given[0] += n;
                return n;
            }
        });
    }

    /** Waits for the merge and returns the merged song's file. */
    private static File merged(SCreenVoiceSongList list) throws InterruptedException {
        // The list screen sets `ownSongAdapter` only after merging, so a non-null adapter signals
        // the merge is done.
        Wait.until(() -> list.ownSongAdapter != null);
        // The newest merged song is taken to be the last entry, and its `title` is used as a file
        // path.
        return new File(list.mergedSongs.get(list.mergedSongs.size() - 1).title);
    }

    @Test
    public void aRecordedVoiceIsMergedIntoTheChosenSong() throws Exception {
        ScreenSongForSpeak chooser = Robolectric.buildActivity(ScreenSongForSpeak.class).setup().get();
        ListView songs = chooser.findViewById(R.id.allSong35);
        // A song that ends plays again on a new player, and the finished one is released.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + chooser.getPackageName() + "/" + chooser.songResIds[0]),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Index 0 is the song whose media info was registered above with 3000 ms, so the shadow
        // player can prepare it.
        chooser.currentIndex = 0;
        chooser.playSong();
        MediaPlayer finished = chooser.mediaPlayer;
        // Completing the first player exercises the replay path; the assertions below expect it
        // released and a new player playing.
        shadowOf(finished).invokeCompletionListener();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
        assertTrue(chooser.mediaPlayer.isPlaying());
        // Clicking row 1 of the song list must open the recording screen with an intent, which is
        // reused to build it.
        songs.getAdapter().getView(1, null, songs).performClick();
        Intent record = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ScreenSpeakName.class.getName(), record.getComponent().getClassName());

        feedMicrophone();
        ScreenSpeakName speak = Robolectric.buildActivity(ScreenSpeakName.class, record).setup().get();
        speak.recordButton.performClick();
        // The pause gives the recording thread time to drain the scripted microphone before the
        // second click stops it.
        Thread.sleep(200);
        speak.recordButton.performClick();
        // 8000 frames means the whole half-second tone was kept, and the zero-length reads after
        // it added nothing.
        assertEquals(8000, speak.recording.frameCount);
        speak.playButton.performClick();
        assertTrue(speak.player.isPlaying());
        // The track reaching its end marker stops the player and tells the screen.
        new app.common.PlaybackMarkerListener(speak.player).onMarkerReached(speak.player.track);
        // Idling the main looper runs the work posted when the marker fired, so the player state
        // and status text are current.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!speak.player.isPlaying());
        assertEquals("Played", speak.statusText.getText().toString());
        speak.saveButton.performClick();
        // This picks the save choice in the dialog; the idle after it lets the file write and
        // preference update finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.voiceItem4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The saved voice path is read from preferences file "file", key "file2", which is where
        // the list screen can find it.
        String voicePath = speak.getSharedPreferences("file", 0).getString("file2", "");
        assertTrue(voicePath.endsWith("voice_record/Voice_Ringtone.wav") && new File(voicePath).exists());
        Dialog saved = ShadowDialog.getLatestDialog();
        // Confirming the saved dialog must start the list screen, whose intent is reused twice
        // below.
        saved.findViewById(R.id.progressDialog1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent listIntent = shadowOf(speak).getNextStartedActivity();
        assertEquals(SCreenVoiceSongList.class.getName(), listIntent.getComponent().getClassName());

        SCreenVoiceSongList list = Robolectric.buildActivity(SCreenVoiceSongList.class, listIntent).setup().get();
        File song = merged(list);
        assertEquals("Happy Birthday To You", list.mergedSongs.get(0).subtitle);
        // The expected length is written as its parts: 3 + 0.5 + 3 = 6.5 seconds, with 0.3 seconds
        // of tolerance.
        assertEquals(3 + 0.5 + 3, SoundFileTest.duration(song), 0.3);
        assertEquals(1, list.ownSongListView.getAdapter().getCount());

        list.ownSongListView.getAdapter().getView(0, null, list.ownSongListView).findViewById(R.id.rawItem3).performClick();
        // The player screen starts asynchronously after the click, so the test polls for the
        // started intent.
        Wait.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(ScreenSongPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(song.getAbsolutePath(), play.getStringExtra("path"));

        // Coming back shows the song made before rather than another copy.
        ActivityController<SCreenVoiceSongList> againController = Robolectric.buildActivity(SCreenVoiceSongList.class, listIntent).setup();
        SCreenVoiceSongList again = againController.get();
        // A second screen built from the same intent must yield the very same file, and its folder
        // must still hold only one file.
        assertEquals(song, merged(again));
        assertEquals(1, song.getParentFile().listFiles().length);
        // Another base song: the voice is merged into that one instead.
        ListView others = again.findViewById(R.id.allSong4);
        others.getAdapter().getView(1, null, others).findViewById(R.id.voiceItem5).performClick();
        // Clicking the row at index 1 stores "2" under `Own_Position`.
        assertEquals("2", again.getSharedPreferences("MyBirthPref", 0).getString("Own_Position", ""));
        // The screen recreates itself; only the recreated one merges, so no second merge races it.
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper idles, the controller holds the recreated activity, so a different
        // instance proves the screen was recreated.
        SCreenVoiceSongList remade = againController.get();
        assertTrue(remade != again);
        merged(remade);
        // The new base song's title shows that the merge used the song just picked.
        assertEquals("Remix Song Of Happy Birthday", remade.mergedSongs.get(0).subtitle);
    }
}
