package info.androidx.ladycalenf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import info.androidx.ladycalenf.db.Lady;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** FuncApp's settings and cycle prediction, and the number keypad. */
@RunWith(RobolectricTestRunner.class)
public class FuncAppTest {

    /** A screen that opens the keypad and keeps what it hands back. */
    public static class CalcHost extends Activity implements DialogCalcImple {
        String[] got;

        public void execCalc(String retCalc, String retTime, int intRet) {
            got = new String[]{retCalc, retTime, String.valueOf(intRet)};
        }

        public void backCalc(int intRet) {
            got = new String[]{"back", String.valueOf(intRet)};
        }
    }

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

    @Test
    public void keypadHandsTheTypedNumberBackWithTheCallersCode() {
        CalcHost host = Robolectric.buildActivity(CalcHost.class).setup().get();
        new DialogCalc(host, "36.5", 10, true, "Temperature").show();
        DialogCalc calc = (DialogCalc) ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.BtnCalc3, R.id.BtnCalc6, R.id.BtnCalcPoint, R.id.BtnCalc7, R.id.BtnCalc0}) {
            calc.findViewById(id).performClick();
        }
        calc.findViewById(R.id.BtnOk).performClick();
        assertArrayEquals(new String[]{"36.7", "36.70", "10"}, host.got);
    }
}
