/*
 * Opens a named resource as a stream: it tries the class path under the package folder in PATH
 * first, and reads the activity's assets only when that finds nothing.
 */
package jp.co.quatevan.smartphone.sdk.common.utils;

import android.app.Activity;
import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.co.quatevan.smartphone.sdk.common.log.MLog;

public class ResourceUtil {

    private static final String PATH = "/jp/co/quatevan/smartphone/sdk/common/utils/";

    public static InputStream getResourceAsStream(Activity activity, String fileName) {
        InputStream in = ResourceUtil.class.getResourceAsStream(PATH + fileName);
        if (in == null) {
            try {
                if (activity != null) {
                    AssetManager man = activity.getAssets();
                    if (man != null) {
                        in = man.open(fileName);
                    }
                }
            } catch (FileNotFoundException e) {
                MLog.d("file not found " + fileName, e);
                in = null;
            } catch (IOException e) {
                MLog.d("failed to read " + fileName, e);
                in = null;
            }
        }
        // Null when both lookups fail, when the activity or its AssetManager is null, or when
        // opening the asset threw; a non-null stream is the caller's to close.
        return in;
    }

}
