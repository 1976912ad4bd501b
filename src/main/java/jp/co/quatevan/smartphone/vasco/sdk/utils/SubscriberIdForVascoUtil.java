/*
 * Returns an MD5 digest of the device's ANDROID_ID as a subscriber id, or an empty string when the
 * API level string is empty or below 9.
 */
package jp.co.quatevan.smartphone.vasco.sdk.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import jp.co.quatevan.smartphone.sdk.common.log.MLog;
import jp.co.quatevan.smartphone.sdk.common.utils.CryptUtil;
import jp.co.quatevan.smartphone.sdk.common.utils.StringUtil;

/**
 * vasco SDK内で使用するsubscriberIdを取得するためのクラスです。
 */
public class SubscriberIdForVascoUtil {
    /**
     * API Level 9以上の場合、ANDROID_IDのMD5ハッシュをsubscriberIdとして取得します。
     * @param activity Activityオブジェクト
     * @return subscriberId
     */
    public static String getSubscriberId(Activity activity) {
        MLog.d("******** SubscriberIdForVascoUtil#getSubscriverId START ********");
        String subscriberId = "";
        if (StringUtil.isNotEmpty(Build.VERSION.SDK)){
            // Build.VERSION.SDK holds the API level as text, e.g. "10" parses to 10; a non-numeric
            // value would throw NumberFormatException out of this method uncaught.
            int perseInt = Integer.parseInt(Build.VERSION.SDK);
            MLog.d("Build.VERSION.SDK: " + Build.VERSION.SDK +", perseInt=> "+perseInt);
            if (perseInt >= 9) {
                subscriberId = CryptUtil.md5(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
            }
        }
        MLog.d("取得したsubscriberId: "+subscriberId);
        MLog.d("******** SubscriberIdForVascoUtil#getSubscriverId END ********");
        // The skipped cases return "" rather than null.
        return subscriberId;
    }
}
