package model;

/** An audio file chosen as a video's music; duration in ms. */
public class MusicTrack {
    public String path;
    public long duration;
    public String displayName;
}
