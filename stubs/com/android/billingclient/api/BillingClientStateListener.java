// Stand-in for Play Billing's com.android.billingclient.api.BillingClientStateListener, the connection listener.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);
    void onBillingServiceDisconnected();
}
