/*
 * Drives the launched verse screen as a user would, through button clicks, menu item ids and list
 * taps, each followed by idling the main looper so posted work runs before the checks. Time-based
 * cases idle for set milliseconds, which also moves the player's position. Checks read the views,
 * the list's checked row as the current verse, and static settings on LyricsFragment and
 * MainActivity. Those statics and the billing stub's static state outlast a test, so each test
 * starts by clearing the purchase flag and the stub.
 */
package app.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.internal.view.menu.MenuBuilder;
import com.nityaslokas.kamakshisuprabhatam.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VerseScreenTest {
    private ActivityController<VersePlayerActivity> controller;
    private VersePlayerActivity activity;
    private LyricsFragment screen;

    /**
     * Without the stub reset, a purchase from the support test would be found by the purchase
     * query at the next launch and hide the banner.
     */
    @Before
    public void unpaid() {
        MainActivity.isPurchased = false;
        BillingClient.resetForTest();
    }

    /**
     * Pause, stop and destroy run in lifecycle order so onStop and onDestroy run as on a device;
     * an activity that is already destroyed is not driven again.
     */
    @After
    public void close() {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void open() {
        controller = Launch.start();
        activity = controller.get();
        screen = activity.verseFragment;
    }

    /**
     * Advances the main looper's clock by millis and runs whatever falls due, such as the ticker's
     * 500 ms reposts; idle(0) runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int buttonId) {
        screen.getView().findViewById(buttonId).performClick();
        idle(0);
    }

    /**
     * clickMenuItem calls the activity's item handling for that id whether or not the menu
     * currently shows the item.
     */
    private void menu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle(0);
    }

    /**
     * The row's position doubles as its id; in a list with a choice mode, this click also moves
     * the check.
     */
    private void tap(int row) {
        ListView list = screen.lyricsList;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle(0);
    }

    private int checked() {
        return screen.lyricsList.getCheckedItemPosition();
    }

    private String label() {
        return screen.playButton.getText().toString();
    }

    /**
     * Builds a fresh row, so it shows what the adapter would draw now, in the current script.
     */
    private String row(int position) {
        ListView list = screen.lyricsList;
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    /**
     * getTextSize reports pixels, so expected sizes in sp go through the display metrics.
     */
    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, activity.getResources().getDisplayMetrics());
    }

    /**
     * Both INVISIBLE and GONE count as not shown.
     */
    private boolean shown(int viewId) {
        return screen.getView().findViewById(viewId).getVisibility() == View.VISIBLE;
    }

    @Test
    public void launchRestoresSavedSettingsAndShowsTheVerseScreen() {
        // The settings are saved with commit before launch, so the new activity finds them. langId
        // 2 is Telugu, mode 1 shows the single verse view, selVerseNum is row 3, and fontSize 2
        // gives the 24 sp that font_large also gives.
        RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit().putInt("langId", 2)
                .putInt("mode", 1).putInt("playMode", 1).putInt("selVerseNum", 3).putInt("fontSize", 2).commit();
        open();
        assertEquals(6, screen.lyricsList.getCount());
        assertEquals(3, checked());
        assertEquals("3", screen.verseNumView.getText().toString());
        assertEquals("క్షేత్రే ధాన్యం భవతి | కృషకః హర్షేణ చలతి ||", screen.verseView.getText().toString());
        assertEquals(screen.verseView.getText().toString(), row(3));
        assertEquals("Grain grows in the field; the farmer walks with joy.", screen.meaningView.getText().toString());
        assertEquals(activity.getString(R.string.title_telugu), activity.getActionBar().getTitle().toString());
        assertTrue(shown(R.id.svverse));
        assertFalse(shown(R.id.lvsonglyrics));
        assertEquals(1, LyricsFragment.playMode);
        assertEquals(sp(24), screen.verseView.getTextSize(), 0.01f);
        assertTrue(shown(R.id.adView));
    }

    @Test
    public void firstLaunchShowsTheFirstVerseWithABlankNumber() {
        open();
        // With no saved settings, the first row is checked and shown in Roman, and its number is
        // blank.
        assertEquals(0, checked());
        assertEquals("", screen.verseNumView.getText().toString());
        assertEquals("oṃ namaḥ prabhātāya ||", screen.verseView.getText().toString());
    }

    @Test
    public void playStartsAtTheCheckedVerseFollowsTheRecordingAndPauses() {
        open();
        tap(1);
        // Play starts at the checked verse's timestamp, here 4000 ms for verse 1.
        click(R.id.mp_btnplay);
        assertTrue(screen.mediaPlayer.isPlaying());
        assertEquals("Pause", label());
        assertEquals(4000, screen.mediaPlayer.getCurrentPosition());
        // 4000 + 4600 = 8600 ms, which is past verse 2's timestamp, so the ticker has moved the
        // check to 2 and the progress bar follows the row index.
        idle(4600);
        assertEquals(2, checked());
        assertEquals(2, screen.progressBar.getProgress());
        click(R.id.mp_btnplay);
        assertFalse(screen.mediaPlayer.isPlaying());
        assertEquals("Play", label());
    }

    @Test
    public void nextAndPreviousWrapAndSeekWhilePlaying() {
        open();
        // Previous from row 0 wraps to the last of the six rows, and next from 5 wraps back to 0.
        click(R.id.mp_btnprev);
        assertEquals(5, checked());
        click(R.id.mp_btnnext);
        assertEquals(0, checked());
        click(R.id.mp_btnplay);
        // While playing, next also seeks: the position lands in verse 1's span, from 4000 ms up to
        // below 8000 ms.
        click(R.id.mp_btnnext);
        assertEquals(1, checked());
        int position = screen.mediaPlayer.getCurrentPosition();
        assertTrue(position >= 4000 && position < 8000);
    }

    @Test
    public void sectionButtonsGoThroughTheSectionsAndWrap() {
        open();
        // The section buttons jump between section starts, which are rows 0 and 3 in this data.
        click(R.id.mp_btnsecnext);
        assertEquals(3, checked());
        click(R.id.mp_btnsecnext);
        assertEquals(0, checked());
        click(R.id.mp_btnsecprev);
        assertEquals(3, checked());
        // From row 4, previous section returns to its own start, row 3, not to the section before.
        tap(4);
        click(R.id.mp_btnsecprev);
        assertEquals(3, checked());
    }

    @Test
    public void tappingAVerseChecksAndShowsIt() {
        open();
        tap(4);
        assertEquals(4, checked());
        assertEquals("4", screen.verseNumView.getText().toString());
        assertEquals("bālāḥ pāṭhaśālāṃ gacchanti | jñānaṃ sukhaṃ dadāti ||", screen.verseView.getText().toString());
        assertEquals("Children go to school; knowledge gives happiness.", screen.meaningView.getText().toString());
        assertEquals(4, screen.progressBar.getProgress());
    }

    @Test
    public void eachLanguageRewritesTheListVerseAndTitleWithItsFont() {
        open();
        int[] items = {R.id.lang_roman, R.id.lang_tamil, R.id.lang_telugu, R.id.lang_kannada,
                R.id.lang_malayalam, R.id.lang_devanagari};
        // Counting down from 5 makes the first pick differ from the Roman shown at launch, and
        // each later pick differ from the one before.
        for (int languageId = 5; languageId >= 0; languageId--) {
            menu(items[languageId]);
            assertEquals(activity.getString(activity.titleIds[languageId]), activity.getActionBar().getTitle().toString());
            // assertSame holds because FontLoader hands back the cached Typeface for a file.
            assertSame(FontLoader.load(activity, MainActivity.fontFiles[languageId]), screen.verseView.getTypeface());
            assertEquals(screen.verseView.getText().toString(), row(0));
        }
        menu(R.id.lang_tamil);
        assertEquals("ஓஂ நமஃ ப்ரபாதாய ||", screen.verseView.getText().toString());
    }

    @Test
    public void displayModeShowsTheSingleVerseOrTheList() {
        open();
        menu(R.id.mode_learn);
        assertTrue(shown(R.id.svverse));
        assertFalse(shown(R.id.lvsonglyrics));
        menu(R.id.mode_prayer);
        assertTrue(shown(R.id.lvsonglyrics));
        assertFalse(shown(R.id.svverse));
    }

    @Test
    public void repeatStartsAgainEvenAfterAboutAndOnceStops() {
        open();
        menu(R.id.mode_repeat);
        menu(R.id.menu_about);
        activity.onBackPressed();
        idle(0);
        // After the About round trip, the test reads verseFragment again before using it.
        screen = activity.verseFragment;
        click(R.id.mp_btnplay);
        // Idling 1000 ms past the 24000 ms recording shows that under repeat, playback has
        // restarted from verse 0.
        idle(Launch.RECORDING_MS + 1000);
        assertTrue(screen.mediaPlayer.isPlaying());
        assertEquals(0, checked());
        menu(R.id.mode_once);
        // Under once, a further full recording length of idling lets playback reach its end and
        // stop.
        idle(Launch.RECORDING_MS);
        assertFalse(screen.mediaPlayer.isPlaying());
    }

    @Test
    public void fontSizeSetsVerseAndMeaningSize() {
        open();
        // font_large gives 24 sp to both verse and meaning; font_small gives the meaning 18 sp.
        menu(R.id.font_large);
        assertEquals(sp(24), screen.verseView.getTextSize(), 0.01f);
        assertEquals(sp(24), screen.meaningView.getTextSize(), 0.01f);
        menu(R.id.font_small);
        assertEquals(sp(18), screen.meaningView.getTextSize(), 0.01f);
    }

    @Test
    public void aboutReturnsByBackOrHomeAndBackOnTheVerseScreenEnds() {
        open();
        menu(R.id.lang_tamil);
        tap(2);
        menu(R.id.menu_about);
        assertTrue(activity.aboutFragment.isVisible());
        // A MenuBuilder gives a real menu for calling onCreateOptionsMenu and onPreparePanel
        // directly.
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu));
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Back pops the one back stack entry; the checked row and Tamil survive the round trip.
        activity.onBackPressed();
        idle(0);
        assertTrue(screen.isVisible());
        assertEquals(2, checked());
        assertEquals(1, LyricsFragment.languageId);
        menu(R.id.menu_about);
        // Home also returns to the verse screen and clears the up arrow.
        menu(android.R.id.home);
        assertTrue(screen.isVisible());
        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsTheShownVerseAndMeaning() {
        open();
        tap(2);
        menu(R.id.menu_share);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("Verse from Morning Verses", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = intent.getStringExtra(Intent.EXTRA_TEXT);
        // The verse and the meaning are joined by a blank line, and the text ends with the
        // contact_rate_link string and a newline.
        assertTrue(text.contains("pakṣiṇaḥ gāyanti vṛkṣe | nadī vahati śāntam ||\n\nBirds sing in the tree;"));
        assertTrue(text.endsWith(activity.getString(R.string.contact_rate_link) + "\n"));
    }

    @Test
    public void supportAnsweredUnpaidChangesNothingAndAPurchaseEndsAds() {
        open();
        // The stub cancels this flow, yet productDetails was already filled by the setup callback
        // at launch.
        menu(R.id.menu_support);
        assertEquals(MainActivity.productId, activity.productDetails.getProductId());
        assertFalse(MainActivity.isPurchased);
        // From here on, the stub completes flows with a purchase of the requested product.
        BillingClient.approvePaymentsForTest();
        menu(R.id.menu_support);
        assertTrue(MainActivity.isPurchased);
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_support).isVisible());
        int count = activity.adClickCount;
        activity.showInterstitialAd();
        assertEquals(count, activity.adClickCount);
        // The banner is gone by the time the activity has paused and resumed.
        controller.pause().resume();
        assertNull(screen.adView);
    }

    @Test
    public void everyFifteenthActionShowsAnInterstitialThatPausesPlayback() {
        open();
        click(R.id.mp_btnplay);
        // Play is action 1 and the loop adds actions 2 to 8, so adClickCount is 8 and playback
        // runs on.
        for (int action = 2; action < 9; action++) {
            click(R.id.mp_btnnext);
        }
        assertTrue(screen.mediaPlayer.isPlaying());
        assertEquals(8, activity.adClickCount);
        click(R.id.mp_btnnext);
        assertFalse(screen.mediaPlayer.isPlaying());
        assertEquals("Play", label());
        assertNull(activity.interstitialAd);
    }

    @Test
    public void settingsAreSavedOnStopAndReadAtTheNextLaunch() {
        open();
        // Kannada is language 3; learn sets displayMode 1, repeat sets playMode 1, and medium sets
        // fontSizeIndex 1.
        menu(R.id.lang_kannada);
        menu(R.id.mode_learn);
        menu(R.id.mode_repeat);
        menu(R.id.font_medium);
        tap(4);
        // The preferences are read right after stop, so saving must happen by onStop, before
        // destroy.
        controller.pause().stop();
        SharedPreferences prefs = activity.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
        assertEquals(3, prefs.getInt("langId", -1));
        assertEquals(4, prefs.getInt("selVerseNum", -1));
        controller.destroy();
        // The reopened activity must check row 4 again from what was saved.
        open();
        assertEquals(3, LyricsFragment.languageId);
        assertEquals(1, LyricsFragment.displayMode);
        assertEquals(1, LyricsFragment.playMode);
        assertEquals(1, LyricsFragment.fontSizeIndex);
        assertEquals(4, checked());
    }
}
