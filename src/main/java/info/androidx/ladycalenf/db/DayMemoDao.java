package info.androidx.ladycalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the "daymemo" table (the day marks). Every public method opens its own database
 * handle and closes it before returning.
 */
public class DayMemoDao {
    private static final String[] COLUMNS = {DayMemo.COLUMN_ID, DayMemo.COLUMN_TITLE,
            DayMemo.COLUMN_CONTENT, DayMemo.COLUMN_HIDUKE, DayMemo.COLUMN_CHECK, DayMemo.COLUMN_MARK,
            DayMemo.COLUMN_MARK2, DayMemo.COLUMN_MARKID, DayMemo.COLUMN_MARK2ID};

    private DatabaseOpenHelper helper = null;

    public DayMemoDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * The row id is left out, so insert assigns _id and update never rewrites it.
     */
    public ContentValues setValue(DayMemo item) {
        ContentValues values = new ContentValues();
        values.put(DayMemo.COLUMN_TITLE, item.getTitle());
        values.put(DayMemo.COLUMN_CONTENT, item.getContent());
        values.put(DayMemo.COLUMN_HIDUKE, item.getHiduke());
        values.put(DayMemo.COLUMN_CHECK, item.getChecka());
        values.put(DayMemo.COLUMN_MARK, item.getMark());
        values.put(DayMemo.COLUMN_MARK2, item.getMark2());
        values.put(DayMemo.COLUMN_MARKID, item.getMarkid());
        values.put(DayMemo.COLUMN_MARK2ID, item.getMark2id());
        return values;
    }

    /**
     * Inserts an item with a null row id, updates any other; returns the stored row, or null when
     * the insert failed or no row has the id.
     */
    public DayMemo save(DayMemo item) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            Long id = item.getRowid();
            if (id == null) {
                id = db.insert(DayMemo.TABLE_NAME, null, setValue(item));
            } else {
                db.update(DayMemo.TABLE_NAME, setValue(item), "_id=?", new String[]{String.valueOf(id)});
            }
            List<DayMemo> list = list("_id=?", new String[]{String.valueOf(id)}, null);
            return list.isEmpty() ? null : list.get(0);
        } finally {
            db.close();
        }
    }

    /**
     * A null row id matches no row, so nothing is deleted.
     */
    public void delete(DayMemo item) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(DayMemo.TABLE_NAME, "_id=?", new String[]{String.valueOf(item.getRowid())});
        } finally {
            db.close();
        }
    }

    /**
     * All rows in _id order.
     */
    public List<DayMemo> list() {
        return list(null, null, "_id");
    }

    /**
     * A null order sorts by hiduke. Query errors are logged and give the rows read so far.
     */
    public List<DayMemo> list(String where, String[] args, String order) {
        if (order == null) {
            order = DayMemo.COLUMN_HIDUKE;
        }
        List<DayMemo> list = new ArrayList<DayMemo>();
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query(DayMemo.TABLE_NAME, COLUMNS, where, args, null, null, order);
            while (cursor.moveToNext()) {
                DayMemo item = new DayMemo();
                item.setRowid(cursor.getLong(0));
                item.setTitle(cursor.getString(1));
                item.setContent(cursor.getString(2));
                item.setHiduke(cursor.getString(3));
                item.setChecka(cursor.getString(4));
                item.setMark(cursor.getString(5));
                item.setMark2(cursor.getString(6));
                item.setMarkid(cursor.getString(7));
                item.setMark2id(cursor.getString(8));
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
