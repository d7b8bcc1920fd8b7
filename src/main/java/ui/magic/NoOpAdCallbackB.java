package ui.magic;

import adinit.AdCallback;

/**
 * Completion callback that does nothing when invoked.
 */
public final class NoOpAdCallbackB implements AdCallback {
    @Override
    public final void onComplete() {}
}
