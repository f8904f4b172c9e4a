/*
 * Each tap on the add or remove image changes the count by a step, shows it, plays a clip when
 * sound is on, saves it, and shows an interstitial every RUNS_LIMIT taps. onCreate restores the
 * count and wires the buttons, the reset button and both ad SDKs. onResume rereads the settings
 * that SettingsActivity writes through the static instance, so edits apply when this screen
 * returns.
 */
package br.com.quavomex.contator;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Counter screen. The count is saved as a string after every tap and reset. The step sizes and
 * sound flag are ints and a boolean in the same preferences file.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in each onCreate, so it points at the most recently created instance; SettingsActivity
     * reads it to load and save settings.
     */
    public static MainActivity instance;

    private FloatingActionButton fab;

    private TextView numberResult;
    /**
     * Kept as an int but persisted as a decimal string under PREFS_OLD_NUMBER; add and remove use
     * plain int arithmetic on it.
     */
    private int currentValue;

    private ImageView buttonAdd;
    private ImageView buttonRemove;

    private int currentIncrementValue;
    private int currentDecreaseValue;

    private SharedPreferences sharedPreferences;
    private MediaPlayer mediaPlayer;
    private boolean currentSound;

    /**
     * Filled asynchronously by listener once AdColony answers a request; while it is null, every
     * ad turn goes to StartApp.
     */
    private AdColonyInterstitial adRef;
    private AdColonyInterstitialListener listener;

    /**
     * Taps since the last ad turn or reset; add and remove both count, and confirming the reset
     * dialog sets it back to 0.
     */
    private int runs = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        currentValue = 0;
        currentIncrementValue = 1;
        currentDecreaseValue = 1;
        currentSound = false;

        instance = this;

        numberResult = findViewById(R.id.numberResult);

        sharedPreferences = getSharedPreferences(Constants.PREFS, MODE_PRIVATE);

        // A missing key leaves the count at 0, and a stored string that fails to parse is logged
        // and also gives 0.
        String oldNumber = sharedPreferences.getString(Constants.PREFS_OLD_NUMBER, null);
        if(oldNumber == null) {
            currentValue = 0;
        } else {
            try {
                currentValue = Integer.parseInt(oldNumber);
                numberResult.setText(currentValue + "");
            } catch(Exception e) {
                e.printStackTrace();
                currentValue = 0;
            }
        }

        numberResult.setText(currentValue + "");

        // These keys and defaults match saveSettings and getSettings; onResume reads them again
        // after every return to this screen.
        currentIncrementValue = sharedPreferences.getInt("increaseValue", 1);
        currentDecreaseValue = sharedPreferences.getInt("decreaseValue", 1);
        currentSound = sharedPreferences.getBoolean("sound", false);

        buttonAdd = findViewById(R.id.buttonAdd);
        buttonRemove = findViewById(R.id.buttonRemove);

        buttonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });

        buttonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });

        // The ad SDKs are set up once per creation; the AdColony reply comes through listener,
        // which stores the ad in adRef.
        StartAppSDK.init(MainActivity.this, Constants.STARTAPP_ID, false);
        StartAppAd.disableSplash();

        AdColony.configure(MainActivity.this, Constants.ADCOLONY_APP_ID, Constants.ADCOLONY_ZONE_ID);

        listener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                adRef = ad;
            }
        };

        AdColony.requestInterstitial(Constants.ADCOLONY_ZONE_ID, listener);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(MainActivity.this)
                .setTitle(getResources().getString(R.string.attention))
                .setMessage(getResources().getString(R.string.reset_confirm))
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming zeroes both the count and the tap counter, saves the
                                // 0 and plays the error clip if sound is on.
                                currentValue = 0;
                                runs = 0;
                                numberResult.setText(currentValue + "");
                                saveCurrentValue();
                                playSound(2);
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), null)
                        .show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new player is made on each resume because onPause releases the old one; playSound
        // dereferences mediaPlayer when sound is on.
        mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.success);
        // Rereading here lets values saved by SettingsActivity take effect as soon as it finishes
        // and this screen resumes.
        sharedPreferences = getSharedPreferences(Constants.PREFS, MODE_PRIVATE);
        currentIncrementValue = sharedPreferences.getInt("increaseValue", 1);
        currentDecreaseValue = sharedPreferences.getInt("decreaseValue", 1);
        currentSound = sharedPreferences.getBoolean("sound", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume creates the next player. create returns null when the clip can't be opened.
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    /**
     * Adds the step, then shows, sounds and saves the new value before counting the tap. Example:
     * count 5, step 3 and runs 19 give a count of 8 and runs 20, which triggers an ad turn and
     * resets runs to 0.
     */
    public void add() {
        currentValue = currentValue + currentIncrementValue;
        numberResult.setText(currentValue + "");
        playSound(1);
        saveCurrentValue();

        runs++;
        if(runs >= Constants.RUNS_LIMIT) {
            runs = 0;

            // With an AdColony ad loaded, Math.random below 0.60 shows it and requests another, so
            // about 60% of these turns use AdColony and the rest go to StartApp.
            if(adRef != null) {
                if(Math.random() < 0.60) {
                    adRef.show();
                    AdColony.requestInterstitial(Constants.ADCOLONY_ZONE_ID, listener);
                } else {
                    StartAppAd.showAd(MainActivity.this);
                }
            } else {
                StartAppAd.showAd(MainActivity.this);
            }
        }
    }

    /**
     * Same flow as add, using the decrease step; the count can go below zero, e.g. 2 with a step
     * of 5 becomes -3.
     */
    public void remove() {
        currentValue = currentValue - currentDecreaseValue;
        numberResult.setText(currentValue + "");
        playSound(2);
        saveCurrentValue();

        runs++;
        if(runs >= Constants.RUNS_LIMIT) {
            runs = 0;

            if(adRef != null) {
                if(Math.random() < 0.60) {
                    adRef.show();
                    AdColony.requestInterstitial(Constants.ADCOLONY_ZONE_ID, listener);
                } else {
                    StartAppAd.showAd(MainActivity.this);
                }
            } else {
                StartAppAd.showAd(MainActivity.this);
            }
        }
    }

    /**
     * Type 1 picks the success clip, 2 the error clip, and any other value keeps success. The
     * current player is stopped if playing and released, and a new one is created for the chosen
     * clip and started.
     */
    public void playSound(int type) {
        if (!currentSound) return;
        int soundId = R.raw.success;
        switch (type) {
            case 1:
                soundId = R.raw.success;
                break;
            case 2:
                soundId = R.raw.error;
                break;
        }
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(MainActivity.this, soundId);

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            mp.start();
            }
        });

        // On completion the player is stopped and reset to idle; the next playSound call or
        // onPause still releases it.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                mp.reset();
            }
        });
        // create returns a prepared player, so the prepared callback never comes; start it here.
        mediaPlayer.start();
    }

    /**
     * commit writes synchronously on every tap, so the saved count is current even if the process
     * ends right afterwards.
     */
    public void saveCurrentValue() {
        SharedPreferences sh = getSharedPreferences(Constants.PREFS, MODE_PRIVATE);
        SharedPreferences.Editor ed = sh.edit();
        ed.putString(Constants.PREFS_OLD_NUMBER, currentValue + "");
        ed.commit();
    }

    /**
     * Called from SettingsActivity; it writes the keys that onCreate, onResume and getSettings
     * read but leaves the current step fields alone until onResume refreshes them.
     */
    public void saveSettings(Config config) {
        int increaseValue = config.getIncreaseValue();
        int decreaseValue = config.getDecreaseValue();
        boolean sound = config.getSound();

        SharedPreferences sh = getSharedPreferences(Constants.PREFS, MODE_PRIVATE);
        SharedPreferences.Editor ed = sh.edit();
        ed.putInt("increaseValue", increaseValue);
        ed.putInt("decreaseValue", decreaseValue);
        ed.putBoolean("sound", sound);
        ed.commit();
    }

    /**
     * Reads through the sharedPreferences field assigned in onCreate and onResume, using the same
     * defaults of 1, 1 and false.
     */
    public Config getSettings() {
        int increaseValue = sharedPreferences.getInt("increaseValue", 1);
        int decreaseValue = sharedPreferences.getInt("decreaseValue", 1);
        boolean sound = sharedPreferences.getBoolean("sound", false);
        return new Config(increaseValue, decreaseValue, sound);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.optionsmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, known or not, returns true, so the menu event is always reported as handled.
        switch(item.getItemId()) {
            case R.id.settings:
                Intent s = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(s);
                break;
            case R.id.about:
                Intent a = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(a);
                break;
            case R.id.rate:
                rate();
                break;
            case R.id.exit:
                exitApp();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Tries the store app through the market scheme first; if no app handles it, the catch opens
     * the store web page for the same package.
     */
    public void rate() {
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
        }
    }

    /**
     * Brings up the home screen without finishing this activity, so it stays in its task with its
     * current state.
     */
    public void exitApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
