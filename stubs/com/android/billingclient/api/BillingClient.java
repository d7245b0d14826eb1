// Stand-in for Play Billing's com.android.billingclient.api.BillingClient. It behaves like a Play Store account that
// has bought nothing: products are answered from the small price table below, a purchase flow ends USER_CANCELED and
// no purchase is owned, unless a test's own call hands it a purchase (giveTestPurchase / giveTestOwnedPurchase).
// Results are delivered on the main looper, as Play Billing does.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    // Price table: product id -> offers; each offer is {basePlanId, offerId or null, phases "price/period" in USD}.
    private static final Map<String, List<ProductDetails.SubscriptionOfferDetails>> TABLE = new LinkedHashMap<>();
    // Purchases handed over by a test: bought at the next purchase flow of that product.
    private static final Map<String, Purchase> GIVEN = new LinkedHashMap<>();
    // Purchases the account holds.
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static int counter;
    private static Object lastApp;

    static {
        resetTestState();
    }

    // A new application (a new app process, e.g. the next Robolectric test) starts from an account with nothing bought.
    private static void forNewApp() {
        Object app;
        try {
            app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            app = null;
        }
        // looked up before locking (see FirebaseApp.getInstance)
        synchronized (BillingClient.class) {
            if (app == null) return;
            if (lastApp != null && lastApp != app) resetTestState();
            lastApp = app;
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    /**
     * The context is accepted but never kept or used here, whereas Play Billing binds to the Play
     * Store service through it.
     */
    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        forNewApp();
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) { this.context = context; }

        public Builder enablePendingPurchases() { pendingPurchases = true; return this; }

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchases) throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            return new BillingClient(context, listener);
        }
    }

    public boolean isReady() { return ready; }

    public void startConnection(BillingClientStateListener stateListener) {
        // Connecting always succeeds: ready is set and OK is reported on the next turn of the main
        // looper. onBillingServiceDisconnected is never called. Play Billing's connection can
        // fail, for example with BILLING_UNAVAILABLE, or drop later.
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onProductDetailsResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.getProductList()) {
            ProductDetails d = details(p.getProductId());
            if (d != null && d.getProductType().equals(p.getProductType())) found.add(d);
        }
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        List<Purchase> out = new ArrayList<>();
        synchronized (OWNED) {
            // every product of the table is a subscription
            if (ProductType.SUBS.equals(params.getProductType())) out.addAll(OWNED);
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), out));
    }

    /** Opens the purchase flow: with no purchase handed over by a test, the user cancels it. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return disconnected();
        // No purchase screen is shown. The activity, the offer token, any subscription update
        // params and every product after the first are ignored. The outcome depends only on
        // whether a test handed over a purchase for this product id. Play Billing shows the Play
        // Store purchase dialog instead.
        ProductDetails product = params.getProductDetailsParamsList().get(0).getProductDetails();
        Purchase given;
        synchronized (OWNED) {
            given = GIVEN.remove(product.getProductId());
            if (given != null) OWNED.add(given);
        }
        if (given == null) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow"), null));
        } else {
            List<Purchase> bought = new ArrayList<>();
            bought.add(given);
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), bought));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult r = !ready ? disconnected() : acknowledge(params.getPurchaseToken());
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(r));
    }

    // ---- stand-in test hooks ----

    /** Stand-in only (tests): the next purchase flow of productId completes with this purchase. */
    public static Purchase giveTestPurchase(String productId) {
        forNewApp();
        Purchase p = newPurchase(productId);
        synchronized (OWNED) { GIVEN.put(productId, p); }
        return p;
    }

    /** Stand-in only (tests): the account already holds (unacknowledged) a purchase of productId, e.g. to restore. */
    public static Purchase giveTestOwnedPurchase(String productId) {
        forNewApp();
        Purchase p = newPurchase(productId);
        synchronized (OWNED) { OWNED.add(p); }
        return p;
    }

    /** Stand-in only (tests): adds a subscription offer to the price table; phases are "price/period" in USD, e.g. "9.99/P1M". */
    public static void addTestSubscriptionOffer(String productId, String basePlanId, String offerId, String... phases) {
        forNewApp();
        addOffer(productId, basePlanId, offerId, phases);
    }

    private static void addOffer(String productId, String basePlanId, String offerId, String... phases) {
        List<ProductDetails.PricingPhase> list = new ArrayList<>();
        for (int i = 0; i < phases.length; i++) {
            String[] pp = phases[i].split("/");
            long micros = Math.round(Double.parseDouble(pp[0]) * 1_000_000);
            String formatted = micros == 0 ? "Free" : String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
            list.add(new ProductDetails.PricingPhase(formatted, micros, "USD", pp[1]));
        }
        String token = productId + ":" + basePlanId + ":" + (offerId == null ? "base" : offerId);
        List<String> tags = new ArrayList<>();
        synchronized (TABLE) {
            List<ProductDetails.SubscriptionOfferDetails> offers = TABLE.get(productId);
            if (offers == null) TABLE.put(productId, offers = new ArrayList<>());
            offers.add(new ProductDetails.SubscriptionOfferDetails(basePlanId, offerId, token, tags, new ProductDetails.PricingPhases(list)));
        }
    }

    /** Stand-in only (tests): forgets handed-over and owned purchases and restores the price table. */
    public static void resetTestState() {
        synchronized (OWNED) {
            GIVEN.clear();
            OWNED.clear();
        }
        synchronized (TABLE) { TABLE.clear(); }
        addOffer("vip_year_a", "vip-year", null, "59.99/P1Y");
        addOffer("vip_year_a", "vip-year", "7dfree", "0/P1W", "59.99/P1Y");
        addOffer("vip_year_a", "vip-year", "year50off", "29.99/P1Y", "59.99/P1Y");
        addOffer("vip_year_a", "vip-year", "year28off", "42.99/P1Y", "59.99/P1Y");
        addOffer("vip_year_a", "vip-year", "3dfree", "0/P3D", "59.99/P1Y");
    }

    // ---- internals ----

    private static ProductDetails details(String productId) {
        synchronized (TABLE) {
            List<ProductDetails.SubscriptionOfferDetails> offers = TABLE.get(productId);
            if (offers == null) return null;
            return new ProductDetails(productId, ProductType.SUBS, new ArrayList<>(offers));
        }
    }

    private static Purchase newPurchase(String productId) {
        int n;
        synchronized (OWNED) { n = ++counter; }
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "GPA.0000-0000-0000-" + String.format(Locale.US, "%05d", n))
                    .put("packageName", "com.pack.deeply.words")
                    .put("productIds", new org.json.JSONArray().put(productId))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", "token-" + productId + "-" + n)
                    .put("quantity", 1)
                    .put("autoRenewing", true)
                    .put("acknowledged", false);
            return new Purchase(json.toString(), "signature-" + n);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult acknowledge(String token) {
        synchronized (OWNED) {
            for (int i = 0; i < OWNED.size(); i++) {
                Purchase p = OWNED.get(i);
                if (!p.getPurchaseToken().equals(token)) continue;
                try {
                    OWNED.set(i, new Purchase(new JSONObject(p.getOriginalJson()).put("acknowledged", true).toString(), p.getSignature()));
                } catch (JSONException e) {
                    return result(BillingResponseCode.ERROR, e.getMessage());
                }
                return result(BillingResponseCode.OK, "");
            }
        }
        return result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
