package shape.corner;

import android.graphics.RectF;

import com.google.android.material.shape.CornerSize;

import java.util.Arrays;

/** A class for offsetting an object that provides size for corners. */
public final class OffsetCornerSize implements CornerSize {

    /** The wrapped. */
    public final CornerSize wrapped;

    /** The offset. */
    public final float offset;

    /**
     * Instantiates a new offset corner size.
     *
     * @param aOffset the offset
     * @param aSize the size that will be offset
     */
    public OffsetCornerSize(float aOffset, CornerSize aSize) {
        // Nested instances are unwrapped so that their offsets add up on the innermost size
        while (aSize instanceof OffsetCornerSize) {
            // Example: new OffsetCornerSize(2, new OffsetCornerSize(3, s)) stores offset 5 and
            // wraps s directly, so wrapped is never an OffsetCornerSize.
            aOffset += ((OffsetCornerSize) aSize).offset;
            aSize = ((OffsetCornerSize) aSize).wrapped;
        }
        this.wrapped = aSize;
        this.offset = aOffset;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean same;
        if (this == obj) return true;
        if (!(obj instanceof OffsetCornerSize)) return false;
        OffsetCornerSize other = (OffsetCornerSize) obj;
        // Because of that flattening, nested offsets and one summed offset over the same size
        // compare equal.
        if (this.wrapped.equals(other.wrapped) && this.offset == other.offset) {
            same = true;
        } else {
            same = false;
        }
        return same;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.wrapped, Float.valueOf(this.offset)});
    }

    @Override
    public final float getCornerSize(RectF rect) {
        // Negative offsets are clamped, e.g. size 4 with offset -6 gives 0, never a negative size.
        return Math.max(0.0F, this.wrapped.getCornerSize(rect) + this.offset);
    }
}
