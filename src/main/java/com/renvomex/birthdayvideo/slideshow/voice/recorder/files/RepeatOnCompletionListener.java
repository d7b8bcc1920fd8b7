package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import android.media.MediaPlayer;

// Plays the current song again once it has finished.
public final class RepeatOnCompletionListener implements MediaPlayer.OnCompletionListener {
    public final ScreenSongForSpeak speak;

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // A new local is created on every call, so the first branch always runs.
        final boolean[] isFirstTimeExecution = {true};

        if (isFirstTimeExecution[0]) {
            isFirstTimeExecution[0] = false;
            try {
                // Replaces speak.mediaPlayer, so the adapter's isPlaying checks see the replay.
                // Any failure is swallowed and no replay happens. The finished player is released.
                mp.release();
                speak.mediaPlayer = MediaPlayer.create(speak, speak.songResIds[speak.currentIndex]);
                speak.mediaPlayer.start();
                speak.adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
            return;
        }
        speak.adapter.notifyDataSetChanged();
    }

    public RepeatOnCompletionListener(ScreenSongForSpeak speak) {
        this.speak = speak;
    }
}
