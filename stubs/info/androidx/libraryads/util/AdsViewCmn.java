package info.androidx.libraryads.util;

import android.app.Activity;

/**
 * Stand-in for the maker's ad library, which is not part of this project: it shows no ad and sends
 * nothing. The signatures are those MainActivity calls.
 */
public class AdsViewCmn {

    /**
     * Would place the ad banner; shows nothing.
     */
    public static void setAds(Activity activity, String free, Object funcApp) {
    }

    /**
     * Called last in MainActivity.onBackPressed, which leaves the screen to it: with no end view
     * to show, the activity is finished.
     */
    public static void getEndViewsetAdsStatus(Activity activity, String free, Object funcApp, boolean isOpenEnd) {
        activity.finish();
    }

    /**
     * Would release the ad views; there are none.
     */
    public static void execFinish(Activity activity) {
    }
}
