// Stand-in for the Google Mobile Ads SDK's AdLoadCallback (not served).
package com.google.android.gms.ads;

import k5.j_2;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(j_2 error) {
    }
}
