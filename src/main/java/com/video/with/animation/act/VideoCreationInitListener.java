/*
 * Passed to MobileAds.a from the list screen; its a() override is empty.
 */
package com.video.with.animation.act;

public final class VideoCreationInitListener implements p5.b {

    public VideoCreationInitListener() {
    }

    @Override
    public final void a() {
    }
}
