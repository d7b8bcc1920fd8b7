/*
 * Start screen that sends the user into one of several creation flows and, when MyApp1.canShowAds
 * allows, shows a native ad in a placeholder frame. onCreate inflates the layout, initialises the
 * shared MyApp1.instance, wires eight buttons to the single onClick router and sets the static
 * birthdayJsonPath that other screens can read. The nativeAd field holds the ad currently on
 * screen: the load callback replaces it and onDestroy hands it back. Back press either opens the
 * exit screen or asks for confirmation, depending on the same ad check.
 */
package com.video.with.animation.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.renvomex.birthdayvideo.slideshow.Activity_Exit;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenEnterName;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenFamilySong;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenSavedTextNameMain;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenSavedVoiceMain;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenSongForSpeak;
import com.video.with.animation.PackageStatusReceiver;
import com.video.with.magic.activity.MagicThemes;

import k5.j_2;
import k5.q;
import k5.r_2;

import r5.k2_2;
import r5.l2_2;
import r5.r3_2;
import r5.y2_2;

import app.recorder.EmptyAdCallback;

import s6.h30;
import s6.yw;
import s6.zm;

/**
 * Implements View.OnClickListener itself, so every bound button reaches the one switch in onClick.
 */
public class VideoFirst extends Activity implements View.OnClickListener {
    /**
     * Static, so it outlives this activity and is readable from other screens. It stays null until
     * an onCreate gets past bindClickListeners, because any earlier exception skips the
     * assignment.
     */
    public static String birthdayJsonPath;
    /**
     * Holds the ad shown in fl_adplaceholder, or null if none has loaded. Only the load callback
     * writes it.
     */
    public y5.b nativeAd;

    /**
     * Needs setContentView first. If any of these eight ids were missing from vid_act_slash,
     * findViewById would return null and the NullPointerException would land in onCreate's catch,
     * skipping the path and ad setup.
     */
    public final void bindClickListeners() {
        findViewById(R.id.multi_slash).setOnClickListener(this);

        findViewById(R.id.creation_slash).setOnClickListener(this);
        findViewById(R.id.magic_slash).setOnClickListener(this);

        findViewById(R.id.withVoice).setOnClickListener(this);
        findViewById(R.id.withName).setOnClickListener(this);
        findViewById(R.id.withBirthdaySong).setOnClickListener(this);

        findViewById(R.id.creationVoice).setOnClickListener(this);
        findViewById(R.id.creationName).setOnClickListener(this);
    }

    /**
     * Configures a loader for the unit id in R.string.ads_native1, attaches the success callback,
     * options and failure listener, then issues one request. The callback, not this method, puts
     * the ad on screen.
     */
    public final void loadNativeAd() {

        k5.d_2.a_2 builder = new k5.d_2.a_2(this, getResources().getString(R.string.ads_native1));
        builder.b(unifiedNativeAd1 -> {
            // If this callback occurs after the activity is destroyed, destroy the ad and return.
            boolean isDestroyed = isDestroyed() || isFinishing()
                    || isChangingConfigurations();

            // isChangingConfigurations also counts, so an instance being torn down for rotation
            // does not keep an ad it can no longer display.
            if (isDestroyed) {
                unifiedNativeAd1.a();
                return;
            }
            // Destroy the previous ad before replacing it.
            if (nativeAd != null) {
                nativeAd.a();
            }
            nativeAd = unifiedNativeAd1;
            // The frame lives in this activity's layout, so it is looked up inside the callback
            // rather than cached.
            FrameLayout frameLayout =
                    findViewById(R.id.fl_adplaceholder);
            // Inflated with a null parent, so the root's layout_ attributes are dropped and
            // addView below gives it default frame parameters.
            NativeAdView adView =
                    (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_banner_130dp, null);

            // Every asset view is registered before setNativeAd at the end, which takes them as
            // the ad's clickable parts.
            MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

            // Headline and media are set without checks.
            ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd1.e());
            // getMediaView only works here because setMediaView ran a few lines earlier.
            adView.getMediaView().setMediaContent(unifiedNativeAd1.f());

            // The remaining assets are hidden when missing.
            if (unifiedNativeAd1.c() == null) {
                // INVISIBLE keeps the empty slot's space, so the layout does not shift. The icon
                // below uses GONE instead and collapses its space.
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(unifiedNativeAd1.c());
            }

            if (unifiedNativeAd1.d() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(unifiedNativeAd1.d());
            }

            // The icon is read through a cast to yw and its field c, not through an accessor like
            // the other assets.
            if (((yw) unifiedNativeAd1).c == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(
                        ((yw) unifiedNativeAd1).c.b_3);
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (unifiedNativeAd1.g() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(unifiedNativeAd1.g());
            }

            if (unifiedNativeAd1.j() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(unifiedNativeAd1.j());
            }

            // The rating is converted from the returned object with floatValue, so a present value
            // of 4.5 shows four and a half stars.
            if (unifiedNativeAd1.i() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView())
                        .setRating(unifiedNativeAd1.i().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (unifiedNativeAd1.b() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd1.b());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // Comes after all views are filled and registered.
            adView.setNativeAd(unifiedNativeAd1);

            // Video controller of the ad's media content.
            q controller = ((y2_2) unifiedNativeAd1.f()).a();

            // Attach video lifecycle callbacks when the ad has video content.
            if (controller.a()) {
                controller.b(new EmptyAdCallback());
            }

            // Clearing first means a second successful load swaps the old view out instead of
            // stacking a new one under it.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        });

        // The video options built here are wrapped into the ad options object passed below.
        r_2.a_2 videoOptionsBuilder = new r_2.a_2();
        videoOptionsBuilder.a = true;
        r_2 videoOptions = new r_2(videoOptionsBuilder);

        try {
            // A RemoteException is only logged; the loader is still built and the request still
            // sent.
            builder.b.P0(new zm(4, false, -1, false, 1, new r3_2(videoOptions), false, 0, 0, false));
        } catch (RemoteException e) {
            h30.h("Failed to specify native ad options", e);
        }

        // With failures ignored, no retry happens and the placeholder keeps whatever it showed
        // before.
        builder.c(new AdFailedListener());

        k5.d_2 adLoader = builder.a();
        k2_2 requestBuilder = new k2_2();
        requestBuilder.d.add("YOUR_TEST_DEVICE_ID");
        // Exactly one request is sent per call; a new one is made only when onCreate calls this
        // again.
        adLoader.a(new l2_2(requestBuilder));
    }

    /**
     * Never calls super.onBackPressed, so back never simply pops this screen. With ads allowed it
     * jumps to Activity_Exit and finishes; otherwise it asks first. Any exception is swallowed, so
     * the press then does nothing.
     */
    @SuppressLint({"InlinedApi"})
    @Override
    public final void onBackPressed() {
        try {
            if (MyApp1.canShowAds(getApplicationContext())) {
                Intent i = new Intent(VideoFirst.this, Activity_Exit.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return;
            }
            androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(VideoFirst.this);
            alertBuilder.setMessage("Are you sure want to Exit ?");
            // Cancelable, so tapping outside or pressing back dismisses the dialog without
            // exiting.
            alertBuilder.setCancelable(true);
            alertBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                @SuppressLint({"InlinedApi"})
                public final void onClick(DialogInterface dialog, int which) {
                    try {
                        // Finishes only this activity, not the whole task.
                        VideoFirst.this.finish();
                    } catch (Exception e) {
                    }
                }
            });
            // Cancelling simply dismisses the dialog and leaves this screen as it is.
            alertBuilder.setNegativeButton("No", new NoClickListener());
            alertBuilder.create().show();
            return;
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not bound in bindClickListeners fall to default and do nothing.
        switch (v.getId()) {
            case R.id.creationName:
                // FLAG_ACTIVITY_CLEAR_TOP with FLAG_ACTIVITY_SINGLE_TOP
                // reuses an existing instance of the target and drops the activities above it.
                // finish() then removes this screen, so back from the target does not come here.
                startActivity(new Intent(getApplicationContext(), ScreenSavedTextNameMain.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
                return;

            case R.id.creationVoice:
                // Same flags and finish as creationName, aimed at the saved-voice list.
                startActivity(new Intent(getApplicationContext(), ScreenSavedVoiceMain.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
                return;

            case R.id.creation_slash:
                // Static flag read by other screens; it is set true only on this path, and the two
                // project paths below reset it to false.
                MyApp1.creationOpened = true;
                Intent creationIntent = new Intent(this, VideoCreation.class);
                // NEW_TASK plus CLEAR_TOP. Unlike the saved-creation cases, this screen is not
                // finished.
                creationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                creationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(creationIntent);
                return;

            case R.id.magic_slash:
                // Shared state on MyApp1.instance is reset and its selection cleared before each
                // new project flow starts; its video's share screen goes back here, not to the
                // creations list.
                MyApp1.creationOpened = false;
                MyApp1.instance.reset();
                MyApp1.instance.addMusicTrack(null);
                startActivity(new Intent(this, MagicThemes.class));
                return;

            case R.id.multi_slash:
                MyApp1.creationOpened = false;
                MyApp1.instance.reset();
                // galleryFlag is reset only on the multi-photo path, not on the magic-theme path.
                MyApp1.galleryFlag = false;
                MyApp1.instance.addMusicTrack(null);
                startActivity(new Intent(this, VideoGallery.class));
                return;

            case R.id.withBirthdaySong:
                // This path, withName and withVoice each finish this screen after starting their
                // target, as the saved-creation paths do.
                startActivity(new Intent(this, ScreenFamilySong.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
                return;

            case R.id.withName:
                startActivity(new Intent(this, ScreenEnterName.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
                return;

            case R.id.withVoice:
                startActivity(new Intent(this, ScreenSongForSpeak.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
                return;

            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before bindClickListeners, and MyApp1.instance is
        // initialised before any button can start a flow that resets it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vid_act_slash);

        try {
            MyApp1.instance.initialize();
            bindClickListeners();
            // Only the suffix is literal; the prefix is produced at runtime by
            // PackageStatusReceiver.decrypt.
            VideoFirst.birthdayJsonPath = PackageStatusReceiver.decrypt("oHUAI1MWN47/2x0dXBjW0nm37HazcJ5ASB0cjyVH33LPSEdGkbZKXrAALWtD2uNDQD5ALYwHEglqfiDwOdN1b1EWm1v/aTZW")
                    + "Happy_Heny/birthday.json";

            if (MyApp1.canShowAds(this.getApplicationContext())) {
                // Loading starts right after SDK initialisation is requested, without waiting for
                // AdInitListener.
                MobileAds.a(this, new AdInitListener());
                loadNativeAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // Null when ads are disabled or no load succeeded, so the check is required.
        if (nativeAd != null) {
            nativeAd.a();
        }

        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Runs on every return to this screen, including after dialogs or other activities close.
        MyApp1.onScreenResume();
        super.onResume();
    }

    /**
     * Its callback is empty, so nothing here depends on initialisation finishing.
     */
    public static final class AdInitListener implements p5.b {

        @Override
        public final void a() {
            // this is initialization complete callback
        }
    }

    /**
     * Static nested class, so it holds no reference to the activity.
     */
    public static final class NoClickListener implements DialogInterface.OnClickListener {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Only b is overridden; every other callback keeps the base class behaviour.
     */
    public final static class AdFailedListener extends k5.c_2 {
        @Override
        public void b(j_2 errorCode) {
            // Load failures are ignored.
        }
    }

}
