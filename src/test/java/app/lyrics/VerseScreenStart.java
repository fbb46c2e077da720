/*
 * Asserts nothing. It prints the title, then each list row marked (*) when it is the checked one
 * and ( ) otherwise, then the single-verse number, text and meaning, as a way to look at the start
 * screen.
 */
package app.lyrics;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launches the launcher activity and prints what the verse screen shows. */
@RunWith(RobolectricTestRunner.class)
public class VerseScreenStart {
    @Test
    public void show() {
        VersePlayerActivity activity = Launch.start().get();
        LyricsFragment screen = activity.verseFragment;
        ListView list = screen.lyricsList;
        System.out.println("Title: " + activity.getActionBar().getTitle());
        for (int row = 0; row < list.getCount(); row++) {
            // A null convertView makes the adapter build and bind a fresh row each time.
            TextView view = (TextView) list.getAdapter().getView(row, null, list);
            System.out.println((row == list.getCheckedItemPosition() ? "(*) " : "( ) ") + view.getText());
        }
        System.out.println("Verse number: " + screen.verseNumView.getText());
        System.out.println("Verse: " + screen.verseView.getText());
        System.out.println("Meaning: " + screen.meaningView.getText());
    }
}
