package info.androidx.ladycalenf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LadyDaoTest {

    @Test
    public void savedRecordIsListedByDateAndDeleted() {
        LadyDao dao = new LadyDao(RuntimeEnvironment.getApplication());
        Lady lady = new Lady();
        lady.setHiduke("2026/03/09");
        lady.setStart("1");
        lady.setTaion("36.50");
        Lady saved = dao.save(lady);

        List<Lady> found = dao.list("hiduke = ?", new String[] {"2026/03/09"});
        assertEquals(1, found.size());
        assertEquals("36.50", found.get(0).getTaion());
        assertEquals("1", found.get(0).getStart());

        dao.delete(saved);
        assertTrue(dao.list("hiduke = ?", new String[] {"2026/03/09"}).isEmpty());
    }
}
