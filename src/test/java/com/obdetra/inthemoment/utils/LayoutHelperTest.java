/*
 * Checks how LayoutHelper decides whether a touch hit a view, first against the view's own bounds
 * and then against a size given in dp from its top-left corner.
 */
package com.obdetra.inthemoment.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutHelperTest {

    private static MotionEvent at(float x, float y) {
        // An ACTION_UP event at the given point, with zero times and no meta state.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0);
    }

    @Test
    public void touchCountsInsideTheViewOrInsideTheGivenSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        view.layout(0, 0, 100, 50);

        // A null size uses the view's bounds: on a 100 by 50 view, 99,49 is inside, while x 100
        // and y -1 are outside, so the right edge at 100 already counts as outside.
        assertTrue(LayoutHelper.didTouchOccurInView(activity, at(99, 49), view, null));
        assertFalse(LayoutHelper.didTouchOccurInView(activity, at(100, 10), view, null));
        assertFalse(LayoutHelper.didTouchOccurInView(activity, at(10, -1), view, null));

        // A bubble view is stretched wider than its bubble: only the given size from its top-left counts.
        view.layout(0, 0, 1000, 1000);
        // The size is given in dp and converted, so the test converts 150 dp the same way to place
        // touches just inside it and just past it, far within the 1000 px view.
        int bubble = LayoutHelper.getPixels(150, activity);
        assertTrue(LayoutHelper.didTouchOccurInView(activity, at(bubble - 1, bubble - 1), view, new Point(150, 150)));
        assertFalse(LayoutHelper.didTouchOccurInView(activity, at(bubble + 1, 10), view, new Point(150, 150)));
    }
}
