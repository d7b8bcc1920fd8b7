/*
 * Implements b with an a() body that is empty.
 */
package ui.magic;

import p5.b;

public final class NoOpAdCallbackB implements b {
    @Override
    public final void a() {}
}
