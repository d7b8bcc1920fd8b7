/*
 * Background thread that writes the marked span of the activity's decoded sound to a file. On the
 * UI thread it then dismisses the progress dialog and either shows an error or does the following:
 * it registers the file as a MusicTrack, returns RESULT_OK and closes the screen.
 */
package helpers;

import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.VideoMusic;

import java.io.File;

import model.MusicTrack;

/** Writes the marked span to the temp file and makes it the video's music. */
public final class TrimSaveThread extends Thread {
    public final VideoMusic activity;
    public final String path;
    public final int startFrame;
    public final int endFrame;
    public final int seconds;

    public TrimSaveThread(VideoMusic activity, String path, int startFrame, int endFrame, int seconds) {
        this.activity = activity;
        this.path = path;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        File out = new File(path);
        try {
            // writeFile takes a start frame and a frame count, so startFrame 100 and endFrame 400
            // write 300 frames.
            activity.soundFile.writeFile(out, startFrame, endFrame - startFrame);
        } catch (Exception e) {
            // A partly written output file is removed on failure, and the return skips registering
            // the track.
            out.delete();
            activity.runOnUiThread(() -> {
                activity.progressDialog.dismiss();
                activity.showError(e, R.string.msg_vid_unable);
            });
            return;
        }
        activity.runOnUiThread(() -> {
            activity.progressDialog.dismiss();
            MusicTrack track = new MusicTrack();
            track.path = path;
            // Duration is kept in ms, so seconds 30 gives 30000.
            track.duration = seconds * 1000L;
            track.displayName = activity.selectedSong.displayName;
            MyApp1.instance.addMusicTrack(track);
            activity.setResult(VideoMusic.RESULT_OK);
            activity.finish();
        });
    }
}
