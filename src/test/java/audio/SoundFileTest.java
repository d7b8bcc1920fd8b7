/*
 * Tests SoundFile's MP3 frame reader on real files made by the ffmpeg and ffprobe command-line
 * tools, which must be on the PATH. A generated tone is parsed and its frame count is compared
 * with ffprobe's packet count. A span of frames is then written out and read back. When the
 * progress callback returns false, or the input is an empty .wav file, create returns null.
 */
package audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.IOException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SoundFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs a command and returns what it prints. */
    public static String run(String... command) throws IOException, InterruptedException {
        // Error output is merged into standard output so that, if the exit code is not 0, the
        // tool's error text becomes the assertion message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** A 3 s, 44.1 kHz mono MP3 tone made by ffmpeg. */
    public static File makeMp3(File dir) throws Exception {
        File mp3 = new File(dir, "tone.mp3");
        run("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=3",
                "-ar", "44100", "-ac", "1", "-b:a", "64k", mp3.getAbsolutePath());
        return mp3;
    }

    public static double duration(File file) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", file.getAbsolutePath()));
    }

    @Test
    public void readsTheFramesAndWritesASpan() throws Exception {
        File mp3 = makeMp3(folder.getRoot());
        SoundFile sound = SoundFile.create(mp3.getAbsolutePath(), fraction -> true);
        int packets = Integer.parseInt(run("ffprobe", "-v", "error", "-select_streams", "a", "-count_packets",
                "-show_entries", "stream=nb_read_packets", "-of", "csv=p=0", mp3.getAbsolutePath()));
        assertEquals(packets, sound.getNumFrames());
        assertEquals(44100, sound.getSampleRate());
        // 1152 samples per frame is the MPEG-1 Layer III frame size used at 44.1 kHz.
        assertEquals(1152, sound.getSamplesPerFrame());

        File span = new File(folder.getRoot(), "span.mp3");
        sound.writeFile(span, 10, 43);
        // Worked example: 43 frames × 1152 samples / 44100 Hz ≈ 1.123 s, which must match
        // ffprobe's duration within 0.05 s. Starting at frame 10 keeps the span inside the roughly
        // 115 frames of the 3 s tone.
        assertEquals(43 * 1152 / 44100.0, duration(span), 0.05);
        assertEquals(43, SoundFile.create(span.getAbsolutePath(), null).getNumFrames());
    }

    @Test
    public void otherFilesAndAStoppedReadGiveNothing() throws Exception {
        File mp3 = makeMp3(folder.getRoot());
        assertNull(SoundFile.create(folder.newFile("voice.wav").getAbsolutePath(), null));
        // A callback that always answers false stops the read, and create then gives null instead
        // of a partial file.
        assertNull(SoundFile.create(mp3.getAbsolutePath(), fraction -> false));
    }
}
