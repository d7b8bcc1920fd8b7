/*
 * Drives the themed-video screen from photo picking to a finished export. A two-slot template is
 * written to the cache as system_log.json, and a circle photo is registered in the fake media
 * store. Each slot is filled through the crop screen, whose result is fed back to the export
 * screen. The test then checks the crops' size and roundness, the toast for an unfilled slot, and
 * an ffmpeg failure caused by a bad filter. Finally it checks a successful export that opens the
 * share screen with a video of about four seconds. Native graphics mode makes bitmaps and canvases
 * hold real pixels, which the roundness checks read.
 */
package com.video.with.magic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import audio.SoundFileTest;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.MagicShare;
import com.video.with.animation.act.FakeMediaStore;
import com.video.with.magic.crop.MagicCrop;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;
import com.renvomex.birthdayvideo.slideshow.Wait;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics are needed so drawn and decoded pixels can be inspected.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicExportTest {


    /** A theme of two 320x240 photo slots, shown one after the other for two seconds each. */
    static File theme() throws Exception {
        // The directory is returned and set as the app's template path before the export screen
        // starts.
        File dir = new File(MyApp1.instance.getCacheDir(), "theme");
        dir.mkdirs();
        JSONObject slot = new JSONObject().put("prefix", new JSONArray().put("-loop").put("1").put("-t").put("2").put("-i"))
                .put("postfix", new JSONArray()).put("w", "320").put("h", "240");
        JSONObject json = new JSONObject().put("images", new JSONArray().put(slot).put(slot))
                .put("initial_inputs", new JSONArray())
                .put("a", new JSONArray().put("{system}").put("[0:v][1:v]{syscon}=n=2:v=1:a=0,format=yuv420p[v]"))
                .put("b", new JSONArray().put("{dashcode}").put("[v]"))
                .put("c", new JSONArray().put("-c:v").put("libx264").put("-preset").put("ultrafast").put("unused").put("-r").put("25"))
                .put("d", new JSONArray().put("-t").put("4"));
        // The app reads the template under this name inside the template directory.
        Files.writeString(new File(dir, "system_log.json").toPath(), json.toString());
        return dir;
    }

    /** A 300x300 white photo with a blue circle of 200 across at its centre. */
    private static String circlePhoto() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint blue = new Paint(Paint.ANTI_ALIAS_FLAG);
        blue.setColor(Color.BLUE);
        // The circle's radius of 100 gives a 200x200 bounding box, so its width over height is 1.
        new Canvas(bitmap).drawCircle(150, 150, 100, blue);
        File file = new File(MyApp1.instance.getCacheDir(), "circle.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps the exact pixels, so the blue test in roundness sees no compression noise.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Width over height of the blue part of a picture. */
    private static float roundness(Bitmap picture) {
        // The bounds start inverted so that the first blue pixel replaces them. If no pixel is
        // blue, the result works out to the picture's own width over height, for example 320/240 ≈
        // 1.33, so the roundness checks fail.
        int left = picture.getWidth(), right = -1, top = picture.getHeight(), bottom = -1;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int c = picture.getPixel(x, y);
                // Strong blue with little red excludes the white background and the paler
                // anti-aliased edge pixels.
                if (Color.blue(c) > 200 && Color.red(c) < 80) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // The bounds are inclusive, hence +1. A circle spanning x 50..249 and y 50..249 gives
        // 200/200 = 1.
        return (right - left + 1f) / (bottom - top + 1f);
    }

    /** Picks the album's photo for the current slot, crops it (or frames it whole) and hands the result back. */
    private static File fillSlot(MagicExport export, boolean full) throws Exception {
        RecyclerView photos = export.findViewById(R.id.recy_right_status_gallery);
        // The row on screen, once Glide has shown the photo in it.
        Wait.until(() -> photos.getChildCount() > 0
                && ((ImageView) photos.getChildAt(0).findViewById(R.id.item_img2)).getDrawable() != null);
        // Tapping a gallery row starts the crop screen. The intent is taken from the shadow and
        // used to build that screen by hand.
        photos.getChildAt(0).findViewById(R.id.item_view2).performClick();
        Intent cropIntent = shadowOf(export).getNextStartedActivity();
        assertEquals(MagicCrop.class.getName(), cropIntent.getComponent().getClassName());
        MagicCrop crop = Robolectric.buildActivity(MagicCrop.class, cropIntent).setup().get();
        // Set only if the probe view below is drawn on a thread other than the main looper's.
        java.util.concurrent.atomic.AtomicBoolean drawnOffTheUiThread = new java.util.concurrent.atomic.AtomicBoolean();
        if (full) {
            crop.fullButton.performClick();
            // The full-width probe view is drawn along with the framed photo, so it records which
            // thread draws the frame.
            crop.cropFrame.addView(new android.view.View(crop) {
                @Override
                protected void onDraw(Canvas canvas) {
                    drawnOffTheUiThread.compareAndSet(false, android.os.Looper.myLooper() != android.os.Looper.getMainLooper());
                }
            }, new android.widget.FrameLayout.LayoutParams(-1, -1));
        }
        // Runs pending main-thread work, including layout and drawing, before submitting.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        crop.submitButton.performClick();
        Wait.until(crop::isFinishing);
        // The framed photo is drawn on the thread that owns its views.
        assertTrue(!drawnOffTheUiThread.get());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Delivers the crop's result to the export screen as an activity result, since Robolectric
        // does not do so between hand-built activities.
        shadowOf(export).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // The crop screen returns the saved file's path in the "cropUrl" extra.
        return new File(shadowOf(crop).getResultIntent().getStringExtra("cropUrl"));
    }

    @Test
    public void theSlotsAreFilledWithCropsAndTheThemedVideoIsMade() throws Exception {
        // One photo in the "Party" bucket, so the gallery's first row is the circle.
        FakeMediaStore.register(java.util.Map.of("_data", circlePhoto(), "bucket_display_name", "Party"));
        MyApp1 app = MyApp1.instance;
        // Both values are read when the export screen starts, so they are set before building it.
        app.templatePath = theme().getAbsolutePath();
        app.imageCount = 2;
        MagicExport export = Robolectric.buildActivity(MagicExport.class).setup().get();
        TextView total = export.findViewById(R.id.total_status_gallery);
        Wait.until(() -> "This requires 2 images".equals(total.getText().toString()));

        // Only the first slot is filled here, which leaves the second empty for the submit check
        // at 204.
        File first = fillSlot(export, false);
        Bitmap cropped = BitmapFactory.decodeFile(first.getAbsolutePath());
        assertEquals(320, cropped.getWidth());
        assertEquals(240, cropped.getHeight());
        // The crop keeps the photo's proportions: its circle stays round.
        assertEquals(1f, roundness(cropped), 0.05f);
        // The thumbnail adapter is static and records slot 0's crop path.
        assertEquals(first.getAbsolutePath(), MagicExport.thumbAdapter.paths.get(0));

        // With one slot still empty, submitting only shows a toast.
        export.findViewById(R.id.submit_status_gallery).performClick();
        assertEquals("Please select all image first!", ShadowToast.getTextOfLatestToast());

        // Full mode saves the whole photo over its blurred copy, its circle round too.
        Bitmap framed = BitmapFactory.decodeFile(fillSlot(export, true).getAbsolutePath());
        // The saved full-mode picture keeps the photo's aspect ratio too.
        assertEquals(1f, roundness(framed), 0.05f);

        // An export that ffmpeg refuses closes the saving dialog and says so.
        JSONObject template = export.templateJson;
        export.templateJson = new JSONObject(template.toString()).put("a", new JSONArray().put("{system}").put("[0:v]nosuchfilter[v]"));
        export.findViewById(R.id.submit_status_gallery).performClick();
        // The positive button of the quality dialog starts the export.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> "Video could not be saved".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the saving dialog is dismissed as well as the toast being shown.
        assertTrue(!export.saveDialog.isShowing());

        export.templateJson = template;
        export.findViewById(R.id.submit_status_gallery).performClick();
        AlertDialog quality = ShadowAlertDialog.getLatestAlertDialog();
        quality.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result dialog with a preview button appears once the export finishes.
        Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_preview) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_preview).performClick();
        Wait.until(() -> shadowOf(export).peekNextStartedActivity() != null);
        Intent share = shadowOf(export).getNextStartedActivity();
        assertEquals(MagicShare.class.getName(), share.getComponent().getClassName());
        // The share screen receives the video's path in EXTRA_TEXT.
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        // About 4 seconds: the template's two 2-second slots, cut by its "-t 4".
        assertEquals(4.0, SoundFileTest.duration(video), 0.3);
    }
}
