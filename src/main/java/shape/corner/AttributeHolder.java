package shape.corner;

import android.media.MediaFormat;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.google.android.material.shape.ShapePath;
import com.google.common.util.concurrent.ListenableFuture;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

/** The Class AttributeHolder. */
public class AttributeHolder implements ResourceTranscoder<GifDrawable, byte[]> {

    /** The instance. */
    public static final AttributeHolder INSTANCE = new AttributeHolder();

    /** The arc attrs. */
    public static final int[] arcAttrs = new int[]{com.renvomex.birthdayvideo.slideshow.R.attr.arc_angle, com.renvomex.birthdayvideo.slideshow.R.attr.arc_bottom_text, com.renvomex.birthdayvideo.slideshow.R.attr.arc_bottom_text_size, com.renvomex.birthdayvideo.slideshow.R.attr.arc_finished_color, com.renvomex.birthdayvideo.slideshow.R.attr.arc_max, com.renvomex.birthdayvideo.slideshow.R.attr.arc_progress, com.renvomex.birthdayvideo.slideshow.R.attr.arc_stroke_width, com.renvomex.birthdayvideo.slideshow.R.attr.arc_suffix_text, com.renvomex.birthdayvideo.slideshow.R.attr.arc_suffix_text_font, com.renvomex.birthdayvideo.slideshow.R.attr.arc_suffix_text_padding, com.renvomex.birthdayvideo.slideshow.R.attr.arc_suffix_text_size, com.renvomex.birthdayvideo.slideshow.R.attr.arc_text_color, com.renvomex.birthdayvideo.slideshow.R.attr.arc_text_size, com.renvomex.birthdayvideo.slideshow.R.attr.arc_unfinished_color};

    /** The circular image attrs. */
    public static final int[] circularImageAttrs = new int[]{com.renvomex.birthdayvideo.slideshow.R.attr.eiv_animationDuration, com.renvomex.birthdayvideo.slideshow.R.attr.eiv_color, com.renvomex.birthdayvideo.slideshow.R.attr.eiv_colorIntermediate, com.renvomex.birthdayvideo.slideshow.R.attr.eiv_colorLess, com.renvomex.birthdayvideo.slideshow.R.attr.eiv_colorMore, com.renvomex.birthdayvideo.slideshow.R.attr.eiv_padding, com.renvomex.birthdayvideo.slideshow.R.attr.eiv_roundedCorners, com.renvomex.birthdayvideo.slideshow.R.attr.eiv_switchColor};

    /** The grid attrs. */
    public static final int[] gridAttrs = new int[]{com.renvomex.birthdayvideo.slideshow.R.attr.gridInnerColor, com.renvomex.birthdayvideo.slideshow.R.attr.gridInnerStroke, com.renvomex.birthdayvideo.slideshow.R.attr.gridLeftRightMargin, com.renvomex.birthdayvideo.slideshow.R.attr.gridOuterColor, com.renvomex.birthdayvideo.slideshow.R.attr.gridOuterStroke, com.renvomex.birthdayvideo.slideshow.R.attr.gridTopBottomMargin, com.renvomex.birthdayvideo.slideshow.R.attr.outsideLayerColor, com.renvomex.birthdayvideo.slideshow.R.attr.setInnerGridMode, com.renvomex.birthdayvideo.slideshow.R.attr.setOuterGridMode};

    /** The aspect ratio attrs. */
    public static final int[] aspectRatioAttrs = new int[]{com.renvomex.birthdayvideo.slideshow.R.attr.aspectRatioHeight, com.renvomex.birthdayvideo.slideshow.R.attr.aspectRatioWidth};

    /** The sliding layout attrs. */
    public static final int[] slidingLayoutAttrs = new int[]{com.renvomex.birthdayvideo.slideshow.R.attr.dragView, com.renvomex.birthdayvideo.slideshow.R.attr.fadeColor, com.renvomex.birthdayvideo.slideshow.R.attr.flingVelocity, com.renvomex.birthdayvideo.slideshow.R.attr.overlay1, com.renvomex.birthdayvideo.slideshow.R.attr.panelHeight, com.renvomex.birthdayvideo.slideshow.R.attr.parallaxOffset, com.renvomex.birthdayvideo.slideshow.R.attr.shadowHeight};

    /**
     * options is never read; the result depends only on the resource's buffer.
     */
    @Override
    public Resource<byte[]> transcode(Resource<GifDrawable> resource, Options options) {
        ByteBuffer buffer = resource.get().getBuffer().asReadOnlyBuffer();
        byte[] byteArray;
        // Without a shareable array, or when the range check fails, the bytes from 0 to limit are
        // copied, whatever the buffer's current position.
        if (buffer.isReadOnly() || !buffer.hasArray() || buffer.arrayOffset() != 0 || buffer.limit() != buffer.array().length) {
            ByteBuffer copy = buffer.asReadOnlyBuffer();
            byteArray = new byte[copy.limit()];
            ((Buffer) copy).position(0);
            copy.get(byteArray);
        } else {
            byteArray = buffer.array();
        }
        return new BytesResource(byteArray);
    }

    public void b() {
    }

    /**
     * Gets the listenable future.
     *
     * @param deferred the deferred
     *
     * @return future
     */
    public static <T> ListenableFuture<T> toListenableFuture(Deferred<T> deferred) {
        // Exceptions from registration are handed to the future, so this method does not throw
        // them to the caller.
        return CallbackToFutureAdapter.getFuture(completer -> {
            deferred.invokeOnCompletion(cause -> {
                if (cause == null) {
                    completer.set(deferred.getCompleted());
                } else if (cause instanceof CancellationException) {
                    completer.setCancelled();
                } else {
                    completer.setException(cause);
                }
                return Unit.INSTANCE;
            });
            return "Deferred.asListenableFuture";
        });
    }

    /**
     * Async.
     *
     * @param scope the coroutine scope
     * @param continuation the block
     *
     * @return deferred
     */
    public static <T> Deferred<T> asyncDeferred(CoroutineScope scope, Function2 continuation) {
        return BuildersKt.async(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, continuation);
    }

    /**
     * Launch.
     *
     * @param scope the coroutine scope
     * @param continuation the block
     *
     * @return job
     */
    public static Job launchJob(CoroutineScope scope, Function2 continuation) {
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, continuation);
    }

    /**
     * Normalize list.
     *
     * @param list the list
     *
     * @return list
     */
    public static final List normalizeList(List list) {
        // A null list throws NullPointerException.
        int size = list.size();
        // Empty input returns the shared empty list, one element is rewrapped in an immutable singletonList,
        // and larger lists come back as the same instance.
        if (size != 0) {
            if (size == 1) {
                list = Collections.singletonList(list.get(0));
            }
        } else {
            list = CollectionsKt.emptyList();
        }
        return list;
    }

    /**
     * Put codec specific data.
     *
     * @param format the format
     * @param list the csd buffers
     */
    public static void putCodecSpecificData(MediaFormat format, List list) {
        for (int i = 0; i < list.size(); i++) {
            // Every element must be a byte[] or the cast throws ClassCastException;
            // ByteBuffer.wrap shares the array rather than copying it.
            format.setByteBuffer("csd-" + i, ByteBuffer.wrap((byte[]) list.get(i)));
        }
    }

    /**
     * Adds the suppressed.
     *
     * @param e1 the e1
     * @param e2 the e2
     */
    public static final void addSuppressed(Throwable e1, Throwable e2) {
        // Only identity is compared, so distinct throwables that are equal still go through.
        if (e1 != e2) {
            e1.addSuppressed(e2);
        }
    }

    /**
     * Last index.
     *
     * @param list the list
     *
     * @return int
     */
    public static final int lastIndex(List list) {
        // An empty list gives -1; a null list throws NullPointerException.
        return list.size() - 1;
    }

    /**
     * Put integer if present.
     *
     * @param format the format
     * @param key the key
     * @param value the value
     */
    public static void putIntegerIfPresent(MediaFormat format, String key, int value) {
        // -1 marks an absent value, so a real value of -1 can never be stored through this method.
        if (value != -1) {
            format.setInteger(key, value);
        }
    }

    /**
     * Adds a straight edge of the given length to the path.
     *
     * @param length the length
     * @param center the center
     * @param interpolation the interpolation
     * @param path the path
     */
    public void addStraightEdge(float length, float center, float interpolation, ShapePath path) {
        // Only length is used; center and interpolation have no effect.
        path.lineTo(length, 0.0F);
    }
}
