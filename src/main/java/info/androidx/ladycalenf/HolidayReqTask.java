/*
 * Fetches holiday data for a start and end day off the UI thread and hands the result back on it.
 * doInBackground calls FuncApp.getHolidayGoogle with the stored context and days, and
 * onPostExecute passes the returned string, with the same days, to getHolidayGoogleSub. Execute
 * parameters are ignored; the days come only from the constructor.
 */
package info.androidx.ladycalenf;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 祝日一覧取得
 */
public class HolidayReqTask extends AsyncTask<String, Integer, String> {

	/**
	 * ログ出力用TAG
	 */
	public static final String TAG = "HttpReqTask";
	
	/**
	 * コンテキスト
	 */
	private Context mContext;

	/**
	 * FuncApp
	 */
	private FuncApp mFuncApp;

	private String mStartDay = "";
	private String mEndDay = "";
	
	/**
	 * コンストラクタ
	 * @param context
	 * @param startday
	 * @param endday
	 */
	public HolidayReqTask(Context context, String startday, String endday) {
		mContext = context;
		mStartDay = startday;
		mEndDay = endday;
		mFuncApp = new FuncApp();
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(String result) {
		mFuncApp.getHolidayGoogleSub(mContext, mStartDay, mEndDay, result);
	}
	
	/*
	 * (非 Javadoc)
	 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
	}

	/*
	 * (非 Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected String doInBackground(String... params) {
		return getOperations();
	}
	
	private String getOperations() {
		String ret = "";
		// Any exception is printed and swallowed, so onPostExecute still runs and receives an
		// empty string.
		try {
			ret = mFuncApp.getHolidayGoogle(mContext, mStartDay, mEndDay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

}
