/*
 * Receives the ads SDK initialization-complete callback and ignores the reported status, so it has
 * no effect.
 */
package app.lyrics;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitListener implements OnInitializationCompleteListener {

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }

}
