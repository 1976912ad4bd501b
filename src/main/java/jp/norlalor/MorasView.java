/*
 * A WebView that fetches ad HTML with an HTTP GET and shows it, optionally refreshing on a timer.
 * The constructor builds a hashed device id from the telephony device id, ANDROID_ID or a stored
 * random id, mixed with the model name parsed from the user agent. doUrlLoad turns the site id,
 * that hash, the orientation and previously seen aid values into a URL. GetAdTask then fetches it
 * off the UI thread through getAdContent and loads the result with loadDataWithBaseURL. mUrl,
 * mHtml, mEncoding and the aids list are shared between threads, and an AdCallback, if set, hears
 * each outcome on the handler's thread.
 */
package jp.norlalor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MorasView extends WebView {
	/**
	 * Both flags are final false, so logCat and outputMessage print nothing and no debug Toast is
	 * shown.
	 */
	final Boolean mDebugging = false; 	// [Debug] Toast made when true
	final Boolean mMessage = false;		// [Release] Logcat made when true
	
	private String mAdUrl = "http://d.adserver.example/ad/iframe/";
	/**
	 * 0 means no automatic reload; any other value is the refresh period in milliseconds.
	 */
	private int mInterval = 0; 					// automatic loop setting
	private final int mInterval_DEFAULT = 10000;
	private Context mContext = null;
	private AttributeSet mAttrs = null;
	/**
	 * aid values taken from earlier responses, sent back on each request; guarded by its own
	 * monitor because the fetch thread adds to it while doUrlLoad copies it.
	 */
	private ArrayList<String> aids = new ArrayList<String>();
	private String mSid = "";
	private String mUid = "";
	private String mHashUid = "";
	private String mUserAgent = "";
	private String mUserAgentRaw = "";
	private String mOrientation = "";
	private ErrorReport mErrorReport = null;
	/**
	 * Created during construction, so it posts to the looper of the thread that builds the view.
	 */
	private Handler handler = new Handler();
	private Runnable mLooper = null;
	private String mHtml = "";
	private String mEncoding = "UTF-8";
	private String mUrl = "";
	/**
	 * Only the connect timeout uses this value; reading the response is not bounded by it.
	 */
	private final int mConTimeout = 1000;		// Connection Timeout 1sec
	private final String HASH_ALGORITHUM = "SHA-1";
	private AdCallback mCallback = null;
	private int mCallbackCnt = 0;
	private String mModelName = "";
	private Boolean isRandomId = false;
	
	public MorasView(Context context) {
		this(context, null);
	}

	public MorasView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MorasView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		
		// Skipping the rest keeps layout previews from touching telephony, preferences or the
		// network.
		if(isInEditMode()) return;		// Do not use in GUI design screen

		// Easy Logcat Setting
		mErrorReport = new ErrorReport(context);
		// This replaces the process-wide default handler for uncaught exceptions, not just this
		// view's.
		Thread.setDefaultUncaughtExceptionHandler(mErrorReport);
		mContext = context;
		mAttrs = attrs;
		getSettings().setJavaScriptEnabled(true);

		WebSettings webSettings = this.getSettings();
		// The raw string is sent as the User-Agent header and used for parsing, while mUserAgent
		// holds the URL-encoded copy.
		this.mUserAgentRaw = this.mUserAgent = webSettings.getUserAgentString();
		try {
			this.mUserAgent = URLEncoder.encode(this.mUserAgent, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			logCat(e.getMessage());
		}
		
		// Takes the text between the last ';' before "Build" and "Build", e.g. "...; Nexus S
		// Build/..." gives "Nexus S".
		Pattern model_pattern = Pattern.compile(".*;(.*?)Build");
		Matcher model_matcher = model_pattern.matcher(mUserAgentRaw);
		if (model_matcher.find()) {
		    this.mModelName = model_matcher.group(1).trim();
		}
		
		// Must run after the model name is parsed, because getImei checks mModelName and sets
		// isRandomId.
		this.mUid = getImei();
		// A stored random id is hashed alone; a device id or ANDROID_ID is hashed with the model
		// name appended.
		if(isRandomId){
		    this.mHashUid = getHash(mUid ,HASH_ALGORITHUM);
		}else{
		    this.mHashUid = getHash(mUid + mModelName ,HASH_ALGORITHUM);
		}
		
		setBackgroundColor(Color.parseColor("#00000000"));

		// Create Looper();
		mLooper = new Runnable() {
			// With mInterval 0 this reposts itself every 10000 ms without loading, so only
			// requestFreshAd fetches; otherwise it loads and reposts every mInterval ms.
			public void run() {
				// invoke Ad image/JS download.
				if(mInterval != 0){
					doUrlLoad();	
				}

				// set duration
				long d = (mInterval == 0) ? mInterval_DEFAULT : mInterval;
				// Looper
				handler.postDelayed(this, d);
			}
		};
	}
	
	public void setSid(String sid) {
		this.mSid = sid;
	}
	
	public void setInterval(int interval) {
		this.mInterval = interval;
	}

	/**
	 * Loads at once, whatever the timer state or interval.
	 */
	public void requestFreshAd() {
		doUrlLoad();
	}
	
    /**
     * @param callback set didReceiveAd listener
     *
     */
    public void setCallback(AdCallback callback) {
            this.mCallback = callback;
    }

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		logCat("onWindowVisibilityChanged :" + String.valueOf(visibility));
		
		// set duration
		long d = (mInterval == 0) ? mInterval_DEFAULT : mInterval;

		// Starts the refresh loop one period after the view becomes visible and stops it when
		// hidden, so no timed reloads happen off screen.
		if (visibility == VISIBLE) {
			handler.postDelayed(mLooper, d);
		} else {
			handler.removeCallbacks(mLooper);
		}
	}

	/**
	 * Easy LogCat Setting
	 */
	private Boolean setLogEnable(Boolean b) {
		return mErrorReport.setLogEnable(b);
	}

	private Boolean isLogExists() {
		return (mErrorReport.getLogEnable()
				&& mErrorReport.getLog().length() > 0);
	}
	
	private void postLogReport(){
		if (isLogExists()) {
			new Thread(new Runnable() {
				public void run() {
					mErrorReport.postLogReport(mUserAgent);
				}
			}).start();
		}
	}

	/**
	 * Returns the last request URL built by doUrlLoad, not the page the WebView reports.
	 */
	@Override
	public String getUrl() {
		return this.mUrl;
	}

	private void doUrlLoad() {
		// Orientation is read on every load, so a rotation between refreshes changes the next
		// request.
		mOrientation = (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) ? "portrait" : "landscape";
		try {
			String postData;
			postData = String.format("sid=%s&uid=%s&orientation=%s",
					URLEncoder.encode(mSid, "UTF-8"),			 // Site ID
					URLEncoder.encode(mHashUid, "UTF-8"),			 // Device ID
					URLEncoder.encode(mOrientation, "UTF-8")); // Orientation
			
			
			ArrayList<String> now_aids;
			// Copying under the lock avoids iterating while the fetch thread adds to the list.
			synchronized (aids) {
				now_aids = new ArrayList<String>(getAids());
			}
			// Joins the ids with '|', e.g. ["12","34"] becomes "12|34", sent encoded as
			// aid=12%7C34; with no ids the aid parameter is omitted.
			if ( now_aids.size() != 0 ) {
			    String request_aids = "";
			    for ( int i=0; i<now_aids.size(); i++) {
					request_aids += now_aids.get(i);
					if(i+1 < now_aids.size()){
					    request_aids += "|";
					}
			    }
			    postData += "&aid=" + URLEncoder.encode(request_aids, "UTF-8");
			}
			
			
			// sid = site ID
			// uid = device ID
			mUrl = mAdUrl + '?' + postData;
			// The task reads the mUrl field, so the value stored here is what gets fetched and
			// later used as base URL.
			new GetAdTask().execute(mUrl);
		} catch (UnsupportedEncodingException e) {
			logCat(e.getMessage());
			// Any failure while building the request hides the view instead of showing stale
			// content.
			setVisibility(View.GONE);
		} catch (NullPointerException npe) {
			logCat(npe.getMessage());
			outputMessage(npe);
			setVisibility(View.GONE);
		} catch (Exception e) {
			logCat(e.getMessage());
			outputMessage(e);
			setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on the background thread; it returns true only for HTTP 200, and only then replaces
	 * mHtml, mEncoding and the aids list.
	 */
	private boolean getAdContent(String url) {
		boolean result = false;
		int http_statuts = -1;

		HttpClient httpObj = new DefaultHttpClient();
		try {
			Pattern aid_pattern;
			HttpParams params = httpObj.getParams();

			// Connection Timeout set
			HttpConnectionParams.setConnectionTimeout(params, mConTimeout);

			// useragent set
			params.setParameter(CoreProtocolPNames.USER_AGENT,mUserAgentRaw);

			//parameterの表示
			outputMessage("sid = " + mSid);
			outputMessage("IMEI = " + mUid);

			HttpGet getObj = new HttpGet(url);
			// excute HTTP GET and return HTTP status code.
			HttpResponse respObj = httpObj.execute(getObj);
			http_statuts = respObj.getStatusLine().getStatusCode();

			if (http_statuts == HttpStatus.SC_OK) {
				// The header's string form is like "Content-Type: text/html; charset=Shift_JIS",
				// from which the pattern captures "Shift_JIS".
				String content_type = respObj.getEntity().getContentType().toString();
				Pattern pattern = Pattern.compile("charset=\\s*+([a-zA-Z0-9_-]*)");
				Matcher matcher = pattern.matcher(content_type);
				if (matcher.find()){
					// Without a charset in the header, the encoding from the previous response
					// (initially UTF-8) stays in use.
					mEncoding = matcher.group(1);
				}
				
				InputStream in = respObj.getEntity().getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in, mEncoding));

				StringBuffer strBuf = new StringBuffer("");
				String line;
				while ((line = reader.readLine()) != null) {
					// readLine drops line breaks, so '\n' is appended back after each line.
					strBuf.append(line).append('\n');
				}
				reader.close();
				in.close();
				mHtml = strBuf.toString();
				
				//Treatment of aid acquisition
				
				aid_pattern = Pattern.compile("aid\\s=\\s([0-9]*)");
				// Matches "aid", one whitespace, "=", one whitespace, then digits, e.g. "aid = 42"
				// gives "42"; only the first match is used.
				Matcher aid_matcher = aid_pattern.matcher(mHtml);

				if ( aid_matcher.find() ) {
					String get_aid = aid_matcher.group(1);
					synchronized (aids) {
						// A repeated id restarts the list, e.g. [1,2,3] receiving 2 becomes [2].
						if(aids.contains(get_aid)){
							//すでに配列に追加済みのaidが返ってくる場合はセットをクリアする
							aids.clear();
						}
						aids.add ( get_aid );
					}
				}
				
				result = true;
			}
		} catch (ClientProtocolException e) {
			logCat(e.getMessage());
		} catch (IOException e) {
			logCat(e.getMessage());
		} finally {
			// Shut down in every case so each request's client is released.
			httpObj.getConnectionManager().shutdown();
		}

		outputMessage("http status code = " + String.valueOf(http_statuts));
		return result;
	}

	private String getHtml() {
		return this.mHtml;
	}
	
	private ArrayList<String> getAids(){
		return aids;
	}

	private String getEncoding() {
		return this.mEncoding;
	}
	
	private class GetAdTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPostExecute(Boolean b) {
			if (b) {
				// Runs on the UI thread and only on success; a failed fetch leaves the previous ad
				// displayed.
				loadDataWithBaseURL(mUrl, getHtml(), "text/html", getEncoding(), null);
				logCat("loadDataWithBaseURL :" + mUrl);
				if (mDebugging) {
					Toast.makeText(mContext, mUrl, Toast.LENGTH_LONG).show();
				}
			}
			
		}

		@Override
		protected Boolean doInBackground(String... url) {
	         // Resetting the counter lets the runnable posted below fire the callback once for
	         // this request.
	         mCallbackCnt = 0;
                // Get Ad form moras
                final Boolean ret = getAdContent(mUrl);
                // callbacks run on the UI thread, where they may touch views
                handler.post(new Runnable() {
                    public void run() {
                if(mCallback != null && mCallbackCnt == 0){
                        if(ret){
                        		// A 200 response with no body counts as an empty ad rather than a
                        		// failure.
                        		if( mHtml.length() ==0 ){
                        			// empty Ad
                                    mCallback.didReceiveEmptyAd();
                        		}else{
                    				// valid Ad
                                    mCallback.didReceiveAd();
                        		}
                         }else{
                        	// invalid Ad 
                            mCallback.didFailToReceiveAdWithError();
                         }
                         mCallbackCnt++;
                }
                    }
                });

            return ret;
		}
		
	}

	private void logCat(String msg) {
		if (mDebugging) {
			if (msg != null) {
				Log.e("MorasView", msg);
			} else {
				Log.e("MorasView", "NO MESSAGE");
			}
		}
	}
	/**
	 * Returns the telephony device id, or ANDROID_ID if that is null or the permission is missing,
	 * and sets isRandomId when it falls back further to a stored random id.
	 */
	private String getImei() {
		String imei = null;
		isRandomId = false;
		try {
			 TelephonyManager tMgr =(TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			 imei = tMgr.getDeviceId();
	    } catch ( SecurityException e ) {
	        imei = null;
	    }
	    if ( imei == null ) {
	        // fall back to ANDROID_ID, or a stored random ID on models with unreliable ANDROID_ID
	        imei = Settings.Secure.getString(mContext.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
	        final String GALAXY_S = "SC-02B";
	        final String DROID2 = "DROID2";
	        // A random id is used when ANDROID_ID is null or the parsed model name equals either
	        // listed model string.
	        if(imei==null||mModelName.equals(GALAXY_S)||mModelName.equals(DROID2)){
	        	imei = getIdByRandom();
	        	isRandomId = true;
	        }
	    }
	    return imei;
	}
	


    /**
     * Reuses a 16-character id kept in private shared preferences; a missing or malformed value is
     * replaced and saved, so the id stays the same across launches.
     */
    private String getIdByRandom() {
	    final int ID_LENGTH = 16;
    	final String baseString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    	final String PREF_NAME = "jp.norlalor.value";
    	final String PREF_ID = "value";
    	final SharedPreferences pref = mContext.getSharedPreferences(PREF_NAME,Context.MODE_PRIVATE);
    	String id = pref.getString(PREF_ID, "");
    	if( id.equals("") || !isValidIdString(id,ID_LENGTH) ){
        	int baseLength = baseString.length();
        	StringBuilder randomid = new StringBuilder();
        	for (int i = 0; i < ID_LENGTH; i++) {
        	    // Math.random() * 62, floored, gives an index from 0 to 61, picking one of the 62
        	    // letters and digits.
        	    randomid.append(baseString.charAt((int)Math.floor(Math.random() * baseLength)));
        	}
        	id = randomid.toString();
        	SharedPreferences.Editor editor = pref.edit();
        	editor.putString(PREF_ID, id);
        	editor.commit();
            return id;
    	}else{
    		return id;
    	}
    }
    
    /**
     * True only for exactly length characters, all ASCII letters or digits.
     */
    private boolean isValidIdString(String id,int length){
    	if(id.length() == length && Pattern.matches("[a-zA-Z0-9]+", id)){
    		return true;
    	}
    	return false;
    }
    

	/**
	 * Returns null if an argument is null or the algorithm is unavailable; otherwise lowercase
	 * hex, two digits per byte, so SHA-1 gives 40 characters.
	 */
	private String getHash(String org, String algorithm) {
		MessageDigest md;
		String hashStr = null;

		if (org == null || algorithm == null) {
			return hashStr;
		}
		try {
			md = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			return hashStr;
		}

		md.reset();
		// getBytes uses the platform default charset, so non-ASCII input hashes per that charset.
		md.update(org.getBytes());
		byte[] hash = md.digest();
		StringBuffer sb = new StringBuffer();
		int cnt = hash.length;
		for (int i = 0; i < cnt; i++) {
			// Masking with 0x0f undoes sign extension: byte 0xF3 (-13) shifted right 4 is -1,
			// masked gives 15, so "f" then "3".
			sb.append(Integer.toHexString((hash[i] >> 4) & 0x0f));
			sb.append(Integer.toHexString(hash[i] & 0x0f));
		}
		return sb.toString();
	}

	/**
	 * Logs each stack frame as class#method:line, only when mMessage is true.
	 */
	private void outputMessage(Exception e) {
		String message = "";

		if (mMessage) {
			StackTraceElement[] stack = e.getStackTrace();
			for (StackTraceElement trace : stack) {
				message = trace.getClassName() + "#" + trace.getMethodName()
						+ ":" + trace.getLineNumber();
				Log.i("MorasView", message);
			}
		}
	}
	
	private void outputMessage(String msg) {
		if (mMessage) {
			if (msg != null) {
				Log.i("MorasView", msg);
			} else {
				Log.i("MorasView", "NO MESSAGE");
			}
		}
	}

	private void doCrash() {
		Log v = null;
		v.toString();
	}
	
}
