package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

// Ad SDK initialization listener; nothing is done on completion.
public final class TextNameMainAdInitListener implements p5.b {
    /**
     * Banner loading never waits on this callback; loadBanner runs right after the listener is
     * registered.
     */
    @Override
    public final void a() {
    }
}
