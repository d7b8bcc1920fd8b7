/*
 * First step of the name check. On a background thread it builds the download URL from the song
 * name as given, sends a HEAD request without redirects and records whether the answer was 200 in
 * screen.firstFlag. Either way it then starts NameCheckThread with the lowercased name, which
 * makes the final decision and closes the progress dialog. A network error instead shows a
 * connection error and closes the dialog, and the second check is not started.
 */
package app.recorder;

import com.renvomex.birthdayvideo.slideshow.R;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenEnterName;

import feedback.Notifier;

import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlCheckThread extends Thread {
  public final String songName;
  public final ScreenEnterName screen;

  @Override
  public final void run() {
    ScreenEnterName screen = this.screen;
    screen.firstUrl = screen.getResources().getString(R.string.download_url, songName);
    try {
      // This static setting applies process-wide, so a redirect answer counts as not found.
      HttpURLConnection.setFollowRedirects(false);
      HttpURLConnection con = (HttpURLConnection) new URL(this.screen.firstUrl).openConnection();
      con.setRequestMethod("HEAD");
      int responseCode = con.getResponseCode();
      if (responseCode == 200) {
        this.screen.firstFlag = true;
      } else {
        this.screen.firstFlag = false;
      }
      // toLowerCase uses the default locale; for example, "Song" is tried again as "song".
      new NameCheckThread(screen, this.songName.toLowerCase()).start();
    } catch (Exception e) {
      Notifier.log(e.toString());
      this.screen.runOnUiThread(new Runnable() {
        @Override
        public final void run() {
          ScreenEnterName activity = UrlCheckThread.this.screen;
          Notifier.show(activity, activity.getResources().getString(R.string.connection_error));
          activity.progressDialog.dismiss();
        }
      });
    }
  }

  public UrlCheckThread(ScreenEnterName screen, String songName) {
    super();
    this.screen = screen;
    this.songName = songName;
  }

}
