/*
 * Shows a graph of daily body records (weight, body fat, temperature, blood pressure, feeling or
 * one user-named condition) over a window of one, three, six or twelve months that ends with a
 * selected month. onCreate reads the optional start date, inset heights and graph kind from the
 * intent and wires the buttons. onResume and each button handler call setData, which moves
 * year/month by a step code and then calls getItemData. getItemData queries LadyDao, walks
 * backward one day at a time from the month's end while filling gaps from stored records, and
 * hands the day list to a GraphView beside a DivisionView axis. The options menu saves the graph
 * area as a JPEG and opens a send chooser for it.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Bunrui;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Keeps the display state in fields (year, month, mNowGraph, mNowGraphMonth, mNowGraphSyojyo,
 * mIsFit) that every handler changes before calling setData, which rebuilds the whole graph from
 * those fields.
 */
public class Graph2Activity extends Activity {

	/**
	 * Set once by the static initializer below from the OS release string; nothing else in this
	 * class assigns it.
	 */
	public static boolean bolNewV = false;

	private Dialog mDialog;
	private GridView mGridview;
	private LinearLayout mGraphmain;
	private RightHorizontalScrollView mRightHorizontalScrollView;

	// 画面幅取得
	private Display mDisplay;
	private Handler mHandler;

	private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
	private float lastTouchX;
	private float lastTouchY;
	private SharedPreferences sharedPreferences;
	private GraphAdapter mGraphAdapter;
	private ImageView mBtnPrevDay;
	private ImageView mBtnNextDay;
	/**
	 * Displayed month, 1-based (January is 1), unlike Calendar.MONTH; setData wraps it between 1
	 * and 12 and adjusts year to match.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Today's date, captured once in onCreate.
	 */
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;
	private LadyDao mLadyDao;
	private Button mBtnChangeMonth;
	/**
	 * Graph kinds held in mNowGraph; a caller can preselect one through the KEY_SYUBETU extra.
	 */
	public static final int GRAPH_TEMP = 1;
	public static final int GRAPH_WEIGHT = 2;
	public static final int GRAPH_BODYFATPER = 3;
	public static final int GRAPH_KETUATU = 4;
	public static final int GRAPH_FEEL = 5;
	public static final int GRAPH_SYOJYO = 6;
	public static final int GRAPH_ABODYFAT = 7;

	/**
	 * Period codes cycled 1, 2, 3, 4, 1 by changeMonthClickListener; getItemData moves the query
	 * start back 1, 2, 5 or 11 months and setData picks the month1, month3, month6 or zmonth12
	 * button image.
	 */
	public static final int GRAPH_MONTH1 = 1;
	public static final int GRAPH_MONTH2 = 2;
	public static final int GRAPH_MONTH3 = 3;
	public static final int GRAPH_MONTH4 = 4;

	/**
	 * Condition slots 1 to 15, matched to FuncApp.mCondtionName1..15 in getItemData and carried as
	 * negative row ids in the condition picker.
	 */
	public static final int GRAPH_SYOJYO1 = 1;
	public static final int GRAPH_SYOJYO2 = 2;
	public static final int GRAPH_SYOJYO3 = 3;
	public static final int GRAPH_SYOJYO4 = 4;
	public static final int GRAPH_SYOJYO5 = 5;
	public static final int GRAPH_SYOJYO6 = 6;
	public static final int GRAPH_SYOJYO7 = 7;
	public static final int GRAPH_SYOJYO8 = 8;
	public static final int GRAPH_SYOJYO9 = 9;
	public static final int GRAPH_SYOJYO10 = 10;
	public static final int GRAPH_SYOJYO11 = 11;
	public static final int GRAPH_SYOJYO12 = 12;
	public static final int GRAPH_SYOJYO13 = 13;
	public static final int GRAPH_SYOJYO14 = 14;
	public static final int GRAPH_SYOJYO15 = 15;

	private int webviewzoom = 0;

	/**
	 * Static scratch Calendar that is passed into UtilString.toCalendar and sometimes replaced by
	 * a fresh instance, so its contents change on every setData and it is shared by all instances
	 * of this activity.
	 */
	private static Calendar mTmpcal = Calendar.getInstance();

	/**
	 * Intent extra keys read in onCreate; each one is optional.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_STATUS = "KEY_STATUS";
	public static final String KEY_BTMBTN = "KEY_BTMBTN";
	public static final String KEY_SYUBETU = "KEY_SYUBETU";
	/**
	 * Step code for redraw without moving; setData only shifts dates for 0, 1, NEXTCAL and
	 * PREVCAL, so 9 leaves year and month unchanged.
	 */
	public static final int INICAL = 9;
	/**
	 * Equal to the literal 0 and 1 that setData tests to move the year forward or back by one.
	 */
	private static final int NEXTCALNUM = 0;
	private static final int PREVCALNUM = 1;
	private static final int NEXTCAL = 2;
	private static final int NOWCAL = 3;
	private static final int PREVCAL = 4;
	/**
	 * Date string from the KEY_HIDUKE extra, or empty when the caller passed none.
	 */
	private String mHiduke;
	private int mNowGraph = GRAPH_WEIGHT;
	private int mNowGraphSyojyo = GRAPH_SYOJYO1;
	private int mNowGraphMonth = GRAPH_MONTH1;
	private Button mBtnChange;
	private ImageView mBtnFit;
	/**
	 * Horizontal position reported by GraphView.getTodayx, refreshed on each redraw.
	 */
	private float mTodayx = 0;
	private int mStatusBarHeight;
	private int mBtmbtnHeight;

	private Button mBtnGraphs1;
	private Button mBtnGraphs2;
	private Button mBtnGraphs3;
	private Button mBtnGraphs4;
	private Button mBtnGraphs5;
	private Button mBtnGraphs6;
	private Button mBtnGraphs7;
	private Button mBtnGraphs8;
	private Button mBtnGraphs9;
	private Button mBtnGraphs10;
	private TextView mTxtTitle;
	private ViewFlipperExt mFlipper;
	/**
	 * Toggled by the fit button and passed to GraphView on each redraw.
	 */
	private boolean mIsFit = false;
	private TextView mTxtSubTitle;

	// Androidのバージョンが3.0以上か判定
	static {
		// Parses the first three characters of the release string, e.g. "4.4.2" gives "4.4" (4.4,
		// so true) and "2.3.7" gives 2.3 (false); a two-character release such as "10" is parsed
		// whole as 10.0. A non-numeric head counts as 2.3, and a short non-numeric release counts
		// as 0.
		String release = Build.VERSION.RELEASE;
		float version;
		if (release.length() >= 3) {
			String head = release.substring(0, 3);
			version = UtilString.checkNum(head) ? Float.valueOf(head).floatValue() : 2.3F;
		} else {
			version = UtilString.checkNum(release) ? Float.valueOf(release).floatValue() : 0.0F;
		}
		if (version >= 3.0F) {
			bolNewV = true;
		} else {
			bolNewV = false;
		}
	}

	// 全体表示・拡大表示の切り替え
	private View.OnClickListener fitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			mIsFit = !mIsFit;
			if (mIsFit) {
				mBtnFit.setImageResource(R.drawable.zzshrink);
			} else {
				mBtnFit.setImageResource(R.drawable.zzexpand);
			}
			setData(INICAL);
		}
	};

	// 前の月・次の月
	private View.OnClickListener moveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			if (v == mBtnPrevDay) {
				setData(PREVCAL);
				return;
			}
			if (v == mBtnNextDay) {
				setData(NEXTCAL);
			}
		}
	};

	// グラフ種別の切り替え
	private View.OnClickListener changeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			switch (mNowGraph) {
			case GRAPH_WEIGHT:
				mNowGraph = GRAPH_BODYFATPER;
				setData(INICAL);
				break;
			case GRAPH_BODYFATPER:
				mNowGraph = GRAPH_ABODYFAT;
				setData(INICAL);
				break;
			case GRAPH_ABODYFAT:
				mNowGraph = GRAPH_WEIGHT;
				setData(INICAL);
				break;
			case GRAPH_SYOJYO:
				UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
				// Each tap builds a new Dialog and a new GraphAdapter, replacing mGraphAdapter,
				// which graphOnItemClickListener reads when an item is picked.
				mDialog = new Dialog(Graph2Activity.this);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(R.layout.dialoggraphs);
				// 使用中の症状を負の番号で一覧にする
				List<Bunrui> bunruiList = new ArrayList<Bunrui>();
				// Only enabled slots are listed, so a grid position is not the slot number; the
				// negative row id keeps the slot. With slots 2 and 5 enabled, position 0 holds -2
				// and position 1 holds -5.
				if (FuncApp.mCondtionUse1) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-1L);
					bunrui.setName(FuncApp.mCondtionName1);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse2) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-2L);
					bunrui.setName(FuncApp.mCondtionName2);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse3) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-3L);
					bunrui.setName(FuncApp.mCondtionName3);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse4) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-4L);
					bunrui.setName(FuncApp.mCondtionName4);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse5) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-5L);
					bunrui.setName(FuncApp.mCondtionName5);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse6) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-6L);
					bunrui.setName(FuncApp.mCondtionName6);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse7) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-7L);
					bunrui.setName(FuncApp.mCondtionName7);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse8) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-8L);
					bunrui.setName(FuncApp.mCondtionName8);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse9) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-9L);
					bunrui.setName(FuncApp.mCondtionName9);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse10) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-10L);
					bunrui.setName(FuncApp.mCondtionName10);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse11) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-11L);
					bunrui.setName(FuncApp.mCondtionName11);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse12) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-12L);
					bunrui.setName(FuncApp.mCondtionName12);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse13) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-13L);
					bunrui.setName(FuncApp.mCondtionName13);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse14) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-14L);
					bunrui.setName(FuncApp.mCondtionName14);
					bunruiList.add(bunrui);
				}
				if (FuncApp.mCondtionUse15) {
					Bunrui bunrui = new Bunrui();
					bunrui.setRowid(-15L);
					bunrui.setName(FuncApp.mCondtionName15);
					bunruiList.add(bunrui);
				}
				mGraphAdapter = new GraphAdapter(Graph2Activity.this, bunruiList);
				mGridview = (GridView) mDialog.findViewById(R.id.gridview);
				mGridview.setAdapter(mGraphAdapter);
				mGridview.setOnItemClickListener(graphOnItemClickListener);
				mDialog.show();
				break;
			}
		}
	};

	// 症状の選択
	private AdapterView.OnItemClickListener graphOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			Bunrui item = mGraphAdapter.getItem(position);
			mNowGraphSyojyo = (int) Math.abs(item.getRowid().longValue());
			setData(INICAL);
			mDialog.dismiss();
		}
	};

	// 表示期間の切り替え
	private View.OnClickListener changeMonthClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(Graph2Activity.this, FuncApp.mIsVibrate);
			switch (mNowGraphMonth) {
			case GRAPH_MONTH1:
				mNowGraphMonth = GRAPH_MONTH2;
				break;
			case GRAPH_MONTH2:
				mNowGraphMonth = GRAPH_MONTH3;
				break;
			case GRAPH_MONTH3:
				mNowGraphMonth = GRAPH_MONTH4;
				break;
			case GRAPH_MONTH4:
				mNowGraphMonth = GRAPH_MONTH1;
				break;
			}
			setData(INICAL);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.graph2);

		mDisplay = getWindowManager().getDefaultDisplay();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Called before any listener or getItemData reads FuncApp fields.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mLadyDao = new LadyDao(this);

		mHiduke = "";
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DATE);
		mStatusBarHeight = 0;
		mBtmbtnHeight = 0;

		// 呼び出し元から日付データ取得
		Bundle bundle = this.getIntent().getExtras();
		// Each extra is checked separately; an absent key keeps its default. A date extra replaces
		// year/month/day through the shared mTmpcal.
		if (bundle != null) {
			if (bundle.get(KEY_HIDUKE) != null) {
				mHiduke = bundle.getString(KEY_HIDUKE);
				mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
				day = mTmpcal.get(Calendar.DATE);
			}
			if (bundle.get(KEY_STATUS) != null) {
				mStatusBarHeight = bundle.getInt(KEY_STATUS);
			}
			if (bundle.get(KEY_BTMBTN) != null) {
				mBtmbtnHeight = bundle.getInt(KEY_BTMBTN);
			}
			if (bundle.get(KEY_SYUBETU) != null) {
				mNowGraph = bundle.getInt(KEY_SYUBETU);
			}
		}
		mGraphmain = (LinearLayout) findViewById(R.id.graphmain);

		mTxtTitle = (TextView) findViewById(R.id.TxtTitle);
		mTxtSubTitle = (TextView) findViewById(R.id.TxtSubTitle);

		mBtnFit = (ImageView) findViewById(R.id.BtnFit);
		mBtnFit.setOnClickListener(fitClickListener);

		mBtnPrevDay = (ImageView) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(moveClickListener);
		mBtnNextDay = (ImageView) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(moveClickListener);

		mTodaYear = Calendar.getInstance().get(Calendar.YEAR);
		mTodaMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		mTodaDay = Calendar.getInstance().get(Calendar.DATE);

		mBtnChange = (Button) findViewById(R.id.BtnChange);
		// The change button starts visible only for the weight and condition graphs, the two
		// starting kinds that changeClickListener acts on.
		if (mNowGraph != GRAPH_WEIGHT && mNowGraph != GRAPH_SYOJYO) {
			mBtnChange.setVisibility(View.INVISIBLE);
		} else {
			mBtnChange.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setData(INICAL);
	}

	/**
	 * Builds the graph for the current year, month, kind and period. It computes a title and date
	 * range, loads records and cycle-marker rows, turns them into a newest-first list with one
	 * entry per day, then replaces the GraphView and updates the axis and subtitle.
	 */
	private void getItemData() {
		String title = "";
		// The condition graph takes the user-set name of the selected slot; an unlisted kind
		// leaves the title empty.
		switch (mNowGraph) {
		case GRAPH_TEMP:
			title = getText(R.string.temperature).toString();
			break;
		case GRAPH_WEIGHT:
			title = getText(R.string.weight).toString();
			break;
		case GRAPH_BODYFATPER:
			title = getText(R.string.bodyfatper).toString();
			break;
		case GRAPH_KETUATU:
			title = getText(R.string.ketuatu).toString();
			break;
		case GRAPH_FEEL:
			title = getText(R.string.feeltitle).toString();
			break;
		case GRAPH_ABODYFAT:
			title = getText(R.string.tabodyfat).toString();
			break;
		case GRAPH_SYOJYO:
			if (mNowGraphSyojyo == GRAPH_SYOJYO1) {
				title = FuncApp.mCondtionName1;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO2) {
				title = FuncApp.mCondtionName2;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO3) {
				title = FuncApp.mCondtionName3;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO4) {
				title = FuncApp.mCondtionName4;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO5) {
				title = FuncApp.mCondtionName5;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO6) {
				title = FuncApp.mCondtionName6;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO7) {
				title = FuncApp.mCondtionName7;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO8) {
				title = FuncApp.mCondtionName8;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO9) {
				title = FuncApp.mCondtionName9;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO10) {
				title = FuncApp.mCondtionName10;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO11) {
				title = FuncApp.mCondtionName11;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO12) {
				title = FuncApp.mCondtionName12;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO13) {
				title = FuncApp.mCondtionName13;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO14) {
				title = FuncApp.mCondtionName14;
			} else if (mNowGraphSyojyo == GRAPH_SYOJYO15) {
				title = FuncApp.mCondtionName15;
			}
			break;
		}
		String today = String
				.valueOf(Calendar.getInstance().getTimeInMillis() / 1000 / 60
						/ 60 / 24);

		// 地域取得
		Resources res = getResources();

		Configuration conf = res.getConfiguration();
		// Picks the month-title pattern from the device country: a Japanese year-month pattern for
		// JP, otherwise full month name and year in US format.
		String country = conf.locale.getCountry();

		SimpleDateFormat sdf = null;
		// calend is always the last day of the displayed month; the period switch below only moves
		// calstart.
		String calstart = UtilString.dateformat(year, month, 1);
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
		int lastday = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String calend = UtilString.dateformat(year, month, lastday);
		String mes = "";
		// Example for March with GRAPH_MONTH3: 3 - 5 = -2 is below 1, so the start becomes October
		// 1 of the previous year and the title reads "10 - 3". GRAPH_MONTH1 starts at the first of
		// the previous month (January goes back to December of last year) but titles only the
		// displayed month.
		switch (mNowGraphMonth) {
		case GRAPH_MONTH1:
			calstart = UtilString.dateformat(year, month, 1);
			mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);
			if (country.equals("JP")) {
				sdf = new SimpleDateFormat("yyyy\u5e74MM\u6708", Locale.JAPAN);
			} else {
				sdf = new SimpleDateFormat("MMMM yyyy", Locale.US);
			}
			int lastmonth1;
			int lastyear1;
			if (!((month - 1) >= 1)) {
				lastmonth1 = month + 11;
				lastyear1 = year - 1;
			} else {
				lastmonth1 = month - 1;
				lastyear1 = year;
			}
			calstart = UtilString.dateformat(lastyear1, lastmonth1, 1);
			mes = sdf.format(mTmpcal.getTime());
			break;
		case GRAPH_MONTH2:
			int lastmonth2;
			int lastyear2;
			if (!((month - 2) >= 1)) {
				lastmonth2 = month + 10;
				lastyear2 = year - 1;
			} else {
				lastmonth2 = month - 2;
				lastyear2 = year;
			}
			calstart = UtilString.dateformat(lastyear2, lastmonth2, 1);
			mes = lastmonth2 + " - " + month;
			break;
		case GRAPH_MONTH3:
			int lastmonth3;
			int lastyear3;
			if (!((month - 5) >= 1)) {
				lastmonth3 = month + 7;
				lastyear3 = year - 1;
			} else {
				lastmonth3 = month - 5;
				lastyear3 = year;
			}
			calstart = UtilString.dateformat(lastyear3, lastmonth3, 1);
			mes = lastmonth3 + " - " + month;
			break;
		case GRAPH_MONTH4:
			int lastmonth4;
			int lastyear4;
			if (!((month - 11) >= 1)) {
				lastmonth4 = month + 1;
				lastyear4 = year - 1;
			} else {
				lastmonth4 = month - 11;
				lastyear4 = year;
			}
			calstart = UtilString.dateformat(lastyear4, lastmonth4, 1);
			mes = lastmonth4 + " - " + month;
			break;
		}
		mTxtTitle.setText(mes);

		// 月のデータを取得
		String[] selectionArgs = { calstart, calend };
		// Records from calstart through calend, oldest first; the string comparison relies on the
		// yyyy-MM-dd form that UtilString.dateformat produces.
		List<info.androidx.ladycalenf.db.Lady> monthList = mLadyDao.list(
				"(hiduke >= ? and hiduke <= ?)", selectionArgs,
				"hiduke,_id");

		// カレンダーから予測月日取得
		int yosokuyear = year;
		// The forecast limit is the first day of the month two months ahead. November and
		// December give 13 or more, and map to January and February of the next year.
		int yosokumonth = month + 2;
		if (yosokumonth >= 13) {
			yosokuyear++;
			yosokumonth = yosokumonth - 12;
		}
		String yosokudate = UtilString.dateformat(yosokuyear, yosokumonth, 1);
		// カレンダーから終了日取得
		String syuuryoubi = "hiduke <= '" + yosokudate
				+ "'";
		syuuryoubi = syuuryoubi + " AND (start = 'Y'";
		syuuryoubi = syuuryoubi + " OR end = 'Y')";
		List<info.androidx.ladycalenf.db.Lady> endtodayList = mLadyDao
				.listLimit(syuuryoubi, "hiduke DESC",
						100);

		// 先月までの日付リスト
		String startWhere = "hiduke <= '" + yosokudate
				+ "'";
		startWhere = startWhere + " AND start = 'Y'";
		List<info.androidx.ladycalenf.db.Lady> todayList = mLadyDao.listLimit(
				startWhere, "hiduke DESC", 80);

		// 次の月以降の日付リスト
		String selectionnext = "hiduke > '" + calend
				+ "'";
		selectionnext = selectionnext + " AND (start = 'Y'";
		selectionnext = selectionnext + " OR end = 'Y')";
		List<info.androidx.ladycalenf.db.Lady> nextList = mLadyDao.listLimit(
				selectionnext, "hiduke", 1);

		String bunruisql = "knninsin <> ''";
		List<info.androidx.ladycalenf.db.Lady> bunruiList = mLadyDao.list(
				bunruisql, null, "hiduke");

		// 排卵検査薬データ取得
		String hairansql = "hiduke <= '" + calend + "'";
		hairansql = hairansql + " AND knhairan = 'Y'";
		List<info.androidx.ladycalenf.db.Lady> hairanList = mLadyDao
				.listLimit(hairansql, "hiduke DESC", 20);

		List<info.androidx.ladycalenf.db.Lady> list = new ArrayList<info.androidx.ladycalenf.db.Lady>();

		info.androidx.ladycalenf.db.Lady dt = null;
		// リストの末尾から日付を取得
		Calendar calendar;
		// The last row of monthList is the latest record. If it falls in the displayed month, the
		// walk starts on its date and its values seed the gaps. Otherwise (no rows, or in a longer
		// view only earlier-month rows) the walk starts at calend with an all-zero record.
		// Example: a three-month view of March whose latest record is February 20 starts at March
		// 31 with zeros.
		if (monthList.size() > 0) {
			calendar = Calendar.getInstance();
			dt = monthList.get(monthList.size() - 1);
			calendar.set(Integer.valueOf(dt.getFromy()),
					Integer.valueOf(dt.getFromm()) - 1,
					Integer.valueOf(dt.getFromd()));
			if ((calendar.get(Calendar.MONTH) + 1) == month) {

			} else {
				mTmpcal = Calendar.getInstance();
				calendar = UtilString.toCalendar(calend, mTmpcal);
				dt = new info.androidx.ladycalenf.db.Lady();
				dt.setWeight("0");
				dt.setWeight2("0");
				dt.setBodyfatper("0");
				dt.setBodyfatper2("0");
				dt.setTaion("0");
				dt.setKetuatu1("0");
				dt.setKetuatu2("0");
				dt.setKetuatu21("0");
				dt.setKetuatu22("0");
			}
		} else {
			mTmpcal = Calendar.getInstance();
			calendar = UtilString.toCalendar(calend, mTmpcal);
			dt = new info.androidx.ladycalenf.db.Lady();
			dt.setWeight("0");
			dt.setWeight2("0");
			dt.setBodyfatper("0");
			dt.setBodyfatper2("0");
			dt.setTaion("0");
			dt.setKetuatu1("0");
			dt.setKetuatu2("0");
			dt.setKetuatu21("0");
			dt.setKetuatu22("0");
		}
		// 遡り始める日
		int maxday = calendar.get(Calendar.DATE);

		float temp1 = 0;
		float weight1 = 0;
		float weight2 = 0;
		float bodyfatper1 = 0;
		float bodyfatper2 = 0;
		float ketuatu1 = 0;
		float ketuatu2 = 0;
		float ketuatu21 = 0;
		float ketuatu22 = 0;

		// A field that UtilString.checkNum rejects keeps its 0 seed; these seeds fill only days
		// visited before any stored record is matched.
		if (UtilString.checkNum((dt.getTaion()))) {
			temp1 = Float.valueOf(dt.getTaion()).floatValue();
		} else {
		}
		if (UtilString.checkNum((dt.getWeight()))) {
			weight1 = Float.valueOf(dt.getWeight()).floatValue();
		} else {
		}
		if (UtilString.checkNum((dt.getWeight2()))) {
			weight2 = Float.valueOf(dt.getWeight2()).floatValue();
		} else {
		}
		if (UtilString.checkNum((dt.getBodyfatper()))) {
			bodyfatper1 = Float.valueOf(dt.getBodyfatper()).floatValue();
		} else {
		}
		if (UtilString.checkNum((dt.getBodyfatper2()))) {
			bodyfatper2 = Float.valueOf(dt.getBodyfatper2()).floatValue();
		} else {
		}
		if (UtilString.checkNum((dt.getKetuatu1()))) {
			ketuatu1 = Float.valueOf(dt.getKetuatu1()).floatValue();
		} else {
		}
		if (UtilString.checkNum((dt.getKetuatu2()))) {
			ketuatu2 = Float.valueOf(dt.getKetuatu2()).floatValue();
		} else {
		}
		if (UtilString.checkNum((dt.getKetuatu21()))) {
			ketuatu21 = Float.valueOf(dt.getKetuatu21()).floatValue();
		} else {
		}
		if (UtilString.checkNum((dt.getKetuatu22()))) {
			ketuatu22 = Float.valueOf(dt.getKetuatu22()).floatValue();
		} else {
		}

		info.androidx.ladycalenf.db.Lady untildt = null;

		// Walks back one day at a time for at most 365 days. A period check ends the walk early by
		// setting i past 365 and continuing.
		for (int i = 0; i < 365; i++) {

			int thisyear = calendar.get(Calendar.YEAR);
			int thismonth = calendar.get(Calendar.MONTH) + 1;
			int thisday = calendar.get(Calendar.DATE);
			// thismonth is turned into the displayed month, plus 12 when the walk has crossed into
			// the previous year, so the difference counts months back. Example: displayed
			// February, day in November: 14 - 11 = 3, which ends a three-month view.
			int thismonthvalue = thismonth;
			if (month < thismonth) {
				thismonth = month + 12;
			} else {
				thismonth = month;
			}
			String thistoday = String.valueOf(calendar.getTimeInMillis() / 1000
					/ 60 / 60 / 24);

			// 周期データ
			int[] seiri = FuncApp
					.getSeiri(thisyear, thismonthvalue, thisday,
							todayList, nextList, endtodayList,
							bunruiList, hairanList);

			boolean bolNone = false;
			// The one-month view stops on a day outside the displayed month after 31 iterations at
			// most. When the walk began before the month's last day, only a day numbered up to the
			// start day is tested for the month change.
			switch (mNowGraphMonth) {
			case GRAPH_MONTH1:
				if (lastday == maxday) {
					if (month != thismonthvalue) {
						bolNone = true;
					}
				} else if (thisday <= maxday) {
					if (month != thismonthvalue) {
						bolNone = true;
					}
				}
				if (i > 30) {
					bolNone = true;
				}

				if (bolNone) {
					// リスト外の時記録は無い
					// 月表示の時
					i = 365 + 1;
					continue;
				}
				break;
			case GRAPH_MONTH2:
				// Example for a three-month view of May: March gives 5 - 3 = 2 and continues;
				// February gives 3 and stops, so March to May is drawn.
				if (thismonth - thismonthvalue < 3) {
				} else {
					// 3ヶ月表示の時
					i = 365 + 1;

					continue;
				}
				break;
			case GRAPH_MONTH3:
				if (thismonth - thismonthvalue < 6) {
				} else {
					// 6ヶ月表示の時
					i = 365 + 1;
					continue;
				}
				break;
			case GRAPH_MONTH4:
				if (thismonth - thismonthvalue < 12) {
				} else {
					// 12ヶ月表示の時
					i = 365 + 1;

					continue;
				}
				break;
			}

			boolean bolInsert = false;
			String pregnancyday = UtilString.dateformat(thisyear,
					thismonthvalue, thisday);
			// Linear search of monthList for this day's date. A match gets the three getSeiri
			// results, and if a stored record was already visited, its empty values are filled
			// from that record. Because the walk runs backward, that record is the nearest one
			// with a later date.
			for (info.androidx.ladycalenf.db.Lady ladylist : monthList) {
				if (ladylist.getHiduke().equals(pregnancyday)) {
					ladylist.setRet1(seiri[0]);
					ladylist.setRet2(seiri[1]);
					ladylist.setRet3(seiri[2]);
					
					//以前の日が無ければ入れる。
					if (untildt != null) {
						// Temperature is filled only for the temperature graph when
						// FuncApp.mIsGraphTaion is false; an empty string or "0" counts as
						// missing, and the row id is cleared even when there is nothing to copy.
						if ((mNowGraph == GRAPH_TEMP) && (FuncApp.mIsGraphTaion == false)) {
							if (ladylist.getTaion().equals("") 	|| ladylist.getTaion().equals("0")) {
								if (untildt.getTaion().equals("")
										|| untildt.getTaion().equals("0")) {
								} else {
									ladylist.setTaion(untildt.getTaion());
								}
								//テーブルにインサートするようにする。
								ladylist.setRowid(null);
							}
						}
						if ((mNowGraph == GRAPH_WEIGHT)
								|| (mNowGraph == GRAPH_ABODYFAT)) {
							// The net effect puts the same value in both weight fields: the AM
							// value when present, else the PM value. Examples: ("52.0", "") gives
							// 52.0 twice, ("", "51.5") gives 51.5 twice, ("52.0", "51.5") gives
							// 52.0 twice.
							if ((ladylist.getWeight().equals(""))
									&& (ladylist.getWeight2().equals(""))) {
								// 体重AM・PMに記録がない日は一つ前の記録を表示
								if (untildt.getWeight2().equals("")) {
									ladylist.setWeight(untildt.getWeight());
									ladylist.setWeight2(untildt.getWeight());
								}
								if (untildt.getWeight().equals("")
										&& (untildt.getWeight2().equals(""))) {
								} else if (untildt.getWeight().equals("")
										&& (!untildt.getWeight2().equals(""))) {
									ladylist.setWeight(untildt.getWeight2());
									ladylist.setWeight2(untildt.getWeight2());
								} else if (untildt.getWeight().equals("")
										|| (untildt.getWeight2().equals(""))) {
								} else {
									ladylist.setWeight(untildt.getWeight());
									ladylist.setWeight2(untildt.getWeight());
								}
								//テーブルにインサートするようにする。
								ladylist.setRowid(null);
							}
						}
						if ((mNowGraph == GRAPH_BODYFATPER)
								|| (mNowGraph == GRAPH_ABODYFAT)) {
							// Same rule as weight: the AM body fat value when present, else the PM
							// value, copied into both fields.
							if ((ladylist.getBodyfatper().equals(""))
									&& (ladylist.getBodyfatper2().equals(""))) {
								// 体脂肪率AM・PMに記録がない日は一つ前の記録を表示
								if (untildt.getBodyfatper2().equals("")) {
									ladylist.setBodyfatper(untildt
											.getBodyfatper());
									ladylist.setBodyfatper2(untildt
											.getBodyfatper());
								}
								if (untildt.getBodyfatper().equals("")
										&& (untildt.getBodyfatper2().equals(""))) {
								} else if (untildt.getBodyfatper().equals("")
										&& (!untildt.getBodyfatper2().equals(
												""))) {
									ladylist.setBodyfatper(untildt
											.getBodyfatper2());
									ladylist.setBodyfatper2(untildt
											.getBodyfatper2());
								} else if (untildt.getBodyfatper().equals("")
										|| (untildt.getBodyfatper2().equals(""))) {
								} else {
									ladylist.setBodyfatper(untildt
											.getBodyfatper());
									ladylist.setBodyfatper2(untildt
											.getBodyfatper());
								}
								//テーブルにインサートするようにする。
								ladylist.setRowid(null);
							}
						}
					}
					// 歴日配列に追加
					list.add(ladylist);
					// 以前の日記録を保持する。
					untildt = ladylist;
					// 入れたフラグをON
					bolInsert = true;
					break;
				}
			}
			// A day with no record gets a new entry. Before any stored record is met it takes the
			// seed values; after that it copies the AM weight and body fat (falling back to PM)
			// and the temperature of the last stored record, and sets blood pressure to "0".
			// untildt is not moved to these new entries, so a run of empty days all copy the same
			// stored record.
			if (!bolInsert) {
				// インサートフラグがOFFになっていたら新規インスタンス
				info.androidx.ladycalenf.db.Lady lady = new info.androidx.ladycalenf.db.Lady();
				lady.setRet1(seiri[0]);
				lady.setRet2(seiri[1]);
				lady.setRet3(seiri[2]);
				lady.setHiduke(pregnancyday);
				if (untildt == null) {
					lady.setWeight(String.valueOf(weight1));
					lady.setWeight2(String.valueOf(weight2));
					lady.setBodyfatper(String.valueOf(bodyfatper1));
					lady.setBodyfatper2(String.valueOf(bodyfatper2));
					lady.setTaion(String.valueOf(temp1));
					lady.setKetuatu1(String.valueOf(ketuatu1));
					lady.setKetuatu2(String.valueOf(ketuatu2));
					lady.setKetuatu21(String.valueOf(ketuatu21));
					lady.setKetuatu22(String.valueOf(ketuatu22));
				} else {
					// 体重AM・PMに記録がない日は一つ前の記録を表示
					if (untildt.getWeight().equals("")) {
						lady.setWeight(untildt.getWeight2());
						lady.setWeight2(untildt.getWeight2());
					} else {
						lady.setWeight(untildt.getWeight());
						lady.setWeight2(untildt.getWeight());
					}
					// 体脂肪率AM・PMに記録がない日は一つ前の記録を表示
					if (untildt.getBodyfatper().equals("")) {
						lady.setBodyfatper(untildt.getBodyfatper2());
						lady.setBodyfatper2(untildt.getBodyfatper2());
					} else {
						lady.setBodyfatper(untildt.getBodyfatper());
						lady.setBodyfatper2(untildt.getBodyfatper());
					}
					lady.setTaion(untildt.getTaion());
					lady.setKetuatu1("0");
					lady.setKetuatu2("0");
					lady.setKetuatu21("0");
					lady.setKetuatu22("0");
				}
				// リストに追加
				list.add(lady);
			}
			//前の日付へ
			calendar.add(Calendar.DATE, -1);
		}

		DivisionView div = (DivisionView) findViewById(R.id.div_view);

		mRightHorizontalScrollView = (RightHorizontalScrollView) findViewById(R.id.rightHorizontalScrollView);
		// The graph gets the display width minus the axis view's layout width, plus every current
		// mode field.
		GraphView gv = new GraphView(this, list, mDisplay.getWidth()
				- div.getLayoutParams().width, mIsFit, mNowGraphMonth,
				mNowGraph, mNowGraphSyojyo, mBtnChange);

		mTodayx = gv.getTodayx();

		div.setNowGraph(mNowGraph);
		// The axis range always comes from GraphView's max/min weight getters, whatever the graph
		// kind.
		div.setRange(gv.getMaxWeight(), gv.getMinWeight());
		div.invalidate();

		LinearLayout gv_lay = (LinearLayout) findViewById(R.id.graph_view);
		// Clears the old GraphView so a redraw replaces it instead of stacking a second graph.
		gv_lay.removeAllViews();
		gv_lay.addView(gv);

		// Blood pressure shows two averages as "a/b", the feeling and condition graphs show only
		// the title, and the rest show one average; "#,###.##" turns 1234.567 into "1,234.57".
		if (mNowGraph == GRAPH_KETUATU) {
			DecimalFormat df = new DecimalFormat("#,###.##");
			String heikin1 = df.format(gv.getHeikin1());
			String heikin2 = df.format(gv.getHeikin2());
			mTxtSubTitle.setText(title + " " + getText(R.string.heikin) + ":"
					+ heikin1 + "/" + heikin2);
		} else if (mNowGraph == GRAPH_FEEL) {
			mTxtSubTitle.setText(title);
		} else if (mNowGraph == GRAPH_SYOJYO) {
			mTxtSubTitle.setText(title);
		} else {
			DecimalFormat df = new DecimalFormat("#,###.##");
			String heikin = df.format(gv.getHeikin());
			mTxtSubTitle.setText(title + " " + getText(R.string.heikin) + ":"
					+ heikin);
		}

		// viewの配置後にScrollViewを右端へスクロール
		mRightHorizontalScrollView.post(new Runnable() {
			@Override
			public void run() {
				mRightHorizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
			}
		});

	}

	/**
	 * Applies a step code and redraws: 0 and 1 move the year, NEXTCAL and PREVCAL move the month
	 * with wrap-around (December plus one becomes January of the next year), and any other code,
	 * such as INICAL, keeps the date. It then rebuilds the graph and rebinds the buttons.
	 */
	public void setData(int num) {
		// 文字拡大縮小
		webviewzoom = 0;

		mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);

		if (num == 0) {
			year = year + 1;
		}
		if (num == 1) {
			year = year - 1;
		}
		if (num == NEXTCAL) {
			month = month + 1;
			if (!(month < 13)) {
				year = year + 1;
				month = 1;
			}
		}
		if (num == PREVCAL) {
			month = month - 1;
			if (!(month >= 1)) {
				// 1月から「前の月」クリックで
				year = year - 1;
				month = 12;
			}
		}

		getItemData();

		// Listeners are attached again on each redraw, and the period button's image is set to
		// match mNowGraphMonth.
		mBtnChange.setOnClickListener(changeClickListener);

		mBtnChangeMonth = (Button) findViewById(R.id.BtnChangeMonth);
		mBtnChangeMonth.setOnClickListener(changeMonthClickListener);
		switch (mNowGraphMonth) {
		case GRAPH_MONTH1:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month1);
			break;
		case GRAPH_MONTH2:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month3);
			break;
		case GRAPH_MONTH3:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month6);
			break;
		case GRAPH_MONTH4:
			mBtnChangeMonth.setBackgroundResource(R.drawable.zmonth12);
			break;
		}
	}

	/**
	 * データを保存する
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("mNowGraphMonth", mNowGraphMonth);
		outState.putInt("mNowGraph", mNowGraph);
		outState.putBoolean("mIsFit", mIsFit);
		super.onSaveInstanceState(outState);
	}

	/**
	 * データを復元する
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mNowGraphMonth = savedInstanceState.getInt("mNowGraphMonth");
		mNowGraph = savedInstanceState.getInt("mNowGraph");
		mIsFit = savedInstanceState.getBoolean("mIsFit");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, R.string.mail)
				.setIcon(android.R.drawable.ic_menu_send);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case 1:

			View v1 = mGraphmain;
			v1.setDrawingCacheEnabled(true);
			Bitmap bm = Bitmap.createBitmap(v1.getDrawingCache());
			v1.setDrawingCacheEnabled(false);

			// 画像ファイル出力
			if (bm != null) {
				outputPicture(bm);
			}
		default:
			break;
		}
		return true;
	}

	/**
	 * Creates the app directory and deletes any old file first, since the stream opens in append
	 * mode and would otherwise add to earlier bytes. It writes JPEG at quality 50. An IOException
	 * is printed, and execMail still runs afterward.
	 */
	private void outputPicture(Bitmap bm) {
		OutputStream out;
		try {
			File mediaStorageDir = new File(MainActivity.APPDIR);
			mediaStorageDir.mkdirs();
			File tempFile = new File(MainActivity.SCREENFILE);
			if (tempFile.exists()) {
				tempFile.delete();
			}

			out = new FileOutputStream(MainActivity.SCREENFILE, true);
			// A compressed version of the bitmap.
			bm.compress(Bitmap.CompressFormat.JPEG, 50, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 画像取り込み後の後処理
		execMail();
	}

	/**
	 * メール送信
	 * */
	private void execMail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file://" + MainActivity.SCREENFILE));

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

}
