package info.androidx.ladycalenf;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import info.androidx.ladycalenf.db.DayMemo;
import info.androidx.ladycalenf.db.DayMemoDao;
import info.androidx.ladycalenf.db.Holiday;
import info.androidx.ladycalenf.db.Iconhistory;
import info.androidx.ladycalenf.db.IconhistoryDao;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.AbstractBaseActivity;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilString;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity
		implements DialogCalcImple , DialogMarkImple {

	/**
	 * Indexed [grid][row][column]; grid 0 holds the cells of mViewcal1 and grid 1 those of the
	 * other calendar view, chosen in calcFields by comparing mViewNow with mViewcal1.
	 */
	private TextView[][][] cells;

	private List<Holiday> mHolidayList;
	private List<DayMemo> mDayMemolist;
	private List<Lady> mPreSeiriList;
	private List<Lady> mPreSeiriStartList;
	private List<Lady> mNextSeiriList;
	private List<Lady> mNinsinList;
	private List<Lady> mHairanList;
	private List<Medicine> mMedicineList;
	private List<Todo> mTodoList;
	/**
	 * When non-null, its hiduke instead of year/month/day is the date calcFields loads into
	 * mTmpcal.
	 */
	private Lady mSeleHand;

	private DayMemoDao mDayMemoDao;
	private IconhistoryDao mIconhistoryDao;
	private LadyDao mLadyDao;
	private MedicineDao mMedicineDao;
	private TodoDao mTodoDao;

	private ImageView btnWeek1;
	private ImageView btnWeek2;
	private ImageView btnIconset1;
	private ImageView btnIconset2;
	private ImageView btnPill1;
	private ImageView btnPill2;
	private FuncApp mFuncApp = new FuncApp();

	/**
	 * Month is 1-based, since calcFields passes month-1 to Calendar.set.
	 */
	private int year;
	private int month;
	/**
	 * Rewritten by onClickText with each cell's number, and set to lastDate by calcFields when the
	 * kept day fails to read.
	 */
	private int day;
	/**
	 * After calcFields, the number of blank cells before the 1st, from 0 to 6.
	 */
	private int startDay;
	private int lastDate;

	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;

	private boolean mMode;
	private boolean mBolcalenLong;
	/**
	 * The currently selected date cell; onClickText repaints it as unselected before replacing it.
	 */
	private TextView mSeleCalone;
	private View mViewNow;
	private View mViewcal1;
	/**
	 * Pixel text size of the first temperature cell, captured once so that repeated calcFields
	 * calls scale from the same base instead of compounding tasize.
	 */
	private float mIniTaionSize;
	private View.OnClickListener weekClickListener;

	/**
	 * Scratch calendar reused by both methods instead of allocating one per call.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	private boolean mBolOneDayDone;


	/**
	 * カレンダーの日付押下イベントです。
	 */
	public void onClickText(View view, boolean bolPillTap) {
		TextView tapCell = (TextView) view;
		// calcFields blanks the cells outside the month, so taps on them do nothing.
		if (tapCell.getText().toString().equals("")) {
			return;
		}

		// 前回選択していた日を元に戻す
		TextView beforeCell = this.mSeleCalone;
		if (beforeCell != null) {
			// An exception here, such as unparsable cell text, is only logged, and the old cell
			// keeps its selected look.
			try {
				day = Integer.parseInt(beforeCell.getText().toString());
				String sbeforeday = UtilString.dateformat(year, month, day);
				mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
				// Calendar.DAY_OF_WEEK gives Sunday as 1, so youbi runs 0 for Sunday to 6 for
				// Saturday.
				int youbi = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
				Lady lady = new Lady();
				String[] selectionArgs = {sbeforeday};
				List<Lady> ladylist = mLadyDao.list("hiduke = ?", selectionArgs, "hiduke,_id");
				boolean bolPill;
				// Only the first record for the date, ordered by _id, decides the pill mark.
				if (ladylist.size() > 0 && ladylist.get(0).getPill().equals("Y")) {
					bolPill = true;
				} else {
					bolPill = false;
				}
				setToday(this.mSeleCalone, sbeforeday, year, month, day, youbi, false, bolPill);
			} catch (Exception ex) {
				Log.v("aaa", ex.toString());
			}
		}

		// 今回選択した日
		this.mSeleCalone = tapCell;
		day = Integer.parseInt(tapCell.getText().toString());
		String sseleday = UtilString.dateformat(year, month, day);
		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		int youbi;
		try {
			youbi = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
		} catch (Exception ex) {
			Log.v("aaa", ex.toString());
			youbi = 0;
		}

		boolean bolPill;
		// Pill toggling needs mMode false, a pill tap and the pill feature on; every other path
		// passes bolPill false to setToday.
		if (!mMode && bolPillTap && FuncApp.mIsPill) {
			long selejulius = UtilString.getJuliusGetL(year, month, day);
			// Compares day numbers, so today and earlier days may be toggled and later days get
			// the pillmirai toast.
			if (UtilString.getJuliusGetL(mTodaYear, mTodaMonth, mTodaDay) >= selejulius) {
				int pillkbn = FuncApp.getPillTaisyo(selejulius)[0];
				// A pillkbn of 0 means the day is not a pill day, giving the pillkako toast; a
				// negative value means a rest period and decides the background when unticking.
				if (pillkbn != 0) {
					UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
					RelativeLayout relaOne = (RelativeLayout) tapCell.getParent();
					Lady lady = new Lady();
					String[] selectionArgs = {sseleday};
					List<Lady> ladylist = mLadyDao.list("hiduke = ?", selectionArgs, "hiduke,_id");
					// The first existing record for the date is reused; otherwise a new record
					// with only hiduke set is saved.
					if (ladylist.size() > 0) {
						lady = ladylist.get(0);
					} else {
						lady = new Lady();
						lady.setHiduke(sseleday);
					}
					// 服用済と未服用を切り替える
					if (lady.getPill().equals("Y")) {
						lady.setPill("");
						if (pillkbn < 0) {
							// 休薬中
							relaOne.setBackgroundResource(R.drawable.zzpillnot);
						} else {
							relaOne.setBackgroundResource(R.drawable.zzpillopen);
						}
						bolPill = false;
					} else {
						lady.setPill("Y");
						relaOne.setBackgroundResource(R.drawable.zzpillclose);
						bolPill = true;
					}
					mLadyDao.save(lady);
				} else {
					Toast.makeText(getApplicationContext(), getText(R.string.pillkako), Toast.LENGTH_LONG).show();
					bolPill = false;
				}
			} else {
				// 未来の日
				Toast.makeText(getApplicationContext(), getText(R.string.pillmirai), Toast.LENGTH_LONG).show();
				bolPill = false;
			}
		} else {
			bolPill = false;
		}
		selectedTask();
		// The new cell is painted last, after selectedTask, with the pill state just decided.
		setToday(this.mSeleCalone, sseleday, year, month, day, youbi, true, bolPill);
		mBolcalenLong = false;
	}


	/**
	 * Reads year, month, day, mviewWidth, mviewHeight, mViewNow and the week, icon-set and pill
	 * button fields, so all must be set before it is called.
	 */
	private void calcFields() {

		// 月末日を取得！！
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Calendar months are 0-based, hence month-1.
		cal.set(year, month-1, 1);

		this.startDay = cal.get(Calendar.DAY_OF_WEEK);
		cal.add(Calendar.MONTH, 1);
		// The last date is the 1st of the next month minus one day; for February 2024, 1 March
		// minus one gives 29.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		this.lastDate = cal.get(Calendar.DATE);
		// Turns the weekday of the 1st into a column offset from the first grid column. With the
		// 1st on a Wednesday (DAY_OF_WEEK 4) and mStartweek_key 1: (3 + 6) % 7 = 2, so the 1st
		// falls in the third column.
		this.startDay = ((this.startDay - 1) + (7 - FuncApp.mStartweek_key) ) % 7;

		// 31日まであった時に30日に移動
		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		// A kept day that fails to read, for example 31 after moving to a 30-day month, is
		// replaced by the month's last date.
		try {
			mTmpcal.get(Calendar.DATE);
		}  catch (Exception ex) {
			this.day = this.lastDate;
		}

		String sqlFrom = UtilString.dateformat(year, month, 1);
		// Resetting cal to the 1st matters, because the cell loop later reads its DAY_OF_WEEK and
		// WEEK_OF_MONTH as those of the 1st.
		cal.set(year, month-1, 1);
		int maxdays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		String sqlTo = UtilString.dateformat(year, month, maxdays);


		// 祝日を検索
		mHolidayList = mFuncApp.getHoliday(this, sqlFrom, sqlTo);

		// メモを検索
		String[] selectionArgs={sqlFrom, sqlTo};
		String mwhere = "(hiduke >= ? and hiduke <= ?)";
		String morderBy = "hiduke";
		mDayMemolist = mDayMemoDao.list(mwhere, selectionArgs, morderBy);

		// 予定を検索
		int next1day = 2;
		int ntyear = year;
		// sqlStart is the 1st of the month two ahead, e.g. month 5 gives the 1st of month 7. From
		// month 12 the sum 14 moves to the next year with month 2.
		int ntmonth = month + next1day;
		if (ntmonth >= 13) {
			ntyear++;
			ntmonth = next1day;
		}
		String sqlStart = UtilString.dateformat(ntyear, ntmonth, 1);
		String seltext = "hiduke <= '" + sqlStart + '\'';
		seltext += " AND " + "(start = 'Y'";
		seltext += " OR " + "end = 'Y')";
		// Period starts and ends up to sqlStart, newest first, at most 10 of them; the next
		// queries use the same date bound with their own flags and limits.
		mPreSeiriList = mLadyDao.listLimit(seltext, "hiduke DESC", 10);
		// 特に生理開始
		seltext = "hiduke <= '" + sqlStart + '\'';
		seltext += " AND " + "start = 'Y'";
		mPreSeiriStartList = mLadyDao.listLimit(seltext, "hiduke DESC", 8);
		// 予定を検索 次回のやつは
		seltext = "hiduke > '" + sqlTo + '\'';
		seltext += " AND " + "(start = 'Y'";
		seltext += " OR " + "end = 'Y')";
		// The single earliest start or end after the month's last day.
		mNextSeiriList = mLadyDao.listLimit(seltext, "hiduke", 1);
		// 妊娠を検索
		seltext = "knninsin <> ''";
		// Every record with a knninsin value, with no date bound.
		mNinsinList = mLadyDao.list(seltext, null, "hiduke");
		// 排卵を検索
		seltext = "hiduke <= '" + sqlStart + '\'';
		seltext += " AND " + "knhairan = 'Y'";
		mHairanList = mLadyDao.listLimit(seltext, "hiduke DESC", 3);


		// Lady
		String[] selectionArgs2={sqlFrom, sqlTo};
		String mwhere2 = "(hiduke >= ? and hiduke <= ?)";
		String morderBy2 = "hiduke,_id";
		List<Lady> mLadyList = mLadyDao.list(mwhere2, selectionArgs2, morderBy2);

		mMedicineList = mMedicineDao.list(null, null, "sortno,title,_id");

		mTodoList = mTodoDao.list(mwhere2, selectionArgs2, "hiduke,_id");


		// 線
		int[] lineColors = new int[] { 0, 0, 0, 0, 0, 0, 0};
		// 最初に
		int cellwidth = 0;
		int cellheight = 0;
		// ７分割したときの余りの幅
		int amari = 0;
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// In landscape the grid takes half the view width.
			cellwidth = mviewWidth / 2 / 7;
			amari = mviewWidth / 2 - (cellwidth * 7);
		} else {
			cellwidth = mviewWidth / 7;
			amari = mviewWidth - (cellwidth * 7);
		}
		// Widens columns 0 through amari by one pixel. For a width of 1080, the cell width is 154
		// and the remainder is 2, so columns 0, 1 and 2 become 155.
		for (int ii = amari; ii >= 0; ii--) {
			lineColors[ii] = 1;
		}

		LinearLayout llads = (LinearLayout) findViewById(R.id.ads);
		if(FuncApp.mCalenderwide == 0) {
			// The grid height is a share of the view height minus the ad area, chosen by
			// mCalenderwide; unknown values fall back to 0.45. For example, (1600 - 100) * 0.45 =
			// 675, and divided over 6 rows gives 112 per row.
			cellheight = (int) ((mviewHeight - llads.getLayoutParams().height) * (0 + 0.45));
		} else if(FuncApp.mCalenderwide == 1) {
			cellheight = (int) ((mviewHeight - llads.getLayoutParams().height) * (0 + 0.55));
		} else if(FuncApp.mCalenderwide == 2) {
			cellheight = (int) ((mviewHeight - llads.getLayoutParams().height) * (0 + 0.50));
		} else if(FuncApp.mCalenderwide == 3) {
			cellheight = (int) ((mviewHeight - llads.getLayoutParams().height) * (0 + 0.35));
		} else if(FuncApp.mCalenderwide == 4) {
			cellheight = (int) ((mviewHeight - llads.getLayoutParams().height) * (0 + 0.40));
		} else {
			cellheight = (int) ((mviewHeight - llads.getLayoutParams().height) * (0 + 0.45));
		}
		cellheight = (int) (cellheight / 6.0);

		// 曜日のボタンとかを設定する
		// ２色あるので・・
        LinearLayout llWeek = (LinearLayout)mViewNow.findViewById(R.id.linearlayoutweekbutton);
		llWeek.setOnClickListener(weekClickListener);
		llWeek.getLayoutParams().width =  cellwidth * 2;
		llWeek.getLayoutParams().height = cellheight;
		// 曜日１枚あたり！！
		btnWeek1.getLayoutParams().width = cellwidth;
		btnWeek2.getLayoutParams().width = cellwidth;
		btnWeek1.getLayoutParams().height = cellheight;
		btnWeek2.getLayoutParams().height = cellheight;
		//
		btnIconset1.getLayoutParams().width = cellwidth;
		btnIconset1.getLayoutParams().height = cellheight;
		btnIconset2.getLayoutParams().width = cellwidth;
		btnIconset2.getLayoutParams().height = cellheight;
		// Pill
		btnPill1.getLayoutParams().width = 0;
		btnPill1.getLayoutParams().height = 0;
		btnPill2.getLayoutParams().width = 0;
		btnPill2.getLayoutParams().height = 0;


		float fsize = 0;
		// フォントの基本サイズ
		if (FuncApp.mCalenfontsize.equals("1")) fsize *= 0.90;
		if (FuncApp.mCalenfontsize.equals("2")) fsize *= 0.90;
		if (FuncApp.mCalenfontsize.equals("4")) fsize *= 1.1;
		if (FuncApp.mCalenfontsize.equals("5")) fsize *= 1.1;
		// タイオンフォントのサイズ  全体
		float tasize = 1;
		if (FuncApp.mTaionfontsize.equals("1")) tasize *= 0.8;
		if (FuncApp.mTaionfontsize.equals("2")) tasize *= 0.9;
		// Low-density screens get a larger boost; setting "4" at mScaledDensity 0.75 gives 1.3
		// instead of 1.1.
		if (FuncApp.mTaionfontsize.equals("4")) tasize *= (mScaledDensity < 1.0) ? 1.3 : 1.1;
		if (FuncApp.mTaionfontsize.equals("5")) tasize *= (mScaledDensity < 1.0) ? 1.5 : 1.2;
		float wkfsize = 0;

        String sSeleHidu;
		if (mSeleHand == null) {
			sSeleHidu = UtilString.dateformat(year, month, day);
			UtilString.toCalendar(sSeleHidu, mTmpcal);
		} else {
			sSeleHidu = mSeleHand.getHiduke();
			UtilString.toCalendar(sSeleHidu, mTmpcal);

		}

	    int youbiNum = 0;
	    int youbiMax = 0;

		for (int ii = 0; ii < mCellsId.length; ii++ ) {
			for (int jj = 0; jj < mCellsId[ii].length; jj++ ) {
				mBolOneDayDone = false;

				// 0 marks a Sunday column and 6 a Saturday column, which choose the title colours
				// below.
				int daycolor = (FuncApp.mStartweek_key + jj) % 7;

				TextView cell = null;
				if (mViewNow == mViewcal1) {
					cell = cells[0][ii][jj];
				} else {
					cell = cells[1][ii][jj];
				}
				if (ii == 0) {
					// 1行目では曜日のタイトルも設定する
					TextView weekTitleCell = new TextView(this);
					switch (jj) {
						case 0: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle01); break;
						case 1: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle02); break;
						case 2: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle03); break;
						case 3: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle04); break;
						case 4: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle05); break;
						case 5: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle06); break;
						case 6: weekTitleCell = (TextView)mViewNow.findViewById(R.id.caltitle07); break;
					}
					weekTitleCell.setText(getText(ConstApp.WEEKNANME[daycolor]));
					daycolor = (FuncApp.mStartweek_key + jj) % 7;
					if (daycolor != 0) {
						if (daycolor != 6) {
							weekTitleCell.setBackgroundColor(FuncApp.mCalendertitlecolor);
							weekTitleCell.setTextColor(FuncApp.mFont_WeekTitleColor);
						} else {
							// 背景色
							weekTitleCell.setBackgroundColor(FuncApp.mCalendertitleSatcolor);
							weekTitleCell.setTextColor(FuncApp.mFont_WeekTitleSatColor);
						}
					} else {
						// 背景色
						weekTitleCell.setBackgroundColor(FuncApp.mCalendertitleSuncolor);
						weekTitleCell.setTextColor(FuncApp.mFont_WeekTitleSunColor);


					}
					// Week titles get the same extra pixel as their column, so the titles line up
					// with the cells.
					weekTitleCell.setWidth(cellwidth+lineColors[jj]);
                    setTextSize(weekTitleCell);
				}

                // RelativeLayout
				RelativeLayout relaOne = (RelativeLayout)cell.getParent();

				relaOne.getLayoutParams().width = cellwidth+lineColors[jj];
				relaOne.getLayoutParams().height = cellheight;

				relaOne.setBackgroundResource(R.drawable.oneback);

				// 日付
				TextView cellday = (TextView) ((View)cell.getParent()).findViewById(R.id.calcell);
				setTextSize(cellday);
				cellday.setTextColor(Color.parseColor("#00000000"));
				cellday.getLayoutParams().height = cellheight;

				TextView cellImageRightTop = (TextView) ((View)cell.getParent()).findViewById(R.id.calcellimgrt);
				ImageView cellImageRightMid = (ImageView) ((View)cell.getParent()).findViewById(R.id.calcellimgrm);
				ImageView cellImageRightMidTop = (ImageView) ((View)cell.getParent()).findViewById(R.id.calcellimgmt);
				ImageView cellImageCenterMain = (ImageView) ((View)cell.getParent()).findViewById(R.id.calcellimg);
				ImageView cellImageCenterSub = (ImageView) ((View)cell.getParent()).findViewById(R.id.calcellimg2);
				ImageView cellImageCenterSub2 = (ImageView) ((View)cell.getParent()).findViewById(R.id.calcellimg3);
				TextView cellImageCenterText = (TextView) ((View)cell.getParent()).findViewById(R.id.calcelllt);
				TextView cellText = (TextView) ((View)cell.getParent()).findViewById(R.id.calcellrb);




				cellImageRightTop.getLayoutParams().height = (cellheight / 3);
				cellImageRightTop.getLayoutParams().width = (cellheight / 3);
				cellImageRightMid.getLayoutParams().height = (cellheight / 3);
				cellImageRightMid.getLayoutParams().width = (cellheight / 3);
				cellImageRightMidTop.getLayoutParams().height = (cellheight / 3);
				cellImageRightMidTop.getLayoutParams().width = (cellheight / 3);
				cellImageCenterMain.getLayoutParams().height = (cellheight / 2);
				cellImageCenterSub.getLayoutParams().height = (cellheight / 3);
				cellImageCenterSub2.getLayoutParams().height = (cellheight / 3);
				cellImageCenterMain.getLayoutParams().width = (cellheight / 2);
				cellImageCenterSub.getLayoutParams().width = (cellheight / 3);
				cellImageCenterSub2.getLayoutParams().width = (cellheight / 3);
				cellImageCenterText.getLayoutParams().height = (cellheight / 3);
				cellImageCenterText.getLayoutParams().width = (int)(cellheight / 2.5);
				cellText.getLayoutParams().height = (cellheight / 3);


				// 最初に覚えておく
				if (mIniTaionSize == 0) {
					mIniTaionSize = cellText.getTextSize();
				}

				// タイオンの大きさ
				cellText.getLayoutParams().width = (int)(cellwidth+lineColors[jj] - (cellheight / 3));

				// 体温
				if (wkfsize == 0) {
					wkfsize = mIniTaionSize * (1 * tasize);
				}
				cellText.setTextSize(TypedValue.COMPLEX_UNIT_PX, wkfsize  );



				//-------------------------
				// 日付
				//-------------------------
				String sviewday;
				// With startDay 2, cells 0 and 1 stay blank and cell 2 shows day 1. A cell is in
				// the month while cellno < startDay + lastDate, so with lastDate 31 the last dated
				// cell is 32.
				int cellno = (ii * mCellsId[ii].length) + jj;
				int workday = cellno - startDay + 1 ;
				if (cellno - startDay >= 0 && lastDate + startDay - cellno  > 0) {
					sviewday = UtilString.dateformat(year, month, workday);

                    // 曜日と週を数える
                    if (youbiNum == 0) {
                        // calは月初の年月日
                        youbiNum = cal.get(Calendar.DAY_OF_WEEK);
                    } else {
                        youbiNum++;
                        if (youbiNum > 7) {
                            youbiMax++;
                            youbiNum = 1;
                        }
                    }
                    if (youbiMax == 0) {
                        youbiMax = cal.get(Calendar.WEEK_OF_MONTH);
                    }

					cell.setText(String.valueOf(workday));

                    // カレンダークリア
                    setCalenColor(cell, sviewday, null, year, month, workday, 0, 0, 0, daycolor);
                    // 日付をもとに、その日のスケジュール取得
                    List<Lady> slist = getListSelecedAllTask(workday, false, mLadyList);


                    // Only the first matching Lady record for the day is painted.
                    if (slist.size() > 0) {
                        Lady rec = slist.get(0);
                        setCalenColor(cell, sviewday, rec, year, month, workday, youbiNum, youbiMax, maxdays, daycolor);
                    } else {
                        setCalenColor(cell, sviewday, null, year, month, workday, youbiNum, youbiMax, maxdays, daycolor);
                    }

				} else {
					sviewday = null;

					// Out-of-month cells are painted with all-zero dates and blanked, which is the
					// empty text onClickText tests for.
					setCalenColor(cell, sviewday, null, 0, 0, 0, 0, 0, 0, 0);
					cell.setText("");
				}
			}
		}
	}

	/**
	 * Either updates the existing history row for the mark or creates one, so each mark id keeps a
	 * single last-used time.
	 */
	private void saveHistory(int imarkid) {
		// アイコンで使ったマークの使用日時を保存する

			String markid = String.valueOf(imarkid);
			Iconhistory history = new Iconhistory();
			String[] selectionArgs={markid};
			// The first row returned for the mark id is the one updated.
			List<Iconhistory> mytalist = mIconhistoryDao.list("markid = ?", selectionArgs, "hidukei");
			if (mytalist.size() > 0) {
				history = mytalist.get(0);
			} else {
				history.setMarkid(markid);
			}
			Calendar calnow = Calendar.getInstance();
			calnow.setTimeInMillis(System.currentTimeMillis());
			// Stores the current time in epoch milliseconds.
			history.setHidukei(calnow.getTimeInMillis());
			mIconhistoryDao.save(history);

	}


}
