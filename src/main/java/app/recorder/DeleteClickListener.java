/*
 * Confirms a delete from the song list: removes the file at the stored position from disk if it
 * exists, then drops that path from the adapter's list and refreshes the list view.
 */
package app.recorder;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
  public final int position;
  public final SongListAdapter adapter;
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    File file = new File(this.adapter.paths.get(position));
    if (file.exists()) {
      file.delete();
    }
    // The path leaves the list whether or not the file existed.
    this.adapter.paths.remove(position);
    this.adapter.notifyDataSetChanged();
    Toast.makeText(this.adapter.activity, "File Deleted...", Toast.LENGTH_SHORT).show();
    // After the last entry is removed, a second toast reports that the list is now empty.
    if (this.adapter.paths.size() == 0) {
      Toast.makeText(this.adapter.activity, "No Image Found..", Toast.LENGTH_SHORT).show();
    }
  }
  public DeleteClickListener(SongListAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }
}
