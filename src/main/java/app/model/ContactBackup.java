/*
 * Flat record of one contact's details, group fields, image path and card image bytes, all held in
 * public fields. The no-argument constructor leaves every field null, and the seventeen-argument
 * constructor fills most of them.
 */
package app.model;

public class ContactBackup {
    public String name, jobTitle, company, primaryContactNumber, othernumber,website,email,anniversary, address,nickname,
            zfamily_group,zbusiness_group,zcustomer_group,zcolleague_group, zvip_group, imagepath,id;
    /**
     * Raw image bytes that neither constructor sets, so the array stays null until a caller
     * assigns it.
     */
    public byte[] cardimage;
    private String profileNotes;
    public String secondaryContactNumber;
    public ContactBackup() {
    }
    /**
     * The parameter order does not follow the field declarations: othernumber comes before email,
     * and email before website. Callers must pass arguments in this signature's order. cardimage
     * and secondaryContactNumber are left null.
     */
    public ContactBackup(String id, String name, String jobTitle, String company, String primaryContactNumber, String othernumber, String email, String website,
                         String address,  String nickname, String anniversary,String zfamily_group,String zbusiness_group,String zcustomer_group,String zcolleague_group
    ,String zvip_group,String imagepath) {
        this.id = id;
        this.name = name;
        this.jobTitle = jobTitle;
        this.company = company;
        this.primaryContactNumber = primaryContactNumber;
        this.othernumber = othernumber;
        this.email = email;
        this.website = website;
        this.address = address;
        this.nickname = nickname;
        this.anniversary = anniversary;
        this.zfamily_group = zfamily_group;
        this.zbusiness_group = zbusiness_group;
        this.zcustomer_group = zcustomer_group;
        this.zcolleague_group = zcolleague_group;
        this.zvip_group = zvip_group;
        this.imagepath = imagepath;

    }
}
