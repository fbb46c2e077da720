/*
 * Passes every purchase update to PurchaseCallback.handlePurchases with no activity. The shared
 * handler then records a purchase in MainActivity.isPurchased and skips its banner and menu steps.
 */
package listener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import purchase.PurchaseCallback;

/** Takes purchase updates where no activity is at hand: a purchase only sets isPurchased. */
public final class PurchasesListener implements PurchasesUpdatedListener {
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        PurchaseCallback.handlePurchases(null, billingResult, purchases);
    }
}
