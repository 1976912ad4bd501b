/*
 * Wakes on alarms to post medicine and period reminders, then books the next wake-up. A delivery
 * without a "KEY" extra is a scan: it may post a once-a-day period notice, collects today's due
 * medicines plus built-in base-input and pill entries, and books an exact alarm back to this
 * receiver for each reminder time inside a window of up to six hours. A delivery with "KEY" is one
 * such reminder: it builds the text and posts it unless today's to-do already has that slot
 * checked, then vibrates and plays sound. Both paths end by booking the next scan at the window's
 * end.
 */
package info.androidx.ladycalenf;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodoReceiver extends BroadcastReceiver {
	
	/**
	 * Milliseconds of the short vibration given with the period notice.
	 */
	private int mVibTime = 30;

	private AudioManager audio;
	private MediaPlayer mp;
	private SharedPreferences sharedPreferences;
	private MedicineDao mMedicineDao;
	private TodoDao mTodoDao;
	private LadyDao mLadyDao;
	private Medicine mMedicine;
	private Todo mTodo;
	/**
	 * Today's to-do rows, loaded in onReceive before either branch; getListSelecedAllTask and the
	 * checked-slot test both read it.
	 */
	private List<Todo> mTodoList = new ArrayList<Todo>();
	private SoundTask mSoundTask;
	private Calendar mNowcalen;
	/**
	 * Set once in the constructor, so the month length read in getListSelecedAllTask is that of
	 * the month in which this receiver was created.
	 */
	private Calendar mTmpcal;
	private String mNowdate;

	public TodoReceiver() {
		mTmpcal = Calendar.getInstance();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		UtilEtc.logWrite("start onReceive", context);
		
		// Preferences go to FuncApp before any FuncApp setting is read below.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);
		
		mLadyDao = new LadyDao(context);
		mTodoDao = new TodoDao(context);
		mMedicineDao = new MedicineDao(context);

		Calendar cal = Calendar.getInstance();
		final int year = cal.get(Calendar.YEAR);
		final int month = cal.get(Calendar.MONTH) + 1;
		final int day = cal.get(Calendar.DATE);
		final int hour = cal.get(Calendar.HOUR_OF_DAY);
		final int minute = cal.get(Calendar.MINUTE);
		String strMessage = "";
		
		// The date is written under "seirinotif" once the notice is posted; while it equals
		// FuncApp.mSeiriNotification the notice is skipped, so it is posted at most once per date.
		String rows = UtilString.dateformat(year, month, day);
		if(!rows.equals(FuncApp.mSeiriNotification)){
			//生理通知
			if(hour > 1 || hour <= 6){
				if(FuncApp.mBaseNotification > 0){
					// isStart needs mLadyDao, which is set just above.
					if(isStart(year, month, day)){
						Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
						if(FuncApp.mIsVibrate) vibrator.vibrate(mVibTime);
						strMessage = String.valueOf(FuncApp.mBaseNotification)
								+ context.getText(R.string.nitigo);
						NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						NotificationChannel channel = new NotificationChannel(MainActivity.APPNAME, MainActivity.APPNAME, NotificationManager.IMPORTANCE_HIGH);
						channel.enableLights(true); //ライトインジケータの点灯の有効化
						channel.setLightColor(Color.RED); //ライトインジケータの色
						manager.createNotificationChannel(channel);
						NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), channel.getId());
						
						Intent mactintent = new Intent(context, MainActivity.class);
						// The id packs the date and minute, not the hour: month 3, day 7, minute
						// 45 add 30745 to 1000000×year.
						int intid =1000000 * year + 10000 * month + 100 * day + minute;
						mactintent.putExtra("2", intid);
						// PendingIntent matching ignores extras, so the type string is what keeps
						// intents with different ids distinct.
						mactintent.setType(String.valueOf(intid));
						PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mactintent,
								PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						
						builder.setContentIntent(contentIntent);
						builder.setTicker(context.getText(R.string.app_name));
						builder.setSmallIcon(R.drawable.icon);
						builder.setContentTitle(context.getText(R.string.app_name));
						builder.setContentText(strMessage);
						builder.setWhen(System.currentTimeMillis());
						if(FuncApp.mAlermVibrator > 0){
							// The first entry is the delay and the second the vibration length, so
							// a setting of 3 vibrates for 3000 ms.
							long[] pattern = {0, FuncApp.mAlermVibrator * 1000};
							builder.setVibrate(pattern);
						}
						builder.setAutoCancel(true);
						manager.notify(intid, builder.build());

						// commit writes synchronously, so the date is stored before the receiver
						// returns.
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putString("seirinotif", rows );
						editor.commit();
					}
				}
			}
		}
		
		mNowcalen = Calendar.getInstance();
		// mNowdate is today's date in the string form used to query the "hiduke" columns.
		mNowdate = UtilString.dateformat(String.valueOf(mNowcalen.get(Calendar.YEAR)) + "-" + String.valueOf(mNowcalen.get(Calendar.MONTH) + 1)
				+ "-" + String.valueOf(mNowcalen.get(Calendar.DAY_OF_MONTH)));

		mTodoList = mTodoDao.list("hiduke = ?",
				new String[] { mNowdate }, "hiduke,_id");
		// The scan window runs from now to six hours later.
		Calendar limitcalen = Calendar.getInstance();
		limitcalen.add(Calendar.HOUR_OF_DAY, 6);
		
		//6時間後が翌日になる場合は当日の23:59:59まで
		boolean blnSecond = false;
		// If six hours later falls on the next day, the window is clamped to 23:59:59 today;
		// blnSecond later pushes the next wake-up one second to midnight. At 20:30, for example,
		// +6h is 02:30 tomorrow, so the end becomes 23:59:59.
		if(mNowcalen.get(Calendar.DAY_OF_MONTH) != limitcalen.get(Calendar.DAY_OF_MONTH)){
			limitcalen.set(Calendar.YEAR, mNowcalen.get(Calendar.YEAR));
			limitcalen.set(Calendar.MONTH, mNowcalen.get(Calendar.MONTH));
			limitcalen.set(Calendar.DATE, mNowcalen.get(Calendar.DAY_OF_MONTH));
			limitcalen.set(Calendar.HOUR_OF_DAY, 23);
			limitcalen.set(Calendar.MINUTE, 59);
			limitcalen.set(Calendar.SECOND, 59);
			blnSecond = true;
		}
		
		long timeFrom = mNowcalen.getTimeInMillis();
		long timeTo = limitcalen.getTimeInMillis();
		
		// IntentからRequestコードを取り出す
		Bundle extras = intent.getExtras();

		UtilEtc.logWrite("extras", context);
		// The self-booked scan alarm carries no extras, so it always arrives here; only
		// per-reminder alarms carry "KEY".
		if (extras == null || extras.get("KEY") == null) {
			List<Medicine> list = getListSelecedAllTask();
			
			UtilEtc.logWrite("row:" + list.toString(), context);
			if(!FuncApp.mBaseInputtime.equals("")){
				UtilEtc.logWrite("baseinput row:" + list.toString(), context);
				// A built-in entry with rowid -1 whose slot a fires at the base input time.
				list.add(createBaseinput(context));
			}
			// The pill entry (rowid -2) is added only when pill use is on, a pill time is set, the
			// day's Lady row is not marked "Y", and either placebo is on or getPillTaisyo's first
			// value is above zero.
			if (FuncApp.mIsUsePill && !FuncApp.mPillInputtime.equals("")) {
				// 服用の場合は指定時間のデータ作成
				String targetdate = mNowdate;
				int taisyogetuno = cal.get(Calendar.YEAR);
				int taisyonengno = cal.get(Calendar.MONTH) + 1;
				int taisyohidno = cal.get(Calendar.DATE);

				String timearray0[] = FuncApp.mPillInputtime.split(":");
				if(timearray0.length > 0 && UtilString.checkNum(timearray0[0])){
					int init = Integer.valueOf(timearray0[0]);

					cal = Calendar.getInstance();
					// Only when the window end's hour is earlier than the current hour and the
					// pill hour differs from it do the target date and day numbers move to
					// tomorrow; otherwise today is used.
					if(limitcalen.get(Calendar.HOUR_OF_DAY) < mNowcalen.get(Calendar.HOUR_OF_DAY)			//次回アラームよりも時間が前
							&& init != mNowcalen.get(Calendar.HOUR_OF_DAY)){									//且つ次の日の同じ時間が指定されている

						Calendar calnext = UtilString.toCalendar( mNowdate + " " + "00:00", cal);
						calnext.add(Calendar.DATE, 1);
						calnext.getTimeInMillis();
						targetdate = UtilString.dateformat( String.valueOf(calnext.get(Calendar.YEAR)) + "-" + String.valueOf(calnext.get(Calendar.MONTH) + 1)
								+ "-" + String.valueOf(calnext.get(Calendar.DAY_OF_MONTH)));

						taisyogetuno = calnext.get(Calendar.YEAR);
						taisyonengno = calnext.get(Calendar.MONTH) + 1;
						taisyohidno = calnext.get(Calendar.DATE);
					}
				}

				// With no Lady row for the date, a new Lady is used for the pill check.
				Lady lady = new Lady();
				List<Lady> ladyRows = mLadyDao.list("hiduke = ?",
						new String[] { targetdate }, "hiduke,_id");
				if (ladyRows.size() > 0) {
					lady = ladyRows.get(0);
				}

				String pill;
				pill = lady.getPill();
				boolean blnNotTonpuku = true;
				if (pill.equals("Y")){
					blnNotTonpuku = false;	//服用ON
				}

				if (blnNotTonpuku) {
					//服用差分を取得
					long juliusL = UtilString.getJuliusGetL(taisyogetuno, taisyonengno, taisyohidno);
					int[] intSa = FuncApp.getPillTaisyo( juliusL );
					
					//プラセボの場合の設定
					if(FuncApp.mIsPlacebo){
						list.add(createPillinput(context));
					}else{
						if(intSa[0] > 0){
							list.add(createPillinput(context));
						}
					}
				}
			}

			// Each entry is checked in five slots: keys "1" to "4" use alarm and time a to d, and
			// key "9" reads slot a again under its own key.
			for (Medicine row : list) {

				for(int i = 0; i <= 4; i++){
					String key = "";
					String chkAlerm = "";
					String time = "";

					if(i == 0){
						key = "1";
						chkAlerm = row.getAlarma();
						time = row.getJikana();
					}else if(i == 1){
						key = "2";
						chkAlerm = row.getAlarmb();
						time = row.getJikanb();
					}else if(i == 2){
						key = "3";
						chkAlerm = row.getAlarmc();
						time = row.getJikanc();
					}else if(i == 3){
						key = "4";
						chkAlerm = row.getAlarmd();
						time = row.getJikand();
					}else if(i == 4){
						key = "9";
						chkAlerm = row.getAlarma();
						time = row.getJikana();
					}
					// An empty time is treated as midnight, so parsing still gets a time.
					if(time.equals("")) time = "00:00";

					try {
						String targetdate = mNowdate;
						Calendar calen = Calendar.getInstance();
						long timeCalen = 0;

						boolean blnOsirase = false;
						if (chkAlerm.equals("Y")) { // ToDo通知ON

							Calendar cal1 = UtilString.toCalendar(mNowdate + " " + time, calen);
							timeCalen = cal1.getTimeInMillis();
							
							// Same test as for the pill time: only then is the reminder moved to
							// the same time tomorrow.
							if(limitcalen.get(Calendar.HOUR_OF_DAY) < mNowcalen.get(Calendar.HOUR_OF_DAY)			//次回アラームよりも時間が前
									&& cal1.get(Calendar.HOUR_OF_DAY) != mNowcalen.get(Calendar.HOUR_OF_DAY)){	//且つ次の日の同じ時間が指定されている

								Calendar calnext = UtilString.toCalendar( mNowdate + " " + time, calen);
								calnext.add(Calendar.DATE, 1);
								
								timeCalen = calnext.getTimeInMillis();
								targetdate = UtilString.dateformat( String.valueOf(calnext.get(Calendar.YEAR)) + "-" + String.valueOf(calnext.get(Calendar.MONTH) + 1)
										+ "-" + String.valueOf(calnext.get(Calendar.DAY_OF_MONTH)));
							}
							
							UtilEtc.logWrite(key + " medicine:" + row.getTitle() + " " + targetdate + " "  + time, context);

							//範囲外は無視
							if(timeFrom <= timeCalen && timeTo >= timeCalen ){
								blnOsirase = true;

								UtilEtc.logWrite("OK " + key + " osirase:" + row.getTitle() +
										"timefrom:" + String.valueOf(timeFrom) + " timecalen:" + String.valueOf(timeCalen) + " timeto:" + String.valueOf(timeTo), context);
							}else{
								UtilEtc.logWrite("NG " + key + " osirase:" + row.getTitle() +
										"timefrom:" + String.valueOf(timeFrom) + " timecalen:" + String.valueOf(timeCalen) + " timeto:" + String.valueOf(timeTo), context);
							}
						}

						if (blnOsirase) {
							// アラームマネージャーを起動
							UtilEtc.logWrite("ok medicine:" + row.getTitle(), context);

							Calendar calenWk = Calendar.getInstance();
							AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
							Intent intentNotification = new Intent(context.getApplicationContext(), TodoReceiver.class);
							// Type and data make the intent unique per rowid and slot, so each
							// slot's alarm has its own PendingIntent.
							intentNotification.setType(String.valueOf(row.getRowid() + key));
							intentNotification.setData(Uri.parse("http://galleryapp/" + row.getRowid() + key));
							// KEY carries the rowid as a long; -1 and -2 tell the reminder branch
							// to rebuild the built-in entries.
							intentNotification.putExtra("KEY", row.getRowid());
							intentNotification.putExtra("DAY", key);
							// The long product is joined to the key string, not added: rowid 5 and
							// key "2" give "5000"+"2", i.e. 50002; rowid -1 and key "9" give
							// -10009. Rowids large enough to leave int range make parseInt throw,
							// and the catch below logs it and skips the slot.
							int intRequestCode = Integer.parseInt(String.valueOf(row.getRowid() * 1000 + key));
							PendingIntent pending = PendingIntent.getBroadcast(context.getApplicationContext(), intRequestCode, intentNotification,
									PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

							Calendar cal2 = null;
							// alarmManager
							cal2 = UtilString.toCalendar( targetdate + " " + time + ":00", calenWk);

							// アラームのキャンセル
							am.cancel(pending);
							// アラームのセット(アラームを鳴らすだけ)
							am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal2.getTimeInMillis(), pending);
						}
					} catch (Exception e) {
						UtilEtc.logWrite("b:" + e.toString(), context);
					}
				}
			}
		} else {
			// 【アラーム振動】
			// 起動パラメータからメモIDを取り出す
			Long longKey = 0L;
			// daytype is the slot key "1"-"4" or "9" set when the alarm was booked.
			String daytype = "";
			if (extras.get("KEY") != null) {
				longKey = extras.getLong("KEY");
			}
			if (extras.get("DAY") != null) {
				daytype = extras.getString("DAY");
			}
			UtilEtc.logWrite("KEY:" + extras.get("KEY").toString(), context);
			UtilEtc.logWrite("daytype:" + daytype, context);

			// The built-in entries are not stored, so they are rebuilt from the current settings.
			if (longKey == (long) -1 ) {
				mMedicine = createBaseinput(context);

			} else if (longKey == (long) -2 ) {
				mMedicine = createPillinput(context);

			} else {
				mMedicine = mMedicineDao.load(longKey);
			}
			strMessage = mMedicine.getTitle();

			// 内容の1行目を表示
			String[] contents = mMedicine.getContent().split("\n");
			// Content made only of newlines splits into an empty array, hence the length check.
			if (contents.length > 0) {
				strMessage += " " + contents[0];
			}
			// Only stored medicines (rowid 0 or more) get the meal-timing or as-needed suffix;
			// eata "1" to "3" pick the matching text.
			if (mMedicine.getRowid() >= 0) {
				if (mMedicine.getEata().equals("1")) {
					strMessage += context.getText(R.string.eat) + ":" + context.getText(R.string.eata);
				} else if (mMedicine.getEata().equals("2")) {
					strMessage += context.getText(R.string.eat) + ":" + context.getText(R.string.eatb);
				} else if (mMedicine.getEata().equals("3")) {
					strMessage += context.getText(R.string.eat) + ":" + context.getText(R.string.eatc);
				} else if (mMedicine.getTonpuku().equals("Y")) {
					strMessage += context.getText(R.string.tonpuku);
				}
			}
			UtilEtc.logWrite("strMessage:" + strMessage, context);

			// For a medicine not marked as-needed, a to-do today for the same medicine whose check
			// for this slot is non-empty means the dose is already recorded, so no notification is
			// shown; keys "1" and "9" both use check a.
			boolean blnNoticCheck = true;
			if(!mMedicine.getTonpuku().equals("Y")){
				if(mTodoList != null){
					for(Todo todo : mTodoList){
						if (!longKey.equals(todo.getIdmedicine())) continue; // another medicine's to-do
						if((daytype.equals("1") || daytype.equals("9")) && !todo.getChecka().equals("")){
							blnNoticCheck = false;
							UtilEtc.logWrite("false a todo:" + todo.getTitle(), context);
						}
						if(daytype.equals("2") && !todo.getCheckb().equals("")){
							blnNoticCheck = false;
							UtilEtc.logWrite("false b todo:" + todo.getTitle(), context);
						}
						if(daytype.equals("3") && !todo.getCheckc().equals("")){
							blnNoticCheck = false;
							UtilEtc.logWrite("false c todo:" + todo.getTitle(), context);
						}
						if(daytype.equals("4") && !todo.getCheckd().equals("")){
							blnNoticCheck = false;
							UtilEtc.logWrite("false d todo:" + todo.getTitle(), context);
						}
					}
				}
			}
			UtilEtc.logWrite("checka:" + mMedicine.getTitle()
					+ ":" + mMedicine.getAlarma()
							+ ":" + mMedicine.getAlarmb()
							+ ":" + mMedicine.getAlarmc()
							+ ":" + mMedicine.getAlarmd(), context);

			if(blnNoticCheck){
				//通知を表示
				try{
					UtilEtc.logWrite("start Notification:" + mMedicine.getTitle(), context);

					NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
					// One channel per slot key. Creating a channel whose id already exists does
					// not undo settings the user changed on it.
					NotificationChannel channel = new NotificationChannel(MainActivity.APPNAME + daytype, MainActivity.APPNAME + daytype, NotificationManager.IMPORTANCE_HIGH);
					channel.enableLights(true); //ライトインジケータの点灯の有効化
					channel.setLightColor(Color.RED); //ライトインジケータの色
					manager.createNotificationChannel(channel);
					NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), channel.getId());

					Intent mactintent = new Intent(context, MainActivity.class);
					mactintent.putExtra("0", true);
					// The rowid is the notification id, so a later reminder for the same medicine
					// replaces the earlier one, whatever its slot. A rowid outside int range
					// throws here and is logged by the catch.
					int intid = Integer.valueOf(String.valueOf(mMedicine.getRowid()));
					mactintent.putExtra("2", intid);
					mactintent.setType(mMedicine.getRowid() + daytype);
					mactintent.setData(Uri.parse("http://galleryapp/" + mMedicine.getRowid() + daytype));
					mactintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Request code 0 is shared, but the per-row-and-slot type and data keep these
					// PendingIntents apart.
					PendingIntent contentIntent = PendingIntent.getActivity(context, 0, mactintent, PendingIntent.FLAG_UPDATE_CURRENT
							| PendingIntent.FLAG_MUTABLE);
					builder.setContentIntent(contentIntent);
					builder.setTicker(context.getText(R.string.app_name));
					builder.setSmallIcon(R.drawable.icon);
					builder.setContentTitle(context.getText(R.string.app_name));
					builder.setContentText(strMessage);
					builder.setWhen(System.currentTimeMillis());
					if (FuncApp.mAlermVibrator > 0){
						long[] pattern = { 0, FuncApp.mAlermVibrator * 1000 }; // 振動時間
						builder.setVibrate(pattern);
					}
					builder.setAutoCancel(true);
					manager.notify(intid, builder.build());
				}catch(Exception e){
					UtilEtc.logWrite("a:" + e.toString(), context);
				}
				UtilEtc.logWrite("start exeEcho:" + mMedicine.getTitle(), context);
				// Runs even if posting the notification failed, since that failure is caught
				// above.
				exeEcho(context);
			}
		}

		// 【次回のアラーム設定】
		Calendar i_nextCalendar = Calendar.getInstance();

		// アラームマネージャーを初期化の時刻を設定
		if(blnSecond){
			// Moves a 23:59:59 window end to 00:00:00, so the next scan starts the new day.
			limitcalen.add(Calendar.SECOND, 1);
		}

		i_nextCalendar.setTimeInMillis(System.currentTimeMillis());

		Intent i_intent = new Intent(context.getApplicationContext(), TodoReceiver.class);
		// Without extras this alarm comes back to the scan branch; FLAG_CANCEL_CURRENT replaces
		// any earlier scan PendingIntent.
		i_intent.setType("1");

		// Intentを作成
		PendingIntent i_pending = PendingIntent.getBroadcast(context.getApplicationContext(),0 , i_intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// アラームをセット
		AlarmManager i_am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// アラームのキャンセル
		i_am.cancel(i_pending);

		// アラームのセット(アラームを鳴らすだけ)
		i_am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, limitcalen.getTimeInMillis(), i_pending);

		// Logged only, to record when the next scan is due.
		final int year2 = limitcalen.get(Calendar.YEAR);
		final int month2 = limitcalen.get(Calendar.MONTH) + 1;
		final int day2 = limitcalen.get(Calendar.DAY_OF_MONTH);
		final int hour2 = limitcalen.get(Calendar.HOUR_OF_DAY);
		final int minute2 = limitcalen.get(Calendar.MINUTE);

		UtilEtc.logWrite("nextcalen:" + String.valueOf(year2) + " " + String.valueOf(month2) + " "
				+ String.valueOf(day2) + " " + String.valueOf(hour2) + " " + String.valueOf(minute2), context);

	}
	
	/**
	 * Built-in reminder for the base input time: rowid -1, only slot a on. The reminder branch
	 * rebuilds it, so its text follows the current settings.
	 */
	public Medicine createBaseinput(Context context){
		Medicine medicine = new Medicine();
		medicine.setRowid((long) -1);
		medicine.setTitle( context.getText(R.string.baseinputtime).toString());
		medicine.setAlarma("Y");
		medicine.setJikana( FuncApp.mBaseInputtime );

		return medicine;
	}

	/**
	 * Same as createBaseinput for the pill time, with rowid -2.
	 */
	public Medicine createPillinput(Context context){
		Medicine medicine = new Medicine();
		medicine.setRowid((long) -2);
		medicine.setTitle( context.getText(R.string.pillinputtime).toString());
		medicine.setAlarma("Y");
		medicine.setJikana( FuncApp.mPillInputtime );

		return medicine;
	}
	
	//生理通知日か判定 IN:対象日
	public boolean isStart(int taishoyear, int taishomonth, int taishoday){

		// Julian day of the target date; all day differences below are measured against it.
		long juliuslSrc = 0;
		juliuslSrc = UtilString.getJuliusGetL(taishoyear, taishomonth, taishoday);
		
		int daysSabun = 0;
		int intDays = FuncApp.mCalcNumberofdays;
		List<Lady> list;
		
		//生理計算日数取得
		//計算期間
		String rows = UtilString.dateformat(taishoyear, taishomonth, taishoday);
		String ladyday = "hiduke <= '" + rows + "'";
		ladyday += " AND start = 'Y'";
		// The most recent start row on or before the target date, at most one row.
		list = mLadyDao.listLimit(ladyday, "hiduke DESC", 1);
		Lady ladyTarget = null;

		if(FuncApp.mBaseHukisoku){
			ladyday = "hiduke <= '" + rows + "'";
			ladyday += " AND start = 'Y'";
			// In irregular mode up to eight recent starts are read so that an average cycle can
			// replace FuncApp.mCalcPeriod.
			List<Lady> listHukisoku = mLadyDao.listLimit(ladyday, "hiduke DESC", 8);

			//基準値8つ目までの生理周期
			if(listHukisoku.size() > 0){
				long ladyArray[] = new long[listHukisoku.size()];
				int j = 0;
				for(int i = 0; i < listHukisoku.size(); i++){
					long julsu = UtilString.differenceDays(listHukisoku.get(i).getHidukeU(), juliuslSrc);
					// Rows are kept while differenceDays to the target is zero or less, at most
					// five; the first row that fails ends the scan, and unfilled slots stay 0.
					if(julsu <= 0 && j < 5){
						ladyArray[j] = listHukisoku.get(i).getHidukeU();	
						j++;
					}else{
						break;
					}
				}

				// With three or more kept starts, the average gap becomes the period: gaps of 28
				// and 30 give wk 58 and 58 / 2 = 29. Integer division drops any remainder.
				if(j >= 3){
					int wk = 0;
					for(int i = 0; i < ladyArray.length - 1; i++){
						if(ladyArray[i + 1] > 0){
							wk += UtilString.differenceDays(ladyArray[i], ladyArray[i + 1]);
						}
					}
					FuncApp.mCalcPeriod = wk / (j - 1);
				}
			}
		}
		
		Lady ladyFirst = null;
		int julsu;
		boolean broFlag = false;
		Lady ladyNext = null;
		int julsuEnd = 0;
		
		if(list.size() > 0){
			for(int i = list.size() - 1; i >= 0; i--){
				// Walks the rows from the last one back; a start on or before the target becomes
				// ladyTarget, and a later row sets broFlag.
				julsu = (int) UtilString.differenceDays(list.get(i).getHidukeU(), juliuslSrc);
				if(julsu <= 0){

					if(list.get(i).getStart().equals("Y")){
						//次の生理があるか
						ladyNext = list.get(i);
						ladyTarget = list.get(i);
						ladyFirst = null;
						// An end row lying 1 to 20 days from that start is taken as ladyFirst.
						for(int j = list.size() - 1; j >= 0; j--){
							if(list.get(j).getEnd().equals("Y")){

								//終了が次の生理20日以内
								julsuEnd = (int) UtilString.differenceDays(list.get(j).getHidukeU(), ladyNext.getHidukeU());
								if(julsuEnd > 0 && julsuEnd <= 20){
									ladyFirst = list.get(j);
									break;
								}
							}
						}
					}
				}else{
					broFlag = true;
					if(list.get(i).getStart().equals("Y")){
						ladyNext = list.get(i);
						break;
					}
				}
			}
		}
		
		if(ladyTarget != null){
			// daysSabun is the day difference between the target and the start found.
			daysSabun = (int)UtilString.differenceDays(juliuslSrc, ladyTarget.getHidukeU());
			//計算対象日数の場合の調整
			if(ladyFirst != null){
				julsuEnd = (int)UtilString.differenceDays(ladyFirst.getHidukeU(), juliuslSrc);
			}

			if(broFlag == false){
				if(ladyFirst == null || julsuEnd < 0){
					// The difference is reduced to a position inside one cycle;
					// FuncApp.mCalcPeriod must be nonzero here, since % by zero throws.
					daysSabun = daysSabun % FuncApp.mCalcPeriod; //基準日からの計算対象日を求める
				}
			}
			
			if(FuncApp.mBaseNotification > 0){
				// The left side equals mCalcPeriod - daysSabun: with period 28 and a notice set 3
				// days ahead, this is true when daysSabun is 25.
				if(FuncApp.mCalcPeriod - (daysSabun + 1) + 1 == FuncApp.mBaseNotification){
					return true; 
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Medicines with any alarm slot set to "Y", kept only if MedicineUtil.chkCalen accepts today's
	 * date, weekday, week of month and month length. It reads mNowcalen and mTodoList, so
	 * onReceive must set both before calling it.
	 */
	private List<Medicine> getListSelecedAllTask() {

		List<Medicine> listResult = new ArrayList<Medicine>();
		
		int year = mNowcalen.get(Calendar.YEAR);
		int month = mNowcalen.get(Calendar.MONTH) + 1;
		int day = mNowcalen.get(Calendar.DATE);
		int w = mNowcalen.get(Calendar.DAY_OF_WEEK);
		int busyuunum = mNowcalen.get(Calendar.WEEK_OF_MONTH);
		// The month length comes from mTmpcal, not mNowcalen.
		int mlastDayOfMonth = mTmpcal.getActualMaximum(Calendar.DATE);

		String where = "";
		where += "alarma = ?";
		where += " OR alarmb = ?";
		where += " OR alarmc = ?";
		where += " OR alarmd = ?";
		where = "(" + where + ")";

		List<Medicine> list = mMedicineDao.list(where, new String[] { "Y", "Y", "Y", "Y"									 }, "title,_id");
		if (list != null) {

			for (Medicine row : list) {

				if(MedicineUtil.chkCalen(row, year, month, day, w, busyuunum, mlastDayOfMonth)){

					for (Todo chkrow : mTodoList) {
						if(chkrow.getIdmedicine().equals(row.getRowid())){
							break;
						}
					}
					
					listResult.add(row);
				}
			}
		}

		return listResult;
	}
	
	/***
	 * 通知を実行する
	 * 
	 * @param context
	 */
	private void exeEcho(Context context) {
		
		try{
			// プリファレンスから情報取得
			sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
			FuncApp.getSharedPreferences(sharedPreferences, context);

			// With manner mode on, any ringer mode but normal skips wake-up, vibration and sound;
			// the notification is already posted by then.
			if (FuncApp.mMannermode) {
				audio = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
				if (audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
					return;
				}
			}

			//スクリーン起動
			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			// Turns the screen on brightly; ON_AFTER_RELEASE keeps it on briefly after release.
			@SuppressLint("InvalidWakeLockTag") WakeLock wLock = pm.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP
							| PowerManager.ON_AFTER_RELEASE, context
							.getPackageName());
			// The 20-second timeout releases the lock by itself, since no explicit release
			// follows.
			wLock.acquire(20000);

			// 一度スリープに入る
			Thread.sleep(500);

			UtilEtc.logWrite("vibrator:" + String.valueOf(FuncApp.mAlermVibrator), context);

			if(FuncApp.mAlermVibrator > 0){
				Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				// The setting is in seconds, so 3 vibrates for 3000 ms.
				vibrator.vibrate(FuncApp.mAlermVibrator * 1000); //指定秒数振動
			}

			if(FuncApp.mSelectSound > 0){
								
				// Sound plays in a SoundTask only when a sound is selected.
				mSoundTask = new SoundTask(context);
				mSoundTask.execute();
			}

		} catch (Exception e) {
			UtilEtc.logWrite("music a:" + e.toString(), context);
		}
	}
}
