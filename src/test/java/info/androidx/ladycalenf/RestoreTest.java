/*
 * Tests restoring LADYCALEN.db from copies kept under MainActivity.APPDIR, and from a zip received
 * through an ACTION_VIEW intent. The helpers set up state on disk: record leaves exactly one Lady
 * row with a known memo, and copyDb copies the live database file, so each copy carries a memo
 * that tells it apart. Each test answers the app's dialogs, then checks both the LadyDao row and
 * the memo MainActivity shows. The settle and today helpers come from BackupTest.
 */
package info.androidx.ladycalenf;

import static info.androidx.ladycalenf.BackupTest.settle;
import static info.androidx.ladycalenf.BackupTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import info.androidx.ladycalenf.db.Lady;
import info.androidx.ladycalenf.db.LadyDao;
import info.androidx.ladycalenf.util.UtilZip;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Restore menu 10 (dialogrecover) and the restore of a received backup zip (ACTION_VIEW). */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Leaves one record for today in the database with the given memo. */
    private Lady record(String content) {
        // Deleting every row first means list().get(0) in the tests always finds this record.
        LadyDao dao = new LadyDao(app);
        for (Lady l : dao.list()) {
            dao.delete(l);
        }
        Lady lady = new Lady();
        lady.setHiduke(today());
        lady.setContent(content);
        return dao.save(lady);
    }

    /**
     * Creates the target's parent folders, then overwrites any file already there with the app's
     * database file; the tests rely on the copy holding the memo record just saved.
     */
    private void copyDb(String to) throws Exception {
        new File(to).getParentFile().mkdirs();
        Files.copy(app.getDatabasePath("LADYCALEN.db").toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static String memo(MainActivity a) {
        return ((TextView) a.findViewById(R.id.TextviewMemo)).getText().toString();
    }

    /**
     * Looks up a showing AlertDialog by comparing the message resource's text with the dialog's
     * message through its shadow. The latest dialog need not be the one wanted, and the test fails
     * if no dialog matches.
     */
    private static AlertDialog shown(int message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()
                    && d.getContext().getText(message).equals(shadowOf((AlertDialog) d).getMessage())) {
                return (AlertDialog) d;
            }
        }
        throw new AssertionError("no dialog");
    }

    @Test
    public void eachRestoreChoiceBringsBackItsCopy() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Choices and copy suffixes are paired by index: radioRecover1 restores -BEF,
        // radioRecover4 restores -MOR, radioRecover2 restores -VER1 and radioRecover3 restores
        // -VER0.
        int[] choice = {R.id.radioRecover1, R.id.radioRecover4, R.id.radioRecover2, R.id.radioRecover3};
        String[] copy = {"-BEF", "-MOR", "-VER1", "-VER0"};
        // Each copy is taken right after its own record call, so every file holds a different
        // memo, such as copy-BEF.
        for (String c : copy) {
            record("copy" + c);
            copyDb(MainActivity.APPDIR + "LADYCALEN.db" + c);
        }
        for (int i = 0; i < choice.length; i++) {
            // The live data is reset to "now" before each restore, so a passing check shows the
            // restore replaced it.
            record("now");
            shadowOf(a).clickMenuItem(10);
            Dialog d = ShadowDialog.getLatestDialog();
            ((RadioGroup) d.findViewById(R.id.radioRecover)).check(choice[i]);
            d.findViewById(R.id.BtnOk).performClick();
            // Ok on the choice dialog leads to a confirming alert. Its positive button starts the
            // restore, and idling lets the posted work finish.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("copy" + copy[i], new LadyDao(a).list().get(0).getContent());
            assertTrue(memo(a).contains("copy" + copy[i]));
        }
        // what was there before the last restore is kept too
        assertTrue(new File(MainActivity.APPDIR + "LADYCALEN.db-PRE").isFile());
    }

    @Test
    public void receivedBackupIsCopiedAndRestoredOnOk() throws Exception {
        // Unlike the refused case below, the zipped folder here is named ladycalen and holds the
        // database file.
        File dir = new File(app.getCacheDir(), "sent/ladycalen");
        record("from the zip");
        copyDb(dir + "/LADYCALEN.db");
        File zip = new File(app.getCacheDir(), "ladycalen.zip");
        new UtilZip(zip.getPath()).doDirectory(dir + "/");
        // This is recorded after the zip was made, so "before" is the current data the restore
        // must replace.
        record("before");
        Uri uri = Uri.parse("content://mail/attachment/1");
        // No file backs this content URI; the shadow content resolver is told to serve the zip's
        // bytes for it.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(zip));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/x-ladycalen");

        MainActivity a = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        // Starting with the intent is expected to copy the attachment into ZIPDIR as atache before
        // any answer is given, and that file must be gone after Ok and settle.
        assertTrue(new File(MainActivity.ZIPDIR + "atache").isFile());
        shown(R.string.msgnetrecover).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        assertEquals("from the zip", new LadyDao(a).list().get(0).getContent());
        assertTrue(memo(a).contains("from the zip"));
        assertFalse(new File(MainActivity.ZIPDIR + "atache").exists());
    }

    @Test
    public void aZipThatIsNotABackupIsRefused() throws Exception {
        File dir = new File(app.getCacheDir(), "other/photos");
        dir.mkdirs();
        Files.write(new File(dir, "a.jpg").toPath(), new byte[] {1});
        File zip = new File(app.getCacheDir(), "photos.zip");
        new UtilZip(zip.getPath()).doDirectory(dir + "/");
        record("before");
        // This case passes a file URI instead of a content URI.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(zip), "application/x-ladycalen");

        MainActivity a = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        shown(R.string.msgnetrecover).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();

        // shown throws when the error message is not showing, so this call is itself the check.
        shown(R.string.msgerrnetrecover);
        assertEquals("before", new LadyDao(a).list().get(0).getContent());
    }
}
