package app.common;

/**
 * Represents a title/subtitle pair.
 */
public final class Labels {
    /// The title for this object.
    public String title = "";

    /// The subtitle for this object.
    public String subtitle = "";
}
