/*
 * Supplies a chip's view outline by copying the shape of its chip drawable into the outline that
 * the view system passes in, so that the view's elevation shadow follows the chip's shape.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    @Override
    @TargetApi(21)
    public final void getOutline(View view, Outline outline) {
        // Without a chip drawable the outline gets alpha 0, so the view casts no visible shadow.
        ChipDrawable drawable = (ChipDrawable) this.chip.getChipDrawable();
        // The drawable fills in the given outline itself, from its own shape and bounds.
        if (drawable != null) {
            drawable.getOutline(outline);
        } else {
            outline.setAlpha(0.0f);
        }
    }

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }
}
