package info.androidx.ladycalenf.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that rules a line under every text line, down to the bottom of the view (the diary
 * page).
 */
public class LinedEditText extends EditText {

    private final Paint mPaint = new Paint();

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0x800000FF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineHeight = getLineHeight();
        int count = Math.max(getLineCount(), getHeight() / Math.max(lineHeight, 1));
        // The first baseline comes from the layout; later lines follow at lineHeight steps.
        int baseline = getLineBounds(0, null) + 1;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        for (int i = 0; i < count; i++) {
            canvas.drawLine(left, baseline, right, baseline, mPaint);
            baseline += lineHeight;
        }
        super.onDraw(canvas);
    }
}
