package ads.loader;

import android.app.Activity;
import android.content.Context;

import k5.e_2;
import k5.o_2;

import k6.m_2;

import r5.r_2;

import s6.h30;
import s6.lk;
import s6.p00;
import s6.vu0;
import s6.wl;
import s6.z20;

/**
 * The Class AdLoader.
 */
public abstract class AdLoader {

    /**
     * Load.
     *
     * @param context   the context
     * @param adUnitId  the ad unit id
     * @param request   the request
     * @param callback  the callback
     */
    public static void load(final Context context, final String adUnitId, final e_2 request, final vu0 callback) {
        m_2.g(context, "Context cannot be null.");
        m_2.g(adUnitId, "AdUnitId cannot be null.");
        m_2.c("#008 Must be called on the main UI thread.");
        lk.a(context);
        // Both flags must be true for the background path; if either is false, control falls
        // through to the UI-thread load below.
        if (((Boolean) wl.k.e()).booleanValue()) {
            if (((Boolean) r_2.d.c.a(lk.q9)).booleanValue()) {
                // Returns right after the hand-off; the load and its IllegalStateException
                // handling happen later in AdLoadTask.run.
                z20.b.execute(new AdLoadTask(context, adUnitId, request, callback));
                return;
            }
        }
        h30.b("Loading on UI thread");
        // A null request throws NullPointerException on request.a, here and in the background
        // path.
        new p00(context, adUnitId).d(request.a, callback);
    }

    /**
     * Show.
     *
     * @param activity the activity
     */
    public abstract void show(Activity activity);

    /**
     * Gets the ad manager.
     *
     * @return the ad manager
     */
    public abstract o_2 getAdManager();
}
