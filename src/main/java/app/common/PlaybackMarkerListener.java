package app.common;

import android.media.AudioTrack;

import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenSpeakName$PlaybackListener;

public final class PlaybackMarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener {

    public final AudioPlayer owner;

    public PlaybackMarkerListener(AudioPlayer owner) {
        this.owner = owner;
    }

    public void onPeriodicNotification(AudioTrack audioTrack) {
    }

    /**
     * Pause playback and inform listener.
     */
    public void onMarkerReached(AudioTrack audioTrack) {
        // Pauses first, so the playback thread has exited before the listener hears that playback
        // finished.
        owner.pause();

        // Any listener set on the player must be a ScreenSpeakName$PlaybackListener, or this cast
        // throws.
        if (owner.listener != null)
            ((ScreenSpeakName$PlaybackListener) owner.listener).this$0.onPlaybackFinished();
    }

}
