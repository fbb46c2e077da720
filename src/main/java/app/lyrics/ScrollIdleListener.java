/*
 * Waits for a smooth list scroll to go idle, then removes itself and posts a direct setSelection
 * to the stored position, so the row lands exactly where the animation aimed. Scroll progress
 * callbacks are ignored.
 */
package app.lyrics;

import android.os.Handler;
import android.widget.AbsListView;

public final class ScrollIdleListener implements AbsListView.OnScrollListener {
    public final int position;

    public ScrollIdleListener(int position) {
        this.position = position;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            view.setOnScrollListener(null);
            new Handler().post(new ScrollToPositionTask(view, position, 1));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
