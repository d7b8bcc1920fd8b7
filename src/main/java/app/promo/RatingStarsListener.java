/*
 * Handles a tap on one star of the rate dialog. The tapped star and every star before it get one
 * image, and the later stars get another. The submit button is then enabled with the given text,
 * and the rating is stored in RateDialog.selectedStars for the submit handler. A rating of 1 to 3
 * shows the extra layout, and higher ratings hide it.
 */
package app.promo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.renvomex.birthdayvideo.slideshow.R;

public final class RatingStarsListener implements View.OnClickListener {
    public final LinearLayout layout;
    public final String message;
    public final AppCompatButton submitButton;
    public final ImageButton[] stars;

    public RatingStarsListener(ImageButton[] stars, AppCompatButton submitButton, String message, LinearLayout layout) {
        this.stars = stars;
        this.submitButton = submitButton;
        this.message = message;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        int i;
        // Finds the tapped star by matching view ids against the array, leaving i at -1 when none
        // matches.
        int index = 0;
        while (true) {
            ImageButton[] imageButtonArr = this.stars;
            if (index < imageButtonArr.length) {
                if (imageButtonArr[index].getId() == view.getId()) {
                    i = index;
                    break;
                }
                index++;
            } else {
                i = -1;
                break;
            }
        }
        if (i != -1) {
            for (int star = 0; star <= i; star++) {
                this.stars[star].setImageResource(R.drawable.vid_file_rate2);
            }
            int next = i + 1;
            while (true) {
                ImageButton[] buttons = this.stars;
                if (next < buttons.length) {
                    buttons[next].setImageResource(R.drawable.vid_file_rate3);
                    next++;
                } else {
                    this.submitButton.setEnabled(true);
                    this.submitButton.setText(this.message);
                    // Example: with five buttons, tapping the third gives i 2. Stars 0 to 2 are
                    // filled and stars 3 and 4 are reset, rating 3 is stored, and the layout is
                    // shown.
                    int rating = i + 1;
                    RateDialog.selectedStars = rating;
                    if (rating == 1 || rating == 2 || rating == 3) {
                        this.layout.setVisibility(View.VISIBLE);
                    } else {
                        this.layout.setVisibility(View.GONE);
                    }
                    return;
                }
            }
        } else {
            // This branch is reached only when no star matched. The rating becomes 0, which is
            // outside 1..3, so the layout is hidden.
            this.submitButton.setEnabled(true);
            this.submitButton.setText(this.message);
            int rating = i + 1;
            RateDialog.selectedStars = rating;
            if (rating == 1 || rating == 2 || rating == 3) {
                this.layout.setVisibility(View.VISIBLE);
            } else {
                this.layout.setVisibility(View.GONE);
            }
        }
    }
}
