/*
 * Path-string wrappers over java.io.File for checking, deleting and copying files and folder
 * trees; single-file copies go through UtilFileCmn.copyFile.
 */
package info.androidx.ladycalenf.util;

import info.androidx.library.util.UtilFileCmn;

import java.io.File;

/**
 * File and folder helpers taking paths as text.
 */
public class UtilFile {

    public static boolean existsDir(String path) {
        return new File(path).isDirectory();
    }

    public static boolean existsFile(String path) {
        return new File(path).isFile();
    }

    /**
     * ファイルがあれば消す。
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        // A folder at the path is left alone; deleteDirectory handles folders.
        if (file.isFile()) file.delete();
    }

    /**
     * フォルダを中身ごと消す。
     */
    public static void deleteDirectory(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file or an unreadable folder, so the recursion stops
        // there and the entry itself is deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static boolean copyFile(String src, String dst) {
        return UtilFileCmn.copyFile(src, dst);
    }

    /**
     * src フォルダの中身を dst フォルダへ上書きコピーする(下のフォルダも)。
     */
    public static void copyDirectry(String src, String dst) {
        File[] children = new File(src).listFiles();
        // A missing source, or a file instead of a folder, copies nothing and creates no dst.
        if (children == null) return;
        new File(dst).mkdirs();
        for (File child : children) {
            String to = new File(dst, child.getName()).getPath();
            if (child.isDirectory()) {
                copyDirectry(child.getPath(), to);
            } else {
                UtilFileCmn.copyFile(child.getPath(), to);
            }
        }
    }
}
