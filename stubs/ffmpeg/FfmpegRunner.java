// Replacement for the ffmpeg binding's runner (not served): runs Debian's ffmpeg program on a
// thread of its own with the arguments of the command line, whitespace-separated.
package ffmpeg;

import java.util.Arrays;

public final class FfmpegRunner {

    /**
     * Runs the command; progress is the "time=" that ffmpeg reports against durationMicros (none
     * when it is 0). Exit code 0 is success, anything else or an error is failure.
     */
    public static void execute(String command, long durationMicros, FfmpegCallback callback) {
        new Thread(() -> {
            int exit;
            try {
                FfmpegProcess process = new FfmpegProcess(Arrays.asList(command.trim().split("\\s+")));
                exit = process.waitFor(time -> {
                    if (durationMicros > 0) {
                        callback.onProgress(Math.min(1f, time / (float) durationMicros));
                    }
                });
            } catch (Exception e) {
                exit = -1;
            }
            if (exit == 0) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }, "ffmpeg").start();
    }
}
