/*
 * Bundles six setting values, all kept as strings, plus an id, as public fields. They are set
 * directly or through the six-argument constructor.
 */
package com.fennodor.millerapp.millerbcr.Model;

public class SettingModel {
    public String id;
    public String defaultLangauge;
    public String autoSaveMobile;
    public String autoSaveGoogleMail;
    public String chooseGroup;
    public String dispplayOrder;
    public String autoBackup;

    /**
     * Leaves all seven fields null.
     */
    public SettingModel() {

    }

    /**
     * Arguments are stored in declaration order; id is not among them and stays null.
     */
    public SettingModel(String defaultLangauge, String autoSaveMobile, String autoSaveGoogleMail, String chooseGroup, String dispplayOrder, String autoBackup) {
        this.defaultLangauge = defaultLangauge;
        this.autoSaveMobile = autoSaveMobile;
        this.autoSaveGoogleMail = autoSaveGoogleMail;
        this.chooseGroup = chooseGroup;
        this.dispplayOrder = dispplayOrder;
        this.autoBackup = autoBackup;
    }
}
