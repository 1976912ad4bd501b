/*
 * Thin static wrappers that pass the fixed database name "LADYCALEN.db" and the directory
 * MainActivity.APPDIR to the matching UtilCipherCmn operation. The two backup methods only
 * delegate. The recover and version methods then pass the default SharedPreferences to
 * FuncApp.getSharedPreferences, and they do so only after the file operation has returned.
 */
package info.androidx.ladycalenf.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.androidx.ladycalenf.FuncApp;
import info.androidx.ladycalenf.MainActivity;
import info.androidx.library.util.UtilCipherCmn;

public class UtilCipher {
    // ***********************************************
    // function: backup(保存処理①)
    // ***********************************************
    public static void prebackupFile(Context context) {
        // The label marks this as step one of saving, to be run before backupFile, which is step
        // two.
        UtilCipherCmn.prebackupFile(context, "LADYCALEN.db", MainActivity.APPDIR);
    }

    // ***********************************************
    // function: backup(暗号化保存処理②)
    // ***********************************************
    public static void backupFile(Context context) {
        UtilCipherCmn.backupFile(context, "LADYCALEN.db", MainActivity.APPDIR);
    }

    // ***********************************************
    // function: backupBeforFile()
    // ***********************************************
    public static void backupBeforFile(Context context) {
        // Differs from the other wrappers only in also passing MainActivity.APPNAME.
        UtilCipherCmn.backupBeforFile(context, "LADYCALEN.db", MainActivity.APPDIR, MainActivity.APPNAME);
    }

    // ***********************************************
    // function: recoverFile()
    // ***********************************************
    public static void recoverFile(Context context) {

        UtilCipherCmn.recoverFile(context, "LADYCALEN.db", MainActivity.APPDIR);

        // Runs after recoverFile has returned, so it sees the files left in place by the restore.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(prefs, context);

    }

    //********************************************************************
    // function: recoverBeforFile()
    //********************************************************************
    public static void recoverBeforFile(Context context){
        UtilCipherCmn.recoverBeforFile(context, "LADYCALEN.db",MainActivity.APPDIR);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(prefs, context);
    }

    //********************************************************************
    // function: recoverMorningFile()
    //********************************************************************
    public static void recoverMorningFile(Context context) {
        UtilCipherCmn.recoverMorningFile(context, "LADYCALEN.db", MainActivity.APPDIR);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(prefs, context);
    }

    //********************************************************************
    // function: versionbackup(暗号化)
    // comment:バージョンアップ用
    //********************************************************************
    public static void versionBackupFile(Context context, int nowVer) {
        // nowVer is passed through unchanged; this class neither checks nor changes it.
        UtilCipherCmn.versionBackupFile(context, nowVer, "LADYCALEN.db", MainActivity.APPDIR);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(prefs, context);
    }

    //********************************************************************
    // function: recoverversionFile()
    // comment: バージョンアップ前データに戻す。
    //********************************************************************
    public static void versionRecoverFile(Context context, int nowVer) {
        // Uses the same nowVer contract as versionBackupFile and the same preferences call
        // afterwards.
        UtilCipherCmn.versionRecoverFile(context, nowVer, "LADYCALEN.db", MainActivity.APPDIR);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        FuncApp.getSharedPreferences(prefs, context);
    }

}
