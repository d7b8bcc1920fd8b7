package app.promo;

import com.renvomex.birthdayvideo.slideshow.VideoHome;

import app.adload.LoadError;
import app.interstitial.AdsInitializer;
import app.interstitial.LoadCallback;

/**
 * Stores a loaded ad in home.adManager and attaches an AdCallback that clears it later. A failed
 * load clears it too.
 */
public final class AdLoadCallback extends LoadCallback {

    public final VideoHome home;

    @Override
    public final void onLoaded(Object ad) {
        AdsInitializer loadedAd = (AdsInitializer) ad;
        home.adManager = loadedAd;
        ((AdsInitializer) ad).setScreenCallback(new AdCallback(this));
    }

    @Override
    public final void onLoadFailed(LoadError adError) {
        home.adManager = null;
    }

    public AdLoadCallback(VideoHome home) {
        super();
        this.home = home;
    }
}
