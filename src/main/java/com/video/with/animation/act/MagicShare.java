/*
 * Shows a finished video in a looping player, offers share and rate actions, and adds an adaptive
 * banner when ads are allowed. onCreate reads the video path from the launching intent's
 * EXTRA_TEXT and asks the media scanner to index the file. It then builds the player, resolves a
 * content URI through loadVideo and prepares a looping source without autoplay. The player is
 * released in onStop and rebuilt in onRestart, which starts playback, so player must not be used
 * between those two calls. Back navigation returns to either the creation screen or the first
 * screen, depending on a global flag.
 */
package com.video.with.animation.act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.gms.ads.MobileAds;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;


import java.io.File;
import java.util.ArrayList;


import app.promo.RateDialog;


public class MagicShare extends Activity {

    /**
     * One static meter, passed both to the data source factory and to its HTTP fallback.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    public ImageView rateUsButton, shareButton;
    public String shareText, videoPath;
    public Handler handler;
    public SimpleExoPlayer player;
    public AdaptiveTrackSelection.Factory trackSelectionFactory;
    public DefaultTrackSelector trackSelector;
    public String userAgent;
    public File videoFile;
    public Uri videoUri;
    public MediaSource mediaSource;
    public DefaultDataSourceFactory dataSourceFactory;
    public PlayerView playerView;


    // Banner
    public FrameLayout adContainer;
    public l5.b adView;
    public String shareMessage = "Please click on the link below to download the application\n";

    /**
     * Replaces whatever the container holds with a new l5.b view set up with the banner unit id
     * and the given size. It then builds a request and hands it to the view's e method.
     * adContainer must already be set, as onCreate does before calling this.
     */
    public final void loadBannerAd(k5.f_2 adSize) {

        adView = new l5.b(this);
        adView.setAdUnitId(getResources().getString(R.string.ads_banner));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdSizes(adSize);
        l5.a_2.a_3 builder = new l5.a_2.a_3();
        l5.a_2 adRequest = new l5.a_2(builder);
        adView.e(adRequest);
    }

    /**
     * Connects with the given context on construction, scans the single path once connected, and
     * disconnects when the scan completes. Callers do not keep the instance.
     */
    public final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

        public String path;

        public MediaScannerConnection connection;

        public MediaScanner(Context context, File file) {

            path = file.getAbsolutePath();

            connection = new MediaScannerConnection(context, this);

            connection.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            connection.scanFile(path, null);
        }

        @Override
        public final void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }

    /**
     * Resolves videoFile to a MediaStore URI and prepares player with a non-looping source built
     * from it. videoFile, userAgent, playerView and player must be set first.
     */
    public final void loadVideo() {

        String filePath = videoFile.getAbsolutePath();
        // Looks up the video row whose stored file path equals the file's absolute path.
        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/video/media");
            videoUri = Uri.withAppendedPath(baseUri, "" + id);
        } else if (videoFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            // With no existing row, a new row is inserted for the file so that a content URI is
            // available.
            videoUri = getApplicationContext().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            videoUri = null;
        }
        // The cursor is closed on every branch once the id has been read.
        if (cursor != null) {
            cursor.close();
        }

        dataSourceFactory = new DefaultDataSourceFactory(MagicShare.this,bandwidthMeter,new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(videoUri));
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(0);
        player.stop();
        // Both callers stop the player and prepare it again with a looping source right after
        // this, so this preparation is replaced.
        player.prepare(mediaSource);
    }

    public final void initPlayer() {
        // Creates a new player on each call. onRestart relies on this after onStop has released
        // the previous one.
        handler = new Handler();
        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(MagicShare.this, trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        player = new SimpleExoPlayer.Builder(MagicShare.this).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
    }


    @SuppressLint("WrongConstant")
    @Override
    public final void onBackPressed() {
        // The global flag picks the screen to return to. CLEAR_TOP brings an existing instance
        // forward and clears the activities above it, and finish() removes this screen.
        if (MyApp1.creationOpened) {
            Intent iloadVideo = new Intent(MagicShare.this, VideoCreation.class);
            iloadVideo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iloadVideo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(iloadVideo);
            finish();
        } else {
            Intent ivideoFirst = new Intent(MagicShare.this, VideoFirst.class);
            ivideoFirst.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ivideoFirst.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(ivideoFirst);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vid_magic_share);

        try {
            // Ad setup sits in a try with an empty catch, so any failure here leaves the screen
            // running without a banner.
            if (MyApp1.canShowAds(getApplicationContext())) {
                MobileAds.a(this, new AdInitListener());

                ArrayList testDeviceIds = new ArrayList<>();
                MobileAds.b(new k5.n_2(testDeviceIds, 1));

                adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;
                // Before layout the container width reads 0, so the screen width is used instead.
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                // Converts pixels to density-independent units; for example, 1080 px at density
                // 2.625 gives 411.
                int adWidth = (int) (adWidthPixels / density);
                k5.f_2 adSize = k5.f_2.a(this, adWidth);
                loadBannerAd(adSize);
            } else {
                adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
                ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                // Without ads, the container's layout height is set to 0 so it takes no space.
                params.height = 0;
            }

        } catch (Exception e) {
        }

        // The share text is the fixed message followed by the store listing link for this package.
        this.shareText = this.shareMessage + "https://play.google.com/store/apps/details?id=" + getPackageName();
        this.videoPath = getIntent().getStringExtra("android.intent.extra.TEXT");
        videoFile = new File(this.videoPath);

        // Uses the application context, and the scanner object is not kept.
        new MagicShare.MediaScanner(getApplicationContext(), new File(this.videoPath));

        playerView = (PlayerView) findViewById(R.id.exo_share);
        userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(this, getString(R.string.app_name));
        initPlayer();
        playerView.setPlayer(player);

        loadVideo();

        // Prepared paused here, whereas onRestart sets play-when-ready to true.
        player.setPlayWhenReady(false);
        // Wraps the source built by loadVideo so that playback repeats indefinitely.
        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(mediaSource);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(0);
        player.stop();
        player.prepare(loopingMediaSource);

        this.shareButton = (ImageView) findViewById(R.id.img_share);
        this.rateUsButton = (ImageView) findViewById(R.id.img_rateus);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                share.putExtra(Intent.EXTRA_TEXT, MagicShare.this.shareText);
                // Shares a FileProvider URI instead of a file path. The authority string must
                // match the provider declared for the app.
                Uri videoURI = FileProvider.getUriForFile(MagicShare.this, MagicShare.this.getString(R.string.file_provider_authority), MagicShare.this.videoFile);
                share.putExtra(Intent.EXTRA_STREAM, videoURI);
                MagicShare.this.startActivity(Intent.createChooser(share, "Share via"));
            }
        });
        this.rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateDialog.show(MagicShare.this, MagicShare.this.getResources().getColor(R.color.colorAccent),5);
            }
        });
    }

    @Override
    public final void onDestroy() {
        try {
            if (this.adView != null) {
                // Forwards to adView only when a banner was created, and swallows any exception;
                // onPause and onResume do the same.
                this.adView.a();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home item is consumed without any action. Other items go to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final void onPause() {
        try {
            if (this.adView != null) {
                this.adView.c();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Rebuilds the view binding and the player, because onStop released the old player.
        playerView = (PlayerView) findViewById(R.id.exo_share);
        userAgent = com.google.android.exoplayer2.util.Util.getUserAgent(this, getString(R.string.app_name));
        initPlayer();
        playerView.setPlayer(player);

        loadVideo();

        player.setPlayWhenReady(true);
        LoopingMediaSource loopingMediaSource = new LoopingMediaSource(mediaSource);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(0);
        player.stop();
        player.prepare(loopingMediaSource);
    }

    @Override
    public final void onResume() {
        try {
            // onScreenResume runs before super.onResume, inside the same try.
            MyApp1.onScreenResume();
            super.onResume();
            if (this.adView != null) {
                this.adView.d();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Released on every stop, and the instance stays unusable until onRestart replaces it.
        player.release();
    }
}
