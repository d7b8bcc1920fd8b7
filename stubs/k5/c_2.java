// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: AdListener;
// b is onAdFailedToLoad.
package k5;

public abstract class c_2 {
    public void b(j_2 error) {
    }
}
