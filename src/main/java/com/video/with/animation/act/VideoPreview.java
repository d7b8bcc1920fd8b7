/*
 * Runs the slideshow preview screen. A background ImageCreatorService adds frame image paths to
 * the shared app object, and a PlaybackController runnable on the handler shows those frames one
 * at a time while a looping MediaPlayer plays the theme audio or the picked music. The seek bar's
 * maximum is thirty frames per gap between slides, and its secondary progress is the count of
 * frames generated so far, so playback and seeking stop at what exists. Theme, slide duration,
 * photo order, added photos and music are changed through adapters, a bottom sheet and child
 * activities. Their results stop, reset or restart the service and playback. Much of the shared
 * state lives on MyApp1 and its static fields, including the slide list, frame paths, speed and
 * the rebuild flag.
 */
package com.video.with.animation.act;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.Util;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenSavedTextName_Video;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenSavedVoice_Video;
import com.video.with.animation.service.ImageCreatorService;

import r8.LoadingOkListener;
import r8.ThemeStorageThread;
import s8.FrameAdapter;
import s8.PhotoReorderAdapter;
import model.MusicTrack;
import model.Slide;
import t8.ThemeType;
import app.gallery.ChangeListener;
import storage.AppFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class VideoPreview extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Static, so all instances share it. onCreate builds it but does not show it. A theme pick
     * shows it, and advanceFrame dismisses it once playback passes frame zero. The add-photo, song
     * and swap buttons also dismiss it, and Done refuses to export while it is showing.
     */
    public static ProgressDialog loadingDialog;
    public static File tempFile;
    public MyApp1 app;
    /**
     * Copy of the slide list taken just before the gallery opens. onActivityResult compares it
     * with the returned list to tell an append from a real change.
     */
    public ArrayList<Slide> originalSlides = new ArrayList<>();
    /**
     * Index of the next frame to show. It doubles as the seek bar progress, at 30 frames per gap
     * between slides.
     */
    public int currentFrame = 0;
    public ImageView previewImage;
    public int screenWidth;
    public FrameAdapter frameAdapter;
    public RecyclerView frameList;
    public ImageView videoImage;
    public MediaPlayer mediaPlayer;
    public SeekBar seekBar;
    public LayoutInflater inflater;
    public View playButton;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public BottomSheetBehavior<View> sheetBehavior;
    public LinearLayout controlsLayout;
    public RequestManager requestManager;
    public ArrayList<ThemeType> themes;
    public PhotoReorderAdapter photoAdapter;
    /**
     * Set by ThemeClickListener and read by ThemeChangeTask on its background thread.
     */
    public int selectedThemeIndex;
    public RecyclerView photoList;
    public ProgressDialog themeProgressDialog;
    public ThemeAdapter themeAdapter;
    public RecyclerView themeList;
    public RecyclerView durationList;
    public ArrayList<Slide> slides;
    /**
     * Seconds per slide offered in the duration sheet. DurationAdapter checks the row equal to
     * speed.
     */
    public Float[] playbackSpeeds = {1f, 1.5f, 2f, 2.5f, 3f, 3.5f, 4f};
    /**
     * True while the user drags the seek bar. Only then does onProgressChanged redraw and seek,
     * and during a drag advanceFrame does not push progress back.
     */
    public boolean seeking = false;
    /**
     * Carries the PlaybackController tick loop. It is created with the activity, so its callbacks
     * run on the thread that builds the activity.
     */
    public Handler handler = new Handler();
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog dialog;

    public PlaybackController playbackController = new PlaybackController();

    public ReorderCallback reorderCallback = new ReorderCallback();
    /**
     * Seconds per slide. It also scales the tick delay and the music seek position, and onCreate
     * overwrites it from app.playbackSpeed.
     */
    public float speed = 2.0f;

    /**
     * Starts frame generation for the selected theme before anything else, after clearing the
     * frame list so the seek bar's generated region starts at zero. It then wires views, adapters
     * and drag reordering, finds the bottom sheet, starts music and the tick loop, and builds the
     * loading dialog. The layout must give lin_duration_video a CoordinatorLayout
     * BottomSheetBehavior, or setup ends in an IllegalArgumentException. The slide list must hold
     * at least one photo for the first preview load.
     */
    public void onCreate(Bundle savedInstanceState) {
        app = MyApp1.instance;
        app.frameImagePaths.clear();
        // A fresh screen starts with no pending rebuild; the add-photo and back paths set it
        // again.
        MyApp1.needsRebuild = false;
        Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
        intent.putExtra("selected_theme", app.getSelectedThemeName());
        startService(intent);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.vid_video_preview2);
        app.previewReady = false;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar1);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
        }
        // A title saved by onSaveInstanceState is restored here; a fresh start uses the slideshow
        // string.
        if (savedInstanceState == null) {
            String title = getResources().getString(R.string.msg_vid_slideshow);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        } else {
            String title = (String) savedInstanceState.getCharSequence("actionBarTitle");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(title);
            }
        }

        previewImage = (ImageView) findViewById(R.id.preview_video);
        seekBar = (SeekBar) findViewById(R.id.seek_video);
        totalTimeText = (TextView) findViewById(R.id.txt_time2_video);
        currentTimeText = (TextView) findViewById(R.id.txt_time_video);
        controlsLayout = (LinearLayout) findViewById(R.id.btn2_video);
        playButton = findViewById(R.id.play_video);
        videoImage = (ImageView) findViewById(R.id.img_video);
        photoList = (RecyclerView) findViewById(R.id.recy1_video);
        themeList = (RecyclerView) findViewById(R.id.recy_theme_video);
        frameList = (RecyclerView) findViewById(R.id.recy_frame_video);
        durationList = (RecyclerView) findViewById(R.id.recy_duration_video);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        speed = app.playbackSpeed;
        inflater = LayoutInflater.from(this);
        requestManager = Glide.with(this);

        app = MyApp1.instance;
        slides = app.slideList;
        // Thirty frames per gap between slides: five slides give a maximum of 4 * 30 = 120, and a
        // single slide gives 0.
        seekBar.setMax((slides.size() - 1) * 30);
        // The shown total is gaps times seconds per slide: five slides at speed 2 give 8 seconds,
        // printed as "00:08".
        int secs = (int) ((slides.size() - 1) * speed);
        String time = String.format("%02d:%02d", secs / 60, secs % 60);
        totalTimeText.setText(time);
        // The ThemeAdapter constructor fills themes with every ThemeType, so themes can only be
        // used after this line.
        themeAdapter = new ThemeAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        themeList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        themeList.setItemAnimator(new DefaultItemAnimator());
        themeList.setAdapter(themeAdapter);
        photoAdapter = new PhotoReorderAdapter(this);
        photoList.setLayoutManager(manager);
        photoList.setItemAnimator(new DefaultItemAnimator());
        photoList.setAdapter(photoAdapter);
        // Drags in photoList go through ReorderCallback, which swaps slides live and restarts
        // generation when the drag ends.
        new ItemTouchHelper(reorderCallback).attachToRecyclerView(photoList);

        durationList.setHasFixedSize(true);
        durationList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        durationList.setAdapter(new DurationAdapter());
        frameAdapter = new FrameAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
        frameList.setLayoutManager(gridLayoutManager);
        frameList.setItemAnimator(new DefaultItemAnimator());
        frameList.setAdapter(frameAdapter);
        // Shows the first photo as a placeholder until generated frames arrive.
        requestManager.load(app.slideList.get(0).imagePath).into(previewImage);
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.lin_duration_video).getLayoutParams();
        if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
            if (behavior instanceof BottomSheetBehavior) {
                sheetBehavior = (BottomSheetBehavior) behavior;
                PreviewSheetCallback sheetCallback = new PreviewSheetCallback(this);
                // Replace any registered callbacks with this one
                sheetBehavior.setBottomSheetCallback(sheetCallback);
                // previewReady was cleared above, so startMusic here always starts
                // AudioExtractThread. The tick loop starts at once, and music joins when
                // extraction posts back.
                startMusic();
                playbackController.play();

                findViewById(R.id.add_photo_video).setOnClickListener(this);
                findViewById(R.id.view_video).setOnClickListener(this);
                seekBar.setOnSeekBarChangeListener(this);
                findViewById(R.id.song_video).setOnClickListener(this);
                findViewById(R.id.time_video).setOnClickListener(this);
                findViewById(R.id.musicfolder).setOnClickListener(this);
                findViewById(R.id.musicTextNamefolder).setOnClickListener(this);
                findViewById(R.id.img2_video).setOnClickListener(this);
                findViewById(R.id.swap_photo_video).setOnClickListener(this);

                // Whenever the photo adapter reports a change, the seek bar maximum is recomputed
                // from the slide count.
                photoAdapter.listener = new MaxDurationUpdater();
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                screenWidth = displaymetrics.widthPixels;

                // Makes the preview container a square as wide as the screen, matching the square
                // bitmaps that PreviewBitmapTarget produces.
                ViewGroup.LayoutParams relParams = ((RelativeLayout) findViewById(R.id.scale_video)).getLayoutParams();
                relParams.height = screenWidth;
                relParams.width = screenWidth;

                try {
                    if (sheetBehavior != null) {
                        // 5 is BottomSheetBehavior.STATE_HIDDEN, so the duration sheet starts
                        // hidden.
                        sheetBehavior.setState(5);
                    }
                    loadingDialog = new ProgressDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
                    loadingDialog.setMessage("Please wait...Theme changing");
                    loadingDialog.setIndeterminate(false);
                    loadingDialog.setCancelable(false);
                } catch (Exception e) {
                }
                // Normal exit. The two throws below are reached only when the layout lacks the
                // expected sheet setup.
                return;
            }
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehavior");
        }
        throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
    }

    public void onSaveInstanceState(Bundle outState) {
        // Falls back to the app name when there is no action bar.
        outState.putCharSequence("actionBarTitle", getSupportActionBar() != null ? (String) getSupportActionBar().getTitle() : getString(R.string.app_name));
        super.onSaveInstanceState(outState);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.allmn1, menu);
        // The shared menu carries a delete-all item that is dropped here, so Done and the other
        // items remain.
        menu.removeItem(R.id.menDeleteAll);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Done leads to export only when frame generation has finished and no theme change is
        // loading. The running service is found by scanning getRunningServices for
        // ImageCreatorService's class name; while it runs, a wait dialog is shown instead. Other
        // items fall through to the superclass.
        if (item.getItemId() == R.id.menDone) {
            boolean isServiceRunning = false;
            Iterator it = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (ImageCreatorService.class.getName().equals(((ActivityManager.RunningServiceInfo) it.next()).service.getClassName())) {
                    isServiceRunning = true;
                    break;
                }
            }
            if (isServiceRunning) {
                dialogBuilder = new AlertDialog.Builder(this, R.style.MainTheme12);
                dialogBuilder.setIcon(R.drawable.vid_magic_wait);
                dialogBuilder.setTitle("Loading...");
                dialogBuilder.setMessage("Please...be patient while we fetch all animation.");
                dialogBuilder.setCancelable(true);
                dialogBuilder.setPositiveButton("OK", new LoadingOkListener(this));
                dialog = dialogBuilder.create();
                dialog.show();
            } else if (loadingDialog.isShowing()) {
                Toast.makeText(getApplicationContext(), "Please wait while loading...", Toast.LENGTH_LONG).show();
            } else {
                try {
                    // Ticks and music stop before leaving. CLEAR_TOP, NEW_TASK and finish make
                    // VideoExport replace this screen.
                    if (playbackController != null) {
                        playbackController.pause();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                    }
                    Intent intent = new Intent(this, VideoExport.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Swaps in a new looping MediaPlayer for app.musicTrack, releasing any old one first. With no
     * track set nothing happens and the old player stays. reset and the music-pick result rely on
     * this to get a fresh player that MediaPlayer.create has already prepared.
     */
    public final void loadMusic() throws IOException {
        if (this.app.musicTrack != null) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            MediaPlayer create = MediaPlayer.create(this, Uri.parse(this.app.musicTrack.path));
            this.mediaPlayer = create;
            create.setLooping(true);
        }
    }

    /**
     * Every progress change moves currentFrame, but only a user drag also redraws and seeks the
     * music. Progress is clamped to the secondary progress, so a drag cannot pass the frames
     * generated so far.
     */
    public void onProgressChanged(SeekBar seekBar2, int progress, boolean fromUser) {
        this.currentFrame = progress;
        if (seeking) {
            seekBar2.setProgress(Math.min(progress, seekBar2.getSecondaryProgress()));
            advanceFrame();
            if (this.mediaPlayer != null) {
                try {
                    // Converts a frame to milliseconds: frame 45 at speed 2 gives 45 / 30 * 2 *
                    // 1000 = 3000 ms. The result is wrapped by the track length because the music
                    // loops.
                    this.mediaPlayer.seekTo(((int) ((((float) this.currentFrame) / 30.0f) * this.speed * 1000.0f)) % this.mediaPlayer.getDuration());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onStartTrackingTouch(SeekBar bar) {
        this.seeking = true;
    }

    public void onStopTrackingTouch(SeekBar bar) {
        this.seeking = false;
    }

    /**
     * Routes the screen's buttons. Add photo snapshots slides into originalSlides and opens the
     * gallery with request 102. The two saved-item pickers and the song screen use request 101.
     * Swap pauses and opens rearranging with request 103. Time expands the duration sheet (3 is
     * STATE_EXPANDED), and the view toggles play and pause.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.add_photo_video) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Marks that the slide list may change, so a cancelled gallery still restarts
            // generation in onActivityResult.
            MyApp1.needsRebuild = true;
            this.app.inPreview = true;
            this.originalSlides.clear();
            this.originalSlides.addAll(this.slides);
            Intent intent = new Intent(this, VideoGallery.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra("extra_from_preview", true);
            startActivityForResult(intent, 102);
        } else if (id == R.id.img2_video) {
            onBackPressed();
        } else if (id == R.id.musicfolder) {
            startActivityForResult(new Intent(this, ScreenSavedVoice_Video.class), 101);
        } else if (id == R.id.musicTextNamefolder) {
            startActivityForResult(new Intent(this, ScreenSavedTextName_Video.class), 101);
        } else if (id == R.id.song_video) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            Intent musicIntent = new Intent(this, VideoMusic.class);
            startActivityForResult(musicIntent, 101);
        } else if (id == R.id.swap_photo_video) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            this.app.inPreview = true;
            this.playbackController.pause();
            startActivityForResult(new Intent(VideoPreview.this, VideoReArrange.class).putExtra("extra_from_preview", true), 103);
        } else if (id == R.id.time_video) {
            this.sheetBehavior.setState(3);
        } else if (id == R.id.view_video) {
            if (this.playbackController.paused) {
                this.playbackController.play();
            } else {
                this.playbackController.pause();
            }
        }
    }

    /**
     * -1 is RESULT_OK. Any other result leaves slides and music untouched; frames that add photo
     * stopped go on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        this.app.inPreview = false;
        // On any non-OK result the sheet is hidden. A gallery return after add photo set
        // needsRebuild restarts generation with the current theme.
        if (resultCode != -1) {
            try {
                this.sheetBehavior.setState(5);
            } catch (Exception e) {
            }
            if (requestCode == 102 && MyApp1.needsRebuild) {
                MyApp1.needsRebuild = false;
                startService(new Intent(getApplicationContext(), ImageCreatorService.class).putExtra("selected_theme", app.getSelectedThemeName()));
            }
        }
        if (resultCode == RESULT_OK) {
            boolean changed = false;
            // Music was picked. previewReady makes later startMusic calls play directly instead of
            // extracting theme audio, and the new player's length is stored on the track.
            if (requestCode == 101) {
                this.app.previewReady = true;
                this.currentFrame = 0;
                // The saved-song pickers hand back the song's path; VideoMusic sets the track itself.
                if (intent != null && intent.getData() != null) {
                    MusicTrack picked = new MusicTrack();
                    picked.path = intent.getData().getPath();
                    this.app.addMusicTrack(picked);
                }
                try {
                    loadMusic();
                    this.app.musicTrack.duration = this.mediaPlayer.getDuration();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    this.sheetBehavior.setState(5);
                    this.playbackController.play();
                } catch (Exception e) {
                }
            } else if (requestCode == 102) {
                // Decides whether the gallery changed existing slides; the old list must be a
                // prefix of the new one. [a,b,c] to [a,b,c,d] is an append and counts as
                // unchanged. [a,b,c] to [a,c,b] or to [a,b] counts as changed.
                if (this.originalSlides.size() <= this.app.slideList.size()) {
                    int j = 0;
                    while (true) {
                        if (j >= this.originalSlides.size()) {
                            break;
                        } else if (!this.originalSlides.get(j).imagePath.equals(this.app.slideList.get(j).imagePath)) {
                            changed = true;
                            break;
                        } else {
                            j++;
                        }
                    }
                } else {
                    changed = true;
                }
                if (changed) {
                    MyApp1.needsRebuild = true;
                }
                // On a real change the running generation is stopped and playback reset.
                // ServiceRestarter starts a fresh generation a second later on the seek bar's
                // queue.
                if (changed) {
                    stopService(new Intent(getApplicationContext(), ImageCreatorService.class));
                    try {
                        this.playbackController.reset();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    seekBar.postDelayed(new ServiceRestarter(), 1000);
                } else {
                    // Photos were only appended and generation is still running. Frames are
                    // discarded, generation restarts from the first slide, and the preview
                    // rewinds.
                    if (ImageCreatorService.isRunning) {
                        MyApp1.needsRebuild = false;
                        app.frameImagePaths.clear();
                        app.minChangedIndex = Integer.MAX_VALUE;
                        Intent intent1 = new Intent(getApplicationContext(), ImageCreatorService.class);
                        intent1.putExtra("selected_theme", app.getSelectedThemeName());
                        startService(intent1);
                        currentFrame = 0;
                        seekBar.setProgress(currentFrame);
                    } else {
                        // Generation has ended: it goes on with frames for the appended photos.
                        MyApp1.needsRebuild = false;
                        Intent intent1 = new Intent(getApplicationContext(), ImageCreatorService.class);
                        intent1.putExtra("selected_theme", app.getSelectedThemeName());
                        startService(intent1);
                    }
                }
                // The slide count may have grown, so the seek bar maximum and total time are
                // recomputed the same way onCreate does.
                this.slides = this.app.slideList;
                int secs2 = (int) (this.speed * ((float) (this.slides.size() - 1)));
                this.seekBar.setMax((this.app.slideList.size() - 1) * 30);
                this.totalTimeText.setText(String.format("%02d:%02d", secs2 / 60, secs2 % 60));
            } else if (requestCode == 103) {
                // Photos were rearranged: playback restarts from frame zero with freshly loaded
                // music.
                try {
                    this.playbackController.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The running-service list is scanned only when ImageCreatorService.isRunning is
                // false. When the flag is true the scan is skipped and isServiceRunning stays
                // false. Generation is then restarted below, just as when no running service is
                // found.
                boolean isServiceRunning = false;
                if (!ImageCreatorService.isRunning) {
                    Iterator it = ((ActivityManager) app.getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE).iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (ImageCreatorService.class.getName().equals(((ActivityManager.RunningServiceInfo) it.next()).service.getClassName())) {
                            isServiceRunning = true;
                            break;
                        }
                    }
                }
                if (!isServiceRunning) {
                    MyApp1.needsRebuild = false;
                    app.frameImagePaths.clear();
                    app.minChangedIndex = Integer.MAX_VALUE;
                    Intent intent1 = new Intent(getApplicationContext(), ImageCreatorService.class);
                    intent1.putExtra("selected_theme", app.getSelectedThemeName());
                    startService(intent1);
                }
                currentFrame = 0;
                seekBar.setProgress(currentFrame);
                this.slides = this.app.slideList;
                int secs2 = (int) (speed * ((float) (this.slides.size() - 1)));
                this.seekBar.setMax((this.app.slideList.size() - 1) * 30);
                this.totalTimeText.setText(String.format("%02d:%02d", secs2 / 60, secs2 % 60));
            }
        }
    }

    /**
     * Plays at once when music is ready. Otherwise AudioExtractThread writes the theme's audio to
     * a file, then loads and plays it.
     */
    public final void startMusic() {
        if (app.previewReady) {
            playbackController.play();
        } else {
            new AudioExtractThread().start();
        }
    }

    /**
     * One tick of the preview, called by PlaybackController and by seek-bar drags, and
     * synchronized on the activity. At the seek bar maximum it rewinds through reset, which also
     * pauses. Otherwise it shows the current frame only if progress lies below the count of
     * generated frames, then advances and updates the time labels.
     */
    public final synchronized void advanceFrame() {
        try {
            if (currentFrame >= this.seekBar.getMax()) {
                this.currentFrame = 0;
                this.playbackController.reset();
                return;
            }
            // Past the first frame, a loading dialog that is still showing means a theme change
            // has now produced frames. The dialog is dismissed and the music resumed.
            if (this.currentFrame > 0) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    if (this.mediaPlayer != null && !this.mediaPlayer.isPlaying()) {
                        this.mediaPlayer.start();
                    }
                }
            }
            // Secondary progress tracks how many frames exist. A tick that comes before the next
            // frame exists draws nothing and leaves currentFrame as it is, so playback waits.
            this.seekBar.setSecondaryProgress(this.app.frameImagePaths.size());
            if (this.seekBar.getProgress() < this.seekBar.getSecondaryProgress()) {
                // Wraps the index into the frame list: with 30 frames ready, index 30 becomes 0.
                this.currentFrame %= this.app.frameImagePaths.size();
                // The timestamp signature and disabled disk cache make Glide read the file each
                // time. A frame rewritten under the same path is therefore not served from cache.
                RequestBuilder<Bitmap> frameRequest = this.requestManager.asBitmap()
                        .load(this.app.frameImagePaths.get(this.currentFrame))
                        .signature(new ObjectKey(System.currentTimeMillis())).diskCacheStrategy(DiskCacheStrategy.NONE);
                frameRequest.into(new PreviewBitmapTarget());
                this.currentFrame++;
                if (!this.seeking) {
                    this.seekBar.setProgress(this.currentFrame);
                }
                // Elapsed time: frame 60 at speed 2 gives 60 / 30 * 2 = 4 seconds, shown as
                // "00:04".
                float videoDuration = ((float) this.currentFrame) / 30.0f;
                int secs = (int) (videoDuration * this.speed);
                String time = String.format("%02d:%02d", secs / 60, secs % 60);
                this.currentTimeText.setText(time);
                int secs2 = (int) (this.speed * ((float) (this.slides.size() - 1)));
                String totalTime = String.format("%02d:%02d", secs2 / 60, secs2 % 60);
                this.totalTimeText.setText(totalTime);
            }
        } catch (Exception e) {
            // Any failure in this tick is dropped and the Glide request manager is fetched again;
            // the next tick tries again.
            this.requestManager = Glide.with(this);
        }
    }

    /**
     * Back first hides an expanded sheet, then restores hidden controls, and only after that asks
     * to leave. In the dialog "NO" is the positive button and does nothing, while "YES" is the
     * negative button and runs ConfirmBackListener.
     */
    public void onBackPressed() {
        if (this.sheetBehavior.getState() == 3) {
            this.sheetBehavior.setState(5);
        } else if (this.controlsLayout.getVisibility() != 0) {
            this.controlsLayout.setVisibility(View.VISIBLE);
            this.app.inPreview = false;
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            builder.setMessage("Are you sure want to back ?");
            builder.setPositiveButton("NO", new NoOpClickListener());
            builder.setNegativeButton("YES", new ConfirmBackListener());
            builder.create().show();
        }
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Runs a theme change. A progress dialog covers the work, the background step switches and
     * saves the theme, and the dialog closes on completion. ThemeClickListener starts it after
     * setting selectedThemeIndex.
     */
    public final class ThemeChangeTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            themeProgressDialog = new ProgressDialog(VideoPreview.this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            themeProgressDialog.setMessage("Please wait...Theme changing");
            themeProgressDialog.setCanceledOnTouchOutside(false);
            themeProgressDialog.show();
        }

        @Override
        public Void doInBackground(Void... args) {
            // The outgoing theme's name goes to ThemeStorageThread before the selection changes.
            ThemeType previousTheme = app.selectedTheme;
            new ThemeStorageThread(VideoPreview.this, previousTheme.toString()).start();
            app.frameImagePaths.clear();
            app.selectedTheme = themes.get(selectedThemeIndex);
            String themeName = app.selectedTheme.toString();
            // Saved under "current_theme" in the "theme" preferences; apply writes asynchronously.
            SharedPreferences.Editor editor = app.getSharedPreferences("theme", Context.MODE_PRIVATE).edit();
            editor.putString("current_theme", themeName);
            editor.apply();
            try {
                MyApp1.needsRebuild = false;
                app.frameImagePaths.clear();
                // Views and the handler belong to the UI thread, so the tick loop is cancelled and
                // playback rewound there.
                runOnUiThread(() -> {
                    handler.removeCallbacks(playbackController);
                    try {
                        playbackController.reset();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                });

                // Clearing the disk cache needs a background thread, so it gets its own thread and
                // runs alongside the rest of this step.
                GlideCacheClearThread glideClearThread = new GlideCacheClearThread();
                glideClearThread.start();
                for (File audioFile : AppFiles.getAudioDir(VideoPreview.this).listFiles()) {
                    AppFiles.deleteFile(audioFile);
                }

                // With previewReady false this extracts the new theme's audio; with a picked song
                // it just plays.
                runOnUiThread(VideoPreview.this::startMusic);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the try, so generation restarts for the new theme even when the
            // steps above failed.
            Intent intent = new Intent(app, ImageCreatorService.class);
            intent.putExtra("selected_theme", app.getSelectedThemeName());
            app.startService(intent);

            return null;
        }

        @Override
        @SuppressLint({"ShowToast"})
        public void onPostExecute(Void result) {
            // Closes only themeProgressDialog. loadingDialog stays up until advanceFrame sees
            // frames.
            super.onPostExecute(result);
            if (themeProgressDialog != null) {
                themeProgressDialog.dismiss();
            }
        }
    }

    /**
     * Lists every theme with its thumbnail and title, and tapping an item's select view starts a
     * theme change. The constructor sets the outer themes list that getItemCount reads.
     */
    public final class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
        public LayoutInflater inflater;

        public final class ThemeViewHolder extends RecyclerView.ViewHolder {
            public CheckBox checkBox;
            public ImageView thumbnail;
            public TextView title;
            public View selectButton;
            public View itemRoot;

            public ThemeViewHolder(View view) {
                super(view);
                checkBox = (CheckBox) view.findViewById(R.id.chk_i_selectpic);
                thumbnail = (ImageView) view.findViewById(R.id.img_i_selectpic);
                title = (TextView) view.findViewById(R.id.txt2_i_selectpic);
                selectButton = view.findViewById(R.id.view_i_selectpic);
                itemRoot = view;
            }
        }

        @Override
        public int getItemCount() {
            return VideoPreview.this.themes.size();
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, @SuppressLint("RecyclerView") int position) {
            ThemeType theme = VideoPreview.this.themes.get(position);

            // Glide treats the boxed int as a resource id and loads it through the application
            // context.
            Glide.with(VideoPreview.this.getApplicationContext()).load(Integer.valueOf(theme.getThumbnail())).into(holder.thumbnail);

            holder.title.setText(theme.title);
            // Every bind clears the box, so this list never shows a selection.
            holder.checkBox.setChecked(false);
            holder.selectButton.setOnClickListener(new ThemeClickListener(this, position));
        }

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ThemeViewHolder(inflater.inflate(R.layout.vid_item_frame, parent, false));
        }

        public ThemeAdapter(VideoPreview activity) {
            themes = new ArrayList<>(Arrays.asList(ThemeType.values()));
            inflater = LayoutInflater.from(activity);
        }
    }

    /** Picks a theme: shows the loading dialog and changes the theme in the background. */
    public final class ThemeClickListener implements View.OnClickListener {
        public final int position;

        public ThemeClickListener(ThemeAdapter adapter, int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The index must be set before the task starts, because doInBackground reads it.
            selectedThemeIndex = position;
            loadingDialog.show();
            new ThemeChangeTask().execute();
        }
    }

    /** Picks the seconds per slide and closes the sheet. */
    public final class DurationClickListener implements View.OnClickListener {
        public final DurationAdapter adapter;
        public final float seconds;

        public DurationClickListener(DurationAdapter adapter, float seconds) {
            this.adapter = adapter;
            this.seconds = seconds;
        }

        @Override
        public void onClick(View view) {
            // Speed also sets the tick delay: at 2.5 seconds per slide each tick waits round(50 *
            // 2.5) = 125 ms. The app copy is what the next onCreate reads.
            speed = seconds;
            app.playbackSpeed = seconds;
            int secs = (int) ((slides.size() - 1) * speed);
            totalTimeText.setText(String.format("%02d:%02d", secs / 60, secs % 60));
            // Rebinds every row so the check mark moves to the new value.
            adapter.notifyDataSetChanged();
            sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Clears Glide's disk cache. The library check throws on the main thread, and it passes when
     * this runs through start().
     */
    public final class GlideCacheClearThread extends Thread {
        public void run() {
            Glide glide = Glide.get(VideoPreview.this);
            if (!Util.isOnBackgroundThread()) {
                throw new IllegalArgumentException("You must call this method on a background thread");
            }
            glide.clearDiskCache();
        }
    }

    /**
     * Drag-only reordering: every direction is allowed and swipes are off, since the swipe flags
     * are 0. onMoved swaps slides live and records the smallest moved index, and clearView
     * restarts generation when the drag ends.
     */
    private class ReorderCallback extends ItemTouchHelper.SimpleCallback {
        private ReorderCallback() {
            super(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Returning true lets ItemTouchHelper go on to call onMoved for each drag step.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        /** At the end of a drag the frames are made again from the first moved photo on. */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // MAX_VALUE means no slide moved since the marker was last reset, so a drag that moves
            // nothing does not restart generation.
            if (app.minChangedIndex != Integer.MAX_VALUE) {
                Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
                intent.putExtra("selected_theme", app.getSelectedThemeName());
                startService(intent);
            }
        }

        public void j(int state) {
        }

        public void e() {
        }

        public void h() {
        }

        @Override
        public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPosition, RecyclerView.ViewHolder target, int toPosition, int x, int y) {
            PhotoReorderAdapter adapter = VideoPreview.this.photoAdapter;
            int from = viewHolder.getBindingAdapterPosition();
            int to = target.getBindingAdapterPosition();
            synchronized (adapter) {
                Collections.swap(adapter.app.slideList, from, to);
                adapter.notifyItemMoved(from, to);
            }
            VideoPreview.this.app.minChangedIndex = Math.min(VideoPreview.this.app.minChangedIndex, Math.min(fromPosition, toPosition));
        }

        public void k() {
        }
    }

    /**
     * One row per playbackSpeeds entry, checked when it equals the current speed.
     */
    public final class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.DurationViewHolder> {
        @Override
        public int getItemCount() {
            return VideoPreview.this.playbackSpeeds.length;
        }

        @Override
        public void onBindViewHolder(DurationViewHolder holder, int position) {
            float duration = VideoPreview.this.playbackSpeeds[position];
            // For example, 1.5 reads "1.5 Second".
            holder.label.setText(String.format("%.1f Second", duration));
            // Exact float equality holds because a pick here sets speed to this same array value.
            holder.label.setChecked(duration == VideoPreview.this.speed);
            holder.label.setOnClickListener(new DurationClickListener(this, duration));
        }

        @Override
        public DurationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the activity's inflater field.
            return new DurationViewHolder(inflater.inflate(R.layout.vid_item_duration, parent, false));
        }

        public final class DurationViewHolder extends RecyclerView.ViewHolder {
            public CheckedTextView label;

            @SuppressLint("ResourceType")
            public DurationViewHolder(View view) {
                super(view);
                label = view.findViewById(android.R.id.text1);
            }
        }
    }

    /**
     * Copies the selected theme's raw audio to temp.mp3 in the temp directory in 1 KB chunks. It
     * then measures the file with a throwaway MediaPlayer and registers it as the app's music
     * track. Failures are swallowed and PrepareAudioRunnable is posted either way, so playback
     * starts even without audio.
     */
    public final class AudioExtractThread extends Thread {
        public AudioExtractThread() {
        }

        public void run() {
            ThemeType theme = VideoPreview.this.app.selectedTheme;

            try {
                AppFiles.getTempDir(VideoPreview.this).mkdirs();

                File outputFile = new File(AppFiles.getTempDir(VideoPreview.this), "temp.mp3");

                if (outputFile.exists()) {
                    AppFiles.deleteFile(outputFile);
                }

                InputStream is = VideoPreview.this.getResources().openRawResource(theme.getRawResId());
                FileOutputStream fos = new FileOutputStream(outputFile);
                byte[] buffer = new byte[1024];
                int i = 0;
                while (true) {
                    int read = is.read(buffer);
                    i = read;
                    // read returns -1 at the end of the stream, which ends the copy.
                    if (read <= 0) {
                        break;
                    } else {
                        fos.write(buffer, 0, i);
                    }
                }
                is.close();
                fos.close();

                // Only the duration is needed here, and this player is released right after.
                MediaPlayer mmr = new MediaPlayer();
                mmr.setDataSource(outputFile.getAbsolutePath());
                AudioAttributes attrs = new AudioAttributes.Builder().setContentType(3).build();
                mmr.setAudioAttributes(attrs);
                mmr.prepare();
                MusicTrack musicTrack = new MusicTrack();
                musicTrack.path = outputFile.getAbsolutePath();
                musicTrack.duration = mmr.getDuration();
                mmr.release();
                app.addMusicTrack(musicTrack);
            } catch (Exception e) {
            }
            VideoPreview.this.runOnUiThread(new PrepareAudioRunnable());
        }

        /**
         * Back on the UI thread: loads the new track into the shared player and starts ticking.
         */
        public final class PrepareAudioRunnable implements Runnable {
            public PrepareAudioRunnable() {
            }

            public void run() {
                try {
                    VideoPreview.this.loadMusic();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                VideoPreview.this.playbackController.play();
            }
        }
    }

    /**
     * Posted a second after a changed gallery result, following stopService. It clears the frame
     * paths and the changed-index marker before starting a fresh generation.
     */
    public final class ServiceRestarter implements Runnable {
        ServiceRestarter() {
        }

        public void run() {
            MyApp1.needsRebuild = false;
            app.frameImagePaths.clear();
            app.minChangedIndex = Integer.MAX_VALUE;
            Intent intent = new Intent(getApplicationContext(), ImageCreatorService.class);
            intent.putExtra("selected_theme", app.getSelectedThemeName());
            startService(intent);
        }
    }

    /**
     * Puts each loaded frame into the preview as a square bitmap of side screenWidth, scaled
     * without filtering.
     */
    public final class PreviewBitmapTarget extends CustomTarget<Bitmap> {

        @Override
        public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
        }

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            Bitmap frameImage = Bitmap.createScaledBitmap(bitmap, screenWidth, screenWidth, false);
            previewImage.setImageBitmap(frameImage);
        }
    }

    /**
     * Photo adapter listener. slides is the same list object as app.slideList, so it sees the
     * adapter's changes.
     */
    public final class MaxDurationUpdater implements ChangeListener<Object> {

        @Override
        public void notifyChanged() {
            // For example, two slides give a maximum of 30.
            seekBar.setMax((slides.size() - 1) * 30);
        }
    }

    /**
     * The tick loop. run advances one frame and, while not paused, reposts itself after round(50 *
     * speed) ms, which is 100 ms at speed 2. play and pause toggle the loop, the music and the
     * play-button fade; reset rewinds to frame zero with fresh music.
     */
    public final class PlaybackController implements Runnable {
        public boolean paused;

        private List<Slide> slides = new ArrayList<>();

        public final class PlayButtonFadeInListener implements Animation.AnimationListener {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }

            PlayButtonFadeInListener() {
            }

            public void onAnimationStart(Animation animation) {
                playButton.setVisibility(View.VISIBLE);
            }
        }

        public PlaybackController() {
            this.paused = false;
        }

        public void run() {
            VideoPreview.this.advanceFrame();
            if (!paused) {
                handler.postDelayed(
                        playbackController,
                        Math.round(50f * speed)
                );
            }
        }

        public void play() {
            this.paused = false;
            // Removing pending callbacks first keeps a single tick chain queued, so repeated play
            // calls do not speed playback up.
            handler.removeCallbacks(VideoPreview.this.playbackController);
            if (VideoPreview.this.mediaPlayer != null) {
                if (!VideoPreview.this.mediaPlayer.isPlaying()) {
                    VideoPreview.this.mediaPlayer.start();
                }
            }
            handler.postDelayed(VideoPreview.this.playbackController, Math.round(50.0f * VideoPreview.this.speed));
            // Fades the play icon out; PlayButtonFadeOutListener makes it invisible at the end.
            Animation fadeAnim = new AlphaAnimation(1.0f, 0.0f);
            fadeAnim.setDuration(500);
            fadeAnim.setFillAfter(true);
            fadeAnim.setAnimationListener(new PlayButtonFadeOutListener());
            VideoPreview.this.playButton.startAnimation(fadeAnim);
            // Hidden controls mean preview mode. Showing them ends it, and if the service reports
            // running it gets another start with the current theme.
            if (controlsLayout.getVisibility() != 0) {
                controlsLayout.setVisibility(View.VISIBLE);
                app.inPreview = false;
                if (ImageCreatorService.isRunning) {
                    Intent intent1 = new Intent(getApplicationContext(), ImageCreatorService.class);
                    intent1.putExtra("selected_theme", app.getSelectedThemeName());
                    startService(intent1);
                }
            }
            // An expanded sheet (3) is hidden (5) once playback resumes.
            if (sheetBehavior.getState() == 3) {
                sheetBehavior.setState(5);
            }
        }

        /**
         * Stops the tick chain and pauses the music, keeping its position, then fades the play
         * icon back in.
         */
        public void pause() {
            this.paused = true;
            handler.removeCallbacks(VideoPreview.this.playbackController);
            if (VideoPreview.this.mediaPlayer != null) {
                if (VideoPreview.this.mediaPlayer.isPlaying()) {
                    VideoPreview.this.mediaPlayer.pause();
                }
            }
            Animation fadeAnim = new AlphaAnimation(0.0f, 1.0f);
            fadeAnim.setDuration(500);
            fadeAnim.setFillAfter(true);
            VideoPreview.this.playButton.startAnimation(fadeAnim);
            fadeAnim.setAnimationListener(new PlayButtonFadeInListener());
        }

        public final class PlayButtonFadeOutListener implements Animation.AnimationListener {
            public void onAnimationRepeat(Animation animation) {
            }

            PlayButtonFadeOutListener() {
            }

            public void onAnimationEnd(Animation animation) {
                playButton.setVisibility(View.INVISIBLE);
            }

            public void onAnimationStart(Animation animation) {
                playButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Leaves playback paused at frame zero, and callers must call play to resume. The stopped
         * player is replaced through loadMusic, since a stopped MediaPlayer cannot start again
         * without preparing.
         */
        public void reset() throws IOException {
            this.pause();

            VideoPreview.this.currentFrame = 0;
            if (VideoPreview.this.mediaPlayer != null) {
                VideoPreview.this.mediaPlayer.stop();
            }
            VideoPreview.this.loadMusic();
            VideoPreview.this.seekBar.setProgress(VideoPreview.this.currentFrame);
        }
    }

    /**
     * Handles "YES" in the leave dialog. It sets the gallery flags, cancels the ongoing
     * notification, snapshots slides and opens the gallery for request 102. It then stops ticks,
     * releases the player and finishes this screen.
     */
    public final class ConfirmBackListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            MyApp1.galleryOpen = true;
            VideoGallery.resetGallery();
            MyApp1.needsRebuild = true;
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(1001);
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            MyApp1.needsRebuild = true;
            app.inPreview = true;
            originalSlides.clear();
            originalSlides.addAll(slides);
            Intent intent = new Intent(VideoPreview.this, VideoGallery.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra("extra_from_preview", true);
            startActivityForResult(intent, 102);
            // The tick loop and the music end with this screen.
            playbackController.pause();
            if (mediaPlayer != null) {
                // The field is nulled after release so no later code touches the released
                // instance.
                mediaPlayer.release();
                mediaPlayer = null;
            }
            finish();
        }
    }

    /**
     * Handles "NO": nothing runs beyond the dialog closing itself.
     */
    public final class NoOpClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }
}
