/*
 * Shows an ad inside a WebView. init builds a request config from defaults, XML attributes and
 * optional Properties overrides. loadAd fetches banner HTML on an AsyncTask, and that HTML is
 * loaded through the handler either once or, for CPC with several banners, in a timed rotation.
 * Page finishes, empty results and errors update shared status flags and are forwarded to an
 * optional AdViewListener via the handler. Link clicks open an external activity, or for
 * expand-type banners load into a second InteractiveAdView. Callers construct, set a listener,
 * call loadAd and then showAd, the only method here that makes this view visible.
 */
package jp.co.dorvalio.smarti.android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Properties;

import org.apache.http.client.HttpClient;

import jp.co.dorvalio.smarti.android.util.AdBanner;
import jp.co.dorvalio.smarti.android.util.AdViewUtil;

public class AdView extends WebView {

	/**
	 * Name under which the close() bridge object is exposed to scripts running in
	 * InteractiveAdView pages.
	 */
	private static final String JAVASCRIPT_INTERFACE = "expand"; 

	private static final String TAG = AdView.class.getSimpleName();

	private static final String AD_HTML_CHARSET = "UTF-8";
	private static final String AD_HTML_MIME_TYPE = "text/html";
	private static final String URL_BLANK = "about:blank";

    /**
     * Values compared against adType; in this class only AD_TYPE_EXPAND changes how a clicked link
     * is handled.
     */
    public static final int AD_TYPE_NORMAL   = 0;
    public static final int AD_TYPE_EXPAND   = 1;
    public static final int AD_TYPE_ICON_TEXT= 2;

	/**
	 * Status flags returned by the public getters. isAdNothing starts true until a page finishes
	 * loading; updateAd clears all of them, and onException forces the failed state.
	 */
	private boolean isAdLoaded = false;
	private boolean isAdNothing = true;
	private boolean isException = false;
	private boolean isCancelled = false;
	private boolean isExpandDisplayed = false;

	/**
	 * Copied from config at the end of init; when true and more than one banner arrives, the task
	 * rotates banners instead of showing one.
	 */
	private boolean isCpc = false;

	private InteractiveAdView interactiveAdView = null;
	private AdViewListener listener = null;
	private AdViewTask task = null;
	private Handler handler = null;
	private Properties config = null;

	/**
	 * Banners from the last fetch, written by the worker thread and read by runnables posted to
	 * handler; adPos is the index of the next banner to show during rotation.
	 */
	private ArrayList <AdBanner> adHtml = null;
	private int adPos = 0;
    /**
     * Type of the banner most recently loaded; AdViewClient reads it to decide where a clicked
     * link opens.
     */
    private int adType = 0;

	private String adServer;
	private String site;
	private String area;

	/**
	 * Constructor's parameter Properties keys
	 */
	private String aamsz; //サイズ
	private String cpc;   //CPC のON / OFF
	private String rotationNum; //ローテーション数
	private String rotationInterval; //ローテーション間隔
	private String addedparams; //追加のURLパラメータ
	private String fontcolor; //文字色
	private String bgcolor1;
	private String bgcolor2;
	private String footer; //フッターの表示・非表示
	private String border;   //枠の表示・非表示
	private String bordercolor;

	/**
	 * Attribute-only form: every override field stays null, so config comes from defaults and XML
	 * attributes alone. Failures go to onException instead of escaping the constructor.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);

		try {
			init(context, attrs);
		} catch (Exception e) {
			onException(e);
		}
	}

	/**
	 * 追加設定
	 */
	public AdView(Context context, AttributeSet attrs, Properties addition) {
		// The property reads below must happen before init, which applies only fields that are
		// non-null and non-empty. They sit outside the try, so a null addition throws from the
		// constructor itself.
		super(context, attrs);

		//Constructorのパラメータ追加
		adServer = (String) addition.getProperty("ADSERVER");
		site = (String) addition.getProperty("SITE");
		area = (String) addition.getProperty("AREA");
		aamsz = (String) addition.getProperty("AAMSZ");
		cpc = (String) addition.getProperty("CPC");
		rotationNum = (String) addition.getProperty("ROTATION_NUM");
		rotationInterval = (String) addition.getProperty("ROTATION_INTERVAL");
		addedparams = (String) addition.getProperty("ADDEDPARAMS");
		fontcolor = (String) addition.getProperty("FONTCOLOR");
		bgcolor1 = (String) addition.getProperty("BACKGROUNDCOLOR1");
		bgcolor2 = (String) addition.getProperty("BACKGROUNDCOLOR2");
		footer = (String) addition.getProperty("FOOTER");
		border = (String) addition.getProperty("BORDER");
		bordercolor = (String) addition.getProperty("BORDERCOLOR");

		try {
			init(context, attrs);
		} catch (Exception e) {
			onException(e);
		}
	}

	/**
	 * 広告データ（HTML）をロードする。
	 */
	public AdView loadAd() {
		// Loading Ad HTML
		AdViewUtil.setPageid(config);
		// Each call starts a fresh task and replaces the reference that cancel() and onException
		// use.
		task = new AdViewTask();
		task.execute(config);
		
		return this;
	}

	/**
	 * 広告を表示する（必須）。
	 */
	public AdView showAd() {
		// After any failure the view stays hidden even when showAd is called.
		if (! isException) {
			setVisibility(View.VISIBLE);
		}
		return this;
	}

	/**
	 * 広告を非表示にする。
	 */
	public AdView hideAd() {
		setVisibility(View.INVISIBLE);

		if (interactiveAdView != null) {
			interactiveAdView.setVisibility(View.INVISIBLE);
		}
		
		return this;
	}

	/**
	 * 広告を再取得する。
	 */
	public AdView updateAd() {
		try {
			// cancel() sets isCancelled, hides the view and stops the old task. The flags are then
			// cleared so the new task's rotation loop, which checks the isCancelled field, can
			// run. The view remains invisible until showAd is called again.
			cancel();

			isAdLoaded = false;
			isAdNothing = true;
			isException = false;
			isCancelled = false;
			isExpandDisplayed = false;

			loadAd();
		} catch (Exception e) {
			onException(e);
		}

		return this;
	}
	
	/**
	 * 処理を停止する。
	 */
	public AdView cancel() {
		isCancelled = true;
		hideAd();
		
		if (task != null) {
			// cancel(true) interrupts the worker, which makes the rotation loop's Thread.sleep
			// throw and exit.
			task.cancel(true);
		}
		
		return this;
	}
	
	public AdView setAdViewListener(AdViewListener listener) {
		this.listener = listener;
		return this;
	}
	
	public InteractiveAdView getInteractiveAdView() {
		return interactiveAdView;
	}
	
	public InteractiveAdView hideInteractiveAdView() {
		if (interactiveAdView != null) {
			interactiveAdView.setVisibility(View.INVISIBLE);
			// Replacing the expanded page with null data clears it, and resetting
			// isExpandDisplayed lets the next link there load inside the view again.
			interactiveAdView.loadDataWithBaseURL(null, null, AD_HTML_MIME_TYPE, AD_HTML_CHARSET, null);
			isExpandDisplayed = false;
		}
		
		return interactiveAdView;
	}
	
	public boolean isAdLoaded() {
		return isAdLoaded;
	}

	public boolean isAdNothing() {
		return isAdNothing;
	}

	public boolean isException() {
		return isException;
	}
	
	public boolean isCancelled() {
		return isCancelled;
	}
	
	private void init(Context context, AttributeSet attrs) throws Exception {
		// Init View
		AdViewUtil.initView(this);
		getSettings().setSupportZoom(false);
		getSettings().setBuiltInZoomControls(false);

		// Making Ad Request Parameters
		config = AdViewUtil.getConfig();
		// Attribute values are layered over the defaults first, then each non-empty constructor
		// property overrides its entry; the AAMSZ value feeds both setAamsz and setCl.
		config = AdViewUtil.getAttributeSettings(attrs, config);
		
		if (adServer != null && adServer.length() > 0) {
			AdViewUtil.setAdserver(adServer, config);
		}
		if (site != null && site.length() > 0) {
			AdViewUtil.setSite(site, config);
		}		
		if (area != null && area.length() > 0) {
			AdViewUtil.setArea(area, config);
		}
		//Constracter Param (AAMSZ)
		if (aamsz != null && aamsz.length() > 0) {
			AdViewUtil.setAamsz(aamsz, config);
			AdViewUtil.setCl(aamsz, config);
		}
		if (cpc != null && cpc.length() > 0) {
			AdViewUtil.setCpc(cpc, config);
		}
		if (rotationNum != null && rotationNum.length() > 0) {
			AdViewUtil.setRotationNum(rotationNum, config);
		}
		if (rotationInterval != null && rotationInterval.length() > 0) {
			AdViewUtil.setRotationInterval(rotationInterval, config);
		}
		if (addedparams != null && addedparams.length() > 0) {
			AdViewUtil.setAddedparams(addedparams, config);
		}
		if (fontcolor != null && fontcolor.length() > 0) {
			AdViewUtil.setFontColor(fontcolor, config);
		}
		if (bgcolor1 != null && bgcolor1.length() > 0) {
			AdViewUtil.setBackgroundColor1(bgcolor1, config);
		}
		if (bgcolor2 != null && bgcolor2.length() > 0) {
			AdViewUtil.setBackgroundColor2(bgcolor2, config);
		}
		if (footer != null && footer.length() > 0) {
			AdViewUtil.setFooter(footer, config);
		}
		if (border != null && border.length() > 0) {
			AdViewUtil.setBorder(border, config);
		}
		if (bordercolor != null && bordercolor.length() > 0) {
			AdViewUtil.setBorderColor(bordercolor, config);
		}

		AdViewUtil.setLang(this, config);
		AdViewUtil.setGms(context, config);
		AdViewUtil.setGUID(context, config);
		AdViewUtil.setUserAgent(getSettings());

		// Init Missele Ad View
		interactiveAdView = new InteractiveAdView(getContext());

		// Utility
		handler = new Handler();
		
		// Setting WebViewClient
		setWebViewClient(new AdViewClient());

		// Rotation ?
		isCpc = AdViewUtil.isCpc(config);
	}
	
	private int getDpi() {
		int width = AdViewUtil.getAdWidth(config);
		// Half the configured ad width, e.g. a width of 320 gives 160; passed to getAdHtml with
		// each request.
		int dpi   = width / 2;
		return dpi;
	}
	
	private void onAdLoaded() {
		// Runs from AdViewClient.onPageFinished, so it fires again for every rotated banner.
		isAdLoaded = true;
		isAdNothing = false;
		
		if (listener != null) {
			handler.post(new Runnable() {
				public void run() {
					listener.onAdLoaded();
				}
			});
		}
	}

	private void onAdNothing() {
		// Called on the worker thread when a fetch returns no banners, which is why the listener
		// call is posted to handler.
		isAdNothing = true;
		
		if (listener != null) {
			handler.post(new Runnable() {
				public void run() {
					listener.onAdNothing();
				}
			});
		}
	}

	private void onException(final Exception e) {
		// Reached from the constructors, WebView load errors, and the task via handler. Setting
		// isCancelled and isException stops the rotation loop at its next check.
		Log.e(TAG, e.getMessage(), e);

		isAdLoaded = false;
		isAdNothing = true;
		isException = true;
		isCancelled = true;
		
		hideAd();
		
		if (interactiveAdView != null) {
			handler.post(new Runnable() {
				public void run() {
					interactiveAdView.setVisibility(View.INVISIBLE);
				}
			});
		}
		
		if (task != null) {
			task.cancel(true);
		}
		
		if (listener != null) {
			handler.post(new Runnable() {
				public void run() {
					listener.onException(e);
				}
			});
		}
	}

	@Override
	protected int computeHorizontalScrollRange() {
	    // Reporting zero range in both directions gives the ad WebView no scrollable extent.
	    return 0;
	}

	@Override
	protected int computeVerticalScrollRange() {
	    return 0;
	}
	
	/**
	 * 広告データをロードするThread.
	 */
	public class AdViewTask extends AsyncTask<Properties, Void, Void> {

		// Thread#run()相当のメソッド
		@Override
		protected Void doInBackground(Properties... config) {
			try {
				// Inside the task, isCancelled() is AsyncTask's own flag, not AdView's field. With
				// no connection nothing is fetched and no listener callback fires.
				if (! isCancelled() && isConnected(getContext())) {
					HttpClient httpClient = AdViewUtil.getHttpClient(AdView.this.getSettings().getUserAgentString(), AdView.this.config);
					String adServerUrl = AdViewUtil.getRequestUrl(AdView.this.config);

					adHtml = AdViewUtil.getAdHtml(httpClient, adServerUrl, getDpi(), AdView.this.config);

					// Checked again after the fetch, so a task cancelled during the request shows
					// nothing.
					if (! isCancelled()) {
						// A null or empty result reports no ad; one banner, or several without
						// CPC, is shown once; several with CPC are rotated.
						if (adHtml == null || adHtml.size() == 0 ) {
							onAdNothing();
						} else if (isCpc && adHtml.size() > 1) {
							int interval = AdViewUtil.getRotationInterval(AdView.this.config);

							// Loops on the worker thread until the view's isCancelled or
							// isException field, or the task's own cancel flag, is set. Each pass
							// posts one display and then sleeps interval milliseconds.
							while (! AdView.this.isCancelled && ! AdView.this.isException && ! isCancelled()) {
								handler.post(new Runnable() {
									public void run() {
										String html = null;
										// With three banners adPos goes 0, 1, 2 and then wraps to
										// 0. A null html entry moves adPos back one instead of
										// advancing.
										if (adPos < adHtml.size()) {
											 html = adHtml.get(adPos).html;
                                             adType = adHtml.get(adPos).adType;
										}

										if (html != null) {
								            AdViewUtil.setBackground(AdView.this, AdView.this.config, adType);
                                            loadDataWithBaseURL(URL_BLANK, html, AD_HTML_MIME_TYPE, AD_HTML_CHARSET, null);
                                            Log.d(TAG, "loadData(" + adPos + "): " + adType + " / " + html);
											adPos++;

					                        if (adPos >= adHtml.size()) {
					                        	adPos = 0;
					                        }
				                        } else {
				                        	if (adPos > 0) {
				                        		adPos--;
				                        	}	
				                        }
									}
								});

								try {
									Thread.sleep(interval);
								} catch (Exception e) {
									// An interrupt from cancel(true) lands here and ends the
									// rotation.
									break;
								}								
							}
						} else {
							// 広告のHTMLを表示する（WebKit）
							handler.post(new Runnable() {
								public void run() {
                                    // Always shows the first banner, and sets the background for
                                    // its type before loading it.
                                    adType = adHtml.get(0).adType;
                                    AdViewUtil.setBackground(AdView.this, AdView.this.config, adType);
                                    loadData(adHtml.get(0).html, AD_HTML_MIME_TYPE, AD_HTML_CHARSET);
                                    Log.d(TAG, "loadData: " + adHtml.get(0).html);
								}
							});
						}
					}
				}
			} catch (Exception e) {
				// Posting onException keeps its view and listener work on handler's thread rather
				// than the worker.
				final Exception ex = e;
				handler.post(new Runnable() {
					public void run() {
						onException(ex);
					}
				});
			}

			return null;
		}
		
		@Override
		protected void onCancelled() {
			Log.w(TAG, "AdViewTask is cancelled");
		}
	}

	/**
	 * 広告のWebViewClient
	 */
	public class AdViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.d(TAG, "PageFinished");
			// Every finished page, including each rotated banner, marks the ad loaded and notifies
			// the listener.
			onAdLoaded();
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.d(TAG, "ReceivedError");
			onException(new Exception(errorCode + ":" + description + " " + failingUrl));
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			// 広告リンククリックの場合の動作
			if (adType == AD_TYPE_EXPAND) {
				Log.d(TAG, "InteractiveAd: " + url);
				interactiveAdView.loadUrl(url);
			} else {
		        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}

			return true;
		}
	}

	/**
	 * ミサイル広告View
	 *
	 */
	public class InteractiveAdView extends WebView {

		public InteractiveAdView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			init();
		}

		public InteractiveAdView(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		public InteractiveAdView(Context context) {
			super(context);
			init();
		}
		
		private void init() {
			AdViewUtil.initView(this);
			this.setWebViewClient(new InteractiveAdViewClient());
			// Below API level 17 no script bridge is added, so pages there cannot call close().
			if (Build.VERSION.SDK_INT < 17) {
				return;
			}
	        // close() posts its work to handler because WebView invokes bridge methods on a
	        // background thread.
	        this.addJavascriptInterface(new Object() {
	            @SuppressWarnings("unused")
				public void close() {
                    handler.post(new Runnable() {
                        public void run() {
                        	hideInteractiveAdView();
                        }
                    });
	            }
	        }, JAVASCRIPT_INTERFACE);
		}
	}

	/**
	 * ミサイル広告のWebViewClient
	 *
	 */
	public class InteractiveAdViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Only a real page, not null or about:blank, triggers onInteractiveAdExpand and shows
			// the view.
			if (url != null && ! url.equals(URL_BLANK)) {
				Log.d(TAG, "InteractivePageFinished");

				if (listener != null) {
					listener.onInteractiveAdExpand();
				}
				
				view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.d(TAG, "ReceivedError");
			onException(new Exception(errorCode + ":" + description + " " + failingUrl));
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url){
			boolean result = true;

			// The first link followed in an expanded view loads inside it through default
			// handling. Later links open an external activity, and the view is hidden 1000 ms
			// afterwards.
			if (! isExpandDisplayed) {
				isExpandDisplayed = true;
				result = super.shouldOverrideUrlLoading(view, url);
			} else {
		        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		        
		        handler.postDelayed(new Runnable() {
					public void run() {
						hideInteractiveAdView();
					}
				}, 1000L);
			}

			return result;
		}
	}
	
	public boolean isConnected(Context context){
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists and reports itself connected; with no
        // active network it returns false.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        boolean isConnected = false;

        if (ni != null) {
            Log.d(TAG, "isConnected On");
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = activeNetwork.isConnected();
        } else {
            Log.d(TAG, "isConnected Off");
        }

        return isConnected;
    }
}
