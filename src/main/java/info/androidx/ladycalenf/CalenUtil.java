/*
 * Provides a static check of whether a Lady record's start date equals a given year, month and
 * day.
 */
package info.androidx.ladycalenf;

import info.androidx.ladycalenf.db.Lady;

import java.util.Calendar;

public class CalenUtil {

    private static Calendar mTmpcal = Calendar.getInstance();
    private static Calendar mCalen = Calendar.getInstance();
    private static Calendar mTmpcal2 = Calendar.getInstance();


    /**
     * カレンダーの開始日が指定日と一致するか判定
     */
    public static boolean chkCalen (Lady calen , int y , int m , int d , int hh , int mm , int ss) {
        boolean result = false;
        if ( calen == null )
            return false;
        // Both dates are packed as year*10000+month*100+day, so y=12, m=3, d=4 gives 120304;
        // hours, minutes and seconds play no part.
        int ymd = y * 10000 + m *100 + d ;
        try {
            int yf = 9999;
            int mf = 99;
            int df = 99;
            // An empty date leaves 99999999, matched only by 9999, 99, 99; any exception, such as
            // a null date, leaves the result false.
            if ( !calen.getHiduke().equals("")) {
                yf = calen.getFromy();
                mf = calen.getFromm();
                df = calen.getFromd();
            }
            int ymdf = yf * 10000 + mf * 100 + df ;
            result = (ymdf == ymd);
        } catch ( Exception e ) {

        }
        return result;
    }


}
