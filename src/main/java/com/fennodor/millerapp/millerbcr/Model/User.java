/*
 * Holds one user's profile and login strings as public fields. The eight-argument constructor
 * fills the core fields, leaving id and phonenumber_secondry to be assigned directly.
 */
package com.fennodor.millerapp.millerbcr.Model;

public class User {

    public String username;
    public String email;
    public String phonenumber;
    public String password;
    public String website;
    public String address;
    public String jobtitle;
    public String companyname;

    public String id;

    public   String phonenumber_secondry;

    /**
     * The empty constructor leaves all ten fields null.
     */
    public User() {
    }


    public User(String username, String email, String phonenumber, String password, String website, String address, String jobtitle, String companyname) {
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
