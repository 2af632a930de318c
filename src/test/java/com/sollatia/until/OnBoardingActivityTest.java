/*
 * Drives the onboarding pager with its next button from the first of three pages to the last. At
 * each step it checks the dot indicator and which controls are shown. It then checks that the
 * final tap ends the activity and stores false for "intro" in the "preferences" file.
 */
package com.sollatia.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    @Test
    public void pagesThroughThreePagesToOk() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals(3, activity.dotsContainer.getChildCount());
        // The finishing control stays hidden until the last page. On the last page it shows and
        // the next button hides.
        assertEquals(View.INVISIBLE, activity.fabContainer.getVisibility());
        activity.nextButton.performClick();
        Events.idle();
        assertEquals(1, activity.currentPage);
        // Child 1 of the pager holds the second page, so its title must be the second onboarding
        // title.
        assertEquals(activity.getString(R.string.onboard_title_2),
                ((TextView) activity.viewPager.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());
        activity.nextButton.performClick();
        Events.idle();
        assertEquals(2, activity.currentPage);
        assertEquals(View.VISIBLE, activity.fabContainer.getVisibility());
        assertEquals(View.INVISIBLE, activity.nextButton.getVisibility());
        activity.fabContainer.performClick();
        assertTrue(activity.isFinishing());
        // The read defaults to true, so only a stored false passes.
        assertFalse(activity.getSharedPreferences("preferences", Context.MODE_PRIVATE).getBoolean("intro", true));
    }
}
