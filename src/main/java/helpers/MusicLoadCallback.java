package helpers;

import com.video.with.animation.act.VideoMusic;

import audio.SoundFile;

/** Moves the loading dialog's bar at most every 100 ms; reading goes on while loadingMusic. */
public final class MusicLoadCallback implements SoundFile.ProgressListener {
    public final VideoMusic activity;

    public MusicLoadCallback(VideoMusic activity) {
        this.activity = activity;
    }

    @Override
    public boolean reportProgress(double fraction) {
        long now = System.currentTimeMillis();
        if (now - activity.loadStartTime > 100) {
            activity.progressDialog.setProgress((int) (activity.progressDialog.getMax() * fraction));
            activity.loadStartTime = now;
        }
        return activity.loadingMusic;
    }
}
