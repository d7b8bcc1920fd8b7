/*
 * Backs a list of saved file paths: each row shows the file name and offers share, select and play
 * actions, all keyed by the row index. Play opens a no-title dialog whose MediaPlayer lives in a
 * field and is replaced on every open. A Runnable on the shared Handler copies duration and
 * position into the dialog every 100 ms. Select copies the file to temp.mp3 in the app temp
 * directory, sets VideoPreview.tempFile, returns the path as the activity result and finishes the
 * activity.
 */
package app.recorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.renvomex.birthdayvideo.slideshow.R;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenSavedTextName_Video;
import com.video.with.animation.act.VideoPreview;
import storage.AppFiles;
import util.TimeFormatter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class TextVideoListAdapter extends BaseAdapter {
    public Activity activity;
    /**
     * The view fields here are reassigned by getView for the last bound row and by
     * showPlayerDialog for the open dialog; titleText is shared by both, so opening a dialog
     * repoints it.
     */
    public TextView currentTimeText;
    public TextView durationText;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that built the
     * adapter; every post and removal of progressTicker goes through this one Handler.
     */
    public Handler handler = new Handler();
    /**
     * Starts as an unused player so the first showPlayerDialog has something to release; each
     * later dialog replaces it.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * One file path per row; getCount, getItem and each click handler read it by the row's index.
     */
    public ArrayList<String> paths;
    public ImageView playButton;
    public SeekBar seekBar;
    public ImageView selectButton;
    public ImageView shareButton;
    public TextView stopButton;
    public TextView titleText;
    public TimeFormatter timeFormatter;
    public TextVideoProgressTicker progressTicker = new TextVideoProgressTicker();

    public TextVideoListAdapter(Activity activity, ArrayList<String> paths) {
        this.paths = paths;
        this.timeFormatter = new TimeFormatter();
        this.activity = activity;
    }

    
    /**
     * Refreshes the dialog and reposts itself after 100 ms, so it runs until removeCallbacks drops
     * it; it reads the player in the mediaPlayer field at that moment, not a captured one.
     */
    public final class TextVideoProgressTicker implements Runnable {
        public final void run() {
            long duration = (long) TextVideoListAdapter.this.mediaPlayer.getDuration();
            long currentPosition = (long) TextVideoListAdapter.this.mediaPlayer.getCurrentPosition();
            TextVideoListAdapter.this.durationText.setText(new StringBuilder("").append(TextVideoListAdapter.this.timeFormatter.format(duration)).toString());
            TextVideoListAdapter.this.currentTimeText.setText(new StringBuilder("").append(TextVideoListAdapter.this.timeFormatter.format(currentPosition)).toString());
            TextVideoListAdapter.this.seekBar.setProgress(TextVideoListAdapter.this.timeFormatter.toProgress(currentPosition, duration));
            TextVideoListAdapter.this.handler.postDelayed(this, 100);
        }
    }


    /**
     * Opens a playback dialog for row i: sets up the window, points the view fields at the dialog,
     * prepares and starts a fresh player, then wires seeking and the stop button.
     */
    public final void showPlayerDialog(final int i) {
        // The last dialog's player is done with once its dialog has closed.
        this.mediaPlayer.release();
        this.mediaPlayer = new MediaPlayer();
        final Dialog dialog = new Dialog(activity);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_player);
        // Back and outside taps cannot close it; only the stop button dismisses it, and that also
        // ends the ticker.
        dialog.setCancelable(false);
        android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        // Full width, with the height fitted to the content.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        // Looked up in the dialog, these replace any row views held in the same fields, so the
        // ticker writes into this dialog.
        this.seekBar = (SeekBar) dialog.findViewById(R.id.songPLayer4);
        this.seekBar.setProgress(0);
        this.titleText = (TextView) dialog.findViewById(R.id.itemCreation2);
        this.stopButton = (TextView) dialog.findViewById(R.id.songPLayer5);
        this.durationText = (TextView) dialog.findViewById(R.id.songPLayer3);
        this.currentTimeText = (TextView) dialog.findViewById(R.id.songPLayer2);
        // The title is taken from ScreenSavedTextName_Video.savedTextFiles at index i, while
        // playback uses paths at i, so both lists must match by index.
        this.titleText.setText(new File((String) ScreenSavedTextName_Video.savedTextFiles.get(i)).getName());
        // Queued before prepare; on failure the catch removes it again, so the loop does not keep
        // running for a file that will not open.
        this.handler.postDelayed(this.progressTicker, 100);
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The listeners below capture this local, not the field, so they keep acting on this
        // dialog's own player.
        final MediaPlayer mediaPlayer2 = this.mediaPlayer;
        try {
            this.mediaPlayer.setDataSource(activity, Uri.parse((String) this.paths.get(i)));
            // prepare() is synchronous and blocks the calling thread until the source is ready or
            // fails.
            this.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // A file that cannot be played opens no player.
            this.handler.removeCallbacks(this.progressTicker);
            Toast.makeText(this.activity, "This file can not be played", Toast.LENGTH_SHORT).show();
            return;
        }
        this.mediaPlayer.start();
        final long currentPosition = (long) this.mediaPlayer.getCurrentPosition();
        this.durationText.setText(new StringBuilder("").append(this.timeFormatter.format((long) this.mediaPlayer.getDuration())).toString());
        this.currentTimeText.setText(new StringBuilder("").append(this.timeFormatter.format(currentPosition)).toString());
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            }

            public final void onStartTrackingTouch(SeekBar seekBar) {
                TextVideoListAdapter.this.handler.removeCallbacks(TextVideoListAdapter.this.progressTicker);
            }

            public final void onStopTrackingTouch(SeekBar seekBar) {
                TextVideoListAdapter.this.handler.removeCallbacks(TextVideoListAdapter.this.progressTicker);
                // Maps the bar's progress back to milliseconds of this player's duration, seeks,
                // then reposts the ticker to resume updates.
                mediaPlayer2.seekTo(TextVideoListAdapter.this.timeFormatter.toPosition(seekBar.getProgress(), mediaPlayer2.getDuration()));
                TextVideoListAdapter.this.handler.postDelayed(TextVideoListAdapter.this.progressTicker, 100);
            }
        });
        this.stopButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The ticker ends and the player is released; it is stopped and reset first only
                // while it is playing. The dialog closes either way.
                TextVideoListAdapter.this.handler.removeCallbacks(TextVideoListAdapter.this.progressTicker);
                if (mediaPlayer2.isPlaying() && TextVideoListAdapter.this.mediaPlayer != null) {
                    mediaPlayer2.stop();
                    mediaPlayer2.reset();
                }
                mediaPlayer2.release();
                dialog.dismiss();
            }
        });
        dialog.create();
        dialog.show();
    }

    public final int getCount() {
        return this.paths.size();
    }

    public final Object getItem(int i) {
        return this.paths.get(i);
    }

    public final long getItemId(int i) {
        // The id is the position itself, so ids shift when earlier rows are removed.
        return (long) i;
    }

    /**
     * Reuses the recycled row if given, else inflates ids_creation_video with no parent; listeners
     * are set again on every call so each captures the current index i.
     */
    public final View getView(final int i, View view, ViewGroup viewGroup) {
        View view2;
        if (view == null) {
            view2 = LayoutInflater.from(this.activity).inflate(R.layout.ids_creation_video, null);
        } else {
            view2 = view;
        }
        // These fields end up pointing at the last row bound, not the clicked one; the handlers
        // below rely on i and paths instead.
        this.shareButton = (ImageView) view2.findViewById(R.id.itemCreation3);
        this.selectButton = (ImageView) view2.findViewById(R.id.itemCreation4);
        this.titleText = (TextView) view2.findViewById(R.id.itemCreation2);
        this.playButton = (ImageView) view2.findViewById(R.id.itemCreation1);
        this.titleText.setText(new File((String) this.paths.get(i)).getName());
        this.titleText.setSelected(true);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                try {
                    String str = (String) TextVideoListAdapter.this.paths.get(i);
                    // FileProvider maps the path to a content Uri under this authority and throws
                    // IllegalArgumentException for a file outside its configured roots; the catch
                    // rethrows any failure unchecked.
                    Uri uri = FileProvider.getUriForFile(TextVideoListAdapter.this.activity, "com.renvomex.birthdayvideo.slideshow.fileprovider", new File(str));
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // Lets the receiving app open the content Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("audio/*");
                    TextVideoListAdapter.this.activity.startActivity(Intent.createChooser(intent, "Share Audio"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        this.selectButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                File file = new File((String) TextVideoListAdapter.this.paths.get(i));
                // Files this small are treated as failed saves
                if (file.length() <= 512) {
                    // The file is deleted but its path stays in paths, so the row remains until
                    // the list is rebuilt.
                    file.delete();
                    new AlertDialog.Builder(TextVideoListAdapter.this.activity, android.R.style.Theme_DeviceDefault_Light_Dialog).setTitle(R.string.msg_vid_error).setMessage(R.string.msg_vid_save).setPositiveButton(R.string.msg_vid_ok, null).setCancelable(false).show();
                    return;
                }
                // A static shared with VideoPreview, set before the copy, so it names the source
                // file even if the copy then fails.
                VideoPreview.tempFile = new File((String) TextVideoListAdapter.this.paths.get(i));
                // If the directory cannot be made, opening the output below throws
                // FileNotFoundException.
                AppFiles.getTempDir(TextVideoListAdapter.this.activity).mkdirs();
                File file2 = new File(AppFiles.getTempDir(TextVideoListAdapter.this.activity), "temp.mp3");
                if (file2.exists()) {
                    AppFiles.deleteFile(file2);
                }
                try {
                    FileInputStream fileInputStream = new FileInputStream(VideoPreview.tempFile);
                    FileOutputStream fileOutputStream = new FileOutputStream(file2);
                    // Copied in 1024-byte chunks: a 2500-byte file takes reads of 1024, 1024 and
                    // 452 bytes, then -1 reaches the else branch.
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = fileInputStream.read(bArr);
                        if (read > 0) {
                            fileOutputStream.write(bArr, 0, read);
                        } else {
                            // Reached only after the whole file is copied. The result is OK, and
                            // the returned data is the original path, not temp.mp3.
                            fileInputStream.close();
                            fileOutputStream.close();
                            TextVideoListAdapter.this.activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.parse((String) TextVideoListAdapter.this.paths.get(i))));
                            TextVideoListAdapter.this.activity.finish();
                            return;
                        }
                    }
                } catch (FileNotFoundException e) {
                    // Open or copy failures become unchecked exceptions thrown out of the click
                    // handler.
                    throw new RuntimeException(e);
                } catch (IOException e2) {
                    throw new RuntimeException(e2);
                }
            }
        });
        // The title and the play icon both open the same player dialog for this row.
        this.titleText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                TextVideoListAdapter.this.showPlayerDialog(i);
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                TextVideoListAdapter.this.showPlayerDialog(i);
            }
        });
        return view2;
    }
}
