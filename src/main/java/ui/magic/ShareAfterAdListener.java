/*
 * Handles the success dialog's preview button. If ads may be shown, it displays a two-second
 * "Showing AD..." progress dialog, then closes both dialogs, opens MagicShare with the output path
 * and finishes MagicExport. After that, if an ad is loaded, it calls the ad's e with the activity.
 * Otherwise it closes the dialog and opens MagicShare at once, with no delay or ad.
 */
package ui.magic;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.video.with.animation.act.MagicShare;
import com.video.with.magic.activity.MagicExport;

public final class ShareAfterAdListener implements View.OnClickListener {
    public final MagicExport activity;
    public final Dialog dialog;

    public ShareAfterAdListener(MagicExport activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (MyApp1.canShowAds(activity.getApplicationContext())) {
            ProgressDialog progressDialog =
                    ProgressDialog.show(activity, "", "Showing AD...", true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // new Handler() binds to the click's UI thread looper, so run executes there after
            // 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Dismisses each dialog only if it is still showing when the delay ends.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Intent shareIntent = new Intent(activity, MagicShare.class);
                    // NEW_TASK with CLEAR_TOP starts MagicShare, closing activities above an
                    // existing instance of it in its task.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The exported file path travels under the EXTRA_TEXT key.
                    shareIntent.putExtra("android.intent.extra.TEXT",
                                         activity.outputPath);
                    activity.startActivity(shareIntent);
                    activity.finish();
                    // Called after finish(). The field is null if loading failed or
                    // ExportRefClearer already cleared it.
                    if (activity.interstitialAd != null) {
                        activity.interstitialAd.e(activity);
                    }
                }
            }, 2000L);
        } else {
            dialog.dismiss();
            Intent shareIntent = new Intent(this.activity, MagicShare.class);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            shareIntent.putExtra("android.intent.extra.TEXT",
                                  this.activity.outputPath);
            this.activity.startActivity(shareIntent);
            this.activity.finish();
        }
    }
}
