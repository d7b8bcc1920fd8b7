/*
 * Lists fifteen bundled birthday songs, plays the one the user taps through a MediaPlayer held by
 * the inner adapter, and tracks its position on a seek bar and two time labels. A row tap releases
 * the previous player, creates a new one from the row's android.resource URI, restarts a 500 ms
 * progress loop on the shared handler and saves the choice to preferences. The share button reads
 * that saved index, copies the matching raw resource into an app folder and sends it through a
 * FileProvider URI. onCreate either sets up an ad view in adContainer or collapses the container,
 * and the lifecycle methods pause, resume or release the ad and the player.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.MobileAds;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.renvomex.birthdayvideo.slideshow.audioplay.ArcProgress;
import com.video.with.animation.act.VideoFirst;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import k5.f_2;
import k5.n_2;
import app.common.PrefsHelper;
import app.common.StringPair;

/**
 * Activity state is shared with the inner SongAdapter, which reads and writes currentIndex,
 * seekPosition, the views and the handler directly.
 */
public class ScreenFamilySong extends AppCompatActivity {
    public ListView songList;
    public TextView currentTimeView, totalTimeView, songTitleView;
    public AppCompatSeekBar seekBar;
    public LinearLayout playerLayout;
    public ImageView playButton;
    public SongAdapter songAdapter = null;
    public AudioManager audioManager;
    public int volumeStep = 1;
    /**
     * Last value reported by the seek bar listener; it is applied to the player only when the user
     * lifts their finger.
     */
    public int seekPosition = 0;

    public FrameLayout adContainer;
    public ArrayList<StringPair> songs = new ArrayList<StringPair>();
    public l5.b bannerAd;
    public File songDir;
    /**
     * Row that getView marks as playing; it is set on each row tap and compared with each row's
     * position.
     */
    public int currentIndex;
    /**
     * Each run calls updateProgress, which posts this same runnable again, so one post starts a
     * loop that lasts until removeCallbacks or an exception stops it.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public final void run() {
            updateProgress();
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * the progress loop runs on the UI thread and may touch views.
     */
    public Handler handler = new Handler();

    /**
     * Creates a new l5.b, gives it the unit id from R.string.ads_banner and a background color,
     * places it in adContainer, applies the given size and passes it a request built from a
     * default builder.
     */
    public final void loadBannerAd(f_2 adSize) {
        this.bannerAd = new l5.b( ScreenFamilySong.this);
        String adUnitId;
        adUnitId = getResources().getString(R.string.ads_banner);
        this.bannerAd.setAdUnitId(adUnitId);


        this.bannerAd.setBackgroundColor( getResources().getColor(android.R.color.holo_blue_light ));
        // Clearing first keeps a single ad view in the container if this method runs more than
        // once.
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);

// Set the ad size
        this.bannerAd.setAdSizes(adSize);

// Build the ad request
        l5.a_2.a_3 requestBuilder = new l5.a_2.a_3();
        l5.a_2 request = new l5.a_2(requestBuilder);

        // Load the ad
        this.bannerAd.e(request);    }

    /**
     * Copies a raw resource byte for byte into songDir under the given name, replacing any
     * existing file; the caller gets any IOException.
     */
    public static void copyRawToFile(ScreenFamilySong context, int rawResId, String outputFileName) throws IOException {
        InputStream in = context.getResources().openRawResource(rawResId);

        File outFile = new File(context.songDir, outputFileName); // The file with the given name
        FileOutputStream out = new FileOutputStream(outFile);

        byte[] buff = new byte[1024];
        int read;

        try {
            // read returns -1 at end of stream, so the loop stops there; each chunk is at most
            // 1024 bytes and only the bytes read are written.
            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }
        } finally {
            // Closing in finally releases both streams even when a read or write fails.
            in.close();
            out.close();
        }
    }

    /**
     * Splits milliseconds into h:m:ss, adding hours only when nonzero and padding seconds but not
     * minutes. Example: 3725000 gives hours 1, remainder 125000, minutes 2, remainder 5000,
     * seconds 5, so "1:2:05"; 65000 gives "1:05"; 0 gives "0:00".
     */
    public final String formatTime(long timeMillis) {
        int hours = (int)(timeMillis / 3600000);
        long remaining = timeMillis % 3600000;

        // The cast applies to remaining before the division; remaining is below 3600000, so it
        // fits in an int and the result is unchanged.
        int minutes = (int) remaining / 60000;

        remaining = remaining % 60000;
        int seconds = (int)  (remaining / 1000);
        String result = (hours>0? hours+":" : "")
                + minutes
                + ":"
                + (seconds < 10? "0" + seconds : "" + seconds);

        return result;
    }


    /**
     * Parallel to songResIds and to the order of the songs list built in onCreate; the share
     * handler uses one row index for both arrays, so all three must keep the same order and
     * length.
     */
    public final String[] songNames = new String[]{"father_song", "mother_song", "daughter_song", "brother_song","sister_song", "friend_song", "son_song", "kids_song","grandmother_song", "grandfather_song", "aunt_song", "uncle_song","love_song", "wife_song", "husband_song"};

    public final int[] songResIds = new int[]{R.raw.father_song, R.raw.mother_song, R.raw.daughter_song, R.raw.brother_song,R.raw.sister_song, R.raw.friend_song, R.raw.son_song, R.raw.kids_song,R.raw.grandmother_song, R.raw.grandfather_song, R.raw.aunt_song, R.raw.uncle_song,R.raw.love_song, R.raw.wife_song, R.raw.husband_song};

    /**
     * Copies the player's position into the seek bar and the current-time label, then schedules
     * itself again 500 ms later.
     */
    public final void updateProgress() {
        try {
            seekBar.setProgress (songAdapter.player.getCurrentPosition());
            currentTimeView.setText(formatTime(songAdapter.player.getCurrentPosition()));
            handler.postDelayed(progressRunnable, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volume keys are consumed for both press and release so the system does not handle them too;
     * only the press changes volume, calling adjustVolume and then adjustStreamVolume on the music
     * stream with the volume UI shown.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI
                    );
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                    audioManager.adjustStreamVolume(
                            AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER,
                            AudioManager.FLAG_SHOW_UI
                    );
                }
                return true;
            default:
                // Every other key follows the normal dispatch.
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public  void onBackPressed() {
        try {
            // The player is released here only while it is playing; a paused or idle player is
            // left for onDestroy to release.
            if (songAdapter.player.isPlaying()) {
                if (songAdapter.player != null) {
                    songAdapter.player.release();
                    songAdapter.player = null;
                }
            }
            // CLEAR_TOP with SINGLE_TOP returns to an existing VideoFirst in the task instead of
            // stacking a new one, and finish removes this screen.
            startActivity(new Intent(getApplicationContext(), VideoFirst.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so it ends the app instead of being ignored.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_drawable_song);
        // From Android N the folder is the app's own external files directory; on older versions
        // it is the root of shared external storage.
        File folder1 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? new File(getExternalFilesDir("").getAbsolutePath()) : new File(Environment.getExternalStorageDirectory().getAbsolutePath());

        // mkdir creates one level only, so it relies on the parent folder chosen above already
        // existing.
        songDir = new File(folder1 + "/raw_song_birth");
        if (!songDir.exists())
            songDir.mkdir();

        this.songList = findViewById(R.id.allSong3);
        RelativeLayout playerContainer = findViewById(R.id.rawSong5);
        ArcProgress recordBtn = findViewById(R.id.rawSong6);
        totalTimeView = (TextView) findViewById(R.id.myPlayer4);
        currentTimeView = findViewById(R.id.myPlayer3);
        RelativeLayout songListContainer = findViewById(R.id.allSong6);
        playerLayout = findViewById(R.id.rawSong1);
        playButton = findViewById(R.id.rawSong4);
        songTitleView = findViewById(R.id.rawSong3);
        seekBar = findViewById(R.id.myPlayer5);
        Context appContext = this.getApplicationContext();
        AudioManager systemAudioManager = (AudioManager) appContext.getSystemService(AUDIO_SERVICE);
        this.audioManager = systemAudioManager;

        // Writes the current music volume back with no flags, so the level stays the same and no
        // UI is shown.
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
        // Each pair holds the display title in first and an android.resource URI in second; row
        // position i must match index i of songNames and songResIds.
        songs.add(new StringPair ("Father Bday Song", "android.resource://com.renvomex.birthdayvideo.slideshow/raw/father_song"));
        songs.add(new StringPair("Mother Bday Song", "android.resource://com.renvomex.birthdayvideo.slideshow/raw/mother_song"));
        songs.add(new StringPair("Daughter Bday Song","android.resource://com.renvomex.birthdayvideo.slideshow/raw/daughter_song"));
        songs.add(new StringPair("Brother Bday Song", "android.resource://com.renvomex.birthdayvideo.slideshow/raw/brother_song"));
        songs.add(new StringPair ("Sister Bday Song", "android.resource://com.renvomex.birthdayvideo.slideshow/raw/sister_song"));
        songs.add(new StringPair ("Friend Bday Song", "android.resource://com.renvomex.birthdayvideo.slideshow/raw/friend_song"));
        songs.add(new StringPair ("Son Bday Song","android.resource://com.renvomex.birthdayvideo.slideshow/raw/son_song"));
        songs.add(new StringPair ("Kids Bday Song", "android.resource://com.renvomex.birthdayvideo.slideshow/raw/kids_song"));
        songs.add(new StringPair ("GrandMother Bday Song", "android.resource://com.renvomex.birthdayvideo.slideshow/raw/grandmother_song"));
        songs.add(new StringPair ("GrandFather Bday Song", "android.resource://com.renvomex.birthdayvideo.slideshow/raw/grandfather_song"));
        songs.add(new StringPair ("Aunty Bday Song", "android.resource://com.renvomex.birthdayvideo.slideshow/raw/aunt_song"));
        songs.add(new StringPair ("Uncle Bday Song","android.resource://com.renvomex.birthdayvideo.slideshow/raw/uncle_song"));
        songs.add(new StringPair ("Love Bday Song","android.resource://com.renvomex.birthdayvideo.slideshow/raw/love_song"));
        songs.add(new StringPair ("Wife Bday Song","android.resource://com.renvomex.birthdayvideo.slideshow/raw/wife_song"));
        songs.add(new StringPair ("Husband Bday Song","android.resource://com.renvomex.birthdayvideo.slideshow/raw/husband_song"));

        // The adapter takes its own copy of songs, so later changes to songs do not reach the
        // list.
        songAdapter = new SongAdapter(ScreenFamilySong.this, this.songs);
        this.songList.setAdapter(songAdapter);

        // Toggles the adapter's current player and swaps the icon so the button shows the next
        // action, play when paused and pause when playing.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                    // play local app resource files.........
                    if (songAdapter.player.isPlaying()) {
                        songAdapter.player.pause();
                        playButton.setImageResource(R.drawable.play_img);
                    } else {
                        songAdapter.player.start();
                        playButton.setImageResource(R.drawable.pause_img);
                    }
                }

        });



        // Any exception during ad setup or collapsing is swallowed, so the song list works without
        // ads.
        try {
            // ----- ad banner ad
            if (MyApp1.canShowAds(this.getApplicationContext())) {

                // Initialize the mobile ads SDK with an AdsInitListener.
                MobileAds.a(this, new AdsInitListener());

                final ArrayList testDeviceIds = new ArrayList();

                MobileAds.b(new n_2( testDeviceIds, 1));

                adContainer = findViewById(R.id.ad_view_container);

                // Get the default display and metrics.
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);

                // Calculate the density of the display.
                float density = displayMetrics.density;

                // Check if the width of the ad container is zero, if it is, set it to
                // the width of the display.
                float adContainerWidthPx = (float) adContainer.getWidth();
                // In onCreate the container has not been laid out yet, so getWidth returns 0 and
                // the display width is used. Example: 1080 px at density 2.625 gives 411.43,
                // truncated to 411 dp.
                if (adContainerWidthPx == 0.0F) {
                    adContainerWidthPx = (float) displayMetrics.widthPixels;
                }

                // Calculate the adaptive width of the ad container.
                int adContainerWidthDp = (int) (adContainerWidthPx / density);

                // Get the adaptive ad size for the given width.
                this.loadBannerAd(f_2.a(this, adContainerWidthDp));

            } else {
                // Get the ad container and set its height to 0

                this.adContainer = findViewById(R.id.ad_view_container);
                // The layout params are changed in place before the first layout pass, so the
                // container takes no height.
                ViewGroup.LayoutParams adLayoutParams = this.adContainer.getLayoutParams();
                adLayoutParams.height = 0;
            }
        } catch (Exception ignored) {
        }
    }
    /**
     * Owns the MediaPlayer the whole activity uses; every row tap replaces it, and the activity
     * reaches it through songAdapter.player.
     */
    public final class SongAdapter extends ArrayAdapter<StringPair> {
        public MediaPlayer player = new MediaPlayer();
        /**
         * getCount reads this copy, not the list passed to the superclass, so this list decides
         * how many rows appear.
         */
        public ArrayList songList = new ArrayList();

        final ScreenFamilySong getScreen() {
            return ScreenFamilySong.this;
        }

        public int getCount() {
            return this.songList.size();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is ignored, so each row view gets
            // click listeners bound to its own position.
            final View songView = ((LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate( R.layout.ids_speak, (ViewGroup)null);

            final ScreenFamilySong.SongAdapter.ViewHolder viewHolder = new ScreenFamilySong.SongAdapter.ViewHolder();
            TextView songView1 = (TextView)songView.findViewById(R.id.rawItem4);
            viewHolder.titleText = songView1;
            ImageView iconView = (ImageView)songView.findViewById(R.id.rawItem2);
            viewHolder.playButton = songView.findViewById(R.id.rawItem3);
            viewHolder.shareButton = songView.findViewById(R.id.voiceItem2);
            viewHolder.downloadButton = songView.findViewById(R.id.voiceItem4);
            viewHolder.nextButton = songView.findViewById(R.id.rawItem6);
            viewHolder.stopButton = songView.findViewById(R.id.rawItem1);
            TextView subtitleText = (TextView)songView.findViewById(R.id.rawItem5);

            // Share, download and the extra icon start hidden; only the row marked as playing
            // shows share again below.
            viewHolder.shareButton.setVisibility(View.GONE);
            viewHolder.downloadButton.setVisibility(View.GONE);
            ImageView extraButton = (ImageView)songView.findViewById(R.id.voiceItem3);
            extraButton.setVisibility(View.GONE);

            viewHolder.playButton.setImageResource( R.drawable.play_img);
            viewHolder.nextButton.setImageResource( R.drawable.next_img);
            viewHolder.titleText.setText(((StringPair)this.songList.get(position)).first);
            // Row icons reflect the current player only while it is playing; when nothing plays,
            // each row keeps its default play icon and visibility.
            if (player.isPlaying()) {
                // same click song
                if (position==currentIndex) {
                    viewHolder.playButton.setImageResource( R.drawable.pause_img);
                    viewHolder.shareButton.setVisibility(View.VISIBLE);
                    viewHolder.nextButton.setVisibility(View.GONE);
                    viewHolder.stopButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.stopButton.setVisibility(View.GONE);
                    viewHolder.shareButton.setVisibility(View.GONE);
                    viewHolder.nextButton.setVisibility(View.VISIBLE);
                }
            }
            // Row tap sequence: release the old player, redraw, stop the old progress loop, create
            // and start a player for this row's URI, then save the choice and mark the row.
            songView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    final String song_url = ((StringPair)songList.get(position)).second;
                    playButton.setImageResource( R.drawable.pause_img);

                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    songAdapter.notifyDataSetChanged();
                    // Removing pending posts before updateProgress starts a new loop keeps a
                    // single loop running.
                    handler.removeCallbacks(progressRunnable);

                        // play local app resource files.........
                        player = MediaPlayer.create(getScreen(),Uri.parse(song_url));
                        // The seek bar range is the song length in ms, so progress values from
                        // updateProgress map straight to positions.
                        getScreen().seekBar.setMax(player.getDuration());
                        getScreen().totalTimeView.setText(getScreen().formatTime(player.getDuration()));
                        // The listener is replaced on each tap; onStopTrackingTouch seeks
                        // whichever player the adapter holds at that moment.
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            public final void onProgressChanged(SeekBar seekBar, int seekBarValue, boolean fromUser) {
                                // This also fires for the setProgress calls made by
                                // updateProgress, so seekPosition follows playback until the user
                                // drags.
                                seekPosition = seekBarValue;
                            }

                            public final void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            public final void onStopTrackingTouch(SeekBar seekBar) {
                                player.seekTo(getScreen().seekPosition);
                            }
                        });

                        updateProgress();
                        player.start();

                    // On completion only the activity's play button icon is reset; the row icons
                    // stay as they were.
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            playButton.setImageResource( R.drawable.play_img);
                        }
                    });

                    // Title and URI go through PrefsHelper; the row index goes to MyBirthPref,
                    // where the share handler reads it. commit writes synchronously.
                    PrefsHelper.getInstance().saveString(getScreen(),"ListSongs_fileName", String.valueOf(((StringPair)songList.get(position)).first));
                    PrefsHelper.getInstance().saveString(getScreen(),"play_ths_song", String.valueOf(((StringPair)songList.get(position)).second));
                    SharedPreferences.Editor editor = getScreen().getSharedPreferences("MyBirthPref", Context.MODE_PRIVATE).edit();
                    editor.putInt("playng_songIndex", position);
                    editor.commit();
                    // Both branches record this row as current and show the player panel; only the
                    // else branch redraws the list so that rows pick up the new currentIndex.
                    if (!player.isPlaying()) {
                        viewHolder.stopButton.setVisibility(View.GONE);
                        viewHolder.shareButton.setVisibility(View.GONE);
                        viewHolder.nextButton.setVisibility(View.GONE);
                        viewHolder.playButton.setImageResource( R.drawable.pause_img);
                        getScreen().currentIndex = position;
                        getScreen().songTitleView.setText(((StringPair)songList.get(getScreen().currentIndex)).first);
                        playerLayout.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.stopButton.setVisibility(View.VISIBLE);
                        viewHolder.shareButton.setVisibility(View.VISIBLE);
                        viewHolder.nextButton.setVisibility(View.GONE);
                        currentIndex = position;
                        songAdapter.notifyDataSetChanged();
                        getScreen().songTitleView.setText(((StringPair)songList.get(position)).first);
                        playerLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Queues a DownloadManager request for the row's URI string and shows a toast; no
            // further tracking of the download is done here.
            viewHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    String download_url = ((StringPair)songList.get(position)).second;
                    DownloadManager downloadManager = (DownloadManager)ScreenFamilySong.this.getSystemService(DOWNLOAD_SERVICE);
                    Uri uri = Uri.parse(download_url);
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    downloadManager.enqueue(request);
                    Toast.makeText(ScreenFamilySong.this, "start Downloading..", Toast.LENGTH_SHORT).show();
                }
            });

            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // Uses the index saved by the last row tap, not this row's position; with
                    // nothing saved it defaults to 0, the first song.
                    int songIndex = ScreenFamilySong.this.getSharedPreferences("MyBirthPref", Context.MODE_PRIVATE).getInt("playng_songIndex", 0);
                    // file copy
                    File folder1 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? new File(getExternalFilesDir("").getAbsolutePath()) : new File(Environment.getExternalStorageDirectory().getAbsolutePath());

                    // Same path as songDir from onCreate, where copyRawToFile writes, so mp3File
                    // below points at the copied file.
                    File songShareDir = new File(folder1 + "/raw_song_birth");
                    if (!songShareDir.exists())
                        songShareDir.mkdir();
                    try {
                        copyRawToFile(ScreenFamilySong.this,songResIds[songIndex],songNames[songIndex]+".mp3");
                        File mp3File = new File(songShareDir, songNames[songIndex]+ ".mp3");

                        // The URI comes from the FileProvider registered under this authority, and
                        // the read grant below lets the chosen app open it without storage
                        // permission.
                        Uri audioUri = FileProvider.getUriForFile(ScreenFamilySong.this, "com.renvomex.birthdayvideo.slideshow.fileprovider",
                                mp3File);

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, audioUri);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Set the MIME type of the shared file
                        intent.setType("audio/*");
                        Intent chooserIntent = Intent.createChooser(intent, "Share Audio");

                        ScreenFamilySong.this.startActivity(chooserIntent);
                    } catch (Exception e) {
                        // Copy or share failures are rethrown unchecked instead of being shown to
                        // the user.
                        throw new RuntimeException(e);
                    }
                }
            });

            return songView;
        }

        /**
         * Groups one row's views while getView builds that row; it is not stored on the view for
         * reuse.
         */
        public final class ViewHolder {
            public ImageView playButton;
            public ImageView stopButton;
            public ImageView nextButton;
            public ImageView downloadButton;
            public ImageView shareButton;
            public TextView titleText;

        }

        /**
         * The passed list is copied into songList, which replaces the empty list created at the
         * field.
         */
        public SongAdapter(Context c, List objects) {
            super(c, R.layout.ids_drawable, objects);
            this.songList = new ArrayList();
            this.songList.addAll(objects);
        }
    }

/**
 * Calls c() on the ad view, then pauses playback and resets the play icon; the progress loop keeps
 * running and only rereads the paused position. Errors are ignored.
 */
@Override
public void onPause() {
    try {
        if (bannerAd != null) {
            bannerAd.c();
        }
        super.onPause();
        if (songAdapter.player != null && songAdapter.player.isPlaying()) {
            songAdapter.player.pause();
            playButton.setImageResource( R.drawable.play_img);
        }
    } catch (Exception ignored) {

    }

}

/**
 * Calls d() on the ad view after the superclass; playback is not resumed here, and the user
 * restarts it with the play button.
 */
@Override
public void onResume() {
    super.onResume();
    try {
        if (bannerAd != null) {
            bannerAd.d();
        }
    } catch (Exception ignored) {

    }

}

/**
 * The ad call is wrapped in its own try, so a failure there still lets the progress loop and
 * player cleanup below run.
 */
@Override
public void onDestroy() {
    try {
        if (bannerAd != null) {
            bannerAd.a();
        }
    } catch (Exception ignored) {

    }
    // The progress chain and the player, paused or not, end with the screen.
    handler.removeCallbacks(progressRunnable);
    if (songAdapter.player != null) {
        songAdapter.player.release();
        songAdapter.player = null;
    }
    super.onDestroy();
}

}
