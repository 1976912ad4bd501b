/*
 * A serializable record for one row of the "lady" table, holding one date's entry mostly as
 * strings, plus the column-name constants used to read and write it. The constructor calls ini so
 * that every string field starts as "" and every int as 0. setHiduke both stores the date string
 * and derives year, month, day and a day number from it. toString gives the text to display, short
 * or long according to setTostringLong, and checkEmpty reports whether any recorded field holds a
 * value.
 */
package info.androidx.ladycalenf.db;

import info.androidx.ladycalenf.util.UtilString;

import java.io.Serializable;

// テーブル用JavaBeans
public class Lady  implements Serializable {

    /**
     * Table name; the COLUMN_* constants below are the column names in that table.
     */
    public static final String TABLE_NAME = "lady";

    /**
     * The id has two names: "_id" for the column and "calenid" for the _NAME form.
     */
    public static final String COLUMN_ID_NAME = "calenid";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_CONTENT2 = "content2";

    public static final String COLUMN_HIDUKE = "hiduke";
    /**
     * Unlike most pairs here, the date's _NAME value ("date") differs from its column value
     * ("hiduke").
     */
    public static final String COLUMN_HIDUKE_NAME = "date";
    /**
     * The column is "checka" while COLUMN_CHECK_NAME is "check", so the two sets cannot be swapped
     * for this field.
     */
    public static final String COLUMN_CHECK = "checka";
    public static final String COLUMN_START = "start";
    public static final String COLUMN_END = "end";
    public static final String COLUMN_MYAKU1 = "myaku1";
    public static final String COLUMN_MYAKU2 = "myaku2";
    public static final String COLUMN_TAION = "taion";
    public static final String COLUMN_SYOJYO = "syojyo";
    public static final String COLUMN_KIBUN= "kibun";
    public static final String COLUMN_HCHECK = "hcheck";
    public static final String COLUMN_SEX = "sex";
    /**
     * The constants are spelled KATUATU but their string values and the matching fields and
     * getters use ketuatu; use each name exactly as written.
     */
    public static final String COLUMN_KATUATU1 = "ketuatu1";
    public static final String COLUMN_KATUATU2 = "ketuatu2";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_WEIGHT2 = "weight2";
    public static final String COLUMN_BMI = "bmi";
    public static final String COLUMN_BMI2 = "bmi2";
    public static final String COLUMN_BODYFATPER = "bodyfatper";
    public static final String COLUMN_BODYFATPER2 = "bodyfatper2";
    public static final String COLUMN_KNNINSIN = "knninsin";
    public static final String COLUMN_KNHAIRAN = "knhairan";

    public static final String COLUMN_PILL = "pill";
    public static final String COLUMN_KATUATU21 = "ketuatu21";
    public static final String COLUMN_KATUATU22 = "ketuatu22";


    /**
     * Second set of names; each value equals its COLUMN_* counterpart except the id, date and
     * check entries.
     */
    public static final String COLUMN_TITLE_NAME = "title";
    public static final String COLUMN_CONTENT_NAME = "content";
    public static final String COLUMN_CONTENT2_NAME = "content2";
    public static final String COLUMN_CHECK_NAME = "check";
    public static final String COLUMN_START_NAME = "start";
    public static final String COLUMN_END_NAME = "end";
    public static final String COLUMN_MYAKU1_NAME = "myaku1";
    public static final String COLUMN_MYAKU2_NAME = "myaku2";
    public static final String COLUMN_TAION_NAME = "taion";
    public static final String COLUMN_SYOJYO_NAME = "syojyo";
    public static final String COLUMN_KIBUN_NAME= "kibun";
    public static final String COLUMN_HCHECK_NAME = "hcheck";
    public static final String COLUMN_SEX_NAME = "sex";
    public static final String COLUMN_KATUATU1_NAME = "ketuatu1";
    public static final String COLUMN_KATUATU2_NAME = "ketuatu2";
    public static final String COLUMN_WEIGHT_NAME = "weight";
    public static final String COLUMN_WEIGHT2_NAME = "weight2";
    public static final String COLUMN_BMI_NAME = "bmi";
    public static final String COLUMN_BMI2_NAME = "bmi2";
    public static final String COLUMN_BODYFATPER_NAME = "bodyfatper";
    public static final String COLUMN_BODYFATPER2_NAME = "bodyfatper2";
    public static final String COLUMN_KNNINSIN_NAME = "knninsin";
    public static final String COLUMN_KNHAIRAN_NAME = "knhairan";

    public static final String COLUMN_PILL_NAME = "pill";
    public static final String COLUMN_KATUATU21_NAME = "ketuatu21";
    public static final String COLUMN_KATUATU22_NAME = "ketuatu22";

    /**
     * Single-letter flag values; checkEmpty compares start, end and sex against the literal "Y",
     * the same value as YESNO_YES.
     */
    public static final String YESNO_YES = "Y";
    public static final String YESNO_NO = "N";
    public static final String YESNO_UN = "U";




    /**
     * Chooses the long or short form in toString; false by default and not reset by ini.
     */
    private boolean istostringLong;

    /**
     * Resets every string field to "" and every int field to 0, which checkEmpty depends on
     * because it calls equals on the fields directly; rowid and istostringLong are left as they
     * are, so a reused object keeps its id.
     */
    public void ini(){
        title = "";
        content = "";
        content2  = "";
        hiduke = "";
        checka = "";
        start = "";
        end = "";
        taion = "";
        syojyo = "";
        kibun = "" ;
        hcheck = "";
        sex = "";
        ketuatu1 = "";
        ketuatu2 = "";
        weight = "";
        weight2 = "";
        bmi = "";
        bmi2 = "";
        bodyfatper = "";
        bodyfatper2 = "";
        knninsin = "";
        knhairan = "";

        pill = "";
        ketuatu21 = "";
        ketuatu22 = "";
        myaku1 = "";
        myaku2 = "";
        extetion = "";
        extetion2 = "";

        fromy = 0;
        fromm = 0;
        fromd = 0;
        toy = 0;
        tom = 0;
        tod = 0;
        hidukeu = 0;

        ret1 = 0;
        ret2 = 0;
        ret3 = 0;

    }
    // Constructor
    public Lady() {
        // Field initializers run before the constructor body, so the "= null" on title, content,
        // hiduke and content2 is overwritten here with "".
        ini();
    }

    public void setTostringLong(boolean is){
        istostringLong = is;

    }


    /**
     * Boxed Long so it can hold null; ini never sets it, so it stays null until setRowid is
     * called.
     */
    private Long rowid = null;
    public Long getRowid() {
    return rowid;
}

    public void setRowid(Long r) {
        rowid = r;
    }

    private String title = null;
    /**
     * No null fallback here, so a null given to setTitle comes back as null and
     * StringBuilder.append in toString would add the text "null".
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String t) {
        title = t;

    }

    private String content = null;
    public String getContent() {
        // Replaces a null with "" in the field itself, so later direct reads such as those in
        // checkEmpty also see "".
        if( content==null) content= "";
        return content;
    }

    public void setContent(String cont) {
        content = cont;
    }
    private String hiduke = null;
    public String getHiduke() {
        if( hiduke == null) hiduke="";
        return hiduke;
    }
    public void setHiduke(String hi) {
        // The raw string is stored first; parsing runs only for strings longer than 8 characters
        // and expects digits at 0-3, 5-6 and 8-9, with any characters at 4 and 7. For example, a
        // value like "yyyy-mm-dd" gives fromy = yyyy, fromm = mm, fromd = dd. A null argument
        // throws at length(), a 9-character one throws at substring(8,10), and non-digits throw
        // NumberFormatException. Strings of 8 or fewer characters leave the date fields as they
        // were.
        hiduke = hi;
        if(hi.length()>8){
            fromy = Integer.parseInt(hi.substring(0,4));
            fromm=  Integer.parseInt(hi.substring(5,7));
            fromd=  Integer.parseInt(hi.substring(8,10));
            // The day number comes from UtilString.getJuliusGetL on the parsed parts; there is no
            // setter, so only this line and ini change hidukeu.
            hidukeu =  UtilString.getJuliusGetL(fromy,fromm,fromd);
        }

    }

    /**
     * No initializer; the value comes from ini in the constructor.
     */
    private String  checka;
    public String getChecka() {
        if( checka == null) checka="";
        return checka;
    }
    public void setChecka(String hi) {
        checka = hi;
    }

    private String  start;
    public String getStart() {
        if( start == null) start="";
        return start;
    }
    public void setStart(String hi) {
        start = hi;
    }

    private String  end;
    public String getEnd() {
        if( end == null) end="";
        return end;
    }
    public void setEnd(String hi) {
        end = hi;
    }

    private String  taion;
    /**
     * taion, syojyo, kibun, sex and hcheck getters have no null fallback, so null passed to their
     * setters is returned unchanged and checkEmpty would throw on it.
     */
    public String getTaion() {
        return taion;
    }
    public void setTaion(String hi) {
        taion = hi;
    }

    private String  syojyo;
    public String getSyojyo() {
        return syojyo;
    }
    public void setSyojyo(String hi) {
        syojyo = hi;
    }

    private String kibun;
    public String getKibun(){
        return kibun;
    }
    public void setKibun(String hi){
        kibun = hi;
    }


    private String sex;
    public String getSex(){
        return sex;
    }
    public void setSex(String hi){
        sex = hi;
    }

    private String hcheck;
    public String getHcheck(){
        return hcheck;
    }
    public void setHcheck(String hi){
        hcheck = hi;
    }


    private String ketuatu1;
    public String getKetuatu1(){
        if( ketuatu1 == null) ketuatu1="";
        return ketuatu1;
    }
    public void setKetuatu1(String hi){
        ketuatu1 = hi;
    }

    private String ketuatu2;
    public String getKetuatu2(){
        if( ketuatu2 == null) ketuatu2="";
        return ketuatu2;
    }
    public void setKetuatu2(String hi){
        ketuatu2 = hi;
    }

    private String weight;
    public String getWeight(){
        if( weight == null) weight="";
        return weight;
    }
    public void setWeight(String hi){
        weight = hi;
    }


    private String weight2;
    public String getWeight2(){
        if( weight2 == null) weight2="";
        return weight2;
    }
    public void setWeight2(String hi){
        weight2 = hi;
    }

    private String bmi;
    public String getBmi(){
        if( bmi == null) bmi="";
        return bmi;
    }
    public void setBmi(String hi){
        bmi = hi;
    }


    private String bmi2;
    public String getBmi2(){
        if( bmi2 == null) bmi2="";
        return bmi2;
    }
    public void setBmi2(String hi){
        bmi2 = hi;
    }


    private String bodyfatper;
    public String getBodyfatper(){
        if( bodyfatper == null) bodyfatper="";
        return bodyfatper;
    }
    public void setBodyfatper(String hi){
        bodyfatper = hi;
    }

    private String bodyfatper2;
    public String getBodyfatper2(){
        if( bodyfatper2 == null) bodyfatper2="";
        return bodyfatper2;
    }
    public void setBodyfatper2(String hi){
        bodyfatper2 = hi;
    }
    private String knninsin;
    public String getKnninsin(){
        if( knninsin == null) knninsin="";
        return knninsin;
    }
    /**
     * Lower-case "k" after "set", unlike the getter; callers must use this exact name.
     */
    public void setknninsin(String hi){
        knninsin = hi;
    }


    private String knhairan;
    public String getKnhairan(){
        if( knhairan == null) knhairan="";
        return knhairan;
    }
    public void setknhairan(String hi){
        knhairan = hi;
    }


    private String content2;
    public String getContent2(){
        if( content2 == null ) content2="";
        return content2;
    }
    public void setContent2(String hi){
         content2 = hi;
    }


    private String  pill;
    public String getPill() {
        if( pill == null) pill="";

        return pill;
    }
    public void setPill(String hi) {
        pill= hi;
    }

    private String ketuatu21;
    public String getKetuatu21(){
        if( ketuatu21 == null) ketuatu21="";

        return ketuatu21;
    }
    public void setKetuatu21(String hi){
        ketuatu21 = hi;
    }

    private String ketuatu22;
    public String getKetuatu22(){
        if( ketuatu22 == null) ketuatu22="";

        return ketuatu22;
    }
    public void setKetuatu22(String hi){
        ketuatu22 = hi;
    }

    private String  myaku1;
    public String getMyaku1() {
        if( myaku1 == null) myaku1="";
        return myaku1;
    }
    public void setMyaku1(String hi) {
        myaku1= hi;
    }

    private String  myaku2;
    public String getMyaku2() {
        if( myaku2 == null) myaku2="";
        return myaku2;
    }
    public void setMyaku2(String hi) {
        myaku2= hi;
    }

    /**
     * extetion and extetion2 have no column constants and are ignored by checkEmpty and toString.
     */
    private String extetion;
    public String getExtetion(){
        return extetion;
    }
    public void setExtetion(String hi){
        extetion = hi;
    }

    private String extetion2;
    public String getExtetion2(){
        return extetion2;
    }
    public void setExtetion2(String hi){
        extetion2= hi;
    }




    /**
     * The from* fields are set by setHiduke or these setters; the to* fields below only by their
     * setters and ini; nothing in this class reads either group.
     */
    private int fromy;
    public int getFromy(){return fromy;}
    public void setFromy( int y) {  fromy = y; }
    private int fromm;
    public int getFromm(){return fromm;}
    public  void setFromm( int y) { fromm= y; }
    private int fromd;
    public int getFromd(){return fromd;}
    public void setFromd( int y) { fromd = y; }

    private int toy;
    public int getToy(){return toy;}
    public void setToy( int y) { toy = y; }
    private int tom;
    public int getTom(){return tom;}
    public void setTom( int y) { tom = y; }
    private int tod;
    public int getTod(){return tod;}
    public void setTod( int y) { tod = y; }


    private long hidukeu;
    public long getHidukeU(){
        return hidukeu;
    }


    /**
     * Plain int holders with no use inside this class other than being zeroed by ini.
     */
    private int ret1;
    public int getRet1(){return ret1;}
    public void setRet1( int y) { ret1 = y;}
    private int ret2;
    public int getRet2(){return ret2;}
    public void setRet2( int y) { ret2 = y;}
    private int ret3;
    public int getRet3(){return ret3;}
    public void setRet3( int y) { ret3 = y;}








    // 表示用に利用
    public String toString(){
            // Values are joined with no separator, so the long form is title, content and hiduke
            // run together.
            StringBuilder strbuf = new StringBuilder();

            if( istostringLong ){
                strbuf.append( getTitle());
                strbuf.append( getContent());
                strbuf.append( getHiduke());
            }else{
                strbuf.append( getTitle());
            }

            return strbuf.toString();
    }

    // 空かどうかのチェック
    public boolean checkEmpty() {
        // Starts as true and becomes false as soon as any tracked field holds a value. Fields are
        // read directly, not through the getters, so each must be non-null, which ini guarantees
        // unless a setter was later given null. hiduke, extetion, extetion2, the int fields and
        // rowid are not checked, so an entry holding only a date still counts as empty.
        boolean ret = true;

        if( !title.equals("")) ret = false;
        if( !content.equals("")) ret = false;
        if( !content2.equals("")) ret = false;

        if( !checka.equals("")) ret = false;
        // start, end and sex count as filled only when exactly "Y"; "N", "U" or "" all leave the
        // entry empty, e.g. start="N" with every other field "" returns true.
        if( start.equals("Y")) ret = false;

        if( end.equals("Y")) ret = false;
        if( !taion.equals("")) ret = false;
        if( !syojyo.equals("")) ret = false;
        if( !kibun.equals("")) ret = false;

        if( !hcheck.equals("")) ret = false;

        if( sex.equals("Y")) ret = false;
        if( !ketuatu1.equals("")) ret = false;
        if( !ketuatu2.equals("")) ret = false;

        if( !weight.equals("")) ret = false;
        if( !weight2.equals("")) ret = false;
        if( !bmi.equals("")) ret = false;
        if( !bmi2.equals("")) ret = false;
        if( !bodyfatper.equals("")) ret = false;

        if( !bodyfatper2.equals("")) ret = false;
        if( !knninsin.equals("")) ret = false;
        if( !knhairan.equals("")) ret = false;
        if( !pill.equals("")) ret = false;
        if( !ketuatu21.equals("")) ret = false;
        if( !ketuatu22.equals("")) ret = false;

        if( !myaku1.equals("")) ret = false;
        if( !myaku2.equals("")) ret = false;

        return ret;
    }
}
