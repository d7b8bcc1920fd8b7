package app.recorder;

import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.DwnSongAct;

/**
 * Keeps the native ad loaded for the download screen: a late ad for a closed screen is destroyed,
 * otherwise it replaces the one before.
 */
public final class NativeAdHandler implements y5.b.c_2 {
    public final DwnSongAct activity;

    public NativeAdHandler(DwnSongAct activity) {
        this.activity = activity;
    }

    @Override
    public final void b(y5.b ad) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            ad.a();
            return;
        }
        if (activity.nativeAd != null) {
            activity.nativeAd.a();
        }
        activity.nativeAd = ad;
    }
}
