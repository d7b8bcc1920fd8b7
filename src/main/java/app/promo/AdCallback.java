package app.promo;

import app.adscreen.ScreenContentCallback;

/**
 * Clears home.adManager once the ad is dismissed or fails to show, so it is not shown again.
 * Showing leaves it set.
 */
public final class AdCallback extends ScreenContentCallback {
    public final AdLoadCallback owner;

    @Override
    public final void onAdDismissed() {
        owner.home.adManager = null;
    }

    @Override
    public final void onAdFailedToShow() {
        owner.home.adManager = null;
    }

    @Override
    public final void onAdShown() {

    }


    public AdCallback(AdLoadCallback owner) {
        super();
        this.owner = owner;
    }
}
