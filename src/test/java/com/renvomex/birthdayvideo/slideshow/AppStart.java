/*
 * Drives the real app under Robolectric with native graphics on a 360x640 dp xhdpi screen. The
 * start activity comes from the package manager's launch intent, as declared in the manifest.
 * After the splash and its button, the test reopens the first screen once per button in a fixed
 * list, clicks that button and snapshots whatever activity the click starts. open builds an
 * activity from an intent's component class name. snapshot lays the decor view out at 720x1280
 * pixels, which is 360x640 dp at xhdpi's 2x, and saves it as a PNG.
 */
package com.renvomex.birthdayvideo.slideshow;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, from the launcher activity: grants the permissions VideoHome
 * asks for, lets the splash run, taps its button and follows the screens it reaches, writing a
 * PNG of each under target/screens/. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws IOException, ClassNotFoundException, InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        VideoHome home = Robolectric.buildActivity(VideoHome.class, launcher).create().start().resume().get();
        // Wait.until sleeps in real time and advances the looper clock until the splash animation
        // has loaded its composition, so the first snapshot shows it.
        Wait.until(() -> home.loadingAnimation.getComposition() != null);
        snapshot(home, "1-splash");
        // Three seconds of main-looper time lets the splash finish and the button appear, the same
        // swap VideoHomeTest checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        snapshot(home, "2-splash-button");
        home.letsGoButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getNextStartedActivity removes the intent from the queue. next is kept and reused to
        // build a fresh first screen for each button.
        Intent next = shadowOf(home).getNextStartedActivity();
        Activity first = open(next);
        snapshot(first, "3-" + first.getClass().getSimpleName());
        // The device's media store, empty, and each screen of the start screen's buttons.
        com.video.with.animation.act.FakeMediaStore.register();
        int[] buttons = {R.id.multi_slash, R.id.magic_slash, R.id.creation_slash, R.id.withName, R.id.withVoice,
                R.id.withBirthdaySong, R.id.creationName, R.id.creationVoice};
        // Each pass opens a new instance of the first screen, so one button's started activity
        // never carries into the next. Snapshot numbers start at 4, after the three splash and
        // first-screen images.
        for (int i = 0; i < buttons.length; i++) {
            Activity menu = open(next);
            menu.findViewById(buttons[i]).performClick();
            Activity screen = open(shadowOf(menu).getNextStartedActivity());
            snapshot(screen, (4 + i) + "-" + screen.getClass().getSimpleName());
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The component's class is loaded by reflection and narrowed with asSubclass, which throws
        // ClassCastException for a non-Activity. setup() takes the activity through create, start,
        // resume and visible.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void snapshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force a 720x1280 size whatever the window is, so layout and draw fill the
        // whole bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the process working directory. PNG is lossless, so the quality
        // value of 100 has no effect.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
