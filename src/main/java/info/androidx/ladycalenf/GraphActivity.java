/*
 * Draws a chart of daily readings from the LadyDao table inside a WebView page, graph.html, which
 * reads the chart values from a GraphObj exposed to JavaScript as "graph". The state that drives
 * it is year, month, day, mNowGraph (which readings), mNowGraphMonth (period mode) and mSELE_GRAPH
 * (weight or body-fat pair). setData first applies a navigation code to that date: 0 and 1 step
 * the year, 2 and 4 step forward and back, and any other code only redraws. It then wires the
 * buttons, sizes the WebView and calls getItemData, which queries the period's rows and writes
 * point and axis-label strings into a fresh GraphObj before the page is loaded. The buttons, the
 * swipe listener on the flipper and the WebView, and the period and series toggles all end in
 * setData. The options menu saves the screen as a JPEG and hands it to an ACTION_SEND intent.
 */
package info.androidx.ladycalenf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.util.AbstractBaseActivity;
import info.androidx.ladycalenf.util.Kubun;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GraphActivity extends AbstractBaseActivity {
	/**
	 * Set once when the class loads; true makes setData load graph.html without a query string and
	 * makes zoom-out reload the page once the zoom count returns to zero.
	 */
	public static boolean bolNewV;
	
	static {
		// Parses the leading "major.minor" of the release string, for example "4.4.2" gives "4.4"
		// and 4.4, which is at least 3.0, so bolNewV becomes true. A release shorter than three
		// characters is parsed whole, and becomes 0 if it is not numeric. A non-numeric
		// three-character prefix keeps the 2.3 default.
		String osVersion = Build.VERSION.RELEASE;
		float version2 = 2.3f;
		if (osVersion.length()>=3) {
			String osVersion3 = osVersion.substring(0, 3);
			if (UtilString.checkNum(osVersion3)) {
				version2 = Float.valueOf(osVersion3);
			}
		} else {
			if (UtilString.checkNum(osVersion)) {
				version2 = Float.valueOf(osVersion);
			} else {
				version2 = 0f;
			}
		}
		if (version2 >= 3.0) {
			bolNewV = true;
		} else {
			bolNewV = false;
		}
	}


	private ViewFlipperExt mFlipper;
	private int mStatusBarHeight;
	private int mBtmbtnHeight;
	private Handler mHandler;
	/**
	 * A code that matches none of setData's date branches, so passing it redraws the current
	 * period without moving the date.
	 */
	public static final int INICAL = 9;
	private static final int NEXTCALNUM = 0;
	private static final int PREVCALNUM = 1;
	private static final int NEXTCAL = 2;
	private static final int NOWCAL = 3;
	private static final int PREVCAL = 4;

	private WebView webview;
	private Button mBtnZoomin;
	private Button mBtnZoomout;
	private Button mBtnChange;
	private Button mBtnChangeMonth;
	private Button mBtnPrevDay;
	private Button mBtnNextDay;
	private TextView mTxtAvg;

	/**
	 * Static scratch calendar that getItemData, setData and onCreate overwrite in turn; each
	 * caller sets it before reading it, so no value is carried between calls.
	 */
	private static Calendar mTmpcal = Calendar.getInstance();

	private LinearLayout mViewGraph1;
	private LinearLayout mViewGraph2;
	private LinearLayout mViewNow;

	public static final String KEY_SYUBETU = "KEY_SYUBETU";
	public static final String KEY_STATUS = "KEY_STATUS";
	public static final String KEY_BTMBTN = "KEY_BTMBTN";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	/**
	 * Chart kinds passed in through KEY_SYUBETU. getItemData only fills values for GRAPH_TEMP,
	 * GRAPH_WEIGHT and GRAPH_KETUATU; any other kind leaves every series empty, and the chart then
	 * shows the NO DATA point.
	 */
	public static final int GRAPH_TEMP = 1;
	public static final int GRAPH_WEIGHT = 2;
	public static final int GRAPH_BODYFATPER = 3;
	public static final int GRAPH_KETUATU = 4;
	public static final int GRAPH_FEEL = 5;
	public static final int GRAPH_SYOJYO = 6;
	/**
	 * Picks which pair GRAPH_WEIGHT plots, weight/weight2 (1) or bodyfatper/bodyfatper2 (2);
	 * changeClickListener flips it and redraws.
	 */
	public int mSELE_GRAPH = 1;
	public static final int SELE_GRAPH_WEIGHT=1;
	public static final int SELE_GRAPH_BODYFATPER=2;
	private static final int GRAPH_MONTH0 = 0;
	private static final int GRAPH_MONTH1 = 1;
	private static final int GRAPH_MONTH2 = 2;
	private static final int GRAPH_MONTH3 = 3;
	private static final int GRAPH_MONTH4 = 4;
	private static final int GRAPH_MONTH5 = 5;
	/**
	 * Zoom-ins minus zoom-outs since the page was last loaded; setData resets it, and
	 * zoomClickListener uses it to tell when to reload at scale 100.
	 */
	private int webviewzoom = 0;
	private int mNowGraph = GRAPH_TEMP;
	/**
	 * Period mode read by getItemData and setData: 0 week, 1 month, 2 three months, 3 six months,
	 * 4 twelve months, 5 one cycle. changeMonthClickListener moves through the modes as 1, 2, 3,
	 * 4, 5, 0 and back to 1.
	 */
	private int mNowGraphMonth=1;

	private LadyDao	mHandDao;
	private SharedPreferences sharedPreferences;

	/** タッチ開始座標 */
	private float lastTouchX;
	/**
	 * Written on ACTION_DOWN by the one touch listener shared by the flipper and the WebView, then
	 * compared with the ACTION_UP position.
	 */
	private float lastTouchY;

	/** 指定した日付 */
	private String mHiduke;

	/** 指定した年 */
	private int year;

	/** 指定した月 */
	private int month;

	/** 指定した日 */
	private int day;

	/**
	 * Loads preferences into FuncApp, defaults the date to today and lets intent extras override
	 * it, then inflates the graph layout and attaches the touch listener. Nothing is drawn here;
	 * onResume calls setData afterwards.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.graph);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mHandDao = new LadyDao(this);

		/** 日付指定 */
		mHiduke = "";

		/** 年指定 */
		year = Calendar.getInstance().get(Calendar.YEAR);

		/** 月指定 */
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;

		/** 日指定 */
		day = Calendar.getInstance().get(Calendar.DATE);

		mStatusBarHeight = 0;
		mBtmbtnHeight = 0;

		// Each extra is applied only when present, so an intent may send any subset of them. The
		// two heights default to 0, which leaves the whole view height to the WebView.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				// Only year and month are taken from KEY_HIDUKE; day keeps today's date, and the
				// week and cycle modes start or end on that day.
				mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH)+ 1;
			}
			if (extras.get(KEY_STATUS) != null) {
				mStatusBarHeight = extras.getInt(KEY_STATUS);
			}
			if (extras.get(KEY_BTMBTN) != null) {
				mBtmbtnHeight = extras.getInt(KEY_BTMBTN);
			}
			if (extras.get(KEY_SYUBETU) != null) {
				mNowGraph = extras.getInt(KEY_SYUBETU);
			}
		}

		// Both fields refer to the same layout; setData later finds its buttons under mViewNow, so
		// the buttons have to be inside this layout.
		mViewGraph1 = mViewNow = (LinearLayout)findViewById(R.id.LinearLayoutWeek1);
		mViewGraph1.removeAllViews();

		// グラフ
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The inflated graphone view holds the WebView and, through mViewNow, every control that
		// setData looks up.
		View mContainer = inflater.inflate(R.layout.graphone, null);
		mViewNow.addView(mContainer);

		webview = (WebView)mContainer.findViewById(R.id.web_view);
		// graph.html calls the "graph" interface from script, so JavaScript has to be enabled
		// before setData loads the page.
		webview.getSettings().setJavaScriptEnabled(true);

		// The listener object is shared with the flipper below; it tells the two sources apart
		// with an instanceof WebView check.
		webview.setOnTouchListener(flipperTouchListener);
		webview.setOnClickListener(webViewClickListener);

		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(flipperTouchListener);
	}


	/**
	 * Rebuilds on every resume with the redraw code, so the chart picks up rows changed elsewhere
	 * while keeping the same date and period.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// 再描画する
		setData(INICAL);
	}

	/**
	 * Fills gobj for the current period. It derives startDate and lastDate from mNowGraphMonth,
	 * queries the rows, and then builds one string per series where each point is
	 * [index,value,'mark']. The axis labels form a JavaScript array with one entry per row. Empty
	 * series are then shifted forward, and the maximum and minimum points are relabelled with
	 * their values. The result is written into gobj and into the activity title. It reads mTxtAvg,
	 * so setData must have looked up that view first.
	 */
	private void getItemData(GraphObj gobj) {
		// Points the calendar at day 1 of the selected month so that the month title and
		// getActualMaximum below refer to that month.
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);  
		
		String dispTitle = "";
		SimpleDateFormat sdf;
		// A Japan country code gives a year-first title; other locales get the month name first,
		// as MMMMM spells the month out in full.
		if (getResources().getConfiguration().locale.getCountry().equals(
				Locale.JAPAN.getCountry())) {
			sdf = new SimpleDateFormat("yyyy年MMMMM");
		} else {
			sdf = new SimpleDateFormat("MMMMM yyyy");
		}
		dispTitle += sdf.format(mTmpcal.getTime()) + "";
		
		gobj.setTitle(dispTitle);

		// Default range is the whole selected month. Every mode below replaces startDate, but only
		// modes 0 and 5 replace lastDate, so the 3, 6 and 12 month views always end on the last
		// day of the selected month.
		String startDate = UtilString.dateformat(year, month, 1);
		
		/** ここで月末を取得 */
		int mx = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String lastDate = UtilString.dateformat(year, month, mx);

		switch(mNowGraphMonth)
		{
		// Week mode ends on the selected day and starts six days earlier, seven days in all. With
		// day 3 of month 5, the add of -6 rolls back into month 4 and gives day 27, and Calendar
		// also carries year changes.
		case 0:
			/** １週間モード  */
			lastDate = UtilString.dateformat(year, month, day);

			mTmpcal.set(year, month-1, day);  
			mTmpcal.add(Calendar.DATE, -6);  
			startDate = UtilString.dateformat(mTmpcal.get(Calendar.YEAR), mTmpcal.get(Calendar.MONTH)+ 1, mTmpcal.get(Calendar.DATE));
			
			// substring(5) drops the first five characters of each date, the same year prefix that
			// the axis-label code skips when it reads the month from positions 5 to 7.
			gobj.setTitle(startDate.substring(5) + " - " + lastDate.substring(5));
			break;
		case 1:
			// 一ヶ月毎モード
			startDate = UtilString.dateformat(year, month, 1);
			break;
		// Three months ending in the selected month. For month 1 or 2 the start wraps into the
		// previous year: month 1 starts at month 11 of year - 1, and the title reads "11 - 1".
		case 2:
			// ３ヶ月毎モード
			if (month-2 < 1) {
				startDate = UtilString.dateformat(year - 1, month + 10, 1);
				gobj.setTitle((month+10) + " - " + month);
			} else {
				startDate = UtilString.dateformat(year, month - 2, 1);
				gobj.setTitle((month-2) + " - " + month);
			}
			break;
		// Six months back. Months 1 to 5 wrap into the previous year: month 4 starts at month 11
		// of year - 1, title "11 - 4".
		case 3:
			// ６ヶ月毎モード
			if (month-5 < 1) {
				startDate = UtilString.dateformat(year - 1, month + 7, 1);
				gobj.setTitle((month+7) + " - " + month);
			} else {
				startDate = UtilString.dateformat(year, month - 5, 1);
				gobj.setTitle((month - 5) + " - " + month);
			}
			break;
		// Twelve months back. For months 1 to 11 the start is month + 1 of the previous year, for
		// example month 3 starts at month 4 of year - 1. Month 12 starts at month 1 of the same
		// year.
		case 4:
			// １２ヶ月毎モード
			if (month-11 < 1) {
				startDate = UtilString.dateformat(year - 1, month + 1, 1);
				gobj.setTitle((month+1) + " - " + month);
			} else {
				startDate = UtilString.dateformat(year, month - 11, 1);
				gobj.setTitle((month - 11) + " - " + month);
			}
			break;
		// Cycle mode starts on the selected day. The end defaults to mBasePeriod - 1 days later
		// and is pulled in to the day before the next start='Y' row, if such a row exists.
		case 5:
			// 周期毎モード
			startDate = UtilString.dateformat(year, month, day);
			
			mTmpcal.set(year, month-1, day);  
			// With mBasePeriod 28 the default range covers days 0 to 27 after the start, 28 days
			// in all.
			mTmpcal.add(Calendar.DATE, FuncApp.mBasePeriod-1);
			lastDate = UtilString.dateformat(mTmpcal.get(Calendar.YEAR), mTmpcal.get(Calendar.MONTH)+ 1, mTmpcal.get(Calendar.DATE));
			
			// 次の生理開始日の前日までを終了日とする
			String whereClauseClean = "hiduke > '" + startDate + "'";
			// 「生理開始日」を条件に追加
			whereClauseClean += " AND start = 'Y'";
			// Uses a strict "greater than" on the date, so a start row on the selected day does
			// not end the range at once. listLimit returns at most one row, the earliest match
			// when ordered by hiduke.
			List<Lady> dates = mHandDao.listLimit(whereClauseClean, "hiduke", 1);				
			if (dates.size()>0) {
				// The matching row's fromy/fromm/fromd give the next start; stepping back one day
				// through Calendar handles month and year borders.
				mTmpcal.set(dates.get(0).getFromy(), dates.get(0).getFromm()-1, dates.get(0).getFromd());
				mTmpcal.add(Calendar.DATE, -1);  
				lastDate = UtilString.dateformat(mTmpcal.get(Calendar.YEAR), mTmpcal.get(Calendar.MONTH)+ 1, mTmpcal.get(Calendar.DATE));
			}
			// Records the cycle range. changeMonthClickListener clears these two fields again when
			// it enters cycle mode.
			mLastdate = lastDate;
			mStartdate = startDate;
			
			gobj.setTitle(startDate.substring(5) + " - " + lastDate.substring(5));
			break;
		}
		// The activity title mirrors the chart title, including the range titles that the modes
		// above set.
		setTitle(gobj.getTitle());

		// DBの中身を取得
		// 開始日から終了日までを取得
		// 測定方法毎のカラムから「１」以上のデータを取得
		String where = "(hiduke >= ? and hiduke <= ?)";
		// Only temperature and the weight view of the weight graph filter out zero readings in SQL.
		// Other kinds take every row in the range, and zero readings are handled in the loop.
		switch (mNowGraph) {
		case GRAPH_TEMP:
			where += " and taion > 0";
			break;
		case GRAPH_WEIGHT:
			if (mSELE_GRAPH==SELE_GRAPH_WEIGHT) {
				where += " and (weight > 0 or weight2 > 0)";
			}
			break;
		}

		String[] values = new String[]{startDate, lastDate};
		// Rows come back ordered by date and then by _id, so the point index follows date order,
		// and two rows on one date become two separate points.
		List<Lady> cs = mHandDao.list(where, values, "hiduke,_id");

		// The Kbn labels are reset for every build; in this class they are only ever set to empty
		// strings, so the shifting further down only moves empty values.
		gobj.setLabelKbn1("");
		gobj.setLabelKbn2("");
		gobj.setLabelKbn3("");
		gobj.setLabelKbn4("");

		String label1 = "";
		String label2 = "";
		String label3 = "";
		String label4 = "";
		switch (mNowGraph) {
		case GRAPH_TEMP:
			label1 = getText(R.string.temperature).toString();
			break;
		case GRAPH_WEIGHT:
			if (mSELE_GRAPH==SELE_GRAPH_WEIGHT) {
				label1 = getText(R.string.weight2).toString() + "1";
				label2 = getText(R.string.weight2).toString() + "2";
			} else {
				label1 = getText(R.string.bodyfatper).toString() + "1";
				label2 = getText(R.string.bodyfatper).toString() + "2";
			}
			break;
		case GRAPH_KETUATU:
			label1 = getText(R.string.ketuatu).toString() + "1";
			label2 = getText(R.string.ketuatu).toString() + "2";
			break;
		}

		// Per-series point counts. They decide the average text and which series survive the
		// shift-forward step.
		int countTemp1 = 0;
		int countTemp2 = 0;
		int countTemp3 = 0;
		int countTemp4 = 0;

		// データが無い場合は開始日だけのデータを置く
		if (cs.size() == 0) {
			// With no rows, one placeholder row dated startDate is added so that the label array
			// still has one entry. countTemp1 is set so that the empty first series is not shifted
			// away.
			Lady emptyEntry = new Lady();
			emptyEntry.setHiduke(startDate);
			cs.add(emptyEntry);
			countTemp1 = 1;
		}

		String dataTemp1 = "";
		String dataTemp2 = "";
		String dataTemp3 = "";
		String dataTemp4 = "";

		// Axis labels are built as a JavaScript array literal; the closing bracket is added after
		// the series are arranged.
		String avgLabelTemp = "[";

		double sumTemp1 = 0;
		double sumTemp2 = 0;

		// Start values for the running extremes. The first numeric reading replaces both, because
		// readings here are compared against 0 and 99999.
		double maxTemp1 = 0;
		double maxTemp2 = 0;
		double maxTemp3 = 0;
		double maxTemp4 = 0;
		double minTemp1 = 99999;
		double minTemp2 = 99999;
		double minTemp3 = 99999;
		double minTemp4 = 99999;

		// The plain text of each series' current maximum and minimum point, kept so that the
		// combined data string can later be searched for it.
		String avgTempMax1 = "";
		String avgTempMax2 = "";
		String avgTempMax3 = "";
		String avgTempMax4 = "";
		String avgTempMin1 = "";
		String avgTempMin2 = "";
		String avgTempMin3 = "";
		String avgTempMin4 = "";

		// The same points with the value appended to the mark, so that the page can print the
		// value at the extreme points; these replace the plain versions at the end.
		String avgTempMaxRec1 = "";
		String avgTempMaxRec2 = "";
		String avgTempMaxRec3 = "";
		String avgTempMaxRec4 = "";
		String avgTempMinRec1 = "";
		String avgTempMinRec2 = "";
		String avgTempMinRec3 = "";
		String avgTempMinRec4 = "";
		// The x position is the 1-based row number, not the day of the month. Entry i of the data
		// lines up with entry i - 1 of the label array.
		int i=1;
		String mark = "";
		String valuetemp1 = "";
		String valuetemp2 = "";
		String valuetemp3 = "";
		String valuetemp4 = "";

		// The previous row's readings; they are written into a row whose reading is zero or not
		// numeric.
		String prevValuetemp1 = "";
		String prevValuetemp2 = "";

		// Holds year*10000+month of the last visible label, for example year Y and month 3 gives
		// Y*10000+3, so that a label can tell when the month has changed.
		int lastti = 0;
		for (Lady entry : cs) {
			// Separates label entries; each row adds exactly one label whether it is shown or
			// blank.
			if (i > 1) {
				avgLabelTemp += ",";
			}

			mark = "";
			valuetemp1 = "";
			valuetemp2 = "";
			valuetemp3 = "";
			valuetemp4 = "";
			switch (mNowGraph) {
			// 体温
			case GRAPH_TEMP:
				valuetemp1 = entry.getTaion();
				valuetemp2 = "";
				// Start, end and sex flags on a row add symbols to the mark, which becomes the
				// third element of that row's point.
				if (entry.getStart().equals("Y")) {
					mark += "★";
				} 
				if (entry.getEnd().equals("Y")) {
					mark += "☆";
				} 
				if (entry.getSex().equals("Y")) {
					mark += "♥";
				} 
				// A taion value counts as invalid when it is not numeric, is zero or is above
				// 1000.
				if (!UtilString.checkNum(valuetemp1)
						||Double.valueOf(valuetemp1)==0
						||Double.valueOf(valuetemp1) > 1000) {
					entry.setTaion(prevValuetemp1);
				}
				break;
				// 体重
			case GRAPH_WEIGHT:
				if (mSELE_GRAPH==SELE_GRAPH_WEIGHT) {
					valuetemp1 = entry.getWeight();
					valuetemp2 = entry.getWeight2();
					// For the first weight, a zero or non-numeric value also sets valuetemp1 to
					// empty, so that row adds no point to series 1.
					if (!UtilString.checkNum(valuetemp1)
							||Double.valueOf(valuetemp1)==0) {
						entry.setWeight(prevValuetemp1);
						valuetemp1 = "";
					}
					// The second weight is only written back; valuetemp2 is left as read.
					if (!UtilString.checkNum(valuetemp2)
							||Double.valueOf(valuetemp2)==0) {
						entry.setWeight2(prevValuetemp2);
					}
				} else {
					valuetemp1 = entry.getBodyfatper();
					valuetemp2 = entry.getBodyfatper2();
					if (!UtilString.checkNum(valuetemp1)
							||Double.valueOf(valuetemp1)==0) {
						entry.setBodyfatper(prevValuetemp1);
					}
					if (!UtilString.checkNum(valuetemp2)
							||Double.valueOf(valuetemp2)==0) {
						entry.setBodyfatper2(prevValuetemp2);
					}
				}
				break;
				// 血圧
			case GRAPH_KETUATU:
				// Blood pressure uses the ketuatu1 and ketuatu2 pair as series 1 and 2, with the
				// same zero-or-non-numeric check.
				valuetemp1 = entry.getKetuatu1();
				valuetemp2 = entry.getKetuatu2();
				if (!UtilString.checkNum(valuetemp1)
						||Double.valueOf(valuetemp1)==0) {
					entry.setKetuatu1(prevValuetemp1);
				}
				if (!UtilString.checkNum(valuetemp2)
						||Double.valueOf(valuetemp2)==0) {
					entry.setKetuatu2(prevValuetemp2);
				}
				break;
			}

			// 平均値を求める
			// 最高・最低値の点は値付きの表示用に控えておく
			if (!valuetemp1.equals("")) {
				// Adds one point per non-empty reading, with a comma before every point after the
				// first. Two rows valued 60.1 and 60.3 at i = 1 and 2 with no marks give
				// [1,60.1,''],[2,60.3,''].
				countTemp1++;
				if (countTemp1>1) dataTemp1+=",";
				String rec = "["+ String.valueOf(i)+","
						+ valuetemp1
						+",'" + mark + "']";
				dataTemp1 += rec;
				if (UtilString.checkNum(valuetemp1)) {
					sumTemp1 += Double.valueOf(valuetemp1);
					// The comparisons are strict, so when a value repeats, the first row holding
					// the extreme keeps it.
					if (maxTemp1<Double.valueOf(valuetemp1)) {
						maxTemp1=Double.valueOf(valuetemp1);
						avgTempMaxRec1 = "["+ String.valueOf(i)+"," + valuetemp1 + ",'" + mark + valuetemp1 + "']";
						avgTempMax1 = rec;
					}
					if (minTemp1>Double.valueOf(valuetemp1)) {
						minTemp1=Double.valueOf(valuetemp1);
						avgTempMinRec1 = "["+ String.valueOf(i)+"," + valuetemp1 + ",'" + mark + valuetemp1 + "']";
						avgTempMin1 = rec;
					}
				}
			}
			// Series 2 points never carry a mark; the symbols appear on series 1 only.
			if (!valuetemp2.equals("")) {
				countTemp2++;
				if (countTemp2>1) dataTemp2+=",";
				String rec = "["+ String.valueOf(i)+","
						+ valuetemp2
						+",'']";
				dataTemp2 += rec;
				if (UtilString.checkNum(valuetemp2)) {
					sumTemp2 += Double.valueOf(valuetemp2);
					if (maxTemp2<Double.valueOf(valuetemp2)) {
						maxTemp2=Double.valueOf(valuetemp2);
						avgTempMaxRec2 = "["+ String.valueOf(i)+"," + valuetemp2 + ",'" + valuetemp2 + "']";
						avgTempMax2 = rec;
					}
					if (minTemp2>Double.valueOf(valuetemp2)) {
						minTemp2=Double.valueOf(valuetemp2);
						avgTempMinRec2 = "["+ String.valueOf(i)+"," + valuetemp2 + ",'" + valuetemp2 + "']";
						avgTempMin2 = rec;
					}
				}
			}
			if (!valuetemp3.equals("")) {
				countTemp3++;
				if (countTemp3>1) dataTemp3+=",";
				String rec = "["+ String.valueOf(i)+","
						+ valuetemp3
						+",'']";
				dataTemp3 += rec;
				if (UtilString.checkNum(valuetemp3)) {
					Double.valueOf(valuetemp3);
					if (maxTemp3<Double.valueOf(valuetemp3)) {
						maxTemp3=Double.valueOf(valuetemp3);
						avgTempMaxRec3 = "["+ String.valueOf(i)+"," + valuetemp3 + ",'" + valuetemp3 + "']";
						avgTempMax3 = rec;
					}
					if (minTemp3>Double.valueOf(valuetemp3)) {
						minTemp3=Double.valueOf(valuetemp3);
						avgTempMinRec3 = "["+ String.valueOf(i)+"," + valuetemp3 + ",'" + valuetemp3 + "']";
						avgTempMin3 = rec;
					}
				}
			}
			if (!valuetemp4.equals("")) {
				countTemp4++;				if (countTemp4>1) dataTemp4+=",";
				String rec = "["+ String.valueOf(i)+","
						+ valuetemp4
						+",'']";
				dataTemp4 += rec;
				if (UtilString.checkNum(valuetemp4)) {
					Double.valueOf(valuetemp4);
					if (maxTemp4<Double.valueOf(valuetemp4)) {
						maxTemp4=Double.valueOf(valuetemp4);
						avgTempMaxRec4 = "["+ String.valueOf(i)+"," + valuetemp4 + ",'" + valuetemp4 + "']";
						avgTempMax4 = rec;
					}
					if (minTemp4>Double.valueOf(valuetemp4)) {
						minTemp4=Double.valueOf(valuetemp4);
						avgTempMinRec4 = "["+ String.valueOf(i)+"," + valuetemp4 + ",'" + valuetemp4 + "']";
						avgTempMin4 = rec;
					}
				}
			}

			// 表示しないラベルは空白に
			boolean visibleLabel = true;
			// Thins the axis labels by row count: 40 or more rows shows every 8th, 28 or more
			// every 5th, 14 or more every 3rd, and fewer rows show all. With 30 rows, labels
			// appear at i = 5, 10, 15, 20, 25 and 30.
			if (cs.size()>=40) {
				if (i%8 != 0) visibleLabel = false;
			} else if (cs.size()>=28) {
				if (i%5 != 0) visibleLabel = false;
			} else if (cs.size()>=14) {
				if (i%3 != 0) visibleLabel = false;
			}
			// 月が変わったラベルには月を付ける
			String dispLabelMonth = "";
			// The month prefix goes on a label only when the year-month differs from the last
			// visible label. The month is read from characters 5 to 7 of the date and loses a
			// leading zero, so "03/" becomes "3/".
			if (lastti != entry.getFromy()*10000+entry.getFromm()) {
				dispLabelMonth = entry.getHiduke().substring(5, 7) + "/";
				if (dispLabelMonth.substring(0, 1).equals("0")) {
					dispLabelMonth = dispLabelMonth.substring(1);
				}
			}
			// A visible label is the optional month prefix plus the last two characters of the
			// date, for example "3/" followed by "01".
			String dispLabel = (visibleLabel ? dispLabelMonth + entry.getHiduke().substring(entry.getHiduke().length()-2) : "");
			// A hidden label is a quoted single space, so the array keeps one entry per point.
			avgLabelTemp += (visibleLabel ? "'"+dispLabel+"'" : "' '");
			// lastti only advances on visible labels, so a month change that falls on a hidden row
			// is shown on the next visible label.
			lastti = (visibleLabel ? entry.getFromy()*10000+entry.getFromm() : lastti);

			++i;
			// Carries this row's readings forward; for the first weight this is the possibly
			// blanked valuetemp1.
			prevValuetemp2 = valuetemp2;
			prevValuetemp1 = valuetemp1;
		}

		// Calc Data count
		DecimalFormat df = new DecimalFormat("#,###.##");
		String avgnowTemp = "";
		// The average is the sum divided by the point count and is formatted with "#,###.##", so
		// 36.456 shows as 36.46 and 1234.5 as 1,234.5. It appears only when the sum is above zero,
		// and series 2 goes on its own line below series 1.
		if (countTemp1>0&&sumTemp1>0) {
			avgnowTemp = getString(R.string.avg) + "\n";
			avgnowTemp += df.format((double)sumTemp1 / countTemp1);
		}
		if (countTemp2>0&&sumTemp2>0) {
			avgnowTemp += "\n";
			avgnowTemp += df.format((double)sumTemp2 / countTemp2);
		}

		// mTxtAvg is looked up in setData before it calls this method; without that lookup this
		// line has no view to write to.
		mTxtAvg.setText(avgnowTemp);

		// Each series becomes a JavaScript array of points, so a series without points becomes
		// "[]".
		dataTemp1 = "["+dataTemp1 +"]";
		dataTemp2 = "["+dataTemp2 +"]";
		dataTemp3 = "["+dataTemp3 +"]";
		dataTemp4 = "["+dataTemp4 +"]";
		
		// When every series is empty, a single placeholder point labelled 'NO DATA' is sent and
		// DataEmpty is set to "Y". The shift and merge steps below are then skipped.
		if ((dataTemp1.equals("[]")||dataTemp1.equals(""))
			&&(dataTemp2.equals("[]")||dataTemp2.equals(""))
			&&(dataTemp3.equals("[]")||dataTemp3.equals(""))
			&&(dataTemp4.equals("[]")||dataTemp4.equals("")))  
			{
			dataTemp1 = "[[1,0,'NO DATA']]";
			gobj.setDataEmpty("Y");
		}
		else
			gobj.setDataEmpty("");
		
		if (gobj.getDataEmpty().equals("")) {
		// Four passes of shifting, each moving later series into any empty earlier slot together
		// with its label, count and extremes. For example, an empty series 1 with a filled series
		// 2 leaves series 2's data and label in slot 1.
		for (int q=0;q<4;++q) {
		// データの無い系列を前へ詰める
		if (countTemp1==0
		) {
			gobj.setLabelKbn1(gobj.getLabelKbn2());
			gobj.setLabelKbn2(gobj.getLabelKbn3());
			gobj.setLabelKbn3(gobj.getLabelKbn4());
			gobj.setLabelKbn4("");

			
			dataTemp1 = dataTemp2;
			dataTemp2 = dataTemp3;
			dataTemp3 = dataTemp4;
			dataTemp4 = "";

			
			// Slot 1 takes label2 and slot 2 is cleared. A later slot's label moves forward only
			// through its own block, when that slot's count is zero.
			label1 = label2;
			label2 = "";

			countTemp1 = countTemp2;
			countTemp2 = countTemp3;
			countTemp3 = countTemp4;
			countTemp4 = 0;

			avgTempMax1=avgTempMax2;
			avgTempMax2=avgTempMax3;
			avgTempMax3=avgTempMax4;
			avgTempMax4="";

			avgTempMin1=avgTempMin2;
			avgTempMin2=avgTempMin3;
			avgTempMin3=avgTempMin4;
			avgTempMin4="";

			avgTempMaxRec1=avgTempMaxRec2;
			avgTempMaxRec2=avgTempMaxRec3;
			avgTempMaxRec3=avgTempMaxRec4;
			avgTempMaxRec4="";

			avgTempMinRec1=avgTempMinRec2;
			avgTempMinRec2=avgTempMinRec3;
			avgTempMinRec3=avgTempMinRec4;
			avgTempMinRec4="";
			} if (countTemp2==0
		) {
			gobj.setLabelKbn2(gobj.getLabelKbn3());
			gobj.setLabelKbn3(gobj.getLabelKbn4());
			gobj.setLabelKbn4("");

			
			dataTemp2 = dataTemp3;
			dataTemp3 = dataTemp4;
			dataTemp4 = "";

			
			label2 = label3;
			label3 = "";

			countTemp2 = countTemp3;
			countTemp3 = countTemp4;
			countTemp4 = 0;

			avgTempMax2=avgTempMax3;
			avgTempMax3=avgTempMax4;
			avgTempMax4="";

			avgTempMin2=avgTempMin3;
			avgTempMin3=avgTempMin4;
			avgTempMin4="";

			avgTempMaxRec2=avgTempMaxRec3;
			avgTempMaxRec3=avgTempMaxRec4;
			avgTempMaxRec4="";

			avgTempMinRec2=avgTempMinRec3;
			avgTempMinRec3=avgTempMinRec4;
			avgTempMinRec4="";
			} if (countTemp3==0
			) {
				gobj.setLabelKbn3(gobj.getLabelKbn4());
				gobj.setLabelKbn4("");

				
				dataTemp3 = dataTemp4;
				dataTemp4 = "";

				
				label3 = label4;
				label4 = "";

				countTemp3 = countTemp4;
				countTemp4 = 0;

				avgTempMax3=avgTempMax4;
				avgTempMax4="";

				avgTempMin3=avgTempMin4;
				avgTempMin4="";

				avgTempMaxRec3=avgTempMaxRec4;
				avgTempMaxRec4="";

				avgTempMinRec3=avgTempMinRec4;
				avgTempMinRec4="";
				} if (countTemp4==0
			) {
				gobj.setLabelKbn4("");

				
				dataTemp4 = "";

				
				label4 = "";

				countTemp4 = 0;

				avgTempMax4="";

				avgTempMin4="";

				avgTempMaxRec4="";

				avgTempMinRec4="";
				}
		} // for
		
		// ラベルのある系列をデータに追加
		if (!label2.equals("")) dataTemp1+=","+dataTemp2;
		if (!label3.equals("")) dataTemp1+=","+dataTemp3;
		if (!label4.equals("")) dataTemp1+=","+dataTemp4;
		}
		avgLabelTemp+="]";

		// Line breaks are stripped from the series names because they are passed to the page as
		// single-line legend text.
		gobj.setLabel1(label1.replaceAll("\n", ""));
		gobj.setLabel2(label2.replaceAll("\n", ""));
		gobj.setLabel3(label3.replaceAll("\n", ""));
		gobj.setLabel4(label4.replaceAll("\n", ""));
		
		// 最高値・最低値の点を値付きの点に置き換える
		if (countTemp1+countTemp2+countTemp3+countTemp4>0) {
			// Rewrites the extreme points in the merged string. A maximum point [3,36.9,'★']
			// becomes [3,36.9,'★36.9'], and the minimum is rewritten in the same way.
			if (!avgTempMax1.equals(""))
				dataTemp1=dataTemp1.replace(avgTempMax1,avgTempMaxRec1).replace(avgTempMin1,avgTempMinRec1);

			if (!avgTempMax2.equals(""))
				dataTemp1=dataTemp1.replace(avgTempMax2,avgTempMaxRec2).replace(avgTempMin2,avgTempMinRec2);

			if (!avgTempMax3.equals(""))
				dataTemp1=dataTemp1.replace(avgTempMax3,avgTempMaxRec3).replace(avgTempMin3,avgTempMinRec3);

			if (!avgTempMax4.equals(""))
				dataTemp1=dataTemp1.replace(avgTempMax4,avgTempMaxRec4).replace(avgTempMin4,avgTempMinRec4);
		}
		
		// Data is the comma-joined series arrays, for example [[1,60,'']],[[1,59,'']] for two
		// series, and label is the axis array. The page reads both through getData and getLabel.
		gobj.setData(dataTemp1);
		gobj.setLabel(avgLabelTemp);

		return ;
	}

	/**
	 * Builds an object-literal form of the chart, {items: [{label: ..., data:[...]}]}, with labels
	 * as an {index:'text'} map. It handles modes 1 to 3, always ends on the last day of the
	 * selected month, and writes one plain value per row instead of [index,value,mark] points.
	 */
	private void getItemDataOld(GraphObj gobj) {
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		// The title is always formatted with the US locale here, unlike getItemData.
		gobj.setTitle("" + new SimpleDateFormat("MMMMM yyyy", Locale.US).format(mTmpcal.getTime()));

		String startDate = UtilString.dateformat(year, month, 1);
		switch(mNowGraphMonth)
		{
		case 1:
			// 一ヶ月毎モード
			startDate = UtilString.dateformat(year, month, 1);
			break;
		case 2:
			// ３ヶ月毎モード
			if (month-2 < 1) {
				startDate = UtilString.dateformat(year - 1, month + 10, 1);
				gobj.setTitle((month+10) + " - " + month);
			} else {
				startDate = UtilString.dateformat(year, month - 2, 1);
				gobj.setTitle((month-2) + " - " + month);
			}
			break;
		case 3:
			// ６ヶ月毎モード
			if (month-5 < 1) {
				startDate = UtilString.dateformat(year - 1, month + 7, 1);
				gobj.setTitle((month+7) + " - " + month);
			} else {
				startDate = UtilString.dateformat(year, month - 5, 1);
				gobj.setTitle((month - 5) + " - " + month);
			}
			break;
		}

		// This end date is computed after the switch; the switch only changes the title and
		// startDate, so the calendar still points at the selected month.
		int mx = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String lastDate = UtilString.dateformat(year, month, mx);

		String where = "(hiduke >= ? and hiduke <= ?)";
		if (mNowGraph == GRAPH_TEMP) {
			where += " and taion > 0";
		}
		String[] values = new String[]{startDate, lastDate};
		List<Lady> cs = mHandDao.list(where, values, "hiduke,_id");

		String label1 = "";
		String label2 = "";
		switch (mNowGraph) {
		case GRAPH_TEMP:
			label1 = getText(R.string.temperature).toString();
			break;
		case GRAPH_WEIGHT:
			label1 = getText(R.string.weight2).toString() + "1";
			label2 = getText(R.string.weight2).toString() + "2";
			break;
		case GRAPH_KETUATU:
			label1 = getText(R.string.ketuatu).toString() + "1";
			label2 = getText(R.string.ketuatu).toString() + "2";
			break;
		}

		// The first series name gets an ideographic space appended, the second a plain space.
		String dataTemp1 = "{items: [{label: '" + label1 + "\u3000', data:[";
		String dataTemp2 = "{label: '" + label2 + " ', data: [";

		// データが無い場合は開始日と終了日だけのデータを置く
		if (cs.size() == 0) {
			// With no rows, two placeholders dated at the start and at the end keep the axis
			// spanning the whole month.
			Lady firstEntry = new Lady();
			firstEntry.setHiduke(startDate);
			cs.add(firstEntry);
			Lady lastEntry = new Lady();
			lastEntry.setHiduke(lastDate);
			cs.add(lastEntry);
		}

		String labelTemp = "{";
		String prevValuetemp1 = "";
		String prevValuetemp2 = "";
		int i = 0;
		int lastti = 0;
		for (Lady entry : cs) {
			if (i > 0) {
				dataTemp1 += ",";
				dataTemp2 += ",";
				labelTemp += ",";
			}
			switch (mNowGraph) {
			// 体温
			case GRAPH_TEMP:
				// Here the substituted value is written back and then read from the row, so a zero
				// or invalid reading is plotted as the previous row's value.
				if (!UtilString.checkNum(entry.getTaion())
						||Double.valueOf(entry.getTaion())==0
						||Double.valueOf(entry.getTaion()) > 1000) {
					entry.setTaion(prevValuetemp1);
				}
				dataTemp1 += entry.getTaion();
				dataTemp2 += "";
				prevValuetemp1 = entry.getTaion();
				break;
			// 体重
			case GRAPH_WEIGHT:
				if (!UtilString.checkNum(entry.getWeight())
						||Double.valueOf(entry.getWeight())==0) {
					entry.setWeight(prevValuetemp1);
				}
				if (!UtilString.checkNum(entry.getWeight2())
						||Double.valueOf(entry.getWeight2())==0) {
					entry.setWeight2(prevValuetemp2);
				}
				dataTemp1 += entry.getWeight();
				dataTemp2 += entry.getWeight2();
				prevValuetemp1 = entry.getWeight();
				prevValuetemp2 = entry.getWeight2();
				break;
			// 血圧
			case GRAPH_KETUATU:
				if (!UtilString.checkNum(entry.getKetuatu1())
						||Double.valueOf(entry.getKetuatu1())==0) {
					entry.setKetuatu1(prevValuetemp1);
				}
				if (!UtilString.checkNum(entry.getKetuatu2())
						||Double.valueOf(entry.getKetuatu2())==0) {
					entry.setKetuatu2(prevValuetemp2);
				}
				dataTemp1 += entry.getKetuatu1();
				dataTemp2 += entry.getKetuatu2();
				prevValuetemp1 = entry.getKetuatu1();
				prevValuetemp2 = entry.getKetuatu2();
				break;
			}

			// 表示しないラベルは空白に
			boolean visibleLabel = true;
			if (cs.size()>=40) {
				if (i%8 != 0) visibleLabel = false;
			} else if (cs.size()>=28) {
				if (i%5 != 0) visibleLabel = false;
			} else if (cs.size()>=14) {
				if (i%3 != 0) visibleLabel = false;
			}
			// 月が変わったラベルには月を付ける
			String dispLabelMonth = "";
			if (lastti != entry.getFromy()*10000+entry.getFromm()) {
				dispLabelMonth = entry.getHiduke().substring(5, 7) + "/";
				if (dispLabelMonth.substring(0, 1).equals("0")) {
					dispLabelMonth = dispLabelMonth.substring(1);
				}
			}
			// Labels are keyed by the 0-based row index, for example 0:'3/01',1:''.
			labelTemp += (visibleLabel
					? String.valueOf(i) + ":'" + dispLabelMonth + entry.getHiduke().substring(entry.getHiduke().length()-2) + "'"
					: String.valueOf(i) + ":''");
			// Unlike getItemData, lastti advances on every row, hidden or not.
			lastti = entry.getFromy()*10000+entry.getFromm();
			i++;
		}
		dataTemp1 += "]}";
		dataTemp2 += "]}";
		String data = label2.equals("") ? dataTemp1 + "]}" : dataTemp1 + "," + dataTemp2 + "]}";
		labelTemp += "}";
		gobj.setLabel1(label1);
		gobj.setLabel2(label2);
		gobj.setData(data);
		gobj.setLabel(labelTemp);
	}


	/**
	 * Applies the navigation code kbn to year/month/day (0 next year, 1 previous year, 2 next
	 * period, 4 previous period, anything else none). It then rebuilds the controls, sizes the
	 * WebView, fills a new GraphObj and loads graph.html. Every button and swipe path ends here.
	 */
	public void setData(int kbn) {
		// The zoom count restarts because the page is reloaded at scale 100 below.
		webviewzoom = 0;
		/** 日付指定 */
		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

		// Only the year changes, so in week and cycle mode the same month and day in the next or
		// previous year becomes the anchor.
		if (kbn==0) {
			/** 次の年 */
			year ++;
		}
		if (kbn==1) {
			/** 前の年 */
			year --;
		}
		if (kbn==2) {
			// 次へ
			if (mNowGraphMonth == 0) {
				/** １週間先  */
				mTmpcal.set(year, month-1, day);  
				// Week mode moves seven days through Calendar, so month and year roll over, for
				// example day 28 of month 12 goes to day 4 of month 1 of year + 1.
				mTmpcal.add(Calendar.DATE, 7);  
				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day = mTmpcal.get(Calendar.DATE);
			} else {
				// Cycle mode first moves mBasePeriod days as a fallback, then jumps to the first
				// start='Y' row after the old start date.
				if (mNowGraphMonth == 5) {
					String startDate = UtilString.dateformat(year, month, day);
					mTmpcal.set(year, month-1, day);  
					mTmpcal.add(Calendar.DATE, FuncApp.mBasePeriod);  
					year = mTmpcal.get(Calendar.YEAR);
					month = mTmpcal.get(Calendar.MONTH) + 1;
					day = mTmpcal.get(Calendar.DATE);
					
					// 次の生理開始日へ移動
					String whereClauseClean = "hiduke > '" + startDate + "'";
					// 「生理開始日」を条件に追加
					whereClauseClean += " AND start = 'Y'";
					List<Lady> dates = mHandDao.listLimit(whereClauseClean, "hiduke", 1);				
					if (dates.size()>0) {
						year = dates.get(0).getFromy();
						month = dates.get(0).getFromm();
						day = dates.get(0).getFromd();
					} else {
						// With no later start row, the anchor moves to the latest start row on or
						// before the old start date, which can be that date itself. With no start
						// rows at all, the mBasePeriod step stands.
						whereClauseClean = "hiduke <= '" + startDate + "'";
						// 「生理開始日」を条件に追加
						whereClauseClean += " AND start = 'Y'";
						dates = mHandDao.listLimit(whereClauseClean, "hiduke DESC", 1);				
						if (dates.size()>0) {
							year = dates.get(0).getFromy();
							month = dates.get(0).getFromm();
							day = dates.get(0).getFromd();
						}
					}

				} else {
					/** 次の月  */
					month ++;
					// Month mode and the 3, 6 and 12 month modes step one month and wrap 12 to 1
					// with year + 1.
					if (month >= 13) {
						year ++;
						month = 1;
					}
				}
			}
		}

		if (kbn==4) {
			// 戻る
			if (mNowGraphMonth == 0) {
				// 1週間戻る
				mTmpcal.set(year, month-1, day);  
				// Backward week step; Calendar handles borrowing from the previous month or year.
				mTmpcal.add(Calendar.DATE, -7);  
				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day = mTmpcal.get(Calendar.DATE);
			} else {
				if (mNowGraphMonth == 5) {
					String startDate = UtilString.dateformat(year, month, day);
					mTmpcal.set(year, month-1, day);  
					// Backward cycle step: mBasePeriod days back as the fallback, then the latest
					// start row strictly before the old start date.
					mTmpcal.add(Calendar.DATE, FuncApp.mBasePeriod * -1);  
					year = mTmpcal.get(Calendar.YEAR);
					month = mTmpcal.get(Calendar.MONTH) + 1;
					day = mTmpcal.get(Calendar.DATE);
					
					// 前の生理開始日へ移動
					String whereClauseClean = "hiduke < '" + startDate + "'";
					// 「生理開始日」を条件に追加
					whereClauseClean += " AND start = 'Y'";
					List<Lady> dates = mHandDao.listLimit(whereClauseClean, "hiduke DESC", 1);				
					if (dates.size()>0) {
						year = dates.get(0).getFromy();
						month = dates.get(0).getFromm();
						day = dates.get(0).getFromd();
					} else {
						// With no earlier start row, it falls back to the earliest start row on or
						// after the old start date.
						whereClauseClean = "hiduke >= '" + startDate + "'";
						// 「生理開始日」を条件に追加
						whereClauseClean += " AND start = 'Y'";
						dates = mHandDao.listLimit(whereClauseClean, "hiduke", 1);				
						if (dates.size()>0) {
							year = dates.get(0).getFromy();
							month = dates.get(0).getFromm();
							day = dates.get(0).getFromd();
						}
					}
				} else {
					// 前の月
					month --;
					// Wraps month 0 back to 12 of the previous year.
					if (month <= 0) {
						year --;
						month = 12;
					}
				}
			}
		}


		// 「<前」ボタンと「次>」ボタン
		mBtnPrevDay = (Button)mViewNow.findViewById(R.id.BtnPrevDay);
		// The controls are looked up and their listeners set again on every call; the handlers are
		// the same objects each time, so repeated calls leave one listener per button.
		mBtnPrevDay.setOnClickListener(prevClickListener);
		mBtnNextDay = (Button)mViewNow.findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextClickListener);

		// 拡大ボタン
		mBtnZoomout = (Button)mViewNow.findViewById(R.id.BtnZoomout);
		mBtnZoomout.setOnClickListener(zoomClickListener);
		mBtnZoomin = (Button)mViewNow.findViewById(R.id.BtnZoomin);
		mBtnZoomin.setOnClickListener(zoomClickListener);

		// 平均値表示部分
		mTxtAvg = (TextView) mViewNow.findViewById(R.id.TxtAvg);
		// The average text is cleared before getItemData runs, so a period without a positive sum
		// shows nothing.
		mTxtAvg.setText("");

		// 測定体系切り替え
		mBtnChange = (Button)mViewNow.findViewById(R.id.BtnChange);
		mBtnChange.setOnClickListener(changeClickListener);
		// The series toggle only makes sense for the weight chart, which is the only kind that
		// reads mSELE_GRAPH.
		if (mNowGraph == GRAPH_WEIGHT) {
			// ボタン見せる
			mBtnChange.setVisibility(View.VISIBLE);
		} else {
			mBtnChange.setVisibility(View.GONE);
		}
		mBtnChangeMonth = (Button)mViewNow.findViewById(R.id.BtnChangeMonth);
		mBtnChangeMonth.setOnClickListener(changeMonthClickListener);
		// The period button's image shows the current mode; a value outside 0 to 5 leaves the
		// previous background.
		switch(mNowGraphMonth)
		{
		case 0:
			mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth0);
			break;
		case 1:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month1);
			break;
		case 2:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month3);
			break;
		case 3:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month6);
			break;
		case 4:
			mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth12);
			break;
		case 5:
			mBtnChangeMonth.setBackgroundResource(R.drawable.zmonths);
			break;
		}
		
		// キャッシュ回避用の文字列
		String old = "";
		// Joins the current second and millisecond, for example 7 and 45 give "745". It is
		// appended as ?sss= only when bolNewV is false, so that the page is fetched again.
		old = String.valueOf(Calendar.getInstance().get(Calendar.SECOND));
		old += String.valueOf(Calendar.getInstance().get(Calendar.MILLISECOND));
		
		// A new Handler on the UI thread for each build; GraphObj.setResult posts to it, and
		// JavaScript bridge calls arrive off the UI thread.
		mHandler = new Handler();
		GraphObj gobj = new GraphObj();
		int orientation = getResources().getConfiguration().orientation;
		// ページ送りボタンの高さを調整
		mBtnPrevDay.setVisibility(View.VISIBLE);
		mBtnNextDay.setVisibility(View.VISIBLE);
		int mundoHeight = 0;
		// Landscape, portrait and square all subtract the previous-button height; an undefined
		// orientation leaves 0.
		switch (orientation)
		{
		case Configuration.ORIENTATION_LANDSCAPE:
			mundoHeight = mBtnPrevDay.getLayoutParams().height;
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			mundoHeight = mBtnPrevDay.getLayoutParams().height;
			break;
		case Configuration.ORIENTATION_SQUARE:
			mundoHeight = mBtnPrevDay.getLayoutParams().height;
			break;
		case Configuration.ORIENTATION_UNDEFINED:
		default:
			break;
		}
		// ステータスエリア, ボタンエリアの高さを除く
		int videoW = mviewWidth - 10;
		// mviewWidth and mviewHeight are inherited from AbstractBaseActivity. The status height is
		// subtracted twice: with height 800, status 25 and button 48 the WebView gets 800 - 50 -
		// 48 - 2 = 700.
		int videoH = mviewHeight - mStatusBarHeight * 2 
				- mundoHeight
				- 2;
		webview.getLayoutParams().height = videoH;

		// The chart is drawn at 92% of the view, so width 470 and height 700 are passed as "432"
		// and "644", truncated to integers.
		double factor = 0.92;
		gobj.setWidth(String.valueOf((int)(videoW * factor)));
		gobj.setHeight(String.valueOf((int)(videoH * factor)));
		// getItemData must run before loadUrl, because the page reads the GraphObj values as it
		// loads.
		getItemData(gobj);

		// 初期スケールを100
		webview.setPadding(0, 0, 0, 0);
		// A scale of 100 means 100 percent, matching the zoom reset in zoomClickListener.
		webview.setInitialScale(100);
		webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// A new GraphObj is registered under "graph" on every call; only its @JavascriptInterface
		// methods are reachable from the page on newer Android versions.
		webview.addJavascriptInterface(gobj, "graph");

	    if (bolNewV) {
	    	webview.loadUrl("file:///android_asset/graph.html");
	    } else {
	    	webview.loadUrl("file:///android_asset/graph.html?sss="+old);
	    }
		webviewzoom = 0;
	}

	/**
	 * グラフに渡す（JavaScriptがよんでいる）JavaScriptに渡す変数
	 *
	 */
	class GraphObj
	{
		/**
		 * All values are held as strings because they cross the JavaScript bridge; width and
		 * height are decimal integer text.
		 */
		private String mGraphdata = "";
		private String mGraphlabel = "";
		private String mGraphlabel1 = "";
		private String mGraphlabel2 = "";
		private String mGraphlabel3 = "";
		private String mGraphlabel4 = "";
		private String mGraphlabelKbn1 = "";
		private String mGraphlabelKbn2 = "";
		private String mGraphlabelKbn3 = "";
		private String mGraphlabelKbn4 = "";
		private String mGraphWidth = "";
		private String mGraphHeight = "";
		private String mGraphTitle = "";
		/**
		 * "Y" marks the NO DATA placeholder chart, and an empty string marks real data.
		 */
		private String mDataEmpty = "";

		GraphObj () {}
		/**
		 * Convenience constructor that fills only the data string; setData in the activity uses
		 * the no-argument one.
		 */
		GraphObj (String _data) { setData(_data); }

		/**
		 * グラフのdata設定
		 * @param val グラフのdata
		 */
		@JavascriptInterface
		public void setData(String val) {
			mGraphdata = val;
		}
		/**
		 * グラフのdataを取得
		 * @return グラフのdataを取得
		 */
		@JavascriptInterface
		public String getData() {
			return mGraphdata;
		}

		/**
		 * グラフのdataEmpty設定
		 * @param val グラフのdataEmpty
		 */
		@JavascriptInterface
		public void setDataEmpty(String val) {
			mDataEmpty = val;
		}
		/**
		 * グラフのdataEmptyを取得
		 * @return グラフのdataEmptyを取得
		 */
		@JavascriptInterface
		public String getDataEmpty() {
			return mDataEmpty;
		}

		/**
		 * グラフのlabel設定
		 * @param val グラフのlabel
		 */
		@JavascriptInterface
		public void setLabel(String val) {
			mGraphlabel = val;
		}
		/**
		 * グラフのlabelを取得
		 * @return グラフのlabelを取得
		 */
		@JavascriptInterface
		public String getLabel() {
			return mGraphlabel;
		}

		/**
		 * グラフのlabel設定
		 * @param val グラフのlabel
		 */
		@JavascriptInterface
		public void setLabel1(String val) {
			mGraphlabel1 = val;
		}
		/**
		 * グラフのlabelを取得
		 * @return グラフのlabelを取得
		 */
		@JavascriptInterface
		public String getLabel1() {
			return mGraphlabel1;
		}

		/**
		 * グラフのlabel設定
		 * @param val グラフのlabel
		 */
		@JavascriptInterface
		public void setLabel2(String val) {
			mGraphlabel2 = val;
		}
		/**
		 * グラフのlabelを取得
		 * @return グラフのlabelを取得
		 */
		@JavascriptInterface
		public String getLabel2() {
			return mGraphlabel2;
		}

		/**
		 * グラフのlabel設定
		 * @param val グラフのlabel
		 */
		@JavascriptInterface
		public void setLabel3(String val) {
			mGraphlabel3 = val;
		}
		/**
		 * グラフのlabelを取得
		 * @return グラフのlabelを取得
		 */
		@JavascriptInterface
		public String getLabel3() {
			return mGraphlabel3;
		}

		/**
		 * グラフのlabel設定
		 * @param val グラフのlabel
		 */
		@JavascriptInterface
		public void setLabel4(String val) {
			mGraphlabel4 = val;
		}
		/**
		 * グラフのlabelを取得
		 * @return グラフのlabelを取得
		 */
		@JavascriptInterface
		public String getLabel4() {
			return mGraphlabel4;
		}

		/**
		 * グラフのlabel設定
		 * @param val グラフのlabel
		 */
		@JavascriptInterface
		public void setLabelKbn1(String val) {
			mGraphlabelKbn1 = val;
		}
		/**
		 * グラフのlabelを取得
		 * @return グラフのlabelを取得
		 */
		@JavascriptInterface
		public String getLabelKbn1() {
			return mGraphlabelKbn1;
		}

		/**
		 * グラフのlabel設定
		 * @param val グラフのlabel
		 */
		@JavascriptInterface
		public void setLabelKbn2(String val) {
			mGraphlabelKbn2 = val;
		}
		/**
		 * グラフのlabelを取得
		 * @return グラフのlabelを取得
		 */
		@JavascriptInterface
		public String getLabelKbn2() {
			return mGraphlabelKbn2;
		}

		/**
		 * グラフのlabel設定
		 * @param val グラフのlabel
		 */
		@JavascriptInterface
		public void setLabelKbn3(String val) {
			mGraphlabelKbn3 = val;
		}
		/**
		 * グラフのlabelを取得
		 * @return グラフのlabelを取得
		 */
		@JavascriptInterface
		public String getLabelKbn3() {
			return mGraphlabelKbn3;
		}

		/**
		 * グラフのlabel設定
		 * @param val グラフのlabel
		 */
		@JavascriptInterface
		public void setLabelKbn4(String val) {
			mGraphlabelKbn4 = val;
		}
		/**
		 * グラフのlabelを取得
		 * @return グラフのlabelを取得
		 */
		@JavascriptInterface
		public String getLabelKbn4() {
			return mGraphlabelKbn4;
		}

		/**
		 * グラフの横幅設定
		 * @param val グラフの横幅
		 */
		@JavascriptInterface
		public void setWidth(String val) {
			mGraphWidth = val;
		}
		/**
		 * グラフの横幅を取得
		 * @return グラフの横幅を文字列で取得
		 */
		@JavascriptInterface
		public String getWidth() {
			return mGraphWidth;
		}

		/**
		 * グラフの縦幅設定
		 * @param val グラフの縦幅
		 */
		@JavascriptInterface
		public void setHeight(String val) {
			mGraphHeight = val;
		}
		/**
		 * グラフの縦幅を取得
		 * @return グラフの縦幅を文字列で取得
		 */
		@JavascriptInterface
		public String getHeight() {
			return mGraphHeight;
		}

		/**
		 * グラフのタイトル設定
		 * @param val グラフのタイトル
		 */
		@JavascriptInterface
		public void setTitle(String val) {
			mGraphTitle = val;
		}
		/**
		 * グラフのタイトルを取得
		 * @return グラフのタイトル
		 */
		@JavascriptInterface
		public String getTitle() {
			return mGraphTitle;
		}

		/**
		 * Callable from the page; it posts a Runnable to mHandler, which setData has already
		 * created by the time the page can call in.
		 */
		@JavascriptInterface
		public void setResult(final String result) {
			mHandler.post(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/**
	 * Zoom-in always zooms and counts up. Zoom-out counts down, and on newer OS versions, once the
	 * count reaches zero or below, it reloads the page at scale 100 instead of zooming, so the
	 * chart returns to its first layout.
	 */
	private View.OnClickListener zoomClickListener =
		new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

			if (mBtnZoomin == v) {
				webview.zoomIn();
				webviewzoom ++;
			}
			if (mBtnZoomout == v) {
				webviewzoom --;
				 if (bolNewV) {
					 if (webviewzoom <= 0) {
						webview.setInitialScale(100);
				    	webview.loadUrl("file:///android_asset/graph.html");
						webviewzoom = 0;
				    } else {
						webview.zoomOut();
				    }
				 } else {
					 webview.zoomOut();
				  }
				}
			}
		};

	/**
	 * The next button uses code 2, the same path as a left flick.
	 */
	private android.view.View.OnClickListener nextClickListener =
		new android.view.View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

			// 次
			setData(2);
		}
	};
	private android.view.View.OnClickListener prevClickListener =
		new android.view.View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

			// 前
			setData(4);
		}
	};

	/**
	 * Toggles the weight/body-fat pair and redraws without moving the date.
	 */
	private android.view.View.OnClickListener changeClickListener =
		new android.view.View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

			// 体重系統切り替え
			switch (mSELE_GRAPH) {
			case SELE_GRAPH_WEIGHT:
				mSELE_GRAPH = SELE_GRAPH_BODYFATPER;
				break;
			case SELE_GRAPH_BODYFATPER:
				mSELE_GRAPH = SELE_GRAPH_WEIGHT;
				break;
			}
			setData(INICAL);
		}
	};

	/**
	 * Classifies a finished touch as a tap or a flick by comparing the ACTION_UP position with the
	 * ACTION_DOWN one. On the flipper a flick over the sensitivity pages the chart. On the WebView
	 * the move has to exceed five times the sensitivity, so that small moves stay with the page.
	 */
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {
		// スワイプ判定の既定の感度
		private static final int TOUCHSENS = 25;

		   public boolean onTouch(View v, MotionEvent ev) {
			// スワイプの感度
			int touch=TOUCHSENS;
			// Maps the sensitivity preference to a pixel threshold: 0 to 25, 1 to 10, 2 to 15, 3
			// to 25, 4 to 30 and 5 to 40. Any other value keeps 25.
			switch (FuncApp.mTouchsensitivity) {
			case 0: 
				touch=TOUCHSENS;
				break;
			case 1: 
				touch=10;
				break;
			case 2: 
				touch=15;
				break;
			case 3: 
				touch=25;
				break;
			case 4: 
				touch=30;
				break;
			case 5: 
				touch=40;
				break;
			}
			
			final int TOUCHING_SENS = touch;

			// Only ACTION_DOWN and ACTION_UP are acted on; move events fall through and return
			// false.
			int action = ev.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// 始まり座標設定
				lastTouchX = ev.getX();
				lastTouchY = ev.getY();
				break;
			case MotionEvent.ACTION_UP:
				// 変動幅でTOUCHされたか、フリックでスクロールしたかを判定
				final float touchX = ev.getX();
				final float touchY = ev.getY();
				// kbn 1 means the finger moved up and 2 down, each by more than the threshold.
				// Horizontal flicks override the vertical ones when |dx| is larger: with threshold
				// 25, dx = +40 and dy = -30 give kbn 1 and then 3.
				boolean isFlickY = (lastTouchY > touchY && lastTouchY
						- touchY > TOUCHING_SENS) ? true : false;
				boolean isFlickY2 = (lastTouchY < touchY && touchY
						- lastTouchY > TOUCHING_SENS) ? true : false;
				boolean isFlickX = (lastTouchX < touchX && touchX
						- lastTouchX > TOUCHING_SENS) ? true : false;
				boolean isFlickX2 = (lastTouchX > touchX && lastTouchX
						- touchX > TOUCHING_SENS) ? true : false;

				int kbn = 0;
				if (isFlickY) kbn = 1;		// up
				if (isFlickY2) kbn = 2;		// down
				// ＸＹスクロールが混在したら、傾きの大きい方を取る
				boolean isSlopeX = Math.abs(touchX-lastTouchX)>Math.abs(touchY-lastTouchY);
				if (isFlickX && (kbn==0 || isSlopeX)) kbn = 3;		// right
				if (isFlickX2 && (kbn==0 || isSlopeX)) kbn = 4;		// left
				
				// WebView上では大きく動かした場合のみページ送り
				boolean isWebView = v instanceof WebView;
				// On the WebView a flick only counts past five times the threshold, 125 pixels at
				// the default, and is then shifted by 10 into the 11 to 14 cases.
				if (isWebView) {
					if (kbn == 1||kbn == 2) {
						if (Math.abs(lastTouchY-touchY)>TOUCHING_SENS*5) kbn+=10;
					}
					if (kbn == 3||kbn == 4) {
						if (Math.abs(lastTouchX-touchX)>TOUCHING_SENS*5) kbn+=10;
					}
				}
				// Cases 1 to 4 act only for the flipper and cases 11 to 14 only for the WebView,
				// so a short move on the WebView does nothing. Code 0 on the WebView is passed on
				// as a click.
				switch (kbn) {
				case 0 :
					Log.v("aaa", "click");
					if (isWebView) {
						webViewClickListener.onClick(v);
					}
					break;
				// An upward flick moves to the next year (code 0) and a downward one to the
				// previous year (code 1), each with its own animation.
				case 1:
					// ＵＰ（次の年へ）
					if (!isWebView) {
						Log.v("aaa", "up");
						mFlipper.setInAnimation(Kubun.inFromButtom);
						mFlipper.setOutAnimation(Kubun.outToUp);
						setData(0);
						mFlipper.showNext();
						return false;
					}
					break;
				case 2:
					// ＤＯＷＮ（前の年へ）
					if (!isWebView) {
						Log.v("aaa", "down");
						mFlipper.setInAnimation(Kubun.inFromUp);
						mFlipper.setOutAnimation(Kubun.outToButtom);
						setData(1);
						mFlipper.showNext();
						return false;
					}
					break;
				// A right flick goes back a period (code 4) and shows the flipper's previous
				// child; a left flick goes forward (code 2).
				case 3: // flickright
					if (!isWebView) {
						Log.v("aaa", "right");
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(4);
						mFlipper.showPrevious();
						// On the flipper, horizontal flicks return true to consume the event; the
						// other paths return false, so the view still receives it.
						return true;
					}
					break;
				case 4: // flickleft
					if (!isWebView) {
						Log.v("aaa", "left");
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(2);
						mFlipper.showNext();
						return true;
					}
					break;
				case 10+1:
					if (isWebView) {
						Log.v("aaa", "up");
						mFlipper.setInAnimation(Kubun.inFromButtom);
						mFlipper.setOutAnimation(Kubun.outToUp);
						setData(0);
						mFlipper.showNext();
						return false;
					}
					break;
				case 10+2:
					if (isWebView) {
						Log.v("aaa", "down");
						mFlipper.setInAnimation(Kubun.inFromUp);
						mFlipper.setOutAnimation(Kubun.outToButtom);
						setData(1);
						mFlipper.showNext();
						return false;
					}
					break;
				case 10+3: // flickright
					if (isWebView) {
						Log.v("aaa", "right");
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(4);
						mFlipper.showPrevious();
						return false;
					}
					break;
				case 10+4: // flickleft
					if (isWebView) {
						Log.v("aaa", "left");
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(2);
						mFlipper.showNext();
						return false;
					}
					break;
				}
				break;
			}

			return false;
		}
	};

	/**
	 * webviewでタッチした際のイベント
	 *
	 */
	private View.OnClickListener webViewClickListener = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};

	/**
	 * Moves to the next period mode and redraws. Entering cycle mode moves the date to the latest
	 * start='Y' row on or before the current date; with no such row the date stays the same.
	 */
	private android.view.View.OnClickListener changeMonthClickListener =
		new android.view.View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);

			// 表示期間切り替え
			switch (mNowGraphMonth) {
			case 1:		// 月
				mNowGraphMonth = 2;
				break;
			case 2:		// ３ヶ月
				mNowGraphMonth = 3;
				break;
			case 3:		// ６ヶ月
				mNowGraphMonth = 4;
				break;
			case 4:		// １２ヶ月
			{
				// The query uses "on or before", so a start on the selected day itself is chosen.
				mNowGraphMonth = 5;
				// 直近の生理開始日から表示する
				String whereClause = "hiduke <= '" + UtilString.dateformat(year, month, day) + "'";
				whereClause += " AND start = 'Y'";
				List<Lady> dates = mHandDao.listLimit(whereClause, "hiduke DESC", 1);
				if (dates.size() > 0) {
					year = dates.get(0).getFromy();
					month = dates.get(0).getFromm();
					day = dates.get(0).getFromd();
				}
				mStartdate = "";
				mLastdate = "";
				break;
			}
			case 5:		// 周期
				mNowGraphMonth = 0;
				break;
			case 0:		// ウイーク
				mNowGraphMonth = 1;
				break;
			}
			setData(INICAL);
		}
	};

	/**
	 * The start and end of the last cycle range getItemData built; both are empty outside cycle
	 * mode after a mode change.
	 */
	private String mStartdate="";
	private String mLastdate="";

	
	/**
	 * Adds one menu item with id 1, which onMenuItemSelected treats as "send the screen".
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, R.string.mail).setIcon(
			android.R.drawable.ic_menu_send);
		return true;
	}

	/**
	 * Item 1 captures the whole window from the root view's drawing cache and passes the bitmap on
	 * for saving and sending.
	 */
	@Override
	public boolean onMenuItemSelected(int featureid, MenuItem item) {
		int id = item.getItemId();
		super.onMenuItemSelected(featureid, item);
		switch (id) {
		case 1:
			// 画面データをビットマップに変換
			View view = mViewNow.getRootView();
			view.setDrawingCacheEnabled(true);
			// The cached bitmap belongs to the view and is released when the cache is disabled on
			// the next line, so it is copied first.
			Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.setDrawingCacheEnabled(false);

			// ビットマップの保存
			if (bitmap != null) {
				outputPicture(bitmap);
			}
			break;
		}
		return true;
	}

	/**
	 * Recreates the screen file as a JPEG at quality 50 in the app directory, then starts the send
	 * intent.
	 */
	private void outputPicture(Bitmap bitmap) {

		try {
            //画像ファイル作成
            File dir = new File(MainActivity.APPDIR);
            dir.mkdirs();
            File file = new File(MainActivity.SCREENFILE);
            // The old file is deleted first, so the append-mode stream below starts from an empty
            // file.
            if (file.exists()) {
            	file.delete();
            }
            FileOutputStream fos = new FileOutputStream(MainActivity.SCREENFILE, true);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            fos.close();
			} catch(IOException e) {
				// A write failure is only logged; execMail still runs and sends whatever file
				// exists.
				e.printStackTrace();
			}

		// メール起動処理
		execMail();
	}

	/**
	 * Sends the saved JPEG through ACTION_SEND with the image/jpg type, letting the user pick the
	 * mail app.
	 */
	private void execMail() {
		
		//Intentの作成
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		Uri fileURI = Uri.parse("file://" + MainActivity.SCREENFILE);
		intent.putExtra(android.content.Intent.EXTRA_STREAM, fileURI);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//アクティビティの呼び出し
		startActivity(intent);
	}
	
}
