/*
 * Home screen activity that gathers consent, optionally starts ads, and then leads the user on to
 * VideoFirst. onCreate submits a ConsentUpdateTask to the consent request handler's executor,
 * whose success listener calls loadAndShowConsentForm; while the consent status is 2 each loaded
 * form is shown in a full-screen dialog, and each dismissal loads the next form. When
 * MyApp1.canShowAds allows it, onCreate also initializes MobileAds and starts an ad load whose
 * callback receives this activity. A looping animation is shown for 3 seconds before the lets-go
 * button appears. Tapping the button checks runtime permissions and opens VideoFirst only once
 * they are all granted, and onRequestPermissionsResult sends the user to the app settings page
 * through a dialog if any are still denied.
 */
package com.renvomex.birthdayvideo.slideshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.ads.MobileAds;
import com.video.with.animation.act.VideoFirst;

import java.util.ArrayList;
import java.util.List;


import app.promo.AdLoadCallback;

import consentapi.FormLoadFailureListener;
import consentapi.FormLoadSuccessListener;
import consentapi.InfoUpdateFailureListener;
import consentapi.InfoUpdateSuccessListener;
import consentapi.RequestParameters;
import consentapi.UserConsentForm;

import consentform.ConsentFormBuilder;

import consentsdk.ConsentComponent;
import consentsdk.ConsentFormImpl;
import consentsdk.ConsentFormLoader;
import consentsdk.ConsentFormSource;
import consentsdk.ConsentInformationImpl;
import consentsdk.ConsentRequestHandler;
import consentsdk.ConsentSdkError;
import consentsdk.ConsentUpdateTask;
import consentsdk.FormLifecycleCallbacks;

/**
 * Fields are public and are read by the anonymous listeners below; consentInformation is assigned
 * in onCreate before the consent update task that leads to the form callbacks is submitted.
 */
@SuppressLint("SetJavaScriptEnabled")
public class VideoHome extends Activity {
    /**
     * Stays GONE until the 3-second delay posted in onCreate ends, so the user cannot leave before
     * the intro animation finishes.
     */
    public ImageView letsGoButton;
    /**
     * One instance is kept for the life of the activity so that onPause unregisters the same
     * object that onResume registered.
     */
    public final UpdateDataReceiver updateReceiver = new UpdateDataReceiver();
    /**
     * Both dialog fields are rebuilt on every showPermissionDialog call; the button handlers
     * cancel whichever permissionDialog is current when they are clicked.
     */
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog permissionDialog;

    public LottieAnimationView loadingAnimation;

    /**
     * Used only in the delayed ad path of the lets-go click, which skips it while it is null.
     */
    public l5.c_2 adManager;

    public static final int DEFAULT_VALUE = 0;

    public ConsentInformationImpl consentInformation;

    /**
     * Shows a cancelable dialog in which Yes opens the system app-details settings page for this
     * package and No only closes the dialog; it can run several times, replacing both dialog
     * fields each time.
     */
    public final void showPermissionDialog() {
        dialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        dialogBuilder.setTitle("Info?");
        dialogBuilder.setMessage("please give permission to access this application.");
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("InlinedApi")
            public final void onClick(DialogInterface dialog, int id) {
                // The dialog is closed before the settings screen opens on top of this activity.
                permissionDialog.cancel();
                Intent i = new Intent();
                i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Uri.fromParts builds a package:<name> URI, which tells
                // APPLICATION_DETAILS_SETTINGS which app's page to open.
                i.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(i);
            }
        });
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int id) {
                permissionDialog.cancel();
            }
        });
        permissionDialog = dialogBuilder.create();
        permissionDialog.show();
    }

    /**
     * Builds one consent form from the loader's form source and loads it with loadCallback and
     * failureCallback. On success the form is shown only while the status is 2, and its dismissal
     * calls this method again, so forms keep being loaded until a load finds the status is not 2
     * or a load fails. If no form source exists, an error object is built and neither callback
     * runs. Both this method and the show step require the main thread.
     */
    public final void loadAndShowConsentForm() {
        FormLoadSuccessListener loadCallback = new FormLoadSuccessListener() {
            @Override
            public final void onConsentFormLoadSuccess(UserConsentForm consentForm) {
                // 2: consent is required
                if (consentInformation.getConsentStatus() == 2) {
                    // Runs when a form is dismissed and also on the show failure paths below; in
                    // every case it re-enters loadAndShowConsentForm, so a fresh form is loaded
                    // each time.
                    UserConsentForm.DismissListener showCallback = new UserConsentForm.DismissListener() {
                        @Override
                        public final void onDismissed() {
                            // 3: consent has been gathered.
                            if (consentInformation.getConsentStatus() == 3) {
                                Toast.makeText(VideoHome.this, "Ad Start", Toast.LENGTH_LONG).show();
                            }

                            // Load the next form.
                            loadAndShowConsentForm();
                        }
                    };

                    // The form is cast to ConsentFormImpl so its fields (shown flag, view, dialog,
                    // listeners) can be set directly here.
                    ConsentFormImpl form = (ConsentFormImpl) consentForm;
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        throw new IllegalStateException("Method must be call on main thread.");
                    }
                    // compareAndSet lets each form be shown at most once; a second attempt skips
                    // the dialog and goes straight to showCallback, which starts loading another
                    // form.
                    if (!form.shown.compareAndSet(false, true)) {
                        new ConsentSdkError(3,
                                !form.privacyOptionsForm ? "ConsentForm#show can only be invoked once."
                                : "Privacy options form is being loading. Please try again later.").toFormError();
                        showCallback.onDismissed();
                    } else {
                        // The lifecycle callbacks are registered on the application and stored on
                        // the form, and activityHolder points the form at this activity before its
                        // dialog is created.
                        FormLifecycleCallbacks lifecycleCallbacks = new FormLifecycleCallbacks(form, VideoHome.this);
                        form.application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
                        form.lifecycleCallbacks.set(lifecycleCallbacks);
                        form.activityHolder.activity = VideoHome.this;
                        // A translucent, title-less dialog hosts the form view;
                        // setCancelable(false) keeps the back key from closing it, so only the
                        // form itself can dismiss it.
                        Dialog dialog = new Dialog(VideoHome.this, android.R.style.Theme_Translucent_NoTitleBar);
                        dialog.setContentView(form.formView);
                        dialog.setCancelable(false);
                        Window window = dialog.getWindow();
                        // Without a window the form cannot be laid out, so the dismiss path runs
                        // at once, which again starts loading another form.
                        if (window == null) {
                            new ConsentSdkError(3, "Activity with null windows is passed in.").toFormError();
                            showCallback.onDismissed();
                        } else {
                            // Full-size layout with a fully transparent background, so the form
                            // view covers the whole screen.
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                            form.dismissListener.set(showCallback);
                            dialog.show();
                            // form.dialog is assigned only after show() has been called, and the
                            // presented event is sent to the form view after that.
                            form.dialog = dialog;
                            form.formView.dispatchEvent("UMP_messagePresented", "");
                        }
                    }
                }
            }
        };

        // Load failures are ignored, so a failed load silently ends the chain of forms started by
        // the dismiss callback.
        FormLoadFailureListener failureCallback = new EmptyFormListener();

        // The loader comes from ConsentComponent for this activity; its formSource may be empty,
        // and in that case nothing is built or loaded.
        ConsentFormLoader consentManager = ConsentComponent.from(this).formLoader();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method must be call on main thread.");
        }
        ConsentFormSource formSource = (ConsentFormSource) consentManager.formSource.get();
        if (formSource == null) {
            new ConsentSdkError(3, "No available form can be built.").toFormError();
        } else {
            // The builder needs its source set before build(); the built form is then loaded with
            // both callbacks.
            ConsentFormBuilder formBuilder = (ConsentFormBuilder) consentManager.builderProvider.get();
            formBuilder.source = formSource;
            ((ConsentFormImpl) formBuilder.build().formProvider.get()).load(loadCallback, failureCallback);
        }
    }

    /**
     * Returns true when every needed permission is already granted or the device is below API 23;
     * otherwise it requests the missing ones with request code 1 and returns false, and the answer
     * arrives in onRequestPermissionsResult. Example: on API 33 with only RECORD_AUDIO denied, the
     * list is [RECORD_AUDIO], a single request is made and false is returned.
     */
    public static boolean checkAndRequestPermissions(VideoHome act) {
        int readExternalStorage, writeExternalStorage, record_audio, ext_read_media_video, ext_read_media_image, ext_read_media_audio;
        // API 33 and above check the three media permissions plus RECORD_AUDIO instead of the
        // storage permissions.
        if (Build.VERSION.SDK_INT >= 33) {
            ext_read_media_image = ContextCompat.checkSelfPermission(act, "android.permission.READ_MEDIA_IMAGES");
            ext_read_media_video = ContextCompat.checkSelfPermission(act, "android.permission.READ_MEDIA_VIDEO");
            ext_read_media_audio = ContextCompat.checkSelfPermission(act, "android.permission.READ_MEDIA_AUDIO");
            record_audio = ContextCompat.checkSelfPermission(act, "android.permission.RECORD_AUDIO");
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (ext_read_media_image != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add("android.permission.READ_MEDIA_IMAGES");
            }
            if (ext_read_media_video != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add("android.permission.READ_MEDIA_VIDEO");
            }
            if (ext_read_media_audio != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add("android.permission.READ_MEDIA_AUDIO");
            }
            if (record_audio != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add("android.permission.RECORD_AUDIO");
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(act, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            readExternalStorage = ContextCompat.checkSelfPermission(act, "android.permission.READ_EXTERNAL_STORAGE");
            writeExternalStorage = ContextCompat.checkSelfPermission(act, "android.permission.WRITE_EXTERNAL_STORAGE");
            record_audio = ContextCompat.checkSelfPermission(act, "android.permission.RECORD_AUDIO");
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (readExternalStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (writeExternalStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (record_audio != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add("android.permission.RECORD_AUDIO");
            }
            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(act, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
                return false;
            }
        }

        // Below API 23 runtime permissions do not exist, since permissions are granted at install,
        // so nothing is checked.
        return true;
    }

    /**
     * Sets a fullscreen window and the home layout, starts the consent and ad work, then sets up
     * the intro animation and the lets-go button.
     */
    @Override
    @SuppressLint("NewApi")
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vid_act_home);

        // Any exception from the consent or ad setup is swallowed, so the animation and button
        // below are still set up.
        try {

            RequestParameters.Builder paramsBuilder = new RequestParameters.Builder();
            paramsBuilder.underAgeOfConsent = false;
            RequestParameters params = new RequestParameters(paramsBuilder);

            InfoUpdateSuccessListener paramsListener = new InfoUpdateSuccessListener() {
                @Override
                public final void onConsentInfoUpdateSuccess() {
                    // The consent information state was updated.
                    loadAndShowConsentForm();
                }
            };

            InfoUpdateFailureListener onFailureListener = new NoOpCallback();

            // consentInformation is assigned here, before the task is submitted, because the form
            // callbacks read its consent status.
            consentInformation = ConsentComponent.from(this).consentInformation();
            // The flag is written under consentInformation.lock, the lock object held by the
            // consent information.
            synchronized (consentInformation.lock) {
                consentInformation.infoUpdateRequested = true;
            }
            ConsentRequestHandler requestHandler = consentInformation.requestHandler;
            // The update task receives the request handler, this activity, the parameters and both
            // listeners, and runs on the handler's executor rather than inline.
            requestHandler.executor.execute(new ConsentUpdateTask(
                    requestHandler,
                    this,
                    params,
                    paramsListener,
                    onFailureListener));

            // Ad initialization and the ad load are both skipped when canShowAds returns false;
            // the lets-go click checks the same condition.
            if (MyApp1.canShowAds(this)) {
                MobileAds.a(this, new AdsInitListener());
                l5.a_2.a_3 requestBuilder = new l5.a_2.a_3();
                l5.a_2 adRequest = new l5.a_2(requestBuilder);
                // The ad unit string comes from the ads_init resource, and the load callback is
                // given this activity.
                l5.c_2.f(this,
                        getResources().getString(R.string.ads_init),
                        adRequest, new AdLoadCallback(VideoHome.this));
            }
        } catch (Exception ignored) {
        }

        loadingAnimation = findViewById(R.id.aniLoad);
        loadingAnimation.setAnimation(R.raw.home_anim);
        loadingAnimation.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        // INFINITE makes the animation loop until the delayed runnable hides it.
        loadingAnimation.setRepeatCount(LottieDrawable.INFINITE);
        letsGoButton = findViewById(R.id.letsgo);
        loadingAnimation.setVisibility(View.VISIBLE);
        letsGoButton.setVisibility(View.GONE);
        // The Handler uses the main looper of onCreate; after 3000 ms the animation is hidden and
        // the lets-go button is shown in its place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                loadingAnimation.setVisibility(View.GONE);
                letsGoButton.setVisibility(View.VISIBLE);
            }
        }, 3000);

        letsGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                try {
                    // false means a permission request was just issued; onRequestPermissionsResult
                    // does not navigate, so the user has to tap again after granting.
                    if (checkAndRequestPermissions(VideoHome.this)) {

                        if (MyApp1.canShowAds(getApplicationContext())) {
                            // A non-cancelable progress dialog stays up for the 2000 ms delay
                            // before navigation.
                            ProgressDialog progressDialog = ProgressDialog.show(VideoHome.this, "", "Showing AD...", true);
                            progressDialog.setCancelable(false);
                            progressDialog.setCanceledOnTouchOutside(false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    // The dialog is dismissed only if it is still showing when the
                                    // delay ends.
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    Intent intent = new Intent(VideoHome.this, VideoFirst.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    // finish() closes this screen once VideoFirst is started;
                                    // adManager is only used after that, and only when it is
                                    // non-null.
                                    finish();

                                    if (adManager != null) {
                                        adManager.e(VideoHome.this);
                                    }
                                }
                            }, 2000);
                        } else {
                            // Without ads the app navigates at once with the same flags and
                            // finish() call as the ad path.
                            Intent intent = new Intent(VideoHome.this, VideoFirst.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });

    }

    /**
     * Removes updateReceiver again, so the receiver only hears ACTION_UPDATE_DATA while this
     * screen is resumed.
     */
    @Override
    public final void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onPause();
    }

    @Override
    @SuppressLint("NewApi")
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int readExternalStorage, writeExternalStorage, record_audio, ext_read_media_video, ext_read_media_image, ext_read_media_audio;
        if (Build.VERSION.SDK_INT >= 33) {
            ext_read_media_image = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES");
            ext_read_media_video = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO");
            ext_read_media_audio = ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_AUDIO");
            record_audio = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");

            if (PackageManager.PERMISSION_GRANTED != ext_read_media_video || PackageManager.PERMISSION_GRANTED != ext_read_media_image || PackageManager.PERMISSION_GRANTED != ext_read_media_audio
                    || PackageManager.PERMISSION_GRANTED != record_audio) {
                showPermissionDialog();
                return;
            }
        } else if (Build.VERSION.SDK_INT >= 23) {

            readExternalStorage = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            writeExternalStorage = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            record_audio = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO");

            // The non-short-circuit & gives the same result as && here, because both operands are
            // plain comparisons.
            if (readExternalStorage == PackageManager.PERMISSION_GRANTED & writeExternalStorage == PackageManager.PERMISSION_GRANTED) {
                if (PackageManager.PERMISSION_GRANTED != record_audio) {
                    showPermissionDialog();
                }
            } else {
                showPermissionDialog();
            }
        }

    }

    /**
     * Registers updateReceiver for ACTION_UPDATE_DATA; onPause removes it.
     */
    @Override
    public final void onResume() {
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter("ACTION_UPDATE_DATA"));
        super.onResume();
    }
}
