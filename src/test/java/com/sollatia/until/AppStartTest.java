/*
 * Finds the launcher by asking the package manager which activity answers a MAIN/LAUNCHER intent
 * for the app's package, then builds that activity with the intent. It checks that the empty-list
 * view shows and that OnBoardingActivity is started next. Native graphics mode makes the decor
 * view draw real pixels into the bitmaps that show saves.
 */
package com.sollatia.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start, the way Android does it: the application class, then the manifest's launcher
 * activity. Prints the texts of the first screen and saves it as target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherShowsEventListWithOnboardingOnTop() throws Exception {
        // The cast expects the test application to be the manifest's UntilApplication.
        UntilApplication app = (UntilApplication) RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Exactly one launcher entry is expected, so the one found is the one Android would start.
        assertEquals(1, launchers.size());
        // The activity class is loaded by the name the manifest gives, not named in the test.
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);

        Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
        show("Launcher: " + launcher.getSimpleName(), main, "screenshot.png");
        // no_data_ll is the view the test expects on a fresh start with no events.
        assertTrue(main.findViewById(R.id.no_data_ll).isShown());

        // First launch: the onboarding screen is started on top of the list.
        Intent next = shadowOf(main).getNextStartedActivity();
        // The onboarding intent is only read here; the next line builds the activity from it.
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        Activity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
        show("On top: OnBoardingActivity", onboarding, "screenshot-onboarding.png");
    }

    static void show(String title, Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println(title + "\n  " + String.join("\n  ", texts));
        // The bitmap takes the decor view's laid-out size, which setup() has given it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the file lands in target under the directory the tests run
        // from.
        File out = new File("target", file);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("  screenshot: " + out.getAbsolutePath());
    }

    static void collectTexts(View view, List<String> texts) {
        // A hidden view is skipped together with all its children, so only visible texts are
        // listed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so the texts print depth first in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
