package info.androidx.ladycalenf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

import info.androidx.ladycalenf.db.Holiday;
import info.androidx.ladycalenf.db.HolidayDao;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.util.UtilString;
import info.androidx.library.date.Syukujitu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings every screen reads, held in static fields. getSharedPreferences loads them from the
 * default preferences: the keys the screens write (base and pill dialogs, sound, tab, mark,
 * condition and health-check screens) and the keys of PreferenceAppActivity.
 */
public class FuncApp {

	// 操作
	public static boolean mIsVibrate = false;
	public static int mTouchsensitivity = 3;
	public static boolean mStandbyoff_key = false;
	public static String mPassword = "";
	public static boolean mIsFirstTime = true;
	/** Whether the ads closing view opens on exit; nothing in the app turns it on. */
	public static boolean mIsOpenEnd = false;

	// カレンダー表示
	public static int mStartweek_key = 0;
	public static int mCalenderwide = 0;
	public static String mCalenfontsize = "3";
	public static String mTaionfontsize = "3";
	public static int mYoteiIcon = 0;
	public static boolean mIsMsgkaigyo = false;
	public static String mMailpic = "0";
	public static boolean mIsNewGraph = true;
	public static boolean mIsGraphTaion = false;
	public static boolean mIsKouonki = false;
	public static boolean mIsMedicineIcon = true;
	public static boolean mIsMedicineName = false;

	// 配色: one theme index reads every ConstApp table at the same position
	public static int mCalenderbackcolor;
	public static int mCalenderlistbackcolor;
	public static int mCalendertitle_Fontcolor;
	public static int mCalendertitlecolor;
	public static int mCalendertitleSuncolor;
	public static int mCalendertitleSatcolor;
	public static int mFont_WeekTitleColor;
	public static int mFont_WeekTitleSunColor;
	public static int mFont_WeekTitleSatColor;
	public static int mNoColor;
	public static int mNoTodoColor;
	public static int mTodayColor;
	public static int mFontSunColor;
	public static int mFontSatColor;
	public static int mFontHoliColor;
	public static int mFontNoColor;
	public static int mTodayTitle_FontColor;
	public static int mBuyMainBackColor;
	static {
		setColors(0);
	}

	// 基本設定 (days)
	public static int mBasePeriod = 28;
	public static int mBaseNumberofdays = 5;
	public static int mBaseHairan = 14;
	public static boolean mBaseHukisoku = false;
	public static String mBaseInputtime = "";
	public static int mBaseNotification = 0;
	public static String mSeiriNotification = "";
	/** Working copies of the base values; the calendar overwrites mCalcPeriod with the average. */
	public static int mCalcPeriod = 28;
	public static int mCalcNumberofdays = 5;
	public static int mCalcHairan = 14;
	public static String mHihyoujistart = "";
	public static String mHihyoujiend = "";

	// ピル
	public static boolean mIsPill = false;
	public static boolean mIsUsePill = false;
	public static boolean mIsPillSeirihouji = false;
	public static boolean mIsPlacebo = false;
	public static int mPillday = 21;
	public static int mPillnotday = 7;
	public static String mPillStartday = "";
	public static String mPillInputtime = "";

	// アラーム
	public static int mSelectSound = 1;
	public static int mCountSound = 1;
	public static int mAlermVibrator = 0;
	public static int mAlermVolume = 7;
	public static boolean mMannermode = false;

	// マーク
	public static int mMarkPos = 0;
	public static int mMarkPos2 = 1;
	/** Ids of the hidden marks, comma separated. */
	public static String mNouseMark = "";
	/** Drawable ids (as text) of the marks offered, mThumbIds order without the hidden ones. */
	public static List<String> mImageList = new ArrayList<String>();

	// タブ: keyed by the simple name of the screen's class
	private static final Class<?>[] TABS = {LadyEditActivity.class, DiaryActivity.class,
			ConditionEditActivity.class, FeelEditActivity.class, HcheckEditActivity.class,
			MedicineTodoActivity.class};
	public static Map<String, Boolean> mTabUsemap = new HashMap<String, Boolean>();
	public static Map<String, Integer> mTabSortmap = new HashMap<String, Integer>();

	// 症状
	private static final String[] CONDITIONS = {"Cramps", "Headache", "Backache", "Bloating",
			"Breast pain", "Acne", "Tiredness", "Nausea", "Irritability", "Dizziness",
			"Constipation", "Diarrhea", "Sleeplessness", "Swelling", "Discharge"};
	public static String mCondtionName1, mCondtionName2, mCondtionName3, mCondtionName4,
			mCondtionName5, mCondtionName6, mCondtionName7, mCondtionName8, mCondtionName9,
			mCondtionName10, mCondtionName11, mCondtionName12, mCondtionName13, mCondtionName14,
			mCondtionName15;
	public static boolean mCondtionUse1, mCondtionUse2, mCondtionUse3, mCondtionUse4,
			mCondtionUse5, mCondtionUse6, mCondtionUse7, mCondtionUse8, mCondtionUse9,
			mCondtionUse10, mCondtionUse11, mCondtionUse12, mCondtionUse13, mCondtionUse14,
			mCondtionUse15;

	// 健康チェック
	private static final String[] HCHECKS = {"Appetite", "Good sleep", "Bowel movement",
			"Exercise", "Alcohol", "Smoking", "Coffee", "Stress", "Cold hands", "Skin",
			"Hair", "Mood swings", "Water", "Vitamins", "Bath"};
	public static String mHcheckName1, mHcheckName2, mHcheckName3, mHcheckName4, mHcheckName5,
			mHcheckName6, mHcheckName7, mHcheckName8, mHcheckName9, mHcheckName10, mHcheckName11,
			mHcheckName12, mHcheckName13, mHcheckName14, mHcheckName15;
	public static boolean mHcheckUse1, mHcheckUse2, mHcheckUse3, mHcheckUse4, mHcheckUse5,
			mHcheckUse6, mHcheckUse7, mHcheckUse8, mHcheckUse9, mHcheckUse10, mHcheckUse11,
			mHcheckUse12, mHcheckUse13, mHcheckUse14, mHcheckUse15;

	/**
	 * Reads every setting; an absent or unreadable key keeps the default above.
	 */
	public static void getSharedPreferences(SharedPreferences sp, Context context) {
		mIsVibrate = sp.getBoolean("vibrate_key", false);
		mTouchsensitivity = toInt(sp.getString("touchsensitivity_key", "3"), 3);
		mStandbyoff_key = sp.getBoolean("standbyoff_key", false);
		mPassword = sp.getString("password_key", "");
		mIsFirstTime = sp.getBoolean("firsttime_key", true);

		mStartweek_key = toInt(sp.getString("startweek_key", "0"), 0);
		mCalenderwide = toInt(sp.getString("calenderwide_key", "0"), 0);
		mCalenfontsize = sp.getString("calenfontsize_key", "3");
		mTaionfontsize = sp.getString("taionfontsize_key", "3");
		mYoteiIcon = toInt(sp.getString("yoteiicon_key", "0"), 0);
		mIsMsgkaigyo = sp.getBoolean("msgkaigyo_key", false);
		mMailpic = sp.getString("mailpic_key", "0");
		mIsNewGraph = sp.getBoolean("newgraph_key", true);
		mIsGraphTaion = sp.getBoolean("graphtaion_key", false);
		mIsKouonki = sp.getBoolean("kouonki_key", false);
		mIsMedicineIcon = sp.getBoolean("medicineicon_key", true);
		mIsMedicineName = sp.getBoolean("medicinename_key", false);
		setColors(toInt(sp.getString("colortheme_key", "0"), 0));

		mBasePeriod = toInt(sp.getString("baseperiod_key", "28"), 28);
		if (mBasePeriod < 1) mBasePeriod = 28; // the calendar divides by the cycle
		mBaseNumberofdays = toInt(sp.getString("basenumberofdays_key", "5"), 5);
		mBaseHairan = toInt(sp.getString("basehairan_key", "14"), 14);
		mBaseHukisoku = sp.getBoolean("hukisoku_key", false);
		mBaseInputtime = sp.getString("baseInputtime", "");
		mBaseNotification = toInt(sp.getString("basenotification_key", "0"), 0);
		mSeiriNotification = sp.getString("seirinotif", "");
		mCalcPeriod = mBasePeriod;
		mCalcNumberofdays = mBaseNumberofdays;
		mCalcHairan = mBaseHairan;
		mHihyoujistart = sp.getString("mHihyoujistart", "");
		mHihyoujiend = sp.getString("mHihyoujiend", "");

		mIsPill = sp.getBoolean("mIsPill", false);
		mIsUsePill = sp.getBoolean("mIsUsePill", false);
		mIsPillSeirihouji = sp.getBoolean("mIsPillSeirihouji", false);
		mIsPlacebo = sp.getBoolean("placebo_key", false);
		mPillday = toInt(sp.getString("mPillday", "21"), 21);
		mPillnotday = toInt(sp.getString("mPillnotday", "7"), 7);
		mPillStartday = sp.getString("mPillStartday", "");
		mPillInputtime = sp.getString("mPillInputtime", "");

		mSelectSound = sp.getInt("mSelectSound", 1);
		mCountSound = sp.getInt("mCountSound", 1);
		mAlermVibrator = sp.getInt("mAlermVibrator", 0);
		mAlermVolume = sp.getInt("mAlermVolume", 7);
		mMannermode = sp.getBoolean("mannermode_key", false);

		mMarkPos = sp.getInt("mMarkPos", 0);
		mMarkPos2 = sp.getInt("mMarkPos2", 1);
		mNouseMark = sp.getString("nousemark", "");
		getImageList();

		for (int i = 0; i < TABS.length; i++) {
			String name = TABS[i].getSimpleName();
			mTabUsemap.put(name, sp.getBoolean("mTabUse" + (i + 1), true));
			mTabSortmap.put(name, sp.getInt("mTabSort" + (i + 1), i + 1));
		}

		String[] n = new String[15];
		boolean[] u = new boolean[15];
		for (int i = 0; i < 15; i++) {
			n[i] = sp.getString("mCondtionName" + (i + 1), CONDITIONS[i]);
			u[i] = sp.getBoolean("mCondtionUse" + (i + 1), true);
		}
		mCondtionName1 = n[0]; mCondtionName2 = n[1]; mCondtionName3 = n[2]; mCondtionName4 = n[3];
		mCondtionName5 = n[4]; mCondtionName6 = n[5]; mCondtionName7 = n[6]; mCondtionName8 = n[7];
		mCondtionName9 = n[8]; mCondtionName10 = n[9]; mCondtionName11 = n[10];
		mCondtionName12 = n[11]; mCondtionName13 = n[12]; mCondtionName14 = n[13];
		mCondtionName15 = n[14];
		mCondtionUse1 = u[0]; mCondtionUse2 = u[1]; mCondtionUse3 = u[2]; mCondtionUse4 = u[3];
		mCondtionUse5 = u[4]; mCondtionUse6 = u[5]; mCondtionUse7 = u[6]; mCondtionUse8 = u[7];
		mCondtionUse9 = u[8]; mCondtionUse10 = u[9]; mCondtionUse11 = u[10]; mCondtionUse12 = u[11];
		mCondtionUse13 = u[12]; mCondtionUse14 = u[13]; mCondtionUse15 = u[14];

		for (int i = 0; i < 15; i++) {
			n[i] = sp.getString("mHcheckName" + (i + 1), HCHECKS[i]);
			u[i] = sp.getBoolean("mHcheckUse" + (i + 1), true);
		}
		mHcheckName1 = n[0]; mHcheckName2 = n[1]; mHcheckName3 = n[2]; mHcheckName4 = n[3];
		mHcheckName5 = n[4]; mHcheckName6 = n[5]; mHcheckName7 = n[6]; mHcheckName8 = n[7];
		mHcheckName9 = n[8]; mHcheckName10 = n[9]; mHcheckName11 = n[10]; mHcheckName12 = n[11];
		mHcheckName13 = n[12]; mHcheckName14 = n[13]; mHcheckName15 = n[14];
		mHcheckUse1 = u[0]; mHcheckUse2 = u[1]; mHcheckUse3 = u[2]; mHcheckUse4 = u[3];
		mHcheckUse5 = u[4]; mHcheckUse6 = u[5]; mHcheckUse7 = u[6]; mHcheckUse8 = u[7];
		mHcheckUse9 = u[8]; mHcheckUse10 = u[9]; mHcheckUse11 = u[10]; mHcheckUse12 = u[11];
		mHcheckUse13 = u[12]; mHcheckUse14 = u[13]; mHcheckUse15 = u[14];
	}

	/** Numbers typed on the keypad may carry a fraction ("28.0"); the whole part is kept. */
	private static int toInt(String s, int def) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private static void setColors(int i) {
		if (i < 0 || i >= ConstApp.BUYMAINBACKCOLOR.length) i = 0;
		mCalenderbackcolor = Color.parseColor(ConstApp.CALENDERBACKCOLOR[i]);
		mCalenderlistbackcolor = Color.parseColor(ConstApp.CALENDERLISTBACKCOLOR[i]);
		mCalendertitle_Fontcolor = Color.parseColor(ConstApp.CALENDERTITLE_FONTCOLOR[i]);
		mCalendertitlecolor = Color.parseColor(ConstApp.CALENDERTITLECOLOR[i]);
		mCalendertitleSuncolor = Color.parseColor(ConstApp.CALENDERTITLESUNCOLOR[i]);
		mCalendertitleSatcolor = Color.parseColor(ConstApp.CALENDERTITLESATCOLOR[i]);
		mFont_WeekTitleColor = Color.parseColor(ConstApp.FONT_WEEKTITLECOLOR[i]);
		mFont_WeekTitleSunColor = Color.parseColor(ConstApp.FONT_WEEKTITLESUNCOLOR[i]);
		mFont_WeekTitleSatColor = Color.parseColor(ConstApp.FONT_WEEKTITLESATCOLOR[i]);
		mNoColor = Color.parseColor(ConstApp.NOCOLOR[i]);
		mNoTodoColor = Color.parseColor(ConstApp.NOTODOCOLOR[i]);
		mTodayColor = Color.parseColor(ConstApp.FONT_TODAYCOLOR[i]);
		mFontSunColor = Color.parseColor(ConstApp.FONT_SUNCOLOR[i]);
		// 祝日は日曜の色
		mFontHoliColor = mFontSunColor;
		mFontSatColor = Color.parseColor(ConstApp.FONT_SATCOLOR[i]);
		mFontNoColor = Color.parseColor(ConstApp.FONT_NOCOLOR[i]);
		mTodayTitle_FontColor = Color.parseColor(ConstApp.TODAYTITLE_FONTCOLOR[i]);
		mBuyMainBackColor = Color.parseColor(ConstApp.BUYMAINBACKCOLOR[i]);
	}

	/**
	 * Rebuilds mImageList from SelectMarkAdapter.mThumbIds, leaving out the ids in mNouseMark.
	 */
	public static void getImageList() {
		List<String> hide = Arrays.asList(mNouseMark.split(","));
		List<String> list = new ArrayList<String>();
		for (Integer id : SelectMarkAdapter.mThumbIds) {
			if (!hide.contains(String.valueOf(id))) {
				list.add(String.valueOf(id));
			}
		}
		mImageList = list;
	}

	/**
	 * Position of the drawable in SelectMarkAdapter.mThumbIds; 0 (the first mark) when absent.
	 */
	public static int getImagePos(int resid) {
		for (int i = 0; i < SelectMarkAdapter.mThumbIds.length; i++) {
			if (SelectMarkAdapter.mThumbIds[i] == resid) {
				return i;
			}
		}
		return 0;
	}

	public static boolean isUseTab(String name) {
		return Boolean.TRUE.equals(mTabUsemap.get(name));
	}

	/**
	 * The used tab with the smallest sort number; LadyEditActivity when no tab is used.
	 */
	public static Class<?> getFirstLadyEditClass() {
		Class<?> first = LadyEditActivity.class;
		int best = Integer.MAX_VALUE;
		for (Class<?> c : TABS) {
			Integer sort = mTabSortmap.get(c.getSimpleName());
			if (isUseTab(c.getSimpleName()) && sort != null && sort < best) {
				best = sort;
				first = c;
			}
		}
		return first;
	}

	/**
	 * The holidays between the two "yyyy-MM-dd" dates, both included: those stored, then each
	 * day that Syukujitu names.
	 */
	public List<Holiday> getHoliday(Context context, String from, String to) {
		List<Holiday> list = new HolidayDao(context).list("hiduke >= ? and hiduke <= ?", new String[]{from, to}, "hiduke");
		Calendar cal = UtilString.toCalendar(from, Calendar.getInstance());
		String hiduke = from;
		while (cal != null && hiduke.compareTo(to) <= 0) {
			String name = Syukujitu.getSyukuName(context, hiduke);
			if (!name.equals("")) {
				Holiday holiday = new Holiday();
				holiday.setHiduke(hiduke);
				holiday.setContent(name);
				list.add(holiday);
			}
			cal.add(Calendar.DATE, 1);
			hiduke = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
		}
		return list;
	}

	/**
	 * HTML to styled text; &lt;img src="name"&gt; shows the drawable of that name at text height.
	 */
	public static Spanned getFromHtml(final Context context, String html) {
		return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				Resources res = context.getResources();
				int id = res.getIdentifier(source, "drawable", context.getPackageName());
				if (id == 0) return null;
				Drawable d = res.getDrawable(id, null);
				int size = (int) (16 * res.getDisplayMetrics().scaledDensity);
				d.setBounds(0, 0, size, size);
				return d;
			}
		}, null);
	}

	/**
	 * Pill sheet position of a day number (UtilString.getJuliusGetL): [0] is the taking day 1 to
	 * mPillday, or minus the rest day 1 to mPillnotday, or 0 before mPillStartday or without one;
	 * [1] is 0 or 1, alternating with each sheet.
	 */
	public static int[] getPillTaisyo(long lDay) {
		int[] ret = {0, 0};
		int cycle = mPillday + mPillnotday;
		if (mPillStartday.length() < 10 || cycle <= 0) return ret;
		int diff = (int) (lDay - julius(mPillStartday));
		if (diff < 0) return ret;
		int pos = diff % cycle;
		ret[0] = (pos < mPillday) ? pos + 1 : -(pos - mPillday + 1);
		ret[1] = (diff / cycle) % 2;
		return ret;
	}

	/**
	 * One line per medicine of the day (HTML, lines joined by &lt;br&gt;): its name, then each
	 * scheduled time slot with a check and the time when taken; an as-needed medicine shows only
	 * when a dose was taken.
	 */
	public static String getMedicineString(Context context, List<Todo> list, String hiduke) {
		int[] labels = {R.string.daya, R.string.dayb, R.string.dayc, R.string.dayd};
		StringBuilder sb = new StringBuilder();
		for (Todo todo : list) {
			if (!hiduke.equals(todo.getHiduke()) || todo.getIdmedicine() < 0) continue;
			Medicine medi = todo.getMedicine();
			String name = (todo.getTitle() == null) ? "" : todo.getTitle();
			if (medi != null && medi.getTitle() != null && !medi.getTitle().equals("")
					&& !(mIsMedicineName && !name.equals(""))) {
				name = medi.getTitle();
			}
			String line = "";
			if ((medi != null && medi.getTonpuku().equals("Y")) || todo.getTonpuku().equals("Y")) {
				if (!todo.getChecka().equals("Y")) continue;
				line = context.getText(R.string.tonpuku) + " \u2714" + todo.getJikana();
			} else {
				String[] checks = {todo.getChecka(), todo.getCheckb(), todo.getCheckc(), todo.getCheckd()};
				String[] times = {todo.getJikana(), todo.getJikanb(), todo.getJikanc(), todo.getJikand()};
				String[] days = (medi == null) ? checks
						: new String[]{medi.getDaya(), medi.getDayb(), medi.getDayc(), medi.getDayd()};
				for (int i = 0; i < 4; i++) {
					if (!days[i].equals("Y")) continue;
					line += context.getText(labels[i])
							+ (checks[i].equals("Y") ? " \u2714" + times[i] : " -") + "&nbsp;";
				}
			}
			if (sb.length() > 0) sb.append("<br>");
			sb.append(name);
			if (!line.equals("")) sb.append(": ").append(line);
		}
		return sb.toString();
	}

	/**
	 * The cycle state of a day, worked out as the calendar colours its cells: [0] the cycle day (1
	 * on a start, 0 with no start before), [1] the period colour (MainActivity.JISSAICOLOR,
	 * YOTEICOLOR, OKUREYOTEICOLOR or 0), [2] the ovulation mark (R.drawable.flower3, circle9,
	 * circle5 or 0), [3] the cycle length (to the next recorded start, else mCalcPeriod), [4] how
	 * many predicted starts have passed without a recorded one, [5] minus the days since the
	 * pregnancy start when the day lies in a pregnancy. The lists are as the calendar queries
	 * them: starts and start/end records newest first, the next record, every pregnancy record in
	 * date order and the ovulation records newest first; records after the day are skipped.
	 * Pregnancy and the pause period (mHihyoujistart to mHihyoujiend) leave the cycle fields 0.
	 */
	public static int[] getSeiri(int year, int month, int day, List<Lady> preStartList,
			List<Lady> nextList, List<Lady> preList, List<Lady> ninsinList, List<Lady> hairanList) {
		int[] ret = new int[6];
		long lDay = UtilString.getJuliusGetL(year, month, day);

		// 妊娠期間: a "Y" on or before the day, closed only by a next "N" before the day
		for (int a = 0; a < ninsinList.size(); a++) {
			long y = ninsinList.get(a).getHidukeU();
			if (ninsinList.get(a).getKnninsin().equals("Y") && y <= lDay
					&& (a + 1 >= ninsinList.size() || (ninsinList.get(a + 1).getKnninsin().equals("N")
							&& ninsinList.get(a + 1).getHidukeU() >= lDay))) {
				ret[5] = (int) (y - lDay);
				return ret;
			}
		}
		// The latest pregnancy end before the day; the time up to the first period end after it
		// still counts as pregnancy.
		Lady arrSei = null;
		for (int a = ninsinList.size() - 1; a >= 0; a--) {
			if (ninsinList.get(a).getKnninsin().equals("N") && ninsinList.get(a).getHidukeU() < lDay) {
				arrSei = ninsinList.get(a);
				for (Lady r : preList) {
					if (r.getStart().equals("Y") && r.getHidukeU() >= arrSei.getHidukeU()) break;
					if (r.getEnd().equals("Y") && r.getHidukeU() < lDay) {
						if (r.getHidukeU() <= arrSei.getHidukeU()) return ret;
						break;
					}
				}
				break;
			}
		}
		if (isHihyouji(lDay)) return ret;

		// 不規則: the average gap of the last (3 to 5) starts on or before the day
		if (mBaseHukisoku) {
			long[] ar = new long[5];
			int cnt = 0;
			for (Lady s : preStartList) {
				if (arrSei != null && s.getHidukeU() < arrSei.getHidukeU()) break;
				if (s.getHidukeU() > lDay) continue;
				ar[cnt++] = s.getHidukeU();
				if (cnt == 5) break;
			}
			if (cnt >= 3) {
				mCalcPeriod = (int) ((ar[0] - ar[cnt - 1]) / (cnt - 1));
			}
		}
		int period = mCalcPeriod;

		boolean bstart = nextList.size() > 0;
		Lady preStart = null;
		Lady preEnd = null;
		Lady nextStart = null;
		int color = 0;
		boolean own = false;
		for (int d = preList.size() - 1; d >= 0; d--) {
			Lady r = preList.get(d);
			if (r.getHidukeU() <= lDay) {
				if (r.getHidukeU() == lDay) {
					own = true;
					color = MainActivity.JISSAICOLOR;
				}
				if (r.getStart().equals("Y")) {
					preStart = r;
					preEnd = null;
					// 終了は開始から20日以内
					for (int s = preList.size() - 1; s >= 0; s--) {
						long w = preList.get(s).getHidukeU() - r.getHidukeU();
						if (preList.get(s).getEnd().equals("Y") && w > 0 && w <= 20) {
							preEnd = preList.get(s);
							break;
						}
					}
				}
			} else {
				bstart = true;
				if (r.getStart().equals("Y")) {
					nextStart = r;
					break;
				}
			}
		}
		if (preStart != null && arrSei != null && preStart.getHidukeU() < arrSei.getHidukeU()) {
			preStart = null;
		}
		if (preStart == null || period <= 0) return ret;

		int after = (int) (lDay - preStart.getHidukeU());
		boolean wrap = !bstart && (preEnd == null || preEnd.getHidukeU() < lDay);
		int preDay = wrap ? after % period + 1 : after + 1;
		if (preEnd != null) {
			if (lDay <= preEnd.getHidukeU()) {
				color = MainActivity.JISSAICOLOR;
			} else if (after / period > 0 && preDay <= mCalcNumberofdays) {
				Calendar c = Calendar.getInstance();
				long today = UtilString.getJuliusGetL(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
						c.get(Calendar.DATE));
				color = (after / period == 1 && today - lDay + preDay - 1 > 0)
						? MainActivity.OKUREYOTEICOLOR : MainActivity.YOTEICOLOR;
			}
		} else if (after == 0) {
			color = MainActivity.JISSAICOLOR;
		} else if (color == 0 && preDay <= mCalcNumberofdays) {
			color = MainActivity.YOTEICOLOR;
		}
		// 実際の開始・終了の日は実際の色
		if (own && color != 0) color = MainActivity.JISSAICOLOR;
		if (color == MainActivity.YOTEICOLOR && bstart) color = 0;

		int mark = 0;
		if (color == 0) {
			// 記録した排卵が前後15日にあればそれを、なければ次の開始から数える
			boolean recorded = false;
			for (Lady h : hairanList) {
				long dif = h.getHidukeU() - lDay;
				if (Math.abs(dif) <= 15) {
					recorded = true;
					if (dif == 0) {
						mark = R.drawable.circle9;
					} else if (Math.abs(dif) <= 3) {
						mark = R.drawable.circle5;
					}
				}
			}
			if (!recorded) {
				int sei = (nextStart != null) ? (int) (nextStart.getHidukeU() - lDay) : period - preDay + 1;
				if (sei == mCalcHairan) {
					mark = R.drawable.flower3;
				} else if (Math.abs(mCalcHairan - sei) <= 3
						|| (sei > mCalcHairan && sei - mCalcHairan < 7
								&& (preEnd == null || lDay > preEnd.getHidukeU()))) {
					mark = R.drawable.circle5;
				}
			}
		}

		ret[0] = preDay;
		ret[1] = color;
		ret[2] = mark;
		ret[3] = (nextStart != null) ? (int) (nextStart.getHidukeU() - preStart.getHidukeU()) : period;
		ret[4] = wrap ? after / period : 0;
		return ret;
	}

	/** The pause period, and every day while on the pill with the period hidden. */
	private static boolean isHihyouji(long lDay) {
		if (mIsPill && !mIsPillSeirihouji) return true;
		boolean hidden = false;
		boolean w1 = true;
		if (mHihyoujistart.length() > 8) {
			w1 = julius(mHihyoujistart) <= lDay;
			hidden = w1;
		}
		if (w1 && mHihyoujiend.length() > 8) {
			hidden = julius(mHihyoujiend) >= lDay;
		}
		return hidden;
	}

	private static long julius(String hiduke) {
		return UtilString.getJuliusGetL(Integer.parseInt(hiduke.substring(0, 4)),
				Integer.parseInt(hiduke.substring(5, 7)), Integer.parseInt(hiduke.substring(8, 10)));
	}
}
