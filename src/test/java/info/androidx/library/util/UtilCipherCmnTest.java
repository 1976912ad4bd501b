/*
 * Checks that backupBeforFile saves both a database file and the default shared preferences, and
 * that recoverBeforFile restores both of them. After the backup, the file bytes and a stored
 * period value are changed. Recovery must then bring back the old bytes and the value 28.
 */
package info.androidx.library.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilCipherCmnTest {

    @Test
    public void backupThenRecoverBringsDatabaseBack() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        File db = c.getDatabasePath("LADYCALEN.db");
        // The databases folder may not exist yet in a fresh test app, so it is created before the
        // file is written.
        db.getParentFile().mkdirs();
        Files.write(db.toPath(), new byte[] {1, 2, 3});
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt("baseperiod_key", 28).commit();
        String dir = c.getFilesDir() + "/ladycalen/";

        UtilCipherCmn.backupBeforFile(c, "LADYCALEN.db", dir, "ladycalen");
        // Both the file and the preference are changed after the backup, so the asserts can only
        // pass if the values come back from the backup.
        Files.write(db.toPath(), new byte[] {9});
        PreferenceManager.getDefaultSharedPreferences(c).edit().putInt("baseperiod_key", 35).commit();
        UtilCipherCmn.recoverBeforFile(c, "LADYCALEN.db", dir);

        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(db.toPath()));
        assertEquals(28, PreferenceManager.getDefaultSharedPreferences(c).getInt("baseperiod_key", 0));
    }
}
