package audio;

import java.nio.ShortBuffer;

/**
 * A whole clip as interleaved 16-bit PCM; frameCount is the number of samples per channel.
 */
public final class DecodedAudio {
    public ShortBuffer samples;
    public int sampleRate;
    public int channels;
    public int frameCount;
}
