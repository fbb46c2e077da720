/*
 * Registers with Robolectric's ShadowMediaPlayer a RECORDING_MS duration and no preparation delay
 * for the recording's android.resource URI, so a player opened on it prepares at once and reports
 * that length. It then builds the activity and takes it through create, start, resume and visible.
 */
package app.lyrics;

import android.content.Context;

import com.nityaslokas.kamakshisuprabhatam.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The host's part of a start under Robolectric: media info for the recording, then the launch. */
final class Launch {
    static final int RECORDING_MS = 24000;

    private Launch() {
    }

    static ActivityController<VersePlayerActivity> start() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + context.getPackageName() + "/" + R.raw.recording), new ShadowMediaPlayer.MediaInfo(RECORDING_MS, 0));
        return Robolectric.buildActivity(VersePlayerActivity.class).setup();
    }
}
