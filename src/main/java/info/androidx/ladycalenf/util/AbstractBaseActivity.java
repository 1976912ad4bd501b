/*
 * Base activity that records the display size and a text scaling factor in onCreate, after calling
 * ErrorReporter.setup. setTextSize uses that factor to enlarge text views, and it records each
 * view in mIniViewList so that repeat calls do not scale the same view twice. A static, time-based
 * guard lets subclasses ignore rapid repeated clicks.
 */
package info.androidx.ladycalenf.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import info.androidx.library.util.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBaseActivity extends Activity {
		
	public int mviewWidth=0;
	public int mviewHeight=0;
	public int intTotal = 0;
	
	public double mScaledDensity = 0.0;
	public double mRScaledDensity = 0.0;
	
	public Resources mResources;
	public Configuration mConfig;

	public List<View> mIniViewList=new ArrayList<View>();
	
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ErrorReporter.setup(this);
		Display display = getWindowManager().getDefaultDisplay();
		mConfig = getResources().getConfiguration();
		
		mviewWidth = display.getWidth();
		mviewHeight = display.getHeight();
		// Sum of width and height in pixels, for example 720 + 1280 = 2000.
		intTotal = mviewWidth + mviewHeight;
		
		String country = getResources().getConfiguration().locale.getCountry();
		
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);		
		float density = metrics.scaledDensity;
		
		// 文字サイズの拡大率(1.5を基準とした比率)
		mScaledDensity =(double) 1.5 /  metrics.scaledDensity;  
		// With scaledDensity 1.0 the factor is 1.5 / 1.0 = 1.5, but on a screen at most 1000
		// pixels tall a density below 1.5 resets it to 1.0, which turns scaling off; with density
		// 2.0 the factor is 0.75.
		if(mviewHeight<=1000){
			if(metrics.scaledDensity < 1.5){
				mScaledDensity = 1.0;
			}
		}

		mResources = getResources();
	}
	public void setTextSize(View view){
		// Factors of 1.0 or less leave text unchanged, so text is only ever enlarged.
		if(mScaledDensity > 1.0){
			boolean bolFind = false;
			// Compares by identity, so only this very view instance counts as already scaled.
			for (View tempview : mIniViewList) {
				if(view == tempview){
					bolFind = true;
				}
			}
			if(!bolFind){
				if(view instanceof EditText){
					EditText temp=(EditText)view;
					// getTextSize is in pixels, so a 20 px field with factor 1.5 becomes 30 px.
					temp.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(temp.getTextSize() * mScaledDensity));
				}
				// EditText and Button are also TextViews, so this branch skips them and
				// they are scaled once by their own branch.
				if(view instanceof TextView && !(view instanceof EditText) && !(view instanceof Button)){
					TextView temp=(TextView)view;
					temp.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(temp.getTextSize() * mScaledDensity));
				}				
				if(view instanceof Button){
					Button temp=(Button)view;
					temp.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(temp.getTextSize() * mScaledDensity));
				}				
				// Recorded after scaling so later calls for the same view skip it; the list keeps
				// growing with each new view.
				mIniViewList.add(view);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Static, so one timestamp is shared by every activity in the process.
	 */
	private static long mOldClickTime = 0;
	private static final long CLICK_DELAY = 1000L; 
	/**
	 * クリック判定(1秒以内の連打はfalseを返す)
	 */
	public static boolean isClickEvent() {
		long nowTime = System.currentTimeMillis();
		// Starting from 0, the first call passes; a call 400 ms after an accepted click returns
		// false and leaves the timestamp alone, so the one-second window always counts from the
		// last accepted click.
		if(nowTime - mOldClickTime < CLICK_DELAY){
			return false;
		}
		mOldClickTime = nowTime;
		return true;
	}
}
