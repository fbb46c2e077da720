/*
 * Drives the lyrics screen from a database cursor and two raw text resources: one gives a playback
 * offset per verse, the other gives section start verse numbers. onCreateView resets the static
 * settings, restores them from the arguments bundle and wires up the controls. onActivityCreated
 * then loads the timing lists, builds the list adapter and selects the current verse. selectVerse
 * is the shared path for every verse change: it updates the list check, the detail views, the
 * progress bar and the saved arguments. This class never assigns cursor or mediaPlayer, yet it
 * dereferences them without null checks.
 */
package app.lyrics;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nityaslokas.kamakshisuprabhatam.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/** Lyrics screen: verse list with meaning and verse number, player controls, and the language, font size and display mode settings. */
public   class LyricsFragment extends Fragment {

    /**
     * Null until onActivityCreated finds the list, so setFontSize and setLanguage fall back to
     * verse 0 while it is null.
     */
    public ListView lyricsList = null;
    /**
     * Rows hold the verse number in column 1, the verse text in column 2 and a Meaning column. The
     * cursor is closed in onDestroy.
     */
    public Cursor cursor = null;

    public        MediaPlayer mediaPlayer;
    /**
     * Schedules and cancels playbackTicker; it is bound to the thread that creates the fragment.
     */
    public final Handler handler = new Handler();
    public Button  nextButton, prevButton, playButton, secNextButton, secPrevButton;
    public TextView meaningView, verseNumView, verseView;
    public ProgressBar progressBar;
    /**
     * Set in onAttach from the activity the fragment attaches to.
     */
    public InterstitialHost listener;

    public MainActivity host=null;

    public int currentVerse = 0;
    /**
     * A single ticker instance, so that removeCallbacks cancels exactly the runnable that was
     * posted.
     */
    public final Runnable playbackTicker = new PlaybackTicker(this);

    // These are used for launching the Section Next/Prev buttons that jump to the next section of the song
    public ArrayList   sectionStarts;
    /**
     * Index into sectionStarts of the section containing currentVerse. selectVerse and the section
     * buttons keep it up to date.
     */
    public int   sectionIndex;

    /**
     * Playback offsets indexed by verse. A leading 0 is added before the resource lines, so verse
     * n's offset is resource line n and verse 0 starts at 0.
     */
    public ArrayList timestamps;

    /**
     * These settings are static, so every instance shares them. Each onCreateView resets them and
     * then reloads them from the arguments.
     */
    public static int fontSizeIndex =0,playMode=0, displayMode =0,languageId=0;

    public final ControlsClickListener controlsListener = new ControlsClickListener(this);
    /**
     * Indexed by languageId, in the same order as menuItemIds in onPrepareOptionsMenu.
     * lineSpacings runs parallel to it.
     */
    public static final String[] fontFileNames={"freeserifroman.ttf", "lohittamil.ttf", "lohittelugu.ttf", "lohitkannada.ttf", "anjali.ttf", "lohithindi.ttf"};

    public static final float[] lineSpacings = {1.2f, 1.1f, 1.1f, 1.1f, 1.2f, 1.2f};
    /**
     * Text sizes in sp, indexed by fontSizeIndex from 0 to 2.
     */
    public static final   int[]     fontSizes ={18,21,24};
    public AdView adView;

    /**
     * Resizes the verse and meaning views and rebuilds the adapter so rows pick up the new static
     * size. It then reselects the verse without seeking or animating and saves the index in the
     * arguments for the next onCreateView.
     */
    public void setFontSize(int what) {

        LyricsFragment.fontSizeIndex = what;
        // The position is read before refreshAdapter replaces the adapter, so the same verse can
        // be checked again afterwards.
        int    checkedPosition = this.lyricsList == null ? 0 : this.lyricsList.getCheckedItemPosition();
        this.verseView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[LyricsFragment.fontSizeIndex]);
        this.meaningView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[LyricsFragment.fontSizeIndex]);
        this.refreshAdapter();
        this.selectVerse(false, checkedPosition, false);
        this.getArguments().putInt("fontSize", what);

    }
    /**
     * Mode 0 shows the list and hides the single-verse scroll view; any other value does the
     * reverse. Without a view, only the static field changes and nothing is saved to the
     * arguments.
     */
    public void setDisplayMode(int what) {
        LyricsFragment.displayMode = what;
        View rootView = this.getView();
        if (rootView != null) {
            if (LyricsFragment.displayMode == 0) {
                rootView.findViewById(R.id.svverse).setVisibility(View.GONE);
                rootView.findViewById(R.id.lvsonglyrics).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.lvsonglyrics).setVisibility(View.GONE);
                rootView.findViewById(R.id.svverse).setVisibility(View.VISIBLE);
            }
            if (this.getArguments() != null ) this.getArguments().putInt("mode", what);
        }
    }
    public void setLanguage(int what) {
        LyricsFragment.languageId = what;
        int    checkedPosition = this.lyricsList == null ? 0 : this.lyricsList.getCheckedItemPosition();
        // The text formatter gets the language before the typeface and spacing switch, and
        // refreshAdapter applies it again.
        VerseText.applyLanguage(languageId);
        this.verseView.setTypeface(FontLoader.load(host, fontFileNames[languageId]));
        this.verseView.setLineSpacing(0.0F, lineSpacings[languageId]);
        this.refreshAdapter();
        this.selectVerse(false, checkedPosition, false);
        this.getArguments().putInt("langId", what);

    }
    /**
     * Rebuilds the list adapter from the shared cursor and hands the current static settings to
     * VerseAdapter through its static fields, which every adapter instance shares. The adapter and
     * item listener are installed only once the view exists.
     */
    public void refreshAdapter() {
        // moveToFirst followed by moveToPrevious leaves the cursor at position -1, before the
        // first row.
        this.cursor.moveToFirst();
        this.cursor.moveToPrevious();
        final VerseAdapter adapter = new VerseAdapter(host,cursor,false);
        VerseAdapter.host = host;
        VerseAdapter.languageId = languageId;
        VerseAdapter.fontSizeIndex = fontSizeIndex;
        VerseText.applyLanguage(languageId);
        if (this.getView() != null) {
            this.lyricsList.setAdapter(adapter);
            this.lyricsList.setOnItemClickListener(new ItemClickListener(this));
        }
    }
    /**
     * Every verse change passes through here. With playMusic it asks the activity to show an
     * interstitial and later seeks playing audio. In all cases it recomputes sectionIndex, checks
     * the row, fills the meaning, verse and verse number views from the adapter row, scrolls the
     * list, and records the verse in the progress bar and the arguments.
     */
    public void selectVerse(boolean playMusic, int newVerse, boolean smoothScroll) {
        // The cast means the attached activity has to be a MainActivity, not just any
        // InterstitialHost.
        if (playMusic) ((MainActivity)listener).showInterstitialAd();
        Cursor item;
        int    index;
        View childView;
        this.currentVerse = newVerse;
        if (this.sectionStarts.size() != 0) {
            index = 0;

            // Finds the last section start that is not after currentVerse. With starts [0,5,12]
            // and verse 7, the loop stops at index 2 (12 > 7) and leaves sectionIndex at 1. If the
            // first start is already after the verse, sectionIndex keeps its old value.
            while(true) {
                if (index >= this.sectionStarts.size() || ((Integer)this.sectionStarts.get(index)) > this.currentVerse) {
                    break;
                }

                this.sectionIndex = index++;
            }
        }

        this.lyricsList.setItemChecked(newVerse, true);
        item = (Cursor)((VerseAdapter)this.lyricsList.getAdapter()).getItem(newVerse);
        String tv_text =   item.getString(item.getColumnIndexOrThrow("Meaning"));
        meaningView.setText(tv_text);
        // The row comes from the adapter, but the column name is taken from this.cursor's column
        // 2, so both must share one schema.
        tv_text = VerseText.format( item.getString(item.getColumnIndexOrThrow(this.cursor.getColumnName(2))));
        verseView.setText(tv_text);
        tv_text = String.valueOf(item.getInt(item.getColumnIndex(item.getColumnName(1))));
        // A verse number of 0 is shown as an empty label.
        verseNumView.setText("0".equals(tv_text) ? "" : tv_text);

        // Without smooth scrolling, the row jumps straight to the top. With smooth scrolling and a
        // view, it scrolls only when the row is off screen, or when the row sits above the top, or
        // when it is below the top and the list can still scroll down. With no view, it simply
        // selects the row.
        if (!smoothScroll) {
            this.lyricsList.setSelectionFromTop(newVerse, 0);
        } else if (this.getView() != null) {
            childView = null;
            AbsListView list = this.lyricsList;
            index = newVerse - list.getFirstVisiblePosition();
            if (index >= 0 && index < list.getChildCount()) {
                childView = list.getChildAt(index);
            }
            if (childView == null || childView.getTop() != 0 && (childView.getTop() <= 0 || list.canScrollVertically(1))) {
                // The smooth scroll is posted to run later on the main looper. The idle listener
                // then follows it with an exact setSelection once motion stops.
                list.setOnScrollListener(new ScrollIdleListener(newVerse));
                (new Handler()).post(new ScrollToPositionTask(list, newVerse, 0));
            }
        } else {
            this.lyricsList.setSelection(newVerse);
            this.lyricsList.setItemChecked(newVerse, true);
        }
        // Seeks only while audio is playing; a paused player keeps its position until play is
        // pressed, and play seeks on its own.
        if (playMusic && mediaPlayer.isPlaying()) {
            mediaPlayer.seekTo((Integer) timestamps.get(this.currentVerse));
        }
        progressBar.setProgress(newVerse);
        this.getArguments().putInt("selVerseNum", this.currentVerse);
    }
    /**
     * Each timing list is read only while its field is still null, so a reused instance keeps its
     * lists. Section buttons are hidden when no sections were read. Then the list is found, the
     * adapter is built and currentVerse is selected with smooth scrolling but no music.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View rootView = this.getView();
        if (rootView == null) return;

        if (timestamps == null) {

            this.timestamps = new ArrayList();
            this.timestamps.add(0);

            // Each resource line is parsed as an integer. A line that fails to parse ends the
            // reading, and the values parsed so far are kept.
            try (InputStream resourceInput = getResources().openRawResource(R.raw.mst);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(resourceInput))) {
                String line;

                line = reader.readLine();
                while (line != null) {
                    timestamps.add(Integer.parseInt(line));
                    line = reader.readLine();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (sectionStarts == null) {
            sectionStarts = new ArrayList();
            try (InputStream resourceInput = getResources().openRawResource(R.raw.vsi);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(resourceInput))) {
                String line;

                line = reader.readLine();
                while (line != null) {
                    // Lines are 1-based verse numbers stored as 0-based indexes; a line of 5 is
                    // stored as 4.
                    sectionStarts.add(Integer.parseInt(line) - 1);
                    line = reader.readLine();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Hiding both section buttons keeps their click branches, which index sectionStarts, from
        // being reached.
        if (this.sectionStarts.size() == 0) {
            this.sectionIndex = 0;
            this.secNextButton.setVisibility(View.GONE);
            this.secPrevButton.setVisibility(View.GONE);
        }
        this.lyricsList = (ListView) rootView.findViewById(R.id.lvsonglyrics);
        this.refreshAdapter();
        this.selectVerse(false, this.currentVerse, true);
    }
    /**
     * Checks the menu items that match the static language, display mode and play mode.
     * menuItemIds follows the order of fontFileNames.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        int[]   menuItemIds = {R.id.lang_roman, R.id.lang_tamil,R.id.lang_telugu, R.id.lang_kannada, R.id.lang_malayalam, R.id.lang_devanagari};
        menu.findItem(menuItemIds[languageId]).setChecked(true);

        if (displayMode == 0) {menu.findItem(R.id.mode_prayer).setChecked(true); }
        else { menu.findItem(R.id.mode_learn).setChecked(true);  }
        if (playMode == 0)  menu.findItem(R.id.mode_once).setChecked(true);
        else menu.findItem(R.id.mode_repeat).setChecked(true);
    }
    /**
     * Attachment fails with a ClassCastException naming the activity when the activity does not
     * implement InterstitialHost.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            this.listener = (InterstitialHost)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException((new StringBuilder()).append(activity).append(" must implement displayInterstitial").toString());
        }
    }
    /**
     * Resets the static settings and currentVerse to defaults, then overrides them from the
     * arguments bundle. The setters and selectVerse keep that bundle up to date, so a recreated
     * view restores language, mode, font size and verse.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.currentVerse = 0;
        LyricsFragment.fontSizeIndex = 0;
        LyricsFragment.playMode = 0;
        LyricsFragment.displayMode = 0;
        LyricsFragment.languageId = 0;

        boolean required;
        if (this.getArguments() != null) {

            required = this.getArguments().getBoolean("isMeaningFontRoman", false);
            languageId = this.getArguments().getInt("langId", 0);
            displayMode = this.getArguments().getInt("mode", 0);
            playMode = this.getArguments().getInt("playMode", 0);
            fontSizeIndex = this.getArguments().getInt("fontSize", 0);
            this.currentVerse = this.getArguments().getInt("selVerseNum", 0);
        } else {
            required = false;
        }

        View rootView = inflater.inflate(R.layout.fragment_lyrics, container, false);
        Typeface   typeFace=FontLoader.load(host, "fa.ttf");
        this.nextButton = (Button)rootView.findViewById(R.id.mp_btnnext);
        this.nextButton.setTypeface(typeFace);
        this.nextButton.setOnClickListener(controlsListener);

        this.playButton = (Button)rootView.findViewById(R.id.mp_btnplay);
        this.playButton.setTypeface(typeFace);
        this.playButton.setOnClickListener(controlsListener);

        this.prevButton = (Button)rootView.findViewById(R.id.mp_btnprev);
        this.prevButton.setTypeface(typeFace);
        this.prevButton.setOnClickListener(controlsListener);

        this.secNextButton = (Button)rootView.findViewById(R.id.mp_btnsecnext);
        this.secNextButton.setTypeface(typeFace);
        this.secNextButton.setOnClickListener(controlsListener);

        this.secPrevButton = (Button)rootView.findViewById(R.id.mp_btnsecprev);
        this.secPrevButton.setTypeface(typeFace);
        this.secPrevButton.setOnClickListener(controlsListener);

        this.meaningView = (TextView)rootView.findViewById(R.id.tvmeaning);
        // The isMeaningFontRoman flag gives the meaning view the same font as language 0.
        if (required)
            this.meaningView.setTypeface(FontLoader.load(host, "freeserifroman.ttf"));


        this.verseNumView = (TextView)rootView.findViewById(R.id.tvvnum);
        this.verseView = (TextView)rootView.findViewById(R.id.tvverse);

        this.verseView.setTypeface(FontLoader.load(host, fontFileNames[languageId]));
        this.verseView.setLineSpacing(0.0F, lineSpacings[languageId]);
        this.verseView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[LyricsFragment.fontSizeIndex]);
        this.meaningView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSizes[LyricsFragment.fontSizeIndex]);
        this.progressBar = (ProgressBar)rootView.findViewById(R.id.mp_progressbar);
        // The progress bar's maximum is the row count, so its progress equals the selected verse
        // index.
        this.progressBar.setMax(this.cursor.getCount());

        // Visibility is set directly here because setDisplayMode does nothing until getView
        // returns this new view.
        if (displayMode == 0) {
            rootView.findViewById(R.id.svverse).setVisibility(View.GONE);
            rootView.findViewById(R.id.lvsonglyrics).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.lvsonglyrics).setVisibility(View.GONE);
            rootView.findViewById(R.id.svverse).setVisibility(View.VISIBLE);
        }
        adView = (AdView) rootView.findViewById(R.id.adView);
        // The banner loads only when MainActivity.isPurchased is false. Otherwise ViewUpdateTask
        // hides it on the UI thread and the field is cleared, so the lifecycle methods skip it.
        if  ( !MainActivity.isPurchased) adView.loadAd(new AdRequest.Builder().build());
        else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new ViewUpdateTask(this,0));
                adView = null;
            }
        }
        return rootView;
    }

    /**
     * Pending ticks are removed first so none runs after destruction; then the banner is released
     * and the cursor closed.
     */
    @Override
    public void onDestroy() {
        this.handler.removeCallbacks(this.playbackTicker);
        if (this.adView != null) this.adView.destroy();
        super.onDestroy();
        this.cursor.close();
    }

    @Override
    public void onPause() {
        if (this.adView != null) this.adView.pause();
        super.onPause();
    }
    /**
     * Syncs the play button label with the player's actual state. It then re-pins the current
     * verse to the top of the list, checked, with matching progress.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) this.adView.resume();
        if (this.mediaPlayer.isPlaying()) this.playButton.setText(R.string.mp_pause);
        else this.playButton.setText(R.string.mp_play);
        this.lyricsList.setSelection(this.currentVerse);
        this.lyricsList.setSelectionFromTop(this.currentVerse, 0);
        this.lyricsList.setItemChecked(this.currentVerse, true);
        this.progressBar.setProgress(this.currentVerse);

    }
}
