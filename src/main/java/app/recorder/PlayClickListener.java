/*
 * Handles the play button of a dialog in DwnSongAct: closes the dialog, opens ScreenSongPlayer
 * with the video path and finishes the activity. When MyApp1.canShowAds allows it, a
 * non-cancelable "Showing AD..." progress dialog waits 2000 ms first. After navigating, the
 * activity's held interstitial, if any, is shown through e. Without ads the navigation happens at
 * once. Both paths set DwnSongAct.isActive before starting the player.
 */
package app.recorder;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.DwnSongAct;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenSongPlayer;

public final class PlayClickListener implements View.OnClickListener {
  public final Dialog dialog;
  public final String videoPath;
  public final DwnSongAct activity;

  @Override
  public final void onClick(View view) {
    if (this.dialog.isShowing()) {
      this.dialog.dismiss();
    }
    if (MyApp1.canShowAds(this.activity.getApplicationContext())) {
      // Turning off cancel and outside-touch cancel keeps back presses and taps from closing the
      // wait early.
      ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Showing AD...", true);
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
      // new Handler() binds to the looper of the thread handling the click, so the Runnable runs
      // back on that UI thread after 2000 ms.
      new Handler().postDelayed(new Runnable() {
        @Override
        public final void run() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
          DwnSongAct.isActive = true;
            Intent intent = new Intent(PlayClickListener.this.activity.getApplicationContext(), ScreenSongPlayer.class);
            intent.putExtra("videopathNameText", PlayClickListener.this.videoPath);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing ScreenSongPlayer on the back
            // stack and clears the activities above it, rather than stacking a new copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PlayClickListener.this.activity.startActivity(intent);
            PlayClickListener.this.activity.finish();
            DwnSongAct act = PlayClickListener.this.activity;
            // adManager is null after a load failure or after an earlier dismiss clears it, hence
            // the check.
            l5.c_2 interstitialAd = act.adManager;
            if (interstitialAd != null) {
              interstitialAd.e(act);
            }
        }
      }, 2000L);
    } else {
      DwnSongAct.isActive = true;
      Intent intent = new Intent(activity.getApplicationContext(), ScreenSongPlayer.class);
      intent.putExtra("videopathNameText", videoPath);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      activity.startActivity(intent);
      activity.finish();
    }
  }

  public PlayClickListener(DwnSongAct activity, Dialog dialog, String videoPath) {
    this.activity = activity;
    this.dialog = dialog;
    this.videoPath = videoPath;
  }
}
