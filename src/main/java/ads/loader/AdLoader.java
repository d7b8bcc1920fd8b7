package ads.loader;

import android.app.Activity;
import android.content.Context;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.internal.AdFetcher;
import com.google.android.gms.common.internal.Preconditions;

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
    public static void load(final Context context, final String adUnitId, final AdRequest request, final AdLoadCallback<AdLoader> callback) {
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "AdUnitId cannot be null.");
        Preconditions.checkMainThread("#008 Must be called on the main UI thread.");
        // Both flags must be true for the background path; if either is false, control falls
        // through to the UI-thread load below.
        if (AdFetcher.LOAD_IN_BACKGROUND) {
            if (AdFetcher.LOAD_IN_BACKGROUND_ENABLED) {
                // Returns right after the hand-off; the load and its IllegalStateException
                // handling happen later in AdLoadTask.run.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new AdLoadTask(context, adUnitId, request, callback));
                return;
            }
        }
        Log.i("Ads", "Loading on UI thread");
        new AdFetcher(context, adUnitId).load(request, callback);
    }

    /**
     * Show.
     *
     * @param activity the activity
     */
    public abstract void show(Activity activity);

    /**
     * Gets the response info.
     *
     * @return the response info
     */
    public abstract ResponseInfo getResponseInfo();
}
