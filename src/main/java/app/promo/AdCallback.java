/*
 * Clears the home screen's adManager once the loaded ad is dismissed or fails to show. A
 * successful show changes nothing.
 */
package app.promo;

import callbacks.SharedCallback;

public final class AdCallback extends SharedCallback {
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
    public final void onAdShowed() {

    }


    public AdCallback(AdLoadCallback owner) {
        super();
        this.owner = owner;
    }
}
