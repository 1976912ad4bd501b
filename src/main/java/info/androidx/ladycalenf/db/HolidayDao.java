package info.androidx.ladycalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "holiday" table. Every public method opens its own database handle and
 * closes it before returning.
 */
public class HolidayDao {
    private static final String[] COLUMNS = {"_id", "locale", "hiduke", "content"};

    private DatabaseOpenHelper helper = null;

    public HolidayDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * The row id is left out, so insert assigns _id and update never rewrites it.
     */
    public ContentValues setValue(Holiday item) {
        ContentValues values = new ContentValues();
        values.put("locale", item.getLocale());
        values.put("hiduke", item.getHiduke());
        values.put("content", item.getContent());
        return values;
    }

    /**
     * Inserts an item with a null row id, updates any other; returns the stored row, or null when
     * the insert failed or no row has the id.
     */
    public Holiday save(Holiday item) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            Long id = item.getRowid();
            if (id == null) {
                id = db.insert("holiday", null, setValue(item));
            } else {
                db.update("holiday", setValue(item), "_id=?", new String[]{String.valueOf(id)});
            }
            List<Holiday> list = list("_id=?", new String[]{String.valueOf(id)}, null);
            return list.isEmpty() ? null : list.get(0);
        } finally {
            db.close();
        }
    }

    /**
     * All rows in _id order.
     */
    public List<Holiday> list() {
        return list(null, null, "_id");
    }

    public List<Holiday> list(String where, String[] args) {
        return list(where, args, null);
    }

    /**
     * A null order sorts by hiduke. Query errors are logged and give the rows read so far.
     */
    public List<Holiday> list(String where, String[] args, String order) {
        if (order == null) {
            order = "hiduke";
        }
        List<Holiday> list = new ArrayList<Holiday>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query("holiday", COLUMNS, where, args, null, null, order);
            while (cursor.moveToNext()) {
                Holiday item = new Holiday();
                item.setRowid(cursor.getLong(0));
                item.setLocale(cursor.getString(1));
                item.setHiduke(cursor.getString(2));
                item.setContent(cursor.getString(3));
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
