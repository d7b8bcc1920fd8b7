/*
 * An empty callback passed to MobileAds.a by MagicExport; a() does nothing.
 */
package com.video.with.magic.activity;

import p5.b;

public final class InitListener
    implements b
{
    @Override
    public final void a()
    {
    }
}
