/* Stand-in for Play Billing, which no registry here serves: only the members the app calls. */
package com.android.billingclient.api;

/** A one-time product; the stand-in offers it with no offer token. */
public final class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Always null here, while Play Billing returns offer details for one-time products.
     */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return null;
    }

    public static final class OneTimePurchaseOfferDetails {
        public String getOfferToken() {
            return null;
        }
    }
}
