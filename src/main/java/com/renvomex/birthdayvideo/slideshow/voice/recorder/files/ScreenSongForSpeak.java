/*
 * Lists three bundled songs so the user can preview them through one shared MediaPlayer and pick
 * one for the next screen. songResIds and songNames are parallel arrays, and list positions and
 * currentIndex index both of them. playSong swaps in a new player and attaches
 * RepeatOnCompletionListener, which replays the same song when it ends. SongAdapter reads
 * mediaPlayer.isPlaying and currentIndex in every getView, so each notifyDataSetChanged after a
 * player change redraws the play and pause icons. A banner ad is loaded only when
 * MyApp1.canShowAds allows it; otherwise the ad container's height is set to 0.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.VideoFirst;

import app.common.Labels;
import app.common.PrefsHelper;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import k5.f_2;
import k5.n_2;

public class ScreenSongForSpeak extends AppCompatActivity {
    public l5.b adView;
    public FrameLayout adContainer;
    public ListView songListView;
    public MediaPlayer mediaPlayer;
    /**
     * Filled in onCreate with one Labels per songNames entry, with only subtitle set.
     */
    public ArrayList<Labels> songs = new ArrayList<Labels>();
    public SongAdapter adapter = null;
    /**
     * Entry i is the audio for songNames[i]; these arrays and the list rows must stay the same
     * length, or playSong indexes past the end.
     */
    public int[] songResIds = {
            R.raw.birthday_joy1,
            R.raw.birthday_girl1,
            R.raw.birthday_dj1};
    public String[] songNames = {"Birthday Song", "Happy Birthday To You", "Remix Song Of Happy Birthday"};

    /**
     * Row whose song was last started or paused; starts at 0.
     */
    public int currentIndex;

    /**
     * Replaces whatever adContainer holds with a new l5.b banner of the given size and requests an
     * ad. adContainer must already be assigned, as onCreate does before calling this.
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

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_song_file);
        try {
            if (MyApp1.canShowAds(getApplicationContext())) {
                MobileAds.a(this, new AdInitListener());
                ArrayList<String> testDeviceIds = new ArrayList<>();
                MobileAds.b(new n_2(testDeviceIds, 1));
                adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
                {
                    // Banner width in dp: container width, or the screen width before layout
                    Display display = getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics = new DisplayMetrics();
                    display.getMetrics(outMetrics);
                    float widthPixels = outMetrics.density;
                    float adWidthPixels = adContainer.getWidth();
                    if (adWidthPixels == 0f) {
                        adWidthPixels = outMetrics.widthPixels;
                    }
                    // Example: before layout the width is 0, so a 1080 px screen with density 2.75
                    // gives 1080 / 2.75 = 392.7, truncated to 392.
                    int adWidth = (int) (adWidthPixels / widthPixels);
                    loadBanner(f_2.a(this, adWidth));
                }
            } else {
                adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
                ViewGroup.LayoutParams params = adContainer.getLayoutParams();
                params.height = 0;
            }
        } catch (Exception ignored) {
        }


        songListView = findViewById(R.id.allSong35);
        // An idle, unprepared player, so the adapter's isPlaying checks return false before
        // anything has been played.
        mediaPlayer = new MediaPlayer();

        for (String s : songNames) {
            Labels listData = new Labels();
            listData.subtitle = s;
            songs.add(listData);
        }
        // The adapter copies songs into its own items list, which sets the row count.
        adapter = new SongAdapter(ScreenSongForSpeak.this, songs);
        songListView.setAdapter(adapter);
    }

    /**
     * Releases the player only while it is playing; a paused player is left for onDestroy. It then
     * returns to VideoFirst.
     */
    @Override
    public final void onBackPressed() {
        try {
            if (mediaPlayer.isPlaying()) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }

            // CLEAR_TOP with SINGLE_TOP brings an existing VideoFirst forward and removes the
            // activities above it, instead of stacking a new instance.
            startActivity(new Intent(getApplicationContext(), VideoFirst.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


    }

    /**
     * One row per song, with a title, a play/pause button, a playing indicator and a next icon.
     */
    public final class SongAdapter extends ArrayAdapter<Labels> {
        public ArrayList<Labels> items = new ArrayList<>();

        public SongAdapter(Context context, ArrayList<Labels> items) {
            super(context, R.layout.ids_speak, items);
            // Copies the element references, so later additions to the caller's list do not change
            // getCount.
            this.items.addAll(items);
        }


        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is ignored, so each row gets its
            // own fresh holder and listeners.
            View view = mInflater.inflate(R.layout.ids_speak, null);

            final ViewHolder holder = new ViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.rawItem4);
            TextView subTitleText = (TextView) view.findViewById(R.id.rawItem5);
            ImageView songThumb = (ImageView) view.findViewById(R.id.rawItem2);
            holder.playButton = (ImageView) view.findViewById(R.id.rawItem3);
            holder.playingIcon = (ImageView) view.findViewById(R.id.rawItem1);
            holder.nextButton = (ImageView) view.findViewById(R.id.rawItem6);
            ImageView delItem = (ImageView) view.findViewById(R.id.voiceItem3);
            // Bundled songs show no delete icon in this list.
            delItem.setVisibility(View.GONE);

            holder.playButton.setImageResource(R.drawable.play_img);
            holder.nextButton.setImageResource(R.drawable.next_img);

            int aa = position % 10;


            // Only the currentIndex row shows pause while audio plays. When nothing plays, every
            // row keeps the play icon set above.
            if (mediaPlayer.isPlaying()) {
                if (position == currentIndex) {
                    holder.playButton.setImageResource(R.drawable.pause_img);
                    holder.playingIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.playingIcon.setVisibility(View.GONE);
                }
            }

            holder.playButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // Three cases: nothing playing starts this row; this row playing pauses it;
                    // another row playing switches to this one. Example: row 2 plays and row 0 is
                    // tapped, so currentIndex becomes 0 and playSong starts songResIds[0]. A
                    // paused song tapped again goes through playSong, so it restarts from the
                    // beginning rather than resuming.
                    if (!mediaPlayer.isPlaying()) {
                        currentIndex = position;
                        playSong();
                        holder.playingIcon.setVisibility(View.VISIBLE);
                        holder.playButton.setImageResource(R.drawable.pause_img);
                    } else {
                        if (position == currentIndex) {
                            holder.playButton.setImageResource(R.drawable.play_img);
                            holder.nextButton.setImageResource(R.drawable.next_img);
                            holder.playingIcon.setVisibility(View.GONE);
                            currentIndex = position;
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }

                        } else {
                            currentIndex = position;
                            playSong();

                            holder.playingIcon.setVisibility(View.VISIBLE);
                            holder.playButton.setImageResource(R.drawable.pause_img);
                        }
                    }
                }
            });

            holder.titleText.setText(items.get(position).subtitle);
            // Tapping the row (not its play button) selects the song. It stores "audio" = "2" in
            // "file" prefs, and the position as a decimal string (row 1 gives "1") under
            // "position" in "Login" prefs and under "Own_Position" through PrefsHelper. It then
            // opens ScreenSpeakName and closes this screen.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();

                    }
                    SharedPreferences sharepref1 = getSharedPreferences("file", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed1 = sharepref1.edit();
                    ed1.putString("audio", "2");
                    ed1.apply();
                    SharedPreferences sharepref = getSharedPreferences("Login", Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = sharepref.edit();
                    ed.putString("position", String.valueOf(position));
                    ed.apply();
                    PrefsHelper.getInstance().saveString(ScreenSongForSpeak.this, "Own_Position", String.valueOf(position));

                    Intent intent = new Intent(Intent.ACTION_EDIT,
                            Uri.parse("record"));
                    intent.putExtra("was_get_content_intent", true);
                    // The target is named by a string, so renaming ScreenSpeakName is not caught
                    // at compile time.
                    intent.setClassName(getPackageName(), "com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenSpeakName");
                    startActivityForResult(intent, 1);
                    finish();
                }
            });
            return view;
        }

        public final class ViewHolder {
            public TextView titleText;
            public ImageView playingIcon, playButton, nextButton;
        }
    }

    /**
     * Releases any current player before creating one for songResIds[currentIndex], so only one
     * player plays at a time. It then redraws the rows. The completion listener is attached after
     * start and replaces mediaPlayer itself when the song ends.
     */
    public final void playSong() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(ScreenSongForSpeak.this, songResIds[currentIndex]);
            mediaPlayer.start();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnCompletionListener(new RepeatOnCompletionListener(this));
    }

    /**
     * Destroys the banner through a() and then releases the player; any exception is ignored.
     */
    @Override
    public final void onDestroy() {
        try {
            if (adView != null) {
                adView.a();
            }
            super.onDestroy();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Pauses only the banner through c(); song playback keeps going.
     */
    @Override
    public final void onPause() {
        try {
            if (adView != null) {
                adView.c();
            }
        } catch (Exception ignored) {
        }
        super.onPause();
    }

    /**
     * Resumes the banner through d() after the activity itself resumes.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (adView != null) {
                adView.d();
            }
        } catch (Exception ignored) {
        }

    }
}
