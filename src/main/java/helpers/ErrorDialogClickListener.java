/*
 * Button handler for the music screen's error dialog: a press on any button closes the VideoMusic
 * activity, whichever button was tapped.
 */
package helpers;

import android.content.DialogInterface;

import com.video.with.animation.act.VideoMusic;

/** Closes the music screen after an error. */
public final class ErrorDialogClickListener implements DialogInterface.OnClickListener {
    public final VideoMusic activity;

    public ErrorDialogClickListener(VideoMusic activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
