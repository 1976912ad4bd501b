package info.androidx.ladycalenf;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import info.androidx.ladycalenf.db.Lady;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FuncApp's settings and cycle prediction. */
@RunWith(RobolectricTestRunner.class)
public class FuncAppTest {

    @Test
    public void basePeriodFromTheBaseDialogAndDefaultDaysShapeThePrediction() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The base dialog stores the keypad's text; the period length and ovulation keys stay absent.
        prefs.edit().putString("baseperiod_key", "30").commit();
        FuncApp.getSharedPreferences(prefs, RuntimeEnvironment.getApplication());
        assertEquals(30, FuncApp.mCalcPeriod);

        Lady start = new Lady();
        start.setHiduke("2024-01-01");
        start.setStart("Y");
        List<Lady> starts = Arrays.asList(start);
        List<Lady> none = new ArrayList<Lady>();
        // Day 31 is the next predicted start; 14 days before it the predicted ovulation.
        int[] next = FuncApp.getSeiri(2024, 1, 31, starts, none, starts, none, none);
        assertEquals(1, next[0]);
        assertEquals(MainActivity.YOTEICOLOR, next[1]);
        assertEquals(1, next[4]);
        assertEquals(R.drawable.flower3, FuncApp.getSeiri(2024, 1, 17, starts, none, starts, none, none)[2]);
        // The default period of 5 days ends the predicted colour after cycle day 5.
        int[] sixth = FuncApp.getSeiri(2024, 2, 5, starts, none, starts, none, none);
        assertEquals(6, sixth[0]);
        assertEquals(0, sixth[1]);
    }
}
