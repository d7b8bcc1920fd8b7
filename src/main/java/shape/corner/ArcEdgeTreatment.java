package shape.corner;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public final class ArcEdgeTreatment extends CornerTreatment {

    /**
     * Adds the edge to the path.
     *
     * @param shapePath the path along which the edge should be added.
     */
    @Override
    public final void getCornerPath(ShapePath shapePath, float angle, float scale, float length) {
        shapePath.reset(0.0F, length * scale, 180.0F, 90.0F);
        // sin(90°) is 1, so x is length * scale; length 10 with scale 2 gives 20.
        float x = (float) (length * Math.sin(Math.toRadians(90.0F)) * scale);
        // sin(0°) is 0, so the second coordinate is always zero.
        shapePath.lineTo(x, (float) (Math.sin(Math.toRadians(0.0F)) * length * scale));
    }
}
