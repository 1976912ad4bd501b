/*
 * A settings screen that decides, for six tabs, whether each one is used and in what position it
 * appears, and stores both in the default SharedPreferences. onCreate passes the preferences to
 * FuncApp.getSharedPreferences, then fills six order fields from FuncApp.mTabSortmap and six
 * yes/no radio groups from FuncApp.mTabUsemap through outDisp. Pressing Back runs save, which
 * renumbers the order fields from 1 to 6, writes keys mTabUse1..6 and mTabSort1..6, commits, and
 * hands the preferences to FuncApp again. Row N always pairs with key suffix N in every method.
 */
package info.androidx.ladycalenf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;

import info.androidx.ladycalenf.util.UtilEtc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class UseTabActivity extends Activity {
	private SharedPreferences sharedPreferences;

	private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;

	private Long mrowid;

	public static final int REQUEST_EDIT = 0;
	private Configuration mConfig;
	private static Display mDisplay;
	private Dialog mDialog;

	private String mHiduke;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private int mLine = 0;
	/**
	 * Gate for checkChangedListener: false while onCreate sets the stored radio state, so those
	 * programmatic checks do not vibrate, and true afterwards, so only later changes vibrate.
	 */
	private boolean mIsRadioUpdate = false;

	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	private DatePicker mDatePicker;
	private EditText mTextSort1;
	private EditText mTextSort2;
	private EditText mTextSort3;
	private EditText mTextSort4;
	private EditText mTextSort5;
	private EditText mTextSort6;
	private RadioGroup mRdoSportUse1;
	private RadioGroup mRdoSportUse2;
	private RadioGroup mRdoSportUse3;
	private RadioGroup mRdoSportUse4;
	private RadioGroup mRdoSportUse5;
	private RadioGroup mRdoSportUse6;

	/**
	 * Shared by all six radio groups; RadioGroup.check() fires this listener just as a tap does,
	 * which is why the flag is consulted.
	 */
	private RadioGroup.OnCheckedChangeListener checkChangedListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// 画面表示中の初期設定ではバイブレーションしない
			if (mIsRadioUpdate) {
				UtilEtc.exeVibrator(UseTabActivity.this, FuncApp.mIsVibrate);
			}
		}
	};

	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			UtilEtc.exeVibrator(UseTabActivity.this, FuncApp.mIsVibrate);
		}
	};

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens even though it holds six edit
		// fields.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Must come before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.usetab);

		mConfig = getResources().getConfiguration();
		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(UseTabActivity.this);

		// Runs before the fields and radios below are filled from FuncApp.mTabSortmap and
		// FuncApp.mTabUsemap.
		FuncApp.getSharedPreferences(sharedPreferences, this);
		mrowid = null;

		mRdoSportUse1 = (RadioGroup) findViewById(R.id.radioUse1);
		mRdoSportUse1.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse2 = (RadioGroup) findViewById(R.id.radioUse2);
		mRdoSportUse2.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse3 = (RadioGroup) findViewById(R.id.radioUse3);
		mRdoSportUse3.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse4 = (RadioGroup) findViewById(R.id.radioUse4);
		mRdoSportUse4.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse5 = (RadioGroup) findViewById(R.id.radioUse5);
		mRdoSportUse5.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse6 = (RadioGroup) findViewById(R.id.radioUse6);
		mRdoSportUse6.setOnCheckedChangeListener(checkChangedListener);


		mTextSort1 = (EditText) findViewById(R.id.TextSort1);
		// Row 1 is LadyEditActivity, then DiaryActivity, ConditionEditActivity, FeelEditActivity,
		// HcheckEditActivity and MedicineTodoActivity; outDisp and save use the same row
		// numbering.
		mTextSort1.setText(String.valueOf(FuncApp.mTabSortmap.get("LadyEditActivity")));

		mTextSort2 = (EditText) findViewById(R.id.TextSort2);
		mTextSort2.setText(String.valueOf(FuncApp.mTabSortmap.get("DiaryActivity")));

		mTextSort3 = (EditText) findViewById(R.id.TextSort3);
		mTextSort3.setText(String.valueOf(FuncApp.mTabSortmap.get("ConditionEditActivity")));

		mTextSort4 = (EditText) findViewById(R.id.TextSort4);
		mTextSort4.setText(String.valueOf(FuncApp.mTabSortmap.get("FeelEditActivity")));

		mTextSort5 = (EditText) findViewById(R.id.TextSort5);
		mTextSort5.setText(String.valueOf(FuncApp.mTabSortmap.get("HcheckEditActivity")));

		mTextSort6 = (EditText) findViewById(R.id.TextSort6);
		mTextSort6.setText(String.valueOf(FuncApp.mTabSortmap.get("MedicineTodoActivity")));

		// Flag is lowered around outDisp and raised only after it returns, so the initial radio
		// checks stay silent.
		mIsRadioUpdate = false;
		outDisp(); // 画面表示
		setTitleEx();
		mIsRadioUpdate = true;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Saving happens on ACTION_DOWN only, so one press saves once; the event still goes to
		// super afterwards, so normal Back handling follows the save.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				save();
				break;

			case KeyEvent.ACTION_UP:
				break;

			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 設定を保存する
	 */
	@SuppressLint("CommitPrefEdits")
	public void save() {
		// 登録処理
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		// Nothing written through this editor is stored until the commit at the end of the method.
		SharedPreferences.Editor editor = sharedPreferences.edit();

		Map<String, String> xHashMap = new HashMap<String, String>();
		xHashMap.clear();
		xHashMap.put("mTabSort1", mTextSort1.getText().toString());
		xHashMap.put("mTabSort2", mTextSort2.getText().toString());
		xHashMap.put("mTabSort3", mTextSort3.getText().toString());
		xHashMap.put("mTabSort4", mTextSort4.getText().toString());
		xHashMap.put("mTabSort5", mTextSort5.getText().toString());
		xHashMap.put("mTabSort6", mTextSort6.getText().toString());
		
		// The six order fields are sorted by their text, shorter text first and then as strings,
		// so that whole numbers sort in numeric order.
		// Collections.sort is stable, so equal values keep the HashMap's iteration order, which is
		// not fixed.
		List<Entry<String, String>> entries = new ArrayList<Entry<String, String>>(
				xHashMap.entrySet());
		Collections.sort(entries,
				new Comparator<Entry<String, String>>() {
					// compareを使用して値を比較する
					@Override
					public int compare(Entry<String, String> obj1,
							Entry<String, String> obj2) {
						// 値で比較
						int xLen = obj1.getValue().length() - obj2.getValue().length();
						if (xLen != 0) {
							return xLen;
						}
						return obj1.getValue().compareTo(
								obj2.getValue());
					}
				});


		// 並び順を1からの連番に振り直す
		int xCnt = 1;
		// Each field gets its rank in the sorted list. Example: fields holding 3, 1, 1, 10, 2, 5
		// sort to 1, 1, 2, 3, 5, 10 and become 3, 1 or 2, 2 or 1, 6, 4, 5, the tied ones taking 1
		// and 2 in map order. All six keys are present, so every field is rewritten.
		for (Entry<String, String> entry : entries) {
		      if (entry.getKey().equals("mTabSort1")) {
		    	  mTextSort1.setText(String.valueOf(xCnt));
		      } else if(entry.getKey().equals("mTabSort2")) {
		    	  mTextSort2.setText(String.valueOf(xCnt));
		      } else if(entry.getKey().equals("mTabSort3")) {
		    	  mTextSort3.setText(String.valueOf(xCnt));
		      } else if(entry.getKey().equals("mTabSort4")) {
		    	  mTextSort4.setText(String.valueOf(xCnt));
		      } else if(entry.getKey().equals("mTabSort5")) {
		    	  mTextSort5.setText(String.valueOf(xCnt));
		      } else if(entry.getKey().equals("mTabSort6")) {
		    	  mTextSort6.setText(String.valueOf(xCnt));
		      }		      
		      xCnt++;
		}


		
		// Any state other than the Yes button, including no selection (id -1), stores false.
		if (mRdoSportUse1.getCheckedRadioButtonId() == R.id.radioUseYes1) {
			editor.putBoolean("mTabUse1", true);
		} else {
			editor.putBoolean("mTabUse1", false);
		}
		// The field now holds the rank written by the loop above, a number from 1 to 6, so
		// parseInt reads digits only.
		editor.putInt("mTabSort1", Integer.parseInt(mTextSort1.getText().toString()));

		if (mRdoSportUse2.getCheckedRadioButtonId() == R.id.radioUseYes2) {
			editor.putBoolean("mTabUse2", true);
		} else {
			editor.putBoolean("mTabUse2", false);
		}
		editor.putInt("mTabSort2", Integer.parseInt(mTextSort2.getText().toString()));

		if (mRdoSportUse3.getCheckedRadioButtonId() == R.id.radioUseYes3) {
			editor.putBoolean("mTabUse3", true);
		} else {
			editor.putBoolean("mTabUse3", false);
		}
		editor.putInt("mTabSort3", Integer.parseInt(mTextSort3.getText().toString()));

		if (mRdoSportUse4.getCheckedRadioButtonId() == R.id.radioUseYes4) {
			editor.putBoolean("mTabUse4", true);
		} else {
			editor.putBoolean("mTabUse4", false);
		}
		editor.putInt("mTabSort4", Integer.parseInt(mTextSort4.getText().toString()));

		if (mRdoSportUse5.getCheckedRadioButtonId() == R.id.radioUseYes5) {
			editor.putBoolean("mTabUse5", true);
		} else {
			editor.putBoolean("mTabUse5", false);
		}
		editor.putInt("mTabSort5", Integer.parseInt(mTextSort5.getText().toString()));

		if (mRdoSportUse6.getCheckedRadioButtonId() == R.id.radioUseYes6) {
			editor.putBoolean("mTabUse6", true);
		} else {
			editor.putBoolean("mTabUse6", false);
		}
		editor.putInt("mTabSort6", Integer.parseInt(mTextSort6.getText().toString()));

		/* データの変更を保存 */
		editor.commit();
		// Called after commit so FuncApp.getSharedPreferences is given the preferences with the
		// new values already stored.
		FuncApp.getSharedPreferences(sharedPreferences, this); // SharedPreference読み込み
	}

	private void outDisp() {
		// Each tab name must be present in mTabUsemap, because the Boolean returned by get is
		// unboxed for the if.
		if (FuncApp.mTabUsemap.get("LadyEditActivity")) {
			mRdoSportUse1.check(R.id.radioUseYes1);
		} else {
			mRdoSportUse1.check(R.id.radioUseNo1);
		}

		if (FuncApp.mTabUsemap.get("DiaryActivity")) {
			mRdoSportUse2.check(R.id.radioUseYes2);
		} else {
			mRdoSportUse2.check(R.id.radioUseNo2);
		}

		if (FuncApp.mTabUsemap.get("ConditionEditActivity")) {
			mRdoSportUse3.check(R.id.radioUseYes3);
		} else {
			mRdoSportUse3.check(R.id.radioUseNo3);
		}

		if (FuncApp.mTabUsemap.get("FeelEditActivity")) {
			mRdoSportUse4.check(R.id.radioUseYes4);
		} else {
			mRdoSportUse4.check(R.id.radioUseNo4);
		}

		if (FuncApp.mTabUsemap.get("HcheckEditActivity")) {
			mRdoSportUse5.check(R.id.radioUseYes5);
		} else {
			mRdoSportUse5.check(R.id.radioUseNo5);
		}
		
		if (FuncApp.mTabUsemap.get("MedicineTodoActivity")) {
			mRdoSportUse6.check(R.id.radioUseYes6);
		} else {
			mRdoSportUse6.check(R.id.radioUseNo6);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both branches do nothing; REQUEST_EDIT is matched but no result is processed.
		switch (requestCode) {
		case REQUEST_EDIT:
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * メニュー生成時に呼び出されます。
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the menu stays empty while true still lets it be shown.
		super.onCreateOptionsMenu(menu);

		return true;
	}

	/**
	 * メニュー項目選択時の処理。
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Returns true for every item, reporting each selection as handled without acting on its
		// id.
		super.onMenuItemSelected(featureId, item);
		item.getItemId();
		return true;
	}

	private void setTitleEx() {
	}

}
