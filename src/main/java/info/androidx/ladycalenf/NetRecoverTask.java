/*
 * Restores app data from a backup archive on a background thread while a non-cancelable spinner
 * dialog blocks the UI. doInBackground checks the archive, closes the database helper, moves the
 * current data directory aside, unzips the archive into the app files directory, updates
 * preferences and calls UtilCipher.recoverFile. onPostExecute then reopens the database and
 * reinitializes MainActivity. Success passes between the two through mCheckdir, not through the
 * Boolean result, which is always true. An empty mCheckdir means failure and brings up the error
 * dialog.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.ladycalenf.db.DatabaseOpenHelper;
import info.androidx.ladycalenf.db.HolidayDao;
import info.androidx.ladycalenf.util.UtilCipher;
import info.androidx.ladycalenf.util.UtilFile;
import info.androidx.ladycalenf.util.UtilZip;

import java.io.File;

public class NetRecoverTask extends AsyncTask<String, Integer, Boolean>{
	private ProgressDialog mProgressDialog = null;
	private Activity mActivity;
	private String mFilename;
	
	public static final String TAG = "NetBackupTask";
	
	/**
	 * Name of the data directory found in the archive. It is empty when the check failed or an
	 * exception occurred, and onPostExecute reads it to decide on the error dialog.
	 */
	private String mCheckdir = "";

	public NetRecoverTask( Activity activity ,String filename) {
		mActivity = activity;
		mFilename = filename;
	}
	
	/**
	 * キャンセル処理
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		
	}
	
	/**
	 * 開始処理
	 */
	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog( mActivity );
		mProgressDialog.setIndeterminate( false );
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
		mProgressDialog.setCancelable( false );
		mProgressDialog.show();
	}
	
	/**
	 * 非ＵＩスレッドで実行される処理
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		
		// After the check, the archive file is deleted whether or not the check passed. An
		// exception thrown earlier skips that deletion.
		try{
			//Unzip
			String checknm = MainActivity.APPNAME;
			String check = "." + MainActivity.APPNAME ;
			// unzipCheckFile gets the archive path and two names built from MainActivity.APPNAME.
			// A non-empty result is used as the directory name for the rest of the restore.
			mCheckdir = UtilZip.unzipCheckFile( mFilename , checknm , check );
			if( !mCheckdir.equals("") ){
				//Close Database  
				HolidayDao holidayDao = new HolidayDao(mActivity);
				// A query matching only _id = 0 runs through HolidayDao before the helper below is
				// closed, and its result is discarded.
				holidayDao.list( "_id = 0" , null);

		        DatabaseOpenHelper dbHelper = new DatabaseOpenHelper( mActivity );
		        try { 
		        	dbHelper.close(); 
		        } catch (Exception e) { 
		            // 例外処理（SQLExceptionなど） 
		        }
			
				//Keep existing data as backup
		        File dir = new File( mActivity.getFilesDir() + "/" +  mCheckdir + "/");
			    // Example: with mCheckdir "X", filesDir/X becomes filesDir/Xback after any older
			    // Xback is deleted, so only one previous copy is kept.
			    if (dir.exists()) {
			    	Log.e("DEBUGTAG", mActivity.getFilesDir() + "/" +  mCheckdir + "back");
			    	UtilFile.deleteDirectory(mActivity.getFilesDir() + "/" +  mCheckdir + "back");
			    	dir.renameTo(new File(mActivity.getFilesDir() + "/" +  mCheckdir + "back" + "/"));
			    }
			    //Unzip File
			    UtilZip.unzipFile( mFilename, mActivity.getFilesDir().toString() );
			
			    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( mActivity );
				//Gallery display setting
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Gallery display is switched on only when the archive's directory name equals
				// MainActivity.APPNAME exactly.
				if( mCheckdir.equals(MainActivity.APPNAME)){
					editor.putBoolean( "gallerydisp_key" , true);
				}else{
					editor.putBoolean( "gallerydisp_key" , false);
				}
				editor.commit();
				
				// Reloads the just-committed preferences into FuncApp so the new gallery setting
				// takes effect at once.
				FuncApp.getSharedPreferences( sharedPreferences , mActivity );

				UtilCipher.recoverFile( mActivity );
			}
			
			//sdDelete
			UtilFile.deleteFile(mFilename);
	    } catch (Exception e) { 
	        Log.e("DEBUGTAG", "Exception", e);
	        mCheckdir = "";
	    } 
 
		// Always true, so callers check mCheckdir instead.
		return true;
	}
	
	/**
	 * 進捗状況を表示
	 */	
	@Override
	protected void onProgressUpdate(Integer... values) {
		mProgressDialog.setProgress(values[0]);
	}
	
	/**
	 * 処理終了
	 */		
	@Override
	protected void onPostExecute(Boolean result) {

		boolean dbOpened = true;
		// Opening a writable database creates it if the restored files lack one. An exception here
		// also marks the restore as failed.
		try{
	        DatabaseOpenHelper dbHelper = new DatabaseOpenHelper( mActivity );
	        
	        //Create Database
	        SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
	        
	        writableDb.close();
	        dbHelper.close();
		} catch (Exception e) { 
	        // 例外処理（SQLExceptionなど） 
	        Log.e("DEBUGTAG", "Exception", e);
	        dbOpened = false;
	        mCheckdir = "";
	    } 

		// init runs only when the database opened and the host is MainActivity, so other host
		// activities get no refresh.
		if( dbOpened && mActivity instanceof MainActivity )
			((MainActivity)mActivity).init();  

		mProgressDialog.dismiss();
		// mCheckdir is empty when the archive check failed or the restore or database opening
		// threw an exception.
		if( mCheckdir.equals("") ){
			AlertDialog.Builder ad = new AlertDialog.Builder( mActivity );
			ad.setTitle( R.string.netrecover );
			ad.setMessage( R.string.msgerrnetrecover );
		
			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			    }
			});
			ad.create().show();
		}
	}
	
}
