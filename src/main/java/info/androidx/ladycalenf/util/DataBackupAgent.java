/*
 * Android backup agent that registers two FileBackupHelper instances and wraps backup and restore
 * in a shared lock. Because getFilesDir returns MainActivity.APPDIR, the helpers look for the
 * named files in that directory.
 */
package info.androidx.ladycalenf.util;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import info.androidx.ladycalenf.MainActivity;

import java.io.File;
import java.io.IOException;

public class DataBackupAgent extends BackupAgentHelper {
	static final String TAG = "FileBakupAgent";	// ログ用
	private static final String DEFAULT_SHARED_PREFRERNCES_KEY = "DEFAULT_SHARED_PREFRERNCES_KEY";
	static final String PREFS = "UserDB"; // SharedPrefernces

	@Override
	public void onCreate() {
		// The key "dbs" given to addHelper tags this helper's data, so restore sends it back to
		// the same helper.
		FileBackupHelper dbs = new FileBackupHelper(this, "LADYCALEN.db-BEF");
		android.util.Log.v("backup", "dbs");
		addHelper("dbs", dbs);

		FileBackupHelper ver = new FileBackupHelper(this, "LADYCALEN.db-PREF");
		android.util.Log.v("backup", "pref");
		addHelper("pref", ver);
	}

	@Override
	public File getFilesDir() {
		File path = new File(MainActivity.APPDIR);
		return path;
	}

	/**
	 * Static, so within one process a backup and a restore never run at the same time.
	 */
	static final Object LOCK = new Object();
	@Override
	public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException{
		Log.d(TAG, "Backup files...");
		synchronized (LOCK){
			super.onBackup(oldState, data, newState);
		}
	}

	@Override
	public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
		Log.d(TAG, "Restore files...");
		synchronized (LOCK){
			super.onRestore(data, appVersionCode, newState);
		}
	}
}
