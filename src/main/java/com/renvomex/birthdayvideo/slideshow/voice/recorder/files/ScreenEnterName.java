/*
 * Collects a name, checks for a network connection and that the name holds an ASCII letter or
 * digit, then reformats it, shows a non-cancelable progress dialog and starts UrlCheckThread with
 * this activity and the name. launchDownload turns the url and flag fields into a DwnSongAct
 * launch carrying the name, one URL and both flags, and then closes this screen. When
 * MyApp1.canShowAds allows it, loadBanner builds an adView of type b sized to the container width,
 * and onDestroy, onPause and onResume call its a, c and d methods. Otherwise the ad container is
 * collapsed to zero height.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.VideoFirst;

import androidx.appcompat.app.AppCompatActivity;

import app.recorder.UrlCheckThread;

import java.util.ArrayList;

import k5.f_2;
import k5.n_2;

import l5.a_2;
import l5.b;

public class ScreenEnterName extends AppCompatActivity {

    /**
     * Static, so it keeps the last launched name after this activity finishes; launchDownload
     * overwrites it.
     */
    public static String lastName = "abc";
    public EditText nameInput;
    public FrameLayout adContainer;
    public b adView;
    public ProgressDialog progressDialog;
    /**
     * Candidate URLs; launchDownload picks one of them according to firstFlag and secondFlag.
     */
    public String firstUrl, secondUrl;
    /**
     * When both flags are true, secondFlag wins because its check runs last in launchDownload.
     */
    public boolean firstFlag, secondFlag;
    /**
     * If neither flag is set, selectedUrl keeps its previous value, which is null on a fresh
     * instance. enteredName holds the raw input until validation replaces it with the normalized
     * form.
     */
    public String selectedUrl, enteredName;


    /**
     * Static and takes the screen explicitly. The input is cleared first so the field is empty if
     * the user returns to this activity.
     */
    public static void launchDownload(ScreenEnterName screenEnterName) {
        screenEnterName.nameInput.getText().clear();
        if (screenEnterName.firstFlag) {
            screenEnterName.selectedUrl = screenEnterName.firstUrl;
        }
        if (screenEnterName.secondFlag) {
            screenEnterName.selectedUrl = screenEnterName.secondUrl;
        }

        lastName = screenEnterName.enteredName;
        Intent intent = new Intent(screenEnterName, DwnSongAct.class);
        intent.putExtra("name", screenEnterName.enteredName);
        intent.putExtra("url1", screenEnterName.selectedUrl);
        // url1 and url2 both receive selectedUrl, so they always carry the same value.
        intent.putExtra("url2", screenEnterName.selectedUrl);
        intent.putExtra("bool1", screenEnterName.firstFlag);
        intent.putExtra("bool2", screenEnterName.secondFlag);
        screenEnterName.startActivity(intent);
        // finish removes this screen from the back stack, so Back from DwnSongAct does not come
        // back here.
        screenEnterName.finish();
    }

    // Check internet connection
    public final boolean isOnline() {
        boolean isConnected;
        // On API 23 and up, VALIDATED means the system has confirmed working internet, not just a
        // link. Older versions fall back to NetworkInfo, where a connection that is still
        // connecting also counts.
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getSystemService(CONNECTIVITY_SERVICE);
            Network nw = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager
                    .getNetworkCapabilities(nw);
            // With no active network the capabilities come back null, which is treated as offline.
            if (networkCapabilities == null) {
                isConnected = false;
            } else
                isConnected = networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } else {
            ConnectivityManager cm = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = false;
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    // Load Ad
    public final void loadBanner(f_2 adSize) {
        // A new b is created on each call, and adContainer's old children are removed first, so
        // repeated calls don't stack views.
        adView = new b(this);
        adView.setAdUnitId(getResources().getString(R.string.ads_banner));
        adView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        adContainer.removeAllViews();
        adContainer.addView(adView);
        adView.setAdSizes(adSize);
        a_2 adRequest =
                new a_2(new a_2.a_3());

        adView.e(adRequest);
    }

    @Override
    public final void onBackPressed() {
        // CLEAR_TOP together with SINGLE_TOP reuses an existing VideoFirst in the task and drops
        // the activities above it, instead of stacking a new copy.
        Intent intent = new Intent(getApplicationContext(),
                VideoFirst.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_one_hpy_birh);

        // Any failure in dialog or ad setup is ignored, so the name input below still gets wired
        // up.
        try {
            String processText = getResources().getString(R.string.checking);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(processText);
            progressDialog.setCancelable(false);

            if (MyApp1.canShowAds(getApplicationContext())) {
                MobileAds.a(this, new InitListener());
                ArrayList<String> testDeviceIds = new ArrayList<>();
                MobileAds.b(new n_2(testDeviceIds, 1));

                adContainer = findViewById(R.id.ad_view_container);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density = outMetrics.density;
                // Before layout the container reports width 0, so the screen width is used
                // instead. Example: 1080 px at density 2.75 gives 392.7, truncated to an adWidth
                // of 392.
                float adWidthPixels = adContainer.getWidth();
                if (adWidthPixels == 0) {
                    adWidthPixels = outMetrics.widthPixels;
                }

                int adWidth = (int) (adWidthPixels / density);
                f_2 adSize = f_2.a(this, adWidth);
                loadBanner(adSize);
            } else {
                adContainer = findViewById(R.id.ad_view_container);
                // Collapses the container so it takes no space when ads are off.
                adContainer.getLayoutParams().height = 0;
            }
        } catch (Exception ignored) {

        }


        nameInput = findViewById(R.id.editName1);
        ImageView imgBtnCreate = findViewById(R.id.btnCreate1);
        imgBtnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Animation anim = AnimationUtils.loadAnimation(
                        ScreenEnterName.this,
                        R.anim.popup_anim);
                view.startAnimation(anim);
                try {
                    if (isOnline()) {
                        enteredName = nameInput.getText().toString();
                        int nameLength = enteredName.length();

                        // An empty name, or one with no ASCII letter or digit, shows a toast.
                        if (nameLength > 0) {
                            // Check if the name contains a letter or a digit
                            boolean validName = false;
                            // matches needs the whole string to match, hence the surrounding .*.
                            // Only ASCII ranges count, so a name made only of accented letters or
                            // symbols is rejected.
                            if (enteredName.matches(".*[0-9].*")) {
                                validName = true;
                            } else if (enteredName.matches(".*[A-Z].*")) {
                                validName = true;
                            } else if (enteredName.matches(".*[a-z].*")) {
                                validName = true;
                            }

                            if (validName) {
                                // Remove all spaces
                                String processedName = enteredName.replace(" ", "");
                                // Upper-cases the first character and lower-cases the rest, e.g.
                                // "jOHN smith" becomes "jOHNsmith" and then "Johnsmith".
                                // processedName is non-empty here because the name holds a letter
                                // or digit, which is never a space.
                                String newName = processedName.substring(0, 1).toUpperCase()
                                        + processedName.substring(1).toLowerCase();

                                // Start the name check in the background
                                progressDialog.show();
                                // enteredName now holds the normalized form, which launchDownload
                                // later passes on and stores in lastName.
                                enteredName = newName;

                                // Runs off the UI thread, so the click handler returns immediately
                                // while the dialog is still showing.
                                UrlCheckThread t1 = new UrlCheckThread(
                                        ScreenEnterName.this,
                                        newName);
                                t1.start();
                            } else {
                                Toast.makeText(ScreenEnterName.this,
                                        "Please enter some name...",
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ScreenEnterName.this,
                                    "Please enter some name...",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ScreenEnterName.this,
                                "Please Start Your Internet...",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    public final void onDestroy() {
        try {
            // adView stays null when no banner was loaded, so each lifecycle hook checks it before
            // calling.
            if (adView != null) adView.a();
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        try {
            if (adView != null) adView.c();
        } catch (Exception ignored) {

        }
        super.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Clears any text left over when the user comes back to this activity.
        nameInput.setText("");
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (adView != null) adView.d();
        } catch (Exception ignored) {

        }
    }
}
