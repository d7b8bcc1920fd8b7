/*
 * Records 16 kHz mono 16-bit PCM from the microphone on a background thread into a DecodedAudio,
 * plays it through AudioPlayer, and writes it as a WAV file whose path goes to the "file"
 * preferences under "file2". The volatile flag recordingNow links the UI thread and the recording
 * thread: the button toggles it, and stopRecording joins the thread before reading the result.
 * Replies from the dialogs come back as Messages on a main-looper Handler. updateButtons is called
 * after each state change so that play and save stay disabled while recording and when there is no
 * take.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renvomex.birthdayvideo.slideshow.R;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import app.common.AudioNameDialog;
import app.common.AudioPlayer;
import app.common.SavedPopupDialog;
import audio.DecodedAudio;

/**
 * Records the user saying the birthday name, plays it back, saves it under a name as a WAV file
 * and hands it on to SCreenVoiceSongList, which merges it into the chosen song.
 */
public class ScreenSpeakName extends AppCompatActivity {
    public static final int SAMPLE_RATE = 16000;
    public static final int MSG_NAME = 1;
    public static final int MSG_SAVED = 2;

    public DecodedAudio recording;
    public AudioPlayer player;
    /**
     * Volatile because the recording thread polls it in its loop while the UI thread clears it to
     * stop.
     */
    public volatile boolean recordingNow;
    public Thread recordThread;
    public File savedFile;
    public TextView statusText;
    public Button recordButton;
    public Button playButton;
    public Button saveButton;
    /**
     * Bound to the main looper so that dialog replies run on the UI thread; handleMessage always
     * returns true.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), this::handleMessage);

    /** Tells the screen when the recording has been played to its end. */
    public final class PlaybackListener implements AudioPlayer.Listener {
        @Override
        public void onCompletion() {
            // Posted with runOnUiThread so that the status view is only touched on the UI thread.
            runOnUiThread(ScreenSpeakName.this::onPlaybackFinished);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_speak_name);
        statusText = findViewById(R.id.speak_status);
        recordButton = findViewById(R.id.speak_record);
        playButton = findViewById(R.id.speak_play);
        saveButton = findViewById(R.id.speak_save);
        recordButton.setOnClickListener(v -> {
            if (recordingNow) {
                stopRecording();
            } else {
                startRecording();
            }
        });
        playButton.setOnClickListener(v -> play());
        saveButton.setOnClickListener(v -> askName());
        updateButtons();
    }

    public final void updateButtons() {
        recordButton.setText(recordingNow ? "Stop" : "Record");
        playButton.setEnabled(!recordingNow && recording != null);
        saveButton.setEnabled(!recordingNow && recording != null);
    }

    public final void startRecording() {
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096));
            record.startRecording();
        } catch (SecurityException | IllegalStateException e) {
            Toast.makeText(this, "Please allow the microphone", Toast.LENGTH_SHORT).show();
            return;
        }
        // The old player holds the previous take, so it is dropped before recording is replaced.
        releasePlayer();
        recordingNow = true;
        statusText.setText("Recording... say the name");
        recordThread = new Thread(() -> {
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            short[] chunk = new short[1024];
            // Native order matches the order used to decode the bytes at the end, so the samples
            // round-trip unchanged.
            ByteBuffer bytes = ByteBuffer.allocate(chunk.length * 2).order(ByteOrder.nativeOrder());
            while (recordingNow) {
                int read = record.read(chunk, 0, chunk.length);
                // A read of 0 or an error code is skipped, and the loop keeps polling until
                // recordingNow is cleared.
                if (read <= 0) {
                    continue;
                }
                bytes.clear();
                bytes.asShortBuffer().put(chunk, 0, read);
                // read counts shorts, so each one is 2 bytes: a full chunk of 1024 writes 2048
                // bytes.
                pcm.write(bytes.array(), 0, read * 2);
            }
            record.stop();
            record.release();
            ShortBuffer samples = ByteBuffer.wrap(pcm.toByteArray()).order(ByteOrder.nativeOrder()).asShortBuffer();
            DecodedAudio audio = new DecodedAudio();
            audio.samples = samples;
            audio.sampleRate = SAMPLE_RATE;
            audio.channels = 1;
            // With one channel the sample count is the frame count; 3 seconds at 16000 Hz give
            // 48000.
            audio.frameCount = samples.remaining();
            // Assigned on the recording thread. stopRecording reads it only after join, which
            // makes this write visible to the UI thread.
            recording = audio;
        });
        recordThread.start();
        updateButtons();
    }

    public final void stopRecording() {
        recordingNow = false;
        try {
            // Blocks the UI thread until the loop sees the cleared flag, finishes its last read
            // and publishes recording.
            recordThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // For example, 24000 frames at 16000 Hz show "Recorded 1.5 s".
        statusText.setText(String.format("Recorded %.1f s", recording.frameCount / (float) SAMPLE_RATE));
        updateButtons();
    }

    public final void play() {
        // Created lazily for the current take and then reused; releasePlayer clears it when the
        // take changes.
        if (player == null) {
            player = new AudioPlayer(recording);
            player.listener = new PlaybackListener();
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            // Every start plays from the beginning, and a tap during playback pauses instead.
            player.seekTo(0);
            player.play();
            statusText.setText("Playing...");
        }
    }

    public final void onPlaybackFinished() {
        statusText.setText("Played");
    }

    public final void askName() {
        AudioNameDialog dialog = new AudioNameDialog(this, getResources(), Message.obtain(handler, MSG_NAME));
        dialog.prefix = "Voice";
        dialog.updateText(false);
        dialog.show();
    }

    /**
     * MSG_NAME carries the typed name as obj. Every other message is told apart by arg1 alone:
     * progressDialog1 goes on to the song list, progressDialog2 discards the take, and any other
     * value plays the take again.
     */
    public final boolean handleMessage(Message message) {
        if (message.what == MSG_NAME) {
            save(message.obj.toString());
        } else if (message.arg1 == R.id.progressDialog1) {
            startActivity(new Intent(this, SCreenVoiceSongList.class));
            finish();
        } else if (message.arg1 == R.id.progressDialog2) {
            releasePlayer();
            recording = null;
            statusText.setText("Tap Record and say the name");
            updateButtons();
        } else {
            play();
        }
        return true;
    }

    /** Writes the recording as a 16-bit mono WAV file and stores its path where the merge reads it. */
    public final void save(String name) {
        File dir = new File(getExternalFilesDir(""), "voice_record");
        dir.mkdirs();
        // No spaces: the merge command separates its arguments by spaces.
        File file = new File(dir, name.trim().replaceAll("[^A-Za-z0-9_-]", "_") + ".wav");
        // duplicate shares the samples but has its own position, and rewind then reads from the
        // start without moving recording.samples, so saving again writes the same samples.
        ShortBuffer samples = recording.samples.duplicate();
        samples.rewind();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            // Two bytes per 16-bit sample. The RIFF size field is this plus 36, which is the rest
            // of the 44-byte header after its first 8 bytes.
            int dataBytes = samples.remaining() * 2;
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            // The fields are PCM format 1, 1 channel, 16000 Hz, a byte rate of 32000 (the rate
            // times 2 bytes), block align 2 and 16 bits.
            header.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVE".getBytes()).put("fmt ".getBytes())
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(dataBytes);
            out.write(header.array());
            // Little-endian as WAV requires, whatever native order was used while recording.
            ByteBuffer data = ByteBuffer.allocate(dataBytes).order(ByteOrder.LITTLE_ENDIAN);
            data.asShortBuffer().put(samples);
            out.write(data.array());
        } catch (IOException e) {
            Toast.makeText(this, "The recording could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        savedFile = file;
        // Reached only after a successful write, because a failed write returns above.
        getSharedPreferences("file", MODE_PRIVATE).edit().putString("file2", file.getAbsolutePath()).apply();
        new SavedPopupDialog(this, Message.obtain(handler, MSG_SAVED)).show();
    }

    public final void releasePlayer() {
        if (player != null) {
            player.pause();
            player.track.release();
            // Dropping the reference makes the next play build a new player for the current
            // recording.
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
        releasePlayer();
        startActivity(new Intent(this, ScreenSongForSpeak.class));
        finish();
    }
}
