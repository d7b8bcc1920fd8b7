/*
 * Links an AudioTrack's marker callback to its AudioPlayer: reaching the marker pauses the player,
 * then calls the player's listener if one is set.
 */
package app.common;

import android.media.AudioTrack;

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
        owner.pause();

        if (owner.listener != null)
            owner.listener.onCompletion();
    }

}
