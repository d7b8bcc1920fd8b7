/*
 * Callback with no arguments that tells a screen the gallery data has changed.
 */
package app.gallery;

public interface ChangeListener<T> {
    void notifyChanged();
}
