// Replacement for RxFFmpeg's progress item (not served): state, percent (-1 when unknown) and
// the time reached in microseconds.
package io.microshow.rxffmpeg;

public final class RxFFmpegProgress {
    public static final int STATE_RUNNING = 0;
    public static final int STATE_FINISH = 1;

    public final int state;
    public final int progress;
    public final long progressTime;

    public RxFFmpegProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
