package com.video.with.animation.act;

import adinit.AdCallback;

public final class AdInitListener implements AdCallback {
    @Override
    public final void onInitComplete() {

    }
}
