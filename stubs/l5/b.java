// Stand-in for the Google Mobile Ads SDK's AdManagerAdView (not served), under the name the files
// use: a plain empty view; e (loadAd) gets no fill, so nothing shows. a is destroy, c pause, d resume.
package l5;

import android.content.Context;
import android.widget.FrameLayout;

public class b extends FrameLayout {

    public b(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSizes(k5.f_2... sizes) {
    }

    public void e(a_2 request) {
    }

    public void a() {
    }

    public void c() {
    }

    public void d() {
    }
}
