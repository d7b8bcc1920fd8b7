package shape.corner;

public final class ArcEdgeTreatment extends androidx.activity.i_2 {

    /**
     * Adds the edge to the path.
     *
     * @param shapePath the path along which the edge should be added.
     */
    @Override
    public final void f(k_2 shapePath, float scale, float length) {
        shapePath.f(length * scale, 180.0F, 90.0F);
        double radians = Math.toRadians(90.0F);
        // sin(90°) is 1, so x is length * scale; length 10 with scale 2 gives 20.
        double sin = Math.sin(radians);
        double lengthSin = (double) length * sin;
        double scaleValue = scale;
        float x = (float) (lengthSin * scaleValue);
        double radians2 = Math.toRadians(0.0F);
        // sin(0°) is 0, so the second coordinate is always zero.
        shapePath.e(x, (float) (Math.sin(radians2) * ((double) length) * scaleValue));
    }
}
