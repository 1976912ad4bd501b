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

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.ladycalenf.db.DayMemo;
import info.androidx.ladycalenf.db.DayMemoDao;
import info.androidx.ladycalenf.db.Holiday;
import info.androidx.ladycalenf.db.IconhistoryDao;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetailDao;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.AbstractBaseActivity;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Extends AbstractBaseActivity and implements both DialogCalcImple and DialogMarkImple, so an
 * instance can be passed wherever either interface type is expected.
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
   */
  public static String APPNAME="ladycalen";
  /**
   * As static final boolean constants these are inlined into any class that reads them, so
   * changing one requires recompiling those classes too.
   */
  public static final boolean ISLOG =true;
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
  private boolean mBolWide = false;
  private FuncApp mFuncApp = new FuncApp();

  private Button mBtnNextDay,mBtnPrevDay;
  private TextView mTextviewMemo;

  //dialog
  private Button mBtnHiduke,mBtnHidukeFrom,mBtnHidukeTo;
  private Button mBtnHidukeClear,mBtnHidukeFromClear,mBtnHidukeToClear;
  private Button mBtnRepass;
  private Button mBtnPass;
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
  private int selectitem = 0;
  private TextView mSeleCalone;

  private boolean mIs24Hours=true;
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
  private ViewFlipperExt mFlipper;
  private boolean mBolOneDayDone;
  private boolean mBolcalenLong;
  private boolean mBolTouch;

  //設定
  public static final int YOTEICOLOR=Color.parseColor("#AEEF9A");
  public static final int JISSAICOLOR=Color.parseColor("#FD7FB4");
  public static final int OKUREYOTEICOLOR=Color.parseColor("#FFDEAD");
  public static final int PILLSHEET1=Color.parseColor("#fff8dc");
  public static final int PILLSHEET2=Color.parseColor("#99f8dc");
  public static final int OPENPILLCOLOR=Color.parseColor("#ffffff");
  /**
   * Calendar.getInstance returns the current time in the default time zone, so this field holds
   * the moment of construction until it is modified or reassigned.
   */
  private Calendar mTmpcal = Calendar .getInstance();

  private float mIniCalenSize,mIniTaionSize;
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
   */
  public static String APPDIR = Environment.getExternalStorageDirectory().getPath()+"/" + APPNAME + "/";

  public static String LOCALDIR = Environment.getExternalStorageDirectory().getPath()+"/"+APPNAME+"/";
  public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath()+"/";
  public static String LOGTEXT = "log.txt";
  /**
   * Static fields initialise in textual order; these paths read APPDIR, which is declared above
   * them. Moving them above APPDIR would make them start with "null".
   */
  public static String SCREENFILE = APPDIR + "screen.jpg";
  /**
   * Each table has a load file and a separate back file in the same directory.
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
   */
  public static String MAPFILE=LOCALDIR+"map.png";
  public static String PICFILE=LOCALDIR+"pic.png";
  public static String MAPFILES=APPDIR+"maps.png";
  public static String PICFILES=APPDIR+"pics.png";

  //Calendar関連DB
  private LadyDao mLadyDao;
  private List<Lady> mHairanList,mNextSeiriList,
            mPreSeiriList,mNinsinList,mPreSeiriStartList;
  private LadyDetailDao mLadyDetailDao;
  private List<Holiday> mHolidayList;

  private DayMemo mDayMemo;
  private DayMemoDao mDayMemoDao;
  private List<DayMemo> mDayMemolist;
  private int lastDate;

  private MedicineDao mMedicineDao;
  private List<Medicine> mMedicineList;

  private TodoDao mTodoDao;
  private Todo mTodo;
  private List<Todo> mTodoList;

  private IconhistoryDao mIconhistoryDao;

  private SharedPreferences sharedPreferences;

  /**
   * All four stay 0 until assigned, which is not a valid day of month.
   */
  private int day;
  private int month;
  private int year;
  private int startDay;
  private LinearLayout mHelpview,mHeadhelpview,mNexthelpview;
  private ImageView mImageHelp;
  private List<Todo> mNowtodoList;
  /**
   * Pattern groups thousands with commas and keeps at most two fraction digits, dropping trailing
   * zeros: 12345.678 formats as "12,345.68", 36.50 as "36.5", and 0 as "0".
   */
  private DecimalFormat df = new DecimalFormat("##,###.##");
  /**
   * Evaluated on every construction, so SelectMarkAdapter.mThumbIds must hold at least one element
   * or creating the activity throws ArrayIndexOutOfBoundsException.
   */
  private int mMarkId=SelectMarkAdapter.mThumbIds[0];
  /**
   * The three mark positions start at -1, below any array index, so code must check them before
   * indexing.
   */
  private int mMarkPos = -1;
  private int mMarkPos1 = -1;
  private int mMarkPos2 = -1;

  private int mMarkMode=1;

  private int mTodaYear,mTodaMonth,mTodaDay;
  private float lastTouchX,lastTouchY;

  private boolean mIsHelpHtml;
  private ImageView mImageApp;
  private String mScreen;
  private String mNextfilename="";
  private boolean mIsErr = false;
  private View mViewNow;
  private ImageView mMarkSample;
  private boolean mModeTmp,mMode;

  private Dialog mDialog;
  private Button mBtnPlacebo,mBtnTemp;
  private RadioGroup mRadioRecover;
  public static final String SOUNDFILE = "sound.exec";
  /**
   * Plain int counter starting at 0 for each new instance.
   */
  private int mHelpviewCount = 0;
  private FileReqTask mTask;
  private FileWriteReqTask mTaskw;
  private NetRecoverTask mTaskNetrecover;

  // calendar views and day cells per page, row and column
  private View[][][] calviews;
  private TextView[][][] cells;

  /**
   * Every listener field is null until assigned; a view registered with one of these before
   * assignment receives no handler.
   */
  private View.OnClickListener imageAppClickListener;
  private View.OnClickListener imageHelpClickListener;
  private View.OnTouchListener helpTouchListener;
  private View.OnTouchListener nextdayTouchListener;
  private View.OnTouchListener prevdayTouchListener;
  private View.OnLongClickListener prevdayLongClickListener;
  private View.OnLongClickListener nextdayLongClickListener;
  private View.OnLongClickListener calenLongClickListener;
  private View.OnClickListener prevdayClickListener;
  private View.OnClickListener nextdayClickListener;
  private View.OnClickListener graphClickListener;
  private View.OnClickListener graphSeleClickListener;
  private View.OnClickListener listClickListener;
  private View.OnClickListener weekClickListener;
  private View.OnClickListener pillChangeClickListener;
  private View.OnClickListener imageMenuClickListener;
  private View.OnClickListener pillClickListener;
  private View.OnClickListener iconsetClickListener;
  private View.OnClickListener newClickListener;
  private View.OnClickListener moveClickListener;
  private View.OnTouchListener flipperTouchListener;
  private View.OnClickListener stopSeiriDialogClickListener;
  private View.OnClickListener okRecoverDialogClickListener;
  private View.OnClickListener markClickListener;
  private AdapterView.OnItemClickListener markSelectDialogClickListener;
  private View.OnClickListener removeMarkClickListener;
  private View.OnClickListener okPassSettingDialogClickListener;
  private View.OnClickListener cancelDialogClickListener;
  private View.OnClickListener numberClickListener;
  private View.OnClickListener updownClickListener;
  private View.OnClickListener clearClickListener;
  private View.OnClickListener hidukeClickListener;
  private View.OnClickListener jikanClickListener;
  private View.OnClickListener checkHukisokuClickListener;
  private View.OnClickListener okBaseDialogClickListener;
  private View.OnClickListener okPillDialogClickListener;
}
