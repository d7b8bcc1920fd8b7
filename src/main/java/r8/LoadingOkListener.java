/*
 * Button handler for the preview's loading dialog: a press dismisses the dialog held in
 * VideoPreview's dialog field and leaves the activity open.
 */
package r8;

import android.content.DialogInterface;

import com.video.with.animation.act.VideoPreview;

/** Closes the preview's "Loading..." dialog. */
public final class LoadingOkListener implements DialogInterface.OnClickListener {
    public final VideoPreview activity;

    public LoadingOkListener(VideoPreview activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
    }
}
