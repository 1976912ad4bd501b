/*
 * Checks LadyDao in two cases: a plain save, list by date and delete, and opening a database left
 * at schema version 2 with only the early lady columns.
 */
package info.androidx.ladycalenf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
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

        // The two-argument list matches the date string exactly, so the query uses the same
        // 2026/03/09 form that was saved.
        List<Lady> found = dao.list("hiduke = ?", new String[] {"2026/03/09"});
        assertEquals(1, found.size());
        assertEquals("36.50", found.get(0).getTaion());
        assertEquals("1", found.get(0).getStart());

        dao.delete(saved);
        assertTrue(dao.list("hiduke = ?", new String[] {"2026/03/09"}).isEmpty());
    }

    @Test
    public void upgradeFromVersionTwoAddsTheLaterColumnsAndTables() {
        Context app = RuntimeEnvironment.getApplication();
        // The old file is created directly with SQLiteDatabase at the helper's database path
        // before any DAO opens it, so the DAO meets an existing version 2 file.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DatabaseOpenHelper.DB_NAME), null);
        old.execSQL("create table lady (_id integer primary key autoincrement not null, title text, content text,"
                + " hiduke text, checka text, start text, end text, taion text, syojyo text, kibun text, hcheck text,"
                + " sex text, ketuatu1 text, ketuatu2 text, weight text, weight2 text, bmi text, bmi2 text,"
                + " bodyfatper text, bodyfatper2 text)");
        old.execSQL("insert into lady (hiduke, weight) values ('2012-04-01', '50.5')");
        old.setVersion(2);
        old.close();

        LadyDao dao = new LadyDao(app);
        Lady lady = dao.list("hiduke = ?", new String[] {"2012-04-01"}).get(0);
        assertEquals("50.5", lady.getWeight());
        // Ketuatu21 is not a column of the old table, so saving and loading it shows the upgrade
        // added it. An empty MedicineDao list shows the medicine table can now be queried.
        lady.setKetuatu21("120");
        dao.save(lady);
        assertEquals("120", dao.load(lady.getRowid()).getKetuatu21());
        assertTrue(new MedicineDao(app).list().isEmpty());
    }
}
