/*
 * Turns a list of dated daily records into a scrollable chart. The chart can show body
 * temperature, weight, body fat, blood pressure, mood images, a symptom level or fat mass, and the
 * type is chosen by mNowGraph. setData converts the records into Plot lists and computes the
 * padded value range, the day range and the averages. setPoint turns those ranges into pixel
 * scales from the current view height. onDraw and onTouchEvent both map a plot to the screen with
 * the same formula, (day − first day)·dx + X_YOHAKU horizontally and (maxWeight − value)·dy −
 * DIV_HEIGHTHI vertically, so a tap finds the point that was drawn. mNowGraph must be set before
 * setData runs, because setData reads it.
 */
package info.androidx.ladycalenf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.util.UtilEtc;
import info.androidx.ladycalenf.util.UtilImage;
import info.androidx.ladycalenf.util.UtilString;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Custom View that owns all chart state; the layout width is fixed in the constructor, and every
 * other scale is recomputed on each draw and each tap.
 */
public class GraphView extends View {
	private Context mContext;

	/**
	 * Left margin in pixels, added to every x coordinate so day columns start clear of the
	 * vertical axis drawn at x = 2.
	 */
	public static final int X_YOHAKU = 30; // 横の余白

	private int height; // キャンバスの高さ（ピクセル）
	private int width; // キャンバスの幅（ピクセル）
	/**
	 * Number of day columns, counting both end days: (maxTime − minTime) in whole days + 1.
	 */
	private int nx; // 横のポイント数
	/**
	 * Value span shown on the vertical axis (maxWeight − minWeight), never below 1 so dy stays
	 * finite.
	 */
	private float ny; // 縦の実データ幅（kg）
	/**
	 * Pixels per day column, trimmed slightly in setPoint so the last column fits inside the
	 * width.
	 */
	private float dx; // 横のポイント間のピクセル数
	/**
	 * Pixels per value unit, so a value v is drawn at (maxWeight − v)·dy − DIV_HEIGHTHI.
	 */
	private float dy; // 縦の実データ1kgのピクセル数
	/**
	 * Epoch milliseconds of the earliest record, converted to a day number whenever an x position
	 * is needed.
	 */
	private long minTime; // 最小時間
	private long maxTime; // 最大時間
	private long minRealTime; // 実データのみの場合の最小時間
	private long maxRealTime; // 実データのみの場合の最大時間
	/**
	 * Extremes of the second series (value2/value4); setData reuses these names as locals for the
	 * unpadded extremes.
	 */
	private float minWeight2; // 2番目の最小値
	private float maxWeight2; // 2番目の最大値
	/**
	 * Exact extremes of the second series, used for its max/min lines; setData zeroes them for
	 * graphs 2, 3 and 7, where both readings count as one series.
	 */
	private float minRealWeight2; // 実データのみの場合の最小値
	private float maxRealWeight2; // 実データのみの場合の最大値
	/**
	 * Extremes of the first series (value1/value3) before padding.
	 */
	private float minWeight1; // 1番目の最小値
	private float maxWeight1; // 1番目の最大値
	/**
	 * Axis bounds after setData has rounded and padded them; every y conversion uses maxWeight as
	 * its top reference.
	 */
	private float minWeight; // 最小値
	private float maxWeight; // 最大値
	/**
	 * Exact extremes used to mark the highest and lowest points of the first series; for graphs 2,
	 * 3 and 7 they cover both readings.
	 */
	private float minRealWeight; // 実データのみの場合の最小値
	private float maxRealWeight; // 実データのみの場合の最大値
	/**
	 * Main series in record order; a day with two readings contributes two consecutive Plots with
	 * the same time.
	 */
	private List<Plot> plots = null; // 表示データ
	/**
	 * Second series, filled only for graph 4, where it holds the other pair of blood pressure
	 * values.
	 */
	private List<Plot> plots2 = null; // 表示データ2つ目

	private Paint paint; // ペイントオブジェクト
	private Paint paint_date; // ペイントオブジェクト

	/**
	 * Average of all positive values from records that have a rowid, drawn as a horizontal line
	 * for graphs 1, 2, 3 and 7.
	 */
	private float mHeikin;
	/**
	 * Average of value1 and value3 only; for graph 4 it is drawn with mHeikin2 as two separate
	 * average lines.
	 */
	private float mHeikin1;
	private float mHeikin2;

	/**
	 * Threshold in value units: with FuncApp.mIsKouonki set, graph 1 shades the area above this
	 * value and keeps maxWeight at least this high.
	 */
	public static final float KOUONKI = 36.7f;

	public static final int GRAPH_MARGINRIGHT = 0;

	public static final int LEN_DAY = 30;
	/**
	 * True when the whole chart must fit the window; it selects sparser date labels and smaller
	 * mood images.
	 */
	public boolean mIsFit = false;

	/**
	 * Screen position of the tapped point, drawn as a red ring; null when nothing is selected.
	 */
	private PointF mSelePoint;
	/**
	 * x of today's column from the last onDraw, or 0 when today is outside the drawn days.
	 */
	private float mTodayx = 0;

	/**
	 * Period mode 1–4 (3 months, 6 months, 1 year, 10 years per the constructor comments); it only
	 * changes how densely labels are drawn.
	 */
	private int mNowGraphMonth;
	/**
	 * 1-based position of the symptom to plot within the '|'-separated symptom string used by
	 * graph 6.
	 */
	private int mNowGraphSyojyo;
	/**
	 * Chart type; besides the 1–4 listed below, setData uses 5 for mood images, 6 for the symptom
	 * level and 7 for weight × body-fat percentage.
	 */
	private int mNowGraph;
	// 1-0:体温
	// 2-0:体重
	// 3-0:体脂肪
	// 4-0:血圧
	private View mParentView;

	/**
	 * Height of the date band at the bottom; it is static, so every GraphView shares it, and
	 * setPoint rewrites it as one sixth of the view height, capped at 100.
	 */
	public static int DIV_HEIGHT = 100;
	/**
	 * Height of the strip just above the date band that holds the coloured cycle cells and their
	 * numbers; data y values are shifted up by the same amount.
	 */
	public static int DIV_HEIGHTHI = 40;

	/**
	 * Set on ACTION_UP only when the finger moved less than 25 px on both axes, and consumed right
	 * away in the same call.
	 */
	private boolean mIsTouch = false;

	/**
	 * Position of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap from a
	 * scroll.
	 */
	private float lastTouchX, lastTouchY;

	/**
	 * Coordinates of the last tap; the loops in onTouchEvent and onDraw declare locals with the
	 * same names.
	 */
	private float x, y;

	/**
	 * Used only for graph 7 labels, printing the computed fat mass with at most two decimals
	 * instead of the raw float text.
	 */
	private DecimalFormat df = new DecimalFormat("##,###.##");
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("M/dd"); // 日付フォーマット

	/**
	 * コンストラクタ
	 *
	 * @param c
	 *            コンテキスト
	 * @param list
	 *            表示データ一覧
	 */
	public GraphView(final Context c, final List<Lady> list,
			final int windowWidth,
			final boolean isFit, final int nowGraphMonth,
			final int nowGraph, final int nowGraphSyojyo,
			final View parentview) {
		// Assigns the settings before calling setData, because setData switches on mNowGraph and
		// reads mNowGraphSyojyo; width is computed afterwards from the list size.
		super(c);
		mContext = c;

		mParentView = parentview;

		mIsFit = isFit;

		mNowGraphMonth = nowGraphMonth;
		mNowGraphSyojyo = nowGraphSyojyo;
		mNowGraph = nowGraph;

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setColor(Color.rgb(0xff, 0x64, 0xaa));

		paint_date = new Paint();
		paint_date.setAntiAlias(true);
		paint_date.setTextSize(24);
		paint_date.setColor(Color.BLACK);

		// Fills plots, ranges and averages once; onDraw only rescales them, so any new data needs
		// another setData call and a redraw.
		setData(list); // グラフデータのセット
		if (isFit) {
			width = windowWidth;
		} else {
			// Multiplier on the window width when not fitting: 1 for at most 5 records, otherwise
			// 3. For example, 40 records on a 1080 px window give a 3240 px view, whatever the
			// period mode.
			int kagenHosei = 1; // 1か 3か
			if (list.size() <= 5) {
				kagenHosei = 1;
			} else {
				kagenHosei = 3;
			}
			if (nowGraphMonth == 1) { // 3か月
				width = windowWidth * kagenHosei;
			} else if (nowGraphMonth == 2) { // 6ヶ月
				width = windowWidth * kagenHosei;
			} else if (nowGraphMonth == 3) { // 1年
				width = windowWidth * kagenHosei;
			} else if (nowGraphMonth == 4) { // 10年
				width = windowWidth * kagenHosei;
			} else {
				width = windowWidth * kagenHosei;
			}
		}
		// Fixes the view's own width so a scrolling parent can scroll it, and fills the parent
		// vertically.
		this.setLayoutParams(new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Consumes every event so that ACTION_UP still arrives after ACTION_DOWN, and treats a short
	 * press as a tap that selects the nearest plotted point.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		// 一定範囲の移動量がある場合、少しタッチしたと判断。
		int state = event.getAction();
		switch (state) {
		case MotionEvent.ACTION_DOWN:
			mIsTouch = false;
			lastTouchX = event.getX();
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			final float x2 = event.getX();
			final float y2 = event.getY();

			// A release within 25 px of the press on both axes counts as a tap; anything larger is
			// left to the scrolling parent.
			if (Math.abs(lastTouchX - x2) < 25
					&& Math.abs(lastTouchY - y2) < 25) {
				mIsTouch = true;
			}
			break;
		}

		if (mIsTouch == true) {
			mIsTouch = false;
			x = event.getX();
			y = event.getY();

			Log.v("aaa", String.valueOf(x) + ":" + String.valueOf(y));

			// Refreshes dx, dy and height from the current view size so the hit test uses the same
			// scale as the last drawing.
			setPoint();

			// 近い位置があるかどうか
			double distance = 9999999;
			// Placeholder selection returned when no point is closer than the starting distance.
			Plot plotsele = new Plot(0, 0, null, 0, "", "", "", 0, 0, 0, "",
					"", -1);

			PointF points = new PointF(x, y);
			PointF pointsele = new PointF(x, y);
			// Searches both series; the point with the smallest distance wins, and on a tie the
			// earlier point is kept.
			for (int l = 0; l < 2; l++) {
				List<Plot> listplots = new ArrayList<Plot>();
				if (l == 0) {
					listplots = plots;
				} else if (l == 1) {
					listplots = plots2;
				}
				if (listplots == null) {
					break;
				}

				for (Plot plot : listplots) {
					// Subtracts the first day number from the plot's day number; the division
					// binds only to minTime. For example, a plot 3 days after the first day with
					// dx = 20 and half = 1 gives 60 + 10 + 30 = 100 px.
					float x = plot.time - minTime / 1000 / 60 / 60 / 24;
					x *= dx;
					x += dx * plot.half / 2;
					// Same vertical mapping as onDraw, so the stored pointp is exactly where the
					// marker was drawn.
					float y = maxWeight - plot.data;
					y *= dy;
					x += X_YOHAKU;
					y -= DIV_HEIGHTHI;
					PointF pointp = new PointF(x, y);
					double distance2 = UtilEtc.getDistance(points, pointp);
					if (distance > distance2) {
						distance = distance2;
						plotsele = plot;
						pointsele = pointp;
					}
				}
			}

			// Only a point within 50 px of the tap is selected; the popup shows the date string, a
			// line break, the value, and the row id for follow-up actions.
			if (distance < 50) {
				mSelePoint = pointsele;
				invalidate();

				PopupWindow wPw = new PopupWindow(mContext);
				wPw.setLabel(plotsele.hiduke
						+ System.getProperty("line.separator")
						+ String.valueOf(plotsele.data));
				wPw.setRowid(plotsele.rowid);
				wPw.show(mParentView, 0, 0);
			} else {
				// A tap away from every point clears the previous selection marker.
				mSelePoint = null;
				invalidate();
			}

			return true;
		} else {
			return true;
		}
	}

	/**
	 * Derives the pixel scales from the view height, the fixed width and the ranges set by
	 * setData; onDraw and onTouchEvent call it before any coordinate conversion.
	 */
	private void setPoint() {
		// For example, a 600 px tall view gives DIV_HEIGHT 100 (capped) and a plot height of 600 −
		// 100 − 40 = 460.
		DIV_HEIGHT = getHeight() / 6;
		if (DIV_HEIGHT > 100) {
			DIV_HEIGHT = 100;
		}
		height = getHeight() - DIV_HEIGHT - DIV_HEIGHTHI; // キャンバスの高さ
		// Day count including both ends; 1 March to 31 March gives 30 + 1 = 31 columns.
		nx = (int) ((maxTime - minTime) / 1000 / 60 / 60 / 24) + 1;
		ny = (float) Math.max((maxWeight - minWeight), 1.0);

		// The small subtraction shrinks each column so the last one ends inside the width; 31 days
		// on 1080 px give 34.84 − 1 = 33.84 px per day.
		dx = (float) width / nx;

		if (nx <= 31) {
			dx -= 1;
		} else if (nx <= 62) {
			dx -= 0.5;
		} else if (nx <= 155) {
			dx -= 0.2;
		} else {
			dx -= 0.1;
		}
		// For example, 460 px over a 5-unit span (50–55) gives 92 px per unit.
		dy = height / ny;
	}

	/**
	 * Draws the layers in order: background, horizontal grid, date band, cycle strip and numbers,
	 * axes, day shading, the data lines with markers and labels, the max/min/average lines, and
	 * finally the selection ring. Each layer paints over the ones before it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Reset so that getTodayx returns 0 unless today's column is reached in this pass.
		mTodayx = 0;
		int graycolor = getResources().getColor(R.color.graphtext);
		int graytextcolor = getResources().getColor(R.color.graytext);
		int mainColor = getResources().getColor(R.color.maincolor);

		int backColor = getResources().getColor(R.color.back);
		int maxcolor = getResources().getColor(R.color.graphmax);
		int heikincolor = Color.parseColor("#3cb371");
		int mincolor = getResources().getColor(R.color.graphmin);

		getResources().getColor(R.color.titlecolor);

		canvas.drawColor(Color.parseColor("#FFFFFF")); // 背景色の指定

		// With no plots the chart is left blank; setPoint is only called after this check, so
		// minTime/maxTime are never used while still at their initial extremes.
		if (plots == null) {
			return;
		}
		if (plots.size() <= 0) {
			return;
		}
		setPoint();

		Calendar calendarsys = Calendar.getInstance();
		// Today as a whole day number since the epoch, compared with Plot.time to limit the graph
		// 6 line to past days.
		int dtdaynum = (int) (calendarsys.getTimeInMillis() / 1000 / 60 / 60 / 24);
		int ynow = Calendar.getInstance().get(Calendar.YEAR);
		int mnow = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int dnow = Calendar.getInstance().get(Calendar.DATE);

		Calendar calendar = Calendar.getInstance();
		// Starts the day walk at the earliest record's date; it advances one day per column below.
		calendar.setTimeInMillis(minTime); // 月日

		Paint paintday = new Paint();
		paintday.setStyle(Paint.Style.FILL);
		paintday.setColor(graytextcolor);

		Paint paintxaxis = new Paint();
		paintxaxis.setStyle(Paint.Style.FILL);
		paintxaxis.setColor(mainColor);

		Paint paintxaxis2 = new Paint();
		paintxaxis2.setStyle(Paint.Style.FILL);
		paintxaxis2.setColor(Color.parseColor("#4169e1"));

		Paint paintxaxis3 = new Paint(); // 今日の印
		paintxaxis3.setStyle(Paint.Style.FILL);
		paintxaxis3.setColor(FuncApp.mFontSunColor);

		Paint paintxaxis4 = new Paint();

		Paint xaxisline = new Paint();
		xaxisline.setAntiAlias(true);
		xaxisline.setStyle(Paint.Style.STROKE);
		xaxisline.setStrokeWidth(2);
		xaxisline.setColor(Color.parseColor("#8b4513"));

		Paint line2 = new Paint(); // 最小単位線
		line2.setAntiAlias(true);
		line2.setStyle(Paint.Style.STROKE);
		line2.setStrokeWidth(.5f);
		line2.setColor(graytextcolor); // グレー

		Paint line3 = new Paint(); // 最小単位線
		line3.setAntiAlias(true);
		line3.setStyle(Paint.Style.STROKE);
		line3.setStrokeWidth(1);
		line3.setColor(graytextcolor); // グレー

		Paint linemax = new Paint(); // 最大値ライン
		linemax.setAntiAlias(true);
		linemax.setStyle(Paint.Style.STROKE);
		linemax.setStrokeWidth(2);
		linemax.setColor(maxcolor);

		Paint linemin = new Paint(); // 最小値ライン
		linemin.setAntiAlias(true);
		linemin.setStyle(Paint.Style.STROKE);
		linemin.setStrokeWidth(2);
		linemin.setColor(mincolor);

		Paint paint_date = new Paint(); // 月ラベル
		paint_date.setAntiAlias(true);
		paint_date.setTextSize(24);
		paint_date.setColor(FuncApp.mFontNoColor);

		Paint paint_date2 = new Paint(); // 日ラベル
		paint_date2.setAntiAlias(true);
		paint_date2.setTextSize(24);
		paint_date2.setColor(graycolor);

		float bottomx = 0;

		Paint.FontMetrics fmkikan = paint_date2.getFontMetrics();
		float fontHeightkikan = fmkikan.descent - fmkikan.ascent;
		float hankeikikan = fontHeightkikan / 2;

		// The month label sits above the day label inside the date band. When half the band cannot
		// hold one and a half label heights, both are packed from 5 px below the band top. For
		// example, with a 100 px band and a 28 px font, the month goes at 50 − 28 = 22 and the day
		// at 50.
		float bottompos = (float) (DIV_HEIGHT / 2);
		float kikanpos = (float) (DIV_HEIGHT / 2);
		if (bottompos - hankeikikan - fontHeightkikan < 0) {
			bottompos = 5 + hankeikikan;
			kikanpos = 5 + fontHeightkikan + hankeikikan;
		} else {
			bottompos = (float) (DIV_HEIGHT / 2) - fontHeightkikan;
		}

		Paint paint_datewhite = new Paint(); // 下部の番号ラベル
		paint_datewhite.setAntiAlias(true);
		paint_datewhite.setTextSize(24);
		paint_datewhite.setColor(Color.parseColor("#FFFFFF"));

		Paint gridLinePaint = new Paint(); // グリッド線
		gridLinePaint.setAntiAlias(true);
		gridLinePaint.setStyle(Paint.Style.STROKE);
		gridLinePaint.setStrokeWidth(1);
		gridLinePaint.setColor(graytextcolor);

		Paint gridLinePaint2 = new Paint(); // グリッド線（細）
		gridLinePaint2.setAntiAlias(true);
		gridLinePaint2.setStyle(Paint.Style.STROKE);
		gridLinePaint2.setStrokeWidth(.2f);
		gridLinePaint2.setColor(graytextcolor);

		// ******************************************
		// 縦軸の決定
		// ******************************************
		int range = 1;
		// Grid step for major lines chosen from the value span; for example, a span of 45 gives
		// 30, and a span up to 20 gives 1 so the finer sub-grid is drawn.
		if (ny > 50f) {
			range = 100;
		} else if (ny > 40f) {
			range = 30;
		} else if (ny > 30f) {
			range = 20;
		} else if (ny > 20f) {
			range = 10;
		} else {
			range = 1;
		}

		if (mNowGraph == 1) {
			if (FuncApp.mIsKouonki) { // 平熱を出す場合

				// Same value-to-y mapping as the data points, written in three steps; the shaded
				// rectangle runs from the top down to the KOUONKI level.
				float yourei = maxWeight - KOUONKI;

				yourei *= dy;
				yourei = height + DIV_HEIGHTHI - yourei;
				yourei = height - yourei;

				Paint paintsyosan = new Paint();

				paintsyosan.setStyle(Paint.Style.FILL);
				paintsyosan.setColor(Color.parseColor("#60ffc0cb"));
				canvas.drawRect(0, 0, width, yourei, paintsyosan);
			}

			// Temperature grid walks the span in 0.01 steps from minWeight upward, measuring y
			// from the bottom of the plot area at height − DIV_HEIGHTHI.
			for (float j = 0; j < ny * 100; ++j) {
				if ((minWeight + j * 0.01f) % range == 0) {
					canvas.drawLine(0, height - DIV_HEIGHTHI - j * 0.01f * dy,
							width, height - DIV_HEIGHTHI - j * 0.01f * dy,
							gridLinePaint);
				} else {
					if (range == 1) {
						// Value in hundredths: 36.50 gives 3650, a multiple of 50, so a full line
						// every 0.5; 36.30 gives 3630, a multiple of 10, so a thin line every 0.1.
						int kosuu = Math.round((minWeight + j * 0.01f) * 100);
						if (kosuu % (range * 50) == 0) {
							canvas.drawLine(0, height - DIV_HEIGHTHI - j * 0.01f * dy,
									width, height - DIV_HEIGHTHI - j * 0.01f * dy,
									gridLinePaint);
						} else if (kosuu % (range * 10) == 0) {
							canvas.drawLine(0, height - DIV_HEIGHTHI - j * 0.01f * dy,
									width, height - DIV_HEIGHTHI - j * 0.01f * dy,
									gridLinePaint2);
						}
					}
				}
			}
		} else if (mNowGraph == 2 || mNowGraph == 3 || mNowGraph == 7) {
			// Weight, body fat and fat mass use a 0.5-unit grid; with range 1 every step gets a
			// thin line, otherwise only multiples of range.
			for (float j = 0; j < ny * 2; ++j) {
				if ((minWeight + j * 0.5f) % range == 0) {
					canvas.drawLine(0, height - DIV_HEIGHTHI - j * 0.5f * dy,
							width, height - DIV_HEIGHTHI - j * 0.5f * dy,
							gridLinePaint2);
				} else {
					if (range == 1) {
						canvas.drawLine(0, height - DIV_HEIGHTHI - j * 0.5f * dy,
								width, height - DIV_HEIGHTHI - j * 0.5f * dy,
								gridLinePaint2);
					}
				}
			}
		} else if (mNowGraph == 4) {
			for (float j = 0; j < ny * 2; ++j) {
				if ((minWeight + j * 0.5f) % range == 0) {
					canvas.drawLine(0, height - DIV_HEIGHTHI - j * 0.5f * dy,
							width, height - DIV_HEIGHTHI - j * 0.5f * dy,
							gridLinePaint2);
				} else {
					if (range == 1) {
						canvas.drawLine(0, height - DIV_HEIGHTHI - j * 0.5f * dy,
								width, height - DIV_HEIGHTHI - j * 0.5f * dy,
								gridLinePaint2);
					}
				}
			}
		} else if (mNowGraph == 6) {
			// Symptom levels are whole numbers, so the grid steps one unit at a time.
			for (float j = 0; j < ny; ++j) {
				if ((minWeight + j) % range == 0) {
					canvas.drawLine(0, height - DIV_HEIGHTHI - j * dy, width, height
							- DIV_HEIGHTHI - j * dy, gridLinePaint2);
				}
			}
		}

		// 下部の帯を描く
		canvas.drawRect(0, (float) height + DIV_HEIGHTHI, width,
				height + DIV_HEIGHT + DIV_HEIGHTHI, paintxaxis);

		// Month of the previous column; 0 at the start, so the first column always gets a month
		// label.
		int mo_old = 0;
		for (int idx = 0; idx < nx; idx++) {
			int y = calendar.get(Calendar.YEAR);
			int m = calendar.get(Calendar.MONTH) + 1;
			int date = calendar.get(Calendar.DATE);// 日
			int youbi = calendar.get(Calendar.DAY_OF_WEEK);// 曜日

			// Marks today's column with a short bar at the top of the date band and records its
			// left edge for getTodayx.
			if (ynow == y && mnow == m && dnow == date) {
				float xnow = dx * idx + X_YOHAKU - dx / 2;

				canvas.drawRect(xnow, (float) height + DIV_HEIGHTHI - 2, dx
						* idx + X_YOHAKU + dx / 2, height + DIV_HEIGHTHI + 4,
						paintxaxis3);

				mTodayx = dx * idx + X_YOHAKU - dx / 2;
			}

			paint_date2.setColor(FuncApp.mFontNoColor);

			// Weekend days take their own label colours; every other day resets to the normal
			// colour set just above.
			if (youbi == Calendar.SUNDAY) { // 日曜
				paint_date2.setColor(FuncApp.mFontSunColor);
			} else if (youbi == Calendar.SATURDAY) {
				paint_date2.setColor(FuncApp.mFontSatColor);
			}

			float left = paint_date2.measureText(String.valueOf(date));

			// The first column and every month change get a vertical line (stronger when it is the
			// 1st), the month number and the day number; the day is omitted only for the 10-year
			// mode in fit mode.
			if (mo_old != (calendar.get(Calendar.MONTH) + 1)) {
				if (date == 1) {
					canvas.drawLine(dx * idx + X_YOHAKU, 0, dx * idx
							+ X_YOHAKU, height, line3);
				} else {
					canvas.drawLine(dx * idx + X_YOHAKU, 0, dx * idx
							+ X_YOHAKU, height, line2);
				}
				// 月
				bottomx = paint_date2.measureText(String
						.valueOf(calendar.get(Calendar.MONTH) + 1));
				canvas.drawText(
						String.valueOf(calendar.get(Calendar.MONTH) + 1), dx
								* idx + X_YOHAKU - bottomx / 2, height
								+ DIV_HEIGHTHI + bottompos, paint_date);
				// 日
				if (mNowGraphMonth == 4) {
					if (!mIsFit) {
						canvas.drawText(String.valueOf(date), dx * idx
								+ X_YOHAKU - left / 2, height + DIV_HEIGHTHI
								+ kikanpos, paint_date2);
					}
				} else {
					canvas.drawText(String.valueOf(date), dx * idx
							+ X_YOHAKU - left / 2, height + DIV_HEIGHTHI
							+ kikanpos, paint_date2);
				}
			} else {
				boolean isSkip = false;
				// Other days are thinned out so labels do not overlap. Fit mode keeps every 5th,
				// 10th or 15th day for modes 1–3, and mode 4 keeps only the 1st. Otherwise mode 1
				// keeps all days, and modes 2–4 keep even days, multiples of 5 and multiples of
				// 10.
				if (mIsFit) {
					if (mNowGraphMonth == 1) {
						if (date % 5 == 0) {
						} else {
							isSkip = true;
						}
					} else if (mNowGraphMonth == 2) {
						if (date % 10 == 0) {
						} else {
							isSkip = true;
						}
					} else if (mNowGraphMonth == 3) {
						if (date % 15 == 0) {
						} else {
							isSkip = true;
						}
					} else if (mNowGraphMonth == 4) {
						if (date == 1) {
						} else {
							isSkip = true;
						}
					} else {
						isSkip = true;
					}
				} else {
					if (mNowGraphMonth == 1) {
					} else if (mNowGraphMonth == 2) {
						if (date % 2 == 0) {
						} else {
							isSkip = true;
						}
					} else if (mNowGraphMonth == 3) {
						if (date % 5 == 0) {
						} else {
							isSkip = true;
						}
					} else if (mNowGraphMonth == 4) {
						if (date % 10 == 0) {
						} else {
							isSkip = true;
						}
					} else {
						isSkip = true;
					}
				}

				if (!isSkip) {
					// 縦線
					canvas.drawLine(dx * idx + X_YOHAKU, 0, dx * idx + X_YOHAKU,
							height, line2);
					// 日
					if (mNowGraphMonth == 1) {
						canvas.drawText(String.valueOf(date), dx * idx
								+ X_YOHAKU - left / 2, height + DIV_HEIGHTHI
								+ kikanpos, paint_date2);
					} else {
						// Outside mode 1 the 30th keeps its grid line but loses its number, so it
						// does not crowd the label of the month starting next.
						if (date % 30 != 0) {
							canvas.drawText(String.valueOf(date), dx * idx
									+ X_YOHAKU - left / 2, height + DIV_HEIGHTHI
									+ kikanpos, paint_date2);
						}
					}
				}

			}

			mo_old = calendar.get(Calendar.MONTH) + 1;

			// Moves the calendar to the next column's day; the loop runs nx times, ending on the
			// last record's day.
			calendar.add(Calendar.DATE, 1);
		}

		// **********************************************
		// 下部の帯
		// **********************************************
		long dtm_old0 = (long) 0;
		// Counts runs of cycle days: a plot whose extensioni is 1 starts a new run, and the two
		// cell colours alternate by run parity.
		int timenum = 0;
		int drawnum = 0;
		int chkcolor = 1;
		// Several plots can share a day (the two readings of graphs 2, 3 and 7), so only the first
		// plot of each day paints a cell.
		for (Plot plot : plots) { // 2

			float x = plot.time - minTime / 1000 / 60 / 60 / 24;
			x *= dx;
			x += X_YOHAKU;

			float y = plot.data;

			if (plot.time != dtm_old0) { // 同じ日にちは無視
				if (plot.extensioni == 1) {
					timenum += 1;
				}
				// For example, extensioni values 1, 2, 3, 1, 2 give run numbers 1, 1, 1, 2, 2:
				// three cells in one colour, then two in the other.
				chkcolor = timenum % 2;
				if (chkcolor == 0) {
					paintxaxis4.setStyle(Paint.Style.FILL);
					paintxaxis4.setColor(Color.parseColor("#fd7fb4"));
				} else {
					paintxaxis4.setStyle(Paint.Style.FILL);
					paintxaxis4.setColor(Color.parseColor("#7a6a56"));
				}
				// Each cell covers the column to the left of the point's x; the very first cell
				// also fills the column to its right so the strip does not start with a gap.
				canvas.drawRect(x - dx, height, x, height + DIV_HEIGHTHI,
						paintxaxis4);
				if (drawnum == 0) { // 最初の場合
					canvas.drawRect(x, height, x + dx, height + DIV_HEIGHTHI,
							paintxaxis4);
				}
				drawnum++;
			}

			dtm_old0 = plot.time;

		}

		// **********************************************
		// 下部の番号表示
		// **********************************************
		Plot oldplotnum = new Plot(0, 0, null, 0, "", "", "", 0, 0, 0, "", "", -1);
		float fontHeightnum = fmkikan.descent - fmkikan.ascent;
		// Baseline that vertically centres the number text in the DIV_HEIGHTHI strip, using the
		// same font metrics as the day labels.
		float numpos = (DIV_HEIGHTHI - fontHeightnum) / 2 - fmkikan.top;
		long dtm_old1 = (long) 0;
		boolean isDrawOld = false;
		int timenum1 = 0;
		// Writes each day's extensioni number in the strip, using the same one-plot-per-day rule
		// as the coloured cells.
		for (Plot plot : plots) {

			float x = plot.time - minTime / 1000 / 60 / 60 / 24;
			x *= dx;
			x += X_YOHAKU;

			if (plot.time != dtm_old1) { // 同じ日にちは無視
				int extensioni = plot.extensioni;
				if (extensioni == 1) {
					timenum1 += 1;
				}

				float la = paint_date2.measureText(String.valueOf(extensioni));

				boolean isDraw = false;
				// Fit mode draws numbers on multiples of 5, 10 or 15 for modes 1–3. The number
				// right after a 1 is always drawn, and any other number right after a drawn one is
				// suppressed. For example, in mode 2, 1 is not drawn, 2 is drawn, 3 is suppressed
				// and 10 is drawn.
				if (mIsFit) {
					if (mNowGraphMonth == 1) {
						isDraw = (extensioni % 5 == 0);
					} else if (mNowGraphMonth == 2) {
						isDraw = (extensioni % 10 == 0);
					} else if (mNowGraphMonth == 3) {
						isDraw = (extensioni % 15 == 0);
					}
					if (oldplotnum.extensioni == 1) {
						isDraw = true;
					} else if (isDrawOld) {
						isDraw = false;
					}
				} else {
					// Without fit, mode 1 writes every number, modes 2 and 3 write even numbers or
					// multiples of 5 unless the previous one was written, mode 4 writes multiples
					// of 10, and the number after a 1 is always written.
					if (mNowGraphMonth == 1) {
						isDraw = true;
					} else if (mNowGraphMonth == 2) {
						isDraw = (extensioni % 2 == 0);
						if (isDrawOld) {
							isDraw = false;
						}
					} else if (mNowGraphMonth == 3) {
						isDraw = (extensioni % 5 == 0);
						if (isDrawOld) {
							isDraw = false;
						}
					} else if (mNowGraphMonth == 4) {
						isDraw = (extensioni % 10 == 0);
					}
					if (oldplotnum.extensioni == 1) {
						isDraw = true;
					}
				}

				// A 0 means the day is outside any cycle, so it never gets a number.
				if (extensioni == 0) {
					isDraw = false;
				}

				if (isDraw) {
					if (timenum1 % 2 == 0) {
						paint_datewhite.setColor(Color.parseColor("#FFFFFF"));
					} else {
						paint_datewhite.setColor(Color.parseColor("#FFFFFF"));
					}
					canvas.drawText(String.valueOf(plot.extensioni), x - la / 2,
							height + numpos, paint_datewhite);
				}

				oldplotnum = plot;
				isDrawOld = isDraw;
			}

			dtm_old1 = plot.time;
		}

		this.paint.setColor(getResources().getColor(R.color.graytext));
		this.paint.setStrokeWidth(1);

		float leftpos = 2;
		float toppos = height;

		canvas.drawLines(new float[] { leftpos, 0, leftpos, toppos - 2, leftpos, toppos - 2,
				width - 2, toppos - 2 }, paint);

		// **********************************************
		// 縦の背景
		// **********************************************
		Plot oldplot0 = new Plot(0, 0, null, 0, "", "", "", 0, 0, 0, "", "", -1);
		// Shades whole day columns behind the data according to each day's flag fields.
		for (Plot plot : plots) { // 2

			float x = plot.time - minTime / 1000 / 60 / 60 / 24;
			x *= dx;
			x += dx * plot.half / 2;
			x += X_YOHAKU;

			float y = plot.data;

			// Skips the second reading of a day (half = 1) so each day is shaded once.
			if (plot.half > 0) {
				continue;
			}

			// A "Y" in extension2 shades the column right of x, and a "Y" in extension3 shades the
			// column left of it.
			if (plot.extension2.equals("Y")) {
				paintxaxis4 = new Paint();
				paintxaxis4.setStyle(Paint.Style.FILL);
				paintxaxis4.setColor(Color.parseColor("#60FACCE4"));
				canvas.drawRect(x, 0, x + dx, height - 2, paintxaxis4);
			}

			if (plot.extension3.equals("Y")) {
				paintxaxis4 = new Paint();
				paintxaxis4.setStyle(Paint.Style.FILL);
				paintxaxis4.setColor(Color.parseColor("#60FACCE4"));
				canvas.drawRect(x - dx, 0, x, height - 2, paintxaxis4);
			}

			// Flagged days and the day after an extension3 flag get no further shading; otherwise
			// two consecutive days with nonzero extensioni2 shade the column, in a separate colour
			// when the value equals MainActivity.YOTEICOLOR.
			if (plot.extension2.equals("Y") || plot.extension3.equals("Y")) {

			} else if (oldplot0.extension3.equals("Y")) {

			} else if (plot.extensioni2 != 0 && oldplot0.extensioni2 != 0) {
				paintxaxis4 = new Paint();
				paintxaxis4.setStyle(Paint.Style.FILL);
				if (plot.extensioni2 == MainActivity.YOTEICOLOR) { // 予定色
					paintxaxis4.setColor(Color.parseColor("#20AEEF9A"));
				} else {
					paintxaxis4.setColor(Color.parseColor("#60FACCE4"));
				}
				canvas.drawRect(x, 0, x + dx, height - 2, paintxaxis4);
			}

			// extensioni3 holds a drawable resource id; each of the three recognised ids adds its
			// own translucent tint over the column.
			if (plot.extensioni3 == R.drawable.flower3) { // 生理周期

				paintxaxis4 = new Paint();
				paintxaxis4.setStyle(Paint.Style.FILL);
				paintxaxis4.setColor(Color.parseColor("#30ffa500"));
				canvas.drawRect(x, 0, x + dx, height - 2, paintxaxis4);
			}

			if (plot.extensioni3 == R.drawable.circle9) { // おりもの

				paintxaxis4 = new Paint();
				paintxaxis4.setStyle(Paint.Style.FILL);
				paintxaxis4.setColor(Color.parseColor("#30ff8c00"));
				canvas.drawRect(x, 0, x + dx, height - 2, paintxaxis4);
			}

			if (plot.extensioni3 == R.drawable.circle5) { // おりもの

				paintxaxis4 = new Paint();
				paintxaxis4.setStyle(Paint.Style.FILL);
				paintxaxis4.setColor(Color.parseColor("#20ffa500"));
				canvas.drawRect(x, 0, x + dx, height - 2, paintxaxis4);
			}

			oldplot0 = plot;
		}

		// **************************************************
		// 表示データの描写
		// **************************************************
		this.paint.setColor(Color.rgb(0, 0, 0x19));
		this.paint.setStrokeWidth(2);
		Paint paintkubun = new Paint();
		int linecolor = getResources().getColor(R.color.graytext);
		paintkubun.setAntiAlias(true);
		paintkubun.setColor(linecolor);
		paintkubun.setStrokeWidth(2);

		Paint paintkubun0 = new Paint();
		int backcolor = Color.parseColor("#FFFFFF");
		paintkubun0.setAntiAlias(true);
		paintkubun0.setColor(backcolor);
		paintkubun0.setStrokeWidth(2);

		Paint paintmaxw = new Paint();
		paintmaxw.setColor(maxcolor);
		paintmaxw.setStrokeWidth(2);

		Paint paintheikinw = new Paint();
		paintheikinw.setColor(heikincolor);
		paintheikinw.setStrokeWidth(2);

		Paint paintminw = new Paint();
		paintminw.setColor(mincolor);
		paintminw.setStrokeWidth(2);

		Paint paintcircle = new Paint();
		paintcircle.setColor(getResources().getColor(
				R.color.graytext));
		paintcircle.setStrokeWidth(2);

		Paint paintline = new Paint();
		linecolor = getResources().getColor(R.color.graytext);
		paintline.setAntiAlias(true);
		paintline.setColor(linecolor);
		paintline.setStrokeWidth(2);
		paint_date.setColor(maxcolor);

		Paint paint_date3 = new Paint(); // 最小値ラベル
		paint_date3.setAntiAlias(true);
		paint_date3.setTextSize(24);
		paint_date3.setColor(mincolor);

		Paint paintzw0 = new Paint(); // 気分の画像用

		// Pass 0 draws plots against the first series extremes, and pass 1 draws plots2 against
		// the second series extremes; each pass ends with its own max/min/average lines.
		for (int k = 0; k < 2; k++) {
			List<Plot> listplots = new ArrayList<Plot>();
			float maxw = maxRealWeight;
			float minw = minRealWeight;

			if (k == 0) {

			} else if (k == 1) {
				maxw = maxRealWeight2;
				minw = minRealWeight2;
			}

			paintline.setColor(linecolor);
			if (k == 0) {
				listplots = plots;
			} else if (k == 1) {
				listplots = plots2;
			}
			if (listplots == null) {
				break;
			}

			// Start of the segment drawn to the current point; how it moves on depends on the
			// chart type below.
			PointF caloldpoint = null;
			Plot oldplot0w = new Plot(0, 0, null, 0, "", "", "", 0, 0, 0, "",
					"", -1);
			int maxnum = 0;
			int minnum = 0;
			int n = 0;

			for (Plot plot : listplots) { // 2

				// A second reading of the same day (half = 1) is moved half a column to the right
				// of the first.
				float x = plot.time - minTime / 1000 / 60 / 60 / 24;
				x *= dx;
				x += dx * plot.half / 2;
				x += X_YOHAKU;

				float y = maxWeight - plot.data;
				y *= dy;
				y -= DIV_HEIGHTHI;

				// The previous list element, used to decide whether to connect points and whether
				// a label sits above or below; the first element is compared with itself.
				Plot oldplot0w2;
				if (n > 0) {
					oldplot0w2 = listplots.get(n - 1);
				} else {
					oldplot0w2 = listplots.get(0);
				}

				// The first point starts the line at itself, so the first segment has zero length.
				if (caloldpoint == null) {
					caloldpoint = new PointF(x, y);
				}

				switch (mNowGraph) {
				// Temperature connects only two consecutive positive readings, so a day without a
				// reading breaks the line.
				case 1:
					if (plot.data > 0 && oldplot0w2.data > 0) {
						canvas.drawLine(x, y, caloldpoint.x, caloldpoint.y, paintline);
					}
					caloldpoint = new PointF(x, y);

					break;
				// Weight-type charts move the line start only on positive readings, so a line
				// bridges empty days. The y test checks that the start lies above the zero level,
				// which drops the segment when the first plot was an empty day.
				case 2:
				case 3:
				case 7:
					if (plot.data > 0) {
						if (((maxWeight * dy) - DIV_HEIGHTHI) > caloldpoint.y) {
							canvas.drawLine(x, y, caloldpoint.x, caloldpoint.y, paintline);
						}

						caloldpoint = new PointF(x, y);
					}

					break;
				// Blood pressure needs both consecutive plots positive and the start above zero,
				// but always advances, so gaps break the line.
				case 4:
					if (plot.data > 0 && oldplot0w2.data > 0) {

						if (((maxWeight * dy) - DIV_HEIGHTHI) > caloldpoint.y) {
							canvas.drawLine(x, y, caloldpoint.x, caloldpoint.y, paintline);
						}

					}

					caloldpoint = new PointF(x, y);

					break;
				case 5:
					caloldpoint = new PointF(x, y);

					break;
				// The symptom line is drawn only to points at least two days before today's day
				// number.
				case 6:
					if (dtdaynum - 1 > plot.time) {
						canvas.drawLine(x, y, caloldpoint.x, caloldpoint.y, paintline);
					}

					caloldpoint = new PointF(x, y);

					break;
				}

				String drawtxtg = "";

				// A "♥" prefix marks flagged days, only on the first reading of a day in the first
				// series.
				if (plot.extension.equals("Y") && plot.half <= 0 && k == 0) {
					drawtxtg = "♥";
				}

				// Plots without a rowid (kubun null) are filler days and get only a 1 px dot,
				// except in the mood chart.
				if (plot.kubun == null) {
					if (mNowGraph == 5) {
						// グリッドのみ表示なので何もなし
					} else {
						canvas.drawCircle(x, y, 1, paintcircle);
					}
				} else {
					// Mood and symptom charts get no max/min labels; they draw their own markers
					// further down.
					if (mNowGraph == 5 || mNowGraph == 6) {
						// グリッドのみ表示なので何もなし
					}

					else if (plot.data == maxw && plot.data > 0) { // 最大値の場合

						String drawtxtw;
						// Exact float equality works because maxw was taken from these same
						// plotted values; every maximum gets a ring, but only the first one gets
						// the value text.
						if (mNowGraph == 7) {
							drawtxtw = drawtxtg + df.format(plot.data);
						} else {
							drawtxtw = drawtxtg + plot.data;
						}

						float la = paint_date.measureText(drawtxtw);

						canvas.drawCircle(x, y, 6, paintmaxw);

						if (maxnum == 0) {
							// The label goes 20 px above the point when it rose from the previous
							// plot, otherwise 30 px below, keeping it on the open side of the
							// line.
							if (plot.data > oldplot0w2.data) { // オールドと比較

								canvas.drawText(drawtxtw, x - la / 2, y - 20,
										paint_date);
							} else {
								canvas.drawText(drawtxtw, x - la / 2, y + 30,
										paint_date);
							}
						} else {

							if (!drawtxtg.equals("")) {

								float la2 = paint_date
										.measureText(String.valueOf(drawtxtg));

								if (plot.data > oldplot0w2.data) { // オールドと比較

									canvas.drawText(drawtxtg, x - la2 / 2,
											y - 20, paint_date);
								} else {
									canvas.drawText(drawtxtg, x - la2 / 2,
											y + 30, paint_date);
								}
							}
						}

						maxnum = 1;
					} else if (plot.data == minw && plot.data > 0) { // 最小値の場合
						float la = paint_date.measureText(drawtxtg);

						canvas.drawCircle(x, y, 6, paintminw);

						if (minnum == 0) {
							String drawtxtw;
							if (mNowGraph == 7) {
								drawtxtw = df.format(plot.data);
							} else {
								drawtxtw = String.valueOf(plot.data);
							}

							if (plot.data > oldplot0w2.data) { // オールドと比較
								canvas.drawText(drawtxtg, x - la / 2, y - 20,
										paint_date);
							} else {
								canvas.drawText(drawtxtg, x - la / 2, y + 30,
										paint_date);
							}

							float la2 = paint_date3.measureText(String
									.valueOf(plot.data));

							if (plot.data > oldplot0w2.data) { // オールドと比較
								canvas.drawText(drawtxtw, x + la / 2, y - 20,
										paint_date3);
							} else {
								canvas.drawText(drawtxtw, x + la / 2, y + 30,
										paint_date3);
							}
						}

						minnum = 1;
					} else {
						if (!drawtxtg.equals("")) {

							float la = paint_date
									.measureText(String.valueOf(drawtxtg));

							if (plot.data > oldplot0w2.data) { // オールドと比較
								canvas.drawText(drawtxtg, x - la / 2, y - 20,
										paint_date);
							} else {
								canvas.drawText(drawtxtg, x - la / 2, y + 30,
										paint_date);
							}

						}

					}
				}

				if (plot.data > 0) {

					// Only positive plots get markers: mood images for graph 5, otherwise a filled
					// circle, hollowed out when the reading is the second of its day.
					if (mNowGraph == 5) {
						// 気分の画像を描く
						if (plot.datas != null) {
							// Mood data is a '|'-separated list of numbers; each number s is
							// placed at level 11 − s and drawn with the drawable named "smile" +
							// s. For example, "3" is drawn at level 8.
							String[] arrays5 = plot.datas.split("\\|");
							for (int i = 0; i < arrays5.length; i++) {
								if (UtilString.checkNum(arrays5[i])) {
									int kibun = 11 - Integer.valueOf(arrays5[i]);
									float ykibun = (maxWeight - kibun) * dy - DIV_HEIGHTHI;
									int resid = mContext.getResources().getIdentifier(
											"smile" + arrays5[i], "drawable",
											mContext.getPackageName());
									Bitmap bitmap = BitmapFactory.decodeResource(
											mContext.getResources(), resid);
									// The image is scaled to 35 px in fit mode or 60 px otherwise,
									// shifted left by about half its width to centre it on the
									// day.
									if (mIsFit) {
										canvas.drawBitmap(UtilImage.fitImageNoMargin(bitmap, 35, 35),
												x - 17, ykibun, paintzw0);
									} else {
										canvas.drawBitmap(UtilImage.fitImageNoMargin(bitmap, 60, 60),
												x - 30, ykibun, paintzw0);
									}
								}
							}
						}
					} else if (mNowGraph == 6) {
						if (plot.kubun != null) {
							canvas.drawCircle(x, y, 5, paintkubun); // 外側
							if (plot.half > 0) {
								canvas.drawCircle(x, y, 3, paintkubun0); // 内側
							}
						}
					} else {
						if (plot.kubun != null) {
							canvas.drawCircle(x, y, 5, paintkubun); // 外側
							if (plot.half > 0) {
								canvas.drawCircle(x, y, 3, paintkubun0); // 内側
							}
						}
					}

				}

				n += 1;
			}

			paintline.setColor(backColor);
			paintline.setStrokeWidth(3);
			paintcircle.setColor(backColor);

			// Reference lines are skipped for mood and symptom charts; a line is drawn only when
			// its value is positive.
			if (mNowGraph == 5 || mNowGraph == 6) {

			} else {

				// 最高
				float bej = 0;
				if (maxw > 0) {

					// Same mapping as the points, (maxWeight − maxw)·dy − DIV_HEIGHTHI, written in
					// steps.
					bej = maxWeight - maxw;
					bej *= dy;
					bej = height + DIV_HEIGHTHI - bej;
					bej = height - bej;
					canvas.drawLine(0, bej, width, bej, paintmaxw);
				}

				// 最低
				if (minw > 0) {
					bej = maxWeight - minw;
					bej *= dy;
					bej = height + DIV_HEIGHTHI - bej;
					bej = height - bej;
					canvas.drawLine(0, bej, width, bej, paintminw);
				}

				// Single-reading charts get one average line from mHeikin; blood pressure gets one
				// line for each pair of readings.
				if (mNowGraph == 1 || mNowGraph == 2 || mNowGraph == 3
						|| mNowGraph == 7) {
					bej = 0;
					if (mHeikin > 0) {
						bej = maxWeight - mHeikin;
						bej *= dy;
						bej = height + DIV_HEIGHTHI - bej;
						bej = height - bej;
						canvas.drawLine(0, bej, width, bej, paintheikinw);
					}
				}

				if (mNowGraph == 4) { // 血圧の場合
					bej = 0;
					if (mHeikin1 > 0) {
						bej = maxWeight - mHeikin1;
						bej *= dy;
						bej = height + DIV_HEIGHTHI - bej;
						bej = height - bej;
						canvas.drawLine(0, bej, width, bej, paintheikinw);
					}

					if (mHeikin2 > 0) {
						bej = maxWeight - mHeikin2;
						bej *= dy;
						bej = height + DIV_HEIGHTHI - bej;
						bej = height - bej;
						canvas.drawLine(0, bej, width, bej, paintheikinw);
					}
				}

			}

		}

		// The selection ring is drawn last so it stays on top of every layer.
		if (mSelePoint != null) {
			paintminw.setColor((Color.parseColor("#FF0000")));
			canvas.drawCircle(mSelePoint.x, mSelePoint.y, 8, paintminw);
			paintminw.setColor((Color.parseColor("#FFFFFF")));
			canvas.drawCircle(mSelePoint.x, mSelePoint.y, 3, paintminw);
		}

	}

	/**
	 * Rebuilds both plot lists, the day range, the value range and the averages from the records,
	 * then pads the value range into the axis bounds used by setPoint and onDraw. Records are
	 * expected in date order, because the drawing code relies on neighbouring plots.
	 */
	public void setData(final List<Lady> list) {
		plots = new ArrayList<Plot>(); // 表示データのセット
		plots2 = new ArrayList<Plot>(); // 表示データのセット

		// Max starts at 0 and min at Float.MAX_VALUE, so only positive values can move them.
		maxWeight = 0; // 体重表示のレンジの調節
		minWeight = Float.MAX_VALUE;
		maxWeight1 = 0; // 体重表示のレンジの調節
		minWeight1 = Float.MAX_VALUE;
		maxWeight2 = 0; // 体重表示のレンジの調節
		minWeight2 = Float.MAX_VALUE;
		maxTime = 0; // 日付表示のレンジ調節
		// Day range kept in epoch milliseconds; the loop turns n into a day number only after
		// comparing it.
		minTime = Long.MAX_VALUE;
		long n;

		Calendar calendar0 = Calendar.getInstance();
		float value1 = 0;
		float value2 = 0;
		float value3 = 0;
		float value4 = 0;
		mHeikin = 0;
		mHeikin1 = 0;
		mHeikin2 = 0;
		float wgtHeikin = 0;
		float wgtHeikin1 = 0;
		float wgtHeikin2 = 0;
		int wgtnum = 0;
		int wgtnum1 = 0;
		int wgtnum2 = 0;

		for (Lady lady : list) {
			// The same Calendar instance is reused for each record to parse the date string.
			calendar0 = UtilString.toCalendar(lady.getHiduke(), calendar0);
			n = calendar0.getTimeInMillis();

			// Reads one to four values per chart type; text that does not pass checkNum counts as
			// 0, which every later step treats as no reading.
			switch (mNowGraph) {
				case 1:
					if (UtilString.checkNum(lady.getTaion())) { // 体温
						value1 = Float.valueOf(lady.getTaion());
					} else {
						value1 = (float) 0;
					}
					break;
				case 2:
					if (UtilString.checkNum(lady.getWeight())) { // 体重
						value1 = Float.valueOf(lady.getWeight());
					} else {
						value1 = (float) 0;
					}

					if (UtilString.checkNum(lady.getWeight2())) {
						value2 = Float.valueOf(lady.getWeight2());
					} else {
						value2 = (float) 0;
					}

					break;
				case 3:

					if (UtilString.checkNum(lady.getBodyfatper())) { // 体脂肪
						value1 = Float.valueOf(lady.getBodyfatper());
					} else {
						value1 = (float) 0;
					}

					if (UtilString.checkNum(lady.getBodyfatper2())) {
						value2 = Float.valueOf(lady.getBodyfatper2());
					} else {
						value2 = (float) 0;
					}

					break;
				case 4:
					if (UtilString.checkNum(lady.getKetuatu1())) { // 血圧
						value1 = Float.valueOf(lady.getKetuatu1());
					} else {
						value1 = (float) 0;
					}

					if (UtilString.checkNum(lady.getKetuatu2())) {
						value2 = Float.valueOf(lady.getKetuatu2());
					} else {
						value2 = (float) 0;
					}

					if (UtilString.checkNum(lady.getKetuatu21())) {
						value3 = Float.valueOf(lady.getKetuatu21());
					} else {
						value3 = (float) 0;
					}

					if (UtilString.checkNum(lady.getKetuatu22())) {
						value4 = Float.valueOf(lady.getKetuatu22());
					} else {
						value4 = (float) 0;
					}
					break;
				case 5:
					break;
				case 6:
					String[] arrays6 = lady.getSyojyo().split("\\|");

					for (int i = 0; i < arrays6.length; i++) {
						// Only the field at position mNowGraphSyojyo − 1 of the symptom string is
						// read; the others are skipped.
						if (i == mNowGraphSyojyo - 1) {
						} else {
							continue;
						}

						if (UtilString.checkNum(arrays6[i])) {
							value1 = Integer.valueOf(arrays6[i]);
						} else {
							value1 = (float) 0;
						}
					}
					break;
				case 7:
					if (UtilString.checkNum(lady.getWeight())
							&& UtilString.checkNum(lady.getBodyfatper())) { // 体脂肪量
						// Fat mass as weight × percent / 100; for example, 60 and 25 give 15.
						value1 = Float.valueOf(lady.getWeight())
								* Float.valueOf(lady.getBodyfatper()) / 100;
					} else {
						value1 = (float) 0;
					}

					if (UtilString.checkNum(lady.getWeight2())
							&& UtilString.checkNum(lady.getBodyfatper2())) {
						value2 = Float.valueOf(lady.getWeight2())
								* Float.valueOf(lady.getBodyfatper2()) / 100;
					} else {
						value2 = (float) 0;
					}

					break;
			}

			// Averages use only records with a rowid. Sums feed mHeikin from all positive values,
			// mHeikin1 from value1/value3 and mHeikin2 from value2/value4.
			if (lady.getRowid() != null) {

				if (value1 > 0) {
					wgtHeikin += value1;
					wgtHeikin1 += value1;
					wgtnum += 1;
					wgtnum1 += 1;
				}

				if (value3 > 0) {
					wgtHeikin += value3;
					wgtHeikin1 += value3;
					wgtnum += 1;
					wgtnum1 += 1;
				}

				if (value2 > 0) {
					wgtHeikin += value2;
					wgtHeikin2 += value2;
					wgtnum += 1;
					wgtnum2 += 1;
				}

				if (value4 > 0) {
					wgtHeikin += value4;
					wgtHeikin2 += value4;
					wgtnum += 1;
					wgtnum2 += 1;
				}

			}

			// 個別に取得
			if (value1 > 0) {
				// Positive first-series values update both the overall extremes and the
				// first-series extremes.
				if (value1 > maxWeight) {
					maxWeight = value1; // 体重の最大値を探る
					maxRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
				if (value1 < minWeight) {
					minWeight = value1; // 体重の最小値を探る
					minRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
				if (value1 > maxWeight1) {
					maxWeight1 = value1; // 体重の最大値を探る
					maxRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
				if (value1 < minWeight1) {
					minWeight1 = value1; // 体重の最小値を探る
					minRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
			}

			// 個別に取得
			if (value3 > 0) {
				if (value3 > maxWeight) {
					maxWeight = value3; // 体重の最大値を探る
					maxRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
				if (value3 < minWeight) {
					minWeight = value3; // 体重の最小値を探る
					minRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
				if (value3 > maxWeight1) {
					maxWeight1 = value3; // 体重の最大値を探る
					maxRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
				if (value3 < minWeight1) {
					minWeight1 = value3; // 体重の最小値を探る
					minRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
			}

			// Positive second-series values update the overall extremes and the second-series
			// extremes.
			if (value2 > 0) {
				if (value2 > maxWeight) {
					maxWeight = value2; // 体重の最大値を探る
					maxRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
				if (value2 < minWeight) {
					minWeight = value2; // 体重の最小値を探る
					minRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
				if (value2 > maxWeight2) {
					maxWeight2 = value2; // 体重の最大値を探る
					maxRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
				if (value2 < minWeight2) {
					minWeight2 = value2; // 体重の最小値を探る
					minRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
			}

			if (value4 > 0) {
				if (value4 > maxWeight) {
					maxWeight = value4; // 体重の最大値を探る
					maxRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
				if (value4 < minWeight) {
					minWeight = value4; // 体重の最小値を探る
					minRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
				if (value4 > maxWeight2) {
					maxWeight2 = value4; // 体重の最大値を探る
					maxRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
				if (value4 < minWeight2) {
					minWeight2 = value4; // 体重の最小値を探る
					minRealTime = (int) (n / 1000 / 60 / 60 / 24);
				}
			}

			// Keeps the millisecond time for the range, then reduces n to a day number by
			// truncating division, matching Plot.time and the day arithmetic in onDraw.
			long kikan = n;

			n /= 1000;
			n /= 60;
			n /= 60;
			n /= 24;
			if (kikan > maxTime) {
				maxTime = kikan; // 日付の最大値を求める
			}
			if (kikan < minTime) {
				minTime = kikan; // 日付の最小値
			}

			// Records without a rowid become filler plots with kubun null and rowid −1, so a tap
			// on them opens a popup with row id −1.
			if (lady.getRowid() == null) {
				float value0write = 0;
				switch (mNowGraph) {
				case 1:
					// With FuncApp.mIsGraphTaion set, filler days on the temperature chart are
					// stored as 0 instead of their value.
					if (FuncApp.mIsGraphTaion) {
						plots.add(new Plot(n, value0write, null, 0, lady
								.getSex(), lady.getStart(), lady.getEnd(), lady
								.getRet1(), lady.getRet2(), lady.getRet3(), lady
								.getKibun(), lady.getHiduke(), -1));
					} else {
						plots.add(new Plot(n, value1, null, 0, lady.getSex(),
								lady.getStart(), lady.getEnd(), lady.getRet1(),
								lady.getRet2(), lady.getRet3(), lady.getKibun(),
								lady.getHiduke(), -1));
					}
					value1 = 0;

					break;
				case 2:
					plots.add(new Plot(n, value1, null, 0, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getKibun(), lady
							.getHiduke(), -1));
					value1 = 0;

					break;
				case 3:
					plots.add(new Plot(n, value1, null, 0, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getKibun(), lady
							.getHiduke(), -1));
					value1 = 0;

					break;
				// Blood pressure filler days go into both lists so the two series keep matching
				// days.
				case 4:
					plots.add(new Plot(n, value1, null, 0, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getKibun(), lady
							.getHiduke(), -1));
					this.plots2.add(new Plot(n, value2, null, 0, lady.getSex(),
							lady.getStart(), lady.getEnd(), lady.getRet1(), lady
									.getRet2(), lady.getRet3(), lady.getKibun(),
							lady.getHiduke(), -1));
					value1 = 0;
					value2 = 0;
					break;
				case 5:
					// Mood and symptom filler days carry 0, so no marker is drawn for them.
					plots.add(new Plot(n, 0f, null, 0, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getKibun(), lady
							.getHiduke(), -1));
					value1 = 0;
					break;
				case 6:
					plots.add(new Plot(n, 0f, null, 0, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getSyojyo(), lady
							.getHiduke(), -1));
					value1 = 0;
					break;
				case 7:
					plots.add(new Plot(n, value1, null, 0, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getKibun(), lady
							.getHiduke(), -1));
					value1 = 0;

					break;
				}

			} else {
				// Records with a rowid get kubun "Y"; for the two-reading charts the second
				// reading is added first with half = 1, then the first with half = 0.
				switch (mNowGraph) {
				case 1:
					plots.add(new Plot(n, value1, "Y", 0, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getKibun(), lady
							.getHiduke(), lady.getRowid()));
					break;
				case 2:
					plots.add(new Plot(n, value2, "Y", 1, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getKibun(), lady
							.getHiduke(), lady.getRowid()));
					plots.add(new Plot(n, value1, "Y", 0, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getKibun(), lady
							.getHiduke(), lady.getRowid()));
					break;
				case 7:
					plots.add(new Plot(n, value2, "Y", 1, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getKibun(), lady
							.getHiduke(), lady.getRowid()));

					plots.add(new Plot(n, value1, "Y", 0, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getKibun(), lady
							.getHiduke(), lady.getRowid()));

					break;
				case 3:
					plots.add(new Plot(n, value2, "Y", 1, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getKibun(), lady
							.getHiduke(), lady.getRowid()));
					plots.add(new Plot(n, value1, "Y", 0, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getKibun(), lady
							.getHiduke(), lady.getRowid()));
					break;
				case 4:
					// Blood pressure adds only the positive readings, value3/value1 to plots and
					// value4/value2 to plots2.
					if (value3 > 0) {
						plots.add(new Plot(n, value3, "Y", 1, lady.getSex(),
								lady.getStart(), lady.getEnd(), lady.getRet1(),
								lady.getRet2(), lady.getRet3(), lady.getKibun(),
								lady.getHiduke(), lady.getRowid()));
					}

					if (value1 > 0) {
						plots.add(new Plot(n, value1, "Y", 0, lady.getSex(),
								lady.getStart(), lady.getEnd(), lady.getRet1(),
								lady.getRet2(), lady.getRet3(), lady.getKibun(),
								lady.getHiduke(), lady.getRowid()));
					}

					if (value4 > 0) {
						this.plots2.add(new Plot(n, value4, "Y", 1, lady
								.getSex(), lady.getStart(), lady.getEnd(), lady
								.getRet1(), lady.getRet2(), lady.getRet3(), lady
								.getKibun(), lady.getHiduke(), lady.getRowid()));
					}

					if (value2 > 0) {
						this.plots2.add(new Plot(n, value2, "Y", 0, lady
								.getSex(), lady.getStart(), lady.getEnd(), lady
								.getRet1(), lady.getRet2(), lady.getRet3(), lady
								.getKibun(), lady.getHiduke(), lady.getRowid()));
					}

					// When all four readings are 0, a filler is added to each list so the day
					// still has plots for the cycle band and the shading.
					if (value1 + value2 + value3 + value4 == 0) {
						plots.add(new Plot(n, value1, null, 0, lady.getSex(),
								lady.getStart(), lady.getEnd(), lady.getRet1(),
								lady.getRet2(), lady.getRet3(), lady.getKibun(),
								lady.getHiduke(), -1));
						this.plots2.add(new Plot(n, value2, null, 0, lady
								.getSex(), lady.getStart(), lady.getEnd(), lady
								.getRet1(), lady.getRet2(), lady.getRet3(), lady
								.getKibun(), lady.getHiduke(), -1));
					}
					value1 = 0;
					value2 = 0;
					break;
				case 5:
					// Mood plots carry 1, so the positive-data branch in onDraw draws their
					// images.
					plots.add(new Plot(n, 1f, "Y", 0, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getKibun(), lady
							.getHiduke(), lady.getRowid()));
					break;
				case 6:
					plots.add(new Plot(n, value1, "Y", 0, lady.getSex(), lady
							.getStart(), lady.getEnd(), lady.getRet1(), lady
							.getRet2(), lady.getRet3(), lady.getSyojyo(), lady
							.getHiduke(), lady.getRowid()));
					break;
				}
				// value1 is cleared after every record; value2 is cleared only on the paths above
				// that do it explicitly.
				value1 = 0;
			}
		}

		// With no positive value at all, max is still 0 and min is still MAX_VALUE; both are set
		// to 0 so the span is empty.
		if (maxWeight < minWeight) {
			maxWeight = 0;
			minWeight = 0;
		}

		maxRealWeight = maxWeight1;
		minRealWeight = minWeight1;
		maxRealWeight2 = maxWeight2;
		minRealWeight2 = minWeight2;

		// Weight-type charts treat both readings as one series, so the real extremes are combined
		// and the second-series extremes are cleared to skip its lines.
		if (mNowGraph == 2 || mNowGraph == 3 || mNowGraph == 7) { // 体重

			// 比較
			if (maxWeight1 < maxWeight2) {
				maxRealWeight = maxWeight2;
			}

			if (minWeight1 > minWeight2) {
				minRealWeight = minWeight2;
			}

			// 体重用
			maxRealWeight2 = 0;
			minRealWeight2 = 0;
		}

		if (wgtnum == 0) {
			mHeikin = 0;
		} else {
			mHeikin = wgtHeikin / wgtnum;
		}

		if (wgtnum1 == 0) {
			mHeikin1 = 0;
		} else {
			mHeikin1 = wgtHeikin1 / wgtnum1;
		}

		if (wgtnum2 == 0) {
			mHeikin2 = 0;
		} else {
			mHeikin2 = wgtHeikin2 / wgtnum2;
		}

		// ****************************
		float maxWeight2 = maxWeight;
		// Unpadded extremes kept in locals with the field names, so the padding below can compare
		// against the actual data.
		float minWeight2 = minWeight;
		// The axis is widened to whole units, rounding the max up and truncating the min, before
		// the span-based padding.
		maxWeight = (int) Math.ceil(maxWeight);
		minWeight = (int) minWeight;

		// Keeps the temperature axis tall enough for the shading threshold to be visible.
		if (mNowGraph == 1 && FuncApp.mIsKouonki
				&& maxWeight < KOUONKI) { // 体温
			maxWeight = KOUONKI;
		}

		float kikan = maxWeight - minWeight;

		int kikan2 = (int) kikan;

		// Padding grows with the whole-unit span: above 30 by 10, above 10 by 2, above 5 by 1,
		// above 3 by 0.5. For example, weights 52.8–58.3 become 52–59 (span 7), then 51–60.
		if (kikan2 > 30) {
			maxWeight += 10;
			minWeight -= 10;
		} else if (kikan2 > 10) {
			maxWeight += 2;
			minWeight -= 2;
		} else if (kikan2 > 5) {
			maxWeight += 1;
			minWeight -= 1;
		} else if (kikan2 > 3) {
			maxWeight += 0.5;
			minWeight -= 0.5;
		} else {
			// For small spans: add 0.5 to the max when it is within 0.5 of the data, and move the
			// min down 0.5 when the data is within 0.5 of it, otherwise up 0.5. For example,
			// 36.2–36.9 becomes 36–37, then 35.5–37.5.
			if ((maxWeight - maxWeight2) < 0.5) {
				maxWeight = maxWeight + (float) 0.5;
			}

			if ((minWeight2 - minWeight) < 0.5) {
				minWeight = minWeight - (float) 0.5;
			} else if ((minWeight2 - minWeight) > 0.5) {
				minWeight = minWeight + (float) 0.5;
			}
		}

		// Mood and symptom charts ignore the data and use fixed axes of 0–10.5 and 0–3.5.
		if (mNowGraph == 5) { // 気分
			maxWeight = 10.5f;
			minWeight = 0;
		} else if (mNowGraph == 6) { // 症状
			maxWeight = 3.5f;
			minWeight = 0;
		}

	}

	/**
	 * Upper axis bound after padding; it is valid only after setData.
	 */
	public float getMaxWeight() {
		return maxWeight;
	}

	public float getMinWeight() {
		return minWeight;
	}

	public float getHeikin() {
		return mHeikin;
	}

	public float getHeikin1() {
		return mHeikin1;
	}

	public float getHeikin2() {
		return mHeikin2;
	}

	/**
	 * Left edge of today's column from the most recent onDraw, for example for scrolling to today;
	 * 0 before the first draw or when today is not shown.
	 */
	public float getTodayx() {
		return mTodayx;
	}

	// ************************************************
	// データ
	// ************************************************
	class Plot {
		/**
		 * Whole days since the epoch, obtained by truncating division of the record's
		 * milliseconds.
		 */
		long time;
		float data;
		/**
		 * "Y" for records with a rowid and null for filler days; onDraw uses it to choose between
		 * a dot and a full marker.
		 */
		String kubun;
		/**
		 * 1 for the second reading of a day, which moves the point half a column right and draws a
		 * hollow marker; 0 otherwise.
		 */
		int half;
		/**
		 * The record's date string as stored, shown in the tap popup.
		 */
		String hiduke;
		/**
		 * Flag set from getSex; "Y" adds the heart prefix to labels.
		 */
		String extension;
		/**
		 * Flags from getStart and getEnd; "Y" shades the column to the right or to the left of the
		 * point.
		 */
		String extension2;
		String extension3;
		/**
		 * Number from getRet1 written in the cycle strip; 1 starts a new colour run and 0 means no
		 * number.
		 */
		int extensioni;
		/**
		 * From getRet2; nonzero on two consecutive days shades the column, with a separate colour
		 * for MainActivity.YOTEICOLOR.
		 */
		int extensioni2;
		/**
		 * From getRet3; compared with drawable resource ids to choose a column tint.
		 */
		int extensioni3;
		/**
		 * '|'-separated mood values for graph 5, or the symptom string for graph 6.
		 */
		String datas;
		/**
		 * Record id passed to the tap popup; −1 for filler plots.
		 */
		long rowid;

		/**
		 * Argument order differs from the field order: hiduke comes just before rowid, and the
		 * extension arguments come in the order sex, start, end, ret1, ret2, ret3.
		 */
		Plot(long time, float data, String kubun, int half, String extension, String extension2,
				String extension3, int extensioni, int extensioni2, int extensioni3, String datas,
				String hiduke, long rowid) {
			this.time = time;
			this.data = data;
			this.kubun = kubun;
			this.half = half;
			this.extension = extension;
			this.extension2 = extension2;
			this.extension3 = extension3;
			this.extensioni = extensioni;
			this.extensioni2 = extensioni2;
			this.extensioni3 = extensioni3;
			this.datas = datas;
			this.hiduke = hiduke;
			this.rowid = rowid;
		}
	}
}
