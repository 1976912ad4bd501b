/*
 * Settings and login screen of a calendar app that opens modal dialogs for pill settings, base
 * settings and a password, and receives their results through execCalc (keypad input) and execMark
 * (chosen calendar mark). Each dialog builder assigns the dialog's buttons to fields, and execCalc
 * later writes into those same fields, so a calcMode can only be served after its dialog has been
 * built. A static login flag together with the stored password decides whether the password keypad
 * is shown. The selected date (year, month, day) survives recreation. Stopping or destroying the
 * activity backs up the database and notifies Android's BackupManager.
 */
package info.androidx.ladycalenf;

import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.ladycalenf.db.DatabaseOpenHelper;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.util.AbstractBaseActivity;
import info.androidx.ladycalenf.util.RecodeDateTime;
import info.androidx.ladycalenf.util.UtilCipher;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;
import info.androidx.libraryads.util.AdsViewCmn;

import java.io.File;
import java.util.Calendar;
import java.util.List;

/**
 * メインアクティビティ
 */
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {

	/**
	 * Part of the selected date with month and year; execCalc mode 10 formats the three into the
	 * hiduke key of a Lady record, and onSaveInstanceState keeps them across recreation.
	 */
	private int day;
	private Button mBtnHiduke;
	private Button mBtnHidukeClear;
	private Button mBtnJikanPill;
	private Button mBtnJikanPillClear;
	private Button mBtnPass;
	private Button mBtnPillsu;
	private Button mBtnPlacebo;
	private Button mBtnRepass;
	private ImageView mBtnUpdown;
	private CheckBox mCheckBoxSeirihyouji;
	private CheckBox mCheckBoxUsepill;
	/**
	 * Holds whichever settings dialog was built last; pillsetClick, baseClick and
	 * passwordSettingClick each replace it, and the button fields below point into that dialog.
	 */
	private Dialog mDialog;
	private ViewFlipperExt mFlipper;
	private LinearLayout mHelpview;
	private LadyDao mLadyDao;
	private ImageView mMarkSample;
	/**
	 * While true, a back press runs removeMarkClickListener instead of leaving the screen.
	 */
	private boolean mMode;
	private TextView mSeleCalone;
	private Lady mSeleHand;
	private int month;
	private SharedPreferences sharedPreferences;
	private int year;
	/**
	 * True while the footer flipper is collapsed; updownFoot toggles it, and a back press restores
	 * the footer before doing anything else.
	 */
	private boolean mBolWide = false;
	private boolean mIs24Hours = true;
	private boolean mIsHomeBtn = false;
	/**
	 * Starts at the first thumbnail; the -1 positions mean no mark has been picked yet, and
	 * mMarkMode 1 routes a pick to mMarkPos1 while any other value routes it to mMarkPos2.
	 */
	private int mMarkId = SelectMarkAdapter.mThumbIds[0];
	private int mMarkPos = -1;
	private int mMarkPos1 = -1;
	private int mMarkPos2 = -1;
	private int mMarkMode = 1;
	/**
	 * When true, savebackup returns without doing anything.
	 */
	private boolean mIsErr = false;
	private int mHelpviewCount = 0;
	private View.OnClickListener removeMarkClickListener;
	private View.OnClickListener okPassSettingDialogClickListener;
	private View.OnClickListener cancelDialogClickListener;
	private View.OnClickListener numberClickListener;
	private View.OnClickListener hidukeClickListener;
	private View.OnClickListener checkHukisokuClickListener;
	private View.OnClickListener okBaseDialogClickListener;
	private View.OnClickListener okPillDialogClickListener;

	/* ---------------------------------------------------------------- */
	/* カレンダーへのマークのタッチイベントの実装 */
	@Override
	public void execMark(int resid, int calmode, int calrow) {
		// Only picks from row 0 are handled; other rows are ignored. calmode indexes
		// SelectMarkAdapter.mThumbIds, so it must lie within that array's bounds.
		if (calrow == 0) {
			mMarkSample.setImageResource(resid);

			mMarkPos = FuncApp.getImagePos(resid);
			if (mMarkMode == 1)
				mMarkPos1 = FuncApp.getImagePos(resid);
			else
				mMarkPos2 = FuncApp.getImagePos(resid);
			mMarkId = SelectMarkAdapter.mThumbIds[calmode];

		}
	}

	/* ---------------------------------------------------------------- */
	/** 初めてログインかの判定 */
	private static boolean bolLogin = false;

	/** パスワード入力 */
	private void passwordInputClick() {

		// The prompt appears only when a password is stored and the user is not yet logged in or
		// mIsHomeBtn is set. The keypad cannot be cancelled; its answer comes back as execCalc
		// mode 7 and its back key as backCalc mode 7.
		if ((!bolLogin || mIsHomeBtn) && !FuncApp.mPassword.equals("")) {// 初回

			UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
			FuncApp.getSharedPreferences(sharedPreferences, this);
			DialogCalc dlg = new DialogCalc(this, "", 7,
					false, getText(R.string.password).toString(), true);
			dlg.setEmpty(true);
			dlg.setCancelable(false);
			dlg.show();

		}
	}

	/* ---------------------------------------------------------------- */
	/** パスワードを設定してからのリ・パスワードを設定する */
	private void passwordSettingClick() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		FuncApp.getSharedPreferences(sharedPreferences, this);
		mDialog = new Dialog(this);

		mDialog.setContentView(R.layout.passset);
		mDialog.setTitle(getText(R.string.passwordsettingtitle));
		TableRow tableTitle = (TableRow) mDialog
				.findViewById(R.id.TableRowTitle);
		tableTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

		mBtnPass = (Button) mDialog.findViewById(R.id.BtnPass);
		mBtnPass.setOnClickListener(numberClickListener);
		mBtnRepass = (Button) mDialog.findViewById(R.id.BtnRepass);
		mBtnRepass.setOnClickListener(numberClickListener);

		// Each button's tag carries the password value itself. When a password exists, the text
		// shows "***" so the stored value is not displayed; with no password both buttons start
		// blank.
		if (FuncApp.mPassword.equals("")) {
			mBtnPass.setTag("");
			mBtnRepass.setTag("");
			mBtnPass.setText("");
			mBtnRepass.setText("");
		} else {
			mBtnPass.setTag(FuncApp.mPassword);
			mBtnRepass.setTag(FuncApp.mPassword);
			mBtnPass.setText("***");
			mBtnRepass.setText("***");
		}

		Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
		Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);

		btnOk.setOnClickListener(okPassSettingDialogClickListener);
		btnCancel.setOnClickListener(cancelDialogClickListener);

		mDialog.show();
	}

	/* ---------------------------------------------------------------- */
	@Override
	public void execCalc(String inputstr1, String inputstr2, int calcMode) {

		// Mode 10 writes the keypad value into the calcellrb view beside mSeleCalone and stores it
		// as taion in the Lady record for the selected date.
		if (calcMode == 10) {
			TextView tea = (TextView) ((View) mSeleCalone.getParent())
					.findViewById(R.id.calcellrb);

			// A null or "0" result is shown as an empty cell, for example input "0" leaves the
			// cell blank, but the record below still saves inputstr1 unchanged.
			String temp = UtilEtc.getCalcLocateString(inputstr1);
			if (temp == null || temp.equals("0"))
				temp = "";
			tea.setText(UtilEtc.getCalcLocateString(temp));
			String hiduke = UtilString.dateformat(year, month, day);

			String[] desArg = { hiduke };
			List<Lady> listLady = mLadyDao.list("hiduke = ?", desArg,
					"hiduke,_id");
			// Rows are ordered by hiduke and then _id, so the first row is kept and updated and
			// any later rows for the same date are deleted. For example, three rows for one date
			// leave only the first. If no row exists, a new Lady is saved.
			if (listLady.size() > 0) {
				mSeleHand = listLady.get(0);
				if (listLady.size() > 1) { //二重に登録された情報を削除する。
					for (int i = 1; i < listLady.size(); i++) {
						mLadyDao.delete(listLady.get(i));
					}
				}
			} else {
				mSeleHand = new Lady();
			}

			mSeleHand.setTaion(inputstr1);
			mSeleHand.setHiduke(hiduke);
			mLadyDao.save(mSeleHand);
		}
		// Modes 8, 9 and 11 fill the buttons of the base dialog and modes 12 and 13 fill those of
		// the pill dialog; these fields are null until baseClick or pillsetClick has run.
		if (calcMode == 8) {
			mBtnBasePeriod.setText(UtilEtc.getCalcLocateString(inputstr1));
		}
		if (calcMode == 9) {
			mBtnBasenumberofdays.setText(UtilEtc.getCalcLocateString(inputstr1));
		}
		if (calcMode == 11) {
			mBtnBasehairan.setText(UtilEtc.getCalcLocateString(inputstr1));
		}
		if (calcMode == 12) {
			mBtnPillsu.setText(UtilEtc.getCalcLocateString(inputstr1));
		}
		if (calcMode == 13) {
			mBtnPlacebo.setText(UtilEtc.getCalcLocateString(inputstr1));
		}
		
		// Modes 5 and 6 use only inputstr2. An empty value clears both the tag and the text;
		// otherwise the tag holds the value and the button shows it as typed.
		if (calcMode == 5) {
			String word = "";
			// 再度入力して再表示する。
			if (!inputstr2.equals("")) {
				word = inputstr2;
			}
			mBtnPass.setTag(word);
			if (word.equals(""))
				mBtnPass.setText("");
			else
				mBtnPass.setText(inputstr2);
		}
		if (calcMode == 6) {
			String word = "";
			// 再度入力して再表示する。
			if (!inputstr2.equals("")) {
				word = inputstr2;
			}
			mBtnRepass.setTag(word);
			if (word.equals(""))
				mBtnRepass.setText("");
			else
				mBtnRepass.setText(inputstr2);
		}
		// Entry is allowed if either string equals the stored password; a mismatch, or any
		// exception thrown during the check, finishes the activity.
		if (calcMode == 7) {
			try {
				if (FuncApp.mPassword.equals(inputstr1)
						|| FuncApp.mPassword.equals(inputstr2)) {
					bolLogin = true;
				} else {
					finish();
				}
			} catch (Exception ex) {
				finish();
			}
		}

	}

	@Override
	public void backCalc(int calcMode) {
		// Backing out of the password keypad closes the activity, so the screen cannot be reached
		// without the password.
		if (calcMode == 7) {
			finish();
		}

	}

	private CheckBox mChkHukisoku;
	private View.OnClickListener jikanClickListener;
	private Button mBtnJikan;
	private Button mBtnJikanClear;
	private Button mBtnBasenumberofdays;
	private Button mBtnBasePeriod;
	private Button mBtnBasehairan;
	private View.OnClickListener clearClickListener;
	/**
	 * Screenshot file path under APPDIR; onDestroy deletes it if it exists.
	 */
	public static String SCREENFILE = MainActivity.APPDIR + "screen.jpg";
	/**
	 * Reused as the target of UtilString.toCalendar in pillsetClick and replaced by the current
	 * time when parsing returns null.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	/** フッターの表示・非表示をアニメーションで切り替える */
	private void updownFoot() {
		// Expanding: the flipper is made visible before it scales up. Collapsing: it stays visible
		// while it shrinks and becomes GONE only when the animation ends. In both cases the arrow
		// image is swapped only when its rotation finishes, so the icon matches the new state only
		// after the animation.
		if (mBolWide) {
			mBolWide = false;
			mFlipper.setVisibility(View.VISIBLE);
			Animation animScale = AnimationUtils.loadAnimation(this,
					R.anim.move_scale_max);
			animScale.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			mFlipper.startAnimation(animScale);

			Animation animRotate = AnimationUtils.loadAnimation(this,
					R.anim.move_rotate_left);
			animRotate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					mBtnUpdown.setImageResource(R.drawable.zzarrow1);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			mBtnUpdown.startAnimation(animRotate);
		} else {
			mBolWide = true;
			mFlipper.setVisibility(View.VISIBLE);
			Animation animScale = AnimationUtils.loadAnimation(this,
					R.anim.move_scale_min);
			animScale.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					mFlipper.setVisibility(View.GONE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			mFlipper.startAnimation(animScale);

			Animation animRotate = AnimationUtils.loadAnimation(this,
					R.anim.move_rotate_right);
			animRotate.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					mBtnUpdown.setImageResource(R.drawable.zzarrow2);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			mBtnUpdown.startAnimation(animRotate);
		}
	}

	@Override
	public void onBackPressed() {

		// Back press handling goes in this order: restore the footer, leave mark mode, close the
		// help view, and only then leave the screen.
		if (mBolWide) {
			updownFoot();
			return;
		}
		if (mMode) {
			removeMarkClickListener.onClick(null);
			return;
		}
		if (mHelpview.getVisibility() == View.VISIBLE) {


			// Closing the help saves firsttime_key as false, so the first-time help is recorded as
			// seen.
			mHelpview.setVisibility(View.GONE);
			mHelpviewCount = 0;
			FuncApp.mIsFirstTime = false;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
			editor.commit();

			return;
		}

		// Resetting the flag makes the next entry ask for the password again.
		bolLogin = false;

		AdsViewCmn.getEndViewsetAdsStatus(this, getText(R.string.FREE)
				.toString(), new FuncApp(), FuncApp.mIsOpenEnd);
	}


	/** 錠剤設定 */
	private void pillsetClick() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		// Preferences are reloaded first so the dialog shows the stored values. Values picked on
		// the number buttons return through execCalc modes 12 and 13.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialogbasepill);
		mDialog.setTitle(getText(R.string.setpill));
		TableRow tableTitle = (TableRow) mDialog
				.findViewById(R.id.TableRowTitle);
		tableTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

		mBtnPillsu = (Button) mDialog.findViewById(R.id.BtnPillsu);
		mBtnPillsu.setOnClickListener(numberClickListener);
		mBtnPillsu.setText(String.valueOf(FuncApp.mPillday));

		mBtnPlacebo = (Button) mDialog.findViewById(R.id.BtnPlacebo);
		mBtnPlacebo.setOnClickListener(numberClickListener);
		mBtnPlacebo.setText(String.valueOf(FuncApp.mPillnotday));

		mCheckBoxUsepill = (CheckBox) mDialog
				.findViewById(R.id.CheckBoxUsepill);
		mCheckBoxUsepill.setOnClickListener(checkHukisokuClickListener);
		if (FuncApp.mIsUsePill) {
			mCheckBoxUsepill.setChecked(true);
		} else {
			mCheckBoxUsepill.setChecked(false);
		}

		mCheckBoxSeirihyouji = (CheckBox) mDialog
				.findViewById(R.id.CheckBoxSeirihyouji);
		mCheckBoxSeirihyouji.setOnClickListener(checkHukisokuClickListener);
		if (FuncApp.mIsPillSeirihouji) {
			mCheckBoxSeirihyouji.setChecked(true);
		} else {
			mCheckBoxSeirihyouji.setChecked(false);
		}

		mBtnHiduke = (Button) mDialog.findViewById(R.id.BtnHiduke);
		mBtnHiduke.setOnClickListener(hidukeClickListener);

		// An unparsable or empty start day falls back to today, so the button always shows a date.
		mTmpcal = UtilString.toCalendar(FuncApp.mPillStartday, mTmpcal);
		if (mTmpcal == null) {
			mTmpcal = Calendar.getInstance();
		}
		mBtnHiduke.setText(RecodeDateTime.toStaticStringNotime(mTmpcal
				.getTimeInMillis()));

		mBtnHidukeClear = (Button) mDialog.findViewById(R.id.BtnHidukeClear);
		mBtnHidukeClear.setOnClickListener(clearClickListener);

		mBtnJikanPill = (Button) mDialog.findViewById(R.id.BtnJikan);
		mBtnJikanPill.setOnClickListener(jikanClickListener);
		// The stored input time is formatted by UtilString.getHour12 according to mIs24Hours.
		mBtnJikanPill.setText(UtilString.getHour12(FuncApp.mPillInputtime,
				mIs24Hours));

		mBtnJikanPillClear = (Button) mDialog.findViewById(R.id.BtnJikanClear);
		mBtnJikanPillClear.setOnClickListener(clearClickListener);

		Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
		Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);

		btnOk.setOnClickListener(okPillDialogClickListener);
		btnCancel.setOnClickListener(cancelDialogClickListener);

		mDialog.show();
	}

	/** 基礎体温設定 */
	private void baseClick() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		// Reloads preferences the same way as pillsetClick. Values picked for period, number of
		// days and hairan return through execCalc modes 8, 9 and 11.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mDialog = new Dialog(this);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialogbase);
		mDialog.setTitle(getText(R.string.setbase));

		TableRow tableTitle = (TableRow) mDialog
				.findViewById(R.id.TableRowTitle);
		tableTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
		mBtnBasePeriod = (Button) mDialog.findViewById(R.id.BtnBasePeriod);
		mBtnBasePeriod.setOnClickListener(numberClickListener);
		mBtnBasePeriod.setText(String.valueOf(FuncApp.mBasePeriod));

		mBtnBasenumberofdays = (Button) mDialog
				.findViewById(R.id.BtnBasenumberofdays);
		mBtnBasenumberofdays.setOnClickListener(numberClickListener);
		mBtnBasenumberofdays
				.setText(String.valueOf(FuncApp.mBaseNumberofdays));

		mBtnBasehairan = (Button) mDialog.findViewById(R.id.BtnBasehairan);
		mBtnBasehairan.setOnClickListener(numberClickListener);
		mBtnBasehairan.setText(String.valueOf(FuncApp.mBaseHairan));

		mChkHukisoku = (CheckBox) mDialog.findViewById(R.id.CheckBoxHukisoku);
		mChkHukisoku.setOnClickListener(checkHukisokuClickListener);

		if (FuncApp.mBaseHukisoku) {
			mChkHukisoku.setChecked(true);
		} else {
			mChkHukisoku.setChecked(false);
		}

		mBtnJikan = (Button) mDialog.findViewById(R.id.BtnJikan);
		mBtnJikan.setOnClickListener(jikanClickListener);
		mBtnJikan.setText(UtilString.getHour12(FuncApp.mBaseInputtime,
				mIs24Hours));

		mBtnJikanClear = (Button) mDialog.findViewById(R.id.BtnJikanClear);
		mBtnJikanClear.setOnClickListener(clearClickListener);

		Button btnOk = (Button) mDialog.findViewById(R.id.BtnOk);
		Button btnCancel = (Button) mDialog.findViewById(R.id.BtnCancel);

		btnOk.setOnClickListener(okBaseDialogClickListener);
		btnCancel.setOnClickListener(cancelDialogClickListener);

		mDialog.show();
	}

	/** 向き変更などの対応 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Only year, month and day are written here; the superclass call saves the rest.
		savedInstanceState.putInt("year", year);
		savedInstanceState.putInt("month", month);
		savedInstanceState.putInt("day", day);
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 画面の復元
		year = savedInstanceState.getInt("year");
		month = savedInstanceState.getInt("month");
		day = savedInstanceState.getInt("day");
	}

	@Override
	public void onStop() {
		// Runs the backup before the superclass stop handling.
		savebackup();
		super.onStop();
	}

	/**
	 * バックアップを作る。
	 */
	private void savebackup() {
		if (mIsErr) {
			return;
		}
		// Opening through SQLiteOpenHelper creates or upgrades the database file if needed. Both
		// the database and the helper are closed before UtilCipher.backupBeforFile runs. Any
		// failure shows a toast pointing to the recover menu and leaves the activity running.
		try {
			DatabaseOpenHelper helper = new DatabaseOpenHelper(this);
			SQLiteDatabase db = helper.getReadableDatabase();
			db.close();
			helper.close();
			UtilCipher.backupBeforFile(this);
			requestBackup();
		} catch (Exception ex) {
			Toast.makeText(getApplicationContext(),
					"DATABASE Problem... Menu > recover ", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * dataChanged passes no data; it only tells Android's Backup Manager that a backup should be
	 * scheduled.
	 */
	public void requestBackup() {
		BackupManager bm = new BackupManager(this);
		bm.dataChanged();
	}

	@Override
	public void onDestroy() {
		// Teardown order: delete the screenshot, call setAlarm, back up, then clean up ads and
		// views while ignoring any exception. doStandby runs only after the superclass has
		// finished destroying.
		File file = new File(SCREENFILE);
		if (file.exists()) {
			file.delete();
		}
		setAlarm();
		savebackup();
		try {
			AdsViewCmn.execFinish(this);
			UtilEtc.cleanupView(findViewById(R.id.rootview));
		} catch (Exception e) {
		}

		super.onDestroy();
		UtilEtc.doStandby(this, false);
	}


	public void editPreference(){}
}
