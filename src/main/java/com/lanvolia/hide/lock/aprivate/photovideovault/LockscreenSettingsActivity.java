/*
 * Lets the user set or replace the PIN stored under "pin" in the private preferences file
 * "lockscreen", with a title that shows which case it is. The save button checks the entry, writes
 * it, confirms with a toast and closes the screen.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.TextUtils;
import com.lanvolia.hide.lock.aprivate.photovideovault.Fragment.ToastUtils;

/**
 * Sets or changes the vault PIN, kept in the app's preferences. An empty entry is refused.
 */
public class LockscreenSettingsActivity extends AppCompatActivity {

    SharedPreferences preferences;
    EditText pinEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockscreen_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.navigation_setting);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The same file and key are read below for the title and written on save, so they must
        // match wherever else the PIN is read.
        preferences = getSharedPreferences("lockscreen", MODE_PRIVATE);
        TextView title = findViewById(R.id.textview_pin_title);
        // The title depends only on whether the key exists, not on its value.
        title.setText(preferences.contains("pin") ? "Change PIN" : "Set PIN");
        pinEditText = findViewById(R.id.edittext_pin);
        findViewById(R.id.button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pin = pinEditText.getText().toString();
                // Whatever TextUtils.isNullOrBlank treats as blank is refused, and the screen
                // stays open for another try.
                if (TextUtils.isNullOrBlank(pin)) {
                    ToastUtils.show(getApplicationContext(), "Enter a PIN");
                    return;
                }
                // apply writes in the background, so the activity can finish straight after
                // without waiting.
                preferences.edit().putString("pin", pin).apply();
                ToastUtils.show(getApplicationContext(), "PIN saved");
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without saving what was typed.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
