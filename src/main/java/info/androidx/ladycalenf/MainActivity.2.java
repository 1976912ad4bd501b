/*
 * Hosts the main calendar screen and the listeners behind its buttons, gestures and setting
 * dialogs. The selected date in year, month and day is the shared state: every screen it launches
 * gets that date formatted by UtilString.dateformat as "KEY_HIDUKE". Swipes on the calendar call
 * setData and then flip the ViewFlipperExt, while the previous and next controls step one day per
 * click and keep stepping during a long-press drag. Settings live in static FuncApp fields; the OK
 * listeners write them to SharedPreferences, commit, reload FuncApp from the preferences and then
 * call init() to redraw. Custom dialogs are kept in mDialog, so the OK and cancel listeners can
 * dismiss whichever one is open.
 */
package info.androidx.ladycalenf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.ladycalenf.db.DatabaseOpenHelper;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.util.AbstractBaseActivity;
import info.androidx.ladycalenf.util.Kubun;
import info.androidx.ladycalenf.util.RecodeDateTime;
import info.androidx.ladycalenf.util.UtilCipher;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;
import java.lang.reflect.Array;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

// Main calendar screen: listeners for the calendar and the dialogs it opens.
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {

	// ﾀｯﾁ等の情報
	private float lastTouchX;
	/**
	 * Together with lastTouchX, holds the position of the last ACTION_DOWN on the calendar;
	 * flipperTouchListener compares it with the ACTION_UP position to choose a swipe direction.
	 */
	private float lastTouchY;

	/**
	 * The selected date. month is 1-based, because moveClickListener adds 1 to Calendar.MONTH, and
	 * the three values are always passed together to UtilString.dateformat.
	 */
	private int year;
	private int month;
	private int day;

	private LinearLayout mHeadhelpview = null;
	private LinearLayout mHelpview = null;
	private LinearLayout mNexthelpview = null;
	/**
	 * Reset to 0 each time help is opened from imageHelpClickListener, before helpDisplay runs.
	 */
	private int mHelpviewCount = 0;

	/* 画面プレビューTable */
	private ViewFlipperExt mFlipper = null;
	private View[][][] calviews = new View[2][7][7];
	private TextView[][][] cells = new TextView[2][7][7];
	// カレンダーの枠
	private float mIniCalenSize = 0;
	private float mIniTaionSize = 0;

	// ヘルプ画面表示フラグ
	private boolean mIsHelpHtml;

	/**
	 * Used only by newClickListener to find or create the record for the selected date.
	 */
	private LadyDao mLadyDao;
	/**
	 * Record for the selected day; newClickListener reuses it while its row id is set, and
	 * numberClickListener reads its temperature, so that listener needs it to be non-null.
	 */
	private Lady mSeleHand;
	private List<Medicine> mMedicineList;

	/**
	 * One field shared by every custom dialog (graph choice, mark selection and settings). Opening
	 * a new dialog replaces the reference, so the OK, cancel and selection listeners always
	 * dismiss the latest one.
	 */
	private Dialog mDialog;

	private Button mButtonMark;
	private Button mButtonMark2;

	private Button mBtnGraph1;
	private Button mBtnGraph2;
	private Button mBtnGraph3;
	private Button mBtnGraph4;
	private Button mBtnGraph5;

	private Button mBtnTemp;
	private Button mBtnBasePeriod;
	private Button mBtnBasenumberofdays;
	private Button mBtnBasehairan;
	private Button mBtnPillsu;
	private Button mBtnPlacebo;
	private Button mBtnPass;
	private Button mBtnRepass;

	private Button mBtnJikan;
	private Button mBtnJikanClear;
	private Button mBtnJikanPill;
	private Button mBtnJikanPillClear;
	private Button mBtnHiduke;
	private Button mBtnHidukeClear;
	private Button mBtnHidukeFrom;
	private Button mBtnHidukeFromClear;
	private Button mBtnHidukeTo;
	private Button mBtnHidukeToClear;

	private CheckBox mChkHukisoku;
	private CheckBox mCheckBoxUsepill;
	private CheckBox mCheckBoxSeirihyouji;

	/**
	 * True while the mark panel is inflated into marklayout; iconsetClickListener sets it and
	 * removeMarkClickListener clears it.
	 */
	private boolean mMode;
	private ImageView mMarkSample;
	private int mMarkId=SelectMarkAdapter.mThumbIds[0];
	/**
	 * mMarkPos is the position of the slot being edited; mMarkPos1 and mMarkPos2 are the saved
	 * positions of the first and second mark buttons.
	 */
	private int mMarkPos=-1;
	private int mMarkPos1=-1;
	private int mMarkPos2=-1;
	/**
	 * 1 or 2, the slot chosen by markClickListener; the mark panel always opens on slot 1.
	 */
	private int mMarkMode=1;

	/**
	 * Holds the radio group of the recovery dialog, so the OK callback can read the checked id
	 * after mDialog has been dismissed.
	 */
	private RadioGroup mRadioRecover;

	/**
	 * Formats the temperature with at most two decimals, so a stored "36.50" becomes "36.5" and
	 * 36.456 becomes "36.46".
	 */
	private DecimalFormat df = new DecimalFormat("##,###.##");

	private SharedPreferences sharedPreferences ;
	/**
	 * Passed both to TimePickerDialog and to UtilString.getHour12, so the picker and the button
	 * labels use the same clock style.
	 */
	private boolean mIs24Hours=true;

	// 前後ボタンの長押し中か
	private boolean mBolTouch;
	/**
	 * mBolTouch is set by a long click on the previous or next control and cleared on ACTION_UP;
	 * while it is set, each ACTION_MOVE steps one more day. mBolcalenLong records that a long
	 * press happened.
	 */
	private boolean mBolcalenLong;

	/**
	 * Reused by the date picker callback to turn the "yyyy-MM-dd" string into millis for the
	 * button label.
	 */
	private Calendar mTmpcal=Calendar.getInstance();

	// ここにＣｌｉｃｋＥｖｅｎｔを記述

	private OnTouchListener helpTouchListener = new OnTouchListener() {
		// Only an ACTION_DOWN on the next or header help view advances the help display.
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if(v == mNexthelpview || v== mHeadhelpview) {
					helpDisplay();
				}
			}
			// Returns true for every event on the help views, so touches on them go no further.
			return true;
		}
	};

	/*
	 * アプリの紹介ページを表示
	 */
	private OnClickListener imageAppClickListener = new OnClickListener() {
		// Opens the app page URL from the appurl string resource in whatever handles ACTION_VIEW,
		// with request code 7.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			// アプリのURLを表示する
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivityForResult(intent, 7);

		}
	};


	/**
	 * ヘルプの表示
	 *
	 */
	private OnClickListener imageHelpClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mHelpview.setVisibility(View.VISIBLE);
			// Count and the HTML flag are reset before helpDisplay, so every opening starts from a
			// count of zero.
			mHelpviewCount = 0;
			mIsHelpHtml = true;
			helpDisplay();
		}
	};

	/*
	 * カレンダーを長押しした時の呼び出し
	 */
	private OnTouchListener nextdayTouchListener = new OnTouchListener() {

		// Acts only after a long click has set mBolTouch. Each ACTION_MOVE then calls
		// nextdayClickListener directly, so dragging while holding advances day after day, and
		// ACTION_UP ends the repeat.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(mBolTouch){
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					mBolcalenLong=true;
					nextdayClickListener.onClick(v);
					
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					mBolTouch=false;
				}
			}
			// Returning false leaves the view's own click and long-click detection running; that
			// detection is what sets mBolTouch in the first place.
			return false;
		}
	};
	private OnTouchListener prevdayTouchListener = new OnTouchListener() {

		// Mirror of nextdayTouchListener: while mBolTouch is set, each ACTION_MOVE steps one day
		// back through prevdayClickListener.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(mBolTouch){
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					mBolcalenLong=true;
					prevdayClickListener.onClick(v);
				}else if (event.getAction() == MotionEvent.ACTION_UP) {
					mBolTouch=false;
				}
			}
			return false;
		}
	};

	private OnLongClickListener prevdayLongClickListener=new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			mBolTouch = true;
			mBolcalenLong=true;
			// Not consuming the long click lets the view still deliver its normal click when the
			// finger lifts, so a long press also steps one day.
			return false;
		}
	};
	private OnLongClickListener nextdayLongClickListener=new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			mBolTouch = true;
			mBolcalenLong=true;
			return false;
		}
	};
	private OnLongClickListener calenLongClickListener=new OnLongClickListener() {
		
		// Vibrates and flags a long press on a calendar cell; it returns false, so the touch and
		// click handling of the cell still run.
		@Override
		public boolean onLongClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			mBolcalenLong = true;
			return false;
		}
	};
		
	private OnClickListener prevdayClickListener=new OnClickListener() {
		
		// Wrapped in a listener field so the touch listeners can call onClick directly and reuse
		// the same step.
		@Override
		public void onClick(View v) {
			prevdayClick(v);
		}
	};
	private OnClickListener nextdayClickListener=new OnClickListener() {

		@Override
		public void onClick(View v) {
			nextdayClick(v);
		}
	};
	
	/*
	 * グラフ指定
	 */
	private OnClickListener graphClickListener = new OnClickListener() {

		// Builds a titleless graph-choice dialog and binds its five buttons to
		// graphSeleClickListener. The buttons are kept in fields because that listener picks the
		// graph type by comparing the clicked view with them.
		@Override
		public void onClick(View v) {

			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			mDialog = new Dialog(MainActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.dialoggraph);

			mBtnGraph1 = (Button) mDialog.findViewById(R.id.BtnGraph1);
			mBtnGraph1.setOnClickListener(graphSeleClickListener);
			mBtnGraph2 = (Button) mDialog.findViewById(R.id.BtnGraph2);
			mBtnGraph2.setOnClickListener(graphSeleClickListener);
			mBtnGraph3 = (Button) mDialog.findViewById(R.id.BtnGraph3);
			mBtnGraph3.setOnClickListener(graphSeleClickListener);
			mBtnGraph4 = (Button) mDialog.findViewById(R.id.BtnGraph4);
			mBtnGraph4.setOnClickListener(graphSeleClickListener);
			mBtnGraph5 = (Button) mDialog.findViewById(R.id.BtnGraph5);
			mBtnGraph5.setOnClickListener(graphSeleClickListener);
			
			TextView txtGraph1 = (TextView) mDialog.findViewById(R.id.txtGraph1);
			TextView txtGraph2 = (TextView) mDialog.findViewById(R.id.txtGraph2);
			TextView txtGraph3 = (TextView) mDialog.findViewById(R.id.txtGraph3);
			TextView txtGraph4 = (TextView) mDialog.findViewById(R.id.txtGraph4);
			TextView txtGraph5 = (TextView) mDialog.findViewById(R.id.txtGraph5);

			// Graphs 2 and 3 depend on the HcheckEditActivity tab, graph 4 on FeelEditActivity and
			// graph 5 on ConditionEditActivity; a button and its label are hidden together.
			if(!FuncApp.isUseTab("HcheckEditActivity")){ 
				txtGraph2.setVisibility(View.GONE);
				txtGraph3.setVisibility(View.GONE);
				mBtnGraph2.setVisibility(View.GONE);
				mBtnGraph3.setVisibility(View.GONE);
			}
			if(!FuncApp.isUseTab("FeelEditActivity")){
				txtGraph4.setVisibility(View.GONE);
				mBtnGraph4.setVisibility(View.GONE);
			}
			if(!FuncApp.isUseTab("ConditionEditActivity")){
				txtGraph5.setVisibility(View.GONE);
				mBtnGraph5.setVisibility(View.GONE);
			}

			// The second row is shown only when FuncApp.mIsNewGraph is set.
			if(!FuncApp.mIsNewGraph){ 
				TableRow rowgraph2 = (TableRow) mDialog.findViewById(R.id.rowGraph2);
				rowgraph2.setVisibility(View.GONE);
			}

			mDialog.show();

		}
	};

	/*
	 * グラフ表示
	 */
	private OnClickListener graphSeleClickListener = new OnClickListener() {

		// Launches the graph screen with request code 6, choosing Graph2Activity or GraphActivity
		// from FuncApp.mIsNewGraph.
		@Override
		public void onClick(View v) {

			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			// 表示領域の上端（ステータスバーの高さ）
			Rect rect = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			// The top of the visible window frame is the status bar height, for example 24 when
			// the content starts 24 pixels down.
			int status=rect.top;

			Intent intent;
			if(FuncApp.mIsNewGraph){
				intent = new Intent(MainActivity.this, Graph2Activity.class);
			}else{
				intent = new Intent(MainActivity.this, GraphActivity.class);
			}
			String hiduke = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE",hiduke);
			intent.putExtra("KEY_STATUS", status);
			// Button numbers map to KEY_SYUBETU values 1, 2, 4, 5 and 6; 3 is never sent from
			// here, and a view matching no button sends no KEY_SYUBETU.
			if(v == mBtnGraph1){
				intent.putExtra("KEY_SYUBETU", 1);
			}else if(v == mBtnGraph2){
				intent.putExtra("KEY_SYUBETU", 2);
			}else if(v == mBtnGraph3){
				intent.putExtra("KEY_SYUBETU", 4);
			}else if(v == mBtnGraph4){
				intent.putExtra("KEY_SYUBETU", 5);
			}else if(v == mBtnGraph5){
				intent.putExtra("KEY_SYUBETU", 6);
			}
			startActivityForResult(intent, 6);

		}
	};

	/*
	 * リストの呼び出し
	 * 
	 */
	private OnClickListener listClickListener = new OnClickListener() {

		// Opens the record list for the selected date with request code 5.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			Intent intent2 ;
			// LadyStartList2Activity when the LadyEditActivity tab is in use, otherwise
			// LadyMonthListActivity; both get the same date extra.
			if(FuncApp.isUseTab("LadyEditActivity")){
				intent2 = new Intent(MainActivity.this, LadyStartList2Activity.class);
				String hiduke = UtilString.dateformat(year, month, day);
				intent2.putExtra("KEY_HIDUKE",hiduke);
			} else {
				intent2 = new Intent(MainActivity.this, LadyMonthListActivity.class);
				String hiduke = UtilString.dateformat(year, month, day);
				intent2.putExtra("KEY_HIDUKE",hiduke);
			}
			startActivityForResult(intent2, 5);

		}
	};

	/*
	 * 週表示の呼び出し
	 * 
	 */
	private OnClickListener weekClickListener = new OnClickListener() {

		// Opens the week view with request code 8, passing the status bar height and the selected
		// date.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			Intent intent2 = new Intent(MainActivity.this, WeekActivity.class);
			int status=UtilEtc.getStatusBarHeight(getWindow());
			intent2.putExtra("KEY_STATUS", status);
			String hiduke = UtilString.dateformat(year, month, day);
			intent2.putExtra("KEY_HIDUKE",hiduke);
			startActivityForResult(intent2, 8);

		}
	};

	/*
	 * ピルを切り替ます
	 * 
	 */
	private OnClickListener pillChangeClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			// Flips the pill display flag and commits it before reloading FuncApp, so the reload
			// reads the new value; init() then redraws.
			FuncApp.mIsPill=!FuncApp.mIsPill;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("mIsPill",FuncApp.mIsPill);
			editor.commit();

			FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this); init();
			
		}
	};

	/**
	 * メニューボタンの処理
	 */
	private OnClickListener imageMenuClickListener = new OnClickListener() {
		// Opens the activity's options menu from an on-screen button.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			openOptionsMenu();
		}
	};

	private OnClickListener pillClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			if( mMedicineList.size() < 0){
				
				// 薬がなければ、処方画面表示
				Intent intent3 = new Intent(MainActivity.this, MedicineEditActivity.class);
				int status=UtilEtc.getStatusBarHeight(getWindow());
				intent3.putExtra("KEY_STATUS", status);
				String hiduke = UtilString.dateformat(year, month, day);
				intent3.putExtra("KEY_HIDUKE",hiduke);

				startActivityForResult(intent3, 8);

			}else{
				
				// ピルのTodoを表示
				Intent intent = new Intent(MainActivity.this, MedicineTodoActivity.class);
				int status=UtilEtc.getStatusBarHeight(getWindow());
				intent.putExtra("KEY_STATUS", status);
				String hiduke = UtilString.dateformat(year, month, day);
				intent.putExtra("KEY_HIDUKE",hiduke);

				startActivityForResult(intent, 8);
			}
			
		}
	};

	/*
	 * アイコン付け解除
	 */
	private OnClickListener iconsetClickListener = new OnClickListener() {

		// Toggles mark mode. Turning it on inflates the daymark panel into marklayout and starts
		// on slot 1; turning it off runs removeMarkClickListener, which saves both slots.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			if( !mMode){
				mMode=true;
				mMarkMode=1;
				mMarkPos=FuncApp.mMarkPos;
				mMarkPos1=FuncApp.mMarkPos;
				mMarkPos2=FuncApp.mMarkPos2;
				// FuncApp.mMarkPos is used as an index into SelectMarkAdapter.mThumbIds, so it
				// must be within that array.
				mMarkId=SelectMarkAdapter.mThumbIds[mMarkPos];

				LinearLayout marklayout = (LinearLayout) MainActivity.this.findViewById(R.id.marklayout);
				LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
				LinearLayout view = (LinearLayout) inflater.inflate(R.layout. daymark, null);
				mMarkSample = (ImageView) view.findViewById(R.id.marksample);
				mButtonMark = (Button) view.findViewById(R.id.BtnMark);
				mButtonMark.setOnClickListener(markClickListener);
				mButtonMark2 = (Button) view.findViewById(R.id.BtnMark2);
				mButtonMark2.setOnClickListener(markClickListener);
				setMarkButtonText();
				
				Button btnClose=(Button) view.findViewById(R.id.BtnMarkClose);
				btnClose.setOnClickListener(removeMarkClickListener);

				// marklayout is cleared only by removeMarkClickListener, and mMode stops a second
				// panel from being added.
				marklayout.addView(view);
			}else{
				removeMarkClickListener.onClick(v);
			}
			
		}
	};

	/*
	 * 新規追加
	 */

	private OnClickListener newClickListener = new OnClickListener() {

		// Opens the first edit screen for the selected date with request code 0, making sure a
		// saved record with a row id exists first.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			// isClickEvent can reject the click; if it does, nothing is looked up or created.
			if(!isClickEvent()) return;
			
			String hiduke = UtilString.dateformat(year, month, day);

			// Lookup happens only when no saved record is held. Otherwise mSeleHand is reused,
			// even if year, month and day have changed since it was set.
			if( mSeleHand == null || mSeleHand.getRowid() == null){
				// 既にデータが存在するかを検索
				String where = "hiduke = ?";
				String[] args = new String[] { hiduke };
				List <Lady> ladyList = mLadyDao.list(where, args, "hiduke,_id");
				
				// With several records for the date, the first by hiduke then _id is used.
				if( ladyList.size() > 0){
					mSeleHand = ladyList.get(0);
				}else{
					mSeleHand = new Lady();
					mSeleHand.setHiduke(hiduke);
					// Saving the empty record first gives the edit screen a row id to open through
					// KEY_ROWID.
					mSeleHand = mLadyDao.save(mSeleHand);
				}
			}

			Class<?> clazz = FuncApp.getFirstLadyEditClass();
			Intent it = new Intent(MainActivity.this, clazz);
			it.putExtra("KEY_ROWID",  mSeleHand.getRowid());
			MainActivity.this.startActivityForResult(it, 0);
			
		}
	};

	/*
	 * 今日の日にち表示に変わる
	 * 
	 */
	private OnClickListener moveClickListener = new OnClickListener() {
		// Jumps to today and redraws with setData(9) under a scale animation.
		public void onClick(View v) {
			 
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			 
			// 今日の日付をセット
			year = Calendar.getInstance().get(Calendar.YEAR);
			// Adds 1 so month keeps the 1-based convention that the other listeners use.
			month = Calendar.getInstance().get(Calendar.MONTH)+1;
			day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

			// アニメーション
			Animation scale = new ScaleAnimation(1f, 0.5f, 1f, 0.5f,
					mFlipper.getWidth()/2,  mFlipper.getHeight()/2);
			scale.setDuration(1000);
			// One cycle of sin over 1000 ms with a target of 0.5 shrinks the calendar to half
			// size, grows it to 1.5 times, then returns to full size, all around its centre.
			scale.setInterpolator(new CycleInterpolator(1f));
			mFlipper.setAnimation(scale);
			setData(9);
			
		}
	};

	/*
	 * フリッパーのﾀｯﾁ制御
	 * 
	 */
	private OnTouchListener flipperTouchListener = new OnTouchListener() {
		// Turns a touch on the calendar into a swipe or a tap; returns false, so the calendar's
		// click and long-click listeners still see the events.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			int threshold;
			// Sensitivity levels 1 to 5 give thresholds of 10, 15, 25, 30 and 40 pixels; any other
			// value gives 25.
			switch(FuncApp.mTouchsensitivity){
			case 1:
				threshold=10;
				break;
			case 2:
				threshold=15;
				break;
			case 3:
				threshold=25;
				break;
			case 4:
				threshold=30;
				break;
			case 5:
				threshold=40;
				break;
			default:
				threshold=25;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float currentX = event.getX();
				float currentY = event.getY();
				int flipflg=0;
				// Vertical moves are checked first: up is 1 and down is 2. A horizontal move
				// beyond the threshold replaces them only when it is the larger of the two
				// distances.
				if (lastTouchY > currentY && lastTouchY - currentY > threshold) {
					flipflg = 1;
				}
				if (lastTouchY < currentY && currentY - lastTouchY > threshold) {
					flipflg = 2;
				}
				// 左にスライド
				if (lastTouchX < currentX
						&& currentX - lastTouchX > threshold		
						&& (flipflg == 0 || Math.abs(currentX-lastTouchX)> Math.abs(currentY-lastTouchY))) {
					// Example with threshold 25: down at (100,100) and up at (150,80) gives dy 20,
					// so flipflg stays 0, then dx 50 gives 3. With (100,100) and (140,60), dy 40
					// gives 1, and dx 40 is not larger, so it stays 1.
					flipflg = 3;
				}
				// 右にスライド
				if (lastTouchX > currentX
						&& lastTouchX - currentX > threshold
						&& (flipflg == 0 || Math.abs(currentX-lastTouchX)> Math.abs(currentY-lastTouchY))) {
					flipflg = 4;
				}
				// setData runs before the flip in each case; a rightward drag (3) uses
				// showPrevious, and the other three directions use showNext.
				switch(flipflg){
				case 1:		// up
					mFlipper.setInAnimation(Kubun.outToButtom);
					mFlipper.setOutAnimation(Kubun.outToUp);
					setData(0);
					mFlipper.showNext();
					break;
				case 2:		// down
					mFlipper.setInAnimation(Kubun.inFromUp);
					mFlipper.setOutAnimation(Kubun.inFromButtom);
					setData(1);
					mFlipper.showNext();
					break;
				case 3:		// left
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					setData(4);
					mFlipper.showPrevious();
					break;
				case 4:
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					setData(2);
					mFlipper.showNext();
					break;
				default:
					// No swipe past the threshold counts as a tap, and only text cells forward it
					// to onClickText.
					if( v instanceof TextView){
						onClickText(v, true);
					}
				}
			}
			return false;
		}
	};

	private OnClickListener stopSeiriDialogClickListener = new OnClickListener() {

		// Saves the hide range start and end that the date buttons put in FuncApp, reloads,
		// redraws and closes the dialog.
		@Override
		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("mHihyoujistart",FuncApp.mHihyoujistart);
			editor.putString("mHihyoujiend",FuncApp.mHihyoujiend);
			editor.commit();
			FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this); init();
			mDialog.dismiss();
		}
	};

	private OnClickListener okRecoverDialogClickListener = new OnClickListener() {

		// Asks for confirmation and then restores data from the option chosen in mRadioRecover.
		// The settings dialog is dismissed at once, while the confirmation stays open.
		@Override
		public void onClick(View v) {
			AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
			adb.setTitle(R.string.recovery);
			adb.setMessage(R.string.execMsg);
			adb.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// 復旧作業前にバックアップをとる

							//OpenHelperで開いてるDBを閉じる
							DatabaseOpenHelper mOpenHelper = new DatabaseOpenHelper(MainActivity.this);
							// Closes a helper on the database before any file is copied; an
							// exception here is ignored, so recovery goes on.
							try{
								//閉じなきゃエクセプション起こるが問題なし。
								mOpenHelper.close();
							}catch(Exception e){}

							// prebackupを作成（校正前ファイルのバックアップ）
							UtilCipher.prebackupFile(MainActivity.this);

							// Option 1 restores the pre-backup file, 4 the morning backup, 2 the
							// file for the current versionCode and 3 the file for versionCode
							// minus 1, for example 11 when the installed code is 12.
							int checkedId=mRadioRecover.getCheckedRadioButtonId();
							if(checkedId==R.id.radioRecover1){
								// バックアップ取得前ファイルを復旧
								UtilCipher.recoverBeforFile(MainActivity.this);
							}else if(checkedId==R.id.radioRecover4){
								// 朝のバックアップを復旧
								UtilCipher.recoverMorningFile(MainActivity.this);
							}else if(checkedId==R.id.radioRecover2){
								// 今のバージョンファイル取得
								try {
									PackageManager pm = getPackageManager();
									String packname=getPackageName();
									PackageInfo info = pm
											.getPackageInfo(packname,
													PackageManager.GET_META_DATA);
									int versionCode = info.versionCode;
									UtilCipher.versionRecoverFile(MainActivity.this,versionCode);
								} catch (Exception e) {
									Log.e("err", e.toString(),e);
								}

							}else if(checkedId==R.id.radioRecover3){
								// １世代前バージョンファイル取得
								try {
									PackageManager pm = getPackageManager();
									String packname=getPackageName();
									PackageInfo info = pm
											.getPackageInfo(packname,
													PackageManager.GET_META_DATA);
									int versionCode = info.versionCode - 1;
									UtilCipher.versionRecoverFile(MainActivity.this,versionCode);
								} catch (Exception e) {
									Log.e("err", e.toString(),e);
								}

							}

							// Runs after every option, including when a version lookup failed and
							// was only logged.
							init();
						}
					});
			adb.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {
				}
			});
			adb.create().show();

			// Dismissed right after the confirmation is shown, so the settings dialog is closed
			// whatever the user answers.
			mDialog.dismiss();
		}
	};

	// マークの選択
	private OnClickListener markClickListener = new OnClickListener() {
		// Sets which slot is being edited, updates the button text and opens DialogMark with that
		// slot's current position.
		@Override
		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			if (v == mButtonMark) {
				mMarkMode=1;
				mMarkPos=mMarkPos1;
			}else{
				mMarkMode=2;
				mMarkPos=mMarkPos2;
			}
			setMarkButtonText();

			// 選択画面表示
			DialogMark dialog = new DialogMark(MainActivity.this,mMarkPos, 0);
			dialog.show();

			return;
		}
	};
	
	private OnItemClickListener markSelectDialogClickListener = new OnItemClickListener(){

		// position indexes FuncApp.mImageList; that resource id is shown in the sample and mapped
		// back to a position through FuncApp.getImagePos.
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
				
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			mMarkSample.setImageResource(Integer.valueOf(FuncApp.mImageList.get(position)));
			mMarkPos=FuncApp.getImagePos(Integer.valueOf(FuncApp.mImageList.get(position)));

			// mThumbIds is indexed with the list position directly, while mMarkPos comes from the
			// mapped image position.
			mMarkId=SelectMarkAdapter.mThumbIds[position];
			mDialog.dismiss();
		}
	};

	/**
	 * マークを外す
	 */
	private OnClickListener removeMarkClickListener = new OnClickListener() {
		// Saves both slot positions before the panel closes, reloads FuncApp and leaves mark mode;
		// unlike the other save listeners it does not call init().
		@Override
		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putInt("mMarkPos",mMarkPos1);
			editor.putInt("mMarkPos2",mMarkPos2);
			editor.commit();
			FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this); 
			mMode=false; 
			LinearLayout marklayout = (LinearLayout) MainActivity.this.findViewById(R.id.marklayout);
			marklayout.removeAllViews();
		}
	};

	private OnClickListener okPassSettingDialogClickListener = new OnClickListener() {

		// Saves the password only when the values held in the tags of both entry buttons match as
		// strings; both tags must be non-null.
		@Override
		public void onClick(View v) {
			
			//バリデエーション
			if(!mBtnPass.getTag().toString().equals(mBtnRepass.getTag().toString())){
				// On a mismatch an alert is shown and the method returns, so the settings dialog
				// stays open for another try.
				AlertDialog.Builder adb = new AlertDialog.Builder(MainActivity.this);
				adb.setTitle(getText(R.string.passwordsettingtitle));
				adb.setMessage(R.string.passwordconfirm);
				adb.create().show();
			
				return;
			}
			
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("password_key",mBtnPass.getTag().toString());
			editor.commit();
			FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this);
			mDialog.dismiss();
		}
	};

	/**
	 * Closes the current dialog without saving anything.
	 */
	private OnClickListener cancelDialogClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};

	
	/*
	 * 数値入力ボタンイベント
	 */
	private OnClickListener numberClickListener = new OnClickListener() {
		// Opens a DialogCalc for the clicked button with a mode code: temperature 10, base period
		// 8, days 9, hairan 11, pill days 12, placebo 13, password 5 and its repeat 6.
		@Override
		public void onClick(View v) {
			if(!isClickEvent()) return;
			
			if(v==mBtnTemp){
				// バイブレーション出力
				UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
				String text="";
				// Prefills the temperature only when the stored text is numeric, so "36.50" opens
				// as "36.5" and a blank value opens empty.
				if(UtilString.checkNum(mSeleHand.getTaion())){
					text=df.format(Float.valueOf(  mSeleHand.getTaion() ));
				}
				
				boolean dot=DialogCalc.bolNewV;
				String name=getText(R.string.temperature).toString();
			
				DialogCalc dialog = new DialogCalc(MainActivity.this,text,10,true,name);
				
				dialog.show();

			}
			if(v==mBtnBasePeriod){
				String text=((Button) v).getText().toString();
				boolean dot=DialogCalc.bolNewV;
				DialogCalc dialog = new DialogCalc(MainActivity.this,text,8);
				dialog.show();
			}
			if(v==mBtnBasenumberofdays){
				String text=((Button) v).getText().toString();
				boolean dot=DialogCalc.bolNewV;
				DialogCalc dialog = new DialogCalc(MainActivity.this,text,9);
				dialog.show();
			}
			if(v==mBtnBasehairan){
				String text=((Button) v).getText().toString();
				boolean dot=DialogCalc.bolNewV;
				DialogCalc dialog = new DialogCalc(MainActivity.this,text,11);
				dialog.show();
			}

			if(v==mBtnPillsu){
				String text=((Button) v).getText().toString();
				boolean dot=DialogCalc.bolNewV;
				DialogCalc dialog = new DialogCalc(MainActivity.this,text,12);
				dialog.show();
			}
			
			if(v==mBtnPlacebo){
				String text=((Button) v).getText().toString();
				boolean dot=DialogCalc.bolNewV;
				DialogCalc dialog = new DialogCalc(MainActivity.this,text,13);
				dialog.show();
			}
			
			if(v==mBtnPass){
				boolean dot=DialogCalc.bolNewV;
				String name=getText(R.string.password).toString();
				// Password entry always starts from an empty string rather than from the button
				// text.
				DialogCalc mDialogCalc = new DialogCalc(MainActivity.this,"", 5,false,name);
				mDialogCalc.setEmpty(true);
				mDialogCalc.show();
			}	
			if(v==mBtnRepass){
				boolean dot=DialogCalc.bolNewV;
				String name=getText(R.string.password).toString();
				DialogCalc mDialogCalc = new DialogCalc(MainActivity.this,"", 6,false,name);
				mDialogCalc.setEmpty(true);
				mDialogCalc.show();
			}
			
		}
	};
	
	/**
	 * Vibrates and then runs updownFoot.
	 */
	private OnClickListener updownClickListener=new OnClickListener(){

		@Override
		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			updownFoot();
		}
	};

	/**
	 * Blanks the button and its FuncApp value; the blank reaches SharedPreferences only when the
	 * dialog's OK listener commits.
	 */
	private OnClickListener clearClickListener=new OnClickListener(){

		@Override
		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			Button btn=(Button)v;
			if(v==mBtnJikanClear){
				mBtnJikan.setText("");
				FuncApp.mBaseInputtime="";
			}
			if(v==mBtnJikanPillClear){
				mBtnJikanPill.setText("");
				FuncApp.mPillInputtime="";
			}
			if(v==mBtnHidukeClear){
				mBtnHiduke.setText("");
				FuncApp.mPillStartday="";
			}
			if(v==mBtnHidukeFromClear){
				mBtnHidukeFrom.setText("");
				FuncApp.mHihyoujistart="";
			}
			if(v==mBtnHidukeToClear){
				mBtnHidukeTo.setText("");
				FuncApp.mHihyoujiend="";
			}
			
		}
		
	};
	
	/**
	 * Opens a date picker for the hide range start, the hide range end or the pill start day,
	 * depending on the button.
	 */
	private OnClickListener hidukeClickListener=new OnClickListener(){

		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
			final Button btn=(Button)v;

			// 現在の値をキャルエンダーに格納
			Calendar c=Calendar.getInstance();		// 値がなければ今日の日付
			// A value that cannot be parsed is logged and leaves c at today; a null result is also
			// replaced with today below.
			try{
				if(btn==mBtnHidukeFrom){
					c = UtilString.toCalendar(FuncApp.mHihyoujistart, c);
				}else if(btn==mBtnHidukeTo){
					c = UtilString.toCalendar(FuncApp.mHihyoujiend, c);
				}else{
					c = UtilString.toCalendar(FuncApp.mPillStartday,c);
				}
			}catch(Exception e){
				Log.e("error -- ", e.toString(),e);
			}
			
			if( c == null ){ 
				c=Calendar.getInstance();
			}
			
			// These locals hide the fields, so the selected date is untouched; month here is
			// 0-based, as DatePickerDialog expects.
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH) ;
			
	        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
	            public void onDateSet(DatePicker view, int yy, int mm, int dd) {

	    			// Prefixing zeros and keeping the last four or two characters pads each part,
	    			// so a month index of 2 becomes "03" and a day of 9 becomes "09".
	    			String yearStr="0000"+String.valueOf(yy);
	    			yearStr = yearStr.substring(yearStr.length()-4);
	    			String monthStr="00"+String.valueOf(mm+1);
	    			monthStr = monthStr.substring(monthStr.length()-2);
	    			String dayStr="00"+String.valueOf(dd);
	    			dayStr = dayStr.substring(dayStr.length()-2);

	    			String hiduke= yearStr + "-" + monthStr + "-" + dayStr;
	    			
	    			if(btn==mBtnHidukeFrom){
	    				FuncApp.mHihyoujistart = hiduke;
	    			}else if(btn==mBtnHidukeTo){
	    				FuncApp.mHihyoujiend = hiduke;
	    			}else{
	    				FuncApp.mPillStartday = hiduke;
	    			}
	    			// The stored string is parsed back through mTmpcal so the label uses
	    			// RecodeDateTime's date format.
	    			mTmpcal = UtilString.toCalendar(hiduke, mTmpcal);
	    			btn.setText(RecodeDateTime.toStaticStringNotime(mTmpcal.getTimeInMillis()));
	            }
	        };
	        
	        DatePickerDialog dialog = new DatePickerDialog(
	        		new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Material_Light_Dialog),
	        		listener, year, month, day);

			dialog.onCreatePanelView(year);
			dialog.onCreatePanelView(month);
			dialog.onCreatePanelView(day);
			
	        dialog.show();
        
		}
		
	};
	
	private OnClickListener jikanClickListener=new OnClickListener(){

		// Opens a time picker for the base input time or the pill input time, starting from the
		// stored "HH:mm" value or the current time.
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			// 現在の値をキャルエンダーに格納
			Calendar c=Calendar.getInstance();		// 値がなければ現在時刻
			
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);

			String hour12;
			if(v==mBtnJikan){
				hour12 = FuncApp.mBaseInputtime;
			}else if(v==mBtnJikanPill){
				hour12 = FuncApp.mPillInputtime;
			}else{ 
				hour12="";
			}
			
			// Only a value with exactly two parts replaces the current time, so "07:30" starts the
			// picker at 7 and 30. Integer.valueOf throws on parts that are not digits.
			if(!hour12.equals("")){
				String[] update = hour12.split(":");
				if(update.length == 2 ){
					hour=Integer.valueOf(update[0]);
					minute=Integer.valueOf(update[1]);
				}
			}
			
			// Stores the time as zero-padded 24-hour "HH:mm" whatever the display style, and shows
			// it through getHour12.
			TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {

				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					if(v==mBtnJikan){
						FuncApp.mBaseInputtime = UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute);
						mBtnJikan.setText(UtilString.getHour12(FuncApp.mBaseInputtime, mIs24Hours));
					}else if(v==mBtnJikanPill){
						FuncApp.mPillInputtime = UtilString.pad(hourOfDay) + ":" + UtilString.pad(minute);
						mBtnJikanPill.setText(UtilString.getHour12(FuncApp.mPillInputtime, mIs24Hours));
					}
				}
				
			};

			TimePickerDialog dialog = new TimePickerDialog(
	        		new ContextThemeWrapper(MainActivity.this, android.R.style.Theme_Material_Light_Dialog),
	        		listener, hour, minute, mIs24Hours);
			
			dialog.show();
		}
		
	};

    /**
     * Only vibrates; the checked state is read when okBaseDialogClickListener saves.
     */
    private OnClickListener checkHukisokuClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			
		}
	};

    
  	private OnClickListener okBaseDialogClickListener = new OnClickListener() {

  		// Saves the base cycle settings from the button texts, the irregular flag and the base
  		// input time, then reloads, redraws and closes.
  		@Override
  		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
  			
  			//Prefarenceに保存
  			SharedPreferences.Editor editor = sharedPreferences.edit();

  			// The button texts are stored as shown, so each one must already hold the value that
  			// the numeric dialog entered.
  			editor.putString("baseperiod_key",mBtnBasePeriod.getText().toString());
  			editor.putString("basenumberofdays_key",mBtnBasenumberofdays.getText().toString());
  			editor.putString("basehairan_key",mBtnBasehairan.getText().toString());

  			if(mChkHukisoku.isChecked()){
  				editor.putBoolean("hukisoku_key",true);
  			}else{
  				editor.putBoolean("hukisoku_key",false);
  			}
  			
  			editor.putString("baseInputtime",FuncApp.mBaseInputtime);
  			editor.commit();
  			
  			FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this); init();
  			mDialog.dismiss();
  		}
  	};
  	
  	/**
  	 * Saves the pill settings from the button texts and FuncApp, then reloads, redraws and closes.
  	 */
  	private OnClickListener okPillDialogClickListener = new OnClickListener() {

  		@Override
  		public void onClick(View v) {
			// バイブレーション出力
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
  			
  			//Prefarenceに保存
  			SharedPreferences.Editor editor = sharedPreferences.edit();

  			editor.putString("mPillday",mBtnPillsu.getText().toString());
  			editor.putString("mPillnotday",mBtnPlacebo.getText().toString());

  			editor.putString("mPillStartday",FuncApp.mPillStartday);	
  			editor.putString("mPillInputtime",FuncApp.mPillInputtime);	
  			
  			// Turning pill use off also clears mIsPill, so the pill display that
  			// pillChangeClickListener toggles is off after the reload.
  			if(mCheckBoxUsepill.isChecked()){
  				editor.putBoolean("mIsUsePill",true);
  			}else{
  				editor.putBoolean("mIsUsePill",false);
  				editor.putBoolean("mIsPill",false);
  			}

  			if(mCheckBoxSeirihyouji.isChecked()){
  				editor.putBoolean("mIsPillSeirihouji",true);
  			}else{
  				editor.putBoolean("mIsPillSeirihouji",false);
  			}

  			editor.commit();
  			
  			FuncApp.getSharedPreferences(sharedPreferences,MainActivity.this); init();
  			mDialog.dismiss();
  		}
  	};
}
