/*
 * Shows a grid of themes read from a JSON catalog, with an ad sized to the screen width when
 * MyApp1.canShowAds allows it. onCreate stores the catalog location in VideoFirst.birthdayJsonPath
 * and sets up the app and .tempZIP directories in shared static fields. Only when canShowAds is
 * true does it build the ad and start LoadAppsTask. The task fills the parallel lists in
 * ThemeCatalog off the main thread and then hands ThemeCatalog.images to a ThemeImageAdapter on
 * the grid. The pause, resume and destroy callbacks reach bannerAd only after loadBannerAd has
 * created it.
 */
package com.video.with.magic.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ui.magic.ThemeCatalog;
import androidx.appcompat.widget.Toolbar;

import ui.magic.ThemeImageAdapter;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.ads.MobileAds;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.PackageStatusReceiver;
import com.video.with.animation.act.VideoFirst;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import k5.f_2;
import k5.n_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import storage.AppFiles;

public class MagicThemes extends AppCompatActivity {
    /**
     * Absolute path of the .tempZIP folder under the app directory, set in onCreate at the same
     * time as MyApp1.downloadPath.
     */
    public static String tempDirPath;
    public FrameLayout adContainer;
    public l5.b bannerAd;
    public Toolbar toolbar;
    public static LottieAnimationView noWifiAnimation;
    public static TextView nameText;

    /**
     * Replaces the container's content with a newly built bannerAd that uses the ads_banner unit
     * id and the given size. Clearing the container first keeps a repeat call from stacking a
     * second view. Called only from onCreate after adContainer has been looked up.
     */
    public final void loadBannerAd(f_2 adSize) {
        this.bannerAd = new l5.b(this);
        this.bannerAd.setAdUnitId(getResources().getString(R.string.ads_banner));
        this.bannerAd.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.bannerAd);
        this.bannerAd.setAdSizes(adSize);
        this.bannerAd.e(new l5.a_2(new l5.a_2.a_3()));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vid_magic_theme);
        // The catalog location is the result of PackageStatusReceiver.decrypt followed by a fixed
        // relative file name. It is kept in the static VideoFirst.birthdayJsonPath and read back
        // further down as LoadAppsTask's URL.
        VideoFirst.birthdayJsonPath = PackageStatusReceiver.decrypt("oHUAI1MWN47/2x0dXBjW0nm37HazcJ5ASB0cjyVH33LPSEdGkbZKXrAALWtD2uNDQD5ALYwHEglqfiDwOdN1b1EWm1v/aTZW")
                + "Happy_Ruvo/birthday.json";
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = findViewById(R.id.main_toolbar1);
        toolbar.setTitle("Birthday Video Status");
        setSupportActionBar(toolbar);
        try {
            // The same canShowAds check gates both this ad setup and the catalog load below; any
            // exception from ad setup is swallowed so the rest of onCreate still runs.
            if (MyApp1.canShowAds(getApplicationContext())) {
                MobileAds.a(this, new EmptyAdListener());
                ArrayList<String> testDeviceIds = new ArrayList<>();
                MobileAds.b(new n_2(testDeviceIds, 1));
                adContainer = findViewById(R.id.ad_view_container);

                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;

                // During onCreate the container has not been laid out yet, so getWidth normally
                // returns 0 and the screen width is used instead.
                float adWidthPixels = adContainer.getWidth();

                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                // Converts pixels to density-independent units; e.g. 1080 px at density 2.75 gives
                // 392.7, truncated to 392, which f_2.a receives.
                int adWidth = (int) (adWidthPixels / density);
                loadBannerAd(f_2.a(this, adWidth));
            } else {
                adContainer = findViewById(R.id.ad_view_container);
                // With ads off the container is collapsed to zero height and bannerAd stays null,
                // which the lifecycle methods check for.
                adContainer.getLayoutParams().height = 0;
            }
        } catch (Exception e) {
        }
        noWifiAnimation = findViewById(R.id.lottie_no_wifi);
        nameText = findViewById(R.id.txtName159);
        noWifiAnimation.setAnimation(R.raw.lottie_anim2);
        noWifiAnimation.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The animation is made visible and set looping from the start; nothing in this class
        // hides it again.
        noWifiAnimation.setVisibility(View.VISIBLE);
        noWifiAnimation.playAnimation();
        noWifiAnimation.setRepeatCount(LottieDrawable.INFINITE);
        // mkdirs also creates any missing parent directories; its return value is ignored here.
        File file1 = new File(AppFiles.getAppDir(this).getAbsolutePath().toString());
        if (!file1.exists()) {
            file1.mkdirs();
        }
        File file2 = new File(new File(AppFiles.getAppDir(this), ".tempZIP").getAbsolutePath().toString());
        MyApp1.downloadPath = tempDirPath = file2.getAbsolutePath().toString();
        if (!file2.exists()) {
            file2.mkdirs();
        }
        AppFiles.folderName = "HpyBirthRuvo";
        // Sets static AppFiles fields: a folder name and a .zip1 file inside the .tempZIP
        // directory created above.
        AppFiles.tempZipFile = new File(new File(AppFiles.getAppDir(this), ".tempZIP"), ".zip1");
        String jsonPath = VideoFirst.birthdayJsonPath;
        try {
            if (MyApp1.canShowAds(getApplicationContext())) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                new LoadAppsTask(jsonPath).execute();
            } else {
                // When canShowAds is false no catalog is fetched and the grid never gets an
                // adapter, so the toast is the only feedback.
                Toast.makeText(getApplicationContext(), "Please Check Your Data Connection !!!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Fetches the catalog JSON from url, shuffles its Applications array and fills ThemeCatalog's
     * twelve lists, so that for entries with every key the same index in each list describes one
     * theme. onPostExecute then binds the images list to the grid. The String result carries
     * nothing and is always null.
     */
    public final class LoadAppsTask extends AsyncTask<String, String, String> {
        public String url;
        public JSONArray applications = null;

        @Override
        public final void onPreExecute() {
        }

        public LoadAppsTask(String url) {
            this.url = url;
        }

        @Override
        public final String doInBackground(String... params) {
            try {
                JSONObject json = new ui.magic.JsonFetcher().getJson(url);
                // Once the fetch has returned, the lists are replaced before parsing, so a null
                // response leaves the catalog empty rather than holding the previous run's data.
                ThemeCatalog.images = new ArrayList<>();
                ThemeCatalog.names = new ArrayList<>();
                ThemeCatalog.zips = new ArrayList<>();
                ThemeCatalog.videos = new ArrayList<>();
                ThemeCatalog.photoCounts = new ArrayList<>();
                ThemeCatalog.sizes = new ArrayList<>();
                ThemeCatalog.songs = new ArrayList<>();
                ThemeCatalog.artists = new ArrayList<>();
                ThemeCatalog.albums = new ArrayList<>();
                ThemeCatalog.credits = new ArrayList<>();
                ThemeCatalog.uploaders = new ArrayList<>();
                ThemeCatalog.descriptions = new ArrayList<>();
                ThemeCatalog.images.clear();
                ThemeCatalog.names.clear();
                ThemeCatalog.zips.clear();
                ThemeCatalog.videos.clear();
                ThemeCatalog.photoCounts.clear();
                ThemeCatalog.sizes.clear();
                ThemeCatalog.songs.clear();
                ThemeCatalog.artists.clear();
                ThemeCatalog.albums.clear();
                ThemeCatalog.credits.clear();
                ThemeCatalog.uploaders.clear();
                ThemeCatalog.descriptions.clear();
                if (json != null) {
                    applications = json.getJSONArray("Applications");
                    Random random = new Random();
                    int length = applications.length();
                    // Shuffle the entries in place
                    while (true) {
                        length--;
                        if (length < 0) {
                            break;
                        }
                        // Fisher–Yates: each pass swaps position length with a random index from 0
                        // to length inclusive. For 3 entries, length 2 picks from 0..2 and length
                        // 1 picks from 0..1. Length 0 then swaps index 0 with itself, and length
                        // -1 ends the loop.
                        int nextInt = random.nextInt(length + 1);
                        Object obj = applications.get(nextInt);
                        applications.put(nextInt, applications.get(length));
                        applications.put(length, obj);
                    }
                    for (int i = 0; i < applications.length(); i++) {
                        // getString throws JSONException if an entry lacks any of these keys; the
                        // catch below then stops the whole fill, and only what was already added
                        // stays.
                        JSONObject appJson = applications.getJSONObject(i);
                        ThemeCatalog.images.add(appJson.getString("Show_Image"));
                        ThemeCatalog.names.add(appJson.getString("Filter_Name"));
                        ThemeCatalog.zips.add(appJson.getString("Filter_Zip"));
                        ThemeCatalog.videos.add(appJson.getString("VideoLink"));
                        ThemeCatalog.photoCounts.add(appJson.getString("PhotoNumber"));
                        ThemeCatalog.sizes.add(appJson.getString("Size"));
                        ThemeCatalog.songs.add(appJson.getString("Song"));
                        ThemeCatalog.artists.add(appJson.getString("Artist"));
                        ThemeCatalog.albums.add(appJson.getString("Album"));
                        ThemeCatalog.credits.add(appJson.getString("Creditby"));
                        ThemeCatalog.uploaders.add(appJson.getString("Uploadby"));
                        ThemeCatalog.descriptions.add(appJson.getString("Description"));
                    }
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public final void onPostExecute(String fileUrl) {
            // Runs on the main thread even after a failed parse; an empty images list gives an
            // empty grid, and any exception while binding is ignored.
            try {
                ((ScrollableGridView) findViewById(R.id.mainGridView)).setAdapter(new ThemeImageAdapter(MagicThemes.this, ThemeCatalog.images));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onDestroy() {
        try {
            // bannerAd is non-null only if loadBannerAd ran; exceptions are dropped so that
            // super.onDestroy is still reached.
            if (this.bannerAd != null) {
                this.bannerAd.a();
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        try {
            if (this.bannerAd != null) {
                this.bannerAd.c();
            }
        } catch (Exception ne) {
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (this.bannerAd != null) {
                this.bannerAd.d();
            }
        } catch (Exception e) {
        }
    }
}
