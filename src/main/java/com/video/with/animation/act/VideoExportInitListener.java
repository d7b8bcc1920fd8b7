/*
 * Passed to MobileAds.a from the export screen; a() does nothing.
 */
package com.video.with.animation.act;

public final class VideoExportInitListener implements p5.b {

    public VideoExportInitListener() {
    }

    @Override
    public final void a() {
    }
}
