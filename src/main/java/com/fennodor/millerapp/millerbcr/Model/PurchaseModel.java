/*
 * Carries purchase state as public fields, with flags kept as strings. The fields are filled one
 * by one after the empty constructor, or all at once except id.
 */
package com.fennodor.millerapp.millerbcr.Model;

public class PurchaseModel {
    public String id;
    public String isPurchased;
    public String isSubcribed;
    public Long quriesUsed;
    public String freeUser;
    public String purchaseToken;
    public PurchaseModel() {
    }


    /**
     * Sets every field except id, which stays null until it is assigned directly.
     */
    public PurchaseModel(String isPurchased, String isSubscribed, Long quriesUsed, String freeUser, String mPurchaseToken) {
        this.isPurchased = isPurchased;
        this.isSubcribed = isSubscribed;
        this.quriesUsed = quriesUsed;
        this.freeUser = freeUser;
        this.purchaseToken=mPurchaseToken;
    }
}
