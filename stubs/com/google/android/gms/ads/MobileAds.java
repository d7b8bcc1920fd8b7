// Stand-in for the Google Mobile Ads SDK's MobileAds (not served): a is initialize, b is
// setRequestConfiguration, as the files call them.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    /** Initializes nothing and tells the listener once that initialization is complete. */
    public static void a(Context context, p5.b listener) {
        if (listener != null) {
            listener.a();
        }
    }

    public static void b(k5.n_2 configuration) {
    }
}
