/*
 * Checks two chip helpers against a real ChipGroup and Chip built under the app theme. A
 * ChipCheckedListener wrapping a chip must update the group's checked id and pass each change on
 * to the wrapped callback. A ChipOutlineProvider must report an outline sized like the chip. The
 * listener is called directly rather than through a click, so the group's checked id reflects only
 * what the listener did.
 */
package app.chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChipListenersTest {

    @Test
    public void checkedChangeUpdatesTheGroupThenTheChipListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Chip is a Material Components widget and needs a matching theme to build its drawable,
        // so the theme is set before any chip is created.
        activity.setTheme(com.renvomex.birthdayvideo.slideshow.R.style.AppTheme);
        ChipGroup group = new ChipGroup(activity);
        group.setSingleSelection(true);
        Chip chip = new Chip(activity);
        chip.setId(View.generateViewId());
        chip.setCheckable(true);
        group.addView(chip);
        List<Boolean> heard = new ArrayList<>();
        ChipCheckedListener listener = new ChipCheckedListener(chip, (button, isChecked) -> heard.add(isChecked));

        // Calling with true and then false moves the group's checked id from the chip's id back to
        // NO_ID. The callback hears both values in order, [true, false].
        listener.onCheckedChanged(chip, true);
        assertEquals(chip.getId(), group.getCheckedChipId());
        listener.onCheckedChanged(chip, false);
        assertEquals(View.NO_ID, group.getCheckedChipId());
        assertEquals(List.of(true, false), heard);

        // The chip is laid out at 200x64 and its drawable gets the same bounds, so a non-empty
        // outline rect that is 200 wide shows the provider used the chip's real size.
        chip.layout(0, 0, 200, 64);
        chip.getChipDrawable().setBounds(0, 0, 200, 64);
        Outline outline = new Outline();
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        assertFalse(outline.isEmpty());
        Rect rect = new Rect();
        outline.getRect(rect);
        assertEquals(200, rect.width());
    }
}
