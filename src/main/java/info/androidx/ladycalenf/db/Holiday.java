package info.androidx.ladycalenf.db;

/**
 * Holiday data: one row of the "holiday" table, a named day of a locale.
 */
public class Holiday {

    private Long rowid = null;

    private String locale = null;

    /**
     * DATE, in the same text form as the other tables' hiduke.
     */
    private String hiduke = null;

    /**
     * Name of the holiday.
     */
    private String content = null;

    public Long getRowid() {
        return rowid;
    }

    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getHiduke() {
        return hiduke;
    }

    public void setHiduke(String hiduke) {
        this.hiduke = hiduke;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
