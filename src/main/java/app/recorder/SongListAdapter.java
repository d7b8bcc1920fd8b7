/*
 * Lists audio file paths with share, delete and play controls on each row, and plays a chosen file
 * in a popup dialog with a seek bar. One MediaPlayer and one set of popup views are live at a
 * time: showPlayer releases the previous player, builds a new one and rebinds the fields that
 * SeekBarUpdater reads every 100 ms through the shared Handler. Dragging the seek bar pauses the
 * updater, seeks through TimeFormatter and restarts it. The stop button ends the updater, releases
 * the player and closes the dialog. Deletes go through a confirmation dialog and
 * DeleteClickListener, which edits paths directly.
 */
package app.recorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.renvomex.birthdayvideo.slideshow.R;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenSavedTextNameMain;

import java.io.File;
import java.util.ArrayList;

public final class SongListAdapter extends BaseAdapter {
  /**
   * showPlayer rebinds these popup views on every call, and SeekBarUpdater reads them, so updates
   * go to the latest popup.
   */
  public TextView currentTimeText;
  public TextView durationText;
  public TextView stopButton;
  public ImageView playButton;
  public ImageView shareButton;
  public ImageView deleteButton;
  /**
   * getView and showPlayer both overwrite this field, so it holds whichever row or popup was bound
   * last; the row listeners capture position, not these fields.
   */
  public TextView nameText;
  public SeekBar seekBar;
  /**
   * Every post and removal of the updater goes through this one Handler, so removeCallbacks
   * cancels any pending run of it.
   */
  public Handler handler = new Handler();
  public util.TimeFormatter timeFormatter;
  /**
   * One updater instance serves every popup, so a single removeCallbacks stops it whichever dialog
   * posted it.
   */
  public SeekBarUpdater progressUpdater = new SeekBarUpdater();
  /**
   * Starts as an unused player so that the first showPlayer has one to release.
   */
  public MediaPlayer mediaPlayer = new MediaPlayer();
  /**
   * The list passed to the constructor is kept as is; DeleteClickListener removes entries from it
   * directly.
   */
  public ArrayList<String> paths;
  public Activity activity;
  public void showPlayer(int position) {
    // The last dialog's player is done with once its dialog has closed.
    this.mediaPlayer.release();
    // The listeners below capture this local player, while SeekBarUpdater reads the field, which
    // points to the same object until the next showPlayer.
    MediaPlayer mediaPlayer = new MediaPlayer();
    this.mediaPlayer = mediaPlayer;
    Dialog dialog = new Dialog(this.activity);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.popup_player);
    dialog.setCancelable(false);
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    layoutParams.copyFrom(dialog.getWindow().getAttributes());
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.gravity = Gravity.CENTER;
    dialog.getWindow().setAttributes(layoutParams);
    this.seekBar = (SeekBar) dialog.findViewById(R.id.songPLayer4);
    this.seekBar.setProgress(0);
    this.nameText = (TextView) dialog.findViewById(R.id.itemCreation2);

    this.stopButton = (TextView) dialog.findViewById(R.id.songPLayer5);
    this.durationText = (TextView) dialog.findViewById(R.id.songPLayer3);
    this.currentTimeText = (TextView) dialog.findViewById(R.id.songPLayer2);
    // The title comes from ScreenSavedTextNameMain.savedTextFiles at the same index, not from
    // paths, so that list needs at least position + 1 entries or get throws.
    this.nameText.setText(new File(ScreenSavedTextNameMain.savedTextFiles.get(position)).getName());
    // The updater is posted before prepare. Because prepare blocks this thread, it cannot run
    // until showPlayer returns, and the catch below removes it again on failure.
    this.handler.postDelayed(this.progressUpdater, 100L);
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    // A file that fails setDataSource or prepare opens no player.
    try {
      mediaPlayer.setDataSource(this.activity, Uri.parse(this.paths.get(position)));
      mediaPlayer.prepare();
    } catch (Exception e) {
      e.printStackTrace();
      this.handler.removeCallbacks(this.progressUpdater);
      Toast.makeText(this.activity, "This file can not be played", Toast.LENGTH_SHORT).show();
      // On failure the dialog is built but never shown. The fresh player stays in
      // this.mediaPlayer, so the next call releases it.
      return;
    }
    mediaPlayer.start();
    long currentPosition = mediaPlayer.getCurrentPosition();
    TextView textView = this.durationText;
    StringBuilder durationBuilder = new StringBuilder("");
    durationBuilder.append(this.timeFormatter.format(mediaPlayer.getDuration()));
    textView.setText(durationBuilder.toString());
    TextView textView2 = this.currentTimeText;
    StringBuilder positionBuilder = new StringBuilder("");
    positionBuilder.append(this.timeFormatter.format(currentPosition));
    textView2.setText(positionBuilder.toString());
    this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public final void onStartTrackingTouch(SeekBar seekBar) {
        SongListAdapter adapter = SongListAdapter.this;
        adapter.handler.removeCallbacks(adapter.progressUpdater);
      }

      @Override
      public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      @Override
      public final void onStopTrackingTouch(SeekBar seekBar) {
        SongListAdapter adapter = SongListAdapter.this;
        adapter.handler.removeCallbacks(adapter.progressUpdater);
        // TimeFormatter.toPosition turns the bar's progress and the track duration into the
        // position passed to seekTo, paired with toProgress in SeekBarUpdater.
        mediaPlayer.seekTo(SongListAdapter.this.timeFormatter.toPosition(seekBar.getProgress(), mediaPlayer.getDuration()));
        SongListAdapter adapter1 = SongListAdapter.this;
        // Restarting 100 ms later makes the bar resume tracking from the new position.
        adapter1.handler.postDelayed(adapter1.progressUpdater, 100L);
      }
    });
    this.stopButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        MediaPlayer player = mediaPlayer;
        // The updater ends and the player is released; it stops and resets first only while
        // playing. The dialog closes either way.
        SongListAdapter.this.handler.removeCallbacks(SongListAdapter.this.progressUpdater);
        if (player.isPlaying() && SongListAdapter.this.mediaPlayer != null) {
          player.stop();
          player.reset();
        }
        player.release();
        dialog.dismiss();
      }
    });
    dialog.create();
    dialog.show();
  }
  public SongListAdapter(Activity activity, ArrayList<String> paths) {
    this.paths = paths;
    this.timeFormatter = new util.TimeFormatter();
    this.activity = activity;


  }
  /**
   * Reuses convertView when one is given, otherwise inflates a row. The listeners are set again on
   * every call and capture this call's position, so a recycled row acts on its new entry.
   */
  public final View getView(int position, View convertView, ViewGroup parent) {
    View view;

    if (convertView == null) {
      view = LayoutInflater.from(this.activity).inflate(R.layout.ids_creation, null);
    } else {
      view = convertView;
    }
    shareButton = (ImageView) view.findViewById(R.id.itemCreation3);
    deleteButton = (ImageView) view.findViewById(R.id.itemCreation4);
    nameText = (TextView) view.findViewById(R.id.itemCreation2);
    playButton = (ImageView) view.findViewById(R.id.itemCreation1);
    nameText.setText(new File(this.paths.get(position)).getName());
    nameText.setSelected(true);
    shareButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        SongListAdapter adapter = SongListAdapter.this;
        int i = position;
        try {
          String str = adapter.paths.get(i);
          // FileProvider gives the receiving app a content Uri, and FLAG_GRANT_READ_URI_PERMISSION
          // lets it read that Uri. A file outside the provider's configured paths makes
          // getUriForFile throw, and that exception is rethrown unchecked.
          Uri uri = FileProvider.getUriForFile(adapter.activity, "com.renvomex.birthdayvideo.slideshow.fileprovider", new File(str));
          Intent sendSongIntent = new Intent();
          sendSongIntent.setAction("android.intent.action.SEND");
          sendSongIntent.putExtra("android.intent.extra.STREAM", uri);
          sendSongIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          sendSongIntent.setType("audio/*");
          adapter.activity.startActivity(Intent.createChooser(sendSongIntent, "Share Audio"));
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      }
    });
    deleteButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        SongListAdapter adapter = SongListAdapter.this;
        int i = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setTitle("Delete...");
        builder.setMessage("Are you sure you want delete this?");
        // The listener keeps the position from bind time; after a delete, notifyDataSetChanged
        // rebinds the rows so later clicks use the new positions.
        builder.setPositiveButton("YES", new DeleteClickListener(adapter, i));
        builder.setNegativeButton("NO", new CancelClickListener());
        builder.show();
      }
    });
    nameText.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        SongListAdapter.this.showPlayer(position);
      }
    });
    playButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        SongListAdapter.this.showPlayer(position);
      }
    });
    return view;
  }
  public final int getCount() {
    return this.paths.size();
  }
  public final Object getItem(int position) {
    return this.paths.get(position);
  }
  /**
   * The id is the position, so ids shift when an earlier entry is deleted.
   */
  public final long getItemId(int position) {
    return position;
  }
  public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
    }
  }
  /**
   * Each run rewrites the duration and current-time texts and the bar from this.mediaPlayer, then
   * reposts itself 100 ms later. It keeps running until removeCallbacks is called.
   */
  public final class SeekBarUpdater implements Runnable {
    @Override
    public final void run() {
      long mediaPlayerDuration = SongListAdapter.this.mediaPlayer.getDuration();
      long changedTime = SongListAdapter.this.mediaPlayer.getCurrentPosition();
      TextView textView = SongListAdapter.this.durationText;
      StringBuilder durationBuilder = new StringBuilder("");
      durationBuilder.append(SongListAdapter.this.timeFormatter.format(mediaPlayerDuration));
      textView.setText(durationBuilder.toString());
      TextView textView2 = SongListAdapter.this.currentTimeText;
      StringBuilder positionBuilder = new StringBuilder("");
      positionBuilder.append(SongListAdapter.this.timeFormatter.format(changedTime));
      textView2.setText(positionBuilder.toString());
      SongListAdapter adapter = SongListAdapter.this;
      // toProgress scales the current position against the duration into the bar's progress value.
      adapter.seekBar.setProgress(adapter.timeFormatter.toProgress(changedTime, mediaPlayerDuration));
      SongListAdapter.this.handler.postDelayed(this, 100L);
    }
  }
}
