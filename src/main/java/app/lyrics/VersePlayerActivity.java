/*
 * Fills in MainActivity's settings before calling its onCreate, so they are in place while it
 * runs. titleIds follows language ids 0 to 5, the order the screen test indexes it by.
 */
package app.lyrics;

import android.os.Bundle;

import com.nityaslokas.kamakshisuprabhatam.R;

/** The launcher activity: the database, recording and titles that MainActivity plays and shows. */
public class VersePlayerActivity extends MainActivity {
    @Override
    public void onCreate(Bundle savedState) {
        databaseName = "verses.db";
        audioResId = R.raw.recording;
        titleIds = new int[]{R.string.title_roman, R.string.title_tamil, R.string.title_telugu,
                R.string.title_kannada, R.string.title_malayalam, R.string.title_devanagari};
        super.onCreate(savedState);
    }
}
