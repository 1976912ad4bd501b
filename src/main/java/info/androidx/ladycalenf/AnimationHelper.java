package info.androidx.ladycalenf;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides for the page flips: each moves a whole page (one parent width or height) in from or out
 * to one side.
 */
public class AnimationHelper {

	private static final int DURATION = 300;

	public static Animation inFromRightAnimation() {
		return slide(1, 0, 0, 0);
	}

	public static Animation outToLeftAnimation() {
		return slide(0, -1, 0, 0);
	}

	public static Animation inFromLeftAnimation() {
		return slide(-1, 0, 0, 0);
	}

	public static Animation outToRightAnimation() {
		return slide(0, 1, 0, 0);
	}

	/** The next page comes up from the bottom. */
	public static Animation inFromButtomAnimation() {
		return slide(0, 0, 1, 0);
	}

	public static Animation outToUpAnimation() {
		return slide(0, 0, 0, -1);
	}

	public static Animation inFromUpAnimation() {
		return slide(0, 0, -1, 0);
	}

	/** The page leaves downwards. */
	public static Animation outToButtomAnimation() {
		return slide(0, 0, 0, 1);
	}

	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation a = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		a.setDuration(DURATION);
		a.setInterpolator(new AccelerateInterpolator());
		return a;
	}
}
