package app.lyrics;

import android.widget.AbsListView;

/** Turns a single list-scroll side effect into a Runnable so it can be posted to the message queue.
 *  A value of 0 scrolls smoothly to the position, any other value jumps to it. */
public final class ScrollToPositionTask implements Runnable {
    public final AbsListView view;
    public final int position;
    public final int jump;

    public ScrollToPositionTask(AbsListView view, int position, int jump) {
        this.view = view;
        this.position = position;
        this.jump = jump;
    }

    @Override
    public void run() {
        // A non-zero value is used once a smooth scroll has settled, to pin the row exactly at the
        // top.
        if (jump != 0) {
            view.setSelection(position);
        } else {
            view.smoothScrollToPositionFromTop(position, 0);
        }
    }
}
