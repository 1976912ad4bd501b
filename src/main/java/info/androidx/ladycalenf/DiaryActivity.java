/*
 * Diary screen that edits one free-text note per date and stores it in the content2 field of a
 * Lady row found by its hiduke date string. onCreate picks the date from a row id extra, a date
 * extra or today, loads or creates that row, then outNote fills the editor and setTitleEx shows
 * the date. Text is written through save on back key down, on leaving via home, before instance
 * state is saved and before each previous or next day move. mLady and mHiduke are shared state
 * that each path keeps pointing at the same date.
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
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetail;
import info.androidx.ladycalenf.db.LadyDetailDao;
import info.androidx.ladycalenf.util.LinedEditText;
import info.androidx.ladycalenf.util.RecodeDateTime;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 * 日記
 */
public class DiaryActivity extends AbstractLadyEditActivity implements DialogCalcImple {
    /**
     * Intent extra key for a long Lady row id; when present it takes priority over KEY_HIDUKE in
     * onCreate.
     */
    public static final String KEY_ROWID = "KEY_ROWID";
    /**
     * Intent extra key for a date string in the same format UtilString.dateformat produces, used
     * when no row id is given.
     */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    public static final int NUM_SUMPRICE = 0;

    private Long mrowid;//id

    private ImageView mImageApp; //アプリへのURL
    private ImageView mImageHelp; //ヘルプ
    
    /**
     * Scratch calendar passed to each UtilString.toCalendar call in this screen.
     */
    private Calendar mTmpcal = Calendar.getInstance();

    private DatePicker mDatePicker;
    private int mPosition = -1;
    
    private int mLine = 0;

    /**
     * Current date key; every hiduke lookup and save in this screen matches Lady rows against this
     * value.
     */
    private String mHiduke = ""; //取り扱い年月日

    private Button mBtnPrevDay;
    private Button mBtnNextDay;

    private TableLayout mTabilecontents; //表

    private LinedEditText mEditTextContent; //内容
    /**
     * On the row id path this holds the detail row whose shopid equals the loaded Lady row id,
     * created when none exists.
     */
    private LadyDetail mHandDetail; //本体
    
    private LadyDao mLadyDao;
    private LadyDetailDao mHandDetailDao;

    private Dialog mDialog;
    
    private SharedPreferences sharedPreferences;

    public static final int REQUEST_EDIT = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // タイトルを非表示にする
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.diary);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(DiaryActivity.this);
        FuncApp.getSharedPreferences(sharedPreferences,this);


        mrowid = null;
        // Defaults the screen to today; Calendar.MONTH is zero based, so March 5 is passed as
        // month 3, day 5.
        mHiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR)
                , Calendar.getInstance().get(Calendar.MONTH) + 1
                , Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        mHandDetail = new LadyDetail();
        mLadyDao = new LadyDao(this);
        mHandDetailDao = new LadyDetailDao(this);

        setTab(this.getClass().getSimpleName());

        mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(moveClickListener);
        mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(moveClickListener);

        mEditTextContent = (LinedEditText) findViewById(R.id.EditTextContent);

        mImageApp = (ImageView) findViewById(R.id.imageApp);
        mImageHelp = (ImageView) findViewById(R.id.imageHelp);
        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);

    	// When the cmnnolink string resource is "Y", the app link image is collapsed to zero
    	// width.
    	if (getText(R.string.cmnnolink).toString().equals("Y")) {
    		mImageApp.getLayoutParams().width = 0;
    	}

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            if (extras.get(KEY_ROWID) != null) {
                // The key is checked with get first, so getLong here reads a value that is
                // present.
                mrowid = (Long) extras.getLong(KEY_ROWID);
                mLady = mLadyDao.load(mrowid);
                // The date comes from the loaded row and replaces today's default.
                mHiduke =mLady.getHiduke(); //日付

                outNote();
                
                // The detail query matches shopid against the Lady row id passed as a string
                // argument.
                String idx = String.valueOf(mLady.getRowid());
                List<LadyDetail> dataDetail = mHandDetailDao.list(
                		"shopid= ?", new String[] { idx });

                // 取得データ数は1つ以下
                if (dataDetail.size() > 0) {
                    mHandDetail = dataDetail.get(0);
                } else {
                	// データがない場合は新規に保存する
                	mHandDetail.setShopid(mLady.getRowid());
                    // The saved object is kept in place of the unsaved one.
                    mHandDetail = mHandDetailDao.save(mHandDetail);
                }
            } else if (extras.get(KEY_HIDUKE) != null) {
                mHiduke = extras.getString(KEY_HIDUKE);

                // Rows are ordered by hiduke then _id, so if a date has several rows the one with
                // the lowest _id is used.
                List<Lady> data = mLadyDao.list("hiduke = ?",
                		new String[]{ mHiduke }, "hiduke,_id");

                if (data.size() > 0) {
                    mLady = data.get(0);
                } else {
                    mLady = new Lady();
                    mLady.setHiduke(mHiduke);

                    // The returned object replaces the new Lady so later saves and loads see the
                    // stored row.
                    mLady = mLadyDao.save(mLady);
                }
                outNote();
            }
        } else {
            // With no extras the screen opens on today's date, creating its row when missing;
            // as on the other paths, outNote shows its stored text.
            List<Lady> data = mLadyDao.list("hiduke = ?",
            		new String[] { mHiduke }, "hiduke,_id");

            if (data.size() > 0) {
                mLady = data.get(0);
            } else {
                mLady = new Lady();
                mLady.setHiduke(mHiduke);
                mLady = mLadyDao.save(mLady);
            }
            outNote();
        }
        setTitleEx();

        setTextSize(mEditTextContent);
    }

    /**
     * 年月日表示を行う。
     */
    private void setTitleEx() {
        // An empty date skips the title update and leaves whatever the layout shows.
        if (!mLady.getHiduke().equals("")) {
        	Calendar inCal = UtilString.toCalendar(mLady.getHiduke(), mTmpcal);
        	
        	((TextView) findViewById(R.id.txtyear)).setText(
                    RecodeDateTime.toStaticStringNotime(inCal
                    		.getTimeInMillis())
                            + " "
                            + getText(R.string.diary)
            		);
        }
    }

    /**
     * データの保存を行う。
     * 
     */
    private void save() {
        // 保存対象の抽出
    	mLady = mLadyDao.load(mLady.getRowid());
        // If the row can no longer be loaded, a fresh Lady for the current date is built so the
        // text is not lost.
        if (mLady == null) {
            mLady = new Lady();
            mLady.setHiduke(mHiduke);
        }
        
    	// A row already stored for mHiduke wins over the loaded one, so the text lands on the
    	// first row for that date in hiduke,_id order.
    	List<Lady> dataInder = 
    	        mLadyDao.list("hiduke = ?", new String[]{ mHiduke }
    	        , "hiduke,_id");
        if (dataInder.size() > 0) {
    		mLady = dataInder.get(0);
    	}

        // データの設定
    	mLady.setContent2(mEditTextContent.getText().toString());
    	// The saved result is kept so a newly created row carries its stored state for the next
    	// save.
    	mLady = mLadyDao.save(mLady);
    }

    /**
     * 画面が消える前に処理を行う。
     * 保存処理の呼び出しを行う。
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Saving only on ACTION_DOWN writes once per back press; the event is still passed on
        // below so the normal back handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            	save();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 保存された内容を画面に出力する。
     * 
     */
    private void outNote() {
        mEditTextContent.setText(mLady.getContent2());
    }

    /**
     * 戻ってきた時の処理を行う。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * ホームキーを押下されたときの対応を行う。
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
       	// Leaving through the home key saves the editor text under the current date.
       	save();
    }

    /**
     * 画面破棄時の処理を行う。
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * メニュー作成処理を行う。
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * メニューアイテム押下時の処理を行う。
     */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);

        // No item ids are handled; true is returned for any item.
        switch (item.getItemId()) {
        }
        return true;
    }

    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(DiaryActivity.this, FuncApp.mIsVibrate);
            // The current day's text is saved before mHiduke and mLady move to another date.
            save();

            // The new date is computed from the row's own date rather than mHiduke.
            Calendar cal = UtilString.toCalendar(
                    mLady.getHiduke(), mTmpcal);
            
            if (v == mBtnPrevDay) {
                // Calendar.add carries across month and year ends, so January 1 minus one day
                // gives December 31 of the year before.
                cal.add(Calendar.DATE, -1);
            } else if (v == mBtnNextDay) {
                cal.add(Calendar.DATE, 1);
            }

            int year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // Month is shifted back to one based before formatting, matching the format used in
            // onCreate.
            mHiduke = UtilString.dateformat(year, month, day);
            
    	    List<Lady> dataInder = 
    	            mLadyDao.list("hiduke = ?", new String[]{ mHiduke }
    	            , "hiduke,_id");
            if (dataInder.size() > 0) {
        		mLady = dataInder.get(0);
        	} else {
                mLady = new Lady();
                mLady.setHiduke(mHiduke);
                // Browsing to a day with no row stores an empty row for it, so later moves and
                // saves find it by date.
                mLady = mLadyDao.save(mLady);
        	}
            // The editor is refilled before the title so both show the new date's row.
            outNote();
            setTitleEx();
        }
    };


    /** アプリのURLを開く。 */
    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            //バイブレーションする
            UtilEtc.exeVibrator(DiaryActivity.this, FuncApp.mIsVibrate);

            // The appurl string resource is opened with ACTION_VIEW, leaving the choice of handler
            // to the system.
            Uri uri = Uri.parse(DiaryActivity.this.getText(R.string.appurl)
                    .toString());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };

    /** ヘルプの画面を開く。 */
    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            //バイブレーションする
            UtilEtc.exeVibrator(DiaryActivity.this, FuncApp.mIsVibrate);

        	Intent rt = new Intent(DiaryActivity.this, HelpActivity.class);
            startActivity(rt);
        }
    };

    /** ダイアログ画面に対して値が選択された時の処理 */
	@Override
	public void execCalc(String memo, String sumprice, int num) {
		//nodata
	}

	/** ダイアログが戻された場合 */
	@Override
	public void backCalc(int num) {
        //nodata
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The date is stored under "hiduke" and the text saved, so the restore below can reload
        // the same row.
        outState.putString("hiduke", mHiduke);
        save();
        
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // If no row matches the restored date, mLady, the editor and the title keep what onCreate
        // set.
        mHiduke = outState.getString("hiduke");
        List<Lady> data = mLadyDao.list("hiduke = ?",
        		new String[] { mHiduke }, "hiduke,_id");

        if (data.size() > 0) {
            mLady = data.get(0);
            outNote();
            setTitleEx();
        } 
    }

}
