/*
 * Shows one text block with the app's name, its installed version and the contact string, under a
 * toolbar whose Up arrow closes the screen.
 */
package com.lanvolia.hide.lock.aprivate.photovideovault;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Shows the app's name, its version and the contact address.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.navigation_about);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Stays empty if the package lookup fails, so the text then reads "Version" followed by
        // nothing.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView about = findViewById(R.id.textview_about);
        // Builds three lines, for example "Vault", "Version 1.2" and the contact line, with the
        // version line always present.
        about.setText(getString(R.string.app_name) + "\nVersion " + version + "\n" + getString(R.string.developer_email));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's Up arrow is handled here; every other item goes to the default
        // handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
