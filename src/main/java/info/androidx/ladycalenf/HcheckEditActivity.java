/*
 * Shows and edits one day's health-check record, a Lady row found by its date string (hiduke),
 * with ten numeric readings and fifteen radio-group answers. onCreate picks the record from the
 * intent extras (a row id, a date, or today), creates a row when none exists for that date, and
 * then outHcheck copies the record into the buttons, radio groups and body-fat labels. Numbers are
 * typed in a DialogCalc and come back through execCalc, which stores the field and saves at once.
 * Any radio change rebuilds one pipe-separated string from all fifteen groups and saves it, but
 * only while mIsRadioUpdate is true, so the check() calls made while loading write nothing. Row
 * visibility and labels come from FuncApp's static settings and are applied again after the
 * UseHcheckActivity settings screen returns.
 */
package info.androidx.ladycalenf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetail;
import info.androidx.ladycalenf.db.LadyDetailDao;
import info.androidx.ladycalenf.util.RecodeDateTime;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Implements DialogCalcImple so that each DialogCalc opened here can return its value to execCalc,
 * together with the position constant it was opened with.
 */
public class HcheckEditActivity extends AbstractLadyEditActivity implements DialogCalcImple{


    public static final int REQUEST_EDIT = 0;
    /**
     * Request code for the UseHcheckActivity settings screen; onActivityResult compares against it
     * before it rebuilds row visibility.
     */
    public static final int INPUT_ID = 10;

    /**
     * Position constants from here down are passed to DialogCalc and returned unchanged to
     * execCalc, which picks the target field by equality, so every value must stay distinct.
     */
    public static final int NUM_KETUATU1 = 0;
    public static final int NUM_KETUATU2 = 1;
    public static final int NUM_WEIGHT1 = 2;
    public static final int NUM_WEIGHT2 = 3;
    public static final int NUM_BODYFATPER1 = 4;
    public static final int NUM_BODYFATPER2 = 5;
    public static final int NUM_KETUATU21 = 6;
    public static final int NUM_KETUATU22 = 7;
    public static final int NUM_MYAKU1 = 8;
    public static final int NUM_MYAKU2 = 9;

    /**
     * Built once at class load from the external storage root, with a trailing slash so file names
     * can be appended directly, as SCREENFILE does.
     */
    private static final String APPDIR =  Environment.getExternalStorageDirectory().getPath() + "/handcalen/";
    public static final String SCREENFILE =  APPDIR + "pic.png";

    private TableLayout mTabilecontents;
    private ImageView mImageApp;
    private ImageView mImageHelp;

    /** ダイアログ */
    private Dialog mDialog;
    private DatePicker mDatePicker;
    private Button mBtnPrevDay;
    private Button mBtnNextDay;
    private Button mBtnSetting;
    private Button btnKetuatu1;
    private Button btnKetuatu2;
    private Button btnKetuatu21;
    private Button btnKetuatu22;
    private Button btnMyaku1;
    private Button btnMyaku2;
    private Button btnWeight1;
    private Button btnWeight2;
    private Button btnBodyfatper1;
    private Button btnBodyfatper2;


    private TextView mTxtABodyfat;
    private TextView mTxtABodyfat2;

    private RadioGroup radioHcheck1;
    private RadioGroup radioHcheck2;
    private RadioGroup radioHcheck3;
    private RadioGroup radioHcheck4;
    private RadioGroup radioHcheck5;
    private RadioGroup radioHcheck6;
    private RadioGroup radioHcheck7;
    private RadioGroup radioHcheck8;
    private RadioGroup radioHcheck9;
    private RadioGroup radioHcheck10;
    private RadioGroup radioHcheck11;
    private RadioGroup radioHcheck12;
    private RadioGroup radioHcheck13;
    private RadioGroup radioHcheck14;
    private RadioGroup radioHcheck15;


    private TextView mTextHcheck1;
    private TextView mTextHcheck2;
    private TextView mTextHcheck3;
    private TextView mTextHcheck4;
    private TextView mTextHcheck5;
    private TextView mTextHcheck6;
    private TextView mTextHcheck7;
    private TextView mTextHcheck8;
    private TextView mTextHcheck9;
    private TextView mTextHcheck10;
    private TextView mTextHcheck11;
    private TextView mTextHcheck12;
    private TextView mTextHcheck13;
    private TextView mTextHcheck14;
    private TextView mTextHcheck15;



    private LadyDetailDao mLadyDetailDao;
    private LadyDetail mLadyDetail;

    /**
     * Calendar passed to UtilString.toCalendar together with the record's date string whenever the
     * date is parsed for the title or for day moves.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    private int mPosition = -1;
    private int mLine = 0;
    /**
     * Gate for checkChangeedListener: while false, radio changes are not saved. It is false during
     * onCreate and around reloads, and it becomes true in onResume and after a day move has
     * finished loading.
     */
    private boolean mIsRadioUpdate = false;
    /**
     * Uses comma grouping and at most two fraction digits, so 1234.5 shows as "1,234.5" and 60.0
     * as "60". The separators follow the default locale's symbols.
     */
    private DecimalFormat df = new DecimalFormat("##,###.##");
    /**
     * Date string built by UtilString.dateformat. It is the lookup key for the hiduke column and
     * the only thing saved in the instance state.
     */
    private String mHiduke = "";
    private LadyDao mLadyDao;
    /**
     * Holds a value only when the activity was started with KEY_ROWID; every other path leaves it
     * null.
     */
    private Long mrowid;
    private SharedPreferences sharedPreferences;

    /**
     * Intent extra keys. onCreate checks KEY_ROWID first and uses KEY_HIDUKE only when no row id
     * is present.
     */
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hcheck);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs before anything below reads FuncApp fields such as mIsVibrate, mHcheckUse1 or
        // mHcheckName1.
        FuncApp.getSharedPreferences(sharedPreferences,this);

        // Default date is today. One is added to Calendar.MONTH because it counts from zero, so
        // March (2) is passed as 3.
        mHiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        mrowid = null;
        mLadyDetail = new LadyDetail();
        mLadyDao = new LadyDao(this);
        mLadyDetailDao = new LadyDetailDao(this);
        // Gives the base class this activity's simple class name, "HcheckEditActivity".
        setTab(this.getClass().getSimpleName());
        mBtnPrevDay = (Button)this.findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(moveClickListener);
        mBtnNextDay = (Button)this.findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(moveClickListener);

        mBtnSetting = (Button)this.findViewById(R.id.BtnSetting);
        mBtnSetting.setOnClickListener(settingClickListener);

        btnKetuatu1 = (Button)this.findViewById(R.id.BtnKetuatu1);
        btnKetuatu1.setOnClickListener(numberClickListener);
        btnKetuatu2 = (Button)this.findViewById(R.id.BtnKetuatu2);
        btnKetuatu2.setOnClickListener(numberClickListener);
        btnKetuatu21 = (Button)this.findViewById(R.id.BtnKetuatu21);
        btnKetuatu21.setOnClickListener(numberClickListener);
        btnKetuatu22 = (Button)this.findViewById(R.id.BtnKetuatu22);
        btnKetuatu22.setOnClickListener(numberClickListener);
        btnMyaku1 = (Button)this.findViewById(R.id.BtnMyaku1);
        btnMyaku1.setOnClickListener(numberClickListener);
        btnMyaku2 = (Button)this.findViewById(R.id.BtnMyaku2);
        btnMyaku2.setOnClickListener(numberClickListener);
        btnWeight1 = (Button)this.findViewById(R.id.BtnWeight);
        btnWeight1.setOnClickListener(numberClickListener);
        btnWeight2 = (Button)this.findViewById(R.id.BtnWeight2);
        btnWeight2.setOnClickListener(numberClickListener);
        btnBodyfatper1 = (Button)this.findViewById(R.id.BtnBodyfatper1);
        btnBodyfatper1.setOnClickListener(numberClickListener);
        btnBodyfatper2 = (Button)this.findViewById(R.id.BtnBodyfatper2);
        btnBodyfatper2.setOnClickListener(numberClickListener);

        mTxtABodyfat = (TextView)this.findViewById(R.id.TxtABodyfat);
        mTxtABodyfat2 = (TextView)this.findViewById(R.id.TxtABodyfat2);

        radioHcheck1 = (RadioGroup) this.findViewById(R.id.radioHcheck1);
        radioHcheck2 = (RadioGroup) this.findViewById(R.id.radioHcheck2);
        radioHcheck3 = (RadioGroup) this.findViewById(R.id.radioHcheck3);
        radioHcheck4 = (RadioGroup) this.findViewById(R.id.radioHcheck4);
        radioHcheck5 = (RadioGroup) this.findViewById(R.id.radioHcheck5);
        radioHcheck6 = (RadioGroup) this.findViewById(R.id.radioHcheck6);
        radioHcheck7 = (RadioGroup) this.findViewById(R.id.radioHcheck7);
        radioHcheck8 = (RadioGroup) this.findViewById(R.id.radioHcheck8);
        radioHcheck9 = (RadioGroup) this.findViewById(R.id.radioHcheck9);
        radioHcheck10 = (RadioGroup) this.findViewById(R.id.radioHcheck10);
        radioHcheck11 = (RadioGroup) this.findViewById(R.id.radioHcheck11);
        radioHcheck12 = (RadioGroup) this.findViewById(R.id.radioHcheck12);
        radioHcheck13 = (RadioGroup) this.findViewById(R.id.radioHcheck13);
        radioHcheck14 = (RadioGroup) this.findViewById(R.id.radioHcheck14);
        radioHcheck15 = (RadioGroup) this.findViewById(R.id.radioHcheck15);
        // Cleared before the listeners are attached, so the check() calls that outHcheck makes
        // below do not save partial hcheck strings.
        mIsRadioUpdate = false;
        radioHcheck1.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck2.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck3.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck4.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck5.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck6.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck7.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck8.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck9.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck10.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck11.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck12.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck13.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck14.setOnCheckedChangeListener(checkChangeedListener);
        radioHcheck15.setOnCheckedChangeListener(checkChangeedListener);

        mTextHcheck1 = (TextView)this.findViewById(R.id.TextHcheck1);
        mTextHcheck2 = (TextView)this.findViewById(R.id.TextHcheck2);
        mTextHcheck3 = (TextView)this.findViewById(R.id.TextHcheck3);
        mTextHcheck4 = (TextView)this.findViewById(R.id.TextHcheck4);
        mTextHcheck5 = (TextView)this.findViewById(R.id.TextHcheck5);
        mTextHcheck6 = (TextView)this.findViewById(R.id.TextHcheck6);
        mTextHcheck7 = (TextView)this.findViewById(R.id.TextHcheck7);
        mTextHcheck8 = (TextView)this.findViewById(R.id.TextHcheck8);
        mTextHcheck9 = (TextView)this.findViewById(R.id.TextHcheck9);
        mTextHcheck10 = (TextView)this.findViewById(R.id.TextHcheck10);
        mTextHcheck11 = (TextView)this.findViewById(R.id.TextHcheck11);
        mTextHcheck12 = (TextView)this.findViewById(R.id.TextHcheck12);
        mTextHcheck13 = (TextView)this.findViewById(R.id.TextHcheck13);
        mTextHcheck14 = (TextView)this.findViewById(R.id.TextHcheck14);
        mTextHcheck15 = (TextView)this.findViewById(R.id.TextHcheck15);


        this.mImageApp = (ImageView)this.findViewById(R.id.imageApp);
        this.mImageHelp = (ImageView)this.findViewById(R.id.imageHelp);
        this.mImageApp.setOnClickListener(imageAppClickListener);
        this.mImageHelp.setOnClickListener(imageHelpClickListener);
        // When the cmnnolink string resource is "Y", the app image gets zero width and disappears,
        // but its click listener stays attached.
        if (this.getText(R.string.cmnnolink).toString().equals("Y")) {
            this.mImageApp.getLayoutParams().width=0;
        }



        // Three ways in: KEY_ROWID loads that exact row and finishes if it is gone, KEY_HIDUKE
        // finds or creates the row for that date, and no extras means today's date with the same
        // find-or-create step.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            if (bundle.get(KEY_ROWID) != null) {
                mrowid = bundle.getLong(KEY_ROWID);
                // A row id that no longer exists closes the screen before any view is filled; the
                // return stops the rest of onCreate from running.
                mLady = mLadyDao.load(mrowid);
                if(mLady == null){
                    this.finish();
                    return;
                }
                mHiduke = mLady.getHiduke();
                // The views are filled first; the detail lookup below only changes mLadyDetail and
                // touches no view.
                outHcheck();

                String[] args = new String[1];
                args[0] = String.valueOf(mLady.getRowid());
                // Detail rows are linked by the shopid column, which is compared with the Lady row
                // id. The first match is used; otherwise a new detail with that shopid is saved,
                // and the object save returns replaces mLadyDetail.
                List<LadyDetail> ladys = mLadyDetailDao.list("shopid= ?", args);
                if (ladys.size() > 0) {
                    // ユーザ情報がある場合
                    mLadyDetail = ladys.get(0);
                } else {
                    // ユーザ情報が無い場合
                    mLadyDetail.setShopid(mLady.getRowid());
                    mLadyDetail = mLadyDetailDao.save(mLadyDetail);
                }

            }else if (bundle.get(KEY_HIDUKE) != null) {

                mHiduke = bundle.getString(KEY_HIDUKE);
                String[] args = new String[1];
                args[0] = mHiduke;
                // With the order argument "hiduke,_id", get(0) is the first of several rows
                // sharing the date, so the same row is chosen every time.
                List<Lady> ladys = mLadyDao.list("hiduke = ?", args, "hiduke,_id");
                if (ladys.size() > 0) {
                    // データがある場合
                    mLady = ladys.get(0);
                } else {
                    // データが無い場合
                    mLady = new Lady();
                    mLady.setHiduke(mHiduke);
                    // The object save returns becomes mLady, so later saves from execCalc or the
                    // radio listener start from the stored row and not from the unsaved copy.
                    mLady = mLadyDao.save(mLady);
                }
                outHcheck();
            }
        }else{

            String[] args = new String[1];
            args[0] = mHiduke;
            List<Lady> ladys = mLadyDao.list("hiduke = ?", args, "hiduke,_id");
            if (ladys.size() > 0) {
                // データがある場合
                mLady = ladys.get(0);
            } else {
                // データが無い場合
                mLady = new Lady();
                mLady.setHiduke(mHiduke);
                mLady = mLadyDao.save(mLady);
            }
            outHcheck();
        }


        // Needs mLady set on every path above, because it reads the record's date.
        setTitleEx();

        // Walks each TableRow's children and applies the base class setTextSize to each. A
        // LinearLayout child is opened one level and its own children are sized instead; anything
        // nested deeper is not reached.
        mTabilecontents = (TableLayout)findViewById(R.id.tabilecontents);
        for (int pos = 0; pos < mTabilecontents.getChildCount(); pos++) {
            if (mTabilecontents.getChildAt(pos) instanceof TableRow) {
                TableRow rowmain1 = (TableRow) mTabilecontents.getChildAt(pos);
                for (int cpos = 0; cpos < rowmain1.getChildCount(); cpos++) {
                    if (rowmain1.getChildAt(cpos) instanceof LinearLayout) {
                        LinearLayout ll = (LinearLayout) rowmain1.getChildAt(cpos);
                        for (int lpos = 0; lpos < ll.getChildCount(); lpos++) {
                            setTextSize(ll.getChildAt(lpos));
                        }
                    } else {
                        setTextSize(rowmain1.getChildAt(cpos));
                    }
                }

            }
        }
        // Runs last so the rows and labels reflect the FuncApp settings loaded at the top of
        // onCreate.
        setVisibleItem();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Enables radio saving only after onCreate's loading is done. From now on a tap on any
        // group writes the whole hcheck string.
        mIsRadioUpdate = true;
    }

    /**
     * Each of the fifteen FuncApp flags controls a pair of rows, rowhcheckN and its "a" companion.
     * GONE takes a hidden pair out of the layout entirely, and VISIBLE brings it back when the
     * setting is switched on again later.
     */
    private void setVisibleItem(){
        if (FuncApp.mHcheckUse1){
          TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck1);
          rowmain.setVisibility(View.VISIBLE);
          rowmain = (TableRow) findViewById(R.id.rowhcheck1a);
          rowmain.setVisibility(View.VISIBLE);
        } else{
          TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck1);
          rowmain.setVisibility(View.GONE);
          rowmain = (TableRow) findViewById(R.id.rowhcheck1a);
          rowmain.setVisibility(View.GONE);
        }

        if (FuncApp.mHcheckUse2){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck2);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck2a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck2);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck2a);
            rowmain.setVisibility(View.GONE);
        }
        if (FuncApp.mHcheckUse3){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck3);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck3a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck3);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck3a);
            rowmain.setVisibility(View.GONE);
        }
        if (FuncApp.mHcheckUse4){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck4);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck4a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck4);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck4a);
            rowmain.setVisibility(View.GONE);
        }
        if (FuncApp.mHcheckUse5){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck5);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck5a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck5);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck5a);
            rowmain.setVisibility(View.GONE);
        }
        if (FuncApp.mHcheckUse6){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck6);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck6a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck6);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck6a);
            rowmain.setVisibility(View.GONE);
        }
        if (FuncApp.mHcheckUse7){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck7);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck7a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck7);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck7a);
            rowmain.setVisibility(View.GONE);
        }
        if (FuncApp.mHcheckUse8){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck8);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck8a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck8);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck8a);
            rowmain.setVisibility(View.GONE);
        }
        if (FuncApp.mHcheckUse9){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck9);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck9a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck9);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck9a);
            rowmain.setVisibility(View.GONE);
        }
        if (FuncApp.mHcheckUse10){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck10);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck10a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck10);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck10a);
            rowmain.setVisibility(View.GONE);
        }
        if (FuncApp.mHcheckUse11){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck11);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck11a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck11);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck11a);
            rowmain.setVisibility(View.GONE);
        }
        if (FuncApp.mHcheckUse12){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck12);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck12a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck12);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck12a);
            rowmain.setVisibility(View.GONE);
        }
        if (FuncApp.mHcheckUse13){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck13);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck13a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck13);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck13a);
            rowmain.setVisibility(View.GONE);
        }
        if (FuncApp.mHcheckUse14){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck14);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck14a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck14);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck14a);
            rowmain.setVisibility(View.GONE);
        }
        if (FuncApp.mHcheckUse15){
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck15);
            rowmain.setVisibility(View.VISIBLE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck15a);
            rowmain.setVisibility(View.VISIBLE);
        } else{
            TableRow rowmain = (TableRow) findViewById(R.id.rowhcheck15);
            rowmain.setVisibility(View.GONE);
            rowmain = (TableRow) findViewById(R.id.rowhcheck15a);
            rowmain.setVisibility(View.GONE);
        }
        // Labels are set even for hidden rows, so turning a row on later shows the current name
        // without another call.
        mTextHcheck1.setText(FuncApp.mHcheckName1);
        mTextHcheck2.setText(FuncApp.mHcheckName2);
        mTextHcheck3.setText(FuncApp.mHcheckName3);
        mTextHcheck4.setText(FuncApp.mHcheckName4);
        mTextHcheck5.setText(FuncApp.mHcheckName5);
        mTextHcheck6.setText(FuncApp.mHcheckName6);
        mTextHcheck7.setText(FuncApp.mHcheckName7);
        mTextHcheck8.setText(FuncApp.mHcheckName8);
        mTextHcheck9.setText(FuncApp.mHcheckName9);
        mTextHcheck10.setText(FuncApp.mHcheckName10);
        mTextHcheck11.setText(FuncApp.mHcheckName11);
        mTextHcheck12.setText(FuncApp.mHcheckName12);
        mTextHcheck13.setText(FuncApp.mHcheckName13);
        mTextHcheck14.setText(FuncApp.mHcheckName14);
        mTextHcheck15.setText(FuncApp.mHcheckName15);
    }

    /**
     * Encodes one group as a token followed by "|". Group 2 has three answers: radiobtn11,
     * radiobtn12 and radiobtn13 give 1, 2 and 3, and anything else gives 0, including the
     * radiobtn10 default and -1 for no selection. Every other group gives 1 for radiobtn11 and 0
     * otherwise. For example, group 1 on radiobtn11 and group 2 on radiobtn13 produce "1|" then
     * "3|".
     */
    private String getHcheckString(RadioGroup grp){
        int selectedId = grp.getCheckedRadioButtonId();
        // Initial "1" is overwritten in every branch below.
        String value = "1";
        if (grp == radioHcheck2) {
            if (selectedId == R.id.radiobtn11) {
                value = "1";
            } else if (selectedId == R.id.radiobtn12) {
                value = "2";
            } else if (selectedId == R.id.radiobtn13) {
                value = "3";
            }else {
                value = "0";
            }
        }else {
            if (selectedId == R.id.radiobtn11) {
                value = "1";
            }else {
                value = "0";
            }
        }
        value = value +"|";
        return value;
    }
    /**
     * Copies mLady into the screen. Each numeric field is shown through df when
     * UtilString.checkNum accepts it and blank otherwise, so a stored "52.50" appears as "52.5".
     */
    private void outHcheck() {
        if (UtilString.checkNum(mLady.getKetuatu1())) {
            btnKetuatu1.setText(df.format(Float.valueOf(mLady.getKetuatu1())));
        } else{
            btnKetuatu1.setText("");
        }
        if (UtilString.checkNum(mLady.getKetuatu2())) {
            btnKetuatu2.setText(df.format(Float.valueOf(mLady.getKetuatu2())));
        } else{
            btnKetuatu2.setText("");
        }
        if (UtilString.checkNum(mLady.getKetuatu21())) {
            btnKetuatu21.setText(df.format(Float.valueOf(mLady.getKetuatu21())));
        } else{
            btnKetuatu21.setText("");
        }
        if (UtilString.checkNum(mLady.getKetuatu22())) {
            btnKetuatu22.setText(df.format(Float.valueOf(mLady.getKetuatu22())));
        } else{
            btnKetuatu22.setText("");
        }
        if (UtilString.checkNum(mLady.getMyaku1())) {
            btnMyaku1.setText(df.format(Float.valueOf(mLady.getMyaku1())));
        } else{
            btnMyaku1.setText("");
        }
        if (UtilString.checkNum(mLady.getMyaku2())) {
            btnMyaku2.setText(df.format(Float.valueOf(mLady.getMyaku2())));
        } else{
            btnMyaku2.setText("");
        }
        if (UtilString.checkNum(mLady.getWeight())) {
            btnWeight1.setText(df.format(Float.valueOf(mLady.getWeight())));
        } else{
            btnWeight1.setText("");
        }
        if (UtilString.checkNum(mLady.getWeight2())) {
            btnWeight2.setText(df.format(Float.valueOf(mLady.getWeight2())));
        } else{
            btnWeight2.setText("");
        }
        if (UtilString.checkNum(mLady.getBodyfatper())) {
            btnBodyfatper1.setText(df.format(Float.valueOf(mLady.getBodyfatper())));
        } else{
            btnBodyfatper1.setText("");
        }
        if (UtilString.checkNum(mLady.getBodyfatper2())) {
            btnBodyfatper2.setText(df.format(Float.valueOf(mLady.getBodyfatper2())));
        } else{
            btnBodyfatper2.setText("");
        }
        // Body-fat mass is derived from the same record, so it is refreshed together with the
        // inputs it depends on.
        setABodyfat();
        // Resets every group before the stored string is applied, so answers from the previous day
        // do not stay after a day move. Group 2 goes to radiobtn10 (token 0); the others go to
        // radiobtn12, which also encodes 0 for them.
        radioHcheck1.check(R.id.radiobtn12);
        radioHcheck2.check(R.id.radiobtn10);
        radioHcheck3.check(R.id.radiobtn12);
        radioHcheck4.check(R.id.radiobtn12);
        radioHcheck5.check(R.id.radiobtn12);
        radioHcheck6.check(R.id.radiobtn12);
        radioHcheck7.check(R.id.radiobtn12);
        radioHcheck8.check(R.id.radiobtn12);
        radioHcheck9.check(R.id.radiobtn12);
        radioHcheck10.check(R.id.radiobtn12);
        radioHcheck11.check(R.id.radiobtn12);
        radioHcheck12.check(R.id.radiobtn12);
        radioHcheck13.check(R.id.radiobtn12);
        radioHcheck14.check(R.id.radiobtn12);
        radioHcheck15.check(R.id.radiobtn12);

        // The pipe is escaped because split takes a regex. Trailing empty pieces are dropped, so
        // "1|3|0|" gives three items and groups 4 to 15 keep their defaults. Items past the
        // fifteenth are ignored.
        String[] items = mLady.getHcheck().split("\\|");
        // Item i belongs to group i+1. Only "1" changes a group, plus "2" and "3" for group 2; any
        // other token leaves the default set above.
        for(int i = 0; i < items.length; i++){
            if (i == 0)
            {
                if(items[i].equals("1")){
                    radioHcheck1.check(R.id.radiobtn11);
                }
            } else if (i == 1)
            {
                if(items[i].equals("1")){
                    radioHcheck2.check(R.id.radiobtn11);
                } else if(items[i].equals("2")){
                    radioHcheck2.check(R.id.radiobtn12);
                } else     if(items[i].equals("3")){
                    radioHcheck2.check(R.id.radiobtn13);
                }
            } else if (i == 2)
            {
                if(items[i].equals("1")){
                    radioHcheck3.check(R.id.radiobtn11);
                }
            } else if (i == 3)
            {
                if(items[i].equals("1")){
                    radioHcheck4.check(R.id.radiobtn11);
                }
            } else if (i == 4)
            {
                if(items[i].equals("1")){
                    radioHcheck5.check(R.id.radiobtn11);
                }
            } else if (i == 5)
            {
                if(items[i].equals("1")){
                    radioHcheck6.check(R.id.radiobtn11);
                }
            } else if (i == 6)
            {
                if(items[i].equals("1")){
                    radioHcheck7.check(R.id.radiobtn11);
                }
            } else if (i == 7)
            {
                if(items[i].equals("1")){
                    radioHcheck8.check(R.id.radiobtn11);
                }
            } else if (i == 8)
            {
                if(items[i].equals("1")){
                    radioHcheck9.check(R.id.radiobtn11);
                }
            } else if (i == 9)
            {
                if(items[i].equals("1")){
                    radioHcheck10.check(R.id.radiobtn11);
                }
            } else if (i == 10)
            {
                if(items[i].equals("1")){
                    radioHcheck11.check(R.id.radiobtn11);
                }
            } else if (i == 11)
            {
                if(items[i].equals("1")){
                    radioHcheck12.check(R.id.radiobtn11);
                }
            } else if (i == 12)
            {
                if(items[i].equals("1")){
                    radioHcheck13.check(R.id.radiobtn11);
                }
            } else if (i == 13)
            {
                if(items[i].equals("1")){
                    radioHcheck14.check(R.id.radiobtn11);
                }
            } else if (i == 14)
            {
                if(items[i].equals("1")){
                    radioHcheck15.check(R.id.radiobtn11);
                }
            }

        }
    }
    /**
     * Body-fat mass is weight times percentage over 100, for example 50 and 24 give "12". A
     * missing or non-numeric value counts as 0. The label is blank only when the percentage is not
     * above zero, so a percentage without a weight shows "0".
     */
    private void setABodyfat(){
        float weight1 = 0;
        float weight2 = 0;
        float bodyfat1 = 0;
        float bodyfat2 = 0;
        if (UtilString.checkNum(mLady.getWeight())) {
            weight1 = Float.valueOf(mLady.getWeight());
        }
        if (UtilString.checkNum(mLady.getWeight2())) {
            weight2 = Float.valueOf(mLady.getWeight2());
        }
        if (UtilString.checkNum(mLady.getBodyfatper())) {
            bodyfat1 = Float.valueOf(mLady.getBodyfatper());
        }
        if (UtilString.checkNum(mLady.getBodyfatper2())) {
            bodyfat2 = Float.valueOf(mLady.getBodyfatper2());
        }
        if (bodyfat1 > 0) {
            mTxtABodyfat.setText(df.format((weight1 * bodyfat1) / 100));
        } else{
            mTxtABodyfat.setText("");
        }
        if (bodyfat2 > 0) {
            mTxtABodyfat2.setText(df.format((weight2 * bodyfat2) / 100));
        } else{
            mTxtABodyfat2.setText("");
        }
    }
    /**
     * Shows the record's date in txtyear, converted through UtilString.toCalendar and formatted by
     * RecodeDateTime without a time. An empty date leaves the previous text in place.
     */
    private void setTitleEx() {
        if (!mLady.getHiduke().equals("")){
            TextView textView = (TextView)this.findViewById(R.id.txtyear);
            Calendar calendar = UtilString.toCalendar(mLady.getHiduke(),mTmpcal);
            String dateStr = RecodeDateTime.toStaticStringNotime(calendar.getTimeInMillis());
            textView.setText(dateStr);
        }

    }

    /**
     * Opens the settings screen for a result under INPUT_ID. onActivityResult then reapplies
     * visibility and labels whatever result code comes back.
     */
    private View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(HcheckEditActivity.this.getApplication(), FuncApp.mIsVibrate);
            Intent intent = new Intent(HcheckEditActivity.this.getApplication(), UseHcheckActivity.class);
            HcheckEditActivity.this.startActivityForResult(intent, INPUT_ID);
        }
    };

    /**
     * Moves one day from the current record's date, not from today. Calendar.add carries across
     * month and year ends, so January 31 plus one gives February 1. It then finds or creates that
     * date's row, just as onCreate does.
     */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
            Calendar calendar = UtilString.toCalendar(mLady.getHiduke(),mTmpcal);
            if (v == mBtnPrevDay){
                calendar.add(Calendar.DATE, -1);
            }else if (v == mBtnNextDay){
                calendar.add(Calendar.DATE, 1);
            }
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            mHiduke = UtilString.dateformat(year, month, day);
            String[] args = new String[1];
            args[0] = mHiduke;
            List<Lady> ladys = mLadyDao.list("hiduke = ?", args,"hiduke,_id");
            if (ladys.size() > 0) {
                // データがある場合
                mLady = ladys.get(0);
            } else {
                // データが無い場合
                mLady = new Lady();
                mLady.setHiduke(mHiduke);
                mLady = mLadyDao.save(mLady);
            }
            // Saving is switched off while outHcheck resets and reapplies the radio groups;
            // otherwise each check() would write partial strings into the new day's row. It is
            // switched back on once the title is updated.
            mIsRadioUpdate = false;
            outHcheck();
            setTitleEx();
            mIsRadioUpdate = true;

        }
    };
    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
            // Target address comes from the appurl string resource and opens with ACTION_VIEW in
            // whatever app handles it.
            Uri uri = Uri.parse(HcheckEditActivity.this.getText(R.string.appurl).toString());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            HcheckEditActivity.this.startActivity(i);
        }
    };
    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
            Intent intent = new Intent(HcheckEditActivity.this, HelpActivity.class);
            HcheckEditActivity.this.startActivity(intent);
        }
    };

    /**
     * A change in any group rebuilds all fifteen tokens from the groups' current state, not only
     * the changed one, and saves the result. Every stored string therefore has fifteen pipe-ended
     * tokens, for example "1|2|0|...|0|".
     */
    private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (mIsRadioUpdate) {
                UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
                String value = "";
                value = value.concat(getHcheckString(radioHcheck1));
                value = value.concat(getHcheckString(radioHcheck2));
                value = value.concat(getHcheckString(radioHcheck3));
                value = value.concat(getHcheckString(radioHcheck4));
                value = value.concat(getHcheckString(radioHcheck5));
                value = value.concat(getHcheckString(radioHcheck6));
                value = value.concat(getHcheckString(radioHcheck7));
                value = value.concat(getHcheckString(radioHcheck8));
                value = value.concat(getHcheckString(radioHcheck9));
                value = value.concat(getHcheckString(radioHcheck10));
                value = value.concat(getHcheckString(radioHcheck11));
                value = value.concat(getHcheckString(radioHcheck12));
                value = value.concat(getHcheckString(radioHcheck13));
                value = value.concat(getHcheckString(radioHcheck14));
                value = value.concat(getHcheckString(radioHcheck15));
                mLady.setHcheck(value);
                // The object save returns replaces mLady, so the next change or numeric edit
                // builds on the stored row.
                mLady = mLadyDao.save(mLady);
            }
        }
    };
    /**
     * Each button opens a DialogCalc preset with its field's current value in df format (blank
     * when not numeric), the matching position constant and a title from a string resource. The
     * four blood-pressure buttons share one title, as do the two weight buttons and the two pulse
     * buttons.
     */
    private View.OnClickListener numberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnKetuatu1 ){
                UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
                String value = "";
                if (UtilString.checkNum(mLady.getKetuatu1())) {
                    value = df.format(Float.valueOf(mLady.getKetuatu1()));
                }
                DialogCalc calc = new DialogCalc(HcheckEditActivity.this, value, NUM_KETUATU1, true, HcheckEditActivity.this.getText(R.string.ketuatu).toString());
                calc.show();
            }
            if (v == btnKetuatu2 ){
                UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
                String value = "";
                if (UtilString.checkNum(mLady.getKetuatu2())) {
                    value = df.format(Float.valueOf(mLady.getKetuatu2()));
                }
                DialogCalc calc = new DialogCalc(HcheckEditActivity.this, value, NUM_KETUATU2, true, HcheckEditActivity.this.getText(R.string.ketuatu).toString());
                calc.show();
            }
            if (v == btnKetuatu21 ){
                UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
                String value = "";
                if (UtilString.checkNum(mLady.getKetuatu21())) {
                    value = df.format(Float.valueOf(mLady.getKetuatu21()));
                }
                DialogCalc calc = new DialogCalc(HcheckEditActivity.this, value, NUM_KETUATU21, true, HcheckEditActivity.this.getText(R.string.ketuatu).toString());
                calc.show();
            }
            if (v == btnKetuatu22 ){
                UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
                String value = "";
                if (UtilString.checkNum(mLady.getKetuatu22())) {
                    value = df.format(Float.valueOf(mLady.getKetuatu22()));
                }
                DialogCalc calc = new DialogCalc(HcheckEditActivity.this, value, NUM_KETUATU22, true, HcheckEditActivity.this.getText(R.string.ketuatu).toString());
                calc.show();
            }
            if (v == btnMyaku1) {
                UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
                String value = "";
                if (UtilString.checkNum(mLady.getMyaku1())) {
                    value = df.format(Float.valueOf(mLady.getMyaku1()));
                }
                DialogCalc calc = new DialogCalc(HcheckEditActivity.this, value, NUM_MYAKU1, true, HcheckEditActivity.this.getText(R.string.pulse).toString());
                calc.show();
            }
            if (v == btnMyaku2){
                UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
                String value = "";
                if (UtilString.checkNum(mLady.getMyaku2())) {
                    value = df.format(Float.valueOf(mLady.getMyaku2()));
                }
                DialogCalc calc = new DialogCalc(HcheckEditActivity.this, value, NUM_MYAKU2, true, HcheckEditActivity.this.getText(R.string.pulse).toString());
                calc.show();
            }
            if (v == btnWeight1){
                UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
                String value = "";
                if (UtilString.checkNum(mLady.getWeight())) {
                    value = df.format(Float.valueOf(mLady.getWeight()));
                }
                DialogCalc calc = new DialogCalc(HcheckEditActivity.this, value, NUM_WEIGHT1, true, HcheckEditActivity.this.getText(R.string.weight2).toString());
                calc.show();
            }
            if (v == btnWeight2){
                UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
                String value = "";
                if (UtilString.checkNum(mLady.getWeight2())) {
                    value = df.format(Float.valueOf(mLady.getWeight2()));
                }
                DialogCalc calc = new DialogCalc(HcheckEditActivity.this, value, NUM_WEIGHT2, true, HcheckEditActivity.this.getText(R.string.weight2).toString());
                calc.show();
            }
            if (v == btnBodyfatper1 ){
                UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
                String value = "";
                if (UtilString.checkNum(mLady.getBodyfatper())) {
                    value = df.format(Float.valueOf(mLady.getBodyfatper()));
                }
                DialogCalc calc = new DialogCalc(HcheckEditActivity.this, value, NUM_BODYFATPER1, true, HcheckEditActivity.this.getText(R.string.bodyfatper1).toString());
                calc.show();
            }
            if (v == btnBodyfatper2 ){
                UtilEtc.exeVibrator(HcheckEditActivity.this, FuncApp.mIsVibrate);
                String value = "";
                if (UtilString.checkNum(mLady.getBodyfatper2())) {
                    value = df.format(Float.valueOf(mLady.getBodyfatper2()));
                }
                DialogCalc calc = new DialogCalc(HcheckEditActivity.this, value, NUM_BODYFATPER2, true, HcheckEditActivity.this.getText(R.string.bodyfatper2).toString());
                calc.show();
            }

        }
    };
    /**
     * Every key, including BACK, still goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
            event.getAction();
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Settings may have changed which rows are used and their names, so visibility and labels are
     * rebuilt when that screen returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 結果が返ってきたかの確認
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INPUT_ID) {
            setVisibleItem();
        }
    }

    /**
     * Receives a value from DialogCalc. A result of exactly "0" becomes empty, so entering zero
     * clears the field. The button shows the raw value and not the df form. Only the field whose
     * constant equals the position is written and saved, with save's return replacing mLady.
     */
    @Override
    public void execCalc(String value, String formulus, int postion) {
        if (value.equals("0")) {
            value = "";
        }
        if (NUM_KETUATU1 == postion) {
            btnKetuatu1.setText(value);
            mLady.setKetuatu1(value);
            mLady = mLadyDao.save(mLady);
        }
        if (NUM_KETUATU2 == postion) {
            btnKetuatu2.setText(value);
            mLady.setKetuatu2(value);
            mLady = mLadyDao.save(mLady);
        }
        if (NUM_KETUATU21 == postion) {
            btnKetuatu21.setText(value);
            mLady.setKetuatu21(value);
            mLady = mLadyDao.save(mLady);
        }
        if (NUM_KETUATU22 == postion) {
            btnKetuatu22.setText(value);
            mLady.setKetuatu22(value);
            mLady = mLadyDao.save(mLady);
        }
        if (NUM_MYAKU1 == postion){
            btnMyaku1.setText(value);
            mLady.setMyaku1(value);
            mLady = mLadyDao.save(mLady);
        }
        if (NUM_MYAKU2 == postion){
            btnMyaku2.setText(value);
            mLady.setMyaku2(value);
            mLady = mLadyDao.save(mLady);
        }
        if (NUM_WEIGHT1 == postion){
            btnWeight1.setText(value);
            mLady.setWeight(value);
            mLady = mLadyDao.save(mLady);
        }
        if (NUM_WEIGHT2 == postion){
            btnWeight2.setText(value);
            mLady.setWeight2(value);
            mLady = mLadyDao.save(mLady);
        }
        if (NUM_BODYFATPER1 == postion){
            btnBodyfatper1.setText(value);
            mLady.setBodyfatper(value);
            mLady = mLadyDao.save(mLady);
        }
        if (NUM_BODYFATPER2 == postion){
            btnBodyfatper2.setText(value);
            mLady.setBodyfatper2(value);
            mLady = mLadyDao.save(mLady);
        }
        // Recomputed after every result, even for positions that do not affect body fat. For
        // example, clearing weight 1 while percentage 1 is 25 makes the first label show "0".
        setABodyfat();

    }

    /**
     * DialogCalc's other callback is left empty, so nothing on screen or in the record changes
     * when it fires.
     */
    @Override
    public void backCalc(int postion) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning true after the base class has added its items lets the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        return true;
    }
    /**
     * Always reports the item as handled after the base class has processed it.
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        item.getItemId();
        return true;
    }

    /**
     * Keeps only the date string; the record itself is looked up again by that date on restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("hiduke", mHiduke);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reloads the saved date's row. This matters after day moves, because onCreate has just loaded
     * the date from the original intent again. If no row exists for the saved date, the record
     * onCreate loaded stays on screen.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        mHiduke = savedInstanceState.getString("hiduke");
        String[] args = new String[1];
        args[0] = mHiduke;
        List<Lady> ladys = mLadyDao.list("hiduke = ?", args,"hiduke,_id");
        if (ladys.size() > 0) {
            // データがある場合
            mLady = ladys.get(0);
            // mIsRadioUpdate is still false from onCreate, since onResume has not run yet, so the
            // radio resets here are not saved.
            outHcheck();
            setTitleEx();
        }
    }


}
