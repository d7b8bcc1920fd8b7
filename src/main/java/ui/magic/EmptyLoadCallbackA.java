/*
 * Ad event listener whose onEvent does nothing at all.
 */
package ui.magic;

import adkit.AdEvents;

public final class EmptyLoadCallbackA extends AdEvents.Listener {
    @Override
    public final void onEvent() {}
}
