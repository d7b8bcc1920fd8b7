package ui.magic;

import com.video.with.magic.activity.MagicExport;

import adkit.AdLoadFailure;
import interstitial.AdLoadCallback;
import interstitial.AdsInitializer;

/**
 * Stores a loaded interstitial on the export screen and attaches a clearer. A failed load leaves
 * the field null, so no ad shows.
 */
public final class ExportAdLoadCallback extends AdLoadCallback {
    public final MagicExport activity;

    public ExportAdLoadCallback(MagicExport activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadFailed(AdLoadFailure ad_err_code) {
        activity.interstitialAd = null;
    }

    @Override
    public final void onLoaded(Object ad) {
        AdsInitializer ad_initializer = (AdsInitializer) ad;
        activity.interstitialAd = ad_initializer;
        ad_initializer.setCallback(new ExportRefClearer(this));
    }
}
