/*
 * Places a recorded voice between the two halves of a bundled birthday song and lists the result
 * so it can be played or shared. onCreate reads the voice path (preferences "file", key "file2")
 * and the chosen song index ("Own_Position", default "0"), lists the other bundled titles, and
 * starts MergeSongTask. The task copies the song's two raw clips to storage as 0.m4a and 1.m4a,
 * then hands an ffmpeg concat command to FfmpegRunner, unless the same voice and song were already
 * merged into a file that still exists. Picking another title saves its index and recreates the
 * activity, so the whole path runs again. A row's play button opens ScreenSongPlayer, and both
 * back routes return to ScreenSongForSpeak.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.app.ProgressDialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.MobileAds;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.common.Labels;
import app.common.PrefsHelper;
import app.recorder.VoiceSongListLoadCallback;
import ffmpeg.FfmpegRunner;
import k5.f_2;
import k5.n_2;

public class SCreenVoiceSongList extends AppCompatActivity {
    /**
     * Rows for merged songs, with the output file path in title and the song name in subtitle.
     * Only MergeSongTask adds to it, one row per run, on both the cached and the new-merge path.
     */
    public ArrayList<Labels> mergedSongs = new ArrayList();
    /**
     * Bundled titles other than the selected one. With selection "1" it holds "Birthday Song" and
     * "Remix Song Of Happy Birthday", in that order.
     */
    public ArrayList<Labels> bundledSongs = new ArrayList();
    public OwnSongAdapter ownSongAdapter = null;
    /**
     * Path of the recorded voice, read from preferences in onCreate. It becomes the middle ffmpeg
     * input and half of the cache key, and is "" when nothing is stored.
     */
    public String voiceFilePath = "";
    public int firstRawResId;
    public int secondRawResId;
    public RelativeLayout loadingLayout;
    public ListView ownSongListView;
    public ListView birthdaySongListView;
    /**
     * Decimal string index into the three parallel arrays below. It is parsed with
     * Integer.parseInt in several places, so a value that is not a number throws
     * NumberFormatException in onCreate.
     */
    public String selectedPosition = "";
    /**
     * Absolute paths of 0.m4a and 1.m4a, set by MergeSongTask after each clip is copied and read
     * later in the same task.
     */
    public String firstClipPath;
    public String secondClipPath;
    public AudioManager audioManager;
    public MediaPlayer mediaPlayer;
    public l5.c_2 interstitialAd;
    public l5.b bannerAd;
    public FrameLayout adContainer;
    /**
     * Output file of the latest merge. Because the field is static, its value is shared by every
     * instance and survives recreate().
     */
    public static String mergedPath = "";
    /**
     * firstRawIds, secondRawIds and songTitles are parallel: index i pairs opening clip
     * firstRawIds[i], closing clip secondRawIds[i] and title songTitles[i].
     */
    public int[] firstRawIds = new int[]{R.raw.birthday_joy1, R.raw.birthday_girl1, R.raw.birthday_dj1};
    public int[] secondRawIds = new int[]{R.raw.birthday_joy2, R.raw.birthday_girl2, R.raw.birthday_dj2};
    public String[] songTitles = new String[]{"Birthday Song", "Happy Birthday To You", "Remix Song Of Happy Birthday"};

    public String selectedTitle = "";

    public SCreenVoiceSongList() {
    }

    // Sets the list height to the summed height of all its rows.
    public static void fitListViewToContent(ListView listView) {
        try {
            Adapter adapter = listView.getAdapter();
            if (adapter == null) {
                return;
            }

            // Sums the measured row heights. For example, three rows of 120 px with a 2 px divider
            // give 360 + 2 * 2 = 364 px.
            int totalHeight = 0;
            // Each row is measured at its natural height with no limit.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            View itemView = null;

            for (int i = 0; i < adapter.getCount(); ++i) {
                // The previous row is passed back as convertView so an adapter may reuse it. Both
                // adapters in this class ignore it and inflate a new row each time.
                itemView = adapter.getView(i, itemView, listView);
                if (i == 0) {
                    // A row inflated without a parent has no layout params, so the first row gets
                    // wrap-content params before it is measured.
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                itemView.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
                totalHeight += itemView.getMeasuredHeight();
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            int dividerHeight = listView.getDividerHeight();
            params.height = totalHeight + dividerHeight * (adapter.getCount() - 1);
            listView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Order matters here: selectedPosition, the raw ids and selectedTitle must all be set before
     * MergeSongTask starts, because the task reads those fields on its worker thread.
     */
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screen_song_list);

        try {
            // When canShowAds is false, the else branch only collapses the ad container, and no ad
            // object is created.
            if (MyApp1.canShowAds(this.getApplicationContext())) {
                MobileAds.a(this, new AdInitListener());
                ArrayList requestList = new ArrayList();
                MobileAds.b(new n_2(requestList, 1));
                this.adContainer = this.findViewById(R.id.ad_view_container);
                Display display = this.getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);
                float density = metrics.density;
                // getWidth is 0 before the first layout pass, so the screen width is used instead.
                // For example, 1080 px at density 2.625 gives an adWidth of 411 dp.
                float containerWidth = (float) this.adContainer.getWidth();
                float width = containerWidth;
                if (containerWidth == 0.0F) {
                    width = (float) metrics.widthPixels;
                }

                int adWidth = (int) (width / density);
                this.loadBannerAd(f_2.a(this, adWidth));
                l5.a_2 adRequest = new l5.a_2(new l5.a_2.a_3());
                l5.c_2.f(this, this.getResources().getString(R.string.ads_init), adRequest, new VoiceSongListLoadCallback(this));
            } else {
                // Sets the container's height to 0 through its existing params object so it takes
                // no space.
                this.adContainer = this.findViewById(R.id.ad_view_container);
                ViewGroup.LayoutParams layoutParams = this.adContainer.getLayoutParams();
                layoutParams.height = 0;
            }
        } catch (Exception e) {
        }

        // A failure anywhere in the ad setup is swallowed, and the rest of onCreate still runs.
        this.audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        this.loadingLayout = this.findViewById(R.id.allSong6);
        this.mediaPlayer = new MediaPlayer();
        SharedPreferences preferences = this.getSharedPreferences("file", Context.MODE_PRIVATE);
        this.voiceFilePath = preferences.getString("file2", "");
        // BirthdaySongAdapter's button saves this key. When nothing has been stored yet, the empty
        // string falls back to "0", the first song.
        this.selectedPosition = PrefsHelper.getInstance().loadString(this, "Own_Position");
        if (this.selectedPosition.equals("")) {
            this.selectedPosition = "0";
        }
        ownSongListView = findViewById(R.id.allSong3);
        birthdaySongListView = findViewById(R.id.allSong4);

        // Lists every title except the selected one, so that row positions in birthdaySongListView
        // do not match indexes in songTitles.
        for (int i = 0; i < songTitles.length; i++) {
            if (i != Integer.parseInt(selectedPosition)) {
                Labels song = new Labels();
                song.subtitle = songTitles[i];
                bundledSongs.add(song);
            }
        }

        BirthdaySongAdapter birthdaySongAdapter = new BirthdaySongAdapter(this, bundledSongs);
        birthdaySongListView.setAdapter(birthdaySongAdapter);
        fitListViewToContent(birthdaySongListView);

        // The same index picks the opening clip, the closing clip and the title, so the three
        // values always belong to one song.
        firstRawResId = firstRawIds[Integer.parseInt(selectedPosition)];
        secondRawResId = secondRawIds[Integer.parseInt(selectedPosition)];

        selectedTitle = songTitles[Integer.parseInt(selectedPosition)];

        // The task is started last, once all the fields it reads have been set.
        new MergeSongTask().execute(new String[0]);


    }

    /**
     * Replaces whatever views are in adContainer with a new bannerAd, using the ads_banner unit
     * id. The object is kept in a field so onPause, onResume and onDestroy can reach it.
     */
    public final void loadBannerAd(f_2 adSize) {
        this.bannerAd = new l5.b(this);
        this.bannerAd.setAdUnitId(this.getResources().getString(R.string.ads_banner));
        this.bannerAd.setBackgroundColor(this.getResources().getColor(android.R.color.holo_blue_light));
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.bannerAd);
        this.bannerAd.setAdSizes(adSize);
        l5.a_2 adRequest = new l5.a_2(new l5.a_2.a_3());
        this.bannerAd.e(adRequest);
    }

    /**
     * Only the two volume keys are handled here. Every other key goes to the default dispatch,
     * which in turn delivers it to onKeyDown.
     */
    public final boolean dispatchKeyEvent(KeyEvent ev) {
        int action = ev.getAction();
        switch(ev.getKeyCode()) {
            // Both down and up events return true, so the system does not apply its own volume
            // change on top of these.
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    this.audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                    this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
                }

                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    this.audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                    this.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
                }

                return true;
            default:
                return super.dispatchKeyEvent(ev);
        }
    }

    /**
     * Raw AsyncTask: onPreExecute and onPostExecute run on the UI thread to show and hide
     * loadingLayout, and doInBackground does the file work on a worker thread.
     */
    public final class MergeSongTask extends AsyncTask{
        public final SCreenVoiceSongList outer = SCreenVoiceSongList.this;

    @Override
        public final void onPreExecute() {
            super.onPreExecute();
            loadingLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public final Object doInBackground(Object[] objects) {
            // onCreate always fills selectedPosition before starting the task, so this check
            // passes on every run started from there.
            if (!selectedPosition.equals("")) {
                int sel = Integer.parseInt(selectedPosition);

                int[] rawFiles = new int[]{firstRawResId, secondRawResId};

                // Copies both raw clips of the selected song to storage.
                for (int i = 0; i < rawFiles.length; i++) {
                    String outputPath = "";
                    // From API 24 the app-specific external files folder is used; below that, the
                    // root of shared external storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        outputPath = getExternalFilesDir("") + "/";
                    } else {
                        outputPath = Environment.getExternalStorageDirectory() + "/";
                    }


                    File outDir = new File(outputPath);
                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }

                    try {

                        InputStream inputStream = getResources().openRawResource(rawFiles[i]);
                        // Files are named by the loop index, 0.m4a and 1.m4a, and are overwritten
                        // on each run.
                        FileOutputStream fileOutputStream = new FileOutputStream(outputPath + File.separator + i + ".m4a");
                        byte[] buffer = new byte[1024];
                        int byteCount;
                        try {
                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // resource.
                            while ((byteCount = inputStream.read(buffer)) > 0) {
                                fileOutputStream.write(buffer, 0, byteCount);
                            }
                        } finally {
                            // The finally block closes both streams even when a read or write
                            // fails.
                            inputStream.close();
                            fileOutputStream.close();
                        }
                    } catch (IOException e) {
                        // A copy error is rethrown unchecked. It sits outside the later try, so it
                        // ends the background work before any merge starts.
                        throw new RuntimeException(e);
                    }

                    // Index 0 is the opening clip and index 1 the closing clip, matching the order
                    // in rawFiles.
                    if (i == 0) {
                        firstClipPath = outDir.getAbsolutePath() + "/" + i + ".m4a";
                    } else {
                        secondClipPath = outDir.getAbsolutePath() + "/" + i + ".m4a";
                    }

                }

            }

            try {

                // first, middle and end become ffmpeg inputs 0, 1 and 2. The command concatenates
                // their first streams with n=3, v=0 and a=1 into [out], -y overwrites the output
                // file, and -q:a 0 sets the audio quality option.
                String first = firstClipPath;
                String middle = voiceFilePath;
                String end = secondClipPath;
                // The folder that mergedPath below lies in, chosen by API level the same way.
                File dir = new File((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getExternalFilesDir("") : Environment.getExternalStorageDirectory()) + "/speak_my_name");

                if (!dir.exists()) {
                    dir.mkdirs();
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The millisecond timestamp gives each new merge a fresh file name, for
                    // example Voice_1700000000000.mp3.
                    mergedPath = getExternalFilesDir("") + "/speak_my_name" + "/" + "Voice_" + System.currentTimeMillis() + ".mp3";
                } else {
                    mergedPath = Environment.getExternalStorageDirectory() + "/speak_my_name" + "/" + "Voice_" + System.currentTimeMillis() + ".mp3";

                }

                // Joins the first clip, the recorded voice and the second clip into one file.
                String command = "-y -i " + first + " -i " + middle + " -i " + end + " -filter_complex [0:0][1:0][2:0]concat=n=3:v=0:a=1[out] -map [out] -q:a 0 " + mergedPath;

                Labels song = new Labels();
                song.subtitle = selectedTitle;
                // Coming back to this screen with the same voice and song shows the song made
                // before instead of making another copy.
                SharedPreferences made = getSharedPreferences("file", Context.MODE_PRIVATE);
                // The key ties a result to one voice file and one song, for example "rec.m4a|2",
                // so changing either one forces a new merge.
                String key = voiceFilePath + "|" + selectedPosition;
                // Both the key must match and the stored file must still exist. If the file was
                // deleted, the code falls through and merges again.
                if (key.equals(made.getString("merged_key", "")) && new File(made.getString("merged_path", "")).exists()) {
                    song.title = made.getString("merged_path", "");
                    mergedSongs.add(song);
                    new DownloadCallback(this).onSuccess();
                    return null;
                }
                // The key and path are stored before ffmpeg runs. If the merge leaves no file, the
                // exists check above sends the next visit back to a fresh merge.
                made.edit().putString("merged_key", key).putString("merged_path", mergedPath).apply();
                song.title = mergedPath;
                mergedSongs.add(song);
                // The row added just above already points at mergedPath while the merge itself is
                // done by FfmpegRunner with this DownloadCallback.
                FfmpegRunner.execute(command, 0L, new DownloadCallback(this));
            } catch (Exception e) {


            }
            return null;
        }

    @Override
    public final void onPostExecute(Object o) {
        // Hides the loading overlay once doInBackground returns.
        loadingLayout.setVisibility(View.GONE);
    }
}

    /**
     * finish() after startActivity removes this screen, so it is not left under
     * ScreenSongForSpeak.
     */
    public final void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP brings an existing ScreenSongForSpeak below this screen forward
        // instead of stacking a new one.
        Intent intent = (new Intent(this.getApplicationContext(), ScreenSongForSpeak.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.startActivity(intent);
        this.finish();
    }

    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            // The back case falls through to the default, so every key returns true and is consumed
            // here.
            case KeyEvent.KEYCODE_BACK:
                // Unlike onBackPressed, this path sets only CLEAR_TOP and not SINGLE_TOP.
                Intent intent = new Intent(this, ScreenSongForSpeak.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                this.finish();
            default:
                return true;
        }
    }

    /**
     * bannerAd is handled before super.onDestroy, and mediaPlayer is released after it.
     */
    public final void onDestroy() {
        try {
            if (this.bannerAd != null) {
                this.bannerAd.a();
            }
        } catch (Exception e) {
        }

        super.onDestroy();

        try {
            if (this.mediaPlayer.isPlaying() && this.mediaPlayer != null) {
                this.mediaPlayer.stop();
            }
            // release is called whether or not the player was playing. An IllegalStateException
            // from the player is rethrown unchecked.
            this.mediaPlayer.release();
        } catch (IllegalStateException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * After super.onResume, calls d() on bannerAd when it exists; any exception is ignored.
     */
    public final void onResume() {
        super.onResume();

        try {
            if (this.bannerAd != null) {
                this.bannerAd.d();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Calls c() on bannerAd before super.onPause; any exception is ignored.
     */
    public final void onPause() {
        try {
            if (this.bannerAd != null) {
                this.bannerAd.c();
            }
        } catch (Exception e) {
        }

        super.onPause();
    }


    /**
     * getCount reads items, a copy of the list taken in the constructor, so later changes to the
     * list passed in do not change the row count.
     */
    public final class OwnSongAdapter extends ArrayAdapter<Labels> {
        public ArrayList<Labels> items;

        public final int getCount() {
            return this.items.size();
        }

        public OwnSongAdapter(Context context, ArrayList songs) {
            super(context, R.layout.ids_speak, songs);
            this.items = new ArrayList();
            this.items.addAll(songs);
        }

        /**
         * Inflates a fresh row on every call. The play button opens the player for this position,
         * and the share button sends the row's file to another app.
         */
        public final View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ids_speak, (ViewGroup) null, false);
            ImageView hiddenIcon = convertView.findViewById(R.id.voiceItem3);
            hiddenIcon.setVisibility(View.GONE);
            TextView text = convertView.findViewById(R.id.rawItem4);
            ImageView imageView = convertView.findViewById(R.id.rawItem2);
            ImageView shareButton = convertView.findViewById(R.id.voiceItem2);
            ImageView playButton = convertView.findViewById(R.id.rawItem3);
            ImageView itemIcon = convertView.findViewById(R.id.rawItem1);
            TextView secondText = convertView.findViewById(R.id.rawItem5);
            ImageView nextButton = convertView.findViewById(R.id.rawItem6);
            shareButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.play_img);
            nextButton.setImageResource(R.drawable.next_img);

            playButton.setOnClickListener(new SongClickListener(this, position));
            shareButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    try {
                        loadingLayout.setVisibility(View.GONE);
                        String path = items.get(position).title;


                        // getUriForFile throws IllegalArgumentException when the path lies outside
                        // the provider's configured paths; the catch below rethrows it unchecked.
                        Uri uri = FileProvider.getUriForFile(SCreenVoiceSongList.this, "com.renvomex.birthdayvideo.slideshow.fileprovider", new File(path));
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // The read grant lets the receiving app open the content URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setType("audio/*");
                        startActivity(Intent.createChooser(intent, "Share Audio"));
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                }
            });
            text.setText(items.get(position).subtitle);

            return convertView;
        }

    }


    /**
     * Like OwnSongAdapter, the row count comes from a copy of the list made in the constructor.
     */
    public final class BirthdaySongAdapter extends ArrayAdapter<Labels> {
        public ArrayList<Labels> items;

        public final int getCount() {
            return this.items.size();
        }

        public BirthdaySongAdapter(Context context, ArrayList songs) {
            super(context, R.layout.ids_speak, songs);
            this.items = new ArrayList();
            this.items.addAll(songs);
        }

        public final View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.ids_speak, (ViewGroup) null, false);
            ImageView hiddenIcon = convertView.findViewById(R.id.voiceItem3);
            hiddenIcon.setVisibility(View.GONE);
            TextView text = convertView.findViewById(R.id.rawItem4);
            ImageView imageView1 = convertView.findViewById(R.id.rawItem2);
            ImageView playButton = convertView.findViewById(R.id.rawItem3);
            Button button = (Button) convertView.findViewById(R.id.voiceItem5);
            ImageView nextButton = convertView.findViewById(R.id.rawItem6);
            nextButton.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            if (mediaPlayer.isPlaying() && position == 0) {
                playButton.setImageResource(R.drawable.pause_img);
            }

            text.setText(items.get(position).subtitle);

            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // Stores the index of the chosen song and makes the voice song again with it.
                    int songIndex;
                    // Maps the title back to its index in songTitles, because row positions skip
                    // the selected song. For example, with selection 0, row 0 is "Happy Birthday
                    // To You", which maps to 1.
                    if (items.get(position).subtitle.equals("Birthday Song")) {
                        songIndex = 0;
                    } else if (items.get(position).subtitle.equals("Happy Birthday To You")) {
                        songIndex = 1;
                    } else if (items.get(position).subtitle.equals("Remix Song Of Happy Birthday")) {
                        songIndex = 2;
                    } else {
                        songIndex = 3;
                    }


                    // The choice is stored under Own_Position, which this screen reads, and the
                    // voice is merged again into the chosen song.
                    PrefsHelper.getInstance().saveString(SCreenVoiceSongList.this, "Own_Position", String.valueOf(songIndex));
                    // recreate() destroys this instance, so onDestroy releases mediaPlayer, and
                    // then builds a new one whose onCreate repeats the whole setup with the new
                    // index.
                    recreate();


                }
            });
            return convertView;
        }
    }

    /**
     * Holds the adapter and row position so onClick can read that row's path and title.
     */
    public final class SongClickListener implements View.OnClickListener {
        public final SCreenVoiceSongList.OwnSongAdapter adapter;
        public final int position;

        /**
         * With canShowAds true, a dialog shows for 2000 ms before DelayedPlayRunnable opens the
         * player; otherwise the player opens at once. Both routes save the row's title to
         * OwnSong_file and subtitle to OwnSong_fileName, pass them as "path" and "name" extras,
         * and finish this screen.
         */
        public final void onClick(View v) {
            if (MyApp1.canShowAds(SCreenVoiceSongList.this.getApplicationContext())) {
                ProgressDialog dialog = ProgressDialog.show(SCreenVoiceSongList.this, "", "Showing AD...", true);
                // The dialog can't be cancelled by back or an outside touch, so it stays until the
                // delayed runnable dismisses it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                (new Handler())
                        .postDelayed(new DelayedPlayRunnable(this, dialog), 2000L);

            } else {

                DwnSongAct.isActive = false;
                Intent intent = new Intent(SCreenVoiceSongList.this, ScreenSongPlayer.class);
                PrefsHelper.getInstance().saveString(SCreenVoiceSongList.this, "OwnSong_file", this.adapter.items.get(this.position).title);
                PrefsHelper.getInstance().saveString(SCreenVoiceSongList.this, "OwnSong_fileName", this.adapter.items.get(this.position).subtitle);
                intent.putExtra("path", this.adapter.items.get(this.position).title);
                intent.putExtra("name", this.adapter.items.get(this.position).subtitle);
                SCreenVoiceSongList.this.startActivity(intent);
                SCreenVoiceSongList.this.finish();
            }

        }

        public SongClickListener(SCreenVoiceSongList.OwnSongAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }
    }

    /**
     * Passed to MobileAds.a in onCreate; its a() does nothing.
     */
    public final class AdInitListener implements p5.b {
        @Override
        public final void a() {
        }
    }

    /**
     * Runs on the main thread through the Handler made in SongClickListener.onClick, and opens the
     * player the same way as the no-ad route.
     */
    public final class DelayedPlayRunnable implements Runnable {
        public final SCreenVoiceSongList.SongClickListener clickListener;
        public final android.app.ProgressDialog dialog;

        public final void run() {
            // The dialog is dismissed only if it is still showing when the delay ends.
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            DwnSongAct.isActive = false;
            Intent intent = new Intent(SCreenVoiceSongList.this, ScreenSongPlayer.class);
            PrefsHelper.getInstance().saveString(SCreenVoiceSongList.this, "OwnSong_file", clickListener.adapter.items.get(clickListener.position).title);
            PrefsHelper.getInstance().saveString(SCreenVoiceSongList.this, "OwnSong_fileName", clickListener.adapter.items.get(clickListener.position).subtitle);
            intent.putExtra("path", clickListener.adapter.items.get(clickListener.position).title);
            intent.putExtra("name", clickListener.adapter.items.get(clickListener.position).subtitle);
            SCreenVoiceSongList.this.startActivity(intent);
            SCreenVoiceSongList.this.finish();
            // Skipped while no interstitial is loaded.
            if (interstitialAd != null) {
                interstitialAd.e(SCreenVoiceSongList.this);
            }

        }

        public DelayedPlayRunnable(SCreenVoiceSongList.SongClickListener clickListener, ProgressDialog dialog) {
            this.clickListener = clickListener;
            this.dialog = dialog;
        }
    }


}
