/*
 * Builds the month view's title and the memo text for the selected day in a calendar activity.
 * setData moves the shared year and month, swaps which of two calendar views is current, writes
 * the title and calls calcFields, with selectedTask run before and after. selectedTask uses
 * getListSelecedAllTask to find the day's saved record and to rebuild mNowtodoList from the
 * medicine and to-do lists. It then joins pregnancy progress, record fields, health checks and
 * medicines into one HTML string for mTextviewMemo. The static helpers outSyojyo, outSyojyoSub and
 * outHcheck turn pipe-separated level fields into that HTML and can be called with any Context.
 */
package info.androidx.ladycalenf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.util.AbstractBaseActivity;
import info.androidx.ladycalenf.util.UtilString;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds the selected date in year, month and day, which every method here reads; month is 1-based,
 * so Calendar.set calls pass month - 1.
 */
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple,DialogMarkImple {
	/**
	 * setData sets this to false while it updates and then puts back the value saved in mModeTmp.
	 */
	private boolean mMode;//モード
	private boolean mModeTmp;//一時的モード
	private boolean mBolOneDayDone;

	private TextView mTextviewMemo;//メモ


	private LadyDao mLadyDao;

	/**
	 * Shared by setData (year, month) and getListSelecedAllTask (day), which can clamp day to the
	 * last day of the month.
	 */
	private int year;
	private int month;
	private int day;

	/**
	 * Always refers to either mViewcal1 or mViewcal2; setData swaps it on every call except mode
	 * 9.
	 */
	private View mViewNow;//現在表示されている
	private View mViewcal1;
	private View mViewcal2;

	/**
	 * The first saved record for the selected day, or a new Lady whose getRowid() is null when the
	 * day has none; selectedTask uses that null to tell "no record" apart.
	 */
	private Lady mSeleHand;//選択ハンドル

	/**
	 * These five lists are passed together to FuncApp.getSeiri, which fills the pregnancy field
	 * that selectedTask reads.
	 */
	private List<Lady> mNinsinList;//全レコードの妊娠
	private List<Lady> mPreSeiriList;//生理の履歴
	private List<Lady> mNextSeiriList;
	private List<Lady> mHairanList;
	private List<Lady> mPreSeiriStartList;
	/**
	 * Scratch calendar shared by setData and getListSelecedAllTask; each call overwrites it, so it
	 * holds only the date last computed.
	 */
	private Calendar mTmpcal = Calendar.getInstance();//一時的カレンダー情報

	/**
	 * Rebuilt from scratch by every getListSelecedAllTask call, so it always describes the day
	 * last queried.
	 */
	private List<Todo> mNowtodoList;//　現在やることリスト

	/**
	 * Saved to-do rows that getListSelecedAllTask matches by date string and medicine id; either
	 * list may be null, and both are then skipped.
	 */
	private List<Todo> mTodoList;
	private List<Medicine> mMedicineList;
	/**
	 * データ更新と再描画
	 */
	public void setData(int mode) {
		// selectedTask runs twice below with mMode off; the saved value is restored only at the
		// end, so an exception in between leaves mMode false.
		mModeTmp = mMode;
		mMode = false;

		selectedTask();
		// Mode 9 redraws the same month in place; every other mode flips to the other view before
		// the date changes.
		if (mode != 9) {
			if (mViewNow == mViewcal1) {
				mViewNow = mViewcal2;
			} else {
				mViewNow = mViewcal1;
			}
		}
		if (mode == 0) {
			year = year + 1;
		}
		if (mode == 1) {
			year = year - 1;
		}
		// Worked example for mode 2: month 12 becomes 13, which wraps to month 1 and adds one to
		// year.
		if (mode == 2) {
			month = month + 1;
			if (month >= 13) {
				month = 1;
				year = year + 1;
			}
		}
		// Mode 4 is the reverse: month 1 becomes 0, which wraps to 12 and takes one from year.
		if (mode == 4) {
			month = month - 1;
			if (month <= 0) {
				month = 12;
				year = year - 1;
			}
		}

		final TextView tv = (TextView) findViewById(R.id.txtyear);

		// Day 1 is used because the title needs only the month and year.
		mTmpcal = UtilString.toCalendar(year , month , 1 ,  mTmpcal);

		String strdate = "";


		// For devices outside the JP country, the title is the full English month name and then
		// the year. For JP it is the month number, 月, a space and the year.
		if (!getResources().getConfiguration().locale
				.getCountry().equals("JP")) {
			SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.US);
			strdate = sdf.format(mTmpcal.getTime());

		} else {
			strdate = new SimpleDateFormat("M"
					, getResources().getConfiguration().locale).format(mTmpcal.getTime()) + "月 ";
			strdate += new SimpleDateFormat("yyyy"
					, getResources().getConfiguration().locale).format(mTmpcal.getTime());
		}
		tv.setText(strdate);//日付１

		tv.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		setTextSize(tv);

		// Runs after year and month have changed; the second selectedTask call then refreshes the
		// memo for the new month.
		calcFields();

		selectedTask();
		mMode = mModeTmp;


	}

	/**
	 * 選択日のタスク一覧
	 */
	private List<Lady> getListSelecedAllTask(int day, boolean getAllTask, List<Lady> list) {
		// Returns only the records that CalenUtil.chkCalen accepts for the date. As a side effect
		// it refills mNowtodoList with that date's medicine to-dos and its other checked to-dos.
		List<Lady> retList = new ArrayList<Lady>();
		mNowtodoList = new ArrayList<Todo>();

		String seliDate = UtilString.dateformat( year, month, day );
		mTmpcal = UtilString.toCalendar(year , month , day ,  mTmpcal);

		int youbi = 0;
		int syukan = 0;

		// youbi is the day of the week counted from 1, and syukan is the week of the month;
		// chkCalen and MedicineUtil.chkCalen use both with max to test repeat rules.
		try {
			youbi = mTmpcal.get(Calendar.DAY_OF_WEEK);//曜日1から
			syukan = mTmpcal.get(Calendar.WEEK_OF_MONTH);//同月内での第何週
		} catch (Exception e) {
			// 月末を超えた日付は月の最終日に合わせる
			mTmpcal.set(year, month - 1, 1);
			// The clamped day is written to the field as well, so the view and later calls use the
			// last valid day.
			day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			this.day = day;
			seliDate = UtilString.dateformat( year, month, day);
			mTmpcal.set(year, month - 1, this.day);
			youbi = mTmpcal.get(Calendar.DAY_OF_WEEK);//曜日1から
			syukan = mTmpcal.get(Calendar.WEEK_OF_MONTH);//同月内での第何週
		}

		// Rebuilt from the possibly clamped day so that max is taken from the right month.
		mTmpcal = UtilString.toCalendar(year , month , day ,  mTmpcal);
		int max = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);//月内での最大の日数

		// A null list means the records are read from the database by the formatted date and
		// sorted by hiduke, then _id.
		if(list == null) {
			list = mLadyDao.list("hiduke = ?", new String[]{seliDate}
					, "hiduke,_id");
		}

		//繰り返し処理を入れる
		mBolOneDayDone = true;//一日一回しか処理できないものの場合
		// mBolOneDayDone is true only while this loop runs and is reset right after.
		for (int i = 0; i < list.size(); i++) {
			if (CalenUtil.chkCalen(list.get(i), year, month, day, youbi, syukan, max)) {
				retList.add(list.get(i));
			}
		}
		mBolOneDayDone = false;

		//薬のタスクを追加する
		if (mMedicineList != null) {
			for (Medicine medi : mMedicineList) {
				if (MedicineUtil.chkCalen(medi, year, month, day, youbi, syukan, max)) {
					Todo getItem = new Todo();
					getItem.setIdmedicine(medi.getRowid());
					getItem.setHiduke(seliDate);
					getItem.setMedicine(medi);
					boolean bol = true;//新規追加
					if (mTodoList != null) {
						// Each matched saved row gets the current Medicine object attached, so the
						// medicine text shows current data.
						for (Todo src : mTodoList) {
							if (src.getHiduke().equals(seliDate)
									&& src.getIdmedicine().equals(medi.getRowid())) {
								src.setMedicine(medi);
								mNowtodoList.add(src);
								bol = false;
							}
						}//end for
					}

					if (bol) {
						mNowtodoList.add(getItem);
					}
				}
			}
		}


		//最後にデータベースにあるタスクを重ね合わせる
		if (mTodoList != null) {
			// Rows tied to a medicine still in mMedicineList were handled above and are skipped
			// here, so they are not added twice.
			for (Todo td : mTodoList) {
				if (td.getHiduke().equals(seliDate)) {
					boolean bolMedi = false;
					if (mMedicineList != null) {
						for (Medicine medi : mMedicineList) {
							if (td.getIdmedicine().equals(medi.getRowid())) {
								bolMedi = true;
								break;
							}
						}
					}

					// A to-do with no medicine in the list is shown only if at least one of its
					// four check fields is non-empty.
					if (!bolMedi) {
						String allcheck = td.getChecka() + td.getCheckb() + td.getCheckc() + td.getCheckd();
						if (!allcheck.equals("")) {
							mNowtodoList.add(td);
						}
					}
				}

			}
		}
		return retList;//カレンダー一覧用
	}

	/**
	 * 選択したタスク情報を表示
	 */
	public void selectedTask() {


		// Passing null makes getListSelecedAllTask query the database for the selected day; only
		// the first record returned is shown.
		List<Lady> listCalen = getListSelecedAllTask(day, true, null);
		if (listCalen.size() > 0) {
			mSeleHand = listCalen.get(0);
		} else {
			mSeleHand = new Lady();
		}




		// Stays empty unless pregnancy records exist and getSeiri returns a negative fields[5].
		String strNinsinfrom = "";
		if(mNinsinList != null && mNinsinList.size() > 0) {
			int[] fields = FuncApp.getSeiri(year, month, day
					, mPreSeiriStartList, mNextSeiriList, mPreSeiriList, mNinsinList, mHairanList);

			// The absolute value is split into whole weeks; for example -20 becomes 20, which
			// gives week 2.
			if (fields[5] < 0) {
				fields[5] = Math.abs(fields[5]);
				int week = fields[5] / 7;
				strNinsinfrom = "";
				if (week > 0) {
					strNinsinfrom = " " + String.valueOf(week) + getText(R.string.weeksm);
				}
				int days = fields[5] % 28 % 7;//ここは変。おかしい。
				if (days > 0) {
					strNinsinfrom = strNinsinfrom + " " + String.valueOf(days) + getText(R.string.days);
				}
				strNinsinfrom = getText(R.string.ninsinfrom) + " " + strNinsinfrom;
			}
		}

		String strMemo = "";
		// With no saved record, the memo is only the pregnancy line, or the newmsg text when that
		// is empty too.
		if(mSeleHand.getRowid() == null) {
			if(!strNinsinfrom.equals("")){
				strMemo = strNinsinfrom + "<br>";
				mTextviewMemo.setText(FuncApp.getFromHtml(this, strMemo));
			} else {
				mTextviewMemo.setText(getText(R.string.newmsg));
			}
		} else {



			String content = mSeleHand.getContent();
			// Newlines become <br> only when splitting gives more than one part; "abc\n" splits
			// into one part, so it is left as it is.
			if (!mSeleHand.getContent().equals("") && mSeleHand.getContent().split("\n").length > 1) {
				content = mSeleHand.getContent().replaceAll("\n", "<br>");
			}
			String kibun = outKibunString(mSeleHand);
			String seijyo = outSyojyo(mSeleHand, this);
			String hcheck = outHcheck(mSeleHand, this);
			// mark, together with the other parts in allword below, decides whether anything was
			// recorded; it is not shown by itself.
			String mark = (mSeleHand.getKnhairan() + mSeleHand.getKnninsin() + strNinsinfrom);


			strMemo = "";

			if (!strNinsinfrom.equals("")) {
				strMemo = strNinsinfrom + "<br>";
			}

			// knninsin Y marks the start of a pregnancy and N its end; any other value adds
			// neither line.
			if (mSeleHand.getKnhairan().equals("Y")) {
				strMemo += getText(R.string.hairan) + "<br>";
			}
			if (mSeleHand.getKnninsin().equals("Y")) {
				strMemo += getText(R.string.ninsinstart) + "<br>";
			}

			if (mSeleHand.getKnninsin().equals("N")) {
				strMemo += getText(R.string.ninsinend) + "<br>";
			}


			if (!content.equals("")) {
				strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.content) + ":" + content + "<br>";
			}
			if (!kibun.equals("")) {
				strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.kibun) + ":" + kibun + "<br>";
			}
			if (!seijyo.equals("")) {
				strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.syojyo) + ":" + seijyo + "<br>";
			}
			if (!hcheck.equals("")) {
				strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.hcheck) + ":" + hcheck + "<br>";
			}

			String content2 = mSeleHand.getContent2();

			// When FuncApp.mIsMsgkaigyo is on, the diary text starts on its own line and its
			// newlines become <br>. The check below uses the raw content2.
			if (FuncApp.mIsMsgkaigyo && !content2.equals("")) {
				content2 = "<br>" + content2.replaceAll("\n", "<br>");
			}
			if (!mSeleHand.getContent2().equals("")) {
				strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.diary) + ":" + content2 + "<br>";
			}
			String pill = mSeleHand.getPill();
			//薬
			if (pill.equals("Y")) {
				strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.pill) + "<br>";
			}

			// If every field is empty, a record that exists is shown like an empty day and strMemo
			// is cleared, so the medicine block below starts fresh.
			String allword = mark + content + kibun + seijyo + hcheck + content2 + pill;
			if(!allword.equals("")) {
				mTextviewMemo.setText(FuncApp.getFromHtml(this, strMemo));
			} else {
				mTextviewMemo.setText(getText(R.string.newmsg));
				strMemo = "";
			}
		}


		// Medicine text is built from the to-dos for the selected date and is added after
		// everything else in the memo.
		if(mNowtodoList != null && mNowtodoList.size() > 0){

			String hiduke = UtilString.dateformat( year, month, day);
			String medistr = FuncApp.getMedicineString(this, mNowtodoList, hiduke);

			if (!medistr.equals("")) {
				// On an empty day with no pregnancy line, strMemo holds nothing useful, so the
				// medicine block replaces it; otherwise it is appended.
				if (mSeleHand.getRowid() == null && strNinsinfrom.equals("")) {
					strMemo = "<img src=\"zzpink_dot\">" + getText(R.string.medicine) + "<br>" + medistr + "<br>";
				} else {
					strMemo += "<img src=\"zzpink_dot\">" + getText(R.string.medicine) + "<br>" + medistr + "<br>";
				}
			}
			try {
				if(!strMemo.equals("")) {
					mTextviewMemo.setText(FuncApp.getFromHtml(this, strMemo));
				}
			}catch (Exception e){

			}
		}

	}


	/**
	 * Field i of the pipe-separated syojyo string maps to condition name i + 1. For example "2||1"
	 * gives name 1 at level 2 and name 3 at level 1. Fields after the fifteenth are ignored.
	 */
	public static String outSyojyo(Lady lady, Context context) {
		String strSeijyo = "";

		// String.split drops trailing empty fields, so a string ending in "|" gives fewer parts
		// and does not fail.
		String[] seij = lady.getSyojyo().split("\\|");
		for (int i = 0; i < seij.length; i++) {

			if (i == 0) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName1, context);
			} else if (i == 1) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName2, context);
			} else if (i == 2) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName3, context);
			} else if (i == 3) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName4, context);
			} else if (i == 4) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName5, context);
			} else if (i == 5) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName6, context);
			} else if (i == 6) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName7, context);
			} else if (i == 7) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName8, context);
			} else if (i == 8) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName9, context);
			} else if (i == 9) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName10, context);
			} else if (i == 10) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName11, context);
			} else if (i == 11) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName12, context);
			} else if (i == 12) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName13, context);
			} else if (i == 13) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName14, context);
			}else if (i == 14) {
				strSeijyo += outSyojyoSub(seij[i], FuncApp.mCondtionName15, context);
			}

		}
		// Newlines in the names are turned into spaces so that each entry stays on one line in the
		// memo.
		return strSeijyo.replaceAll("\n", " ");
	}

	/**
	 * Only the levels "1", "2" and "3" give output, as the resource text, a colon, the level and
	 * two non-breaking spaces; any other value, including an empty one, gives an empty string.
	 */
	public static String outSyojyoSub(String source, int resid, Context context) {
		if(source.equals("1")){
			return context.getText(resid) + ":1&nbsp;&nbsp;";
		} else if(source.equals("2")){
			return context.getText(resid) + ":2&nbsp;&nbsp;";
		} else if(source.equals("3")){
			return context.getText(resid) + ":3&nbsp;&nbsp;";
		}
		return "";
	}








	/**
	 * Builds one HTML line of health data: blood pressure pairs, weights, body-fat percentages,
	 * pulse, the computed fat mass and then the flag fields from hcheck.
	 */
	public static String outHcheck(Lady lady, Context context) {
		String strSeijyo = "";
		boolean bolAdd = false;
		DecimalFormat df = new DecimalFormat("##,###.##");
		// The ketuatu label is written once; if the first reading is empty, the second reading
		// takes the label instead.
		if (!lady.getKetuatu1().equals("")) {
			strSeijyo = context.getText(R.string.ketuatu) + ":"
					+ lady.getKetuatu1() + " / " + lady.getKetuatu2() + "&nbsp;&nbsp;";
			bolAdd = true;
		}
		if (!lady.getKetuatu21().equals("")) {
			if (!bolAdd) {
				strSeijyo += context.getText(R.string.ketuatu) + ":";
			} else {
				strSeijyo += "&nbsp;&nbsp;";
			}
			strSeijyo += lady.getKetuatu21() + " / " + lady.getKetuatu22() + "&nbsp;&nbsp;";
		}

		// Joining the two values tests whether either is present. The first value is always
		// written, even if empty, before ", " and the second.
		if (!(lady.getWeight() + lady.getWeight2()).equals("")) {
			strSeijyo += context.getText(R.string.weight2) + ":" + lady.getWeight();

			if (!lady.getWeight2().equals("")) {
				strSeijyo += " , " + lady.getWeight2();
			}
			strSeijyo += "&nbsp;&nbsp;";
		}

		if (!(lady.getBodyfatper() + lady.getBodyfatper2()).equals("")) {
			strSeijyo += context.getText(R.string.bodyfatper) + ":" + lady.getBodyfatper();

			if (!lady.getBodyfatper2().equals("")) {
				strSeijyo += " , " + lady.getBodyfatper2();
			}
			strSeijyo += "&nbsp;&nbsp;";
		}


		String tabodyfat = "";
		// Fat mass is weight × percentage / 100; for example 50 and 20 give 10. A value that
		// checkNum does not accept counts as 0, giving "0".
		if (!lady.getWeight().equals("") && !lady.getBodyfatper().equals("")) {
			//体脂肪量(kg) = 体重　x　体脂肪率　÷　100
			float meramasu = 0l;
			float fatper = 0l;
			if (UtilString.checkNum(lady.getWeight())) {
				meramasu = Float.valueOf(lady.getWeight());
			}
			if (UtilString.checkNum(lady.getBodyfatper())) {
				fatper = Float.valueOf(lady.getBodyfatper());
			}
			tabodyfat = df.format((meramasu * fatper) / 100.0f);
		}

		// The second fat mass is added only if the first one was computed; if only the second pair
		// is present, nothing is shown.
		if (!lady.getWeight2().equals("") && !lady.getBodyfatper2().equals("")) {
			float meramasu = 0l;
			float fatper = 0l;
			if (UtilString.checkNum(lady.getWeight2())) {
				meramasu = Float.valueOf(lady.getWeight2());
			}
			if (UtilString.checkNum(lady.getBodyfatper2())) {
				fatper = Float.valueOf(lady.getBodyfatper2());
			}
			if (!tabodyfat.equals("")) {
				tabodyfat += " , " + df.format((meramasu * fatper) / 100.0f);
			}
		}


		if (!(lady.getMyaku1() + lady.getMyaku2()).equals("")) {
			strSeijyo += context.getText(R.string.pulse) + ":"
					+ lady.getMyaku1();

			if (!lady.getMyaku2().equals("")) {
				strSeijyo += " , " + lady.getMyaku2();
			}
			strSeijyo += "&nbsp;&nbsp;";
		}

		if (!tabodyfat.equals("")) {
			strSeijyo += context.getText(R.string.tabodyfat) + ":" + tabodyfat;
			strSeijyo += "&nbsp;&nbsp;";
		}


		// Index 1 uses a level from 1 to 3 through outSyojyoSub. Every other index is a flag whose
		// name is added only when its value is "1".
		String[] hcheck = lady.getHcheck().split("\\|");
		for (int i = 0; i < hcheck.length; i++) {

			if (i == 0) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName1 + "&nbsp;&nbsp;";
				}
			} else if (i == 1) {
				strSeijyo += outSyojyoSub(hcheck[i], FuncApp.mHcheckName2, context);
			} else if (i == 2) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName3 + "&nbsp;&nbsp;";
				}
			} else if (i == 3) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName4 + "&nbsp;&nbsp;";
				}
			} else if (i == 4) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName5 + "&nbsp;&nbsp;";
				}
			} else if (i == 5) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName6 + "&nbsp;&nbsp;";
				}
			} else if (i == 6) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName7 + "&nbsp;&nbsp;";
				}
			} else if (i == 7) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName8 + "&nbsp;&nbsp;";
				}
			} else if (i == 8) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName9 + "&nbsp;&nbsp;";
				}
			} else if (i == 9) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName10 + "&nbsp;&nbsp;";
				}
			} else if (i == 10) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName11 + "&nbsp;&nbsp;";
				}
			} else if (i == 11) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName12 + "&nbsp;&nbsp;";
				}
			} else if (i == 12) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName13 + "&nbsp;&nbsp;";
				}
			} else if (i == 13) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName14 + "&nbsp;&nbsp;";
				}
			} else if (i == 14) {
				if (hcheck[i].equals("1")) {
					strSeijyo += FuncApp.mHcheckName15 + "&nbsp;&nbsp;";
				}
			}

		}
		return strSeijyo.replaceAll("\n", " ");
	}



}
