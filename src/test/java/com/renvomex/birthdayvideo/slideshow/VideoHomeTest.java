/*
 * Tests the splash-to-first-screen flow of VideoHome. The splash shows its loading animation for
 * three seconds of looper time, then swaps it for the button. With the media and audio permissions
 * granted, the button starts VideoFirst without an interstitial. Without them, the click only
 * raises a permission request with code 1 and starts nothing else.
 */
package com.renvomex.birthdayvideo.slideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import com.video.with.animation.act.VideoFirst;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoHomeTest {

    /**
     * Builds and resumes VideoHome and checks both halves of the splash. It returns the controller
     * so callers can carry on with the same activity.
     */
    private ActivityController<VideoHome> startSplash() {
        // Not made visible: drawing the looping animation would run the clock past the splash.
        ActivityController<VideoHome> controller = Robolectric.buildActivity(VideoHome.class).create().start().resume();
        VideoHome home = controller.get();
        assertEquals(View.VISIBLE, home.loadingAnimation.getVisibility());
        assertEquals(View.GONE, home.letsGoButton.getVisibility());
        // Before the idle the animation is VISIBLE and the button GONE. Three seconds later they
        // have swapped, which shows the change is timed on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, home.loadingAnimation.getVisibility());
        assertEquals(View.VISIBLE, home.letsGoButton.getVisibility());
        return controller;
    }

    @Test
    public void withPermissionsTheButtonOpensVideoFirst() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO);
        VideoHome home = startSplash().get();
        // The consent stand-in answers "not required" on the main thread.
        assertEquals(1, home.consentInformation.getConsentStatus());
        home.letsGoButton.performClick();
        // The started activity is only looked for after two more seconds of looper time, so a
        // delayed start is still caught.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoFirst.class.getName(), next.getComponent().getClassName());
        // The interstitial stand-in never fills, so no ad is shown on the way.
        assertNull(home.adManager);
    }

    @Test
    public void withoutPermissionsTheButtonAsksForThemAndStays() {
        VideoHome home = startSplash().get();
        home.letsGoButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // The only screen started is the system's permission request, not VideoFirst.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        // The first call took the permission intent off the queue, so null here means no other
        // start followed it.
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
