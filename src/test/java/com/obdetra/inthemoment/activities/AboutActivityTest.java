/*
 * Checks that the about screen shows this build's branding, version and about text, hides the app
 * store row, loads its logo after setup and closes on the close button. The activity is built
 * through create, start and resume before any check runs.
 */
package com.obdetra.inthemoment.activities;

import static com.obdetra.inthemoment.Screens.idle;
import static com.obdetra.inthemoment.Screens.tap;
import static com.obdetra.inthemoment.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdetra.inthemoment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheBrandingVersionAndAboutTextOfThisBuild() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        idle(1000);

        // The branding image must come from the about_branding resource, checked through the
        // resource id the drawable was created from.
        assertEquals(R.drawable.about_branding,
                shadowOf(((ImageView) activity.findViewById(R.id.brandImageAbout)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutAppStore).getVisibility());
        assertEquals("1.1.0", ((TextView) activity.findViewById(R.id.versionText)).getText().toString());
        assertEquals(activity.getString(R.string.wac_about_text),
                ((TextView) activity.findViewById(R.id.aboutDescriptionText)).getText().toString());
        ImageView logo = activity.findViewById(R.id.brandLogoAbout);
        // The logo is filled in later than setup, so the check waits until a drawable is set
        // before reading its bitmap.
        waitFor(() -> logo.getDrawable() != null);
        assertTrue(shadowOf(((BitmapDrawable) logo.getDrawable()).getBitmap()).getDescription().contains("drawable/wac_logo"));

        // Tapping close must finish the activity.
        tap(activity.findViewById(R.id.closeButton));
        assertTrue(activity.isFinishing());
    }
}
