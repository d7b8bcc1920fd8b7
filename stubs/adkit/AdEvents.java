// Stand-in for a Google Mobile Ads SDK event callback (not served), under the name the files use.
package adkit;

public final class AdEvents {

    public abstract static class Listener {
        public void onEvent() {
        }
    }
}
