package com.renvomex.birthdayvideo.slideshow;

import adsinit.AdCallback;

/**
 * Passed to MobileAds.initialize; completion is ignored, and ad loading does not wait for it.
 */
public final class AdsInitListener implements AdCallback {
    @Override
    public final void onInitializationComplete() {
    }
}
