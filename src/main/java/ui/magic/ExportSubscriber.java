/*
 * Receives RxFFmpeg export callbacks for MagicExport. Progress updates the activity's progress
 * text. Finishing closes the saving dialog, resets the app's and MagicExport's static selection
 * state, and marks processing done. It then shows a success dialog that cannot be dismissed and
 * whose button hands off to ShareAfterAdListener.
 */
package ui.magic;

import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.magic.activity.MagicExport;

import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Tracks export progress and completion; an error closes the saving dialog, a cancel does nothing.
 */
public final class ExportSubscriber extends RxFFmpegSubscriber {
  public final MagicExport activity;

  public ExportSubscriber(MagicExport activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel() {}

  /** A failed export closes the saving dialog and says so. */
  @Override
  public final void onError(String message) {
    activity.saveDialog.dismiss();
    android.widget.Toast.makeText(activity, "Video could not be saved", android.widget.Toast.LENGTH_LONG).show();
  }

  @Override
  public final void onFinish() {
    Dialog loadingDialog = activity.saveDialog;
    // Cancels the saving dialog only when it exists and is still showing.
    if (loadingDialog != null && loadingDialog.isShowing()) {
      activity.saveDialog.cancel();
    }

    try {
      // Each static list is cleared before being replaced, so any other holder of the old list
      // sees it empty too. An exception at any step silently skips the rest of the reset.
      activity.app.albumMap.clear();
      activity.app.reset();
      MagicExport.thumbSlots.clear();
      MagicExport.selectedPaths.clear();
      MagicExport.inputPaths.clear();
      MagicExport.thumbSlots =
          new ArrayList<>();
      MagicExport.selectedPaths =
          new ArrayList<>();
      MagicExport.inputPaths =
          new ArrayList<>();
      MagicExport.currentIndex = 0;
    } catch (Exception e) {
    }
    // Runs even if the reset above threw, so processing is always marked finished.
    MyApp1.isProcessing = Boolean.FALSE;
    Objects.requireNonNull(activity);
    Dialog dialog = new Dialog(activity);
    // Must be requested before setContentView.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Neither back presses nor outside touches close this dialog, so its preview button is the
    // only exit.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
    dialog.setContentView(R.layout.vid_dialog_success);
    ((Button) dialog.findViewById(R.id.btn_dialog_preview))
        .setOnClickListener(new ShareAfterAdListener(activity, dialog));
    dialog.show();
  }

  @Override
  public final void onProgress(int progress, long progressTime) {
    // For example, progressTime 3,000,000 with videoSeconds 6 gives 300,000,000 / 6 = 50,000,000,
    // shown as "50 %". A zero videoSeconds throws, and the text stays unchanged.
    long sec = progressTime * 100;
    try {
      // Integer division truncates, so an exact share of 49.9 percent shows as "49 %".
      int per =
          (int) (sec / activity
                          .videoSeconds);
      TextView textView = activity.progressText;
      StringBuilder sb = new StringBuilder();
      sb.append(per / 1000000);
      sb.append(" %");
      textView.setText(sb.toString());
    } catch (Exception e) {
    }
  }
}
