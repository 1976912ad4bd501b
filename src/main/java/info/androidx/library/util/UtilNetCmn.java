/*
 * Starts the data backup and reminds the user when it is overdue, using one preference key that
 * holds the time of the last backup or answer. netbackupCmn stamps that time and starts
 * NetBackupTask with the zip path. mustBackupCmn compares the stamp with now and, after 30 days,
 * asks whether to call netbackupCmn.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.androidx.ladycalenf.NetBackupTask;

/**
 * The shared backup: the app's NetBackupTask zips the data folder and hands the file to another
 * app; mustBackupCmn reminds the user when the last one is old.
 */
public class UtilNetCmn {

    private static final String KEY_LAST = "lastnetbackup_key";
    private static final long REMIND_DAYS = 30;

    /**
     * zipdir に appname.zip を作って送る。実行した日時を覚える。
     */
    public static void netbackupCmn(Activity activity, String dbname, String zipdir, String appdir, String appname, String pkgname) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The time is stored before the task runs, so the reminder clock restarts even if the
        // backup doesn't finish.
        prefs.edit().putLong(KEY_LAST, System.currentTimeMillis()).commit();
        // The path is zipdir + appname + ".zip", so zipdir must end with a separator. BackupTest
        // expects ZIPDIR + ladycalen.zip.
        new NetBackupTask(activity, zipdir + appname + ".zip").execute();
    }

    /**
     * 前のバックアップから30日を過ぎていれば、バックアップするか聞く。初回は日時を覚えるだけ。
     */
    public static void mustBackupCmn(final Activity activity, final String dbname, final String zipdir, final String appdir,
                                     final String appname, final String pkgname) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        long now = System.currentTimeMillis();
        long last = prefs.getLong(KEY_LAST, 0);
        // 0 means nothing is stored yet. The first call only starts the clock, so the first
        // reminder comes at least 30 days later.
        if (last == 0) {
            prefs.edit().putLong(KEY_LAST, now).commit();
            return;
        }
        // REMIND_DAYS is a long, so 30*24*60*60*1000 = 2,592,000,000 ms is computed as a long; it
        // would not fit in an int. If the clock is set back, the difference is negative and no
        // reminder is shown.
        if (now - last < REMIND_DAYS * 24 * 60 * 60 * 1000) return;
        new AlertDialog.Builder(activity)
                .setTitle("Backup")
                .setMessage("No backup for " + REMIND_DAYS + " days or more. Back up the data now?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        netbackupCmn(activity, dbname, zipdir, appdir, appname, pkgname);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel also restarts the 30 days, so the question returns a month later
                        // rather than at every start.
                        prefs.edit().putLong(KEY_LAST, System.currentTimeMillis()).commit();
                    }
                })
                .show();
    }
}
