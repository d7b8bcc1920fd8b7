/*
 * Passes every spinner selection to its dialog's updateText(true), which renames the field only
 * while it still holds the generated name.
 */
package app.common;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerListener implements AdapterView.OnItemSelectedListener {

    public final AudioNameDialog owner;

    public SpinnerListener(AudioNameDialog owner) {
        this.owner = owner;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        owner.updateText(true);
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
