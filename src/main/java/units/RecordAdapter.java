package units;

import android.content.Context;

import java.util.Calendar;

/**
 * Date text in the user's locale for a stored year, month (1-12) and day.
 */
public final class RecordAdapter {

    private RecordAdapter() {
    }

    public static String format(int year, int month, int day, Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day);
        return android.text.format.DateFormat.getDateFormat(context).format(calendar.getTime());
    }
}
