/*
 * Provides an implementation of b whose single method a does nothing.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import p5.b;

final class InitListener implements b {
    @Override
    public final void a() {
    }
}
