/*
 * Round-trips a folder through UtilZip. It builds a small tree with a nested file in a temporary
 * folder and zips it. It then checks that unzipCheckFile recognises the archive by its top folder
 * name, unzips it, and compares the bytes of each file.
 */
package info.androidx.ladycalenf.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilZipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zippedFolderUnzipsToSameFiles() throws Exception {
        File dir = tmp.newFolder("ladycalen");
        Files.write(new File(dir, "lady.txt").toPath(), "a\tb\n".getBytes());
        new File(dir, "sub").mkdir();
        Files.write(new File(dir, "sub/LADYCALEN.db").toPath(), new byte[] {1, 2, 3});
        String zip = new File(tmp.getRoot(), "ladycalen.zip").getPath();

        // Entries keep the top folder name, since the unzipped files below are read from
        // out/ladycalen.
        new UtilZip(zip).doDirectory(dir.getPath() + "/");

        assertEquals("ladycalen", UtilZip.unzipCheckFile(zip, "ladycalen", ".ladycalen"));
        // A name that is not in the archive gives an empty string rather than null.
        assertEquals("", UtilZip.unzipCheckFile(zip, "other", ".other"));
        File out = tmp.newFolder("out");
        UtilZip.unzipFile(zip, out.getPath());
        assertArrayEquals("a\tb\n".getBytes(), Files.readAllBytes(new File(out, "ladycalen/lady.txt").toPath()));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(out, "ladycalen/sub/LADYCALEN.db").toPath()));
    }
}
