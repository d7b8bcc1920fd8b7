// Stand-in for the Google Mobile Ads SDK's AdSize (not served), under the name the files use;
// a is getCurrentOrientationAnchoredAdaptiveBannerAdSize.
package k5;

import android.content.Context;

public final class f_2 {
    public final int widthDp;

    public f_2(int widthDp) {
        this.widthDp = widthDp;
    }

    public static f_2 a(Context context, int widthDp) {
        return new f_2(widthDp);
    }
}
