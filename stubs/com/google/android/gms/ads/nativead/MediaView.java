// Stand-in for the Google Mobile Ads SDK's MediaView (not served): a plain empty view.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(r5.y2_2 mediaContent) {
    }
}
