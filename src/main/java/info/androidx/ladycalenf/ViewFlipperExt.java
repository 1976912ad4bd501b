package info.androidx.ladycalenf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * The page flipper of the calendar, week and graph screens, named in their layouts; the screens
 * set its in/out animations (AnimationHelper) before each showNext or showPrevious.
 */
public class ViewFlipperExt extends ViewFlipper {

	public ViewFlipperExt(Context context) {
		super(context);
	}

	public ViewFlipperExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
