// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: MediaContent;
// a is getVideoController.
package r5;

public final class y2_2 {
    public k5.q a() {
        return new k5.q();
    }
}
