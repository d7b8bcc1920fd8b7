package app.chip;

import android.view.ViewParent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * Forwards a checked change first to the chip's group and then to the chip's own listener,
 * always in that order.
 */
public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;
    public final CompoundButton.OnCheckedChangeListener listener;

    public ChipCheckedListener(Chip chip, CompoundButton.OnCheckedChangeListener listener) {
        this.chip = chip;
        this.listener = listener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Chip checkedChip = this.chip;
        ViewParent parent = checkedChip.getParent();
        if (parent instanceof ChipGroup) {
            ChipGroup group = (ChipGroup) parent;
            if (isChecked) {
                // The group changes only when the chip is not its checked chip yet, so
                // re-applying the same state fires nothing. Outside a group the group step is
                // skipped.
                group.check(checkedChip.getId());
            } else if (group.getCheckedChipId() == checkedChip.getId()) {
                group.clearCheck();
            }
        }
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = this.listener;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
        }
    }
}
