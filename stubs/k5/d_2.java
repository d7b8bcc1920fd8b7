// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: AdLoader and its
// Builder a_2 (b forNativeAd, c withAdListener, d withNativeAdOptions, a build). Every load (a)
// answers "no fill" through the ad listener on the main thread, so no native ad is shown.
package k5;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.AdFetcher;

public final class d_2 {
    private final c_2 listener;

    d_2(c_2 listener) {
        this.listener = listener;
    }

    public void a(r5.l2_2 request) {
        if (listener != null) {
            AdFetcher.answerNoFill(listener::b);
        }
    }

    public static final class a_2 {
        /** The SDK's native-ad options sink; P0 sets them. */
        public final Options b = new Options();
        private c_2 listener;

        public a_2(Context context, String adUnitId) {
        }

        public a_2 b(y5.b.c_2 onNativeAdLoaded) {
            return this;
        }

        public a_2 c(c_2 adListener) {
            listener = adListener;
            return this;
        }

        public a_2 d(y5.c_2 options) {
            return this;
        }

        public d_2 a() {
            return new d_2(listener);
        }
    }

    public static final class Options {
        public void P0(s6.zm options) throws RemoteException {
        }
    }
}
