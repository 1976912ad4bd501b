/*
 * Robolectric tests drive MainActivity through its own views and check the result in view text,
 * colours, drawables, preferences and the rows the DAO classes store. Dates are chosen by faking
 * the list screen's result. Taps and swipes go to day cells, and numbers are typed on the keypad
 * dialog. The static helpers are shared with MainMenuTest, so a change to them changes both
 * suites. Data rows are saved before the date change that redraws the month, which is why setup
 * always comes before backFromList.
 */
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
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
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
import info.androidx.ladycalenf.util.AbstractBaseActivity;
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

    /**
     * Built on the Robolectric application context; tests use it both to seed Lady rows and to
     * read back what the activity wrote.
     */
    private final LadyDao ladyDao = new LadyDao(RuntimeEnvironment.getApplication());

    @Before
    public void laterStart() {
        notFirstStart();
    }

    /** A start after the first one (no help pages), nobody logged in yet. */
    static void notFirstStart() {
        // commit writes synchronously, so the activity launched next already sees a stored version
        // code and treats the start as a later one.
        prefs().edit().putInt("oldversioncode_key", 1).commit();
        // bolLogin is static and so outlives any one activity; resetting it before each test keeps
        // a login from an earlier test from carrying over.
        ReflectionHelpers.setStaticField(MainActivity.class, "bolLogin", false);
    }

    static SharedPreferences prefs() {
        // The same default preferences the activity reads, so tests can set options before launch
        // and check what the activity stored afterwards.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static ActivityController<MainActivity> launch() {
        // setup() runs the activity through create, start and resume and makes it visible, so its
        // views and first month page exist on return.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // Drops intents fired during launch, so a later getNextStartedActivity returns the one
        // caused by the test's own action.
        shadowOf(c.get()).clearNextStartedActivities();
        return c;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** The given view of a day cell on the month page shown. */
    static View cell(Activity a, int day, int id) {
        // Only the page the flipper currently shows is searched, so cells of a page that is not
        // shown are never matched.
        View page = ((ViewFlipper) a.findViewById(R.id.flipper)).getCurrentView();
        for (Integer[] row : MainActivity.mCellsId) {
            for (Integer cellId : row) {
                View one = page.findViewById(cellId);
                // The first cell in row order whose calcell text equals the day number wins; if
                // none matches, the AssertionError below ends the test.
                if (text(one.findViewById(R.id.calcell)).equals(String.valueOf(day))) {
                    return one.findViewById(id);
                }
            }
        }
        throw new AssertionError("no day " + day);
    }

    static int color(View v) {
        // Expects a plain ColorDrawable background; any other background makes the cast fail.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    /** A finger put down at fromX and lifted at toX: a tap when both are equal, else a swipe. */
    static void touch(View v, float fromX, float toX) {
        // Both events share time 0 and y 10, and only x differs: touch(v, 300, 100) moves 200 px
        // to the left, while touch(v, 5, 5) does not move at all.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    /** A tap after the one-second guard against double taps has passed. */
    static void click(View v) {
        // The activity compares each click with this static time; zero makes any earlier tap look
        // older than the one-second guard.
        ReflectionHelpers.setStaticField(AbstractBaseActivity.class, "mOldClickTime", 0L);
        v.performClick();
    }

    /** The list button's screen hands a date back. */
    static void backFromList(Activity a, String hiduke) {
        // receiveResult delivers the intent the list button started back through onActivityResult,
        // as if that screen returned this yyyy-MM-dd date.
        a.findViewById(R.id.BtnList).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("KEY_HIDUKE", hiduke));
    }

    /** Types on the keypad shown last, then OK. */
    static void keypad(String keys) {
        // The keypad is the dialog opened by the tap just before this call, so keypad must
        // directly follow that tap.
        Dialog calc = ShadowDialog.getLatestDialog();
        int[] digits = {R.id.BtnCalc0, R.id.BtnCalc1, R.id.BtnCalc2, R.id.BtnCalc3, R.id.BtnCalc4,
                R.id.BtnCalc5, R.id.BtnCalc6, R.id.BtnCalc7, R.id.BtnCalc8, R.id.BtnCalc9};
        for (char c : keys.toCharArray()) {
            // '.' presses the point key; a digit maps through c - '0', so '3' gives index 3 and
            // BtnCalc3. Any other character would index outside the array.
            calc.findViewById(c == '.' ? R.id.BtnCalcPoint : digits[c - '0']).performClick();
        }
        // With an empty string no keys are pressed and OK is tapped on whatever the keypad already
        // holds.
        calc.findViewById(R.id.BtnOk).performClick();
    }

    static String label(int y, int m, int d) {
        // Formats with the application's locale date format, the format the title line uses; the
        // month argument is 1-based, as the callers pass MONTH + 1.
        return android.text.format.DateFormat.getDateFormat(RuntimeEnvironment.getApplication())
                .format(UtilString.toCalendar(y, m, d, Calendar.getInstance()).getTime());
    }

    @Test
    public void startShowsTodayPeriodOvulationAndHolidays() {
        Calendar now = Calendar.getInstance();
        MainActivity a = launch().get();
        // The month title uses a US-locale "MMMM yyyy" form, e.g. "January 2027".
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(now.getTime()), text(a, R.id.txtyear));
        TextView today = (TextView) cell(a, now.get(Calendar.DAY_OF_MONTH), R.id.calcell);
        assertEquals(Typeface.BOLD, today.getTypeface().getStyle());
        // The today colour sits on the cell's parent view, not on the number's TextView.
        assertEquals(a.getColor(R.color.todayback), color((View) today.getParent()));
        assertEquals(label(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)),
                text(a, R.id.txttodotitle));

        // a period started on 2027-01-04, a holiday stored for 2027-01-22; the 11th is a named one
        Lady start = new Lady();
        start.setHiduke("2027-01-04");
        // "Y" in start marks this row as the first day of a period.
        start.setStart("Y");
        ladyDao.save(start);
        Holiday holiday = new Holiday();
        holiday.setHiduke("2027-01-22");
        new HolidayDao(a).save(holiday);
        // Saved before the date change, so the redraw of January 2027 picks up both rows.
        backFromList(a, "2027-01-01");

        assertEquals("January 2027", text(a, R.id.txtyear));
        // On a holiday the title line appends the holiday's name after the date.
        assertEquals(label(2027, 1, 1) + " New Year's Day", text(a, R.id.txttodotitle));
        assertEquals(FuncApp.mFontHoliColor, ((TextView) cell(a, 11, R.id.calcell)).getCurrentTextColor());
        assertEquals(FuncApp.mFontHoliColor, ((TextView) cell(a, 22, R.id.calcell)).getCurrentTextColor());
        // The recorded start day itself gets the actual colour rather than the predicted one.
        assertEquals(MainActivity.JISSAICOLOR, color(cell(a, 4, R.id.calcelllt)));
        // 5 days by default: the 5th to the 8th are predicted, the 9th not
        assertEquals(MainActivity.YOTEICOLOR, color(cell(a, 8, R.id.calcelllt)));
        // 0 means no colour, since the 9th lies past the five days; for the next check, the
        // default 28-day cycle puts the next start at Jan 4 + 28 = Feb 1, and 14 days before that
        // is Jan 18.
        assertEquals(0, color(cell(a, 9, R.id.calcelllt)));
        // 14 days before the next start (28 days on) is the ovulation day
        assertEquals(R.drawable.flower3, shadowOf(cell(a, 18, R.id.calcellimgrt).getBackground()).getCreatedFromResId());
    }

    @Test
    public void passwordSetEarlierIsAskedFirst() {
        // A stored password makes launch open the keypad before the calendar can be used.
        prefs().edit().putString("password_key", "1234").commit();
        MainActivity wrong = launch().get();
        keypad("12");
        // A wrong entry finishes the activity.
        assertTrue(wrong.isFinishing());

        // A fresh launch asks again because the preference is still set.
        MainActivity right = launch().get();
        keypad("1234");
        assertFalse(right.isFinishing());
    }

    @Test
    public void swipesTodayAndDayButtonsMove() {
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        // The 31st is chosen so that moving by month has to clamp the day.
        backFromList(a, "2027-01-31");
        // The chosen date is written under KEY_HIDUKE straight away, not only on pause.
        assertEquals("2027-01-31", prefs().getString(MainActivity.KEY_HIDUKE, ""));
        // One day on from Jan 31 crosses into February, so the page and its title change too.
        click(a.findViewById(R.id.BtnNextDay));
        assertEquals("February 2027", text(a, R.id.txtyear));
        assertEquals(label(2027, 2, 1), text(a, R.id.txttodotitle));
        click(a.findViewById(R.id.BtnPrevDay));
        assertEquals("January 2027", text(a, R.id.txtyear));
        assertEquals(label(2027, 1, 31), text(a, R.id.txttodotitle));

        // swipe to the left: next month, the 31st becomes its last day
        touch(cell(a, 15, R.id.calcell), 300, 100);
        assertEquals("February 2027", text(a, R.id.txtyear));
        // 2027 is not a leap year, so the 31st clamps to the 28th.
        assertEquals(label(2027, 2, 28), text(a, R.id.txttodotitle));
        // Two right swipes: Feb 28 to Jan 28 to Dec 28, 2026; the 28th exists in each month, so it
        // is kept.
        touch(cell(a, 15, R.id.calcell), 100, 300);
        touch(cell(a, 15, R.id.calcell), 100, 300);
        assertEquals("December 2026", text(a, R.id.txtyear));
        c.pause();
        // The pause stores the date now shown.
        assertEquals("2026-12-28", prefs().getString(MainActivity.KEY_HIDUKE, ""));
        c.resume();

        click(a.findViewById(R.id.BtnToday));
        // Compared with the clock at assertion time, since Today moves to the current month.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.US).format(new java.util.Date()), text(a, R.id.txtyear));
    }

    @Test
    public void memoPaneOpensTheFirstTabAndShowsTheDayOnReturn() {
        ActivityController<MainActivity> c = launch();
        MainActivity a = c.get();
        backFromList(a, "2027-01-20");
        // With no row for the day, tapping the memo pane inserts one and opens its editor.
        click(a.findViewById(R.id.TextviewMemo));

        List<Lady> made = ladyDao.list("hiduke = ?", new String[] {"2027-01-20"});
        // Exactly one row shows that the tap inserted it once.
        assertEquals(1, made.size());
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(LadyEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen receives the new row's id under KEY_ROWID.
        assertEquals(made.get(0).getRowid(), edit.getExtras().get("KEY_ROWID"));

        // the edit screen writes the day; a daily medicine was taken at 08:00
        Lady day = made.get(0);
        day.setContent("Slept well");
        ladyDao.save(day);
        Medicine medicine = new Medicine();
        medicine.setTitle("Vitamin C");
        medicine.setHidukeFrom("2027-01-01");
        medicine.setDaya("Y");
        medicine = new MedicineDao(a).save(medicine);
        Todo todo = new Todo();
        todo.setIdmedicine(medicine.getRowid());
        todo.setHiduke("2027-01-20");
        todo.setChecka("Y");
        todo.setJikana("08:00");
        new TodoDao(a).save(todo);

        // Paused, fed the result, then resumed, as on a real return; even a cancelled result leads
        // to the memo being rebuilt from the stored rows.
        c.pause();
        shadowOf(a).receiveResult(edit, Activity.RESULT_CANCELED, null);
        c.resume();
        String memo = text(a, R.id.TextviewMemo);
        assertTrue(memo, memo.contains("Slept well"));
        // The memo joins the day's content with the taken medicine's name and time.
        assertTrue(memo, memo.contains("Vitamin C") && memo.contains("08:00"));
    }

    @Test
    public void temperatureKeypadSavesTheDay() {
        MainActivity a = launch().get();
        backFromList(a, "2027-01-20");
        // The temperature button opens the keypad for the selected day.
        click(a.findViewById(R.id.BtnTemp));
        // a second decimal point is not taken
        keypad("36..5");

        // get(0) fails if no row was created, so this also checks that the keypad's OK made the
        // day's row.
        assertEquals("36.5", ladyDao.list("hiduke = ?", new String[] {"2027-01-20"}).get(0).getTaion());
        // The day cell's calcellrb view shows the saved temperature.
        assertEquals("36.5", text(cell(a, 20, R.id.calcellrb)));
    }

    @Test
    public void marksArePutAndTakenOffInTwoSlots() {
        MainActivity a = launch().get();
        backFromList(a, "2027-01-01");
        DayMemoDao memos = new DayMemoDao(a);
        String[] day = {"2027-01-20"};
        // The icon-set button on the page shown is tapped before either mark button is used.
        click(((ViewFlipper) a.findViewById(R.id.flipper)).getCurrentView().findViewById(R.id.BtnIconset));

        // slot 1: the third mark
        click(a.findViewById(R.id.BtnMark));
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
        // Grid position 2 is the third mark, and that position is what gets stored.
        grid.performItemClick(null, 2, 2);
        // Equal x values make a tap rather than a swipe, which puts the chosen mark on the day.
        touch(cell(a, 20, R.id.calcell), 5, 5);
        DayMemo memo = memos.list("hiduke = ?", day, "hiduke").get(0);
        assertEquals("2", memo.getMarkid());
        ImageView img = (ImageView) cell(a, 20, R.id.calcellimg2);
        // The cell's second image shows the resource at mThumbIds[2], the entry the stored
        // position points to.
        assertEquals(SelectMarkAdapter.mThumbIds[2].intValue(), shadowOf(img.getDrawable()).getCreatedFromResId());

        // slot 2: the fourth mark
        click(a.findViewById(R.id.BtnMark2));
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 3, 3);
        touch(cell(a, 20, R.id.calcell), 5, 5);
        // Slot 2 writes its own column, leaving slot 1's "2" in place.
        assertEquals("3", memos.list("hiduke = ?", day, "hiduke").get(0).getMark2id());

        // tapping again takes slot 2 off, then slot 1; the day's row goes
        touch(cell(a, 20, R.id.calcell), 5, 5);
        // Slot 1 is chosen again, and the grid is dismissed with no pick, so its earlier mark
        // stays selected.
        click(a.findViewById(R.id.BtnMark));
        ShadowDialog.getLatestDialog().dismiss();
        touch(cell(a, 20, R.id.calcell), 5, 5);
        // Once both slots are empty, the day's DayMemo row is deleted rather than left blank.
        assertTrue(memos.list("hiduke = ?", day, "hiduke").isEmpty());

        click(a.findViewById(R.id.BtnMarkClose));
        // Closing stores the grid positions last chosen for both slots.
        assertEquals(2, prefs().getInt("mMarkPos", -1));
        assertEquals(3, prefs().getInt("mMarkPos2", -1));
    }
}
