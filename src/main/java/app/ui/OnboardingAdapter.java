/*
 * Supplies the pages of an onboarding pager from three parallel arrays of title text, body text
 * and image resource, all filled from the activity's resources in the constructor and indexed by
 * page position. instantiateItem inflates one page layout, fills it from the arrays at that index,
 * adds it to the container and returns the view itself as the page key. isViewFromObject matches
 * that key by identity, and destroyItem removes the same view.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.sollatia.until.R;

/**
 * Adapter class to create view for onboarding screens.
 */
public class OnboardingAdapter extends PagerAdapter {

    public final Context context;

    // titles, bodies and images
    public final String[] titles, bodies;
    /**
     * Index i of titles, bodies and images all belong to page i, so the three arrays must keep the
     * same length and order.
     */
    public final int[] images;

    public OnboardingAdapter(Activity activity) {

        context = activity;

        // list of titles, bodies and images
        titles = new String[] {
                activity.getResources().getString(R.string.app_name),
                activity.getResources().getString(R.string.onboard_title_2),
                activity.getResources().getString(R.string.notifications)
        };

        bodies = new String[] {
                activity.getResources().getString(R.string.written_by),
                activity.getResources().getString(R.string.onboard_text_2),
                activity.getResources().getString(R.string.onboard_text_3)
        };

        images = new int[] {
                R.drawable.until_icon,
                R.drawable.onboarding_2,
                R.drawable.onboarding_3
        };
    }

    @Override
    public int getCount() {
        // The page count follows only the titles array; a bodies or images array shorter than
        // titles would make instantiateItem index past its end.
        return titles.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page is inflated with attachToRoot false and added to the container by hand, so that
        // the view itself can be returned as the key object.
        View page = LayoutInflater.from(context).inflate(R.layout.page_onboarding, container, false);
        ((ImageView) page.findViewById(R.id.image_iv)).setImageResource(images[position]);
        ((TextView) page.findViewById(R.id.title_tv)).setText(titles[position]);
        ((TextView) page.findViewById(R.id.body_tv)).setText(bodies[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
