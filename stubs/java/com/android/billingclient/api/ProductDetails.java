// Stand-in for Google Play Billing com.android.billingclient.api.ProductDetails (type only here: no product is ever returned).
package com.android.billingclient.api;

public abstract class ProductDetails {

    public abstract String getProductId();

    public abstract OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails();

    public abstract static class OneTimePurchaseOfferDetails {
        public abstract String getFormattedPrice();
    }
}
