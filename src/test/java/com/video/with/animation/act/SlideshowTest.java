/*
 * Covers the photo gallery, the frame-rendering service and the preview screen. Shared state sits
 * on `MyApp1.instance` (`slideList`, `frameImagePaths`, `minChangedIndex`, `playbackSpeed`) and on
 * the static `ImageCreatorService.isFinished`. `photo` writes a solid-colour PNG and wraps it as a
 * slide, and `row` builds and binds one adapter row. `render` runs the service and waits for its
 * finish flag; `ExportTest` reuses all three. The assertions rely on 30 frames per consecutive
 * photo pair, named `pair_frame.jpg` in a per-theme folder. Together they cover partial
 * re-rendering, theme changes and back from add-photo during a render, and the preview's seek,
 * drag, add and duration controls.
 */
package com.video.with.animation.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import androidx.recyclerview.widget.RecyclerView;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.service.ImageCreatorService;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import model.Slide;
import com.renvomex.birthdayvideo.slideshow.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import t8.ThemeType;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideshowTest {

    public static Slide photo(int color) throws Exception {
        // The file name comes from the colour in hex, so each colour gets its own file and the
        // same colour overwrites it.
        File file = new File(MyApp1.instance.getCacheDir(), "photo" + Integer.toHexString(color) + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the pixels read back are exactly the erased colour.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Slide slide = new Slide();
        slide.imagePath = file.getAbsolutePath();
        return slide;
    }

    /** A row of the list as its adapter makes and binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static android.view.View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The view type is asked for by position, so lists with several row types get the right
        // holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }


    /** Runs the frame service for the theme until it has finished. */
    static void render(ThemeType theme) throws InterruptedException {
        // The flag is reset first; left over from an earlier run, the wait below would return at
        // once.
        ImageCreatorService.isFinished = false;
        Robolectric.buildService(ImageCreatorService.class,
                new Intent().putExtra("selected_theme", theme.name())).create().startCommand(0, 1);
        Wait.until(() -> ImageCreatorService.isFinished);
    }

    @Test
    public void theGalleryListsTheAlbumsAndDoneOpensThePreviewWithThePicks() throws Exception {
        String red = photo(Color.RED).imagePath;
        String blue = photo(Color.BLUE).imagePath;
        FakeMediaStore.register(Map.of("_data", red, "bucket_display_name", "Party"),
                Map.of("_data", blue, "bucket_display_name", "Party"),
                Map.of("_data", photo(Color.GREEN).imagePath, "bucket_display_name", "Beach"));
        VideoGallery gallery = Robolectric.buildActivity(VideoGallery.class).setup().get();
        RecyclerView albums = gallery.findViewById(R.id.gallery_albums);
        // The three rows fall into two buckets, "Party" and "Beach", so two albums are expected,
        // with "Beach" selected first.
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Beach", MyApp1.instance.selectedAlbum);

        MyApp1.instance.selectedAlbum = "Party";
        RecyclerView grid = gallery.findViewById(R.id.gallery_photos);
        // The grid reloads for the album set just above.
        grid.getAdapter().notifyDataSetChanged();
        row(grid, 1).findViewById(R.id.item_view2).performClick();
        row(grid, 0).findViewById(R.id.item_view2).performClick();
        gallery.findViewById(R.id.gallery_done).performClick();
        assertEquals(VideoPreview.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        // After clicking grid index 1 and then 0, the slides are expected as blue, then red.
        assertEquals(List.of(blue, red),
                List.of(MyApp1.instance.slideList.get(0).imagePath, MyApp1.instance.slideList.get(1).imagePath));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void theServiceRendersThirtyFramesAPairInTheThemesOwnWay() throws Exception {
        MyApp1 app = MyApp1.instance;
        app.slideList.add(photo(Color.RED));
        app.slideList.add(photo(Color.BLUE));
        app.slideList.add(photo(Color.GREEN));
        render(ThemeType.FADE);
        // Three photos make two consecutive pairs; at 30 frames each, that gives 60 frames.
        assertEquals(60, app.frameImagePaths.size());
        // Frame 15 lies inside the first pair's transition, where the FADE and SLIDE themes should
        // draw differently.
        byte[] fade = Files.readAllBytes(new File(app.frameImagePaths.get(15)).toPath());

        app.frameImagePaths.clear();
        render(ThemeType.SLIDE);
        assertFalse(java.util.Arrays.equals(fade, Files.readAllBytes(new File(app.frameImagePaths.get(15)).toPath())));

        // A change at photo 1 makes the pair before it again: that pair now ends on the new photo.
        app.slideList.set(1, photo(Color.YELLOW));
        // Only pairs from the changed index back are redrawn, and the list stays at 60 frames.
        app.minChangedIndex = 1;
        render(ThemeType.SLIDE);
        assertEquals(60, app.frameImagePaths.size());
        // Frame 29 is the last of pair 0, so its centre pixel must be the new yellow photo: red
        // and green above 200, blue below 60.
        int end = BitmapFactory.decodeFile(app.frameImagePaths.get(29)).getPixel(240, 240);
        assertTrue(Color.red(end) > 200 && Color.green(end) > 200 && Color.blue(end) < 60);
        // A finished render resets `minChangedIndex` to `Integer.MAX_VALUE`, meaning nothing is
        // pending.
        assertEquals(Integer.MAX_VALUE, app.minChangedIndex);
    }

    @Test
    public void aThemeChangeMidRenderLeavesOnlyTheNewThemesFramesInOrder() throws Exception {
        MyApp1 app = MyApp1.instance;
        for (int color : new int[] {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW}) {
            app.slideList.add(photo(color));
        }
        Robolectric.buildService(ImageCreatorService.class,
                new Intent().putExtra("selected_theme", "FADE")).create().startCommand(0, 1);
        // The FADE run is started without the finish-flag reset, because only the ZOOM render
        // below is waited on to finish.
        Wait.until(() -> app.frameImagePaths.size() > 0);
        // The theme change clears the list while the old run goes on adding to it.
        app.frameImagePaths.clear();
        // The old run has kept adding frames after the clear; waiting for 30 of them makes the
        // overlap with the new run real.
        Wait.until(() -> app.frameImagePaths.size() >= 30);
        render(ThemeType.ZOOM);
        // Four photos make three pairs, so 3 × 30 = 90 frames are expected.
        assertEquals(90, app.frameImagePaths.size());
        File dir = ImageCreatorService.getFrameDir(app, "ZOOM");
        for (int i = 0; i < 90; i++) {
            // Each path is `pair_frame.jpg` in the ZOOM folder. For example, index 47 must be
            // "1_17.jpg", so no FADE leftovers remain and the order holds.
            assertEquals(new File(dir, i / 30 + "_" + i % 30 + ".jpg").getAbsolutePath(), app.frameImagePaths.get(i));
        }
    }

    @Test
    public void backFromAddPhotoMidRenderLetsTheFramesFinish() throws Exception {
        MyApp1 app = MyApp1.instance;
        for (int color : new int[] {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW}) {
            app.slideList.add(photo(color));
        }
        VideoPreview preview = Robolectric.buildActivity(VideoPreview.class).setup().get();
        ImageCreatorService.isFinished = false;
        // This runs by hand the service intent the preview started on creation.
        Robolectric.buildService(ImageCreatorService.class, shadowOf(preview).getNextStartedService()).create().startCommand(0, 1);
        Wait.until(() -> app.frameImagePaths.size() > 0);
        preview.onClick(preview.findViewById(R.id.add_photo_video));
        // A cancelled picker must leave the first run's frames in place and restart the service.
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // The theme is read from the intent the preview started after the cancel.
        render(ThemeType.valueOf(shadowOf(preview).getNextStartedService().getStringExtra("selected_theme")));
        assertEquals(90, app.frameImagePaths.size());
    }

    @Test
    public void thePreviewRegeneratesForThemesDragsAndAddedPhotosAndTakesTheDuration() throws Exception {
        MyApp1 app = MyApp1.instance;
        app.slideList.add(photo(Color.RED));
        app.slideList.add(photo(Color.BLUE));
        VideoPreview preview = Robolectric.buildActivity(VideoPreview.class).setup().get();
        Intent first = shadowOf(preview).getNextStartedService();
        // The preview's first service intent carries the app's currently selected theme name.
        assertEquals(app.getSelectedThemeName(), first.getStringExtra("selected_theme"));
        render(app.selectedTheme);
        // Two photos make one pair, so 30 frames are expected.
        assertEquals(30, app.frameImagePaths.size());

        // Seeking past the rendered frames stops at the last one.
        preview.seekBar.setMax(60);
        // The secondary progress marks the 30 rendered frames, so a drag to 50 must be clamped
        // back to 30.
        preview.seekBar.setSecondaryProgress(30);
        preview.onStartTrackingTouch(preview.seekBar);
        preview.onProgressChanged(preview.seekBar, 50, true);
        assertEquals(30, preview.seekBar.getProgress());
        preview.onStopTrackingTouch(preview.seekBar);

        row(preview.themeList, 2).findViewById(R.id.view_i_selectpic).performClick();
        // Clicking theme row 2 selects ZOOM and starts a new service; the frame list is emptied
        // for it.
        Wait.until(() -> app.selectedTheme == ThemeType.ZOOM && shadowOf(preview).peekNextStartedService() != null);
        assertEquals("ZOOM", shadowOf(preview).getNextStartedService().getStringExtra("selected_theme"));
        assertEquals(0, app.frameImagePaths.size());

        app.slideList.add(photo(Color.GREEN));
        render(ThemeType.ZOOM);
        preview.photoList.getAdapter().notifyDataSetChanged();
        // Exact specs of 720 × 200 give the list a real size, so layout creates the holders at
        // positions 1 and 2.
        preview.photoList.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY));
        preview.photoList.layout(0, 0, 720, 200);
        RecyclerView.ViewHolder dragged = preview.photoList.findViewHolderForAdapterPosition(1);
        RecyclerView.ViewHolder target = preview.photoList.findViewHolderForAdapterPosition(2);
        androidx.recyclerview.widget.ItemTouchHelper.Callback reorder = preview.reorderCallback;
        // Dragging slide 1 onto slide 2 and ending the drag marks index 1, the smaller position,
        // as changed, and starts a ZOOM re-render.
        reorder.onMoved(preview.photoList, dragged, 1, target, 2, 0, 0);
        reorder.clearView(preview.photoList, dragged);
        assertEquals(1, app.minChangedIndex);
        assertEquals("ZOOM", shadowOf(preview).getNextStartedService().getStringExtra("selected_theme"));

        preview.onClick(preview.findViewById(R.id.add_photo_video));
        // The picker's effect is simulated by adding the photo before delivering `RESULT_OK`. The
        // preview must restart the service and leave `needsRebuild` false.
        app.slideList.add(photo(Color.YELLOW));
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertEquals(ImageCreatorService.class.getName(), shadowOf(preview).getNextStartedService().getComponent().getClassName());
        assertFalse(MyApp1.needsRebuild);

        // Duration row 4 sets 3.0 seconds a slide. Four photos make three pairs, so 3 × 3.0 = 9
        // seconds shows as "00:09".
        row(preview.durationList, 4).findViewById(android.R.id.text1).performClick();
        assertEquals(3.0f, app.playbackSpeed, 0.001f);
        assertEquals("00:09", preview.totalTimeText.getText().toString());
    }
    @Test
    public void confirmingBackEndsTheTicksAndTheMusic() throws Exception {
        MyApp1 app = MyApp1.instance;
        app.slideList.add(photo(Color.RED));
        app.slideList.add(photo(Color.BLUE));
        String theme = new File(storage.AppFiles.getTempDir(app), "temp.mp3").getAbsolutePath();
        // The same temp mp3 is registered both as a path and as a URI with 5000 ms, so the player
        // can prepare whichever form the preview uses.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(theme), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(theme)), new ShadowMediaPlayer.MediaInfo(5000, 0));
        VideoPreview preview = Robolectric.buildActivity(VideoPreview.class).setup().get();
        // The music starts asynchronously, so the test polls until the player exists and is
        // playing.
        Wait.until(() -> preview.mediaPlayer != null && preview.mediaPlayer.isPlaying());
        MediaPlayer music = preview.mediaPlayer;

        preview.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(preview.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
        // Once finished, the preview's player must be released and no `playbackController` tick
        // may remain queued on its handler.
        assertFalse(preview.handler.hasCallbacks(preview.playbackController));
    }
}
