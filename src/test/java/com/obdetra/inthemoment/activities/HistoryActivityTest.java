/*
 * Checks the progress screen, which picks a heading, a text and a water-level image from the share
 * of helpful ratings stored. Ratings are written straight through DecisionResultsHelper before the
 * screen opens. Each open builds a new activity that reads the totals so far. The expected
 * headings come from the ProgressRangeMessages.json asset, parsed with Gson.
 */
package com.obdetra.inthemoment.activities;

import static com.obdetra.inthemoment.Screens.idle;
import static com.obdetra.inthemoment.Screens.tap;
import static com.obdetra.inthemoment.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdetra.inthemoment.R;
import com.obdetra.inthemoment.Screens;
import com.obdetra.inthemoment.models.ProgressMessages;
import com.obdetra.inthemoment.models.ProgressMsg;
import com.obdetra.inthemoment.utils.DecisionResultsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    private static HistoryActivity open() throws InterruptedException {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // 1000 ms lets the screen settle; the water-level image is loaded later, so open waits
        // until the image has a drawable.
        idle(1000);
        ImageView waterLevel = activity.findViewById(R.id.littleDudeImage);
        waitFor(() -> waterLevel.getDrawable() != null);
        return activity;
    }

    private static String title(HistoryActivity activity) {
        return ((TextView) activity.findViewById(R.id.messageHeadingText)).getText().toString();
    }

    /** Which drawable Picasso decoded into the water-level image. */
    private static String waterLevelImage(HistoryActivity activity) {
        Bitmap image = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.littleDudeImage)).getDrawable()).getBitmap();
        // The bitmap description names the source drawable, which the tests match by substring.
        return shadowOf(image).getDescription();
    }

    private static boolean hasTitle(List<ProgressMsg> messages, String title) {
        for (ProgressMsg message : messages) {
            // Titles are compared with equals, so a heading matches only an exact title in the
            // range list.
            if (message.messageTitle.equals(title)) {
                return true;
            }
        }
        return false;
    }

    private static void rate(int positive, int negative) {
        // Ratings are added to whatever is already stored, so repeated calls in one test add up.
        Context context = RuntimeEnvironment.getApplication();
        for (int i = 0; i < positive; i++) {
            DecisionResultsHelper.addDecisionResult(context, true);
        }
        for (int i = 0; i < negative; i++) {
            DecisionResultsHelper.addDecisionResult(context, false);
        }
    }

    @Test
    public void withoutRatingsShowsTheDefaultMessageAndAnEmptyWaterLevel() throws Exception {
        ProgressMessages messages = new Gson().fromJson(Screens.asset("ProgressRangeMessages.json"), ProgressMessages.class);
        HistoryActivity activity = open();
        assertEquals(messages.defaultMessage.messageTitle, title(activity));
        assertEquals(messages.defaultMessage.messageText,
                ((TextView) activity.findViewById(R.id.messageDescriptionText)).getText().toString());
        // The heading ends fully opaque.
        assertEquals(1f, activity.findViewById(R.id.messageHeadingText).getAlpha(), 0.01f);
        // With no ratings the water level is the zero_percent drawable.
        assertTrue(waterLevelImage(activity).contains("drawable/zero_percent"));

        tap(activity.findViewById(R.id.closeButton));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareOfHelpfulRatingsPicksTheRangeAtItsEdges() throws Exception {
        ProgressMessages messages = new Gson().fromJson(Screens.asset("ProgressRangeMessages.json"), ProgressMessages.class);
        // Each rate call adds to the totals before it; the comments give the running helpful count
        // over all ratings and the percent it comes to.
        rate(1, 0); // 100 %
        HistoryActivity activity = open();
        assertTrue(hasTitle(messages.range4Messages, title(activity)));
        assertTrue(waterLevelImage(activity).contains("drawable/full"));
        // At exactly 50 % the share still falls in range 1; likewise 65 % stays in range 2 and 80
        // % in range 3, while one percent more moves up a range.
        rate(0, 1); // 1 of 2: 50 %
        assertTrue(hasTitle(messages.range1Messages, title(open())));
        // 26 of 51 is 50.98 %, so the share is expected to round to 51 and leave range 1.
        rate(25, 24); // 26 of 51: 51 %
        assertTrue(hasTitle(messages.range2Messages, title(open())));
        rate(39, 10); // 65 of 100: 65 %
        assertTrue(hasTitle(messages.range2Messages, title(open())));
        // 67 of 102 is 65.7 %, expected as 66 and so in range 3; later, 145 of 180 is 80.6 %,
        // expected as 81 and so in range 4.
        rate(2, 0); // 67 of 102: 66 %
        assertTrue(hasTitle(messages.range3Messages, title(open())));
        rate(73, 0); // 140 of 175: 80 %
        assertTrue(hasTitle(messages.range3Messages, title(open())));
        rate(5, 0); // 145 of 180: 81 %
        assertTrue(hasTitle(messages.range4Messages, title(open())));
    }
}
