/*
 * Runs the name-song path end to end against a local NameSongServer on port 8089. The server
 * serves a temp folder holding one song, copied from the app's raw kids_song resource under a
 * known name. The network is made to look validated so the app treats itself as online. A known
 * name leads to DwnSongAct; the test then follows downloading, previewing and playing the song in
 * ScreenSongPlayer, with a seek and a share. An unknown name gives a not-found toast and an empty
 * name gives a prompt.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import com.renvomex.birthdayvideo.slideshow.R;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import namesong.NameSongServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import com.renvomex.birthdayvideo.slideshow.Wait;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NameSongTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NameSongServer server;
    private byte[] song;

    @Before
    public void startServerAndGoOnline() throws Exception {
        // The raw bytes are kept in song so the downloaded file can later be compared byte for
        // byte.
        try (InputStream raw = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.kids_song)) {
            song = raw.readAllBytes();
        }
        Files.write(new File(folder.getRoot(), "Anna.mp3").toPath(), song);
        // A new server is made before each test and stopped in stopServer, so port 8089 is free
        // for the next test.
        server = new NameSongServer(8089, folder.getRoot());
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        // Marking the active network VALIDATED makes it appear online to code that reads network
        // capabilities through ConnectivityManager.
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @After
    public void stopServer() {
        server.stop();
    }


    /**
     * Opens ScreenEnterName, types the name and taps create. The lookup that follows finishes off
     * the main looper's direct path, so callers poll with Wait.until.
     */
    private ScreenEnterName enter(String name) {
        ScreenEnterName screen = Robolectric.buildActivity(ScreenEnterName.class).setup().get();
        ((EditText) screen.findViewById(R.id.editName1)).setText(name);
        screen.findViewById(R.id.btnCreate1).performClick();
        return screen;
    }

    @Test
    public void aKnownNameIsDownloadedPlayedAndShared() throws Exception {
        // The lower-case name with a space arrives in the extras capitalised and joined, matching
        // the file name the server holds.
        ScreenEnterName screen = enter("an na");
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent download = shadowOf(screen).getNextStartedActivity();
        assertEquals(DwnSongAct.class.getName(), download.getComponent().getClassName());
        assertEquals("Anna", download.getStringExtra("name"));
        assertEquals("http://127.0.0.1:8089/Anna.mp3", download.getStringExtra("url1"));
        assertTrue(download.getBooleanExtra("bool1", false));
        // Waiting for the progress dialog to close makes sure the lookup has fully finished before
        // the download screen is built.
        Wait.until(() -> !screen.progressDialog.isShowing());

        DwnSongAct downloader = Robolectric.buildActivity(DwnSongAct.class, download).setup().get();
        downloader.findViewById(R.id.download_song2).performClick();
        // The download is expected in write_my_name under the app's external files directory, the
        // same folder SavedSongsTest lists.
        File saved = new File(downloader.getExternalFilesDir(""), "write_my_name/Anna.mp3");
        // Polls until the success dialog with its preview button appears. Only then are the saved
        // file's bytes compared with the served song.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_preview) != null);
        assertArrayEquals(song, Files.readAllBytes(saved.toPath()));
        Dialog success = ShadowDialog.getLatestDialog();
        success.findViewById(R.id.btn_dialog_preview).performClick();
        Wait.until(() -> shadowOf(downloader).peekNextStartedActivity() != null);
        Intent play = shadowOf(downloader).getNextStartedActivity();
        assertEquals(saved.getAbsolutePath(), play.getStringExtra("videopathNameText"));

        // Registers a 65000 ms duration for the saved path with the MediaPlayer shadow, so the
        // player's total reads 1:05 (65 s is 1 min 5 s).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(downloader, Uri.parse(saved.getAbsolutePath())),
                new ShadowMediaPlayer.MediaInfo(65000, 0));
        ScreenSongPlayer player = Robolectric.buildActivity(ScreenSongPlayer.class, play).setup().get();
        assertEquals("1:05", ((TextView) player.findViewById(R.id.myPlayer4)).getText().toString());
        // The progress loop leaves a drag alone: the song goes where the thumb is let go.
        android.widget.SeekBar.OnSeekBarChangeListener drag = shadowOf((android.widget.SeekBar) player.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(player.seekBar);
        // The thumb is moved to 40000 while the drag is held, and 200 ms of looper time lets the
        // progress loop run during the drag.
        player.seekBar.setProgress(40000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        drag.onStopTrackingTouch(player.seekBar);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        // After release the player must be at 40000 ms within 50 ms. That shows the seek follows
        // the thumb and the loop did not overwrite it.
        assertEquals(40000, player.mediaPlayer.getCurrentPosition(), 50);
        player.findViewById(R.id.voiceItem2).performClick();
        Intent send = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertEquals("audio/*", send.getType());
    }

    @Test
    public void anUnknownNameIsNotFoundAndAnEmptyOneIsAskedFor() throws Exception {
        ScreenEnterName screen = enter("zed");
        // The not-found text comes from a string resource and appears as a toast once the lookup
        // ends.
        Wait.until(() -> screen.getString(R.string.name_not_found).equals(ShadowToast.getTextOfLatestToast()));
        Wait.until(() -> !screen.progressDialog.isShowing());

        // An empty name is refused at once with no wait, so the prompt is shown before any lookup
        // starts.
        enter("");
        assertEquals("Please enter some name...", ShadowToast.getTextOfLatestToast());
    }
}
