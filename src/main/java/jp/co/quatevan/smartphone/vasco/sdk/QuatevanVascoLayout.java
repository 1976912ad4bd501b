/*
 * Shows one ad inside a RelativeLayout by loading ad HTML into a child WebView. init keeps a weak
 * Activity reference and reads the spot and unit ids through getEnv. Each time the window becomes
 * visible, VascoApiTask fetches and converts an ad off the UI thread, and onPostExecute builds the
 * WebView with initWebView. onMeasure tracks the orientation; when it changes, createWebView
 * rebuilds adInfo from the kept response at the new width. The static displayWidth, in dp, is
 * shared by every instance and is the width passed to createAdInfo. Whichever instance last
 * measured or became visible sets it.
 */
package jp.co.quatevan.smartphone.vasco.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

import jp.co.quatevan.smartphone.sdk.common.log.MLog;
import jp.co.quatevan.smartphone.sdk.common.utils.EnvUtil;
import jp.co.quatevan.smartphone.sdk.common.utils.SettingsUtil;
import jp.co.quatevan.smartphone.sdk.common.utils.StringUtil;
import jp.co.quatevan.smartphone.vasco.sdk.entity.AdInfo;
import jp.co.quatevan.smartphone.vasco.sdk.entity.VascoResponse;
import jp.co.quatevan.smartphone.vasco.sdk.logic.VascoAdLogic;
import jp.co.quatevan.smartphone.vasco.sdk.utils.SpotIdUtil;
import jp.co.quatevan.smartphone.vasco.sdk.utils.UnitIdUtil;

import org.json.JSONException;

/**
 * 独自フォーマット広告を表示するための独自レイアウトです。
 * 
 */
public class QuatevanVascoLayout extends RelativeLayout {

    /** 広告のレスポンスを展開したHTMLで生成されるWebViewのタグ名 */
    public static final String TAG_WEBVIEW = "quatevan.webview";

    /** ページ上におかれたデバイスの横幅 */
    private static int displayWidth = 320;

    /** スポットID */
    private String spotId;

    /** ユニットID */
    private String unitId;

    /** レスポンス */
    private VascoResponse response;

    /** 広告展開情報 */
    private AdInfo adInfo;

    /** Activityへの参照 */
    private WeakReference<Activity> activityRef;

    /** WebView */
    private WebView wv;

    /**
     * Set only by getEnv; while it is false, a visible window runs getEnv again before requesting
     * an ad.
     */
    private boolean initialized = false;

    /** 最後に取得していた表示状態 */
    private int lastOrientation = Configuration.ORIENTATION_UNDEFINED;

    /** 広告配信ロジッククラス */
    VascoAdLogic adLogic = new VascoAdLogic();

    /**
     * No constructor sets activityRef, so the layout requests no ad until init has stored an
     * Activity.
     */
    public QuatevanVascoLayout(Context context) {
        super(context);
    }

    public QuatevanVascoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuatevanVascoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Activityに定義したMicroadVascoLayoutで呼ぶ初期化メソッドです。
     * 
     * @param activity
     *            QuatevanVascoLayoutを配置したActivity
     */
    public void init(Activity activity) {
        MLog.d("QuatevanVascoLayout#init START");
        try {
            if (activity == null) {
                MLog.e("Activityがnullのため初期化を中断します");
                return;
            }
            // Later reads of activityRef.get() can return null once the Activity has been
            // collected.
            activityRef = new WeakReference<>(activity);
            // An exception from getEnv is caught below and leaves initialized false, so the next
            // visible window retries it.
            getEnv(activity);
        } catch (Exception e) {
            MLog.e("QuatevanVascoLayout#init()でExceptionが発生しました", e);
        }
        MLog.d("QuatevanVascoLayout#init END");
    }

    /**
     * initialized becomes true only after every step returned, so an exception in any of them
     * leaves it false.
     */
    void getEnv(Activity activity) {
        if (activity == null) {
            MLog.e("activityがnullのため環境設定情報取得をスキップします");
            return;
        }
        // 環境設定を行う
        EnvUtil.setEnv(activity);
        // Vascoのパラメータを取得する
        SettingsUtil.load(activity);
        spotId = SpotIdUtil.getSpotId(activity);
        MLog.d("取得したspotId: " + spotId);
        unitId = UnitIdUtil.getUnitId(activity);
        MLog.d("取得したunitId: " + unitId);
        // 初期化完了とする
        initialized = true;
    }

    /**
     * Needs a live Activity and an adInfo with non-empty data and adSize; if any is missing it
     * logs and returns before touching the current WebView.
     */
    void initWebView() {

        MLog.d("QuatevanVascoLayout#initWebView START");

        if (activityRef == null) {
            MLog.e("activityRefがnullのため処理をスキップします");
            return;
        }

        Activity activity = activityRef.get();
        if (activity == null) {
            MLog.e("activityがnullのため処理をスキップします");
            return;
        }

        if (adInfo == null) {
            MLog.e("adInfoが存在しないため処理をスキップします");
            return;
        }

        if (StringUtil.isEmpty(adInfo.data)) {
            MLog.e("dataが存在しないため処理をスキップします");
            return;
        }

        if (StringUtil.isEmpty(adInfo.adSize)) {
            MLog.e("ad_sizeが存在しないため処理をスキップします");
            return;
        }

        // 前回のWebViewを外してから生成する
        if (wv != null) {
            removeView(wv);
        }
        // WebViewを生成
        wv = new WebView(activity);

        // 基本設定をする
        wv.setHorizontalScrollBarEnabled(false);
        wv.setVerticalScrollBarEnabled(false);
        wv.getSettings().setSupportZoom(false);
        wv.setTag(TAG_WEBVIEW);
        wv.setFocusable(false);
        // javascriptを有効にする
        wv.getSettings().setJavaScriptEnabled(true);

        // 背景色が無い場合は透過にする
        MLog.d("back_ground_color: " + adInfo.backgroundColor);
        if (StringUtil.isEmpty(adInfo.backgroundColor)) {
            wv.setBackgroundColor(0);
        } else {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
            // exception leaves initWebView after the old WebView has already been removed, and the
            // caller's catch logs it.
            wv.setBackgroundColor(Color.parseColor(adInfo.backgroundColor));
        }

        // 広告指定サイズをdpからpxに変換する
        // 広告枠指定サイズを元に広告の高さを指定する
        int height; // dp単位の高さ
        // adSpotSize, when present, overrides adSize; both must be decimal dp strings, or
        // Integer.parseInt throws NumberFormatException, also after the old WebView was removed.
        if (StringUtil.isEmpty(adInfo.adSpotSize)) {
            // 広告枠指定サイズが無い場合には、広告サイズに合わせる
            height = Integer.parseInt(adInfo.adSize);
        } else {
            // 広告枠指定サイズがある場合には指定に従う
            height = Integer.parseInt(adInfo.adSpotSize);
        }
        Display disp = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        disp.getMetrics(metrics);
        // scaledDensity is density times the user's font scale, so the ad height grows with larger
        // text settings as well as with screen density.
        float density = metrics.scaledDensity;
        BigDecimal bigdensity = new BigDecimal(density);
        BigDecimal bigHeight = new BigDecimal(height);
        MLog.d("指定する高さ**********" + bigdensity.multiply(bigHeight).intValue());
        // The pixel height is dp times scaledDensity, truncated by intValue: 50 dp at 2.0 gives
        // 100 px, and 50 dp at 1.33 gives 66 px; the width always fills the parent.
        wv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, bigdensity.multiply(bigHeight).intValue()));

        // HTMLデータを設定する
        wv.loadDataWithBaseURL(null, adInfo.data, "text/html", "utf-8", null);

        // The previous WebView was removed above, so a rebuild after rotation replaces it.
        addView(wv);

        MLog.d("QuatevanVascoLayout#initWebView END");

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MLog.d("QuatevanVascoLayout#onMeasure START");
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            // activityRef is null until init runs; the resulting NullPointerException is caught
            // below, and super.onMeasure still runs after it.
            activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            MLog.d("density=" + metrics.density);
            MLog.d("scaledDensity=" + metrics.scaledDensity);
            MLog.d("widthPixels=" + metrics.widthPixels);
            MLog.d("heightPixels=" + metrics.heightPixels);
            // Screen width in dp, truncated toward zero: 1080 px at density 3.0 gives 360. Unlike
            // the ad height, it uses density and not scaledDensity.
            int fixedWidth = (int) (metrics.widthPixels / metrics.density);
            MLog.d("fixedWidth=" + fixedWidth);
            // デバイスの横幅を保持しておく
            displayWidth = fixedWidth;

            int currentOrientation = getResources().getConfiguration().orientation;

            // 前回と異なる方向の場合、広告を再生成する
            if (lastOrientation != currentOrientation) {
                createWebView();
            }
            // Not reached when createWebView throws, so the next measure sees the change again and
            // retries the rebuild.
            lastOrientation = currentOrientation;
        } catch (Exception e) {
            MLog.e("QuatevanVascoLayout#onMeasureでExceptionが発生しました", e);
        }
        // Outside the try, so the layout is measured even when the steps above failed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MLog.d("QuatevanVascoLayout#onMeasure END");
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        MLog.d("QuatevanVascoLayout#onWindowVisibilityChanged START");
        try {
            super.onWindowVisibilityChanged(visibility);

            MLog.d("visibility: " + visibility + " => " + (visibility == View.VISIBLE ? "VISIBLE" : "NOT VISIBLE"));
            // 表示された場合のみ実行する
            if (visibility == View.VISIBLE) {

                MLog.d("currentOrientation: " + getResources().getConfiguration().orientation + ",lastOrientation: " + lastOrientation);

                if (!initialized) {
                    // 初期化処理を行う
                    MLog.d("初期化処理および設定情報取得が完了していない場合、設定情報取得処理を行う");
                    if (activityRef == null) {
                        MLog.d("activityRefがnullのため処理をスキップします");
                        // Returning here skips the ad request and the END log; nothing is fetched
                        // until init has run and the window becomes visible again.
                        return;
                    }
                    Activity activity = activityRef.get();
                    if (activity == null) {
                        MLog.d("activityがnullのため処理をスキップします");
                        return;
                    }
                    getEnv(activity);
                }

                DisplayMetrics metrics = new DisplayMetrics();
                activityRef.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                MLog.d("density=" + metrics.density);
                MLog.d("scaledDensity=" + metrics.scaledDensity);
                MLog.d("widthPixels=" + metrics.widthPixels);
                MLog.d("heightPixels=" + metrics.heightPixels);
                int fixedWidth = (int) (metrics.widthPixels / metrics.density);
                MLog.d("fixedWidth=" + fixedWidth);
                // デバイスの横幅を保持しておく
                displayWidth = fixedWidth;

                // Recording the orientation here keeps the next onMeasure from seeing a change and
                // rebuilding the old response while the new request runs.
                lastOrientation = getResources().getConfiguration().orientation;

                MLog.d("VASCOから広告を取得します");
                // Each change to VISIBLE starts a new task and a new request; spotId and unitId
                // arrive as params[0] and params[1].
                new VascoApiTask().execute(spotId, unitId);

            }
        } catch (Exception e) {
            MLog.e("QuatevanVascoLayout#onWindowVisibilityChangedでExceptionが発生しました", e);
        }
        MLog.d("QuatevanVascoLayout#onWindowVisibilityChanged END");
    }

    /**
     * 【回転対応】WebViewを作成するロジック
     * 
     * 
     * @throws JSONException
     */
    void createWebView() throws JSONException {
        MLog.d("************ QuatevanVascoLayout#createWebView START ************");
        // 既にレスポンスデータがある場合、再生成を行う
        if (response != null) {
            MLog.d("createWebViewから再生成します " + response);
            // Only a response whose adType is exactly "quatevanSmartphone" is rebuilt; for any
            // other type the current WebView stays as it is.
            if ("quatevanSmartphone".equals(response.adType)) {

                // 広告展開情報を作成する
                adInfo = adLogic.createAdInfo(response, displayWidth);
                // WebViewの作成を行う
                initWebView();
            }
        }
        MLog.d("************ QuatevanVascoLayout#createWebView END ************");
    }

    /**
     * 広告取得のためのAPIを非同期で取得する
     * 
     * 
     */
    class VascoApiTask extends AsyncTask<String, String, Void> {

        /**
         * Runs off the UI thread and writes the outer response and adInfo fields; onPostExecute
         * then reads adInfo on the UI thread.
         */
        @Override
        protected Void doInBackground(String... params) {
            MLog.d("******** VascoApiTask#doInBackground START ********");
            try {
                // VASCOに広告リクエストを行う
                String responseString = adLogic.requestToVasco(params[0], params[1]);
                // 広告配信がない場合には処理を抜ける
                if (StringUtil.isEmpty(responseString) || "{}".equals(responseString)) {
                    // An empty body or "{}" leaves response and adInfo as they were, so
                    // onPostExecute redraws the earlier ad, or logs an error when there was none.
                    MLog.d("VASCOから返却がありませんでした。 responseString: " + responseString);
                    return null;
                }

                // レスポンスをコンバートする
                response = adLogic.convertVascoResponse(responseString);

                // 広告展開情報を作成する
                adInfo = adLogic.createAdInfo(response, displayWidth);

            } catch (Exception e) {
                // If createAdInfo throws, response already holds the new ad while adInfo still
                // holds the earlier one.
                MLog.e("VascoApiTask#doInBackgroundでExceptionが発生しました", e);
            }
            MLog.d("******** VascoApiTask#doInBackground END ********");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            MLog.d("******** VascoApiTask#onPostExecute START ********");
            try {
                // Null when no request or rebuild has set it, or when createAdInfo returned null.
                if (adInfo == null) {
                    MLog.e("広告の作成ができませんでした");
                    return;
                }

                // 基本設定をする
                QuatevanVascoLayout.this.setHorizontalScrollBarEnabled(false);
                QuatevanVascoLayout.this.setVerticalScrollBarEnabled(false);
                QuatevanVascoLayout.this.setFocusable(false);

                // WebViewを初期化する
                initWebView();

            } catch (Exception e) {
                MLog.e("VascoApiTask#onPostExecuteでExceptionが発生しました", e);
            }
            MLog.d("******** VascoApiTask#onPostExecute END ********");
        }

    }

}
