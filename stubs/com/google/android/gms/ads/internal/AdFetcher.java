// Stand-in for the Google Mobile Ads SDK's internal ad loader (not served): every load answers
// "no fill" through the failure callback on the main thread.
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import k5.j_2;

import java.util.function.Consumer;

public final class AdFetcher {

    /** The SDK's two flags for loading off the UI thread: both off here. */
    public static final boolean LOAD_IN_BACKGROUND = false;
    public static final boolean LOAD_IN_BACKGROUND_ENABLED = false;

    public AdFetcher(Context context, String adUnitId) {
    }

    public void load(AdRequest request, AdLoadCallback<?> callback) {
        answerNoFill(callback::onAdFailedToLoad);
    }

    /** Hands a "no fill" error to the failure callback on the main thread. */
    public static void answerNoFill(Consumer<j_2> failure) {
        new Handler(Looper.getMainLooper()).post(() -> failure.accept(
                new j_2(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads")));
    }
}
