/*
 * Gives a hosted fragment one call for asking its activity to show an interstitial ad.
 */
package app.lyrics;

/** The activity that hosts LyricsFragment and shows its interstitial ads. */
public interface InterstitialHost {
    void showInterstitialAd();
}
