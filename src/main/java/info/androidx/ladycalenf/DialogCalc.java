package info.androidx.ladycalenf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * Number keypad. OK hands the number to the activity's DialogCalcImple.execCalc with the caller's
 * code: first as a plain number ("036.50" gives "36.5", nothing typed gives "0"), then as typed.
 * Cancel and the back key report the code through backCalc. The first key typed replaces the
 * value the keypad opened with.
 */
public class DialogCalc extends Dialog implements View.OnClickListener {

	/** Whether the short constructor's keypad offers the decimal point. */
	public static boolean bolNewV = false;

	private static final int[] DIGITS = {R.id.BtnCalc0, R.id.BtnCalc1, R.id.BtnCalc2, R.id.BtnCalc3,
			R.id.BtnCalc4, R.id.BtnCalc5, R.id.BtnCalc6, R.id.BtnCalc7, R.id.BtnCalc8, R.id.BtnCalc9};

	private DialogCalcImple mImple;
	private int mCode;
	private boolean mDot;
	private boolean mMask;
	private boolean mEmpty = false;
	private boolean mFresh = true;
	private String mText;
	private TextView mDisplay;

	public DialogCalc(Activity activity, String value, int code) {
		this(activity, value, code, bolNewV, "");
	}

	/**
	 * @param dot   offer the decimal point
	 * @param title dialog title
	 */
	public DialogCalc(Activity activity, String value, int code, boolean dot, String title) {
		this(activity, value, code, dot, title, false);
	}

	/**
	 * @param mask show each typed digit as "*" (password entry)
	 */
	public DialogCalc(Activity activity, String value, int code, boolean dot, String title, boolean mask) {
		super(activity);
		mImple = (DialogCalcImple) activity;
		mCode = code;
		mDot = dot;
		mMask = mask;
		mText = (value == null) ? "" : value;
		setTitle(title);
	}

	/**
	 * Keeps the entry as typed: the display starts blank, leading zeros stay, and nothing typed
	 * hands back "" instead of "0".
	 */
	public void setEmpty(boolean empty) {
		mEmpty = empty;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialogcalc);
		mDisplay = (TextView) findViewById(R.id.txtCalc);
		for (int id : DIGITS) {
			findViewById(id).setOnClickListener(this);
		}
		Button point = (Button) findViewById(R.id.BtnCalcPoint);
		point.setOnClickListener(this);
		point.setVisibility(mDot ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.BtnCalcClear).setOnClickListener(this);
		findViewById(R.id.BtnOk).setOnClickListener(this);
		findViewById(R.id.BtnCancel).setOnClickListener(this);
		showText();
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.BtnOk) {
			String ret = mText;
			if (!(mEmpty && mText.equals(""))) {
				try {
					ret = new BigDecimal(mText.equals("") || mText.equals(".") ? "0" : mText)
							.stripTrailingZeros().toPlainString();
				} catch (NumberFormatException e) {
				}
			}
			dismiss();
			mImple.execCalc(ret, mText, mCode);
			return;
		}
		if (id == R.id.BtnCancel) {
			dismiss();
			mImple.backCalc(mCode);
			return;
		}
		if (mFresh) {
			mText = "";
			mFresh = false;
		}
		if (id == R.id.BtnCalcClear) {
			mText = "";
		} else if (id == R.id.BtnCalcPoint) {
			if (!mText.contains(".")) {
				mText = (mText.equals("") ? "0" : mText) + ".";
			}
		} else {
			for (int i = 0; i < DIGITS.length; i++) {
				if (id == DIGITS[i]) {
					mText = (!mEmpty && mText.equals("0")) ? String.valueOf(i) : mText + i;
				}
			}
		}
		showText();
	}

	@Override
	public void onBackPressed() {
		dismiss();
		mImple.backCalc(mCode);
	}

	private void showText() {
		String text = mText;
		if (mMask) {
			text = text.replaceAll(".", "*");
		}
		if (text.equals("") && !mEmpty) {
			text = "0";
		}
		mDisplay.setText(text);
	}
}
