/*
 * Exports a three-photo slideshow to video and follows the file through the creations list,
 * sharing and rating. `export` fills the shared `MyApp1` slide list and renders FADE frames with
 * `SlideshowTest.render`. It then builds `VideoExport` and advances real time and the main looper
 * until a screen is started, and checks the resulting mp4's name and 2-second length. With music,
 * ffprobe must find an audio stream, and a `FakeMediaStore` row makes the file appear in
 * `VideoCreation`. The same helper runs once with no music.
 */
package com.video.with.animation.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import audio.SoundFileTest;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import java.io.File;
import java.time.Duration;
import java.util.Map;
import model.MusicTrack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import t8.ThemeType;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExportTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Exports the slideshow of three photos at one second a slide and returns the video. */
    private File export(MusicTrack music) throws Exception {
        // Slides are appended to the app singleton's list, which the render and export both read.
        MyApp1 app = MyApp1.instance;
        app.slideList.add(SlideshowTest.photo(Color.RED));
        app.slideList.add(SlideshowTest.photo(Color.BLUE));
        app.slideList.add(SlideshowTest.photo(Color.GREEN));
        app.playbackSpeed = 1f;
        app.musicTrack = music;
        SlideshowTest.render(ThemeType.FADE);
        Activity export = Robolectric.buildActivity(VideoExport.class).setup().get();
        // This waits for at most 1200 × 25 ms = 30 seconds. Each pass sleeps in real time for
        // background encoding and advances the main looper by 25 ms so posted callbacks run. It
        // stops once any screen is started.
        for (int i = 0; i < 1200 && shadowOf(export).peekNextStartedActivity() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        Intent share = shadowOf(export).getNextStartedActivity();
        assertEquals(MagicShare.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(video.getName().startsWith("BirthdayVideo_") && video.getName().endsWith(".mp4"));
        // Three photos give two transitions, matching the 60 frames the renderer makes for three
        // photos, so about 2 seconds are expected, within 0.2.
        assertEquals(2.0, SoundFileTest.duration(video), 0.2);
        return video;
    }

    @Test
    public void aSlideshowWithMusicIsExportedListedSharedAndRated() throws Exception {
        MusicTrack music = new MusicTrack();
        music.path = SoundFileTest.makeMp3(folder.getRoot()).getAbsolutePath();
        music.duration = 3000;
        File video = export(music);
        // This uses ffprobe's CSV output of the first audio stream's `codec_type`. It reads
        // "audio" only if the music was muxed in.
        assertEquals("audio", SoundFileTest.run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries",
                "stream=codec_type", "-of", "csv=p=0", video.getAbsolutePath()));

        // Only this row is in the media store, so the creations list must show exactly one item
        // pointing at the exported file.
        FakeMediaStore.register(Map.of("_id", 7, "_data", video.getAbsolutePath(), "bucket_display_name", "HpyBirthRuvo",
                "duration", 2000, "title", video.getName(), "datetaken", 1L, "_display_name", video.getName()));
        VideoCreation creations = Robolectric.buildActivity(VideoCreation.class).setup().get();
        RecyclerView list = creations.findViewById(R.id.recy_edit_pic);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is not laid out, so a holder is created and bound by hand to get a clickable
        // row.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.performClick();
        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(video.getAbsolutePath(), open.getStringExtra(Intent.EXTRA_TEXT));

        MagicShare share = Robolectric.buildActivity(MagicShare.class, open).setup().get();
        share.findViewById(R.id.img_share).performClick();
        // The share button starts a chooser, and the actual send intent travels inside it as
        // `EXTRA_INTENT`.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        share.findViewById(R.id.img_rateus).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        View submit = rate.findViewById(R.id.rate_submit);
        // Submit stays disabled until a star is chosen; picking five stars enables it, and
        // submitting opens this package's store page.
        assertTrue(!submit.isEnabled());
        rate.findViewById(R.id.rate_star5).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertEquals("market://details?id=" + share.getPackageName(), shadowOf(share).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aSlideshowWithoutMusicIsExportedToo() throws Exception {
        // Every check lives in `export`, so this proves a null `musicTrack` still yields a
        // 2-second mp4 and the share screen.
        export(null);
    }
}
