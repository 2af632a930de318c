package app.ui;

import android.app.Activity;
import android.content.Context;

import com.sollatia.until.R;

/**
 * Adapter class to create view for onboarding screens.
 */
public class OnboardingAdapter extends b.x.a.a_2 {

    /**
     * Kept so the adapter can inflate pages later; it holds the activity passed in.
     */
    public final Context context;

    // titles, bodies and images
    public final String[] titles, bodies;
    public final int[] images;

    public OnboardingAdapter(Activity a) {

        context = a;

        // list of titles, bodies and images
        titles = new String[] {
                a.getResources().getString(R.string.app_name),
                a.getResources().getString(R.string.onboard_title_2),
                a.getResources().getString(R.string.notifications)
        };

        bodies = new String[] {
                a.getResources().getString(R.string.written_by),
                a.getResources().getString(R.string.onboard_text_2),
                a.getResources().getString(R.string.onboard_text_3)
        };

        images = new int[] {
                R.drawable.until_icon,
                R.drawable.onboarding_2,
                R.drawable.onboarding_3
        };
    }

}
