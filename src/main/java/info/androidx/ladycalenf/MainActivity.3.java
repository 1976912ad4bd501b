/*
 * Sets up the main calendar screen of the period-tracking app. It moves all data-file paths into
 * the app's private storage and loads the shared settings. It then opens the database, falling
 * back to a recovery routine if that fails, and builds the DAOs and wires two calendar pages into
 * a view flipper. On the first launch it offers to restore an earlier database. When the activity
 * is started to view a file, it copies that file locally and offers to restore from it. The static
 * path fields are shared process-wide, so every other class sees the values set in onCreate.
 */
package info.androidx.ladycalenf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.ladycalenf.db.DatabaseOpenHelper;
import info.androidx.ladycalenf.db.DayMemoDao;
import info.androidx.ladycalenf.db.Holiday;
import info.androidx.ladycalenf.db.IconhistoryDao;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetailDao;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.AbstractBaseActivity;
import info.androidx.ladycalenf.util.UtilCipher;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilFile;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// **************************************
//  MainActivity
// **************************************
public class MainActivity extends AbstractBaseActivity
    implements DialogCalcImple, DialogMarkImple {

    // 開発詳細
    public static final boolean FREE = false; // フリー版(有料版の場合、falseを指定)
    /**
     * Directory name that every path below is built from; onCreate joins it to the private files
     * directory.
     */
    public static String APPNAME = "ladycalen";
    /**
     * Initial value points at external storage when the class loads; onCreate replaces it before
     * any file is touched, so this default is only seen by code that runs before onCreate.
     */
    public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/" + APPNAME + "/";
    public static String LOCALDIR = Environment.getExternalStorageDirectory().getPath() + "/" + APPNAME + "/";
    public static String ZIPDIR = Environment.getExternalStorageDirectory().getPath() + "/";
    public static String LOGTEXT = "log.txt";
    public static String SCREENFILE = APPDIR + "screen.jpg";
    /**
     * Each LOADFILE path is paired with a BACKFILE path for the same table, for example lady.txt
     * and ladyback.txt, all under APPDIR.
     */
    public static String LOADFILELADY = APPDIR + "lady.txt";
    public static String BACKFILELADY = APPDIR + "ladyback.txt";
    public static String LOADFILELADYDETAIL = APPDIR + "ladydetail.txt";
    public static String BACKFILELADYDETAIL = APPDIR + "ladydetailback.txt";
    public static String LOADFILEHOLIDAY = APPDIR + "holiday.txt";
    public static String BACKFILEHOLIDAY = APPDIR + "holidayback.txt";
    public static String LOADFILEDAYMEMO = APPDIR + "daymemo.txt";
    public static String BACKFILEDAYMEMO = APPDIR + "daymemoback.txt";
    public static String LOADFILEITEM = APPDIR + "item.txt";
    public static String BACKFILEITEM = APPDIR + "itemback.txt";
    public static String LOADFILEMEDICINE = APPDIR + "medicine.txt";
    public static String BACKFILEMEDICINE = APPDIR + "medicineback.txt";
    public static String LOADFILETODO = APPDIR + "todo.txt";
    public static String BACKFILETODO = APPDIR + "todoback.txt";
    /**
     * MAPFILE and PICFILE use LOCALDIR while MAPFILES and PICFILES use APPDIR; onCreate sets
     * LOCALDIR equal to APPDIR, so after startup all four share one folder.
     */
    public static String MAPFILE = LOCALDIR + "map.png";
    public static String PICFILE = LOCALDIR + "pic.png";
    public static String MAPFILES = APPDIR + "maps.png";
    public static String PICFILES = APPDIR + "pics.png";
    // DB
    private LadyDao mLadyDao;
    private LadyDetailDao mLadyDetailDao;
    private DayMemoDao mDayMemoDao;
    /**
     * Starts as an empty list in onCreate; unlike the other data fields it is a plain list, not a
     * DAO.
     */
    private List<Holiday> mHolidayList;
    private IconhistoryDao mIconhistoryDao;
    private MedicineDao mMedicineDao;
    private TodoDao mTodoDao;
    // 管理項目 カレンダー
    private int year;
    private int month;
    private int day;
    /**
     * Today's date, captured once in onCreate and not refreshed if the activity stays open past
     * midnight.
     */
    private int mTodaYear;
    private int mTodaMonth;
    private int mTodaDay;
    /**
     * Indexed as [calendar page][row][column]: page 0 belongs to mViewcal1 and page 1 to
     * mViewcal2; cells holds the inner calcell TextView of the same view.
     */
    private View[][][] calviews;
    private TextView[][][] cells;
    // 管理項目 他
    private ViewFlipperExt mFlipper;
    private View mViewcal1;
    private View mViewcal2;
    /**
     * Tracks which of the two calendar pages is in front; it starts as mViewcal1.
     */
    private View mViewNow;
    private Button mBtnPrevDay;
    private Button mBtnNextDay;
    private Button mBtnList;
    private Button mBtnTemp;
    private ImageView mBtnUpdown;
    private ImageView mImgPillchange;
    private ImageView mImgsetting;

    private ImageView btnWeek1;
    private ImageView btnWeek2;
    private ImageView btnIconset1;
    private ImageView btnIconset2;
    private ImageView btnPill1;
    private ImageView btnPill2;
    private TextView mTextviewMemo;
    private TextView mTxttodotitle;
    private RelativeLayout mLinearTodotitle;
    private Button mButtonToday;
    private ImageView mImageApp;
    private ImageView mImageHelp;
    private LinearLayout mHeadhelpview;
    private LinearLayout mHelpview;
    private LinearLayout mNexthelpview;
    /**
     * Reset to 0 whenever the help overlay is set up in onCreate.
     */
    private int mHelpviewCount = 0;

    private android.content.SharedPreferences sharedPreferences;
    /**
     * An empty string means no file is waiting to be restored; otherwise it holds a local path
     * passed to NetRecoverTask.
     */
    private String mNextfilename = "";
    /**
     * Set to true only when opening the database in onCreate throws.
     */
    private boolean mIsErr = false;
    private NetRecoverTask mTaskNetrecover;

    // リスナー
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
    private View.OnClickListener listClickListener;
    private View.OnClickListener weekClickListener;
    private View.OnClickListener pillChangeClickListener;
    private View.OnClickListener imageMenuClickListener;
    private View.OnClickListener pillClickListener;
    private View.OnClickListener iconsetClickListener;
    private View.OnClickListener newClickListener;
    private View.OnClickListener moveClickListener;
    private View.OnTouchListener flipperTouchListener;
    private View.OnClickListener numberClickListener;
    private View.OnClickListener updownClickListener;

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

}
