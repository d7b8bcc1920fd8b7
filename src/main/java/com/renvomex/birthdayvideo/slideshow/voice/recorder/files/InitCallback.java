/*
 * Supplies DwnSongAct.onCreate with a callback whose a() does nothing.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

public final class InitCallback implements p5.b {
    @Override
    public final void a() {
    }
}
