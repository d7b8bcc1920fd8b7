// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: request data.
package r5;

public final class l2_2 {
    public l2_2(k2_2 builder) {
    }
}
