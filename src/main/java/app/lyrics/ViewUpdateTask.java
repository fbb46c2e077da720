/*
 * Acts on a LyricsFragment's banner by kind: 0 disables and hides it, and 1 also destroys it and
 * clears the fragment's adView field. Other kinds do nothing. For kinds 0 and 1, target must be a
 * LyricsFragment whose adView is not null when run executes.
 */
package app.lyrics;

import android.view.View;

public final class ViewUpdateTask implements Runnable {
    public final int kind;
    public final Object target;

    public ViewUpdateTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((LyricsFragment) target).adView.setEnabled(false);
                ((LyricsFragment) target).adView.setVisibility(View.GONE);
                break;
            case 1:
                ((LyricsFragment) target).adView.setEnabled(false);
                ((LyricsFragment) target).adView.setVisibility(View.GONE);
                ((LyricsFragment) target).adView.destroy();
                ((LyricsFragment) target).adView = null;
                break;
            default:
        }
    }
}
