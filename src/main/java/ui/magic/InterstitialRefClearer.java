/*
 * Nulls the adapter's interstitialAd when the ad is dismissed or fails to show, so later taps skip
 * it; showing changes nothing.
 */
package ui.magic;

import callbacks.SharedCallback;

public final class InterstitialRefClearer extends SharedCallback {
    public final InterstitialLoadCallback holder;

    public InterstitialRefClearer(InterstitialLoadCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onAdFailedToShow() {
        holder.adapter.interstitialAd = null;
    }

    @Override
    public final void onAdDismissed() {
        holder.adapter.interstitialAd = null;
    }

    @Override
    public final void onAdShowed() {}
}
