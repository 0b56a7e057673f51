package app.model;

import org.apache.commons.lang3.StringUtils;

/**
 * Contact card object class.
 */
public class ContactCard {

    private Integer id;
    private String imagepath, name, jobTitle, nickname, anniversary, primaryContactNumber, secondaryContactNumber;
    private String company, email, website, address, othernumber, profileNotes;
    /**
     * The constructor and setter store the given array itself, so later changes by the caller show
     * through.
     */
    private byte[] cardimage;
    /**
     * Sets every field except id and secondaryContactNumber, which stay null until their setters
     * run. The order matters for positional string arguments: email follows primaryContactNumber,
     * cardimage sits between email and website, and anniversary comes before nickname.
     */
    public ContactCard(String name, String jobTitle, String company, String primaryContactNumber, String email, byte[] cardimage, String website, String anniversary, String nickname, String address, String othernumber, String imagepath, String profileNotes) {
        this.name = name;
        this.jobTitle = jobTitle;
        this.company = company;
        this.primaryContactNumber = primaryContactNumber;
        this.email = email;
        this.cardimage = cardimage;
        this.website = website;
        this.anniversary = anniversary;
        this.nickname = nickname;
        this.address = address;
        this.othernumber = othernumber;
        this.imagepath = imagepath;
        this.profileNotes = profileNotes;


    }

    /**
     * An empty card whose fields are filled through the setters.
     */
    public ContactCard() {
    }


    public String getAddress() {
        return address;
    }

    public String getAnniversary() {
        return anniversary;
    }

    /**
     * Returns the contacts card image
     *
     * @return card image bytes
     */
    public byte[] getCardimage() {
        return cardimage;
    }

    /**
     * Returns the contacts company name
     *
     * @return name of the contact company
     */
    public String getCompany() {
        return company;
    }

    /**
     * Returns the contacts email
     *
     * @return email address of the contact
     */
    public String getEmail() {
        return email;
    }

    /**
     * Gets the id of the card
     *
     * @return Id of the card
     */
    public Integer getId() {
        return id;
    }

    public String getImagepath() {
        return imagepath;
    }

    /**
     * Returns the contacts job title
     *
     * @return job title of the contact
     */
    public String getJobTitle() {
        return jobTitle;
    }

    /**
     * Returns the contacts name
     *
     * @return name of the contact
     */
    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOthernumber() {
        return othernumber;
    }

    /**
     * Returns the primary contact number
     *
     * @return primary contact number
     */
    public String getPrimaryContactNumber() {
        return primaryContactNumber;
    }

    public String getProfileNotes() {
        return profileNotes;
    }

    /**
     * Returns the secondary contact number
     *
     * @return secondary contact number
     */
    public String getSecondaryContactNumber() {
        return secondaryContactNumber;
    }

    /**
     * Returns the contacts website address
     *
     * @return website address of the contact
     */
    public String getWebsite() {
        return website;
    }

    /**
     * Returns true if any of the text fields passes the string check
     *
     * @return validation
     */
    public boolean isValid() {
        // At least one of the ten text fields must pass. cardimage, imagepath, profileNotes and
        // secondaryContactNumber are never checked, so a card whose only passing field is the
        // nickname still counts as valid. ContactListItem.isValid is stricter and needs both name
        // and company.
        return StringUtils.isNotBlank(this.name) || StringUtils.isNotBlank(this.jobTitle) || StringUtils.isNotBlank(this.company) || StringUtils.isNotBlank(this.primaryContactNumber) ||
                StringUtils.isNotBlank(this.email) || StringUtils.isNotBlank(this.website) || StringUtils.isNotBlank(this.anniversary) || StringUtils.isNotBlank(this.nickname) || StringUtils.isNotBlank(this.address) || StringUtils.isNotBlank(this.othernumber);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    /**
     * Set a contact image
     *
     * @param image card image bytes to be set
     */
    public byte[] setCardimage(byte image[]) {
        // Returns the array it stored, so a caller can assign and use it in one expression.
        return this.cardimage = image;
    }

    /**
     * Set the company name
     *
     * @param company name of the company
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Set the contact email
     *
     * @param email contact email to be set
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Integer cid) {
        this.id = cid;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    /**
     * Set the contact profession
     *
     * @param jobTitle profession of the contact
     */
    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * Set the name of the contact
     *
     * @param name name of the contact
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOthernumber(String othernumber) {
        this.othernumber = othernumber;
    }

    /**
     * Set a contacts primary number
     *
     * @param primaryContactNumber primary contact number to be set
     */
    public void setPrimaryContactNumber(String primaryContactNumber) {
        this.primaryContactNumber = primaryContactNumber;
    }

    public void setProfileNotes(String profileNotes) {
        this.profileNotes = profileNotes;
    }

    /**
     * Set a contacts secondary number
     *
     * @param secondaryContactNumber secondary contact number to be set
     */
    public void setSecondaryContactNumber(String secondaryContactNumber) {
        this.secondaryContactNumber = secondaryContactNumber;
    }

    /**
     * Set a website URL
     *
     * @param website URL to be set
     */
    public void setWebsite(String website) {
        this.website = website;
    }
}
