package ui.magic;

import adkit.AdLoadFailure;
import interstitial.AdLoadCallback;
import interstitial.AdsInitializer;

/**
 * Stores the loaded interstitial on the adapter and attaches a clearer. A failed load leaves the
 * adapter without one.
 */
public final class InterstitialLoadCallback extends AdLoadCallback {
    public final ThemeImageAdapter adapter;

    public InterstitialLoadCallback(ThemeImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadFailed(AdLoadFailure ad_err_code) {
        adapter.interstitialAd = null;
    }

    @Override
    public final void onLoaded(Object ad) {
        AdsInitializer ad_init = (AdsInitializer) ad;
        adapter.interstitialAd = ad_init;
        ad_init.setCallback(new InterstitialRefClearer(this));
    }
}
