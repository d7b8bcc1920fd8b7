package app.common;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;

import java.nio.ShortBuffer;

import audio.DecodedAudio;

/**
 * Plays a PCM audio buffer through an AudioTrack and supports seeking.
 */
public final class AudioPlayer {
    /// Interface to report completion of playback.
    public static interface Listener {
        void onCompletion();
    }

    /// Buffer holding the entire sampled audio.
    public ShortBuffer buffer;

    /// The AudioTrack instance used to stream the samples to the device.
    public AudioTrack track;

    /// Buffer for transfering short pieces of audio to the track.
    public short[] pcmBuffer;

    /// Whether we should play or exit the playback thread.
    public boolean playing;

    /// Thread which queues data to the track.
    public Thread playThread;

    /// The sample rate of the audio.
    public int sampleRate;

    /// The number of channels in the audio.
    public int channels;

    /// The frame where the playback considers position zero.
    public int startFrame;

    /// The number of frames in the entire audio buffer.
    public int totalFrames;

    /// Listener which will be signalled when playback completes.
    public Listener listener;

    /**
     * Create a new AudioPlayer from a decoded audio sample.
     */
    public AudioPlayer(DecodedAudio sample) {
        // Use a read-only view of the samples, except on API levels 24 and 25.
        int v = Build.VERSION.SDK_INT;
        ShortBuffer b = null;
        if (sample.samples != null) {
            // asReadOnlyBuffer has its own position, so moving it during playback leaves the
            // decoded samples untouched. On API 24 and 25 the shared buffer's position is moved
            // directly.
            b = (v < 24 || v > 25) ? sample.samples.asReadOnlyBuffer() : sample.samples;
        }
        this.buffer = b;
        this.sampleRate = sample.sampleRate;
        this.channels = sample.channels;
        this.totalFrames = sample.frameCount;
        this.startFrame = 0;

        // Find an appropriate buffer length in bytes. Take the smallest valid size.
        int format = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        // The result is in bytes, and it can be a negative error code. The comparison below then
        // replaces it with one second of audio.
        final int bufferSize = AudioTrack.getMinBufferSize(sampleRate, format, AudioFormat.ENCODING_PCM_16BIT);

        // If the buffer is too small, then take a large enough buffer. This should be 1 second.
        final int secondSize = channels * sampleRate * 2;
        // At 44100 Hz stereo, 2 * 44100 * 2 = 176400 bytes, which gives 88200 shorts in pcmBuffer.
        final int finalBufferSize = bufferSize < secondSize ? secondSize : bufferSize;

        // Create the short-array used to store the data return the the device.
        pcmBuffer = new short[finalBufferSize / 2];

        // Create the track that will play the data.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, pcmBuffer.length * 2, AudioTrack.MODE_STREAM);

        // Set the marker to trigger just prior to the end.
        track.setNotificationMarkerPosition(totalFrames - 1);
        track.setPlaybackPositionUpdateListener(new PlaybackMarkerListener(this));

        // Not initially playing.
        playThread = null;
        // isPlaying() reads the track state, not this flag. play() sets the flag again before
        // starting.
        playing = true;
        listener = null;
    }

    /**
     * Returns the current playback position in milliseconds.
     */
    public int getPositionMs() {
        try {
            // The head position counts frames since the last flush, so startFrame is added to get
            // the absolute frame.
            double playbackPos = startFrame + track.getPlaybackHeadPosition();

            // At 22050 Hz, 44100 frames gives 2000 ms.
            return (int) (1000.0 / sampleRate * playbackPos);
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Seeks playback to specified position.
     */
    public void seekTo(int positionMs) {
        // The state is read before pause() changes it. The marker is reset relative to startFrame
        // because the head position restarts at zero after the flush.
        boolean wasPlaying = isPlaying();

        // Pause the track.
        pause();

        // At 44100 Hz, 1500 ms is frame 66150. The value is clamped to totalFrames, so seeking
        // past the end plays nothing.
        startFrame = (int) (sampleRate / 1000.0 * positionMs);

        if (startFrame > totalFrames) {
            startFrame = totalFrames;
        }

        // Reset the marker.
        track.setNotificationMarkerPosition(totalFrames - 1 - startFrame);

        // Play if necessary.
        if (wasPlaying) {
            play();
        }
    }

    /**
     * Start playback thread.
     */
    public void play() {
        if (!isPlaying()) {
            // Start playback thread.
            playing = true;

            // Make sure no junk data is played first.
            track.flush();

            track.play();

            playThread = new Thread() {
                public void run() {

                    // Buffer positions count shorts, so frames are multiplied by the channel
                    // count.
                    buffer.position(startFrame * channels);

                    final int end = totalFrames * channels;

                    // Read all data from buffer into temporary array, then send that to the track.
                    while (buffer.position() < end && playing) {
                        int remaining = end - buffer.position();
                        // The last partial block is zero-padded so that every write sends a full
                        // block. For example, 10000 shorts left with an 88200-short buffer leaves
                        // 78200 zeros.
                        if (remaining < pcmBuffer.length) {
                            // At the end of the audio, take care of partially filled buffers.
                            for (int i = remaining; i < pcmBuffer.length; i++) {
                                pcmBuffer[i] = 0;
                            }

                            buffer.get(pcmBuffer, 0, remaining);
                        } else {
                            buffer.get(pcmBuffer);
                        }

                        // In MODE_STREAM, write blocks until the track has room, which paces this
                        // loop. The loop ends when the data runs out or playing is cleared.
                        track.write(pcmBuffer, 0, pcmBuffer.length);
                    }
                }
            };
            playThread.start();


        }
    }

    /**
     * Pause playback and block until playback thread actually exits.
     */
    public void pause() {
        // A track left paused is also stopped and flushed here.
        boolean needsPausing = isPlaying() || track.getPlayState() == AudioTrack.PLAYSTATE_PAUSED;

        if (needsPausing) {
            // Cleared before join so the loop exits at its next check.
            playing = false;

            // Pause and stop the track.
            track.pause();
            track.stop();

            // Wait for playback thread to terminate before proceeding.
            if (playThread != null) {
                try {
                    // Waits for the loop to see playing == false. An interrupt is ignored, and the
                    // thread reference is dropped anyway.
                    playThread.join();
                } catch (InterruptedException e) {
                }
                playThread = null;
            }

            // Flush track to avoid garbage noise when we start playback again.
            track.flush();
        }
    }

    /**
     * Returns true if playing back audio currently.
     */
    public boolean isPlaying() {
        // Reflects only the track's own state, never the playing flag.
        return track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }
}
