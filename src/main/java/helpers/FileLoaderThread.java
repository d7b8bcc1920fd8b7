/*
 * Background thread that builds a new MediaPlayer for the activity's chosen music file, prepares
 * it synchronously and swaps it into the activity. If any step fails, the error is posted to the
 * activity's UI handler, which shows the unable message.
 */
package helpers;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.VideoMusic;

/** Prepares the player for the chosen music file. */
public final class FileLoaderThread extends Thread {
    public final VideoMusic activity;

    public FileLoaderThread(VideoMusic activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            MediaPlayer player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            player.setDataSource(activity.musicFile.getAbsolutePath());
            player.prepare();
            // The new player is stored before the old one is released, so the activity's field
            // never points at a released player.
            MediaPlayer old = activity.mediaPlayer;
            activity.mediaPlayer = player;
            if (old != null) {
                old.release();
            }
        } catch (Exception e) {
            activity.uiHandler.post(() -> activity.showError(e, R.string.msg_vid_unable));
        }
    }
}
