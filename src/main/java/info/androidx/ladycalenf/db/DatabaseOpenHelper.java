/*
 * Builds and migrates the app's SQLite schema through the Android SQLiteOpenHelper hooks, at
 * schema version 11. On a new install, onCreate creates seven tables and ten indexes in one
 * transaction. On an older file, onUpgrade runs cumulative per-version blocks, so that each older
 * layout reaches the same tables as onCreate. Files at version 2 or older are handed to
 * onUpgradeikatu, which applies every remaining step at once, and onUpgrade then returns. Only the
 * daymemo column names come from DayMemo constants; all others are literal strings. So a schema
 * change has to be written the same way in onCreate, in a new upgrade block and, where it applies,
 * in onUpgradeikatu.
 */
package info.androidx.ladycalenf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Database helper class.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * The helper opens or creates a database file with this name in the app's database directory.
     * A different name would open a separate, empty database.
     */
    public static final String DB_NAME = "LADYCALEN.db";

    /**
     * Constructor
     *
     * @param _context Context
     */
    public DatabaseOpenHelper(Context _context) {
        // Version 11 is the schema version. The framework calls onCreate when the file has no
        // version, and calls onUpgrade with the stored number when that number is below 11. Adding
        // a schema step means raising this number and adding a matching block at the end of
        // onUpgrade. The null factory gives the default cursors.
        super(_context, DB_NAME, null, 11);
    }

    /**
     * Create a table.
     *
     * @param db SQLiteDatabase
     */
    public void onCreate(SQLiteDatabase db) {
        // There is no catch here. A failing statement skips setTransactionSuccessful, so the
        // finally block's endTransaction rolls back every create, and the exception leaves
        // onCreate. A new install therefore never keeps half a schema.
        db.beginTransaction();
        try {

            // The daymemo columns come from the DayMemo constants. Mark2, markid and mark2id are
            // the three that the first upgrade block adds to version-1 files.
            db.execSQL("create table daymemo ("
                    + "_id integer primary key autoincrement not null,"
                    + DayMemo.COLUMN_TITLE + " text," + DayMemo.COLUMN_CONTENT + " text," +
                    DayMemo.COLUMN_HIDUKE + " text," + DayMemo.COLUMN_CHECK + " text," + DayMemo.COLUMN_MARK  + " text," +
                    DayMemo.COLUMN_MARK2 + " text," + DayMemo.COLUMN_MARKID  + " text," +
                    DayMemo.COLUMN_MARK2ID + " text"+
                    ")");
            // Every lady column is text, including numeric-looking ones such as taion and weight,
            // so values are stored and read back as strings. The columns from weight through
            // myaku2 are listed in the same order in which the upgrade blocks append them. An
            // upgraded file therefore ends with the same column order as a new one.
            db.execSQL("create table lady ("
                    + "_id integer primary key autoincrement not null,"
                    + "title text,content text," +
                    "hiduke text,checka text," +
                    "start text,end text," +
                    "taion text,syojyo text,kibun text," +
                    "hcheck text,sex text,ketuatu1 text," +
                    "ketuatu2 text,weight text,weight2 text," +
                    "bmi text,bmi2 text," +
                    "bodyfatper text,bodyfatper2 text," +
                    "knninsin text," +
                    "knhairan text,content2 text," +
                    "pill text,ketuatu21 text," +
                    "ketuatu22 text,myaku1 text,myaku2 text"+
                    ")");

            // The holidayhiduke index on locale then hiduke matches lookups by locale and date.
            db.execSQL("create table holiday ("
                    + "_id integer primary key autoincrement not null,"
                    + "locale text,hiduke text," +
                    "content text" +
                    ")");
            // Unlike lady, this table uses integer and real columns. Shopid and itemid each get
            // their own index.
            db.execSQL("create table ladydetail ("
                    + "_id integer primary key autoincrement not null,"
                    + "shopid integer,name text,itemid integer," +
                    "number integer,amount real,checka text," +
                    "weight real" +
                    ")");

            // The same medicine definition appears in the version-5 block and in onUpgradeikatu,
            // so all three copies must stay identical.
            db.execSQL("create table medicine ("
                    + "_id integer primary key autoincrement not null,"
                    + "title text,content text," +
                    "hidukefrom text,hiduketo text,sun text," +
                    "mon text,tue text," +
                    "wed text," +
                    "thu text," +
                    "fri text," +
                    "sat text," +
                    "sortno integer," +
                    "icon text," +
                    "filepath text," +
                    "btday text," +
                    "btyear text," +
                    "shiteibi text," +
                    "getumatu text," +
                    "week1 text," +
                    "week2 text," +
                    "week3 text," +
                    "week4 text," +
                    "week5 text," +
                    "week6 text," +
                    "alarma text," +
                    "alarmb text," +
                    "alarmc text," +
                    "jikana text," +
                    "jikanb text," +
                    "jikanc text," +
                    "daya text," +
                    "dayb text," +
                    "dayc text," +
                    "eata text," +
                    "eatb text," +
                    "eatc text," +
                    "tonpuku text," +
                    "alarmd text," +
                    "jikand text," +
                    "dayd text," +
                    "eatd text," +
                    "nitigoto2 text," +
                    "backid integer"
                    + ")");

            db.execSQL("create table todo ("
                    + "_id integer primary key autoincrement not null,"
                    + "idmedicine text," +
                    "title text," +
                    "content text,hiduke text,commenta text," +
                    "checka text,jikana text," +
                    "commentb text," +
                    "checkb text," +
                    "jikanb text," +
                    "commentc text," +
                    "checkc text," +
                    "jikanc text," +
                    "commentd text," +
                    "checkd text," +
                    "jikand text," +
                    "tonpuku text"
                    + ")");
            // Iconhistory gets two composite indexes with the columns in opposite orders, so a
            // lookup that filters on either hidukei or markid first can use an index.
            db.execSQL("create table iconhistory ("
                    + "_id integer primary key autoincrement not null,"
                    + "markid text,hidukei integer" +
                    ")");
            db.execSQL("create index daymemohiduke on daymemo (" + DayMemo.COLUMN_HIDUKE + ")");
            db.execSQL("create index buyhiduke on lady (hiduke)");
            db.execSQL("create index holidayhiduke on holiday (locale" +
                    ",hiduke)");
            db.execSQL("create index buydetailshopid on ladydetail (shopid)");
            db.execSQL("create index buydetailitemid on ladydetail (itemid)");
            db.execSQL("create index hidukemark on iconhistory (hidukei" +
                    ",markid)");
            db.execSQL("create index markhiduke on iconhistory (markid" +
                    ",hidukei)");

            db.execSQL("create index idcalenh on medicine (hidukefrom,hiduketo)");
            db.execSQL("create index idcalen on todo (idmedicine,hiduke)");
            db.execSQL("create index hiduke on todo (hiduke)");

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Upgrade a table.
     *
     * @param db         SQLiteDatabase
     * @param oldVersion Old version #
     * @param newVersion New version #
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // The blocks use plain if, not else-if, so a file runs every block from its own version up
        // to the newest. Version 1 runs this block and then goes to onUpgradeikatu. Each block has
        // its own transaction.
        if (oldVersion <= 1) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE daymemo " +
                        "ADD COLUMN " + DayMemo.COLUMN_MARK2 + " text");
                db.execSQL("ALTER TABLE daymemo " +
                        "ADD COLUMN " + DayMemo.COLUMN_MARKID + " text");
                db.execSQL("ALTER TABLE daymemo " +
                        "ADD COLUMN " + DayMemo.COLUMN_MARK2ID + " text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN weight text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN weight2 text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN bmi text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN bmi2 text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN bodyfatper text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN bodyfatper2 text");

                db.setTransactionSuccessful();
            } catch (Exception ex) {
                // A failure here is only logged. This block's changes roll back in the finally
                // block, and control moves on to the next block. The same pattern holds in every
                // block that has a catch.
                Log.e("DEBUGTAG", "Exception", ex);
            } finally {
                db.endTransaction();
            }
        }
        // Files at version 2 or older take the single-step path. The return keeps the blocks
        // below, whose steps onUpgradeikatu already applies, from running again and failing on
        // columns and tables that now exist.
        if (oldVersion <= 2) {
            onUpgradeikatu(db, oldVersion, newVersion);
            return;
        }
        // Only files at version 3 or 4 arrive here without iconhistory, because older files have
        // already returned above.
        if (oldVersion <= 4) {
            db.beginTransaction();
            try {
                db.execSQL("create table iconhistory ("
                        + "_id integer primary key autoincrement not null,"
                        + "markid text,hidukei integer" +
                        ")");
                db.execSQL("create index hidukemark on iconhistory (hidukei" +
                        ",markid)");
                db.execSQL("create index markhiduke on iconhistory (markid" +
                        ",hidukei)");
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e("DEBUGTAG", "Exception", ex);
            } finally {
                db.endTransaction();
            }
        }
        if (oldVersion <= 5) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN knninsin text");

                db.execSQL("create table medicine ("
                        + "_id integer primary key autoincrement not null,"
                        + "title text,content text," +
                        "hidukefrom text,hiduketo text,sun text," +
                        "mon text,tue text," +
                        "wed text," +
                        "thu text," +
                        "fri text," +
                        "sat text," +
                        "sortno integer," +
                        "icon text," +
                        "filepath text," +
                        "btday text," +
                        "btyear text," +
                        "shiteibi text," +
                        "getumatu text," +
                        "week1 text," +
                        "week2 text," +
                        "week3 text," +
                        "week4 text," +
                        "week5 text," +
                        "week6 text," +
                        "alarma text," +
                        "alarmb text," +
                        "alarmc text," +
                        "jikana text," +
                        "jikanb text," +
                        "jikanc text," +
                        "daya text," +
                        "dayb text," +
                        "dayc text," +
                        "eata text," +
                        "eatb text," +
                        "eatc text," +
                        "tonpuku text," +
                        "alarmd text," +
                        "jikand text," +
                        "dayd text," +
                        "eatd text," +
                        "nitigoto2 text," +
                        "backid integer"
                        + ")");
                db.execSQL("create table todo ("
                        + "_id integer primary key autoincrement not null,"
                        + "idmedicine text," +
                        "title text," +
                        "content text,hiduke text,commenta text," +
                        "checka text,jikana text," +
                        "commentb text," +
                        "checkb text," +
                        "jikanb text," +
                        "commentc text," +
                        "checkc text," +
                        "jikanc text," +
                        "commentd text," +
                        "checkd text," +
                        "jikand text," +
                        "tonpuku text"
                        + ")");
                db.execSQL("create index idcalenh on medicine (hidukefrom,hiduketo)");
                db.execSQL("create index idcalen on todo (idmedicine,hiduke)");
                db.execSQL("create index hiduke on todo (hiduke)");
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e("DEBUGTAG", "Exception", ex);
            } finally {
                db.endTransaction();
            }
        }
        // One column per version step from here on. Each sits in its own transaction, so a failure
        // affects only that step.
        if (oldVersion <= 6) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN knhairan text");
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e("DEBUGTAG", "Exception", ex);
            } finally {
                db.endTransaction();
            }
        }
        // Adds content2 for files at version 7 or below.
        if (oldVersion <= 7) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN content2 text");
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e("DEBUGTAG", "Exception", ex);
            } finally {
                db.endTransaction();
            }
        }
        // Adds pill for files at version 8 or below.
        if (oldVersion <= 8) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN pill text");
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e("DEBUGTAG", "Exception", ex);
            } finally {
                db.endTransaction();
            }

        }
        // This block and the next have no catch. A failing ALTER rolls the block back in the
        // finally block, and the exception then leaves onUpgrade, so no later block runs.
        if (oldVersion <= 9) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN ketuatu21 text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN ketuatu22 text");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
        // Adds the last two lady columns, myaku1 and myaku2, for files at version 10 or below.
        if (oldVersion <= 10) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN myaku1 text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN myaku2 text");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * A single-step path for installs at version 2 or older. It repeats every later step in one
     * transaction, adding the lady columns in the order that getRecord reads them, and when
     * oldVersion is 1 it runs after the first block of onUpgrade. Any failure rolls back all of it.
     */
    public void onUpgradeikatu(SQLiteDatabase db, int oldVersion,
                               int newVersion) {

        // When onUpgrade calls this, the test is always true, because the call sits behind the
        // same condition.
        if (oldVersion <= 2) {
            db.beginTransaction();
            try {
                // These eight ALTERs replay, in one go, the lady steps of versions 5 to 10, in
                // that same order.
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN knninsin text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN knhairan text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN content2 text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN pill text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN ketuatu21 text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN ketuatu22 text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN myaku1 text");
                db.execSQL("ALTER TABLE lady " +
                        "ADD COLUMN myaku2 text");

                // Iconhistory and its two indexes replay the step for versions 3 and 4.
                db.execSQL("create table iconhistory ("
                        + "_id integer primary key autoincrement not null,"
                        + "markid text,hidukei integer" +
                        ")");
                db.execSQL("create index hidukemark on iconhistory (hidukei" +
                        ",markid)");
                db.execSQL("create index markhiduke on iconhistory (markid" +
                        ",hidukei)");

                db.execSQL("create table medicine ("
                        + "_id integer primary key autoincrement not null,"
                        + "title text,content text," +
                        "hidukefrom text,hiduketo text,sun text," +
                        "mon text,tue text," +
                        "wed text," +
                        "thu text," +
                        "fri text," +
                        "sat text," +
                        "sortno integer," +
                        "icon text," +
                        "filepath text," +
                        "btday text," +
                        "btyear text," +
                        "shiteibi text," +
                        "getumatu text," +
                        "week1 text," +
                        "week2 text," +
                        "week3 text," +
                        "week4 text," +
                        "week5 text," +
                        "week6 text," +
                        "alarma text," +
                        "alarmb text," +
                        "alarmc text," +
                        "jikana text," +
                        "jikanb text," +
                        "jikanc text," +
                        "daya text," +
                        "dayb text," +
                        "dayc text," +
                        "eata text," +
                        "eatb text," +
                        "eatc text," +
                        "tonpuku text," +
                        "alarmd text," +
                        "jikand text," +
                        "dayd text," +
                        "eatd text," +
                        "nitigoto2 text," +
                        "backid integer"
                        + ")");
                db.execSQL("create table todo ("
                        + "_id integer primary key autoincrement not null,"
                        + "idmedicine text," +
                        "title text," +
                        "content text,hiduke text,commenta text," +
                        "checka text,jikana text," +
                        "commentb text," +
                        "checkb text," +
                        "jikanb text," +
                        "commentc text," +
                        "checkc text," +
                        "jikanc text," +
                        "commentd text," +
                        "checkd text," +
                        "jikand text," +
                        "tonpuku text"
                        + ")");
                db.execSQL("create index idcalenh on medicine (hidukefrom,hiduketo)");
                db.execSQL("create index idcalen on todo (idmedicine,hiduke)");
                db.execSQL("create index hiduke on todo (hiduke)");
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                // The exception is swallowed, so onUpgrade still returns normally even though
                // nothing in this block was kept.
                Log.e("DEBUGTAG", "Exception", ex);
                return;
            } finally {
                db.endTransaction();
            }
        }
    }

}
