package com.sollatia.until;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * On start it applies the stored theme before any activity is created.
 */
public class UntilApplication extends Application {

    public static int startupCount;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Apply color theme from SharedPreferences
        startupCount = 0;
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        // This is the same mapping as SettingsActivity: 0 or unknown gives -1, and 1 and 2 pass
        // through.
        switch (preferences.getInt("theme", 0)) {
            default:
            case 0:
                AppCompatDelegate.setDefaultNightMode(-1);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(1);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(2);
                break;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
