// Stand-in for the Google Mobile Ads SDK's AdManagerInterstitialAd (not served), under the name
// the files use: f is load, e is show. Every load answers "no fill" on the main thread, so no
// interstitial is ever shown.
package l5;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.internal.AdFetcher;

import callbacks.SharedCallback;
import interstitial.AdLoadCallback;

public abstract class c_2 {

    public static void f(Context context, String adUnitId, a_2 request, AdLoadCallback callback) {
        AdFetcher.answerNoFill(callback::onLoadFailed);
    }

    public abstract void e(Activity activity);

    public abstract void setCallback(SharedCallback callback);
}
