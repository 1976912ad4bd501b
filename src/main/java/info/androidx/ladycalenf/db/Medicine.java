/*
 * Holds one row of the medicine table as a serializable object, with field-name constants for
 * every column and get/set pairs for each field. The constructor calls ini, which sets the string
 * fields to "" and the numeric ones to 0, and nitigoto2 to "0"; rowid and backid stay null.
 * setHidukeFrom and setHidukeTo also split the stored text into year, month and day ints, so those
 * ints follow the strings only when those two setters are used. Many getters turn a null field
 * into "" (or "0" for nitigoto2) and store it back, and toString's output depends on the flag set
 * through setTostringLong.
 */
package info.androidx.ladycalenf.db;

import java.io.Serializable;

import android.provider.BaseColumns;

/**
 * All fields are Strings, Longs, ints or a boolean, so default Java serialization can write the
 * whole object; istostringLong is not transient, so the toString mode travels with it.
 */
public class Medicine implements Serializable{

	/**
	 * ini never touches rowid, so a new object has a null id until setRowid is called, and a
	 * reused object keeps its old id after ini.
	 */
	private Long rowid = null;
    private String title = null;
    private String content = null;
    /**
     * Text whose year sits at indexes 0-3, month at 5-6 and day at 8-9; setHidukeFrom parses those
     * slices into fromy, fromm and fromd.
     */
    private String hidukefrom = null;
    private String hiduketo = null;
    private int sort = 0;               //並び順
    private String icon = null;         //アイコン
    private String filepath = null;     //写真や動画のファイルパス
    private String btday = null;        //誕生日
    private String btyear = null;       //誕生日の年齢
    private String sun = null;          //日曜
    private String mon = null;          //月曜
    private String tue = null;          //火曜
    private String wed = null;          //水曜
    private String thu = null;          //木曜
    private String fri = null;          //金曜
    private String sat = null;          //土曜
    private String week1 = null;        //第１週
    private String week2 = null;        //第２週
    private String week3 = null;        //第３週
    private String week4 = null;        //第４週
    private String week5 = null;        //第５週
    private String week6 = null;        //最終週
    private String shiteibi = null;      //指定日にち
    private String getumatu = null;      //毎月末
    private String alarma = null;
    private String jikana = null;
    private String alarmb = null;
    private String jikanb = null;
    private String alarmc = null;
    private String jikanc = null;
    private String daya = null;
    private String dayb = null;
    private String dayc = null;
    private String eata = null;
    private String eatb = null;
    private String eatc = null;
    private String tonpuku = null;
    private String alarmd = null;
    private String jikand = null;
    private String dayd = null;
    private String eatd = null;
    
    /**
     * Kept as text; getNitigoto2 maps null and "" to "0", so callers never see either.
     */
    private String nitigoto2 = null;   //0:毎日 1:週 2:月
    /**
     * Like rowid, left null by ini and the constructor.
     */
    private Long backid = null;

    private String extetion = null;
    private String extetion2 = null;
    /**
     * fromy..tod are derived copies of hidukefrom/hiduketo, but their own setters can change them
     * without touching the strings, so the two can disagree.
     */
    private int fromy = 0;
    private int fromm = 0;
    private int fromd = 0;
    private int toy = 0;
    private int tom = 0;
    private int tod = 0;
    
    private String google = null;        //グーグル用ＩＤ
    private int color = 0;        //カラー設定
    private String htmlUri = null;        //ＭＥＭＯのＨＴＭＬファイルＵｒｉ設定
    
    
    //--------------------------------------------------
    //リマインダN=未、Y=設定済、U=未設定
    //--------------------------------------------------
    public static final String YESNO_NO = "N";				//通常
    public static final String YESNO_YES = "Y";			//設定済
    public static final String YESNO_UN = "U";				//未設定
    
    
    /**
     * Defaults to false, so toString prints only the title unless setTostringLong(true) is called;
     * ini does not reset it.
     */
    private boolean istostringLong;
    
    
    //テーブル名
	public static final String TABLE_NAME = "medicine";
	//カラム名
	//ROWID
	public static final String COLUMN_ID = BaseColumns._ID;
	/**
	 * Each column has a key constant and a _NAME constant; most pairs hold the same text, but this
	 * one and the hidukefrom, hiduketo, shiteibi and jikana pairs differ, so the name cannot be
	 * derived from the key.
	 */
	public static final String COLUMN_ID_NAME = "calenid";	//ＩＤはカレンダー内の物と合わせる。
	//タイトル
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_TITLE_NAME = "title";
	//内容
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_CONTENT_NAME = "content";
	//日付の期間内だけ表示される。
	public static final String COLUMN_HIDUKEFROM = "hidukefrom";
	/**
	 * Key "hidukefrom" maps to name "datefrom"; the to-date pair below follows the same rule.
	 */
	public static final String COLUMN_HIDUKEFROM_NAME = "datefrom";
	public static final String COLUMN_HIDUKETO = "hiduketo";
	public static final String COLUMN_HIDUKETO_NAME = "dateto";
	//並び順
	public static final String COLUMN_SORT = "sortno";
	public static final String COLUMN_SORT_NAME = "sortno";
	//アイコン
	public static final String COLUMN_ICON = "icon";
	public static final String COLUMN_ICON_NAME = "icon";
	//写真や動画のファイルパス
	public static final String COLUMN_FILEPATH = "filepath";
	public static final String COLUMN_FILEPATH_NAME = "filepath";
	//誕生日計画の場合誕生日を入れておく = m/d形式
	public static final String COLUMN_BTDAY = "btday";
	public static final String COLUMN_BTDAY_NAME = "btday";
	//誕生日の年齢
	public static final String COLUMN_BTYEAR = "btyear";
	public static final String COLUMN_BTYEAR_NAME = "btyear";
	//日	：　毎
	public static final String COLUMN_SUN = "sun";
	public static final String COLUMN_SUN_NAME = "sun";
	//月	：　毎
	public static final String COLUMN_MON = "mon";
	public static final String COLUMN_MON_NAME = "mon";
	//火	：　毎
	public static final String COLUMN_TUE = "tue";
	public static final String COLUMN_TUE_NAME = "tue";
	//水	：　毎
	public static final String COLUMN_WED = "wed";
	public static final String COLUMN_WED_NAME = "wed";
	//木	：　毎
	public static final String COLUMN_THU = "thu";
	public static final String COLUMN_THU_NAME = "thu";
	//金	：　毎
	public static final String COLUMN_FRI = "fri";
	public static final String COLUMN_FRI_NAME = "fri";
	//土	：　毎
	public static final String COLUMN_SAT = "sat";
	public static final String COLUMN_SAT_NAME = "sat";
	//その他、指定日にち
	public static final String COLUMN_SHITEIBI = "shiteibi";
	public static final String COLUMN_SHITEIBI_NAME = "specifydate";
	//その他、毎月末
	public static final String COLUMN_GETUMATU = "getumatu";
	public static final String COLUMN_GETUMATU_NAME = "getumatu";
	//第１週
	public static final String COLUMN_WEEK1 = "week1";
	public static final String COLUMN_WEEK1_NAME = "week1";
	//第２週
	public static final String COLUMN_WEEK2 = "week2";
	public static final String COLUMN_WEEK2_NAME = "week2";
	//第３週
	public static final String COLUMN_WEEK3 = "week3";
	public static final String COLUMN_WEEK3_NAME = "week3";
	//第４週
	public static final String COLUMN_WEEK4 = "week4";
	public static final String COLUMN_WEEK4_NAME = "week4";
	//第５週
	public static final String COLUMN_WEEK5 = "week5";
	public static final String COLUMN_WEEK5_NAME = "week5";
	//最終週
	public static final String COLUMN_WEEK6 = "week6";
	public static final String COLUMN_WEEK6_NAME = "week6";
	//アラーム
	public static final String COLUMN_ALARMA = "alarma";
	public static final String COLUMN_ALARMA_NAME = "alarma";
	public static final String COLUMN_JIKANA = "jikana";
	/**
	 * Only jikana has a translated name ("timea"); jikanb and jikanc keep their key as name, so
	 * the a-d sets are not uniform.
	 */
	public static final String COLUMN_JIKANA_NAME = "timea";
	public static final String COLUMN_ALARMB = "alarmb";
	public static final String COLUMN_ALARMB_NAME = "alarmb";
	public static final String COLUMN_JIKANB = "jikanb";
	public static final String COLUMN_JIKANB_NAME = "jikanb";
	public static final String COLUMN_ALARMC = "alarmc";
	public static final String COLUMN_ALARMC_NAME = "alarmc";
	public static final String COLUMN_JIKANC = "jikanc";
	public static final String COLUMN_JIKANC_NAME = "jikanc";
	
	/**
	 * The day and eat columns use the same a, b, c suffixes as the alarm and jikan columns above,
	 * giving three parallel groups of four columns.
	 */
	public static final String COLUMN_DAYA = "daya";
	public static final String COLUMN_DAYA_NAME = "daya";
	public static final String COLUMN_DAYB = "dayb";
	public static final String COLUMN_DAYB_NAME = "dayb";
	public static final String COLUMN_DAYC = "dayc";
	public static final String COLUMN_DAYC_NAME = "dayc";
	public static final String COLUMN_EATA = "eata";
	public static final String COLUMN_EATA_NAME = "eata";
	public static final String COLUMN_EATB = "eatb";
	public static final String COLUMN_EATB_NAME = "eatb";
	public static final String COLUMN_EATC = "eatc";
	public static final String COLUMN_EATC_NAME = "eatc";
	
	public static final String COLUMN_TONPUKU = "tonpuku";
	public static final String COLUMN_TONPUKU_NAME = "tonpuku";

	/**
	 * A fourth set with suffix d, matching alarmd, jikand, dayd and eatd in the fields.
	 */
	public static final String COLUMN_ALARMD = "alarmd";
	public static final String COLUMN_ALARMD_NAME = "alarmd";
	public static final String COLUMN_JIKAND = "jikand";
	public static final String COLUMN_JIKAND_NAME = "jikand";
	public static final String COLUMN_DAYD = "dayd";
	public static final String COLUMN_DAYD_NAME = "dayd";
	public static final String COLUMN_EATD = "eatd";
	public static final String COLUMN_EATD_NAME = "eatd";
	
	//綿密なアラーム設定を行う為に使う 0:毎日 1:週 2:月
	public static final String COLUMN_NITIGOTO2 = "nitigoto2";
	public static final String COLUMN_NITIGOTO2_NAME = "nitigoto2";
	//綿密なアラーム設定を行う為に使う  Medicineテーブルの補助設定 綿密なアラームとのペア
	public static final String COLUMN_BACKID = "backid";
	public static final String COLUMN_BACKID_NAME = "backid";
    
    //コンストラクタ
    public Medicine(){
    	// Calling ini here means every string field except rowid and backid starts non-null.
    	this.ini();
    }
    
    /**
     * Public so an object can be reused; it clears every data field except rowid, backid and the
     * toString flag, which keep their values.
     */
    public void ini(){
		title = "";
		content = "";
		hidukefrom = "";
		hiduketo = "";
		sort = 0;
		icon = "";
		filepath = "";
		btday = "";
		btyear = "";
		sun = "";
		mon = "";
		tue = "";
		wed = "";
		thu = "";
		fri = "";
		sat = "";
		week1 = "";
		week2 = "";
		week3 = "";
		week4 = "";
		week5 = "";
		week6 = "";
		shiteibi = "";
		getumatu = "";
		alarma = "";
		alarmb = "";
		alarmc = "";
		jikana = "";
		jikanb = "";
		jikanc = "";
		
		daya = "";
		dayb = "";
		dayc = "";
		eata = "";
		eatb = "";
		eatc = "";
		
		tonpuku = "";
		alarmd = "";
		jikand = "";
		dayd = "";
		eatd = "";
		
		//0:毎日 1:週 2:月
		nitigoto2 = "0";
		
		extetion = "";
		extetion2 = "";
		// Zeroing the derived date ints keeps them consistent with the empty hidukefrom and
		// hiduketo set just above.
		fromy = 0;
		fromm = 0;
		fromd = 0;
		toy = 0;
		tom = 0;
		tod = 0;
		
		google = "";
		color = 0;
		
		htmlUri = "";
    }

    //toStringで全項目を出力するかどうか
    public void setTostringLong(boolean istostringLong){
    	// Only changes what toString returns; no other method reads this flag.
    	this.istostringLong = istostringLong;
    }
    
    /**
     * May return null for an object that has not been given a row id.
     */
    public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	/**
	 * Unlike getContent, no null check: after setTitle(null) this returns null and toString
	 * appends the text "null".
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getContent() {
		// Writing "" back into the field, not just returning it, means later reads and toString
		// also see "" rather than null.
		if(this.content == null){
			this.content = "";
		}
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHidukeFrom() {
		if(this.hidukefrom == null){
			this.hidukefrom = "";
		}
		return hidukefrom;
	}

	/**
	 * A null argument throws NullPointerException at the length check. Text of 8 characters or
	 * fewer is stored while fromy, fromm and fromd keep their old values. Longer text must have at
	 * least 10 characters with digits at indexes 0-3, 5-6 and 8-9; the characters at 4 and 7 are
	 * skipped, so any separator works. Otherwise substring or parseInt throws and the ints stay
	 * unchanged although the string was already stored.
	 */
	public void setHidukeFrom(String hidukefrom) {
		this.hidukefrom = hidukefrom;
		if(this.hidukefrom.length()>8){
			fromy = Integer.parseInt(this.hidukefrom.substring(0,4));
			fromm = Integer.parseInt(this.hidukefrom.substring(5,7));
			fromd = Integer.parseInt(this.hidukefrom.substring(8,10));
		}
	}

	public String getHidukeTo() {
		if(this.hiduketo == null){
			this.hiduketo = "";
		}
		return hiduketo;
	}

	/**
	 * Same parsing as setHidukeFrom, filling toy, tom and tod from indexes 0-3, 5-6 and 8-9; null
	 * throws, and short text leaves the ints as they were.
	 */
	public void setHidukeTo(String hiduketo) {
		this.hiduketo = hiduketo;
		if(this.hiduketo.length()>8){
			toy = Integer.parseInt(this.hiduketo.substring(0,4));
			tom = Integer.parseInt(this.hiduketo.substring(5,7));
			tod = Integer.parseInt(this.hiduketo.substring(8,10));
		}
	}

	/**
	 * 0 after ini; toString appends it as a decimal number.
	 */
	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * No null check here or in the file path and birthday getters below; they return "" after ini
	 * but null if set to null.
	 */
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getFilepath() {
		return filepath;
	}

	public void setFilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getBtday() {
		return btday;
	}

	public void setBtday(String btday) {
		this.btday = btday;
	}

	public String getBtyear() {
		return btyear;
	}

	public void setBtyear(String btyear) {
		this.btyear = btyear;
	}

	/**
	 * Each weekday getter, like those for week1-week6, shiteibi and getumatu below, turns a stored
	 * null into "" and keeps it.
	 */
	public String getSun() {
		if(this.sun == null){
			this.sun = "";
		}
		return sun;
	}

	public void setSun(String sun) {
		this.sun = sun;
	}

	public String getMon() {
		if(this.mon == null){
			this.mon = "";
		}
		return mon;
	}

	public void setMon(String mon) {
		this.mon = mon;
	}

	public String getTue() {
		if(this.tue == null){
			this.tue = "";
		}
		return tue;
	}

	public void setTue(String tue) {
		this.tue = tue;
	}

	public String getWed() {
		if(this.wed == null){
			this.wed = "";
		}
		return wed;
	}

	public void setWed(String wed) {
		this.wed = wed;
	}

	public String getThu() {
		if(this.thu == null){
			this.thu = "";
		}
		return thu;
	}

	public void setThu(String thu) {
		this.thu = thu;
	}

	public String getFri() {
		if(this.fri == null){
			this.fri = "";
		}
		return fri;
	}

	public void setFri(String fri) {
		this.fri = fri;
	}

	public String getSat() {
		if(this.sat == null){
			this.sat = "";
		}
		return sat;
	}

	public void setSat(String sat) {
		this.sat = sat;
	}

	public String getShiteibi() {
		if(this.shiteibi == null){
			this.shiteibi = "";
		}
		return shiteibi;
	}

	public void setShiteibi(String shiteibi) {
		this.shiteibi = shiteibi;
	}

	public String getGetumatu() {
		if(this.getumatu == null){
			this.getumatu = "";
		}
		return getumatu;
	}

	public void setGetumatu(String getumatu) {
		this.getumatu = getumatu;
	}

	public String getWeek1() {
		if(this.week1 == null){
			this.week1 = "";
		}
		return week1;
	}

	public void setWeek1(String week1) {
		this.week1 = week1;
	}

	public String getWeek2() {
		if(this.week2 == null){
			this.week2 = "";
		}
		return week2;
	}

	public void setWeek2(String week2) {
		this.week2 = week2;
	}

	public String getWeek3() {
		if(this.week3 == null){
			this.week3 = "";
		}
		return week3;
	}

	public void setWeek3(String week3) {
		this.week3 = week3;
	}

	public String getWeek4() {
		if(this.week4 == null){
			this.week4 = "";
		}
		return week4;
	}

	public void setWeek4(String week4) {
		this.week4 = week4;
	}

	public String getWeek5() {
		if(this.week5 == null){
			this.week5 = "";
		}
		return week5;
	}

	public void setWeek5(String week5) {
		this.week5 = week5;
	}

	public String getWeek6() {
		if(this.week6 == null){
			this.week6 = "";
		}
		return week6;
	}

	public void setWeek6(String week6) {
		this.week6 = week6;
	}

	/**
	 * The alarm, jikan, day and eat getters for suffixes a to d all use the same null-to-"" rule.
	 */
	public String getAlarma() {
		if(this.alarma == null){
			this.alarma = "";
		}
		return alarma;
	}

	public void setAlarma(String alarma) {
		this.alarma = alarma;
	}

	public String getAlarmb() {
		if(this.alarmb == null){
			this.alarmb = "";
		}
		return alarmb;
	}

	public void setAlarmb(String alarmb) {
		this.alarmb = alarmb;
	}

	public String getAlarmc() {
		if(this.alarmc == null){
			this.alarmc = "";
		}
		return alarmc;
	}

	public void setAlarmc(String alarmc) {
		this.alarmc = alarmc;
	}

	public String getAlarmd() {
		if(this.alarmd == null){
			this.alarmd = "";
		}
		return alarmd;
	}

	public void setAlarmd(String alarmd) {
		this.alarmd = alarmd;
	}

	public String getJikana() {
		if(this.jikana == null){
			this.jikana = "";
		}
		return jikana;
	}

	public void setJikana(String jikana) {
		this.jikana = jikana;
	}

	public String getJikanb() {
		if(this.jikanb == null){
			this.jikanb = "";
		}
		return jikanb;
	}

	public void setJikanb(String jikanb) {
		this.jikanb = jikanb;
	}

	public String getJikanc() {
		if(this.jikanc == null){
			this.jikanc = "";
		}
		return jikanc;
	}

	public void setJikanc(String jikanc) {
		this.jikanc = jikanc;
	}
	
	public String getJikand() {
		if(this.jikand == null){
			this.jikand = "";
		}
		return jikand;
	}

	public void setJikand(String jikand) {
		this.jikand = jikand;
	}

	public String getDaya() {
		if(this.daya == null){
			this.daya = "";
		}
		return daya;
	}

	public void setDaya(String daya) {
		this.daya = daya;
	}

	public String getDayb() {
		if(this.dayb == null){
			this.dayb = "";
		}
		return dayb;
	}

	public void setDayb(String dayb) {
		this.dayb = dayb;
	}

	public String getDayc() {
		if(this.dayc == null){
			this.dayc = "";
		}
		return dayc;
	}

	public void setDayc(String dayc) {
		this.dayc = dayc;
	}
	
	public String getDayd() {
		if(this.dayd == null){
			this.dayd = "";
		}
		return dayd;
	}

	public void setDayd(String dayd) {
		this.dayd = dayd;
	}

	public String getEata() {
		if(this.eata == null){
			this.eata = "";
		}
		return eata;
	}

	public void setEata(String eata) {
		this.eata = eata;
	}

	public String getEatb() {
		if(this.eatb == null){
			this.eatb = "";
		}
		return eatb;
	}

	public void setEatb(String eatb) {
		this.eatb = eatb;
	}

	public String getEatc() {
		if(this.eatc == null){
			this.eatc = "";
		}
		return eatc;
	}

	public void setEatc(String eatc) {
		this.eatc = eatc;
	}

	public String getEatd() {
		if(this.eatd == null){
			this.eatd = "";
		}
		return eatd;
	}

	public void setEatd(String eatd) {
		this.eatd = eatd;
	}
	
	public String getTonpuku() {
		if(this.tonpuku == null){
			this.tonpuku = "";
		}
		return tonpuku;
	}

	public void setTonpuku(String tonpuku) {
		this.tonpuku = tonpuku;
	}

	/**
	 * Only null and "" are replaced with "0"; any other text, including values outside 0-2, is
	 * returned unchanged.
	 */
	public String getNitigoto2() {
		if(this.nitigoto2 == null){
			this.nitigoto2 = "0";
		}
		//空文字も毎日扱いにする
		if(this.nitigoto2.equals("")){
			this.nitigoto2 = "0";
		}
		return nitigoto2;
	}

	public void setNitigoto2(String nitigoto2) {
		// Stores the raw value; normalization happens only when getNitigoto2 is read.
		this.nitigoto2 = nitigoto2;
	}
	
	/**
	 * Returns null when no back id was set, since neither the constructor nor ini assigns one.
	 */
	public Long getBackid() {
		return backid;
	}

	public void setBackid(Long backid) {
		this.backid = backid;
	}
	
	/**
	 * No null check; "" after ini, but null if setExtetion(null) was called. getExtetion2 behaves
	 * the same.
	 */
	public String getExtetion() {
		return extetion;
	}

	public void setExtetion(String extetion) {
		this.extetion = extetion;
	}
	

	public String getExtetion2() {
		return extetion2;
	}

	public void setExtetion2(String extetion2) {
		this.extetion2 = extetion2;
	}
	
	/**
	 * 0 until setHidukeFrom receives text longer than 8 characters or setFromy is called directly.
	 */
	public int getFromy() {
		return fromy;
	}

	/**
	 * Does not rewrite hidukefrom, so after this call the int and the string can differ.
	 */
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

	/**
	 * The to-date ints follow the same rules as the from-date ones: 0 until setHidukeTo parses
	 * long enough text or their own setters run.
	 */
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

	
	/**
	 * Turns a stored null into "" and keeps it, like the weekday getters.
	 */
	public String getGoogle() {
		if(this.google == null){
			this.google = "";
		}
		return google;
	}

	public void setGoogle(String google) {
		this.google = google;
	}

	
	/**
	 * Plain int with no range check; 0 after ini.
	 */
	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
	
	public String getHtmlUri() {
		if(this.htmlUri == null){
			this.htmlUri = "";
		}
		return htmlUri;
	}

	/**
	 * Stores the value as given; getHtmlUri later maps null to "".
	 */
	public void setHtmlUri(String iUri) {
		this.htmlUri = iUri;
	}
	
	/**
	 * Values are joined with no separator, so the long form is a plain concatenation. Because it
	 * goes through the getters, calling it can replace null fields with "" as a side effect.
	 */
	public String toString(){
		StringBuilder builder = new StringBuilder();
		// Long form covers title, content, the date strings, jikana, the weekday and week flags,
		// alarms a-c, sort, icon, file path, birthday fields, shiteibi and getumatu; the other
		// fields are not included.
		if (this.istostringLong) {

			builder.append(this.getTitle());
			builder.append(this.getContent());
			builder.append(this.getHidukeFrom());
			builder.append(this.getHidukeTo());
			builder.append(this.getContent());
			builder.append(this.getJikana());
			builder.append(this.getSun());
			builder.append(this.getMon());
			builder.append(this.getTue());
			builder.append(this.getWed());
			builder.append(this.getThu());
			builder.append(this.getFri());
			builder.append(this.getSat());
			builder.append(this.getWeek1());
			builder.append(this.getWeek2());
			builder.append(this.getWeek3());
			builder.append(this.getWeek4());
			builder.append(this.getWeek5());
			builder.append(this.getWeek6());
			builder.append(this.getAlarma());
			builder.append(this.getAlarmb());
			builder.append(this.getAlarmc());
			// StringBuilder.append(int) writes the number in decimal, for example sort 3 adds "3".
			builder.append(this.getSort());
			builder.append(this.getIcon());
			builder.append(this.getFilepath());
			builder.append(this.getBtday());
			builder.append(this.getBtyear());
			builder.append(this.getShiteibi());
			builder.append(this.getGetumatu());
		}else{
			// Short form: only the title, which prints as "null" if the title is null, since
			// getTitle has no null check.
			builder.append(this.getTitle());
		}
		return builder.toString();
	}
	
}
