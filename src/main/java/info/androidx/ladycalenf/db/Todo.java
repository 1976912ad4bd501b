package info.androidx.ladycalenf.db;

import java.io.Serializable;

public class Todo implements Serializable{

    /**------------ テーブル ---------------*/
    public static final String TABLE_NAME = "todo";

    /**------------ カラム ---------------*/
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ID_NAME = "todoid";
    //medicineのid
    public static final String COLUMN_IDMEDICINE = "idmedicine";
    public static final String COLUMN_IDMEDICINE_NAME = "idmedicine";
    //薬剤の名前
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TITLE_NAME = "title";
    //服用メモ
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_CONTENT_NAME = "todo";
    //日付
    public static final String COLUMN_HIDUKE = "hiduke";
    public static final String COLUMN_HIDUKE_NAME = "date";

    public static final String COLUMN_COMMENTA = "commenta";
    public static final String COLUMN_COMMENTA_NAME = "commeta";
    public static final String COLUMN_CHECKA = "checka";
    public static final String COLUMN_CHECKA_NAME = "checka";
    //設定時間a
    public static final String COLUMN_JIKANA= "jikana";
    public static final String COLUMN_JIKANA_NAME = "jikana";

    public static final String COLUMN_COMMENTB = "commentb";
    public static final String COLUMN_COMMENTB_NAME = "commetb";
    public static final String COLUMN_CHECKB = "checkb";
    public static final String COLUMN_CHECKB_NAME = "checkb";
    //設定時間b
    public static final String COLUMN_JIKANB= "jikanb";
    public static final String COLUMN_JIKANB_NAME = "jikanb";

    public static final String COLUMN_COMMENTC = "commentc";
    public static final String COLUMN_COMMENTC_NAME = "commetc";
    public static final String COLUMN_CHECKC = "checkc";
    public static final String COLUMN_CHECKC_NAME = "checkc";
    //設定時間c
    public static final String COLUMN_JIKANC= "jikanc";
    public static final String COLUMN_JIKANC_NAME = "jikanc";

    public static final String COLUMN_COMMENTD = "commentd";
    public static final String COLUMN_COMMENTD_NAME = "commentd";
    public static final String COLUMN_CHECKD = "checkd";
    public static final String COLUMN_CHECKD_NAME = "checkd";
    //設定時間d
    public static final String COLUMN_JIKAND= "jikand";
    public static final String COLUMN_JIKAND_NAME = "jikand";

    public static final String COLUMN_TONPUKU = "tonpuku";
    public static final String COLUMN_TONPUKU_NAME = "tonpuku";


    /**
     * Three one-letter flag values; nothing in this class reads or assigns them.
     */
    public static final String YESNO_YES = "Y";
    public static final String YESNO_NO  = "N";
    public static final String YESNO_UN  = "U";

    /** 主キー */
    private Long rowid = null;
    /**
     * Left null by both the initializer and ini; getIdmedicine reports it as -1 until a real id is
     * set.
     */
    private Long idmedicine = null;
    private String title = null;
    private String content = null;
    private String hiduke = null;
    private String commenta = null;
    private String checka = null;
    private String jikana = null;
    private String commentb = null;
    private String checkb = null;
    private String jikanb = null;
    private String commentc = null;
    private String checkc = null;
    private String jikanc = null;
    private String commentd = null;
    private String checkd = null;
    private String jikand = null;
    private String tonpuku = null;


    /* DBつなぎ */
    private Medicine medicine = null;

    /**
     * Separate from checka through checkd and without column constants here; they start as empty
     * strings like the other fields, and their getters also turn null into "".
     */
    private String exchecka = null;
    private String excheckb = null;
    private String excheckc = null;
    private String excheckd = null;

    public Todo() {
        super();
        this.ini();
    }

    public void ini(){
        this.title = "";
        this.content = "";
        this.hiduke = "";
        this.commenta = "";
        this.checka = "";
        this.jikana = "";
        this.commentb = "";
        this.checkb = "";
        this.jikanb = "";
        this.commentc = "";
        this.checkc = "";
        this.jikanc = "";
        this.commentd = "";
        this.checkd = "";
        this.jikand = "";
        this.tonpuku = "";

        this.medicine = new Medicine();

        this.exchecka = "";
        this.excheckb = "";
        this.excheckc = "";
        this.excheckd = "";
    }


    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    /**
     * Replaces a null id with -1 and stores it, so after the first read the field holds -1, not
     * null, and a never-set id always reads as -1.
     */
    public Long getIdmedicine() {
        if (idmedicine == null){
            idmedicine = new Long(-1);
        }
        return idmedicine;
    }

    /**
     * Accepts null, which the next getIdmedicine call turns into -1.
     */
    public void setIdmedicine(Long imedicine) {
        this.idmedicine = imedicine;
    }

    /**
     * No null guard here or in getHiduke: a null passed to the setter comes back as null, unlike
     * the guarded getters.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A null content is replaced by "" and stored, so later reads also see ""; the same pattern
     * repeats in the comment, check, jikan, tonpuku and excheck getters below.
     */
    public String getContent() {
        if(this.content == null) {
            this.content = "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHiduke() {
        return hiduke;
    }

    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
    }

    public String getCommenta() {
        if(this.commenta == null) {
            this.commenta = "";
        }
        return commenta;
    }

    public void setCommenta(String commenta) {
        this.commenta = commenta;
    }

    public String getChecka() {
        if(this.checka == null) {
            this.checka = "";
        }
        return checka;
    }

    public void setChecka(String checka) {
        this.checka = checka;
    }

    public String getJikana() {
        if(this.jikana == null) {
            this.jikana = "";
        }
        return jikana;
    }

    public void setJikana(String jikana) {
        this.jikana= jikana;
    }

    public String getCommentb() {
        if(this.commentb == null) {
            this.commentb = "";
        }
        return commentb;
    }

    public void setCommentb(String commentb) {
        this.commentb = commentb;
    }

    public String getCheckb() {
        if(this.checkb == null) {
            this.checkb = "";
        }
        return checkb;
    }

    public void setCheckb(String checkb) {
        this.checkb = checkb;
    }

    public String getJikanb() {
        if(this.jikanb == null) {
            this.jikanb = "";
        }
        return jikanb;
    }

    public void setJikanb(String jikanb) {
        this.jikanb= jikanb;
    }

    public String getCommentc() {
        if(this.commentc == null) {
            this.commentc = "";
        }
        return commentc;
    }

    public void setCommentc(String commentc) {
        this.commentc = commentc;
    }

    public String getCheckc() {
        if(this.checkc == null) {
            this.checkc = "";
        }
        return checkc;
    }

    public void setCheckc(String checkc) {
        this.checkc = checkc;
    }

    public String getJikanc() {
        if(this.jikanc == null) {
            this.jikanc = "";
        }
        return jikanc;
    }

    public void setJikanc(String jikanc) {
        this.jikanc= jikanc;
    }

    public String getCommentd() {
        if(this.commentd == null) {
            this.commentd = "";
        }
        return commentd;
    }

    public void setCommentd(String commentd) {
        this.commentd = commentd;
    }

    public String getCheckd() {
        if(this.checkd == null) {
            this.checkd = "";
        }
        return checkd;
    }

    public void setCheckd(String checkd) {
        this.checkd = checkd;
    }

    public String getJikand() {
        if(this.jikand == null) {
            this.jikand = "";
        }
        return jikand;
    }

    public void setJikand(String jikand) {
        this.jikand= jikand;
    }

    public String getTonpuku() {
        if(this.tonpuku == null) {
            this.tonpuku = "";
        }
        return tonpuku;
    }

    public void setTonpuku(String tonpuku) {
        this.tonpuku= tonpuku;
    }

    /**
     * Returns the linked Medicine, which ini sets to an empty instance; it is null only after
     * setMedicine(null).
     */
    public Medicine getMedicine() {
        return medicine;
    }

    public void setMedicine(Medicine medicine) {
        this.medicine = medicine;
    }

    public String getExchecka() {
        if(this.exchecka == null) {
            this.exchecka = "";
        }
        return exchecka;
    }

    public void setExchecka(String exchecka) {
        this.exchecka = exchecka;
    }

    public String getExcheckb() {
        if(this.excheckb == null) {
            this.excheckb = "";
        }
        return excheckb;
    }

    public void setExcheckb(String excheckb) {
        this.excheckb = excheckb;
    }

    public String getExcheckc() {
        if(this.excheckc == null) {
            this.excheckc = "";
        }
        return excheckc;
    }

    public void setExcheckc(String excheckc) {
        this.excheckc = excheckc;
    }

    public String getExcheckd() {
        if(this.excheckd == null) {
            this.excheckd = "";
        }
        return excheckd;
    }

    public void setExcheckd(String excheckd) {
        this.excheckd = excheckd;
    }




    /**
     * Joins idmedicine, title, content, hiduke, commenta and checka with no separator, e.g.
     * idmedicine 3, title "abc" and the rest empty gives "3abc"; because it goes through the
     * getters, it writes -1 or "" into null fields, while a null title or hiduke prints as "null".
     */
    @Override
    public String toString() {
        return this.getIdmedicine() +"" + getTitle() + getContent() + getHiduke() + getCommenta() + getChecka();
    }



}
