/*
 * Copies one file over another, creating the target's folders; the backup helpers use it.
 */
package info.androidx.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers shared by the apps.
 */
public class UtilFileCmn {

    /**
     * src を dst に上書きコピーする。dst のフォルダが無ければ作る。src が無い時や失敗した時は false。
     */
    public static boolean copyFile(String src, String dst) {
        File in = new File(src);
        if (!in.isFile()) return false;
        File out = new File(dst);
        // getParentFile is null for a bare file name. If mkdirs fails, opening the output throws
        // and the method returns false.
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        // FileOutputStream truncates dst, so a failure partway leaves it partly written and
        // returns false.
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int len;
            // read returns -1 at end of file, which ends the loop.
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
