/*
 * Fetches an ad description as JSON from a configured HTTP endpoint, converts it into
 * VascoResponse objects and renders each supported ad type as a complete HTML page held in an
 * AdInfo. The public methods form a chain: the text returned by requestToVasco is what
 * convertVascoResponse parses, and its result is what createAdInfo renders for a given display
 * width. At each stage a failure yields null, which the next stage checks for and passes on as
 * null. The nested "quatevanSmartphone" type is parsed at two further levels, first the source
 * object and then its image objects, and is rendered by one of four builders chosen by its own
 * ad_type. The class has no instance fields, so only the three constants are shared between calls.
 */
package jp.co.quatevan.smartphone.vasco.sdk.logic;

import jp.co.quatevan.smartphone.sdk.common.log.MLog;
import jp.co.quatevan.smartphone.sdk.common.logic.HttpLogic;
import jp.co.quatevan.smartphone.sdk.common.utils.MAStringBuilder;
import jp.co.quatevan.smartphone.sdk.common.utils.SettingsUtil;
import jp.co.quatevan.smartphone.sdk.common.utils.StringUtil;
import jp.co.quatevan.smartphone.vasco.sdk.entity.AdInfo;
import jp.co.quatevan.smartphone.vasco.sdk.entity.VascoResponse;
import jp.co.quatevan.smartphone.vasco.sdk.entity.VascoResponseImage;
import jp.co.quatevan.smartphone.vasco.sdk.entity.VascoResponseQuatevan;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless logic object: every method works only on its arguments and the constants below, so one
 * instance can serve any number of requests.
 */
public class VascoAdLogic {
	/** VascoAPIのURLフォーマットを取得する設定キー */
	public static final String VASCO_URL = "vascourl";
	/** SDKのバージョン */
	public static final String SDK_VERSION = "VA_1.1.0";
	/** 横用(480幅)の広告を出力する画面幅の下限 */
	public static final int LANDSCAPE_WIDTH = 480;

    /**
     * VascoAPIへリクエストしレスポンスを返します
     *
     * @param spotId spotId
     * @param unitId unitId
     * @return String JSON形式
     */
    public String requestToVasco(String spotId, String unitId) {
		// Builds the URL by formatting the VASCO_URL setting with spotId, unitId, a new cache
		// buster and SDK_VERSION in that order, so the configured pattern must consume its
		// placeholders in that sequence.
		MLog.d("VascoAdLogic#connectionVasco START");

		//vascoURLを作成
		String vascoUrl = String.format(SettingsUtil.get(VASCO_URL), spotId, unitId, createCacheBuster(), SDK_VERSION);
		MLog.d("url *******" + vascoUrl);

		HttpLogic httpLogic = new HttpLogic();
		// The second argument to doGet is an empty string; the string doGet returns is the only
		// result this method examines.
		String response = httpLogic.doGet(vascoUrl, "");

		// Whatever StringUtil.isEmpty treats as empty is replaced by null, so callers see null
		// rather than an empty string when no ad information arrived.
		if (StringUtil.isEmpty(response)) {
			MLog.e("広告情報が取得できませんでした");
			response = null;
		} else {
			MLog.d("VascoAdLogic#connectionVasco END");
		}
		return response;
    }

    //cacheBuster用の数値を発行する
    private String createCacheBuster() {
    	// Always produces exactly ten decimal digits, keeping any leading zeros because the result
    	// stays a string; it is used only as an argument of the request URL.
    	StringBuilder sb = new StringBuilder();
    	for (int i = 0; i < 10; i++) {
    		// Math.random() returns a value in [0,1), so num lies in [0,10) and the int cast
    		// truncates it to one digit from 0 to 9; for example 0.734 becomes 7.34 and then 7.
    		double num = Math.random() * 10;
    		int numInt = (int)num;
    		sb.append(String.valueOf(numInt));
    	}
    	return sb.toString();
    }

    /**
     * VascoAPIのレスポンスをVascoResponseクラスに変換します<br>
     * ただしMicroad広告のレスポンスはVascoResponseMicroadクラスの情報へ変換します
     *
     * @param response レスポンス(JSON形式)
     * @return VascoResponseのインスタンス（想定外の広告タイプの場合はnull）
     * @throws JSONException 例外
     */
    public VascoResponse convertVascoResponse(String response) throws JSONException {
    	// Parses in two steps: the three common keys are read for every response, then the keys
    	// belonging to adType; org.json getString throws JSONException for a missing key, so a
    	// single absent key fails the whole conversion rather than leaving a field empty.
    	MLog.d("VascoAdLogic convertVascoResponse start");
        MLog.d("response: " + response);

        VascoResponse vascoResponse = null;
        String adType = null;

        // The object exists before parsing so the common fields can be filled first; it is
        // replaced by null only in the unknown-type branch.
        vascoResponse = new VascoResponse();
        JSONObject jsonObj = new JSONObject(response);
        vascoResponse.adType = jsonObj.getString("adType");
        vascoResponse.adSpotSize = jsonObj.getString("adSpotSize");
        vascoResponse.backgroundColor = jsonObj.getString("backgroundColor");

        adType = vascoResponse.adType;
        if ("image".equals(adType)) {
            // Image ads must carry all four keys here, including beaconUrl, although
            // createVascoImageAdInfo later checks only fileUrl, sendUrl and adSize for emptiness.
            vascoResponse.adSize = jsonObj.getString("adSize");
            vascoResponse.fileUrl = jsonObj.getString("fileUrl");
            vascoResponse.sendUrl = jsonObj.getString("sendUrl");
            vascoResponse.beaconUrl = jsonObj.getString("beaconUrl");
        } else if ("html".equals(adType)) {
            vascoResponse.adSize = jsonObj.getString("adSize");
            vascoResponse.htmlSource = jsonObj.getString("htmlSource");
        } else if ("quatevanSmartphone".equals(adType)) {
            //入れ子のJSONを変換
            String quatevanSource = jsonObj.getString("quatevanSource");
            // quatevanSource is read as a string and parsed again as its own JSON object, so its
            // content must be JSON text; a failure at that level also surfaces as JSONException
            // from this method.
            vascoResponse.quatevanSource = convertVascoResponseQuatevan(quatevanSource);
        } else {
            // Any other type, for example "video", makes the whole result null, which createAdInfo
            // then treats as having no ad.
            MLog.e("想定していない広告タイプです " + adType);
            vascoResponse = null;
        }

        return vascoResponse;
    }


    /**
     * VascoAPIのレスポンスをVascoResponseMicroadクラスに変換します<br>
     * ただし画像情報はVascoResponseImageクラスの情報へ変換します
     *
     * @param response レスポンス(JSON形式)
     * @return vascoResponseQuatevan VascoResponseMicroadのインスタンス
     * @throws JSONException 例外
     */
    VascoResponseQuatevan convertVascoResponseQuatevan(String response) throws JSONException {
    	// Uses snake_case keys, unlike the outer object; ad_type, spot_height and creative_height
    	// are required for every type, and each type then adds its own keys and nested image
    	// objects.
    	MLog.d("VascoAdLogic convertVascoResponseQuatevan start");
        MLog.d("response: " + response);

    	VascoResponseQuatevan vascoResponseQuatevan = null;
        String adType = null;

        vascoResponseQuatevan = new VascoResponseQuatevan();
        JSONObject jsonObj = new JSONObject(response);
        // ad_type decides which further keys are read; spot_height is the fallback spot height
        // when the outer adSpotSize is empty.
        vascoResponseQuatevan.adType = jsonObj.getString("ad_type");
        vascoResponseQuatevan.spotHeight = jsonObj.getString("spot_height");
        vascoResponseQuatevan.creativeHeight = jsonObj.getString("creative_height");

        adType = vascoResponseQuatevan.adType;
        // text and iconText read the same five keys plus action_icon; iconText additionally needs
        // ad_icon.
        if ("text".equals(adType)) {
            vascoResponseQuatevan.text = jsonObj.getString("text");
            vascoResponseQuatevan.url = jsonObj.getString("url");
            vascoResponseQuatevan.backgroundColor = jsonObj.getString("background_color");
            vascoResponseQuatevan.borderColor = jsonObj.getString("border_color");
            vascoResponseQuatevan.textColor = jsonObj.getString("text_color");
            //入れ子のJSONを変換
            String actionIcon = jsonObj.getString("action_icon");
            vascoResponseQuatevan.actionIcon = convertVascoResponseImage(actionIcon);

        } else if ("iconText".equals(adType)) {
            vascoResponseQuatevan.text = jsonObj.getString("text");
            vascoResponseQuatevan.url = jsonObj.getString("url");
            vascoResponseQuatevan.backgroundColor = jsonObj.getString("background_color");
            vascoResponseQuatevan.borderColor = jsonObj.getString("border_color");
            vascoResponseQuatevan.textColor = jsonObj.getString("text_color");
            //入れ子のJSONを変換
            String actionIcon = jsonObj.getString("action_icon");
            vascoResponseQuatevan.actionIcon = convertVascoResponseImage(actionIcon);
            String adIcon = jsonObj.getString("ad_icon");
            vascoResponseQuatevan.adIcon = convertVascoResponseImage(adIcon);

        } else if ("banner".equals(adType)) {
            // banner reads text, later used as the image's alt text, and one image object per
            // orientation.
            vascoResponseQuatevan.text = jsonObj.getString("text");
            vascoResponseQuatevan.url = jsonObj.getString("url");
            //入れ子のJSONを変換
            String portrait = jsonObj.getString("portrait");
            vascoResponseQuatevan.portrait = convertVascoResponseImage(portrait);
            String landscape = jsonObj.getString("landscape");
            vascoResponseQuatevan.landscape = convertVascoResponseImage(landscape);

        } else if ("external".equals(adType)) {
            // external carries only a markup string, which the external builder inserts unchanged.
            vascoResponseQuatevan.externalTag = jsonObj.getString("external_tag");

        } else {
            // An unknown ad_type is only logged: the object is still returned with its three
            // common fields, createQuatevanSmartphoneAdInfo then finds no matching builder, its
            // page stays empty and it returns null.
            MLog.e("想定していない広告タイプです " + vascoResponseQuatevan.adType);
        }

    	return vascoResponseQuatevan;
    }

    /**
     * VascoAPIのレスポンスをVascoResponseImageクラスに変換します<br>
     *
     * @param response レスポンス(JSON形式)
     * @return vascoResponseImage VascoResponseImageのインスタンス
     * @throws JSONException 例外
     */
    VascoResponseImage convertVascoResponseImage(String response) throws JSONException {
    	// Each image object must supply width, height and src; all three remain strings and are
    	// pasted into CSS pixel sizes and src attributes by the HTML builders.
    	MLog.d("VascoAdLogic convertVascoResponseImage start");
        MLog.d("response: " + response);

    	VascoResponseImage vascoResponseImage = null;

        vascoResponseImage = new VascoResponseImage();
        JSONObject jsonObj = new JSONObject(response);
        vascoResponseImage.width= jsonObj.getString("width");
        vascoResponseImage.height= jsonObj.getString("height");
        vascoResponseImage.src = jsonObj.getString("src");

    	return vascoResponseImage;
    }

    /**
     * AdInfoクラスを生成します
     *
     * @param response vascoResponse
     * @param displayWidth 画面の幅
     * @return AdInfoクラス
     * @throws JSONException 例外
     */
    public AdInfo createAdInfo(VascoResponse response, int displayWidth) throws JSONException {
		// Dispatches on the outer adType to exactly one builder; every path that skips a builder
		// leaves adInfo null, and the builders themselves may return null, so a null result means
		// no displayable ad.
		MLog.d("************ VascoAdLogic#createAd START ************");

		AdInfo adInfo = null;

        //レスポンスがnullか
        if (null == response) {
        	MLog.d("レスポンスがnullのため処理をスキップします");

        } else {
        	//レスポンス情報表示
			MLog.d("↓response ===========================");
        	MLog.d(response.toString());
			MLog.d("↑response ===========================");

        	//adTypeが取得できるか
        	String adType = response.adType;
        	if (StringUtil.isEmpty(adType)) {
        		MLog.e("ad_typeが空でした");

        	} else if ("image".equals(adType)) {
        		adInfo = createVascoImageAdInfo(response);

        	} else if ("html".equals(adType)) {
        		adInfo = createVascoHtmlAdInfo(response);

        	} else if ("quatevanSmartphone".equals(adType)) {
        		// Only this type takes the display width, because its builders switch layout and
        		// image at LANDSCAPE_WIDTH.
        		adInfo = createQuatevanSmartphoneAdInfo(response, displayWidth);

        	} else {
        		MLog.e("想定していない広告タイプです " + adType);
        	}
        }
		return adInfo;
    }

    /**
     * VascoAPIから取得した広告情報からAdInfoクラスを生成します<br>
     * 画像型広告
     *
     * @param vascoResponse vascoResponse
     * @return AdInfo
     * @throws JSONException 例外
     */
    AdInfo createVascoImageAdInfo(VascoResponse vascoResponse) throws JSONException {
		// Requires fileUrl, sendUrl and adSize to be non-empty, checked in that order so the log
		// names the first one missing; beaconUrl is not checked and is written into the page as
		// received.
		MLog.d("****************広告タイプ:IMAGE START****************");

    	AdInfo adInfo = null;

    	//必要項目が取得できるか
        if (StringUtil.isEmpty(vascoResponse.fileUrl)) {
        	MLog.e("file_urlが空でした");
        } else if (StringUtil.isEmpty(vascoResponse.sendUrl)) {
        	MLog.e("send_urlが空でした");
        } else if (StringUtil.isEmpty(vascoResponse.adSize)) {
        	MLog.e("ad_sizeが空でした");

        } else {
        	// The page body centres its content with the -moz-box and -webkit-box layout
        	// properties and has a fixed height taken from adSize.
        	MAStringBuilder msb = new MAStringBuilder();
        	msb.appendln("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");
        	msb.appendln("<html>");
        	msb.appendln("<head>");
        	msb.appendln("<style type=\"text/css\">");
        	msb.appendln("body {");
        	msb.appendln("  margin            : 0;");
        	msb.appendln("  padding           : 0;");
        	msb.appendln("  display           : -moz-box;");
        	msb.appendln("  display           : -webkit-box;");
        	msb.appendln("  -moz-box-align    : center;");
        	msb.appendln("  -webkit-box-align : center;");
        	msb.appendln("  -moz-box-pack     : center;");
        	msb.appendln("  -webkit-box-pack  : center;");
        	// adSize is used as a pixel count; for adSize "50" this line becomes "height
        	// : 50px;".
        	msb.appendln("  height            : " + vascoResponse.adSize + "px;");
        	msb.appendln("}");
        	msb.appendln("#ad_contents {");
        	msb.appendln("  margin  : 0;");
        	msb.appendln("  padding : 0;");
        	msb.appendln("}");
        	msb.appendln("#quatevanVascoimageDiv {");
        	msb.appendln("  margin  : 0;");
        	msb.appendln("  padding : 0;");
        	msb.appendln("}");
        	msb.appendln("#quatevanVascofileUrl {");
        	msb.appendln("  margin         : 0;");
        	msb.appendln("  padding        : 0;");
        	msb.appendln("  vertical-align : bottom;");
        	msb.appendln("}");
        	// The beacon image is part of the page but hidden with display none, so it is
        	// requested without being shown.
        	msb.appendln("#quatevanVascobeaconUrl {");
        	msb.appendln("  display : none;");
        	msb.appendln("  margin  : 0;");
        	msb.appendln("}");
        	msb.appendln("</style>");
        	msb.appendln("</head>");
        	msb.appendln("<body>");
			msb.appendln("<div id=\"quatevanVascoimageDiv\">");
			// sendUrl, fileUrl and beaconUrl are inserted into the attributes exactly as they came
			// from the response.
			msb.appendln("  <a id=\"ad_contents\" href=" + vascoResponse.sendUrl + ">");
        	msb.appendln("    <img id=\"quatevanVascofileUrl\" src=" + vascoResponse.fileUrl + " />");
			msb.appendln("    <img id=\"quatevanVascobeaconUrl\" src=" + vascoResponse.beaconUrl + " />");
        	msb.appendln("  </a>");
			msb.appendln("</div>");
        	msb.appendln("</body>");
        	msb.appendln("</html>");

			// The page is returned in data together with the outer adSpotSize, adSize and
			// backgroundColor, copied without conversion.
			adInfo = new AdInfo();
        	adInfo.data = msb.toString();
        	adInfo.adSpotSize = vascoResponse.adSpotSize;
        	adInfo.adSize = vascoResponse.adSize;
        	adInfo.backgroundColor = vascoResponse.backgroundColor;

			MLog.d("data情報【IMAGE】========================");
			MLog.d(adInfo.data);
			MLog.d("data情報【IMAGE】========================");
        }
		return adInfo;
    }

    /**
     * VascoAPIから取得した広告情報からAdInfoクラスを生成します<br>
     * HTML型広告
     *
     * @param vascoResponse vascoResponse
     * @return AdInfo
     * @throws JSONException 例外
     */
    AdInfo createVascoHtmlAdInfo(VascoResponse vascoResponse) throws JSONException {
		// Requires htmlSource and adSize, then wraps the supplied markup unchanged inside a
		// centred body that is adSize pixels tall, like the image page.
		MLog.d("****************広告タイプ:HTML START****************");

    	AdInfo adInfo = null;

    	//必要項目が取得できるか
        if (StringUtil.isEmpty(vascoResponse.htmlSource)) {
        	MLog.e("html_sourceが空でした");
        } else if (StringUtil.isEmpty(vascoResponse.adSize)) {
        	MLog.e("ad_sizeが空でした");

        } else {
        	MAStringBuilder msb = new MAStringBuilder();
        	msb.appendln("<!doctype html>");
        	msb.appendln("<html>");
        	msb.appendln("<head>");
        	msb.appendln("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
        	msb.appendln("<style>");
        	msb.appendln("body {");
        	msb.appendln("  margin:0px;");
        	msb.appendln("  padding:0px;");
        	msb.appendln("  display           : -moz-box;");
			msb.appendln("  display           : -webkit-box;");
			msb.appendln("  -moz-box-align    : center;");
			msb.appendln("  -webkit-box-align : center;");
			msb.appendln("  -moz-box-pack     : center;");
			msb.appendln("  -webkit-box-pack  : center;");
        	msb.appendln("  height            : " + vascoResponse.adSize + "px;");
        	msb.appendln("}");
			// The universal rule aligns every element to the bottom of its line, applying to the
			// supplied markup as well.
			msb.appendln("* {");
			msb.appendln("  vertical-align : bottom;");
			msb.appendln("}");
        	msb.appendln("</style>");
        	msb.appendln("</head>");
        	msb.appendln("<body>");
        	msb.appendln(vascoResponse.htmlSource);
        	msb.appendln("</body>");
        	msb.appendln("</html>");

        	adInfo = new AdInfo();
        	adInfo.data = msb.toString();
        	adInfo.adSpotSize = vascoResponse.adSpotSize;
        	adInfo.adSize = vascoResponse.adSize;
        	adInfo.backgroundColor = vascoResponse.backgroundColor;

			MLog.d("data情報【HTML】==============================");
			MLog.d(adInfo.data);
			MLog.d("data情報【HTML】==============================");
        }
		return adInfo;
    }

    /**
     * VascoAPIから取得した広告情報からAdInfoクラスを生成します<br>
     * MicroAd広告型
     *
     * @param vascoResponse vascoResponse
     * @param displayWidth 画面の幅
     * @return AdInfo
     * @throws JSONException 例外
     */
    AdInfo createQuatevanSmartphoneAdInfo(VascoResponse vascoResponse, int displayWidth) throws JSONException {
		// Renders the nested source in three steps: pick the spot height, pick a builder by the
		// nested ad_type, then wrap the page in an AdInfo only if it is non-empty.
		MLog.d("****************広告タイプ:QUATEVAN_SMARTPHONE START****************");

    	AdInfo adInfo = null;
		// Starts as an empty string, so an unknown nested type falls through to the empty check
		// below and the method returns null.
		String data = "";
		// The outer adSpotSize wins whenever it is non-empty, otherwise the nested spot_height is
		// used; for adSpotSize "" and spot_height "60" this becomes "60".
		String maAdSpotHeight;	//指定した広告サイズ

    	//mcroadSourceが取得できたか
    	if (null == vascoResponse
    			|| null == vascoResponse.quatevanSource
    			|| StringUtil.isEmpty(vascoResponse.quatevanSource.adType)) {
    		// Reached when the response or its nested source is null or the nested ad_type is
    		// empty; nothing is built and null is returned.
    		MLog.e("quatevanSourceが空でした");

        } else {
        	//AdSpotSizeを取得
        	if (StringUtil.isNotEmpty(vascoResponse.adSpotSize)) {
        		maAdSpotHeight = vascoResponse.adSpotSize;
        	} else {
        		maAdSpotHeight = vascoResponse.quatevanSource.spotHeight;
        	}

        	//要素毎に広告を生成
        	if ("text".equals(vascoResponse.quatevanSource.adType)) {
        		// text and iconText derive their height from getAdHeight using this spot height;
        		// banner and external set their own heights, yet the spot height still becomes
        		// adInfo.adSize below.
        		data = createQuatevanSourceText(vascoResponse, maAdSpotHeight, displayWidth);
        	} else if ("iconText".equals(vascoResponse.quatevanSource.adType)) {
        		data = createQuatevanSourceIcontext(vascoResponse, maAdSpotHeight, displayWidth);
        	} else if ("banner".equals(vascoResponse.quatevanSource.adType)) {
        		// The banner builder returns null when either image is missing, and the empty
        		// check below then leaves adInfo null.
        		data = createQuatevanSrouceBanner(vascoResponse, displayWidth);
        	} else if ("external".equals(vascoResponse.quatevanSource.adType)) {
        		data = createQuatevanSourceExternal(vascoResponse);
        	} else {
        		MLog.e("想定していないMicroAd広告タイプです。 adType: " + vascoResponse.quatevanSource.adType);
        	}

        	//必要項目が取得できるか
        	if (StringUtil.isEmpty(data)) {
        		MLog.e("dataが空でした");

        	} else {
        		// For this type adSpotSize is set to an empty string and the chosen spot height is
        		// reported as adSize, with the outer backgroundColor copied over.
        		adInfo = new AdInfo();
        		adInfo.data = data;
            	adInfo.adSpotSize = "";	//MicroAd広告の場合、使用しない
            	adInfo.adSize = maAdSpotHeight;
            	adInfo.backgroundColor = vascoResponse.backgroundColor;

        		MLog.d("data情報【MICROAD】==============================");
        		MLog.d(adInfo.data);
        		MLog.d("data情報【MICROAD】==============================");
        	}
        }
		return adInfo;
    }

    /**
     * MicroAd広告SDKから取得した広告情報からHtmlSource文字列を生成します<br>
     * MicroadメインのText型広告
     *
     * @param vascoResponse vascoResponse
     * @param maAdSpotHeight 広告枠の高さ
     * @param displayWidth 画面の幅
     * @return String
     * @throws JSONException 例外
     */
    String createQuatevanSourceText(VascoResponse vascoResponse, String maAdSpotHeight, int displayWidth) throws JSONException {

    	// The single computed height is applied to the body, the link box and the wrapper, so all
    	// three stay the same height; the width-dependent values are chosen once below.
    	int adHeight = getAdHeight(vascoResponse, maAdSpotHeight);
        String adContentsWidth;
        String adTextPFontSize;
        String adTextPWidth;

        //画面幅が480未満の場合は320幅の広告
        if (displayWidth < LANDSCAPE_WIDTH) {
        	MLog.d("320 の広告を出力します orientation: " + displayWidth);
        	// Narrow layout: displayWidth 360 is below 480, so the link box is 318px wide with
        	// 14px text in a 260px column; widths of 480 or more give 478, 16 and 420.
        	adContentsWidth = "318";
        	adTextPFontSize = "14";
        	adTextPWidth = "260";
        } else {
        	MLog.d("480 の広告を出力します orientation: " + displayWidth);
        	adContentsWidth = "478";
        	adTextPFontSize = "16";
        	adTextPWidth = "420";
        }

		MAStringBuilder msb = new MAStringBuilder();
		msb.appendln("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		msb.appendln("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"ja\" lang=\"ja\">");
		msb.appendln("<head>");
		msb.appendln("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
		msb.appendln("<style type=\"text/css\">");
		msb.appendln("body {");
		msb.appendln("  font-family : HelveticaNeue, Helvetica, HiraKakuProN-W3, sans-serif;");
		msb.appendln("  margin:0px;");
		msb.appendln("  padding:0px;");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("  height            : " + adHeight + "px;");
    	msb.appendln("}");
		msb.appendln("#ad_contents {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
        // Border, background and text colours are copied from the nested source as raw CSS values.
        msb.appendln("  border            : solid 1px " + vascoResponse.quatevanSource.borderColor + ";");
        msb.appendln("  background        : " + vascoResponse.quatevanSource.backgroundColor + ";");
		msb.appendln("  text-decoration   : none;");
		msb.appendln("  height            : " + adHeight + "px;");
		msb.appendln("  width             : " + adContentsWidth + "px;");
		msb.appendln("  margin            : -2px;");
		msb.appendln("  padding           : 0px;");
		msb.appendln("}");
		msb.appendln("#microadvascotextDiv {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("  height            : " + adHeight + "px;");
		msb.appendln("  margin            : 0;");
		msb.appendln("  padding           : 0;");
		msb.appendln("}");
		msb.appendln("#ad_text {");
		msb.appendln("  text-align : left;");
		msb.appendln("}");
		msb.appendln("#ad_text_p {");
		msb.appendln("  font-size                : " + adTextPFontSize + "px;");
		msb.appendln("  text-decoration          : none;");
		msb.appendln("  -webkit-text-size-adjust : none;");
		msb.appendln("  line-height              : 1.4;");
		msb.appendln("  text-decoration          : none;");
		msb.appendln("  color                    : " + vascoResponse.quatevanSource.textColor + ";");
		msb.appendln("  margin                   : 0px;");
		msb.appendln("  padding                  : 0px 5px;");
		msb.appendln("  width                    : " +  adTextPWidth + "px;");
		msb.appendln("}");
		msb.appendln("#action_icon {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("  background        : " + vascoResponse.quatevanSource.backgroundColor + ";");
		msb.appendln("}");
		msb.appendln("#action_icon_img {");
		// actionIcon must be non-null here; its height and width strings become the icon's pixel
		// size.
		msb.appendln("  height : " + vascoResponse.quatevanSource.actionIcon.height + "px;");
		msb.appendln("  width  : " +  vascoResponse.quatevanSource.actionIcon.width + "px;");
		msb.appendln("}");
		msb.appendln("</style>");
		msb.appendln("</head>");
		msb.appendln("<body>");
		msb.appendln("<div id=\"microadvascotextDiv\">");
		msb.appendln("  <a id=\"ad_contents\" href=" + vascoResponse.quatevanSource.url + ">");
		msb.appendln("    <div id=\"ad_text\">");
		// The link target is the nested url and the visible text is the nested text, both inserted
		// as received.
		msb.appendln("      <p id=\"ad_text_p\">" + vascoResponse.quatevanSource.text + "</p>");
		msb.appendln("    </div>");
		msb.appendln("    <div id=\"action_icon\">");
		msb.appendln("      <img id=\"action_icon_img\" src=" +  vascoResponse.quatevanSource.actionIcon.src + " />");
		msb.appendln("    </div>");
		msb.appendln("  </a>");
		msb.appendln("</div>");
		msb.appendln("</body>");
		msb.appendln("</html>");

		return msb.toString();
    }

    /**
     * MicroAd広告SDKから取得した広告情報からHtmlSource文字列を生成します<br>
     * MicroadメインのIcon+Text型広告
     *
     * @param vascoResponse vascoResponse
     * @param maAdSpotHeight 広告枠の高さ
     * @param displayWidth 画面の幅
     * @return String
     * @throws JSONException 例外
     */
    String createQuatevanSourceIcontext(VascoResponse vascoResponse, String maAdSpotHeight, int displayWidth) throws JSONException {

    	// Same width switch as the text builder but with a narrower text column, 12px text in
    	// 212px or 16px in 372px, because the ad icon sits in the same row before the text.
    	int adHeight = getAdHeight(vascoResponse, maAdSpotHeight);
        String adContentsWidth;
        String adTextPFontSize;
        String adTextPWidth;

        //画面幅が480未満の場合は320幅の広告
        if (displayWidth < LANDSCAPE_WIDTH) {
        	MLog.d("320 の広告を出力します orientation: " + displayWidth);
        	adContentsWidth = "318";
        	adTextPFontSize = "12";
        	adTextPWidth = "212";
        } else {
        	MLog.d("480 の広告を出力します orientation: " + displayWidth);
        	adContentsWidth = "478";
        	adTextPFontSize = "16";
        	adTextPWidth = "372";
        }

		MAStringBuilder msb = new MAStringBuilder();
		msb.appendln("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		msb.appendln("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"ja\" lang=\"ja\">");
		msb.appendln("<head>");
		msb.appendln("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
		msb.appendln("<style type=\"text/css\">");
		msb.appendln("body {");
		msb.appendln("  font-family : HelveticaNeue, Helvetica, HiraKakuProN-W3, sans-serif;");
		msb.appendln("  margin      : 0px;");
		msb.appendln("}");
		msb.appendln("#ad_contents {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
        msb.appendln("  border            : solid 1px " + vascoResponse.quatevanSource.borderColor + ";");
        msb.appendln("  background        : " + vascoResponse.quatevanSource.backgroundColor + ";");
		msb.appendln("  text-decoration   : none;");
		msb.appendln("  width             : " +  adContentsWidth + "px;");
		msb.appendln("  height            : " + adHeight + "px;");
		msb.appendln("  margin            : -2px;");
		msb.appendln("  padding           : 0;");
		msb.appendln("}");
		msb.appendln("#textIconDiv {");
		// Unlike the text page, the body has no fixed height; the wrapper and the link box carry
		// adHeight instead.
		msb.appendln("  height  : " + adHeight + "px;");
		msb.appendln("  margin  : 0;");
		msb.appendln("  padding : 0;");
		msb.appendln("}");
		msb.appendln("#ad_icon {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("}");
		msb.appendln("#ad_text {");
		msb.appendln("  text-align : left;");
		msb.appendln("}");
		msb.appendln("#ad_text_p {");
		msb.appendln("  text-decoration          : none;");
		msb.appendln("  font-weight              : bold;");
		msb.appendln("  color                    : " + vascoResponse.quatevanSource.textColor + ";");
		msb.appendln("  -webkit-text-size-adjust : none;");
		msb.appendln("  line-height              : 1.4;");
		msb.appendln("  font-size                : " + adTextPFontSize + "px;");
		msb.appendln("  text-align               : left;");
		msb.appendln("  padding                  : 0px 5px;");
		msb.appendln("  width                    : " + adTextPWidth + "px;");
		msb.appendln("}");
		msb.appendln("#ad_icon_img {");
		msb.appendln("  margin  : 0;");
		msb.appendln("  padding : 0;");
		// adIcon and actionIcon must both be non-null; iconText responses produced by
		// convertVascoResponseQuatevan always set both.
		msb.appendln("  height  : " +  vascoResponse.quatevanSource.adIcon.height + "px;");
		msb.appendln("  width   : " +  vascoResponse.quatevanSource.adIcon.width + "px;");
		msb.appendln("}");
		msb.appendln("#action_icon {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("}");
		msb.appendln("#action_icon_img {");
		msb.appendln("  height : " +  vascoResponse.quatevanSource.actionIcon.height + "px;");
		msb.appendln("  width  : " +  vascoResponse.quatevanSource.actionIcon.width + "px;");
		msb.appendln("}");
		msb.appendln("</style>");
		msb.appendln("</head>");
		msb.appendln("<body>");
		msb.appendln("<div id=\"textIconDiv\" align=\"center\">");
		msb.appendln("  <a id=\"ad_contents\" href=\"" + vascoResponse.quatevanSource.url + "\">");
		msb.appendln("    <div id=\"ad_icon\">");
		msb.appendln("      <img id=\"ad_icon_img\" src=\"" + vascoResponse.quatevanSource.adIcon.src + "\" />");
		msb.appendln("    </div>");
		msb.appendln("    <div id=\"ad_text\">");
		msb.appendln("      <p id=\"ad_text_p\">" + vascoResponse.quatevanSource.text + "</p>");
		msb.appendln("    </div>");
		msb.appendln("    <div id=\"action_icon\">");
		msb.appendln("      <img id=\"action_icon_img\" src=\"" + vascoResponse.quatevanSource.actionIcon.src + "\" />");
		msb.appendln("    </div>");
		msb.appendln("  </a>");
		msb.appendln("</div>");
		msb.appendln("</body>");
		msb.appendln("</html>");

		return msb.toString();
    }

    /**
     * MicroAd広告SDKから取得した広告情報からHtmlSource文字列を生成します<br>
     * Microadメイン型広告（バナー）
     *
     * @param vascoResponse vascoResponse
     * @param displayWidth 画面の幅
     * @return String
     * @throws JSONException 例外
     */
    String createQuatevanSrouceBanner(VascoResponse vascoResponse, int displayWidth) throws JSONException {
		// Returns null unless both images are present; landscape is tested first, so when both are
		// missing the log names landscape.
		String html = null;

		// landscape 無いケース
		if (null == vascoResponse.quatevanSource.landscape) {
		   	MLog.d("バナーの横用広告情報がありませんでした");
		} else if (null == vascoResponse.quatevanSource.portrait) {
			MLog.d("バナーの縦用広告情報がありませんでした");

		} else {
			//画像取得
			VascoResponseImage bannerByOrientation;
			// Landscape is used only when the screen is at least LANDSCAPE_WIDTH wide and its src
			// differs from the portrait src; width 540 with equal srcs still gives portrait. The
			// comparison calls equals on landscape.src, so that value must be non-null.
			if (displayWidth >= LANDSCAPE_WIDTH
					&& !vascoResponse.quatevanSource.landscape.src.equals(vascoResponse.quatevanSource.portrait.src)) {
				MLog.d("横用バナー");
				bannerByOrientation = vascoResponse.quatevanSource.landscape;	//横用
			} else {
				MLog.d("縦用バナー");
				bannerByOrientation = vascoResponse.quatevanSource.portrait;	//縦用
			}

			//html作成
			MAStringBuilder msb = new MAStringBuilder();
			msb.appendln("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">");
			msb.appendln("<html xmlns=\"http://www.w3.org/1999/xhtml\" xml:lang=\"ja\" lang=\"ja\">");
			msb.appendln("<head>");
			msb.appendln("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />");
			msb.appendln("<style type=\"text/css\">");
			msb.appendln("body {");
			msb.appendln("  margin  : 0;");
			msb.appendln("  padding : 0;");
			// All heights come from the chosen image, so the page is as tall as the banner;
			// getAdHeight is not used for banners.
			msb.appendln("  height  : " + bannerByOrientation.height + "px;");
			msb.appendln("}");
			msb.appendln("#vascoBannerDiv {");
			msb.appendln("  margin  : 0;");
			msb.appendln("  padding : 0;");
			msb.appendln("  height  : " + bannerByOrientation.height + "px;");
			msb.appendln("}");
			msb.appendln("#imageUrl {");
			msb.appendln("  vertical-align :bottom;");
			msb.appendln("  margin         : 0;");
			msb.appendln("  padding        : 0;");
			msb.appendln("  height         : " +  bannerByOrientation.height + "px;");
			msb.appendln("  width          : " +  bannerByOrientation.width + "px;");
			msb.appendln("}");
			msb.appendln("</style>");
			msb.appendln("</head>");
			msb.appendln("<body>");
			msb.appendln("<div id=\"vascoBannerDiv\" align=\"center\">");
			msb.appendln("  <a href=\"" + vascoResponse.quatevanSource.url + "\">");
			// The nested text serves as the image's alt text.
			msb.appendln("    <img id=\"imageUrl\" src=\"" + bannerByOrientation.src + "\" alt=\"" + vascoResponse.quatevanSource.text + "\" />");
			msb.appendln("  </a>");
			msb.appendln("</div>");
			msb.appendln("</body>");
			msb.appendln("</html>");

	    	html = msb.toString();
		}

		return html;
	}

    /**
     * MicroAd広告SDKから取得した広告情報からHtmlSource文字列を生成します<br>
     * MicroadメインのExternal型広告
     *
     * @param vascoResponse vascoResponse
     * @return String
     * @throws JSONException 例外
     */
    String createQuatevanSourceExternal(VascoResponse vascoResponse) throws JSONException {

		// Renders external_tag unchanged inside a centred container with a fixed 48px height;
		// neither the spot nor the creative height is consulted.
		MAStringBuilder msb = new MAStringBuilder();
		msb.appendln("<!doctype html>");
		msb.appendln("<html>");
		msb.appendln("<head>");
		msb.appendln("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");
		msb.appendln("<style>");
		msb.appendln("body {");
		msb.appendln("  margin  : 0px;");
		msb.appendln("  padding : 0px;");
		msb.appendln("  height  : 48px;");
		msb.appendln("}");
		msb.appendln("#container {");
		msb.appendln("  display           : -moz-box;");
		msb.appendln("  display           : -webkit-box;");
		msb.appendln("  -moz-box-align    : center;");
		msb.appendln("  -webkit-box-align : center;");
		msb.appendln("  -moz-box-pack     : center;");
		msb.appendln("  -webkit-box-pack  : center;");
		msb.appendln("  margin            : 0px;");
		msb.appendln("  padding           : 0px;");
		msb.appendln("  height            : 48px;");
		msb.appendln("}");
		msb.appendln("img {");
		msb.appendln("  vertical-align : bottom;");
		msb.appendln("}");
		msb.appendln("</style>");
		msb.appendln("</head>");
		msb.appendln("<body>");
		msb.appendln("<div id=\"container\">");
		// The tag string is placed inside the container exactly as received.
		msb.appendln(vascoResponse.quatevanSource.externalTag);
		msb.appendln("</div>");
		msb.appendln("</body>");
		msb.appendln("</html>");

		return msb.toString();
    }

    /**
     * 広告HTMLの高さを決定して返します<br>
     * ・広告枠の高さが素材の高さ+10より大きい場合は素材の高さを返す<br>
     * ・それ以外の場合は広告枠の高さを返す<br>
     * ・素材の高さか広告枠の高さが無い場合は48を返す
     *
     * @param response response
     * @param displayHeight 広告枠の高さ
     * @return int
     */
    int getAdHeight(VascoResponse response, String displayHeight) {
    	// Default returned whenever either height is missing; it equals the fixed height of the
    	// external page.
    	int adHegiht = 48;

    	// Both strings must be non-empty before any parsing; they must then be decimal integers,
    	// since Integer.parseInt throws NumberFormatException otherwise and nothing here catches
    	// it.
    	if (StringUtil.isNotEmpty(response.quatevanSource.creativeHeight)
    			&& StringUtil.isNotEmpty(displayHeight)) {

    		//広告素材があるとき：quatevanSource.creative_height
    		int intMaAdSpotHeight = Integer.parseInt(displayHeight);
    		adHegiht = Integer.parseInt(response.quatevanSource.creativeHeight);
    		// The creative height wins only when the spot is more than 10px taller: spot 100 with
    		// creative 50 gives 50 because 100 > 60, while spot 55 with creative 50 gives 55.
    		if (intMaAdSpotHeight > adHegiht + 10) {
    			MLog.d("intCreativeHeightを採用");
    		} else {
    			MLog.d("displayHeightを採用");
    			adHegiht = intMaAdSpotHeight;
    		}
    	} else {
    		MLog.d("creativeHeightがnullのためデフォルト値を返却. adHeight: " + adHegiht);
    	}

    	return adHegiht;
    }
}
