/*
 * Pairs a mail string with a checkbox flag, and the constructor sets only the mail.
 */
package app.model;

public class ContactPreferences {
        private String contact_mail;
        /**
         * A boxed Boolean that stays null until setCheckbox_boolean is called, so callers that
         * unbox it must handle null first.
         */
        private Boolean checkbox_boolean;
    public ContactPreferences(String contact_mail){
        this.contact_mail = contact_mail;
    }

    public Boolean getCheckbox_boolean() {
        return checkbox_boolean;
    }

    public String getContact_mail() {
        return contact_mail;
    }
    public void setCheckbox_boolean(Boolean checkbox_boolean) {
        this.checkbox_boolean = checkbox_boolean;
    }
    public void setContact_mail(String contact_mail) {
        this.contact_mail = contact_mail;
    }
}
