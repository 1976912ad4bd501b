/*
 * Packs a folder into a zip, checks that a zip holds a single expected top folder, and unpacks a
 * zip into a folder. An instance keeps only the target zip path for doDirectory; the check and the
 * unpacking are static and take the zip path directly.
 */
package info.androidx.ladycalenf.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zips a data folder for the backup and unpacks it again. Entries keep the folder's own name as
 * their first part, e.g. "ladycalen/LADYCALEN.db".
 */
public class UtilZip {

    private final String mZipfile;

    public UtilZip(String zipfile) {
        mZipfile = zipfile;
    }

    /**
     * dir を中身ごと zip ファイルに書く。
     */
    public void doDirectory(String dir) throws IOException {
        File root = new File(dir);
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(mZipfile))) {
            // The root name plus a slash prefixes every entry, so unzipping into the parent folder
            // recreates the folder itself.
            add(zos, root, root.getName() + "/");
        }
    }

    private void add(ZipOutputStream zos, File dir, String prefix) throws IOException {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            // Only files get entries, so empty folders are not stored.
            if (child.isDirectory()) {
                add(zos, child, prefix + child.getName() + "/");
            } else {
                zos.putNextEntry(new ZipEntry(prefix + child.getName()));
                try (InputStream is = new FileInputStream(child)) {
                    copy(is, zos);
                }
                zos.closeEntry();
            }
        }
    }

    /**
     * 全エントリーが checknm か check のフォルダの下にあればそのフォルダ名、違えば ""。
     */
    public static String unzipCheckFile(String zipfile, String checknm, String check) {
        String top = "";
        try (ZipFile zip = new ZipFile(zipfile)) {
            Enumeration<? extends ZipEntry> en = zip.entries();
            while (en.hasMoreElements()) {
                String name = en.nextElement().getName();
                int slash = name.indexOf('/');
                String dir = slash < 0 ? "" : name.substring(0, slash);
                // Each entry's first path part must be one of the two names and match the first
                // entry's. An empty zip or a read error also returns "".
                if (!dir.equals(checknm) && !dir.equals(check)) return "";
                if (!top.equals("") && !top.equals(dir)) return "";
                top = dir;
            }
        } catch (IOException e) {
            return "";
        }
        return top;
    }

    /**
     * zip ファイルを outdir の下に展開する。
     */
    public static void unzipFile(String zipfile, String outdir) throws IOException {
        try (ZipFile zip = new ZipFile(zipfile)) {
            Enumeration<? extends ZipEntry> en = zip.entries();
            while (en.hasMoreElements()) {
                ZipEntry entry = en.nextElement();
                File out = new File(outdir, entry.getName());
                String base = new File(outdir).getCanonicalPath() + File.separator;
                // The trailing separator on base stops a sibling folder such as outdir2 from
                // passing the prefix test. Entries that resolve outside outdir, such as "../x",
                // throw, and the files already written stay.
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new IOException("Bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A zip may list a file without its folder entry, and doDirectory writes no folder
                // entries.
                out.getParentFile().mkdirs();
                try (InputStream is = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                    copy(is, os);
                }
            }
        }
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        // read returns -1 at the end of the stream and never 0 with this 8192-byte buffer, so the
        // loop ends only there.
        while ((len = is.read(buf)) > 0) {
            os.write(buf, 0, len);
        }
    }
}
