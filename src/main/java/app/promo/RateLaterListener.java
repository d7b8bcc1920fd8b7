/*
 * Handles the rate dialog's postpone choice. It stores -1 as the last-ask time in the
 * SP_RATE_LIBRARY preferences and then closes the dialog.
 */
package app.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public final class RateLaterListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public RateLaterListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor edit = this.activity.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE).edit();
        // apply writes asynchronously, so the dismiss below does not wait for the disk write.
        edit.putLong("SP_KEY_LAST_ASK_TIME", -1);
        edit.apply();
        this.dialog.dismiss();
    }
}
