package shape.corner;

import android.media.MediaFormat;

import da.p_2;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import la.a1_2;
import la.e0_2;
import la.f0_2;
import la.g1_2;
import la.u_2;
import la.v0_2;
import la.y_2;

import s2.v_2;

/** The Class AttributeHolder. */
public class AttributeHolder implements f3.h_2, e3.d_2 {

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
    public v_2 a(v_2 resource, q2.h_2 options) {
        ByteBuffer buffer = ((d3.c_2) resource.get()).h.a.a.g().asReadOnlyBuffer();
        AtomicReference atomicReference = m3.a_2.a;
        m3.a_2.b arrayRange;
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            arrayRange = new m3.a_2.b(buffer.array(), buffer.arrayOffset(), buffer.limit());
        } else {
            arrayRange = null;
        }
        byte[] byteArray;
        // Without a shareable array, or when the range check fails, the bytes from 0 to limit are
        // copied, whatever the buffer's current position.
        if (arrayRange == null || (arrayRange.a != 0 || arrayRange.b != arrayRange.c.length)) {
            ByteBuffer copy = buffer.asReadOnlyBuffer();
            byteArray = new byte[copy.limit()];
            ((Buffer) copy).position(0);
            copy.get(byteArray);
        } else {
            byteArray = buffer.array();
        }
        return new a3.b(byteArray);
    }

    @Override
    public void b() {
    }

    /**
     * Gets the listenable future.
     *
     * @param deferred the deferred
     *
     * @return future
     */
    public static i8.a_2 toListenableFuture(e0_2 deferred) {
        v.b completer = new v.b<>();
        v.d_2 future = new v.d_2<>(completer);
        // The future is built around the completer and then stored back into it, so each refers to
        // the other.
        completer.b_3 = future;
        completer.a = j1.a_2.class;
        try {
            ((a1_2) deferred).L(new j1.b(completer, deferred));
            completer.a = "Deferred.asListenableFuture";
        } catch (Exception e) {
            // Exceptions from registration are handed to the future, so this method does not throw
            // them to the caller.
            future.a(e);
        }
        return future;
    }

    /**
     * Async.
     *
     * @param scope the coroutine scope
     * @param continuation the block
     *
     * @return deferred
     */
    public static e0_2 asyncDeferred(y_2 scope, p_2 continuation) {
        x9.f_2 coroutineContext = u_2.a(scope, x9.g_2.h);
        f0_2 deferred = new f0_2<>(coroutineContext, true);
        deferred.Z(1, deferred, continuation);
        return deferred;
    }

    /**
     * Async.
     *
     * @param scope the coroutine scope
     * @param continuation the block
     *
     * @return job
     */
    public static v0_2 asyncValue(y_2 scope, p_2 continuation) {
        x9.f_2 coroutineContext = u_2.a(scope, x9.g_2.h);
        la.a_2<v9.g_2> job = new g1_2(coroutineContext, true);
        job.Z(1, job, continuation);
        return job;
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
        // Empty input returns w9.e_2.h, one element is rewrapped in an immutable singletonList,
        // and larger lists come back as the same instance.
        if (size != 0) {
            if (size == 1) {
                list = Collections.singletonList(list.get(0));
            }
        } else {
            list = w9.e_2.h;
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
            format.setByteBuffer(g.a_2.b("csd-", i), ByteBuffer.wrap((byte[]) list.get(i)));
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
            aa.b.a.a(e1, e2);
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
    public void addStraightEdge(float length, float center, float interpolation, k_2 path) {
        // Only length is used; center and interpolation have no effect.
        path.e(length, 0.0F);
    }
}
