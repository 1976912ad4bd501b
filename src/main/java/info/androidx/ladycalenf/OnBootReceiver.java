package info.androidx.ladycalenf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;

public class OnBootReceiver extends BroadcastReceiver {
	/**
	 * Six hours in milliseconds: 6*60*60*1000 = 21,600,000.
	 */
	public static final int PERIOD = 6*60*60 * 1000 ;

    @Override
    public void onReceive(Context context, Intent intent){
		Log.v("aaa", "OnBootReceiver　start1" );
    	SharedPreferences sharedGetPreferences = PreferenceManager.getDefaultSharedPreferences( context );
		FuncApp.getSharedPreferences( sharedGetPreferences , context );
		Log.v("aaa", "OnBootReceiver　start2" );

        Intent baseintent = new Intent( context, TodoReceiver.class);
        baseintent.setType("1");
        // FLAG_CANCEL_CURRENT replaces any pending intent with the same receiver, type "1" and
        // request code 0, so repeated broadcasts leave a single alarm.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, baseintent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Schedule the alarm!
        //現在時刻の５５秒後に設定する
        SystemClock.elapsedRealtime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add( Calendar.SECOND , 55 );

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The cancel runs before the permission check. On API 31 and above without exact-alarm
        // permission, any earlier alarm is removed and no new one is set.
        am.cancel( pending );
        if (Build.VERSION.SDK_INT >= 31) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if( alarmManager.canScheduleExactAlarms() ) {
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pending);
            } else {
                Log.w("OnBootReceiver", "SCHEDULE_EXACT_ALARM permission not granted");
                return;
            }
        }else{
            // Below API 31 a plain set is used, which on API 19 and later the system may deliver
            // late.
            am.set(AlarmManager.RTC_WAKEUP , calendar.getTimeInMillis() , pending );
        }
    }

}
