package imagetools;

/** The size a cropped photo must have, and the file it is saved to. */
public final class CropSpec {
    public final int height;
    public final String fileName;
    public final int width;

    public CropSpec(int height, String fileName, int width) {
        this.height = height;
        this.fileName = fileName;
        this.width = width;
    }
}
