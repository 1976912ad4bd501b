/*
 * Saves a holiday, changes its content and saves the returned object again. It then expects a
 * single row with the new text, whether found by locale and date or in the full list.
 */
package info.androidx.ladycalenf.db;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HolidayDaoTest {

    @Test
    public void saveListsBackByLocaleAndDateAndUpdatesByRowid() {
        HolidayDao dao = new HolidayDao(RuntimeEnvironment.getApplication());
        Holiday h = new Holiday();
        h.setLocale("ja");
        h.setHiduke("2024/01/01");
        h.setContent("New Year");
        Holiday saved = dao.save(h);

        // FileReqTask's re-import: the row found by locale and date is saved again by its rowid.
        saved.setContent("Gantan");
        dao.save(saved);

        List<Holiday> list = dao.list("locale = ? and hiduke = ?", new String[]{"ja", "2024/01/01"}, null);
        assertEquals(1, list.size());
        assertEquals("Gantan", list.get(0).getContent());
        // One row in total shows the second save updated the row by its id instead of inserting a
        // copy.
        assertEquals(1, dao.list().size());
    }
}
