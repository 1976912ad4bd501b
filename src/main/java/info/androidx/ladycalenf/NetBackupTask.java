package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import info.androidx.ladycalenf.util.UtilCipher;
import info.androidx.ladycalenf.util.UtilFile;
import info.androidx.ladycalenf.util.UtilZip;

public class NetBackupTask extends AsyncTask<String, Integer, Boolean> {
    public static final String TAG = "NetBackupTask";

    private Activity mActivity = null;
    private ProgressDialog mProgressDialog = null;
    private String mFilename = "";

    public NetBackupTask(Activity activity, String filename) {
        super();
        this.mActivity = activity;
        this.mFilename = filename;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        this.mProgressDialog = new ProgressDialog(this.mActivity);
        this.mProgressDialog.setIndeterminate(false);
        this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.mProgressDialog.setMessage(this.mActivity.getText(R.string.exeing));
        this.mProgressDialog.setCancelable(false);
        this.mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // Backup
            UtilCipher.backupFile(this.mActivity);

            // Remove Zip
            UtilFile.deleteFile(this.mFilename);

            // Zip Files
            UtilZip comp = new UtilZip(this.mFilename);
            // The steps run in order, so a failure in backupFile stops the task before the zip is
            // touched.
            comp.doDirectory(MainActivity.APPDIR);

        } catch(Exception e) {
            // Failures are logged and reported as false so the share step below is skipped.
            Log.e("DEBUGTAG", "Exception", e);
            return false;
        }

        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // This runs only when publishProgress is called, and it reads only the first value.
        mProgressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        mProgressDialog.dismiss();
        if (!result) {
            return;
        }

        // Send File
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/x-ladycalen");
        Uri attachments = Uri.parse("file://"+this.mFilename);
        intent.putExtra(Intent.EXTRA_STREAM, attachments);
        // FLAG_ACTIVITY_NEW_TASK starts the chooser in a new task, and the chooser is titled
        // "Select".
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.mActivity.startActivity(Intent.createChooser(intent, "Select"));
    }
}
