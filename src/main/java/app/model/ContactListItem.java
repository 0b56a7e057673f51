package app.model;

import org.apache.commons.lang3.StringUtils;

/**
 * Contact information item, which may also act as a section header.
 */
public class ContactListItem implements Comparable<ContactListItem> {
    /**
     * There is no constructor, so every field starts null or false and is filled through setters.
     */
    private Integer id;
    private String address,imagepath, name, jobTitle, nickname, anniversary, primaryContactNumber;
    /**
     * profileDate is held as text and exists only on list items, not on ContactCard.
     */
    private String company, email, website, othernumber, profileNotes, profileDate;
    /**
     * Once setToSectionHeader sets this, nothing clears it.
     */
    private boolean isSectionHeader;

    /**
     * Returns the contacts address
     *
     * @return address of the contact
     */
    public String getAddress() {
        return address;
    }

    /**
     * Returns the contacts anniversary date
     *
     * @return anniversary date of the contact
     */
    public String getAnniversary() {
        return anniversary;
    }

    /**
     * Every item compares equal to every other. Sorting with this order therefore leaves a list as
     * it was, since Collections.sort is stable.
     */
    @Override
    public int compareTo(ContactListItem contactListItem) {
        return 0;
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

    /**
     * Returns the profile date for this contact
     *
     * @return profile date
     */
    public String getProfileDate() {
        return profileDate;
    }

    public String getProfileNotes() {
        return profileNotes;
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
     * Returns whether this object is a section header
     *
     * @return true - if this is a section header
     *         false - if this isn't a section header
     */
    public boolean isSectionHeader() {
        return isSectionHeader;
    }

    /**
     * Returns true if both the name and the company pass the string check
     *
     * @return validation
     */
    public boolean isValid() {
        // ContactCard.isValid needs any one field to pass, but this needs both name and company.
        return StringUtils.isNotBlank(this.name) && StringUtils.isNotBlank(this.company);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAnniversary(String anniversary) {
        this.anniversary = anniversary;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOthernumber(String othernumber) {
        this.othernumber = othernumber;
    }

    public void setPrimaryContactNumber(String primaryContactNumber) {
        this.primaryContactNumber = primaryContactNumber;
    }

    public void setProfileDate(String profileDate) {
        this.profileDate = profileDate;
    }

    public void setProfileNotes(String profileNotes) {
        this.profileNotes = profileNotes;
    }

    /**
     * Headers share this class with contact rows, and their other fields may stay null. Check
     * isSectionHeader before reading them.
     */
    public void setToSectionHeader() {
        this.isSectionHeader = true;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
