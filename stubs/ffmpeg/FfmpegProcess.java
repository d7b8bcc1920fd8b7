// Replacement for the ffmpeg binding the app was built with (not served): runs Debian's ffmpeg
// program with the caller's arguments and reports the "time=" it prints as it goes.
package ffmpeg;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.LongConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FfmpegProcess {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");

    private final Process process;

    /** Starts ffmpeg; a first argument "ffmpeg" is the program's own name and is not repeated. */
    public FfmpegProcess(List<String> args) throws java.io.IOException {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        command.addAll(args.size() > 0 && args.get(0).equals("ffmpeg") ? args.subList(1, args.size()) : args);
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
    }

    /** Reads the output until ffmpeg ends, handing on each time in microseconds; returns the exit code. */
    public int waitFor(LongConsumer timeMicros) throws java.io.IOException, InterruptedException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\r' || c == '\n') {
                    Matcher m = TIME.matcher(line);
                    if (m.find()) {
                        double seconds = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                                + Double.parseDouble(m.group(3));
                        timeMicros.accept((long) (seconds * 1_000_000));
                    }
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
        }
        return process.waitFor();
    }

    public void cancel() {
        process.destroy();
    }
}
