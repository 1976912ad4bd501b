/*
 * Reads and writes rows of the lady table through a DatabaseOpenHelper. On the way in, setValue
 * turns a Lady into ContentValues; on the way out, getRecord builds a Lady by column position.
 * Each method that runs a query or write asks helper for a database and closes it in a finally
 * block before returning, so callers need no separate open step. save inserts when the Lady has no
 * rowid and updates otherwise, then reloads the stored row through load. The list and group
 * methods differ only in filter, sort order, limit and which columns they copy into each Lady.
 */
package info.androidx.ladycalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** ************************************************************* */
/**
 * 処理クラス
 */
/** ************************************************************* */
public class LadyDao {

    /**
     * Built once per DAO; each query or write method asks it for a database and closes that
     * database before returning.
     */
    private DatabaseOpenHelper helper;

    /**
     * Only closeDb touches this field.
     */
    private SQLiteDatabase mReadDb;

    //コンストラクタ
    public LadyDao(Context context) {
        helper = new DatabaseOpenHelper(context);
    }

    /** ************************************************************* */
    /* レコードのセット */
    /** ************************************************************* */
    public ContentValues setValue(Lady object) {
        // Copies the 27 data fields under their column names. rowid is left out, so an update
        // never changes _id, and on insert save takes the id from the return value instead. The
        // keys follow the same order as the column positions getRecord reads, so a new column has
        // to be added in both places at matching positions.
        ContentValues values = new ContentValues();
        //項目ごとに、値をセットしてゆく
        values.put("title", object.getTitle());
        values.put("content", object.getContent());
        values.put("hiduke", object.getHiduke());
        values.put("checka", object.getChecka());
        values.put("start", object.getStart());
        values.put("end", object.getEnd());
        values.put("taion", object.getTaion());
        values.put("syojyo", object.getSyojyo());
        values.put("kibun", object.getKibun());
        values.put("hcheck", object.getHcheck());
        values.put("sex", object.getSex());
        values.put("ketuatu1", object.getKetuatu1());
        values.put("ketuatu2", object.getKetuatu2());
        values.put("weight", object.getWeight());
        values.put("weight2", object.getWeight2());
        values.put("bmi", object.getBmi());
        values.put("bmi2", object.getBmi2());
        values.put("bodyfatper", object.getBodyfatper());
        values.put("bodyfatper2", object.getBodyfatper2());
        values.put("knninsin", object.getKnninsin());
        values.put("knhairan", object.getKnhairan());
        values.put("content2", object.getContent2());
        values.put("pill", object.getPill());
        values.put("ketuatu21", object.getKetuatu21());
        values.put("ketuatu22", object.getKetuatu22());
        values.put("myaku1", object.getMyaku1());
        values.put("myaku2", object.getMyaku2());

        return values;
    }

    public String getDirectInsert(Lady object) {
        String rowid = object.getRowid()+",";
        String title = "'"+object.getTitle()+"',";
        String content = "'"+object.getContent()+"',";
        String hiduke = "'"+object.getHiduke()+"',";
        String checka = "'"+object.getChecka()+"',";
        String start = "'"+object.getStart()+"',";
        String end = "'"+object.getEnd()+"',";
        String taion = "'"+object.getTaion()+"',";
        String syojyo = "'"+object.getSyojyo()+"',";
        String kibun = "'"+object.getKibun()+"',";
        String hcheck = "'"+object.getHcheck()+"',";
        String sex = "'"+object.getSex()+"',";
        String ketuatu1 = "'"+object.getKetuatu1()+"',";
        String ketuatu2 = "'"+object.getKetuatu2()+"',";
        String weight = "'"+object.getWeight()+"',";
        String weight2 = "'"+object.getWeight2()+"',";
        String bmi = "'"+object.getBmi()+"',";
        String bmi2 = "'"+object.getBmi2()+"',";
        String bodyfatper = "'"+object.getBodyfatper()+"',";
        String bodyfatper2 = "'"+object.getBodyfatper2()+"',";
        String ketuatu21 = "'"+object.getKetuatu21()+"',";
        String ketuatu22 = "'"+object.getKetuatu22()+"',";
        String myaku1 = "'"+object.getMyaku1()+"',";
        String myaku2 = "'"+object.getMyaku2()+"'";

        String sSql = "insert into buyder ";
        sSql = sSql+"(_id,title)";
        sSql = sSql+" values";
        sSql = sSql+" (99,'aaa')";

        return sSql;
    }


    /** ************************************************************* */
    /* save */
    /** ************************************************************* */
    public Lady save(Lady object) {
        Lady result = null;

        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = setValue(object);

            // A null rowid marks a Lady not yet stored, so it is inserted and id becomes the row
            // id that insert returns. That id is -1 when the insert fails, so the reload finds
            // nothing and save returns null. Any other rowid updates that row; if no row has that
            // _id, nothing is written and the reload returns null.
            Long id = object.getRowid();
            if (id == null) {
                id = db.insert("lady", null, values);
            } else {
                db.update("lady", values,
                        "_id=?", new String[] { String.valueOf(id) });
            }

            // Reloads through load so the caller gets the row as stored, including the new id
            // after an insert; load asks helper for its own handle and closes it.
            result = load(id);

        } finally {
            db.close();
        }

        return result;
    }

    /** ************************************************************* */
    /* delete */
    /** ************************************************************* */
    public void delete(Lady object) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Removes the row whose _id equals the Lady's rowid; a null rowid becomes the text
            // "null" through String.valueOf and matches no row.
            db.delete("lady", "_id=?",
                    new String[] { String.valueOf(object.getRowid()) });
        } finally {
            db.close();
        }
    }

    /** ************************************************************* */
    /* select 1データのみ読み込み */
    /** ************************************************************* */
    public Lady load(Long keyId) {
        Lady result = null;

        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // Matches on _id; a null keyId is sent as the text "null", which matches no row, so
            // result stays null.
            Cursor cursor = db.query("lady", null, "_id=?",
                    new String[] { String.valueOf(keyId) }, null, null, null);
            // On an empty cursor moveToFirst leaves it after the last row, which is how the
            // isAfterLast check tells no match from a hit; only one row is ever read.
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
    /** ************************************************************* */
    public Lady load(String where, String[] data) {
        Lady result = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        result = new Lady();    //こうしてやるとNull項目もなし。
        try {
            Cursor cursor;
            // The ? placeholders in where are filled from data in order; a null where selects the
            // whole table and still only one row is read.
            cursor = db.query("lady", null, where,
                    data, null, null, null);
            cursor.moveToFirst();
            if (cursor.isAfterLast() == false) {
                result = getRecord(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            // Errors are logged and swallowed, so the caller receives the blank Lady rather than
            // an exception and cannot tell a failure from no match.
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return result;
    }

    /** ************************************************************* */
    /* select すべて読み込み */
    /** ************************************************************* */
    public List<Lady> list() {
        SQLiteDatabase db = helper.getReadableDatabase();

        List<Lady> list = new ArrayList<Lady>();

        try {
            // Sorted by _id; there is no catch here, so a query error reaches the caller once the
            // database has been closed.
            Cursor cursor = db.query("lady", null, null, null, null, null, "_id");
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
    /** ************************************************************* */
    public List<Lady> list(String where, String[] data) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Lady> list = new ArrayList<Lady>();
        try {
            Cursor cursor;
            // Always sorted by hiduke; on an error the rows gathered so far are returned, possibly
            // none.
            cursor = db.query("lady", null, where, data, null, null, "hiduke");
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
    /** ************************************************************* */
    public List<Lady> list(String where, String[] data, String order) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Only null falls back to hiduke; any other value, such as "hiduke desc", is used as the
        // ORDER BY clause unchanged.
        if (order == null) order = "hiduke";

        List<Lady> list = new ArrayList<Lady>();
        try {
            Cursor cursor;
            cursor = db.query("lady", null, where, data, null, null, order);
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

    public List<Lady> listLimit(String where, String order, int number) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // The SQL is built by concatenation and rawQuery gets no arguments, so where and order
        // must be complete SQL with no ? placeholders. With where null, order null and number 5,
        // the text becomes "select *  from lady ORDER BY hiduke limit 5;".
        String sql = "select * ";
        sql = sql + " from lady";
        if(where != null){
            sql = sql + " WHERE " + where;
        }
        if(order == null){
            sql = sql + " ORDER BY hiduke";
        }else {
            sql = sql + " ORDER BY " + order;
        }
        // number goes straight into LIMIT; 0 returns no rows, and in SQLite a negative value means
        // no limit.
        sql = sql + " limit " + String.valueOf(number) + ";";

        List<Lady> list = new ArrayList<Lady>();
        try
        {
            SQLiteCursor cursor = (SQLiteCursor) db.rawQuery(sql, null);
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } catch(Exception e){
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return list;
    }

    /** ************************************************************* */
    /* データベースを閉じる */
    /** ************************************************************* */
    public void closeDb(){
        // Does nothing while mReadDb is null; the handles opened by the other methods are closed
        // inside those methods.
        if (mReadDb != null) {
            mReadDb.close();
        }
    }

    /** ************************************************************* */
    /* select タイトルごとに並べる */
    /** ************************************************************* */
    public List<Lady> listTitleGroup(String where) {
        SQLiteDatabase db = helper.getReadableDatabase();

        try {
            // Groups by title and sorts by title, giving one Lady per distinct title. where takes
            // no bind arguments, so it must be complete SQL, and null groups the whole table.
            // count(*) is selected, but getRecTitle copies only column 0.
            Cursor cursor = db.query("lady",
                    new String[] {"title", "count(*)"},
                    where, null, "title",
                    null, "title");

            List<Lady> list = new ArrayList<Lady>();
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                list.add(getRecTitle(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            // Returning inside try still runs finally, so the database is closed after the list is
            // built; query errors propagate to the caller.
            return list;
        } finally {
            db.close();
        }
    }

    /** ************************************************************* */
    /* select 日ごとに並べる */
    /** ************************************************************* */
    public List<Lady> listHidukeGroup(String where, String order) {
        SQLiteDatabase db = helper.getReadableDatabase();

        // Null and empty order both fall back to hiduke, so "" becomes "hiduke" while "hiduke
        // desc" is kept as given.
        if(order==null) order = "";
        if(order.equals("")) order = "hiduke";

        try {
            // Yields one Lady per distinct hiduke value with only hiduke set; its other fields
            // hold whatever a new Lady holds.
            Cursor cursor = db.query("lady",
                    new String[] {"hiduke", "count(*)"},
                    where, null, "hiduke",
                    null, order);

            List<Lady> list = new ArrayList<Lady>();
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                list.add(getRecHiduke(cursor));
                cursor.moveToNext();
            }
            cursor.close();
            return list;
        } finally {
            db.close();
        }
    }

    /**
     * Column 0 is title because listTitleGroup lists title first in its projection.
     */
    private Lady getRecTitle(Cursor cursor){
        Lady rec = new Lady();
        rec.setTitle(cursor.getString(0));
        return rec;
    }

    /**
     * Column 0 is hiduke because listHidukeGroup lists hiduke first.
     */
    private Lady getRecHiduke(Cursor cursor){
        Lady rec = new Lady();
        rec.setHiduke(cursor.getString(0));
        return rec;
    }


    /** ************************************************************* */
    /* レコードの中身をそのまま読み込む */
    /** ************************************************************* */
    private Lady getRecord(Cursor cursor) {
        // Reads by position, not by name, so it relies on the lady table having _id first and then
        // the columns in setValue's order; every query feeding it selects all columns. Every field
        // except _id is read as a string, including measured values such as taion or weight.
        Lady rec = new Lady();
        rec.setRowid(cursor.getLong(0));
        rec.setTitle(cursor.getString(1));
        rec.setContent(cursor.getString(2));
        rec.setHiduke(cursor.getString(3));
        rec.setChecka(cursor.getString(4));
        rec.setStart(cursor.getString(5));
        rec.setEnd(cursor.getString(6));
        rec.setTaion(cursor.getString(7));
        rec.setSyojyo(cursor.getString(8));
        rec.setKibun(cursor.getString(9));
        rec.setHcheck(cursor.getString(10));
        rec.setSex(cursor.getString(11));
        rec.setKetuatu1(cursor.getString(12));
        rec.setKetuatu2(cursor.getString(13));
        rec.setWeight(cursor.getString(14));
        rec.setWeight2(cursor.getString(15));
        rec.setBmi(cursor.getString(16));
        rec.setBmi2(cursor.getString(17));
        rec.setBodyfatper(cursor.getString(18));
        rec.setBodyfatper2(cursor.getString(19));
        rec.setknninsin(cursor.getString(20));
        rec.setknhairan(cursor.getString(21));
        rec.setContent2(cursor.getString(22));
        rec.setPill(cursor.getString(23));
        rec.setKetuatu21(cursor.getString(24));
        rec.setKetuatu22(cursor.getString(25));
        rec.setMyaku1(cursor.getString(26));
        rec.setMyaku2(cursor.getString(27));

        return rec;
    }
}
