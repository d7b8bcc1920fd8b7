/*
 * Supplies a callback whose single method does nothing when invoked.
 */
package com.video.with.animation.act;

public final class AdInitCallback implements p5.b {
    @Override
    public final void a() {
    }
}
