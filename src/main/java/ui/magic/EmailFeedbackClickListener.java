/*
 * On click, opens an email chooser addressed to the feedback address from string resources, with a
 * subject built from the current song name and report category. It then cancels the info dialog.
 */
package ui.magic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.magic.activity.MagicPreview2;

public final class EmailFeedbackClickListener implements View.OnClickListener {
  public final MagicPreview2 preview;

  public EmailFeedbackClickListener(MagicPreview2 preview) {
    this.preview = preview;
  }

  @Override
  public final void onClick(View view) {
    try {
      Intent intent = new Intent(Intent.ACTION_SENDTO);
      intent.setType("text/plain");
      intent.setData(Uri.parse("mailto:"));
      intent.putExtra(
          "android.intent.extra.EMAIL",
          new String[] {preview.getString(R.string.msg_vid_mail)});
      intent.putExtra(
          "android.intent.extra.SUBJECT",
          "Song name : " + preview.app.songName + " : " +
              preview.defaultCategory);
      intent.putExtra(
          "android.intent.extra.TEXT", "Description : \n");
      preview.startActivity(
          Intent.createChooser(intent, "Send email"));
    } catch (ActivityNotFoundException e) {
      // Reached when no activity can take the chooser intent, so the user gets a toast instead.
      Toast.makeText(preview, "No email clients installed.", Toast.LENGTH_SHORT).show();
    }
    // Runs after both success and failure, so the dialog closes either way.
    preview.infoDialog.cancel();
  }
}
