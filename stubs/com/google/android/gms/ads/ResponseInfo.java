// Stand-in for the Google Mobile Ads SDK's ResponseInfo (not served): no ad is ever served.
package com.google.android.gms.ads;

public class ResponseInfo {
}
