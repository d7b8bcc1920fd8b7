/*
 * Activity that takes a song name and a download URL from the launching intent (extras "name" and
 * "url1") and shows a screen with a download button. The inner DownloadTask copies a URL to a file
 * path, showing the percentage in the shared non-cancelable progress dialog. It then shows an
 * error notice or a success dialog whose button plays the saved file. When MyApp1.canShowAds
 * allows it, onCreate also starts ad loading with callbacks that receive this activity, and
 * onDestroy releases nativeAd. Back returns to ScreenEnterName.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import k5.d_2;
import k5.r_2;

import app.recorder.DwnSongLoadCallback;
import app.recorder.FailedAdCallback;
import app.recorder.NativeAdHandler;
import app.recorder.PlayClickListener;

import l5.a_2;
import l5.c_2;

import r5.k2_2;
import r5.l2_2;
import r5.r3_2;

import s6.h30;
import s6.zm;

import feedback.Notifier;

public class DwnSongAct extends AppCompatActivity {
    public static boolean isActive;

    /**
     * Released in onDestroy; the null check there covers the case where no ad was ever assigned.
     */
    public y5.b nativeAd;
    /**
     * Set to this in onCreate, then used by DownloadTask as the Context for the progress dialog
     * and Notifier.
     */
    public DwnSongAct activity;
    public c_2 adManager;

    public String songName;
    public String songUrl;
    /**
     * Created in onCreate and shared with DownloadTask, which shows, updates and dismisses it, so
     * onCreate must run before any task starts.
     */
    public ProgressDialog progressDialog;
    public ImageView downloadButton;

    @Override
    public final void onBackPressed() {
        // CLEAR_TOP with SINGLE_TOP reuses an existing ScreenEnterName in the task and removes
        // activities above it; finish() also removes this one.
        startActivity(new Intent(getApplicationContext(), ScreenEnterName.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dwn_song13);

        activity = this;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        downloadButton = findViewById(R.id.download_song2);
        songName = getIntent().getStringExtra("name");
        songUrl = getIntent().getStringExtra("url1");


        progressDialog = new ProgressDialog(activity);
        // Starts at "0%" so the dialog has text before the first progress update.
        progressDialog.setMessage(getResources().getString(R.string.download_progress, "0%"));
        // Not cancelable, so the user cannot dismiss it mid-download; only onPostExecute dismisses
        // it.
        progressDialog.setCancelable(false);

        downloadButton.setOnClickListener(new WriteNameClickListener(this));

        if (MyApp1.canShowAds(getApplicationContext())) {


            MobileAds.a(this, new InitCallback());

            d_2.a_2 builder = new d_2.a_2(this, getResources().getString(R.string.ads_native1));
            builder.b(new NativeAdHandler(this));
            r_2.a_2 optionsBuilder = new r_2.a_2();
            optionsBuilder.a = true;
            r_2 mOptions = new r_2(optionsBuilder);
            // Native ad options
            try {
                builder.b.P0(new zm(4, false, -1, false, 1, new r3_2(mOptions), false, 0, 0, false));
            } catch (RemoteException e) {
                // A failure here is only logged, and ad loading goes on without these options.
                h30.h("Failed to specify native ad options", e);
            }
            builder.c(new FailedAdCallback());
            d_2 adLoader = builder.a();
            k2_2 requestConfig = new k2_2();
            requestConfig.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
            adLoader.a(new l2_2(requestConfig));

            a_2.a_3 adRequestBuilder = new a_2.a_3();

            a_2 adRequest = new a_2(adRequestBuilder);
            c_2.f(this, getResources().getString(R.string.ads_init), adRequest, new DwnSongLoadCallback(this));

        }
    }



    /**
     * Untyped AsyncTask: the result is one of two message strings, and onPostExecute picks its
     * branch by comparing it with errorMessage.
     */
    public final class DownloadTask extends AsyncTask {
        public String filePath;
        public String url;
        public String errorMessage;
        public String completeMessage;
        /**
         * Starts at 0 and only increases, so the displayed percentage never goes down.
         */
        public int lastProgress;

        public DownloadTask(String filePath, String url) {
            this.filePath = filePath;
            this.url = url;
        }

        @Override
        public final void onPreExecute() {
            progressDialog.show();
            // Resolved before doInBackground runs, so both return values and the comparison in
            // onPostExecute use the same String objects.
            errorMessage = getResources().getString(R.string.connection_error);
            completeMessage = getResources().getString(R.string.download_complete);
            super.onPreExecute();
        }

        @Override
        public final void onProgressUpdate(Object[] values) {
            // The cast holds because doInBackground only publishes Integer arrays.
            Integer[] progress = (Integer[]) values;
            super.onProgressUpdate(progress);
            // Many 1024-byte chunks yield the same whole percent, so the message is rebuilt only
            // when the value grows.
            if (lastProgress < progress[0]) {
                lastProgress = progress[0];
                progressDialog.setMessage(getResources().getString(R.string.download_progress, lastProgress + "%"));
            }
        }

        @Override
        public final Object doInBackground(Object[] params) {
            try {
                URL downloadUrl = new URL(url);
                URLConnection connection = downloadUrl.openConnection();
                connection.connect();
                // Returns -1 when the length is unknown. Progress is then negative, lastProgress
                // stays 0, and the dialog shows 0% until done.
                int fileLength = connection.getContentLength();
                // Opens its own stream from the URL; connection above is only used to read the
                // length.
                InputStream in = new BufferedInputStream(downloadUrl.openStream());
                FileOutputStream os = new FileOutputStream(filePath);
                long total = 0L;
                byte[] buffer = new byte[1024];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    total += count;
                    // For example, 512000 of 1024000 bytes gives 0.5 * 100 = 50%.
                    publishProgress(new Integer[]{(int) ((total / (float) fileLength) * 100)});
                    os.write(buffer, 0, count);
                }
                os.flush();
                os.close();
                in.close();
            } catch (Exception e) {
                // Any failure, whether in the URL, the network or the file, ends with the error
                // message.
                return errorMessage;
            }
            return completeMessage;
        }

        @Override
        public final void onPostExecute(Object result) {
            progressDialog.dismiss();
            if (result.equals(errorMessage)) {
                Notifier.show(activity, errorMessage);
            } else {
                DwnSongAct act = DwnSongAct.this;
                Dialog dialog = new Dialog(act);
                dialog.requestWindowFeature(1);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.vid_dialog_success);
                ((TextView) dialog.findViewById(R.id.txt_dialog_preview))
                        .setText("Your name song has been successfully saved.");
                Button button = (Button) dialog.findViewById(R.id.btn_dialog_preview);
                button.setText("Play Song");
                // The listener gets the saved file path so the button can play it.
                button.setOnClickListener(new PlayClickListener(act, dialog, filePath));
                dialog.show();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    public final void onDestroy() {
        if (nativeAd != null) {
            nativeAd.a();
        }
        super.onDestroy();
    }

}
