/*
 * Sets up process-wide state when the application starts: it resets the static adCounter to 0 and
 * applies the night mode matching the stored theme value before any activity is created. The other
 * two overrides only call their super methods.
 */
package com.sollatia.until;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

public class UntilApplication extends Application {

    public static int adCounter;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Apply color theme from SharedPreferences
        adCounter = 0;
        // Same file, theme key and default 0 that SettingsActivity reads, so both apply the same
        // mode for a stored value.
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // This is the same mapping as SettingsActivity: 0 or unknown follows the system, 1 is light
        // and 2 is dark.
        switch (preferences.getInt("theme", 0)) {
            default:
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
