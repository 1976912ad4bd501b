/*
 * Shows and edits one day's mood record. Ten check boxes stand for the tokens "1" to "10", kept as
 * a "|"-separated string in the kibun field of a Lady record. On creation the record is chosen
 * from intent extras (a row id or a date string) or from today's date, and a new Lady is saved
 * when none exists for that date. outKibun then copies the stored tokens onto the boxes, and
 * setTitleEx shows the date. Every box click rebuilds the whole string from all ten boxes and
 * saves it at once, while the previous/next buttons move one day and repeat the lookup-or-create
 * step. The listeners read mLady and mHiduke, so onCreate must set both before any click can
 * arrive.
 */
package info.androidx.ladycalenf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 気分画面.
 */
public class FeelEditActivity extends AbstractLadyEditActivity implements DialogCalcImple {

    /** 転送パラメーターKEY:ROWID. */
    public final static String KEY_ROWID = "KEY_ROWID";

    /** 転送パラメーターKEY:日付. */
    public final static String KEY_HIDUKE = "KEY_HIDUKE";

    /** ﾊﾟﾗﾒｰﾀｰREQ:編集. */
    public final static int REQUEST_EDIT = 0;

    /** NUM_SUMPRICE. */
    public final static int NUM_SUMPRICE = 0;


    /** [ﾌｨｰﾙﾄﾞ]カレンダー. */
    private Calendar mTmpcal = Calendar.getInstance();

    /** [ﾌｨｰﾙﾄﾞ]ﾚｳｱｳﾄ. */
    private TableLayout mTabilecontents;

    /** [ﾌｨｰﾙﾄﾞ]DatePicker. */
    private DatePicker mDatePicker;

    /** [ﾌｨｰﾙﾄﾞ]ﾀﾞｲｱﾛｸﾞ. */
    private Dialog mDialog;

    /** [ﾌｨｰﾙﾄﾞ]リストPosition. */
    private int mPosition = -1;

    /** [ﾌｨｰﾙﾄﾞ]ﾚｺｰﾄﾞ行. */
    private int mLine = 0;

    /** [DAO]Lady. */
    private LadyDao    mLadyDao;
    /** [DAO]LadyDetail. */
    private LadyDetailDao mHandDetailDao;


    /** [ﾌｨｰﾙﾄﾞ]明細ﾃﾞｰﾀ. */
    private LadyDetail mHandDetail;

    /** [ﾌｨｰﾙﾄﾞ]Shared領域. */
    private SharedPreferences sharedPreferences;

    /** [ﾌｨｰﾙﾄﾞ]rowid.*/
    private Long    mrowid;

    /** [ﾌｨｰﾙﾄﾞ]基準日. */
    private String mHiduke = "";

    /** itemTouchButton. */
    private Button    mBtnPrevDay;
    private Button    mBtnNextDay;

    /**
     * The app image opens the URL from the appurl string resource, and the help image starts
     * HelpActivity.
     */
    private ImageView mImageApp;
    private ImageView mImageHelp;

    /** checkBox. */
    private CheckBox mCheckBoxsmile1;
    /**
     * Box N is checked exactly when the token "N" appears in mLady's kibun string, and
     * checkClickListener writes box N back as "N|".
     */
    private CheckBox mCheckBoxsmile2;
    private CheckBox mCheckBoxsmile3;
    private CheckBox mCheckBoxsmile4;
    private CheckBox mCheckBoxsmile5;
    private CheckBox mCheckBoxsmile6;
    private CheckBox mCheckBoxsmile7;
    private CheckBox mCheckBoxsmile8;
    private CheckBox mCheckBoxsmile9;
    private CheckBox mCheckBoxsmile10;


    //オーバーライド---------------------------------------------------------------------

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.feeledit);

        // 環境情報の取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The click listeners later read FuncApp.mIsVibrate to decide whether to vibrate.
        FuncApp.getSharedPreferences(sharedPreferences, this);

        // 処理種別の退避
        mrowid = null;
        // Today's date is the default base date. Calendar.MONTH is zero-based, so March gives 2
        // and the +1 passes 3 to dateformat.
        mHiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1,
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // This detail object is used only on the row-id path, where it is either replaced by a
        // stored detail or given a shopid and saved.
        mHandDetail = new LadyDetail();    //新規作成の想定

        // DAOの生成
        mLadyDao = new LadyDao(this);
        mHandDetailDao = new LadyDetailDao(this);

        // ﾀﾌﾞ関連
        setTab(this.getClass().getSimpleName());

        //ItemTouch処理
        mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
        // Both day buttons share one listener, which tells them apart by comparing the clicked
        // view with each button field.
        mBtnPrevDay.setOnClickListener(moveClickListener);
        mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(moveClickListener);

        mCheckBoxsmile1 = (CheckBox) findViewById(R.id.CheckBoxsmile1);
        mCheckBoxsmile2 = (CheckBox) findViewById(R.id.CheckBoxsmile2);
        mCheckBoxsmile3 = (CheckBox) findViewById(R.id.CheckBoxsmile3);
        mCheckBoxsmile4 = (CheckBox) findViewById(R.id.CheckBoxsmile4);
        mCheckBoxsmile5 = (CheckBox) findViewById(R.id.CheckBoxsmile5);
        mCheckBoxsmile6 = (CheckBox) findViewById(R.id.CheckBoxsmile6);
        mCheckBoxsmile7 = (CheckBox) findViewById(R.id.CheckBoxsmile7);
        mCheckBoxsmile8 = (CheckBox) findViewById(R.id.CheckBoxsmile8);
        mCheckBoxsmile9 = (CheckBox) findViewById(R.id.CheckBoxsmile9);
        mCheckBoxsmile10 = (CheckBox) findViewById(R.id.CheckBoxsmile10);

        // All ten boxes share one listener. It ignores which box was clicked and rebuilds the
        // stored string from the state of every box.
        mCheckBoxsmile1.setOnClickListener(checkClickListener);
        mCheckBoxsmile2.setOnClickListener(checkClickListener);
        mCheckBoxsmile3.setOnClickListener(checkClickListener);
        mCheckBoxsmile4.setOnClickListener(checkClickListener);
        mCheckBoxsmile5.setOnClickListener(checkClickListener);
        mCheckBoxsmile6.setOnClickListener(checkClickListener);
        mCheckBoxsmile7.setOnClickListener(checkClickListener);
        mCheckBoxsmile8.setOnClickListener(checkClickListener);
        mCheckBoxsmile9.setOnClickListener(checkClickListener);
        mCheckBoxsmile10.setOnClickListener(checkClickListener);

        // ｲﾒｰｼﾞｸﾘｯｸ
        mImageApp = (ImageView) findViewById(R.id.imageApp);
        mImageHelp = (ImageView) findViewById(R.id.imageHelp);
        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);

        // ｼｪｱｱﾌﾟﾘﾘﾝｸ
        if (getText(R.string.cmnnolink).toString().equals("Y")) {
            // A width of 0 hides the share image while it stays in the layout.
            mImageApp.getLayoutParams().width = 0;
        }

        // ｲﾝﾃﾝﾄ(転送ﾃﾞｰﾀ)の取得
        final Bundle extras = getIntent().getExtras();

        // Exactly one of three paths chooses mLady: a row id, a date string, or no extras (today).
        // Each path ends by showing the stored mood.
        if (extras != null) {
            if (extras.get(KEY_ROWID) != null) {
                // rowid
                mrowid = extras.getLong(KEY_ROWID);
                // The row id is trusted to exist, and the record's own date replaces today's
                // default in mHiduke.
                mLady = mLadyDao.load(mrowid);
                //Ladyは、基準日からとするが、とりあえずここでmHibukeにStore
                mHiduke = mLady.getHiduke();
                outKibun();

                String[] whereArgs = {String.valueOf(mLady.getRowid())};
                // The detail is found by shopid equal to the Lady row id. The first match is used,
                // and a new detail linked to this row is saved when none exists.
                List<LadyDetail> list = mHandDetailDao.list("shopid= ?", whereArgs);
                if (list.size() > 0) {
                    mHandDetail = list.get(0);
                } else {
                    // 明細を新規登録する
                    mHandDetail.setShopid(mLady.getRowid());
                    mHandDetail = mHandDetailDao.save(mHandDetail);
                }
            } else if (extras.get(KEY_HIDUKE) != null) {
                mHiduke = extras.getString(KEY_HIDUKE);
                String[] whereArgs = {mHiduke};
                // Ordering by hiduke then _id makes the lowest-id row the one used when several
                // rows share a date.
                List<Lady> list = mLadyDao.list("hiduke = ?", whereArgs , "hiduke,_id");
                if (list.size() > 0) {
                    mLady = list.get(0);
                } else {
                    mLady = new Lady();
                    mLady.setHiduke(mHiduke);
                    // The new row is saved at once, so later mood clicks update a stored record.
                    mLady = mLadyDao.save(mLady);
                }

                //気分の値設定。
                outKibun();
            }
        } else {
            // 「今日」のデータがあればそれを使うが、無ければ、基準日として作成
            // 初回起動時も「今日」の日付でLadyDBを作成する。
            String[] whereArgs = {mHiduke};
            // Same lookup-or-create as the date path, using today's date from mHiduke.
            List<Lady> list = mLadyDao.list("hiduke = ?", whereArgs , "hiduke,_id");
            if (list.size() > 0) {
                mLady = list.get(0);
            } else {
                mLady = new Lady();
                mLady.setHiduke(mHiduke);
                mLady = mLadyDao.save(mLady);
            }
            outKibun();
        }
        // Must run after mLady is set, because it reads mLady's date.
        setTitleEx();

        // TextSizeの変更
        mTabilecontents  = (TableLayout) findViewById(R.id.tabilecontents);

        // Only TableRow children are visited. Inside each row, a direct child goes to setTextSize,
        // and a LinearLayout child has its own children passed instead. Views nested deeper are
        // not reached.
        for (int i = 0; i < mTabilecontents.getChildCount(); i++) {
            if (!(mTabilecontents.getChildAt(i) instanceof TableRow)) {
                continue;
            }
            TableRow tableRow = (TableRow) mTabilecontents.getChildAt(i);
            for (int j = 0 ; j < tableRow.getChildCount(); j++) {
                if (tableRow.getChildAt(j) instanceof LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) tableRow.getChildAt(j);
                    for (int k = 0 ; k < linearLayout.getChildCount(); k++) {
                        setTextSize(linearLayout.getChildAt(k));
                    }
                } else {
                    setTextSize(tableRow.getChildAt(j));
                }
            }
        }

    }

    /**
     * 現在の日付を表示.
     */
    private void setTitleEx() {
        // 日付を表示
        if (!mLady.getHiduke().equals("")) {
           ((TextView) findViewById(R.id.txtyear)).setText(
                    RecodeDateTime.toStaticStringNotime(
                            UtilString.toCalendar(mLady.getHiduke(), mTmpcal).getTimeInMillis()));
        }
    }

    /**
     * Kibunを画面に表示.
     */
    private void outKibun() {
        // All boxes are cleared first, so boxes checked for the previously shown day do not carry
        // over to a day with fewer tokens.
        mCheckBoxsmile1.setChecked(false);
        mCheckBoxsmile2.setChecked(false);
        mCheckBoxsmile3.setChecked(false);
        mCheckBoxsmile4.setChecked(false);
        mCheckBoxsmile5.setChecked(false);
        mCheckBoxsmile6.setChecked(false);
        mCheckBoxsmile7.setChecked(false);
        mCheckBoxsmile8.setChecked(false);
        mCheckBoxsmile9.setChecked(false);
        mCheckBoxsmile10.setChecked(false);

        // The pipe is escaped because split takes a regular expression. "2|10|" splits to
        // ["2","10"], and the trailing empty token is dropped. An empty kibun gives [""], which
        // matches no box.
        String[] buff = mLady.getKibun().split("\\|");

        // Exact string comparison keeps "10" from also checking box 1.
        for (int i = 0; i < buff.length; i++) {
            if (buff[i].equals("1")) {
                mCheckBoxsmile1.setChecked(true);
            }
            if (buff[i].equals("2")) {
                mCheckBoxsmile2.setChecked(true);
            }
            if (buff[i].equals("3")) {
                mCheckBoxsmile3.setChecked(true);
            }
            if (buff[i].equals("4")) {
                mCheckBoxsmile4.setChecked(true);
            }
            if (buff[i].equals("5")) {
                mCheckBoxsmile5.setChecked(true);
            }
            if (buff[i].equals("6")) {
                mCheckBoxsmile6.setChecked(true);
            }
            if (buff[i].equals("7")) {
                mCheckBoxsmile7.setChecked(true);
            }
            if (buff[i].equals("8")) {
                mCheckBoxsmile8.setChecked(true);
            }
            if (buff[i].equals("9")) {
                mCheckBoxsmile9.setChecked(true);
            }
            if (buff[i].equals("10")) {
                mCheckBoxsmile10.setChecked(true);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning true lets the menu prepared by the superclass be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        super.onMenuItemSelected(featureId, item);

        item.getItemId();

        return true;
    }

    //内部クラス---------------------------------------------------------------
    // 日付移動ボタン(該当日のデータが無ければ作成する)
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);

            // mTmpcal is reused as the calendar to fill, so the returned cal is the one that gets
            // shifted.
            Calendar cal = UtilString.toCalendar(mLady.getHiduke(), mTmpcal);

            // ﾎﾞﾀﾝによるﾎﾟｼﾞ移動
            if (v == mBtnPrevDay) {
                // add時のｵｰﾊﾞｰﾌﾛｰは自動的にｶﾚﾝﾀﾞｰは自動で補正する
               cal.add(Calendar.DAY_OF_MONTH , -1);
            } else  if (v == mBtnNextDay) {
               // Calendar.add rolls over month and year boundaries. The last day of a month plus
               // one becomes day 1 of the next month.
               cal.add(Calendar.DAY_OF_MONTH , 1);
            }

            int year = cal.get(Calendar.YEAR);
            // MONTH is zero-based, so +1 gives the 1 to 12 value that dateformat receives
            // elsewhere in this class.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            mHiduke = UtilString.dateformat(year, month, day);
            String[] whereArgs = {mHiduke};
            // Every day visited with these buttons gets a stored record, even if the user never
            // checks a box.
            List<Lady> list = mLadyDao.list("hiduke = ?", whereArgs , "hiduke,_id");
            if (list.size() > 0) {
                mLady = list.get(0);
            } else {
                mLady = new Lady();
                mLady.setHiduke(mHiduke);
                mLady = mLadyDao.save(mLady);
            }
            // 気分の表示。
            outKibun();

            // The title is refreshed after mLady changes so the date label matches the new record.
            setTitleEx();
        }
    };

    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);
            // The target comes from a string resource and is handed to whatever app handles
            // ACTION_VIEW.
            Uri uri = Uri.parse(getText(R.string.appurl).toString());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        }
    };
    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);
            // Starts HelpActivity on top of this screen. This screen stays on the back stack.
            Intent intent = new Intent(FeelEditActivity.this, HelpActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener checkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The string is built in box order, with each checked box adding its number and a "|".
            // Boxes 2 and 10 checked give "2|10|", and no boxes give "".
            String buff = "";

            UtilEtc.exeVibrator(FeelEditActivity.this, FuncApp.mIsVibrate);
            if (mCheckBoxsmile1.isChecked()) {
                // Plain assignment gives the same result as += here, because buff is still empty
                // at this point.
                buff = "1|";
            }
            if (mCheckBoxsmile2.isChecked()) {
                buff += "2|";
            }
            if (mCheckBoxsmile3.isChecked()) {
                buff += "3|";
            }
            if (mCheckBoxsmile4.isChecked()) {
                buff += "4|";
            }
            if (mCheckBoxsmile5.isChecked()) {
                buff += "5|";
            }
            if (mCheckBoxsmile6.isChecked()) {
                buff += "6|";
            }
            if (mCheckBoxsmile7.isChecked()) {
                buff += "7|";
            }
            if (mCheckBoxsmile8.isChecked()) {
                buff += "8|";
            }
            if (mCheckBoxsmile9.isChecked()) {
                buff += "9|";
            }
            if (mCheckBoxsmile10.isChecked()) {
                buff += "10|";
            }
            // The whole kibun value is replaced on each click, not edited token by token.
            mLady.setKibun(buff);
            // The return value of save replaces mLady, so later clicks and day moves use the saved
            // instance.
            mLady = mLadyDao.save(mLady);
        }
    };



    /**
     * Empty implementation of the DialogCalcImple callback. Nothing on this screen responds to it.
     */
    @Override
    public void backCalc(final int num) {
    }

    /**
     * Also empty, so calculator results passed to this screen are ignored.
     */
    @Override
    public void execCalc(final String xNum, final String xExtra, final int line) {
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Only the date is kept, because the box states can be rebuilt from the stored record for
        // that date.
        outState.putString("hiduke", mHiduke);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The restored date replaces the one chosen in onCreate. When no record matches it, mLady
        // and the display stay as onCreate left them.
        mHiduke = savedInstanceState.getString("hiduke");

        String[] whereArgs = {mHiduke};
        List<Lady> list = mLadyDao.list("hiduke = ?", whereArgs , "hiduke,_id");
        if (list.size() > 0) {
            mLady = list.get(0);
            // The boxes and title are refreshed only when a stored record for the restored date
            // exists.
            outKibun();
            setTitleEx();
        }
    }
}
