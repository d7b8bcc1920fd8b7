/*
 * Sets txt_export_percent on VideoExport to the percent followed by " %", so 42 shows "42 %". It
 * touches a view, so it has to run on the UI thread.
 */
package callbacks;

import android.widget.TextView;

import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.VideoExport;

/** Shows the export's progress, "N %", on the export screen. */
public final class ExportProgressTask implements Runnable {
    public final VideoExport activity;
    public final int percent;

    public ExportProgressTask(VideoExport activity, int percent) {
        this.activity = activity;
        this.percent = percent;
    }

    @Override
    public void run() {
        ((TextView) activity.findViewById(R.id.txt_export_percent)).setText(percent + " %");
    }
}
