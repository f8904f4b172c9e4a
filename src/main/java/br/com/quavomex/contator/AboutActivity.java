/*
 * Inflates activity_about as the screen's content; the activity holds no state and handles no
 * input of its own.
 */
package br.com.quavomex.contator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a short text about the app. Opened from the About item of MainActivity's options menu.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
