/*
 * Handles the YES button of the delete prompt for one row: it deletes that row's file from disk if
 * it exists, drops its path from the adapter's list, refreshes the list and shows toasts.
 */
package app.recorder;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final VoiceListAdapter adapter;
    public final int position;

    public DeleteConfirmListener(VoiceListAdapter voiceListAdapter, int i) {
        this.adapter = voiceListAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        File file = new File((String) this.adapter.paths.get(this.position));
        if (file.exists()) {
            file.delete();
        }
        // The path is removed even when the file was already gone, so the row still disappears.
        this.adapter.paths.remove(this.position);
        this.adapter.notifyDataSetChanged();
        Toast.makeText(this.adapter.activity, "File Deleted...", Toast.LENGTH_SHORT).show();
        if (this.adapter.paths.size() == 0) {
            Toast.makeText(this.adapter.activity, "No Image Found..", Toast.LENGTH_SHORT).show();
        }
    }
}
