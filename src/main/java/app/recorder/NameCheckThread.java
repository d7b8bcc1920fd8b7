/*
 * Second step of the name check started by UrlCheckThread. On a background thread it builds a
 * download URL from the name it is given, sends a HEAD request without following redirects, and
 * records a 200 answer in screen.secondFlag. If this check or the earlier one in firstFlag
 * succeeded, the download screen opens on the UI thread; otherwise a not-found message shows. A
 * network failure shows a connection error instead. The progress dialog is closed at the end in
 * every case.
 */
package app.recorder;

import com.renvomex.birthdayvideo.slideshow.R;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenEnterName;

import feedback.Notifier;

import java.net.HttpURLConnection;
import java.net.URL;

public final class NameCheckThread extends Thread {
  public final String songName;
  public final ScreenEnterName screen;

  @Override
  public final void run() {
    ScreenEnterName screen = this.screen;
    screen.secondUrl = screen.getResources().getString(R.string.download_url, songName);
    try {
      // setFollowRedirects is a static setting for all HttpURLConnections in the process, so a
      // redirect answer such as 301 counts as not found rather than being followed.
      HttpURLConnection.setFollowRedirects(false);
      HttpURLConnection con = (HttpURLConnection) new URL(this.screen.secondUrl).openConnection();
      con.setRequestMethod("HEAD");
      int responseCode = con.getResponseCode();
      // Only exactly 200 counts; for example, 404 or 302 sets the flag false.
      if (responseCode == 200) {
        this.screen.secondFlag = true;
      } else {
        this.screen.secondFlag = false;
      }
      // UrlCheckThread writes firstFlag before it starts this thread, so the read here sees that
      // result.
      if (screen.secondFlag || screen.firstFlag) {
        screen.runOnUiThread(() -> ScreenEnterName.launchDownload(screen));
      } else {
        screen.runOnUiThread(new Runnable() {
          @Override
          public final void run() {
            ScreenEnterName activity = NameCheckThread.this.screen;
            Notifier.show(activity, activity.getResources().getString(R.string.name_not_found));
          }
        });
      }
    } catch (Exception e) {
      Notifier.log(e.toString());
      this.screen.runOnUiThread(new Runnable() {
        @Override
        public final void run() {
          ScreenEnterName activity = NameCheckThread.this.screen;
          Notifier.show(activity, activity.getResources().getString(R.string.connection_error));
        }
      });
    }
    // This runs after either branch, including the exception path, so the dialog is dismissed
    // whatever the outcome.
    this.screen.runOnUiThread(new Runnable() {
      @Override
      public final void run() {
        if (NameCheckThread.this.screen.progressDialog.isShowing()) {
          NameCheckThread.this.screen.progressDialog.dismiss();
        }
      }
    });
  }

  public NameCheckThread(ScreenEnterName screen, String songName) {
    super();
    this.screen = screen;
    this.songName = songName;
  }

}
