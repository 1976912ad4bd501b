package info.androidx.ladycalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "iconhistory" table (when each mark was last used). Every public method
 * opens its own database handle and closes it before returning.
 */
public class IconhistoryDao {
    private static final String[] COLUMNS = {"_id", "markid", "hidukei"};

    private DatabaseOpenHelper helper = null;

    public IconhistoryDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * The row id is left out, so insert assigns _id and update never rewrites it.
     */
    public ContentValues setValue(Iconhistory item) {
        ContentValues values = new ContentValues();
        values.put("markid", item.getMarkid());
        values.put("hidukei", item.getHidukei());
        return values;
    }

    /**
     * Inserts an item with a null row id, updates any other; returns the stored row, or null when
     * the insert failed or no row has the id.
     */
    public Iconhistory save(Iconhistory item) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            Long id = item.getRowid();
            if (id == null) {
                id = db.insert("iconhistory", null, setValue(item));
            } else {
                db.update("iconhistory", setValue(item), "_id=?", new String[]{String.valueOf(id)});
            }
            List<Iconhistory> list = list("_id=?", new String[]{String.valueOf(id)}, null);
            return list.isEmpty() ? null : list.get(0);
        } finally {
            db.close();
        }
    }

    /**
     * A null row id matches no row, so nothing is deleted.
     */
    public void delete(Iconhistory item) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete("iconhistory", "_id=?", new String[]{String.valueOf(item.getRowid())});
        } finally {
            db.close();
        }
    }

    /**
     * Query errors are logged and give the rows read so far.
     */
    public List<Iconhistory> list(String where, String[] args, String order) {
        List<Iconhistory> list = new ArrayList<Iconhistory>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query("iconhistory", COLUMNS, where, args, null, null, order);
            while (cursor.moveToNext()) {
                Iconhistory item = new Iconhistory();
                item.setRowid(cursor.getLong(0));
                item.setMarkid(cursor.getString(1));
                item.setHidukei(cursor.getLong(2));
                list.add(item);
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return list;
    }

}
