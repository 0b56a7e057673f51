/*
 * Holds one set of app settings as public string fields, filled either one field at a time or
 * through the six-argument constructor.
 */
package app.model;

public class AppSettings {
    public String id ;
    public String defaultLangauge;
    public String autoSaveMobile;
    public String autoSaveGoogleMail;
    public String chooseGroup;
    public String dispplayOrder;


    public String autoBackup;

    public AppSettings() {
    }
    /**
     * Sets every field except id, which stays null until a caller assigns it directly.
     */
    public AppSettings(String defaultLangauge, String autoSaveMobile, String autoSaveGoogleMail, String chooseGroup,
                       String dispplayOrder, String autoBackup) {
        this.defaultLangauge = defaultLangauge;
        this.autoSaveMobile = autoSaveMobile;
        this.autoSaveGoogleMail = autoSaveGoogleMail;
        this.chooseGroup = chooseGroup;
        this.dispplayOrder = dispplayOrder;
        this.autoBackup = autoBackup;
    }
}
