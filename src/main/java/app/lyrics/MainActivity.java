package app.lyrics;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.nityaslokas.kamakshisuprabhatam.R;

import java.util.ArrayList;
import java.util.Arrays;

import listener.PurchasesListener;
import purchase.PurchaseCallback;
import setup.BillingSetupCallback;

/**
 * Activity with a fragment that plays a recorded Stotra Audio and displays the Verse of the Stotra
 * translated into several languages.
 */
public abstract class MainActivity extends FragmentActivity implements InterstitialHost {
    /**
     * Interstitial Ad for this activity
     */
    public InterstitialAd interstitialAd;

    /**
     * Number of ad-eligible user actions
     */
    public int adClickCount;

    /**
     * Database
     */
    public StotraDbHelper dbHelper;
    public static String databaseName;
    public static final String[] fontFiles = {
            "freeserifroman.ttf","lohittamil.ttf",
            "lohittelugu.ttf", "lohitkannada.ttf",
            "anjali.ttf","lohithindi.ttf"};

    /**
     * Media player for audio recording
     */
    public MediaPlayer player;

    /**
     * Fragments: about screen and verse screen
     */
    public AboutFragment aboutFragment;
    public LyricsFragment verseFragment;

    /**
     * Billing client for the support purchase
     */
    public BillingClient billingClient;
    public ProductDetails productDetails;
    public static boolean isPurchased = false;
    public static String productId = "nslib_pid";
    /**
     * Message id constants corresponding to audio file and title translation
     */
    public static int audioResId;
    public int[] titleIds;

    /**
     * Show Interstitial Ad
     * Do nothing if already purchased or if the displayed count is below threshold
     */
    public final void showInterstitialAd() {
        // Purchased users never see ads or reach the counter below. isPurchased is static and set
        // asynchronously by the billing callbacks, so early calls may still see false.
        if (isPurchased ) {
            return;
        }
        // While no ad is loaded, the call only requests one and returns without counting, so
        // actions made before an ad arrives never count toward the threshold.
        if (interstitialAd == null) {
            // No ad loaded yet. Try again
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getString(R.string.ad_unit_id),
                    adRequest, new InterstitialLoadCallback(this));
            return;
        }
        adClickCount++; // Increment the click count

        // Show ad based on click count or other conditions
        if (adClickCount % 15 == 9) { // Show ad every 15 clicks -- preset
            interstitialAd.show(this);
            // Pause the audio while the ad is shown
            LyricsFragment fragment = verseFragment;
            // verseFragment.mediaPlayer is the same MediaPlayer as this.player (assigned in onCreate),
            // so pausing here pauses the activity's audio too.
            if (fragment.mediaPlayer.isPlaying()) {
                fragment.mediaPlayer.pause();
                fragment.playButton.setText(R.string.mp_play);
            }
        }
    }

    /**
     * When the selected language is changed in the menu, show the title in the selected language
     *
     * @param languageId selected language id
     */
    public final void updateTitle(int languageId) {
        // Enable Interstitial Ad display if not purchased
        showInterstitialAd();
        SpannableString title = new SpannableString(getString(titleIds[languageId]));
        // Load the appropriate font
        title.setSpan(FontLoader.load(this, fontFiles[languageId]),
                0,
                title.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Switch title based on language
        if (getActionBar() != null) {
            getActionBar().setTitle(title);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed() When the user hits the back button when showing
     * About, redirect to main page
     */
    @Override
    public final void onBackPressed() {
        // Only a back stack of exactly one entry (About) takes the in-app return path.
        // Any other size finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            // hide up/home button
            if (getActionBar() != null) {
                getActionBar().setDisplayHomeAsUpEnabled(false);
                getActionBar().setHomeButtonEnabled(false);
            }
            // reset title
            invalidateOptionsMenu();
            // return to the main page
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.popBackStack();
        } else {
            // finish() runs before the superclass handler, so leaving the verse screen always ends
            // the activity.
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Initialize the database connections, the ad (interstitialAd) connection, setup ActionBar and
     * crate and set verseFragment
     *
     * @param savedState
     */
    @Override
    public void onCreate(Bundle savedState) {
        // databaseName and audioResId are static and read below, so they must be set before this
        // runs. The class is abstract, and its subclass supplies them.
        super.onCreate(savedState);

        // Allow Screen On
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_main);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new AdInitListener());
        //Register device for test
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("B91533B3AB40BA8AB713F24355E50842"))
                .build();
        // Requests from the listed test device ids receive test ads. This must be applied before
        // the load request below.
        MobileAds.setRequestConfiguration(configuration);

        // Initialize the database
        dbHelper = new StotraDbHelper(MainActivity.this, databaseName);

        // Create AdRequest object.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.ad_unit_id),
                adRequest, new InterstitialLoadCallback(this));

        // Create the MediaPlayer with audioResId
        player = MediaPlayer.create(MainActivity.this, audioResId);

        // Get the shared preferences with persisted states
        SharedPreferences prefs = getSharedPreferences("Prefs", MODE_PRIVATE);

        // Get previous state variables
        // Language id
        int langId = prefs.getInt("langId", 0);

        // Display mode
        int mode = prefs.getInt("mode", 0);

        // PlayMode
        int playMode = prefs.getInt("playMode", 0);

        // Selected verse num
        int selVerseNum = prefs.getInt("selVerseNum", 0);

        // Font Size
        int fontSize = prefs.getInt("fontSize", 0);

        // Bundle to pass parameters to fragments
        Bundle verseParams = new Bundle();
        verseParams.putInt("langId", langId);
        verseParams.putInt("mode", mode);
        verseParams.putInt("playMode", playMode);
        verseParams.putInt("selVerseNum", selVerseNum);
        verseParams.putInt("fontSize", fontSize);
        verseParams.putBoolean("isMeaningFontRoman", false);

        // Both fragments share the same verseParams Bundle object, so a later putInt on either
        // fragment's arguments is visible to the other.
        aboutFragment = new AboutFragment();
        aboutFragment.setHasOptionsMenu(false);
        aboutFragment.setArguments(verseParams);

        verseFragment = new LyricsFragment();
        verseFragment.setArguments(verseParams);
        // The query needs dbHelper, so it must follow its creation. Rows are ordered by _id, which
        // fixes the verse order shown and the positions stored as selVerseNum.
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT " +
                BaseColumns._ID + ", VerseNum, Verse, Meaning, tStart FROM StotraVerses ORDER BY _id;", null);
        // Instantiate Verse Fragment with database cursor and audio player
        verseFragment.host = this;
        verseFragment.cursor = cursor;
        verseFragment.mediaPlayer = player;
        // The completion listener receives the fragment, so the fragment must be fully wired
        // before playback can finish.
        player.setOnCompletionListener(new PlaybackCompletionListener(verseFragment));
        verseFragment.setHasOptionsMenu(true);

        // Attach the fragment to the activity for first instantiation
        if (savedState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container, verseFragment, null);
            transaction.commit();
        }

        // billing client for support
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.enablePendingPurchases();
        builder.setListener(new PurchaseCallback(this, 6));
        billingClient = builder.build();
        Log.d("NS", "Product Id is initialized to ".concat(productId));
        // Check if previous purchase is already done
        billingClient.startConnection(new BillingSetupCallback(this, 13));
        // The setup callback may not have run yet, so this logged value and the updateTitle call
        // below can still see isPurchased as false.
        Log.d("NS", "is Purchased: " + isPurchased); // Setting isPurchased happens asynchronously

        // updateTitle also calls showInterstitialAd, so opening the activity counts as one
        // ad-eligible action once an ad is loaded.
        updateTitle(langId);
        invalidateOptionsMenu();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy() Clean up
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Release the player from memory
        player.release();

        // Release the database connection
        dbHelper.close();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem) Process option item
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Home is handled only while About is showing. Otherwise it falls through to return
            // false.
            if (aboutFragment.isVisible()) {
                // reset to main page
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.popBackStack();
                // reset title
                invalidateOptionsMenu();
                // reset icon
                if (getActionBar() != null) {
                    getActionBar().setDisplayHomeAsUpEnabled(false);
                }
                // Show Adds
                showInterstitialAd();
                return false;
            }
        } else if (itemId == R.id.lang_roman) {
            verseFragment.setLanguage(0);
            updateTitle(0);
            item.setChecked(true);
        } else if (itemId == R.id.lang_telugu) {
            verseFragment.setLanguage(2);
            updateTitle(2);
            item.setChecked(true);
        } else if (itemId == R.id.lang_tamil) {
            verseFragment.setLanguage(1);
            updateTitle(1);
            item.setChecked(true);
        } else if (itemId == R.id.lang_kannada) {
            verseFragment.setLanguage(3);
            item.setChecked(true);
            updateTitle(3);
        } else if (itemId == R.id.lang_malayalam) {
            verseFragment.setLanguage(4);
            updateTitle(4);
            item.setChecked(true);
        } else if (itemId == R.id.lang_devanagari) {
            verseFragment.setLanguage(5);
            updateTitle(5);
            item.setChecked(true);
        } else if (itemId == R.id.mode_prayer) {
            verseFragment.setDisplayMode(0);
            item.setChecked(true);
            showInterstitialAd();
        } else if (itemId == R.id.mode_learn) {
            verseFragment.setDisplayMode(1);
            item.setChecked(true);
            showInterstitialAd();
        } else if (itemId == R.id.mode_once) {
            // playMode is a static field on LyricsFragment, so the change applies to every
            // instance and is what onStop persists.
            LyricsFragment.playMode = 0;
            if (verseFragment.getArguments() != null) {
                verseFragment.getArguments().putInt("playMode", LyricsFragment.playMode);
            }
            item.setChecked(true);
            showInterstitialAd();
        } else if (itemId == R.id.mode_repeat) {
            LyricsFragment.playMode = 1;
            if (verseFragment.getArguments() != null) {
                verseFragment.getArguments().putInt("playMode", LyricsFragment.playMode);
            }
            item.setChecked(true);
            showInterstitialAd();
        } else if (itemId == R.id.menu_about) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The back stack entry made here is what onBackPressed relies on: one entry means
            // About is showing.
            transaction.replace(R.id.container, aboutFragment, null);
            // Add to back stack
            transaction.addToBackStack(null);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            transaction.commit();
            if (getActionBar() != null) {
                getActionBar().setDisplayHomeAsUpEnabled(true);
                getActionBar().setHomeButtonEnabled(true);
            }
        } else if (itemId == R.id.font_small) {
            verseFragment.setFontSize(0);
            item.setChecked(true);
            showInterstitialAd();
        } else if (itemId == R.id.font_medium) {
            verseFragment.setFontSize(1);
            item.setChecked(true);
            showInterstitialAd();
        } else if (itemId == R.id.font_large) {
            verseFragment.setFontSize(2);
            item.setChecked(true);
            showInterstitialAd();
        } else if (itemId == R.id.menu_share) {
            // Share the current verse and its meaning
            LyricsFragment fragment = verseFragment;
            // The share text is built from whatever verse and meaning the views show at the moment
            // of sharing, not from the database.
            String appName = fragment.host.getResources().getString(R.string.app_name);
            String rateLink = fragment.host.getResources().getString(R.string.contact_rate_link);
            String subject = "Verse from " + appName;
            String text = new StringBuilder("Hi,\n Sharing with you a verse from ")
                    .append(appName).append(".\n\n").append(fragment.verseView.getText()).append("\n\n")
                    .append(fragment.meaningView.getText()).append("\n\n\n\nGet the ").append(appName)
                    .append("android app under the Sample Verses Collection from Google Play!\n").append(rateLink).append("\n").toString();
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            intent.putExtra("android.intent.extra.TEXT", text);
            fragment.startActivity(intent);
        } else if (itemId == R.id.menu_support) {
            // productDetails is filled in asynchronously, so until it arrives the Support item
            // does nothing and returns false.
            if (productDetails != null) {
                Log.d("NS", "Launching purchase for:" + productDetails.getProductId());
                // Launch a request to purchase the SKU
                ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder();

                productDetailsParamsBuilder.setProductDetails(productDetails);
                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                    String offerToken = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
                    if (offerToken != null) {
                        productDetailsParamsBuilder.setOfferToken(offerToken);
                    }
                }
                productDetailsParamsList.add(productDetailsParamsBuilder.build());

                BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
                flowParamsBuilder.setProductDetailsParamsList(productDetailsParamsList);

                billingClient.launchBillingFlow(this, flowParamsBuilder.build());
            }
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPrepareOptionsMenu(android.view.Menu) User can set language on
     * Main verse screen, but not on about screen
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The main menu group is visible only while the verse screen is, so on About only items
        // outside the group remain.
        menu.setGroupVisible(R.id.main_menu_group, verseFragment.isVisible());
        if (isPurchased) {
            menu.findItem(R.id.menu_support).setVisible(false);
        }
        int[] languageMenuIds = {R.id.lang_roman, R.id.lang_tamil, R.id.lang_telugu, R.id.lang_kannada,
                R.id.lang_malayalam, R.id.lang_devanagari};
        // LyricsFragment.languageId must be 0 to 5 and fontSizeIndex 0 to 2, or the array lookups
        // throw. The language array uses the same order as fontFiles.
        int checkedItemId = languageMenuIds[LyricsFragment.languageId];
        menu.findItem(checkedItemId).setChecked(true);
        checkedItemId = new int[]{R.id.font_small, R.id.font_medium, R.id.font_large}[LyricsFragment.fontSizeIndex];
        menu.findItem(checkedItemId).setChecked(true);
        // Any display mode other than 0 checks the Learn item.
        if (LyricsFragment.displayMode == 0) {
            menu.findItem(R.id.mode_prayer).setChecked(true);
        } else {
            menu.findItem(R.id.mode_learn).setChecked(true);
        }

        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume() Manage Purchase
     */
    @Override
    public final void onResume() {
        super.onResume();

        // Check the purchases

        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.enablePendingPurchases();
        builder.setListener(new PurchasesListener());
        billingClient = builder.build();
        billingClient.startConnection(new BillingSetupCallback(this, 16));
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStart() Hide the home button if not showing
     * About screen
     */
    @Override
    public final void onStart() {
        super.onStart();

        // reset the home button if not showing about screen
        if (getActionBar() != null &&
                aboutFragment != null &&
                !aboutFragment.isVisible()) {
            // Covers returning to the activity while the verse screen is showing, so the up arrow
            // left over from About is cleared.
            getActionBar().setDisplayHomeAsUpEnabled(false);
            getActionBar().setHomeButtonEnabled(false);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStop() When going out of screen or another app gets focus, save
     * current state variables: Language, Mode, PlayMode, SelectedFrame and FontSize
     */
    @Override
    public final void onStop() {
        super.onStop();

        // Get the preferences
        SharedPreferences.Editor editor = getSharedPreferences("Prefs", MODE_PRIVATE).edit();

        // These keys match the ones read in onCreate. The values come from LyricsFragment's static
        // fields, so they reflect the most recent change from any instance.
        editor.putInt("langId", LyricsFragment.languageId);
        editor.putInt("mode", LyricsFragment.displayMode);
        editor.putInt("playMode", LyricsFragment.playMode);
        editor.putInt("selVerseNum", verseFragment.lyricsList.getCheckedItemPosition());
        editor.putInt("fontSize", LyricsFragment.fontSizeIndex);

        // apply() writes asynchronously, so the values are not guaranteed on disk when onStop
        // returns.
        editor.apply();
    }

}
