/*
 * An AsyncTask that copies the app's "ladycalen" folder from primary external storage out to an
 * external SD card, with a spinner dialog shown meanwhile. It searches the same ordered list of
 * mount paths as the reverse copy task and uses the first directory that exists; if none is found,
 * no copy happens. The dialog is created in onPreExecute and dismissed in onPostExecute, both on
 * the UI thread.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import info.androidx.ladycalenf.util.UtilFile;

public class FileSdToOutTask extends AsyncTask<String, Integer, Boolean> {
    public static final String TAG = "FileSdTask";

    private Activity mActivity = null;
    private ProgressDialog mProgressDialog = null;

    public FileSdToOutTask(Activity activity) {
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
        // The text comes from the Activity's resources, and the spinner is indeterminate because
        // the copy reports no progress.
        mProgressDialog.setMessage(mActivity.getText(R.string.coping));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {

        // Look for an external SD card directory
        boolean bolSd = false;
        // The first existing path is chosen, so on a device that has more than one of these
        // mounts, the earliest one in this list is the destination.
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
                                    // The final fallback is a folder inside primary storage
                                    // itself, so the copy can land on the same volume it reads
                                    // from.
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

        // The direction is the reverse of the reading task: primary storage's ladycalen folder is
        // copied into ladycalen on the chosen card path.
        if(bolSd == true) {
            UtilFile.copyDirectry(Environment.getExternalStorageDirectory().getPath()+"/"+"ladycalen"+"/", sddir+"/"+"ladycalen"+"/");
        }
        // It returns true whether or not a card path was found.
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is dismissed when the background work ends; no result is shown to the user.
        mProgressDialog.dismiss();
    }
}
