/*
 * Runs a month calendar screen. Two flipper pages of day cells are painted by setToday, which
 * colours each day by weekday, holiday and today, and draws up to two mark images from the month's
 * DayMemo rows. For the selected day, setToday also sets the title and, in mark mode, toggles and
 * saves marks. prevdayClick and nextdayClick find the selected cell by its text on the visible
 * page, step to the neighbouring cell, and load and flip to the adjoining month when they land on
 * a blank. Lifecycle callbacks cancel background tasks on pause, reload colours and data on
 * resume, and call passwordInputClick after a home-button exit.
 */
package info.androidx.ladycalenf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.ladycalenf.db.DayMemo;
import info.androidx.ladycalenf.db.DayMemoDao;
import info.androidx.ladycalenf.db.Holiday;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.util.AbstractBaseActivity;
import info.androidx.ladycalenf.util.Kubun;
import info.androidx.ladycalenf.util.RecodeDateTime;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;
import info.androidx.library.date.Syukujitu;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {

    /**
     * Parsed once when the class loads. setToday uses it for weekday text only when
     * FuncApp.mIsPill and the kaisu argument are both true.
     */
    public static final int OPENPILLCOLOR = Color.parseColor("#ffffff");

    private Lady mSeleHand; //選択日のPOJO別名
    private DayMemoDao mDayMemoDao;
    private boolean mMode;	//true: マーク登録モード
    private boolean mIsHelpHtml;
    private boolean mIsHomeBtn = false;
    private View.OnClickListener newClickListener;
    /**
     * Defaults to the first thumbnail resource id. setToday stores it as a DayMemo's mark, and
     * setMark later shows it directly for rows with no markid.
     */
    private int mMarkId = SelectMarkAdapter.mThumbIds[0]; //登録・取消するマークId
    /**
     * The starting value of -1 is below zero, so setMark draws no image for a markid or mark2id
     * saved with it.
     */
    private int mMarkPos = -1;	//リソースのポジション
    private int mMarkMode = 1;	//1:1個目のマーク, それ以外:2個目のマーク
    /**
     * Indexed as [page][row][column]. Page 0 belongs to mViewcal1 and page 1 to the other flipper
     * page. A cell's text is its day number, or empty for a blank cell.
     */
    private TextView[][][] cells;
    private View mViewcal1;
    private ViewFlipperExt mFlipper;
    /**
     * Compared by identity with mViewcal1 to decide which page of cells the navigation code
     * searches.
     */
    private View mViewNow;
    private int year, month, day;//選択日
    private int mTodaYear, mTodaMonth, mTodaDay;//今日の確認のため
    private List<Holiday> mHolidayList;
    private List<DayMemo> mDayMemolist; //月の範囲指定で取り込んだDayMemoのデータ
    /**
     * Set by setToday whenever a cell becomes the selected day. The navigation methods find the
     * current position by matching this view's text.
     */
    private TextView mSeleCalone; //選んだ日付のテキストビュー
    private LinearLayout mHelpview;
    /**
     * Advances from 0 to 6, one step per helpDisplay call, then goes back to 0 when the help view
     * is hidden.
     */
    private int mHelpviewCount = 0;
    private SharedPreferences sharedPreferences;
    /**
     * Shared scratch calendar. setToday reuses it to build the title date and to find the month's
     * last day, so its fields are overwritten on each use.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    private FileReqTask mTask;
    private FileWriteReqTask mTaskw;

    private ImageView mImgPillchange;
    private TextView mTxttodotitle;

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
}
