/*
 * Opens system settings screens for exact alarms and battery optimisation, each only on Android
 * versions that have that setting.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Asks Android for the permissions the reminders need, where the Android version has them.
 */
public class UtilEtcCmn {

    /**
     * Android 12 以降で正確なアラームが許可されていなければ、その設定画面を開く。
     */
    public static void checkAlermPermission(Activity activity) {
        // Below Android 12 (API 31) the user grants nothing for exact alarms, and when they are
        // already allowed no screen opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return;
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        if (am.canScheduleExactAlarms()) return;
        activity.startActivity(new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Uri.parse("package:" + activity.getPackageName())));
    }

    /**
     * 電池の最適化の対象なら、外すように頼む。外れていれば最適化の設定一覧を開く。
     */
    public static void checkPowerPermission(Activity activity) {
        // Battery optimisation settings exist only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // If the app is already exempt, only the general list opens. Otherwise the request screen
        // for this package opens.
        if (pm.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        } else {
            activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
