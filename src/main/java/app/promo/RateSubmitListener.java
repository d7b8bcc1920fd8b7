/*
 * Handles the rate dialog's submit button. It stores false under SP_KEY_RATE_APP and -1 as the
 * last-ask time in SP_RATE_LIBRARY, then either opens the app's store page or shows the given
 * message, and closes the dialog. The choice compares RateDialog.selectedStars, which the star
 * buttons set, with the stars threshold given at construction.
 */
package app.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public final class RateSubmitListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;
    public final String message;
    public final int stars;

    public RateSubmitListener(Activity activity, int stars, String message, Dialog dialog) {
        this.activity = activity;
        this.stars = stars;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor edit = this.activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE).edit();
        edit.putBoolean("SP_KEY_RATE_APP", false);
        edit.apply();
        SharedPreferences.Editor secondEdit = this.activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE).edit();
        secondEdit.putLong("SP_KEY_LAST_ASK_TIME", -1);
        secondEdit.apply();
        int i = this.stars;
        // A threshold outside 1..5 falls back to 1, so a selection of at least one star opens the
        // store page.
        if (i < 1 || i > 5) {
            i = 1;
        }
        if (RateDialog.selectedStars >= i) {
            Activity hostActivity = this.activity;
            StringBuilder sb = new StringBuilder();
            sb.append("market://details?id=");
            sb.append(hostActivity.getPackageName());
            Uri parse = Uri.parse(sb.toString());
            // The market URI carrying this package's name targets the store's details page for the
            // app. If no app can handle it, a long toast appears instead.
            Intent intent = new Intent("android.intent.action.VIEW", parse);
            try {
                hostActivity.startActivity(intent);
            } catch (ActivityNotFoundException unused) {
                Toast.makeText(hostActivity, " unable to find google play app", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.activity, this.message, Toast.LENGTH_SHORT).show();
        }
        this.dialog.dismiss();
    }
}
