/*
 * Groups string constants into nested static holder classes: ad type names for two ad sources, and
 * key names for image fields, source fields and response fields. Nothing here has logic or state,
 * and every member is a public static final String literal, so the values can be used directly as
 * map or JSON keys.
 */
package jp.co.quatevan.smartphone.vasco.sdk.constant;

/**
 * このクラスはSDK内で使用する各種定数を定義したクラスです。
 */
public class Constants {
    /**
     * MicroADの広告タイプ
     */
    public static class QuatevanAdType {
        public static final String ICON_TEXT = "iconText";
        public static final String BANNER = "banner";
        /**
         * Has the same value, "text", as QuateVanSourceKey.TEXT, so the two cannot be told apart
         * by value alone.
         */
        public static final String TEXT = "text";
        public static final String EXTERNAL = "external";
    }

    /**
     * VASCOの広告タイプ
     */
    public static class VascoAdType {
        /**
         * These values are camelCase, unlike the lower-case or snake_case values in the other
         * holders.
         */
        public static final String IMAGE = "image";
        public static final String HTML = "html";
        public static final String QUATEVAN_SMARTPHONE = "quatevanSmartphone";
    }

    /**
     * MicroADのレスポンスJSONオブジェクトから利用する画像に関するキーを定義したクラス
     */
    public static class QuateVanImageKey {
        /**
         * Only width, height and source are defined; any other image field has no constant here.
         */
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String SRC = "src";
    }

    /**
     * MicroADのレスポンスJSONオブジェクトから利用するキーを定義したクラス
     */
    public static class QuateVanSourceKey {
        public static final String AD_TYPE = "ad_type";
        /**
         * Spelled "background_color" here but "backgroundColor" in VascoResponseKey, so the holder
         * you reference decides the key spelling.
         */
        public static final String BACKGROUND_COLOR = "background_color";
        public static final String TEXT_COLOR = "text_color";
        public static final String BORDER_COLOR = "border_color";
        public static final String ACTION_ICON = "action_icon";
        public static final String AD_ICON = "ad_icon";
        public static final String TEXT = "text";
        public static final String URL = "url";
        public static final String SPOT_HEIGHT = "spot_height";
        public static final String LANDSCAPE = "landscape";
        public static final String PORTRAIT = "portrait";
        public static final String CREATIVE_HEIGHT = "creative_height";
        public static final String EXTERNAL_TAG = "external_tag";
    }

    /**
     * VascoのレスポンスJSONオブジェクトから利用するキーを定義したクラス
     */
    public static class VascoResponseKey {
        /**
         * All keys in this holder are camelCase; QUATEVAN_SOURCE is "quatevanSource", which
         * differs in case from the QuateVan holder names.
         */
        public static final String AD_SIZE = "adSize";
        public static final String AD_SPOT_SIZE = "adSpotSize";
        public static final String BACKGROUND_COLOR = "backgroundColor";
        public static final String AD_TYPE = "adType";
        public static final String FILE_URL = "fileUrl";
        public static final String BEACON_URL = "beaconUrl";
        public static final String SEND_URL = "sendUrl";
        public static final String HTML_SOURCE = "htmlSource";
        public static final String QUATEVAN_SOURCE = "quatevanSource";
    }


}
