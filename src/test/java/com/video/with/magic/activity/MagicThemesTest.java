package com.video.with.magic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import namesong.NameSongServer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import com.renvomex.birthdayvideo.slideshow.Wait;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import ui.magic.ThemeCatalog;

@RunWith(RobolectricTestRunner.class)
public class MagicThemesTest {
    static final String SITE = "http://127.0.0.1:8090/";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private NameSongServer server;

    /** A catalog of two themes, each with its zip holding system_log.json, served on this machine. */
    @Before
    public void serveCatalog() throws Exception {
        JSONArray apps = new JSONArray();
        for (String name : List.of("party", "cake")) {
            File archive = new File(folder.getRoot(), name + ".zip");
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
                zip.putNextEntry(new ZipEntry("system_log.json"));
                zip.write(("{\"theme\":\"" + name + "\"}").getBytes());
                zip.closeEntry();
            }
            // PhotoNumber becomes the app's imageCount. Size is the archive's actual byte length,
            // and the URLs all point at the local server.
            apps.put(new JSONObject().put("Show_Image", SITE + name + ".png").put("Filter_Name", name)
                    .put("Filter_Zip", SITE + name + ".zip").put("VideoLink", SITE + name + ".mp4").put("PhotoNumber", "2")
                    .put("Size", String.valueOf(archive.length())).put("Song", name + " song").put("Artist", name + " artist")
                    .put("Album", name + " album").put("Creditby", name + " credit").put("Uploadby", "me").put("Description", name));
        }
        // Only party.mp4 exists, so gone.mp4 and gone.zip are missing from the server.
        Files.write(new File(folder.getRoot(), "party.mp4").toPath(), new byte[]{1, 2, 3, 4});
        Files.writeString(new File(folder.getRoot(), "birthday.json").toPath(), new JSONObject().put("Applications", apps).toString());
        // Serves the temporary folder's files at SITE.
        server = new NameSongServer(8090, folder.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }


    @Test
    public void theCatalogFillsTheGridAndAThemeIsPreviewedReportedAndMade() throws Exception {
        MagicThemes themes = Robolectric.buildActivity(MagicThemes.class).setup().get();
        // The catalog task is an inner class of the screen, so it is built through the activity
        // instance.
        themes.new LoadAppsTask(SITE + "birthday.json").execute();
        GridView grid = themes.findViewById(R.id.mainGridView);
        Wait.until(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        // The theme's index is looked up by name rather than assumed to be 0.
        int party = ThemeCatalog.names.indexOf("party");
        assertEquals(SITE + "party.zip", ThemeCatalog.zips.get(party));
        assertEquals("party artist", ThemeCatalog.artists.get(party));

        // A freshly built row is enough: tapping its image fills the app's fields and starts the
        // preview screen.
        grid.getAdapter().getView(party, null, grid).findViewById(R.id.item_imga).performClick();
        Intent previewIntent = shadowOf(themes).getNextStartedActivity();
        MyApp1 app = MyApp1.instance;
        assertEquals(SITE + "party.mp4", app.videoUrl);
        assertEquals(SITE + "party.zip", app.themeUrl);
        assertEquals(2, app.imageCount);
        assertEquals("party album", app.songAlbum);

        // The preview is built from the intent the grid tap started.
        MagicPreview2 preview = Robolectric.buildActivity(MagicPreview2.class, previewIntent).setup().get();
        preview.findViewById(R.id.song_info).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("party artist", ((TextView) info.findViewById(R.id.artist2_copyright)).getText().toString());
        ((CheckBox) info.findViewById(R.id.chk1_copyright)).setChecked(true);
        info.findViewById(R.id.submit_copyright).performClick();
        // The mail intent arrives wrapped in a chooser's EXTRA_INTENT.
        Intent mail = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getData().toString());
        assertEquals("Song name : party song : Copyright", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // A video that is not there is reported, and nothing is shared.
        app.videoUrl = SITE + "gone.mp4";
        // The download points at a missing file, so it ends with the dialog closed and a failure
        // toast.
        preview.findViewById(R.id.preview_dwn).performClick();
        Wait.until(() -> !preview.exportDialog.isShowing());
        assertEquals("Download failed. Please try again", ShadowToast.getTextOfLatestToast());
        // Nothing is started after a failed download.
        assertNull(shadowOf(preview).getNextStartedActivity());

        app.videoUrl = SITE + "party.mp4";
        preview.findViewById(R.id.preview_dwn).performClick();
        Wait.until(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        // The file is shared through a content URI, not a file path.
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // The whole four-byte video was saved.
        assertEquals(4, preview.downloadedFile.length());

        long now = SystemClock.uptimeMillis();
        // A bare ACTION_DOWN is enough to start the theme download, without a full click.
        preview.createVideoButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Wait.until(() -> shadowOf(preview).peekNextStartedActivity() != null);
        assertEquals(MagicExport.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        // The theme zip is unpacked into the app's template path.
        assertEquals("{\"theme\":\"party\"}", Files.readString(new File(app.templatePath, "system_log.json").toPath()));

        // A theme whose download fails leaves no folder, so a later tap downloads it again.
        grid.getAdapter().getView(party, null, grid).findViewById(R.id.item_imga).performClick();
        // The theme URL is changed after the tap fills the app's fields but before the new preview
        // reads them.
        app.themeUrl = SITE + "gone.zip";
        MagicPreview2 next = Robolectric.buildActivity(MagicPreview2.class, shadowOf(themes).getNextStartedActivity()).setup().get();
        next.createVideoButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Wait.until(() -> shadowOf(next).peekNextStartedActivity() != null);
        // The failed download removes the template folder, so a later tap downloads it again.
        assertFalse(new File(app.templatePath).exists());
    }
}
