// Replacement for RxFFmpeg's runner (not served): runs Debian's ffmpeg program with the given
// argument array on an RxJava io thread and delivers its progress on the main thread.
package io.microshow.rxffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Arrays;

import ffmpeg.FfmpegProcess;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

public final class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Emits running progress, then one finish item on exit code 0, or an error otherwise; a cancel ends ffmpeg. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(String[] args) {
        Handler main = new Handler(Looper.getMainLooper());
        return Flowable.<RxFFmpegProgress>create(emitter -> {
            FfmpegProcess process = new FfmpegProcess(Arrays.asList(args));
            emitter.setCancellable(process::cancel);
            int exit = process.waitFor(time -> emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_RUNNING, -1, time)));
            if (exit == 0) {
                emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100, 0));
                emitter.onComplete();
            } else {
                emitter.tryOnError(new IOException("ffmpeg exited with code " + exit));
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).observeOn(Schedulers.from(main::post));
    }
}
