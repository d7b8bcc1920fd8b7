/*
 * Exercises shape and helper code from this package. ArcEdgeTreatment's corner path is checked,
 * and AttributeHolder helpers cover a straight edge, GIF transcoding and MediaFormat codec data.
 * Other helpers cover list normalising, suppressed exceptions, and Kotlin coroutine jobs turned
 * into futures. OffsetCornerSize nesting and clamping is checked too. Each check is independent
 * and reads the result straight from the returned object or the mutated ShapePath.
 */
package shape.corner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaFormat;
import org.robolectric.RuntimeEnvironment;
import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ShapePath;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShapeAndHelpersTest {

    @Test
    public void cutCornerAndStraightEdgeDrawTheirLines() {
        ShapePath path = new ShapePath();
        // Radius 10 with interpolation 2 gives a 20-unit corner, running from (0, 20) to (20, 0).
        new ArcEdgeTreatment().getCornerPath(path, 90f, 2f, 10f);
        assertEquals(0f, path.startX, 0.001f);
        assertEquals(20f, path.startY, 0.001f);
        assertEquals(20f, path.endX, 0.001f);
        assertEquals(0f, path.endY, 0.001f);

        // A straight edge of length 7 leaves the path at (7, 0).
        AttributeHolder.INSTANCE.addStraightEdge(7f, 3f, 0.5f, path);
        assertEquals(7f, path.endX, 0.001f);
        assertEquals(0f, path.endY, 0.001f);
    }

    @Test
    public void offsetCornerSizesAddUpAndNeverGoNegative() {
        RectF bounds = new RectF(0, 0, 100, 100);
        // Nested offsets add up: 2 + 3 + 4 = 9.
        OffsetCornerSize nested = new OffsetCornerSize(2f, new OffsetCornerSize(3f, new AbsoluteCornerSize(4f)));
        assertEquals(9f, nested.getCornerSize(bounds), 0.001f);
        // Equality compares the flattened form: 2 + 3 on a 4 equals a single offset of 5 on a 4.
        assertEquals(new OffsetCornerSize(5f, new AbsoluteCornerSize(4f)), nested);
        // -6 + 4 = -2 is clamped to 0.
        assertEquals(0f, new OffsetCornerSize(-6f, new AbsoluteCornerSize(4f)).getCornerSize(bounds), 0.001f);
    }

    @Test
    public void gifTranscoderReturnsTheGifBytes() {
        byte[] gif = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, 0, 0, 0, (byte) 0xFF,
                (byte) 0xFF, (byte) 0xFF, 0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};
        // A one-frame decoder and drawable over the bytes above, with a 1x1 first frame.
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()),
                new GifHeaderParser().setData(gif).parseHeader(), ByteBuffer.wrap(gif));
        GifDrawable drawable = new GifDrawable(RuntimeEnvironment.getApplication(), decoder,
                UnitTransformation.get(), 1, 1, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // The transcoded resource holds the very bytes the drawable's decoder was given.
        byte[] bytes = AttributeHolder.INSTANCE.transcode(new SimpleResource<>(drawable), new Options()).get();
        assertArrayEquals(gif, bytes);
    }

    @Test
    public void mediaFormatAndListHelpers() {
        MediaFormat format = new MediaFormat();
        byte[] sps = {0, 0, 1, 0x67};
        byte[] pps = {0, 0, 1, 0x68};
        // Each buffer goes to its own csd key by list position, so the second one lands in csd-1.
        AttributeHolder.putCodecSpecificData(format, Arrays.asList(sps, pps));
        assertEquals(ByteBuffer.wrap(pps), format.getByteBuffer("csd-1"));
        // -1 counts as absent, so no width key is written, while 480 is stored.
        AttributeHolder.putIntegerIfPresent(format, MediaFormat.KEY_WIDTH, -1);
        AttributeHolder.putIntegerIfPresent(format, MediaFormat.KEY_HEIGHT, 480);
        assertFalse(format.containsKey(MediaFormat.KEY_WIDTH));
        assertEquals(480, format.getInteger(MediaFormat.KEY_HEIGHT));

        // An empty list comes back as an empty list.
        assertTrue(AttributeHolder.normalizeList(new ArrayList<>()).isEmpty());
        List<String> many = new ArrayList<>(List.of("a", "b"));
        // A list of two or more is returned as the same instance.
        assertSame(many, AttributeHolder.normalizeList(many));
        assertEquals(1, AttributeHolder.lastIndex(many));

        Exception first = new Exception("first");
        Exception second = new Exception("second");
        AttributeHolder.addSuppressed(first, second);
        // Adding an exception to itself is ignored, so only "second" is recorded.
        AttributeHolder.addSuppressed(first, first);
        assertArrayEquals(new Throwable[] {second}, first.getSuppressed());
    }

    @Test
    public void coroutineHelpersCompleteWithTheValueOrTheError() throws Exception {
        // The block's return value, 42, becomes the Deferred's result.
        Deferred<Integer> deferred = AttributeHolder.asyncDeferred(GlobalScope.INSTANCE, (scope, continuation) -> 42);
        assertEquals(Integer.valueOf(42), AttributeHolder.toListenableFuture(deferred).get(5, TimeUnit.SECONDS));

        Deferred<Integer> failing = AttributeHolder.asyncDeferred(GlobalScope.INSTANCE, (scope, continuation) -> {
            throw new IllegalStateException("no value");
        });
        try {
            // A failing block surfaces as an ExecutionException whose cause is the thrown
            // exception.
            AttributeHolder.toListenableFuture(failing).get(5, TimeUnit.SECONDS);
            throw new AssertionError("expected the error");
        } catch (ExecutionException e) {
            assertEquals("no value", e.getCause().getMessage());
        }

        List<String> ran = new ArrayList<>();
        Job job = AttributeHolder.launchJob(GlobalScope.INSTANCE, (scope, continuation) -> ran.add("ran"));
        // Polls for at most 100 × 20 ms = 2 s until the launched job completes.
        for (int i = 0; i < 100 && !job.isCompleted(); i++) {
            Thread.sleep(20);
        }
        assertEquals(List.of("ran"), ran);
    }
}
