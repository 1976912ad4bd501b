/*
 * Holds the colour tables for the calendar screens as "#RRGGBB" strings, plus the weekday name
 * resources. Every table has seven entries, so any index valid for one table is valid for all of
 * them. The arrays are final references only, so writing to an entry changes it for every reader.
 * Several tables hold identical values but are separate arrays, so editing one never changes its
 * twin.
 */
package info.androidx.ladycalenf;

public class ConstApp {

	public static final String[]	CALENDERBACKCOLOR			= new String[] {
		"#FFF2F2",
		"#FFF2F2",
		"#ffffff",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2",
	};

	public static final String[]	CALENDERLISTBACKCOLOR			= new String[] {
		"#FFF2F2",
		"#FFF2F2",
		"#FAEBBC",
		"#FAD1D1",
		"#BECDFD",
		"#FFF2F2",
		"#FFF2F2",
	};

	/**
	 * Same values as CALENDERTITLESUNCOLOR, FONT_SUNCOLOR and TODAYTITLECOLOR; each has to be
	 * edited on its own to keep them matching.
	 */
	public static final String[]	CALENDERTITLE_FONTCOLOR				= new String[] {
		"#B35900",
		"#8ABF00",
		"#B5D900",
		"#CC0000",
		"#003378",
		"#B45A6E",
		"#6C4D73"
	};

	public static final String[]	CALENDERTITLECOLOR				= new String[] {
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C"
	};

	/**
	 * Same values as FONT_WEEKTITLESATCOLOR.
	 */
	public static final String[]	FONT_WEEKTITLECOLOR				= new String[] {
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2",
	};

	public static final String[]	CALENDERTITLESUNCOLOR				= new String[] {
		"#B35900",
		"#8ABF00",
		"#B5D900",
		"#CC0000",
		"#003378",
		"#B45A6E",
		"#6C4D73"
	};

	/**
	 * Same values as TODAYTITLE_FONTCOLOR; it differs from FONT_WEEKTITLECOLOR only at index 2,
	 * which is black here.
	 */
	public static final String[]	FONT_WEEKTITLESUNCOLOR				= new String[] {
		"#ffffff",
		"#ffffff",
		"#000000",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2",
	};

	public static final String[]	CALENDERTITLESATCOLOR				= new String[] {
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E"
	};

	public static final String[]	FONT_WEEKTITLESATCOLOR				= new String[] {
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2",
	};

	/**
	 * Same values as BUYMAINBACKCOLOR.
	 */
	public static final String[]	TODOCOLOR				= new String[] {
			"#D9850E",
			"#A7BF69",
			"#FABC00",
			"#FA6C6C",
			"#136DE8",
			"#FFBEBE",
			"#B480BF",
	};
	public static final String[]	ETCTODOCOLOR				= new String[] {
			"#FAB4FF",
			"#FAB4FF",
			"#FAB4FF",
			"#FAB4FF",
			"#FAB4FF",
			"#FAB4FF",
			"#FAB4FF",
	};

	/**
	 * It differs from CALENDERBACKCOLOR only at indices 0 and 1, which are white here.
	 */
	public static final String[]	NOTODOCOLOR				= new String[] {
		"#ffffff",
		"#ffffff",
		"#ffffff",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2",
	};

	public static final String[]	NOCOLOR				= new String[] {
			"#ffffff",
			"#ffffff",
			"#FAEBBC",
			"#FADADA",
			"#ffffff",
			"#FFF2F2",
			"#FFF2F2",
	};

	public static final String[]	FONT_TODAYCOLOR				= new String[] {
			"#000000",
			"#000000",
			"#000000",
			"#000000",
			"#000000",
			"#000000",
			"#000000",
	};
	public static final String[]	FONT_TODAYNOWCOLOR				= new String[] {
			"#4256FF",
			"#4256FF",
			"#4256FF",
			"#4256FF",
			"#4256FF",
			"#4256FF",
			"#4256FF",
	};
	/**
	 * It differs from FONT_TODAYNOWCOLOR only at index 4 and index 6.
	 */
	public static final String[]	FONT_TODAYNOWSELECOLOR				= new String[] {
			"#4256FF",
			"#4256FF",
			"#4256FF",
			"#4256FF",
			"#76D0FD",
			"#4256FF",
			"#1421FD",
	};
	public static final String[]	FONT_SUNCOLOR				= new String[] {
			"#B35900",
			"#8ABF00",
			"#B5D900",
			"#CC0000",
			"#003378",
			"#B45A6E",
			"#6C4D73"
	};
	/**
	 * Same single colour in every slot as CALENDERTITLESATCOLOR.
	 */
	public static final String[]	FONT_SATCOLOR				= new String[] {
			"#664F2E",
			"#664F2E",
			"#664F2E",
			"#664F2E",
			"#664F2E",
			"#664F2E",
			"#664F2E"
	};

	public static final String[]	FONT_NOCOLOR				= new String[] {
			"#000000",
			"#000000",
			"#000000",
			"#000000",
			"#000000",
			"#000000",
			"#000000",
	};

	public static final String[]	TODAYTITLECOLOR = new String[] {
		"#B35900",
		"#8ABF00",
		"#B5D900",
		"#CC0000",
		"#003378",
		"#B45A6E",
		"#6C4D73"
	};

	public static final String[]	TODAYTITLE_FONTCOLOR				= new String[] {
		"#ffffff",
		"#ffffff",
		"#000000",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2",
	};

	public static final String[]	BUYMAINBACKCOLOR			= new String[] {
		"#D9850E",
		"#A7BF69",
		"#FABC00",
		"#FA6C6C",
		"#136DE8",
		"#FFBEBE",
		"#B480BF"
	};

	/**
	 * Holds string resource ids in Sunday-first order, so Calendar.DAY_OF_WEEK minus one (Calendar
	 * numbers SUNDAY as 1) indexes the matching name.
	 */
	public static final Integer[] WEEKNANME = new Integer[] {
		R.string.sun,
		R.string.mon,
		R.string.tue,
		R.string.wed,
		R.string.thu,
		R.string.fri,
		R.string.sat
	};
}
