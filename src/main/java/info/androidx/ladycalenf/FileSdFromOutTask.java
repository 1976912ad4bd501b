/*
 * An AsyncTask that copies the app's "ladycalen" folder from an external SD card into the same
 * folder on primary external storage, with a spinner dialog shown during the copy. doInBackground
 * checks a fixed list of mount paths in order and uses the first one that exists; if none exists,
 * nothing is copied. onPreExecute shows the dialog and onPostExecute dismisses it, so the task
 * needs a live Activity while it runs.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import info.androidx.ladycalenf.util.UtilFile;

public class FileSdFromOutTask extends AsyncTask<String, Integer, Boolean> {
    public static final String TAG = "FileSdTask";

    private Activity mActivity = null;
    private ProgressDialog mProgressDialog = null;

    public FileSdFromOutTask(Activity activity) {
        super();
        this.mActivity = activity;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(this.mActivity);
        mProgressDialog.setIndeterminate(true);
        // The message comes from the Activity's string resources, and the indeterminate spinner
        // shows no percentage.
        mProgressDialog.setMessage(mActivity.getText(R.string.coping));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // Look for an external SD card directory
        boolean bolSd = false;
        // The order of the checks matters, because the first existing directory wins. On a device
        // with both /mnt/ext_card and /mnt/extSdCard, the first one is used.
        String sddir = "/mnt/ext_card";
        if(UtilFile.existsDir(sddir) == true) {
            bolSd = true;
        } else {
            sddir = "/sdcard/external_sd";
            if(UtilFile.existsDir(sddir) == true) {
                bolSd = true;
            } else {
                sddir = "/mnt/external_sd";
                if(UtilFile.existsDir(sddir) == true) {
                    bolSd = true;
                } else {
                    sddir = "/sdcard2";
                    if(UtilFile.existsDir(sddir) == true) {
                        bolSd = true;
                    } else {
                        sddir = "/mnt/sdcard/ext_sd";
                        if(UtilFile.existsDir(sddir) == true) {
                            bolSd = true;
                        } else {
                            sddir = "/mnt/extSdCard";
                            if(UtilFile.existsDir(sddir) == true) {
                                bolSd = true;
                            } else {
                                sddir = "/mnt/sdcard-ext";
                                if(UtilFile.existsDir(sddir) == true) {
                                    bolSd = true;
                                } else {
                                    // The last candidate is a subfolder inside primary external
                                    // storage rather than a separate mount.
                                    sddir = Environment.getExternalStorageDirectory().getPath()+"/external_sd";
                                    if(UtilFile.existsDir(sddir) == true) {
                                        bolSd = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The source is the card's ladycalen folder and the target is primary storage's ladycalen
        // folder, both with a trailing slash.
        if(bolSd == true) {
            UtilFile.copyDirectry(sddir+"/"+"ladycalen"+"/", Environment.getExternalStorageDirectory().getPath()+"/"+"ladycalen"+"/");
        }
        // The result is true even when no card was found, and onPostExecute ignores it anyway.
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // This runs on the UI thread after the copy finishes, so the dialog stays up for the whole
        // copy.
        mProgressDialog.dismiss();
    }
}
