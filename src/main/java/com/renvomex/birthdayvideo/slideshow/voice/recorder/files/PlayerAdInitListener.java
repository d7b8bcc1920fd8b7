/*
 * Passed to MobileAds.a by ScreenSongPlayer; its callback a does nothing.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

public final class PlayerAdInitListener implements p5.b {
    @Override
    public final void a() {
    }
}
