package util;

/**
 * Player times: a time as "m:ss" (or "h:mm:ss" from one hour), and a position as a seek bar
 * percentage (0 to 100) and back.
 */
public final class TimeFormatter {

    public String format(long ms) {
        long totalSeconds = ms / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(java.util.Locale.US, "%d:%02d", minutes, seconds);
    }

    public int toProgress(long current, long total) {
        if (total <= 0) {
            return 0;
        }
        return (int) (current * 100 / total);
    }

    public int toPosition(int progress, int total) {
        return (int) (progress / 100.0 * total);
    }
}
