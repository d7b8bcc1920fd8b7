/*
 * On success, stores the loaded ad in the export activity's interstitialAd field and attaches an
 * ExportRefClearer. On failure, it sets that field to null.
 */
package ui.magic;

import com.video.with.magic.activity.MagicExport;

import interstitial.AdLoadCallback;

public final class ExportAdLoadCallback extends AdLoadCallback {
    public final MagicExport activity;

    public ExportAdLoadCallback(MagicExport activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed(k5.j_2 error) {
        activity.interstitialAd = null;
    }

    @Override
    public final void onLoaded(Object ad) {
        l5.c_2 interstitialAd = (l5.c_2) ad;
        activity.interstitialAd = interstitialAd;
        interstitialAd.setCallback(new ExportRefClearer(this));
    }
}
