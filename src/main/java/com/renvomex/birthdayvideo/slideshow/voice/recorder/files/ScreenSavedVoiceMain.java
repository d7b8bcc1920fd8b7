/*
 * Lists recordings from the speak_my_name folder under external storage through a VoiceListAdapter
 * and, when MyApp1.canShowAds allows, adds a banner as wide as the screen. onCreate sets the
 * layout, scans the folder into the static savedVoiceFiles list, attaches the adapter and then
 * sets up ads inside a try block. loadBanner expects adContainer to be assigned already, and the
 * lifecycle methods only act on adView when it exists. Pressing back goes to VideoFirst.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.android.gms.ads.MobileAds;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.VideoFirst;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import k5.f_2;
import k5.n_2;

import app.recorder.VoiceListAdapter;

public class ScreenSavedVoiceMain extends AppCompatActivity {

    public ListView listView;
    /**
     * One static list shared across instances; onCreate empties and rebuilds it, and the adapter
     * holds this exact object.
     */
    public static ArrayList<String> savedVoiceFiles = new ArrayList<String>();

    /**
     * Remains null when ads are not shown or setup fails early, so each lifecycle method guards
     * against null.
     */
    public l5.b adView;
    public FrameLayout adContainer;
    public File storageDir;

    /**
     * The container is emptied before the banner is added, so calling this again swaps banners
     * instead of adding one.
     */
    public final void loadBanner(f_2 adSize) {
        adView = new l5.b(this);
        adView.setAdUnitId(getResources().getString(R.string.ads_banner));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdSizes(adSize);
        l5.a_2.a_3 requestBuilder = new l5.a_2.a_3();
        l5.a_2 adRequest = new l5.a_2(requestBuilder);
        adView.e(adRequest);
    }

    @Override
    public final void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), VideoFirst.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing VideoFirst in the task forward, dropping
        // screens above it and reusing that instance; finish() then closes this one.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_creation_voice);

        listView = (ListView) findViewById(R.id.allCreation1);
        listView.setVisibility(View.VISIBLE);

        // Emptied first because the static list still holds the previous scan.
        savedVoiceFiles.clear();
        final ArrayList<String> mVoiceList = savedVoiceFiles;
        StringBuilder sb = new StringBuilder();
        // On API 24 and newer the app-specific external files directory is used; older devices use
        // the shared storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            storageDir = new File(getExternalFilesDir("").getPath());
        }else {
            storageDir = new File(Environment.getExternalStorageDirectory().getPath());
        }
        File foo = new File(sb.append(storageDir).append("/speak_my_name/").toString());

        // Newest entries first; only audio files larger than 1 KB are listed
        final File[] files = foo.listFiles();
        if (files != null) {
            for (int x = files.length - 1; x >= 0; --x) {
                final String name = files[x].toString();

                File compare  = new File(name);
                long size = compare.length();
                // Only files over 1024 bytes count, and the extension check is a substring match
                // on the whole path, so voice.m4a.bak is included too.
                if(size > 1024) {
                    if (compare.toString().contains(".m4a")) {
                        mVoiceList.add(name);
                    } else if (compare.toString().contains(".mp3")) {
                        mVoiceList.add(name);
                    }
                }
            }
            // Orders entries alphabetically by full path, overriding the reverse order of the
            // loop.
            Collections.sort(mVoiceList);
        }

        VoiceListAdapter voicelistadapter = new VoiceListAdapter(ScreenSavedVoiceMain.this, mVoiceList);
        listView.setAdapter(voicelistadapter);

        // Ad setup errors are caught and dropped so the screen still shows the list.
        try {

            if (MyApp1.canShowAds(getApplicationContext())) {

                MobileAds.a(this, new VoiceMainAdInitListener());
                ArrayList<String> testDeviceIds = new ArrayList<String>();
                MobileAds.b(new n_2(testDeviceIds, 1));

                adContainer = findViewById(R.id.ad_view_container);
                f_2 adSize = null;

                DisplayMetrics outMetrics = new DisplayMetrics();
                Display display = getWindowManager().getDefaultDisplay();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                // The container has usually not been measured during onCreate, giving 0, so the
                // screen width in pixels is taken.
                float widthPixels = adContainer.getWidth();
                if (widthPixels == 0) {
                    widthPixels = outMetrics.widthPixels;
                }
                // Turns pixels into dp, dropping the fraction: 1440 px at density 3.5 is 411.4, so
                // 411.
                int adWidth = (int) (widthPixels / density);
                adSize = f_2.a(this, adWidth);

                loadBanner(adSize);

            } else {
                adContainer = findViewById(R.id.ad_view_container);
                ViewGroup.LayoutParams adContainer_paramsVL = adContainer.getLayoutParams();
                // Zero height keeps the unused ad area from taking space.
                adContainer_paramsVL.height = 0;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void onPause() {
        if (adView != null) {
            try {
                // Exceptions are ignored; c() runs before super.onPause() and d() after
                // super.onResume().
                adView.c();
            } catch (Exception e) {
            }
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            try {
                adView.d();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onDestroy() {
        if (adView != null) {
            try {
                adView.a();
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

}
