package info.androidx.ladycalenf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * The value scale beside the graph of Graph2Activity. It places its labels with GraphView's
 * vertical mapping (same bottom band and top margin, range from setRange), one on each strong
 * grid line: every 0.5 for temperature, every 1 for the others, or every 10 to 100 on wide ranges.
 */
public class DivisionView extends View {

	private int mNowGraph;
	private float mMax;
	private float mMin;
	private Paint mPaint = new Paint();
	private DecimalFormat mDf = new DecimalFormat("##0.#");

	public DivisionView(Context context) {
		this(context, null);
	}

	public DivisionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(20);
		mPaint.setTextAlign(Paint.Align.RIGHT);
		mPaint.setColor(Color.DKGRAY);
	}

	/** GraphView's kind of graph (1 temperature, 2 weight, ...). */
	public void setNowGraph(int nowGraph) {
		mNowGraph = nowGraph;
	}

	public void setRange(float max, float min) {
		mMax = max;
		mMin = min;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		int divHeight = Math.min(getHeight() / 6, 100);
		int height = getHeight() - divHeight - GraphView.DIV_HEIGHTHI;
		float ny = Math.max(mMax - mMin, 1f);
		float dy = height / ny;
		float step;
		if (ny > 50f) {
			step = 100;
		} else if (ny > 40f) {
			step = 30;
		} else if (ny > 30f) {
			step = 20;
		} else if (ny > 20f) {
			step = 10;
		} else {
			step = (mNowGraph == 1) ? 0.5f : 1;
		}
		float first = (float) Math.ceil(mMin / step) * step;
		for (int k = 0; first + k * step <= mMax; k++) {
			float v = first + k * step;
			float y = height - GraphView.DIV_HEIGHTHI - (v - mMin) * dy;
			if (y < mPaint.getTextSize()) continue;
			canvas.drawText(mDf.format(v), getWidth() - 4, y + mPaint.getTextSize() / 3, mPaint);
		}
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, height + GraphView.DIV_HEIGHTHI, mPaint);
	}
}
