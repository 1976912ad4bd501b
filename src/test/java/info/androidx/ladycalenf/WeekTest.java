package info.androidx.ladycalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.RecodeDateTime;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The week view, started as the calendar's week button starts it. */
@RunWith(RobolectricTestRunner.class)
public class WeekTest {

    /**
     * The seven day cells of a week row, in display order.
     */
    private static final int[] CELLS = {R.id.weekviewcell1, R.id.weekviewcell2, R.id.weekviewcell3,
        R.id.weekviewcell4, R.id.weekviewcell5, R.id.weekviewcell6, R.id.weekviewcell7};

    @Test
    public void weekShowsTheDaysRecordsAndToDosMovesAWeekAndOpensARecord() {
        Lady lady = new Lady();
        lady.setHiduke("2024-05-15");
        lady.setContent("long walk");
        lady = new LadyDao(RuntimeEnvironment.getApplication()).save(lady);
        Medicine medicine = new Medicine();
        medicine.setTitle("Iron");
        medicine = new MedicineDao(RuntimeEnvironment.getApplication()).save(medicine);
        Todo todo = new Todo();
        todo.setHiduke("2024-05-15");
        todo.setTitle("Iron");
        todo.setIdmedicine(medicine.getRowid());
        new TodoDao(RuntimeEnvironment.getApplication()).save(todo);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekActivity.class)
                .putExtra("KEY_STATUS", 24).putExtra("KEY_HIDUKE", "2024-05-15");
        WeekActivity a = Robolectric.buildActivity(WeekActivity.class, intent).setup().get();
        View week1 = a.findViewById(R.id.LinearLayoutWeek1);
        // 2024-05-15 is a Wednesday (DAY_OF_WEEK 4); the first cell is the start of the week
        int first = FuncApp.mStartweek_key;
        // With first 0, Wednesday's cell is index 3; with first 1 it is (3 - 1 + 7) % 7, which is
        // 2. Adding 7 keeps the value positive before the modulo.
        View wednesday = week1.findViewById(CELLS[(3 - first + 7) % 7]);
        ListView list = wednesday.findViewById(R.id.ListView01);
        // A single row is expected to hold both the record's memo and the to-do title.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        String shown = ((TextView) row.findViewById(R.id.TextviewMemo)).getText().toString();
        assertTrue(shown, shown.contains("long walk") && shown.contains("Iron"));

        TextView title = week1.findViewById(CELLS[0]).findViewById(R.id.TextviewTitle);
        long t = SystemClock.uptimeMillis();
        // A down at x 300 and an up at x 100 within 100 ms form a leftward swipe on the first
        // cell's title.
        title.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 50, 0));
        // May 12, 2024 is the Sunday of that week; month 4 is May because GregorianCalendar counts
        // months from 0. With first 0, the next week starts on May 19.
        String nextStart = RecodeDateTime.toStaticStringNotime(
                new GregorianCalendar(2024, 4, 12 + first + 7).getTimeInMillis());
        TextView nextTitle = a.findViewById(R.id.LinearLayoutWeek2).findViewById(CELLS[0]).findViewById(R.id.TextviewTitle);
        assertTrue(nextTitle.getText().toString(), nextTitle.getText().toString().startsWith(nextStart));

        // The click goes through the list with the row built above. The intent started must name
        // FuncApp's first Lady edit class and carry the record's row id.
        list.performItemClick(row, 0, 0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(FuncApp.getFirstLadyEditClass().getName(), edit.getComponent().getClassName());
        assertEquals(lady.getRowid().longValue(), edit.getLongExtra("KEY_ROWID", -1));
    }
}
