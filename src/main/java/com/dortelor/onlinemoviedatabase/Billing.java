/*
 * Connects the app to Google Play Billing, looks up prices for eight one-time in-app products and
 * records which of them the user owns. setBillingClient builds the client and opens the
 * connection; once setup reports OK, product details and owned purchases are queried
 * asynchronously, prices go to the "PRICES" shared preferences and ownership flags to "PRODUCTS".
 * New purchases arrive through the purchases listener, which flags the product as owned and
 * acknowledges it. launchPurchaseFlow uses the product details cached in allProducts by the
 * earlier query, so it can only find a product after that query has answered. The context is cast
 * to MainActivity for the UI thread, alerts and the billing flow, and a static readiness flag on
 * MainActivity is updated from the connection callbacks.
 */
package com.dortelor.onlinemoviedatabase;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one BillingClient per instance; the methods that use billingClient, apart from
 * endConnection, assume setBillingClient has already run.
 */
public class Billing {

    /**
     * Used for string resources and shared preferences, and cast to MainActivity for toasts,
     * alerts and the billing flow; those casts throw ClassCastException if another kind of Context
     * is passed in.
     */
    private Context context;
    /**
     * Null until setBillingClient runs; endConnection is the only method here that checks for null
     * before using it.
     */
    private BillingClient billingClient;
    /**
     * Details of products returned by the product query, appended in updateAllProducts and
     * searched by getProductDetails. Entries are never removed, so each successful setup appends
     * the returned products again; lookups still work because getProductDetails keeps the last
     * matching entry.
     */
    List<com.android.billingclient.api.ProductDetails> allProducts = new ArrayList<com.android.billingclient.api.ProductDetails>();

    /**
     * Only stores the context; no billing work happens until setBillingClient is called.
     */
    public Billing(Context context){
        this.context = context;
    }

    // Product IDs (keep in sync with the product list in updateAllProducts())
    public static final String SKU_FULL_PRODUCT = "sku_full_product";
    /**
     * Each product id also maps to a preference key in updateNewPurchase, updateOldPurchase and
     * resetProducts, for example SKU_TV to "product_tv", so adding a product means adding it to
     * each of those as well.
     */
    public static final String SKU_REMOVE_ADS = "sku_remove_ads";
    public static final String SKU_BACK_UP = "sku_back_up";
    public static final String SKU_HOLLYWOOD = "sku_hollywood";
    public static final String SKU_INDIAN = "sku_indian";
    public static final String SKU_OTHERS = "sku_others";
    public static final String SKU_TV = "sku_tv";
    public static final String SKU_DOCUMENTARIES = "sku_documentaries";

    /**
     * Receives the result of each purchase flow started by launchPurchaseFlow, plus any other
     * purchase updates the library delivers. Only an OK code with a non-null list records
     * purchases; every other code listed here is only logged, and a code not listed is passed over
     * without a log line.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener =(billingResult, purchases) -> {
        // An OK code with a null list falls through the whole chain and does nothing, because none
        // of the error branches match OK.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            // An OK result with an empty list only writes a log line; no flags change.
            if (purchases.size() > 0){
                // One text entry is built per purchase, so products.get(i) and purchases.get(i)
                // refer to the same purchase in the loop below.
                List<String> products = new ArrayList<>();

                try {
                    for (int i = 0; i < purchases.size(); i++) {
                        // getProducts() returns a list, so toString gives bracketed text, for
                        // example "[sku_tv]"; the brackets are stripped in the next loop.
                        products.add(purchases.get(i).getProducts().toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                for (int i = 0; i < products.size(); i++) {
                    // Removes every square bracket: "[sku_tv]" becomes "sku_tv". A purchase
                    // holding two products, "[sku_tv, sku_indian]", becomes "sku_tv, sku_indian",
                    // which equals no product id in updateNewPurchase and so records nothing.
                    String productName = products.get(i).replaceAll("[\\[\\]]", "");
                    // Passes the Purchase with the same index so its state and token belong to the
                    // product name just derived.
                    updateNewPurchase(productName, purchases.get(i));
                }
            }else {
                Log.i("Online Movie Database",context.getResources().getString(R.string.No_new_purchases));
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d("Online Movie Database",context.getResources().getString(R.string.New_Purchase) + ":: " + context.getResources().getString(R.string.Billing_code_1_USER_CANCELED));
        // Handle an error caused by a user cancelling the purchase flow.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
            Log.d("Online Movie Database",context.getResources().getString(R.string.New_Purchase) + ":: " + context.getResources().getString(R.string.Billing_code_2_SERVICE_UNAVAILABLE));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
            Log.d("Online Movie Database",context.getResources().getString(R.string.New_Purchase) + ":: " + context.getResources().getString(R.string.Billing_code_3_BILLING_UNAVAILABLE));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            Log.d("Online Movie Database",context.getResources().getString(R.string.New_Purchase) + ":: " + context.getResources().getString(R.string.Billing_code_4_ITEM_UNAVAILABLE));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            Log.d("Online Movie Database",context.getResources().getString(R.string.New_Purchase) + ":: " + context.getResources().getString(R.string.Billing_code_5_DEVELOPER_ERROR));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
            Log.d("Online Movie Database",context.getResources().getString(R.string.New_Purchase) + ":: " + context.getResources().getString(R.string.Billing_code_6_ERROR));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log.d("Online Movie Database",context.getResources().getString(R.string.New_Purchase) + ":: " + context.getResources().getString(R.string.Billing_code_7_ITEM_ALREADY_OWNED));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            Log.d("Online Movie Database",context.getResources().getString(R.string.New_Purchase) + ":: " + context.getResources().getString(R.string.Billing_code_8_ITEM_NOT_OWNED));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.NETWORK_ERROR) {
            Log.d("Online Movie Database",context.getResources().getString(R.string.New_Purchase) + ":: " + context.getResources().getString(R.string.Billing_code_12_NETWORK_ERROR));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
            // A disconnect reported here is only logged; no reconnect is started from this
            // listener.
            Log.d("Online Movie Database",context.getResources().getString(R.string.New_Purchase) + ":: " + context.getResources().getString(R.string.Billing_code_m1_SERVICE_DISCONNECTED));
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
            Log.d("Online Movie Database",context.getResources().getString(R.string.New_Purchase) + ":: " + context.getResources().getString(R.string.Billing_code_m2_FEATURE_NOT_SUPPORTED));
        }
    };

    /**
     * Must run before startConnection, acknowledgePurchase or launchPurchaseFlow, since those
     * dereference billingClient.
     */
    public void setBillingClient(){
        // enablePendingPurchases lets purchases still in PENDING state be delivered;
        // updateNewPurchase and queryAllPurchases act only on PURCHASED, so pending ones set no
        // flag.
        billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        startConnection();
    }

    /**
     * Opens or reopens the connection asynchronously; the callbacks run later, so code right after
     * this call cannot assume the client is ready. launchPurchaseFlow also calls it when the
     * client is not ready.
     */
    public void startConnection(){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The flag is set on every setup completion, before the response code is examined,
                // and set back to false in onBillingServiceDisconnected.
                MainActivity.isBillingClientReady = true;
                // Only an OK setup triggers the product and purchase queries; the other codes
                // listed just log, and BILLING_UNAVAILABLE also clears flags.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // Both queries are asynchronous and independent: prices and allProducts fill
                    // in from one callback, ownership flags from the other, in no guaranteed
                    // order.
                    updateAllProducts();
                    queryAllPurchases();
                    Log.d("Online Movie Database",context.getResources().getString(R.string.billing_setup_finish));
                }else
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                    Log.d("Online Movie Database",context.getResources().getString(R.string.start_connection) + ":: " + context.getResources().getString(R.string.Billing_code_m1_SERVICE_DISCONNECTED));
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    Log.d("Online Movie Database",context.getResources().getString(R.string.start_connection) + ":: " + context.getResources().getString(R.string.Billing_code_2_SERVICE_UNAVAILABLE));
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                    Log.d("Online Movie Database",context.getResources().getString(R.string.start_connection) + ":: " + context.getResources().getString(R.string.Billing_code_3_BILLING_UNAVAILABLE));
                    // When billing is unavailable every ownership flag is written as false, so
                    // products recorded as owned earlier read as not owned afterwards.
                    resetProducts();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                MainActivity.isBillingClientReady = false;
                Log.d("Online Movie Database",context.getResources().getString(R.string.billing_connection_lost));
                // Try to restart the connection on the next request to
                // Google Play by calling the startConnection() method.
            }
        });
    }

    /**
     * Does nothing when setBillingClient has not run yet, because billingClient is still null.
     */
    public void endConnection(){
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    /**
     * Handles one purchase from the purchases listener. A purchase not in PURCHASED state, such as
     * a pending one, returns without writing or acknowledging anything. A matching product sets
     * its flag in "PRODUCTS" to true and then acknowledges the purchase token; names matching no
     * product id are ignored. Matching ignores case, so "SKU_TV" and "sku_tv" are treated alike.
     */
    private void updateNewPurchase(String productName, Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // Only this branch also calls toast; the other seven write, acknowledge and log.
        if (productName.equalsIgnoreCase(SKU_FULL_PRODUCT)) {
            writeProduct("product_full", true);
            // The flag is written before acknowledgement and does not depend on its outcome, which
            // acknowledgePurchase only logs.
            acknowledgePurchase(purchase.getPurchaseToken());
            toast("");
            Log.i("Online Movie Database", context.getResources().getString(R.string.purchased_full_product));
        }else
        if (productName.equalsIgnoreCase(SKU_REMOVE_ADS)) {
            writeProduct("product_remove_ads", true);
            acknowledgePurchase(purchase.getPurchaseToken());
            Log.i("Online Movie Database", context.getResources().getString(R.string.purchased_remove_ads));
        }else
        if (productName.equalsIgnoreCase(SKU_BACK_UP)) {
            writeProduct("product_back_up", true);
            acknowledgePurchase(purchase.getPurchaseToken());
            Log.i("Online Movie Database", context.getResources().getString(R.string.purchased_back_up));
        }else
        if (productName.equalsIgnoreCase(SKU_HOLLYWOOD)) {
            writeProduct("product_hollywood", true);
            acknowledgePurchase(purchase.getPurchaseToken());
            Log.i("Online Movie Database", context.getResources().getString(R.string.purchased_hollywood));
        }else
        if (productName.equalsIgnoreCase(SKU_INDIAN)) {
            writeProduct("product_indian", true);
            acknowledgePurchase(purchase.getPurchaseToken());
            Log.i("Online Movie Database", context.getResources().getString(R.string.purchased_indian));
        }else
        if (productName.equalsIgnoreCase(SKU_OTHERS)) {
            writeProduct("product_others", true);
            acknowledgePurchase(purchase.getPurchaseToken());
            Log.i("Online Movie Database", context.getResources().getString(R.string.purchased_others));
        }else
        if (productName.equalsIgnoreCase(SKU_TV)) {
            writeProduct("product_tv", true);
            acknowledgePurchase(purchase.getPurchaseToken());
            Log.i("Online Movie Database", context.getResources().getString(R.string.purchased_tv));
        }else
        if (productName.equalsIgnoreCase(SKU_DOCUMENTARIES)) {
            writeProduct("product_documentaries", true);
            acknowledgePurchase(purchase.getPurchaseToken());
            Log.i("Online Movie Database", context.getResources().getString(R.string.purchased_documentaries));
        }
    }

    /**
     * Posts the Toast to the UI thread so it can be called from any thread, including billing
     * callbacks; the method argument is the text shown.
     */
    private void toast(String method) {
        ((MainActivity) context).runOnUiThread(() -> Toast.makeText(context, method, Toast.LENGTH_SHORT).show());
    }

    /**
     * Sends the acknowledgement asynchronously with just the purchase token. The callback only
     * logs the response code and debug message; nothing is retried or reverted when the code is
     * not OK.
     */
    public void acknowledgePurchase(String purchaseToken) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        // The billing library requires billingClient to be set here, so calling this before
        // setBillingClient throws NullPointerException.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            Log.d("Online Movie Database", context.getResources().getString(R.string.acknowledgePurchase) + " " + responseCode + " " + debugMessage);
        });
    }

    /**
     * Asks Play for details of all eight products in one request. The callback does not inspect
     * billingResult and walks whatever list is returned; each known product id stores its
     * formatted price under its own key in "PRICES" and is appended to allProducts.
     */
    private void updateAllProducts(){
        // Every entry uses the INAPP type, the same type queryAllPurchases asks for, and the
        // callback reads one-time purchase offer details to match.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SKU_FULL_PRODUCT) // PRODUCT TYPE (INAPP / SUBS)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SKU_REMOVE_ADS) // PRODUCT TYPE (INAPP / SUBS)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SKU_BACK_UP) // PRODUCT TYPE (INAPP / SUBS)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SKU_HOLLYWOOD) // PRODUCT TYPE (INAPP / SUBS)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SKU_INDIAN) // PRODUCT TYPE (INAPP / SUBS)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SKU_OTHERS) // PRODUCT TYPE (INAPP / SUBS)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SKU_TV) // PRODUCT TYPE (INAPP / SUBS)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(SKU_DOCUMENTARIES) // PRODUCT TYPE (INAPP / SUBS)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    // process returned productDetailsList
                    for (com.android.billingclient.api.ProductDetails p : productDetailsList){
                        // Ids compare case-sensitively here, unlike the equalsIgnoreCase checks
                        // used when recording purchases.
                        if (p.getProductId().equals(SKU_FULL_PRODUCT)) {
                            // getFormattedPrice returns the display string Play builds with
                            // currency symbol, so it is stored as text rather than a number.
                            String price = p.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_full_product", price);
                            Log.i("Online Movie Database", context.getResources().getString(R.string.price_of_full_product) + price);

                            // Only products whose ids are matched here reach allProducts, so
                            // launchPurchaseFlow can only find these eight.
                            allProducts.add(p);
                        }
                        // Separate if statements instead of else-if, but the ids are distinct, so
                        // at most one block runs for each returned entry.
                        if (p.getProductId().equals(SKU_REMOVE_ADS)) {
                            String price = p.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_remove_ads", price);
                            Log.i("Online Movie Database", context.getResources().getString(R.string.price_of_remove_ads) + price);

                            allProducts.add(p);
                        }
                        if (p.getProductId().equals(SKU_BACK_UP)) {
                            String price = p.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_back_up", price);
                            Log.i("Online Movie Database", context.getResources().getString(R.string.price_of_back_up) + price);

                            allProducts.add(p);
                        }
                        if (p.getProductId().equals(SKU_HOLLYWOOD)) {
                            String price = p.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_hollywood", price);
                            Log.i("Online Movie Database", context.getResources().getString(R.string.price_of_hollywood) + price);

                            allProducts.add(p);
                        }
                        if (p.getProductId().equals(SKU_INDIAN)) {
                            String price = p.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_indian", price);
                            Log.i("Online Movie Database", context.getResources().getString(R.string.price_of_indian) + price);

                            allProducts.add(p);
                        }
                        if (p.getProductId().equals(SKU_OTHERS)) {
                            String price = p.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_others", price);
                            Log.i("Online Movie Database", context.getResources().getString(R.string.price_of_others) + price);

                            allProducts.add(p);
                        }
                        if (p.getProductId().equals(SKU_TV)) {
                            String price = p.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_tv", price);
                            Log.i("Online Movie Database", context.getResources().getString(R.string.price_of_tv) + price);

                            allProducts.add(p);
                        }
                        if (p.getProductId().equals(SKU_DOCUMENTARIES)) {
                            String price = p.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            writePrice("price_documentaries", price);
                            Log.i("Online Movie Database", context.getResources().getString(R.string.price_of_documentaries) + price);

                            allProducts.add(p);
                        }
                    }
                }
        );

    }

    /**
     * Overwrites the stored price under the given key in the "PRICES" file; mode 0 is
     * MODE_PRIVATE.
     */
    private void writePrice(String sku, String price) {
        SharedPreferences prefs = context.getSharedPreferences("PRICES", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(sku, price);
        // commit writes synchronously on the calling thread, so the price is persisted before the
        // callback moves on to the next product.
        editor.commit();
    }

    /**
     * Reads the INAPP purchases Play currently lists for the user and turns them into ownership
     * flags. Owned products are set to true, but products missing from a non-empty list keep
     * whatever flag they already had; only an empty or null list clears every flag through
     * resetProducts. Unlike the purchases listener, nothing is acknowledged here.
     */
    private void queryAllPurchases() {
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // check billingResult
                        // process returned purchase list
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (purchases != null){
                                if (purchases.size() > 0){
                                    Log.i("Online Movie Database", context.getResources().getString(R.string.Total_purchased_products) + purchases.size());

                                    // Same pairing as in the purchases listener: products.get(i)
                                    // belongs to purchases.get(i).
                                    List<String> products = new ArrayList<>();

                                    try {
                                        for (int i = 0; i < purchases.size(); i++) {
                                            products.add(purchases.get(i).getProducts().toString());
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                    for (int i = 0; i < products.size(); i++) {
                                        // Strips brackets the same way, so "[sku_hollywood]"
                                        // becomes "sku_hollywood".
                                        String productName = products.get(i).replaceAll("[\\[\\]]", "");
                                        Log.i("Online Movie Database", context.getResources().getString(R.string.Product) + productName + context.getResources().getString(R.string.is_an_old_product));
                                        // Pending purchases are logged above but set no flag.
                                        if (purchases.get(i).getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                            updateOldPurchase(productName);
                                        }
                                    }
                                }else {
                                    Log.i("Online Movie Database", context.getResources().getString(R.string.There_are_no_purchases));
                                    // When Play lists no purchases at all, all eight flags are
                                    // written as false.
                                    resetProducts();
                                }
                            }else {
                                Log.i("Online Movie Database", context.getResources().getString(R.string.There_are_no_purchases));
                                resetProducts();
                            }
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                            Log.d("Online Movie Database",context.getResources().getString(R.string.Query_Purchases) + ":: " + context.getResources().getString(R.string.Billing_code_2_SERVICE_UNAVAILABLE));
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                            Log.d("Online Movie Database",context.getResources().getString(R.string.Query_Purchases) + ":: " + context.getResources().getString(R.string.Billing_code_3_BILLING_UNAVAILABLE));
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                            Log.d("Online Movie Database",context.getResources().getString(R.string.Query_Purchases) + ":: " + context.getResources().getString(R.string.Billing_code_5_DEVELOPER_ERROR));
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                            Log.d("Online Movie Database",context.getResources().getString(R.string.Query_Purchases) + ":: " + context.getResources().getString(R.string.Billing_code_6_ERROR));
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.NETWORK_ERROR) {
                            Log.d("Online Movie Database",context.getResources().getString(R.string.Query_Purchases) + ":: " + context.getResources().getString(R.string.Billing_code_12_NETWORK_ERROR));
                        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                            Log.d("Online Movie Database",context.getResources().getString(R.string.Query_Purchases) + ":: " + context.getResources().getString(R.string.Billing_code_m1_SERVICE_DISCONNECTED));
                        }
                    }
                }
        );
    }

    /**
     * Sets all eight ownership flags to false, with one commit per key.
     */
    private void resetProducts() {
        writeProduct("product_full", false);
        writeProduct("product_remove_ads", false);
        writeProduct("product_back_up", false);
        writeProduct("product_hollywood", false);
        writeProduct("product_indian", false);
        writeProduct("product_others", false);
        writeProduct("product_tv", false);
        writeProduct("product_documentaries", false);
    }

    /**
     * Maps a product id, ignoring case, to its preference key and writes true; a name matching
     * none of the eight writes nothing. It neither checks purchase state nor acknowledges, since
     * its caller has already filtered for PURCHASED.
     */
    private void updateOldPurchase(String productName) {
        if (productName.equalsIgnoreCase(SKU_FULL_PRODUCT)) {
            if (productName.equalsIgnoreCase(SKU_FULL_PRODUCT)) {
                writeProduct("product_full", true);
            } else {
                writeProduct("product_full", false);
            }
        }else
        if (productName.equalsIgnoreCase(SKU_REMOVE_ADS)) {
            if (productName.equalsIgnoreCase(SKU_REMOVE_ADS)) {
                writeProduct("product_remove_ads", true);
            } else {
                writeProduct("product_remove_ads", false);
            }
        }else
        if (productName.equalsIgnoreCase(SKU_BACK_UP)) {
            if (productName.equalsIgnoreCase(SKU_BACK_UP)) {
                writeProduct("product_back_up", true);
            } else {
                writeProduct("product_back_up", false);
            }
        }else
        if (productName.equalsIgnoreCase(SKU_HOLLYWOOD)) {
            if (productName.equalsIgnoreCase(SKU_HOLLYWOOD)) {
                writeProduct("product_hollywood", true);
            } else {
                writeProduct("product_hollywood", false);
            }
        }else
        if (productName.equalsIgnoreCase(SKU_INDIAN)) {
            if (productName.equalsIgnoreCase(SKU_INDIAN)) {
                writeProduct("product_indian", true);
            } else {
                writeProduct("product_indian", false);
            }
        }else
        if (productName.equalsIgnoreCase(SKU_OTHERS)) {
            if (productName.equalsIgnoreCase(SKU_OTHERS)) {
                writeProduct("product_others", true);
            } else {
                writeProduct("product_others", false);
            }
        }else
        if (productName.equalsIgnoreCase(SKU_TV)) {
            if (productName.equalsIgnoreCase(SKU_TV)) {
                writeProduct("product_tv", true);
            } else {
                writeProduct("product_tv", false);
            }
        }else
        if (productName.equalsIgnoreCase(SKU_DOCUMENTARIES)) {
            if (productName.equalsIgnoreCase(SKU_DOCUMENTARIES)) {
                writeProduct("product_documentaries", true);
            } else {
                writeProduct("product_documentaries", false);
            }
        }
    }

    /**
     * Stores an ownership flag in the "PRODUCTS" file, opened with mode 0, which is MODE_PRIVATE,
     * under keys such as "product_tv".
     */
    private void writeProduct(String sku, boolean status) {
        SharedPreferences prefs = context.getSharedPreferences("PRODUCTS", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(sku, status);
        // commit blocks until the write finishes, so the flag is on disk when this method returns.
        editor.commit();
    }

    /**
     * Starts a purchase for one product id. The details come from the cache filled by
     * updateAllProducts, so this depends on that query having answered. When the client is not
     * ready, no flow starts: the connection is restarted and the user sees an alert asking to try
     * again. The outcome of a launched flow arrives later in purchasesUpdatedListener, not here.
     */
    public void launchPurchaseFlow(String productID) {
        // Looks up the cached details ignoring case; the result is null when no cached entry has
        // this id.
        ProductDetails productDetails = getProductDetails(productID);

        // The list holds a single entry, so each flow buys exactly one product.
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

        // Launch the billing flow
        if (billingClient.isReady()){
            // The context must be the MainActivity in use, since launchBillingFlow needs an
            // Activity to host the Play purchase screen.
            billingClient.launchBillingFlow(((MainActivity)context), billingFlowParams);
        }else{
            // The reconnect runs asynchronously, so the user has to start the purchase again once
            // setup finishes.
            startConnection();
            ((MainActivity)context).alert(context.getResources().getString(R.string.Billing_error_try_again));
        }
    }

    /**
     * Linear search over allProducts without an early exit, so when repeated setups have added
     * duplicates the last one is returned; the result is null if nothing matches, including while
     * the details query is still pending.
     */
    private ProductDetails getProductDetails(String productId){
        ProductDetails details = null;

        for (int i = 0; i < allProducts.size(); i++){
            if (allProducts.get(i).getProductId().equalsIgnoreCase(productId)){
                details = allProducts.get(i);
            }
        }

        return details;
    }
}
