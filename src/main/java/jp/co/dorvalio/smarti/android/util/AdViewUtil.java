/*
 * Prepares ad WebViews and fetches ads for them. Settings come from a bundled properties file
 * (getConfig), are overridden by XML layout attributes (getAttributeSettings) and are filled with
 * device data (setLang, setGms, setPageid, setGUID); every static method reads or writes a
 * Properties object that the caller owns and passes in. getRequestUrl turns those settings into a
 * slash-separated request URL, and getHttpClient builds a client carrying the GUID cookie.
 * getAdHtml then runs the GET and turns the response lines into AdBanner objects, each holding
 * page HTML and a kind code (0, 1 or 2), where 2 matches the value setBackground treats as a text
 * link. setGUID and getHttpClient both read the adserver setting, so it must be set before either
 * is called.
 */
package jp.co.dorvalio.smarti.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Webビューの初期化や、広告リクエストを送信するUtilクラスです。
 */
public class AdViewUtil {

	/**
	 * Log tag shared by every log call in this class except the list dump at the end of getAdHtml.
	 */
	private static final String TAG = "AdViewUtil";

	private static final String COOKIE_GUID = "GUID";
	private static final String COOKIE_PATH = "/";
	/**
	 * The leading space separates this token from the existing User-Agent when setUserAgent
	 * appends it.
	 */
	private static final String USER_AGENT = " SmartiSDK/1.0";
	/**
	 * Zero-pads the random page id to eight digits, e.g. 42 becomes "00000042".
	 */
	private static final String FORMAT_PAGEID = "%08d";
	private static final String SHARED_PREF_GUID = "guid";
	private static final String SHARED_PREF_NAME = "Smarti_SDK";
	private static final String MESSAGE_DIGEST_ALGORITHM = "MD5";

	private static final String CONST_EMPTY = "";
	private static final String CONST_SLASH = "/";
	private static final String CONST_EQUALS = "=";
	private static final String CONST_COMMA = ",";
	private static final String CONST_COLON = ":";
	private static final String CONST_QUOTE = "'";
	private static final String CONST_TRUE = "TRUE";
	private static final String CONST_UNDER_SCORE = "_";
	/**
	 * Escaped because String.split takes a regular expression, and a bare dot would match every
	 * character and leave no pieces.
	 */
	private static final String CONST_REGEXP_DOT = "\\.";
	/**
	 * A single backslash character; String.replace treats it literally when stripping escapes, and
	 * getAdHtml appends "|" to it to build the regex that splits on a literal pipe.
	 */
	private static final String CONST_BACK_SLASH = "\\";
	private static final String CONST_URL_SCHEME_HTTPS = "https";
	private static final String CONST_URL_SCHEME_SEP = "://";
	private static final String CONST_HYPHEN = "-";
	/**
	 * Separates width and height in size strings such as "320X50"; the GMS value puts height first
	 * instead.
	 */
	private static final String CONST_X = "X";

	/**
	 * Response lines that start with this prefix are parsed for a single-quoted payload; any other
	 * non-blank line starts a raw HTML banner.
	 */
	private static final String AD_STARTS = "var ";
	private static final String AD_HTML_REPLACES_DATA = "#data#";
	private static final String AD_HTML_REPLACES_DPI = "#dpi#";
	private static final String AD_ICON_TEXT_REPLACES_BORDER = "#border#";
	private static final String AD_ICON_TEXT_REPLACES_FOOTER = "#footer#";
	private static final String AD_ICON_TEXT_REPLACES_FOOTER_TEXT = "#footertext#";
	private static final String AD_ICON_TEXT_REPLACES_FONTCOLOR = "#fontColor#";
	private static final String AD_ICON_TEXT_REPLACES_ICON = "#icon#";
	private static final String AD_ICON_TEXT_REPLACES_TEXT = "#text#";
	private static final String AD_ICON_TEXT_FOOTER = "<div class=\"footer\">#footertext#</div>";
	private static final String AD_ICON_TEXT_FOOTER_TEXT = "ads by adPapri";
	private static final String AD_ICON_TEXT_BORDER_TEXT = "none";
	private static final String AD_ICON_TEXT_REPLACES_CLICK = "#click#";
	private static final String AD_ICON_TEXT_BREAK_TAG = "<br />";
	/**
	 * Marker in text-link ad text that is turned into a <br /> tag and decides whether the footer
	 * is kept.
	 */
	private static final String AD_ICON_TEXT_BREAK = "$$n$$";
	private static final String AD_TAG_REPLACES_CLICK = "#click#";
	private static final String AD_TAG_REPLACES_IMG = "#img#";

	/**
	 * These markers are searched for inside the quoted payload, except AD_AE, which is searched
	 * for in the whole line.
	 */
	private static final String AD_ADIMAGE = "ADIMAGE";
	private static final String AD_EXPAND = "EXPAND";
	private static final String AD_ICON_TEXT = "ADTEXT";
	private static final String AD_AE = "AE";

	/**
	 * Fixed path segment placed right after the ad server in every request URL.
	 */
	private static final String AD_REQUEST_BSERVERS = "bservers/AAMALL/";
	private static final String AD_REQUEST_GMS = "GMS";
	private static final String AD_REQUEST_SDKV = "SDKV";
	private static final String AD_REQUEST_LANG = "LANG";
	private static final String AD_REQUEST_AREA = "AREA";
	private static final String AD_REQUEST_SITE = "SITE";
	private static final String AD_REQUEST_CL = "CL";
	private static final String AD_REQUEST_PAGEID = "pageid";
	private static final String AD_REQUEST_AAMB = "AAMB";
	private static final String AD_REQUEST_AAMSZ = "AAMSZ";

	/**
	 * Absolute classpath resource path, resolved by getResourceAsStream from the class loader
	 * root.
	 */
	private static final String CFG_FILE_PATH = "/jp/co/dorvalio/smarti/android/util/config.properties";
	private static final String CFG_GUID = "guid";
	private static final String CFG_ADSERVER = "adserver";
	private static final String CFG_SITE = "site";
	private static final String CFG_AREA = "area";
	private static final String CFG_AAMSZ = "aamsz";
	private static final String CFG_CL = "cl";
	private static final String CFG_CPC = "cpc";
	private static final String CFG_ROTATION_NUM = "rotationNum";
	private static final String CFG_ROTATION_INTERVAL = "rotationInterval";
	private static final String CFG_ADDEDPARAMS = "addedparams";
	private static final String CFG_GMS = "gms";
	private static final String CFG_SDKV = "sdkv";
	private static final String CFG_LANG = "lang";
	private static final String CFG_PAGEID = "pageid";
	private static final String CFG_FONTCOLOR = "fontcolor";
	private static final String CFG_BGCOLOR1 = "bgcolor1";
	private static final String CFG_BGCOLOR2 = "bgcolor2";
	private static final String CFG_FOOTER = "footer";
	private static final String CFG_BORDER = "border";
	private static final String CFG_BORDERCOLOR = "bordercolor";

	/**
	 * Text-link page template: a floated 38px icon beside the text, with #footer# swapped for the
	 * footer div or an empty string, and #fontColor# applied to both text and footer.
	 */
	private static final String AD_ICON_TEXT_HTML = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=UTF-8\">"
			+ "<meta name='viewport' content=\"target-densitydpi=#dpi#\" />"
			+ "<style type=\"text/css\">body{margin:0;padding:0;background:transparent;background-color:transparent;border:#border#;}"
			+ "a{text-decoration: none}" + ".ad{padding:5px;}" + ".icon{padding-right:5px;float:left;width:38px;height:38px;}"
			+ ".text{font-size:16px;color:#fontColor#;}" + ".footer{font-size:12px;padding-right:10px;padding-top:6px;color:#fontColor#;float:right;}"
			+ "</style></head><body>"
			+ "<a href=\"#click#\" border=\"0\">"
			+ "<div class=\"ad\"><div class=\"icon\"><img src=\"#icon#\"></div><div class=\"text\">#text##footer#</div></div></a></body></html>";

	/**
	 * Image tag template; getAdHtml fills #click# and #img# with values pulled from the payload,
	 * each placed right after an http: prefix.
	 */
	private static final String AD_TAG = "<A HREF=\"http:#click# border=\"0\"><IMG SRC=\"http:#img#></A>";

	/**
	 * Wrapper page for image ads: a transparent body with the image pinned to the top-left corner,
	 * and the screen density inserted into the viewport tag.
	 */
	private static final String AD_HTML = "<html><head><meta name=\"viewport\" content=\"target-densitydpi="
			+ AD_HTML_REPLACES_DPI
			+ "\" /><style type=\"text/css\">"
			+ "body{margin:0;padding:0;background:transparent;background-color:transparent;}"
			+ "img{position:absolute;top:0;left:0;margin:0;border:0;}" + "</style></head><body>" + AD_HTML_REPLACES_DATA + "</body></html>";

	/**
	 * XML attribute names, matched with case-sensitive equals against AttributeSet names.
	 */
	private static final String ATTR_ADSERVER = "ADSERVER";
	private static final String ATTR_SITE = "SITE";
	private static final String ATTR_AREA = "AREA";
	private static final String ATTR_AAMSZ = "AAMSZ";
	private static final String ATTR_CPC = "CPC";
	private static final String ATTR_ROTATION_NUM = "ROTATION_NUM";
	private static final String ATTR_ROTATION_INTERVAL = "ROTATION_INTERVAL";
	private static final String ATTR_ADDEDPARAMS = "ADDEDPARAMS";
	/**
	 * Layout size attributes are not stored directly; they only supply AAMSZ when no size was
	 * given.
	 */
	private static final String ATTR_LAYOUT_WIDTH = "layout_width";
	private static final String ATTR_LAYOUT_HEIGHT = "layout_height";
	private static final String ATTR_FONTCOLOR = "FONTCOLOR";
	private static final String ATTR_BGCOLOR1 = "BACKGROUNDCOLOR1";
	private static final String ATTR_BGCOLOR2 = "BACKGROUNDCOLOR2";
	private static final String ATTR_FOOTER = "FOOTER";
	private static final String ATTR_BORDER = "BORDER";
	private static final String ATTR_BORDERCOLOR = "BORDERCOLOR";

	/**
	 * 外部から呼び出すことを想定していないので、デフォルトコンストラクタは内部コンストラクタとして定義。
	 */
	private AdViewUtil() {
		super();
	}

	/**
	 * WebViewの初期化を行います。
	 * 
	 * @param view
	 *            初期化を行うWebViewオブジェクト
	 * @return 初期化されたWebViewオブジェクト
	 */
	public static WebView initView(WebView view) {

		// The view starts hidden, unpadded and transparent; nothing in this class makes it visible
		// again.
		view.setVisibility(View.INVISIBLE);
		view.setPadding(0, 0, 0, 0);
		view.setBackgroundColor(0);

		// ブラウザキャッシュしないようにする
		view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		// JavaScriptを有効化
		view.getSettings().setJavaScriptEnabled(true);

		// スクロールバースタイル
		view.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		view.setVerticalScrollbarOverlay(true);

		return view;
	}

	/**
	 * WebViewの背景色を設定します。
	 * 
	 * @param view
	 *            設定を行うWebViewオブジェクト
	 * @param settings
	 *            設定プロパティ
	 * @param searchFlag
	 *            テキストリンク広告判断フラグ
	 * @return 設定されたWebViewオブジェクト
	 */
	public static WebView setBackground(final WebView view, final Properties settings, final int searchFlag) {

		// Flag 2 is the kind code getAdHtml gives text-link banners; any other value leaves a
		// transparent background.
		if (searchFlag == 2) {

			// テキストリンクの場合
			String bgColor1 = settings.getProperty(CFG_BGCOLOR1, "#101010");
			// A null default tells the single-colour case from the gradient case. Color.parseColor
			// throws IllegalArgumentException on a colour string it can't parse.
			String bgColor2 = settings.getProperty(CFG_BGCOLOR2, null);
			if (bgColor2 == null) {
				view.setBackgroundColor(Color.parseColor(bgColor1));
			} else {

				// Two-stop vertical gradient running from bgcolor1 at the top to bgcolor2 at the
				// bottom.
				GradientDrawable bg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[] { Color.parseColor(bgColor1), Color.parseColor(bgColor2) });
				view.setBackgroundDrawable(bg);
			}

		} else {

			view.setBackgroundColor(Color.TRANSPARENT);
			// Clearing the drawable removes a gradient left by an earlier text-link ad when the
			// same view is reused.
			view.setBackgroundDrawable(null);
		}
		return view;
	}

	/**
	 * 設定ファイルを読み込みます。
	 * 
	 * @return 設定プロパティ
	 */
	public static Properties getConfig() {

		Properties settings = new Properties();
		// A missing resource yields null, and the method then returns empty Properties, so later
		// lookups fall back to their defaults or get null.
		InputStream ins = AdViewUtil.class.getResourceAsStream(CFG_FILE_PATH);
		if (ins != null) {

			try {
				settings.load(ins);

			} catch (Exception e) {

				// A load failure is only logged; whatever entries were read before the error stay
				// in the returned Properties.
				Log.e(TAG, e.getMessage(), e);
			} finally {
				try {
					// Closed in finally so the stream is released whether or not load succeeded.
					ins.close();
				} catch (Exception e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}
		return settings;
	}

	/**
	 * 属性の設定を取得します。
	 * 
	 * @param attrs
	 *            属性
	 * @param settings
	 *            設定プロパティ
	 */
	public static Properties getAttributeSettings(AttributeSet attrs, Properties settings) {

		String width = null;
		String height = null;

		// Each recognised attribute overwrites the value loaded from the config file; unrecognised
		// names are ignored.
		for (int i = 0, l = attrs.getAttributeCount(); i < l; i++) {

			String attrName = attrs.getAttributeName(i); // 属性名を取得
			if (ATTR_ADSERVER.equals(attrName)) {

				AdViewUtil.setAdserver(attrs.getAttributeValue(i), settings);

			} else if (ATTR_SITE.equals(attrName)) {

				AdViewUtil.setSite(attrs.getAttributeValue(i), settings);

			} else if (ATTR_AREA.equals(attrName)) {

				AdViewUtil.setArea(attrs.getAttributeValue(i), settings);

			} else if (ATTR_AAMSZ.equals(attrName)) {

				// One AAMSZ value fills both the aamsz and cl keys, so the request sends the same
				// size twice.
				AdViewUtil.setAamsz(attrs.getAttributeValue(i), settings);
				AdViewUtil.setCl(attrs.getAttributeValue(i), settings);

			} else if (ATTR_CPC.equals(attrName)) {

				AdViewUtil.setCpc(attrs.getAttributeValue(i), settings);

			} else if (ATTR_ROTATION_NUM.equals(attrName)) {

				AdViewUtil.setRotationNum(attrs.getAttributeValue(i), settings);

			} else if (ATTR_ROTATION_INTERVAL.equals(attrName)) {

				AdViewUtil.setRotationInterval(attrs.getAttributeValue(i), settings);

			} else if (ATTR_ADDEDPARAMS.equals(attrName)) {

				AdViewUtil.setAddedparams(attrs.getAttributeValue(i), settings);

			} else if (ATTR_LAYOUT_WIDTH.equals(attrName)) {

				// Keeps the text before the first dot, e.g. "320.0dip" becomes "320"; a value with
				// no dot is kept whole.
				width = attrs.getAttributeValue(i).split(CONST_REGEXP_DOT)[0];

			} else if (ATTR_LAYOUT_HEIGHT.equals(attrName)) {

				height = attrs.getAttributeValue(i).split(CONST_REGEXP_DOT)[0];

			} else if (ATTR_FONTCOLOR.equals(attrName)) {

				AdViewUtil.setFontColor(attrs.getAttributeValue(i), settings);

			} else if (ATTR_BGCOLOR1.equals(attrName)) {

				AdViewUtil.setBackgroundColor1(attrs.getAttributeValue(i), settings);

			} else if (ATTR_BGCOLOR2.equals(attrName)) {

				AdViewUtil.setBackgroundColor2(attrs.getAttributeValue(i), settings);

			} else if (ATTR_FOOTER.equals(attrName)) {

				AdViewUtil.setFooter(attrs.getAttributeValue(i), settings);

			} else if (ATTR_BORDER.equals(attrName)) {

				AdViewUtil.setBorder(attrs.getAttributeValue(i), settings);

			} else if (ATTR_BORDERCOLOR.equals(attrName)) {

				AdViewUtil.setBorderColor(attrs.getAttributeValue(i), settings);
			}

		}

		// AAMSZ指定がなくLAYOUT_HEIGHT、LAYOUT_WIDTH指定がある場合は、それを使う
		if (settings.getProperty(CFG_AAMSZ) == null && width != null && height != null) {

			String aamsz = width + CONST_X + height;
			AdViewUtil.setAamsz(aamsz, settings);
			AdViewUtil.setCl(aamsz, settings);
		}
		return settings;
	}

	/**
	 * Each setter writes straight into the caller's Properties and replaces any earlier value;
	 * Properties.setProperty throws NullPointerException for a null value.
	 */
	public static void setAdserver(final String adserver, Properties settings) {
		settings.setProperty(CFG_ADSERVER, adserver);
	}
	public static void setSite(final String site, Properties settings) {
		settings.setProperty(CFG_SITE, site);
	}

	public static void setArea(final String area, Properties settings) {
		settings.setProperty(CFG_AREA, area);
	}
	public static void setAamsz(final String aamsz, Properties settings) {
		settings.setProperty(CFG_AAMSZ, aamsz);
	}

	/**
	 * Stores the value under the cl key; both callers pass the AAMSZ size here.
	 */
	public static void setCl(final String aamsz, Properties settings) {
		settings.setProperty(CFG_CL, aamsz);
	}

	public static void setCpc(final String cpc, Properties settings) {
		// Upper-cased on store, although isCpc compares without regard to case.
		settings.setProperty(CFG_CPC, cpc.toUpperCase());
	}

	public static void setRotationNum(final String rotationNum, Properties settings) {
		settings.setProperty(CFG_ROTATION_NUM, rotationNum);
	}

	public static void setRotationInterval(final String rotationInterval, Properties settings) {
		settings.setProperty(CFG_ROTATION_INTERVAL, rotationInterval);
	}

	public static void setAddedparams(final String addedparams, Properties settings) {
		settings.setProperty(CFG_ADDEDPARAMS, addedparams);
	}
	public static void setFontColor(final String fontcolor, Properties settings) {
		settings.setProperty(CFG_FONTCOLOR, fontcolor);
	}
	public static void setBackgroundColor1(final String background, Properties settings) {
		settings.setProperty(CFG_BGCOLOR1, background);
	}
	public static void setBackgroundColor2(final String background, Properties settings) {
		settings.setProperty(CFG_BGCOLOR2, background);
	}
	public static void setFooter(final String footer, Properties settings) {
		settings.setProperty(CFG_FOOTER, footer);
	}
	public static void setBorder(final String border, Properties settings) {
		settings.setProperty(CFG_BORDER, border);
	}
	public static void setBorderColor(final String bordercolor, Properties settings) {
		settings.setProperty(CFG_BORDERCOLOR, bordercolor);
	}

	/**
	 * 言語設定の取得を行います。
	 * 
	 * @param view
	 *            表示領域
	 * @param settings
	 *            設定プロパティ
	 */
	public static void setLang(final View view, Properties settings) {

		// 言語の取得
		String lang = view.getResources().getConfiguration().locale.getLanguage();
		// Upper-cases the code, keeps the part before the first comma and turns hyphens into
		// underscores, e.g. "zh-tw" becomes "ZH_TW".
		lang = lang.toUpperCase();
		if (lang.indexOf(CONST_COMMA) > -1) {

			lang = lang.substring(0, lang.indexOf(CONST_COMMA));

		}
		if (lang.indexOf(CONST_HYPHEN) > -1) {

			lang = lang.replace(CONST_HYPHEN, CONST_UNDER_SCORE);
		}
		settings.setProperty(CFG_LANG, lang);
	}

	/**
	 * GMS(画面サイズ)の取得を行います。
	 * 
	 * @param ctx
	 *            コンテキストオブジェクト
	 * @param settings
	 *            設定プロパティ
	 */
	public static void setGms(final Context ctx, Properties settings) {

		// 画面サイズの取得
		DisplayMetrics displayMetrics = ctx.getResources().getDisplayMetrics();
		// Height comes first, e.g. an 800-pixel-high, 480-pixel-wide display gives "800X480".
		String gms = displayMetrics.heightPixels + CONST_X + displayMetrics.widthPixels;
		settings.setProperty(CFG_GMS, gms);
	}

	/**
	 * 画面毎IDを生成し設定します。
	 * 
	 * @param settings
	 *            設定プロパティ
	 */
	public static void setPageid(Properties settings) {

		// 画面ID(ランダム)の取得
		Random rnd = new Random(System.currentTimeMillis());
		// nextInt(99999999) returns 0 to 99999998, so the padded id always has exactly eight
		// digits.
		settings.setProperty(CFG_PAGEID, String.format(FORMAT_PAGEID, rnd.nextInt(99999999)));
	}

	/**
	 * ユーザId用の識別情報が保存されていない場合はユーザーId生成し保存します。
	 * 
	 * @param ctx
	 *            コンテキストオブジェクト
	 * @param settings
	 *            設定プロパティ
	 */
	public static void setGUID(Context ctx, Properties settings) throws Exception {

		// ランダムな値を生成して、SharedPreferencesで保存します。
		SharedPreferences pref = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		// The empty default makes a missing key take the generation branch; once saved, the same
		// id is reused on every later call.
		String guid = pref.getString(SHARED_PREF_GUID, CONST_EMPTY);
		if (guid == null || guid.length() == 0) {

			// MD5 of a random UUID string, giving a 32-character lower-case hex id.
			guid = getMD5(UUID.randomUUID().toString());

			// GUIDの保存
			Editor editor = pref.edit();
			editor.putString(SHARED_PREF_GUID, guid);
			// commit writes synchronously, so the id is stored before the cookie is set.
			editor.commit();
		}

		settings.setProperty(CFG_GUID, guid);

		// GUIDをクッキーに保存します。
		CookieSyncManager.createInstance(ctx);
		// The adserver setting is used as the cookie URL, so it must already be set; this lets the
		// WebView send the GUID cookie to that server.
		CookieManager.getInstance().setCookie(settings.getProperty(CFG_ADSERVER), COOKIE_GUID + CONST_EQUALS + guid);
		CookieSyncManager.getInstance().sync();

		Log.d(TAG, "GUID: " + guid);
	}

	/**
	 * WebViewのUser-Agentを設定します
	 * 
	 * @param settings
	 *            WebViewのWebSettingsオブジェクト
	 */
	public static void setUserAgent(WebSettings settings) {

		// The endsWith check keeps repeated calls from appending the token more than once.
		if (!settings.getUserAgentString().endsWith(USER_AGENT)) {

			settings.setUserAgentString(settings.getUserAgentString() + USER_AGENT);
			Log.d(TAG, "User-Agent: " + settings.getUserAgentString());
		}
	}

	/**
	 * CPC判断を行います。
	 * 
	 * @param settings
	 *            設定プロパティ
	 */
	public static boolean isCpc(final Properties settings) {
		// equalsIgnoreCase returns false for null, so a missing cpc setting counts as non-CPC.
		return CONST_TRUE.equalsIgnoreCase(settings.getProperty(CFG_CPC));
	}

	/**
	 * 広告幅の取得を行います
	 * 
	 * @param settings
	 *            設定プロパティ
	 * @return 広告幅
	 */
	public static int getAdWidth(final Properties settings) {
		// Parses the width part of the size, e.g. "320X50" gives 320. A missing size throws
		// NullPointerException, and a non-numeric width throws NumberFormatException.
		return Integer.parseInt(settings.getProperty(CFG_AAMSZ).split(CONST_X)[0]);
	}

	/**
	 * 広告の回転間隔を取得します
	 * 
	 * @param settings
	 *            設定プロパティ
	 * @return 回転間隔
	 */
	public static int getRotationInterval(final Properties settings) {
		// Integer.parseInt throws NumberFormatException when the setting is missing or not
		// numeric.
		return Integer.parseInt(settings.getProperty(CFG_ROTATION_INTERVAL));
	}

	/**
	 * 広告リクエストを送信するHttpClientオブジェクトの生成を行います。
	 * 
	 * @param userAgent
	 *            User-Agent
	 * @param settings
	 *            設定プロパティ
	 * @return 広告リクエストを送信するDefaultHttpClientオブジェクト
	 */
	public static DefaultHttpClient getHttpClient(final String userAgent, final Properties settings) {

		HttpParams params = new BasicHttpParams();
		// The client follows redirects and uses the compatibility cookie policy, so redirected
		// requests can still send cookies.
		HttpClientParams.setRedirecting(params, true);
		HttpClientParams.setCookiePolicy(params, "compatibility");
		HttpProtocolParams.setUserAgent(params, userAgent);
		DefaultHttpClient httpClient = new DefaultHttpClient(params);
		// getCookie needs both guid and adserver set, or it fails while building the client.
		httpClient.getCookieStore().addCookie(getCookie(settings));

		return httpClient;
	}

	/**
	 * リクエストURL文字列を取得します。
	 * 
	 * @param settings
	 *            設定プロパティ
	 * @return リクエストURL
	 */
	public static String getRequestUrl(final Properties settings) {

		StringBuilder buf = new StringBuilder();

		// アドサーバー
		buf.append(settings.getProperty(CFG_ADSERVER)).append(CONST_SLASH);

		buf.append(AD_REQUEST_BSERVERS);

		// 端末言語
		String lang = settings.getProperty(CFG_LANG);
		buf.append(AD_REQUEST_LANG).append(CONST_EQUALS).append(lang).append(CONST_SLASH);

		// 画面サイズ
		buf.append(AD_REQUEST_GMS).append(CONST_EQUALS).append(settings.getProperty(CFG_GMS)).append(CONST_SLASH);

		// SDKバージョン
		buf.append(AD_REQUEST_SDKV).append(CONST_EQUALS).append(settings.getProperty(CFG_SDKV)).append(CONST_SLASH);

		// 画面ID(ランダム)
		buf.append(AD_REQUEST_PAGEID).append(CONST_EQUALS).append(settings.getProperty(CFG_PAGEID)).append(CONST_SLASH);

		// サイト
		buf.append(AD_REQUEST_SITE).append(CONST_EQUALS).append(settings.getProperty(CFG_SITE)).append(CONST_SLASH);

		// エリア
		buf.append(AD_REQUEST_AREA).append(CONST_EQUALS).append(settings.getProperty(CFG_AREA)).append(CONST_SLASH);

		// 広告枠サイズ
		buf.append(AD_REQUEST_AAMSZ).append(CONST_EQUALS).append(settings.getProperty(CFG_AAMSZ)).append(CONST_SLASH);

		// 広告枠サイズ(CL)
		buf.append(AD_REQUEST_CL).append(CONST_EQUALS).append(settings.getProperty(CFG_CL)).append(CONST_SLASH);

		// 文字エンコード
		buf.append("OENCJP=UTF8/");

		// 広告枠
		if (isCpc(settings)) {
			// CPC mode requests rotationNum slots, and a missing or non-numeric rotationNum throws
			// NumberFormatException; otherwise only slot 1 is requested, with no trailing slash.
			buf.append(getAambs(Integer.parseInt(settings.getProperty(CFG_ROTATION_NUM))));
		} else {
			buf.append(AD_REQUEST_AAMB).append(1);
		}

		Log.d(TAG, "RequestUrl: " + buf.toString());

		return buf.toString();
	}

	/**
	 * リクエストURLから広告HTMLの取得を行います。
	 * 
	 * @param httpClient
	 *            リクエストサーバーに接続するためのDefaultHttpClientオブジェクト
	 * @param url
	 *            リクエストに使用するURL
	 * @param dpi
	 *            画面密度
	 * @param settings
	 *            設定プロパティ
	 * @return 広告リクエストから得られたHTML
	 */
	public static ArrayList<AdBanner> getAdHtml(final DefaultHttpClient httpClient, final String url, final int dpi, final Properties settings)
			throws Exception {

		// HTMLテンプレートの置換
		final String html = AD_HTML.replace(AD_HTML_REPLACES_DPI, Integer.toString(dpi));
		String tmp = null;
		HttpResponse httpResponse = null;
		InputStream ins = null;
		BufferedReader buf = null;
		ArrayList<AdBanner> ResponseHtml = new ArrayList<AdBanner>();
		// The response is read with the platform default charset of InputStreamReader.
		httpResponse = httpClient.execute(new HttpGet(url));
		ins = httpResponse.getEntity().getContent();
		buf = new BufferedReader(new InputStreamReader(ins));
		// The try begins after the stream is opened, so a failed execute leaves nothing to close.
		try {
		while (true) {
			if ((tmp = buf.readLine()) == null) {
				break;
			}

			//空白文字の場合は次の処理へ
			if (tmp.length() == 0) {
				// Blank lines are skipped and add no banner.
				continue;
			}

			//テキストリンク広告の場合の処理
			if (tmp.startsWith(AD_STARTS)) {
				String line = tmp;
				// Keeps the text between the first and second single quotes, e.g. "var a = 'xyz';"
				// gives "xyz". A line with no quote throws ArrayIndexOutOfBoundsException.
				tmp = tmp.split(CONST_QUOTE)[1];

				//EXPANDの場合
				if (tmp.indexOf(AD_EXPAND) != -1) {
					// The fourth and sixth colon-separated fields, each cut at its first comma,
					// become the image and click values, e.g. "a:b:c:IMG,x:e:CLK,y" gives "IMG"
					// and "CLK".
					String tmp1 = tmp.split(CONST_COLON)[3].split(CONST_COMMA)[0];
					String tmp2 = tmp.split(CONST_COLON)[5].split(CONST_COMMA)[0];
					String imgtag = AD_TAG.replace(AD_TAG_REPLACES_CLICK, tmp2).replace(AD_TAG_REPLACES_IMG, tmp1);

					// Backslash escapes are removed from the tag before it is wrapped in the page,
					// and the banner is stored with kind 1.
					imgtag = html.replace(AD_HTML_REPLACES_DATA, imgtag.replace(CONST_BACK_SLASH, CONST_EMPTY));
					ResponseHtml.add(new AdBanner(imgtag, 1));
					Log.d(TAG, "ResponseHtml: " + imgtag);

					//ADIMAGEの場合の場合
				} else if (tmp.indexOf(AD_ADIMAGE) != -1) {
					// Splits the payload on a literal pipe and takes the third colon-separated
					// field of each half, e.g. "p:q:IMG|r:s:CLK" gives image "IMG" and click
					// "CLK".
					String tmp1 = tmp.split(CONST_BACK_SLASH + "|")[0].split(CONST_COLON)[2];
					String tmp2 = tmp.split(CONST_BACK_SLASH + "|")[1].split(CONST_COLON)[2];
					String imgtag = AD_TAG.replace(AD_TAG_REPLACES_CLICK, tmp2).replace(AD_TAG_REPLACES_IMG, tmp1);

					imgtag = html.replace(AD_HTML_REPLACES_DATA, imgtag.replace(CONST_BACK_SLASH, CONST_EMPTY));
					ResponseHtml.add(new AdBanner(imgtag, 0));
					Log.d(TAG, "ResponseHtml: " + imgtag);

					//テキストリンクの処理
				} else if (tmp.indexOf(AD_ICON_TEXT) != -1) {
					// Each of the first three comma-separated items is split on double quotes and
					// keeps piece 3, which is the value in a "key":"value" pair. The text has its
					// backslashes removed.
					String[] resdata = tmp.split(CONST_COMMA);
					String icon = resdata[0].split("\"")[3];
					String text = resdata[1].split("\"")[3].replace(CONST_BACK_SLASH, CONST_EMPTY);
					String click = resdata[2].split("\"")[3];
					String footer = CONST_EMPTY;
					String footertext = AD_ICON_TEXT_FOOTER_TEXT;
					String border = AD_ICON_TEXT_BORDER_TEXT;

					// Defaults when unset: light font, footer shown, no border.
					String fontColor = settings.getProperty(CFG_FONTCOLOR, "#F0F0F0");
					String footerFlag = settings.getProperty(CFG_FOOTER, "true");
					String borderFlag = settings.getProperty(CFG_BORDER, "false");
					String bordercolor = settings.getProperty(CFG_BORDERCOLOR, CONST_EMPTY);
					if (footerFlag.equalsIgnoreCase("true")) {
						footer = AD_ICON_TEXT_FOOTER;
					}
					if (borderFlag.equalsIgnoreCase("true")) {
						// An unset bordercolor leaves "1px solid " with no colour.
						border = "1px solid " + bordercolor;
					}
					// With the marker, a second line longer than 10 characters drops the footer,
					// e.g. "Sale$$n$$Limited offer today" has a 19-character second line. Without
					// it, an empty second line is added, so the text always has two lines. The -1
					// limit keeps index 1 even when the marker ends the text.
					if (text.indexOf(AD_ICON_TEXT_BREAK) != -1) {
						text = text.replace(AD_ICON_TEXT_BREAK, AD_ICON_TEXT_BREAK_TAG);
						if (text.split(AD_ICON_TEXT_BREAK_TAG, -1)[1].length() > 10) {
							footer = CONST_EMPTY;
						}
					} else {
						text += AD_ICON_TEXT_BREAK_TAG + "&nbsp;";
					}

					// #footer# must be replaced before #footertext#, because the footer-text
					// placeholder only exists once the footer div is inserted.
					String imgtag = AD_ICON_TEXT_HTML.replace(AD_HTML_REPLACES_DPI, Integer.toString(dpi)).replace(AD_ICON_TEXT_REPLACES_CLICK, click)
							.replace(AD_ICON_TEXT_REPLACES_ICON, icon).replace(AD_ICON_TEXT_REPLACES_TEXT, text);
					imgtag = imgtag.replace(AD_ICON_TEXT_REPLACES_FOOTER, footer)
							.replace(AD_ICON_TEXT_REPLACES_FOOTER_TEXT, footertext)
							.replace(AD_ICON_TEXT_REPLACES_FONTCOLOR, fontColor)
							.replace(AD_ICON_TEXT_REPLACES_BORDER, border);

					// Removes every backslash from the finished page, then stores it with kind 2,
					// the text-link kind.
					imgtag = imgtag.replace(CONST_BACK_SLASH, CONST_EMPTY);
					ResponseHtml.add(new AdBanner(imgtag, 2));
					Log.d(TAG, "ResponseHtml: " + imgtag);

					//出稿なしの処理
				} else if (line.indexOf(AD_AE) != -1) {
					continue;

					//それ以外の場合、ただの文字なのでそのまま表示画面へ
				} else {
					// Any other payload is unescaped, wrapped in the image page template and
					// stored with kind 0.
					tmp = html.replace(AD_HTML_REPLACES_DATA, tmp.replace(CONST_BACK_SLASH, CONST_EMPTY));
					ResponseHtml.add(new AdBanner(tmp, 0));
					Log.d(TAG, "ResponseHtml: " + tmp);
				}

				//通常のレスポンス(バナー表示)
			} else {

				// Joins this line and every remaining line with newlines into one banner, which
				// uses up the reader and so ends the outer loop.
				while (true) {

					String tmp1 = buf.readLine();
					if (tmp1 == null) {

						break;
					}
					tmp += "\n" + tmp1;
				}
				// This raw HTML is stored with kind 0 and is not wrapped in any template.
				ResponseHtml.add(new AdBanner(tmp, 0));
				Log.d(TAG, "ResponseHtml: " + tmp);
			}

		}
		} finally {
			// The reader is closed before the underlying stream, whether parsing succeeded or
			// threw.
			buf.close();
			ins.close();
		}
		Log.d("LIST", "LIST = " + ResponseHtml);
		return ResponseHtml;

	}
	/**
	 * 文字列からMD5形式の文字列を取得します。
	 * 
	 * @param src
	 *            元文字列
	 * @return MD5形式の文字列
	 */
	private static String getMD5(String src) throws Exception {

		// Each byte is mapped to 0 to 255 and written as two hex digits, e.g. byte -1 becomes "ff"
		// and byte 10 becomes "0a". getBytes uses the platform default charset.
		MessageDigest md = MessageDigest.getInstance(MESSAGE_DIGEST_ALGORITHM);
		byte[] md5Bytes = md.digest(src.getBytes());
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < md5Bytes.length; i++) {
			int code = md5Bytes[i];
			if (code < 0) {
				code += 256;
			}
			if (code < 16) {
				buf.append(0);
			}
			buf.append(Integer.toString(code, 16));
		}
		return buf.toString();
	}

	/**
	 * 広告リクエストに使用するCookieの生成を行います。
	 * 
	 * @param settings
	 *            設定プロパティ
	 */
	private static Cookie getCookie(final Properties settings) {

		BasicClientCookie cookie = new BasicClientCookie(COOKIE_GUID, settings.getProperty(CFG_GUID));
		String[] tmp = settings.getProperty(CFG_ADSERVER).split(CONST_URL_SCHEME_SEP);
		cookie.setSecure(CONST_URL_SCHEME_HTTPS.equals(tmp[0]));
		cookie.setDomain(tmp[1]);
		cookie.setPath(COOKIE_PATH);

		return cookie;
	}

	/**
	 * Builds one slot segment per rotation, e.g. 3 gives "AAMB1/AAMB2/AAMB3/"; zero or a negative
	 * number gives an empty string.
	 */
	private static String getAambs(int rotationNum) {
		StringBuilder buf = new StringBuilder();
		for (int i = 1; i <= rotationNum; i++) {
			buf.append(AD_REQUEST_AAMB).append(i).append("/");
		}

		return buf.toString();
	}

}
