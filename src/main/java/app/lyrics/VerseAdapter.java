/*
 * Binds each row from the cursor's Verse column through VerseText, reading font and size from
 * static fields at every bind, so changing them and redrawing the list restyles all rows. host
 * must be set before the first bind, since fonts load through it.
 */
package app.lyrics;

import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.nityaslokas.kamakshisuprabhatam.R;

/** Rows of the verse list: each verse in the selected script, font and size. */
public class VerseAdapter extends CursorAdapter {
    public static MainActivity host;
    public static int languageId = 0;
    public static int fontSizeIndex = 0;

    public VerseAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.verse_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView row = (TextView) view;
        row.setTypeface(FontLoader.load(host, LyricsFragment.fontFileNames[languageId]));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, LyricsFragment.fontSizes[fontSizeIndex]);
        // The script comes from VerseText's own language setting, not from languageId here, so
        // both must change together for the font and the letters to match.
        row.setText(VerseText.format(cursor.getString(cursor.getColumnIndexOrThrow("Verse"))));
    }
}
