/*
 * Receives the result of an ad load for VideoHome. A loaded ad is stored in home.adManager and
 * given an AdCallback for its display events, while a failed load clears that field.
 */
package app.promo;

import com.renvomex.birthdayvideo.slideshow.VideoHome;

import k5.j_2;


public final class AdLoadCallback extends interstitial.AdLoadCallback {

    public final VideoHome home;

    @Override
    public final void onLoaded(Object ad) {
        l5.c_2 loadedAd = (l5.c_2) ad;
        home.adManager = loadedAd;
        loadedAd.setCallback(new AdCallback(this));
    }

    @Override
    public final void onLoadFailed(j_2 adError) {
        home.adManager = null;
    }

    public AdLoadCallback(VideoHome home) {
        super();
        this.home = home;
    }
}
