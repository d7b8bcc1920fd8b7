/*
 * Broadcast receiver whose onReceive does nothing; VideoHome registers it for ACTION_UPDATE_DATA
 * in onResume and removes it in onPause.
 */
package com.renvomex.birthdayvideo.slideshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class UpdateDataReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {

    }
}
