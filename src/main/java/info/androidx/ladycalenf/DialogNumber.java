/*
 * A number stepper dialog that shows a starting integer and moves it up or down with plus and
 * minus buttons. A short tap steps once. A long press sets a flag, after which the touch listener
 * keeps calling the click handler until ACTION_UP clears the flag. The current value is kept only
 * as the TextView's text and is parsed back on each step. The context must be an Activity.
 */
package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class DialogNumber extends Dialog {

	/**
	 * This field is static, so every instance shares it and each onCreate overwrites it.
	 */
	private static Display 				mDisplay;
	private int								mviewWidth = 0;
	private Activity						mActivity;
	private TextView						textviewNumber;
	private Button							btnPlus;
	private Button							btnMinus;
	private int						mNumber;
	private Context				mContext;
	/**
	 * Both buttons share this flag, so a long press on one arms the repeat on either button until
	 * a release clears it.
	 */
	private boolean mBolTouch;
	public static final int					REQUEST_EDIT	= 0;

	public DialogNumber(Context context, int number) {
		super(context);
		mContext = context;
		mNumber = number;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialognumber);
		setTitle(R.string.item);

		mDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();

		mviewWidth = mDisplay.getWidth();

		textviewNumber = (TextView) findViewById(R.id.TextviewNumber);

		// The text width is the screen width less 50 px, e.g. 480 becomes 430.
		textviewNumber.setWidth(mviewWidth - 50);

		textviewNumber.setText(String.valueOf(mNumber));

		btnPlus = (Button) findViewById(R.id.BtnPlus);
		btnPlus.setOnClickListener(numberClickListener);
		btnPlus.setOnLongClickListener(numberLongClickListener);
		btnPlus.setOnTouchListener(numberTouchListener);

		btnMinus = (Button) findViewById(R.id.BtnMinus);
		btnMinus.setOnClickListener(numberClickListener);
		btnMinus.setOnLongClickListener(numberLongClickListener);
		btnMinus.setOnTouchListener(numberTouchListener);

	}

	private View.OnClickListener numberClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Any view other than btnPlus decrements, and the minus button relies on this else
			// branch; stepping past Integer.MAX_VALUE wraps round to MIN_VALUE.
			if (v == btnPlus) {
				textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString()) + 1));
			} else {
				textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString()) - 1));
			}

		}
	};

	private View.OnLongClickListener numberLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			mBolTouch = true;
			// Returning false leaves the long press unconsumed, so Android still performs a click
			// on release, which adds one more step.
			return false;
		}
	};

	// After a long press, every further touch event repeats the click until the finger is lifted
	private View.OnTouchListener														numberTouchListener			= new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mBolTouch) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mBolTouch = false;
				} else {
					numberClickListener.onClick(v);
				}
			}
			// Returning false lets the button's own handling run, including press state, click and
			// long-press detection.
			return false;
		}

	};

}
