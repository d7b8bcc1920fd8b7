package ads.loader;

import android.content.Context;

import android.util.Log;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.internal.AdFetcher;

/**
 * Carries the arguments of AdLoader.load so the same load can run outside the calling thread.
 */
public final class AdLoadTask implements Runnable {

    /** The context. */
    public final Context context;

    /** The ad unit id. */
    public final String adUnitId;

    /** The request. */
    public final AdRequest request;

    /** The callback. */
    public final AdLoadCallback<AdLoader> callback;

    @Override
    public final void run() {
        try {
            new AdFetcher(context, adUnitId).load(request, callback);
        } catch (IllegalStateException e) {
            Log.w("Ads", "RewardedAd.load", e);
        }
    }

    public AdLoadTask(Context context, String adUnitId, AdRequest request, AdLoadCallback<AdLoader> callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }
}
