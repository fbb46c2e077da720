/*
 * Builds its screen only by inflating fragment_about; it keeps no state and handles no input.
 */
package app.lyrics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nityaslokas.kamakshisuprabhatam.R;

/** About screen: the app's name and a short text. */
public class AboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves adding the view to the container to the fragment manager.
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
