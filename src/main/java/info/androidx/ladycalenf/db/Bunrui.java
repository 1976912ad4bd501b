/*
 * A mutable, serializable record for one row of the bunrui table, together with string constants
 * that name its columns. Each column has a COLUMN_X constant holding the database column name and
 * a COLUMN_X_NAME constant holding a second name. The second name matches the column except for
 * _id, whose second name is itemid. The constructor calls ini(), which blanks every column value
 * to an empty string and sets the sort number to 999. The string getters turn a null field into an
 * empty string on read and store that back.
 */
package info.androidx.ladycalenf.db;

import java.io.Serializable;

/**
 * Bunrui data.
 * <p/>
 */
public class Bunrui implements Serializable {
    /**
     * _id
     */
    public static final String COLUMN_ID = "_id";
    /**
     * Only this pair has two different names: the column is _id, and the second name is itemid.
     */
    public static final String COLUMN_ID_NAME = "itemid";

    /**
     * No code
     */
    public static final String COLUMN_NOCODE = "nocode";
    public static final String COLUMN_NOCODE_NAME = "nocode";

    /**
     * название
     */
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NAME_NAME = "name";

    /**
     * Sort No
     */
    public static final String COLUMN_NOSORT = "nosort";
    public static final String COLUMN_NOSORT_NAME = "nosort";
    /**
     * The sort number that ini() gives a blank record.
     */
    public static final int INISORT = 999;

    /**
     * Color
     */
    public static final String COLUMN_CDCOLOR = "cdcolor";
    public static final String COLUMN_CDCOLOR_NAME = "cdcolor";

    /**
     * знак +-
     */
    public static final String COLUMN_KNKOSU = "knkosu";
    public static final String COLUMN_KNKOSU_NAME = "knkosu";

    /**
     * начальное значение
     */
    public static final String COLUMN_INIVAL = "inival";
    public static final String COLUMN_INIVAL_NAME = "inival";

    /**
     * единица
     */
    public static final String COLUMN_TANI = "tani";
    public static final String COLUMN_TANI_NAME = "tani";

    /**
     * значение
     */
    public static final String COLUMN_ZOGEN = "zogen";
    public static final String COLUMN_ZOGEN_NAME = "zogen";

    /**
     * выбор
     */
    public static final String COLUMN_SELEI = "selei";
    public static final String COLUMN_SELEI_NAME = "selei";

    /**
     * ИКОНКА
     */
    public static final String COLUMN_ICON = "icon";
    public static final String COLUMN_ICON_NAME = "icon";

    public static final String COLUMN_BACKID = "backid";
    public static final String COLUMN_BACKID_NAME = "backid";

    /**
     * Table name.
     */
    public static final String TABLE_NAME = "bunrui";

    /**
     * Rowid and backid start as null, and ini() never touches them. They are boxed Longs, so "no
     * id yet" can be told apart from an id of 0.
     */
    private Long rowid = null;
    private int nocode = 0;
    private String name = null;
    private int nosort = 0;
    private String cdcolor = null;
    private String knkosu = null;
    private String inival = null;
    private String zogen = null;
    private String tani = null;
    private String selei = null;
    private String icon = null;
    /**
     * A null backid means "fall back to rowid"; see getBackid.
     */
    private Long backid = null;
    /*
    * количество данных
    * */
    private int count = 0;

    public Bunrui() {
        ini();
    }

    /**
     * The constructor calls this, and a caller can call it again to reuse an instance. It clears
     * every column value and count, but it keeps rowid and backid, so a reset record keeps its
     * identity.
     */
    public void ini() {

        nocode = 0;
        name = "";
        nosort = INISORT;
        cdcolor = "";
        knkosu = "";
        inival = "";
        zogen = "";
        tani = "";
        selei = "";
        icon = "";
        count = 0;
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public int getNocode() {
        return nocode;
    }

    public void setNocode(int nocode) {
        this.nocode = nocode;
    }

    public String getName() {
        // Writing the empty string back into the field means later reads, and the field itself, no
        // longer hold null. This holds until a setter stores null again.
        if (name == null) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;

    }

    public int getNosort() {
        return nosort;
    }

    public void setNosort(int nosort) {
        this.nosort = nosort;
    }

    public String getCdcolor() {
        if (cdcolor == null) {
            cdcolor = "";
        }
        return cdcolor;
    }

    public void setCdcolor(String cdcolor) {
        this.cdcolor = cdcolor;
    }

    public String getKnkosu() {
        if (knkosu == null) {
            knkosu = "";
        }
        return knkosu;
    }

    public void setKnkosu(String knkosu) {
        this.knkosu = knkosu;
    }

    public String getInival() {
        if (inival == null) {
            inival = "";
        }
        return inival;
    }

    public void setInival(String inival) {
        this.inival = inival;
    }

    public String getZogen() {
        if (zogen == null) {
            zogen = "";
        }
        return zogen;
    }

    public void setZogen(String zogen) {
        this.zogen = zogen;
    }

    public String getTani() {
        if (tani == null) {
            tani = "";
        }
        return tani;
    }

    public void setTani(String tani) {
        this.tani = tani;
    }

    public String getSelei() {
        if (selei == null) {
            selei = "";
        }
        return selei;
    }

    public void setSelei(String selei) {
        this.selei = selei;
    }

    public String getIcon() {
        if (icon == null) {
            icon = "";
        }
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Long getBackid() {
        // This falls back to rowid and caches the result. With rowid 7 and backid null, the call
        // returns 7 and backid becomes 7. A later setRowid(9) still leaves getBackid returning 7
        // until setBackid(null) clears the cache.
        if (backid == null) {
            backid = rowid;
        }
        return backid;
    }

    public void setBackid(Long backid) {
        this.backid = backid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String toString() {
        // A Long plus a String gives plain string concatenation with no separator. Rowid 12 and
        // name "Pain" give "12Pain", and a null rowid gives "nullPain".
        return getRowid() + getName();
    }

}
