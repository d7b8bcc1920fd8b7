// Replacement for the ffmpeg binding's callback (not served): progress from 0 to 1, then success
// or failure.
package ffmpeg;

public interface FfmpegCallback {
    void onProgress(float progress);

    void onFailure();

    void onSuccess();
}
