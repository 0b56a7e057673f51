/*
 * Holds one mail string and an optional Boolean flag. The constructor sets the mail, and setters
 * can change both values.
 */
package com.fennodor.millerapp.millerbcr.Model;

public class Contact_Model {
    private String contact_mail;
    /**
     * Boxed Boolean that the constructor leaves null, so a caller unboxing getCheckbox_boolean
     * gets a NullPointerException until setCheckbox_boolean has run.
     */
    private Boolean checkbox_boolean;

    public Contact_Model(String mContact){
        this.contact_mail=mContact;
    }

    public String getContact_mail() {
        return contact_mail;
    }

    public void setContact_mail(String contact_mail) {
        this.contact_mail = contact_mail;
    }

    public Boolean getCheckbox_boolean() {
        return checkbox_boolean;
    }

    public void setCheckbox_boolean(Boolean checkbox_boolean) {
        this.checkbox_boolean = checkbox_boolean;
    }
}
