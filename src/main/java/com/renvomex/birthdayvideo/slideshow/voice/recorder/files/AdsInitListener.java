package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

// Handles the ads initialization callback.
public final class AdsInitListener implements p5.b {

    /**
     * Does nothing, so the banner load in onCreate does not depend on this callback.
     */
    @Override
    public final void a() {
    }
}
