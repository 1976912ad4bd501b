/*
 * Saves one DayMemo, lists it by its date string, then deletes it and expects the table to be
 * empty.
 */
package info.androidx.ladycalenf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DayMemoDaoTest {

    @Test
    public void markSavedListedByDateThenDeleted() {
        DayMemoDao dao = new DayMemoDao(RuntimeEnvironment.getApplication());
        DayMemo memo = new DayMemo();
        memo.setHiduke("2024/03/07");
        memo.setMark("12");
        memo.setMarkid("3");
        dao.save(memo);

        List<DayMemo> list = dao.list("hiduke = ?", new String[]{"2024/03/07"}, "hiduke");
        assertEquals(1, list.size());
        assertEquals("3", list.get(0).getMarkid());
        // Fromd was never set, yet 7 is expected, the day of the month taken from 2024/03/07, so
        // save must derive it from hiduke.
        assertEquals(7, list.get(0).getFromd());

        dao.delete(list.get(0));
        assertTrue(dao.list().isEmpty());
    }
}
