/*
 * Ad callback that only logs a successful load, and on a failed or empty load creates and executes
 * a new AdsTask. That task gets the same activity, layout and id that the constructor received.
 */
package info.androidx.ladycalenf.util;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import jp.adresult.AdCallback;

public class AdresultDelegate implements AdCallback{
	private final static String TAG = "adresult";
	private Activity activity;
	private LinearLayout adsarea;
	private String adid;
	/**
	 * Leaves activity, adsarea and adid null, so a failure callback then passes nulls to AdsTask.
	 */
	public AdresultDelegate(){
		super();
	}
	public AdresultDelegate(Activity act, LinearLayout lout, String id){
		activity = act;
		adsarea = lout;
		adid = id;
	}
	// 広告のロードに失敗した時のメソッド (ロード中の画像の設置など) 
	@Override
	public void didFailToReceiveAdWithError() {
		Log.d(TAG, "didFailToReceiveAdWithError");
		// A new task is built on every failure because an AsyncTask-style execute can run only
		// once per instance.
		AdsTask task = new AdsTask(activity, adsarea, adid);
		task.execute();
	}

	// 広告を受信成功した時のメソッド 
	@Override
	public void didReceiveAd() {
		Log.d(TAG, "didReceiveAd");
	}

	// 広告が受信されなかった（ロードが終了したが、広告がない）時のメソッド 
	@Override
	public void didReceiveEmptyAd() {
		Log.d(TAG, "didReceiveEmptyAd");
		AdsTask task = new AdsTask(activity, adsarea, adid);
		task.execute();
	}

}
