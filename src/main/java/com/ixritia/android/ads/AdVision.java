/*
 * An ad banner view that shows text, image or web ads as ViewAnimator children, fetches remote
 * content over HTTP with device headers, and turns a tap into a background click request. When the
 * window becomes visible it resets its state and starts a fresh Timer that runs AdTimerTask at
 * once and then every second. When the window is hidden or the view is detached, stopAllTask
 * cancels the timers, removes all children and dismisses the progress dialog. onMeasure fixes the
 * size and hands it to DeviceInfo, whose view width and height showAd uses for ad views and
 * rotation pivots. doClickAction reads the urlType fields and resets clickState.
 */
package com.ixritia.android.ads;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 广告展示的视图类
 */
public class AdVision extends ViewAnimator {

	/**
	 * Used for XML inflation; it only passes context and attributes on, and the fields keep their
	 * initialisers or defaults until the window becomes visible.
	 */
	public AdVision(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	/** 当前广告信息 */
	AdInfo adInfo;
	/** 广告启动参数 */
	String adStartUrl = "";
	/** 广告内容连接 */
	private String adContent;
	/** 图片视图 */
	private ImageAdView imageAdView;
	/** 文本视图 */
	private TextAdView textAdView;
	/** 网页视图 */
	private WebAdView webAdView;
	
	/**
	 * Holds the parsed ad type from adInfo, not an animation mode: 0 is text, 1 is image and 2 is
	 * web. showAd uses it to choose which child view to add.
	 */
	private int animationType;
	
	int counter;
	
	ProgressDialog progressDialog;
	
	/**
	 * These are the URLs that doClickAction passes to AdActions. Types 3 and 7 send several URLs
	 * (a, b, c), and the other types send one.
	 */
	String urlType1;
	String urlType2;
	String urlType3a;
	String urlType3b;
	String urlType3c;
	String urlType4;
	String urlType5;
	String urlType6;
	String urlType7a;
	String urlType7b;
	String urlType8;
	
	boolean hasStarted = false;
	
	/**
	 * cancelTasks and stopAllTask cancel the step timers, and a visible window sets them back to
	 * null; this class never starts them.
	 */
	CountDownTimer stepTimer1;
	CountDownTimer stepTimer2;
	CountDownTimer stepTimer3;
	CountDownTimer stepTimer4;
	CountDownTimer stepTimer5;
	CountDownTimer stepTimer6;
	
	TimerTask timerTask;
	
	private Timer timer;

	/**
	 * Both handlers take this view, and field initialisers run before the constructor body, so the
	 * handlers exist as soon as the view is built.
	 */
	Handler uiHandler = new UpdateHandler(this);
	
	Handler retryHandler = new RetryHandler(this);
	
	AdVisionListener adVisionListener;
	
	/**
	 * 按URL获取远程内容
	 * @param src 目标URL
	 * @return 内容,失败时为空字符串
	 */
	static String fetchRemoteContent(String src) {
		StringBuilder builder = new StringBuilder();
		BufferedReader reader = null;
		HttpURLConnection conn = null;

		String line;
		String strRet = null;
		try {
			// Each request carries app and device details from DeviceInfo's static getters as
			// custom headers, read at the moment of the call.
			conn = (HttpURLConnection) new URL(src).openConnection();
			conn.addRequestProperty("yichaadv-uid", DeviceInfo.getUid());
			conn.addRequestProperty("yichaadv-sys",DeviceInfo.getSystem());
			conn.addRequestProperty("yichaadv-appid",DeviceInfo.getAppId());
			conn.addRequestProperty("yichaadv-model",DeviceInfo.getModel());
			conn.addRequestProperty("yichaadv-osver", DeviceInfo.getOsVersion());
			conn.addRequestProperty("yichaadv-sdkver",DeviceInfo.getSdkVersion());
			conn.addRequestProperty("yichaad-carriername", DeviceInfo.getCarrierName());
			conn.addRequestProperty("yichaad-carrierno", DeviceInfo.getCarrierNo());
			conn.addRequestProperty("yichaad-nettype",DeviceInfo.getNetType());
			conn.addRequestProperty("yichaad-manufacturer", DeviceInfo.getManufacturer());
			conn.addRequestProperty("yichaad-brand",DeviceInfo.getBrand());
			conn.addRequestProperty("yichaad-fingerprint", DeviceInfo.getFingerprint());

			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			// Connect and read each time out after 5000 ms, so a server that does not answer ends
			// in the IOException branch and the method returns "".
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// Only status 200 is read; any other status leaves strRet null, which becomes "".
			if (conn.getResponseCode() == 200) {
				reader = new BufferedReader(new InputStreamReader(conn
						.getInputStream()), 8192);
				// Blank lines are skipped and the other lines are trimmed and joined with no
				// separator, so the lines " a ", "" and " b" give "ab".
				while ((line = reader.readLine()) != null) {
					if (line.length() > 0)
						builder.append(line.trim());
				}
				strRet = builder.toString();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			// 任何异常都返回空字符串
			return (strRet == null || "".equals(strRet)) ? "" : strRet;
		}
	}

	/**
	 * 按点击类型执行对应动作
	 * @param vision 视图
	 * @param actionType 动作类型
	 */
	static void doClickAction(AdVision vision, int actionType) {
		// Action types 1 to 8 map to the matching urlType fields. Type 5 goes through
		// performWithUrl with a single string, while the others wrap their URLs in an array, and
		// an unknown type does nothing.
		switch (actionType) {
		case 1:
			AdActions.performWithUrls(1, vision.getContext(), new String[]{vision.urlType1});
			break;
		case 2:
			AdActions.performWithUrls(2, vision.getContext(), new String[]{vision.urlType2});
			break;
		case 3:
			AdActions.performWithUrls(3, vision.getContext(), new String[]{vision.urlType3a, vision.urlType3b, vision.urlType3c});
			break;
		case 4:
			AdActions.performWithUrls(4, vision.getContext(), new String[]{vision.urlType4});
			break;
		case 5:
			AdActions.performWithUrl(5, vision.getContext(), vision.urlType5);
			break;
		case 6:
			AdActions.performWithUrls(6, vision.getContext(), new String[]{vision.urlType6});
			break;
		case 7:
			AdActions.performWithUrls(7, vision.getContext(), new String[]{vision.urlType7a, vision.urlType7b});
			break;
		case 8:
			AdActions.performWithUrls(8, vision.getContext(), new String[]{vision.urlType8});
			break;
		default:
			break;
		}
		// clickState is reset to 0 for every type, unknown ones too, so the next connected tap in
		// onTouchEvent sets it back to 1.
		vision.clickState = 0;
	}

	/**
	 * 取消定时任务并关闭进度框
	 * @param vision 视图
	 */
	static void cancelTasks(AdVision vision) {
		// Unlike stopAllTask, this cancels the TimerTask but not the Timer, and it leaves the
		// children and the visibility as they are.
		if (vision.timerTask != null) {
			vision.timerTask.cancel();
		}
		if (vision.stepTimer1 != null) {
			vision.stepTimer1.cancel();
		}
		if (vision.stepTimer2 != null) {
			vision.stepTimer2.cancel();
		}
		if (vision.stepTimer3 != null) {
			vision.stepTimer3.cancel();
		}
		if (vision.stepTimer4 != null) {
			vision.stepTimer4.cancel();
		}
		if (vision.stepTimer5 != null) {
			vision.stepTimer5.cancel();
		}
		if (vision.stepTimer6 != null) {
			vision.stepTimer6.cancel();
		}
		if (vision.progressDialog != null) {
			vision.progressDialog.dismiss();
		}
	}

	/**
	 * 设置广告启动参数.
	 * 
	 * @param url
	 *            启动参数
	 */
	public void AdStart(String url) {
		// It only stores the parameter; showAd builds the ad from adInfo.
		this.adStartUrl = url;
	}
	
	/**
	 * 显示广告
	 */
	protected final void showAd() {
		
		// 如果没有广告信息,则不显示.
		if (!adInfo.getAdId().equals("")) {
			// 显示当前视图
			this.setVisibility(View.VISIBLE);
			// In modes 2 and 3, ta is reused so that the in and out animations each get their own
			// 500 ms TranslateAnimation.
			TranslateAnimation ta = null;
			
			// 切换动画
			switch (adInfo.getAnimationMode()) {
			// Mode 1 and any unknown mode use AdAnimations' in and out animations.
			case 1:
				this.setInAnimation(AdAnimations.inAnimation());
				this.setOutAnimation(AdAnimations.outAnimation());
				break;
			case 2:
				// Mode 2 slides the new ad down from half its height above its place, and slides
				// the old ad down by its full height.
				ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, -0.5f,
						Animation.RELATIVE_TO_SELF, 0);
				ta.setDuration(500);
				this.setInAnimation(ta);
				ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 1);
				ta.setDuration(500);
				this.setOutAnimation(ta);
				break;
			case 3:
				// Mode 3 slides the new ad in from one full width to the left, and pushes the old
				// ad out one full width to the right.
				ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0);
				ta.setDuration(500);
				this.setInAnimation(ta);
				ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 1f,
						Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0);
				ta.setDuration(500);
				this.setOutAnimation(ta);
				break;
			case 4:
				// Both rotations pivot on the centre of the DeviceInfo view size, so 320x48 gives
				// a pivot of (160, 24). The new ad turns from 90 to 0 degrees and the old ad from
				// 0 to -90, and fillAfter keeps the final pose.
				Rotate3dAnimation rotateInAnimation = new Rotate3dAnimation(90, 0, DeviceInfo
										.getViewWidth() / 2, DeviceInfo
										.getViewHeight() / 2);	
				rotateInAnimation.setDuration(500);
				rotateInAnimation.setFillAfter(true);
				rotateInAnimation.setInterpolator(new AccelerateInterpolator());
				this.setInAnimation(rotateInAnimation);

				Rotate3dAnimation rotateOutAnimation = new Rotate3dAnimation(0, -90, DeviceInfo
										.getViewWidth() / 2, DeviceInfo
										.getViewHeight() / 2);
				rotateOutAnimation.setDuration(500);
				rotateOutAnimation.setFillAfter(true);
				rotateOutAnimation.setInterpolator(new AccelerateInterpolator());
				this.setOutAnimation(rotateOutAnimation);
				break;
				default:
					this.setInAnimation(AdAnimations.inAnimation());
					this.setOutAnimation(AdAnimations.outAnimation());
					break;
			}
			
			// 内容信息
			animationType = Integer.valueOf(adInfo.getAdType());
			adContent = adInfo.getContentUrl();
			switch (animationType) {
			case 0:
				// 文本广告
				if (!"".equals(adInfo.getText())) {
					this.textAdView = new TextAdView(this.getContext(), adInfo
							.getBackground(), adInfo.getTitle(), adInfo.getText(),
							adInfo.getTextColor(), adInfo.getIcon(), DeviceInfo
									.getViewWidth(), DeviceInfo
									.getViewHeight());
					this.addView(textAdView);
				}
				
				break;
			case 1:
				// 图片广告
				this.imageAdView = new ImageAdView(this.getContext(),
						adInfo.getBackground(), adInfo.getImageUrl(), DeviceInfo
								.getViewWidth(), DeviceInfo
								.getViewHeight());
				this.addView(imageAdView);

				break;
			case 2:
				// 网页广告
				webAdView = new WebAdView(this
						.getContext(), adInfo.getHtml());
				this.addView(webAdView);

				break;
			default:
				break;
			}
			// 转到下个视图
			this.showNext();
			if (this.getChildCount() > 1) {
				this.removeViewAt(this.getChildCount() - 2);
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		this.stopAllTask();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	    // The measure specs are ignored. The width is the shorter screen side, or 320 if that is 0
	    // or less, and the height is 3/20 of it, so a 480x800 screen gives 480x72.
	    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();	     

		int w = display.getWidth();// 屏幕宽度 
		int h = display.getHeight();// 屏幕高度 
		w=w>h?h:w;
		w=w<=0?320:w;
		int oldW=w;
		int oldH=w*3/20;
		
		// A new DeviceInfo is built with the computed size on every measure pass.
		new DeviceInfo(this.getContext(),oldW,oldH);
			
	    setMeasuredDimension(oldW, oldH);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 按下时播放淡出动画,联网时加载点击内容
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			
			// On a press, a 100 ms fade runs and the view is set invisible at once, whether or not
			// a network is present.
			clickAnimation = new AlphaAnimation(1,0);  
			clickAnimation.setDuration(100);
			this.startAnimation(clickAnimation);
			
			// 设置当前视图不可见
			this.setVisibility(View.INVISIBLE);
			ConnectivityManager connMgr = (ConnectivityManager) this
					.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

			// isWifiConn becomes true when the active network is connected, whatever kind of
			// network it is. With no active network it stays false, and the view just stays
			// hidden.
			boolean isWifiConn = false;
			if (networkInfo != null)
				isWifiConn = connMgr.getActiveNetworkInfo().isConnected();//连接必须
			
			if (isWifiConn == true) {//联网时发送请求
				
				if (clickState == 0) {
					clickState = 1;
				}

				// The dialog is created once and reused on later taps; stopAllTask and cancelTasks
				// dismiss it.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(this.getContext());
					progressDialog.setMessage("Loading... Please Wait.");
				}
				progressDialog.show();
				String url= this.adContent;
				// ClickThread gets this view and adContent, which is the content URL set by the
				// last showAd call.
				ClickThread beginDownLoad = new ClickThread(
						this, url);
				beginDownLoad.start();
			}
		}

		// 抬起时保持视图不可见
		if (event.getAction() == MotionEvent.ACTION_UP) {
			
			// 设置当前视图不可见
			this.setVisibility(View.INVISIBLE); 
			
		}
		// Returning true consumes every event, so the view also receives the ACTION_UP of the same
		// gesture.
		return true;
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		switch(visibility) {
		// stopAllTask runs first, so any earlier Timer is cancelled and the children are cleared
		// before the counters are reset.
		case View.VISIBLE:
			// 设置显示状态为可见.
			this.visibilityState = 1;
			// 清除定时任务
			this.stopAllTask();
			
			// 设置展示模式
			this.displayMode = 1;
			
			// 设置初始状态
			this.visibilityState = 1;
			this.clickState = 0;
			// The step timers are set to null, so later cancel calls skip the ones already
			// cancelled.
			timerTask = null;

			// 设置步骤定时器的初始状态为空
			stepTimer1 = null;
			stepTimer2 = null;
			stepTimer3 = null;
			stepTimer4 = null;
			stepTimer5 = null;
			stepTimer6 = null;
			// 初始化定时器
			timerTask = new AdTimerTask(this);
			// A new Timer is created because a cancelled java.util.Timer cannot be scheduled
			// again.
			timer = new Timer();
			// 启动定时器,立即启动,每次1秒.
			timer.schedule(timerTask, 0, 1000);  //计时器的第三个参数   毫秒数 控制定时器跑的速度
			break;
		// Hidden and gone are both recorded as visibilityState 4, and all work stops.
		case View.INVISIBLE:
		case View.GONE:
			// 更新状态为不可见或者消失
			this.visibilityState = 4;
			// 取消所有任务以及视图
			this.stopAllTask();	
			break;
		}
		
		
	}

	
	/**
	 * 设置调用监听
	 * @param listener 监听
	 */
	public void setAdVisionListener(AdVisionListener listener) {
		this.adVisionListener =  listener;
	}
	
	/**
	 * 停止所有任务
	 */
	public void stopAllTask() {
		// Cancelling the Timer ends its thread. The view is then hidden and emptied, so the next
		// showAd starts with no children and must set the view visible again.
		if (this.timerTask != null) {
			this.timerTask.cancel();
		}
		if (this.timer != null) {
			this.timer.cancel();
		}
		if (stepTimer1 != null) {
			stepTimer1.cancel();
		}
		if (stepTimer2 != null) {
			stepTimer2.cancel();
		}
		if (stepTimer3 != null) {
			stepTimer3.cancel();
		}
		if (stepTimer4 != null) {
			stepTimer4.cancel();
		}
		if (stepTimer5 != null) {
			stepTimer5.cancel();
		}
		if (stepTimer6 != null) {
			stepTimer6.cancel();
		}
		this.setVisibility(View.INVISIBLE);
		this.removeAllViews();
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
		}
	}
	
	
	/** 当前显示状态 */
	int visibilityState;
	/** 当前点击状态 */
	int clickState;
	private AlphaAnimation clickAnimation; 
	/** 当前显示模式 */
	int displayMode;
}
