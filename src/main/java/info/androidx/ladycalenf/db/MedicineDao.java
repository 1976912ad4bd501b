/*
 * Reads and writes rows of the SQLite medicine table, converting between Medicine objects and
 * rows. setValue turns a Medicine into ContentValues for save, which inserts when the item has no
 * row id and updates otherwise, then re-reads the row through load. getRecord turns the cursor's
 * current row back into a Medicine by column position for every load and list method. Each method
 * that touches the database opens its own SQLiteDatabase from the shared helper and closes it in a
 * finally block, so no connection is held between calls. The methods taking a where clause log and
 * swallow query errors, while save, delete, load by key and list() let them reach the caller.
 */
package info.androidx.ladycalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MedicineDao {
    /**
     * Built once per DAO; each database method asks it for a fresh SQLiteDatabase and closes that
     * database before returning.
     */
    private DatabaseOpenHelper helper = null;

    public MedicineDao(Context context) {
        this.helper = new DatabaseOpenHelper(context);
    }

    /**
     * Maps every persisted Medicine field except the row id to its column, so the same values
     * serve both insert and update and SQLite assigns _id on insert. Keys are column names, not
     * positions, so a new column must be added both here and at its index in getRecord.
     */
    public ContentValues setValue(Medicine item) {
        ContentValues values = new ContentValues();
        values.put("title", item.getTitle());
        values.put("content", item.getContent());
        values.put("hidukefrom", item.getHidukeFrom());
        values.put("hiduketo", item.getHidukeTo());

        values.put("sun", item.getSun());
        values.put("mon", item.getMon());
        values.put("tue", item.getTue());
        values.put("wed", item.getWed());
        values.put("thu", item.getThu());
        values.put("fri", item.getFri());
        values.put("sat", item.getSat());
        // The bean's sort value goes into the sortno column, whose name differs from the getter's.
        values.put("sortno", item.getSort());
        values.put("icon", item.getIcon());
        values.put("filepath", item.getFilepath());

        values.put("btday", item.getBtday());
        values.put("btyear", item.getBtyear());
        values.put("shiteibi", item.getShiteibi());

        values.put("getumatu", item.getGetumatu());

        values.put("week1", item.getWeek1());
        values.put("week2", item.getWeek2());
        values.put("week3", item.getWeek3());
        values.put("week4", item.getWeek4());
        values.put("week5", item.getWeek5());
        values.put("week6", item.getWeek6());

        values.put("alarma", item.getAlarma());
        values.put("alarmb", item.getAlarmb());
        values.put("alarmc", item.getAlarmc());

        values.put("jikana", item.getJikana());
        values.put("jikanb", item.getJikanb());
        values.put("jikanc", item.getJikanc());

        values.put("daya", item.getDaya());
        values.put("dayb", item.getDayb());
        values.put("dayc", item.getDayc());

        values.put("eata", item.getEata());
        values.put("eatb", item.getEatb());
        values.put("eatc", item.getEatc());

        values.put("tonpuku", item.getTonpuku());

        values.put("alarmd", item.getAlarmd());
        values.put("jikand", item.getJikand());
        values.put("dayd", item.getDayd());
        values.put("eatd", item.getEatd());

        values.put("nitigoto2", item.getNitigoto2());
        values.put("backid", item.getBackid());
        return values;

    }

    public String getDirectInsert(Medicine item){
        String value = "";
        value = item.getRowid() + ",";
        value = "'" + item.getTitle() + "',";
        value = "'" + item.getContent() + "',";

        value = "'" + item.getHidukeFrom() + "',";
        value = "'" + item.getHidukeTo() + "',";

        value = "'" + item.getSun() + "',";
        value = "'" + item.getMon() + "',";
        value = "'" + item.getTue() + "',";
        value = "'" + item.getWed() + "',";
        value = "'" + item.getThu() + "',";
        value = "'" + item.getFri() + "',";
        value = "'" + item.getSat() + "',";

        value = item.getSort() + ",";
        value = "'" + item.getIcon() + "',";
        value = "'" + item.getFilepath() + "',";

        value = "'" + item.getBtday() + "',";
        value = "'" + item.getBtyear() + "',";
        value = "'" + item.getShiteibi() + "',";

        value = "'" + item.getGetumatu() + "',";

        value = "'" + item.getWeek1() + "',";
        value = "'" + item.getWeek2() + "',";
        value = "'" + item.getWeek3() + "',";
        value = "'" + item.getWeek4() + "',";
        value = "'" + item.getWeek5() + "',";
        value = "'" + item.getWeek6() + "',";

        value = "'" + item.getAlarma() + "',";
        value = "'" + item.getAlarmb() + "',";
        value = "'" + item.getAlarmc() + "',";

        value = "'" + item.getJikana() + "',";
        value = "'" + item.getJikanb() + "',";
        value = "'" + item.getJikanc() + "',";

        value = "'" + item.getDaya() + "',";
        value = "'" + item.getDayb() + "',";
        value = "'" + item.getDayc() + "',";

        value = "'" + item.getEata() + "',";
        value = "'" + item.getEatb() + "',";
        value = "'" + item.getEatc() + "',";

        value = "'" + item.getTonpuku() + "'";

        String ret = "insert into calender (_id,title) values (99,'aaa')";

        return ret;
    }





    /*-------------------------------*
     * 新規・更新・削除
     *-------------------------------*/
    /* 保存 */
    public Medicine save(Medicine item) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            ContentValues values = this.setValue(item);
            Long id = item.getRowid();
            // A null row id marks a new item: insert returns the new _id, or -1 if the insert
            // fails, and that id is then used for the re-read.
            if (id == null) {
                id = db.insert("medicine", null, values);
            } else {
                // Updates by primary key; if no row has this id nothing changes, and the load
                // below returns null.
                db.update("medicine", values, "_id=?", new String[]{String.valueOf(id)});
            }
            // Re-reads the stored row through load, which opens and closes its own database, so
            // the caller gets the values as SQLite holds them, including a newly assigned _id.
            return load(id);
        } finally {
            db.close();
        }
    }



    /* 削除 */
    public void delete(Medicine item) {
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            // Only the row id of the item is used; an id that matches no row deletes nothing and
            // raises no error.
            db.delete("medicine", "_id=?", new String[]{String.valueOf(item.getRowid())});
        } finally {
            db.close();
        }
    }

    /*-------------------------------*
     * 選択（条件：主キー）
     *-------------------------------*/
    public Medicine load(Long pid) {
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            Cursor cursor = db.query("medicine", null, "_id=?", new String[]{String.valueOf(pid)}, null, null, null);
            // On an empty result moveToFirst finds no row and isAfterLast reports true, which is
            // the no-match test used below.
            cursor.moveToFirst();
            // Stays null when no row has this id, unlike load(String, String[]), which returns an
            // empty Medicine in that case.
            Medicine item = null;
            if (!cursor.isAfterLast()) {
                item = getRecord(cursor);
            }
            cursor.close();
            return item;
        } finally {
            db.close();
        }
    }

    /*-------------------------------*
     * 選択（条件）
     *-------------------------------*/
    public Medicine load(String where, String[] prms) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // Starts from an empty Medicine so that no match, or a caught exception, yields a blank
        // item rather than null.
        Medicine item = new Medicine();
        try {
            // where and prms go to SQLite as the selection and its ? bindings; a null where
            // matches every row, and with no order the first row returned is the one kept.
            Cursor cursor = db.query("medicine", null, where, prms, null, null, null);
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                item = this.getRecord(cursor);
            }
            cursor.close();
        } catch (Exception e) {
            // The error is only logged; the caller gets the empty Medicine and cannot tell it
            // apart from no match.
            Log.e("error -- ", e.toString(), e);
        } finally {
            db.close();
        }
        return item;
    }

    /*-------------------------------*
     * 全選択
     *-------------------------------*/
    public List<Medicine> list() {
        List<Medicine> list = null;
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            // Ordered by _id; unlike the filtered list methods, this one has no catch, so a query
            // error reaches the caller instead of returning a list.
            Cursor cursor = db.query("medicine", null, null, null, null, null, "_id");
            list = new ArrayList<Medicine>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // getRecord reads only the cursor's current row, so moveToNext must follow each
                // add or the loop would never reach the end.
                list.add(getRecord(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        } finally {
            db.close();
        }
        return list;
    }

    /*-------------------------------*
     * 全選択（条件）
     *-------------------------------*/
    public List<Medicine> list(String where, String[] prms) {
        SQLiteDatabase db = helper.getReadableDatabase();
        List<Medicine> list = new ArrayList<Medicine>();
        try {
            // Ordered by hidukefrom; on an error the exception is logged and the list is returned
            // with whatever rows were added before it, possibly none.
            Cursor cursor = db.query("medicine", null, where, prms, null, null, "hidukefrom");
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(this.getRecord(cursor));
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

    public List<Medicine> list(String where, String[] prms, String order) {
        SQLiteDatabase db = helper.getReadableDatabase();
        // A null order falls back to hidukefrom, making this call the same as list(where, prms);
        // any other value is passed as the raw ORDER BY text, e.g. "sortno" or "_id desc".
        if (order == null) {
            order = "hidukefrom";
        }
        List<Medicine> list = new ArrayList<Medicine>();
        try {
            Cursor cursor = db.query("medicine", null, where, prms, null, null, order);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(this.getRecord(cursor));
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

    /*-------------------------------*
     * カーソルから、データ抜き取り
     *-------------------------------*/
    private Medicine getRecord(Cursor cursor) {
        // Reads columns by fixed position, so the indexes must follow the table's physical column
        // order: _id at 0, then title at 1 through backid at 43. The write order in setValue
        // does not matter here.
        Medicine item = new Medicine();
        // getLong yields a primitive that is autoboxed for setRowid, so a loaded item always has a
        // non-null row id and save would update it rather than insert.
        item.setRowid(cursor.getLong(0));
        item.setTitle(cursor.getString(1));
        item.setContent(cursor.getString(2));
        item.setHidukeFrom(cursor.getString(3));
        item.setHidukeTo(cursor.getString(4));

        item.setSun(cursor.getString(5));
        item.setMon(cursor.getString(6));
        item.setTue(cursor.getString(7));
        item.setWed(cursor.getString(8));
        item.setThu(cursor.getString(9));
        item.setFri(cursor.getString(10));
        item.setSat(cursor.getString(11));
        // sortno is read as an int; besides _id and backid it is the only column read as a number,
        // every other one as a string.
        item.setSort(cursor.getInt(12));

        item.setIcon(cursor.getString(13));
        item.setFilepath(cursor.getString(14));

        item.setBtday(cursor.getString(15));
        item.setBtyear(cursor.getString(16));
        item.setShiteibi(cursor.getString(17));

        item.setGetumatu(cursor.getString(18));

        item.setWeek1(cursor.getString(19));
        item.setWeek2(cursor.getString(20));
        item.setWeek3(cursor.getString(21));
        item.setWeek4(cursor.getString(22));
        item.setWeek5(cursor.getString(23));
        item.setWeek6(cursor.getString(24));

        item.setAlarma(cursor.getString(25));
        item.setAlarmb(cursor.getString(26));
        item.setAlarmc(cursor.getString(27));
        item.setJikana(cursor.getString(28));
        item.setJikanb(cursor.getString(29));
        item.setJikanc(cursor.getString(30));
        item.setDaya(cursor.getString(31));
        item.setDayb(cursor.getString(32));
        item.setDayc(cursor.getString(33));
        item.setEata(cursor.getString(34));
        item.setEatb(cursor.getString(35));
        item.setEatc(cursor.getString(36));
        item.setTonpuku(cursor.getString(37));
        item.setAlarmd(cursor.getString(38));
        item.setJikand(cursor.getString(39));
        item.setDayd(cursor.getString(40));
        item.setEatd(cursor.getString(41));
        item.setNitigoto2(cursor.getString(42));
        // getLong cannot return null, so isNull is checked first to keep a missing backid as null
        // instead of turning it into a number.
        item.setBackid(cursor.isNull(43) ? null : cursor.getLong(43));

        return item;
    }

}
