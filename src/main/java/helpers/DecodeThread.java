/*
 * Decodes the file on this thread, then posts the result to activity.uiHandler. There, the
 * waveform, scroll and selection state are reset. If loadingMusic is false after decoding, the
 * result is dropped and the dialog is left alone. Any decode failure shows an error instead.
 */
package helpers;

import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.animation.act.VideoMusic;

import audio.SoundFile;

/** Reads the chosen music file's frames and shows its waveform with the whole song selected. */
public final class DecodeThread extends Thread {
    public final VideoMusic activity;
    public final MusicLoadCallback callback;

    public DecodeThread(VideoMusic activity, MusicLoadCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        SoundFile soundFile;
        try {
            soundFile = SoundFile.create(activity.musicFile.getAbsolutePath(), callback);
        } catch (Exception e) {
            soundFile = null;
        }
        // Checked after decoding, which can take long, so loading that was turned off meanwhile is
        // not applied.
        if (!activity.loadingMusic) {
            return;
        }
        // An effectively final copy the lambda can capture.
        SoundFile loaded = soundFile;
        activity.uiHandler.post(() -> {
            activity.progressDialog.dismiss();
            if (loaded == null) {
                activity.showError(new Exception(), R.string.msg_vid_unable);
                return;
            }
            activity.soundFile = loaded;
            activity.waveformView.setSoundFile(loaded);
            activity.waveformView.density = activity.density;
            activity.waveformView.textPaint.setTextSize((int) (12 * activity.density));
            activity.maxPosition = activity.waveformView.maxPos();
            activity.lastShownStart = -1;
            activity.lastShownEnd = -1;
            activity.scrollLocked = false;
            activity.scrollOffset = 0;
            activity.targetOffset = 0;
            activity.scrollVelocity = 0;
            activity.startPosition = 0;
            // Start 0 and end maxPosition select the whole song in frames.
            activity.endPosition = activity.maxPosition;
            activity.updateMarkersAndWave();
            // The playback ticker starts only after all the state above is set.
            activity.uiHandler.post(activity.playbackTicker);
        });
    }
}
