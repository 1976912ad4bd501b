/*
 * Reads loosely written date text, formats dates, times and numbers as text, and turns dates into
 * day counts. Every date reader goes through parse, which splits on runs of non-digits.
 */
package info.androidx.ladycalenf.util;

import java.util.Calendar;

/**
 * Text helpers. Dates are kept as "yyyy-MM-dd" text (zero padded, so text order is date order)
 * and as day numbers from getJuliusGetL for arithmetic.
 */
public class UtilString {

    /**
     * 年月日(月は1始まり)を "yyyy-MM-dd" にする。
     */
    public static String dateformat(int year, int month, int day) {
        return String.format("%04d-%02d-%02d", year, month, day);
    }

    /**
     * "2024-3-5" や "2024/03/05" を "yyyy-MM-dd" にそろえる。読めない文字列はそのまま返す。
     */
    public static String dateformat(String str) {
        int[] p = parse(str);
        if (p == null) return str;
        return dateformat(p[0], p[1], p[2]);
    }

    /**
     * "yyyy-MM-dd" か "yyyy-MM-dd HH:mm(:ss)" を cal に設定して返す。
     * 空や読めない文字列では null を返す。
     */
    public static Calendar toCalendar(String str, Calendar cal) {
        int[] p = parse(str);
        if (p == null) return null;
        cal.clear();
        // Calendar months are zero-based, hence p[1] - 1; clear() first zeroes the milliseconds
        // and any earlier fields, and the caller's cal is overwritten.
        cal.set(p[0], p[1] - 1, p[2], p[3], p[4], p[5]);
        return cal;
    }

    /**
     * 年月日(月は1始まり)の0時を cal に設定して返す。
     */
    public static Calendar toCalendar(int year, int month, int day, Calendar cal) {
        cal.clear();
        cal.set(year, month - 1, day, 0, 0, 0);
        return cal;
    }

    /**
     * 通日(ユリウス通日)。月は1始まり。差を取れば日数になる。
     */
    public static long getJuliusGetL(int year, int month, int day) {
        // January and February (a = 1) count as months 10 and 11 of the year before, so the leap
        // day falls at the year's end. For 2000-01-01: a=1, y=6799, m=10, giving 2451545.
        long a = (14 - month) / 12;
        long y = year + 4800 - a;
        long m = month + 12 * a - 3;
        return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
    }

    /**
     * from - to の日数。例えば (2024-01-01, 2023-12-31) は 1。
     */
    public static int differenceDays(long from, long to) {
        return (int) (from - to);
    }

    /**
     * "yyyy-MM-dd" 同士の from - to の日数。
     */
    public static int differenceDays(String from, String to) {
        int[] f = parse(from);
        int[] t = parse(to);
        // An unreadable date makes parse return null, and this line then throws
        // NullPointerException.
        return differenceDays(getJuliusGetL(f[0], f[1], f[2]), getJuliusGetL(t[0], t[1], t[2]));
    }

    /**
     * 2桁のゼロ詰め。7 は "07"。
     */
    public static String pad(int c) {
        // Values of 10 or more pass unchanged, so 123 stays "123".
        return c >= 10 ? String.valueOf(c) : "0" + c;
    }

    /**
     * 数値(小数、符号付きを含む)ならtrue。
     */
    public static boolean checkNum(String str) {
        // ".5" and "-3" match; "5.", "" and "1,5" do not.
        return str != null && str.matches("[-+]?[0-9]*\\.?[0-9]+");
    }

    /**
     * "HH:mm" を表示用にする。24時間表示ならそのまま、12時間表示なら "AM 8:30" の形。
     */
    public static String getHour12(String hhmm, boolean is24Hours) {
        if (is24Hours || hhmm == null) return hhmm;
        String[] a = hhmm.split(":");
        if (a.length != 2 || !checkNum(a[0])) return hhmm;
        int h = Integer.parseInt(a[0]);
        // Both 0 and 12 become 12: "00:15" gives "AM 12:15" and "13:05" gives "PM 1:05". The
        // minutes text is kept as given.
        int h12 = h % 12 == 0 ? 12 : h % 12;
        return (h < 12 ? "AM " : "PM ") + h12 + ":" + a[1];
    }

    /**
     * タブ区切り1行1件のファイル用。改行は "@r@"、タブは空白にする。nullは空文字。
     */
    public static String replaceDbtoCsv(String str) {
        if (str == null) return "";
        // \r\n is replaced first, so a Windows line break becomes one marker, not two.
        // replaceCsvtoDb does not turn the spaces back into tabs.
        return str.replace("\r\n", "@r@").replace("\n", "@r@").replace("\r", "@r@").replace("\t", " ");
    }

    /**
     * replaceDbtoCsv の逆。"@r@" を改行に戻す。
     */
    public static String replaceCsvtoDb(String str) {
        if (str == null) return "";
        return str.replace("@r@", "\n");
    }

    /**
     * HTMLの改行と文字参照を普通の文字にする。
     */
    public static String replaceHtmlToString(String str) {
        if (str == null) return "";
        // &amp; is decoded last, so "&amp;lt;" becomes "&lt;" rather than "<".
        return str.replaceAll("(?i)<br\\s*/?>", "\n").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    /**
     * 数字のかたまりを年,月,日,時,分,秒として読む。年月日が無ければnull。
     */
    private static int[] parse(String str) {
        if (str == null) return null;
        String[] s = str.trim().split("[^0-9]+");
        // A leading non-digit gives an empty first piece and an empty string gives one piece, so
        // both return null. A missing hour, minute or second stays 0, and a digit run too big for
        // int throws NumberFormatException.
        if (s.length < 3 || s[0].equals("")) return null;
        int[] p = new int[6];
        for (int i = 0; i < 6 && i < s.length; i++) {
            p[i] = Integer.parseInt(s[i]);
        }
        return p;
    }
}
