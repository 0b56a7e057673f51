/*
 * Records purchase and subscription state in public fields, mostly strings. These cover status
 * flags, a token, dates, payment status, an order id and a usage count.
 */
package app.model;

public class PurchaseInfo {
    /**
     * Neither constructor sets this field or id, so both stay null unless a caller assigns them
     * directly.
     */
    public String premium_Options_Enable;

    public String id ;
    public String isPurchased;
    public String isSubcribed;
    public String freeUser;
    /**
     * A boxed Long, so it can be null, and it is null after the no-argument constructor.
     */
    public Long quriesUsed;
    public String purchaseToken;
    public String purchaseDate;
    public String subscriptionDate;
    public String subscriptionExpiryDate;
    public String paymentStatus;
    public String orderID;

    public PurchaseInfo() {
    }
    /**
     * Here quriesUsed comes before freeUser, unlike the order in which the fields are declared.
     */
    public PurchaseInfo(String isPurchased, String isSubcribed, Long quriesUsed, String freeUser, String purchaseToken) {
        this.isPurchased = isPurchased;
        this.isSubcribed = isSubcribed;
        this.quriesUsed = quriesUsed;
        this.freeUser = freeUser;
        this.purchaseToken = purchaseToken;
    }

    /**
     * Makes the same five assignments as the shorter constructor, then adds the three date fields,
     * paymentStatus and orderID.
     */
    public PurchaseInfo(String isPurchased, String isSubcribed, Long quriesUsed, String freeUser, String purchaseToken, String purchaseDate
            , String subscriptionDate, String subscriptionExpiryDate, String paymentStatus, String orderID) {
        this.isPurchased = isPurchased;
        this.isSubcribed = isSubcribed;
        this.quriesUsed = quriesUsed;
        this.freeUser = freeUser;
        this.purchaseToken = purchaseToken;
        this.purchaseDate = purchaseDate;
        this.subscriptionDate = subscriptionDate;
        this.subscriptionExpiryDate = subscriptionExpiryDate;
        this.paymentStatus = paymentStatus;
        this.orderID = orderID;
    }
}
