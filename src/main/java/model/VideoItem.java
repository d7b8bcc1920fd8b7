package model;

/** An exported video listed in VideoCreation; duration and dateTaken in ms. */
public class VideoItem {
    public long duration;
    public String path;
    public String title;
    public long dateTaken;
}
