/*
 * Declares the main calendar activity's shared constants and per-instance state. Public static
 * members (file paths, colours, dialog mode numbers, menu ids and a 6×7 grid of cell view ids) can
 * be read by other classes through MainActivity. Private fields hold DAO handles, cached record
 * lists, date numbers, widgets and listener slots. Object fields start null and primitive fields
 * start zero, false or the value shown until the activity assigns them, so they must be set before
 * use. The static path strings are computed once, in declaration order, when the class is first
 * loaded.
 */
package info.androidx.ladycalenf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import info.androidx.ladycalenf.db.DatabaseOpenHelper;
import info.androidx.ladycalenf.db.DayMemo;
import info.androidx.ladycalenf.db.DayMemoDao;
import info.androidx.ladycalenf.db.Holiday;
import info.androidx.ladycalenf.db.Iconhistory;
import info.androidx.ladycalenf.db.IconhistoryDao;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetailDao;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.AbstractBaseActivity;
import info.androidx.ladycalenf.util.Kubun;
import info.androidx.ladycalenf.util.RecodeDateTime;
import info.androidx.ladycalenf.util.UtilCipher;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilFile;
import info.androidx.ladycalenf.util.UtilString;
import info.androidx.library.date.Syukujitu;
import info.androidx.library.util.ErrorReporter;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;
import info.androidx.libraryads.util.AdsStatusTask;
import info.androidx.libraryads.util.AdsViewCmn;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

// **************************************
//  MainActivity
// **************************************
/**
 * メインアクティビティ
 * Extends AbstractBaseActivity and implements both DialogCalcImple and DialogMarkImple, so an
 * instance can be passed wherever either interface type is expected.
 * Implements the calculator and mark dialog callbacks, and keeps per-screen record lists that
 * setCalenColor reads for every cell.
 * Holds the selected date in year, month and day, which every method here reads; month is 1-based,
 * so Calendar.set calls pass month - 1.
 */
public class MainActivity extends AbstractBaseActivity
      implements DialogCalcImple,DialogMarkImple {

  public static final String ALARM_KEY = "0";

  public static final String ALARM_ID="2";
  public static final String KEY_HIDUKE = "KEY_HIDUKE";
  /**
   * Two HTML non-breaking-space entities; they only act as spacing when the text is rendered as
   * HTML, otherwise they appear literally.
   */
  public static final String AIDA="&nbsp;&nbsp;";

  /**
   * APPNAME is not final, but APPDIR and every path built from it are fixed during static
   * initialisation, so assigning APPNAME later does not change them.
     * Directory name that every path below is built from; onCreate joins it to the private files
     * directory.
   */
  public static String APPNAME="ladycalen";
  /**
   * As static final boolean constants these are inlined into any class that reads them, so
   * changing one requires recompiling those classes too.
   */
  public static final boolean ISLOG =true;
    // 開発詳細
  public static final boolean FREE = false;
  public static final int LIST_CLOUD = 0;

  public static final int  INICAL= 9;

  /** dialog mode base setting. */
  public static final int NUM_MARK =0;
  /**
   * Dialog mode numbers must stay distinct from one another; taken values are 0 and 5 through 13.
   * NUM_NUMBEROFDAYS shares the value 9 with INICAL.
   */
  public static final int NUM_NUMBEROFDAYS=9;
  public static final int NUM_PASS=5;
  public static final int NUM_REPASS=6;
  public static final int NUM_PASSINPUT=7;
  public static final int NUM_PERIOD=8;
  public static final int NUM_TEMP=10;
  public static final int NUM_HAIRAN=11;
  public static final int NUM_PILLSU=12;
  public static final int NUM_PLACEBO=13;

	/* ---------------------------------------------------------------- */
	/** 初めてログインかの判定 */
  /**
   * Static, so the flag is shared by every MainActivity instance and survives activity recreation
   * for as long as the process lives.
   */
  private static boolean bolLogin = false;

  /**
   * Indexed [row][column], with rows 0 to 5 and columns 0 to 6. Six rows are needed in the worst
   * case: if day 1 falls in column 6, then days 2–8, 9–15, 16–22 and 23–29 fill rows 1 to 4, and
   * days 30–31 spill into row 5.
   */
  public static final Integer[][] mCellsId = {
        {R.id.cell01, R.id.cell02, R.id.cell03, R.id.cell04, R.id.cell05, R.id.cell06, R.id.cell07,},
        {R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15, R.id.cell16, R.id.cell17,},
        {R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25, R.id.cell26, R.id.cell27,},
        {R.id.cell31, R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35, R.id.cell36, R.id.cell37,},
        {R.id.cell41, R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45, R.id.cell46, R.id.cell47,},
        {R.id.cell51, R.id.cell52, R.id.cell53, R.id.cell54, R.id.cell55, R.id.cell56, R.id.cell57,},
  };

  private View mViewcal1,mViewcal2;
  private Button mBtnBasenumberofdays,mBtnBasePeriod,mBtnBasehairan;
  private ImageView btnPill1,btnPill2;
  private ImageView btnIconset1,btnIconset2;
  private ImageView btnWeek1,btnWeek2;
  private ImageView mImgPillchange;

  private Button mBtnPillsu;
  private CheckBox mCheckBoxUsepill,mCheckBoxSeirihyouji;

  private TextView mTxttodotitle;
  private RelativeLayout mLinearTodotitle;

  /**
   * Read once when the instance is constructed.
   */
  final int sdkVersion = android.os.Build.VERSION.SDK_INT;
	/**
	 * True while the footer flipper is collapsed; updownFoot toggles it, and a back press restores
	 * the footer before doing anything else.
	 */
  private boolean mBolWide = false;
  private FuncApp mFuncApp = new FuncApp();

  private Button mBtnNextDay,mBtnPrevDay;
  private TextView mTextviewMemo;

  //dialog
  private Button mBtnHiduke,mBtnHidukeFrom,mBtnHidukeTo;
  private Button mBtnHidukeClear,mBtnHidukeFromClear,mBtnHidukeToClear;
  private Button mBtnRepass;
  private Button mBtnPass;
	/**
	 * Record for the selected day; newClickListener reuses it while its row id is set, and
	 * numberClickListener reads its temperature, so that listener needs it to be non-null.
	 * When non-null, its hiduke instead of year/month/day is the date calcFields loads into
	 * mTmpcal.
	 * The first saved record for the selected day, or a new Lady whose getRowid() is null when the
	 * day has none; selectedTask uses that null to tell "no record" apart.
	 */
  private Lady mSeleHand ;
  private Button mBtnList;
  private Button mButtonToday;
  private Button mButtonMark,mButtonMark2;
  private Button mBtnGraph1,mBtnGraph2,mBtnGraph3,mBtnGraph4,mBtnGraph5;
  private ImageView mBtnUpdown;
  private ImageView mImgsetting;

  private Button mBtnJikan,mBtnJikanClear;
  private Button mBtnJikanPill,mBtnJikanPillClear;
  private CheckBox mChkHukisoku;
	/**
	 * Index picked in the backup dialog's single-choice list, reset to 0 each time that dialog
	 * opens so the first entry is preselected.
	 */
  private int selectitem = 0;
    /**
     * Set by setToday whenever a cell becomes the selected day. The navigation methods find the
     * current position by matching this view's text.
	 * The currently selected date cell; onClickText repaints it as unselected before replacing it.
     */
  private TextView mSeleCalone;

	/**
	 * Passed both to TimePickerDialog and to UtilString.getHour12, so the picker and the button
	 * labels use the same clock style.
	 */
  private boolean mIs24Hours=true;
	/**
	 * Set false whenever a child screen returns.
	 */
  private boolean mIsHomeBtn=false;
  //常数
  private static final int LIST_IMPORT = 8;
  private static final int LIST_EXPORT = 9;
  //select mode
  private static final int NEXTCAL = 2;
  /**
   * Two separate encodings: NEXTCAL/PREVCAL use 2 and 4, while NEXTCALNUM/PREVCALNUM use 0 and 1,
   * so values from one pair must not be passed where the other is expected.
   */
  private static final int PREVCAL = 4;
  private static final int NEXTCALNUM = 0;
  private static final int PREVCALNUM = 1;
  //main class
	/* 画面プレビューTable */
    // 管理項目 他
	private ViewFlipperExt mFlipper = null;
	/**
	 * When true, every reset cell shows the check image unless a later icon replaces it.
	 */
  private boolean mBolOneDayDone;
	/**
	 * mBolTouch is set by a long click on the previous or next control and cleared on ACTION_UP;
	 * while it is set, each ACTION_MOVE steps one more day. mBolcalenLong records that a long
	 * press happened.
	 */
  private boolean mBolcalenLong;
	// 前後ボタンの長押し中か
  private boolean mBolTouch;

  //設定
	/**
	 * Colour for predicted days; dropped when a later start record already exists.
	 */
  public static final int YOTEICOLOR=Color.parseColor("#AEEF9A");
	/**
	 * Colour for days that carry actual start or end records.
	 */
  public static final int JISSAICOLOR=Color.parseColor("#FD7FB4");
	/**
	 * Colour for the first predicted cycle when its span reaches past today.
	 */
  public static final int OKUREYOTEICOLOR=Color.parseColor("#FFDEAD");
	/**
	 * Pill-sheet background colours, chosen by the second value returned from
	 * FuncApp.getPillTaisyo.
	 */
  public static final int PILLSHEET1=Color.parseColor("#fff8dc");
  public static final int PILLSHEET2=Color.parseColor("#99f8dc");
    /**
     * Parsed once when the class loads. setToday uses it for weekday text only when
     * FuncApp.mIsPill and the kaisu argument are both true.
     */
  public static final int OPENPILLCOLOR=Color.parseColor("#ffffff");
  /**
   * Calendar.getInstance returns the current time in the default time zone, so this field holds
   * the moment of construction until it is modified or reassigned.
	 * Reused by the date picker callback to turn the "yyyy-MM-dd" string into millis for the
	 * button label.
     * Shared scratch calendar. setToday reuses it to build the title date and to find the month's
     * last day, so its fields are overwritten on each use.
	 * Scratch calendar reused by both methods instead of allocating one per call.
	 * Scratch calendar shared by setData and getListSelecedAllTask; each call overwrites it, so it
	 * holds only the date last computed.
	 * Reused as the target of UtilString.toCalendar in pillsetClick and replaced by the current
	 * time when parsing returns null.
   */
  private Calendar mTmpcal = Calendar .getInstance();

	// カレンダーの枠
	private float mIniCalenSize = 0;
	/**
	 * Pixel text size of the first temperature cell, captured once so that repeated calcFields
	 * calls scale from the same base instead of compounding tasize.
	 */
	private float mIniTaionSize = 0;
  private static final int LIST_ID = Menu.FIRST+4;
  private static final int TODO_ID = Menu.FIRST+0;
  private static final int PREFERENCE_ID = Menu.FIRST+1;
  private static final int CALENVIEW_ID = Menu.FIRST+2;
  private static final int TASKVIEW_ID = Menu.FIRST+3;

  private static final int GRAPH_ID = Menu.FIRST+5;
  private static final int HELP_ID = Menu.FIRST+6;
  private static final int WEEK_ID = Menu.FIRST+7;

  /**
   * Built from the external storage root with a trailing slash, so file names below are appended
   * directly, giving "<root>/ladycalen/lady.txt". LOCALDIR produces the same string, and ZIPDIR is
   * the root alone.
     * Initial value points at external storage when the class loads; onCreate replaces it before
     * any file is touched, so this default is only seen by code that runs before onCreate.
	 * Built once when the class loads, as the external storage path plus "/ladycalen/"; SCREENFILE
	 * adds "screen.jpg" to it, so the screenshot always lands in this directory.
   */
  public static String APPDIR = Environment.getExternalStorageDirectory().getPath()+"/" + APPNAME + "/";

  public static String LOCALDIR = Environment.getExternalStorageDirectory().getPath()+"/"+APPNAME+"/";
  public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath()+"/";
  public static String LOGTEXT = "log.txt";
  /**
   * Static fields initialise in textual order; these paths read APPDIR, which is declared above
   * them. Moving them above APPDIR would make them start with "null".
	 * Screenshot file path under APPDIR; onDestroy deletes it if it exists.
   */
  public static String SCREENFILE = APPDIR + "screen.jpg";
  /**
   * Each table has a load file and a separate back file in the same directory.
     * Each LOADFILE path is paired with a BACKFILE path for the same table, for example lady.txt
     * and ladyback.txt, all under APPDIR.
   */
  public static String LOADFILELADY = APPDIR+"lady.txt";
  public static String BACKFILELADY = APPDIR+"ladyback.txt";
  public static String LOADFILELADYDETAIL = APPDIR+"ladydetail.txt";
  public static String BACKFILELADYDETAIL = APPDIR+"ladydetailback.txt";

  public static String LOADFILEHOLIDAY = APPDIR+"holiday.txt";
  public static String BACKFILEHOLIDAY = APPDIR+"holidayback.txt";
  public static String LOADFILEDAYMEMO = APPDIR+"daymemo.txt";
  public static String BACKFILEDAYMEMO = APPDIR+"daymemoback.txt";

  public static String LOADFILEITEM = APPDIR+"item.txt";
  public static String BACKFILEITEM = APPDIR+"itemback.txt";
  public static String LOADFILEMEDICINE = APPDIR+"medicine.txt";
  public static String BACKFILEMEDICINE = APPDIR+"medicineback.txt";
  public static String LOADFILETODO = APPDIR+"todo.txt";
  public static String BACKFILETODO = APPDIR+"todoback.txt";
  /**
   * MAPFILE and PICFILE use LOCALDIR, while the plural names use APPDIR; both prefixes currently
   * resolve to the same directory.
     * MAPFILE and PICFILE use LOCALDIR while MAPFILES and PICFILES use APPDIR; onCreate sets
     * LOCALDIR equal to APPDIR, so after startup all four share one folder.
   */
  public static String MAPFILE=LOCALDIR+"map.png";
  public static String PICFILE=LOCALDIR+"pic.png";
  public static String MAPFILES=APPDIR+"maps.png";
  public static String PICFILES=APPDIR+"pics.png";

  //Calendar関連DB
    // DB
	/**
	 * Used only by newClickListener to find or create the record for the selected date.
	 */
  private LadyDao mLadyDao;
	/**
	 * Records with a Knninsin flag, scanned in order; setCalenColor treats a "Y" followed by an
	 * "N" as a closed range.
	 * Start and end records scanned by position, both forward and backward, so their order matters
	 * to the cycle logic.
	 * Start records used for the cycle-length average; at most the first five that are not past
	 * the day are used.
	 * These five lists are passed together to FuncApp.getSeiri, which fills the pregnancy field
	 * that selectedTask reads.
	 */
  private List<Lady> mHairanList,mNextSeiriList,
            mPreSeiriList,mNinsinList,mPreSeiriStartList;
  private LadyDetailDao mLadyDetailDao;
    /**
     * Starts as an empty list in onCreate; unlike the other data fields it is a plain list, not a
     * DAO.
     */
  private List<Holiday> mHolidayList;

  private DayMemo mDayMemo;
  private DayMemoDao mDayMemoDao;
  private List<DayMemo> mDayMemolist;
  private int lastDate;

  private MedicineDao mMedicineDao;
  private List<Medicine> mMedicineList;

  private TodoDao mTodoDao;
  private Todo mTodo;
	/**
	 * Saved to-do rows that getListSelecedAllTask matches by date string and medicine id; either
	 * list may be null, and both are then skipped.
	 */
  private List<Todo> mTodoList;

  private IconhistoryDao mIconhistoryDao;

  private SharedPreferences sharedPreferences;

    // 管理項目 カレンダー
  /**
   * All four stay 0 until assigned, which is not a valid day of month.
	 * The selected date. month is 1-based, because moveClickListener adds 1 to Calendar.MONTH, and
	 * the three values are always passed together to UtilString.dateformat.
	 * Month is 1-based, since calcFields passes month-1 to Calendar.set.
	 * Shared by setData (year, month) and getListSelecedAllTask (day), which can clamp day to the
	 * last day of the month.
	 * Rewritten by onClickText with each cell's number, and set to lastDate by calcFields when the
	 * kept day fails to read.
	 * Part of the selected date with month and year; execCalc mode 10 formats the three into the
	 * hiduke key of a Lady record, and onSaveInstanceState keeps them across recreation.
   */
  private int day;
  private int month;
  private int year;
	/**
	 * After calcFields, the number of blank cells before the 1st, from 0 to 6.
	 */
  private int startDay;
	private LinearLayout mHelpview = null;
	private LinearLayout mHeadhelpview = null;
	private LinearLayout mNexthelpview = null;
  private ImageView mImageHelp;
	/**
	 * Rebuilt from scratch by every getListSelecedAllTask call, so it always describes the day
	 * last queried.
	 */
  private List<Todo> mNowtodoList;
  /**
   * Pattern groups thousands with commas and keeps at most two fraction digits, dropping trailing
   * zeros: 12345.678 formats as "12,345.68", 36.50 as "36.5", and 0 as "0".
	 * Formats the temperature with at most two decimals, so a stored "36.50" becomes "36.5" and
	 * 36.456 becomes "36.46".
	 * Formats temperatures with up to two decimals and grouping, e.g. 36.5 stays "36.5".
   */
  private DecimalFormat df = new DecimalFormat("##,###.##");
  /**
   * Evaluated on every construction, so SelectMarkAdapter.mThumbIds must hold at least one element
   * or creating the activity throws ArrayIndexOutOfBoundsException.
     * Defaults to the first thumbnail resource id. setToday stores it as a DayMemo's mark, and
     * setMark later shows it directly for rows with no markid.
	 * Starts as the first thumbnail resource; setMarkButtonText replaces it with the thumbnail at
	 * the active mark position.
	 * Starts at the first thumbnail; the -1 positions mean no mark has been picked yet, and
	 * mMarkMode 1 routes a pick to mMarkPos1 while any other value routes it to mMarkPos2.
   */
  private int mMarkId=SelectMarkAdapter.mThumbIds[0];
  /**
   * The three mark positions start at -1, below any array index, so code must check them before
   * indexing.
	 * mMarkPos is the position of the slot being edited; mMarkPos1 and mMarkPos2 are the saved
	 * positions of the first and second mark buttons.
     * The starting value of -1 is below zero, so setMark draws no image for a markid or mark2id
     * saved with it.
   */
  private int mMarkPos = -1;
	/**
	 * Both positions start at -1 and index mThumbIds in setMarkButtonText, so the active one must
	 * hold a valid index before that call or the array access throws.
	 */
  private int mMarkPos1 = -1;
  private int mMarkPos2 = -1;

	/**
	 * 1 or 2, the slot chosen by markClickListener; the mark panel always opens on slot 1.
	 * 1 selects the first mark; any other value selects the second.
	 */
  private int mMarkMode=1;

    /**
     * Today's date, captured once in onCreate and not refreshed if the activity stays open past
     * midnight.
     */
  private int mTodaYear,mTodaMonth,mTodaDay;
	// ﾀｯﾁ等の情報
	/**
	 * Together with lastTouchX, holds the position of the last ACTION_DOWN on the calendar;
	 * flipperTouchListener compares it with the ACTION_UP position to choose a swipe direction.
	 */
  private float lastTouchX,lastTouchY;

	// ヘルプ画面表示フラグ
  private boolean mIsHelpHtml;
  private ImageView mImageApp;
  private String mScreen;
    /**
     * An empty string means no file is waiting to be restored; otherwise it holds a local path
     * passed to NetRecoverTask.
     */
  private String mNextfilename="";
    /**
     * Set to true only when opening the database in onCreate throws.
	 * When true, savebackup returns without doing anything.
     */
  private boolean mIsErr = false;
    /**
     * Tracks which of the two calendar pages is in front; it starts as mViewcal1.
     * Compared by identity with mViewcal1 to decide which page of cells the navigation code
     * searches.
	 * Always refers to either mViewcal1 or mViewcal2; setData swaps it on every call except mode
	 * 9.
     */
  private View mViewNow;
  private ImageView mMarkSample;
	/**
	 * True while the mark panel is inflated into marklayout; iconsetClickListener sets it and
	 * removeMarkClickListener clears it.
	 * setData sets this to false while it updates and then puts back the value saved in mModeTmp.
	 * While true, a back press runs removeMarkClickListener instead of leaving the screen.
	 */
  private boolean mModeTmp,mMode;

	/**
	 * One field shared by every custom dialog (graph choice, mark selection and settings). Opening
	 * a new dialog replaces the reference, so the OK, cancel and selection listeners always
	 * dismiss the latest one.
	 * Holds whichever settings dialog was built last; pillsetClick, baseClick and
	 * passwordSettingClick each replace it, and the button fields below point into that dialog.
	 */
  private Dialog mDialog;
  private Button mBtnPlacebo,mBtnTemp;
	/**
	 * Holds the radio group of the recovery dialog, so the OK callback can read the checked id
	 * after mDialog has been dismissed.
	 */
  private RadioGroup mRadioRecover;
  public static final String SOUNDFILE = "sound.exec";
  /**
   * Plain int counter starting at 0 for each new instance.
	 * Reset to 0 each time help is opened from imageHelpClickListener, before helpDisplay runs.
     * Reset to 0 whenever the help overlay is set up in onCreate.
     * Advances from 0 to 6, one step per helpDisplay call, then goes back to 0 when the help view
     * is hidden.
   */
  private int mHelpviewCount = 0;
  private FileReqTask mTask;
  private FileWriteReqTask mTaskw;
  private NetRecoverTask mTaskNetrecover;

  // calendar views and day cells per page, row and column
    /**
     * Indexed as [calendar page][row][column]: page 0 belongs to mViewcal1 and page 1 to
     * mViewcal2; cells holds the inner calcell TextView of the same view.
     */
	private View[][][] calviews = new View[2][7][7];
    /**
     * Indexed as [page][row][column]. Page 0 belongs to mViewcal1 and page 1 to the other flipper
     * page. A cell's text is its day number, or empty for a blank cell.
	 * Indexed [grid][row][column]; grid 0 holds the cells of mViewcal1 and grid 1 those of the
	 * other calendar view, chosen in calcFields by comparing mViewNow with mViewcal1.
     */
	private TextView[][][] cells = new TextView[2][7][7];

/*
 * Hosts the main calendar screen and the listeners behind its buttons, gestures and setting
 * dialogs. The selected date in year, month and day is the shared state: every screen it launches
 * gets that date formatted by UtilString.dateformat as "KEY_HIDUKE". Swipes on the calendar call
 * setData and then flip the ViewFlipperExt, while the previous and next controls step one day per
 * click and keep stepping during a long-press drag. Settings live in static FuncApp fields; the OK
 * listeners write them to SharedPreferences, commit, reload FuncApp from the preferences and then
 * call init() to redraw. Custom dialogs are kept in mDialog, so the OK and cancel listeners can
 * dismiss whichever one is open.
 */
// Main calendar screen: listeners for the calendar and the dialogs it opens.

	// ここにＣｌｉｃｋＥｖｅｎｔを記述
	private OnTouchListener helpTouchListener = new OnTouchListener() {
		// Only an ACTION_DOWN on the next or header help view advances the help display.
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if(v == mNexthelpview || v== mHeadhelpview) {
					helpDisplay();
				}
			}
			// Returns true for every event on the help views, so touches on them go no further.
			return true;
		}
	};

	/*
	 * アプリの紹介ページを表示
	 */
    // リスナー
	private OnClickListener imageAppClickListener = new OnClickListener() {
		// Opens the app page URL from the appurl string resource in whatever handles ACTION_VIEW,
		// with request code 7.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			// アプリのURLを表示する
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivityForResult(intent, 7);

		}
	};

	/**
	 * ヘルプの表示
	 *
	 */
	private OnClickListener imageHelpClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mHelpview.setVisibility(View.VISIBLE);
			// Count and the HTML flag are reset before helpDisplay, so every opening starts from a
			// count of zero.
			mHelpviewCount = 0;
			mIsHelpHtml = true;
			helpDisplay();
		}
	};

	/*
	 * カレンダーを長押しした時の呼び出し
	 */
	private OnTouchListener nextdayTouchListener = new OnTouchListener() {

		// Acts only after a long click has set mBolTouch. Each ACTION_MOVE then calls
		// nextdayClickListener directly, so dragging while holding advances day after day, and
		// ACTION_UP ends the repeat.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(mBolTouch){
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					mBolcalenLong=true;
					nextdayClickListener.onClick(v);
					
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					mBolTouch=false;
				}
			}
			// Returning false leaves the view's own click and long-click detection running; that
			// detection is what sets mBolTouch in the first place.
			return false;
		}
	};
	private OnTouchListener prevdayTouchListener = new OnTouchListener() {

		// Mirror of nextdayTouchListener: while mBolTouch is set, each ACTION_MOVE steps one day
		// back through prevdayClickListener.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(mBolTouch){
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					mBolcalenLong=true;
					prevdayClickListener.onClick(v);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					mBolTouch=false;
				}
			}
			return false;
		}
	};

	private OnLongClickListener prevdayLongClickListener=new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			mBolTouch = true;
			mBolcalenLong=true;
			// Not consuming the long click lets the view still deliver its normal click when the
			// finger lifts, so a long press also steps one day.
			return false;
		}
	};
	private OnLongClickListener nextdayLongClickListener=new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			mBolTouch = true;
			mBolcalenLong=true;
			return false;
		}
	};
	private OnLongClickListener calenLongClickListener=new OnLongClickListener() {
		
		// Vibrates and flags a long press on a calendar cell; it returns false, so the touch and
		// click handling of the cell still run.
		@Override
		public boolean onLongClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			mBolcalenLong = true;
			return false;
		}
	};

	private OnClickListener prevdayClickListener=new OnClickListener() {
		
		// Wrapped in a listener field so the touch listeners can call onClick directly and reuse
		// the same step.
		@Override
		public void onClick(View v) {
			prevdayClick(v);
		}
	};
	private OnClickListener nextdayClickListener=new OnClickListener() {

		@Override
		public void onClick(View v) {
			nextdayClick(v);
		}
	};

	/*
	 * グラフ指定
	 */
	private OnClickListener graphClickListener = new OnClickListener() {

		// Builds a titleless graph-choice dialog and binds its five buttons to
		// graphSeleClickListener. The buttons are kept in fields because that listener picks the
		// graph type by comparing the clicked view with them.
		@Override
		public void onClick(View v) {

			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			mDialog = new Dialog(MainActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.dialoggraph);

			mBtnGraph1 = (Button) mDialog.findViewById(R.id.BtnGraph1);
			mBtnGraph1.setOnClickListener(graphSeleClickListener);
			mBtnGraph2 = (Button) mDialog.findViewById(R.id.BtnGraph2);
			mBtnGraph2.setOnClickListener(graphSeleClickListener);
			mBtnGraph3 = (Button) mDialog.findViewById(R.id.BtnGraph3);
			mBtnGraph3.setOnClickListener(graphSeleClickListener);
			mBtnGraph4 = (Button) mDialog.findViewById(R.id.BtnGraph4);
			mBtnGraph4.setOnClickListener(graphSeleClickListener);
			mBtnGraph5 = (Button) mDialog.findViewById(R.id.BtnGraph5);
			mBtnGraph5.setOnClickListener(graphSeleClickListener);
			
			TextView txtGraph1 = (TextView) mDialog.findViewById(R.id.txtGraph1);
			TextView txtGraph2 = (TextView) mDialog.findViewById(R.id.txtGraph2);
			TextView txtGraph3 = (TextView) mDialog.findViewById(R.id.txtGraph3);
			TextView txtGraph4 = (TextView) mDialog.findViewById(R.id.txtGraph4);
			TextView txtGraph5 = (TextView) mDialog.findViewById(R.id.txtGraph5);

			// Graphs 2 and 3 depend on the HcheckEditActivity tab, graph 4 on FeelEditActivity and
			// graph 5 on ConditionEditActivity; a button and its label are hidden together.
			if(!FuncApp.isUseTab("HcheckEditActivity")){ 
				txtGraph2.setVisibility(View.GONE);
				txtGraph3.setVisibility(View.GONE);
				mBtnGraph2.setVisibility(View.GONE);
				mBtnGraph3.setVisibility(View.GONE);
			}
			if(!FuncApp.isUseTab("FeelEditActivity")){
				txtGraph4.setVisibility(View.GONE);
				mBtnGraph4.setVisibility(View.GONE);
			}
			if(!FuncApp.isUseTab("ConditionEditActivity")){
				txtGraph5.setVisibility(View.GONE);
				mBtnGraph5.setVisibility(View.GONE);
			}

			// The second row is shown only when FuncApp.mIsNewGraph is set.
			if(!FuncApp.mIsNewGraph){ 
				TableRow rowgraph2 = (TableRow) mDialog.findViewById(R.id.rowGraph2);
				rowgraph2.setVisibility(View.GONE);
			}

			mDialog.show();

		}
	};

	/*
	 * グラフ表示
	 */
	private OnClickListener graphSeleClickListener = new OnClickListener() {

		// Launches the graph screen with request code 6, choosing Graph2Activity or GraphActivity
		// from FuncApp.mIsNewGraph.
		@Override
		public void onClick(View v) {

			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			// 表示領域の上端（ステータスバーの高さ）
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			// The top of the visible window frame is the status bar height, for example 24 when
			// the content starts 24 pixels down.
			int status=rect.top;

			Intent intent;
			if(FuncApp.mIsNewGraph){
				intent = new Intent(MainActivity.this, Graph2Activity.class);
			}else{
				intent = new Intent(MainActivity.this, GraphActivity.class);
			}
			String hiduke = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE",hiduke);
			intent.putExtra("KEY_STATUS", status);
			// Button numbers map to KEY_SYUBETU values 1, 2, 4, 5 and 6; 3 is never sent from
			// here, and a view matching no button sends no KEY_SYUBETU.
			if(v == mBtnGraph1){
				intent.putExtra("KEY_SYUBETU", 1);
			}else if(v == mBtnGraph2){
				intent.putExtra("KEY_SYUBETU", 2);
			}else if(v == mBtnGraph3){
				intent.putExtra("KEY_SYUBETU", 4);
			}else if(v == mBtnGraph4){
				intent.putExtra("KEY_SYUBETU", 5);
			}else if(v == mBtnGraph5){
				intent.putExtra("KEY_SYUBETU", 6);
			}
			startActivityForResult(intent, 6);

		}
	};

	/*
	 * リストの呼び出し
	 * 
	 */
	private OnClickListener listClickListener = new OnClickListener() {

		// Opens the record list for the selected date with request code 5.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			Intent intent2 ;
			// LadyStartList2Activity when the LadyEditActivity tab is in use, otherwise
			// LadyMonthListActivity; both get the same date extra.
			if(FuncApp.isUseTab("LadyEditActivity")){
				intent2 = new Intent(MainActivity.this, LadyStartList2Activity.class);
				String hiduke = UtilString.dateformat(year, month, day);
				intent2.putExtra("KEY_HIDUKE",hiduke);
			} else {
				intent2 = new Intent(MainActivity.this, LadyMonthListActivity.class);
				String hiduke = UtilString.dateformat(year, month, day);
				intent2.putExtra("KEY_HIDUKE",hiduke);
			}
			startActivityForResult(intent2, 5);

		}
	};

	/*
	 * 週表示の呼び出し
	 * 
	 */
	private OnClickListener weekClickListener = new OnClickListener() {

		// Opens the week view with request code 8, passing the status bar height and the selected
		// date.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			Intent intent2 = new Intent(MainActivity.this, WeekActivity.class);
			int status=UtilEtc.getStatusBarHeight(getWindow());
			intent2.putExtra("KEY_STATUS", status);
			String hiduke = UtilString.dateformat(year, month, day);
			intent2.putExtra("KEY_HIDUKE",hiduke);
			startActivityForResult(intent2, 8);

		}
	};

	/*
	 * ピルを切り替ます
	 * 
	 */
	private OnClickListener pillChangeClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			// Flips the pill display flag and commits it before reloading FuncApp, so the reload
			// reads the new value; init() then redraws.
			FuncApp.mIsPill=!FuncApp.mIsPill;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("mIsPill",FuncApp.mIsPill);
			editor.commit();

			FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this); init();
			
		}
	};

	/**
	 * メニューボタンの処理
	 */
	private OnClickListener imageMenuClickListener = new OnClickListener() {
		// Opens the activity's options menu from an on-screen button.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			openOptionsMenu();
		}
	};

	private OnClickListener pillClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			if( mMedicineList.size() <= 0){
				
				// 薬がなければ、処方画面表示
				Intent intent3 = new Intent(MainActivity.this, MedicineEditActivity.class);
				int status=UtilEtc.getStatusBarHeight(getWindow());
				intent3.putExtra("KEY_STATUS", status);
				String hiduke = UtilString.dateformat(year, month, day);
				intent3.putExtra("KEY_HIDUKE",hiduke);

				startActivityForResult(intent3, 8);

			}else{
				
				// ピルのTodoを表示
				Intent intent = new Intent(MainActivity.this, MedicineTodoActivity.class);
				int status=UtilEtc.getStatusBarHeight(getWindow());
				intent.putExtra("KEY_STATUS", status);
				String hiduke = UtilString.dateformat(year, month, day);
				intent.putExtra("KEY_HIDUKE",hiduke);

				startActivityForResult(intent, 8);
			}
			
		}
	};

	/*
	 * アイコン付け解除
	 */
	private OnClickListener iconsetClickListener = new OnClickListener() {

		// Toggles mark mode. Turning it on inflates the daymark panel into marklayout and starts
		// on slot 1; turning it off runs removeMarkClickListener, which saves both slots.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			if( !mMode){
				mMode=true;
				mMarkMode=1;
				mMarkPos=FuncApp.mMarkPos;
				mMarkPos1=FuncApp.mMarkPos;
				mMarkPos2=FuncApp.mMarkPos2;
				// FuncApp.mMarkPos is used as an index into SelectMarkAdapter.mThumbIds, so it
				// must be within that array.
				mMarkId=SelectMarkAdapter.mThumbIds[mMarkPos];

				LinearLayout marklayout = (LinearLayout) MainActivity.this.findViewById(R.id.marklayout);
				LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
				LinearLayout view = (LinearLayout) inflater.inflate(R.layout. daymark, null);
				mMarkSample = (ImageView) view.findViewById(R.id.marksample);
				mButtonMark = (Button) view.findViewById(R.id.BtnMark);
				mButtonMark.setOnClickListener(markClickListener);
				mButtonMark2 = (Button) view.findViewById(R.id.BtnMark2);
				mButtonMark2.setOnClickListener(markClickListener);
				setMarkButtonText();
				
				Button btnClose=(Button) view.findViewById(R.id.BtnMarkClose);
				btnClose.setOnClickListener(removeMarkClickListener);

				// marklayout is cleared only by removeMarkClickListener, and mMode stops a second
				// panel from being added.
				marklayout.addView(view);
			}else{
				removeMarkClickListener.onClick(v);
			}
			
		}
	};

	/*
	 * 新規追加
	 */
	private OnClickListener newClickListener = new OnClickListener() {

		// Opens the first edit screen for the selected date with request code 0, making sure a
		// saved record with a row id exists first.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			// isClickEvent can reject the click; if it does, nothing is looked up or created.
			if(!isClickEvent()) return;
			
			String hiduke = UtilString.dateformat(year, month, day);

			// Lookup happens only when no saved record is held. Otherwise mSeleHand is reused,
			// even if year, month and day have changed since it was set.
			if( mSeleHand == null || mSeleHand.getRowid() == null){
				// 既にデータが存在するかを検索
				String where = "hiduke = ?";
				String[] args = new String[] { hiduke };
				List <Lady> ladyList = mLadyDao.list(where, args, "hiduke,_id");
				
				// With several records for the date, the first by hiduke then _id is used.
				if( ladyList.size() > 0){
					mSeleHand = ladyList.get(0);
				}else{
					mSeleHand = new Lady();
					mSeleHand.setHiduke(hiduke);
					// Saving the empty record first gives the edit screen a row id to open through
					// KEY_ROWID.
					mSeleHand = mLadyDao.save(mSeleHand);
				}
			}

			Class<?> clazz = FuncApp.getFirstLadyEditClass();
			Intent it = new Intent(MainActivity.this, clazz);
			it.putExtra("KEY_ROWID",  mSeleHand.getRowid());
			MainActivity.this.startActivityForResult(it, 0);
			
		}
	};

	/*
	 * 今日の日にち表示に変わる
	 * 
	 */
	private OnClickListener moveClickListener = new OnClickListener() {
		// Jumps to today and redraws with setData(9) under a scale animation.
		public void onClick(View v) {
			 
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			 
			// 今日の日付をセット
			year = Calendar.getInstance().get(Calendar.YEAR);
			// Adds 1 so month keeps the 1-based convention that the other listeners use.
			month = Calendar.getInstance().get(Calendar.MONTH)+1;
			day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

			// アニメーション
			Animation scale = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
					mFlipper.getWidth()/2,  mFlipper.getHeight()/2);
			scale.setDuration(1000);
			// One cycle of sin over 1000 ms with a target of 0.5 shrinks the calendar to half
			// size, grows it to 1.5 times, then returns to full size, all around its centre.
			scale.setInterpolator(new CycleInterpolator(1f));
			mFlipper.setAnimation(scale);
			setData(9);
			
		}
	};

	/*
	 * フリッパーのﾀｯﾁ制御
	 * 
	 */
	private OnTouchListener flipperTouchListener = new OnTouchListener() {
		// Turns a touch on the calendar into a swipe or a tap; returns false, so the calendar's
		// click and long-click listeners still see the events.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			int threshold;
			// Sensitivity levels 1 to 5 give thresholds of 10, 15, 25, 30 and 40 pixels; any other
			// value gives 25.
			switch(FuncApp.mTouchsensitivity){
			case 1:
				threshold=10;
				break;
			case 2:
				threshold=15;
				break;
			case 3:
				threshold=25;
				break;
			case 4:
				threshold=30;
				break;
			case 5:
				threshold=40;
				break;
			default:
				threshold=25;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float currentX = event.getX();
				float currentY = event.getY();
				int flipflg=0;
				// Vertical moves are checked first: up is 1 and down is 2. A horizontal move
				// beyond the threshold replaces them only when it is the larger of the two
				// distances.
				if (lastTouchY > currentY && lastTouchY - currentY > threshold) {
					flipflg = 1;
				}
				if (lastTouchY < currentY && currentY - lastTouchY > threshold) {
					flipflg = 2;
				}
				// 左にスライド
				if (lastTouchX < currentX
						&& currentX - lastTouchX > threshold		
						&& (flipflg == 0 || Math.abs(currentX-lastTouchX)> Math.abs(currentY-lastTouchY))) {
					// Example with threshold 25: down at (100,100) and up at (150,80) gives dy 20,
					// so flipflg stays 0, then dx 50 gives 3. With (100,100) and (140,60), dy 40
					// gives 1, and dx 40 is not larger, so it stays 1.
					flipflg = 3;
				}
				// 右にスライド
				if (lastTouchX > currentX
						&& lastTouchX - currentX > threshold
						&& (flipflg == 0 || Math.abs(currentX-lastTouchX)> Math.abs(currentY-lastTouchY))) {
					flipflg = 4;
				}
				// setData runs before the flip in each case; a rightward drag (3) uses
				// showPrevious, and the other three directions use showNext.
				switch(flipflg){
				case 1:		// up
					mFlipper.setInAnimation(Kubun.inFromButtom);
					mFlipper.setOutAnimation(Kubun.outToUp);
					setData(0);
					mFlipper.showNext();
					break;
				case 2:		// down
					mFlipper.setInAnimation(Kubun.inFromUp);
					mFlipper.setOutAnimation(Kubun.outToButtom);
					setData(1);
					mFlipper.showNext();
					break;
				case 3:		// left
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					setData(4);
					mFlipper.showPrevious();
					break;
				case 4:
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					setData(2);
					mFlipper.showNext();
					break;
				default:
					// No swipe past the threshold counts as a tap, and only text cells forward it
					// to onClickText.
					if( v instanceof TextView){
						onClickText(v, true);
					}
				}
			}
			return false;
		}
	};

	private OnClickListener stopSeiriDialogClickListener = new OnClickListener() {

		// Saves the hide range start and end that the date buttons put in FuncApp, reloads,
		// redraws and closes the dialog.
		@Override
		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("mHihyoujistart",FuncApp.mHihyoujistart);
			editor.putString("mHihyoujiend",FuncApp.mHihyoujiend);
			editor.commit();
			FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this); init();
			mDialog.dismiss();
		}
	};

	private OnClickListener okRecoverDialogClickListener = new OnClickListener() {

		// Asks for confirmation and then restores data from the option chosen in mRadioRecover.
		// The settings dialog is dismissed at once, while the confirmation stays open.
		@Override
		public void onClick(View v) {
			AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
			adb.setTitle(R.string.recovery);
			adb.setMessage(R.string.execMsg);
			adb.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// 復旧作業前にバックアップをとる

							//OpenHelperで開いてるDBを閉じる
							DatabaseOpenHelper mOpenHelper = new DatabaseOpenHelper(MainActivity.this);
							// Closes a helper on the database before any file is copied; an
							// exception here is ignored, so recovery goes on.
							try{
								//閉じなきゃエクセプション起こるが問題なし。
								mOpenHelper.close();
							}catch(Exception e){}

							// prebackupを作成（校正前ファイルのバックアップ）
							UtilCipher.prebackupFile(MainActivity.this);

							// Option 1 restores the pre-backup file, 4 the morning backup, 2 the
							// file for the current versionCode and 3 the file for versionCode
							// minus 1, for example 11 when the installed code is 12.
							int checkedId=mRadioRecover.getCheckedRadioButtonId();
							if(checkedId==R.id.radioRecover1){
								// バックアップ取得前ファイルを復旧
								UtilCipher.recoverBeforFile(MainActivity.this);
							}else if(checkedId==R.id.radioRecover4){
								// 朝のバックアップを復旧
								UtilCipher.recoverMorningFile(MainActivity.this);
							}else if(checkedId==R.id.radioRecover2){
								// 今のバージョンファイル取得
								try {
									PackageManager pm = getPackageManager();
									String packname=getPackageName();
									PackageInfo info = pm
											.getPackageInfo(packname,
													PackageManager.GET_META_DATA);
									int versionCode = info.versionCode;
									UtilCipher.versionRecoverFile(MainActivity.this,versionCode);
								} catch (Exception e) {
									Log.e("err", e.toString(),e);
								}

							}else if(checkedId==R.id.radioRecover3){
								// １世代前バージョンファイル取得
								try {
									PackageManager pm = getPackageManager();
									String packname=getPackageName();
									PackageInfo info = pm
											.getPackageInfo(packname,
													PackageManager.GET_META_DATA);
									int versionCode = info.versionCode - 1;
									UtilCipher.versionRecoverFile(MainActivity.this,versionCode);
								} catch (Exception e) {
									Log.e("err", e.toString(),e);
								}

							}

							// Runs after every option, including when a version lookup failed and
							// was only logged.
							init();
						}
					});
			adb.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
				}
			});
			adb.create().show();

			// Dismissed right after the confirmation is shown, so the settings dialog is closed
			// whatever the user answers.
			mDialog.dismiss();
		}
	};

	// マークの選択
	private OnClickListener markClickListener = new OnClickListener() {
		// Sets which slot is being edited, updates the button text and opens DialogMark with that
		// slot's current position.
		@Override
		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			if (v == mButtonMark) {
				mMarkMode=1;
				mMarkPos=mMarkPos1;
			}else{
				mMarkMode=2;
				mMarkPos=mMarkPos2;
			}
			setMarkButtonText();

			// 選択画面表示
			DialogMark dialog = new DialogMark(MainActivity.this,mMarkPos, 0);
			dialog.show();

			return;
		}
	};

	private OnItemClickListener markSelectDialogClickListener = new OnItemClickListener(){

		// position indexes FuncApp.mImageList; that resource id is shown in the sample and mapped
		// back to a position through FuncApp.getImagePos.
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
				
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			mMarkSample.setImageResource(Integer.valueOf(FuncApp.mImageList.get(position)));
			mMarkPos=FuncApp.getImagePos(Integer.valueOf(FuncApp.mImageList.get(position)));

			// mThumbIds is indexed with the list position directly, while mMarkPos comes from the
			// mapped image position.
			mMarkId=SelectMarkAdapter.mThumbIds[position];
			mDialog.dismiss();
		}
	};

	/**
	 * マークを外す
	 */
	private OnClickListener removeMarkClickListener = new OnClickListener() {
		// Saves both slot positions before the panel closes, reloads FuncApp and leaves mark mode;
		// unlike the other save listeners it does not call init().
		@Override
		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("mMarkPos",mMarkPos1);
			editor.putInt("mMarkPos2",mMarkPos2);
			editor.commit();
			FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this); 
			mMode=false; 
			LinearLayout marklayout = (LinearLayout) MainActivity.this.findViewById(R.id.marklayout);
			marklayout.removeAllViews();
		}
	};

	private OnClickListener okPassSettingDialogClickListener = new OnClickListener() {

		// Saves the password only when the values held in the tags of both entry buttons match as
		// strings; both tags must be non-null.
		@Override
		public void onClick(View v) {
			
			//バリデエーション
			if(!mBtnPass.getTag().toString().equals(mBtnRepass.getTag().toString())){
				// On a mismatch an alert is shown and the method returns, so the settings dialog
				// stays open for another try.
				AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
				adb.setTitle(getText(R.string.passwordsettingtitle));
				adb.setMessage(R.string.passwordconfirm);
				adb.create().show();
			
				return;
			}
			
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("password_key",mBtnPass.getTag().toString());
			editor.commit();
			FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
			mDialog.dismiss();
		}
	};

	/**
	 * Closes the current dialog without saving anything.
	 */
	private OnClickListener cancelDialogClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};

	/*
	 * 数値入力ボタンイベント
	 */
	private OnClickListener numberClickListener = new OnClickListener() {
		// Opens a DialogCalc for the clicked button with a mode code: temperature 10, base period
		// 8, days 9, hairan 11, pill days 12, placebo 13, password 5 and its repeat 6.
		@Override
		public void onClick(View v) {
			if(!isClickEvent()) return;
			
			if(v==mBtnTemp){
				// バイブレーション出力
				UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
				String text="";
				// Prefills the temperature only when the stored text is numeric, so "36.50" opens
				// as "36.5" and a blank value opens empty.
				if(UtilString.checkNum(mSeleHand.getTaion())){
					text=df.format(Float.valueOf(  mSeleHand.getTaion() ));
				}
				
				boolean dot=DialogCalc.bolNewV;
				String name=getText(R.string.temperature).toString();
			
				DialogCalc dialog = new DialogCalc(MainActivity.this,text,10,true,name);
				
				dialog.show();

			}
			if(v==mBtnBasePeriod){
				String text=((Button) v).getText().toString();
				boolean dot=DialogCalc.bolNewV;
				DialogCalc dialog = new DialogCalc(MainActivity.this,text,8);
				dialog.show();
			}
			if(v==mBtnBasenumberofdays){
				String text=((Button) v).getText().toString();
				boolean dot=DialogCalc.bolNewV;
				DialogCalc dialog = new DialogCalc(MainActivity.this,text,9);
				dialog.show();
			}
			if(v==mBtnBasehairan){
				String text=((Button) v).getText().toString();
				boolean dot=DialogCalc.bolNewV;
				DialogCalc dialog = new DialogCalc(MainActivity.this,text,11);
				dialog.show();
			}

			if(v==mBtnPillsu){
				String text=((Button) v).getText().toString();
				boolean dot=DialogCalc.bolNewV;
				DialogCalc dialog = new DialogCalc(MainActivity.this,text,12);
				dialog.show();
			}
			
			if(v==mBtnPlacebo){
				String text=((Button) v).getText().toString();
				boolean dot=DialogCalc.bolNewV;
				DialogCalc dialog = new DialogCalc(MainActivity.this,text,13);
				dialog.show();
			}
			
			if(v==mBtnPass){
				boolean dot=DialogCalc.bolNewV;
				String name=getText(R.string.password).toString();
				// Password entry always starts from an empty string rather than from the button
				// text.
				DialogCalc mDialogCalc = new DialogCalc(MainActivity.this,"", 5,false,name);
				mDialogCalc.setEmpty(true);
				mDialogCalc.show();
			}	
			if(v==mBtnRepass){
				boolean dot=DialogCalc.bolNewV;
				String name=getText(R.string.password).toString();
				DialogCalc mDialogCalc = new DialogCalc(MainActivity.this,"", 6,false,name);
				mDialogCalc.setEmpty(true);
				mDialogCalc.show();
			}
			
		}
	};

	/**
	 * Vibrates and then runs updownFoot.
	 */
	private OnClickListener updownClickListener=new OnClickListener(){

		@Override
		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			updownFoot();
		}
	};

	/**
	 * Blanks the button and its FuncApp value; the blank reaches SharedPreferences only when the
	 * dialog's OK listener commits.
	 */
	private OnClickListener clearClickListener=new OnClickListener(){

		@Override
		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			Button btn=(Button)v;
			if(v==mBtnJikanClear){
				mBtnJikan.setText("");
				FuncApp.mBaseInputtime="";
			}
			if(v==mBtnJikanPillClear){
				mBtnJikanPill.setText("");
				FuncApp.mPillInputtime="";
			}
			if(v==mBtnHidukeClear){
				mBtnHiduke.setText("");
				FuncApp.mPillStartday="";
			}
			if(v==mBtnHidukeFromClear){
				mBtnHidukeFrom.setText("");
				FuncApp.mHihyoujistart="";
			}
			if(v==mBtnHidukeToClear){
				mBtnHidukeTo.setText("");
				FuncApp.mHihyoujiend="";
			}
			
		}
		
	};

	/**
	 * Opens a date picker for the hide range start, the hide range end or the pill start day,
	 * depending on the button.
	 */
	private OnClickListener hidukeClickListener=new OnClickListener(){

		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			final Button btn=(Button)v;

			// 現在の値をキャルエンダーに格納
			Calendar c=Calendar.getInstance();		// 値がなければ今日の日付
			// A value that cannot be parsed is logged and leaves c at today; a null result is also
			// replaced with today below.
			try{
				if(btn==mBtnHidukeFrom){
					c = UtilString.toCalendar(FuncApp.mHihyoujistart, c);
				}else if(btn==mBtnHidukeTo){
					c = UtilString.toCalendar(FuncApp.mHihyoujiend, c);
				}else{
					c = UtilString.toCalendar(FuncApp.mPillStartday,c);
				}
			}catch(Exception e){
				Log.e("error -- ", e.toString(),e);
			}
			
			if( c == null ){ 
				c=Calendar.getInstance();
			}
			
			// These locals hide the fields, so the selected date is untouched; month here is
			// 0-based, as DatePickerDialog expects.
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH) ;
			
	        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
	            public void onDateSet(DatePicker view, int yy, int mm, int dd) {

	    			// Prefixing zeros and keeping the last four or two characters pads each part,
	    			// so a month index of 2 becomes "03" and a day of 9 becomes "09".
	    			String yearStr="0000"+String.valueOf(yy);
	    			yearStr = yearStr.substring(yearStr.length()-4);
	    			String monthStr="00"+String.valueOf(mm+1);
	    			monthStr = monthStr.substring(monthStr.length()-2);
	    			String dayStr="00"+String.valueOf(dd);
	    			dayStr = dayStr.substring(dayStr.length()-2);

	    			String hiduke= yearStr + "-" + monthStr + "-" + dayStr;
	    			
	    			if(btn==mBtnHidukeFrom){
	    				FuncApp.mHihyoujistart = hiduke;
	    			}else if(btn==mBtnHidukeTo){
	    				FuncApp.mHihyoujiend = hiduke;
	    			}else{
	    				FuncApp.mPillStartday = hiduke;
	    			}
	    			// The stored string is parsed back through mTmpcal so the label uses
	    			// RecodeDateTime's date format.
	    			mTmpcal = UtilString.toCalendar(hiduke, mTmpcal);
	    			btn.setText(RecodeDateTime.toStaticStringNotime(mTmpcal.getTimeInMillis()));
	            }
	        };
	        
	        DatePickerDialog dialog = new DatePickerDialog(
	        		new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Material_Light_Dialog),
	        		listener, year, month, day);

			dialog.onCreatePanelView(year);
			dialog.onCreatePanelView(month);
			dialog.onCreatePanelView(day);
			
	        dialog.show();
        
		}
		
	};

	private OnClickListener jikanClickListener=new OnClickListener(){

		// Opens a time picker for the base input time or the pill input time, starting from the
		// stored "HH:mm" value or the current time.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			// 現在の値をキャルエンダーに格納
			Calendar c=Calendar.getInstance();		// 値がなければ現在時刻
			
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);

			String hour12;
			if(v==mBtnJikan){
				hour12 = FuncApp.mBaseInputtime;
			}else if(v==mBtnJikanPill){
				hour12 = FuncApp.mPillInputtime;
			}else{ 
				hour12="";
			}
			
			// Only a value with exactly two parts replaces the current time, so "07:30" starts the
			// picker at 7 and 30. Integer.valueOf throws on parts that are not digits.
			if(!hour12.equals("")){
				String[] update = hour12.split(":");
				if(update.length == 2 ){
					hour=Integer.valueOf(update[0]);
					minute=Integer.valueOf(update[1]);
				}
			}
			
			// Stores the time as zero-padded 24-hour "HH:mm" whatever the display style, and shows
			// it through getHour12.
			TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					if(v==mBtnJikan){
						FuncApp.mBaseInputtime = UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute);
						mBtnJikan.setText(UtilString.getHour12(FuncApp.mBaseInputtime, mIs24Hours));
					}else if(v==mBtnJikanPill){
						FuncApp.mPillInputtime = UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute);
						mBtnJikanPill.setText(UtilString.getHour12(FuncApp.mPillInputtime, mIs24Hours));
					}
				}
				
			};

			TimePickerDialog dialog = new TimePickerDialog(
	        		new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Material_Light_Dialog),
	        		listener, hour, minute, mIs24Hours);
			
			dialog.show();
		}
		
	};

    /**
     * Only vibrates; the checked state is read when okBaseDialogClickListener saves.
     */
    private OnClickListener checkHukisokuClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
		}
	};

  	private OnClickListener okBaseDialogClickListener = new OnClickListener() {

  		// Saves the base cycle settings from the button texts, the irregular flag and the base
  		// input time, then reloads, redraws and closes.
  		@Override
  		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
  			
  			//Prefarenceに保存
  			SharedPreferences.Editor editor = sharedPreferences.edit();

  			// The button texts are stored as shown, so each one must already hold the value that
  			// the numeric dialog entered.
  			editor.putString("baseperiod_key",mBtnBasePeriod.getText().toString());
  			editor.putString("basenumberofdays_key",mBtnBasenumberofdays.getText().toString());
  			editor.putString("basehairan_key",mBtnBasehairan.getText().toString());

  			if(mChkHukisoku.isChecked()){
  				editor.putBoolean("hukisoku_key",true);
  			}else{
  				editor.putBoolean("hukisoku_key",false);
  			}
  			
  			editor.putString("baseInputtime",FuncApp.mBaseInputtime);
  			editor.commit();
  			
  			FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this); init();
  			mDialog.dismiss();
  		}
  	};

  	/**
  	 * Saves the pill settings from the button texts and FuncApp, then reloads, redraws and closes.
  	 */
  	private OnClickListener okPillDialogClickListener = new OnClickListener() {

  		@Override
  		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
  			
  			//Prefarenceに保存
  			SharedPreferences.Editor editor = sharedPreferences.edit();

  			editor.putString("mPillday",mBtnPillsu.getText().toString());
  			editor.putString("mPillnotday",mBtnPlacebo.getText().toString());

  			editor.putString("mPillStartday",FuncApp.mPillStartday);	
  			editor.putString("mPillInputtime",FuncApp.mPillInputtime);	
  			
  			// Turning pill use off also clears mIsPill, so the pill display that
  			// pillChangeClickListener toggles is off after the reload.
  			if(mCheckBoxUsepill.isChecked()){
  				editor.putBoolean("mIsUsePill",true);
  			}else{
  				editor.putBoolean("mIsUsePill",false);
  				editor.putBoolean("mIsPill",false);
  			}

  			if(mCheckBoxSeirihyouji.isChecked()){
  				editor.putBoolean("mIsPillSeirihouji",true);
  			}else{
  				editor.putBoolean("mIsPillSeirihouji",false);
  			}

  			editor.commit();
  			
  			FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this); init();
  			mDialog.dismiss();
  		}
  	};

/*
 * Sets up the main calendar screen of the period-tracking app. It moves all data-file paths into
 * the app's private storage and loads the shared settings. It then opens the database, falling
 * back to a recovery routine if that fails, and builds the DAOs and wires two calendar pages into
 * a view flipper. On the first launch it offers to restore an earlier database. When the activity
 * is started to view a file, it copies that file locally and offers to restore from it. The static
 * path fields are shared process-wide, so every other class sees the values set in onCreate.
 */

    // 初回起動処理
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title window feature must be requested before setContentView, otherwise Android
        // throws.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        // All static paths are rebuilt here from getFilesDir(). This must happen before the folder
        // is created and before any DAO or backup call below reads them. ZIPDIR becomes the files
        // root, one level above APPDIR.
        APPDIR = getFilesDir() +"/" + APPNAME + "/";
        ZIPDIR = getFilesDir() +"/";
        LOCALDIR = APPDIR;
        LOGTEXT = APPDIR + "log.txt";
        SCREENFILE = APPDIR + "screen.jpg";
        LOADFILELADY = APPDIR + "lady.txt";
        BACKFILELADY = APPDIR + "ladyback.txt";
        LOADFILELADYDETAIL = APPDIR + "ladydetail.txt";
        BACKFILELADYDETAIL = APPDIR + "ladydetailback.txt";
        LOADFILEHOLIDAY = APPDIR + "holiday.txt";
        BACKFILEHOLIDAY = APPDIR + "holidayback.txt";
        LOADFILEDAYMEMO = APPDIR + "daymemo.txt";
        BACKFILEDAYMEMO = APPDIR + "daymemoback.txt";
        LOADFILEITEM = APPDIR + "item.txt";
        BACKFILEITEM = APPDIR + "itemback.txt";
        LOADFILEMEDICINE = APPDIR + "medicine.txt";
        BACKFILEMEDICINE = APPDIR + "medicineback.txt";
        LOADFILETODO = APPDIR + "todo.txt";
        BACKFILETODO = APPDIR + "todoback.txt";
        MAPFILE = LOCALDIR + "map.png";
        PICFILE = LOCALDIR + "pic.png";
        MAPFILES = APPDIR + "maps.png";
        PICFILES = APPDIR + "pics.png";

        // SDが挿されているか確認
        UtilEtc.isMountedExSD();

        // フォルダが存在しなければ生成
        File dirs = new File(APPDIR);
        // mkdirs creates APPDIR and any missing parents; its return value is ignored.
        if(!dirs.exists()){
            dirs.mkdirs();
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Read before the current version is written further down; a missing key yields 0, which
        // marks this as a first launch for the restore logic below.
        int oldversioncode = sharedPreferences.getInt("oldversioncode_key", 0);
        // 共有設定を取得
        FuncApp.getSharedPreferences(sharedPreferences, this);

        // ステータス送信起動
        AdsStatusTask taskStatus = new AdsStatusTask(this, getText(R.string.FREE).toString(), new FuncApp());
        // Both the status task and the ads setup get the R.string.FREE text and a new FuncApp
        // instance.
        taskStatus.execute();
        AdsViewCmn.setAds(this, getText(R.string.FREE).toString(), new FuncApp());

        // DBバックアップ
        UtilEtc.verupBackup(this);
        // DB起動 エラーなら復旧
        try {
            // Opening a writable database and closing it at once only tests that the database can
            // be opened or created. Any exception sets mIsErr and restores from the earlier file
            // instead of stopping startup.
            DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
            SQLiteDatabase db = helper.getWritableDatabase();
            db.close();
            helper.close();
        } catch (Exception ex) {
            mIsErr = true;
            UtilCipher.recoverBeforFile(this);
        }

        try {
            // Context.deleteFile returns false when the file is absent; any exception is
            // swallowed, so startup continues either way.
            deleteFile("sound.exec");
        } catch (java.lang.Exception ex) {
        }

        // データアクセスオブジェクト生成
        mLadyDao = new LadyDao(this);
        mLadyDetailDao = new LadyDetailDao(this);
        mDayMemoDao = new DayMemoDao(this);
        mHolidayList = new ArrayList<Holiday>();
        mIconhistoryDao = new IconhistoryDao(this);
        mMedicineDao = new MedicineDao(this);
        mTodoDao = new TodoDao(this);

        // 画面の構成
        mViewcal1 = findViewById(R.id.calender1);
        mViewcal2 = findViewById(R.id.celender2);
        // Starts with the first page shown.
        mViewNow = mViewcal1;

        mFlipper = (ViewFlipperExt)findViewById(R.id.flipper);
        // These listener fields are assigned to views in the order below; a field still null at
        // this point leaves its view with no handler.
        mFlipper.setOnTouchListener(flipperTouchListener);
        btnWeek1 = (ImageView) mViewcal1.findViewById(R.id.BtnWeek);
        btnWeek1.setOnClickListener(weekClickListener);
        btnWeek2 = (ImageView) mViewcal2.findViewById(R.id.BtnWeek);
        btnWeek2.setOnClickListener(weekClickListener);
        btnIconset1 = (ImageView) mViewcal1.findViewById(R.id.BtnIconset);
        btnIconset1.setOnClickListener(iconsetClickListener);
        btnIconset2 = (ImageView) mViewcal2.findViewById(R.id.BtnIconset);
        btnIconset2.setOnClickListener(iconsetClickListener);
        btnPill1 = (ImageView) mViewcal1.findViewById(R.id.BtnPill);
        btnPill1.setOnClickListener(pillClickListener);
        btnPill2 = (ImageView) mViewcal2.findViewById(R.id.BtnPill);
        btnPill2.setOnClickListener(pillClickListener);

        mButtonToday = (Button)findViewById(R.id.BtnToday);
        mButtonToday.setOnClickListener(moveClickListener);
        mBtnPrevDay = (Button)findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(prevdayClickListener);
        mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
        mBtnPrevDay.setOnTouchListener(prevdayTouchListener);
        mBtnNextDay = (Button)findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(nextdayClickListener);
        mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
        mBtnNextDay.setOnTouchListener(nextdayTouchListener);
        ((Button)findViewById(R.id.BtnGraph)).setOnClickListener(graphClickListener);
        mBtnList = (Button)findViewById(R.id.BtnList);
        mBtnList.setOnClickListener(listClickListener);
        mBtnTemp = (Button)findViewById(R.id.BtnTemp);
        mBtnTemp.setOnClickListener(numberClickListener);
        mBtnUpdown = (ImageView)findViewById(R.id.BtnUpdown);
        mBtnUpdown.setOnClickListener(updownClickListener);
        mImgPillchange = (ImageView)findViewById(R.id.imgpillchange);
        mImgPillchange.setOnClickListener(pillChangeClickListener);
        mImgsetting = (ImageView)findViewById(R.id.imgsetting);
        mImgsetting.setOnClickListener(imageMenuClickListener);

        mTxttodotitle = (TextView)findViewById(R.id.txttodotitle);
        mLinearTodotitle = (RelativeLayout)findViewById(R.id.linearTodotitle);
        mTextviewMemo = (TextView)findViewById(R.id.TextviewMemo);
        mTextviewMemo.setOnClickListener(newClickListener);
        setTextSize(mTextviewMemo);

        mImageApp = (ImageView)findViewById(R.id.imageApp);
        mImageHelp = (ImageView)findViewById(R.id.imageHelp);
        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);
        // When the cmnnolink string is "Y", the app icon is collapsed by giving it zero width
        // instead of hiding it.
        if (getText(R.string.cmnnolink).toString().equals("Y")) {
            mImageApp.getLayoutParams().width = 0;
        }

        mHelpview = (LinearLayout)findViewById(R.id.helpview);
        mHeadhelpview = (LinearLayout)findViewById(R.id.headhelpview);
        mNexthelpview = (LinearLayout)findViewById(R.id.nexthelpview);
        // The help overlay starts hidden; all three help views share one touch listener.
        mHelpview.setVisibility(View.GONE);
        mHelpview.setOnTouchListener(helpTouchListener);
        mHeadhelpview.setOnTouchListener(helpTouchListener);
        mNexthelpview.setOnTouchListener(helpTouchListener);
        mHelpviewCount = 0;

        // 初回実行時は、当日
        year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added; for example, March gives 2 + 1 = 3.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // 当日
        mTodaYear = year;
        mTodaMonth = month;
        mTodaDay = day;

        // Runs after today's date is known and before the calendar cells are set up.
        editPreference();

        View viewcal = null;
        TextView viewcalcell = null;
        // Runs over both pages, then rows and columns of mCellsId. Example: i = 1, j = 0, k = 3
        // looks up mCellsId[0][3] inside mViewcal2 and stores the cell view and its calcell
        // TextView at [1][0][3]. Each cell starts empty with the no-color font and also gets the
        // flipper touch listener.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < mCellsId.length; j++) {
                for (int k = 0; k < mCellsId[j].length; k++) {
                    if (i == 0) {
                        viewcal = mViewcal1.findViewById(mCellsId[j][k]);
                    } else {
                        viewcal = mViewcal2.findViewById(mCellsId[j][k]);
                    }
                    viewcalcell = (TextView) viewcal.findViewById(R.id.calcell);
                    calviews[i][j][k] = viewcal;
                    cells[i][j][k] = viewcalcell;

                    cells[i][j][k].setOnTouchListener(flipperTouchListener);
                    cells[i][j][k].setOnLongClickListener(calenLongClickListener);
                    cells[i][j][k].setText("");
                    cells[i][j][k].setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));
                    cells[i][j][k].setTextColor(FuncApp.mFontNoColor);
                    // Padding changes only in portrait. With intTotal 560 the top and bottom
                    // padding become 0, with 800 they become 3, and any other value keeps the
                    // layout padding.
                    if (mConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (intTotal == 560) { // 日付余白を狭くする
                            cells[i][j][k].setPadding(cells[i][j][k].getPaddingLeft(), 0, cells[i][j][k].getPaddingRight(), 0);
                        } else if (intTotal == 800) {
                            cells[i][j][k].setPadding(cells[i][j][k].getPaddingLeft(), 3, cells[i][j][k].getPaddingRight(), 3);
                        } else if (intTotal == 1280) {
                        } else {
                        }
                    }
                }
            }
        }

        // 起動時のロック
        UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);

        // 初回起動なら、昔のDBをAPPDIRにリストア
        // 昔のDBがなければ、情報表示
        if (oldversioncode <= 0) {
            boolean hasBackup = UtilFile.existsFile(APPDIR + "LADYCALEN.db-BEF");
            if (!hasBackup) {
                // Copies from the files root into APPDIR, so the existence check just below
                // decides whether a backup was found.
                UtilFileCmn.copyFile(getFilesDir() +"/" + "LADYCALEN.db-BEF", APPDIR + "LADYCALEN.db-BEF");
                UtilFileCmn.copyFile(getFilesDir() +"/" + "LADYCALEN.db-PREF", APPDIR + "LADYCALEN.db-PREF");
                hasBackup = UtilFile.existsFile(APPDIR + "LADYCALEN.db-BEF");
            }
            // OK restores the earlier database and reloads through init(); Cancel does nothing.
            if (hasBackup) {
                // 以前のDBから復旧
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.recovery);
                builder.setMessage(R.string.recoveryreinstall);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int sumthin) {
                        UtilCipher.recoverBeforFile(MainActivity.this);
                        init();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int sumthin) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();

                // The first-time flag is cleared and saved as soon as the dialog is shown,
                // whatever the user picks, so showFirst is skipped here and on later launches.
                FuncApp.mIsFirstTime = false;
                // 共有設定の書き込み
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
                editor.commit();

            } else {
                showFirst();
            }
        }
        // Saves the installed versionCode so the next launch reads a positive value and skips the
        // first-launch block. If the package lookup fails, only a log line is written.
        try {
            String pkgName = getPackageName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            int versionCode = packageInfo.versionCode;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("oldversioncode_key", versionCode);
            editor.commit();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(getClass().getName(), "package can not be found");
        }

        // ファイルを開く指定で起動してきたとき
        if ((getIntent() != null)
                && (Intent.ACTION_VIEW.equals(getIntent().getAction()))) {
            mNextfilename = "";
            if ((getIntent().getData() != null)
                    && (getIntent().getData().getPath() != null)) {
                Log.v("aaa", getIntent().getData().getScheme());
                // For a file URI the path is used as it is.
                if (getIntent().getData().getScheme().equals("file")) {
                    mNextfilename = getIntent().getData().getPath();
                } else if (getIntent().getScheme().equals("content")) {
                    // contentスキームのときは一時ファイルにコピー
                    try {
                        // Content URIs have no direct path, so the stream is copied to the fixed
                        // file ZIPDIR + "atache", deleted first so old data is not reused. The
                        // copy loop ends when read returns -1. Any exception resets mNextfilename
                        // to "", so no restore dialog appears.
                        mNextfilename = ZIPDIR + "atache";
                        UtilFile.deleteFile(mNextfilename);

                        InputStream in = getContentResolver().openInputStream(getIntent().getData());
                        File fout = new File(mNextfilename);
                        byte[] buf = new byte[1024];
                        int len;
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(fout);
                            while ((len = in.read(buf)) >= 0) {
                                fos.write(buf, 0, len);
                            }
                            fos.close();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (IOException ex) {
                                }
                            }
                            try {
                                in.close();
                            } catch (IOException ex) {
                            }
                        }
                    } catch (Exception ex) {
                        mNextfilename = "";
                        Log.e("DEBUGTAG", "Exception", ex);
                    }
                }
            }
            // A restore dialog appears only when a local path was found; OK starts NetRecoverTask
            // on that file.
            if (!mNextfilename.equals("")) {
                // 復旧
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.netrecover);
                builder.setMessage(R.string.msgnetrecover);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int sumthin) {
                        mTaskNetrecover = new NetRecoverTask(MainActivity.this, mNextfilename);
                        mTaskNetrecover.execute();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dlg, int sumthin) {
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }

        // バックアップ確認
        UtilNetCmn.mustBackupCmn(this, "LADYCALEN.db", ZIPDIR, APPDIR, APPNAME, "info.androidx.ladycalenf");

        // パスワード表示
        passwordInputClick();

        ErrorReporter.bugreport(this);
        UtilEtcCmn.checkAlermPermission(this);
    }

/*
 * Runs a month calendar screen. Two flipper pages of day cells are painted by setToday, which
 * colours each day by weekday, holiday and today, and draws up to two mark images from the month's
 * DayMemo rows. For the selected day, setToday also sets the title and, in mark mode, toggles and
 * saves marks. prevdayClick and nextdayClick find the selected cell by its text on the visible
 * page, step to the neighbouring cell, and load and flip to the adjoining month when they land on
 * a blank. Lifecycle callbacks cancel background tasks on pause, reload colours and data on
 * resume, and call passwordInputClick after a home-button exit.
 */

    public void setAlarm() {
        Intent _intent = new Intent(MainActivity.this, TodoReceiver.class);
        _intent.setType("1");
        PendingIntent _pending = PendingIntent.getBroadcast(MainActivity.this, 0, _intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar _calendar = Calendar.getInstance();

        _calendar.setTimeInMillis(System.currentTimeMillis());
        AlarmManager _am = (AlarmManager) getSystemService(ALARM_SERVICE);
        _am.cancel(_pending);
        _am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, _calendar.getTimeInMillis(), _pending);
    }

    /**
     * Stops both background tasks before the activity pauses, then saves preferences through
     * editPreference after super.onPause.
     */
    @Override
    public void onPause() {
        if (mTask != null) {
            if (!mTask.isCancelled()) {
                mTask.cancel(true);
            }
        }
        if (mTaskw != null) {
            if (!mTaskw.isCancelled()) {
                mTaskw.cancel(true);
            }
        }

        super.onPause();

        this.editPreference();
    }

    /**
     * Sets a flag that onResume consumes, so only a resume that follows leaving the app triggers
     * passwordInputClick.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        this.mIsHomeBtn = true;
    }

    /**
     * A failure in init is only logged, so the password check below still runs. The flag is
     * cleared on every resume so a later ordinary resume does not ask again.
     */
    @Override
    public void onResume() {
        super.onResume();

        //パラメータ設定
        try {
            this.init();
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        }

        if (this.mIsHomeBtn == true) {
            this.passwordInputClick();
        }
        mIsHomeBtn = false;
    }

    /**
     * Applies the FuncApp colours, text size and pill icon visibility. If the launching intent has
     * extras, it cancels all notifications and may select today. Finally it calls setData(9) to
     * redraw with the current year, month and day.
     */
    public void init() {
        ((LinearLayout) findViewById(R.id.rootview)).setBackgroundColor(FuncApp.mCalenderbackcolor);

        LinearLayout _layoutLV = (LinearLayout) findViewById(R.id.LayoutListView);
        _layoutLV.setBackgroundColor(FuncApp.mCalenderlistbackcolor);
        // Makes a tap on the list area run the same handler as newClickListener.
        _layoutLV.setOnClickListener(newClickListener);

        mTxttodotitle.setTextColor(FuncApp.mTodayTitle_FontColor);
        this.setTextSize(mTxttodotitle);

        if (FuncApp.mIsUsePill) {
            mImgPillchange.setVisibility(View.VISIBLE);
        } else {
            mImgPillchange.setVisibility(View.GONE);
        }

        // Created only once, so a resume keeps the existing selection object.
        if (this.mSeleHand == null) {
            this.mSeleHand = new Lady();
        }

        //通知からの呼び出しなら初期値変更
        Bundle _bundle = this.getIntent().getExtras();
        if (_bundle != null) {
            try {
                NotificationManager _mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                _bundle.getInt("2");
                _mNotificationManager.cancelAll();
                Boolean _today = Boolean.valueOf(_bundle.getBoolean("0"));
                // Calendar.MONTH is zero-based, so adding 1 gives the 1-based month used
                // elsewhere; for example, the code calls mTmpcal.set(year, month - 1, 1) to go
                // back.
                if (_today == true) {
                    this.year = Calendar.getInstance().get(Calendar.YEAR);
                    this.month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    this.day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                }
            } catch (Exception e) {
                Log.e(this.getClass().getName(), "NotificationManager can not");
            }
        }

        this.setData(9);
    }

    public void showFirst() {
        this.helpDisplay();
    }

    /**
     * Each call shows the next of six help images and uses the Japanese set when the locale
     * country is JP. The seventh call hides the view and resets the counter. If mIsHelpHtml is
     * set, it also opens HelpActivity with request code 7. On first run it calls baseClick and
     * saves firsttime_key as false.
     */
    private void helpDisplay() {
        //ヘルプを順番に表示させる
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

        final String _language = this.getResources().getConfiguration().locale.getCountry();
        boolean _isJapan = _language.equals("JP");
        if (this.mHelpviewCount == 0) {
            mHelpview.setVisibility(View.VISIBLE);

            if (_isJapan) {
                mHelpview.setBackgroundResource(R.drawable.zzhelp1);
            } else {
                mHelpview.setBackgroundResource(R.drawable.zzhelp1_eng);
            }

            mHelpviewCount++;
        } else if (this.mHelpviewCount == 1) {
            if (_isJapan) {
                mHelpview.setBackgroundResource(R.drawable.zzhelp2);
            } else {
                mHelpview.setBackgroundResource(R.drawable.zzhelp2_eng);
            }

            mHelpviewCount++;
        } else if (this.mHelpviewCount == 2) {
            if (_isJapan) {
                mHelpview.setBackgroundResource(R.drawable.zzhelp3);
            } else {
                mHelpview.setBackgroundResource(R.drawable.zzhelp3_eng);
            }

            mHelpviewCount++;
        } else if (this.mHelpviewCount == 3) {
            if (_isJapan) {
                mHelpview.setBackgroundResource(R.drawable.zzhelp4);
            } else {
                mHelpview.setBackgroundResource(R.drawable.zzhelp4_eng);
            }
            mHelpviewCount++;
        } else if (this.mHelpviewCount == 4) {
            if (_isJapan) {
                mHelpview.setBackgroundResource(R.drawable.zzhelp5);
            } else {
                mHelpview.setBackgroundResource(R.drawable.zzhelp5_eng);
            }
            mHelpviewCount++;
        } else if (this.mHelpviewCount == 5) {
            if (_isJapan) {
                mHelpview.setBackgroundResource(R.drawable.zzhelp6);
            } else {
                mHelpview.setBackgroundResource(R.drawable.zzhelp6_eng);
            }
            mHelpviewCount++;
        } else {
            // A resource of 0 removes the background drawable before the view is hidden.
            mHelpview.setBackgroundResource(0);
            mHelpview.setVisibility(View.GONE);
            this.mHelpviewCount = 0;

            if (this.mIsHelpHtml) {
                UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
                startActivityForResult(new Intent(
                        this, HelpActivity.class), 7);
            }

            if (FuncApp.mIsFirstTime) {
                this.baseClick();
                FuncApp.mIsFirstTime = false;
                final SharedPreferences.Editor _editor = sharedPreferences.edit();
                _editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
                // commit writes the preference synchronously, so the first-run flag is saved
                // before the method returns.
                _editor.commit();
            }
        }
    }

    /**
     * Scans the visible page row by row for the cell whose text equals the selected cell, then
     * steps one column left, wrapping to the end of the previous row; for example, row 2 column 0
     * goes to row 1, last column. If that cell is blank, the selection is before day 1, so the
     * method loads the previous month, flips back and selects the last non-blank cell.
     */
    private void prevdayClick(final View view) {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

        boolean find = false;
        TextView _tmp = null;
        for (int i = 0; i < mCellsId.length; i++) {
            for (int j = 0; j < mCellsId[i].length; j++) {
                TextView _tv;
                if (mViewNow == mViewcal1) {
                    _tv = this.cells[0][i][j];
                } else {
                    _tv = this.cells[1][i][j];
                }
                // Matching by text works because non-blank cells on one page hold distinct day
                // numbers.
                if (mSeleCalone.getText().toString().equals(_tv.getText().toString())) {
                    int set_i = i;
                    int set_j = j;
                    set_j--;
                    if (set_j < 0) {
                        set_i--;
                        if (set_i < 0) {
                            set_i = mCellsId.length - 1;
                        }
                        set_j = mCellsId[i].length - 1;
                    }

                    //見つかってもブランクならフリップする
                    if (mViewNow == mViewcal1) {
                        _tmp = this.cells[0][set_i][set_j];
                    } else {
                        _tmp = this.cells[1][set_i][set_j];
                    }
                    if (_tmp.getText().equals("")) {
                        // Set to 1 before setData(4). The backward scan below then overwrites it
                        // with the day number of the last filled cell, which is the previous
                        // month's last day.
                        this.day = 1;
                        mFlipper.setInAnimation(Kubun.inFromLeft);
                        mFlipper.setOutAnimation(Kubun.outToRight);

                        this.setData(4);
                        // The scan below chooses a page through mViewNow, so it relies on the page
                        // switch already being reflected there.
                        mFlipper.showPrevious();

                        //後ろの位置を探す
                        for (int i2 = mCellsId.length - 1; i2 >= 0; i2--) {
                            for (int j2 = mCellsId[i2].length - 1; j2 >= 0; j2--) {
                                TextView _tv2;
                                if (mViewNow == mViewcal1) {
                                    _tv2 = this.cells[0][i2][j2];
                                } else {
                                    _tv2 = this.cells[1][i2][j2];
                                }
                                if (!_tv2.getText().toString().equals("")) {
                                    this.day = Integer.valueOf(_tv2.getText().toString());
                                    _tmp = _tv2;
                                    find = true;
                                    break;
                                }
                            }
                            if (find) {
                                break;
                            }
                        }
                    } else {
                        find = true;
                    }
                    //一致したセルの処理後は次の行へ進む
                    break;
                }
            }
            if (find) {
                break;
            }
        }

        // Selects the target through onClickText with false. _tmp stays null only when no cell
        // matched the selected text.
        if (_tmp != null) {
            this.onClickText(_tmp, false);
        }
    }

    /**
     * Mirrors prevdayClick going forward. It steps one column right, wraps to column 0 of the next
     * row, and goes from the last row back to row 0. If the target cell is blank, it loads the
     * next month with setData(2), flips forward and selects the first non-blank cell.
     */
    private void nextdayClick(final View view) {
        UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

        boolean find = false;
        TextView _tmp = null;
        for (int i = 0; i < mCellsId.length; i++) {
            for (int j = 0; j < mCellsId[i].length; j++) {
                TextView _tv;
                if (mViewNow == mViewcal1) {
                    _tv = this.cells[0][i][j];
                } else {
                    _tv = this.cells[1][i][j];
                }
                if (mSeleCalone.getText().toString().equals(_tv.getText().toString())) {
                    int set_i = i;
                    int set_j = j;
                    set_j++;
                    if (set_j >= mCellsId[i].length) {
                        set_i++;
                        if (set_i >= mCellsId.length) {
                            set_i = 0;
                        }
                        set_j = 0;
                    }

                    //見つかってもブランクならフリップする
                    if (mViewNow == mViewcal1) {
                        _tmp = this.cells[0][set_i][set_j];
                    } else {
                        _tmp = this.cells[1][set_i][set_j];
                    }
                    if (_tmp.getText().equals("")) {
                        // Day 1 already matches the first non-blank cell that the forward scan
                        // below selects, so the scan does not update day.
                        this.day = 1;
                        mFlipper.setInAnimation(Kubun.inFromRight);
                        mFlipper.setOutAnimation(Kubun.outToLeft);

                        this.setData(2);
                        mFlipper.showNext();

                        //先頭の位置を探す
                        for (int i2 = 0; i2 < mCellsId.length; i2++) {
                            for (int j2 = 0; j2 < mCellsId[i2].length; j2++) {
                                TextView _tv2;
                                if (mViewNow == mViewcal1) {
                                    _tv2 = this.cells[0][i2][j2];
                                } else {
                                    _tv2 = this.cells[1][i2][j2];
                                }
                                if (!_tv2.getText().toString().equals("")) {
                                    _tmp = _tv2;
                                    find = true;
                                    break;
                                }
                            }
                            if (find) {
                                break;
                            }
                        }
                    } else {
                        find = true;
                    }
                    //一致したセルの処理後は次の行へ進む
                    break;
                }
            }
            if (find) {
                break;
            }
        }

        if (_tmp != null) {
            this.onClickText(_tmp, false);
        }
    }

    /**
     * On API level 33 and above, the options menu is rebuilt every time it closes.
     */
    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);

        if (Build.VERSION.SDK_INT >= 33) {
            invalidateOptionsMenu();
        }
    }

    /**
     * Paints one cell in this order: weekday colour, mark images, holiday colour, today
     * background, and finally selection styling. Returns true only when this cell became the
     * selected day. A null or empty hiduke sets the plain colour and returns false without
     * touching marks.
     */
    public boolean setToday(final TextView tv, final String hiduke, final int year, final int month, final int day,
                            int youbi, final boolean isOnclick, boolean kaisu) {
        boolean _ret = false;
        final RelativeLayout rel = (RelativeLayout) tv.getParent();

        if (hiduke == null || hiduke.equals("")) {
            tv.setTextColor(FuncApp.mFontNoColor);
            return false;
        }

        try {
            //テキストのクリア
            tv.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

            //youbi 0:日曜, 6:土曜
            switch (youbi) {
                case 0:
                    tv.setTextColor(FuncApp.mFontSunColor); //日
                    break;
                case 6:
                    tv.setTextColor(FuncApp.mFontSatColor); //土
                    break;
                default:
                    tv.setTextColor(FuncApp.mFontNoColor); //平日
                    // The pill colour can replace only the plain weekday colour. Sundays and
                    // Saturdays keep their own colours.
                    if (FuncApp.mIsPill) {
                        if (kaisu) {
                            tv.setTextColor(OPENPILLCOLOR);
                        }
                    }
                    break;
            }

            //マークを表示する
            if (this.mDayMemolist != null) {
                final Iterator<DayMemo> _ite = this.mDayMemolist.iterator();
                while (_ite.hasNext()) {
                    final DayMemo _memo = _ite.next();
                    // hiduke is compared as an exact string, so only the first memo with identical
                    // text is drawn.
                    if (_memo.getHiduke().equals(hiduke)) {
                        this.setMark(tv, _memo);
                        break;
                    }
                }
            }

            //祭日
            if (this.mHolidayList != null) {
                final Iterator<Holiday> _ite = this.mHolidayList.iterator();
                while (_ite.hasNext()) {
                    final Holiday _ape = _ite.next();
                    // There is no break here; the holiday colour is applied after the weekday
                    // colour and therefore overrides it.
                    if (_ape.getHiduke().equals(hiduke)) {
                        //祭日カラー
                        tv.setTextColor(FuncApp.mFontHoliColor);
                    }
                }
            }

            boolean _isToday = false;
            // Compares with the stored today fields, so these must use the same 1-based month as
            // the month argument.
            if (this.mTodaYear == year && this.mTodaMonth == month && this.mTodaDay == day) {
                _isToday = true;
                if (FuncApp.mIsPill == false) {
                    rel.setBackgroundColor(getResources().getColor(R.color.todayback)); //今日背景色
                }
            }

            //選択日
            if (isOnclick == true && day == this.day) {
                //タイトルに選択日を表示
                RecodeDateTime.setFormat(MainActivity.this);
                final Calendar _cal = UtilString.toCalendar(year, month, day, this.mTmpcal);
                mTxttodotitle.setText(RecodeDateTime.toStaticStringNotime(_cal.getTimeInMillis()));

                // When the holiday name is not empty, it is added to the title after a space.
                String _syuku = Syukujitu.getSyukuName(this, hiduke);
                if(_syuku.equals("") == false) {
                    mTxttodotitle.setText(mTxttodotitle.getText().toString() + " " + _syuku);
                }

                //選択日は太字で今日色
                tv.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
                if (_isToday) {
                    tv.setTextColor(FuncApp.mTodayColor);
                } else {
                    tv.setTextColor(FuncApp.mTodayColor);
                }
                // Later prevdayClick and nextdayClick calls search from this cell.
                this.mSeleCalone = tv;
                _ret = true;

                //マーク処理
                if (this.mMode) {
                    final DayMemo _tmp = new DayMemo();
                    final String _where = "hiduke = ?";
                    String[] _param = {hiduke};
                    // Only the first row found for this date is changed.
                    List<DayMemo> _findlist = mDayMemoDao.list(_where, _param, "hiduke");
                    DayMemo _savememo = null;

                    if (_findlist.size() > 0) {
                        //すでにマークが付いている
                        final DayMemo _memoload = _findlist.get(0);
                        if (this.mMarkMode == 1) {
                            //1個目マークの処理
                            if (_memoload.getMark().equals("")) {
                                //マークが無ければセット
                                _memoload.setMark(String.valueOf(this.mMarkId));
                                _memoload.setMarkid(String.valueOf(this.mMarkPos));
                            } else {
                                //既にマークされている
                                if (_memoload.getMarkid().equals("")) {
                                    //古いデータならリソースIDが入っているので同じならクリアする
                                    if (_memoload.getMark().equals(String.valueOf(this.mMarkId))) {
                                        _memoload.setMark("");
                                        _memoload.setMarkid("");
                                    } else {
                                        _memoload.setMark(String.valueOf(this.mMarkId));
                                        _memoload.setMarkid(String.valueOf(this.mMarkPos));
                                    }
                                } else {
                                    if (_memoload.getMarkid().equals(String.valueOf(this.mMarkPos))) {
                                        _memoload.setMark("");
                                        _memoload.setMarkid("");
                                    } else {
                                        _memoload.setMark(String.valueOf(this.mMarkId));
                                        _memoload.setMarkid(String.valueOf(this.mMarkPos));
                                    }
                                }
                            }
                        } else {
                            //2個目マークの処理
                            if (_memoload.getMark2id().equals("")) {
                                _memoload.setMark2id(String.valueOf(this.mMarkPos));
                            } else {
                                if (_memoload.getMark2id().equals(String.valueOf(this.mMarkPos))) {
                                    _memoload.setMark2id("");
                                } else {
                                    _memoload.setMark2id(String.valueOf(this.mMarkPos));
                                }
                            }
                        }

                        //すべてなくなっている場合は削除
                        if (_memoload.getMark().equals("") && _memoload.getMark2id().equals("")) {
                            Log.v("daymemo delete", _memoload.getHiduke());
                            mDayMemoDao.delete(_memoload);
                        } else {
                            _savememo = mDayMemoDao.save(_memoload);
                            // The mark position is recorded in history only when a row is saved,
                            // not when it is deleted.
                            this.saveHistory(this.mMarkPos);
                        }
                    } else {
                        //新規登録
                        _tmp.setHiduke(hiduke);

                        if (this.mMarkMode == 1) {
                            _tmp.setMark(String.valueOf(this.mMarkId));
                            _tmp.setMarkid(String.valueOf(this.mMarkPos));
                        } else {
                            _tmp.setMark2(String.valueOf(this.mMarkId));
                            _tmp.setMark2id(String.valueOf(this.mMarkPos));
                        }

                        _savememo = mDayMemoDao.save(_tmp);
                        this.saveHistory(this.mMarkPos);
                    }

                    //更新後に範囲指定でDayMemoリストを再取得
                    final String _hidukeS = UtilString.dateformat(this.year, this.month, 1);
                    this.mTmpcal.set(this.year, this.month - 1, 1);
                    int _endday = this.mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
                    final String _hidukeE = UtilString.dateformat(this.year, this.month, _endday);
                    // The date range is compared as text, so it depends on the stored hiduke
                    // format sorting in the same order as the dates.
                    final String _where2 = "(hiduke >= ?" + " and hiduke <= ?)";
                    String[] _params2 = {_hidukeS, _hidukeE};
                    mDayMemolist = mDayMemoDao.list(_where2, _params2, "hiduke");

                    //カレンダーセルにマーク設定
                    this.setMark(tv, _savememo);
                }
            }
        } catch (Exception e) {
            Log.v("aaa", e.toString());
        }

        return _ret;
    }

    /**
     * Always clears both mark images first, so a null memo erases them. A row with mark but empty
     * markid stores a raw resource id. Otherwise markid and mark2id are positions in
     * SelectMarkAdapter.mThumbIds; for example, markid "2" shows mThumbIds[2]. Negative positions
     * draw nothing, and parse or index errors are only logged.
     */
    private void setMark(TextView tv, DayMemo save) {
        try {
            final View view1 = (View) tv.getParent();
            ImageView img = (ImageView) view1.findViewById(R.id.calcellimg2);
            ImageView img2 = (ImageView) view1.findViewById(R.id.calcellimg3);
            img.setImageResource(0);
            img2.setImageResource(0);

            if (save == null) {
                return;
            }

            if (save.getMark().equals("") == false) {
                if (save.getMarkid().equals("")) {
                    //変更前のデータならリソースIDになっている
                    img.setImageResource(Integer.valueOf(save.getMark()));
                } else {
                    if (Integer.valueOf(save.getMarkid()) >= 0) {
                        img.setImageResource(SelectMarkAdapter.mThumbIds[Integer.valueOf(save.getMarkid())]);
                    }
                }
            }

            // The second image depends only on mark2id; the mark2 text is never read here.
            if (save.getMark2id().equals("") == false) {
                if (Integer.valueOf(save.getMark2id()) >= 0) {
                    img2.setImageResource(SelectMarkAdapter.mThumbIds[Integer.valueOf(save.getMark2id())]);
                }
            }
        } catch (Exception e) {
            Log.v("aaa", e.toString());
        }
    }

/*
 * Decides how one day cell of the calendar grid looks. Each call first resets every view in the
 * cell, then layers on the day's record icon and temperature, pill-sheet numbering, and hidden or
 * pregnancy ranges. It then works out the cycle day and the period and ovulation colouring from
 * the record lists, adds medicine icons, and passes the cell to setToday. The list fields and
 * today's date fields must be loaded before cells are drawn. The cycle average is written back
 * into FuncApp.mCalcPeriod, so earlier cells can change the period used by later ones.
 */

	/**
	 * カレンダーの日の色設定処理
	 */
	public void setCalenColor(TextView Tv, String dayS, Lady mode,
			int calenYear, int calenMonth, int dayCnt,
			int dayOfWeek, int pCnt, int workWidth, int srcDataText) {

		// The cell views are siblings of Tv inside its RelativeLayout parent, so Tv must already
		// sit in that layout.
		ImageView imgIv = null;
		ImageView img2Iv = null;
		ImageView img3Iv = null;
		TextView calcelllt = null;// 予定日数表示
		TextView calcellrb = null;// 体温
		TextView calcellrt = null;// 着色欄
		ImageView calcellmt = null;// マーク表示欄

		TagBean tag = new TagBean();

		View calcelllay = (View) Tv.getParent();

		// レイアウト枠
		RelativeLayout calcell = (RelativeLayout) calcelllay;
		calcell.setBackgroundResource(R.drawable.oneback);
		imgIv = (ImageView) calcelllay.findViewById(R.id.calcellimg);
		calcellrt = (TextView) calcelllay.findViewById(R.id.calcellimgrt);
		calcellmt = (ImageView) calcelllay.findViewById(R.id.calcellimgmt);
		calcelllt = (TextView) calcelllay.findViewById(R.id.calcelllt);
		calcellrb = (TextView) calcelllay.findViewById(R.id.calcellrb);
		// Only layouts that contain calcelllt get the inner texts cleared, because cells are
		// reused and would otherwise keep the last day's values.
		if (calcelllt != null) {
			calcelllt.setText("");
			calcelllt.setBackgroundColor(0);
			calcellrb.setText("");
			calcellrt.setText("");
			calcellrt.setBackgroundColor(0);
			calcellmt.setImageResource(0);
		}
		if (!mBolOneDayDone) {
			imgIv.setImageResource(0);
		} else {
			imgIv.setImageResource(R.drawable.checka);
		}
		// calcellimg3 is looked up only when calcellimg2 exists.
		img2Iv = (ImageView) calcelllay.findViewById(R.id.calcellimg2);
		if (img2Iv != null) {
			img2Iv.setImageResource(0);
			img3Iv = (ImageView) calcelllay.findViewById(R.id.calcellimg3);
			img3Iv.setImageResource(0);
		}
		Tv.setBackgroundResource(0);
		Tv.setTag(tag);

		// A null dayS marks a blank grid slot; it gets the no-colour background and nothing else
		// is drawn.
		if (dayS == null) {
			Tv.setBackgroundColor(FuncApp.mNoColor);
			return;
		} else {
			Tv.setBackgroundColor(FuncApp.mNoTodoColor);
		}

		// //////////////////////////////////////////////

		if (mode != null && mode.getRowid() == null) {
			// A record without a row id gets the icon selected by FuncApp.mYoteiIcon; values
			// outside 1 to 4 fall back to the default mark.
			switch (FuncApp.mYoteiIcon) {
			case 1:
				imgIv.setImageResource(R.drawable.mark3);
				break;
			case 2:
				imgIv.setImageResource(R.drawable.mark1);
				break;
			case 3:
				imgIv.setImageResource(R.drawable.mark10);
				break;
			case 4:
				imgIv.setImageResource(R.drawable.mark4);
				break;
			case 0:
			default:
				imgIv.setImageResource(R.drawable.mark);
				break;
			}
		}

		long lDay = 0;

		// A "Y" sex flag overrides the earlier icon with the heart. A temperature of zero or a
		// non-numeric value leaves the text empty.
		if (mode != null) {
			if (mode.getSex().equals("Y")) {
				imgIv.setImageResource(R.drawable.heart);
			}
			// 体温
			if (UtilString.checkNum(mode.getTaion())) {
				if (Float.valueOf(mode.getTaion()) == 0f) {
					calcellrb.setText("");
				} else {
					calcellrb
							.setText(df.format(Float.valueOf(mode.getTaion())));
				}
			} else {
				calcellrb.setText("");
			}
		}

		// The day number from here on is what all date comparisons use.
		lDay = UtilString.getJuliusGetL(calenYear, calenMonth, dayCnt);

		boolean bolTaion = false;

		// ピルの対象か
		if (FuncApp.mIsPill) {
			// Pill mode clears the temperature again, so pill numbering owns the corner texts.
			calcellrt.setText("");
			calcellrb.setText("");

			calcellrt.setTextColor(getResources().getColor(R.color.graytext));
			calcellrt.setBackgroundDrawable(null);

			int[] int1 = null;
			// Index 0 is a signed day count: positive and negative both show the absolute value,
			// e.g. -5 shows "5". Index 1 picks the sheet colour.
			int1 = FuncApp.getPillTaisyo(lDay);
			int pill = int1[0];
			if (pill != 0) {
				if (int1[1] == 0) {
					calcellrt.setBackgroundColor(PILLSHEET1);
				} else {
					calcellrt.setBackgroundColor(PILLSHEET2);
				}
				if (pill > 0) {
					calcellrt.setText(String.valueOf(pill));
				} else if (pill < 0) {
					int wei = pill * -1;
					calcellrt.setText(String.valueOf(wei));
				}
			}
			// A day flagged with a pill record takes the closed background and is passed to
			// setToday as true. Otherwise the sign of the count picks the open or not-taking
			// background.
			if (mode != null && mode.getPill().equals("Y")) {
				bolTaion = true;
				calcell.setBackgroundResource(R.drawable.zzpillclose);
			} else if (pill != 0) {
				if (pill > 0) {
					calcell.setBackgroundResource(R.drawable.zzpillopen);
				} else if (pill < 0) {
					calcell.setBackgroundResource(R.drawable.zzpillnot);
				}
			}
		}

		// //////////////////////////////////////////////////
		// 非表示期間の確認
		boolean bolHihyouji = false;
		if (!((FuncApp.mHihyoujistart == "" && FuncApp.mHihyoujiend == ""))) {
			boolean w1 = true;
			// Range bounds longer than 8 characters are read as four-digit year, two-digit month
			// and day at offsets 0, 5 and 8. If the start test fails, the end bound is not checked
			// at all.
			if (FuncApp.mHihyoujistart.length() > 8) {
				w1 = false;
				long hyoujikaS = UtilString.getJuliusGetL(
						Integer.parseInt(FuncApp.mHihyoujistart.substring(0, 4)),
						Integer.parseInt(FuncApp.mHihyoujistart.substring(5, 7)),
						Integer.parseInt(FuncApp.mHihyoujistart.substring(8, 10)));
				int hyoSa = UtilString.differenceDays(hyoujikaS, lDay);
				if (hyoSa <= 0) {
					w1 = true;
					bolHihyouji = true;
				}
			}
			if (w1) {
				if (FuncApp.mHihyoujiend.length() > 8) {
					long hyoujikaE = UtilString.getJuliusGetL(
							Integer.parseInt(FuncApp.mHihyoujiend.substring(0, 4)),
							Integer.parseInt(FuncApp.mHihyoujiend.substring(5, 7)),
							Integer.parseInt(FuncApp.mHihyoujiend.substring(8, 10)));
					int hyoSa = UtilString.differenceDays(hyoujikaE, lDay);
					if (hyoSa >= 0) {
						bolHihyouji = true;
					} else {
						bolHihyouji = false;
					}
				}
			}
		}
		// ピル中で生理を表示しない設定の場合は非表示
		if (FuncApp.mIsPill && !FuncApp.mIsPillSeirihouji) {
			// While on the pill with period display off, every day counts as hidden, which skips
			// all cycle colouring below.
			bolHihyouji = true;
		}

		// //////////////////////////////////////////////////

		boolean ninsin = false;
		// 確定妊娠期間
		for (int a = 0; a < mNinsinList.size(); a++) {
			// A "Y" record counts only when the next record is an "N" on the right side of the
			// day, or it is the last record, so an open-ended "Y" covers every later day.
			if (mNinsinList.get(a).getKnninsin().equals("Y")
					&& UtilString.differenceDays(mNinsinList.get(a).getHidukeU(), lDay) <= 0) {
				if ((a + 1) >= mNinsinList.size()
						|| (mNinsinList.get(a + 1).getKnninsin().equals("N") && (UtilString.differenceDays(
								mNinsinList.get(a + 1).getHidukeU(), lDay) >= 0))) {
					ninsin = true;
					break;
				}
			}
		}

		Lady arrSei = null;

		if (!ninsin) {

			// 妊娠期間
			for (int a = mNinsinList.size() - 1; a >= 0; a--) {
				// Takes the latest "N" record on the far side of the day as arrSei. Pregnancy
				// coverage is also granted when the end record comes before arrSei's gap and
				// precedes any start on or after arrSei.
				if (mNinsinList.get(a).getKnninsin().equals("N")) {
					int ninsinAsaSa = UtilString.differenceDays(mNinsinList.get(a)
							.getHidukeU(), lDay);
					if (ninsinAsaSa < 0) {
						arrSei = mNinsinList.get(a);
						for (int ii = 0; ii < mPreSeiriList.size(); ii++) {
							if (mPreSeiriList.get(ii).getStart().equals("Y")
									&& UtilString.differenceDays(
											mPreSeiriList.get(ii).getHidukeU(),
											mNinsinList.get(a).getHidukeU()) >= 0) {
								break;
							}
							if (mPreSeiriList.get(ii).getEnd().equals("Y")) {
								int preEndSa = UtilString.differenceDays(mPreSeiriList
										.get(ii).getHidukeU(), lDay);
								if (preEndSa < 0) {
									if (preEndSa <= ninsinAsaSa)
										ninsin = true;
									break;
								}
							}
						}
						// Only the latest qualifying "N" record is examined.
						break;
					}
				}
			}
		}

		// 非表示の場合は中止
		if (!ninsin && !bolHihyouji) {

			// ///////////////////////////////////////////////
			// 生理周期の平均計算
			if (FuncApp.mBaseHukisoku) {
				if (mPreSeiriStartList.size() > 0) {

					int startCount = mPreSeiriStartList.size();

					long lSt = 0;
					long lend = 0;
					long[] ar = new long[startCount];
					int cnt = 0;

					// Collects up to five start dates. Collection stops at the first one after
					// arrSei or after the day.
					for (int a = 0; a < mPreSeiriStartList.size(); a++) {

						if (arrSei != null) {
							if (UtilString.differenceDays(arrSei.getHidukeU(), mPreSeiriStartList
									.get(a).getHidukeU()) > 0) {
								break;
							}
						}
						int pre = UtilString.differenceDays(mPreSeiriStartList
								.get(a).getHidukeU(), lDay);
						if (pre > 0) {
							break;
						}

						if (cnt < 5) {
							ar[cnt] = mPreSeiriStartList.get(a).getHidukeU();
							cnt++;
						} else {
							break;
						}
					}

					// 三つ以上で計算
					if (cnt >= 3) {
						// Unfilled slots stay zero and the lend check skips them. For example,
						// four starts spanning 84 days give 84 / 3 = 28 days.
						int aWaru = 0;
						for (int a = 0; a < startCount - 1; a++) {
							lSt = ar[a];
							lend = ar[a + 1];
							if (lend > 0) {
								aWaru = aWaru + UtilString.differenceDays(lSt, lend);
							}
						}
						int aw = 0;
						aw = aWaru / (cnt - 1);
						FuncApp.mCalcPeriod = aw;
					}
				}
			}

			// ////////////////////////////////////////////////////////////////////////
			// 予測処理

			final List<Lady> btChangeHairan = mHairanList;
			// Number of days after a start that count as the period.
			int nums = FuncApp.mCalcNumberofdays;

			// 次の始まりがあるか
			boolean bstart = false;
			// A non-empty next-start list suppresses predicted colouring and cycle wrapping.
			if (mNextSeiriList.size() > 0) {
				bstart = true;
			} else {
				for (int b1 = mNextSeiriList.size() - 1; b1 >= 0; b1--) {
					if ((UtilString.differenceDays(mNextSeiriList.get(b1).getHidukeU(),
							lDay) > 0)) {
						bstart = true;
					}
				}
			}

			Lady mPreStart = null;
			Lady mPreEnd = null;
			Lady nextStart = null;
			int tonpukuCal = 0;// 着色

			// Walks backward so the nearest start on or before the day becomes mPreStart. The
			// first later start becomes nextStart and also sets bstart.
			if (mPreSeiriList.size() > 0) {
				for (int d = mPreSeiriList.size() - 1; d >= 0; d--) {

					int difInt = UtilString.differenceDays(mPreSeiriList.get(d).getHidukeU(),
							lDay);

					if (difInt <= 0) {
						if (difInt == 0) {
							tonpukuCal = JISSAICOLOR;
						}

						if (mPreSeiriList.get(d).getStart().equals("Y")) {
							mPreStart = mPreSeiriList.get(d);
							mPreEnd = null;
							int w2 = 0;
							// 終了を探す
							for (int s1 = mPreSeiriList.size() - 1; s1 >= 0; s1--) {
								// An end is paired with the start only if it lies 1 to 20 days
								// away.
								if (mPreSeiriList.get(s1).getEnd().equals("Y")) {
									w2 = UtilString.differenceDays(mPreSeiriList.get(s1)
											.getHidukeU(), mPreStart.getHidukeU());
									if (w2 > 0 && w2 <= 20) {
										mPreEnd = mPreSeiriList.get(s1);
										break;
									}
								}
							}
						}

					} else {
						bstart = true;
						if (mPreSeiriList.get(d).getStart().equals("Y")) {
							nextStart = mPreSeiriList.get(d);
							break;
						}
					}
				}

			}

			// Starts before the latest "N" record are ignored, so cycles restart after it.
			if (mPreStart != null && arrSei != null) {
				// 妊娠期間は除外します
				if (UtilString.differenceDays(arrSei.getHidukeU(), mPreStart
						.getHidukeU()) > 0) {
					mPreStart = null;
				}
			}

			calcelllt.setTextColor(getResources().getColor(R.color.graytext));

			int preDay = 0;
			// Without a later start, and with no end or the end already past, the count wraps by
			// the period. For example, after = 30 with mCalcPeriod 28 gives day 3. mCalcPeriod
			// must be nonzero here.
			if (mPreStart != null) {
				int after = UtilString.differenceDays(lDay, mPreStart.getHidukeU());
				int mPreEndseiri = 0;
				if (mPreEnd != null) {
					mPreEndseiri = UtilString.differenceDays(mPreEnd.getHidukeU(), lDay);
				}
				if (!bstart && (mPreEnd == null || mPreEndseiri < 0)) {
					preDay = (after % FuncApp.mCalcPeriod) + 1;
				} else {
					preDay = after + 1;
				}

				calcelllt.setText(String.valueOf(preDay));

				// セット経過日数
				if (after >= 0) {

					// Days up to the recorded end are actual. After it, only the first wrap
					// colours late versus planned against today; later wraps are always planned.
					if (mPreEnd != null) {
						if (UtilString.differenceDays(lDay, mPreEnd.getHidukeU()) <= 0) {
							// 実際の終了日
							tonpukuCal = JISSAICOLOR;
						} else {

							int wanCall = after / FuncApp.mCalcPeriod;
							if (wanCall > 0) {
								if (wanCall == 1) {
									if (preDay >= 1 && preDay <= nums) {
										long lT = UtilString.getJuliusGetL(mTodaYear,
												mTodaMonth, mTodaDay);
										// Late colour applies when the predicted span, counted
										// back from preDay, reaches beyond today.
										if (UtilString.differenceDays(lT, lDay) + preDay - 1 > 0) {
											// 遅れ日程表示
											tonpukuCal = OKUREYOTEICOLOR;
										} else {
											// 予定
											tonpukuCal = YOTEICOLOR;
										}
									}
								} else {
									if (preDay >= 1 && preDay <= nums) {
										tonpukuCal = YOTEICOLOR;// 予定
									}
								}
							}
						}
					} else {

						// With no end record, the start's own date is actual, and the following
						// days up to nums are predicted.
						if (dayS.equals(mPreStart.getHiduke())) {
							// 初日
							tonpukuCal = JISSAICOLOR;
						} else {
							// 予定期間
							if (tonpukuCal == 0) {
								if (preDay >= 1 && preDay <= nums) {
									tonpukuCal = YOTEICOLOR;
								}
							}
						}

					}
				}

			}
			// Days that hold a start or end record are always actual colour, whatever was
			// predicted. The predicted colour is then removed when bstart is set.
			if (tonpukuCal != 0) {
				if (mode != null) {
					if (mode.getStart().equals("Y") || mode.getEnd().equals("Y")) {
						// 実開始を上書き
						tonpukuCal = JISSAICOLOR;
					}
				}
				if (tonpukuCal == YOTEICOLOR && bstart) {
					tonpukuCal = 0;
				}
				if (tonpukuCal != 0) {
					calcelllt.setBackgroundColor(tonpukuCal);
					if (tonpukuCal == JISSAICOLOR) {
						calcelllt.setTextColor(getResources().getColor(
								R.color.btnoncolor));
					}
				}

			}

			// 排卵日の表示
			if (mPreStart != null && tonpukuCal == 0) {
				// Ovulation marks are drawn only on uncoloured days after a start. Recorded
				// ovulation entries within 15 days take priority over the calculated estimate.
				boolean bollFuzen = false;
				for (int aa = 0; aa < btChangeHairan.size(); aa++) {
					boolean w1 = true;
					int PreseiriHaran = UtilString.differenceDays(btChangeHairan.get(aa)
							.getHidukeU(), lDay);
					if (Math.abs(PreseiriHaran) <= 15) {
						w1 = true;
					} else {
						w1 = false;
					}
					if (w1) {
						bollFuzen = true;
						if (PreseiriHaran == 0) {
							// 本日
							calcellrt.setBackgroundResource(R.drawable.circle9);
						} else if (PreseiriHaran >= -3 && PreseiriHaran <= 3) {
							// 前後3日
							calcellrt.setBackgroundResource(R.drawable.circle5);
						}
					}
				}

				// sei is the number of days until the next start, from a real next start or
				// estimated from the period. For example, with mCalcHairan 14: sei 14 gives the
				// flower, 16 the circle, and 19 a circle only after the period end.
				if (!bollFuzen) {
					int sei = 0;
					if (nextStart != null) {
						long oak = UtilString.differenceDays(nextStart.getHidukeU(), lDay);
						sei = (int) oak;
					} else {
						sei = FuncApp.mCalcPeriod - preDay + 1;
					}
					if (sei == FuncApp.mCalcHairan) {
						calcellrt.setBackgroundResource(R.drawable.flower3);
					} else if (Math.abs(FuncApp.mCalcHairan - sei) <= 3) {
						calcellrt.setBackgroundResource(R.drawable.circle5);
					} else if (sei > FuncApp.mCalcHairan
							&& ((sei - FuncApp.mCalcHairan) < 7)) {
						// ４日から６日前は前回の終了を過ぎていれば対象にします
						if (mPreEnd != null) {
							if (UtilString.differenceDays(lDay, mPreEnd.getHidukeU()) > 0) {
								calcellrt.setBackgroundResource(R.drawable.circle5);
							}
						} else {
							// 終了なしの場合
							calcellrt.setBackgroundResource(R.drawable.circle5);
						}

					}

				}
			}
		}

		// ///////////////////////////////////////////////////

		// お薬が設定されている日に錠剤画像を表示します
		if (FuncApp.mIsMedicineIcon) {
			if (mNowtodoList != null && mNowtodoList.size() > 0) {

				boolean checkA = true;
				boolean checkICount = false;
				int checkCount = 0;
				int checkDone = 0;

				int checkTonpuku = 0;
				boolean checkComp = false;

				for (Todo ltodo : mNowtodoList) {
					// 日付が対象日
					if (ltodo.getHiduke().equals(dayS)) {
						if (ltodo.getIdmedicine() >= 0) {
							if (!ltodo.getMedicine().getTonpuku().equals("Y")) {
								checkCount++;
								checkICount = true;
								if (ltodo.getMedicine().getDaya().equals("Y")) {
									if (!ltodo.getChecka().equals("Y")) {
										checkA = false;
									} else {
										checkDone++;
									}
								}
								if (ltodo.getMedicine().getDayb().equals("Y")) {
									if (!ltodo.getCheckb().equals("Y")) {
										checkA = false;
									} else {
										checkDone++;
									}
								}
								if (ltodo.getMedicine().getDayc().equals("Y")) {
									if (!ltodo.getCheckc().equals("Y")) {
										checkA = false;
									} else {
										checkDone++;
									}
								}
							} else {
								if (ltodo.getChecka().equals("Y")) {
									checkTonpuku++;
								}
							}
						}
						checkComp = true;
					}
				}

				// A day with only as-needed medicines shows the check only if at least one was
				// taken; otherwise no icon is set.
				if (checkComp) {
					if (checkICount) {
						if (checkA && checkDone > 0) {
							calcellmt.setImageResource(R.drawable.zzpillcheck);
						} else {
							calcellmt.setImageResource(R.drawable.zzpill_small);
						}
					} else if (checkTonpuku > 0) {
						calcellmt.setImageResource(R.drawable.zzpillcheck);
					}
				}
			}
		}

		// Records dated on this exact day get the background for their Knninsin flag, replacing
		// the colour set earlier.
		for (int weoa = 0; weoa < mNinsinList.size(); weoa++) {
			if (mNinsinList.get(weoa).getHiduke().equals(dayS)) {
				if (mNinsinList.get(weoa).getKnninsin().equals("Y")) {
					Tv.setBackgroundResource(R.drawable.zzninsin);
				}
				if (mNinsinList.get(weoa).getKnninsin().equals("N")) {
					Tv.setBackgroundResource(R.drawable.zzomedeto);
				}

			}
		}

		// The tag is written again because the earlier setTag happened before the calen flag was
		// set.
		tag.setCalen(false);
		Tv.setTag(tag);
		// Today highlighting runs last, so it can override anything drawn above.
		setToday(Tv, dayS, calenYear, calenMonth, dayCnt, srcDataText, true, bolTaion);

		return;

	}


	/**
	 * カレンダーの日付押下イベントです。
	 */
	public void onClickText(View view, boolean bolPillTap) {
		TextView tapCell = (TextView) view;
		// calcFields blanks the cells outside the month, so taps on them do nothing.
		if (tapCell.getText().toString().equals("")) {
			return;
		}

		// 前回選択していた日を元に戻す
		TextView beforeCell = this.mSeleCalone;
		if (beforeCell != null) {
			// An exception here, such as unparsable cell text, is only logged, and the old cell
			// keeps its selected look.
			try {
				day = Integer.parseInt(beforeCell.getText().toString());
				String sbeforeday = UtilString.dateformat(year, month, day);
				mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
				// Calendar.DAY_OF_WEEK gives Sunday as 1, so youbi runs 0 for Sunday to 6 for
				// Saturday.
				int youbi = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
				Lady lady = new Lady();
				String[] selectionArgs = {sbeforeday};
				List<Lady> ladylist = mLadyDao.list("hiduke = ?", selectionArgs, "hiduke,_id");
				boolean bolPill;
				// Only the first record for the date, ordered by _id, decides the pill mark.
				if (ladylist.size() > 0 && ladylist.get(0).getPill().equals("Y")) {
					bolPill = true;
				} else {
					bolPill = false;
				}
				setToday(this.mSeleCalone, sbeforeday, year, month, day, youbi, false, bolPill);
			} catch (Exception ex) {
				Log.v("aaa", ex.toString());
			}
		}

		// 今回選択した日
		this.mSeleCalone = tapCell;
		day = Integer.parseInt(tapCell.getText().toString());
		String sseleday = UtilString.dateformat(year, month, day);
		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		int youbi;
		try {
			youbi = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
		} catch (Exception ex) {
			Log.v("aaa", ex.toString());
			youbi = 0;
		}

		boolean bolPill;
		// Pill toggling needs mMode false, a pill tap and the pill feature on; every other path
		// passes bolPill false to setToday.
		if (!mMode && bolPillTap && FuncApp.mIsPill) {
			long selejulius = UtilString.getJuliusGetL(year, month, day);
			// Compares day numbers, so today and earlier days may be toggled and later days get
			// the pillmirai toast.
			if (UtilString.getJuliusGetL(mTodaYear, mTodaMonth, mTodaDay) >= selejulius) {
				int pillkbn = FuncApp.getPillTaisyo(selejulius)[0];
				// A pillkbn of 0 means the day is not a pill day, giving the pillkako toast; a
				// negative value means a rest period and decides the background when unticking.
				if (pillkbn != 0) {
					UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
					RelativeLayout relaOne = (RelativeLayout) tapCell.getParent();
					Lady lady = new Lady();
					String[] selectionArgs = {sseleday};
					List<Lady> ladylist = mLadyDao.list("hiduke = ?", selectionArgs, "hiduke,_id");
					// The first existing record for the date is reused; otherwise a new record
					// with only hiduke set is saved.
					if (ladylist.size() > 0) {
						lady = ladylist.get(0);
					} else {
						lady = new Lady();
						lady.setHiduke(sseleday);
					}
					// 服用済と未服用を切り替える
					if (lady.getPill().equals("Y")) {
						lady.setPill("");
						if (pillkbn < 0) {
							// 休薬中
							relaOne.setBackgroundResource(R.drawable.zzpillnot);
						} else {
							relaOne.setBackgroundResource(R.drawable.zzpillopen);
						}
						bolPill = false;
					} else {
						lady.setPill("Y");
						relaOne.setBackgroundResource(R.drawable.zzpillclose);
						bolPill = true;
					}
					mLadyDao.save(lady);
				} else {
					Toast.makeText(getApplicationContext(), getText(R.string.pillkako), Toast.LENGTH_LONG).show();
					bolPill = false;
				}
			} else {
				// 未来の日
				Toast.makeText(getApplicationContext(), getText(R.string.pillmirai), Toast.LENGTH_LONG).show();
				bolPill = false;
			}
		} else {
			bolPill = false;
		}
		selectedTask();
		// The new cell is painted last, after selectedTask, with the pill state just decided.
		setToday(this.mSeleCalone, sseleday, year, month, day, youbi, true, bolPill);
		mBolcalenLong = false;
	}

	/**
	 * Reads year, month, day, mviewWidth, mviewHeight, mViewNow and the week, icon-set and pill
	 * button fields, so all must be set before it is called.
	 */
	private void calcFields() {

		// 月末日を取得！！
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Calendar months are 0-based, hence month-1.
		cal.set(year, month-1, 1);

		this.startDay = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.MONTH, 1);
		// The last date is the 1st of the next month minus one day; for February 2024, 1 March
		// minus one gives 29.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		this.lastDate = cal.get(Calendar.DATE);
		// Turns the weekday of the 1st into a column offset from the first grid column. With the
		// 1st on a Wednesday (DAY_OF_WEEK 4) and mStartweek_key 1: (3 + 6) % 7 = 2, so the 1st
		// falls in the third column.
		this.startDay = ((this.startDay - 1) + (7 - FuncApp.mStartweek_key) ) % 7;

		// 31日まであった時に30日に移動
		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		// A kept day that fails to read, for example 31 after moving to a 30-day month, is
		// replaced by the month's last date.
		try {
			mTmpcal.setLenient(false);
			mTmpcal.get(Calendar.DATE);
		}  catch (Exception ex) {
			this.day = this.lastDate;
		}
		mTmpcal.setLenient(true);

		String sqlFrom = UtilString.dateformat(year, month, 1);
		// Resetting cal to the 1st matters, because the cell loop later reads its DAY_OF_WEEK and
		// WEEK_OF_MONTH as those of the 1st.
		cal.set(year, month-1, 1);
		int maxdays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String sqlTo = UtilString.dateformat(year, month, maxdays);


		// 祝日を検索
		mHolidayList = mFuncApp.getHoliday(this, sqlFrom, sqlTo);

		// メモを検索
		String[] selectionArgs={sqlFrom, sqlTo};
		String mwhere = "(hiduke >= ? and hiduke <= ?)";
		String morderBy = "hiduke";
		mDayMemolist = mDayMemoDao.list(mwhere, selectionArgs, morderBy);

		// 予定を検索
		int next1day = 2;
		int ntyear = year;
		// sqlStart is the 1st of the month two ahead, e.g. month 5 gives the 1st of month 7. From
		// month 12 the sum 14 moves to the next year with month 2.
		int ntmonth = month + next1day;
		if (ntmonth >= 13) {
			ntyear++;
			ntmonth = ntmonth - 12;
		}
		String sqlStart = UtilString.dateformat(ntyear, ntmonth, 1);
		String seltext = "hiduke <= '" + sqlStart + '\'';
		seltext += " AND " + "(start = 'Y'";
		seltext += " OR " + "end = 'Y')";
		// Period starts and ends up to sqlStart, newest first, at most 10 of them; the next
		// queries use the same date bound with their own flags and limits.
		mPreSeiriList = mLadyDao.listLimit(seltext, "hiduke DESC", 10);
		// 特に生理開始
		seltext = "hiduke <= '" + sqlStart + '\'';
		seltext += " AND " + "start = 'Y'";
		mPreSeiriStartList = mLadyDao.listLimit(seltext, "hiduke DESC", 8);
		// 予定を検索 次回のやつは
		seltext = "hiduke > '" + sqlTo + '\'';
		seltext += " AND " + "(start = 'Y'";
		seltext += " OR " + "end = 'Y')";
		// The single earliest start or end after the month's last day.
		mNextSeiriList = mLadyDao.listLimit(seltext, "hiduke", 1);
		// 妊娠を検索
		seltext = "knninsin <> ''";
		// Every record with a knninsin value, with no date bound.
		mNinsinList = mLadyDao.list(seltext, null, "hiduke");
		// 排卵を検索
		seltext = "hiduke <= '" + sqlStart + '\'';
		seltext += " AND " + "knhairan = 'Y'";
		mHairanList = mLadyDao.listLimit(seltext, "hiduke DESC", 3);


		// Lady
		String[] selectionArgs2={sqlFrom, sqlTo};
		String mwhere2 = "(hiduke >= ? and hiduke <= ?)";
		String morderBy2 = "hiduke,_id";
		List<Lady> mLadyList = mLadyDao.list(mwhere2, selectionArgs2, morderBy2);

		mMedicineList = mMedicineDao.list(null, null, "sortno,title,_id");

		mTodoList = mTodoDao.list(mwhere2, selectionArgs2, "hiduke,_id");


		// 線
		int[] lineColors = new int[] { 0, 0, 0, 0, 0, 0, 0};
		// 最初に
		int cellwidth = 0;
		int cellheight = 0;
		// ７分割したときの余りの幅
		int amari = 0;
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// In landscape the grid takes half the view width.
			cellwidth = mviewWidth / 2 / 7;
			amari = mviewWidth / 2 - (cellwidth * 7);
		} else {
			cellwidth = mviewWidth / 7;
			amari = mviewWidth - (cellwidth * 7);
		}
		// Widens the first amari columns by one pixel. For a width of 1080, the cell width is 154
		// and the remainder is 2, so columns 0 and 1 become 155.
		for (int ii = amari - 1; ii >= 0; ii--) {
			lineColors[ii] = 1;
		}

		LinearLayout llads = (LinearLayout) findViewById(R.id.ads);
		if(FuncApp.mCalenderwide == 0) {
			// The grid height is a share of the view height minus the ad area, chosen by
			// mCalenderwide; unknown values fall back to 0.45. For example, (1600 - 100) * 0.45 =
			// 675, and divided over 6 rows gives 112 per row.
			cellheight = (int) ((mviewHeight - llads.getLayoutParams().height) * (0 + 0.45));
		} else if(FuncApp.mCalenderwide == 1) {
			cellheight = (int) ((mviewHeight - llads.getLayoutParams().height) * (0 + 0.55));
		} else if(FuncApp.mCalenderwide == 2) {
			cellheight = (int) ((mviewHeight - llads.getLayoutParams().height) * (0 + 0.50));
		} else if(FuncApp.mCalenderwide == 3) {
			cellheight = (int) ((mviewHeight - llads.getLayoutParams().height) * (0 + 0.35));
		} else if(FuncApp.mCalenderwide == 4) {
			cellheight = (int) ((mviewHeight - llads.getLayoutParams().height) * (0 + 0.40));
		} else {
			cellheight = (int) ((mviewHeight - llads.getLayoutParams().height) * (0 + 0.45));
		}
		cellheight = (int) (cellheight / 6.0);

		// 曜日のボタンとかを設定する
		// ２色あるので・・
        LinearLayout llWeek = (LinearLayout)mViewNow.findViewById(R.id.linearlayoutweekbutton);
		llWeek.setOnClickListener(weekClickListener);
		llWeek.getLayoutParams().width =  cellwidth * 2;
		llWeek.getLayoutParams().height = cellheight;
		// 曜日１枚あたり！！
		btnWeek1.getLayoutParams().width = cellwidth;
		btnWeek2.getLayoutParams().width = cellwidth;
		btnWeek1.getLayoutParams().height = cellheight;
		btnWeek2.getLayoutParams().height = cellheight;
		//
		btnIconset1.getLayoutParams().width = cellwidth;
		btnIconset1.getLayoutParams().height = cellheight;
		btnIconset2.getLayoutParams().width = cellwidth;
		btnIconset2.getLayoutParams().height = cellheight;
		// Pill
		btnPill1.getLayoutParams().width = 0;
		btnPill1.getLayoutParams().height = 0;
		btnPill2.getLayoutParams().width = 0;
		btnPill2.getLayoutParams().height = 0;


		float fsize = 0;
		// フォントの基本サイズ
		if (FuncApp.mCalenfontsize.equals("1")) fsize *= 0.90;
		if (FuncApp.mCalenfontsize.equals("2")) fsize *= 0.90;
		if (FuncApp.mCalenfontsize.equals("4")) fsize *= 1.1;
		if (FuncApp.mCalenfontsize.equals("5")) fsize *= 1.1;
		// タイオンフォントのサイズ  全体
		float tasize = 1;
		if (FuncApp.mTaionfontsize.equals("1")) tasize *= 0.8;
		if (FuncApp.mTaionfontsize.equals("2")) tasize *= 0.9;
		// Low-density screens get a larger boost; setting "4" at mScaledDensity 0.75 gives 1.3
		// instead of 1.1.
		if (FuncApp.mTaionfontsize.equals("4")) tasize *= (mScaledDensity < 1.0) ? 1.3 : 1.1;
		if (FuncApp.mTaionfontsize.equals("5")) tasize *= (mScaledDensity < 1.0) ? 1.5 : 1.2;
		float wkfsize = 0;

        String sSeleHidu;
		if (mSeleHand == null) {
			sSeleHidu = UtilString.dateformat(year, month, day);
			UtilString.toCalendar(sSeleHidu, mTmpcal);
		} else {
			sSeleHidu = mSeleHand.getHiduke();
			UtilString.toCalendar(sSeleHidu, mTmpcal);

		}

	    int youbiNum = 0;
	    int youbiMax = 0;

		for (int ii = 0; ii < mCellsId.length; ii++ ) {
			for (int jj = 0; jj < mCellsId[ii].length; jj++ ) {
				mBolOneDayDone = false;

				// 0 marks a Sunday column and 6 a Saturday column, which choose the title colours
				// below.
				int daycolor = (FuncApp.mStartweek_key + jj) % 7;

				TextView cell = null;
				if (mViewNow == mViewcal1) {
					cell = cells[0][ii][jj];
				} else {
					cell = cells[1][ii][jj];
				}
				if (ii == 0) {
					// 1行目では曜日のタイトルも設定する
					TextView weekTitleCell = new TextView(this);
					switch (jj) {
						case 0: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle01); break;
						case 1: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle02); break;
						case 2: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle03); break;
						case 3: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle04); break;
						case 4: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle05); break;
						case 5: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle06); break;
						case 6: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle07); break;
					}
					weekTitleCell.setText(getText(ConstApp.WEEKNANME[daycolor]));
					daycolor = (FuncApp.mStartweek_key + jj) % 7;
					if (daycolor != 0) {
						if (daycolor != 6) {
							weekTitleCell.setBackgroundColor(FuncApp.mCalendertitlecolor);
							weekTitleCell.setTextColor(FuncApp.mFont_WeekTitleColor);
						} else {
							// 背景色
							weekTitleCell.setBackgroundColor(FuncApp.mCalendertitleSatcolor);
							weekTitleCell.setTextColor(FuncApp.mFont_WeekTitleSatColor);
						}
					} else {
						// 背景色
						weekTitleCell.setBackgroundColor(FuncApp.mCalendertitleSuncolor);
						weekTitleCell.setTextColor(FuncApp.mFont_WeekTitleSunColor);


					}
					// Week titles get the same extra pixel as their column, so the titles line up
					// with the cells.
					weekTitleCell.setWidth(cellwidth+lineColors[jj]);
                    setTextSize(weekTitleCell);
				}

                // RelativeLayout
				RelativeLayout relaOne = (RelativeLayout)cell.getParent();

				relaOne.getLayoutParams().width = cellwidth+lineColors[jj];
				relaOne.getLayoutParams().height = cellheight;

				relaOne.setBackgroundResource(R.drawable.oneback);

				// 日付
				TextView cellday = (TextView) ((View)cell.getParent()).findViewById(R.id.calcell);
				setTextSize(cellday);
				cellday.setTextColor(Color.parseColor("#00000000"));
				cellday.getLayoutParams().height = cellheight;

				TextView cellImageRightTop = (TextView) ((View)cell.getParent()).findViewById(R.id.calcellimgrt);
				ImageView cellImageRightMid = (ImageView) ((View)cell.getParent()).findViewById(R.id.calcellimgrm);
				ImageView cellImageRightMidTop = (ImageView) ((View)cell.getParent()).findViewById(R.id.calcellimgmt);
				ImageView cellImageCenterMain = (ImageView) ((View)cell.getParent()).findViewById(R.id.calcellimg);
				ImageView cellImageCenterSub = (ImageView) ((View)cell.getParent()).findViewById(R.id.calcellimg2);
				ImageView cellImageCenterSub2 = (ImageView) ((View)cell.getParent()).findViewById(R.id.calcellimg3);
				TextView cellImageCenterText = (TextView) ((View)cell.getParent()).findViewById(R.id.calcelllt);
				TextView cellText = (TextView) ((View)cell.getParent()).findViewById(R.id.calcellrb);




				cellImageRightTop.getLayoutParams().height = (cellheight / 3);
				cellImageRightTop.getLayoutParams().width = (cellheight / 3);
				cellImageRightMid.getLayoutParams().height = (cellheight / 3);
				cellImageRightMid.getLayoutParams().width = (cellheight / 3);
				cellImageRightMidTop.getLayoutParams().height = (cellheight / 3);
				cellImageRightMidTop.getLayoutParams().width = (cellheight / 3);
				cellImageCenterMain.getLayoutParams().height = (cellheight / 2);
				cellImageCenterSub.getLayoutParams().height = (cellheight / 3);
				cellImageCenterSub2.getLayoutParams().height = (cellheight / 3);
				cellImageCenterMain.getLayoutParams().width = (cellheight / 2);
				cellImageCenterSub.getLayoutParams().width = (cellheight / 3);
				cellImageCenterSub2.getLayoutParams().width = (cellheight / 3);
				cellImageCenterText.getLayoutParams().height = (cellheight / 3);
				cellImageCenterText.getLayoutParams().width = (int)(cellheight / 2.5);
				cellText.getLayoutParams().height = (cellheight / 3);


				// 最初に覚えておく
				if (mIniTaionSize == 0) {
					mIniTaionSize = cellText.getTextSize();
				}

				// タイオンの大きさ
				cellText.getLayoutParams().width = (int)(cellwidth+lineColors[jj] - (cellheight / 3));

				// 体温
				if (wkfsize == 0) {
					wkfsize = mIniTaionSize * (1 * tasize);
				}
				cellText.setTextSize(TypedValue.COMPLEX_UNIT_PX, wkfsize  );



				//-------------------------
				// 日付
				//-------------------------
				String sviewday;
				// With startDay 2, cells 0 and 1 stay blank and cell 2 shows day 1. A cell is in
				// the month while cellno < startDay + lastDate, so with lastDate 31 the last dated
				// cell is 32.
				int cellno = (ii * mCellsId[ii].length) + jj;
				int workday = cellno - startDay + 1 ;
				if (cellno - startDay >= 0 && lastDate + startDay - cellno  > 0) {
					sviewday = UtilString.dateformat(year, month, workday);

                    // 曜日と週を数える
                    if (youbiNum == 0) {
                        // calは月初の年月日
                        youbiNum = cal.get(Calendar.DAY_OF_WEEK);
                    } else {
                        youbiNum++;
                        if (youbiNum > 7) {
                            youbiMax++;
                            youbiNum = 1;
                        }
                    }
                    if (youbiMax == 0) {
                        youbiMax = cal.get(Calendar.WEEK_OF_MONTH);
                    }

					cell.setText(String.valueOf(workday));

                    // カレンダークリア
                    setCalenColor(cell, sviewday, null, year, month, workday, 0, 0, 0, daycolor);
                    // 日付をもとに、その日のスケジュール取得
                    List<Lady> slist = getListSelecedAllTask(workday, false, mLadyList);


                    // Only the first matching Lady record for the day is painted.
                    if (slist.size() > 0) {
                        Lady rec = slist.get(0);
                        setCalenColor(cell, sviewday, rec, year, month, workday, youbiNum, youbiMax, maxdays, daycolor);
                    } else {
                        setCalenColor(cell, sviewday, null, year, month, workday, youbiNum, youbiMax, maxdays, daycolor);
                    }

				} else {
					sviewday = null;

					// Out-of-month cells are painted with all-zero dates and blanked, which is the
					// empty text onClickText tests for.
					setCalenColor(cell, sviewday, null, 0, 0, 0, 0, 0, 0, 0);
					cell.setText("");
				}
			}
		}
	}

	/**
	 * Either updates the existing history row for the mark or creates one, so each mark id keeps a
	 * single last-used time.
	 */
	private void saveHistory(int imarkid) {
		// アイコンで使ったマークの使用日時を保存する

			String markid = String.valueOf(imarkid);
			Iconhistory history = new Iconhistory();
			String[] selectionArgs={markid};
			// The first row returned for the mark id is the one updated.
			List<Iconhistory> mytalist = mIconhistoryDao.list("markid = ?", selectionArgs, "hidukei");
			if (mytalist.size() > 0) {
				history = mytalist.get(0);
			} else {
				history.setMarkid(markid);
			}
			Calendar calnow = Calendar.getInstance();
			calnow.setTimeInMillis(System.currentTimeMillis());
			// Stores the current time in epoch milliseconds.
			history.setHidukei(calnow.getTimeInMillis());
			mIconhistoryDao.save(history);

	}

/*
 * Builds the month view's title and the memo text for the selected day in a calendar activity.
 * setData moves the shared year and month, swaps which of two calendar views is current, writes
 * the title and calls calcFields, with selectedTask run before and after. selectedTask uses
 * getListSelecedAllTask to find the day's saved record and to rebuild mNowtodoList from the
 * medicine and to-do lists. It then joins pregnancy progress, record fields, health checks and
 * medicines into one HTML string for mTextviewMemo. The static helpers outSyojyo, outSyojyoSub and
 * outHcheck turn pipe-separated level fields into that HTML and can be called with any Context.
 */
	/**
	 * データ更新と再描画
	 */
	public void setData(int mode) {
		// selectedTask runs twice below with mMode off; the saved value is restored only at the
		// end, so an exception in between leaves mMode false.
		mModeTmp = mMode;
		mMode = false;

		selectedTask();
		// Mode 9 redraws the same month in place; every other mode flips to the other view before
		// the date changes.
		if (mode != 9) {
			if (mViewNow == mViewcal1) {
				mViewNow = mViewcal2;
			} else {
				mViewNow = mViewcal1;
			}
		}
		if (mode == 0) {
			year = year + 1;
		}
		if (mode == 1) {
			year = year - 1;
		}
		// Worked example for mode 2: month 12 becomes 13, which wraps to month 1 and adds one to
		// year.
		if (mode == 2) {
			month = month + 1;
			if (month >= 13) {
				month = 1;
				year = year + 1;
			}
		}
		// Mode 4 is the reverse: month 1 becomes 0, which wraps to 12 and takes one from year.
		if (mode == 4) {
			month = month - 1;
			if (month <= 0) {
				month = 12;
				year = year - 1;
			}
		}

		final TextView tv = (TextView) findViewById(R.id.txtyear);

		// Day 1 is used because the title needs only the month and year.
		mTmpcal = UtilString.toCalendar(year , month , 1 ,  mTmpcal);

		String strdate = "";


		// For devices outside the JP country, the title is the full English month name and then
		// the year. For JP it is the month number, 月, a space and the year.
		if (!getResources().getConfiguration().locale
				.getCountry().equals("JP")) {
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.US);
			strdate = sdf.format(mTmpcal.getTime());

		} else {
			strdate = new SimpleDateFormat("M"
					, getResources().getConfiguration().locale).format(mTmpcal.getTime()) + "月 ";
			strdate += new SimpleDateFormat("yyyy"
					, getResources().getConfiguration().locale).format(mTmpcal.getTime());
		}
		tv.setText(strdate);//日付１

		tv.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		setTextSize(tv);

		// Runs after year and month have changed; the second selectedTask call then refreshes the
		// memo for the new month.
		calcFields();

		selectedTask();
		mMode = mModeTmp;


	}

	/**
	 * 選択日のタスク一覧
	 */
	private List<Lady> getListSelecedAllTask(int day, boolean getAllTask, List<Lady> list) {
		// Returns only the records that CalenUtil.chkCalen accepts for the date. As a side effect
		// it refills mNowtodoList with that date's medicine to-dos and its other checked to-dos.
		List<Lady> retList = new ArrayList<Lady>();
		mNowtodoList = new ArrayList<Todo>();

		String seliDate = UtilString.dateformat( year, month, day );
		mTmpcal = UtilString.toCalendar(year , month , day ,  mTmpcal);

		int youbi = 0;
		int syukan = 0;

		// youbi is the day of the week counted from 1, and syukan is the week of the month;
		// chkCalen and MedicineUtil.chkCalen use both with max to test repeat rules.
		try {
			youbi = mTmpcal.get(Calendar.DAY_OF_WEEK);//曜日1から
			syukan = mTmpcal.get(Calendar.WEEK_OF_MONTH);//同月内での第何週
		} catch (Exception e) {
			// 月末を超えた日付は月の最終日に合わせる
			mTmpcal.set(year, month - 1, 1);
			// The clamped day is written to the field as well, so the view and later calls use the
			// last valid day.
			day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			this.day = day;
			seliDate = UtilString.dateformat( year, month, day);
			mTmpcal.set(year, month - 1, this.day);
			youbi = mTmpcal.get(Calendar.DAY_OF_WEEK);//曜日1から
			syukan = mTmpcal.get(Calendar.WEEK_OF_MONTH);//同月内での第何週
		}

		// Rebuilt from the possibly clamped day so that max is taken from the right month.
		mTmpcal = UtilString.toCalendar(year , month , day ,  mTmpcal);
		int max = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);//月内での最大の日数

		// A null list means the records are read from the database by the formatted date and
		// sorted by hiduke, then _id.
		if(list == null) {
			list = mLadyDao.list("hiduke = ?", new String[]{seliDate}
					, "hiduke,_id");
		}

		//繰り返し処理を入れる
		mBolOneDayDone = true;//一日一回しか処理できないものの場合
		// mBolOneDayDone is true only while this loop runs and is reset right after.
		for (int i = 0; i < list.size(); i++) {
			if (CalenUtil.chkCalen(list.get(i), year, month, day, youbi, syukan, max)) {
				retList.add(list.get(i));
			}
		}
		mBolOneDayDone = false;

		//薬のタスクを追加する
		if (mMedicineList != null) {
			for (Medicine medi : mMedicineList) {
				if (MedicineUtil.chkCalen(medi, year, month, day, youbi, syukan, max)) {
					Todo getItem = new Todo();
					getItem.setIdmedicine(medi.getRowid());
					getItem.setHiduke(seliDate);
					getItem.setMedicine(medi);
					boolean bol = true;//新規追加
					if (mTodoList != null) {
						// Each matched saved row gets the current Medicine object attached, so the
						// medicine text shows current data.
						for (Todo src : mTodoList) {
							if (src.getHiduke().equals(seliDate)
									&& src.getIdmedicine().equals(medi.getRowid())) {
								src.setMedicine(medi);
								mNowtodoList.add(src);
								bol = false;
							}
						}//end for
					}

					if (bol) {
						mNowtodoList.add(getItem);
					}
				}
			}
		}


		//最後にデータベースにあるタスクを重ね合わせる
		if (mTodoList != null) {
			// Rows tied to a medicine still in mMedicineList were handled above and are skipped
			// here, so they are not added twice.
			for (Todo td : mTodoList) {
				if (td.getHiduke().equals(seliDate)) {
					boolean bolMedi = false;
					if (mMedicineList != null) {
						for (Medicine medi : mMedicineList) {
							if (td.getIdmedicine().equals(medi.getRowid())) {
								bolMedi = true;
								break;
							}
						}
					}

					// A to-do with no medicine in the list is shown only if at least one of its
					// four check fields is non-empty.
					if (!bolMedi) {
						String allcheck = td.getChecka() + td.getCheckb() + td.getCheckc() + td.getCheckd();
						if (!allcheck.equals("")) {
							mNowtodoList.add(td);
						}
					}
				}

			}
		}
		return retList;//カレンダー一覧用
	}

	/**
	 * 選択したタスク情報を表示
	 */
	public void selectedTask() {


		// Passing null makes getListSelecedAllTask query the database for the selected day; only
		// the first record returned is shown.
		List<Lady> listCalen = getListSelecedAllTask(day, true, null);
		if (listCalen.size() > 0) {
			mSeleHand = listCalen.get(0);
		} else {
			mSeleHand = new Lady();
		}




		// Stays empty unless pregnancy records exist and getSeiri returns a negative fields[5].
		String strNinsinfrom = "";
		if(mNinsinList != null && mNinsinList.size() > 0) {
			int[] fields = FuncApp.getSeiri(year, month, day
					, mPreSeiriStartList, mNextSeiriList, mPreSeiriList, mNinsinList, mHairanList);

			// The absolute value is split into whole weeks; for example -20 becomes 20, which
			// gives week 2.
			if (fields[5] < 0) {
				fields[5] = Math.abs(fields[5]);
				int week = fields[5] / 7;
				strNinsinfrom = "";
				if (week > 0) {
					strNinsinfrom = " " + String.valueOf(week) + getText(R.string.weeksm);
				}
				int days = fields[5] % 28 % 7;//ここは変。おかしい。
				if (days > 0) {
					strNinsinfrom = strNinsinfrom + " " + String.valueOf(days) + getText(R.string.days);
				}
				strNinsinfrom = getText(R.string.ninsinfrom) + " " + strNinsinfrom;
			}
		}

		String strMemo = "";
		// With no saved record, the memo is only the pregnancy line, or the newmsg text when that
		// is empty too.
		if(mSeleHand.getRowid() == null) {
			if(!strNinsinfrom.equals("")){
				strMemo = strNinsinfrom + "<br>";
				mTextviewMemo.setText(FuncApp.getFromHtml(this, strMemo));
			} else {
				mTextviewMemo.setText(getText(R.string.newmsg));
			}
		} else {



			String content = TextUtils.htmlEncode(mSeleHand.getContent());
			// Newlines become <br> only when splitting gives more than one part; "abc\n" splits
			// into one part, so it is left as it is.
			if (!mSeleHand.getContent().equals("") && mSeleHand.getContent().split("\n").length > 1) {
				content = content.replaceAll("\n", "<br>");
			}
			String kibun = outKibunString(mSeleHand);
			String seijyo = outSyojyo(mSeleHand, this);
			String hcheck = outHcheck(mSeleHand, this);
			// mark, together with the other parts in allword below, decides whether anything was
			// recorded; it is not shown by itself.
			String mark = (mSeleHand.getKnhairan() + mSeleHand.getKnninsin() + strNinsinfrom);


			strMemo = "";

			if (!strNinsinfrom.equals("")) {
				strMemo = strNinsinfrom + "<br>";
			}

			// knninsin Y marks the start of a pregnancy and N its end; any other value adds
			// neither line.
			if (mSeleHand.getKnhairan().equals("Y")) {
				strMemo += getText(R.string.hairan) + "<br>";
			}
			if (mSeleHand.getKnninsin().equals("Y")) {
				strMemo += getText(R.string.ninsinstart) + "<br>";
			}

			if (mSeleHand.getKnninsin().equals("N")) {
				strMemo += getText(R.string.ninsinend) + "<br>";
			}


			if (!content.equals("")) {
				strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.content) + ":" + content + "<br>";
			}
			if (!kibun.equals("")) {
				strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.kibun) + ":" + kibun + "<br>";
			}
			if (!seijyo.equals("")) {
				strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.syojyo) + ":" + seijyo + "<br>";
			}
			if (!hcheck.equals("")) {
				strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.hcheck) + ":" + hcheck + "<br>";
			}

			String content2 = TextUtils.htmlEncode(mSeleHand.getContent2());

			// When FuncApp.mIsMsgkaigyo is on, the diary text starts on its own line and its
			// newlines become <br>. The check below uses the raw content2.
			if (FuncApp.mIsMsgkaigyo && !content2.equals("")) {
				content2 = "<br>" + content2.replaceAll("\n", "<br>");
			}
			if (!mSeleHand.getContent2().equals("")) {
				strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.diary) + ":" + content2 + "<br>";
			}
			String pill = mSeleHand.getPill();
			//薬
			if (pill.equals("Y")) {
				strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.pill) + "<br>";
			}

			// If every field is empty, a record that exists is shown like an empty day and strMemo
			// is cleared, so the medicine block below starts fresh.
			String allword = mark + content + kibun + seijyo + hcheck + content2 + pill;
			if(!allword.equals("")) {
				mTextviewMemo.setText(FuncApp.getFromHtml(this, strMemo));
			} else {
				mTextviewMemo.setText(getText(R.string.newmsg));
				strMemo = "";
			}
		}


		// Medicine text is built from the to-dos for the selected date and is added after
		// everything else in the memo.
		if(mNowtodoList != null && mNowtodoList.size() > 0){

			String hiduke = UtilString.dateformat( year, month, day);
			String medistr = FuncApp.getMedicineString(this, mNowtodoList, hiduke);

			if (!medistr.equals("")) {
				// On an empty day with no pregnancy line, strMemo holds nothing useful, so the
				// medicine block replaces it; otherwise it is appended.
				if (mSeleHand.getRowid() == null && strNinsinfrom.equals("")) {
					strMemo = "<img src=\"zzpink_dot\">" + getText(R.string.medicine) + "<br>" + medistr + "<br>";
				} else {
					strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.medicine) + "<br>" + medistr + "<br>";
				}
			}
			try {
				if(!strMemo.equals("")) {
					mTextviewMemo.setText(FuncApp.getFromHtml(this, strMemo));
				}
			}catch (Exception e){

			}
		}

	}

	/**
	 * Field i of the pipe-separated syojyo string maps to condition name i + 1. For example "2||1"
	 * gives name 1 at level 2 and name 3 at level 1. Fields after the fifteenth are ignored.
	 */
	public static String outSyojyo(Lady lady, Context context) {
		String strSeijyo = "";

		// String.split drops trailing empty fields, so a string ending in "|" gives fewer parts
		// and does not fail.
		String[] seij = lady.getSyojyo().split("\\|");
		for (int i = 0; i < seij.length; i++) {

			if (i == 0) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName1, context);
			} else if (i == 1) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName2, context);
			} else if (i == 2) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName3, context);
			} else if (i == 3) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName4, context);
			} else if (i == 4) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName5, context);
			} else if (i == 5) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName6, context);
			} else if (i == 6) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName7, context);
			} else if (i == 7) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName8, context);
			} else if (i == 8) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName9, context);
			} else if (i == 9) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName10, context);
			} else if (i == 10) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName11, context);
			} else if (i == 11) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName12, context);
			} else if (i == 12) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName13, context);
			} else if (i == 13) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName14, context);
			}else if (i == 14) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName15, context);
			}

		}
		// Newlines in the names are turned into spaces so that each entry stays on one line in the
		// memo.
		return strSeijyo.replaceAll("\n", " ");
	}

	/**
	 * Only the levels "1", "2" and "3" give output, as the resource text, a colon, the level and
	 * two non-breaking spaces; any other value, including an empty one, gives an empty string.
	 */
	public static String outSyojyoSub(String source, int resid, Context context) {
		if(source.equals("1")){
			return context.getText(resid) + ":1&nbsp;&nbsp;";
		} else if(source.equals("2")){
			return context.getText(resid) + ":2&nbsp;&nbsp;";
		} else if(source.equals("3")){
			return context.getText(resid) + ":3&nbsp;&nbsp;";
		}
		return "";
	}

	/**
	 * Builds one HTML line of health data: blood pressure pairs, weights, body-fat percentages,
	 * pulse, the computed fat mass and then the flag fields from hcheck.
	 */
	public static String outHcheck(Lady lady, Context context) {
		String strSeijyo = "";
		boolean bolAdd = false;
		DecimalFormat df = new DecimalFormat("##,###.##");
		// The ketuatu label is written once; if the first reading is empty, the second reading
		// takes the label instead.
		if (!lady.getKetuatu1().equals("")) {
			strSeijyo = context.getText(R.string.ketuatu) + ":"
					+ lady.getKetuatu1() + " / " + lady.getKetuatu2() + "&nbsp;&nbsp;";
			bolAdd = true;
		}
		if (!lady.getKetuatu21().equals("")) {
			if (!bolAdd) {
				strSeijyo += context.getText(R.string.ketuatu) + ":";
			} else {
				strSeijyo += "&nbsp;&nbsp;";
			}
			strSeijyo += lady.getKetuatu21() + " / " + lady.getKetuatu22() + "&nbsp;&nbsp;";
		}

		// Joining the two values tests whether either is present. The first value is always
		// written, even if empty, before ", " and the second.
		if (!(lady.getWeight() + lady.getWeight2()).equals("")) {
			strSeijyo += context.getText(R.string.weight2) + ":" + lady.getWeight();

			if (!lady.getWeight2().equals("")) {
				strSeijyo += " , " + lady.getWeight2();
			}
			strSeijyo += "&nbsp;&nbsp;";
		}

		if (!(lady.getBodyfatper() + lady.getBodyfatper2()).equals("")) {
			strSeijyo += context.getText(R.string.bodyfatper) + ":" + lady.getBodyfatper();

			if (!lady.getBodyfatper2().equals("")) {
				strSeijyo += " , " + lady.getBodyfatper2();
			}
			strSeijyo += "&nbsp;&nbsp;";
		}


		String tabodyfat = "";
		// Fat mass is weight × percentage / 100; for example 50 and 20 give 10. A value that
		// checkNum does not accept counts as 0, giving "0".
		if (!lady.getWeight().equals("") && !lady.getBodyfatper().equals("")) {
			//体脂肪量(kg) = 体重　x　体脂肪率　÷　100
			float meramasu = 0l;
			float fatper = 0l;
			if (UtilString.checkNum(lady.getWeight())) {
				meramasu = Float.valueOf(lady.getWeight());
			}
			if (UtilString.checkNum(lady.getBodyfatper())) {
				fatper = Float.valueOf(lady.getBodyfatper());
			}
			tabodyfat = df.format((meramasu * fatper) / 100.0f);
		}

		// The second fat mass is added only if the first one was computed; if only the second pair
		// is present, nothing is shown.
		if (!lady.getWeight2().equals("") && !lady.getBodyfatper2().equals("")) {
			float meramasu = 0l;
			float fatper = 0l;
			if (UtilString.checkNum(lady.getWeight2())) {
				meramasu = Float.valueOf(lady.getWeight2());
			}
			if (UtilString.checkNum(lady.getBodyfatper2())) {
				fatper = Float.valueOf(lady.getBodyfatper2());
			}
			if (!tabodyfat.equals("")) {
				tabodyfat += " , " + df.format((meramasu * fatper) / 100.0f);
			}
		}


		if (!(lady.getMyaku1() + lady.getMyaku2()).equals("")) {
			strSeijyo += context.getText(R.string.pulse) + ":"
					+ lady.getMyaku1();

			if (!lady.getMyaku2().equals("")) {
				strSeijyo += " , " + lady.getMyaku2();
			}
			strSeijyo += "&nbsp;&nbsp;";
		}

		if (!tabodyfat.equals("")) {
			strSeijyo += context.getText(R.string.tabodyfat) + ":" + tabodyfat;
			strSeijyo += "&nbsp;&nbsp;";
		}


		// Index 1 uses a level from 1 to 3 through outSyojyoSub. Every other index is a flag whose
		// name is added only when its value is "1".
		String[] hcheck = lady.getHcheck().split("\\|");
		for (int i = 0; i < hcheck.length; i++) {

			if (i == 0) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName1 + "&nbsp;&nbsp;";
				}
			} else if (i == 1) {
				strSeijyo += outSyojyoSub(hcheck[i], FuncApp.mHcheckName2, context);
			} else if (i == 2) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName3 + "&nbsp;&nbsp;";
				}
			} else if (i == 3) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName4 + "&nbsp;&nbsp;";
				}
			} else if (i == 4) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName5 + "&nbsp;&nbsp;";
				}
			} else if (i == 5) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName6 + "&nbsp;&nbsp;";
				}
			} else if (i == 6) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName7 + "&nbsp;&nbsp;";
				}
			} else if (i == 7) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName8 + "&nbsp;&nbsp;";
				}
			} else if (i == 8) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName9 + "&nbsp;&nbsp;";
				}
			} else if (i == 9) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName10 + "&nbsp;&nbsp;";
				}
			} else if (i == 10) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName11 + "&nbsp;&nbsp;";
				}
			} else if (i == 11) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName12 + "&nbsp;&nbsp;";
				}
			} else if (i == 12) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName13 + "&nbsp;&nbsp;";
				}
			} else if (i == 13) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName14 + "&nbsp;&nbsp;";
				}
			} else if (i == 14) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName15 + "&nbsp;&nbsp;";
				}
			}

		}
		return strSeijyo.replaceAll("\n", " ");
	}

/*
 * Drives the app's main calendar screen: option menu items open dialogs, run backup or copy tasks,
 * or start child screens for a result, and onActivityResult then reloads state according to the
 * request code. Request code 2 comes back from the settings, sound, mark and tab screens and
 * reloads preferences, alarm and fields. Codes 3, 4 and 5 redraw through setData(9), and 0 or 1
 * with RESULT_OK load a Lady row. The mail feature captures mViewNow into a JPEG under APPDIR,
 * copies it to internal storage and shares it through a FileProvider. The two static helpers build
 * HTML fragments from stored codes, and mDialog is reused by whichever dialog opened last.
 */

	/**
	 * Returns Pillname, a colon, the number and two &nbsp; entities, e.g. "2" and "A" give
	 * "A:2&nbsp;&nbsp;"; any code other than "1" to "3" gives "". strSyojyoNo must not be null
	 * because equals is called on it.
	 */
	static public String outSyojyoSub(String strSyojyoNo,String Pillname,Context ctx){
		String strSyojyo = "";
		if (strSyojyoNo.equals("1")) {
			strSyojyo = Pillname + ":1&nbsp;&nbsp;";
		}else if (strSyojyoNo.equals("2")) {
			strSyojyo = Pillname + ":2&nbsp;&nbsp;";
		}else if (strSyojyoNo.equals("3")) {
			strSyojyo = Pillname + ":3&nbsp;&nbsp;";
		}
		return strSyojyo;
	}
	static public String outKibunString(Lady sele){

		String aKibuntxt = sele.getKibun();
		String strKibun = "";
		// The pipe is escaped because split takes a regex; an empty string yields one empty
		// element, which matches no code, so the result is "".
		String[] aKibun = aKibuntxt.split("\\|");
		// Each code "1" to "10" appends its own img tag in input order, and unknown codes are
		// skipped, e.g. "1|3|x" yields the smile1 and smile3 tags.
		for (int i=0;i<aKibun.length;i++){
			if (aKibun[i].equals("1")){
				strKibun = strKibun + "<img src=\"smile1\">";
			}
			if (aKibun[i].equals("2")){
				strKibun = strKibun + "<img src=\"smile2\">";
			}
			if (aKibun[i].equals("3")){
				strKibun = strKibun + "<img src=\"smile3\">";
			}
			if (aKibun[i].equals("4")){
				strKibun = strKibun + "<img src=\"smile4\">";
			}
			
			if (aKibun[i].equals("5")){
				strKibun = strKibun + "<img src=\"smile5\">";
			}
			if (aKibun[i].equals("6")){
				strKibun = strKibun + "<img src=\"smile6\">";
			}
			if (aKibun[i].equals("7")){
				strKibun = strKibun + "<img src=\"smile7\">";
			}
			if (aKibun[i].equals("8")){
				strKibun = strKibun + "<img src=\"smile8\">";
			}
			if (aKibun[i].equals("9")){
				strKibun = strKibun + "<img src=\"smile9\">";
			}
			if (aKibun[i].equals("10")){
				strKibun = strKibun + "<img src=\"smile10\">";
			}
		}

		return strKibun;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 2 is handled last, after the other branches have run.
		int requestCodeTmp = requestCode;
		if (requestCode == 1) {
			// 正確なアラームが許可されていれば再設定
			AlarmManager am = (AlarmManager)this.getSystemService(ALARM_SERVICE);
			// canScheduleExactAlarms only exists from API 31, so the version test must come first;
			// the && short-circuits before the call on older devices.
			if (Build.VERSION.SDK_INT >= 31 && am.canScheduleExactAlarms()) {
				setAlarm();
			}
		}
		// Cleared on every returning result, whatever the request code.
		mIsHomeBtn = false;
		if (requestCode == 3) {
			setData(9);
		}
		if (requestCode == 4) {
			setData(9);
		}
		if (requestCode == 5 && intent != null) {
		    // Intentから値を取得する
			Bundle extras = intent.getExtras();
			if(extras != null) {
				String strHiduke = null;
				strHiduke = extras.getString("KEY_HIDUKE");
				// A null or empty extra leaves the current date untouched and skips the redraw.
				if (strHiduke == null || strHiduke.equals("")) {

				}else{
					// Reads fixed positions: characters 0-3 as year, 5-6 as month and 8-9 as day,
					// so the string must have one separator at index 4 and one at 7.
					year  = Integer.parseInt(strHiduke.substring(0,4));
					month = Integer.parseInt(strHiduke.substring(5,7));
					day   = Integer.parseInt(strHiduke.substring(8,10));
					editPreference();
					setData(9);
				}
			}
		}
		
		// Request code 1 also went through the exact-alarm branch above; here both 0 and 1 with
		// RESULT_OK read KEY_ROWID as a numeric string and reload that row into mSeleHand before
		// redrawing.
		if ((requestCode == 1 && resultCode == RESULT_OK) ||
			(requestCode == 0 && resultCode == RESULT_OK)) {
		    // Intentから値を取得する
			Bundle extras = intent.getExtras();
			if (extras != null) {
				Long rowid = Long.valueOf(extras.getString("KEY_ROWID"));
				mSeleHand = mLadyDao.load(rowid);
				setData(9);
			}
			
		}
		// Preferences are reloaded first so that standby, setAlarm and calcFields all see the
		// values just changed on the child screen.
		if (requestCodeTmp == 2) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// Falls back to "2" when the key has never been saved.
			mScreen = preferences.getString("screen_key", "2");
			FuncApp.getSharedPreferences(preferences, this);
			UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
            setAlarm();
            calcFields();
		}
	}
	//////////////////////
	//Menu
	//////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids here are the cases dispatched in onMenuItemSelected; the third argument 0 gives
		// every item the same order, so they keep the order in which they are added.
		menu.add(0, 1, 0, R.string.setbase).setIcon(R.drawable.zzkihonsettei);
		menu.add(0, 2, 0, R.string.setpill).setIcon(R.drawable.zzpillchange);
		menu.add(0, 3, 0, R.string.calendarmail).setIcon(android.R.drawable.ic_menu_send);
		menu.add(0, 4, 0, R.string.setting).setIcon(R.drawable.zzsetting);
		menu.add(0, 5, 0, R.string.password).setIcon(R.drawable.zzpassword);
		menu.add(0, 6, 0, R.string.alarm).setIcon(R.drawable.zzspeaker);
		menu.add(0, 7, 0, R.string.settingmark).setIcon(R.drawable.zzmarksetting);
		menu.add(0, 8, 0, R.string.impexp).setIcon(R.drawable.zzbackup);
		menu.add(0, 10, 0, R.string.recovery).setIcon(R.drawable.zzrecovery);
		menu.add(0, 11, 0, R.string.help).setIcon(R.drawable.zzhelp);
		menu.add(0, 12, 0, R.string.veruptitle).setIcon(android.R.drawable.ic_menu_help);
		menu.add(0, 13, 0, R.string.stoptitle).setIcon(R.drawable.zzstopmark);
		menu.add(0, 14, 0, R.string.tabedittitle).setIcon(R.drawable.zzsetting);
		menu.add(0, 15, 0, R.string.battery).setIcon(android.R.drawable.ic_dialog_info);
		return true;
	}
	private void setMarkButtonText() {
		if (mMarkMode == 1) {
			mMarkId = SelectMarkAdapter.mThumbIds[mMarkPos1];
			// The U+25CF black circle prefix marks which of the two mark buttons is active.
			mButtonMark.setText("\u25CF" + getText(R.string.mark));
			mButtonMark2.setText("" + getText(R.string.mark2));
		}else{
			mMarkId = SelectMarkAdapter.mThumbIds[mMarkPos2];
			mButtonMark.setText("" + getText(R.string.mark));
			mButtonMark2.setText("\u25CF" + getText(R.string.mark2));
		}
		mMarkSample.setImageResource(mMarkId);
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Always returns true, including for ids with no case.
		super.onMenuItemSelected(featureId, item);
		Intent i = null;
		switch (item.getItemId()) {
		case 12:
			UtilEtc.versionupMessage(this);
			return true; 
		case 11:
			startActivityForResult(new Intent(this, HelpActivity.class), 7);
			return true; 
		case 6:
			// アラーム通知音選択
			startActivityForResult(new Intent(this, SelectSoundActivity.class), 2);
			return true;
		case 7:
			// マーク設定
			startActivityForResult(new Intent(this, UseMarkActivity.class), 2);
			return true;
		case 14:
			// TAB編集
			startActivityForResult(new Intent(this, UseTabActivity.class), 2);
			return true;
		case 15:
			UtilEtcCmn.checkPowerPermission(this);
			return true;
		case 13:
			// 停止
			stopseiri();
			return true;
		case 8:
			// バックアップ
			selectitem = 0;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.impexp);
			builder.setSingleChoiceItems(R.array.impexp_entries, selectitem,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					selectitem = which;
				}
			});
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AlertDialog.Builder builderin = null;
							// Only list positions 0, 1 and 2 act; any other chosen position closes
							// the dialog with no effect.
							switch (selectitem) {
							case 0:
								// バックアップ
								UtilNetCmn.netbackupCmn(MainActivity.this, "LADYCALEN.db", ZIPDIR, APPDIR, APPNAME,"info.androidx.ladycalenf");
								break;
							case 2:
								// エクスポート
								builderin = new AlertDialog.Builder(MainActivity.this);
								builderin.setTitle(R.string.exp);
								builderin.setMessage(APPDIR + getText(R.string.exportmsg));
								builderin.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												// A new task object is made on each confirm, since a
												// task instance runs only once.
												mTaskw = new FileWriteReqTask(MainActivity.this);
												mTaskw.execute(); 
											}
										});
								builderin.create().show();
								break;
							case 1:
								// インポート
								builderin = new AlertDialog.Builder(MainActivity.this);
								builderin.setTitle(R.string.imp);
								builderin.setMessage(APPDIR + getText(R.string.importmsg));
								builderin.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												mTask = new FileReqTask(MainActivity.this);
												mTask.execute(); 
											}
										});
								builderin.create().show();
								break;
							default:
								break;
							}
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
			builder.create().show();
			return true;
		case 10:
			// リストア
			recoverSdcard();
			return true;
		case 9:
			// SDコピー
			copytoSdcard();
			return true;
		case 4:
			i = new Intent(this, PreferenceAppActivity.class);
			startActivityForResult(i,2);
			return true;
		case 1:
			// 基本設定
			baseClick();
			return true;
		case 2:
			// ピル変更
			pillsetClick();
			return true;
		case 3:
			AlertDialog.Builder builderm = new AlertDialog.Builder(this);
			builderm.setTitle(R.string.calendarmail);
			builderm.setMessage(R.string.seirihyoji);
			builderm.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							calenderMail();
						}
					});
			builderm.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Saves the two FuncApp values, sets a fixed early start and an empty
							// end, calls init, captures and mails, then restores both values and
							// calls init again; the capture runs between the two init calls, so
							// only the shared image sees the changed values.
							String hstart = FuncApp.mHihyoujistart;
							String hend = FuncApp.mHihyoujiend;
							FuncApp.mHihyoujistart = "1990-01-01";
							FuncApp.mHihyoujiend = "";
							init();
							calenderMail();
							FuncApp.mHihyoujistart = hstart;
							FuncApp.mHihyoujiend = hend;
							init();
						}
					});
			builderm.create().show();
		    return true;
		case 5:
			// パスワード
			passwordSettingClick();
			return true;
		default:
		}
		return true;
	}

	/**
	 * Rebuilds mDialog from the layout each time; both date buttons share hidukeClickListener and
	 * both clear buttons share clearClickListener, so those listeners tell the buttons apart by
	 * reference, as setHideuke does.
	 */
	private void stopseiri() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.dialogdaystop);
		mDialog.setTitle(R.string.stoptitle);
		final Button buttonOk = (Button)mDialog.findViewById(R.id.BtnOk);
		final Button buttonCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
		buttonOk.setOnClickListener(stopSeiriDialogClickListener);
		// These listener fields are read when the dialog is built; a null field leaves its button
		// with no handler.
		buttonCancel.setOnClickListener(cancelDialogClickListener);
		mBtnHidukeFrom  = (Button)mDialog.findViewById(R.id.BtnHidukeFrom);
		mBtnHidukeFrom.setOnClickListener(hidukeClickListener);
		mBtnHidukeFromClear = (Button)mDialog.findViewById(R.id.BtnHidukeFromClear);
		mBtnHidukeFromClear.setOnClickListener(clearClickListener);
		mBtnHidukeTo  = (Button)mDialog.findViewById(R.id.BtnHidukeTo);
		mBtnHidukeTo.setOnClickListener(hidukeClickListener);
		mBtnHidukeToClear = (Button)mDialog.findViewById(R.id.BtnHidukeToClear);
		mBtnHidukeToClear.setOnClickListener(clearClickListener);
		setHideuke(mBtnHidukeFrom);
		setHideuke(mBtnHidukeTo);
		mDialog.show();
	}
	private void calenderMail() {
		// JPEG has no alpha channel, so the view gets a white background before it is cached and
		// is set back to fully transparent afterwards.
		mViewNow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mViewNow.setDrawingCacheEnabled(true);
		//キャッシュした画像をビットマップとして取得
		Bitmap bitmap = Bitmap.createBitmap(mViewNow.getDrawingCache());
		mViewNow.setDrawingCacheEnabled(false);
		// Only a non-null bitmap is written and mailed.
		if (bitmap != null) {
			outputPicture(bitmap);
		}
		mViewNow.setBackgroundColor(Color.parseColor("#00000000"));
	}
	/**
	 * Picks the stored string by comparing the button reference with the two date-button fields;
	 * any other button gets "". A null parse result leaves the button text unchanged, and an
	 * exception blanks it.
	 */
	private void setHideuke(Button mHidukeFrom) {
		String strDate = "";
		if (mHidukeFrom == mBtnHidukeFrom) {
			strDate = FuncApp.mHihyoujistart;
		}else if (mHidukeFrom == mBtnHidukeTo) {
			strDate = FuncApp.mHihyoujiend;
		}
		try {
			if (strDate.equals("")) {
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			} 
			Calendar cal = Calendar.getInstance();
			cal = UtilString.toCalendar(strDate,cal);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Uses the device's locale date format for the label, not the fixed yyyy-MM-dd form.
			java.text.DateFormat df =
            android.text.format.DateFormat.getDateFormat(this);
			if (cal != null) {
				mHidukeFrom.setText(df.format(cal.getTime()));
			}
		} catch (Exception e) {
			mHidukeFrom.setText("");
		    Log.e("error -- ", e.toString(), e);
		    return;
		}
	}

	private void recoverSdcard() {
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.dialogrecover);
		mDialog.setTitle(getText(R.string.recovery));
		mRadioRecover = (RadioGroup)mDialog.findViewById(R.id.radioRecover);
		// Preselects the first restore option so OK always has a checked choice.
		mRadioRecover.check(R.id.radioRecover1);
		final Button buttonOk = (Button)mDialog.findViewById(R.id.BtnOk);
		final Button buttonCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
		buttonOk.setOnClickListener(okRecoverDialogClickListener);
		buttonCancel.setOnClickListener(cancelDialogClickListener);
		mDialog.show();
	}
	/**
	 * Offers both copy directions; each one asks for a second confirmation before its task runs.
	 */
	private void copytoSdcard() {
		AlertDialog.Builder builderc = new AlertDialog.Builder(this);
		builderc.setTitle(R.string.sdcopy);
		builderc.setMessage(R.string.sdcopysummary);
		builderc.setPositiveButton(R.string.sdcopytoout,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AlertDialog.Builder builderm = new AlertDialog.Builder(MainActivity.this);
						builderm.setTitle(R.string.sdcopy);
						builderm.setMessage(R.string.sdcopytoout);
						builderm.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										new FileSdToOutTask(MainActivity.this).execute(); 
									}
								});
						builderm.create().show();
					}
				});
		builderc.setNegativeButton(R.string.sdcopyfromout,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AlertDialog.Builder builderm = new AlertDialog.Builder(MainActivity.this);
						builderm.setTitle(R.string.sdcopy);
						builderm.setMessage(R.string.sdcopyfromout);
						builderm.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										new FileSdFromOutTask(MainActivity.this).execute(); 
									}
								});
						builderm.create().show();
					}
				});
		builderc.setCancelable(true);
		builderc.create().show();
	}
	// 表示オブジェクトの内容をファイルに書き込む。
	private void outputPicture(Bitmap bitmap) {
		try{
			// Creates APPDIR and any missing parents, since FileOutputStream does not create
			// directories.
			new File(APPDIR).mkdirs();
			File f = new File(SCREENFILE);
			// The old file is deleted first, so the append-mode stream below starts on an empty
			// file.
			if(f.exists()){
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(SCREENFILE, true);
			try {
				// JPEG at quality 50 out of 100.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);  // こちらは圧縮／品質の設定
			} finally {
				out.close();
			}
	    } catch ( IOException e) {
			e.printStackTrace();
		}
		// Runs even when writing threw IOException, so it then shares whatever SCREENFILE already
		// holds.
		execMail();
	  }
	private void execMail() {
		// インテント生成
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		File inDir = new File(this.getFilesDir() + "/work");
		if (!inDir.exists()) {
			inDir.mkdirs();
		}
		// Sharing goes through a copy in the app's internal files/work directory; the authority
		// string must match a FileProvider that is declared for the app and covers that path.
		File outDirFile = new File(this.getFilesDir() + "/work");
		UtilFileCmn.copyFile(SCREENFILE, outDirFile + "/screen.jpg");
		intent.putExtra(Intent.EXTRA_STREAM,
				FileProvider.getUriForFile(this, "info.androidx.ladycalenf.fileprovider", new File(outDirFile + "/screen.jpg")));
		// Sent straight to startActivity with no chooser; if no app handles ACTION_SEND,
		// startActivity throws ActivityNotFoundException.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

/*
 * Settings and login screen of a calendar app that opens modal dialogs for pill settings, base
 * settings and a password, and receives their results through execCalc (keypad input) and execMark
 * (chosen calendar mark). Each dialog builder assigns the dialog's buttons to fields, and execCalc
 * later writes into those same fields, so a calcMode can only be served after its dialog has been
 * built. A static login flag together with the stored password decides whether the password keypad
 * is shown. The selected date (year, month, day) survives recreation. Stopping or destroying the
 * activity backs up the database and notifies Android's BackupManager.
 */

	/* ---------------------------------------------------------------- */
	/* カレンダーへのマークのタッチイベントの実装 */
	@Override
	public void execMark(int resid, int calmode, int calrow) {
		// Only picks from row 0 are handled; other rows are ignored. calmode indexes
		// SelectMarkAdapter.mThumbIds, so it must lie within that array's bounds.
		if (calrow == 0) {
			mMarkSample.setImageResource(resid);

			mMarkPos = FuncApp.getImagePos(resid);
			if (mMarkMode == 1)
				mMarkPos1 = FuncApp.getImagePos(resid);
			else
				mMarkPos2 = FuncApp.getImagePos(resid);
			mMarkId = SelectMarkAdapter.mThumbIds[calmode];

		}
	}

	/** パスワード入力 */
	private void passwordInputClick() {

		// The prompt appears only when a password is stored and the user is not yet logged in or
		// mIsHomeBtn is set. The keypad cannot be cancelled; its answer comes back as execCalc
		// mode 7 and its back key as backCalc mode 7.
		if ((!bolLogin || mIsHomeBtn) && !FuncApp.mPassword.equals("")) {// 初回

			UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
			FuncApp.getSharedPreferences(sharedPreferences, this);
			DialogCalc dlg = new DialogCalc(this, "", 7,
					false, getText(R.string.password).toString(), true);
			dlg.setEmpty(true);
			dlg.setCancelable(false);
			dlg.show();

		}
	}

	/* ---------------------------------------------------------------- */
	/** パスワードを設定してからのリ・パスワードを設定する */
	private void passwordSettingClick() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		FuncApp.getSharedPreferences(sharedPreferences, this);
		mDialog = new Dialog(this);

		mDialog.setContentView(R.layout.passset);
		mDialog.setTitle(getText(R.string.passwordsettingtitle));
		TableRow tableTitle = (TableRow) mDialog
				.findViewById(R.id.TableRowTitle);
		tableTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

		mBtnPass = (Button) mDialog.findViewById(R.id.BtnPass);
		mBtnPass.setOnClickListener(numberClickListener);
		mBtnRepass = (Button) mDialog.findViewById(R.id.BtnRepass);
		mBtnRepass.setOnClickListener(numberClickListener);

		// Each button's tag carries the password value itself. When a password exists, the text
		// shows "***" so the stored value is not displayed; with no password both buttons start
		// blank.
		if (FuncApp.mPassword.equals("")) {
			mBtnPass.setTag("");
			mBtnRepass.setTag("");
			mBtnPass.setText("");
			mBtnRepass.setText("");
		} else {
			mBtnPass.setTag(FuncApp.mPassword);
			mBtnRepass.setTag(FuncApp.mPassword);
			mBtnPass.setText("***");
			mBtnRepass.setText("***");
		}

		Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
		Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);

		btnOk.setOnClickListener(okPassSettingDialogClickListener);
		btnCancel.setOnClickListener(cancelDialogClickListener);

		mDialog.show();
	}

	/* ---------------------------------------------------------------- */
	@Override
	public void execCalc(String inputstr1, String inputstr2, int calcMode) {

		// Mode 10 writes the keypad value into the calcellrb view beside mSeleCalone and stores it
		// as taion in the Lady record for the selected date.
		if (calcMode == 10) {
			TextView tea = (TextView) ((View) mSeleCalone.getParent())
					.findViewById(R.id.calcellrb);

			// A null or "0" result is shown as an empty cell, for example input "0" leaves the
			// cell blank, but the record below still saves inputstr1 unchanged.
			String temp = UtilEtc.getCalcLocateString(inputstr1);
			if (temp == null || temp.equals("0"))
				temp = "";
			tea.setText(UtilEtc.getCalcLocateString(temp));
			String hiduke = UtilString.dateformat(year, month, day);

			String[] desArg = { hiduke };
			List<Lady> listLady = mLadyDao.list("hiduke = ?", desArg,
					"hiduke,_id");
			// Rows are ordered by hiduke and then _id, so the first row is kept and updated and
			// any later rows for the same date are deleted. For example, three rows for one date
			// leave only the first. If no row exists, a new Lady is saved.
			if (listLady.size() > 0) {
				mSeleHand = listLady.get(0);
				if (listLady.size() > 1) { //二重に登録された情報を削除する。
					for (int i = 1; i < listLady.size(); i++) {
						mLadyDao.delete(listLady.get(i));
					}
				}
			} else {
				mSeleHand = new Lady();
			}

			mSeleHand.setTaion(inputstr1);
			mSeleHand.setHiduke(hiduke);
			mLadyDao.save(mSeleHand);
		}
		// Modes 8, 9 and 11 fill the buttons of the base dialog and modes 12 and 13 fill those of
		// the pill dialog; these fields are null until baseClick or pillsetClick has run.
		if (calcMode == 8) {
			mBtnBasePeriod.setText(UtilEtc.getCalcLocateString(inputstr1));
		}
		if (calcMode == 9) {
			mBtnBasenumberofdays.setText(UtilEtc.getCalcLocateString(inputstr1));
		}
		if (calcMode == 11) {
			mBtnBasehairan.setText(UtilEtc.getCalcLocateString(inputstr1));
		}
		if (calcMode == 12) {
			mBtnPillsu.setText(UtilEtc.getCalcLocateString(inputstr1));
		}
		if (calcMode == 13) {
			mBtnPlacebo.setText(UtilEtc.getCalcLocateString(inputstr1));
		}
		
		// Modes 5 and 6 use only inputstr2. An empty value clears both the tag and the text;
		// otherwise the tag holds the value and the button shows it as typed.
		if (calcMode == 5) {
			String word = "";
			// 再度入力して再表示する。
			if (!inputstr2.equals("")) {
				word = inputstr2;
			}
			mBtnPass.setTag(word);
			if (word.equals(""))
				mBtnPass.setText("");
			else
				mBtnPass.setText(inputstr2);
		}
		if (calcMode == 6) {
			String word = "";
			// 再度入力して再表示する。
			if (!inputstr2.equals("")) {
				word = inputstr2;
			}
			mBtnRepass.setTag(word);
			if (word.equals(""))
				mBtnRepass.setText("");
			else
				mBtnRepass.setText(inputstr2);
		}
		// Entry is allowed if either string equals the stored password; a mismatch, or any
		// exception thrown during the check, finishes the activity.
		if (calcMode == 7) {
			try {
				if (FuncApp.mPassword.equals(inputstr1)
						|| FuncApp.mPassword.equals(inputstr2)) {
					bolLogin = true;
				} else {
					finish();
				}
			} catch (Exception ex) {
				finish();
			}
		}

	}

	@Override
	public void backCalc(int calcMode) {
		// Backing out of the password keypad closes the activity, so the screen cannot be reached
		// without the password.
		if (calcMode == 7) {
			finish();
		}

	}

	/** フッターの表示・非表示をアニメーションで切り替える */
	private void updownFoot() {
		// Expanding: the flipper is made visible before it scales up. Collapsing: it stays visible
		// while it shrinks and becomes GONE only when the animation ends. In both cases the arrow
		// image is swapped only when its rotation finishes, so the icon matches the new state only
		// after the animation.
		if (mBolWide) {
			mBolWide = false;
			mFlipper.setVisibility(View.VISIBLE);
			Animation animScale = AnimationUtils.loadAnimation(this,
					R.anim.move_scale_max);
			animScale.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			mFlipper.startAnimation(animScale);

			Animation animRotate = AnimationUtils.loadAnimation(this,
					R.anim.move_rotate_left);
			animRotate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					mBtnUpdown.setImageResource(R.drawable.zzarrow1);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			mBtnUpdown.startAnimation(animRotate);
		} else {
			mBolWide = true;
			mFlipper.setVisibility(View.VISIBLE);
			Animation animScale = AnimationUtils.loadAnimation(this,
					R.anim.move_scale_min);
			animScale.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					mFlipper.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			mFlipper.startAnimation(animScale);

			Animation animRotate = AnimationUtils.loadAnimation(this,
					R.anim.move_rotate_right);
			animRotate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					mBtnUpdown.setImageResource(R.drawable.zzarrow2);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			mBtnUpdown.startAnimation(animRotate);
		}
	}

	@Override
	public void onBackPressed() {

		// Back press handling goes in this order: restore the footer, leave mark mode, close the
		// help view, and only then leave the screen.
		if (mBolWide) {
			updownFoot();
			return;
		}
		if (mMode) {
			removeMarkClickListener.onClick(null);
			return;
		}
		if (mHelpview.getVisibility() == View.VISIBLE) {


			// Closing the help saves firsttime_key as false, so the first-time help is recorded as
			// seen.
			mHelpview.setVisibility(View.GONE);
			mHelpviewCount = 0;
			FuncApp.mIsFirstTime = false;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
			editor.commit();

			return;
		}

		// Resetting the flag makes the next entry ask for the password again.
		bolLogin = false;

		AdsViewCmn.getEndViewsetAdsStatus(this, getText(R.string.FREE)
				.toString(), new FuncApp(), FuncApp.mIsOpenEnd);
	}

	/** 錠剤設定 */
	private void pillsetClick() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		// Preferences are reloaded first so the dialog shows the stored values. Values picked on
		// the number buttons return through execCalc modes 12 and 13.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialogbasepill);
		mDialog.setTitle(getText(R.string.setpill));
		TableRow tableTitle = (TableRow) mDialog
				.findViewById(R.id.TableRowTitle);
		tableTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

		mBtnPillsu = (Button) mDialog.findViewById(R.id.BtnPillsu);
		mBtnPillsu.setOnClickListener(numberClickListener);
		mBtnPillsu.setText(String.valueOf(FuncApp.mPillday));

		mBtnPlacebo = (Button) mDialog.findViewById(R.id.BtnPlacebo);
		mBtnPlacebo.setOnClickListener(numberClickListener);
		mBtnPlacebo.setText(String.valueOf(FuncApp.mPillnotday));

		mCheckBoxUsepill = (CheckBox) mDialog
				.findViewById(R.id.CheckBoxUsepill);
		mCheckBoxUsepill.setOnClickListener(checkHukisokuClickListener);
		if (FuncApp.mIsUsePill) {
			mCheckBoxUsepill.setChecked(true);
		} else {
			mCheckBoxUsepill.setChecked(false);
		}

		mCheckBoxSeirihyouji = (CheckBox) mDialog
				.findViewById(R.id.CheckBoxSeirihyouji);
		mCheckBoxSeirihyouji.setOnClickListener(checkHukisokuClickListener);
		if (FuncApp.mIsPillSeirihouji) {
			mCheckBoxSeirihyouji.setChecked(true);
		} else {
			mCheckBoxSeirihyouji.setChecked(false);
		}

		mBtnHiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
		mBtnHiduke.setOnClickListener(hidukeClickListener);

		// An unparsable or empty start day falls back to today, so the button always shows a date.
		mTmpcal = UtilString.toCalendar(FuncApp.mPillStartday, mTmpcal);
		if (mTmpcal == null) {
			mTmpcal = Calendar.getInstance();
		}
		mBtnHiduke.setText(RecodeDateTime.toStaticStringNotime(mTmpcal
				.getTimeInMillis()));

		mBtnHidukeClear = (Button) mDialog.findViewById(R.id.BtnHidukeClear);
		mBtnHidukeClear.setOnClickListener(clearClickListener);

		mBtnJikanPill = (Button) mDialog.findViewById(R.id.BtnJikan);
		mBtnJikanPill.setOnClickListener(jikanClickListener);
		// The stored input time is formatted by UtilString.getHour12 according to mIs24Hours.
		mBtnJikanPill.setText(UtilString.getHour12(FuncApp.mPillInputtime,
				mIs24Hours));

		mBtnJikanPillClear = (Button) mDialog.findViewById(R.id.BtnJikanClear);
		mBtnJikanPillClear.setOnClickListener(clearClickListener);

		Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
		Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);

		btnOk.setOnClickListener(okPillDialogClickListener);
		btnCancel.setOnClickListener(cancelDialogClickListener);

		mDialog.show();
	}

	/** 基礎体温設定 */
	private void baseClick() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		// Reloads preferences the same way as pillsetClick. Values picked for period, number of
		// days and hairan return through execCalc modes 8, 9 and 11.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialogbase);
		mDialog.setTitle(getText(R.string.setbase));

		TableRow tableTitle = (TableRow) mDialog
				.findViewById(R.id.TableRowTitle);
		tableTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
		mBtnBasePeriod = (Button) mDialog.findViewById(R.id.BtnBasePeriod);
		mBtnBasePeriod.setOnClickListener(numberClickListener);
		mBtnBasePeriod.setText(String.valueOf(FuncApp.mBasePeriod));

		mBtnBasenumberofdays = (Button) mDialog
				.findViewById(R.id.BtnBasenumberofdays);
		mBtnBasenumberofdays.setOnClickListener(numberClickListener);
		mBtnBasenumberofdays
				.setText(String.valueOf(FuncApp.mBaseNumberofdays));

		mBtnBasehairan = (Button) mDialog.findViewById(R.id.BtnBasehairan);
		mBtnBasehairan.setOnClickListener(numberClickListener);
		mBtnBasehairan.setText(String.valueOf(FuncApp.mBaseHairan));

		mChkHukisoku = (CheckBox) mDialog.findViewById(R.id.CheckBoxHukisoku);
		mChkHukisoku.setOnClickListener(checkHukisokuClickListener);

		if (FuncApp.mBaseHukisoku) {
			mChkHukisoku.setChecked(true);
		} else {
			mChkHukisoku.setChecked(false);
		}

		mBtnJikan = (Button) mDialog.findViewById(R.id.BtnJikan);
		mBtnJikan.setOnClickListener(jikanClickListener);
		mBtnJikan.setText(UtilString.getHour12(FuncApp.mBaseInputtime,
				mIs24Hours));

		mBtnJikanClear = (Button) mDialog.findViewById(R.id.BtnJikanClear);
		mBtnJikanClear.setOnClickListener(clearClickListener);

		Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
		Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);

		btnOk.setOnClickListener(okBaseDialogClickListener);
		btnCancel.setOnClickListener(cancelDialogClickListener);

		mDialog.show();
	}

	/** 向き変更などの対応 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only year, month and day are written here; the superclass call saves the rest.
		savedInstanceState.putInt("year", year);
		savedInstanceState.putInt("month", month);
		savedInstanceState.putInt("day", day);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 画面の復元
		year = savedInstanceState.getInt("year");
		month = savedInstanceState.getInt("month");
		day = savedInstanceState.getInt("day");
	}

	@Override
	public void onStop() {
		// Runs the backup before the superclass stop handling.
		savebackup();
		super.onStop();
	}

	/**
	 * バックアップを作る。
	 */
	private void savebackup() {
		if (mIsErr) {
			return;
		}
		// Opening through SQLiteOpenHelper creates or upgrades the database file if needed. Both
		// the database and the helper are closed before UtilCipher.backupBeforFile runs. Any
		// failure shows a toast pointing to the recover menu and leaves the activity running.
		try {
			DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
			SQLiteDatabase db = helper.getReadableDatabase();
			db.close();
			helper.close();
			UtilCipher.backupBeforFile(this);
			requestBackup();
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(),
					"DATABASE Problem... Menu > recover ", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * dataChanged passes no data; it only tells Android's Backup Manager that a backup should be
	 * scheduled.
	 */
	public void requestBackup() {
		BackupManager bm = new BackupManager(this);
		bm.dataChanged();
	}

	@Override
	public void onDestroy() {
		// Teardown order: delete the screenshot, call setAlarm, back up, then clean up ads and
		// views while ignoring any exception. doStandby runs only after the superclass has
		// finished destroying.
		File file = new File(SCREENFILE);
		if (file.exists()) {
			file.delete();
		}
		setAlarm();
		savebackup();
		try {
			AdsViewCmn.execFinish(this);
			UtilEtc.cleanupView(findViewById(R.id.rootview));
		} catch (Exception e) {
		}

		super.onDestroy();
		UtilEtc.doStandby(this, false);
	}

	/** 選択日を共有設定に保存する */
	public void editPreference(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(KEY_HIDUKE, UtilString.dateformat(year, month, day));
		editor.commit();
	}
}
