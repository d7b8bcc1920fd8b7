package app.chip;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

import java.util.Objects;

import app.checkable.CheckGroup;
import app.checkable.CheckableItem;
import app.checkable.GroupCheckedListener;

/**
 * Forwards a checked change first to the chip's group and then to the chip's own listener p,
 * always in that order.
 */
public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Chip checkedChip = this.chip;
        CheckableItem.CheckedListener<Chip> internalListener = checkedChip.q;
        if (internalListener != null) {
            GroupCheckedListener groupListener = (GroupCheckedListener) internalListener;
            Objects.requireNonNull(groupListener);
            if (isChecked) {
                // The group is notified only when check or uncheck reports a change, so
                // re-applying the same state fires nothing. When q is null the group step is
                // skipped.
                if (groupListener.group.check(checkedChip)) {
                    groupListener.group.notifyCheckedChanged();
                }
            } else {
                CheckGroup group = groupListener.group;
                if (group.uncheck(checkedChip, group.selectionRequired)) {
                    groupListener.group.notifyCheckedChanged();
                }
            }
        }
        Chip ownerChip = this.chip;
        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = ownerChip.p;
        if (onCheckedChangeListener != null) {
            ownerChip.p.onCheckedChanged(compoundButton, isChecked);
        }
    }
}
