/*
 * Shows a swipeable run of onboarding pages, one per drawable named onboard_screen_1,
 * onboard_screen_2 and so on, with localised text parsed from a raw JSON resource, and finishes
 * with RESULT_OK when the user skips or passes the last page. The pager adapter's constructor
 * finds the pages, stores them in a static list and builds the dot indicators, and each page
 * fragment reads its image, title and description by index from that list and from the static
 * model. A page listener keeps currentPageIndex, the dots and the button labels in step with the
 * page on screen, and both exit paths clear the list and refresh the adapter before finishing.
 */
package com.fenrivel.androidclient.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivel.androidclient.R;
import com.fenrivel.androidclient.models.localisation.OnboardingModel;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OnboardingActivity extends Activity {

    private final String TAG = "OnboardingActivity";

    /**
     * Drawable resource ids of the onboarding pages, one per page.
     */
    private static List<Integer> availablePageIdentifiers = new ArrayList<>();

    /**
     * Holds the localised button labels, titles and descriptions parsed in onCreate; static so
     * updateFragmentContent can read it. Titles and descriptions are indexed in parallel with
     * availablePageIdentifiers.
     */
    private static OnboardingModel onboardingModel;

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private Button mNextButton, mSkipButton;

    private ViewPager mViewPager;

    private List<ImageView> availablePageIndicators = new ArrayList<>();

    private List<String> onboardingTitles = new ArrayList<>();

    private List<String> onboardingDescriptions = new ArrayList<>();

    /**
     * Zero-based index of the page on screen, set both by the Next button and by onPageSelected.
     */
    private int currentPageIndex = 0;

    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        gson = new Gson();

        // The lang JSON is parsed before any button label or page text is read from the model.
        onboardingModel = gson
                .fromJson(
                        inputStreamToString(getResources().openRawResource(R.raw.lang)),
                        OnboardingModel.class
                );

        // Create the adapter that will return a fragment for each of the
        // onboarding pages.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // Skip button (skip page)
        mSkipButton = findViewById(R.id.intro_btn_skip);
        mSkipButton.setText(onboardingModel.getSkipButton());
        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the shared list and notifying the adapter drops the page count to zero
                // before the activity finishes.
                availablePageIdentifiers.clear();
                mSectionsPagerAdapter.notifyDataSetChanged();
                setResult(RESULT_OK);
                finish();

            }
        });

        // Next button (next page / skip page)
        mNextButton = findViewById(R.id.intro_btn_next);
        mNextButton.setText(onboardingModel.getNextButton());
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On the last page Next finishes instead of advancing; e.g. with three pages,
                // index 2 equals 3 - 1 and ends onboarding, while index 0 or 1 moves on one page.
                if (currentPageIndex == availablePageIdentifiers.size() - 1) {

                    availablePageIdentifiers.clear();
                    mSectionsPagerAdapter.notifyDataSetChanged();
                    setResult(RESULT_OK);
                    finish();

                } else {

                    currentPageIndex++;
                    // Smooth-scrolls; onPageSelected then sets the same index and refreshes the
                    // dots and buttons.
                    mViewPager.setCurrentItem(currentPageIndex, true);

                }

            }
        });

        // Page change listener
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Swipes update the index too, so Next advances from the page that is actually
                // shown.
                currentPageIndex = position;
                updateIndicators(position);
                updateButtons(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Sets the labels for the first page here; the dots for that page were already set in the
        // adapter constructor.
        updateButtons(0);
    }

    /**
     * Reads the whole stream in one call sized by available(), then closes it. Returns null on
     * IOException.
     */
    public String inputStreamToString(InputStream inputStream) {

        try {
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes, 0, bytes.length);
            inputStream.close();
            // Decodes the bytes with the platform default charset.
            return new String(bytes);
        } catch (IOException e) {
            return null;
        }

    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    /**
     * Without the super call the back key leaves onboarding open; it ends only through Skip or
     * Next.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Adds one unselected dot per discovered page to the indicator row and keeps each in
     * availablePageIndicators; every call appends more dots, and it is called from the adapter
     * constructor. All dots share one square LayoutParams of the page_indicator size with a
     * 20-pixel gap on the end side.
     */
    void createIndicators() {

        int indicatorSize = getResources().getDimensionPixelSize(R.dimen.page_indicator);
        int indicatorPadding = 20;

        LinearLayout mMarkerLayout;
        mMarkerLayout = findViewById(R.id.intro_indicator_container);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        layoutParams.setMargins(0, 0, indicatorPadding, 0);

        for (int i = 0; i < availablePageIdentifiers.size(); i++) {
            ImageView markerImage = new ImageView(OnboardingActivity.this);
            markerImage.setImageResource(R.drawable.indicator_unselected);
            markerImage.setLayoutParams(layoutParams);
            mMarkerLayout.addView(markerImage);
            availablePageIndicators.add(markerImage);
        }

    }

    /**
     * Marks the dot at position as selected and every other dot as unselected; a position outside
     * the list leaves all of them unselected.
     */
    void updateIndicators(int position) {

        for (int i = 0; i < availablePageIndicators.size(); i++) {
            ImageView indicator = availablePageIndicators.get(i);
            if (i == position) {
                indicator.setImageResource(R.drawable.indicator_selected);
            } else {
                indicator.setImageResource(R.drawable.indicator_unselected);
            }
        }

    }

    /**
     * The last page is judged by the dot count: there Skip is hidden and Next takes the skip
     * label. E.g. with three dots, position 2 does this, while positions 0 and 1 show Skip and the
     * next label.
     */
    void updateButtons(int position) {

        if (position == availablePageIndicators.size() - 1) {
            mSkipButton.setVisibility(View.GONE);
            mNextButton.setText(onboardingModel.getSkipButton());
        } else {
            mSkipButton.setVisibility(View.VISIBLE);
            mNextButton.setText(onboardingModel.getNextButton());
        }

    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Fragment recreation needs this public no-argument constructor; the page number travels
         * in the arguments bundle, which is restored with the fragment.
         */
        public PlaceholderFragment() {
        }

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_onboarding, container, false);

            // One-based page number set by newInstance.
            int pageNumber = getArguments().getInt(ARG_SECTION_NUMBER);

            updateFragmentContent(rootView, pageNumber);

            return rootView;
        }
    }

    /**
     * Fills one page view from the shared static data: page n uses index n - 1 of the drawable
     * list and of the model's titles and descriptions, e.g. page 1 reads index 0 of each. Any
     * exception, such as a missing title at that index, is only logged and leaves the rest of the
     * page unfilled.
     */
    @SuppressWarnings("deprecation")
    private static void updateFragmentContent(final View view, final int pageNumber) {

        // Page numbers start at 1, list indexes at 0
        final int imageNumber = pageNumber - 1;

        try {
            final ImageView mOnboardImageView = view.findViewById(R.id.onboardImageView);

            mOnboardImageView.setImageResource(availablePageIdentifiers.get(imageNumber));

            // The font is loaded from assets each time a page is built, then applied to both the
            // title and the description.
            final Typeface customTypeface =
                    Typeface.createFromAsset(view.getResources().getAssets(), "font/avenir-next-demibold.ttf");

            final TextView mOnboardingTitle = view.findViewById(R.id.onboard_screen_title);
            mOnboardingTitle.setTypeface(customTypeface);
            mOnboardingTitle.setText(onboardingModel.getOnboardingTitles().get(imageNumber));

            final TextView mOnboardingDescription = view.findViewById(R.id.onboard_screen_description);
            mOnboardingDescription.setTypeface(customTypeface);

            // From API 24 the flagged Html.fromHtml overload is used; older versions take the
            // one-argument form, whose deprecation warning the annotation suppresses.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mOnboardingDescription.setText(
                        Html.fromHtml(
                                onboardingModel.getOnboardingDescriptions().get(imageNumber),
                                Html.FROM_HTML_MODE_LEGACY
                        )
                );
            } else {
                mOnboardingDescription.setText(
                        Html.fromHtml(
                                onboardingModel.getOnboardingDescriptions().get(imageNumber)
                        )
                );
            }
        } catch (Exception e) {
            Log.d("OnboardingException", e.getLocalizedMessage());
        }

    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

            // Load & cache identifiers for pages
            availablePageIdentifiers.clear();

            // Probes onboard_screen_1, onboard_screen_2 and so on until getIdentifier returns 0
            // for a missing name; e.g. with drawables 1 to 3 present, ids for 1, 2 and 3 are
            // stored and the lookup of 4 ends the loop. A gap stops the search, so
            // onboard_screen_3 is ignored when onboard_screen_2 is absent.
            for (int i = 1; ; ++i) {

                int resId =
                        getResources().getIdentifier(
                                "onboard_screen_" + i,
                                "drawable",
                                getPackageName()
                        );

                if (resId == 0) {
                    break;
                } else {
                    availablePageIdentifiers.add(resId);
                }

            }

            // Dots are built only when pages exist; with none, the activity returns RESULT_OK at
            // once.
            if (availablePageIdentifiers.size() > 0) {
                createIndicators();
                updateIndicators(0);
            } else {
                setResult(RESULT_OK);
                finish();
            }

        }

        /**
         * Converts the zero-based pager position to the one-based section number, e.g. position 0
         * becomes page 1, which reads list index 0.
         */
        @Override
        public Fragment getItem(int position) {

            // getItem is called to instantiate the fragment for the given page.

            return PlaceholderFragment.newInstance(position + 1);

        }

        @Override
        public int getCount() {

            return availablePageIdentifiers.size();

        }
    }
}
