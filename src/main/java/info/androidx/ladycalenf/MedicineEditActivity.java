/*
 * Runs the screen that creates or edits one medicine schedule record. onCreate binds every widget
 * and checks the extras. With a "KEY_ROWID" it loads that Medicine and copies its fields into the
 * widgets; without one it builds a new Medicine with default checkboxes and a start date. The
 * field mMedicine holds the times and dates chosen through picker dialogs and clear buttons, while
 * the text boxes, checkboxes and radio groups are read only when saving. save() builds a fresh
 * Medicine from both sources, applies defaults, stores it through MedicineDao, schedules a
 * broadcast alarm and finishes with RESULT_OK; delete asks for confirmation first.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 *
 * [MedicineEditActivity] 薬管理の編集及び新規登録画面アクティビティクラス
 *
 */
public class MedicineEditActivity extends Activity {

	/**
	 * Request code passed to startActivityForResult by the navigation listeners and compared in
	 * onActivityResult.
	 */
	public final static int REQUEST_EDIT = 0;
	private static final int REQUEST_TEXT = 0;

	private Bitmap mBitmap;
	/**
	 * Stays false while onCreate calls check() on the radio groups, so those programmatic changes
	 * do not vibrate; onCreate sets it to true once the widgets are filled.
	 */
	private boolean mIsRadioUpdate = false; //ラジオボタンが変更できる状態

	private RadioGroup mRadioEat;
	private RadioGroup mRadioNitigoto;

	private EditText edittextTitle;
	private EditText edittextContent;

	private Button btnRegist; // 登録ボタン
	private Button btnDelete;//削除ボタンの変数

	private Button mBtnJikana;//時間ボタンの変数
	private Button mBtnJikanaClear;//時間ボタンの変数
	private Button mBtnJikanb;
	private Button mBtnJikanbClear;
	private Button mBtnJikanc;
	private Button mBtnJikancClear;
	private Button mBtnJikand;
	private Button mBtnJikandClear;

	private Button btnIcon;
	private Button btnHidukeFrom;
	private Button btnHidukeTo;
	private Button btnHidukeToClear;

	private CheckBox mCheckBoxSun;
	private CheckBox mCheckBoxMon;
	private CheckBox mCheckBoxTue;
	private CheckBox mCheckBoxWed;
	private CheckBox mCheckBoxThu;
	private CheckBox mCheckBoxFri;
	private CheckBox mCheckBoxSat;

	private CheckBox mCheckBoxAlarma;
	private CheckBox mCheckBoxAlarmb;
	private CheckBox mCheckBoxAlarmc;
	private CheckBox mCheckBoxAlarmd;

	private CheckBox mCheckBoxDaya;
	private CheckBox mCheckBoxDayb;
	private CheckBox mCheckBoxDayc;
	private CheckBox mCheckBoxDayd;

	private ImageView imageviewIcon;
	/**
	 * Row id of the record being edited. It is null for a new record and the loaded id in edit
	 * mode, and save and delete both copy it into the entity they pass to MedicineDao.
	 */
	private Long mrowid;
	/**
	 * Working copy of the record. It holds the four time slots and the start and end dates written
	 * by the picker and clear listeners, and save() reads those, plus the icon and sort values,
	 * from here rather than from widgets.
	 */
	private Medicine mMedicine;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	/**
	 * Read from the "time24_key" preference with a default of true; it sets the time picker's mode
	 * and the format passed to UtilString.getHour12 for the time buttons.
	 */
	private boolean mIs24Hours;
	private Vibrator vibrator;
	private SharedPreferences sharedPreferences;

	private View.OnClickListener savetClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			//Vibrator オンオフ
			UtilEtc.exeVibrator(MedicineEditActivity.this,FuncApp.mIsVibrate);
			final Intent intent = new Intent(MedicineEditActivity.this, MedicineTodoActivity.class);
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};
	private View.OnClickListener listtClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			//Vibrator オンオフ
			UtilEtc.exeVibrator(MedicineEditActivity.this,FuncApp.mIsVibrate);
			final Intent intent = new Intent(MedicineEditActivity.this, MedicineViewActivity.class);
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};
	/**
	 * Restarts this same activity with no extras, so the new instance takes the new-record branch
	 * of onCreate.
	 */
	private View.OnClickListener addtClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			//Vibrator オンオフ
			UtilEtc.exeVibrator(MedicineEditActivity.this,FuncApp.mIsVibrate);
			final Intent intent = new Intent(MedicineEditActivity.this, MedicineEditActivity.class);
			startActivityForResult(intent, REQUEST_EDIT);
			finish();
		}
	};
	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			//Vibrator オンオフ
			UtilEtc.exeVibrator(MedicineEditActivity.this,FuncApp.mIsVibrate);
		}
	};
	/**
	 * Shared by both radio groups; it gives vibration feedback only for user changes, because
	 * mIsRadioUpdate is still false while onCreate sets the initial checks.
	 */
	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (mIsRadioUpdate) {
				//Vibrator オンオフ
				UtilEtc.exeVibrator(MedicineEditActivity.this,FuncApp.mIsVibrate);
			}
		}
	};

	private static Display mDisplay;

	//***********************************************************************************************
	//Vibratorの時間変数
	//***********************************************************************************************
	private static final int INIVIBRATOR = 30;

	/**
	 * Shared by the four time clear buttons and the end-date clear button. It finds the pressed
	 * button by identity and blanks both its label and the matching mMedicine field. The other
	 * listeners and setHideuke treat an empty string as no value.
	 */
	private View.OnClickListener clearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			//Vibrator オンオフ
			UtilEtc.exeVibrator(MedicineEditActivity.this,FuncApp.mIsVibrate);
			Button btnItem = (Button) v;    // インスタンス化
			if (v == mBtnJikanaClear) {
					mBtnJikana.setText("");
					mMedicine.setJikana("");
			}
			if (v == mBtnJikanbClear) {
					mBtnJikanb.setText("");
					mMedicine.setJikanb("");
			}
			if (v == mBtnJikancClear) {
					mBtnJikanc.setText("");
					mMedicine.setJikanc("");
			}
			if (v == mBtnJikandClear) {
					mBtnJikand.setText("");
					mMedicine.setJikand("");
			}
			//終り日付をクリアーの場合
			if (v == btnHidukeToClear) {
				btnHidukeTo.setText("");
				mMedicine.setHidukeTo("");
			}
		}
	};
	/**
	 * Opens a time picker for whichever of the four time buttons was pressed, seeded with that
	 * slot's stored time or, if the slot is empty, the current clock time.
	 */
	private View.OnClickListener jikanClickListener = new View.OnClickListener() {

			//時間ボタンクリックり
			@Override
			public void onClick(final View v) {
				//Vibrator オンオフ
				UtilEtc.exeVibrator(MedicineEditActivity.this,FuncApp.mIsVibrate);

				//現在日付取得
				Calendar mCal = Calendar.getInstance();
				int mHour = mCal.get(Calendar.HOUR_OF_DAY);
				int mMinute = mCal.get(Calendar.MINUTE);
				String jikan ="";
                if (v == mBtnJikana) {
                    jikan = mMedicine.getJikana();
                }
				if (v == mBtnJikanb) {
					jikan = mMedicine.getJikanb();
				}
				if (v == mBtnJikanc) {
					jikan = mMedicine.getJikanc();
				}
				if (v == mBtnJikand) {
					jikan = mMedicine.getJikand();
				}

				// Stored times have the form hour:minute, so "08:30" splits into ["08","30"] and
				// seeds the picker with hour 8 and minute 30; a value that does not split into
				// exactly two parts keeps the current time.
				if (jikan.equals("") == false) {
					String[] items = jikan.split(":", 0);
					if (items.length == 2) {
						mHour = Integer.valueOf(items[0]);
						mMinute = Integer.valueOf(items[1]);
					}
				}
				//クリックした時
				OnTimeSetListener mTimeSetListener = new OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						if (v == mBtnJikana) {
							mMedicine.setJikana(UtilString.pad(hourOfDay)+":"+UtilString.pad(minute));
							mBtnJikana.setText(UtilString.getHour12(mMedicine.getJikana(), mIs24Hours));
						}
						if (v == mBtnJikanb) {
							mMedicine.setJikanb(UtilString.pad(hourOfDay)+":"+UtilString.pad(minute));
							mBtnJikanb.setText(UtilString.getHour12(mMedicine.getJikanb(), mIs24Hours));
						}
						if (v == mBtnJikanc) {
							mMedicine.setJikanc(UtilString.pad(hourOfDay)+":"+UtilString.pad(minute));
							mBtnJikanc.setText(UtilString.getHour12(mMedicine.getJikanc(), mIs24Hours));
						}
						if (v == mBtnJikand) {
							mMedicine.setJikand(UtilString.pad(hourOfDay)+":"+UtilString.pad(minute));
							mBtnJikand.setText(UtilString.getHour12(mMedicine.getJikand(), mIs24Hours));
						}
					}
				};

				// The dialog is built on a Material light dialog theme wrapper, and its 24-hour
				// mode follows the same preference used for the button labels.
				TimePickerDialog mDialog = new TimePickerDialog(new ContextThemeWrapper(MedicineEditActivity.this, android.R.style.Theme_Material_Light_Dialog), mTimeSetListener, mHour, mMinute, mIs24Hours);
				mDialog.show();
			}
	};
	/**
	 * Opens a date picker for the start date when btnHidukeFrom is pressed; any other view is
	 * treated as the end-date button. Unlike most listeners here it gives no vibration.
	 */
	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			//現在日付取得
			Calendar cal =Calendar.getInstance();
			// Parse failures are only logged; cal then keeps the current instant it was created
			// with.
			try {
				String hiduke="";

				if (v == btnHidukeFrom) {
					hiduke = mMedicine.getHidukeFrom();
					cal = UtilString.toCalendar(hiduke, cal);
				} else {
					hiduke = mMedicine.getHidukeTo();
					cal = UtilString.toCalendar(hiduke, cal);
				}
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
			// When parsing yields null, the end-date picker falls back to the stored start date,
			// and if that also gives null, both pickers start at today.
			if (cal == null) {
				cal = Calendar.getInstance();
				try {
					if ( (v == btnHidukeFrom)==false ) {
						cal = UtilString.toCalendar(mMedicine.getHidukeFrom(), cal);
					}
				} catch (Exception e) {
					Log.e("error -- ", e.toString(), e);
				}
				if (cal == null) {
					cal = Calendar.getInstance();
				}
			}

			//現在の年月日のカレンダインスタンスを取得する
			int mnYear = cal.get(Calendar.YEAR);
			int mnMonth = cal.get(Calendar.MONTH);
			int mnDay = cal.get(Calendar.DAY_OF_MONTH);
			//クリックした時
			OnDateSetListener mDateSetListener = new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dateView, int nFromY, int nFromM, int nFromD) {
					// DatePicker months are zero-based, hence the +1. Each part is left-padded by
					// prefixing zeros and keeping the rightmost digits: month index 2 becomes
					// "03", day 5 becomes "05", and year 987 becomes "0987", giving a yyyy-MM-dd
					// string.
					String Y = "0000"+ String.valueOf(nFromY);
					Y = Y.substring(Y.length()-4);
					String M = "00"+ String.valueOf(nFromM+1);
					M = M.substring(M.length()-2);
					String D = "00"+ String.valueOf(nFromD);
					D = D.substring(D.length()-2);
					String hiduke = Y+"-"+M+"-"+D;
					// After storing the new value, setHideuke refreshes the matching button with
					// the locale-formatted date.
					if (v == btnHidukeFrom) {
						mMedicine.setHidukeFrom(hiduke);
						setHideuke( "From" );
					} else {
						mMedicine.setHidukeTo(hiduke);
						setHideuke( "To" );
					}
				}
			};
				DatePickerDialog mDialog = new DatePickerDialog(new ContextThemeWrapper(MedicineEditActivity.this, android.R.style.Theme_Material_Light_Dialog), mDateSetListener,mnYear, mnMonth, mnDay);
				mDialog.onCreatePanelView(mnYear);
				mDialog.onCreatePanelView(mnMonth);
				mDialog.onCreatePanelView(mnDay);
				mDialog.show();

			}
	};
	private OnClickListener registClickListener = new OnClickListener() {
		public void onClick(View v) {
			//Vibrator オンオフ
			UtilEtc.exeVibrator(MedicineEditActivity.this,FuncApp.mIsVibrate);
			regist_onClick(v);

		}
	};
	private OnClickListener deleteClickListener = new OnClickListener() {
		public void onClick(View v) {
			//Vibrator オンオフ
			UtilEtc.exeVibrator(MedicineEditActivity.this,FuncApp.mIsVibrate);
			delete_onClick(v);
		}
	};
	// ======================================================================
	// ★Overrideメソッド。
	// ======================================================================

	/**
	 * アクティビティ起動時に呼ばれます。
	 */
	@Override
	public void onCreate(Bundle icicle) {
		// Hides the soft keyboard when the screen opens. requestWindowFeature must run before
		// setContentView, because Android rejects feature requests once content has been added.
		super.onCreate(icicle);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		MedicineEditActivity.this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.medicine);

		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		mDisplay = getWindowManager().getDefaultDisplay();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		mIs24Hours = sharedPreferences.getBoolean("time24_key", true);
        //rowidのnullセット
		mrowid = null;

		MedicineDao medicineDao = new MedicineDao(this);

		mIsRadioUpdate =false;
		btnRegist = (Button)findViewById(R.id.BtnRegist);
		btnRegist.setOnClickListener(registClickListener);

		btnDelete = (Button)findViewById(R.id.BtnDelete);
		btnDelete.setOnClickListener(deleteClickListener);

		btnHidukeFrom = (Button)findViewById(R.id.BtnHidukeFrom);
		btnHidukeFrom.setOnClickListener(hidukeClickListener);
		btnHidukeTo = (Button)findViewById(R.id.BtnHidukeTo);
		btnHidukeTo.setOnClickListener(hidukeClickListener);
		btnHidukeToClear = (Button)findViewById(R.id.BtnHidukeToClear);
		btnHidukeToClear.setOnClickListener(clearClickListener);
		//時間セットボタン
		mBtnJikana = (Button)findViewById(R.id.BtnJikana);
		mBtnJikana.setOnClickListener(jikanClickListener);
		mBtnJikanaClear = (Button)findViewById(R.id.BtnJikanaClear);
		mBtnJikanaClear.setOnClickListener(clearClickListener);
		mBtnJikanb = (Button)findViewById(R.id.BtnJikanb);
		mBtnJikanb.setOnClickListener(jikanClickListener);
		mBtnJikanbClear = (Button)findViewById(R.id.BtnJikanbClear);
		mBtnJikanbClear.setOnClickListener(clearClickListener);
		mBtnJikanc = (Button)findViewById(R.id.BtnJikanc);
		mBtnJikanc.setOnClickListener(jikanClickListener);
		mBtnJikancClear = (Button)findViewById(R.id.BtnJikancClear);
		mBtnJikancClear.setOnClickListener(clearClickListener);
		mBtnJikand = (Button)findViewById(R.id.BtnJikand);
		mBtnJikand.setOnClickListener(jikanClickListener);
		mBtnJikandClear = (Button)findViewById(R.id.BtnJikandClear);
		mBtnJikandClear.setOnClickListener(clearClickListener);

		edittextTitle = (EditText)findViewById(R.id.EditTextTitle);
		edittextContent = (EditText)findViewById(R.id.EditTextContent);
		//担当曜日
		mCheckBoxSun = (CheckBox)findViewById(R.id.CheckBoxSun);
		mCheckBoxSun.setOnClickListener(checkClickListener);
		mCheckBoxMon = (CheckBox)findViewById(R.id.CheckBoxMon);
		mCheckBoxMon.setOnClickListener(checkClickListener);
		mCheckBoxTue = (CheckBox)findViewById(R.id.CheckBoxTue);
		mCheckBoxTue.setOnClickListener(checkClickListener);
		mCheckBoxWed = (CheckBox)findViewById(R.id.CheckBoxWed);
		mCheckBoxWed.setOnClickListener(checkClickListener);
		mCheckBoxThu = (CheckBox)findViewById(R.id.CheckBoxThu);
		mCheckBoxThu.setOnClickListener(checkClickListener);
		mCheckBoxFri = (CheckBox)findViewById(R.id.CheckBoxFri);
		mCheckBoxFri.setOnClickListener(checkClickListener);
		mCheckBoxSat = (CheckBox)findViewById(R.id.CheckBoxSat);
		mCheckBoxSat.setOnClickListener(checkClickListener);

		mCheckBoxAlarma = (CheckBox)findViewById(R.id.CheckBoxAlarma);
		mCheckBoxAlarma.setOnClickListener(checkClickListener);
		mCheckBoxAlarmb = (CheckBox)findViewById(R.id.CheckBoxAlarmb);
		mCheckBoxAlarmb.setOnClickListener(checkClickListener);
		mCheckBoxAlarmc = (CheckBox)findViewById(R.id.CheckBoxAlarmc);
		mCheckBoxAlarmc.setOnClickListener(checkClickListener);
		mCheckBoxAlarmd = (CheckBox)findViewById(R.id.CheckBoxAlarmd);
		mCheckBoxAlarmd.setOnClickListener(checkClickListener);

		//隔日曜日
		mCheckBoxDaya = (CheckBox)findViewById(R.id.CheckBoxDaya);
		mCheckBoxDaya.setOnClickListener(checkClickListener);
		mCheckBoxDayb = (CheckBox)findViewById(R.id.CheckBoxDayb);
		mCheckBoxDayb.setOnClickListener(checkClickListener);
		mCheckBoxDayc = (CheckBox)findViewById(R.id.CheckBoxDayc);
		mCheckBoxDayc.setOnClickListener(checkClickListener);
		mCheckBoxDayd = (CheckBox)findViewById(R.id.CheckBoxDayd);
		mCheckBoxDayd.setOnClickListener(checkClickListener);

		mRadioEat = (RadioGroup)findViewById(R.id.radioEat);
		mRadioEat.setOnCheckedChangeListener(checkChangeedListener);
		mRadioNitigoto = (RadioGroup)findViewById(R.id.radioNitigoto);
		mRadioNitigoto.setOnCheckedChangeListener(checkChangeedListener);

		// Edit mode is chosen only when the extras exist and hold a non-null "KEY_ROWID"; every
		// other launch, including one from addtClickListener, creates a new record.
		Bundle bundle = this.getIntent().getExtras();
		if ( (bundle != null)
				&& (bundle.get("KEY_ROWID") != null) ) {

			//rowidを受け取る
			mrowid = bundle.getLong("KEY_ROWID");
			//削除ボタン編集可能
			btnDelete.setEnabled(true);

			// The loaded record drives every widget below. Each flag field counts as set only when
			// it equals "Y", matching save(), which writes "Y" for a checked box and an empty
			// string otherwise.
			mMedicine = medicineDao.load(mrowid);

			//========================================================================
			//編集表示
			//========================================================================
			edittextTitle.setText(mMedicine.getTitle());
			edittextContent.setText(mMedicine.getContent());
			//時間表示
			mBtnJikana.setText(UtilString.getHour12(mMedicine.getJikana(), mIs24Hours));
			mBtnJikanb.setText(UtilString.getHour12(mMedicine.getJikanb(), mIs24Hours));
			mBtnJikanc.setText(UtilString.getHour12(mMedicine.getJikanc(), mIs24Hours));
			mBtnJikand.setText(UtilString.getHour12(mMedicine.getJikand(), mIs24Hours));
			
			if (mMedicine.getSun().equals("Y") ) {
				mCheckBoxSun.setChecked(true);
			} else {
				mCheckBoxSun.setChecked(false);
			}
			if (mMedicine.getMon().equals("Y") ) {
				mCheckBoxMon.setChecked(true);
			} else {
				mCheckBoxMon.setChecked(false);
			}
			if (mMedicine.getTue().equals("Y") ) {
				mCheckBoxTue.setChecked(true);
			} else {
				mCheckBoxTue.setChecked(false);
			}
			if (mMedicine.getWed().equals("Y") ) {
				mCheckBoxWed.setChecked(true);
			} else {
				mCheckBoxWed.setChecked(false);
			}
			if (mMedicine.getThu().equals("Y") ) {
				mCheckBoxThu.setChecked(true);
			} else {
				mCheckBoxThu.setChecked(false);
			}
			if (mMedicine.getFri().equals("Y") ) {
				mCheckBoxFri.setChecked(true);
			} else {
				mCheckBoxFri.setChecked(false);
			}
			if (mMedicine.getSat().equals("Y") ) {
				mCheckBoxSat.setChecked(true);
			} else {
				mCheckBoxSat.setChecked(false);
			}

			if (mMedicine.getAlarma().equals("Y") ) {
				mCheckBoxAlarma.setChecked(true);
			} else {
				mCheckBoxAlarma.setChecked(false);
			}
			if (mMedicine.getAlarmb().equals("Y") ) {
				mCheckBoxAlarmb.setChecked(true);
			} else {
				mCheckBoxAlarmb.setChecked(false);
			}
			if (mMedicine.getAlarmc().equals("Y") ) {
				mCheckBoxAlarmc.setChecked(true);
			} else {
				mCheckBoxAlarmc.setChecked(false);
			}
			if (mMedicine.getAlarmd().equals("Y") ) {
				mCheckBoxAlarmd.setChecked(true);
			} else {
				mCheckBoxAlarmd.setChecked(false);
			}

			if (mMedicine.getDaya().equals("Y") ) {
				mCheckBoxDaya.setChecked(true);
			} else {
				mCheckBoxDaya.setChecked(false);
			}
			if (mMedicine.getDayb().equals("Y") ) {
				mCheckBoxDayb.setChecked(true);
			} else {
				mCheckBoxDayb.setChecked(false);
			}
			if (mMedicine.getDayc().equals("Y") ) {
				mCheckBoxDayc.setChecked(true);
			} else {
				mCheckBoxDayc.setChecked(false);
			}
			if (mMedicine.getDayd().equals("Y") ) {
				mCheckBoxDayd.setChecked(true);
			} else {
				mCheckBoxDayd.setChecked(false);
			}
			// Eata values "1", "2" and "3" select the three meal radios. The tonpuku radio is
			// checked only when Eata matches none of them and Tonpuku is "Y"; in any other case no
			// check() call is made and the group keeps its layout state.
			if (mMedicine.getEata().equals("1") ) {
				mRadioEat.check(R.id.RadioEata);
			} else {
				if (mMedicine.getEata().equals("2")) {
					mRadioEat.check(R.id.RadioEatb);
				} else {
					if (mMedicine.getEata().equals("3")) {
						mRadioEat.check(R.id.RadioEatc);
					} else {
						if (mMedicine.getTonpuku().equals("Y")) {
							mRadioEat.check(R.id.RadioTonpuku);
						}
					}
				}
			}

			// A null or empty icon is normalized to "0", the same value a new record gets, and
			// save() copies it unchanged.
			if (mMedicine.getIcon() == null) {
                mMedicine.setIcon(String.valueOf(0));
            } else {
				if (mMedicine.getIcon().equals("")) {
					mMedicine.setIcon(String.valueOf(0));
				}
			}
			// Nitigoto2 values "0", "1" and "2" select their radios, and any other value falls
			// back to radioNitigoto0, the same fallback save() uses.
			if (mMedicine.getNitigoto2().equals("0") ) {
				mRadioNitigoto.check(R.id.radioNitigoto0);
			} else {
				if (mMedicine.getNitigoto2().equals("1") ){
					mRadioNitigoto.check(R.id.radioNitigoto1);
				} else {
					if (mMedicine.getNitigoto2().equals("2") ){
						mRadioNitigoto.check(R.id.radioNitigoto2);
					} else {
						mRadioNitigoto.check(R.id.radioNitigoto0);
					}
				}
			}

		} else {
			//削除ボタン編集不可
			btnDelete.setEnabled(false);
			// New record: the start date is copied as given from "KEY_HIDUKEFROM", or else set to
			// today as yyyy-MM-dd. All weekday boxes and the first three Day boxes start checked,
			// Dayd starts unchecked, the first meal radio is chosen and the icon is "0"; the alarm
			// boxes keep their layout state.
			mMedicine = new Medicine();

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdfFile = new SimpleDateFormat("yyyy-MM-dd");

			if ( (bundle != null)
					&& (bundle.get("KEY_HIDUKEFROM") != null) ) {
				mMedicine.setHidukeFrom(bundle.getString("KEY_HIDUKEFROM"));
			}
			else {
				mMedicine.setHidukeFrom(sdfFile.format(cal.getTime()));
			}


			mBtnJikana.setText("");

			mCheckBoxSun.setChecked(true);
			mCheckBoxMon.setChecked(true);
			mCheckBoxTue.setChecked(true);
			mCheckBoxWed.setChecked(true);
			mCheckBoxThu.setChecked(true);
			mCheckBoxFri.setChecked(true);
			mCheckBoxSat.setChecked(true);

			mCheckBoxDaya.setChecked(true);
			mCheckBoxDayb.setChecked(true);
			mCheckBoxDayc.setChecked(true);
			mCheckBoxDayd.setChecked(false);
			mRadioEat.check(R.id.RadioEata);

			mMedicine.setIcon(String.valueOf(0));

			mRadioNitigoto.check(R.id.radioNitigoto0);

		}
		// Enables radio vibration only after every programmatic check above, then shows both
		// dates; setHideuke("From") also fills in a blank start date.
		mIsRadioUpdate = true;
		setHideuke("From");
		setHideuke("To");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
			Bundle b = intent.getExtras();
		}
	}

	/**
	 * 開始、終了日付セット
	 */
	private void setHideuke(String Key) {
		// Shows a stored date on its button. Key "From" selects the start date, and any other key
		// selects the end date. Storage stays yyyy-MM-dd, while the button uses the device's
		// locale short date format.
		DateFormat dateFormat;

		String hiduke="";
		Calendar cal = Calendar.getInstance();
		Button button = btnHidukeFrom;

		try {
			if (Key.equals("From") ) {
				hiduke = mMedicine.getHidukeFrom();
				button = btnHidukeFrom;
			} else {
				hiduke = mMedicine.getHidukeTo();
				button = btnHidukeTo;
			}
			// Only a blank start date is replaced by today and written back into mMedicine, so
			// after this call the start date is not empty; a blank end date is left blank.
			if (hiduke.equals("") ) {
				cal = Calendar.getInstance();
				SimpleDateFormat sdfFile = new SimpleDateFormat("yyyy-MM-dd");
				if ( Key.equals("From") ) {
					mMedicine.setHidukeFrom(sdfFile.format(cal.getTime()));
					hiduke = mMedicine.getHidukeFrom();
				}
			}
			cal = UtilString.toCalendar(hiduke, Calendar.getInstance());
			SimpleDateFormat sdfFile = new SimpleDateFormat("yyyy-MM-dd");
			dateFormat = android.text.format.DateFormat.getDateFormat( this );
			// When UtilString.toCalendar returns null, the button keeps its previous text. On any
			// exception the button is blanked and the error is logged.
			if (cal != null) {
				button.setText(dateFormat.format(cal.getTime()));
			}

		} catch (Exception e) {
			button.setText("");
			Log.e("error -- ", e.toString(), e);
		}
	}

	/**
	 * 登録ボタン押下の処理。
	 * @param v ボタンViewオブジェクト
	 */
	private void regist_onClick(View v) {
		//保存
		save();
	}
	/**
	 * 保存処理。
	 */
	private void save() {

		//テーブルclass
		Medicine entity = new Medicine();
		// Builds a new entity instead of saving mMedicine directly. Dates, times, icon and sort
		// come from mMedicine; title, content, flags and radio choices come from the widgets.
		MedicineDao entityDao = new MedicineDao(this.getApplicationContext());

		entity.setRowid(mrowid);
		entity.setTitle(edittextTitle.getText().toString());
		entity.setContent(edittextContent.getText().toString());
		// Both dates pass through UtilString.dateformat before storage, so the stored text is
		// whatever that method produces from the yyyy-MM-dd working value.
		entity.setHidukeFrom(UtilString.dateformat(mMedicine.getHidukeFrom()));
		entity.setHidukeTo(UtilString.dateformat(mMedicine.getHidukeTo()));
		entity.setJikana(mMedicine.getJikana());
		entity.setJikanb(mMedicine.getJikanb());
		entity.setJikanc(mMedicine.getJikanc());
		entity.setJikand(mMedicine.getJikand());

        //アイコンNo
		entity.setIcon(mMedicine.getIcon());
		entity.setSort(mMedicine.getSort());

		// Every checkbox maps to "Y" when checked and an empty string when not; the concatenation
		// checks further down rely on unchecked boxes being empty.
		if (mCheckBoxSun.isChecked()) {
			entity.setSun("Y");
		} else {
			entity.setSun("");
		}
		if (mCheckBoxMon.isChecked()) {
			entity.setMon("Y");
		} else {
			entity.setMon("");
		}
		if (mCheckBoxTue.isChecked()) {
			entity.setTue("Y");
		} else {
			entity.setTue("");
		}
		if (mCheckBoxWed.isChecked()) {
			entity.setWed("Y");
		} else {
			entity.setWed("");
		}
		if (mCheckBoxThu.isChecked()) {
			entity.setThu("Y");
		} else {
			entity.setThu("");
		}
		if (mCheckBoxFri.isChecked()) {
			entity.setFri("Y");
		} else {
			entity.setFri("");
		}
		if (mCheckBoxSat.isChecked()) {
			entity.setSat("Y");
		} else {
			entity.setSat("");
		}

		if (mCheckBoxAlarma.isChecked()) {
			entity.setAlarma("Y");
		} else {
			entity.setAlarma("");
		}
		if (mCheckBoxAlarmb.isChecked()) {
			entity.setAlarmb("Y");
		} else {
			entity.setAlarmb("");
		}
		if (mCheckBoxAlarmc.isChecked()) {
			entity.setAlarmc("Y");
		} else {
			entity.setAlarmc("");
		}
		if (mCheckBoxAlarmd.isChecked()) {
			entity.setAlarmd("Y");
		} else {
			entity.setAlarmd("");
		}

		//隔日曜日
		if (mCheckBoxDaya.isChecked()) {
			entity.setDaya("Y");
		} else {
			entity.setDaya("");
		}
		if (mCheckBoxDayb.isChecked()) {
			entity.setDayb("Y");
		} else {
			entity.setDayb("");
		}
		if (mCheckBoxDayc.isChecked()) {
			entity.setDayc("Y");
		} else {
			entity.setDayc("");
		}
		if (mCheckBoxDayd.isChecked()) {
			entity.setDayd("Y");
		} else {
			entity.setDayd("");
		}
		//トンプクとラジオにチェックが入っているか
		entity.setTonpuku("");
		// Eata and Tonpuku are both reset first, so at most one of them ends up set. The tonpuku
		// radio yields Eata "" with Tonpuku "Y", and no matching radio leaves both empty.
		entity.setEata("");
		if ( mRadioEat.getCheckedRadioButtonId()==R.id.RadioEata) {
			entity.setEata("1");
		} else {
			if ( mRadioEat.getCheckedRadioButtonId()==R.id.RadioEatb) {
				entity.setEata("2");
			} else {
				if ( mRadioEat.getCheckedRadioButtonId()==R.id.RadioEatc) {
					entity.setEata("3");
				} else {
					if ( mRadioEat.getCheckedRadioButtonId()==R.id.RadioTonpuku) {
						entity.setTonpuku("Y");
					}
				}
			}
		}
		//*******************************
		//とんぷくの場合は全週を対象にし、隔日指定を外す。
		//*******************************
		if (entity.getTonpuku().equals("Y") ) {
			entity.setWeek1("Y");
			entity.setWeek2("Y");
			entity.setWeek3("Y");
			entity.setWeek4("Y");
			entity.setWeek5("Y");
			entity.setWeek6("Y");
			entity.setDaya("");
			entity.setDayb("");
			entity.setDayc("");
			entity.setDayd("");
		} else {
			// Because unchecked days are empty strings, this concatenation is empty only when all
			// seven weekdays are unchecked. All seven are then set to "Y", so a saved record
			// always has at least one weekday. For example, with only Monday ticked the result is
			// "Y" and nothing changes.
			String week = entity.getSun() +entity.getMon()+ entity.getTue() + entity.getWed() +entity.getThu() + entity.getFri() + entity.getSat();
				if (week.equals("")) {
				entity.setSun("Y");
				entity.setMon("Y");
				entity.setTue("Y");
				entity.setWed("Y");
				entity.setThu("Y");
				entity.setFri("Y");
				entity.setSat("Y");
			}
			// The Week flags are not tied to any widget on this screen; the same
			// empty-concatenation rule sets all six to "Y" when none is set.
			String daya = entity.getWeek1()+ entity.getWeek2() + entity.getWeek3() + entity.getWeek4() + entity.getWeek5() + entity.getWeek6();

			if (daya.equals("")) {
				entity.setWeek1("Y");
				entity.setWeek2("Y");
				entity.setWeek3("Y");
				entity.setWeek4("Y");
				entity.setWeek5("Y");
				entity.setWeek6("Y");
			}
		}
		// The chosen Nitigoto radio becomes "0", "1" or "2", and an unmatched or missing selection
		// is saved as "0".
		int nChkID = mRadioNitigoto.getCheckedRadioButtonId();
		if (nChkID == R.id.radioNitigoto0) {
			entity.setNitigoto2("0");
		} else {
			if (nChkID == R.id.radioNitigoto1) {
				entity.setNitigoto2("1");
			} else {
				if (nChkID == R.id.radioNitigoto2) {
					entity.setNitigoto2("2");
				} else {
					entity.setNitigoto2("0");
				}
			}
		}

		// データ登録・更新処理
		entityDao.save(entity);

		// After the DAO save, a toast confirms it. setAlarm then reschedules the reminder
		// broadcast, and only after that is RESULT_OK set and the screen finished.
		Toast.makeText(getApplicationContext(), getString(R.string.savemessage), Toast.LENGTH_SHORT).show();

		setAlarm();

		//登録した結果として処理を呼び出し元Activityに通知する。
		setResult(RESULT_OK);
		//自画面を破棄する。
		finish();
	}

	/**
	 * 各リマインダーにアラームをセットする
	 */
	public void setAlarm() {
		// 55秒後にAlarm起動
		Intent intent2 = new Intent(MedicineEditActivity.this, TodoReceiver.class);
        intent2.setType( "1" );  // 1 を設定
        final PendingIntent pending = PendingIntent.getBroadcast(this, 0, intent2, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
		long triggerTime3 = SystemClock.elapsedRealtime();
		AlarmManager alarm3 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// 一度コンテキストアプリケーションからの設定をキャンセルする
		alarm3.cancel(pending);
		// The trigger is wall-clock time plus 55 seconds (a save at 10:00:00 fires at 10:00:55).
		// With RTC_WAKEUP and setExactAndAllowWhileIdle, the broadcast wakes the device and may
		// fire in idle mode.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, 55);
		alarm3.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
	}

	// 削除ボタンイベント処理
	private void delete_onClick(View v) {

		// AlertDialogで削除チェック
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(MedicineEditActivity.this);

		// Asks for confirmation before deleting. Only the OK button deletes; "No" does nothing, so
		// the dialog just closes. The delete button is enabled only in edit mode, where mrowid
		// holds the loaded id.
		alertDialog.setTitle(R.string.app_name);
		alertDialog.setMessage(R.string.deleteMsg);
		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Medicine entity = new Medicine();

				// The entity passed to delete carries only the row id; no other field is filled
				// in.
				entity.setRowid(mrowid);
				MedicineDao entityDao = new MedicineDao(MedicineEditActivity.this.getApplicationContext());

				entityDao.delete(entity);

				//削除した結果として処理を呼び出し元Activityに通知する。
				setResult(RESULT_OK);
				//自画面を破棄する。
				finish();
			}
		});
		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		alertDialog.create().show();
	}
}
