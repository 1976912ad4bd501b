package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import info.androidx.ladycalenf.db.DayMemo;
import info.androidx.ladycalenf.db.DayMemoDao;
import info.androidx.ladycalenf.db.Holiday;
import info.androidx.ladycalenf.db.HolidayDao;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetail;
import info.androidx.ladycalenf.db.LadyDetailDao;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * The String parameters passed to execute are not read by doInBackground. Progress values are
 * 1-based row indexes within the file being written, and the Boolean result is the inverse of
 * mFailed.
 */
public class FileWriteReqTask extends AsyncTask<String, Integer, Boolean> {
    public static final String TAG = "FileWriteReqTask";

    /**
     * Each DAO is built once in the constructor from the activity and read in doInBackground.
     * mLadyDetailDao is also queried once per Lady row to fetch that record's detail lines.
     */
    private LadyDao mLadyDao;
    private LadyDetailDao mLadyDetailDao;
    private HolidayDao mHolidayDao;
    private DayMemoDao mDayMemoDao;
    private MedicineDao mMedicineDao;
    private TodoDao mTodoDao;
    /**
     * mBw and mFileOutputStream point at whichever file is being written. Each writer method
     * replaces both, so they belong to one file only from that method's open until its finally
     * block.
     */
    private BufferedWriter mBw;
    private Activity mActivity;
    /**
     * Created in onPreExecute, which runs before doInBackground. It must exist before any writer
     * calls setMax, before onProgressUpdate sets progress and before onPostExecute dismisses it.
     */
    private ProgressDialog mProgressDialog = null;
    private FileOutputStream mFileOutputStream;
    /**
     * Count of top-level rows written to the current file. Each writer resets it to 0 after the
     * header. It drives the progress bar and decides whether the backup file is copied. Lady
     * detail lines are not counted.
     */
    private int mFileRecs;
    /**
     * Set true in every writer's catch blocks and never reset. One failed file therefore makes the
     * whole task return false, even if the later files succeed.
     */
    private boolean mFailed = false;

    /**
     * Only stores the activity and builds the DAOs; no file is opened and no dialog is created
     * until the task runs.
     */
    public FileWriteReqTask(Activity activity) {
        mActivity = activity;
        mLadyDao = new LadyDao(mActivity);
        mLadyDetailDao = new LadyDetailDao(mActivity);
        mHolidayDao = new HolidayDao(mActivity);
        mDayMemoDao = new DayMemoDao(mActivity);
        mMedicineDao = new MedicineDao(mActivity);
        mTodoDao = new TodoDao(mActivity);
    }

    @Override
    protected void onCancelled() {
        try {
            if (mBw != null) mBw.close();
        } catch (Exception e) {
            Log.e("DEBUGTAG", "Exception", e);
        }
        try {
            if (mFileOutputStream != null) mFileOutputStream.close();
        } catch (Exception e) {
            Log.e("DEBUGTAG", "Exception", e);
        }
        // The superclass call comes after both closes, so the streams are released whatever the
        // superclass does.
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        // The dialog is bound to mActivity, so the activity passed to the constructor has to be
        // one that can show a dialog.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(mActivity.getText(R.string.exporting));
        mProgressDialog.setIndeterminate(false);
        // The horizontal style gives a bar with a maximum. The writers set that maximum per file,
        // and onProgressUpdate moves the bar within it.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // The files are written one after another because they all reuse mBw, mFileOutputStream
        // and mFileRecs. Two of them running at once would overwrite each other's streams. A write
        // method that fails logs the error and returns, and the next one still runs; the task
        // reports false if any of them failed.
        writeCsv();
        writeHolidayCsv();
        writeDayMemoCsv();
        writeMedicineCsv();
        writeTodoCsv();
        UtilEtc.writeDb(mActivity);
        return !mFailed;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // For example, with 40 Holiday rows, setMax(40) is followed by progress values 1 through
        // 40. The next file then resets the maximum and the bar starts again from its first row.
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The external copy starts only after the dialog is dismissed, and only once every file
        // and the database write have finished without a write failure.
        mProgressDialog.dismiss();
        if (result) {
            FileSdToOutTask appReqTask = new FileSdToOutTask(mActivity);
            appReqTask.execute();
        }
    }

    /**
     * Writes the Lady records with a per-record marker in the first column: "1" for the record
     * line and "2" for each detail line that follows it. A reader can group the lines by watching
     * that marker change.
     */
    private void writeCsv() {
        try {
            List<Lady> list = mLadyDao.list(null, null, "hiduke");
            mLadyDetailDao.list();
            // The bar's maximum is the number of Lady records only; detail lines do not advance
            // it.
            mProgressDialog.setMax(list.size());
            // Passing false truncates any earlier backup, so the file holds only this run's
            // output.
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILELADY, false);
            // Naming the UTF-8 charset by string can throw UnsupportedEncodingException, which is
            // an IOException and ends up in the IOException catch below.
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            String strTitle = "";
            strTitle += "calenid" + "\t";
            strTitle += "title" + "\t";
            strTitle += "content" + "\t";
            strTitle += "date" + "\t";
            strTitle += "check" + "\t";
            strTitle += "start" + "\t";
            strTitle += "end" + "\t";
            strTitle += "taion" + "\t";
            strTitle += "syojyo" + "\t";
            strTitle += "kibun" + "\t";
            strTitle += "hcheck" + "\t";
            strTitle += "sex" + "\t";
            strTitle += "ketuatu1" + "\t";
            strTitle += "ketuatu2" + "\t";
            strTitle += "weight" + "\t";
            strTitle += "weight2" + "\t";
            strTitle += "bmi" + "\t";
            strTitle += "bmi2" + "\t";
            strTitle += "bodyfatper" + "\t";
            strTitle += "bodyfatper2" + "\t";
            strTitle += "knninsin" + "\t";
            strTitle += "content2" + "\n";
            mBw.write(strTitle);
            // The counter is reset after the header, so the header never counts as a row for the
            // progress bar or the copy check.
            mFileRecs = 0;

            for (Lady val : list) {
                // The pre-increment makes the first row report 1 and the last report list.size(),
                // which matches the maximum set above.
                publishProgress(++mFileRecs);
                String strVal = "";
                // The literal "1" fills the calenid header column and marks this as a record line
                // rather than a detail line.
                strVal += "1" + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getTitle()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getContent()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getHiduke()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getChecka()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getStart()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getEnd()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getTaion()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getSyojyo()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getKibun()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getHcheck()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getSex()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getKetuatu1()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getKetuatu2()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getWeight()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getWeight2()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getBmi()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getBmi2()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getBodyfatper()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getBodyfatper2()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getKnninsin()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getContent2()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getPill()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getKetuatu21()) + "\t";
                // Each record line carries 25 tab-separated fields. The last three, after
                // content2, come from getPill, getKetuatu21 and getKetuatu22, while the header
                // names 22 columns.
                strVal += UtilString.replaceDbtoCsv(val.getKetuatu22()) + "\n";
                mBw.write(strVal);

                String str2 = "";
                int iMyc = 0;
                // Detail rows are matched to the record by binding its rowid to shopid, so each
                // record's details come straight after its "1" line.
                final String whereClause = "shopid = ?";
                final String[] whereParams = {
                        String.valueOf(val.getRowid())
                };
                for (LadyDetail ladyDetail : mLadyDetailDao.list(whereClause, whereParams)) {
                    iMyc++;
                    str2 = "";
                    str2 += "2" + "\t";
                    // The detail name is joined without replaceDbtoCsv. A null reference
                    // concatenated here is written as the text null.
                    str2 += ladyDetail.getName() + "\n";
                    mBw.write(str2);
                }
                // A record with no details still gets one "2" line with an empty value. Every
                // record is therefore followed by at least one "2" line: a record with three
                // details gives one "1" line and three "2" lines, and one with none gives a "1"
                // line and a bare "2" line.
                if (iMyc == 0) {
                    str2 = "";
                    str2 += "2" + "\t";
                    str2 += "\n";
                    mBw.write(str2);
                }
            }
            // Both streams are closed before the copy, so copyFile sees the file with its buffered
            // content flushed.
            mBw.close();
            mFileOutputStream.close();
            // With zero records, only the header is written to the backup and copyFile is not
            // called, leaving the load path as this code found it.
            if (mFileRecs > 0) {
                UtilEtc.copyFile(MainActivity.BACKFILELADY, MainActivity.LOADFILELADY);
            }
        } catch (FileNotFoundException e) {
            mFailed = true;
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            mFailed = true;
            Log.e("DEBUGTAG", "IOException", e);
        } finally {
            // The streams are closed again here so that an exception thrown mid-write still
            // releases them. Closing an already closed BufferedWriter or FileOutputStream has no
            // effect.
            closeStreams();
        }
    }

    /**
     * Same open, header, rows, close and copy sequence as writeCsv, with one line per Holiday and
     * no detail lines.
     */
    private void writeHolidayCsv() {
        try {
            List<Holiday> list = mHolidayDao.list();
            mProgressDialog.setMax(list.size());
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEHOLIDAY, false);
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            String strTitle = "";
            strTitle += "calenid" + "\t";
            strTitle += "locale" + "\t";
            strTitle += "hiduke" + "\t";
            strTitle += "content" + "\n";
            mBw.write(strTitle);
            mFileRecs = 0;

            for (Holiday val : list) {
                publishProgress(++mFileRecs);
                String strVal = "";
                // No field here goes through replaceDbtoCsv. A null reference among these fields
                // is written as the text null by string concatenation.
                strVal += val.getRowid() + "\t";
                strVal += val.getLocale() + "\t";
                strVal += val.getHiduke() + "\t";
                strVal += val.getContent() + "\n";
                mBw.write(strVal);
            }
            mBw.close();
            mFileOutputStream.close();
            // The holiday backup is copied to its load path only when at least one holiday row was
            // written.
            if (mFileRecs > 0) {
                UtilEtc.copyFile(MainActivity.BACKFILEHOLIDAY, MainActivity.LOADFILEHOLIDAY);
            }
        } catch (FileNotFoundException e) {
            mFailed = true;
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            mFailed = true;
            Log.e("DEBUGTAG", "IOException", e);
        } finally {
            closeStreams();
        }
    }

    /**
     * One line per DayMemo with nine columns, matching its nine-name header. It uses the same
     * truncate, close and copy-if-nonempty steps as the other writers.
     */
    private void writeDayMemoCsv() {
        try {
            List<DayMemo> list = mDayMemoDao.list();
            mProgressDialog.setMax(list.size());
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEDAYMEMO, false);
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            String strTitle = "";
            strTitle += "calenid" + "\t";
            strTitle += "title" + "\t";
            strTitle += "content" + "\t";
            strTitle += "hiduke" + "\t";
            strTitle += "checka" + "\t";
            strTitle += "mark" + "\t";
            strTitle += "mark2" + "\t";
            strTitle += "markid" + "\t";
            strTitle += "mark2id" + "\n";
            mBw.write(strTitle);
            mFileRecs = 0;

            for (DayMemo val : list) {
                publishProgress(++mFileRecs);
                String strVal = "";
                // DayMemo text fields go through replaceDbtoCsv; the other fields are joined as
                // they are.
                strVal += val.getRowid() + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getTitle()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getContent()) + "\t";
                strVal += val.getHiduke() + "\t";
                strVal += val.getChecka() + "\t";
                strVal += val.getMark() + "\t";
                strVal += val.getMark2() + "\t";
                strVal += val.getMarkid() + "\t";
                strVal += val.getMark2id() + "\n";
                mBw.write(strVal);
            }
            mBw.close();
            mFileOutputStream.close();
            // Like the other writers, a table with no rows leaves only a header in the backup and
            // skips the copy.
            if (mFileRecs > 0) {
                UtilEtc.copyFile(MainActivity.BACKFILEDAYMEMO, MainActivity.LOADFILEDAYMEMO);
            }
        } catch (FileNotFoundException e) {
            mFailed = true;
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            mFailed = true;
            Log.e("DEBUGTAG", "IOException", e);
        } finally {
            closeStreams();
        }
    }

    /**
     * One line per Medicine. The header and each row both have 44 columns, and every field,
     * including the numeric ones turned into strings, passes through replaceDbtoCsv.
     */
    private void writeMedicineCsv() {
        try {
            List<Medicine> list = mMedicineDao.list();
            mProgressDialog.setMax(list.size());
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEMEDICINE, false);
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            String strTitle = "";
            strTitle += "_id" + "\t";
            strTitle += "title" + "\t";
            strTitle += "content" + "\t";
            strTitle += "hidukefrom" + "\t";
            strTitle += "hiduketo" + "\t";
            strTitle += "sun" + "\t";
            strTitle += "mon" + "\t";
            strTitle += "tue" + "\t";
            strTitle += "wed" + "\t";
            strTitle += "thu" + "\t";
            strTitle += "fri" + "\t";
            strTitle += "sat" + "\t";
            strTitle += "week1" + "\t";
            strTitle += "week2" + "\t";
            strTitle += "week3" + "\t";
            strTitle += "week4" + "\t";
            strTitle += "week5" + "\t";
            strTitle += "week6" + "\t";
            strTitle += "sortno" + "\t";
            strTitle += "icon" + "\t";
            strTitle += "filepath" + "\t";
            strTitle += "btday" + "\t";
            strTitle += "btyear" + "\t";
            strTitle += "shiteibi" + "\t";
            strTitle += "getumatu" + "\t";
            strTitle += "alarma" + "\t";
            strTitle += "jikana" + "\t";
            strTitle += "alarmb" + "\t";
            strTitle += "jikanb" + "\t";
            strTitle += "alarmc" + "\t";
            strTitle += "jikanc" + "\t";
            strTitle += "daya" + "\t";
            strTitle += "dayb" + "\t";
            strTitle += "dayc" + "\t";
            strTitle += "eata" + "\t";
            strTitle += "eatb" + "\t";
            strTitle += "eatc" + "\t";
            strTitle += "tonpuku" + "\t";
            strTitle += "alarmd" + "\t";
            strTitle += "jikand" + "\t";
            strTitle += "dayd" + "\t";
            strTitle += "eatd" + "\t";
            strTitle += "nitigoto2" + "\t";
            strTitle += "backid" + "\n";
            mBw.write(strTitle);
            mFileRecs = 0;

            for (Medicine val : list) {
                publishProgress(++mFileRecs);
                String strVal = "";
                strVal += UtilString.replaceDbtoCsv(String.valueOf(val.getRowid())) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getTitle()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getContent()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getHidukeFrom()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getHidukeTo()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getSun()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getMon()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getTue()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getWed()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getThu()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getFri()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getSat()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getWeek1()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getWeek2()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getWeek3()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getWeek4()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getWeek5()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getWeek6()) + "\t";
                // getSort fills the column the header calls sortno.
                strVal += UtilString.replaceDbtoCsv(String.valueOf(val.getSort())) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getIcon()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getFilepath()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getBtday()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getBtyear()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getShiteibi()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getGetumatu()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getAlarma()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getJikana()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getAlarmb()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getJikanb()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getAlarmc()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getJikanc()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getDaya()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getDayb()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getDayc()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getEata()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getEatb()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getEatc()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getTonpuku()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getAlarmd()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getJikand()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getDayd()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getEatd()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getNitigoto2()) + "\t";
                // backid is the last column and ends the line with a newline instead of a tab.
                strVal += UtilString.replaceDbtoCsv(String.valueOf(val.getBackid())) + "\n";
                mBw.write(strVal);
            }
            mBw.close();
            mFileOutputStream.close();
            if (mFileRecs > 0) {
                UtilEtc.copyFile(MainActivity.BACKFILEMEDICINE, MainActivity.LOADFILEMEDICINE);
            }
        } catch (FileNotFoundException e) {
            mFailed = true;
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            mFailed = true;
            Log.e("DEBUGTAG", "IOException", e);
        } finally {
            closeStreams();
        }
    }

    private void writeTodoCsv() {
        try {
            List<Todo> list = mTodoDao.list();
            mProgressDialog.setMax(list.size());
            mFileOutputStream = new FileOutputStream(MainActivity.BACKFILETODO, false);
            mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));
            String strTitle = "";
            strTitle += "todoid" + "\t";
            strTitle += "idmedicine" + "\t";
            strTitle += "title" + "\t";
            strTitle += "todo" + "\t";
            strTitle += "date" + "\t";
            strTitle += "commeta" + "\t";
            strTitle += "checka" + "\t";
            strTitle += "jikana" + "\t";
            strTitle += "commetb" + "\t";
            strTitle += "checkb" + "\t";
            strTitle += "jikanb" + "\t";
            strTitle += "commetc" + "\t";
            strTitle += "checkc" + "\t";
            strTitle += "jikanc" + "\t";
            strTitle += "commentd" + "\t";
            strTitle += "checkd" + "\t";
            strTitle += "jikand" + "\t";
            strTitle += "tonpuku" + "\n";
            mBw.write(strTitle);
            mFileRecs = 0;

            for (Todo val : list) {
                publishProgress(++mFileRecs);
                String strVal = "";
                strVal += val.getRowid() + "\t";
                strVal += val.getIdmedicine() + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getTitle()) + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getContent()) + "\t";
                strVal += val.getHiduke() + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getCommenta()) + "\t";
                strVal += val.getChecka() + "\t";
                strVal += val.getJikana() + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getCommentb()) + "\t";
                strVal += val.getCheckb() + "\t";
                strVal += val.getJikanb() + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getCommentc()) + "\t";
                strVal += val.getCheckc() + "\t";
                strVal += val.getJikanc() + "\t";
                strVal += UtilString.replaceDbtoCsv(val.getCommentd()) + "\t";
                strVal += val.getCheckd() + "\t";
                strVal += val.getJikand() + "\t";
                strVal += val.getTonpuku() + "\n";
                mBw.write(strVal);
            }
            mBw.close();
            mFileOutputStream.close();
            if (mFileRecs > 0) {
                UtilEtc.copyFile(MainActivity.BACKFILETODO, MainActivity.LOADFILETODO);
            }
        } catch (FileNotFoundException e) {
            mFailed = true;
            Log.e("DEBUGTAG", "FileNotFoundException", e);
        } catch (IOException e) {
            mFailed = true;
            Log.e("DEBUGTAG", "IOException", e);
        } finally {
            closeStreams();
        }
    }

    /**
     * Shared by every writer's finally block. It does not clear the fields, so they keep pointing
     * at the closed pair until the next writer opens new ones. Any IOException from a close is
     * logged and does not set mFailed.
     */
    private void closeStreams() {
        try {
            if (mBw != null) mBw.close();
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
        try {
            if (mFileOutputStream != null) mFileOutputStream.close();
        } catch (IOException e) {
            Log.e("DEBUGTAG", "IOException", e);
        }
    }

}
