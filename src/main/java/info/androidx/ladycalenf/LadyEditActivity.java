/*
 * Shows and edits the single Lady row for one day: four check boxes, a note field and a three-way
 * radio group, plus a computed countdown or weeks-and-days line. onCreate picks the day from a row
 * id extra, a date extra or today, and finds or creates its row through LadyDao. outInfo copies
 * the row into the widgets and queries earlier and later marked days to feed FuncApp.getSeiri.
 * save goes the other way: it reloads the row by id or date and writes every widget back, and it
 * runs on each check box tap, before moving a day, on Back, and from onPause, onUserLeaveHint,
 * onSaveInstanceState and onDestroy.
 */
package info.androidx.ladycalenf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * LadyEdit（生理）.
 * 
 */
public class LadyEditActivity extends AbstractLadyEditActivity implements DialogCalcImple {

	/**
	 * Extra key for a formatted date string; onCreate reads it only when no KEY_ROWID extra is
	 * present, and finds or creates the row for that date.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	private SharedPreferences sharedPreferences;

	private CheckBox mCheckBoxStart;
	private CheckBox mCheckBoxEnd;
	private CheckBox mCheckBoxSex;
	private CheckBox mCheckBoxHairan;
	private ImageView mImageApp;
	private ImageView mImageHelp;
	private EditText mEditTextContent;
	private RadioGroup mRadioNinsin;

	private DatePicker mDatePicker;

	public static final int NUM_SUMPRICE = 0;
	
	private TextView mTextNokori;
	private TextView mTextYotei;

	private Button mBtnPrevDay;
	private Button mBtnNextDay;

	private TableLayout mTabilecontents;

	/**
	 * Extra key for a row id; it wins over KEY_HIDUKE, and an id that no longer loads closes the
	 * screen.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";

	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;
	private Calendar mTmpcal = Calendar.getInstance();

	private Long mrowid;

	private LadyDao mLadyDao;
	private LadyDetailDao mHandDetailDao;

	private Dialog mDialog;

	private LadyDetail mHandDetail;

	private int mPosition = -1;

	private int mLine = 0;
	/**
	 * Date string of the day on screen, in UtilString.dateformat form; save and moveClickListener
	 * look rows up by it, so it has to change together with mLady.
	 */
	private String mHiduke = "";
	/**
	 * Set once Back has deleted an empty row and never cleared, so every later save in this
	 * instance returns at once.
	 */
	private boolean mIsDeleted = false;

	public static final int REQUEST_EDIT = 0;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Keeps the soft keyboard closed when the screen opens, even though the note field can
		// take focus.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.handedit);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);
		
		mrowid = null;

		// Defaults the day to today's date; the extras below may replace it.
		mHiduke = UtilString.dateformat(Calendar.getInstance().get(
				Calendar.YEAR), (Calendar.getInstance().get(
				Calendar.MONTH) + 1), Calendar.getInstance().get(
				Calendar.DAY_OF_MONTH));
		mHandDetail = new LadyDetail();

		mLadyDao = new LadyDao(this);
		mHandDetailDao = new LadyDetailDao(this);

		setTab(getClass().getSimpleName());
		mCheckBoxStart = (CheckBox) findViewById(R.id.CheckBoxStart);
		mCheckBoxEnd = (CheckBox) findViewById(R.id.CheckBoxEnd);
		mCheckBoxSex = (CheckBox) findViewById(R.id.CheckBoxSex);
		mCheckBoxHairan = (CheckBox) findViewById(R.id.CheckBoxHairan);

		mCheckBoxStart.setOnClickListener(checkClickListener);
		mCheckBoxEnd.setOnClickListener(checkClickListener);
		mCheckBoxSex.setOnClickListener(checkClickListener);
		mCheckBoxHairan.setOnClickListener(checkClickListener);

		mEditTextContent = (EditText) findViewById(R.id.EditTextContent);

		mTextNokori = (TextView) findViewById(R.id.TextNokori);
		mTextYotei = (TextView) findViewById(R.id.TextYotei);

		mRadioNinsin = (RadioGroup) findViewById(R.id.radioNinsin);

		mImageApp = (ImageView) findViewById(R.id.imageApp);
		mImageHelp = (ImageView) findViewById(R.id.imageHelp);
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);
		// When the cmnnolink string resource is "Y", the app image is collapsed to zero width, so
		// it cannot be tapped.
		if (getText(R.string.cmnnolink).toString().equals("Y")) {
			ViewGroup.LayoutParams layoutParams = mImageApp.getLayoutParams();
			layoutParams.width = 0;
		}

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			Object rowidExtra = extras.get(KEY_ROWID);
			if (rowidExtra != null) {
				mrowid = extras.getLong(KEY_ROWID);
				mLady = mLadyDao.load(mrowid);
				// finish only schedules closing, so onCreate returns at once after calling it.
				if (mLady == null) {
					finish();
					return;
				}
				mHiduke = mLady.getHiduke();
				outInfo();

				// The detail row is keyed by the day row's id in its shopid column; the first
				// match is used, and if there is none one is created and saved here.
				String[] keysakis = { String.valueOf(mLady.getRowid()) };
				List<LadyDetail> ss = mHandDetailDao.list("shopid= ?", keysakis);
				if (ss.size() > 0) {
					mHandDetail = ss.get(0);
				} else {
					mHandDetail.setShopid(mLady.getRowid());
					mHandDetail = mHandDetailDao.save(mHandDetail);
				}
			} else if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				String[] keysakis = { mHiduke };
				// Only the first row for the date, ordered by date then id, is edited; a missing
				// day gets a new row saved at once, so later saves can reload it by id.
				List<Lady> ss = mLadyDao.list("hiduke = ?", keysakis,
						"hiduke,_id");
				if (ss.size() > 0) {
					mLady = ss.get(0);
				} else {
					mLady = new Lady();
					mLady.setHiduke(mHiduke);
					mLady = mLadyDao.save(mLady);
				}

				outInfo();
			}
		} else {
			// Same find-or-create step, for today's date.
			String[] keysakis = { mHiduke };
			List<Lady> ss = mLadyDao.list("hiduke = ?", keysakis,
					"hiduke,_id");
			if (ss.size() > 0) {
				mLady = ss.get(0);
			} else {
				mLady = new Lady();
				mLady.setHiduke(mHiduke);
				mLady = mLadyDao.save(mLady);
			}
			outInfo();
		}

		this.setTitleEx();

		mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(moveClickListener);
		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(moveClickListener);

		mTabilecontents = (TableLayout) findViewById(R.id.tabilecontents);

		// Walks each TableRow of the table and, one level deeper, each LinearLayout in a row,
		// handing every leaf view to setTextSize; views nested any deeper are not visited.
		for (int yy = 0; yy < mTabilecontents.getChildCount(); yy++) {

			if (mTabilecontents.getChildAt(yy) instanceof TableRow) {
				TableRow childrow = (TableRow) mTabilecontents.getChildAt(yy);
				for (int j = 0; j < childrow.getChildCount(); j++) {
					if (childrow.getChildAt(j) instanceof LinearLayout) {
						LinearLayout l = (LinearLayout) childrow.getChildAt(j);
						for (int i = 0; i < l.getChildCount(); i++) {
							setTextSize(l.getChildAt(i));
						}
					} else {
						setTextSize(childrow.getChildAt(j));
					}
				}
			}
		}
		ScrollView me = (ScrollView) findViewById(R.id.ScrollView01);
		// Starts the form scrolled to its top.
		me.scrollTo(0,0); 
	}

	/**
	 * 年月日のタイトル。.
	 */
	private void setTitleEx() {
		// An empty date string leaves the heading and message as they are.
		if (mLady.getHiduke().equals(""))
			return;

		mTodaYear = Calendar.getInstance().get(Calendar.YEAR);
		mTodaMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		mTodaDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		int tmpYear = 0;
		int tmpMonth = 0;
		int tmpDay = 0;

		Calendar portcal = UtilString.toCalendar(mLady.getHiduke(),mTmpcal);
		tmpYear = portcal.get(Calendar.YEAR);
		tmpMonth = portcal.get(Calendar.MONTH) + 1;
		tmpDay = portcal.get(Calendar.DAY_OF_MONTH);

		TextView txtview = (TextView) findViewById(R.id.txtyear);
		txtview.setText(RecodeDateTime.toStaticStringNotime(UtilString
				.toCalendar(mLady.getHiduke(),mTmpcal).getTimeInMillis()));


		// 未来の日付のときだけメッセージを表示
		TextView msgView = (TextView) findViewById(R.id.TextviewMsg);
		// Both dates are packed as year*10000 + month*100 + day, so one integer compare orders
		// them; month is at most 12 and day at most 31, so no field spills into the next.
		if ((tmpYear * 10000) + (tmpMonth * 100) + tmpDay > (mTodaYear * 10000)
				+ (mTodaMonth * 100)
				+ mTodaDay) {
			msgView.setVisibility(TextView.VISIBLE);
		} else {
			msgView.setVisibility(TextView.GONE);
		}
	}

	/**
	 * 画面出力。.
	 */
	private void outInfo() {
		// Only the value "Y" checks a box; anything else, including the "" that save writes for an
		// unchecked CheckBoxHairan, leaves it clear.
		if(mLady.getStart().equals("Y")){
			mCheckBoxStart.setChecked(true);
		}else{
			mCheckBoxStart.setChecked(false);
		}
		if(mLady.getEnd().equals("Y")){
			mCheckBoxEnd.setChecked(true);
		}else{
			mCheckBoxEnd.setChecked(false);
		}
		if(mLady.getSex().equals("Y")){
			mCheckBoxSex.setChecked(true);
		}else{
			mCheckBoxSex.setChecked(false);
		}
		if(mLady.getKnhairan().equals("Y")){
			mCheckBoxHairan.setChecked(true);
		}else{
			mCheckBoxHairan.setChecked(false);
		}
		mEditTextContent.setText(mLady.getContent());
		// Maps "Y" to radiobtn11, "N" to radiobtn12 and any other value to radiobtn10, the reverse
		// of the mapping in save.
		if(mLady.getKnninsin().equals("Y")){
			mRadioNinsin.check(R.id.radiobtn11);
		}else if(mLady.getKnninsin().equals("N")){
			mRadioNinsin.check(R.id.radiobtn12);
		}else{
			mRadioNinsin.check(R.id.radiobtn10);
		}

		Calendar dispcal = Calendar.getInstance();
		// 現在の表示カレンダーの最大
		String st = UtilString.dateformat(mLady.getFromy(), mLady.getFromm(), 1);
		
		dispcal.set(mLady.getFromy(), mLady.getFromm() - 1, 1);
		int lasty = dispcal.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		st = UtilString.dateformat(mLady.getFromy(), mLady.getFromm(), lasty);

		int toy = mLady.getFromy();
		int tom = mLady.getFromm() + 2;
		if (tom >= 13) {
			toy++;
			tom = 2;
		}
		st = UtilString.dateformat(toy, tom, 1);
		st = UtilString.dateformat(mLady.getFromy(), mLady.getFromm(), lasty);
		String tm_hiduke = mLady.getHiduke();
		
	    
		// The hiduke <= ? queries include the edited day itself, while the next-day query uses
		// hiduke > ? in ascending order, so its one kept row is the nearest later start or end
		// day.
		String hiduke = mLady.getHiduke();
		String[] hidukeArgs = { hiduke };
		String sql = "hiduke <= ?";
		sql += " AND (start = 'Y'";
		sql += " OR end = 'Y')";
		List<Lady> preSeiriList = limitList(mLadyDao.list(sql, hidukeArgs, "hiduke DESC"), 10);
		
		sql = "hiduke <= ?";
		sql += " AND start = 'Y'";
		List<Lady> preSeiriStartList = limitList(mLadyDao.list(sql, hidukeArgs, "hiduke DESC"), 8);
		String[] tmArgs = { tm_hiduke };
		sql = "hiduke > ?";
		sql += " AND (start = 'Y'";
		sql += " OR end = 'Y')";
		List<Lady> nextSeiriList = limitList(mLadyDao.list(sql, tmArgs, "hiduke"), 1);
		
		List<Lady> ninsinList = mLadyDao.list("knninsin <> ''", null, "hiduke");
		
		String tm_Fhiduke = mLady.getHiduke();
		String[] fArgs = { tm_Fhiduke };
		sql = "hiduke <= ?";
		sql += " AND knhairan = 'Y'";
		List<Lady> hairanList = limitList(mLadyDao.list(sql, fArgs, "hiduke DESC"), 20);
		// Clears the previous day's text and background first, since outInfo runs again on every
		// day change and the branches below may leave either field untouched.
		mTextNokori.setText("");
		mTextNokori.setBackgroundResource(0);
		mTextYotei.setText("");
		
		// The lists passed here are capped at 10, 8, 1 and 20 rows by limitList, newest first
		// where sorted DESC; ninsinList is the full history of entries with a pregnancy answer, in
		// date order.
		int[] aorder = FuncApp.getSeiri(mLady.getFromy(), mLady.getFromm(), mLady.getFromd(), preSeiriStartList, nextSeiriList, preSeiriList,ninsinList,hairanList);

		// A zero in aorder[0] skips the countdown, leaving both fields blank.
		if (aorder[0] != 0) {
			try {
				// Days to add to this row's from-date are aorder[3] - aorder[0] + 1, for example
				// 28 - 10 + 1 = 19; Calendar.add then rolls month and year as needed.
				int ddd = (aorder[3] - aorder[0]);
				ddd++;
				dispcal.set(mLady.getFromy(), mLady.getFromm() - 1, mLady.getFromd());
				dispcal.add(Calendar.DAY_OF_MONTH, ddd);
				st = UtilString.dateformat(dispcal.get(Calendar.YEAR), dispcal.get(Calendar.MONTH) + 1,
						dispcal.get(Calendar.DAY_OF_MONTH));
				RecodeDateTime.setFormat(this);

				int okurekake = aorder[4];		
				// With aorder[4] positive the delay text goes on the OKUREYOTEICOLOR background: a
				// negative ddd shows its absolute value, a positive one shows aorder[0] - 1, and a
				// ddd of 0 leaves the text empty.
				if (okurekake > 0) {
					if (ddd < 0) {
						mTextNokori.setBackgroundColor(MainActivity.OKUREYOTEICOLOR);
						mTextNokori.setText(getString(R.string.okure, ddd * -1));
					} else if (ddd > 0) {
						mTextNokori.setBackgroundColor(MainActivity.OKUREYOTEICOLOR);
						mTextNokori.setText(getString(R.string.okure, String
								.valueOf(aorder[0] - 1)));
					}
				} else {
					mTextNokori.setText(getString(R.string.hi, String
							.valueOf(ddd)));
				}
				mTextYotei.setText(RecodeDateTime.toStaticStringNotime(dispcal.getTimeInMillis()));
			} catch (Exception e) {
				Log.v("aaa", e.toString());

			}
		}
		mTextYotei.setVisibility(TextView.VISIBLE);
		String getString2 = "";
		// A negative aorder[5] replaces the countdown with weeks and days from its absolute value
		// and hides the predicted date; for -45 that is 45 / 7 = 6 weeks and 45 % 28 % 7 = 3 days,
		// and a zero part is left out.
		if (aorder[5] < 0) {
			aorder[5] = Math.abs(aorder[5]);

			int weeksm = aorder[5] / 7;
			if(weeksm > 0){
				getString2 += " " + String.valueOf(weeksm) + getText(R.string.weeksm);
			}
			int daysm = aorder[5] % 28 % 7;
			if(daysm > 0){
				getString2 += " " + String.valueOf(daysm) + getText(R.string.days);
			}		
			mTextNokori.setText(getText(R.string.ninsinfrom) + " " + getString2);
			mTextYotei.setVisibility(TextView.GONE);		
		}

	}

	/**
	 * Returns a new list of the first limit rows when the list is longer, otherwise the same list
	 * instance, empty lists included; the list passed in must not be null.
	 */
	private static List<Lady> limitList(List<Lady> list, int limit) {
		if (list.size() > limit) {
			return new ArrayList<Lady>(list.subList(0, limit));
		}
		return list;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on the key-down of Back, so the up event neither saves nor deletes again; a
		// row that checkEmpty reports as empty after saving is deleted, and the event still goes
		// on so Back closes the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			save();
			if (mLady.checkEmpty()) {
				mLadyDao.delete(mLady);
				mIsDeleted = true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		save();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Writes the row whenever the screen loses the foreground.
		save();
	}

	@Override
	public void onDestroy() {
		try {
			// Errors are swallowed so teardown still reaches super.onDestroy.
			save();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	private void save() {
		// The row Back dropped stays dropped when onPause and onDestroy save after it.
		if (mIsDeleted) return;
		// Reloads by id first, then prefers the first row stored under mHiduke, so the fields
		// below land on the stored row for the day on screen; with neither, a new row for mHiduke
		// is built and inserted by the final save.
		mLady = mLadyDao.load(mLady.getRowid());
		if (mLady == null) {
			mLady = new Lady();
			mLady.setHiduke(mHiduke);
		}
		String[] keysakis = { mHiduke };
		List<Lady> ss = mLadyDao.list("hiduke = ?", keysakis, "hiduke,_id");
		if (ss.size() > 0) {
			mLady = ss.get(0);
		}

		if(mCheckBoxStart.isChecked()){
			mLady.setStart("Y");
		}else{
			mLady.setStart("N");
		}
		if(mCheckBoxEnd.isChecked()){
			mLady.setEnd("Y");
		}else{
			mLady.setEnd("N");
		}
		if(mCheckBoxSex.isChecked()){
			mLady.setSex("Y");
		}else{
			mLady.setSex("N");
		}
		if(mCheckBoxHairan.isChecked()){
			mLady.setknhairan("Y");
		}else{
			// An unchecked box is stored as "" here, unlike the "N" the other three boxes use.
			mLady.setknhairan("");
		}
		mLady.setContent(mEditTextContent.getText().toString());

		String xxdata ;

		int radio = mRadioNinsin.getCheckedRadioButtonId();
		// No selected button gives -1, which also falls through to "".
		if(radio == R.id.radiobtn11){
			xxdata = "Y";
		}else if(radio == R.id.radiobtn12){
			xxdata = "N";
		}else{
			xxdata = "";
		}
		mLady.setknninsin(xxdata);

		// mLady takes the object the DAO returns, which the next save reloads by its row id.
		mLady = mLadyDao.save(mLady);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves first so the row behind the stored id matches the screen; -1 marks a row with no
		// id, and onRestoreInstanceState then builds an unsaved row for the saved date instead of
		// loading one.
		if (mLady == null) {
			mLady = new Lady();
			mLady.setHiduke(mHiduke);
		}
			save();
		if (mLady != null && mLady.getRowid() != null) {
			outState.putLong("rowid", mLady.getRowid());
		} else {
			outState.putLong("rowid", -1L);
		}
		outState.putString("hiduke", mHiduke);

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mHiduke = savedInstanceState.getString("hiduke");
		long messageId = savedInstanceState.getLong("rowid");
		if (messageId >= 0) {
			mLady = mLadyDao.load(messageId);
		} else {
			mLady = new Lady();
			mLady.setHiduke(mHiduke);
		}
		this.outInfo();

	}
	
	@Override
	public void backCalc(int num) {

	}

	@Override
	public void execCalc(String kanros, String sels, int num) {

	}

	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			mDialog.dismiss();
		}
	};

	private View.OnClickListener moveClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			UtilEtc.exeVibrator(LadyEditActivity.this,
					FuncApp.mIsVibrate);
			
			// The current day is saved before mHiduke moves, because save writes to the row stored
			// under mHiduke.
			save();
			Calendar pcal = UtilString.toCalendar(mLady.getHiduke(),mTmpcal);

			if (view == mBtnPrevDay) {
				// Calendar.add carries across month and year ends.
				pcal.add(Calendar.DATE, -1);
			} else if (view == mBtnNextDay) {
				pcal.add(Calendar.DATE, +1);
			}

			int iday = pcal.get(Calendar.YEAR);
			int imon = pcal.get(Calendar.MONTH) + 1;
			int ikin = pcal.get(Calendar.DAY_OF_MONTH);

			mHiduke = UtilString.dateformat(iday, imon, ikin);

			String[] keysakis = { mHiduke };
			List<Lady> ss = mLadyDao.list("hiduke = ?", keysakis,
					"hiduke,_id");
			// Find-or-create for the new day, as in onCreate.
			if (ss.size() > 0) {
				mLady = ss.get(0);
			} else {
				mLady = new Lady();
				mLady.setHiduke(mHiduke);
				mLady = mLadyDao.save(mLady);
			}
		
			// outInfo refreshes the fields and countdown, and setTitleEx the heading and
			// future-date message, for the new day.
			outInfo();
			setTitleEx();

		}
	};

	private View.OnClickListener checkClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			UtilEtc.exeVibrator(LadyEditActivity.this,
					FuncApp.mIsVibrate);
			// Each tap is written to the database at once rather than when the screen closes.
			save();
        }
    };
    
    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			UtilEtc.exeVibrator(LadyEditActivity.this,
					FuncApp.mIsVibrate);

			 // Opens the address from the appurl string resource with whatever handles
			 // ACTION_VIEW.
			 Uri uri = Uri.parse(LadyEditActivity.this.getText(R.string.appurl).toString());
			 Intent it = new Intent(Intent.ACTION_VIEW, uri);
			 startActivity(it);
		}
	};

	 private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {

		public void onClick(View view) {
			UtilEtc.exeVibrator(LadyEditActivity.this,FuncApp.mIsVibrate);
            Intent intent = new Intent(
            		LadyEditActivity.this, HelpActivity.class);
            // Help opens as a separate screen, so this one runs onPause and saves first.
            startActivity(intent);
		}
	};

	// メニュー作成
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		}

		return true;
	}

}
