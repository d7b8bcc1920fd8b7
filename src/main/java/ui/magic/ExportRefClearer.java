/*
 * Nulls the export activity's interstitialAd when the ad is dismissed or fails to show, so
 * ShareAfterAdListener's null check skips it; showing changes nothing.
 */
package ui.magic;

import callbacks.SharedCallback;

public final class ExportRefClearer extends SharedCallback {
    public final ExportAdLoadCallback exportHolder;

    public ExportRefClearer(ExportAdLoadCallback exportHolder) {
        this.exportHolder = exportHolder;
    }

    @Override
    public final void onAdFailedToShow() {
        exportHolder.activity.interstitialAd = null;
    }

    @Override
    public final void onAdDismissed() {
        exportHolder.activity.interstitialAd = null;
    }

    @Override
    public final void onAdShowed() {}
}
