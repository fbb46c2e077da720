/*
 * Stores a loaded interstitial on the host MainActivity, or clears it when loading fails.
 */
package app.lyrics;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final MainActivity host;

    public InterstitialLoadCallback(MainActivity host) {
        super();
        this.host = host;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        host.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        host.interstitialAd = interstitialAd;
        // The content callback reaches host through this loader, so it is built with this
        // instance, and it clears the ad again after display.
        interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this));
    }
}
