/*
 * Sets the preview's report category to "Others" when checked. Unchecking leaves the category
 * unchanged.
 */
package ui.magic;

import android.widget.CompoundButton;

import com.video.with.magic.activity.MagicPreview2;

public final class OthersCheckListener
    implements CompoundButton.OnCheckedChangeListener {
    public final MagicPreview2 preview;

    public OthersCheckListener(MagicPreview2 preview) {
        this.preview = preview;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            preview.defaultCategory = "Others";
        }
    }
}
