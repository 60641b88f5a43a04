/* Stand-in for the platform's date helpers: only what this plug-in calls. */
package bap.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
    /** The current time in the given SimpleDateFormat pattern. */
    public static String format(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
