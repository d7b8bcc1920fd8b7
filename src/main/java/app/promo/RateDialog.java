/*
 * Builds and shows a new Dialog from rate_dialog on each call, first resetting selectedStars to 0.
 * The submit button starts disabled and is tinted with the given color. Each of the five stars
 * gets its own RatingStarsListener, and all of them share the same stars array, submit button and
 * feedback layout. Submit, later and close each get their own listener, and only the submit
 * listener receives the threshold.
 */
package app.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.renvomex.birthdayvideo.slideshow.R;

/**
 * The rate-us dialog: five stars, a submit button that opens the store page at or above the
 * threshold, "later" and close.
 */
public final class RateDialog {

    /** The stars picked in the dialog shown last. */
    public static int selectedStars;

    public static void show(Activity activity, int color, int threshold) {
        // Reset before any listener is wired, so a count left by an earlier dialog does not carry
        // into this one.
        selectedStars = 0;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.rate_dialog);
        ImageButton[] stars = {dialog.findViewById(R.id.rate_star1), dialog.findViewById(R.id.rate_star2),
                dialog.findViewById(R.id.rate_star3), dialog.findViewById(R.id.rate_star4), dialog.findViewById(R.id.rate_star5)};
        AppCompatButton submit = dialog.findViewById(R.id.rate_submit);
        LinearLayout feedback = dialog.findViewById(R.id.rate_feedback);
        // Stays disabled here; the star listeners are handed this button together with its
        // "Submit" label.
        submit.setEnabled(false);
        submit.setSupportBackgroundTintList(ColorStateList.valueOf(color));
        for (ImageButton star : stars) {
            star.setOnClickListener(new RatingStarsListener(stars, submit, "Submit", feedback));
        }
        submit.setOnClickListener(new RateSubmitListener(activity, threshold, "Thanks for your feedback", dialog));
        dialog.findViewById(R.id.rate_later).setOnClickListener(new RateLaterListener(activity, dialog));
        dialog.findViewById(R.id.rate_close).setOnClickListener(new DismissListener(dialog));
        dialog.show();
    }
}
