package info.androidx.ladycalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.UtilString;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The medicine screens: the editor, the list and the day's to-dos. */
@RunWith(RobolectricTestRunner.class)
public class MedicineTest {

    /**
     * Robolectric sets up a new application for each test, so rows saved by one test are not seen
     * by another; the editor test's count of exactly one row relies on this.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Saves a medicine with the given title and sort value, a fixed HidukeFrom, and Daya and Dayb
     * set to "Y". It returns what MedicineDao.save returns, and the tests take the row id from
     * that. The to-do test expects one such medicine to give four rows in the day's list.
     */
    private Medicine medicine(String title, int sort) {
        Medicine m = new Medicine();
        m.setTitle(title);
        m.setSort(sort);
        m.setHidukeFrom("2024-03-01");
        m.setDaya("Y");
        m.setDayb("Y");
        return new MedicineDao(app).save(m);
    }

    @Test
    public void editorSavesAScheduleFromTheGivenStartAndDeletesIt() {
        // Only a start date is passed and no row id, so the editor opens a new schedule; that same
        // date is expected back as HidukeFrom.
        Intent in = new Intent(app, MedicineEditActivity.class).putExtra("KEY_HIDUKEFROM", "2024-03-05");
        MedicineEditActivity a = Robolectric.buildActivity(MedicineEditActivity.class, in).setup().get();
        ((EditText) a.findViewById(R.id.EditTextTitle)).setText("Iron");
        // no weekday chosen: the saved schedule takes every one
        for (int id : new int[] {R.id.CheckBoxSun, R.id.CheckBoxMon, R.id.CheckBoxTue, R.id.CheckBoxWed,
                R.id.CheckBoxThu, R.id.CheckBoxFri, R.id.CheckBoxSat}) {
            a.findViewById(id).performClick();
        }
        // Picking RadioEatb is what the later check that Eata equals "2" relies on.
        a.findViewById(R.id.RadioEatb).performClick();
        a.findViewById(R.id.BtnJikana).performClick();
        // BtnJikana opens a time picker, which is taken as the latest shown dialog. It is set to
        // 8:30 and confirmed, and the stored value is expected zero padded as "08:30".
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(8, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        a.findViewById(R.id.CheckBoxAlarma).performClick();
        // Registering is expected to save the row and finish the activity, which isFinishing
        // checks below.
        a.findViewById(R.id.BtnRegist).performClick();

        List<Medicine> rows = new MedicineDao(app).list();
        assertEquals(1, rows.size());
        Medicine m = rows.get(0);
        assertEquals("Iron", m.getTitle());
        assertEquals("2024-03-05", m.getHidukeFrom());
        // Concatenating the seven day flags from Sunday to Saturday lets one assert cover all of
        // them; the six week flags below are checked the same way.
        assertEquals("YYYYYYY", m.getSun() + m.getMon() + m.getTue() + m.getWed() + m.getThu() + m.getFri() + m.getSat());
        assertEquals("YYYYYY", m.getWeek1() + m.getWeek2() + m.getWeek3() + m.getWeek4() + m.getWeek5() + m.getWeek6());
        assertEquals("08:30", m.getJikana());
        assertEquals("Y", m.getAlarma());
        assertEquals("2", m.getEata());
        assertTrue(a.isFinishing());
        // the alarm scan is armed again
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The next alarm is read through two shadows, first the AlarmManager and then its
        // PendingIntent, to get the component of the intent that alarm will fire.
        assertEquals(TodoReceiver.class.getName(), shadowOf(shadowOf(am).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());

        // reopened by its row id, it shows the schedule and deletes it
        in = new Intent(app, MedicineEditActivity.class).putExtra("KEY_ROWID", m.getRowid());
        a = Robolectric.buildActivity(MedicineEditActivity.class, in).setup().get();
        assertEquals("Iron", ((EditText) a.findViewById(R.id.EditTextTitle)).getText().toString());
        assertTrue(((CheckBox) a.findViewById(R.id.CheckBoxAlarma)).isChecked());
        a.findViewById(R.id.BtnDelete).performClick();
        // Delete asks for confirmation. Pressing the positive button and then idling the main
        // looper lets posted work finish before load is expected to return null.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new MedicineDao(app).load(m.getRowid()));
        assertTrue(a.isFinishing());
    }

    /**
     * Saves A, B and C with sort 0, 1 and 2, then drags A from the top row onto the third row.
     * Read back by sortno then title, the stored order must become B, C, A.
     */
    @Test
    public void listKeepsTheDraggedOrderAndATapOpensTheMedicine() {
        medicine("A", 0);
        medicine("B", 1);
        medicine("C", 2);
        MedicineViewActivity a = Robolectric.buildActivity(MedicineViewActivity.class).setup().get();
        ListView list = a.findViewById(R.id.sortListView);
        // Idling lets the list lay out its rows, so getChildAt returns views with real positions.
        shadowOf(Looper.getMainLooper()).idle();

        // long press on A, move it over C, let go
        float y = list.getChildAt(2).getTop() + 1;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 1, 0));
        // Advancing the main looper clock two seconds while the finger is still down is what turns
        // the press at y 1, inside row A, into a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Move and up go straight to onTouchEvent, one pixel below the top of the third row, so
        // the drop lands on C.
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, y, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));

        // Ordering by sortno then title reads the order that was stored, not the order the adapter
        // shows.
        List<Medicine> saved = new MedicineDao(app).list(null, null, "sortno,title");
        assertEquals("BCA", saved.get(0).getTitle() + saved.get(1).getTitle() + saved.get(2).getTitle());

        // A tap on the first row, now B, must start the editor with that row's id as KEY_ROWID.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MedicineEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(saved.get(0).getRowid().longValue(), next.getLongExtra("KEY_ROWID", -1));
    }

    @Test
    public void dayToDosAreCheckedOffAndTimedInTheTodoTableAndShownInTheMemo() {
        Medicine m = medicine("Iron", 0);
        Calendar c = Calendar.getInstance();
        String today = UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
        Intent in = new Intent(app, MedicineTodoActivity.class).putExtra("KEY_HIDUKE", today);
        MedicineTodoActivity a = Robolectric.buildActivity(MedicineTodoActivity.class, in).setup().get();
        ListView list = a.findViewById(R.id.ListView01);
        shadowOf(Looper.getMainLooper()).idle();
        // morning heading, Iron, noon heading, Iron
        assertEquals(4, list.getCount());

        list.getChildAt(1).findViewById(R.id.CheckBoxCheck).performClick();
        list.getChildAt(3).findViewById(R.id.CheckBoxCheck).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(3).findViewById(R.id.BtnJikan).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Todo> todos = new TodoDao(app).list("hiduke = ?", new String[] {today}, "hiduke,_id");
        assertEquals(1, todos.size());
        Todo t = todos.get(0);
        assertEquals(m.getRowid(), t.getIdmedicine());
        assertEquals("YY", t.getChecka() + t.getCheckb());
        assertTrue(t.getJikana().matches("\\d\\d:\\d\\d"));
        assertEquals("21:05", t.getJikanb());

        // A fresh MainActivity is built after the changes, so its memo is read from stored data;
        // assertTrue's message prints that memo if the check fails.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String memo = ((TextView) main.findViewById(R.id.TextviewMemo)).getText().toString();
        assertTrue(memo, memo.contains("Iron") && memo.contains("21:05"));
    }
}
