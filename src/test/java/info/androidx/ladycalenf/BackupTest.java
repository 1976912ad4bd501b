/*
 * Drives MainActivity's backup dialog under Robolectric and checks the files and database that
 * result. backupDialog opens menu 8 and picks an entry: 0 sends a zip, 1 imports the text files
 * and 2 exports them, and settle then waits for the background work. The export and import tests
 * check the tab-separated files in both directions, including round trips that change or delete
 * rows and read them back. The last test checks the database copies made at first start and on
 * stop. today() builds the date string stored in rows, and AlarmTest uses it too.
 */
package info.androidx.ladycalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import info.androidx.ladycalenf.db.DayMemo;
import info.androidx.ladycalenf.db.DayMemoDao;
import info.androidx.ladycalenf.db.Holiday;
import info.androidx.ladycalenf.db.HolidayDao;
import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.db.LadyDetail;
import info.androidx.ladycalenf.db.LadyDetailDao;
import info.androidx.ladycalenf.db.Medicine;
import info.androidx.ladycalenf.db.MedicineDao;
import info.androidx.ladycalenf.db.Todo;
import info.androidx.ladycalenf.db.TodoDao;
import info.androidx.ladycalenf.util.UtilString;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The backup dialog's three actions (menu 8) and the copies made when the calendar stops. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /**
     * The month is passed 1-based, as dateformat receives it here, and the result is the string
     * that rows are saved and queried with.
     */
    static String today() {
        Calendar c = Calendar.getInstance();
        return UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** Waits for the AsyncTasks started so far (and those their ends start), running their UI parts. */
    static void settle() throws Exception {
        // SERIAL_EXECUTOR runs one task at a time in order, so the countdown runs only after every
        // task queued before it. Idling the main looper then runs the tasks' UI steps, which may
        // queue more work; three rounds allow for that. The result of await is not used, so after
        // 20 s the round goes on regardless.
        for (int i = 0; i < 3; i++) {
            CountDownLatch done = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
            done.await(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Menu 8, picks the entry at pos, OK, and OK again on the confirmation if one is asked. */
    private static void backupDialog(MainActivity a, int pos, boolean confirm) {
        // 8 is the id of the menu item clicked through the shadow.
        shadowOf(a).clickMenuItem(8);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(pos);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmation dialog appear before it is fetched as the latest dialog.
        // Sending (entry 0) asks for no confirmation, so confirm is false there.
        shadowOf(Looper.getMainLooper()).idle();
        if (confirm) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private static String read(String path) throws Exception {
        // Reads the whole file as UTF-8 text.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void exportWritesEachTableToItsFile() throws Exception {
        // setup() takes the activity through create, start and resume before the rows are saved.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Lady lady = new Lady();
        lady.setHiduke(today());
        lady.setContent("exported memo");
        lady = new LadyDao(a).save(lady);
        LadyDetail detail = new LadyDetail();
        detail.setShopid(lady.getRowid());
        detail.setName("detail one");
        new LadyDetailDao(a).save(detail);
        DayMemo memo = new DayMemo();
        memo.setHiduke(today());
        memo.setTitle("day title");
        new DayMemoDao(a).save(memo);
        Medicine medicine = new Medicine();
        medicine.setTitle("pill A");
        new MedicineDao(a).save(medicine);
        Todo todo = new Todo();
        todo.setHiduke(today());
        todo.setTitle("take pill A");
        new TodoDao(a).save(todo);
        Holiday holiday = new Holiday();
        holiday.setLocale("ja");
        holiday.setHiduke("2024-01-01");
        holiday.setContent("New Year");
        new HolidayDao(a).save(holiday);

        backupDialog(a, 2, true);
        settle();

        String ladyFile = read(MainActivity.LOADFILELADY);
        // The Lady row begins with 1, then an empty field, the content and the date. Its detail
        // row begins with 2 on its own line.
        assertTrue(ladyFile.contains("1\t\texported memo\t" + today()));
        assertTrue(ladyFile.contains("\n2\tdetail one\n"));
        // Export writes the same Lady text to a second path as well.
        assertEquals(ladyFile, read(MainActivity.BACKFILELADY));
        assertTrue(read(MainActivity.LOADFILEDAYMEMO).contains("day title"));
        assertTrue(read(MainActivity.LOADFILEMEDICINE).contains("pill A"));
        assertTrue(read(MainActivity.LOADFILETODO).contains("take pill A"));
        assertTrue(read(MainActivity.LOADFILEHOLIDAY).contains("ja\t2024-01-01\tNew Year"));
        // Exporting also leaves a copy of the database in APPDIR.
        assertTrue(new File(MainActivity.APPDIR + "LADYCALEN.db").isFile());
    }

    @Test
    public void importReadsTheFilesBackAndReportsAMissingOne() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 21 tab characters, appended after the date so the Lady row has that many more empty
        // fields.
        String empty = "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t";
        // Each file starts with a header line, and the rows follow the format the export test
        // checks.
        Files.write(new File(MainActivity.LOADFILELADY).toPath(), ("calenid\ttitle\tcontent\tdate\n"
                + "1\t\timported memo\t" + today() + empty + "\n2\tdetail one\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(MainActivity.LOADFILEDAYMEMO).toPath(),
                ("calenid\ttitle\n0\tday title\t\t" + today() + "\t\t\t\t\t\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(MainActivity.LOADFILEHOLIDAY).toPath(),
                "calenid\tlocale\n0\tja\t2024-01-01\tNew Year\n".getBytes(StandardCharsets.UTF_8));

        backupDialog(a, 1, true);
        settle();

        Lady lady = new LadyDao(a).list("hiduke = ?", new String[] {today()}).get(0);
        assertEquals("imported memo", lady.getContent());
        assertEquals("detail one", new LadyDetailDao(a).list("shopid = ?",
                new String[] {String.valueOf(lady.getRowid())}).get(0).getName());
        assertEquals("day title", new DayMemoDao(a).list().get(0).getTitle());
        assertEquals("New Year", new HolidayDao(a).list().get(0).getContent());
        // After import the memo view shows today's imported content.
        assertTrue(((TextView) a.findViewById(R.id.TextviewMemo)).getText().toString().contains("imported memo"));
        // medicine.txt and todo.txt are missing: each is logged, and the rest was still read
        long missing = ShadowLog.getLogs().stream().filter(l -> "FileNotFoundException".equals(l.msg)).count();
        // The count covers every log of this test, so any other FileNotFoundException message
        // would change it.
        assertEquals(2, missing);
    }

    @Test
    public void importAfterExportKeepsTicksAndQuotes() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Lady lady = new Lady();
        lady.setHiduke(today());
        // Quotes and a comma in the content check that the export and import keep them as they
        // are.
        lady.setContent("\"Good\" day, walked 5 km");
        lady = new LadyDao(a).save(lady);
        Medicine medicine = new Medicine();
        medicine.setTitle("Iron tablet");
        medicine.setContent("");
        medicine.setHidukeFrom(today());
        medicine.setHidukeTo("");
        medicine.setDaya("Y");
        medicine = new MedicineDao(a).save(medicine);
        Todo todo = new Todo();
        todo.setIdmedicine(medicine.getRowid());
        todo.setHiduke(today());
        todo.setTitle("");
        todo.setContent("");
        todo.setChecka("Y");
        todo.setJikana("08:00");
        todo = new TodoDao(a).save(todo);
        backupDialog(a, 2, true);
        settle();

        new MedicineDao(a).delete(medicine);
        new TodoDao(a).delete(todo);
        lady.setContent("changed");
        new LadyDao(a).save(lady);
        backupDialog(a, 1, true);
        settle();

        Medicine back = new MedicineDao(a).list().get(0);
        assertEquals(back.getRowid(), new TodoDao(a).list().get(0).getIdmedicine());
        String memo = ((TextView) a.findViewById(R.id.TextviewMemo)).getText().toString();
        // The view shows the exported text, not "changed", so the import replaced the edited Lady
        // row.
        assertTrue(memo, memo.contains("\"Good\" day, walked 5 km"));
        assertTrue(memo, memo.contains("Iron tablet") && memo.contains("08:00"));
    }

    @Test
    public void importAfterExportKeepsEveryDetailAndLineBreaks() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Lady lady = new Lady();
        lady.setHiduke(today());
        lady = new LadyDao(a).save(lady);
        for (String name : new String[] {"detail one", "detail two"}) {
            LadyDetail detail = new LadyDetail();
            detail.setShopid(lady.getRowid());
            detail.setName(name);
            new LadyDetailDao(a).save(detail);
        }
        DayMemo memo = new DayMemo();
        memo.setHiduke(today());
        memo.setContent("line one\nline two");
        memo = new DayMemoDao(a).save(memo);
        backupDialog(a, 2, true);
        settle();

        // Only the day memo is deleted; the Lady row and its details stay, so the import meets
        // rows that still exist.
        new DayMemoDao(a).delete(memo);
        backupDialog(a, 1, true);
        settle();

        // Exactly two details: both were read back, and the ones already present were not doubled.
        assertEquals(2, new LadyDetailDao(a).list("shopid = ?", new String[] {String.valueOf(lady.getRowid())}).size());
        // The line break inside the content survives the export and import.
        assertEquals("line one\nline two", new DayMemoDao(a).list().get(0).getContent());
    }

    @Test
    public void sendBackupZipsTheDataFolderAndSharesIt() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Lady lady = new Lady();
        lady.setHiduke(today());
        lady.setContent("sent");
        new LadyDao(a).save(lady);

        backupDialog(a, 0, false);
        settle();

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent, which carries the zip as EXTRA_STREAM; only
        // the zip's path is compared.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(MainActivity.ZIPDIR + "ladycalen.zip", zip.getPath());
        try (ZipFile z = new ZipFile(zip.getPath())) {
            // The entries sit under a ladycalen folder. LADYCALEN.db and LADYCALEN.db-PREF are the
            // names UtilCipherCmn.backupFile gives its copies.
            assertTrue(z.getEntry("ladycalen/LADYCALEN.db") != null);
            assertTrue(z.getEntry("ladycalen/LADYCALEN.db-PREF") != null);
        }
    }

    @Test
    public void stopAndVersionUpdateKeepCopiesOfTheDatabase() throws Exception {
        // The row is saved through the application before MainActivity starts, so the database
        // already holds it at the first start.
        Lady lady = new Lady();
        lady.setHiduke(today());
        lady.setContent("kept");
        new LadyDao(RuntimeEnvironment.getApplication()).save(lady);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();

        // first start of version 1: its copy was made before the database opened
        assertEquals(1, rows(MainActivity.APPDIR + "LADYCALEN.db-VER1"));
        // The asserts after this expect stopping to write -BEF and -PREF and to report changed
        // data to BackupManager.
        c.pause().stop();
        assertEquals(1, rows(MainActivity.APPDIR + "LADYCALEN.db-BEF"));
        assertTrue(new File(MainActivity.APPDIR + "LADYCALEN.db-PREF").isFile());
        // The shadow BackupManager records whether dataChanged was called.
        assertTrue(shadowOf(new BackupManager(c.get())).isDataChanged());
    }

    private static int rows(String dbfile) {
        // The copy is opened read-only so counting can't change it, and the finally block closes
        // it even if the query throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbfile, null, SQLiteDatabase.OPEN_READONLY);
        try {
            // Counts lady rows whose content is "kept"; 1 means the copy holds the row saved at
            // the start.
            return (int) DatabaseUtils.queryNumEntries(db, "lady", "content = ?", new String[] {"kept"});
        } finally {
            db.close();
        }
    }
}
