/*
 * Shows the stored step sizes and sound flag in two text fields and a switch. Save parses the
 * fields, builds a Config, hands it to MainActivity.saveSettings and finishes, after which
 * MainActivity.onResume picks up the new values.
 */
package br.com.quavomex.contator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Edits the step sizes and sound flag. Values are loaded and saved through MainActivity.instance,
 * so MainActivity must have been created first. When the system restores this screen alone after
 * the process was killed, MainActivity opens in its place.
 */
public class SettingsActivity extends AppCompatActivity {

    public TextInputEditText textInputIncrement;
    public TextInputEditText textInputDecrease;

    public Switch soundSwitch;

    public Button buttonSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Without a created MainActivity neither getSettings nor saveSettings can be reached, so
        // this screen opens MainActivity and finishes before touching any view.
        if (MainActivity.instance == null) {
            startActivity(new Intent(SettingsActivity.this, MainActivity.class));
            finish();
            return;
        }

        Config settings = MainActivity.instance.getSettings();

        textInputIncrement = findViewById(R.id.textInputIncrement);
        textInputIncrement.setText(settings.getIncreaseValue() + "");
        textInputDecrease = findViewById(R.id.textInputDecrease);
        textInputDecrease.setText(settings.getDecreaseValue() + "");
        soundSwitch = findViewById(R.id.soundSwitch);
        soundSwitch.setChecked(settings.getSound());
        buttonSave = findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean sound = soundSwitch.isChecked();
                // Each field falls back to 1 on its own when its text doesn't parse as an int,
                // such as an empty field or a number too large; the other field is still used.
                // Zero and negative numbers are saved as typed.
                int increaseValue = 1;
                int decreaseValue = 1;

                try {
                    increaseValue = Integer.parseInt(textInputIncrement.getText().toString());
                } catch(Exception e) {
                    e.printStackTrace();
                }
                try {
                    decreaseValue = Integer.parseInt(textInputDecrease.getText().toString());
                } catch(Exception e) {
                    e.printStackTrace();
                }

                Config config = new Config(increaseValue, decreaseValue, sound);
                MainActivity.instance.saveSettings(config);

                finish();
            }
        });
        // The up arrow leads to onSupportNavigateUp, which acts like Back and leaves the stored
        // settings unchanged.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
