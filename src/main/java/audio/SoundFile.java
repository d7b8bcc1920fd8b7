package audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * An MP3 file as its frames: where each frame lies in the file, and a gain per frame (the first
 * granule's global gain) for drawing the waveform. Read in plain Java, so no decoder is needed.
 */
public final class SoundFile {

    /** Told the fraction read so far; returning false stops the reading. */
    public interface ProgressListener {
        boolean reportProgress(double fraction);
    }

    private static final int[][] BITRATES = {
            {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    private File file;
    private int numFrames;
    private int[] frameOffsets = new int[64];
    private int[] frameLens = new int[64];
    private int[] frameGains = new int[64];
    private int sampleRate;
    private int samplesPerFrame;
    private int channels;

    /** Reads the frames of an .mp3 file; null for any other extension or when the listener stops it. */
    public static SoundFile create(String path, ProgressListener listener) throws IOException {
        if (!path.toLowerCase().endsWith(".mp3")) {
            return null;
        }
        SoundFile sound = new SoundFile();
        sound.file = new File(path);
        return sound.read(Files.readAllBytes(sound.file.toPath()), listener) ? sound : null;
    }

    private boolean read(byte[] data, ProgressListener listener) {
        int pos = 0;
        if (data.length > 10 && data[0] == 'I' && data[1] == 'D' && data[2] == '3') {
            pos = 10 + ((data[6] & 0x7f) << 21 | (data[7] & 0x7f) << 14 | (data[8] & 0x7f) << 7 | (data[9] & 0x7f));
        }
        while (pos + 4 <= data.length) {
            int h = (data[pos] & 0xff) << 24 | (data[pos + 1] & 0xff) << 16 | (data[pos + 2] & 0xff) << 8 | (data[pos + 3] & 0xff);
            int version = (h >> 19) & 3; // 3 MPEG1, 2 MPEG2, 0 MPEG2.5
            int bitrateIndex = (h >> 12) & 15;
            int rateIndex = (h >> 10) & 3;
            if ((h & 0xffe00000) != 0xffe00000 || version == 1 || ((h >> 17) & 3) != 1
                    || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int rate = SAMPLE_RATES[rateIndex] >> (mpeg1 ? 0 : version == 2 ? 1 : 2);
            int bitrate = BITRATES[mpeg1 ? 0 : 1][bitrateIndex] * 1000;
            int length = (mpeg1 ? 144 : 72) * bitrate / rate + ((h >> 9) & 1);
            if (pos + length > data.length) {
                break;
            }
            int frameChannels = ((h >> 6) & 3) == 3 ? 1 : 2;
            int sideInfo = pos + 4 + (((h >> 16) & 1) == 0 ? 2 : 0);
            // global_gain follows main_data_begin, the private bits, scfsi, part2_3_length and big_values.
            int bit = (mpeg1 ? 9 + (frameChannels == 1 ? 5 : 3) + 4 * frameChannels : 8 + frameChannels) + 12 + 9;
            // A first frame holding a Xing or Info header describes the file and carries no sound.
            int tag = sideInfo + (mpeg1 ? (frameChannels == 1 ? 17 : 32) : (frameChannels == 1 ? 9 : 17));
            String header = tag + 4 <= data.length ? new String(data, tag, 4, java.nio.charset.StandardCharsets.ISO_8859_1) : "";
            if (numFrames > 0 || !(header.equals("Xing") || header.equals("Info"))) {
                add(pos, length, bits(data, sideInfo, bit, 8));
            }
            sampleRate = rate;
            samplesPerFrame = mpeg1 ? 1152 : 576;
            channels = frameChannels;
            pos += length;
            if (listener != null && numFrames % 64 == 0 && !listener.reportProgress(pos / (double) data.length)) {
                return false;
            }
        }
        return numFrames > 0;
    }

    private static int bits(byte[] data, int start, int bitOffset, int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int b = bitOffset + i;
            value = value << 1 | ((data[start + b / 8] >> (7 - b % 8)) & 1);
        }
        return value;
    }

    private void add(int offset, int length, int gain) {
        if (numFrames == frameOffsets.length) {
            frameOffsets = java.util.Arrays.copyOf(frameOffsets, numFrames * 2);
            frameLens = java.util.Arrays.copyOf(frameLens, numFrames * 2);
            frameGains = java.util.Arrays.copyOf(frameGains, numFrames * 2);
        }
        frameOffsets[numFrames] = offset;
        frameLens[numFrames] = length;
        frameGains[numFrames] = gain;
        numFrames++;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    public int getChannels() {
        return channels;
    }

    /** The file offset of a frame, or -1 past the frames. */
    public int getFrameByteOffset(int frame) {
        return frame >= 0 && frame < numFrames ? frameOffsets[frame] : -1;
    }

    /** Writes numFrames frames from startFrame as a new MP3 file. */
    public void writeFile(File out, int startFrame, int numFrames) throws IOException {
        int end = Math.min(this.numFrames, startFrame + numFrames);
        try (InputStream in = new FileInputStream(file); OutputStream os = new FileOutputStream(out)) {
            byte[] all = in.readAllBytes();
            for (int i = Math.max(0, startFrame); i < end; i++) {
                os.write(all, frameOffsets[i], frameLens[i]);
            }
        }
    }
}
