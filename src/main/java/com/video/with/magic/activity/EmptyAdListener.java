/*
 * Implements b with an empty a(), passed to MobileAds.a by MagicThemes.
 */
package com.video.with.magic.activity;

import p5.b;

public final class EmptyAdListener implements b {
    @Override
    public final void a() {
    }
}
