package info.androidx.ladycalenf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The graph's horizontal scroller, named in the graph2 layout; Graph2Activity scrolls it to its
 * right end (the newest day) after each redraw.
 */
public class RightHorizontalScrollView extends HorizontalScrollView {

	public RightHorizontalScrollView(Context context) {
		super(context);
	}

	public RightHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
