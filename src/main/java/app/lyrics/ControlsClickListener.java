/*
 * Handles clicks on the LyricsFragment player buttons, told apart by view id. Next and previous
 * move one verse and wrap around the list. Play toggles the fragment's MediaPlayer. The two
 * section buttons move the fragment's sectionIndex through sectionStarts and then select that
 * section's first verse. Every verse change goes through the fragment's selectVerse, so this
 * listener reads and writes the fragment's public fields directly.
 */
package app.lyrics;

import android.os.Handler;
import android.view.View;

import com.nityaslokas.kamakshisuprabhatam.R;

public final class ControlsClickListener implements View.OnClickListener {
    public final LyricsFragment fragment;

    public ControlsClickListener(LyricsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final Runnable ticker = fragment.playbackTicker;
        final Handler handler = fragment.handler;
        int id = v.getId();
        if (id == R.id.mp_btnnext) {
            int position = fragment.lyricsList.getCheckedItemPosition();
            // Next wraps around: with 10 rows, position 9 fails this check and the selection goes
            // back to verse 0.
            if (position < fragment.lyricsList.getAdapter().getCount() - 1) {
                fragment.selectVerse(true, position + 1, true);
                return;
            }

            fragment.selectVerse(true, 0, true);
        } else if (id == R.id.mp_btnplay) {
            if (fragment.mediaPlayer.isPlaying()) {
                fragment.mediaPlayer.pause();
                fragment.playButton.setText(R.string.mp_play);
            } else {
                // Any pending tick is removed first so only one ticker runs after a pause and
                // resume. Playback then restarts at the offset stored for the current verse index.
                handler.removeCallbacks(ticker);
                fragment.mediaPlayer.seekTo((Integer) fragment.timestamps.get(fragment.currentVerse));
                fragment.mediaPlayer.start();
                handler.postDelayed(ticker, 500L);
                fragment.playButton.setText(R.string.mp_pause);
            }
        } else if (id == R.id.mp_btnprev) {
            int position = fragment.lyricsList.getCheckedItemPosition();
            if (position > 0) {
                fragment.selectVerse(true, position - 1, true);
                return;
            }

            // Previous wraps the other way: from position 0 it selects the last row.
            fragment.selectVerse(true, fragment.lyricsList.getAdapter().getCount() - 1, true);
        } else if (id == R.id.mp_btnsecnext) {
            ++fragment.sectionIndex;
            // The index wraps to 0 after the last section. Passing false for smooth scrolling
            // makes selectVerse jump the list instead of animating it.
            if (fragment.sectionIndex == fragment.sectionStarts.size()) fragment.sectionIndex = 0;
            fragment.selectVerse(true, (Integer) fragment.sectionStarts.get(fragment.sectionIndex), false);
        } else if (id == R.id.mp_btnsecprev) {
            // This steps back a section only when the current verse is already a section start.
            // Example with starts [0,5,12]: at verse 7 with index 1 it returns to verse 5; at
            // verse 5 the index drops to 0 and it goes to verse 0.
            if (fragment.currentVerse == (Integer) fragment.sectionStarts.get(fragment.sectionIndex)) --fragment.sectionIndex;
            if (fragment.sectionIndex == -1) fragment.sectionIndex = fragment.sectionStarts.size() - 1;
            fragment.selectVerse(true, (Integer) fragment.sectionStarts.get(fragment.sectionIndex), false);
        }
    }
}
