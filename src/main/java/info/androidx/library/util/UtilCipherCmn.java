/*
 * Copies the app database file between its databases folder and the backup folder dir, and saves
 * or restores the default shared preferences next to it. Each path is dir + dbname plus a suffix,
 * so dir must end with a separator. Every copy goes through UtilFileCmn.copyFile and its result is
 * ignored, so a missing source leaves the target as it was. The -PREF file is shared: backupFile
 * and backupBeforFile both overwrite it, and recoverFile and recoverBeforFile both load whichever
 * was written last.
 */
package info.androidx.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Copies of the app database (and of its settings) kept in the data folder dir:
 * dbname (for the net backup), dbname-BEF (last close), dbname-MOR (start of today),
 * dbname-PRE (just before a recovery), dbname-VERn (first start of version n), and the settings
 * in dbname-PREF.
 */
public class UtilCipherCmn {

    /**
     * 復旧の前に今のDBを -PRE に残す。
     */
    public static void prebackupFile(Context context, String dbname, String dir) {
        UtilFileCmn.copyFile(dbPath(context, dbname), dir + dbname + "-PRE");
    }

    /**
     * ネットバックアップ用に、DBと設定を dir に置く。
     */
    public static void backupFile(Context context, String dbname, String dir) {
        UtilFileCmn.copyFile(dbPath(context, dbname), dir + dbname);
        savePrefs(context, dir + dbname + "-PREF");
    }

    /**
     * 終了時のDBと設定を -BEF, -PREF に残す。前の -BEF が昨日以前のものなら、それを今日の朝の分として -MOR に移す。
     */
    public static void backupBeforFile(Context context, String dbname, String dir, String appname) {
        File bef = new File(dir + dbname + "-BEF");
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // today holds this midnight in the device's time zone. A -BEF older than that was made on
        // an earlier day, so it becomes -MOR before it is overwritten. Later closes on the same
        // day find a fresh -BEF and leave -MOR alone. Example: closed yesterday at 22:00, the
        // first close today copies that copy to -MOR.
        if (bef.isFile() && bef.lastModified() < today.getTimeInMillis()) {
            UtilFileCmn.copyFile(bef.getPath(), dir + dbname + "-MOR");
        }
        // This must follow the -MOR step: done first, it would put today's state into -MOR.
        UtilFileCmn.copyFile(dbPath(context, dbname), bef.getPath());
        savePrefs(context, dir + dbname + "-PREF");
    }

    /**
     * ネットバックアップから展開した DB と設定に戻す。
     */
    public static void recoverFile(Context context, String dbname, String dir) {
        UtilFileCmn.copyFile(dir + dbname, dbPath(context, dbname));
        loadPrefs(context, dir + dbname + "-PREF");
    }

    /**
     * 前回終了時の DB と設定に戻す。
     */
    public static void recoverBeforFile(Context context, String dbname, String dir) {
        UtilFileCmn.copyFile(dir + dbname + "-BEF", dbPath(context, dbname));
        loadPrefs(context, dir + dbname + "-PREF");
    }

    /**
     * 今日の朝の DB に戻す。
     */
    public static void recoverMorningFile(Context context, String dbname, String dir) {
        // Only the database is restored here; the settings stay as they are, as they do in
        // versionRecoverFile.
        UtilFileCmn.copyFile(dir + dbname + "-MOR", dbPath(context, dbname));
    }

    /**
     * バージョン nowVer の最初の起動時の DB を残す。
     */
    public static void versionBackupFile(Context context, int nowVer, String dbname, String dir) {
        UtilFileCmn.copyFile(dbPath(context, dbname), dir + dbname + "-VER" + nowVer);
    }

    /**
     * versionBackupFile で残した nowVer の DB に戻す。
     */
    public static void versionRecoverFile(Context context, int nowVer, String dbname, String dir) {
        UtilFileCmn.copyFile(dir + dbname + "-VER" + nowVer, dbPath(context, dbname));
    }

    private static String dbPath(Context context, String dbname) {
        // The named database's file path under the app's databases folder.
        return context.getDatabasePath(dbname).getPath();
    }

    private static void savePrefs(Context context, String file) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try (ObjectOutputStream os = new ObjectOutputStream(new FileOutputStream(file))) {
            // prefs.getAll() is copied into a HashMap, which ObjectOutputStream can write. A write
            // failure is ignored and may leave a partial file.
            os.writeObject(new HashMap<String, Object>(prefs.getAll()));
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unchecked")
    private static void loadPrefs(Context context, String file) {
        // A missing file leaves the current settings untouched.
        if (!new File(file).isFile()) return;
        try (ObjectInputStream is = new ObjectInputStream(new FileInputStream(file))) {
            Map<String, Object> map = (Map<String, Object>) is.readObject();
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            // Clearing first removes keys that the file lacks. Nothing is stored until commit, so
            // an exception partway through leaves the settings unchanged.
            editor.clear();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                Object v = e.getValue();
                // Values of any other type are skipped, and a Set is stored as a string set
                // without its elements being checked.
                if (v instanceof Boolean) editor.putBoolean(e.getKey(), (Boolean) v);
                else if (v instanceof Integer) editor.putInt(e.getKey(), (Integer) v);
                else if (v instanceof Long) editor.putLong(e.getKey(), (Long) v);
                else if (v instanceof Float) editor.putFloat(e.getKey(), (Float) v);
                else if (v instanceof String) editor.putString(e.getKey(), (String) v);
                else if (v instanceof Set) editor.putStringSet(e.getKey(), (Set<String>) v);
            }
            // commit writes synchronously, so the settings are stored before the method returns.
            editor.commit();
        } catch (Exception e) {
        }
    }
}
