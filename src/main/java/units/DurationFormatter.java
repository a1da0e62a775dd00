package units;

import java.util.Locale;

/**
 * Turns durations, clock times and paces into the text the screens show. All members are
 * static; the int constructor is kept for the screens that hold an instance.
 */
public final class DurationFormatter {

    public DurationFormatter(int kind) {
    }

    // Milliseconds to "H:MM:SS".
    public static String formatDuration(double ms) {
        long total = (long) (ms / 1000.0);
        return String.format(Locale.US, "%d:%02d:%02d", total / 3600, (total / 60) % 60, total % 60);
    }

    // Minutes (or min per km/mi) to "H:MM:SS".
    public static String formatMinutes(double minutes) {
        return formatDuration(minutes * 60000.0);
    }

    // Milliseconds to "HH:MM:SS".
    public static String format(double ms) {
        long total = (long) (ms / 1000.0);
        return format((int) (total / 3600), (int) ((total / 60) % 60), (int) (total % 60));
    }

    public static String format(int hours, int minutes, int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    // Milliseconds to "HH:MM:SS".
    public static String formatTime(double ms) {
        return format(ms);
    }

    // Hour and minute of the day to "HH:mm".
    public static String formatTime(int hour, int minute) {
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    // Seconds (per km or mi) to "M:SS".
    public static String formatPace(double seconds) {
        if (Double.isNaN(seconds) || Double.isInfinite(seconds)) {
            seconds = 0;
        }
        long total = Math.round(seconds);
        return String.format(Locale.US, "%d:%02d", total / 60, total % 60);
    }
}
