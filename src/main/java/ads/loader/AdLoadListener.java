/*
 * Declares a single no-argument callback for implementers when loading finishes.
 */
package ads.loader;

public interface AdLoadListener {

    void onLoadFinished();
}
