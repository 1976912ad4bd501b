package info.androidx.ladycalenf.db;

/**
 * Iconhistory data: one row of the "iconhistory" table, the last time a mark was used.
 */
public class Iconhistory {

    private Long rowid = null;

    /**
     * Position of the mark in SelectMarkAdapter.mThumbIds, as text.
     */
    private String markid = null;

    /**
     * Time of use in epoch milliseconds.
     */
    private long hidukei = 0;

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public String getMarkid() {
        return markid;
    }

    public void setMarkid(String markid) {
        this.markid = markid;
    }

    public long getHidukei() {
        return hidukei;
    }

    public void setHidukei(long hidukei) {
        this.hidukei = hidukei;
    }

}
