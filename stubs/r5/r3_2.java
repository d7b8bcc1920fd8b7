// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: video options parcel.
package r5;

public final class r3_2 {
    public r3_2(k5.r_2 options) {
    }
}
