// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: VideoController
// (a hasVideoContent, b setVideoLifecycleCallbacks) and its Callbacks.
package k5;

public final class q {
    public boolean a() {
        return false;
    }

    public void b(Callbacks callbacks) {
    }

    public abstract static class Callbacks {
        public void onEnded() {
        }
    }
}
