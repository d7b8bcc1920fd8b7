/*
 * Lists the device's MP3 tracks, lets the user pick one, draws its waveform with a start and an
 * end marker, plays the marked span and trims it to a temporary file. onCreate wires the views and
 * listeners, then starts LoadMusicTask, which queries MediaStore off the UI thread; its
 * onPostExecute fills the list and calls loadSelectedMusic for the first track, which starts the
 * loader and decoder threads. Marker, scroll and maximum positions are all waveform pixels, and
 * updateMarkersAndWave is the shared redraw step called by every gesture, key, playback and draw
 * callback. PlaybackTicker copies marker times into the two text fields every 100 ms, while
 * TimeTextWatcher writes typed times back into the markers. The Done menu item converts the marked
 * pixels to frames and hands them to TrimSaveThread.
 */
package com.video.with.animation.act;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.views.MarkerView;
import com.video.with.animation.views.MarkerView.MarkerListener;
import com.video.with.animation.views.WaveformView;
import com.video.with.animation.views.WaveformView.WaveformListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import audio.SoundFile;
import helpers.DecodeThread;
import helpers.ErrorDialogClickListener;
import helpers.FileLoaderThread;
import helpers.MusicLoadCallback;
import helpers.ProgressCancelListener;
import helpers.TrimSaveThread;
import k5.f_2;
import k5.n_2;
import model.MusicTrack;
import storage.AppFiles;
import utils.TrackMetadata;

/**
 * The activity is registered as the listener of both markers and the waveform view, so every
 * gesture on them arrives at the callbacks near the end of this class.
 */
public class VideoMusic extends AppCompatActivity implements MarkerListener, WaveformListener {
    /**
     * Index of the track chosen automatically once the scan finishes; SongListAdapter separately
     * pre-checks row 0, which keeps the two in step.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Set by the keyboard nudges in markerLeft and markerRight and cleared on key up or focus;
     * while it is true, waveformDraw does not drive the scroll animation toward targetOffset.
     */
    public boolean markerTouched;
    public boolean pendingFlag = false;

    /**
     * Set by the background scan and by SongClickListener; onOptionsItemSelected hands it to
     * MyApp1 when Done is pressed.
     */
    public MusicTrack selectedSong;
    public File musicFile;
    /**
     * Includes the leading dot (for example ".mp3"), so saveTrimmedAudio can append it directly to
     * "temp".
     */
    public String fileExtension;

    /**
     * Display density, used to turn the dp sizes in onCreate into pixels.
     */
    public float density;
    public int markerTopMargin;
    /**
     * Waveform pixel positions of the two markers; the marker handlers keep each within
     * 0..maxPosition and keep start no greater than end.
     */
    public int startPosition;
    public int endPosition;
    /**
     * Horizontal pixel shifts applied when placing the start and end marker views relative to
     * their positions.
     */
    public int startMarkerOffset;
    public int endMarkerOffset;
    /**
     * Last positions PlaybackTicker wrote into the text fields; onCreate sets them to -1 so the
     * first tick always writes.
     */
    public int lastShownStart;
    public int lastShownEnd;
    /**
     * Largest waveform pixel position; it stays 0 until it is read from waveformView.maxPos().
     */
    public int maxPosition;
    public int waveBottomPadding;
    /**
     * Touch anchors: the x where a touch began, the marker position or scroll offset at that
     * moment, and the time used to tell a tap from a drag.
     */
    public int scratchPosition;
    public float scratchScale;
    public int scratchCount;
    public long scratchTime;
    public int scratchMargin;
    /**
     * Left edge of the visible waveform in pixels. targetOffset is where the animation step in
     * updateMarkersAndWave is moving it.
     */
    public int scrollOffset;
    public int targetOffset;
    /**
     * Holds the waveform view's measured width, set in waveformDraw, so subtracting markerWidth /
     * 2 places a position in the middle of the view.
     */
    public int markerWidth;
    /**
     * True while a finger is down on a marker or on the waveform; it blocks both clampScrollOffset
     * and the scroll animation.
     */
    public boolean scrollLocked;
    /**
     * Fling speed; each call to updateMarkersAndWave moves by a thirtieth of it and then decays it
     * by 80.
     */
    public int scrollVelocity;
    public boolean loadingMusic;
    public long loadStartTime;
    /**
     * Mirror the current alpha of each marker, so setAlpha is called only when a marker crosses
     * the left edge.
     */
    public boolean startMarkerShown;

    public boolean endMarkerVisible;
    /**
     * Created in onCreate on the main thread, so the ticker and the deferred marker updates run on
     * the UI thread.
     */
    public Handler uiHandler;
    public SoundFile soundFile;
    public ProgressDialog progressDialog;
    public SongListAdapter songAdapter;
    public ForwardClickListener forwardClickListener = new ForwardClickListener();
    /**
     * Starting value that onPostExecute checks: while it is still "record", no track is loaded.
     */
    public String currentPath = "record";
    public boolean isPlaying;
    /**
     * Cleared by every loadSelectedMusic call; when it is true, playSegment feeds the player only
     * the byte range of the span.
     */
    public boolean useSubsetPlayback;
    /**
     * Span being played, in milliseconds of the full track. seekAdjust is the millisecond at which
     * the player's data source begins, added to the player position to map it back into the full
     * track.
     */
    public int playbackStart;
    public int playbackEnd;
    public int seekAdjust;
    public MediaPlayer mediaPlayer;
    public PlayPauseClickListener playPauseListener = new PlayPauseClickListener();
    public BackClickListener backClickListener = new BackClickListener();
    public PlaybackTicker playbackTicker = new PlaybackTicker();
    public TimeTextWatcher timeTextWatcher = new TimeTextWatcher();
    /**
     * Filled by LoadMusicTask.doInBackground and read in onPostExecute.
     */
    public ArrayList<MusicTrack> songList;
    public String trackTitle;
    public ImageButton playPauseButton;
    public TextView startTimeText;
    public TextView endTimeText;
    public RecyclerView songRecycler;
    public WaveformView waveformView;
    public MarkerView startMarker;
    public MarkerView endMarker;
    public FrameLayout adContainer;
    public l5.b adView;

    /**
     * Static entry point used both after the scan and after a list tap; it expects currentPath to
     * already name the chosen track.
     */
    public static void loadSelectedMusic(VideoMusic activity) {
        activity.musicFile = new File(activity.currentPath);
        // currentPath is taken from scanned tracks whose paths end in ".mp3", so it contains a
        // dot; "/music/a.mp3" gives ".mp3".
        activity.fileExtension = activity.currentPath.substring(activity.currentPath.lastIndexOf('.'), activity.currentPath.length());

        TrackMetadata meta = new TrackMetadata(activity, activity.currentPath);
        String mTitle = meta.title;
        activity.trackTitle = meta.subtitle;

        // The window title becomes "title - subtitle", or only the title when the subtitle is null
        // or empty.
        activity.setTitle(activity.trackTitle != null && activity.trackTitle.length() > 0 ? mTitle + " - " + activity.trackTitle : mTitle);
        activity.loadStartTime = System.currentTimeMillis();
        activity.loadingMusic = true;

        // Horizontal, cancelable progress dialog shown while the track loads; cancelling is
        // handled by ProgressCancelListener.
        activity.progressDialog = new ProgressDialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        activity.progressDialog.setMessage("Loading...");
        activity.progressDialog.setCancelable(true);
        activity.progressDialog.setOnCancelListener(new ProgressCancelListener(activity));
        activity.progressDialog.show();

        MusicLoadCallback callback = new MusicLoadCallback(activity);
        // The flag is reset before the threads start, so playback of a newly chosen track begins
        // from the whole file until something sets it again.
        activity.useSubsetPlayback = false;
        new FileLoaderThread(activity).start();
        new DecodeThread(activity, callback).start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears player and sound state before the views are built, because the later checks test
        // these fields for null and false.
        mediaPlayer = null;
        isPlaying = false;
        soundFile = null;
        markerTouched = false;
        // The no-argument Handler binds to the looper of the calling thread, which here is the
        // main thread.
        uiHandler = new Handler();
        setContentView(R.layout.vid_video_music);

        setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar1));
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
        }

        // On a fresh start the title comes from resources; after recreation it comes from the
        // "actionBarTitle" entry written by onSaveInstanceState.
        if (savedInstanceState == null) {
            String title = getResources().getString(R.string.msg_vid_musics);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        } else {
            String appName = (String) savedInstanceState.getCharSequence("actionBarTitle");

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(appName);
            }
        }

        songRecycler = (RecyclerView) findViewById(R.id.gv_song);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        density = metrics.density;
        // dp to pixels: at density 2.0 these give 92, 96 and 20 pixels.
        startMarkerOffset = (int) (46 * density);
        endMarkerOffset = (int) (48 * density);
        markerTopMargin = (int) (10 * density);
        waveBottomPadding = markerTopMargin;

        startTimeText = (TextView) findViewById(R.id.edittext1_song);
        // Both fields share one watcher, and afterTextChanged picks the field by focus.
        startTimeText.addTextChangedListener(timeTextWatcher);

        endTimeText = (TextView) findViewById(R.id.edittext2_song);
        endTimeText.addTextChangedListener(timeTextWatcher);

        playPauseButton = (ImageButton) findViewById(R.id.ib2_song);
        playPauseButton.setOnClickListener(playPauseListener);
        ((ImageButton) findViewById(R.id.ib1_song)).setOnClickListener(backClickListener);
        ((ImageButton) findViewById(R.id.ib3_song)).setOnClickListener(forwardClickListener);
        // isPlaying is false here, so the button starts with the play icon.
        updatePlayButton();
        waveformView = (WaveformView) findViewById(R.id.waves_song);
        waveformView.setListener(this);
        // -1 can never equal a real position, so the first ticker run always fills both fields.
        maxPosition = 0;
        lastShownStart = -1;
        lastShownEnd = -1;

        if (soundFile != null) {
            waveformView.setSoundFile(soundFile);
            waveformView.cachedHeights = null;
            waveformView.density = density;
            waveformView.textPaint.setTextSize((int) (12 * density));

            waveformView.invalidate();
            maxPosition = waveformView.maxPos();
        }

        startMarker = (MarkerView) findViewById(R.id.up_mark_song);
        startMarker.setListener(this);
        startMarker.setAlpha(255);
        startMarker.setFocusable(true);
        startMarker.setFocusableInTouchMode(true);
        startMarkerShown = true;

        endMarker = (MarkerView) findViewById(R.id.down_mark_song);
        endMarker.setListener(this);
        endMarker.setAlpha(255);
        endMarker.setFocusable(true);
        endMarker.setFocusableInTouchMode(true);
        endMarkerVisible = true;
        updateMarkersAndWave();

        // The task ignores its parameters, so an empty array is passed.
        LoadMusicTask loadMusicTask = new LoadMusicTask();
        final Void[] task = new Void[0];
        loadMusicTask.execute(task);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The ticker reposts itself every 100 ms until onDestroy removes it.
        uiHandler.postDelayed(playbackTicker, 100);

        // Any exception during ad setup is swallowed, so a failure there does not stop the screen
        // from opening.
        try {
            if (MyApp1.canShowAds(getApplicationContext())) {
                MobileAds.a(this, new AdInitCallback());

                // An empty list is passed into the configuration built on the next line.
                ArrayList testDeviceIds = new ArrayList<>();

                n_2 configuration = new n_2(testDeviceIds, 1);
                MobileAds.b(configuration);

                adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                // Banner width in dp: the container's width is 0 before layout, so the screen
                // width is used instead; 1080 px at density 2.625 gives 411.
                float densityDpi = outMetrics.density;
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }
                int adWidth = (int) (adWidthPixels / densityDpi);
                f_2 adSize = f_2.a(this, adWidth);
                setupAdBanner(adSize);
            } else {
                // Without ads, the container's height is set to 0, so the layout pass gives the
                // banner area no height.
                adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
                final ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                params.height = 0;
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Creates the banner and makes it the container's only child; removeAllViews runs first so a
     * repeated call does not stack banners.
     */
    public final void setupAdBanner(f_2 adSize) {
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

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(name, context, attributeSet);
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
        return super.onCreateView(parent, name, context, attributeSet);
    }

    /**
     * Call this after every change to isPlaying; it keeps the icon and the accessibility text in
     * step with playback state.
     */
    public final void updatePlayButton() {
        if (isPlaying) {
            playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
            playPauseButton.setContentDescription(getResources().getText(R.string.msg_vid_stop));
        } else {
            playPauseButton.setImageResource(android.R.drawable.ic_media_play);
            playPauseButton.setContentDescription(getResources().getText(R.string.msg_vid_play));
        }
    }

    /**
     * With maxPosition 500: -3 gives 0, 620 gives 500 and 250 is returned unchanged.
     */
    public final int clampToRange(int i) {
        if (i < 0)
            return 0;
        else
            return i > maxPosition ? maxPosition : i;
    }

    /**
     * Formats a pixel position as seconds with two decimals. Until the waveform is initialized it
     * returns an empty string.
     */
    public final String formatTime(int startPosition) {
        if (waveformView != null && waveformView.initialized) {
            double l = waveformView.pixelsToSeconds(startPosition);
            long t = (long) l;
            // Hundredths are rounded: 2.5 s gives t = 2 and hundred = 50, so the result is "2.50".
            int hundred = (int) ((l - t) * 100 + 0.5d);
            int s = (int) t;

            // Rounding can reach 100: 3.996 s gives 100, which carries into the seconds, so the
            // result is "4.00".
            if (hundred >= 100) {
                s++;
                hundred -= 100;
                if (hundred < 10)
                    hundred *= 10;
            }

            // Single-digit hundredths are zero-padded, so 7.05 s prints as "7.05", not "7.5".
            if (hundred < 10)
                return s + ".0" + hundred;
            else
                return s + "." + hundred;
        } else {
            return "";
        }
    }

    /**
     * Pauses rather than releases the player, so a later playSegment can reuse it. It is
     * synchronized on the activity like playSegment and updateMarkersAndWave, which call it while
     * already holding that reentrant lock.
     */
    public final synchronized void stopPlayback() {
        if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

        waveformView.setPlayback(-1);
        isPlaying = false;
        updatePlayButton();
    }

    /**
     * The ad view is told first, then super.onPause runs; onResume uses the reverse order.
     */
    @Override
    public final void onPause() {
        try {
            if (adView != null) {
                adView.c();
            }
        } catch (final Exception ignored) {
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (adView != null) {
                adView.d();
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Stores the toolbar title under the key that onCreate reads back; it falls back to the app
     * name when there is no action bar.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        CharSequence appName;
        if (getSupportActionBar() != null) {
            appName = (String) getSupportActionBar().getTitle();
        } else {
            appName = getString(R.string.app_name);
        }
        outState.putCharSequence("actionBarTitle", appName);

        super.onSaveInstanceState(outState);
    }

    /**
     * Marks the activity result as cancelled and shows a dialog that cannot be dismissed by back
     * or an outside tap, only by its OK button.
     */
    public final void showError(final Exception exception, final int messageResId) {
        CharSequence message = getResources().getText(messageResId);
        CharSequence title = getResources().getText(R.string.msg_vid_error);

        setResult(RESULT_CANCELED, new Intent());

        new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog).setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.msg_vid_ok, new ErrorDialogClickListener(this))
                .setCancelable(false)
                .show();
    }

    /**
     * Sets targetOffset, not scrollOffset; the animation step in updateMarkersAndWave then moves
     * the view toward it. It is ignored while a finger is down.
     */
    public final void clampScrollOffset(int offset) {
        if (scrollLocked)
            return;
        targetOffset = offset;
        // Upper bound first, lower bound second: with maxPosition 1000 and markerWidth 400, 900
        // becomes 800 and -50 becomes 0. If maxPosition is below half the width, the result is 0.
        if (targetOffset + markerWidth / 2 > maxPosition)
            targetOffset = maxPosition - markerWidth / 2;
        if (targetOffset < 0)
            targetOffset = 0;
    }

    /**
     * Aims the scroll so the end marker lands in the middle of the view.
     */
    public final void centerOnEndMarker() {
        clampScrollOffset(endPosition - markerWidth / 2);
        updateMarkersAndWave();
    }

    /**
     * Aims the scroll so the start marker lands in the middle of the view.
     */
    public final void centerOnStartMarker() {
        clampScrollOffset(startPosition - markerWidth / 2);
        updateMarkersAndWave();
    }

    /**
     * Scrolls so the given marker is centred and ends keyboard-nudge mode; the redraw is posted
     * 100 ms later rather than run at once.
     */
    public final void seekToMarker(MarkerView m) {
        markerTouched = false;
        if (m == startMarker) {
            clampScrollOffset(startPosition - markerWidth / 2);
        } else {
            clampScrollOffset(endPosition - markerWidth / 2);
        }
        uiHandler.postDelayed(new Runnable() {
            public void run() {
                updateMarkersAndWave();
            }
        }, 100);
    }

    /**
     * Runs three phases: it follows playback, advances a fling or eases toward targetOffset, then
     * pushes the selection to the waveform and repositions both markers. It is called from nearly
     * every callback, so each call is one animation step.
     */
    public final synchronized void updateMarkersAndWave() {
        if (isPlaying) {
            // Adding seekAdjust maps the player position back into full-track milliseconds when
            // only a byte range was loaded.
            int now = mediaPlayer.getCurrentPosition() + seekAdjust;
            int onPixels = waveformView.millisecsToPixels(now);
            waveformView.setPlayback(onPixels);
            // Keeps the playback cursor centred by retargeting the scroll on every step.
            clampScrollOffset(onPixels - markerWidth / 2);
            if (now >= playbackEnd) {
                stopPlayback();
            }
        }
        if (!scrollLocked) {
            if (scrollVelocity != 0) {
                // Fling decay: velocity 300 moves 10 px and becomes 220, then 7 px and 140, then 4
                // px and 60, then 2 px and 0, since 60 is within 80.
                int friction = scrollVelocity / 30;
                if (scrollVelocity > 80)
                    scrollVelocity -= 80;
                else if (scrollVelocity < -80)
                    scrollVelocity += 80;
                else
                    scrollVelocity = 0;
                scrollOffset += friction;
                // Hitting either end of the waveform stops the fling immediately.
                if (scrollOffset + markerWidth / 2 > maxPosition) {
                    scrollOffset = maxPosition - markerWidth / 2;
                    scrollVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    scrollVelocity = 0;
                }
                targetOffset = scrollOffset;
            } else {
                int diff = targetOffset - scrollOffset;
                // Easing: a gap over 10 px moves a tenth of it (55 gives 5, -25 gives -2); a gap
                // of 1 to 10 px moves a single pixel.
                scrollOffset += (diff > 10 ? diff / 10 : diff > 0 ? 1 : diff < -10 ? diff / 10 : diff < 0 ? -1 : 0);
            }
        }

        waveformView.selectionStart = startPosition;
        waveformView.selectionEnd = endPosition;
        waveformView.offset = scrollOffset;
        waveformView.invalidate();

        // The accessibility text of each marker carries its current time, so it changes as the
        // marker moves.
        startMarker.setContentDescription(getResources().getText(R.string.msg_vid_mark1) + " " + formatTime(startPosition));
        endMarker.setContentDescription(getResources().getText(R.string.msg_vid_mark2) + " " + formatTime(endPosition));

        // Once a marker scrolls fully off the left edge it is made transparent and pinned at x 0.
        // Making it visible again is posted with no delay, not done inline.
        int startX = startPosition - scrollOffset - startMarkerOffset;
        if (startX + startMarker.getWidth() < 0) {
            if (startMarkerShown) {
                startMarker.setAlpha(0);
                startMarkerShown = false;
            }
            startX = 0;
        } else {
            if (!startMarkerShown) {
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        startMarkerShown = true;
                        startMarker.setAlpha(255);
                    }
                }, 0);
            }
        }
        // The end marker's right side is aligned to its position: the view's width is subtracted
        // and then endMarkerOffset is added.
        int endX = endPosition - scrollOffset - endMarker.getWidth() + endMarkerOffset;
        if (endX + endMarker.getWidth() < 0) {
            if (endMarkerVisible) {
                endMarker.setAlpha(0);
                endMarkerVisible = false;
            }
            endX = 0;
        } else {
            if (!endMarkerVisible) {
                uiHandler.postDelayed(new Runnable() {
                    public void run() {
                        endMarkerVisible = true;
                        endMarker.setAlpha(255);
                    }
                }, 0);
            }
        }
        // The start marker sits markerTopMargin below the top; the end marker sits
        // waveBottomPadding above the waveform's bottom edge.
        startMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, startX, markerTopMargin));
        endMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, endX, waveformView.getMeasuredHeight() - endMarker.getHeight() - waveBottomPadding));
    }

    /**
     * Stops playback, replaces any previous temp file, converts the marked pixels to seconds and
     * then frames, and starts TrimSaveThread behind a progress dialog that cannot be cancelled.
     */
    public final void saveTrimmedAudio() {
        if (isPlaying) {
            stopPlayback();
        }

        String fileExtension = this.fileExtension;
        AppFiles.getTempDir(this).mkdirs();

        // The same name is reused on every save, so the old file is deleted first.
        File dstFile = new File(AppFiles.getTempDir(this), "temp" + fileExtension);

        if (dstFile.exists()) {
            AppFiles.deleteFile(dstFile);
        }

        String dstFilename = dstFile.getAbsolutePath();
        if (dstFilename == null) {
            showError(new Exception(), R.string.msg_vid_unique);
            return;
        }

        double startTime = (waveformView.pixelsToSeconds(startPosition));
        double endTime = (waveformView.pixelsToSeconds(endPosition));
        int startFrame = (waveformView.secondsToFrames(startTime));
        int endFrame = (waveformView.secondsToFrames(endTime));
        progressDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Saving\u2026");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The last argument is the span length rounded to whole seconds: 12.3 s to 47.9 s is 35.6,
        // which becomes 36.
        TrimSaveThread trimSaveThread = new TrimSaveThread(this, dstFilename, startFrame, endFrame, (int) (endTime - startTime + 0.5));
        trimSaveThread.start();
    }

    /**
     * Stops and releases the player, then removes the ticker so it stops reposting itself on a
     * finished activity.
     */
    @Override
    public final void onDestroy() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        uiHandler.removeCallbacks(playbackTicker);

        mediaPlayer = null;
        super.onDestroy();

        try {
            if (adView != null) {
                adView.a();
            }
        } catch (final Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reports cancellation before closing, so the caller can tell that no track was chosen.
     */
    @Override
    public final void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Reuses a shared menu but removes its delete-all item.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.allmn1, menu);
        menu.removeItem(R.id.menDeleteAll);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menDone) {
            saveTrimmedAudio();
            // saveTrimmedAudio only starts a thread, so the track is added here without waiting
            // for the save to finish.
            MyApp1.instance.addMusicTrack(selectedSong);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Space toggles playback from the start marker; every other key goes to the default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent msg) {
        if (keyCode != KeyEvent.KEYCODE_SPACE) {
            return super.onKeyDown(keyCode, msg);
        } else {
            playSegment(startPosition);
            return true;
        }
    }

    /**
     * A toggle: if playing, it stops. Otherwise it plays from startPos to an end chosen by where
     * startPos lies relative to the markers. Nothing happens when the player is null or startPos
     * is -1.
     */
    public final synchronized void playSegment(int startPos) {
        if (isPlaying) {
            stopPlayback();
            return;
        }

        if (mediaPlayer != null && startPos != -1) {
            try {
                playbackStart = waveformView.pixelsToMillisecs(startPos);
                // With markers at 200 and 600 px, a start of 100 plays to 200, a start of 700
                // plays to maxPosition, and a start of 300 plays to 600.
                if (startPos < startPosition) {
                    playbackEnd = waveformView.pixelsToMillisecs(startPosition);
                } else if (startPos > endPosition) {
                    playbackEnd = waveformView.pixelsToMillisecs(maxPosition);
                } else {
                    playbackEnd = waveformView.pixelsToMillisecs(endPosition);
                }
                seekAdjust = 0;

                // Milliseconds go to seconds, then to frames, then to byte offsets in the file,
                // for the subset data source.
                int startFrame = waveformView.secondsToFrames(playbackStart * .001);
                int endFrame = waveformView.secondsToFrames(playbackEnd * .001);
                int startByte = soundFile.getFrameByteOffset(startFrame);
                int endByte = soundFile.getFrameByteOffset(endFrame);

                // With a byte range as the data source, player time 0 is playbackStart, hence
                // seekAdjust equals playbackStart. If that setup fails, the whole file is loaded
                // and seekAdjust goes back to 0.
                if (useSubsetPlayback && startByte >= 0 && endByte >= 0) {
                    try {
                        mediaPlayer.reset();
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
                        FileInputStream fis = new FileInputStream(musicFile.getAbsolutePath());
                        mediaPlayer.setDataSource(fis.getFD(), startByte, endByte - startByte);
                        mediaPlayer.prepare();
                        seekAdjust = playbackStart;
                    } catch (Exception e) {
                        System.out.println("Exception trying to play file subset");
                        mediaPlayer.reset();
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
                        mediaPlayer.setDataSource(musicFile.getAbsolutePath());
                        mediaPlayer.prepare();
                        seekAdjust = 0;
                    }
                }

                // When the player reaches the end of its source, playback state is cleared through
                // stopPlayback.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public synchronized void onCompletion(MediaPlayer player) {
                        stopPlayback();
                    }
                });
                isPlaying = true;

                // A seek is needed only when the whole file is the source; a subset already starts
                // at playbackStart.
                if (seekAdjust == 0)
                    mediaPlayer.seekTo(playbackStart);
                mediaPlayer.start();

                updateMarkersAndWave();
                updatePlayButton();
            } catch (Exception e) {
                showError(e, R.string.msg_vid_unable);
                return;
            }
        }
    }

    /**
     * Locks scrolling and records the finger x and the touched marker's position as the drag
     * anchors.
     */
    @Override
    public void markerTouchStart(MarkerView marker, float x) {
        scrollLocked = true;
        scratchPosition = (int) x;
        scratchMargin = marker == startMarker ? startPosition : endPosition;
    }

    @Override
    public void markerTouchMove(MarkerView marker, float x) {
        // New position is the anchor plus the drag distance: a start at 100 touched at x 50 and
        // dragged to 80 becomes 130. The start is then capped at the end, and the end is floored
        // at the start.
        int moved = scratchMargin + (int) x - scratchPosition;
        if (marker == startMarker) {
            startPosition = Math.min(clampToRange(moved), endPosition);
        } else {
            endPosition = Math.max(clampToRange(moved), startPosition);
        }
        updateMarkersAndWave();
    }

    /**
     * Unlocks scrolling and animates the released marker to the middle of the view.
     */
    @Override
    public void markerTouchEnd(MarkerView marker) {
        scrollLocked = false;
        if (marker == startMarker) {
            centerOnStartMarker();
        } else {
            centerOnEndMarker();
        }
    }

    @Override
    public void markerFocus(MarkerView marker) {
        seekToMarker(marker);
    }

    /**
     * Keyboard nudges by step pixels; the start marker moving left needs only the 0 floor, while
     * the end marker is kept at or after the start.
     */
    @Override
    public void markerLeft(MarkerView marker, int step) {
        markerTouched = true;
        if (marker == startMarker) {
            startPosition = clampToRange(startPosition - step);
        } else {
            endPosition = Math.max(clampToRange(endPosition - step), startPosition);
        }
        updateMarkersAndWave();
    }

    /**
     * Moving right, the start marker is capped at the end marker and the end marker at
     * maxPosition.
     */
    @Override
    public void markerRight(MarkerView marker, int step) {
        markerTouched = true;
        if (marker == startMarker) {
            startPosition = Math.min(clampToRange(startPosition + step), endPosition);
        } else {
            endPosition = clampToRange(endPosition + step);
        }
        updateMarkersAndWave();
    }

    @Override
    public void markerEnter(MarkerView marker) {
        seekToMarker(marker);
    }

    @Override
    public void markerKeyUp() {
        markerTouched = false;
        updateMarkersAndWave();
    }

    /**
     * Records the touch x, the current scroll and the time, so the release can tell a tap from a
     * drag.
     */
    @Override
    public void waveformTouchStart(float x) {
        scrollLocked = true;
        scratchPosition = (int) x;
        scratchMargin = scrollOffset;
        scratchTime = System.currentTimeMillis();
    }

    @Override
    public void waveformTouchMove(float x) {
        // Drag scrolls opposite to the finger: moving 30 px right shows content 30 px further
        // left. The result is clamped to 0..maxPosition - markerWidth / 2.
        scrollOffset = Math.max(0, Math.min(scratchMargin + scratchPosition - (int) x, maxPosition - markerWidth / 2));
        updateMarkersAndWave();
    }

    /**
     * A release within 300 ms is a tap, and the tapped pixel is touch x plus scroll. While
     * playing, a tap inside the span seeks there and a tap outside stops playback; otherwise the
     * tap starts playback from that pixel.
     */
    @Override
    public void waveformTouchEnd() {
        scrollLocked = false;
        targetOffset = scrollOffset;
        if (System.currentTimeMillis() - scratchTime < 300) {
            int tapped = scratchPosition + scrollOffset;
            if (isPlaying) {
                int ms = waveformView.pixelsToMillisecs(tapped);
                if (ms >= playbackStart && ms < playbackEnd) {
                    // seekAdjust is removed because the source may begin at playbackStart: with
                    // seekAdjust 10000, a tap at 12500 ms seeks to 2500.
                    mediaPlayer.seekTo(ms - seekAdjust);
                } else {
                    stopPlayback();
                }
            } else {
                playSegment(tapped);
            }
        }
    }

    @Override
    public void waveformFling(float velocity) {
        scrollLocked = false;
        // Sign is flipped so content moves with the finger, matching the drag direction in
        // waveformTouchMove.
        scrollVelocity = (int) -velocity;
        updateMarkersAndWave();
    }

    /**
     * Records the view width, then runs an update only while something is still moving: an ease
     * toward targetOffset (unless keyboard nudges are active), playback, or a fling.
     */
    @Override
    public void waveformDraw() {
        markerWidth = waveformView.getMeasuredWidth();
        if ((targetOffset != scrollOffset && !markerTouched) || isPlaying || scrollVelocity != 0) {
            updateMarkersAndWave();
        }
    }

    /** Chooses a song from the list and loads it. */
    public final class SongClickListener implements View.OnClickListener {
        public final SongListAdapter adapter;
        public final int position;

        public SongClickListener(SongListAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        /**
         * Makes this row the only checked one, stops any playback, and loads the tapped track.
         */
        @Override
        public void onClick(View view) {
            adapter.checkedStates.clear();
            adapter.checkedStates.put(position, true);
            adapter.selectedIndex = position;
            adapter.notifyDataSetChanged();
            if (isPlaying) {
                stopPlayback();
            }
            selectedSong = adapter.songs.get(position);
            currentPath = selectedSong.path;
            loadSelectedMusic(VideoMusic.this);
        }
    }

    /**
     * While playing, it jumps 5 s ahead, capped at playbackEnd; otherwise it focuses the end
     * marker and scrolls to it.
     */
    public final class ForwardClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (VideoMusic.this.isPlaying) {
                int forward;
                int target;
                forward = VideoMusic.this.mediaPlayer.getCurrentPosition() + 5000;
                target = forward > VideoMusic.this.playbackEnd ? VideoMusic.this.playbackEnd : forward;
                VideoMusic.this.mediaPlayer.seekTo(target);
            } else {
                VideoMusic.this.endMarker.requestFocus();
                VideoMusic.this.seekToMarker(VideoMusic.this.endMarker);
            }
        }
    }


    public final class PlayPauseClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            VideoMusic.this.playSegment(VideoMusic.this.startPosition);
        }
    }

    /**
     * While playing, it jumps 5 s back, floored at playbackStart; otherwise it focuses the start
     * marker and scrolls to it.
     */
    public final class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            if (VideoMusic.this.isPlaying) {
                int backward;
                int target;
                backward = VideoMusic.this.mediaPlayer.getCurrentPosition() - 5000;
                target = backward < VideoMusic.this.playbackStart ? VideoMusic.this.playbackStart : backward;
                VideoMusic.this.mediaPlayer.seekTo(target);
            } else {
                VideoMusic.this.startMarker.requestFocus();
                VideoMusic.this.seekToMarker(VideoMusic.this.startMarker);
            }
        }
    }

    /**
     * Row check state lives in checkedStates, so recycled rows show the right state; the
     * constructor checks row 0, matching DEFAULT_INDEX.
     */
    public final class SongListAdapter extends RecyclerView.Adapter {
        public SparseBooleanArray checkedStates = new SparseBooleanArray();
        public int selectedIndex = 0;
        public ArrayList<MusicTrack> songs;

        public SongListAdapter(ArrayList<MusicTrack> songs) {
            this.songs = songs;
            this.checkedStates.put(0, true);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SongViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.vid_item_music, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
            SongViewHolder songHolder = (SongViewHolder) holder;
            songHolder.checkBox.setText(this.songs.get(i).displayName);
            songHolder.checkBox.setChecked(this.checkedStates.get(i, false));
            // A fresh listener per bind captures this row's position for the click.
            songHolder.checkBox.setOnClickListener(new SongClickListener(this, i));
        }

        @Override
        public final int getItemCount() {
            return this.songs.size();
        }

        public final class SongViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;

            public SongViewHolder(View rowView) {
                super(rowView);
                checkBox = (CheckBox) rowView.findViewById(R.id.chkSongList);
            }
        }
    }

    /**
     * Skips a field that has focus, so the ticker does not overwrite what the user is typing.
     * Because the watcher acts only on the focused field, these setText calls do not feed back
     * into the markers.
     */
    public final class PlaybackTicker implements Runnable {
        @Override
        public final void run() {
            String text;

            if (VideoMusic.this.startPosition != VideoMusic.this.lastShownStart && !VideoMusic.this.startTimeText.hasFocus()) {
                text = VideoMusic.this.formatTime(VideoMusic.this.startPosition);
                VideoMusic.this.startTimeText.setText(text);
                VideoMusic.this.lastShownStart = VideoMusic.this.startPosition;
            }

            if (VideoMusic.this.endPosition != VideoMusic.this.lastShownEnd && !VideoMusic.this.endTimeText.hasFocus()) {
                text = VideoMusic.this.formatTime(VideoMusic.this.endPosition);
                VideoMusic.this.endTimeText.setText(text);
                VideoMusic.this.lastShownEnd = VideoMusic.this.endPosition;
            }

            VideoMusic.this.uiHandler.postDelayed(VideoMusic.this.playbackTicker, 100);
        }
    }

    // Loads the .mp3 tracks listed in MediaStore
    public final class LoadMusicTask extends AsyncTask {
        public ProgressDialog loadingDialog;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            this.loadingDialog = new ProgressDialog(VideoMusic.this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            this.loadingDialog.setTitle("Please wait");
            this.loadingDialog.setMessage("Loading music...");
            this.loadingDialog.show();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            VideoMusic activity = VideoMusic.this;
            ArrayList<MusicTrack> tracks = new ArrayList<>();
            Cursor cursor = activity.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "is_music!=0", null, "_display_name");
            int idColumn = cursor.getColumnIndex("_id");
            cursor.getColumnIndex("artist");
            int titleColumn = cursor.getColumnIndex("title");
            int displayNameColumn = cursor.getColumnIndex("_display_name");
            int dataColumn = cursor.getColumnIndex("_data");
            int durationColumn = cursor.getColumnIndex("duration");
            while (cursor.moveToNext()) {
                if (cursor.getLong(durationColumn) > 0L) {
                    String path = cursor.getString(dataColumn);
                    boolean isMp3 = false;
                    if (!TextUtils.isEmpty(path)) {
                        isMp3 = path.endsWith(".mp3");
                    }
                    if (isMp3) {
                        MusicTrack track = new MusicTrack();
                        cursor.getLong(idColumn);
                        cursor.getString(titleColumn);
                        track.path = path;
                        track.duration = cursor.getLong(durationColumn);
                        track.displayName = cursor.getString(displayNameColumn);
                        tracks.add(track);
                    }
                }
            }
            cursor.close();
            // Written on the background thread; AsyncTask runs onPostExecute afterwards on the UI
            // thread, where the list is read.
            activity.songList = tracks;

            // Preselects the first track, so onPostExecute finds currentPath changed from "record"
            // and loads it.
            if (VideoMusic.this.songList != null && VideoMusic.this.songList.size() > 0) {
                VideoMusic.this.selectedSong = (MusicTrack) (VideoMusic.this.songList.get(VideoMusic.DEFAULT_INDEX));
                VideoMusic.this.currentPath = VideoMusic.this.selectedSong.path;
            }
            return null;
        }

        @Override
        @SuppressLint("ShowToast")
        public final void onPostExecute(Object ignored) {
            super.onPostExecute((Void) ignored);
            this.loadingDialog.dismiss();

            if (VideoMusic.this.songList != null && VideoMusic.this.songList.size() > 0) {
                VideoMusic.this.songAdapter = new SongListAdapter(VideoMusic.this.songList);
                VideoMusic.this.songRecycler.setLayoutManager(new LinearLayoutManager(VideoMusic.this.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
                VideoMusic.this.songRecycler.setItemAnimator(new DefaultItemAnimator());
                VideoMusic.this.songRecycler.setAdapter(VideoMusic.this.songAdapter);

                if (!VideoMusic.this.currentPath.equals("record"))
                    loadSelectedMusic(VideoMusic.this);
            } else {
                Toast.makeText(VideoMusic.this, "No Music Found!", Toast.LENGTH_LONG).show();
                // Close activity if no music is found
                VideoMusic.this.finish();
            }
        }
    }

    /**
     * Only the focused field is read, and its text is parsed as seconds and converted to pixels;
     * for example "12.5" moves that marker to secondsToPixels(12.5).
     */
    private final class TimeTextWatcher implements TextWatcher {
        @Override
        public final void afterTextChanged(Editable editable) {
            if (VideoMusic.this.startTimeText.hasFocus()) {
                try {
                    // Text that does not parse, such as "" or ".", throws NumberFormatException
                    // and is ignored, so the marker keeps its old position.
                    VideoMusic.this.startPosition = VideoMusic.this.waveformView.secondsToPixels(Double.parseDouble(VideoMusic.this.startTimeText.getText().toString()));
                    VideoMusic.this.updateMarkersAndWave();
                } catch (NumberFormatException ignored) {
                }
            }

            if (VideoMusic.this.endTimeText.hasFocus()) {
                try {
                    VideoMusic.this.endPosition = VideoMusic.this.waveformView.secondsToPixels(Double.parseDouble(VideoMusic.this.endTimeText.getText().toString()));
                    VideoMusic.this.updateMarkersAndWave();
                } catch (NumberFormatException ignored) {
                }
            }
        }

        @Override
        public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        @Override
        public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    }
}
