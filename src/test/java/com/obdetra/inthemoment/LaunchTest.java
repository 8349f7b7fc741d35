/*
 * Robolectric tests of where launching the app leads. The dispatcher activity must finish and
 * start the next screen, which is the decision screen by default and the result screen while a
 * result page is left open. The second test also checks what the reopened result screen loads, and
 * that closing it sends the launcher back to the decision screen while the saved page name stays
 * stored.
 */
package com.obdetra.inthemoment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.obdetra.inthemoment.activities.DecisionActivity;
import com.obdetra.inthemoment.activities.DispatcherActivity;
import com.obdetra.inthemoment.activities.ResultActivity;
import com.obdetra.inthemoment.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Starts the dispatcher as the home launcher would, checks that it finished itself, and
     * returns the intent it started.
     */
    private static Intent launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity dispatcher = Robolectric.buildActivity(DispatcherActivity.class, launcher).setup().get();
        assertTrue(dispatcher.isFinishing());
        return shadowOf(dispatcher).getNextStartedActivity();
    }

    @Test
    public void launcherOpensTheDecisionScreenWithAnalyticsSetUp() {
        assertSame(RuntimeEnvironment.getApplication(), InTheMomentApplication.getInstance());
        assertSame(RuntimeEnvironment.getApplication(), InTheMomentApplication.getAppContext());
        assertEquals(DecisionActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void launcherReopensALeftResultPageUntilItIsClosed() {
        Intent fromDecision = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("InTheMoment_DecisionURL", "rest.html");
        // setup takes the activity through create, start and resume; it is kept undestroyed so it
        // counts as a page left open.
        ActivityController<ResultActivity> left = Robolectric.buildActivity(ResultActivity.class, fromDecision).setup();

        Intent reopen = launch();
        assertEquals(ResultActivity.class.getName(), reopen.getComponent().getClassName());
        ResultActivity reopened = Robolectric.buildActivity(ResultActivity.class, reopen).setup().get();
        // The bare page name from the extra is expected to load as an asset path under html.
        assertEquals("file:///android_asset/html/rest.html",
                shadowOf((WebView) reopened.findViewById(R.id.resultWebView)).getLastLoadedUrl());

        left.destroy();
        // After destroy the launcher goes back to DecisionActivity, yet the saved URL is still
        // rest.html, so destroy only drops the recorded screen.
        assertEquals(DecisionActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals("rest.html", Config.getLastSavedURL(reopened));
    }
}
