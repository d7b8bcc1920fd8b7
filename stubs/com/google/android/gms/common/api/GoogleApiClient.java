// Stand-in for Google Play services' GoogleApiClient (play-services-base, not served): only the
// callback types that signin/client names.
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {

    public interface ConnectionCallbacks {
    }

    public interface OnConnectionFailedListener {
    }
}
