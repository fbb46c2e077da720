/*
 * Runs when the billing connection reports its result. On success it starts two independent
 * queries on the activity's client: one stores the product's details in activity.productDetails,
 * and one passes one-time purchases already owned to PurchaseCallback.handlePurchases, so a
 * product bought on an earlier run is recognised at start.
 */
package setup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;

import app.lyrics.MainActivity;
import purchase.PurchaseCallback;

/**
 * Once the activity's billing client is set up, fetches the details of MainActivity.productId
 * into productDetails and checks the purchases already made.
 */
public final class BillingSetupCallback implements BillingClientStateListener {
    public final MainActivity activity;

    public BillingSetupCallback(MainActivity activity, int requestCode) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // On a failed setup nothing is queried, and productDetails keeps whatever it held.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        // INAPP marks the product as a one-time purchase, not a subscription.
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(MainActivity.productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        activity.billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(Collections.singletonList(product)).build(),
                (result, productDetailsList) -> {
                    // An error or an empty answer leaves productDetails as it was; only the first
                    // entry is kept, since a single product was asked for.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.isEmpty()) {
                        activity.productDetails = productDetailsList.get(0);
                    }
                });
        activity.billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                (result, purchases) -> PurchaseCallback.handlePurchases(activity, result, purchases));
    }

    /**
     * A lost connection changes nothing here; the fields keep what earlier answers set.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }
}
