/*
 * Empty listener passed to MobileAds.a by MagicPreview2; its callback does nothing.
 */
package com.video.with.magic.activity;

import p5.b;

public final class MobileAdsInitListener implements b {
    @Override
    public final void a() { }
}
