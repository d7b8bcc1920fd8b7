/*
 * Previews the video at app.videoUrl in a looping ExoPlayer and offers sharing, theme-based
 * creation and a song info dialog. The share button runs VideoShareTask, which saves the video
 * into AppFiles.videoDir, has it media-scanned and opens a share chooser. The create button opens
 * MagicExport at once when the theme folder already exists; otherwise it runs ThemeDownloadTask,
 * which downloads the theme archive, extracts it if archiveEntriesWithin accepts it, then opens
 * MagicExport. Both tasks show exportDialog and stop the player while they run. The player is
 * built in onCreate and onRestart through initPlayer then preparePlayer, and released in onStop.
 */
package com.video.with.magic.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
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
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;

import storage.AppFiles;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import k5.d_2;
import k5.f_2;
import k5.q;

import app.recorder.EmptyAdCallback;
import ui.magic.CopyrightCheckListener;
import ui.magic.DismissDialogClickListener;
import ui.magic.EmailFeedbackClickListener;
import ui.magic.OthersCheckListener;
import ui.magic.SexualContentCheckListener;
import ui.magic.ZipHelper;

import r5.y2_2;

import s6.yw;

import y5.b;

public class MagicPreview2 extends Activity {
    public Uri videoUri;
    public ImageView createVideoButton;
    public MyApp1 app;
    public b nativeAd;
    public DefaultDataSourceFactory dataSourceFactory;
    public MediaSource mediaSource;
    public SimpleExoPlayer player;
    public Handler handler;
    public AdaptiveTrackSelection.Factory trackSelectionFactory;
    public DefaultTrackSelector trackSelector;
    /**
     * Static, so every instance and every player built by initPlayer share one meter;
     * preparePlayer passes it to both data source factories.
     */
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * Static guard for the create button: CreateVideoTouchListener clears it, and onRestart sets
     * it back only while backFromExport is true.
     */
    public static boolean clickEnabled = true;
    /**
     * Checked and cleared in onRestart, where true re-enables clickEnabled.
     */
    public static boolean backFromExport;

    public PlayerView playerView;
    public String userAgent;

    /**
     * Copied from app.videoUrl in onCreate; preparePlayer parses it into videoUri each time the
     * player is rebuilt.
     */
    public String videoUrl = "";
    /**
     * Target file of the last VideoShareTask download, used by its onPostExecute for the media
     * scan and the share intent.
     */
    public File downloadedFile;
    public TextView exportMessageText;
    public LottieAnimationView exportAnimation;
    /**
     * Shown with exportDialog by showExportDialog and hidden whenever either task dismisses the
     * dialog.
     */
    public RelativeLayout spaceLayout;
    /**
     * Full-screen, non-cancelable progress dialog built once in onCreate and reused by both
     * download tasks.
     */
    public Dialog exportDialog;

    public FrameLayout adContainer;
    public l5.b bannerAdView;

    public Dialog infoDialog;
    /**
     * Views of the most recent song info dialog; each tap on song_info builds a new dialog and
     * reassigns them.
     */
    public TextView nameText, albumText, artistText, grantText,
            submitButton, closeButton;
    public CheckBox nameCheckBox, sexualCheckBox, otherCheckBox;
    public String defaultCategory = "Other";

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MagicPreview2.this.onBackPressed();
        }
    }

    class PreviewDownloadClickListener implements View.OnClickListener {
        PreviewDownloadClickListener() {
        }

        @Override
        public void onClick(View view) {
            // Reads app.videoUrl at click time, the same source onCreate copies into videoUrl for
            // playback.
            new VideoShareTask().execute(new String[]{MagicPreview2.this.app.videoUrl});
        }
    }

    class CreateVideoTouchListener implements View.OnTouchListener {

        CreateVideoTouchListener() {
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning true for ACTION_DOWN and ACTION_UP consumes the gesture so the up event
            // still reaches this listener.
            switch (motionEvent.getAction()) {
                // Only a down event with clickEnabled set does any work; the flag is cleared
                // first, so further taps are ignored until onRestart restores it.
                case MotionEvent.ACTION_DOWN:
                    try {
                        if (MagicPreview2.clickEnabled) {
                            MagicPreview2.clickEnabled = false;
                            // Any exception here, including a malformed themeUrl, is swallowed
                            // below and the touch is still consumed. The network is reached only
                            // by ThemeDownloadTask, off the UI thread.
                            URL url = new URL(MagicPreview2.this.app.themeUrl);
                            // Builds the extraction folder path: a themeUrl path ending in
                            // party.zip gives base path + themeFolder + separator + party. The
                            // replace removes every ".zip" in the name, not only a trailing one.
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(AppFiles.getBasePath(MagicPreview2.this));
                            stringBuilder.append(MagicPreview2.this.app.themeFolder);
                            stringBuilder.append(File.separator);
                            stringBuilder.append(MagicPreview2.getFileNameFromUrl(url).replace(".zip",""));
                            // Stored on app before the branch, so MagicExport sees the same
                            // templatePath whether the theme was already present or is downloaded
                            // now.
                            MagicPreview2.this.app.templatePath = stringBuilder.toString();
                            File file = new File(stringBuilder.toString());
                            // The theme is downloaded only if it has not been extracted before
                            if (file.exists()) {
                                Intent intent = new Intent(MagicPreview2.this, MagicExport.class);
                                MagicPreview2.this.startActivity(intent);
                            } else {
                                // Runs on a background thread; its onPostExecute opens MagicExport
                                // and finishes this activity.
                                new ThemeDownloadTask().execute(new String[]{MagicPreview2.this.app.themeUrl});
                            }
                        }
                        return true;
                    } catch (Exception e) {
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // Up events clear the flag too, whether or not the down event acted.
                    MagicPreview2.clickEnabled = false;
                    return true;
                default:
                    return false;
            }
        }
    }

    public class ThemeDownloadTask extends AsyncTask<String, String, String> {
        public URL url;

        ThemeDownloadTask() {
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                this.url = new URL(strings[0]);
                this.url.openConnection().connect();
                // Reads through an 8192-byte buffer; the loop below copies 1024 bytes at a time.
                InputStream bufferedInputStream = new BufferedInputStream(this.url.openStream(), 8192);
                // The archive goes under MyApp1.downloadPath, named after the last path segment of
                // the URL; an old file with that name is deleted so the download replaces it.
                File file = new File(MyApp1.downloadPath + "/" + MagicPreview2.getFileNameFromUrl(this.url));
                if (file.isFile()) {
                    file.delete();
                }
                File file2 = new File(MyApp1.downloadPath + "/" + MagicPreview2.getFileNameFromUrl(this.url).replace(".zip", ""));
                if (file2.isDirectory()) {
                    file2.delete();
                }
                OutputStream fileOutputStream = new FileOutputStream(file);
                byte[] bArr = new byte[1024];
                long j = 0;
                while (true) {
                    long j2 = j;
                    int read;
                    try {
                        // A failed read ends the download as the end of the stream does.
                        read = bufferedInputStream.read(bArr);
                    } catch (IOException e) {
                        e.printStackTrace();
                        read = -1;
                    }
                    if (read != -1) {
                        j2 += (long) read;

                        try {
                            // j2 counts bytes read so far. Percent is 100 * j2 / themeSize,
                            // computed in long before the int cast: 1024000 of 2048000 gives 50. A
                            // themeSize that is zero or not a number throws outside the
                            // IOException catch, so the outer catch ends the task with null and
                            // this chunk is not written.
                            publishProgress(new String[]{"" + ((int) ((100 * j2) / Long.parseLong(MagicPreview2.this.app.themeSize)))});
                            // The count advances even when the write fails, since both branches
                            // store j2.
                            j = j2;
                            fileOutputStream.write(bArr, 0, read);
                        } catch (IOException e2) {
                            e2.printStackTrace();
                            j = j2;
                        }
                    } else {
                        try {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            bufferedInputStream.close();
                            return null;
                        } catch (IOException e3) {
                            e3.printStackTrace();
                            return null;
                        }

                    }
                }

            } catch (Exception e) {
                // Any other failure, such as a bad URL or an unwritable file, also yields null,
                // the same result as success; onPostExecute relies on archiveEntriesWithin
                // returning false for a missing or broken archive.
                return null;
            }
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // Runs on the UI thread for each publishProgress call, showing the percentage in the
            // export dialog.
            MagicPreview2.this.exportMessageText.setText("Downloading theme..." + progress[0] + "%");
        }

        @Override
        public void onPostExecute(String str) {
            Intent intent;
            try {
                // Rebuilds the archive path from this.url, set in doInBackground. The extraction
                // folder is derived as in CreateVideoTouchListener, so the next tap finds it and
                // skips the download.
                String str2 = MyApp1.downloadPath + "/" + MagicPreview2.getFileNameFromUrl(this.url);
                String themeDir = AppFiles.getBasePath(MagicPreview2.this) + MagicPreview2.this.app.themeFolder + File.separator + MagicPreview2.getFileNameFromUrl(this.url).replace(".zip", "");
                File file = new File(themeDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                // Extract the downloaded archive into the theme folder, then remove the archive
                if (MagicPreview2.archiveEntriesWithin(str2, themeDir)) {
                    ZipHelper.unzip(str2, themeDir + File.separator);
                } else {
                    // No theme folder is left behind, so the next tap downloads again.
                    file.delete();
                }
                // The archive is deleted whether or not it was extracted; the log shows whether
                // the delete succeeded.
                Log.d("DELETED ", " " + new File(str2).delete());
            } catch (Error e2) {
                // Only Error is caught here; an exception from unzip still runs the finally block
                // before propagating.
                Log.e("IOEXCEPTION: ", e2.toString());
            } finally {
                // The spacer is hidden together with the dialog.
                if (MagicPreview2.this.exportDialog.isShowing()) {
                    MagicPreview2.this.exportDialog.dismiss();
                    MagicPreview2.this.spaceLayout.setVisibility(View.GONE);
                }
                // Reached whether or not extraction happened: MagicExport is started and this
                // activity finished.
                intent = new Intent(MagicPreview2.this, MagicExport.class);
                MagicPreview2.this.startActivity(intent);
                MagicPreview2.this.finish();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                // Shows the dialog and halts playback at the start of the current window before
                // the download starts on the background thread; failures here are swallowed.
                MagicPreview2.this.exportMessageText.setText(MagicPreview2.this.getResources().getString(R.string.msg_vid_downloading));
                MagicPreview2.this.showExportDialog();
                if (MagicPreview2.this.player != null) {
                    MagicPreview2.this.player.setPlayWhenReady(false);
                    MagicPreview2.this.player.stop();
                    MagicPreview2.this.player.seekTo(MagicPreview2.this.player.getCurrentWindowIndex(), 0L);
                }
            } catch (Exception e) {
            }
        }
    }


    public class VideoShareTask extends AsyncTask<String, String, String> {
        public URL url;

        VideoShareTask() {
        }

        @Override
        public String doInBackground(String... params) {

            try {
                this.url = new URL(params[0]);

                this.url.openConnection().connect();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Creates the video folder if needed before the output file is opened.
                AppFiles.ensureDir(AppFiles.videoDir.getAbsolutePath());
                File folder = new File(AppFiles.videoDir.getAbsolutePath());

                // Timestamped name from createVideoFileName; a file already at that path is
                // deleted so the copy starts empty.
                folder = new File(folder, createVideoFileName());

                folder = new File(folder.getAbsolutePath());

                if (folder.isFile()){
                    folder.delete();
                }
                // Set before writing so onPostExecute can use it. A failure before this line
                // leaves its earlier value, which onPostExecute then does not share.
                downloadedFile=folder;

                OutputStream fileOutputStream  = new FileOutputStream(folder);

                byte data[] = new byte[1024];

                int read;

                // Copies the whole stream with no progress reports.
                while ((read = input.read(data)) != -1) {
                    fileOutputStream.write(data, 0, read);
                }

                fileOutputStream.flush();
                fileOutputStream.close();
                input.close();

            } catch (Exception e) {
                // A failed download is reported in onPostExecute and nothing is shared.
                return e.toString();
            }
            // Null means success; onPostExecute treats any non-null result as a failure.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            try {

                if (MagicPreview2.this.exportDialog.isShowing()){
                    MagicPreview2.this.exportDialog.dismiss();
                    MagicPreview2.this.spaceLayout.setVisibility(View.GONE);
                }
                // The stopped player is released; onRestart below builds the next one.
                MagicPreview2.this.player.release();
                if (result != null) {
                    Toast.makeText(MagicPreview2.this, "Download failed. Please try again", Toast.LENGTH_LONG).show();
                    MagicPreview2.this.onRestart();
                    return;
                }

                // Created for its side effect: the constructor connects to the media scanner,
                // which then scans downloadedFile.
                new MediaScanNotifier(getApplicationContext(), downloadedFile);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                // The video is shared as a FileProvider content URI whose authority comes from
                // resources; getUriForFile throws if that authority or the file's folder is not
                // covered by the app's provider, and the catch below swallows it.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(MagicPreview2.this, getString(R.string.file_provider_authority), downloadedFile));
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                // Called directly to rebuild the player released above once the chooser has been
                // launched.
                MagicPreview2.this.onRestart();
            } catch (Exception e) {
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            try {
                MagicPreview2.this.exportMessageText.setText(MagicPreview2.this.getResources().getString(R.string.msg_vid_saving2));
                MagicPreview2.this.showExportDialog();
                if (MagicPreview2.this.player != null) {
                    MagicPreview2.this.player.setPlayWhenReady(false);
                    MagicPreview2.this.player.stop();
                    MagicPreview2.this.player.seekTo(MagicPreview2.this.player.getCurrentWindowIndex(), 0L);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Scans one file: the constructor connects, onMediaScannerConnected requests the scan, and
     * onScanCompleted disconnects, so each instance serves a single scan.
     */
    public final class MediaScanNotifier implements MediaScannerConnection.MediaScannerConnectionClient {
        public String filePath;

        public MediaScannerConnection scanner;

        public MediaScanNotifier(Context con, File file) {
            this.filePath = file.getAbsolutePath();
            this.scanner = new MediaScannerConnection(con, this);
            this.scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // A null MIME type lets the scanner infer it from the file extension, .mp4 for files
            // from VideoShareTask.
            scanner.scanFile(this.filePath, null);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }

    }

    /**
     * Returns true only when every entry name, resolved against dir and canonicalized, stays
     * inside dir. With dir /t, sub/a.png gives /t/sub/a.png and passes, ../a.png gives /a.png and
     * fails, and ./ gives /t itself, accepted by the second test. A missing or unreadable archive
     * throws IOException and gives false; an archive with no entries gives true.
     */
    private static boolean archiveEntriesWithin(String zipPath, String dir) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            // The trailing separator keeps a sibling folder such as /t2 from matching the prefix
            // /t.
            String base = new File(dir).getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String target = new File(dir, entries.nextElement().getName()).getCanonicalPath();
                if (!target.startsWith(base) && !(target + File.separator).equals(base)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on every exit, including the early false return.
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Last path segment of the URL: path /themes/party.zip gives party.zip. getPath excludes the
     * query, and a path with no '/' is returned whole since lastIndexOf gives -1.
     */
    public static String getFileNameFromUrl(URL url) {
        String path = url.getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Second-resolution timestamp with English month abbreviations, so the name does not depend on
     * the device locale; two calls within one second return the same name.
     */
    public String createVideoFileName() {
        String currentTimeStamp = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date());
        return "VideoStatus_" + currentTimeStamp + ".mp4";
    }

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        setContentView(R.layout.vid_magic_preview);

        getWindow().setFormat(0);

        // Any failure in the view lookup or the ad setup is swallowed, and the rest of onCreate
        // still runs.
        try {
            spaceLayout = (RelativeLayout) findViewById(R.id.rel_space);
            spaceLayout.setVisibility(View.GONE);

            createVideoButton = (ImageView) findViewById(R.id.create_video);

            if (MyApp1.canShowAds(getApplicationContext())) {
                MobileAds.a(this, new MobileAdsInitListener());

                ArrayList<String> testDeviceIds = new ArrayList<>();
                MobileAds.b(new k5.n_2(testDeviceIds, 1));

                // Find the view that will be the container of the banner ad.
                adContainer = findViewById(R.id.ad_view_container);

                // Load an adaptive banner ad sized to the container width.
                loadBannerAd(getAdSize());

            } else {
                adContainer = findViewById(R.id.ad_view_container);
                // Without ads the container stays in the layout but its height is set to zero.
                ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                params.height = 0;
            }
        } catch (Exception e) {
        }

        // Built once and reused by both tasks; as it is not cancelable, only the tasks'
        // onPostExecute dismiss it.
        exportDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        exportDialog.setContentView(R.layout.vid_dialog_export);
        exportDialog.setCancelable(false);


        exportAnimation = (LottieAnimationView) exportDialog.findViewById(R.id.lottiee_export_dialog);
        // The animation is started, and set to repeat forever, by showExportDialog.
        exportAnimation.setAnimation(R.raw.lottie_anim);
        exportAnimation.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


        exportAnimation.setVisibility(View.VISIBLE);
        exportMessageText = (TextView) exportDialog.findViewById(R.id.txt_export_dialog);


        // app is the application-wide MyApp1 instance holding the URLs, theme data and song
        // details this class reads.
        app = MyApp1.instance;

        videoUrl = app.videoUrl;

        playerView = findViewById(R.id.simple_exo_players);
        findViewById(R.id.back_crop_img).setOnClickListener(new BackClickListener());//Back Button
        // User agent for the HTTP data source built in preparePlayer.
        userAgent = Util.getUserAgent(MagicPreview2.this, getString(R.string.app_name));

        // exo_shutter is looked up by name in this package and given the loader drawable, which
        // the player view shows until the first frame.
        findViewById(getResources().getIdentifier("exo_shutter", "id", getPackageName()))
                .setBackgroundResource(R.drawable.vid_magic_loader);


        // initPlayer must run before preparePlayer, which calls stop and prepare on player.
        initPlayer();

        playerView.setPlayer(player);
        preparePlayer();
        player.setPlayWhenReady(true);
        // preparePlayer has already prepared the plain source; the player is stopped and prepared
        // again with a LoopingMediaSource wrapping it so the preview repeats.
        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(0);
        player.stop();
        player.prepare(loopingSource);
        findViewById(R.id.preview_dwn).setOnClickListener(new PreviewDownloadClickListener());

        // A touch listener, so the work starts on the down event rather than on a completed click.
        createVideoButton.setOnTouchListener(new CreateVideoTouchListener());

        findViewById(R.id.song_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Show the song info dialog
                infoDialog = new Dialog(MagicPreview2.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                infoDialog.setContentView(R.layout.vid_dialog_info);
                infoDialog.setCancelable(true);
                nameText = (TextView) infoDialog.findViewById(R.id.name2_copyright);
                albumText = (TextView) infoDialog.findViewById(R.id.album2_copyright);
                artistText = (TextView) infoDialog.findViewById(R.id.artist2_copyright);
                grantText = (TextView) infoDialog.findViewById(R.id.grant2_copyright);
                submitButton = (TextView) infoDialog.findViewById(R.id.submit_copyright);
                closeButton = (TextView) infoDialog.findViewById(R.id.close_copyright);
                nameCheckBox = (CheckBox) infoDialog.findViewById(R.id.chk1_copyright);
                sexualCheckBox = (CheckBox) infoDialog.findViewById(R.id.sexual_copyright);
                otherCheckBox = (CheckBox) infoDialog.findViewById(R.id.other_copyright);

                // Concatenating with "" shows a null song field as the text null instead of
                // throwing.
                nameText.setText("" + app.songName);
                albumText.setText("" + app.songAlbum);
                artistText.setText("" + app.songArtist);
                grantText.setText("" + app.songGrant);

                // Each checkbox and both buttons get a listener that holds this activity.
                nameCheckBox.setOnCheckedChangeListener(new CopyrightCheckListener(MagicPreview2.this));
                sexualCheckBox.setOnCheckedChangeListener(new SexualContentCheckListener(MagicPreview2.this));
                otherCheckBox.setOnCheckedChangeListener(new OthersCheckListener(MagicPreview2.this));
                submitButton.setOnClickListener(new EmailFeedbackClickListener(MagicPreview2.this));
                closeButton.setOnClickListener(new DismissDialogClickListener(MagicPreview2.this));

                infoDialog.show();
            }
        });

    }

    /**
     * Banner width in dp: the container width, or the screen width when the container has not been
     * laid out, divided by density. Called from onCreate before layout, so a 1080-pixel screen at
     * density 2.75 gives (int) 392.7 = 392.
     */
    private f_2 getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return f_2.a(this, adWidth);
    }

    /**
     * Puts a new banner view into adContainer, sets its unit id and size, then sends the request.
     * adContainer must already be assigned, as onCreate does just before calling this.
     */
    public void loadBannerAd(f_2 adSize) {

        // Create a new ad view.
        bannerAdView = new l5.b(this);
        bannerAdView.setAdUnitId(getResources().getString(R.string.ads_banner));
        bannerAdView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

        // Clearing first keeps a single banner in the container if this runs again.
        adContainer.removeAllViews();
        adContainer.addView(bannerAdView);
        bannerAdView.setAdSizes(adSize);
        // Start loading the ad in the background.
        l5.a_2.a_3 builder = new l5.a_2.a_3();
        l5.a_2 newAdRequest = new l5.a_2(builder);
        bannerAdView.e(newAdRequest);

    }

    /**
     * Calls c() on the banner before super.onPause; failures are swallowed.
     */
    @Override
    public void onPause() {
        try {
            if(bannerAdView!=null){
                bannerAdView.c();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    /**
     * Calls d() on the banner after super.onResume; failures are swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (bannerAdView != null) {
                bannerAdView.d();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Calls a() on the native ad and the banner, each only when set, before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        try {
            if (nativeAd != null) {
                nativeAd.a();
            }

            if (bannerAdView != null) {
                bannerAdView.a();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * The player is released on every stop; onRestart builds a new one when the activity comes
     * back.
     */
    @Override
    public void onStop() {
        super.onStop();
        player.release();
    }

    /**
     * Builds a progressive media source for videoUrl and prepares the current player with it. The
     * default data source serves local and content URIs itself and uses the HTTP factory, with
     * userAgent and the shared bandwidthMeter, for network URIs. Requires initPlayer first;
     * mediaSource is kept so callers can wrap it in a LoopingMediaSource.
     */
    public void preparePlayer() {

        videoUri = Uri.parse(videoUrl);

        dataSourceFactory = new DefaultDataSourceFactory(this, bandwidthMeter, new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory()).createMediaSource(MediaItem.fromUri(videoUri));

        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(0);

        player.stop();
        player.prepare(mediaSource);

    }

    public void initPlayer() {

        // Each call makes a new handler and player; bandwidthMeter is static and shared by all
        // instances.
        handler = new Handler();

        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // The old player is not released here, so callers release it first, as onStop and
        // VideoShareTask do before onRestart.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).setLoadControl(loadControl).build();

    }


    /**
     * Runs when the activity returns from being stopped and is also called directly by
     * VideoShareTask; it repeats the player setup of onCreate.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // Back from MagicExport makes the create button work again.
        if (backFromExport) {
            backFromExport = false;
            clickEnabled = true;
        }

        // The setup below matches onCreate step for step, ending with the looping source.
        playerView = (PlayerView) findViewById(R.id.simple_exo_players);
        userAgent = Util.getUserAgent(MagicPreview2.this, getString(R.string.app_name));

        findViewById(getResources().getIdentifier("exo_shutter", "id", getPackageName()))
                .setBackgroundResource(R.drawable.vid_magic_loader);


        initPlayer();

        playerView.setPlayer(player);
        preparePlayer();
        player.setPlayWhenReady(true);
        LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(0);
        player.stop();
        player.prepare(loopingSource);

    }


    /**
     * Requests one native ad and, when it loads, fills ad_unified_big_d with its assets and puts
     * it into the given dialog's fl_adplaceholder. showExportDialog calls this each time the
     * export dialog is shown.
     */
    public void loadNativeAd(Dialog dialog) {

        d_2.a_2 ada = new d_2.a_2(MagicPreview2.this, getResources().getString(R.string.ads_native1));

        ada.b(new b.c_2() {
            @Override
            public void b(b nad) {

                // An ad arriving after the activity is gone or being recreated gets a() and is not
                // shown.
                if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
                    nad.a();
                    return;
                }

                // The previous ad gets a() before the field is replaced, as in onDestroy, so only
                // the newest ad is held.
                if (nativeAd != null) {
                    nativeAd.a();
                }
                nativeAd = nad;

                FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.fl_adplaceholder);

                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified_big_d, null);

                adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                ((TextView) adView.getHeadlineView()).setText(nad.e());

                adView.getMediaView().setMediaContent(nad.f());

                // Missing optional assets are hidden with INVISIBLE, which keeps their space; the
                // icon alone uses GONE and gives its space up.
                if (nad.c() == null) {
                    adView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getBodyView()).setText(nad.c());
                }

                if (nad.d() == null) {
                    adView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) adView.getCallToActionView()).setText(nad.d());
                }

                yw google_nad = (yw) nad;

                if (google_nad.c == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(google_nad.c.b_3);
                    adView.getIconView().setVisibility(View.VISIBLE);
                }


                if (nad.g() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nad.g());
                }

                if (nad.j() == null) {
                    adView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getStoreView()).setText(nad.j());
                }

                if (nad.i() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(nad.i().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                if (nad.b() == null) {
                    adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nad.b());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // setNativeAd runs after every asset view has been registered and filled.
                adView.setNativeAd(nad);

                q vc = ((y2_2) nad.f()).a();

                if (vc.a()) {
                    vc.b(new EmptyAdCallback());
                }


                // Clearing first keeps a single ad in the placeholder when the dialog is shown
                // again.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        k5.r_2.a_2 videoOptionsBuilder = new k5.r_2.a_2();
        videoOptionsBuilder.a = true;
        k5.r_2 videoOptions = videoOptionsBuilder.a();

        y5.c_2.a_2 adOptionsBuilder = new y5.c_2.a_2();
        adOptionsBuilder.d = videoOptions;
        y5.c_2 adOptions = adOptionsBuilder.a();

        ada.d(adOptions);

        k5.c_2 adListener = new k5.c_2() {
            @Override
            public void b(k5.j_2 adError) {
                // Formats the error's domain, code and message into one line for the toast.
                String error = String.format("domain: %s, code: %d, message: %s", adError.c, adError.a, adError.b);
                Toast.makeText(MagicPreview2.this,
                        "Failed to load native ad: "
                                + error, Toast.LENGTH_SHORT).show();

            }
        };
        ada.c(adListener);

        ada.a().a(new l5.a_2.a_3().b().a);

    }

    /**
     * Starts the looping animation and shows the dialog with spaceLayout before any ad work, so ad
     * failures, which are swallowed, cannot keep the dialog hidden.
     */
    public void showExportDialog() {
        exportAnimation.playAnimation();
        exportAnimation.setRepeatCount(ValueAnimator.INFINITE);
        exportDialog.show();
        spaceLayout.setVisibility(View.VISIBLE);

        try {

            RelativeLayout rel_export_dialog = (RelativeLayout) exportDialog.findViewById(R.id.rel_export_dialog);

            // With ads allowed a native ad is requested into the dialog; otherwise the dialog's ad
            // area height is set to zero.
            if (MyApp1.canShowAds(getApplicationContext())) {
                MobileAds.a(this, new MobileAdsInitListener());

                loadNativeAd(exportDialog);

            } else {
                ViewGroup.LayoutParams params = rel_export_dialog.getLayoutParams();
                params.height = 0;
            }


        } catch (Exception ex) {
        }
    }


}
