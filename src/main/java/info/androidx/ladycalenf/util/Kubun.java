/*
 * Holds shared constants: a space separator, single-letter yes/no/undetermined codes and eight
 * Animation objects built once from AnimationHelper when the class loads.
 */
package info.androidx.ladycalenf.util;

import android.view.animation.Animation;

import info.androidx.ladycalenf.AnimationHelper;

public class Kubun {
	public static final String SP = " ";
	

	/**
	 * These one-letter codes are the values to store and compare; "U" is a third state beside yes
	 * and no.
	 */
	public static final String YESNO_YES = "Y";
	public static final String YESNO_NO = "N";
	public static final String YESNO_UN = "U";

	
	//デフォルトアニメーション
	public static final Animation inFromLeft = AnimationHelper.inFromLeftAnimation();
	/**
	 * Each of these is a single static instance, so every view that uses one shares the same
	 * Animation object.
	 */
	public static final Animation outToRight = AnimationHelper.outToRightAnimation();
	public static final Animation inFromRight = AnimationHelper.inFromRightAnimation();
	public static final Animation outToLeft = AnimationHelper.outToLeftAnimation();
	//縦方向
	public static final Animation inFromButtom = AnimationHelper.inFromButtomAnimation();
	public static final Animation outToUp = AnimationHelper.outToUpAnimation();
	public static final Animation inFromUp = AnimationHelper.inFromUpAnimation();
	public static final Animation outToButtom = AnimationHelper.outToButtomAnimation();


}
