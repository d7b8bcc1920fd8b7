// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (not served), under a name
// the files use.
package callbacks;

public abstract class SharedCallback {

    public void onAdDismissed() {
    }

    public void onAdFailedToShow() {
    }

    public void onAdShowed() {
    }
}
