/*
 * Holds a user's account and contact details as public string fields.
 */
package app.model;

public class UserProfile {
    public String id ;
    public String username;
    public String email;
    public String phonenumber_secondry;
    public String phonenumber;
    public String password;
    public String website;
    public String address;
    public String jobtitle;
    public String companyname;

    public UserProfile() {
    }
    /**
     * Sets eight of the ten fields and leaves id and phonenumber_secondry null for the caller to
     * assign.
     */
    public UserProfile(String username, String email, String phonenumber, String password, String website, String address, String jobtitle, String companyname) {
        this.username = username;
        this.email = email;
        this.phonenumber = phonenumber;
        this.password = password;
        this.website = website;
        this.address = address;
        this.jobtitle = jobtitle;
        this.companyname = companyname;
    }
}
