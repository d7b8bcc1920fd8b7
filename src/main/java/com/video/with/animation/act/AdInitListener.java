/*
 * Implements the callback interface p5.b with an empty a(), so a call to it does nothing.
 */
package com.video.with.animation.act;

import p5.b;

public final class AdInitListener implements b {
    @Override
    public final void a() {

    }
}
