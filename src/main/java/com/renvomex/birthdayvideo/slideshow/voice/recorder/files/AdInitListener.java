/*
 * Passed to MobileAds.a by ScreenSongForSpeak; its callback a does nothing.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

public final class AdInitListener implements p5.b {
    @Override
    public final void a() {

    }
}
