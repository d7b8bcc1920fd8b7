package ads.loader;

import android.content.Context;

import k5.e_2;

import s6.ay;
import s6.p00;
import s6.vu0;

/**
 * Carries the arguments of AdLoader.load so the same p00 load can run outside the calling thread.
 */
public final class AdLoadTask implements Runnable {

    /** The context. */
    public final Context context;

    /** The ad unit id. */
    public final String adUnitId;

    /** The request. */
    public final e_2 request;

    /** The callback. */
    public final vu0 callback;

    @Override
    public final void run() {
        Context context = this.context;
        String adUnitId = this.adUnitId;
        e_2 request = this.request;
        vu0 callback = this.callback;
        try {
            new p00(context, adUnitId).d(request.a, callback);
        } catch (IllegalStateException e) {
            ay.a(context).b(e, "RewardedAd.load");
        }
    }

    public AdLoadTask(Context context, String adUnitId, e_2 request, vu0 callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }
}
