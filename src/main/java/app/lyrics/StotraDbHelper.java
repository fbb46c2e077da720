/*
 * Creates and fills the verses table inside the open helper's onCreate, which the platform runs
 * only when the database has no schema yet. The version stays 1, so the raw file is read once and
 * the table is not rebuilt while the file exists.
 */
package app.lyrics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nityaslokas.kamakshisuprabhatam.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * The verses database. On first open it creates StotraVerses and fills it from res/raw/verses,
 * one verse a line: VerseNum, Verse, Meaning and tStart, separated by tabs.
 */
public class StotraDbHelper extends SQLiteOpenHelper {
    private final Context context;

    public StotraDbHelper(Context context, String name) {
        super(context, name, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The _id column is what a CursorAdapter needs in order to list these rows.
        db.execSQL("CREATE TABLE StotraVerses (_id INTEGER PRIMARY KEY AUTOINCREMENT, VerseNum INTEGER, "
                + "Verse TEXT, Meaning TEXT, tStart INTEGER)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.verses), StandardCharsets.UTF_8))) {
            // Each line's tab-split fields become the four bind values as text; SQLite's INTEGER
            // affinity stores numeric VerseNum and tStart as integers.
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                db.execSQL("INSERT INTO StotraVerses (VerseNum, Verse, Meaning, tStart) VALUES (?, ?, ?, ?)",
                        line.split("\t"));
            }
        } catch (IOException e) {
            // onCreate cannot throw a checked exception. The platform runs it in a transaction, so
            // an unreadable file leaves no half-filled table and the next open tries again.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
