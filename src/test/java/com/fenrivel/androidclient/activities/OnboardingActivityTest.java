/*
 * Checks the onboarding pager. It has three pages, and its indicator dots follow the current page.
 * On the last page the next button reads Skip and the separate skip button is hidden. Onboarding
 * finishes with RESULT_OK from the last next click or from skip, and back is ignored. A recreated
 * activity must still have three pages.
 */
package com.fenrivel.androidclient.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrivel.androidclient.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OnboardingActivityTest extends AppTest {

    OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class).setup().get();

    String text(int id) {
        return ((TextView) onboarding.findViewById(id)).getText().toString();
    }

    int indicator(int position) {
        LinearLayout indicators = onboarding.findViewById(R.id.intro_indicator_container);
        // Tells which drawable a dot shows by the resource id that Robolectric recorded when the
        // drawable was created.
        return shadowOf(((ImageView) indicators.getChildAt(position)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nextGoesThroughOnePagePerDrawableAndFinishesOnTheLast() {
        ViewPager pager = onboarding.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Welcome", text(R.id.onboard_screen_title));
        assertEquals("A card game for everyone.", text(R.id.onboard_screen_description));
        assertEquals(R.drawable.indicator_selected, indicator(0));
        assertEquals("Next", text(R.id.intro_btn_next));

        onboarding.findViewById(R.id.intro_btn_next).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Moving to page 1 swaps the dots: the first becomes unselected and the second selected.
        assertEquals(R.drawable.indicator_unselected, indicator(0));
        assertEquals(R.drawable.indicator_selected, indicator(1));

        // On the last page, index 2, next reads Skip and the skip button is gone, while the
        // activity is still open.
        onboarding.findViewById(R.id.intro_btn_next).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Skip", text(R.id.intro_btn_next));
        assertEquals(View.GONE, onboarding.findViewById(R.id.intro_btn_skip).getVisibility());
        assertFalse(onboarding.isFinishing());

        // On the last page, next finishes with RESULT_OK instead of moving on.
        onboarding.findViewById(R.id.intro_btn_next).performClick();
        assertTrue(onboarding.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).getResultCode());
    }

    @Test
    public void recreatedOnboardingStillHasOnePagePerDrawable() {
        // recreate destroys and rebuilds the activity, and the rebuilt adapter must again count
        // three pages.
        OnboardingActivity recreated = Robolectric.buildActivity(OnboardingActivity.class).setup().recreate().get();
        assertEquals(3, ((ViewPager) recreated.findViewById(R.id.container)).getAdapter().getCount());
    }

    @Test
    public void backDoesNothingAndSkipFinishes() {
        assertEquals("Skip", ((Button) onboarding.findViewById(R.id.intro_btn_skip)).getText().toString());
        // Back leaves onboarding open; only skip or the last next closes it.
        onboarding.onBackPressed();
        assertFalse(onboarding.isFinishing());

        onboarding.findViewById(R.id.intro_btn_skip).performClick();
        assertTrue(onboarding.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).getResultCode());
    }
}
