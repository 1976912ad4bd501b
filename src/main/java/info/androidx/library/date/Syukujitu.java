/*
 * Names the Japanese public holiday for a date string, or returns an empty string. getSyukuName
 * parses the date and tries three checks in order, and the first match wins: a statutory holiday
 * from holiday, then a substitute day from isFurikae, then a weekday with a statutory holiday on
 * both sides. holiday decides from year, month, day, weekday and week of the month, with a year
 * range for each rule, and uses equinox for the two equinox days. Neighbouring days come from add,
 * which works on clones, so the caller's calendar is never moved.
 */
package info.androidx.library.date;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Japanese national holidays worked out from the law's rules: fixed days, Monday holidays,
 * the equinoxes (the usual approximation), substitute holidays and days between two holidays.
 * Names are Japanese when the device language is Japanese, English otherwise.
 */
public class Syukujitu {

    /**
     * "yyyy-MM-dd" の日の祝日名。祝日でなければ ""。
     */
    public static String getSyukuName(Context context, String hiduke) {
        // The label language follows the locale's language code, and every other language gets the
        // English names. This flag changes only the names, never which days count.
        boolean ja = "ja".equals(context.getResources().getConfiguration().locale.getLanguage());
        Calendar cal;
        try {
            // Fixed character positions are read, so the input must be zero-padded like
            // 2024-03-20. A short, null or non-numeric string throws and gives "". Calendar months
            // are 0-based, hence the minus one. GregorianCalendar is lenient by default, so
            // 2024-02-30 rolls into March instead of throwing.
            cal = new GregorianCalendar(Integer.parseInt(hiduke.substring(0, 4)),
                    Integer.parseInt(hiduke.substring(5, 7)) - 1, Integer.parseInt(hiduke.substring(8, 10)));
        } catch (Exception e) {
            return "";
        }
        String name = holiday(cal, ja);
        // A statutory holiday is reported before anything else, and isFurikae depends on this
        // because it only looks at the days before cal.
        if (!name.equals("")) return name;
        if (isFurikae(cal)) return ja ? "振替休日" : "Substitute Holiday";
        // 前後が祝日に挟まれた平日は国民の休日(1986年から)
        if (cal.get(Calendar.YEAR) >= 1986 && cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY
                && !holiday(add(cal, -1), ja).equals("") && !holiday(add(cal, 1), ja).equals("")) {
            // Example: 2019-04-30, a Tuesday, lies between Showa Day on 4/29 and Enthronement Day
            // on 5/1, so it gets this name.
            return ja ? "国民の休日" : "Citizens' Holiday";
        }
        return "";
    }

    /**
     * 振替休日: 2007年からは日曜の祝日から続く祝日の次の日、それまでは日曜の祝日の翌月曜(1973/4/12から)。
     */
    private static boolean isFurikae(Calendar cal) {
        int y = cal.get(Calendar.YEAR);
        // From 2007 the check walks back one day at a time while each day is a statutory holiday,
        // and succeeds if a Sunday is in that run. Example: on 2008-05-06, a Tuesday, 5/5 is
        // Children's Day on a Monday and 5/4 is Greenery Day on a Sunday, so the result is true.
        // The walk stops at the first ordinary day, and since holiday gives "" before 1949, it
        // always ends.
        if (y >= 2007) {
            Calendar p = add(cal, -1);
            // ja is false because only whether the name is empty matters here.
            while (!holiday(p, false).equals("")) {
                if (p.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) return true;
                p = add(p, -1);
            }
            return false;
        }
        // Before 2007 only the Monday right after a holiday counts, since that holiday is then a
        // Sunday, and only after 1973-04-12 (month 3 is April in Calendar).
        return cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY
                && cal.after(new GregorianCalendar(1973, 3, 12))
                && !holiday(add(cal, -1), false).equals("");
    }

    private static Calendar add(Calendar cal, int days) {
        // Calendar.add carries over month and year ends, so 2024-01-01 minus one day gives
        // 2023-12-31.
        Calendar c = (Calendar) cal.clone();
        c.add(Calendar.DATE, days);
        return c;
    }

    /**
     * 祝日法の祝日(振替・国民の休日を除く)。
     */
    private static String holiday(Calendar cal, boolean ja) {
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH) + 1;
        int d = cal.get(Calendar.DATE);
        boolean monday = cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        // Example: January 8 gives (8-1)/7+1 = 2, so together with monday it tests for the second
        // Monday. Days 15 to 21 give 3.
        int week = (d - 1) / 7 + 1; // その月の第何週の曜日か
        // No holidays are given before the law's first year, so every check below can assume y >=
        // 1949.
        if (y < 1949) return "";
        switch (m) {
        case 1:
            if (d == 1) return ja ? "元日" : "New Year's Day";
            if (y >= 2000 ? (monday && week == 2) : d == 15) return ja ? "成人の日" : "Coming of Age Day";
            break;
        case 2:
            if (d == 11 && y >= 1967) return ja ? "建国記念の日" : "National Foundation Day";
            if (d == 23 && y >= 2020) return ja ? "天皇誕生日" : "Emperor's Birthday";
            break;
        case 3:
            if (d == equinox(y, 20.8431, 20.8357)) return ja ? "春分の日" : "Vernal Equinox Day";
            break;
        case 4:
            if (d == 29) {
                if (y >= 2007) return ja ? "昭和の日" : "Showa Day";
                if (y >= 1989) return ja ? "みどりの日" : "Greenery Day";
                return ja ? "天皇誕生日" : "Emperor's Birthday";
            }
            break;
        case 5:
            if (d == 1 && y == 2019) return ja ? "即位の日" : "Enthronement Day";
            if (d == 3) return ja ? "憲法記念日" : "Constitution Memorial Day";
            if (d == 4 && y >= 2007) return ja ? "みどりの日" : "Greenery Day";
            if (d == 5) return ja ? "こどもの日" : "Children's Day";
            break;
        case 7:
            // The one-off dates of 2020 and 2021 are tested first, then the third Monday from
            // 2003, then July 20 from 1996.
            if (y == 2020 ? d == 23 : y == 2021 ? d == 22 : y >= 2003 ? (monday && week == 3) : (y >= 1996 && d == 20)) {
                return ja ? "海の日" : "Marine Day";
            }
            if ((y == 2020 && d == 24) || (y == 2021 && d == 23)) return ja ? "スポーツの日" : "Sports Day";
            break;
        case 8:
            if (y == 2020 ? d == 10 : y == 2021 ? d == 8 : (y >= 2016 && d == 11)) return ja ? "山の日" : "Mountain Day";
            break;
        case 9:
            if (y >= 2003 ? (monday && week == 3) : (y >= 1966 && d == 15)) return ja ? "敬老の日" : "Respect for the Aged Day";
            // Example for 2015: 23.2488 + 0.242194*35 - 35/4 = 23.72, so the day is September 23.
            // The 21st was the third Monday, which leaves the 22nd to the rule in getSyukuName for
            // days between two holidays.
            if (d == equinox(y, 23.2488, 23.2588)) return ja ? "秋分の日" : "Autumnal Equinox Day";
            break;
        case 10:
            if (d == 22 && y == 2019) return ja ? "即位礼正殿の儀" : "Enthronement Ceremony Day";
            if (y >= 2022 && monday && week == 2) return ja ? "スポーツの日" : "Sports Day";
            // From 2020 this is false, so Sports Day in those years comes only from the July dates
            // above and the October rule from 2022.
            if (y >= 2000 ? (y < 2020 && monday && week == 2) : (y >= 1966 && d == 10)) {
                return ja ? "体育の日" : "Health and Sports Day";
            }
            break;
        case 11:
            if (d == 3) return ja ? "文化の日" : "Culture Day";
            if (d == 23) return ja ? "勤労感謝の日" : "Labour Thanksgiving Day";
            break;
        case 12:
            if (d == 23 && y >= 1989 && y <= 2018) return ja ? "天皇誕生日" : "Emperor's Birthday";
            break;
        }
        return "";
    }

    /**
     * 春分・秋分の日の近似式(1949〜2099年)。base は1980〜2099年、base79 は1979年までの定数。
     */
    private static int equinox(int y, double base, double base79) {
        // (y - 1983) / 4 is integer division, which truncates negative values toward zero. The
        // (int) cast drops the fraction of a positive result. Example for March 2024: 20.8431 +
        // 0.242194*44 - 11 = 20.4996, so the day is 20.
        if (y <= 1979) return (int) (base79 + 0.242194 * (y - 1980) - (y - 1983) / 4);
        if (y <= 2099) return (int) (base + 0.242194 * (y - 1980) - (y - 1980) / 4);
        // No day of the month equals 0, so no equinox holiday is given after 2099.
        return 0;
    }
}
