// Stand-in for Google Play Billing com.android.billingclient.api.Purchase (type only here: no purchase is ever returned).
package com.android.billingclient.api;

import java.util.List;

public abstract class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {}
    }

    public abstract List<String> getProducts();

    public abstract int getPurchaseState();

    public abstract String getPurchaseToken();
}
