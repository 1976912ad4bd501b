/*
 * Drives the app's main calendar screen: option menu items open dialogs, run backup or copy tasks,
 * or start child screens for a result, and onActivityResult then reloads state according to the
 * request code. Request code 2 comes back from the settings, sound, mark and tab screens and
 * reloads preferences, alarm and fields. Codes 3, 4 and 5 redraw through setData(9), and 0 or 1
 * with RESULT_OK load a Lady row. The mail feature captures mViewNow into a JPEG under APPDIR,
 * copies it to internal storage and shares it through a FileProvider. The two static helpers build
 * HTML fragments from stored codes, and mDialog is reused by whichever dialog opened last.
 */
package info.androidx.ladycalenf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.core.content.FileProvider;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.util.AbstractBaseActivity;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;
import info.androidx.library.util.FileSdFromOutTask;
import info.androidx.library.util.FileSdToOutTask;
import info.androidx.library.util.UtilEtcCmn;
import info.androidx.library.util.UtilFileCmn;
import info.androidx.library.util.UtilNetCmn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple,DialogMarkImple {
	public static String APPNAME = "ladycalen";
	/**
	 * Built once when the class loads, as the external storage path plus "/ladycalen/"; SCREENFILE
	 * adds "screen.jpg" to it, so the screenshot always lands in this directory.
	 */
	public static String APPDIR  = Environment.getExternalStorageDirectory().getPath() + "/" + APPNAME + "/";
	public static String ZIPDIR  = Environment.getExternalStorageDirectory().getPath() + "/";
	public static String SCREENFILE  = APPDIR + "screen.jpg";
	private int day;
	private int month;
	private int year;
	private String mScreen;
	private View mViewNow;
	/**
	 * Starts as the first thumbnail resource; setMarkButtonText replaces it with the thumbnail at
	 * the active mark position.
	 */
	private int mMarkId=SelectMarkAdapter.mThumbIds[0];
	private ImageView mMarkSample;
	private Dialog mDialog;
	private RadioGroup mRadioRecover;
	private LadyDao mLadyDao;
	private Lady mSeleHand;
	private FileReqTask mTask;
	private FileWriteReqTask mTaskw;
	/**
	 * Index picked in the backup dialog's single-choice list, reset to 0 each time that dialog
	 * opens so the first entry is preselected.
	 */
	private int selectitem = 0;
	
	
	/**
	 * Returns Pillname, a colon, the number and two &nbsp; entities, e.g. "2" and "A" give
	 * "A:2&nbsp;&nbsp;"; any code other than "1" to "3" gives "". strSyojyoNo must not be null
	 * because equals is called on it.
	 */
	static public String outSyojyoSub(String strSyojyoNo,String Pillname,Context ctx){
		String strSyojyo = "";
		if (strSyojyoNo.equals("1")) {
			strSyojyo = Pillname + ":1&nbsp;&nbsp;";
		}else if (strSyojyoNo.equals("2")) {
			strSyojyo = Pillname + ":2&nbsp;&nbsp;";
		}else if (strSyojyoNo.equals("3")) {
			strSyojyo = Pillname + ":3&nbsp;&nbsp;";
		}
		return strSyojyo;
	}
	static public String outKibunString(Lady sele){

		String aKibuntxt = sele.getKibun();
		String strKibun = "";
		// The pipe is escaped because split takes a regex; an empty string yields one empty
		// element, which matches no code, so the result is "".
		String[] aKibun = aKibuntxt.split("\\|");
		// Each code "1" to "10" appends its own img tag in input order, and unknown codes are
		// skipped, e.g. "1|3|x" yields the smile1 and smile3 tags.
		for (int i=0;i<aKibun.length;i++){
			if (aKibun[i].equals("1")){
				strKibun = strKibun + "<img src=\"smile1\">";
			}
			if (aKibun[i].equals("2")){
				strKibun = strKibun + "<img src=\"smile2\">";
			}
			if (aKibun[i].equals("3")){
				strKibun = strKibun + "<img src=\"smile3\">";
			}
			if (aKibun[i].equals("4")){
				strKibun = strKibun + "<img src=\"smile4\">";
			}
			
			if (aKibun[i].equals("5")){
				strKibun = strKibun + "<img src=\"smile5\">";
			}
			if (aKibun[i].equals("6")){
				strKibun = strKibun + "<img src=\"smile6\">";
			}
			if (aKibun[i].equals("7")){
				strKibun = strKibun + "<img src=\"smile7\">";
			}
			if (aKibun[i].equals("8")){
				strKibun = strKibun + "<img src=\"smile8\">";
			}
			if (aKibun[i].equals("9")){
				strKibun = strKibun + "<img src=\"smile9\">";
			}
			if (aKibun[i].equals("10")){
				strKibun = strKibun + "<img src=\"smile10\">";
			}
		}

		return strKibun;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 2 is handled last, after the other branches have run.
		int requestCodeTmp = requestCode;
		if (requestCode == 1) {
			// 正確なアラームが許可されていれば再設定
			AlarmManager am = (AlarmManager)this.getSystemService(ALARM_SERVICE);
			// canScheduleExactAlarms only exists from API 31, so the version test must come first;
			// the && short-circuits before the call on older devices.
			if (Build.VERSION.SDK_INT >= 31 && am.canScheduleExactAlarms()) {
				setAlarm();
			}
		}
		// Cleared on every returning result, whatever the request code.
		mIsHomeBtn = false;
		if (requestCode == 3) {
			setData(9);
		}
		if (requestCode == 4) {
			setData(9);
		}
		if (requestCode == 5 && intent != null) {
		    // Intentから値を取得する
			Bundle extras = intent.getExtras();
			if(extras != null) {
				String strHiduke = null;
				strHiduke = extras.getString("KEY_HIDUKE");
				// A null or empty extra leaves the current date untouched and skips the redraw.
				if (strHiduke == null || strHiduke.equals("")) {

				}else{
					// Reads fixed positions: characters 0-3 as year, 5-6 as month and 8-9 as day,
					// so the string must have one separator at index 4 and one at 7.
					year  = Integer.parseInt(strHiduke.substring(0,4));
					month = Integer.parseInt(strHiduke.substring(5,7));
					day   = Integer.parseInt(strHiduke.substring(8,10));
					editPreference();
					setData(9);
				}
			}
		}
		
		// Request code 1 also went through the exact-alarm branch above; here both 0 and 1 with
		// RESULT_OK read KEY_ROWID as a numeric string and reload that row into mSeleHand before
		// redrawing.
		if ((requestCode == 1 && resultCode == RESULT_OK) ||
			(requestCode == 0 && resultCode == RESULT_OK)) {
		    // Intentから値を取得する
			Bundle extras = intent.getExtras();
			if (extras != null) {
				Long rowid = Long.valueOf(extras.getString("KEY_ROWID"));
				mSeleHand = mLadyDao.load(rowid);
				setData(9);
			}
			
		}
		// Preferences are reloaded first so that standby, setAlarm and calcFields all see the
		// values just changed on the child screen.
		if (requestCodeTmp == 2) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
			// Falls back to "2" when the key has never been saved.
			mScreen = preferences.getString("screen_key", "2");
			FuncApp.getSharedPreferences(preferences, this);
			UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);
            setAlarm();
            calcFields();
		}
	}
	//////////////////////
	//Menu
	//////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids here are the cases dispatched in onMenuItemSelected; the third argument 0 gives
		// every item the same order, so they keep the order in which they are added.
		menu.add(0, 1, 0, R.string.setbase).setIcon(R.drawable.zzkihonsettei);
		menu.add(0, 2, 0, R.string.setpill).setIcon(R.drawable.zzpillchange);
		menu.add(0, 3, 0, R.string.calendarmail).setIcon(android.R.drawable.ic_menu_send);
		menu.add(0, 4, 0, R.string.setting).setIcon(R.drawable.zzsetting);
		menu.add(0, 5, 0, R.string.password).setIcon(R.drawable.zzpassword);
		menu.add(0, 6, 0, R.string.alarm).setIcon(R.drawable.zzspeaker);
		menu.add(0, 7, 0, R.string.settingmark).setIcon(R.drawable.zzmarksetting);
		menu.add(0, 8, 0, R.string.impexp).setIcon(R.drawable.zzbackup);
		menu.add(0, 10, 0, R.string.recovery).setIcon(R.drawable.zzrecovery);
		menu.add(0, 11, 0, R.string.help).setIcon(R.drawable.zzhelp);
		menu.add(0, 12, 0, R.string.veruptitle).setIcon(android.R.drawable.ic_menu_help);
		menu.add(0, 13, 0, R.string.stoptitle).setIcon(R.drawable.zzstopmark);
		menu.add(0, 14, 0, R.string.tabedittitle).setIcon(R.drawable.zzsetting);
		menu.add(0, 15, 0, R.string.battery).setIcon(android.R.drawable.ic_dialog_info);
		return true;
	}
	/**
	 * Both positions start at -1 and index mThumbIds in setMarkButtonText, so the active one must
	 * hold a valid index before that call or the array access throws.
	 */
	private int mMarkPos1 = -1;
	private int mMarkPos2 = -1;
	/**
	 * 1 selects the first mark; any other value selects the second.
	 */
	private int mMarkMode = 1;
	private void setMarkButtonText() {
		if (mMarkMode == 1) {
			mMarkId = SelectMarkAdapter.mThumbIds[mMarkPos1];
			// The U+25CF black circle prefix marks which of the two mark buttons is active.
			mButtonMark.setText("\u25CF" + getText(R.string.mark));
			mButtonMark2.setText("" + getText(R.string.mark2));
		}else{
			mMarkId = SelectMarkAdapter.mThumbIds[mMarkPos2];
			mButtonMark.setText("" + getText(R.string.mark));
			mButtonMark2.setText("\u25CF" + getText(R.string.mark2));
		}
		mMarkSample.setImageResource(mMarkId);
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Always returns true, including for ids with no case.
		super.onMenuItemSelected(featureId, item);
		Intent i = null;
		switch (item.getItemId()) {
		case 12:
			UtilEtc.versionupMessage(this);
			return true; 
		case 11:
			startActivityForResult(new Intent(this, HelpActivity.class), 7);
			return true; 
		case 6:
			// アラーム通知音選択
			startActivityForResult(new Intent(this, SelectSoundActivity.class), 2);
			return true;
		case 7:
			// マーク設定
			startActivityForResult(new Intent(this, UseMarkActivity.class), 2);
			return true;
		case 14:
			// TAB編集
			startActivityForResult(new Intent(this, UseTabActivity.class), 2);
			return true;
		case 15:
			UtilEtcCmn.checkPowerPermission(this);
			return true;
		case 13:
			// 停止
			stopseiri();
			return true;
		case 8:
			// バックアップ
			selectitem = 0;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.impexp);
			builder.setSingleChoiceItems(R.array.impexp_entries, selectitem,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					selectitem = which;
				}
			});
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							AlertDialog.Builder builderin = null;
							// Only list positions 0, 8 and 9 act; any other chosen position closes
							// the dialog with no effect.
							switch (selectitem) {
							case 0:
								// バックアップ
								UtilNetCmn.netbackupCmn(MainActivity.this, "LADYCALEN.db", ZIPDIR, APPDIR, APPNAME,"info.androidx.ladycalenf");
								break;
							case 9:
								// エクスポート
								builderin = new AlertDialog.Builder(MainActivity.this);
								builderin.setTitle(R.string.exp);
								builderin.setMessage(APPDIR + getText(R.string.exportmsg));
								builderin.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												// A new task object is made on each confirm, since a
												// task instance runs only once.
												mTaskw = new FileWriteReqTask(MainActivity.this);
												mTaskw.execute(); 
											}
										});
								builderin.create().show();
								break;
							case 8:
								// インポート
								builderin = new AlertDialog.Builder(MainActivity.this);
								builderin.setTitle(R.string.imp);
								builderin.setMessage(APPDIR + getText(R.string.importmsg));
								builderin.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												mTask = new FileReqTask(MainActivity.this);
												mTask.execute(); 
											}
										});
								builderin.create().show();
								break;
							default:
								break;
							}
						}
					});
			builder.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
			builder.create().show();
			return true;
		case 10:
			// リストア
			recoverSdcard();
			return true;
		case 9:
			// SDコピー
			copytoSdcard();
			return true;
		case 4:
			i = new Intent(this, PreferenceAppActivity.class);
			startActivityForResult(i,2);
			return true;
		case 1:
			// 基本設定
			baseClick();
			return true;
		case 2:
			// ピル変更
			pillsetClick();
			return true;
		case 3:
			AlertDialog.Builder builderm = new AlertDialog.Builder(this);
			builderm.setTitle(R.string.calendarmail);
			builderm.setMessage(R.string.seirihyoji);
			builderm.setPositiveButton("YES",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							calenderMail();
						}
					});
			builderm.setNegativeButton("NO",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Saves the two FuncApp values, sets a fixed early start and an empty
							// end, calls init, captures and mails, then restores both values and
							// calls init again; the capture runs between the two init calls, so
							// only the shared image sees the changed values.
							String hstart = FuncApp.mHihyoujistart;
							String hend = FuncApp.mHihyoujiend;
							FuncApp.mHihyoujistart = "1990-01-01";
							FuncApp.mHihyoujiend = "";
							init();
							calenderMail();
							FuncApp.mHihyoujistart = hstart;
							FuncApp.mHihyoujiend = hend;
							init();
						}
					});
			builderm.create().show();
		    return true;
		case 5:
			// パスワード
			passwordSettingClick();
			return true;
		default:
		}
		return true;
	}
	
	private Button mButtonMark;
	private Button mButtonMark2;
	private Button mBtnHidukeFrom;
	private Button mBtnHidukeFromClear;
	private Button mBtnHidukeTo;
	private Button mBtnHidukeToClear;
	
	
	
	
	/**
	 * Set false whenever a child screen returns.
	 */
	private boolean mIsHomeBtn = false;
	
	/**
	 * Rebuilds mDialog from the layout each time; both date buttons share hidukeClickListener and
	 * both clear buttons share clearClickListener, so those listeners tell the buttons apart by
	 * reference, as setHideuke does.
	 */
	private void stopseiri() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.dialogdaystop);
		mDialog.setTitle(R.string.stoptitle);
		final Button buttonOk = (Button)mDialog.findViewById(R.id.BtnOk);
		final Button buttonCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
		buttonOk.setOnClickListener(stopSeiriDialogClickListener);
		// These listener fields are read when the dialog is built; a null field leaves its button
		// with no handler.
		buttonCancel.setOnClickListener(cancelDialogClickListener);
		mBtnHidukeFrom  = (Button)mDialog.findViewById(R.id.BtnHidukeFrom);
		mBtnHidukeFrom.setOnClickListener(hidukeClickListener);
		mBtnHidukeFromClear = (Button)mDialog.findViewById(R.id.BtnHidukeFromClear);
		mBtnHidukeFromClear.setOnClickListener(clearClickListener);
		mBtnHidukeTo  = (Button)mDialog.findViewById(R.id.BtnHidukeTo);
		mBtnHidukeTo.setOnClickListener(hidukeClickListener);
		mBtnHidukeToClear = (Button)mDialog.findViewById(R.id.BtnHidukeToClear);
		mBtnHidukeToClear.setOnClickListener(clearClickListener);
		setHideuke(mBtnHidukeFrom);
		setHideuke(mBtnHidukeTo);
		mDialog.show();
	}
	private void calenderMail() {
		// JPEG has no alpha channel, so the view gets a white background before it is cached and
		// is set back to fully transparent afterwards.
		mViewNow.setBackgroundColor(Color.parseColor("#FFFFFF"));
		mViewNow.setDrawingCacheEnabled(true);
		//キャッシュした画像をビットマップとして取得
		Bitmap bitmap = Bitmap.createBitmap(mViewNow.getDrawingCache());
		mViewNow.setDrawingCacheEnabled(false);
		// Only a non-null bitmap is written and mailed.
		if (bitmap != null) {
			outputPicture(bitmap);
		}
		mViewNow.setBackgroundColor(Color.parseColor("#00000000"));
	}
	/**
	 * Picks the stored string by comparing the button reference with the two date-button fields;
	 * any other button gets "". A null parse result leaves the button text unchanged, and an
	 * exception blanks it.
	 */
	private void setHideuke(Button mHidukeFrom) {
		String strDate = "";
		if (mHidukeFrom == mBtnHidukeFrom) {
			strDate = FuncApp.mHihyoujistart;
		}else if (mHidukeFrom == mBtnHidukeTo) {
			strDate = FuncApp.mHihyoujiend;
		}
		try {
			if (strDate.equals("")) {
				Calendar cal = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			} 
			Calendar cal = Calendar.getInstance();
			cal = UtilString.toCalendar(strDate,cal);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Uses the device's locale date format for the label, not the fixed yyyy-MM-dd form.
			java.text.DateFormat df =
            android.text.format.DateFormat.getDateFormat(this);
			if (cal != null) {
				mHidukeFrom.setText(df.format(cal.getTime()));
			}
		} catch (Exception e) {
			mHidukeFrom.setText("");
		    Log.e("error -- ", e.toString(), e);
		    return;
		}
	}
	
	private void recoverSdcard() {
		mDialog = new Dialog(this);
		mDialog.setContentView(R.layout.dialogrecover);
		mDialog.setTitle(getText(R.string.recovery));
		mRadioRecover = (RadioGroup)mDialog.findViewById(R.id.radioRecover);
		// Preselects the first restore option so OK always has a checked choice.
		mRadioRecover.check(R.id.radioRecover1);
		final Button buttonOk = (Button)mDialog.findViewById(R.id.BtnOk);
		final Button buttonCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
		buttonOk.setOnClickListener(okRecoverDialogClickListener);
		buttonCancel.setOnClickListener(cancelDialogClickListener);
		mDialog.show();
	}
	/**
	 * Offers both copy directions; each one asks for a second confirmation before its task runs
	 * with APPNAME.
	 */
	private void copytoSdcard() {
		AlertDialog.Builder builderc = new AlertDialog.Builder(this);
		builderc.setTitle(R.string.sdcopy);
		builderc.setMessage(R.string.sdcopysummary);
		builderc.setPositiveButton(R.string.sdcopytoout,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AlertDialog.Builder builderm = new AlertDialog.Builder(MainActivity.this);
						builderm.setTitle(R.string.sdcopy);
						builderm.setMessage(R.string.sdcopytoout);
						builderm.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										new FileSdToOutTask(MainActivity.this, APPNAME).execute(); 
									}
								});
						builderm.create().show();
					}
				});
		builderc.setNegativeButton(R.string.sdcopyfromout,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AlertDialog.Builder builderm = new AlertDialog.Builder(MainActivity.this);
						builderm.setTitle(R.string.sdcopy);
						builderm.setMessage(R.string.sdcopyfromout);
						builderm.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										new FileSdFromOutTask(MainActivity.this, APPNAME).execute(); 
									}
								});
						builderm.create().show();
					}
				});
		builderc.setCancelable(true);
		builderc.create().show();
	}
	private View.OnClickListener stopSeiriDialogClickListener;
	private View.OnClickListener okRecoverDialogClickListener;
	private View.OnClickListener cancelDialogClickListener;
	private View.OnClickListener clearClickListener;
	private View.OnClickListener hidukeClickListener;
	// 表示オブジェクトの内容をファイルに書き込む。
	private void outputPicture(Bitmap bitmap) {
		try{
			// Creates APPDIR and any missing parents, since FileOutputStream does not create
			// directories.
			new File(APPDIR).mkdirs();
			File f = new File(SCREENFILE);
			// The old file is deleted first, so the append-mode stream below starts on an empty
			// file.
			if(f.exists()){
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(SCREENFILE, true);
			try {
				// JPEG at quality 50 out of 100.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);  // こちらは圧縮／品質の設定
			} finally {
				out.close();
			}
	    } catch ( IOException e) {
			e.printStackTrace();
		}
		// Runs even when writing threw IOException, so it then shares whatever SCREENFILE already
		// holds.
		execMail();
	  }
	private void execMail() {
		// インテント生成
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		File inDir = new File(this.getFilesDir() + "/work");
		if (!inDir.exists()) {
			inDir.mkdirs();
		}
		// Sharing goes through a copy in the app's internal files/work directory; the authority
		// string must match a FileProvider that is declared for the app and covers that path.
		File outDirFile = new File(this.getFilesDir() + "/work");
		UtilFileCmn.copyFile(SCREENFILE, outDirFile + "/screen.jpg");
		intent.putExtra(Intent.EXTRA_STREAM,
				FileProvider.getUriForFile(this, "info.androidx.ladycalenf.fileprovider", new File(outDirFile + "/screen.jpg")));
		// Sent straight to startActivity with no chooser; if no app handles ACTION_SEND,
		// startActivity throws ActivityNotFoundException.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
}
