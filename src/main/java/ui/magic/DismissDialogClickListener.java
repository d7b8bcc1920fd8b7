/*
 * Cancels the preview activity's info dialog on click, so that dialog must already exist on the
 * preview.
 */
package ui.magic;

import android.view.View;

import com.video.with.magic.activity.MagicPreview2;

public final class DismissDialogClickListener implements View.OnClickListener {
  public final MagicPreview2 preview;

  public DismissDialogClickListener(MagicPreview2 preview) {
    this.preview = preview;
  }

  @Override
  public final void onClick(View view) {
    preview.infoDialog.cancel();
  }
}
