/*
 * Popup with three buttons that reports which one was pressed: each passes its own view id to
 * sendResult. sendResult stores that id in the given Message's arg1, sends the message and closes
 * the dialog, so the receiver gets exactly one result per press.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.renvomex.birthdayvideo.slideshow.R;

public final class SavedPopupDialog extends Dialog {

    public Message message;

    public SavedPopupDialog(Context context, Message message) {
        super(context);
        setContentView(R.layout.popup_saved);
        setTitle(R.string.str_success);

        ((Button) findViewById(R.id.progressDialog1)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendResult(R.id.progressDialog1);
            }
        });
        ((Button) findViewById(R.id.progressDialog2)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendResult(R.id.progressDialog2);
            }
        });
        ((Button) findViewById(R.id.progressDialog3)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendResult(R.id.progressDialog3);
            }
        });

        // Stored after the listeners are wired, which is enough because they read it only when
        // clicked.
        this.message = message;
    }

    /**
     * result is a resource id such as R.id.progressDialog2, not a position, so the receiver must
     * compare arg1 with those ids.
     */
    public final void sendResult(int result) {
        message.arg1 = result;
        message.sendToTarget();
        dismiss();
    }
}
