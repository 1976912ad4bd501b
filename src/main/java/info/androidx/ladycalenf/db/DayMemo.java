/*
 * A mutable record for one daymemo row, plus the constants naming its columns, which
 * DatabaseOpenHelper uses to build the daymemo table. Besides the stored columns, it carries an
 * extetion string and two date triples, "from" and "to", none of which are table columns.
 * setHiduke fills the "from" triple by parsing the date string, while the "to" triple changes only
 * through its own setters. ini() blanks every string and zeroes both triples. toString prints only
 * the title, or, after setTostringLong(true), title, content and date run together.
 */
package info.androidx.ladycalenf.db;

/**
 * Daymemo data.
 * <p/>
 */
public class DayMemo {


    /**
     * _id
     */
    public static final String COLUMN_ID = "_id";
    /**
     * This second name and the one for hiduke differ from their column names ("calenid" and
     * "date"). Every other second name repeats its column name.
     */
    public static final String COLUMN_ID_NAME = "calenid";

    /**
     * title
     */
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TITLE_NAME = "title";

    /**
     * content
     */
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_CONTENT_NAME = "content";

    /**
     * DATE, year, month and day separated by one character each
     */
    public static final String COLUMN_HIDUKE = "hiduke";
    public static final String COLUMN_HIDUKE_NAME = "date";

    /**
     * check
     */
    public static final String COLUMN_CHECK = "checka";
    public static final String COLUMN_CHECK_NAME = "check";


    /**
     * MARK DATA
     */
    public static final String COLUMN_MARK = "mark";
    public static final String COLUMN_MARK_NAME = "mark";

    /**
     * second MARK DATA
     */
    public static final String COLUMN_MARK2 = "mark2";
    public static final String COLUMN_MARK2_NAME = "mark2";

    /**
     * MARK DATA  ID
     */
    public static final String COLUMN_MARKID = "markid";
    public static final String COLUMN_MARKID_NAME = "markid";

    /**
     *MARK2 DATA ID
     */
    public static final String COLUMN_MARK2ID = "mark2id";
    public static final String COLUMN_MARK2ID_NAME = "mark2id";

    /**
     * Table name.
     */
    public static final String TABLE_NAME = "daymemo";

    /**
     * Null until set; ini() does not reset it.
     */
    private Long rowid = null;

    private String title = null;

    private String content = null;

    private String hiduke = null;

    private String checka = null;

    private String mark = null;
    /*
     * Second Mark
     * */

    private String mark2 = null;
    private String markid = null;

    private String mark2id = null;
    /**
     * Extetion has no column in the daymemo table, so it lives only in this object.
     */
    private String extetion = null;

    /**
     * The three "from" values are written by setHiduke and are 0 after ini() or when no date has
     * been parsed.
     */
    private int fromy;
    private int fromm;
    private int fromd;
    /**
     * The three "to" values are never derived from hiduke; only their setters and ini() change
     * them.
     */
    private int toy;
    private int tom;
    private int tod;


    /**
     * False by default, and ini() does not reset it, so the toString mode survives a reset.
     */
    private boolean istostringLong;


    public DayMemo() {
        ini();
    }

    public void ini() {

        title = "";
        content = "";
        hiduke = "";
        checka = "";
        mark = "";
        mark2 = "";
        markid = "";
        mark2id = "";
        extetion = "";

        fromy = 0;
        fromm = 0;
        fromd = 0;
        toy = 0;
        tom = 0;
        tod = 0;

    }

    public void setTostringLong(boolean istostringLong) {
        this.istostringLong = istostringLong;
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    /**
     * Unlike most getters here, getTitle and getChecka return the field as it is, so they can
     * return null after setTitle(null) or setChecka(null).
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        if (content == null) {
            content = "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A null date reads back as "" and is stored as "". This leaves the "from" triple untouched.
     */
    public String getHiduke() {
        if (hiduke == null) {
            hiduke = "";
        }
        return hiduke;
    }

    /**
     * Fixed positions are read: year 0–4, month 5–7, day 8–10, so "2024/03/07" gives 2024, 3, 7. A
     * string of 9 characters or fewer keeps the old parts. A null argument throws at length(). A
     * string with non-digits at those places throws.
     */
    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
        if (hiduke.length() > 9) {
            fromy = Integer.parseInt(hiduke.substring(0, 4));
            fromm = Integer.parseInt(hiduke.substring(5, 7));
            fromd = Integer.parseInt(hiduke.substring(8, 10));
        }
    }

    public String getChecka() {
        return checka;
    }

    public void setChecka(String checka) {
        this.checka = checka;
    }

    public String getMark() {
        if (mark == null) {
            mark = "";
        }
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark2() {
        if (mark2 == null) {
            mark2 = "";
        }
        return mark2;
    }

    public void setMark2(String mark2) {
        this.mark2 = mark2;
    }

    public String getMarkid() {
        if (markid == null) {
            markid = "";
        }
        return markid;
    }

    public void setMarkid(String markid) {
        this.markid = markid;
    }

    public String getMark2id() {
        if (mark2id == null) {
            mark2id = "";
        }
        return mark2id;
    }

    public void setMark2id(String mark2id) {
        this.mark2id = mark2id;
    }

    public String getExtetion() {
        return extetion;
    }

    public void setExtetion(String extetion) {
        this.extetion = extetion;
    }

    public int getFromy() {
        return fromy;
    }

    public void setFromy(int fromy) {
        this.fromy = fromy;
    }

    public int getFromm() {
        return fromm;
    }

    public void setFromm(int fromm) {
        this.fromm = fromm;
    }

    public int getFromd() {
        return fromd;
    }

    public void setFromd(int fromd) {
        this.fromd = fromd;
    }

    public int getToy() {
        return toy;
    }

    public void setToy(int toy) {
        this.toy = toy;
    }

    public int getTom() {
        return tom;
    }

    public void setTom(int tom) {
        this.tom = tom;
    }

    public int getTod() {
        return tod;
    }

    public void setTod(int tod) {
        this.tod = tod;
    }


    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The long form has no separators. Title "A", content "B" and date "2024/03/07" give
        // "AB2024/03/07". A null title is appended by StringBuilder as "null".
        if (istostringLong) {
            sb.append(getTitle());
            sb.append(getContent());
            sb.append(getHiduke());
        } else {
            // The short form, used by default, is just the title.
            sb.append(getTitle());
        }

        return sb.toString();
    }

}
