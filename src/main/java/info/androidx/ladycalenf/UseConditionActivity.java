/*
 * A settings screen for fifteen numbered condition entries, each with an editable name and a
 * yes/no radio group. onCreate loads the defaults file into the static FuncApp fields, copies the
 * names into the text fields and the flags into the radio groups through outDisp, and only then
 * turns on vibration for radio changes. Pressing Back calls save(), which writes every name and
 * flag to the default SharedPreferences and reloads FuncApp from them. Entry N always pairs field
 * mTextSyojyoN, group mRdoSportUseN, FuncApp.mCondtionNameN/mCondtionUseN and the preference keys
 * of the same names.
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

public class UseConditionActivity extends Activity {

	
	public static final String KEY_ROWID = "KEY_ROWID"; 
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	
	public static final int REQUEST_EDIT = 0;

	private EditText mTextSyojyo1;
	private EditText mTextSyojyo2;
	private EditText mTextSyojyo3;
	private EditText mTextSyojyo4;
	private EditText mTextSyojyo5;
	private EditText mTextSyojyo6;
	private EditText mTextSyojyo7;
	private EditText mTextSyojyo8;
	private EditText mTextSyojyo9;
	private EditText mTextSyojyo10;
	private EditText mTextSyojyo11;
	private EditText mTextSyojyo12;
	private EditText mTextSyojyo13;
	private EditText mTextSyojyo14;
	private EditText mTextSyojyo15;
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
	private DatePicker mDatePicker;
	/**
	 * Static, so every instance shares one reference, and it is replaced on each onCreate; it is
	 * read only there, to fill mviewWidth and mviewHeight.
	 */
	private static Display mDisplay;

	private Long mrowid;
	private String mHiduke;
	private SharedPreferences sharedPreferences;
	private Calendar mTmpcal=Calendar.getInstance();
	private Dialog mDialog;
	private Configuration mConfig;
	private int mPosition = -1;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private int mLine = 0;
	private boolean mIsRadioUpdate = false; // ラジオボタン初期化中falseで無視する。

	
	/**
	 * One listener serves all fifteen groups. RadioGroup.check() calls it too, so without the
	 * mIsRadioUpdate test the fifteen check() calls in outDisp would vibrate on every screen open;
	 * only changes made after onCreate finishes give feedback.
	 */
	private RadioGroup.OnCheckedChangeListener checkChangedListener =
		new RadioGroup.OnCheckedChangeListener() {
	        public void onCheckedChanged(RadioGroup group, int checkedId) {
	        	
	        	if (mIsRadioUpdate) {
		            UtilEtc
						.exeVibrator(UseConditionActivity.this, FuncApp.mIsVibrate);
	        	}
			}
	    };

	    /**
	     * Plays the same feedback as the radio listener on any click but ignores mIsRadioUpdate,
	     * so it would also vibrate during setup.
	     */
	    private View.OnClickListener numberClickListener = new View.OnClickListener() {

			public void onClick(View v) {

				UtilEtc.exeVibrator(UseConditionActivity.this,
						FuncApp.mIsVibrate);
			}
		};
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, because Android refuses window
		// features once content has been added.
		super.onCreate(savedInstanceState);

		//画面キーボードは常に隠す。
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usecondition);
		mConfig = getResources().getConfiguration();

		// 画面サイズ取得
		mDisplay = getWindowManager().getDefaultDisplay();
		// Taken once here; a later rotation does not refresh these values unless the activity is
		// recreated.
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		
		//プリファレンス
		sharedPreferences = 
			PreferenceManager.getDefaultSharedPreferences(this);
		// Must run before any FuncApp.mCondtion* field is read below; save() calls it again with
		// the same arguments after committing.
		FuncApp.getSharedPreferences(sharedPreferences,this);
		
		mrowid=null;
		// Reset on every onCreate, including recreation after rotation, so the check() calls made
		// during setup never vibrate.
		mIsRadioUpdate = false;

		//ラジオボタン初期化呼び出しチェック関数
        mRdoSportUse1 = (RadioGroup) this.findViewById(R.id.radioUse1);
        mRdoSportUse1.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse2 = (RadioGroup) this.findViewById(R.id.radioUse2);
        mRdoSportUse2.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse3 = (RadioGroup) this.findViewById(R.id.radioUse3);
        mRdoSportUse3.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse4 = (RadioGroup) this.findViewById(R.id.radioUse4);
        mRdoSportUse4.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse5 = (RadioGroup) this.findViewById(R.id.radioUse5);
        mRdoSportUse5.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse6 = (RadioGroup) this.findViewById(R.id.radioUse6);
        mRdoSportUse6.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse7 = (RadioGroup) this.findViewById(R.id.radioUse7);
        mRdoSportUse7.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse8 = (RadioGroup) this.findViewById(R.id.radioUse8);
        mRdoSportUse8.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse9 = (RadioGroup) this.findViewById(R.id.radioUse9);
        mRdoSportUse9.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse10 = (RadioGroup) this.findViewById(R.id.radioUse10);
        mRdoSportUse10.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse11 = (RadioGroup) this.findViewById(R.id.radioUse11);
        mRdoSportUse11.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse12 = (RadioGroup) this.findViewById(R.id.radioUse12);
        mRdoSportUse12.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse13 = (RadioGroup) this.findViewById(R.id.radioUse13);
        mRdoSportUse13.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse14 = (RadioGroup) this.findViewById(R.id.radioUse14);
        mRdoSportUse14.setOnCheckedChangeListener(checkChangedListener);

        mRdoSportUse15 = (RadioGroup) this.findViewById(R.id.radioUse15);
        mRdoSportUse15.setOnCheckedChangeListener(checkChangedListener);

        
        // Names come from FuncApp, not straight from sharedPreferences, so they show whatever the
        // loader above placed there.
        mTextSyojyo1 = (EditText) this.findViewById(R.id.TextSyojyo1);
        mTextSyojyo1.setText(FuncApp.mCondtionName1);

        mTextSyojyo2 = (EditText) this.findViewById(R.id.TextSyojyo2);
        mTextSyojyo2.setText(FuncApp.mCondtionName2);

        mTextSyojyo3 = (EditText) this.findViewById(R.id.TextSyojyo3);
        mTextSyojyo3.setText(FuncApp.mCondtionName3);

        mTextSyojyo4 = (EditText) this.findViewById(R.id.TextSyojyo4);
        mTextSyojyo4.setText(FuncApp.mCondtionName4);

        mTextSyojyo5 = (EditText) this.findViewById(R.id.TextSyojyo5);
        mTextSyojyo5.setText(FuncApp.mCondtionName5);

        mTextSyojyo6 = (EditText) this.findViewById(R.id.TextSyojyo6);
        mTextSyojyo6.setText(FuncApp.mCondtionName6);

        mTextSyojyo7 = (EditText) this.findViewById(R.id.TextSyojyo7);
        mTextSyojyo7.setText(FuncApp.mCondtionName7);

        mTextSyojyo8 = (EditText) this.findViewById(R.id.TextSyojyo8);
        mTextSyojyo8.setText(FuncApp.mCondtionName8);

        mTextSyojyo9 = (EditText) this.findViewById(R.id.TextSyojyo9);
        mTextSyojyo9.setText(FuncApp.mCondtionName9);

        mTextSyojyo10 = (EditText) this.findViewById(R.id.TextSyojyo10);
        mTextSyojyo10.setText(FuncApp.mCondtionName10);

        mTextSyojyo11 = (EditText) this.findViewById(R.id.TextSyojyo11);
        mTextSyojyo11.setText(FuncApp.mCondtionName11);

        mTextSyojyo12 = (EditText) this.findViewById(R.id.TextSyojyo12);
        mTextSyojyo12.setText(FuncApp.mCondtionName12);

        mTextSyojyo13 = (EditText) this.findViewById(R.id.TextSyojyo13);
        mTextSyojyo13.setText(FuncApp.mCondtionName13);

        mTextSyojyo14 = (EditText) this.findViewById(R.id.TextSyojyo14);
        mTextSyojyo14.setText(FuncApp.mCondtionName14);

        mTextSyojyo15 = (EditText) this.findViewById(R.id.TextSyojyo15);
        mTextSyojyo15.setText(FuncApp.mCondtionName15);

		//表示データ転送
		outDisp();

        setTitleEx();
        mIsRadioUpdate = true;
	}
	
	/**
	 * Back is the only path in this class that calls save(); leaving the screen any other way
	 * keeps edits on screen only. The test on ACTION_DOWN makes one press save once rather than
	 * twice, since each press also sends ACTION_UP. The event still goes to super, so normal Back
	 * handling follows the save.
	 */
	public boolean dispatchKeyEvent(KeyEvent event){
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
				event.getAction() == KeyEvent.ACTION_DOWN){
			save();
		}
		return super.dispatchKeyEvent(event);
	}
	
/**
 * Works in two stages: first the radio state is copied into FuncApp.mCondtionUseN and queued
 * together with the typed name, then one commit() writes all thirty values. Names are not assigned
 * to FuncApp here; they come back only through the reload at the end.
 */
public void save() {
		
		//保存処理

		UtilEtc.exeVibrator(UseConditionActivity.this,FuncApp.mIsVibrate);
		
		//プリファレンス
		SharedPreferences.Editor editor = sharedPreferences.edit();
		
		// Only the Yes button counts as true: a checked radioUseNo1, or no selection at all (id
		// -1), both give false. For example, with No checked, the id differs from radioUseYes1, so
		// "mCondtionUse1" is stored as false.
		if(mRdoSportUse1.getCheckedRadioButtonId() == R.id.radioUseYes1) {
			FuncApp.mCondtionUse1 = true;
		} else {
			FuncApp.mCondtionUse1 = false;
		}
		editor.putBoolean("mCondtionUse1", FuncApp.mCondtionUse1);
		// The text is stored as typed, with no trimming or length check, so an empty field saves
		// an empty string under "mCondtionName1".
		editor.putString("mCondtionName1",
				(String) mTextSyojyo1.getText().toString());

		// Entries 2 to 15 repeat the entry 1 pattern; a new entry needs a matching radioUseYesN
		// id, field, FuncApp pair and both keys.
		if (mRdoSportUse2.getCheckedRadioButtonId() == R.id.radioUseYes2) {
			FuncApp.mCondtionUse2 = true;
		} else {
			FuncApp.mCondtionUse2 = false;
		}
		editor.putBoolean("mCondtionUse2", FuncApp.mCondtionUse2);
		editor.putString("mCondtionName2",
				(String) mTextSyojyo2.getText().toString());

		if (mRdoSportUse3.getCheckedRadioButtonId() == R.id.radioUseYes3) {
			FuncApp.mCondtionUse3 = true;
		} else {
			FuncApp.mCondtionUse3 = false;
		}
		editor.putBoolean("mCondtionUse3", FuncApp.mCondtionUse3);
		editor.putString("mCondtionName3",
				(String) mTextSyojyo3.getText().toString());

		if (mRdoSportUse4.getCheckedRadioButtonId() == R.id.radioUseYes4) {
			FuncApp.mCondtionUse4 = true;
		} else {
			FuncApp.mCondtionUse4 = false;
		}
		editor.putBoolean("mCondtionUse4", FuncApp.mCondtionUse4);
		editor.putString("mCondtionName4",
				(String) mTextSyojyo4.getText().toString());

		if (mRdoSportUse5.getCheckedRadioButtonId() == R.id.radioUseYes5) {
			FuncApp.mCondtionUse5 = true;
		} else {
			FuncApp.mCondtionUse5 = false;
		}
		editor.putBoolean("mCondtionUse5", FuncApp.mCondtionUse5);
		editor.putString("mCondtionName5",
				(String) mTextSyojyo5.getText().toString());

		if (mRdoSportUse6.getCheckedRadioButtonId() == R.id.radioUseYes6) {
			FuncApp.mCondtionUse6 = true;
		} else {
			FuncApp.mCondtionUse6 = false;
		}
		editor.putBoolean("mCondtionUse6", FuncApp.mCondtionUse6);
		editor.putString("mCondtionName6",
				(String) mTextSyojyo6.getText().toString());

		if (mRdoSportUse7.getCheckedRadioButtonId() == R.id.radioUseYes7) {
			FuncApp.mCondtionUse7 = true;
		} else {
			FuncApp.mCondtionUse7 = false;
		}
		editor.putBoolean("mCondtionUse7", FuncApp.mCondtionUse7);
		editor.putString("mCondtionName7",
				(String) mTextSyojyo7.getText().toString());

		if (mRdoSportUse8.getCheckedRadioButtonId() == R.id.radioUseYes8) {
			FuncApp.mCondtionUse8 = true;
		} else {
			FuncApp.mCondtionUse8 = false;
		}
		editor.putBoolean("mCondtionUse8", FuncApp.mCondtionUse8);
		editor.putString("mCondtionName8",
				(String) mTextSyojyo8.getText().toString());

		if (mRdoSportUse9.getCheckedRadioButtonId() == R.id.radioUseYes9) {
			FuncApp.mCondtionUse9 = true;
		} else {
			FuncApp.mCondtionUse9 = false;
		}
		editor.putBoolean("mCondtionUse9", FuncApp.mCondtionUse9);
		editor.putString("mCondtionName9",
				(String) mTextSyojyo9.getText().toString());

		if (mRdoSportUse10.getCheckedRadioButtonId() == R.id.radioUseYes10) {
			FuncApp.mCondtionUse10 = true;
		} else {
			FuncApp.mCondtionUse10 = false;
		}
		editor.putBoolean("mCondtionUse10", FuncApp.mCondtionUse10);
		editor.putString("mCondtionName10",
				(String) mTextSyojyo10.getText().toString());

		if (mRdoSportUse11.getCheckedRadioButtonId() == R.id.radioUseYes11) {
			FuncApp.mCondtionUse11 = true;
		} else {
			FuncApp.mCondtionUse11 = false;
		}
		editor.putBoolean("mCondtionUse11", FuncApp.mCondtionUse11);
		editor.putString("mCondtionName11",
				(String) mTextSyojyo11.getText().toString());

		if (mRdoSportUse12.getCheckedRadioButtonId() == R.id.radioUseYes12) {
			FuncApp.mCondtionUse12 = true;
		} else {
			FuncApp.mCondtionUse12 = false;
		}
		editor.putBoolean("mCondtionUse12", FuncApp.mCondtionUse12);
		editor.putString("mCondtionName12",
				(String) mTextSyojyo12.getText().toString());

		if (mRdoSportUse13.getCheckedRadioButtonId() == R.id.radioUseYes13) {
			FuncApp.mCondtionUse13 = true;
		} else {
			FuncApp.mCondtionUse13 = false;
		}
		editor.putBoolean("mCondtionUse13", FuncApp.mCondtionUse13);
		editor.putString("mCondtionName13",
				(String) mTextSyojyo13.getText().toString());

		if (mRdoSportUse14.getCheckedRadioButtonId() == R.id.radioUseYes14) {
			FuncApp.mCondtionUse14 = true;
		} else {
			FuncApp.mCondtionUse14 = false;
		}
		editor.putBoolean("mCondtionUse14", FuncApp.mCondtionUse14);
		editor.putString("mCondtionName14",
				(String) mTextSyojyo14.getText().toString());

		if (mRdoSportUse15.getCheckedRadioButtonId() == R.id.radioUseYes15) {
			FuncApp.mCondtionUse15 = true;
		} else {
			FuncApp.mCondtionUse15 = false;
		}
		editor.putBoolean("mCondtionUse15", FuncApp.mCondtionUse15);
		editor.putString("mCondtionName15",
				(String) mTextSyojyo15.getText().toString());

		// commit() writes synchronously, so by the next line the stored values already hold this
		// screen's state.
		editor.commit();

		// The reload refills the FuncApp statics, names included, so other screens that read
		// FuncApp see the new values without reading preferences themselves.
		FuncApp.getSharedPreferences(sharedPreferences, this);

	}

	/**
	 * The reverse of save(): each flag selects exactly one of its two buttons, so after this every
	 * group has a selection, and a later save() reads Yes or No but never an empty group. With
	 * FuncApp.mCondtionUse1 false, radioUseNo1 is checked, and saving without a change writes
	 * false again.
	 */
	private void outDisp() {

		// ラジオボタンコントロール
		if (FuncApp.mCondtionUse1) {
			mRdoSportUse1.check(R.id.radioUseYes1);
		} else {
			mRdoSportUse1.check(R.id.radioUseNo1);
		}

		if (FuncApp.mCondtionUse2) {
			mRdoSportUse2.check(R.id.radioUseYes2);
		} else {
			mRdoSportUse2.check(R.id.radioUseNo2);
		}

		if (FuncApp.mCondtionUse3) {
			mRdoSportUse3.check(R.id.radioUseYes3);
		} else {
			mRdoSportUse3.check(R.id.radioUseNo3);
		}

		if (FuncApp.mCondtionUse4) {
			mRdoSportUse4.check(R.id.radioUseYes4);
		} else {
			mRdoSportUse4.check(R.id.radioUseNo4);
		}

		if (FuncApp.mCondtionUse5) {
			mRdoSportUse5.check(R.id.radioUseYes5);
		} else {
			mRdoSportUse5.check(R.id.radioUseNo5);
		}

		if (FuncApp.mCondtionUse6) {
			mRdoSportUse6.check(R.id.radioUseYes6);
		} else {
			mRdoSportUse6.check(R.id.radioUseNo6);
		}

		if (FuncApp.mCondtionUse7) {
			mRdoSportUse7.check(R.id.radioUseYes7);
		} else {
			mRdoSportUse7.check(R.id.radioUseNo7);
		}

		if (FuncApp.mCondtionUse8) {
			mRdoSportUse8.check(R.id.radioUseYes8);
		} else {
			mRdoSportUse8.check(R.id.radioUseNo8);
		}

		if (FuncApp.mCondtionUse9) {
			mRdoSportUse9.check(R.id.radioUseYes9);
		} else {
			mRdoSportUse9.check(R.id.radioUseNo9);
		}

		if (FuncApp.mCondtionUse10) {
			mRdoSportUse10.check(R.id.radioUseYes10);
		} else {
			mRdoSportUse10.check(R.id.radioUseNo10);
		}

		if (FuncApp.mCondtionUse11) {
			mRdoSportUse11.check(R.id.radioUseYes11);
		} else {
			mRdoSportUse11.check(R.id.radioUseNo11);
		}

		if (FuncApp.mCondtionUse12) {
			mRdoSportUse12.check(R.id.radioUseYes12);
		} else {
			mRdoSportUse12.check(R.id.radioUseNo12);
		}

		if (FuncApp.mCondtionUse13) {
			mRdoSportUse13.check(R.id.radioUseYes13);
		} else {
			mRdoSportUse13.check(R.id.radioUseNo13);
		}

		if (FuncApp.mCondtionUse14) {
			mRdoSportUse14.check(R.id.radioUseYes14);
		} else {
			mRdoSportUse14.check(R.id.radioUseNo14);
		}

		if (FuncApp.mCondtionUse15) {
			mRdoSportUse15.check(R.id.radioUseYes15);
		} else {
			mRdoSportUse15.check(R.id.radioUseNo15);
		}
	}

	/**
	 * Only passes through to the base class; REQUEST_EDIT is declared but no result is handled
	 * here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}



	/**
	 * No cleanup beyond the base class; the static mDisplay stays set after the activity ends.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// メニュー設定
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no items added still lets the framework show the options menu, even
		// though it is empty.
		super.onCreateOptionsMenu(menu);
		return true;
	}
	
	//メニュー処理
	@Override
	public boolean onMenuItemSelected (int featureId, MenuItem item) {
		// The switch has only a default branch, so every item is reported as handled by returning
		// true.
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		default:break;
		}
		return true;
	}

	private void setTitleEx() {
	}



}
