// Stand-in for Google Play services' ClientSettings (play-services-base, not served): a plain holder.
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
