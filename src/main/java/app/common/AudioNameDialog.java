/*
 * Dialog that asks for a name and one of four categories, whose labels come from string resources;
 * it closes through its two buttons, not through back or outside taps. The spinner drives the name
 * field through SpinnerListener and updateText, which keep a generated name of prefix plus
 * category in step until the user edits it. Pressing OK fills the given Message with the name and
 * the category index and sends it.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.renvomex.birthdayvideo.slideshow.R;

import java.util.ArrayList;

public final class AudioNameDialog extends Dialog {

    public EditText nameField;
    public Spinner spinner;

    public ArrayList<String> items;

    public Message message;

    /**
     * Index of the entry whose label last filled nameField; it starts at 3 to match the initial
     * setSelection(3).
     */
    public int lastSelection = 3;

    public String prefix;

    // Constructor
    public AudioNameDialog(Context context, Resources res, Message message) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog);
        setContentView(R.layout.popup_done_speak);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        items = new ArrayList<String>();
        items.add(res.getString(R.string.str_music));
        items.add(res.getString(R.string.str_alarm));
        items.add(res.getString(R.string.str_notification));
        items.add(res.getString(R.string.str_ringtone));

        prefix = null;

        nameField = (EditText) findViewById(R.id.dialogAddAudio2);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner = (Spinner) findViewById(R.id.dialogAddAudio1);
        spinner.setAdapter(adapter);
        spinner.setSelection(3);
        // Runs before the listener is attached, so the field first holds prefix, a space and the
        // fourth label whatever the field contained.
        updateText(false);
        spinner.setOnItemSelectedListener(new SpinnerListener(this));

        ((Button) findViewById(R.id.voiceItem4)).setOnClickListener(okListener);
        ((Button) findViewById(R.id.dialogAddAudio4)).setOnClickListener(dismissListener);

        this.message = message;
    }

    /**
     * With prefix "Rec", lastSelection 3 and the field still "Rec Ringtone", picking index 0 sets
     * "Rec Music" and lastSelection 0; if the user had typed "Party", the text and lastSelection
     * stay unchanged.
     */
    public final void updateText(boolean keepTypedName) {
        if (!keepTypedName || (prefix + " " + items.get(lastSelection)).contentEquals(nameField.getText())) {
            nameField.setText(prefix + " " + items.get(spinner.getSelectedItemPosition()));
            lastSelection = spinner.getSelectedItemPosition();
        }
    }

    /**
     * Closes without sending message, so its target gets nothing from this dialog.
     */
    public View.OnClickListener dismissListener = new View.OnClickListener() {
        public void onClick(View v) {
            dismiss();
        }
    };

    public View.OnClickListener okListener = new View.OnClickListener() {
        public void onClick(View v) {
            // obj gets the field's Editable rather than a String, and arg1 the spinner index 0 to
            // 3.
            message.obj = nameField.getText();
            message.arg1 = spinner.getSelectedItemPosition();
            message.sendToTarget();

            dismiss();
        }
    };
}
