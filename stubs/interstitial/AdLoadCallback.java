// Stand-in for the Google Mobile Ads SDK's interstitial load callback (not served), under the
// name the files use: onLoaded is onAdLoaded, onLoadFailed is onAdFailedToLoad.
package interstitial;

import k5.j_2;

public abstract class AdLoadCallback {

    public void onLoaded(Object ad) {
    }

    public void onLoadFailed(j_2 error) {
    }
}
