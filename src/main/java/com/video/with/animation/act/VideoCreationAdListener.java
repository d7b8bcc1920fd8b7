/*
 * Load listener for the list screen's ads; its b(error) override ignores failures.
 */
package com.video.with.animation.act;

import k5.j_2;

public final class VideoCreationAdListener extends k5.c_2 {

    public VideoCreationAdListener() {
    }

    @Override
    public final void b(j_2 error) {
    }
}
