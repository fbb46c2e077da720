/*
 * When the track completes, this does nothing in play mode 0. In any other play mode it restarts
 * playback. Display mode 0 restarts from the beginning with verse 0 selected; other modes restart
 * from the second-to-last stored offset. In both cases the half-second ticker is rescheduled.
 */
package app.lyrics;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final LyricsFragment fragment;

    public PlaybackCompletionListener(LyricsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (LyricsFragment.playMode == 0) return;
        if (LyricsFragment.displayMode == 0) {
            fragment.mediaPlayer.seekTo(0);
            fragment.selectVerse(false, 0, false);
        } else {
            // For example, with offsets [0,a,b,c] (size 4) it seeks to b.
            fragment.mediaPlayer.seekTo((Integer) fragment.timestamps.get(fragment.timestamps.size() - 2));
        }
        fragment.mediaPlayer.start();
        fragment.handler.postDelayed(fragment.playbackTicker, 500L);
    }
}
