/*
 * Covers the saved-song list screens, which read the write_my_name and speak_my_name folders under
 * external files. The list shows only audio files above a size cut, plays one in a dialog, and
 * deletes a file after a confirm. The picker screen returns a chosen voice to VideoPreview as the
 * slideshow music, and refuses a file that has become too small since listing. A last test checks,
 * on all four list screens, that closing the player releases it and that an unplayable file is
 * skipped with a toast.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.VideoPreview;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import model.Slide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import storage.AppFiles;

@RunWith(RobolectricTestRunner.class)
public class SavedSongsTest {

    /**
     * Writes size bytes, all zero except the first, which holds the size's low byte, so files of
     * different sizes also differ in content. A size of 0 would throw on bytes[0].
     */
    private static File write(File dir, String name, int size) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        byte[] bytes = new byte[size];
        bytes[0] = (byte) size;
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Asks the adapter for each row's view and reads its title, so it reports every row the
     * adapter holds without scrolling the ListView.
     */
    private static List<String> shown(Activity screen) {
        ListView list = screen.findViewById(R.id.allCreation1);
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.itemCreation2)).getText().toString());
        }
        return names;
    }

    @Test
    public void theListShowsTheSongsPlaysAndDeletesThem() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "write_my_name");
        File anna = write(dir, "Anna.mp3", 4000);
        write(dir, "Bob.m4a", 3000);
        write(dir, "Tiny.mp3", 900);
        write(dir, "Notes.txt", 5000);
        Activity screen = Robolectric.buildActivity(ScreenSavedTextNameMain.class).setup().get();
        // Notes.txt is left out as not audio, and Tiny.mp3 at 900 bytes as too small. The
        // 4000-byte mp3 and the 3000-byte m4a are listed, in that order.
        assertEquals(List.of("Anna.mp3", "Bob.m4a"), shown(screen));

        ListView list = screen.findViewById(R.id.allCreation1);
        // The 125000 ms registered for the first song shows in the player dialog as 2:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(screen, Uri.parse(anna.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(125000, 0));
        list.getAdapter().getView(0, null, list).findViewById(R.id.itemCreation1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("2:05", ((TextView) player.findViewById(R.id.songPLayer3)).getText().toString());
        // songPLayer5 closes the player dialog.
        player.findViewById(R.id.songPLayer5).performClick();
        assertFalse(player.isShowing());

        list.getAdapter().getView(0, null, list).findViewById(R.id.itemCreation4).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled after confirming so any posted work finishes before the file and the
        // list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(anna.exists());
        assertEquals(List.of("Bob.m4a"), shown(screen));
    }

    @Test
    public void aPickedSongBecomesTheSlideshowMusicAndATinyOneIsRefused() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "speak_my_name");
        File voice = write(dir, "Voice_1.mp3", 6000);
        File tiny = write(dir, "Voice_2.mp3", 1100);
        Activity picker = Robolectric.buildActivity(ScreenSavedVoice_Video.class).setup().get();
        ListView list = picker.findViewById(R.id.allCreation1);
        // The second file is cut to 100 bytes after the list was built, so it is listed but
        // refused when picked. The click deletes it, shows an alert and leaves the picker open.
        Files.write(tiny.toPath(), new byte[100]);
        list.getAdapter().getView(1, null, list).findViewById(R.id.itemCreation4).performClick();
        assertFalse(tiny.exists());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(picker.isFinishing());

        // Picking the first file finishes with RESULT_OK and an intent whose data path is that
        // file. A byte-identical copy is also left as temp.mp3 in the app's temp dir.
        list.getAdapter().getView(0, null, list).findViewById(R.id.itemCreation4).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(voice.getAbsolutePath(), result.getData().getPath());
        assertArrayEquals(Files.readAllBytes(voice.toPath()),
                Files.readAllBytes(new File(AppFiles.getTempDir(picker), "temp.mp3").toPath()));

        // Two 8x8 PNG slides go into the shared app's slide list before VideoPreview is built.
        MyApp1 app = MyApp1.instance;
        for (int i = 0; i < 2; i++) {
            File photo = new File(app.getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Slide slide = new Slide();
            slide.imagePath = photo.getAbsolutePath();
            app.slideList.add(slide);
        }
        VideoPreview preview = Robolectric.buildActivity(VideoPreview.class).setup().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(preview, Uri.parse(voice.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(6000, 0));
        preview.findViewById(R.id.musicfolder).performClick();
        // After the music-folder click, receiveResult delivers the picker's result intent as if
        // ScreenSavedVoice_Video had returned it. The app's musicTrack then holds the path and the
        // 6000 ms registered duration.
        shadowOf(preview).receiveResult(new Intent(preview, ScreenSavedVoice_Video.class), Activity.RESULT_OK, result);
        assertEquals(voice.getAbsolutePath(), app.musicTrack.path);
        assertEquals(6000, app.musicTrack.duration);
    }
    @Test
    public void everySavedListEndsItsPlayerOnStopAndSkipsAFileThatWillNotPlay() throws Exception {
        File files = RuntimeEnvironment.getApplication().getExternalFilesDir("");
        for (String folder : List.of("write_my_name", "speak_my_name")) {
            File song = write(new File(files, folder), "A.mp3", 4000);
            write(new File(files, folder), "B.m4a", 3000);
            // In each folder only A.mp3 gets media info. B.m4a has none, which makes it the file
            // that will not play.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(song.getAbsolutePath())),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        // Each player answers a call in the wrong state as a device does: with an exception.
        List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // The listener sees every MediaPlayer created from here on, so the last entry in players
        // is the one the latest click made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(shadow);
        });
        // The same sequence runs on all four screen classes, which share the allCreation1 list and
        // the songPLayer5 close button.
        for (Class<? extends Activity> screenClass : List.of(ScreenSavedTextNameMain.class, ScreenSavedTextName_Video.class,
                ScreenSavedVoiceMain.class, ScreenSavedVoice_Video.class)) {
            Activity screen = Robolectric.buildActivity(screenClass).setup().get();
            ListView list = screen.findViewById(R.id.allCreation1);
            list.getAdapter().getView(0, null, list).findViewById(R.id.itemCreation1).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.songPLayer5).performClick();
            // END is the released state, so closing the dialog must have released the player.
            assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
            // No ticker is left to read the released player.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));

            // The dialog from the first row is kept. After the failed click the latest dialog must
            // still be that one, showing no new player dialog opened.
            Dialog closed = ShadowDialog.getLatestDialog();
            list.getAdapter().getView(1, null, list).findViewById(R.id.itemCreation1).performClick();
            assertEquals("This file can not be played", ShadowToast.getTextOfLatestToast());
            assertEquals(closed, ShadowDialog.getLatestDialog());
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        }
    }
}
