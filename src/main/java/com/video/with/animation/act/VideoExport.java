/*
 * Turns the slideshow held in MyApp1 into an MP4 in two FFmpeg runs while a looping animation and
 * optional ads are shown. The first run joins copies of the music track listed in audio.txt and
 * maps its progress onto the first 15 points. Its success callback then waits for the static
 * ImageCreatorService.isFinished flag, writes one video.txt line per generated frame, picks one of
 * three encode commands and maps that run's progress onto the remaining 85 points. State is shared
 * through MyApp1 fields (playbackSpeed, slideList, musicTrack, frameImagePaths, frameId), the two
 * list files and the static exportFinished flag.
 */
package com.video.with.animation.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import callbacks.ExportProgressTask;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.service.ImageCreatorService;

import ffmpeg.FfmpegCallback;
import ffmpeg.FfmpegRunner;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import k5.q;

import r5.k2_2;
import r5.l2_2;
import r5.r3_2;
import r5.y2_2;

import s6.h30;
import s6.yw;
import s6.zm;

import storage.AppFiles;

/**
 * Builds the looped audio track, waits for frame generation, encodes the final video, then opens
 * MagicShare with the output path.
 */
public class VideoExport extends Activity {
    /**
     * Set to true only when the final encode succeeds, just before the share screen starts;
     * nothing in this class resets it.
     */
    public static boolean exportFinished;
    /**
     * Read from MyApp1.instance before super.onCreate, so the slideshow settings are available for
     * the whole export.
     */
    public MyApp1 app;
    public File audioFile;
    /**
     * audio.txt in the list folder, holding one concat line per copy of the music track.
     */
    public File audioListFile;
    /**
     * Built inside the audio success callback, once the frame list exists.
     */
    public String ffmpegCommand;
    public LottieAnimationView progressView;
    public String outputPath;
    public y5.b nativeAd;
    /**
     * Length of the output in seconds, used for -t and, times 1,000,000, as the duration passed to
     * each run.
     */
    public float videoDuration;

    /**
     * Appends one line to video.txt, creating the list folder and file first if needed. Each call
     * opens and closes its own writer, so a list of N frames costs N opens; an IOException is only
     * printed and that line is lost.
     */
    public final void appendLine(String line) {
        if (!AppFiles.getListDir(this).exists()) {
            AppFiles.getListDir(this).mkdirs();
        }
        File file = new File(AppFiles.getListDir(this), "video.txt");
        Log.d("FFMPEG", "File append " + line);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
            bufferedWriter.append(line);
            bufferedWriter.newLine();
            bufferedWriter.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same flow as the list screen's ad loader but inflates ad_unified_big; the loaded ad is kept
     * in nativeAd and a() is called on any earlier one.
     */
    public final void loadNativeAd() {
        k5.d_2.a_2 builder = new k5.d_2.a_2(this, getResources().getString(R.string.ads_native1));
        builder.b(new y5.b.c_2() {
            @Override
            public final void b(y5.b ad) {
                // An ad arriving after the export screen has closed or is being recreated is not
                // shown and reaches a() below.
                if (!VideoExport.this.isDestroyed() && !VideoExport.this.isFinishing()
                        && !VideoExport.this.isChangingConfigurations()) {
                    y5.b previousAd = VideoExport.this.nativeAd;
                    if (previousAd != null) {
                        previousAd.a();
                    }
                    VideoExport.this.nativeAd = ad;
                    ViewGroup container = (FrameLayout) VideoExport.this.findViewById(R.id.fl_adplaceholder);
                    NativeAdView adView = (NativeAdView) VideoExport.this.getLayoutInflater()
                            .inflate(R.layout.ad_unified_big, null);
                    adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                    ((TextView) adView.getHeadlineView()).setText(ad.e());
                    adView.getMediaView().setMediaContent(ad.f());
                    // Optional assets with a null value become INVISIBLE and keep their layout
                    // space, while a missing icon is GONE.
                    if (ad.c() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(ad.c());
                    }
                    if (ad.d() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(ad.d());
                    }
                    // The cast requires the ad to be a yw; its c field supplies the icon drawable.
                    yw adImpl = (yw) ad;
                    if (adImpl.c == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(adImpl.c.b_3);
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (ad.g() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(ad.g());
                    }
                    if (ad.j() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(ad.j());
                    }
                    if (ad.i() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(ad.i().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    if (ad.b() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(ad.b());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                    adView.setNativeAd(ad);
                    q videoController = ((y2_2) ad.f()).a();
                    if (videoController.a()) {
                        videoController.b(new app.recorder.EmptyAdCallback());
                    }
                    // Clearing first leaves only one ad view in the placeholder.
                    container.removeAllViews();
                    container.addView(adView);
                    return;
                }
                // The screen is gone, so the loaded ad is released
                ad.a();
            }
        });
        // Same options as the list screen: flag a is true, and a failing P0 call is logged without
        // stopping the load.
        k5.r_2.a_2 videoOptionsBuilder = new k5.r_2.a_2();
        videoOptionsBuilder.a = true;
        try {
            builder.b.P0(new zm(4, false, -1, false, 1, new r3_2(new k5.r_2(videoOptionsBuilder)), false, 0, 0, false));
        } catch (RemoteException e) {
            h30.h("Failed to specify native ad options", e);
        }
        builder.c(new VideoExportAdListener());
        k2_2 build = new k2_2();

        // The string goes into build.d before the request is built and the load starts.
        build.d.add("YOUR_TEST_DEVICE_ID");
        builder.a().a(new l2_2(build));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        this.app = MyApp1.instance;
        super.onCreate(bundle);
        setContentView(R.layout.vid_video_export);
        ((Toolbar) findViewById(R.id.main_toolbar1)).setTitle("Saving video");
        this.progressView = (LottieAnimationView) findViewById(R.id.lottie_export);
        this.progressView.setAnimation(R.raw.lottie_anim);
        this.progressView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.progressView.setVisibility(View.VISIBLE);
        this.progressView.playAnimation();
        // A repeat count of -1 loops the animation until the screen closes.
        this.progressView.setRepeatCount(-1);
        try {
            // The MobileAds.a call, an l5.c_2.f load for the ads_init unit with an empty callback,
            // and the native ad load run only when ads are allowed; any exception is swallowed so
            // the export still starts.
            if (MyApp1.canShowAds(getApplicationContext())) {
                MobileAds.a(this, new VideoExportInitListener());
                DefaultBandwidthMeter cachedAd = MagicShare.bandwidthMeter;
                l5.a_2.a_3 requestBuilder = new l5.a_2.a_3();
                l5.a_2 adRequest = new l5.a_2(requestBuilder);
                l5.c_2.f(this, getResources().getString(R.string.ads_init), adRequest, new interstitial.AdLoadCallback() {
                });
                loadNativeAd();
            }
        } catch (Exception unused) {
            // Ad setup failures are ignored
        }
        // The cache folder is cleared before each export.
        AppFiles.deleteFile(AppFiles.cacheDir);
        // The name is built from the current time with English month names, so two exports started
        // in the same second get the same path.
        File file = new File(AppFiles.videoDir, "BirthdayVideo_" + new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4");
        this.outputPath = file.getAbsolutePath();
        MyApp1 myApp = this.app;
        // For example, playbackSpeed 2.0 with 10 slides gives 2.0 * 10 - 1 = 19.0 seconds, and one
        // slide at speed 1.0 gives 0.
        this.videoDuration =  myApp.playbackSpeed
                * myApp.slideList.size()
                - 1.0f;
        File file2 = new File(AppFiles.getListDir(this), "video.txt");
        // The list is written once the frames are all there, after the audio run.
        file2.delete();
        // Both audio files are deleted so the appends below start from an empty list and the join
        // writes a fresh audio.mp3.
        this.audioListFile = new File(AppFiles.getListDir(this), "audio.txt");
        this.audioFile = new File(AppFiles.getAudioDir(this), "audio.mp3");
        this.audioFile.delete();
        this.audioListFile.delete();
        // Repeats the music track in audio.txt until it covers the video length
        int count = 0;
        // With no music track, audio.txt is never created and the loop is skipped.
        if (this.app.musicTrack != null) {
        // The condition tests count before incrementing it, so one more line is written than the
        // count it reaches. Example: a track duration of 8000 against videoDuration * 1000 = 19000
        // compares with 0, 8000, 16000 and 24000, writing four lines. A duration of 0 never
        // satisfies it and stops at the cap after 102 lines.
        do {
            // Each entry uses the concat list form file '<path>'.
            String line = String.format("file '%s'", new Object[]{this.app.musicTrack.path});
            if (!AppFiles.getListDir(this).exists()) {
                AppFiles.getListDir(this).mkdirs();
            }
            File audioList = new File(AppFiles.getListDir(this), "audio.txt");
            if (!audioList.exists()) {
                try {
                    audioList.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(audioList, true));
                bufferedWriter.append(line);
                bufferedWriter.newLine();
                bufferedWriter.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        } while (!(videoDuration * 1000.0f <= this.app.musicTrack.duration * count) && ++count <= 101);
        }
        // -f concat with -safe 0 reads the list with absolute paths, and -c copy joins the copies
        // without re-encoding them.
        final String audioJoinCommand = "-f concat -safe 0 -i " + this.audioListFile.getAbsolutePath() + " -c copy -preset ultrafast -ac 2 " + this.audioFile.getAbsolutePath();
        // 19.0 seconds becomes 19,000,000; the same value is passed to both runs.
        final long durationMicros = (long) (videoDuration * 1000000.0f);
        FfmpegRunner ffmpegRunner = null;
        FfmpegCallback audioDone = new FfmpegCallback() {

            @Override
            public final void onProgress(float f) {
                // Audio progress fills the first 15 points: f = 0.6 gives (int) 60 * 15 / 100 = 9.
                VideoExport.this.runOnUiThread(new ExportProgressTask(VideoExport.this, (int) ((int) (f * 100.0f) * 15.0f / 100.0f)));
            }

            @Override
            public final void onFailure() {
                // The toast is posted to the UI thread, while finish() is called directly from the
                // callback's thread.
                VideoExport.this.runOnUiThread(() -> Toast.makeText(VideoExport.this, "Device Does not Support. Please Try Again", Toast.LENGTH_LONG).show());
                VideoExport.this.finish();
            }

            @Override
            public final void onSuccess() {
                VideoExport.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(VideoExport.this.audioFile)));
                // Busy-waits until ImageCreatorService reports it is finished
                while (true) {
                    if (ImageCreatorService.isFinished) {
                        break;
                    }
                }
                // After frame generation, one line per frame in the format the concat demuxer reads.
                File file = new File(AppFiles.getListDir(VideoExport.this), "video.txt");
                file.delete();
                // Frame paths are written in list order, so the order of frameImagePaths is the
                // order of the video.
                for (int i = 0; i < VideoExport.this.app.frameImagePaths.size(); i++) {
                    VideoExport.this.appendLine(String.format("file '%s'", new Object[]{VideoExport.this.app.frameImagePaths.get(i)}));
                }
                File file2 = new File(AppFiles.getListDir(VideoExport.this), "video.txt");
                if (VideoExport.this.app.musicTrack == null) {
                    // Without music, only the frame list is encoded, read at 30 / playbackSpeed
                    // (15.0 at speed 2.0) and written at 30 fps with no -t limit.
                    VideoExport.this.ffmpegCommand = "-r " + (30.0f / VideoExport.this.app.playbackSpeed) + " -f concat -safe 0 -i " + file2.getAbsolutePath() + " -r 30 -c:v libx264 -preset ultrafast -pix_fmt yuv420p " + VideoExport.this.outputPath;
                } else if (VideoExport.this.app.frameId != -1) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("-r ");
                    sb.append(30.0f / VideoExport.this.app.playbackSpeed);
                    sb.append(" -f concat -safe 0 -i ");
                    sb.append(file2.getAbsolutePath());
                    sb.append(" -i ");
                    sb.append(AppFiles.getFrameFile(VideoExport.this).getAbsolutePath());
                    sb.append(" -i ");
                    sb.append(VideoExport.this.audioFile.getAbsolutePath());
                    sb.append(" -filter_complex overlay=0:0 -strict experimental -r ");
                    sb.append(30.0f / VideoExport.this.app.playbackSpeed);
                    sb.append(" -t ");
                    sb.append(VideoExport.this.videoDuration);
                    sb.append(" -c:v libx264 -preset ultrafast -pix_fmt yuv420p -ac 2 ");
                    sb.append(VideoExport.this.outputPath);
                    VideoExport.this.ffmpegCommand = sb.toString();
                } else {
                    // With music and frameId -1 there is no overlay; the output is 30 fps and cut
                    // to videoDuration by -t.
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("-r ");
                    sb2.append(30.0f / VideoExport.this.app.playbackSpeed);
                    sb2.append(" -f concat -safe 0 -i ");
                    sb2.append(file2.getAbsolutePath());
                    sb2.append(" -i ");
                    sb2.append(VideoExport.this.audioFile.getAbsolutePath());
                    sb2.append(" -strict experimental -r 30 -t ");
                    sb2.append(VideoExport.this.videoDuration);
                    sb2.append(" -c:v libx264 -preset ultrafast -pix_fmt yuv420p -ac 2 ");
                    sb2.append(VideoExport.this.outputPath);
                    VideoExport.this.ffmpegCommand = sb2.toString();
                }
                FfmpegRunner ffmpegRunner = null;
                ffmpegRunner.execute(VideoExport.this.ffmpegCommand, durationMicros, new FfmpegCallback() {
                    @Override
                    public final void onProgress(float f) {
                        // Encode progress fills the 85 points after the audio's 15: f = 0.6 gives
                        // 60 * 85 / 100 + 15 = 66.
                        VideoExport.this.runOnUiThread(new ExportProgressTask(VideoExport.this, (int) ((int) (f * 100.0f) * 85.0f / 100.0f) + 15));
                    }

                    @Override
                    public final void onFailure() {
                        VideoExport.this.runOnUiThread(() -> Toast.makeText(VideoExport.this, "Device Does not Support. Please Try Again", Toast.LENGTH_LONG).show());
                        VideoExport.this.finish();
                    }

                    @Override
                    public final void onSuccess() {
                        // The helper connects in its constructor and scans the new file by itself;
                        // the reference is not kept.
                        MediaScanHelper mediaScanHelper = new MediaScanHelper(VideoExport.this.getApplicationContext(), new File(VideoExport.this.outputPath));
                        VideoExport.exportFinished = true;
                        // NEW_TASK with CLEAR_TOP starts MagicShare, closing activities above an
                        // existing instance in the task, and this screen then finishes.
                        Intent intent = new Intent(VideoExport.this, MagicShare.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // MagicShare receives the output path as EXTRA_TEXT.
                        intent.putExtra("android.intent.extra.TEXT", VideoExport.this.outputPath);
                        VideoExport.this.startActivity(intent);
                        VideoExport.this.finish();
                    }
                });
            }
        };
        // Without music there is nothing to join, and the frames are encoded alone.
        if (this.app.musicTrack == null) {
            // The frame wait and encode run on a new thread here, so the busy wait in onSuccess
            // does not hold the UI thread.
            new Thread(audioDone::onSuccess).start();
        } else {
            ffmpegRunner.execute(audioJoinCommand, durationMicros, audioDone);
        }
    }

    @Override
    public final void onDestroy() {
        // a() is called on any held ad before teardown.
        y5.b nativeAd = this.nativeAd;
        if (nativeAd != null) {
            nativeAd.a();
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Back only shows a warning; super.onBackPressed is never called, so back does not leave
        // the export screen.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(VideoExport.this, "Before the video starts, do not close, pause, back out of, or resume this screen.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Connects on construction, scans filePath once connected and disconnects when that scan
     * completes; each instance handles one file.
     */
    public final class MediaScanHelper implements MediaScannerConnection.MediaScannerConnectionClient {
        public MediaScannerConnection connection;
        public String filePath;

        public MediaScanHelper(Context context, File file) {
            this.filePath = file.getAbsolutePath();
            this.connection = new MediaScannerConnection(context, this);
            this.connection.connect();
        }

        @Override
        public final void onMediaScannerConnected() {
            this.connection.scanFile(this.filePath, null);
        }

        @Override
        public final void onScanCompleted(String str, Uri uri) {
            this.connection.disconnect();
        }
    }
}
