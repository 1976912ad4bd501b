/*
 * Static helpers the screens call one at a time: vibration, an appended log file, a screen wake
 * lock, orientation locking, number formatting, a database backup on version change, and tearing
 * down view trees. The only shared state is the wake lock, which doStandby creates on its first on
 * call and drops on the next off call.
 */
package info.androidx.ladycalenf.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import info.androidx.ladycalenf.MainActivity;
import info.androidx.ladycalenf.R;
import info.androidx.library.util.UtilFileCmn;

import java.io.File;
import java.io.FileWriter;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers the screens share.
 */
public class UtilEtc {

    /**
     * Kept between doStandby calls; null means this class holds no lock.
     */
    private static PowerManager.WakeLock sWakeLock;

    /**
     * ボタン操作の振動(設定がONの時だけ)。
     */
    public static void exeVibrator(Context context, boolean isVibrate) {
        if (!isVibrate) return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService may return null, so a device without a vibrator just skips the 50 ms
        // pulse.
        if (vibrator != null) vibrator.vibrate(50);
    }

    /**
     * APPDIR の log.txt (MainActivity.LOGTEXT と同じ所) に日時付きで1行追記する。100KBを超えたら書き直す。
     * 画面を経ずに起きたレシーバーからも書けるよう、場所は context から求める。
     */
    public static void logWrite(String msg, Context context) {
        File file = new File(context.getFilesDir(), MainActivity.APPNAME + "/log.txt");
        // Appends while the log is under 100 KB; once it reaches that size the writer opens
        // without append, so the file restarts with just this line. Any write error, such as a
        // missing folder, is dropped.
        try (FileWriter fw = new FileWriter(file, file.length() < 100 * 1024)) {
            fw.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + msg + "\n");
        } catch (Exception e) {
        }
    }

    public static void copyFile(String src, String dst) {
        UtilFileCmn.copyFile(src, dst);
    }

    /**
     * on ならスリープしないようにし、off なら元に戻す。
     */
    public static void doStandby(Context context, boolean on) {
        if (on) {
            // A second on call keeps the existing lock, so a single off call ends it.
            if (sWakeLock == null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "ladycalen:standby");
                sWakeLock.acquire();
            }
        } else if (sWakeLock != null) {
            // isHeld guards the release, since releasing a lock that is no longer held throws.
            if (sWakeLock.isHeld()) sWakeLock.release();
            sWakeLock = null;
        }
    }

    public static int getStatusBarHeight(Window window) {
        Rect rect = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is the space the status bar takes above the window.
        return rect.top;
    }

    /**
     * 電卓の結果を端末の数値表記にする("36.5" は独語なら "36,5")。数値でなければそのまま。
     */
    public static String getCalcLocateString(String str) {
        try {
            NumberFormat nf = NumberFormat.getInstance();
            // Grouping is off, so 1234.5 prints with no thousands separator, and up to ten
            // decimals are kept. A null or non-numeric input throws inside parseDouble and comes
            // back unchanged.
            nf.setGroupingUsed(false);
            nf.setMaximumFractionDigits(10);
            return nf.format(Double.parseDouble(str));
        } catch (Exception e) {
            return str;
        }
    }

    public static double getDistance(PointF p1, PointF p2) {
        return Math.hypot(p1.x - p2.x, p1.y - p2.y);
    }

    /**
     * 画面の向きを今の向きに固定する。
     */
    public static void setScreenOrientation(Activity activity) {
        // Any orientation other than landscape, square included, locks to portrait.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static boolean isMountedExSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * バージョンが変わった最初の起動で、そのバージョン用のDBコピーを作る。
     * "oldversioncode_key" は MainActivity がこの後で今のバージョンに書き換える。
     */
    public static void verupBackup(Context context) {
        try {
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // A missing key reads as 0, so a first install also counts as a version change.
            if (prefs.getInt("oldversioncode_key", 0) != versionCode) {
                UtilCipher.versionBackupFile(context, versionCode);
            }
        } catch (Exception e) {
        }
    }

    /**
     * バージョン情報を表示する。
     */
    public static void versionupMessage(Activity activity) {
        // Stays empty if the package lookup fails, so the dialog shows "Version " alone.
        String version = "";
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.veruptitle)
                .setMessage("Version " + version)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * DBファイルを APPDIR にコピーする(FileReqTask の readDb が読み戻す)。
     */
    public static void writeDb(Context context) {
        UtilFileCmn.copyFile(context.getDatabasePath("LADYCALEN.db").getPath(), MainActivity.APPDIR + "LADYCALEN.db");
    }

    /**
     * 画面を閉じる時に、View の画像とリスナーを外してメモリを返す。
     */
    public static void cleanupView(View view) {
        if (view == null) return;
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        view.setBackground(null);
        // AdapterView throws on setOnClickListener and on removeAllViews, so its listener and
        // children stay attached.
        if (!(view instanceof AdapterView)) {
            view.setOnClickListener(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are cleaned before being detached, so every nested view loses its images
            // and listeners first.
            for (int i = 0; i < group.getChildCount(); i++) {
                cleanupView(group.getChildAt(i));
            }
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }
}
