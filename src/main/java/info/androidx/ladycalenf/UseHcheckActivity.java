/*
 * Edits fifteen rows, each pairing a yes/no RadioGroup with a name EditText, against the static
 * mHcheckUseN and mHcheckNameN fields of FuncApp and the default SharedPreferences. onCreate runs
 * FuncApp.getSharedPreferences first, copies the FuncApp names into the text fields, then uses
 * outDisp to turn the FuncApp flags into radio selections. The only path that stores edits is the
 * Back key: on its key-down, save writes every row under keys "mHcheckUseN" and "mHcheckNameN",
 * commits once, and calls FuncApp.getSharedPreferences again. The mIsRadioUpdate flag ties
 * onCreate to the radio listener, so that only later changes to a radio group vibrate and the
 * initial fill does not.
 */
package info.androidx.ladycalenf;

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

import java.util.Calendar;

public class UseHcheckActivity extends Activity {

	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_ROWID = "KEY_ROWID";

	public static final int REQUEST_EDIT = 0;

	private Calendar mTmpcal = Calendar.getInstance();

	private int mPosition = -1;
	private Configuration mConfig;
	private static Display mDisplay;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private Dialog mDialog;
	private DatePicker mDatePicker;
	private Long mrowid;

	private String mHiduke;
	private SharedPreferences sharedPreferences;
	private RadioGroup mRdoSportUse1;
	private RadioGroup mRdoSportUse2;
	private RadioGroup mRdoSportUse3;
	private RadioGroup mRdoSportUse4;
	private RadioGroup mRdoSportUse5;
	private RadioGroup mRdoSportUse6;
	private RadioGroup mRdoSportUse7;
	private RadioGroup mRdoSportUse8;
	private RadioGroup mRdoSportUse9;
	private RadioGroup mRdoSportUse10;
	private RadioGroup mRdoSportUse11;
	private RadioGroup mRdoSportUse12;
	private RadioGroup mRdoSportUse13;
	private RadioGroup mRdoSportUse14;
	private RadioGroup mRdoSportUse15;

	private EditText mTextHcheck1;
	private EditText mTextHcheck2;
	private EditText mTextHcheck3;
	private EditText mTextHcheck4;
	private EditText mTextHcheck5;
	private EditText mTextHcheck6;
	private EditText mTextHcheck7;
	private EditText mTextHcheck8;
	private EditText mTextHcheck9;
	private EditText mTextHcheck10;
	private EditText mTextHcheck11;
	private EditText mTextHcheck12;
	private EditText mTextHcheck13;
	private EditText mTextHcheck14;
	private EditText mTextHcheck15;

	private int mLine = 0;

	/**
	 * Stays false while onCreate and outDisp set the initial selections, so checkChangedListener
	 * gives no vibration for those programmatic checks; it is set to true only at the end of
	 * onCreate.
	 */
	private boolean mIsRadioUpdate = false;

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ソフトウェアキーボードをあらかじめ隠しておく
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usehcheck);
		// Orientationを取得！
		mConfig = getResources().getConfiguration();

		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		// The same preferences object is later used by save, both to write the edits and to pass
		// back to FuncApp.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs before any FuncApp.mHcheckNameN or mHcheckUseN field is read below, so the screen
		// shows what this call leaves in those fields.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mrowid = null;

		// Each listener is attached before outDisp checks a button, so the initial checks do fire
		// onCheckedChanged; mIsRadioUpdate is what keeps them silent.
		mRdoSportUse1 = (RadioGroup)findViewById(R.id.radioUse1);
		mRdoSportUse1.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse2 = (RadioGroup)findViewById(R.id.radioUse2);
		mRdoSportUse2.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse3 = (RadioGroup)findViewById(R.id.radioUse3);
		mRdoSportUse3.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse4 = (RadioGroup)findViewById(R.id.radioUse4);
		mRdoSportUse4.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse5= (RadioGroup)findViewById(R.id.radioUse5);
		mRdoSportUse5.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse6 = (RadioGroup)findViewById(R.id.radioUse6);
		mRdoSportUse6.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse7 = (RadioGroup)findViewById(R.id.radioUse7);
		mRdoSportUse7.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse8 = (RadioGroup)findViewById(R.id.radioUse8);
		mRdoSportUse8.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse9= (RadioGroup)findViewById(R.id.radioUse9);
		mRdoSportUse9.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse10 = (RadioGroup)findViewById(R.id.radioUse10);
		mRdoSportUse10.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse11 = (RadioGroup)findViewById(R.id.radioUse11);
		mRdoSportUse11.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse12 = (RadioGroup)findViewById(R.id.radioUse12);
		mRdoSportUse12.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse13 = (RadioGroup)findViewById(R.id.radioUse13);
		mRdoSportUse13.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse14 = (RadioGroup)findViewById(R.id.radioUse14);
		mRdoSportUse14.setOnCheckedChangeListener(checkChangedListener);
		mRdoSportUse15 = (RadioGroup)findViewById(R.id.radioUse15);
		mRdoSportUse15.setOnCheckedChangeListener(checkChangedListener);

		mTextHcheck1 = (EditText)findViewById(R.id.TextSyojyo1);
		// Only the stored name is shown here; the yes/no choice for each row is set later by
		// outDisp.
		mTextHcheck1.setText(FuncApp.mHcheckName1);

		mTextHcheck2 = (EditText)findViewById(R.id.TextSyojyo2);
		mTextHcheck2.setText(FuncApp.mHcheckName2);

		mTextHcheck3 = (EditText)findViewById(R.id.TextSyojyo3);
		mTextHcheck3.setText(FuncApp.mHcheckName3);

		mTextHcheck4 = (EditText)findViewById(R.id.TextSyojyo4);
		mTextHcheck4.setText(FuncApp.mHcheckName4);

		mTextHcheck5 = (EditText)findViewById(R.id.TextSyojyo5);
		mTextHcheck5.setText(FuncApp.mHcheckName5);

		mTextHcheck6 = (EditText)findViewById(R.id.TextSyojyo6);
		mTextHcheck6.setText(FuncApp.mHcheckName6);

		mTextHcheck7 = (EditText)findViewById(R.id.TextSyojyo7);
		mTextHcheck7.setText(FuncApp.mHcheckName7);

		mTextHcheck8 = (EditText)findViewById(R.id.TextSyojyo8);
		mTextHcheck8.setText(FuncApp.mHcheckName8);

		mTextHcheck9 = (EditText)findViewById(R.id.TextSyojyo9);
		mTextHcheck9.setText(FuncApp.mHcheckName9);

		mTextHcheck10 = (EditText)findViewById(R.id.TextSyojyo10);
		mTextHcheck10.setText(FuncApp.mHcheckName10);

		mTextHcheck11 = (EditText)findViewById(R.id.TextSyojyo11);
		mTextHcheck11.setText(FuncApp.mHcheckName11);

		mTextHcheck12 = (EditText)findViewById(R.id.TextSyojyo12);
		mTextHcheck12.setText(FuncApp.mHcheckName12);

		mTextHcheck13 = (EditText)findViewById(R.id.TextSyojyo13);
		mTextHcheck13.setText(FuncApp.mHcheckName13);

		mTextHcheck14 = (EditText)findViewById(R.id.TextSyojyo14);
		mTextHcheck14.setText(FuncApp.mHcheckName14);

		mTextHcheck15 = (EditText)findViewById(R.id.TextSyojyo15);
		mTextHcheck15.setText(FuncApp.mHcheckName15);


		// Must be false before outDisp runs, otherwise each of the fifteen check calls would
		// trigger a vibration.
		mIsRadioUpdate = false;

		outDisp();

		// タイトルの編集
		setTitleEx();

		// From here on, any change the user makes to a radio group vibrates.
		mIsRadioUpdate = true;

	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// save runs only on the key-down half of the Back press, not on the key-up.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// This is the only place save is called, so edits are stored only when the user
				// leaves with Back.
				save();
			}
		}
		// The event is still passed on, so Back keeps its default behaviour after the values are
		// written.
		return super.dispatchKeyEvent(event);
	}


	/**
	 * For each of the fifteen rows, turns the radio selection into a boolean in FuncApp, then
	 * queues that flag and the row's text in one editor; nothing reaches storage until the single
	 * commit at the end.
	 */
	public void save() {
		// Vibrates once per save when FuncApp.mIsVibrate is set, before any value is read from the
		// screen.
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		boolean boolVal = false;

		SharedPreferences.Editor editor = sharedPreferences.edit();

		// Only the Yes button gives true; the No button, or no selection at all (a checked id of
		// -1), gives false.
		if (mRdoSportUse1.getCheckedRadioButtonId() == R.id.radioUseYes1) {
			FuncApp.mHcheckUse1 = true;
		} else {
			FuncApp.mHcheckUse1 = false;
		}
		boolVal = FuncApp.mHcheckUse1;
		editor.putBoolean("mHcheckUse1", boolVal);
		// The text is stored exactly as typed, including an empty string, with no trimming or
		// check.
		editor.putString("mHcheckName1", mTextHcheck1.getText().toString());

		if (mRdoSportUse2.getCheckedRadioButtonId() == R.id.radioUseYes2) {
			FuncApp.mHcheckUse2 = true;
		} else {
			FuncApp.mHcheckUse2 = false;
		}
		boolVal = FuncApp.mHcheckUse2;
		editor.putBoolean("mHcheckUse2", boolVal);
		editor.putString("mHcheckName2", mTextHcheck2.getText().toString());

		if (mRdoSportUse3.getCheckedRadioButtonId() == R.id.radioUseYes3) {
			FuncApp.mHcheckUse3 = true;
		} else {
			FuncApp.mHcheckUse3 = false;
		}
		boolVal = FuncApp.mHcheckUse3;
		editor.putBoolean("mHcheckUse3", boolVal);
		editor.putString("mHcheckName3", mTextHcheck3.getText().toString());

		if (mRdoSportUse4.getCheckedRadioButtonId() == R.id.radioUseYes4) {
			FuncApp.mHcheckUse4 = true;
		} else {
			FuncApp.mHcheckUse4 = false;
		}
		boolVal = FuncApp.mHcheckUse4;
		editor.putBoolean("mHcheckUse4", boolVal);
		editor.putString("mHcheckName4", mTextHcheck4.getText().toString());

		if (mRdoSportUse5.getCheckedRadioButtonId() == R.id.radioUseYes5) {
			FuncApp.mHcheckUse5 = true;
		} else {
			FuncApp.mHcheckUse5 = false;
		}
		boolVal = FuncApp.mHcheckUse5;
		editor.putBoolean("mHcheckUse5", boolVal);
		editor.putString("mHcheckName5", mTextHcheck5.getText().toString());

		if (mRdoSportUse6.getCheckedRadioButtonId() == R.id.radioUseYes6) {
			FuncApp.mHcheckUse6 = true;
		} else {
			FuncApp.mHcheckUse6 = false;
		}
		boolVal = FuncApp.mHcheckUse6;
		editor.putBoolean("mHcheckUse6", boolVal);
		editor.putString("mHcheckName6", mTextHcheck6.getText().toString());

		if (mRdoSportUse7.getCheckedRadioButtonId() == R.id.radioUseYes7) {
			FuncApp.mHcheckUse7 = true;
		} else {
			FuncApp.mHcheckUse7 = false;
		}
		boolVal = FuncApp.mHcheckUse7;
		editor.putBoolean("mHcheckUse7", boolVal);
		editor.putString("mHcheckName7", mTextHcheck7.getText().toString());

		if (mRdoSportUse8.getCheckedRadioButtonId() == R.id.radioUseYes8) {
			FuncApp.mHcheckUse8 = true;
		} else {
			FuncApp.mHcheckUse8 = false;
		}
		boolVal = FuncApp.mHcheckUse8;
		editor.putBoolean("mHcheckUse8", boolVal);
		editor.putString("mHcheckName8", mTextHcheck8.getText().toString());

		if (mRdoSportUse9.getCheckedRadioButtonId() == R.id.radioUseYes9) {
			FuncApp.mHcheckUse9 = true;
		} else {
			FuncApp.mHcheckUse9 = false;
		}
		boolVal = FuncApp.mHcheckUse9;
		editor.putBoolean("mHcheckUse9", boolVal);
		editor.putString("mHcheckName9", mTextHcheck9.getText().toString());

		if (mRdoSportUse10.getCheckedRadioButtonId() == R.id.radioUseYes10) {
			FuncApp.mHcheckUse10 = true;
		} else {
			FuncApp.mHcheckUse10 = false;
		}
		boolVal = FuncApp.mHcheckUse10;
		editor.putBoolean("mHcheckUse10", boolVal);
		editor.putString("mHcheckName10", mTextHcheck10.getText().toString());

		if (mRdoSportUse11.getCheckedRadioButtonId() == R.id.radioUseYes11) {
			FuncApp.mHcheckUse11 = true;
		} else {
			FuncApp.mHcheckUse11 = false;
		}
		boolVal = FuncApp.mHcheckUse11;
		editor.putBoolean("mHcheckUse11", boolVal);
		editor.putString("mHcheckName11", mTextHcheck11.getText().toString());

		if (mRdoSportUse12.getCheckedRadioButtonId() == R.id.radioUseYes12) {
			FuncApp.mHcheckUse12 = true;
		} else {
			FuncApp.mHcheckUse12 = false;
		}
		boolVal = FuncApp.mHcheckUse12;
		editor.putBoolean("mHcheckUse12", boolVal);
		editor.putString("mHcheckName12", mTextHcheck12.getText().toString());

		if (mRdoSportUse13.getCheckedRadioButtonId() == R.id.radioUseYes13) {
			FuncApp.mHcheckUse13 = true;
		} else {
			FuncApp.mHcheckUse13 = false;
		}
		boolVal = FuncApp.mHcheckUse13;
		editor.putBoolean("mHcheckUse13", boolVal);
		editor.putString("mHcheckName13", mTextHcheck13.getText().toString());

		if (mRdoSportUse14.getCheckedRadioButtonId() == R.id.radioUseYes14) {
			FuncApp.mHcheckUse14 = true;
		} else {
			FuncApp.mHcheckUse14 = false;
		}
		boolVal = FuncApp.mHcheckUse14;
		editor.putBoolean("mHcheckUse14", boolVal);
		editor.putString("mHcheckName14", mTextHcheck14.getText().toString());

		if (mRdoSportUse15.getCheckedRadioButtonId() == R.id.radioUseYes15) {
			FuncApp.mHcheckUse15 = true;
		} else {
			FuncApp.mHcheckUse15 = false;
		}
		boolVal = FuncApp.mHcheckUse15;
		editor.putBoolean("mHcheckUse15", boolVal);
		editor.putString("mHcheckName15", mTextHcheck15.getText().toString());

		// commit writes all thirty values in one synchronous step, so the reload below sees them.
		editor.commit();

		// Reloads through FuncApp after the commit, so the rest of the app uses the values as they
		// were just stored.
		FuncApp.getSharedPreferences(sharedPreferences, this);
	}

	/**
	 * Gives each group exactly one checked button: Yes when the matching FuncApp flag is true, No
	 * otherwise. A row saved as false therefore always shows No, and never shows both buttons
	 * unchecked.
	 */
	private void outDisp(){

		if (FuncApp.mHcheckUse1) {
			mRdoSportUse1.check(R.id.radioUseYes1);
		} else {
			mRdoSportUse1.check(R.id.radioUseNo1);
		}

		if (FuncApp.mHcheckUse2) {
			mRdoSportUse2.check(R.id.radioUseYes2);
		} else {
			mRdoSportUse2.check(R.id.radioUseNo2);
		}

		if (FuncApp.mHcheckUse3) {
			mRdoSportUse3.check(R.id.radioUseYes3);
		} else {
			mRdoSportUse3.check(R.id.radioUseNo3);
		}

		if (FuncApp.mHcheckUse4) {
			mRdoSportUse4.check(R.id.radioUseYes4);
		} else {
			mRdoSportUse4.check(R.id.radioUseNo4);
		}

		if (FuncApp.mHcheckUse5) {
			mRdoSportUse5.check(R.id.radioUseYes5);
		} else {
			mRdoSportUse5.check(R.id.radioUseNo5);
		}

		if (FuncApp.mHcheckUse6) {
			mRdoSportUse6.check(R.id.radioUseYes6);
		} else {
			mRdoSportUse6.check(R.id.radioUseNo6);
		}

		if (FuncApp.mHcheckUse7) {
			mRdoSportUse7.check(R.id.radioUseYes7);
		} else {
			mRdoSportUse7.check(R.id.radioUseNo7);
		}

		if (FuncApp.mHcheckUse8) {
			mRdoSportUse8.check(R.id.radioUseYes8);
		} else {
			mRdoSportUse8.check(R.id.radioUseNo8);
		}

		if (FuncApp.mHcheckUse9) {
			mRdoSportUse9.check(R.id.radioUseYes9);
		} else {
			mRdoSportUse9.check(R.id.radioUseNo9);
		}

		if (FuncApp.mHcheckUse10) {
			mRdoSportUse10.check(R.id.radioUseYes10);
		} else {
			mRdoSportUse10.check(R.id.radioUseNo10);
		}

		if (FuncApp.mHcheckUse11) {
			mRdoSportUse11.check(R.id.radioUseYes11);
		} else {
			mRdoSportUse11.check(R.id.radioUseNo11);
		}

		if (FuncApp.mHcheckUse12) {
			mRdoSportUse12.check(R.id.radioUseYes12);
		} else {
			mRdoSportUse12.check(R.id.radioUseNo12);
		}

		if (FuncApp.mHcheckUse13) {
			mRdoSportUse13.check(R.id.radioUseYes13);
		} else {
			mRdoSportUse13.check(R.id.radioUseNo13);
		}

		if (FuncApp.mHcheckUse14) {
			mRdoSportUse14.check(R.id.radioUseYes14);
		} else {
			mRdoSportUse14.check(R.id.radioUseNo14);
		}

		if (FuncApp.mHcheckUse15) {
			mRdoSportUse15.check(R.id.radioUseYes15);
		} else {
			mRdoSportUse15.check(R.id.radioUseNo15);
		}
	}


	/* (非 Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the menu be shown, although nothing is added to it here.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

		// The switch has no cases, so every menu item falls through and the method returns true.
		switch(item.getItemId()){

		}
		return true;
	}

	private void setTitleEx(){
	}

	/**
	 * Shared by all fifteen radio groups; it only gives feedback and never changes a FuncApp
	 * field, because the selections are read directly in save.
	 */
	private RadioGroup.OnCheckedChangeListener checkChangedListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			if (mIsRadioUpdate) {
				UtilEtc.exeVibrator(info.androidx.ladycalenf.UseHcheckActivity.this, FuncApp.mIsVibrate);
			}
		}
	};

	/**
	 * Gives the same vibration feedback as the radio listener for any view it is attached to,
	 * without checking mIsRadioUpdate.
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			// 振動を実行
			UtilEtc.exeVibrator(info.androidx.ladycalenf.UseHcheckActivity.this, FuncApp.mIsVibrate);
		}
	};
}
