/*
 * Backs a list of saved audio file paths: each row shows the file name and offers share, delete
 * and play actions keyed by the row index. Play opens a no-title dialog whose MediaPlayer lives in
 * a field and is replaced on each open. A Runnable on the shared Handler refreshes the dialog's
 * times and seek bar every 100 ms until the stop button removes it. Delete asks for confirmation
 * and hands the row index to DeleteConfirmListener, which removes the file and the path and
 * refreshes this adapter through its public fields.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.renvomex.birthdayvideo.slideshow.R;
import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.ScreenSavedVoiceMain;
import util.TimeFormatter;

import java.io.File;
import java.util.ArrayList;

public final class VoiceListAdapter extends BaseAdapter {
    /**
     * activity is also read by DeleteConfirmListener to show its toasts.
     */
    public Activity activity;
    public TextView currentTimeText;
    public TextView durationText;
    /**
     * Posts to the looper of the thread that built the adapter; the ticker is posted and removed
     * only through it.
     */
    public Handler handler = new Handler();
    /**
     * An unused player at first, so the first showPlayerDialog has something to release.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * One path per row; DeleteConfirmListener removes entries from this same list by index.
     */
    public ArrayList<String> paths;
    public ImageView playButton;
    public SeekBar seekBar;
    public ImageView selectButton;
    public ImageView shareButton;
    public TextView stopButton;
    public TextView titleText;
    public TimeFormatter timeFormatter;
    public VoiceProgressTicker progressTicker = new VoiceProgressTicker();

    public VoiceListAdapter(Activity activity, ArrayList<String> paths) {
        this.paths = paths;
        this.timeFormatter = new TimeFormatter();
        this.activity = activity;
    }

    
    /**
     * Updates the dialog and reposts itself every 100 ms until removeCallbacks drops it; it reads
     * whatever player the field holds at each run.
     */
    public final class VoiceProgressTicker implements Runnable {
        public final void run() {
            long duration = (long) VoiceListAdapter.this.mediaPlayer.getDuration();
            long currentPosition = (long) VoiceListAdapter.this.mediaPlayer.getCurrentPosition();
            VoiceListAdapter.this.durationText.setText(new StringBuilder("").append(VoiceListAdapter.this.timeFormatter.format(duration)).toString());
            VoiceListAdapter.this.currentTimeText.setText(new StringBuilder("").append(VoiceListAdapter.this.timeFormatter.format(currentPosition)).toString());
            VoiceListAdapter.this.seekBar.setProgress(VoiceListAdapter.this.timeFormatter.toProgress(currentPosition, duration));
            VoiceListAdapter.this.handler.postDelayed(this, 100);
        }
    }


    /**
     * Opens a playback dialog for row i: replaces the player, points the view fields at the
     * dialog, prepares and starts synchronously, then wires seeking and stop.
     */
    public final void showPlayerDialog(final int i) {
        // The last dialog's player is done with once its dialog has closed.
        this.mediaPlayer.release();
        this.mediaPlayer = new MediaPlayer();
        final Dialog dialog = new Dialog(activity);
        // FEATURE_NO_TITLE must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_player);
        // Back and outside taps cannot close it; only the stop button dismisses it and ends the
        // ticker.
        dialog.setCancelable(false);
        android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        this.seekBar = (SeekBar) dialog.findViewById(R.id.songPLayer4);
        this.seekBar.setProgress(0);
        this.titleText = (TextView) dialog.findViewById(R.id.itemCreation2);
        this.stopButton = (TextView) dialog.findViewById(R.id.songPLayer5);
        this.durationText = (TextView) dialog.findViewById(R.id.songPLayer3);
        this.currentTimeText = (TextView) dialog.findViewById(R.id.songPLayer2);
        // The title comes from ScreenSavedVoiceMain.savedVoiceFiles at i, while the audio comes
        // from paths at i; the two must match by index.
        this.titleText.setText(new File((String) ScreenSavedVoiceMain.savedVoiceFiles.get(i)).getName());
        // Queued before prepare; the catch removes it again if the file will not open.
        this.handler.postDelayed(this.progressTicker, 100);
        this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The listeners capture this local so they act on this dialog's player, even after the
        // field is replaced.
        final MediaPlayer mediaPlayer2 = this.mediaPlayer;
        try {
            this.mediaPlayer.setDataSource(activity, Uri.parse((String) this.paths.get(i)));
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
                VoiceListAdapter.this.handler.removeCallbacks(VoiceListAdapter.this.progressTicker);
            }

            public final void onStopTrackingTouch(SeekBar seekBar) {
                VoiceListAdapter.this.handler.removeCallbacks(VoiceListAdapter.this.progressTicker);
                // Converts progress back to a millisecond position in this player, seeks, then
                // restarts the ticker that the touch paused.
                mediaPlayer2.seekTo(VoiceListAdapter.this.timeFormatter.toPosition(seekBar.getProgress(), mediaPlayer2.getDuration()));
                VoiceListAdapter.this.handler.postDelayed(VoiceListAdapter.this.progressTicker, 100);
            }
        });
        this.stopButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The ticker ends and the player is released; it is stopped and reset first only
                // while playing. The dialog closes either way.
                VoiceListAdapter.this.handler.removeCallbacks(VoiceListAdapter.this.progressTicker);
                if (mediaPlayer2.isPlaying() && VoiceListAdapter.this.mediaPlayer != null) {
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

    /**
     * The position doubles as the id, so ids shift after a delete.
     */
    public final long getItemId(int i) {
        return (long) i;
    }

    /**
     * Reuses the recycled row when given, else inflates ids_creation; listeners are reset on each
     * call so they capture this call's index i.
     */
    public final View getView(final int i, View view, ViewGroup viewGroup) {
        View view2;
        if (view == null) {
            view2 = LayoutInflater.from(this.activity).inflate(R.layout.ids_creation, null);
        } else {
            view2 = view;
        }
        // The fields keep only the last row bound; the handlers rely on i instead.
        this.shareButton = (ImageView) view2.findViewById(R.id.itemCreation3);
        this.selectButton = (ImageView) view2.findViewById(R.id.itemCreation4);
        this.titleText = (TextView) view2.findViewById(R.id.itemCreation2);
        this.playButton = (ImageView) view2.findViewById(R.id.itemCreation1);
        this.titleText.setText(new File((String) this.paths.get(i)).getName());
        this.titleText.setSelected(true);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                try {
                    String str = (String) VoiceListAdapter.this.paths.get(i);
                    // Builds a content Uri through FileProvider for this authority; any failure,
                    // such as a file outside its roots, is rethrown unchecked.
                    Uri uri = FileProvider.getUriForFile(VoiceListAdapter.this.activity, "com.renvomex.birthdayvideo.slideshow.fileprovider", new File(str));
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setType("audio/*");
                    VoiceListAdapter.this.activity.startActivity(Intent.createChooser(intent, "Share Audio"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Here the select icon deletes: it shows a YES/NO dialog, and YES runs
        // DeleteConfirmListener with this adapter and index i.
        this.selectButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VoiceListAdapter.this.activity);
                builder.setTitle("Delete...");
                builder.setMessage("Are you sure you want delete this?");
                // The index is fixed now; the listener removes paths at that position when YES is
                // tapped.
                builder.setPositiveButton("YES", new DeleteConfirmListener(VoiceListAdapter.this, i));
                builder.setNegativeButton("NO", new CancelClickListener());
                builder.show();
            }
        });
        // Title and play icon both open the player dialog for this row.
        this.titleText.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                VoiceListAdapter.this.showPlayerDialog(i);
            }
        });
        this.playButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                VoiceListAdapter.this.showPlayerDialog(i);
            }
        });
        return view2;
    }

    
    /**
     * Closes the confirmation dialog without deleting anything.
     */
    public final class CancelClickListener implements DialogInterface.OnClickListener {
        public final void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
        }
    }
}
