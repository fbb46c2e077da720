/*
 * Marks the tapped row view selected and forwards its position to selectVerse, with seeking and
 * smooth scrolling both enabled.
 */
package app.lyrics;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final LyricsFragment fragment;

    public ItemClickListener(LyricsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        view.setSelected(true);
        fragment.selectVerse(true, position, true);
    }
}
