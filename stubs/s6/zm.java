// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: native-ad options parcel.
package s6;

public final class zm {
    public zm(int a, boolean b, int c, boolean d, int e, r5.r3_2 videoOptions, boolean g, int h, int i, boolean j) {
    }
}
