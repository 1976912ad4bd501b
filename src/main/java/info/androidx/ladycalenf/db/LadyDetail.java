/*
 * Holds one ladydetail row in memory, together with the table and column names that LadyDetailDao
 * uses to store it. The constructor calls ini, which gives every field except rowid a non-null
 * default. A new object therefore has rowid null, so save inserts it rather than updating.
 */
package info.androidx.ladycalenf.db;

import java.io.Serializable;

public class LadyDetail implements Serializable {
    private Long rowid;
    private Long shopid;
    private String name;
    private Long itemid;
    private int number;
    private float amount;
    private String checka;
    private float weight;
    /**
     * Neither hiduke nor buyname is written by LadyDetailDao's setValue or read by its getRecord,
     * so they hold only what the caller sets.
     */
    private String hiduke;
    private String buyname;

    //コンストラクタ
    public LadyDetail() {
        ini();
    }

    /**
     * Can also be called later to clear a loaded object; rowid is kept, so saving a cleared object
     * overwrites its own row.
     */
    public void ini(){
        shopid = 0L;
        name = "";
        itemid = 0L;
        number = 0;
        amount = 0F;
        checka = "N";
        weight = 0F;
        hiduke = "";
        buyname = "";
    }

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public Long getShopid() {
        return shopid;
    }

    public void setShopid(Long shopid) {
        this.shopid = shopid;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public Long getItemid() {
        return itemid;
    }

    public void setItemid(Long value) {
        this.itemid = value;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int value) {
        this.number = value;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float value) {
        this.amount = value;
    }

    public String getChecka() {
        return checka;
    }

    public void setChecka(String value) {
        this.checka = value;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float value) {
        this.weight = value;
    }

    public String getHiduke() { return hiduke; }

    public void setHiduke(String value) { this.hiduke = value;}

    public String getBuyName() {return buyname;}

    public void setBuyName(String value){
        this.buyname = value;
    }

    /**
     * A name left at its ini default gives "", while a name set to null gives the text "null".
     */
    public String toString() {
        return "" + getName();
    }

    /**
     * LadyDetailDao builds its queries and ContentValues from the COLUMN_ constants that have no
     * _NAME suffix.
     */
    public static final String TABLE_NAME = "ladydetail";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ID_NAME = "buyid";
    public static final String COLUMN_SHOPID = "shopid";
    public static final String COLUMN_SHOPID_NAME = "shopid";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_NAME_NAME = "shopid";
    public static final String COLUMN_ITEMID = "itemid";
    public static final String COLUMN_ITEMID_NAME = "itemid";
    public static final String COLUMN_NUMBER = "number";
    public static final String COLUMN_NUMBER_NAME = "number";
    public static final String COLUMN_AMOUNT = "amount";
    public static final String COLUMN_AMOUNT_NAME = "amount";
    public static final String COLUMN_CHECK = "checka";
    public static final String COLUMN_CHECK_NAME = "check";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_WEIGHT_NAME = "weight";
}
