/*
 * This listener and PurchasesListener both lead into handlePurchases. It turns a successful update
 * that contains MainActivity.productId into the static isPurchased flag, and when given an
 * activity it removes the banner and refreshes the menu.
 */
package purchase;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import app.lyrics.MainActivity;
import app.lyrics.ViewUpdateTask;

/** Takes the purchase updates of the activity's billing client. */
public final class PurchaseCallback implements PurchasesUpdatedListener {
    public final MainActivity activity;

    public PurchaseCallback(MainActivity activity, int requestCode) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        handlePurchases(activity, billingResult, purchases);
    }

    /**
     * A purchase of MainActivity.productId sets isPurchased. Where the activity is at hand (not
     * null), the banner goes and the menu is refreshed.
     */
    public static void handlePurchases(MainActivity activity, BillingResult billingResult, List<Purchase> purchases) {
        // A failed or cancelled update, or a null list, changes nothing.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getProducts().contains(MainActivity.productId)) {
                // The flag is only set here, never cleared; other products in the list are
                // ignored.
                MainActivity.isPurchased = true;
            }
        }
        // This tests the static flag, not this list, so once a purchase is known, a later OK
        // update without the product still reruns these steps.
        if (MainActivity.isPurchased && activity != null) {
            if (activity.verseFragment.adView != null) {
                activity.runOnUiThread(new ViewUpdateTask(activity.verseFragment, 1));
            }
            // Invalidating makes the menu be prepared again; the screen test then finds
            // menu_support hidden.
            activity.invalidateOptionsMenu();
        }
    }
}
