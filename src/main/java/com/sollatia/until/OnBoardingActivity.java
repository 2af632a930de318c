/*
 * Runs a three-page introduction in a ViewPager with a row of dots that marks the current page.
 * Each page change rebuilds the dots, darkens the selected one and, on the last page (index 2),
 * swaps the dots and next button for a confirm button. FABaction either moves one page forward or,
 * on the last page, stores intro as false in the "preferences" file and closes the activity.
 */
package com.sollatia.until;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.OnboardingAdapter;


public class OnBoardingActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public LinearLayout dotsContainer, fabContainer;
    public TextView[] dotViews;
    public ImageView nextButton;
    public SharedPreferences preferences;

    /**
     * Index of the page last reported by onPageSelected; it stays 0 until the first page change,
     * which matches the page shown at start.
     */
    public int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        viewPager = findViewById(R.id.viewpager);
        dotsContainer = findViewById(R.id.dots);
        nextButton = findViewById(R.id.next_btn);

        preferences = getSharedPreferences("preferences", MODE_PRIVATE);

        OnboardingAdapter adapter = new OnboardingAdapter(this);
        viewPager.setAdapter(adapter);

        updateDots();
        // The change listener is added only below, so it has not run for the first page; index 0
        // is darkened here by hand.
        dotViews[0].setTextColor(getResources().getColor(R.color.darkGrey));

        // Register the page change listener
        viewPager.addOnPageChangeListener(pageChangeListener);

        // FAB
        fabContainer = findViewById(R.id.extend_fab_container);
        ImageView fabIcon = findViewById(R.id.fab_icon);
        TextView fabText = findViewById(R.id.fab_text);

        // Hidden at start because page 0 is not the last; onPageSelected shows it only once page 2
        // is selected.
        fabContainer.setVisibility(View.INVISIBLE);
        fabIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_white_24dp, null));
        fabText.setText(getResources().getString(android.R.string.ok));
    }

    public void FABaction(View v) {
        // Pages are indexed 0 to 2, so from page 0 or 1 this moves to currentPage + 1, and only
        // from page 2 it ends the introduction.
        if (currentPage < 2) {
            viewPager.setCurrentItem(currentPage + 1);
        }
        else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("intro", false);
            editor.apply();
            finish();
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) { }

        @Override
        public void onPageSelected(int i) {
            // Rebuilding first resets every dot to the faded color, so after the next line only
            // the selected dot is dark.
            updateDots();
            currentPage = i;
            dotViews[i].setTextColor(getResources().getColor(R.color.darkGrey));

            // Show / hide FAB if needed
            if (i == 2) {
                dotsContainer.setVisibility(View.INVISIBLE);
                nextButton.setVisibility(View.INVISIBLE);
                fabContainer.setVisibility(View.VISIBLE);
            }
            else {
                dotsContainer.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                fabContainer.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) { }
    };

    public void updateDots() {
        // A fresh array of three dots replaces the old views on every call; the count has to match
        // the three pages and the index 2 checks above.
        dotViews = new TextView[3];
        dotsContainer.removeAllViews();

        for(int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(getResources().getColor(R.color.transparentDot));
            dotsContainer.addView(dotViews[i]);
        }
    }
}
