package com.video.with.animation.act;

import android.media.MediaPlayer;

import model.MusicTrack;

/**
 * Stores the prepared player's duration in milliseconds on the track, then pauses the player.
 */
public final class TrackDurationListener implements MediaPlayer.OnPreparedListener {
    public final MusicTrack track;

    public TrackDurationListener(MusicTrack track1) {
        track = track1;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        track.duration = mp.getDuration();
        mp.pause();
    }
}
