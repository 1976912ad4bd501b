package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Replacement for androidx.core's FileProvider, which is not served to this build. getUriForFile
 * gives content://authority/files/... for a file under the app's files dir, or
 * content://authority/external/... under its external files dir; as the provider declared in the
 * manifest with that authority (grantUriPermissions), it serves such a file read or written by the
 * app the uri is granted to. The FILE_PROVIDER_PATHS meta-data is not read: the two roots are fixed.
 */
public class FileProvider extends ContentProvider {

    private static final String[] COLUMNS = {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    public static Uri getUriForFile(Context context, String authority, File file) {
        String path = canonical(file);
        for (String name : new String[]{"files", "external"}) {
            File root = root(context, name);
            if (root != null && path.startsWith(canonical(root) + "/")) {
                return new Uri.Builder().scheme("content").authority(authority)
                        .path("/" + name + path.substring(canonical(root).length())).build();
            }
        }
        throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }

    private static File root(Context context, String name) {
        if (name.equals("files")) {
            return context.getFilesDir();
        }
        return name.equals("external") ? context.getExternalFilesDir(null) : null;
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
        }
    }

    /**
     * The file a uri names; one that leads out of its root (by "..") is refused.
     */
    private File getFile(Uri uri) {
        String name = uri.getPathSegments().get(0);
        File root = root(getContext(), name);
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file = new File(root, uri.getPath().substring(name.length() + 1));
        if (!canonical(file).startsWith(canonical(root) + "/")) {
            throw new SecurityException("Resolved path jumped beyond configured root");
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = getFile(uri);
        MatrixCursor cursor = new MatrixCursor(COLUMNS, 1);
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = getFile(uri).getName();
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return mime != null ? mime : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }
}
