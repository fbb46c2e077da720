/* Stand-in for Google Mobile Ads, which no registry here serves: only the members the app calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view in the banner's place: shown once an ad is loaded, gone once destroyed. */
public final class AdView extends View {
    public boolean loaded, paused, destroyed;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads at once, with no network and no listener, while Google Mobile Ads loads
     * asynchronously.
     */
    public void loadAd(AdRequest adRequest) {
        loaded = !destroyed;
        setVisibility(loaded ? VISIBLE : GONE);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
        setVisibility(GONE);
    }
}
