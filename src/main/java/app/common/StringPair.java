package app.common;

/**
 * Helper class to represent a pair of Strings.
 */
public final class StringPair {
    /// First string of the pair.
    public String first;

    /// Second string of the pair.
    public String second;

    /**
     * Both references are stored as given, and either may be null.
     */
    public StringPair(String f, String s) {
        first = f;
        second = s;
    }
}
