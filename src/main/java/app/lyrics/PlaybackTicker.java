/*
 * Each run reads the player's position and finds the verse it has reached. It selects that verse
 * on the fragment only when it differs from the current one, then reposts itself on the fragment's
 * handler. Nothing here posts the first run.
 */
package app.lyrics;

/**
 * While the recording plays, moves the selection to the verse whose timestamp the position has
 * reached, and runs again after 500 ms. Once playback has stopped it posts nothing more.
 */
public final class PlaybackTicker implements Runnable {
    public final LyricsFragment fragment;

    public PlaybackTicker(LyricsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.mediaPlayer.isPlaying()) {
            return;
        }
        int position = fragment.mediaPlayer.getCurrentPosition();
        int verse = 0;
        // Keeps the last verse whose timestamp is at or below the position, so the timestamps must
        // ascend; with 0, 4000 and 8000 ms and position 8600, the loop stops at 2.
        while (verse + 1 < fragment.timestamps.size() && (Integer) fragment.timestamps.get(verse + 1) <= position) {
            verse++;
        }
        if (verse != fragment.currentVerse) {
            fragment.selectVerse(false, verse, true);
        }
        fragment.handler.postDelayed(this, 500L);
    }
}
