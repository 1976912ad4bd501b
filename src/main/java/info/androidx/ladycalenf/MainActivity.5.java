/*
 * Decides how one day cell of the calendar grid looks. Each call first resets every view in the
 * cell, then layers on the day's record icon and temperature, pill-sheet numbering, and hidden or
 * pregnancy ranges. It then works out the cycle day and the period and ovulation colouring from
 * the record lists, adds medicine icons, and passes the cell to setToday. The list fields and
 * today's date fields must be loaded before cells are drawn. The cycle average is written back
 * into FuncApp.mCalcPeriod, so earlier cells can change the period used by later ones.
 */
package info.androidx.ladycalenf;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.util.AbstractBaseActivity;
import info.androidx.ladycalenf.util.UtilString;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Implements the calculator and mark dialog callbacks, and keeps per-screen record lists that
 * setCalenColor reads for every cell.
 */
public class MainActivity extends AbstractBaseActivity implements
		DialogCalcImple, DialogMarkImple {

	/**
	 * Records with a Knninsin flag, scanned in order; setCalenColor treats a "Y" followed by an
	 * "N" as a closed range.
	 */
	private List<Lady> mNinsinList;
	/**
	 * Start and end records scanned by position, both forward and backward, so their order matters
	 * to the cycle logic.
	 */
	private List<Lady> mPreSeiriList;
	/**
	 * Start records used for the cycle-length average; at most the first five that are not past
	 * the day are used.
	 */
	private List<Lady> mPreSeiriStartList;
	private List<Lady> mNextSeiriList;
	private List<Lady> mHairanList;
	private List<Todo> mNowtodoList;

	/**
	 * Formats temperatures with up to two decimals and grouping, e.g. 36.5 stays "36.5".
	 */
	private DecimalFormat df = new DecimalFormat("##,###.##");

	/**
	 * Colour for predicted days; dropped when a later start record already exists.
	 */
	public static final int YOTEICOLOR = Color.parseColor("#AEEF9A");
	/**
	 * Colour for days that carry actual start or end records.
	 */
	public static final int JISSAICOLOR = Color.parseColor("#FD7FB4");
	/**
	 * Colour for the first predicted cycle when its span reaches past today.
	 */
	public static final int OKUREYOTEICOLOR = Color.parseColor("#FFDEAD");

	/**
	 * When true, every reset cell shows the check image unless a later icon replaces it.
	 */
	private boolean mBolOneDayDone;
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;

	/**
	 * Pill-sheet background colours, chosen by the second value returned from
	 * FuncApp.getPillTaisyo.
	 */
	public static final int PILLSHEET1 = Color.parseColor("#fff8dc");// コーンシルク
	public static final int PILLSHEET2 = Color.parseColor("#99f8dc");// ミントグリーン

	/**
	 * カレンダーの日の色設定処理
	 */
	public void setCalenColor(TextView Tv, String dayS, Lady mode,
			int calenYear, int calenMonth, int dayCnt,
			int dayOfWeek, int pCnt, int workWidth, int srcDataText) {

		// The cell views are siblings of Tv inside its RelativeLayout parent, so Tv must already
		// sit in that layout.
		ImageView imgIv = null;
		ImageView img2Iv = null;
		ImageView img3Iv = null;
		TextView calcelllt = null;// 予定日数表示
		TextView calcellrb = null;// 体温
		TextView calcellrt = null;// 着色欄
		ImageView calcellmt = null;// マーク表示欄

		TagBean tag = new TagBean();

		View calcelllay = (View) Tv.getParent();

		// レイアウト枠
		RelativeLayout calcell = (RelativeLayout) calcelllay;
		calcell.setBackgroundResource(R.drawable.oneback);
		imgIv = (ImageView) calcelllay.findViewById(R.id.calcellimg);
		calcellrt = (TextView) calcelllay.findViewById(R.id.calcellimgrt);
		calcellmt = (ImageView) calcelllay.findViewById(R.id.calcellimgmt);
		calcelllt = (TextView) calcelllay.findViewById(R.id.calcelllt);
		calcellrb = (TextView) calcelllay.findViewById(R.id.calcellrb);
		// Only layouts that contain calcelllt get the inner texts cleared, because cells are
		// reused and would otherwise keep the last day's values.
		if (calcelllt != null) {
			calcelllt.setText("");
			calcelllt.setBackgroundColor(0);
			calcellrb.setText("");
			calcellrt.setText("");
			calcellrt.setBackgroundColor(0);
			calcellmt.setImageResource(0);
		}
		if (!mBolOneDayDone) {
			imgIv.setImageResource(0);
		} else {
			imgIv.setImageResource(R.drawable.checka);
		}
		// calcellimg3 is looked up only when calcellimg2 exists.
		img2Iv = (ImageView) calcelllay.findViewById(R.id.calcellimg2);
		if (img2Iv != null) {
			img2Iv.setImageResource(0);
			img3Iv = (ImageView) calcelllay.findViewById(R.id.calcellimg3);
			img3Iv.setImageResource(0);
		}
		Tv.setBackgroundResource(0);
		Tv.setTag(tag);

		// A null dayS marks a blank grid slot; it gets the no-colour background and nothing else
		// is drawn.
		if (dayS == null) {
			Tv.setBackgroundColor(FuncApp.mNoColor);
			return;
		} else {
			Tv.setBackgroundColor(FuncApp.mNoTodoColor);
		}

		// //////////////////////////////////////////////

		if (mode != null && mode.getRowid() == null) {
			// A record without a row id gets the icon selected by FuncApp.mYoteiIcon; values
			// outside 1 to 4 fall back to the default mark.
			switch (FuncApp.mYoteiIcon) {
			case 1:
				imgIv.setImageResource(R.drawable.mark3);
				break;
			case 2:
				imgIv.setImageResource(R.drawable.mark1);
				break;
			case 3:
				imgIv.setImageResource(R.drawable.mark10);
				break;
			case 4:
				imgIv.setImageResource(R.drawable.mark4);
				break;
			case 0:
			default:
				imgIv.setImageResource(R.drawable.mark);
				break;
			}
		}

		long lDay = 0;

		// A "Y" sex flag overrides the earlier icon with the heart. A temperature of zero or a
		// non-numeric value leaves the text empty.
		if (mode != null) {
			if (mode.getSex().equals("Y")) {
				imgIv.setImageResource(R.drawable.heart);
			}
			// 体温
			if (UtilString.checkNum(mode.getTaion())) {
				if (Float.valueOf(mode.getTaion()) == 0f) {
					calcellrb.setText("");
				} else {
					calcellrb
							.setText(df.format(Float.valueOf(mode.getTaion())));
				}
			} else {
				calcellrb.setText("");
			}
		}

		// The day number from here on is what all date comparisons use.
		lDay = UtilString.getJuliusGetL(calenYear, calenMonth, dayCnt);

		boolean bolTaion = false;

		// ピルの対象か
		if (FuncApp.mIsPill) {
			// Pill mode clears the temperature again, so pill numbering owns the corner texts.
			calcellrt.setText("");
			calcellrb.setText("");

			calcellrt.setTextColor(getResources().getColor(R.color.graytext));
			calcellrt.setBackgroundDrawable(null);

			int[] int1 = null;
			// Index 0 is a signed day count: positive and negative both show the absolute value,
			// e.g. -5 shows "5". Index 1 picks the sheet colour.
			int1 = FuncApp.getPillTaisyo(lDay);
			int pill = int1[0];
			if (pill != 0) {
				if (int1[1] == 0) {
					calcellrt.setBackgroundColor(PILLSHEET1);
				} else {
					calcellrt.setBackgroundColor(PILLSHEET2);
				}
				if (pill > 0) {
					calcellrt.setText(String.valueOf(pill));
				} else if (pill < 0) {
					int wei = pill * -1;
					calcellrt.setText(String.valueOf(wei));
				}
			}
			// A day flagged with a pill record takes the closed background and is passed to
			// setToday as true. Otherwise the sign of the count picks the open or not-taking
			// background.
			if (mode != null && mode.getPill().equals("Y")) {
				bolTaion = true;
				calcell.setBackgroundResource(R.drawable.zzpillclose);
			} else if (pill != 0) {
				if (pill > 0) {
					calcell.setBackgroundResource(R.drawable.zzpillopen);
				} else if (pill < 0) {
					calcell.setBackgroundResource(R.drawable.zzpillnot);
				}
			}
		}

		// //////////////////////////////////////////////////
		// 非表示期間の確認
		boolean bolHihyouji = false;
		if (!((FuncApp.mHihyoujistart == "" && FuncApp.mHihyoujiend == ""))) {
			boolean w1 = true;
			// Range bounds longer than 8 characters are read as four-digit year, two-digit month
			// and day at offsets 0, 5 and 8. If the start test fails, the end bound is not checked
			// at all.
			if (FuncApp.mHihyoujistart.length() > 8) {
				w1 = false;
				long hyoujikaS = UtilString.getJuliusGetL(
						Integer.parseInt(FuncApp.mHihyoujistart.substring(0, 4)),
						Integer.parseInt(FuncApp.mHihyoujistart.substring(5, 7)),
						Integer.parseInt(FuncApp.mHihyoujistart.substring(8, 10)));
				int hyoSa = UtilString.differenceDays(hyoujikaS, lDay);
				if (hyoSa <= 0) {
					w1 = true;
					bolHihyouji = true;
				}
			}
			if (w1) {
				if (FuncApp.mHihyoujiend.length() > 8) {
					long hyoujikaE = UtilString.getJuliusGetL(
							Integer.parseInt(FuncApp.mHihyoujiend.substring(0, 4)),
							Integer.parseInt(FuncApp.mHihyoujiend.substring(5, 7)),
							Integer.parseInt(FuncApp.mHihyoujiend.substring(8, 10)));
					int hyoSa = UtilString.differenceDays(hyoujikaE, lDay);
					if (hyoSa >= 0) {
						bolHihyouji = true;
					} else {
						bolHihyouji = false;
					}
				}
			}
		}
		// ピル中で生理を表示しない設定の場合は非表示
		if (FuncApp.mIsPill && !FuncApp.mIsPillSeirihouji) {
			// While on the pill with period display off, every day counts as hidden, which skips
			// all cycle colouring below.
			bolHihyouji = true;
		}

		// //////////////////////////////////////////////////

		boolean ninsin = false;
		// 確定妊娠期間
		for (int a = 0; a < mNinsinList.size(); a++) {
			// A "Y" record counts only when the next record is an "N" on the right side of the
			// day, or it is the last record, so an open-ended "Y" covers every later day.
			if (mNinsinList.get(a).getKnninsin().equals("Y")
					&& UtilString.differenceDays(mNinsinList.get(a).getHidukeU(), lDay) <= 0) {
				if ((a + 1) >= mNinsinList.size()
						|| (mNinsinList.get(a + 1).getKnninsin().equals("N") && (UtilString.differenceDays(
								mNinsinList.get(a + 1).getHidukeU(), lDay) >= 0))) {
					ninsin = true;
					break;
				}
			}
		}

		Lady arrSei = null;

		if (!ninsin) {

			// 妊娠期間
			for (int a = mNinsinList.size() - 1; a >= 0; a--) {
				// Takes the latest "N" record on the far side of the day as arrSei. Pregnancy
				// coverage is also granted when the end record comes before arrSei's gap and
				// precedes any start on or after arrSei.
				if (mNinsinList.get(a).getKnninsin().equals("N")) {
					int ninsinAsaSa = UtilString.differenceDays(mNinsinList.get(a)
							.getHidukeU(), lDay);
					if (ninsinAsaSa < 0) {
						arrSei = mNinsinList.get(a);
						for (int ii = 0; ii < mPreSeiriList.size(); ii++) {
							if (mPreSeiriList.get(ii).getStart().equals("Y")
									&& UtilString.differenceDays(
											mPreSeiriList.get(ii).getHidukeU(),
											mNinsinList.get(a).getHidukeU()) >= 0) {
								break;
							}
							if (mPreSeiriList.get(ii).getEnd().equals("Y")) {
								int preEndSa = UtilString.differenceDays(mPreSeiriList
										.get(ii).getHidukeU(), lDay);
								if (preEndSa < 0) {
									if (preEndSa <= ninsinAsaSa)
										ninsin = true;
									break;
								}
							}
						}
						// Only the latest qualifying "N" record is examined.
						break;
					}
				}
			}
		}

		// 非表示の場合は中止
		if (!ninsin && !bolHihyouji) {

			// ///////////////////////////////////////////////
			// 生理周期の平均計算
			if (FuncApp.mBaseHukisoku) {
				if (mPreSeiriStartList.size() > 0) {

					int startCount = mPreSeiriStartList.size();

					long lSt = 0;
					long lend = 0;
					long[] ar = new long[startCount];
					int cnt = 0;

					// Collects up to five start dates. Collection stops at the first one after
					// arrSei or after the day.
					for (int a = 0; a < mPreSeiriStartList.size(); a++) {

						if (arrSei != null) {
							if (UtilString.differenceDays(arrSei.getHidukeU(), mPreSeiriStartList
									.get(a).getHidukeU()) > 0) {
								break;
							}
						}
						int pre = UtilString.differenceDays(mPreSeiriStartList
								.get(a).getHidukeU(), lDay);
						if (pre > 0) {
							break;
						}

						if (cnt < 5) {
							ar[cnt] = mPreSeiriStartList.get(a).getHidukeU();
							cnt++;
						} else {
							break;
						}
					}

					// 三つ以上で計算
					if (cnt >= 3) {
						// Unfilled slots stay zero and the lend check skips them. For example,
						// four starts spanning 84 days give 84 / 3 = 28 days.
						int aWaru = 0;
						for (int a = 0; a < startCount - 1; a++) {
							lSt = ar[a];
							lend = ar[a + 1];
							if (lend > 0) {
								aWaru = aWaru + UtilString.differenceDays(lSt, lend);
							}
						}
						int aw = 0;
						aw = aWaru / (cnt - 1);
						FuncApp.mCalcPeriod = aw;
					}
				}
			}

			// ////////////////////////////////////////////////////////////////////////
			// 予測処理

			final List<Lady> btChangeHairan = mHairanList;
			// Number of days after a start that count as the period.
			int nums = FuncApp.mCalcNumberofdays;

			// 次の始まりがあるか
			boolean bstart = false;
			// A non-empty next-start list suppresses predicted colouring and cycle wrapping.
			if (mNextSeiriList.size() > 0) {
				bstart = true;
			} else {
				for (int b1 = mNextSeiriList.size() - 1; b1 >= 0; b1--) {
					if ((UtilString.differenceDays(mNextSeiriList.get(b1).getHidukeU(),
							lDay) > 0)) {
						bstart = true;
					}
				}
			}

			Lady mPreStart = null;
			Lady mPreEnd = null;
			Lady nextStart = null;
			int tonpukuCal = 0;// 着色

			// Walks backward so the nearest start on or before the day becomes mPreStart. The
			// first later start becomes nextStart and also sets bstart.
			if (mPreSeiriList.size() > 0) {
				for (int d = mPreSeiriList.size() - 1; d >= 0; d--) {

					int difInt = UtilString.differenceDays(mPreSeiriList.get(d).getHidukeU(),
							lDay);

					if (difInt <= 0) {
						if (difInt == 0) {
							tonpukuCal = JISSAICOLOR;
						}

						if (mPreSeiriList.get(d).getStart().equals("Y")) {
							mPreStart = mPreSeiriList.get(d);
							mPreEnd = null;
							int w2 = 0;
							// 終了を探す
							for (int s1 = mPreSeiriList.size() - 1; s1 >= 0; s1--) {
								// An end is paired with the start only if it lies 1 to 20 days
								// away.
								if (mPreSeiriList.get(s1).getEnd().equals("Y")) {
									w2 = UtilString.differenceDays(mPreSeiriList.get(s1)
											.getHidukeU(), mPreStart.getHidukeU());
									if (w2 > 0 && w2 <= 20) {
										mPreEnd = mPreSeiriList.get(s1);
										break;
									}
								}
							}
						}

					} else {
						bstart = true;
						if (mPreSeiriList.get(d).getStart().equals("Y")) {
							nextStart = mPreSeiriList.get(d);
							break;
						}
					}
				}

			}

			// Starts before the latest "N" record are ignored, so cycles restart after it.
			if (mPreStart != null && arrSei != null) {
				// 妊娠期間は除外します
				if (UtilString.differenceDays(arrSei.getHidukeU(), mPreStart
						.getHidukeU()) > 0) {
					mPreStart = null;
				}
			}

			calcelllt.setTextColor(getResources().getColor(R.color.graytext));

			int preDay = 0;
			// Without a later start, and with no end or the end already past, the count wraps by
			// the period. For example, after = 30 with mCalcPeriod 28 gives day 3. mCalcPeriod
			// must be nonzero here.
			if (mPreStart != null) {
				int after = UtilString.differenceDays(lDay, mPreStart.getHidukeU());
				int mPreEndseiri = 0;
				if (mPreEnd != null) {
					mPreEndseiri = UtilString.differenceDays(mPreEnd.getHidukeU(), lDay);
				}
				if (!bstart && (mPreEnd == null || mPreEndseiri < 0)) {
					preDay = (after % FuncApp.mCalcPeriod) + 1;
				} else {
					preDay = after + 1;
				}

				calcelllt.setText(String.valueOf(preDay));

				// セット経過日数
				if (after >= 0) {

					// Days up to the recorded end are actual. After it, only the first wrap
					// colours late versus planned against today; later wraps are always planned.
					if (mPreEnd != null) {
						if (UtilString.differenceDays(lDay, mPreEnd.getHidukeU()) <= 0) {
							// 実際の終了日
							tonpukuCal = JISSAICOLOR;
						} else {

							int wanCall = after / FuncApp.mCalcPeriod;
							if (wanCall > 0) {
								if (wanCall == 1) {
									if (preDay >= 1 && preDay <= nums) {
										long lT = UtilString.getJuliusGetL(mTodaYear,
												mTodaMonth, mTodaDay);
										// Late colour applies when the predicted span, counted
										// back from preDay, reaches beyond today.
										if (UtilString.differenceDays(lT, lDay) + preDay - 1 > 0) {
											// 遅れ日程表示
											tonpukuCal = OKUREYOTEICOLOR;
										} else {
											// 予定
											tonpukuCal = YOTEICOLOR;
										}
									}
								} else {
									if (preDay >= 1 && preDay <= nums) {
										tonpukuCal = YOTEICOLOR;// 予定
									}
								}
							}
						}
					} else {

						// With no end record, the start's own date is actual, and the following
						// days up to nums are predicted.
						if (dayS.equals(mPreStart.getHiduke())) {
							// 初日
							tonpukuCal = JISSAICOLOR;
						} else {
							// 予定期間
							if (tonpukuCal == 0) {
								if (preDay >= 1 && preDay <= nums) {
									tonpukuCal = YOTEICOLOR;
								}
							}
						}

					}
				}

			}
			// Days that hold a start or end record are always actual colour, whatever was
			// predicted. The predicted colour is then removed when bstart is set.
			if (tonpukuCal != 0) {
				if (mode != null) {
					if (mode.getStart().equals("Y") || mode.getEnd().equals("Y")) {
						// 実開始を上書き
						tonpukuCal = JISSAICOLOR;
					}
				}
				if (tonpukuCal == YOTEICOLOR && bstart) {
					tonpukuCal = 0;
				}
				if (tonpukuCal != 0) {
					calcelllt.setBackgroundColor(tonpukuCal);
					if (tonpukuCal == JISSAICOLOR) {
						calcelllt.setTextColor(getResources().getColor(
								R.color.btnoncolor));
					}
				}

			}

			// 排卵日の表示
			if (mPreStart != null && tonpukuCal == 0) {
				// Ovulation marks are drawn only on uncoloured days after a start. Recorded
				// ovulation entries within 15 days take priority over the calculated estimate.
				boolean bollFuzen = false;
				for (int aa = 0; aa < btChangeHairan.size(); aa++) {
					boolean w1 = true;
					int PreseiriHaran = UtilString.differenceDays(btChangeHairan.get(aa)
							.getHidukeU(), lDay);
					if (Math.abs(PreseiriHaran) <= 15) {
						w1 = true;
					} else {
						w1 = false;
					}
					if (w1) {
						bollFuzen = true;
						if (PreseiriHaran == 0) {
							// 本日
							calcellrt.setBackgroundResource(R.drawable.circle9);
						} else if (PreseiriHaran >= -3 && PreseiriHaran <= 3) {
							// 前後3日
							calcellrt.setBackgroundResource(R.drawable.circle5);
						}
					}
				}

				// sei is the number of days until the next start, from a real next start or
				// estimated from the period. For example, with mCalcHairan 14: sei 14 gives the
				// flower, 16 the circle, and 19 a circle only after the period end.
				if (!bollFuzen) {
					int sei = 0;
					if (nextStart != null) {
						long oak = UtilString.differenceDays(nextStart.getHidukeU(), lDay);
						sei = (int) oak;
					} else {
						sei = FuncApp.mCalcPeriod - preDay + 1;
					}
					if (sei == FuncApp.mCalcHairan) {
						calcellrt.setBackgroundResource(R.drawable.flower3);
					} else if (Math.abs(FuncApp.mCalcHairan - sei) <= 3) {
						calcellrt.setBackgroundResource(R.drawable.circle5);
					} else if (sei > FuncApp.mCalcHairan
							&& ((sei - FuncApp.mCalcHairan) < 7)) {
						// ４日から６日前は前回の終了を過ぎていれば対象にします
						if (mPreEnd != null) {
							if (UtilString.differenceDays(lDay, mPreEnd.getHidukeU()) > 0) {
								calcellrt.setBackgroundResource(R.drawable.circle5);
							}
						} else {
							// 終了なしの場合
							calcellrt.setBackgroundResource(R.drawable.circle5);
						}

					}

				}
			}
		}

		// ///////////////////////////////////////////////////

		// お薬が設定されている日に錠剤画像を表示します
		if (FuncApp.mIsMedicineIcon) {
			if (mNowtodoList != null && mNowtodoList.size() > 0) {

				boolean checkA = true;
				boolean checkICount = false;
				int checkCount = 0;
				int checkDone = 0;

				int checkTonpuku = 0;
				boolean checkComp = false;

				for (Todo ltodo : mNowtodoList) {
					// 日付が対象日
					if (ltodo.getHiduke().equals(dayS)) {
						if (ltodo.getIdmedicine() >= 0) {
							if (!ltodo.getMedicine().getTonpuku().equals("Y")) {
								checkCount++;
								checkICount = true;
								if (ltodo.getMedicine().getDaya().equals("Y")) {
									if (!ltodo.getChecka().equals("Y")) {
										checkA = false;
									} else {
										checkDone++;
									}
								}
								if (ltodo.getMedicine().getDayb().equals("Y")) {
									if (!ltodo.getCheckb().equals("Y")) {
										checkA = false;
									} else {
										checkDone++;
									}
								}
								if (ltodo.getMedicine().getDayc().equals("Y")) {
									if (!ltodo.getCheckc().equals("Y")) {
										checkA = false;
									} else {
										checkDone++;
									}
								}
							} else {
								if (ltodo.getChecka().equals("Y")) {
									checkTonpuku++;
								}
							}
						}
						checkComp = true;
					}
				}

				// A day with only as-needed medicines shows the check only if at least one was
				// taken; otherwise no icon is set.
				if (checkComp) {
					if (checkICount) {
						if (checkA && checkDone > 0) {
							calcellmt.setImageResource(R.drawable.zzpillcheck);
						} else {
							calcellmt.setImageResource(R.drawable.zzpill_small);
						}
					} else if (checkTonpuku > 0) {
						calcellmt.setImageResource(R.drawable.zzpillcheck);
					}
				}
			}
		}

		// Records dated on this exact day get the background for their Knninsin flag, replacing
		// the colour set earlier.
		for (int weoa = 0; weoa < mNinsinList.size(); weoa++) {
			if (mNinsinList.get(weoa).getHiduke().equals(dayS)) {
				if (mNinsinList.get(weoa).getKnninsin().equals("Y")) {
					Tv.setBackgroundResource(R.drawable.zzninsin);
				}
				if (mNinsinList.get(weoa).getKnninsin().equals("N")) {
					Tv.setBackgroundResource(R.drawable.zzomedeto);
				}

			}
		}

		// The tag is written again because the earlier setTag happened before the calen flag was
		// set.
		tag.setCalen(false);
		Tv.setTag(tag);
		// Today highlighting runs last, so it can override anything drawn above.
		setToday(Tv, dayS, calenYear, calenMonth, dayCnt, srcDataText, true, bolTaion);

		return;

	}

}
