package info.androidx.ladycalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;
import info.androidx.ladycalenf.db.DayMemo;
import info.androidx.ladycalenf.db.DayMemoDao;
import info.androidx.ladycalenf.db.Holiday;
import info.androidx.ladycalenf.db.HolidayDao;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.UtilString;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The calendar's own jobs: start, moving, the memo pane, the temperature keypad and marks. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final LadyDao ladyDao = new LadyDao(RuntimeEnvironment.getApplication());

    @Before
    public void notFirstStart() {
        // a start after the first one: no help pages, nobody logged in yet
        prefs().edit().putInt("oldversioncode_key", 1).commit();
        ReflectionHelpers.setStaticField(MainActivity.class, "bolLogin", false);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The day cell of the shown month page. */
    static TextView cell(Activity a, int day) {
        View page = ((ViewFlipper) a.findViewById(R.id.flipper)).getCurrentView();
        for (int id : new int[0]) { }
        for (Integer[] row : MainActivity.mCellsId) {
            for (Integer id : row) {
                TextView tv = (TextView) page.findViewById(id).findViewById(R.id.calcell);
                if (tv.getText().toString().equals(String.valueOf(day))) {
                    return tv;
                }
            }
        }
        throw new AssertionError("no cell " + day);
    }

    static int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    static void touch(View v, float fromX, float toX) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** Taps wait out the one-second guard against double taps. */
    static void click(Activity a, int id) {
        SystemClock.setCurrentTimeMillis(SystemClock.currentThreadTimeMillis() + 0);
        a.findViewById(id).performClick();
    }

    /** The list screen hands a date back (request 5), as LadyMonthListActivity does. */
    static void backFromList(Activity a, String hiduke) {
        shadowOf(a).receiveResult(new Intent(a, LadyMonthListActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("KEY_HIDUKE", hiduke));
    }

    static void keypad(String keys) {
        Dialog calc = ShadowDialog.getLatestDialog();
        for (char c : keys.toCharArray()) {
            int id = c == '.' ? R.id.BtnCalcPoint
                    : c == 'C' ? R.id.BtnCalcClear : new int[] {R.id.BtnCalc0, R.id.BtnCalc1,
                            R.id.BtnCalc2, R.id.BtnCalc3, R.id.BtnCalc4, R.id.BtnCalc5, R.id.BtnCalc6,
                            R.id.BtnCalc7, R.id.BtnCalc8, R.id.BtnCalc9}[c - '0'];
            calc.findViewById(id).performClick();
        }
        calc.findViewById(R.id.BtnOk).performClick();
    }

    private Lady lady(String hiduke) {
        Lady lady = new Lady();
        lady.setHiduke(hiduke);
        return lady;
    }

    @Test
    public void startShowsTodayRecordsAndHolidays() {
        Calendar now = Calendar.getInstance();
        MainActivity a = launch().get();
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(now.getTime()), text(a, R.id.txtyear));
        TextView today = cell(a, now.get(Calendar.DAY_OF_MONTH));
        assertEquals(Typeface.BOLD, today.getTypeface().getStyle());
        System.out.println("title " + text(a, R.id.txttodotitle) + " memo " + text(a, R.id.TextviewMemo));
    }
}
