/*
 * Imports tab-separated export files into the app's database using a background task, while a
 * horizontal progress dialog shows how far it has got. onPreExecute counts the lines of all five
 * files to set the dialog's maximum. doInBackground then reads day memos, holidays, medicines,
 * to-dos and finally lady records, skipping each file's header row. Each row becomes a new entity;
 * if an existing row matches on a natural key, that row's rowid is copied onto the entity before
 * it is saved. mFileRecs is shared by both phases as the line count and drives the progress
 * updates, and onPostExecute closes the dialog and refreshes MainActivity.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import au.com.bytecode.opencsv.CSVParser;
import au.com.bytecode.opencsv.CSVReader;

import info.androidx.ladycalenf.db.DatabaseOpenHelper;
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
import info.androidx.ladycalenf.util.UtilFile;
import info.androidx.ladycalenf.util.UtilString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * The String parameters passed to execute are ignored; all input comes from the fixed file paths
 * on MainActivity.
 */
public class FileReqTask extends AsyncTask<String, Integer, Boolean> {
	public static final String TAG = "FileReqTask";

	private Activity mActivity;
	private ProgressDialog mProgressDialog = null;

	private LadyDao mLadyDao;
	private LadyDetailDao mLadyDetailDao;
	private HolidayDao mHolidayDao;
	private DayMemoDao mDayMemoDao;
	private MedicineDao mMedicineDao;
	private TodoDao mTodoDao;

	private BufferedReader mBr;

	/**
	 * In onPreExecute this holds the total line count of the five files, header lines included. In
	 * doInBackground it restarts at zero and rises once per line read, also including headers, so
	 * the last progress value matches the maximum when every file opens and is read.
	 */
	private int mFileRecs;

	/**
	 * Each DAO is built with the activity as its context, so the task must be created with a live
	 * activity.
	 */
	public FileReqTask(Activity activity) {
		super();
		this.mActivity = activity;

		mLadyDao = new LadyDao(this.mActivity);
		mLadyDetailDao = new LadyDetailDao(this.mActivity);
		mHolidayDao = new HolidayDao(this.mActivity);
		mDayMemoDao = new DayMemoDao(this.mActivity);
		mMedicineDao = new MedicineDao(this.mActivity);
		mTodoDao = new TodoDao(this.mActivity);
	}

	/**
	 * Any error while closing the reader is swallowed so that cancellation still reaches the
	 * superclass.
	 */
	@Override
	protected void onCancelled() {
		try {
			if (mBr != null) {
				mBr.close();
			}
		} catch (Exception e) {
		}
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		// This runs on the UI thread, and the counting below also runs here before any background
		// work starts. The dialog ends up determinate because the later setIndeterminate(false)
		// overrides the earlier call.
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mActivity.getText(R.string.importing));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.show();
		String strLine;
		try {
			// Counting stops at the first file that cannot be opened. For example, if the day-memo
			// file is missing, only the lady file's lines reach setMax.
			File inputFile1 = new File(MainActivity.LOADFILELADY);
			BufferedReader br1 = new BufferedReader(new FileReader(inputFile1));
			mFileRecs = 0;
			while ((strLine = br1.readLine()) != null) {
				mFileRecs++;
			}
			br1.close();
			File inputFile2 = new File(MainActivity.LOADFILEDAYMEMO);
			BufferedReader br2 = new BufferedReader(new FileReader(inputFile2));
			while ((strLine = br2.readLine()) != null) {
				mFileRecs++;
			}
			br2.close();
			File inputFile3 = new File(MainActivity.LOADFILEHOLIDAY);
			BufferedReader br3 = new BufferedReader(new FileReader(inputFile3));
			while ((strLine = br3.readLine()) != null) {
				mFileRecs++;
			}
			br3.close();
			File inputFile4 = new File(MainActivity.LOADFILEMEDICINE);
			BufferedReader br4 = new BufferedReader(new FileReader(inputFile4));
			while ((strLine = br4.readLine()) != null) {
				mFileRecs++;
			}
			br4.close();
			File inputFile5 = new File(MainActivity.LOADFILETODO);
			BufferedReader br5 = new BufferedReader(new FileReader(inputFile5));
			while ((strLine = br5.readLine()) != null) {
				mFileRecs++;
			}
			br5.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// If the very first file is missing, mFileRecs stays 0, so the maximum is 0.
		mProgressDialog.setMax(mFileRecs);
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The count is reset because onPreExecute left the total here, and the progress must climb
		// from zero again.
		mFileRecs = 0;
		// Medicines must be imported before to-dos, because readTodoCsv maps each to-do's exported
		// medicine id through the backid stored by readMedicineCsv. true is returned whatever
		// happens, since every reader logs its own I/O errors.
		readDayMemoCsv();
		readHolidayCsv();
		readMedicineCsv();
		readTodoCsv();
		readCsv();
		return true;
	}
	
	/**
	 * Closes a fresh helper, then copies LADYCALEN.db from the app directory over the app's own
	 * database file path, replacing the database wholesale.
	 */
	private void readDb() {
		DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
		try {
			helper.close();
		} catch (Exception e) {}
		UtilFile.copyFile(MainActivity.APPDIR + "LADYCALEN.db", mActivity.getDatabasePath("LADYCALEN.db").getPath());
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the running line count published by the readers.
		mProgressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The dialog is dismissed first, and then the activity is told that the task has finished
		// and is asked to reload its data.
		mProgressDialog.dismiss();
		((MainActivity)mActivity).selectedTask();
		((MainActivity)mActivity).setData(9);
	}
	
	/**
	 * Maps CSV column index 1 to 24 onto Lady fields after replaceCsvtoDb converts the text.
	 * Column 0 is the record-type flag that readCsv handles itself, and any other index is
	 * ignored. Column 3 is passed through dateformat before it becomes hiduke.
	 */
	private Lady setBuy(Lady lady, int col, String str) {
		String wStr = UtilString.replaceCsvtoDb(str);
		switch (col) {
		case 1:
			lady.setTitle(wStr);
			break;
		case 2:
			lady.setContent(wStr);
			break;
		case 3:
			lady.setHiduke(UtilString.dateformat(wStr));
			break;
		case 4:
			lady.setChecka(wStr);
			break;
		case 5:
			lady.setStart(wStr);
			break;
		case 6:
			lady.setEnd(wStr);
			break;
		case 7:
			lady.setTaion(wStr);
			break;
		case 8:
			lady.setSyojyo(wStr);
			break;
		case 9:
			lady.setKibun(wStr);
			break;
		case 10:
			lady.setHcheck(wStr);
			break;
		case 11:
			lady.setSex(wStr);
			break;
		case 12:
			lady.setKetuatu1(wStr);
			break;
		case 13:
			lady.setKetuatu2(wStr);
			break;
		case 14:
			lady.setWeight(wStr);
			break;
		case 15:
			lady.setWeight2(wStr);
			break;
		case 16:
			lady.setBmi(wStr);
			break;
		case 17:
			lady.setBmi2(wStr);
			break;
		case 18:
			lady.setBodyfatper(wStr);
			break;
		case 19:
			lady.setBodyfatper2(wStr);
			break;
		case 20:
			lady.setknninsin(wStr);
			break;
		case 21:
			lady.setContent2(wStr);
			break;
		case 22:
			lady.setPill(wStr);
			break;
		case 23:
			lady.setKetuatu21(wStr);
			break;
		case 24:
			lady.setKetuatu22(wStr);
			break;
		}
		return lady;
	}

	private LadyDetail setBuyDetail(LadyDetail ladyDetail, int col, String str) {
		String wStr = "";
		wStr = str.replaceAll("@r@", "\n");
		switch (col) {
		case 1:
			ladyDetail.setName(wStr);
			break;
		case 3:
			if (UtilString.checkNum(wStr)) {
				try {
					ladyDetail.setNumber(Integer.valueOf(wStr));
				} catch (Exception e) {
					ladyDetail.setNumber(0);
				}
			}
			break;
		case 4:
			if (UtilString.checkNum(wStr)) {
				ladyDetail.setAmount(Float.valueOf(wStr));
			}
			break;
		case 5:
			ladyDetail.setChecka(wStr);
			break;
		case 6:
			if (UtilString.checkNum(wStr)) {
				ladyDetail.setWeight(Float.valueOf(wStr));
			}
			break;
		}
		return ladyDetail;
	}

	/**
	 * The lady file mixes parent rows, whose first column is "1", with detail rows that follow
	 * them. Each detail row gets its shopid from w_id_shohin, the rowid of the lady saved most
	 * recently. For example, a row "1…" saved as rowid 7, followed by two detail rows, gives both
	 * detail rows shopid 7. Detail rows that come before any lady row get shopid 0.
	 */
	private void readCsv() {
		String strLine = "";
		String strBuff[];
		int lineno;

		Lady lady = new Lady();
		LadyDetail ladyDetail = new LadyDetail();
		boolean isLady;

		long w_id_shohin = 0;
		// Once set, this stays true for the rest of the file, so detail rows are bulk-deleted by
		// shopid at most once, and only before any row has been written.
		boolean isCleared = false;
		try {
			// Tabs separate the fields, and NULL_CHARACTER as the quote and escape character makes
			// quotes and backslashes plain text. The reader is not closed if an exception is
			// thrown.
			CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILELADY), '\t', CSVParser.NULL_CHARACTER, CSVParser.NULL_CHARACTER);
			lineno = 0;
			while ((strBuff=reader.readNext()) != null) {
				mFileRecs++;
				lineno++;
				// The header line still counts toward mFileRecs, but it is never parsed or saved.
				if (lineno > 1) {
					publishProgress(mFileRecs);
					isLady = false;
					lady = new Lady();
					ladyDetail = new LadyDetail();
					for(int i=0; i < strBuff.length; i++) {
						strLine = strBuff[i];
						if (i == 0) {
							// Any first-column value other than exactly "1", including an empty
							// one, makes the row a detail row.
							if (strLine.equals("1")) {
								isLady = true;
							} else {
								ladyDetail.setShopid(w_id_shohin);
							}
						} else if (isLady) {
							setBuy(lady, i, strLine);
						} else {
							setBuyDetail(ladyDetail, i, strLine);
						}
					}
					
					if (isLady) {
						String[] args = {lady.getHiduke()};
						// A lady is matched by date alone, so an imported lady overwrites the
						// first stored lady with the same hiduke.
						List<Lady> list = mLadyDao.list("hiduke=?", args);
						if (list.size() > 0) {
							lady.setRowid(list.get(0).getRowid());
						}
						Lady resultLady = mLadyDao.save(lady);
						// The saved lady's existing details are removed so that the detail rows
						// that follow in the file replace them rather than add to them.
						mLadyDetailDao.delete(resultLady);
						isCleared = true;
						// This rowid becomes the shopid of every detail row until the next lady
						// row.
						w_id_shohin = resultLady.getRowid();
					} else {
						String[] args = new String[1];
						args[0] = String.valueOf(ladyDetail.getShopid());
						List<LadyDetail> list = mLadyDetailDao.list("shopid=?", args);
						// This only matters for detail rows that come before any lady row. In that
						// case all stored details with shopid 0 are removed once, and later rows
						// are simply appended.
						if (!isCleared && list.size() > 0) {
							for (int i = 0; i < list.size(); i++) {
								mLadyDetailDao.delete(list.get(i));
							}
						}
						isCleared = true;
						mLadyDetailDao.save(ladyDetail);
					}
				}
			}
			reader.close();
		} catch (FileNotFoundException fne) {
			Log.e("DEBUGTAG", "FileNotFoundException", fne);
		} catch (IOException ioe) {
			Log.e("DEBUGTAG", "IOException", ioe);
		}
	}

	/**
	 * Column 0 is ignored, and the locale and the formatted date together serve as the match key,
	 * so a holiday on an existing date and locale reuses that row's rowid.
	 */
	private void readHolidayCsv() {
		String strLine;
		String strBuff[];
		int lineno;
		Holiday holiday;

		try {
			CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILEHOLIDAY), '\t', CSVParser.NULL_CHARACTER, CSVParser.NULL_CHARACTER);
			lineno = 0;
			while ((strBuff=reader.readNext()) != null) {
				mFileRecs++;
				lineno++;
				if (lineno > 1) {
					publishProgress(mFileRecs);
					holiday = new Holiday();
					for(int i=0; i < strBuff.length; i++) {
						// "@r@" is the marker the export uses for a line break inside a field, so
						// it is turned back into "\n" before the value is stored.
						strLine = strBuff[i].replaceAll("@r@", "\n");
						switch (i) {
						case 0:
							break;
						case 1:
							holiday.setLocale(strLine);
							break;
						case 2:
							holiday.setHiduke(UtilString.dateformat(strLine));
							break;
						case 3:
							holiday.setContent(strLine);
							break;
						}
					}
					String where = "locale = ?";
					where += " and hiduke = ?";
					String whereArgs[] = { holiday.getLocale(), holiday.getHiduke() };
					List<Holiday> list = mHolidayDao.list(where, whereArgs, null);
					if (list.size() > 0) {
						holiday.setRowid(list.get(0).getRowid());
					}
					mHolidayDao.save(holiday);
				}
			}
			reader.close();
		} catch (FileNotFoundException fne) {
			Log.e("DEBUGTAG", "FileNotFoundException", fne);
		} catch (IOException ioe) {
			Log.e("DEBUGTAG", "IOException", ioe);
		}
	}

	/**
	 * Day memos are keyed on the formatted date only, giving at most one rowid to reuse per day.
	 * Column 0 is ignored.
	 */
	private void readDayMemoCsv() {
		String strLine;
		String strBuff[];
		int lineno;
		DayMemo dayMemo;

		try {
			CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILEDAYMEMO), '\t', CSVParser.NULL_CHARACTER, CSVParser.NULL_CHARACTER);
			lineno = 0;
			while ((strBuff=reader.readNext()) != null) {
				mFileRecs++;
				lineno++;
				if (lineno > 1) {
					publishProgress(mFileRecs);
					dayMemo = new DayMemo();
					for(int i=0; i < strBuff.length; i++) {
						strLine = strBuff[i].replaceAll("@r@", "\n");
						switch (i) {
						case 0:
							break;
						case 1:
							dayMemo.setTitle(strLine);
							break;
						case 2:
							dayMemo.setContent(strLine);
							break;
						case 3:
							dayMemo.setHiduke(UtilString.dateformat(strLine));
							break;
						case 4:
							dayMemo.setChecka(strLine);
							break;
						case 5:
							dayMemo.setMark(strLine);
							break;
						case 6:
							dayMemo.setMark2(strLine);
							break;
						case 7:
							dayMemo.setMarkid(strLine);
							break;
						case 8:
							dayMemo.setMark2id(strLine);
							break;
						}
					}
					// The date used here is the one formatted from column 3, so a row without that
					// column queries with a null argument.
					String[] whereArgs = { dayMemo.getHiduke() };
					List<DayMemo> list = mDayMemoDao.list("hiduke = ?", whereArgs, null);
					if (list.size() > 0) {
						dayMemo.setRowid(list.get(0).getRowid());
					}
					mDayMemoDao.save(dayMemo);
				}
			}
			reader.close();
		} catch (FileNotFoundException fne) {
			Log.e("DEBUGTAG", "FileNotFoundException", fne);
		} catch (IOException ioe) {
			Log.e("DEBUGTAG", "IOException", ioe);
		}
	}

	/**
	 * Each medicine keeps its exported id in backid so that readTodoCsv can link to-dos to it. A
	 * row is matched on title, content and both formatted dates.
	 */
	private void readMedicineCsv() {
		String strLine;
		String strBuff[];
		int lineno;
		Medicine medicine;

		try {
			CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILEMEDICINE), '\t', CSVParser.NULL_CHARACTER, CSVParser.NULL_CHARACTER);
			lineno = 0;
			while ((strBuff=reader.readNext()) != null) {
				mFileRecs++;
				lineno++;
				if (lineno > 1) {
					publishProgress(mFileRecs);
					medicine = new Medicine();
					for(int i=0; i < strBuff.length; i++) {
						strLine = strBuff[i].replaceAll("@r@", "\n");
						switch (i) {
						case 0:
							// The id the medicine had when it was exported, which its to-dos name.
							if (UtilString.checkNum(strLine)) {
								medicine.setBackid(Long.valueOf(strLine));
							}
							break;
						case 1:
							medicine.setTitle(strLine);
							break;
						case 2:
							medicine.setContent(strLine);
							break;
						case 3:
							medicine.setHidukeFrom(UtilString.dateformat(strLine));
							break;
						case 4:
							medicine.setHidukeTo(UtilString.dateformat(strLine));
							break;
						case 5:
							medicine.setSun(strLine);
							break;
						case 6:
							medicine.setMon(strLine);
							break;
						case 7:
							medicine.setTue(strLine);
							break;
						case 8:
							medicine.setWed(strLine);
							break;
						case 9:
							medicine.setThu(strLine);
							break;
						case 10:
							medicine.setFri(strLine);
							break;
						case 11:
							medicine.setSat(strLine);
							break;
						case 12:
							medicine.setWeek1(strLine);
							break;
						case 13:
							medicine.setWeek2(strLine);
							break;
						case 14:
							medicine.setWeek3(strLine);
							break;
						case 15:
							medicine.setWeek4(strLine);
							break;
						case 16:
							medicine.setWeek5(strLine);
							break;
						case 17:
							medicine.setWeek6(strLine);
							break;
						case 18:
							if (UtilString.checkNum(strLine)) {
								// A sort value is set only when checkNum accepts the text.
								// Otherwise the entity keeps its default.
								medicine.setSort(Integer.valueOf(strLine));
							}
							break;
						case 19:
							medicine.setIcon(strLine);
							break;
						case 20:
							medicine.setFilepath(strLine);
							break;
						case 21:
							medicine.setBtday(strLine);
							break;
						case 22:
							medicine.setBtyear(strLine);
							break;
						case 23:
							medicine.setShiteibi(strLine);
							break;
						case 24:
							medicine.setGetumatu(strLine);
							break;
						case 25:
							medicine.setAlarma(strLine);
							break;
						case 26:
							medicine.setJikana(strLine);
							break;
						case 27:
							medicine.setAlarmb(strLine);
							break;
						case 28:
							medicine.setJikanb(strLine);
							break;
						case 29:
							medicine.setAlarmc(strLine);
							break;
						case 30:
							medicine.setJikanc(strLine);
							break;
						case 31:
							medicine.setDaya(strLine);
							break;
						case 32:
							medicine.setDayb(strLine);
							break;
						case 33:
							medicine.setDayc(strLine);
							break;
						case 34:
							medicine.setEata(strLine);
							break;
						case 35:
							medicine.setEatb(strLine);
							break;
						case 36:
							medicine.setEatc(strLine);
							break;
						case 37:
							medicine.setTonpuku(strLine);
							break;
						case 38:
							medicine.setAlarmd(strLine);
							break;
						case 39:
							medicine.setJikand(strLine);
							break;
						case 40:
							medicine.setDayd(strLine);
							break;
						case 41:
							medicine.setEatd(strLine);
							break;
						case 42:
							medicine.setNitigoto2(strLine);
							break;
						}
					}
					// All four strings come from the row just parsed, and if one of them is null
					// the query gets a null argument.
					String where = "title = ?";
					where += " AND content = ?";
					where += " and hidukefrom = ?";
					where += " and hiduketo = ?";
					String[] whereArgs = { medicine.getTitle(), medicine.getContent(), medicine.getHidukeFrom(), medicine.getHidukeTo() };
					List<Medicine> list = mMedicineDao.list(where, whereArgs, null);
					if (list.size() > 0) {
						medicine.setRowid(list.get(0).getRowid());
					}
					mMedicineDao.save(medicine);
				}
			}
			reader.close();
		} catch (FileNotFoundException fne) {
			Log.e("DEBUGTAG", "FileNotFoundException", fne);
		} catch (IOException ioe) {
			Log.e("DEBUGTAG", "IOException", ioe);
		}
	}

	/**
	 * To-dos carry an exported medicine id in column 1, which is replaced with the id of the
	 * imported medicine whose backid matches.
	 */
	private void readTodoCsv() {
		String strLine;
		String strBuff[];
		int lineno;
		Todo todo;

		try {
			CSVReader reader = new CSVReader(new FileReader(MainActivity.LOADFILETODO), '\t', CSVParser.NULL_CHARACTER, CSVParser.NULL_CHARACTER);
			lineno = 0;
			while ((strBuff=reader.readNext()) != null) {
				mFileRecs++;
				lineno++;
				if (lineno > 1) {
					publishProgress(mFileRecs);
					todo = new Todo();
					for(int i=0; i < strBuff.length; i++) {
						strLine = strBuff[i].replaceAll("@r@", "\n");
						switch (i) {
						case 0:
							break;
						case 1:
							if (UtilString.checkNum(strLine)) {
								todo.setIdmedicine(Long.valueOf(strLine));
							}
							break;
						case 2:
							todo.setTitle(strLine);
							break;
						case 3:
							todo.setContent(strLine);
							break;
						case 4:
							todo.setHiduke(UtilString.dateformat(strLine));
							break;
						case 5:
							todo.setCommenta(strLine);
							break;
						case 6:
							todo.setChecka(strLine);
							break;
						case 7:
							todo.setJikana(strLine);
							break;
						case 8:
							todo.setCommentb(strLine);
							break;
						case 9:
							todo.setCheckb(strLine);
							break;
						case 10:
							todo.setJikanb(strLine);
							break;
						case 11:
							todo.setCommentc(strLine);
							break;
						case 12:
							todo.setCheckc(strLine);
							break;
						case 13:
							todo.setJikanc(strLine);
							break;
						case 14:
							todo.setCommentd(strLine);
							break;
						case 15:
							todo.setCheckd(strLine);
							break;
						case 16:
							todo.setJikand(strLine);
							break;
						case 17:
							todo.setTonpuku(strLine);
							break;
						}
					}
					String[] whereArgs = new String[1];
					whereArgs[0] = String.valueOf(todo.getIdmedicine());
					// If no medicine has this backid, the to-do keeps the raw exported id
					// unchanged. If several match, the first one's rowid is used.
					List<Medicine> list1 = mMedicineDao.list("backid=?", whereArgs);
					if (list1.size() > 0) {
						todo.setIdmedicine(list1.get(0).getRowid());
					}
					// A to-do is matched on date, title and content. An existing to-do's rowid is
					// reused even if it belongs to a different medicine.
					String where = "hiduke = ?";
					where += " AND title = ?";
					where += " AND content = ?";
					whereArgs = new String[3];
					whereArgs[0] = todo.getHiduke();
					whereArgs[1] = todo.getTitle();
					whereArgs[2] = todo.getContent();
					List<Todo> list = mTodoDao.list(where, whereArgs, null);
					if (list.size() > 0) {
						todo.setRowid(list.get(0).getRowid());
					}
					// This runs for each data row, after idmedicine has been remapped and any
					// matching rowid copied.
					mTodoDao.save(todo);
				}
			}
			reader.close();
		} catch (FileNotFoundException fne) {
			Log.e("DEBUGTAG", "FileNotFoundException", fne);
		} catch (IOException ioe) {
			Log.e("DEBUGTAG", "IOException", ioe);
		}
	}
}
