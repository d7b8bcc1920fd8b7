package ui.magic;

import adinit.AdCallback;

/**
 * Completion callback that does nothing when invoked.
 */
public final class NoOpAdCallbackA implements AdCallback {
    @Override
    public final void onComplete() {}
}
