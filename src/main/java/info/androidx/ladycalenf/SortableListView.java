package info.androidx.ladycalenf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows can be dragged to a new place once sorting is on: a long press picks a row up,
 * its picture follows the finger, and the listener is told where it starts, each row it passes
 * and where it is let go.
 */
public class SortableListView extends ListView implements AdapterView.OnItemLongClickListener {

	/**
	 * onStartDrag and onDuringDrag return the position the dragged row now stands at.
	 */
	public interface DragListener {
		public int onStartDrag(int position);

		public int onDuringDrag(int positionFrom, int positionTo);

		/** Returns true when the release is consumed here; false passes it on to the list. */
		public boolean onStopDrag(int positionFrom, int positionTo);
	}

	/** Leaves the order alone; subclasses override the steps they need. */
	public static class SimpleDragListener implements DragListener {
		public int onStartDrag(int position) {
			return position;
		}

		public int onDuringDrag(int positionFrom, int positionTo) {
			return positionTo;
		}

		public boolean onStopDrag(int positionFrom, int positionTo) {
			return false;
		}
	}

	private DragListener mDragListener = new SimpleDragListener();
	private boolean mSortable = false;
	private int mStartPosition = INVALID_POSITION;
	private int mPosition = INVALID_POSITION;
	private Bitmap mDragBitmap;
	private float mDragY;
	private Paint mPaint = new Paint();

	public SortableListView(Context context) {
		this(context, null);
	}

	public SortableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setAlpha(160);
		setOnItemLongClickListener(this);
	}

	public void setDragListener(DragListener listener) {
		mDragListener = listener;
	}

	public void setSortable(boolean sortable) {
		mSortable = sortable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mDragY = ev.getY();
		if (mPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to != INVALID_POSITION) {
				mPosition = mDragListener.onDuringDrag(mPosition, to);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int from = mStartPosition;
			int end = mPosition;
			mStartPosition = INVALID_POSITION;
			mPosition = INVALID_POSITION;
			mDragBitmap = null;
			invalidate();
			return mDragListener.onStopDrag(from, end) || super.onTouchEvent(ev);
		}
		return true;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!mSortable) {
			return false;
		}
		// 行の絵を指に付けて動かす
		mDragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(mDragBitmap));
		mStartPosition = position;
		mPosition = mDragListener.onStartDrag(position);
		invalidate();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, 0, mDragY - mDragBitmap.getHeight() / 2f, mPaint);
		}
	}
}
