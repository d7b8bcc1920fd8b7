/*
 * On success, stores the loaded ad in the theme adapter's interstitialAd field and attaches an
 * InterstitialRefClearer. On failure, it sets that field to null.
 */
package ui.magic;

import interstitial.AdLoadCallback;

public final class InterstitialLoadCallback extends AdLoadCallback {
    public final ThemeImageAdapter adapter;

    public InterstitialLoadCallback(ThemeImageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLoadFailed(k5.j_2 error) {
        adapter.interstitialAd = null;
    }

    @Override
    public final void onLoaded(Object ad) {
        l5.c_2 interstitialAd = (l5.c_2) ad;
        adapter.interstitialAd = interstitialAd;
        interstitialAd.setCallback(new InterstitialRefClearer(this));
    }
}
