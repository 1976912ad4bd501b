/*
 * Stores one icon history entry for mark 5 with a millisecond timestamp, lists it by markid
 * ordered by hidukei, and checks the long survives the round trip before deleting it.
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
public class IconhistoryDaoTest {

    @Test
    public void historySavedListedByMarkThenDeleted() {
        IconhistoryDao dao = new IconhistoryDao(RuntimeEnvironment.getApplication());
        Iconhistory history = new Iconhistory();
        history.setMarkid("5");
        history.setHidukei(1700000000000L);
        dao.save(history);

        List<Iconhistory> list = dao.list("markid = ?", new String[]{"5"}, "hidukei");
        assertEquals(1, list.size());
        assertEquals(1700000000000L, list.get(0).getHidukei());

        dao.delete(list.get(0));
        // The emptiness check uses the three-argument list with no filter and a descending order.
        assertTrue(dao.list(null, null, "hidukei DESC").isEmpty());
    }
}
