/*
 * Lets the user rate up to fifteen condition items for a single day and saves every change to the
 * database right away. The activity picks its day from a row id extra, a date extra or today, then
 * loads or creates the matching Lady record through LadyDao. outContition copies that record's
 * pipe-separated symptom string into fifteen RadioGroups. Any later radio change rebuilds the
 * whole string with getSyojyoString and saves the record, while the mIsRadioUpdate flag blocks
 * saving whenever the code itself is checking buttons. The previous/next buttons switch the record
 * one day at a time, and returning from the settings screen reapplies row visibility and item
 * names from FuncApp.
 */
package info.androidx.ladycalenf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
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

import java.util.Calendar;
import java.util.List;

/**
 * This class never declares mLady, the record being edited, so every method reads and replaces the
 * inherited field. DialogCalcImple is satisfied by the empty execCalc and backCalc at the end.
 */
public class ConditionEditActivity extends AbstractLadyEditActivity implements DialogCalcImple {

    // 設定画面のリクエストコード
	public static final int INPUT_ID = 10;
    /**
     * These are intent extra keys. onCreate tests KEY_ROWID first, which selects a record by id,
     * so it wins over KEY_HIDUKE, which selects a record by date string when both are present.
     */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    public static final String KEY_ROWID = "KEY_ROWID";
    // 入力値の合計値
    public static final int    NUM_SUMPRICE = 0;    // 合計計算
    /**
     * The rows of this table, and the children of LinearLayouts placed directly in those rows, are
     * passed to setTextSize in onCreate.
     */
    private TableLayout mTabilecontents;
    public static final int REQUEST_EDIT = 0;
	// 画面パーツ
    private Button mBtnPrevDay;
    private Button mBtnNextDay;
	private Button mBtnSetting;
	/**
	 * radioSyojyo1 to radioSyojyo15 map in order to the fifteen pipe-separated fields of the
	 * record's symptom string, so field index i belongs to radioSyojyo(i+1).
	 */
	private RadioGroup radioSyojyo1;
	private RadioGroup radioSyojyo2;
	private RadioGroup radioSyojyo3;
	private RadioGroup radioSyojyo4;
	private RadioGroup radioSyojyo5;
	private RadioGroup radioSyojyo6;
	private RadioGroup radioSyojyo7;
	private RadioGroup radioSyojyo8;
	private RadioGroup radioSyojyo9;
	private RadioGroup radioSyojyo10;
	private RadioGroup radioSyojyo11;
	private RadioGroup radioSyojyo12;
	private RadioGroup radioSyojyo13;
	private RadioGroup radioSyojyo14;
	private RadioGroup radioSyojyo15;
	/**
	 * These labels for the fifteen items get their text from the FuncApp names in setVisibleItem.
	 */
	private TextView mTextSyojyo1;
	private TextView mTextSyojyo2;
	private TextView mTextSyojyo3;
	private TextView mTextSyojyo4;
	private TextView mTextSyojyo5;
	private TextView mTextSyojyo6;
	private TextView mTextSyojyo7;
	private TextView mTextSyojyo8;
	private TextView mTextSyojyo9;
	private TextView mTextSyojyo10;
	private TextView mTextSyojyo11;
	private TextView mTextSyojyo12;
	private TextView mTextSyojyo13;
	private TextView mTextSyojyo14;
	private TextView mTextSyojyo15;
	private ImageView mImageApp;
	private ImageView mImageHelp;

    // コントロール類
    private Dialog mDialog;
	// 日付
    private Calendar     mTmpcal = Calendar.getInstance();
    private int mPosition = -1;
    private int mLine = 0;
    private DatePicker  mDatePicker;
    /**
     * This flag gates checkChangeedListener: while it is false, radio changes are not written to
     * the database. It starts false so that the checks onCreate makes while filling the groups
     * save nothing, and onResume turns it on.
     */
    private boolean mIsRadioUpdate = false;
    private SharedPreferences sharedPreferences;

	// モデル
    private Long mrowid;
	/**
	 * This is the date string of the day being shown, built by UtilString.dateformat. It is the
	 * key for looking up Lady records and the only value carried across a saved instance state.
	 */
	private String mHiduke="";
    // データベース
    private LadyDao mLadyDao;
    private LadyDetailDao mHandDetailDao;
	/**
	 * This detail row is linked to the current record by its shopid column and is set up only on
	 * the row-id path of onCreate.
	 */
	private LadyDetail mHandDetail;

    // コンストラクタ
    public ConditionEditActivity() {
    }
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // The soft keyboard stays hidden because the screen has only radio buttons and no text
        // entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    	// Android requires requestWindowFeature before setContentView, so this order cannot be
    	// swapped.
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);    // タイトルバー非表示
        setContentView(R.layout.conditionedit);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ConditionEditActivity.this);
        // This runs before any FuncApp setting is read below, including the condition flags and
        // names used by setVisibleItem.
        FuncApp.getSharedPreferences(sharedPreferences, this);
        mrowid = null;
        // Today is the default day. Calendar.MONTH is zero-based, hence the +1, so January (0) is
        // passed as 1.
        mHiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR)
                ,Calendar.getInstance().get(Calendar.MONTH)+1,Calendar.getInstance().get(Calendar.DATE));
        mHandDetail = new LadyDetail();

            // データベース準備
            mLadyDao = new LadyDao(ConditionEditActivity.this);
            mHandDetailDao = new LadyDetailDao(ConditionEditActivity.this);

        setTab( getClass().getSimpleName());

            mBtnPrevDay = (Button)findViewById(R.id.BtnPrevDay);
            // Both day buttons share moveClickListener, which tells them apart by comparing the
            // clicked view with each field.
            mBtnPrevDay.setOnClickListener(moveClickListener);
            mBtnNextDay = (Button)findViewById(R.id.BtnNextDay);
            mBtnNextDay.setOnClickListener(moveClickListener);
        mBtnSetting = (Button)findViewById(R.id.BtnSetting);
        mBtnSetting.setOnClickListener(settingClickListener);

        radioSyojyo1 = (RadioGroup)findViewById(R.id.radioSyojyo1);
        radioSyojyo2 = (RadioGroup)findViewById(R.id.radioSyojyo2);
        radioSyojyo3 = (RadioGroup)findViewById(R.id.radioSyojyo3);
        radioSyojyo4 = (RadioGroup)findViewById(R.id.radioSyojyo4);
        radioSyojyo5 = (RadioGroup)findViewById(R.id.radioSyojyo5);
        radioSyojyo6 = (RadioGroup)findViewById(R.id.radioSyojyo6);
        radioSyojyo7 = (RadioGroup)findViewById(R.id.radioSyojyo7);
        radioSyojyo8 = (RadioGroup)findViewById(R.id.radioSyojyo8);
        radioSyojyo9 = (RadioGroup)findViewById(R.id.radioSyojyo9);
        radioSyojyo10 = (RadioGroup)findViewById(R.id.radioSyojyo10);
        radioSyojyo11 = (RadioGroup)findViewById(R.id.radioSyojyo11);
        radioSyojyo12 = (RadioGroup)findViewById(R.id.radioSyojyo12);
        radioSyojyo13 = (RadioGroup)findViewById(R.id.radioSyojyo13);
        radioSyojyo14 = (RadioGroup)findViewById(R.id.radioSyojyo14);
        radioSyojyo15 = (RadioGroup)findViewById(R.id.radioSyojyo15);

        // The flag is cleared before the listeners are attached, so the outContition call later in
        // onCreate does not trigger a save for every button it checks.
        mIsRadioUpdate = false;

        // All fifteen groups share one listener. A change in any group saves the values of all
        // fifteen together.
        radioSyojyo1.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo2.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo3.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo4.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo5.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo6.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo7.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo8.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo9.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo10.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo11.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo12.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo13.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo14.setOnCheckedChangeListener(checkChangeedListener);
        radioSyojyo15.setOnCheckedChangeListener(checkChangeedListener);

        mTextSyojyo1 = (TextView) findViewById(R.id.TextSyojyo1);
        mTextSyojyo2 = (TextView) findViewById(R.id.TextSyojyo2);
        mTextSyojyo3 = (TextView) findViewById(R.id.TextSyojyo3);
        mTextSyojyo4 = (TextView) findViewById(R.id.TextSyojyo4);
        mTextSyojyo5 = (TextView) findViewById(R.id.TextSyojyo5);
        mTextSyojyo6 = (TextView) findViewById(R.id.TextSyojyo6);
        mTextSyojyo7 = (TextView) findViewById(R.id.TextSyojyo7);
        mTextSyojyo8 = (TextView) findViewById(R.id.TextSyojyo8);
        mTextSyojyo9 = (TextView) findViewById(R.id.TextSyojyo9);
        mTextSyojyo10 = (TextView) findViewById(R.id.TextSyojyo10);
        mTextSyojyo11 = (TextView) findViewById(R.id.TextSyojyo11);
        mTextSyojyo12 = (TextView) findViewById(R.id.TextSyojyo12);
        mTextSyojyo13 = (TextView) findViewById(R.id.TextSyojyo13);
        mTextSyojyo14 = (TextView) findViewById(R.id.TextSyojyo14);
        mTextSyojyo15 = (TextView) findViewById(R.id.TextSyojyo15);

        mImageApp = (ImageView)findViewById(R.id.imageApp);
        mImageHelp = (ImageView)findViewById(R.id.imageHelp);
        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);
        // When the cmnnolink string resource is "Y", the app-link image is collapsed by giving it
        // zero width instead of being removed.
        if (getText(R.string.cmnnolink).toString().equals("Y")) {
            mImageApp.getLayoutParams().width = 0;
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Row id path: load the record by id, fill the radios, then find its detail row where
            // shopid equals the record's rowid. If none exists, a new detail is saved, and
            // mHandDetail keeps the instance that save returns.
            if (extras.get(KEY_ROWID) != null) {
                // 選択項目を抽出
                mrowid = extras.getLong(KEY_ROWID);
                mLady = mLadyDao.load(mrowid);

                // 項目セット
				mHiduke = mLady.getHiduke();
                outContition();
                String astr[] = { String.valueOf(mLady.getRowid()) };
                final List<LadyDetail> listdetail = mHandDetailDao.list("shopid= ?", astr);
                if (listdetail.size() > 0) {
                    mHandDetail = listdetail.get(0);
                } else {
                    mHandDetail.setShopid(mLady.getRowid());
                    mHandDetail = mHandDetailDao.save(mHandDetail);
                }
            } else if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
                String astr[] = { mHiduke };
                final List<Lady> list = mLadyDao.list("hiduke = ?", astr  , "hiduke,_id");
                if (list.size() > 0) {
                    mLady = list.get(0);
                } else {
                    mLady = new Lady();
                    mLady.setHiduke(mHiduke);
                    mLady = mLadyDao.save(mLady);        // 登録
                }
                // 項目セット
                outContition();
			}
        } else {
            // With no extras the same lookup-or-insert runs for today's date.
            String astr[] = { mHiduke };
            final List<Lady> list = mLadyDao.list("hiduke = ?", astr, "hiduke,_id");
            if (list.size() > 0) {
                mLady = list.get(0);
            } else {
                mLady = new Lady();
                mLady.setHiduke(mHiduke);
				mLady = mLadyDao.save(mLady);        // 登録
			}
            // 項目セット
            outContition();
        }
        // The title is set only after mLady has been resolved, because setTitleEx reads the
        // record's date.
        setTitleEx();
        // ローラテーブル
        mTabilecontents = (TableLayout)findViewById(R.id.tabilecontents);

        // This walk reaches two levels only: direct children of each TableRow, and children of a
        // LinearLayout sitting directly in a row. Views nested deeper get no setTextSize call.
        for(int i = 0; i < mTabilecontents.getChildCount(); i++){
            if( mTabilecontents.getChildAt(i) instanceof TableRow ){
                TableRow row = (TableRow) mTabilecontents.getChildAt(i);
                for(int j = 0; j < row.getChildCount(); j++){
                    if (row.getChildAt(j) instanceof LinearLayout) {
                        LinearLayout layout = (LinearLayout) row.getChildAt(j);
                        for (int k = 0; k < layout.getChildCount(); k++) {
                            setTextSize(layout.getChildAt(k));
                        }
                    } else {
                        setTextSize(row.getChildAt(j));
                    }
                }
            }
        }
        // Visibility and labels are applied last, after the text sizes, from the FuncApp values
        // loaded earlier in onCreate.
        setVisibleItem();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Saving is turned on only here. Android calls onResume after onCreate and
        // onRestoreInstanceState, so the radio states those methods set are never saved.
        mIsRadioUpdate = true;
    }
    /**
     * Displays item names according to the settings that were selected earlier.
     * 過去に選択された設定結果をもとに、項目名を表示する
     */
    private void setVisibleItem() {

        // Each FuncApp flag controls two rows, rowsyojoN and rowsyojoNa. GONE also removes the
        // space of an unused item instead of leaving a gap.
        if (FuncApp.mCondtionUse1){
            ((TableRow) findViewById(R.id.rowsyojyo1)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo1a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo1)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo1a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse2){
            ((TableRow) findViewById(R.id.rowsyojyo2)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo2a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo2)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo2a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse3){
            ((TableRow) findViewById(R.id.rowsyojyo3)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo3a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo3)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo3a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse4){
            ((TableRow) findViewById(R.id.rowsyojyo4)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo4a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo4)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo4a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse5){
            ((TableRow) findViewById(R.id.rowsyojyo5)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo5a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo5)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo5a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse6){
            ((TableRow) findViewById(R.id.rowsyojyo6)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo6a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo6)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo6a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse7){
            ((TableRow) findViewById(R.id.rowsyojyo7)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo7a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo7)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo7a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse8){
            ((TableRow) findViewById(R.id.rowsyojyo8)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo8a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo8)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo8a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse9){
            ((TableRow) findViewById(R.id.rowsyojyo9)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo9a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo9)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo9a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse10){
            ((TableRow) findViewById(R.id.rowsyojyo10)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo10a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo10)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo10a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse11){
            ((TableRow) findViewById(R.id.rowsyojyo11)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo11a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo11)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo11a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse12){
            ((TableRow) findViewById(R.id.rowsyojyo12)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo12a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo12)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo12a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse13){
            ((TableRow) findViewById(R.id.rowsyojyo13)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo13a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo13)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo13a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse14){
            ((TableRow) findViewById(R.id.rowsyojyo14)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo14a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo14)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo14a)).setVisibility(View.GONE);
        }
        if (FuncApp.mCondtionUse15){
            ((TableRow) findViewById(R.id.rowsyojyo15)).setVisibility(View.VISIBLE);
            ((TableRow) findViewById(R.id.rowsyojyo15a)).setVisibility(View.VISIBLE);
        } else {
            ((TableRow) findViewById(R.id.rowsyojyo15)).setVisibility(View.GONE);
            ((TableRow) findViewById(R.id.rowsyojyo15a)).setVisibility(View.GONE);
        }

        // Labels are set for all fifteen items whether or not their rows are visible.
        mTextSyojyo1.setText(FuncApp.mCondtionName1);
        mTextSyojyo2.setText(FuncApp.mCondtionName2);
        mTextSyojyo3.setText(FuncApp.mCondtionName3);
        mTextSyojyo4.setText(FuncApp.mCondtionName4);
        mTextSyojyo5.setText(FuncApp.mCondtionName5);
        mTextSyojyo6.setText(FuncApp.mCondtionName6);
        mTextSyojyo7.setText(FuncApp.mCondtionName7);
        mTextSyojyo8.setText(FuncApp.mCondtionName8);
        mTextSyojyo9.setText(FuncApp.mCondtionName9);
        mTextSyojyo10.setText(FuncApp.mCondtionName10);
        mTextSyojyo11.setText(FuncApp.mCondtionName11);
        mTextSyojyo12.setText(FuncApp.mCondtionName12);
        mTextSyojyo13.setText(FuncApp.mCondtionName13);
        mTextSyojyo14.setText(FuncApp.mCondtionName14);
        mTextSyojyo15.setText(FuncApp.mCondtionName15);
    }

    /**
     * Returns the value of the specified RadioGroup as a string.
     * 指定されたRadioGroupの選択値を、テキストで返します
     * @param pRadioGroup RadioGroup（参照渡し）
     * @return String 各サインテキスト値（ 0-3 ）に区切り文字「|」を付けたもの
     */
    private String getSyojyoString(RadioGroup pRadioGroup){
        // "0" is the default, so radiobtn10, any other id and no selection (-1) all become "0".
        // For example, a group with radiobtn12 checked yields "2|".
        String value = "0";
        switch(pRadioGroup.getCheckedRadioButtonId()){
			case R.id.radiobtn11:
				value="1";
				break;
			case R.id.radiobtn12:
				value="2";
				break;
			case R.id.radiobtn13:
				value="3";
				break;
			default:
				break;
        }
        // Every value gets a trailing pipe, so the fifteen groups always produce fifteen fields,
        // for example "1|0|3|0|0|0|0|0|0|0|0|0|0|0|0|".
        value=value+"|";
        return value;
    }

    /**
     * Sets symptom entries that were selected in the past.
     * 過去に選択された症状項目をセットする
     */
    private void outContition(){
        // 初期値セット
        radioSyojyo1.check(R.id.radiobtn10);
        // Every group is reset to radiobtn10 first. Fields that are missing or not 1 to 3 then
        // show as 0 instead of keeping the previous day's choice when moving between days.
        radioSyojyo2.check(R.id.radiobtn10);
        radioSyojyo3.check(R.id.radiobtn10);
        radioSyojyo4.check(R.id.radiobtn10);
        radioSyojyo5.check(R.id.radiobtn10);
        radioSyojyo6.check(R.id.radiobtn10);
        radioSyojyo7.check(R.id.radiobtn10);
        radioSyojyo8.check(R.id.radiobtn10);
        radioSyojyo9.check(R.id.radiobtn10);
        radioSyojyo10.check(R.id.radiobtn10);
        radioSyojyo11.check(R.id.radiobtn10);
        radioSyojyo12.check(R.id.radiobtn10);
        radioSyojyo13.check(R.id.radiobtn10);
        radioSyojyo14.check(R.id.radiobtn10);
        radioSyojyo15.check(R.id.radiobtn10);

        // モデルのデータをセット
        String s1[] = mLady.getSyojyo().split("\\|");
        for (int i1 = 0; i1 < s1.length; i1++) {
            // Field index i1 drives radioSyojyo(i1+1): "1", "2" and "3" check radiobtn11,
            // radiobtn12 and radiobtn13, and any other text leaves radiobtn10.
            if (i1 == 0) {
                if (s1[i1].equals("1")) {
                    radioSyojyo1.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo1.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo1.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 1) {
                if (s1[i1].equals("1")) {
                    radioSyojyo2.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo2.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo2.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 2) {
                if (s1[i1].equals("1")) {
                    radioSyojyo3.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo3.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo3.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 3) {
                if (s1[i1].equals("1")) {
                    radioSyojyo4.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo4.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo4.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 4) {
                if (s1[i1].equals("1")) {
                    radioSyojyo5.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo5.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo5.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 5) {
                if (s1[i1].equals("1")) {
                    radioSyojyo6.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo6.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo6.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 6) {
                if (s1[i1].equals("1")) {
                    radioSyojyo7.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo7.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo7.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 7) {
                if (s1[i1].equals("1")) {
                    radioSyojyo8.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo8.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo8.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 8) {
                if (s1[i1].equals("1")) {
                    radioSyojyo9.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo9.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo9.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 9) {
                if (s1[i1].equals("1")) {
                    radioSyojyo10.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo10.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo10.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 10) {
                if (s1[i1].equals("1"))         {
                    radioSyojyo11.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo11.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo11.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 11) {
                if (s1[i1].equals("1"))         {
                    radioSyojyo12.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo12.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo12.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 12) {
                if (s1[i1].equals("1"))         {
                    radioSyojyo13.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo13.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo13.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 13) {
                if (s1[i1].equals("1"))         {
                    radioSyojyo14.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo14.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo14.check(R.id.radiobtn13);
                }
            }
            else if (i1 == 14) {
                if (s1[i1].equals("1"))         {
                    radioSyojyo15.check(R.id.radiobtn11);
                }
                else if (s1[i1].equals("2")) {
                    radioSyojyo15.check(R.id.radiobtn12);
                }
                else if (s1[i1].equals("3")) {
                    radioSyojyo15.check(R.id.radiobtn13);
                }
            }
        }
    }
    /**
     * Makes the date yyyy/mm/dd into a string and sets it to the Activity header.
     * 表題部分に、年月日を「yyyy年mm月dd日」の形式の文字列にて設定します
     */
    private void setTitleEx() {
        // An empty date leaves txtyear unchanged.
        if ( ! mLady.getHiduke().equals("") ) {
            TextView tv = (TextView) findViewById(R.id.txtyear);
            // The stored date is parsed with mTmpcal and formatted as a date without a time part.
            String outString = RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mLady.getHiduke(),mTmpcal).getTimeInMillis() );
            tv.setText(outString);
        }
    }

    /**
     * Dispatches a key event to the next view in the hierarchy.
     * キーを押した時の処理
     * @param event キーイベントClass
     * @return super.dispatchKeyEvent(KeyEvent) の戻り値
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // The back-key case takes no action, so every key event, back included, is handed to super
        // unchanged.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        if (action == KeyEvent.ACTION_UP) {
        }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the settings screen refreshes rows and labels. resultCode is not
        // checked, so a cancelled settings screen also triggers the refresh.
        if (requestCode ==  INPUT_ID) {
           setVisibleItem();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    /**
     * オプションメニューが最初に呼び出される時に1度だけ呼び出されます。
     * @param menu アプリケーションのメニュー項目がこのメソッド内に詳細が記された状態で格納されます。
     * @return menu を表示する場合はtrueを、表示しない場合はfalseを返します。このメソッドから返された状態は変化しません。
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	return true;
   }
    /**
     * オプションメニューの項目が選択された時に呼び出されます。
     * @return メニューアイテム処理する場合はtrueを返します。通常処理する場合はfalseを返します。
     */
    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
    	super.onMenuItemSelected(featureId, item);
        switch (item.getItemId()) {
        // Menu item id 0 opens the same settings screen as the settings button, with the same
        // request code.
        case 0:
            UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);
            Intent settingsActivity;
    		settingsActivity = new Intent(ConditionEditActivity.this, UseConditionActivity.class);
    		startActivityForResult(settingsActivity,INPUT_ID);
            break;
        }
        return true;
    }
    /**
     * 一時的にActivityが削除されるときに保存する情報
     */
    @Override
    public void onSaveInstanceState (Bundle outState) {
        // Only the date is kept. The record itself is reloaded from the database on restore.
        outState.putString("hiduke", mHiduke);
        super.onSaveInstanceState(outState);
    }
    /**
     * 画面復帰時にデータからコントロールへセットし、表示に反映
     */
    @Override
    public void onRestoreInstanceState(final Bundle savedState)  {
        super.onRestoreInstanceState(savedState);
        // The record is looked up by the saved date but not created if missing. In that case the
        // radios and title keep what onCreate set. Because this runs before onResume,
        // mIsRadioUpdate is still false and the refill saves nothing.
        mHiduke = savedState.getString("hiduke");
        String astr[] = { mHiduke };
        final List<Lady> list = mLadyDao.list("hiduke = ?", astr  , "hiduke,_id");
        if (list.size() > 0) {
            mLady = list.get(0);
            // 項目セット
            outContition();
            setTitleEx();
        }
    }
    /**
     * 外部のダイアログフラグメントからの戻り値を受け取ります（ダミー物）
     */
    @Override
    public void execCalc(final String pUpdYmd , final String pValue, final int pPosition) {
    }

    /**
     * Both DialogCalcImple callbacks do nothing, so dialog results are ignored on this screen.
     */
    @Override
    public void backCalc(final int pPosition) {
    }
    //
    // clickのイベントリスナーの作成
    //
    // 別のActivityを起動
    private OnClickListener settingClickListener = new OnClickListener(){
		@Override
        public void onClick(final View v) {
			// The settings screen is started for a result with INPUT_ID, so onActivityResult can
			// reapply visibility when it closes.
			UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);
			Intent settingsActivity;
	    		settingsActivity = new Intent(ConditionEditActivity.this,
	                    UseConditionActivity.class);
	    		    // INPUT_ID is user defined number
	                startActivityForResult(settingsActivity,INPUT_ID);
        }
    };
    private OnClickListener moveClickListener = new OnClickListener(){
        @Override
        public void onClick(final View v) {
            UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);
            // The new day is computed from the current record's date, not from mHiduke.
            Calendar cal = UtilString.toCalendar(mLady.getHiduke(), mTmpcal);
            // 日付に応じた処理
            if (v == mBtnPrevDay) {
                // 前日へ
                cal.add(Calendar.DATE,-1);
            } else if (v == mBtnNextDay ) {
                // 次へ
                cal.add(Calendar.DATE,1);
            }
            // 年月日再セット
            int iwk = cal.get(Calendar.YEAR);
            // Calendar.add rolls over months and years, so stepping back from the first of a month
            // lands on the last day of the previous month. MONTH is zero-based, hence the +1
            // before formatting.
            int imm = cal.get(Calendar.MONTH)+1;
            int idd = cal.get(Calendar.DATE);
            mHiduke = UtilString.dateformat(iwk, imm, idd);

            String astr[] = { mHiduke };
            // This uses the same lookup-or-insert as onCreate, so every day the user steps to gets
            // a stored record, even if nothing is changed.
            final List<Lady> list = mLadyDao.list("hiduke = ?", astr, "hiduke,_id");
            if (list.size() > 0) {
                mLady = list.get(0);
            } else {
                mLady = new Lady();
                mLady.setHiduke(mHiduke);
				mLady = mLadyDao.save(mLady);        // 登録
			}
            // Saving is paused while outContition checks up to thirty buttons, so no intermediate
            // string is stored, then turned back on for user changes.
            mIsRadioUpdate = false;
			// 項目セット
			outContition();
            setTitleEx();
            mIsRadioUpdate = true;
        }
    };

    private OnClickListener imageAppClickListener = new OnClickListener(){
        @Override
        public void onClick(final View v) {
            UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);
            // The app link comes from the appurl string resource and is opened with ACTION_VIEW by
            // whichever app handles that URI.
            Uri uri = Uri.parse(getText(R.string.appurl).toString());
            Intent i = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(i);
        }
    };
    private OnClickListener imageHelpClickListener = new OnClickListener(){
        @Override
        public void onClick(final View v) {
            UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);
            // The help screen is started plainly, without a request code, so its closing triggers
            // no refresh.
            Intent intent1 = new Intent(ConditionEditActivity.this,HelpActivity.class );
            startActivity(intent1);
        }
    };

    private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener(){

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int iCheckid){
            // Changes caused by the code's own check calls arrive while the flag is false and are
            // ignored here.
            if (mIsRadioUpdate) {
                UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);
                // The string is rebuilt from all fifteen groups, not only the one that changed, so
                // the stored value always holds every item in order.
                String s1="";
                s1 = s1 + getSyojyoString(radioSyojyo1);
                s1 = s1 + getSyojyoString(radioSyojyo2);
                s1 = s1 + getSyojyoString(radioSyojyo3);
                s1 = s1 + getSyojyoString(radioSyojyo4);
                s1 = s1 + getSyojyoString(radioSyojyo5);
                s1 = s1 + getSyojyoString(radioSyojyo6);
                s1 = s1 + getSyojyoString(radioSyojyo7);
                s1 = s1 + getSyojyoString(radioSyojyo8);
                s1 = s1 + getSyojyoString(radioSyojyo9);
                s1 = s1 + getSyojyoString(radioSyojyo10);
                s1 = s1 + getSyojyoString(radioSyojyo11);
                s1 = s1 + getSyojyoString(radioSyojyo12);
                s1 = s1 + getSyojyoString(radioSyojyo13);
                s1 = s1 + getSyojyoString(radioSyojyo14);
                s1 = s1 + getSyojyoString(radioSyojyo15);
                mLady.setSyojyo(s1);
                // 登録
                mLady = mLadyDao.save(mLady);
            }
        }
    };

}
