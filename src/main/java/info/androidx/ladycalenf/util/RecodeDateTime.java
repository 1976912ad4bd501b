/*
 * Formats epoch milliseconds as a date-only label through one shared static format.
 */
package info.androidx.ladycalenf.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

/**
 * Date labels in the device's date format.
 */
public class RecodeDateTime {

    /**
     * Medium Java style until setFormat replaces it with the device's short date format.
     */
    private static DateFormat sDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);

    /**
     * 端末の日付書式を読み込む。以後の toStaticStringNotime はこの書式になる。
     */
    public static void setFormat(Context context) {
        sDateFormat = android.text.format.DateFormat.getDateFormat(context);
    }

    /**
     * ミリ秒の日付部分だけを文字列にする。
     */
    public static String toStaticStringNotime(long millis) {
        return sDateFormat.format(new Date(millis));
    }
}
