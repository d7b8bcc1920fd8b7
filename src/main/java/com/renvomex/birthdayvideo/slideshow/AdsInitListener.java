/*
 * Listener passed to MobileAds.a in VideoHome; its a() callback does nothing.
 */
package com.renvomex.birthdayvideo.slideshow;

import p5.b;

public final class AdsInitListener implements b {
    @Override
    public final void a() {
    }
}
