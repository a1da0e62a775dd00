package records;

import java.util.Locale;

/**
 * Clock text for a time of day given in milliseconds since midnight.
 */
public final class RecordAdapter {

    private RecordAdapter() {
    }

    // Milliseconds since midnight to "HH:mm".
    public static String format(double ms) {
        long minutes = (long) (ms / 60000.0);
        return String.format(Locale.US, "%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }
}
