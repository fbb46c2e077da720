/*
 * Drops the MainActivity's stored interstitial, reached through the load callback's host, once the
 * ad is dismissed or fails to show, so a used ad is not shown again. A successful show is only
 * logged.
 */
package app.lyrics;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialContentCallback extends FullScreenContentCallback {
    public final InterstitialLoadCallback loader;

    public InterstitialContentCallback(InterstitialLoadCallback loader) {
        super();
        this.loader = loader;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        loader.host.interstitialAd = null;
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failed show is cleared the same way as a dismissal.
        loader.host.interstitialAd = null;
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }
}
