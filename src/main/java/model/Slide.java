package model;

/**
 * One photo of the device's gallery or of the current pick. imagePath and imageUri are both the
 * photo's file path; folderName is its album; selectionCount counts how often it is picked.
 */
public class Slide {
    public String imagePath;
    public String imageUri;
    public String folderName;
    public int selectionCount;
}
