/*
 * A horizontal scroll view that takes over horizontal drags only when the touch is within 50
 * pixels of its bottom edge, and leaves moves elsewhere to its children. An ACTION_OUTSIDE event
 * (code 4) advances the scroll by a third of the view's width.
 */
package info.androidx.ladycalenf;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MotionableHorizontalScrollView  extends HorizontalScrollView {

	public MotionableHorizontalScrollView (Context context){
		super(context);
	}
	public MotionableHorizontalScrollView (Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MotionableHorizontalScrollView (Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				return super.onInterceptTouchEvent(ev);
			case MotionEvent.ACTION_MOVE:
				if (canScroll(ev)) {
					return super.onInterceptTouchEvent(ev);
				} else {
					// Returning false here lets the child views receive moves made away from the
					// bottom edge.
					return false;
				}

			case MotionEvent.ACTION_UP:
				return super.onInterceptTouchEvent(ev);
			case MotionEvent.ACTION_CANCEL:
				return super.onInterceptTouchEvent(ev);
			case 4:
				// This handles ACTION_OUTSIDE (value 4): it scrolls right by a third of the width
				// and consumes the event.
				scrollTo(getScrollX() + getWidth() / 3, 0);
				Log.v("aaa", "out");
				return true;
		}
		return super.onInterceptTouchEvent(ev);
	}


	// only scroll when the touch is near the bottom edge
	protected boolean canScroll(MotionEvent ev) {
		View child = getChildAt(0);
		if (child != null) {
			int view_height = getHeight();

			float py = ev.getY();
			// A view 400 high touched at y 360 leaves 40, which is under 50, so the move can
			// scroll; a view with no child never scrolls.
			if (view_height - py < 50) {
				return true;
			}
		}
		return false;
	}

}
