/*
 * Cancel handler for the music loading dialog: it clears the activity's loadingMusic flag, which
 * MusicLoadCallback returns to the decoder as its answer on whether to keep reading.
 */
package helpers;

import android.content.DialogInterface;

import com.video.with.animation.act.VideoMusic;

/** Cancelling the loading dialog stops the decoding. */
public final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final VideoMusic activity;

    public ProgressCancelListener(VideoMusic activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.loadingMusic = false;
    }
}
