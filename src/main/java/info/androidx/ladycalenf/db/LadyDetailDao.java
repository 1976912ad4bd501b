/*
 * Stores and loads ladydetail rows for LadyDetail objects, using LadyDetail's table and column
 * constants for writes and column positions for reads. Each query or write gets a database from
 * this DAO's DatabaseOpenHelper and closes it in a finally block. save inserts when rowid is null
 * and updates otherwise, then reloads the row by id. delete(Lady) removes every detail row whose
 * shopid equals that Lady's rowid.
 */
package info.androidx.ladycalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** ************************************************************* */
/** 処理クラス */
public class LadyDetailDao {
    private DatabaseOpenHelper helper;

    //コンストラクタ
    public LadyDetailDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /**
     * Puts the seven stored fields; rowid, hiduke and buyname are not written, so an update leaves
     * _id unchanged.
     */
    public ContentValues setValue(LadyDetail object) {
        ContentValues values = new ContentValues();

        values.put(LadyDetail.COLUMN_SHOPID, object.getShopid());
        values.put(LadyDetail.COLUMN_NAME, object.getName());
        values.put(LadyDetail.COLUMN_ITEMID, object.getItemid());
        values.put(LadyDetail.COLUMN_NUMBER, object.getNumber());
        values.put(LadyDetail.COLUMN_AMOUNT, object.getAmount());
        values.put(LadyDetail.COLUMN_CHECK, object.getChecka());
        values.put(LadyDetail.COLUMN_WEIGHT, object.getWeight());

        return values;
    }

    /* save */
    public LadyDetail save(LadyDetail object) {
        LadyDetail result = null;

        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = setValue(object);

            // A null rowid inserts and takes the returned id, which is -1 on failure, so the
            // reload then returns null; otherwise the row with that _id is updated.
            Long id = object.getRowid();
            if (id == null) {
                id = db.insert(LadyDetail.TABLE_NAME, null, values);
            } else {
                db.update(LadyDetail.TABLE_NAME, values,
                        LadyDetail.COLUMN_ID + "=?", new String[] { String.valueOf(id) });
            }
            result = load(id);
        } finally {
            db.close();
        }

        return result;
    }

    /* delete */
    public void delete(LadyDetail object) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(LadyDetail.TABLE_NAME, LadyDetail.COLUMN_ID + "=?",
                    new String[] { String.valueOf(object.getRowid()) });
        } finally {
            db.close();
        }
    }

    /* delete */
    public void delete(Lady object) {
        // Deletes by shopid, not _id: for a Lady whose rowid is 7, every ladydetail row with
        // shopid 7 is removed. A null rowid becomes the text "null" and removes nothing.
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(LadyDetail.TABLE_NAME, LadyDetail.COLUMN_SHOPID + "=?",
                    new String[] { String.valueOf(object.getRowid()) });
        } finally {
            db.close();
        }
    }

    /** ************************************************************* */
    /* select 1データのみ読み込み */
    public LadyDetail load(Long keyId) {
        LadyDetail result = null;

        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // A null keyId is sent as "null", matches no row, and result stays null.
            Cursor cursor = db.query(LadyDetail.TABLE_NAME, null, LadyDetail.COLUMN_ID + "=?",
                    new String[] { String.valueOf(keyId) }, null, null, null);
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                result = getRecord(cursor);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return result;
    }

    /** ************************************************************* */
    /* select 1データのみ読み込み null対応 */
    public LadyDetail load(String where,String[] data) {
        LadyDetail result = null;

        SQLiteDatabase db = helper.getReadableDatabase();
        result = new LadyDetail();  //こうしてやるとNull項目もなし。
        try {
            Cursor cursor;
            cursor = db.query(LadyDetail.TABLE_NAME, null, where,
                    data, null, null, null);

            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                result = getRecord(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            // Errors are logged and the blank LadyDetail from ini is returned instead of an
            // exception.
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return result;
    }

    /** ************************************************************* */
    /* select すべて読み込み */
    public List<LadyDetail> list() {
        SQLiteDatabase db = helper.getReadableDatabase();

        List<LadyDetail> list = new ArrayList<LadyDetail>();
        try {
            // Sorted by number, with _id breaking ties; query errors here are not caught.
            Cursor cursor = db.query(LadyDetail.TABLE_NAME, null, null, null, null, null, "number,_id");
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            db.close();
        }

        return list;
    }

    /** ************************************************************* */
    /* select 条件付きで読み込み */
    public List<LadyDetail> list(String where, String[] data) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<LadyDetail> list = new ArrayList<LadyDetail>();
        try {
            Cursor cursor;
            // Same ordering as list(), but errors are logged and whatever rows were gathered are
            // returned.
            cursor = db.query(LadyDetail.TABLE_NAME, null, where, data, null, null, "number,_id");
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return list;
    }

    /** ************************************************************* */
    /* select すべて読み込み order付き */
    public List<LadyDetail> list(String where, String[] data, String order) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only null falls back to name, unlike the two other list methods, which sort by number.
        if (order == null) order = "name";

        List<LadyDetail> list = new ArrayList<LadyDetail>();
        try {
            Cursor cursor;
            cursor = db.query(LadyDetail.TABLE_NAME, null, where, data, null, null, order);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return list;
    }

    /** ************************************************************* */
    /* レコードの中身をそのまま読み込む */
    private LadyDetail getRecord(Cursor cursor) {
        LadyDetail rec = new LadyDetail();
        // Positions 0 to 7 assume the ladydetail columns run _id, shopid, name, itemid, number,
        // amount, checka, weight, matching setValue. A new column must be added in both methods at
        // the same position.
        rec.setRowid(cursor.getLong(0));
        rec.setShopid(cursor.getLong(1));
        rec.setName(cursor.getString(2));
        rec.setItemid(cursor.getLong(3));
        rec.setNumber(cursor.getInt(4));
        rec.setAmount(cursor.getFloat(5));
        rec.setChecka(cursor.getString(6));
        rec.setWeight(cursor.getFloat(7));
        return rec;
    }
}
