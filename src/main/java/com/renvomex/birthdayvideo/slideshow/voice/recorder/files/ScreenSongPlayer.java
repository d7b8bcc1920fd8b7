/*
 * Plays one audio file, with a seek bar, elapsed and total time, a play/pause toggle, a share
 * button and a back button. DwnSongAct.isActive picks the file path: the "videopathNameText"
 * intent extra when set, otherwise the PrefsHelper key "OwnSong_file". The same flag also picks
 * where Back goes. updateProgress and progressTask form a loop that reposts itself on handler
 * every 50 ms; the seek listener stops it during a drag and restarts it afterwards. Playback is
 * paused in onPause, started again in onResume and released in onDestroy.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.MobileAds;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.VideoFirst;

import app.common.PrefsHelper;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import k5.f_2;
import k5.n_2;

public class ScreenSongPlayer extends AppCompatActivity {
    public l5.b adView;
    public AudioManager audioManager;
    public ImageView playButtonIcon;
    public MediaPlayer mediaPlayer;
    public AppCompatSeekBar seekBar;
    /**
     * Last seek bar progress in milliseconds, the unit set by setMax.
     */
    public int seekPosition = 0;
    public TextView durationText, currentTimeText, titleText;
    public AppCompatButton backButton, shareButton;
    /**
     * Created when the activity is constructed, so its tasks run on the main thread and can touch
     * views.
     */
    public Handler handler = new Handler();
    public String filePath;
    public FrameLayout adContainer;
    /**
     * Runs updateProgress, which posts this task again. It is removed while the seek bar is
     * dragged and in onKeyDown when Back is pressed.
     */
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };


    /**
     * Replaces the contents of adContainer with a new banner of the given size and requests an ad;
     * adContainer must already be set.
     */
    public final void loadBanner(f_2 adSize) {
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

    // Formats milliseconds as [h:]m:ss
    public final String formatTime(long millis) {
        // Example: 3,725,000 ms gives hours 1 and remainder 125,000, so minutes 2 and seconds 5,
        // which prints "1:2:05". Only seconds get zero padding. The remainder is below 3,600,000,
        // so the int cast cannot overflow.
        int hours = (int) (millis / 3600000L);
        long remainder = millis % 3600000L;
        int remainMin = (int) remainder / 60000;
        int remainSecond = (int) (remainder % 60000L / 1000L);
        return (hours > 0 ? hours + ":" : "") + remainMin + ":" + (remainSecond < 10 ? "0" + remainSecond : "" + remainSecond);
    }

    /**
     * Keeps running while playback is paused, holding the bar in place. If any call throws, the
     * repost is skipped and the loop stops.
     */
    public final void updateProgress() {
        try {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            currentTimeText.setText(formatTime(mediaPlayer.getCurrentPosition()));
            handler.postDelayed(progressTask, 50);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        // Tests the same flag onCreate used to choose the file source, so Back returns to the
        // screen that supplied the file.
        if (DwnSongAct.isActive) {
            startActivity(new Intent(getApplicationContext(), ScreenEnterName.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), SCreenVoiceSongList.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        }
    }

    /**
     * Volume keys are consumed here on both key-down and key-up, so they never reach onKeyDown.
     * Each key-down makes both adjustVolume and adjustStreamVolume calls on the music stream; the
     * second one shows the volume UI.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }

                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }

                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_player);
        try {
            if (MyApp1.canShowAds(getApplicationContext())) {
                MobileAds.a(this, new PlayerAdInitListener());
                ArrayList<String> testDeviceIds = new ArrayList<>();
                MobileAds.b(new n_2(testDeviceIds, 1));
                adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
                {
                    // Banner width in dp: container width, or the screen width before layout
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float density = outMetrics.density;
                    float adWidthPixels = adContainer.getWidth();
                    if (adWidthPixels == 0f) {
                        adWidthPixels = outMetrics.widthPixels;
                    }
                    // Converts pixels to dp; for example, 1080 px at density 3.0 gives a 360 dp
                    // banner.
                    int adWidth = (int) (adWidthPixels / density);
                    loadBanner(f_2.a(this, adWidth));
                }
            } else {
                adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
                ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                params.height = 0;
            }
        } catch (Exception ignored) {
        }
        audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
        // Writes the music volume back at its current level with no flags, so the level does not
        // change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        durationText = (TextView) findViewById(R.id.myPlayer4);
        currentTimeText = (TextView) findViewById(R.id.myPlayer3);
        titleText = (TextView) findViewById(R.id.myPlayer2);
        seekBar = (AppCompatSeekBar) findViewById(R.id.myPlayer5);
        playButtonIcon = (ImageView) findViewById(R.id.myPlayer7);
        shareButton = (AppCompatButton) findViewById(R.id.voiceItem2);
        backButton = (AppCompatButton) findViewById(R.id.myPlayer10);
        // Only the DwnSongAct path sets the title, using ScreenEnterName.lastName.
        if (DwnSongAct.isActive) {
            titleText.setText(ScreenEnterName.lastName);
            Intent intent = getIntent();
            filePath = intent.getStringExtra("videopathNameText");
        } else {
            filePath = PrefsHelper.getInstance().loadString(this, "OwnSong_file");
        }
        playButtonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButtonIcon.setImageResource(R.drawable.play_img);
                } else {
                    mediaPlayer.start();
                    playButtonIcon.setImageResource(R.drawable.pause_img);
                }


            }
        });


        mediaPlayer = new MediaPlayer();

        File file = new File(filePath);
        mediaPlayer.release();
        // MediaPlayer.create returns an already prepared player, which getDuration below needs.
        mediaPlayer = MediaPlayer.create(this, Uri.parse(filePath));

        // Bar range and getCurrentPosition both use milliseconds; for example, a 95,000 ms file
        // gives max 95000 and the label "1:35".
        seekBar.setMax(mediaPlayer.getDuration());
        durationText.setText(formatTime(mediaPlayer.getDuration()));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also fires for setProgress calls from updateProgress. The loop is stopped
                // during a drag and the seek is applied when the touch ends, so it uses the last
                // position the user dragged to.
                seekPosition = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the loop so its setProgress calls don't pull the thumb away from the
                // user's finger.
                handler.removeCallbacks(progressTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the dragged position, then updateProgress starts the loop again.
                mediaPlayer.seekTo(seekPosition);
                updateProgress();
            }
        });

        // Starts the loop before playback, so the first tick shows "0:00".
        updateProgress();

        mediaPlayer.start();
        // On completion only the icon is reset; a later tap on play calls start, which plays the
        // file from the beginning.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    try {
                        ImageView playButton = findViewById(R.id.myPlayer7);
                        playButton.setImageResource(R.drawable.play_img);
                    } catch (IllegalStateException e) {
                        throw new RuntimeException(e);
                    }

                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareFile(v);
            }
        });

        // Goes to VideoFirst, unlike the hardware Back key, which uses onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), VideoFirst.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
    }

    /**
     * Destroys the banner, then releases the player; a release error is only logged.
     */
    @Override
    public final void onDestroy() {
        try {
            if (adView != null) {
                adView.a();
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();

        try {
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every key other than Back is consumed without any action. Back stops the progress loop
     * before leaving.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return true;
        }

        handler.removeCallbacks(progressTask);
        onBackPressed();
        return true;
    }

    /**
     * Pauses the audio and the banner; an exception is logged and super.onPause still runs.
     */
    @Override
    public final void onPause() {
        try {
            mediaPlayer.pause();
            if (adView != null) {
                adView.c();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Starts playback on every resume, even if the user had paused before leaving, and shows the
     * pause icon to match.
     */
    @Override
    public final void onResume() {
        try {
            mediaPlayer.start();
            ImageView playButton = findViewById(R.id.myPlayer7);
            playButton.setImageResource(R.drawable.pause_img);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();

        try {
            if (adView != null) {
                adView.d();
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Shares the file through a FileProvider content Uri with authority package name +
     * ".fileprovider", granting read access to the chosen app. A path the provider cannot map
     * makes getUriForFile throw, and that is rethrown as a RuntimeException.
     */
    public void shareFile(View view) {

        try {
            File file = new File(filePath);
            Uri uri = FileProvider.getUriForFile(this, this.getApplicationContext().getPackageName() + ".fileprovider", file);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("audio/*");
            startActivity(Intent.createChooser(intent, "Share Audio"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


    }
}
