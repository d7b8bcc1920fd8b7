// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: NativeAd
// implementation, whose c is the icon image.
package s6;

import android.graphics.drawable.Drawable;

public abstract class yw extends y5.b {
    public Image c;

    public static final class Image {
        public Drawable b_3;
    }
}
