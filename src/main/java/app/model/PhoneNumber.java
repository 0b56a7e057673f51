package app.model;

/**
 * One phone number of a card with its category (such as "Mobile"); the category stays null for a
 * number stored without one.
 */
public class PhoneNumber {
    private String number;
    private String category;

    public String getNumber() {
        return number;
    }

    public String getCategory() {
        return category;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
